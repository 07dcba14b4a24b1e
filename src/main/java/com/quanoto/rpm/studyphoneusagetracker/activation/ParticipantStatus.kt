/*
 * Lists the two participant states, activated or withdrawn.
 */
package com.quanoto.rpm.studyphoneusagetracker.activation

enum class ParticipantStatus {
    ACTIVATED, WITHDRAWN
}
