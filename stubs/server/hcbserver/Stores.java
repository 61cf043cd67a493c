package hcbserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

/**
 * Stand-in backend routes of the stores and delivery-platform binding: the platform
 * shops bound to the user's stores ("platform_shops"), their authorisation and cancellation, dish
 * re-sync (a store's first shop of a platform adds that platform to its logistics_type) and the
 * store's reassurance card ("stores".safe_card, "safe_card_prints").
 */
final class Stores {

    private Stores() {
    }

    static final String WAIMAI = "/index.php/API/Waimai/";
    static final String SHOP = "/index.php/API/Shop/";

    static void routes(final StubServer s) {
        s.route(WAIMAI + "getWaimaiPlatformFromUserShop", new StubServer.Handler() {
            public Object handle(StubServer.Request r) {
                JSONArray out = new JSONArray();
                for (JSONObject ps : s.list("platform_shops", "user_id", r.userId())) {
                    JSONObject store = s.get("stores", ps.getString("user_shop_id"));
                    JSONObject o = new JSONObject(true);
                    o.put("user_id", ps.getString("user_id"));
                    o.put("dianmian", store == null ? "" : store.getString("shop_name"));
                    o.put("platform", ps.getString("platform"));
                    out.add(o);
                }
                return StubServer.ok(out);
            }
        });
        s.route(WAIMAI + "getPlatforms", new StubServer.Handler() {
            public Object handle(StubServer.Request r) {
                JSONObject store = ownStore(s, r, r.p("user_shop_id"));
                if (store == null) return StubServer.fail("店面不存在");
                JSONArray out = new JSONArray();
                for (JSONObject ps : s.list("platform_shops", "user_shop_id", store.getString("id"), "platform", r.p("platform"))) {
                    JSONObject o = new JSONObject(true);
                    for (String k : new String[]{"id", "user_name", "shop_name", "create_time", "shop_address", "logo", "phones", "serving_time", "business_type"}) {
                        o.put(k, ps.getString(k) == null ? "" : ps.getString(k));
                    }
                    out.add(o);
                }
                return StubServer.ok(out);
            }
        });
        s.route(WAIMAI + "reloadDishes", new StubServer.Handler() {
            public Object handle(StubServer.Request r) {
                JSONObject store = ownStore(s, r, r.p("user_shop_id"));
                if (store == null) return StubServer.fail("店面不存在");
                List<JSONObject> shops = s.list("platform_shops", "user_shop_id", store.getString("id"), "platform", r.p("platform"));
                if (shops.isEmpty()) return StubServer.fail("该店面未绑定此平台");
                String now = String.valueOf(System.currentTimeMillis() / 1000);
                for (JSONObject ps : shops) ps.put("dishes_synced_at", now);
                return StubServer.reply(1, "菜品同步成功，已同步" + shops.size() + "个平台店铺", null);
            }
        });
        s.route(WAIMAI + "safeCardEnable", new StubServer.Handler() {
            public Object handle(StubServer.Request r) {
                JSONObject store = ownStore(s, r, r.p("user_shop_id"));
                if (store == null) return StubServer.fail("店面不存在");
                if ("POST".equals(r.method)) {
                    if (!"on".equals(r.p("status")) && !"off".equals(r.p("status"))) return StubServer.fail("参数错误");
                    store.put("safe_card", r.p("status"));
                }
                JSONObject o = StubServer.reply(1, "on".equals(store.getString("safe_card")) ? "安心卡已开启" : "安心卡已关闭", null);
                o.put("current", "on".equals(store.getString("safe_card")) ? "on" : "off");
                return o;
            }
        });
        s.route(WAIMAI + "printSafeCard", new StubServer.Handler() {
            public Object handle(StubServer.Request r) {
                JSONObject store = ownStore(s, r, r.p("user_shop_id"));
                if (store == null) return StubServer.fail("店面不存在");
                if (!"on".equals(store.getString("safe_card"))) return StubServer.fail("请先开启安心卡");
                JSONObject job = new JSONObject(true);
                job.put("user_shop_id", store.getString("id"));
                job.put("user_shop_name", r.p("user_shop_name"));
                job.put("count", r.p("count"));
                s.add("safe_card_prints", job);
                return StubServer.reply(1, "已发送打印" + r.p("count") + "张安心卡", null);
            }
        });
        // The platforms' authorisation pages (loaded in the app's WebView): bind and report the outcome in the title.
        String[][] pages = {{"ele_OAuth", "ele"}, {"meituan_OAuth", "meituan"}};
        for (final String[] page : pages) {
            s.route(SHOP + page[0], new StubServer.Handler() {
                public Object handle(StubServer.Request r) {
                    return page(bind(s, r.userId(), r.p("shop_name"), page[1], "", r.p("business_type")));
                }
            });
        }
        s.open(SHOP + "douyin_OAuth", new StubServer.Handler() {
            public Object handle(StubServer.Request r) {
                if (s.get("users", r.p("user_id")) == null || r.p("poi_id").isEmpty()) return page("error");
                return page(bind(s, r.p("user_id"), r.p("shop_name"), "douyin", r.p("poi_id"), ""));
            }
        });
        s.route(SHOP + "meituan_unOAuth", new StubServer.Handler() {
            public Object handle(StubServer.Request r) {
                JSONObject ps = s.get("platform_shops", r.p("waimai_shop_id"));
                if (ps == null || !r.userId().equals(ps.getString("user_id"))) return page("failed");
                s.remove("platform_shops", ps.getString("id"));
                return page("success");
            }
        });
        s.route(SHOP + "jd_OAuth", new StubServer.Handler() {
            public Object handle(StubServer.Request r) {
                if (r.p("jd_shop_id").isEmpty()) return StubServer.fail("请输入京东门店编号");
                if (!s.list("platform_shops", "platform", "jd", "poi_id", r.p("jd_shop_id")).isEmpty()) {
                    return StubServer.fail("该京东门店已绑定");
                }
                String storeName = r.p("shop_name");
                if (!r.p("user_shop_id").isEmpty()) {
                    JSONObject store = ownStore(s, r, r.p("user_shop_id"));
                    if (store == null) return StubServer.fail("店面不存在");
                    storeName = store.getString("shop_name");
                }
                if (storeName.isEmpty()) return StubServer.fail("店面名称不能为空");
                bind(s, r.userId(), storeName, "jd", r.p("jd_shop_id"), "");
                return StubServer.reply(1, "已提交京东授权申请，客服将尽快为您完成授权", null);
            }
        });
    }

