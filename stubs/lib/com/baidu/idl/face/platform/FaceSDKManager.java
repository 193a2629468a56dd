// Stand-in for the Baidu face SDK's manager. The real one checks a licence with Baidu's servers;
// that check can't pass here, so this one always refuses and face detection never starts.
package com.baidu.idl.face.platform;

import android.content.Context;

public class FaceSDKManager {
    private static final FaceSDKManager INSTANCE = new FaceSDKManager();

    public static FaceSDKManager getInstance() {
        return INSTANCE;
    }

    /** Would send the licence to Baidu for checking; there is nothing to check it against here. */
    public void initialize(Context context, String licenseId, String licenseFileName) {
    }

    /** The licence check: it always refuses. */
    public boolean isLicenseValid() {
        return false;
    }
}
