/*
 * Stand-in for the site's mobile API, which can't be had here: an HTTP server on 127.0.0.1 that
 * answers the paths in ApiUrls that the app calls (POST JSON in, {errno, errmsg, data} out, in the
 * beans' field names), the price list page, and the placeholder images and clips under /files/.
 * Every answer is computed from stubs/api/seed.json and the request: users and their tokens live
 * in memory, the session is the atoken cookie, pages are sliced by page and pageSize, search
 * matches titles. A needVip post's full photos and links go to VIP users only. Membership is
 * billing, so this server never makes a user VIP; only test code marks an Account paid.
 */
package siteapi;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.function.Predicate;

public class SiteApiServer {
    /** A registered user; vip is written by test code alone. */
    public static class Account {
        public final String id;
        public final String user;
        public final String pwd;
        public final String email;
        public volatile boolean vip;

        Account(String id, String user, String pwd, String email) {
            this.id = id;
            this.user = user;
            this.pwd = pwd;
            this.email = email;
        }
    }

    private static final Path STUBS = Paths.get("stubs", "api");
    private static final Gson GSON = new Gson();

    public final Map<String, Account> accounts = new ConcurrentHashMap<>();
    private final Map<String, Account> sessions = new ConcurrentHashMap<>();
    private final JsonObject seed;
    private final HttpServer server;
    private final String baseUrl;

