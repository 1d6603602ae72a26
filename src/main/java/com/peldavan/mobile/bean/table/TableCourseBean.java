/*
 * Shared row layout and persistence for course tables: each field maps to a column through
 * ColumnAnnotation, and subclasses supply the table and any extra columns. initData copies a
 * CourseBean into the fields, save upserts keyed on course ID, and toCourseBean turns a loaded row
 * back into a CourseBean. findAll and saveAll apply these over every row or every bean. The
 * payment list goes in as JSON text but is not read back out.
 */
package com.peldavan.mobile.bean.table;

import com.google.gson.Gson;
import com.peldavan.mobile.bean.CourseBean;

import db.utils.BaseDbBean;
import db.utils.ColumnAnnotation;

import java.util.ArrayList;
import java.util.List;

public abstract class TableCourseBean extends BaseDbBean {

    
    /**
     * Matches the courseID field's name, while COLUMN_ID is that field's column.
     */
    public static final String FIELD_ID_NAME = "courseID";

    public static final String COLUMN_ID = "course_id";

    public static final String COLUMN_ORG = "org";

    public static final String COLUMN_COURSE_NUM = "course_num";

    public static final String COLUMN_INT_SERIALIZED = "int_serialized";

    public static final String COLUMN_NAME = "name";

    public static final String COLUMN_OWNER = "owner";

    public static final String COLUMN_START_TIME = "start_time";

    public static final String COLUMN_END_TIME = "end_time";

    public static final String COLUMN_ENROLL_START_TIME = "enroll_start_time";

    public static final String COLUMN_ENROLL_END_TIME = "enroll_end_time";

    public static final String COLUMN_THUMBNAIL = "thumbnail";

    public static final String COLUMN_ORG_NAME = "org_name";

    public static final String COLUMN_ENROLLMENTS = "enrollments";

    public static final String COLUMN_PAYMENT_TYPE_LIST = "payment_type_list";

    public static final String COLUMN_ENROLL_STATUS = "enroll_status";

    public static final String COLUMN_COURSE_START_STATUS = "course_start_status";

    public static final String COLUMN_INT_ENROLL = "int_enroll";

    /**
     * 课程ID
     */
    @ColumnAnnotation(column = COLUMN_ID)
    public String courseID;

    /**
     * 课程组织
     */
    @ColumnAnnotation(column = COLUMN_ORG)
    public String org;

    /**
     * 课程编号
     */
    @ColumnAnnotation(column = COLUMN_COURSE_NUM)
    public String courseNum;

    /**
     * 课程进度
     */
    @ColumnAnnotation(column = COLUMN_INT_SERIALIZED)
    public int intSerialized;

    /**
     * 课程名称
     */
    @ColumnAnnotation(column = COLUMN_NAME)
    public String name;

    /**
     * 课程组织
     */
    @ColumnAnnotation(column = COLUMN_OWNER)
    public String owner;

    /**
     * 课程开始时间
     */
    @ColumnAnnotation(column = COLUMN_START_TIME)
    public String startTime;

    /**
     * 课程结束时间
     */
    @ColumnAnnotation(column = COLUMN_END_TIME)
    public String endTime;

    /**
     * 报名开始时间
     */
    @ColumnAnnotation(column = COLUMN_ENROLL_START_TIME)
    public String enrollmentStartTime;

    /**
     * 报名结束时间
     */
    @ColumnAnnotation(column = COLUMN_ENROLL_END_TIME)
    public String enrollmentEndTime;

    /**
     * 课程图片
     */
    @ColumnAnnotation(column = COLUMN_THUMBNAIL)
    public String thumbnail;

    /**
     * 组织名称
     */
    @ColumnAnnotation(column = COLUMN_ORG_NAME)
    public String orgName;

    /**
     * 总报名人数
     */
    @ColumnAnnotation(column = COLUMN_ENROLLMENTS)
    public int intEnrollments;

