package com.easemob.easeui.bean.dto.onroad;

/**
 * Result of uploading the phone contacts; callers read nothing from it.
 */
public class UploadContactResult {
}
