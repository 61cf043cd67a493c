package hcbserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in backend routes of statistics, dishes and costs. Dishes ("dishes") with their
 * costs, partitions, colours, remarks, packages and sort order; the store's cost settings
 * ("shop_cost_config") and partition names ("shop_box_alias"). Turnover, dish costs and customer
 * counts are computed from the orders (Orders), bills from the store's payments ("shop_bills").
 * The dish-sort service is a paid service ("pay_services"): a store without it is answered
 * "not opened".
 */
final class Statistics {

    private Statistics() {
    }

    static final String WAIMAI = "/index.php/API/Waimai/";
    static final String[] DISH_FIELDS = {"cost", "remark", "print_color", "is_drink", "is_made_up", "is_surplus", "is_taste", "package"};

    static void routes(final StubServer s) {
        // ---- dishes
        s.route(WAIMAI + "shopItem", new StubServer.Handler() {
            public Object handle(StubServer.Request r) {
                String shop = r.p("user_shop_id");
                if (Stores.ownStore(s, r, shop) == null) return StubServer.fail("店面不存在");
                if ("GET".equals(r.method)) {
                    JSONArray a = new JSONArray();
                    for (JSONObject d : s.list("dishes", "user_shop_id", shop)) {
                        JSONObject x = new JSONObject(true);
                        for (String k : new String[]{"id", "spec_id", "name", "cost", "remark", "print_color", "is_package", "is_drink", "is_made_up", "is_surplus", "is_taste", "package"}) {
                            x.put(k, Orders.str(d, k));
                        }
                        x.put("is_manager", false);
                        a.add(x);
                    }
                    return StubServer.ok(a);
                }
                JSONObject d = s.get("dishes", r.p("id"));
                if (d == null || !shop.equals(d.getString("user_shop_id"))) return StubServer.fail("菜品不存在");
                String name = r.p("name");
                boolean known = false;
                for (String k : DISH_FIELDS) known |= k.equals(name);
                if (!known) return StubServer.reply(2, "无法修改该属性", null);
                String value = r.p("value");
                if ("cost".equals(name)) {
                    try {
                        if (new BigDecimal(value).signum() < 0) return StubServer.reply(2, "成本不能为负数", null);
                    } catch (NumberFormatException e) {
                        return StubServer.reply(2, "请输入正确的价格", null);
                    }
                }
                if (value.equals(Orders.str(d, name))) return StubServer.fail("修改值与原值相同");
                Map<String, Object> f = new HashMap<>();
                // A dish is in one print partition: setting one partition flag clears the others.
                if (name.startsWith("is_")) {
                    for (String k : new String[]{"is_drink", "is_made_up", "is_surplus", "is_taste"}) f.put(k, "0");
                }
                f.put(name, value);
                s.update("dishes", d.getString("id"), f);
                return StubServer.reply(1, "修改成功", null);
            }
        });
        s.route(WAIMAI + "shopItemSort", new StubServer.Handler() {
            public Object handle(StubServer.Request r) throws Exception {
                String shop = r.p("user_shop_id");
                if (Stores.ownStore(s, r, shop) == null) return StubServer.fail("店面不存在");
                if ("GET".equals(r.method)) {
                    List<JSONObject> ds = new ArrayList<>(s.list("dishes", "user_shop_id", shop));
                    Collections.sort(ds, new Comparator<JSONObject>() {
                        public int compare(JSONObject a, JSONObject b) {
                            return Integer.compare(a.getIntValue("sort"), b.getIntValue("sort"));
                        }
                    });
                    JSONArray a = new JSONArray();
                    for (JSONObject d : ds) {
                        JSONObject x = new JSONObject(true);
                        x.put("id", d.getString("id"));
                        x.put("name", d.getString("name"));
                        x.put("sort", d.getIntValue("sort"));
                        a.add(x);
                    }
                    return StubServer.ok(a);
                }
                if (!sortServiceOpen(s, shop)) return StubServer.fail("未开通菜品排序服务");
                JSONArray a = JSON.parseArray(r.p("items"));
                if (a == null || a.isEmpty()) return StubServer.fail("没有要保存的排序");
                for (int i = 0; i < a.size(); i++) {
                    JSONObject it = a.getJSONObject(i);
                    JSONObject d = s.get("dishes", it.getString("id"));
                    if (d == null || !shop.equals(d.getString("user_shop_id"))) continue;
                    Map<String, Object> f = new HashMap<>();
                    f.put("sort", it.getString("sort"));
                    s.update("dishes", d.getString("id"), f);
                }
                return StubServer.reply(1, "保存成功", null);
            }
        });
        // The paid dish-sort service: open only for a store that bought it and whose term runs.
        s.route("/index.php/API/PayService/groupSortService", new StubServer.Handler() {
            public Object handle(StubServer.Request r) {
                String shop = r.p("user_shop_id");
                if (Stores.ownStore(s, r, shop) == null) return StubServer.fail("店面不存在");
                if (!sortServiceOpen(s, shop)) return StubServer.fail("未开通菜品排序服务");
                JSONObject svc = s.list("pay_services", "user_shop_id", shop, "service", "groupSort").get(0);
                JSONObject d = new JSONObject(true);
                d.put("is_expire", "0");
                d.put("expire_time", svc.getString("expire_time"));
                return StubServer.ok(d);
            }
        });
        s.route(WAIMAI + "shopCostConfig", new StubServer.Handler() {
            public Object handle(StubServer.Request r) {
                String shop = r.p("user_shop_id");
                if (Stores.ownStore(s, r, shop) == null) return StubServer.fail("店面不存在");
                JSONObject c = config(s, shop);
                if ("POST".equals(r.method)) {
                    Map<String, Object> f = new HashMap<>();
                    for (String k : new String[]{"package_fee", "dish_weight", "soup_n"}) {
                        if (r.params.containsKey(k)) {
                            try {
                                new BigDecimal(r.p(k));
                            } catch (NumberFormatException e) {
                                return StubServer.fail("请输入正确的数值");
                            }
                            f.put(k, r.p(k));
                        }
                    }
                    s.update("shop_cost_config", c.getString("id"), f);
                    return StubServer.reply(1, "修改成功", null);
                }
                JSONObject d = new JSONObject(true);
                for (String k : new String[]{"package_fee", "dish_weight", "soup_n"}) d.put(k, c.getString(k));
                return StubServer.ok(d);
            }
        });
        s.route(WAIMAI + "shop_box_alias", new StubServer.Handler() {
            public Object handle(StubServer.Request r) {
                String shop = r.p("user_shop_id");
                if (Stores.ownStore(s, r, shop) == null) return StubServer.fail("店面不存在");
                // alias is the partition's key (untreated, surplus, staple, drink, taste), value its name.
                if ("POST".equals(r.method)) {
                    if (r.p("value").isEmpty()) return StubServer.fail("名称不能为空");
                    List<JSONObject> as = s.list("shop_box_alias", "user_shop_id", shop, "alias", r.p("alias"));
                    if (as.isEmpty()) return StubServer.fail("分区不存在");
                    Map<String, Object> f = new HashMap<>();
                    f.put("value", r.p("value"));
                    s.update("shop_box_alias", as.get(0).getString("id"), f);
                    return StubServer.reply(1, "修改成功", null);
                }
                JSONArray a = new JSONArray();
                for (JSONObject x : s.list("shop_box_alias", "user_shop_id", shop)) {
                    JSONObject o = new JSONObject(true);
                    o.put("alias", x.getString("alias"));
                    o.put("value", x.getString("value"));
                    a.add(o);
                }
                return StubServer.ok(a);
            }
        });

        // ---- costs of orders
        s.route(WAIMAI + "costDetail", new StubServer.Handler() {
            public Object handle(StubServer.Request r) {
                List<JSONObject> orders = new ArrayList<>();
                String shop;
                if (!r.p("order_id").isEmpty()) {
                    JSONObject o = Orders.ownOrder(s, r, r.p("order_id"));
                    if (o == null) return StubServer.fail("订单不存在");
                    orders.add(o);
                    shop = o.getString("user_shop_id");
                } else {
                    shop = r.p("user_shop_id");
                    if (Stores.ownStore(s, r, shop) == null) return StubServer.fail("店面不存在");
                    long day = r.p("date2").isEmpty() ? Orders.dayStart(0) : Long.parseLong(r.p("date2"));
                    for (JSONObject o : s.list("orders", "user_shop_id", shop)) {
                        long t = Orders.createTime(o);
                        if (t >= day && t < day + 86400 && counted(o)
                                && ("all".equals(r.p("platform")) || r.p("platform").isEmpty() || r.p("platform").equals(o.getString("platform")))) {
                            orders.add(o);
                        }
                    }
                }
                return StubServer.ok(costs(s, shop, orders, r.p("order_id").isEmpty()));
            }
        });

        // ---- turnover
        s.route(WAIMAI + "get_turnover_v2", new StubServer.Handler() {
            public Object handle(StubServer.Request r) {
                String shop = r.p("user_shop_id");
                if (Stores.ownStore(s, r, shop) == null) return StubServer.fail("店面不存在");
                Map<Long, List<JSONObject>> days = new HashMap<>();
                for (JSONObject o : s.list("orders", "user_shop_id", shop)) {
                    if (!counted(o)) continue;
                    long d = dayOf(Orders.createTime(o));
                    if (!days.containsKey(d)) days.put(d, new ArrayList<JSONObject>());
                    days.get(d).add(o);
                }
                List<Long> keys = new ArrayList<>(days.keySet());
                Collections.sort(keys, Collections.<Long>reverseOrder());
                int from = r.p("from").isEmpty() ? 0 : Integer.parseInt(r.p("from"));
                int n = r.p("n").isEmpty() ? 15 : Integer.parseInt(r.p("n"));
                JSONArray a = new JSONArray();
                for (int i = from; i < keys.size() && i < from + n; i++) {
                    BigDecimal money = BigDecimal.ZERO;
                    for (JSONObject o : days.get(keys.get(i))) money = money.add(Orders.total(o));
                    JSONObject x = new JSONObject(true);
                    x.put("date", String.valueOf(keys.get(i)));
                    x.put("total_money", Orders.money(money));
                    x.put("total_order", String.valueOf(days.get(keys.get(i)).size()));
                    a.add(x);
                }
                return StubServer.ok(a);
            }
        });
        s.route(WAIMAI + "turnoverDetail_v2", new StubServer.Handler() {
            public Object handle(StubServer.Request r) {
                String shop = r.p("user_shop_id");
                if (Stores.ownStore(s, r, shop) == null) return StubServer.fail("店面不存在");
                long start, end, pStart, pEnd;
                if (!r.p("date").isEmpty()) {
                    start = Long.parseLong(r.p("date"));
                    end = start + 86400;
                    pStart = start - 86400;
                    pEnd = start;
                } else if (!r.p("month").isEmpty()) {
                    Calendar c = Calendar.getInstance();
                    c.setTimeInMillis(Long.parseLong(r.p("month")) * 1000L);
                    c.set(Calendar.DAY_OF_MONTH, 1);
                    start = c.getTimeInMillis() / 1000;
                    c.add(Calendar.MONTH, 1);
                    end = c.getTimeInMillis() / 1000;
                    c.add(Calendar.MONTH, -2);
                    pStart = c.getTimeInMillis() / 1000;
                    pEnd = start;
                } else {
                    return StubServer.fail("请选择日期");
                }
                JSONObject d = new JSONObject(true);
                d.put(String.valueOf(start), byPlatform(s, shop, start, end));
                d.put(String.valueOf(pStart), byPlatform(s, shop, pStart, pEnd));
                return StubServer.ok(d);
            }
        });

        // ---- customers
        s.route(WAIMAI + "customers_v2", new StubServer.Handler() {
            public Object handle(StubServer.Request r) {
                String shop = r.p("user_shop_id");
                if (Stores.ownStore(s, r, shop) == null) return StubServer.fail("店面不存在");
                Map<String, Integer> counts = orderCounts(s, shop, r.p("day"));
                int[] num = new int[4];
                Map<String, Integer> sex = new LinkedHashMap<>();
                sex.put("male", 0);
                sex.put("female", 0);
                sex.put("other", 0);
                for (Map.Entry<String, Integer> e : counts.entrySet()) {
                    num[bucket(e.getValue())]++;
                    String sx = sexOf(s, e.getKey());
                    sex.put(sx, sex.get(sx) + 1);
                }
                JSONObject n = new JSONObject(true);
                n.put("first", num[0]);
                n.put("second", num[1]);
                n.put("third", num[2]);
                n.put("fourth", num[3]);
                JSONObject d = new JSONObject(true);
                d.put("num", n);
                d.put("sex", new JSONObject(new LinkedHashMap<String, Object>(sex)));
                return StubServer.ok(d);
            }
        });
        s.route(WAIMAI + "customers_detail_v2", new StubServer.Handler() {
            public Object handle(StubServer.Request r) {
                String shop = r.p("user_shop_id");
                if (Stores.ownStore(s, r, shop) == null) return StubServer.fail("店面不存在");
                Map<String, Integer> counts = orderCounts(s, shop, r.p("day"));
                String[] types = {"first", "second", "third", "fourth"};
                List<JSONObject> out = new ArrayList<>();
                for (Map.Entry<String, Integer> e : counts.entrySet()) {
                    if (!r.p("type").isEmpty() && !r.p("type").equals(types[bucket(e.getValue())])) continue;
                    if (!r.p("sex").isEmpty() && !r.p("sex").equals(sexOf(s, e.getKey()))) continue;
                    JSONObject c = s.get("customers", e.getKey());
                    JSONObject x = new JSONObject(true);
                    x.put("userid", e.getKey());
                    x.put("consignee", c == null ? "" : c.getString("consignee"));
                    x.put("count", String.valueOf(e.getValue()));
                    out.add(x);
                }
                int from = r.p("from").isEmpty() ? 0 : Integer.parseInt(r.p("from"));
                int n = r.p("n").isEmpty() ? 10 : Integer.parseInt(r.p("n"));
                JSONArray a = new JSONArray();
                for (int i = from; i < out.size() && i < from + n; i++) a.add(out.get(i));
                return StubServer.ok(a);
            }
        });
        s.route(WAIMAI + "customersDetail_v2", new StubServer.Handler() {
            public Object handle(StubServer.Request r) {
                String shop = r.p("user_shop_id");
                if (Stores.ownStore(s, r, shop) == null) return StubServer.fail("店面不存在");
                JSONObject c = s.get("customers", r.p("userid"));
                if (c == null) return StubServer.fail("顾客不存在");
                List<JSONObject> os = new ArrayList<>(s.list("orders", "user_shop_id", shop, "userid", r.p("userid")));
                Collections.sort(os, new Comparator<JSONObject>() {
                    public int compare(JSONObject a, JSONObject b) {
                        return Long.compare(Orders.createTime(b), Orders.createTime(a));
                    }
                });
                JSONArray a = new JSONArray();
                for (JSONObject o : os) {
                    if (!counted(o)) continue;
                    JSONObject x = new JSONObject(true);
                    x.put("create_time", String.valueOf(Orders.createTime(o)));
                    x.put("gross_profit", Orders.money(Orders.total(o).subtract(Orders.cost(o))));
                    a.add(x);
                }
                JSONObject d = new JSONObject(true);
                d.put("phone", c.getString("phone"));
                d.put("deliveryPoiAddress", c.getString("address"));
                d.put("order", a);
                return StubServer.ok(d);
            }
        });

        // ---- bills (the store's payments), pages of 10 from page 0
        s.route("/index.php/API/Deposit/getBillList", new StubServer.Handler() {
            public Object handle(StubServer.Request r) {
                String shop = r.p("user_shop_id");
                if (Stores.ownStore(s, r, shop) == null) return StubServer.fail("店面不存在");
                List<JSONObject> bills = new ArrayList<>(s.list("shop_bills", "user_shop_id", shop));
                Collections.sort(bills, new Comparator<JSONObject>() {
                    public int compare(JSONObject a, JSONObject b) {
                        return Long.compare(billTime(b), billTime(a));
                    }
                });
                int page = r.p("page").isEmpty() ? 0 : Math.max(0, Integer.parseInt(r.p("page")));
                JSONArray a = new JSONArray();
                for (int i = page * 10; i < bills.size() && i < page * 10 + 10; i++) {
                    JSONObject b = bills.get(i);
                    JSONObject x = new JSONObject(true);
                    x.put("amount", b.getString("amount"));
                    x.put("type", b.getString("type"));
                    x.put("create_time", String.valueOf(billTime(b)));
                    a.add(x);
                }
                JSONObject out = StubServer.reply(1, "ok", null);
                out.put("list", a);
                return out;
            }
        });
    }

