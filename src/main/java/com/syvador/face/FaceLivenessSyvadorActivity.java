/*
 * Runs the SDK's action-based liveness screen and returns its outcome to the Cordova callback that
 * FacePlugin left in FaceApplication. On creation it first fills in a default action list if none
 * is configured, then asks for camera access and initializes the SDK with Config's license
 * settings. On completion, an OK result sends the captured images as JSON and a timeout sends the
 * message as an error; both close the screen. Any other status gives no reply and leaves the
 * screen open.
 */
package com.syvador.face;

import android.Manifest;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import com.baidu.idl.face.platform.FaceConfig;
import com.baidu.idl.face.platform.FaceSDKManager;
import com.baidu.idl.face.platform.FaceStatusEnum;
import com.baidu.idl.face.platform.LivenessTypeEnum;
import com.baidu.idl.face.platform.ui.FaceLivenessActivity;

import java.util.HashMap;

import org.apache.cordova.CallbackContext;
import org.json.JSONObject;

public class FaceLivenessSyvadorActivity extends FaceLivenessActivity {

    private DialogInterface mDefaultDialog;

    /**
     * Copied when the activity object is built, so FacePlugin must store the callback before
     * starting this screen.
     */
    private CallbackContext callbackContext = FaceApplication.callbackContext;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // An empty shared list, whether never set or set to nothing by setLivenessConfig, is
        // refilled with all seven actions in this order, and random order is turned off.
        if(FaceApplication.livenessList.size() == 0) {
            FaceApplication.livenessList.clear();
            FaceApplication.livenessList.add(LivenessTypeEnum.Eye);
            FaceApplication.livenessList.add(LivenessTypeEnum.Mouth);
            FaceApplication.livenessList.add(LivenessTypeEnum.HeadUp);
            FaceApplication.livenessList.add(LivenessTypeEnum.HeadDown);
            FaceApplication.livenessList.add(LivenessTypeEnum.HeadLeft);
            FaceApplication.livenessList.add(LivenessTypeEnum.HeadRight);
            FaceApplication.livenessList.add(LivenessTypeEnum.HeadLeftOrRight);
            FaceApplication.isLivenessRandom = false;
        }

        // The request does not block, so initLib runs whether or not camera access is granted.
        this.requestPermissions(99, Manifest.permission.CAMERA);

        initLib();
    }

    @Override
    public void onLivenessCompletion(FaceStatusEnum status, String message, HashMap<String, String> base64ImageMap) {
        super.onLivenessCompletion(status, message, base64ImageMap);

        // Images are sent only when the status is OK and the SDK base class has set mIsCompletion;
        // the JSON keys are the map's image names.
        if (status == FaceStatusEnum.OK && mIsCompletion) {
            callbackContext.success(new JSONObject(base64ImageMap));
            this.finish();
        } else if (status == FaceStatusEnum.Error_DetectTimeout ||
                status == FaceStatusEnum.Error_LivenessTimeout ||
                status == FaceStatusEnum.Error_Timeout) {
            callbackContext.error(message);
            this.finish();

        }
    }

    private void initLib() {
        FaceSDKManager.getInstance().initialize(FaceLivenessSyvadorActivity.this,
                Config.licenseID,
                Config.licenseFileName
        );
    }

    /**
     * Pushes the shared action list, the random flag and fixed quality thresholds into the SDK
     * config, then stores it in FaceSDKManager.
     */
    private void setFaceConfig() {
        FaceConfig config = FaceSDKManager.getInstance().getFaceConfig();
        //动作活体检测数值设置
        // 设置活体动作
        config.setLivenessTypeList(FaceApplication.livenessList);
        // 设置动作活体是否随机
        config.setLivenessRandom(FaceApplication.isLivenessRandom);

        //RGB检测数值设置
        // 设置模糊度阈值
        config.setBlurnessValue(0.5f);
        // 设置最小光照阈值
        config.setBrightnessValue(40f);
        // 设置图像裁剪尺寸
        config.setCropFaceValue(400);
        // 设置俯仰角阈值
        config.setHeadPitchValue(10);
        // 设置翻滚角阈值
        config.setHeadRollValue(10);
        // 设置偏航角阈值
        config.setHeadYawValue(10);
        // 设置最小人脸阈值
        config.setMinFaceSize(200);
        //设置非人脸阈值
        config.setNotFaceValue(0.6f);
        //设置人脸遮挡阈值
        config.setOcclusionValue(0.5f);
        //设置是否进行质量检测
        config.setCheckFaceQuality(true);
        //设置解码线程数
        config.setFaceDecodeNumberOfThreads(2);

        FaceSDKManager.getInstance().setFaceConfig(config);
    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * 申请权限
     *
     * @param requestCode
     * @param permission
     */
    public void requestPermissions(int requestCode, String permission) {
        // A null or empty name does nothing; below API 23 no runtime request is made, and any
        // exception is printed and ignored.
        if (permission != null && permission.length() > 0) {
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (checkSelfPermission(permission)
                            != PackageManager.PERMISSION_GRANTED) {
                        shouldShowRequestPermissionRationale(permission);
                        requestPermissions(new String[]{permission}, requestCode);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
