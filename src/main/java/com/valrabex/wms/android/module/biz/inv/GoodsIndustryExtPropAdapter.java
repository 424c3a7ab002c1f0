/*
 * Shows a list of goods industry properties, one row per GoodsIndustryExtProp with its name and
 * value. setPropList supplies the list, and onBindViewHolder fills a row and stores the prop as
 * the row's tag. The click listener fixed once in onCreateViewHolder reads that tag back and posts
 * the prop on the default EventBus as an EditGoodsIndustryExtPropValueEvent.
 */
package com.valrabex.wms.android.module.biz.inv;

import com.valrabex.wms.android.R;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valrabex.wms.android.event.select.EditGoodsIndustryExtPropValueEvent;
import com.valrabex.wms.android.model.goods.GoodsIndustryExtProp;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 商品行业属性适配器
 */
public class GoodsIndustryExtPropAdapter extends RecyclerView.Adapter<GoodsIndustryExtPropAdapter.ViewHolder> {

    /**
     * 商品行业属性
     */
    private List<GoodsIndustryExtProp> propList;

    /**
     * 上下文
     */
    private Context context;

    /**
     * 商品行业属性适配器
     *
     * @param context 上下文
     */
    public GoodsIndustryExtPropAdapter(Context context) {
        this.context = context;
    }

    /**
     * 绑定视图
     *
     * @param holder   视图容器
     * @param position 位置
     */
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        GoodsIndustryExtProp prop = propList.get(position);
        holder.mTvPropName.setText(prop.getPropName());
        holder.mTvPropValue.setText(prop.getPropValue());
        // The click listener reads this tag, so it must be set on every bind; otherwise a recycled
        // row would report the prop it showed before.
        holder.itemView.setTag(prop);
    }

    /**
     * 创建视图
     *
     * @param parent   父容器
     * @param viewType 布局类型
     * @return 视图容器
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(2131493088, parent, false);
        ViewHolder holder = new ViewHolder(view);
        // 点击后发送所选属性
        holder.itemView.setOnClickListener(v -> {
            GoodsIndustryExtProp prop = (GoodsIndustryExtProp) v.getTag();
            EventBus.getDefault().post(new EditGoodsIndustryExtPropValueEvent(prop));
        });
        return holder;
    }

    /**
     * 设置商品行业属性列表
     *
     * @param propList 商品行业属性列表
     */
    void setPropList(List<GoodsIndustryExtProp> propList) {
        // Only stores the reference and does not notify, so the caller must call a notify method
        // for the rows to redraw.
        this.propList = propList;
    }

    /**
     * 获取项数
     *
     * @return 项数
     */
    @Override
    public int getItemCount() {
        // Before setPropList is called the list is null and the adapter reports zero rows.
        return propList != null ? propList.size() : 0;
    }

    /**
     * 视图容器
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * 属性名称
         */
        @BindView(R.id.tv_propName)
        TextView mTvPropName;

        /**
         * 属性值
         */
        @BindView(R.id.tv_prop_value)
        TextView mTvPropValue;

        /**
         * 视图容器
         *
         * @param view 行视图
         */
        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

}
