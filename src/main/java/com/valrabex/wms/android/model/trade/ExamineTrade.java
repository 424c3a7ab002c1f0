/*
 * Trade subtype for examination that adds a list of ExamineDetail lines and expand flags, and
 * stores no in its own String field through overrides of Trade's accessors.
 */
package com.valrabex.wms.android.model.trade;

import java.util.List;

public class ExamineTrade extends Trade {
	private static final long serialVersionUID = 4796315974587495116L;

	private String no;
	private List<ExamineDetail> detailList;
	/**
	 * A new instance starts expandable but collapsed; only the setters change either flag.
	 */
	private boolean isExpandable = true;
	private boolean isExpanded = false;

	public List<ExamineDetail> getDetailList() {
		return detailList;
	}

	public boolean getIsExpandable() {
		return isExpandable;
	}

	public boolean getIsExpanded() {
		return isExpanded;
	}

	@Override
	public String getNo() {
		return no;
	}

	public void setDetailList(List<ExamineDetail> detailList) {
		this.detailList = detailList;
	}

	public void setIsExpandable(boolean isExpandable) {
		this.isExpandable = isExpandable;
	}

	public void setIsExpanded(boolean isExpanded) {
		this.isExpanded = isExpanded;
	}

	@Override
	public void setNo(String no) {
		this.no = no;
	}
}
