/*
 * Stand-in for the app's backend: sign-in token check, API tokens and request signatures.
 *
 * Sign-in token accepted by POST /account/login {"fbToken": ...} (what the sign-in stand-in hands
 * the app as its ID token):
 *   base64url(header) "." base64url(payload) "." signature  -- a JWT-like string, NOT verified
 *     header:  any JSON, e.g. {"alg":"none","typ":"JWT"}; signature: any text, may be empty
 *     payload: {"user_id": "<uid>", "provider": "<provider>", "exp": <epoch s, optional>}
 *              ("sub" is read when user_id is missing, "firebase"."sign_in_provider" when
 *              provider is), provider "anonymous" = a guest; any other value (e.g. "google.com",
 *              "facebook.com") = a user linked to that provider. A past exp answers 401.
 *   or the shorthand "anon-<uid>" for an anonymous user.
 * The same uid always maps to the same server user (linking keeps the uid, and so its data).
 *
 * API token issued: {"token": "<JWT>", "exp": <epoch seconds>}; the JWT is HS256-signed with a
 * per-server random key, payload {"userId": <int>, "uid", "anon", "jti", "iat", "exp"} (the app
 * reads the int claim "userId"). It is valid until exp, until StubServer.expireTokens(), or until
 * the user is deleted; otherwise the API answers 401.
 */
package rock.identifier.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.Instant;
import java.util.Arrays;
import java.util.Base64;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import rock.identifier.stubserver.StubServer.HttpError;
import rock.identifier.stubserver.StubServer.Json;

final class Tokens {

    /** How far x-usr-ts may be from the server's clock. */
    static final long SIGNATURE_WINDOW_MS = 15 * 60 * 1000L;