    /**
     * 付款方式
     */
    @ColumnAnnotation(column = COLUMN_PAYMENT_TYPE_LIST)
    public String paymentTypeList;

    @ColumnAnnotation(column = COLUMN_ENROLL_STATUS)
    public String enrollStatus;

    /**
     * 课程开始状态（pre，ing，post）
     */
    @ColumnAnnotation(column = COLUMN_COURSE_START_STATUS)
    public String courseStartStatus;

    /**
     * Overwrites every mapped field declared in this class from bean; fields declared in
     * subclasses are left untouched. The payment type list is stored as its Gson JSON text.
     */
    public void initData(CourseBean bean) {

        courseID = bean.getStrID();
        org = bean.getStrORG();
        courseNum = bean.getStrCourseNum();
        intSerialized = bean.getIntSerialized();
        name = bean.getStrName();
        owner = bean.getStrOwner();
        startTime = bean.getStrStartTime();
        endTime = bean.getStrEndTime();
        enrollmentStartTime = bean.getStrEnrollmentStartTime();
        enrollmentEndTime = bean.getStrEnrollmentEndTime();
        thumbnail = bean.getStrThumbnail();
        orgName = bean.getStrOrgName();
        intEnrollments = bean.getIntEnrollments();
        paymentTypeList = new Gson()
                .toJson(bean.getPaymentTypeList());
        enrollStatus = bean.getStrEnrollStatus();
        courseStartStatus = bean.getStrCourseStartStatus();
    }

    /**
     * Upserts by course ID: the first stored row with the same course_id lends its _id so update
     * overwrites it, and with no such row a new one is inserted. Other rows with that course ID
     * are not changed.
     */
    public boolean save(CourseBean bean) {
        initData(bean);

        String where = COLUMN_ID + "=?";
        List<TableCourseBean> cls = query(null, where, new String[] {
            courseID
        }, null, null, null);

        if (cls.size() == 0) {
            return insert();
        } else {
            TableCourseBean cl = cls.get(0);
            this._id = cl._id;

            return update();
        }

    }

    /**
     * No where clause or arguments are passed, and the result is true whatever rawDelete returns.
     */
    public boolean deletAll() {
        rawDelete(null, null);

        return true;
    }

    /**
     * True only if every save succeeded; a failure does not stop the rest from being saved.
     */
    public boolean saveAll(List<CourseBean> bs) {
        boolean fail = true;
        for (int i = 0; i < bs.size(); i++) {
            // Keeping save as the left operand is what stops && from short-circuiting later saves.
            fail = save(bs.get(i)) && fail;
        }
        return fail;
    }

    /**
     * Converts every stored row in the table, with no user or course filter.
     */
    public ArrayList<CourseBean> findAll() {
        ArrayList<CourseBean> cs = new ArrayList<CourseBean>();
        List<TableCourseBean> cls = query(null, null, null, null, null, null);
        for (int i = 0; i < cls.size(); i++) {
            cs.add(cls.get(i).toCourseBean());
        }
        return cs;
    }

    /**
     * courseNum is not copied back and the payment type list is set to null, so a CourseBean
     * rebuilt here lacks both even though the row holds them.
     */
    public CourseBean toCourseBean() {
        CourseBean b = new CourseBean();

        b.setStrID(courseID);
        b.setStrORG(org);
        b.setIntSerialized(intSerialized);
        b.setStrName(name);
        b.setStrOwner(owner);
        b.setStrStartTime(startTime);
        b.setStrEndTime(endTime);
        b.setStrEnrollmentEndTime(enrollmentEndTime);
        b.setStrEnrollmentStartTime(enrollmentStartTime);
        b.setStrThumbnail(thumbnail);
        b.setStrOrgName(orgName);
        b.setIntEnrollments(intEnrollments);
        b.setPaymentTypeList(null);
        b.setStrEnrollStatus(enrollStatus);
        b.setStrCourseStartStatus(courseStartStatus);
        return b;
    }
}
