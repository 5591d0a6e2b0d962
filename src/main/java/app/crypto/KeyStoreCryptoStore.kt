/*
 * Encrypts and decrypts strings with AES-CBC keys held in the Android Keystore and exchanges
 * Base64 text with callers. One lock guards encrypt, decrypt and deleteKey, because one Cipher
 * instance is shared and set up again on each call. Each encrypt makes a new key under its alias,
 * so text encrypted earlier under that alias is then read with the new key. decrypt always looks
 * up the api_token alias, whatever alias was used to encrypt.
 */
package app.crypto

import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import android.util.Base64
import app.crypto.CryptoStore.EncryptedData
import app.logging.Logger
import java.security.KeyStore
import java.security.KeyStoreException
import java.security.SecureRandom
import java.util.concurrent.locks.ReentrantLock
import javax.crypto.BadPaddingException
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey
import javax.crypto.spec.IvParameterSpec
import kotlin.concurrent.withLock

private const val API_TOKEN_KEY = "api_token"

internal class KeyStoreCryptoStore : CryptoStore {

    /**
     * It must be reentrant: encrypt holds it while generateKey calls deleteKey, which takes it
     * again.
     */
    private val lock = ReentrantLock()

    private val cipherLazy = lazy { Cipher.getInstance("AES/CBC/PKCS7Padding") }
    private val keyStoreLazy = lazy {
        KeyStore.getInstance("AndroidKeyStore").apply {
            // A Keystore instance must be loaded before use; the Android keystore takes null here.
            load(null)
        }
    }
    private val keyGeneratorLazy = lazy {
        KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore")
    }
    /**
     * No thread-safety mode is needed, because only encrypt reads it, and it does so under the
     * lock.
     */
    private val secureRandomLazy = lazy(LazyThreadSafetyMode.NONE) { SecureRandom() }

    override fun encrypt(keyAlias: String, data: String): EncryptedData = lock.withLock {
        // An IV of 16 bytes matches the AES block size that CBC needs.
        val iv = ByteArray(16)
        secureRandomLazy.value.nextBytes(iv)
        cipherLazy.value.init(Cipher.ENCRYPT_MODE, generateKey(keyAlias), IvParameterSpec(iv))

        val encrypted = cipherLazy.value.doFinal(data.toByteArray())

        EncryptedData(
            data = Base64.encodeToString(encrypted, Base64.NO_WRAP),
            iv = Base64.encodeToString(iv, Base64.NO_WRAP)
        )
    }

    fun generateKey(keyAlias: String): SecretKey {
        // Removing the old entry first means each call returns a new key for the alias.
        deleteKey(keyAlias)
        val generator = keyGeneratorLazy.value

        // Randomized encryption is turned off because encrypt passes its own IV instead of letting
        // the Keystore make one.
        val parameters = KeyGenParameterSpec.Builder(
            keyAlias,
            KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT
        )
            .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
            .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7)
            .setRandomizedEncryptionRequired(false)
            .build()

        generator.init(parameters)
        return generator.generateKey()
    }

    override fun decrypt(encryptedData: String, iv: String): String? = lock.withLock {
        // Gives null when no key is stored under api_token yet, for example before the first
        // encrypt.
        val key = (keyStoreLazy.value.getEntry(API_TOKEN_KEY, null) as? KeyStore.SecretKeyEntry)?.secretKey
            ?: return null

        cipherLazy.value.init(
            Cipher.DECRYPT_MODE,
            key,
            IvParameterSpec(Base64.decode(iv, Base64.NO_WRAP))
        )

        // Only these two exceptions turn into null; any other failure from doFinal propagates.
        try {
            String(cipherLazy.value.doFinal(Base64.decode(encryptedData, Base64.NO_WRAP)))
        } catch (e: KeyStoreException) {
            Logger.broadcaster.error(e)
            null
        } catch (e: BadPaddingException) {
            Logger.broadcaster.error(e)
            null
        }
    }

    /**
     * Deleting an alias that is not there does nothing.
     */
    override fun deleteKey(keyAlias: String) = lock.withLock {
        if (keyStoreLazy.value.containsAlias(keyAlias)) {
            keyStoreLazy.value.deleteEntry(keyAlias)
        }
    }
}
