package com.easemob.easeui.domain;

/**
 * Result of publishing a video post; callers read nothing from it.
 */
public class PostUpVideoResult {
}
