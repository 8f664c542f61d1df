package com.easemob.easeui.domain;

/**
 * Result of backing up a cloud photo; callers read nothing from it.
 */
public class UploadResult {
}
