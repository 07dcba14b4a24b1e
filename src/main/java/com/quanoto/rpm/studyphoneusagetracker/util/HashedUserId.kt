/*
 * Provides a per-user identifier hashed with SaltedHasher. It is computed once per instance and
 * stored in PreferenceStore, so later instances reuse it. The source is the first device account
 * whose name matches the email pattern, or the Android ID when no account matches.
 */
package com.quanoto.rpm.studyphoneusagetracker.util

import android.accounts.AccountManager
import android.annotation.SuppressLint
import android.content.Context
import android.provider.Settings
import android.util.Log
import android.util.Patterns
import com.quanoto.rpm.studyphoneusagetracker.hashing.SaltedHasher
import com.quanoto.rpm.studyphoneusagetracker.preferences.PreferenceStore

class HashedUserId(private val context: Context, private val preferences: PreferenceStore) {

    /**
     * Lazy, so accounts and preferences are read only on first access.
     */
    val hashedId: String by lazy { computeHashedId() }

    @SuppressLint("HardwareIds")
    private val androidId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)

    private fun computeHashedId(): String {
        // get from pref, if exists, return
        if (preferences.hashedIdentifier != null) {
            return preferences.hashedIdentifier
        }
        // use email by default
        val emailPattern = Patterns.EMAIL_ADDRESS
        val accounts = AccountManager.get(context).accounts
        // An account qualifies only if its whole name is an email address, and the first such
        // account in AccountManager's order is used.
        val accountName = accounts.firstOrNull { emailPattern.matcher(it.name).matches() }?.name
        Log.d(TAG, "email used for hashed User ID = ${accountName ?: androidId}")
        // if no default mail, use android ID
        val hashedId = (accountName ?: androidId).run {
            SaltedHasher.hash(this)
        }
        // save to pref
        preferences.hashedIdentifier = hashedId
        return hashedId
    }

    companion object {
        private val TAG = HashedUserId::class.java.simpleName
    }
}
