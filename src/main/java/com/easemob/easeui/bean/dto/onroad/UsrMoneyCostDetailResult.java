package com.easemob.easeui.bean.dto.onroad;

import com.easemob.easeui.bean.entity.MoneyDetail;

import java.util.List;

/**
 * One page of wallet income and expense records.
 */
public class UsrMoneyCostDetailResult {
	/**
	 * The field is named rows but its getter calls it money_detailList.
	 */
	private List<MoneyDetail> rows;
	public List<MoneyDetail> getMoney_detailList() {
		return rows;
	}
}
