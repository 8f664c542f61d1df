package com.easemob.easeui.domain;

/**
 * Result of deleting a certificate; callers read nothing from it.
 */
public class DeleteZhengshuResult {
}
