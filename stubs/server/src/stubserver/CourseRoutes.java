// Part of the school server stand-in (see SchoolServer): the student's classes, their courses, the
// courses' assignments (by kind, paged) with their unread counts, the school's control rules, binding
// a school account, the IP lookup, the files the assignments point at (also under /cdn/, the address
// the app picks for most network operators) and the office viewer page for slides and sheets.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubserver.SchoolServer.Failure;
import stubserver.SchoolServer.Request;
import stubserver.SchoolServer.Response;

/**
 * Every /pad/api route first resolves the signed-in user through AccountRoutes. findAssignment
 * calls findCourse, which calls memberClass, so an assignment or course is accepted only when the
 * user is in its class's members; otherwise a 404 Failure is thrown. An assignment's status lives
 * on the shared stored record, so courseJson's unread counts, indexed by kind, come out the same
 * for every user. Binding a school account adds the user to that class's members, which classes
 * and memberClass then read. The IP, file and office routes take no user, and the last two resolve
 * the requested name against the files folder.
 */
final class CourseRoutes {

    /** Assignment kinds: after class, in class, before class; the course's resources (no badge). */
    static final int AFTER_CLASS = 1, IN_CLASS = 2, PRE_CLASS = 3, RESOURCE = 4;
    /** An assignment's status once the student has opened or finished it. */
    static final int STATUS_DONE = 3;

    private static final JsonObject OTHER_CLASSES = new JsonObject();

    static {
        OTHER_CLASSES.addProperty("id", 0);
        OTHER_CLASSES.addProperty("name", "其它教学班级");
    }

    private final Store store;
    private final AccountRoutes accounts;
    private final Path files;

    CourseRoutes(Store store, AccountRoutes accounts, Path files) {
        this.store = store;
        this.accounts = accounts;
        this.files = files;
    }

    void register(SchoolServer server) {
        server.route("GET", "/pad/api/classes/?", this::classes);
        server.route("GET", "/pad/api/classes/(\\d+)/courses/?", this::courses);
        server.route("GET", "/pad/api/courses/(\\d+)/?", this::course);
        server.route("GET", "/pad/api/courses/(\\d+)/materials/?", this::assignments);
        server.route("GET", "/pad/api/courses/(\\d+)/materials/(\\d+)/?", this::assignment);
        server.route("POST", "/pad/api/materials/(\\d+)/finish/?", this::finish);
        server.route("GET", "/pad/api/control/?", this::controlRules);
        server.route("POST", "/pad/api/account/bind/?", this::bindSchoolAccount);
        server.route("GET", "/service/getIpInfo2.php", this::ipInfo);
        server.route("GET", "/(?:files|cdn)/([\\w.-]+)", this::file);
        server.route("GET", "/office/view", this::officeView);
    }

    private Response classes(Request request) {
        JsonObject user = accounts.requireUser(request);
        int userId = user.get("id").getAsInt();
        JsonArray mine = new JsonArray();
        for (JsonElement element : store.array("classes")) {
            JsonObject klass = element.getAsJsonObject();
            if (contains(klass.getAsJsonArray("members"), userId)) {
                JsonObject out = new JsonObject();
                out.add("id", klass.get("id"));
                out.add("name", klass.get("name"));
                mine.add(out);
            }
        }
        JsonObject body = new JsonObject();
        body.addProperty("school", user.getAsJsonObject("pad_school").get("name").getAsString());
        body.add("classes", mine);
        return new Response(200, body);
    }

    /** The courses of one of the user's classes; class 0 ("其它教学班级") holds the courses in no class that list the user. */
    private Response courses(Request request) {
        JsonObject user = accounts.requireUser(request);
        int classId = Integer.parseInt(request.groups[0]);
        JsonObject klass = classId == 0 ? OTHER_CLASSES : memberClass(user, classId);
        JsonArray list = new JsonArray();
        for (JsonElement element : store.array("courses")) {
            JsonObject course = element.getAsJsonObject();
            if (course.get("classId").getAsInt() == classId
                    && (classId != 0 || contains(course.getAsJsonArray("students"), user.get("id").getAsInt()))) {
                list.add(courseJson(course, klass));
            }
        }
        JsonObject body = new JsonObject();
        body.add("courses", list);
        return new Response(200, body);
    }

    private Response course(Request request) {
        JsonObject user = accounts.requireUser(request);
        JsonObject course = findCourse(user, Integer.parseInt(request.groups[0]));
        return new Response(200, courseJson(course, memberClass(user, course.get("classId").getAsInt())));
    }

