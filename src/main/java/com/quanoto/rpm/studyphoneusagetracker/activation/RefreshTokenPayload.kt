/*
 * Carries the refresh string as the body of the token refresh call.
 */
package com.quanoto.rpm.studyphoneusagetracker.activation

data class RefreshTokenPayload(private val refresh: String)
