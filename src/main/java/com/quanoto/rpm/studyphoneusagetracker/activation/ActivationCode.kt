package com.quanoto.rpm.studyphoneusagetracker.activation

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Payload representing a user's activation code.
 */
data class ActivationCode(
		val sid: String,
		@SerializedName("activation_token") val activationToken: String
) : Serializable
