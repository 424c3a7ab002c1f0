/*
 * Lets the user fill in the inventory-property extension fields of one SKU and hands the result
 * back over EventBus. start passes the SKU in the intent and the earlier values as a sticky event,
 * which onSendInputInvPropExtPropDataEvent keeps in sentPropList. onViewReady indexes those by
 * definition id, then loads field definitions from InvPropService and merges both in
 * buildPropList. Editing a row stores it in currentProp and opens a text editor or preset
 * selector, whose result event overwrites that prop's values. submit closes the screen and posts
 * the fields that have content as a SubmitDetailInvPropExtPropEvent.
 */
package com.valrabex.wms.android.module.biz.inv;

import com.valrabex.wms.android.R;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.valrabex.wms.android.event2.SubmitSelectedInvPropExtPropPresetValueListEvent;
import com.valrabex.wms.android.event2.EditInvPropExtPropValueEvent;
import com.valrabex.wms.android.event2.SendInputInvPropExtPropDataEvent;
import com.valrabex.wms.android.event2.SubmitDetailInvPropExtPropEvent;
import com.valrabex.wms.android.event2.SubmitInvPropExtPropTextValueEvent;
import com.valrabex.wms.android.model.common.EditTextType;
import com.valrabex.wms.android.model.goods.Sku;
import com.valrabex.wms.android.model.inv.GetInvPropExtPropDefListResponse;
import com.valrabex.wms.android.model.inv.InvPropExtProp;
import com.valrabex.wms.android.model.inv.InvPropExtPropDef;
import com.valrabex.wms.android.model.inv.InvPropExtPropDefType;
import com.valrabex.wms.android.model.inv.InvPropExtPropDefValue;
import com.valrabex.wms.android.model.inv.InvPropExtPropValue;
import com.valrabex.wms.android.model.inv.LocInvProperty;
import com.valrabex.wms.android.model.user.LoginResponse;
import com.valrabex.wms.android.module.base.BaseActivity;
import com.valrabex.wms.android.module.biz.common.EditTextActivity;
import com.valrabex.wms.android.repository.remote.ResponseCallback;
import com.valrabex.wms.android.service2.InvPropService;
import com.valrabex.wms.android.service2.InvPropServiceImpl;
import com.valrabex.wms.android.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 录入货品库存属性扩展字段
 */
public class InputInvPropExtPropActivity extends BaseActivity {

    /**
     * 标题栏
     */
    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    /**
     * 左键
     */
    @BindView(R.id.layout_back)
    View mLayoutLeft;

    /**
     * 左键
     */
    @BindView(R.id.iv_left)
    ImageView mIvLeft;

    /**
     * 标题
     */
    @BindView(R.id.tv_title)
    TextView mTvTitle;

    /**
     * 右键
     */
    @BindView(R.id.layout_submit)
    View mLayoutRight;

    /**
     * 右键
     */
    @BindView(R.id.tv_right)
    TextView mTvRight;

    /**
     * 列表
     */
    @BindView(R.id.rv_ext_prop_list)
    RecyclerView mRvExtPropList;

    /**
     * 当前产品
     */
    private Sku sku;

    /**
     * 当前库存属性
     */
    private int inventoryProperty;

    /**
     * 待发送扩展属性
     */
    private List<InvPropExtProp> sentPropList;

    /**
     * 字段定义映射代码
     */
    private Map<String, InvPropExtPropDef> defMap;

    /**
     * 扩展属性列表
     */
    private List<InvPropExtProp> propList;

    /**
     * 扩展属性映射代码
     */
    private Map<String, InvPropExtProp> propMap;

    /**
     * 扩展属性适配器
     */
    private InvPropExtPropAdapter propAdapter;

    /**
     * 库存属性服务
     */
    private InvPropService presenter;

    /**
     * 当前操作属性
     */
    private InvPropExtProp currentProp;

    /**
     * 初始化服务
     */
    @Override
    protected void initServices() {
        super.initServices();
        // loadPropDefs calls presenter, so this must be set before onViewReady runs.
        presenter = InvPropServiceImpl.getInstance();
    }

