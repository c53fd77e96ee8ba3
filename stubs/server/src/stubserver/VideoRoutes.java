// Part of the school server stand-in (see SchoolServer): what the home's video tab lists, the specials
// (video albums) and the videos of a grade and subject from one source, paged.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import stubserver.SchoolServer.Request;
import stubserver.SchoolServer.Response;

final class VideoRoutes {

    private final Store store;
    private final AccountRoutes accounts;

    VideoRoutes(Store store, AccountRoutes accounts) {
        this.store = store;
        this.accounts = accounts;
    }

    void register(SchoolServer server) {
        server.route("GET", "/banker/api/video/special_list/?", this::specials);
        server.route("GET", "/pad/api/videos/?", this::videos);
    }

    /** The specials of a grade, subject and source: {"special_video": {"content": [...]}}. */
    private Response specials(Request request) {
        accounts.requireUser(request);
        JsonArray content = new JsonArray();
        for (JsonObject special : request.page(matching("specials", request, "grade", "subject"))) {
            JsonObject out = request.withOrigin(special, "thumbnails", "coverUrl");
            out.remove("source");
            out.remove("videos");
            content.add(out);
        }
        JsonObject list = new JsonObject();
        list.add("content", content);
        JsonObject body = new JsonObject();
        body.add("special_video", list);
        return new Response(200, body);
    }

    /** The videos of a grade, subject and source (and school, when school_id is not 0), as an array. */
    private Response videos(Request request) {
        accounts.requireUser(request);
        int school = request.intParam("school_id", 0);
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject video : matching("videos", request, "grade_id", "subject_id")) {
            if (school == 0 || video.get("school_id").getAsInt() == school) {
                found.add(video);
            }
        }
        JsonArray body = new JsonArray();
        for (JsonObject video : request.page(found)) {
            JsonObject out = request.withOrigin(video, "thumbnails", "cover_url", "video_url", "min_video_url");
            out.remove("school_id");
            body.add(out);
        }
        return new Response(200, body);
    }

    /** The table's rows of the query's grade, subject and source; grade or subject 0 means any. */
    private List<JsonObject> matching(String table, Request request, String gradeField, String subjectField) {
        int grade = request.intParam("grade", 0);
        int subject = request.intParam("subject", 0);
        int source = request.intParam("source", 0);
        List<JsonObject> found = new ArrayList<>();
        synchronized (store) {
            for (JsonElement element : store.array(table)) {
                JsonObject row = element.getAsJsonObject();
                if ((grade == 0 || row.get(gradeField).getAsInt() == grade)
                        && (subject == 0 || row.get(subjectField).getAsInt() == subject)
                        && (source == 0 || row.get("source").getAsInt() == source)) {
                    found.add(row);
                }
            }
        }
        return found;
    }
}
