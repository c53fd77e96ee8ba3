// Part of the school server stand-in (see SchoolServer): the server's state, kept in memory.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.function.LongSupplier;

public final class Store {

    /** An issued token pair and when its access token stops working. */
    static final class Session {
        final int userId;
        final String accessToken;
        final String refreshToken;
        final long expiresAtMillis;

        Session(int userId, String accessToken, String refreshToken, long expiresAtMillis) {
            this.userId = userId;
            this.accessToken = accessToken;
            this.refreshToken = refreshToken;
            this.expiresAtMillis = expiresAtMillis;
        }
    }

    private final SecureRandom random = new SecureRandom();
    private final Path seed;
    JsonObject data;
    long tokenLifetimeSeconds;
    private final Map<String, Session> byAccess = new HashMap<>();
    private final Map<String, Session> byRefresh = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    final Map<String, byte[]> media = new HashMap<>();
    /** The server's clock; a test may move it to expire tokens. */
    public LongSupplier clock = System::currentTimeMillis;

    private Store(Path seed) throws IOException {
        this.seed = seed;
        reset();
    }

    static Store load(Path seed) throws IOException {
        return new Store(seed);
    }

    /** Back to the seed's state: sessions, codes and uploads are dropped and the clock is the real one again. */
    public synchronized void reset() throws IOException {
        data = new JsonParser().parse(new String(Files.readAllBytes(seed), StandardCharsets.UTF_8)).getAsJsonObject();
        tokenLifetimeSeconds = data.get("token_lifetime_seconds").getAsLong();
        byAccess.clear();
        byRefresh.clear();
        codes.clear();
        media.clear();
        clock = System::currentTimeMillis;
    }

    JsonArray array(String name) {
        return data.getAsJsonArray(name);
    }

    synchronized JsonObject findBy(String table, String field, String value) {
        for (JsonElement element : array(table)) {
            JsonElement v = element.getAsJsonObject().get(field);
            if (v != null && !v.isJsonNull() && v.getAsString().equals(value)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    synchronized int nextId(String table) {
        int max = 0;
        for (JsonElement element : array(table)) {
            max = Math.max(max, element.getAsJsonObject().get("id").getAsInt());
        }
        return max + 1;
    }

    synchronized Session issueTokens(int userId) {
        Session session = new Session(userId, randomHex(16), randomHex(16), clock.getAsLong() + tokenLifetimeSeconds * 1000);
        byAccess.put(session.accessToken, session);
        byRefresh.put(session.refreshToken, session);
        return session;
    }

    /** The user an access token stands for, or null when it is unknown or expired. */
    synchronized JsonObject userForToken(String accessToken) {
        Session session = accessToken == null ? null : byAccess.get(accessToken);
        if (session == null || session.expiresAtMillis <= clock.getAsLong()) {
            return null;
        }
        return findBy("users", "id", String.valueOf(session.userId));
    }

    /** Trades a refresh token for a new pair; the old pair stops working. Null when the refresh token is unknown. */
    synchronized Session refresh(String refreshToken) {
        Session old = refreshToken == null ? null : byRefresh.remove(refreshToken);
        if (old == null) {
            return null;
        }
        byAccess.remove(old.accessToken);
        return issueTokens(old.userId);
    }

    /** Ends every session of the user, as after a password reset. */
    synchronized void revokeAll(int userId) {
        byAccess.values().removeIf(s -> s.userId == userId);
        byRefresh.values().removeIf(s -> s.userId == userId);
    }

    /** Makes a new six-digit code for the phone and purpose; it would go out by SMS. */
    public synchronized String newCode(String purpose, String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(purpose + ":" + phone, code);
        return code;
    }

    /** The code last sent to the phone for the purpose, as the user would read it from the SMS. */
    public synchronized String codeSentTo(String purpose, String phone) {
        return codes.get(purpose + ":" + phone);
    }

    /** A code is good once: it is used up when it matches. */
    synchronized boolean useCode(String purpose, String phone, String code) {
        String key = purpose + ":" + phone;
        if (code != null && code.equals(codes.get(key))) {
            codes.remove(key);
            return true;
        }
        return false;
    }

    private String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x));
        }
        return sb.toString();
    }

    /** A copy of a table of the state, for a test to see what the app's requests stored. */
    public synchronized JsonArray rows(String table) {
        return array(table).deepCopy();
    }

    /**
     * Marks the order paid, as the payment service would report it; only a test calls this (no route or setting
     * does): the order's user then owns its products for their days from now, or is registered in its live course.
     */
    public synchronized void markPaid(String orderNo) {
        JsonObject order = findBy("orders", "tradeNo", orderNo);
        order.addProperty("state", 1);
        for (JsonElement id : order.getAsJsonArray("product_ids")) {
            grantProduct(order.get("user_id").getAsInt(), id.getAsInt());
        }
    }

    /** The user owns the product (or is registered in the live course it stands for), as after a paid order. */
    public synchronized void grantProduct(int userId, int productId) {
        JsonObject course = findBy("live_courses", "productId", String.valueOf(productId));
        if (course != null) {
            course.getAsJsonArray("students").add(userId);
            return;
        }
        JsonObject product = findBy("products", "id", String.valueOf(productId));
        JsonObject owned = new JsonObject();
        owned.addProperty("user_id", userId);
        owned.addProperty("product_id", productId);
        owned.addProperty("until", clock.getAsLong() + product.get("days").getAsLong() * 86400000L);
        if (product.has("times")) {
            owned.addProperty("remain_times", product.get("times").getAsInt());
        }
        array("ownerships").add(owned);
    }

    /** What the user owns of the product now (the latest ownership not yet ended), or null. */
    synchronized JsonObject ownership(int userId, int productId) {
        JsonObject found = null;
        for (JsonElement element : array("ownerships")) {
            JsonObject owned = element.getAsJsonObject();
            if (owned.get("user_id").getAsInt() == userId && owned.get("product_id").getAsInt() == productId
                    && owned.get("until").getAsLong() > clock.getAsLong()) {
                found = owned;
            }
        }
        return found;
    }

    /** The words in the word book of the reading account of the phone (none when it has no account). */
    public synchronized java.util.List<String> readingWordBook(String phone) {
        java.util.List<String> words = new java.util.ArrayList<>();
        JsonObject account = findBy("reading_accounts", "phone", phone);
        for (JsonElement word : account == null ? new JsonArray() : account.getAsJsonArray("word_book")) {
            words.add(word.getAsString());
        }
        return words;
    }
}
