// Stand-in for the app's backend (BackendServiceApi.BASE_URL) and for the two Google Maps web calls of
// GoogleMapApiService (reverse geocode, directions): one in-memory HTTP server on 127.0.0.1 with the
// category tree from categories.json beside this file. SMS and GCM pushes cannot leave it: it logs the
// SMS codes and keeps the pushes it would send, for tests to read.
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BackendStandIn {

    /** Refusal of going online before the background check; the app compares it to its own text. */
    public static final String BACKGROUND_CHECK_FAILED = "background check didn't pass";
    /** Refusal of a spender's review that must charge a card when there is no default card. */
    public static final String NO_CARD = "You have no default card to pay for the job";
    /** Hourly jobs are billed for at least this many hours. */
    private static final double MIN_HOURS = 1.0;
    private static final int CUSTOM_JOB_CATEGORY = 49;

    private static final Gson GSON = new Gson();
    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final Charset LATIN1 = Charset.forName("ISO-8859-1");
    private static final Pattern ROLE_PATH =
            Pattern.compile("(earner|spender)/(sign_up|sms/verify_code|job/cancel|job/board|job/getJob|review/create)");

    private final HttpServer server;
    private final String host;
    private final JsonArray categories;
    private final Map<Integer, JsonObject> users = new LinkedHashMap<>();
    private final Map<Integer, JsonObject> jobs = new LinkedHashMap<>();
    private final Map<Integer, JsonObject> cards = new LinkedHashMap<>();
    private final List<JsonObject> reviews = new ArrayList<>();
    private final List<JsonObject> pushes = new ArrayList<>();
    private final List<String> passwordResets = new ArrayList<>();
    private final Map<String, byte[]> images = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private int nextSkillId = 1;
    private int nextChargeId = 1;

    private static class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int status;

        Fail(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    private BackendStandIn() throws IOException {
        InputStream in = BackendStandIn.class.getResourceAsStream("categories.json");
        categories = GSON.fromJson(new InputStreamReader(in, UTF8), JsonArray.class);
        in.close();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        host = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        // Each main category and its subcategories show the main category's placeholder image.
        for (JsonElement e : categories) {
            JsonObject main = e.getAsJsonObject();
            String name = "category_" + intOf(main, "id", 0) + ".png";
            images.put(name, readAll(BackendStandIn.class.getResourceAsStream(name)));
            main.addProperty("image_url", host + "images/" + name);
            for (JsonElement sub : main.getAsJsonArray("subcategories")) {
                sub.getAsJsonObject().addProperty("image_url", host + "images/" + name);
            }
        }
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        });
    }

    /** Starts on a free loopback port and points the app's two settings at it. */
    public static BackendStandIn start() {
        try {
            BackendStandIn standIn = new BackendStandIn();
            standIn.server.start();
            System.setProperty("mobilehero.backend.url", standIn.host + "api/v1/");
            System.setProperty("mobilehero.maps.url", standIn.host);
            return standIn;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The settings stay on the dead port, so a late call fails instead of reaching the real hosts. */
    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) {
        start();
        System.out.println("Backend stand-in: " + System.getProperty("mobilehero.backend.url"));
        System.out.println("Maps stand-in: " + System.getProperty("mobilehero.maps.url"));
    }

    // ---------------------------------------------------------------- accessors for tests

    /** The last SMS code made for the user who signed up with this phone, or null. */
    public synchronized String smsCode(String phone) {
        String code = null;
        for (JsonObject u : users.values()) {
            if (phone.equals(str(u, "phone_number"))) code = str(u, "sms_code");
        }
        return code;
    }

    /**
     * A copy of the stored user with this email, or null: the profile fields plus role, password,
     * token, verified, sms_code, ref_id, skills, device_tokens and background_check (the sent data).
     */
    public synchronized JsonObject user(String email) {
        JsonObject u = userByEmail(email);
        return u == null ? null : copy(u);
    }

    /** A copy of the stored job (ids count from 1 per stand-in), with charge_id, charged_card_id, charged_amount. */
    public synchronized JsonObject job(int id) {
        JsonObject j = jobs.get(id);
        return j == null ? null : copy(j);
    }

    /** The emails that asked for a password reset link, in order. */
    public synchronized List<String> passwordResets() {
        return new ArrayList<>(passwordResets);
    }

    /** The GCM data ("type", "message", "job_id") of the pushes sent to the user with this email, in order. */
    public synchronized List<Map<String, String>> pushes(String email) {
        List<Map<String, String>> result = new ArrayList<>();
        JsonObject u = userByEmail(email);
        for (JsonObject p : pushes) {
            if (u == null || intOf(p, "user_id", 0) != intOf(u, "id", 0)) continue;
            Map<String, String> data = new HashMap<>();
            for (String key : new String[]{"type", "message", "job_id"}) {
                if (str(p, key) != null) data.put(key, str(p, key));
            }
            result.add(data);
        }
        return result;
    }

    // ---------------------------------------------------------------- HTTP

    private void serve(HttpExchange exchange) throws IOException {
        int status = 200;
        byte[] out;
        String type = "application/json; charset=utf-8";
        try {
            synchronized (this) {
                String path = exchange.getRequestURI().getPath();
                Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
                byte[] raw = readAll(exchange.getRequestBody());
                JsonElement answer;
                if (path.startsWith("/api/v1/")) {
                    answer = api(exchange.getRequestMethod(), path.substring(8).trim(), exchange.getRequestHeaders(), query, raw);
                } else if (path.equals("/maps/api/geocode/json")) {
                    answer = geocode(query.get("latlng"));
                } else if (path.equals("/maps/api/directions/json")) {
                    answer = directions(query.get("origin"), query.get("destination"));
                } else if (path.startsWith("/images/") && images.containsKey(path.substring(8))) {
                    answer = null;
                    type = path.endsWith(".png") ? "image/png" : "image/jpeg";
                } else {
                    throw new Fail(404, "Not found");
                }
                out = answer != null ? GSON.toJson(answer).getBytes(UTF8) : images.get(path.substring(8));
            }
        } catch (Fail f) {
            status = f.status;
            out = errorBody(f.getMessage());
        } catch (JsonSyntaxException e) {
            status = 400;
            out = errorBody("Invalid JSON");
        } catch (RuntimeException e) {
            e.printStackTrace();
            status = 400;
            out = errorBody(String.valueOf(e.getMessage()));
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, out.length);
        exchange.getResponseBody().write(out);
        exchange.close();
    }

    private JsonObject api(String method, String path, Headers headers, Map<String, String> q, byte[] raw) {
        String role = null;
        Matcher m = ROLE_PATH.matcher(path);
        if (m.matches()) {
            role = m.group(1);
            path = "{role}/" + m.group(2);
        }
        String route = method + " " + path;
        switch (route) {
            case "POST {role}/sign_up": return signUp(role, body(raw));
            case "POST {role}/sms/verify_code": return verifyCode(role, body(raw));
            case "POST sms/resend": return resendSms(body(raw));
            case "POST earner/background/check": return backgroundCheck(body(raw));
            case "POST login": return login(body(raw));
            case "POST password/reset_link": return resetLink(body(raw));
        }
        JsonObject me = authorize(headers.getFirst("Authorization"));
        switch (route) {
            case "GET user": return data(profile(me));
            case "POST user/update_avatar": return uploadAvatar(me, headers.getFirst("Content-Type"), raw);
            case "POST user/update_location": return updateLocation(me, body(raw));
            case "POST earner/update_online": return updateOnline(me, body(raw));
            case "POST notification/register_device": return deviceToken(me, body(raw), true);
            case "POST notification/delete_device": return deviceToken(me, body(raw), false);
            case "GET category": return data(categories);
            case "POST earner/skill/set": return setSkills(me, body(raw));
            case "GET earner/skill/my": return skills(me);
            case "GET spender/hero/skills": return skills(earner(intOf(q, "earner_id")));
            case "GET spender/hero/list": return heroList(q);
            case "POST spender/payment/addCard": return addCard(me, body(raw));
            case "GET spender/payment/cards": return cardList(me);
            case "GET spender/payment/getDefaultCard": return defaultCardAnswer(me);
            case "POST spender/payment/setDefault": return setDefaultCard(me, body(raw));
            case "POST spender/job/create": return createJob(me, body(raw), false);
            case "POST spender/job/create_custom": return createJob(me, body(raw), true);
            case "GET {role}/job/getJob": return data("job", jobView(findJob(me, role, intOf(q, "job_id")), role));
            case "GET {role}/job/board": return board(me, role);
            case "POST earner/job/accept": return accept(me, body(raw));
            case "POST earner/job/start": return startJob(me, body(raw));
            case "POST earner/job/finish": return finish(me, body(raw));
            case "POST {role}/job/cancel": return cancel(me, role, body(raw));
            case "POST spender/job/pay": return pay(me, body(raw));
            case "POST {role}/review/create": return createReview(me, role, body(raw));
            case "GET spender/hero/reviews": return reviewList("spender", "earner_id", intOf(q, "earner_id"));
            case "GET earner/review/spender": return reviewList("earner", "spender_id", intOf(q, "spender_id"));
        }
        throw new Fail(404, "Not found");
    }

    // ---------------------------------------------------------------- account

    private JsonObject signUp(String role, JsonObject b) {
        for (String key : new String[]{"first_name", "last_name", "email", "phone", "password"}) {
            if (isEmpty(str(b, key))) throw new Fail(422, "The " + key.replace('_', ' ') + " field is required.");
        }
        if (userByEmail(str(b, "email")) != null) throw new Fail(422, "The email has already been taken.");
        JsonObject u = new JsonObject();
        u.addProperty("id", users.size() + 1);
        u.addProperty("role", role);
        u.addProperty("first_name", str(b, "first_name"));
        u.addProperty("last_name", str(b, "last_name"));
        u.addProperty("email", str(b, "email"));
        u.addProperty("phone_number", str(b, "phone"));
        u.addProperty("password", str(b, "password"));
        u.addProperty("verified", false);
        u.addProperty("ref_id", randomHex(16));
        u.add("avatar", new JsonObject());
        u.addProperty("about_me", "");
        u.addProperty("online", 0);
        u.addProperty("background_checked", 0);
        u.add("skills", new JsonArray());
        u.add("device_tokens", new JsonArray());
        users.put(intOf(u, "id", 0), u);
        sendSms(u);
        JsonObject d = new JsonObject();
        d.add("user", pick(u, "id", "first_name", "last_name", "email"));
        d.addProperty("ref_id", str(u, "ref_id"));
        return data(d);
    }

    private void sendSms(JsonObject u) {
        u.addProperty("sms_code", String.format(Locale.US, "%04d", random.nextInt(10000)));
        System.out.println("[backend] SMS code for " + str(u, "phone_number") + ": " + str(u, "sms_code"));
    }

    private JsonObject verifyCode(String role, JsonObject b) {
        JsonObject u = users.get(intOf(b, "user_id"));
        if (u == null || !role.equals(str(u, "role"))) throw new Fail(404, "User not found");
        if (str(u, "sms_code") == null || !str(u, "sms_code").equals(str(b, "code"))) {
            throw new Fail(422, "Invalid verification code");
        }
        u.addProperty("verified", true);
        if (str(u, "token") == null) u.addProperty("token", randomHex(20));
        return token(u);
    }

    private JsonObject resendSms(JsonObject b) {
        for (JsonObject u : users.values()) {
            if (str(u, "ref_id").equals(str(b, "ref_id"))) {
                sendSms(u);
                return new JsonObject();
            }
        }
        throw new Fail(404, "User not found");
    }

    /** Stands in for the outside check as well: an earner with a date of birth and an SSN passes at once. */
    private JsonObject backgroundCheck(JsonObject b) {
        JsonObject u = users.get(intOf(b, "user_id"));
        if (u == null || !"earner".equals(str(u, "role"))) throw new Fail(404, "Earner not found");
        if (str(u, "token") == null) throw new Fail(422, "Phone number is not verified");
        for (String key : new String[]{"date_of_birth", "ssn"}) {
            if (isEmpty(str(b, key))) throw new Fail(422, "The " + key.replace('_', ' ') + " field is required.");
        }
        u.add("background_check", b);
        u.addProperty("city", str(b, "city"));
        u.addProperty("background_checked", 1);
        push(u, "background_check_completed", "Your background check passed", null);
        return token(u);
    }

    private JsonObject login(JsonObject b) {
        JsonObject u = userByEmail(str(b, "email"));
        if (u == null || !str(u, "password").equals(str(b, "password"))) throw new Fail(401, "Wrong email or password.");
        if (str(u, "token") == null) throw new Fail(401, "Phone number is not verified");
        return token(u);
    }

    private JsonObject resetLink(JsonObject b) {
        if (userByEmail(str(b, "email")) == null) throw new Fail(404, "We can't find a user with that email address.");
        passwordResets.add(str(b, "email"));
        JsonObject answer = new JsonObject();
        answer.addProperty("message", "We have e-mailed your password reset link!");
        return answer;
    }

    private JsonObject authorize(String header) {
        if (header != null) {
            String token = header.replaceFirst("^Bearer:?", "").trim();
            for (JsonObject u : users.values()) {
                if (token.equals(str(u, "token"))) return u;
            }
        }
        throw new Fail(401, "Unauthenticated.");
    }

    private JsonObject uploadAvatar(JsonObject me, String contentType, byte[] raw) {
        byte[] image = multipartPart(contentType, raw, "image");
        if (image == null || image.length == 0) throw new Fail(422, "The image field is required.");
        boolean png = image.length > 3 && image[0] == (byte) 0x89 && image[1] == 'P';
        String name = "user" + intOf(me, "id", 0) + "-" + (images.size() + 1) + (png ? ".png" : ".jpg");
        images.put(name, image);
        JsonObject avatar = new JsonObject();
        for (String size : new String[]{"original", "thumb", "square", "middle"}) {
            avatar.addProperty(size, host + "images/" + name);
        }
        me.add("avatar", avatar);
        return data("avatar", avatar);
    }

    private JsonObject updateLocation(JsonObject me, JsonObject b) {
        if (isEmpty(str(b, "location_latitude")) || isEmpty(str(b, "location_longitude"))) {
            throw new Fail(422, "The location is required.");
        }
        for (String key : new String[]{"location_latitude", "location_longitude", "address"}) {
            me.addProperty(key, str(b, key));
        }
        return new JsonObject();
    }

    private JsonObject updateOnline(JsonObject me, JsonObject b) {
        int online = intOf(b, "online");
        if (online != 0 && online != 1) throw new Fail(422, "The online field is required.");
        if (online == 1 && intOf(me, "background_checked", 0) != 1) throw new Fail(422, BACKGROUND_CHECK_FAILED);
        me.addProperty("online", online);
        return new JsonObject();
    }

    private JsonObject deviceToken(JsonObject me, JsonObject b, boolean add) {
        if (isEmpty(str(b, "token"))) throw new Fail(422, "The token field is required.");
        JsonArray tokens = me.getAsJsonArray("device_tokens");
        JsonElement token = b.get("token");
        tokens.remove(token);
        if (add) tokens.add(token);
        return new JsonObject();
    }

    // ---------------------------------------------------------------- categories and skills

    private JsonObject setSkills(JsonObject me, JsonObject b) {
        JsonArray skills = new JsonArray();
        for (JsonElement e : b.has("categories") ? b.getAsJsonArray("categories") : new JsonArray()) {
            JsonObject c = e.getAsJsonObject();
            JsonObject category = mainCategory(intOf(c, "category_id"));
            if (category == null || intOf(category, "id", 0) == CUSTOM_JOB_CATEGORY) throw new Fail(422, "Unknown category");
            skills.add(skill(nextSkillId++, c.get("price").getAsFloat(), intOf(c, "is_hourly"), category));
        }
        me.add("skills", skills);
        return new JsonObject();
    }

    private JsonObject skills(JsonObject earner) {
        JsonObject answer = data("skills", earner.get("skills"));
        answer.addProperty("message", "OK");
        return answer;
    }

    private JsonObject heroList(Map<String, String> q) {
        int categoryId = intOf(q, "skill_id");
        JsonObject category = mainCategory(categoryId);
        if (category == null) throw new Fail(404, "Category not found");
        double[] from = point(q.get("latitude"), q.get("longitude"));
        List<JsonObject> earners = new ArrayList<>();
        for (JsonObject u : users.values()) {
            if (!"earner".equals(str(u, "role")) || intOf(u, "online", 0) != 1) continue;
            JsonObject skill = categoryId == CUSTOM_JOB_CATEGORY ? skill(0, 0f, 0, category) : earnerSkill(u, categoryId);
            if (skill == null) continue;
            JsonObject e = party(u);
            e.add("skill", skill);
            e.addProperty("avg_rating", avgRating(u));
            double[] at = point(str(u, "location_latitude"), str(u, "location_longitude"));
            e.addProperty("distance", from == null || at == null ? 0.0 : round2(distanceKm(from, at) / 1.609344));
            earners.add(e);
        }
        final String key = "price".equals(q.get("order_by")) ? "price" : "distance";
        Collections.sort(earners, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Double.compare(sortKey(a, key), sortKey(b, key));
            }
        });
        JsonArray list = new JsonArray();
        for (JsonObject e : earners) list.add(e);
        return data("earners", list);
    }

    private static double sortKey(JsonObject earner, String key) {
        JsonObject holder = key.equals("price") ? earner.getAsJsonObject("skill") : earner;
        return holder.get(key).getAsDouble();
    }

    private JsonObject skill(int id, float price, int hourly, JsonObject category) {
        JsonObject s = new JsonObject();
        s.addProperty("id", id);
        s.addProperty("price", price);
        s.addProperty("is_hourly_rate", hourly == 1 ? 1 : 0);
        s.add("category", categoryView(category));
        return s;
    }

    private JsonObject earnerSkill(JsonObject earner, int categoryId) {
        for (JsonElement e : earner.getAsJsonArray("skills")) {
            if (intOf(e.getAsJsonObject().getAsJsonObject("category"), "id", 0) == categoryId) return e.getAsJsonObject();
        }
        return null;
    }

    private JsonObject mainCategory(int id) {
        for (JsonElement e : categories) {
            if (intOf(e.getAsJsonObject(), "id", 0) == id) return e.getAsJsonObject();
        }
        return null;
    }

    private static JsonObject categoryView(JsonObject category) {
        JsonObject c = pick(category, "id", "name", "image_url");
        c.addProperty("has_image", category.has("image_url"));
        return c;
    }

    // ---------------------------------------------------------------- cards

    private JsonObject addCard(JsonObject me, JsonObject b) {
        String number = String.valueOf(str(b, "card_number")).replaceAll("\\s", "");
        if (!number.matches("\\d{12,19}")) throw new Fail(422, "Invalid card number");
        // As a card processor does, the security code is checked as sent: 3 or 4 digits.
        if (!String.valueOf(str(b, "cvc")).matches("\\d{3,4}")) throw new Fail(400, "Your card's security code is invalid");
        JsonObject card = new JsonObject();
        card.addProperty("id", cards.size() + 1);
        card.addProperty("user_id", intOf(me, "id", 0));
        card.addProperty("brand", brand(number));
        card.addProperty("last4", number.substring(number.length() - 4));
        card.addProperty("exp_month", str(b, "exp_month"));
        card.addProperty("exp_year", str(b, "exp_year"));
        card.addProperty("is_default", defaultCard(me) == null ? 1 : 0);
        cards.put(intOf(card, "id", 0), card);
        return data("card", card);
    }

    private static String brand(String number) {
        if (number.startsWith("4")) return "Visa";
        if (number.matches("5[1-5].*|2[2-7].*")) return "MasterCard";
        if (number.matches("3[47].*")) return "American Express";
        if (number.matches("6011.*|65.*")) return "Discover";
        return "Unknown";
    }

    private JsonObject cardList(JsonObject me) {
        JsonArray list = new JsonArray();
        for (JsonObject card : cards.values()) {
            if (intOf(card, "user_id", 0) == intOf(me, "id", 0)) list.add(card);
        }
        return data("cards", list);
    }

    private JsonObject defaultCard(JsonObject me) {
        for (JsonObject card : cards.values()) {
            if (intOf(card, "user_id", 0) == intOf(me, "id", 0) && intOf(card, "is_default", 0) == 1) return card;
        }
        return null;
    }

    private JsonObject defaultCardAnswer(JsonObject me) {
        JsonObject card = defaultCard(me);
        return data("card", card == null ? JsonNull.INSTANCE : card);
    }

    private JsonObject setDefaultCard(JsonObject me, JsonObject b) {
        JsonObject chosen = ownCard(me, intOf(b, "card_id"));
        for (JsonObject card : cards.values()) {
            if (intOf(card, "user_id", 0) == intOf(me, "id", 0)) card.addProperty("is_default", card == chosen ? 1 : 0);
        }
        return new JsonObject();
    }

    private JsonObject ownCard(JsonObject me, int id) {
        JsonObject card = cards.get(id);
        if (card == null || intOf(card, "user_id", 0) != intOf(me, "id", 0)) throw new Fail(404, "Card not found");
        return card;
    }

    private void charge(JsonObject job, JsonObject card, double amount) {
        job.addProperty("is_charged", 1);
        job.addProperty("charge_id", nextChargeId++);
        job.addProperty("charged_card_id", intOf(card, "id", 0));
        double before = job.has("charged_amount") ? job.get("charged_amount").getAsDouble() : 0;
        job.addProperty("charged_amount", round2(before + amount));
    }

    // ---------------------------------------------------------------- jobs

    private JsonObject createJob(JsonObject me, JsonObject b, boolean custom) {
        JsonObject earner = earner(intOf(b, "earner_id"));
        JsonObject j = new JsonObject();
        j.addProperty("id", jobs.size() + 1);
        j.addProperty("earner_id", intOf(earner, "id", 0));
        j.addProperty("spender_id", intOf(me, "id", 0));
        for (String key : new String[]{"address", "location_latitude", "location_longitude", "notes"}) {
            j.addProperty(key, str(b, key));
        }
        for (String flag : new String[]{"rejected", "accepted", "in_progress", "was_cancelled", "is_finished", "is_charged"}) {
            j.addProperty(flag, 0);
        }
        j.addProperty("created_at", now());
        if (custom) {
            float price = b.has("custom_price") ? b.get("custom_price").getAsFloat() : 0;
            if (price <= 0) throw new Fail(422, "The custom price must be greater than 0.");
            j.addProperty("is_custom_job", 1);
            j.addProperty("price", price);
            j.addProperty("custom_title", str(b, "custom_title"));
            j.addProperty("custom_description", str(b, "custom_description"));
            j.add("category", categoryView(mainCategory(CUSTOM_JOB_CATEGORY)));
        } else {
            int categoryId = intOf(b, "skill_id");
            JsonObject skill = earnerSkill(earner, categoryId);
            if (skill == null) throw new Fail(422, "The earner has no such skill.");
            j.addProperty("is_custom_job", 0);
            j.addProperty("price", skill.get("price").getAsFloat());
            j.add("skill", copy(skill));
            j.add("category", skill.get("category"));
            for (JsonElement e : mainCategory(categoryId).getAsJsonArray("subcategories")) {
                if (intOf(e.getAsJsonObject(), "id", 0) == intOf(b, "subcategory_id")) j.add("subcategory", categoryView(e.getAsJsonObject()));
            }
        }
        jobs.put(intOf(j, "id", 0), j);
        push(earner, "new_job", "You have a new job offer", intOf(j, "id", 0));
        return data("job", jobView(j, "spender"));
    }

    private JsonObject findJob(JsonObject me, String role, int id) {
        JsonObject j = jobs.get(id);
        if (j == null || intOf(j, role + "_id", 0) != intOf(me, "id", 0)) throw new Fail(404, "Job not found");
        return j;
    }

    /** The job as one side sees it: with the other party's object only. */
    private JsonObject jobView(JsonObject job, String viewerRole) {
        String other = other(viewerRole);
        JsonObject v = copy(job);
        v.add(other, party(users.get(intOf(job, other + "_id", 0))));
        return v;
    }

    private JsonObject board(JsonObject me, String role) {
        JsonArray list = new JsonArray();
        List<JsonObject> all = new ArrayList<>(jobs.values());
        Collections.reverse(all);
        for (JsonObject j : all) {
            if (intOf(j, role + "_id", 0) == intOf(me, "id", 0)) list.add(jobView(j, role));
        }
        return data("jobs", list);
    }

    private static boolean closed(JsonObject j) {
        return intOf(j, "rejected", 0) == 1 || intOf(j, "was_cancelled", 0) == 1 || intOf(j, "is_finished", 0) == 1;
    }

    private JsonObject accept(JsonObject me, JsonObject b) {
        JsonObject j = findJob(me, "earner", intOf(b, "job_id"));
        if (closed(j) || intOf(j, "accepted", 0) == 1) throw new Fail(422, "The job can't be accepted.");
        j.addProperty("accepted", 1);
        j.addProperty("accepted_at", now());
        pushAbout(j, "spender", "job_accepted", "Your job was accepted");
        return new JsonObject();
    }

    private JsonObject startJob(JsonObject me, JsonObject b) {
        JsonObject j = findJob(me, "earner", intOf(b, "job_id"));
        if (closed(j) || intOf(j, "accepted", 0) != 1 || intOf(j, "in_progress", 0) == 1) {
            throw new Fail(422, "The job can't be started.");
        }
        j.addProperty("in_progress", 1);
        j.addProperty("started_at", now());
        pushAbout(j, "spender", "job_started", "Your job was started");
        return new JsonObject();
    }

    private JsonObject finish(JsonObject me, JsonObject b) {
        JsonObject j = findJob(me, "earner", intOf(b, "job_id"));
        if (closed(j) || intOf(j, "in_progress", 0) != 1) throw new Fail(422, "The job isn't in progress.");
        double hours = (System.currentTimeMillis() - parseTime(str(j, "started_at"))) / 3600000.0;
        double price = j.get("price").getAsDouble();
        boolean hourly = intOf(j, "is_custom_job", 0) == 0 && intOf(j.getAsJsonObject("skill"), "is_hourly_rate", 0) == 1;
        j.addProperty("in_progress", 0);
        j.addProperty("is_finished", 1);
        j.addProperty("completed_at", now());
        j.addProperty("total_hours", round2(hours));
        j.addProperty("total_price", round2(hourly ? price * Math.max(hours, MIN_HOURS) : price));
        j.addProperty("tips_amount", 0.0);
        pushAbout(j, "spender", "job_finished", "Your job is finished");
        return new JsonObject();
    }

    private JsonObject cancel(JsonObject me, String role, JsonObject b) {
        JsonObject j = findJob(me, role, intOf(b, "job_id"));
        if (closed(j)) throw new Fail(422, "The job can't be cancelled.");
        j.addProperty("in_progress", 0);
        if (role.equals("earner") && intOf(j, "accepted", 0) == 0) {
            j.addProperty("rejected", 1);
            pushAbout(j, "spender", "job_rejected", "The earner rejected your job");
        } else {
            j.addProperty("was_cancelled", 1);
            pushAbout(j, other(role), "job_cancelled", "The job was cancelled");
        }
        return new JsonObject();
    }

    private JsonObject pay(JsonObject me, JsonObject b) {
        JsonObject j = findJob(me, "spender", intOf(b, "job_id"));
        JsonObject card = ownCard(me, intOf(b, "card_id"));
        if (intOf(j, "is_finished", 0) != 1 || intOf(j, "was_cancelled", 0) == 1 || intOf(j, "rejected", 0) == 1) {
            throw new Fail(422, "The job is not finished.");
        }
        if (intOf(j, "is_charged", 0) == 1) throw new Fail(422, "The job is already paid.");
        charge(j, card, j.get("total_price").getAsDouble() + j.get("tips_amount").getAsDouble());
        return new JsonObject();
    }

    // ---------------------------------------------------------------- reviews

    /**
     * Keeps the review (a second one by the same side of the job replaces the first) and a spender's tip;
     * then a spender's review pays the job's total if still unpaid, plus the tip, from the default card.
     */
    private JsonObject createReview(JsonObject me, String role, JsonObject b) {
        JsonObject j = findJob(me, role, intOf(b, "job_id"));
        if (intOf(j, "is_finished", 0) != 1) throw new Fail(422, "The job is not finished.");
        int rating = intOf(b, "rating");
        if (rating < 1) throw new Fail(422, "The rating field is required.");
        int tips = Math.max(intOf(b, "tips"), 0);
        int same = reviews.size();
        for (int i = 0; i < reviews.size(); i++) {
            if (intOf(reviews.get(i), "job_id", 0) == intOf(j, "id", 0) && role.equals(str(reviews.get(i), "author"))) same = i;
        }
        JsonObject r = new JsonObject();
        r.addProperty("id", same + 1);
        r.addProperty("job_id", intOf(j, "id", 0));
        r.addProperty("author", role);
        r.addProperty("spender_id", intOf(j, "spender_id", 0));
        r.addProperty("earner_id", intOf(j, "earner_id", 0));
        r.addProperty("category_name", str(j.getAsJsonObject("category"), "name"));
        r.addProperty("subcategory_name", j.has("subcategory")
                ? str(j.getAsJsonObject("subcategory"), "name") : str(j, "custom_title"));
        r.addProperty("message", str(b, "message"));
        r.addProperty("rating", String.valueOf(rating));
        r.addProperty("tips", tips);
        r.addProperty("created_at", now());
        r.addProperty("updated_at", str(r, "created_at"));
        if (same < reviews.size()) reviews.set(same, r);
        else reviews.add(r);
        if (role.equals("spender")) {
            j.addProperty("tips_amount", (double) tips);
            double amount = (intOf(j, "is_charged", 0) == 1 ? 0 : j.get("total_price").getAsDouble()) + tips;
            if (amount > 0) {
                JsonObject card = defaultCard(me);
                if (card == null) throw new Fail(422, NO_CARD);
                charge(j, card, amount);
            }
        }
        return new JsonObject();
    }

    /** Reviews written by authorRole about the user whose aboutKey is id, each with its author's object. */
    private JsonObject reviewList(String authorRole, String aboutKey, int id) {
        JsonArray list = new JsonArray();
        for (JsonObject r : reviews) {
            if (!authorRole.equals(str(r, "author")) || intOf(r, aboutKey, 0) != id) continue;
            JsonObject v = copy(r);
            v.add(authorRole, party(users.get(intOf(r, authorRole + "_id", 0))));
            list.add(v);
        }
        JsonObject answer = data("reviews", list);
        answer.addProperty("message", "OK");
        answer.addProperty("status", "success");
        return answer;
    }

    private double avgRating(JsonObject earner) {
        double sum = 0;
        int count = 0;
        for (JsonObject r : reviews) {
            if ("spender".equals(str(r, "author")) && intOf(r, "earner_id", 0) == intOf(earner, "id", 0)) {
                sum += Double.parseDouble(str(r, "rating"));
                count++;
            }
        }
        return count == 0 ? 0 : round2(sum / count);
    }

    // ---------------------------------------------------------------- users as the app sees them

    private static JsonObject base(JsonObject u) {
        return pick(u, "id", "first_name", "last_name", "email", "phone_number", "avatar", "about_me", "address",
                "city", "location_latitude", "location_longitude");
    }

    /** GET user: online and background_checked as ints, is_earner a boolean. */
    private static JsonObject profile(JsonObject u) {
        JsonObject p = base(u);
        p.addProperty("online", intOf(u, "online", 0));
        p.addProperty("background_checked", intOf(u, "background_checked", 0));
        p.addProperty("is_earner", "earner".equals(str(u, "role")));
        return p;
    }

    /** The other party of a job, a hero in the list or a review's author: online as a boolean. */
    private static JsonObject party(JsonObject u) {
        JsonObject p = base(u);
        p.addProperty("online", intOf(u, "online", 0) == 1);
        return p;
    }

    private JsonObject earner(int id) {
        JsonObject u = users.get(id);
        if (u == null || !"earner".equals(str(u, "role"))) throw new Fail(404, "Earner not found");
        return u;
    }

    private JsonObject userByEmail(String email) {
        for (JsonObject u : users.values()) {
            if (email != null && email.equalsIgnoreCase(str(u, "email"))) return u;
        }
        return null;
    }

    private static JsonObject token(JsonObject u) {
        JsonObject t = new JsonObject();
        t.addProperty("token", str(u, "token"));
        return t;
    }

    private static String other(String role) {
        return role.equals("earner") ? "spender" : "earner";
    }

    private void pushAbout(JsonObject job, String toRole, String type, String message) {
        push(users.get(intOf(job, toRole + "_id", 0)), type, message, intOf(job, "id", 0));
    }

    private void push(JsonObject to, String type, String message, Integer jobId) {
        JsonObject p = new JsonObject();
        p.addProperty("user_id", intOf(to, "id", 0));
        p.addProperty("type", type);
        p.addProperty("message", message);
        if (jobId != null) p.addProperty("job_id", String.valueOf(jobId));
        pushes.add(p);
        System.out.println("[backend] push to user " + intOf(to, "id", 0) + ": " + type + (jobId != null ? " job " + jobId : ""));
    }

    // ---------------------------------------------------------------- Google Maps web

    /** Reverse geocode: a street address made from the coordinates, in Google's result shape. */
    private static JsonObject geocode(String latlng) {
        JsonObject answer = new JsonObject();
        JsonArray results = new JsonArray();
        answer.add("results", results);
        double[] p = point(latlng);
        // Every parseable pair gets status OK with one made-up address; Google's Geocoding API can
        // answer ZERO_RESULTS.
        if (p == null) {
            answer.addProperty("status", "INVALID_REQUEST");
            return answer;
        }
        String[] streets = {"Main Street", "Oak Avenue", "Pine Road", "Maple Lane", "Cedar Drive", "Elm Street", "Lake Road", "Hill Avenue"};
        String[] shortStreets = {"Main St", "Oak Ave", "Pine Rd", "Maple Ln", "Cedar Dr", "Elm St", "Lake Rd", "Hill Ave"};
        String[] cities = {"Springfield", "Riverside", "Fairview", "Greenville"};
        int street = (int) Math.floorMod((long) Math.floor(p[1] * 1000), 8L);
        String number = String.valueOf(Math.floorMod((long) Math.floor(p[0] * 10000), 200L) + 1);
        String city = cities[(int) Math.floorMod((long) Math.floor(p[0] * 10) + (long) Math.floor(p[1] * 10), 4L)];
        JsonArray components = new JsonArray();
        components.add(component(number, number, "street_number"));
        components.add(component(streets[street], shortStreets[street], "route"));
        components.add(component(city, city, "locality"));
        JsonObject result = new JsonObject();
        result.addProperty("formatted_address", number + " " + streets[street] + ", " + city);
        result.add("address_components", components);
        JsonArray types = new JsonArray();
        types.add(GSON.toJsonTree("street_address"));
        result.add("types", types);
        results.add(result);
        answer.addProperty("status", "OK");
        return answer;
    }

    private static JsonObject component(String longName, String shortName, String type) {
        JsonObject c = new JsonObject();
        c.addProperty("long_name", longName);
        c.addProperty("short_name", shortName);
        JsonArray types = new JsonArray();
        types.add(GSON.toJsonTree(type));
        c.add("types", types);
        return c;
    }

    /** Directions: one straight route between the points, driven at 40 km/h, in Google's shape. */
    private static JsonObject directions(String origin, String destination) {
        JsonObject answer = new JsonObject();
        JsonArray routes = new JsonArray();
        answer.add("routes", routes);
        double[] a = point(origin);
        double[] b = point(destination);
        // Only "lat,lng" pairs are understood here, so an address or place name, which Google's
        // Directions API would geocode, gives NOT_FOUND.
        if (a == null || b == null) {
            answer.addProperty("status", "NOT_FOUND");
            return answer;
        }
        int meters = (int) Math.round(distanceKm(a, b) * 1000);
        int seconds = (int) Math.round(meters / (40000.0 / 3600));
        // The leg has only distance and duration, while Google's legs also carry steps,
        // start_address and end_address.
        JsonObject leg = new JsonObject();
        leg.add("distance", textValue(meters < 1000 ? meters + " m" : String.format(Locale.US, "%.1f km", meters / 1000.0), meters));
        int minutes = Math.max(1, Math.round(seconds / 60f));
        String duration = minutes < 60 ? minutes + (minutes == 1 ? " min" : " mins")
                : minutes / 60 + (minutes / 60 == 1 ? " hour " : " hours ") + minutes % 60 + " mins";
        leg.add("duration", textValue(duration, seconds));
        JsonArray legs = new JsonArray();
        legs.add(leg);
        JsonObject polyline = new JsonObject();
        polyline.addProperty("points", encodePolyline(a, b));
        JsonObject route = new JsonObject();
        route.add("legs", legs);
        route.add("overview_polyline", polyline);
        routes.add(route);
        answer.addProperty("status", "OK");
        return answer;
    }

    private static JsonObject textValue(String text, int value) {
        JsonObject o = new JsonObject();
        o.addProperty("text", text);
        o.addProperty("value", value);
        return o;
    }

    /** Google's encoded polyline format. */
    private static String encodePolyline(double[]... points) {
        StringBuilder out = new StringBuilder();
        long lastLat = 0;
        long lastLng = 0;
        for (double[] p : points) {
            long lat = Math.round(p[0] * 1e5);
            long lng = Math.round(p[1] * 1e5);
            for (long delta : new long[]{lat - lastLat, lng - lastLng}) {
                long v = delta < 0 ? ~(delta << 1) : delta << 1;
                while (v >= 0x20) {
                    out.append((char) ((0x20 | (v & 0x1f)) + 63));
                    v >>= 5;
                }
                out.append((char) (v + 63));
            }
            lastLat = lat;
            lastLng = lng;
        }
        return out.toString();
    }

    // ---------------------------------------------------------------- helpers

    private static double distanceKm(double[] a, double[] b) {
        double dLat = Math.toRadians(b[0] - a[0]);
        double dLng = Math.toRadians(b[1] - a[1]);
        double h = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(a[0])) * Math.cos(Math.toRadians(b[0])) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371.0 * Math.asin(Math.sqrt(h));
    }

    private static double[] point(String latlng) {
        if (latlng == null) return null;
        String[] parts = latlng.split(",");
        return parts.length == 2 ? point(parts[0], parts[1]) : null;
    }

    private static double[] point(String lat, String lng) {
        try {
            return new double[]{Double.parseDouble(lat.trim()), Double.parseDouble(lng.trim())};
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static double round2(double v) {
        return Math.round(v * 100) / 100.0;
    }

    private static SimpleDateFormat utcFormat() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format;
    }

    private static String now() {
        return utcFormat().format(new Date());
    }

    private static long parseTime(String time) {
        try {
            return utcFormat().parse(time).getTime();
        } catch (ParseException e) {
            throw new IllegalStateException(e);
        }
    }

    private String randomHex(int bytes) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < bytes; i++) s.append(String.format("%02x", random.nextInt(256)));
        return s.toString();
    }

    private static JsonObject data(JsonElement data) {
        JsonObject o = new JsonObject();
        o.add("data", data);
        return o;
    }

    private static JsonObject data(String key, JsonElement value) {
        JsonObject d = new JsonObject();
        d.add(key, value);
        return data(d);
    }

    private static byte[] errorBody(String message) {
        JsonArray errors = new JsonArray();
        errors.add(GSON.toJsonTree(message));
        JsonObject o = new JsonObject();
        o.add("errors", errors);
        return GSON.toJson(o).getBytes(UTF8);
    }

    private static JsonObject pick(JsonObject from, String... keys) {
        JsonObject o = new JsonObject();
        for (String key : keys) {
            if (from.has(key)) o.add(key, from.get(key));
        }
        return o;
    }

    private static JsonObject copy(JsonObject o) {
        return GSON.fromJson(o.toString(), JsonObject.class);
    }

    private static JsonObject body(byte[] raw) {
        JsonObject b = GSON.fromJson(new String(raw, UTF8), JsonObject.class);
        return b == null ? new JsonObject() : b;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static int intOf(JsonObject o, String key, int absent) {
        try {
            String s = str(o, key);
            return s == null ? absent : (int) Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return absent;
        }
    }

    private static int intOf(JsonObject o, String key) {
        return intOf(o, key, -1);
    }

    private static int intOf(Map<String, String> q, String key) {
        try {
            return Integer.parseInt(q.get(key));
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static boolean isEmpty(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null) return q;
        try {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) q.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return q;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    /**
     * The bytes of the multipart/form-data part with this name. The app's part header ends in a stray
     * quote (name="image"; filename="avatar.jpg" "), so only the name attribute is matched.
     */
    private static byte[] multipartPart(String contentType, byte[] raw, String name) {
        Matcher boundary = Pattern.compile("boundary=\"?([^\";]+)").matcher(String.valueOf(contentType));
        if (!boundary.find()) throw new Fail(422, "Expected multipart/form-data");
        String body = new String(raw, LATIN1);
        for (String part : body.split(Pattern.quote("--" + boundary.group(1)))) {
            int headerEnd = part.indexOf("\r\n\r\n");
            if (headerEnd < 0) continue;
            Matcher partName = Pattern.compile("name=\"([^\"]*)\"").matcher(part.substring(0, headerEnd));
            if (partName.find() && partName.group(1).equals(name)) {
                String data = part.substring(headerEnd + 4);
                if (data.endsWith("\r\n")) data = data.substring(0, data.length() - 2);
                return data.getBytes(LATIN1);
            }
        }
        return null;
    }
}
