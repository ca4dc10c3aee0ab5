package com.solvelix.eshop.http;

public class FenxiaoUrl
{
    public static final String BASE_URL   = "http://api.store.example/api/";
    public static final String SERVER_URL = "";


    public static String REQUEST_CRASH = "http://www.vendor.example/webservices/android/report_crash.php?newapp";
}
