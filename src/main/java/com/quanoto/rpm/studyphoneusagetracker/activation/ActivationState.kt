/*
 * Exposes the current phase, an activation flag and an optional Completable.
 */
package com.quanoto.rpm.studyphoneusagetracker.activation

import io.reactivex.Completable

interface ActivationState {
	val phase: ActivationPhase
	val isActivated: Boolean
	val completion: Completable?
}
