/*
 * Turns an order (BlueToothPrintData), a JSON notice or no input at all into a stream of calls on
 * the statically imported PrintUtils. selectCommand switches size, weight, alignment or issues a
 * cut, while printText, printTwoData and printThreeData emit plain lines and column rows. Order
 * templates walk the order from header fields through each basket's dishes, taste, drink and
 * made_up lists, then fees, discounts, the paid total, the customer block and a footer, repeating
 * the body per copy. Each section selects its own mode because later text inherits earlier
 * selectCommand calls. The synchronized templates share the class lock; notice, label, slogan and
 * saying printers take none.
 */
package net.fennotia.www.hcb_assistant.takeout.bluetooth;

import android.graphics.Bitmap;
import android.util.Log;

import net.fennotia.www.hcb_assistant.common.SharePreferenceUtil;
import net.fennotia.www.hcb_assistant.datas.BlueToothPrintData;
import net.fennotia.www.hcb_assistant.setting.utils.TimeUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.x;

import static net.fennotia.www.hcb_assistant.takeout.bluetooth.PrintUtils.*;

/**
 * Only static methods live here, so there is no per-instance state; the shared state they touch is
 * the PrintUtils IMAGE_SIZE field, written before each bitmap is sent, and the formatting mode
 * that each selectCommand leaves behind for the next printText call.
 */
public class BlueToothMould {

    /*饿了么版模板*/
    public synchronized static void eleMould(Bitmap bitmap, BlueToothPrintData orderBean, int copy, boolean isPrintBoxFee) {
        // The bitmap, when present, is printed once before the copy loop, so copy 3 yields one
        // image followed by three full tickets; IMAGE_SIZE on PrintUtils is overwritten right
        // before the printBitmap call so the image call always sees this template's value.
        if (bitmap != null) {
            IMAGE_SIZE = 300;
            printBitmap(bitmap);
        }
        // Each pass prints the complete ticket and ends with BLUE_CUT, so every copy is a separate
        // cut ticket; a copy value of 0 or below skips the loop and leaves only the image, if one
        // was given.
        for (int m = 0; m < copy; m++) {
            // No selectCommand precedes this first title line, so it prints in whatever mode
            // earlier calls left; the second, starred title line is the one sized explicitly at
            // double height and width.
            printText(orderBean.getTitle() + "\n\n");
            selectCommand(DOUBLE_HEIGHT_WIDTH);
            printText("***" + orderBean.getTitle() + "***\n\n");
            selectCommand(NORMAL);
            printText(orderBean.getShopname() + "\n\n");
            selectCommand(DOUBLE_HEIGHT_WIDTH);
            printText("--订单完成--\n\n");
            // Optional text fields such as book, description, description2, need_invoice and
            // firstCollectionPrint use the empty string to mean absent; a null value would throw
            // NullPointerException at equals, so the data object must supply strings for all of
            // them.
            if (!orderBean.getBook().equals("")) {
                printText(orderBean.getBook() + "\n\n");
            }
            selectCommand(NORMAL);
            printText("--------------------------------\n");
            printText(orderBean.getCreate_time() + "\n");
            // Each optional line selects its own size because the line before it may have been
            // skipped; remarks print at double height and width, while the invoice and first-order
            // lines below use double height only.
            if (!orderBean.getDescription().equals("")) {
                selectCommand(DOUBLE_HEIGHT_WIDTH);
                printText(orderBean.getDescription() + "\n");
            }
            if (!orderBean.getDescription2().equals("")) {
                selectCommand(DOUBLE_HEIGHT_WIDTH);
                printText(orderBean.getDescription2() + "\n");
            }
            if (!orderBean.getNeed_invoice().equals("")) {
                selectCommand(DOUBLE_HEIGHT);
                printText(orderBean.getNeed_invoice() + "\n");
            }
            if (!orderBean.getFirstCollectionPrint().equals("")) {
                selectCommand(DOUBLE_HEIGHT);
                printText(orderBean.getFirstCollectionPrint() + "\n");
            }
            // Baskets are numbered from 1 on paper, so list index 1 prints the header 2号篮子; the
            // header is centred in NORMAL mode, then DOUBLE_HEIGHT is selected for the item rows
            // that follow it.
            for (int i = 0; i < orderBean.getBox().size(); i++) {
                selectCommand(ALIGN_CENTER);
                selectCommand(NORMAL);
                printText("------------" + (i + 1) + "号篮子------------\n");
                selectCommand(DOUBLE_HEIGHT);
                BlueToothPrintData.BoxBean boxBean = orderBean.getBox().get(i);
                // Within a basket each list entry prints its dishes, then taste, drink and made_up
                // items, all as one flat block of name / xquantity / total rows with no zone
                // headers in this template.
                for (int j = 0; j < boxBean.getList().size(); j++) {  //菜品列表
                    BlueToothPrintData.BoxBean.ListBean listBean = boxBean.getList().get(j);
                    for (int k = 0; k < listBean.getDishes().size(); k++) {     //菜品
                        BlueToothPrintData.DataBean dataBean = listBean.getDishes().get(k);
                        // The newline is appended to the third column text before formatting, so
                        // printThreeData receives it as part of the total; quantity is prefixed
                        // with x, so 2 prints as x2.
                        printText(printThreeData(dataBean.getName(), "x" + dataBean.getQuantity(), dataBean.getTotal() + "\n"));
                    }
                    if (listBean.getTaste().size() > 0) {
                        for (int k = 0; k < listBean.getTaste().size(); k++) {     //口味区
                            BlueToothPrintData.DataBean dataBean = listBean.getTaste().get(k);
                            printText(printThreeData(dataBean.getName(), "x" + dataBean.getQuantity(), dataBean.getTotal() + "\n"));
                        }

                    }
                    if (listBean.getDrink().size() > 0) {
                        for (int k = 0; k < listBean.getDrink().size(); k++) {
                            BlueToothPrintData.DataBean dataBean = listBean.getDrink().get(k);
                            printText(printThreeData(dataBean.getName(), "x" + dataBean.getQuantity(), dataBean.getTotal() + "\n"));
                        }

                    }
                    if (listBean.getMade_up().size() > 0) {
                        for (int k = 0; k < listBean.getMade_up().size(); k++) {
                            BlueToothPrintData.DataBean dataBean = listBean.getMade_up().get(k);
                            printText(printThreeData(dataBean.getName(), "x" + dataBean.getQuantity(), dataBean.getTotal() + "\n"));
                        }

                    }
                    // This list's closing row pairs getTotal_dish_weight with getItem_total_price
                    // and comes after all four item groups; here the newline is added after
                    // printTwoData returns, unlike the item rows where it travels inside the
                    // column text.
                    printText(printTwoData(listBean.getTotal_dish_weight(), listBean.getItem_total_price()) + "\n");
                }
            }
            selectCommand(NORMAL);
            // The other-fees block, header included, prints when at least one extra is printed.
            // With the flag off, only extras whose name contains 餐盒 are skipped, while the
            // delivery fee below still prints.
            boolean hasExtraRow = false;
            // Worked case: extras named 餐盒费 and 打包费 with the flag off give false then true, so
            // hasExtraRow ends true and the header prints above the 打包费 row only; with just 餐盒费 it
            // stays false and the whole block is skipped. An empty extra list also leaves it
            // false.
            for (int j = 0; j < orderBean.getExtra().size(); j++) {
                hasExtraRow |= isPrintBoxFee || !orderBean.getExtra().get(j).getName().contains("餐盒");
            }
            if (hasExtraRow) {  //其他费用   餐盒费等
                printText("------------其他费用------------\n");
                selectCommand(DOUBLE_HEIGHT);
                for (int j = 0; j < orderBean.getExtra().size(); j++) {
                    BlueToothPrintData.DataBean dataBean = orderBean.getExtra().get(j);
                    // This is the same test as the scan above, so every printed row is one that
                    // could set hasExtraRow; contains is a substring match, so any name holding 餐盒
                    // anywhere is dropped while the flag is off.
                    if (isPrintBoxFee || !dataBean.getName().contains("餐盒")) {
                        printText(printThreeData(dataBean.getName(), "x" + dataBean.getQuantity(), dataBean.getTotal() + "\n"));
                    }
                }
            }
            selectCommand(NORMAL);
            printText("-------------------------------\n");
            selectCommand(DOUBLE_HEIGHT);
            // The delivery fee row is printed after a separator whatever the extras did, so it
            // appears even when the extras block was skipped entirely.
            printText(printTwoData("配送费", orderBean.getDeliverfee() + "\n"));
            // Activities print as name and amount columns with no section header in this template;
            // the amount is shown exactly as the data object returns it, sign included.
            if (orderBean.getOrderactivities().size() > 0) {  //满减优惠
                for (int j = 0; j < orderBean.getOrderactivities().size(); j++) {
                    BlueToothPrintData.OrderactivitiesBean dataBean = orderBean.getOrderactivities().get(j);
                    printText(printTwoData(dataBean.getName(), dataBean.getAmount() + "\n"));
                }
            }
            selectCommand(ALIGN_CENTER);
            selectCommand(NORMAL);
            printText("--------------------------------\n");
            selectCommand(ALIGN_LEFT);
            selectCommand(DOUBLE_HEIGHT);
            // The paid total passes 32 as the extra printTwoData argument, whereas meituanMould
            // and the dzzsMould and dzzsMouldBeat layouts pass 16 for their double-width paid
            // line.
            printText(printTwoData("已付", orderBean.getTotalprice() + "\n", 32));
            selectCommand(ALIGN_CENTER);
            selectCommand(NORMAL);
            printText("--------------------------------\n");
            selectCommand(ALIGN_LEFT);
            // The customer block of address, phone and consignee prints left aligned at double
            // height and width, and the consignee line carries an extra blank line before the
            // order id.
            selectCommand(DOUBLE_HEIGHT_WIDTH);

            printText(orderBean.getDeliverypoiaddress() + "\n");
            printText(orderBean.getPhone() + "\n");

            printText(orderBean.getConsignee() + "\n\n");
            selectCommand(ALIGN_CENTER);
            selectCommand(NORMAL);
            // The order id is centred in NORMAL mode, then getEnd prints at double height and
            // width followed by four line feeds before the cut command.
            printText("订单号：" + orderBean.getOrder_id() + "\n");
            selectCommand(ALIGN_CENTER);
            selectCommand(DOUBLE_HEIGHT_WIDTH);
            printText(orderBean.getEnd() + "\n" + "\n" + "\n" + "\n");

            // BLUE_CUT closes this copy; the next loop pass starts again from the plain title
            // line.
            selectCommand(BLUE_CUT);


        }


    }

