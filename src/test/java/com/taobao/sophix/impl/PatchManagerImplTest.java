package com.taobao.sophix.impl;

import android.app.Application;
import android.os.Bundle;

import com.qualetro.app.App;
import com.qualetro.iot.Idle;
import com.taobao.sophix.SophixManager;
import com.taobao.sophix.listener.PatchLoadStatusListener;
import com.taobao.sophix.util.PrefsUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PatchManagerImplTest {

    /** The app's start hands itself and its version to the SDK; with no secrets in the manifest initialisation stops, and the query says so. */
    @Test
    public void appStartRunsInitialisationWithoutSecrets() {
        Application app = RuntimeEnvironment.getApplication();
        // The App's start already ran the singleton under Robolectric, and this test checks what
        // it left.
        PatchManagerImpl hotfix = SophixManager.getInstance().getImpl();

        // The log line may be written after the app starts, so wait for it instead of checking
        // once.
        Idle.until(() -> hasLog("hotfix 2 didn't initialize hotfix sdk or initialize fail."));
        assertTrue(app instanceof App);
        assertSame(app, hotfix.application);
        assertFalse(hotfix.initialized);

        // A separate instance, so the singleton's state above is left as it is.
        PatchManagerImpl given = new PatchManagerImpl(); // the secrets given in code, none in the manifest
        given.setApplication(app);
        given.setAppVersion("1.0");
        given.setSecrets("id", "app", "rsa");
        given.initialize();
        assertTrue(given.initialized);
    }

    /** With the secrets as manifest meta-data, three launch crashes force a clean, initialisation completes and the query finds no new patch. */
    @Test
    public void crashedLaunchesCleanPatchesAndQueryFindsNoPatch() {
        Application app = RuntimeEnvironment.getApplication();
        Bundle meta = new Bundle();
        meta.putString("com.taobao.android.hotfix.IDSECRET", "id");
        meta.putString("com.taobao.android.hotfix.APPSECRET", "app");
        meta.putString("com.taobao.android.hotfix.RSASECRET", "rsa");
        // The secrets are put on the package's meta-data, where a manifest lookup reads them.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = meta;
        // The stored app version matches the one set below, and three recorded crashes are enough
        // to trigger the clean.
        PrefsUtil.putString(app, "happ_version", "1.0");
        PrefsUtil.putInt(app, "hpatch_version", 5);
        PrefsUtil.putInt(app, "happ_crash_num", 3);
        // Thread-safe because the listener may be called from a worker thread while the test
        // thread polls size().
        final List<String> results = new CopyOnWriteArrayList<String>();
        PatchManagerImpl hotfix = new PatchManagerImpl();
        hotfix.setApplication(app);
        hotfix.setAppVersion("1.0");
        hotfix.setListener(new PatchLoadStatusListener() {
            @Override
            public void onLoad(int code, String info) {
                results.add(code + " " + info);
            }
        });

        hotfix.initialize();
        assertTrue(hotfix.initialized);
        // -1 is the default given here, so the crash count of 3 is gone. The patch version 5 is
        // kept, not cleared.
        assertEquals(-1, PrefsUtil.getInt(app, "happ_crash_num", -1));
        assertEquals(5, PrefsUtil.getInt(app, "hpatch_version", 0));

        hotfix.queryAndLoadPatch();
        // Both reports arrive asynchronously: first the ready report from initialisation, then the
        // query's result.
        Idle.until(() -> results.size() == 2);
        assertEquals("0 ready to start.", results.get(0));
        assertEquals("6 there is no new patch.", results.get(1));
    }

    private static boolean hasLog(String msg) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("App")) {
            if (item.msg.equals(msg)) {
                return true;
            }
        }
        return false;
    }
}
