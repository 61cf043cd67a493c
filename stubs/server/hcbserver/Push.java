package hcbserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * Stand-in backend routes of push messages and background services: getOrderPhone, the
 * customer phones of a store's orders placed after a time (OrdersPhoneService keeps one CallInfo
 * row per phone). An order's create_time (Unix seconds) is its "at" time "days_ago" days back; its
 * phone is its customer's; a reservation (book 1) has its day as delivertime, others none.
 */
final class Push {

    private Push() {
    }

    /** Unix seconds of an order's placing time. */
    static long createTime(JSONObject order) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, -Integer.parseInt(order.getString("days_ago")));
        String day = new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(day + " " + order.getString("at")).getTime() / 1000;
        } catch (ParseException e) {
            throw new IllegalStateException(e);
        }
    }

    static void routes(final StubServer s) {
        s.route("/index.php/API/Waimai/getOrderPhone", new StubServer.Handler() {
            public Object handle(StubServer.Request r) {
                JSONObject shop = s.get("stores", r.p("user_shop_id"));
                if (shop == null || !r.userId().equals(shop.getString("user_id"))) return StubServer.fail("店铺不存在");
                long after;
                try {
                    after = Long.parseLong(r.p("time"));
                } catch (NumberFormatException e) {
                    return StubServer.fail("time 错误");
                }
                List<JSONObject> orders = new ArrayList<>(s.list("orders", "user_shop_id", shop.getString("id")));
                Collections.sort(orders, new Comparator<JSONObject>() {
                    public int compare(JSONObject a, JSONObject b) {
                        return Long.compare(createTime(a), createTime(b));
                    }
                });
                JSONArray out = new JSONArray();
                for (JSONObject o : orders) {
                    long created = createTime(o);
                    if (created <= after) continue;
                    JSONObject customer = s.get("customers", o.getString("userid"));
                    if (customer == null) continue;
                    JSONArray phones = new JSONArray();
                    phones.add(customer.getString("phone"));
                    JSONObject item = new JSONObject(true);
                    item.put("phonelist", phones.toJSONString());
                    item.put("daysn", o.getString("daysn"));
                    item.put("platform", o.getString("platform"));
                    item.put("delivertime", "1".equals(o.getString("book"))
                            ? new SimpleDateFormat("yyyy-MM-dd").format(new Date(created * 1000)) : "");
                    item.put("create_time", String.valueOf(created));
                    out.add(item);
                }
                return StubServer.ok(out);
            }
        });
    }
}
