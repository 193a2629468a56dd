// Stand-in for the Baidu face SDK's manager. The real one checks a licence with Baidu's servers;
// that check can't pass here, so this one always refuses and face detection never starts.
package com.baidu.idl.face.platform;

import android.content.Context;

public class FaceSDKManager {
    private static final FaceSDKManager INSTANCE = new FaceSDKManager();

    private String licenseId;

    public static FaceSDKManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context, String licenseId, String licenseFileName) {
        this.licenseId = licenseId;
    }

    /** The licence check: it always refuses. */
    public boolean isLicenseValid() {
        return false;
    }
}
