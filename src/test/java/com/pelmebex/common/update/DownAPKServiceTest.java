/*
 * Runs the APK download service under Robolectric against a local stub server and checks what the
 * service leaves behind. download() starts the service with the URL and the install flag, then
 * idles the main looper until the service stops itself, and fails if that takes more than about 5
 * seconds. A successful download must store the file path under a key built from the URL, match
 * the served bytes, and start an ACTION_VIEW intent typed as an APK. A failed download stores no
 * path and starts no activity.
 */
package com.pelmebex.common.update;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.pelmebex.common.utils.AppUtil;
import com.pelmebex.common.utils.SharedPreferencesHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class DownAPKServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void stopServer() {
        // Stops the server that each test started.
        StubServer.stop();
    }

    private void download(String url, boolean install) throws InterruptedException {
        Intent intent = new Intent(app, DownAPKService.class).putExtra("downUrl", url).putExtra("install", install);
        ServiceController<DownAPKService> controller = Robolectric.buildService(DownAPKService.class, intent).create().startCommand(0, 1);
        // This loops up to 100 rounds of 50 ms, about 5 seconds, and idling in each round runs
        // whatever the service posted to the main looper.
        for (int i = 0; i < 100 && !shadowOf(controller.get()).isStoppedBySelf(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(shadowOf(controller.get()).isStoppedBySelf());
    }

    @Test
    public void downloadsTheApkKeepsItsPathAndOpensTheInstallerWhenAsked() throws Exception {
        String url = StubServer.start() + "files/app.apk";
        // Checked before the download so that the later true comes from this download and not from
        // leftover state.
        assertFalse(AppUtil.chencAPKFile(app, url));
        download(url, true);

        String path = SharedPreferencesHelper.getInstance(app).getValue("download_file_path_" + url);
        try (InputStream in = new URL(url).openStream()) {
            assertArrayEquals(in.readAllBytes(), Files.readAllBytes(Paths.get(path)));
        }
        assertTrue(AppUtil.chencAPKFile(app, url));
        Intent installer = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertEquals("application/vnd.android.package-archive", installer.getType());
    }

    @Test
    public void aFailedDownloadKeepsNoPathAndOpensNothing() throws Exception {
        String url = StubServer.start() + "files/missing.apk";
        download(url, true);
        // A key that was never written reads as an empty string through getValue, so no path was
        // stored.
        assertEquals("", SharedPreferencesHelper.getInstance(app).getValue("download_file_path_" + url));
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
