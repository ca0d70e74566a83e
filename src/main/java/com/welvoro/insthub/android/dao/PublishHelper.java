/*
 * Stores and reads PublishResult rows in the app database held by DBInsideHelper. Every method
 * builds a fresh AbDBDaoImpl on the shared helper, opens it with startWritableDatabase(true), does
 * one operation and closes it. No connection stays open between calls. Saving skips any record
 * whose publish_id is already stored, and getScrollData returns pages ordered by publish_date,
 * newest first.
 */
package com.welvoro.insthub.android.dao;

import android.content.Context;

import com.welvoro.insthub.android.dao.utils.AbDBDaoImpl;
import com.welvoro.insthub.android.model.PublishResult;

import java.util.ArrayList;
import java.util.List;

public class PublishHelper {

    private Context ctx;
    private static PublishHelper instance = null;

    /**
     * Synchronized so only one instance is made. The Context from the first call is kept and later
     * ones are ignored.
     */
    public static synchronized PublishHelper getInstance(Context ctx) {
        if (instance == null) {
            instance = new PublishHelper(ctx);
        }
        return instance;
    }

    public PublishHelper(Context context) {
        ctx = context;
    }

    /**
     * 保存一条数据到表中
     *
     * @param publish
     */
    public void save(PublishResult publish) {
        AbDBDaoImpl<PublishResult> mAbDBDaoImpl = new AbDBDaoImpl<PublishResult>(
                DBInsideHelper.getInstance(ctx), PublishResult.class);
        mAbDBDaoImpl.startWritableDatabase(true);
        // A record whose publish_id matches a stored row is dropped without notice, not merged;
        // call update to change a stored row.
        if (mAbDBDaoImpl.queryOne("publish_id", publish.getPublish_id()) == null) {
            mAbDBDaoImpl.insert(publish);
        }
        mAbDBDaoImpl.closeDatabase();
    }

    /**
     * 将数据集合插入表中
     *
     * @param dataList
     */
    public void saveList(ArrayList<PublishResult> dataList) {
        AbDBDaoImpl<PublishResult> mAbDBDaoImpl = new AbDBDaoImpl<PublishResult>(
                DBInsideHelper.getInstance(ctx), PublishResult.class);
        mAbDBDaoImpl.startWritableDatabase(true);
        // Each item is also checked against rows inserted earlier in this loop on the same
        // connection, so a publish_id repeated in the list is stored once.
        for (int x = 0; x < dataList.size(); x++) {
            if (mAbDBDaoImpl.queryOne("publish_id", dataList.get(x).getPublish_id()) == null)
                mAbDBDaoImpl.insert(dataList.get(x));
        }
        mAbDBDaoImpl.closeDatabase();
    }

    /**
     * 删除表中的一条数据
     *
     * @param id
     */
    public void delete(Integer id) {
        AbDBDaoImpl<PublishResult> mAbDBDaoImpl = new AbDBDaoImpl<PublishResult>(
                DBInsideHelper.getInstance(ctx), PublishResult.class);
        mAbDBDaoImpl.startWritableDatabase(true);
        // Deletes through AbDBDaoImpl.delete using the Integer id, unlike save, which matches on
        // publish_id.
        mAbDBDaoImpl.delete(id);

        mAbDBDaoImpl.closeDatabase();
    }

    /**
     * 删除表中所有数据
     */
    public void deleteAll() {
        AbDBDaoImpl<PublishResult> mAbDBDaoImpl = new AbDBDaoImpl<PublishResult>(
                DBInsideHelper.getInstance(ctx), PublishResult.class);
        mAbDBDaoImpl.startWritableDatabase(true);
        mAbDBDaoImpl.deleteAll();
        mAbDBDaoImpl.closeDatabase();
    }

    /**
     * 更新一条数据
     *
     * @param publish
     */
    public void update(PublishResult publish) {
        AbDBDaoImpl<PublishResult> mAbDBDaoImpl = new AbDBDaoImpl<PublishResult>(
                DBInsideHelper.getInstance(ctx), PublishResult.class);
        mAbDBDaoImpl.startWritableDatabase(true);
        mAbDBDaoImpl.update(publish);
        mAbDBDaoImpl.closeDatabase();
    }

    /**
     * 查询一条数据
     */
    public PublishResult find(Integer id) {
        AbDBDaoImpl<PublishResult> mAbDBDaoImpl = new AbDBDaoImpl<PublishResult>(
                DBInsideHelper.getInstance(ctx), PublishResult.class);
        mAbDBDaoImpl.startWritableDatabase(true);
        PublishResult mPublishResult = mAbDBDaoImpl.queryOne(id);
        mAbDBDaoImpl.closeDatabase();
        return mPublishResult;
    }

    /**
     * 分页查询数据
     *
     * @param currentPage 当前页数
     * @param lineSize    每页尺寸
     * @return
     */
    public List<PublishResult> getScrollData(int currentPage, int lineSize, String publishId) {
        AbDBDaoImpl<PublishResult> mAbDBDaoImpl = new AbDBDaoImpl<PublishResult>(
                DBInsideHelper.getInstance(ctx), PublishResult.class);
        mAbDBDaoImpl.startWritableDatabase(true);
        List<PublishResult> publishList = new ArrayList<PublishResult>();
        // Pages start at 1. Page 3 with lineSize 10 gives offset 20, so the limit is "20,10" and
        // rows 21 to 30 come back.
        String firstResult = String.valueOf((currentPage - 1) * lineSize);// 第几条数据
        try {
            // A null or empty publishId lists every row. Otherwise only publish_ids starting with
            // publishId are returned, newest first.
            if (publishId == null || "".equals(publishId)) {
                publishList.addAll(mAbDBDaoImpl.queryList(new String[]{"_id,publish_id,publish_uid,publish_date,publish_content,publish_imgs,publish_addr,publish_lat,publish_lon,unick,uhead"}, null, null, null, null, "publish_date DESC", firstResult + "," + lineSize));
            } else {
                publishList.addAll(mAbDBDaoImpl.queryList(new String[]{"_id,publish_id,publish_uid,publish_date,publish_content,publish_imgs,publish_addr,publish_lat,publish_lon,unick,uhead"}, "publish_id like ?", new String[]{publishId + "%"}, null, null, "publish_date DESC", firstResult + "," + lineSize));
            }
        } catch (Throwable t) {
            // A failed query is printed and the list comes back empty.
            t.printStackTrace();
        } finally {
            // Closing in finally releases the database even when the query throws.
            mAbDBDaoImpl.closeDatabase();
        }
        return publishList;
    }

    /**
     * 获取发布记录总数
     *
     * @return
     */
    public int getCount() {
        AbDBDaoImpl<PublishResult> mAbDBDaoImpl = new AbDBDaoImpl<PublishResult>(
                DBInsideHelper.getInstance(ctx), PublishResult.class);
        mAbDBDaoImpl.startWritableDatabase(true);
        // Counts every row of the tb_publish table.
        String sql = "select count(*) from " + "tb_publish";
        // The total ignores any publishId filter, so it can be larger than the set a filtered
        // getScrollData pages through.
        int count = mAbDBDaoImpl.queryCount(sql, null);
        mAbDBDaoImpl.closeDatabase();
        return count;
    }


}
