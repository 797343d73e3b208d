package com.baidu.idl.face.platform.ui;

import android.app.Activity;

import com.baidu.idl.face.platform.FaceStatusEnum;

import java.util.HashMap;

/**
 * Stand-in for Baidu's face SDK liveness screen: no camera; the device's result enters through
 * onLivenessCompletion.
 */
public class FaceLivenessActivity extends Activity {
    protected boolean mIsCompletion;

    public void onLivenessCompletion(FaceStatusEnum status, String message, HashMap<String, String> base64ImageMap) {
        mIsCompletion = status == FaceStatusEnum.OK;
    }
}
