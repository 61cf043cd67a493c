package hcbserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in backend routes of the printers. Cloud printers: the stores' own cloud printers
 * ("cloud_printers"), third-party ones ("third_party_printers"), brands, platform filters, the
 * store's print settings ("shop_print_settings": template, copies, box fee), test prints and
 * printer SIM cards ("sim_cards"); a bind takes only a printer that the data has (a third-party one
 * with its own key). Bluetooth and built-in printers: which store prints
 * through Bluetooth / the built-in printer, the printed notice, and the next unprinted order of a
 * store as a receipt (getOrders_bt / getOrders_bt_v2, from "orders", "dishes", "customers").
 * Every print that a printer is asked to do is kept in "print_jobs".
 */
final class Printers {

    private Printers() {
    }

    static final String WAIMAI = "/index.php/API/Waimai/";
    static final String PRINTER = "/index.php/API/Printer/";

    // ------------------------------------------------------------------ cloud printers

    static void cloudRoutes(final StubServer s) {
        s.open(PRINTER + "getUserPrinterList", new StubServer.Handler() {
            public Object handle(StubServer.Request r) {
                if (r.user == null) return listReply(-1, "登录已失效，请重新登录", null);
                if (Stores.ownStore(s, r, r.p("user_shop_id")) == null) return listReply(0, "店面不存在", null);
                JSONArray out = new JSONArray();
                for (JSONObject p : s.list("cloud_printers", "user_shop_id", r.p("user_shop_id"))) {
                    JSONObject o = new JSONObject(true);
                    for (String k : new String[]{"printer_id", "printer_name", "user_shop_id", "online", "platform_filter", "reprint_enable"}) {
                        o.put(k, p.get(k));
                    }
                    out.add(o);
                }
                return listReply(1, "ok", out);
            }
        });
        s.open(PRINTER + "getThirdPartyPrinterList", new StubServer.Handler() {
            public Object handle(StubServer.Request r) {
                if (r.user == null) return listReply(-1, "登录已失效，请重新登录", null);
                if (Stores.ownStore(s, r, r.p("user_shop_id")) == null) return listReply(0, "店面不存在", null);
                JSONArray out = new JSONArray();
                for (JSONObject p : s.list("third_party_printers", "user_shop_id", r.p("user_shop_id"))) {
                    JSONObject o = new JSONObject(true);
                    for (String k : new String[]{"printer_sn", "printer_key", "brand", "printer_name", "online", "platform_filter", "reprint_enable"}) {
                        o.put(k, p.get(k));
                    }
                    out.add(o);
                }
                return listReply(1, "ok", out);
            }
        });
        s.open(PRINTER + "getBrandList", new StubServer.Handler() {
            public Object handle(StubServer.Request r) {
                JSONArray out = new JSONArray();
                // the app reads brand_list before it looks at the status, so every answer has one
                if (r.user == null) {
                    JSONObject reply = StubServer.reply(-1, "登录已失效，请重新登录", null);
                    reply.put("brand_list", out);
                    return reply;
                }
                for (JSONObject b : s.list("printer_brands")) {
                    JSONObject o = new JSONObject(true);
                    o.put("key", b.getString("key"));
                    o.put("name", b.getString("name"));
                    out.add(o);
                }
                JSONObject reply = StubServer.reply(1, "ok", null);
                reply.put("brand_list", out);
                return reply;
            }
        });
        s.route(PRINTER + "getPrinterPlatformFilters", new StubServer.Handler() {
            public Object handle(StubServer.Request r) {
                JSONArray out = new JSONArray();
                for (JSONObject f : s.list("printer_platform_filters")) {
                    JSONObject o = new JSONObject(true);
                    o.put("value", f.getString("value"));
                    out.add(o);
                }
                return listReply(1, "ok", out);
            }
        });
        s.route(PRINTER + "operatePrinter", new StubServer.Handler() {
            public Object handle(StubServer.Request r) {
                if (Stores.ownStore(s, r, r.p("user_shop_id")) == null) return StubServer.fail("店面不存在");
                String id = r.p("printer_id").trim();
                if (id.isEmpty()) return StubServer.fail("请输入打印机编号");
                JSONObject p = first(s.list("cloud_printers", "printer_id", id));
                if ("bind".equals(r.p("type"))) {
                    if (p != null && !p.getString("user_shop_id").isEmpty()) {
                        return StubServer.fail(r.p("user_shop_id").equals(p.getString("user_shop_id")) ? "该打印机已绑定本店" : "该打印机已被其他店铺绑定");
                    }
                    if (p == null) return StubServer.fail("打印机编号不存在");
                    p.put("user_shop_id", r.p("user_shop_id"));
                    p.put("printer_name", id);
                    p.put("platform_filter", "0");
                    return StubServer.reply(1, "绑定成功", null);
                }
                if ("unbind".equals(r.p("type"))) {
                    if (p == null || !r.p("user_shop_id").equals(p.getString("user_shop_id"))) return StubServer.fail("该打印机未绑定本店");
                    p.put("user_shop_id", "");
                    return StubServer.reply(1, "解绑成功", null);
                }
                return StubServer.fail("参数错误");
            }
        });
        s.route(PRINTER + "operateThirdPartyPrinter", new StubServer.Handler() {
            public Object handle(StubServer.Request r) {
                if (Stores.ownStore(s, r, r.p("user_shop_id")) == null) return StubServer.fail("店面不存在");
                String sn = r.p("printer_sn").trim();
                if (sn.isEmpty() || r.p("printer_key").trim().isEmpty()) return StubServer.fail("请输入打印机编号和密钥");
                JSONObject p = first(s.list("third_party_printers", "printer_sn", sn, "brand", r.p("brand")));
                if ("bind".equals(r.p("type"))) {
                    if (s.list("printer_brands", "key", r.p("brand")).isEmpty()) return StubServer.fail("不支持的打印机品牌");
                    if (p == null) return StubServer.fail("打印机编号不存在");
                    if (!p.getString("printer_key").equals(r.p("printer_key").trim())) return StubServer.fail("打印机密钥错误");
                    if (!p.getString("user_shop_id").isEmpty()) return StubServer.fail("该打印机已绑定");
                    p.put("user_shop_id", r.p("user_shop_id"));
                    p.put("platform_filter", "0");
                    return StubServer.reply(1, "绑定成功", null);
                }
                if ("unbind".equals(r.p("type"))) {
                    if (p == null || !r.p("user_shop_id").equals(p.getString("user_shop_id"))) return StubServer.fail("该打印机未绑定本店");
                    if (!p.getString("printer_key").equals(r.p("printer_key"))) return StubServer.fail("打印机密钥错误");
                    p.put("user_shop_id", "");
                    return StubServer.reply(1, "解绑成功", null);
                }
                return StubServer.fail("参数错误");
            }
        });
        s.route(WAIMAI + "getPrinterStatus", new StubServer.Handler() {
            public Object handle(StubServer.Request r) {
                if (Stores.ownStore(s, r, r.p("user_shop_id")) == null) return StubServer.fail("店面不存在");
                JSONObject set = settings(s, r.p("user_shop_id"));
                JSONObject o = new JSONObject(true);
                o.put("user_shop_id", r.p("user_shop_id"));
                o.put("print_template", set.getString("print_template"));
                o.put("open_box_fee", set.getString("open_box_fee"));
                JSONObject own = first(s.list("cloud_printers", "user_shop_id", r.p("user_shop_id")));
                o.put("shop_printer_id", own == null ? "" : own.getString("printer_id"));
                JSONArray out = new JSONArray();
                out.add(o);
                return StubServer.ok(out);
            }
        });
        s.route(WAIMAI + "printTemplate", new StubServer.Handler() {
            public Object handle(StubServer.Request r) {
                if (Stores.ownStore(s, r, r.p("user_shop_id")) == null) return StubServer.fail("店面不存在");
                if (!r.p("print_template").matches("\\d+")) return StubServer.fail("模板错误");
                settings(s, r.p("user_shop_id")).put("print_template", r.p("print_template"));
                return StubServer.reply(1, "设置成功", null);
            }
        });
        s.route(WAIMAI + "printerItem", new StubServer.Handler() {
            public Object handle(StubServer.Request r) {
                if (Stores.ownStore(s, r, r.p("shop_id")) == null) return StubServer.fail("店面不存在");
                if (r.p("name").isEmpty()) return StubServer.fail("参数错误");
                settings(s, r.p("shop_id")).put(r.p("name"), r.p("value"));
                return StubServer.reply(1, "设置成功", null);
            }
        });
        s.route(WAIMAI + "printerRepeatCount", new StubServer.Handler() {
            public Object handle(StubServer.Request r) {
                if (Stores.ownStore(s, r, r.p("user_shop_id")) == null) return StubServer.fail("店面不存在");
                JSONObject set = settings(s, r.p("user_shop_id"));
                if ("POST".equals(r.method)) {
                    String n = r.p("paper_count").trim();
                    if (!n.matches("\\d+") || Integer.parseInt(n) < 1 || Integer.parseInt(n) > 5) return StubServer.fail("小票份数为1到5份");
                    set.put("paper_count", n);
                    return StubServer.reply(1, "修改成功", null);
                }
                JSONObject d = new JSONObject(true);
                d.put("paper_count", set.getString("paper_count"));
                return StubServer.ok(d);
            }
        });
        s.route(WAIMAI + "printer_name", new StubServer.Handler() {
            public Object handle(StubServer.Request r) {
                JSONObject p = printerOf(s, r);
                if (p == null) return StubServer.fail("打印机不存在");
                if (r.p("printer_name").trim().isEmpty()) return StubServer.fail("打印机名称不能为空");
                p.put("printer_name", r.p("printer_name").trim());
                return StubServer.reply(1, "修改成功", null);
            }
        });
        s.route(WAIMAI + "setPrinterPlatformFilter", new StubServer.Handler() {
            public Object handle(StubServer.Request r) {
                JSONObject p = printerOf(s, r);
                if (p == null) return StubServer.fail("打印机不存在");
                if (!r.p("platform_filter").matches("[0-4]+")) return StubServer.fail("请先选择要打印的平台");
                p.put("platform_filter", r.p("platform_filter"));
                return StubServer.reply(1, "设置成功", null);
            }
        });
        s.route(WAIMAI + "setPrinterReprintEnable", new StubServer.Handler() {
            public Object handle(StubServer.Request r) {
                JSONObject p = printerOf(s, r);
                if (p == null) return StubServer.fail("打印机不存在");
                p.put("reprint_enable", "1".equals(r.p("enable")) ? "1" : "0");
                return StubServer.reply(1, "1".equals(r.p("enable")) ? "已开启重复打印提醒" : "已关闭重复打印提醒", null);
            }
        });
        s.route(WAIMAI + "print_test_first", new StubServer.Handler() {
            public Object handle(StubServer.Request r) {
                JSONObject p = userPrinter(s, r, r.p("printer_id"));
                if (p == null) return StubServer.fail("打印机不存在");
                if (!"1".equals(p.getString("online"))) return StubServer.fail("打印机不在线，请检查打印机网络");
                job(s, p.getString("printer_id"), "test", "打印测试");
                return StubServer.reply(1, "测试小票已发送", null);
            }
        });
        s.route(WAIMAI + "getPrinterOnline", new StubServer.Handler() {
            public Object handle(StubServer.Request r) {
                JSONObject p = first(s.list("cloud_printers", "printer_id", r.p("printer_id")));
                if (p == null || !"1".equals(p.getString("online"))) return StubServer.fail("打印机未连接");
                return StubServer.reply(1, "打印机已连接", null);
            }
        });
        s.route(WAIMAI + "new_printer", new StubServer.Handler() {
            public Object handle(StubServer.Request r) {
                String id = r.p("printer_id").trim();
                if (id.isEmpty()) return StubServer.fail("打印机编号为空");
                JSONObject p = first(s.list("cloud_printers", "printer_id", id));
                if (p == null) {
                    p = new JSONObject(true);
                    p.put("printer_id", id);
                    p.put("printer_name", id);
                    p.put("user_shop_id", "");
                    p.put("online", "0");
                    p.put("platform_filter", "0");
                    p.put("reprint_enable", "0");
                    p.put("sim_card", "");
                    s.add("cloud_printers", p);
                    return StubServer.reply(1, "打印机" + id + "初始化成功", null);
                }
                return StubServer.reply(1, "打印机" + id + "已重置", null);
            }
        });
        s.route(WAIMAI + "getchaxun_zhongyi", new StubServer.Handler() {
            public Object handle(StubServer.Request r) {
                String card = r.p("cardno").trim();
                if (card.isEmpty()) return StubServer.fail("请输入卡号");
                JSONObject c = s.get("sim_cards", card);
                if (c == null) return StubServer.fail("未查询到该流量卡");
                if (!"1".equals(c.getString("activated"))) return StubServer.reply(2, "流量卡未激活", null);
                JSONObject d = new JSONObject(true);
                d.put("used", c.getLongValue("used"));
                d.put("surplus", c.getLongValue("surplus"));
                d.put("exprie_time", c.getLongValue("exprie_time"));
                return StubServer.ok(d);
            }
        });
    }

