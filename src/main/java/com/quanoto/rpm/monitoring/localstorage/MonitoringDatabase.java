/*
 * Abstract Room database base type that declares no data access methods.
 */
package com.quanoto.rpm.monitoring.localstorage;

import androidx.room.RoomDatabase;

abstract class MonitoringDatabase extends RoomDatabase {
}
