// Stand-in for uni-app's module instance, which the host app hands to each module: it gives the
// module the context (the app's Activity) that it runs in.
package io.dcloud.feature.uniapp;

import android.content.Context;

public class UniSDKInstance {
    private final Context context;

    public UniSDKInstance(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}
