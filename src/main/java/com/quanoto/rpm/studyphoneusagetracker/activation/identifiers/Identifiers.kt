/*
 * Holds the participant, screening and optional site ids that IdentifiersRepository stores as
 * JSON.
 */
package com.quanoto.rpm.studyphoneusagetracker.activation.identifiers

data class Identifiers(val participantId: String, val screeningId: String, val siteId: String?)
