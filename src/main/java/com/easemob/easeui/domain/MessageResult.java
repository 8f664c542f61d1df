package com.easemob.easeui.domain;

/**
 * Result of jpush/sendMessage; nothing reads it.
 */
public class MessageResult {
}
