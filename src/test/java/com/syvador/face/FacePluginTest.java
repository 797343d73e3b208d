/*
 * Robolectric tests that drive FacePlugin.execute the way Cordova would. Each test checks two
 * things: the PluginResult answers, and the state left in the shared FaceSDKManager config and in
 * FaceApplication's static fields. A test calls an action through call(), then reads the single
 * answer with only(), ok() or error(). The screen actions answer only after the test creates the
 * started activity through screen() and calls its completion method, so that answer arrives later
 * on the same Answers. setUp resets all shared static state first, because the SDK config and the
 * liveness fields survive from one test to the next.
 */
package com.syvador.face;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;

import androidx.appcompat.app.AppCompatActivity;

import com.baidu.idl.face.platform.FaceConfig;
import com.baidu.idl.face.platform.FaceSDKManager;
import com.baidu.idl.face.platform.FaceStatusEnum;
import com.baidu.idl.face.platform.LivenessTypeEnum;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;

@RunWith(RobolectricTestRunner.class)
public class FacePluginTest {
    /**
     * Built with get() only and never created; it is the Cordova host whose started intents
     * screen() reads.
     */
    private AppCompatActivity host;
    private FacePlugin plugin;

    @Before
    public void setUp() {
        // The SDK singleton and FaceApplication's statics outlive each test, so they are replaced
        // here. Every test then starts from the stub defaults, an empty liveness list and a false
        // random flag.
        FaceSDKManager.getInstance().setFaceConfig(new FaceConfig());
        FaceApplication.livenessList = new ArrayList<LivenessTypeEnum>();
        FaceApplication.isLivenessRandom = false;
        host = Robolectric.buildActivity(AppCompatActivity.class).get();
        plugin = FaceStart.plugin(host);
    }

    /**
     * Passes arg as the only element of the args array and returns the fresh Answers, which also
     * collects answers a started screen sends later.
     */
    private FaceStart.Answers call(String action, String arg) throws JSONException {
        FaceStart.Answers answers = new FaceStart.Answers();
        plugin.execute(action, new JSONArray().put(arg), answers);
        return answers;
    }

    private static PluginResult only(FaceStart.Answers answers, PluginResult.Status status) {
        // Exactly one answer is allowed; a second send, even with the same status, fails here.
        assertEquals(1, answers.results.size());
        // getStatus() gives the status as an int, hence the ordinal.
        assertEquals(status.ordinal(), answers.results.get(0).getStatus());
        return answers.results.get(0);
    }

    private static JSONObject ok(FaceStart.Answers answers) throws JSONException {
        // Parses the message text as a JSON object, so an OK answer that is not an object fails
        // here.
        return new JSONObject(only(answers, PluginResult.Status.OK).getMessage());
    }

    private static String error(FaceStart.Answers answers) {
        // getStrMessage gives the raw text, so callers can compare the error message itself.
        return only(answers, PluginResult.Status.ERROR).getStrMessage();
    }

    /** The screen the plugin asked the host to start, created as Android would. */
    private <T extends Activity> T screen(Class<T> type) throws ClassNotFoundException {
        // Takes the host's next started intent, so each started screen can be fetched only once.
        Activity screen = FaceStart.startedScreen(host);
        assertEquals(type, screen.getClass());
        return type.cast(screen);
    }

    private static HashMap<String, String> images() {
        HashMap<String, String> images = new HashMap<>();
        // One image entry whose value the tests look for, unchanged, in the OK answer.
        images.put("bestImage0", "aW1hZ2U=");
        return images;
    }

    private List<LivenessTypeEnum> livenessTypes() {
        // Returns the list held inside the current config, not a copy, so adding to it changes the
        // config directly.
        return FaceSDKManager.getInstance().getFaceConfig().getLivenessTypeList();
    }

    @Test
    public void testEchoesItsStringAndRefusesAnEmptyOne() throws Exception {
        assertEquals("hello", only(call("test", "hello"), PluginResult.Status.OK).getStrMessage());
        // An empty string is answered with an error rather than echoed.
        error(call("test", ""));
    }

