// Part of the school server stand-in (see SchoolServer): the reading module's server. The module's base URL
// (reading(-test).example) is sent to this server's root by ServerInterceptor, so its paths stand as the module
// writes them. Every answer is the module's envelope {"code", "message", "data"}; code 0 is success.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import stubserver.SchoolServer.Failure;
import stubserver.SchoolServer.Request;
import stubserver.SchoolServer.Response;

final class ReadingRoutes {

    private static final String SSO = "/api/passport/v1/sso/";
    /** The envelope code the module gets for a missing, unknown or expired token. */
    private static final int RELOGIN = 100;

    /** Books a page of filter-book, search-book and rank-list holds. */
    private static final int PAGE_SIZE = 10;

    private final Store store;
    private final Path files;

    ReadingRoutes(Store store, Path files) {
        this.store = store;
        this.files = files;
    }

    void register(SchoolServer server) {
        server.route("POST", "/oauth2/token", this::token);
        server.route("GET", SSO + "is-expired", this::isExpired);
        server.route("POST", SSO + "payment-type", this::paymentType);
        server.route("GET", SSO + "score-info", this::scoreInfo);
        server.route("GET", SSO + "cat-list", r -> guarded(r, q -> ok(account(q) == null ? null : store.array("reading_levels"))));
        server.route("GET", SSO + "theme-list", r -> guarded(r, q -> ok(account(q) == null ? null : store.array("reading_themes"))));
        server.route("GET", SSO + "filter-book", this::filterBook);
        server.route("GET", SSO + "search-book", this::searchBook);
        server.route("GET", SSO + "book-info", this::bookInfo);
        server.route("GET", "/reading/books/(\\d+)\\.zip", this::bookPackage);
        server.route("POST", SSO + "record", this::record);
        server.route("POST", "/api/student/v1/activity/submit-read-data", this::record);
        server.route("GET", SSO + "current-rank", this::currentRank);
        server.route("GET", SSO + "rank-list", this::rankList);
        server.route("GET", SSO + "translation", this::translation);
        server.route("GET", SSO + "add-word-book", r -> guarded(r, q -> wordBook(q, true)));
        server.route("GET", SSO + "del-word-book", r -> guarded(r, q -> wordBook(q, false)));
        server.route("POST", "/upload", this::upload);
        server.route("GET", "/status", this::status);
    }

    static Response ok(JsonElement data) {
        JsonObject body = new JsonObject();
        body.addProperty("code", 0);
        body.addProperty("message", "ok");
        body.add("data", data);
        return new Response(200, body);
    }

    static Response refused(int code, String message) {
        JsonObject body = new JsonObject();
        body.addProperty("code", code);
        body.addProperty("message", message);
        return new Response(200, body);
    }

    /** A refusal thrown from inside a route, answered in the envelope. */
    private static final class Refusal extends RuntimeException {
        final int code;

