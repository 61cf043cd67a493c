/*
 * Registers marketing handlers on a StubServer under the APACKAGE and WAIMAI path prefixes, so
 * routes must run on a server before requests reach these paths. Each handler reads and writes the
 * server's named collections through s.get, s.list, s.add and s.remove, then answers through
 * StubServer.ok, fail or reply. Most handlers limit data to the caller through ownStore, which
 * matches the store's user_id against the request's userId. State passes between routes only
 * through those collections. reservation_order stores the caller's parameters, minus token, as an
 * order with paid "0". setPrintAds creates a default row on first access and updates it on POST.
 * The participation routes add or remove activity_stores rows and refuse a duplicate join.
 */
package hcbserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in backend routes of marketing: marketing packages ("packages": enable, price)
 * and their orders ("package_orders", always left unpaid: payment is a billing service that
 * answers unpaid), the coupons and SMS templates ("redpackages", "sms_tpls"), the store's customers
 * ("sms_customers"), coupons sent ("redpackage_sends"), full-reduction tiers ("reductions"), the
 * printed slogan ("print_ads") and sayings ("sayings"), the praise card ("praise_cards",
 * "share_records") and platform activities ("activity_stores").
 */
final class Marketing {

    private Marketing() {
    }

    static final String APACKAGE = "/index.php/API/Apackage/";
    static final String WAIMAI = "/index.php/API/Waimai/";

    static String str(JSONObject o, String k) {
        String v = o == null ? null : o.getString(k);
        return v == null ? "" : v;
    }

    static JSONObject ownStore(StubServer s, StubServer.Request r, String id) {
        JSONObject store = s.get("stores", id);
        return store != null && r.userId().equals(store.getString("user_id")) ? store : null;
    }

