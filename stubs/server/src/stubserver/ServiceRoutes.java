// Part of the school server stand-in (see SchoolServer): the school services of the home's services tab. The chat
// between a student and the teachers of the student's classes (sessions, paged messages, text, voice and picture
// messages, read marks), the school's notices by channel with the student's info, the student's votes, and the two
// plain web pages the app shows (the services banner's intro and the career planning page).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;

import stubserver.SchoolServer.Failure;
import stubserver.SchoolServer.Request;
import stubserver.SchoolServer.Response;

final class ServiceRoutes {

    private static final int KIND_TEXT = 1;
    private static final int KIND_IMAGE = 2;
    private static final int KIND_AUDIO = 3;
    private static final int CHANNEL_SCHOOL = 2060;
    private static final int CHANNEL_CLASS = 2061;
    private static final int CHANNEL_COURSE = 2050;

    private final Store store;
    private final AccountRoutes accounts;

    ServiceRoutes(Store store, AccountRoutes accounts) {
        this.store = store;
        this.accounts = accounts;
    }

    void register(SchoolServer server) {
        server.route("GET", "/pad/api/teachers/?", this::teachers);
        server.route("POST", "/pad/api/sessions/?", this::openSession);
        server.route("GET", "/pad/api/sessions/(\\d+)/messages/?", this::messages);
        server.route("POST", "/pad/api/sessions/(\\d+)/messages/?", r -> send(r, KIND_TEXT));
        server.route("POST", "/pad/api/sessions/(\\d+)/media_messages/?", r -> send(r, KIND_AUDIO));
        server.route("POST", "/pad/api/sessions/(\\d+)/attachments/?", r -> send(r, KIND_IMAGE));
        server.route("POST", "/pad/api/sessions/(\\d+)/read/?", this::read);
        server.route("GET", "/chat/media/([\\w.-]+)", this::chatMedia);
        server.route("GET", "/pad/api/student/info/?", this::studentInfo);
        server.route("GET", "/pad/api/notices/?", this::notices);
        server.route("GET", "/pad/api/votes/?", this::votes);
        server.route("GET", "/intro.html", r -> page("智慧课堂", "英语分级阅读：每天读一本，读出好习惯。"));
        server.route("GET", "/", r -> page("生涯规划", "认识自己，了解专业，规划未来。"));
    }

    /** The teachers of the student's classes, each with the session the student holds with them (or null). */
    private Response teachers(Request request) {
        JsonObject user = accounts.requireUser(request);
        List<JsonObject> found = new ArrayList<>();
        synchronized (store) {
            for (JsonObject teacher : rows("teachers")) {
                if (sharesClass(user, teacher)) {
                    JsonObject out = teacherJson(request, teacher);
                    JsonObject session = sessionWith(user, teacher.get("id").getAsInt());
                    out.add("session", session == null ? null : sessionJson(request, session));
                    found.add(out);
                }
            }
        }
        JsonArray list = new JsonArray();
        request.page(found).forEach(list::add);
        JsonObject body = new JsonObject();
        body.add("teachers", list);
        return new Response(200, body);
    }

    /** Opens a session with one of the student's teachers; the one already held when there is one. */
    private Response openSession(Request request) {
        JsonObject user = accounts.requireUser(request);
        int teacherId = request.intParam("teacher_id", 0);
        JsonObject body = new JsonObject();
        synchronized (store) {
            JsonObject teacher = store.findBy("teachers", "id", String.valueOf(teacherId));
            if (teacher == null || !sharesClass(user, teacher)) {
                throw new Failure(404, "没有这位老师");
            }
            JsonObject session = sessionWith(user, teacherId);
            if (session == null) {
                session = new JsonObject();
                session.addProperty("id", store.nextId("chat_sessions"));
                session.addProperty("student_id", user.get("id").getAsInt());
                session.addProperty("teacher_id", teacherId);
                session.addProperty("updateTime", now());
                session.addProperty("unread", 0);
                store.array("chat_sessions").add(session);
            }
            body.add("session", sessionJson(request, session));
        }
        return new Response(200, body);
    }