    /*美团版模板*/
    public synchronized static void meituanMould(Bitmap bitmap, BlueToothPrintData orderBean, int copy, boolean isPrintBoxFee) {
        // Same skeleton as eleMould with a single bitmap before the loop, but baskets are headed
        // 号口袋, the weight and price row follows the dishes directly, and the fee section always
        // prints its header and the delivery fee.
        if (bitmap != null) {
            IMAGE_SIZE = 300;
            printBitmap(bitmap);
        }
        for (int m = 0; m < copy; m++) {
            printText(orderBean.getTitle() + "\n\n");
            selectCommand(DOUBLE_HEIGHT_WIDTH);
            // The starred title carries one trailing newline here, and no order-finished banner
            // follows the shop name as in eleMould.
            printText("***" + orderBean.getTitle() + "***\n");
            selectCommand(NORMAL);
            printText(orderBean.getShopname() + "\n\n");
            // A non-empty book line prints at double height and width; NORMAL and ALIGN_LEFT are
            // then selected explicitly so the separator and creation time do not inherit that
            // size.
            if (!orderBean.getBook().equals("")) {
                selectCommand(DOUBLE_HEIGHT_WIDTH);
                printText(orderBean.getBook() + "\n");

            }
            selectCommand(NORMAL);
            selectCommand(ALIGN_LEFT);
            printText("--------------------------------\n");
            printText(orderBean.getCreate_time() + "\n");
            if (!orderBean.getDescription().equals("")) {
                selectCommand(DOUBLE_HEIGHT_WIDTH);
                printText(orderBean.getDescription() + "\n");
            }
            if (!orderBean.getDescription2().equals("")) {
                selectCommand(DOUBLE_HEIGHT_WIDTH);
                printText(orderBean.getDescription2() + "\n");
            }
            if (!orderBean.getNeed_invoice().equals("")) {
                selectCommand(DOUBLE_HEIGHT);
                printText(orderBean.getNeed_invoice() + "\n");
            }
            if (!orderBean.getFirstCollectionPrint().equals("")) {
                selectCommand(DOUBLE_HEIGHT);
                printText(orderBean.getFirstCollectionPrint() + "\n");
            }
            // A centred row of asterisks in NORMAL mode separates the header fields from the first
            // basket.
            selectCommand(NORMAL);
            selectCommand(ALIGN_CENTER);
            printText("********************************\n");

            for (int i = 0; i < orderBean.getBox().size(); i++) {
                selectCommand(ALIGN_CENTER);
                selectCommand(NORMAL);
                // Basket index i prints as i + 1, so the first basket reads 1号口袋; the header is
                // centred and normal, then item rows switch to double height.
                printText("------------" + (i + 1) + "号口袋------------\n");
                selectCommand(DOUBLE_HEIGHT);
                BlueToothPrintData.BoxBean boxBean = orderBean.getBox().get(i);
                for (int j = 0; j < boxBean.getList().size(); j++) {  //菜品列表
                    BlueToothPrintData.BoxBean.ListBean listBean = boxBean.getList().get(j);
                    for (int k = 0; k < listBean.getDishes().size(); k++) {     //菜品
                        BlueToothPrintData.DataBean dataBean = listBean.getDishes().get(k);
                        printText(printThreeData(dataBean.getName(), "x" + dataBean.getQuantity(), dataBean.getTotal() + "\n"));
                    }

                    // In this layout the weight and price row sits directly after the dishes,
                    // before any taste, drink or made_up rows of the same list entry, unlike
                    // eleMould where it closes the entry.
                    printText(printTwoData(listBean.getTotal_dish_weight(), listBean.getItem_total_price()) + "\n");
                    if (listBean.getTaste().size() > 0) {
                        for (int k = 0; k < listBean.getTaste().size(); k++) {     //口味区
                            BlueToothPrintData.DataBean dataBean = listBean.getTaste().get(k);
                            printText(printThreeData(dataBean.getName(), "x" + dataBean.getQuantity(), dataBean.getTotal() + "\n"));
                        }

                    }
                    if (listBean.getDrink().size() > 0) {
                        for (int k = 0; k < listBean.getDrink().size(); k++) {
                            BlueToothPrintData.DataBean dataBean = listBean.getDrink().get(k);
                            printText(printThreeData(dataBean.getName(), "x" + dataBean.getQuantity(), dataBean.getTotal() + "\n"));
                        }

                    }
                    if (listBean.getMade_up().size() > 0) {
                        for (int k = 0; k < listBean.getMade_up().size(); k++) {
                            BlueToothPrintData.DataBean dataBean = listBean.getMade_up().get(k);
                            printText(printThreeData(dataBean.getName(), "x" + dataBean.getQuantity(), dataBean.getTotal() + "\n"));
                        }

                    }
                }
            }
            selectCommand(NORMAL);
            selectCommand(ALIGN_CENTER);
            // The 其他 header and the delivery fee always print, even when there are no extras, and
            // these rows stay in NORMAL centred mode rather than switching to double height.
            printText("--------------其他--------------\n");
            printText(printTwoData("配送费", orderBean.getDeliverfee() + "\n"));
            // With the flag on every extra prints; with it off only names without 餐盒 print, so
            // [餐盒费, 打包费] yields just the 打包费 row. No pre-scan is needed because the header above
            // has already been printed unconditionally.
            if (orderBean.getExtra().size() > 0) {  //其他费用   餐盒费等
                for (int j = 0; j < orderBean.getExtra().size(); j++) {
                    BlueToothPrintData.DataBean dataBean = orderBean.getExtra().get(j);

                    if (isPrintBoxFee) {
                        printText(printThreeData(dataBean.getName(), "x" + dataBean.getQuantity(), dataBean.getTotal() + "\n"));
                    } else {
                        if (!dataBean.getName().contains("餐盒")) {
                            printText(printThreeData(dataBean.getName(), "x" + dataBean.getQuantity(), dataBean.getTotal() + "\n"));
                        }
                    }
                }
            }

            // Discount activities follow the extras under the same 其他 header, each as a name and
            // amount row.
            if (orderBean.getOrderactivities().size() > 0) {  //满减优惠
                for (int j = 0; j < orderBean.getOrderactivities().size(); j++) {
                    BlueToothPrintData.OrderactivitiesBean dataBean = orderBean.getOrderactivities().get(j);
                    printText(printTwoData(dataBean.getName(), dataBean.getAmount() + "\n"));
                }
            }
            printText("********************************\n");
            // The paid total prints at double height and width, left aligned, with 16 as the extra
            // printTwoData argument.
            selectCommand(DOUBLE_HEIGHT_WIDTH);
            selectCommand(ALIGN_LEFT);
            printText(printTwoData("已付", orderBean.getTotalprice() + "\n", 16));
            selectCommand(ALIGN_CENTER);
            selectCommand(NORMAL);
            printText("--------------------------------\n");
            selectCommand(ALIGN_LEFT);
            selectCommand(DOUBLE_HEIGHT_WIDTH);
            printText(orderBean.getDeliverypoiaddress() + "\n");
            printText(orderBean.getPhone() + "\n");
            // Address, phone and consignee print at double height and width, the consignee
            // followed by a blank line.
            printText(orderBean.getConsignee() + "\n\n");

            selectCommand(ALIGN_CENTER);
            selectCommand(NORMAL);
            printText("订单号：" + orderBean.getOrder_id() + "\n");

            selectCommand(ALIGN_CENTER);

            selectCommand(NORMAL);
            // Unlike eleMould, the getEnd footer here prints in NORMAL size, followed by four line
            // feeds and the cut.
            printText(orderBean.getEnd() + "\n" + "\n" + "\n" + "\n");

            selectCommand(BLUE_CUT);


        }


    }

    /*饿了么版模板*/
    public synchronized static void eleText(Bitmap bitmap, int copy, boolean isPrintBoxFee) {
        // Prints a fixed ticket in the eleMould layout with literal text only; no order object is
        // read, and isPrintBoxFee only decides whether the 餐盒费 row appears under its header.
        if (bitmap != null) {
            IMAGE_SIZE = 300;
            printBitmap(bitmap);
        }
        // Each copy repeats the literal ticket and ends with BLUE_CUT; the bitmap, if any, was
        // printed once before this loop.
        for (int m = 0; m < copy; m++) {
            selectCommand(DOUBLE_HEIGHT_WIDTH);
            printText("***#9999淘宝闪购***\n\n");
            selectCommand(NORMAL);
            printText("测试餐厅\n\n");
            selectCommand(DOUBLE_HEIGHT_WIDTH);
            printText("--已在线支付--\n");
            selectCommand(NORMAL);
            printText("--------------------------------\n");
            selectCommand(ALIGN_LEFT);
            selectCommand(NORMAL);
            printText("下单时间：" + "2017-11-1 12:16:28" + "\n");
            selectCommand(DOUBLE_HEIGHT_WIDTH);
            // Remark and invoice lines share the double height and width mode selected just above,
            // since no selectCommand sits between them.
            printText("备注：" + "此模板为淘宝闪购商家版版本\n");
            printText("发票：" + "拉扎斯网络科技(上海)有限公司\n");

            //餐品区
            selectCommand(NORMAL);
            selectCommand(ALIGN_CENTER);
            printText("------------1号篮子------------\n");
            selectCommand(DOUBLE_HEIGHT);
            // All items sit in one basket without zone headers, matching eleMould's flat list, and
            // the weight and price row follows the last item.
            printText(printThreeData("★木耳", "x2", "6\n"));
            printText(printThreeData("宽粉", "x1", "3\n"));
            printText(printThreeData("墨鱼丸", "x1", "3\n"));
            printText(printThreeData("金针菇", "x1", "3\n"));
            printText(printThreeData("香菜", "x1", "3\n"));
            printText(printThreeData("土豆片", "x1", "3\n"));
            printText(printThreeData("微辣", "x1", "0\n"));
            printText(printThreeData("★加醋", "x2", "0\n"));
            printText(printThreeData("脉动", "x1", "6\n"));
            printText(printThreeData("米饭", "x1", "3\n"));
            printText(printTwoData("(0.42)", "(21元)\n"));

            selectCommand(ALIGN_CENTER);
            selectCommand(NORMAL);
            printText("------------其他费用------------\n");
            selectCommand(DOUBLE_HEIGHT);
            // With the flag off the 其他费用 header still prints with nothing beneath it, because this
            // literal ticket has no pre-scan like eleMould.
            if (isPrintBoxFee) {
                printText(printTwoData("餐盒费", "2元\n"));
            }
            selectCommand(ALIGN_CENTER);
            selectCommand(NORMAL);
            // A separate gift section prints a zero-priced row at double height after the fees.
            printText("--------------赠品-------------\n");
            selectCommand(DOUBLE_HEIGHT);
            printText(printThreeData("冰红茶", "x1", "0\n"));
            selectCommand(NORMAL);
            printText("--------------------------------\n");
            selectCommand(DOUBLE_HEIGHT);
            printText(printTwoData("在线支付立减优惠", "-13元\n"));
            printText(printTwoData("商家红包", "-3元\n"));
            printText(printTwoData("配送费", "5元\n"));
            selectCommand(ALIGN_CENTER);
            selectCommand(NORMAL);
            printText("--------------------------------\n");
            selectCommand(DOUBLE_HEIGHT);
            selectCommand(ALIGN_LEFT);
            printText(printTwoData("已付", "21元\n"));

            selectCommand(ALIGN_CENTER);
            selectCommand(NORMAL);
            printText("--------------------------------\n");
            selectCommand(ALIGN_LEFT);
            selectCommand(DOUBLE_HEIGHT_WIDTH);
            printText("地址：中华人民共和国\n");
            printText("电话：1234567890#\n");
            printText("姓名：高先生\n\n");

            selectCommand(ALIGN_CENTER);
            selectCommand(NORMAL);
            printText("--------------------------------\n");
            // The closing number line uses BIG_SIZE, followed by three line feeds and the cut.
            selectCommand(BIG_SIZE);
            printText("#9999" + "\n" + "\n" + "\n");

            selectCommand(BLUE_CUT);
        }
    }

