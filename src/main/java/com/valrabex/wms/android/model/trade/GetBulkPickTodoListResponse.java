/*
 * Response holding a BulkPickTodo list with a BaseResponse; the setter keeps the caller's list
 * reference, so later changes to that list show through the getter.
 */
package com.valrabex.wms.android.model.trade;

import com.valrabex.wms.android.model.base.BaseResponse;

import java.util.List;

public class GetBulkPickTodoListResponse extends BaseResponse {
	private static final long serialVersionUID = 1111630192102338346L;

	private List<BulkPickTodo> pickTodoList;

	public List<BulkPickTodo> getPickTodoList() {
		return pickTodoList;
	}

	public void setPickTodoList(List<BulkPickTodo> pickTodoList) {
		this.pickTodoList = pickTodoList;
	}
}
