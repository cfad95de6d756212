/*
 * Builds Retrofit service proxies over OkHttp in three kinds: for a signed-in user, for the app
 * client with no user, and for the token endpoint. createApi picks between the first two by
 * whether UserPrefs holds an account. Every client starts from initOkHttpBuilder, which adds a
 * shared disk cache, logging, Stetho, timeouts and TLS with the platform's default trust. The API
 * clients stamp the stored token onto each request. On a 401 their authenticator fetches a new
 * token through createService4Token, saves it to UserPrefs and retries the request once with the
 * new header.
 */
package cn.edu.pellazo.lcell.network;

import android.os.Build;
import android.util.Base64;
import android.util.Log;

import cn.edu.pellazo.lcell.BuildConfig;
import cn.edu.pellazo.lcell.MyApp;
import cn.edu.pellazo.lcell.account.AccessTokenEntity;
import cn.edu.pellazo.lcell.account.Account;
import cn.edu.pellazo.lcell.account.UserPrefs;

import com.facebook.stetho.okhttp3.StethoInterceptor;

import java.io.File;
import java.io.IOException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.concurrent.TimeUnit;

import javax.annotation.Nullable;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import okhttp3.Authenticator;
import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Route;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The retrofit client.
 */
public class RetrofitClient {

    /**
     * Log tag for this class; the shown code logs under "httpInfo" and "mylog" instead.
     */
    private static final String TAG = "RetrofitClient";

    /**
     * Single disk cache shared by every client built here.
     */
    private static Cache httpCache;


    public RetrofitClient() {
        // Only static factories are meant to be used, so any instantiation fails at once.
        throw new UnsupportedOperationException("cannot be  instantiated");
    }

    public static <T> T createApi(Class<T> clazz) {
        // A null account means nobody is signed in, so the client-credential token is used instead
        // of a user token.
        if (UserPrefs.getInstance().getAccount() != null) {
            return createAccessApi(clazz);
        } else {
            return createClientApi(clazz);
        }
    }

    public static <T> T createAccessApi(Class<T> clazz) {
        // The token is read once here and held by the interceptor for the life of the returned
        // service.
        AccessTokenEntity accessToken = UserPrefs.getInstance().getAccessToken();
        // The interceptor sends the stored token up front; the authenticator only runs after the
        // server answers 401.
        OkHttpClient okHttpClient = initOkHttpBuilder()
                .authenticator(new RefreshAuthenticator())
                .addInterceptor(new Authorization(accessToken))
                .build();


        // The RxJava adapter lets service methods return Observable as well as Call, and Gson
        // converts JSON bodies both ways.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(BuildConfig.API_BASE_URL)
                .client(okHttpClient)
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        return retrofit.create(clazz);
    }

    public static <T> T createClientApi(Class<T> clazz) {

        // If no client token is stored this is null, and the interceptor then sends an
        // Authorization value of a single space.
        AccessTokenEntity clientToken = UserPrefs.getInstance().getClientToken();
        OkHttpClient okHttpClient = initOkHttpBuilder()
                .addInterceptor(new Authorization(clientToken))
                .authenticator(new RefreshAuthenticatorClient()).
                        build();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(BuildConfig.API_BASE_URL)
                .client(okHttpClient)
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        return retrofit.create(clazz);
    }

    /**
     * The token client has no authenticator, so a 401 from the token endpoint goes back to the
     * caller instead of starting another refresh. This is what keeps the refresh authenticators
     * from calling themselves.
     */
    public static <T> T createService4Token(Class<T> clazz) {
        OkHttpClient okHttpClient = initOkHttpBuilder().addInterceptor(new TokenAuthorization()).build();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(BuildConfig.TOKEN_BASE_URL)
                .client(okHttpClient)
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        return retrofit.create(clazz);
    }

