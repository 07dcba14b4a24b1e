/*
 * STARTED is the only value, marking that a general database snapshot began.
 */
package com.quanoto.rpm.studyphoneusagetracker.upload2

enum class SnapshotEvent {
  STARTED
}
