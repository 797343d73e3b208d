/*
 * A Robolectric shadow whose empty preload replaces appcompat's own for every caller while the
 * shadow is active.
 */
package com.syvador.face;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Skips appcompat's drawable preload, which needs appcompat's R classes that its AAR's classes.jar
 * does not carry; the Cordova host activity can then be built.
 */
@Implements(className = "androidx.appcompat.widget.AppCompatDrawableManager")
public class ShadowAppCompatDrawableManager {
    @Implementation
    protected static void preload() {
    }
}