    /** A page of a session's messages counted from the newest ("start" skips the newest ones), oldest first. */
    private Response messages(Request request) {
        JsonObject user = accounts.requireUser(request);
        JsonArray list = new JsonArray();
        synchronized (store) {
            JsonObject session = ownSession(user, request);
            List<JsonObject> all = messagesOf(session);
            int start = Math.max(0, request.intParam("start", 0));
            int limit = Math.max(0, request.intParam("limit", 20));
            int end = Math.max(0, all.size() - start);
            for (JsonObject message : all.subList(Math.max(0, end - limit), end)) {
                list.add(messageJson(request, message));
            }
        }
        JsonObject body = new JsonObject();
        body.add("messages", list);
        return new Response(200, body);
    }

    /** Stores what the student sends (a text, a voice message with its seconds, or a picture) and answers it. */
    private Response send(Request request, int kind) {
        JsonObject user = accounts.requireUser(request);
        JsonObject message = new JsonObject();
        JsonObject content = new JsonObject();
        content.addProperty("kind", kind);
        if (kind == KIND_TEXT) {
            String text = request.param("text");
            if (text == null || text.trim().isEmpty()) {
                throw new Failure(400, "消息不能为空");
            }
            content.addProperty("text", text);
        } else {
            String part = kind == KIND_AUDIO ? "audio" : "image";
            byte[] file = request.files.get(part);
            if (file == null || file.length == 0) {
                throw new Failure(400, "没有收到文件");
            }
            String name = "chat-" + store.nextId("chat_messages") + (kind == KIND_AUDIO ? ".3gp" : ".jpeg");
            store.media.put("chat/" + name, file);
            if (kind == KIND_AUDIO) {
                content.addProperty("audioUrl", "/chat/media/" + name);
                content.addProperty("audioSeconds", request.intParam("seconds", 0));
            } else {
                content.addProperty("imgUrl", "/chat/media/" + name);
                content.addProperty("imgThumbnailUrl", "/chat/media/" + name);
            }
        }
        JsonObject body = new JsonObject();
        synchronized (store) {
            JsonObject session = ownSession(user, request);
            message.addProperty("id", store.nextId("chat_messages"));
            message.addProperty("session_id", session.get("id").getAsInt());
            message.addProperty("mine", true);
            message.addProperty("time", now());
            message.add("body", content);
            store.array("chat_messages").add(message);
            session.addProperty("updateTime", message.get("time").getAsString());
            body.add("message", messageJson(request, message));
            body.add("session", sessionJson(request, session));
        }
        return new Response(200, body);
    }

    /** The student has read the session: none of its messages counts as unread. */
    private Response read(Request request) {
        JsonObject user = accounts.requireUser(request);
        synchronized (store) {
            ownSession(user, request).addProperty("unread", 0);
        }
        return new Response(200, new JsonObject());
    }

    /** A voice message or picture sent in a chat. */
    private Response chatMedia(Request request) {
        byte[] bytes = store.media.get("chat/" + request.groups[0]);
        if (bytes == null) {
            throw new Failure(404, "Not found");
        }
        return new Response(200, bytes, request.groups[0].endsWith(".3gp") ? "audio/3gpp" : "image/jpeg");
    }

    /** The student's school, classes and their courses: the channels the school's notices go out on. */
    private Response studentInfo(Request request) {
        JsonObject user = accounts.requireUser(request);
        JsonObject info = new JsonObject();
        info.add("id", user.get("id"));
        info.add("name", user.get("username"));
        info.addProperty("status", 1);
        info.add("school", user.get("pad_school"));
        JsonArray classes = new JsonArray();
        JsonArray courses = new JsonArray();
        synchronized (store) {
            for (JsonObject klass : classesOf(user)) {
                JsonObject out = new JsonObject();
                out.add("id", klass.get("id"));
                out.add("name", klass.get("name"));
                out.add("teacher", basicTeacher(0, ""));
                classes.add(out);
                for (JsonObject course : rows("courses")) {
                    if (course.get("classId").getAsInt() == klass.get("id").getAsInt()) {
                        JsonObject c = new JsonObject();
                        for (String key : new String[]{"id", "name", "subjectId", "classId"}) {
                            c.add(key, course.get(key));
                        }
                        c.add("teacher", basicTeacher(0, course.get("teacherName").getAsString()));
                        courses.add(c);
                    }
                }
            }
        }
        info.add("normalClasses", classes);
        info.add("normalCourses", courses);
        return new Response(200, info);
    }

