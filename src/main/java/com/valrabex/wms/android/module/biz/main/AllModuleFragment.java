/*
 * Shows module groups in a vertical list through a ModuleGroupAdapter. setModuleGroups stores the
 * result of BeanCopyUtils.deepCopy and pushes it into the adapter at once if the list and adapter
 * already exist. Otherwise the stored groups wait for initData, which pushes them once the adapter
 * built in initListeners is present.
 */
package com.valrabex.wms.android.module.biz.main;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.valrabex.wms.android.R;
import com.valrabex.wms.android.model.sys.ModuleGroup;
import com.valrabex.wms.android.module.base.BaseFragment;
import com.valrabex.wms.android.util.BeanCopyUtils;

import java.util.List;

public class AllModuleFragment extends BaseFragment {
  @BindView(R.id.rv_module)
  RecyclerView mRvModule;
  
  private ModuleGroupAdapter moduleAdapter;
  
  private List<ModuleGroup> moduleGroups;
  
  /**
   * May be called before the views are bound. The guard below then only stores the groups.
   */
  public void setModuleGroups(List<ModuleGroup> groups) {
    this.moduleGroups = BeanCopyUtils.deepCopy(groups);
    if (this.mRvModule != null && this.moduleAdapter != null) {
      this.moduleAdapter.setGroups(this.moduleGroups);
      this.moduleAdapter.notifyDataSetChanged();
    } 
  }
  
  @Override
  protected void initData() {
    if (this.mRvModule != null && this.moduleAdapter != null) {
      this.moduleAdapter.setGroups(this.moduleGroups);
      this.moduleAdapter.notifyDataSetChanged();
    } 
  }
  
  @Override
  protected void initListeners() {
    this.mRvModule.setLayoutManager(new LinearLayoutManager(getActivity()));
    this.mRvModule.setHasFixedSize(true);
    this.moduleAdapter = new ModuleGroupAdapter(getActivity(), false);
    this.mRvModule.setAdapter(this.moduleAdapter);
  }
  
  @Override
  protected void initViews() {
  }
  
  @Override
  protected int getLayoutId() {
    return 2131492943;
  }
}