    /**
     * Returns a new builder on each call so callers can add their own interceptor and
     * authenticator; only the Cache object is shared between clients.
     */
    private static OkHttpClient.Builder initOkHttpBuilder() {
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(
                message -> Log.d("httpInfo",message)
                );
        // Headers and bodies carry credentials and tokens, so only request lines are logged
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);
        // Every call shares one Cache over the "HttpCache" directory; the lock keeps two
        // threads from building it at the same moment.
        synchronized (RetrofitClient.class){
            if (httpCache == null) {
                // Size limit is 1024 × 1024 × 10 = 10,485,760 bytes, kept under the app's cache
                // directory.
                httpCache = new Cache(
                        new File(MyApp.getAppContext().getCacheDir(), "HttpCache"),
                        1024 * 1024 * 10);
            }
            Cache cache = httpCache;

            // Stetho is a network interceptor, so it sees the request as actually sent, after the
            // cache and redirects. Connect times out after 30 s; reads and writes time out after
            // 20 s each.
            OkHttpClient.Builder okHttpBuilder =  new OkHttpClient.Builder()
                    .cache(cache)
                    .addInterceptor(loggingInterceptor)
                    .addNetworkInterceptor(new StethoInterceptor())
                    .retryOnConnectionFailure(true)
                    .connectTimeout(30L, TimeUnit.SECONDS)
                    .writeTimeout(20, TimeUnit.SECONDS)
                    .readTimeout(20, TimeUnit.SECONDS);
            try {
                okHttpBuilder = okHttpBuilder.sslSocketFactory(getSSLSocketFactory());

            } catch (Exception e) {
                // If the TLS setup throws, the builder is returned without a custom socket factory
                // and OkHttp uses its own default TLS.
                e.printStackTrace();
            }
            return okHttpBuilder;
        }
    }

    /**
     * Produces a value of the form "(manufacturer/model) Android/release", taken from the device's
     * Build fields.
     */
    private static String getUserAgent(){
        StringBuilder sb = new StringBuilder();
        sb.append("(").append(android.os.Build.MANUFACTURER).append("/")
                .append(android.os.Build.MODEL).append(")");

        sb.append(" Android/").append(Build.VERSION.RELEASE);
        return String.valueOf(sb);
    }

    public static javax.net.ssl.SSLSocketFactory getSSLSocketFactory()
            throws Exception {
        // Use the platform's default trust managers so server certificates are verified
        TrustManagerFactory trustManagerFactory =
                TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // A null KeyStore makes the factory load the system's default trusted certificates.
        trustManagerFactory.init((KeyStore) null);

        final SSLContext sslContext = SSLContext.getInstance("TLS");
        // Null key managers mean no client certificate is presented.
        sslContext.init(null, trustManagerFactory.getTrustManagers(), new SecureRandom());

        return sslContext.getSocketFactory();
    }

    /**
     * Application interceptor that sets the Authorization and User-Agent headers on each request.
     * header() replaces any existing value, and the method and body are copied through unchanged.
     */
    private static class Authorization implements Interceptor {

        private AccessTokenEntity token;

        Authorization(AccessTokenEntity token) {
            this.token = token;
        }

        @Override
        public Response intercept(Chain chain) throws IOException {
            Request original = chain.request();

            // Empty defaults stand when the token is null, giving the header value " ".
            String tokenType = "";
            String accessToken = "";
            if (token != null) {
                tokenType = token.getTokenType();
                accessToken = token.getAccessToken();
            }

            Request.Builder builder = original.newBuilder()
                    .header("Authorization", tokenType + " " + accessToken)
                    .header("User-Agent", getUserAgent())
                    .method(original.method(), original.body());

            Log.i("mylog", "intercept: " + tokenType);

            Request request = builder.build();
            return chain.proceed(request);
        }

    }

    /**
     * Runs on OkHttp's call thread after a 401 and logs in again with the stored username and
     * password under the "password" grant. It blocks on execute(). It expects UserPrefs to hold an
     * account. Any other status, or a failed refresh, returns null, which makes OkHttp stop and
     * hand the 401 to the caller.
     */
    private static class RefreshAuthenticator implements Authenticator {
        @Nullable
        @Override
        public Request authenticate(Route route, Response response) throws IOException {
            if (response.code() == 401) {
                Account account = UserPrefs.getInstance().getAccount();
                Call<AccessTokenEntity> refresh_token = createService4Token(TokenApi.class)
                        .getAccessToken(account.getUsername(), account.getPassword(), "password");
                retrofit2.Response<AccessTokenEntity> refreshResponse = refresh_token.execute();
                if (refreshResponse.isSuccessful()) {
                    AccessTokenEntity tokenEntity = refreshResponse.body();
                    UserPrefs.getInstance().saveAccessToken(tokenEntity);
                    // Copies the failed request and swaps in the new token. OkHttp then sends this
                    // copy as the retry.
                    return response.request().newBuilder().header("Authorization",
                            tokenEntity.getTokenType() + " " + tokenEntity.getAccessToken()).build();
                }
            }
            return null;
        }
    }

    /**
     * Same flow as RefreshAuthenticator, but it asks for a "client_credentials" token and stores
     * it as the client token. It needs no account.
     */
    private static class RefreshAuthenticatorClient implements Authenticator {
        @Nullable
        @Override
        public Request authenticate(Route route, Response response) throws IOException {
            if (response.code() == 401) {
                Call<AccessTokenEntity> refresh_token = createService4Token(TokenApi.class)
                        .getClientToken("client_credentials");
                retrofit2.Response<AccessTokenEntity> refreshResponse = refresh_token.execute();
                if (refreshResponse.isSuccessful()) {
                    AccessTokenEntity tokenEntity = refreshResponse.body();
                    UserPrefs.getInstance().saveClientToken(tokenEntity);
                    return response.request().newBuilder().header("Authorization",
                            tokenEntity.getTokenType() + " " + tokenEntity.getAccessToken()).build();
                }
            }
            return null;
        }
    }

    /**
     * Adds HTTP Basic authentication for the token endpoint instead of a bearer token.
     */
    private static class TokenAuthorization implements Interceptor {
        TokenAuthorization() {
        }

        @Override
        public Response intercept(Chain chain) throws IOException {
            String auth = "CLIENT_ID:CLIENT_SECRET";
            // NO_WRAP keeps Base64 from adding line breaks, which are not allowed inside a header
            // value.
            String encode = Base64.encodeToString(auth.getBytes(), Base64.NO_WRAP);
            Request original = chain.request();
            Request.Builder builder = original.newBuilder()
                    .header("Authorization", "Basic " + encode)
                    .header("User-Agent", getUserAgent())
                    .method(original.method(), original.body());
            Request request = builder.build();
            return chain.proceed(request);
        }
    }
}
