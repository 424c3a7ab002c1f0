/*
 * An instance holds no fields, so receivers learn only that it was posted.
 */
package com.valrabex.wms.android.event4;

import com.valrabex.wms.android.model.job.LocatorTag;

public class ChangeLocatorTagEvent {
  public ChangeLocatorTagEvent(LocatorTag locatorTag) {
  }
}
