/*
 * Turns order data in JSON form into a Bluetooth receipt by adding byte arrays, in print order, to
 * a list the caller owns. No bytes are sent from here. There are two layouts. dzzsMould takes
 * elements that each wrap one keyed style object and picks the block by a substring test.
 * dzzsMould2 takes flat elements and picks the block by their item_name. Both repeat the whole
 * receipt print_count times, read from shared preferences, and end each copy with four a_2.b()
 * entries and a cut. The helpers add a bold entry and a size entry before their text lines.
 */
package net.fennotia.www.hcb_assistant.takeout.bluetooth.v2;

import android.graphics.Bitmap;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import h.a.c.a_2;

import java.util.List;

import net.fennotia.www.hcb_assistant.common.SharePreferenceUtil;
import net.fennotia.www.hcb_assistant.takeout.bluetooth.BluetoothMould_Test;
import net.fennotia.www.hcb_assistant.takeout.bluetooth.PrintUtils;

import org.xutils.x;

/**
 * Holds only static methods. The public ones are synchronized static, so they share the class
 * lock, and calls from different threads run one at a time.
 */
public class BTPrint {

    /**
     * 蓝牙打印
     */
    public synchronized static void dzzsMould(List<byte[]> list, Bitmap bitmap, JSONArray printArray) {
        // The first layout. Each element of printArray is an object holding one known key, such as
        // title, dishes or order_id, and that key selects how the element is drawn.
        Log.e("蓝牙打印数据", printArray.toJSONString());
        // print_count is read again on every call, with 1 as the default. A value of 0 or less
        // adds nothing at all. A value of 2 adds two full receipts, each ending with its own cut.
        int print_count = SharePreferenceUtil.getData(x.app(), "print_count", 1);
        for (int j = 0; j < print_count; j++) {
            // The bitmap is added at the top of every copy, not only the first.
            if (bitmap != null) {//保证数据为空不参与打印
                list.add(a_2.c(1));//居中打印
                list.add(PrintUtils.NORMAL);
                list.add(BluetoothMould_Test.printBitmap(bitmap));
            }
            // Each element adds at most one block. The first branch that matches wins, and the
            // rest are skipped.
            for (int i = 0; i < printArray.size(); i++) {
                JSONObject printObject = printArray.getJSONObject(i);
                // The tests run on the whole serialized text, nested keys and values included, so
                // the order of the chain matters. For example, "backup_privacy" must be tried
                // before "privacy", which it contains. A dishes object carries "item_total_price",
                // which contains "total_price", so dishes must be tried first.
                String stringPrint = printObject.toJSONString();
                // This entry is added before every element, so an element that matches no key
                // still adds this one entry and nothing else.
                list.add(a_2.c(0));//默认居左打印
                if (stringPrint.contains("title")) {
                    JSONObject titleObj = printObject.getJSONObject("title");
                    setTextStyle(titleObj, list);
                } else if (stringPrint.contains("shop_name")) {
                    setTextStyle(printObject.getJSONObject("shop_name"), list);
                } else if (stringPrint.contains("online_paid")) {
                    setTextStyle(printObject.getJSONObject("online_paid"), list);
                    list.add(PrintUtils.NORMAL);
                    PrintUtils.printTextAndFeedLine(list, "---------------------------");
                } else if (stringPrint.contains("gift")) {
                    setTextStyleList_ThreeRow(printObject.getJSONObject("gift"), list);
                    list.add(PrintUtils.NORMAL);
                    PrintUtils.printTextAndFeedLine(list, "---------------------------");
                } else if (stringPrint.contains("create_time")) {
                    setTextStyle(printObject.getJSONObject("create_time"), list);
                } else if (stringPrint.contains("dishes")) {
                    setTextStyleList_Dish(printObject.getJSONObject("dishes"), list);
                } else if (stringPrint.contains("description")) {
                    setTextStyle(printObject.getJSONObject("description"), list);
                } else if (stringPrint.contains("discount")) {
                    // The discount header is drawn with NORMAL. setTextStyleList_TwoRow then adds
                    // the element's own bold and size entries before the rows.
                    list.add(PrintUtils.NORMAL);
                    PrintUtils.printTextAndFeedLine(list, "------------优惠---------------");
                    setTextStyleList_TwoRow(printObject.getJSONObject("discount"), list);
                } else if (stringPrint.contains("deliver_fee")) {
                    setTextStyle(printObject.getJSONObject("deliver_fee"), list);
                } else if (stringPrint.contains("total_price")) {
                    // total_price is framed by a separator above and below. Each separator gets
                    // its own NORMAL entry.
                    list.add(PrintUtils.NORMAL);
                    PrintUtils.printTextAndFeedLine(list, "---------------------------");
                    setTextStyle(printObject.getJSONObject("total_price"), list);
                    list.add(PrintUtils.NORMAL);
                    PrintUtils.printTextAndFeedLine(list, "---------------------------");
                } else if (stringPrint.contains("delivery_address")) {
                    setTextStyle(printObject.getJSONObject("delivery_address"), list);
                } else if (stringPrint.contains("phone")) {
                    setTextStyle(printObject.getJSONObject("phone"), list);
                } else if (stringPrint.contains("backup_privacy")) {
                    setTextStyle(printObject.getJSONObject("backup_privacy"), list);
                } else if (stringPrint.contains("privacy")) {
                    setTextStyle(printObject.getJSONObject("privacy"), list);
                } else if (stringPrint.contains("consignee")) {
                    setTextStyle(printObject.getJSONObject("consignee"), list);
                } else if (stringPrint.contains("order_sn")) {
                    setTextStyle(printObject.getJSONObject("order_sn"), list);
                } else if (stringPrint.contains("order_id")) {
                    // order_id is read as a plain string from the element, not as a style object,
                    // so no bold or size entries are added. A missing or empty value adds nothing
                    // beyond the alignment entry.
                    String order_id = printObject.getString("order_id");
                    if (order_id != null && !order_id.equals("")) {
                        list.add(a_2.c(1));
                        list.add(a_2.e(2));
                        list.add(a_2.d(100));
                        // The Code 128 barcode bytes come from PrintUtils.printcode128. They are
                        // preceded by the three a_2 entries with arguments 1, 2 and 100.
                        list.add(PrintUtils.printcode128(order_id));
                    }
                } else if (stringPrint.contains("slogan")) {
                    setTextStyle(printObject.getJSONObject("slogan"), list);
                } else if (stringPrint.contains("saying")) {
                    boolean say = setTextStyle(printObject.getJSONObject("saying"), list);
                    // The separator follows only when setTextStyle actually printed a line. An
                    // empty saying leaves no stray dashes.
                    if (say) {
                        list.add(PrintUtils.NORMAL);
                        PrintUtils.printTextAndFeedLine(list, "---------------------------");
                    }
                } else if (stringPrint.contains("invoice")) {
                    setTextStyle(printObject.getJSONObject("invoice"), list);
                } else if (stringPrint.contains("book")) {
                    // This uses the three-argument overload, which prints the fixed title line
                    // above the booking content. Both are skipped when the content is empty.
                    boolean book = setTextStyle(printObject.getJSONObject("book"), list, "预订单");
                    if (book) {
                        list.add(PrintUtils.NORMAL);
                        PrintUtils.printTextAndFeedLine(list, "---------------------------");
                    }
                } else if (stringPrint.contains("pickup")) {
                    setTextStyle(printObject.getJSONObject("pickup"), list);
                } else if (stringPrint.contains("hongbao")) {
                    setTextStyle(printObject.getJSONObject("hongbao"), list);
                } else if (stringPrint.contains("end")) {
                    // end is also a plain string. It is logged, then printed after an a_2.c(1)
                    // entry, and only when non-empty.
                    String end_information = printObject.getString("end");
                    Log.e("打印", "dzzsMould: " + end_information);
                    if (end_information != null && !end_information.equals("")) {
                        list.add(a_2.c(1));
                        PrintUtils.printTextAndFeedLine(list, end_information);
                    }
                }
            }
            // This trailer is added once per copy. It comes after all elements, so the cut entry
            // is always the last entry of each copy.
            list.add(a_2.b());
            list.add(a_2.b());
            list.add(a_2.b());
            list.add(a_2.b());
            list.add(PrintUtils.BLUE_CUT);//打印机切掉
        }
    }

