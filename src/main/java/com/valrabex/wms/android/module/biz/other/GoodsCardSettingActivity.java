/*
 * Lets the user choose how goods cards are displayed and shows a live preview built from a sample
 * inventory record. onViewReady loads the stored config into per-setting fields, builds option
 * lists (content options are filtered by the chosen content range and a priority bit), fills the
 * dialogs and renders the preview. Each dialog callback checks the new value against the other
 * settings, sets one field and calls saveConfig. saveConfig copies every field into userConfig and
 * uploads it; both the success and the error callback go through applyConfig, which stores the
 * result locally, redraws the screen and may relaunch the activity. A change to the content range
 * arrives through the EventBus subscriber at the end and rebuilds the content option lists before
 * saving.
 */
package com.valrabex.wms.android.module.biz.other;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import com.valrabex.android.widget.goodscard.GoodsCardView;
import com.valrabex.wms.android.R;
import com.valrabex.wms.android.device.IntegerListHolder;
import com.valrabex.wms.android.goodscard.GoodsCardConfigUtils;
import com.valrabex.wms.android.goodscard.GoodsCardRenderer;
import com.valrabex.wms.android.model.goodscard.GoodsCardConfigType;
import com.valrabex.wms.android.model.goodscard.GoodsCardContentPriority;
import com.valrabex.wms.android.model.goodscard.GoodsCardContentType;
import com.valrabex.wms.android.model.goodscard.GoodsCardFontStyle;
import com.valrabex.wms.android.model.goodscard.GoodsCardMaxLinesType;
import com.valrabex.wms.android.model.inv.LocInv;
import com.valrabex.wms.android.model.inv.LocInvProperty;
import com.valrabex.wms.android.model.storage.StoragePolicy;
import com.valrabex.wms.android.model.storage.UserGoodsCardConfig;
import com.valrabex.wms.android.model.user.GetUserGoodsCardConfigResponse;
import com.valrabex.wms.android.model.user.LoginResponse;
import com.valrabex.wms.android.model.user.UserProfile;
import com.valrabex.wms.android.module.base.BaseActivity;
import com.valrabex.wms.android.module.biz.common.ChooseConditionDialog;
import com.valrabex.wms.android.repository.remote.ResponseCallback;
import com.valrabex.wms.android.util.FeedbackUtils;
import com.valrabex.wms.android.util.StringUtils;

