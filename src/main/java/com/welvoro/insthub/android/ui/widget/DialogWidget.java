/*
 * Static factories that each build a Dialog in R.style.dialog without showing it: inflate a
 * layout, fill its text, wire click listeners, and add the view as wrap-content content, so
 * callers must call show() themselves. Buttons that carry a choice dismiss the dialog first and
 * then, only when a callback was given, call back with a fixed code, the picked time, the object
 * they were given, or nothing. Cancel and close buttons only dismiss. Every factory except the
 * plain message dialog lets an outside tap cancel it.
 */
package com.welvoro.insthub.android.ui.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvoro.insthub.android.R;
import com.welvoro.insthub.android.callback.BookCallback;
import com.welvoro.insthub.android.callback.CancelOrderCallback;
import com.welvoro.insthub.android.callback.GenderCallback;
import com.welvoro.insthub.android.callback.SelectPayTypeCallback;
import com.welvoro.insthub.android.callback.VersionCallback;
import com.welvoro.insthub.android.model.BookResult;
import com.welvoro.insthub.android.model.ChargeResult;
import com.welvoro.insthub.android.model.VersionResult;
import com.welvoro.insthub.android.ui.utils.Utils;
import com.external.datetimepicker.JudgeDate;
import com.welvoro.insthub.android.ui.utils.ScreenInfo;
import com.external.datetimepicker.WheelMain;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class DialogWidget {
	/**
	 * Message-only dialog with no buttons. Outside taps don't cancel it, so the user has to close
	 * it some other way or the caller must dismiss it.
	 */
	public static Dialog createDialog(Context mContext, String title,
			String message) {
		final Dialog dialog = new Dialog(mContext, R.style.dialog);

		Utils.dpToPx(mContext.getResources(), 80);

		// parent
		ViewGroup.LayoutParams pMLayoutParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

		View mView = LayoutInflater.from(mContext).inflate(
				R.layout.dialog_default, null);

		TextView tvMessage = (TextView) mView
				.findViewById(R.id.tv_dialog_message);
		tvMessage.setText(message);

		dialog.setCanceledOnTouchOutside(false);
		dialog.addContentView(mView, pMLayoutParams);

		return dialog;
	}

	/**
	 * Each of the three options dismisses first and then reports a fixed code: man "1", lady "2",
	 * secret "0". Dismissing before the callback lets the callback open another dialog without
	 * this one still on screen.
	 */
	public static Dialog createGenderDialog(Context mContext, String gender,
			final GenderCallback back) {
		final Dialog dialog = new Dialog(mContext, R.style.dialog);

		Utils.dpToPx(mContext.getResources(), 80);

		// parent
		ViewGroup.LayoutParams pMLayoutParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

		View mView = LayoutInflater.from(mContext).inflate(
				R.layout.dialog_gender, null);

		TextView tvMan = (TextView) mView.findViewById(R.id.tv_gender_man);
		tvMan.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// A null callback is allowed; the tap then just closes the dialog.
				if (back != null) {
					back.onSelectGender("1");
				}
			}
		});
		TextView tvLady = (TextView) mView.findViewById(R.id.tv_gender_lady);
		tvLady.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if (back != null) {
					back.onSelectGender("2");
				}
			}
		});
		TextView tvSecret = (TextView) mView.findViewById(R.id.tv_gender_secret);
		tvSecret.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if (back != null) {
					back.onSelectGender("0");
				}
			}
		});

		dialog.setCanceledOnTouchOutside(true);
		dialog.addContentView(mView, pMLayoutParams);

		return dialog;
	}

	/**
	 * Needs a non-null version because its fields are read while the dialog is built. Cancel only
	 * closes; confirm closes and always reports true, so onUpdateVersion never receives false from
	 * this dialog.
	 */
	public static Dialog createVersionDialog(Context mContext,
			VersionResult version, final VersionCallback back) {
		final Dialog dialog = new Dialog(mContext, R.style.dialog);

		Utils.dpToPx(mContext.getResources(), 80);

		// parent
		ViewGroup.LayoutParams pMLayoutParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

		View mView = LayoutInflater.from(mContext).inflate(
				R.layout.dialog_version, null);
		TextView tvVersionContent = (TextView) mView
				.findViewById(R.id.tv_version_content);
		// Shows the description and the version name joined by a colon, e.g. description "Fixes"
		// and name "abc" give "Fixes:abc".
		tvVersionContent.setText(version.description + ":" + version.versionName);
		
		Button btCancel = (Button)mView.findViewById(R.id.btCancel);
		btCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		
		Button btSure = (Button)mView.findViewById(R.id.btSure);
		btSure.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if (back != null) {
					back.onUpdateVersion(true);
				}
			}
		});
		
		dialog.setCanceledOnTouchOutside(true);
		dialog.addContentView(mView, pMLayoutParams);

		return dialog;
	}

	/**
	 * Reuses the version-prompt layout, with its title and confirm label replaced. The same
	 * BookResult is handed back on confirm, so the caller knows which reservation to act on
	 * without keeping its own reference.
	 */
	public static Dialog createBookDialog(Context mContext, final BookResult data, final BookCallback back) {
		final Dialog dialog = new Dialog(mContext, R.style.dialog);
		
		Utils.dpToPx(mContext.getResources(), 80);
		
		// parent
		ViewGroup.LayoutParams pMLayoutParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		
		View mView = LayoutInflater.from(mContext).inflate(
				R.layout.dialog_version, null);
		TextView tvTitle = (TextView)mView.findViewById(R.id.title);
		tvTitle.setText("提示");
		
		TextView tvVersionContent = (TextView) mView
				.findViewById(R.id.tv_version_content);
		// Book state 0 asks the user to confirm cancelling the reservation; every other state,
		// including unknown ones, asks to delete the reservation record instead.
		if (data.getBook_state() == 0) {
			tvVersionContent.setText("是否确定取消预约！");
		}else {
			tvVersionContent.setText("是否删除预约信息！");
		}

		Button btCancel = (Button)mView.findViewById(R.id.btCancel);
		btCancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		
		Button btSure = (Button)mView.findViewById(R.id.btSure);
		btSure.setText("确定");
		btSure.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if (back != null) {
					back.onSelectValue(data);
				}
			}
		});
		
		dialog.setCanceledOnTouchOutside(true);
		dialog.addContentView(mView, pMLayoutParams);
		
		return dialog;
	}
	
	/**
	 * The three payment rows report codes 0, 1 and 2 in layout order. The close icon and outside
	 * taps dismiss without calling back, so the caller gets no signal when the choice is
	 * abandoned.
	 */
	public static Dialog createSelectPayDialog(Context mContext, final SelectPayTypeCallback back) {
		final Dialog dialog = new Dialog(mContext, R.style.dialog);
		
		Utils.dpToPx(mContext.getResources(), 80);
		
		// parent
		ViewGroup.LayoutParams pMLayoutParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		
		View mView = LayoutInflater.from(mContext).inflate(
				R.layout.dialog_pay, null);
		TextView tvPayAliPay = (TextView) mView.findViewById(R.id.tv_pay_alipay);
		tvPayAliPay.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if (back != null) {
					back.onSelectType(0);
				}
			}
		});
		
		TextView tvPayWeChat = (TextView) mView.findViewById(R.id.tv_pay_weichat);
		tvPayWeChat.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if (back != null) {
					back.onSelectType(1);
				}
			}
		});
		
		TextView tvPayYinLian = (TextView) mView.findViewById(R.id.tv_pay_yinlian);
		tvPayYinLian.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if (back != null) {
					back.onSelectType(2);
				}
			}
		});
		
		ImageView ivClose = (ImageView) mView.findViewById(R.id.iv_close);
		ivClose.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		
		dialog.setCanceledOnTouchOutside(true);
		dialog.addContentView(mView, pMLayoutParams);
		
		return dialog;
	}
	
	/**
	 * Shares SelectPayTypeCallback with the pay dialog but reports 1–4, one code per row, matching
	 * the numeric suffix of the row ids. A caller must therefore know which dialog it opened to
	 * read the code.
	 */
	public static Dialog createSelectTypeDialog(Context mContext, final SelectPayTypeCallback back) {
		final Dialog dialog = new Dialog(mContext, R.style.dialog);
		
		Utils.dpToPx(mContext.getResources(), 80);
		
		// parent
		ViewGroup.LayoutParams pMLayoutParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		
		View mView = LayoutInflater.from(mContext).inflate(
				R.layout.dialog_class, null);
		
		TextView tvTypeAll = (TextView) mView.findViewById(R.id.tv_e_type1);
		tvTypeAll.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if (back != null) {
					back.onSelectType(1);
				}
			}
		});
		
		TextView tvTypeSlow = (TextView) mView.findViewById(R.id.tv_e_type2);
		tvTypeSlow.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if (back != null) {
					back.onSelectType(2);
				}
			}
		});
		
		TextView tvTypeFast = (TextView) mView.findViewById(R.id.tv_e_type3);
		tvTypeFast.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if (back != null) {
					back.onSelectType(3);
				}
			}
		});
		
		TextView tvTypeLong = (TextView) mView.findViewById(R.id.tv_e_type4);
		tvTypeLong.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if (back != null) {
					back.onSelectType(4);
				}
			}
		});
		
		dialog.setCanceledOnTouchOutside(true);
		dialog.addContentView(mView, pMLayoutParams);
		
		return dialog;
	}

	/**
	 * Lets the user pick a date and time on wheels and returns it on confirm, together with the
	 * caller's own type value passed through unchanged, so one callback can tell several time
	 * fields apart. mContext must be an Activity, since it is cast to one to measure the screen;
	 * any other Context throws ClassCastException.
	 */
	public static Dialog createTimeDialog(Context mContext, String time, final int type, final TimeCallback callback) {
		// This pattern must match the JudgeDate check below, or a string that passes the check
		// could still fail to parse.
		DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		
		final Dialog dialog = new Dialog(mContext, R.style.dialog);
		
		Utils.dpToPx(mContext.getResources(), 80);

		// parent
		ViewGroup.LayoutParams pMLayoutParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

		View mView = View.inflate(mContext, R.layout.dialog_select_date_picker, null);
		
		final WheelMain wheelMain = new WheelMain(mView, true);
		wheelMain.screenheight = new ScreenInfo((Activity) mContext)
				.getHeight();

		// Starts at the current moment; that stays the preset when time fails the format check or
		// its parse throws.
		Calendar calendar = Calendar.getInstance();
		
		if (JudgeDate.isDate(time, "yyyy-MM-dd HH:mm")) {
            // The parse exception is only logged, so a bad string silently falls back to now.
            try {
            	calendar.setTime(dateFormat.parse(time));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
		int year = calendar.get(Calendar.YEAR);
        // Calendar months are zero-based, e.g. a time in March gives 2; the value goes to the
        // picker unadjusted.
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DATE);
        // HOUR_OF_DAY gives 0–23, matching the HH in the pattern, unlike HOUR, which would give
        // 0–11.
        int h = calendar.get(Calendar.HOUR_OF_DAY);
        int m = calendar.get(Calendar.MINUTE);
		
		wheelMain.initDateTimePicker(year, month, day, h, m);

		TextView tvCancel = (TextView)mView.findViewById(R.id.btCancel);
		tvCancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		
		TextView tvSure = (TextView)mView.findViewById(R.id.btSure);
		tvSure.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if (callback != null) {
					// The picker text is read only on confirm, so it reflects the wheels' final
					// positions; its format is whatever WheelMain.getTime produces.
					String value = wheelMain.getTime();
					callback.onComplateTime(type,value);
				}
			}
		});
		
		dialog.setCanceledOnTouchOutside(true);
		dialog.addContentView(mView, pMLayoutParams);

		return dialog;
	}

	/**
	 * Uses the same layout as the version dialog and asks whether to cancel the current charge.
	 * Confirm calls onSureClick with no data, so the caller must already know which charge is
	 * meant.
	 */
	public static Dialog createPromptDialog(Context mContext,
			final CancelOrderCallback back) {
		final Dialog dialog = new Dialog(mContext, R.style.dialog);

		Utils.dpToPx(mContext.getResources(), 80);

		// parent
		ViewGroup.LayoutParams pMLayoutParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

		View mView = LayoutInflater.from(mContext).inflate(
				R.layout.dialog_version, null);
		TextView tvTitle = (TextView) mView.findViewById(R.id.title);
		tvTitle.setText("提示");
		TextView tvVersionContent = (TextView) mView
				.findViewById(R.id.tv_version_content);
		tvVersionContent.setText("是否取消本次充电！");

		Button btCancel = (Button) mView.findViewById(R.id.btCancel);
		btCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		Button btSure = (Button) mView.findViewById(R.id.btSure);
		btSure.setText("确定");
		btSure.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if (back != null) {
					back.onSureClick();
				}
			}
		});

		dialog.setCanceledOnTouchOutside(true);
		dialog.addContentView(mView, pMLayoutParams);

		return dialog;
	}

	/**
	 * Only builds the dialog despite the name; the caller still has to show it. It displays the
	 * unit price, energy and total cost of one charge, with a single button that just closes it.
	 */
	public static Dialog showOrderDesDialog(Context mContext,
			final ChargeResult data) {
		final Dialog dialog = new Dialog(mContext, R.style.dialog);

		Utils.dpToPx(mContext.getResources(), 80);

		// parent
		ViewGroup.LayoutParams pMLayoutParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

		View mView = LayoutInflater.from(mContext).inflate(
				R.layout.dialog_orderdes, null);

		TextView tvChargePrice = (TextView) mView
				.findViewById(R.id.tv_charge_price);
		TextView tvChargeEnergy = (TextView) mView
				.findViewById(R.id.tv_charge_energy);
		TextView tvChargeAmount = (TextView) mView
				.findViewById(R.id.tv_charge_amount);

		// The unit price is total divided by energy, rounded to one decimal, e.g. total 10 and
		// energy 5 give "2.0元". The guard avoids dividing by zero energy. A zero total would give
		// zero anyway, so both cases fall back to the same "0.0元" text.
		if (data.getOrder_total() != 0 && data.getOrder_energy() != 0) {
			DecimalFormat df = new DecimalFormat("0.0");// 格式化小数，不足的补0
			String price = df.format(data.getOrder_total()
					/ data.getOrder_energy());
			tvChargePrice.setText(price + "元");
		} else {
			tvChargePrice.setText("0.0元");
		}
		// Energy and total are appended in their raw string forms rather than the one-decimal
		// format, so their precision may differ from the price.
		tvChargeEnergy.setText(data.getOrder_energy() + "度");
		tvChargeAmount.setText(data.getOrder_total() + "元");

		Button btSure = (Button) mView.findViewById(R.id.btSure);
		btSure.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		dialog.setCanceledOnTouchOutside(true);
		dialog.addContentView(mView, pMLayoutParams);

		return dialog;
	}

}
