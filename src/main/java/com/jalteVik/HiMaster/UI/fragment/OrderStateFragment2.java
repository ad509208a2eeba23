/*
 * Keeps only orders with used 0. Paging, refresh and broadcast handling are inherited unchanged.
 */
package com.jalteVik.HiMaster.UI.fragment;

import com.jalteVik.HiMaster.models.bean.OrderInfoV2;

/**
 * 订单状态页: 待使用.
 */
public class OrderStateFragment2 extends OrderStateFragment1 {

    @Override
    protected boolean inState(OrderInfoV2 order) {
        return order.getUsed() == 0;
    }
}