    private static final Base64.Encoder B64URL = Base64.getUrlEncoder().withoutPadding();
    private static final String HEADER = B64URL.encodeToString(
            "{\"alg\":\"HS256\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8));

    private final byte[] key = new byte[32];
    private final long ttlSeconds;
    private long serial;
    private long validFrom = 1;

    Tokens(long ttlSeconds) {
        this.ttlSeconds = ttlSeconds;
        new SecureRandom().nextBytes(key);
    }

    /** POST /account/login: checks the sign-in token and issues an API token for its user. */
    synchronized JsonObject login(Users users, String idToken) {
        JsonObject payload = decodePayload(idToken.startsWith("anon-") ? null : idToken);
        String uid;
        boolean anonymous;
        if (payload == null) {
            uid = idToken.substring("anon-".length());
            anonymous = true;
        } else {
            uid = firstNonNull(str(payload, "user_id"), str(payload, "sub"));
            JsonElement firebase = payload.get("firebase");
            String provider = firstNonNull(str(payload, "provider"),
                    firebase != null && firebase.isJsonObject() ? str(firebase.getAsJsonObject(), "sign_in_provider") : null);
            if (provider == null || provider.isEmpty()) throw new HttpError(401, "sign-in token has no provider");
            anonymous = provider.equals("anonymous");
            JsonElement exp = Json.opt(payload, "exp");
            if (exp != null && (!exp.isJsonPrimitive() || exp.getAsDouble() <= now())) {
                throw new HttpError(401, "sign-in token expired");
            }
        }
        if (uid == null || uid.isEmpty()) throw new HttpError(401, "sign-in token has no user id");
        Users.User user = users.signIn(uid, anonymous);

        long iat = now();
        JsonObject claims = new JsonObject();
        claims.addProperty("userId", user.id);
        claims.addProperty("uid", user.uid);
        claims.addProperty("anon", !user.linked);
        claims.addProperty("jti", ++serial);
        claims.addProperty("iat", iat);
        claims.addProperty("exp", iat + ttlSeconds);
        String unsigned = HEADER + "." + B64URL.encodeToString(claims.toString().getBytes(StandardCharsets.UTF_8));
        JsonObject response = new JsonObject();
        response.addProperty("token", unsigned + "." + B64URL.encodeToString(hmac(key, unsigned)));
        response.addProperty("exp", iat + ttlSeconds);
        return response;
    }

    /** The user of a valid "Bearer <API token>" header, else 401. */
    synchronized Users.User authorize(Users users, String authorization) {
        if (authorization == null || !authorization.regionMatches(true, 0, "Bearer ", 0, 7)) {
            throw new HttpError(401, "authorization missing");
        }
        String[] parts = authorization.substring(7).trim().split("\\.", -1);
        if (parts.length != 3) throw new HttpError(401, "token malformed");
        byte[] expected = hmac(key, parts[0] + "." + parts[1]);
        byte[] given;
        try {
            given = Base64.getUrlDecoder().decode(parts[2]);
        } catch (IllegalArgumentException e) {
            throw new HttpError(401, "token malformed");
        }
        if (!MessageDigest.isEqual(expected, given)) throw new HttpError(401, "token signature invalid");
        JsonObject claims = decodePayload(authorization.substring(7).trim());
        if (claims.get("exp").getAsLong() <= now() || claims.get("jti").getAsLong() < validFrom) {
            throw new HttpError(401, "token expired");
        }
        Users.User user = users.find(claims.get("userId").getAsInt(), claims.get("uid").getAsString());
        if (user == null) throw new HttpError(401, "user deleted");
        return user;
    }

    synchronized void expireAll() {
        validFrom = serial + 1;
    }

    /**
     * Checks x-usr-ts and x-signature as the app's SignatureInterceptor makes them: k = secret;
     * k = HMAC(k, usrTs), then method, encoded path, x-recognition-ts and authorization (each when
     * non-empty); the signature is HMAC(k, SHA-256(first 16 KiB of the body)), or k itself for a
     * request without a body; sent as "<publicKey>:<base64>". Answers 403 otherwise.
     */
    static void checkSignature(String publicKey, String secret, String method, String path, String usrTs,
                               String signature, String recognitionTs, String authorization, byte[] body) {
        if (usrTs == null || signature == null) throw new HttpError(403, "signature missing");
        int colon = signature.lastIndexOf(':');
        if (colon < 0 || !signature.substring(0, colon).equals(publicKey)) {
            throw new HttpError(403, "unknown signature key");
        }
        long ts;
        byte[] given;
        try {
            ts = Long.parseLong(usrTs.trim());
            given = Base64.getDecoder().decode(signature.substring(colon + 1).trim());
        } catch (IllegalArgumentException e) {
            throw new HttpError(403, "signature malformed");
        }
        if (Math.abs(Instant.now().toEpochMilli() - ts) > SIGNATURE_WINDOW_MS) {
            throw new HttpError(403, "signature time out of range");
        }
        byte[] k = secret.getBytes(StandardCharsets.UTF_8);
        k = hmac(k, usrTs);
        k = hmac(k, method);
        k = hmac(k, path);
        if (recognitionTs != null && !recognitionTs.isEmpty()) k = hmac(k, recognitionTs);
        if (authorization != null && !authorization.isEmpty()) k = hmac(k, authorization);
        byte[] expected = k;
        if (body != null) {
            try {
                byte[] head = Arrays.copyOf(body, Math.min(body.length, 16 * 1024));
                expected = hmac(k, MessageDigest.getInstance("SHA-256").digest(head));
            } catch (GeneralSecurityException e) {
                throw new IllegalStateException(e);
            }
        }
        if (!MessageDigest.isEqual(expected, given)) throw new HttpError(403, "signature mismatch");
    }

    /** The JSON payload of a "header.payload.signature" token; 401 when it is not one. */
    private static JsonObject decodePayload(String token) {
        if (token == null) return null;
        String[] parts = token.split("\\.", -1);
        if (parts.length != 3) throw new HttpError(401, "sign-in token malformed");
        try {
            String b64 = parts[1].replace('+', '-').replace('/', '_').replace("=", "");
            return JsonParser.parseString(new String(Base64.getUrlDecoder().decode(b64), StandardCharsets.UTF_8))
                    .getAsJsonObject();
        } catch (RuntimeException e) {
            throw new HttpError(401, "sign-in token malformed");
        }
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = Json.opt(o, key);
        return e != null && e.isJsonPrimitive() ? e.getAsString() : null;
    }

    private static String firstNonNull(String a, String b) {
        return a != null ? a : b;
    }

    /** java.time rather than System.currentTimeMillis, which Robolectric rewrites in classes it loads. */
    private static long now() {
        return Instant.now().getEpochSecond();
    }

    private static byte[] hmac(byte[] key, String message) {
        return hmac(key, message.getBytes(StandardCharsets.UTF_8));
    }

    private static byte[] hmac(byte[] key, byte[] message) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key, "HmacSHA256"));
            return mac.doFinal(message);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
