/*
 * Shared constants: token-error marker, HTTP timeout, toast delays, double-click interval.
 */
package com.obvadex.library.common.config

//token 失效
const val token_error = "TOKEN_ERROR"
//请求超时响应时间
const val http_time_out = 30L
const val toast_long_delay = 3500
const val toast_short_delay = 2000
// 连续点击的有效时间间隔
const val double_click_time = 500
