package com.quanoto.rpm.studyphoneusagetracker.util

import android.util.Log.DEBUG
import android.util.Log.ERROR
import android.util.Log.INFO
import android.util.Log.VERBOSE
import android.util.Log.WARN

fun com.google.firebase.crashlytics.b.log(
    priority: Int,
    tag: String?,
    message: String
) {
    // Adds the logcat-style letter for the priority; an unknown priority gets only the tag.
    when (priority) {
        VERBOSE -> a("V/$tag: $message")
        DEBUG -> a("D/$tag: $message")
        INFO -> a("I/$tag: $message")
        WARN -> a("W/$tag: $message")
        ERROR -> a("E/$tag: $message")
        else -> a("$tag: $message")
    }
}
