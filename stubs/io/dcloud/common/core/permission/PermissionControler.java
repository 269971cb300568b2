// Stand-in for uni-app's permission helper: asks Android for the permissions through the Activity;
// the answer comes back to the Activity, which the host forwards to its modules.
package io.dcloud.common.core.permission;

import android.app.Activity;

public class PermissionControler {
    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }
}
