/*
 * Names three phases: before activation, activated, and after activation.
 */
package com.quanoto.rpm.studyphoneusagetracker.activation

enum class ActivationPhase {
    PRE_ACTIVATION, ACTIVATED, POST_ACTIVATION
}