    /** The store's print settings (made with the defaults when missing). */
    static JSONObject settings(StubServer s, String userShopId) {
        JSONObject set = s.get("shop_print_settings", userShopId);
        if (set == null) {
            set = new JSONObject(true);
            set.put("id", userShopId);
            set.put("print_template", "1");
            set.put("paper_count", "1");
            set.put("open_box_fee", "1");
            set.put("bt_printer", "off");
            set.put("bt_printer_many", "off");
            set.put("notice", "");
            s.add("shop_print_settings", set);
        }
        return set;
    }

    /** printer_type "0": the user's own cloud printer printer_id; otherwise the third-party printer_sn printer_id. */
    private static JSONObject printerOf(StubServer s, StubServer.Request r) {
        if ("0".equals(r.p("printer_type"))) return userPrinter(s, r, r.p("printer_id"));
        JSONObject p = first(s.list("third_party_printers", "printer_sn", r.p("printer_id")));
        return p != null && Stores.ownStore(s, r, p.getString("user_shop_id")) != null ? p : null;
    }

    /** The cloud printer of that id bound to one of the user's stores. */
    private static JSONObject userPrinter(StubServer s, StubServer.Request r, String printerId) {
        JSONObject p = first(s.list("cloud_printers", "printer_id", printerId));
        return p != null && Stores.ownStore(s, r, p.getString("user_shop_id")) != null ? p : null;
    }