        Refusal(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private Response guarded(Request request, java.util.function.Function<Request, Response> route) {
        try {
            return route.apply(request);
        } catch (Refusal refusal) {
            return refused(refusal.code, refusal.getMessage());
        }
    }

    /** Password grant: the username is the phone of one of the app's users; the client is the module's. */
    private Response token(Request request) {
        return guarded(request, r -> {
            JsonObject client = store.data.getAsJsonObject("reading_client");
            if (!"password".equals(r.param("grant_type"))) {
                throw new Refusal(400, "unsupported_grant_type");
            }
            if (!client.get("client_id").getAsString().equals(r.param("client_id"))
                    || !client.get("client_secret").getAsString().equals(r.param("client_secret"))) {
                throw new Refusal(401, "invalid_client");
            }
            String phone = r.param("username");
            JsonObject user = phone == null || phone.isEmpty() ? null : store.findBy("users", "phone", phone);
            if (user == null) {
                throw new Refusal(401, "该手机号没有阅读账号");
            }
            Store.Session session = store.issueTokens(user.get("id").getAsInt());
            JsonObject token = new JsonObject();
            token.addProperty("access_token", session.accessToken);
            token.addProperty("token_type", "Bearer");
            token.addProperty("expires_in", store.tokenLifetimeSeconds);
            return ok(token);
        });
    }

    /**
     * The reading account of the request's token, made on first use. The module sends the token as
     * "Authorization: <type> <token>" (its stored form may carry the type twice): the last word is the token.
     */
    private JsonObject account(Request request) {
        String header = request.token;
        String[] words = header == null ? new String[0] : header.trim().split("\\s+");
        JsonObject user = words.length == 0 ? null : store.userForToken(words[words.length - 1]);
        if (user == null) {
            throw new Refusal(RELOGIN, "登录已过期，请重新登录");
        }
        String phone = user.get("phone").getAsString();
        synchronized (store) {
            JsonObject account = store.findBy("reading_accounts", "phone", phone);
            if (account == null) {
                account = new JsonObject();
                account.addProperty("id", store.nextId("reading_accounts"));
                account.addProperty("phone", phone);
                account.addProperty("locked", false);
                account.addProperty("expires", LocalDate.now().minusDays(1).toString());
                account.add("word_book", new JsonArray());
                account.add("payments", new JsonArray());
                store.array("reading_accounts").add(account);
            }
            return account;
        }
    }

    /** Today by the server's clock. */
    private LocalDate today() {
        return java.time.Instant.ofEpochMilli(store.clock.getAsLong()).atZone(java.time.ZoneId.systemDefault()).toLocalDate();
    }

    /** Whether the account may read: locked when the server locked it or its membership ended. */
    private boolean locked(JsonObject account) {
        return account.get("locked").getAsBoolean() || LocalDate.parse(account.get("expires").getAsString()).isBefore(today());
    }

    private Response isExpired(Request request) {
        return guarded(request, r -> {
            JsonObject data = new JsonObject();
            data.addProperty("is_locked", locked(account(r)) ? 1 : 0);
            return ok(data);
        });
    }

    /**
     * The payment (type 1: the app's own purchase) of a trade is kept on the account: the paid order of the reading
     * product (2) handed over to this account (sync_snowland_order) makes it a member for the product's days, from
     * the end of its membership or from today when that is past; a trade is counted once.
     */
    private Response paymentType(Request request) {
        return guarded(request, r -> {
            JsonObject account = account(r);
            String tradeNo = r.param("tradeNo");
            if (tradeNo == null || tradeNo.isEmpty() || !"1".equals(r.param("type"))) {
                throw new Refusal(400, "参数错误");
            }
            JsonObject payment = new JsonObject();
            payment.addProperty("type", 1);
            payment.addProperty("tradeNo", tradeNo);
            synchronized (store) {
                JsonObject order = store.findBy("orders", "tradeNo", tradeNo);
                JsonObject user = store.findBy("users", "phone", account.get("phone").getAsString());
                if (order == null || !order.has("snowland_synced") || !order.get("user_id").equals(user.get("id"))) {
                    throw new Refusal(404, "没有这笔已开通的订单");
                }
                if (!account.getAsJsonArray("payments").contains(payment)) {
                    account.getAsJsonArray("payments").add(payment);
                    LocalDate today = today();
                    LocalDate expires = LocalDate.parse(account.get("expires").getAsString());
                    long days = store.findBy("products", "id", "2").get("days").getAsLong();
                    account.addProperty("expires", (expires.isBefore(today) ? today : expires).plusDays(days).toString());
                }
            }
            return ok(new JsonPrimitive(tradeNo));
        });
    }

    /** The account's best read-aloud score of each book it read aloud, by book id. */
    private static Map<Integer, Integer> bestReadScores(JsonObject account) {
        Map<Integer, Integer> best = new LinkedHashMap<>();
        for (JsonElement element : account.getAsJsonArray("records")) {
            JsonObject record = element.getAsJsonObject();
            if (record.get("data_type").getAsInt() == 2) {
                best.merge(record.get("bid").getAsInt(), record.get("score").getAsInt(), Math::max);
            }
        }
        return best;
    }

    /** The account's counts: books read aloud, their words, average scores, and the share passed (60 or more). */
    private Response scoreInfo(Request request) {
        return guarded(request, r -> {
            JsonObject account = account(r);
            synchronized (store) {
                Map<Integer, Integer> best = bestReadScores(account);
                int words = 0;
                int passed = 0;
                int sum = 0;
                for (Map.Entry<Integer, Integer> entry : best.entrySet()) {
                    JsonObject book = store.findBy("reading_books", "bid", String.valueOf(entry.getKey()));
                    words += book == null ? 0 : wordCount(book);
                    passed += entry.getValue() >= 60 ? 1 : 0;
                    sum += entry.getValue();
                }
                int quizzes = 0;
                int quizSum = 0;
                for (JsonElement element : account.getAsJsonArray("records")) {
                    JsonObject record = element.getAsJsonObject();
                    if (record.get("data_type").getAsInt() == 3) {
                        quizzes++;
                        quizSum += record.get("score").getAsInt();
                    }
                }
                JsonObject data = new JsonObject();
                data.addProperty("total", best.size());
                data.addProperty("words_num", words);
                data.addProperty("read_score", best.isEmpty() ? 0f : (float) sum / best.size());
                data.addProperty("quiz_score", quizzes == 0 ? 0f : (float) quizSum / quizzes);
                data.addProperty("pass_percent", best.isEmpty() ? 0f : 100f * passed / best.size());
                return ok(data);
            }
        });
    }

    private static int wordCount(JsonObject book) {
        int words = 0;
        for (JsonElement page : book.getAsJsonArray("pages")) {
            String text = page.getAsJsonObject().get("page_content").getAsString().trim();
            words += text.isEmpty() ? 0 : text.split("\\s+").length;
        }
        return words;
    }

    private String themeNames(JsonObject book) {
        List<String> names = new ArrayList<>();
        for (JsonElement id : book.getAsJsonArray("themes")) {
            JsonObject theme = store.findBy("reading_themes", "id", id.getAsString());
            if (theme != null) {
                names.add(theme.get("name").getAsString());
            }
        }
        return String.join(" ", names);
    }

    /** A book for members only is locked to an account whose membership is locked or over. */
    private boolean bookLocked(JsonObject book, JsonObject account) {
        return book.get("members_only").getAsBoolean() && locked(account);
    }

    /** A book as the lists show it (BookBean). */
    private JsonObject bookRow(Request request, JsonObject book, JsonObject account) {
        JsonObject level = store.findBy("reading_levels", "cid", book.get("cid").getAsString());
        JsonObject row = new JsonObject();
        row.add("bid", book.get("bid"));
        row.addProperty("book_name", book.get("book_name").getAsString());
        row.add("cid", book.get("cid"));
        row.addProperty("cat_name", level == null ? "" : level.get("cat_name").getAsString());
        row.addProperty("is_locked", bookLocked(book, account) ? 1 : 0);
        row.addProperty("orientation", book.get("orientation").getAsInt());
        row.addProperty("pic", request.origin + "/files/cover.png");
        row.addProperty("theme", themeNames(book));
        // a locked book's package address is not given out
        row.addProperty("zipfile", bookLocked(book, account) ? ""
                : request.origin + "/reading/books/" + book.get("bid").getAsString() + ".zip");
        row.addProperty("words_num", wordCount(book));
        row.addProperty("is_new", book.get("is_new").getAsInt());
        return row;
    }

    /** One page (1 on) of the rows, PAGE_SIZE each: {"data": [...]}. */
    private static JsonObject page(Request request, List<JsonObject> rows) {
        int page = Math.max(1, request.intParam("page", 1));
        JsonArray out = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(rows.size(), page * PAGE_SIZE); i++) {
            out.add(rows.get(i));
        }
        JsonObject data = new JsonObject();
        data.add("data", out);
        return data;
    }

