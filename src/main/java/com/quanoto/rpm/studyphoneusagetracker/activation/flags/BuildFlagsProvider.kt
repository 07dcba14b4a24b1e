/*
 * Holds the two build flags that unlock the test-only activation ids in ActivationValidator; both
 * default to false.
 */
package com.quanoto.rpm.studyphoneusagetracker.activation.flags

data class BuildFlagsProvider(val isDebugEnabled: Boolean = false, val isAutoQaEnabled: Boolean = "autoQa".equals("live", true))