    /** The user's store with that id, or null. */
    static JSONObject ownStore(StubServer s, StubServer.Request r, String id) {
        JSONObject store = s.get("stores", id);
        return store != null && r.userId().equals(store.getString("user_id")) ? store : null;
    }

    /**
     * Binds a platform shop to the user's store of that name (made when new); returns the
     * authorisation page's outcome: success, oauthed (this platform shop is bound already) or error.
     */
    static String bind(StubServer s, String userId, String storeName, String platform, String poiId, String businessType) {
        if (storeName.isEmpty()) return "error";
        List<JSONObject> stores = s.list("stores", "user_id", userId, "shop_name", storeName);
        JSONObject store;
        if (stores.isEmpty()) {
            store = new JSONObject(true);
            store.put("user_id", userId);
            store.put("shop_name", storeName);
            store.put("safe_card", "off");
            s.add("stores", store);
        } else {
            store = stores.get(0);
        }
        if (!poiId.isEmpty() && !s.list("platform_shops", "platform", platform, "poi_id", poiId).isEmpty()) return "oauthed";
        int n = s.list("platform_shops", "user_shop_id", store.getString("id"), "platform", platform).size();
        if (n == 0) {
            // the store's delivery entry of this platform, with the type the authorisation was given
            if (store.getJSONArray("logistics_type") == null) store.put("logistics_type", new JSONArray());
            JSONObject entry = new JSONObject(true);
            entry.put("platform", platform);
            entry.put("type", businessType);
            store.getJSONArray("logistics_type").add(entry);
        }
        JSONObject ps = new JSONObject(true);
        ps.put("user_id", userId);
        ps.put("user_shop_id", store.getString("id"));
        ps.put("platform", platform);
        ps.put("poi_id", poiId);
        ps.put("user_name", s.get("users", userId) == null ? "" : s.get("users", userId).getString("nickname"));
        ps.put("shop_name", storeName + (n == 0 ? "" : "(" + (n + 1) + ")"));
        ps.put("create_time", String.valueOf(System.currentTimeMillis() / 1000));
        ps.put("shop_address", "");
        ps.put("logo", "");
        ps.put("phones", "");
        ps.put("serving_time", "");
        ps.put("business_type", "jd".equals(platform) ? "待授权" : "1".equals(businessType) ? "其他配送" : "0".equals(businessType) ? "美团配送" : "已授权");
        s.add("platform_shops", ps);
        return "success";
    }

    static String page(String title) {
        return "<html><head><title>" + title + "</title></head><body>" + title + "</body></html>";
    }
}
