/*
 * Immutable record of whether a named provider was enabled, with timestamp.
 */
package com.quanoto.rpm.studyphoneusagetracker.monitoring.model

data class ProviderStatus(val timestamp: Long, val provider: String, val enabled: Boolean)