    @Test
    public void detectDrawsThreeRandomActionsAsksForTheCameraAndAnswersTheImages() throws Exception {
        // For detect the plugin draws the liveness actions: three distinct ones go into the
        // config, the same list is mirrored into FaceApplication, and the random flag is set.
        FaceStart.Answers answers = call("goFaceActivity", "detect");
        assertEquals(3, new HashSet<>(livenessTypes()).size());
        assertEquals(livenessTypes(), FaceApplication.livenessList);
        assertTrue(FaceApplication.isLivenessRandom);

        FaceDetectSyvadorActivity screen = screen(FaceDetectSyvadorActivity.class);
        PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
        // The screen asks for the camera with request code 99 once it is created, and no answer is
        // sent until the screen completes.
        assertEquals(99, request.requestCode);
        assertArrayEquals(new String[] {Manifest.permission.CAMERA}, request.requestedPermissions);
        assertTrue(answers.results.isEmpty());

        // Completion with OK answers the image map as a JSON object and closes the screen.
        screen.onDetectCompletion(FaceStatusEnum.OK, "OK", images());
        assertEquals("aW1hZ2U=", ok(answers).getString("bestImage0"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void liveStartsTheLivenessScreenAndAnswersTheImages() throws Exception {
        FaceStart.Answers answers = call("goFaceActivity", "live");
        FaceLivenessSyvadorActivity screen = screen(FaceLivenessSyvadorActivity.class);
        // Even with setUp's empty list and false flag, live leaves three actions in
        // FaceApplication's list.
        assertEquals(3, FaceApplication.livenessList.size());

        screen.onLivenessCompletion(FaceStatusEnum.OK, "OK", images());
        assertEquals("aW1hZ2U=", ok(answers).getString("bestImage0"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void screensAnswerATimeoutWithItsMessageAndFinish() throws Exception {
        FaceStart.Answers detect = call("goFaceActivity", "detect");
        FaceDetectSyvadorActivity detectScreen = screen(FaceDetectSyvadorActivity.class);
        // A non-OK status turns the message into the error text, and a null image map is accepted
        // on this path.
        detectScreen.onDetectCompletion(FaceStatusEnum.Error_DetectTimeout, "detect timeout", null);
        assertEquals("detect timeout", error(detect));
        assertTrue(detectScreen.isFinishing());

        FaceStart.Answers live = call("goFaceActivity", "live");
        FaceLivenessSyvadorActivity liveScreen = screen(FaceLivenessSyvadorActivity.class);
        liveScreen.onLivenessCompletion(FaceStatusEnum.Error_Timeout, "timeout", null);
        assertEquals("timeout", error(live));
        assertTrue(liveScreen.isFinishing());
    }

    @Test
    public void livenessScreenFillsAllSevenActionsInOrderWhenTheListIsEmpty() {
        // Created directly, without the plugin. An empty list with the random flag set makes the
        // screen fill in every action in enum declaration order and clear the flag.
        FaceApplication.isLivenessRandom = true;
        Robolectric.buildActivity(FaceLivenessSyvadorActivity.class).create();
        assertEquals(Arrays.asList(LivenessTypeEnum.values()), FaceApplication.livenessList);
        assertFalse(FaceApplication.isLivenessRandom);
    }

    @Test
    public void unknownScreenStartsNothingAndACallWithNoArgumentThrows() throws Exception {
        // An unknown screen name neither answers nor starts an activity.
        assertTrue(call("goFaceActivity", "other").results.isEmpty());
        assertNull(shadowOf(host).getNextStartedActivity());
        // An empty args array makes execute throw JSONException instead of answering.
        assertThrows(JSONException.class,
                () -> plugin.execute("test", new JSONArray(), new FaceStart.Answers()));
    }

    @Test
    public void getLivenessConfigAnswersAllSevenActionsAndTheRandomFlag() throws Exception {
        // Adding to the list puts HeadLeftOrRight in the config. The answer has one boolean per
        // action, true only for actions in the list, plus isLivenessRandom: 7 + 1 = 8 keys.
        livenessTypes().add(LivenessTypeEnum.HeadLeftOrRight);
        FaceApplication.isLivenessRandom = true;
        JSONObject state = ok(call("getLivenessConfig", ""));
        assertEquals(8, state.length());
        assertTrue(state.getBoolean("HeadLeftOrRight"));
        assertFalse(state.getBoolean("Eye"));
        assertTrue(state.getBoolean("isLivenessRandom"));
    }

    /**
     * A full liveness setting: all seven action keys, true only for Mouth and HeadUp, plus
     * isLivenessRandom set to true.
     */
    private static JSONObject liveness() throws JSONException {
        JSONObject json = new JSONObject();
        for (LivenessTypeEnum type : LivenessTypeEnum.values()) {
            json.put(type.name(), type == LivenessTypeEnum.Mouth || type == LivenessTypeEnum.HeadUp);
        }
        return json.put("isLivenessRandom", true);
    }

    @Test
    public void setLivenessConfigStoresTheActionsAndAnswersTheState() throws Exception {
        JSONObject sent = liveness();
        JSONObject state = ok(call("setLivenessConfig", sent.toString()));
        // The stored list has HeadUp before Mouth even though the enum declares Mouth first, so
        // this pins the plugin's own ordering.
        assertEquals(Arrays.asList(LivenessTypeEnum.HeadUp, LivenessTypeEnum.Mouth), livenessTypes());
        assertEquals(livenessTypes(), FaceApplication.livenessList);
        assertTrue(FaceApplication.isLivenessRandom);
        assertEquals(8, state.length());
        for (String key : new String[] {"Mouth", "HeadUp", "Eye", "isLivenessRandom"}) {
            assertEquals(sent.getBoolean(key), state.getBoolean(key));
        }

        // With the random flag turned off, opening live keeps the two stored actions instead of
        // drawing new ones.
        ok(call("setLivenessConfig", sent.put("isLivenessRandom", false).toString()));
        call("goFaceActivity", "live");
        assertEquals(Arrays.asList(LivenessTypeEnum.HeadUp, LivenessTypeEnum.Mouth), livenessTypes());
        assertFalse(FaceApplication.isLivenessRandom);
    }

    @Test
    public void setLivenessConfigWithAMissingOrNonBooleanKeyChangesNothing() throws Exception {
        JSONObject missing = liveness();
        // A missing action key and a string where a boolean belongs are each refused as a whole:
        // after both errors the list is still empty and the flag still false.
        missing.remove("HeadDown");
        error(call("setLivenessConfig", missing.toString()));
        error(call("setLivenessConfig", liveness().put("Eye", "yes").toString()));
        assertTrue(livenessTypes().isEmpty());
        assertFalse(FaceApplication.isLivenessRandom);
    }

    @Test
    public void getEnvironmentConfigAnswersTheSdkThresholds() throws Exception {
        FaceSDKManager.getInstance().getFaceConfig().setMinFaceSize(120);
        JSONObject environment = ok(call("getEnvironmentConfig", ""));
        // Twelve keys, one per FaceConfig threshold or switch. minFaceSize shows the value just
        // set; the rest show the stub defaults.
        assertEquals(12, environment.length());
        assertEquals(120, environment.getInt("minFaceSize"));
        // Casting back to float with zero delta works because 0.6f survives the round trip through
        // a JSON double.
        assertEquals(0.6f, (float) environment.getDouble("notFaceValue"), 0f);
        // The key for checkFaceQuality is named setCheckFaceQuality.
        assertTrue(environment.getBoolean("setCheckFaceQuality"));
    }

    @Test
    public void setEnvironmentConfigTakesFloatsAsNumbersOrStringsAndAnswersWhatTheSdkHolds() throws Exception {
        // Starts from the full current answer so every key is present, then changes four: a float
        // sent as a number, a float sent as a string, an int and a boolean.
        JSONObject environment = ok(call("getEnvironmentConfig", ""))
                .put("blurnessValue", 0.25).put("brightnessValue", "55.5").put("headYawValue", 15).put("sound", true);
        JSONObject answer = ok(call("setEnvironmentConfig", environment.toString()));
        FaceConfig config = FaceSDKManager.getInstance().getFaceConfig();
        assertEquals(0.25f, config.getBlurnessValue(), 0f);
        assertEquals(55.5f, config.getBrightnessValue(), 0f);
        assertEquals(15, config.getHeadYawValue());
        assertTrue(config.isSound());
        // The answer reports the stored value, so the string 55.5 comes back as a number.
        assertEquals(55.5f, (float) answer.getDouble("brightnessValue"), 0f);
    }

    @Test
    public void setEnvironmentConfigWithABadOrMissingFieldChangesNothing() throws Exception {
        JSONObject environment = ok(call("getEnvironmentConfig", ""));
        // Each bad request works on a copy so that environment stays the reference text. Here a
        // non-numeric occlusionValue is refused.
        error(call("setEnvironmentConfig", new JSONObject(environment.toString()).put("occlusionValue", "half").toString()));
        JSONObject missing = new JSONObject(environment.toString());
        missing.remove("sound");
        // The missing sound key refuses the whole set, so the changed minFaceSize of 1 must not be
        // stored either. The final text must equal the first answer.
        error(call("setEnvironmentConfig", missing.put("minFaceSize", 1).toString()));
        assertEquals(environment.toString(), ok(call("getEnvironmentConfig", "")).toString());
    }
}
