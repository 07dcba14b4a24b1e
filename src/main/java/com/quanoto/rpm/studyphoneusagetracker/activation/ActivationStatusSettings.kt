/*
 * Holds the study part of a status reply. Every field is nullable with a null default, so a
 * missing JSON key leaves that field null.
 */
package com.quanoto.rpm.studyphoneusagetracker.activation

import com.google.gson.annotations.SerializedName
import com.quanoto.rpm.studyphoneusagetracker.trial.Setting

data class ActivationStatusSettings(
		@SerializedName("client_feature_flags") val settingsList: List<Setting>? = null,
		@SerializedName("study_code") val studyCode: String? = null,
		@SerializedName("public_cert_data") val publicCertData: String? = null
)
