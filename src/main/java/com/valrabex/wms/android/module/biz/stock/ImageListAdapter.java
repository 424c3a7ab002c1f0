/*
 * Shows image files in a grid with per-item upload state and forwards picture and delete taps to
 * an ImageActionListener. onCreateViewHolder sizes each cell from the grid's width and span count,
 * and onBindViewHolder picks the image source, shows the failed label, runs or stops a spinning
 * loading icon and attaches click handlers according to the file's status code. setImageFiles
 * stores the list without notifying, so the caller refreshes the adapter afterwards.
 */
package com.valrabex.wms.android.module.biz.stock;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valrabex.wms.android.R;
import com.valrabex.wms.android.util.ImageLoader;
import com.valrabex.wms.android.util.StringUtils;
import com.valrabex.wms.android.model.common.ImageFile;

import java.util.List;

public class ImageListAdapter extends RecyclerView.Adapter<ImageListAdapter.ViewHolder> {
    
    private Context context;

    private List<ImageFile> imageFiles;
    
    private GridLayoutManager gridLayoutManager;
    
    private int spacing;
    
    private boolean showDelete;
    
    private ImageActionListener listener;

    /**
     * The grid manager must already be laid out when rows are created, because its measured width
     * sets the cell height; spacing is subtracted from that width in pixels.
     */
    public ImageListAdapter(Context context, GridLayoutManager gridLayoutManager, int spacing, boolean showDelete, ImageActionListener listener) {
        this.context = context;
        this.gridLayoutManager = gridLayoutManager;
        this.showDelete = showDelete;
        this.spacing = spacing;
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        final ImageFile imageFile = imageFiles.get(position);
        final int status = imageFile.getStatus();
        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        // A local file takes priority over the URL; with neither, a transparent drawable clears
        // any image left over from a recycled holder.
        boolean hasLocalPath = StringUtils.isNotEmpty(imageFile.getLocalPath());
        if (hasLocalPath) {
            ImageLoader.loadLocalFile(holder.mIvPic, imageFile.getLocalPath());
        } else if (StringUtils.isNotEmpty(imageFile.getUrl())) {
            // lp.height is the square cell size set in onCreateViewHolder.
            ImageLoader.loadUrlFull(holder.mIvPic, imageFile.getUrl(), -1, null, lp.height, null, true, null);
        } else {
            holder.mIvPic.setImageDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        
        holder.mTvStatus.setVisibility(status == ImageFile.StatusCode.FAILED.code ? View.VISIBLE : View.GONE);
        // The text is set on every bind but is only visible for FAILED items.
        holder.mTvStatus.setText(context.getString(2131756523));

        // While uploading, an animation already attached to the recycled view is reused so a
        // rebind does not attach a second one, and delete is hidden so an upload in progress
        // cannot be removed.
        if (status == ImageFile.StatusCode.UPLOADING.code) {
            holder.mIvLoading.setVisibility(View.VISIBLE);

            Animation animation = holder.mIvLoading.getAnimation();
            if (animation == null) {
                animation = createLoadingAnimation();
            }
            holder.mIvLoading.setAnimation(animation);
            animation.start();
            
            holder.mIvDelete.setVisibility(View.GONE);
        } else {
            holder.mIvLoading.setVisibility(View.GONE);

            // Other statuses stop and detach any leftover animation, since a recycled holder may
            // still carry one from an uploading item.
            Animation animation = holder.mIvLoading.getAnimation();
            if (animation != null) {
                animation.reset();
                animation.cancel();
            }
            holder.mIvLoading.setAnimation(null);
            holder.mIvLoading.destroyDrawingCache();
            
            holder.mIvDelete.setVisibility(showDelete ? View.VISIBLE : View.GONE);
        }

        // The handlers use the status captured at bind time, so a status change only takes effect
        // after the item is rebound.
        holder.mIvPic.setOnClickListener(view -> onPicClick(status, imageFile, view));
        // With showDelete false no listener is attached, and the icon stays hidden in that case.
        if (showDelete) {
            holder.mIvDelete.setOnClickListener(deleteView -> onDeleteClick(status, imageFile, deleteView));
        }
        
    }
    
    private Animation createLoadingAnimation() {
        // A full turn about the view's center every 1000 ms at constant speed, repeating until
        // cancelled in onBindViewHolder.
        RotateAnimation animation = new RotateAnimation(0, 359, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setDuration(1000);
        animation.setInterpolator(new LinearInterpolator());
        return animation;
    }
    
    private void onPicClick(int status, ImageFile imageFile, View view) {
        // Only items with the SUCCEED status pass clicks to the listener.
        if (status != ImageFile.StatusCode.SUCCEED.code) {
            // 图片未上传成功时，不响应点击
            return;
        }
        if (listener != null) {
            listener.onImageClick(imageFile);
        }
    }
    
    private void onDeleteClick(int status, ImageFile imageFile, View view) {
        // Delete works for every status except UPLOADING, so a FAILED image can still be removed.
        if (status == ImageFile.StatusCode.UPLOADING.code) {
            // 在上传中时，不允许删除
            return;
        }
        if (listener != null) {
            listener.onImageDelete(imageFile);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(context).inflate(2131493102, parent, false);
        ViewHolder holder = new ViewHolder(root);
        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        // Cell height is the width per span minus twice the item padding, twice the left margin
        // and the gaps between spans: width 1080, 3 spans, padding 8, margin 4, spacing 10 gives
        // 360 - 16 - 8 - 20 = 316. The margin cast works because RecyclerView item params extend
        // MarginLayoutParams.
        lp.height = gridLayoutManager.getWidth() / gridLayoutManager.getSpanCount() - holder.itemView.getPaddingLeft() * 2 - ((ViewGroup.MarginLayoutParams) lp).leftMargin * 2 - (gridLayoutManager.getSpanCount() - 1) * spacing;
        return holder;
    }
    
    public void setImageFiles(List<ImageFile> list) {
        this.imageFiles = list;
    }
    
    @Override
    public int getItemCount() {
        return imageFiles != null ? imageFiles.size() : 0;
    }
    
    class ViewHolder extends RecyclerView.ViewHolder {
        
        @BindView(R.id.item_select_image_mIvPic)
        ImageView mIvPic;
        
        @BindView(R.id.item_select_image_mIvDelete)
        ImageView mIvDelete;

        @BindView(R.id.item_select_image_mTvStatus)
        TextView mTvStatus;

        @BindView(R.id.item_select_image_mIvLoading)
        ImageView mIvLoading;
        
        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Implemented by the screen that owns the grid; a null listener makes both taps do nothing.
     */
    public interface ImageActionListener {
        
        void onImageClick(ImageFile imageFile);
        
        void onImageDelete(ImageFile imageFile);
    }
}
