package com.welvoro.insthub.android.ui.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.util.TypedValue;

import java.text.DecimalFormat;

public class Utils {

	public static int dpToPx(Resources res, int dp) {
		// The result is truncated: at density 1.5, 3dp gives 4.5, which becomes 4.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, res.getDisplayMetrics());
	}

	/**
	 * Distance in metres as display text: "850m" below one kilometre, else "1.2km".
	 */
	public static String covenDis(double dis) {
		if (dis < 1000) {
			// The metres are truncated, not rounded: 999.9 gives "999m", while exactly 1000 gives
			// "1.0km".
			return (int) dis + "m";
		}
		// DecimalFormat rounds half-even and uses the locale's decimal separator. For example,
		// 1250 gives "1.2km".
		return new DecimalFormat("0.0").format(dis / 1000) + "km";
	}

	/**
	 * Calls the number directly; throws SecurityException without the CALL_PHONE permission.
	 */
	public static void callphone(Context ctx, String phone) {
		ctx.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone)));
	}

	public static boolean isEmailFormate(String email) {
		// The whole string must match, and the domain needs at least one dot, so "a@localhost"
		// fails. A null email throws.
		return email.matches("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
	}

	/**
	 * 身份证号: 15 digits, or 17 digits followed by a digit or X.
	 */
	public static boolean isCarNoFormate(String cardNo) {
		// A lower-case x is accepted as the last character as well.
		return cardNo.matches("^(\\d{15}|\\d{17}[\\dXx])$");
	}

	public static String getVersionName(Context ctx) {
		try {
			return ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			// Gives "" if the package cannot be found.
			return "";
		}
	}

	/**
	 * Hides the middle four digits of an 11-digit phone number, e.g. 138****5678.
	 */
	public static String butildPasswordPhoneNum(String phone) {
		// Only a string of exactly 11 digits matches. Any other input comes back unchanged.
		return phone.replaceAll("^(\\d{3})\\d{4}(\\d{4})$", "$1****$2");
	}
}
