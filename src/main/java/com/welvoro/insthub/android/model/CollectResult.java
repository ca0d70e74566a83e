/*
 * Plain bean for one saved-item record, with collect_id, collect_uid, collect_did and collect_type
 * all held as Strings. Each field is public and also reachable through a get/set pair. Unlike the
 * neighbouring result classes it does not implement Serializable, so Java serialization of it
 * fails.
 */
package com.welvoro.insthub.android.model;

public class CollectResult {
	public String collect_id;
	public String collect_uid;
	public String collect_did;
	public String collect_type;

	public String getCollect_id() {
		return collect_id;
	}

	public void setCollect_id(String collect_id) {
		this.collect_id = collect_id;
	}

	public String getCollect_uid() {
		return collect_uid;
	}

	public void setCollect_uid(String collect_uid) {
		this.collect_uid = collect_uid;
	}

	public String getCollect_did() {
		return collect_did;
	}

	public void setCollect_did(String collect_did) {
		this.collect_did = collect_did;
	}

	public String getCollect_type() {
		return collect_type;
	}

	public void setCollect_type(String collect_type) {
		this.collect_type = collect_type;
	}
}
