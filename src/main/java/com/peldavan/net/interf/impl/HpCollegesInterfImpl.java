/*
 * Loads organization and staff listings, course lists for an organization or a staff member, and
 * staff details, and follows or unfollows staff and organizations. Every public method builds one
 * HpCollegesRequest, sets its type and, where needed, keyword, category or id through chained
 * setters, then executes it. sendRequest passes all of those fields to a single RequestEngine
 * method. The shared callback uses the same type to pick a ParserEngine method, casting the stored
 * result to OrgResult or StaffListCallback. Every call passes showLoading as false, so only a
 * supplied loader gives any loading feedback.
 */
package com.peldavan.net.interf.impl;

import android.content.Context;

import com.peldavan.base.AsyncRequest;
import com.peldavan.mobile.gui.dialog.LoadingDialog;
import com.peldavan.net.callback.BaseResult;
import com.peldavan.net.callback.OrgResult;
import com.peldavan.net.callback.StaffListCallback;
import com.peldavan.net.callback.OrgListener;
import com.peldavan.net.callback.StaffCallback;
import com.peldavan.net.engine.ParserEngine;
import com.peldavan.net.engine.RequestEngine;
import com.peldavan.net.exception.ParserException;
import com.peldavan.net.interf.HpCollegesApi;
import com.peldavan.net.interf.LoadingDialogable;

import netutils.engine.NetReqCallBack;
import netutils.http.HttpHeader;

import org.json.JSONException;

/**
 * @ClassName: HpCollegesInterfImpl
 */
public class HpCollegesInterfImpl implements HpCollegesApi {
    /**
     * Type codes are passed to RequestEngine and also read by onSuccess to pick a parser; a code
     * with no branch in onSuccess gets no callback on success.
     */
    public static final int TYPE_ORGS = 1001;
    public static final int TYPE_STAFFS = 1002;
    public static final int TYPE_MORE_STAFFS = 1003;
    public static final int TYPE_ORG_COURSE_LIST = 1005;
    public static final int TYPE_ORG_COURSE_LIST_WITH_CATEGORY = 1006;
    public static final int TYPE_STAFF_DETAIL_COURSE_LIST_WITH_ID = 1007;
    public static final int TYPE_STAFF_DETAIL = 1008;
    public static final int TYPE_MORE_ORGS = 1004;
    public static final int TYPE_POST_STAFF_FOLLOW = 1009;
    public static final int TYPE_DELETE_STAFF_FOLLOW = 10010;
    public static final int TYPE_POST_ORG_FOLLOW = 10011;
    public static final int TYPE_DELETE_ORG_FOLLOW = 10012;

    @Override
    public void getOrgsData(HttpHeader header, Context context, LoadingDialogable loader,
                            int pageIndex, int pageCount, OrgListener listener) {
        // Organization list: keyword stays null and category keeps its empty default.
        new HpCollegesRequest(header, context, loader, false, pageIndex, pageCount, listener).setType(TYPE_ORGS).execute();
    }

    /** {@inheritDoc} */
    @Override
    public void getCourseWithCategoryData(HttpHeader header, Context context, LoadingDialogable loader, int pageIndex, int pageCount,
                                          String keyword, String category, OrgListener listener) {
        // The only call that sets category; every other request sends the initial empty string.
        new HpCollegesRequest(header, context, loader, false, pageIndex, pageCount, listener)
                .setType(TYPE_ORG_COURSE_LIST_WITH_CATEGORY)
                .setKeyword(keyword)
                .setCategory(category).execute();
    }

    /** {@inheritDoc} */
    @Override
    public void getOrgCourseData(HttpHeader header, Context context, LoadingDialogable loader, String type, OrgListener listener) {
        // Paging is fixed at page 1 with size 10, and the type argument travels as the keyword.
        new HpCollegesRequest(header, context, loader, false, 1, 10, listener).setType(TYPE_ORG_COURSE_LIST)
                .setKeyword(type).execute();
    }

    @Override
    public void getMoreOrgsData(HttpHeader header, Context context, LoadingDialogable loader, int pageIndex, int pageCount,
                                String type, OrgListener listener) {
        // The caller's type string is sent as keyword, the same way getMoreStaffsData does it.
        new HpCollegesRequest(header, context, loader,  false, pageIndex, pageCount, listener).setType(TYPE_MORE_ORGS)
                .setKeyword(type).execute();
    }

