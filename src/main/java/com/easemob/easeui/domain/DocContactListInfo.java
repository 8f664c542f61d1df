package com.easemob.easeui.domain;

/**
 * Result of doctor/ajaxAskDoctorList; nothing reads it.
 */
public class DocContactListInfo {
}
