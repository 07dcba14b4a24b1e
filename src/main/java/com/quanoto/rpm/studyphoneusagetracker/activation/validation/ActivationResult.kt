/*
 * Lists what ActivationValidator.validateId can decide: two error cases, two local default
 * schedules, or activation over the network.
 */
package com.quanoto.rpm.studyphoneusagetracker.activation.validation

enum class ActivationResult {
    ERROR_INVALID_ID,
    ERROR_NO_UNUSED_ID,
    USE_SCHIZ_DEFAULTS,
    USE_ALZ_DEFAULTS,
    NETWORK_ACTIVATION
}
