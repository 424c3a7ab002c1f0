/*
 * Lists modules in a three-column grid and opens the one the user taps or picks with a number key.
 * start launches the activity and posts a sticky SendModuleFastJumpDataEvent. The sticky
 * subscriber stores the modules and the jump data, then removes that event. onViewReady loads the
 * list, giving number keys to the first ten modules. A key press in onKeyUp posts a
 * SelectModuleEvent, which onSelectModuleEvent handles as it does one from anywhere else. It posts
 * a sticky StartModuleFastJumpEvent with the jump data, then opens the module through
 * ModuleLauncher.
 */
package com.valrabex.wms.android.module.biz.main;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.valrabex.wms.android.R;
import com.valrabex.wms.android.event.StartModuleFastJumpEvent;
import com.valrabex.wms.android.event.FinishModuleFastJumpEvent;
import com.valrabex.wms.android.module.SendModuleFastJumpDataEvent;
import com.valrabex.wms.android.module.SelectModuleEvent;
import com.valrabex.wms.android.model.common.ModuleFastJumpData;
import com.valrabex.wms.android.model.sys.Module;
import com.valrabex.wms.android.model.user.LoginResponse;
import com.valrabex.wms.android.module.base.BaseActivity;
import com.valrabex.wms.android.util.DensityUtils;
import com.valrabex.wms.android.util.StringUtils;
import com.valrabex.wms.android.module2.ModuleLauncher;
import com.valrabex.wms.android.widget.GridSpacingDecoration;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ModuleFastJumpActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.layout_left)
    View mLayoutLeft;
    @BindView(R.id.iv_left)
    ImageView mIvLeft;
    @BindView(R.id.tv_title)
    TextView mTvTitle;

    @BindView(R.id.rv_module_list)
    RecyclerView mRvModuleList;

    /**
     * Built with 3 to match the grid's column count.
     */
    private AllModuleAdapter mAllModuleAdapter;

    private List<Module> mModules;
    /**
     * Received from the sticky event and passed on unchanged when a module is opened.
     */
    private ModuleFastJumpData mJumpData;

    /**
     * The intent has no extras; modules and jump data travel only through the sticky event. An
     * EventBus sticky event reaches a subscriber that registers after it was posted, so posting
     * after startActivity still works.
     */
    public static void start(Context context,
                         List<Module> modules,
                         ModuleFastJumpData jumpData) {
        Intent intent = new Intent(context, ModuleFastJumpActivity.class);
        context.startActivity(intent);

        EventBus.getDefault().postSticky(new SendModuleFastJumpDataEvent(modules, jumpData));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_module_fast_jump;
    }

    @Override
    protected void initData() {
        // Removes the toolbar's content insets so the left area sits at its edge.
        mToolbar.setContentInsetsAbsolute(0, 0);

        mLayoutLeft.setVisibility(View.VISIBLE);
        mIvLeft.setImageResource(2131558420);
        mIvLeft.setVisibility(View.VISIBLE);
        mTvTitle.setText(R.string.string_fast_jump_title);
        mTvTitle.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initListeners() {
        mRvModuleList.setLayoutManager(new GridLayoutManager(this, 3));
        mRvModuleList.setHasFixedSize(true);
        // Gaps of 8dp and 10dp, converted to pixels for this screen.
        GridSpacingDecoration decoration = new GridSpacingDecoration(
                DensityUtils.dpToPx(this, 8.0f),
                DensityUtils.dpToPx(this, 10.0f));
        mRvModuleList.addItemDecoration(decoration);
        mAllModuleAdapter = new AllModuleAdapter(this, 3);
        // Select mode is off, so the grid is only for picking a module.
        mAllModuleAdapter.setSelectMode(false);
        mRvModuleList.setAdapter(mAllModuleAdapter);
    }

    @Override
    protected void onViewReady() {
        loadModules();
    }

    @Override
    protected void onPrimaryKeyUp() {
        // Acts as back only when the left area could be clicked by the user.
        if (mLayoutLeft.getVisibility() == View.VISIBLE &&
                mLayoutLeft.isEnabled() &&
                mLayoutLeft.isClickable()) {
            mLayoutLeft.performClick();
        }
    }

    @Override
    protected void onSecondaryKeyUp() {

    }

    @OnClick({R.id.layout_left})
    public void back() {
        finish();
    }

    private void loadModules() {
        // An empty or null list is only logged; loading goes on and the adapter gets it as is.
        if (mModules == null || mModules.size() == 0) {
            Log.e("com.valrabex.wms.android", "登录用户无操作权限!");
        }

        assignShortcutKeys();

        mAllModuleAdapter.setData(mModules, true);
        mAllModuleAdapter.notifyDataSetChanged();
    }

    /**
     * Modules at indexes 0 to 8 get digit keys 1 to 9, index 9 gets 0, and each also gets the
     * matching numpad key. Modules after the tenth get no new list. The Module objects are changed
     * in place.
     */
    private void assignShortcutKeys() {
        if (mModules != null && mModules.size() > 0) {
            // 按顺序为前十个模块分配数字键 1-9、0 及对应的小键盘数字键
            for (int i = 0; i < mModules.size(); i++) {
                Module module = mModules.get(i);
                if (i == 0) {
                    List<Integer> keyCodeList = new ArrayList<Integer>();
                    keyCodeList.add(KeyEvent.KEYCODE_1);
                    keyCodeList.add(KeyEvent.KEYCODE_NUMPAD_1);
                    module.setShortcutKeycodeList(keyCodeList);
                } else if (i == 1) {
                    List<Integer> keyCodeList = new ArrayList<Integer>();
                    keyCodeList.add(KeyEvent.KEYCODE_2);
                    keyCodeList.add(KeyEvent.KEYCODE_NUMPAD_2);
                    module.setShortcutKeycodeList(keyCodeList);
                } else if (i == 2) {
                    List<Integer> keyCodeList = new ArrayList<Integer>();
                    keyCodeList.add(KeyEvent.KEYCODE_3);
                    keyCodeList.add(KeyEvent.KEYCODE_NUMPAD_3);
                    module.setShortcutKeycodeList(keyCodeList);
                } else if (i == 3) {
                    List<Integer> keyCodeList = new ArrayList<Integer>();
                    keyCodeList.add(KeyEvent.KEYCODE_4);
                    keyCodeList.add(KeyEvent.KEYCODE_NUMPAD_4);
                    module.setShortcutKeycodeList(keyCodeList);
                } else if (i == 4) {
                    List<Integer> keyCodeList = new ArrayList<Integer>();
                    keyCodeList.add(KeyEvent.KEYCODE_5);
                    keyCodeList.add(KeyEvent.KEYCODE_NUMPAD_5);
                    module.setShortcutKeycodeList(keyCodeList);
                } else if (i == 5) {
                    List<Integer> keyCodeList = new ArrayList<Integer>();
                    keyCodeList.add(KeyEvent.KEYCODE_6);
                    keyCodeList.add(KeyEvent.KEYCODE_NUMPAD_6);
                    module.setShortcutKeycodeList(keyCodeList);
                } else if (i == 6) {
                    List<Integer> keyCodeList = new ArrayList<Integer>();
                    keyCodeList.add(KeyEvent.KEYCODE_7);
                    keyCodeList.add(KeyEvent.KEYCODE_NUMPAD_7);
                    module.setShortcutKeycodeList(keyCodeList);
                } else if (i == 7) {
                    List<Integer> keyCodeList = new ArrayList<Integer>();
                    keyCodeList.add(KeyEvent.KEYCODE_8);
                    keyCodeList.add(KeyEvent.KEYCODE_NUMPAD_8);
                    module.setShortcutKeycodeList(keyCodeList);
                } else if (i == 8) {
                    List<Integer> keyCodeList = new ArrayList<Integer>();
                    keyCodeList.add(KeyEvent.KEYCODE_9);
                    keyCodeList.add(KeyEvent.KEYCODE_NUMPAD_9);
                    module.setShortcutKeycodeList(keyCodeList);
                } else if (i == 9) {
                    List<Integer> keyCodeList = new ArrayList<Integer>();
                    keyCodeList.add(KeyEvent.KEYCODE_0);
                    keyCodeList.add(KeyEvent.KEYCODE_NUMPAD_0);
                    module.setShortcutKeycodeList(keyCodeList);
                }
            }
        }
    }

    @Override
    protected void onLoginSucceed(LoginResponse response) {
        finish();
    }

    /**
     * Scans the modules in order, and the first whose key list holds keyCode wins. Example:
     * KEYCODE_NUMPAD_3 matches the module at index 2.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        Module shortcutModule = null;
        if (mModules != null && mModules.size() > 0) {
            for (Module module : mModules) {
                List<Integer> keycodes = module.getShortcutKeycodeList();
                if (keycodes != null && keycodes.size() > 0) {
                    for (int _keycode : keycodes) {
                        if (_keycode == keyCode) {
                            shortcutModule = module;
                            break;
                        }
                    }
                }

                if (shortcutModule != null) {
                    // Stops the outer loop as soon as the inner loop has found a match.
                    break;
                }
            }

            if (shortcutModule != null) {
                // This is the same SelectModuleEvent event that onSelectModuleEvent below subscribes
                // to.
                EventBus.getDefault().post(new SelectModuleEvent(shortcutModule));
                // Consumes the key; other keys go to the default handling.
                return true;
            }
        }
        return super.onKeyUp(keyCode, event);
    }

    @Subscribe
    public void onFinishModuleFastJumpEvent(FinishModuleFastJumpEvent holder) {
        finish();
    }

    @Subscribe
    public void onSelectModuleEvent(SelectModuleEvent moduleSelected) {
        Module module = moduleSelected.getModule();

        // Does nothing when the module code is empty or the module is the add placeholder.
        if (StringUtils.isEmpty(module != null ? module.getCode() : null)
                || module.isAddModule()) {
            return;
        }

        // Sticky, so a subscriber that registers after the module opens still gets the jump data.
        EventBus.getDefault().postSticky(new StartModuleFastJumpEvent(mJumpData));

        showLoading();
        ModuleLauncher.openModule(this, module);
        dismissLoading();
    }

    /**
     * Sticky, so it also gets the event start posted before this activity was created.
     */
    @Subscribe(sticky = true)
    public void onSendModuleFastJumpDataEvent(SendModuleFastJumpDataEvent pair) {
        if (pair != null) {
            // A null module list becomes an empty list.
            mModules = pair.getModules() != null ? pair.getModules() : new ArrayList<Module>();
            mJumpData = pair.getFastJumpData();

            // Removed once read, so a later registration does not get the same data again.
            EventBus.getDefault().removeStickyEvent(pair);
        }
    }
}
