// Part of the school server stand-in (see SchoolServer): the products a user may buy (and what the user owns of
// them), orders, asking for a payment and an order's state. The payment services (WeChat Pay, Alipay) are not
// rebuilt: an order starts unpaid and stays so; only a test's call to Store.markPaid marks one paid.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import stubserver.SchoolServer.Failure;
import stubserver.SchoolServer.Request;
import stubserver.SchoolServer.Response;

final class ProductRoutes {

    /** The app's order states (ORDER_STATES) and pay methods (OrderInfo). */
    static final int NOT_PURCHASED = -1, SUCCESS = 1, WAITING_FOR_PAYMENT = 4, NEW_ORDER = 6;
    private static final int PAY_WX = 1, PAY_ALI = 2, PAY_WX_SCAN = 8;

    private final Store store;
    private final AccountRoutes accounts;

    ProductRoutes(Store store, AccountRoutes accounts) {
        this.store = store;
        this.accounts = accounts;
    }

    void register(SchoolServer server) {
        server.route("GET", "/banker/api/commercial/products/?", this::products);
        server.route("GET", "/banker/api/commercial/products/(\\d+)/?", this::product);
        server.route("POST", "/banker/api/commercial/purchase/?", this::purchase);
        server.route("POST", "/banker/api/commercial/pay/?", this::pay);
        server.route("GET", "/banker/api/commercial/order/([^/]+)/?", this::order);
        server.route("POST", "/banker/api/commercial/sync_snowland_order/?", this::syncSnowlandOrder);
    }