    /**
     * The second layout. Each element is flat and carries item_name, content, bold and font_size,
     * plus list and extra where a block needs them. It has no logging and no substring tests.
     */
    public synchronized static void dzzsMould2(List<byte[]> list, Bitmap bitmap, JSONArray printArray) {
        int print_count = SharePreferenceUtil.getData(x.app(), "print_count", 1);
        for (int j = 0; j < print_count; j++) {
            if (bitmap != null) {//保证数据为空不参与打印
                list.add(a_2.c(1));//居中打印
                list.add(PrintUtils.NORMAL);
                list.add(BluetoothMould_Test.printBitmap(bitmap));
            }
            for (int i = 0; i < printArray.size(); i++) {
                JSONObject printobject = printArray.getJSONObject(i);
                //外层字段
                String item_name = printobject.getString("item_name");
                // list and extra may be absent. Only the dishes branch reads both, and the
                // discount branch reads list.
                JSONArray jsonArray = printobject.getJSONArray("list");
                JSONObject extra = printobject.getJSONObject("extra");
                String content = printobject.getString("content");
                list.add(a_2.c(0));//默认居左打印
                // The element's bold and font_size entries are added before any branch runs, so
                // each branch prints under that style unless it adds a NORMAL entry.
                // textStyleCommon returns the same list it was given.
                list = textStyleCommon(printobject, list);
                // item_name must be present, because a switch on a null String throws
                // NullPointerException.
                switch (item_name) {
                    case "dishes":
                        // The bags are drawn first, then the extra area. setExtra needs extra to
                        // be non-null.
                        setTextStyleList_Dish2(jsonArray, list, printobject);
                        setExtra(extra, list, printobject);
                        break;
                    case "discount":
                        list.add(PrintUtils.NORMAL);
                        PrintUtils.printTextAndFeedLine(list, "------------优惠---------------");
                        // The style entries are added again after the NORMAL separator, so the
                        // discount rows use the element's own bold and size.
                        list = textStyleCommon(printobject, list);
                        setDiscount(jsonArray, list);
                        break;
                    case "order_id":
                        // This gives the same barcode sequence as the first layout, but the value
                        // comes from content instead of an order_id key.
                        if (content != null && !content.equals("")) {
                            list.add(a_2.c(1));
                            list.add(a_2.e(2));
                            list.add(a_2.d(100));
                            list.add(PrintUtils.printcode128(content));
                        }
                        break;
                    case "book":
                        if (content != null && !content.equals("")) {
                            // The fixed title and the content share the element's style. The
                            // separator appears only when there is content.
                            PrintUtils.printTextAndFeedLine(list, "预订单");
                            PrintUtils.printTextAndFeedLine(list, content);
                            list.add(PrintUtils.NORMAL);
                            PrintUtils.printTextAndFeedLine(list, "---------------------------");
                        }
                        break;
                    // These three item names share one branch: the content line, then a separator,
                    // both only when content is non-empty.
                    case "saying":
                    case "online_paid":
                    case "gift":
                        if (content != null && !content.equals("")) {
                            PrintUtils.printTextAndFeedLine(list, content);
                            list.add(PrintUtils.NORMAL);
                            PrintUtils.printTextAndFeedLine(list, "---------------------------");
                        }
                        break;
                    case "total_price":
                        if (content != null && !content.equals("")) {
                            list.add(PrintUtils.NORMAL);
                            // This separator is 32 dashes, where the other separators are 27. The
                            // style is added again between the two separators so the total prints
                            // in the element's size.
                            PrintUtils.printTextAndFeedLine(list, "--------------------------------");
                            list = textStyleCommon(printobject, list);
                            PrintUtils.printTextAndFeedLine(list, content);
                            list.add(PrintUtils.NORMAL);
                            PrintUtils.printTextAndFeedLine(list, "--------------------------------");
                        }
                        break;
                    case "end":
                        if (content != null && !content.equals("")) {
                            list.add(a_2.c(1));
                            PrintUtils.printTextAndFeedLine(list, content);
                        }
                        break;
                    default:
                        // Any other item_name prints its content as one line in the element's
                        // style. An empty or missing content adds nothing beyond the entries
                        // already added.
                        if (content != null && !content.equals("")) {
                            PrintUtils.printTextAndFeedLine(list, content);
                        }
                        break;

                }
            }
            // The trailer is the same as in the first layout: four a_2.b() entries and a cut, once
            // per copy.
            list.add(a_2.b());
            list.add(a_2.b());
            list.add(a_2.b());
            list.add(a_2.b());
            list.add(PrintUtils.BLUE_CUT);//打印机切掉
        }
    }

