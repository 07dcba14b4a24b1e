/*
 * Models one storage container from the token response, which Gson fills by field and lowercase
 * enum names.
 */
package com.quanoto.rpm.studyphoneusagetracker.upload.token.api

import com.google.gson.annotations.SerializedName
import java.util.Date

data class Container(
    val alreadyExists: Boolean,
    val type: ContainerType,
    private val container: String,
    private val sasToken: String,
    private val sasExpiry: Date
) {
    /**
     * The host comes from the caller, and the fixed sec-mt pair is always appended after the
     * token.
     */
    fun urlWithHost(host: String) = "${scheme}://${host}/${container}?${sasToken}&${secMtParam}"

    enum class ContainerType(val value: String) {
        @SerializedName("data")
        DATA("data"),

        @SerializedName("logs")
        LOGS("logs")
    }

    companion object {
        const val scheme = "https"
        const val secMtParam = "sec-mt=sec-mt"
    }
}
