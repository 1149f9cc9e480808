package com.pelmebex.voaenglish.host

import androidx.core.content.FileProvider
import com.pelmebex.common.utils.DoublePressed
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin

/**
 * Each test is a new run of the app: clears what libraries keep in statics about an earlier test's
 * files, and the last press time (on an earlier test's clock) that would swallow this test's presses.
 */
class FreshProcess : TestEnvironmentLifecyclePlugin {
    override fun onSetupApplicationState() {
        val cache = FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }
        (cache.get(null) as HashMap<*, *>).clear()
        DoublePressed::class.java.getDeclaredField("lastTime").apply { isAccessible = true }.setLong(null, 0)
    }
}