    static void routes(final StubServer s) {
        s.route(APACKAGE + "getPackageData", new StubServer.Handler() {
            public Object handle(StubServer.Request r) {
                JSONObject pkg = s.get("packages", r.p("pid"));
                if (pkg == null) return StubServer.fail("套餐不存在");
                JSONObject d = new JSONObject(true);
                d.put("enable", str(pkg, "enable"));
                JSONArray red = new JSONArray();
                red.addAll(s.list("redpackages"));
                d.put("redpackage", red);
                JSONArray sms = new JSONArray();
                sms.addAll(s.list("sms_tpls"));
                d.put("sms_tpl", sms);
                if (!r.p("user_shop_id").isEmpty()) {
                    if (ownStore(s, r, r.p("user_shop_id")) == null) return StubServer.fail("店面不存在");
                    d.put("user_count", String.valueOf(s.list("sms_customers", "user_shop_id", r.p("user_shop_id")).size()));
                }
                return StubServer.ok(d);
            }
        });
        s.route(APACKAGE + "reservation_order", new StubServer.Handler() {
            public Object handle(StubServer.Request r) {
                JSONObject pkg = s.get("packages", r.p("pid"));
                if (pkg == null) return StubServer.fail("套餐不存在");
                if (!"1".equals(str(pkg, "enable"))) return StubServer.fail("此功能暂未开放");
                if (!r.p("user_shop_id").isEmpty() && ownStore(s, r, r.p("user_shop_id")) == null) return StubServer.fail("店面不存在");
                // the order keeps each field its caller sends (number, coupon, template, card number ...)
                JSONObject order = new JSONObject(true);
                order.putAll(r.params);
                order.remove("token");
                order.put("user_id", r.userId());
                order.put("paid", "0");
                s.add("package_orders", order);
                // The prepay object WXPayUtils hands to WeChat; the billing stand-in never marks it paid.
                JSONObject prepay = new JSONObject(true);
                prepay.put("order_id", order.getString("id"));
                prepay.put("partnerid", "");
                prepay.put("prepayid", "unpaid-" + order.getString("id"));
                prepay.put("package", "Sign=WXPay");
                prepay.put("noncestr", StubServer.md5(order.getString("id")));
                prepay.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
                prepay.put("sign", "");
                return StubServer.ok(prepay);
            }
        });
        s.route(APACKAGE + "getStatisticalData", new StubServer.Handler() {
            public Object handle(StubServer.Request r) {
                if (ownStore(s, r, r.p("user_shop_id")) == null) return StubServer.fail("店面不存在");
                int sent = 0, used = 0;
                double income = 0;
                for (JSONObject c : s.list("redpackage_sends", "user_shop_id", r.p("user_shop_id"))) {
                    sent++;
                    if ("1".equals(c.getString("used"))) {
                        used++;
                        income += c.getDoubleValue("order_price");
                    }
                }
                JSONObject d = new JSONObject(true);
                d.put("send_count", sent);
                d.put("use_count", used);
                d.put("income", String.format("%.2f", income));
                return StubServer.ok(d);
            }
        });
        s.route(APACKAGE + "getReduction_list", new StubServer.Handler() {
            public Object handle(StubServer.Request r) {
                if (ownStore(s, r, r.p("user_shop_id")) == null) return StubServer.fail("店面不存在");
                JSONArray out = new JSONArray();
                out.addAll(s.list("reductions", "user_shop_id", r.p("user_shop_id")));
                return StubServer.ok(out);
            }
        });
        s.route(WAIMAI + "sms_takeaway", new StubServer.Handler() {
            public Object handle(StubServer.Request r) {
                JSONArray out = new JSONArray();
                for (JSONObject store : s.list("stores", "user_id", r.userId())) {
                    out.addAll(s.list("sms_customers", "user_shop_id", store.getString("id")));
                }
                return StubServer.ok(out);
            }
        });
        s.route(WAIMAI + "setPrintAds", new StubServer.Handler() {
            public Object handle(StubServer.Request r) {
                if (ownStore(s, r, r.p("user_shop_id")) == null) return StubServer.fail("店面不存在");
                JSONObject ads = s.get("print_ads", r.p("user_shop_id"));
                if (ads == null) {
                    ads = new JSONObject(true);
                    ads.put("id", r.p("user_shop_id"));
                    ads.put("slogan_content", "");
                    ads.put("enable", "2");
                    ads.put("separately", "2");
                    s.add("print_ads", ads);
                }
                if ("POST".equals(r.method)) {
                    for (String k : new String[]{"slogan_content", "enable", "separately"}) {
                        if (r.params.containsKey(k)) ads.put(k, r.p(k));
                    }
                    return StubServer.reply(1, "设置成功", null);
                }
                JSONObject d = new JSONObject(true);
                for (String k : new String[]{"slogan_content", "enable", "separately"}) d.put(k, str(ads, k));
                return StubServer.ok(d);
            }
        });
        s.route(WAIMAI + "sayings_enable_status", new StubServer.Handler() {
            public Object handle(StubServer.Request r) {
                if (ownStore(s, r, r.p("user_shop_id")) == null) return StubServer.fail("店面不存在");
                JSONObject pkg = s.get("packages", "6");
                JSONObject say = s.get("sayings", r.p("user_shop_id"));
                boolean permitted = say != null && Long.parseLong(str(say, "exprie_time")) > System.currentTimeMillis() / 1000;
                if ("POST".equals(r.method)) {
                    if (!permitted) return StubServer.fail("未开启此功能");
                    Map<String, Object> set = new LinkedHashMap<>();
                    for (String k : new String[]{"sayings_enable", "sayings_font_size"}) {
                        if (r.params.containsKey(k)) set.put(k, r.p(k));
                    }
                    if (set.isEmpty()) return StubServer.fail("参数错误");
                    say.putAll(set);
                    return StubServer.reply(1, "修改成功", null);
                }
                JSONObject d = new JSONObject(true);
                d.put("sayings_font_size", say == null ? "1" : str(say, "sayings_font_size"));
                d.put("description", str(pkg, "description"));
                d.put("abstract", str(pkg, "abstract"));
                d.put("sayings_have_permission", permitted ? "1" : "0");
                if (permitted) {
                    d.put("exprie_time", str(say, "exprie_time"));
                    d.put("sayings_enable", str(say, "sayings_enable"));
                }
                return StubServer.ok(d);
            }
        });
        s.route(WAIMAI + "sharing_index", new StubServer.Handler() {
            public Object handle(StubServer.Request r) {
                JSONObject store = ownStore(s, r, r.p("user_shop_id"));
                if (store == null) return StubServer.fail("店面不存在");
                JSONObject card = s.get("praise_cards", store.getString("id"));
                if (card == null) return StubServer.fail("暂无数据");
                JSONObject d = new JSONObject(true);
                d.put("shop_name", store.getString("shop_name"));
                d.put("shop_icon", str(card, "shop_icon"));
                d.put("describe", str(card, "describe"));
                d.put("number", String.valueOf(s.list("share_records", "user_shop_id", store.getString("id")).size() + 1));
                if ("2".equals(r.p("status"))) {
                    d.put("message", str(card, "praise_message"));
                } else {
                    d.put("yesterday_order", str(card, "yesterday_order"));
                    d.put("user_shop_share", str(card, "user_shop_share"));
                }
                return StubServer.ok(d);
            }
        });
        s.route(WAIMAI + "Wx_share_record", new StubServer.Handler() {
            public Object handle(StubServer.Request r) {
                if (ownStore(s, r, r.p("user_shop_id")) == null) return StubServer.fail("店面不存在");
                JSONObject rec = new JSONObject(true);
                rec.put("user_shop_id", r.p("user_shop_id"));
                rec.put("share_number", r.p("share_number"));
                rec.put("status", r.p("status"));
                rec.put("create_time", String.valueOf(System.currentTimeMillis() / 1000));
                s.add("share_records", rec);
                return StubServer.reply(1, "记录成功", null);
            }
        });
        s.route(WAIMAI + "participateActivityList", new StubServer.Handler() {
            public Object handle(StubServer.Request r) {
                List<JSONObject> rows = new java.util.ArrayList<>();
                for (JSONObject a : s.list("activity_stores", "activity_id", r.p("activity_id"))) {
                    JSONObject store = ownStore(s, r, a.getString("user_shop_id"));
                    if (store == null) continue;
                    JSONObject o = new JSONObject(true);
                    o.put("user_shop_id", store.getString("id"));
                    o.put("shop_name", store.getString("shop_name"));
                    o.put("create_time", str(a, "create_time"));
                    rows.add(o);
                }
                return Reviews.page(rows, Reviews.from(r));
            }
        });
        s.route(WAIMAI + "participateActivityStore", new StubServer.Handler() {
            public Object handle(StubServer.Request r) {
                if (ownStore(s, r, r.p("user_shop_id")) == null) return StubServer.fail("店面不存在");
                if (r.p("activity_id").isEmpty()) return StubServer.fail("活动不存在");
                if (!s.list("activity_stores", "activity_id", r.p("activity_id"), "user_shop_id", r.p("user_shop_id")).isEmpty()) {
                    return StubServer.fail("该店铺已参加此活动");
                }
                JSONObject a = new JSONObject(true);
                a.put("activity_id", r.p("activity_id"));
                a.put("user_shop_id", r.p("user_shop_id"));
                a.put("create_time", String.valueOf(System.currentTimeMillis() / 1000));
                s.add("activity_stores", a);
                return StubServer.reply(1, "参加成功", null);
            }
        });
        s.route(WAIMAI + "participateActivityDown", new StubServer.Handler() {
            public Object handle(StubServer.Request r) {
                if (ownStore(s, r, r.p("user_shop_id")) == null) return StubServer.fail("店面不存在");
                for (JSONObject a : s.list("activity_stores", "activity_id", r.p("activity_id"), "user_shop_id", r.p("user_shop_id"))) {
                    s.remove("activity_stores", a.getString("id"));
                    return StubServer.reply(1, "已取消", null);
                }
                return StubServer.fail("该店铺未参加此活动");
            }
        });
    }
}