    /** A course's assignments of one kind, newest first, from start, at most limit of them. */
    private Response assignments(Request request) {
        JsonObject user = accounts.requireUser(request);
        JsonObject course = findCourse(user, Integer.parseInt(request.groups[0]));
        int kind = request.intParam("kind", AFTER_CLASS);
        int start = request.intParam("start", 0);
        int limit = request.intParam("limit", 20);
        if (start < 0 || limit <= 0) {
            throw new Failure(400, "分页参数错误");
        }
        java.util.List<JsonObject> matching = new java.util.ArrayList<>();
        for (JsonElement element : store.array("assignments")) {
            JsonObject a = element.getAsJsonObject();
            if (a.get("course_id").getAsInt() == course.get("id").getAsInt() && a.get("kind").getAsInt() == kind) {
                matching.add(a);
            }
        }
        matching.sort((x, y) -> y.get("date").getAsString().compareTo(x.get("date").getAsString()) != 0
                ? y.get("date").getAsString().compareTo(x.get("date").getAsString())
                : Integer.compare(y.get("id").getAsInt(), x.get("id").getAsInt()));
        JsonArray page = new JsonArray();
        for (JsonObject a : request.page(matching)) {
            page.add(assignmentJson(a, request));
        }
        JsonObject body = new JsonObject();
        body.add("materials", page);
        return new Response(200, body);
    }

    private Response assignment(Request request) {
        JsonObject user = accounts.requireUser(request);
        JsonObject course = findCourse(user, Integer.parseInt(request.groups[0]));
        JsonObject a = findAssignment(user, Integer.parseInt(request.groups[1]));
        if (a.get("course_id").getAsInt() != course.get("id").getAsInt()) {
            throw new Failure(404, "资料不存在");
        }
        return new Response(200, QuestionRoutes.withAnswers(store, user, a, assignmentJson(a, request), request));
    }

    /** The student opened the resource: it no longer counts as unread. */
    private Response finish(Request request) {
        JsonObject user = accounts.requireUser(request);
        JsonObject a = findAssignment(user, Integer.parseInt(request.groups[0]));
        synchronized (store) {
            a.addProperty("status", STATUS_DONE);
        }
        return new Response(200, new JsonObject());
    }

    private Response controlRules(Request request) {
        JsonObject user = accounts.requireUser(request);
        JsonArray rules = new JsonArray();
        for (JsonElement element : store.array("control_rules")) {
            JsonObject rule = element.getAsJsonObject();
            if (rule.get("school_id").getAsInt() == user.getAsJsonObject("pad_school").get("id").getAsInt()) {
                JsonObject out = new JsonObject();
                out.add("name", rule.get("name"));
                out.add("strategy", rule.get("strategy"));
                out.add("periods", rule.get("periods"));
                rules.add(out);
            }
        }
        JsonObject body = new JsonObject();
        body.add("rules", rules);
        return new Response(200, body);
    }

    /**
     * Links the signed-in user to the ID a school gave its student: the app sends the school as "id" and that
     * ID as "password". The user becomes a school user in the ID's class.
     */
    private Response bindSchoolAccount(Request request) {
        JsonObject user = accounts.requireUser(request);
        int schoolId = request.intParam("id", -1);
        String code = request.param("password");
        synchronized (store) {
            JsonObject account = null;
            for (JsonElement element : store.array("school_accounts")) {
                JsonObject a = element.getAsJsonObject();
                if (a.get("school_id").getAsInt() == schoolId && a.get("code").getAsString().equals(code)) {
                    account = a;
                }
            }
            if (account == null) {
                throw new Failure(400, "ID不存在");
            }
            for (JsonElement element : store.array("users")) {
                JsonObject owner = element.getAsJsonObject();
                if (owner != user && owner.has("school_account") && owner.get("school_account").getAsString().equals(code)
                        && owner.getAsJsonObject("pad_school").get("id").getAsInt() == schoolId) {
                    throw new Failure(400, "该ID已被绑定");
                }
            }
            JsonObject klass = store.findBy("classes", "id", account.get("class_id").getAsString());
            JsonObject school = store.findBy("schools", "id", klass.get("school_id").getAsString());
            user.addProperty("school_account", code);
            user.addProperty("is_toB", true);
            user.add("pad_school", school.deepCopy());
            user.add("class_name", klass.get("name"));
            JsonArray members = klass.getAsJsonArray("members");
            if (!contains(members, user.get("id").getAsInt())) {
                members.add(user.get("id").getAsInt());
            }
        }
        return new Response(200, new JsonObject());
    }

