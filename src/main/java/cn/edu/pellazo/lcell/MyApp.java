package cn.edu.pellazo.lcell;

import android.app.Application;
import android.content.Context;

import cn.edu.pellazo.lcell.config.Constants;
import cn.edu.pellazo.lcell.config.RealmMigrattion;
import cn.edu.pellazo.lcell.entity.User;
import cn.edu.pellazo.lcell.utils.Utils;

import com.facebook.stetho.Stetho;
import com.liulishuo.filedownloader.FileDownloader;

import io.realm.Realm;
import io.realm.RealmConfiguration;

public class MyApp extends Application {

    private static Context mContext;

    /**
     * The signed-in user. Restored from SP "sp_user" at start when "sp_is_login" is set, so
     * screens can read it before MainActivity has fetched the user again.
     */
    public static User mAppUser;

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = getApplicationContext();
        // Tokens, the account and downloads are kept in Realm (see UserPrefs)
        Realm.init(this);
        RealmConfiguration config = new RealmConfiguration.Builder()
                .schemaVersion(Constants.REALM_VERSION)
                .migration(new RealmMigrattion())
                .build();
        Realm.setDefaultConfiguration(config);
        FileDownloader.setup(this);
        Stetho.initializeWithDefaults(this);
        // 恢复已登录的用户
        if (Utils.isLogin(this)) {
            mAppUser = Utils.getUser(this);
        }
    }

    public static Context getAppContext() {
        return mContext;
    }
}