import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class GoodsCardSettingActivity extends BaseActivity {
	@BindView(R.id.ll_left)
	LinearLayout mLayoutLeft;
	@BindView(R.id.iv_left)
	ImageView mIvLeft;
	@BindView(R.id.toolbar)
	Toolbar mToolbar;
	@BindView(R.id.tv_title)
	TextView mTvTitle;
	@BindView(R.id.ll_right)
	LinearLayout mLayoutRight;
	@BindView(R.id.goods_card_view)
	GoodsCardView mLayoutGoodsCard;
	/** 卡片样式 配置区域 */
	@BindView(R.id.layout_goods_card_config_type)
	View mLayoutGoodsCardConfigType;
	@BindView(R.id.tv_goods_card_config_type)
	TextView mTvGoodsCardConfigType;
	@BindView(R.id.layout_goods_card_custom_config)
	View mLayoutGoodsCardCustomConfig;
	@BindView(R.id.tv_goods_card_font_style)
	TextView mTvGoodsCardFontStyle;
	@BindView(R.id.tv_goods_card_info_range)
	TextView mTvGoodsCardInfoRange;
	@BindView(R.id.tv_goods_card_main_info_show)
	TextView mTvGoodsCardMainInfoShow;
	@BindView(R.id.tv_goods_card_second_info_show)
	TextView mTvGoodsCardSecondInfoShow;
	@BindView(R.id.tv_goods_card_third_info_show)
	TextView mTvGoodsCardThirdInfoShow;
	@BindView(R.id.tv_goods_card_max_lines_config)
	TextView mTvGoodsCardMaxLinesConfig;

	/** 规格设置参数 */
	private UserGoodsCardConfig userConfig;
	/** 卡片样式 规格设置 */
	private int maxLinesType;
	/**
	 * Key of the GoodsCardConfigType in use; TYPE_STORAGE hides the custom settings section in
	 * updateConfigViews, and TYPE_CUSTOM shows it.
	 */
	private int configType;
	private List<String> configTypeNames;
	private ChooseConditionDialog configTypeDialog;
	private int fontSizeType;
	private List<String> fontStyleNames;
	private ChooseConditionDialog fontStyleDialog;
	/**
	 * Content type keys the user put in range; the main, second and third option lists are built
	 * only from types whose key is in this list.
	 */
	private List<Integer> contentRangeList;
	private int mainContentKey;
	private List<String> mainContentNames;
	private ChooseConditionDialog mainContentDialog;
	private int secondContentKey;
	private List<String> secondContentNames;
	private ChooseConditionDialog secondContentDialog;
	/**
	 * Keys the user chose for the third level, in display order; set to null when a submitted
	 * selection ends up empty, so readers check for null.
	 */
	private List<Integer> thirdContentKeys;
	/**
	 * Every third-level candidate key: the chosen ones first in their saved order, then the rest
	 * in content sequence order; passed to the third-level dialog as its full option list.
	 */
	private List<Integer> thirdContentList;
	private GoodsCardOtherContentSettingDialog thirdContentDialog;
	private List<String> maxLinesNames;
	private ChooseConditionDialog maxLinesDialog;
	/** 预览设置 */
	private GoodsCardRenderer goodsCardPresenter;
	/**
	 * Inventory record filled with placeholder strings, used only as input to the preview card.
	 */
	private LocInv sampleLocInv;
	private boolean enable3PL;
	private boolean enableDefectiveInventory;//是否启用残次品

	/**
	 * Starts this screen with a plain explicit intent and no extras.
	 */
	public static void launch(Context context) {
		context.startActivity(new Intent(context, GoodsCardSettingActivity.class));
	}

	@Override
	protected void initViews() {
	}

	/**
	 * Sets up only the toolbar: back button shown, title set, right-hand area hidden.
	 */
	@Override
	protected void initData() {
		// Removes the toolbar's default content insets so the custom left, title and right views
		// are laid out from the toolbar edges.
		mToolbar.setContentInsetsAbsolute(0, 0);
		mLayoutLeft.setVisibility(View.VISIBLE);
		mIvLeft.setImageResource(R.drawable.ic_back);
		mIvLeft.setVisibility(View.VISIBLE);
		mTvTitle.setText(R.string.act_goods_card_setting);
		mTvTitle.setVisibility(View.VISIBLE);
		mLayoutRight.setVisibility(View.GONE);
	}

	/**
	 * Creates one dialog per setting and binds its result to a select method; refreshDialogs in
	 * onViewReady calls setItems on these, so they must exist before onViewReady runs.
	 */
	@Override
	protected void initListeners() {
		/* 规格设置 */
		configTypeDialog = new ChooseConditionDialog(this);
		configTypeDialog.setTitle(R.string.cond_goods_card_config_type_title);
		configTypeDialog.setListener(this::selectConfigType);
		fontStyleDialog = new ChooseConditionDialog(this);
		fontStyleDialog.setTitle(R.string.cond_goods_card_font_style_title);
		fontStyleDialog.setListener(this::selectFontStyle);
		mainContentDialog = new ChooseConditionDialog(this);
		mainContentDialog.setTitle(R.string.cond_goods_card_main_content_title);
		mainContentDialog.setListener(this::selectMainContent);
		secondContentDialog = new ChooseConditionDialog(this);
		secondContentDialog.setTitle(R.string.cond_goods_card_second_content_title);
		secondContentDialog.setListener(this::selectSecondContent);
		thirdContentDialog = new GoodsCardOtherContentSettingDialog(this);
		thirdContentDialog.setTitleRes(R.string.cond_goods_card_third_content_title);
		thirdContentDialog.setConfirmListener(this::onThirdContentsSubmitted);
		maxLinesDialog = new ChooseConditionDialog(this);
		maxLinesDialog.setTitle(R.string.cond_goods_card_max_lines_title);
		maxLinesDialog.setListener(this::selectMaxLinesType);
	}

	/**
	 * The order is required: the keys must be loaded before initOptionLists, because the
	 * default-selection and pruning steps compare against them. initSampleInventory must run
	 * before updateConfigViews, since refreshCard uses the renderer and the sample record it
	 * creates.
	 */
	@Override
	protected void onViewReady() {
		UserProfile profile = sessionStore.getUserProfile();
		// A missing profile or storage policy counts as the feature being off.
		enable3PL = profile != null && profile.getEnable3PL();

		StoragePolicy storagePolicy = storageStore.getStoragePolicy();
		enableDefectiveInventory = storagePolicy != null && storagePolicy.getEnableDefectiveInventory();

		/* 规格配置 */
		userConfig = sessionStore.getGoodsCardConfig();
		configType = GoodsCardConfigUtils.getConfigType(userConfig);
		fontSizeType = GoodsCardConfigUtils.getFontSizeType(userConfig);
		contentRangeList = GoodsCardConfigUtils.getContentRangeList(userConfig);
		// 主信息
		mainContentKey = GoodsCardConfigUtils.getMainContent(userConfig);
		// 次信息
		secondContentKey = GoodsCardConfigUtils.getSecondContent(userConfig);
		// 三级信息
		thirdContentKeys = GoodsCardConfigUtils.getThirdContentList(userConfig);
		maxLinesType = GoodsCardConfigUtils.getMaxLinesType(userConfig);
		initOptionLists();
		refreshDialogs();
		/* 初始化预览 */
		initSampleInventory();

		updateConfigViews();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_goods_card_setting;
	}

	@Override
	protected void onLoginSucceed(LoginResponse response) {
		finish();
	}

	@Override
	protected void onSecondaryKeyUp() {
	}

	/**
	 * Lets the hardware primary key act as the back button, but only while the back area is
	 * visible, enabled and clickable.
	 */
	@Override
	protected void onPrimaryKeyUp() {
		if (mLayoutLeft.getVisibility() == View.VISIBLE && mLayoutLeft.isEnabled() && mLayoutLeft.isClickable()) {
			mLayoutLeft.performClick();
		}
	}

	@OnClick
	public void back() {
		finish();
	}

	/**
	 * 卡片样式
	 */
	@OnClick
	public void configCardStyle() {
		int position = getConfigTypeIndex();
		configTypeDialog.showWithPosition(position);
	}

	/**
	 * 字体大小
	 */
	@OnClick
	public void configFontStyle() {
		int position = getFontStyleIndex();
		fontStyleDialog.showWithPosition(position);
	}

	/**
	 * 信息范围
	 */
	@OnClick
	public void configInfoRange() {
		// Opens the range editor with the current list; the edited list comes back through the
		// IntegerListHolder subscriber, not through a result.
		GoodsCardInfoSettingActivity.start(this, contentRangeList);
	}

	/**
	 * 主信息
	 */
	@OnClick
	public void configMainInfo() {
		int position = getMainContentIndex();
		mainContentDialog.showWithPosition(position);
	}

	/**
	 * 显示行数
	 */
	@OnClick
	public void configMaxLinesType() {
		int position = getMaxLinesIndex();
		maxLinesDialog.showWithPosition(position);
	}

	/**
	 * 次信息
	 */
	@OnClick
	public void configSecondInfo() {
		int position = getSecondContentIndex();
		secondContentDialog.showWithPosition(position);
	}

	/**
	 * 第三信息
	 */
	@OnClick
	public void configThirdInfo() {
		// The third-level dialog takes the selected keys directly rather than an index, because it
		// allows several selections.
		thirdContentDialog.showWithTypes(thirdContentKeys);
	}

	/**
	 * Main names are built before second names because selectDefaultSecondContent compares against
	 * the main key that selectDefaultMainContent may have just set; third keys come last so
	 * pruning sees the final main and second keys.
	 */
	private void initOptionLists() {
		initConfigTypeNames();
		initMainContentNames();
		initSecondContentNames();
		initThirdContentKeys();
		initFontStyleNames();
		initMaxLinesNames();
	}

	/**
	 * Gives each dialog its options and the index of the current value, so every dialog opens with
	 * the saved choice marked.
	 */
	private void refreshDialogs() {
		updateConfigTypeDialog();
		updateMainContentDialog();
		updateSecondContentDialog();
		updateThirdContentView();
		updateFontStyleDialog();
		updateMaxLinesDialog();
	}

	/** 配置类型下拉项 */
	private void initConfigTypeNames() {
		configTypeNames = new ArrayList<>();
		GoodsCardConfigType[] configTypes = GoodsCardConfigType.values();
		for (GoodsCardConfigType configType : configTypes) {
			String configTypeName = configType.getValue(this);
			if (StringUtils.isEmpty(configTypeName) || configTypeNames.contains(configTypeName)) {
				continue;
			}
			configTypeNames.add(configTypeName);
		}
	}

	/** 字体大小下拉项 */
	private void initFontStyleNames() {
		fontStyleNames = new ArrayList<>();
		GoodsCardFontStyle[] fontStyles = GoodsCardFontStyle.values();
		for (GoodsCardFontStyle fontStyle : fontStyles) {
			String fontStyleName = fontStyle.getValue(this);
			if (StringUtils.isEmpty(fontStyleName) || fontStyleNames.contains(fontStyleName)) {
				continue;
			}
			fontStyleNames.add(fontStyleName);
		}
	}

	/** 下拉项默认值 */
	private void selectDefaultMainContent() {
		if (mainContentNames == null || mainContentNames.size() == 0) {
			return;
		}
		int mainContentIndex = getMainContentIndex();
		if (mainContentIndex != -1) {
			return;//选用用户上次保存的配置
		}
		String mainContentName = mainContentNames.iterator().next();
		Integer mainContentKey = StringUtils.isNotEmpty(mainContentName) ? GoodsCardContentType.getKeyByValue(this, mainContentName) : null;
		if (mainContentKey == null) {
			return;
		}
		GoodsCardSettingActivity.this.mainContentKey = mainContentKey;
	}

	/** 默认选第一个不同于主信息的信息 */
	private void selectDefaultSecondContent() {
		if (secondContentNames == null || secondContentNames.size() == 0) {
			return;
		}
		int secondContentIndex = getSecondContentIndex();
		if (secondContentIndex != -1 && secondContentKey != mainContentKey) {
			return;//选用用户上次保存的配置
		}
		for (String secondContentName : secondContentNames) {
			Integer secondContentKey = StringUtils.isNotEmpty(secondContentName) ? GoodsCardContentType.getKeyByValue(this, secondContentName) : null;
			if (secondContentKey == null || secondContentKey == mainContentKey) {
				continue;
			}
			GoodsCardSettingActivity.this.secondContentKey = secondContentKey;
			break;
		}
	}

	/**
	 * Prunes the chosen third keys in place through the iterator, so no
	 * ConcurrentModificationException is raised. It drops nulls, keys that are not current
	 * candidates, and keys equal to the main or second key. Only thirdContentKeys is pruned;
	 * thirdContentList keeps every candidate.
	 */
	private void removeConflictingThirdContents() {
		if (thirdContentKeys == null || thirdContentKeys.size() == 0) {
			return;
		}
		for (Iterator<Integer> iterator = thirdContentKeys.iterator(); iterator.hasNext(); ) {
			Integer key = iterator.next();
			if (key == null) {
				iterator.remove();
				continue;
			}
			// 存在于可选项
			if (thirdContentList == null || thirdContentList.size() == 0 || !thirdContentList.contains(key)) {
				iterator.remove();
				continue;
			}
			// 不与主信息重复
			if (mainContentKey == key) {
				iterator.remove();
				continue;
			}
			// 不与次信息重复
			if (secondContentKey == key) {
				iterator.remove();
			}
		}
	}

	/**
	 * Treats priority as a bit mask: a type qualifies only when its priority has every bit of the
	 * requested one set. Example: a type priority of 0b011 against a request of 0b010 gives 0b010,
	 * which matches; a request of 0b100 gives 0, which does not. Unknown keys are skipped, repeats
	 * are dropped, and a null list yields an empty list.
	 */
	private List<GoodsCardContentType> getContentTypesByPriority(List<Integer> contentKeys, long priority) {
		if (contentKeys == null) {
			return Collections.emptyList();
		}
		List<GoodsCardContentType> result = new ArrayList<>();
		for (Integer contentKey : contentKeys) {
			GoodsCardContentType contentType = GoodsCardContentType.getTypeByKey(contentKey);
			// 优先级匹配
			if (contentType == null || (contentType.priority & priority) != priority) {
				continue;
			}
			if (!result.contains(contentType)) {
				result.add(contentType);
			}
		}
		return result;
	}

	/**
	 * Main options come only from in-range types carrying the FIRST priority bit, named by display
	 * string; the default main key is chosen once the list is complete.
	 */
	private void initMainContentNames() {
		mainContentNames = new ArrayList<>();
		List<GoodsCardContentType> contentTypeList = getContentTypesByPriority(contentRangeList, GoodsCardContentPriority.FIRST.key);
		if (contentTypeList == null || contentTypeList.size() == 0) {
			return;
		}
		for (GoodsCardContentType contentType : contentTypeList) {
			String contentName = contentType.getValue(this);
			if (StringUtils.isEmpty(contentName) || mainContentNames.contains(contentName)) {
				continue;
			}
			mainContentNames.add(contentName);
		}
		selectDefaultMainContent();
	}

	private void initMaxLinesNames() {
		maxLinesNames = new ArrayList<>();
		GoodsCardMaxLinesType[] maxLinesTypes = GoodsCardMaxLinesType.values();
		for (GoodsCardMaxLinesType maxLinesType : maxLinesTypes) {
			String text = maxLinesType.getValue(this);
			if (StringUtils.isEmpty(text) || maxLinesNames.contains(text)) {
				continue;
			}
			maxLinesNames.add(text);
		}
	}

	/**
	 * Same as the main list but for the SECOND priority bit; the default second key is picked
	 * after the list is built, so it can avoid the current main key.
	 */
	private void initSecondContentNames() {
		secondContentNames = new ArrayList<>();
		List<GoodsCardContentType> contentTypeList = getContentTypesByPriority(contentRangeList, GoodsCardContentPriority.SECOND.key);
		if (contentTypeList == null || contentTypeList.size() == 0) {
			return;
		}
		for (GoodsCardContentType contentType : contentTypeList) {
			String contentName = contentType.getValue(this);
			if (StringUtils.isEmpty(contentName) || secondContentNames.contains(contentName)) {
				continue;
			}
			secondContentNames.add(contentName);
		}
		selectDefaultSecondContent();
	}

	/**
	 * When no in-range type carries the THIRD bit, the method returns with an empty candidate list
	 * and leaves thirdContentKeys as it was, without pruning.
	 */
	private void initThirdContentKeys() {
		thirdContentList = new ArrayList<>();
		List<GoodsCardContentType> contentTypeList = getContentTypesByPriority(contentRangeList, GoodsCardContentPriority.THIRD.key);
		if (contentTypeList == null || contentTypeList.size() == 0) {
			return;
		}
		if (thirdContentKeys != null && thirdContentKeys.size() > 0) {
			for (Integer contentKey : thirdContentKeys) {
				GoodsCardContentType contentType = GoodsCardContentType.getTypeByKey(contentKey);
				if (contentType == null || !contentTypeList.contains(contentType)) {
					continue;
				}
				thirdContentList.add(contentKey);//将已选的项放到前面
			}
		}
		// Collects the candidates that are not already chosen, with repeats skipped, then sorts
		// them by content sequence so they follow the chosen keys in that order.
		List<Integer> keys = new ArrayList<>();
		for (GoodsCardContentType contentType : contentTypeList) {
			Integer contentKey = contentType.key;
			if ((thirdContentKeys != null && thirdContentKeys.contains(contentKey)) || keys.contains(contentKey)) {
				continue;
			}
			keys.add(contentKey);
		}
		GoodsCardConfigUtils.sortByContentSequence(keys);
		thirdContentList.addAll(keys);
		removeConflictingThirdContents();
	}

	/**
	 * All seven fields are written into userConfig before the request, so the local object already
	 * holds the new values if the upload fails. On error, applyConfig stores that local object; on
	 * success, it stores the config returned by the server.
	 */
	private void saveConfig() {
		userConfig.setUseConfigType(configType);
		userConfig.setGoodsCardFontSizeType(fontSizeType);
		userConfig.setGoodsCardContentRangeList(contentRangeList);
		userConfig.setGoodsCardMainContent(mainContentKey);
		userConfig.setGoodsCardSecondContent(secondContentKey);
		userConfig.setGoodsCardThirdContentList(thirdContentKeys);
		userConfig.setMaxLinesType(maxLinesType);
		sessionStore.updateUserGoodsCardConfig(userConfig, new ResponseCallback<GetUserGoodsCardConfigResponse>(this) {
			@Override
			public void onError(int errno, String error) {
				applyConfig(userConfig);
			}

			@Override
			public void onSuccess(GetUserGoodsCardConfigResponse response) {
				UserGoodsCardConfig config = response.getUserGoodsCardConfig();
				applyConfig(config);
			}
		});
	}

	private void updateConfigTypeDialog() {
		int position = getConfigTypeIndex();
		configTypeDialog.setItems(configTypeNames, position);
	}

	private void updateFontStyleText() {
		String fontStyleName = GoodsCardFontStyle.getValueByKey(this, fontSizeType);
		mTvGoodsCardFontStyle.setText(fontStyleName);
	}

	private void updateFontStyleDialog() {
		int position = getFontStyleIndex();
		fontStyleDialog.setItems(fontStyleNames, position);
	}

	/**
	 * Shows how many content types are in range, e.g. a range of five keys formats the string with
	 * 5; a null range shows 0.
	 */
	private void updateInfoRangeText() {
		int size = contentRangeList != null ? contentRangeList.size() : 0;
		String infoRange = getString(R.string.goods_card_info_range, size);
		mTvGoodsCardInfoRange.setText(infoRange);
	}

	private void updateMainContentDialog() {
		int position = getMainContentIndex();
		mainContentDialog.setItems(mainContentNames, position);
	}

	private void updateMainInfoText() {
		String mainInfoShow = GoodsCardContentType.getValueByKey(this, Integer.valueOf(mainContentKey));
		mTvGoodsCardMainInfoShow.setText(mainInfoShow);
	}

	private void updateMaxLinesText() {
		String maxLines = GoodsCardMaxLinesType.getValueByKey(this, maxLinesType);
		mTvGoodsCardMaxLinesConfig.setText(maxLines);
	}

	private void updateMaxLinesDialog() {
		int position = getMaxLinesIndex();
		maxLinesDialog.setItems(maxLinesNames, position);
	}

	private void updateSecondContentDialog() {
		int position = getSecondContentIndex();
		secondContentDialog.setItems(secondContentNames, position);
	}

	private void updateSecondInfoText() {
		String secondInfoShow = GoodsCardContentType.getValueByKey(this, Integer.valueOf(secondContentKey));
		mTvGoodsCardSecondInfoShow.setText(secondInfoShow);
	}

	private void updateThirdContentView() {
		thirdContentDialog.setTypes(thirdContentList, thirdContentKeys);
	}

	/**
	 * Shows the name of the first chosen third key along with the total count, e.g. three keys
	 * give the first key's name and 3. With no keys, or no name for the first key, the text is
	 * cleared to null.
	 */
	private void updateThirdInfoText() {
		Integer thirdInfoKey = thirdContentKeys != null && thirdContentKeys.size() > 0 ? thirdContentKeys.iterator().next() : null;
		int thirdInfoCount = thirdContentKeys != null ? thirdContentKeys.size() : 0;
		String firstThirdContentName = null;
		if (thirdInfoKey != null) {
			firstThirdContentName = GoodsCardContentType.getValueByKey(this, thirdInfoKey);
		}
		String thirdInfoShow = StringUtils.isNotEmpty(firstThirdContentName) ? getString(R.string.third_info_show, firstThirdContentName, thirdInfoCount) : null;
		mTvGoodsCardThirdInfoShow.setText(thirdInfoShow);
	}

	/**
	 * The custom section is hidden for TYPE_STORAGE and shown and refreshed for TYPE_CUSTOM; any
	 * other key leaves its visibility as it was. The texts are read from this activity's fields,
	 * not from userConfig, and the preview is redrawn in every case.
	 */
	private void updateConfigViews() {
		String configTypeText = GoodsCardConfigType.getValueByKey(this, configType);
		mTvGoodsCardConfigType.setText(configTypeText);
		if (configType == GoodsCardConfigType.TYPE_STORAGE.key) {//使用规格配置时不能再修改
			mLayoutGoodsCardCustomConfig.setVisibility(View.GONE);
		} else if (configType == GoodsCardConfigType.TYPE_CUSTOM.key) {
			mLayoutGoodsCardCustomConfig.setVisibility(View.VISIBLE);
			updateFontStyleText();
			updateInfoRangeText();
			updateMainInfoText();
			updateSecondInfoText();
			updateThirdInfoText();
			updateMaxLinesText();
		}
		refreshCard();
	}

	/**
	 * The previous font style must be read from sessionStore before saveGoodsCardConfig overwrites
	 * it; otherwise the before and after values would always be equal and the relaunch check below
	 * could never fire.
	 */
	private void applyConfig(UserGoodsCardConfig config) {
		GoodsCardSettingActivity activity = this;
		int originFontStyle = GoodsCardConfigUtils.getFontSizeType(sessionStore.getGoodsCardConfig());
		this.userConfig = config;
		sessionStore.saveGoodsCardConfig(config);
		updateConfigViews();
		// A null config is treated as the SYSTEM font style.
		int fontStyle = config != null ? config.getGoodsCardFontSizeType() : GoodsCardFontStyle.SYSTEM.key;
		float fontScale = settings.getSysFontSize();
		// 字体大小在跟随系统与高于普通/普通之间切换，且缩放比例不为1时，重新打开页面使其生效
		if (originFontStyle != fontStyle && fontScale != 1.0F && ((GoodsCardFontStyle.LARGE.key == originFontStyle || GoodsCardFontStyle.NORMAL.key == originFontStyle) && GoodsCardFontStyle.SYSTEM.key == fontStyle || ((GoodsCardFontStyle.LARGE.key == fontStyle || GoodsCardFontStyle.NORMAL.key == fontStyle) && GoodsCardFontStyle.SYSTEM.key == originFontStyle))) {
			FeedbackUtils.showToastRes(activity, R.string.font_size_changed, Toast.LENGTH_SHORT);
			// Relaunches the same intent with transition animations turned off before and after
			// finish, so the restart is not visible as an animation.
			Intent intent = getIntent();
			overridePendingTransition(0, 0);
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			finish();
			overridePendingTransition(0, 0);
			startActivity(intent);
		}
	}

	/**
	 * Renders the sample record into the preview; the main picture is set after bind, so it
	 * replaces whatever image bind left there.
	 */
	private void refreshCard() {
		goodsCardPresenter.bind(mLayoutGoodsCard, sampleLocInv, false, enable3PL, enableDefectiveInventory);
		mLayoutGoodsCard.getMainPicImageView().setImageDrawable(getResources().getDrawable(R.drawable.item_drawable));
	}

	/**
	 * Maps the chosen display name back to its key; a name with no matching key is ignored and
	 * nothing is saved.
	 */
	private void selectConfigType(String value) {
		Integer configType = GoodsCardConfigType.getKeyByValue(this, value);
		if (configType == null) {
			return;
		}
		this.configType = configType;
		saveConfig();
	}

	private void selectFontStyle(String value) {
		Integer fontStyle = GoodsCardFontStyle.getKeyByValue(this, value);
		if (fontStyle == null) {
			return;
		}
		this.fontSizeType = fontStyle;
		saveConfig();
	}

	/**
	 * An empty or null range is ignored. Otherwise the content lists are rebuilt in the same main,
	 * second, third order as at startup, so the defaults and pruning follow the new range. The
	 * dialogs are then refreshed and the result is saved.
	 */
	private void onContentRangeChanged(List<Integer> values) {
		if (values == null || values.size() == 0) {
			return;
		}
		contentRangeList = values;
		initMainContentNames();
		initSecondContentNames();
		initThirdContentKeys();
		updateMainContentDialog();
		updateSecondContentDialog();
		updateThirdContentView();
		saveConfig();
	}

	/**
	 * Rejects a main key that equals the second key or is among the third keys, showing a toast
	 * and changing nothing; the Integer is unboxed, so the check compares values.
	 */
	private void selectMainContent(String value) {
		Integer mainContent = GoodsCardContentType.getKeyByValue(this, value);
		if (mainContent == null) {
			return;
		}
		if (mainContent == secondContentKey) {
			FeedbackUtils.showToastRes(this, R.string.error_main_and_second_same, Toast.LENGTH_SHORT);
			return;
		}
		if (thirdContentKeys != null && thirdContentKeys.contains(mainContent)) {
			FeedbackUtils.showToastRes(this, R.string.error_main_and_third_same, Toast.LENGTH_SHORT);
			return;
		}
		mainContentKey = mainContent;
		saveConfig();
	}

	/**
	 * Mirrors selectMainContent: a second key equal to the main key, or already among the third
	 * keys, is refused with a toast and leaves the state unchanged.
	 */
	private void selectSecondContent(String value) {
		Integer secondContent = GoodsCardContentType.getKeyByValue(this, value);
		if (secondContent == null) {
			return;
		}
		if (secondContent == mainContentKey) {
			FeedbackUtils.showToastRes(this, R.string.error_second_and_main_same, Toast.LENGTH_SHORT);
			return;
		}
		if (thirdContentKeys != null && thirdContentKeys.contains(secondContent)) {
			FeedbackUtils.showToastRes(this, R.string.error_second_and_third_same, Toast.LENGTH_SHORT);
			return;
		}
		secondContentKey = secondContent;
		saveConfig();
	}

	private void selectMaxLinesType(String value) {
		Integer maxLinesType = GoodsCardMaxLinesType.getKeyByValue(this, value);
		if (maxLinesType == null) {
			return;
		}
		this.maxLinesType = maxLinesType;
		saveConfig();
	}

	/**
	 * Removes the main and second keys from the submitted list itself, showing a toast for each
	 * one removed. The Integer.valueOf calls make remove delete by value rather than by position.
	 * A list that ends up empty is stored as null.
	 */
	private void onThirdContentsSubmitted(List<Integer> contentKeys) {
		if (contentKeys != null && contentKeys.contains(mainContentKey)) {
			FeedbackUtils.showToastRes(this, R.string.error_main_and_contained_third, Toast.LENGTH_SHORT);
			contentKeys.remove(Integer.valueOf(mainContentKey));
		}
		if (contentKeys != null && contentKeys.contains(secondContentKey)) {
			FeedbackUtils.showToastRes(this, R.string.error_second_and_contained_third, Toast.LENGTH_SHORT);
			contentKeys.remove(Integer.valueOf(secondContentKey));
		}
		thirdContentKeys = contentKeys != null && contentKeys.size() > 0 ? contentKeys : null;
		saveConfig();
	}

	/**
	 * Maps the current key to its display name and then to its position in the options. It returns
	 * -1 when the options are empty, the key has no name, or the name is not listed; the other
	 * index helpers below follow the same steps.
	 */
	private int getFontStyleIndex() {
		if (fontStyleNames == null || fontStyleNames.size() == 0) {
			return -1;
		}
		String value = GoodsCardFontStyle.getValueByKey(this, fontSizeType);
		if (StringUtils.isEmpty(value)) {
			return -1;
		}
		return fontStyleNames.indexOf(value);
	}

	private int getConfigTypeIndex() {
		if (configTypeNames == null || configTypeNames.size() == 0) {
			return -1;
		}
		String value = GoodsCardConfigType.getValueByKey(this, configType);
		if (StringUtils.isEmpty(value)) {
			return -1;
		}
		return configTypeNames.indexOf(value);
	}

	private int getMainContentIndex() {
		if (mainContentNames == null || mainContentNames.size() == 0) {
			return -1;
		}
		String value = GoodsCardContentType.getValueByKey(this, mainContentKey);
		if (StringUtils.isEmpty(value)) {
			return -1;
		}
		return mainContentNames.indexOf(value);
	}

	private int getSecondContentIndex() {
		if (secondContentNames == null || secondContentNames.size() == 0) {
			return -1;
		}
		String value = GoodsCardContentType.getValueByKey(this, secondContentKey);
		if (StringUtils.isEmpty(value)) {
			return -1;
		}
		return secondContentNames.indexOf(value);
	}

	private int getMaxLinesIndex() {
		if (maxLinesNames == null || maxLinesNames.size() == 0) {
			return -1;
		}
		String value = GoodsCardMaxLinesType.getValueByKey(this, maxLinesType);
		if (StringUtils.isEmpty(value)) {
			return -1;
		}
		return maxLinesNames.indexOf(value);
	}

	/**
	 * The renderer is created here, so refreshCard must not run before this method. The sample
	 * record takes every text from string resources and uses the NORMAL inventory property.
	 */
	private void initSampleInventory() {
		goodsCardPresenter = new GoodsCardRenderer(this, null);
		// 名称
		sampleLocInv = new LocInv();
		sampleLocInv.setGoodsName(getString(R.string.goods_name));
		sampleLocInv.setBarCode(getString(R.string.barcode));
		sampleLocInv.setSkuCode(getString(R.string.skucode));
		sampleLocInv.setSkuValue1(getString(R.string.skuvalue1));
		sampleLocInv.setInventoryProperty(LocInvProperty.NORMAL.key);
		sampleLocInv.setOwnerName(getString(R.string.ownername));
		sampleLocInv.setArticleNumber(getString(R.string.articlenumber));
		sampleLocInv.setLevelName(getString(R.string.levelname));
		// 件数
		sampleLocInv.setTotalNum(getString(R.string.totalnum));
		// 图片
		sampleLocInv.setSkuPic(getString(R.string.skupic));
	}

	/**
	 * EventBus handler for the range list sent back as an IntegerListHolder; it hands the values
	 * to onContentRangeChanged.
	 */
	@Subscribe
	public void onSubmitGoodsCardContentRangeListEvent(IntegerListHolder holder) {
		onContentRangeChanged(holder.getValues());
	}
}