    /** The books of a level (cid) with any of the themes (tid, comma-separated ids; empty for all). */
    private Response filterBook(Request request) {
        return guarded(request, r -> {
            JsonObject account = account(r);
            int cid = r.intParam("cid", 0);
            Set<String> themes = new HashSet<>();
            for (String id : (r.param("tid") == null ? "" : r.param("tid")).split(",")) {
                if (!id.trim().isEmpty()) {
                    themes.add(id.trim());
                }
            }
            List<JsonObject> rows = new ArrayList<>();
            synchronized (store) {
                for (JsonElement element : store.array("reading_books")) {
                    JsonObject book = element.getAsJsonObject();
                    boolean themed = themes.isEmpty();
                    for (JsonElement theme : book.getAsJsonArray("themes")) {
                        themed |= themes.contains(theme.getAsString());
                    }
                    if ((cid == 0 || book.get("cid").getAsInt() == cid) && themed) {
                        rows.add(bookRow(r, book, account));
                    }
                }
            }
            return ok(page(r, rows));
        });
    }

    /** The books whose name holds the words asked for, in any case. */
    private Response searchBook(Request request) {
        return guarded(request, r -> {
            JsonObject account = account(r);
            String name = r.param("name") == null ? "" : r.param("name").trim().toLowerCase();
            List<JsonObject> rows = new ArrayList<>();
            synchronized (store) {
                for (JsonElement element : store.array("reading_books")) {
                    JsonObject book = element.getAsJsonObject();
                    if (!name.isEmpty() && book.get("book_name").getAsString().toLowerCase().contains(name)) {
                        rows.add(bookRow(r, book, account));
                    }
                }
            }
            return ok(page(r, rows));
        });
    }

