// Part of the school server stand-in (see SchoolServer): the study tools of the course tab. Vocabulary
// lists (categories of cards, each user's marks on them and the progress they make), the platform's
// textbooks by subject and stage with their chapter trees and each chapter's documents (paged), and a
// school's own resources (chapters and documents), which only that school's users reach.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

import stubserver.SchoolServer.Failure;
import stubserver.SchoolServer.Request;
import stubserver.SchoolServer.Response;

final class StudyRoutes {

    /** A card's status for a user: marked familiar, marked unfamiliar, not learnt yet. */
    static final int FAMILIAR = 1, UNFAMILIAR = 2, UNREAD = 3;
    /** The inventories a list asks for: all cards (learning) or the unfamiliar ones (review). */
    static final int FROM_ALL = 0, FROM_UNFAMILIAR = 1;

    private final Store store;
    private final AccountRoutes accounts;

    StudyRoutes(Store store, AccountRoutes accounts) {
        this.store = store;
        this.accounts = accounts;
    }

    void register(SchoolServer server) {
        server.route("GET", "/pad/api/inventory/categories/?", this::categories);
        server.route("GET", "/pad/api/inventory/categories/(\\d+)/inventories/?", this::inventories);
        server.route("POST", "/pad/api/inventory/categories/(\\d+)/inventories/?", this::mark);
        server.route("GET", "/pad/api/inventory/progress/(\\d+)/?", this::progress);
        server.route("GET", "/pad/api/inventory/(\\d+)/cards/(\\d+)/?", this::card);
        server.route("GET", "/pad/api/textbooks/?", this::textBooks);
        server.route("GET", "/pad/api/textbooks/(\\d+)/chapters/?", this::chapters);
        server.route("GET", "/pad/api/chapters/(\\d+)/documents/?", this::documents);
        server.route("GET", "/pad/api/school_resources/(\\d+)/chapters/?", r -> schoolResource(r, "chapters"));
        server.route("GET", "/pad/api/school_resources/(\\d+)/documents/?", r -> schoolResource(r, "documents"));
    }

    /** {"data": [...]}: each category with the share of its cards the user has mastered. */
    private Response categories(Request request) {
        JsonObject user = accounts.requireUser(request);
        JsonArray data = new JsonArray();
        synchronized (store) {
            for (JsonElement element : store.array("inventory_categories")) {
                JsonObject category = element.getAsJsonObject();
                JsonObject out = new JsonObject();
                out.add("id", category.get("id"));
                out.add("category", category.get("category"));
                out.add("title", category.get("title"));
                out.addProperty("mastered_ratio", ratio(user, category, FAMILIAR));
                out.add("color", category.get("color"));
                data.add(out);
            }
        }
        JsonObject body = new JsonObject();
        body.add("data", data);
        return new Response(200, body);
    }

    /** {"data": [...]}: the category's cards (type 0) or those the user marked unfamiliar (type 1), with their status. */
    private Response inventories(Request request) {
        JsonObject user = accounts.requireUser(request);
        JsonObject category = category(request.groups[0]);
        int type = request.intParam("type", FROM_ALL);
        JsonArray data = new JsonArray();
        synchronized (store) {
            for (JsonElement element : category.getAsJsonArray("cards")) {
                JsonObject card = element.getAsJsonObject();
                int status = status(user, card.get("id").getAsInt());
                if (type == FROM_ALL || status == UNFAMILIAR) {
                    JsonObject out = new JsonObject();
                    out.add("id", card.get("id"));
                    out.add("title", card.get("title"));
                    out.addProperty("status", status);
                    out.addProperty("status_name", status == FAMILIAR ? "熟悉" : status == UNFAMILIAR ? "不熟" : "未学");
                    data.add(out);
                }
            }
        }
        JsonObject body = new JsonObject();
        body.add("data", data);
        return new Response(200, body);
    }

