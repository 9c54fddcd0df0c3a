/*
 * Provides the reads and writes on the encrypted account table through one shared instance. Each
 * operation calls openDb(), which lazily creates the DBHelper, opens a writable database with the
 * password and caches it, so every call in a method works on the same connection until closeDB()
 * clears it. Most methods wrap one insert, update, delete or query in their own transaction and
 * return a success flag, a row count or beans filled from cursor columns. insterOrUpdate combines
 * queryCount, deleteByUID and add to keep one row per uid with a running login count.
 */
package com.evvenia.gup.sqlDb;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.evvenia.gup.api.GiantInvocation;
import com.evvenia.gup.mvpBean.AccountBean;
import com.evvenia.gup.mvpBean.PairBean;
import com.evvenia.gup.utils.GLog;

import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * Description：数据库操作
 */
public class DBManager {

    /**
     * table_name
     */
    private String table_name = DBHelper.getAccountTableName();

    private static DBManager mInstance;
    private static Context mContext;

    private DBHelper dbHelper;

    /**
     * Cached open database; it is null until the first openDb() and again after closeDB().
     */
    private SQLiteDatabase database;

    private DBManager(Context ctx) {
        mContext = ctx;
    }

    /*
    DoubleCheck单例
     */
    public static DBManager getInstance(Context ctx) {
        // openDb() hands the static context to DBHelper only on the first open, so the context
        // from the latest call before that open is the one kept.
        mContext = ctx;
        if (mInstance == null) {
            synchronized (DBManager.class) {
                if (mInstance == null) {
                    mInstance = new DBManager(ctx);
                }
            }
        }
        return mInstance;
    }

