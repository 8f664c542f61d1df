package com.easemob.easeui.domain;

/**
 * Result of userMoney/get; nothing reads it.
 */
public class Money {
}
