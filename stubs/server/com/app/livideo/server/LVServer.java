/*
 * LVServer: a stand-in for the LiVideo app's own server (API, S3 storage, SMS), for development
 * and tests on this machine only. It is not part of the app.
 *
 * - POST /api takes the form parameters the app's APICalls sends (Action, UserID, DeviceID,
 *   APIVERSION, ...) and answers a JSON object with "Code". All data lives in memory, seeded from
 *   a JSON file (default stubs/server/seed.json, or the system property livideo.server.seed).
 * - PUT/POST /{bucket}/{key} take the AWS SDK's S3 uploads (single and multipart); GET serves
 *   every stored object back, and makes thumbnails and seed pictures as plain coloured JPEGs.
 * - GET /sms?phone=N returns the last verification code "sent" to that phone, GET /flags the
 *   flagged chat message ids (one a line), GET /reports/{user}.csv an exported report.
 * - GET of a web page in the seed's "Pages" (help, terms, privacy, FAQ) serves it; with
 *   broadcaster=true the broadcasters' version when the seed has one.
 *
 * Run: java -cp out:gson.jar com.app.livideo.server.LVServer [port (8765)] [seed file]
 * In a test: LVServer server = LVServer.start(port); ... server.stop();
 */
package com.app.livideo.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import javax.imageio.ImageIO;

public class LVServer {

    static final String BUCKET = "livideodebug";

    static class User {
        String id, phone = "", password = "", name = "", email = "", socialId = "", socialType = "", gender = "",
                birthdate = "", artistType = "", allAges = "1", price = "0", detail = "", website = "", postFb = "",
                postTwitter = "", payment = "", timeZone = "", lang = "", country = "", subLocality = "", adminArea = "",
                created = "", pushToken = "";
        boolean artist, guest, enteredChat;
        int badge;
        Set<String> devices = new LinkedHashSet<>(), loggedIn = new LinkedHashSet<>(), favourites = new LinkedHashSet<>(),
                subscriptions = new LinkedHashSet<>();
        List<String> pictures = new ArrayList<>();
    }

    static class Stream {
        String id, artistId, headline = "", time = "", duration = "0", lat = "0", lo = "0";
        int isPublic = 1;
    }

    static class Message {
        String id, artistId, userId, text, time;
    }

