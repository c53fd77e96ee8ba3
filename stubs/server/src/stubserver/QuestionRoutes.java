// Part of the school server stand-in (see SchoolServer): answering assignments. An assignment's questions (online
// question-bank papers: references into the bank; documents: the document question), the bank itself, the answers'
// pictures and recordings (stored in memory, served back under /media/answers/), and handing in (the three forms of
// pad/api/tasks/): the server keeps what is handed in and marks the objective questions against the answer keys of
// the seed; the course's material detail then carries the student's answers and marks for review.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import stubserver.SchoolServer.Failure;
import stubserver.SchoolServer.Request;
import stubserver.SchoolServer.Response;

final class QuestionRoutes {

    /** Assignment kinds the app answers: a document, a worksheet, an online question-bank paper. */
    static final int DOCUMENT = 2025, WORKSHEET = 2031, ONLINE = 2035;
    /** Document question parts: choice, picture / voice / video answer, blank. */
    private static final int DOC_CHOICE = 2026, DOC_MEDIA = 2027, DOC_BLANK = 2029;
    /** Bank question kinds: single choice (1, 2), blanks (4), multiple choice (5), subjective (9). */
    private static final int BLANKS = 4, MULTIPLE = 5, SUBJECTIVE = 9;
    /** The assignment's state once handed in, and once every question is marked. */
    static final int SUBMITTED = 1, MARKED = 2;

    private final Store store;
    private final AccountRoutes accounts;

    QuestionRoutes(Store store, AccountRoutes accounts) {
        this.store = store;
        this.accounts = accounts;
    }

    void register(SchoolServer server) {
        server.route("GET", "/pad/api/questions/?", this::paper);
        server.route("GET", "/question_bank/questions/?", this::bank);
        server.route("POST", "/pad/api/question_images/?", request -> upload(request, "images"));
        server.route("POST", "/pad/api/question_medias/?", request -> upload(request, "medias"));
        server.route("POST", "/pad/api/tasks/?", this::submit);
    }

    /** The questions of an assignment (its id): for a paper, references to the bank with their scores. */
    private Response paper(Request request) {
        JsonObject user = accounts.requireUser(request);
        JsonObject body = new JsonObject();
        body.add("questions", withOrigin(paperOf(assignment(user, request.intParam("id", 0))).getAsJsonArray("questions"), request));
        return new Response(200, body);
    }

    /** The bank's questions by id (id=a&id=b), answer keys included: the app marks as it goes. */
    private Response bank(Request request) {
        accounts.requireUser(request);
        JsonArray out = new JsonArray();
        for (String id : request.params.getOrDefault("id", java.util.Collections.emptyList())) {
            JsonObject question = store.findBy("question_bank", "id", id);
            if (question != null) {
                out.add(question);
            }
        }
        JsonObject body = new JsonObject();
        body.add("questions", out);
        return new Response(200, body);
    }

    /** Multipart: pictures (or recordings) answering question target_id of assignment id; each file is kept. */
    private Response upload(Request request, String kind) {
        JsonObject user = accounts.requireUser(request);
        if (request.files.isEmpty()) {
            throw new Failure(400, "没有上传文件");
        }
        JsonArray out = new JsonArray();
        synchronized (store) {
            for (byte[] bytes : request.files.values()) {
                boolean image = bytes.length > 4 && (bytes[0] & 0xff) == 0x89 && bytes[1] == 'P' || bytes.length > 2
                        && (bytes[0] & 0xff) == 0xff && (bytes[1] & 0xff) == 0xd8;
                if (kind.equals("images") ? !image : bytes.length == 0) {
                    throw new Failure(400, kind.equals("images") ? "图片格式错误" : "文件为空");
                }
                int id = store.nextId("answer_files");
                String url = request.origin + "/media/answers/" + id + (kind.equals("images") ? ".png" : "");
                store.media.put("answers/" + id + (kind.equals("images") ? ".png" : ""), bytes);
                JsonObject row = new JsonObject();
                row.addProperty("id", id);
                row.addProperty("user_id", user.get("id").getAsInt());
                row.addProperty("url", url);
                row.addProperty("duration", request.intParam("duration", 0));
                store.array("answer_files").add(row);
                JsonObject file = new JsonObject();
                file.addProperty("id", id);
                if (kind.equals("images")) {
                    file.addProperty("raw_url", url);
                    file.addProperty("preview_url", url);
                } else {
                    file.addProperty("duration", request.intParam("duration", 0));
                    file.addProperty("media_type", request.intParam("id", 0));
                    file.addProperty("media_url", url);
                }
                out.add(file);
            }
        }
        JsonObject body = new JsonObject();
        body.add(kind, out);
        return new Response(200, body);
    }

