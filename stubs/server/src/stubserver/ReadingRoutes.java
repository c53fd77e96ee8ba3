// Part of the school server stand-in (see SchoolServer): the reading module's server. The module's base URL
// (reading(-test).example) is sent to this server's root by ServerInterceptor, so its paths stand as the module
// writes them. Every answer is the module's envelope {"code", "message", "data"}; code 0 is success.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.LocalDate;

import stubserver.SchoolServer.Request;
import stubserver.SchoolServer.Response;

final class ReadingRoutes {

    private static final String SSO = "/api/passport/v1/sso/";
    /** The envelope code the module gets for a missing, unknown or expired token. */
    private static final int RELOGIN = 100;

    private final Store store;

    ReadingRoutes(Store store) {
        this.store = store;
    }

    void register(SchoolServer server) {
        server.route("POST", "/oauth2/token", this::token);
        server.route("GET", SSO + "is-expired", this::isExpired);
        server.route("POST", SSO + "payment-type", this::paymentType);
    }

    static Response ok(JsonElement data) {
        JsonObject body = new JsonObject();
        body.addProperty("code", 0);
        body.addProperty("message", "ok");
        body.add("data", data);
        return new Response(200, body);
    }

    static Response refused(int code, String message) {
        JsonObject body = new JsonObject();
        body.addProperty("code", code);
        body.addProperty("message", message);
        return new Response(200, body);
    }

    /** A refusal thrown from inside a route, answered in the envelope. */
    private static final class Refusal extends RuntimeException {
        final int code;

        Refusal(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private Response guarded(Request request, java.util.function.Function<Request, Response> route) {
        try {
            return route.apply(request);
        } catch (Refusal refusal) {
            return refused(refusal.code, refusal.getMessage());
        }
    }

    /** Password grant: the username is the phone of one of the app's users; the client is the module's. */
    private Response token(Request request) {
        return guarded(request, r -> {
            JsonObject client = store.data.getAsJsonObject("reading_client");
            if (!"password".equals(r.param("grant_type"))) {
                throw new Refusal(400, "unsupported_grant_type");
            }
            if (!client.get("client_id").getAsString().equals(r.param("client_id"))
                    || !client.get("client_secret").getAsString().equals(r.param("client_secret"))) {
                throw new Refusal(401, "invalid_client");
            }
            String phone = r.param("username");
            JsonObject user = phone == null || phone.isEmpty() ? null : store.findBy("users", "phone", phone);
            if (user == null) {
                throw new Refusal(401, "该手机号没有阅读账号");
            }
            Store.Session session = store.issueTokens(user.get("id").getAsInt());
            JsonObject token = new JsonObject();
            token.addProperty("access_token", session.accessToken);
            token.addProperty("token_type", "Bearer");
            token.addProperty("expires_in", store.tokenLifetimeSeconds);
            return ok(token);
        });
    }

    /**
     * The reading account of the request's token, made on first use. The module sends the token as
     * "Authorization: <type> <token>" (its stored form may carry the type twice): the last word is the token.
     */
    private JsonObject account(Request request) {
        String header = request.token;
        String[] words = header == null ? new String[0] : header.trim().split("\\s+");
        JsonObject user = words.length == 0 ? null : store.userForToken(words[words.length - 1]);
        if (user == null) {
            throw new Refusal(RELOGIN, "登录已过期，请重新登录");
        }
        String phone = user.get("phone").getAsString();
        synchronized (store) {
            JsonObject account = store.findBy("reading_accounts", "phone", phone);
            if (account == null) {
                account = new JsonObject();
                account.addProperty("id", store.nextId("reading_accounts"));
                account.addProperty("phone", phone);
                account.addProperty("locked", false);
                account.addProperty("expires", LocalDate.now().minusDays(1).toString());
                account.add("word_book", new JsonArray());
                account.add("payments", new JsonArray());
                store.array("reading_accounts").add(account);
            }
            return account;
        }
    }

    /** Whether the account may read: locked when the server locked it or its membership ended. */
    private boolean locked(JsonObject account) {
        LocalDate today = java.time.Instant.ofEpochMilli(store.clock.getAsLong()).atZone(java.time.ZoneId.systemDefault()).toLocalDate();
        return account.get("locked").getAsBoolean() || LocalDate.parse(account.get("expires").getAsString()).isBefore(today);
    }

    private Response isExpired(Request request) {
        return guarded(request, r -> {
            JsonObject data = new JsonObject();
            data.addProperty("is_locked", locked(account(r)) ? 1 : 0);
            return ok(data);
        });
    }

    /** The payment (type 1: the app's own purchase) of a trade is kept on the account. */
    private Response paymentType(Request request) {
        return guarded(request, r -> {
            JsonObject account = account(r);
            String tradeNo = r.param("tradeNo");
            if (tradeNo == null || tradeNo.isEmpty() || !"1".equals(r.param("type"))) {
                throw new Refusal(400, "参数错误");
            }
            JsonObject payment = new JsonObject();
            payment.addProperty("type", 1);
            payment.addProperty("tradeNo", tradeNo);
            synchronized (store) {
                account.getAsJsonArray("payments").add(payment);
            }
            return ok(new JsonPrimitive(tradeNo));
        });
    }
}
