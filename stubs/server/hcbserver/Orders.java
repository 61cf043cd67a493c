/*
 * Registers the order and customer-mark handlers on a StubServer and builds their JSON answers
 * from the orders, customers, dishes, stores and feedback_marks collections. Access is limited to
 * the caller's stores through Stores.ownStore, either directly or through ownOrder. orderList
 * filters the caller's orders and counts them per status before it applies the status filter. It
 * then sorts newest first and returns the slice set by from and n. listView and detail shape one
 * order each, taking money figures from total and cost as BigDecimal rounded half-up to two
 * places. createTime works out create_time on first use and stores it, so later reads of an order
 * see the same second. Adding, updating or deleting a mark also appends a row to
 * feedback_mark_logs through log.
 */
package hcbserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in backend routes of the orders: the stores' orders ("orders", each with its
 * items, discounts and the customer in "customers"), their lists by store, date, status, phone
 * and day number, one order's details, reprint, "prepared", the customer's real phone, and the
 * customers marked for bad-review risk ("feedback_marks", "feedback_mark_logs",
 * "feedback_mark_templates"). Money figures are computed from the items: total = items + package
 * fee - discounts, cost = quantity x the dish cost at order time, gross profit = total - cost.
 * An order's time is days_ago + at (HH:mm) counted from today, so the demo orders are "today".
 */
final class Orders {

    private Orders() {
    }

    static final String WAIMAI = "/index.php/API/Waimai/";
    static final String APP = "/index.php/API/App/";
    static final int MARK_PAGE = 10;

