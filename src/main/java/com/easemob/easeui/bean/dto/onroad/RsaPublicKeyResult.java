/*
 * Holds an RSA public key reply as three strings, pubmodules, pubexponent and pubkey, together
 * with a success flag; no parsing or key building happens here.
 */
package com.easemob.easeui.bean.dto.onroad;

public class RsaPublicKeyResult {
	private boolean success;
	private String pubmodules;
	private String pubexponent;
	/**
	 * All three key strings are null until set, and nothing checks that they agree with each
	 * other.
	 */
	private String pubkey;
	
	public String getPubexponent() {
		return pubexponent;
	}
	public String getPubkey() {
		return pubkey;
	}
	public String getPubmodules() {
		return pubmodules;
	}
	public boolean isSuccess() {
		return success;
	}
	public void setPubexponent(String pubexponent) {
		this.pubexponent = pubexponent;
	}
	public void setPubkey(String pubkey) {
		this.pubkey = pubkey;
	}
	public void setPubmodules(String pubmodules) {
		this.pubmodules = pubmodules;
	}
	public void setSuccess(boolean success) {
		this.success = success;
	}
	
	
	
}
