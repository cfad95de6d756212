/*
 * Holds app-wide constants: module identifiers, the Realm schema version, the file-provider
 * authority, a resource download URL template, and the keys for values cached in Realm and shared
 * preferences. getHost is the one method; it picks one of three private server hosts by comparing
 * BuildConfig.BUILD_TYPE against fixed names.
 */
package cn.edu.pellazo.lcell.config;

import android.text.TextUtils;

import cn.edu.pellazo.lcell.BuildConfig;

public class Constants {

    public static final String LCELL_ACTIVE = "la";
    /**
     * KO_MODULE has the same value as LCELL_ACTIVE, so code that compares module strings cannot
     * tell these two apart.
     */
    public static final String KO_MODULE = "la";
    public static final String RESOURCE_MODULE = "resource";
    public static final String COMMUNITY_WORKSET_MODULE = "cm-workgroup";
    public static final String COMMUNITY_DISCUSS_MODULE = "cm-discuss";
    public static final String COMMUNITY_ACTIVE_MODULE = "cm-activity";
    public static final String KG_MODULE = "kg";

    //评论对象
    public static final String COMMENT_MODULE = "community";

    // realm db version
    public static final int REALM_VERSION = 2;
    //provider
    public static final String PROVIDER_LCELL = "cn.edu.pellazo.lcell.fileProvider";


    // dynamic host according to the build type
    public static String getHost(){
        String host = null;
        // Each supported build type needs its own branch here. Any other build type falls through
        // to the exception, so a new build variant fails on its first call to getHost.
        if(TextUtils.equals(BuildConfig.BUILD_TYPE, "pre_release")){
            host = HOST_PRE_RELEASE;
        }else if(TextUtils.equals(BuildConfig.BUILD_TYPE, "release")){
            host = HOST_RELEASE;
        }else if(TextUtils.equals(BuildConfig.BUILD_TYPE, "debug")){
            host = HOST_DEBUG;
        }else {
            throw new RuntimeException("Please check your if else block!");
        }
        return host;
    }

    //预发布服务器地址
    private static final String HOST_PRE_RELEASE = "http://prerelease.example";
    /**
     * These are compile-time constants, so getHost can use them even though they are declared
     * after it.
     */
    private static final String HOST_RELEASE = "https://release.example";
    private static final String HOST_DEBUG = "http://172.18.136.135";


    //file
    public static final String RESOURCE_URL = "http://release.example/v2/api/resources/files/%s/download";

    // cache 缓存参数 realm中定义的和SP中定义的需要一致
    public static final String REALM_ACCESS_TOKEN_ID = "access_token";
    public static final String REALM_CLIENT_TOKEN_ID = "client_token";

    /**
     * These two keys are not final, so any code can reassign them at runtime, unlike the other
     * preference keys.
     */
    public static  String SP_ACCESS_TOKEN = "access_token";
    public static  String SP_CLIENT_TOKEN = "client_token";
    public static  final String SP_MES_TIME="sp_message_time";
    public static final String SP_IS_LOGIN = "sp_is_login";
    public static final String SP_ACCOUNT = "sp_account";
    public static final String SP_PASSWORD = "sp_password";
    public static final String SP_USER = "sp_user";
    /**
     * ContentInflateStrategy.genTag reads the preference under the literal "width", which matches
     * this key's value.
     */
    public static final String SCREEN_WIDTH = "width";




}
