/*
 * Builds a configurable goods card: a LinearLayout that inflates one of four card layouts, chosen
 * by font style and the self-adaption flag. Each region can be shown or hidden: picture, tags,
 * main and secondary text, operable number and icon, status icon, locator strip, recommended unit,
 * inbound batch, production batch and three info lists. The constructor reads XML attributes into
 * fields, inflates the card, binds the child views, then pushes every stored flag, icon,
 * background and hint through the public setters. Changing font style or self adaption repeats
 * that rebuild on fresh views, so values kept in fields come back while texts, colours, click
 * listeners and runtime info-list entries do not. Three RecyclerViews show GoodsInfo items through
 * lazily created GoodsInfoAdapter instances; the progress and special lists are edited in place by
 * position-based setters that notify the adapter per item.
 */
package com.valrabex.android.widget.goodscard;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valrabex.android.widget.goodscard.adapter.GoodsInfoAdapter;
import com.valrabex.android.widget.goodscard.model.GoodsInfo;
import com.valrabex.android.widget.goodscard.model.LocatorShowType;
import com.valrabex.android.widget.goodscard.model.ProduceBatchShowType;

import java.util.ArrayList;
import java.util.List;

/**
 * After construction the only child is rootLayout; every public setter both records its value,
 * where a field exists, and applies it to the views of the current rootLayout.
 */
public class GoodsCardView extends LinearLayout {
    /**
     * Kept for inflating layouts, building adapters and reading resources in setters that run long
     * after construction.
     */
    private Context context;

    /**
     * The currently inflated card layout; each inflateLayout call replaces it, so references to
     * its descendants taken before a rebuild point at detached views.
     */
    private ViewGroup rootLayout;

    // 几乎固定不变的布局
    private ViewGroup mainLayout;   // 卡片主布局（刷新布局宽高值）

    private ViewGroup topInfoLayout;    // 顶部信息布局（刷新最小高度）

    private ViewGroup mainPicLayout;    // 图片所在布局

    private ViewGroup operableIconLayout;   // 操作图标所在布局

    private ViewGroup operableNumLayout;    // 输入、扫码数（已输、上限）所在布局

    private ImageView mainPicView;  // 图片

    private ImageView operableIconView; // 操作图标

    private ImageView statusIconView;   // 状态图标

    private TextView propTagView;   //属性标签

    private TextView typeTagView;   //类别标签

    private TextView mainInfoView;  // 主要信息

    private TextView secondInfoView;    // 次要信息

    private TextView numView;   // 操作数（输入，扫码的数量）

    private TextView unitView;  // 操作数单位

    // 可能会刷新的布局
    private ViewGroup locatorLayout;  // 卡片顶部--库位信息布局

    private TextView tvLocator;  //卡片顶部--库位

    private ViewGroup recommendUnitLayout;  // 推荐单位所在布局

    private TextView tvRecommendUnit;   // 推荐单位

    private ViewGroup inBatchLayout;    //入库批次、有效期、批号

    private TextView tvInBatchSn;   // 入库批次

    private ViewGroup produceBatchLayout;   // 批次易耗品所在布局

    private ViewGroup singleBatchSnLayout;  // 「只显示批次号」样式所在布局

    private ViewGroup singleBatchInfoLayout;    // 「批次易耗品--显示批号」样式所在布局

    private ViewGroup singleBatchExtPropLayout; //「批次易耗品--显示展开属性」样式所在布局

    private ViewGroup batchListLayout;  //「批次易耗品--显示批次列表」样式所在布局

    private TextView tvProduceBatchSn;  // 批次号

    private TextView tvProduceDate; //生产日期

    private TextView tvExpireDate;  // 有效期

    private TextView tvProduceBatchExtProp; //批次易耗品--显示展开属性样式下的扩展属性值

    private RecyclerView thirdInfoRecycler; //第三等级信息列表

    private RecyclerView progressRecycler; //环节信息列表

    private RecyclerView specialInfoRecycler;   // 特定信息列表

    /**
     * Adapters are built on first use with the fontStyle and selfAdaption current at that moment;
     * resetViews clears them so that a rebuilt card gets adapters matching the new style.
     */
    private GoodsInfoAdapter thirdInfoAdapter;

    private GoodsInfoAdapter progressAdapter;

    private GoodsInfoAdapter specialInfoAdapter;

    /**
     * The same list object is handed to progressAdapter, and the position-based setters edit it in
     * place before notifying the adapter; applyDefaults swaps in a fresh list on every inflation.
     */
    private List<GoodsInfo> progressInfoList;

    private List<GoodsInfo> specialInfoList;

    /**
     * Value 1 selects the big-font layouts; any other value, including the default 0, selects the
     * normal-font ones.
     */
    private int fontStyle; // 字体样式
    /**
     * Holds a ProduceBatchShowType key; setProduceBatchVisibility reacts only to NONE,
     * SINGLE_ENABLE, SINGLE_DISABLE and SUMMARY_ENABLE.
     */
    private int produceBatchShowType; //易耗品（批次）显示样式
    /**
     * Holds a LocatorShowType key; NONE hides the locator strip, the TOP and BOTTOM keys move it
     * to the start or end of rootLayout.
     */
    private int locatorShowType; //库位显示样式

    private boolean showRecommendUnit; // 是否显示推荐单位
    private boolean showInBatch; // 是否显示入库批次、有效期、批号
    private boolean showPic; // 是否显示图片
    private boolean showPropTag; // 是否显示属性标签
    private boolean showType; //是否显示类别标签
    private boolean showMainInfo; // 是否显示主要信息
    private boolean showSecondInfo; // 是否显示次要信息
    private boolean showOperableNum; // 是否显示输入、扫码数
    private boolean showOperableIcon; // 是否显示可操作图标
    private boolean showStatusIcon; // 是否显示状态图标
    private boolean showProgress; // 显示环节信息
    private boolean showThirdInfo; // 显示第三等级信息
    private boolean showSpecialInfo; // 显示特定信息
    /**
     * Not read from XML, so it starts false and only setSelfAdaptionResolution changes it.
     */
    private boolean selfAdaption;// 是否启用自适应，主要适配高分辨率
    private String locatorHint; // 小笺(库位)提示语

    private Drawable cardBackground; // 卡片背景
    private Drawable operableIconDrawable; // 操作图标
    private Drawable statusIconDrawable; // 状态图标

    /**
     * Up to four progress labels from XML; the non-empty ones become the initial progress entries,
     * in order.
     */
    private String progressLabel1;
    private String progressLabel2;
    private String progressLabel3;
    private String progressLabel4;

    /**
     * Up to four special-info labels from XML, handled the same way as the progress labels.
     */
    private String specialLabel1;
    private String specialLabel2;
    private String specialLabel3;
    private String specialLabel4;

