package com.quanoto.rpm.studyphoneusagetracker.activation

import com.google.gson.annotations.SerializedName
import com.quanoto.rpm.studyphoneusagetracker.trial.Setting

/**
 * Settings returned in the activation response.
 */
data class ActivationSettings(
        @SerializedName("project_key") val project: String,
        @SerializedName("storage_ops_public_key") val storagePublicKey: String,
        @SerializedName("smi_jwt") val accessToken: AccessToken,
        @SerializedName("storage_ops_jwt") val storageToken: String,
        @SerializedName("feature_flags") val settingsList: List<Setting>,
        @SerializedName("study_code") val studyCode: String
)