    /** Hands in the answers (a JSON array) to assignment id; objective questions are marked at once. */
    private Response submit(Request request) {
        JsonObject user = accounts.requireUser(request);
        JsonObject a = assignment(user, request.intParam("id", 0));
        JsonArray answers;
        try {
            answers = new JsonParser().parse(request.body).getAsJsonArray();
        } catch (RuntimeException e) {
            throw new Failure(400, "答案格式错误");
        }
        int kind = a.get("targetKind").getAsInt();
        JsonObject marks = new JsonObject();
        boolean allMarked = kind != WORKSHEET;
        float total = 0;
        for (JsonElement element : answers) {
            JsonObject answer = element.getAsJsonObject();
            String id = answer.get("id").getAsString();
            Float score = kind == ONLINE ? markOnline(a, answer) : kind == DOCUMENT ? markDocument(a, answer) : null;
            if (score == null) {
                allMarked = false;
            } else {
                total += score;
                marks.addProperty(id, score);
            }
        }
        synchronized (store) {
            JsonObject submission = new JsonObject();
            submission.addProperty("assignment_id", a.get("id").getAsInt());
            submission.addProperty("user_id", user.get("id").getAsInt());
            submission.addProperty("date", java.time.LocalDate.now().toString());
            submission.add("answers", answers);
            submission.add("marks", marks);
            JsonArray submissions = store.array("submissions");
            JsonObject old = submissionOf(store, user, a);
            if (old != null) {
                submissions.remove(old);
            }
            submissions.add(submission);
            a.addProperty("state", allMarked ? MARKED : SUBMITTED);
            a.addProperty("status", CourseRoutes.STATUS_DONE);
            a.addProperty("score", total);
        }
        return new Response(200, new JsonObject());
    }

    /**
     * The material detail with what the user handed in, for review: a paper's answers with their marks
     * ("questions", "submitTime", "submittedStudents"), a document's questions with the user's answers
     * ("questions" of {question, user_answers}, "date", "submitted_students").
     */
    static JsonObject withAnswers(Store store, JsonObject user, JsonObject a, JsonObject out, Request request) {
        int kind = a.get("targetKind").getAsInt();
        if (kind != ONLINE && kind != DOCUMENT) {
            return out;
        }
        JsonArray students = new JsonArray();
        for (JsonElement element : store.array("submissions")) {
            JsonObject s = element.getAsJsonObject();
            if (s.get("assignment_id").getAsInt() == a.get("id").getAsInt()) {
                JsonObject student = store.findBy("users", "id", s.get("user_id").getAsString()).deepCopy();
                JsonObject row = new JsonObject();
                row.add("id", student.get("id"));
                row.add("username", student.get("username"));
                row.add("avatar", student.has("avatar") ? student.get("avatar") : null);
                students.add(row);
            }
        }
        JsonObject mine = submissionOf(store, user, a);
        JsonArray questions = new JsonArray();
        if (kind == ONLINE) {
            for (JsonElement element : mine == null ? new JsonArray() : mine.getAsJsonArray("answers")) {
                JsonObject answer = element.getAsJsonObject().deepCopy();
                JsonElement mark = mine.getAsJsonObject("marks").get(answer.get("id").getAsString());
                answer.addProperty("score", mark == null ? 0 : mark.getAsFloat());
                answer.addProperty("hasReviewed", mark != null);
                questions.add(answer);
            }
            out.add("submitTime", mine == null ? null : mine.get("date"));
            out.add("submittedStudents", students);
        } else {
            for (JsonElement element : withOrigin(paperOf(store, a).getAsJsonArray("questions"), request)) {
                JsonObject row = new JsonObject();
                row.add("question", element);
                row.add("user_answers", mine == null ? new JsonObject() : userAnswers(store, element.getAsJsonObject(), mine));
                questions.add(row);
            }
            out.add("date", mine == null ? null : mine.get("date"));
            out.add("submitted_students", students);
        }
        out.add("questions", questions);
        return out;
    }