    public GoodsCardView(Context context) {
        // Passes null attributes, so every attribute falls back to the defaults in readAttributes.
        this(context, null);
    }

    public GoodsCardView(Context context, AttributeSet attrs) {
        // Passes -1 as defStyleAttr to the three-argument constructor.
        this(context, attrs, -1);
    }

    public GoodsCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    // 初始化 goodsCardView，包括读取所有属性并应用
    private void initView(Context context, AttributeSet attrs) {
        // Attributes must be read before inflating, because inflateLayout picks the layout from
        // fontStyle and applyDefaults pushes the stored flags into the newly bound views.
        this.context = context;
        readAttributes(context, attrs);

        // This parent layout is attached first, but inflateLayout begins with removeAllViews, so
        // afterwards the card layout is the only child.
        LayoutInflater.from(context).inflate(R.layout.goods_card_layout_parent, this, true);

        inflateLayout();

    }

    private void readAttributes(Context context, AttributeSet attrs) {

        // Defaults when an attribute is absent: picture, main, secondary and third info shown,
        // every other region hidden, both show types NONE, font style 0. Every read must happen
        // before recycle, which ends use of the array.
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.GoodsCardView);
        cardBackground = attributes.getDrawable(R.styleable.GoodsCardView_cardBg);
        operableIconDrawable = attributes.getDrawable(R.styleable.GoodsCardView_operableIconSrc);
        statusIconDrawable = attributes.getDrawable(R.styleable.GoodsCardView_statusIconSrc);
        showPic = attributes.getBoolean(R.styleable.GoodsCardView_supportShowPic, true);
        showPropTag = attributes.getBoolean(R.styleable.GoodsCardView_supportShowPropTag, false);
        showType = attributes.getBoolean(R.styleable.GoodsCardView_supportShowTypeTag, false);
        showMainInfo = attributes.getBoolean(R.styleable.GoodsCardView_supportShowMainInfo, true);

        showSecondInfo = attributes.getBoolean(R.styleable.GoodsCardView_supportShowSecondInfo, true);
        showThirdInfo = attributes.getBoolean(R.styleable.GoodsCardView_supportShowThirdInfo, true);

        showProgress = attributes.getBoolean(R.styleable.GoodsCardView_supportShowProgress, false);
        showSpecialInfo = attributes.getBoolean(R.styleable.GoodsCardView_supportShowSpecialInfo, false);
        showOperableNum = attributes.getBoolean(R.styleable.GoodsCardView_supportShowOperableNum, false);
        showOperableIcon = attributes.getBoolean(R.styleable.GoodsCardView_supportShowOperableIcon, false);
        showStatusIcon = attributes.getBoolean(R.styleable.GoodsCardView_supportShowStatusIcon, false);
        showRecommendUnit = attributes.getBoolean(R.styleable.GoodsCardView_supportShowRecommendUnit, false);
        showInBatch = attributes.getBoolean(R.styleable.GoodsCardView_supportShowInBatch, false);
        produceBatchShowType = attributes.getInt(R.styleable.GoodsCardView_produceBatchShowType, ProduceBatchShowType.NONE.key);
        locatorShowType = attributes.getInt(R.styleable.GoodsCardView_locatorShowType, LocatorShowType.NONE.key);
        locatorHint = attributes.getString(R.styleable.GoodsCardView_locatorHint);

        fontStyle = attributes.getInt(R.styleable.GoodsCardView_cardFontStyle, 0);

        progressLabel1 = attributes.getString(R.styleable.GoodsCardView_labelProgress1);
        progressLabel2 = attributes.getString(R.styleable.GoodsCardView_labelProgress2);
        progressLabel3 = attributes.getString(R.styleable.GoodsCardView_labelProgress3);
        progressLabel4 = attributes.getString(R.styleable.GoodsCardView_labelProgress4);


