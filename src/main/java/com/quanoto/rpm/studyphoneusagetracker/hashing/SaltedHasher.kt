/*
 * Masks a string with a salted SHA-512 hex digest when the masking preference is on, and otherwise
 * returns it unchanged. The salt joins the activation code's sid and the hashed user id. One
 * shared digest does all hashing under a lock.
 */
package com.quanoto.rpm.studyphoneusagetracker.hashing

import com.quanoto.rpm.studyphoneusagetracker.preferences.PreferenceStore
import com.quanoto.rpm.studyphoneusagetracker.util.HashedUserId
import java.math.BigInteger
import java.security.MessageDigest

class SaltedHasher(
  private val preferences: PreferenceStore,
  private val hashedUserIdProvider: HashedUserId
) {
  /**
   * Built once on first masked use, so later changes to the activation code or user id do not
   * reach it.
   */
  private val salt: String by lazy {
    preferences.getActivationCode().sid + hashedUserIdProvider.hashedId
  }

  fun hashIfEnabled(message: String): String {
    return when {
      // Empty input stays empty even when masking is on, so it is never salted or hashed.
      message.isEmpty() -> ""
      preferences.isObfuscationEnabled() -> Digester.hash(message + salt)
      else -> message
    }
  }

  companion object Digester {
    private val digest = createDigest("SHA-512")

    // One digest serves every thread that records masked values.
    @Synchronized
    fun hash(message: String): String {
      val bytes = message.toByteArray(Charsets.UTF_8)
      val digest = digest.digest(bytes)

      // Signum 1 reads the bytes as unsigned, so the number is never negative. Leading zero
      // nibbles are dropped, so the hex can be shorter than 128 characters.
      val number = BigInteger(1, digest)
      return number.toString(16)
    }

    private fun createDigest(algorithm: String): MessageDigest {
      return try {
        MessageDigest.getInstance(algorithm)
      } catch (e: NumberFormatException) {
        throw RuntimeException("No implementation found for $algorithm $e")
      }
    }
  }
}
