package com.easemob.easeui.domain;

/**
 * Result of saving a driving licence; callers read nothing from it.
 */
public class DriverRenzheng {
}
