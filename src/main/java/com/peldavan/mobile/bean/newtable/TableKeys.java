/*
 * Holds constants only: recommendation kinds, a category type, three category levels with their
 * display names, a knowledge card type, two certificate labels and three banner type strings.
 */
package com.peldavan.mobile.bean.newtable;

/**
 * 所有键的集合
 * 
 */
public interface TableKeys {
	
    /**
     * These are 0 and 1, while TableRecommendCourse stores hot and recent as 1 and 2, so the two
     * sets cannot be mixed.
     */
    public static final int RECOMMEND_HOT = 0;
    public static final int RECOMMEND_RECENT = 1;
    
    public static final int CATEGORY_TYPE_DISCIPLINE = 0;
    
    //学科或者知识点界别的层级
    public static final int CATEGORY_LEVEL_PRIMARY = 0;
    public static final int CATEGORY_LEVEL_ADVANCE = 1;
    public static final int CATEGORY_LEVEL_EXPLORE = 2;
    //学科或者知识点界别的层级的显示名称
    public static final String CATEGORY_LEVEL_NAME_PRIMARY = "入门";
    public static final String CATEGORY_LEVEL_NAME_ADVANCE = "进阶";
    public static final String CATEGORY_LEVEL_NAME_EXPLORE = "探索";
    //知识卡类型
    public static final int KEY_CATEGORY_TYPE_KNOWLEDGE = 1;
    //获得证书的类型的显示为
    public static final String CERTIFICATION_TYPE_NORMAL = "普通证书";
    public static final String CERTIFICATION_TYPE_AUTH = "认证证书";
    
    
    //banner的类型：知识点、课程、网页
    public static final String BANNER_TYPE_KNOWLEDGE = "knowledge";
    public static final String BANNER_TYPE_COURSE = "course";    
    public static final String BANNER_TYPE_URL = "url";
}
