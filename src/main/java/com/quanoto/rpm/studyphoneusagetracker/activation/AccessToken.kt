/*
 * Holds an access string and a private refresh string, which is exposed only wrapped in a refresh
 * payload.
 */
package com.quanoto.rpm.studyphoneusagetracker.activation

data class AccessToken (
		val access: String,
		private val refresh: String
) {

	/**
	 * Builds a new payload on each read.
	 */
	val accessTokenRefreshPayload: RefreshTokenPayload
		get() = RefreshTokenPayload(refresh)
}