    /**
     * Synchronized so that concurrent first calls open the database once. Any exception while
     * creating the helper or opening is printed and swallowed, and the method then returns
     * whatever database is cached, possibly null.
     */
    private synchronized SQLiteDatabase openDb() {
        try {
            if (dbHelper == null) {
                dbHelper = DBHelper.getInstance(mContext);
            }

            if (dbHelper == null) {
                return null;
            }

            if (database == null) {
                database = dbHelper.getWritableDatabase(DBHelper.DB_PASSWORD);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return database;
    }

    public synchronized void closeDB() {
        // Clearing the field makes the next openDb() reopen through the helper instead of reusing
        // a closed handle.
        if (database != null && database.isOpen()) {
            database.close();
            database = null;

            GLog.d("close db ......");
        }
    }

    public void deleteDB() {
    }

    /**
     * Changes the target table for every later operation on the shared instance, for all callers.
     */
    public void setTable_name(String tb_name) {
        this.table_name = tb_name;
    }

    /**
     * insert单条数据
     */

    private long add(ContentValues contentValues) {
        // Returns the row id from insert, which is -1 if the insert fails.
        openDb().beginTransaction();

        long initCount = openDb().insert(table_name, null, contentValues);

        openDb().setTransactionSuccessful();
        openDb().endTransaction();

        return initCount;
    }

    public void addList(List<AccountBean> accountBeanList) {
        // The whole list is inserted in one transaction. If any insert throws,
        // setTransactionSuccessful is skipped and the finally block rolls back every row of the
        // batch.
        openDb().beginTransaction();

        try {
            for (AccountBean accountBean : accountBeanList) {
                ContentValues cv = new ContentValues();

                cv.put("uid", accountBean.getUid());
                cv.put("viewName", accountBean.getView_name());
                cv.put("mobile", accountBean.getMobile());
                cv.put("authCode", accountBean.getAuthCode());
                cv.put("loginType", accountBean.getType());
                cv.put("token", accountBean.getToken());
                cv.put("account", accountBean.getAccount());
                // A login count of 0 is stored as 1 and a null nation code as "86"; info is not
                // taken from the bean.
                cv.put("loginCount", accountBean.getLoginCount() == 0 ? 1 : accountBean.getLoginCount());
                cv.put("nationCode", accountBean.getNationcode() == null ? "86" : accountBean.getNationcode());
                cv.put("info", "");

                openDb().insert(table_name, null, cv);
            }

            openDb().setTransactionSuccessful();
        } finally {
            openDb().endTransaction();
        }
    }

    /**
     * update数据 by viewName
     */
    public boolean updateByName(ContentValues contentValues, String where) {

        openDb().beginTransaction();

        // True when at least one row's viewName matched; every matching row is updated.
        boolean count = (openDb().update(table_name, contentValues,
                "viewName = ?", new String[]{where})) > 0;

        openDb().setTransactionSuccessful();
        openDb().endTransaction();

        return count;
    }

    /**
     * update数据 by uid
     */
    public boolean updateByUid(ContentValues contentValues, String where) {

        openDb().beginTransaction();

        // Same as updateByName but matched on uid; if a uid is stored more than once, every copy
        // is updated.
        boolean data = (openDb().update(table_name, contentValues,
                "uid = ?", new String[]{where})) > 0;

        openDb().setTransactionSuccessful();
        openDb().endTransaction();

        return data;
    }

    /**
     * update数据
     */
    public boolean update(ContentValues contentValues, String column, String where) {

        openDb().beginTransaction();

        // The column name is joined into the clause text, while the value is bound as an argument.
        boolean count = (openDb().update(table_name, contentValues,
                column + " = ?", new String[]{where})) > 0;

        openDb().setTransactionSuccessful();
        openDb().endTransaction();

        return count;
    }

    /**
     * update数据
     */
    public boolean update(ContentValues contentValues, String whereClause, String[] whereArgs) {

        openDb().beginTransaction();

        // The clause and arguments are passed through unchanged; a null clause updates every row.
        boolean data = (openDb().update(table_name, contentValues,
                whereClause, whereArgs)) > 0;

        openDb().setTransactionSuccessful();
        openDb().endTransaction();

        return data;
    }

    /**
     * 存在数据就更新，不存在数据则添加
     */
    public int insterOrUpdate(ContentValues values, AccountBean bean) {
        // Always returns 1, whichever branch ran, including when nothing was written.
        int SUCCESS_COUNT = 1;

        //查询出此用户数量
        PairBean mPairBean = queryCount(bean.getUid());
        // num is the number of rows stored with this uid.
        int num = mPairBean.getNum();

        //自增登陆次数
        if (0 == num) {   //重新添加登陆次数1
            // values is changed in place, so the caller's ContentValues also holds the new
            // loginCount.
            values.put("loginCount", 1);
            add(values);

        } else if (1 == num) {    //累加登陆次数
            // Example: one stored row with loginCount 3 gives a new row with loginCount 4. The old
            // row is deleted first, and the new one gets a fresh _id.
            values.put("loginCount", mPairBean.getCount() + 1);

            deleteByUID(bean.getUid());
            add(values);
        } else {
            // With two or more rows for the uid, nothing is written and only an error is logged.
            GLog.e("数据库存在多个相同uid用户");
        }
        return SUCCESS_COUNT;
    }


    /**
     * 根据UID查找数据
     *
     * @param uid where
     * @return 查询到的数据
     */
    public List<AccountBean> queryByUid(String uid) {

        // Reads also run inside a transaction, which is marked successful and ended after the
        // cursor is closed.
        openDb().beginTransaction();

        // mCursor是个指针，初始的时候指向query查询结果的第一行之前
        // 游标，下移一行，如果返回值null，或者false表示读完了或没有数据

        Cursor mCursor = openDb().query(true, table_name, null, "uid = ?", new String[]{uid},
                null, null, null, null);

        List<AccountBean> beans = new ArrayList<>();

        if (mCursor != null && mCursor.getCount() > 0) {
            while (mCursor.moveToNext()) {
                // Only uid, viewName, authCode, loginType and mobile are copied; the other bean
                // fields keep their defaults.
                AccountBean accountBean = new AccountBean();

                //uid/viewName/authCode/loginType/mobile
                accountBean.uid = mCursor.getString(mCursor.getColumnIndex("uid"));
                accountBean.view_name = mCursor.getString(mCursor.getColumnIndex("viewName"));
                accountBean.authCode = mCursor.getString(mCursor.getColumnIndex("authCode"));
                accountBean.type = mCursor.getInt(mCursor.getColumnIndex("loginType"));
                accountBean.mobile = mCursor.getString(mCursor.getColumnIndex("mobile"));

                beans.add(accountBean);
            }
        }

        if (mCursor != null)
            mCursor.close();

        openDb().setTransactionSuccessful();
        openDb().endTransaction();

        return beans;
    }

    /**
     * 根据UID查找authCode
     *
     * @param uid where
     * @return 查询到的数据
     */
    public synchronized String queryAuthCode(String uid) {

        openDb().beginTransaction();

        // mCursor是个指针，初始的时候指向query查询结果的第一行之前
        // 游标，下移一行，如果返回值null，或者false表示读完了或没有数据

        Cursor mCursor = openDb().query(true, table_name, null, "uid = ?", new String[]{uid},
                null, null, null, null);
        // Stays null when no row has this uid; with several rows, the first row's authCode is
        // returned.
        String authcode = null;

        if (mCursor != null && mCursor.getCount() > 0) {
            //指向第一个位置，如果没有这一行调用getColumnIndex会报错
            mCursor.moveToFirst();

            authcode = mCursor.getString(mCursor.getColumnIndex("authCode"));
        }

        if (mCursor != null)
            mCursor.close();

        openDb().setTransactionSuccessful();
        openDb().endTransaction();

        return authcode;
    }

    /**
     * 根据UID查找LoginCount
     *
     * @param uid where
     * @return 查询到的loginCount，默认0
     */
    public PairBean queryCount(String uid) {

        openDb().beginTransaction();

        PairBean mPairBean = new PairBean();

        Cursor mCursor = openDb().query(true, table_name, null, "uid = ?", new String[]{uid},
                null, null, null, null);

        // With no matching row neither setter runs, so the bean keeps PairBean's own initial
        // values.
        if (mCursor != null && mCursor.getCount() > 0) {

            // Example: two rows for a uid give num 2 and leave count unset, and insterOrUpdate
            // then writes nothing.
            int num = mCursor.getCount();

            mPairBean.setNum(num);
            // 只有唯一一条记录时才读取登陆次数
            if (1 == num) {
                //指向第一个位置，然后getColumnIndex获取条件中的数值
                mCursor.moveToFirst();
                mPairBean.setCount(mCursor.getInt(mCursor.getColumnIndex("loginCount")));
            }
        }

        if (mCursor != null)
            mCursor.close();

        openDb().setTransactionSuccessful();
        openDb().endTransaction();

        return mPairBean;
    }


    /**
     * 根据UID获取目前的login_type
     */
    public int queryLoginType(String uid) {

        openDb().beginTransaction();

        // Returned unchanged when the uid is not found; with several rows, the first row's value
        // is used.
        int loginType = 0;

        Cursor mCursor = openDb().query(true, table_name, null, "uid = ?", new String[]{uid},
                null, null, null, null);

        if (mCursor != null && mCursor.getCount() > 0) {
            mCursor.moveToFirst();
            loginType = mCursor.getInt(mCursor.getColumnIndex("loginType"));
        }

        if (mCursor != null)
            mCursor.close();

        openDb().setTransactionSuccessful();
        openDb().endTransaction();

        return loginType;
    }

    /**
     * 查询所有的view_name集合
     */
    public List<String> queryAllName() {

        openDb().beginTransaction();

        // distinct is true and only viewName is selected, so duplicate names come back once: rows
        // named a, a and b yield a and b once each.
        Cursor mCursor = openDb().query(true, table_name, new String[]{"viewName"},
                null, null, null, null, null, null);

        List<String> viewNames = new ArrayList<>();

        if (mCursor != null && mCursor.getCount() > 0) {
            while (mCursor.moveToNext()) {
                String name = mCursor.getString(mCursor.getColumnIndex("viewName"));
                viewNames.add(name);
            }
        }

        if (mCursor != null)
            mCursor.close();

        openDb().setTransactionSuccessful();
        openDb().endTransaction();

        return viewNames;
    }


    /**
     * 查询所有数据(根据调用入口，减少非必须数据查询)
     * @param gInvocation 业务调用入口
     */
    public synchronized List<AccountBean> queryAll(GiantInvocation gInvocation) {
        // A failed open yields an empty list here.
        if (openDb() == null) {
            Log.e("DB", "opendb null ");
            return new ArrayList<>();
        }

        openDb().beginTransaction();

        Cursor mCursor = null;
        List<AccountBean> beans = new ArrayList<>();

        try {
            // poll all
            mCursor = openDb().query(true, table_name,
                    null, null, null, null, null, null, null);

            if (mCursor != null && mCursor.getCount() > 0) {
                while (mCursor.moveToNext()) {
                    AccountBean accountBean = new AccountBean();
                    //loginType/mobile/account/uid/viewName/loginCount/nationCode
                    accountBean.type = mCursor.getInt(mCursor.getColumnIndex("loginType"));
                    accountBean.mobile = mCursor.getString(mCursor.getColumnIndex("mobile"));
                    accountBean.account = mCursor.getString(mCursor.getColumnIndex("account"));
                    accountBean.uid = mCursor.getString(mCursor.getColumnIndex("uid"));
                    accountBean.view_name = mCursor.getString(mCursor.getColumnIndex("viewName"));
                    accountBean.loginCount = mCursor.getInt(mCursor.getColumnIndex("loginCount"));
                    accountBean.nationcode = mCursor.getString(mCursor.getColumnIndex("nationCode"));

                    // authCode and token are read only for the UI entry point; other invocations
                    // leave them unset on the bean.
                    if (gInvocation.equals(GiantInvocation.UI)) {
                        accountBean.authCode = mCursor.getString(mCursor.getColumnIndex("authCode"));
                        accountBean.token = mCursor.getString(mCursor.getColumnIndex("token"));
                    }

                    beans.add(accountBean);
                }

                // 关闭指针
                mCursor.close();
            }

            // Closes the cursor in the branch where it had no rows and so was not closed above.
            if (mCursor != null && !mCursor.isClosed()) mCursor.close();

        } catch (Exception e) {
            // An exception during the read keeps the beans collected so far, and they are still
            // returned.
            e.printStackTrace();
        } finally {
            // The transaction is ended in every case; it wrapped only reads, so marking it
            // successful changes no data.
            openDb().setTransactionSuccessful();
            openDb().endTransaction();
        }

        return beans;
    }
    public synchronized List<AccountBean> queryAll() {
        // The no-argument form reads every column, including authCode and token.
        return queryAll(GiantInvocation.UI);
    }



    /**
     * 查询部分列
     *
     * @param columns 待查询的列
     */
    public Cursor queryOneColumns(String[] columns) {
        // No transaction is used here; the caller owns the returned cursor and must close it.
        Cursor mCursor = openDb().query(true, table_name, columns,
                null, null, null, null, null, null);

        if (mCursor != null) {
            // The cursor is already on its first row, so a caller that loops with moveToNext()
            // from here begins at the second row.
            mCursor.moveToFirst();
        }

        return mCursor;
    }

    /**
     * 查询部分列
     *
     * @param columns     待查询的列
     * @param whereClause Selection - where
     * @param whereArgs   Aeg -  - "VIEW_Name" = 'xx'
     */
    public Cursor query(String[] columns, String whereClause, String[] whereArgs) {
        // Same contract as queryOneColumns, with distinct rows filtered by the given clause and
        // arguments.
        Cursor mCursor = openDb().query(true, table_name, columns,
                whereClause, whereArgs, null, null, null, null);

        if (mCursor != null)
            mCursor.moveToFirst();

        return mCursor;
    }


    /**
     * 删除单条数据，根据view_name
     */
    public boolean deleteByName(String whereClause) {

        openDb().beginTransaction();

        String[] args = {whereClause};

        // True when one or more rows with that viewName were removed.
        boolean data = (openDb().delete(table_name, "viewName = ?", args)) > 0;

        openDb().setTransactionSuccessful();
        openDb().endTransaction();

        return data;
    }

    /**
     * 删除单条数据，根据uid
     */
    public boolean deleteByUID(String whereClause) {

        openDb().beginTransaction();

        String[] args = {whereClause};

        boolean data = (openDb().delete(table_name, "uid = ?", args)) > 0;

        openDb().setTransactionSuccessful();
        openDb().endTransaction();

        return data;
    }

    /**
     * 删除数据
     */
    public boolean delete(String whereClause, String[] whereArgs) {

        openDb().beginTransaction();

        boolean data = (openDb().delete(table_name, whereClause, whereArgs)) > 0;

        openDb().setTransactionSuccessful();
        openDb().endTransaction();

        return data;
    }

    /**
     * 执行指定sql
     *
     * @param sql 待执行sql
     */
    public Cursor excuteSQL(String sql) {

        // Runs the SQL text as given, with no bound arguments; the cursor is returned on its first
        // row and must be closed by the caller.
        Cursor mCursor = openDb().rawQuery(sql, null);

        if (mCursor != null) {
            mCursor.moveToFirst();
        }

        return mCursor;
    }


    /**
     * 清除所有数据
     *
     * @return 删除的数据量
     */
    public int deleteAll() {

        openDb().beginTransaction();

        // A null where clause targets every row in the current table; the result of delete is
        // returned as is.
        int data = (openDb().delete(table_name, null, null));

        openDb().setTransactionSuccessful();
        openDb().endTransaction();

        return data;
    }


    public AccountBean queryAccountBeanByUid(String uid) {

        openDb().beginTransaction();

        // mCursor是个指针，初始的时候指向query查询结果的第一行之前
        // 游标，下移一行，如果返回值null，或者false表示读完了或没有数据

        Cursor mCursor = openDb().query(true, table_name, null,
                "uid = ?", new String[]{uid},
                null, null, null, null);

        // Never returns null: when no row matches, the bean comes back with its defaults, so
        // callers must check its fields. As in queryByUid, only five columns are copied.
        AccountBean accountBean = new AccountBean();

        if (mCursor != null && mCursor.getCount() > 0) {

            //指向第一个位置，如果没有这一行调用getColumnIndex会报错
            mCursor.moveToFirst();

            accountBean.uid = mCursor.getString(mCursor.getColumnIndex("uid"));
            accountBean.view_name = mCursor.getString(mCursor.getColumnIndex("viewName"));
            accountBean.authCode = mCursor.getString(mCursor.getColumnIndex("authCode"));
            accountBean.type = mCursor.getInt(mCursor.getColumnIndex("loginType"));
            accountBean.mobile = mCursor.getString(mCursor.getColumnIndex("mobile"));
        }

        if (mCursor != null)
            mCursor.close();

        openDb().setTransactionSuccessful();
        openDb().endTransaction();

        return accountBean;
    }
}
