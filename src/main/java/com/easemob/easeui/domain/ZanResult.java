package com.easemob.easeui.domain;

/**
 * Result of praiseBbs/save and praiseBbs/delete; nothing reads it.
 */
public class ZanResult {
}
