/*
 * Registers the home and store-hub routes: the two status paths through open and the rest through
 * route, each answering from collections in the stub server's data. Most store routes admit a
 * store through member(), which accepts the caller's own stores and then those whose shop_team
 * rows carry the caller's phone; deleteUserShop and setAdmin instead need ownership through
 * Stores.ownStore. card() counts a store's valid orders under 30 days_ago for the month, and
 * totals income, cost and profit from those with days_ago 0. The three store switches share one
 * handler from setting(), which creates a default home_store_settings row on first use.
 */
package hcbserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in backend routes of the home screen, the Tools tab and the store hub: the
 * app and banner status, the tab's head (latest announcement, banner slides "home_swiper"), the
 * store cards computed from stores, platform shops, cloud printers and orders, the stores that need
 * a recharge (store_accounts), token refresh, and the hub's team ("shop_team"), name, administrator
 * and switches ("home_store_settings").
 */
final class Home {

    private Home() {
    }

    static final String WAIMAI = "/index.php/API/Waimai/";
    static final int PAGE = 10;

    static void routes(final StubServer s) {
        s.open("/API/App/appStatus", new StubServer.Handler() {
            public Object handle(StubServer.Request r) {
                JSONObject o = StubServer.reply(1, "ok", null);
                o.put("feedback_click", s.data().getJSONObject("home_app_status").getString("feedback_click"));
                return o;
            }
        });
        s.open("/index.php/API/App/adStatus", new StubServer.Handler() {
            public Object handle(StubServer.Request r) {
                JSONObject o = StubServer.reply(1, "ok", null);
                o.put("enable", s.data().getJSONObject("home_app_status").getString("ad_enable"));
                return o;
            }
        });
        s.route(WAIMAI + "index_v4", new StubServer.Handler() {
            public Object handle(StubServer.Request r) {
                JSONObject d = new JSONObject(true);
                JSONObject latest = null;
                for (JSONObject a : s.list("announcements")) {
                    if (latest == null || a.getLongValue("create_time") >= latest.getLongValue("create_time")) latest = a;
                }
                JSONObject la = new JSONObject(true);
                la.put("announcement_content", latest == null ? "" : latest.getString("announcement_content"));
                la.put("create_time", latest == null ? "" : latest.getString("create_time"));
                d.put("latest_announcement", la);
                d.put("swiper", s.list("home_swiper"));
                return StubServer.ok(d);
            }
        });
        s.route(WAIMAI + "index_v6_user_shop_list", new StubServer.Handler() {
            public Object handle(StubServer.Request r) {
                List<JSONObject> mine = new ArrayList<>();
                for (JSONObject store : stores(s, r.userId())) {
                    if (store.getString("shop_name").contains(r.p("shop_name"))) mine.add(store);
                }
                int page = r.p("page").matches("\\d+") ? Integer.parseInt(r.p("page")) : 0;
                JSONArray out = new JSONArray();
                for (int i = page * PAGE; i < mine.size() && i < (page + 1) * PAGE; i++) out.add(card(s, mine.get(i)));
                if (out.isEmpty()) return StubServer.fail(page == 0 ? "暂无店铺" : "没有更多数据了");
                JSONObject d = new JSONObject(true);
                d.put("waimai", out);
                return StubServer.ok(d);
            }
        });
        s.route(WAIMAI + "refreshUserShopInfoV6", new StubServer.Handler() {
            public Object handle(StubServer.Request r) {
                JSONObject store = member(s, r, r.p("user_shop_id"));
                if (store == null) return StubServer.fail("店面不存在");
                JSONObject d = new JSONObject(true);
                d.put("waimai", card(s, store));
                return StubServer.ok(d);
            }
        });
        s.route(WAIMAI + "deleteUserShop", new StubServer.Handler() {
            public Object handle(StubServer.Request r) {
                JSONObject store = Stores.ownStore(s, r, r.p("user_shop_id"));
                if (store == null) return StubServer.fail("店面不存在");
                s.remove("stores", store.getString("id"));
                return StubServer.reply(1, "删除成功", null);
            }
        });
        s.route(WAIMAI + "getMyUserShop", new StubServer.Handler() {
            public Object handle(StubServer.Request r) {
                JSONArray out = new JSONArray();
                for (JSONObject store : s.list("stores", "user_id", r.userId())) {
                    JSONObject o = new JSONObject(true);
                    o.put("id", store.getString("id"));
                    o.put("shop_name", store.getString("shop_name"));
                    out.add(o);
                }
                return StubServer.ok(out);
            }
        });
        s.route(WAIMAI + "indexNeedRechargeList", new StubServer.Handler() {
            public Object handle(StubServer.Request r) {
                long soon = System.currentTimeMillis() / 1000 + 7 * 86400L;
                JSONArray out = new JSONArray();
                for (JSONObject store : s.list("stores", "user_id", r.userId())) {
                    JSONObject acc = s.get("store_accounts", store.getString("id"));
                    if (acc == null) continue;
                    if (acc.getLongValue("expire_time") < soon || new BigDecimal(acc.getString("balance")).signum() <= 0) {
                        JSONObject o = new JSONObject(true);
                        o.put("id", store.getString("id"));
                        o.put("shop_name", store.getString("shop_name"));
                        o.put("balance", acc.getString("balance"));
                        o.put("expire_time", acc.getString("expire_time"));
                        out.add(o);
                    }
                }
                return StubServer.ok(out);
            }
        });
        s.route(WAIMAI + "refreshToken", new StubServer.Handler() {
            public Object handle(StubServer.Request r) {
                JSONObject d = new JSONObject(true);
                d.put("token", s.login(r.user.getString("phone")));
                return StubServer.ok(d);
            }
        });
        s.route(WAIMAI + "user_shop_team_v2", new StubServer.Handler() {
            public Object handle(StubServer.Request r) {
                String shop = r.p("user_shop_id");
                JSONObject store = member(s, r, shop);
                if (store == null) return StubServer.fail("店面不存在");
                if ("GET".equals(r.method)) {
                    JSONArray out = new JSONArray();
                    JSONObject owner = s.get("users", store.getString("user_id"));
                    out.add(memberRow(owner, owner.getString("phone")));
                    for (JSONObject m : s.list("shop_team", "user_shop_id", shop)) {
                        out.add(memberRow(s.userByPhone(m.getString("phone")), m.getString("phone")));
                    }
                    return StubServer.ok(out);
                }
                String type = r.p("type");
                String phone = r.p("phone");
                if ("exit".equals(type)) {
                    for (JSONObject m : s.list("shop_team", "user_shop_id", shop, "phone", r.user.getString("phone"))) {
                        s.remove("shop_team", m.getString("id"));
                        return StubServer.reply(1, "已退出店铺", null);
                    }
                    return StubServer.fail("店主不能退出自己的店铺");
                }
                if (!r.userId().equals(store.getString("user_id")) && !admin(s, shop, r.userId())) {
                    return StubServer.fail("只有管理员可以管理成员");
                }
                if (!phone.matches("1\\d{10}")) return StubServer.fail("请输入正确的手机号");
                List<JSONObject> found = s.list("shop_team", "user_shop_id", shop, "phone", phone);
                if ("add".equals(type)) {
                    if (!found.isEmpty() || phone.equals(s.get("users", store.getString("user_id")).getString("phone"))) {
                        return StubServer.fail("该成员已在店内");
                    }
                    JSONObject m = new JSONObject(true);
                    m.put("user_shop_id", shop);
                    m.put("phone", phone);
                    m.put("is_admin", "0");
                    m.put("invited", "1");
                    s.add("shop_team", m);
                    return StubServer.reply(1, "邀请已发送", null);
                }
                if (found.isEmpty()) return StubServer.fail("该成员不在店内");
                if ("delete".equals(type)) {
                    s.remove("shop_team", found.get(0).getString("id"));
                    return StubServer.reply(1, "删除成功", null);
                }
                if ("invite".equals(type)) {
                    Map<String, Object> f = new HashMap<>();
                    f.put("invited", String.valueOf(found.get(0).getIntValue("invited") + 1));
                    s.update("shop_team", found.get(0).getString("id"), f);
                    return StubServer.reply(1, "邀请已再次发送", null);
                }
                return StubServer.fail("未知操作");
            }
        });
        s.route(WAIMAI + "setAdmin", new StubServer.Handler() {
            public Object handle(StubServer.Request r) {
                JSONObject store = Stores.ownStore(s, r, r.p("user_shop_id"));
                if (store == null) return StubServer.fail("只有店主可以设置管理员");
                JSONObject u = s.get("users", r.p("user_id"));
                if (u == null) return StubServer.fail("该成员未激活");
                List<JSONObject> found = s.list("shop_team", "user_shop_id", store.getString("id"), "phone", u.getString("phone"));
                if (found.isEmpty()) return StubServer.fail("该成员不在店内");
                Map<String, Object> f = new HashMap<>();
                f.put("is_admin", "1");
                s.update("shop_team", found.get(0).getString("id"), f);
                return StubServer.reply(1, "已设为管理员", null);
            }
        });
        s.route(WAIMAI + "update_shop_name", new StubServer.Handler() {
            public Object handle(StubServer.Request r) {
                JSONObject store = member(s, r, r.p("user_shop_id"));
                if (store == null) return StubServer.fail("店面不存在");
                String name = r.p("shop_name").trim();
                if (name.isEmpty()) return StubServer.fail("店名不能为空");
                Map<String, Object> f = new HashMap<>();
                f.put("shop_name", name);
                s.update("stores", store.getString("id"), f);
                return StubServer.reply(1, "修改成功", null);
            }
        });
        s.route(WAIMAI + "costDetail_v2", new StubServer.Handler() {
            public Object handle(StubServer.Request r) {
                String shop = r.p("user_shop_id");
                if (member(s, r, shop) == null) return StubServer.fail("店面不存在");
                long day = r.p("date2").matches("\\d+") ? Long.parseLong(r.p("date2")) : Orders.dayStart(0);
                List<JSONObject> orders = new ArrayList<>();
                for (JSONObject o : s.list("orders", "user_shop_id", shop)) {
                    long t = Orders.createTime(o);
                    if (t >= day && t < day + 86400 && Statistics.counted(o)
                            && ("all".equals(r.p("platform")) || r.p("platform").equals(o.getString("platform")))) orders.add(o);
                }
                JSONObject d = Statistics.costs(s, shop, orders, true);
                // the same dish costs, grouped by the dish's print area
                JSONObject areas = new JSONObject(true);
                for (String a : new String[]{"untreated", "drink", "staple", "surplus", "taste"}) {
                    JSONObject area = new JSONObject(true);
                    List<JSONObject> alias = s.list("shop_box_alias", "user_shop_id", shop, "alias", a);
                    area.put("area_name", alias.isEmpty() ? a : alias.get(0).getString("value"));
                    area.put("commonDataBeans", new JSONArray());
                    areas.put(a, area);
                }
                for (Object row : d.getJSONArray("dishes")) {
                    JSONObject dish = s.get("dishes", ((JSONObject) row).getString("id"));
                    String v = "1".equals(dish.getString("is_drink")) ? "drink" : "1".equals(dish.getString("is_made_up")) ? "staple"
                            : "1".equals(dish.getString("is_taste")) ? "taste" : "1".equals(dish.getString("is_surplus")) ? "surplus" : "untreated";
                    areas.getJSONObject(v).getJSONArray("commonDataBeans").add(row);
                }
                d.put("dishes", areas);
                return StubServer.ok(d);
            }
        });
        setting(s, "userShopAutoPrint", "userShopAutoPrint", "auto_print");
        setting(s, "autoReceiveOrder", "autoReceiveOrder", "auto_receive");
        setting(s, "getAutoPreparedDetail", "setAutoPrepared_v2", "auto_prepared");
    }