    /** The notices of one channel (target_kind and target_id) the student belongs to, newest first, paged. */
    private Response notices(Request request) {
        JsonObject user = accounts.requireUser(request);
        int kind = request.intParam("target_kind", 0);
        int target = request.intParam("target_id", 0);
        List<JsonObject> found = new ArrayList<>();
        synchronized (store) {
            if (!inChannel(user, kind, target)) {
                throw new Failure(403, "不能查看这个频道的通知");
            }
            for (JsonObject notice : rows("notices")) {
                if (notice.get("target_kind").getAsInt() == kind && notice.get("target_id").getAsInt() == target) {
                    found.add(notice);
                }
            }
        }
        found.sort((a, b) -> b.get("publish_time").getAsString().compareTo(a.get("publish_time").getAsString()));
        JsonArray list = new JsonArray();
        for (JsonObject notice : request.page(found)) {
            JsonObject out = notice.deepCopy();
            out.remove("target_kind");
            out.remove("target_id");
            out.add("attachment", request.withOrigin(notice.getAsJsonObject("attachment"), "url"));
            list.add(out);
        }
        JsonObject body = new JsonObject();
        body.add("notices", list);
        return new Response(200, body);
    }

    /** The votes of the student's classes, newest first, paged, each with the options the student chose. */
    private Response votes(Request request) {
        JsonObject user = accounts.requireUser(request);
        List<JsonObject> found = new ArrayList<>();
        synchronized (store) {
            for (JsonObject vote : rows("votes")) {
                if (isMember(user, vote.get("class_id").getAsInt())) {
                    JsonObject out = vote.deepCopy();
                    JsonElement mine = vote.getAsJsonObject("choices").get(user.get("id").getAsString());
                    out.add("myOptions", mine == null ? new JsonArray() : mine);
                    out.remove("choices");
                    out.remove("class_id");
                    found.add(out);
                }
            }
        }
        found.sort((a, b) -> Long.compare(b.get("creationTime").getAsLong(), a.get("creationTime").getAsLong()));
        JsonArray list = new JsonArray();
        request.page(found).forEach(list::add);
        JsonObject body = new JsonObject();
        body.add("votes", list);
        body.addProperty("total", found.size());
        return new Response(200, body);
    }

    private static Response page(String title, String text) {
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                + title + "</h1><p>" + text + "</p></body></html>";
        return new Response(200, html.getBytes(StandardCharsets.UTF_8), "text/html; charset=utf-8");
    }