    /** The handed-in answers of a document question as the app reads them back, by part id. */
    private static JsonObject userAnswers(Store store, JsonObject question, JsonObject submission) {
        JsonObject given = new JsonObject();
        for (JsonElement element : submission.getAsJsonArray("answers")) {
            if (element.getAsJsonObject().get("id").getAsString().equals(question.get("id").getAsString())) {
                given = element.getAsJsonObject().getAsJsonObject("answers");
            }
        }
        JsonObject out = new JsonObject();
        for (JsonElement element : question.getAsJsonArray("questions")) {
            JsonObject part = element.getAsJsonObject();
            String id = part.get("id").getAsString();
            JsonArray values = given.has(id) ? given.getAsJsonArray(id) : null;
            if (values == null || values.size() == 0) {
                continue;
            }
            int kind = part.get("kind").getAsInt();
            if (kind == DOC_CHOICE) {
                out.add(id, values.get(0));
            } else if (kind == DOC_BLANK) {
                out.addProperty(id, values.get(0).getAsString());
            } else if (kind == DOC_MEDIA) {
                JsonArray files = new JsonArray();
                for (JsonElement fileId : values) {
                    JsonObject file = store.findBy("answer_files", "id", fileId.getAsString());
                    String url = file == null ? "" : file.get("url").getAsString();
                    JsonObject row = new JsonObject();
                    if (part.has("audioAnswer") || part.has("videoAnswer")) {
                        row.addProperty("id", fileId.getAsInt());
                        row.addProperty("media_type", part.has("audioAnswer") ? 1 : 2);
                        row.addProperty("media_url", url);
                        row.addProperty("duration", file == null ? 0 : file.get("duration").getAsInt());
                    } else {
                        row.addProperty("image_id", fileId.getAsInt());
                        row.addProperty("raw_url", url);
                        row.addProperty("preview_url", url);
                    }
                    files.add(row);
                }
                out.add(id, files);
            }
        }
        return out;
    }

    /** A paper's question marked against the bank's key: its target score when right, 0 when wrong; null when a teacher marks it. */
    private Float markOnline(JsonObject a, JsonObject answer) {
        String id = answer.get("id").getAsString();
        JsonObject ref = null;
        for (JsonElement element : paperOf(a).getAsJsonArray("questions")) {
            if (element.getAsJsonObject().get("id").getAsString().equals(id)) {
                ref = element.getAsJsonObject();
            }
        }
        JsonObject question = store.findBy("question_bank", "id", id);
        if (ref == null || question == null) {
            throw new Failure(400, "题目不存在");
        }
        int kind = question.get("kind").getAsInt();
        if (kind == SUBJECTIVE) {
            return null;
        }
        if (kind == BLANKS) {
            // each blank scores its own part of the question's score
            float score = 0;
            JsonArray parts = question.getAsJsonArray("questions");
            JsonArray given = answer.has("answer") && answer.get("answer").isJsonArray() ? answer.getAsJsonArray("answer") : new JsonArray();
            for (int i = 0; i < parts.size(); i++) {
                JsonObject part = parts.get(i).getAsJsonObject();
                for (JsonElement g : given) {
                    JsonObject child = g.getAsJsonObject();
                    if (child.get("id").getAsString().equals(part.get("id").getAsString()) && child.has("answer")
                            && part.getAsJsonArray("answers").contains(child.get("answer"))) {
                        score += targetScore(ref, part.get("id").getAsString());
                    }
                }
            }
            return score;
        }
        String given = answer.has("answer") ? answer.get("answer").getAsString() : "";
        boolean right = kind == MULTIPLE ? idSet(given).equals(idSet(question.get("answerSeq").getAsString()))
                : given.equals(question.get("answerSeq").getAsString());
        return right ? targetScore(ref, null) : 0f;
    }

