package com.quanoto.rpm.studyphoneusagetracker.receiver

import android.app.KeyguardManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.quanoto.rpm.studyphoneusagetracker.monitoring.model.ScreenUsageRecord
import io.reactivex.subjects.PublishSubject

/**
 * Turns screen on/off and unlock broadcasts into screen usage records until disposed.
 */
class ScreenStateReceiver(private val output: PublishSubject<ScreenUsageRecord>) : BroadcastReceiver() {

    @Volatile
    private var disposed = false

    override fun onReceive(context: Context, intent: Intent) {
        if (disposed) return
        val keyguard = context.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager
        val now = System.currentTimeMillis()
        when (intent.action) {
            Intent.ACTION_USER_PRESENT -> output.onNext(ScreenUsageRecord(now, false, true))
            Intent.ACTION_SCREEN_ON -> output.onNext(ScreenUsageRecord(now, keyguard.isKeyguardLocked, true))
            Intent.ACTION_SCREEN_OFF -> output.onNext(ScreenUsageRecord(now, keyguard.isKeyguardLocked, false))
        }
    }

    fun dispose() {
        disposed = true
    }
}
