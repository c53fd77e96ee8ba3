// Part of the school server stand-in (see SchoolServer): log in, tokens, the user, registration,
// password and phone changes.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;

import stubserver.SchoolServer.Failure;
import stubserver.SchoolServer.Request;
import stubserver.SchoolServer.Response;

final class AccountRoutes {

    private static final JsonObject EMPTY = new JsonObject();
    /** The one OAuth client the server knows: the pad app (it has no secret). */
    private static final String CLIENT_ID = "smartclass-pad";
    private final Store store;

    AccountRoutes(Store store) {
        this.store = store;
    }

    void register(SchoolServer server) {
        server.route("POST", "/pad/api/auth/token", this::token);
        server.route("POST", "/pad/api/auth/admin_token", this::adminToken);
        server.route("POST", "/pad/api/auth/refresh_token", this::refreshToken);
        server.route("GET", "/banker/api/users/?", this::userInfo);
        server.route("POST", "/banker/api/users/?", this::updateUser);
        server.route("POST", "/banker/api/account/register_code", r -> sendCode(r, "register"));
        server.route("POST", "/banker/api/account/register_by_phone", this::registerByPhone);
        server.route("POST", "/banker/api/account/reset_password_code", r -> sendCode(r, "reset"));
        server.route("POST", "/banker/api/account/reset_password", this::resetPassword);
        server.route("POST", "/pad/api/accounts/reset_password", this::changePassword);
        server.route("POST", "/banker/api/account/bind_phone_code", r -> sendCode(r, "bind"));
        server.route("POST", "/banker/api/account/bind_phone", this::bindPhone);
        server.route("GET", "/media/(.+)", this::media);
    }

    /** The signed-in user, or 401. */
    JsonObject requireUser(Request request) {
        JsonObject user = store.userForToken(request.token);
        if (user == null) {
            throw new Failure(401, "登录已过期，请重新登录");
        }
        return user;
    }

    private Response token(Request request) {
        checkClient(request, "password");
        return new Response(200, login(request.param("username"), request.param("password"), false));
    }

    private Response adminToken(Request request) {
        return new Response(200, login(request.param("username"), request.param("password"), true));
    }

    private JsonObject login(String username, String password, boolean admin) {
        JsonObject user = username == null ? null : store.findBy("users", "username", username);
        if (user == null && username != null) {
            user = store.findBy("users", "phone", username);
        }
        if (user == null || !user.get("password").getAsString().equals(password)) {
            throw new Failure(400, "用户名或密码错误");
        }
        if (admin && !user.has("admin")) {
            throw new Failure(403, "不是管理员账号");
        }
        return tokenJson(store.issueTokens(user.get("id").getAsInt()));
    }

    private Response refreshToken(Request request) {
        checkClient(request, "refresh_token");
        Store.Session session = store.refresh(request.param("refresh_token"));
        if (session == null) {
            throw new Failure(401, "登录已过期，请重新登录");
        }
        return new Response(200, tokenJson(session));
    }

    /** OAuth: the grant the endpoint is for, asked by a known client. */
    private static void checkClient(Request request, String grantType) {
        if (!grantType.equals(request.param("grant_type"))) {
            throw new Failure(400, "unsupported_grant_type");
        }
        if (!CLIENT_ID.equals(request.param("client_id")) || !"".equals(request.param("client_secret"))) {
            throw new Failure(401, "invalid_client");
        }
    }

    private JsonObject tokenJson(Store.Session session) {
        JsonObject json = new JsonObject();
        json.addProperty("access_token", session.accessToken);
        json.addProperty("expires_in", String.valueOf(store.tokenLifetimeSeconds));
        json.addProperty("refresh_token", session.refreshToken);
        json.addProperty("scope", "read write");
        return json;
    }

    /** The user's public fields; with ?fields=... only those. */
    private Response userInfo(Request request) {
        JsonObject user = requireUser(request);
        List<String> fields = request.params.get("fields");
        JsonObject out = new JsonObject();
        for (String key : user.keySet()) {
            if (!key.equals("password") && !key.equals("admin") && (fields == null || fields.contains(key))) {
                out.add(key, user.get(key));
            }
        }
        if (fields == null || fields.contains("is_weak_password")) {
            out.addProperty("is_weak_password", isWeak(user.get("password").getAsString()));
        }
        return new Response(200, out);
    }

