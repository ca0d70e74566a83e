/*
 * Runs one charging session for an order passed in the intent: it polls the charging pile every 15
 * seconds, shows its progress, energy, amount and unit price, and sends start and stop commands.
 * Control flows through mHandler: network callbacks store results in fields and post message
 * codes, and handleMessage updates views and schedules the next REQUEST_DEVICE poll. The fields
 * state, isStart, isCharge and timeSeconds together decide what the main button offers, and an
 * 80-second countdown on a Timer thread runs after a start is accepted. Once charging stops,
 * isCharge ends polling, settlement data is fetched and a summary dialog closes the screen.
 */
package com.welvoro.insthub.android.ui.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvoro.insthub.android.BaseApplication;
import com.welvoro.insthub.android.R;
import com.welvoro.insthub.android.callback.CancelOrderCallback;
import com.welvoro.insthub.android.manager.ServiceApi;
import com.welvoro.insthub.android.model.BaseResult;
import com.welvoro.insthub.android.model.ChargeResult;
import com.welvoro.insthub.android.model.DeviceResult;
import com.welvoro.insthub.android.model.api.ApiCharge;
import com.welvoro.insthub.android.model.api.ApiDeviceItem;
import com.welvoro.insthub.android.model.api.ApiWork;
import com.welvoro.insthub.android.ui.basic.BaseActivity;
import com.welvoro.insthub.android.ui.widget.CommonHeadView;
import com.welvoro.insthub.android.ui.widget.DialogWidget;
import com.external.android.waterwave_progress.WaterWaveProgress;

import java.text.DecimalFormat;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * The prompt dialog built in checkDeviceState receives this activity as its CancelOrderCallback,
 * so a confirmed cancel arrives in onSureClick.
 */
public class WorksActivity extends BaseActivity implements CancelOrderCallback {
	public final static String KEY_DEVICE_DATA = "DEVICE_DATA";
	public final static String KEY_CHARGE_DATA = "CHARGE_DATA";

	/**
	 * 充电完成标志，此时数据不在更新
	 */
	private boolean isCharge = false;

	/**
	 * 停止采集
	 */
	private boolean isStopEnec = false;

	/**
	 * Seconds left in the post-start countdown: -1 until startTask sets 80, decremented on the
	 * Timer thread, read by the handler, and forced to 0 by stopTask.
	 */
	private int timeSeconds = -1;

	/**
	 * Latest device snapshot from getDeviceById. It is null until the first successful poll, and
	 * CHARGE_TASK checks for that before reading it.
	 */
	private DeviceResult mDeviceResult;

	/**
	 * Order read from KEY_CHARGE_DATA; it supplies the order number, device id, device type and
	 * energy settings for every request.
	 */
	private ChargeResult mOrderResult;

	/**
	 * Settlement result from getChargeInfoById; ORDER_CHARGE_STOP shows the summary dialog only
	 * when it is set.
	 */
	private ChargeResult mChargeResult;

	private Dialog cancelDialog;

	private Dialog primptDialog;

	/**
	 * Button mode: -1 before any device data, 0 when the button starts charging, 1 when it stops
	 * charging. The back paths close the screen directly only when this is not -1 and the pile
	 * reports a state other than 0.
	 */
	private int state = -1;

	private Button btWork;

	/**
	 * Delay in milliseconds before the next device poll: 1000 for the first one from bindData,
	 * then 15000 once CHARGE_TASK reschedules.
	 */
	private int seconds = 1000;

	private TextView tvProgress;

	private int progress;

	private WaterWaveProgress waveProgress;

	private TextView tvPrompt;

	private TextView tvChargePrice;

	private TextView tvChargeEnergy;

	private TextView tvChargeAmount;

	private ImageView ivAnim;

	private int mBackIndex;

	final float mSeriesMax = 50f;

