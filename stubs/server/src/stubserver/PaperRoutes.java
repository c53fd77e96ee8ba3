// Part of the school server stand-in (see SchoolServer): past exam papers. Paper sets (a whole exam's
// papers) and single papers, filtered by grade (or stage), year, type, province and subject (0: any)
// and paged, newest first; one set with its papers; the papers' files are those the server holds.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import stubserver.SchoolServer.Failure;
import stubserver.SchoolServer.Request;
import stubserver.SchoolServer.Response;

final class PaperRoutes {

    private final Store store;
    private final AccountRoutes accounts;

    PaperRoutes(Store store, AccountRoutes accounts) {
        this.store = store;
        this.accounts = accounts;
    }

    void register(SchoolServer server) {
        server.route("GET", "/pad/api/package_papers/?", this::packagePapers);
        server.route("GET", "/pad/api/package_papers/(\\d+)/?", this::packagePaper);
        server.route("GET", "/pad/api/papers/?", this::papers);
    }

    /** {"total": count, "packagePapers": [...]}: the sets the filters match, from start, at most limit. */
    private Response packagePapers(Request request) {
        accounts.requireUser(request);
        List<JsonObject> found = matching("package_papers", request);
        JsonArray list = new JsonArray();
        for (JsonObject set : request.page(found)) {
            list.add(packagePaperJson(set, request));
        }
        JsonObject body = new JsonObject();
        body.addProperty("total", found.size());
        body.add("packagePapers", list);
        return new Response(200, body);
    }

    /** {"packagePaper": {...}}: one set with its papers. */
    private Response packagePaper(Request request) {
        accounts.requireUser(request);
        JsonObject set = store.findBy("package_papers", "id", request.groups[0]);
        if (set == null) {
            throw new Failure(404, "试卷不存在");
        }
        JsonObject body = new JsonObject();
        body.add("packagePaper", packagePaperJson(set, request));
        return new Response(200, body);
    }

    /** {"papers": [...]}: the single papers the filters (subject too) match, from start, at most limit. */
    private Response papers(Request request) {
        accounts.requireUser(request);
        JsonArray list = new JsonArray();
        for (JsonObject paper : request.page(matching("papers", request))) {
            list.add(paperJson(paper, request));
        }
        JsonObject body = new JsonObject();
        body.add("papers", list);
        return new Response(200, body);
    }

    /** The table's rows the query's grade, year, type, province and subject match (0 or none: any), newest first. */
    private List<JsonObject> matching(String table, Request request) {
        int grade = request.intParam("grade", 0);
        int year = request.intParam("year", 0);
        int type = request.intParam("type", 0);
        int province = request.intParam("province", 0);
        int subject = request.intParam("subject", 0);
        List<JsonObject> found = new ArrayList<>();
        synchronized (store) {
            for (JsonElement element : store.array(table)) {
                JsonObject row = element.getAsJsonObject();
                if (LiveRoutes.inGrade(row.get("gradeId").getAsInt(), grade)
                        && (year == 0 || row.get("year").getAsInt() == year)
                        && (type == 0 || row.get("type").getAsInt() == type)
                        && (province == 0 || row.get("province").getAsInt() == province)
                        && (subject == 0 || !row.has("subjectId") || row.get("subjectId").getAsInt() == subject)) {
                    found.add(row);
                }
            }
        }
        found.sort((x, y) -> x.get("year").getAsInt() != y.get("year").getAsInt()
                ? Integer.compare(y.get("year").getAsInt(), x.get("year").getAsInt())
                : Integer.compare(y.get("id").getAsInt(), x.get("id").getAsInt()));
        return found;
    }

    /** The set as the app reads it, its papers ("children") in full. */
    private JsonObject packagePaperJson(JsonObject set, Request request) {
        JsonObject out = paperJson(set, request);
        JsonArray children = new JsonArray();
        synchronized (store) {
            for (JsonElement element : store.array("papers")) {
                if (element.getAsJsonObject().get("package_id").getAsInt() == set.get("id").getAsInt()) {
                    children.add(paperJson(element.getAsJsonObject(), request));
                }
            }
        }
        out.add("children", children);
        return out;
    }

    private static JsonObject paperJson(JsonObject paper, Request request) {
        JsonObject out = request.withOrigin(paper, "fileUrl");
        out.remove("type");
        out.remove("province");
        out.remove("package_id");
        return out;
    }
}
