/*
 * Declares HTTP calls for a Retrofit 1 RestAdapter covering account and SMS-code requests, station
 * and device lookup, recharge, payment and charge orders, device control, bookings, saved
 * stations, profile edits, and posts with comments. Each method returns void and takes a Callback
 * as its last argument. Retrofit therefore sends the request asynchronously and delivers either
 * the body parsed into the Callback's type or the error. Every call except updateImage is a GET
 * whose arguments become URL query parameters, and each path is appended to the adapter's
 * endpoint. Most calls identify the user by a token argument.
 */
package com.welvoro.insthub.android.manager;

import com.welvoro.insthub.android.model.BaseResult;
import com.welvoro.insthub.android.model.PayChargeResult;
import com.welvoro.insthub.android.model.api.ApiArroundList;
import com.welvoro.insthub.android.model.api.ApiBookList;
import com.welvoro.insthub.android.model.api.ApiCharge;
import com.welvoro.insthub.android.model.api.ApiChargesList;
import com.welvoro.insthub.android.model.api.ApiCollectList;
import com.welvoro.insthub.android.model.api.ApiCollectState;
import com.welvoro.insthub.android.model.api.ApiCommentList;
import com.welvoro.insthub.android.model.api.ApiDeviceItem;
import com.welvoro.insthub.android.model.api.ApiDeviceList;
import com.welvoro.insthub.android.model.api.ApiPublishList;
import com.welvoro.insthub.android.model.api.ApiRechargeOrder;
import com.welvoro.insthub.android.model.api.ApiUpload;
import com.welvoro.insthub.android.model.api.ApiUser;
import com.welvoro.insthub.android.model.api.ApiWork;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Multipart;
import retrofit.http.POST;
import retrofit.http.Part;
import retrofit.http.Query;
import retrofit.mime.TypedFile;

public interface StApiInterface {
	/**
	 * Replies with a bare BaseResult and no user object; loginAction is the call whose Callback
	 * receives an ApiUser.
	 */
	@GET("/clientuser/regist")
	void registerAction(@Query("uphone") String uphone,
			@Query("unick") String unick, @Query("upassword") String upassword,
			@Query("scode") String scode,@Query("platform") String platform, Callback<BaseResult> result);

	@GET("/clientuser/login")
	void loginAction(@Query("uphone") String uphone,
			@Query("upassword") String upassword,@Query("platform") String platform, Callback<ApiUser> user);

	/**
	 * Gets the user again from a token alone, with the same ApiUser reply type as loginAction, so
	 * no phone or password is sent.
	 */
	@GET("/clientuser/getClientUser")
	void refreshLoginAction(@Query("token") String token,
			Callback<ApiUser> user);

	@GET("/clientuser/getAuthCode")
	void getScodeAction(@Query("mobile") String mobile,
                              @Query("process") int process, Callback<BaseResult> result);

	@GET("/clientuser/backPassword")
	void findbackPassword(@Query("mobile") String mobile,
                                 @Query("scode") String scode , Callback<BaseResult> result);
	

	/**
	 * The first argument is named userid but is sent under the token key, so the token value must
	 * be passed here.
	 */
	@GET("/clientuser/modifyPassword")
	void modifyPassword(@Query("token") String userid,
                               @Query("newPwd") String newPwd,
                               @Query("oldPwd") String oldPwd, Callback<BaseResult> result);
	
	/**
	 * Here pageSize comes before pageNum, the reverse of queryBookList, queryChargesList and
	 * queryCollectList. Both are ints, so a swapped call still compiles and asks for the wrong
	 * page.
	 */
	@GET("/clientdevice/querystation")
	void getStationsList(@Query("lat") double lat , @Query("lon") double lon ,
                               @Query("dis") int dis, @Query("city") String cityName,@Query("cityCode") String cityCode,@Query("pageSize") int pageSize, @Query("pageNum") int pageNum,
                               Callback<ApiArroundList> result);
	