        specialLabel1 = attributes.getString(R.styleable.GoodsCardView_labelSpecialInfo1);
        specialLabel2 = attributes.getString(R.styleable.GoodsCardView_labelSpecialInfo2);
        specialLabel3 = attributes.getString(R.styleable.GoodsCardView_labelSpecialInfo3);
        specialLabel4 = attributes.getString(R.styleable.GoodsCardView_labelSpecialInfo4);
        attributes.recycle();
    }

    // 应用属性
    private void applyDefaults() {
        // New lists on every call, so entries added at runtime through the position-based setters
        // are dropped by a rebuild and only the attribute labels return.
        progressInfoList = new ArrayList<>();
        specialInfoList = new ArrayList<>();

        // 卡片内容
        setPicVisibility(showPic);
        // These visibility setters dereference their views without null checks, so applyDefaults
        // may only run after bindViews.
        setPropTagVisibility(showPropTag);
        setTypeTagVisibility(showType);
        setMainInfoVisibility(showMainInfo);
        setSecondInfoVisibility(showSecondInfo);

        setProgressVisibility(showProgress);
        setThirdInfoVisibility(showThirdInfo);
        setSpecialInfoVisibility(showSpecialInfo);

        setOperableNumVisibility(showOperableNum);
        setOperableIconVisibility(showOperableIcon);
        setStatusIconVisibility(showStatusIcon);

        setRecommendUnitVisibility(showRecommendUnit);
        setInBatchVisibility(showInBatch);
        setProduceBatchVisibility(produceBatchShowType);
        setLocatorVisibility(locatorShowType);
        setLocatorHint(locatorHint);

        // 图标
        setOperableIcon(operableIconDrawable);
        setStatusIcon(statusIconDrawable);

        // 背景
        setCardBackground(cardBackground);

        // 环节信息
        if(null != progressLabel1 && !progressLabel1.isEmpty()) {

            // Missing or empty labels are skipped rather than kept as gaps; with only labels 1 and
            // 3 set, the list holds two entries, at positions 0 and 1.
            GoodsInfo goodsInfo = new GoodsInfo();
            goodsInfo.setLabel(progressLabel1);
            progressInfoList.add(goodsInfo);
        }
        if(null != progressLabel2 && !progressLabel2.isEmpty()) {

            GoodsInfo goodsInfo = new GoodsInfo();
            goodsInfo.setLabel(progressLabel2);
            progressInfoList.add(goodsInfo);
        }
        if(null != progressLabel3 && !progressLabel3.isEmpty()) {

            GoodsInfo goodsInfo = new GoodsInfo();
            goodsInfo.setLabel(progressLabel3);
            progressInfoList.add(goodsInfo);
        }
        if(null != progressLabel4 && !progressLabel4.isEmpty()) {

            GoodsInfo goodsInfo = new GoodsInfo();
            goodsInfo.setLabel(progressLabel4);
            progressInfoList.add(goodsInfo);
        }
        // Hands the list to the adapter and chooses the grid span count from its size.
        setProgressInfoList(progressInfoList);

        // 特定信息
        if(null != specialLabel1 && !specialLabel1.isEmpty()) {
            // Same rule as the progress labels: a missing label shifts the later ones up by one.
            GoodsInfo goodsInfo = new GoodsInfo();
            goodsInfo.setLabel(specialLabel1);
            specialInfoList.add(goodsInfo);
        }
        if(null != specialLabel2 && !specialLabel2.isEmpty()) {
            GoodsInfo goodsInfo = new GoodsInfo();
            goodsInfo.setLabel(specialLabel2);
            specialInfoList.add(goodsInfo);
        }
        if(null != specialLabel3 && !specialLabel3.isEmpty()) {
            GoodsInfo goodsInfo = new GoodsInfo();
            goodsInfo.setLabel(specialLabel3);
            specialInfoList.add(goodsInfo);
        }
        if(null != specialLabel4 && !specialLabel4.isEmpty()) {
            GoodsInfo goodsInfo = new GoodsInfo();
            goodsInfo.setLabel(specialLabel4);
            specialInfoList.add(goodsInfo);
        }
        setSpecialInfoList(specialInfoList);
    }

    /**
     * Looks up every child that the setters use in the freshly inflated root. The locator,
     * recommended-unit, in-batch and production-batch children are searched inside their own
     * containers, so each card layout must contain those containers.
     */
    private void bindViews(View root) {
        // 卡片主布局
        mainLayout = root.findViewById(R.id.goods_card_layout_main);

        // 顶部信息布局
        topInfoLayout = root.findViewById(R.id.goods_card_layout_top_info);

        // 图片布局、操作图标布局、输入、扫码数布局
        mainPicLayout = root.findViewById(R.id.goods_card_layout_main_pic);
        operableIconLayout = root.findViewById(R.id.goods_card_layout_operable_icon);
        operableNumLayout = root.findViewById(R.id.goods_card_layout_operable_num);

        // 主图、操作图标、状态图标
        mainPicView = root.findViewById(R.id.goods_card_iv_main_pic);
        operableIconView = root.findViewById(R.id.goods_card_iv_operable_icon);
        statusIconView = root.findViewById(R.id.goods_card_iv_status);

        // 属性、类别标签、主要信息、次要信息
        propTagView = root.findViewById(R.id.goods_card_tv_prop);
        typeTagView = root.findViewById(R.id.goods_card_tv_type);
        mainInfoView = root.findViewById(R.id.goods_card_tv_main_info);
        secondInfoView = root.findViewById(R.id.goods_card_tv_secondary_info);

        // 输入、扫码数及单位
        numView = root.findViewById(R.id.goods_card_tv_num);
        unitView = root.findViewById(R.id.goods_card_tv_unit);

        // 卡片顶部的「小笺」；库位、推荐单位、入库批次、批次易耗品(页)、批次易耗品(列表)
        locatorLayout = root.findViewById(R.id.layout_locator);
        tvLocator = locatorLayout.findViewById(R.id.goods_card_tv_target_locator);

        recommendUnitLayout = root.findViewById(R.id.layout_recommend_unit);
        tvRecommendUnit = recommendUnitLayout.findViewById(R.id.goods_card_tv_recommend_unit);

        inBatchLayout = root.findViewById(R.id.layout_in_batch);
        tvInBatchSn = inBatchLayout.findViewById(R.id.goods_card_tv_in_batch_sn);

        produceBatchLayout = root.findViewById(R.id.goods_card_layout_produce_batch);
        singleBatchSnLayout = produceBatchLayout.findViewById(R.id.goods_card_layout_single_batch_sn);
        singleBatchInfoLayout = produceBatchLayout.findViewById(R.id.goods_card_layout_single_batch_info);
        singleBatchExtPropLayout = produceBatchLayout.findViewById(R.id.goods_card_layout_single_batch_ext_prop);
        batchListLayout = produceBatchLayout.findViewById(R.id.goods_card_layout_batch_list);

        // 批次号、生产日期、有效期、扩展属性
        tvProduceBatchSn = produceBatchLayout.findViewById(R.id.goods_card_tv_produce_batch_sn);
        tvProduceDate = produceBatchLayout.findViewById(R.id.goods_card_tv_produce_date);
        tvExpireDate = produceBatchLayout.findViewById(R.id.goods_card_tv_expire_date);
        tvProduceBatchExtProp = produceBatchLayout.findViewById(R.id.goods_card_tv_produce_batch_ext_prop);

        // 第三等级信息列表
        thirdInfoRecycler = root.findViewById(R.id.goods_card_layout_third_info);

        // 环节信息列表
        progressRecycler = root.findViewById(R.id.goods_card_layout_progress);

        // 特定信息列表
        specialInfoRecycler = root.findViewById(R.id.goods_card_layout_special_info);
    }

    /**
     * Rebuilds the card: drops the current children, inflates the layout matching selfAdaption and
     * fontStyle, adds it, binds views and reapplies stored settings. Example: selfAdaption false
     * with fontStyle 1 gives goods_card_layout_big_font, while fontStyle 0 or 2 gives
     * goods_card_layout_normal_font.
     */
    private void inflateLayout() {
        // 移除所有子view
        removeAllViews();

        // 字体样式 1 为大字体
        if (selfAdaption) {
            if (this.fontStyle == 1) {
                rootLayout = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.goods_card_layout_big_font_self_adaption, this, false);
            } else {
                rootLayout = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.goods_card_layout_normal_font_self_adaption, this, false);
            }
        } else {
            if (this.fontStyle == 1) {
                rootLayout = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.goods_card_layout_big_font, this, false);
            } else {
                rootLayout = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.goods_card_layout_normal_font, this, false);
            }
        }

        if (null == rootLayout) {
            return;
        }

        // Inflated with attachToRoot false so the returned view is the card root itself, which
        // becomes the single child here.
        addView(rootLayout);

        bindViews(rootLayout);

        // 绑定 view 后再应用属性
        applyDefaults();
    }

    /**
     * Clears containers and adapters before a rebuild. Clearing the adapters matters because each
     * was built with the old fontStyle and selfAdaption; the lazy setters then create new ones for
     * the new views. Other view fields are simply overwritten by bindViews.
     */
    private void resetViews() {
        locatorLayout = null;
        produceBatchLayout = null;
        recommendUnitLayout = null;
        inBatchLayout = null;
        specialInfoAdapter = null;
        thirdInfoAdapter = null;
        progressAdapter = null;
    }

    public int getFontStyle() {
        return fontStyle;
    }

    public int getLocatorShowType() {
        return locatorShowType;
    }

    /**
     * Returns the view of the current layout; after a rebuild, an instance returned earlier no
     * longer belongs to the card.
     */
    public ImageView getMainPicImageView() {
        return mainPicView;
    }

    public ImageView getOperIconImageView() {
        return operableIconView;
    }

    public int getProduceBatchShowType() {
        return produceBatchShowType;
    }

    public boolean getShowInBatch() {
        return showInBatch;
    }

    public boolean getShowMainInfo() {
        return showMainInfo;
    }

    public boolean getShowMainPic() {
        return showPic;
    }

    public boolean getShowOperableIcon() {
        return showOperableIcon;
    }

    public boolean getShowOperableNum() {
        return showOperableNum;
    }

    public boolean getShowProgress() {
        return showProgress;
    }

    public boolean getShowProp() {
        return showPropTag;
    }

    public boolean getShowRecommendUnit() {
        return showRecommendUnit;
    }

    public boolean getShowSecondInfo() {
        return showSecondInfo;
    }

    public boolean getShowSpecialInfo() {
        return showSpecialInfo;
    }

    public boolean getShowStatusIcon() {
        return showStatusIcon;
    }

    public boolean getShowThirdInfo() {
        return showThirdInfo;
    }

    public boolean getShowType() {
        return showType;
    }

    public ImageView getStatusIconImageView() {
        return statusIconView;
    }

    /**
     * 设置卡片背景
     *
     * @param background 卡片背景
     */
    public void setCardBackground(Drawable background) {
        // Stored so that applyDefaults reapplies it to the new root after a rebuild; before the
        // first inflation only the field changes.
        this.cardBackground = background;

        if (null != this.rootLayout) {
            rootLayout.setBackground(background);
        }
    }

    /**
     * 设置有效期
     *
     * @param expireDate 有效期
     */
    public void setExpireDate(String expireDate) {
        // The text is not stored, so it must be set again after setFontStyle or
        // setSelfAdaptionResolution rebuilds the card.
        if (null == this.tvExpireDate) return;

        this.tvExpireDate.setText(expireDate);
    }

    /**
     * 修改字体样式（会刷新布局）
     *
     * @param fontStyle 字体样式
     */
    public void setFontStyle(int fontStyle) {
        // Only a different value triggers a rebuild. Stored flags, icons, background and hint come
        // back, but texts, colours, click listeners and runtime info-list entries must be set
        // again by the caller.
        if (this.fontStyle != fontStyle) {
            this.fontStyle = fontStyle;
            resetViews();
            inflateLayout();
        }
    }

    /**
     * 设置卡片 onClickListener
     *
     * @param listener        点击事件监听器
     */
    public void setGoodCardClickListener(View.OnClickListener listener) {

        // Set on the current root only and not kept in a field, so a rebuild drops it.
        if (null != this.rootLayout) {
            rootLayout.setOnClickListener(listener);
        }
    }

    /**
     * 设置入库批次
     *
     * @param sn 入库批次
     */
    public void setInBatchSn(String sn) {
        if (null == this.tvInBatchSn) return;

        this.tvInBatchSn.setText(sn);
    }

    /**
     * 设置入库批次样式可见性
     *
     * @param inBatchVisibility inBatch 可见性
     */
    public void setInBatchVisibility(boolean inBatchVisibility) {
        // The flag is stored first so that a later rebuild restores it even when no layout is
        // bound yet.
        this.showInBatch = inBatchVisibility;

        if (null != this.inBatchLayout) {
            this.inBatchLayout.setVisibility(inBatchVisibility ? VISIBLE : GONE);
        }
    }

    /**
     * 设置库位
     *
     * @param locator 库位
     */
    public void setLocator(String locator) {
        if (null == this.tvLocator) return;

        this.tvLocator.setText(locator);
    }

    /**
     * 设置小笺（库位）onClickListener
     *
     * @param listener 小笺（库位）onClickListener
     */
    public void setLocatorClickLister(OnClickListener listener) {
        if (null != this.locatorLayout) {
            locatorLayout.setOnClickListener(listener);
        }
    }

    /**
     * 设置库位hint
     *
     * @param hint 库位hint
     */
    public void setLocatorHint(String hint) {
        // Stored before the null check so that applyDefaults can reapply it to the new locator
        // text after a rebuild.
        this.locatorHint = hint;
        if (null == this.tvLocator) return;

        this.tvLocator.setHint(hint);
    }

    /**
     * 设置库位 字体颜色
     *
     * @param textColor 字体颜色
     */
    public void setLocatorTextColor(int textColor) {
        // Not stored, and setLocatorVisibility overwrites this colour for any TOP or BOTTOM key,
        // so call it after choosing the show type.
        if (null == this.tvLocator) return;

        this.tvLocator.setTextColor(textColor);
    }

    /**
     * 设置库位显示样式
     *
     * @param locatorShowType 库位显示样式{@link LocatorShowType}
     */
    public void setLocatorVisibility(int locatorShowType) {
        // The arrow and both dividers are looked up inside the locator container on every call and
        // must exist there for the TOP and BOTTOM keys.
        this.locatorShowType = locatorShowType;

        if (null == this.locatorLayout) return;

        View arrowView = locatorLayout.findViewById(R.id.goods_card_iv_locator_arrow);
        View bottomDividerView = locatorLayout.findViewById(R.id.goods_card_divider_bottom);
        View topDividerView = locatorLayout.findViewById(R.id.goods_card_divider_top);

        // 修改布局父子布局关系（注意一定保持引用是目前的引用，修改布局父子关系不会改变布局引用）
        if (locatorShowType == LocatorShowType.NONE.key) {
            // NONE only hides the strip; its position and dividers keep their last state. A key
            // matching no branch changes neither placement nor visibility.
            locatorLayout.setVisibility(View.GONE);
        } else if (locatorShowType == LocatorShowType.TOP_ENABLE.key || locatorShowType == LocatorShowType.TOP_DISABLE.key) {

            // Removing and re-adding the same object moves the strip to index 0 without creating a
            // new view, so locatorLayout and tvLocator remain valid; on top, only the bottom
            // divider is shown.
            rootLayout.removeView(locatorLayout);
            rootLayout.addView(locatorLayout, 0);

            locatorLayout.setVisibility(View.VISIBLE);
            bottomDividerView.setVisibility(View.VISIBLE);
            topDividerView.setVisibility(View.GONE);
        } else if (locatorShowType == LocatorShowType.BOTTOM_ENABLE.key || locatorShowType == LocatorShowType.BOTTOM_DISABLE.key) {

            // Adding without an index makes the strip the last child of rootLayout; at the bottom,
            // only the top divider is shown.
            rootLayout.removeView(locatorLayout);
            rootLayout.addView(locatorLayout);

            locatorLayout.setVisibility(View.VISIBLE);
            bottomDividerView.setVisibility(View.GONE);
            topDividerView.setVisibility(View.VISIBLE);
        }

        // 判断是否可操作
        if (null != this.tvLocator) {
            // ENABLE keys use the operable colour and show the arrow, DISABLE keys use the primary
            // colour and hide it, and NONE leaves both as they were.
            if (locatorShowType == LocatorShowType.TOP_ENABLE.key || locatorShowType == LocatorShowType.BOTTOM_ENABLE.key) {
                tvLocator.setTextColor(getResources().getColor(R.color.goods_card_tv_color_operable));
                arrowView.setVisibility(View.VISIBLE);
            } else if (locatorShowType == LocatorShowType.TOP_DISABLE.key || locatorShowType == LocatorShowType.BOTTOM_DISABLE.key) {
                tvLocator.setTextColor(getResources().getColor(R.color.goods_card_tv_color_primary));
                arrowView.setVisibility(View.GONE);
            }
        }
    }

    public void setMainInfo(String mainInfo) {
        // Resets maxLines to 1 on every call.
        setMainInfo(mainInfo, 1);
    }

    /**
     * 设置主要信息布局 OnClickListener
     *
     * @param listener 主要信息布局 OnClickListener
     */
    public void setMainInfoClickListener(OnClickListener listener) {
        if (null != this.mainInfoView) {
            mainInfoView.setOnClickListener(listener);
        }
    }

    public void setMainInfo(String mainInfo, int maxLines) {
        // Wraps the text so that both String overloads reach the spannable setter; null stays null
        // and clears the text.
        setMainInfo(null == mainInfo ? null : new SpannableStringBuilder(mainInfo), maxLines);
    }

    /**
     * 设置主要信息
     *
     * @param mainInfo 主要信息
     * @param maxLines 主要信息最大行数
     */
    public void setMainInfo(SpannableStringBuilder mainInfo, int maxLines) {
        if (null == this.mainInfoView) return;

        this.mainInfoView.setText(mainInfo);
        this.mainInfoView.setMaxLines(maxLines);
    }

    /**
     * 设置主要信息的字体颜色
     *
     * @param textColor 字体颜色
     */
    public void setMainInfoTextColor(int textColor) {
        if (null == this.mainInfoView) return;

        this.mainInfoView.setTextColor(textColor);
    }

    /**
     * 设置「主要信息」相关 view 的可见性
     *
     * @param mainInfoVisibility 「主要信息」相关 view 的可见性
     */
    public void setMainInfoVisibility(boolean mainInfoVisibility) {
        this.showMainInfo = mainInfoVisibility;

        // No null check, so this must not run before bindViews.
        this.mainInfoView.setVisibility(mainInfoVisibility ? VISIBLE : GONE);
    }

    /**
     * 设置主图
     *
     * @param mainPicDrawable 主图 Drawable
     */
    public void setMainPic(Drawable mainPicDrawable) {
        // Sets the drawable as the view background rather than its image, so the ImageView scale
        // type does not apply to it.
        if (null == this.mainPicView) return;

        this.mainPicView.setBackground(mainPicDrawable);
    }

    /**
     * 设置主图布局 OnClickListener
     *
     * @param listener 主图布局 OnClickListener
     */
    public void setMainPicClickListener(OnClickListener listener) {
        if (null == this.mainPicLayout) return;

        this.mainPicLayout.setOnClickListener(listener);
    }

    /**
     * 设置操作图标
     *
     * @param drawable 操作图标
     */
    public void setOperableIcon(Drawable drawable) {
        this.operableIconDrawable = drawable;
        if (null == this.operableIconView) return;

        this.operableIconView.setImageDrawable(drawable);
    }

    /**
     * 设置操作图标布局 OnClickListener
     *
     * @param listener 操作图标布局 OnClickListener
     */
    public void setOperableIconClickListener(OnClickListener listener) {
        if (null == this.operableIconLayout) return;

        this.operableIconLayout.setOnClickListener(listener);
    }

    /**
     * 设置操作图标可见性
     *
     * @param operableIconVisibility 操作图标可见性
     */
    public void setOperableIconVisibility(boolean operableIconVisibility) {
        this.showOperableIcon = operableIconVisibility;

        // No null check on the layout, so views must already be bound.
        this.operableIconLayout.setVisibility(operableIconVisibility ? VISIBLE : GONE);
    }

    /**
     * 设置「输入扫码数」布局 OnClickListener
     *
     * @param listener 「输入扫码数」布局 OnClickListener
     */
    public void setOperableNumClickListener(OnClickListener listener) {
        if (null == this.operableNumLayout) return;

        this.operableNumLayout.setOnClickListener(listener);
    }

    /**
     * 设置「输入扫码数」及单位相关 view 的可见性
     *
     * @param operableNumVisibility 「输入扫码数」及单位相关 view 的可见性
     */
    public void setOperableNumVisibility(boolean operableNumVisibility) {
        this.showOperableNum = operableNumVisibility;

        this.operableNumLayout.setVisibility(operableNumVisibility ? VISIBLE : GONE);
    }

    /**
     * 设置已输入、扫码的数量
     *
     * @param operatorNum 已输入、扫码的数量
     */
    public void setOperatorNum(SpannableString operatorNum) {
        if (null == this.numView) return;

        this.numView.setText(operatorNum);
    }

    /**
     * 设置已输入、扫码数单位
     *
     * @param numUnit 已输入、扫码数单位
     */
    public void setUnit(SpannableString numUnit) {
        if (null == this.unitView) return;

        this.unitView.setText(numUnit);
    }

    public void setOperatorNum(String operatorNum) {
        if (null == this.numView) return;

        this.numView.setText(operatorNum);
    }

    public void setUnit(String numUnit) {
        if (null == this.unitView) return;

        this.unitView.setText(numUnit);
    }

    /**
     * 设置图片可见性
     *
     * @param supportShowPicAdapter 图片是否可见
     */
    public void setPicVisibility(boolean supportShowPicAdapter) {
        // Besides visibility, reshapes the card around the picture: margins, the operable-number
        // offset, minimum height, background and padding switch together.
        this.showPic = supportShowPicAdapter;

        this.mainPicLayout.setVisibility(supportShowPicAdapter ? VISIBLE : GONE);

        // 根据图片是否显示，调整间距与背景
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mainLayout.getLayoutParams();
        // Example: with the picture shown, all four margins of mainLayout are 0; hidden, each
        // becomes the 6dp dimension, and the operable-number block gets the negative 2dp top
        // margin. The casts assume mainLayout sits in a LinearLayout and operableNumLayout in a
        // RelativeLayout.
        int margin = supportShowPicAdapter ? 0 : context.getResources().getDimensionPixelOffset(R.dimen.goods_card_margin_6dp);
        layoutParams.setMargins(margin, margin, margin, margin);

        ((RelativeLayout.LayoutParams) operableNumLayout.getLayoutParams()).setMargins(
                0, supportShowPicAdapter ? 0 : context.getResources().getDimensionPixelOffset(R.dimen.goods_card_margin_negative_2dp), 0, 0
        );

        // Shown: top info keeps its minimum height, mainLayout has no background and 6dp padding
        // on left, top and right. Hidden: no minimum height, the gray background with small
        // corners, and 4dp padding on left and top only.
        if (supportShowPicAdapter) {
            topInfoLayout.setMinimumHeight(context.getResources().getDimensionPixelOffset(R.dimen.goods_card_top_info_min_height));
            this.mainLayout.setBackground(null);

            int mainLayoutPadding = context.getResources().getDimensionPixelOffset(R.dimen.goods_card_margin_6dp);
            mainLayout.setPadding(mainLayoutPadding, mainLayoutPadding, mainLayoutPadding, 0);

            setTopMainBackground(null);
        } else {
            topInfoLayout.setMinimumHeight(0);
            setTopMainBackground(context.getResources().getDrawable(R.drawable.goods_card_bg_gray_with_tiny_corner));

            int topInfoPaddingHorizontal = context.getResources().getDimensionPixelOffset(R.dimen.goods_card_margin_4dp);
            int topInfoPaddingTop = context.getResources().getDimensionPixelOffset(R.dimen.goods_card_margin_2dp);
            mainLayout.setPadding(topInfoPaddingHorizontal, topInfoPaddingHorizontal, 0, 0);
        }
    }

    /**
     * 设置批次布局 onClickListener
     *
     * @param listener onClickListener
     */
    public void setProduceBatchClickListener(OnClickListener listener) {
        if(null != this.produceBatchLayout) {
            produceBatchLayout.setOnClickListener(listener);
        }
    }

    /**
     * 设置批次扩展属性
     *
     * @param produceBatchExtProp 批次扩展属性
     */
    public void setProduceBatchExtProp(String produceBatchExtProp) {
        // Null or empty text hides the extension-property row. In single mode
        // setProduceBatchVisibility never shows that row itself, so this setter alone controls it
        // there.
        if (null == this.tvProduceBatchExtProp) return;

        this.tvProduceBatchExtProp.setText(produceBatchExtProp);

        if (null == produceBatchExtProp || "".equals(produceBatchExtProp)) {
            if (null != this.singleBatchExtPropLayout) this.singleBatchExtPropLayout.setVisibility(GONE);
        } else {
            if (null != this.singleBatchExtPropLayout) this.singleBatchExtPropLayout.setVisibility(VISIBLE);
        }
    }

    /**
     * 设置批次号
     *
     * @param produceBatchSn 批次号
     */
    public void setProduceBatchSn(String produceBatchSn) {
        if (null == this.tvProduceBatchSn) return;

        this.tvProduceBatchSn.setText(produceBatchSn);
    }

    /**
     * 设置易耗品（批次）显示样式
     *
     * @param produceBatchShowType 显示样式{@link ProduceBatchShowType}
     */
    public void setProduceBatchVisibility(int produceBatchShowType) {
        // Any key other than the four handled ones is stored but leaves the views as they were;
        // before binding, only the field changes.
        this.produceBatchShowType = produceBatchShowType;

        if (null == this.produceBatchLayout) return;

        if (produceBatchShowType == ProduceBatchShowType.NONE.key) {
            produceBatchLayout.setVisibility(View.GONE);
        } else if (produceBatchShowType == ProduceBatchShowType.SINGLE_ENABLE.key || produceBatchShowType == ProduceBatchShowType.SINGLE_DISABLE.key) {
            produceBatchLayout.setVisibility(View.VISIBLE);

            // Single mode shows the batch number and info rows, shows the arrow only for
            // SINGLE_ENABLE and hides the batch list; the extension-property row is left to
            // setProduceBatchExtProp.
            if (null != this.singleBatchSnLayout && null != this.singleBatchInfoLayout && null != this.singleBatchExtPropLayout) {

                singleBatchSnLayout.setVisibility(VISIBLE);
                singleBatchInfoLayout.setVisibility(VISIBLE);

                ImageView arrowView = singleBatchSnLayout.findViewById(R.id.goods_card_iv_single_batch_arrow);
                if (produceBatchShowType == ProduceBatchShowType.SINGLE_ENABLE.key) {
                    arrowView.setVisibility(VISIBLE);
                } else {
                    arrowView.setVisibility(GONE);
                }
            }

            if (null != this.batchListLayout) {
                batchListLayout.setVisibility(GONE);
            }

        } else if (produceBatchShowType == ProduceBatchShowType.SUMMARY_ENABLE.key) {
            // Summary mode hides all three single-batch rows and shows the batch list together
            // with its arrow.
            produceBatchLayout.setVisibility(View.VISIBLE);

            if (null != this.singleBatchExtPropLayout) {
                singleBatchExtPropLayout.setVisibility(GONE);
            }
            if (null != this.singleBatchInfoLayout) {
                singleBatchInfoLayout.setVisibility(GONE);
            }
            if (null != this.singleBatchSnLayout) {
                singleBatchSnLayout.setVisibility(GONE);
            }

            if (null != this.batchListLayout) {
                ((ImageView) batchListLayout.findViewById(R.id.goods_card_iv_summary_batch_arrow)).setVisibility(VISIBLE);
                batchListLayout.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * 设置生产日期
     *
     * @param productDate 生产日期
     */
    public void setProduceDate(String productDate) {
        if (null == this.tvProduceDate) return;

        this.tvProduceDate.setText(productDate);
    }

    /**
     * 设置环节信息
     *
     * @param position 货单环节
     * @param label 环节名称
     * @param value 环节值
     */
    public void setProgressInfo(int position, String label, String value) {
        // The label goes first so a new position is appended by the label setter and then updated
        // by the value setter. With an empty label the label setter does nothing and the value
        // setter appends a value-only entry.
        setProgressInfoLabel(position, label);
        setProgressInfoValue(position, value);
    }

    /**
     * 设置环节信息标签
     *
     * @param position 货单环节
     * @param label 环节名称
     */
    public void setProgressInfoLabel(int position, String label) {
        // Negative positions, null and empty labels are ignored.
        if(null == progressRecycler || position < 0 || null == label || label.isEmpty()) return;

        // Created lazily with adapter type 1 and given the shared progress list.
        if(null == progressAdapter) {
            progressAdapter = new GoodsInfoAdapter(context, fontStyle, 1, selfAdaption);
            progressRecycler.setAdapter(progressAdapter);

            // 初始化化递增环节
            progressAdapter.setGoodsList(progressInfoList);
        }

        // 处理非递增环节
        GoodsInfo goodsInfo;
        // An index beyond the list yields null, and the new entry is appended at the end, so it
        // lands at the requested index only when position equals the current size. Example: size 2
        // with position 2 appends index 2; an existing index only has its label replaced and that
        // row rebound.
        if(position < progressInfoList.size()) goodsInfo = progressInfoList.get(position); else goodsInfo = null;

        if(goodsInfo == null) {

            goodsInfo = new GoodsInfo();
            goodsInfo.setLabel(label);
            progressInfoList.add(goodsInfo);

            progressAdapter.notifyItemInserted(position);
        } else {

            goodsInfo.setLabel(label);
            progressAdapter.notifyItemChanged(position);
        }
    }

    /**
     * Keeps the given list as the shared one, so later position-based edits change the caller's
     * list object.
     */
    public void setProgressInfoList(List<GoodsInfo> progressInfoList) {
        if(null == progressRecycler) return;

        this.progressInfoList = progressInfoList;

        if(null == progressAdapter) {
            progressAdapter = new GoodsInfoAdapter(context, fontStyle, 1, selfAdaption);
            progressRecycler.setAdapter(progressAdapter);
        }
        progressAdapter.setGoodsList(progressInfoList);

        progressAdapter.notifyDataSetChanged();

        // The span count equals the entry count for one or two entries and is 3 otherwise.
        // Example: two labels give two columns, zero or four entries give three. A new layout
        // manager is set on every call.
        if(this.progressInfoList.size() > 0 && this.progressInfoList.size() <= 2) {
            progressRecycler.setLayoutManager(new GridLayoutManager(context, this.progressInfoList.size()));
        } else {
            progressRecycler.setLayoutManager(new GridLayoutManager(context, 3));
        }
    }

    /**
     * 设置环节信息值
     *
     * @param position 环节（从 0 开始）
     * @param value 环节值
     */
    public void setProgressInfoValue(int position, String value) {
        // Unlike the label setter, a null value here removes an existing entry.
        if(null == progressRecycler || position < 0) return;

        if(null == progressAdapter) {
            progressAdapter = new GoodsInfoAdapter(context, fontStyle, 1, selfAdaption);
            progressRecycler.setAdapter(progressAdapter);

            // 初始化化递增环节
            progressAdapter.setGoodsList(progressInfoList);
        }

        // 处理非递增环节
        GoodsInfo goodsInfo;
        if(position < progressInfoList.size()) goodsInfo = progressInfoList.get(position); else goodsInfo = null;

        // A new position with a value appends a value-only entry at the end, under the same
        // positioning rule as the label setter.
        if(goodsInfo == null && null != value) {

            goodsInfo = new GoodsInfo();
            goodsInfo.setValue(value);
            progressInfoList.add(goodsInfo);

            progressAdapter.notifyItemInserted(position);
        } else if(null == value) {
            // A null value on a missing position does nothing; on an existing one the entry is
            // removed and all later rows are rebound. Example: size 3 and position 1 leave size 2,
            // so range (1, 1) is refreshed.
            if(null == goodsInfo) return;
            progressInfoList.remove(goodsInfo);

            progressAdapter.notifyItemRemoved(position);
            progressAdapter.notifyItemRangeChanged(position, progressInfoList.size() - position);
        } else {

            goodsInfo.setValue(value);
            progressAdapter.notifyItemChanged(position);
        }
    }

    /**
     * 设置环节信息可见性
     *
     * @param visibility 环节信息可见性
     */
    public void setProgressVisibility(boolean visibility) {
        this.showProgress = visibility;

        if(null != progressRecycler) {
            progressRecycler.setVisibility(visibility ?VISIBLE : GONE);
        }
    }

    /**
     * 设置属性标签（默认绿色背景）
     *
     * @param propTag      属性标签字符串
     */
    public void setPropTag(String propTag) {
        // Loads a colour resource as a drawable for the default green background.
        setPropTag(propTag, context.getResources().getDrawable(R.color.goods_card_bg_color_tag_green));
    }

    /**
     * 设置属性标签
     *
     * @param propTag      属性标签字符串
     * @param tagBackground 标签背景
     */
    public void setPropTag(String propTag, Drawable tagBackground) {
        if (null == this.propTagView) return;

        this.propTagView.setText(propTag);
        this.propTagView.setBackground(tagBackground);
    }

    /**
     * 设置属性标签可见性
     *
     * @param supportShowPropTag 属性标签是否可见
     */
    public void setPropTagVisibility(boolean supportShowPropTag) {
        this.showPropTag = supportShowPropTag;

        // No null check, so views must already be bound.
        this.propTagView.setVisibility(supportShowPropTag ? VISIBLE : GONE);
    }

    /**
     * 设置推荐单位
     *
     * @param recommendUnit 推荐单位
     */
    public void setRecommendUnit(String recommendUnit) {
        if (null == this.tvRecommendUnit) return;

        this.tvRecommendUnit.setText(recommendUnit);
    }

    /**
     * 设置推荐单位样式可见性
     *
     * @param recommendUnitVisibility 推荐单位样式可见性
     */
    public void setRecommendUnitVisibility(boolean recommendUnitVisibility) {
        this.showRecommendUnit = recommendUnitVisibility;

        if (null != this.recommendUnitLayout) {
            recommendUnitLayout.setVisibility(recommendUnitVisibility ? VISIBLE : GONE);
        }
    }

    public void setSecondInfo(String secondInfo) {
        setSecondInfo(secondInfo, 1);
    }

    /**
     * 设置次要信息
     *
     * @param secondInfo 次要信息
     * @param maxLines   次要信息最大行数
     */
    public void setSecondInfo(String secondInfo, int maxLines) {
        if (null == this.secondInfoView) return;

        // maxLines is applied on every call, so the one-argument overload resets it to 1.
        secondInfoView.setText(secondInfo);
        secondInfoView.setMaxLines(maxLines);
    }

    /**
     * 设置「次要信息」相关 view 的可见性
     *
     * @param secondInfoVisibility 「次要信息」相关 view 的可见性
     */
    public void setSecondInfoVisibility(boolean secondInfoVisibility) {
        this.showSecondInfo = secondInfoVisibility;

        this.secondInfoView.setVisibility(secondInfoVisibility ? VISIBLE : GONE);
    }

    /**
     * 设置是否启用自适应功能（默认关闭）
     * @warning! 该属性会刷新布局，谨慎使用
     * @param selfAdaption 是否启用自适应功能
     */
    public void setSelfAdaptionResolution(boolean selfAdaption) {
        // Same rebuild rules as setFontStyle; the new value also reaches adapters created
        // afterwards.
        if(this.selfAdaption != selfAdaption) {

            this.selfAdaption = selfAdaption;
            resetViews();
            inflateLayout();
        }
    }

    /**
     * 设置特殊项信息
     *
     * @param position 信息索引（从 0 开始）
     * @param label 信息标签
     * @param value 信息值
     */
    public void setSpecialInfo(int position, String label, String value) {
        // Same order and effect as setProgressInfo, applied to the special-info list.
        setSpecialInfoLabel(position, label);
        setSpecialInfoValue(position, value);
    }

    /**
     * 设置特殊项信息标签，位置索引必须连续
     *
     * @param position 信息索引（从 0 开始）
     * @param label 信息标签
     */
    public void setSpecialInfoLabel(int position, String label) {
        // Positions must be consecutive, because a new entry always goes to the end of the list,
        // whatever position is passed.
        if(null == specialInfoRecycler || position < 0 || null == label || label.isEmpty()) return;

        if(null == specialInfoAdapter) {
            // Special-info adapters use type 2.
            specialInfoAdapter = new GoodsInfoAdapter(context, fontStyle, 2, selfAdaption);
            specialInfoRecycler.setAdapter(specialInfoAdapter);

            // 初始化化递增环节
            specialInfoAdapter.setGoodsList(specialInfoList);
        }

        // 处理非递增特殊信息
        GoodsInfo goodsInfo;
        if(position < specialInfoList.size()) goodsInfo = specialInfoList.get(position); else goodsInfo = null;

        if(goodsInfo == null) {

            goodsInfo = new GoodsInfo();
            goodsInfo.setLabel(label);
            specialInfoList.add(goodsInfo);

            specialInfoAdapter.notifyItemInserted(position);
        } else {

            goodsInfo.setLabel(label);
            specialInfoAdapter.notifyItemChanged(position);
        }
    }

    /**
     * The vertical layout manager is attached only in the branch that creates the adapter here.
     */
    public void setSpecialInfoList(List<GoodsInfo> specialInfoList) {
        if(null == specialInfoRecycler) return;

        this.specialInfoList = specialInfoList;

        if(null == specialInfoAdapter) {
            specialInfoRecycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));

            specialInfoAdapter = new GoodsInfoAdapter(context, fontStyle, 2, selfAdaption);
            specialInfoRecycler.setAdapter(specialInfoAdapter);
        }
        specialInfoAdapter.setGoodsList(specialInfoList);

        specialInfoAdapter.notifyDataSetChanged();
    }

    /**
     * 设置特殊信息值，位置索引必须连续
     *
     * @param position 信息索引（从 0 开始）
     * @param value 特殊信息值
     */
    public void setSpecialInfoValue(int position, String value) {
        // Unlike the progress value setter, a null value is stored rather than removing the entry;
        // a new position appends a value-only entry at the end.
        if(null == specialInfoRecycler || position < 0) return;

        if(null == specialInfoAdapter) {
            specialInfoAdapter = new GoodsInfoAdapter(context, fontStyle, 2, selfAdaption);
            specialInfoRecycler.setAdapter(specialInfoAdapter);

            // 初始化化递增环节
            specialInfoAdapter.setGoodsList(specialInfoList);
        }

        // 处理非递增环节
        GoodsInfo goodsInfo;
        if(position < specialInfoList.size()) goodsInfo = specialInfoList.get(position); else goodsInfo = null;

        if(goodsInfo == null) {

            goodsInfo = new GoodsInfo();
            goodsInfo.setValue(value);
            specialInfoList.add(goodsInfo);

            specialInfoAdapter.notifyItemInserted(position);
        } else {

            goodsInfo.setValue(value);
            specialInfoAdapter.notifyItemChanged(position);
        }
    }

    /**
     * 设置特殊信息项可见性
     *
     * @param specialInfoVisibility 特殊信息项可见性
     */
    public void setSpecialInfoVisibility(boolean specialInfoVisibility) {
        this.showSpecialInfo = specialInfoVisibility;

        if(null != this.specialInfoRecycler) {
            specialInfoRecycler.setVisibility(specialInfoVisibility ?VISIBLE : GONE);
        }
    }

    /**
     * 设置状态图标
     *
     * @param statusIcon 状态图标
     */
    public void setStatusIcon(Drawable statusIcon) {
        this.statusIconDrawable = statusIcon;
        if (null == this.statusIconView) return;

        this.statusIconView.setImageDrawable(statusIcon);
    }

    /**
     * 设置状态图标可见性
     *
     * @param statusIconVisibility 状态图标可见性
     */
    public void setStatusIconVisibility(boolean statusIconVisibility) {
        this.showStatusIcon = statusIconVisibility;

        // No null check, so views must already be bound.
        this.statusIconView.setVisibility(statusIconVisibility ? VISIBLE : GONE);
    }

    /**
     * 设置第三等级信息列表
     *
     * @param goodsInfoList 第三等级信息列表
     */
    public void setThirdInfoList(List<GoodsInfo> goodsInfoList) {
        // The list is not kept in a field, so after a rebuild the third-info list stays empty
        // until this is called again.
        if (null == this.thirdInfoRecycler) return;

        if (null == this.thirdInfoAdapter) {
            // A two-column grid with adapter type 0, set only when the adapter is created.
            thirdInfoRecycler.setLayoutManager(new GridLayoutManager(context, 2));

            thirdInfoAdapter = new GoodsInfoAdapter(context, fontStyle, 0, selfAdaption);
            thirdInfoRecycler.setAdapter(this.thirdInfoAdapter);
        }
        thirdInfoAdapter.setGoodsList(goodsInfoList);

        thirdInfoAdapter.notifyDataSetChanged();
    }

    /**
     * 设置「第三等级信息」相关 view 的可见性
     *
     * @param thirdInfoVisibility 「第三等级信息」相关 view 的可见性
     */
    public void setThirdInfoVisibility(boolean thirdInfoVisibility) {
        this.showThirdInfo = thirdInfoVisibility;

        if(null != this.thirdInfoRecycler) {
            this.thirdInfoRecycler.setVisibility(thirdInfoVisibility ? VISIBLE : GONE);
        }
    }

    /**
     * No null check; mainLayout must be bound. setPicVisibility also calls this to switch the gray
     * background on or off.
     */
    public void setTopMainBackground(Drawable drawable) {
        this.mainLayout.setBackground(drawable);
    }

    public void setTypeTag(String typeTag) {
        // Loads a colour resource as a drawable for the default orange background.
        setTypeTag(typeTag, context.getResources().getDrawable(R.color.goods_card_bg_color_tag_orange));
    }

    /**
     * 设置类别标签
     *
     * @param typeTag      类别标签字符串
     * @param tagBackground 标签背景
     */
    public void setTypeTag(String typeTag, Drawable tagBackground) {
        if (null == this.typeTagView) return;

        this.typeTagView.setText(typeTag);
        this.typeTagView.setBackground(tagBackground);
    }

    /**
     * 设置类别标签可见性
     *
     * @param supportShowTypeTag 类别标签是否可见
     */
    public void setTypeTagVisibility(boolean supportShowTypeTag) {
        // No null check, so views must already be bound.
        this.showType = supportShowTypeTag;

        this.typeTagView.setVisibility(supportShowTypeTag ? VISIBLE : GONE);
    }
}
