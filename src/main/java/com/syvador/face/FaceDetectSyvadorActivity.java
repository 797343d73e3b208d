/*
 * Runs the SDK's face detection screen and returns its outcome to the Cordova callback that
 * FacePlugin left in FaceApplication. On creation it asks for camera access and initializes the
 * SDK with Config's license settings. When detection ends, success sends the captured images as
 * JSON and closes the screen, a timeout sends the message as an error and closes it, and any other
 * status leaves the screen open with no reply.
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
import com.baidu.idl.face.platform.ui.FaceDetectActivity;

import java.util.HashMap;

import org.apache.cordova.CallbackContext;
import org.json.JSONObject;

public class FaceDetectSyvadorActivity extends FaceDetectActivity {


    private DialogInterface mDefaultDialog;

    /**
     * Copied once when the activity object is built, so FaceApplication.callbackContext must be
     * set before the screen is started.
     */
    private CallbackContext callbackContext = FaceApplication.callbackContext;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The request does not wait for the user's answer, so the SDK is initialized below whether
        // or not camera access is granted.
        this.requestPermissions(99, Manifest.permission.CAMERA);

        initLib();
    }


    @Override
    public void onDetectCompletion(FaceStatusEnum status, String message, HashMap<String, String> base64ImageMap) {
        super.onDetectCompletion(status,message,base64ImageMap);
        // mIsCompletion comes from the SDK's base activity; images are sent only when it is set
        // and the status is OK.
        if (status == FaceStatusEnum.OK && mIsCompletion) {
            System.out.print("It's base64Imgae");
            System.out.print(base64ImageMap);
            // A JSONObject built from the map has one key per captured image, with its base64
            // string as the value.
            callbackContext.success(new JSONObject(base64ImageMap));
            this.finish();
        } else if (status == FaceStatusEnum.Error_DetectTimeout ||
                status == FaceStatusEnum.Error_LivenessTimeout ||
                status == FaceStatusEnum.Error_Timeout) {
            callbackContext.error(message);
            this.finish();
        }
    }

    @Override
    public void finish() {
        super.finish();
    }

    private void initLib() {
        FaceSDKManager.getInstance().initialize(FaceDetectSyvadorActivity.this,
                Config.licenseID,
                Config.licenseFileName
        );
    }

    /**
     * Writes fixed quality thresholds into the SDK's config and stores the config back in
     * FaceSDKManager.
     */
    private void setFaceConfig() {
        FaceConfig config = FaceSDKManager.getInstance().getFaceConfig();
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


    /**
     * 权限申请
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
                    if (this.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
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
