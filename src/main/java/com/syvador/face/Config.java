/*
 * Static settings; both screens pass the license ID and file name when initializing the face SDK.
 */
package com.syvador.face;

public class Config {
    public static String apiKey = "";
    public static String secretKey = "";
    public static String groupID = "acme";
    public static String licenseID = "YOUR_LICENSE_ID";
    public static String licenseFileName = "idl-license.face-android";
}