    /** {"products": [...]}, paged, each as the signed-in user has it. */
    private Response products(Request request) {
        int userId = accounts.requireUser(request).get("id").getAsInt();
        JsonArray list = new JsonArray();
        synchronized (store) {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonElement element : store.array("products")) {
                rows.add(element.getAsJsonObject());
            }
            for (JsonObject product : request.page(rows)) {
                list.add(asOwned(product, userId));
            }
        }
        JsonObject body = new JsonObject();
        body.add("products", list);
        return new Response(200, body);
    }

    /** {"product": {...}} as the signed-in user has it. */
    private Response product(Request request) {
        int userId = accounts.requireUser(request).get("id").getAsInt();
        JsonObject body = new JsonObject();
        synchronized (store) {
            body.add("product", asOwned(product(request.groups[0]), userId));
        }
        return new Response(200, body);
    }

    /** Creates an unpaid order of the products (ids joined by ","; a live course by its product id). */
    private Response purchase(Request request) {
        JsonObject user = accounts.requireUser(request);
        int userId = user.get("id").getAsInt();
        String ids = request.param("products");
        if (ids == null || ids.trim().isEmpty()) {
            throw new Failure(400, "请选择要购买的产品");
        }
        synchronized (store) {
            JsonArray products = new JsonArray();
            JsonArray productIds = new JsonArray();
            List<String> titles = new ArrayList<>();
            float price = 0;
            JsonObject extras = new JsonObject();
            for (String id : ids.split(",")) {
                JsonObject course = store.findBy("live_courses", "productId", id.trim());
                JsonObject product;
                if (course != null) {
                    if (course.getAsJsonArray("students").contains(user.get("id"))) {
                        throw new Failure(400, "已购买该课程");
                    }
                    product = new JsonObject();
                    product.addProperty("id", course.get("productId").getAsInt());
                    product.addProperty("title", course.get("title").getAsString());
                    product.addProperty("price", course.get("price").getAsFloat());
                    extras.addProperty("teacherName", course.get("teacherName").getAsString());
                    extras.addProperty("subjectId", course.get("subjectId").getAsInt());
                    extras.addProperty("gradeId", course.get("gradeId").getAsInt());
                    extras.add("school", course.get("school"));
                } else {
                    product = asOwned(product(id.trim()), userId);
                    if (product.get("purchase_state").getAsInt() == SUCCESS) {
                        throw new Failure(400, "已购买" + product.get("title").getAsString() + "，不能重复购买");
                    }
                }
                products.add(product);
                productIds.add(product.get("id"));
                titles.add(product.get("title").getAsString());
                price += product.get("price").getAsFloat();
            }
            JsonObject order = new JsonObject();
            order.addProperty("id", store.nextId("orders"));
            order.addProperty("user_id", userId);
            order.addProperty("tradeNo", String.format("%d%06d", store.clock.getAsLong(), store.nextId("orders")));
            order.add("product_ids", productIds);
            order.add("extras", extras);
            order.addProperty("title", String.join(",", titles));
            order.addProperty("totalPrice", String.format("%.2f", price));
            order.addProperty("createTime", dateTime(store.clock.getAsLong()));
            order.addProperty("payMethod", 0);
            order.addProperty("state", NEW_ORDER);
            order.addProperty("invoiceId", 0);
            String addressId = request.param("addressId");
            if (addressId != null && !addressId.isEmpty()) {
                order.addProperty("addressId", Integer.parseInt(addressId));
            }
            store.array("orders").add(order);
            JsonObject body = new JsonObject();
            body.addProperty("order_no", order.get("tradeNo").getAsString());
            body.addProperty("price", price);
            body.add("products", products);
            return new Response(200, body);
        }
    }

    /**
     * Asks for a payment of the user's unpaid order by the method: the answer holds what the method needs (the
     * parameters for WeChat's app, the order string for Alipay's, or the pay link the scan dialog shows as a QR
     * code). The payment itself never happens here.
     */
    private Response pay(Request request) {
        JsonObject order = ownOrder(request, request.param("order_no"));
        int method = request.intParam("pay_method", 0);
        JsonObject parameters = new JsonObject();
        synchronized (store) {
            if (order.get("state").getAsInt() == SUCCESS) {
                throw new Failure(400, "订单已支付");
            }
            String tradeNo = order.get("tradeNo").getAsString();
            if (method == PAY_WX) {
                parameters.addProperty("appid", "wx-stand-in");
                parameters.addProperty("partnerid", "stand-in");
                parameters.addProperty("prepayid", "prepay-" + tradeNo);
                parameters.addProperty("package", "Sign=WXPay");
                parameters.addProperty("noncestr", tradeNo);
                parameters.addProperty("timestamp", String.valueOf(store.clock.getAsLong() / 1000));
                parameters.addProperty("sign", Integer.toHexString(tradeNo.hashCode()));
            } else if (method == PAY_ALI) {
                parameters.addProperty("message", "out_trade_no=" + tradeNo + "&total_amount=" + order.get("totalPrice").getAsString());
            } else if (method != PAY_WX_SCAN) {
                throw new Failure(400, "不支持的支付方式");
            }
            order.addProperty("payMethod", method);
            order.addProperty("state", WAITING_FOR_PAYMENT);
        }
        JsonObject body = new JsonObject();
        body.addProperty("pay_method", method);
        body.add("pay_parameters", parameters);
        body.addProperty("error_code", 0);
        body.addProperty("qrcode", request.origin + "/banker/pay/" + order.get("tradeNo").getAsString());
        return new Response(200, body);
    }

    /** The user's order: {"createTime", "payMethod", "tradeNo", "state"}. */
    private Response order(Request request) {
        JsonObject order = ownOrder(request, request.groups[0]);
        JsonObject body = new JsonObject();
        synchronized (store) {
            for (String key : new String[]{"createTime", "payMethod", "tradeNo", "state"}) {
                body.add(key, order.get(key));
            }
        }
        return new Response(200, body);
    }

    /**
     * Hands a paid order of the reading product (2) on to the reading server's account of the token's user:
     * {"error_code": "0"} once done; an unpaid order, or one without the product, is refused the same way.
     */
    private Response syncSnowlandOrder(Request request) {
        JsonObject order = ownOrder(request, request.param("order_no"));
        JsonObject body = new JsonObject();
        synchronized (store) {
            JsonObject reader = store.userForToken(request.param("snowland_token"));
            if (order.get("state").getAsInt() != SUCCESS) {
                body.addProperty("error_code", "1");
                body.addProperty("message", "订单未支付");
            } else if (!order.getAsJsonArray("product_ids").contains(new com.google.gson.JsonPrimitive(2))) {
                body.addProperty("error_code", "2");
                body.addProperty("message", "订单不含英语听说会员");
            } else if (reader == null || !reader.get("id").equals(order.get("user_id"))) {
                body.addProperty("error_code", "3");
                body.addProperty("message", "阅读账号无效");
            } else {
                order.addProperty("snowland_synced", true);
                body.addProperty("error_code", "0");
                body.addProperty("message", "ok");
            }
        }
        return new Response(200, body);
    }

    /** The signed-in user's order of that number, or 404. */
    JsonObject ownOrder(Request request, String tradeNo) {
        JsonObject user = accounts.requireUser(request);
        JsonObject order = tradeNo == null ? null : store.findBy("orders", "tradeNo", tradeNo);
        if (order == null || !order.get("user_id").equals(user.get("id"))) {
            throw new Failure(404, "订单不存在");
        }
        return order;
    }

    private JsonObject product(String id) {
        JsonObject product = store.findBy("products", "id", id);
        if (product == null) {
            throw new Failure(404, "产品不存在");
        }
        return product;
    }

    /** The product as the user has it: purchase_state 1 with its end date (and plays left) while owned. */
    private JsonObject asOwned(JsonObject product, int userId) {
        JsonObject out = product.deepCopy();
        out.remove("days");
        out.remove("times");
        JsonObject owned = store.ownership(userId, product.get("id").getAsInt());
        out.addProperty("purchase_state", owned == null ? NOT_PURCHASED : SUCCESS);
        if (owned != null) {
            out.addProperty("end_date", dateTime(owned.get("until").getAsLong()));
            if (owned.has("remain_times")) {
                out.add("remain_times", owned.get("remain_times"));
            }
        }
        return out;
    }

    /** The server's local time (UTC+8) as "2027-01-01T08:00:00". */
    static String dateTime(long millis) {
        return LocalDateTime.ofInstant(Instant.ofEpochMilli(millis), ZoneOffset.ofHours(8)).format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss"));
    }
}
