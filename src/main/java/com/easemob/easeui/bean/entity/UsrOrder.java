/*
 * Holds order fields filled from server data; it has only getters.
 */
package com.easemob.easeui.bean.entity;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * A wallet order (recharge or transfer).
 */
public class UsrOrder implements Serializable {
	private String orderNo;
	/**
	 * BigDecimal holds the amount without binary rounding.
	 */
	private BigDecimal orderMoney;
	public String getOrderNo() {
		return orderNo;
	}
	public BigDecimal getOrderMoney() {
		return orderMoney;
	}
}