    /** A store switch: GET (on the read path) answers data{enable[, minutes]}, POST enable=1/0 saves it. */
    private static void setting(final StubServer s, final String read, final String write, final String key) {
        StubServer.Handler h = new StubServer.Handler() {
            public Object handle(StubServer.Request r) {
                JSONObject store = member(s, r, r.p("user_shop_id"));
                if (store == null) return StubServer.fail("店面不存在");
                JSONObject set = s.get("home_store_settings", store.getString("id"));
                if (set == null) {
                    set = new JSONObject(true);
                    set.put("id", store.getString("id"));
                    set.put("auto_print", "0");
                    set.put("auto_receive", "0");
                    set.put("auto_prepared", "0");
                    set.put("prepared_minutes", "15");
                    s.add("home_store_settings", set);
                }
                if (r.params.containsKey("enable")) {
                    if (!"1".equals(r.p("enable")) && !"0".equals(r.p("enable"))) return StubServer.fail("参数错误");
                    Map<String, Object> f = new HashMap<>();
                    f.put(key, r.p("enable"));
                    s.update("home_store_settings", store.getString("id"), f);
                    return StubServer.reply(1, "设置成功", null);
                }
                JSONObject d = new JSONObject(true);
                d.put("enable", set.getString(key));
                if ("auto_prepared".equals(key)) d.put("minutes", set.getString("prepared_minutes"));
                return StubServer.ok(d);
            }
        };
        s.route(WAIMAI + read, h);
        if (!read.equals(write)) s.route(WAIMAI + write, h);
    }

