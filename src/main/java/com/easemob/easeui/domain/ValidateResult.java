package com.easemob.easeui.domain;

/**
 * Result of uservipvalidate/validate; nothing reads it.
 */
public class ValidateResult {
}
