/*
 * Stand-in for the app's backend: the recognition endpoints. IT CANNOT RECOGNISE ROCKS. It keeps
 * each recognition (user + x-recognition-ts), reassembles the uploaded fragments, judges the
 * image (too small, too dark, too light -> 415 {"cause"}) and then picks candidates from the data
 * set by the image's average colour (Rocks.candidates), not by what the photo shows.
 * Callers hold the server's lock.
 */
package rock.identifier.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.imageio.ImageIO;
import rock.identifier.stubserver.StubServer.HttpError;
import rock.identifier.stubserver.StubServer.Json;
import rock.identifier.stubserver.StubServer.Reply;

final class Recognizer {

    /** An image whose shorter side is below this is "size". */
    static final int MIN_SIDE = 100;
    /** Average luminance (0..255) below DARK is "dark", above LIGHT is "light". */
    static final int DARK = 40;
    static final int LIGHT = 215;
    static final int MAX_FRAGMENTS = 32;
    /** A camera whose largest resolution has a longer side below this is unsupported. */
    static final int MIN_CAMERA_SIDE = 640;
    /** The raw 415 body of /recognizer2/config for an unsupported camera. */
    static final String UNSUPPORTED = "unsupported";
    private static final int MAX_METRICS = 200;

    /** One part of a multipart body: form name, content type, bytes. */
    record Part(String name, String type, byte[] bytes) {
        private static final Pattern NAME = Pattern.compile(";\\s*name=\"([^\"]*)\"");

        /** The first part of a multipart/form-data body (the app sends one). */
        static Part parse(String contentType, byte[] body) {
            String boundary = null;
            if (contentType != null && contentType.toLowerCase(Locale.ROOT).startsWith("multipart/")) {
                for (String param : contentType.split(";")) {
                    param = param.trim();
                    if (param.startsWith("boundary=")) boundary = param.substring(9).replace("\"", "");
                }
            }
            if (boundary == null) throw new HttpError(400, "multipart body expected");
            byte[] open = ("--" + boundary + "\r\n").getBytes(StandardCharsets.ISO_8859_1);
            int start = indexOf(body, open, 0);
            int headersEnd = start < 0 ? -1 : indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int end = headersEnd < 0 ? -1
                    : indexOf(body, ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1), headersEnd + 4);
            if (end < 0) throw new HttpError(400, "malformed multipart body");
            String name = null;
            String type = "application/octet-stream";
            String headers = new String(body, start + open.length, headersEnd - start - open.length, StandardCharsets.ISO_8859_1);
            for (String line : headers.split("\r\n")) {
                String lower = line.toLowerCase(Locale.ROOT);
                if (lower.startsWith("content-type:")) type = line.substring("content-type:".length()).trim();
                Matcher m = NAME.matcher(line);
                if (lower.startsWith("content-disposition:") && m.find()) name = m.group(1);
            }
            byte[] bytes = Arrays.copyOfRange(body, headersEnd + 4, end);
            if (bytes.length == 0) throw new HttpError(400, "empty part");
            return new Part(name, type, bytes);
        }

