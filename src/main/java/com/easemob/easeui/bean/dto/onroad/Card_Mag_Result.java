package com.easemob.easeui.bean.dto.onroad;

import com.easemob.easeui.bean.entity.Card_Mag;

/**
 * Result of the single-card calls (default card, save, delete): the card comes in obj.
 */
public class Card_Mag_Result {
	private boolean success;
	private String message;
	/**
	 * The field is named obj but its getter calls it card_mag, as Card_MagList_Result does with
	 * rows.
	 */
	private Card_Mag obj;
	public boolean isSuccess() {
		return success;
	}
	public String getMessage() {
		return message;
	}
	public Card_Mag getCard_mag() {
		return obj;
	}
}
