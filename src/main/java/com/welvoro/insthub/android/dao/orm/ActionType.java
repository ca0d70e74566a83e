/*
 * String constants naming the database actions, one per kind of operation, each equal to its own
 * field name.
 */
package com.welvoro.insthub.android.dao.orm;

public class ActionType {
	public static final String query="query";//查询数据库action
	public static final String update="update";//更新数据库action
	public static final String insert="insert";//插入一条数据
	public static final String delete="delete";//删掉一条数据
	public static final String query_insert="query_insert";//如果不存在就插入数据库
}