    /**
     * 初始化数据
     */
    @Override
    protected void initData() {
        // Zero content insets let the custom back, title and submit views start at the toolbar's
        // edges.
        mToolbar.setContentInsetsAbsolute(0, 0);

        mLayoutLeft.setVisibility(View.VISIBLE);
        mIvLeft.setImageResource(2131558420);
        mIvLeft.setVisibility(View.VISIBLE);
        mTvTitle.setText(2131756719);
        mTvTitle.setVisibility(View.VISIBLE);

        mLayoutRight.setVisibility(View.VISIBLE);
        mTvRight.setText(2131755119);
        mTvRight.setVisibility(View.VISIBLE);
    }

    /**
     * 初始化监听
     */
    @Override
    protected void initListeners() {
        // The adapter must exist before buildPropList runs, since refreshAdapter and refreshItem
        // call it without a null check.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRvExtPropList.setLayoutManager(layoutManager);
        // Tells RecyclerView that changes to the items do not change its own size.
        mRvExtPropList.setHasFixedSize(true);
        propAdapter = new InvPropExtPropAdapter(this);
        mRvExtPropList.setAdapter(propAdapter);
    }

    /**
     * 初始化视图
     */
    @Override
    protected void initViews() {
        Intent intent = getIntent();
        if (intent != null) {
            sku = (Sku) intent.getSerializableExtra("sku");
            // With no SKU, fixed and preset values are looked up under LocInvProperty.NORMAL.key;
            // with no intent at all, inventoryProperty keeps its default of 0.
            inventoryProperty = sku != null ? sku.getInventoryProperty() : LocInvProperty.NORMAL.key;
        }
    }

    /**
     * 视图加载完毕
     */
    @Override
    protected void onViewReady() {
        // Without a logged-in user neither the map nor the rows are built, so a later submit posts
        // null.
        if (sessionStore.getCurrentUser() == null) {
            return;
        }
        // Must run before loadPropDefs so buildPropList can reuse the sent values. If the sticky
        // SendInputInvPropExtPropDataEvent has not set sentPropList, every field starts empty.
        buildPropMap();
        loadPropDefs();
    }

    /**
     * 返回
     */
    @OnClick
    public void back() {
        onBackPressed();
    }

    /**
     * 提交数据
     */
    @OnClick
    public void submit() {
        // Ignored while the loading indicator shows; onLoadingShown also makes the submit view
        // unclickable for that time.
        if (isLoadingShowing()) {
            return;
        }
        submitPropList();
    }

    /**
     * 编辑库存属性扩展字段
     *
     * @param holder 编辑库存属性扩展字段
     */
    @Subscribe
    public void onEditInvPropExtPropValueEvent(EditInvPropExtPropValueEvent holder) {
        InvPropExtProp prop = holder.getInvPropExtProp();
        if (prop == null) {
            return;
        }
        // The editor is picked by field type; FIX fields and any other type open nothing, so their
        // values come only from the definition.
        int defType = prop.getDefType();
        if (InvPropExtPropDefType.TEXT.key == defType) { // 文本
            openTextEditor(prop);
        } else if (InvPropExtPropDefType.PRESET.key == defType) { // 预设值
            openPresetSelector(prop);
        }
    }

    /**
     * 接收待编辑数据
     *
     * @param list 接收待编辑数据
     */
    @Subscribe(sticky = true)
    public void onSendInputInvPropExtPropDataEvent(SendInputInvPropExtPropDataEvent list) {
        // The props in this list become the rows themselves through buildPropMap and
        // buildPropList, so later edits change these same objects.
        sentPropList = list.getInvPropExtProps();
    }

    /**
     * 提交文字
     *
     * @param holder 提交文字
     */
    @Subscribe
    public void onSubmitInvPropExtPropTextValueEvent(SubmitInvPropExtPropTextValueEvent holder) {
        // A text result that arrives with no field open is dropped.
        if (currentProp == null) {
            return;
        }
        applyTextValue(holder.getText());
    }

    /**
     * 提交预设值列表
     *
     * @param list 预设值列表
     */
    @Subscribe
    public void onSubmitSelectedInvPropExtPropPresetValueListEvent(SubmitSelectedInvPropExtPropPresetValueListEvent list) {
        if (currentProp == null) {
            return;
        }
        // The selected preset values replace all values of the open field.
        applyPresetValues(list.getDefValues());
    }

    /**
     * 主键按下
     */
    @Override
    protected void onPrimaryKeyUp() {
        // performClick runs the back view's click listener, so this key acts like tapping back,
        // but only while that view is visible, enabled and clickable.
        if (mLayoutLeft.getVisibility() == View.VISIBLE && mLayoutLeft.isEnabled() && mLayoutLeft.isClickable()) {
            mLayoutLeft.performClick();
        }
    }