    static class Comment {
        String id, streamId, userId, text, time;
    }

    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, Stream> streams = new LinkedHashMap<>();
    private final List<Message> messages = new ArrayList<>();
    private final List<Comment> comments = new ArrayList<>();
    private final List<String[]> views = new ArrayList<>(); // {streamId, time}
    private final List<String> artistTypes = new ArrayList<>();
    private final Map<String, byte[]> objects = new HashMap<>();
    private final Map<String, TreeMap<Integer, byte[]>> uploads = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Set<String> verifiedPhones = new LinkedHashSet<>();
    private final List<String> flags = new ArrayList<>();
    private final Map<String, String> pages = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private int counter = 1000;
    private HttpServer http;

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        String seed = args.length > 1 ? args[1] : System.getProperty("livideo.server.seed", "stubs/server/seed.json");
        start(port, seed);
        System.out.println("LVServer listening on http://localhost:" + port);
    }

    public static LVServer start(int port) throws IOException {
        return start(port, System.getProperty("livideo.server.seed", "stubs/server/seed.json"));
    }

    /** Port 0 picks a free port: see getPort(). */
    public static LVServer start(int port, String seedFile) throws IOException {
        LVServer server = new LVServer();
        server.load(seedFile);
        server.http = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.http.createContext("/", server::handle);
        server.http.start();
        return server;
    }

    public void stop() {
        http.stop(0);
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    /** The last code "sent" to this phone, as GET /sms answers it. */
    public synchronized String getSmsCode(String phone) {
        return smsCodes.get(digits(phone));
    }

    /** What is stored for the account with this phone, under the API's field names; null when there is none. */
    public synchronized Map<String, String> getUserByPhone(String phone) {
        User u = byPhone(phone);
        if (u == null) return null;
        Map<String, String> m = new LinkedHashMap<>();
        String[] fields = {"UserID", u.id, "isArtist", u.artist ? "1" : "0", "Email", u.email, "Displayname", u.name,
                "gender", u.gender, "Birthdate", u.birthdate, "SocialID", u.socialId, "SocialType", u.socialType,
                "ArtistType", u.artistType, "isAllAges", u.allAges, "PaymentArt", u.payment, "PushToken", u.pushToken};
        for (int i = 0; i < fields.length; i += 2) m.put(fields[i], fields[i + 1]);
        return m;
    }

    // ------------------------------------------------------------------------------------------
    // Seed
    // ------------------------------------------------------------------------------------------

    @SuppressWarnings("unchecked")
    private void load(String seedFile) throws IOException {
        Map<String, Object> seed;
        try (InputStreamReader in = new InputStreamReader(new FileInputStream(new File(seedFile)), "UTF-8")) {
            seed = gson.fromJson(in, Map.class);
        }
        artistTypes.addAll((List<String>) seed.get("ArtistTypes"));
        if (seed.containsKey("Pages")) pages.putAll((Map<String, String>) seed.get("Pages"));
        for (Map<String, Object> m : (List<Map<String, Object>>) seed.get("Users")) {
            User u = new User();
            u.id = str(m, "UserID");
            u.phone = digits(str(m, "Phone"));
            u.password = m.containsKey("PasswordPlain") ? sha1(str(m, "PasswordPlain")) : "";
            u.name = str(m, "Displayname");
            u.email = str(m, "Email");
            u.birthdate = str(m, "Birthdate");
            u.artist = "1".equals(str(m, "isArtist"));
            u.artistType = str(m, "ArtistType");
            u.allAges = m.containsKey("isAllAges") ? str(m, "isAllAges") : "1";
            u.price = m.containsKey("Preis") ? str(m, "Preis") : "0";
            u.detail = str(m, "DetailInfo");
            u.website = str(m, "Website");
            u.created = str(m, "SYSCT");
            if (m.containsKey("Devices")) u.devices.addAll((List<String>) m.get("Devices"));
            if (m.containsKey("Subscriptions")) u.subscriptions.addAll((List<String>) m.get("Subscriptions"));
            if (m.containsKey("Pictures")) {
                for (String pictureId : (List<String>) m.get("Pictures")) {
                    u.pictures.add(pictureId);
                    objects.put("/" + BUCKET + "/" + u.id + "/" + pictureId + ".jpg", image(pictureId));
                }
            }
            users.put(u.id, u);
        }
        for (Map<String, Object> m : (List<Map<String, Object>>) seed.get("Streams")) {
            Stream s = new Stream();
            s.id = str(m, "StreamID");
            s.artistId = str(m, "ArtistID");
            s.headline = str(m, "Headline");
            s.time = str(m, "SYSCT");
            s.duration = str(m, "Duration");
            s.isPublic = "0".equals(str(m, "isPublic")) ? 0 : 1;
            streams.put(s.id, s);
        }
        for (Map<String, Object> m : (List<Map<String, Object>>) seed.get("Chat")) {
            addMessage(str(m, "ArtistID"), str(m, "UserID"), str(m, "Message"));
        }
        for (Map<String, Object> m : (List<Map<String, Object>>) seed.get("Comments")) {
            addComment(str(m, "StreamID"), str(m, "UserID"), str(m, "Message"));
        }
    }

    private static String str(Map<String, Object> m, String key) {
        Object v = m.get(key);
        if (v instanceof Double && (Double) v == Math.rint((Double) v)) return String.valueOf(((Double) v).longValue());
        return v == null ? "" : v.toString();
    }

    // ------------------------------------------------------------------------------------------
    // HTTP
    // ------------------------------------------------------------------------------------------

    private void handle(HttpExchange ex) throws IOException {
        try {
            String method = ex.getRequestMethod(), path = ex.getRequestURI().getPath();
            Map<String, String> query = form(ex.getRequestURI().getRawQuery());
            byte[] body = readAll(ex.getRequestBody());
            String base = "http://" + ex.getRequestHeaders().getFirst("Host");
            if (method.equals("POST") && path.equals("/api")) {
                Map<String, Object> answer;
                synchronized (this) {
                    answer = api(form(new String(body, "UTF-8")), base);
                }
                send(ex, 200, "application/json; charset=utf-8", gson.toJson(answer).getBytes("UTF-8"), null);
            } else if (method.equals("GET") && path.equals("/sms")) {
                String code = getSmsCode(query.get("phone"));
                send(ex, code == null ? 404 : 200, "text/plain", code == null ? new byte[0] : code.getBytes("UTF-8"), null);
            } else if (method.equals("GET") && path.equals("/flags")) {
                StringBuilder sb = new StringBuilder();
                synchronized (this) {
                    for (String id : flags) sb.append(id).append('\n');
                }
                send(ex, 200, "text/plain", sb.toString().getBytes("UTF-8"), null);
            } else if (method.equals("GET") && pages.containsKey(path)) {
                String variant = path + "?broadcaster=true";
                String page = "true".equals(query.get("broadcaster")) && pages.containsKey(variant) ? pages.get(variant) : pages.get(path);
                send(ex, 200, "text/html; charset=utf-8", page.getBytes("UTF-8"), null);
            } else if (method.equals("PUT") || method.equals("POST") || method.equals("DELETE")) {
                s3(ex, method, path, query, body);
            } else if (method.equals("GET") || method.equals("HEAD")) {
                byte[] content;
                synchronized (this) {
                    content = object(path);
                }
                // GET ignores a Range header and always sends the whole object with 200, and a
                // missing object gets an empty 404; S3 answers a range with 206 and only the
                // requested bytes, and a missing key with a NoSuchKey XML error document.
                if (content == null) send(ex, 404, "text/plain", new byte[0], null);
                else send(ex, 200, type(path), method.equals("HEAD") ? null : content, md5(content));
            } else {
                send(ex, 405, "text/plain", new byte[0], null);
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes("UTF-8"), null);
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] content, String etag) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        if (etag != null) ex.getResponseHeaders().set("ETag", "\"" + etag + "\"");
        ex.sendResponseHeaders(status, content == null || content.length == 0 ? -1 : content.length);
        if (content != null && content.length > 0) {
            OutputStream out = ex.getResponseBody();
            out.write(content);
            out.close();
        }
    }

    /**
     * The content type comes from the path's ending, while S3 serves back the Content-Type given
     * when the object was uploaded.
     */
    private static String type(String path) {
        if (path.endsWith(".jpg")) return "image/jpeg";
        if (path.endsWith(".mov")) return "video/quicktime";
        if (path.endsWith(".mp4")) return "video/mp4";
        if (path.endsWith(".csv")) return "text/csv";
        return "application/octet-stream";
    }

    /** A stored object; a missing thumbnail of an existing stream is drawn on the spot. */
    private byte[] object(String path) {
        byte[] content = objects.get(path);
        String prefix = "/" + BUCKET + "/thumbnails/";
        if (content == null && path.startsWith(prefix) && path.endsWith(".jpg")
                && streams.containsKey(path.substring(prefix.length(), path.length() - 4))) {
            content = image(path);
            objects.put(path, content);
        }
        String videos = "/" + BUCKET + "/streams/";
        if (content == null && path.startsWith(videos) && path.endsWith(".mov")
                && streams.containsKey(path.substring(videos.length(), path.length() - 4))) {
            content = video(path);
            objects.put(path, content);
        }
        return content;
    }

    /** The S3 calls TransferUtility makes: PutObject and the multipart upload. */
    private void s3(HttpExchange ex, String method, String path, Map<String, String> query, byte[] body) throws IOException {
        // The chunk signatures of an aws-chunked body are dropped without being checked, and no
        // request signature is checked at all, whereas S3 rejects a request whose signature does
        // not match.
        String sha = ex.getRequestHeaders().getFirst("x-amz-content-sha256");
        String encoding = ex.getRequestHeaders().getFirst("Content-Encoding");
        if ((sha != null && sha.startsWith("STREAMING-")) || (encoding != null && encoding.contains("aws-chunked"))) {
            body = unchunk(body);
        }
        String[] parts = path.substring(1).split("/", 2);
        // A PUT or DELETE on a bare bucket path gets a 400 here, while on S3 these create or
        // delete the bucket.
        if (parts.length < 2 || parts[1].isEmpty()) {
            send(ex, 400, "text/plain", new byte[0], null);
            return;
        }
        // The bucket name is not checked: every object is stored under its full path, so any
        // bucket name works, where S3 answers NoSuchBucket for one that does not exist.
        String bucket = parts[0], key = parts[1], xml = null, etag = null;
        synchronized (this) {
            if (method.equals("PUT") && query.containsKey("uploadId")) {
                TreeMap<Integer, byte[]> upload = uploads.get(query.get("uploadId"));
                if (upload == null) {
                    // S3 answers a part for an unknown upload with a 404 that carries a
                    // NoSuchUpload XML error document; this stub sends an empty body.
                    send(ex, 404, "application/xml", new byte[0], null);
                    return;
                }
                upload.put(Integer.valueOf(query.get("partNumber")), body);
                etag = md5(body);
            } else if (method.equals("PUT")) {
                objects.put(path, body);
                etag = md5(body);
            } else if (method.equals("POST") && query.containsKey("uploads")) {
                String uploadId = "up" + (++counter);
                uploads.put(uploadId, new TreeMap<Integer, byte[]>());
                xml = "<InitiateMultipartUploadResult><Bucket>" + bucket + "</Bucket><Key>" + key
                        + "</Key><UploadId>" + uploadId + "</UploadId></InitiateMultipartUploadResult>";
            } else if (method.equals("POST") && query.containsKey("uploadId")) {
                // The part list in the completion request body is not read: every uploaded part is
                // joined in part-number order, while S3 builds the object only from the parts the
                // request lists and rejects the request when a listed part or its ETag does not
                // match.
                TreeMap<Integer, byte[]> upload = uploads.remove(query.get("uploadId"));
                if (upload == null) {
                    send(ex, 404, "application/xml", new byte[0], null);
                    return;
                }
                ByteArrayOutputStream all = new ByteArrayOutputStream();
                for (byte[] part : upload.values()) all.write(part);
                objects.put(path, all.toByteArray());
                // S3 makes a multipart ETag from the MD5 of the parts' binary MD5s joined
                // together, followed by the part count; here it is the MD5 of the whole object
                // with the count, so it differs from what S3 would report for the same parts.
                xml = "<CompleteMultipartUploadResult><Location>http://" + ex.getRequestHeaders().getFirst("Host") + path
                        + "</Location><Bucket>" + bucket + "</Bucket><Key>" + key + "</Key><ETag>\"" + md5(all.toByteArray())
                        + "-" + upload.size() + "\"</ETag></CompleteMultipartUploadResult>";
            } else if (method.equals("DELETE")) {
                // Aborting an upload id that does not exist still gets 204 here; S3 answers
                // NoSuchUpload with a 404.
                if (query.containsKey("uploadId")) uploads.remove(query.get("uploadId"));
                else objects.remove(path);
                send(ex, 204, "text/plain", null, null);
                return;
            }
        }
        if (xml != null) send(ex, 200, "application/xml", xml.getBytes("UTF-8"), null);
        else send(ex, 200, "text/plain", null, etag);
    }

    /** Removes the aws-chunked framing: "hex-size;chunk-signature=...\r\n" data "\r\n", ending with size 0. */
    private static byte[] unchunk(byte[] in) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int i = 0;
        while (i < in.length) {
            int eol = i;
            while (eol + 1 < in.length && !(in[eol] == '\r' && in[eol + 1] == '\n')) eol++;
            String header = new String(in, i, eol - i);
            int size = Integer.parseInt(header.split(";")[0].trim(), 16);
            if (size == 0) break;
            out.write(in, eol + 2, size);
            i = eol + 2 + size + 2;
        }
        return out.toByteArray();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    private static Map<String, String> form(String raw) throws UnsupportedEncodingException {
        Map<String, String> map = new HashMap<>();
        if (raw == null || raw.isEmpty()) return map;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq < 0) map.put(URLDecoder.decode(pair, "UTF-8"), "");
            else map.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return map;
    }

    // ------------------------------------------------------------------------------------------
    // API
    // ------------------------------------------------------------------------------------------

    private Map<String, Object> api(Map<String, String> p, String base) {
        String action = p.containsKey("Action") ? p.get("Action") : "";
        User me = users.get(p.get("UserID"));
        String deviceId = p.containsKey("DeviceID") ? p.get("DeviceID") : "";
        switch (action) {
            case "100": // login with a stored user id; "temp_<device>" is a guest made on first login
                if (me == null && p.get("UserID") != null && p.get("UserID").startsWith("temp_")) {
                    me = new User();
                    me.id = p.get("UserID");
                    me.guest = true;
                    me.name = "Guest";
                    me.created = now();
                    me.devices.add(deviceId);
                    users.put(me.id, me);
                }
                return login(me, deviceId, false, true, base);
            case "101": { // phone and password
                User u = byPhone(p.get("phoneNumber"));
                if (u != null && !u.password.equalsIgnoreCase(String.valueOf(p.get("Password")))) return error(2);
                return login(u, deviceId, false, false, base);
            }
            case "102": // a broadcaster's stored id
                return login(me, deviceId, true, true, base);
            case "103": // viewer registration
            case "104": { // broadcaster registration
                String phone = digits(p.get("phoneNumber")), email = val(p, "Email"), name = val(p, "Displayname");
                if (phone.isEmpty() || name.isEmpty() || byPhone(phone) != null || (!email.isEmpty() && byEmail(email) != null)
                        || byName(name) != null) return code(1);
                User u = new User();
                u.id = "1.lv." + Long.toHexString(System.currentTimeMillis()) + (++counter);
                u.phone = phone;
                u.email = email;
                u.name = name;
                u.password = val(p, "Password");
                u.gender = val(p, "gender");
                u.birthdate = val(p, "Birthdate");
                u.created = now();
                u.devices.add(deviceId);
                u.loggedIn.add(deviceId);
                if (action.equals("104")) {
                    u.artist = true;
                    u.socialId = val(p, "SocialID");
                    u.socialType = val(p, "SocialType");
                    u.artistType = val(p, "ArtistType");
                    u.allAges = p.containsKey("isAllAges") ? p.get("isAllAges") : "1";
                    u.payment = val(p, "PaymentArt");
                }
                users.put(u.id, u);
                Map<String, Object> answer = code(0);
                answer.put("UserID", u.id);
                return answer;
            }
            case "136": // availability checks: the value under the named field is not taken yet
            case "137":
            case "147": {
                String field = action.equals("136") ? "Displayname" : action.equals("137") ? "SocialID" : "phoneNumber";
                String value = val(p, field);
                boolean taken = action.equals("136") ? byName(value) != null
                        : action.equals("137") ? byEmail(value) != null : byPhone(value) != null;
                return code(value.isEmpty() || taken ? 1 : 0);
            }
            case "140": { // send a verification code by "SMS"
                String phone = digits(p.get("phoneNumber"));
                if (phone.isEmpty()) return code(1);
                smsCodes.put(phone, String.format(Locale.US, "%04d", random.nextInt(10000)));
                return code(0);
            }
            case "141": { // check a verification code; a right one makes the device known
                String phone = digits(p.get("phoneNumber"));
                if (phone.isEmpty() || !val(p, "Code").equals(smsCodes.get(phone))) return code(1);
                smsCodes.remove(phone);
                verifiedPhones.add(phone);
                User u = byPhone(phone);
                if (u != null && !deviceId.isEmpty()) u.devices.add(deviceId);
                return code(0);
            }
            case "139": { // new password, after the phone was verified or from a logged-in device
                User u = me != null ? me : byPhone(p.get("phoneNumber"));
                if (u == null || val(p, "Password").isEmpty()) return code(1);
                if (!verifiedPhones.remove(u.phone) && !u.loggedIn.contains(deviceId)) return code(2);
                u.password = p.get("Password");
                return code(0);
            }
            case "110": {
                Map<String, Object> answer = code(0);
                answer.put("Types", artistTypes);
                return answer;
            }
            case "113": {
                User a = artistOf(p.get("RID"));
                if (a == null) return code(1);
                Map<String, Object> answer = code(0);
                answer.put("Artist", artistJson(a, me, base));
                return answer;
            }
            case "117": {
                Map<String, Object> answer = code(0);
                answer.put("Artists", artistsJson(artists(), me, base));
                answer.put("Streams", streamsJson(visibleStreams(null), me, base));
                return answer;
            }
            case "118": {
                Stream s = streams.get(p.get("StreamID"));
                if (s == null) return code(1);
                Map<String, Object> stream = streamJson(s, me, base);
                List<Map<String, Object>> list = new ArrayList<>();
                for (Comment c : comments) if (c.streamId.equals(s.id)) list.add(commentJson(c));
                stream.put("Comments", list);
                stream.put("Count", String.valueOf(list.size()));
                Map<String, Object> answer = code(0);
                answer.put("Stream", stream);
                return answer;
            }
            case "115": { // discover: features, popular artists, latest streams, artists by type
                List<User> shown = new ArrayList<>(); // Discover shows each artist's last picture: none without one
                for (User a : artists()) if (!a.pictures.isEmpty()) shown.add(a);
                List<User> popular = new ArrayList<>(shown);
                Collections.sort(popular, new Comparator<User>() {
                    public int compare(User a, User b) {
                        return subscribers(b) - subscribers(a);
                    }
                });
                List<Stream> latest = visibleStreams(null);
                List<Map<String, Object>> channels = new ArrayList<>();
                for (String type : artistTypes) {
                    List<User> ofType = new ArrayList<>();
                    for (User a : shown) if (a.artistType.equalsIgnoreCase(type)) ofType.add(a);
                    if (ofType.isEmpty()) continue;
                    Map<String, Object> channel = new LinkedHashMap<>();
                    channel.put("ArtistType", type);
                    channel.put("Artists", artistsJson(ofType, me, base));
                    channels.add(channel);
                }
                Map<String, Object> answer = code(0);
                answer.put("Features", streamsJson(latestPerArtist(shown, latest), me, base));
                answer.put("PopularArtists", artistsJson(popular, me, base));
                answer.put("LatestStreams", streamsJson(latest, me, base));
                answer.put("Channels", channels);
                return answer;
            }
            case "112": {
                Map<String, Object> answer = code(0);
                answer.put("Artists", artistsJson(artists(), me, base));
                return answer;
            }
            default:
                break;
        }
        // Everything below needs a known user.
        if (me == null) return code(1);
        switch (action) {
            case "105":
                me.loggedIn.remove(deviceId);
                return code(0);
            case "106": // identity log: nothing to keep
                return code(0);
            case "107":
                me.timeZone = val(p, "TimeZone");
                me.lang = val(p, "Lang");
                return code(0);
            case "108":
                me.country = val(p, "Country");
                me.subLocality = val(p, "SubLocality");
                me.adminArea = val(p, "AdminArea");
                return code(0);
            case "111": {
                List<User> list = new ArrayList<>();
                for (String id : me.subscriptions) if (artistOf(id) != null) list.add(users.get(id));
                Map<String, Object> answer = code(0);
                answer.put("Artists", artistsJson(list, me, base));
                return answer;
            }
            case "114": { // artist page: the artist, its pictures then its streams newest first (the cover first), the viewer
                User a = artistOf(p.get("RID"));
                if (a == null) return code(1);
                List<Map<String, Object>> timeLines = new ArrayList<>();
                for (int i = a.pictures.size() - 1; i >= 0; i--) {
                    Map<String, Object> item = pictureJson(a, a.pictures.get(i), base);
                    item.put("Type", "Picture");
                    timeLines.add(item);
                }
                for (Stream s : visibleStreams(a.id)) {
                    Map<String, Object> item = streamJson(s, me, base);
                    item.put("Type", "Stream");
                    timeLines.add(item);
                }
                Map<String, Object> answer = code(0);
                answer.put("Artist", artistJson(a, me, base));
                answer.put("TimeLines", timeLines);
                answer.put("UserInfo", userJson(me, base));
                return answer;
            }
            case "116": { // me page: newest stream of each subscribed or favourite artist, then the others
                List<User> order = new ArrayList<>(), rest = new ArrayList<>();
                for (User a : artists()) {
                    if (me.subscriptions.contains(a.id) || me.favourites.contains(a.id)) order.add(a);
                    else rest.add(a);
                }
                order.addAll(rest);
                Map<String, Object> answer = code(0);
                answer.put("Streams", streamsJson(latestPerArtist(order, visibleStreams(null)), me, base));
                return answer;
            }
            case "120": { // streams worth caching: those of the subscribed artists
                List<Stream> list = new ArrayList<>();
                for (Stream s : visibleStreams(null)) if (me.subscriptions.contains(s.artistId)) list.add(s);
                Map<String, Object> answer = code(0);
                answer.put("Streams", streamsJson(list, me, base));
                return answer;
            }
            case "119": { // enter a stream: 0 own, free or subscribed; 1 unknown or too young; 2 (guest: 5) not subscribed
                Stream s = streams.get(p.get("StreamID"));
                User a = s == null ? null : artistOf(s.artistId);
                if (a == null) return code(1);
                boolean owner = a.id.equals(me.id);
                if (!owner && !"1".equals(a.allAges) && !me.birthdate.isEmpty() && !adult(me.birthdate)) return code(1);
                if (!owner && price(a) != 0 && !me.subscriptions.contains(a.id)) return code(me.guest ? 5 : 2);
                views.add(new String[]{s.id, now()});
                Map<String, Object> answer = code(0);
                answer.put("URL", base + "/" + BUCKET + "/streams/" + s.id + ".mov");
                answer.put("WatchingID", views.size());
                answer.put("DidStar", 0);
                return answer;
            }
            case "121": { // chat: after MessageID ("0" = the newest), at most Limit, newest first
                long after = number(p.get("MessageID"));
                int limit = (int) Math.max(1, number(p.get("Limit")));
                List<Message> list = new ArrayList<>();
                for (Message m : messages) {
                    if (m.artistId.equals(p.get("RID")) && number(m.id) > after) list.add(m);
                }
                if (after == 0 && list.size() > limit) list = list.subList(list.size() - limit, list.size());
                else if (list.size() > limit) list = list.subList(0, limit);
                List<Map<String, Object>> out = new ArrayList<>();
                for (Message m : list) out.add(0, messageJson(m, base));
                Map<String, Object> answer = code(0);
                answer.put("ChatMessages", out);
                return answer;
            }
            case "122":
                if (me.guest || artistOf(p.get("RID")) == null || val(p, "Message").trim().isEmpty()) return code(1);
                addMessage(p.get("RID"), me.id, p.get("Message").trim());
                return code(0);
            case "123": // the artist came into its own chat
                if (!me.artist || !me.id.equals(p.get("RID"))) return code(1);
                if (!me.enteredChat) addMessage(me.id, me.id, me.name + " entered the chat");
                me.enteredChat = true;
                return code(0);
            case "124":
                for (Message m : messages) {
                    if (m.id.equals(p.get("MessageID"))) {
                        if (!flags.contains(m.id)) flags.add(m.id);
                        return code(0);
                    }
                }
                return code(1);
            case "125":
            case "126":
                if (artistOf(p.get("RID")) == null) return code(1);
                if (action.equals("125")) me.favourites.add(p.get("RID"));
                else me.favourites.remove(p.get("RID"));
                return code(0);
            case "127": { // free subscription: only to an artist without a price
                User a = artistOf(p.get("RID"));
                if (a == null || price(a) != 0) return code(2);
                me.subscriptions.add(a.id);
                return code(0);
            }
            case "128": { // paid subscription with the store's purchase token
                User a = artistOf(p.get("RID"));
                if (a == null || val(p, "Token").isEmpty()) return code(2);
                me.subscriptions.add(a.id);
                return code(0);
            }
            case "129": { // remove one of my streams, answer my remaining streams
                Stream s = streams.get(p.get("StreamID"));
                if (s == null || !s.artistId.equals(me.id)) return code(1);
                streams.remove(s.id);
                Map<String, Object> answer = code(0);
                answer.put("Streams", streamsJson(visibleStreams(me.id), me, base));
                return answer;
            }
            case "130": { // a picture uploaded to [bucket]/[user]/[picture].jpg joins my pictures
                String pictureId = val(p, "PictureID");
                if (!objects.containsKey("/" + BUCKET + "/" + me.id + "/" + pictureId + ".jpg")) return code(1);
                me.pictures.add(pictureId);
                return code(0);
            }
            case "131": { // thumbnail for an uploaded video
                String name = val(p, "FileName");
                if (!objects.containsKey("/" + BUCKET + "/streams/" + name + ".mov")) return code(1);
                objects.put("/" + BUCKET + "/thumbnails/" + name + ".jpg", image(name));
                return code(0);
            }
            case "132": { // an uploaded video becomes a stream of mine, under its title
                String name = val(p, "FileName");
                if (!me.artist || !objects.containsKey("/" + BUCKET + "/streams/" + name + ".mov")) return code(1);
                Stream s = new Stream();
                s.id = name;
                s.artistId = me.id;
                s.headline = val(p, "Headline");
                s.time = now();
                streams.put(s.id, s);
                Map<String, Object> answer = code(0);
                answer.put("StreamID", s.id);
                return answer;
            }
            case "133":
                me.badge = 0;
                return code(0);
            case "142": // the device's push token
                me.pushToken = val(p, "Token");
                return code(0);
            case "134": {
                Map<String, Object> answer = code(0);
                answer.putAll(stats(me));
                return answer;
            }
            case "135": { // the report: stats and streams as CSV, served at the returned URL
                StringBuilder csv = new StringBuilder("key,value\n");
                for (Map.Entry<String, String> e : stats(me).entrySet()) csv.append(e.getKey()).append(',').append(e.getValue()).append('\n');
                csv.append("\nStreamID,Headline,Views\n");
                for (Stream s : visibleStreams(me.id)) csv.append(s.id).append(',').append(s.headline.replace(',', ' ')).append(',').append(viewsOf(s.id)).append('\n');
                try {
                    objects.put("/reports/" + me.id + ".csv", csv.toString().getBytes("UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    throw new RuntimeException(e);
                }
                Map<String, Object> answer = code(0);
                answer.put("URL", base + "/reports/" + me.id + ".csv");
                return answer;
            }
            case "138":
                if (!val(p, "Email").isEmpty()) {
                    User other = byEmail(p.get("Email"));
                    if (other != null && other != me) return code(1);
                    me.email = p.get("Email");
                }
                if (p.containsKey("ArtistType")) me.artistType = p.get("ArtistType");
                if (p.containsKey("isAllAges")) me.allAges = p.get("isAllAges");
                return code(0);
            default:
                return code(3);
        }
    }

    /** A login with the stored id (no password) needs the device still logged in (not logged out). */
    private Map<String, Object> login(User u, String deviceId, boolean artistOnly, boolean storedId, String base) {
        if (u == null || (artistOnly && !u.artist)) return error(1);
        if (!u.guest && !u.devices.contains(deviceId)) return error(40); // a guest id is its device's own
        if (storedId && !u.guest && !u.loggedIn.contains(deviceId)) return error(2);
        u.loggedIn.add(deviceId);
        return userJson(u, base);
    }

    // ------------------------------------------------------------------------------------------
    // Data helpers
    // ------------------------------------------------------------------------------------------

    private void addMessage(String artistId, String userId, String text) {
        Message m = new Message();
        m.id = String.valueOf(messages.size() + 1);
        m.artistId = artistId;
        m.userId = userId;
        m.text = text;
        m.time = now();
        messages.add(m);
    }

    /** A viewer's comment on a stream (the app has no call that posts one; the seed and tests add them). */
    public synchronized void addComment(String streamId, String userId, String text) {
        Comment c = new Comment();
        c.id = String.valueOf(comments.size() + 1);
        c.streamId = streamId;
        c.userId = userId;
        c.text = text;
        c.time = now();
        comments.add(c);
    }

    private List<User> artists() {
        List<User> list = new ArrayList<>();
        for (User u : users.values()) if (u.artist) list.add(u);
        return list;
    }

    private User artistOf(String id) {
        User u = id == null ? null : users.get(id);
        return u != null && u.artist ? u : null;
    }

    private User byPhone(String phone) {
        String d = digits(phone);
        for (User u : users.values()) if (!d.isEmpty() && u.phone.equals(d)) return u;
        return null;
    }

    private User byEmail(String email) {
        for (User u : users.values()) {
            if (email != null && !email.isEmpty() && (u.email.equalsIgnoreCase(email) || u.socialId.equalsIgnoreCase(email))) return u;
        }
        return null;
    }

    private User byName(String name) {
        for (User u : users.values()) if (!u.guest && name != null && u.name.trim().equalsIgnoreCase(name.trim())) return u;
        return null;
    }

    /** Public streams newest first, of one artist or (null) of all. */
    private List<Stream> visibleStreams(String artistId) {
        List<Stream> list = new ArrayList<>();
        for (Stream s : streams.values()) {
            if ((artistId == null ? s.isPublic == 1 : s.artistId.equals(artistId)) && artistOf(s.artistId) != null) list.add(s);
        }
        Collections.sort(list, new Comparator<Stream>() {
            public int compare(Stream a, Stream b) {
                return b.time.compareTo(a.time);
            }
        });
        return list;
    }

    private static List<Stream> latestPerArtist(List<User> artists, List<Stream> newestFirst) {
        List<Stream> list = new ArrayList<>();
        for (User a : artists) {
            for (Stream s : newestFirst) {
                if (s.artistId.equals(a.id)) {
                    list.add(s);
                    break;
                }
            }
        }
        return list;
    }

    private int subscribers(User artist) {
        int n = 0;
        for (User u : users.values()) if (u.subscriptions.contains(artist.id)) n++;
        return n;
    }

    private int viewsOf(String streamId) {
        int n = 0;
        for (String[] v : views) if (v[0].equals(streamId)) n++;
        return n;
    }

    /** The statistics page: all values as Strings. */
    private Map<String, String> stats(User artist) {
        int all = 0, category = 0, monthViews = 0;
        for (User a : artists()) {
            int n = subscribers(a);
            all += n;
            if (a.artistType.equalsIgnoreCase(artist.artistType)) category += n;
        }
        String monthAgo = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(System.currentTimeMillis() - 30L * 24 * 3600 * 1000));
        for (String[] v : views) {
            Stream s = streams.get(v[0]);
            if (s != null && s.artistId.equals(artist.id) && v[1].compareTo(monthAgo) >= 0) monthViews++;
        }
        int count = subscribers(artist);
        Map<String, String> stats = new LinkedHashMap<>();
        stats.put("SubscriptionCount_Category", String.valueOf(category));
        stats.put("SubscriptionCount_All", String.valueOf(all));
        stats.put("SubscriptionCount_Count", String.valueOf(count));
        stats.put("Revenue_PerDay", String.format(Locale.US, "%.2f", count * price(artist) / 30));
        stats.put("Revenue_ViewMonth", String.valueOf(monthViews));
        return stats;
    }

    private static double price(User artist) {
        try {
            return Double.parseDouble(artist.price);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** 18 or older on a "yyyy-MM-dd HH:mm:ss" birthdate, as the app sends it. */
    private static boolean adult(String birthdate) {
        if (birthdate.length() < 10 || birthdate.charAt(4) != '-') return false;
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        int years = Integer.parseInt(today.substring(0, 4)) - Integer.parseInt(birthdate.substring(0, 4));
        return years > 18 || (years == 18 && birthdate.substring(5, 10).compareTo(today.substring(5)) <= 0);
    }

    // ------------------------------------------------------------------------------------------
    // JSON shapes (the keys the app's translators read)
    // ------------------------------------------------------------------------------------------

    private static Map<String, Object> code(int code) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("Code", code);
        return answer;
    }

    private static Map<String, Object> error(int code) {
        Map<String, Object> answer = code(code);
        answer.put("ErrorCode", code);
        return answer;
    }

    private Map<String, Object> userJson(User u, String base) {
        Map<String, Object> j = code(0);
        j.put("Birthdate", u.birthdate);
        j.put("UserID", u.id);
        j.put("Displayname", u.name);
        j.put("SocialID", u.socialId);
        j.put("SocialType", u.socialType);
        j.put("isPaying", u.subscriptions.isEmpty() ? "0" : "1");
        j.put("TimeZone", u.timeZone);
        j.put("Email", u.email);
        j.put("RandomizePhotos", "0");
        List<Map<String, Object>> pictures = new ArrayList<>();
        for (String id : u.pictures) pictures.add(pictureJson(u, id, base));
        j.put("Pictures", pictures);
        j.put("ArtistType", u.artistType);
        j.put("DetailInfo", u.detail);
        j.put("PostFB", u.postFb);
        j.put("PostTwitter", u.postTwitter);
        j.put("Preis", u.price);
        j.put("Website", u.website);
        j.put("SocialIDOther", "");
        j.put("isAllAges", u.allAges);
        if (u.artist) j.put("isArtist", 1);
        j.put("hasMembership", u.subscriptions.isEmpty() ? 0 : 1);
        return j;
    }

    private static Map<String, Object> pictureJson(User u, String pictureId, String base) {
        Map<String, Object> j = new LinkedHashMap<>();
        j.put("PictureID", pictureId);
        j.put("URL", base + "/" + BUCKET + "/" + u.id + "/" + pictureId + ".jpg");
        return j;
    }

    private Map<String, Object> artistJson(User a, User viewer, String base) {
        boolean subscribed = viewer != null && viewer.subscriptions.contains(a.id);
        boolean favourite = viewer != null && viewer.favourites.contains(a.id);
        Map<String, Object> j = new LinkedHashMap<>();
        j.put("ArtistID", a.id);
        j.put("Displayname", a.name);
        j.put("ArtistType", a.artistType);
        j.put("isHero", subscribed ? "1" : "0");
        j.put("isWatching", favourite ? "1" : "0");
        j.put("isFavorite", favourite ? "1" : "0");
        j.put("isSubscribed", subscribed ? "1" : "0");
        j.put("Preis", a.price);
        j.put("isAllAges", a.allAges);
        j.put("DetailInfo", a.detail);
        List<Map<String, Object>> pictures = new ArrayList<>();
        for (String id : a.pictures) pictures.add(pictureJson(a, id, base));
        j.put("Pictures", pictures);
        return j;
    }

    private List<Map<String, Object>> artistsJson(List<User> artists, User viewer, String base) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (User a : artists) list.add(artistJson(a, viewer, base));
        return list;
    }

    private Map<String, Object> streamJson(Stream s, User viewer, String base) {
        User a = users.get(s.artistId);
        Map<String, Object> j = new LinkedHashMap<>();
        j.put("StreamID", s.id);
        j.put("Headline", s.headline);
        j.put("Time", s.time);
        j.put("Location_LO", s.lo);
        j.put("Location_LA", s.lat);
        j.put("ArtistID", s.artistId);
        j.put("Delayed", "0");
        j.put("isStreaming", "0");
        j.put("SYSCT", s.time);
        j.put("RecycledID", "");
        j.put("Duration", s.duration);
        j.put("Likes", "0");
        j.put("Message", "");
        j.put("SessionID", "");
        j.put("URL", base + "/" + BUCKET + "/streams/" + s.id + ".mov");
        j.put("UserID", s.artistId);
        j.put("StreamsLeft", "0");
        j.put("Displayname", a.name);
        j.put("Artist", artistJson(a, viewer, base));
        j.put("isPublic", s.isPublic);
        return j;
    }

    private List<Map<String, Object>> streamsJson(List<Stream> list, User viewer, String base) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Stream s : list) out.add(streamJson(s, viewer, base));
        return out;
    }

    private Map<String, Object> commentJson(Comment c) {
        User u = users.get(c.userId);
        Map<String, Object> j = new LinkedHashMap<>();
        j.put("StreamID", c.streamId);
        j.put("CommentID", c.id);
        j.put("Likes", "0");
        j.put("Message", c.text);
        j.put("SYSCT", c.time);
        j.put("UserID", c.userId);
        j.put("Displayname", u == null ? "" : u.name);
        j.put("PictureID", u == null || u.pictures.isEmpty() ? "" : u.pictures.get(u.pictures.size() - 1));
        return j;
    }

    private Map<String, Object> messageJson(Message m, String base) {
        User u = users.get(m.userId);
        Map<String, Object> j = new LinkedHashMap<>();
        j.put("MessageID", m.id);
        j.put("UserID", m.userId);
        j.put("Displayname", u == null ? "" : u.name);
        j.put("Message", m.text);
        j.put("PictureURL", u == null || u.pictures.isEmpty() ? "" : pictureJson(u, u.pictures.get(u.pictures.size() - 1), base).get("URL"));
        j.put("SYSCT", m.time);
        return j;
    }

    // ------------------------------------------------------------------------------------------
    // Small helpers
    // ------------------------------------------------------------------------------------------

    private static String val(Map<String, String> p, String key) {
        String v = p.get(key);
        return v == null ? "" : v;
    }

    private static String digits(String s) {
        return s == null ? "" : s.replaceAll("[^0-9]", "");
    }

    private static long number(String s) {
        try {
            return Long.parseLong(s);
        } catch (Exception e) {
            return 0;
        }
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    /** Lower-case hex SHA-1 of the UTF-8 text. */
    static String sha1(String text) {
        return hex("SHA-1", text.getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }

    private static String md5(byte[] content) {
        return hex("MD5", content);
    }

    private static String hex(String algorithm, byte[] content) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance(algorithm).digest(content)) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** Stands in for a seeded stream's video, which was never uploaded: 64 KB of bytes taken from the name. */
    private static byte[] video(String name) {
        byte[] content = new byte[64 * 1024];
        new java.util.Random(name.hashCode()).nextBytes(content);
        return content;
    }

    /** A small JPEG of one colour taken from the name, standing in for a picture or a thumbnail. */
    private static byte[] image(String name) {
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((name.hashCode() & 0xff) / 255f, 0.6f, 0.8f);
        for (int x = 0; x < 64; x++) for (int y = 0; y < 64; y++) img.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "jpg", out);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        return out.toByteArray();
    }
}
