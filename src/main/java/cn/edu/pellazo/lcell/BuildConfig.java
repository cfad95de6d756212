package cn.edu.pellazo.lcell;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final String APPLICATION_ID = "cn.edu.pellazo.lcell";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 11;
  public static final String VERSION_NAME = "0.1.1";
  public static final String API_BASE_URL = "http://learning.example/v2/api/";
  public static final String APP_CLIENT = "YOUR_APP_CLIENT";
  public static final String APP_SECRET = "YOUR_APP_SECRET";
  public static final String AUDIO_HOST = "http://learning.example/v2/api";
  public static final String TOKEN_BASE_URL = "http://learning.example/v2/uc/";
  public static final String VERSION_TYPE = "release";
}
