/*
 * Loads images into views through Glide using the application context with placeholder drawables,
 * and fetches raw image bytes over HTTP. The instance methods differ only in source type, target
 * type and placeholder; the static pair getImage and readInputStream download a URL into a byte
 * array.
 */
package cn.edu.pellazo.lcell.utils;

import android.view.View;
import android.widget.ImageView;

import cn.edu.pellazo.lcell.MyApp;
import cn.edu.pellazo.lcell.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.model.GlideUrl;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ImageLoader {

    private static ImageLoader mImageLoader;

    private ImageLoader(){}

    public static ImageLoader getInstance() {
        if (mImageLoader == null) {
            mImageLoader = new ImageLoader();
        }
        return mImageLoader;
    }



    /**
     * Because the application context is used, these requests are not tied to an activity's
     * lifecycle.
     */
    public void load(ImageView imageView, String urlStr) {
        Glide.with(MyApp.getAppContext()).
                load(urlStr).placeholder(R.drawable.default_image).centerCrop().into(imageView);
    }

    public void load(ImageView imageView, GlideUrl url) {
        Glide.with(MyApp.getAppContext()).
                load(url).placeholder(R.drawable.default_image).centerCrop().into(imageView);
    }

    public void load(ImageView imageView, int sourceId){
        Glide.with(MyApp.getAppContext()).
                load(sourceId).placeholder(R.drawable.default_image).centerCrop().into(imageView);
    }

    /**
     * A View that is not an ImageView is ignored without error.
     */
    public void load(View imageView, int sourceId) {
        if (imageView instanceof  ImageView) {
            Glide.with(MyApp.getAppContext()).
                    load(sourceId).placeholder(R.drawable.default_image).centerCrop().into((ImageView) imageView);
        }
    }

    public void load(View imageView, String imgPath){

        if(imageView instanceof ImageView){
            Glide.with(MyApp.getAppContext()).
                    load(imgPath).placeholder(R.drawable.default_image).centerCrop().into((ImageView) imageView);
        }

    }

    /**
     * Circle views skip Glide's transition animation and are not center-cropped; the URL form
     * shows default_portrait while loading, and the resource form shows default_image.
     */
    public void load(CircleImageView imageView, String url) {
        Glide.with(MyApp.getAppContext()).
                load(url).placeholder(R.drawable.default_portrait).dontAnimate().into(imageView);
    }

    public void load(CircleImageView imageView, int url) {
        Glide.with(MyApp.getAppContext()).
                load(url).placeholder(R.drawable.default_image).dontAnimate().into(imageView);
    }


    /**
     * 通过传过来的地址获取到byte型数据的圖片
     */
    public static byte[] getImage(String path) throws IOException {
        // This is a blocking network call, so on Android it has to run off the main thread. The
        // 5-second read timeout covers waits between reads, not connecting.
        URL url = new URL(path);// 拼凑URL地址
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();// 打开连接
        try {
            conn.setRequestMethod("GET");// 设置是POST还是GET方式获取服务器数据
            conn.setReadTimeout(5 * 1000);
            InputStream inputStream = conn.getInputStream();// 通过输入流获取发送返回的数据
            try {
                byte[] data = readInputStream(inputStream);// 得到图片的二进制数据
                return data;
            } finally {
                // The stream is closed and the connection disconnected in finally blocks, so both
                // are released even when reading throws.
                inputStream.close();
            }
        } finally {
            conn.disconnect();
        }
    }

    /**
     * 读取流的数据
     */
    public static byte[] readInputStream(InputStream inputStream)
            throws IOException {
        // Reads in 1024-byte chunks until read returns -1, copying only the len bytes filled each
        // time; the input stream is left open for the caller to close.
        byte[] buffer = new byte[1024];
        int len = 0;
        ByteArrayOutputStream bos = new ByteArrayOutputStream();// 定义一个字节数组输出流对象
        while ((len = inputStream.read(buffer)) != -1) {
            bos.write(buffer, 0, len); // 通过一个字节输出流对象，将输入流的数据写进去
        }
        bos.close();
        return bos.toByteArray(); // 返回一个二进制数据
    }

}