    /** The user's stores: the own ones, then those whose team the user joined. */
    static List<JSONObject> stores(StubServer s, String userId) {
        List<JSONObject> out = new ArrayList<>(s.list("stores", "user_id", userId));
        JSONObject u = s.get("users", userId);
        if (u != null) {
            for (JSONObject m : s.list("shop_team", "phone", u.getString("phone"))) {
                JSONObject store = s.get("stores", m.getString("user_shop_id"));
                if (store != null && !out.contains(store)) out.add(store);
            }
        }
        return out;
    }

    /** The store if the caller owns it or is in its team, else null. */
    static JSONObject member(StubServer s, StubServer.Request r, String id) {
        for (JSONObject store : stores(s, r.userId())) {
            if (store.getString("id").equals(id)) return store;
        }
        return null;
    }

    static boolean admin(StubServer s, String shop, String userId) {
        JSONObject u = s.get("users", userId);
        return u != null && !s.list("shop_team", "user_shop_id", shop, "phone", u.getString("phone"), "is_admin", "1").isEmpty();
    }

    /** A team row: a member who has not registered yet has an empty user_id (shown as not active). */
    static JSONObject memberRow(JSONObject u, String phone) {
        JSONObject o = new JSONObject(true);
        o.put("user_id", u == null ? "" : u.getString("id"));
        o.put("nickname", u == null ? "" : u.getString("nickname"));
        o.put("headimg", u == null ? "" : u.getString("headimg"));
        o.put("phone", phone);
        return o;
    }

