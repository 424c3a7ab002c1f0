/*
 * Shows an app update offer passed in through the intent, and on request downloads the package,
 * checks it and hands it to the system installer. launch puts the AppUpdate under the "update"
 * extra, initViews reads it back, and onViewReady fills in the version, the force flag and the
 * HTML message. updateNow leads to startDownload, which swaps the button row for the progress row
 * and starts an asynchronous OkHttp download into a cached file. The OkHttp thread reports total
 * size, running byte count and completion through the base handler, whose callback handleMessage
 * updates the progress views and, a second after the write ends, runs verifyAndInstall. Declining
 * or backing out of a forced update exits the app.
 */
package com.valrabex.wms.android.module.biz.other;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.OnClick;

import com.valrabex.wms.android.R;
import com.valrabex.wms.android.module.base.BaseActivity;
import com.valrabex.wms.android.model.sys.AppUpdate;
import com.valrabex.wms.android.model.user.LoginResponse;
import com.valrabex.wms.android.module.core.AppManager;
import com.valrabex.wms.android.util.AppInfo;
import com.valrabex.wms.android.util.FeedbackUtils;
import com.valrabex.wms.android.util.FileUtils;
import com.valrabex.wms.android.util.StringUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class UpdateActivity extends BaseActivity {

    @BindView(R.id.m_tv_version)
    TextView mTvVersion;

    @BindView(R.id.m_tv_force)
    TextView mTvForce;

    @BindView(R.id.m_layout_message)
    View mLayoutMessage;

    @BindView(R.id.m_tv_message)
    TextView mTvMessage;

    @BindView(R.id.m_layout_operate)
    LinearLayout mLayoutOperate;

    @BindView(R.id.m_layout_progress)
    LinearLayout mLayoutProgress;

    @BindView(R.id.m_tv_downloaded)
    TextView mTvDownloaded;

    @BindView(R.id.m_tv_total)
    TextView mTvTotal;

    @BindView(R.id.m_pb_download)
    ProgressBar mPbDownload;

    @BindView(R.id.m_tv_update_later)
    TextView mTvUpdateLater;

    @BindView(R.id.m_tv_update_now)
    TextView mTvUpdateNow;

    /**
     * Update offer read from the "update" extra in initViews; onViewReady, the install check and
     * the decline paths all dereference it.
     */
    private AppUpdate appUpdate;
    /**
     * Cached by getApkFile so the download writes to, and the install check reads from, the same
     * path.
     */
    private File apkFile;

    @Override
    protected int getLayoutId() {
        return 2131493360;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void onPrimaryKeyUp() {
        // The primary hardware key acts as the later button, including its guard that ignores it
        // once the download has started.
        updateLater();
    }

    @Override
    protected void onSecondaryKeyUp() {
        updateNow();
    }

    private void startInstall() {
        verifyAndInstall();
    }

    /**
     * Builds the path once, in the app-specific external downloads directory, then returns the
     * cached object. Every download writes to this same name, and FileOutputStream truncates any
     * earlier copy.
     */
    private File getApkFile() {
        if (apkFile == null) {
            apkFile = new File(this.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), getApkFileName());
        }
        return apkFile;
    }

    private String getApkFileName() {
        return FileUtils.buildFileName(AppInfo.getAppName(this), "apk");
    }

    @Override
    protected void onViewReady() {
        // The force label is shown only for forced updates. The message block is hidden when the
        // message is empty; otherwise its text is rendered as HTML, so markup in it is styled
        // rather than shown.
        mTvVersion.setText(this.appUpdate.getVersionName());

        mTvForce.setVisibility(this.appUpdate.getIsForce() ? View.VISIBLE : View.GONE);

        mLayoutMessage.setVisibility(StringUtils.isNotEmpty(appUpdate.getMessage()) ? View.VISIBLE : View.GONE);
        if (StringUtils.isNotEmpty(appUpdate.getMessage())) {
            Spanned spanned = Html.fromHtml(appUpdate.getMessage());
            mTvMessage.setText(spanned);
        }
    }

    @Override
    protected void initViews() {
        // Reads the offer under the same "update" key that launch writes; if the intent is null,
        // appUpdate stays null.
        Intent intent = this.getIntent();
        if (intent != null) {
            this.appUpdate = (AppUpdate) intent.getSerializableExtra("update");
        }
    }

    @Override
    protected void initListeners() {
        // Taps outside the window do not close it, so the choice must go through the buttons, keys
        // or back. The window is then set to full screen width, content height and centered; if
        // there is no window, that sizing is skipped.
        this.setFinishOnTouchOutside(false);
        Window window = this.getWindow();
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets this start from a context that is not an activity. The offer
     * goes in as a Serializable extra, matching the getSerializableExtra read in initViews.
     */
    public static void launch(Context context, AppUpdate appUpdate) {
        Intent intent = new Intent(context, UpdateActivity.class);
        intent.putExtra("update", appUpdate);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Runs after the download completes. It installs only when isApkValid accepts the file;
     * otherwise it shows a string-resource toast and closes the dialog without installing.
     */
    private void verifyAndInstall() {
        File file = getApkFile();
        if (isApkValid(file)) {
            installApk(file);
        } else {
            FeedbackUtils.showToastRes(UpdateActivity.this, 2131757612, Toast.LENGTH_SHORT);
            this.finish();
        }
    }

    private void installApk(File apkFile) {
        // 保存下载完检验的时间戳
        sessionStore.setAppUpdateInstallTime(System.currentTimeMillis());

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        Uri uri;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            uri = Uri.fromFile(apkFile);
        } else {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            uri = FileProvider.getUriForFile(UpdateActivity.this, this.getPackageName() + ".provider", apkFile);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        this.startActivity(intent);
        // The dialog closes as soon as the installer is started.
        this.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate so the handler already exists while the base class runs
        // its setup; its callback routes every message to handleMessage.
        handler = new Handler(message -> handleMessage(message));
        super.onCreate(savedInstanceState);
    }

    private boolean handleMessage(Message message) {
        // Message codes: 1 carries the content length, 2 the bytes written so far, and 3 means the
        // file is flushed and ready. The casts expect the Long that downloadApk passes to
        // sendObjectMessage. Returning false lets the Handler also run its own handleMessage.
        switch (message.what) {
            case 1:
                updateTotal((Long) message.obj);
                break;
            case 2:
                updateDownloaded((Long) message.obj);
                break;
            case 3:
                startInstall();
                break;
        }
        return false;
    }

    /**
     * Stores the version name in settings: startDownload passes null to clear it, and updateLater
     * stores the offered version.
     */
    private void saveIgnoredVersion(String versionName) {
        settings.setNewVersionName(versionName);
    }

    private void downloadApk(String url) {
        // An empty URL fails at once, showing the failure toast and closing the dialog.
        if (StringUtils.isEmpty(url)) {
            showDownloadFailed();
            return;
        }

        // enqueue runs the request on OkHttp's own threads, so the callbacks run off the main
        // thread and reach the views only through handler messages or runOnUiThread.
        OkHttpClient client = new OkHttpClient();
        Request.Builder builder = new Request.Builder();
        builder.url(url);
        client.newCall(builder.build())
                .enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        showDownloadFailed();
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        ResponseBody httpResponseBody = response.body();
                        if (httpResponseBody == null) {
                            showDownloadFailed();
                            return;
                        }

                        byte[] bytes = new byte[2048];
                        File file = getApkFile();
                        InputStream is = null;
                        FileOutputStream os = null;
                        try {
                            is = httpResponseBody.byteStream();
                            // contentLength is -1 when the server gives no length; updateTotal
                            // then leaves the progress bar's maximum unchanged.
                            long total = httpResponseBody.contentLength();
                            sendObjectMessage(1, total);

                            os = new FileOutputStream(file);
                            long current = 0;
                            int length;
                            // Copies in chunks of up to 2048 bytes and posts the running count
                            // after each write. For a 5000-byte body that is typically 2048, 4096,
                            // then 5000, each sent as a what=2 message.
                            while ((length = is.read(bytes)) != -1) {
                                os.write(bytes, 0, length);
                                current += length;
                                sendObjectMessage(2, current);
                            }

                            os.flush();

                            // The one-second delayed what=3 message is queued just before finally
                            // closes the streams, so the file is closed well before
                            // verifyAndInstall reads it.
                            postDelayedMessage(3, 1000L);
                        } catch (Exception e) {
                            e.printStackTrace();

                            showDownloadFailed();
                        } finally {
                            // Close errors are swallowed so that a failure closing the input
                            // cannot skip closing the output.
                            if (is != null) {
                                try {
                                    is.close();
                                } catch (IOException e) {
                                    // do nothing
                                }
                            }

                            if (os != null) {
                                try {
                                    os.close();
                                } catch (IOException e) {
                                    // do nothing
                                }
                            }
                        }
                    }
                });
    }

    private void updateDownloaded(long bytes) {
        // Ignores -1. Otherwise it shows the raw byte count and moves the bar, with the count cast
        // to int for ProgressBar.
        if (bytes == -1) {
            return;
        }

        mTvDownloaded.setText(String.valueOf(bytes));
        mPbDownload.setProgress((int) bytes);
    }

    /**
     * Sets the bar's maximum to the content length so that updateDownloaded fills it on the last
     * chunk; -1 (unknown length) is skipped.
     */
    private void updateTotal(long bytes) {
        if (bytes == -1) {
            return;
        }

        mTvTotal.setText(String.valueOf(bytes));
        mPbDownload.setMax((int) bytes);
    }

    private boolean isApkValid(File apkFile) {
        // The file is valid only when it exists, the offer carries a non-null checksum string, and
        // that string matches, ignoring case, what FileUtils.encodeFileToBase64 returns for the
        // file.
        return apkFile.exists() && this.appUpdate.getMd5() != null && this.appUpdate.getMd5().equalsIgnoreCase(FileUtils.encodeFileToBase64(apkFile));
    }

    private void startDownload() {
        // When checkStoragePermission returns false nothing else happens here;
        // onRequestPermissionsResult calls startDownload again once the write permission is
        // granted.
        if (!checkStoragePermission()) {
            return; // 未授予权限
        }

        // Hiding the button row also disables updateLater and updateNow, whose guards return while
        // it is gone, so neither a second download nor a decline can start mid-download.
        mLayoutOperate.setVisibility(View.GONE);
        mLayoutProgress.setVisibility(View.VISIBLE);

        // 清除提示语
        this.saveIgnoredVersion(null);

        this.downloadApk(appUpdate.getDownloadUrl());
    }

    private void showDownloadFailed() {
        // The download's callbacks run on OkHttp's thread; a toast needs the main thread.
        runOnUiThread(() -> {
            FeedbackUtils.showToastRes(UpdateActivity.this, 2131757609, Toast.LENGTH_SHORT);
            UpdateActivity.this.finish();
        });
    }

    @Override
    public void onBackPressed() {
        // Back always closes the dialog, and for a forced update it also exits the app, so the
        // offer cannot be skipped.
        this.finish();
        if (this.appUpdate.getIsForce()) {
            AppManager.getInstance().exitApp(this);
        }
    }

    @Override
    public void finish() {
        // overridePendingTransition must follow finish to replace the close animation; every close
        // path in this class goes through this override.
        super.finish();
        this.overridePendingTransition(R.anim.activity_hold, R.anim.activity_close_bottom);
    }

    @OnClick
    public void updateLater() {
        // Ignored once the download has begun.
        if (mLayoutOperate.getVisibility() == View.GONE) {
            return;
        }

        // Declining records the offered version, but for a forced update that record is cleared
        // again before the app exits.
        this.saveIgnoredVersion(this.appUpdate.getVersionName());
        this.finish();

        if (this.appUpdate.getIsForce()) {
            this.saveIgnoredVersion(null);

            AppManager.getInstance().exitApp(this);
        }
    }

    @OnClick
    public void updateNow() {
        if (mLayoutOperate.getVisibility() == View.GONE) {
            return;
        }

        this.startDownload();
    }

    @Override
    protected void onLoginSucceed(LoginResponse msg) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Restarts the download only when the first result is a grant for WRITE_EXTERNAL_STORAGE.
        // An empty result, a denial or a different first permission shows a toast and leaves the
        // buttons in place.
        if (grantResults.length > 0 && permissions.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED
                && Manifest.permission.WRITE_EXTERNAL_STORAGE.equalsIgnoreCase(permissions[0])) {
            this.startDownload();
        } else {
            FeedbackUtils.showToastRes(UpdateActivity.this, 2131757320, Toast.LENGTH_SHORT);
        }
    }
}
