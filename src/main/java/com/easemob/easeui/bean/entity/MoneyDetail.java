/*
 * Records one entry in a user's balance history: its type and in/out flag codes, amounts in three
 * currencies, a memo, a status, and the pay, create and update times. Each currency amount is a
 * separate BigDecimal, so one entry can carry values in more than one currency and each value
 * stays exact. Every setter stores its value as given, without trimming or range checks.
 */
package com.easemob.easeui.bean.entity;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

/**
 * 用户余额明细实体
 */
public class MoneyDetail implements Serializable {
	private static final long serialVersionUID = 1L;
	
	/**
	 * The id is stored untrimmed and may be null until set.
	 */
	private String id;
    /**
     * 明细类型
     */
    private int payType;
    /**
     * 支退标志
     */
    private int payFlag;
    /**
     * 美元金额
     */
    private BigDecimal usdMoney;
    /**
     * 人民币金额
     */
    private BigDecimal rmbMoney;
    /**
     * 代金劵金额
     */
    private BigDecimal repMoney;
    /**
     * 备注
     */
    private String memo;

	/**
	 * Primitive int, so the status reads 0 until set, like payType and payFlag.
	 */
	private int status;
	
	/**
	 * payDate, createTime and updateTime are separate stamps; setting one never changes the
	 * others.
	 */
	private Date payDate;
	
	private Date createTime;
	
	private Date updateTime;
	
	/**
	 * Owner of the entry; it is stored without trimming.
	 */
	private String usrId;

	/**
	 * The title the wallet detail list shows for this record.
	 */
	private String moneyText;

	public Date getCreateTime() {
		return createTime;
	}

	public String getId() {
		return id;
	}

	public String getMemo() {
		return memo;
	}

	public String getMoneyText() {
		return moneyText;
	}

	public Date getPayDate() {
		return payDate;
	}

	public int getPayFlag() {
		return payFlag;
	}

	public int getPayType() {
		return payType;
	}

	public BigDecimal getRepMoney() {
		return repMoney;
	}

	public BigDecimal getRmbMoney() {
		return rmbMoney;
	}

	public int getStatus() {
		return status;
	}

	public Date getUpdateTime() {
		return updateTime;
	}

	public BigDecimal getUsdMoney() {
		return usdMoney;
	}

	public String getUsrId() {
		return usrId;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

	public void setPayDate(Date payDate) {
		this.payDate = payDate;
	}

	public void setPayFlag(int payFlag) {
		this.payFlag = payFlag;
	}

	public void setPayType(int payType) {
		this.payType = payType;
	}

	public void setRepMoney(BigDecimal repMoney) {
		this.repMoney = repMoney;
	}

	public void setRmbMoney(BigDecimal rmbMoney) {
		this.rmbMoney = rmbMoney;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setUpdateTime(Date updateTime) {
		this.updateTime = updateTime;
	}

	public void setUsdMoney(BigDecimal usdMoney) {
		this.usdMoney = usdMoney;
	}

	public void setUsrId(String usrId) {
		this.usrId = usrId;
	}
}
