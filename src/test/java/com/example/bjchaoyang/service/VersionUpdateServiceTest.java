/*
 * Checks the update flow started from MainActivity. The backend's appVersions list offers a newer
 * version and a dialog asks to update. On confirmation storage permission is checked, then
 * VersionUpdateService is started and the download URL is saved in preferences. The first test
 * grants permission, runs the service's onHandleIntent on the test thread and expects the
 * downloaded file plus an install intent through the FileProvider. The second test denies
 * permission, then removes the newest version so a fresh start shows no dialog.
 */
package com.example.bjchaoyang.service;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;

import com.example.bjchaoyang.AppTestBase;
import com.example.bjchaoyang.ui.activity.MainActivity;
import com.google.gson.JsonArray;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A newer version is offered, downloaded by VersionUpdateService and handed to the installer. */
public class VersionUpdateServiceTest extends AppTestBase {

    private final Application app = RuntimeEnvironment.getApplication();

    /** FileProvider keeps the storage roots it saw first; each test here has its own. */
    @Before
    public void forgetFileProviderRoots() throws Exception {
        Field cache = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    private AlertDialog updateDialog(MainActivity activity) {
        // The dialog appears only after the version check reply arrives, so the test polls for it.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("检测到新版本", shadowOf(dialog).getTitle().toString());
        return dialog;
    }

    /** The update service's start, passing over the location service the home page starts. */
    private Intent updateServiceStart() {
        // Drains started services in order, skipping others such as the location service, and
        // returns the first for VersionUpdateService, or null once the queue is empty. Drained
        // intents are gone for any later call.
        for (Intent i = shadowOf(app).getNextStartedService(); i != null; i = shadowOf(app).getNextStartedService()) {
            if (VersionUpdateService.class.getName().equals(i.getComponent().getClassName())) {
                return i;
            }
        }
        return null;
    }

    @Test
    public void newerVersionDownloadsAndInstalls() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        updateDialog(activity).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("开始下载...", ShadowToast.getTextOfLatestToast());
        Intent start = updateServiceStart();
        // The download URL is expected under the backend's download path, stored in the "data"
        // preferences under url.
        assertEquals(backend.url() + "download/bjchaoyang-3.2.0.apk",
                app.getSharedPreferences("data", Context.MODE_PRIVATE).getString("url", null));

        // Calling onHandleIntent directly runs the download synchronously on the test thread
        // instead of on the IntentService worker.
        VersionUpdateService service = Robolectric.buildIntentService(VersionUpdateService.class, start).create().get();
        service.onHandleIntent(start);

        File apk = new File(Environment.getExternalStorageDirectory(), "download/bjchaoyang-3.2.0.apk");
        // Checks the exact byte length of the downloaded file.
        assertEquals(40960, apk.length());
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The install intent uses a content URI under the app's file provider authority, not a
        // file path.
        assertEquals("content", install.getData().getScheme());
        assertEquals("com.example.bjchaoyang.fileprovider", install.getData().getAuthority());
        assertTrue(install.getData().getPath().endsWith("bjchaoyang-3.2.0.apk"));
    }

    @Test
    public void deniedPermissionToastsAndSameVersionShowsNothing() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        updateDialog(activity).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Without granted permissions, confirming requests storage permission with request code
        // 101. The test answers with two denials.
        assertEquals(101, shadowOf(activity).getLastRequestedPermission().requestCode);
        activity.onRequestPermissionsResult(101, shadowOf(activity).getLastRequestedPermission().requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertEquals("存储权限被拒绝，无法下载文件", ShadowToast.getTextOfLatestToast());
        assertNull(updateServiceStart());

        JsonArray versions = backend.store.list("appVersions");
        // Dropping the last entry is expected to leave a newest version equal to the installed
        // one.
        versions.remove(versions.size() - 1);
        // Clears the dialog from the first activity so it cannot satisfy the final assertion.
        ShadowAlertDialog.reset();
        Robolectric.buildActivity(MainActivity.class).setup();
        // Waits for a second tourist login as a sign that the second MainActivity start has
        // reached the backend.
        waitFor(() -> backend.store.list("touristLogins").size() == 2);
        // Idles the main looper for one more second of wall time so a late version reply would
        // have shown a dialog before the test asserts none exists.
        long end = System.currentTimeMillis() + 1000;
        while (System.currentTimeMillis() < end) {
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