    /** A document question marked part by part against the keys of its choices and blanks; null when it has a part a teacher marks. */
    private Float markDocument(JsonObject a, JsonObject answer) {
        JsonObject question = null;
        for (JsonElement element : paperOf(a).getAsJsonArray("questions")) {
            if (element.getAsJsonObject().get("id").getAsString().equals(answer.get("id").getAsString())) {
                question = element.getAsJsonObject();
            }
        }
        if (question == null) {
            throw new Failure(400, "题目不存在");
        }
        JsonObject given = answer.getAsJsonObject("answers");
        float score = 0;
        boolean marked = true;
        for (JsonElement element : question.getAsJsonArray("questions")) {
            JsonObject part = element.getAsJsonObject();
            JsonArray values = given.has(part.get("id").getAsString()) ? given.getAsJsonArray(part.get("id").getAsString()) : null;
            int kind = part.get("kind").getAsInt();
            if (kind == DOC_MEDIA) {
                marked &= values == null;
            } else if (values != null && values.size() > 0) {
                // choices are handed in and keyed 1-based (several choices as their digits)
                String key = part.get("answer").getAsString();
                String value = values.get(0).getAsString();
                boolean right = kind == DOC_BLANK ? value.equals(key)
                        : part.has("multiAnswer") && part.get("multiAnswer").getAsBoolean() ? digits(value).equals(digits(key))
                        : value.equals(key);
                score += right ? part.get("target_score").getAsFloat() : 0;
            }
        }
        return marked ? score : null;
    }

    /** A copy of a paper's questions whose documents (attachments, analysis) point at this server. */
    private static JsonArray withOrigin(JsonArray questions, Request request) {
        JsonArray out = new JsonArray();
        for (JsonElement element : questions) {
            JsonObject question = element.getAsJsonObject().deepCopy();
            if (question.has("attachments")) {
                JsonArray attachments = new JsonArray();
                for (JsonElement attachment : question.getAsJsonArray("attachments")) {
                    attachments.add(request.withOrigin(attachment.getAsJsonObject(), "url"));
                }
                question.add("attachments", attachments);
                question = request.withOrigin(question, "analysis_url");
            }
            out.add(question);
        }
        return out;
    }

    private static float targetScore(JsonObject ref, String partId) {
        JsonElement target = ref.get("targetScore");
        if (partId == null) {
            return target.getAsFloat();
        }
        for (JsonElement element : target.getAsJsonArray()) {
            if (element.getAsJsonObject().get("id").getAsString().equals(partId)) {
                return element.getAsJsonObject().get("targetScore").getAsFloat();
            }
        }
        return 0;
    }

    private static Set<Integer> idSet(String ids) {
        Set<Integer> out = new HashSet<>();
        for (String id : ids.split(",")) {
            if (!id.trim().isEmpty()) {
                out.add(Integer.parseInt(id.trim()));
            }
        }
        return out;
    }

    /** "13" and "31" (1-based option digits) as {0, 2}. */
    private static Set<Integer> digits(String value) {
        Set<Integer> out = new HashSet<>();
        for (char c : value.toCharArray()) {
            out.add(c - '1');
        }
        return out;
    }

    private JsonObject assignment(JsonObject user, int id) {
        JsonObject a = store.findBy("assignments", "id", String.valueOf(id));
        JsonObject course = a == null ? null : store.findBy("courses", "id", a.get("course_id").getAsString());
        JsonObject klass = course == null ? null : store.findBy("classes", "id", course.get("classId").getAsString());
        if (klass == null || !klass.getAsJsonArray("members").contains(user.get("id"))
                || !Arrays.asList(DOCUMENT, WORKSHEET, ONLINE).contains(a.get("targetKind").getAsInt())) {
            throw new Failure(404, "资料不存在");
        }
        return a;
    }

    private JsonObject paperOf(JsonObject a) {
        return paperOf(store, a);
    }

    private static JsonObject paperOf(Store store, JsonObject a) {
        JsonObject paper = store.findBy("question_papers", "assignment_id", a.get("id").getAsString());
        if (paper == null) {
            throw new Failure(404, "资料不存在");
        }
        return paper;
    }

    private static JsonObject submissionOf(Store store, JsonObject user, JsonObject a) {
        for (JsonElement element : store.array("submissions")) {
            JsonObject s = element.getAsJsonObject();
            if (s.get("assignment_id").getAsInt() == a.get("id").getAsInt()
                    && s.get("user_id").getAsInt() == user.get("id").getAsInt()) {
                return s;
            }
        }
        return null;
    }
}