	/**
	 * amount is a float sent in its toString form, so 20f goes out as 20.0, and a float keeps only
	 * about seven significant digits.
	 */
	@GET("/order/recharge")
	void recharge(@Query("token") String token, @Query("amount") float amount,
                         @Query("desc") String desc, @Query("name") String name,
			Callback<ApiRechargeOrder> order);
	

	@GET("/order/createPay")
	void createPay(@Query("token") String token,
                          @Query("order_no") String order_no, @Query("app_id") String app_id,
                          @Query("channel") String channel, Callback<PayChargeResult> order);
	
	/**
	 * energy_data is sent as a String here, while ChargeResult stores a field of the same name as
	 * a float.
	 */
	@GET("/order/createCharge")
	void createChargeOrder(@Query("token") String token,
                                  @Query("station_id") String station_id,
                                  @Query("device_id") String device_id,
                                  @Query("device_type") int device_type,
                                  @Query("energy_type") int energy_type, @Query("energy_data") String energy_data,
                                  Callback<ApiCharge> order);
	

	@GET("/order/getChargeByNo")
	void getChargeInfoById(@Query("order_no") String orderId,
                                  @Query("token") String token, Callback<ApiCharge> order);

	@GET("/clientuser/cleanOrderCode")
	void clearOrder(@Query("token") String token,
                           Callback<BaseResult> result);

	@GET("/clientdevice/getDeviceByStation")
	void getDeviceList(@Query("stationId") String stationId,
			Callback<ApiDeviceList> deviceList);

	/**
	 * startWork and stopWork use the same path and the same two keys, so the only difference the
	 * server sees is the text the caller puts in data.
	 */
	@GET("/clientdevice/deviceCtrl")
	void startWork(@Query("token") String token,
			@Query("data") String data, Callback<ApiWork> result);

	
	@GET("/clientdevice/deviceCtrl")
	void stopWork(@Query("token") String token,
			@Query("data") String data, Callback<ApiWork> result);
	
	@GET("/order/queryBook")
	void queryBookList(@Query("token") String token,@Query("pageNum") int pageNum, @Query("pageSize") int pageSize,
			Callback<ApiBookList> result);
	
	@GET("/order/queryUserCharge")
	void queryChargesList(@Query("token") String token,@Query("pageNum") int pageNum, @Query("pageSize") int pageSize,
			Callback<ApiChargesList> result);
	

	@GET("/clientdevice/getDeviceInfo")
	void getDeviceById(@Query("deviceId") String deviceId,
			Callback<ApiDeviceItem> deviceList);
	

	/**
	 * Start and end times are plain Strings passed through unchecked, so their format is whatever
	 * the caller builds.
	 */
	@GET("/order/book")
	void addBook(@Query("token") String token,
                        @Query("startTime") String startTime,
                        @Query("endTime") String endTime,
                        @Query("deviceId") String deviceId, Callback<BaseResult> result);
	
	/**
	 * addCollectAction, checkCollectAction and cancelCollect all take token and station_id; only
	 * the check call has its own reply type, ApiCollectState.
	 */
	@GET("/collect/collectStation")
	void addCollectAction(@Query("token") String token,
			@Query("station_id") String station_id,
			 Callback<BaseResult> result);
	
	@GET("/collect/queryCollectedStations")
	void queryCollectList(@Query("token") String token,
			@Query("pageNum") int pageNum, @Query("pageSize") int pageSize,
			Callback<ApiCollectList> collectList);

	@GET("/collect/checkCollectedStation")
	void checkCollectAction(@Query("token") String token,
			@Query("station_id") String station_id,
			 Callback<ApiCollectState> result);


    @GET("/collect/cancelCollect")
    void cancelCollect(@Query("token") String token,
                               @Query("station_id") String station_id,
                               Callback<BaseResult> result);

	/**
	 * The booking is sent under the plain key id, although the Java argument is called orderId.
	 */
	@GET("/order/cancelBook")
	void cancelBook(@Query("token") String token,
			@Query("id") String orderId,
			 Callback<BaseResult> result);
	
