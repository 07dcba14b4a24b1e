/*
 * Wraps a reply body whose single detail field has the caller's chosen type.
 */
package com.quanoto.rpm.studyphoneusagetracker.activation

data class ApiResponse<T>(val detail: T)
