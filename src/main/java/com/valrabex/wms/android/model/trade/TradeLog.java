/*
 * Gives trade records their own log type, adding nothing to Log beyond a serialization id.
 */
package com.valrabex.wms.android.model.trade;

import com.valrabex.wms.android.model.common.Log;

public class TradeLog extends Log {

  private static final long serialVersionUID = 6382557871892471028L;
}
