package com.easemob.easeui.domain;

/**
 * Result of saving a car; callers read nothing from it.
 */
public class CarRenZheng {
}
