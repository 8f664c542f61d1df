/*
 * Holds one page of cloud photo records along with a success flag, a total and a last-page flag.
 */
package com.easemob.easeui.bean.dto.onroad;

import com.easemob.easeui.domain.CloudPhotosInfo;

import java.util.List;

/**
 * 我的云相册结果
 *
 */
public class MyCloudPhotosResult {

	private boolean success;
	private List<CloudPhotosInfo> rows;
	/**
	 * total is an Integer rather than an int, so it is null when never set, and unboxing it into
	 * an int would then throw.
	 */
	private Integer total;
	/**
	 * This flag is read through isLastPage and written through setIsLastPage; neither name matches
	 * the field name isIsLastPage.
	 */
	private boolean isIsLastPage;
	public boolean isSuccess() {
		return success;
	}
	public List<CloudPhotosInfo> getRows() {
		return rows;
	}
	public Integer getTotal() {
		return total;
	}
	public boolean isLastPage() {
		return isIsLastPage;
	}
	public void setSuccess(boolean success) {
		this.success = success;
	}
	public void setRows(List<CloudPhotosInfo> rows) {
		this.rows = rows;
	}
	public void setTotal(Integer total) {
		this.total = total;
	}
	public void setIsLastPage(boolean isIsLastPage) {
		this.isIsLastPage = isIsLastPage;
	}
	
}
