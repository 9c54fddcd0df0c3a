/*
 * SQLite storage for purchases awaiting server verification, holding one table of uid, orderId,
 * purchase data and signature. A single shared helper is created lazily from the first Context
 * given. On a version bump, the upgrade moves the existing rows into a freshly created table
 * through a temporary one.
 */
package com.evvenia.gup.payment.gp.bean;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Single-table store for pending purchases, keyed by orderId.
 */
public class DBHelper extends SQLiteOpenHelper {

    /**
     * 数据库名称
     */
    private static final String DB_NAME = "google_pay.db";

    /**
     * 订单表
     */
    private static final String accountTableName = "tb_pay";

    /**
     * 当前版本:1
     */
    private static final int DB_VERSION = 1;

    private static DBHelper mInstance = null;

    /**
     * 创建订单表
     */
    private static final String giantAccountSQL = "CREATE TABLE IF NOT EXISTS " + accountTableName
            + " (" + "uid text" + " ," + "orderId text primary key, "  + "INAPP_PURCHASE_DATA text," + "INAPP_DATA_SIGNATURE text" + ");";


    private static final String tempTableName = "tb_pay_temp";
    /**
     * 数据库升级时的字段变化
     */
    private String new_columns = "uid ,orderId , INAPP_PURCHASE_DATA ,INAPP_DATA_SIGNATURE";
    /**
     * Both column lists are identical, so the upgrade copies every column unchanged. They must
     * name the same number of columns in the same order, or the INSERT ... SELECT fails.
     */
    private String old_columns = "uid ,orderId , INAPP_PURCHASE_DATA ,INAPP_DATA_SIGNATURE";


    private DBHelper(Context context) {
        // The null cursor factory means default cursors. Raising DB_VERSION makes the next
        // database open call onUpgrade.
        super(context, DB_NAME, null, DB_VERSION);
    }

    /**
     * The first Context passed creates the instance. Later contexts are ignored.
     */
    public static DBHelper getInstance(Context context) {
        // The unlocked check skips the lock on every call after the instance exists. The inner
        // check stops two threads that both saw null from creating two helpers.
        if (mInstance == null) {
            synchronized (DBHelper.class) {
                if (mInstance == null) {
                    mInstance = new DBHelper(context);
                }
            }
        }
        return mInstance;

    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL(giantAccountSQL);
    }

    /**
     * Rename, recreate, copy and drop run in one transaction. An SQLException rolls back every
     * step, leaving the table as it was.
     */
    @Override
    public void onUpgrade(SQLiteDatabase database, int oldversion, int newVersion) {
        if (newVersion >= oldversion) {
            try {
                database.beginTransaction();
                // 改变表名
                String alter = "ALTER TABLE " + accountTableName + " RENAME TO " + tempTableName;
                // The rename must come before onCreate, because CREATE TABLE IF NOT EXISTS would
                // otherwise find tb_pay and do nothing.
                database.execSQL(alter);
                // 创建新表
                onCreate(database);
                // 拷贝数据
                String sql = "INSERT INTO " + accountTableName + " (" + new_columns + ") " + " SELECT " + old_columns + " FROM " + tempTableName;
                database.execSQL(sql);
                // 删除辅助表
                sql = "DROP TABLE IF EXISTS " + tempTableName;
                database.execSQL(sql);
                // Without this call, endTransaction rolls back all four steps.
                database.setTransactionSuccessful();
            } catch (SQLException e) {
                e.printStackTrace();
            } finally {
                database.endTransaction();
            }
        }
    }

    public static String getAccountTableName() {
        return accountTableName;
    }
}