    /**
     * Adds one bold or bold-cancel entry, then one size entry. A null printobject adds nothing.
     * bold and font_size must both be present, since unboxing a null Boolean or Integer throws
     * NullPointerException. A font_size outside 1 to 7 adds no size entry, so the last size
     * already in the list stays in effect.
     */
    private static List<byte[]> textStyleCommon(JSONObject printobject, List<byte[]> list) {
        if (printobject != null) {
            boolean bold = printobject.getBoolean("bold");
            int font_size = printobject.getInteger("font_size");
            if (bold) {
                list.add(PrintUtils.BOLD);
            } else {
                list.add(PrintUtils.BOLD_CANCEL);
            }
            switch (font_size) {
                case 1:
                    list.add(PrintUtils.NORMAL);
                    break;
                case 2:
                    list.add(PrintUtils.NORMAL_TWO);
                    break;
                case 3:
                    list.add(PrintUtils.NORMAL_THREE);
                    break;
                case 4:
                    list.add(PrintUtils.NORMAL_FOUR);
                    break;
                case 5:
                    list.add(PrintUtils.NORMAL_FIVE);
                    break;
                case 6:
                    list.add(PrintUtils.NORMAL_SIX);
                    break;
                case 7:
                    list.add(PrintUtils.NORMAL_SEVEN);
                    break;
            }
        }
        return list;
    }

