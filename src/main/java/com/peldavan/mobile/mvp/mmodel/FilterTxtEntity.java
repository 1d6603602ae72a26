package com.peldavan.mobile.mvp.mmodel;

import java.util.List;

/**
 * The text check's answer for a discussion about to be published: the action (0 pass, 1 suspect,
 * 2 refused) and the labels it found, each with a category code and hints (the words that
 * matched).
 */
public class FilterTxtEntity {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public static class ResultBean {
        private int action;
        private List<LabelsBean> labels;

        public int getAction() {
            return action;
        }

        public void setAction(int action) {
            this.action = action;
        }

        public List<LabelsBean> getLabels() {
            return labels;
        }

        public void setLabels(List<LabelsBean> labels) {
            this.labels = labels;
        }

        public static class LabelsBean {
            private int label;
            private DetailsBean details;

            public int getLabel() {
                return label;
            }

            public void setLabel(int label) {
                this.label = label;
            }

            public DetailsBean getDetails() {
                return details;
            }

            public void setDetails(DetailsBean details) {
                this.details = details;
            }

            public static class DetailsBean {
                private List<String> hint;

                public List<String> getHint() {
                    return hint;
                }

                public void setHint(List<String> hint) {
                    this.hint = hint;
                }
            }
        }
    }
}
