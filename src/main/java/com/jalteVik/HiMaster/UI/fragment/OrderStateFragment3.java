/*
 * Keeps only orders with used 1. All loading and paging behavior is inherited unchanged.
 */
package com.jalteVik.HiMaster.UI.fragment;

import com.jalteVik.HiMaster.models.bean.OrderInfoV2;

/**
 * 订单状态页: 已使用.
 */
public class OrderStateFragment3 extends OrderStateFragment1 {

    @Override
    protected boolean inState(OrderInfoV2 order) {
        return order.getUsed() == 1;
    }
}
