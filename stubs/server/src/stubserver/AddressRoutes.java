// Part of the school server stand-in (see SchoolServer): the user's delivery addresses (for a live course's
// paper material): list, add, delete.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import stubserver.SchoolServer.Failure;
import stubserver.SchoolServer.Request;
import stubserver.SchoolServer.Response;

/**
 * Registers three routes that each first resolve the signed-in user through AccountRoutes, then
 * read or change the shared "addresses" array while holding the store's lock; the list and add
 * routes answer with that user's addresses only, copied without their user_id.
 */
final class AddressRoutes {

    private final Store store;
    private final AccountRoutes accounts;

    AddressRoutes(Store store, AccountRoutes accounts) {
        this.store = store;
        this.accounts = accounts;
    }

    void register(SchoolServer server) {
        server.route("GET", "/pad/api/addresses/?", r -> new Response(200, addresses(accounts.requireUser(r))));
        server.route("POST", "/pad/api/addresses/?", this::add);
        server.route("POST", "/pad/api/addresses/(\\d+)/delete/?", this::delete);
    }

    /** {"addresses": [...]}: the user's addresses, in the order they were added. */
    private JsonObject addresses(JsonObject user) {
        JsonArray list = new JsonArray();
        synchronized (store) {
            for (JsonElement element : store.array("addresses")) {
                if (element.getAsJsonObject().get("user_id").equals(user.get("id"))) {
                    JsonObject out = element.getAsJsonObject().deepCopy();
                    out.remove("user_id");
                    list.add(out);
                }
            }
        }
        JsonObject body = new JsonObject();
        body.add("addresses", list);
        return body;
    }

    /** Adds an address; answers the user's addresses. */
    private Response add(Request request) {
        JsonObject user = accounts.requireUser(request);
        JsonObject address = new JsonObject();
        synchronized (store) {
            address.addProperty("id", store.nextId("addresses"));
            address.add("user_id", user.get("id"));
            String[][] fields = {{"contact_name", "contactName"}, {"phone", "phone"}, {"detail_address", "detailAddress"}};
            for (String[] field : fields) {
                String value = request.param(field[0]);
                if (value == null || value.trim().isEmpty()) {
                    throw new Failure(400, "请填写" + field[0]);
                }
                address.addProperty(field[1], value.trim());
            }
            store.array("addresses").add(address);
        }
        return new Response(200, addresses(user));
    }

    private Response delete(Request request) {
        JsonObject user = accounts.requireUser(request);
        synchronized (store) {
            JsonObject address = store.findBy("addresses", "id", request.groups[0]);
            if (address == null || !address.get("user_id").equals(user.get("id"))) {
                throw new Failure(404, "地址不存在");
            }
            store.array("addresses").remove(address);
        }
        return new Response(200, new JsonObject());
    }
}