    /**
     * 次要键按下
     */
    @Override
    protected void onSecondaryKeyUp() {
        // Same for the submit view; since onLoadingShown makes it unclickable, this key does
        // nothing while loading.
        if (mLayoutRight.getVisibility() == View.VISIBLE && mLayoutRight.isEnabled() && mLayoutRight.isClickable()) {
            mLayoutRight.performClick();
        }
    }

    /**
     * 载入中提示显示
     */
    @Override
    protected void onLoadingShown() {
        super.onLoadingShown();
        // Blocks taps and the secondary key on submit until onLoadingDismissed makes it clickable
        // again.
        mLayoutRight.setClickable(false);
    }

    /**
     * 载入中提示消失
     */
    @Override
    protected void onLoadingDismissed() {
        super.onLoadingDismissed();
        mLayoutRight.setClickable(true);
    }

    /**
     * 登录成功
     *
     * @param response 登录结果
     */
    @Override
    protected void onLoginSucceed(LoginResponse response) {
        // After a new login the screen closes instead of reloading its data.
        finish();
    }

    /**
     * 获取布局编号
     *
     * @return 布局编号
     */
    @Override
    protected int getLayoutId() {
        return 2131493104;
    }

    /**
     * 加载属性定义
     */
    private void loadPropDefs() {
        // The indicator stays up until onPropDefsLoaded, which both callbacks reach, dismisses it.
        showLoading();
        presenter.loadInvPropDefs(new ResponseCallback<GetInvPropExtPropDefListResponse>(this) {

            /**
             * 错误处理
             *
             * @param resultCode 结果代码
             * @param message    结果消息
             */
            @Override
            public void onError(int resultCode, String message) {
                // An error is handled like an empty result: loading is dismissed and no rows are
                // built.
                onPropDefsLoaded(null);
            }

            /**
             * 成功处理
             *
             * @param data 服务返回的数据
             */
            @Override
            public void onSuccess(GetInvPropExtPropDefListResponse data) {
                // A null or empty definition list here also leaves the rows unbuilt.
                onPropDefsLoaded(data.getDefList());
            }
        });
    }

    /**
     * 字段定义加载完毕
     *
     * @param defList 字段定义列表
     */
    private void onPropDefsLoaded(List<InvPropExtPropDef> defList) {
        // Runs for both success and error, so loading is dismissed before any rows are built.
        dismissLoading();
        buildPropList(defList);
    }

    /**
     * 创建属性列表
     *
     * @param defList 字段定义列表
     */
    private void buildPropList(List<InvPropExtPropDef> defList) {
        // With no definitions, propList stays null, so a later submit posts a SubmitDetailInvPropExtPropEvent
        // holding null.
        if (defList == null || defList.size() == 0) {
            return;
        }
        // defMap and propList are rebuilt on each call, while propMap keeps the props seeded from
        // the sent list so their values carry over.
        defMap = new HashMap<>();
        propList = new ArrayList<>();
        if (propMap == null) {
            propMap = new HashMap<>();
        }
        // Example: definitions A (TEXT) and B (FIX) with sent props for A and C give propList [A
        // with its sent values, a new B holding its fixed value]; C has no definition and is left
        // out, and rows follow definition order.
        for (InvPropExtPropDef def : defList) {
            String defId = def.getDefId();
            String defName = def.getDefName();
            int defType = def.getDefType();
            // Definitions missing an id or a name are skipped, so they neither enter defMap nor
            // show as rows.
            if (StringUtils.isEmpty(defId) || StringUtils.isEmpty(defName)) {
                continue;
            }
            defMap.put(defId, def);
            InvPropExtProp prop = propMap.get(defId);
            // A field with no sent value starts with an empty value list and is added to propMap
            // for later lookups.
            if (prop == null) { // 新增
                prop = new InvPropExtProp();
                prop.setDefId(defId);
                prop.setDefName(defName);
                prop.setDefType(defType);
                prop.setValueList(new ArrayList<InvPropExtPropValue>());
                propMap.put(defId, prop);
            }
            // A FIX field always takes its value from the definition, replacing whatever the sent
            // prop held.
            if (InvPropExtPropDefType.FIX.key == defType) { // 写死
                List<InvPropExtPropValue> valueList = prop.getValueList();
                if (valueList != null) {
                    valueList.clear();
                } else {
                    valueList = new ArrayList<>();
                    prop.setValueList(valueList);
                }
                Map<Integer, List<InvPropExtPropDefValue>> valueMap = def.getValueMap();
                // Values are keyed by inventory property and only the first one listed for the
                // current key is used; for example {inventoryProperty: [v1, v2]} yields just v1,
                // and a missing key leaves the field with no value.
                List<InvPropExtPropDefValue> defValueList = valueMap != null ? valueMap.get(inventoryProperty) : null;
                InvPropExtPropDefValue defValue = defValueList != null && defValueList.size() > 0 ? defValueList.iterator().next() : null;
                if (defValue != null) { // 填充固定值
                    valueList.add(new InvPropExtPropValue(defValue.getValueId(), defValue.getValueContent()));
                }
            }
            propList.add(prop);
        }
        // The list view is made visible whenever the definition list is non-empty, even if every
        // definition was skipped.
        mRvExtPropList.setVisibility(View.VISIBLE);
        refreshAdapter();
    }

