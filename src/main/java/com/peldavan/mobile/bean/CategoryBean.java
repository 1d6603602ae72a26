/*
 * Holds one course category (title, icon and background drawables, intro text, ID) and gathers
 * static tables that turn category IDs into drawable resources or related ID lists.
 * getCategoryVertical builds the fixed list of featured categories by calling
 * getVerticalCategoryByID for keys 0, 2, 1 and 3, so that lookup defines both content and display
 * order. The image lookups fall back to a default drawable for unmatched IDs, while toBigCategory
 * falls back to an empty list and getVerticalCategoryByID to null. getLevel maps the three level
 * labels to small integers.
 */
package com.peldavan.mobile.bean;

import android.content.Context;

import com.peldavan.mobile.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 封装分类信息
 */
public class CategoryBean implements Serializable {

    private String title;
    private int iconId;
    private String intro;
    private int categoryID;
    /**
     * Drawable resource ID shown behind the category; within this class only
     * getVerticalCategoryByID sets it, otherwise it stays 0.
     */
    private int background;

    /**
     * Exact strings that getLevel compares against, mapping in order to 0, 1 and 2.
     */
    public static final String LEVEL_PRIMARY = "入门";
    public static final String LEVEL_ADVANCE = "进阶";
    public static final String LEVEL_EXPLORE = "探索";

    public int getBackground() {
        return background;
    }

    public void setBackground(int background) {
        this.background = background;
    }

    /**
     * An unset ID reads -1 after this constructor but the int default 0 after the title-and-icon
     * constructor.
     */
    public CategoryBean(){
        categoryID = -1;
    }

    public CategoryBean(String title, int iconId) {
        this.title = title;
        this.iconId = iconId;
    }

    /**
     * Argument order differs from the two-argument constructor: categoryID comes before iconId
     * here.
     */
    public CategoryBean(String title, int categoryID, int iconId) {
        this.title = title;
        this.iconId = iconId;
        this.categoryID = categoryID;
    }

    public CategoryBean(String title, int categoryID, int iconId, String intro) {
        this.title = title;
        this.iconId = iconId;
        this.categoryID = categoryID;
        this.intro = intro;
    }

    /**
     * Same effect as setCategoryID; both write categoryID.
     */
    public void setCode(int id) {
        this.categoryID = id;
    }

    public int getCategoryID() {
        return categoryID;
    }