    private static JSONObject first(List<JSONObject> l) {
        return l.isEmpty() ? null : l.get(0);
    }

    /** The app reads "list" before it looks at the status, so every answer of these lists has one. */
    private static JSONObject listReply(int status, String message, JSONArray list) {
        JSONObject o = StubServer.reply(status, message, null);
        o.put("list", list == null ? new JSONArray() : list);
        return o;
    }

    static void job(StubServer s, String printer, String kind, String text) {
        JSONObject j = new JSONObject(true);
        j.put("printer", printer);
        j.put("kind", kind);
        j.put("text", text);
        j.put("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        s.add("print_jobs", j);
    }

    // ------------------------------------------------------------------ Bluetooth and built-in printers

    static void btRoutes(final StubServer s) {
        // POST: the store that prints through the Bluetooth printer (enable "on"/"off");
        // GET: that store ({id, shop_name}).
        s.route(WAIMAI + "bt_printer", new StubServer.Handler() {
            public Object handle(StubServer.Request r) {
                if ("POST".equals(r.method)) {
                    JSONObject store = Stores.ownStore(s, r, r.p("user_shop_id"));
                    if (store == null) return StubServer.fail("店面不存在");
                    boolean on = !"off".equals(r.p("enable"));
                    if (on) {
                        for (JSONObject st : s.list("stores", "user_id", r.userId())) {
                            settings(s, st.getString("id")).put("bt_printer", "off");
                        }
                    }
                    settings(s, store.getString("id")).put("bt_printer", on ? "on" : "off");
                    return StubServer.reply(1, on ? "已开启蓝牙打印" : "已关闭蓝牙打印", null);
                }
                for (JSONObject st : s.list("stores", "user_id", r.userId())) {
                    if ("on".equals(settings(s, st.getString("id")).getString("bt_printer"))) {
                        JSONObject o = StubServer.reply(1, "ok", null);
                        o.put("id", st.getString("id"));
                        o.put("shop_name", st.getString("shop_name"));
                        return o;
                    }
                }
                return StubServer.fail("未开启蓝牙打印的店铺");
            }
        });
        // The stores that print on the built-in printer (enable "" = on, "off").
        s.route(WAIMAI + "bt_printer_many", new StubServer.Handler() {
            public Object handle(StubServer.Request r) {
                if ("POST".equals(r.method)) {
                    JSONObject store = Stores.ownStore(s, r, r.p("user_shop_id"));
                    if (store == null) return StubServer.fail("店面不存在");
                    boolean on = !"off".equals(r.p("enable"));
                    settings(s, store.getString("id")).put("bt_printer_many", on ? "on" : "off");
                    return StubServer.reply(1, on ? "已开启本机打印" : "已关闭本机打印", null);
                }
                JSONArray out = new JSONArray();
                for (JSONObject st : s.list("stores", "user_id", r.userId())) {
                    if ("on".equals(settings(s, st.getString("id")).getString("bt_printer_many"))) {
                        JSONObject o = new JSONObject(true);
                        o.put("id", st.getString("id"));
                        o.put("shop_name", st.getString("shop_name"));
                        out.add(o);
                    }
                }
                return StubServer.ok(out);
            }
        });
        s.route(WAIMAI + "userPrintShopNotice", new StubServer.Handler() {
            public Object handle(StubServer.Request r) {
                if (Stores.ownStore(s, r, r.p("user_shop_id")) == null) return StubServer.fail("店面不存在");
                JSONObject set = settings(s, r.p("user_shop_id"));
                if ("POST".equals(r.method)) {
                    set.put("notice", r.p("content"));
                    return StubServer.reply(1, "提交成功", null);
                }
                JSONObject o = StubServer.reply(1, "ok", null);
                o.put("description", set.getString("notice"));
                return o;
            }
        });
        // The next order of the store not printed yet, as a ticket (BlueToothPrintData); marks it printed.
        s.route("/index.php/API/p/getOrders_bt", new StubServer.Handler() {
            public Object handle(StubServer.Request r) {
                JSONObject store = Stores.ownStore(s, r, r.p("user_shop_id"));
                if (store == null) return StubServer.fail("店面不存在");
                JSONObject order = nextOrder(s, store);
                if (order == null) return StubServer.fail("暂无新订单");
                JSONObject d = ticket(s, store, order);
                job(s, "bt:" + store.getString("id"), "order", order.getString("order_id"));
                return StubServer.ok(d);
            }
        });
        // The same as a list of receipt lines for the Bluetooth / built-in printer ({statusOrder, order[]}).
        // Called without a token: the printer's store is named by user_id and user_shop_id.
        s.open("/index.php/API/p/getOrders_bt_v2", new StubServer.Handler() {
            public Object handle(StubServer.Request r) {
                JSONObject store = s.get("stores", r.p("user_shop_id"));
                if (store == null || !store.getString("user_id").equals(r.p("user_id"))) return StubServer.fail("店面不存在");
                JSONObject set = settings(s, store.getString("id"));
                if (!"on".equals(set.getString("bt_printer")) && !"on".equals(set.getString("bt_printer_many"))) {
                    return StubServer.fail("disabled");
                }
                JSONObject d = new JSONObject(true);
                JSONObject order = nextOrder(s, store);
                if (order == null) {
                    d.put("statusOrder", 0);
                    return StubServer.ok(d);
                }
                d.put("statusOrder", 1);
                d.put("order", lines(s, store, order));
                job(s, "bt:" + store.getString("id"), "order", order.getString("order_id"));
                return StubServer.ok(d);
            }
        });
    }

    private static JSONObject nextOrder(StubServer s, JSONObject store) {
        for (JSONObject o : s.list("orders", "user_shop_id", store.getString("id"))) {
            if ("0".equals(o.getString("isprinted")) && "valid".equals(o.getString("status"))) {
                o.put("isprinted", "1");
                return o;
            }
        }
        return null;
    }

    static String platformName(String platform) {
        if ("meituan".equals(platform)) return "美团外卖";
        if ("ele".equals(platform)) return "淘宝闪购";
        if ("baidu".equals(platform)) return "饿百外卖";
        if ("jd".equals(platform)) return "京东到家";
        if ("douyin".equals(platform)) return "抖音外卖";
        return platform;
    }

    private static String money(double v) {
        return new java.math.BigDecimal(v).setScale(2, java.math.BigDecimal.ROUND_HALF_UP).stripTrailingZeros().toPlainString();
    }

    /** Dish zone of a dish: drink, made_up, taste, surplus or untreated. */
    private static String zone(JSONObject dish) {
        if (dish == null) return "untreated";
        if ("1".equals(dish.getString("is_drink"))) return "drink";
        if ("1".equals(dish.getString("is_made_up"))) return "made_up";
        if ("1".equals(dish.getString("is_taste"))) return "taste";
        if ("1".equals(dish.getString("is_surplus"))) return "surplus";
        return "untreated";
    }

    private static final String[] ZONES = {"untreated", "surplus", "made_up", "drink", "taste"};
    private static final String[] ZONE_NAMES = {"未分区", "荤菜区", "主食区", "饮品区", "口味区"};

    /** The order's items by bag (group), each bag's items by zone: bag -> zone -> [{name, quantity, total}]. */
    private static Map<String, Map<String, JSONArray>> bags(StubServer s, JSONObject order) {
        Map<String, Map<String, JSONArray>> bags = new java.util.LinkedHashMap<>();
        JSONArray items = order.getJSONArray("items");
        for (int i = 0; items != null && i < items.size(); i++) {
            JSONObject it = items.getJSONObject(i);
            JSONObject dish = s.get("dishes", it.getString("dish_id"));
            Map<String, JSONArray> bag = bags.get(it.getString("group"));
            if (bag == null) {
                bag = new java.util.LinkedHashMap<>();
                for (String z : ZONES) bag.put(z, new JSONArray());
                bags.put(it.getString("group"), bag);
            }
            JSONObject d = new JSONObject(true);
            d.put("name", dish == null ? "菜品" + it.getString("dish_id") : dish.getString("name"));
            d.put("quantity", it.getIntValue("quantity"));
            d.put("total", money(it.getIntValue("quantity") * it.getDoubleValue("price")));
            bag.get(zone(dish)).add(d);
        }
        return bags;
    }

    private static double itemsTotal(JSONObject order) {
        double sum = 0;
        JSONArray items = order.getJSONArray("items");
        for (int i = 0; items != null && i < items.size(); i++) {
            sum += items.getJSONObject(i).getIntValue("quantity") * items.getJSONObject(i).getDoubleValue("price");
        }
        return sum;
    }

    private static double paid(JSONObject order) {
        double total = itemsTotal(order) + order.getDoubleValue("package_fee");
        JSONArray acts = order.getJSONArray("activities");
        for (int i = 0; acts != null && i < acts.size(); i++) total -= acts.getJSONObject(i).getDoubleValue("amount");
        return total;
    }

    private static String createTime(JSONObject order) {
        long day = 86400000L;
        String date = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() - order.getIntValue("days_ago") * day));
        return date + " " + order.getString("at");
    }

    /** The order as BlueToothPrintData (getOrders_bt). */
    static JSONObject ticket(StubServer s, JSONObject store, JSONObject order) {
        JSONObject customer = s.get("customers", order.getString("userid"));
        JSONObject d = new JSONObject(true);
        d.put("statusOrder", "1");
        d.put("title", platformName(order.getString("platform")) + "#" + order.getString("daysn"));
        d.put("shopname", store.getString("shop_name"));
        d.put("book", "1".equals(order.getString("book")) ? "预订单" : "");
        d.put("create_time", "下单时间：" + createTime(order));
        d.put("description", order.getString("description").isEmpty() ? "" : "备注：" + order.getString("description"));
        d.put("description2", "");
        d.put("need_invoice", order.getString("invoice_title").isEmpty() ? "" : "发票：" + order.getString("invoice_title"));
        d.put("firstCollectionPrint", "");
        d.put("onlinepaid", "1".equals(order.getString("onlinepaid")) ? "在线支付" : "货到付款");
        d.put("orderbusinesstype", "0");
        d.put("pickuptime", "");
        d.put("pickupnumber", "");
        d.put("deliverfee", "0");
        d.put("totalprice", money(paid(order)));
        d.put("deliverypoiaddress", customer == null ? "" : customer.getString("address"));
        d.put("phone", customer == null ? "" : customer.getString("phone"));
        d.put("userid", "");
        d.put("privacy", "");
        d.put("backuprecipientphone", "");
        d.put("consignee", customer == null ? "" : customer.getString("consignee"));
        d.put("order_id", order.getString("order_id"));
        d.put("end", "#" + order.getString("daysn") + "完");
        d.put("slogan_content", "");
        d.put("slogan_font_size", "1");
        d.put("saying_data", "");
        d.put("saying_fontsize", "1");
        JSONArray box = new JSONArray();
        for (Map.Entry<String, Map<String, JSONArray>> bag : bags(s, order).entrySet()) {
            JSONObject l = new JSONObject(true);
            l.put("dishes", bag.getValue().get("untreated"));
            l.put("surplus", bag.getValue().get("surplus"));
            l.put("made_up", bag.getValue().get("made_up"));
            l.put("drink", bag.getValue().get("drink"));
            l.put("taste", bag.getValue().get("taste"));
            l.put("item_total_price", "");
            l.put("total_dish_weight", "");
            JSONArray list = new JSONArray();
            list.add(l);
            JSONObject b = new JSONObject(true);
            b.put("list", list);
            box.add(b);
        }
        d.put("box", box);
        JSONArray extra = new JSONArray();
        if (order.getDoubleValue("package_fee") > 0) {
            JSONObject e = new JSONObject(true);
            e.put("name", "餐盒费");
            e.put("quantity", 1);
            e.put("total", money(order.getDoubleValue("package_fee")));
            extra.add(e);
        }
        d.put("extra", extra);
        JSONArray acts = new JSONArray();
        JSONArray oa = order.getJSONArray("activities");
        for (int i = 0; oa != null && i < oa.size(); i++) {
            JSONObject a = new JSONObject(true);
            a.put("name", oa.getJSONObject(i).getString("name"));
            a.put("amount", "-" + money(oa.getJSONObject(i).getDoubleValue("amount")));
            acts.add(a);
        }
        d.put("orderactivities", acts);
        return d;
    }

    private static JSONObject line(String key, String content, boolean bold, int size) {
        JSONObject v = new JSONObject(true);
        v.put("content", content);
        v.put("bold", bold);
        v.put("font_size", size);
        JSONObject o = new JSONObject(true);
        o.put(key, v);
        return o;
    }

    /** The order as receipt lines (getOrders_bt_v2), each {key: {content, bold, font_size}}. */
    static JSONArray lines(StubServer s, JSONObject store, JSONObject order) {
        JSONObject t = ticket(s, store, order);
        JSONArray out = new JSONArray();
        out.add(line("title", t.getString("title"), true, 2));
        out.add(line("shop_name", t.getString("shopname"), false, 1));
        if (!t.getString("book").isEmpty()) out.add(line("book", t.getString("book"), true, 2));
        out.add(line("online_paid", t.getString("onlinepaid"), false, 1));
        out.add(line("create_time", t.getString("create_time"), false, 1));
        JSONArray bagList = new JSONArray();
        for (Map.Entry<String, Map<String, JSONArray>> bag : bags(s, order).entrySet()) {
            JSONArray area = new JSONArray();
            for (int i = 0; i < ZONES.length; i++) {
                JSONObject z = new JSONObject(true);
                z.put("area_name", ZONE_NAMES[i]);
                z.put("dish_list", bag.getValue().get(ZONES[i]));
                JSONObject a = new JSONObject(true);
                a.put(ZONES[i], z);
                area.add(a);
            }
            JSONObject b = new JSONObject(true);
            b.put("total_dish_weight", "");
            b.put("item_total_price", "");
            b.put("area", area);
            bagList.add(b);
        }
        JSONObject dishes = new JSONObject(true);
        dishes.put("bold", false);
        dishes.put("font_size", 2);
        dishes.put("list", bagList);
        JSONObject extraZone = new JSONObject(true);
        extraZone.put("area_name", "其他费用");
        extraZone.put("dish_list", t.getJSONArray("extra"));
        dishes.put("extra", extraZone);
        JSONObject dl = new JSONObject(true);
        dl.put("dishes", dishes);
        out.add(dl);
        if (!t.getString("description").isEmpty()) out.add(line("description", t.getString("description"), true, 2));
        out.add(line("total_price", "已付：" + t.getString("totalprice") + "元", true, 2));
        out.add(line("delivery_address", t.getString("deliverypoiaddress"), false, 2));
        out.add(line("phone", t.getString("phone"), false, 2));
        out.add(line("consignee", t.getString("consignee"), false, 2));
        JSONObject id = new JSONObject(true);
        id.put("order_id", t.getString("order_id"));
        out.add(id);
        JSONObject end = new JSONObject(true);
        end.put("end", t.getString("end"));
        out.add(end);
        return out;
    }
}