    private Response ipInfo(Request request) {
        JsonObject data = new JsonObject();
        data.addProperty("ip", "127.0.0.1");
        data.addProperty("isp_id", store.data.get("isp_id").getAsString());
        JsonObject body = new JsonObject();
        body.addProperty("code", 0);
        body.add("data", data);
        return new Response(200, body);
    }

    private Response file(Request request) {
        Path path = files.resolve(request.groups[0]);
        if (!Files.isRegularFile(path)) {
            throw new Failure(404, "Not found");
        }
        try {
            String name = path.getFileName().toString();
            String type = name.endsWith(".pdf") ? "application/pdf" : name.endsWith(".png") ? "image/png"
                    : name.endsWith(".wav") ? "audio/wav" : name.endsWith(".mp4") ? "video/mp4"
                    : name.endsWith(".docx") ? "application/vnd.openxmlformats-officedocument.wordprocessingml.document"
                    : name.endsWith(".pptx") ? "application/vnd.openxmlformats-officedocument.presentationml.presentation"
                    : "application/octet-stream";
            return new Response(200, Files.readAllBytes(path), type);
        } catch (IOException e) {
            throw new Failure(500, e.toString());
        }
    }

    /** The office viewer's page for a document this server holds (src: its address). */
    private Response officeView(Request request) {
        String src = request.param("src");
        Matcher matcher = Pattern.compile("https?://[^/]+/(?:files|cdn)/([\\w.-]+)").matcher(src == null ? "" : src);
        if (!matcher.matches() || !Files.isRegularFile(files.resolve(matcher.group(1)))) {
            throw new Failure(404, "文档不存在");
        }
        String name = matcher.group(1);
        try {
            long size = Files.size(files.resolve(name));
            String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + name + "</title></head><body>"
                    + "<h1>" + name + "</h1><p>" + size + " 字节</p><a href=\"" + src + "\">下载</a></body></html>";
            return new Response(200, html.getBytes(StandardCharsets.UTF_8), "text/html; charset=utf-8");
        } catch (IOException e) {
            throw new Failure(500, e.toString());
        }
    }

    private JsonObject memberClass(JsonObject user, int classId) {
        JsonObject klass = store.findBy("classes", "id", String.valueOf(classId));
        if (klass == null || !contains(klass.getAsJsonArray("members"), user.get("id").getAsInt())) {
            throw new Failure(404, "班级不存在");
        }
        return klass;
    }

    private JsonObject findCourse(JsonObject user, int courseId) {
        JsonObject course = store.findBy("courses", "id", String.valueOf(courseId));
        if (course == null) {
            throw new Failure(404, "课程不存在");
        }
        memberClass(user, course.get("classId").getAsInt());
        return course;
    }

    private JsonObject findAssignment(JsonObject user, int id) {
        JsonObject a = store.findBy("assignments", "id", String.valueOf(id));
        if (a == null) {
            throw new Failure(404, "资料不存在");
        }
        findCourse(user, a.get("course_id").getAsInt());
        return a;
    }

    /** The course with its unread counts: unfinished assignments of each kind. */
    private JsonObject courseJson(JsonObject course, JsonObject klass) {
        int[] unread = new int[RESOURCE + 1];
        for (JsonElement element : store.array("assignments")) {
            JsonObject a = element.getAsJsonObject();
            if (a.get("course_id").getAsInt() == course.get("id").getAsInt() && a.get("status").getAsInt() != STATUS_DONE) {
                unread[a.get("kind").getAsInt()]++;
            }
        }
        JsonObject out = course.deepCopy();
        out.addProperty("className", klass.get("name").getAsString());
        out.addProperty("assignmentNotificationCount", unread[AFTER_CLASS]);
        out.addProperty("classAssignmentNotificationCount", unread[IN_CLASS]);
        out.addProperty("preclassAssignmentCount", unread[PRE_CLASS]);
        out.addProperty("notificationCount", unread[AFTER_CLASS] + unread[IN_CLASS] + unread[PRE_CLASS]);
        return out;
    }

    /** The assignment as the app reads it; its file addresses point at this server. */
    private JsonObject assignmentJson(JsonObject a, Request request) {
        JsonObject out = a.deepCopy();
        out.remove("course_id");
        out.remove("kind");
        out.add("targetProps", request.withOrigin(out.getAsJsonObject("targetProps"), "url", "cdnUrl"));
        return out;
    }

    private static boolean contains(JsonArray array, int value) {
        for (JsonElement element : array) {
            if (element.getAsInt() == value) {
                return true;
            }
        }
        return false;
    }
}
