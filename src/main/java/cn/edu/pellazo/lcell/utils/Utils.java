/*
 * Gathers static helpers: digit-wise Chinese numerals, MD5 hex hashing, styled text built with
 * spans, permission requests, keyboard hiding, network checks, and reads of the logged-in user and
 * access token. The user is stored as JSON under the "sp_user" key through SPUtil and parsed with
 * Gson on each call, so no cached copy needs to be kept in sync. The span builders compute
 * character offsets from the strings they assemble, so their text layout and span ranges must
 * change together.
 */
package cn.edu.pellazo.lcell.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import cn.edu.pellazo.common.utils.SPUtil;
import cn.edu.pellazo.lcell.MyApp;
import cn.edu.pellazo.lcell.R;
import cn.edu.pellazo.lcell.account.AccessTokenEntity;
import cn.edu.pellazo.lcell.account.UserPrefs;
import cn.edu.pellazo.lcell.entity.User;

import com.google.gson.Gson;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Utils {

    public Utils() {
    }

    public static final String[] UPPER = {"〇", "一", "二", "三", "四", "五", "六", "七", "八", "九", "十"};

    /**
     * @param value 数字
     */
    public static String num2Upper(int value) {

        // Converts digit by digit rather than as a spoken number: 25 appends 五 then 二 and reverses
        // to 二五, and 10 gives 一〇. Zero or negative input skips the loop and returns "".
        StringBuilder sb = new StringBuilder();
        while (value > 0) {
            sb.append(UPPER[value % 10]);
            value /= 10;
        }
        return sb.reverse().toString();
    }

    //android6.0+ 获取动态权限 boolean true 获取到了权限 false 没有获取到
    public static boolean autoObtainCameraPermission(Activity activity) {

        // Returns false when either the camera or the storage permission is missing, after asking
        // for both with request code 1. The user's answer arrives later through the activity's
        // onRequestPermissionsResult, so false does not mean the user refused.
        boolean isGrant = true;
        //android6.0以后可以对权限进行管理("android.permission.CAMERA")
        int permission = ContextCompat.checkSelfPermission(activity,
                Manifest.permission.CAMERA);
        int permission1 = ContextCompat.checkSelfPermission(activity,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        if (permission != PackageManager.PERMISSION_GRANTED || permission1 != PackageManager.PERMISSION_GRANTED) {//缺少权限，进行权限申请
            isGrant = false;
            ActivityCompat.requestPermissions(activity, new String[]{
                    Manifest.permission.CAMERA,Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
        }
        return isGrant;
    }

    /**
     * 隐藏软键盘
     */
    public static void hideKeyBorad(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the decor view's window token, so it works whichever view currently has focus.
        imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
    }

    public static String md5(String string) {
        if (TextUtils.isEmpty(string)) {
            return "";
        }
        MessageDigest md5 = null;
        String result = "";
        try {
            md5 = MessageDigest.getInstance("MD5");
            // getBytes() uses the platform default charset, so non-ASCII input is hashed in that
            // encoding.
            byte[] bytes = md5.digest(string.getBytes());
            for (byte b : bytes) {
                // b & 0xff turns the signed byte into 0–255; a one-digit result such as "a" for 10
                // is padded to "0a", so a successful hash is 32 lowercase hex digits.
                String temp = Integer.toHexString(b & 0xff);
                if (temp.length() == 1) {
                    temp = "0" + temp;
                }
                result += temp;
            }
        } catch (NoSuchAlgorithmException e) {
            // The exception is thrown before any digits are appended, so this path returns "".
            e.printStackTrace();
        }
        return result;
    }

    public static SpannableStringBuilder appendTypeTag(Context context, String title, String content) {
        SpannableStringBuilder ss ;
        // Titles over 24 characters are cut to their first 24, with no ellipsis; title and content
        // must be non-null.
        if(title.length()>24){
            title=title.substring(0,24);
        }
        // the tag icon replaces the "t" placed right after the title
        int icStart = title.length();
        title = title+"t"+content;
        ss = new SpannableStringBuilder(title);
        ImageSpan imageSpan = new ImageSpan(context, R.drawable.ic_tag);
        ss.setSpan(imageSpan, icStart, icStart + 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        ForegroundColorSpan protocolColor = new ForegroundColorSpan(Color.parseColor("#999999"));
        // Example: title "abc" and content "xy" build "abctxy". The icon covers index 3, and the
        // grey 12dp spans cover indices 4–6, which is exactly the content.
        ss.setSpan(protocolColor, title.length() - content.length(), title.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        ss.setSpan(new AbsoluteSizeSpan(12, true), title.length() - content.length(), title.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        return ss;
    }
    public static SpannableStringBuilder appendUserName(String title,User FromUser,User ToUser) {
        SpannableStringBuilder ss ;
        StringBuilder sb = new StringBuilder();
        sb.append(getUserName(FromUser));
        if (ToUser!=null)
            sb.append("回复").append(getUserName(ToUser));
        sb.append(":");
        sb.append(title);

        ss = new SpannableStringBuilder(sb.toString());
        // With a reply target, the first blue span stops before 回复; without one, it takes one more
        // character to include the colon. Example: Ann replying to Bob builds "Ann回复Bob:…", blue
        // 0–3 and 5–8, where +2 skips 回复; Ann alone builds "Ann:…", blue 0–4.
        int toStart=ToUser!=null ? getUserName(FromUser).length() :getUserName(FromUser).length()+1 ;
        ss.setSpan(new ForegroundColorSpan(Color.parseColor("#4990E2")), 0, toStart, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        if (ToUser!=null)
        ss.setSpan(new ForegroundColorSpan(Color.parseColor("#4990E2")), toStart+2, toStart+2+getUserName(ToUser).length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        return ss;
    }
    public static String getUserAgent(){
        // Gives "(<manufacturer>/<model>) Android/<release>" from the Build fields.
        String model = "(" + Build.MANUFACTURER + "/" + Build.MODEL + ")" ;
        String vision = "Android/" + Build.VERSION.RELEASE ;
        return model+" "+vision;
    }

    public static User getUser(Context context){
        // An empty stored string means no user and gives null; otherwise the JSON is parsed again
        // on each call.
        String userStr = (String) SPUtil.get(context,"sp_user","");
        return TextUtils.isEmpty(userStr) ? null:new Gson().fromJson(userStr,User.class);
    }
    public static String getUserId(Context context){
        // getUser runs twice, so preferences are read and parsed twice; "" is returned when no
        // user is stored.
        return getUser(context)== null ? "" :getUser(context).getId();
    }
    public static String getUserId() {
        return getUser(MyApp.getAppContext()) == null ? "" :getUser(MyApp.getAppContext()).getId();
    }
    public static boolean isLogin(Context context){
        // Reads a separate login flag, not the stored user, so it does not depend on getUser.
        return (boolean) SPUtil.get(context,"sp_is_login",false);
    }

    public static String getUserName(User user){
        // Each later check overwrites the earlier one, so the nickname wins over the phone and the
        // phone over the email. 佚名 stays only when the user or all three fields are null; empty
        // strings still count as set.
        String str="佚名";
        if(user!=null){
            if(user.getEmail()!=null)
                str=user.getEmail();
            if(user.getPhone()!=null)
                str=user.getPhone();
            if(user.getNickname()!=null)
                str =user.getNickname() ;
        }
        return str;
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null) {
            NetworkInfo info = connectivity.getActiveNetworkInfo();
            // The network counts as available only when it is both connected and in the CONNECTED
            // state.
            if (info != null && info.isConnected()
                    && info.getState() == NetworkInfo.State.CONNECTED) {
                return true;
            }
        }
        return false;
    }

    public static boolean isWifi(Context mContext) {
        ConnectivityManager connectivityManager = (ConnectivityManager) mContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Checks only the network type, not whether that network is connected.
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetInfo != null
                && activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            return true;
        }
        return false;
    }
    public static void hideSoftKeyboard(Context context, EditText editText){
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if(imm.isActive()){
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    public static String getLoginUserId(Context context){
        String str = (String) SPUtil.get(context,"sp_user","");
        // Unlike getUser, an empty string goes straight to Gson, which returns null for empty
        // input, so the result is "" here too.
        User user=new Gson().fromJson(str,User.class);
        return user ==null ? "" : user.getId();
    }

    public static String nameStr(String text,int len){
        if (text ==null) return "";

        StringBuilder keywordsStr=new StringBuilder("");
        // Example: ("abcdef", 3) gives "abc..."; a text of exactly len characters is kept whole,
        // and null gives "".
        if(text.length()>len){
            keywordsStr.append(text.substring(0,len));
            keywordsStr.append("...");
        }else{
            keywordsStr.append(text);
        }
        return keywordsStr.toString();
    }

    public static String getImageBaseUrl(){
        String imageBaseUrl="";
        // Each test compares two string literals, so only the "release" branch holds and that
        // branch's base URL is always returned.
        if(TextUtils.equals("release","debug")){
            imageBaseUrl="http://172.18.136.135";
        }else if(TextUtils.equals("release","pre_release")){
            imageBaseUrl="http://app.example";
        }else if(TextUtils.equals("release","release")){
            imageBaseUrl="https://app.example/v2";
        }
        return imageBaseUrl;
    }

    public static String getAuthorizationStr(){
        AccessTokenEntity accessTokenEntity = UserPrefs.getInstance().getAccessToken();
        String Str="";
        // Without a stored token the result is ""; otherwise it is "<tokenType> <accessToken>"
        // joined by one space.
        if(accessTokenEntity==null){
            return Str;
        }else{
            return accessTokenEntity.getTokenType()+" "+accessTokenEntity.getAccessToken();
        }
    }

}