    static void routes(final StubServer s) {
        // Ongoing / cancelled / settled order lists (all platforms; the ele host lists ele only, and
        // for a jst store the other lists leave its ele orders to the ele host).
        StubServer.Handler list = new StubServer.Handler() {
            public Object handle(StubServer.Request r) {
                return orderList(s, r, r.path.startsWith(APP) ? "ele" : null);
            }
        };
        s.route(WAIMAI + "getOrderListV2", list);
        s.route(WAIMAI + "getOrderList", list);
        s.route(APP + "getOrderList", list);

        StubServer.Handler detail = new StubServer.Handler() {
            public Object handle(StubServer.Request r) {
                JSONObject o = ownOrder(s, r, r.p("id"));
                if (o == null) return StubServer.fail("订单不存在");
                return StubServer.ok(detail(s, o));
            }
        };
        s.route(WAIMAI + "getOrderDetail", detail);
        s.route(WAIMAI + "getJdOrderDetail", detail);
        s.route(WAIMAI + "getDouyinOrderDetail", detail);
        s.route(APP + "getOrderDetail", detail);

        s.route(WAIMAI + "reprint_order", new StubServer.Handler() {
            public Object handle(StubServer.Request r) {
                JSONObject o = ownOrder(s, r, r.p("id"));
                if (o == null) return StubServer.fail("订单不存在");
                o.put("isprinted", "1");
                o.put("reprints", o.getIntValue("reprints") + 1);
                return StubServer.reply(1, "已发送打印", null);
            }
        });

        StubServer.Handler prepared = new StubServer.Handler() {
            public Object handle(StubServer.Request r) {
                JSONObject o = null;
                for (JSONObject x : s.list("orders", "order_id", r.p("order_id"))) {
                    if (Stores.ownStore(s, r, x.getString("user_shop_id")) != null) o = x;
                }
                if (o == null) return StubServer.fail("订单不存在");
                if ("1".equals(o.getString("prepared"))) return StubServer.fail("该订单已出餐");
                if (!"valid".equals(o.getString("status"))) return StubServer.fail("订单状态不可出餐");
                o.put("prepared", "1");
                return StubServer.reply(1, "出餐成功", null);
            }
        };
        s.route(WAIMAI + "order_prepared", prepared);
        s.route("/API/App/order_prepared", prepared);
        s.route("/jd/jdPrepared", prepared);

        s.route(WAIMAI + "get_meituan_real_phone_number", new StubServer.Handler() {
            public Object handle(StubServer.Request r) {
                JSONObject o = null;
                for (JSONObject x : s.list("orders", "order_id", r.p("order_id"))) {
                    if (Stores.ownStore(s, r, x.getString("user_shop_id")) != null) o = x;
                }
                if (o == null) return StubServer.fail("订单不存在");
                String phone = customer(s, o).getString("phone");
                // A privacy number (number_extension) has no real number behind it.
                if (phone.contains("_")) return StubServer.fail("隐私号");
                JSONArray a = new JSONArray();
                JSONObject p = new JSONObject(true);
                p.put("phone", phone);
                a.add(p);
                return StubServer.ok(a);
            }
        });

        // ---- customer marks (bad-review risk)
        s.route(WAIMAI + "feedbackMarkTemplate", new StubServer.Handler() {
            public Object handle(StubServer.Request r) {
                JSONArray a = new JSONArray();
                for (JSONObject t : s.list("feedback_mark_templates")) a.add(t.getString("text"));
                JSONObject o = StubServer.reply(1, "ok", null);
                o.put("list", a);
                return o;
            }
        });
        StubServer.Handler addMark = new StubServer.Handler() {
            public Object handle(StubServer.Request r) {
                if ("GET".equals(r.method)) {
                    if (Stores.ownStore(s, r, r.p("user_shop_id")) == null) return StubServer.fail("店面不存在");
                    JSONObject m = markOfOrder(s, r.p("user_shop_id"), r.p("shop_order_id"));
                    if (m == null) return StubServer.fail("该订单暂无标记");
                    JSONObject out = StubServer.reply(1, "ok", null);
                    out.put("mark", markView(m));
                    return out;
                }
                JSONObject o = ownOrder(s, r, r.p("shop_order_id"));
                if (o == null) return StubServer.fail("订单不存在");
                if (r.p("mark").isEmpty()) return StubServer.fail("备注不能为空");
                String shop = o.getString("user_shop_id");
                JSONObject m = null;
                for (JSONObject x : s.list("feedback_marks", "user_shop_id", shop, "userid", o.getString("userid"))) m = x;
                JSONObject c = customer(s, o);
                Map<String, Object> f = new LinkedHashMap<>();
                f.put("shop_order_id", o.getString("id"));
                f.put("platform", o.getString("platform"));
                f.put("daysn", o.getString("daysn"));
                f.put("consignee", c.getString("consignee"));
                f.put("address", c.getString("address"));
                f.put("mark", r.p("mark"));
                f.put("type", r.p("type").isEmpty() ? "0" : r.p("type"));
                f.put("create_time", String.valueOf(System.currentTimeMillis() / 1000));
                if (m == null) {
                    m = new JSONObject(true);
                    m.put("user_shop_id", shop);
                    m.put("userid", o.getString("userid"));
                    m.putAll(f);
                    s.add("feedback_marks", m);
                } else {
                    s.update("feedback_marks", m.getString("id"), f);
                }
                log(s, m, "添加");
                if (r.path.endsWith("addFeedbackMarkAndPrint")) {
                    o.put("isprinted", "1");
                    o.put("reprints", o.getIntValue("reprints") + 1);
                    return StubServer.reply(1, "备注已添加，已发送打印", null);
                }
                return StubServer.reply(1, "备注已添加", null);
            }
        };
        s.route(WAIMAI + "shopOrderFeedbackMark", addMark);
        s.route(WAIMAI + "addFeedbackMarkAndPrint", addMark);
        s.route(WAIMAI + "updateFeedbackMark", new StubServer.Handler() {
            public Object handle(StubServer.Request r) {
                JSONObject o = ownOrder(s, r, r.p("shop_order_id"));
                if (o == null) return StubServer.fail("订单不存在");
                JSONObject m = markOfOrder(s, o.getString("user_shop_id"), o.getString("id"));
                if (m == null) return StubServer.fail("该订单暂无标记");
                if (r.p("mark").isEmpty()) return StubServer.fail("备注不能为空");
                Map<String, Object> f = new HashMap<>();
                f.put("mark", r.p("mark"));
                if (!r.p("type").isEmpty()) f.put("type", r.p("type"));
                s.update("feedback_marks", m.getString("id"), f);
                log(s, m, "修改");
                return StubServer.reply(1, "修改成功", null);
            }
        });
        s.route(WAIMAI + "deleteFeedbackMark", new StubServer.Handler() {
            public Object handle(StubServer.Request r) {
                if (Stores.ownStore(s, r, r.p("user_shop_id")) == null) return StubServer.fail("店面不存在");
                JSONObject m = s.get("feedback_marks", r.p("mark_id"));
                if (m == null || !r.p("user_shop_id").equals(m.getString("user_shop_id"))) return StubServer.fail("标记不存在");
                log(s, m, "删除");
                s.remove("feedback_marks", m.getString("id"));
                return StubServer.reply(1, "删除成功", null);
            }
        });
        s.route(WAIMAI + "userShopFeedbackMarkList", new StubServer.Handler() {
            public Object handle(StubServer.Request r) {
                return markPage(s, r, "feedback_marks");
            }
        });
        s.route(WAIMAI + "userShopFeedbackMarkLogList", new StubServer.Handler() {
            public Object handle(StubServer.Request r) {
                return markPage(s, r, "feedback_mark_logs");
            }
        });
    }

