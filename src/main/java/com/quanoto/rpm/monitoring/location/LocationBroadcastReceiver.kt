/*
 * Receives location-update broadcasts and passes each location they carry, in list order, to
 * LocationPublisher's subject.
 */
package com.quanoto.rpm.monitoring.location

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.google.android.gms.location.LocationResult

class LocationBroadcastReceiver : BroadcastReceiver() {

	override fun onReceive(context: Context?, intent: Intent?) {
		intent?.let {
			// Intents with any other action, or without a location result, are ignored.
			if ("com.quanoto.rpm.monitoring.location.PROCESS_UPDATES" == it.action) {
				LocationResult.extractResult(it)?.let { locationResult ->
					locationResult.locations.forEach { location -> LocationPublisher.locationSubject.onNext(location) }
				}
			}
		}
	}

	internal companion object ReceiverCompanion
}
