/*
 * Four outcomes that combine refresh or load-more with success or failure.
 */
package cn.weltanor.linlitravel.base;

/**
 * 页面数据请求的结果状态
 */
public enum RequestResultType {
    TYPE_REFRESH_SUCCESS, TYPE_REFRESH_FAIL, TYPE_LOAD_MORE_SUCCESS, TYPE_LOAD_MORE_FAIL
}
