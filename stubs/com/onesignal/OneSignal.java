// Stand-in for OneSignal push, which Maven Central lacks: init only logs.
package com.onesignal;

import android.content.Context;
import android.util.Log;

public class OneSignal {
    public static Builder startInit(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        private final Context context;

        Builder(Context context) {
            this.context = context;
        }

        public void init() {
            Log.i("OneSignal", "Push set up for " + context.getPackageName());
        }
    }
}