    /** Multipart: a new avatar; form fields: the profile (grade, username). */
    private Response updateUser(Request request) {
        JsonObject user = requireUser(request);
        synchronized (store) {
            if (!request.files.isEmpty()) {
                byte[] image = request.files.values().iterator().next();
                String name = "avatars/" + user.get("id").getAsString() + "-" + (store.media.size() + 1) + ".png";
                store.media.put(name, image);
                user.addProperty("avatar", request.origin + "/media/" + name);
            }
            String grade = request.param("grade");
            if (grade != null) {
                user.add("grade", grade(grade));
            }
            String username = request.param("username");
            if (username != null && !username.isEmpty()) {
                user.addProperty("username", username);
            }
        }
        return new Response(200, EMPTY);
    }

    /** A copy of the grade with this id, or 400. */
    private JsonObject grade(String id) {
        for (JsonElement g : store.array("grades")) {
            if (g.getAsJsonObject().get("id").getAsString().equals(id)) {
                return g.getAsJsonObject().deepCopy();
            }
        }
        throw new Failure(400, "年级不存在");
    }

    private Response sendCode(Request request, String purpose) {
        String phone = request.param("phone_number");
        if (phone == null || !phone.matches("1\\d{10}")) {
            throw new Failure(400, "手机号格式不正确");
        }
        JsonObject owner = store.findBy("users", "phone", phone);
        if (purpose.equals("register") && owner != null) {
            throw new Failure(400, "该手机号已注册");
        }
        if (purpose.equals("reset") && owner == null) {
            throw new Failure(400, "该手机号未注册");
        }
        if (purpose.equals("bind")) {
            JsonObject user = requireUser(request);
            if (owner != null && owner != user) {
                throw new Failure(400, "该手机号已绑定其他账号");
            }
        }
        store.newCode(purpose, phone);
        return new Response(200, EMPTY);
    }

    private Response registerByPhone(Request request) {
        String phone = request.param("phone_number");
        String password = request.param("password");
        synchronized (store) {
            if (store.findBy("users", "phone", phone) != null) {
                throw new Failure(400, "该手机号已注册");
            }
            JsonObject grade = grade(request.param("grade"));
            if (!store.useCode("register", phone, request.param("validation_code"))) {
                throw new Failure(400, "验证码错误");
            }
            JsonObject user = new JsonObject();
            setPassword(user, password);
            user.addProperty("id", store.nextId("users"));
            user.addProperty("phone", phone);
            user.addProperty("username", phone);
            user.addProperty("gender", 0);
            user.add("grade", grade);
            user.addProperty("education_system", request.intParam("education_system", 1));
            user.addProperty("avatar", "");
            JsonObject noSchool = new JsonObject();
            noSchool.addProperty("id", 0);
            noSchool.addProperty("name", "");
            user.add("pad_school", noSchool);
            user.add("tags", new JsonArray());
            user.addProperty("isVip", false);
            user.addProperty("is_toB", false);
            user.addProperty("class_name", "");
            store.array("users").add(user);
        }
        return new Response(200, EMPTY);
    }

    private Response resetPassword(Request request) {
        String phone = request.param("phone_number");
        synchronized (store) {
            JsonObject user = store.findBy("users", "phone", phone);
            if (user == null || !store.useCode("reset", phone, request.param("validation_code"))) {
                throw new Failure(400, "验证码错误");
            }
            setPassword(user, request.param("password"));
            store.revokeAll(user.get("id").getAsInt());
        }
        return new Response(200, EMPTY);
    }

    private Response changePassword(Request request) {
        JsonObject user = requireUser(request);
        synchronized (store) {
            if (!user.get("password").getAsString().equals(request.param("old_password"))) {
                throw new Failure(400, "原密码错误");
            }
            setPassword(user, request.param("password"));
        }
        return new Response(200, EMPTY);
    }

    private Response bindPhone(Request request) {
        JsonObject user = requireUser(request);
        String phone = request.param("phone_number");
        synchronized (store) {
            JsonObject owner = store.findBy("users", "phone", phone);
            if (owner != null && owner != user) {
                throw new Failure(400, "该手机号已绑定其他账号");
            }
            if (!store.useCode("bind", phone, request.param("validation_code"))) {
                throw new Failure(400, "验证码错误");
            }
            user.addProperty("phone", phone);
        }
        return new Response(200, EMPTY);
    }

    private Response media(Request request) {
        byte[] bytes = store.media.get(request.groups[0]);
        if (bytes == null) {
            throw new Failure(404, "Not found");
        }
        return new Response(200, bytes, "image/png");
    }

    private static void setPassword(JsonObject user, String password) {
        if (password == null || password.length() < 6) {
            throw new Failure(400, "密码至少6位");
        }
        user.addProperty("password", password);
    }

    /** Weak: shorter than 8, or made only of digits or only of letters. */
    static boolean isWeak(String password) {
        return password.length() < 8 || password.matches("\\d+") || password.matches("[A-Za-z]+");
    }
}
