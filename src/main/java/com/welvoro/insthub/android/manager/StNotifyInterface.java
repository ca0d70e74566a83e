/*
 * Declares three asynchronous Retrofit GET calls. startWork and stopWork send identical userId,
 * deviceId and orderId keys to one path, so equal arguments build equal requests. prepareServer
 * sends unick and token the way StApiInterface.updateNick does.
 */
package com.welvoro.insthub.android.manager;

import com.welvoro.insthub.android.model.BaseResult;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Query;

public interface StNotifyInterface {
	
	@GET("/updateIdentity")
	void startWork(@Query("userId") String userId,
			@Query("deviceId") String deviceId,
			@Query("orderId") String orderId,
			 Callback<BaseResult> result);
	
	@GET("/updateIdentity")
	void stopWork(@Query("userId") String userId,
			@Query("deviceId") String deviceId,
			@Query("orderId") String orderId,
			 Callback<BaseResult> result);
	

	@GET("/clientuser/updateclientuser")
	void prepareServer(@Query("unick") String nick,@Query("token") String token,
			Callback<BaseResult> result);
}
