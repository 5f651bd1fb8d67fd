/*
 * Reads the properties resource /assets/mvp.properties once, when the class is first used, and
 * copies one key into each public static field. A key missing from the file leaves its field null,
 * except fitSystemBar, which then becomes false. AppConfig reads imageUrl while it initializes, so
 * this loading always happens before AppConfig's endpoints are built.
 */
package com.solvimex.emoa.base.config;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class BuildProperties {

    public static String environment;
    public static String testUrl;
    public static String appUrl;
    public static String pushUrl;
    public static String imageUrl;
    public static String apkCachePath;
    public static String imageCachePath;
    public static String attachCachePath;
    public static String skinCachePath;
    public static String httpCachePath;


    public static String baiduLocationUrl;
    public static String appFolder;
    public static boolean fitSystemBar;
    public static String downTotalNewAppUrl;
    public static String downNewAppUrl;
    public static String getVersionUrl ;
    public static String versionDate;
    public static String appName;
    public static String clientType;
    public static String ssoAppId;
    public static String ssoAppKey;
    public static String baseWebDomain;
    public static String ediskUrl;
    public static String ssoContractUrl;

    static {
        Properties pps = new Properties();
        // Looked up by absolute path on the class path; getResourceAsStream returns null when the
        // resource is not there.
        InputStream in  = BuildProperties.class.getResourceAsStream("/assets/mvp.properties");
        try {
            pps.load(in);

            environment =  pps.getProperty("ENPRO");
            testUrl =  pps.getProperty("TEST_URL");
            appUrl =  pps.getProperty("APP_URL");
            pushUrl = pps.getProperty("PUSH_URL");
            imageUrl = pps.getProperty("IMAGE_URL");
            apkCachePath = pps.getProperty("APK_CACHE_PATH");
            imageCachePath = pps.getProperty("IMAGE_CACHE_PATH");
            attachCachePath = pps.getProperty("ATTACH_CACHE_PATH");
            skinCachePath = pps.getProperty("SKIN_CACHE_PATH");
            httpCachePath = pps.getProperty("HTTP_CACHE_PATH");

            baiduLocationUrl = pps.getProperty("BAIDU_LOCATION_URL");
            appFolder = pps.getProperty("APP_FOLDER");
            // Boolean.valueOf is true only for the text "true" in any letter case. So "TRUE" gives
            // true, while "yes", "1" or a missing key give false.
            fitSystemBar = Boolean.valueOf(pps.getProperty("FIT_SYSTEM_BAR"));
            downTotalNewAppUrl = pps.getProperty("DownTotalNewApp_url");
            downNewAppUrl  = pps.getProperty("downNewApp_url");
            getVersionUrl = pps.getProperty("GET_ERSION_URL");

            versionDate = pps.getProperty("VERSION_DATE");

            appName = pps.getProperty("AppName");
            clientType = pps.getProperty("CLIENT_TYPE");
            ssoAppId = pps.getProperty("SSO_APPId");
            ssoAppKey = pps.getProperty("SSO_APPKey");
            baseWebDomain = pps.getProperty("BASE_WEB_DOMAIN");
            ediskUrl = pps.getProperty("EDISK_URL");
            ssoContractUrl = pps.getProperty("SSO_CONTRACT_URL");


        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closing in finally releases the stream whether loading succeeded or not.
            try {
                in.close();
            } catch ( IOException e ) {
                e.printStackTrace();
            }
        }

    }


}