	private final int[] mColor = { Color.parseColor("#FF0000"),
			Color.parseColor("#FFFFFF"), Color.parseColor("#0000FF"),
			Color.parseColor("#EEEEEE"), Color.parseColor("#FF6666"),
			Color.parseColor("#DDDDDD"), Color.parseColor("#2222FF") };
	private int[] mSeriesIndex = new int[mColor.length];

	private Timer taskTimer;

	private CommonHeadView mCommonHeadView;

	/**
	 * Set when the pile accepts a start (flag 001 or 002) or a poll shows it charging. CHARGE_TASK
	 * uses it to tell an idle pile before any start from one still in the countdown.
	 */
	private boolean isStart = false;

	/**
	 * Puts every view in its waiting state: zero readings, a disabled button labelled as detecting
	 * the device, and the header's right button hidden until a poll shows the pile idle.
	 */
	@Override
	protected void bindViewById() {
		mCommonHeadView = findViewByIds(R.id.view_top_bar);
		mCommonHeadView.setLeftImgDrawable(R.drawable.icon_back);
		mCommonHeadView.setTitle("充电");
		mCommonHeadView.btRightButton.setVisibility(View.INVISIBLE);

		tvChargePrice = findViewByIds(R.id.tv_charge_price);
		tvChargeEnergy = findViewByIds(R.id.tv_charge_energy);
		tvChargeAmount = findViewByIds(R.id.tv_charge_amount);
		tvPrompt = findViewByIds(R.id.tv_prompt);

		tvPrompt.setText("");
		tvChargePrice.setText("0.0元");
		tvChargeEnergy.setText("0.0度");
		tvChargeAmount.setText("0.0元");

		btWork = findViewByIds(R.id.bt_work);
		btWork.setText("正在检测设备");
		btWork.setEnabled(false);

		tvProgress = (TextView) findViewById(R.id.progress);
		waveProgress = (WaterWaveProgress) findViewById(R.id.waterWaveProgress1);
		waveProgress.setShowProgress(true);
		waveProgress.setShowNumerical(false);
		waveProgress.animateWave();
		waveProgress.setProgress(0);
		waveProgress.setBackgroundColor(Color.parseColor("#00000000"));
		tvProgress.setText("0%");
	}

