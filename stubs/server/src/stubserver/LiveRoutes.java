// Part of the school server stand-in (see SchoolServer): the live courses the home's live tab lists, by
// subject and grade (a grade id or a school stage), paged; whether the signed-in user registered; a course's
// lessons, whose times the seed gives in minutes from the server's clock at the moment it answers (a course's
// dates in days from today); registering for a free course; the user's courses, their lessons by day and the
// days that have lessons; watch records; the news by category, and each news item's page.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import stubserver.SchoolServer.Failure;
import stubserver.SchoolServer.Request;
import stubserver.SchoolServer.Response;

final class LiveRoutes {

    /** The app's stage grades (primary, junior, senior) and the grade ids each stands for. */
    private static final int PRIMARY = 10, JUNIOR = 6, SENIOR = 2;
    private static final List<Integer> PRIMARY_GRADES = Arrays.asList(19, 18, 17, 16, 15, 14);
    private static final List<Integer> JUNIOR_GRADES = Arrays.asList(9, 8, 7);
    private static final List<Integer> SENIOR_GRADES = Arrays.asList(5, 4, 3);

    private final Store store;
    private final AccountRoutes accounts;

    LiveRoutes(Store store, AccountRoutes accounts) {
        this.store = store;
        this.accounts = accounts;
    }

    void register(SchoolServer server) {
        server.route("GET", "/pad/api/live/courses/?", this::courses);
        server.route("GET", "/pad/api/live/courses/(\\d+)/lessons/?", this::courseLessons);
        server.route("POST", "/pad/api/live/obtain_free/?", this::obtainFree);
        server.route("GET", "/pad/api/live/courses/search/?", this::search);
        server.route("GET", "/pad/api/live/my_courses/?", this::myCourses);
        server.route("GET", "/pad/api/live/lessons/?", this::lessonsByDate);
        server.route("GET", "/pad/api/live/calendar/?", this::calendar);
        server.route("POST", "/pad/api/live/lessons/(\\d+)/watch_records/?", this::watchRecord);
        server.route("GET", "/pad/api/news/categories/?", this::newsCategories);
        server.route("GET", "/pad/api/news/?", this::news);
        server.route("GET", "/news/(\\d+)", this::newsPage);
    }

    /** {"courses": [...]}: subject 0 is any subject, grade 0 any grade; "recommended" keeps the recommended ones. */
    private Response courses(Request request) {
        JsonObject user = accounts.requireUser(request);
        int subject = request.intParam("subject", 0);
        int grade = request.intParam("grade", 0);
        String recommended = request.param("recommended");
        List<JsonObject> found = new ArrayList<>();
        synchronized (store) {
            for (JsonElement element : store.array("live_courses")) {
                JsonObject course = element.getAsJsonObject();
                if ((subject == 0 || course.get("subjectId").getAsInt() == subject)
                        && inGrade(course.get("gradeId").getAsInt(), grade)
                        && (recommended == null || course.get("recommended").getAsBoolean() == !recommended.equals("0"))) {
                    found.add(course);
                }
            }
        }
        JsonArray list = new JsonArray();
        for (JsonObject course : request.page(found)) {
            JsonObject out = dated(course, request);
            JsonArray students = (JsonArray) out.remove("students");
            out.remove("recommended");
            out.addProperty("registeredStudentCount", students.size());
            out.addProperty("hasRegistered", students.contains(user.get("id")));
            list.add(out);
        }
        JsonObject body = new JsonObject();
        body.add("courses", list);
        return new Response(200, body);
    }

    /** Whether a row's grade is in what a grade filter stands for: a stage, one grade, or 0 (any). */
    static boolean inGrade(int courseGrade, int grade) {
        switch (grade) {
            case 0:
                return true;
            case PRIMARY:
                return PRIMARY_GRADES.contains(courseGrade);
            case JUNIOR:
                return JUNIOR_GRADES.contains(courseGrade);
            case SENIOR:
                return SENIOR_GRADES.contains(courseGrade);
            default:
                return courseGrade == grade;
        }
    }

