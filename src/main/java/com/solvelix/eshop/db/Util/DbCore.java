package com.solvelix.eshop.db.Util;

import android.content.Context;

import com.solvelix.eshop.db.DaoMaster;
import com.solvelix.eshop.db.DaoSession;

/**
 * One greenDAO session over the local database (cart, addresses, bank cards), opened by
 * MyApp.onCreate and shared by all screens on the main thread.
 */
public class DbCore {
    private static final String DB_NAME = "fenxiao.db";
    private static DaoSession daoSession;

    public static void init(Context context) {
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(context.getApplicationContext(), DB_NAME);
        daoSession = new DaoMaster(helper.getWritableDb()).newSession();
    }

    public static DaoSession getSession() {
        return daoSession;
    }
}
