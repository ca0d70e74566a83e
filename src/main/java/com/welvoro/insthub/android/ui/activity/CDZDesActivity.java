/*
 * Shows one charging station passed in through the intent extra KEY_DATA, lists its devices, and
 * lets the user start navigation, call the station, book a device and toggle a favourite. bindData
 * reads the StationResult, fills the header fields using the distance from LocationManager's
 * current position, and triggers a pull-down refresh whose listener fetches devices into
 * deviceList, which DeviceAdapter also holds. onResume asks the server for the favourite state and
 * stores it in collected; the collect button chooses add or cancel from that value, and each
 * callback that sets it calls changeCollectState to redraw the icon. Every listener and onResume
 * read mStationResult, so they depend on bindData having set it first.
 */
package com.welvoro.insthub.android.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.navi.BaiduMapAppNotSupportNaviException;
import com.baidu.mapapi.navi.BaiduMapNavigation;
import com.baidu.mapapi.navi.NaviParaOption;
import com.baidu.mapapi.utils.DistanceUtil;
import com.welvoro.insthub.android.BaseApplication;
import com.welvoro.insthub.android.R;
import com.welvoro.insthub.android.manager.LocationManager;
import com.welvoro.insthub.android.manager.ServiceApi;
import com.welvoro.insthub.android.model.BaseResult;
import com.welvoro.insthub.android.model.DeviceResult;
import com.welvoro.insthub.android.model.StationResult;
import com.welvoro.insthub.android.model.api.ApiCollectState;
import com.welvoro.insthub.android.model.api.ApiDeviceList;
import com.welvoro.insthub.android.ui.adapter.DeviceAdapter;
import com.welvoro.insthub.android.ui.basic.BaseActivity;
import com.welvoro.insthub.android.ui.utils.Utils;
import com.welvoro.insthub.android.ui.widget.CommonHeadView;
import com.external.android.pullrefresh.PullToRefreshBase;
import com.external.android.pullrefresh.PullToRefreshListView;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class CDZDesActivity extends BaseActivity {


	private TextView tvCDZName;
	private TextView tvCDZDis;
	private TextView tvCDZFnum;
	private TextView tvCDZSnum;
	private TextView tvCDZAddress;

	private ImageView ivCDZHead;
	private CommonHeadView mCommonHeadView;

	private PullToRefreshListView mPullToRefreshListView;
	private ListView lvMessageList;
	private DeviceAdapter mDeviceAdapter;
	/**
	 * Same list instance is handed to mDeviceAdapter, so it is only cleared and refilled in place
	 * and the adapter notified; replacing the reference would leave the adapter showing the old
	 * list.
	 */
	private ArrayList<DeviceResult> deviceList = new ArrayList<DeviceResult>();

	private StationResult mStationResult;

	private ImageView tvCollect;
	private ImageView tcBook;
	private ImageView tvCallphone;

	/**
	 * Key used both to receive the StationResult in bindData and to pass the chosen DeviceResult
	 * to CreateBookActivity.
	 */
	public static final String KEY_DATA = "DATA";
	
	/**
	 * Stays -1 until a check succeeds with code 0, and goes back to -1 on a non-zero code; while
	 * it is -1 the collect button does nothing for a logged-in user, because only 0 and 1 are
	 * handled.
	 */
	private int collected = -1;//是否收藏

	@Override
	protected void bindViewById() {

		mCommonHeadView = findViewByIds(R.id.view_top_bar);
		mCommonHeadView.setLeftImgDrawable(R.drawable.icon_back);
		mCommonHeadView.setTitle("充电站详情");
		mCommonHeadView.setRightButtonTitle("导航");

		tvCDZName = findViewByIds(R.id.tv_cdz_name);
		tvCDZDis = findViewByIds(R.id.tv_cdz_dis);
		tvCDZFnum = findViewByIds(R.id.tv_cdz_fnum);
		tvCDZSnum = findViewByIds(R.id.tv_cdz_snum);
		tvCDZAddress = findViewByIds(R.id.tv_cdz_address);

		ivCDZHead = findViewByIds(R.id.iv_cdz_head);

		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_search_list);
		// Only pull-down refresh is enabled, and its listener is the one path that reloads the
		// device list.
		mPullToRefreshListView.setPullLoadEnabled(false);
		mPullToRefreshListView.setPullRefreshEnabled(true);
		mPullToRefreshListView.setScrollLoadEnabled(false);

		lvMessageList = mPullToRefreshListView.getRefreshableView();
		mDeviceAdapter = new DeviceAdapter(this, deviceList);
		lvMessageList.setAdapter(mDeviceAdapter);

		tvCollect = findViewByIds(R.id.tv_collect);
		tcBook = findViewByIds(R.id.tv_book);
		
		
		tvCallphone = findViewByIds(R.id.tv_call);

	}

	@Override
	protected void bindEventListener() {

		mCommonHeadView.btLeftImg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		mCommonHeadView.btRightButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Routes from the current LocationManager position and address to the station
				// coordinates and address; if the map app cannot navigate, the exception is only
				// printed and the user sees no feedback.
				LatLng pt1 = new LatLng(LocationManager.getInstance()
						.getLocationData().getLat(), LocationManager
						.getInstance().getLocationData().getLon());
				LatLng pt2 = new LatLng(mStationResult.getStation_lat(),
						mStationResult.getStation_lon());

				NaviParaOption para = new NaviParaOption().startPoint(pt1)
						.endPoint(pt2).startName(// 指定起点名称
								LocationManager.getInstance().getLocationData()
										.getAddress())
						.endName(mStationResult.getStation_addr());
				try {
					BaiduMapNavigation.openBaiduMapNavi(para, getContext());
				} catch (BaiduMapAppNotSupportNaviException e) {
					e.printStackTrace();
				}
				
			}
		});
		
		tcBook.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Books the first device, in list order, whose state is 3; if no device has that
				// state the tap does nothing.
				for (DeviceResult device : deviceList) {
					if (device.getDevice_state() == 3) {
						Bundle bundle = new Bundle();
						bundle.putSerializable(KEY_DATA, device);
						startActivity(CreateBookActivity.class, bundle);
						return;
					}
				}
			}
		});
		
		tvCallphone.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Dials only when getStaton_phone is non-empty; a RuntimeException from
				// Utils.callphone is caught and printed so the tap cannot crash the screen.
				if(!TextUtils.isEmpty(mStationResult.getStaton_phone())){
					try {
						Utils.callphone(CDZDesActivity.this, mStationResult.getStaton_phone());
					} catch (RuntimeException rte) {
						rte.printStackTrace();
					}
				}
			}
		});
		
		lvMessageList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Bundle bundle = new Bundle();
				// Same rule as the book button, applied to the tapped row: only state 3 opens
				// CreateBookActivity, any other state is ignored.
				switch(deviceList.get(position).getDevice_state()){
				
				case 3:
					bundle.putSerializable(KEY_DATA, deviceList.get(position));
					startActivity(CreateBookActivity.class, bundle);
					break;
				default:
					break;
					
				}
			}
		});
		

		
		mPullToRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// The response goes to deviceCallback, which also ends this refresh
						// animation.
						ServiceApi.getConnection().getDeviceList(mStationResult.getStation_id(), deviceCallback);
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {

					}
				});
		
		tvCollect.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Logged-out users get a toast and are sent to LoginActivity. Logged in: collected
				// 0 requests adding the favourite and 1 requests cancelling it; collected only
				// changes once addCollectCallback or deleteCollectCallback reports success.
				if(BaseApplication.getInstance().getUserData()!=null){
					if(collected==0){
						showLoadDialog("正在收藏");
						ServiceApi.getConnection().addCollectAction(BaseApplication.getInstance().getUserData().getUid(), mStationResult.getStation_id(), addCollectCallback);
					}else{
						if(collected==1){
							showLoadDialog("取消收藏");
							ServiceApi.getConnection().cancelCollect(BaseApplication.getInstance().getUserData().getUid(), mStationResult.getStation_id(), deleteCollectCallback);
							
						}
					}
					
				}else{
					showShortToast("请先登陆");
					startActivity(LoginActivity.class);
				}
			}
		});

	}

	@Override
	protected void bindData() {
		// Throws if the activity was started without extras; the value under KEY_DATA must be a
		// StationResult.
		mStationResult = (StationResult) getIntent().getExtras().get(KEY_DATA);

		tvCDZName.setText(mStationResult.getStation_name() + "充电站");

		double distance = DistanceUtil.getDistance(new LatLng(LocationManager
				.getInstance().getLocationData().getLat(), LocationManager
				.getInstance().getLocationData().getLon()), new LatLng(
				mStationResult.getStation_lat(), mStationResult
						.getStation_lon()));

		// Utils.covenDis formats the raw distance returned by DistanceUtil for display.
		tvCDZDis.setText(Utils.covenDis(distance));
		// Appending "" turns the counts into strings, so setText does not treat the ints as
		// resource ids.
		tvCDZFnum.setText(mStationResult.getFastnum() + "");
		tvCDZSnum.setText(mStationResult.getSlownum() + "");
		tvCDZAddress.setText(mStationResult.getStation_addr());

		ivCDZHead = findViewByIds(R.id.iv_cdz_head);

		// Starts the first device load through the pull-down listener instead of calling the
		// service directly.
		mPullToRefreshListView.doPullRefreshing(true, 200);
	}

	
