/*
 * Provides one shared helper for the app database cdz.db at schema version 2, passing the
 * XGNotification and PublishResult classes to AbDBHelper. getInstance creates it on first call and
 * initialize always replaces it. dispose closes it but leaves the field set, so a later
 * getInstance returns that same closed helper.
 */
package com.welvoro.insthub.android.dao;

import android.content.Context;

import com.welvoro.insthub.android.dao.utils.AbDBHelper;
import com.welvoro.insthub.android.model.PublishResult;
import com.welvoro.insthub.android.push.XGNotification;

public class DBInsideHelper extends AbDBHelper {

	private final static String DBNAME = "cdz.db";
	private final static int DBVERSION = 2;
    private  final static Class<?>[] clazz = {XGNotification.class, PublishResult.class};
	public static DBInsideHelper mDBInsideHelper;
	public Context mContext;

	public DBInsideHelper(Context context) {
		super(context, DBNAME, null, DBVERSION, clazz);
		mContext = context;
	}

    public static DBInsideHelper getInstance(Context ctx) {
        if (mDBInsideHelper == null) {
            mDBInsideHelper = new DBInsideHelper(ctx);
        }
        return mDBInsideHelper;
    }

    public static void initialize(Context ctx) {
        mDBInsideHelper = new DBInsideHelper(ctx);
    }

    public static void dispose() {
        if (mDBInsideHelper != null) {
            mDBInsideHelper.close();
        }
    }
}
