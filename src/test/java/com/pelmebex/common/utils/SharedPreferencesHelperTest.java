/*
 * Checks SharedPreferencesHelper as a single shared instance, and checks its typed reads. The
 * first test writes one value of each type and reads them back through a second getInstance call.
 * The second test fixes the defaults returned for keys that were never written.
 */
package com.pelmebex.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContextWrapper;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SharedPreferencesHelperTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void bothAccessFormsReachOneStoreThatKeepsEachType() {
        // A ContextWrapper creates the store that later getInstance calls, made with app, then
        // read from.
        SharedPreferencesHelper helper = SharedPreferencesHelper.getInstance(new ContextWrapper(app));
        // Both the instance field and getInstance(null) return the first helper, so once it exists
        // the argument is not needed.
        assertSame(helper, SharedPreferencesHelper.instance);
        assertSame(helper, SharedPreferencesHelper.getInstance(null));
        helper.setValue("s", "v");
        helper.setValue("b", true);
        helper.setValue("i", Integer.valueOf(12));
        helper.setValue("l", 34L);
        helper.setValue("f", 1.5f);
        SharedPreferencesHelper again = SharedPreferencesHelper.getInstance(app);
        assertEquals("v", again.getValue("s"));
        assertTrue(again.getBoolValue("b"));
        assertEquals(12, again.getIntValue("i"));
        assertEquals(34L, again.getLong("l"));
        assertEquals(1.5f, again.getFloat("f"), 0f);
    }

    @Test
    public void missingKeysReadAsEmptyOrTheGivenDefault() {
        SharedPreferencesHelper helper = SharedPreferencesHelper.getInstance(app);
        // getValue gives an empty string for a missing key, while getStringValue returns the
        // default it is given.
        assertEquals("", helper.getValue("none"));
        assertEquals("单篇", helper.getStringValue("none", "单篇"));
        assertFalse(helper.getBoolValue("none"));
        assertTrue(helper.getBoolean("none", true));
        assertEquals(0, helper.getIntValue("none"));
        assertEquals(0L, helper.getLong("none"));
        assertEquals(0f, helper.getFloat("none"), 0f);
        assertEquals(-1f, helper.getFloat("none", -1f), 0f);
    }
}
