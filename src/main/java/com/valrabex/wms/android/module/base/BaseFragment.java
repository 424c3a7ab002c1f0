/*
 * Base for fragments, built like the activity base. onCreateView inflates getLayoutId, binds views
 * with ButterKnife and calls initServices and initListeners; onViewCreated then calls initViews
 * and initData, so listeners are set up before initViews runs. The fragment also keeps a loading
 * dialog tied to its host activity, soft keyboard helpers and Umeng page tracking, and
 * onDestroyView releases the ButterKnife binding.
 */
package com.valrabex.wms.android.module.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.valrabex.wms.android.service2.AppPreferences;
import com.valrabex.wms.android.service2.CompanyRepositoryImpl;
import com.valrabex.wms.android.service2.OwnerRepository;
import com.valrabex.wms.android.service2.PreferenceStoreImpl;
import com.valrabex.wms.android.service2.SessionStore;
import com.valrabex.wms.android.service2.StorageStore;
import com.valrabex.wms.android.service2.StorageStoreImpl;
import com.valrabex.wms.android.service2.WmsApi;
import com.valrabex.wms.android.widget.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

public abstract class BaseFragment extends Fragment {

    /**
     * Set in onCreateView and released in onDestroyView.
     */
    private Unbinder unbinder;

    private LoadingDialog loadingDialog;

    protected AppPreferences settings;
    protected StorageStore storageStore;
    protected WmsApi sessionStore;

    /**
     * Not created here; a subclass assigns it, and onDestroy clears its queue but keeps the
     * reference.
     */
    protected Handler handler;

    /**
     * Returns null while the fragment has no host activity; otherwise it builds the dialog once
     * against that activity and reuses it. Each caller in this class checks for null.
     */
    private LoadingDialog getLoadingDialog() {
        FragmentActivity activity = getActivity();
        if (null == activity) {
            return null;
        }
        if (null == loadingDialog) {
            loadingDialog = new LoadingDialog(activity);
        }
        return loadingDialog;
    }

    protected abstract int getLayoutId();

    protected abstract void initViews();

    /**
     * Only three services are kept in fields. The company and owner singletons are fetched and the
     * results discarded, so a subclass that needs them must get them itself.
     */
    protected void initServices() {
        settings = PreferenceStoreImpl.getInstance();
        CompanyRepositoryImpl.getInstance();
        storageStore = StorageStoreImpl.getInstance();
        sessionStore = SessionStore.getInstance();
        OwnerRepository.getInstance();
    }

    protected abstract void initListeners();

    protected abstract void initData();

    protected boolean isLoadingShowing() {
        Dialog loadingDialog = getLoadingDialog();
        if (null == loadingDialog) return false;
        return loadingDialog.isShowing();
    }

    protected void onLoadingShown() {

    }

    protected void onLoadingDismissed() {

    }

    protected void showLoading() {
        // Without a host activity, isLoadingShowing returns false and getLoadingDialog returns
        // null, so nothing is shown and onLoadingShown is not called.
        if (isLoadingShowing()) return;
        Dialog loadingDialog = getLoadingDialog();
        if (null == loadingDialog) return;
        loadingDialog.show();
        onLoadingShown();
    }

    protected void showSoftInput(View view) {
        Activity activity = getActivity();
        if (null == activity) return;
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (null == manager) return;
        manager.showSoftInput(view, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        View view = inflater.inflate(getLayoutId(), container, false);
        unbinder = ButterKnife.bind(this, view);
        initServices();
        initListeners();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != loadingDialog) {
            // Dropping the reference makes a later getLoadingDialog build a new dialog.
            loadingDialog = null;
        }
        if (null != handler) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbinder is set only in onCreateView, so this relies on that having run.
        unbinder.unbind();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only page tracking is reported here; the activity base reports onPause and onResume for
        // the host.
        MobclickAgent.onPageEnd(getClass().getSimpleName());
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getClass().getSimpleName());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initViews();
        initData();
    }

    protected void dismissLoading() {
        if (!isLoadingShowing()) return;
        Dialog loadingDialog = getLoadingDialog();
        if (null == loadingDialog) return;
        loadingDialog.dismiss();
        onLoadingDismissed();
    }

    protected void hideSoftInput() {
        // Uses the host activity's current focus, so the keyboard is hidden even when the focused
        // TextView lies outside this fragment; without a host activity it does nothing.
        Activity activity = getActivity();
        if (null == activity) return;
        View view = activity.getCurrentFocus();
        if (!(view instanceof TextView)) return;
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (null == manager) return;
        manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

}
