/*
 * Order-state page that keeps all of OrderStateFragment1's behaviour but accepts only orders whose
 * getUsed() is 3.
 */
package com.jalteVik.HiMaster.UI.fragment;

import com.jalteVik.HiMaster.models.bean.OrderInfoV2;

/**
 * 订单状态页: 已取消.
 */
public class OrderStateFragment5 extends OrderStateFragment1 {

    @Override
    protected boolean inState(OrderInfoV2 order) {
        return order.getUsed() == 3;
    }
}