    /** {"lessons": [...]}: the course's lessons by start time, paged; a date (yyyy-MM-dd, "0" for any) keeps that day's. */
    private Response courseLessons(Request request) {
        accounts.requireUser(request);
        String date = request.param("date");
        JsonObject course = store.findBy("live_courses", "id", request.groups[0]);
        if (course == null) {
            throw new Failure(404, "课程不存在");
        }
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject lesson : lessons(request)) {
            if (lesson.get("courseId").getAsInt() == course.get("id").getAsInt()
                    && (date == null || date.equals("0") || lesson.get("startTime").getAsString().startsWith(date))) {
                found.add(lesson);
            }
        }
        return lessonList(request.page(found));
    }

    /** Registers the signed-in user for a free course by its product id, once. */
    private Response obtainFree(Request request) {
        JsonObject user = accounts.requireUser(request);
        synchronized (store) {
            JsonObject course = store.findBy("live_courses", "productId", String.valueOf(request.intParam("product_id", 0)));
            if (course == null) {
                throw new Failure(404, "课程不存在");
            }
            if (course.get("price").getAsFloat() != 0f) {
                throw new Failure(403, "该课程需要购买");
            }
            JsonArray students = course.getAsJsonArray("students");
            if (students.contains(user.get("id"))) {
                throw new Failure(400, "已报名该课程");
            }
            students.add(user.get("id"));
        }
        return new Response(200, new JsonObject());
    }

    /**
     * Every lesson as the app reads it, by start time: the seed's "startMinutes" (from now) and
     * "playbackAbsoluteDays" (from today) become dates by the server's clock; the course's name and school are
     * added, file addresses point at this server. "courseId" stays for the routes to filter on.
     */
    private List<JsonObject> lessons(Request request) {
        long now = store.clock.getAsLong();
        SimpleDateFormat time = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        List<JsonObject> all = new ArrayList<>();
        synchronized (store) {
            for (JsonElement element : store.array("live_lessons")) {
                JsonObject lesson = element.getAsJsonObject().deepCopy();
                JsonObject course = store.findBy("live_courses", "id", lesson.get("courseId").getAsString());
                lesson.addProperty("startTime", time.format(new Date(now + lesson.remove("startMinutes").getAsLong() * 60_000)));
                JsonElement absolute = lesson.remove("playbackAbsoluteDays");
                lesson.addProperty("playbackAbsoluteDate", absolute == null ? null
                        : day.format(new Date(now + absolute.getAsLong() * 86_400_000)));
                lesson.addProperty("courseName", course.get("title").getAsString());
                lesson.addProperty("schoolName", course.getAsJsonObject("school").get("name").getAsString());
                JsonObject path = lesson.getAsJsonObject("videoPath");
                lesson.add("videoPath", request.withOrigin(path, "proxy", "cdn"));
                JsonArray materials = new JsonArray();
                for (JsonElement material : lesson.getAsJsonArray("materials")) {
                    materials.add(request.withOrigin(material.getAsJsonObject(), "filePath"));
                }
                lesson.add("materials", materials);
                all.add(lesson);
            }
        }
        all.sort(Comparator.comparing(lesson -> lesson.get("startTime").getAsString()));
        return all;
    }

    private static Response lessonList(List<JsonObject> lessons) {
        JsonArray list = new JsonArray();
        for (JsonObject lesson : lessons) {
            lesson.remove("courseId");
            list.add(lesson);
        }
        JsonObject body = new JsonObject();
        body.add("lessons", list);
        return new Response(200, body);
    }

    /** {"courses": [...]}: the courses whose title holds the search text, of a subject (0 for any), paged. */
    private Response search(Request request) {
        JsonObject user = accounts.requireUser(request);
        int subject = request.intParam("subject", 0);
        String text = request.param("search_text");
        List<JsonObject> found = new ArrayList<>();
        synchronized (store) {
            for (JsonElement element : store.array("live_courses")) {
                JsonObject course = element.getAsJsonObject();
                if ((subject == 0 || course.get("subjectId").getAsInt() == subject)
                        && text != null && !text.trim().isEmpty() && course.get("title").getAsString().contains(text.trim())) {
                    found.add(course);
                }
            }
        }
        return courseList(request.page(found), user, request);
    }

    /** {"courses": [...]}: the courses the user registered for, by status: 0 not begun, 1 running, 2 over; paged. */
    private Response myCourses(Request request) {
        JsonObject user = accounts.requireUser(request);
        int status = request.intParam("status", 1);
        List<JsonObject> found = new ArrayList<>();
        synchronized (store) {
            for (JsonObject course : registered(user)) {
                int state = course.get("startDays").getAsInt() > 0 ? 0 : course.get("endDays").getAsInt() < 0 ? 2 : 1;
                if (state == status) {
                    found.add(course);
                }
            }
        }
        return courseList(request.page(found), user, request);
    }

    /** {"lessons": [...]}: the lessons of the user's courses on the date (yyyy-MM-dd). */
    private Response lessonsByDate(Request request) {
        String date = request.param("date");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject lesson : myLessons(request)) {
            if (date != null && lesson.get("startTime").getAsString().startsWith(date)) {
                found.add(lesson);
            }
        }
        return lessonList(found);
    }

    /** {"dates": [{"date", "count"}]}: the days from start_date to end_date (yyyy-M-d) with lessons of the user's courses. */
    private Response calendar(Request request) {
        SimpleDateFormat query = new SimpleDateFormat("yyyy-M-d", Locale.CHINA);
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        String start;
        String end;
        try {
            start = day.format(query.parse(request.param("start_date")));
            end = day.format(query.parse(request.param("end_date")));
        } catch (java.text.ParseException | NullPointerException e) {
            throw new Failure(400, "日期格式不正确");
        }
        java.util.TreeMap<String, Integer> counts = new java.util.TreeMap<>();
        for (JsonObject lesson : myLessons(request)) {
            String date = lesson.get("startTime").getAsString().substring(0, 10);
            if (date.compareTo(start) >= 0 && date.compareTo(end) <= 0) {
                counts.merge(date, 1, Integer::sum);
            }
        }
        JsonArray dates = new JsonArray();
        for (java.util.Map.Entry<String, Integer> entry : counts.entrySet()) {
            JsonObject row = new JsonObject();
            row.addProperty("date", entry.getKey());
            row.addProperty("count", entry.getValue());
            dates.add(row);
        }
        JsonObject body = new JsonObject();
        body.add("dates", dates);
        return new Response(200, body);
    }

    /** Stores the span of a lesson (seconds from its start) that the user watched; only a registered user's. */
    private Response watchRecord(Request request) {
        JsonObject user = accounts.requireUser(request);
        int startTime = request.intParam("start_time", -1);
        int endTime = request.intParam("end_time", -1);
        synchronized (store) {
            JsonObject lesson = store.findBy("live_lessons", "id", request.groups[0]);
            if (lesson == null) {
                throw new Failure(404, "课时不存在");
            }
            JsonObject course = store.findBy("live_courses", "id", lesson.get("courseId").getAsString());
            if (!course.getAsJsonArray("students").contains(user.get("id"))) {
                throw new Failure(403, "购买课程后才能观看");
            }
            if (startTime < 0 || endTime < startTime) {
                throw new Failure(400, "观看时间不正确");
            }
            JsonObject record = new JsonObject();
            record.add("userId", user.get("id"));
            record.add("lessonId", lesson.get("id"));
            record.addProperty("startTime", startTime);
            record.addProperty("endTime", endTime);
            store.array("live_watch_records").add(record);
        }
        return new Response(200, new JsonObject());
    }

    /** {"data": [{"id", "name"}]}: the news categories. */
    private Response newsCategories(Request request) {
        accounts.requireUser(request);
        JsonObject body = new JsonObject();
        synchronized (store) {
            body.add("data", store.array("news_categories").deepCopy());
        }
        return new Response(200, body);
    }

    /** {"news": [...]}: a category's published news, newest first, paged; each links to its page here. */
    private Response news(Request request) {
        accounts.requireUser(request);
        int category = request.intParam("category", 0);
        List<JsonObject> found = new ArrayList<>();
        synchronized (store) {
            for (JsonElement element : store.array("news")) {
                JsonObject item = element.getAsJsonObject();
                if (item.get("cid").getAsInt() == category && item.get("state").getAsInt() == 1) {
                    found.add(item);
                }
            }
        }
        found.sort(Comparator.comparing((JsonObject item) -> item.get("publishTime").getAsString()).reversed());
        JsonArray list = new JsonArray();
        for (JsonObject item : request.page(found)) {
            JsonObject out = request.withOrigin(item, "imageThumbnailUrl");
            out.remove("content");
            out.addProperty("detailUrl", request.origin + "/news/" + item.get("id").getAsInt());
            list.add(out);
        }
        JsonObject body = new JsonObject();
        body.add("news", list);
        return new Response(200, body);
    }

    /** A news item's page, as the browser shows it. */
    private Response newsPage(Request request) {
        JsonObject item = store.findBy("news", "id", request.groups[0]);
        if (item == null || item.get("state").getAsInt() != 1) {
            throw new Failure(404, "资讯不存在");
        }
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + item.get("title").getAsString()
                + "</title></head><body><h1>" + item.get("title").getAsString() + "</h1><p>" + item.get("content").getAsString()
                + "</p></body></html>";
        return new Response(200, html.getBytes(java.nio.charset.StandardCharsets.UTF_8), "text/html; charset=utf-8");
    }

    /**
     * A copy of the course with its dates, the seed's "startDays" and "endDays" counted from the server's today,
     * and its demo video (when it has one) on this server.
     */
    private JsonObject dated(JsonObject course, Request request) {
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        long now = store.clock.getAsLong();
        JsonObject out = course.deepCopy();
        out.addProperty("startDate", day.format(new Date(now + out.remove("startDays").getAsLong() * 86_400_000)));
        out.addProperty("endDate", day.format(new Date(now + out.remove("endDays").getAsLong() * 86_400_000)));
        return request.withOrigin(out, "demoVideoPath");
    }

    private Response courseList(List<JsonObject> courses, JsonObject user, Request request) {
        JsonArray list = new JsonArray();
        for (JsonObject course : courses) {
            JsonObject out = dated(course, request);
            JsonArray students = (JsonArray) out.remove("students");
            out.remove("recommended");
            out.addProperty("registeredStudentCount", students.size());
            out.addProperty("hasRegistered", students.contains(user.get("id")));
            list.add(out);
        }
        JsonObject body = new JsonObject();
        body.add("courses", list);
        return new Response(200, body);
    }

    /** The courses the user registered for. */
    private List<JsonObject> registered(JsonObject user) {
        List<JsonObject> found = new ArrayList<>();
        synchronized (store) {
            for (JsonElement element : store.array("live_courses")) {
                if (element.getAsJsonObject().getAsJsonArray("students").contains(user.get("id"))) {
                    found.add(element.getAsJsonObject());
                }
            }
        }
        return found;
    }

    /** The lessons of the signed-in user's courses, by start time. */
    private List<JsonObject> myLessons(Request request) {
        List<Integer> courses = new ArrayList<>();
        for (JsonObject course : registered(accounts.requireUser(request))) {
            courses.add(course.get("id").getAsInt());
        }
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject lesson : lessons(request)) {
            if (courses.contains(lesson.get("courseId").getAsInt())) {
                found.add(lesson);
            }
        }
        return found;
    }
}