    /**
     * The style entries are added even when content is empty. Only the text line depends on
     * content. For example, {"content":"","bold":true,"font_size":2} adds BOLD and NORMAL_TWO and
     * returns false. Callers use the return value to decide whether a separator should follow.
     */
    public synchronized static boolean setTextStyle(JSONObject object, List<byte[]> items) {
        boolean has_content = false;
        if (object != null) {
            String content = object.getString("content");
            boolean bold = object.getBoolean("bold");
            int font_size = object.getInteger("font_size");
            Log.e("内容", content +"---"+ bold + "----" + font_size);
            if (bold) {
                items.add(PrintUtils.BOLD);
            } else {
                items.add(PrintUtils.BOLD_CANCEL);
            }

            switch (font_size) {
                case 1:
                    items.add(PrintUtils.NORMAL);
                    break;
                case 2:
                    items.add(PrintUtils.NORMAL_TWO);
                    break;
                case 3:
                    items.add(PrintUtils.NORMAL_THREE);
                    break;
                case 4:
                    items.add(PrintUtils.NORMAL_FOUR);
                    break;
                case 5:
                    items.add(PrintUtils.NORMAL_FIVE);
                    break;
                case 6:
                    items.add(PrintUtils.NORMAL_SIX);
                    break;
                case 7:
                    items.add(PrintUtils.NORMAL_SEVEN);
                    break;
            }
            if (content != null && !content.equals("")) {
                PrintUtils.printTextAndFeedLine(items, content);
                has_content = true;

            }
        }
        return has_content;
    }


    /**
     * Works the same as the two-argument version, but prints content_title on its own line above
     * content, in the same style. The title is skipped along with the content when content is
     * empty, and the return value follows the same rule.
     */
    public synchronized static boolean setTextStyle(JSONObject object, List<byte[]> items, String content_title) {
        boolean has_content = false;
        if (object != null) {
            String content = object.getString("content");
            boolean bold = object.getBoolean("bold");
            int font_size = object.getInteger("font_size");
            Log.e("内容", content +"---"+ bold + "----" + font_size);
            if (bold) {
                items.add(PrintUtils.BOLD);
            } else {
                items.add(PrintUtils.BOLD_CANCEL);
            }

            switch (font_size) {
                case 1:
                    items.add(PrintUtils.NORMAL);
                    break;
                case 2:
                    items.add(PrintUtils.NORMAL_TWO);
                    break;
                case 3:
                    items.add(PrintUtils.NORMAL_THREE);
                    break;

                case 4:
                    items.add(PrintUtils.NORMAL_FOUR);
                    break;

                case 5:
                    items.add(PrintUtils.NORMAL_FIVE);
                    break;

                case 6:
                    items.add(PrintUtils.NORMAL_SIX);
                    break;

                case 7:
                    items.add(PrintUtils.NORMAL_SEVEN);
                    break;
            }
            if (content != null && !content.equals("")) {
                PrintUtils.printTextAndFeedLine(items, content_title);
                PrintUtils.printTextAndFeedLine(items, content);
                has_content = true;

            }
        }
        return has_content;
    }

