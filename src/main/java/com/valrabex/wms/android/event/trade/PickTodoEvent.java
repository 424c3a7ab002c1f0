/*
 * Wraps a single pick to-do, stored as given and returned unchanged by getTodo.
 */
package com.valrabex.wms.android.event.trade;

import com.valrabex.wms.android.model.trade.PickTodo;

public class PickTodoEvent
{
  private final PickTodo todo;
  
  public PickTodoEvent(PickTodo paramPickTodo)
  {
    this.todo = paramPickTodo;
  }
  
  public PickTodo getTodo()
  {
    return this.todo;
  }
}
