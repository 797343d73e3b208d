/*
 * Shared static state: FacePlugin writes the liveness action list, the random flag and the pending
 * Cordova callback, and the two screens read them when created.
 */
package com.syvador.face;

import android.app.Application;

import com.baidu.idl.face.platform.LivenessTypeEnum;

import java.util.ArrayList;
import java.util.List;

import org.apache.cordova.CallbackContext;

public class FaceApplication extends Application {
    public static List<LivenessTypeEnum> livenessList = new ArrayList<LivenessTypeEnum>();
    public static boolean isLivenessRandom = false;
    public static CallbackContext callbackContext;
}
