package com.baidu.idl.face.platform.ui;

import android.app.Activity;

import com.baidu.idl.face.platform.FaceStatusEnum;

import java.util.HashMap;

/**
 * Stand-in for Baidu's face SDK detect screen: no camera; the device's result enters through
 * onDetectCompletion.
 */
public class FaceDetectActivity extends Activity {
    protected boolean mIsCompletion;

    public void onDetectCompletion(FaceStatusEnum status, String message, HashMap<String, String> base64ImageMap) {
        mIsCompletion = status == FaceStatusEnum.OK;
    }
}
