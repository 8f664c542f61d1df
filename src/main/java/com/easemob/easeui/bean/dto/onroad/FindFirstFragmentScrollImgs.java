/*
 * Holds a list of scroll image records plus a success flag; it can be built empty and then filled
 * through setters, or filled at once by the two-argument constructor.
 */
package com.easemob.easeui.bean.dto.onroad;

import com.easemob.easeui.domain.FirstFragmentScrollImgs;

import java.util.List;

public class  FindFirstFragmentScrollImgs {
private boolean success;//是否成功
private List<FirstFragmentScrollImgs> rows;//集合信息
	/**
	 * Keeps the given list reference as passed, so later changes to that list show through
	 * getRows.
	 */
	public FindFirstFragmentScrollImgs(boolean success,List<FirstFragmentScrollImgs> rows) {
		this.success=success;
		this.rows=rows;
	}
	
	public FindFirstFragmentScrollImgs() {
	}

	public List<FirstFragmentScrollImgs> getRows() {
		return rows;
	}
	public boolean isSuccess() {
		return success;
	}
	public void setRows(List<FirstFragmentScrollImgs> rows) {
		this.rows = rows;
	}
	public void setSuccess(boolean success) {
		this.success = success;
	}
	
	

}
