/*
 * Contract for encrypting strings under a key alias, decrypting them with their IV, and deleting
 * keys.
 */
package app.crypto

internal interface CryptoStore {

    fun encrypt(keyAlias: String, data: String): EncryptedData

    fun decrypt(encryptedData: String, iv: String): String?

    fun deleteKey(keyAlias: String)

    data class EncryptedData(
        val data: String,
        val iv: String
    )
}
