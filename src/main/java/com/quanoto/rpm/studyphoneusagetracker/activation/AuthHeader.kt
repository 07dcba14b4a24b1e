/*
 * Prefixes the access string with "Bearer ", so an access of "abc" gives "Bearer abc".
 */
package com.quanoto.rpm.studyphoneusagetracker.activation

fun AccessToken.bearerHeader() = formatBearer(this)
private fun formatBearer(token: AccessToken): String {
	return "Bearer ${token.access}"
}
