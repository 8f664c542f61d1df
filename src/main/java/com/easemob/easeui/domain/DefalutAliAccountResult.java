package com.easemob.easeui.domain;

/**
 * Result of card/defaultCard; nothing reads it.
 */
public class DefalutAliAccountResult {
}