    /**
     * 打开预设值列表
     *
     * @param prop 扩展字段
     */
    private void openPresetSelector(InvPropExtProp prop) {
        if (prop == null) {
            return;
        }
        // currentProp records which field the next result event will update.
        currentProp = prop;
        String defId = prop.getDefId();
        // The preset choices come from the same valueMap entry for inventoryProperty; with no
        // loaded definition the selector gets null for both the name and the choices.
        InvPropExtPropDef def = defMap != null && StringUtils.isNotEmpty(defId) ? defMap.get(defId) : null;
        String defName = def != null ? def.getDefName() : null;
        Map<Integer, List<InvPropExtPropDefValue>> valueMap = def != null ? def.getValueMap() : null;
        List<InvPropExtPropDefValue> defValueList = valueMap != null ? valueMap.get(inventoryProperty) : null;
        List<InvPropExtPropValue> valueList = prop.getValueList();
        showLoading();
        // The field's current values are passed along with the choices; the selection comes back
        // as SubmitSelectedInvPropExtPropPresetValueListEvent.
        InvPropExtPropPresetValueSelectorActivity.start(this, defName, defValueList, valueList);
        dismissLoading();
    }

    /**
     * 打开文本编辑器
     *
     * @param prop 扩展字段
     */
    private void openTextEditor(InvPropExtProp prop) {
        if (prop == null) {
            return;
        }
        currentProp = prop;
        List<InvPropExtPropValue> valueList = prop.getValueList();
        // The editor starts with the first value's content, or null when the field has no value.
        InvPropExtPropValue value = valueList != null && valueList.size() > 0 ? valueList.iterator().next() : null;
        String text = value != null ? value.getValueContent() : null;
        showLoading();
        // The entered text comes back as SubmitInvPropExtPropTextValueEvent and is applied by
        // applyTextValue.
        EditTextActivity.start(this, EditTextType.INV_PROP_EXT_PROP.key, text, 32);
        dismissLoading();
    }

    /**
     * 提交属性
     */
    private void submitPropList() {
        // The screen closes before the post; the receiver gets null when no rows were built and an
        // empty list when no field has content.
        finish();
        List<InvPropExtProp> props = filterProps(propList);
        EventBus.getDefault().post(new SubmitDetailInvPropExtPropEvent(props));
    }

    /**
     * 刷新扩展属性列表
     */
    private void refreshAdapter() {
        // Hands the adapter the same propList reference, so in-place edits to props show after a
        // notify.
        propAdapter.setItems(propList);
        propAdapter.notifyDataSetChanged();
    }

    /**
     * 刷新某个项
     *
     * @param prop 扩展字段
     */
    private void refreshItem(InvPropExtProp prop) {
        propAdapter.setItems(propList);
        // indexOf compares with InvPropExtProp.equals; when the prop is not found, position is -1
        // and no row is refreshed.
        int position = propList != null && prop != null ? propList.indexOf(prop) : -1;
        if (position > -1) {
            propAdapter.notifyItemChanged(position);
        }
    }

    /**
     * 应用预设值
     *
     * @param defValues 预设值列表
     */
    private void applyPresetValues(List<InvPropExtPropDefValue> defValues) {
        if (currentProp == null) {
            return;
        }
        // The value list is reused and cleared in place when present, so the prop keeps the same
        // list object.
        List<InvPropExtPropValue> valueList = currentProp.getValueList();
        if (valueList == null) {
            valueList = new ArrayList<>();
            currentProp.setValueList(valueList);
        } else {
            valueList.clear();
        }
        // A null or empty selection leaves the field with no values, and filterProps then drops
        // this PRESET field on submit.
        if (defValues != null && defValues.size() > 0) {
            for (InvPropExtPropDefValue defValue : defValues) {
                valueList.add(new InvPropExtPropValue(defValue.getValueId(), defValue.getValueContent()));
            }
        }
        refreshItem(currentProp);
    }

