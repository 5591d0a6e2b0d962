/*
 * Adds an HMAC-SHA256 signature and a client timestamp to requests whose Retrofit method carries
 * Authorized. The key is built by chaining HMACs over the timestamp, method, path, optional
 * recognition timestamp and authorization header, then applied to a SHA-256 hash of at most the
 * first 16 KiB of the body.
 */
package app.network

import android.util.Base64
import app.annotations.Authorized
import retrofit2.Invocation
import java.security.MessageDigest
import java.util.Calendar
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec
import kotlin.text.Charsets
import app.logging.Logger
import okhttp3.Interceptor
import okhttp3.Response

class SignatureInterceptor(
    private val publicKey: String,
    private val secretKey: String,
) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val realChain = chain

        val originalRequest = realChain.request()
        val invocation = originalRequest.tag(Invocation::class.java)
        val method = invocation?.method()
        // Only methods annotated Authorized are signed. Requests without the tag, or with other
        // methods, pass through unchanged.
        if (method?.getAnnotation(Authorized::class.java) != null) {
            var newRequest = originalRequest
            try {
                // Milliseconds since the epoch as decimal text; the same string is signed and sent
                // as x-usr-ts.
                val userTs = Calendar.getInstance().timeInMillis.toString()
                val rTs = originalRequest.header("x-recognition-ts")
                val auth = originalRequest.header("authorization")
                val request = originalRequest.body
                var data: ByteArray? = null
                if (request != null) {
                    val bodySize = request.contentLength()
                    val buffer = okio.Buffer()
                    request.writeTo(buffer)
                    // Only the first 16 KiB of the body are signed
                    val readSize = if (bodySize < 0) buffer.size else bodySize
                    data = buffer.readByteArray(if (readSize >= 16 * 1024) 16 * 1024 else readSize);
                }
                val signature = generateXSignature(
                    userTs,
                    originalRequest.method,
                    originalRequest.url.encodedPath,
                    rTs,
                    auth,
                    data
                )
                val encodedSign = Base64.encodeToString(signature, Base64.NO_WRAP)


                val requestBuilder = originalRequest.newBuilder()
                requestBuilder.addHeader("x-usr-ts", userTs)
                requestBuilder.addHeader("x-signature", "$publicKey:$encodedSign")
                newRequest = requestBuilder.build()
            } catch (ex: Exception) {
                Logger.broadcaster.error("generateXSignature", ex)
            }
            return realChain.proceed(newRequest)
        } else {
            return realChain.proceed(originalRequest)
        }

    }

    /**
     * Returns HMAC-SHA256 of the UTF-8 string keyed by bgKey: 32 bytes that become the next key in
     * the chain.
     */
    private fun hmacSha256(url: String, bgKey: ByteArray): ByteArray {

        val algorithm = "HmacSHA256"
        val usrKey = url.toByteArray(Charsets.UTF_8)

        val sha256 = Mac.getInstance(algorithm)
        sha256.init(SecretKeySpec(bgKey, algorithm))

        return sha256.doFinal(usrKey)
    }


    // Each part is signed with the HMAC of the previous parts as key
    fun generateXSignature(
        userTs: String,
        method: String,
        urlPath: String,
        rTs: String?,
        auth: String?,
        body: ByteArray?
    ): ByteArray {

        // K0 is the secret's UTF-8 bytes; each later step replaces the key with HMAC(key, part),
        // so every part changes all the keys after it.
        var usrKey = secretKey.toByteArray(Charsets.UTF_8)

        usrKey = hmacSha256(userTs, usrKey)
        usrKey = hmacSha256(method, usrKey)
        usrKey = hmacSha256(urlPath, usrKey)

        // Null and empty values are both skipped, so they yield the same signature.
        if (rTs != null && rTs.isNotEmpty()) {
            usrKey = hmacSha256(rTs, usrKey)
        }

        if (auth != null && auth.isNotEmpty() ) {
            usrKey = hmacSha256(auth, usrKey)
        }
        // With a body, the result is HMAC(key, SHA-256(body)); without one, the last chained key
        // itself is returned.
        if (body != null) {
            val digest = MessageDigest.getInstance("SHA-256");
            val hash = digest.digest(body);
            val algorithm = "HmacSHA256"
            val sha256_HMAC = Mac.getInstance(algorithm)
            sha256_HMAC.init(
                SecretKeySpec(
                    usrKey,
                    algorithm
                )
            )
            return sha256_HMAC.doFinal(hash);
        }

        return usrKey
    }
}