    /**
     * Draws rows of three columns: name, quantity and total, through PrintUtils.printThreeData,
     * one line per entry of "list". The key "list" must be present, since size() is called on it.
     */
    public synchronized static void setTextStyleList_ThreeRow(JSONObject object, List<byte[]> items) {
        if (object != null) {
            JSONArray jsonArray = object.getJSONArray("list");
            boolean bold = object.getBoolean("bold");
            int font_size = object.getInteger("font_size");
            if (bold) {
                items.add(PrintUtils.BOLD);
            } else {
                items.add(PrintUtils.BOLD_CANCEL);
            }

            switch (font_size) {
                case 1:
                    items.add(PrintUtils.NORMAL);
                    break;
                case 2:
                    items.add(PrintUtils.NORMAL_TWO);
                    break;
                case 3:
                    items.add(PrintUtils.NORMAL_THREE);
                    break;

                case 4:
                    items.add(PrintUtils.NORMAL_FOUR);
                    break;

                case 5:
                    items.add(PrintUtils.NORMAL_FIVE);
                    break;

                case 6:
                    items.add(PrintUtils.NORMAL_SIX);
                    break;

                case 7:
                    items.add(PrintUtils.NORMAL_SEVEN);
                    break;
            }

            if (jsonArray.size() > 0) {
                for (int i = 0; i < jsonArray.size(); i++) {
                    JSONObject object1 = jsonArray.getJSONObject(i);
                    String name = object1.getString("name");
                    Integer quantity = object1.getInteger("quantity");
                    Integer total = object1.getInteger("total");
                    // quantity and total are turned into text by string concatenation.
                    PrintUtils.printTextAndFeedLine(items, PrintUtils.printThreeData(name, quantity + "", total + ""));
                }
            }
        }
    }

    /**
     * Draws rows of two columns: name and amount, through PrintUtils.printTwoData, one line per
     * entry of "list". Style entries come first, and "list" must be present.
     */
    public synchronized static void setTextStyleList_TwoRow(JSONObject object, List<byte[]> items) {
        if (object != null) {
            JSONArray jsonArray = object.getJSONArray("list");
            boolean bold = object.getBoolean("bold");
            int font_size = object.getInteger("font_size");
            if (bold) {
                items.add(PrintUtils.BOLD);
            } else {
                items.add(PrintUtils.BOLD_CANCEL);
            }

            switch (font_size) {
                case 1:
                    items.add(PrintUtils.NORMAL);
                    break;
                case 2:
                    items.add(PrintUtils.NORMAL_TWO);
                    break;
                case 3:
                    items.add(PrintUtils.NORMAL_THREE);
                    break;

                case 4:
                    items.add(PrintUtils.NORMAL_FOUR);
                    break;

                case 5:
                    items.add(PrintUtils.NORMAL_FIVE);
                    break;

                case 6:
                    items.add(PrintUtils.NORMAL_SIX);
                    break;

                case 7:
                    items.add(PrintUtils.NORMAL_SEVEN);
                    break;
            }

            if (jsonArray.size() > 0) {
                for (int i = 0; i < jsonArray.size(); i++) {
                    JSONObject object1 = jsonArray.getJSONObject(i);
                    String name = object1.getString("name");
                    String amount = object1.getString("amount");
                    PrintUtils.printTextAndFeedLine(items, PrintUtils.printTwoData(name, amount));
                }
            }
        }
    }

