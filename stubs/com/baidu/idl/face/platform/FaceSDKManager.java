package com.baidu.idl.face.platform;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for Baidu's face SDK: holds the one FaceConfig. Its licence check always refuses.
 */
public class FaceSDKManager {
    private static final FaceSDKManager INSTANCE = new FaceSDKManager();
    private FaceConfig faceConfig = new FaceConfig();

    public static FaceSDKManager getInstance() {
        return INSTANCE;
    }

    public FaceConfig getFaceConfig() {
        return faceConfig;
    }

    public void setFaceConfig(FaceConfig faceConfig) {
        this.faceConfig = faceConfig;
    }

    /**
     * Only logs here, ignoring the context; Baidu's SDK checks the licence file here.
     */
    public void initialize(Context context, String licenseID, String licenseFileName) {
        Log.w("FaceSDKManager", "licence " + licenseID + " (" + licenseFileName + ") refused by the SDK stand-in");
    }
}
