package com.easemob.easeui.domain;

/**
 * Result of card/findList; nothing reads it.
 */
public class CashNumListResult {
}
