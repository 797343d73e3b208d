/*
 * Bridges Cordova calls to the face SDK: execute dispatches on the action name with the first
 * argument as a string, and each handler answers through the given callback. goFaceActivity stores
 * the callback in FaceApplication and starts the detect or liveness screen, which replies when it
 * finishes. The liveness and environment handlers read or overwrite the SDK's shared FaceConfig,
 * and each setter ends by calling its getter, so the reply shows the stored values. Liveness
 * actions also go into FaceApplication's static list and flag, which the liveness screen checks
 * when it is created.
 */
package com.syvador.face;

import android.app.Activity;
import android.content.Intent;

import com.baidu.idl.face.platform.FaceConfig;
import com.baidu.idl.face.platform.FaceSDKManager;
import com.baidu.idl.face.platform.LivenessTypeEnum;

import java.util.ArrayList;
import java.util.List;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FacePlugin extends CordovaPlugin {
    /**
     * These boxed flags stay null until a setLivenessConfig call parses its JSON; while
     * livenessRandom is null, goFaceActivity draws random actions.
     */
    Boolean eye;
    Boolean headDown;
    Boolean headLeft;
    Boolean headLeftOrRight;
    Boolean headRight;
    Boolean headUp;
    Boolean mouth;
    Boolean livenessRandom;
    /**
     * Replaced with the current callback at the start of every execute call.
     */
    private CallbackContext callback;
    /**
     * The host activity, taken once in pluginInitialize, serves as the Intent context for
     * launching the screens.
     */
    private Activity activity;

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext)
            throws JSONException {
        this.callback = callbackContext;
        // This runs for every action, so a call with no arguments throws JSONException before any
        // dispatch.
        String data = args.getString(0);
        if (action.equals("test")) {
            test(data, callbackContext);
            return true;
        } else if (action.equals("goFaceActivity")) {
            goFaceActivity(data, callbackContext);
            return true;
        } else if (action.equals("getLivenessConfig")) {
            getLivenessConfig(data, callbackContext);
        } else if (action.equals("setLivenessConfig")) {
            setLivenessConfig(data, callbackContext);
        } else if (action.equals("getEnvironmentConfig")) {
            getEnvironmentConfig(data, callbackContext);
        } else if (action.equals("setEnvironmentConfig")) {
            setEnvironmentConfig(data, callbackContext);
        }
        // Only test and goFaceActivity return true; the four config actions answer through the
        // callback and still reach this false, as does an unknown action name.
        return false;
    }

    @Override
    protected void pluginInitialize() {
        super.pluginInitialize();
        if (activity == null) {
            this.activity = this.cordova.getActivity();
        }
    }

    private void test(String message, CallbackContext callbackContext) {
        if (message != null && message.length() > 0) {
            callbackContext.success(message);
        } else {
            callbackContext.error("Expected one non-empty string argument.");
        }
    }


    /**
     * The callback is stored before the screen starts, because each screen copies it when
     * constructed. Three random actions are drawn on each launch until setLivenessConfig has set
     * the list. An action other than "detect" or "live" starts nothing and never answers the
     * callback.
     */
    private void goFaceActivity(String action, CallbackContext callbackContext) {
        FaceApplication.callbackContext = callbackContext;

        if (livenessRandom == null) {
            randomSetting();
        }

        switch (action) {
            case "detect":
                activity.startActivity(new Intent(activity,FaceDetectSyvadorActivity.class));
                break;
            case "live":
                activity.startActivity(new Intent(activity,FaceLivenessSyvadorActivity.class));
                break;
        }
    }

    /**
     * Draws three distinct actions from all LivenessTypeEnum values, stores them as the shared
     * list with random order on, and pushes both into the SDK config.
     */
    private void randomSetting() {
        FaceConfig config = FaceSDKManager.getInstance().getFaceConfig();
        int total = 3;
        List<LivenessTypeEnum> queue = new ArrayList<>();
        List<LivenessTypeEnum> list = new ArrayList<>();

        for (LivenessTypeEnum livenessTypeEnum : LivenessTypeEnum.values()) {
            // Adding at index queue.size() appends, so the queue keeps the enum's declaration
            // order.
            queue.add(queue.size(), livenessTypeEnum);
        }

        FaceApplication.isLivenessRandom = true;

        // pick three distinct liveness actions at random
        for (int i = 0; i < total; i++) {
            // The index is uniform over the entries left; with 7 left and Math.random() returning
            // 0.5, num is (int) 3.5 = 3, and removing that entry stops it from being drawn twice.
            // The enum needs at least three values, or get throws on the emptied queue.
            int num = (int) (Math.random() * queue.size());
            LivenessTypeEnum entity = queue.get(num);
            list.add(entity);
            queue.remove(num);
        }
        FaceApplication.livenessList.clear();
        // The static now points at the new three-item list, so the liveness screen sees it as
        // non-empty and keeps it instead of loading its defaults.
        FaceApplication.livenessList = list;
        FaceApplication.isLivenessRandom = true;

        config.setLivenessTypeList(list);
        config.setLivenessRandom(true);
        FaceSDKManager.getInstance().setFaceConfig(config);
    }

    /**
     * Reports the SDK's current action list as a map of names: each listed action is true, then
     * each of the seven known names not yet present is added as false. For example, a list of Eye
     * and Mouth gives those two true and the other five false.
     */
    private void getLivenessConfig(String message, CallbackContext callbackContext) {
        FaceConfig config = FaceSDKManager.getInstance().getFaceConfig();
        List<LivenessTypeEnum> list = config.getLivenessTypeList();

        JSONObject convertJSON = new JSONObject();

        if(list != null) {
            for (int i = 0; i < list.size(); i++) {
                // Enum names become the keys, so an action outside the seven checked below still
                // appears, as true.
                String item = list.get(i).name();

                try {
                    convertJSON.put(item, true);
                } catch (Exception e) {
                    System.out.print(e);
                    callbackContext.error(e.toString());

                }
            }
        }

        try {

            if (!convertJSON.has("Eye"))
                convertJSON.put("Eye", false);

            if (!convertJSON.has("HeadDown"))
                convertJSON.put("HeadDown", false);

            if (!convertJSON.has("HeadLeft"))
                convertJSON.put("HeadLeft", false);

            if (!convertJSON.has("HeadLeftOrRight"))
                convertJSON.put("HeadLeftOrRight", false);

            if (!convertJSON.has("HeadRight"))
                convertJSON.put("HeadRight", false);

            if (!convertJSON.has("HeadUp"))
                convertJSON.put("HeadUp", false);

            if (!convertJSON.has("Mouth"))
                convertJSON.put("Mouth", false);

            // The random flag comes from FaceApplication, not from the SDK config.
            convertJSON.put("isLivenessRandom",FaceApplication.isLivenessRandom);

        } catch (Exception e) {
            callbackContext.error(e.toString());
        }



        callbackContext.success(convertJSON);
    }

    /**
     * All eight keys are required: getBoolean throws on a missing or non-boolean value, and the
     * exception goes to the callback. The shared list and the SDK config are written only after
     * all the parsing succeeds.
     */
    private void setLivenessConfig(String jsonData,CallbackContext callbackContext) {
        FaceConfig config = FaceSDKManager.getInstance().getFaceConfig();
        List<LivenessTypeEnum> list = new ArrayList<>();

        try {
            JSONObject json = new JSONObject(jsonData);

            this.eye = json.getBoolean("Eye");
            this.headDown = json.getBoolean("HeadDown");
            this.headLeft = json.getBoolean("HeadLeft");
            this.headLeftOrRight = json.getBoolean("HeadLeftOrRight");
            this.headRight = json.getBoolean("HeadRight");
            this.headUp = json.getBoolean("HeadUp");
            this.mouth = json.getBoolean("Mouth");
            this.livenessRandom = json.getBoolean("isLivenessRandom");

            // Actions are added in this fixed order, whatever the order of the JSON keys; all
            // false gives an empty list, which the liveness screen later replaces with its seven
            // defaults and random order off.
            if (this.eye)
                list.add(LivenessTypeEnum.Eye);

            if (this.headDown)
                list.add(LivenessTypeEnum.HeadDown);

            if (this.headLeft)
                list.add(LivenessTypeEnum.HeadLeft);

            if (this.headLeftOrRight)
                list.add(LivenessTypeEnum.HeadLeftOrRight);

            if (this.headRight)
                list.add(LivenessTypeEnum.HeadRight);

            if (this.headUp)
                list.add(LivenessTypeEnum.HeadUp);

            if (this.mouth)
                list.add(LivenessTypeEnum.Mouth);

            FaceApplication.livenessList.clear();
            FaceApplication.livenessList = list;
            // Once livenessRandom is set here, even to false, goFaceActivity no longer draws
            // random actions on later launches.
            FaceApplication.isLivenessRandom = this.livenessRandom;

            config.setLivenessTypeList(list);
            config.setLivenessRandom(this.livenessRandom);
            FaceSDKManager.getInstance().setFaceConfig(config);

            // The reply is built from the SDK config just stored, so it shows what was applied.
            getLivenessConfig(jsonData, callbackContext);

        } catch (Exception e) {
            callbackContext.error(e.toString());
        }
    }

    /**
     * Reads twelve settings from the SDK config into JSON; put widens each float to double, so a
     * stored 0.6f is sent as 0.6000000238418579.
     */
    private void getEnvironmentConfig(String message,CallbackContext callbackContext) {
        FaceConfig config = FaceSDKManager.getInstance().getFaceConfig();

        JSONObject convertJSON = new JSONObject();

        float blurnessValue = config.getBlurnessValue();
        float brightnessValue = config.getBrightnessValue();
        int cropFaceValue = config.getCropFaceValue();
        int headPitchValue = config.getHeadPitchValue();
        int headRollValue = config.getHeadRollValue();
        int headYawValue = config.getHeadYawValue();
        int minFaceSize = config.getMinFaceSize();
        float notFaceValue = config.getNotFaceValue();
        float occlusionValue = config.getOcclusionValue();
        int decodeNumberOfThreads = config.getFaceDecodeNumberOfThreads();
        boolean checkFaceQuality = config.isCheckFaceQuality();
        boolean isSound = config.isSound();

        try {

            convertJSON.put("blurnessValue",
                    blurnessValue);
            convertJSON.put("brightnessValue",
                brightnessValue);
            convertJSON.put("cropFaceValue", cropFaceValue);
            convertJSON.put("headPitchValue", headPitchValue);
            convertJSON.put("headRollValue", headRollValue);
            convertJSON.put("headYawValue", headYawValue);
            convertJSON.put("minFaceSize", minFaceSize);
            convertJSON.put("notFaceValue", notFaceValue);
            convertJSON.put("occlusionValue", occlusionValue);
            convertJSON.put("decodeNumberOfThreads", decodeNumberOfThreads);
            // The quality flag is keyed setCheckFaceQuality, the same name that
            // setEnvironmentConfig reads.
            convertJSON.put("setCheckFaceQuality", checkFaceQuality);
            convertJSON.put("sound", isSound);

            callbackContext.success(convertJSON);

        } catch (Exception e) {
            callbackContext.error(e.toString());
        }
    }

    /**
     * Needs all twelve keys that getEnvironmentConfig writes; the config is changed only after
     * every value parses, and otherwise the exception text goes to error.
     */
    private void setEnvironmentConfig(String message, CallbackContext callbackContext) {
        FaceConfig config = FaceSDKManager.getInstance().getFaceConfig();

        try {
            JSONObject json = new JSONObject(message);

            // Float values are fetched as text and parsed with Float.parseFloat, so text that is
            // not a number throws NumberFormatException, which the catch below also reports.
            float blurnessValue = Float.parseFloat(json.getString("blurnessValue"));
            float brightnessValue = Float.parseFloat(json.getString("brightnessValue"));
            int cropFaceValue = json.getInt("cropFaceValue");
            int headPitchValue = json.getInt("headPitchValue");
            int headRollValue = json.getInt("headRollValue");
            int headYawValue = json.getInt("headYawValue");
            int minFaceSize = json.getInt("minFaceSize");
            float notFaceValue = Float.parseFloat(json.getString("notFaceValue"));
            float occlusionValue = Float.parseFloat(json.getString("occlusionValue"));
            int decodeNumberOfThreads = json.getInt("decodeNumberOfThreads");
            boolean setCheckFaceQuality = json.getBoolean("setCheckFaceQuality");
            boolean sound = json.getBoolean("sound");

            config.setBlurnessValue(blurnessValue);
            config.setBrightnessValue(brightnessValue);
            config.setCropFaceValue(cropFaceValue);
            config.setHeadPitchValue(headPitchValue);
            config.setHeadRollValue(headRollValue);
            config.setHeadYawValue(headYawValue);
            config.setMinFaceSize(minFaceSize);
            config.setNotFaceValue(notFaceValue);
            config.setOcclusionValue(occlusionValue);
            config.setFaceDecodeNumberOfThreads(decodeNumberOfThreads);
            config.setCheckFaceQuality(setCheckFaceQuality);
            config.setSound(sound);
            // Stores the changed config in FaceSDKManager, where getEnvironmentConfig reads it
            // back for the reply.
            FaceSDKManager.getInstance().setFaceConfig(config);

            getEnvironmentConfig(message, callbackContext);


        } catch (Exception e) {
            callbackContext.error(e.toString());
        }
    }
}