    /*点菜智书模板  蓝牙打印机*/
    public synchronized static void dzzsMould(Bitmap bitmap, BlueToothPrintData order, int copy, boolean print_box_number) {
        // Unlike the platform templates, the bitmap is printed inside the copy loop, so each copy
        // starts with its own image; copy 2 gives two images. NORMAL is selected first so the
        // image is not affected by the previous copy's modes.
        for (int m = 0; m < copy; m++) {
            if (bitmap != null) {
                IMAGE_SIZE = 300;
                selectCommand(NORMAL);
                printBitmap(bitmap);
            }

            // Slogan then saying, each skipped when its text is empty; both restore NORMAL and
            // print a separator when they do print.
            printer_slogan(order.getSlogan_content(), order.getSlogan_font_size());
            printer_saying(order.getSaying_data(), order.getSaying_fontsize());
            selectCommand(ALIGN_CENTER);
            // A booked order gets a large bold 预订单 banner with the book text below it; BOLD_CANCEL
            // is sent right after the banner so only that word is bold.
            if (!order.getBook().equals("")) {
                selectCommand(BIG_SIZE);
                selectCommand(BOLD);
                printText("预订单\n");
                selectCommand(BOLD_CANCEL);
                selectCommand(DOUBLE_HEIGHT_WIDTH);
                printText(order.getBook() + "\n\n");

            }
            // Pickup orders are marked by the string 1; as that string has no letters,
            // equalsIgnoreCase acts exactly like equals, and any other value, including empty,
            // skips the pickup block.
            if (order.getOrderbusinesstype().equalsIgnoreCase("1")) {
                selectCommand(BOLD);
                selectCommand(DOUBLE_HEIGHT_WIDTH);
                selectCommand(ALIGN_LEFT);
                printText("到店自取\n");
                selectCommand(BOLD_CANCEL);
                selectCommand(DOUBLE_HEIGHT);
                // The pickup line joins time, label and code into one string, so time 12:30 and
                // code 88 print as 12:30到店自取,取货码:88, at double height without bold.
                printText(order.getPickuptime() + "到店自取" + ",取货码:" + order.getPickupnumber() + "\n");
                selectCommand(NORMAL);
                printText("--------------------------------\n");
            }
            //订单标题，商店名称，在线支付，下单时间
            selectCommand(ALIGN_CENTER);
            // Title prints at BIG_SIZE and the shop name at double height and width, both centred;
            // the online-paid text then prints in NORMAL.
            selectCommand(BIG_SIZE);
            printText(order.getTitle() + "\n\n");
            selectCommand(DOUBLE_HEIGHT_WIDTH);
            printText(order.getShopname() + "\n");
            selectCommand(NORMAL);
            printText(order.getOnlinepaid() + "\n");
            printText("--------------------------------\n");
            selectCommand(ALIGN_LEFT);
            printText(order.getCreate_time() + "\n");
            // Only the first remark switches size; the second remark, invoice and first-order
            // lines inherit what that left, which is double height and width when a remark printed
            // and NORMAL otherwise.
            if (!order.getDescription().equals("")) {
                selectCommand(DOUBLE_HEIGHT_WIDTH);
                printText(order.getDescription() + "\n");

            }
            if (!order.getDescription2().equals("")) {
                printText(order.getDescription2() + "\n");
            }
            if (!order.getNeed_invoice().equals("")) {
                printText(order.getNeed_invoice() + "\n");
            }
            if (!order.getFirstCollectionPrint().equals("")) {
                printText(order.getFirstCollectionPrint() + "\n");
            }


            for (int i = 0; i < order.getBox().size(); i++) {
                selectCommand(ALIGN_CENTER);
                selectCommand(NORMAL);
                printText("------------" + (i + 1) + "号篮子------------\n");
                selectCommand(DOUBLE_HEIGHT);
                BlueToothPrintData.BoxBean boxBean = order.getBox().get(i);
                for (int j = 0; j < boxBean.getList().size(); j++) {  //菜品列表
                    BlueToothPrintData.BoxBean.ListBean listBean = boxBean.getList().get(j);
                    // Bold is switched on at the start of each list entry; each zone then drops to
                    // NORMAL without bold for its header and returns to double height and bold for
                    // its rows.
                    selectCommand(BOLD);
                    // Logs each list entry's string form at error level under a fixed tag; this
                    // goes to the device log only and sends nothing to the printer.
                    Log.e("蓝牙打印问题", "dzzsMould: " + boxBean.getList().get(j));

                    // Zones print only when their list is non-empty, in the order dishes, taste,
                    // drink, made_up, surplus; their headers come from DefaultData with indices 0
                    // to 4, so the header text is read from stored settings.
                    if (listBean.getDishes().size() > 0) {
                        selectCommand(ALIGN_CENTER);
                        selectCommand(NORMAL);
                        selectCommand(BOLD_CANCEL);
                        DefaultData(0, "未分区");

                        selectCommand(DOUBLE_HEIGHT);
                        selectCommand(BOLD);
                        for (int k = 0; k < listBean.getDishes().size(); k++)
                        {     //菜品
                            BlueToothPrintData.DataBean dataBean = listBean.getDishes().get(k);
                            printText(printThreeData(dataBean.getName(), "x" + dataBean.getQuantity(), dataBean.getTotal() + "\n"));

                        }
                        // The weight and price row belongs to the dishes block here, so a list
                        // entry without dishes prints no total row at all.
                        printText(printTwoData(listBean.getTotal_dish_weight(), listBean
                                .getItem_total_price()) + "\n");
                    }
                    if (listBean.getTaste().size() > 0) {
                        selectCommand(ALIGN_CENTER);
                        selectCommand(NORMAL);
                        selectCommand(BOLD_CANCEL);
                        DefaultData(1, "口味区");
                        selectCommand(DOUBLE_HEIGHT);
                        selectCommand(BOLD);
                        for (int k = 0; k < listBean.getTaste().size(); k++)
                        {     //口味区
                            BlueToothPrintData.DataBean dataBean = listBean.getTaste().get(k);
                            printText(printThreeData(dataBean.getName(), "x" + dataBean
                                    .getQuantity(), dataBean.getTotal() + "\n"));
                        }

                    }
                    if (listBean.getDrink().size() > 0) {
                        selectCommand(ALIGN_CENTER);
                        selectCommand(NORMAL);
                        selectCommand(BOLD_CANCEL);
                        DefaultData(2, "饮料区");
                        selectCommand(DOUBLE_HEIGHT);
                        selectCommand(BOLD);
                        for (int k = 0; k < listBean.getDrink().size(); k++)
                        {
                            BlueToothPrintData.DataBean dataBean = listBean.getDrink().get(k);
                            printText(printThreeData(dataBean.getName(), "x" + dataBean
                                    .getQuantity(), dataBean.getTotal() + "\n"));
                        }

                    }
                    if (listBean.getMade_up().size() > 0) {
                        selectCommand(ALIGN_CENTER);
                        selectCommand(NORMAL);
                        selectCommand(BOLD_CANCEL);
                        DefaultData(3, "主食区");
                        selectCommand(DOUBLE_HEIGHT);
                        selectCommand(BOLD);
                        for (int k = 0; k < listBean.getMade_up().size(); k++) {
                            BlueToothPrintData.DataBean dataBean = listBean.getMade_up().get(k);
                            printText(printThreeData(dataBean.getName(), "x" + dataBean.getQuantity(), dataBean.getTotal() + "\n"));
                        }

                    }
                    // surplus items are printed by this template alone; every other layout in this
                    // class leaves that list out.
                    if (listBean.getSurplus().size() > 0) {
                        selectCommand(ALIGN_CENTER);
                        selectCommand(NORMAL);
                        selectCommand(BOLD_CANCEL);
                        DefaultData(4, "空白区");
                        selectCommand(DOUBLE_HEIGHT);
                        selectCommand(BOLD);
                        for (int k = 0; k < listBean.getSurplus().size(); k++)
                        {
                            BlueToothPrintData.DataBean dataBean = listBean.getSurplus().get(k);
                            printText(printThreeData(dataBean.getName(), "x" + dataBean.getQuantity(), dataBean.getTotal() + "\n"));
                        }
                    }
                }


            }
            // The fees header and delivery fee always print, even with no extras; NORMAL without
            // bold is used for the header and double height bold for the rows.
            selectCommand(NORMAL);
            selectCommand(BOLD_CANCEL);
            printText("------------其他费用------------\n");
            selectCommand(DOUBLE_HEIGHT);
            selectCommand(BOLD);
            printText(printTwoData("配送费", order.getDeliverfee() + "\n"));
            //餐盒费等
            if (order.getExtra().size() > 0) {
                for (int j = 0; j < order.getExtra().size(); j++)
                {
                    BlueToothPrintData.DataBean dataBean = order.getExtra().get(j);
                    // print_box_number plays the part that isPrintBoxFee plays elsewhere: false
                    // drops extras whose name contains 餐盒, true prints all of them.
                    if (print_box_number == false)
                    {
                        if (!dataBean.getName().contains("餐盒"))
                        {
                            printText(printThreeData(dataBean.getName(), "x" + dataBean.getQuantity(), dataBean.getTotal() + "\n"));
                        }
                    } else
                    {
                        printText(printThreeData(dataBean.getName(), "x" + dataBean.getQuantity(), dataBean.getTotal() + "\n"));
                    }
                }

            }
            //满减优惠
            if (order.getOrderactivities().size() > 0) {
                // The 优惠 header prints only when at least one activity exists; its rows inherit
                // NORMAL without bold from the header.
                selectCommand(NORMAL);
                selectCommand(BOLD_CANCEL);
                printText("--------------优惠--------------\n");
                for (int j = 0; j < order.getOrderactivities().size(); j++)
                {
                    BlueToothPrintData.OrderactivitiesBean dataBean = order.getOrderactivities().get(j);
                    printText(printTwoData(dataBean.getName(), dataBean.getAmount() + "\n"));
                }

            }
            selectCommand(ALIGN_CENTER);
            printText("--------------------------------\n");
            selectCommand(DOUBLE_HEIGHT_WIDTH);
            selectCommand(ALIGN_LEFT);
            // The paid total is double height and width with 16 as the extra argument, after a
            // centred separator.
            printText(printTwoData("已付", order.getTotalprice() + "\n", 16));
            selectCommand(ALIGN_CENTER);
            selectCommand(NORMAL);
            printText("--------------------------------\n");
            selectCommand(ALIGN_LEFT);
            selectCommand(DOUBLE_HEIGHT);
            // The address comes first, then each non-empty phone field with its own label, then
            // the consignee; getPhone is not used in this layout.
            printText(order.getDeliverypoiaddress() + "\n");
            if (!order.getUserid().equals("")) {
                printText("手机号：" + order.getUserid() + "\n");
            }
            if (!order.getPrivacy().equals("")) {
                printText("隐私号：" + order.getPrivacy() + "\n");
            }
            if (!order.getBackuprecipientphone().equals("")) {
                printText("备份隐私号：" + order.getBackuprecipientphone() + "\n");
            }
            printText(order.getConsignee() + "\n");

            selectCommand(ALIGN_CENTER);
            selectCommand(NORMAL);
            printText("订单号：" + order.getOrder_id() + "\n");

            selectCommand(ALIGN_CENTER);
            // The order id prints centred in NORMAL, then getEnd at double height and width with
            // four line feeds before the cut.
            selectCommand(DOUBLE_HEIGHT_WIDTH);
            printText(order.getEnd() + "\n\n\n\n");
            selectCommand(BLUE_CUT);
        }

    }


