/*
 * Runs one app update check for each start command and reports the outcome on the default
 * EventBus. onStartCommand reads the "isAuto" extra and passes it to checkUpdate. checkUpdate
 * sends the package name and version name to the lazily fetched SystemService. Its callback leads
 * to onCheckFailed or showUpdate, and both post an AppUpdateHolder, so listeners get one event per
 * check whether it succeeded or not. The holder carries null when the request failed, no update
 * came back, or an automatic check matched the stored version name.
 */
package com.valrabex.wms.android.service;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;
import android.widget.Toast;

import com.valrabex.wms.android.R;
import com.valrabex.wms.android.device.AppUpdateHolder;
import com.valrabex.wms.android.model.sys.AppUpdate;
import com.valrabex.wms.android.model.sys.CheckUpdateResponse;
import com.valrabex.wms.android.repository.remote.ResponseCallback;
import com.valrabex.wms.android.service2.AppPreferences;
import com.valrabex.wms.android.service2.PreferenceStoreImpl;
import com.valrabex.wms.android.service2.SystemService;
import com.valrabex.wms.android.service2.SystemServiceImpl;
import com.valrabex.wms.android.util.AppInfo;
import com.valrabex.wms.android.util.FeedbackUtils;
import com.valrabex.wms.android.util.StringUtils;

import org.greenrobot.eventbus.EventBus;

public class UpdateService extends BaseService {
    /**
     * Filled on first use by getLayoutStore; it is read only for the version name that showUpdate
     * compares against.
     */
    private AppPreferences layoutStore;
    private SystemService updateRepository;

    /**
     * isAuto travels into the anonymous callback so the answer can be treated differently for
     * automatic and manual checks.
     */
    private void checkUpdate(final boolean isAuto) {
        String packageName = getPackageName();
        String versionName = AppInfo.getVersionName(this);
        getUpdateRepository().checkUpdate(packageName, versionName, new ResponseCallback<CheckUpdateResponse>(this) {

            @Override
            public void onError(int status, String message) {
                onCheckFailed();
            }

            @Override
            public void onSuccess(CheckUpdateResponse result) {
                showUpdate(isAuto, result.getUpdate());
            }
        });
    }

    private AppPreferences getLayoutStore() {
        if (layoutStore == null) {
            layoutStore = PreferenceStoreImpl.getInstance();
        }
        return layoutStore;
    }

    private SystemService getUpdateRepository() {
        if (updateRepository == null) {
            updateRepository = SystemServiceImpl.getInstance();
        }
        return updateRepository;
    }

    /**
     * The status and message from onError are dropped; posting a null holder lets subscribers
     * finish waiting even when the request failed.
     */
    private void onCheckFailed() {
        Log.e("UpdateService", "检查更新失败！");
        EventBus.getDefault().post(new AppUpdateHolder(null));
    }

    /**
     * A manual check that finds nothing also shows a toast, while an automatic one stays silent
     * and only posts the null holder.
     */
    private void showUpdate(boolean isAuto, AppUpdate update) {
        // 自动检测时设置了忽略则不提示
        AppUpdate appUpdate = null;
        if (update != null) {
            String version = getLayoutStore().getNewVersionName();
            // An automatic check hides the update only when all of these hold: it is not forced,
            // the ignored version name from getNewVersionName() is non-empty, and it equals the
            // update's version name ignoring case. A manual check always shows it.
            if (!isAuto || update.getIsForce() || StringUtils.isEmpty(version)
                    || !update.getVersionName().equalsIgnoreCase(version)) {
                appUpdate = update;
            }
        } else if (!isAuto) {
            // 未找到更新
            FeedbackUtils.showToastRes(this, R.string.update_no_update, Toast.LENGTH_SHORT);
        }
        // This runs on every path, so exactly one holder is posted per successful response,
        // possibly holding null.
        EventBus.getDefault().post(new AppUpdateHolder(appUpdate));
    }

    /**
     * The flag is carried as an intent extra because onStartCommand is the only place it is read
     * back.
     */
    public static void start(Context context, boolean isAuto) {
        Intent intent = new Intent(context, UpdateService.class);
        intent.putExtra("isAuto", isAuto);
        startServiceCompat(context, intent);
    }

    @Override
    protected String getServiceName() {
        return UpdateService.class.getSimpleName();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The default of true means an intent without the extra is handled as an automatic check,
        // which shows no toast when there is no update.
        boolean isAuto = intent.getBooleanExtra("isAuto", true);
        checkUpdate(isAuto);
        // The check is not repeated if the process is killed before it finishes.
        return START_NOT_STICKY;
    }
}
