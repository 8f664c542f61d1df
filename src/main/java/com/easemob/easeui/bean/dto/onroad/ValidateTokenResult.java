package com.easemob.easeui.bean.dto.onroad;

/**
 * Result of valiToken; nothing reads it.
 */
public class ValidateTokenResult {
}