    // ------------------------------------------------------------------ helpers

    /** Orders that count for turnover, costs and customers: not cancelled. */
    static boolean counted(JSONObject o) {
        return !"refunded".equals(o.getString("status"));
    }

    static long dayOf(long t) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(t * 1000L);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis() / 1000;
    }

    static long billTime(JSONObject b) {
        if (b.getString("create_time") != null) return Long.parseLong(b.getString("create_time"));
        long days = b.getString("days_ago") == null ? 0 : Long.parseLong(b.getString("days_ago"));
        return Orders.dayStart(0) - days * 86400 + 10 * 3600;
    }

    static boolean sortServiceOpen(StubServer s, String shop) {
        long now = System.currentTimeMillis() / 1000;
        for (JSONObject p : s.list("pay_services", "user_shop_id", shop, "service", "groupSort")) {
            if ("paid".equals(p.getString("status")) && Long.parseLong(p.getString("expire_time")) > now) return true;
        }
        return false;
    }

    static JSONObject config(StubServer s, String shop) {
        List<JSONObject> cs = s.list("shop_cost_config", "user_shop_id", shop);
        if (!cs.isEmpty()) return cs.get(0);
        JSONObject c = new JSONObject(true);
        c.put("user_shop_id", shop);
        c.put("package_fee", "0");
        c.put("dish_weight", "0");
        c.put("soup_n", "0");
        return s.add("shop_cost_config", c);
    }

    /**
     * The dish costs of some orders: one row per order item (one order) or per dish (a day),
     * cost = quantity x the cost at order time, cost_new = the dish's cost now. Package fee =
     * the store's fee per order; total weight = plain-dish portions x the portion weight (jin);
     * soup cost = soup factor x total weight.
     */
    static JSONObject costs(StubServer s, String shop, List<JSONObject> orders, boolean perDish) {
        JSONObject cfg = config(s, shop);
        Map<String, JSONObject> rows = new LinkedHashMap<>();
        JSONArray dishes = new JSONArray();
        int portions = 0;
        for (JSONObject o : orders) {
            for (JSONObject it : Orders.items(o)) {
                JSONObject dish = s.get("dishes", it.getString("dish_id"));
                if (dish == null) continue;
                int q = it.getIntValue("quantity");
                BigDecimal line = new BigDecimal(it.getString("cost")).multiply(new BigDecimal(q));
                if (plain(dish)) portions += q;
                String key = perDish ? dish.getString("id") : null;
                JSONObject row = key == null ? null : rows.get(key);
                if (row == null) {
                    row = new JSONObject(true);
                    row.put("id", dish.getString("id"));
                    row.put("name", dish.getString("name"));
                    row.put("group", perDish ? area(s, shop, dish) : it.getString("group"));
                    row.put("quantity", 0);
                    row.put("cost", 0f);
                    row.put("cost_new", dish.getString("cost"));
                    if (key != null) rows.put(key, row);
                    dishes.add(row);
                }
                row.put("quantity", row.getIntValue("quantity") + q);
                row.put("cost", new BigDecimal(row.getString("cost")).add(line).floatValue());
            }
        }
        BigDecimal weight = new BigDecimal(cfg.getString("dish_weight")).multiply(new BigDecimal(portions));
        JSONObject d = new JSONObject(true);
        d.put("package_fee", Orders.money(new BigDecimal(cfg.getString("package_fee")).multiply(new BigDecimal(orders.size()))));
        d.put("cost_soup", Orders.money(new BigDecimal(cfg.getString("soup_n")).multiply(weight)));
        d.put("total_weight", Orders.money(weight));
        d.put("dishes", dishes);
        return d;
    }

    /** A dish weighed into the bowl: not a package, drink, staple (made up) or taste. */
    static boolean plain(JSONObject d) {
        return !"1".equals(d.getString("is_package")) && !"1".equals(d.getString("is_drink"))
                && !"1".equals(d.getString("is_made_up")) && !"1".equals(d.getString("is_taste"));
    }

    /** The name of the print partition a dish falls in. */
    static String area(StubServer s, String shop, JSONObject d) {
        String v = "1".equals(d.getString("is_drink")) ? "drink" : "1".equals(d.getString("is_made_up")) ? "staple"
                : "1".equals(d.getString("is_taste")) ? "taste" : "1".equals(d.getString("is_surplus")) ? "surplus" : "untreated";
        List<JSONObject> as = s.list("shop_box_alias", "user_shop_id", shop, "alias", v);
        return as.isEmpty() ? v : as.get(0).getString("value");
    }

    static JSONArray byPlatform(StubServer s, String shop, long start, long end) {
        Map<String, BigDecimal[]> m = new LinkedHashMap<>();
        Map<String, Integer> n = new HashMap<>();
        for (JSONObject o : s.list("orders", "user_shop_id", shop)) {
            long t = Orders.createTime(o);
            if (t < start || t >= end || !counted(o)) continue;
            String p = o.getString("platform");
            if (!m.containsKey(p)) {
                m.put(p, new BigDecimal[]{BigDecimal.ZERO, BigDecimal.ZERO});
                n.put(p, 0);
            }
            m.get(p)[0] = m.get(p)[0].add(Orders.total(o));
            m.get(p)[1] = m.get(p)[1].add(Orders.cost(o));
            n.put(p, n.get(p) + 1);
        }
        JSONArray a = new JSONArray();
        for (Map.Entry<String, BigDecimal[]> e : m.entrySet()) {
            JSONObject x = new JSONObject(true);
            x.put("platform", e.getKey());
            x.put("total_order", String.valueOf(n.get(e.getKey())));
            x.put("total_money", Orders.money(e.getValue()[0]));
            x.put("cost", Orders.money(e.getValue()[1]));
            x.put("gross_profit", Orders.money(e.getValue()[0].subtract(e.getValue()[1])));
            a.add(x);
        }
        return a;
    }

    /** Orders per customer of a store, over all time or the last `day` days. */
    static Map<String, Integer> orderCounts(StubServer s, String shop, String day) {
        long since = day.isEmpty() ? 0 : Orders.dayStart(0) - (Long.parseLong(day) - 1) * 86400;
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (JSONObject o : s.list("orders", "user_shop_id", shop)) {
            if (!counted(o) || Orders.createTime(o) < since) continue;
            String u = o.getString("userid");
            counts.put(u, counts.containsKey(u) ? counts.get(u) + 1 : 1);
        }
        return counts;
    }

    /** first: 1 order, second: 2-5, third: 6-20, fourth: more than 20. */
    static int bucket(int orders) {
        return orders <= 1 ? 0 : orders <= 5 ? 1 : orders <= 20 ? 2 : 3;
    }

    static String sexOf(StubServer s, String userid) {
        JSONObject c = s.get("customers", userid);
        String sx = c == null ? "other" : Orders.str(c, "sex");
        return "male".equals(sx) || "female".equals(sx) ? sx : "other";
    }
}
