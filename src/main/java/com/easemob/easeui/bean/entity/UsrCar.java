/*
 * Read-only holder of one car, filled from server data; it has getters only and no setters.
 */
package com.easemob.easeui.bean.entity;

import com.fasterxml.jackson.annotation.JsonFormat;

import java.io.Serializable;
import java.util.Date;

/**
 * A car of a user, as shown on the profile page.
 */
public class UsrCar implements Serializable {
	private String carNo;
	private String carSerie;
	private String carType;
	private int status;
	/**
	 * For Jackson, this pattern means validityDate is read and written as year-month-day
	 * hour:minute:second text in GMT+8, whatever the device zone.
	 */
	@JsonFormat(pattern="yyyy-MM-dd HH:mm:ss",timezone="GMT+8")
	private Date validityDate;
	public String getCarNo() {
		return carNo;
	}
	public String getCarSerie() {
		return carSerie;
	}
	public String getCarType() {
		return carType;
	}
	public int getStatus() {
		return status;
	}
	public Date getValidityDate() {
		return validityDate;
	}
}