    private List<JsonObject> rows(String table) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement element : store.array(table)) {
            rows.add(element.getAsJsonObject());
        }
        return rows;
    }

    private List<JsonObject> classesOf(JsonObject user) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject klass : rows("classes")) {
            if (klass.getAsJsonArray("members").contains(user.get("id"))) {
                found.add(klass);
            }
        }
        return found;
    }

    private boolean isMember(JsonObject user, int classId) {
        for (JsonObject klass : classesOf(user)) {
            if (klass.get("id").getAsInt() == classId) {
                return true;
            }
        }
        return false;
    }

    private boolean sharesClass(JsonObject user, JsonObject teacher) {
        for (JsonElement classId : teacher.getAsJsonArray("classes")) {
            if (isMember(user, classId.getAsInt())) {
                return true;
            }
        }
        return false;
    }

    private boolean inChannel(JsonObject user, int kind, int target) {
        if (kind == CHANNEL_SCHOOL) {
            return user.getAsJsonObject("pad_school").get("id").getAsInt() == target;
        }
        if (kind == CHANNEL_CLASS) {
            return isMember(user, target);
        }
        JsonObject course = store.findBy("courses", "id", String.valueOf(target));
        return kind == CHANNEL_COURSE && course != null && isMember(user, course.get("classId").getAsInt());
    }

    private JsonObject sessionWith(JsonObject user, int teacherId) {
        for (JsonObject session : rows("chat_sessions")) {
            if (session.get("student_id").getAsInt() == user.get("id").getAsInt() && session.get("teacher_id").getAsInt() == teacherId) {
                return session;
            }
        }
        return null;
    }

    /** The session of the path, when it is the user's; else 404. */
    private JsonObject ownSession(JsonObject user, Request request) {
        JsonObject session = store.findBy("chat_sessions", "id", request.groups[0]);
        if (session == null || session.get("student_id").getAsInt() != user.get("id").getAsInt()) {
            throw new Failure(404, "没有这个会话");
        }
        return session;
    }

    private List<JsonObject> messagesOf(JsonObject session) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject message : rows("chat_messages")) {
            if (message.get("session_id").getAsInt() == session.get("id").getAsInt()) {
                found.add(message);
            }
        }
        found.sort((a, b) -> a.get("time").getAsString().compareTo(b.get("time").getAsString()));
        return found;
    }

    private JsonObject sessionJson(Request request, JsonObject session) {
        JsonObject out = new JsonObject();
        out.add("id", session.get("id"));
        out.add("updateTime", session.get("updateTime"));
        List<JsonObject> messages = messagesOf(session);
        JsonObject last = messages.isEmpty() ? null : messages.get(messages.size() - 1).getAsJsonObject("body");
        int kind = last == null ? 0 : last.get("kind").getAsInt();
        out.addProperty("abstract", kind == KIND_TEXT ? last.get("text").getAsString()
                : kind == KIND_AUDIO ? "[语音]" : kind == KIND_IMAGE ? "[图片]" : "");
        out.add("unread", session.get("unread"));
        JsonObject teacher = store.findBy("teachers", "id", session.get("teacher_id").getAsString());
        out.add("teacher", teacherJson(request, teacher));
        JsonObject user = store.findBy("users", "id", session.get("student_id").getAsString());
        JsonObject student = new JsonObject();
        student.add("id", user.get("id"));
        student.add("name", user.get("username"));
        student.add("avatar", user.get("avatar"));
        out.add("student", student);
        return out;
    }

    private static JsonObject teacherJson(Request request, JsonObject teacher) {
        JsonObject out = new JsonObject();
        for (String key : new String[]{"id", "name", "subject", "avatar"}) {
            out.add(key, teacher.get(key));
        }
        return request.withOrigin(out, "avatar");
    }

    private static JsonObject messageJson(Request request, JsonObject message) {
        JsonObject body = new JsonObject();
        body.addProperty("text", "");
        body.addProperty("audioUrl", "");
        body.addProperty("audioSeconds", 0);
        body.addProperty("imgUrl", "");
        body.addProperty("imgThumbnailUrl", "");
        message.getAsJsonObject("body").entrySet().forEach(e -> body.add(e.getKey(), e.getValue()));
        JsonObject out = new JsonObject();
        out.add("body", request.withOrigin(body, "audioUrl", "imgUrl", "imgThumbnailUrl"));
        out.add("time", message.get("time"));
        out.add("isMine", message.get("mine"));
        return out;
    }

    private static JsonObject basicTeacher(int id, String name) {
        JsonObject teacher = new JsonObject();
        teacher.addProperty("id", id);
        teacher.addProperty("name", name);
        return teacher;
    }

    private String now() {
        return LocalDateTime.now().truncatedTo(ChronoUnit.SECONDS).format(DateTimeFormatter.ISO_LOCAL_DATE_TIME);
    }
}
