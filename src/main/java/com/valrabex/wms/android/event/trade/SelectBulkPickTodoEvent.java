/*
 * Holds one BulkPickTodo by reference and returns it unchanged from getTodo, with no copy and no
 * check.
 */
package com.valrabex.wms.android.event.trade;

import com.valrabex.wms.android.model.trade.BulkPickTodo;

public class SelectBulkPickTodoEvent
{
  private final BulkPickTodo todo;
  
  public SelectBulkPickTodoEvent(BulkPickTodo paramBulkPickTodo)
  {
    this.todo = paramBulkPickTodo;
  }
  
  public BulkPickTodo getTodo()
  {
    return this.todo;
  }
}
