/*
 * Holds a vehicle card query reply made of a success flag, a message and a list of Card_Mag rows,
 * each filled by its setter after the empty constructor.
 */
package com.easemob.easeui.bean.dto.onroad;

import com.easemob.easeui.bean.entity.Card_Mag;

import java.util.List;

/**
 * 车卡信息查询
 *
 */
public class Card_MagList_Result {
	private boolean success;
	private String message;
	/**
	 * The list is stored in the field rows, but it is read and written only through
	 * getCard_magList and setCard_magList, so the accessor names differ from the field name.
	 */
	private List<Card_Mag> rows;
	
	public Card_MagList_Result() {
	}
	
	public List<Card_Mag> getCard_magList() {
		return rows;
	}
	
	public String getMessage() {
		return message;
	}
	
	public boolean isSuccess() {
		return success;
	}
	
	public void setCard_magList(List<Card_Mag> card_magList) {
		this.rows = card_magList;
	}
	
	public void setMessage(String message) {
		this.message = message;
	}
	
	public void setSuccess(boolean success) {
		this.success = success;
	}

}
