/*
 * Registers the device routes on the stub server. Each handler first checks the skey signature for
 * its own action, and every one but bindDevice then needs a record in "devices" whose user_id is
 * the caller's. bindDevice creates a record with empty and default fields when the id is new,
 * refuses a device bound to another account, and otherwise makes the caller its owner. On device,
 * fnKey and keyboardAddr a POST writes the posted JSON into that record and any other method reads
 * it back. fnKey keeps one setting per addr under fn_keys, and setting() answers enable 0 with an
 * empty data array when nothing was saved.
 */
package hcbserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * Stand-in backend routes of the TV/call machines: binding a device to the account and
 * its settings kept in "devices" (display settings, function keys per keyboard address, keyboard
 * addresses, restarts, the uploaded title image), the call voices in "device_voices". Calls are
 * signed as the app signs them: skey = md5("Device" + md5(salt) + action).
 */
final class Devices {

    private Devices() {
    }

    static final String DEVICE = "/index.php/API/Device/";

    static boolean signed(StubServer.Request r, String action) {
        return StubServer.md5("Device" + StubServer.md5(StubServer.SKEY_SALT) + action).equalsIgnoreCase(r.p("skey"));
    }

    /** The user's device named by device_id, or null. */
    static JSONObject own(StubServer s, StubServer.Request r) {
        JSONObject d = s.get("devices", r.p("device_id"));
        return d != null && r.userId().equals(d.getString("user_id")) ? d : null;
    }

    static void routes(final StubServer s) {
        s.route(DEVICE + "bindDevice", new StubServer.Handler() {
            public Object handle(StubServer.Request r) {
                if (!signed(r, "bindDevice")) return StubServer.fail("签名错误");
                if (r.p("device_id").isEmpty()) return StubServer.fail("设备ID不能为空");
                JSONObject d = s.get("devices", r.p("device_id"));
                if (d == null) {
                    d = new JSONObject(true);
                    d.put("id", r.p("device_id"));
                    d.put("user_id", "");
                    for (String k : new String[]{"description", "title_text", "title_img", "ads_text", "call_voice_id"}) d.put(k, "");
                    d.put("title_type", "0");
                    d.put("call_tpl", "请{number}号取餐");
                    d.put("call_type", "0");
                    d.put("theme", "0");
                    d.put("danmu", "0");
                    s.add("devices", d);
                } else if (!d.getString("user_id").isEmpty() && !r.userId().equals(d.getString("user_id"))) {
                    return StubServer.fail("该设备已被其他账号绑定");
                } else if (r.userId().equals(d.getString("user_id"))) {
                    return StubServer.reply(1, "设备已绑定", null);
                }
                d.put("user_id", r.userId());
                return StubServer.reply(1, "设备绑定成功", null);
            }
        });
        s.route(DEVICE + "device", new StubServer.Handler() {
            public Object handle(StubServer.Request r) {
                if (!signed(r, "device")) return StubServer.fail("签名错误");
                JSONObject d = own(s, r);
                if (d == null) return StubServer.fail("设备不存在");
                if ("POST".equals(r.method)) {
                    JSONObject p = JSON.parseObject(r.p("params"));
                    if (p == null) return StubServer.fail("参数错误");
                    for (String k : new String[]{"title_text", "title_type", "call_tpl", "ads_text", "call_type", "call_voice_id", "theme", "danmu"}) {
                        if (p.containsKey(k)) d.put(k, p.getString(k));
                    }
                    return StubServer.reply(1, "保存成功", null);
                }
                JSONObject out = new JSONObject(true);
                for (String k : new String[]{"title_text", "title_img", "title_type", "call_tpl", "ads_text", "call_type", "theme", "danmu"}) {
                    out.put(k, d.getString(k) == null ? "" : d.getString(k));
                }
                JSONObject voice = s.get("device_voices", d.getString("call_voice_id"));
                out.put("title", voice == null ? "" : voice.getString("title"));
                out.put("tpl", voice == null ? "" : voice.getString("tpl"));
                return StubServer.ok(out);
            }
        });
        s.route(DEVICE + "device_voice", new StubServer.Handler() {
            public Object handle(StubServer.Request r) {
                if (!signed(r, "device_voice")) return StubServer.fail("签名错误");
                if (own(s, r) == null) return StubServer.fail("设备不存在");
                return StubServer.ok(s.list("device_voices"));
            }
        });
        s.route(DEVICE + "uploadTitleIMG", new StubServer.Handler() {
            public Object handle(StubServer.Request r) {
                if (!signed(r, "uploadTitleIMG")) return StubServer.fail("签名错误");
                JSONObject d = own(s, r);
                if (d == null) return StubServer.fail("设备不存在");
                byte[] photo = r.files.get("photo");
                if (photo == null || photo.length == 0) return StubServer.fail("请选择图片");
                d.put("title_img", "device/" + d.getString("id") + "_title.png");
                s.putFile(d.getString("title_img"), photo);
                d.put("title_type", "1");
                return StubServer.reply(1, "上传成功", null);
            }
        });
        s.route(DEVICE + "fnKey", new StubServer.Handler() {
            public Object handle(StubServer.Request r) {
                if (!signed(r, "fnKey")) return StubServer.fail("签名错误");
                JSONObject d = own(s, r);
                if (d == null) return StubServer.fail("设备不存在");
                JSONObject keys = d.getJSONObject("fn_keys");
                if (keys == null) {
                    keys = new JSONObject(true);
                    d.put("fn_keys", keys);
                }
                if ("POST".equals(r.method)) {
                    JSONObject v = JSON.parseObject(r.p("fn_key"));
                    if (v == null || v.getJSONArray("data") == null) return StubServer.fail("参数错误");
                    keys.put(r.p("addr"), v);
                    return StubServer.reply(1, "保存成功", null);
                }
                return StubServer.ok(setting(keys.getJSONObject(r.p("addr"))));
            }
        });
        s.route(DEVICE + "keyboardAddr", new StubServer.Handler() {
            public Object handle(StubServer.Request r) {
                if (!signed(r, "keyboardAddr")) return StubServer.fail("签名错误");
                JSONObject d = own(s, r);
                if (d == null) return StubServer.fail("设备不存在");
                if ("POST".equals(r.method)) {
                    JSONObject v = JSON.parseObject(r.p("data"));
                    if (v == null || v.getJSONArray("data") == null) return StubServer.fail("参数错误");
                    d.put("keyboard", v);
                    return StubServer.reply(1, "保存成功", null);
                }
                return StubServer.ok(setting(d.getJSONObject("keyboard")));
            }
        });
        s.route(DEVICE + "reStartAPP", new StubServer.Handler() {
            public Object handle(StubServer.Request r) {
                if (!signed(r, "reStartAPP")) return StubServer.fail("签名错误");
                JSONObject d = own(s, r);
                if (d == null) return StubServer.fail("设备不存在");
                d.put("restarts", d.getIntValue("restarts") + 1);
                return StubServer.reply(1, "重启指令已发送", null);
            }
        });
    }

    /** {enable, data[]{key,val}} of a saved setting, off and empty when none was saved. */
    static JSONObject setting(JSONObject saved) {
        JSONObject out = new JSONObject(true);
        out.put("enable", saved == null ? 0 : saved.getIntValue("enable"));
        out.put("data", saved == null || saved.getJSONArray("data") == null ? new JSONArray() : saved.getJSONArray("data"));
        return out;
    }
}