    public void setCategoryID(int categoryID) {
        this.categoryID = categoryID;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getIconId() {
        return iconId;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public void setIconId(int iconId) {
        this.iconId = iconId;
    }

    /**
     * Returns a new list of four entries in the order featured (key 0), data science (2), cloud
     * computing (1), management (3); the order comes from these calls, not from the keys. The
     * first entry's categoryID is the value set in case 0 of getVerticalCategoryByID, not 0.
     */
    public static List<CategoryBean> getCategoryVertical(Context context) {
        List<CategoryBean> categoryVerticalList = new ArrayList<>();
        // Key 0 is added first, so the featured entry heads the list.
        CategoryBean data = getVerticalCategoryByID(0);
        categoryVerticalList.add(data);
        // 添加大数据课程
        data = getVerticalCategoryByID(2);
        categoryVerticalList.add(data);
        // 添加云计算课程
        data = getVerticalCategoryByID(1);
        categoryVerticalList.add(data);
        // 创业管理
        data = getVerticalCategoryByID(3);
        categoryVerticalList.add(data);
        return categoryVerticalList;
    }

    /**
     * imgURLId starts as the bioscience drawable and only IDs 123 and 124 keep it; every other
     * unmatched ID, and 135, gets the others drawable. For example 123 gives
     * bg_category_bioscience, 129 and 130 both give bg_category_history_literature, and 500 gives
     * bg_category_others.
     */
    public static int getCategoryBigImage(int category_id) {
        int imgURLId = R.drawable.bg_category_bioscience;
        switch (category_id) {
            case 117:// 计算机科学
                imgURLId = R.drawable.bg_category_compute;
                break;
            case 118:// 商业管理
                imgURLId = R.drawable.bg_category_management;
                break;
            case 119:// 数据科学
                imgURLId = R.drawable.bg_category_data;
                break;
            case 120:// 国际关系
                imgURLId = R.drawable.bg_category_international_relation;
                break;
            case 121:// 工程科学
                imgURLId = R.drawable.bg_category_engineering_science;
                break;
            case 122:// 环境科学
                imgURLId = R.drawable.bg_category_environment;
                break;
            // These two break without assigning, leaving the bioscience start value in place.
            case 123:
            case 124:
                break;
            case 125:// 数学应用
                imgURLId = R.drawable.bg_category_math;
                break;
            case 126:// 物理科学
                imgURLId = R.drawable.bg_category_physics;
                break;
            case 127:// 化学科学
                imgURLId = R.drawable.bg_category_chemistry;
                break;
            case 128: // 社会科学
                imgURLId = R.drawable.bg_category_society;
                break;
            case 129:// 汉语语言文学
                imgURLId = R.drawable.bg_category_history_literature;
                break;
            case 130:// 外国语言文学
                imgURLId = R.drawable.bg_category_history_literature;
                break;
            case 131:// 历史学 哲学 社会科学
                imgURLId = R.drawable.bg_category_philosophy;
                break;
            case 132:// 艺术
                imgURLId = R.drawable.bg_category_art;
                break;
            case 133:// 英语
                imgURLId = R.drawable.bg_category_english;
                break;
            case 134:// 信息技术
                imgURLId = R.drawable.bg_category_information;
                break;
            case 135:
                imgURLId = R.drawable.bg_category_others;
                break;
            // Overwrites the bioscience start value, so an unknown ID does not end up with it.
            default:
                imgURLId = R.drawable.bg_category_others;
                break;
        }
        return imgURLId;
    }

    /**
     * Maps IDs from a scheme of small numbers to the same drawables; the others drawable is the
     * start value and stays for any ID not listed, for example 3 or 11.
     */
    @Deprecated
    public static int getDispImgURL(int category_id) {
        int imgURLId = R.drawable.bg_category_others;
        switch (category_id) {
            case 1:// 生物科学
                imgURLId = R.drawable.bg_category_bioscience;
                break;
            case 2:// 环境科学
                imgURLId = R.drawable.bg_category_environment;
                break;
            case 4:// 化学科学
                imgURLId = R.drawable.bg_category_chemistry;
                break;
            case 5:// 物理科学
                imgURLId = R.drawable.bg_category_physics;
                break;
            case 7:// 计算机科学
                imgURLId = R.drawable.bg_category_compute;
                break;
            case 8:// 数学应用
                imgURLId = R.drawable.bg_category_math;
                break;
            case 9:// 数据科学
                imgURLId = R.drawable.bg_category_data;
                break;
            case 10:// 经济金融
                imgURLId = R.drawable.bg_category_economict;
                break;
            case 12:// 国际关系
                imgURLId = R.drawable.bg_category_international_relation;
                break;
            case 13:// 社会科学
                imgURLId = R.drawable.bg_category_society;
                break;
            case 14:// 语言文学
                imgURLId = R.drawable.bg_category_history_literature;
                break;
            case 16:// 思维训练
                imgURLId = R.drawable.bg_category_thinking_training;
                break;
            case 17:// 信息技术
                imgURLId = R.drawable.bg_category_information;
                break;
            case 18:// 艺术
                imgURLId = R.drawable.bg_category_art;
                break;
            case 19:// 体育
                imgURLId = R.drawable.bg_category_sport;
                break;
            case 25:// 英语
                imgURLId = R.drawable.bg_category_english;
                break;
            case 33:// 历史学 哲学 社会科学
                imgURLId = R.drawable.bg_category_philosophy;
                break;
            case 39:// 工程科学
                imgURLId = R.drawable.bg_category_engineering_science;
                break;
            default:
                break;
        }
        return imgURLId;
    }

    /**
     * Expands an ID from the same small-number scheme into the IDs, as strings, that belong under
     * it. A new list is built on each call and is empty for unlisted IDs. Lists can overlap: "42"
     * appears for both 5 and 39. For example 7 yields ["7", "32"] and 3 yields an empty list.
     */
    @Deprecated
    public static ArrayList<String> toBigCategory(int child_id) {
        ArrayList<String> categoryList = new ArrayList<String>();
        switch (child_id) {
            case 1:// 生物科学
                categoryList.add("3");
                categoryList.add("1");
                categoryList.add("30");
                break;
            case 2:// 环境科学
                categoryList.add("2");
                break;
            case 4:// 化学科学
                categoryList.add("4");
                categoryList.add("40");
                break;
            case 5:// 物理科学
                categoryList.add("5");
                categoryList.add("42");
                categoryList.add("27");
                categoryList.add("48");
                break;
            case 7:// 计算机科学
                categoryList.add("7");
                categoryList.add("32");
                break;
            case 8:// 数学应用
                categoryList.add("8");
                break;
            case 9:// 数据科学
                categoryList.add("9");
                break;
            case 10:// 经济金融
                categoryList.add("38");
                categoryList.add("10");
                break;
            case 12:// 国际关系
                categoryList.add("12");
                break;
            case 13:// 社会科学
                categoryList.add("11");
                categoryList.add("13");
                categoryList.add("29");
                categoryList.add("26");
                break;
            case 14:// 语言文学
                categoryList.add("14");
                break;
            case 16:// 思维训练
                categoryList.add("16");
                break;
            case 17:// 信息技术
                categoryList.add("17");
                break;
            case 18:// 艺术
                categoryList.add("18");
                categoryList.add("47");
                break;
            case 19:// 体育
                categoryList.add("19");
                break;
            // 23 has no case in getDispImgURL, so it expands here but gets the default image
            // there.
            case 23:
                categoryList.add("44");
                categoryList.add("46");
                categoryList.add("45");
                categoryList.add("23");
                break;
            case 25:// 英语
                categoryList.add("25");
                break;
            case 33:// 历史学 哲学 社会科学
                categoryList.add("15");
                categoryList.add("33");
                break;
            case 39:// 工程科学
                categoryList.add("6");
                categoryList.add("24");
                categoryList.add("28");
                categoryList.add("34");
                categoryList.add("35");
                categoryList.add("36");
                categoryList.add("37");
                categoryList.add("39");
                categoryList.add("42");
                categoryList.add("43");
                break;
            default:
                break;
        }
        return categoryList;
    }

    /**
     * Image for the featured categories, keyed by the same 0 to 3 values as
     * getVerticalCategoryByID: 1, 2 and 3 get their own drawables, while 0, like any unmatched
     * value, keeps the classic start value.
     */
    public static int getImgURL(int category_id) {
        int imgURLId = R.drawable.bg_category_classic;
        switch (category_id) {
            case 3:
                imgURLId = R.drawable.bg_category_management;
                break;
            case 1:
                imgURLId = R.drawable.bg_category_cloud;
                break;
            case 2:
                imgURLId = R.drawable.bg_category_data;
                break;
            // Case 0 joins default, so the featured key gets the classic drawable.
            case 0:
            default:
                break;
        }
        return imgURLId;
    }

    /**
     * Builds a fresh CategoryBean for keys 0 to 3 with title, stored ID, icon, intro text and
     * background; any other key returns null, so callers must check the result before use.
     */
    public static CategoryBean getVerticalCategoryByID(int category_id) {
        CategoryBean data = null;
        switch (category_id) {
            case 1:// 云计算
                data = new CategoryBean("云计算", 1,R.drawable.xml_category_ver_cloud,"零基础学习正当红的云计算，理论学习和编程实践双管齐下，引领你揭开云计算的神秘面纱！");

                data.setBackground(R.drawable.bg_cloud_pic_2x);
                break;
            case 2:// 大数据
                data = new CategoryBean("数据科学", 2, R.drawable.xml_category_ver_data,"大数据时代已经到来，一起学习如何有效组织管理信息，在海量信息中挖掘价值。");
                data.setBackground(R.drawable.bg_number_pic_2x);
                break;
            case 3:// 创业管理
                data = new CategoryBean("创业管理", 3, R.drawable.xml_category_ver_management,"无奋斗，不创业。创业不仅需要身体力行的实践，更需要理论先行，指导实践。现在开始行动！");
                data.setBackground(R.drawable.bg_manager_pic_2x);
                break;
            // 精品课程
            case 0:
                // The stored categoryID here is a fixed value, not the lookup key 0, so
                // getCategoryID on this entry returns that value.
                data = new CategoryBean("精品课程",-1879047936, R.drawable.xml_category_ver_classic,"课程小助手准备了量大料足的课程饕餮，都是选课人数爆满、质量有保证的超优质课程呢。");
                data.setBackground(R.drawable.bg_vip_pic_2x);
                break;
            default:
                break;
        }
        return data;
    }

    /**
     * Maps a level label to 0, 1 or 2 by exact match against the constants, and any other string
     * to 3; for example "进阶" gives 1. level must not be null, because equals is called on it.
     */
    public static int getLevel(String level){
        if (level.equals(LEVEL_PRIMARY))
            return 0;
        if (level.equals(LEVEL_ADVANCE))
            return 1;
        if (level.equals(LEVEL_EXPLORE))
            return 2;
        return 3;
    }
}
