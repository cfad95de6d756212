/*
 * Wraps image URLs for Glide so that requests carry an Authorization header, and adapts Glide to
 * the banner library's image loader.
 */
package cn.edu.pellazo.lcell.utils;

import android.content.Context;
import android.widget.ImageView;

import cn.edu.pellazo.common.utils.SPUtil;
import cn.edu.pellazo.lcell.MyApp;
import cn.edu.pellazo.lcell.R;
import cn.edu.pellazo.lcell.account.AccessTokenEntity;
import cn.edu.pellazo.lcell.config.Constants;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.Headers;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class GlideUtils {
    public static GlideUrl glideUrl(String urlStr) {
        // Headers is an interface that Glide queries when it fetches, so the token is read at
        // request time, not when the GlideUrl is built.
        GlideUrl glideUrl = new GlideUrl(urlStr, new Headers() {
            @Override
            public Map<String, String> getHeaders() {
                String tokenStr;
                // A logged-in user sends the access token, otherwise the client token is sent; the
                // chosen key is expected to hold a token JSON.
                if (Utils.isLogin(MyApp.getAppContext()))
                    tokenStr = (String) SPUtil.get(MyApp.getAppContext(), Constants.SP_ACCESS_TOKEN, "");
                else
                    tokenStr = (String) SPUtil.get(MyApp.getAppContext(), Constants.SP_CLIENT_TOKEN, "");
                final AccessTokenEntity token = new Gson().fromJson(tokenStr, AccessTokenEntity.class);
                Map<String, String> header = new HashMap<>();
                header.put("Authorization", token.getTokenType() + " " + token.getAccessToken());
                return header;
            }
        });
        return glideUrl;
    }

    /**
     * Banner image loader that loads each path through glideUrl, so banner images also carry the
     * token, and falls back to default_image on error; the path must be a String.
     */
    public static class GlideImageLoaderUtil extends com.youth.banner.loader.ImageLoader {

        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            String urlStr = (String)path;
            Glide.with(context)
                    .load(GlideUtils.glideUrl(urlStr))
                    .error(R.drawable.default_image)
                    .into(imageView);
        }
    }
}