    /*打印分区标题，标题文字取自设置，未设置时用默认值*/
    private static void DefaultData(int number, String setdata) {
        // The settings key is index followed by the number, so DefaultData(2, "饮料区") reads key
        // index2 with 饮料区 as the passed default; the returned Object is turned to text by string
        // concatenation between two runs of 13 dashes.
        Object data = SharePreferenceUtil.getData(x.app(), "index" + number, setdata);
        printText("-------------" + data + "-------------\n");
    }

    /*点菜智书模板节拍打印  蓝牙打印机*/
    public synchronized static void dzzsMouldBeat(Bitmap bitmap, BlueToothPrintData orderBean, int copy, boolean isPrintBoxFee) {
        // Like dzzsMould, the bitmap is printed inside the loop, so every copy starts with the
        // image.
        for (int i = 0; i < copy; i++) {
            if (bitmap != null) {
                IMAGE_SIZE = 300;
                printBitmap(bitmap);
            }

            // order is a second name for orderBean; both refer to the same object, so nothing is
            // copied.
            BlueToothPrintData order = orderBean;

            printer_slogan(order.getSlogan_content(), order.getSlogan_font_size());
            printer_saying(order.getSaying_data(), order.getSaying_fontsize());

            selectCommand(ALIGN_CENTER);
            if (!order.getBook().equals("")) {
                selectCommand(BIG_SIZE);
                selectCommand(BOLD);
                printText("预订单\n");
                selectCommand(BOLD_CANCEL);
                selectCommand(DOUBLE_HEIGHT_WIDTH);
                printText(order.getBook() + "\n\n");

            }
            if (order.getOrderbusinesstype().equalsIgnoreCase("1")) {
                selectCommand(BOLD);
                selectCommand(DOUBLE_HEIGHT_WIDTH);
                selectCommand(ALIGN_LEFT);
                printText("到店自取\n");
                selectCommand(BOLD_CANCEL);
                selectCommand(DOUBLE_HEIGHT);
                printText(order.getPickuptime() + "到店自取" + ",取货码:" + order.getPickupnumber() + "\n");
                selectCommand(NORMAL);
                printText("--------------------------------\n");
            }

            selectCommand(ALIGN_CENTER);
            selectCommand(BIG_SIZE);
            printText(order.getTitle() + "\n\n");
            selectCommand(DOUBLE_HEIGHT_WIDTH);
            printText(order.getShopname() + "\n");
            selectCommand(NORMAL);
            printText(order.getOnlinepaid() + "\n");
            printText("--------------------------------\n");
            selectCommand(ALIGN_LEFT);
            printText(order.getCreate_time() + "\n");
            // A remark brings its own separator above it here, and the remark prints at double
            // height and width.
            if (!order.getDescription().equals("")) {
                printText("--------------------------------\n");
                selectCommand(DOUBLE_HEIGHT_WIDTH);
                printText(order.getDescription() + "\n");
            }
            if (!order.getDescription2().equals("")) {
                selectCommand(DOUBLE_HEIGHT_WIDTH);
                printText(order.getDescription2() + "\n");
            }
            if (!order.getNeed_invoice().equals("")) {
                selectCommand(DOUBLE_HEIGHT);
                printText(order.getNeed_invoice() + "\n");
            }
            if (!order.getFirstCollectionPrint().equals("")) {
                selectCommand(DOUBLE_HEIGHT);
                printText(order.getFirstCollectionPrint() + "\n");
            }

            // For the second and later baskets the order title is reprinted at double height and
            // width before the basket header, so each basket section carries the title; with three
            // baskets the title appears before baskets 2 and 3 only.
            for (int k = 0; k < order.getBox().size(); k++) {
                selectCommand(ALIGN_CENTER);
                if (k > 0) {
                    selectCommand(DOUBLE_HEIGHT_WIDTH);
                    printText("\n" + order.getTitle() + "\n");
                }
                selectCommand(DOUBLE_HEIGHT);
                selectCommand(BOLD_CANCEL);
                // The basket header prints at double height without bold, framed by 13 and 12
                // dashes.
                printText("-------------" + (k + 1) + "号篮子------------\n");
                BlueToothPrintData.BoxBean boxBean = order.getBox().get(k);

                for (int j = 0; j < boxBean.getList().size(); j++)
                {  //菜品列表
                    BlueToothPrintData.BoxBean.ListBean listBean = boxBean.getList().get(j);
                    selectCommand(BOLD);
                    // Zones come in the order taste, drink, made_up, then dishes, with fixed
                    // header text rather than DefaultData, so stored zone titles do not apply to
                    // this layout.
                    if (listBean.getTaste().size() > 0) {
                        selectCommand(ALIGN_CENTER);
                        selectCommand(NORMAL);
                        selectCommand(BOLD_CANCEL);
                        printText("-------------口味区-------------\n");
                        selectCommand(DOUBLE_HEIGHT);
                        selectCommand(BOLD);
                        for (int q = 0; q < listBean.getTaste().size(); q++)
                        {     //口味区
                            BlueToothPrintData.DataBean dataBean = listBean.getTaste().get(q);
                            printText(printThreeData(dataBean.getName(), "x" + dataBean
                                    .getQuantity(), dataBean.getTotal() + "\n"));
                        }

                    }
                    if (listBean.getDrink().size() > 0) {
                        selectCommand(ALIGN_CENTER);
                        selectCommand(NORMAL);
                        selectCommand(BOLD_CANCEL);
                        printText("-------------饮品区-------------\n");
                        selectCommand(DOUBLE_HEIGHT);
                        selectCommand(BOLD);
                        for (int p = 0; p < listBean.getDrink().size(); p++) {
                            BlueToothPrintData.DataBean dataBean = listBean.getDrink().get(p);
                            printText(printThreeData(dataBean.getName(), "x" + dataBean
                                    .getQuantity(), dataBean.getTotal() + "\n"));
                        }

                    }
                    if (listBean.getMade_up().size() > 0) {
                        selectCommand(ALIGN_CENTER);
                        selectCommand(NORMAL);
                        selectCommand(BOLD_CANCEL);
                        printText("-------------主食区-------------\n");
                        selectCommand(DOUBLE_HEIGHT);
                        selectCommand(BOLD);
                        for (int m = 0; m < listBean.getMade_up().size(); m++)
                        {
                            BlueToothPrintData.DataBean dataBean = listBean.getMade_up().get(m);
                            printText(printThreeData(dataBean.getName(), "x" + dataBean
                                    .getQuantity(), dataBean.getTotal() + "\n"));
                        }

                    }

                    // The 菜品区 header prints for every list entry, even one with no dishes, and the
                    // entry then closes with its weight and price row in NORMAL without bold.
                    selectCommand(ALIGN_CENTER);
                    selectCommand(NORMAL);
                    selectCommand(BOLD_CANCEL);
                    printText("-------------菜品区-------------\n");
                    selectCommand(DOUBLE_HEIGHT);
                    selectCommand(BOLD);
                    for (int l = 0; l < listBean.getDishes().size(); l++) {     //菜品
                        BlueToothPrintData.DataBean dataBean = listBean.getDishes().get(l);

                        printText(printThreeData(dataBean.getName(), "x" + dataBean.getQuantity(), dataBean
                                .getTotal() + "\n"));

                    }
                    selectCommand(NORMAL);
                    selectCommand(BOLD_CANCEL);
                    printText(printTwoData(listBean.getTotal_dish_weight(), listBean.getItem_total_price()) + "\n");
                }
            }
            selectCommand(NORMAL);
            selectCommand(BOLD_CANCEL);
            printText("------------其他费用------------\n");
            selectCommand(DOUBLE_HEIGHT);
            selectCommand(BOLD);
            // The delivery fee prints unconditionally under the fees header, ahead of any extras.
            printText(printTwoData("配送费", order.getDeliverfee() + "\n"));

            if (order.getExtra().size() > 0) {

                for (int j = 0; j < order.getExtra().size(); j++) {
                    BlueToothPrintData.DataBean dataBean = order.getExtra().get(j);
                    // Flag on prints every extra; flag off prints only names that do not contain
                    // 餐盒, as in the other order templates.
                    if (isPrintBoxFee) {
                        printText(printThreeData(dataBean.getName(), "x" + dataBean.getQuantity(), dataBean.getTotal() + "\n"));
                    } else {
                        if (!dataBean.getName().contains("餐盒")) {
                            printText(printThreeData(dataBean.getName(), "x" + dataBean.getQuantity(), dataBean.getTotal() + "\n"));
                        }
                    }

                }

            }

            if (order.getOrderactivities().size() > 0) {
                selectCommand(NORMAL);
                selectCommand(BOLD_CANCEL);
                printText("--------------优惠--------------\n");
                for (int j = 0; j < order.getOrderactivities().size(); j++) {
                    // Each activity row reselects double height and bold because the 优惠 header
                    // above it switched both off.
                    selectCommand(DOUBLE_HEIGHT);
                    selectCommand(BOLD);
                    BlueToothPrintData.OrderactivitiesBean dataBean = order.getOrderactivities().get(j);
                    printText(printTwoData(dataBean.getName(), dataBean.getAmount() + "\n"));
                }

            }
            selectCommand(ALIGN_CENTER);
            selectCommand(NORMAL);
            selectCommand(BOLD_CANCEL);
            printText("--------------------------------\n");
            selectCommand(DOUBLE_HEIGHT_WIDTH);
            selectCommand(ALIGN_LEFT);
            printText(printTwoData("已付", order.getTotalprice() + "\n", 16));
            selectCommand(ALIGN_CENTER);
            selectCommand(NORMAL);
            printText("--------------------------------\n");
            selectCommand(ALIGN_LEFT);
            selectCommand(DOUBLE_HEIGHT);
            printText(order.getDeliverypoiaddress() + "\n");

            if (!order.getUserid().equals("")) {
                printText("手机号：" + order.getUserid() + "\n");
            }
            if (!order.getPrivacy().equals("")) {
                printText("隐私号：" + order.getPrivacy() + "\n");
            }
            if (!order.getBackuprecipientphone().equals("")) {
                printText("备份隐私号：" + order.getBackuprecipientphone() + "\n");
            }
            printText(order.getConsignee() + "\n");


            selectCommand(ALIGN_CENTER);
            selectCommand(NORMAL);
            printText("订单号：" + order.getOrder_id() + "\n");

            selectCommand(ALIGN_CENTER);
            selectCommand(DOUBLE_HEIGHT_WIDTH);
            printText(order.getEnd() + "\n\n\n\n");
            selectCommand(BLUE_CUT);
        }

    }

