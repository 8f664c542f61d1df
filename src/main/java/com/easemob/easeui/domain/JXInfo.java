package com.easemob.easeui.domain;

import cn.weltanor.linlitravel.domain.OrderPush;

/**
 * Result of creating a gift order: the order in order.
 */
public class JXInfo {
    private boolean success;
    private OrderPush order;

    public boolean isSuccess() {
        return success;
    }

    public OrderPush getOrder() {
        return order;
    }
}
