package com.easemob.easeui.domain;

/**
 * Result of jpush/sendAllMessage; nothing reads it.
 */
public class JpushAllResult {
}