    // ------------------------------------------------------------------ orders

    private static Object orderList(StubServer s, StubServer.Request r, String platformOnly) {
        List<JSONObject> orders = new ArrayList<>();
        String shopId = r.p("user_shop_id");
        if (!shopId.isEmpty() && Stores.ownStore(s, r, shopId) == null) return StubServer.fail("店面不存在");
        long day = 0;
        if (!r.p("date").isEmpty()) day = Long.parseLong(r.p("date"));
        for (JSONObject o : s.list("orders")) {
            JSONObject store = Stores.ownStore(s, r, o.getString("user_shop_id"));
            if (store == null) continue;
            if (!shopId.isEmpty() && !shopId.equals(o.getString("user_shop_id"))) continue;
            if (platformOnly != null && !platformOnly.equals(o.getString("platform"))) continue;
            if (platformOnly == null && store.getBooleanValue("jst") && "ele".equals(o.getString("platform"))) continue;
            long t = createTime(o);
            if (day > 0 && (t < day || t >= day + 86400)) continue;
            if (!r.p("phone").isEmpty() && !customer(s, o).getString("phone").contains(r.p("phone"))) continue;
            if (!r.p("daysn").isEmpty() && !r.p("daysn").equals(o.getString("daysn"))) continue;
            orders.add(o);
        }
        // Counts per status for the same filter.
        Map<String, Integer> counts = new LinkedHashMap<>();
        counts.put("valid", 0);
        counts.put("settled", 0);
        counts.put("refunded", 0);
        List<JSONObject> chosen = new ArrayList<>();
        for (JSONObject o : orders) {
            String st = o.getString("status");
            counts.put(st, counts.containsKey(st) ? counts.get(st) + 1 : 1);
            if (r.p("status").isEmpty() || r.p("status").equals(st)) chosen.add(o);
        }
        Collections.sort(chosen, new Comparator<JSONObject>() {
            public int compare(JSONObject a, JSONObject b) {
                return Long.compare(createTime(b), createTime(a));
            }
        });
        int from = r.p("from").isEmpty() ? 0 : Integer.parseInt(r.p("from"));
        int n = r.p("n").isEmpty() ? 20 : Integer.parseInt(r.p("n"));
        JSONArray data = new JSONArray();
        for (int i = from; i < chosen.size() && i < from + n; i++) data.add(listView(s, chosen.get(i)));
        JSONArray total = new JSONArray();
        for (Map.Entry<String, Integer> e : counts.entrySet()) {
            JSONObject c = new JSONObject(true);
            c.put("status", e.getKey());
            c.put("count", String.valueOf(e.getValue()));
            total.add(c);
        }
        JSONObject out = StubServer.ok(data);
        out.put("total", total);
        return out;
    }

    /** An order as the order lists read it (OrdersData.DataBean). */
    static JSONObject listView(StubServer s, JSONObject o) {
        JSONObject c = customer(s, o);
        JSONObject store = s.get("stores", o.getString("user_shop_id"));
        long t = createTime(o);
        JSONObject v = new JSONObject(true);
        v.put("id", o.getString("id"));
        v.put("order_id", o.getString("order_id"));
        v.put("shop_id", o.getString("user_shop_id"));
        v.put("shopname", store == null ? "" : store.getString("shop_name"));
        v.put("platform", o.getString("platform"));
        v.put("daysn", o.getString("daysn"));
        v.put("consignee", c.getString("consignee"));
        v.put("phonelist", phonelist(c));
        v.put("deliverphone", str(o, "deliverphone"));
        v.put("deliverypoiaddress", c.getString("address"));
        v.put("delivertime", format("HH:mm", t + 40 * 60));
        v.put("create_time", String.valueOf(t));
        v.put("createdat", format("yyyy-MM-dd HH:mm:ss", t));
        v.put("description", str(o, "description"));
        v.put("totalprice", money(total(o)));
        v.put("book", str(o, "book"));
        v.put("isprinted", str(o, "isprinted"));
        v.put("onlinepaid", str(o, "onlinepaid"));
        v.put("refundstatus", str(o, "refundstatus"));
        v.put("delivery_refused_count", str(o, "delivery_refused_count"));
        v.put("order_num", orderNum(s, o));
        v.put("is_print_feedback_mark", markOfCustomer(s, o) == null ? 0 : 1);
        return v;
    }