	/**
	 * deleteOrder, getDeviceInfo, getMemberList and deleteMember share this one path and identify
	 * the user by uid instead of token. Their requests differ only in the extra key sent: orderId,
	 * deviceId, memberid, or none.
	 */
	@GET("/androidservlet")
	void deleteOrder(@Query("uid") String userId,
                            @Query("orderId") String orderId, Callback<BaseResult> result);
	
	@GET("/androidservlet")
	void getDeviceInfo(@Query("uid") String userId,
                              @Query("deviceId") String deviceId,
			Callback<ApiDeviceList> deviceList);
	
	@GET("/androidservlet")
	void getMemberList(@Query("uid") String userId,
            Callback<ApiDeviceList> deviceList);
	

	@GET("/androidservlet")
	void deleteMember(@Query("uid") String userId,
                             @Query("memberid") String memberId, Callback<BaseResult> result);
	

	/**
	 * Sends no token, only the device id and an int state.
	 */
	@GET("/clientdevice/changeDeviceState")
	void updateDeviceState(@Query("deviceId") String deviceId,@Query("deviceState") int deviceState,
                                  Callback<BaseResult> result);
	
	/**
	 * The five update calls from here to updateHead share one path, and each sends a single
	 * profile key plus token, so changing several fields takes one call per field.
	 */
	@GET("/clientuser/updateclientuser")
	void updateNick(@Query("unick") String nick,@Query("token") String token,
                           Callback<BaseResult> result);
	
	@GET("/clientuser/updateclientuser")
	void updateGender(@Query("ugender") String gender,@Query("token") String token,
                             Callback<BaseResult> result);
	
	@GET("/clientuser/updateclientuser")
	void updateEmail(@Query("uemail") String email,@Query("token") String token,
                            Callback<BaseResult> result);
	
	@GET("/clientuser/updateclientuser")
	void updateIdentity(@Query("uidentity") String identity,@Query("token") String token,
                               Callback<BaseResult> result);
	
	@GET("/clientuser/updateclientuser")
	void updateHead(@Query("uhead") String uhead, @Query("token") String token,
                           Callback<BaseResult> result);

    /**
     * The only POST: TypedFile sends the file as the upfile part together with its mime type, and
     * token travels as a second multipart part instead of a query parameter.
     */
    @Multipart
    @POST("/clientuser/uploadpic")
    void updateImage(@Part("upfile") TypedFile image, @Part("token") String token,
                            Callback<ApiUpload> result);

	
	/**
	 * 朋友圈评论
	 */
	@GET("/publish/COMMENT")
	void addComment(@Query("token") String token,
			@Query("content") String content,
			@Query("publish_id") String publish_id,
			 Callback<BaseResult> result);
	

	@GET("/publish/createpublish")
	void addPublish(@Query("token") String token,
			@Query("content") String content, @Query("addr") String addr,@Query("lat") double lat, @Query("lon") double lon,@Query("publish_platform") String publish_platform,
			Callback<BaseResult> result);

	/**
	 * Takes no token and, like getStationsList, puts pageSize before pageNum.
	 */
	@GET("/publish/querypublish")
	void queryPublishList(@Query("pageSize") int pageSize,
			@Query("pageNum") int pageNum, Callback<ApiPublishList> publishList);
	

	/**
	 * Calls the publish detail path, sending only publish_id.
	 */
	@GET("/publish/getpublishdetail")
	void queryCommentList(@Query("publish_id") String publish_id, Callback<ApiCommentList> commentList);
	
	/**
	 * The argument named token is sent under uId, and this is the same path that
	 * StNotifyInterface's startWork and stopWork call.
	 */
	@GET("/updateIdentity")
    void builderIncarnate(@Query("uId") String token,
			@Query("cardId") String cardId,
			@Query("cardAccount") String cardAccount,
			@Query("incarnateAmount") float amount,Callback<BaseResult> result);
}