    private JsonObject book(int bid, JsonObject account) {
        JsonObject book = store.findBy("reading_books", "bid", String.valueOf(bid));
        if (book == null) {
            throw new Refusal(404, "没有这本书");
        }
        if (bookLocked(book, account)) {
            throw new Refusal(403, "开通会员后才能阅读这本书");
        }
        return book;
    }

    /** A book's pages, quiz and the account's scores and times on it (BookDetailEntity). */
    private Response bookInfo(Request request) {
        return guarded(request, r -> {
            JsonObject account = account(r);
            synchronized (store) {
                JsonObject book = book(r.intParam("bid", 0), account);
                JsonObject detail = bookRow(r, book, account);
                detail.addProperty("stage", book.get("stage").getAsString());
                JsonArray themes = new JsonArray();
                for (String theme : themeNames(book).split(" ")) {
                    themes.add(theme);
                }
                detail.add("theme_info", themes);
                JsonArray pages = new JsonArray();
                for (JsonElement element : book.getAsJsonArray("pages")) {
                    JsonObject page = element.getAsJsonObject().deepCopy();
                    page.addProperty("orientation", String.valueOf(book.get("orientation").getAsInt()));
                    pages.add(page);
                }
                detail.add("bookpages", pages);
                JsonArray quiz = new JsonArray();
                for (JsonElement element : book.getAsJsonArray("quiz")) {
                    JsonObject question = element.getAsJsonObject().deepCopy();
                    JsonArray options = (JsonArray) question.remove("options");
                    for (int i = 0; i < options.size(); i++) {
                        options.get(i).getAsJsonObject().addProperty("index", i);
                    }
                    question.add("tdata", options);
                    quiz.add(question);
                }
                detail.add("quiz", quiz);
                int[] durations = new int[4];
                int quizScore = 0;
                for (JsonElement element : account.getAsJsonArray("records")) {
                    JsonObject record = element.getAsJsonObject();
                    if (record.get("bid").getAsInt() == book.get("bid").getAsInt()) {
                        int type = record.get("data_type").getAsInt();
                        durations[type] += Math.max(1, record.get("duration").getAsInt());
                        quizScore = type == 3 ? record.get("score").getAsInt() : quizScore;
                    }
                }
                Integer readScore = bestReadScores(account).get(book.get("bid").getAsInt());
                detail.addProperty("read_score", readScore == null ? 0 : readScore);
                detail.addProperty("quiz_score", quizScore);
                detail.addProperty("look_duration", durations[1]);
                detail.addProperty("read_duration", durations[2]);
                detail.addProperty("quiz_duration", durations[3]);
                return ok(detail);
            }
        });
    }

