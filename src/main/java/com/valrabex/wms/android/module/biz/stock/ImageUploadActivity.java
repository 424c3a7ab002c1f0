/*
 * Shows a three-column grid of images for one upload type. The user can add images from the camera
 * or the gallery, and each one is compressed with Luban, read into memory and sent through
 * settings.uploadImages. Callers start the screen through start or startWithEditFlag. These pass
 * the existing URLs as a sticky SendPicUploadDataEvent, whose subscriber replaces imageFiles, and
 * onViewReady then binds that list to the adapter. Each entry's status (UPLOADING, FAILED or
 * SUCCEED) decides whether back may leave the screen. On leaving, back posts the succeeded URLs as
 * a SubmitImageUploadResultEvent. Permission requests reuse request codes 1 and 2, so a grant
 * re-runs the same take or select action.
 */
package com.valrabex.wms.android.module.biz.stock;

import android.Manifest;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import butterknife.BindView;
import butterknife.OnClick;

import com.valrabex.wms.android.R;
import com.valrabex.wms.android.event.SubmitImageUploadResultEvent;
import com.valrabex.wms.android.event.SendPicUploadDataEvent;
import com.valrabex.wms.android.util.FeedbackUtils;
import com.valrabex.wms.android.util.DensityUtils;
import com.valrabex.wms.android.util.FileUtils;
import com.valrabex.wms.android.util.ImageLoader;
import com.valrabex.wms.android.util.PermissionUtils;
import com.valrabex.wms.android.util.StringUtils;
import com.valrabex.wms.android.model.common.FileData;
import com.valrabex.wms.android.model.common.ImageFile;
import com.valrabex.wms.android.model.common.ImageUploadType;
import com.valrabex.wms.android.model.common.UploadImageResponse;
import com.valrabex.wms.android.model.goods.Sku;
import com.valrabex.wms.android.model.user.LoginResponse;
import com.valrabex.wms.android.module.base.BaseActivity;
import com.valrabex.wms.android.module.biz.common.PictureViewActivity;
import com.valrabex.wms.android.repository.remote.ResponseCallback;
import com.valrabex.wms.android.widget.GridSpacingDecoration;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class ImageUploadActivity extends BaseActivity {
    private static final String TAG = ImageUploadActivity.class.getSimpleName();
    /**
     * Comes from the intent and defaults to GOODS_INFO. Its maxNum sets the image limit and its
     * key is sent with every upload.
     */
    private ImageUploadType uploadType;
    /**
     * The limit checked by checkCanAddMore. If the activity has no intent it stays 0, so every add
     * is refused.
     */
    private int maxCount;
    private boolean supportEdit;

    /* 内部图片列表 */
    private List<ImageFile> imageFiles;
    /**
     * Created in initListeners. addImage and removeImage do nothing while it is still null.
     */
    private ImageListAdapter imageAdapter;

    /**
     * The display name given to the MediaStore row in takePhoto. The camera result handler queries
     * by this name to find the captured image.
     */
    private String photoFileName;
    /**
     * Holds the latest answer from a permission helper or from onRequestPermissionsResult.
     */
    private boolean permissionGranted;

    @BindView(R.id.iv_left)
    ImageView mIvLeft;
    @BindView(R.id.tv_left)
    TextView mTvLeft;
    @BindView(R.id.layout_left)
    LinearLayout mLayoutLeft;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.iv_right)
    ImageView mIvRight;
    @BindView(R.id.tv_right)
    TextView mTvRight;
    @BindView(R.id.layout_right)
    LinearLayout mLayoutRight;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.rv_pic)
    RecyclerView mRvPic;
    @BindView(R.id.tv_take_photo)
    TextView mTvTakePhoto;
    @BindView(R.id.tv_select_photo)
    TextView mTvSelectPhoto;
    @BindView(R.id.tv_empty)
    TextView mTvEmpty;

    public static void start(Context context, List<String> urls, ImageUploadType type) {
        startWithEditFlag(context, urls, type, true);
    }

    /**
     * The URL list is not put in the intent. It is posted as a sticky event after startActivity,
     * so it is still there when the new activity's subscriber receives sticky events.
     */
    public static void startWithEditFlag(Context context, List<String> urls, ImageUploadType type, boolean supportEdit) {
        Intent intent = new Intent(context, ImageUploadActivity.class);
        intent.putExtra("supportEdit", supportEdit);
        intent.putExtra("uploadType", type);
        context.startActivity(intent);
        EventBus.getDefault().postSticky(new SendPicUploadDataEvent(urls));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_image_upload;
    }

    @Override
    protected void initViews() {
        Intent data = getIntent();
        if (data != null) {
            // When the intent has no extras, the type falls back to GOODS_INFO and editing
            // defaults to on.
            this.uploadType = (ImageUploadType) data.getSerializableExtra("uploadType");
            if (uploadType == null) {
                this.uploadType = ImageUploadType.GOODS_INFO;
            }
            this.maxCount = this.uploadType.maxNum;
            this.supportEdit = data.getBooleanExtra("supportEdit", true);
        }
    }

    /**
     * Reads imageAdapter, so it must run after initListeners has created it. If no sticky event
     * filled the list, an empty one is bound and the empty-state guide is shown.
     */
    @Override
    protected void onViewReady() {
        if (imageFiles == null) {
            imageFiles = new ArrayList<>();
        }
        imageAdapter.setImageFiles(imageFiles);
        imageAdapter.notifyDataSetChanged();
        refreshEmptyState();
    }

    @Override
    protected void initData() {
        // Head
        mToolbar.setContentInsetsAbsolute(0, 0);
        mLayoutLeft.setVisibility(View.VISIBLE);
        mIvLeft.setImageResource(R.drawable.back_arrow);
        mIvLeft.setVisibility(View.VISIBLE);
        mTvTitle.setText(R.string.label_images);
        mTvTitle.setVisibility(View.VISIBLE);
        mLayoutRight.setVisibility(View.GONE);
    }

    @Override
    protected void initListeners() {
        if (supportEdit) {
            mTvSelectPhoto.setVisibility(View.VISIBLE);
            mTvTakePhoto.setVisibility(View.VISIBLE);
        } else {
            mTvSelectPhoto.setVisibility(View.GONE);
            mTvTakePhoto.setVisibility(View.GONE);
        }

        // Three columns, with the 6dp spacing used both for the grid decoration and for the
        // adapter.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        mRvPic.setLayoutManager(gridLayoutManager);

        // 网格间距
        int spacing = DensityUtils.dpToPx(this, 6.0F);
        mRvPic.addItemDecoration(new GridSpacingDecoration(spacing, spacing));
        // Turning off change animations keeps the notifyItemChanged calls from status updates from
        // cross-fading the cell.
        if (mRvPic.getItemAnimator() != null) {
            ((SimpleItemAnimator) mRvPic.getItemAnimator()).setSupportsChangeAnimations(false);
        }
        imageAdapter = new ImageListAdapter(this, gridLayoutManager, spacing, supportEdit, new ImageListAdapter.ImageActionListener() {
            @Override
            public void onImageClick(ImageFile image) {
                previewImage(image);
            }

            @Override
            public void onImageDelete(ImageFile image) {
                removeImage(image);
            }
        });
        mRvPic.setAdapter(imageAdapter);
    }

    /**
     * Leaving is blocked while any entry is not SUCCEED, and FAILED entries count too, so a failed
     * image must be deleted first. Only succeeded entries with a non-empty URL are returned.
     * Example: [SUCCEED "a", SUCCEED ""] posts ["a"].
     */
    @OnClick
    public void back() {
        // 只有当所有图片都上传后才可以退出页面
        if (!isAllUploaded()) {
            FeedbackUtils.showToastMessage(this, getString(R.string.hint_image_in_uploading), Toast.LENGTH_SHORT);
            return;
        }
        List<String> urls = new ArrayList<>();
        if (imageFiles != null && imageFiles.size() > 0) {
            for (ImageFile image : imageFiles) {
                if (image.getStatus() == ImageFile.StatusCode.SUCCEED.code && StringUtils.isNotEmpty(image.getUrl())) {
                    urls.add(image.getUrl());
                }
            }
        }
        finish();
        EventBus.getDefault().post(new SubmitImageUploadResultEvent(urls));
    }

    @Override
    protected void onPrimaryKeyUp() {
        if (mLayoutLeft.getVisibility() == View.VISIBLE && mLayoutLeft.isEnabled() && mLayoutLeft.isClickable()) {
            mLayoutLeft.performClick();
        }
    }

    @Override
    protected void onSecondaryKeyUp() {
    }

    /**
     * super is not called, so the system back key goes through the same upload check and only
     * finish() in back closes the screen.
     */
    @Override
    public void onBackPressed() {
        back();
    }

    @Override
    protected void onLoginSucceed(LoginResponse data) {
        finish();
    }

    @Override
    protected void onDestroy() {
        // Removes the directory where Luban writes compressed copies. The list entries still point
        // into it through their local paths.
        super.onDestroy();
        FileUtils.deleteRecursively(FileUtils.getImageUploadCacheDir(this));
    }

    @OnClick
    public void takePhoto() {
        if (!checkCanAddMore()) {
            return;
        }
        this.permissionGranted = requestCameraPermissions();
        if (!permissionGranted) {
            return;
        }
        photoFileName = FileUtils.generateImageFileName();
        ContentValues values = new ContentValues();
        values.put(android.provider.MediaStore.MediaColumns.DISPLAY_NAME, photoFileName);
        values.put(android.provider.MediaStore.MediaColumns.MIME_TYPE, "image/JPEG");
        Uri uri = this.getContentResolver().insert(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        startActivityForResult(intent, 1);
    }

    @OnClick
    public void selectPhoto() {
        if (!checkCanAddMore()) {
            return;
        }
        this.permissionGranted = requestStoragePermissions();
        if (!permissionGranted) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, 2);
    }

    private boolean requestCameraPermissions() {
        // Request code 1 ties this request to the camera path in onRequestPermissionsResult.
        List<String> permissions = new ArrayList<>();
        permissions.add(Manifest.permission.CAMERA);
        permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return PermissionUtils.requestPermissions(this, permissions, 1);
    }

    private boolean requestStoragePermissions() {
        // Request code 2 ties this request to the gallery path in onRequestPermissionsResult.
        List<String> permissions = new ArrayList<>();
        permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return PermissionUtils.requestPermissions(this, permissions, 2);
    }

    /**
     * 权限申请结果返回
     *
     * @param requestCode  请求码
     * @param permissions  需要申请的权限
     * @param grantResults 申请权限结果
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Any single denied result shows a toast and stops. When everything is granted, the
        // original action runs again, so the user does not have to tap a second time.
        if (requestCode == 1 || requestCode == 2) {
            if (grantResults.length > 0) {
                for (int result : grantResults) {
                    if (result != PackageManager.PERMISSION_GRANTED) {
                        FeedbackUtils.showToastMessage(this, getString(R.string.hint_permission_denied_image), Toast.LENGTH_SHORT);
                        this.permissionGranted = false;
                        return;
                    }
                }
            }
            this.permissionGranted = true;
            if (requestCode == 1) {
                takePhoto();
            } else if (requestCode == 2) {
                selectPhoto();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Camera result. The photo is located by the display name set in takePhoto, and every
            // matching row is compressed and uploaded. A failure here, such as a null cursor, is
            // only logged.
            case 1:
                if (resultCode != RESULT_OK) {
                    break;
                }
                try {
                    Cursor cursor = getContentResolver().query(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{android.provider.MediaStore.MediaColumns._ID}, android.provider.MediaStore.MediaColumns.DISPLAY_NAME + "=? ", new String[]{photoFileName}, null);
                    while (cursor.moveToNext()) {
                        Uri uri = ContentUris.withAppendedId(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cursor.getLong(0));
                        compressAndUpload(uri);
                    }
                    cursor.close();
                } catch (Exception e) {
                    Log.e(TAG, "图片上传失败：" + e.getMessage(), e);
                }
                break;
            case 2:
                // Gallery result. The chosen URI is in the returned intent, and compressAndUpload
                // ignores a null URI.
                if (data != null) {
                    compressAndUpload(data.getData());
                }
                break;
            default:
                break;
        }
    }

    /**
     * 向运行缓存中加入一张图片
     */
    private void addImage(ImageFile image) {
        if (imageAdapter == null) {
            return;
        }
        if (imageFiles == null) {
            imageFiles = new ArrayList<>();
        }
        imageFiles.add(image);
        imageAdapter.notifyItemInserted(imageFiles.size() - 1);
        imageAdapter.notifyItemRangeChanged(imageFiles.size() - 1, 1);
        refreshEmptyState();
    }

    /**
     * 从运行缓存中删除一张图片
     */
    private void removeImage(ImageFile image) {
        // Finds the entry with indexOf. After removal, the positions from index to the end are
        // rebound so later cells get their new positions. Example: with 5 images, removing index 1
        // rebinds positions 1 to 3.
        int index = imageFiles.indexOf(image);
        if (imageAdapter == null || index == -1) {
            return;
        }
        imageFiles.remove(index);
        imageAdapter.notifyItemRemoved(index);
        imageAdapter.notifyItemRangeChanged(index, imageFiles.size() - index);
        refreshEmptyState();
    }

    private boolean checkCanAddMore() {
        // Every entry counts, whatever its status. Example: with maxCount 9 and 9 entries, one of
        // them still uploading, the limit toast is shown.
        int imageCount = imageFiles != null ? imageFiles.size() : 0;
        if (imageCount >= maxCount) {
            FeedbackUtils.showToastMessage(this, getString(R.string.hint_limit_image_count, String.valueOf(maxCount)), Toast.LENGTH_SHORT);
            return false;
        }
        return true;
    }

    @Subscribe(sticky = true)
    public void onSendPicUploadDataEvent(SendPicUploadDataEvent data) {
        // The caller's URLs replace the whole list. Each one gets status SUCCEED, the same one
        // markUploadSucceeded sets, so it passes isAllUploaded and is returned by back.
        EventBus.getDefault().removeStickyEvent(SendPicUploadDataEvent.class);
        // The sticky event is cleared before the data is read, so it is not delivered again later.
        // Null or empty URLs still replace the list with an empty one.
        if (data != null) {
            List<String> urls = data.getStrings();
            imageFiles = new ArrayList<>();
            if (urls != null && urls.size() > 0) {
                for (String url : urls) {
                    ImageFile image = new ImageFile();
                    image.setStatus(ImageFile.StatusCode.SUCCEED.code);
                    image.setUrl(url);
                    imageFiles.add(image);
                }
            }
            EventBus.getDefault().removeStickyEvent(data);
        }
    }

    private void compressAndUpload(final Uri uri) {
        // Only JPEG or PNG sources are accepted, with the type read from the URI. The URI is
        // resolved to a file path for Luban, which writes its output into the upload cache
        // directory. Any exception thrown before the compression starts is logged, and no toast is
        // shown.
        if (uri == null) {
            return;
        }
        try {
            String mimeType = ImageLoader.getMimeTypeFromUri(this, uri);
            if (!ImageLoader.isJpegUrl(mimeType) && !ImageLoader.isPngUrl(mimeType)) {
                FeedbackUtils.showToastMessage(ImageUploadActivity.this, getString(R.string.hint_image_format_not_supported), Toast.LENGTH_SHORT);
                return;
            }
            File file = new File(FileUtils.getRealPathFromUri(ImageUploadActivity.this, uri));
            final ImageFile imageFile = new ImageFile();
            // A placeholder with status UPLOADING is shown right away. It counts toward the limit and
            // blocks leaving until its upload ends.
            imageFile.setStatus(ImageFile.StatusCode.UPLOADING.code);
            addImage(imageFile);
            Luban.Builder builder = Luban.with(ImageUploadActivity.this);
            builder.load(file);
            builder.setTargetDir(FileUtils.getImageUploadCacheDir(ImageUploadActivity.this).getPath());
            builder.setCompressListener(new OnCompressListener() {
                @Override
                public void onStart() {
                }

                @Override
                public void onSuccess(File file) {
                    // The compressed file is read fully into memory and kept on the entry for
                    // upload. If nothing is read, or zero bytes are read, the entry is marked
                    // FAILED instead.
                    byte[] data = FileUtils.readFileBytes(file);
                    if (data != null && data.length > 0) {
                        imageFile.setLocalPath(file.getAbsolutePath());
                        imageFile.setData(data);
                        refreshItem(imageFile);
                        uploadImage(imageFile);
                    } else {
                        markUploadFailed(imageFile);
                    }
                }

                @Override
                public void onError(Throwable e) {
                    Log.e(TAG, "图片压缩失败：" + e.getMessage(), e);
                    markUploadFailed(imageFile);
                }
            });
            builder.launch();
        } catch (Exception e) {
            Log.e(TAG, "图片上传失败：" + e.getMessage(), e);
        }
    }

    /**
     * Looks up the entry's current position by identity in the list and redraws that cell.
     */
    private void refreshItem(ImageFile image) {
        int index = imageFiles.indexOf(image);
        if (imageAdapter != null) {
            imageAdapter.notifyItemChanged(index);
        }
    }

    /**
     * Shows the guide text when the list is null or empty and the grid otherwise. The guide
     * wording depends on whether editing is allowed.
     */
    private void refreshEmptyState() {
        if (imageFiles != null && imageFiles.size() > 0) {
            mTvEmpty.setVisibility(View.GONE);
            mRvPic.setVisibility(View.VISIBLE);
        } else {
            mTvEmpty.setVisibility(View.VISIBLE);
            mRvPic.setVisibility(View.GONE);
            if (supportEdit) {
                mTvEmpty.setText(R.string.hint_image_guide_can_edit);
            } else {
                mTvEmpty.setText(R.string.hint_image_guide_can_not_edit);
            }
        }
    }

    /**
     * Sends one file per request. The extension is always "jpg" and the storage type comes from
     * uploadType.key. On success, the first returned path becomes the entry's URL.
     */
    private void uploadImage(final ImageFile imageFile) {
        FileData fileData = new FileData();
        fileData.setExt("jpg");
        fileData.setOssTypeEnum(uploadType.key);
        fileData.setFileBytes(imageFile.getData());

        List<FileData> uploadInfoList = new ArrayList<>();
        uploadInfoList.add(fileData);
        settings.uploadImages(uploadInfoList, new ResponseCallback<UploadImageResponse>(this) {
            @Override
            public void onError(int code, String message) {
                markUploadFailed(imageFile);
            }

            @Override
            public void onSuccess(UploadImageResponse data) {
                markUploadSucceeded(imageFile, data.getOssPath().get(0));
            }
        });
    }

    /**
     * A failed entry stays in the grid and keeps back blocked until the user deletes it.
     */
    private void markUploadFailed(ImageFile image) {
        image.setStatus(ImageFile.StatusCode.FAILED.code);
        int index = imageFiles.indexOf(image);
        if (imageAdapter != null) {
            imageAdapter.notifyItemChanged(index);
        }
    }

    private void markUploadSucceeded(ImageFile image, String url) {
        image.setUrl(url);
        image.setStatus(ImageFile.StatusCode.SUCCEED.code);
        refreshItem(image);
    }

    /**
     * An empty or missing list counts as done. Example: [SUCCEED, UPLOADING] returns false.
     */
    private boolean isAllUploaded() {
        if (imageFiles == null || imageFiles.size() == 0) {
            return true;
        }
        for (ImageFile image : imageFiles) {
            if (image.getStatus() != ImageFile.StatusCode.SUCCEED.code) {
                return false;
            }
        }
        return true;
    }

    /**
     * PictureViewActivity.start takes a Sku, so the image URL is wrapped in a new Sku as its
     * picture.
     */
    private void previewImage(ImageFile image) {
        if (image == null) {
            return;
        }
        Sku goods = new Sku();
        goods.setSkuPic(image.getUrl());
        PictureViewActivity.start(this, goods);
    }

}