    /**
     * Only the bold entry is added here. font_size is passed on to Area_nameData, which adds the
     * size entry after each area header, so the header itself stays at the NORMAL size.
     */
    public synchronized static void setTextStyleList_Dish(JSONObject object, List<byte[]> items) {
        if (object != null) {
            JSONArray jsonArray;
            boolean bold = object.getBoolean("bold");
            int font_size = object.getInteger("font_size");
            if (bold) {
                items.add(PrintUtils.BOLD);
            } else {
                items.add(PrintUtils.BOLD_CANCEL);
            }
            jsonArray = object.getJSONArray("list");
            for (int i = 0; i < jsonArray.size(); i++) {
                JSONObject object1 = jsonArray.getJSONObject(i);
                items.add(PrintUtils.NORMAL);
                // Bag headers are numbered from 1. A list of two bags prints "1号口袋" and then
                // "2号口袋", each preceded by NORMAL.
                PrintUtils.printTextAndFeedLine(items, "------------" + (i + 1) + "号口袋------------");
                String total_dish_weight = object1.getString("total_dish_weight");
                String item_total_price = object1.getString("item_total_price");
                JSONArray area = object1.getJSONArray("area");
                for (int j = 0; j < area.size(); j++) {
                    JSONObject object2 = area.getJSONObject(j);
                    // Areas are matched by substring on their serialized text, with untreated
                    // tried first. Only untreated receives the bag's weight and price. The other
                    // areas get empty strings, so they never print the summary line.
                    String area_title = JSON.toJSONString(object2);
                    if (area_title.contains("untreated")) {
                        JSONObject untreated = object2.getJSONObject("untreated");
                        Area_nameData(items, untreated, total_dish_weight, item_total_price, font_size);
                    } else if (area_title.contains("taste")) {
                        JSONObject taste = object2.getJSONObject("taste");
                        Area_nameData(items, taste, "", "", font_size);
                    } else if (area_title.contains("drink")) {
                        JSONObject drink = object2.getJSONObject("drink");
                        Area_nameData(items, drink, "", "", font_size);
                    } else if (area_title.contains("made_up")) {
                        JSONObject made_up = object2.getJSONObject("made_up");
                        Area_nameData(items, made_up, "", "", font_size);
                    } else if (area_title.contains("surplus")) {
                        JSONObject surplus = object2.getJSONObject("surplus");
                        Area_nameData(items, surplus, "", "", font_size);
                    }
                }

            }
            // extra is optional in this layout and checked with containsKey. It is drawn like a
            // non-untreated area, with no summary line.
            if (object.containsKey("extra")) {
                JSONObject extra = object.getJSONObject("extra");
                Area_nameData(items, extra, "", "", font_size);
            }
        }
    }


    /**
     * The second-layout version of the bag list. Each bag's areas carry area_name and dish_list
     * directly, with no substring matching. Style comes from the outer element through
     * textStyleCommon.
     */
    public synchronized static void setTextStyleList_Dish2(JSONArray jsonArray, List<byte[]> items, JSONObject printobject) {
        for (int i = 0; i < jsonArray.size(); i++) {
            JSONObject object1 = jsonArray.getJSONObject(i);
            items.add(PrintUtils.NORMAL);
            PrintUtils.printTextAndFeedLine(items, "------------" + (i + 1) + "号口袋------------");
            // The NORMAL entry before the bag header resets the size, so the element's style is
            // added again for the lines that follow.
            items = textStyleCommon(printobject, items);
            String total_dish_weight = object1.getString("total_dish_weight");
            String item_total_price = object1.getString("item_total_price");
            JSONArray area = object1.getJSONArray("area");
            // The sum covers all areas of one bag. For example, an area with quantities 2 and 1
            // plus an area with quantity 3 gives "6份" on the summary line.
            int quantity_sum = 0;
            for (int j = 0; j < area.size(); j++) {
                JSONObject area_object = area.getJSONObject(j);
                String area_name = area_object.getString("area_name");
                JSONArray integers = area_object.getJSONArray("dish_list");
                String dishes_type = area_object.getString("item_name");

                // An area with an empty dish_list is skipped entirely, header included.
                if (integers.size() > 0) {
                    items.add(PrintUtils.NORMAL);
                    PrintUtils.printTextAndFeedLine(items, "--------------" + area_name + "------------");
                    items = textStyleCommon(printobject, items);
                    for (int i1 = 0; i1 < integers.size(); i1++) {
                        JSONObject area_object1 = integers.getJSONObject(i1);
                        String dish_name = area_object1.getString("name");
                        int dish_num = area_object1.getInteger("quantity");
                        // total is printed through Double's string form, so 12 prints as "12.0"
                        // and 8.5 as "8.5". quantity must be present, because it is unboxed to
                        // int.
                        String dish_price = area_object1.getDouble("total") + "";
                        PrintUtils.printTextAndFeedLine(items, PrintUtils.printThreeData(dish_name, "X" + dish_num, dish_price));
                        quantity_sum += dish_num;
                    }

                }
            }
            // The summary line is added only when both fields are non-empty. Both must be present,
            // since equals is called on them.
            if (!total_dish_weight.equals("") && !item_total_price.equals("")) {
                PrintUtils.printTextAndFeedLine(items, PrintUtils.printThreeData(total_dish_weight, quantity_sum + "份", item_total_price));
            }
        }
    }