    /**
     * A book's package, built from small files: pic/cover.png and mp3/cover.mp3, each page's pN.png and pN.mp3,
     * each question's quiz/qN.mp3, and lrc.json with the words of each page and when they start.
     */
    private Response bookPackage(Request request) {
        JsonObject book;
        synchronized (store) {
            book = store.findBy("reading_books", "bid", request.groups[0]);
            if (book == null) {
                throw new Failure(404, "Not found");
            }
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            byte[] picture = Files.readAllBytes(files.resolve("cover.png"));
            byte[] audio = Files.readAllBytes(files.resolve("page.mp3"));
            add(zip, "pic/cover.png", picture);
            add(zip, "mp3/cover.mp3", audio);
            JsonArray lrcPages = new JsonArray();
            lrcPages.add(lrcPage(0, book.get("book_name").getAsString()));
            JsonArray pages = book.getAsJsonArray("pages");
            for (int i = 1; i <= pages.size(); i++) {
                add(zip, "pic/p" + i + ".png", picture);
                add(zip, "mp3/p" + i + ".mp3", audio);
                lrcPages.add(lrcPage(i, pages.get(i - 1).getAsJsonObject().get("page_content").getAsString()));
            }
            for (int i = 0; i < book.getAsJsonArray("quiz").size(); i++) {
                add(zip, "quiz/q" + i + ".mp3", audio);
            }
            JsonObject sampler = new JsonObject();
            sampler.addProperty("book_id", book.get("bid").getAsString());
            sampler.add("pages", lrcPages);
            JsonObject lrc = new JsonObject();
            lrc.add("data", sampler);
            add(zip, "lrc.json", SchoolServer.GSON.toJson(lrc).getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return new Response(200, bytes.toByteArray(), "application/zip");
    }

    private static JsonObject lrcPage(int number, String text) {
        JsonArray words = new JsonArray();
        String[] parts = text.trim().split("\\s+");
        for (int i = 0; i < parts.length; i++) {
            JsonObject word = new JsonObject();
            word.addProperty("word_sequence", String.valueOf(i + 1));
            word.addProperty("word_text", parts[i]);
            word.addProperty("cue_start_ms", String.valueOf(i * 400));
            word.addProperty("cue_end_ms", String.valueOf(i * 400 + 380));
            words.add(word);
        }
        JsonObject section = new JsonObject();
        section.addProperty("section_sequence", "1");
        section.addProperty("text", text);
        section.addProperty("audio_filename", "p" + number + ".mp3");
        section.add("words", words);
        JsonArray sections = new JsonArray();
        sections.add(section);
        JsonObject page = new JsonObject();
        page.addProperty("page_number", String.valueOf(number));
        page.add("sections", sections);
        return page;
    }

    private static void add(ZipOutputStream zip, String name, byte[] bytes) throws IOException {
        zip.putNextEntry(new ZipEntry(name));
        zip.write(bytes);
        zip.closeEntry();
    }

    /**
     * A finished part of a book (data_type 1 listen and look, 2 read aloud, 3 quiz; status 1 done) with its data,
     * the JSON the module sends: read aloud's "scores" is the sum of its pages' scores, the quiz's the right answers.
     */
    private Response record(Request request) {
        return guarded(request, r -> {
            JsonObject account = account(r);
            int type = r.intParam("data_type", 0);
            JsonObject data;
            try {
                data = new com.google.gson.JsonParser().parse(r.param("data")).getAsJsonObject();
            } catch (RuntimeException e) {
                throw new Refusal(400, "参数错误");
            }
            synchronized (store) {
                JsonObject book = book(r.intParam("read_bid", 0), account);
                if (type < 1 || type > 3) {
                    throw new Refusal(400, "参数错误");
                }
                int score = data.has("scores") ? data.get("scores").getAsInt() : 0;
                JsonObject record = new JsonObject();
                record.add("bid", book.get("bid"));
                record.addProperty("data_type", type);
                record.addProperty("status", r.intParam("status", 0));
                record.addProperty("duration", data.has("duration") ? data.get("duration").getAsInt() : 0);
                record.addProperty("score", type == 2 ? score / book.getAsJsonArray("pages").size() : score);
                record.addProperty("time", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
                if (data.has("voice_paths")) {
                    record.add("voice_paths", data.get("voice_paths"));
                }
                account.getAsJsonArray("records").add(record);
                JsonObject result = new JsonObject();
                result.addProperty("act_id", r.intParam("act_id", -1));
                result.addProperty("share_title", book.get("book_name").getAsString());
                result.addProperty("share_content", "得分 " + record.get("score").getAsInt());
                result.addProperty("share_image", r.origin + "/files/cover.png");
                return ok(result);
            }
        });
    }

    /** Every account's best read-aloud score of the book, best first (ties: earlier first); rows of user and score. */
    private List<JsonObject> ranking(int bid) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement element : store.array("reading_accounts")) {
            JsonObject account = element.getAsJsonObject();
            Integer best = bestReadScores(account).get(bid);
            JsonObject user = store.findBy("users", "phone", account.get("phone").getAsString());
            if (best != null && user != null) {
                String time = "";
                for (JsonElement record : account.getAsJsonArray("records")) {
                    JsonObject r = record.getAsJsonObject();
                    if (r.get("bid").getAsInt() == bid && r.get("data_type").getAsInt() == 2 && r.get("score").getAsInt() == best) {
                        time = r.get("time").getAsString();
                    }
                }
                JsonObject row = new JsonObject();
                row.addProperty("username", account.get("phone").getAsString());
                row.addProperty("name", user.get("username").getAsString());
                row.addProperty("book_id", String.valueOf(bid));
                row.addProperty("read_score", String.valueOf(best));
                row.addProperty("update_time", time);
                row.addProperty("portrait", user.get("avatar").getAsString());
                rows.add(row);
            }
        }
        rows.sort((a, b) -> a.get("read_score").getAsInt() != b.get("read_score").getAsInt()
                ? b.get("read_score").getAsInt() - a.get("read_score").getAsInt()
                : a.get("update_time").getAsString().compareTo(b.get("update_time").getAsString()));
        return rows;
    }

    /** The account's place in the book's ranking (has_done 0 and rank 0 when it has not read it aloud). */
    private Response currentRank(Request request) {
        return guarded(request, r -> {
            JsonObject account = account(r);
            synchronized (store) {
                List<JsonObject> rows = ranking(r.intParam("bid", 0));
                JsonObject user = store.findBy("users", "phone", account.get("phone").getAsString());
                JsonObject data = new JsonObject();
                data.addProperty("name", user.get("username").getAsString());
                data.addProperty("portrait", user.get("avatar").getAsString());
                data.addProperty("has_done", 0);
                data.addProperty("rank", 0);
                data.addProperty("read_score", 0);
                for (int i = 0; i < rows.size(); i++) {
                    if (rows.get(i).get("username").getAsString().equals(account.get("phone").getAsString())) {
                        data.addProperty("has_done", 1);
                        data.addProperty("rank", i + 1);
                        data.addProperty("read_score", rows.get(i).get("read_score").getAsInt());
                        data.addProperty("update_time", rows.get(i).get("update_time").getAsString());
                    }
                }
                return ok(data);
            }
        });
    }

    private Response rankList(Request request) {
        return guarded(request, r -> {
            account(r);
            synchronized (store) {
                return ok(page(r, ranking(r.intParam("bid", 0))));
            }
        });
    }

    /** A word of the dictionary, with whether the account keeps it in its word book. */
    private Response translation(Request request) {
        return guarded(request, r -> {
            account(r);
            String word = r.param("word") == null ? "" : r.param("word").trim().toLowerCase();
            JsonObject entry = store.findBy("reading_words", "word_name", word);
            if (entry == null) {
                throw new Refusal(404, "找不到该单词");
            }
            JsonObject data = entry.deepCopy();
            data.addProperty("ph_en_mp3", r.origin + "/files/page.mp3");
            data.addProperty("ph_am_mp3", r.origin + "/files/page.mp3");
            return ok(data);
        });
    }

    /** Adds a dictionary word to the account's word book, or takes one out of it. */
    private Response wordBook(Request request, boolean add) {
        JsonObject account = account(request);
        String word = request.param("word") == null ? "" : request.param("word").trim().toLowerCase();
        synchronized (store) {
            if (store.findBy("reading_words", "word_name", word) == null) {
                throw new Refusal(404, "找不到该单词");
            }
            JsonArray book = account.getAsJsonArray("word_book");
            JsonPrimitive value = new JsonPrimitive(word);
            if (add != book.contains(value)) {
                if (add) {
                    book.add(value);
                } else {
                    book.remove(value);
                }
            }
            return ok(book);
        }
    }

    /** The storage server: keeps an uploaded recording and answers where it is, {"path", "task_id"}. */
    private Response upload(Request request) {
        if (request.files.isEmpty()) {
            throw new Failure(400, "no file");
        }
        JsonObject out = new JsonObject();
        synchronized (store) {
            String name = "recordings/" + (store.media.size() + 1) + ".mp3";
            store.media.put(name, request.files.values().iterator().next());
            out.addProperty("task_id", name);
            out.addProperty("path", request.origin + "/media/" + name);
        }
        return new Response(200, out);
    }

    /** Whether the storage server holds each of the tasks (task_ids, comma-separated paths or ids): code 0 when all. */
    private Response status(Request request) {
        String ids = request.param("task_ids") == null ? "" : request.param("task_ids");
        synchronized (store) {
            for (String id : ids.split(",")) {
                String name = id.trim().replaceFirst("^.*/media/", "");
                if (name.isEmpty() || !store.media.containsKey(name)) {
                    return refused(1, "任务未完成");
                }
            }
        }
        return ok(new JsonPrimitive(ids));
    }
}
