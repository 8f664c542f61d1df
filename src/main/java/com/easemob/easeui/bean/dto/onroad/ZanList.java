/*
 * Wraps a single Zan in its zan field; DetailData holds a list of these wrappers.
 */
package com.easemob.easeui.bean.dto.onroad;

public class ZanList {
    
    private Zan zan;

	public Zan getZan() {
		return zan;
	}

	public void setZan(Zan zan) {
		this.zan = zan;
	}
    
    
}