    /*点菜智书模板精简版  蓝牙打印机*/
    public synchronized static void dzzsMouldLite(Bitmap bitmap, BlueToothPrintData order, int copy, boolean isPrintBoxFee) {
        // Follows dzzsMould's header and pickup logic but keeps most lines in NORMAL: title at
        // double height and width, shop name and body rows in NORMAL, and zone headers with fixed
        // text.
        for (int m = 0; m < copy; m++) {
            if (bitmap != null) {
                IMAGE_SIZE = 300;
                printBitmap(bitmap);
            }

            printer_slogan(order.getSlogan_content(), order.getSlogan_font_size());
            printer_saying(order.getSaying_data(), order.getSaying_fontsize());

            selectCommand(ALIGN_CENTER);
            if (!order.getBook().equals("")) {
                selectCommand(BIG_SIZE);
                selectCommand(BOLD);
                printText("预订单\n");
                selectCommand(BOLD_CANCEL);
                selectCommand(DOUBLE_HEIGHT_WIDTH);
                printText(order.getBook() + "\n\n");

            }
            if (order.getOrderbusinesstype().equalsIgnoreCase("1")) {
                selectCommand(BOLD);
                selectCommand(DOUBLE_HEIGHT_WIDTH);
                selectCommand(ALIGN_LEFT);
                printText("到店自取\n");
                selectCommand(BOLD_CANCEL);
                selectCommand(DOUBLE_HEIGHT);
                printText(order.getPickuptime() + "到店自取" + ",取货码:" + order.getPickupnumber() + "\n");
                selectCommand(NORMAL);
                printText("--------------------------------\n");
            }

            selectCommand(ALIGN_CENTER);
            selectCommand(DOUBLE_HEIGHT_WIDTH);
            printText(order.getTitle() + "\n\n");
            selectCommand(NORMAL);
            printText(order.getShopname() + "\n");
            printText(order.getOnlinepaid() + "\n");
            printText("--------------------------------\n");
            selectCommand(ALIGN_LEFT);
            printText(order.getCreate_time() + "\n");
            // A remark turns on DOUBLE_HEIGHT with a separator above it; that mode carries to the
            // second remark, invoice and first-order lines until the basket header resets to
            // NORMAL.
            if (!order.getDescription().equals("")) {
                selectCommand(DOUBLE_HEIGHT);
                printText("--------------------------------\n");
                printText(order.getDescription() + "\n");
            }
            if (!order.getDescription2().equals("")) {
                printText(order.getDescription2() + "\n");
            }
            if (!order.getNeed_invoice().equals("")) {
                printText(order.getNeed_invoice() + "\n");
            }
            if (!order.getFirstCollectionPrint().equals("")) {
                printText(order.getFirstCollectionPrint() + "\n");
            }

            // No size change follows the basket header, so item rows and all later sections stay
            // in NORMAL centred mode until the paid line.
            for (int i = 0; i < order.getBox().size(); i++) {
                selectCommand(ALIGN_CENTER);
                selectCommand(NORMAL);
                printText("------------" + (i + 1) + "号篮子------------\n");
                BlueToothPrintData.BoxBean boxBean = order.getBox().get(i);
                for (int j = 0; j < boxBean.getList().size(); j++) {  //菜品列表
                    BlueToothPrintData.BoxBean.ListBean listBean = boxBean.getList().get(j);
                    for (int k = 0; k < listBean.getDishes().size(); k++) {     //菜品
                        BlueToothPrintData.DataBean dataBean = listBean.getDishes().get(k);
                        printText(printThreeData(dataBean.getName(), "x" + dataBean.getQuantity(), dataBean.getTotal() + "\n"));
                    }
                    // The weight and price row follows the dishes, then the taste, drink and
                    // made_up zones print under fixed headers when non-empty.
                    printText(printTwoData(listBean.getTotal_dish_weight(), listBean.getItem_total_price()) + "\n");
                    if (listBean.getTaste().size() > 0) {
                        printText("-------------口味区-------------\n");
                        for (int k = 0; k < listBean.getTaste().size(); k++) {     //口味区
                            BlueToothPrintData.DataBean dataBean = listBean.getTaste().get(k);
                            printText(printThreeData(dataBean.getName(), "x" + dataBean.getQuantity(), dataBean.getTotal() + "\n"));
                        }
                    }
                    if (listBean.getDrink().size() > 0) {
                        printText("-------------饮品区-------------\n");
                        for (int k = 0; k < listBean.getDrink().size(); k++) {
                            BlueToothPrintData.DataBean dataBean = listBean.getDrink().get(k);
                            printText(printThreeData(dataBean.getName(), "x" + dataBean.getQuantity(), dataBean.getTotal() + "\n"));
                        }
                    }
                    if (listBean.getMade_up().size() > 0) {
                        printText("-------------主食区-------------\n");
                        for (int k = 0; k < listBean.getMade_up().size(); k++) {
                            BlueToothPrintData.DataBean dataBean = listBean.getMade_up().get(k);
                            printText(printThreeData(dataBean.getName(), "x" + dataBean.getQuantity(), dataBean.getTotal() + "\n"));
                        }
                    }
                }
            }
            // The fees header and delivery fee always print; with no extras and no activities the
            // ticket goes straight on to the separator above the paid line.
            printText("------------其他费用------------\n");
            printText(printTwoData("配送费", order.getDeliverfee() + "\n"));
            for (int j = 0; j < order.getExtra().size(); j++) {
                BlueToothPrintData.DataBean dataBean = order.getExtra().get(j);
                // True flag prints every extra; false prints only those whose name lacks 餐盒, e.g.
                // 餐盒费 is skipped and 打包费 kept.
                if (isPrintBoxFee || !dataBean.getName().contains("餐盒")) {
                    printText(printThreeData(dataBean.getName(), "x" + dataBean.getQuantity(), dataBean.getTotal() + "\n"));
                }
            }
            if (order.getOrderactivities().size() > 0) {
                printText("--------------优惠--------------\n");
                for (int j = 0; j < order.getOrderactivities().size(); j++) {
                    BlueToothPrintData.OrderactivitiesBean dataBean = order.getOrderactivities().get(j);
                    printText(printTwoData(dataBean.getName(), dataBean.getAmount() + "\n"));
                }
            }
            printText("--------------------------------\n");
            selectCommand(DOUBLE_HEIGHT);
            selectCommand(ALIGN_LEFT);
            // The paid line is double height only and passes 32 as the extra argument, matching
            // eleMould rather than dzzsMould.
            printText(printTwoData("已付", order.getTotalprice() + "\n", 32));
            selectCommand(ALIGN_CENTER);
            selectCommand(NORMAL);
            printText("--------------------------------\n");
            selectCommand(ALIGN_LEFT);
            // The customer block prints in NORMAL left aligned, with the same optional phone
            // fields as dzzsMould.
            printText(order.getDeliverypoiaddress() + "\n");
            if (!order.getUserid().equals("")) {
                printText("手机号：" + order.getUserid() + "\n");
            }
            if (!order.getPrivacy().equals("")) {
                printText("隐私号：" + order.getPrivacy() + "\n");
            }
            if (!order.getBackuprecipientphone().equals("")) {
                printText("备份隐私号：" + order.getBackuprecipientphone() + "\n");
            }
            printText(order.getConsignee() + "\n");
            selectCommand(ALIGN_CENTER);
            printText("订单号：" + order.getOrder_id() + "\n");
            // Order id is centred in NORMAL, then getEnd at double height and width with four line
            // feeds before the cut.
            selectCommand(DOUBLE_HEIGHT_WIDTH);
            printText(order.getEnd() + "\n\n\n\n");
            selectCommand(BLUE_CUT);
        }
    }

    /*美团版模板*/
    public synchronized static void meituanText(Bitmap bitmap, int copy, boolean isPrintBoxFee) {
        // Prints a fixed ticket in the meituanMould layout with literal text; only the 餐盒费 row
        // depends on isPrintBoxFee, and the bitmap prints once before the loop.
        if (bitmap != null) {
            IMAGE_SIZE = 300;
            printBitmap(bitmap);
        }
        for (int j = 0; j < copy; j++) {
            selectCommand(DOUBLE_HEIGHT_WIDTH);
            printText("***#9999" + "美团***\n");
            selectCommand(NORMAL);
            printText("*测试餐厅*" + "\n" + "\n");

            selectCommand(ALIGN_LEFT);
            printText("下单时间：" + "2017-11-1 12:16:28" + "\n");
            printText("--------------------------------\n");
            selectCommand(DOUBLE_HEIGHT_WIDTH);
            printText("备注：" + "此模板为美团商家版版本\n");
            printText("发票：" + "北京三快测试连锁餐饮连锁公司\n");
            //餐品区
            selectCommand(NORMAL);
            selectCommand(ALIGN_CENTER);
            // Asterisks and the basket header print centred in NORMAL, then the items switch to
            // double height.
            printText("*******************************\n");
            printText("------------1号篮子------------\n");
            selectCommand(DOUBLE_HEIGHT);
            printText(printThreeData("★木耳", "x2", "6\n"));
            printText(printThreeData("宽粉", "x1", "3\n"));
            printText(printThreeData("墨鱼丸", "x1", "3\n"));
            printText(printThreeData("金针菇", "x1", "3\n"));
            printText(printThreeData("香菜", "x1", "3\n"));
            printText(printThreeData("土豆片", "x1", "3\n"));
            printText(printThreeData("微辣", "x1", "0\n"));
            printText(printThreeData("★加醋", "x2", "0\n"));
            printText(printThreeData("脉动", "x1", "6\n"));
            printText(printThreeData("米饭", "x1", "3\n"));
            printText(printTwoData("(0.42)", "(21元)\n"));
            selectCommand(ALIGN_CENTER);
            selectCommand(NORMAL);
            printText("------------其他费用------------\n");
            // With the flag off the fees section simply starts at the delivery fee row.
            if (isPrintBoxFee) { //餐盒费
                printText(printTwoData("餐盒费", "2元\n"));
            }

            printText(printTwoData("配送费", "5元\n"));
            printText(printThreeData("冰红茶", "x1", "0\n"));
            printText(printTwoData("在线支付立减优惠", "-13元\n"));
            printText(printTwoData("商家红包", "-3元\n"));
            printText("*******************************\n");
            selectCommand(DOUBLE_HEIGHT_WIDTH);
            // The paid amount here is one right-aligned literal line rather than a printTwoData
            // row.
            selectCommand(ALIGN_RIGHT);
            printText("(已在线支付)21元\n");
            selectCommand(ALIGN_CENTER);
            selectCommand(NORMAL);
            printText("--------------------------------\n");
            selectCommand(ALIGN_LEFT);
            selectCommand(DOUBLE_HEIGHT_WIDTH);
            printText("地址：中华人民共和国\n");
            printText("电话：1234567890#\n");
            printText("姓名：高先生\n\n");

            selectCommand(ALIGN_CENTER);
            selectCommand(NORMAL);
            printText("--------------------------------\n");
            selectCommand(DOUBLE_HEIGHT_WIDTH);
            // The closing number prints at double height and width with three line feeds before
            // the cut.
            printText("#9999" + "\n" + "\n" + "\n");

            selectCommand(BLUE_CUT);
        }
    }

