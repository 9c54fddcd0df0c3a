/*
 * Robolectric tests of the account store DBManager. Each test takes the store for the application
 * context and empties it with deleteAll first, so its row counts start from an empty table. The
 * tests then check that insterOrUpdate counts logins per uid, the defaults addList applies, the
 * two queryAll read modes, and the update, delete and raw-SQL calls.
 */
package com.obnelio.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.database.Cursor;

import com.evvenia.gup.api.GiantInvocation;
import com.evvenia.gup.mvpBean.AccountBean;
import com.evvenia.gup.sqlDb.DBManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AccountStoreTest {

    /**
     * Builds an AccountBean whose authCode and token are derived from the uid, so u1 gives auth-u1
     * and token-u1 and each read can be matched to its row. Passing loginCount 0 and a null
     * nationcode exercises the defaults that addList applies.
     */
    private static AccountBean account(String uid, String name, int loginCount, String nationCode) {
        AccountBean bean = new AccountBean();
        bean.uid = uid;
        bean.view_name = name;
        bean.authCode = "auth-" + uid;
        bean.token = "token-" + uid;
        bean.type = 2;
        bean.loginCount = loginCount;
        bean.nationcode = nationCode;
        return bean;
    }

    /**
     * Row values in the form insterOrUpdate takes them. loginType is 3 here so the stored type can
     * be told apart from the bean's type 2.
     */
    private static ContentValues values(String uid, String name) {
        ContentValues values = new ContentValues();
        values.put("uid", uid);
        values.put("viewName", name);
        values.put("authCode", "auth-" + uid);
        values.put("loginType", 3);
        return values;
    }

    @Test
    public void insertOrUpdateCountsTheLoginsOfAUid() {
        DBManager store = DBManager.getInstance(RuntimeEnvironment.getApplication());
        store.deleteAll();
        store.insterOrUpdate(values("u1", "Ann"), account("u1", "Ann", 0, null));
        // getNum is the number of rows for the uid and getCount is its login count, so after one
        // insert both are 1.
        assertEquals(1, store.queryCount("u1").getNum());
        assertEquals(1, store.queryCount("u1").getCount());

        // Inserting the same uid again updates the row instead of adding a second one, so getNum
        // stays 1 while getCount climbs to 2.
        store.insterOrUpdate(values("u1", "Ann"), account("u1", "Ann", 0, null));
        assertEquals(1, store.queryCount("u1").getNum());
        assertEquals(2, store.queryCount("u1").getCount());
        // The stored login type is the 3 from the ContentValues, not the bean's 2, and the auth
        // code is the one derived from the uid.
        assertEquals(3, store.queryLoginType("u1"));
        assertEquals("auth-u1", store.queryAuthCode("u1"));
    }

    @Test
    public void addListAppliesTheDefaultsAndOnlyTheUiEntryReadsAuthCodeAndToken() {
        DBManager store = DBManager.getInstance(RuntimeEnvironment.getApplication());
        store.deleteAll();
        store.addList(Arrays.asList(account("u1", "Ann", 0, null), account("u2", "Bob", 5, "44")));

        List<AccountBean> ui = store.queryAll();
        assertEquals(2, ui.size());
        // A loginCount of 0 is stored as 1 and a null nationcode as 86, while Bob's 44 is kept.
        // Ann comes back first, in the order the rows were added.
        assertEquals(1, ui.get(0).getLoginCount());
        assertEquals("86", ui.get(0).getNationcode());
        assertEquals("44", ui.get(1).getNationcode());
        assertEquals("auth-u1", ui.get(0).getAuthCode());
        assertEquals("token-u1", ui.get(0).getToken());

        // The API read mode still returns the view name but leaves authCode and token null; only
        // the default queryAll fills them.
        AccountBean api = store.queryAll(GiantInvocation.API).get(0);
        assertEquals("Ann", api.getView_name());
        assertNull(api.getAuthCode());
        assertNull(api.getToken());
        assertEquals(Arrays.asList("Ann", "Bob"), store.queryAllName());
    }

    @Test
    public void updatesDeletesAndRawSqlActOnTheMatchingRows() {
        DBManager store = DBManager.getInstance(RuntimeEnvironment.getApplication());
        store.deleteAll();
        store.addList(Arrays.asList(account("u1", "Ann", 1, null), account("u2", "Bob", 1, null)));

        ContentValues mobile = new ContentValues();
        mobile.put("mobile", "555");
        assertTrue(store.updateByUid(mobile, "u2"));
        assertEquals("555", store.queryByUid("u2").get(0).getMobile());
        // updateByName returns false when no row has that name.
        assertFalse(store.updateByName(mobile, "Nobody"));

        assertTrue(store.deleteByUID("u1"));
        assertTrue(store.queryByUid("u1").isEmpty());
        // Ann's row was already deleted by uid, so deleting by her name matches nothing and
        // returns false.
        assertFalse(store.deleteByName("Ann"));
        // The cursor is read with getInt(0) and never moved, so excuteSQL must hand it back
        // already on its first row. The caller closes it.
        Cursor count = store.excuteSQL("SELECT COUNT(*) FROM tb_giant_account");
        assertEquals(1, count.getInt(0));
        count.close();
        // deleteAll returns the number of rows it removed, here Bob's single row.
        assertEquals(1, store.deleteAll());
    }
}
