// Part of the school server stand-in (see SchoolServer): the user's paid orders and the invoice asked for each.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import stubserver.SchoolServer.Failure;
import stubserver.SchoolServer.Request;
import stubserver.SchoolServer.Response;

final class OrderRoutes {

    private static final int PERSONAL = 1, COMPANY = 2;

    private final Store store;
    private final AccountRoutes accounts;
    private final ProductRoutes products;

    OrderRoutes(Store store, AccountRoutes accounts, ProductRoutes products) {
        this.store = store;
        this.accounts = accounts;
        this.products = products;
    }

    void register(SchoolServer server) {
        server.route("GET", "/banker/api/commercial/orders/succeed/?", this::succeeded);
        server.route("GET", "/banker/api/commercial/invoice/?", this::invoice);
        server.route("POST", "/banker/api/commercial/invoice/create/?", this::createInvoice);
    }

    /** {"orders": [...]}: the user's paid orders, the newest first. */
    private Response succeeded(Request request) {
        JsonObject user = accounts.requireUser(request);
        JsonArray orders = new JsonArray();
        synchronized (store) {
            for (JsonElement element : store.array("orders")) {
                JsonObject order = element.getAsJsonObject();
                if (order.get("user_id").equals(user.get("id")) && order.get("state").getAsInt() == ProductRoutes.SUCCESS) {
                    JsonObject out = order.deepCopy();
                    out.remove("user_id");
                    out.remove("product_ids");
                    out.remove("addressId");
                    out.remove("snowland_synced");
                    orders.add(out);
                }
            }
        }
        JsonArray newestFirst = new JsonArray();
        for (int i = orders.size() - 1; i >= 0; i--) {
            newestFirst.add(orders.get(i));
        }
        JsonObject body = new JsonObject();
        body.add("orders", newestFirst);
        return new Response(200, body);
    }

    /** The invoice asked for the user's order, or 404. */
    private Response invoice(Request request) {
        JsonObject order = products.ownOrder(request, request.param("tradeNo"));
        JsonObject invoice = store.findBy("invoices", "id", order.get("invoiceId").getAsString());
        if (invoice == null) {
            throw new Failure(404, "尚未申请发票");
        }
        return new Response(200, invoice);
    }

    /** Asks for the invoice of a paid order (one an order): a company's needs its name and taxpayer id. */
    private Response createInvoice(Request request) {
        JsonObject order = products.ownOrder(request, request.param("tradeNo"));
        int type = request.intParam("type", 0);
        String[] fields = type == COMPANY ? new String[]{"companyName", "texpayerId", "contactName", "phone", "address"}
                : new String[]{"contactName", "phone", "address"};
        JsonObject invoice = new JsonObject();
        synchronized (store) {
            if (order.get("state").getAsInt() != ProductRoutes.SUCCESS) {
                throw new Failure(400, "订单未支付");
            }
            if (order.get("invoiceId").getAsInt() != 0) {
                throw new Failure(400, "该订单已申请发票");
            }
            if (type != PERSONAL && type != COMPANY) {
                throw new Failure(400, "发票类型错误");
            }
            for (String field : fields) {
                String value = request.param(field);
                if (value == null || value.trim().isEmpty()) {
                    throw new Failure(400, "请填写" + field);
                }
            }
            invoice.addProperty("id", store.nextId("invoices"));
            invoice.addProperty("tradeNo", order.get("tradeNo").getAsString());
            invoice.addProperty("type", type);
            invoice.addProperty("companyName", "");
            invoice.addProperty("texpayerId", "");
            for (String field : fields) {
                invoice.addProperty(field, request.param(field).trim());
            }
            store.array("invoices").add(invoice);
            order.add("invoiceId", invoice.get("id"));
        }
        return new Response(200, invoice);
    }
}