    /*点菜智书模板测试页*/
    public synchronized static void dzzsText(Bitmap bitmap, int copy, boolean isPrintBoxFee) {
        // Prints a fixed ticket in dzzsMould's zone layout with literal headers; the bitmap prints
        // once before the loop here, unlike dzzsMould which repeats it per copy.
        if (bitmap != null) {
            IMAGE_SIZE = 300;
            printBitmap(bitmap);
        }
        for (int m = 0; m < copy; m++) {
            selectCommand(BIG_SIZE);
            printText("#999测试页\n\n");
            selectCommand(NORMAL);
            printText("测试店铺\n");
            printText("-已在线支付-\n");
            printText("--------------------------------\n");
            selectCommand(ALIGN_LEFT);
            printText("下单时间：" + "2017-11-1 12:16:28" + "\n");
            selectCommand(DOUBLE_HEIGHT_WIDTH);
            printText("备注：" + "这是好外卖软件默认版，此模板可分区打印，口味区、饮料区、主食区在菜品区的下方\n");


            selectCommand(ALIGN_CENTER);
            selectCommand(NORMAL);
            printText("------------1号篮子------------\n");
            selectCommand(DOUBLE_HEIGHT);
            // Bold is switched on for each zone's rows and cleared before the next zone header,
            // mirroring the mode switches in dzzsMould.
            selectCommand(BOLD);
            printText(printThreeData("★木耳", "x2", "6.0\n"));
            printText(printThreeData("宽粉", "x1", "3.0\n"));
            printText(printThreeData("墨鱼丸", "x1", "3.0\n"));
            printText(printThreeData("金针菇", "x1", "3.0\n"));
            printText(printThreeData("香菜", "x1", "3.0\n"));
            printText(printThreeData("土豆片", "x1", "3.0\n"));
            printText(printTwoData("(0.42)", "(21元)\n"));
            selectCommand(BOLD_CANCEL);

            selectCommand(ALIGN_CENTER);
            selectCommand(NORMAL);
            printText("-------------口味区-------------\n");
            selectCommand(DOUBLE_HEIGHT);
            selectCommand(BOLD);
            printText(printThreeData("微辣", "x1", "0\n"));
            printText(printThreeData("★加醋", "x2", "0\n"));
            selectCommand(BOLD_CANCEL);

            selectCommand(ALIGN_CENTER);
            selectCommand(NORMAL);
            printText("-------------饮品区-------------\n");
            selectCommand(DOUBLE_HEIGHT);
            selectCommand(BOLD);
            // Bold stays on after the drink row until the main-food header sends BOLD_CANCEL.
            printText(printThreeData("脉动", "x1", "6\n"));

            selectCommand(ALIGN_CENTER);
            selectCommand(NORMAL);
            selectCommand(BOLD_CANCEL);
            printText("-------------主食区-------------\n");
            selectCommand(DOUBLE_HEIGHT);
            selectCommand(BOLD);
            printText(printThreeData("米饭", "x1", "3\n"));

            selectCommand(ALIGN_CENTER);
            selectCommand(NORMAL);
            selectCommand(BOLD_CANCEL);
            printText("------------其他费用------------\n");
            selectCommand(DOUBLE_HEIGHT);
            selectCommand(BOLD);
            printText(printTwoData("配送费", "5元\n"));
            // With the flag on the 餐盒费 row follows the delivery fee in double height bold.
            if (isPrintBoxFee) { //餐盒费
                printText(printTwoData("餐盒费", "2元\n"));
            }
            selectCommand(ALIGN_CENTER);
            selectCommand(NORMAL);
            selectCommand(BOLD_CANCEL);
            printText("--------------优惠-------------\n");
            selectCommand(DOUBLE_HEIGHT);
            selectCommand(BOLD);
            printText(printTwoData("在线支付立减优惠", "-13元\n"));
            printText(printTwoData("商家红包", "-3元\n"));
            selectCommand(ALIGN_CENTER);
            selectCommand(NORMAL);
            selectCommand(BOLD_CANCEL);
            printText("--------------------------------\n");
            selectCommand(DOUBLE_HEIGHT_WIDTH);
            selectCommand(ALIGN_LEFT);
            // The paid line passes 16 as the extra argument, the same as dzzsMould.
            printText(printTwoData("已付", "21元\n", 16));
            selectCommand(ALIGN_CENTER);
            selectCommand(NORMAL);
            printText("--------------------------------\n");
            selectCommand(ALIGN_LEFT);
            selectCommand(DOUBLE_HEIGHT);
            printText("地址：中华人民共和国\n");
            printText("电话：1234567890#\n");
            printText("姓名：高先生\n\n");

            selectCommand(ALIGN_CENTER);
            selectCommand(NORMAL);
            selectCommand(DOUBLE_HEIGHT_WIDTH);
            // Five line feeds follow the closing number here, one more than the order templates
            // use.
            printText("#999" + "\n\n\n\n\n");
            selectCommand(BLUE_CUT);
        }
    }

    /*点菜智书模板测试页 节拍打印*/
    public synchronized static void dzzsTextBeat(Bitmap bitmap, int copy, boolean isPrintBoxFee) {
        // Prints a fixed ticket in dzzsMouldBeat's layout: two literal baskets, zones before
        // dishes, and the bitmap once before the loop.
        if (bitmap != null) {
            IMAGE_SIZE = 300;
            printBitmap(bitmap);
        }
        for (int i = 0; i < copy; i++) {
            selectCommand(BIG_SIZE);
            printText("#999测试页\n\n");
            selectCommand(NORMAL);
            printText("测试店铺\n");
            printText("-已在线支付-\n");
            printText("--------------------------------\n");
            selectCommand(ALIGN_LEFT);
            printText("下单时间：" + "2017-11-1 12:16:28" + "\n");

            selectCommand(DOUBLE_HEIGHT_WIDTH);
            printText("备注：" + "这是好外卖软件默认版，此模板可分区打印，口味区、饮料区、主食区在菜品区的上方\n");

            // Two fixed baskets mirror dzzsMouldBeat: on the second pass the title line is
            // reprinted at double height and width before the basket header, and zones run taste,
            // drink, main food, then dishes.
            for (int p = 0; p < 2; p++) {
                if (p > 0) {
                    selectCommand(DOUBLE_HEIGHT_WIDTH);
                    printText("\n#999测试页\n");
                }
                selectCommand(ALIGN_CENTER);
                selectCommand(DOUBLE_HEIGHT);
                selectCommand(BOLD_CANCEL);
                // The basket number is p + 1, so the second pass prints 2号篮子, at double height
                // without bold.
                printText("------------" + (p + 1) + "号篮子------------\n");
                selectCommand(BOLD_CANCEL);

                selectCommand(ALIGN_CENTER);
                selectCommand(NORMAL);
                printText("-------------口味区-------------\n");
                selectCommand(DOUBLE_HEIGHT);
                selectCommand(BOLD);
                printText(printThreeData("微辣", "x1", "0\n"));
                printText(printThreeData("★加醋", "x2", "0\n"));
                selectCommand(BOLD_CANCEL);

                selectCommand(ALIGN_CENTER);
                selectCommand(NORMAL);
                printText("-------------饮品区-------------\n");
                selectCommand(DOUBLE_HEIGHT);
                selectCommand(BOLD);
                printText(printThreeData("脉动", "x1", "6\n"));

                selectCommand(ALIGN_CENTER);
                selectCommand(NORMAL);
                selectCommand(BOLD_CANCEL);
                printText("-------------主食区-------------\n");
                selectCommand(DOUBLE_HEIGHT);
                selectCommand(BOLD);
                printText(printThreeData("米饭", "x1", "3\n"));

                selectCommand(ALIGN_CENTER);
                selectCommand(NORMAL);
                selectCommand(BOLD_CANCEL);
                printText("-------------菜品区-------------\n");
                selectCommand(DOUBLE_HEIGHT);
                selectCommand(BOLD);
                printText(printThreeData("★木耳", "x2", "6\n"));
                printText(printThreeData("宽粉", "x1", "3\n"));
                printText(printThreeData("墨鱼丸", "x1", "3\n"));
                printText(printThreeData("金针菇", "x1", "3\n"));
                printText(printThreeData("香菜", "x1", "3\n"));
                printText(printThreeData("土豆片", "x1", "3\n"));
                selectCommand(NORMAL);
                selectCommand(BOLD_CANCEL);
                // Each basket closes with the weight and price row in NORMAL without bold, as in
                // dzzsMouldBeat.
                printText(printTwoData("(0.42)", "(21元)\n"));
            }
            selectCommand(ALIGN_CENTER);
            selectCommand(NORMAL);
            selectCommand(BOLD_CANCEL);
            printText("------------其他费用------------\n");
            selectCommand(DOUBLE_HEIGHT);
            selectCommand(BOLD);
            printText(printTwoData("配送费", "5元\n"));
            if (isPrintBoxFee) { //餐盒费
                printText(printTwoData("餐盒费", "2元\n"));
            }
            selectCommand(ALIGN_CENTER);
            selectCommand(NORMAL);
            selectCommand(BOLD_CANCEL);
            printText("--------------优惠-------------\n");
            selectCommand(DOUBLE_HEIGHT);
            selectCommand(BOLD);
            printText(printTwoData("在线支付立减优惠", "-13元\n"));
            printText(printTwoData("商家红包", "-3元\n"));
            selectCommand(ALIGN_CENTER);
            selectCommand(NORMAL);
            selectCommand(BOLD_CANCEL);
            printText("--------------------------------\n");
            selectCommand(DOUBLE_HEIGHT_WIDTH);
            selectCommand(ALIGN_LEFT);
            printText(printTwoData("已付", "21元\n", 16));
            selectCommand(ALIGN_CENTER);
            selectCommand(NORMAL);
            printText("--------------------------------\n");
            selectCommand(ALIGN_LEFT);
            selectCommand(DOUBLE_HEIGHT);
            printText("地址：中华人民共和国\n");
            printText("电话：1234567890#\n");
            printText("姓名：高先生\n\n");

            selectCommand(ALIGN_CENTER);
            selectCommand(NORMAL);
            // The closing number uses BIG_SIZE with five line feeds before the cut.
            selectCommand(BIG_SIZE);
            printText("#999\n\n\n\n\n");
            selectCommand(BLUE_CUT);
        }
    }