	/**
	 * 
	 * 启动倒计时任务，每秒刷新一次
	 * 
	 */
	public void startTask() {
		// The first tick fires one second after scheduling, so the label shows 79 first and
		// reaches 0 after 80 seconds. Each tick only decrements on the Timer thread and leaves all
		// view work to mHandler.
		try {
			timeSeconds = 80;


			taskTimer = new Timer();

			taskTimer.schedule(new TimerTask() {
				@Override
				public void run() {
					timeSeconds--;
					mHandler.sendEmptyMessage(ORDER_TASK_TICK);
				}
			}, 1000, 1000);
		} catch (RuntimeException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 
	 * 停止倒计时任务
	 * 
	 */
	public void stopTask() {
		try {
			// Acts when a timer exists or the count is already used up. Either way it forces
			// timeSeconds to 0, which the tick handler and CHARGE_TASK treat as the countdown
			// being over.
			if (timeSeconds <= 0 || taskTimer != null) {
				timeSeconds = 0;
				if (taskTimer != null)
					taskTimer.cancel();
				taskTimer = null;
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removing queued device results, the queued poll and the delayed settlement request keeps
		// them from touching views, and the device from being polled, after the screen is gone.
		mHandler.removeCallbacksAndMessages(null);

		// Also cancels the countdown timer so no tick arrives after destruction. If isCharge is
		// set, the order is cleared on the server as well.
		stopTask();
		if (isCharge) {
			cancelOrder();
		}
	}

	@Override
	protected void bindEventListener() {
		// The header's right button is shown, as the cancel option, only while a poll reports the
		// pile idle before any start; it opens the confirmation prompt.
		mCommonHeadView.btRightButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				checkDeviceState();
			}
		});

		mCommonHeadView.btLeftImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// state leaves -1 only after device data has arrived, so mDeviceResult is never
				// read here while null. An idle pile or missing data leads to the cancel prompt
				// instead of closing.
				if (state != -1 && mDeviceResult.getDevice_state() != 0) {
					finish();
				} else {
					checkDeviceState();
				}
			}
		});

		btWork.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				try {
					// state 0 sends a start command and state 1 a stop command; the two JSON
					// bodies differ only in chargingFlag. Any other state does nothing.
					if (state == 0) {
						showLoadDialog("准备充电");
						ServiceApi.getConnection().startWork(
								BaseApplication.getInstance().getUserData()
										.getUid(), createStartWork(),
								startCallback);
					} else if (state == 1) {
						showLoadDialog("正在停止充电");
						ServiceApi.getConnection().stopWork(
								BaseApplication.getInstance().getUserData()
										.getUid(), createStopWork(),
								stopCallback);
					}
				} catch (RuntimeException e) {
					e.printStackTrace();
					showCenterToast("操作异常");
				}
			}
		});
	}

	@Override
	protected void bindData() {
		// The intent extras must hold KEY_CHARGE_DATA. The first device poll follows one second
		// later.
		mOrderResult = (ChargeResult) getIntent().getExtras().get(
				KEY_CHARGE_DATA);
		mHandler.sendEmptyMessageDelayed(WorksActivity.REQUEST_DEVICE,
				seconds);
	}

	@Override
	protected int bindResourceId() {
		return R.layout.layout_work;
	}

	/**
	 * Message codes handled by mHandler. Callbacks and the Timer post these so that view updates
	 * run on the thread that created the activity.
	 */
	private final static int REQUEST_DEVICE = 900;

	private final static int GET_TASK = 100;

	private final static int STOP_TASK = 200;

	private final static int CHARGE_TASK = 300;

	private final static int STOP_CHARGE_TASK = 400;

	private final static int ERROR_TASK = 500;

	private final static int ORDER_CHARGE_STOP = 600;

	private final static int ORDER_MESSAGE_SHOW = 700;

	private final static int ORDER_CANCEL_SHOW = 800;

	/**
	 * 倒计时每秒刷新
	 */
	private final static int ORDER_TASK_TICK = 1000;

	/**
	 * Single dispatcher for view changes. A RuntimeException thrown inside a case is caught and
	 * dropped, which skips the rest of that case.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			try {
				switch (msg.what) {

				// Countdown tick: the button stays disabled and shows the seconds left. The first
				// tick that sees 0 while the timer still exists enables the start button and stops
				// the timer.
				case ORDER_TASK_TICK:
					btWork.setText("正在检测" + timeSeconds);
					btWork.setBackgroundResource(R.drawable.drawable_circle_red_button);
					btWork.setEnabled(false);
					tvPrompt.setText("启动充电桩，请等待！");
					mCommonHeadView.btRightButton.setVisibility(View.INVISIBLE);

					if (timeSeconds <= 0 && taskTimer != null) {
						btWork.setText("开始充电");
						btWork.setBackgroundResource(R.drawable.drawable_circle_red_button);
						tvPrompt.setText("");
						btWork.setEnabled(true);
						stopTask();
					}
					break;
				// Start accepted: begins the 80-second countdown. The button stays disabled until
				// the count ends or a poll shows the pile charging.
				case GET_TASK:
					dismissLoadDialog();
					startTask();
					btWork.setText("正在检测" + timeSeconds);
					btWork.setBackgroundResource(R.drawable.drawable_circle_red_button);
					btWork.setEnabled(false);
					tvPrompt.setText("启动充电桩，请等待！");
					mCommonHeadView.btRightButton.setVisibility(View.INVISIBLE);
					break;
				// Start refused (flag 003): the button returns to start mode with a prompt to
				// check the gun connection.
				case STOP_TASK:
					dismissLoadDialog();
					btWork.setEnabled(true);
					btWork.setText("开始充电");
					btWork.setBackgroundResource(R.drawable.drawable_circle_red_button);
					tvPrompt.setText("请确认车枪连接，然后重试！");
					break;
				case CHARGE_TASK:
					dismissLoadDialog();
					// Once the order is finished a poll result changes nothing and does not schedule
					// another poll. Before any device data has arrived it only schedules the next poll.
					if (isCharge || mDeviceResult == null) {
						if (!isCharge)
							mHandler.sendEmptyMessageDelayed(WorksActivity.REQUEST_DEVICE, 15 * 1000);
						break;
					}
					btWork.setEnabled(true);
					// Pile charging: progress, energy, amount and unit price come from the
					// snapshot. The countdown is cancelled and the button switches to stop mode
					// (state 1).
					if (mDeviceResult.getDevice_state() == 1 && !isCharge) {
						// 设备正被其他订单占用时取消本订单
						if (!TextUtils.isEmpty(mDeviceResult.getCid())
								&& !(mDeviceResult.getCid()
										.equals(mOrderResult.getOrder_no()))) {
							isCharge = true;
							cancelOrder();
							break;
						}

						waveProgress.setProgress(mDeviceResult
								.getCharge_percent());
						// Multiplying by 1.0f makes the division floating-point, and dividing and
						// then multiplying by 100 leaves the value as it was, so a charge_percent
						// of 57 prints as 57%.
						String progressNum = String.format("%.0f",
								mDeviceResult.getCharge_percent() * 1.0f / 100f
										* 100f);

						tvProgress.setText(progressNum + "%");

						// A zero amount or zero energy shows 0.0 and avoids a division by zero.
						// Otherwise the unit price is amount over energy with two decimals: 30
						// over 20 gives 1.50 when the getters return floating-point values.
						if (mDeviceResult.getCharge_amount() == 0
								|| mDeviceResult.getCharge_energy() == 0) {
							tvChargePrice.setText("0.0" + "元");
						} else {
							float priceEnergy = mDeviceResult
									.getCharge_amount()
									/ mDeviceResult.getCharge_energy();
							DecimalFormat df = new DecimalFormat("0.00");
							tvChargePrice.setText(df.format(priceEnergy) + "元");
						}

						tvChargeEnergy.setText(mDeviceResult
								.getCharge_energy()
								+ "度");
						tvChargeAmount.setText(mDeviceResult.getCharge_amount()
								+ "元");

						isStart = true;
						stopTask();

						tvPrompt.setText("充电中...");
						state = 1;
						btWork.setText("停止充电");
						btWork.setBackgroundResource(R.drawable.drawable_circle_blue_button);
						mCommonHeadView.btRightButton
								.setVisibility(View.INVISIBLE);
					} else if (mDeviceResult.getDevice_state() == 0) {
						waveProgress.setProgress(0);
						tvProgress.setText("0%");

						if (isStart == false) {
							mCommonHeadView.btRightButton.setText("取消充电");
							mCommonHeadView.btRightButton
									.setVisibility(View.VISIBLE);
							btWork.setText("开始充电");
							btWork.setBackgroundResource(R.drawable.drawable_circle_red_button);
						} else if (isStart == true && timeSeconds != 0
								&& !isCharge) {

							if (state == 0
									&& mDeviceResult.getDevice_state() == 0
									&& !isCharge) {
								btWork.setText("正在检测" + timeSeconds);
								tvPrompt.setText("启动充电桩，请等待！");
								btWork.setBackgroundResource(R.drawable.drawable_circle_red_button);
								btWork.setEnabled(false);
							}
						} else if (isStart == true && timeSeconds <= 0) {
							if (state == 1
									&& mDeviceResult.getDevice_state() == 0
									&& !isCharge) {
								btWork.setText("停止充电");
								tvPrompt.setText("充电中...");
								btWork.setBackgroundResource(R.drawable.drawable_circle_blue_button);
								btWork.setEnabled(false);
							} else if (isCharge) {
								btWork.setText("开始充电");
								tvPrompt.setText("充电已停止");
								btWork.setBackgroundResource(R.drawable.drawable_circle_red_button);
								btWork.setEnabled(false);
							}
						} else if (isStart == true && timeSeconds == 0
								&& !isCharge) {
							btWork.setText("开始充电");
							btWork.setBackgroundResource(R.drawable.drawable_circle_red_button);
							tvPrompt.setText("");
							btWork.setEnabled(true);
							stopTask();
						}
						// Every idle snapshot leaves the button in start mode for the next click.
						state = 0;
					}

					// 余额不足时停止充电，否则继续轮询设备数据
					if (BaseApplication.getInstance().getUserData()
							.getUtotalamount()
							- mDeviceResult.getCharge_amount() <= 0) {
						// Example: a balance of 20 with 20 already charged gives 0, so a stop is
						// sent and this branch schedules no further poll. stopCallback then leads
						// to STOP_CHARGE_TASK.
						ServiceApi.getConnection().stopWork(
								BaseApplication.getInstance().getUserData()
										.getUid(), createStopWork(),
								stopCallback);

					} else {
						// Only this branch and the no-data path above schedule the next poll, 15
						// seconds out.
						seconds = 15 * 1000;
						mHandler.sendEmptyMessageDelayed(
								WorksActivity.REQUEST_DEVICE, seconds);
					}

					break;
				case REQUEST_DEVICE:
					// The device id comes from the order, not from the last snapshot.
					loadData(mOrderResult.getOrder_device_id());
					break;
				// Stop accepted: isCharge blocks further polls, queued CHARGE_TASK messages are
				// dropped, and settlement is requested through updateCharge.
				case STOP_CHARGE_TASK:
					dismissLoadDialog();
					isCharge = true;
					showShortToast("充电已停止");
					btWork.setText("开始充电");
					tvPrompt.setText("充电已停止");
					btWork.setBackgroundResource(R.drawable.drawable_circle_red_button);
					btWork.setEnabled(false);
					mHandler.removeMessages(WorksActivity.CHARGE_TASK);
					updateCharge();
					break;
				// Order cleared: the screen closes right after the toast.
				case ORDER_CANCEL_SHOW:
					dismissLoadDialog();
					String message = ((String) msg.obj);
					showShortToast(message);
					finish();
					break;
				case ORDER_MESSAGE_SHOW:
					dismissLoadDialog();
					String msgTitle = ((String) msg.obj);
					showShortToast(msgTitle);
					break;
				// Settlement arrived: dismissing the summary dialog closes the screen. Without
				// mChargeResult the screen stays open with the button disabled.
				case ORDER_CHARGE_STOP:
					dismissLoadDialog();
					isCharge = true;
					showShortToast("充电已停止");
					btWork.setText("开始充电");
					tvPrompt.setText("充电已停止");
					btWork.setBackgroundResource(R.drawable.drawable_circle_red_button);
					btWork.setEnabled(false);
					if (mChargeResult != null) {
						Dialog mOrderDesDialog = DialogWidget.showOrderDesDialog(WorksActivity.this,
										mChargeResult);
						mOrderDesDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
											@Override
											public void onDismiss(DialogInterface dialogInterface) {
												finish();
											}
										});
						mOrderDesDialog.show();
					}
					break;

				case ERROR_TASK:
					// Re-enables the button so the user can retry the operation.
					dismissLoadDialog();
					showShortToast("未连接汽车");
					tvPrompt.setText("操作未成功，请重试");
					btWork.setEnabled(true);
					break;
				}
			} catch (RuntimeException e) {
			}
		}

	};

	/**
	 * Routes a toast through ORDER_MESSAGE_SHOW so callbacks never touch views directly; that case
	 * also dismisses the loading dialog.
	 */
	private void setToastMessage(String title) {
		Message msg = mHandler.obtainMessage();
		msg.what = ORDER_MESSAGE_SHOW;
		msg.obj = title;
		mHandler.sendMessage(msg);
	}

	/**
	 * Reads the start reply by rltFlag. 001 marks charging (state 1), 002 leaves state as it is
	 * but still starts the countdown, and 003 means the pile refused. Any other flag posts
	 * nothing, so the loading dialog stays up.
	 */
	private retrofit.Callback<ApiWork> startCallback = new retrofit.Callback<ApiWork>() {
		@Override
		public void failure(RetrofitError error) {
			setToastMessage(error.getMessage());
		}

		@Override
		public void success(ApiWork result, Response response) {
			if (result != null && result.getCode() == 0
					&& result.getData() != null) {
				if (result.getData().getRltFlag().equals("001")) {
					state = 1;
					isStart = true;
					mHandler.sendEmptyMessage(GET_TASK);
				} else if (result.getData().getRltFlag().equals("003")) {
					state = 0;
					mHandler.sendEmptyMessage(STOP_TASK);
				} else if (result.getData().getRltFlag().equals("002")) {
					isStart = true;
					mHandler.sendEmptyMessage(GET_TASK);
				}
			} else {
				setToastMessage(result != null ? result.getMessage() : "操作失败");
			}
		}
	};

	/**
	 * Stop reply: 001 and 003 both count as stopped and set state 0. 002 reports a timeout and
	 * leaves state unchanged.
	 */
	private retrofit.Callback<ApiWork> stopCallback = new retrofit.Callback<ApiWork>() {
		@Override
		public void failure(RetrofitError error) {
			setToastMessage(error.getMessage());
		}

		@Override
		public void success(ApiWork result, Response response) {
			if (result != null && result.getCode() == 0
					&& result.getData() != null) {
				if (result.getData().getRltFlag().equals("001")) {
					state = 0;
					mHandler.sendEmptyMessage(STOP_CHARGE_TASK);
				} else if (result.getData().getRltFlag().equals("003")) {
					state = 0;
					mHandler.sendEmptyMessage(STOP_CHARGE_TASK);
				} else if (result.getData().getRltFlag().equals("002")) {
					setToastMessage("连接超时");
				}
			} else {
				setToastMessage(result != null ? result.getMessage() : "操作失败");
			}
		}
	};

	/**
	 * Treats 001, 002 and 003 all as stopped; only 001 resets state to 0.
	 */
	private retrofit.Callback<ApiWork> stopCallback2 = new retrofit.Callback<ApiWork>() {
		@Override
		public void failure(RetrofitError error) {
			setToastMessage(error.getMessage());
		}

		@Override
		public void success(ApiWork result, Response response) {
			if (result != null && result.getCode() == 0
					&& result.getData() != null) {
				if (result.getData().getRltFlag().equals("001")) {
					state = 0;
					mHandler.sendEmptyMessage(STOP_CHARGE_TASK);
				} else if (result.getData().getRltFlag().equals("003")) {
					mHandler.sendEmptyMessage(STOP_CHARGE_TASK);
				} else if (result.getData().getRltFlag().equals("002")) {
					mHandler.sendEmptyMessage(STOP_CHARGE_TASK);
				}
			} else {
				setToastMessage(result != null ? result.getMessage() : "操作失败");
			}
		}
	};

	/**
	 * 停止充电后取消订单
	 */
	private retrofit.Callback<ApiWork> stopOrderCallback = new retrofit.Callback<ApiWork>() {
		@Override
		public void failure(RetrofitError error) {
			setToastMessage(error.getMessage());
		}

		// After a stop reply of 001 or 003 the order is cleared; 002 shows a timeout toast.
		@Override
		public void success(ApiWork result, Response response) {
			if (result != null && result.getCode() == 0
					&& result.getData() != null) {
				if (result.getData().getRltFlag().equals("001")) {
					cancelOrder();
				} else if (result.getData().getRltFlag().equals("003")) {
					cancelOrder();
				} else if (result.getData().getRltFlag().equals("002")) {
					setToastMessage("连接超时");
				}
			} else {
				setToastMessage(result != null ? result.getMessage() : "操作失败");
			}
		}
	};

	/**
	 * 获取设备数据
	 */
	private retrofit.Callback<ApiDeviceItem> callbacks = new retrofit.Callback<ApiDeviceItem>() {
		// A failed poll still posts CHARGE_TASK. That redraws from the previous snapshot, or only
		// reschedules if there is none, so a network error does not end polling.
		@Override
		public void failure(RetrofitError error) {
			mHandler.sendEmptyMessage(CHARGE_TASK);
		}

		@Override
		public void success(ApiDeviceItem result, Response response) {
			// A reply without data shows a toast and posts no CHARGE_TASK, so no further poll is
			// scheduled.
			if (result != null && result.getData() != null) {
				mDeviceResult = result.getData();
				mHandler.sendEmptyMessage(CHARGE_TASK);
			} else {
				setToastMessage("无法获取充电桩数据");
			}
		}
	};

	/**
	 * 获取结算数据结果回调
	 */
	private retrofit.Callback<ApiCharge> callbackApiCharge = new retrofit.Callback<ApiCharge>() {
		@Override
		public void failure(RetrofitError error) {
			setToastMessage("操作失败");
		}

		@Override
		public void success(ApiCharge result, Response response) {
			if (result != null && result.getData() != null) {
				mChargeResult = result.getData();
				mHandler.sendEmptyMessage(ORDER_CHARGE_STOP);
			} else {
				setToastMessage(result != null ? result.getMessage() : "操作失败");
			}
		}
	};

	/**
	 * Same rule as the header's back image, except that with no device data the screen simply
	 * closes.
	 */
	@Override
	public void onBackPressed() {
		if (mDeviceResult != null) {
			if (state != -1 && mDeviceResult.getDevice_state() != 0) {
				super.onBackPressed();
			} else {
				checkDeviceState();
			}
		} else {
			super.onBackPressed();
			finish();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * 
	 * 组装充电桩参数
	 * 
	 * @return String
	 */
	public String createStartWork() {
		// Builds the start-command body. mobile carries the order number, charLineNo is the pile
		// id with 01 appended (pile A12 gives A1201), and chargeMode is the device type padded to
		// two digits (3 gives 03).
		JSONObject data = new JSONObject();
		try {
			data.put("factorType", "01");
			data.put("mobile", mOrderResult.getOrder_no());
			data.put("charType", "1");
			data.put("pileNo", mOrderResult.getOrder_device_id());
			data.put("charLineNo",
					String.valueOf(mOrderResult.getOrder_device_id())
							+ "01");
			DecimalFormat df = new DecimalFormat("00");
			data.put("chargeMode",
					df.format(mOrderResult.getOrder_device_type()));
			data.put("chargingFlag", "1");
			data.put("chargingType",
					String.valueOf(mOrderResult.getEnergy_type())); // 补充充电模式
			// The energy type picks which key carries energy_data: 1 adds chargingPq, 2
			// chargingTimes, 3 chargingAmt. 0 or any other value adds none.
			switch (mOrderResult.getEnergy_type()) {
			case 0:
				break;
			case 1:
				data.put("chargingPq",
						String.valueOf(mOrderResult.getEnergy_data())); // 充电参数
				break;
			case 2:
				data.put("chargingTimes",
						String.valueOf(mOrderResult.getEnergy_data())); // 充电参数
				break;
			case 3:
				data.put("chargingAmt",
						String.valueOf(mOrderResult.getEnergy_data())); // 充电参数
				break;
			}
		} catch (JSONException e) {
			// A JSONException is only printed, so the returned body can lack the keys that follow
			// the failing put.
			e.printStackTrace();
		}
		return data.toString();
	}

	/**
	 * 
	 * 组装充电桩参数
	 * 
	 * @return String
	 */
	public String createStopWork() {
		// Identical to createStartWork except that chargingFlag is 0 instead of 1, so both
		// builders must change together to keep their bodies in step.
		JSONObject data = new JSONObject();
		try {
			data.put("factorType", "01");
			data.put("mobile", mOrderResult.getOrder_no());
			data.put("charType", "1");
			data.put("pileNo", mOrderResult.getOrder_device_id());
			data.put("charLineNo",
					String.valueOf(mOrderResult.getOrder_device_id())
							+ "01");
			DecimalFormat df = new DecimalFormat("00");
			data.put("chargeMode",
					df.format(mOrderResult.getOrder_device_type()));
			data.put("chargingFlag", "0");
			data.put("chargingType",
					String.valueOf(mOrderResult.getEnergy_type())); // 补充充电模式
			switch (mOrderResult.getEnergy_type()) {
			case 0:
				break;
			case 1:
				data.put("chargingPq",
						String.valueOf(mOrderResult.getEnergy_data())); // 充电参数
				break;
			case 2:
				data.put("chargingTimes",
						String.valueOf(mOrderResult.getEnergy_data())); // 充电参数
				break;
			case 3:
				data.put("chargingAmt",
						String.valueOf(mOrderResult.getEnergy_data())); // 充电参数
				break;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return data.toString();
	}

	/* ********************************************************* 网络 *************************************************** */
	/**
	 * 获取设备数据
	 */
	private void loadData(String deviceId) {
		// Once isCharge is set or the screen is gone, no more device requests go out, so the
		// 15-second poll loop stops itself.
		if (!isCharge && !isDestroyed()) {
			ServiceApi.getConnection().getDeviceById(deviceId, callbacks);
		}
	}

	/**
	 * 确定退出提示框
	 */
	private void checkDeviceState() {
		// The dialog receives this activity as its CancelOrderCallback, so confirming reaches
		// onSureClick.
		Dialog dialog = DialogWidget.createPromptDialog(this, this);
		dialog.show();
	}

	@Override
	public void onSureClick() {
		// The loading dialog shown here is dismissed by cancelOrder's success handler, or by
		// ORDER_MESSAGE_SHOW on failure.
		showLoadDialog("正在取消充电");
		cancelOrder();
	}

	/**
	 * 取消订单
	 */
	private void cancelOrder() {
		// Clears the order by user id alone. A failure goes through setToastMessage, whose handler
		// case also dismisses any loading dialog.
		ServiceApi.getConnection().clearOrder(
				BaseApplication.getInstance().getUserData().getUid(),
				new retrofit.Callback<BaseResult>() {
					@Override
					public void failure(RetrofitError error) {
						setToastMessage("无法获取充电桩数据");
					}

					@Override
					public void success(BaseResult result, Response response) {
						dismissLoadDialog();
						// A success message closes the screen through ORDER_CANCEL_SHOW. Any other
						// code, or no reply body, only shows a toast.
						if (result != null && result.getCode() == 0) {
							Message msg = mHandler.obtainMessage();
							msg.what = ORDER_CANCEL_SHOW;
							msg.obj = "订单取消成功";
							mHandler.sendMessage(msg);
						} else {
							setToastMessage("操作失败");
						}
					}
				});
	}

	/**
	 * Runs after a stop. The settlement query waits 5 seconds as a runnable on mHandler, so
	 * onDestroy's removal cancels it if the screen closes first. The order is cleared at once, and
	 * that reply is ignored.
	 */
	private void updateCharge() {
		showLoadDialog("正在获取结算数据");
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				ServiceApi.getConnection().getChargeInfoById(
						mOrderResult.getOrder_no(),
						BaseApplication.getInstance().getUserData().getUid(),
						callbackApiCharge);
			}
		}, 5 * 1000);

		ServiceApi.getConnection().clearOrder(
				BaseApplication.getInstance().getUserData().getUid(),
				new retrofit.Callback<BaseResult>() {
					@Override
					public void failure(RetrofitError error) {
					}

					@Override
					public void success(BaseResult result, Response response) {
					}
				});
	}
}
