/*
 * Holds a status, code, message and a payload of type T.
 */
package com.obvadex.library.common.data.entity

class BaseApiEntity<T>(
    val status: Int,
    val code: Int,
    val message: String,
    val data: T
)
