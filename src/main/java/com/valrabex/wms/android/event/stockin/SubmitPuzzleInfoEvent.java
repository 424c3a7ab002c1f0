/*
 * Holds one parcel's express number, delivery, shop, sender mobile, sender, buyer nick and olTid,
 * all set once in the constructor and read back through one getter each; nothing is validated or
 * null-checked.
 */
package com.valrabex.wms.android.event.stockin;

import com.valrabex.wms.android.model.common.Delivery;
import com.valrabex.wms.android.model.common.Shop;

/**
 * The puzzle (unknown parcel) information entered on the input screen, handed back to the
 * puzzle stock-in screen. Every value is kept as given.
 */
public class SubmitPuzzleInfoEvent {

    private final String expressNo;

    private final Delivery delivery;

    private final Shop shop;

    private final String senderMobile;

    private final String sender;

    private final String buyerNick;

    private final String olTid;

    /**
     * Five of the seven parameters are Strings in positional order, so passing sender and
     * senderMobile the wrong way round still compiles and silently swaps what the getters return.
     */
    public SubmitPuzzleInfoEvent(String expressNo, Delivery delivery, Shop shop, String senderMobile,
                           String sender, String buyerNick, String olTid) {
        this.expressNo = expressNo;
        this.delivery = delivery;
        this.shop = shop;
        this.senderMobile = senderMobile;
        this.sender = sender;
        this.buyerNick = buyerNick;
        this.olTid = olTid;
    }

    public String getExpressNo() {
        return expressNo;
    }

    public Delivery getDelivery() {
        return delivery;
    }

    public Shop getShop() {
        return shop;
    }

    public String getSenderMobile() {
        return senderMobile;
    }

    public String getSender() {
        return sender;
    }

    public String getBuyerNick() {
        return buyerNick;
    }

    public String getOlTid() {
        return olTid;
    }
}
