package com.jalteVik.HiMaster.models.bean;

import java.util.List;

/** A card to buy with the vouchers that fit it. */
public class NewCard {
    private CardBean card;
    private List<CouponBean> couponList;

    public CardBean getCard() {
        return card;
    }

    public List<CouponBean> getCouponList() {
        return couponList;
    }
}
