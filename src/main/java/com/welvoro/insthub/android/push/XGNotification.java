package com.welvoro.insthub.android.push;

import com.welvoro.insthub.android.dao.orm.Column;
import com.welvoro.insthub.android.dao.orm.Id;
import com.welvoro.insthub.android.dao.orm.Table;

import java.io.Serializable;

/**
 * A stored push message, a row of the notification table; Serializable so it can be passed to the
 * detail screen.
 */
@Table(name = "notification")
public class XGNotification implements Serializable {

	/**
	 * Assigned by the database on insert. New objects keep 0 until they are read back.
	 */
	@Id
	@Column(name = "_id")
	private int id;

	@Column(name = "notification_id")
	private String msg_id;

	@Column(name = "notification_title")
	private String title;

	@Column(name = "notification_content")
	private String content;

	@Column(name = "notification_type")
	private String type;

	/**
	 * "yyyy-MM-dd HH:mm:ss", so the text sorts in time order.
	 */
	@Column(name = "notification_time")
	private String update_time;

	/**
	 * The no-argument constructor is required by AbDBDaoImpl.queryList.
	 */
	public XGNotification() {
	}

	public XGNotification(String msg_id, String title, String content, String type, String update_time) {
		this.msg_id = msg_id;
		this.title = title;
		this.content = content;
		this.type = type;
		this.update_time = update_time;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public String getUpdate_time() {
		return update_time;
	}
}