    /** An order as the detail screen reads it (OrderDetail.DataBean). */
    static JSONObject detail(StubServer s, JSONObject o) {
        JSONObject c = customer(s, o);
        long t = createTime(o);
        JSONObject v = new JSONObject(true);
        v.put("id", o.getString("id"));
        v.put("order_id", o.getString("order_id"));
        v.put("user_shop_id", o.getString("user_shop_id"));
        v.put("userid", o.getString("userid"));
        v.put("platform", o.getString("platform"));
        v.put("daysn", o.getString("daysn"));
        v.put("consignee", c.getString("consignee"));
        v.put("phonelist", phonelist(c));
        v.put("deliverphone", str(o, "deliverphone"));
        v.put("deliverypoiaddress", c.getString("address"));
        v.put("latitude", str(c, "latitude"));
        v.put("longitude", str(c, "longitude"));
        v.put("create_time", String.valueOf(t));
        v.put("createdat", format("yyyy-MM-dd HH:mm:ss", t));
        v.put("description", str(o, "description"));
        JSONObject m = markOfCustomer(s, o);
        v.put("mark", m == null ? "" : m.getString("mark"));
        v.put("invoice_title", str(o, "invoice_title"));
        BigDecimal total = total(o);
        BigDecimal cost = cost(o);
        v.put("totalprice", money(total));
        v.put("income", money(total));
        v.put("cost", money(cost));
        v.put("gross_profit", money(total.subtract(cost)));
        // Items grouped by their pocket (group), in order of first appearance.
        Map<String, JSONArray> groups = new LinkedHashMap<>();
        for (JSONObject it : items(o)) {
            String g = it.getString("group");
            if (!groups.containsKey(g)) groups.put(g, new JSONArray());
            JSONObject x = new JSONObject(true);
            JSONObject dish = s.get("dishes", it.getString("dish_id"));
            x.put("name", dish == null ? "" : dish.getString("name"));
            x.put("quantity", String.valueOf(it.getIntValue("quantity")));
            x.put("total", money(new BigDecimal(it.getString("price")).multiply(new BigDecimal(it.getIntValue("quantity")))));
            groups.get(g).add(x);
        }
        JSONArray ga = new JSONArray();
        for (Map.Entry<String, JSONArray> e : groups.entrySet()) {
            JSONObject g = new JSONObject(true);
            g.put("name", e.getKey());
            g.put("items", e.getValue());
            ga.add(g);
        }
        v.put("groups", ga.toJSONString());
        JSONArray acts = o.getJSONArray("activities");
        v.put("orderactivities", acts == null || acts.isEmpty() ? "" : acts.toJSONString());
        return v;
    }

    // ------------------------------------------------------------------ marks

    private static Object markPage(StubServer s, StubServer.Request r, String coll) {
        if (Stores.ownStore(s, r, r.p("user_shop_id")) == null) return StubServer.fail("店面不存在");
        List<JSONObject> all = new ArrayList<>(s.list(coll, "user_shop_id", r.p("user_shop_id")));
        Collections.reverse(all);
        int page = r.p("page").isEmpty() ? 0 : Math.max(0, Integer.parseInt(r.p("page")));
        JSONArray a = new JSONArray();
        for (int i = page * MARK_PAGE; i < all.size() && i < (page + 1) * MARK_PAGE; i++) {
            JSONObject m = all.get(i);
            JSONObject x = new JSONObject(true);
            x.put("mark_id", "feedback_marks".equals(coll) ? m.getString("id") : str(m, "mark_id"));
            for (String k : new String[]{"shop_order_id", "platform", "daysn", "consignee", "address", "mark", "type"}) {
                x.put(k, str(m, k));
            }
            x.put("create_time", markTime(m));
            a.add(x);
        }
        JSONObject out = StubServer.reply(1, "ok", null);
        out.put("count", all.size());
        out.put("list", a);
        return out;
    }

    private static void log(StubServer s, JSONObject m, String action) {
        JSONObject l = new JSONObject(true);
        l.put("user_shop_id", m.getString("user_shop_id"));
        l.put("mark_id", m.getString("id"));
        for (String k : new String[]{"shop_order_id", "platform", "daysn", "consignee", "address", "mark", "type"}) {
            l.put(k, str(m, k));
        }
        l.put("action", action);
        l.put("create_time", String.valueOf(System.currentTimeMillis() / 1000));
        s.add("feedback_mark_logs", l);
    }

    private static JSONObject markView(JSONObject m) {
        JSONObject x = new JSONObject(true);
        for (String k : new String[]{"daysn", "mark", "platform", "type"}) x.put(k, str(m, k));
        return x;
    }

