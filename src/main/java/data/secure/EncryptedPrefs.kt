/*
 * Reads and writes encrypted strings in SharedPreferences, keeping each ciphertext under its key
 * and the IV under the key with "_iv" appended. getApiToken returns null when either entry is
 * absent.
 */
package data.secure

import android.content.SharedPreferences
import app.crypto.CryptoStore

internal fun SharedPreferences.getApiToken(cryptography: CryptoStore): String? {
    val encryptedToken = getString("api_token", null) ?: return null
    val iv = getString("api_token_iv", null) ?: return null

    return cryptography.decrypt(encryptedToken, iv)
}

internal fun SharedPreferences.Editor.putEncryptedString(
    cryptography: CryptoStore, key: String, value: String
) {
    cryptography.encrypt(key, value).also {
        putString(key, it.data)
        putString("${key}_iv", it.iv)
    }
}
