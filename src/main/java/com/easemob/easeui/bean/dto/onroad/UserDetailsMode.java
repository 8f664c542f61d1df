/*
 * Gathers a user profile view: the GenernalUser, a TravelDetails record, car and photo lists,
 * counts for fans, praise and driving age, and an attention flag. Each field is set one by one
 * through its setter and returned as stored, with no derived values.
 */
package com.easemob.easeui.bean.dto.onroad;

import com.easemob.easeui.bean.entity.PostPicture;
import com.easemob.easeui.bean.entity.TravelDetails;
import com.easemob.easeui.bean.entity.UsrCar;
import com.easemob.easeui.domain.GenernalUser;

import java.util.List;

public class UserDetailsMode {
    private GenernalUser user;
    private TravelDetails travel;
	/**
	 * setCarList and setPhotoList keep the caller's list references rather than copies, and both
	 * lists are null until set.
	 */
	private List<UsrCar> carList;
	private List<PostPicture> photoList;
	/**
	 * These counts are plain ints, so each reads 0 when never set, the same as a real zero.
	 */
	private int fansTotal;
    private int praiseTotal;
    private int drivingAge;
    /**
     * attention is read through isAttention, unlike the get-prefixed boolean getters in DetailData
     * and HotData.
     */
    private boolean attention;
	public List<UsrCar> getCarList() {
		return carList;
	}
	public int getDrivingAge() {
		return drivingAge;
	}
	public int getFansTotal() {
		return fansTotal;
	}
	public List<PostPicture> getPhotoList() {
		return photoList;
	}
	public int getPraiseTotal() {
		return praiseTotal;
	}
	public TravelDetails getTravel() {
		return travel;
	}
	public GenernalUser getUser() {
		return user;
	}
	public boolean isAttention() {
		return attention;
	}
	public void setAttention(boolean attention) {
		this.attention = attention;
	}
	public void setCarList(List<UsrCar> carList) {
		this.carList = carList;
	}
	public void setDrivingAge(int drivingAge) {
		this.drivingAge = drivingAge;
	}
	public void setFansTotal(int fansTotal) {
		this.fansTotal = fansTotal;
	}
	public void setPhotoList(List<PostPicture> photoList) {
		this.photoList = photoList;
	}
	public void setPraiseTotal(int praiseTotal) {
		this.praiseTotal = praiseTotal;
	}
	public void setTravel(TravelDetails travel) {
		this.travel = travel;
	}
	public void setUser(GenernalUser user) {
		this.user = user;
	}

	
}