    /**
     * 应用文本
     *
     * @param text 文本
     */
    private void applyTextValue(String text) {
        if (currentProp == null) {
            return;
        }
        List<InvPropExtPropValue> valueList = currentProp.getValueList();
        if (valueList == null) {
            valueList = new ArrayList<>();
            currentProp.setValueList(valueList);
        } else {
            valueList.clear();
        }
        // The text is stored with a null value id; null or empty text is kept here but removed by
        // filterValues on submit, which then drops the field.
        valueList.add(new InvPropExtPropValue(null, text));
        refreshItem(currentProp);
    }

    /**
     * 过滤属性列表
     *
     * @param propList 属性列表
     * @return 有效属性列表
     */
    private List<InvPropExtProp> filterProps(List<InvPropExtProp> propList) {
        // Null or empty input gives null; any other input gives a list that may still be empty.
        if (propList == null || propList.size() == 0) {
            return null;
        }
        List<InvPropExtProp> entryProps = new ArrayList<>();
        for (InvPropExtProp prop : propList) {
            String defId = prop.getDefId();
            List<InvPropExtPropValue> valueList = prop.getValueList();
            int defType = prop.getDefType();
            if (StringUtils.isEmpty(defId)) {
                continue;
            }
            // Example: a TEXT field with contents ["", "abc"] is kept with just "abc", a PRESET
            // field with no values is dropped, a FIX field is kept even with no value, and fields
            // of any other type are dropped.
            if (InvPropExtPropDefType.TEXT.key == defType || InvPropExtPropDefType.PRESET.key == defType) { // 文本或预设值
                valueList = filterValues(valueList);
                if (valueList == null || valueList.size() == 0) {
                    continue;
                }
                // The prop's own value list is replaced by the filtered copy, so the edited prop
                // itself changes, not only the returned list.
                prop.setValueList(valueList);
                entryProps.add(prop);
            } else if (InvPropExtPropDefType.FIX.key == defType) { // 写死
                entryProps.add(prop);
            }
        }
        return entryProps;
    }

    /**
     * 过滤属性值列表
     *
     * @param valueList 属性值列表
     * @return 有效属性值列表
     */
    private List<InvPropExtPropValue> filterValues(List<InvPropExtPropValue> valueList) {
        if (valueList == null || valueList.size() == 0) {
            return null;
        }
        List<InvPropExtPropValue> entryValueList = new ArrayList<>();
        for (InvPropExtPropValue value : valueList) {
            // Values whose content is empty per StringUtils.isEmpty are dropped; value ids are not
            // checked.
            if (StringUtils.isEmpty(value.getValueContent())) {
                continue;
            }
            entryValueList.add(value);
        }
        return entryValueList;
    }

    /**
     * 生成属性映射代码
     */
    public void buildPropMap() {
        // With nothing sent, propMap is left as it was, and buildPropList creates it empty if it
        // is still null.
        if (sentPropList == null || sentPropList.size() == 0) {
            return;
        }
        propMap = new HashMap<>();
        for (InvPropExtProp prop : sentPropList) {
            String defId = prop.getDefId();
            if (StringUtils.isEmpty(defId)) {
                continue;
            }
            // If two sent props share a definition id, the later one wins.
            propMap.put(defId, prop);
        }
    }

    /**
     * 启动
     *
     * @param context 上下文
     * @param sku     当前货品
     * @param list    发送属性列表
     */
    public static void start(Context context, Sku sku, List<InvPropExtProp> list) {
        Intent intent = new Intent(context, InputInvPropExtPropActivity.class);
        intent.putExtra("sku", sku);
        // CLEAR_TOP with SINGLE_TOP brings an existing instance of this activity forward, clearing
        // activities above it, rather than stacking a new one.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
        // Posted as sticky after startActivity so the activity still receives the list when it
        // subscribes. A newer SendInputInvPropExtPropDataEvent replaces the previous sticky one.
        EventBus.getDefault().postSticky(new SendInputInvPropExtPropDataEvent(list));
    }

}
