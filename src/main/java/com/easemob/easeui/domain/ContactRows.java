package com.easemob.easeui.domain;

/**
 * Result of user/findListByMobile; nothing reads it.
 */
public class ContactRows {
}