/**
 * Any value other than 1, including -1, shows the uncollected icon.
 */
public void changeCollectState(){
	if(collected == 1){
		tvCollect.setImageResource(R.drawable.icon_b_collect);
	}else{
		tvCollect.setImageResource(R.drawable.icon_b_uncollect);
	}
}	
	@Override
	protected int bindResourceId() {
		return R.layout.layout_cdades;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-checks the favourite state every time the screen comes back to the front, for example
		// after returning from LoginActivity; while logged out the check is skipped and collected
		// keeps its current value.
		if(BaseApplication.getInstance().getUserData()!=null){
			ServiceApi.getConnection().checkCollectAction(BaseApplication.getInstance().getUserData().getUid(), mStationResult.getStation_id(), checkCollectCallback);
			
		}
	}

	public Callback<ApiDeviceList> deviceCallback = new Callback<ApiDeviceList>() {

		@Override
		public void success(ApiDeviceList result, Response response) {

			mPullToRefreshListView.onPullDownRefreshComplete();

			// A non-zero code or null data keeps the previous device list on screen instead of
			// clearing it.
			if (result != null && result.getCode() == 0
					&& result.getData() != null) {
				deviceList.clear();
				deviceList.addAll(result.getData());
				mDeviceAdapter.notifyDataSetChanged();
			}

		}

		@Override
		public void failure(RetrofitError error) {
			dismissLoadDialog();
			mPullToRefreshListView.onPullDownRefreshComplete();
		}

	};
	
	public Callback<ApiCollectState> checkCollectCallback = new Callback<ApiCollectState>() {

		@Override
		public void success(ApiCollectState result, Response response) {
			if (result != null && result.getCode() == 0) {

				// getData is stored as the 0/1 value the collect button branches on.
				collected = result.getData();

			}else{
				collected = -1;
			}
			
			changeCollectState();
		}

		// A network failure leaves collected and the icon unchanged.
		@Override
		public void failure(RetrofitError error) {

		}

	};
	
	public Callback<BaseResult> addCollectCallback = new Callback<BaseResult>() {

		@Override
		public void success(BaseResult result, Response response) {
			dismissLoadDialog();
			// Example: collected is 0, the user taps, the server returns code 0, so collected
			// becomes 1 and changeCollectState shows icon_b_collect; with a non-zero code
			// collected stays 0.
			if (result != null && result.getCode() == 0) {
				collected = 1;
				showShortToast("收藏成功");
			}else{
				showShortToast("收藏失败");
			}
			
			changeCollectState();

		}

		@Override
		public void failure(RetrofitError error) {
			dismissLoadDialog();
			showShortToast("收藏失败");
		}

	};

	public Callback<BaseResult> deleteCollectCallback = new Callback<BaseResult>() {

		@Override
		public void success(BaseResult result, Response response) {
			dismissLoadDialog();
			if (result != null && result.getCode() == 0) {

				// Mirrors addCollectCallback: a code of 0 moves collected from 1 to 0, so the next
				// tap adds the favourite again.
				collected = 0;
				showShortToast("取消收藏成功");
			}else{
				showShortToast("取消收藏失败");
			}
			
			changeCollectState();
		}

		@Override
		public void failure(RetrofitError error) {
			// State and icon stay as they were, and unlike addCollectCallback no failure toast is
			// shown.
			dismissLoadDialog();
		}

	};
}
