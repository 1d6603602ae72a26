/*
 * Turns one JSON text into a five-level tree of beans: organisations, their categories, each
 * category's course models, each model's credentials, and each credential's process steps. The
 * single static method walks the arrays with nested loops. At each level it builds a bean, fills
 * that bean's child list in the inner loop, and attaches the list only after that loop ends,
 * before adding the bean to its own parent list. Nothing is shared between calls, and every list
 * keeps the order of its JSON array.
 */
package com.peldavan.net.bean.parser;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class SelectChangeDataBean implements Serializable {

    /**
     * 静态解析工具方法
     *
     * @throws JSONException
     */
    public static ArrayList<OrgBean> parserJson(String jsonAllData) throws JSONException {

        /*
         * 初始化
         * */
        ArrayList<OrgBean> orgBeenList = new ArrayList<>();

        /*数据*/
        JSONObject obj = new JSONObject(jsonAllData);
        // getJSONArray throws JSONException when "org" is missing or is not an array, so the
        // caller gets an exception rather than an empty list; the same holds for the nested
        // "category", "course_model", "credential" and "process" keys below.
        JSONArray objorg = obj.getJSONArray("org");

        // The length check only skips the loop: an empty array still yields an empty list, never
        // null, here and at every nested level, because each child list is set on its parent
        // outside the check.
        if (objorg.length() != 0) {
            for (int i = 0; i < objorg.length(); i++) {
                JSONObject orgJson = objorg.optJSONObject(i);
                OrgBean orgItem = new OrgBean();
                // The opt getters do not throw on a missing or mistyped field; optInt falls back
                // to 0 and optString to its default, so an org without "sort" gets sort 0.
                orgItem.setOrgId(orgJson.optInt("id"));
                // sort is only copied, never used to reorder: orgs arriving with sort 2 then 1
                // stay in that order in the returned list.
                orgItem.setSort(orgJson.optInt("sort"));
                orgItem.setOrgName(orgJson.optString("name"));
                ArrayList<OrgCategoryBean> orgCategoryBeenList = new ArrayList<>();
                JSONArray objCateArray = orgJson.getJSONArray("category");
                if (objCateArray.length() != 0) {
                    for (int j = 0; j < objCateArray.length(); j++) {
                        JSONObject categoryJson = objCateArray.optJSONObject(j);
                        OrgCategoryBean categoryBean = new OrgCategoryBean();
                        categoryBean.setcId(categoryJson.optInt("id"));
                        categoryBean.setSort(categoryJson.optInt("sort"));
                        categoryBean.setcName(categoryJson.optString("name"));

                        ArrayList<CourseModelBean> courseModelBeenList = new ArrayList<>();
                        JSONArray objCmArray = categoryJson.getJSONArray("course_model");
                        if (objCmArray.length() != 0) {
                            for (int k = 0; k < objCmArray.length(); k++) {
                                JSONObject courseModelJson = objCmArray.optJSONObject(k);
                                CourseModelBean courseModelBean = new CourseModelBean();
                                courseModelBean.setModelId(courseModelJson.optInt("id"));
                                courseModelBean.setSort(courseModelJson.optInt("sort"));
                                // The model's name is read from the "model" key, not "name" as at
                                // the org and category levels.
                                courseModelBean.setModelName(courseModelJson.optString("model"));

                                ArrayList<CredentialBean> credentialBeenList = new ArrayList<>();
                                JSONArray objCreArray = courseModelJson.getJSONArray("credential");
                                if (objCreArray.length() != 0) {
                                    for (int l = 0; l < objCreArray.length(); l++) {
                                        JSONObject credentialJson = objCreArray.optJSONObject(l);
                                        CredentialBean credentialBean = new CredentialBean();
                                        // Credentials are keyed by "type" where the other levels
                                        // read an "id".
                                        credentialBean.setType(credentialJson.optInt("type"));
                                        credentialBean.setSort(credentialJson.optInt("sort"));
                                        credentialBean.setCredential(credentialJson.optString("credential"));

                                        ArrayList<CourseProcessBean> processBeenList = new ArrayList<>();
                                        JSONArray objCpArray = credentialJson.getJSONArray("process");
                                        if (objCpArray.length() != 0) {
                                            for (int n = 0; n < objCpArray.length(); n++) {
                                                JSONObject processJson = objCpArray.optJSONObject(n);
                                                CourseProcessBean courseProcessBean = new CourseProcessBean();
                                                // Process steps use "pid" and "p_name" instead of
                                                // "id" and "name".
                                                courseProcessBean.setPid(processJson.optInt("pid"));
                                                courseProcessBean.setSort(processJson.optInt("sort"));
                                                courseProcessBean.setpName(processJson.optString("p_name"));
                                                processBeenList.add(courseProcessBean);
                                            }
                                        }
                                        // A JSONException thrown at any depth leaves the method at
                                        // once, so no partially built tree is ever returned.
                                        credentialBean.setProcessBeenList(processBeenList);
                                        credentialBeenList.add(credentialBean);
                                    }
                                }
                                courseModelBean.setCredentialBeenList(credentialBeenList);
                                courseModelBeenList.add(courseModelBean);
                            }
                        }
                        categoryBean.setModelBeanList(courseModelBeenList);
                        orgCategoryBeenList.add(categoryBean);
                    }
                }
                orgItem.setOrgCategory(orgCategoryBeenList);
                orgBeenList.add(orgItem);
            }

        }
        return orgBeenList;
    }
}
