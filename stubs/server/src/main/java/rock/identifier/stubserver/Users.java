/*
 * Stand-in for the app's backend: users with their profiles, collections and recognition history,
 * kept in memory. Callers hold the server's lock.
 */
package rock.identifier.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import rock.identifier.stubserver.StubServer.HttpError;
import rock.identifier.stubserver.StubServer.Json;

final class Users {

    /** One account, keyed by the sign-in uid; linking a provider keeps the uid and so the data. */
    static final class User {
        final int id;
        final String uid;
        boolean linked;
        /** {name, avatar, profile{email}}; null until the user links a provider or saves one. */
        JsonObject profile;
        JsonArray collections = new JsonArray();
        long collectionsTs;
        final List<JsonObject> history = new ArrayList<>();

        User(int id, String uid) {
            this.id = id;
            this.uid = uid;
        }
    }

    private final Map<String, User> byUid = new HashMap<>();
    private final Map<Integer, User> byId = new HashMap<>();
    private int nextId = 1;

    /** The user of a checked sign-in token, made on first sight; a provider token links it. */
    User signIn(String uid, boolean anonymous) {
        User user = byUid.computeIfAbsent(uid, k -> {
            User u = new User(nextId++, k);
            byId.put(u.id, u);
            return u;
        });
        if (!anonymous && !user.linked) {
            user.linked = true;
            if (user.profile == null) user.profile = emptyProfile();
        }
        return user;
    }

    User find(int id, String uid) {
        User user = byId.get(id);
        return user != null && user.uid.equals(uid) ? user : null;
    }

    void delete(User user) {
        byUid.remove(user.uid);
        byId.remove(user.id);
    }

    /** An anonymous user has no profile (404), so the app keeps treating it as a guest. */
    JsonObject profile(User user) {
        if (user.profile == null) throw new HttpError(404, "no profile");
        return user.profile.deepCopy();
    }

    /** Sets each key the request carries (a null clears it) and keeps the others. */
    JsonObject updateProfile(User user, JsonObject request) {
        JsonObject next = user.profile == null ? emptyProfile() : user.profile.deepCopy();
        if (request.has("name")) next.addProperty("name", Json.optString(request, "name"));
        if (request.has("avatar")) next.addProperty("avatar", Json.optString(request, "avatar"));
        if (request.has("profile")) {
            JsonElement inner = Json.opt(request, "profile");
            if (inner != null && !inner.isJsonObject()) throw new HttpError(400, "profile must be an object");
            if (inner == null || inner.getAsJsonObject().has("email")) {
                next.getAsJsonObject("profile").addProperty("email",
                        inner == null ? null : Json.optString(inner.getAsJsonObject(), "email"));
            }
        }
        user.profile = next;
        return next.deepCopy();
    }

    /**
     * The user's full list, or no data when [since] (the ts the client last got) is not older than
     * the last change; null since means a full sync. ts is the version the last change made.
     */
    JsonObject collections(User user, Long since) {
        JsonObject data = new JsonObject();
        data.add("collections", user.collections.deepCopy());
        JsonObject response = new JsonObject();
        response.add("data", since != null && since >= user.collectionsTs ? null : data);
        response.addProperty("ts", String.valueOf(user.collectionsTs));
        return response;
    }

    /**
     * The client first merges the server's list into its own (GET), then posts its whole list
     * without the collections and records it deleted, so the post replaces the stored list and
     * bumps ts. {"data": null} (or no data) clears it. Within one post a repeated id keeps the
     * last entry.
     */
    JsonObject postCollections(User user, JsonObject request) {
        JsonElement data = Json.opt(request, "data");
        Map<String, JsonObject> next = new LinkedHashMap<>();
        if (data != null) {
            JsonElement list = Json.opt(data.getAsJsonObject(), "collections");
            if (list == null) throw new HttpError(400, "data.collections missing");
            for (JsonElement e : list.getAsJsonArray()) {
                JsonObject c = e.getAsJsonObject();
                JsonObject out = new JsonObject();
                out.addProperty("id", Json.string(c, "id"));
                out.addProperty("title", Json.optString(c, "title"));
                out.addProperty("created_at", Json.optLong(c, "created_at"));
                JsonElement records = Json.opt(c, "records");
                if (records == null) throw new HttpError(400, "records missing in collection " + out.get("id"));
                Map<String, JsonObject> outRecords = new LinkedHashMap<>();
                for (JsonElement r : records.getAsJsonArray()) {
                    JsonObject record = normalizeRecord(r.getAsJsonObject());
                    outRecords.put(record.get("id").getAsString(), record);
                }
                JsonArray recordArray = new JsonArray();
                outRecords.values().forEach(recordArray::add);
                out.add("records", recordArray);
                next.put(out.get("id").getAsString(), out);
            }
        }
        JsonArray stored = new JsonArray();
        next.values().forEach(stored::add);
        user.collections = stored;
        user.collectionsTs = Math.max(Instant.now().toEpochMilli(), user.collectionsTs + 1);
        return collections(user, null);
    }

    private static JsonObject normalizeRecord(JsonObject r) {
        JsonObject out = new JsonObject();
        out.addProperty("id", Json.string(r, "id"));
        out.addProperty("object_id", Json.string(r, "object_id"));
        String type = Json.optString(r, "object_type");
        out.addProperty("object_type", type == null ? "rock" : type);
        out.addProperty("tracking_id", Json.optLong(r, "tracking_id"));
        out.addProperty("added_at", Json.optLong(r, "added_at"));
        out.addProperty("user_img", Json.optString(r, "user_img"));
        return out;
    }

    /** Entries with upload_ts after the given time (all when null), newest first. */
    JsonArray history(User user, Long after) {
        JsonArray out = new JsonArray();
        user.history.stream()
                .filter(h -> after == null || h.get("upload_ts").getAsLong() > after)
                .sorted(Comparator.comparingLong((JsonObject h) -> h.get("upload_ts").getAsLong()).reversed())
                .forEach(h -> out.add(h.deepCopy()));
        return out;
    }

    /** Records one finished recognition; a second result for the same tracking ts is not added. */
    void addHistory(User user, long trackingTs, String userImage, List<JsonObject> rocks) {
        if (hasHistory(user, trackingTs)) return;
        JsonArray snaps = new JsonArray();
        for (JsonObject rock : rocks) {
            JsonObject snap = new JsonObject();
            for (String key : new String[] {"id", "type", "image", "name"}) snap.add(key, rock.get(key));
            snaps.add(snap);
        }
        JsonObject entry = new JsonObject();
        entry.addProperty("upload_ts", trackingTs);
        entry.addProperty("image_pre", userImage);
        entry.add("snaps", snaps);
        entry.add("category", rocks.get(0).get("type"));
        user.history.add(entry);
    }

    boolean hasHistory(User user, long trackingTs) {
        return user.history.stream().anyMatch(h -> h.get("upload_ts").getAsLong() == trackingTs);
    }

    private static JsonObject emptyProfile() {
        JsonObject inner = new JsonObject();
        inner.add("email", null);
        JsonObject profile = new JsonObject();
        profile.add("name", null);
        profile.add("avatar", null);
        profile.add("profile", inner);
        return profile;
    }
}
