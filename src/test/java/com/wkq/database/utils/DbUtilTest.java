/*
 * Robolectric tests of DbUtil's local storage cover the user table and the tab list cache. The
 * user table keeps only the latest inserted user, VIP updates touch only the user with the given
 * openid, and logout deletes the user. The tab list cache is a JSON string that can be deleted and
 * stored again. Values with an apostrophe are read back unchanged.
 */
package com.wkq.database.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.wkq.database.dao.VoaUserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DbUtilTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void loginStoresOneUserWhoseVipFollowsTheServerAndLogoutForgetsIt() {
        assertNull(DbUtil.getUserInfo(context));
        DbUtil.insertUser(context, "old", null, "t0", "id0");
        VoaUserInfo inserted = DbUtil.insertUser(context, "O'Neil", "http://img/1.png", "tok", "id1");
        assertEquals("id1", inserted.getUserOpenId());

        // After two inserts the read gives the second user only.
        VoaUserInfo stored = DbUtil.getUserInfo(context);
        assertEquals("id1", stored.getUserOpenId());
        assertEquals("O'Neil", stored.getUserName());
        assertEquals("http://img/1.png", stored.getUserIconPath());
        assertTrue(stored.getUserVipFirstPay());

        // An openid that matches no one changes nothing.
        DbUtil.updateVipInfo(context, "other", false, 100L, 200L);
        assertTrue(DbUtil.getUserInfo(context).getUserVipFirstPay());
        // With the same false flag, 100 and 200 give a false first-pay value and 300 and 200 a
        // true one, so the stored value also follows the two numbers.
        DbUtil.updateVipInfo(context, "id1", false, 100L, 200L);
        assertFalse(DbUtil.getUserInfo(context).getUserVipFirstPay());
        DbUtil.updateVipInfo(context, "id1", false, 300L, 200L);
        assertTrue(DbUtil.getUserInfo(context).getUserVipFirstPay());

        DbUtil.deleteUser(context);
        assertNull(DbUtil.getUserInfo(context));
    }

    @Test
    public void tabListCacheIsReplacedAfterDeletion() {
        assertNull(DbUtil.getTabListBean(context));
        DbUtil.insertTabListBean(context, "[{\"name\":\"a'b\"}]");
        assertEquals("[{\"name\":\"a'b\"}]", DbUtil.getTabListBean(context));
        // After deletion the cache reads null, and a new insert takes its place.
        DbUtil.delTabListBean(context);
        assertNull(DbUtil.getTabListBean(context));
        DbUtil.insertTabListBean(context, "[]");
        assertEquals("[]", DbUtil.getTabListBean(context));
    }
}
