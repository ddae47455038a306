/*
 * Stand-in for the app's API server, which can't be had. It serves the endpoints that the app
 * calls (com.quaratix.android.network.IQuaratixApi, described in ../shared/docs/api.md) at the root
 * of 127.0.0.1:<port of the app's base URL>, from in-memory data seeded by /server/seed.json.
 * Access tokens are decoded with the app's MCrypt scheme (AES-128-CBC, NUL padding, hex).
 */
package server;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.quaratix.android.utils.MCrypt;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringJoiner;
import java.util.TreeSet;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class StandInServer implements HttpHandler {

    /**
     * One mapper parses request bodies and the seed, builds every node and writes every JSON
     * response.
     */
    private static final ObjectMapper JSON = new ObjectMapper();
    /**
     * The seed is parsed once, when the class is initialised; readSeed throws if it cannot be
     * read, so the class then fails to load.
     */
    private static final JsonNode SEED = readSeed();
    /** App versions below this are asked to upgrade. Seeded; a test may change it. */
    public static volatile int minimumVersion = SEED.path("app_version").path("minimum").asInt();
    /**
     * Every profile gets a null key for each of these networks at sign-up, and users/social
     * refuses any other type.
     */
    private static final String[] SOCIAL = {"facebook", "twitter", "instagram", "linkedin"};
    /**
     * The name of the system property that marks the server as started in this JVM.
     */
    private static final String RUNNING = "server.StandInServer.running";

    /**
     * Always ends with "/", so relative paths such as "uploads/<name>" can be appended directly.
     */
    private final String baseUrl;
    /**
     * One counter gives ids to users, applications, notifications, skills, recommendations,
     * content items and upload names, so within a run no two of these share an id.
     */
    private int nextId = 1000;
    /**
     * Kept in insertion order, so userByEmail and the LinkedIn lookup in login return the earliest
     * matching account.
     */
    private final Map<Integer, ObjectNode> users = new LinkedHashMap<>();
    private final Map<Integer, ObjectNode> profiles = new HashMap<>();
    private final Map<Integer, ObjectNode> settings = new HashMap<>();
    /**
     * For each user, the ids of offers they have opened. This drives
     * first_launch_video_for_this_user and keeps a private offer visible to someone who already
     * saw it.
     */
    private final Map<Integer, Set<Integer>> viewed = new HashMap<>();
    /**
     * Maps a raw auth key to a user id. Each sign-up and each login adds a key, so one user may
     * hold several at once.
     */
    private final Map<String, Integer> sessions = new HashMap<>();
    private final List<ObjectNode> applications = new ArrayList<>();
    private final List<ObjectNode> notifications = new ArrayList<>();
    private final List<ObjectNode> reports = new ArrayList<>();
    /**
     * Stored name to uploaded file; GET uploads/<name> serves it back.
     */
    private final Map<String, Part> uploads = new HashMap<>();
    /**
     * The offers are deep-copied because GET joboffers/# increments their "views"; the other seed
     * maps are only read.
     */
    private final Map<Integer, ObjectNode> offers = byId(SEED.get("job_offers").deepCopy(), "id");
    private final Map<Integer, ObjectNode> companies = byId(SEED.get("companies"), "id");
    private final Map<Integer, ObjectNode> hashtags = byId(SEED.get("hashtags"), "id");
    /**
     * Places are keyed by their text placeid, while the other maps take Integer keys, because byId
     * picks the key type from the JSON value.
     */
    private final Map<String, ObjectNode> places = byId(SEED.get("places"), "placeid");

    private StandInServer(String baseUrl) {
        this.baseUrl = baseUrl.endsWith("/") ? baseUrl : baseUrl + "/";
    }

    /** Starts the server once per JVM on 127.0.0.1 at the port of baseUrl; later calls do nothing. */
    public static synchronized void start(String baseUrl) {
        // A system property, so that all class loaders of the JVM (such as Robolectric's) see it.
        if (System.getProperty(RUNNING) != null) {
            // A server already runs in this JVM, possibly started from another class loader, so
            // this call does nothing.
            return;
        }
        try {
            // The server listens only on the loopback address, at the port of the base URL; a
            // backlog of 0 leaves the queue length to the system.
            HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", URI.create(baseUrl).getPort()), 0);
            // One handler takes every path; route does all the dispatching.
            server.createContext("/", new StandInServer(baseUrl));
            // Each request runs on a thread from a cached pool. The threads are daemons, so they
            // never keep the JVM alive.
            server.setExecutor(Executors.newCachedThreadPool(task -> {
                Thread thread = new Thread(task, "stand-in-server");
                thread.setDaemon(true);
                return thread;
            }));
            // Started from a daemon thread, so that its dispatcher thread is a daemon too.
            Thread starter = new Thread(server::start);
            // A thread takes its daemon status from the thread that creates it, so the dispatcher
            // that server.start creates on this thread is a daemon too.
            starter.setDaemon(true);
            starter.start();
            // Waiting here means the server is accepting connections before start returns.
            starter.join();
            // The property is set only after a successful start, so a start that failed can be
            // tried again.
            System.setProperty(RUNNING, baseUrl);
        } catch (IOException | InterruptedException e) {
            // A port already in use or an interrupted start surfaces as an unchecked error naming
            // the base URL.
            throw new IllegalStateException("The stand-in server cannot listen at " + baseUrl, e);
        }
    }

    public static void main(String[] args) throws InterruptedException {
        // With no argument, the server listens on port 8089.
        String baseUrl = args.length > 0 ? args[0] : "http://127.0.0.1:8089/";
        start(baseUrl);
        System.out.println("Stand-in API server listening at " + baseUrl);
        // Joining the current thread never returns. This keeps the process alive, because every
        // server thread is a daemon.
        Thread.currentThread().join();
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        // Stays 200 unless one of the catches below sets the status of the failure.
        int status = 200;
        Object out;
        try {
            // The request is parsed outside the lock, so one slow upload does not hold up other
            // requests.
            Req req = new Req(exchange);
            // All state lives in plain collections, so routing, and every read and change it
            // makes, runs under this one lock.
            synchronized (this) {
                out = route(req);
            }
        } catch (Fail fail) {
            // A Fail thrown while parsing or routing chooses its own status and code.
            status = fail.status;
            out = error(fail);
        } catch (JsonProcessingException e) {
            status = 400;
            out = error(new Fail(400, "The request body is not valid JSON"));
        } catch (Exception e) {
            // Any other exception is answered with 500, and its text is put in the message.
            status = 500;
            out = error(new Fail(500, "Server error: " + e));
        }
        // A Part is sent as its raw bytes; every other result is written as JSON.
        byte[] body = out instanceof Part ? ((Part) out).data : JSON.writeValueAsBytes(out);
        // A Part's Content-Type comes from servedType; all other responses are UTF-8 JSON.
        exchange.getResponseHeaders().set("Content-Type", out instanceof Part ? ((Part) out).servedType() : "application/json; charset=UTF-8");
        // The exact length is sent, since the whole body is already in memory.
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream stream = exchange.getResponseBody()) {
            stream.write(body);
        }
    }

    /**
     * The patterns are tried in order and the first match handles the request; Req.is fills r.args
     * from the "*" and "#" segments of the match. A request that matches nothing ends in the 404
     * at the bottom.
     */
    private Object route(Req r) throws Exception {
        // Account, sessions, app version
        if (r.is("POST", "version")) {
            // Example: with minimumVersion 20, a currentversion of 19 gives requireUpgrade 1 and
            // 20 gives 0. A missing currentversion reads as 0.
            return obj("requireUpgrade", r.json.path("currentversion").asInt() < minimumVersion ? 1 : 0,
                    "url", SEED.path("app_version").path("url").asText());
        }
        if (r.is("POST", "users/signup")) {
            return signUp(r);
        }
        if (r.is("POST", "session/login")) {
            return login(r);
        }
        if (r.is("POST", "session/logout")) {
            // The token is decoded to its session key. A token that cannot be decoded gives null,
            // which matches no session, and the answer is still a success.
            sessions.remove(authKeyOrNull(r.token()));
            return ok("Signed out");
        }
        if (r.is("DELETE", "users/#")) {
            // self lets users delete only their own account; the path id must match the token's
            // user.
            deleteUser(self(r, 0));
            return ok("Account deleted");
        }
        if (r.is("GET", "users/reset-password-url")) {
            return obj("url", baseUrl + "reset-password");
        }

        // Job offers and applications
        if (r.is("GET", "joboffers")) {
            // A guest, with no token, gets the list too; user(r) returns null for a guest, so the
            // per-user fields come out as 0.
            return offerList(r, user(r), o -> true);
        }
        if (r.is("GET", "joboffers/by-hashtag/*")) {
            int tag = r.num(0);
            // Keeps only offers whose hashtags array contains the tag id given in the path.
            return offerList(r, user(r), o -> ids(o.get("hashtags")).contains(tag));
        }
        if (r.is("GET", "joboffers/by-company/*")) {
            int company = r.num(0);
            return offerList(r, user(r), o -> o.path("company_id").asInt() == company);
        }
        if (r.is("GET", "joboffers/#")) {
            Integer uid = user(r);
            // The invite token may come as inviteToken or as invite-token; the first spelling wins
            // when both are given.
            ObjectNode offer = visibleOffer(r.num(0), uid, r.query.getOrDefault("inviteToken", r.query.get("invite-token")));
            // Every successful GET counts as a view, a guest's included, and the count is raised
            // before offerOut reads it.
            offer.put("views", offer.path("views").asInt() + 1);
            return offerOut(offer, uid, true);
        }
        if (r.is("POST", "upload/jobapplication/video")) {
            signedIn(r);
            // The answer is an absolute URL to the stored file, with no thumbnail.
            return obj("file_url", baseUrl + store(r.file("data")), "thumbnail_url", null);
        }
        if (r.is("POST", "jobapplications/user/#/joboffer/#")) {
            // Path argument 0 must be the signed-in user; apply reads the offer id from argument
            // 1.
            return apply(self(r, 0), r);
        }
        if (r.is("PUT", "users/#/apply-only-by-video")) {
            // The flag is read from "apply_by_video", then from "value", and is 0 when both are
            // missing.
            users.get(self(r, 0)).put("apply_by_video", r.json.path("apply_by_video").asInt(r.json.path("value").asInt()));
            return ok("Saved");
        }
        if (r.is("POST", "contentreports/report-offer")) {
            int uid = signedIn(r);
            // No invite token is passed, so a private offer can be reported only by someone who
            // applied to it or opened it.
            ObjectNode offer = visibleOffer(r.json.path("id").asInt(), uid, null);
            reports.add(obj("user_id", uid, "job_offer_id", offer.get("id").asInt(), "created_at", now()));
            return ok("Report sent");
        }

        // Hashtags, companies, places, skill catalog
        if (r.is("GET", "hashtags")) {
            // Every hashtag is listed, with or without open offers, in name order.
            return counted(hashtags, r, null, null, false, Comparator.comparing(h -> h.get("name").asText()));
        }
        if (r.is("GET", "hashtags/explore")) {
            // Only hashtags with open public offers are listed, those with the most open offers
            // first.
            return counted(hashtags, r, null, null, true, Comparator.comparingLong(h -> -h.get("open_positions").asLong()));
        }
        if (r.is("GET", "hashtags/just-with-offers")) {
            // Same counting as above, narrowed by a search term and, when given, by a place, so
            // open_positions counts only offers at that place.
            return counted(hashtags, r, r.query.get("search"), r.query.get("placeid"), true, Comparator.comparing(h -> h.get("name").asText()));
        }
        if (r.is("GET", "companies")) {
            return counted(companies, r, r.query.get("search"), r.query.get("placeid"), true, Comparator.comparing(h -> h.get("name").asText()));
        }
        if (r.is("GET", "locations")) {
            // Guests pass. The call is there only to refuse a token that names no session.
            user(r);
            return JSON.valueToTree(places.values());
        }
        if (r.is("GET", "places/suggestions")) {
            return placeSuggestions(r);
        }
        if (r.is("GET", "skills/list")) {
            user(r);
            return obj("skills", SEED.get("skills"));
        }

        // Notifications
        if (r.is("GET", "notifications/user/#")) {
            int uid = self(r, 0);
            // Newest first. reversed applies to the whole chain, so notifications made in the same
            // second come in descending id order.
            return JSON.valueToTree(notifications.stream().filter(n -> n.path("user_id").asInt() == uid)
                    .sorted(Comparator.comparingLong((ObjectNode n) -> n.get("created_at").asLong())
                            .thenComparingInt(n -> n.get("id").asInt()).reversed()).collect(Collectors.toList()));
        }
        if (r.is("PUT", "notifications/user/#/mark-unread-as-read")) {
            int uid = self(r, 0);
            // Status "1" marks a notification read. unread matches only status "0", so
            // already-read notifications are not touched.
            unread(uid).forEach(n -> n.put("status", "1").put("status_label", "read").put("updated_at", now()));
            return ok("Notifications marked as read");
        }
        if (r.is("GET", "notifications/user/#/count-unread")) {
            // count gives the number of the user's notifications whose status is still "0".
            return obj("count", unread(self(r, 0)).count());
        }

        // Job alert settings and suggested offers
        if (r.is("GET", "users/#/settings")) {
            return settingsOut(self(r, 0));
        }
        if (r.is("PUT", "users/#/settings")) {
            return putSettings(self(r, 0), r.json.path("suggestions"));
        }
        if (r.is("GET", "users/#/offers-suggested")) {
            return suggestedOffers(self(r, 0));
        }

        // Profile
        if (r.is("GET", "users/#/profile")) {
            // The profile comes back in the same wrapper as the profile edits, with the message
            // "Profile loaded".
            return wrap(self(r, 0), "Profile loaded");
        }
        if (r.is("PUT", "users/#/profile")) {
            int uid = self(r, 0);
            ObjectNode profile = profiles.get(uid);
            // Only keys that are present are overwritten, and each is stored as text, since str
            // returns asText even for JSON numbers.
            for (String key : new String[]{"first_name", "last_name", "email", "birthday", "bio", "residence", "residence_id"}) {
                if (r.str(key) != null) {
                    profile.put(key, r.str(key));
                }
            }
            // A residence_id sent without a residence takes its city from the places, provided the
            // id is known.
            if (r.str("residence_id") != null && r.str("residence") == null && places.containsKey(r.str("residence_id"))) {
                profile.put("residence", places.get(r.str("residence_id")).get("city").asText());
            }
            return profileOut(uid);
        }
        if (r.is("POST", "users/bio")) {
            int uid = signedIn(r);
            // The bio is read from "data" and, failing that, from "bio"; with neither, it is
            // stored as null.
            profiles.get(uid).put("bio", r.str("data", "bio"));
            return wrap(uid, "Bio saved");
        }
        if (r.is("POST", "users/contactprefs")) {
            int uid = signedIn(r);
            ObjectNode contacts = (ObjectNode) profiles.get(uid).get("contacts");
            // Contact fields left out of the request keep their old values.
            for (String key : new String[]{"phone", "email", "skype", "text"}) {
                if (r.str(key) != null) {
                    contacts.put(key, r.str(key));
                }
            }
            return wrap(uid, "Contact details saved");
        }
        if (r.is("POST", "users/skill")) {
            return addSkill(signedIn(r), r.str("data"));
        }
        if (r.is("DELETE", "users/skill")) {
            int uid = signedIn(r);
            // The id comes from the query string; a missing or non-numeric id reads as -1, matches
            // nothing and gives 404.
            removeById(profiles.get(uid), r.num("id"), "skills");
            return wrap(uid, "Skill removed");
        }
        if (r.is("POST", "users/recommendations")) {
            return recommendation(signedIn(r), r);
        }
        if (r.is("DELETE", "users/recommendations")) {
            int uid = signedIn(r);
            removeById(profiles.get(uid), r.num("id"), "recommendations");
            return wrap(uid, "Recommendation removed");
        }
        if (r.is("POST", "users/recommendations/remind")) {
            ObjectNode recommendation = find(profiles.get(signedIn(r)), r.json.path("id").asInt(), "recommendations");
            // The reminder names the recommender's email and falls back to their name when the
            // email is missing.
            String message = "Reminder sent to " + recommendation.path("email").asText(recommendation.path("name").asText());
            return obj("success", true, "message", message, "showMessage", obj("title", "", "message", message));
        }
        if (r.is("POST", "users/social") || r.is("DELETE", "users/social")) {
            int uid = signedIn(r);
            String type = r.str("type");
            // A missing type is null, which is not in the list, so it is refused with 400 as well.
            if (!Arrays.asList(SOCIAL).contains(type)) {
                throw new Fail(400, "Unknown social network: " + type);
            }
            ((ObjectNode) profiles.get(uid).get("social")).put(type, r.method.equals("POST") ? r.str("data") : null);
            return wrap(uid, r.method.equals("POST") ? "Social network added" : "Social network removed");
        }
        if (r.is("GET", "users/shareprofilelink")) {
            return obj("link", baseUrl + "profiles/" + signedIn(r));
        }
        if (r.is("POST", "upload/user/picture")) {
            int uid = signedIn(r);
            // The picture is stored as the path relative to the base URL, while the video and the
            // CV below get the base URL in front.
            profiles.get(uid).put("picture", store(r.file("data")));
            return wrap(uid, "Picture saved");
        }
        if (r.is("POST", "upload/user/video")) {
            int uid = signedIn(r);
            profiles.get(uid).put("video", baseUrl + store(r.file("data"))).putNull("video_thumbnail");
            return wrap(uid, "Video saved");
        }
        if (r.is("DELETE", "upload/user/profilemedia")) {
            int uid = signedIn(r);
            profiles.get(uid).putNull("video").putNull("video_thumbnail");
            return wrap(uid, "Video removed");
        }
        if (r.is("POST", "upload/user/content")) {
            // A multipart request uploads new content; a JSON request renames existing content.
            return r.multipart ? addContent(signedIn(r), r) : renameContent(signedIn(r), r);
        }
        if (r.is("DELETE", "upload/user/content")) {
            int uid = signedIn(r);
            ObjectNode profile = profiles.get(uid);
            // The gallery is searched first; an id in neither the gallery nor the docs gives 404.
            if (!removeIfPresent(profile, r.num("id"), "gallery")) {
                removeById(profile, r.num("id"), "docs");
            }
            return wrap(uid, "Removed");
        }
        if (r.is("POST", "users/content/send-mail")) {
            return ok("We sent an upload link to " + users.get(signedIn(r)).get("email").asText());
        }
        if (r.is("POST", "users/cv")) {
            int uid = signedIn(r);
            // The file must come in the multipart field "cv", not "data" as for the other uploads.
            profiles.get(uid).put("cv", baseUrl + store(r.file("cv")));
            return ok("CV saved");
        }
        if (r.is("DELETE", "users/cv")) {
            profiles.get(signedIn(r)).putNull("cv");
            return ok("CV removed");
        }
        if (r.is("GET", "terms")) {
            // The terms are served as HTML from the seed's "terms" text; servedType derives
            // text/html from the name "terms.html".
            return new Part("terms.html", "text/html", SEED.path("terms").asText().getBytes(StandardCharsets.UTF_8));
        }
        // An unknown upload name does not return here and falls through to the 404.
        if (r.is("GET", "uploads/*") && uploads.containsKey(r.args.get(0))) {
            return uploads.get(r.args.get(0));
        }
        // The path in the message is the decoded segments joined again with "/".
        throw new Fail(404, "No such resource: " + r.method + " /" + String.join("/", r.path));
    }

    // ---- accounts and sessions

    private ObjectNode signUp(Req r) {
        // signUp reads each field from the JSON body, a multipart text part or the query,
        // whichever Req.str finds first.
        String email = r.str("email");
        String password = r.str("password");
        String linkedIn = r.str("linkedin_token", "linkedInToken");
        // && binds tighter than ||, so an email is always needed, together with at least one of a
        // password or a LinkedIn token.
        if (blank(email) || blank(password) && blank(linkedIn)) {
            throw new Fail(400, "An email and a password are needed");
        }
        if (userByEmail(email) != null) {
            throw new Fail(409, "An account with this email already exists");
        }
        // Example: on a fresh server the first account gets id 1000.
        int id = nextId++;
        int now = now();
        users.put(id, obj("id", id, "email", email, "password", password, "linkedin_token", linkedIn,
                "tc_agreed", r.json.path("tc_agreed").asInt(), "apply_by_video", 0, "created_at", now));
        ObjectNode profile = obj("id", id, "email", email, "first_name", r.str("first_name", "firstName"),
                "last_name", r.str("last_name", "lastName"), "contacts", obj("email", email, "phone", null, "skype", null, "text", null));
        // Every profile field that the client reads starts as null, so later code can call isNull
        // or textValue on it without a null check.
        for (String key : new String[]{"picture", "birthday", "bio", "residence", "residence_id", "video", "video_thumbnail", "cv"}) {
            profile.putNull(key);
        }
        ObjectNode social = profile.putObject("social");
        for (String network : SOCIAL) {
            social.putNull(network);
        }
        // The four lists start empty; the skill, recommendation and content handlers append to
        // them.
        for (String list : new String[]{"skills", "gallery", "docs", "recommendations"}) {
            profile.putArray(list);
        }
        profiles.put(id, profile);
        // New settings follow no hashtags and no place, and have both notification flags on.
        settings.put(id, obj("hashtags", JSON.createArrayNode(), "location_id", null, "notification_email", 1, "notification_push", 1));
        // The user id is sent as a string, and the response already carries a session key, so a
        // new account is signed in at once.
        return obj("id", String.valueOf(id), "email", email, "first_name", profile.get("first_name"), "last_name", profile.get("last_name"),
                "auth_key", newSession(id), "tc_agreed", users.get(id).get("tc_agreed").asInt(), "created_at", now, "updated_at", now,
                "status", 10, "role", 1, "email_sent", 1, "flag_ask_for_residence", 1, "flag_message_new", 0);
    }

    /**
     * login has three ways in, tried in order: an existing raw auth key, a LinkedIn token, then
     * email and password. Codes 16 and 14 mark the LinkedIn and password failures for the sign-in
     * screens.
     */
    private ObjectNode login(Req r) {
        ObjectNode user;
        String type = "email";
        if (!blank(r.str("auth_key"))) {
            // This auth_key is the raw session key, not the encrypted access-token that user()
            // decodes.
            Integer id = sessions.get(r.str("auth_key"));
            if (id == null) {
                throw new Fail(401, "Your session has ended, please sign in again");
            }
            user = users.get(id);
        } else if (!blank(r.str("linkedin_token"))) {
            type = "linkedin";
            user = users.values().stream().filter(u -> r.str("linkedin_token").equals(u.path("linkedin_token").asText()))
                    .findFirst().orElseThrow(() -> new Fail(401, 16, "No account is linked to this LinkedIn profile"));
        } else {
            user = userByEmail(r.str("email"));
            // The stored password is compared exactly, so it is case-sensitive, unlike the email.
            if (user == null || blank(r.str("password")) || !r.str("password").equals(user.path("password").textValue())) {
                throw new Fail(401, 14, "Wrong email or password");
            }
        }
        // An account that has not accepted the terms gets code 11 until a login sends tc_agreed 1;
        // after that the acceptance is stored.
        if (user.get("tc_agreed").asInt() == 0) {
            if (r.json.path("tc_agreed").asInt() != 1) {
                throw new Fail(400, 11, "Please accept the terms and conditions");
            }
            user.put("tc_agreed", 1);
        }
        int id = user.get("id").asInt();
        ObjectNode profile = profiles.get(id);
        // Every login starts a new session and leaves the older ones valid. flag_ask_for_residence
        // is 1 while no residence_id is stored.
        return obj("auth_key", newSession(id), "authentication_type", type, "user_id", String.valueOf(id),
                "residence_id", profile.get("residence_id"), "residence", profile.get("residence"), "tc_agreed", 1,
                "flag_ask_for_residence", profile.get("residence_id").isNull() ? 1 : 0, "flag_message_new", unread(id).count() > 0 ? 1 : 0);
    }

    private String newSession(int userId) {
        // The key is a random UUID without its dashes, 32 hex characters.
        String key = UUID.randomUUID().toString().replace("-", "");
        sessions.put(key, userId);
        return key;
    }

    private ObjectNode userByEmail(String email) {
        return users.values().stream().filter(u -> u.get("email").asText().equalsIgnoreCase(email)).findFirst().orElse(null);
    }

    private void deleteUser(int uid) {
        users.remove(uid);
        profiles.remove(uid);
        settings.remove(uid);
        viewed.remove(uid);
        // Every session of the user is dropped, not only the one in this request.
        sessions.values().removeIf(id -> id == uid);
        // Applications, notifications and reports are matched on their user_id; the user's other
        // entries are removed from the maps above.
        for (List<ObjectNode> list : List.of(applications, notifications, reports)) {
            list.removeIf(item -> item.path("user_id").asInt() == uid);
        }
    }

    /** The auth key inside an access token: hex, AES-128-CBC with the app's key and IV, NUL padding. */
    private static String authKey(String token) throws Exception {
        // NoPadding is used because the padding is removed by hand below; the ciphertext must be a
        // whole number of 16-byte blocks, or doFinal throws.
        Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(MCrypt.KEY.getBytes(StandardCharsets.UTF_8), "AES"),
                new IvParameterSpec(MCrypt.IV.getBytes(StandardCharsets.UTF_8)));
        // Each pair of hex digits gives one byte, so 64 hex characters decrypt to 32 bytes.
        byte[] plain = cipher.doFinal(HexFormat.of().parseHex(token));
        int length = plain.length;
        // Trailing NUL bytes are the padding and are cut off; a key that is nothing but NULs
        // decodes to the empty string.
        while (length > 0 && plain[length - 1] == 0) {
            length--;
        }
        return new String(plain, 0, length, StandardCharsets.UTF_8);
    }

    /**
     * Bad hex, a wrong length and other decryption errors all give null, which matches no session.
     */
    private static String authKeyOrNull(String token) {
        try {
            return authKey(token);
        } catch (Exception e) {
            return null;
        }
    }

    /** The token's user, or null for a guest (no or empty token); a token naming no session is refused. */
    private Integer user(Req r) {
        // The token comes from the body, a text part or the query under "access-token".
        String token = r.token();
        if (blank(token)) {
            return null;
        }
        // An undecodable token becomes a null key, and the lookup of null gives null, so it is
        // refused like an ended session.
        Integer id = sessions.get(authKeyOrNull(token));
        if (id == null) {
            throw new Fail(401, "Invalid access token, please sign in again");
        }
        return id;
    }

    private int signedIn(Req r) {
        // A guest is refused here with 401, whereas a bad token has already been refused inside
        // user().
        Integer id = user(r);
        if (id == null) {
            throw new Fail(401, "Please sign in first");
        }
        return id;
    }

    /** The signed-in user, who must be the one whose id is path argument {@code arg}. */
    private int self(Req r, int arg) {
        int id = signedIn(r);
        // A path id that is not a number reads as -1 and never matches, so it gets 403.
        if (id != r.num(arg)) {
            throw new Fail(403, "This belongs to another user");
        }
        return id;
    }

    // ---- job offers, applications, suggestions

    private ObjectNode visibleOffer(int id, Integer uid, String inviteToken) {
        ObjectNode offer = offers.get(id);
        // An offer is refused with 404 when it does not exist, or when it is private and the
        // invite token differs and the user has neither applied to it nor opened it before. A
        // guest can therefore open a private offer only with its invite token.
        if (offer == null || offer.path("private_offer").asInt() != 0 && !offer.path("invite_token").asText().equals(inviteToken)
                && !(uid != null && (applied(uid, id) || viewed.getOrDefault(uid, Set.of()).contains(id)))) {
            throw new Fail(404, "This job offer does not exist");
        }
        return offer;
    }

    private Stream<ObjectNode> publicOffers(String placeId) {
        // Private offers never appear in lists, counts or suggestions; a blank placeId matches
        // every place.
        return offers.values().stream().filter(o -> o.path("private_offer").asInt() == 0
                && (blank(placeId) || placeId.equals(o.get("place_id").asText())));
    }

    private ArrayNode offerList(Req r, Integer uid, Predicate<ObjectNode> keep) {
        String orderBy = r.query.getOrDefault("order_by", "date");
        // "popular" sorts by views, "location" by city name, and anything else by date_submitted.
        Comparator<ObjectNode> order = orderBy.equals("popular") ? Comparator.comparingInt(o -> o.get("views").asInt())
                : orderBy.equals("location") ? Comparator.comparing(o -> places.get(o.get("place_id").asText()).get("city").asText())
                : Comparator.comparingLong(o -> o.get("date_submitted").asLong());
        // The id breaks ties, so offers with equal keys still come in a fixed order.
        order = order.thenComparingInt(o -> o.get("id").asInt());
        // Descending unless order=ASC; with the default, the newest or most viewed offers come
        // first and cities run from Z to A.
        Comparator<ObjectNode> sorted = "ASC".equalsIgnoreCase(r.query.get("order")) ? order : order.reversed();
        ArrayNode list = JSON.createArrayNode();
        // The place filter applies before the caller's filter; the list never records a view.
        publicOffers(r.query.get("placeid")).filter(keep).sorted(sorted).forEach(o -> list.add(offerOut(o, uid, false)));
        return list;
    }

    /** An offer as the client reads it, with the fields that depend on the user computed. */
    private ObjectNode offerOut(ObjectNode o, Integer uid, boolean viewing) {
        int id = o.get("id").asInt();
        JsonNode place = places.get(o.get("place_id").asText());
        ObjectNode tags = JSON.createObjectNode();
        // Example: an offer with tags 3 and 7 named "java" and "remote" gives
        // {"3":"java","7":"remote"} and "java remote".
        StringJoiner tagText = new StringJoiner(" ");
        for (int tag : ids(o.get("hashtags"))) {
            tags.put(String.valueOf(tag), hashtags.get(tag).get("name").asText());
            tagText.add(hashtags.get(tag).get("name").asText());
        }
        // An offer without its own questions uses the seed's default questions.
        JsonNode questions = o.has("questions") ? o.get("questions") : SEED.get("questions");
        // computeIfAbsent gives a signed-in user a view set even when they only list offers; a
        // guest gets a throwaway set.
        Set<Integer> seen = uid == null ? new HashSet<>() : viewed.computeIfAbsent(uid, k -> new HashSet<>());
        // When the offer is opened, add returns true only the first time, so the flag is 1 on that
        // user's first GET and 0 afterwards. In lists it is 1 until the user opens the offer.
        boolean firstView = uid != null && (viewing ? seen.add(id) : !seen.contains(id));
        boolean isPrivate = o.path("private_offer").asInt() != 0;
        // Views and dates go out as strings. inappropriate_content is 1 once any user has reported
        // the offer.
        ObjectNode out = obj("id", id, "company_id", o.get("company_id").asInt(), "company", companies.get(o.get("company_id").asInt()).get("name"),
                "title", o.get("title"), "description", o.get("description"), "video", o.get("video"), "thumbnail", o.get("thumbnail"),
                "job_offer_location", place.get("city"), "place_id", place.get("placeid"), "latitude", place.get("latitude"), "longitude", place.get("longitude"),
                "views", o.get("views").asText(), "date_submitted", o.get("date_submitted").asText(), "status", 1, "status_label", "Active",
                "job_offer_hashtags", tagText.toString(), "job_offer_hashtags_array", tags,
                "inappropriate_content", reports.stream().anyMatch(rep -> rep.get("job_offer_id").asInt() == id) ? 1 : 0,
                "private_offer", isPrivate ? 1 : 0,
                "text_for_offer_sharing", baseUrl + "offer?offer_id=" + id + (isPrivate ? "&invite-token=" + o.get("invite_token").asText() : ""),
                "current_user_applied", uid != null && applied(uid, id) ? 1 : 0, "is_profile_complete", uid != null && complete(uid) ? 1 : 0,
                "apply_by_video", uid == null ? 0 : users.get(uid).get("apply_by_video").asInt(), "first_launch_video_for_this_user", firstView ? 1 : 0);
        // question1 to question4 always exist; a missing question comes out as "".
        for (int q = 1; q <= 4; q++) {
            out.put("question" + q, questions.path(q - 1).asText());
        }
        return out;
    }

    private boolean applied(int uid, int offerId) {
        return applications.stream().anyMatch(a -> a.get("user_id").asInt() == uid && a.get("job_offer_id").asInt() == offerId);
    }

    private ObjectNode apply(int uid, Req r) {
        // Only an offer the user can see may be applied to; path argument 1 is the offer id.
        ObjectNode offer = visibleOffer(r.num(1), uid, null);
        int offerId = offer.get("id").asInt();
        if (applied(uid, offerId)) {
            throw new Fail(409, "You have already applied to this job");
        }
        int now = now();
        ObjectNode application = obj("id", nextId++, "user_id", uid, "job_offer_id", offerId, "status", 1, "created_at", now, "updated_at", now);
        // All four answers are required; the thumbnails are optional and are stored as null when
        // missing.
        for (int n = 1; n <= 4; n++) {
            if (blank(r.str("answer_" + n))) {
                throw new Fail(400, "Answer " + n + " is missing");
            }
            application.put("answer_" + n, r.str("answer_" + n)).put("thumbnail_answer_" + n, r.str("thumbnail_answer_" + n));
        }
        applications.add(application);
        // The server notifies a user when an application of theirs is received.
        notifications.add(obj("id", nextId++, "user_id", uid, "job_application_id", application.get("id").asInt(),
                "job_application_status", 1, "job_application_status_label", "Received", "notification_type", 1,
                "status", "0", "status_label", "unread", "created_at", now, "updated_at", now,
                "text", "Your application to " + companies.get(offer.get("company_id").asInt()).get("name").asText()
                        + " for " + offer.get("title").asText() + " was received"));
        return application;
    }

    private Stream<ObjectNode> unread(int uid) {
        return notifications.stream().filter(n -> n.get("user_id").asInt() == uid && n.get("status").asText().equals("0"));
    }

    private ObjectNode settingsOut(int uid) {
        ObjectNode stored = settings.get(uid);
        ObjectNode tags = JSON.createObjectNode();
        for (int tag : ids(stored.get("hashtags"))) {
            tags.put(String.valueOf(tag), hashtags.get(tag).get("name").asText());
        }
        String placeId = stored.get("location_id").textValue();
        // The stored place id is turned into its city, and null stays null.
        return obj("suggestions", obj("hashtags", tags, "location", placeId == null ? null : places.get(placeId).get("city"),
                "location_id", placeId, "notification_email", stored.get("notification_email"), "notification_push", stored.get("notification_push")));
    }

    /** "update" replaces the followed hashtags, "add" adds to them; absent keys leave things as they are. */
    private ObjectNode putSettings(int uid, JsonNode put) {
        ObjectNode stored = settings.get(uid);
        JsonNode change = put.path("hashtags");
        // A TreeSet keeps the tags sorted and without duplicates.
        Set<Integer> tags = new TreeSet<>(ids(stored.get("hashtags")));
        // Example: with stored tags [3, 7], {"action":"add","hashtags":[7,9]} gives [3, 7, 9],
        // while "update" with [9] gives [9]. When "hashtags" is not an object, the tags are left
        // as they are.
        if (change.isObject()) {
            String action = change.path("action").asText();
            if (action.equals("update")) {
                tags.clear();
            } else if (!action.equals("add")) {
                throw new Fail(400, "Unknown hashtag action: " + action);
            }
            for (JsonNode tag : change.path("hashtags")) {
                if (!hashtags.containsKey(tag.asInt())) {
                    throw new Fail(400, "Unknown hashtag: " + tag.asText());
                }
                tags.add(tag.asInt());
            }
        }
        // A location_id present in the request replaces the stored one, even with null, which
        // clears it; when the key is absent the stored value is kept.
        String placeId = (put.has("location_id") ? put : stored).get("location_id").textValue();
        if (!blank(placeId) && !places.containsKey(placeId)) {
            throw new Fail(400, "Unknown place: " + placeId);
        }
        // Every check above runs before this line, so a refused request leaves the settings as
        // they were.
        stored.set("hashtags", JSON.valueToTree(tags));
        stored.put("location_id", blank(placeId) ? null : placeId);
        for (String flag : new String[]{"notification_email", "notification_push"}) {
            // A notification flag that is missing or null keeps its stored value.
            if (put.hasNonNull(flag)) {
                stored.put(flag, put.get(flag).asInt());
            }
        }
        return settingsOut(uid);
    }

    /** Public offers at the settings' place (if one is set) carrying a followed hashtag, not yet applied to. */
    private ObjectNode suggestedOffers(int uid) {
        ObjectNode stored = settings.get(uid);
        List<Integer> followed = ids(stored.get("hashtags"));
        ArrayNode list = JSON.createArrayNode();
        // With no place set, public offers at every place are considered, newest first.
        publicOffers(stored.get("location_id").textValue())
                .filter(o -> !applied(uid, o.get("id").asInt()))
                .sorted(Comparator.comparingLong((ObjectNode o) -> o.get("date_submitted").asLong()).reversed())
                .forEach(o -> {
                    List<String> matching = ids(o.get("hashtags")).stream().filter(followed::contains)
                            .map(tag -> hashtags.get(tag).get("name").asText()).collect(Collectors.toList());
                    // Offers that share no followed hashtag are left out. Example: following
                    // "java" and "remote", an offer with both gets the text "Matches java,
                    // remote".
                    if (!matching.isEmpty()) {
                        String id = o.get("id").asText();
                        list.add(obj("id", id, "job_offer_id", id, "company", companies.get(o.get("company_id").asInt()).get("name"),
                                "title", o.get("title"), "text", "Matches " + String.join(", ", matching)));
                    }
                });
        return obj("suggestions", list);
    }

    // ---- catalog

    /** Hashtags or companies with the count of public offers (at placeId, if given) as open_positions. */
    private ArrayNode counted(Map<Integer, ObjectNode> items, Req r, String search, String placeId, boolean withOffers, Comparator<ObjectNode> order) {
        user(r);
        // Whether offers are matched by hashtag or by company is decided by which map was passed
        // in, compared by identity.
        boolean tags = items == hashtags;
        // "#" is stripped from both the term and the names before a case-blind substring test, so
        // "#Java" finds "javadev". With no search, every name passes.
        String term = search == null ? "" : search.replace("#", "").toLowerCase();
        List<ObjectNode> list = new ArrayList<>();
        for (ObjectNode item : items.values()) {
            int id = item.get("id").asInt();
            // Counted again for each item, so the work grows with items times offers.
            long open = publicOffers(placeId).filter(o -> tags ? ids(o.get("hashtags")).contains(id) : o.get("company_id").asInt() == id).count();
            String name = item.get("name").asText();
            // When withOffers is false, items with no open offers are kept too.
            if ((open > 0 || !withOffers) && name.replace("#", "").toLowerCase().contains(term)) {
                list.add(obj("id", id, "name", name, "open_positions", open));
            }
        }
        list.sort(order);
        return JSON.valueToTree(list);
    }

    private ArrayNode placeSuggestions(Req r) {
        user(r);
        // With no city, the empty term matches every place.
        String city = r.query.getOrDefault("city", "").toLowerCase();
        boolean near = r.query.containsKey("latitude") && r.query.containsKey("longitude");
        Comparator<ObjectNode> order = Comparator.comparing(p -> p.get("city").asText());
        if (near) {
            double lat = Double.parseDouble(r.query.get("latitude"));
            double lon = Double.parseDouble(r.query.get("longitude"));
            // The distance is in degrees, with the longitude difference scaled by the cosine of
            // the latitude. Example: at latitude 60 the cosine is 0.5, so one degree of longitude
            // weighs as half a degree of latitude.
            order = Comparator.comparingDouble(p -> Math.hypot(p.get("latitude").asDouble() - lat,
                    (p.get("longitude").asDouble() - lon) * Math.cos(Math.toRadians(lat))));
        }
        ArrayNode list = JSON.createArrayNode();
        // At most 10 places are returned, each with only its placeid and city.
        places.values().stream().filter(p -> p.get("city").asText().toLowerCase().contains(city)).sorted(order).limit(10)
                .forEach(p -> list.add(obj("placeid", p.get("placeid"), "city", p.get("city"))));
        return list;
    }

    private static JsonNode skill(JsonNode nodes, String skillId) {
        for (JsonNode node : nodes) {
            // A depth-first search: a node whose id text matches is returned, otherwise its
            // children are searched, and the first match anywhere wins.
            JsonNode found = skillId.equals(node.path("id").asText()) ? node : skill(node.path("children"), skillId);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    // ---- profile

    private boolean complete(int uid) {
        ObjectNode profile = profiles.get(uid);
        // A profile counts as complete with a non-empty bio, a picture and at least one skill.
        return !blank(profile.get("bio").textValue()) && !profile.get("picture").isNull() && profile.get("skills").size() > 0;
    }

    private ObjectNode profileOut(int uid) {
        // The copy gets the derived fields added, so they never end up in the stored profile.
        ObjectNode profile = profiles.get(uid).deepCopy();
        profile.put("resume_added", !profile.get("cv").isNull());
        profile.put("apply_by_video", users.get(uid).get("apply_by_video").asInt());
        profile.put("is_profile_complete", complete(uid) ? 1 : 0);
        return profile;
    }

    /** The UserProfileDataRequest wrapper most profile edits answer with. */
    private ObjectNode wrap(int uid, String message) {
        return obj("success", true, "message", message, "showMessage", obj("title", "", "message", message), "userProfileData", profileOut(uid));
    }

    private ObjectNode addSkill(int uid, String skillId) {
        // A missing skill id fails the same way as an unknown one.
        JsonNode skill = skillId == null ? null : skill(SEED.get("skills"), skillId);
        // Only leaf skills, those without children, can be added.
        if (skill == null || skill.has("children")) {
            throw new Fail(400, "Please choose a skill from the list");
        }
        ArrayNode skills = (ArrayNode) profiles.get(uid).get("skills");
        for (JsonNode entry : skills) {
            if (entry.get("skill_id").asText().equals(skillId)) {
                throw new Fail(409, skill.get("name").asText() + " is already among your skills");
            }
        }
        // A new skill starts at level 1 with no experience or score, and its own id comes from
        // nextId, apart from the catalog's skill_id.
        skills.add(obj("id", nextId++, "skill_id", skillId, "name", skill.get("name"), "description", skill.get("description"),
                "color", skill.get("color"), "emphasis", skill.get("emphasis"), "experience", 0, "level", 1, "score", 0));
        return wrap(uid, skill.get("name").asText() + " added");
    }

    /** A new recommendation request (name/email given), or a visibility change of recommendation "id". */
    private ObjectNode recommendation(int uid, Req r) {
        ObjectNode profile = profiles.get(uid);
        // Visibility is read from "visible", then "visibility", and is true when both are missing.
        boolean visible = r.json.path("visible").asBoolean(r.json.path("visibility").asBoolean(true));
        // Without a name and without an email, the request only changes the visibility of
        // recommendation "id"; an unknown id gives 404.
        if (r.str("name") == null && r.str("email") == null) {
            find(profile, r.json.path("id").asInt(), "recommendations").put("visible", visible);
            return wrap(uid, "Recommendation updated");
        }
        if (blank(r.str("name")) || blank(r.str("email"))) {
            throw new Fail(400, "A name and an email are needed");
        }
        int id = nextId++;
        ((ArrayNode) profile.get("recommendations")).add(obj("id", id, "name", r.str("name"), "email", r.str("email"),
                "message", r.str("message"), "visible", visible, "image", null, "video", null, "color", color(id),
                "emphasis", r.str("name").substring(0, 1).toUpperCase()));
        return wrap(uid, "We asked " + r.str("name") + " for a recommendation");
    }

    /** A gallery item (type "media": pic or video by the file) or a document (type "doc"). */
    private ObjectNode addContent(int uid, Req r) {
        Part file = r.file("data");
        String type = r.str("type");
        // Without a title, the uploaded file's name is the title.
        String title = r.str("title") == null ? file.filename : r.str("title");
        String url = baseUrl + store(file);
        int id = nextId++;
        if ("media".equals(type)) {
            // A file counts as video by its MIME type or its extension. A picture uses its own URL
            // as its thumbnail; a video has none.
            boolean video = file.isVideo();
            ((ArrayNode) profiles.get(uid).get("gallery")).add(obj("id", id, "type", video ? "video" : "pic", "title", title,
                    "value", url, "thumbnail", video ? null : url));
        } else if ("doc".equals(type)) {
            // The extension is what follows the last dot, "doc" when there is no dot; its first
            // letter, upper-cased, becomes the emphasis.
            String extension = file.filename.contains(".") ? file.filename.substring(file.filename.lastIndexOf('.') + 1) : "doc";
            ((ArrayNode) profiles.get(uid).get("docs")).add(obj("id", id, "type", "doc", "title", title, "value", url,
                    "color", color(id), "emphasis", extension.substring(0, 1).toUpperCase()));
        } else {
            throw new Fail(400, "Unknown content type: " + type);
        }
        return wrap(uid, "Uploaded");
    }

    private ObjectNode renameContent(int uid, Req r) {
        if (blank(r.str("title"))) {
            throw new Fail(400, "A title is needed");
        }
        ObjectNode profile = profiles.get(uid);
        int id = r.json.path("id").asInt();
        ObjectNode item = findIn(profile, id, "gallery");
        (item != null ? item : find(profile, id, "docs")).put("title", r.str("title"));
        return wrap(uid, "Saved");
    }

    private String color(int id) {
        JsonNode palette = SEED.get("palette");
        // The palette is chosen by id modulo its size. Example: with 6 colors, id 1003 takes color
        // 1.
        return palette.get(id % palette.size()).asText();
    }

    private static ObjectNode findIn(ObjectNode profile, int id, String list) {
        for (JsonNode item : profile.get(list)) {
            if (item.get("id").asInt() == id) {
                return (ObjectNode) item;
            }
        }
        return null;
    }

    private static ObjectNode find(ObjectNode profile, int id, String list) {
        ObjectNode item = findIn(profile, id, list);
        if (item == null) {
            throw new Fail(404, "Nothing with id " + id + " in your " + list);
        }
        return item;
    }

    private static boolean removeIfPresent(ObjectNode profile, int id, String list) {
        ArrayNode items = (ArrayNode) profile.get(list);
        // Only the first item with the id is removed.
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).get("id").asInt() == id) {
                items.remove(i);
                return true;
            }
        }
        return false;
    }

    private static void removeById(ObjectNode profile, int id, String list) {
        if (!removeIfPresent(profile, id, list)) {
            throw new Fail(404, "Nothing with id " + id + " in your " + list);
        }
    }

    /** Keeps an uploaded file, served back at uploads/<name>; answers that path, relative to the base URL. */
    private String store(Part file) {
        // Characters outside letters, digits, dots, underscores and hyphens become "_". Example:
        // "my cv.pdf" with nextId 1005 gives "1005_my_cv.pdf", and the number keeps equal file
        // names apart.
        String name = (nextId++) + "_" + file.filename.replaceAll("[^A-Za-z0-9._-]", "_");
        uploads.put(name, file);
        return "uploads/" + name;
    }

    // ---- helpers

    private static int now() {
        // Seconds since the Unix epoch.
        return (int) (System.currentTimeMillis() / 1000);
    }

    private static boolean blank(String text) {
        return text == null || text.isEmpty();
    }

    private static List<Integer> ids(JsonNode array) {
        List<Integer> ids = new ArrayList<>();
        // Each element is read with asInt, so an element that is not numeric counts as 0.
        array.forEach(id -> ids.add(id.asInt()));
        return ids;
    }

    private static ObjectNode ok(String message) {
        return obj("success", true, "message", message);
    }

    /** An object of the given key/value pairs; values go through Jackson, null as JSON null. */
    private static ObjectNode obj(Object... pairs) {
        ObjectNode node = JSON.createObjectNode();
        // Keys and values alternate, so the arguments must come in pairs with a String in every
        // even position.
        for (int i = 0; i < pairs.length; i += 2) {
            node.set((String) pairs[i], JSON.valueToTree(pairs[i + 1]));
        }
        return node;
    }

    private static ArrayNode error(Fail fail) {
        // The message is sent as both "error" and "message" and again inside showMessage; the
        // status is repeated in the body.
        ObjectNode error = obj("success", false, "status", fail.status, "error", fail.getMessage(), "message", fail.getMessage(),
                "showMessage", obj("title", "Error", "message", fail.getMessage()));
        if (fail.code != null) {
            error.put("code", fail.code);
        }
        // Errors are answered as a one-element JSON array, the shape that
        // RetrofitErrorUtils.parseErrors reads as a list of errors.
        return JSON.createArrayNode().add(error);
    }

    private static <K> Map<K, ObjectNode> byId(JsonNode array, String key) {
        Map<K, ObjectNode> map = new LinkedHashMap<>();
        for (JsonNode item : array) {
            @SuppressWarnings("unchecked")
            K id = (K) (item.get(key).isInt() ? (Object) item.get(key).asInt() : item.get(key).asText());
            map.put(id, (ObjectNode) item);
        }
        return map;
    }

    private static JsonNode readSeed() {
        try (InputStream in = StandInServer.class.getResourceAsStream("/server/seed.json")) {
            return JSON.readTree(in);
        } catch (IOException | IllegalArgumentException e) {
            throw new IllegalStateException("The stand-in server's seed /server/seed.json is missing", e);
        }
    }

    /** An API error: HTTP status, optional code for the sign-in screens, message. */
    private static final class Fail extends RuntimeException {
        final int status;
        /**
         * A code is set only for the sign-in failures (11, 14, 16); error leaves it out when it is
         * null.
         */
        final Integer code;

        Fail(int status, String message) {
            this(status, null, message);
        }

        Fail(int status, Integer code, String message) {
            super(message);
            this.status = status;
            this.code = code;
        }
    }

    /** One part of a multipart/form-data body. */
    private static final class Part {
        /**
         * The filename is null for a plain form field; Req.str reads such parts as text and
         * Req.file refuses them.
         */
        final String filename;
        final String type;
        final byte[] data;

        Part(String filename, String type, byte[] data) {
            this.filename = filename;
            this.type = type;
            this.data = data;
        }

        boolean isVideo() {
            // && binds tighter than ||: either a video/ MIME type or a video file extension, in
            // any case, is enough.
            return type != null && type.startsWith("video/") || filename.matches("(?i).*\\.(mp4|3gp|mpe?g|mov|webm|mkv)");
        }

        String servedType() {
            String guessed = URLConnection.guessContentTypeFromName(filename);
            // Order: the type guessed from the file name, then the type that was sent unless it
            // holds a wildcard, then video/mp4 for video names, and otherwise octet-stream.
            return guessed != null ? guessed : type != null && !type.contains("*") ? type
                    : isVideo() ? "video/mp4" : "application/octet-stream";
        }
    }

    /** A request: method, decoded path segments and query, and a JSON or multipart body. */
    private static final class Req {
        final String method;
        final String[] path;
        final Map<String, String> query = new HashMap<>();
        final Map<String, Part> parts = new HashMap<>();
        final List<String> args = new ArrayList<>();
        boolean multipart;
        /**
         * Starts as an empty object, so path and get calls work when no JSON body was sent.
         */
        JsonNode json = JSON.createObjectNode();

        Req(HttpExchange exchange) throws IOException {
            method = exchange.getRequestMethod();
            // Leading and trailing slashes are stripped, so "/joboffers/" and "joboffers" give the
            // same segments.
            String rawPath = exchange.getRequestURI().getRawPath().replaceAll("^/+|/+$", "");
            // The path is split before decoding, so an encoded "/" stays inside its segment.
            path = Arrays.stream(rawPath.split("/")).map(Req::decode).toArray(String[]::new);
            String rawQuery = exchange.getRequestURI().getRawQuery();
            for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                // A key without "=" maps to ""; when a key repeats, the last value wins.
                query.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
            }
            byte[] body = exchange.getRequestBody().readAllBytes();
            // With no Content-Type, String.valueOf gives "null", which is not multipart.
            String contentType = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
            multipart = contentType.startsWith("multipart/form-data");
            if (multipart) {
                // The regex takes the boundary out of the header, without its quotes.
                readParts(body, contentType.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1"));
            } else if (body.length > 0) {
                json = JSON.readTree(body);
            }
        }

        private static String decode(String text) {
            return URLDecoder.decode(text, StandardCharsets.UTF_8);
        }

        private void readParts(byte[] body, String boundary) {
            byte[] delimiter = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
            // A CRLF is put in front so that the first boundary, which has nothing before it,
            // matches the same "\r\n--boundary" delimiter as the others.
            byte[] all = new byte[body.length + 2];
            all[0] = '\r';
            all[1] = '\n';
            System.arraycopy(body, 0, all, 2, body.length);
            int at = indexOf(all, delimiter, 0);
            // Reading stops at a delimiter followed by "-", the closing "--" of the body.
            while (at >= 0 && at + delimiter.length + 2 <= all.length && all[at + delimiter.length] != '-') {
                // Part headers begin after the delimiter and the CRLF that ends its line.
                int headersStart = at + delimiter.length + 2;
                int headersEnd = indexOf(all, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headersStart);
                // A part's data runs from the blank line after its headers to the next delimiter,
                // so the CRLF before that delimiter is not part of the data.
                int next = indexOf(all, delimiter, headersEnd + 4);
                if (headersEnd < 0 || next < 0) {
                    throw new Fail(400, "Malformed multipart body");
                }
                String headers = new String(all, headersStart, headersEnd - headersStart, StandardCharsets.UTF_8);
                String name = header(headers, "(?is).*\\bname=\"([^\"]*)\".*");
                String filename = header(headers, "(?is).*\\bfilename=\"([^\"]*)\".*");
                String type = header(headers, "(?is).*content-type:\\s*([^\\s;]+).*");
                // When two parts share a name, the later one replaces the earlier.
                parts.put(name, new Part(filename, type, Arrays.copyOfRange(all, headersEnd + 4, next)));
                at = next;
            }
        }

        private static String header(String headers, String pattern) {
            // The patterns match the whole header block, so replaceAll leaves only the captured
            // group.
            return headers.matches(pattern) ? headers.replaceAll(pattern, "$1") : null;
        }

        private static int indexOf(byte[] data, byte[] target, int from) {
            outer:
            for (int i = Math.max(from, 0); i <= data.length - target.length; i++) {
                for (int j = 0; j < target.length; j++) {
                    if (data[i + j] != target[j]) {
                        continue outer;
                    }
                }
                return i;
            }
            return -1;
        }

        /** Whether this is method + pattern; "*" takes any segment, "#" an integer, both kept in args. */
        boolean is(String method, String pattern) {
            String[] wanted = pattern.split("/");
            // The method and the number of segments must match before any segment is compared.
            if (!this.method.equals(method) || wanted.length != path.length) {
                return false;
            }
            // args is cleared once per attempt, so it holds only the arguments of the last pattern
            // that got this far.
            args.clear();
            for (int i = 0; i < wanted.length; i++) {
                // Example: "joboffers/#" against "joboffers/42" sets args to ["42"], while
                // "joboffers/abc" fails because "#" takes only an integer.
                if (wanted[i].equals("*") || wanted[i].equals("#") && path[i].matches("-?\\d+")) {
                    args.add(path[i]);
                } else if (!wanted[i].equals(path[i])) {
                    return false;
                }
            }
            return true;
        }

        int num(int arg) {
            return parse(args.get(arg));
        }

        int num(String queryKey) {
            return parse(query.get(queryKey));
        }

        private static int parse(String number) {
            try {
                // A missing value (null) or a non-numeric one gives -1, which no stored id uses.
                return Integer.parseInt(number);
            } catch (NumberFormatException e) {
                return -1;
            }
        }

        /** The first of the keys present as a body value (JSON scalar or multipart text) or query value. */
        String str(String... keys) {
            // For each key in turn, a JSON scalar comes first, then a multipart text field, then
            // the query; the first key found with any value wins, even "".
            for (String key : keys) {
                JsonNode value = json.get(key);
                if (value != null && value.isValueNode() && !value.isNull()) {
                    return value.asText();
                }
                Part part = parts.get(key);
                if (part != null && part.filename == null) {
                    return new String(part.data, StandardCharsets.UTF_8);
                }
                if (query.containsKey(key)) {
                    return query.get(key);
                }
            }
            return null;
        }

        String token() {
            // The token may come in the body, in a text part or in the query as access-token.
            return str("access-token");
        }

        Part file(String name) {
            Part part = parts.get(name);
            // A missing part, or a part without a filename, is refused with 400.
            if (part == null || part.filename == null) {
                throw new Fail(400, "No file was sent as \"" + name + "\"");
            }
            return part;
        }
    }
}