    /*点菜智书模板测试页 精简版*/
    public synchronized static void dzzsTextLite(Bitmap bitmap, int copy, boolean isPrintBoxFee) {
        // Prints a fixed ticket in dzzsMouldLite's layout: title at double height and width,
        // remark at double height, and everything else in NORMAL.
        if (bitmap != null) {
            IMAGE_SIZE = 300;
            printBitmap(bitmap);
        }
        for (int m = 0; m < copy; m++) {
            selectCommand(DOUBLE_HEIGHT_WIDTH);
            printText("#999测试页\n\n");
            selectCommand(NORMAL);
            printText("测试店铺\n");
            printText("-已在线支付-\n");
            printText("--------------------------------\n");
            selectCommand(ALIGN_LEFT);
            printText("下单时间：" + "2017-11-1 12:16:28" + "\n");
            selectCommand(DOUBLE_HEIGHT);
            printText("备注：" + "这是好外卖软件精简版，此模板可区分打印，字体略小\n");


            // From the basket header on, items, zone headers, fees and discounts all print in
            // NORMAL centred mode with no further size changes.
            selectCommand(ALIGN_CENTER);
            selectCommand(NORMAL);
            printText("------------1号篮子------------\n");
            printText(printThreeData("★木耳", "x2", "6\n"));
            printText(printThreeData("宽粉", "x1", "3\n"));
            printText(printThreeData("墨鱼丸", "x1", "3\n"));
            printText(printThreeData("金针菇", "x1", "3\n"));
            printText(printThreeData("香菜", "x1", "3\n"));
            printText(printThreeData("土豆片", "x1", "3\n"));
            printText(printTwoData("(0.42)", "(21元)\n"));
            printText("-------------口味区-------------\n");
            printText(printThreeData("微辣", "x1", "0\n"));
            printText(printThreeData("★加醋", "x2", "0\n"));
            printText("-------------饮品区-------------\n");
            printText(printThreeData("脉动", "x1", "6\n"));
            printText("-------------主食区-------------\n");
            printText(printThreeData("米饭", "x1", "3\n"));
            printText("------------其他费用------------\n");
            printText(printTwoData("配送费", "5元\n"));
            // With the flag off the delivery fee is the only row under the fees header.
            if (isPrintBoxFee) { //餐盒费
                printText(printTwoData("餐盒费", "2元\n"));
            }
            printText("--------------优惠-------------\n");
            printText(printTwoData("在线支付立减优惠", "-13元\n"));
            printText(printTwoData("商家红包", "-3元\n"));
            printText("--------------------------------\n");
            selectCommand(DOUBLE_HEIGHT);
            selectCommand(ALIGN_LEFT);
            // The paid line here calls printTwoData without the extra argument, unlike
            // dzzsMouldLite which passes 32.
            printText(printTwoData("已付", "21元\n"));
            selectCommand(ALIGN_CENTER);
            selectCommand(NORMAL);
            printText("--------------------------------\n");
            selectCommand(ALIGN_LEFT);
            printText("地址：中华人民共和国\n");
            printText("电话：1234567890#\n");
            printText("姓名：高先生\n\n");

            selectCommand(ALIGN_CENTER);
            selectCommand(DOUBLE_HEIGHT_WIDTH);
            printText("#999\n\n\n\n\n");
            selectCommand(BLUE_CUT);
        }
    }

    /* 提示打印 */
    public static void printMessage(JSONObject jsonObject) {
        // Not synchronized, so it does not take the class lock the templates hold. It reads
        // shopname, title, message, order_id and Number with getString; a missing key throws
        // JSONException, which ends the method at that point with the lines already sent left
        // printed and no cut.
        try {
            selectCommand(DOUBLE_HEIGHT_WIDTH);
            printText(jsonObject.getString("shopname") + "\n");
            selectCommand(NORMAL);
            printText("--------------------------------\n");
            selectCommand(DOUBLE_HEIGHT_WIDTH);
            selectCommand(ALIGN_LEFT);
            printText(jsonObject.getString("title") + "\n");
            selectCommand(NORMAL);
            printText("--------------------------------\n");
            selectCommand(ALIGN_LEFT);
            printText(jsonObject.getString("message") + "\n");
            printText("--------------------------------\n");
            printText("订单号：" + jsonObject.getString("order_id") + "\n");
            selectCommand(ALIGN_CENTER);
            selectCommand(DOUBLE_HEIGHT_WIDTH);
            // Backslashes are removed from Number before printing, so the text 12\3 prints as 123;
            // four line feeds follow before the cut.
            printText(jsonObject.getString("Number").replace("\\", "") + "\n" + "\n" + "\n" + "\n");

            selectCommand(BLUE_CUT);

        } catch (JSONException e) {
            // The exception is only printed to the stack trace; nothing is returned or rethrown,
            // so callers cannot tell that the notice was cut short.
            e.printStackTrace();
        }

    }