    /** A store card (IndexData6.DataBean.WaimaiBean) computed from the store's data. */
    static JSONObject card(StubServer s, JSONObject store) {
        String id = store.getString("id");
        JSONObject o = new JSONObject(true);
        o.put("id", id);
        o.put("user_id", store.getString("user_id"));
        o.put("shop_name", store.getString("shop_name"));
        List<JSONObject> printers = s.list("cloud_printers", "user_shop_id", id);
        o.put("shop_printer_id", printers.isEmpty() ? "0" : printers.get(0).getString("id"));
        o.put("printer_online", printers.isEmpty() ? 0 : printers.get(0).getIntValue("online"));
        JSONObject set = s.get("shop_print_settings", id);
        o.put("bt_printer_user_id", set != null && "on".equals(set.getString("bt_printer")) ? store.getString("user_id") : "0");
        o.put("jst", store.getBooleanValue("jst"));
        o.put("logistics_type", store.get("logistics_type") == null ? new JSONArray() : store.get("logistics_type"));
        int month = 0;
        int today = 0;
        BigDecimal income = BigDecimal.ZERO;
        BigDecimal cost = BigDecimal.ZERO;
        Map<String, int[]> perPlatform = new HashMap<>();
        for (JSONObject ps : s.list("platform_shops", "user_shop_id", id)) {
            if (!perPlatform.containsKey(ps.getString("platform"))) perPlatform.put(ps.getString("platform"), new int[2]);
            perPlatform.get(ps.getString("platform"))[0]++;
        }
        for (JSONObject ord : s.list("orders", "user_shop_id", id)) {
            if (!"valid".equals(ord.getString("status"))) continue;
            int days = ord.getIntValue("days_ago");
            if (days < 30) month++;
            if (days == 0) {
                today++;
                income = income.add(Orders.total(ord));
                cost = cost.add(Orders.cost(ord));
                if (perPlatform.containsKey(ord.getString("platform"))) perPlatform.get(ord.getString("platform"))[1]++;
            }
        }
        o.put("month_total", String.valueOf(month));
        JSONArray platform = new JSONArray();
        for (Map.Entry<String, int[]> e : perPlatform.entrySet()) {
            JSONObject p = new JSONObject(true);
            p.put("platform", e.getKey());
            p.put("count", String.valueOf(e.getValue()[0]));
            p.put("order_count", String.valueOf(e.getValue()[1]));
            platform.add(p);
        }
        o.put("platform", platform);
        JSONArray table = new JSONArray();
        table.add(cell("今日订单", String.valueOf(today), "单", "total_order"));
        table.add(cell("今日营业额", Orders.money(income), "元", "income"));
        table.add(cell("今日成本", Orders.money(cost), "元", "cost"));
        table.add(cell("今日利润", Orders.money(income.subtract(cost)), "元", "profit"));
        o.put("table", table);
        return o;
    }

    static JSONObject cell(String title, String content, String footer, String target) {
        JSONObject c = new JSONObject(true);
        c.put("title", title);
        c.put("content", content);
        c.put("footer", footer);
        c.put("target", target);
        c.put("type", "click");
        return c;
    }
}
