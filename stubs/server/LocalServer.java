/*
 * LocalServer: a local stand-in for the app's REST server (/api/v2.0/...), for S3 (path-style object
 * PUT/GET/HEAD/DELETE) and for the Cognito identity / STS sign-in calls, for development and tests.
 * JDK only, all data in memory, bound to 127.0.0.1 only.
 *
 * Run:        java stubs/server/LocalServer.java PORT          (0 = any free port)
 * In-process: LocalServer s = LocalServer.start(0); s.apiBaseUrl(); s.baseUrl(); s.stop();
 *
 * The app's AWS clients (S3, Cognito identity, STS) reach it when the system property
 * yovo.aws.endpoint is baseUrl(); S3 then uses path-style by itself, the host being an IP.
 */
package com.cysato.android.yovo.stubs;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class LocalServer {

	private static final String API = "/api/v2.0/", BUCKET = "yovopublic";
	private static final long DAY_MS = 86400000L;

	private final HttpServer server;
	private final ExecutorService pool;

	// in-memory state, guarded by "this"
	private final Map<String, Map<String, Object>> users = new LinkedHashMap<>();  // docId -> YOVOClient
	private final Map<String, String> userByUuid = new HashMap<>(), userByToken = new HashMap<>(), tokenByUser = new HashMap<>();
	private final Map<String, Map<String, Object>> topics = new LinkedHashMap<>(); // channelIdentifier -> YOVOTopic
	private final Map<String, List<Map<String, Object>>> photos = new HashMap<>(); // channelIdentifier -> photos
	private final Map<String, Set<String>> bumps = new HashMap<>();                // photo docId -> user docIds
	private final Map<String, Integer> reports = new HashMap<>();                  // photo docId -> count
	private final List<Map<String, Object>> alerts = new ArrayList<>();
	private final Map<String, S3Object> objects = new HashMap<>();                 // "bucket/key"
	private final List<String> requestLog = new ArrayList<>();

	private static final class S3Object {
		final byte[] data; final String type, etag; final long modified = System.currentTimeMillis();
		S3Object(byte[] d, String t) { data = d; type = t; etag = "\"" + hex(digest(d)) + "\""; }
	}

	private static final class HttpError extends RuntimeException {
		private static final long serialVersionUID = 1L;
		final int code;
		HttpError(int code, String msg) { super(msg); this.code = code; }
	}

	private LocalServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 64);
		pool = Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "LocalServer"); t.setDaemon(true); return t; });
		server.setExecutor(pool);
		server.createContext("/", this::handle);
		reset();
	}

	// ======================================================================== public API

	/** Starts a server on 127.0.0.1:port (0 = any free port). */
	public static LocalServer start(int port) throws IOException {
		LocalServer s = new LocalServer(port);
		s.server.start();
		return s;
	}

	public int port() { return server.getAddress().getPort(); }

	/** "http://127.0.0.1:PORT": the S3 / Cognito / STS endpoint and the clock (HEAD) URL. */
	public String baseUrl() { return "http://127.0.0.1:" + port(); }

	/** "http://127.0.0.1:PORT/api/v2.0/": the REST base. */
	public String apiBaseUrl() { return baseUrl() + API; }

	public void stop() { server.stop(0); pool.shutdownNow(); }

	/** Keys: identifier, message, url, startDate, endDate (ms, or "seconds.fraction"), outage, update. */
	public synchronized void addAlert(Map<String, Object> alert) { alerts.add(new LinkedHashMap<>(alert)); }

	public synchronized void setAlerts(List<Map<String, Object>> list) { alerts.clear(); list.forEach(this::addAlert); }

	public synchronized void clearAlerts() { alerts.clear(); }

	public synchronized void putObject(String bucket, String key, byte[] data, String contentType) {
		objects.put(bucket + "/" + key, new S3Object(data.clone(), contentType));
	}

	/** The stored bytes of an S3 object, or null. */
	public synchronized byte[] getObject(String bucket, String key) {
		S3Object o = objects.get(bucket + "/" + key);
		return o == null ? null : o.data.clone();
	}

	/** How often a photo was reported ("_2003"). */
	public synchronized int reportCount(String photoDocId) { return reports.getOrDefault(photoDocId, 0); }

	/** Whether the server holds a story with this channelIdentifier. */
	public synchronized boolean hasTopic(String channelIdentifier) { return topics.containsKey(channelIdentifier); }

	/** "METHOD /path?query" of each request so far, oldest first. */
	public synchronized List<String> requests() { return new ArrayList<>(requestLog); }

	/** Drops all data; stores the template images (yovopublic/template_{timeline,cover}.png; the app fetches by the last path segment) again. */
	public synchronized void reset() {
		for (Map<?, ?> m : List.of(users, userByUuid, userByToken, tokenByUser, topics, photos, bumps, reports, objects)) m.clear();
		alerts.clear();
		requestLog.clear();
		byte[] png = solidPng();
		putObject(BUCKET, "template_timeline.png", png, "image/png");
		putObject(BUCKET, "template_cover.png", png, "image/png");
	}

	public static void main(String[] args) throws Exception {
		LocalServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("LocalServer listening on 127.0.0.1:" + s.port());
		System.out.println("REST base " + s.apiBaseUrl());
		Thread.currentThread().join();
	}

	// ======================================================================== dispatch

	private void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getRawPath(), method = ex.getRequestMethod();
			synchronized (this) { requestLog.add(method + " " + ex.getRequestURI()); }
			byte[] body = ex.getRequestBody().readAllBytes();
			Map<String, String> form = "POST".equals(method) ? form(body) : Map.of();
			String target = ex.getRequestHeaders().getFirst("X-Amz-Target");
			if ("POST".equals(method) && target != null) cognito(ex, target, body);
			else if (form.containsKey("Action")) sts(ex, form);
			else if (path.startsWith(API)) rest(ex, method, path.substring(API.length()), body);
			else if ("GET".equals(method) && path.equals("/howto")) {
				send(ex, 200, "text/html; charset=utf-8", "<html><body><h1>How to</h1><p>Create a story, add photos and share its link.</p></body></html>".getBytes(StandardCharsets.UTF_8));
			} else s3(ex, method, path, body);
		} catch (HttpError e) {
			// Cognito and STS failures also leave through this JSON shape. Those services answer
			// with a __type JSON body and an XML ErrorResponse respectively. An unexpected
			// exception inside the S3 branch also becomes JSON 500 here, not S3's XML Error.
			json(ex, e.code, map("error", e.getMessage(), "status", (long) e.code));
		} catch (Exception e) {
			e.printStackTrace();
			json(ex, 500, map("error", String.valueOf(e), "status", 500L));
		} finally {
			ex.close();
		}
	}

	// ======================================================================== REST

	private synchronized void rest(HttpExchange ex, String method, String route, byte[] body) throws IOException {
		while (route.endsWith("/")) route = route.substring(0, route.length() - 1);
		Map<String, String> q = query(ex.getRequestURI().getRawQuery());
		String host = Optional.ofNullable(ex.getRequestHeaders().getFirst("Host")).orElse("127.0.0.1:" + port());
		String tok = ex.getRequestHeaders().getFirst("Accesstoken");
		Map<String, Object> me = tok == null || !userByToken.containsKey(tok) ? null : users.get(userByToken.get(tok));
		switch (method + " " + route) {
			case "PUT user": { // update the caller's profile
				Map<String, Object> u = need(me), p = asMap(Json.parse(text(body)));
				for (String k : new String[]{"fullName", "handle", "email", "gender", "age", "avatarLocation"}) if (p.containsKey(k)) u.put(k, p.get(k));
				u.put("lastUpdate", now());
				json(ex, 200, u);
				return;
			}
			case "GET user/register": {
				String uuid = q.get("uuid");
				if (uuid == null || uuid.isEmpty()) throw new HttpError(400, "uuid required");
				String id = userByUuid.computeIfAbsent(uuid, x -> newUser());
				ex.getResponseHeaders().set("Accesstoken", tokenByUser.get(id));
				json(ex, 200, users.get(id));
				return;
			}
			case "GET topic/search": {
				String tag = q.getOrDefault("hashTag", "").toLowerCase(Locale.ROOT);
				List<Object> out = new ArrayList<>();
				for (Map<String, Object> t : sorted(true)) if (str(t.get("topicHashtag")).toLowerCase(Locale.ROOT).contains(tag)) out.add(withPhotos(t, me));
				json(ex, 200, page(out, q));
				return;
			}
			case "GET user/topics": { // [{"favorites": owned or followed, "discovery": the rest}]
				need(me);
				Map<String, Object> u = Optional.ofNullable(userByChannel(q.get("public_channel_id"))).orElse(me);
				List<Object> fav = new ArrayList<>(), disc = new ArrayList<>();
				for (Map<String, Object> t : sorted(!"asc".equals(q.get("order")))) (isOwner(t, u) || following(u, t) ? fav : disc).add(withPhotos(t, me));
				json(ex, 200, List.of(map("favorites", page(fav, q), "discovery", page(disc, q))));
				return;
			}
			case "GET user/topic/photos": {
				String id = q.getOrDefault("channelIdentifier", "");
				if (!topics.containsKey(id)) throw new HttpError(404, "unknown topic " + id);
				List<Object> out = new ArrayList<>();
				for (Map<String, Object> p : photos.get(id)) out.add(photoView(p, me));
				if ("desc".equals(q.get("order"))) Collections.reverse(out);
				json(ex, 200, page(out, q));
				return;
			}
			case "PUT topic":
				json(ex, 200, List.of(putTopic(need(me), asList(Json.parse(text(body))), host)));
				return;
			case "PUT user/subscriptions":
			case "DELETE user/subscriptions": {
				need(me);
				Map<String, Object> b = method.equals("PUT") ? asMap(Json.parse(text(body))) : new HashMap<>(q);
				String topicId = str(b.get("subscriptionId"));
				Map<String, Object> u = Optional.ofNullable(userByChannel(str(b.get("subscriberId")))).orElse(me);
				if (!topics.containsKey(topicId)) throw new HttpError(404, "unknown topic " + topicId);
				List<Object> subs = asList(u.get("subscription_channels"));
				subs.remove(topicId);
				if (method.equals("PUT")) subs.add(topicId);
				json(ex, 200, List.of());
				return;
			}
			case "DELETE topic": {
				String id = q.getOrDefault("channelIdentifier", "");
				Map<String, Object> t = topics.get(id);
				if (t == null) throw new HttpError(404, "unknown topic " + id);
				if (!isOwner(t, need(me))) throw new HttpError(403, "not an owner of " + id);
				topics.remove(id);
				for (Map<String, Object> p : photos.remove(id)) bumps.remove(str(p.get("docId")));
				for (Map<String, Object> u : users.values()) asList(u.get("subscription_channels")).remove(id);
				json(ex, 200, map());
				return;
			}
			case "DELETE topic/photo": {
				Map<String, Object> u = need(me);
				String id = q.getOrDefault("channelIdentifier", ""), doc = q.getOrDefault("docId", "");
				Map<String, Object> t = topics.get(id), p = findPhoto(id, doc);
				if (t == null || p == null) throw new HttpError(404, "unknown photo " + id + "/" + doc);
				if (!isOwner(t, u) && !(p.get("contentAuthor") instanceof Map && sameUser(asMap(p.get("contentAuthor")), u))) {
					throw new HttpError(403, "not allowed to delete " + doc);
				}
				photos.get(id).remove(p);
				bumps.remove(doc);
				t.put("lastUpdate", now());
				json(ex, 200, map());
				return;
			}
			case "PUT topic/message": { // ChannelMessage: _2000 bump on, _2001 bump off, _2002 comment, _2003 report
				Map<String, Object> u = need(me), m = asMap(Json.parse(text(body)));
				String doc = str(m.get("photoDocId")), type = str(m.get("messageType")), uid = str(u.get("docId"));
				Map<String, Object> p = findPhoto(str(m.get("channelIdentifier")), doc);
				if (p == null) throw new HttpError(404, "unknown photo " + doc);
				if ("_2000".equals(type)) bumps.computeIfAbsent(doc, x -> new LinkedHashSet<>()).add(uid);
				else if ("_2001".equals(type)) bumps.getOrDefault(doc, new HashSet<>()).remove(uid);
				else if ("_2003".equals(type)) reports.merge(doc, 1, Integer::sum);
				else if ("_2002".equals(type)) {
					Map<String, Object> c = new LinkedHashMap<>(m);
					c.put("YOVOClient", u);
					asList(p.computeIfAbsent("photoComments", x -> new ArrayList<>())).add(c);
				} else throw new HttpError(400, "unknown messageType " + type);
				json(ex, 200, List.of());
				return;
			}
			case "GET topic/url": { // the value is url-encoded, e.g. "127.0.0.1%3A8080%2Fstory%2Fab12cd34"
				String raw = Optional.ofNullable(ex.getRequestURI().getRawQuery()).orElse("");
				int i = raw.indexOf("topicPublicURL=");
				String url = i < 0 ? "" : decode(raw.substring(i + 15));
				String shortId = url.contains("/story/") ? url.substring(url.lastIndexOf("/story/") + 7) : null;
				for (Map<String, Object> t : topics.values()) {
					String tu = str(t.get("topicPublicURL"));
					if (tu.equals(url) || (shortId != null && tu.endsWith("/story/" + shortId))) {
						json(ex, 200, List.of(withPhotos(t, me)));
						return;
					}
				}
				throw new HttpError(404, "no topic at " + url);
			}
			case "GET user/service":
				json(ex, 200, map("YOVO.howtoURL", "http://" + host + "/howto", "YOVO.alerts", new ArrayList<>(alerts)));
				return;
			default:
				throw new HttpError(404, "no route " + method + " " + API + route);
		}
	}

	/** PUT topic: [topic, photo...]; creates the topic if new, adds/replaces the photos. */
	private Map<String, Object> putTopic(Map<String, Object> me, List<Object> arr, String host) {
		if (arr.isEmpty()) throw new HttpError(400, "body must be [topic, photo...]");
		Map<String, Object> sent = asMap(arr.get(0)), t = topics.get(str(sent.get("channelIdentifier")));
		String id = str(sent.get("channelIdentifier")), now = now();
		if (id.isEmpty()) throw new HttpError(400, "topic without channelIdentifier");
		if (t == null) {
			t = new LinkedHashMap<>(sent);
			t.remove("YOVOPhoto");
			if (blank(t.get("docId"))) t.put("docId", "TOPIC_" + id);
			t.put("docType", "YOVOTopic");
			t.putIfAbsent("version_id", "2.0");
			List<Object> ch = t.get("channel_id") instanceof List ? asList(t.get("channel_id")) : new ArrayList<>();
			if (!ch.contains(id)) ch.add(0, id);
			t.put("channel_id", ch);
			if (!(t.get("topicOwners") instanceof List) || asList(t.get("topicOwners")).isEmpty()) t.put("topicOwners", new ArrayList<>(List.of(author(me))));
			if (!(t.get("topicMembers") instanceof List)) t.put("topicMembers", new ArrayList<>(List.of(me.get("docId"))));
			String shortId;
			do shortId = UUID.randomUUID().toString().substring(0, 8); while (findByShortId(shortId) != null);
			t.put("topicPublicURL", host + "/story/" + shortId);
			Object tpl = t.get("YOVOTemplate");
			if (!(tpl instanceof Map) || !(asMap(tpl).get("timelinePage") instanceof Map)) t.put("YOVOTemplate", template(tpl));
			if (blank(t.get("contentCreationDate"))) t.put("contentCreationDate", now);
			if (blank(t.get("contentExpirationDuration"))) t.put("contentExpirationDuration", String.valueOf(DAY_MS));
			if (blank(t.get("contentExpirationDate"))) t.put("contentExpirationDate", String.valueOf(System.currentTimeMillis() + DAY_MS));
			topics.put(id, t);
			photos.put(id, new ArrayList<>());
		} else {
			for (String k : new String[]{"contentExpirationDate", "contentExpirationDuration", "topicHashtag"}) if (!blank(sent.get(k))) t.put(k, sent.get(k));
		}
		t.put("lastUpdate", now);
		List<Object> added = new ArrayList<>();
		List<Map<String, Object>> list = photos.get(id);
		for (Object o : arr.subList(1, arr.size())) {
			Map<String, Object> p = new LinkedHashMap<>(asMap(o));
			if (blank(p.get("docId"))) p.put("docId", "PHOTO_" + UUID.randomUUID());
			p.put("docType", "YOVOPhoto");
			p.remove("photoStats");
			List<Object> ch = p.get("channel_id") instanceof List ? asList(p.get("channel_id")) : new ArrayList<>();
			if (!ch.contains(id)) ch.add(id);
			p.put("channel_id", ch);
			if (blank(p.get("contentCreationDate"))) p.put("contentCreationDate", now);
			if (blank(p.get("contentExpirationDate"))) p.put("contentExpirationDate", t.get("contentExpirationDate"));
			if (!(p.get("contentAuthor") instanceof Map)) p.put("contentAuthor", author(me));
			if (blank(p.get("lastUpdate"))) p.put("lastUpdate", now);
			Map<String, Object> old = findPhoto(id, str(p.get("docId")));
			if (old != null) list.set(list.indexOf(old), p); else list.add(p);
			added.add(photoView(p, me));
		}
		return map("YOVOError", List.of(), "YOVOPhoto", added, "YOVOTopic", List.of(withPhotos(t, me)));
	}

	private static Map<String, Object> template(Object sent) {
		Map<String, Object> t = sent instanceof Map ? new LinkedHashMap<>(asMap(sent)) : new LinkedHashMap<>();
		Object[] defaults = {"docType", "YOVOTemplate", "version", "1", "subTitle", "", "exposeAuthors", "1", "privacyMode", "_9000",
				"contentExpiration", DAY_MS, "inactivityExpiration", 0L, "allowAnnotation", true, "allowComments", true,
				"minTitleViewDuration", 2000L, "minMediaViewDuration", 2000L, "minCommentViewDuration", 2000L, "carouselEndText", ""};
		for (int i = 0; i < defaults.length; i += 2) t.putIfAbsent((String) defaults[i], defaults[i + 1]);
		t.put("timelinePage", templatePage("template_timeline.png"));
		if (!(t.get("coverPage") instanceof Map)) t.put("coverPage", templatePage("template_cover.png"));
		if (!(t.get("endPage") instanceof Map)) t.put("endPage", templatePage("template_cover.png"));
		return t;
	}

	/** A YovoTemplatePage: a strict class, so only its four keys. */
	private static Map<String, Object> templatePage(String file) {
		return map("contentLocationFG", map("S3MediaBucket", BUCKET, "S3MediaFile", file), "contentLocationThumbnail",
				map("S3MediaBucket", BUCKET, "S3MediaFile", file), "contentTextData", List.of(), "minCoverpageViewDuration", 2000L);
	}

	private String newUser() {
		String docId = "USER_" + UUID.randomUUID(), pub = UUID.randomUUID().toString(), priv = UUID.randomUUID().toString();
		String token = UUID.randomUUID().toString().replace("-", "");
		users.put(docId, map("docId", docId, "docType", "YOVOClient", "lastUpdate", now(), "version_id", "2.0",
				"channel_id", new ArrayList<>(List.of(pub, priv)), "accountStatus", "signedIn", "fullName", "",
				"handle", "user_" + pub.substring(0, 8), "public_channel_id", pub, "private_channel_id", priv,
				"registrationType", "device", "subscription_channels", new ArrayList<>(),
				"userPrefs", map("enableSounds", "1", "userMessagePrivacy", "0", "contentExpiration", String.valueOf(DAY_MS))));
		userByToken.put(token, docId);
		tokenByUser.put(docId, token);
		return docId;
	}

	private static Map<String, Object> need(Map<String, Object> me) {
		if (me == null) throw new HttpError(401, "missing or unknown Accesstoken");
		return me;
	}

	private Map<String, Object> userByChannel(String pub) {
		for (Map<String, Object> u : users.values()) if (str(u.get("public_channel_id")).equals(pub)) return u;
		return null;
	}

	private static Map<String, Object> author(Map<String, Object> u) {
		return map("avatarLocation", u.get("avatarLocation"), "deviceType", "Android", "docId", u.get("docId"), "fullName", u.get("fullName"),
				"handle", u.get("handle"), "public_channel_id", u.get("public_channel_id"), "version_id", "2.0");
	}

	private static boolean sameUser(Map<String, Object> a, Map<String, Object> u) {
		return (!blank(a.get("docId")) && str(a.get("docId")).equals(str(u.get("docId"))))
				|| (!blank(a.get("public_channel_id")) && str(a.get("public_channel_id")).equals(str(u.get("public_channel_id"))));
	}

	private static boolean isOwner(Map<String, Object> t, Map<String, Object> u) {
		if (t.get("topicOwners") instanceof List) for (Object o : asList(t.get("topicOwners"))) if (o instanceof Map && sameUser(asMap(o), u)) return true;
		return t.get("topicMembers") instanceof List && asList(t.get("topicMembers")).contains(u.get("docId"));
	}

	private static boolean following(Map<String, Object> u, Map<String, Object> t) {
		return asList(u.get("subscription_channels")).contains(t.get("channelIdentifier"));
	}

	private Map<String, Object> findByShortId(String shortId) {
		for (Map<String, Object> t : topics.values()) if (str(t.get("topicPublicURL")).endsWith("/story/" + shortId)) return t;
		return null;
	}

	/** Topics by lastUpdate, newest first (ties: newest created first) or the reverse. */
	private List<Map<String, Object>> sorted(boolean newestFirst) {
		List<Map<String, Object>> l = new ArrayList<>(topics.values());
		Collections.reverse(l);
		l.sort(Comparator.comparingLong(t -> -num(t.get("lastUpdate"))));
		if (!newestFirst) Collections.reverse(l);
		return l;
	}

	private Map<String, Object> findPhoto(String topicId, String doc) {
		for (Map<String, Object> p : photos.getOrDefault(topicId, List.of())) if (str(p.get("docId")).equals(doc)) return p;
		return null;
	}

	private Map<String, Object> withPhotos(Map<String, Object> t, Map<String, Object> me) {
		Map<String, Object> out = new LinkedHashMap<>(t);
		List<Object> ps = new ArrayList<>();
		for (Map<String, Object> p : photos.getOrDefault(str(t.get("channelIdentifier")), List.of())) ps.add(photoView(p, me));
		out.put("YOVOPhoto", ps);
		return out;
	}

	/** The photo plus photoStats {numBumps, userBumpedPhoto (for the caller)}. */
	private Map<String, Object> photoView(Map<String, Object> p, Map<String, Object> me) {
		Map<String, Object> out = new LinkedHashMap<>(p);
		Set<String> b = bumps.getOrDefault(str(p.get("docId")), Set.of());
		out.put("photoStats", map("numBumps", (long) b.size(), "userBumpedPhoto", me != null && b.contains(str(me.get("docId"))) ? 1L : 0L));
		return out;
	}

	private static List<Object> page(List<Object> all, Map<String, String> q) {
		long skip = Math.max(0, num(q.get("skip"))), limit = q.containsKey("limit") ? num(q.get("limit")) : Integer.MAX_VALUE;
		return new ArrayList<>(all.subList((int) Math.min(skip, all.size()), (int) Math.min(all.size(), skip + Math.max(0, limit))));
	}

	// ======================================================================== S3 (path style)

	private void s3(HttpExchange ex, String method, String path, byte[] body) throws IOException {
		String p = decode(path.substring(1));
		int slash = p.indexOf('/');
		String bucket = slash < 0 ? p : p.substring(0, slash), key = slash < 0 ? "" : p.substring(slash + 1);
		Headers h = ex.getRequestHeaders(), rh = ex.getResponseHeaders();
		raw(rh, "x-amz-request-id", Long.toHexString(System.nanoTime()));
		// Answers 200 without creating anything, and no branch checks the bucket name, so every
		// bucket behaves as if it exists. S3 answers NoSuchBucket for a bucket that was never
		// created.
		if (key.isEmpty() && (method.equals("HEAD") || method.equals("PUT"))) { // clock probe (HEAD /), create bucket
			send(ex, 200, null, null);
		} else if (key.isEmpty()) {
			s3Error(ex, 404, "NoSuchKey", "Bucket listing is not supported here.", p);
		} else if (method.equals("PUT")) {
			// TransferManager sends Expect: 100-continue (the JDK answers it) and an aws-chunked body
			// (x-amz-content-sha256: STREAMING-AWS4-HMAC-SHA256-PAYLOAD), sometimes Content-MD5.
			String enc = h.getFirst("Content-Encoding") + " " + h.getFirst("x-amz-content-sha256");
			// unchunk strips the chunk headers without checking any chunk-signature, and the
			// request's own SigV4 signature is not checked either. S3 rejects a request whose
			// signatures do not match.
			byte[] data = enc.contains("aws-chunked") || enc.contains("STREAMING-") ? unchunk(body) : body;
			String md5 = h.getFirst("Content-MD5");
			if (md5 != null && !md5.equals(Base64.getEncoder().encodeToString(digest(data)))) {
				s3Error(ex, 400, "BadDigest", "The Content-MD5 you specified did not match what we received.", key);
				return;
			}
			// Only the bytes and Content-Type are kept. S3 also stores x-amz-meta-* metadata,
			// Cache-Control and Content-Disposition and returns them on GET and HEAD. A copy
			// request (x-amz-copy-source) stores its own empty body here instead of copying the
			// source object.
			putObject(bucket, key, data, Optional.ofNullable(h.getFirst("Content-Type")).orElse("binary/octet-stream"));
			raw(rh, "ETag", "\"" + hex(digest(data)) + "\"");
			String sse = h.getFirst("x-amz-server-side-encryption");
			if (sse != null) raw(rh, "x-amz-server-side-encryption", sse);
			send(ex, 200, null, null);
		} else if (method.equals("GET") || method.equals("HEAD")) { // query (presigned URL) ignored
			// Range, If-None-Match and If-Modified-Since are ignored, so the whole object always
			// comes back with 200. S3 would send 206 for a range, or 304 when a condition shows
			// the object is unchanged.
			S3Object o;
			synchronized (this) { o = objects.get(bucket + "/" + key); }
			if (o == null) { s3Error(ex, 404, "NoSuchKey", "The specified key does not exist.", key); return; }
			raw(rh, "ETag", o.etag);
			raw(rh, "Last-Modified", httpDate(o.modified));
			raw(rh, "Content-Type", o.type);
			if (method.equals("HEAD")) raw(rh, "Content-Length", String.valueOf(o.data.length));
			send(ex, 200, null, method.equals("HEAD") ? null : o.data);
		} else if (method.equals("DELETE")) {
			synchronized (this) { objects.remove(bucket + "/" + key); }
			send(ex, 204, null, null);
		} else {
			// POST ends here with 405. Multipart uploads (POST ?uploads) and batch deletes (POST
			// ?delete), which S3 accepts, therefore fail against this server.
			s3Error(ex, 405, "MethodNotAllowed", "The specified method is not allowed against this resource.", key);
		}
	}

	/** aws-chunked: "hexSize;chunk-signature=...\r\n" bytes "\r\n" ... "0;...\r\n\r\n". */
	private static byte[] unchunk(byte[] b) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (int i = 0; i < b.length; ) {
			int eol = i;
			while (eol + 1 < b.length && !(b[eol] == '\r' && b[eol + 1] == '\n')) eol++;
			String head = new String(b, i, eol - i, StandardCharsets.US_ASCII);
			int size = Integer.parseInt(head.split(";")[0].trim(), 16);
			if (size == 0) break;
			out.write(b, eol + 2, size);
			i = eol + 2 + size + 2;
		}
		return out.toByteArray();
	}

	private static void s3Error(HttpExchange ex, int code, String s3code, String msg, String key) throws IOException {
		raw(ex.getResponseHeaders(), "Content-Type", "application/xml");
		String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Error><Code>" + s3code + "</Code><Message>" + msg + "</Message><Key>"
				+ xmlEsc(key) + "</Key><RequestId>" + Long.toHexString(System.nanoTime()) + "</RequestId></Error>";
		send(ex, code, null, ex.getRequestMethod().equals("HEAD") ? null : xml.getBytes(StandardCharsets.UTF_8));
	}

	// The JDK's Headers writes names as "Etag", "Content-type"; AWS SDK 2.2.22 looks S3 headers up
	// case-sensitively (putObject fails without "ETag"). raw() puts the exact spelling into the map the
	// JDK writes from, via sun.misc.Unsafe (no --add-opens needed); else it falls back to set().
	private static final Object UNSAFE;
	private static final long HEADERS_MAP;

	static {
		Object u = null;
		long off = -1;
		try {
			Field f = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe");
			f.setAccessible(true);
			u = f.get(null);
			for (Field m : Headers.class.getDeclaredFields()) {
				if (Map.class.isAssignableFrom(m.getType()) && !Modifier.isStatic(m.getModifiers())) {
					off = (Long) u.getClass().getMethod("objectFieldOffset", Field.class).invoke(u, m);
				}
			}
		} catch (Exception e) {
			off = -1;
		}
		UNSAFE = u;
		HEADERS_MAP = off;
	}

	@SuppressWarnings("unchecked")
	private static void raw(Headers h, String name, String value) {
		try {
			if (HEADERS_MAP >= 0) {
				Map<String, List<String>> m = (Map<String, List<String>>) UNSAFE.getClass().getMethod("getObject", Object.class, long.class).invoke(UNSAFE, h, HEADERS_MAP);
				m.remove(Character.toUpperCase(name.charAt(0)) + name.substring(1).toLowerCase(Locale.ROOT));
				m.put(name, new ArrayList<>(List.of(value)));
				return;
			}
		} catch (Exception e) {
			// fall back to the normalised name
		}
		h.set(name, value);
	}

	// ======================================================================== Cognito identity / STS

	private void cognito(HttpExchange ex, String target, byte[] body) throws IOException {
		Map<String, Object> in = body.length == 0 ? Map.of() : asMap(Json.parse(text(body))), out;
		String op = target.substring(target.lastIndexOf('.') + 1);
		// IdentityPoolId and Logins are never read, and a missing IdentityId is replaced by a
		// fresh random one. Cognito requires IdentityId for GetOpenIdToken and
		// GetCredentialsForIdentity and validates the pool.
		Object identity = in.getOrDefault("IdentityId", "us-east-1:" + UUID.randomUUID());
		// The GetOpenIdToken Token is plain text, not the signed OpenID Connect JWT that Cognito
		// issues, so nothing outside this server can verify it.
		if (op.equals("GetId")) out = map("IdentityId", identity);
		else if (op.equals("GetOpenIdToken")) out = map("IdentityId", identity, "Token", "local." + UUID.randomUUID());
		else if (op.equals("GetCredentialsForIdentity")) {
			out = map("IdentityId", identity, "Credentials", map("AccessKeyId", "ASIALOCAL" + rnd(11), "SecretKey", rnd(40),
					"SessionToken", rnd(64), "Expiration", System.currentTimeMillis() / 1000 + 3600));
		} else throw new HttpError(400, "unsupported operation " + op);
		send(ex, 200, "application/x-amz-json-1.1", Json.write(out).getBytes(StandardCharsets.UTF_8));
	}

	private void sts(HttpExchange ex, Map<String, String> f) throws IOException {
		// RoleArn, WebIdentityToken and DurationSeconds are ignored. The token is never checked,
		// the Arn always names local-unauth, and the credentials always last one hour. STS instead
		// validates the token against the role's trust policy, builds the Arn from RoleArn and
		// honours DurationSeconds.
		if (!"AssumeRoleWithWebIdentity".equals(f.get("Action"))) throw new HttpError(400, "unsupported Action " + f.get("Action"));
		SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
		iso.setTimeZone(TimeZone.getTimeZone("UTC"));
		String session = xmlEsc(f.getOrDefault("RoleSessionName", "local"));
		String xml = "<AssumeRoleWithWebIdentityResponse xmlns=\"https://sts.amazonaws.com/doc/2011-06-15/\"><AssumeRoleWithWebIdentityResult>"
				+ "<SubjectFromWebIdentityToken>us-east-1:" + UUID.randomUUID() + "</SubjectFromWebIdentityToken><Audience>us-east-1:local-pool</Audience>"
				+ "<AssumedRoleUser><Arn>arn:aws:sts::000000000000:assumed-role/local-unauth/" + session + "</Arn><AssumedRoleId>AROALOCAL:" + session
				+ "</AssumedRoleId></AssumedRoleUser><Credentials><SessionToken>" + rnd(64) + "</SessionToken><SecretAccessKey>" + rnd(40)
				+ "</SecretAccessKey><Expiration>" + iso.format(new Date(System.currentTimeMillis() + 3600_000)) + "</Expiration><AccessKeyId>ASIALOCAL"
				+ rnd(11) + "</AccessKeyId></Credentials><Provider>cognito-identity.amazonaws.com</Provider></AssumeRoleWithWebIdentityResult>"
				+ "<ResponseMetadata><RequestId>" + UUID.randomUUID() + "</RequestId></ResponseMetadata></AssumeRoleWithWebIdentityResponse>";
		send(ex, 200, "text/xml", xml.getBytes(StandardCharsets.UTF_8));
	}

	// ======================================================================== helpers

	private static void json(HttpExchange ex, int code, Object value) throws IOException {
		send(ex, code, "application/json; charset=utf-8", Json.write(value).getBytes(StandardCharsets.UTF_8));
	}

	/** body null or empty = no body; every response carries Date. */
	private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		Headers h = ex.getResponseHeaders();
		h.set("Date", httpDate(System.currentTimeMillis()));
		if (type != null) h.set("Content-Type", type);
		if (body == null || body.length == 0) {
			ex.sendResponseHeaders(code, -1);
			return;
		}
		ex.sendResponseHeaders(code, body.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(body);
		}
	}

	private static String httpDate(long ms) {
		SimpleDateFormat f = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
		f.setTimeZone(TimeZone.getTimeZone("GMT"));
		return f.format(new Date(ms));
	}

	private static Map<String, String> query(String raw) {
		Map<String, String> m = new LinkedHashMap<>();
		if (raw != null) for (String kv : raw.split("&")) {
			int eq = kv.indexOf('=');
			if (!kv.isEmpty()) m.put(decode(eq < 0 ? kv : kv.substring(0, eq)), eq < 0 ? "" : decode(kv.substring(eq + 1)));
		}
		return m;
	}

	private static Map<String, String> form(byte[] body) {
		String s = new String(body, StandardCharsets.UTF_8).trim();
		return s.contains("=") && !s.startsWith("{") && !s.startsWith("[") ? query(s) : Map.of();
	}

	private static String decode(String s) {
		try {
			return URLDecoder.decode(s, StandardCharsets.UTF_8);
		} catch (IllegalArgumentException e) {
			return s;
		}
	}

	private static String text(byte[] b) {
		String s = new String(b, StandardCharsets.UTF_8).trim();
		if (s.isEmpty()) throw new HttpError(400, "empty body");
		return s;
	}

	@SuppressWarnings("unchecked")
	private static Map<String, Object> asMap(Object o) {
		if (!(o instanceof Map)) throw new HttpError(400, "JSON object expected");
		return (Map<String, Object>) o;
	}

	@SuppressWarnings("unchecked")
	private static List<Object> asList(Object o) {
		if (!(o instanceof List)) throw new HttpError(400, "JSON array expected");
		return (List<Object>) o;
	}

	private static Map<String, Object> map(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<>();
		for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
		return m;
	}

	private static String str(Object o) { return o == null ? "" : String.valueOf(o); }

	private static boolean blank(Object o) { return str(o).isEmpty(); }

	private static long num(Object o) {
		try {
			return (long) Double.parseDouble(str(o));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private static String now() { return String.valueOf(System.currentTimeMillis()); }

	private static String rnd(int n) {
		StringBuilder sb = new StringBuilder();
		while (sb.length() < n) sb.append(UUID.randomUUID().toString().replace("-", "").toUpperCase(Locale.ROOT));
		return sb.substring(0, n);
	}

	private static String xmlEsc(String s) { return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"); }

	private static byte[] digest(byte[] data) {
		try {
			return MessageDigest.getInstance("MD5").digest(data);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static String hex(byte[] b) {
		StringBuilder sb = new StringBuilder();
		for (byte x : b) sb.append(String.format("%02x", x));
		return sb.toString();
	}

	/** A 64x64 solid-colour PNG, used as the template images. */
	private static byte[] solidPng() {
		java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(64, 64, java.awt.image.BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < 64; x++) for (int y = 0; y < 64; y++) img.setRGB(x, y, 0x3366CC);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			javax.imageio.ImageIO.write(img, "png", out);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return out.toByteArray();
	}

	// ======================================================================== tiny JSON

	/** Objects -> LinkedHashMap, arrays -> ArrayList, numbers -> Long or Double, null -> null. */
	static final class Json {
		private final String s;
		private int i;

		private Json(String s) { this.s = s; }

		static Object parse(String text) {
			Json j = new Json(text);
			try {
				Object v = j.value();
				j.ws();
				if (j.i == j.s.length()) return v;
			} catch (IndexOutOfBoundsException e) {
				// unterminated input
			}
			throw j.bad();
		}

		private void ws() { while (i < s.length() && Character.isWhitespace(s.charAt(i))) i++; }

		private HttpError bad() { return new HttpError(400, "bad JSON at " + i); }

		private char next() {
			ws();
			if (i >= s.length()) throw bad();
			return s.charAt(i++);
		}

		private Object value() {
			char c = next();
			if (c == '{') {
				Map<String, Object> m = new LinkedHashMap<>();
				if (next() == '}') return m;
				i--;
				do {
					if (next() != '"') throw bad();
					String k = string();
					if (next() != ':') throw bad();
					m.put(k, value());
				} while ((c = next()) == ',');
				if (c != '}') throw bad();
				return m;
			}
			if (c == '[') {
				List<Object> l = new ArrayList<>();
				if (next() == ']') return l;
				i--;
				do l.add(value()); while ((c = next()) == ',');
				if (c != ']') throw bad();
				return l;
			}
			if (c == '"') return string();
			i--;
			for (String lit : new String[]{"true", "false", "null"}) {
				if (s.startsWith(lit, i)) {
					i += lit.length();
					return lit.equals("null") ? null : Boolean.valueOf(lit);
				}
			}
			int st = i;
			while (i < s.length() && "+-0123456789.eE".indexOf(s.charAt(i)) >= 0) i++;
			try {
				String n = s.substring(st, i);
				return n.matches("-?\\d+") ? (Object) Long.valueOf(n) : (Object) Double.valueOf(n);
			} catch (NumberFormatException e) {
				throw bad();
			}
		}

		private String string() { // after the opening quote
			StringBuilder sb = new StringBuilder();
			for (char c; (c = s.charAt(i++)) != '"'; ) {
				if (c != '\\') { sb.append(c); continue; }
				char e = s.charAt(i++);
				if (e == 'u') { sb.append((char) Integer.parseInt(s.substring(i, i + 4), 16)); i += 4; }
				else sb.append(e == 'n' ? '\n' : e == 't' ? '\t' : e == 'r' ? '\r' : e == 'b' ? '\b' : e == 'f' ? '\f' : e);
			}
			return sb.toString();
		}

		static String write(Object v) {
			StringBuilder sb = new StringBuilder();
			write(sb, v);
			return sb.toString();
		}

		private static void write(StringBuilder sb, Object v) {
			if (v == null || v instanceof Number || v instanceof Boolean) sb.append(v);
			else if (v instanceof Map) {
				String sep = "";
				sb.append('{');
				for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
					sb.append(sep);
					quote(sb, String.valueOf(e.getKey()));
					sb.append(':');
					write(sb, e.getValue());
					sep = ",";
				}
				sb.append('}');
			} else if (v instanceof Collection) {
				String sep = "";
				sb.append('[');
				for (Object o : (Collection<?>) v) {
					sb.append(sep);
					write(sb, o);
					sep = ",";
				}
				sb.append(']');
			} else quote(sb, v.toString());
		}

		private static void quote(StringBuilder sb, String s) {
			sb.append('"');
			for (char c : s.toCharArray()) {
				if (c == '"' || c == '\\') sb.append('\\').append(c);
				else if (c < 0x20) sb.append(String.format("\\u%04x", (int) c));
				else sb.append(c);
			}
			sb.append('"');
		}
	}
}
