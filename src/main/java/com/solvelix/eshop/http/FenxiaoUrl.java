/*
 * Holds endpoint URLs read from JVM system properties, each falling back to a built-in default
 * when its property is unset.
 */
package com.solvelix.eshop.http;

public class FenxiaoUrl
{
    public static final String BASE_URL   = System.getProperty("fenxiao.base_url", "http://api.store.example/api/");
    public static final String SERVER_URL = System.getProperty("fenxiao.server_url", "");


    public static String REQUEST_CRASH = System.getProperty("fenxiao.crash_url", "http://www.vendor.example/webservices/android/report_crash.php?newapp");
}
