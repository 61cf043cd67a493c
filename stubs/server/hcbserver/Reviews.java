package hcbserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in backend routes of reviews, feedback and announcements: the stores' platform
 * reviews ("comments") with their counters and replies, the reply templates ("comment_tpls"), the
 * user's feedback ("feedback", voice notes and photos kept in "oss_files" and served at
 * /hcb-oss/<key> as the file storage would, and at /Uploads/<key>) and the announcements ("announcements").
 */
final class Reviews {

    private Reviews() {
    }

    static final String COMMENT = "/index.php/API/ShopComment/";
    static final String WAIMAI = "/index.php/API/Waimai/";
    static final int PAGE = 10;

    static JSONObject ownStore(StubServer s, StubServer.Request r, String id) {
        JSONObject store = s.get("stores", id);
        return store != null && r.userId().equals(store.getString("user_id")) ? store : null;
    }

    static String str(JSONObject o, String k) {
        String v = o.getString(k);
        return v == null ? "" : v;
    }

    static int from(StubServer.Request r) {
        try {
            return Math.max(0, Integer.parseInt(r.p("from")));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** One page of a list: status 1 with the rows, or status 0 when a later page is empty. */
    static Object page(List<JSONObject> all, int from) {
        JSONArray out = new JSONArray();
        for (int i = from; i < all.size() && i < from + PAGE; i++) out.add(all.get(i));
        if (out.isEmpty() && from > 0) return StubServer.fail("没有更多了");
        return StubServer.ok(out);
    }

    static void routes(final StubServer s) {
        s.route(COMMENT + "commentShop", new StubServer.Handler() {
            public Object handle(StubServer.Request r) {
                List<JSONObject> rows = new ArrayList<>();
                for (JSONObject store : s.list("stores", "user_id", r.userId())) {
                    int good = 0, medium = 0, poor = 0, notReply = 0, replied = 0;
                    for (JSONObject c : s.list("comments", "user_shop_id", store.getString("id"))) {
                        int score = c.getIntValue("score");
                        if (score >= 4) good++;
                        else if (score == 3) medium++;
                        else poor++;
                        if (str(c, "reply_content").isEmpty()) notReply++;
                        else replied++;
                    }
                    JSONObject score = new JSONObject(true);
                    score.put("good", String.valueOf(good));
                    score.put("medium", String.valueOf(medium));
                    score.put("poor", String.valueOf(poor));
                    JSONObject o = new JSONObject(true);
                    o.put("id", store.getString("id"));
                    o.put("shop_name", store.getString("shop_name"));
                    o.put("logo", str(store, "logo"));
                    o.put("score", score);
                    o.put("notReply", String.valueOf(notReply));
                    o.put("reply_success_all", String.valueOf(replied));
                    o.put("attempts_replynum", store.containsKey("attempts_replynum") ? store.getIntValue("attempts_replynum") : 3);
                    o.put("loading", "1".equals(store.getString("auto_reply_loading")) ? 1 : 0);
                    rows.add(o);
                }
                return page(rows, from(r));
            }
        });
        s.route(COMMENT + "getCommentList", new StubServer.Handler() {
            public Object handle(StubServer.Request r) {
                if (ownStore(s, r, r.p("user_shop_id")) == null) return StubServer.fail("店面不存在");
                List<JSONObject> rows = new ArrayList<>();
                for (JSONObject c : s.list("comments", "user_shop_id", r.p("user_shop_id"))) {
                    if ("1".equals(r.p("notempty")) && str(c, "content").isEmpty()) continue;
                    rows.add(c);
                }
                return page(rows, from(r));
            }
        });
        s.route(COMMENT + "replyMessage", new StubServer.Handler() {
            public Object handle(StubServer.Request r) {
                if (ownStore(s, r, r.p("user_shop_id")) == null) return StubServer.fail("店面不存在");
                if (r.p("content").trim().isEmpty()) return StubServer.fail("回复内容不能为空");
                for (JSONObject c : s.list("comments", "user_shop_id", r.p("user_shop_id"), "comment_id", r.p("comment_id"),
                        "comment_platform", r.p("comment_platform"))) {
                    c.put("reply_content", r.p("content"));
                    return StubServer.reply(1, "回复成功", null);
                }
                return StubServer.fail("评论不存在");
            }
        });
        s.route(COMMENT + "replyEntrance", new StubServer.Handler() {
            public Object handle(StubServer.Request r) {
                JSONObject store = ownStore(s, r, r.p("user_shop_id"));
                if (store == null) return StubServer.fail("店面不存在");
                store.put("auto_reply_loading", "1");
                return StubServer.reply(1, "已提交", null);
            }
        });
        s.route(COMMENT + "commentShop_heartbeat", new StubServer.Handler() {
            public Object handle(StubServer.Request r) {
                // One try of automatic replies: the stores whose entrance was submitted use one attempt.
                for (JSONObject store : s.list("stores", "user_id", r.userId(), "auto_reply_loading", "1")) {
                    int left = store.containsKey("attempts_replynum") ? store.getIntValue("attempts_replynum") : 3;
                    store.put("attempts_replynum", Math.max(0, left - 1));
                }
                return StubServer.reply(1, "处理中", null);
            }
        });
        s.route(COMMENT + "customList", new StubServer.Handler() {
            public Object handle(StubServer.Request r) {
                JSONArray out = new JSONArray();
                out.addAll(s.list("comment_tpls"));
                return StubServer.ok(out);
            }
        });
        s.route(WAIMAI + "feedback_v2", new StubServer.Handler() {
            public Object handle(StubServer.Request r) {
                if (r.p("content").trim().isEmpty()) return StubServer.fail("请填写反馈内容");
                JSONObject f = new JSONObject(true);
                f.put("user_id", r.userId());
                f.put("content", r.p("content"));
                f.put("type", r.p("type"));
                f.put("create_time", String.valueOf(System.currentTimeMillis() / 1000));
                f.put("is_reply", "0");
                f.put("replay", new JSONArray());
                s.add("feedback", f);
                JSONArray img = new JSONArray();
                String audio = "";
                for (String name : r.files.keySet()) {
                    String key = "fb" + f.getString("id") + "_" + name;
                    s.putFile(key, r.files.get(name));
                    if (name.equals("audio")) audio = key;
                    else img.add(key);
                }
                f.put("img", img);
                f.put("audio", audio);
                return StubServer.reply(1, "提交成功", null);
            }
        });
        s.route(WAIMAI + "feedback_list", new StubServer.Handler() {
            public Object handle(StubServer.Request r) {
                List<JSONObject> mine = s.list("feedback", "user_id", r.userId());
                JSONArray out = new JSONArray();
                for (int i = mine.size() - 1; i >= 0; i--) {
                    JSONObject f = mine.get(i);
                    JSONObject o = new JSONObject(true);
                    for (String k : new String[]{"id", "content", "create_time", "is_reply"}) o.put(k, str(f, k));
                    out.add(o);
                }
                return StubServer.ok(out);
            }
        });
        s.route(WAIMAI + "feedback_detail", new StubServer.Handler() {
            public Object handle(StubServer.Request r) {
                JSONObject f = s.get("feedback", r.p("fid"));
                if (f == null || !r.userId().equals(f.getString("user_id"))) return StubServer.fail("反馈不存在");
                JSONObject o = new JSONObject(true);
                o.put("content", str(f, "content"));
                o.put("img", f.get("img") == null ? new JSONArray() : f.get("img"));
                o.put("audio", str(f, "audio"));
                o.put("replay", f.get("replay") == null ? new JSONArray() : f.get("replay"));
                return StubServer.ok(o);
            }
        });
        s.route(WAIMAI + "announcement_list", new StubServer.Handler() {
            public Object handle(StubServer.Request r) {
                List<JSONObject> all = s.list("announcements");
                JSONArray out = new JSONArray();
                for (int i = all.size() - 1; i >= 0; i--) out.add(all.get(i));
                return StubServer.ok(out);
            }
        });
        s.route(WAIMAI + "announcement_detail", new StubServer.Handler() {
            public Object handle(StubServer.Request r) {
                JSONObject a = s.get("announcements", r.p("id"));
                return a == null ? StubServer.fail("公告不存在") : StubServer.ok(a);
            }
        });
    }
}
