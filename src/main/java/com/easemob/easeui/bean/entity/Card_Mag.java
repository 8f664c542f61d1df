/*
 * Describes one bank card saved for a user: card type and number, the bank and its address, a
 * mobile number, creation time, status and an index. It can be filled field by field through the
 * setters after the no-argument constructor, or in one step through the ten-argument constructor.
 * It does not implement Serializable.
 */
package com.easemob.easeui.bean.entity;

import java.util.Date;

public class Card_Mag {

	private String id;
	
    private String usrId;

    /**
     * cardType, status and idx are primitive ints, so after the no-argument constructor they read
     * 0, not null.
     */
    private int cardType;
    
    private String cardNo;

    private String khAddress;

    private String khBank;
    
    private String mobile;
    
    private Date createTime;

    private int status;

    private int idx;
      
	public String getCardNo() {
		return cardNo;
	}

	public int getCardType() {
		return cardType;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public String getId() {
		return id;
	}

	public int getIdx() {
		return idx;
	}

	public String getKhAddress() {
		return khAddress;
	}

	public String getKhBank() {
		return khBank;
	}

	public String getMobile() {
		return mobile;
	}

	public int getStatus() {
		return status;
	}

	public String getUsrId() {
		return usrId;
	}

	public void setCardNo(String cardNo) {
		this.cardNo = cardNo;
	}

	public void setCardType(int cardType) {
		this.cardType = cardType;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setIdx(int idx) {
		this.idx = idx;
	}

	public void setKhAddress(String khAddress) {
		this.khAddress = khAddress;
	}

	public void setKhBank(String khBank) {
		this.khBank = khBank;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setUsrId(String usrId) {
		this.usrId = usrId;
	}

	public Card_Mag() {
    	
    }
    
    /**
     * Arguments are positional: id, usrId, cardType, cardNo, khAddress, khBank, mobile,
     * createTime, status, idx. Swapping two String arguments still compiles but stores the values
     * in the wrong fields.
     */
    public Card_Mag(String id, String usrId, int cardType, String cardNo, String khAddress,
    		String khBank, String mobile,Date createTime,int status,int idx) {
    	this.id=id;
    	this.usrId=usrId;
    	this.cardType=cardType;
    	this.cardNo=cardNo;
    	this.khAddress=khAddress;
    	this.khBank=khBank;
    	this.mobile=mobile;
    	this.createTime=createTime;
    	this.status=status;
    	this.idx=idx;
    }
}
