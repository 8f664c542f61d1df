package com.easemob.easeui.bean.dto.onroad;

/**
 * Result of tx/save; nothing reads it.
 */
public class WalletCashResult {
}
