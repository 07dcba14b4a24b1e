package com.quanoto.rpm.monitoring.location

import android.location.Location
import io.reactivex.subjects.PublishSubject

/**
 * The class that will publish updates about location changes to interested parties.
 */
internal object LocationPublisher {
	/**
	 * No replay: subscribers receive only locations published after they subscribe.
	 */
	val locationSubject: PublishSubject<Location> = PublishSubject.create()
}