    @Override
    public void getStaffsData(HttpHeader header, Context context, LoadingDialogable loader, int pageIndex,
                              int pageCount, StaffCallback listener) {
        new HpCollegesRequest(header, context, loader, false, pageIndex, pageCount, listener)
                .setType(TYPE_STAFFS).execute();
    }

    @Override
    public void getStaffDataWithId(HttpHeader header, Context context, LoadingDialogable loader, int id, StaffCallback listener) {
        // The detail, follow and unfollow calls take no paging from the caller; they send page 1,
        // size 10 and the given id.
        new HpCollegesRequest(header, context, loader, false, 1, 10, listener).setType(TYPE_STAFF_DETAIL)
                .setId(id).execute();
    }

    @Override
    public void getStaffCoursesDataWithId(HttpHeader header, Context context, LoadingDialogable loader, int pageIndex, int pageCount, int id, StaffCallback listener) {
        new HpCollegesRequest(header, context, loader, false, pageIndex, pageCount, listener).setType(TYPE_STAFF_DETAIL_COURSE_LIST_WITH_ID)
                .setId(id).execute();
    }

    /** {@inheritDoc} */
    @Override
    public void postStaffFollowWithStaffId(HttpHeader header, Context context, LoadingDialogable loader, int id, StaffCallback listener) {
        // Posting and deleting a staff follow are both parsed by parserStaffNetMessageData.
        new HpCollegesRequest(header, context, loader, false, 1, 10, listener).setType(TYPE_POST_STAFF_FOLLOW)
                .setId(id).execute();
    }

    /** {@inheritDoc} */
    @Override
    public void deleteStaffFollowWithStaffId(HttpHeader header, Context context, LoadingDialogable loader, int id, StaffCallback listener) {
        new HpCollegesRequest(header, context, loader, false, 1, 10, listener).setType(TYPE_DELETE_STAFF_FOLLOW)
                .setId(id).execute();
    }

    /** {@inheritDoc} */
    @Override
    public void postOrgFollowWithOrgId(HttpHeader header, Context context, LoadingDialogable loader, int id,  OrgListener listener) {
        // Org follow and unfollow replies both go through parserOrgNetMessageData.
        new HpCollegesRequest(header, context, loader, false, 1, 10, listener).setType(TYPE_POST_ORG_FOLLOW)
                .setId(id).execute();
    }

    /** {@inheritDoc} */
    @Override
    public void deleteOrgFollowWithOrgId(HttpHeader header, Context context, LoadingDialogable loader, int id,  OrgListener listener) {
        new HpCollegesRequest(header, context, loader, false, 1, 10, listener).setType(TYPE_DELETE_ORG_FOLLOW)
                .setId(id).execute();
    }

    @Override
    public void getMoreStaffsData(HttpHeader header, Context context, LoadingDialogable loader, int pageIndex, int pageCount,
                                  String type, StaffCallback listener) {
        new HpCollegesRequest(header, context, loader, false, pageIndex, pageCount, listener).setType(TYPE_MORE_STAFFS)
                .setKeyword(type).execute();
    }

    class HpCollegesRequest extends AsyncRequest {
        /**
         * Held as BaseResult so one class serves both listener families; onSuccess casts it back
         * per type, while onFailure uses it without a cast.
         */
        private BaseResult result;
        private HttpHeader header;
        private Context context;
        private LoadingDialogable loader;
        private boolean showLoading;
        private LoadingDialog loadingDialog;
        private int type;
        /**
         * keyword stays null and id stays 0 unless a setter is called, yet both are sent on every
         * request.
         */
        private String keyword;
        private int pageIndex;
        private int pageSize;
        private int id;
        /**
         * Starts as an empty string rather than null, so requests that never set a category send
         * "".
         */
        private String category = "";

        public HpCollegesRequest(HttpHeader header, Context context, LoadingDialogable loader,
                                 boolean showLoading, int pageIndex, int pageSize, BaseResult result) {
            this.context = context;
            this.loader = loader;
            this.header = header;
            this.showLoading = showLoading;
            this.result = result;
            this.pageIndex = pageIndex;
            this.pageSize = pageSize;
        }

        /**
         * These setters return this so calls chain from the constructor to execute; they must run
         * before execute, because sendRequest reads the fields.
         */
        public HpCollegesRequest setId(int id) {
            this.id = id;
            return this;
        }

