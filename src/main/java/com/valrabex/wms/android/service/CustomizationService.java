/*
 * Applies a Customization passed in the start intent: it is saved, its logo and splash URLs are
 * compared with the stored ones, changed images are downloaded to their file paths, and the
 * service stops itself once both are settled. logoState and splashState start at 0 for pending and
 * become 1 when unchanged or downloaded, or -1 when missing or failed. OkHttp callbacks set the
 * states from its threads, which is why they are volatile. finishIfReady stops the service only
 * when neither state is 0, and nulls the URL of any failed image before saving. A successful logo
 * download also installs a launcher shortcut.
 */
package com.valrabex.wms.android.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.IBinder;
import android.util.Log;

import com.valrabex.wms.android.R;
import com.valrabex.wms.android.service2.SystemService;
import com.valrabex.wms.android.service2.SystemServiceImpl;
import com.valrabex.wms.android.util.CustomizationPaths;
import com.valrabex.wms.android.util.FileUtils;
import com.valrabex.wms.android.util.ImageLoader;
import com.valrabex.wms.android.util.ShortcutHelper;
import com.valrabex.wms.android.util.StringUtils;
import com.valrabex.wms.android.model.sys.Customization;
import com.valrabex.wms.android.module.biz.other.SplashActivity;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class CustomizationService extends BaseService {

    /**
     * Fetched lazily by getStore.
     */
    private SystemService settingsStore;
    private String currentLogoUrl;
    private String currentSplashUrl;
    private volatile int logoState = 0;
    private volatile int splashState = 0;
    private Customization customization;

    @Override
    protected String getServiceName() {
        return CustomizationService.class.getSimpleName();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The stored URLs are read before the new customization is saved, so the comparisons are
        // against the previous values; null becomes "".
        currentLogoUrl = getStore().getCustomizationLogo();
        currentLogoUrl = StringUtils.isNotEmpty(currentLogoUrl) ? currentLogoUrl : "";

        currentSplashUrl = getStore().getCustomizationSplash();
        currentSplashUrl = StringUtils.isNotEmpty(currentSplashUrl) ? currentSplashUrl : "";

        // With no intent the field keeps its earlier value; on a fresh instance that is null, and
        // refresh marks both images failed and stops.
        if (intent != null) {
            customization = (Customization) intent.getSerializableExtra("customization");
            getStore().saveCustomization(customization);
        }

        refresh();

        return Service.START_NOT_STICKY;
    }

    // 显示桌面图标
    private void showLauncherShortcut() {
        // Returns without a shortcut when neither a custom name nor a logo path exists; a missing
        // name falls back to the app_launcher string, a missing path to the launcher mipmap, and a
        // bitmap that fails to decode skips the shortcut.
        String appName = CustomizationPaths.getCustomAppName(this);
        String iconPath = CustomizationPaths.getLogoPath(this);

        // 获取应用名
        if (StringUtils.isEmpty(appName) && StringUtils.isEmpty(iconPath)) {
            return;
        }
        if (!StringUtils.isNotEmpty(appName)) {
            appName = getString(R.string.app_launcher);
        }

        Bitmap iconBitmap;
        if (StringUtils.isNotEmpty(iconPath)) {
            iconBitmap = BitmapFactory.decodeFile(iconPath);
        } else {
            iconBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
        }
        if (iconBitmap == null) {
            return;
        }

        Intent startIntent = new Intent(Intent.ACTION_VIEW);
        startIntent.setClass(this, SplashActivity.class);
        startIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        ShortcutHelper.createShortcut(this, getPackageName(), appName, iconBitmap, startIntent);
    }

    // 下载图片并保存到本地
    private void downloadImage(String url, final String path, final int downloadCode) {
        // An empty URL counts as failed, so the matching state does not stay 0.
        if (StringUtils.isEmpty(url)) {
            onDownloadFailed(downloadCode);
            return;
        }

        // downloadCode 0 means the logo and 1 the splash; a new client is built for each download.
        // The body is read fully into memory, then written to path.
        OkHttpClient client = new OkHttpClient();
        final Request request = new Request.Builder().url(url).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("CustomizationService", "图片下载失败！图片地址: " + url, e);
                onDownloadFailed(downloadCode);
            }

            @Override
            public void onResponse(Call call, Response response) {
                // A missing response or body counts as a failed download.
                ResponseBody body = response != null ? response.body() : null;
                if (body != null) {
                    try {
                        byte[] bytes = body.bytes();
                        if (ImageLoader.saveBytesToFile(path, bytes)) {
                            onDownloadSucceeded(downloadCode);
                        } else {
                            onDownloadFailed(downloadCode);
                        }

                        String message = "图片下载成功！图片地址: " + url + ", 图片路径: " + path;
                    } catch (IOException e) {
                        Log.e("CustomizationService", "图片下载失败！图片地址: " + url, e);
                        onDownloadFailed(downloadCode);
                    }
                } else {
                    onDownloadFailed(downloadCode);
                }
            }
        });
    }

    /**
     * With no customization both states are set to -1 so finishIfReady stops the service at once.
     */
    private void refresh() {
        if (customization == null) {
            logoState = -1;
            splashState = -1;
            finishIfReady();
        } else {
            checkLogo();
            checkSplash();
        }
    }

    private void checkLogo() {
        if (customization == null) {
            return;
        }
        String logoUrl = customization.getLogo();
        logoUrl = StringUtils.isNotEmpty(logoUrl) ? logoUrl : "";
        // Comparison ignores case. Stored "" and new "" count as equal and skip the download;
        // stored "a.png" and new "" differ, and the empty URL marks the logo failed.
        if (logoUrl.equalsIgnoreCase(currentLogoUrl)) {
            logoState = 1;
            finishIfReady();
            return;
        }

        downloadImage(logoUrl, FileUtils.getLogoFilePath(this), 0);
    }

    private void checkSplash() {
        if (customization == null) {
            return;
        }
        String splashUrl = customization.getSplash();
        splashUrl = StringUtils.isNotEmpty(splashUrl) ? splashUrl : "";
        if (splashUrl.equalsIgnoreCase(currentSplashUrl)) {
            splashState = 1;
            finishIfReady();
            return;
        }

        downloadImage(splashUrl, FileUtils.getSplashFilePath(this), 1);
    }

    private void onDownloadFailed(int code) {
        if (code == 0) {
            logoState = -1;
        } else if (1 == code) {
            splashState = -1;
        }
        finishIfReady();
    }

    private void onDownloadSucceeded(int code) {
        if (code == 0) {
            // The shortcut is created before logoState is set, so the service cannot stop before
            // it is installed.
            showLauncherShortcut();
            logoState = 1;
        } else if (1 == code) {
            splashState = 1;
        }
        finishIfReady();
    }

    /**
     * Stops the service once both states are non-zero, e.g. logo 1 and splash -1 clears the splash
     * URL and stops. The save after the if still runs after stop, and also on calls while one
     * image is pending.
     */
    private void finishIfReady() {
        if (logoState != 0 && splashState != 0) {
            if (-1 == logoState && customization != null) {
                customization.setLogo(null);
            }
            if (-1 == splashState && customization != null) {
                customization.setSplash(null);
            }

            stop(this);
        }

        // 保存logo、splash定制url
        getStore().saveCustomization(customization);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    //获取store对象
    private SystemService getStore() {
        if (settingsStore == null) {
            settingsStore = SystemServiceImpl.getInstance();
        }

        return settingsStore;
    }

    /**
     * The customization travels as the serializable extra "customization" that onStartCommand
     * reads.
     */
    public static void start(Context context, Customization customization) {
        Intent intent = new Intent(context, CustomizationService.class);
        intent.putExtra("customization", customization);
        BaseService.startServiceCompat(context, intent);
    }

    public static void stop(Context context) {
        Intent intent = new Intent(context, CustomizationService.class);
        context.stopService(intent);
    }
}
