/*
 * Holds the constant codes used for LCell types, KG types, search scopes, resources, activities
 * and communities, plus lookup methods that turn those codes into request strings, Chinese display
 * labels or activity classes. An integer LCell code goes through getTypeStr(int) to become a short
 * string such as "wk" or "td". That string then goes to getTypeStr(String) for a label and to
 * getTypeClass for the screen to open. The nested annotations are source-retained StringDef and
 * IntDef sets, so they only let lint check arguments and add no runtime checks. The class keeps no
 * state.
 */
package cn.edu.pellazo.lcell.utils;

import android.support.annotation.IntDef;
import android.support.annotation.StringDef;

import cn.edu.pellazo.lcell.ui.activity.lcell.LCellBkActivity;
import cn.edu.pellazo.lcell.ui.activity.lcell.LCellParasActivity;
import cn.edu.pellazo.lcell.ui.activity.lcell.LCellTkActivity;
import cn.edu.pellazo.lcell.ui.activity.lcell.LCellWKActivity;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class Types {
    /**
     * Integer LCell codes, matching the LCellType IntDef; getTypeStr(int) turns them into strings,
     * e.g. LCELL_TYPE_WK (2) gives "wk".
     */
    public static final int LCELL_TYPE_ALL = 0;
    public static final int LCELL_TYPE_CLASSIC = 1;
    public static final int LCELL_TYPE_WK = 2;
    public static final int LCELL_TYPE_TK = 3;
    public static final int LCELL_TYPE_BK = 4;
    public static final int LCELL_TYPE_TB = 5;
    /**
     * Null stands for no KG filter; it is not part of the Type StringDef, and getKGTypeStr returns
     * "" for it.
     */
    public static final String KG_TYPE_ALL = null;
    public static final String KG_TYPE_COURSE = "course";
    public static final String KG_TYPE_CLASSIC = "plain";
    public static final String KG_TYPE_BK = "td";//备课
    public static final String KG_TYPE_TK = "tk";//听课

    /**
     * Search scope strings; several share values with the TYPE_*_STR constants below ("kg", "ko",
     * "resource", "community", "user"), so changing one set without the other makes them disagree.
     */
    public static final String SEARCH_TYPE_ALL = "all";
    public static final String SEARCH_TYPE_KNOWLEDGE = "kg";
    public static final String SEARCH_TYPE_RECOURCE = "resource";
    public static final String SEARCH_TYPE_LCELL = "ko";
    public static final String SEARCH_TYPE_COMMCUNITY = "community";
    public static final String SEARCH_TYPE_USER = "user";

    public static final String TYPE_COURSE_STR = "course";
    public static final String TYPE_KNOWLEDGE_STR = "kg";
    /**
     * Integer indices for result categories; nothing in this class maps them to or from the string
     * forms that follow.
     */
    public static final int TYPE_LCELL = 0;
    public static final int TYPE_KNOWLEDGE = 1;
    public static final int TYPE_RECOURCE = 2;
    public static final int TYPE_COMMCUNITY = 3;
    public static final int TYPE_USER = 4;
    public static final String TYPE_LCELL_STR = "ko";
    public static final String TYPE_RESOURCE_STR = "resource";
    public static final String TYPE_COMMUNITY_STR = "community";
    public static final String TYPE_COMMUNITY_RESOURCE_STR = "community_resource";
    public static final String TYPE_USER_STR = "user";
    public static final String TYPE_COMMUNITY_SUBJECT = "subject";
    public static final String TYPE_COMMUNITY_CLASS = "class";
    /**
     * Same value as KG_TYPE_COURSE and TYPE_COURSE_STR, so the string "course" alone cannot tell
     * these groups apart.
     */
    public static final String TYPE_COMMUNITY_COURSE = "course";

    /**
     * WK file kinds; they share their values with the TYPE_RESOURCE_* constants below, which add
     * "excel" and "other".
     */
    public static final String TYPE_WK_DOC = "doc";
    public static final String TYPE_WK_PDF = "pdf";
    public static final String TYPE_WK_TXT = "txt";
    public static final String TYPE_WK_VIDEO = "video";
    public static final String TYPE_WK_IMAGE = "image";
    public static final String TYPE_WK_PPT = "ppt";
    public static final String TYPE_WK_AUDIO = "audio";

    public static final String TYPE_PARAS_TEXT = "text";
    /**
     * The stored value is "file", not "resource", so code comparing against TYPE_RESOURCE_STR will
     * not match a resource paragraph.
     */
    public static final String TYPE_PARAS_RESOURCE = "file";
    public static final String TYPE_PARAS_ACTIVITY = "activity";


    /**
     * 资源类型 resource 资源
     */
    public static final String TYPE_RESOURCE_VIDEO = "video";
    public static final String TYPE_RESOURCE_DOC = "doc";
    public static final String TYPE_RESOURCE_PPT = "ppt";
    public static final String TYPE_RESOURCE_IMAGE = "image";
    public static final String TYPE_RESOURCE_AUDIO = "audio";
    public static final String TYPE_RESOURCE_PDF = "pdf";
    public static final String TYPE_RESOURCE_TXT = "txt";
    public static final String TYPE_RESOURCE_EXCEL = "excel";
    public static final String TYPE_RESOURCE_OTHER = "other";

/**
 * 活动类型 activity
 */
    public static final String TYPE_ACTIVITY_DISCUSSION = "discussion";
    public static final String TYPE_ACTIVITY_QA= "qa";
    public static final String TYPE_ACTIVITY_WORK = "assignment";
    public static final String TYPE_ACTIVITY_REFLECTION = "reflection";
    public static final String TYPE_ACTIVITY_VOTE = "vote";
    public static final String TYPE_ACTIVITY_EXERCISE = "exercise";
    public static final String TYPE_ACTIVITY_SOCIAL_REVIEW = "socialreview";
    public static final String TYPE_ACTIVITY_CONCEPT = "concept";

    @StringDef({
            KG_TYPE_COURSE,
            KG_TYPE_CLASSIC,
            KG_TYPE_BK,
            KG_TYPE_TK
    })

    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {
    }

    @StringDef({
            SEARCH_TYPE_ALL,
            SEARCH_TYPE_KNOWLEDGE,
            SEARCH_TYPE_RECOURCE,
            SEARCH_TYPE_LCELL,
            SEARCH_TYPE_COMMCUNITY,
            SEARCH_TYPE_USER
    })

    @Retention(RetentionPolicy.SOURCE)
    public @interface TypeStr {
    }

    @IntDef({
            LCELL_TYPE_ALL,
            LCELL_TYPE_CLASSIC,
            LCELL_TYPE_WK,
            LCELL_TYPE_TK,
            LCELL_TYPE_BK,
            LCELL_TYPE_TB
    })

    @Retention(RetentionPolicy.SOURCE)
    public @interface LCellType {
    }

    @StringDef({
            TYPE_WK_DOC,
            TYPE_WK_PDF,
            TYPE_WK_TXT,
            TYPE_WK_VIDEO,
            TYPE_WK_IMAGE,
            TYPE_WK_PPT,
            TYPE_WK_AUDIO
    })

    @Retention(RetentionPolicy.SOURCE)
    public @interface WKType {
    }

    @StringDef({
            TYPE_PARAS_TEXT,
            TYPE_PARAS_RESOURCE,
            TYPE_PARAS_ACTIVITY,
    })

    @Retention(RetentionPolicy.SOURCE)
    public @interface LCellParasType {
    }

    @StringDef({
            TYPE_RESOURCE_DOC,
            TYPE_RESOURCE_PDF,
            TYPE_RESOURCE_TXT,
            TYPE_RESOURCE_VIDEO,
            TYPE_RESOURCE_IMAGE,
            TYPE_RESOURCE_PPT,
            TYPE_RESOURCE_AUDIO,
            TYPE_RESOURCE_OTHER
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface  ResourceType{
        }

    @StringDef({
            TYPE_ACTIVITY_DISCUSSION,
            TYPE_ACTIVITY_QA,
            TYPE_ACTIVITY_WORK,
            TYPE_ACTIVITY_REFLECTION,
            TYPE_ACTIVITY_VOTE,
            TYPE_ACTIVITY_EXERCISE,
            TYPE_ACTIVITY_SOCIAL_REVIEW,
            TYPE_ACTIVITY_CONCEPT
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface  ActivityType {
    }

    @StringDef({
            TYPE_COMMUNITY_SUBJECT,
            TYPE_COMMUNITY_CLASS,
            TYPE_COMMUNITY_COURSE
    })

    @Retention(RetentionPolicy.SOURCE)
    public @interface  CommunityType{
    }

    /**
     * Maps an int LCell code to the string that getTypeStr(String) and getTypeClass accept.
     * LCELL_TYPE_ALL yields null (KG_TYPE_ALL), both BK (4) and TB (5) yield "td", and any other
     * number yields "". Example: 3 gives "tk", which getTypeClass turns into LCellTkActivity.
     */
    public static String getTypeStr(int type) {
        String typeStr = "";
        switch (type) {
            case LCELL_TYPE_ALL:
                typeStr = KG_TYPE_ALL;
                break;
            case LCELL_TYPE_CLASSIC:
                typeStr = "paras";
                break;
            case LCELL_TYPE_WK:
                typeStr = "wk";
                break;
            case LCELL_TYPE_TK:
                typeStr = "tk";
                break;
            case LCELL_TYPE_BK:
                typeStr = "td";
                break;
            case LCELL_TYPE_TB:
                typeStr = "td";
                break;
        }
        return typeStr;
    }

    /**
     * Turns a community kind into its Chinese label; unknown values give "". A null argument
     * throws NullPointerException, since Java cannot switch on a null String.
     */
    public static String getTypeCommunityStr(@CommunityType String type) {
        String typeStr = "";
        switch (type) {
            case TYPE_COMMUNITY_SUBJECT:
                typeStr = "主题";
                break;
            case TYPE_COMMUNITY_CLASS:
                typeStr = "班级";
                break;
            case TYPE_COMMUNITY_COURSE:
                typeStr = "课程";
                break;
        }
        return typeStr;
    }
    /**
     * Unknown and null types fall back to 未知 instead of "".
     */
    public static String getTypeActivityStr(@ActivityType String type) {
        String typeStr = "未知";
        // Switching on a null String throws NullPointerException, so null becomes "", which
        // matches no case and keeps 未知.
        switch (type == null ? "" : type) {
            case TYPE_ACTIVITY_DISCUSSION:
                typeStr = "讨论交流";
                break;
            case TYPE_ACTIVITY_QA:
                typeStr = "提问答疑";
                break;
            case TYPE_ACTIVITY_WORK:
                typeStr = "作业提交";
                break;
            case TYPE_ACTIVITY_REFLECTION:
                typeStr = "反思活动";
                break;
            case TYPE_ACTIVITY_VOTE:
                typeStr = "投票";
                break;
            case TYPE_ACTIVITY_EXERCISE:
                typeStr = "练习测试";
                break;
            case TYPE_ACTIVITY_SOCIAL_REVIEW:
                typeStr = "社会化批阅";
                break;
            case TYPE_ACTIVITY_CONCEPT:
                typeStr = "概念图";
                break;
        }
        return typeStr;
    }
    /**
     * Label lookup for the strings produced by getTypeStr(int): "paras" and unknown values give
     * "", and both "bk" and "td" give 备课. The argument must not be null, and
     * getTypeStr(LCELL_TYPE_ALL) returns null, so that result needs a check before it is passed
     * here.
     */
    public static String getTypeStr(@LCellType String type) {
        String typeStr = "";
        switch (type) {
            case "paras":
                typeStr = "";
                break;
            case "wk":
                typeStr = "微课";
                break;
            case "bk":
                typeStr = "备课";
                break;
            case "tk":
                typeStr = "听课";
                break;
            case "td"://备课
                typeStr = "备课";
                break;
        }
        return typeStr;
    }

    /**
     * Chooses the activity class for an LCell string; "bk" and "td" share LCellBkActivity. Null or
     * an unknown value returns null, so the result must be checked before use.
     */
    public static Class getTypeClass(@LCellType String type) {
        Class clazz = null;
        if (type != null) {
            switch (type) {
                case "paras":
                    clazz = LCellParasActivity.class;
                    break;
                case "wk":
                    clazz = LCellWKActivity.class;
                    break;
                case "bk":
                    clazz = LCellBkActivity.class;
                    break;
                case "tk":
                    clazz = LCellTkActivity.class;
                    break;
                case "td"://备课
                    clazz = LCellBkActivity.class;
                    break;
            }
        }
        return clazz;
    }

    /**
     * Null is checked first, so KG_TYPE_ALL returns "" like any unknown kind; e.g. "td"
     * (KG_TYPE_BK) gives 备课.
     */
    public static String getKGTypeStr(@Type String type) {
        String typeStr = "";
        if (type != null) {
            switch (type) {
                case KG_TYPE_CLASSIC:
                    typeStr = "普通";
                    break;
                case KG_TYPE_COURSE:
                    typeStr = "课程";
                    break;
                case KG_TYPE_BK:
                    typeStr = "备课";
                    break;
                case KG_TYPE_TK:
                    typeStr = "听课";
                    break;
            }
        }
        return typeStr;
    }


}