    private SiteApiServer() throws IOException {
        seed = GSON.fromJson(Files.readString(STUBS.resolve("seed.json")), JsonObject.class);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setExecutor(Executors.newFixedThreadPool(4));
        server.createContext("/", this::handle);
        server.start();
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Starts a server with the seed data and no users, on a free port. */
    public static SiteApiServer start() throws IOException {
        return new SiteApiServer();
    }

    public String baseUrl() {
        return baseUrl;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        try {
            if (path.startsWith("/files/")) {
                Path file = STUBS.resolve("files").resolve(Paths.get(path.substring(7)).getFileName());
                String type = file.toString().endsWith(".mp4") ? "video/mp4" : "image/png";
                send(exchange, Files.exists(file) ? 200 : 404, type, Files.exists(file) ? Files.readAllBytes(file) : new byte[0]);
            } else if (path.equals("/m/mobile/priceList")) {
                send(exchange, 200, "text/html; charset=utf-8", ("<html><body><h1>Price list</h1><p>VIP month, VIP year</p><p>"
                        + exchange.getRequestURI().getQuery() + "</p></body></html>").getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/m/mobile/")) {
                JsonObject body = GSON.fromJson(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8), JsonObject.class);
                JsonObject reply = answer(path.substring(10), body == null ? new JsonObject() : body, token(exchange));
                send(exchange, 200, "application/json; charset=utf-8", GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
            } else {
                send(exchange, 404, "text/plain", new byte[0]);
            }
        } catch (RuntimeException e) {
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The atoken of the Cookie header, or null. */
    private static String token(HttpExchange exchange) {
        String header = exchange.getRequestHeaders().getFirst("Cookie");
        if (header != null) {
            for (String part : header.split(";")) {
                String[] pair = part.trim().split("=", 2);
                if (pair.length == 2 && pair[0].equals("atoken")) {
                    return pair[1];
                }
            }
        }
        return null;
    }

    private JsonObject answer(String api, JsonObject in, String token) {
        Account user = token == null ? null : sessions.get(token);
        switch (api) {
            case "login": {
                Account account = accounts.get(text(in, "user"));
                if (account == null || !account.pwd.equals(text(in, "pwd"))) {
                    return error("1", "Wrong user name or password");
                }
                return ok(signIn(account));
            }
            case "register": {
                String name = text(in, "user");
                if (name.isEmpty() || text(in, "pwd").isEmpty()) {
                    return error("2", "User name and password are required");
                }
                Account account = new Account(String.valueOf(1000 + accounts.size()), name, text(in, "pwd"), text(in, "email"));
                if (accounts.putIfAbsent(name, account) != null) {
                    return error("2", "That user name is taken");
                }
                JsonObject data = signIn(account);
                data.addProperty("payUrl", baseUrl + "/m/mobile/priceList?innerlink=1");
                return ok(data);
            }
            case "logout":
                if (token != null) {
                    sessions.remove(token);
                }
                return ok(new JsonObject());
            case "userCenter": {
                if (user == null) {
                    return error("3", "Please sign in");
                }
                JsonObject data = new JsonObject();
                data.addProperty("userId", user.id);
                data.addProperty("userName", user.user);
                data.addProperty("email", user.email);
                return ok(data);
            }
            case "categoryList": {
                JsonArray list = new JsonArray();
                for (JsonElement c : seed.getAsJsonArray("categories")) {
                    JsonObject item = new JsonObject();
                    item.addProperty("categoryId", text(c.getAsJsonObject(), "id"));
                    item.addProperty("category", text(c.getAsJsonObject(), "name"));
                    list.add(item);
                }
                return ok(wrap("categoryList", list));
            }
            case "latestPost":
                return ok(wrap("postList", rows(in, p -> true)));
            case "getPostList": {
                String id = text(in, "id");
                return ok(wrap("postList", rows(in, p -> text(p, "category").equals(id) || p.getAsJsonArray("tags").contains(GSON.toJsonTree(id)))));
            }
            case "search": {
                String query = text(in, "query").toLowerCase(Locale.ROOT);
                return ok(wrap("list", rows(in, p -> text(p, "title").toLowerCase(Locale.ROOT).contains(query))));
            }
            case "getPost":
                for (JsonElement p : seed.getAsJsonArray("posts")) {
                    if (text(p.getAsJsonObject(), "id").equals(text(in, "id"))) {
                        return ok(post(p.getAsJsonObject(), in, user != null && user.vip));
                    }
                }
                return error("4", "Post not found");
            default:
                return error("404", "Unknown API " + api);
        }
    }

    private JsonObject signIn(Account account) {
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, account);
        JsonObject data = new JsonObject();
        data.addProperty("token", token);
        data.addProperty("id", account.id);
        data.addProperty("user", account.user);
        return data;
    }

    /** The page of the posts that match, as rows of the post lists and the search results. */
    private JsonArray rows(JsonObject in, Predicate<JsonObject> filter) {
        List<JsonObject> matches = new ArrayList<>();
        for (JsonElement p : seed.getAsJsonArray("posts")) {
            if (filter.test(p.getAsJsonObject())) {
                matches.add(p.getAsJsonObject());
            }
        }
        JsonArray rows = new JsonArray();
        for (JsonObject p : page(matches, in)) {
            JsonObject row = new JsonObject();
            row.addProperty("postId", text(p, "id"));
            row.addProperty("title", text(p, "title"));
            row.addProperty("content", text(p, "desc"));
            row.addProperty("img", file(text(p, "img")));
            row.addProperty("url", baseUrl + "/archives/" + text(p, "id"));
            row.addProperty("date", text(p, "date"));
            row.addProperty("categoryId", text(p, "category"));
            row.addProperty("category", name("categories", text(p, "category")));
            row.addProperty("isVideo", p.get("type").getAsInt() == 1 ? 1 : 0);
            rows.add(row);
        }
        return rows;
    }

    /** A post as PostBean reads it, with the page of its images that the request asks for. */
    private JsonObject post(JsonObject p, JsonObject in, boolean userVip) {
        int type = p.get("type").getAsInt();
        boolean needVip = p.has("needVip") && p.get("needVip").getAsInt() == 1;
        boolean full = !needVip || userVip;
        JsonObject post = new JsonObject();
        post.addProperty("title", text(p, "title"));
        post.addProperty("desc", text(p, "desc"));
        post.addProperty("type", type);
        post.addProperty("needVip", needVip ? 1 : 0);
        post.addProperty("userVip", userVip);
        post.add("categoryList", terms("categories", List.of(text(p, "category"))));
        List<String> tagIds = new ArrayList<>();
        p.getAsJsonArray("tags").forEach(t -> tagIds.add(t.getAsString()));
        post.add("tagList", terms("tags", tagIds));
        List<String> images = images(p, "images");
        post.addProperty("total", images.size());
        JsonArray links = new JsonArray();
        if (full && p.has("links")) {
            p.getAsJsonArray("links").forEach(l -> links.add(baseUrl + "/" + l.getAsString()));
        }
        if (type == 1) {
            JsonArray videos = new JsonArray();
            for (JsonElement clip : p.getAsJsonArray("clips")) {
                JsonObject video = new JsonObject();
                video.addProperty("poster", file(text(p, "img")));
                video.addProperty("link", full ? file(clip.getAsString()) : "");
                video.addProperty("type", 1);
                videos.add(video);
            }
            if (videos.size() == 1) {
                post.add("video", videos.get(0));
            } else {
                post.add("videoList", videos);
            }
        } else if (type == 2) {
            JsonObject thumbnail = new JsonObject();
            thumbnail.add("snapshotList", GSON.toJsonTree(images(p, "snapshots")));
            if (full) {
                thumbnail.add("photoList", GSON.toJsonTree(page(images, in)));
            }
            post.add("thumbnail", thumbnail);
        } else if (type == 3) {
            JsonObject download = new JsonObject();
            download.add("linkList", links);
            post.add("download", download);
        } else if (type == 4) {
            JsonObject memberOnly = new JsonObject();
            memberOnly.add("snapshotList", GSON.toJsonTree(images(p, "snapshots")));
            memberOnly.add("linkList", links);
            memberOnly.addProperty("thumbnail", file(text(p, "img")));
            post.add("memberOnly", memberOnly);
        } else {
            JsonObject normal = new JsonObject();
            normal.add("imgList", GSON.toJsonTree(full ? page(images, in) : List.of()));
            post.add("normal", normal);
        }
        return post;
    }

    /** The post's count of images under key, as URLs of the palette's files in turn. */
    private List<String> images(JsonObject p, String key) {
        List<String> urls = new ArrayList<>();
        JsonArray palette = seed.getAsJsonArray("palette");
        int count = p.has(key) ? p.get(key).getAsInt() : 0;
        for (int i = 0; i < count; i++) {
            urls.add(file(palette.get(i % palette.size()).getAsString()) + "?" + key + "=" + text(p, "id") + "-" + (i + 1));
        }
        return urls;
    }

    private JsonArray terms(String kind, List<String> ids) {
        JsonArray list = new JsonArray();
        for (String id : ids) {
            JsonObject term = new JsonObject();
            term.addProperty("termId", id);
            term.addProperty("name", name(kind, id));
            list.add(term);
        }
        return list;
    }

    private String name(String kind, String id) {
        for (JsonElement term : seed.getAsJsonArray(kind)) {
            if (text(term.getAsJsonObject(), "id").equals(id)) {
                return text(term.getAsJsonObject(), "name");
            }
        }
        return null;
    }

    /** The items of the one-based page that in asks for (page 1 of 10 when it names none). */
    private static <T> List<T> page(List<T> items, JsonObject in) {
        int size = in.has("pageSize") ? in.get("pageSize").getAsInt() : 10;
        int from = Math.max(0, (in.has("page") ? in.get("page").getAsInt() : 1) - 1) * size;
        return items.subList(Math.min(from, items.size()), Math.min(from + size, items.size()));
    }

    private String file(String name) {
        return baseUrl + "/files/" + name;
    }

    private static String text(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static JsonObject wrap(String key, JsonElement value) {
        JsonObject data = new JsonObject();
        data.add(key, value);
        return data;
    }

    private static JsonObject ok(JsonObject data) {
        JsonObject reply = new JsonObject();
        reply.addProperty("errno", "0");
        reply.addProperty("errmsg", "");
        reply.add("data", data);
        return reply;
    }

    private static JsonObject error(String errno, String errmsg) {
        JsonObject reply = new JsonObject();
        reply.addProperty("errno", errno);
        reply.addProperty("errmsg", errmsg);
        return reply;
    }
}