        private static int indexOf(byte[] data, byte[] pattern, int from) {
            outer:
            for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
                for (int j = 0; j < pattern.length; j++) {
                    if (data[i + j] != pattern[j]) continue outer;
                }
                return i;
            }
            return -1;
        }
    }

    private static final class Recognition {
        final TreeMap<Integer, Part> fragments = new TreeMap<>();
        Reply result;
        int resultFragments;
    }

    private final Rocks rocks;
    private final Users users;
    /** "userId:trackingTs" -> recognition. */
    private final Map<String, Recognition> recognitions = new HashMap<>();
    /** CDN path (/user-img/...) -> uploaded image. */
    private final Map<String, Part> images = new HashMap<>();
    private final Map<Integer, List<JsonObject>> metrics = new HashMap<>();

    Recognizer(Rocks rocks, Users users) {
        this.rocks = rocks;
        this.users = users;
    }

    /**
     * POST /recognizer2/config: starts a recognition and answers its config. The fragment count
     * (android.level) grows with the speed-test upload time in ms ("net"): ceil(net / 250) within
     * 2..6, 4 when unmeasured. 415 "unsupported" when every camera resolution sent is too small.
     */
    Reply config(Users.User user, long ts, JsonObject request) {
        JsonElement cameras = Json.opt(request, "camera");
        if (cameras != null && cameras.getAsJsonArray().size() > 0) {
            boolean supported = false;
            for (JsonElement c : cameras.getAsJsonArray()) {
                JsonObject size = c.getAsJsonObject();
                supported |= Math.max(Json.integer(size, "width"), Json.integer(size, "height")) >= MIN_CAMERA_SIDE;
            }
            if (!supported) return new Reply(415, "text/plain; charset=utf-8", UNSUPPORTED.getBytes(StandardCharsets.UTF_8));
        }
        Long net = Json.optLong(request, "net");
        int level = net == null || net < 0 ? 4 : (int) Math.max(2, Math.min(6, (net + 249) / 250));
        recognitions.put(key(user, ts), new Recognition());

        JsonObject android = new JsonObject();
        android.addProperty("quality", 85);
        android.addProperty("useGpu", false);
        android.addProperty("level", level);
        android.addProperty("maxSize", 960);
        android.addProperty("threads", 2);
        android.addProperty("enabled", true);
        JsonObject config = new JsonObject();
        config.addProperty("width", 960);
        config.addProperty("height", 960);
        config.addProperty("format", "JPG");
        config.addProperty("alpha", false);
        config.addProperty("progressive", false);
        config.addProperty("optimized", true);
        config.add("android", android);
        config.add("crop", null);
        return Reply.json(200, config);
    }

    /** POST /recognizer2/cancel: drops the fragments and result; uploaded images stay only if in history. */
    void cancel(Users.User user, long ts) {
        recognitions.remove(key(user, ts));
        if (!users.hasHistory(user, ts)) {
            images.remove(imagePath(user, ts));
            images.remove(imagePath(user, ts) + "/original");
        }
    }

    /** POST /recognizer2/image?fra=N: stores fragment N (1-based); a new fragment voids an earlier result. */
    void fragment(Users.User user, long ts, int index, Part part) {
        if (index < 1 || index > MAX_FRAGMENTS) throw new HttpError(400, "fra must be 1.." + MAX_FRAGMENTS);
        Recognition recognition = recognitions.computeIfAbsent(key(user, ts), k -> new Recognition());
        recognition.fragments.put(index, part);
        recognition.result = null;
    }

    /** POST /recognizer2/result/stone: 412 until fragments 1..N are in, then 415 {cause} or the candidates. */
    Reply result(Users.User user, long ts, JsonObject request) {
        int count = Json.integer(request, "fragments");
        if (count < 1 || count > MAX_FRAGMENTS) throw new HttpError(400, "fragments must be 1.." + MAX_FRAGMENTS);
        Recognition recognition = recognitions.get(key(user, ts));
        JsonArray missing = new JsonArray();
        for (int i = 1; i <= count; i++) {
            if (recognition == null || !recognition.fragments.containsKey(i)) missing.add(i);
        }
        if (!missing.isEmpty()) {
            JsonObject body = new JsonObject();
            body.addProperty("error", "not all fragments uploaded yet");
            body.add("missing", missing);
            return Reply.json(412, body);
        }
        if (recognition.result != null && recognition.resultFragments == count) return recognition.result;

        ByteArrayOutputStream joined = new ByteArrayOutputStream();
        for (int i = 1; i <= count; i++) joined.writeBytes(recognition.fragments.get(i).bytes());
        Part image = new Part(recognition.fragments.get(1).name(), recognition.fragments.get(1).type(), joined.toByteArray());
        String path = imagePath(user, ts);
        images.put(path, image);
        recognition.result = judge(user, ts, image.bytes(), path);
        recognition.resultFragments = count;
        return recognition.result;
    }

    private Reply judge(Users.User user, long ts, byte[] bytes, String path) {
        BufferedImage image;
        try {
            image = ImageIO.read(new ByteArrayInputStream(bytes));
        } catch (IOException e) {
            image = null;
        }
        Integer average = null;
        if (image != null) {
            if (Math.min(image.getWidth(), image.getHeight()) < MIN_SIDE) return cause("size");
            long r = 0, g = 0, b = 0, n = 0;
            int step = Math.max(1, Math.max(image.getWidth(), image.getHeight()) / 100);
            for (int y = 0; y < image.getHeight(); y += step) {
                for (int x = 0; x < image.getWidth(); x += step) {
                    int rgb = image.getRGB(x, y);
                    r += rgb >> 16 & 0xff;
                    g += rgb >> 8 & 0xff;
                    b += rgb & 0xff;
                    n++;
                }
            }
            r /= n;
            g /= n;
            b /= n;
            double luminance = 0.299 * r + 0.587 * g + 0.114 * b;
            if (luminance < DARK) return cause("dark");
            if (luminance > LIGHT) return cause("light");
            average = (int) (r << 16 | g << 8 | b);
        }
        List<JsonObject> candidates = rocks.candidates(average, bytes);
        JsonArray list = new JsonArray();
        candidates.forEach(list::add);
        JsonObject result = new JsonObject();
        result.add("rocks", list);
        result.addProperty("userImage", path);
        users.addHistory(user, ts, path, candidates);
        return Reply.json(200, result);
    }

    private static Reply cause(String cause) {
        JsonObject body = new JsonObject();
        body.addProperty("cause", cause);
        return Reply.json(415, body);
    }

    /** POST /images/big-image: the full image of a recognition, served at <user image>/original. */
    void bigImage(Users.User user, long ts, Part part) {
        images.put(imagePath(user, ts) + "/original", part);
    }

    /** POST /recognizer2/metric: kept per user (the last MAX_METRICS). */
    void metric(Users.User user, long ts, JsonObject metric) {
        List<JsonObject> list = metrics.computeIfAbsent(user.id, k -> new ArrayList<>());
        JsonObject stored = metric.deepCopy();
        stored.addProperty("x-recognition-ts", ts);
        list.add(stored);
        if (list.size() > MAX_METRICS) list.remove(0);
    }

    Part userImage(String path) {
        return images.get(path);
    }

    /** Drops everything kept for a deleted user. */
    void forget(Users.User user) {
        recognitions.keySet().removeIf(k -> k.startsWith(user.id + ":"));
        images.keySet().removeIf(path -> path.startsWith("/user-img/" + user.id + "/"));
        metrics.remove(user.id);
    }

    private static String key(Users.User user, long ts) {
        return user.id + ":" + ts;
    }

    private static String imagePath(Users.User user, long ts) {
        return "/user-img/" + user.id + "/" + ts;
    }
}
