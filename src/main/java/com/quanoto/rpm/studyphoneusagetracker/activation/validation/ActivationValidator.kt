/*
 * Sorts an entered activation id into an ActivationResult. Null or blank ids are always invalid.
 * Four fixed ids act as shortcuts only when the debug or autoQa flag is set. Every other id goes
 * to network activation.
 */
package com.quanoto.rpm.studyphoneusagetracker.activation.validation

import com.quanoto.rpm.studyphoneusagetracker.activation.flags.BuildFlagsProvider

class ActivationValidator(private val buildFlagsProvider: BuildFlagsProvider) {

    /**
     * These are matched as exact strings, so " 2" or "02" does not count as a shortcut.
     */
    companion object {
        const val alzDefaultSchedule = "2"
        const val schizDefaultSchedule = "1"
        const val noUnusedIdsStudy = "2222"
        const val invalidStudy = "3333"
    }

    fun validateId(id: String?): ActivationResult {

        // Branches are tried in order and the blank check comes first. For example, with
        // isDebugEnabled true, "1" gives USE_SCHIZ_DEFAULTS. With both flags false, "1" gives
        // NETWORK_ACTIVATION.
        return when {
            id.isNullOrBlank() -> ActivationResult.ERROR_INVALID_ID
            //Non production builds can use ids to test certain error cases :)
            (buildFlagsProvider.isDebugEnabled || buildFlagsProvider.isAutoQaEnabled) && invalidStudy == id -> ActivationResult.ERROR_INVALID_ID
            (buildFlagsProvider.isDebugEnabled || buildFlagsProvider.isAutoQaEnabled) && noUnusedIdsStudy == id -> ActivationResult.ERROR_NO_UNUSED_ID
            (buildFlagsProvider.isAutoQaEnabled || buildFlagsProvider.isDebugEnabled) && schizDefaultSchedule == id -> ActivationResult.USE_SCHIZ_DEFAULTS
            (buildFlagsProvider.isAutoQaEnabled || buildFlagsProvider.isDebugEnabled) && alzDefaultSchedule == id -> ActivationResult.USE_ALZ_DEFAULTS
            else -> ActivationResult.NETWORK_ACTIVATION
        }

    }

    /**
     * This is true only for the two default-schedule results, so it follows the same flag rules as
     * validateId.
     */
    fun usesDefaults(id: String?): Boolean {
        return when (validateId(id)) {
                        ActivationResult.USE_SCHIZ_DEFAULTS, ActivationResult.USE_ALZ_DEFAULTS-> {
                true
            }
            else -> {
                false
            }
        }
    }
}
