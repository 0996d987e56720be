/*
 * Manages the hot-patch lifecycle for one application process. Callers set the application, the
 * app version and optionally secrets, debug mode and a listener, then call initialize, which
 * validates input, reads the remaining secrets from the manifest, clears stale patches after an
 * app update, restores the patch type and loads the current patch. The crash counter, patch
 * version, stored app version and patch type live in shared preferences and are read on the next
 * launch. Querying, scanning and local loading run on TaskExecutor, require a finished initialize,
 * and report through callbacks with numeric result codes.
 */
package com.taobao.sophix.impl;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.sdk.android.utils.AMSDevReporter;
import com.taobao.sophix.SophixManager;
import com.taobao.sophix.aidl.PatchCallback;
import com.taobao.sophix.aidl.StatusListenerStub;
import com.taobao.sophix.core.dex.fix.ClassFixer;
import com.taobao.sophix.listener.PatchLoadStatusListener;
import com.taobao.sophix.request.RequestParams;
import com.taobao.sophix.util.DeviceSupport;
import com.taobao.sophix.util.Logger;
import com.taobao.sophix.util.Logger.Level;
import com.taobao.sophix.util.PrefsUtil;
import com.taobao.sophix.util.TaskExecutor;
import com.ut.device.UTDevice;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class PatchManagerImpl {

    public Application application;
    private String appVersion;
    /**
     * Volatile because the Runnables posted to TaskExecutor read it on other threads; it becomes
     * true only as the last step of a complete initialize.
     */
    public volatile boolean initialized;
    private String utdid;
    private String idSecret;
    private String deviceKey;
    private QueryManager config = new QueryManager();
    private PatchFileManager patchManager = new PatchFileManager();
    /**
     * Starts at 0, so the first query always passes the 3 s throttle in queryAndLoadPatch.
     */
    private long lastQueryTime;
    public StatusListenerStub listenerStub;
    private boolean debuggable = false;
    private int patchVersion = 0;
    /**
     * Defaults to true until initialize computes it; crash counting, crash-flag clearing and
     * remote queries are limited to the main process.
     */
    private boolean mainProcess = true;
    private PatchType patchType = PatchType.PATCH_NORMAL;

    private LaunchOptions launchOptions;

    /**
     * Persists the ordinal, so initialize can restore the type on the next launch through
     * PatchType.fromIndex.
     */
    private void setPatchType(PatchType patchType) {
        this.patchType = patchType;
        PrefsUtil.putInt(application, "hpatch_type", patchType.ordinal());
    }

    public static void fixClass(Class cls) {
        ClassFixer.clearClass(cls);
    }

    /**
     * Only compares with the stored fingerprint and never writes it. When the key is absent the
     * sentinel matches and nothing happens; any other stored value that differs from
     * Build.FINGERPRINT clears the odex files.
     */
    private void checkSystemOta() {
        String fingerprint = PrefsUtil.getString(application, "sophix_system_fingerprint", "INVALID_SYSTEM_FINGERPRINT");
        if (!fingerprint.equals("INVALID_SYSTEM_FINGERPRINT") && !fingerprint.equals(Build.FINGERPRINT)) {
            Logger.info("SophixManager", "checkSystemOTAHappened", "OTA happened, clear odex files...");
            patchManager.clearOdexFiles();
        }
    }

    /**
     * Crash guard: prepareCrashHandler adds one to happ_crash_num at each main-process start, and
     * this method clears all patches once the count reaches 3, before the current patch is loaded.
     */
    private void startPatchLoading() {
        if (PrefsUtil.getInt(application, "happ_crash_num", 0) >= 3) {
            Logger.warn("SophixManager", "initialize", "judge continuous launch crash more than three times, just force clean patch");
            cleanPatches();
        }
        // Runs after the possible cleanup, so when patches were just cleaned this loads from the
        // emptied patch directory.
        patchManager.loadExistingPatch(patchManager.getCurrentPatch(), true, patchVersion, listenerStub);
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Waits 3 s so that a crash early in startup still leaves the counter raised
                    // for the next launch.
                    Thread.sleep(3000);
                } catch (InterruptedException e) {
                    Logger.warn("SophixManager", "loadLocalPatch", "InterruptedException in sleep");
                }
                if (mainProcess) {
                    clearCrashFlag();
                }
            }
        });
    }

    /**
     * Removes the counter only if CrashHandler is installed and has seen no crash, so a failed
     * launch keeps its count.
     */
    private void clearCrashFlag() {
        if (CrashHandler.isInstalled() && !CrashHandler.hasCrashed()) {
            PrefsUtil.remove(application, "happ_crash_num");
            Logger.debug("SophixManager", "loadLocalPatch", "clear crash flag");
        }
    }

    /**
     * Secrets from setSecrets win, because a manifest value is copied only into a field that is
     * still null.
     */
    private void readManifestSecrets() throws PackageManager.NameNotFoundException {
        if (application != null) {
            ApplicationInfo appInfo = application.getPackageManager()
                    .getApplicationInfo(application.getPackageName(), PackageManager.GET_META_DATA);
            // An app with no meta-data gets an empty Bundle, so the getString calls below return
            // null rather than throwing; the missing values are then reported by the flag check.
            if (appInfo.metaData == null) {
                appInfo.metaData = new Bundle();
            }
            String idsecret = appInfo.metaData.getString("com.taobao.android.hotfix.IDSECRET");
            String appsecret = appInfo.metaData.getString("com.taobao.android.hotfix.APPSECRET");
            String rsaSecret = appInfo.metaData.getString("com.taobao.android.hotfix.RSASECRET");
            if (idSecret == null) {
                idSecret = idsecret;
            } else {
                Logger.verbose("SophixManager", "idSecret is already set. skip...");
            }
            if (config.getAppSecret() == null) {
                config.setAppSecret(appsecret);
            } else {
                Logger.verbose("SophixManager", "appSecret is already set. skip...");
            }
            if (config.getRsaSecret() == null) {
                config.setRsaSecret(rsaSecret);
            } else {
                Logger.verbose("SophixManager", "rsaSecret is already set. skip...");
            }
            // Bit mask of the missing secrets: 4 for id, 2 for app, 1 for RSA. For example, a
            // missing id secret and a missing RSA secret give 4 + 1 = 5 in the exception message,
            // which initialize catches and logs before aborting.
            int flag = 0;
            flag += idSecret == null ? 4 : 0;
            flag += config.getAppSecret() == null ? 2 : 0;
            flag += config.getRsaSecret() == null ? 1 : 0;
            if (flag != 0) {
                throw new RuntimeException("Meta of manifest has empty value! " + flag);
            }
        }
    }

    /**
     * On a first run the stored version is the sentinel, which differs from appVersion, so patches
     * are cleaned and resetPreferences stores the current version. The patch version is read
     * afterwards so that it reflects any reset.
     */
    private void cleanOnAppUpdate() {
        String version = PrefsUtil.getString(application, "happ_version", "NO_FOUND_SOPHIX_APP_VERSION");
        if (!version.equals(appVersion)) {
            Logger.debug("SophixManager", "app is updated. clean old patch.");
            cleanPatches();
        }
        patchVersion = PrefsUtil.getInt(application, "hpatch_version", 0);
    }

    private void resetPreferences() {
        if (application == null) {
            Logger.warn("SophixManager", "resetSharePreferences", "fail!");
        } else {
            //清空后保留 happ_ishotfix 字段的原值
            boolean fixFlag = PrefsUtil.getBoolean(application, "happ_ishotfix", false);
            // clear wipes every key, including happ_crash_num and hpatch_type, so only the three
            // values written back below survive.
            PrefsUtil.clear(application);
            PrefsUtil.putInt(application, "hpatch_version", patchVersion);
            PrefsUtil.putString(application, "happ_version", appVersion);
            PrefsUtil.putBoolean(application, "happ_ishotfix", fixFlag);
        }
    }

    /**
     * Any failure, such as the class not being on the class path, is caught and turns into a false
     * result; utdid then stays null and a later call tries again.
     */
    private boolean initUtdid() {
        boolean success = false;
        try {
            SophixManager.getInstance();
            //通过反射调用 UTDevice.getUtdid 获取 utdid，并做 URL 编码
            utdid = URLEncoder.encode((String) application.getClassLoader().loadClass("com.ta.utdid2.device.UTDevice")
                    .getDeclaredMethod("getUtdid", Context.class).invoke(null, application.getApplicationContext()), "UTF-8");
            success = true;
        } catch (Throwable throwable) {
            Logger.verboseThrowable("SophixManager", "fail to init utdid", throwable);
        }
        return success;
    }

    /**
     * Returns null when no utdid can be obtained, so callers must check the result. Otherwise the
     * request carries the secrets and the device key set during initialize.
     */
    RequestParams buildReqParams(int queryFlag) {
        if (utdid == null && !initUtdid()) {
            Logger.error("SophixManager", "getReqParams", "you didn't include utdid in build.gradle!");
            return null;
        } else {
            RequestParams reqParams = new RequestParams();
            reqParams.idSecret = idSecret;
            reqParams.utdid = utdid;
            reqParams.deviceKey = deviceKey;
            reqParams.appVersion = appVersion;
            reqParams.queryFlag = queryFlag;
            return reqParams;
        }
    }

    public void enableVerboseLog() {
        Logger.setLogEnabled(true);
        Logger.setLogLevel(Level.V);
    }

    public void setApplication(Application app) {
        this.application = app;
    }

    public void setListener(PatchLoadStatusListener listener) {
        this.listenerStub = new StatusListenerStub(listener);
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    /**
     * Both methods below only pass their arguments on to the query and file managers.
     */
    void applyPatchVersion(String newVersion, int diff) {
        config.applyPatchVersion(newVersion, diff);
    }

    void loadPatch(String patchPath, int diff, PatchCallback callBack, boolean relaunch) {
        patchManager.loadPatch(patchPath, diff, callBack, relaunch);
    }

    /**
     * The Runnable checks initialized when it runs, not when it is queued. Code 2 means not
     * initialized and 0 means the scan query is about to start; the patch type is saved as
     * PATCH_SCAN before the query.
     */
    public void queryPatchByScan(final String content, final PatchCallback callBack) {
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if (!initialized) {
                    Logger.error("SophixManager", "queryPatchByQR", "didn't initialize hotfix sdk or initialize fail.");
                    AndroidVersion.callbackInitializeResult(callBack, 2, "didn't initialize hotfix sdk or initialize fail.");
                } else {
                    setPatchType(PatchType.PATCH_SCAN);
                    AndroidVersion.callbackInitializeResult(callBack, 0, "ready to start.");
                    config.queryByScan(content, callBack);
                }

            }
        });
    }

    /**
     * Meant to be called before initialize, because readManifestSecrets keeps these values and
     * fills in only the ones left null.
     */
    public void setSecrets(final String idSecret, String appSecret, String rsaSecret) {
        this.idSecret = idSecret;
        config.setRsaSecret(rsaSecret);
        config.setAppSecret(appSecret);
    }

    public void setDebuggable(boolean debuggable) {
        if (initialized) {
            Logger.error("SophixManager", "can not set debuggable state again...");
        }
        this.debuggable = debuggable;
        if (this.debuggable) {
            Logger.setLogLevel(Level.D);
        } else {
            Logger.setLogLevel(Level.I);
        }
    }

    /**
     * Only the first call takes effect; later calls leave the existing options unchanged.
     */
    void initLoadOptions(boolean disableLoadV, boolean disableLoadD,
                         boolean disableLoadDV, boolean disableLoadSO) {
        if (launchOptions == null) {
            launchOptions = new LaunchOptions();
            launchOptions.disableLoadD = disableLoadD;
            launchOptions.disableLoadDV = disableLoadDV;
            launchOptions.disableLoadSO = disableLoadSO;
            launchOptions.disableLoadV = disableLoadV;
        }
    }

    /**
     * Synchronized so that concurrent calls do not initialize twice. Every early return leaves
     * initialized false, so a later call can retry.
     */
    public synchronized void initialize() {
        if (!initialized) {
            Logger.info("SophixManager", "Sophix 3.0.7" + " starting....");
            // Computed before the argument check, so isMainProcess is meaningful even when
            // initialization then stops.
            mainProcess = AndroidVersion.isMainProcess(application);
            if (application == null || TextUtils.isEmpty(appVersion)) {
                Logger.error("SophixManager", "initialize", "error, illegal arguments",
                        "app", application, "appVersion", appVersion);
                return;
            }
            if (!DeviceSupport.isSupported()) {
                Logger.error("SophixManager", "initialize", "current device does't support hotfix.");
                // Code 4 means the device is unsupported and is sent to the listener set with
                // setListener.
                AndroidVersion.callbackInitializeResult(listenerStub,
                        4, "current device does't support hotfix.");//init fail, invoke callback
                return;
            }
            try {
                patchManager.makePatchDirs();
            } catch (Exception e) {
                Logger.debugThrowable("SophixManager", "initialize make patch file dir failed ", e);
                return;
            }
            long t = System.currentTimeMillis();
            try {
                readManifestSecrets();
            } catch (Throwable e) {
                Logger.debugThrowable("SophixManager", "initialize error", e);
                return;
            }
            Logger.debug("SophixManager", "initialize", "appVersion", appVersion
                    , "PatchVersion", "2.0", "android sdk", Build.VERSION.SDK_INT);
            if (Looper.myLooper() != Looper.getMainLooper()) {
                Logger.warn("SophixManager", "SophixManagerImpl initialize not in main thread but recommend to best call in main thread");
            }
            StartupSwitches.setPrimary(false);
            StartupSwitches.setSecondary(false);
            deviceKey = AndroidVersion.getDeviceKey();
            // Cleanup must run before the patch type is read and before startPatchLoading, because
            // cleanPatches clears the preferences that hold the type and the crash counter.
            cleanOnAppUpdate();
            checkSystemOta();
            // Falls back to PATCH_NORMAL when no type is stored, such as after a reset.
            patchType = PatchType.fromIndex(PrefsUtil.getInt(application, "hpatch_type", PatchType.PATCH_NORMAL.ordinal()));
            startPatchLoading();
            // Set only after the local patch has been handed to the loader, so queued queries
            // cannot run against an unloaded state.
            initialized = true;
            Logger.debug("SophixManager", "initialize", "time consumed(ms)", (System.currentTimeMillis() - t));
        }
    }

    void setPatchVersion(int patchVersion) {
        this.patchVersion = patchVersion;
    }

    public void applyPatch(String patchJson) {
        patchManager.applyPatch(patchJson);
    }

    public void setFlag(String flag, int value) {
        DeviceSupport.setFlag(flag, value);
    }

    /**
     * Refused with code 21 unless debug mode is on. An empty path makes the task return without
     * any callback.
     */
    public void loadLocalPatch(final String path, final PatchCallback callBack) {
        if (!debuggable) {
            AndroidVersion.callbackInitializeResult(callBack, 21, "debuggable is false! forbid loading local patch for secure reason!");
            return;
        }
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(path)) {
                    return;
                }
                if (!initialized) {
                    AndroidVersion.callbackInitializeResult(callBack, 2, "didn't initialize hotfix sdk or initialize fail.");
                } else {
                    setPatchType(PatchType.PATCH_LOCAL);
                    AndroidVersion.callbackInitializeResult(callBack, 0, "ready to start.");
                    loadPatch(path, -1, callBack, false);
                    // -1 marks a locally loaded patch. It is stored in preferences, and
                    // cleanOnAppUpdate reads it back on the next start.
                    patchVersion = -1;
                    PrefsUtil.putInt(application, "hpatch_version", -1);
                }
            }
        });
    }

    /**
     * Skipped below API 24 (N). Otherwise it records that the JIT setting was chosen explicitly
     * and stores the value.
     */
    public void setEnableFixWhenJit(boolean enable) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            Logger.verbose("SophixManager", "setEnableFixWhenJit", "skip");
        } else {
            Logger.info("SophixManager", "setEnableFixWhenJit", String.valueOf(enable));
            ClassFixer.fixWhenJitConfigured = true;
            ClassFixer.fixWhenJit = enable;
        }
    }

    /**
     * Result codes: 2 for not initialized or no utdid, 3 for a non-main process, 19 when called
     * within 3000 ms of the last accepted query, and 0 just before querying. For example, with the
     * last accepted query at 10000 ms, a call at 12500 ms is refused because 2500 < 3000.
     */
    public void queryAndLoadPatch() {
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if (!initialized) {
                    Logger.error("SophixManager", "queryAndLoadNewPatch", "didn't initialize hotfix sdk or initialize fail.");
                    AndroidVersion.callbackInitializeResult(listenerStub, 2, "didn't initialize hotfix sdk or initialize fail.");//init fail, invoke callback
                } else if (utdid == null && !initUtdid()) {
                    Logger.error("SophixManager", "queryAndLoadNewPatch", "you should include utdid in build.gradle!");
                    AndroidVersion.callbackInitializeResult(listenerStub, 2, "didn't initialize hotfix sdk or initialize fail.");
                } else if (!mainProcess) {
                    Logger.debug("SophixManager", "queryAndLoadNewPatch", "only allow query in main process.");
                    AndroidVersion.callbackInitializeResult(listenerStub, 3, "only allow query in main process.");
                } else if (System.currentTimeMillis() - lastQueryTime < 3000) {
                    AndroidVersion.callbackInitializeResult(listenerStub, 19, "two consecutive request should not short then 3s.");
                } else {
                    // Only accepted queries update the timestamp, so refused calls do not extend
                    // the 3 s window.
                    lastQueryTime = System.currentTimeMillis();
                    setPatchType(PatchType.PATCH_NORMAL);
                    AndroidVersion.callbackInitializeResult(listenerStub, 0, "ready to start.");
                    config.queryNewPatch(listenerStub);
                }
            }
        });
    }

    public void cleanPatches() {
        Logger.warn("SophixManager", "cleanPatches");
        // The true flag is the only difference from cleanPatchesBeforeUpdate, which passes false;
        // both reset the preferences afterwards.
        patchManager.cleanPatches(true);
        resetPreferences();
    }

    public void cleanPatchesBeforeUpdate() {
        Logger.debug("SophixManager", "cleanPatchesBeforeUpdate");
        patchManager.cleanPatches(false);
        resetPreferences();
    }

    public void reportDeviceActive() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put(AMSDevReporter.AMSSdkExtInfoKeyEnum.AMS_EXTINFO_KEY_VERSION.toString(), "3.0.7");
        AMSDevReporter.asyncReport(application, AMSDevReporter.AMSSdkTypeEnum.AMS_HOTFIX, params);
        Logger.verbose("SophixManager", "device is active.");
    }

    public PatchFileManager getPatchManager() {
        return patchManager;
    }

    public int getPatchVersion() {
        return patchVersion;
    }

    public boolean isMainProcess() {
        return mainProcess;
    }

    PatchType getPatchType() {
        return patchType;
    }

    boolean isDebuggable() {
        return debuggable;
    }

    /**
     * Does nothing while happ_ishotfix is set, and resetPreferences keeps that flag. Otherwise it
     * clears this class, every class ClassFixer reports as fixed, the listener's class and
     * UTDevice. listenerStub is read without a null check, so setListener must have been called
     * first.
     */
    void cleanFixedClasses() {
        boolean ishot = PrefsUtil.getBoolean(application, "happ_ishotfix", false);
        if (ishot) {
            Logger.debug("SophixManager", "skip clear at hot...");
        } else {
            fixClass(getClass());
            for (Class cls : ClassFixer.getFixedClasses()) {
                fixClass(cls);
            }
            PatchLoadStatusListener listener = listenerStub.listener;
            if (listener != null) {
                fixClass(listener.getClass());
            }
            fixClass(UTDevice.class);
        }
    }

    /**
     * Raises the launch counter before CrashHandler is installed. If this launch crashes, the
     * counter stays raised, and three raised counts make startPatchLoading clear all patches.
     */
    public void prepareCrashHandler() {
        if (!mainProcess) {
            Logger.verbose("SophixManager", "prepareCrashHandler", "skip");
        } else {
            int i = PrefsUtil.getInt(application, "happ_crash_num", 0);
            i++;
            PrefsUtil.putInt(application, "happ_crash_num", i);
            CrashHandler.install();
        }
    }

    public void killProcess() {
        Logger.info("SophixManager", "killProcessSafely");
        // A deliberate kill below the threshold does not count as a crash; at 3 or more the
        // counter is kept, so the next start still cleans.
        if (PrefsUtil.getInt(application, "happ_crash_num", 0) < 3) {
            clearCrashFlag();
        }
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    public LaunchOptions getLaunchOptions() {
        return launchOptions;
    }

    void setCleanPatchFlag() {
        Logger.info("SophixManager", "set flags for clean patch next starting");
        // Writing 3 reaches the threshold in startPatchLoading, which forces a full cleanup at the
        // next initialize.
        PrefsUtil.putInt(application, "happ_crash_num", 3);
    }

    /**
     * The ordinals are stored in preferences, so the order of these constants must not change.
     */
    enum PatchType {
        PATCH_NORMAL,
        PATCH_SCAN,
        PATCH_LOCAL;

        /**
         * Any value other than 0 or 1, including negative numbers, maps to PATCH_LOCAL.
         */
        public static PatchType fromIndex(int i) {
            switch (i) {
                case 0:
                    return PATCH_NORMAL;
                case 1:
                    return PATCH_SCAN;
                default:
                    return PATCH_LOCAL;
            }
        }
    }
}