        public HpCollegesRequest setCategory(String category) {
            this.category = category;
            return this;
        }

        public HpCollegesRequest setType(int type) {
            this.type = type;
            return this;
        }

        public HpCollegesRequest setKeyword(String keyword) {
            this.keyword = keyword;
            return this;
        }

        @Override
        protected void sendRequest() {
            // Every field is sent for every type, including unset ones such as a null keyword or
            // an id of 0.
            RequestEngine.getInstance().getHpCollegesData(header, pageIndex, pageSize, type, keyword,category,id, callback);
        }

        private NetReqCallBack callback = new NetReqCallBack() {
            @Override
            public void onSuccess(int code, String responseJson, String tag) {
                try {
                    // An unknown type falls out of the switch, and no callback is made.
                    switch (type) {
                        case TYPE_ORGS:
                        case TYPE_MORE_ORGS:
                            // The first-page and more-orgs lists share one parser; both cast
                            // result to OrgResult, so the listener passed in must be castable to
                            // it.
                            ParserEngine.getInstance().parserOrgsData(responseJson, (OrgResult) result, tag);
                            break;
                        case TYPE_ORG_COURSE_LIST:
                            ParserEngine.getInstance().parserOrgCourseData(responseJson, (OrgResult) result, tag);
                            break;
                        case TYPE_ORG_COURSE_LIST_WITH_CATEGORY:
                            ParserEngine.getInstance().parserOrgDataWithCategory(responseJson, (OrgResult) result, tag);
                            break;
                        case TYPE_STAFFS:
                        case TYPE_MORE_STAFFS:
                            // The first-page and more-staff lists share parserStaffsData, which
                            // needs result castable to StaffListCallback.
                            ParserEngine.getInstance().parserStaffsData(responseJson, (StaffListCallback) result, tag);
                            break;
                        case TYPE_STAFF_DETAIL_COURSE_LIST_WITH_ID:
                            ParserEngine.getInstance().parserStaffCoursesDataWithId(responseJson, (StaffListCallback) result, tag);
                            break;
                        case TYPE_STAFF_DETAIL:
                            ParserEngine.getInstance().parserStaffDetailDataWithId(responseJson, (StaffListCallback) result, tag);
                            break;
                        case TYPE_POST_STAFF_FOLLOW:
                        case TYPE_DELETE_STAFF_FOLLOW:
                            ParserEngine.getInstance().parserStaffNetMessageData(responseJson, (StaffListCallback) result, tag);
                            break;
                        case TYPE_POST_ORG_FOLLOW:
                        case TYPE_DELETE_ORG_FOLLOW:
                            ParserEngine.getInstance().parserOrgNetMessageData(responseJson, (OrgResult) result, tag);
                            break;
                    }
                } catch (ParserException e) {
                    // A ParserException is reported as 607 and a JSONException as 700; any other
                    // exception, such as a failed cast of result, is also reported as 700.
                    result.onError(607, e.getMessage(), tag);
                } catch (JSONException e) {
                    result.onError(700, e.getMessage(), tag);
                } catch (Exception e) {
                    result.onError(700, e.getMessage(), tag);
                }
            }

            @Override
            public void onFailure(int code, String message, String tag) {
                // 解析 errcode
                try {
                    // The error payload is parsed into result before the base onFailure runs;
                    // parse exceptions are caught, so that call is always reached.
                    ParserEngine.getInstance().parserErrData(message, tag, result);
                } catch (ParserException e) {
                    result.onError(607, e.getMessage(), tag);
                } catch (JSONException e) {
                    result.onError(700, e.getMessage(), tag);
                }
                super.onFailure(code, message, tag);
            }
        };


        /**
         * {@inheritDoc}
         */
        @Override
        protected void showLoading() {
            // The loader decides; since every public method passes showLoading as false, the
            // LoadingDialog branch is never taken here, and no dialog appears without a loader.
            if (loader != null) {
                loader.show();
            } else if (showLoading && context != null) {
                loadingDialog = LoadingDialog.show(context, null, true);
            }
        }

        /**
         * {@inheritDoc}
         */
        @Override
        protected void hideLoading() {
            // Mirrors showLoading; with showLoading false, only a supplied loader is ever
            // dismissed.
            if (loader != null) {
                loader.dismiss();
            } else if (showLoading && context != null) {
                loadingDialog.dismiss();
            }
        }

    }
}
