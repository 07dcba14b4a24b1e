/*
 * Holds the registration status reply read through Gson, where JSON names map to differently named
 * properties, such as end_date to deactivationDate and study to settings.
 */
package com.quanoto.rpm.studyphoneusagetracker.activation

import com.google.gson.annotations.SerializedName
import java.util.Date

/**
 * Only siteId is declared nullable.
 */
data class ActivationStatus(
		@SerializedName("end_date") val deactivationDate: Date,
		@SerializedName("study") val settings: ActivationStatusSettings,
		@SerializedName("activation_status") val participantStatus: ParticipantStatus,
		@SerializedName("site_number") val siteId: String?,
		@SerializedName("participant_id") val participantId: String,
		@SerializedName("subject_id") val subjectId: Long
)
