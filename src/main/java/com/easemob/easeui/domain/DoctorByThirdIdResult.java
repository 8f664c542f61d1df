package com.easemob.easeui.domain;

/**
 * Result of doctor/findDoctorByThirdId; nothing reads it.
 */
public class DoctorByThirdIdResult {
}
