/*
 * Keeps pending purchase records in a SQLite table through one shared instance. openDb lazily
 * creates the DBHelper and a writable database and caches both; each operation runs inside its own
 * transaction, and most close the database afterwards, so the next call reopens it. Rows hold uid,
 * orderId, purchase JSON and signature, and the queries map them back to GoogleOrderBean by column
 * name.
 */
package com.evvenia.gup.payment.gp.bean;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class DBManager {
    /**
     * Table every operation uses; it starts as DBHelper's account table name and can be swapped
     * with setTable_name.
     */
    private String table_name;
    private DBHelper dbHelper;
    private SQLiteDatabase database;
    private Context mContext;
    private static DBManager mInstance;

    private DBManager(Context context) {
        table_name = DBHelper.getAccountTableName();
        mContext = context;
    }

    /**
     * Double-checked creation: the context from the first call is kept for all later calls.
     */
    public static DBManager getInstance(Context context) {
        if (mInstance == null) {
            synchronized (DBManager.class) {
                if (mInstance == null) {
                    mInstance = new DBManager(context);
                }
            }
        }
        return mInstance;
    }

    /**
     * Reuses the cached helper and database; on an exception it logs and returns whatever is
     * cached, which may be null.
     */
    private synchronized SQLiteDatabase openDb() {
        try {
            if (dbHelper == null)
                dbHelper = DBHelper.getInstance(mContext);
            if (database == null)
                database = dbHelper.getWritableDatabase();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return database;
    }

    /**
     * Clearing the handle makes the next openDb open a fresh writable database.
     */
    public synchronized void closeDB() {
        if (database != null && database.isOpen()) {
            database.close();
            database = null;
            Log.d("giant", "close db ......");
        }
    }

    public void setTable_name(String table_name) {
        this.table_name = table_name;
    }

    /**
     * Unlike the public methods, this insert leaves the database open afterwards.
     */
    private long add(ContentValues params) {
        openDb().beginTransaction();
        long id = openDb().insert(table_name, null, params);
        openDb().setTransactionSuccessful();
        openDb().endTransaction();
        return id;
    }

    /**
     * 插入订单信息
     */
    public long add(GoogleOrderBean googleOrderBean) {
        // Returns the new row id, or -1 if SQLite rejects the insert; the finally block ends the
        // transaction and closes the database even if building the values throws, in which case
        // the insert is rolled back.
        long result;
        openDb().beginTransaction();
        try {
            // 新订单信息
            ContentValues cv = new ContentValues();
            cv.put("uid", googleOrderBean.getUid());
            cv.put("orderId", googleOrderBean.getOrderId());
            cv.put("INAPP_PURCHASE_DATA", googleOrderBean.getINAPP_PURCHASE_DATA());
            cv.put("INAPP_DATA_SIGNATURE", googleOrderBean.getINAPP_DATA_SIGNATURE());
            result = openDb().insert(table_name, null, cv);
            openDb().setTransactionSuccessful();
        } finally {
            openDb().endTransaction();
            closeDB();
        }
        return result;
    }

    /**
     * @param uid uid
     * @return 订单列表
     */
    public List<GoogleOrderBean> queryByUid(String uid) {
        openDb().beginTransaction();
        // Distinct query with the uid bound as an argument; an unknown uid yields an empty list.
        Cursor mCursor = openDb().query(true, table_name, null, "uid = ?",
                new String[]{uid}, null, null, null, null);
        List<GoogleOrderBean> list = new ArrayList<>();
        if (mCursor != null && mCursor.getCount() > 0) {
            GoogleOrderBean orderBean;
            while (mCursor.moveToNext()) {
                orderBean = new GoogleOrderBean();
                orderBean.uid = mCursor.getString(mCursor.getColumnIndex("uid"));
                orderBean.orderId = mCursor.getString(mCursor.getColumnIndex("orderId"));
                orderBean.INAPP_PURCHASE_DATA = mCursor.getString(mCursor.getColumnIndex("INAPP_PURCHASE_DATA"));
                orderBean.INAPP_DATA_SIGNATURE = mCursor.getString(mCursor.getColumnIndex("INAPP_DATA_SIGNATURE"));
                list.add(orderBean);
            }
        }
        if (mCursor != null)
            mCursor.close();
        openDb().setTransactionSuccessful();
        openDb().endTransaction();
        closeDB();
        return list;
    }

    /**
     * Returns every distinct row, or an empty list for an empty table, so makeUp loops zero times
     * rather than getting null.
     */
    public List<GoogleOrderBean> queryAll() {
        openDb().beginTransaction();
        Cursor mCursor = openDb().query(true, table_name, null, null,
                null, null, null, null, null);
        List<GoogleOrderBean> list = new ArrayList<>();
        if (mCursor != null && mCursor.getCount() > 0) {
            GoogleOrderBean orderBean;
            while (mCursor.moveToNext()) {
                orderBean = new GoogleOrderBean();
                orderBean.uid = mCursor.getString(mCursor.getColumnIndex("uid"));
                orderBean.orderId = mCursor.getString(mCursor.getColumnIndex("orderId"));
                orderBean.INAPP_PURCHASE_DATA = mCursor.getString(mCursor.getColumnIndex("INAPP_PURCHASE_DATA"));
                orderBean.INAPP_DATA_SIGNATURE = mCursor.getString(mCursor.getColumnIndex("INAPP_DATA_SIGNATURE"));
                list.add(orderBean);
            }
        }
        if (mCursor != null)
            mCursor.close();
        openDb().setTransactionSuccessful();
        openDb().endTransaction();
        closeDB();
        return list;
    }

    /**
     * Returns true when at least one row matched; every row sharing that order id is removed.
     */
    public boolean deleteByOrderId(String orderId) {
        boolean flag;
        openDb().beginTransaction();
        flag = openDb().delete(table_name,  "orderId = ?", new String[]{orderId}) > 0;
        openDb().setTransactionSuccessful();
        openDb().endTransaction();
        closeDB();
        return flag;
    }

    /**
     * Like the private add, this leaves the database open afterwards.
     */
    public int deleteAll() {
        openDb().beginTransaction();
        int result = openDb().delete(table_name, null, null);
        openDb().setTransactionSuccessful();
        openDb().endTransaction();
        return result;
    }
}
