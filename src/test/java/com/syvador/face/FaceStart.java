/*
 * A harness that plays Cordova's part in a plugin call. plugin() initialises FacePlugin on a host
 * wrapped in CordovaInterfaceImpl, and Answers collects every result the plugin sends.
 * startedScreen() creates the activity the plugin asked the host to start, so its completion
 * methods can be called. The start test runs one call named by system properties and prints the
 * started screen, its permission request and the answers.
 */
package com.syvador.face;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterfaceImpl;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: does Cordova's part of one call under Robolectric and prints what the plugin answers.
 * mvn -q test -Dtest=FaceStart -Daction=ACTION -Darg=ARG
 */
@RunWith(RobolectricTestRunner.class)
public class FaceStart {

    /** Cordova's side of a callback with no web view: keeps each PluginResult it is sent. */
    static class Answers extends CallbackContext {
        final List<PluginResult> results = new ArrayList<>();

        Answers() {
            // The callback id is FacePlugin and there is no web view, since results never leave
            // this object.
            super("FacePlugin", null);
        }

        @Override
        public void sendPluginResult(PluginResult result) {
            // Results are kept in send order without CallbackContext's own bookkeeping, so a test
            // sees every send, including any after the first.
            results.add(result);
        }
    }

    /** A host activity wrapped in Cordova's CordovaInterfaceImpl, and a FacePlugin initialised on it. */
    static FacePlugin plugin(AppCompatActivity host) {
        FacePlugin plugin = new FacePlugin();
        // No web view and no preferences are given.
        plugin.privateInitialize("FacePlugin", new CordovaInterfaceImpl(host), null, null);
        return plugin;
    }

    /** Creates the screen the plugin asked the host to start, as Android would; null when none. */
    static Activity startedScreen(AppCompatActivity host) throws ClassNotFoundException {
        // Robolectric removes the intent it returns, so a second call gives the next intent or
        // null.
        Intent started = shadowOf(host).getNextStartedActivity();
        if (started == null) {
            return null;
        }
        // Built with the same intent so its extras reach the screen. create() runs onCreate, so
        // what the screen does on create, such as the permission request the tests check, has
        // already happened.
        return Robolectric.buildActivity(
                Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class),
                started).create().get();
    }

    @Test
    public void start() throws Exception {
        // Routes android.util.Log output to the console.
        ShadowLog.stream = System.out;
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).get();
        Answers answers = new Answers();
        plugin(host).execute(System.getProperty("action"),
                new JSONArray().put(System.getProperty("arg")), answers);
        Activity screen = startedScreen(host);
        if (screen != null) {
            System.out.println("started " + screen.getClass().getName());
            PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
            System.out.println("requested " + Arrays.toString(request.requestedPermissions)
                    + " with code " + request.requestCode);
        }
        for (PluginResult result : answers.results) {
            // The int status indexes Cordova's list of status names.
            System.out.println(PluginResult.StatusMessages[result.getStatus()] + ": " + result.getMessage());
        }
    }
}
