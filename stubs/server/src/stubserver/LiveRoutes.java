// Part of the school server stand-in (see SchoolServer): the live courses the home's live tab lists, by
// subject and grade (a grade id or a school stage), paged; whether the signed-in user registered.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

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
}
