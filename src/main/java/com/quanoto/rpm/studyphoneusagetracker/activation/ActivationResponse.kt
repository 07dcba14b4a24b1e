/*
 * Holds the activation reply: a detail string and the returned settings, including tokens.
 */
package com.quanoto.rpm.studyphoneusagetracker.activation

data class ActivationResponse(val detail: String, val settings: ActivationSettings)