    /* 系统通知 */
    public static void printSystemMessage(JSONObject jsonObject) {
        // Prints a system notice: a centred heading, a greeting, the announcement_content text and
        // the creation time, then a right-aligned sign-off and a cut.
        try {

            selectCommand(ALIGN_CENTER);
            selectCommand(DOUBLE_HEIGHT_WIDTH);
            printText("系统通知" + "\n");

            selectCommand(ALIGN_LEFT);
            selectCommand(DOUBLE_HEIGHT);
            printText("亲爱的商户朋友:" + "\n");
            selectCommand(DOUBLE_HEIGHT);
            // The content is indented by two spaces and printed at double height;
            // announcement_content must be a string value here.
            printText("  " + jsonObject.getString("announcement_content") + "\n");

            selectCommand(NORMAL);
            // create_time is read as a string and formatted by TimeUtils.timesTwo before printing
            // after the 更新时间 label.
            printText("更新时间:" + TimeUtils.timesTwo(jsonObject.getString("create_time")) + "\n");


            selectCommand(ALIGN_RIGHT);
            // The sign-off is right aligned and followed by four line feeds before BLUE_CUT.
            printText("外卖利润助手" + "\n" + "\n" + "\n" + "\n");
            selectCommand(BLUE_CUT);


        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /* 更新通知 */
    public static void printUpdateMessage(JSONObject jsonObject) {
        // Prints an update notice from a nested object: content lines, fixed-issue lines, the
        // first version entry and the creation time, then a sign-off and a cut.
        try {

            selectCommand(ALIGN_CENTER);
            selectCommand(DOUBLE_HEIGHT_WIDTH);
            printText("更新通知" + "\n");

            selectCommand(ALIGN_LEFT);
            selectCommand(DOUBLE_HEIGHT);
            printText("亲爱的商户朋友:" + "\n");

            // Here announcement_content must be a JSON object, not the string printSystemMessage
            // reads; it must hold the arrays content, description and version.
            JSONObject content = jsonObject.getJSONObject("announcement_content");
            selectCommand(DOUBLE_HEIGHT);
            JSONArray jsonArray = content.getJSONArray("content");
            for (int i = 0; i < jsonArray.length(); i++) {
                // Each element is joined by string concatenation, so a number or nested value
                // prints in its JSON text form, indented by two spaces.
                printText("  " + jsonArray.get(i) + "\n");

            }
            selectCommand(NORMAL);
            printText("修复问题:" + "\n");
            selectCommand(DOUBLE_HEIGHT);
            // The same variable is reused for the description array, whose lines print at double
            // height under the 修复问题 label.
            jsonArray = content.getJSONArray("description");
            for (int i = 0; i < jsonArray.length(); i++) {
                printText("  " + jsonArray.get(i) + "\n");

            }
            selectCommand(NORMAL);
            // Only the first version entry is printed; an empty version array makes get(0) throw
            // JSONException, which the catch below logs.
            printText("更新版本:" +
                    content.getJSONArray("version").get(0) + "\n");
            selectCommand(NORMAL);
            printText("更新时间:" + TimeUtils.timesTwo(jsonObject.getString("create_time")) + "\n");

            selectCommand(ALIGN_RIGHT);
            printText("外卖利润助手" + "\n" + "\n" + "\n" + "\n");
            selectCommand(BLUE_CUT);


        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /* 蓝牙打印机标签 */
    public static void printLabel(BlueToothPrintData orderBean) {
        // Not synchronized. BOLD is selected once at the start and never cleared in this method,
        // so all label text prints bold.
        selectCommand(BOLD);
        // When a remark is present, a first label carries the title, remark and creation time and
        // ends with LABEL_CUT; without one, output starts at the address label.
        if ((!orderBean.getDescription().equals(""))) {
            selectCommand(DOUBLE_HEIGHT);
            selectCommand(ALIGN_LEFT);
            printText(orderBean.getTitle() + "\n");
            selectCommand(NORMAL);
            printText(orderBean.getDescription(), 12);
            printText(orderBean.getCreate_time(), 15);
            selectCommand(ALIGN_CENTER);
            selectCommand(LABEL_CUT);
        }
        selectCommand(ALIGN_LEFT);
        printText(orderBean.getTitle() + "\n");
        // Worked case for the trimming below: a 25-character address keeps characters 6 to 24, the
        // final 19; an address of 19 characters or fewer prints whole.
        String address = orderBean.getDeliverypoiaddress();
        //地址超过 19 个字符时,只显示最后 19 个字符
        printText("地址:" + (address.length() > 19 ? address.substring(address.length() - 19) : address), 12);
        // The phone numbers use the same optional fields as the dzzs templates, each printed only
        // when non-empty.
        if (!orderBean.getUserid().equals("")) {
            printText("手机号:" + orderBean.getUserid() + "\n");
        }
        if (!orderBean.getPrivacy().equals("")) {
            printText("隐私号:" + orderBean.getPrivacy() + "\n");
        }
        printText(orderBean.getConsignee() + "\n");
        // This cut ends the address label; every dish unit after it gets a label of its own.
        selectCommand(LABEL_CUT);
        //餐品区
        for (int i = 0; i < orderBean.getBox().size(); i++) {
            // Only dishes get labels; taste, drink and made_up items are never labelled.
            BlueToothPrintData.BoxBean boxBean = orderBean.getBox().get(i);
            for (int j = 0; j < boxBean.getList().size(); j++) {  //菜品列表
                BlueToothPrintData.BoxBean.ListBean listBean = boxBean.getList().get(j);
                for (int k = 0; k < listBean.getDishes().size(); k++) {     //菜品
                    BlueToothPrintData.DataBean dataBean = listBean.getDishes().get(k);
                    // One label per unit: quantity 3 prints labels marked 1/3, 2/3 and 3/3, and
                    // quantity 0 or below prints none. Each label repeats the same getTotal value
                    // for the dish.
                    int quantity = dataBean.getQuantity();
                    for (int q = 0; q < quantity; q++) {
                        // Title and the running unit count are separated by a tab, with the dish
                        // name and price on the lines after it.
                        printText(orderBean.getTitle() + "\t" + (q + 1) + "/" + quantity + "\n");
                        printText(dataBean.getName(), 11);
                        printText("\t￥" + dataBean.getTotal());
                        selectCommand(LABEL_CUT);
                    }
                }
            }
        }
    }

    /* 百度版 */
    public synchronized static void baiduText(Bitmap btmp, int copy, boolean isPrintBoxFee) {
        // Prints a fixed ticket in the baiduMould layout: customer block first, a column header,
        // one flat item list, then totals and the print time.
        if (btmp != null) {
            IMAGE_SIZE = 300;
            printBitmap(btmp);
        }

        for (int m = 0; m < copy; m++) {
            selectCommand(DOUBLE_HEIGHT);
            printText("--------#999百度外卖---------\n");
            printText("期望[立即配送]\n");
            selectCommand(NORMAL);
            printText("--------------------------------\n");

            selectCommand(ALIGN_LEFT);
            selectCommand(DOUBLE_HEIGHT);
            printText("姓名：高先生\n");
            printText("地址：中华人民共和国\n");
            printText("电话：1234567890#\n");
            selectCommand(ALIGN_CENTER);
            selectCommand(NORMAL);
            printText("--------------------------------\n");
            selectCommand(DOUBLE_HEIGHT);
            selectCommand(ALIGN_LEFT);
            printText("备注：此版本为百度商家版版本\n");
            printText("发票：拉扎斯网络科技(上海)有限公司\n");
            selectCommand(NORMAL);
            printText("订单编号：" + "171384568742" + "\n");
            printText("下单时间：2017-11-1 12:16:28" + "\n");
            selectCommand(ALIGN_CENTER);
            selectCommand(NORMAL);
            printText("--------------------------------\n");
            selectCommand(DOUBLE_HEIGHT);
            // A column header row introduces the items, which print as one flat list with no
            // basket header.
            printText(printThreeData("★商品", "数量", "实付\n"));
            printText(printThreeData("★木耳", "x2", "6\n"));
            printText(printThreeData("宽粉", "x1", "3\n"));
            printText(printThreeData("墨鱼丸", "x1", "3\n"));
            printText(printThreeData("金针菇", "x1", "3\n"));
            printText(printThreeData("香菜", "x1", "3\n"));
            printText(printThreeData("土豆片", "x1", "3\n"));
            printText(printThreeData("微辣", "x1", "0\n"));
            printText(printThreeData("★加醋", "x2", "0\n"));
            printText(printThreeData("脉动", "x1", "6\n"));
            printText(printThreeData("米饭", "x1", "3\n"));

            // The 餐盒费 row, when the flag is on, sits among the items at double height; NORMAL is
            // selected after it for the discount rows.
            if (isPrintBoxFee) { //餐盒费
                printText(printTwoData("餐盒费", "2元\n"));
            }
            selectCommand(NORMAL);
            printText(printTwoData("在线支付立减优惠", "-13元\n"));
            printText(printTwoData("商家红包", "-3元\n"));
            printText(printTwoData("配送费", "5元\n"));
            selectCommand(DOUBLE_HEIGHT);
            printText(printTwoData("(0.42)", "(21元)\n"));
            selectCommand(ALIGN_CENTER);
            selectCommand(NORMAL);
            printText("--------------------------------\n");
            selectCommand(DOUBLE_HEIGHT);
            selectCommand(ALIGN_LEFT);
            printText(printTwoData("合计", "21元\n"));
            selectCommand(ALIGN_LEFT);
            selectCommand(NORMAL);
            printText("--------------------------------\n");
            printText("测试店面" + "\n");
            printText("400-8000000" + "\n");
            printText("--------------------------------\n");
            // TimeUtils.getTodayTime supplies the time of printing, so this line differs on each
            // run.
            printText("#9999 百度外卖 " + TimeUtils.getTodayTime() + "\n\n");
            printText("--------------------------------\n");
            selectCommand(DOUBLE_HEIGHT_WIDTH);
            printText("#9999" + "\n" + "\n" + "\n");


            selectCommand(BLUE_CUT);
        }
    }

    /* 百度版 */
    public synchronized static void baiduMould(Bitmap btmp, BlueToothPrintData orderBean, int copy, boolean isPrintBoxFee) {
        // Fills the baiduMould layout from the order: the customer block comes first, then
        // remarks, order id and creation time, baskets, fees, the 合计 total, shop name and a
        // print-time footer.
        if (btmp != null) {
            IMAGE_SIZE = 300;
            printBitmap(btmp);
        }

        for (int m = 0; m < copy; m++) {
            // The title prints first in the inherited mode, then again between dashes at double
            // height.
            printText(orderBean.getTitle() + "\n\n");
            selectCommand(DOUBLE_HEIGHT);
            printText("-----------" + orderBean.getTitle() + "-----------\n\n");

            if (!orderBean.getBook().equals("")) {
                printText(orderBean.getBook() + "\n");

            }
            selectCommand(NORMAL);
            printText("--------------------------------\n");

            selectCommand(ALIGN_LEFT);
            selectCommand(DOUBLE_HEIGHT);
            // Consignee, address and phone come before the remarks here, whereas the other order
            // templates place them near the end.
            printText(orderBean.getConsignee() + "\n");
            printText(orderBean.getDeliverypoiaddress() + "\n");
            printText(orderBean.getPhone() + "\n");
            selectCommand(NORMAL);
            printText("--------------------------------\n");
            if (!orderBean.getDescription().equals("")) {
                selectCommand(DOUBLE_HEIGHT_WIDTH);
                printText(orderBean.getDescription() + "\n");
            }
            if (!orderBean.getDescription2().equals("")) {
                selectCommand(DOUBLE_HEIGHT_WIDTH);
                printText(orderBean.getDescription2() + "\n");
            }
            if (!orderBean.getNeed_invoice().equals("")) {
                selectCommand(DOUBLE_HEIGHT);
                printText(orderBean.getNeed_invoice() + "\n");
            }
            if (!orderBean.getFirstCollectionPrint().equals("")) {
                selectCommand(DOUBLE_HEIGHT);
                printText(orderBean.getFirstCollectionPrint() + "\n");
            }

            selectCommand(NORMAL);
            // Order id and creation time print as two-column rows with their labels in the left
            // column.
            printText(printTwoData("订单编号：", orderBean.getOrder_id() + "\n"));
            printText(printTwoData("下单时间：", orderBean.getCreate_time() + "\n"));
            printText("--------------------------------\n");
            // The column header prints once for the whole order, above the first basket header.
            printText(printThreeData("商品", "数量", "实付\n"));
            for (int i = 0; i < orderBean.getBox().size(); i++) {
                selectCommand(ALIGN_CENTER);
                selectCommand(NORMAL);
                printText("------------" + (i + 1) + "号篮子------------\n");
                selectCommand(DOUBLE_HEIGHT);
                BlueToothPrintData.BoxBean boxBean = orderBean.getBox().get(i);
                for (int j = 0; j < boxBean.getList().size(); j++) {  //菜品列表
                    BlueToothPrintData.BoxBean.ListBean listBean = boxBean.getList().get(j);
                    for (int k = 0; k < listBean.getDishes().size(); k++) {     //菜品
                        BlueToothPrintData.DataBean dataBean = listBean.getDishes().get(k);
                        printText(printThreeData(dataBean.getName(), "x" + dataBean.getQuantity(), dataBean
                                .getTotal() + "\n"));
                    }
                    // The weight and price row follows the dishes, before any taste, drink or
                    // made_up rows of the same entry.
                    printText(printTwoData(listBean.getTotal_dish_weight(), listBean
                            .getItem_total_price()) + "\n");
                    if (listBean.getTaste().size() > 0) {
                        for (int k = 0; k < listBean.getTaste().size(); k++) {     //口味区
                            BlueToothPrintData.DataBean dataBean = listBean.getTaste().get(k);
                            printText(printThreeData(dataBean.getName(), "x" + dataBean
                                    .getQuantity(), dataBean.getTotal() + "\n"));
                        }

                    }
                    if (listBean.getDrink().size() > 0) {
                        for (int k = 0; k < listBean.getDrink().size(); k++) {
                            BlueToothPrintData.DataBean dataBean = listBean.getDrink().get(k);
                            printText(printThreeData(dataBean.getName(), "x" + dataBean
                                    .getQuantity(), dataBean.getTotal() + "\n"));
                        }

                    }
                    if (listBean.getMade_up().size() > 0) {
                        for (int k = 0; k < listBean.getMade_up().size(); k++) {
                            BlueToothPrintData.DataBean dataBean = listBean.getMade_up().get(k);
                            printText(printThreeData(dataBean.getName(), "x" + dataBean
                                    .getQuantity(), dataBean.getTotal() + "\n"));
                        }

                    }
                }
            }
            selectCommand(NORMAL);
            // The delivery fee prints with no section header; extras and activities follow in
            // NORMAL mode.
            printText(printTwoData("配送费", orderBean.getDeliverfee() + "\n"));
            if (orderBean.getExtra().size() > 0) {
                for (int j = 0; j < orderBean.getExtra().size(); j++) {
                    BlueToothPrintData.DataBean dataBean = orderBean.getExtra().get(j);
                    if (isPrintBoxFee) { //餐盒费
                        printText(printThreeData(dataBean.getName(), "x" + dataBean.getQuantity(), dataBean.getTotal() + "\n"));
                    } else {
                        if (!dataBean.getName().contains("餐盒")) {
                            printText(printThreeData(dataBean.getName(), "x" + dataBean.getQuantity(), dataBean.getTotal() + "\n"));
                        }
                    }

                }
            }
            if (orderBean.getOrderactivities().size() > 0) {  //优惠
                for (int j = 0; j < orderBean.getOrderactivities().size(); j++) {
                    BlueToothPrintData.OrderactivitiesBean dataBean = orderBean.getOrderactivities().get(j);
                    printText(printTwoData(dataBean.getName(), dataBean.getAmount() + "\n"));
                }


            }

            selectCommand(ALIGN_CENTER);
            selectCommand(NORMAL);
            printText("--------------------------------\n");
            selectCommand(DOUBLE_HEIGHT);
            // The total is labelled 合计 and printed at double height with the default printTwoData
            // width.
            printText(printTwoData("合计", orderBean.getTotalprice() + "\n"));
            selectCommand(ALIGN_CENTER);
            selectCommand(NORMAL);
            printText("--------------------------------\n");
            selectCommand(ALIGN_LEFT);
            printText(orderBean.getShopname() + "\n");
            printText("--------------------------------\n");
            // The footer joins the order title with TimeUtils.getTodayTime, so it shows the time
            // of printing rather than the order's creation time.
            printText(orderBean.getTitle() + " " + TimeUtils.getTodayTime() + "\n" + "\n" + "\n");
            selectCommand(BLUE_CUT);


        }
    }

    /*打印寄语*/
    public static void printer_saying(String saying_data, String saying_fontsize) {
        // Empty saying text prints nothing, not even the separator. Both arguments are compared
        // with equals, so a null one throws NullPointerException; the dzzs order templates pass
        // the saying fields straight from BlueToothPrintData.
        if (!saying_data.equals("")) {
            //字号为 1 时常规字体,否则倍高
            if (saying_fontsize.equals("1")) {
                selectCommand(NORMAL);
            } else {
                selectCommand(DOUBLE_HEIGHT);
            }
            // The text gets a blank line above and two line feeds after it, then NORMAL is
            // restored so the separator and the caller's next lines start from normal size.
            printText("\n" + saying_data + "\n\n");
            selectCommand(NORMAL);
            printText("--------------------------------\n");
        }

    }

    /*打印标语*/
    public static void printer_slogan(String slogan_content, String slogan_font_size) {
        // Same rules as printer_saying: empty content prints nothing, size 1 selects NORMAL and
        // any other value, such as 2 or an empty string, selects DOUBLE_HEIGHT. The dzzs order
        // templates call this before printer_saying, so the slogan sits above the saying.
        if (!slogan_content.equals("")) {
            if (slogan_font_size.equals("1")) {
                selectCommand(NORMAL);
            } else {
                selectCommand(DOUBLE_HEIGHT);
            }
            printText("\n" + slogan_content + "\n\n");
            // NORMAL is restored before the separator, leaving normal size for printer_saying or
            // the template lines that follow.
            selectCommand(NORMAL);
            printText("--------------------------------\n");
        }
    }

}
