/*
 * Keeps the activation identifiers as one Gson JSON string in a single preference slot.
 * saveIdentifiers builds an Identifiers value and overwrites the stored string. getIdentifiers
 * reads that string and parses it back. Nothing is cached, so each read parses the stored text
 * again.
 */
package com.quanoto.rpm.studyphoneusagetracker.activation.identifiers

import android.content.SharedPreferences
import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.quanoto.rpm.studyphoneusagetracker.context.preferences.PlainPreference

class IdentifiersRepository(private val preferenceStore: IdentifiersRepository.IdentifiersPreferenceStore, private val gson: Gson) {

    fun getIdentifiers(): Identifiers? {

        // A missing entry returns null without calling Gson.
        val json = preferenceStore.getValue() ?: return null
        // Stored text that Gson cannot parse also yields null, so callers cannot tell corrupt data
        // from no data.
        return try {
            gson.fromJson<Identifiers>(json, Identifiers::class.java)
        } catch (e: JsonParseException) {
            null
        }

    }

    fun saveIdentifiers(participantId: String, screeningId: String, siteId: String?) {

        val identifiers = Identifiers(participantId, screeningId, siteId)

        // Each save replaces the whole stored object; passing a null siteId does not keep an
        // earlier site.
        preferenceStore.setValue(gson.toJson(identifiers))
    }

    /**
     * Binds PlainPreference to the name "identifiers", which every read and write here goes
     * through.
     */
    class IdentifiersPreferenceStore(sharedPreferences: SharedPreferences) : PlainPreference(sharedPreferences, "identifiers") {
        companion object
    }
}
