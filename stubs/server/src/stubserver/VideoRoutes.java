// Part of the school server stand-in (see SchoolServer): what the home's video tab lists, the specials
// (video albums) and the videos of a grade and subject from one source, paged; search, a special's and a video's
// detail; the Xueke videos with their full play info (product 3 owned, plays left) and trial play info (a few
// trial plays per user).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import stubserver.SchoolServer.Failure;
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
        server.route("GET", "/banker/api/video/search/?", this::search);
        server.route("GET", "/banker/api/video/special_detail/(\\d+)/?", this::specialDetail);
        server.route("GET", "/pad/api/video/(\\d+)/?", this::video);
        server.route("GET", "/pad/api/xueke/videos/?", this::xuekeVideos);
        server.route("GET", "/pad/api/xueke/videos/(\\d+)/play_info/?", this::xuekePlayInfo);
        server.route("GET", "/pad/api/xueke/videos/(\\d+)/trial_play_info/?", this::xuekeTrialPlayInfo);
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
            body.add(videoOut(request, video));
        }
        return new Response(200, body);
    }

    /** A row of the videos table as the app reads it: file addresses on this server, the server's own fields left out. */
    private static JsonObject videoOut(Request request, JsonObject video) {
        JsonObject out = request.withOrigin(video, "thumbnails", "cover_url", "video_url", "min_video_url");
        out.remove("school_id");
        out.remove("related");
        return out;
    }

    /** The videos whose title holds search_text, of the grade, subject and source (0 is any): {"total", "videos"}. */
    private Response search(Request request) {
        accounts.requireUser(request);
        String text = request.param("search_text") == null ? "" : request.param("search_text").trim().toLowerCase();
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject video : matching("videos", request, "grade_id", "subject_id")) {
            if (!text.isEmpty() && video.get("title").getAsString().toLowerCase().contains(text)) {
                found.add(video);
            }
        }
        JsonArray videos = new JsonArray();
        for (JsonObject video : request.page(found)) {
            videos.add(videoOut(request, video));
        }
        JsonObject body = new JsonObject();
        body.addProperty("total", found.size());
        body.add("videos", videos);
        return new Response(200, body);
    }

    /** A special with its videos under "content". */
    private Response specialDetail(Request request) {
        accounts.requireUser(request);
        synchronized (store) {
            JsonObject special = store.findBy("specials", "id", request.groups[0]);
            if (special == null) {
                throw new Failure(404, "专辑不存在");
            }
            JsonObject out = request.withOrigin(special, "thumbnails", "coverUrl");
            out.remove("source");
            out.add("content", videosOf(request, (JsonArray) out.remove("videos")));
            return new Response(200, out);
        }
    }

    /** A video with its related videos. */
    private Response video(Request request) {
        accounts.requireUser(request);
        synchronized (store) {
            JsonObject video = store.findBy("videos", "id", request.groups[0]);
            if (video == null) {
                throw new Failure(404, "视频不存在");
            }
            JsonObject out = videoOut(request, video);
            if (video.has("related")) {
                out.add("related_videos", videosOf(request, video.getAsJsonArray("related")));
            }
            return new Response(200, out);
        }
    }

    private JsonArray videosOf(Request request, JsonArray ids) {
        JsonArray videos = new JsonArray();
        for (JsonElement id : ids) {
            videos.add(videoOut(request, store.findBy("videos", "id", id.getAsString())));
        }
        return videos;
    }

    /** A page (from 1, 20 a page) of the Xueke videos; the token and user id come in the query. */
    private Response xuekeVideos(Request request) {
        JsonObject user = store.userForToken(request.param("token"));
        if (user == null || user.get("id").getAsInt() != request.intParam("user_id", 0)) {
            throw new Failure(401, "登录已过期，请重新登录");
        }
        int page = Math.max(1, request.intParam("page", 1));
        int size = 20;
        List<JsonObject> all = new ArrayList<>();
        synchronized (store) {
            for (JsonElement element : store.array("xueke_videos")) {
                all.add(element.getAsJsonObject());
            }
        }
        JsonArray items = new JsonArray();
        for (JsonObject video : all.subList(Math.min(all.size(), (page - 1) * size), Math.min(all.size(), page * size))) {
            JsonObject out = request.withOrigin(video, "videoUrl", "cover");
            out.remove("trial_url");
            items.add(out);
        }
        JsonObject body = new JsonObject();
        body.addProperty("totalSize", all.size());
        body.addProperty("currentPage", page);
        body.addProperty("totalPage", (all.size() + size - 1) / size);
        body.addProperty("pageSize", size);
        body.add("items", items);
        return new Response(200, body);
    }

    /** The whole video, for a user who owns product 3 with plays left; a play is used up. */
    private Response xuekePlayInfo(Request request) {
        JsonObject user = accounts.requireUser(request);
        synchronized (store) {
            JsonObject video = xuekeVideo(request);
            JsonObject owned = store.ownership(user.get("id").getAsInt(), 3);
            if (owned == null) {
                throw new Failure(403, "未购买学科视频");
            }
            if (owned.has("remain_times")) {
                int left = owned.get("remain_times").getAsInt();
                if (left <= 0) {
                    throw new Failure(403, "观看次数已用完");
                }
                owned.addProperty("remain_times", left - 1);
            }
            return new Response(200, playInfo(request, video, "videoUrl"));
        }
    }

    /** The trial of the video; each user has xueke_trial_times trial plays in all, counted down here. */
    private Response xuekeTrialPlayInfo(Request request) {
        JsonObject user = accounts.requireUser(request);
        synchronized (store) {
            JsonObject video = xuekeVideo(request);
            JsonObject trials = store.findBy("xueke_trials", "id", user.get("id").getAsString());
            if (trials == null) {
                trials = new JsonObject();
                trials.add("id", user.get("id"));
                trials.addProperty("used", 0);
                store.array("xueke_trials").add(trials);
            }
            int used = trials.get("used").getAsInt();
            if (used >= store.data.get("xueke_trial_times").getAsInt()) {
                throw new Failure(403, "试看次数已用完");
            }
            trials.addProperty("used", used + 1);
            return new Response(200, playInfo(request, video, "trial_url"));
        }
    }

    private JsonObject xuekeVideo(Request request) {
        JsonObject video = store.findBy("xueke_videos", "id", request.groups[0]);
        if (video == null) {
            throw new Failure(404, "视频不存在");
        }
        return video;
    }

    private static JsonObject playInfo(Request request, JsonObject video, String urlField) {
        JsonObject info = new JsonObject();
        info.addProperty("coverUrl", video.get("cover").getAsString());
        info.addProperty("playUrl", video.get(urlField).getAsString());
        return request.withOrigin(info, "coverUrl", "playUrl");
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
