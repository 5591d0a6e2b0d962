/*
 * Stand-in for the app's backend: the rock data set (src/main/resources/stubserver/rocks.json and
 * content/*.json), wikiRef look-up, search by name and by group and tags, and the placeholder
 * images, drawn at start as solid-colour PNGs from the colours listed in rocks.json.
 */
package rock.identifier.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Predicate;
import javax.imageio.ImageIO;
import rock.identifier.stubserver.StubServer.HttpError;
import rock.identifier.stubserver.StubServer.Json;

final class Rocks {

    /** Side of the placeholder images in pixels. */
    static final int IMAGE_SIDE = 160;
    static final String IMAGE_PREFIX = "/obj-image/wiki/";
    private static final int MAX_LIMIT = 100;

    /** WikiRefItemResponse objects: id, type, name, cname, commonNames, image, ref, ref2, groups, tags, category. */
    private final List<JsonObject> items = new ArrayList<>();
    /** Image name -> RGB colour. */
    private final Map<String, Integer> colours = new HashMap<>();
    private final Map<String, byte[]> pngs = new HashMap<>();

    Rocks() {
        JsonObject data = JsonParser.parseString(
                new String(resource("rocks.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        data.getAsJsonArray("rocks").forEach(e -> items.add(e.getAsJsonObject()));
        data.getAsJsonObject("images").entrySet().forEach(e -> {
            int rgb = Integer.parseInt(e.getValue().getAsString().substring(1), 16);
            colours.put(e.getKey(), rgb);
            pngs.put(e.getKey(), draw(rgb));
        });
    }

    /** POST /content/wikiRef: one item per known id, in request order; unknown ids are left out. */
    JsonArray wikiRef(JsonObject request) {
        JsonElement gid = Json.opt(request, "gid");
        if (gid == null) throw new HttpError(400, "gid missing");
        JsonArray out = new JsonArray();
        for (JsonElement e : gid.getAsJsonArray()) {
            String id = Json.string(e.getAsJsonObject(), "id");
            items.stream().filter(r -> r.get("id").getAsString().equals(id)).findFirst()
                    .ifPresent(r -> out.add(r.deepCopy()));
        }
        return out;
    }

    /** POST /content/search: case-insensitive substring of name, cname or a common name. */
    JsonObject search(JsonObject request) {
        String query = Json.string(request, "name").trim().toLowerCase(Locale.ROOT);
        return page(query.isEmpty() ? r -> false : r -> names(r).stream().anyMatch(n -> n.contains(query)),
                request);
    }

    /** POST /content/search/group: rocks in the group and, when tags are given, with one of them. */
    JsonObject searchGroup(JsonObject request) {
        String group = Json.string(request, "group");
        List<String> tags = new ArrayList<>();
        JsonElement tagArray = Json.opt(request, "tags");
        if (tagArray != null) tagArray.getAsJsonArray().forEach(t -> tags.add(t.getAsString().toLowerCase(Locale.ROOT)));
        return page(r -> strings(r, "groups").contains(group.toLowerCase(Locale.ROOT))
                && (tags.isEmpty() || strings(r, "tags").stream().anyMatch(tags::contains)), request);
    }

    /** Pages start at 1: {items, total, page, limit}. */
    private JsonObject page(Predicate<JsonObject> filter, JsonObject request) {
        int page = Json.integer(request, "page");
        int limit = Json.integer(request, "limit");
        if (page < 1 || limit < 1 || limit > MAX_LIMIT) throw new HttpError(400, "page must be >= 1, limit 1.." + MAX_LIMIT);
        List<JsonObject> matches = items.stream().filter(filter).toList();
        JsonArray out = new JsonArray();
        matches.stream().skip((long) (page - 1) * limit).limit(limit).forEach(r -> out.add(r.deepCopy()));
        JsonObject response = new JsonObject();
        response.add("items", out);
        response.addProperty("total", matches.size());
        response.addProperty("page", page);
        response.addProperty("limit", limit);
        return response;
    }

    /** Rock content (RockObjectInfoResponse) for a ref path's file name, or null. */
    byte[] content(String file) {
        if (!file.matches("[A-Za-z0-9_-]+\\.json")) return null;
        try (InputStream in = Rocks.class.getResourceAsStream("/stubserver/content/" + file)) {
            return in == null ? null : in.readAllBytes();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    byte[] image(String name) {
        return pngs.get(name);
    }

    /**
     * Candidates for an uploaded image. This is no recognition: rocks that have content are
     * ranked by how close the colour of their image is to the image's average colour (so a
     * rock's own placeholder image comes back first); with no decodable image, by a hash of the
     * bytes. Three rocks, as the app keeps three.
     */
    List<JsonObject> candidates(Integer averageRgb, byte[] bytes) {
        List<JsonObject> pool = new ArrayList<>(items.stream()
                .filter(r -> Json.opt(r, "ref") != null || Json.opt(r, "ref2") != null)
                .filter(r -> colourOf(r) != null)
                .toList());
        if (averageRgb != null) {
            pool.sort(Comparator.comparingInt(r -> distance(colourOf(r), averageRgb)));
        } else {
            java.util.Collections.rotate(pool, Math.floorMod(Arrays.hashCode(bytes), pool.size()));
        }
        return pool.stream().limit(3).map(JsonObject::deepCopy).toList();
    }

    private Integer colourOf(JsonObject rock) {
        String image = Json.optString(rock, "image");
        return image != null && image.startsWith(IMAGE_PREFIX) ? colours.get(image.substring(IMAGE_PREFIX.length())) : null;
    }

    private static int distance(int a, int b) {
        int dr = (a >> 16 & 0xff) - (b >> 16 & 0xff);
        int dg = (a >> 8 & 0xff) - (b >> 8 & 0xff);
        int db = (a & 0xff) - (b & 0xff);
        return dr * dr + dg * dg + db * db;
    }

    private static List<String> names(JsonObject rock) {
        List<String> names = new ArrayList<>(strings(rock, "commonNames"));
        for (String key : new String[] {"name", "cname"}) {
            String value = Json.optString(rock, key);
            if (value != null) names.add(value.toLowerCase(Locale.ROOT));
        }
        return names;
    }

    private static List<String> strings(JsonObject rock, String key) {
        List<String> out = new ArrayList<>();
        JsonElement e = Json.opt(rock, key);
        if (e != null) e.getAsJsonArray().forEach(s -> out.add(s.getAsString().toLowerCase(Locale.ROOT)));
        return out;
    }

    private static byte[] draw(int rgb) {
        BufferedImage image = new BufferedImage(IMAGE_SIDE, IMAGE_SIDE, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < IMAGE_SIDE; y++) {
            for (int x = 0; x < IMAGE_SIDE; x++) image.setRGB(x, y, rgb);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }

    private static byte[] resource(String name) {
        try (InputStream in = Rocks.class.getResourceAsStream("/stubserver/" + name)) {
            if (in == null) throw new IllegalStateException("missing resource stubserver/" + name);
            return in.readAllBytes();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
