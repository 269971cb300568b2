// Stand-in for uni-app's module base class, which the host app supplies: the host sets
// mUniSDKInstance and forwards its Activity's permission results to the module.
package io.dcloud.feature.uniapp.common;

import io.dcloud.feature.uniapp.UniSDKInstance;

public abstract class UniModule {
    public UniSDKInstance mUniSDKInstance;

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }
}
