/*
 * Opens the SQLCipher-encrypted account database through one shared helper and defines its single
 * account table. The schema is created in onCreate. On a version upgrade the table is dropped and
 * recreated, so stored rows are discarded rather than migrated.
 */
package com.evvenia.gup.sqlDb;

import android.content.Context;
import android.database.SQLException;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;

/**
 * Description：数据库 helper
 */

public class DBHelper extends SQLiteOpenHelper {

    public static final String DB_PASSWORD = "giant_gup_sdk";


    private static final String DB_NAME = "giant_account.sqlcipher.db";

    /**
     * 数据库版本
     */
    public static final int DB_VERSION = 1;

    private static final String tempTableName = "tb_giant_account_temp";

    private static final String accountTableName = "tb_giant_account";

    private String old_columns =
            "uid ,viewName , mobile ,authCode , loginType ,token ,account ,info ,nationCode,loginCount";

    private String new_columns =
            "uid ,viewName , mobile ,authCode , loginType ,token ,account ,info ,nationCode,loginCount";

    /* account bean table */
    private static final String giantAccountSQL =
            "CREATE TABLE IF NOT EXISTS " + accountTableName + " ("
                    + "_id integer primary key autoincrement, "
                    + "uid text,"
                    + "viewName text, "
                    + "mobile text,"
                    + "authCode text, "
                    + "loginType integer,"
                    + "token text,"
                    + "account text,"
                    + "info text,"
                    + "nationCode text,"
                    + "loginCount integer"
                    + ");";

    private static Context mContext;

    private static DBHelper mInstance = null;

    private DBHelper(Context context) {
        // super() only records the name and version; the file is opened later, so loading the
        // native libraries after it is still in time for the first getWritableDatabase call.
        super(context, DB_NAME, null, DB_VERSION);

        /* sqlcipher neeeded , init it */
        SQLiteDatabase.loadLibs(context);

    }

    public static DBHelper getInstance(Context ctx) {
        // The static context is overwritten on every call, but only the context passed on the
        // first call builds the helper.
        mContext = ctx;
        if (mInstance == null) {
            synchronized (DBHelper.class) {
                // Checked again under the lock so that two threads racing past the first check
                // create only one helper.
                if (mInstance == null) {
                    mInstance = new DBHelper(ctx);
                }
            }
        }
        return mInstance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        /* GiantAccount bean table sql */
        db.execSQL(giantAccountSQL);
    }


    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        /* drop table and recreate */

        if (newVersion >= oldVersion) {

            try {
                // The drop and the create run in one transaction. If either throws, the exception
                // is printed and endTransaction without setTransactionSuccessful rolls both back,
                // which leaves the old table in place.
                db.beginTransaction();

                /* delete old */
                String sql = "DROP TABLE IF EXISTS " + accountTableName;
                db.execSQL(sql);

                /* create new */
                onCreate(db);

                db.setTransactionSuccessful();
            } catch (SQLException e) {
                e.printStackTrace();
            } finally {
                db.endTransaction();
            }
        }
    }

    /**
     * DBManager reads this to pick its default table.
     */
    public static String getAccountTableName() {
        return accountTableName;
    }
}
