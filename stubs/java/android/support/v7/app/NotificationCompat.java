/*
 * Stand-in for appcompat-v7's android.support.v7.app.NotificationCompat, which the served support
 * library 28 no longer has: the same as support-compat's android.support.v4.app.NotificationCompat,
 * with its Builder under this name.
 */
package android.support.v7.app;

import android.content.Context;

public class NotificationCompat extends android.support.v4.app.NotificationCompat {

    public static class Builder extends android.support.v4.app.NotificationCompat.Builder {

        public Builder(Context context) {
            super(context);
        }
    }
}
