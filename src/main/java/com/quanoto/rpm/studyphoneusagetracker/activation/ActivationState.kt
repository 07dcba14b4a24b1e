package com.quanoto.rpm.studyphoneusagetracker.activation

import io.reactivex.b_2

interface ActivationState {
	val phase: ActivationPhase
	val isActivated: Boolean
	/**
	 * Nullable; callers must handle a missing completion before using it.
	 */
	val completion: b_2?
}
