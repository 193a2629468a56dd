// Stand-in for the Baidu face SDK's liveness screen (camera preview + face detection by the SDK,
// which can't be had here). It asks the SDK's licence check first; that check always refuses, so
// the screen says so and detection never starts.
package com.baidu.idl.face.platform.ui;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import com.baidu.idl.face.platform.FaceSDKManager;
import com.baidu.idl.face.platform.FaceStatusEnum;

import java.util.HashMap;

public class FaceLivenessActivity extends Activity {
    protected TextView tipsView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tipsView = new TextView(this);
        tipsView.setGravity(Gravity.CENTER);
        tipsView.setTextColor(Color.WHITE);
        tipsView.setBackgroundColor(Color.BLACK);
        setContentView(tipsView);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!FaceSDKManager.getInstance().isLicenseValid()) {
            tipsView.setText("人脸识别授权校验失败，无法开始采集");
        }
    }

    @Override
    protected void onPause() {
        stopPreview();
        super.onPause();
    }

    /** Called with the result of a detection run; shows the status. */
    public void onLivenessCompletion(FaceStatusEnum status, String message,
                                     HashMap<String, String> base64ImageCropMap) {
        if (message != null) {
            tipsView.setText(message);
        }
    }

    /** No camera preview runs without a licence, so there is nothing to stop. */
    public void stopPreview() {
    }
}
