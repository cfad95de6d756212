/*
 * Holds base URLs chosen by build type and an HTML head fragment for wrapping page content. init
 * sets both URLs from BuildConfig.BUILD_TYPE and must run before either is read; other build types
 * leave them unchanged, null at first.
 */
package cn.edu.pellazo.lcell.utils;

import cn.edu.pellazo.lcell.BuildConfig;

public class HtmlUtil {

    public static String baseUrl;
    public static String imagebaseUrl;

    public static void init(){
        if(BuildConfig.BUILD_TYPE.equals("debug")){
            baseUrl = "http://172.18.136.135/lcell/v0.3/";
        }else if(BuildConfig.BUILD_TYPE.equals("pre_release")){
            baseUrl = "http://preview.example/pre/";
        }else if(BuildConfig.BUILD_TYPE.equals("release")){
            baseUrl = "http://www.portal.example/";
        }


        if(BuildConfig.BUILD_TYPE.equals("debug")){
            imagebaseUrl = "http://172.18.136.135";
        }else if(BuildConfig.BUILD_TYPE.equals("pre_release")){
            imagebaseUrl = "http://preview.example";
        }else if(BuildConfig.BUILD_TYPE.equals("release")){
            imagebaseUrl = "http://www.portal.example";
        }
    }

    /**
     * Opening markup up to and including the body tag, with page content going after it; the
     * styles cap images and the body at the viewport width.
     */
    public static String sHead = "<html><head>" +
            "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, " +
            "minimum-scale=0.5, maximum-scale=2.0, user-scalable=yes\" />" +
            "<style>img{max-width:100% !important;height:80% !important;}</style>" +
            "<style>body{max-width:100% !important;}</style>" +
            "</head><body>";

}
