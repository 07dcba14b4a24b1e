/*
 * Adds a log overload to FirebaseCrashlytics that prefixes each message with the letter for its
 * android.util.Log priority and the tag, as in "W/Tag: message"; any other priority gets only the
 * tag.
 */
package com.quanoto.rpm.studyphoneusagetracker.util

import android.util.Log.DEBUG
import android.util.Log.ERROR
import android.util.Log.INFO
import android.util.Log.VERBOSE
import android.util.Log.WARN

fun com.google.firebase.crashlytics.FirebaseCrashlytics.log(
    priority: Int,
    tag: String?,
    message: String
) {
    when (priority) {
        VERBOSE -> log("V/$tag: $message")
        DEBUG -> log("D/$tag: $message")
        INFO -> log("I/$tag: $message")
        WARN -> log("W/$tag: $message")
        ERROR -> log("E/$tag: $message")
        else -> log("$tag: $message")
    }
}