    /** The mark of the customer of an order of that store, when that order is the marked one or the customer's. */
    static JSONObject markOfOrder(StubServer s, String shopId, String orderId) {
        JSONObject o = s.get("orders", orderId);
        if (o == null || !shopId.equals(o.getString("user_shop_id"))) return null;
        return markOfCustomer(s, o);
    }

    static JSONObject markOfCustomer(StubServer s, JSONObject o) {
        List<JSONObject> ms = s.list("feedback_marks", "user_shop_id", o.getString("user_shop_id"), "userid", o.getString("userid"));
        return ms.isEmpty() ? null : ms.get(ms.size() - 1);
    }

    private static String markTime(JSONObject m) {
        if (m.getString("create_time") != null) return m.getString("create_time");
        long days = m.getString("create_time_days_ago") == null ? 0 : Long.parseLong(m.getString("create_time_days_ago"));
        return String.valueOf(dayStart(0) - days * 86400 + 9 * 3600);
    }

    // ------------------------------------------------------------------ shared figures

    /** The order's own store, or null if it is not the caller's. */
    static JSONObject ownOrder(StubServer s, StubServer.Request r, String id) {
        JSONObject o = s.get("orders", id);
        if (o == null || Stores.ownStore(s, r, o.getString("user_shop_id")) == null) return null;
        return o;
    }

    static List<JSONObject> items(JSONObject o) {
        List<JSONObject> out = new ArrayList<>();
        JSONArray a = o.getJSONArray("items");
        if (a != null) for (int i = 0; i < a.size(); i++) out.add(a.getJSONObject(i));
        return out;
    }

    static JSONObject customer(StubServer s, JSONObject o) {
        JSONObject c = s.get("customers", o.getString("userid"));
        if (c != null) return c;
        c = new JSONObject(true);
        c.put("consignee", "");
        c.put("phone", "");
        c.put("address", "");
        c.put("sex", "other");
        return c;
    }

    /** Items + package fee - discounts. */
    static BigDecimal total(JSONObject o) {
        BigDecimal t = BigDecimal.ZERO;
        for (JSONObject it : items(o)) {
            t = t.add(new BigDecimal(it.getString("price")).multiply(new BigDecimal(it.getIntValue("quantity"))));
        }
        if (o.getString("package_fee") != null) t = t.add(new BigDecimal(o.getString("package_fee")));
        JSONArray acts = o.getJSONArray("activities");
        if (acts != null) {
            for (int i = 0; i < acts.size(); i++) t = t.subtract(new BigDecimal(acts.getJSONObject(i).getString("amount")));
        }
        return t;
    }

    /** Quantity x the dish cost at order time, over the items. */
    static BigDecimal cost(JSONObject o) {
        BigDecimal c = BigDecimal.ZERO;
        for (JSONObject it : items(o)) {
            c = c.add(new BigDecimal(it.getString("cost")).multiply(new BigDecimal(it.getIntValue("quantity"))));
        }
        return c;
    }

    /** The how-many-th order this is of its customer at its store. */
    static int orderNum(StubServer s, JSONObject o) {
        int n = 0;
        long t = createTime(o);
        for (JSONObject x : s.list("orders", "user_shop_id", o.getString("user_shop_id"), "userid", o.getString("userid"))) {
            if (createTime(x) <= t) n++;
        }
        return n;
    }

    /** Unix seconds of the order: today (minus days_ago) at its "at" time, fixed at first use. */
    static synchronized long createTime(JSONObject o) {
        if (o.getString("create_time") == null) {
            long days = o.getString("days_ago") == null ? 0 : Long.parseLong(o.getString("days_ago"));
            String at = o.getString("at") == null ? "12:00" : o.getString("at");
            String[] hm = at.split(":");
            long t = dayStart(0) - days * 86400 + Long.parseLong(hm[0]) * 3600 + Long.parseLong(hm[1]) * 60;
            o.put("create_time", String.valueOf(t));
        }
        return Long.parseLong(o.getString("create_time"));
    }

    /** Unix seconds of the start of today minus days (local time, as the app counts dates). */
    static long dayStart(int daysAgo) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        c.add(Calendar.DATE, -daysAgo);
        return c.getTimeInMillis() / 1000;
    }

    static String phonelist(JSONObject c) {
        JSONArray a = new JSONArray();
        a.add(c.getString("phone"));
        return a.toJSONString();
    }

    static String money(BigDecimal b) {
        return b.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    static String format(String pattern, long seconds) {
        return new SimpleDateFormat(pattern).format(new Date(seconds * 1000L));
    }

    static String str(JSONObject o, String k) {
        String v = o.getString(k);
        return v == null ? "" : v;
    }
}
