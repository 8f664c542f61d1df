package com.easemob.easeui.domain;

/**
 * Result of question/findListByUsrid; nothing reads it.
 */
public class QuestionListResult {
}