    /** Keeps the user's marks: {"type": mode, "data": [{"id": card, "status": 1 or 2}, ...]}. */
    private Response mark(Request request) {
        JsonObject user = accounts.requireUser(request);
        JsonObject category = category(request.groups[0]);
        JsonArray marks;
        try {
            marks = new JsonParser().parse(request.body).getAsJsonObject().getAsJsonArray("data");
        } catch (RuntimeException e) {
            throw new Failure(400, "参数错误");
        }
        synchronized (store) {
            for (JsonElement element : marks) {
                int cardId = element.getAsJsonObject().get("id").getAsInt();
                int status = element.getAsJsonObject().get("status").getAsInt();
                if (findCard(category, cardId) == null || status != FAMILIAR && status != UNFAMILIAR) {
                    throw new Failure(400, "卡片不存在或状态错误");
                }
                JsonObject row = null;
                for (JsonElement m : store.array("inventory_marks")) {
                    JsonObject mark = m.getAsJsonObject();
                    if (mark.get("user_id").getAsInt() == user.get("id").getAsInt() && mark.get("card_id").getAsInt() == cardId) {
                        row = mark;
                    }
                }
                if (row == null) {
                    row = new JsonObject();
                    row.add("user_id", user.get("id"));
                    row.addProperty("card_id", cardId);
                    store.array("inventory_marks").add(row);
                }
                row.addProperty("status", status);
            }
        }
        return new Response(200, new JsonObject());
    }

    /** {"data": {...}}: how many of the category's cards the user has mastered and which are unfamiliar. */
    private Response progress(Request request) {
        JsonObject user = accounts.requireUser(request);
        JsonObject category = category(request.groups[0]);
        JsonObject data = new JsonObject();
        synchronized (store) {
            JsonArray cardIds = new JsonArray();
            JsonArray unfamiliarIds = new JsonArray();
            for (JsonElement element : category.getAsJsonArray("cards")) {
                int id = element.getAsJsonObject().get("id").getAsInt();
                cardIds.add(id);
                if (status(user, id) == UNFAMILIAR) {
                    unfamiliarIds.add(id);
                }
            }
            data.add("title", category.get("title"));
            data.addProperty("total", cardIds.size());
            data.addProperty("mastered_ratio", ratio(user, category, FAMILIAR));
            data.addProperty("unfamiliar_ratio", ratio(user, category, UNFAMILIAR));
            data.addProperty("unfamiliar", unfamiliarIds.size());
            data.add("slogan", category.get("slogan"));
            data.add("card_ids", cardIds);
            data.add("unfamiliar_cards_ids", unfamiliarIds);
        }
        JsonObject body = new JsonObject();
        body.add("data", data);
        return new Response(200, body);
    }

    /** {"data": {"id", "card_title", "content"}}: one card of the category, its title and content as rich text. */
    private Response card(Request request) {
        accounts.requireUser(request);
        JsonObject card = findCard(category(request.groups[0]), Integer.parseInt(request.groups[1]));
        if (card == null) {
            throw new Failure(404, "卡片不存在");
        }
        JsonObject data = new JsonObject();
        data.add("id", card.get("id"));
        JsonObject title = new JsonObject();
        title.add("text", card.get("title"));
        title.addProperty("type", "text");
        JsonArray titleText = new JsonArray();
        titleText.add(title);
        data.add("card_title", titleText);
        data.add("content", card.get("content"));
        JsonObject body = new JsonObject();
        body.add("data", data);
        return new Response(200, body);
    }

    /** [{"name": version, "books": [{"id", "name"}]}]: the textbook versions of a subject and grade (or stage). */
    private Response textBooks(Request request) {
        accounts.requireUser(request);
        int subject = request.intParam("subject", 0);
        int grade = request.intParam("grade", 0);
        JsonArray body = new JsonArray();
        synchronized (store) {
            for (JsonElement element : store.array("textbooks")) {
                JsonObject textBook = element.getAsJsonObject();
                if (textBook.get("subject").getAsInt() == subject && LiveRoutes.inGrade(textBook.get("grade").getAsInt(), grade)) {
                    JsonObject out = new JsonObject();
                    out.add("name", textBook.get("name"));
                    JsonArray books = new JsonArray();
                    for (JsonElement b : textBook.getAsJsonArray("books")) {
                        JsonObject book = new JsonObject();
                        book.add("id", b.getAsJsonObject().get("id"));
                        book.add("name", b.getAsJsonObject().get("name"));
                        books.add(book);
                    }
                    out.add("books", books);
                    body.add(out);
                }
            }
        }
        return new Response(200, body);
    }

