/* Stand-in for Firebase Auth (not served here): only what the app calls. */
package com.google.firebase.auth;

import android.net.Uri;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import org.json.JSONObject;

/**
 * Stand-in: a signed-in user, anonymous until a provider credential is linked. Its ID token is in
 * the stand-in server's sign-in format: b64url(header).b64url({"user_id","provider","exp"}).sig
 * (provider "anonymous" for a guest, else the linked provider id, e.g. "google.com"). A provider's
 * profile (name, email, photo) comes from its token when that is an ID token (a JWT with "name",
 * "email" and "picture" claims, as Google's are), else it is empty.
 */
public final class FirebaseUser implements UserInfo {
    private static final Base64.Encoder B64URL = Base64.getUrlEncoder().withoutPadding();

    private final FirebaseAuth auth;
    private final String uid;
    private final List<UserInfo> providerData = new ArrayList<>();

    FirebaseUser(FirebaseAuth auth, String uid) {
        this.auth = auth;
        this.uid = uid;
    }

    @Override
    public String getUid() {
        return uid;
    }

    @Override
    public String getProviderId() {
        return "firebase";
    }

    public boolean isAnonymous() {
        return providerData.isEmpty();
    }


    public List<? extends UserInfo> getProviderData() {
        return Collections.unmodifiableList(providerData);
    }

    /** Links the credential's provider to this user; the uid stays the same. */
    public Task<AuthResult> linkWithCredential(AuthCredential credential) {
        return auth.link(this, credential);
    }

    void addProvider(AuthCredential credential) {
        for (UserInfo info : providerData) {
            if (info.getProviderId().equals(credential.getProvider())) return;
        }
        providerData.add(new ProviderInfo(uid, credential.getProvider(), idTokenClaims(credential.getToken())));
    }

    /** The claims of a JWT, or empty claims for any other token. */
    static JSONObject idTokenClaims(String token) {
        String[] parts = token == null ? new String[0] : token.split("\\.");
        try {
            return new JSONObject(new String(Base64.getUrlDecoder().decode(parts[1]), StandardCharsets.UTF_8));
        } catch (Exception notAJwt) {
            return new JSONObject();
        }
    }

    /** A fresh ID token valid for one hour (forceRefresh changes nothing here). */
    public Task<GetTokenResult> getIdToken(boolean forceRefresh) {
        String provider = isAnonymous() ? "anonymous" : providerData.get(0).getProviderId();
        long exp = System.currentTimeMillis() / 1000 + 3600;
        String header = "{\"alg\":\"none\",\"typ\":\"JWT\"}";
        String payload = "{\"user_id\":\"" + uid + "\",\"provider\":\"" + provider + "\",\"exp\":" + exp + "}";
        String token = B64URL.encodeToString(header.getBytes(StandardCharsets.UTF_8)) + "."
                + B64URL.encodeToString(payload.getBytes(StandardCharsets.UTF_8)) + ".stub";
        return Tasks.forResult(new GetTokenResult(token));
    }

    /** Stand-in: the profile at one provider (id, and name, email and photo from its ID token). */
    private static final class ProviderInfo implements UserInfo {
        private final String uid;
        private final String providerId;
        private final JSONObject claims;

        ProviderInfo(String uid, String providerId, JSONObject claims) {
            this.uid = uid;
            this.providerId = providerId;
            this.claims = claims;
        }

        @Override
        public String getDisplayName() {
            return claims.optString("name", null);
        }

        @Override
        public String getEmail() {
            return claims.optString("email", null);
        }

        @Override
        public Uri getPhotoUrl() {
            String picture = claims.optString("picture", null);
            return picture == null ? null : Uri.parse(picture);
        }

        @Override
        public String getUid() {
            return uid;
        }

        @Override
        public String getProviderId() {
            return providerId;
        }
    }
}