    /**
     * Draws one area for the first layout. The header is printed when area_name is non-empty, then
     * the size entry, then one line per dish. The quantity sum is per call, so per area. The
     * summary line is added only when both total arguments are non-empty, which among this file's
     * callers happens only for the untreated area.
     */
    static void Area_nameData(List<byte[]> items, JSONObject object2, String total_weight, String total_price, int font_size) {
        String area_name = object2.getString("area_name");
        JSONArray dish_list = object2.getJSONArray("dish_list");
        if (area_name != null && !area_name.equals("")) {
            items.add(PrintUtils.NORMAL);
            PrintUtils.printTextAndFeedLine(items, "------------" + area_name + "------------");
        }

        // A font_size outside 1 to 7 adds no size entry here, leaving the NORMAL size of the
        // header in effect.
        switch (font_size) {
            case 1:
                items.add(PrintUtils.NORMAL);
                break;
            case 2:
                items.add(PrintUtils.NORMAL_TWO);
                break;
            case 3:
                items.add(PrintUtils.NORMAL_THREE);
                break;
            case 4:
                items.add(PrintUtils.NORMAL_FOUR);
                break;
            case 5:
                items.add(PrintUtils.NORMAL_FIVE);
                break;
            case 6:
                items.add(PrintUtils.NORMAL_SIX);
                break;
            case 7:
                items.add(PrintUtils.NORMAL_SEVEN);
                break;
        }

        // With an empty dish_list, only the header and the size entry are added.
        if (dish_list.size() > 0) {
            int quantity_sum = 0;
            for (int i1 = 0; i1 < dish_list.size(); i1++) {
                JSONObject area_object1 = dish_list.getJSONObject(i1);
                String dish_name = area_object1.getString("name");
                int dish_num = area_object1.getInteger("quantity");
                String dish_price = area_object1.getDouble("total") + "";
                PrintUtils.printTextAndFeedLine(items, PrintUtils.printThreeData(dish_name, "X" + dish_num, dish_price));
                quantity_sum += dish_num;
            }
            // For example, quantities 2 and 3 with a weight and a price given give a line made of
            // that weight, "5份" and that price.
            if (!total_weight.equals("") && !total_price.equals("")) {
                items.add(PrintUtils.NORMAL);
                PrintUtils.printTextAndFeedLine(items, PrintUtils.printThreeData(total_weight, quantity_sum + "份", total_price));
            }

        }


    }

    /**
     * Adds one name and amount row per entry, through printTwoData, with no style entries of its
     * own. It relies on the style the caller has just added. An empty array adds nothing.
     */
    public synchronized static void setDiscount(JSONArray jsonArray, List<byte[]> items) {
        for (int i = 0; i < jsonArray.size(); i++) {
            JSONObject object = jsonArray.getJSONObject(i);
            String name = object.getString("name");
            String amount = object.getString("amount");
            PrintUtils.printTextAndFeedLine(items, PrintUtils.printTwoData(name, amount));
        }
    }

    /**
     * Draws the extra dishes for the second layout. object and its dish_list must be non-null.
     * Nothing is added when dish_list is empty. Unlike the bag areas, it keeps no quantity sum and
     * prints no summary line.
     */
    public synchronized static void setExtra(JSONObject object, List<byte[]> items, JSONObject printobject) {
        String area_name = object.getString("area_name");
        JSONArray dish_list = object.getJSONArray("dish_list");

        if (dish_list.size() > 0) {
            items.add(PrintUtils.NORMAL);
            PrintUtils.printTextAndFeedLine(items, "------------" + area_name + "------------");
            // The element's style is added again after the NORMAL header, so the dish lines match
            // the rest of the dishes block.
            items = textStyleCommon(printobject, items);
            for (int i1 = 0; i1 < dish_list.size(); i1++) {
                JSONObject area_object1 = dish_list.getJSONObject(i1);
                String dish_name = area_object1.getString("name");
                int dish_num = area_object1.getInteger("quantity");
                String dish_price = area_object1.getDouble("total") + "";
                PrintUtils.printTextAndFeedLine(items, PrintUtils.printThreeData(dish_name, "X" + dish_num, dish_price));
            }
        }
    }
}