    /** {"chapters": [...]}: a book's chapter tree (each node {"id", "text", "nodes"}). */
    private Response chapters(Request request) {
        accounts.requireUser(request);
        int bookId = Integer.parseInt(request.groups[0]);
        synchronized (store) {
            for (JsonElement element : store.array("textbooks")) {
                for (JsonElement b : element.getAsJsonObject().getAsJsonArray("books")) {
                    if (b.getAsJsonObject().get("id").getAsInt() == bookId) {
                        JsonObject body = new JsonObject();
                        body.add("chapters", b.getAsJsonObject().get("chapters").deepCopy());
                        return new Response(200, body);
                    }
                }
            }
        }
        throw new Failure(404, "教材不存在");
    }

    /** {"documents": [...]}: a chapter's documents, paged by start and limit. */
    private Response documents(Request request) {
        accounts.requireUser(request);
        int chapterId = Integer.parseInt(request.groups[0]);
        List<JsonObject> found = new ArrayList<>();
        synchronized (store) {
            for (JsonElement element : store.array("chapter_documents")) {
                if (element.getAsJsonObject().get("chapter_id").getAsInt() == chapterId) {
                    found.add(element.getAsJsonObject());
                }
            }
        }
        JsonArray documents = new JsonArray();
        for (JsonObject document : request.page(found)) {
            JsonObject out = request.withOrigin(document, "filePath");
            out.remove("chapter_id");
            documents.add(out);
        }
        JsonObject body = new JsonObject();
        body.add("documents", documents);
        return new Response(200, body);
    }

    /** {"chapters": [...]} or {"documents": [...]} of a resource of the user's school. */
    private Response schoolResource(Request request, String part) {
        JsonObject user = accounts.requireUser(request);
        JsonObject resource = store.findBy("school_resources", "id", request.groups[0]);
        if (resource == null || !user.has("pad_school") || user.get("pad_school").isJsonNull()
                || resource.get("school_id").getAsInt() != user.getAsJsonObject("pad_school").get("id").getAsInt()) {
            throw new Failure(404, "校本资源不存在");
        }
        JsonArray rows = resource.has(part) ? resource.getAsJsonArray(part) : new JsonArray();
        JsonArray out = new JsonArray();
        for (JsonElement element : rows) {
            out.add(part.equals("documents") ? request.withOrigin(element.getAsJsonObject(), "filePath") : element.deepCopy());
        }
        JsonObject body = new JsonObject();
        body.add(part, out);
        return new Response(200, body);
    }

    private JsonObject category(String id) {
        JsonObject category = store.findBy("inventory_categories", "id", id);
        if (category == null) {
            throw new Failure(404, "词汇清单不存在");
        }
        return category;
    }

    private static JsonObject findCard(JsonObject category, int cardId) {
        for (JsonElement element : category.getAsJsonArray("cards")) {
            if (element.getAsJsonObject().get("id").getAsInt() == cardId) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    /** The user's mark on the card, or UNREAD. */
    private int status(JsonObject user, int cardId) {
        for (JsonElement element : store.array("inventory_marks")) {
            JsonObject mark = element.getAsJsonObject();
            if (mark.get("user_id").getAsInt() == user.get("id").getAsInt() && mark.get("card_id").getAsInt() == cardId) {
                return mark.get("status").getAsInt();
            }
        }
        return UNREAD;
    }

    /** The share (0 to 100) of the category's cards with the status for the user. */
    private int ratio(JsonObject user, JsonObject category, int status) {
        JsonArray cards = category.getAsJsonArray("cards");
        int count = 0;
        for (JsonElement element : cards) {
            if (status(user, element.getAsJsonObject().get("id").getAsInt()) == status) {
                count++;
            }
        }
        return cards.size() == 0 ? 0 : count * 100 / cards.size();
    }
}
