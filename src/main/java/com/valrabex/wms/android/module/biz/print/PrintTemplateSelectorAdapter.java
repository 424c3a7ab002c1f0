/*
 * RecyclerView adapter that lists print template types as headers, each followed by its templates
 * when that type is expanded, and turns taps into EventBus events. setData flattens the map into
 * one list holding Integer type keys and PrintTemplate objects. getItemViewType tells these apart
 * by class, so the view types, holders and bind methods all follow from that one list. Tapping a
 * header posts TogglePrintTemplateTypeEvent, and tapping a template posts SelectPrintTemplateEvent
 * carrying mode. The adapter does not change its own list in response to either tap; a new setData
 * call is needed to show a change.
 */
package com.valrabex.wms.android.module.biz.print;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valrabex.wms.android.R;
import com.valrabex.wms.android.event.print.SelectPrintTemplateEvent;
import com.valrabex.wms.android.event.print.TogglePrintTemplateTypeEvent;
import com.valrabex.wms.android.model.print.bt.PrintTemplate;
import com.valrabex.wms.android.model.print.bt.PrintTemplateType;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

class PrintTemplateSelectorAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  private static final int ITEM_TYPE_TYPE = 1;
  private static final int ITEM_TYPE_TEMPLATE = 2;

  private Context context;
  /**
   * mode is never read by the adapter except to pass it into SelectPrintTemplateEvent.
   */
  private int mode;
  private Map<Integer, List<PrintTemplate>> templateMap;
  private List<Integer> expandedTypes;
  // Type keys, each followed by its templates when the type is expanded
  private List<Object> items;
  /**
   * While non-null, its name is shown on every type header, not only on the header of its own
   * type.
   */
  private PrintTemplate currentTemplate;

  PrintTemplateSelectorAdapter(Context context, int mode) {
    this.context = context;
    this.mode = mode;
  }
  
  void setCurrentTemplate(PrintTemplate currentTemplate) {
    this.currentTemplate = currentTemplate;
  }
  
  void setData(Map<Integer, List<PrintTemplate>> templateMap,
               List<Integer> expandedTypes) {
    this.templateMap = templateMap;
    // Kept so that bindTypeViewHolder can choose each header's toggle icon.
    this.expandedTypes = expandedTypes;
    // items is reused and cleared rather than replaced, and entries follow the map's iteration
    // order. For example, keys 1 and 2, with only 2 expanded and 2 holding three templates, give
    // [1, 2, t1, t2, t3].
    if (items == null) {
      items = new ArrayList<>();
    } else {
      items.clear();
    }
    
    for (Map.Entry<Integer, List<PrintTemplate>> entry : templateMap.entrySet()) {
      Integer type = entry.getKey();
      items.add(type);
      // A type that is not expanded, or whose list is null or empty, adds only its header.
      if (expandedTypes == null || !expandedTypes.contains(type)) {
        continue;
      }
      List<PrintTemplate> templates = entry.getValue();
      if (templates == null || templates.size() <= 0) {
        continue;
      }
      items.addAll(templates);
    }
  }

  private void onTemplateClick(View view) {
    PrintTemplate template = (PrintTemplate) view.getTag();
    EventBus.getDefault().post(new SelectPrintTemplateEvent(template, mode));
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    if (ITEM_TYPE_TYPE == viewType) {
      return createTypeViewHolder(parent);
    } else {
      return createTemplateViewHolder(parent);
    }
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    // The branch follows the view type the holder was created for, so each bind method gets a
    // holder of its own class.
    int viewType = holder.getItemViewType();
    if (ITEM_TYPE_TYPE == viewType) {
      bindTypeViewHolder(holder, position);
    } else if (ITEM_TYPE_TEMPLATE == viewType) {
      bindTemplateViewHolder(holder, position);
    }
  }
  
  @Override
  public int getItemCount() {
    return items != null ? items.size() : 0;
  }
  
  @Override
  public int getItemViewType(int position) {
    // Called only for positions below getItemCount, so items is non-null here. Anything that is
    // not a PrintTemplate, meaning an Integer key, is a header.
    return items.get(position) instanceof PrintTemplate ? ITEM_TYPE_TEMPLATE : ITEM_TYPE_TYPE;
  }

  private TypeViewHolder createTypeViewHolder(ViewGroup parent) {
    View view = LayoutInflater.from(context).inflate(2131493247, parent, false);
    TypeViewHolder holder = new TypeViewHolder(view);
	// The click reads the key from the tag set in bindTypeViewHolder; a tag that was never set
	// reads as null and the click is ignored.
	holder.itemView.setOnClickListener((v) -> {
	  Integer key = (Integer) v.getTag();
	  if (key == null) {
		return;
	  }
	  PrintTemplateType type = PrintTemplateType.getTypeByKey(key);
      EventBus.getDefault().post(new TogglePrintTemplateTypeEvent(type));
	});
    return holder;
  }

  private TemplateViewHolder createTemplateViewHolder(ViewGroup parent) {
    View view = LayoutInflater.from(context).inflate(2131493246, parent, false);
    TemplateViewHolder holder = new TemplateViewHolder(view);
	// The template comes from the tag that bindTemplateViewHolder sets.
	holder.itemView.setOnClickListener((v) -> onTemplateClick(v));
    return holder;
  }

  private void bindTypeViewHolder(RecyclerView.ViewHolder holder, int position) {
    if (!(holder instanceof TypeViewHolder)) {
      return;
    }
    TypeViewHolder typeViewHolder = (TypeViewHolder) holder;
    Integer type = (Integer) items.get(position);
    if (type == null) {
      return;
    }
    // A type counts as expanded only if expandedTypes is non-null and contains its key; this picks
    // between the two icon resources.
    boolean expanded = expandedTypes != null && expandedTypes.contains(type);
    typeViewHolder.mIvToggle.setImageResource(expanded ?
            2131558417 : 2131558419);
    typeViewHolder.mTvType.setText(PrintTemplateType.getValueByKey(context, type));
    if (currentTemplate != null) {
      typeViewHolder.mTvCurrent.setVisibility(View.VISIBLE);
      typeViewHolder.mTvCurrent.setText(currentTemplate.getTemplateName());
    } else {
      typeViewHolder.mTvCurrent.setVisibility(View.GONE);
    }
    // Setting the tag here gives the header's click listener its key.
    typeViewHolder.itemView.setTag(type);
  }
  
  private void bindTemplateViewHolder(RecyclerView.ViewHolder holder, int position) {
    if (!(holder instanceof TemplateViewHolder)) {
      return;
    }
    TemplateViewHolder templateViewHolder = (TemplateViewHolder) holder;
    PrintTemplate template = (PrintTemplate) items.get(position);
    // The row number is the template's position within its own type's list, found with indexOf, so
    // equals decides the match. For example, the third template of a type shows "3.".
    List<PrintTemplate> templates = templateMap != null ? templateMap.get(template.getTemplateType()) : null;
    int index = templates != null ? templates.indexOf(template) : -1;
    // If the template is not found under its type, the method returns without setting the text or
    // the tag.
    if (index == -1) {
      return;
    }
    templateViewHolder.mTvNo.setText(String.format(Locale.getDefault(), "%d.", index + 1));
    templateViewHolder.mTvName.setText(template.getTemplateName());    
    templateViewHolder.itemView.setTag(template);
  }
  
  class TypeViewHolder extends RecyclerView.ViewHolder {
    
    @BindView(R.id.id_iv_toggle)
    ImageView mIvToggle;
    @BindView(R.id.id_tv_type)
    TextView mTvType;
    @BindView(R.id.id_tv_current)
    TextView mTvCurrent;

    TypeViewHolder(View itemView) {
      super(itemView);
      ButterKnife.bind(this, itemView);
    }
  }

  class TemplateViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.id_tv_no)
    TextView mTvNo;
    @BindView(R.id.id_tv_name)
    TextView mTvName;

    TemplateViewHolder(View itemView) {
      super(itemView);
      ButterKnife.bind(this, itemView);
    }
  }
}
