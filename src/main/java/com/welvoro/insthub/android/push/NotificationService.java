/*
 * Stores and reads push notification records in a local database table through a generic DAO bound
 * to XGNotification. A shared instance comes from getInstance, though the public constructor also
 * allows separate ones. Each method builds its own DAO on the DBInsideHelper instance, opens a
 * writable database, runs one operation and closes it again, so no connection is held between
 * calls. Paged listing can filter by a notification id prefix and puts the newest records first.
 */
package com.welvoro.insthub.android.push;

import android.content.Context;

import com.welvoro.insthub.android.dao.DBInsideHelper;
import com.welvoro.insthub.android.dao.utils.AbDBDaoImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * 处理推送记录业务逻辑
 */
public class NotificationService {
	/**
	 * Created on the first getInstance call and then kept; later calls return it and do not use
	 * their own ctx argument.
	 */
	private static NotificationService instance = null;
	private Context ctx;
	
	public NotificationService(Context ctx){
		this.ctx = ctx;
	}
	
	public static synchronized NotificationService  getInstance(Context ctx){
		if (instance == null) {
			instance = new NotificationService(ctx);
		}
		return instance;
	}
	
	/**
	 * 插入一个推送记录
	 * @param notification
	 */
	public void save(XGNotification notification){
		AbDBDaoImpl<XGNotification> mAbDBDaoImpl = new AbDBDaoImpl<XGNotification>(DBInsideHelper.getInstance(ctx),XGNotification.class);
		mAbDBDaoImpl.startWritableDatabase(true);
		mAbDBDaoImpl.insert(notification);	
		mAbDBDaoImpl.closeDatabase();
	}

	/**
	 * 删除单个推送记录
	 * @param id
	 */
	public void delete(Integer id){
		AbDBDaoImpl<XGNotification> mAbDBDaoImpl = new AbDBDaoImpl<XGNotification>(DBInsideHelper.getInstance(ctx),XGNotification.class);
		mAbDBDaoImpl.startWritableDatabase(true);
		mAbDBDaoImpl.delete(id);
		mAbDBDaoImpl.closeDatabase();
	}

	/**
	 * 清空所有推送记录
	 */
	public void deleteAll(){
		AbDBDaoImpl<XGNotification> mAbDBDaoImpl = new AbDBDaoImpl<XGNotification>(DBInsideHelper.getInstance(ctx),XGNotification.class);
		mAbDBDaoImpl.startWritableDatabase(true);
		mAbDBDaoImpl.deleteAll();
		mAbDBDaoImpl.closeDatabase();
	}

	/**
	 * 更新一条推送记录
	 * @param notification
	 */
	public void update(XGNotification notification){
		AbDBDaoImpl<XGNotification> mAbDBDaoImpl = new AbDBDaoImpl<XGNotification>(DBInsideHelper.getInstance(ctx),XGNotification.class);
		mAbDBDaoImpl.startWritableDatabase(true);
		mAbDBDaoImpl.update(notification);
		mAbDBDaoImpl.closeDatabase();
	}

	/**
	 * 查找单个推送记录
	 * @param id 该记录的唯一id
	 * @return
	 */
	public XGNotification find(Integer id){
		AbDBDaoImpl<XGNotification> mAbDBDaoImpl = new AbDBDaoImpl<XGNotification>(DBInsideHelper.getInstance(ctx),XGNotification.class);
		mAbDBDaoImpl.startWritableDatabase(true);
		// The record is handed back after the database has already been closed.
		XGNotification mXGNotification = mAbDBDaoImpl.queryOne(id);
		mAbDBDaoImpl.closeDatabase();
		return mXGNotification;
	}


	/**
	 * 分页查询
	 * @param currentPage 当前页
	 * @param lineSize 每页显示数量
	 * @param msg_id
	 * @return
	 */
	public List<XGNotification> getScrollData(int currentPage, int lineSize,String msg_id) {
		AbDBDaoImpl<XGNotification> mAbDBDaoImpl = new AbDBDaoImpl<XGNotification>(DBInsideHelper.getInstance(ctx),XGNotification.class);
		mAbDBDaoImpl.startWritableDatabase(true);
		List<XGNotification> notifications = new ArrayList<XGNotification>();
		// Rows to skip before this page, with pages counted from 1: page 3 with 20 per page gives
		// offset 40, so the limit string below becomes "40,20" and rows 41 to 60 come back.
		String firstResult = String.valueOf((currentPage - 1) * lineSize);
		try {
			// A non-empty msg_id is matched as a prefix: "12" becomes the LIKE pattern "12%",
			// matching ids such as "12" or "123"; a null or empty msg_id lists every row.
			if(msg_id!=null && !"".equals(msg_id) ){
				notifications.addAll(mAbDBDaoImpl.queryList(new String[]{"_id,notification_id,notification_title,notification_content,notification_type,notification_time"},"notification_id like ?",new String[]{msg_id+"%"},null, null,"notification_time DESC", firstResult+","+lineSize));
			}else{
				notifications.addAll(mAbDBDaoImpl.queryList(new String[]{"_id,notification_id,notification_title,notification_content,notification_type,notification_time"},null,null,null, null,"notification_time DESC", firstResult+","+lineSize));
			}
		} catch (Throwable e) {
			// A failed query is printed and the list comes back empty.
			e.printStackTrace();
		} finally {
			// Runs on success and on failure alike, so the database opened above is closed before
			// the list is returned.
			mAbDBDaoImpl.closeDatabase();
		}
		return notifications;
	}

	/**
	 * 查询数据总量
	 * @return
	 */
	public int getCount(){	
		AbDBDaoImpl<XGNotification> mAbDBDaoImpl = new AbDBDaoImpl<XGNotification>(DBInsideHelper.getInstance(ctx),XGNotification.class);
		mAbDBDaoImpl.startWritableDatabase(true);
		// Counts every row of the notification table with raw SQL, without the msg_id filter that
		// getScrollData can apply.
		int count = mAbDBDaoImpl.queryCount("select count(*) from notification", null);
		mAbDBDaoImpl.closeDatabase();
		return count;
	}
}
