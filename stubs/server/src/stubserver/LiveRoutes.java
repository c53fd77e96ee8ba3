// Part of the school server stand-in (see SchoolServer): the live courses the home's live tab lists, by
// subject and grade (a grade id or a school stage), paged; whether the signed-in user registered; a course's
// lessons, whose times the seed gives in minutes from the server's clock at the moment it answers; registering
// for a free course.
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
            JsonObject out = course.deepCopy();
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

    private static boolean inGrade(int courseGrade, int grade) {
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
}
