/*
 * Builds receipt print jobs as ordered lists of byte arrays, appending into the caller's list and
 * sending nothing itself. Each method mixes style entries from PrintUtils and a_2 with text lines
 * written through PrintUtils.printTextAndFeedLine, so the order of adds is the order the bytes
 * reach the printer. The three order templates read a BlueToothPrintData and repeat the whole
 * receipt print_copy times, each copy closing with a_2.b() entries and PrintUtils.BLUE_CUT. The
 * three test-page methods emit similar layouts from fixed sample values. The shared helpers
 * printer_slogan, printer_saying and DefaultData render the optional banner lines and the region
 * headers, while the notice and message printers turn a fastjson JSONObject into a single copy.
 */
package net.fennotia.www.hcb_assistant.takeout.bluetooth;

import android.graphics.Bitmap;
import android.util.Log;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import h.a.c.a_2;

import java.util.List;

import net.fennotia.www.hcb_assistant.common.SharePreferenceUtil;
import net.fennotia.www.hcb_assistant.datas.BlueToothPrintData;
import net.fennotia.www.hcb_assistant.setting.utils.TimeUtils;

import org.xutils.x;

/**
 * Has only static methods and no fields, so all state lives in the list the caller passes in. The
 * synchronized methods share one lock on the class object, so no two template or test-page builds
 * run at once; the notice, message, bitmap and banner methods take no lock.
 */
public class BluetoothMould_Test {

	/**
	 * 模版（电子秤+区分打印）
	 */
	public synchronized static void dzzsMould(List<byte[]> list,
											  Bitmap bitmap, BlueToothPrintData blueToothPrintData,
											  int print_copy, boolean box) {
		// Each pass appends one full receipt, so print_copy copies follow one another in the same
		// list; a count of zero or less leaves the list untouched. Every string getter tested with
		// equals("") must return non-null, because an empty string is what marks a field as
		// absent.
		for (int i = 0; i <print_copy; i++) {
			// The logo is optional: with a null bitmap no image entry is added and the receipt
			// starts at the slogan. The image is converted again on every copy.
			if (bitmap != null) {
				list.add(PrintUtils.NORMAL);
				list.add(printBitmap(bitmap));
			}
			// Slogan and saying print only when their text is non-empty; printer_slogan shows how
			// the size code picks the style.
			printer_slogan(list, blueToothPrintData.getSlogan_content(), blueToothPrintData.getSlogan_font_size());
			printer_saying(list, blueToothPrintData.getSaying_data(), blueToothPrintData.getSaying_fontsize());
			list.add(a_2.c(1));
			// The reservation block prints only for a non-empty getBook value: a fixed heading in
			// BIG_SIZE and BOLD, then BOLD_CANCEL, then the book text after a DOUBLE_HEIGHT_WIDTH
			// entry.
			if(!blueToothPrintData.getBook().equals("")){
				list.add(PrintUtils.BIG_SIZE);
				list.add(PrintUtils.BOLD);
				PrintUtils.printTextAndFeedLine(list, "预订单");
				list.add(PrintUtils.BOLD_CANCEL);
				list.add(PrintUtils.DOUBLE_HEIGHT_WIDTH);
				PrintUtils.printTextAndFeedLine(list, blueToothPrintData.getBook());
				list.add(a_2.b());
			}
			// Business type "1", compared ignoring case, marks a pickup order. The pickup line
			// joins time, a fixed label and the code, so time 12:30 with code A8 prints
			// "12:30到店自取,取货码:A8".
			if(blueToothPrintData.getOrderbusinesstype().equalsIgnoreCase("1")){
				list.add(PrintUtils.BOLD);
				list.add(PrintUtils.DOUBLE_HEIGHT_WIDTH);
				list.add(a_2.c(0));
				PrintUtils.printTextAndFeedLine(list, "到店自取");
				list.add(PrintUtils.BOLD_CANCEL);
				list.add(PrintUtils.DOUBLE_HEIGHT);
				PrintUtils.printTextAndFeedLine(list, blueToothPrintData.getPickuptime()+"到店自取,取货码:"+blueToothPrintData.getPickupnumber());
				list.add(PrintUtils.NORMAL);
				PrintUtils.printTextAndFeedLine(list, "--------------------------------");
			}
			// Header block: title after BIG_SIZE, shop name after DOUBLE_HEIGHT_WIDTH, then the
			// online-paid text and a separator after NORMAL.
			list.add(a_2.c(1));
			list.add(PrintUtils.BIG_SIZE);
			PrintUtils.printTextAndFeedLine(list, blueToothPrintData.getTitle());
			list.add(a_2.b());
			list.add(PrintUtils.DOUBLE_HEIGHT_WIDTH);
			PrintUtils.printTextAndFeedLine(list, blueToothPrintData.getShopname());
			list.add(PrintUtils.NORMAL);
			PrintUtils.printTextAndFeedLine(list, blueToothPrintData.getOnlinepaid());
			PrintUtils.printTextAndFeedLine(list, "--------------------------------");
			list.add(a_2.c(0));
			PrintUtils.printTextAndFeedLine(list, blueToothPrintData.getCreate_time());
			// Each of the four optional notes is skipped when empty. Only the first description
			// adds its own style entry, so the later notes follow whatever style entry was added
			// last before them.
			if(!blueToothPrintData.getDescription().equals("")){
				list.add(PrintUtils.DOUBLE_HEIGHT_WIDTH);
				PrintUtils.printTextAndFeedLine(list, blueToothPrintData.getDescription());
			}
			if(!blueToothPrintData.getDescription2().equals("")){
				PrintUtils.printTextAndFeedLine(list, blueToothPrintData.getDescription2());
			}
			if(!blueToothPrintData.getNeed_invoice().equals("")){
				PrintUtils.printTextAndFeedLine(list, blueToothPrintData.getNeed_invoice());
			}
			if(!blueToothPrintData.getFirstCollectionPrint().equals("")){
				PrintUtils.printTextAndFeedLine(list, blueToothPrintData.getFirstCollectionPrint());
			}
			// Baskets are numbered from one for display: index am 0 gives
			// "------------1号篮子------------". Each basket holds a list of entries, and each entry
			// holds up to five regions, each printed only when non-empty.
			for (int am = 0; am < blueToothPrintData.getBox().size(); am++) {
				list.add(a_2.c(1));
				list.add(PrintUtils.NORMAL);
				PrintUtils.printTextAndFeedLine(list, "------------"+(am+1)+"号篮子------------");
				BlueToothPrintData.BoxBean boxBeen=blueToothPrintData.getBox().get(am);
				list.add(PrintUtils.DOUBLE_HEIGHT);
				for (int aa = 0; aa < boxBeen.getList().size(); aa++) {
					BlueToothPrintData.BoxBean.ListBean been=boxBeen.getList().get(aa);
					// A BOLD entry and an error-log line are added for every entry, even one whose
					// regions are all empty.
					list.add(PrintUtils.BOLD);
					Log.e("蓝牙打印问题", "dzzsMould: "+boxBeen.getList().get(aa));
					// Unzoned dishes come first in this template. Region index 0 selects the
					// stored header name, falling back to 未分区.
					if(been.getDishes().size()>0){
						list.add(a_2.c(1));
						list.add(PrintUtils.NORMAL);
						list.add(PrintUtils.BOLD_CANCEL);
						DefaultData(list, 0, "未分区");
						list.add(PrintUtils.DOUBLE_HEIGHT);
						list.add(PrintUtils.BOLD);
						// Each item becomes three columns: name, quantity prefixed with "x", and
						// total, so quantity 2 prints as "x2".
						for (int i1 = 0; i1 < been.getDishes().size(); i1++) {
							BlueToothPrintData.DataBean dataBean=been.getDishes().get(i1);
							PrintUtils.printTextAndFeedLine(list, PrintUtils.printThreeData(dataBean.getName(), "x"+dataBean.getQuantity(), dataBean.getTotal()));
						}
						// After the dish lines a two-column line shows the entry's total dish
						// weight beside its item total price, like "(0.42)" and "(21元)" on the
						// test pages.
						PrintUtils.printTextAndFeedLine(list,  PrintUtils.printTwoData(been.getTotal_dish_weight(), been.getItem_total_price()));
					}
					// Taste, drink, staple and blank regions follow with indices 1 to 4. The index
					// passed to DefaultData belongs to the region, not its position, so a renamed
					// region keeps its name in every template.
					if(been.getTaste().size()>0){
						list.add(a_2.c(1));
						list.add(PrintUtils.NORMAL);
						list.add(PrintUtils.BOLD_CANCEL);
						DefaultData(list, 1, "口味区");
						list.add(PrintUtils.DOUBLE_HEIGHT);
						list.add(PrintUtils.BOLD);
						for (int i1 = 0; i1 < been.getTaste().size(); i1++) {
							BlueToothPrintData.DataBean dataBean=been.getTaste().get(i1);
							PrintUtils.printTextAndFeedLine(list, PrintUtils.printThreeData(dataBean.getName(), "x"+dataBean.getQuantity(), dataBean.getTotal()));
						}
					}
					if(been.getDrink().size()>0){
						list.add(a_2.c(1));
						list.add(PrintUtils.NORMAL);
						list.add(PrintUtils.BOLD_CANCEL);
						DefaultData(list, 2, "饮料区");
						list.add(PrintUtils.DOUBLE_HEIGHT);
						list.add(PrintUtils.BOLD);
						for (int i1 = 0; i1 < been.getDrink().size(); i1++) {
							BlueToothPrintData.DataBean dataBean=been.getDrink().get(i1);
							PrintUtils.printTextAndFeedLine(list, PrintUtils.printThreeData(dataBean.getName(), "x"+dataBean.getQuantity(), dataBean.getTotal()));
						}
					}
					if(been.getMade_up().size()>0){
						list.add(a_2.c(1));
						list.add(PrintUtils.NORMAL);
						list.add(PrintUtils.BOLD_CANCEL);
						DefaultData(list, 3, "主食区");
						list.add(PrintUtils.DOUBLE_HEIGHT);
						list.add(PrintUtils.BOLD);
						for (int i1 = 0; i1 < been.getMade_up().size(); i1++) {
							BlueToothPrintData.DataBean dataBean=been.getMade_up().get(i1);
							PrintUtils.printTextAndFeedLine(list, PrintUtils.printThreeData(dataBean.getName(), "x"+dataBean.getQuantity(), dataBean.getTotal()));
						}
					}
					if(been.getSurplus().size()>0){
						list.add(a_2.c(1));
						list.add(PrintUtils.NORMAL);
						list.add(PrintUtils.BOLD_CANCEL);
						DefaultData(list, 4, "空白区");
						list.add(PrintUtils.DOUBLE_HEIGHT);
						list.add(PrintUtils.BOLD);
						for (int i1 = 0; i1 < been.getSurplus().size(); i1++) {
							BlueToothPrintData.DataBean dataBean=been.getSurplus().get(i1);
							PrintUtils.printTextAndFeedLine(list, PrintUtils.printThreeData(dataBean.getName(), "x"+dataBean.getQuantity(), dataBean.getTotal()));
						}
					}
				}
			}
			// The other-charges heading and the delivery fee line print on every copy, even when
			// there are no extras.
			list.add(PrintUtils.NORMAL);
			list.add(PrintUtils.BOLD_CANCEL);
			PrintUtils.printTextAndFeedLine(list, "------------其他费用------------");
			list.add(PrintUtils.DOUBLE_HEIGHT);
			list.add(PrintUtils.BOLD);
			PrintUtils.printTextAndFeedLine(list,  PrintUtils.printTwoData("配送费", blueToothPrintData.getDeliverfee()));
			for (int o = 0; o <blueToothPrintData.getExtra().size(); o++) {
				BlueToothPrintData.DataBean dataBean=blueToothPrintData.getExtra().get(o);
				// An extra whose name contains 餐盒 prints only when box is true; every other extra
				// always prints. With box false, an extra named 餐盒费 is skipped.
				if(box||!dataBean.getName().contains("餐盒")){
					PrintUtils.printTextAndFeedLine(list,  PrintUtils.printThreeData(dataBean.getName(), "x"+dataBean.getQuantity(), dataBean.getTotal()));
				}
			}
			// The discount section, heading included, appears only when there is at least one
			// activity; each activity prints its name beside its amount.
			if(blueToothPrintData.getOrderactivities().size()>0){
				list.add(PrintUtils.NORMAL);
				list.add(PrintUtils.BOLD_CANCEL);
				PrintUtils.printTextAndFeedLine(list, "--------------优惠--------------");
				for (int k = 0; k <blueToothPrintData.getOrderactivities().size(); k++) {
					BlueToothPrintData.OrderactivitiesBean orderactivitiesBean=blueToothPrintData.getOrderactivities().get(k);
					PrintUtils.printTextAndFeedLine(list, PrintUtils.printTwoData(orderactivitiesBean.getName(), orderactivitiesBean.getAmount()));
				}
			}
			list.add(a_2.c(1));
			PrintUtils.printTextAndFeedLine(list, "--------------------------------");
			list.add(PrintUtils.DOUBLE_HEIGHT_WIDTH);
			list.add(a_2.c(0));
			// The paid line passes 16 as printTwoData's third argument after DOUBLE_HEIGHT_WIDTH;
			// dzzsMouldLite passes 32 after DOUBLE_HEIGHT.
			PrintUtils.printTextAndFeedLine(list, PrintUtils.printTwoData("已付", blueToothPrintData.getTotalprice(),16));
			list.add(a_2.c(1));
			list.add(PrintUtils.NORMAL);
			PrintUtils.printTextAndFeedLine(list, "--------------------------------");
			list.add(a_2.c(0));
			list.add(PrintUtils.DOUBLE_HEIGHT);
			// Address first. Each of the three phone lines is skipped when its value is empty, and
			// the consignee line always prints.
			PrintUtils.printTextAndFeedLine(list, blueToothPrintData.getDeliverypoiaddress());
			if (!blueToothPrintData.getUserid().equals("")) {
				PrintUtils.printTextAndFeedLine(list, "手机号：" + blueToothPrintData.getUserid());
			}
			if (!blueToothPrintData.getPrivacy().equals("")) {
				PrintUtils.printTextAndFeedLine(list, "隐私号：" + blueToothPrintData.getPrivacy());
			}
			if (!blueToothPrintData.getBackuprecipientphone().equals("")) {
				PrintUtils.printTextAndFeedLine(list, "备份隐私号：" + blueToothPrintData.getBackuprecipientphone());
			}
			PrintUtils.printTextAndFeedLine(list, blueToothPrintData.getConsignee());
			list.add(a_2.c(1));
			list.add(PrintUtils.NORMAL);
			PrintUtils.printTextAndFeedLine(list, "订单号：" + blueToothPrintData.getOrder_id());
			list.add(a_2.c(1));
			list.add(PrintUtils.DOUBLE_HEIGHT_WIDTH);
			// The closing text comes last, then three a_2.b() entries and BLUE_CUT end the copy,
			// so the next copy's entries start after them.
			PrintUtils.printTextAndFeedLine(list, blueToothPrintData.getEnd());
			list.add(a_2.b());
			list.add(a_2.b());
			list.add(a_2.b());
			list.add(PrintUtils.BLUE_CUT);
		}
	}

	/**
	 * 模版（电子秤+区分打印，菜品区在各区下方）
	 */
	public synchronized static void dzzsMouldBeat(List<byte[]> list,
												  Bitmap bitmap, BlueToothPrintData blueToothPrintData,
												  int print_copy, boolean box) {
		// Same receipt as dzzsMould up to the notes, with two layout changes: inside each entry
		// the unzoned dishes region moves after the other four, and every basket after the first
		// reprints the title above its header.
		for (int i = 0; i < print_copy; i++) {
			if (bitmap != null) {
				list.add(PrintUtils.NORMAL);
				list.add(printBitmap(bitmap));
			}
			printer_slogan(list, blueToothPrintData.getSlogan_content(), blueToothPrintData.getSlogan_font_size());
			printer_saying(list, blueToothPrintData.getSaying_data(), blueToothPrintData.getSaying_fontsize());
			list.add(a_2.c(1));
			if(!blueToothPrintData.getBook().equals("")){
				list.add(PrintUtils.BIG_SIZE);
				list.add(PrintUtils.BOLD);
				PrintUtils.printTextAndFeedLine(list, "预订单");
				list.add(PrintUtils.BOLD_CANCEL);
				list.add(PrintUtils.DOUBLE_HEIGHT_WIDTH);
				PrintUtils.printTextAndFeedLine(list, blueToothPrintData.getBook());
				list.add(a_2.b());
			}
			if(blueToothPrintData.getOrderbusinesstype().equalsIgnoreCase("1")){
				list.add(PrintUtils.BOLD);
				list.add(PrintUtils.DOUBLE_HEIGHT_WIDTH);
				list.add(a_2.c(0));
				PrintUtils.printTextAndFeedLine(list, "到店自取");
				list.add(PrintUtils.BOLD_CANCEL);
				list.add(PrintUtils.DOUBLE_HEIGHT);
				PrintUtils.printTextAndFeedLine(list, blueToothPrintData.getPickuptime()+"到店自取,取货码:"+blueToothPrintData.getPickupnumber());
				list.add(PrintUtils.NORMAL);
				PrintUtils.printTextAndFeedLine(list, "--------------------------------");
			}
			list.add(a_2.c(1));
			list.add(PrintUtils.BIG_SIZE);
			PrintUtils.printTextAndFeedLine(list, blueToothPrintData.getTitle());
			list.add(a_2.b());
			list.add(PrintUtils.DOUBLE_HEIGHT_WIDTH);
			PrintUtils.printTextAndFeedLine(list, blueToothPrintData.getShopname());
			list.add(PrintUtils.NORMAL);
			PrintUtils.printTextAndFeedLine(list, blueToothPrintData.getOnlinepaid());
			PrintUtils.printTextAndFeedLine(list, "--------------------------------");
			list.add(a_2.c(0));
			PrintUtils.printTextAndFeedLine(list, blueToothPrintData.getCreate_time());
			// Here the first description gets a separator before it. The second description, the
			// invoice note and the first-collection note each add their own style entry, so their
			// style does not depend on the notes printed before them.
			if(!blueToothPrintData.getDescription().equals("")){
				PrintUtils.printTextAndFeedLine(list, "--------------------------------");
				list.add(PrintUtils.DOUBLE_HEIGHT_WIDTH);
				PrintUtils.printTextAndFeedLine(list, blueToothPrintData.getDescription());
			}
			if(!blueToothPrintData.getDescription2().equals("")){
				list.add(PrintUtils.DOUBLE_HEIGHT_WIDTH);
				PrintUtils.printTextAndFeedLine(list, blueToothPrintData.getDescription2());
			}
			if(!blueToothPrintData.getNeed_invoice().equals("")){
				list.add(PrintUtils.DOUBLE_HEIGHT);
				PrintUtils.printTextAndFeedLine(list, blueToothPrintData.getNeed_invoice());
			}
			if(!blueToothPrintData.getFirstCollectionPrint().equals("")){
				list.add(PrintUtils.DOUBLE_HEIGHT);
				PrintUtils.printTextAndFeedLine(list, blueToothPrintData.getFirstCollectionPrint());
			}
			for (int am = 0; am < blueToothPrintData.getBox().size(); am++) {
				list.add(a_2.c(1));
				// For am > 0 the order title is printed again above the basket header; the first
				// basket relies on the title at the top. With three baskets the title appears
				// three times: at the top and above baskets 2 and 3.
				if(am>0){
					list.add(PrintUtils.DOUBLE_HEIGHT_WIDTH);
					list.add(a_2.b());
					PrintUtils.printTextAndFeedLine(list, blueToothPrintData.getTitle());
				}
				list.add(PrintUtils.DOUBLE_HEIGHT);
				list.add(PrintUtils.BOLD_CANCEL);
				// The basket header uses DOUBLE_HEIGHT with BOLD_CANCEL and thirteen leading
				// dashes, where the other two templates use NORMAL and twelve.
				PrintUtils.printTextAndFeedLine(list, "-------------"+(am+1)+"号篮子------------");
				BlueToothPrintData.BoxBean boxBeen=blueToothPrintData.getBox().get(am);
				for (int aa = 0; aa < boxBeen.getList().size(); aa++) {
					BlueToothPrintData.BoxBean.ListBean been=boxBeen.getList().get(aa);
					list.add(PrintUtils.BOLD);
					Log.e("蓝牙打印问题", "dzzsMould: "+boxBeen.getList().get(aa));
					if(been.getTaste().size()>0){
						list.add(a_2.c(1));
						list.add(PrintUtils.NORMAL);
						list.add(PrintUtils.BOLD_CANCEL);
						DefaultData(list, 1, "口味区");
						list.add(PrintUtils.DOUBLE_HEIGHT);
						list.add(PrintUtils.BOLD);
						for (int i1 = 0; i1 < been.getTaste().size(); i1++) {
							BlueToothPrintData.DataBean dataBean=been.getTaste().get(i1);
							PrintUtils.printTextAndFeedLine(list, PrintUtils.printThreeData(dataBean.getName(), "x"+dataBean.getQuantity(), dataBean.getTotal()));
						}
					}
					if(been.getDrink().size()>0){
						list.add(a_2.c(1));
						list.add(PrintUtils.NORMAL);
						list.add(PrintUtils.BOLD_CANCEL);
						DefaultData(list, 2, "饮料区");
						list.add(PrintUtils.DOUBLE_HEIGHT);
						list.add(PrintUtils.BOLD);
						for (int i1 = 0; i1 < been.getDrink().size(); i1++) {
							BlueToothPrintData.DataBean dataBean=been.getDrink().get(i1);
							PrintUtils.printTextAndFeedLine(list, PrintUtils.printThreeData(dataBean.getName(), "x"+dataBean.getQuantity(), dataBean.getTotal()));
						}
					}
					if(been.getMade_up().size()>0){
						list.add(a_2.c(1));
						list.add(PrintUtils.NORMAL);
						list.add(PrintUtils.BOLD_CANCEL);
						DefaultData(list, 3, "主食区");
						list.add(PrintUtils.DOUBLE_HEIGHT);
						list.add(PrintUtils.BOLD);
						for (int i1 = 0; i1 < been.getMade_up().size(); i1++) {
							BlueToothPrintData.DataBean dataBean=been.getMade_up().get(i1);
							PrintUtils.printTextAndFeedLine(list, PrintUtils.printThreeData(dataBean.getName(), "x"+dataBean.getQuantity(), dataBean.getTotal()));
						}
					}
					if(been.getSurplus().size()>0){
						list.add(a_2.c(1));
						list.add(PrintUtils.NORMAL);
						list.add(PrintUtils.BOLD_CANCEL);
						DefaultData(list, 4, "空白区");
						list.add(PrintUtils.DOUBLE_HEIGHT);
						list.add(PrintUtils.BOLD);
						for (int i1 = 0; i1 < been.getSurplus().size(); i1++) {
							BlueToothPrintData.DataBean dataBean=been.getSurplus().get(i1);
							PrintUtils.printTextAndFeedLine(list, PrintUtils.printThreeData(dataBean.getName(), "x"+dataBean.getQuantity(), dataBean.getTotal()));
						}
					}
					// Unzoned dishes print last here, still under region index 0 and still
					// followed by the weight and price line.
					if(been.getDishes().size()>0){
						list.add(a_2.c(1));
						list.add(PrintUtils.NORMAL);
						list.add(PrintUtils.BOLD_CANCEL);
						DefaultData(list, 0, "未分区");
						list.add(PrintUtils.DOUBLE_HEIGHT);
						list.add(PrintUtils.BOLD);
						for (int i1 = 0; i1 < been.getDishes().size(); i1++) {
							BlueToothPrintData.DataBean dataBean=been.getDishes().get(i1);
							PrintUtils.printTextAndFeedLine(list, PrintUtils.printThreeData(dataBean.getName(), "x"+dataBean.getQuantity(), dataBean.getTotal()));
						}
						PrintUtils.printTextAndFeedLine(list,  PrintUtils.printTwoData(been.getTotal_dish_weight(), been.getItem_total_price()));
					}
				}
			}
			// From the other-charges section to the cut, the output matches dzzsMould line for
			// line.
			list.add(PrintUtils.NORMAL);
			list.add(PrintUtils.BOLD_CANCEL);
			PrintUtils.printTextAndFeedLine(list, "------------其他费用------------");
			list.add(PrintUtils.DOUBLE_HEIGHT);
			list.add(PrintUtils.BOLD);
			PrintUtils.printTextAndFeedLine(list,  PrintUtils.printTwoData("配送费", blueToothPrintData.getDeliverfee()));
			for (int o = 0; o <blueToothPrintData.getExtra().size(); o++) {
				BlueToothPrintData.DataBean dataBean=blueToothPrintData.getExtra().get(o);
				if(box||!dataBean.getName().contains("餐盒")){
					PrintUtils.printTextAndFeedLine(list,  PrintUtils.printThreeData(dataBean.getName(), "x"+dataBean.getQuantity(), dataBean.getTotal()));
				}
			}
			if(blueToothPrintData.getOrderactivities().size()>0){
				list.add(PrintUtils.NORMAL);
				list.add(PrintUtils.BOLD_CANCEL);
				PrintUtils.printTextAndFeedLine(list, "--------------优惠--------------");
				for (int k = 0; k <blueToothPrintData.getOrderactivities().size(); k++) {
					BlueToothPrintData.OrderactivitiesBean orderactivitiesBean=blueToothPrintData.getOrderactivities().get(k);
					PrintUtils.printTextAndFeedLine(list, PrintUtils.printTwoData(orderactivitiesBean.getName(), orderactivitiesBean.getAmount()));
				}
			}
			list.add(a_2.c(1));
			PrintUtils.printTextAndFeedLine(list, "--------------------------------");
			list.add(PrintUtils.DOUBLE_HEIGHT_WIDTH);
			list.add(a_2.c(0));
			PrintUtils.printTextAndFeedLine(list, PrintUtils.printTwoData("已付", blueToothPrintData.getTotalprice(),16));
			list.add(a_2.c(1));
			list.add(PrintUtils.NORMAL);
			PrintUtils.printTextAndFeedLine(list, "--------------------------------");
			list.add(a_2.c(0));
			list.add(PrintUtils.DOUBLE_HEIGHT);
			PrintUtils.printTextAndFeedLine(list, blueToothPrintData.getDeliverypoiaddress());
			if (!blueToothPrintData.getUserid().equals("")) {
				PrintUtils.printTextAndFeedLine(list, "手机号：" + blueToothPrintData.getUserid());
			}
			if (!blueToothPrintData.getPrivacy().equals("")) {
				PrintUtils.printTextAndFeedLine(list, "隐私号：" + blueToothPrintData.getPrivacy());
			}
			if (!blueToothPrintData.getBackuprecipientphone().equals("")) {
				PrintUtils.printTextAndFeedLine(list, "备份隐私号：" + blueToothPrintData.getBackuprecipientphone());
			}
			PrintUtils.printTextAndFeedLine(list, blueToothPrintData.getConsignee());
			list.add(a_2.c(1));
			list.add(PrintUtils.NORMAL);
			PrintUtils.printTextAndFeedLine(list, "订单号：" + blueToothPrintData.getOrder_id());
			list.add(a_2.c(1));
			list.add(PrintUtils.DOUBLE_HEIGHT_WIDTH);
			PrintUtils.printTextAndFeedLine(list, blueToothPrintData.getEnd());
			list.add(a_2.b());
			list.add(a_2.b());
			list.add(a_2.b());
			list.add(PrintUtils.BLUE_CUT);
		}
	}

	// 区域标题，优先使用已保存的名称
	private static void DefaultData(List<byte[]> list,int value,String data){
		// The header is thirteen dashes, the name, then thirteen dashes. The key is "index" plus
		// the region number, so value 2 reads index2, and with nothing stored the line is
		// "-------------饮料区-------------". x.app() supplies the application context, so the lookup
		// needs no Activity.
		PrintUtils.printTextAndFeedLine(list,"-------------"+SharePreferenceUtil.getData(x.app(),"index"+value,data)+"-------------");
	}


	/**
	 * 模版（电子秤+区分打印，小字体）
	 */
	public synchronized static void dzzsMouldLite(List<byte[]> list,
						   Bitmap bitmap, BlueToothPrintData blueToothPrintData,
						   int print_copy, boolean box) {
		// Same sections and region order as dzzsMould, with far fewer style entries. The title
		// follows DOUBLE_HEIGHT_WIDTH instead of BIG_SIZE, and the shop name stays NORMAL. The
		// basket regions add no NORMAL, BOLD or DOUBLE_HEIGHT entries, so item lines keep the last
		// style added before them.
		for (int i = 0; i < print_copy; i++) {
			// Unlike the other two order templates, no NORMAL entry comes before the image.
			if (bitmap != null) {
				list.add(printBitmap(bitmap));
			}
			printer_slogan(list, blueToothPrintData.getSlogan_content(), blueToothPrintData.getSlogan_font_size());
			printer_saying(list, blueToothPrintData.getSaying_data(), blueToothPrintData.getSaying_fontsize());
			list.add(a_2.c(1));
			if(!blueToothPrintData.getBook().equals("")){
				list.add(PrintUtils.BIG_SIZE);
				list.add(PrintUtils.BOLD);
				PrintUtils.printTextAndFeedLine(list, "预订单");
				list.add(PrintUtils.BOLD_CANCEL);
				list.add(PrintUtils.DOUBLE_HEIGHT_WIDTH);
				PrintUtils.printTextAndFeedLine(list, blueToothPrintData.getBook());
				list.add(a_2.b());
			}
			if(blueToothPrintData.getOrderbusinesstype().equalsIgnoreCase("1")){
				list.add(PrintUtils.BOLD);
				list.add(PrintUtils.DOUBLE_HEIGHT_WIDTH);
				list.add(a_2.c(0));
				PrintUtils.printTextAndFeedLine(list, "到店自取");
				list.add(PrintUtils.BOLD_CANCEL);
				list.add(PrintUtils.DOUBLE_HEIGHT);
				PrintUtils.printTextAndFeedLine(list, blueToothPrintData.getPickuptime()+"到店自取,取货码:"+blueToothPrintData.getPickupnumber());
				list.add(PrintUtils.NORMAL);
				PrintUtils.printTextAndFeedLine(list, "--------------------------------");
			}
			list.add(a_2.c(1));
			list.add(PrintUtils.DOUBLE_HEIGHT_WIDTH);
			PrintUtils.printTextAndFeedLine(list, blueToothPrintData.getTitle());
			list.add(a_2.b());
			list.add(PrintUtils.NORMAL);
			PrintUtils.printTextAndFeedLine(list, blueToothPrintData.getShopname());
			PrintUtils.printTextAndFeedLine(list, blueToothPrintData.getOnlinepaid());
			PrintUtils.printTextAndFeedLine(list, "--------------------------------");
			list.add(a_2.c(0));
			PrintUtils.printTextAndFeedLine(list, blueToothPrintData.getCreate_time());
			// In this template the separator line is printed only together with a non-empty
			// description, after a DOUBLE_HEIGHT entry.
			if(!blueToothPrintData.getDescription().equals("")){
				list.add(PrintUtils.DOUBLE_HEIGHT);
				PrintUtils.printTextAndFeedLine(list, "--------------------------------");
				PrintUtils.printTextAndFeedLine(list, blueToothPrintData.getDescription());
			}
			if(!blueToothPrintData.getDescription2().equals("")){
				PrintUtils.printTextAndFeedLine(list, blueToothPrintData.getDescription2());
			}
			if(!blueToothPrintData.getNeed_invoice().equals("")){
				PrintUtils.printTextAndFeedLine(list, blueToothPrintData.getNeed_invoice());
			}
			if(!blueToothPrintData.getFirstCollectionPrint().equals("")){
				PrintUtils.printTextAndFeedLine(list, blueToothPrintData.getFirstCollectionPrint());
			}
			for (int am = 0; am < blueToothPrintData.getBox().size(); am++) {
				list.add(a_2.c(1));
				list.add(PrintUtils.NORMAL);
				PrintUtils.printTextAndFeedLine(list, "------------"+(am+1)+"号篮子------------");
				BlueToothPrintData.BoxBean boxBeen=blueToothPrintData.getBox().get(am);
				for (int aa = 0; aa < boxBeen.getList().size(); aa++) {
					BlueToothPrintData.BoxBean.ListBean been=boxBeen.getList().get(aa);
					// Dishes come first, as in dzzsMould, and each region adds only an a_2.c(1)
					// entry before its header.
					if(been.getDishes().size()>0){
						list.add(a_2.c(1));
						DefaultData(list, 0, "未分区");
						for (int i1 = 0; i1 < been.getDishes().size(); i1++) {
							BlueToothPrintData.DataBean dataBean=been.getDishes().get(i1);
							PrintUtils.printTextAndFeedLine(list, PrintUtils.printThreeData(dataBean.getName(), "x"+dataBean.getQuantity(), dataBean.getTotal()));
						}
						PrintUtils.printTextAndFeedLine(list,  PrintUtils.printTwoData(been.getTotal_dish_weight(), been.getItem_total_price()));
					}
					if(been.getTaste().size()>0){
						list.add(a_2.c(1));
						DefaultData(list, 1, "口味区");
						for (int i1 = 0; i1 < been.getTaste().size(); i1++) {
							BlueToothPrintData.DataBean dataBean=been.getTaste().get(i1);
							PrintUtils.printTextAndFeedLine(list, PrintUtils.printThreeData(dataBean.getName(), "x"+dataBean.getQuantity(), dataBean.getTotal()));
						}
					}
					if(been.getDrink().size()>0){
						list.add(a_2.c(1));
						DefaultData(list, 2, "饮料区");
						for (int i1 = 0; i1 < been.getDrink().size(); i1++) {
							BlueToothPrintData.DataBean dataBean=been.getDrink().get(i1);
							PrintUtils.printTextAndFeedLine(list, PrintUtils.printThreeData(dataBean.getName(), "x"+dataBean.getQuantity(), dataBean.getTotal()));
						}
					}
					if(been.getMade_up().size()>0){
						list.add(a_2.c(1));
						DefaultData(list, 3, "主食区");
						for (int i1 = 0; i1 < been.getMade_up().size(); i1++) {
							BlueToothPrintData.DataBean dataBean=been.getMade_up().get(i1);
							PrintUtils.printTextAndFeedLine(list, PrintUtils.printThreeData(dataBean.getName(), "x"+dataBean.getQuantity(), dataBean.getTotal()));
						}
					}
					if(been.getSurplus().size()>0){
						list.add(a_2.c(1));
						DefaultData(list, 4, "空白区");
						for (int i1 = 0; i1 < been.getSurplus().size(); i1++) {
							BlueToothPrintData.DataBean dataBean=been.getSurplus().get(i1);
							PrintUtils.printTextAndFeedLine(list, PrintUtils.printThreeData(dataBean.getName(), "x"+dataBean.getQuantity(), dataBean.getTotal()));
						}
					}
				}
			}
			// No style entry comes before the other-charges heading, the fee lines or the
			// discounts, so they follow the last style entry added before them.
			PrintUtils.printTextAndFeedLine(list, "------------其他费用------------");
			PrintUtils.printTextAndFeedLine(list,  PrintUtils.printTwoData("配送费", blueToothPrintData.getDeliverfee()));
			for (int o = 0; o <blueToothPrintData.getExtra().size(); o++) {
				BlueToothPrintData.DataBean dataBean=blueToothPrintData.getExtra().get(o);
				if(box||!dataBean.getName().contains("餐盒")){
					PrintUtils.printTextAndFeedLine(list,  PrintUtils.printThreeData(dataBean.getName(), "x"+dataBean.getQuantity(), dataBean.getTotal()));
				}
			}
			if(blueToothPrintData.getOrderactivities().size()>0){
				PrintUtils.printTextAndFeedLine(list, "--------------优惠--------------");
				for (int k = 0; k <blueToothPrintData.getOrderactivities().size(); k++) {
					BlueToothPrintData.OrderactivitiesBean orderactivitiesBean=blueToothPrintData.getOrderactivities().get(k);
					PrintUtils.printTextAndFeedLine(list, PrintUtils.printTwoData(orderactivitiesBean.getName(), orderactivitiesBean.getAmount()));
				}
			}
			PrintUtils.printTextAndFeedLine(list, "--------------------------------");
			list.add(PrintUtils.DOUBLE_HEIGHT);
			list.add(a_2.c(0));
			// The paid line uses DOUBLE_HEIGHT and passes 32 where the other order templates use
			// DOUBLE_HEIGHT_WIDTH and 16.
			PrintUtils.printTextAndFeedLine(list, PrintUtils.printTwoData("已付", blueToothPrintData.getTotalprice(),32));
			list.add(a_2.c(1));
			list.add(PrintUtils.NORMAL);
			PrintUtils.printTextAndFeedLine(list, "--------------------------------");
			list.add(a_2.c(0));
			PrintUtils.printTextAndFeedLine(list, blueToothPrintData.getDeliverypoiaddress());
			if (!blueToothPrintData.getUserid().equals("")) {
				PrintUtils.printTextAndFeedLine(list, "手机号：" + blueToothPrintData.getUserid());
			}
			if (!blueToothPrintData.getPrivacy().equals("")) {
				PrintUtils.printTextAndFeedLine(list, "隐私号：" + blueToothPrintData.getPrivacy());
			}
			if (!blueToothPrintData.getBackuprecipientphone().equals("")) {
				PrintUtils.printTextAndFeedLine(list, "备份隐私号：" + blueToothPrintData.getBackuprecipientphone());
			}
			PrintUtils.printTextAndFeedLine(list, blueToothPrintData.getConsignee());
			list.add(a_2.c(1));
			PrintUtils.printTextAndFeedLine(list, "订单号：" + blueToothPrintData.getOrder_id());
			list.add(PrintUtils.DOUBLE_HEIGHT_WIDTH);
			PrintUtils.printTextAndFeedLine(list, blueToothPrintData.getEnd());
			list.add(a_2.b());
			list.add(a_2.b());
			list.add(a_2.b());
			list.add(PrintUtils.BLUE_CUT);
		}
	}



	/**
	 * 测试页（精简版）
	 */
	public synchronized static void dzzsTextLite(List<byte[]> list, Bitmap bitmap,
												  int print_copy, boolean box) {
		// Prints a fixed sample receipt shaped like dzzsMouldLite. Only the bitmap, print_copy and
		// box change the output, and no order data is read.
		for (int i = 0; i < print_copy; i++) {
			if (bitmap != null) {
				list.add(printBitmap(bitmap));
			}
			list.add(PrintUtils.DOUBLE_HEIGHT);
			PrintUtils.printTextAndFeedLine(list, "#999测试页");
			list.add(a_2.b());
			list.add(PrintUtils.NORMAL);
			PrintUtils.printTextAndFeedLine(list, "测试店铺");
			PrintUtils.printTextAndFeedLine(list, "-已在线支付-");
			PrintUtils.printTextAndFeedLine(list, "--------------------------------");
			list.add(a_2.c(0));
			PrintUtils.printTextAndFeedLine(list, "下单时间：2017-11-1 12:16:28");
			list.add(PrintUtils.DOUBLE_HEIGHT);
			PrintUtils.printTextAndFeedLine(list, "备注：这是好外卖软件精简版，此模板可区分打印，字体略小");
			list.add(a_2.c(1));
			list.add(PrintUtils.NORMAL);
			PrintUtils.printTextAndFeedLine(list, "------------1号篮子------------");
			PrintUtils.printTextAndFeedLine(list,  PrintUtils.printThreeData("★木耳", "x2", "6.0"));
			PrintUtils.printTextAndFeedLine(list,  PrintUtils.printThreeData("宽粉", "x1", "3.0"));
			PrintUtils.printTextAndFeedLine(list,  PrintUtils.printThreeData("墨鱼丸", "x1", "3.0"));
			PrintUtils.printTextAndFeedLine(list,  PrintUtils.printThreeData("金针菇", "x1", "3.0"));
			PrintUtils.printTextAndFeedLine(list,  PrintUtils.printThreeData("香菜", "x1", "3.0"));
			PrintUtils.printTextAndFeedLine(list,  PrintUtils.printThreeData("土豆片", "x1", "3.0"));
			PrintUtils.printTextAndFeedLine(list,  PrintUtils.printTwoData("(0.42)", "(21元)"));
			// Region headers on every test page are literal strings, so names stored under
			// DefaultData's index keys never appear here.
			PrintUtils.printTextAndFeedLine(list, "-------------口味区-------------");
			PrintUtils.printTextAndFeedLine(list,  PrintUtils.printThreeData("微辣", "x1", "0"));
			PrintUtils.printTextAndFeedLine(list,  PrintUtils.printThreeData("★加醋", "x2", "0"));
			PrintUtils.printTextAndFeedLine(list, "-------------饮品区-------------");
			PrintUtils.printTextAndFeedLine(list,  PrintUtils.printThreeData("脉动", "x1", "6"));
			PrintUtils.printTextAndFeedLine(list, "-------------主食区-------------");
			PrintUtils.printTextAndFeedLine(list,  PrintUtils.printThreeData("米饭", "x1", "3"));
			PrintUtils.printTextAndFeedLine(list, "------------其他费用------------");
			PrintUtils.printTextAndFeedLine(list, PrintUtils.printTwoData("配送费", "5元"));
			// box adds the sample box-fee line, just as the order templates keep or drop extras
			// whose names contain 餐盒.
			if(box){
				PrintUtils.printTextAndFeedLine(list,  PrintUtils.printTwoData("餐盒费", "2元"));
			}
			PrintUtils.printTextAndFeedLine(list, "--------------优惠-------------");
			PrintUtils.printTextAndFeedLine(list,  PrintUtils.printTwoData("在线支付立减优惠", "-13元"));
			PrintUtils.printTextAndFeedLine(list, PrintUtils.printTwoData("商家红包", "-3元"));
			PrintUtils.printTextAndFeedLine(list, "--------------------------------");
			list.add(PrintUtils.DOUBLE_HEIGHT);
			list.add(a_2.c(0));
			PrintUtils.printTextAndFeedLine(list, PrintUtils.printTwoData("已付", "21元",32));
			list.add(a_2.c(1));
			list.add(PrintUtils.NORMAL);
			PrintUtils.printTextAndFeedLine(list, "--------------------------------");
			list.add(a_2.c(0));
			list.add(PrintUtils.DOUBLE_HEIGHT);
			PrintUtils.printTextAndFeedLine(list, "地址：中华人民共和国");
			PrintUtils.printTextAndFeedLine(list, "电话：1234567890#");
			PrintUtils.printTextAndFeedLine(list, "姓名：高先生");
			// The sample closes with #999 after BIG_SIZE and four a_2.b() entries before BLUE_CUT,
			// one more a_2.b() than the order templates add.
			list.add(a_2.b());
			list.add(a_2.c(1));
			list.add(PrintUtils.NORMAL);
			list.add(PrintUtils.BIG_SIZE);
			PrintUtils.printTextAndFeedLine(list, "#999");
			list.add(a_2.b());
			list.add(a_2.b());
			list.add(a_2.b());
			list.add(a_2.b());
			list.add(PrintUtils.BLUE_CUT);
		}
	}

	/**
	 * 测试页（菜品区在各区下方，每个篮子重复标题）
	 */
	public synchronized static void dzzsTextBeat(List<byte[]> list,
												  Bitmap bitmap,
												  int print_copy, boolean box) {
		// Fixed sample shaped like dzzsMouldBeat: two baskets, and in each the dishes region (菜品区)
		// comes after taste, drink and staple.
		for (int j = 0; j < print_copy; j++) {
			if (bitmap != null) {
				list.add(printBitmap(bitmap));
			}
			list.add(PrintUtils.BIG_SIZE);
			PrintUtils.printTextAndFeedLine(list, "#999测试页");
			list.add(a_2.b());
			list.add(PrintUtils.NORMAL);
			PrintUtils.printTextAndFeedLine(list, "测试店铺");
			PrintUtils.printTextAndFeedLine(list, "-已在线支付-");
			PrintUtils.printTextAndFeedLine(list, "--------------------------------");
			list.add(a_2.c(0));
			PrintUtils.printTextAndFeedLine(list, "下单时间：2017-11-1 12:16:28");
			list.add(PrintUtils.DOUBLE_HEIGHT_WIDTH);
			PrintUtils.printTextAndFeedLine(list, "备注：这是好外卖软件开发版，此模板可分区打印，口味区、饮料区、主食区在菜品区的下方");
			// Two sample baskets are fixed. For i = 1 the "#999测试页" title is reprinted first,
			// matching the am > 0 branch of dzzsMouldBeat.
			for (int i = 0; i < 2; i++) {
				if(i>0){
					list.add(PrintUtils.DOUBLE_HEIGHT_WIDTH);
					list.add(a_2.b());
					PrintUtils.printTextAndFeedLine(list, "#999测试页");
				}
				list.add(a_2.c(1));
				list.add(PrintUtils.DOUBLE_HEIGHT);
				list.add(PrintUtils.BOLD_CANCEL);
				// i + 1 numbers the baskets, so the loop prints headers for 1号 and 2号.
				PrintUtils.printTextAndFeedLine(list, "------------"+(i+1)+"号篮子------------");
				list.add(PrintUtils.NORMAL);
				PrintUtils.printTextAndFeedLine(list, "-------------口味区-------------");
				list.add(PrintUtils.DOUBLE_HEIGHT);
				list.add(PrintUtils.BOLD);
				PrintUtils.printTextAndFeedLine(list,  PrintUtils.printThreeData("微辣", "x1", "0"));
				PrintUtils.printTextAndFeedLine(list,  PrintUtils.printThreeData("★加醋", "x2", "0"));
				// Between regions, BOLD_CANCEL and NORMAL precede the next header, and each
				// region's items follow DOUBLE_HEIGHT and BOLD.
				list.add(PrintUtils.BOLD_CANCEL);
				list.add(PrintUtils.NORMAL);
				PrintUtils.printTextAndFeedLine(list, "-------------饮品区-------------");
				list.add(PrintUtils.DOUBLE_HEIGHT);
				list.add(PrintUtils.BOLD);
				PrintUtils.printTextAndFeedLine(list,  PrintUtils.printThreeData("脉动", "x1", "6"));
				list.add(PrintUtils.BOLD_CANCEL);
				list.add(PrintUtils.NORMAL);
				PrintUtils.printTextAndFeedLine(list, "-------------主食区-------------");
				list.add(PrintUtils.DOUBLE_HEIGHT);
				list.add(PrintUtils.BOLD);
				PrintUtils.printTextAndFeedLine(list,  PrintUtils.printThreeData("米饭", "x1", "3"));
				list.add(PrintUtils.BOLD_CANCEL);
				list.add(PrintUtils.NORMAL);
				PrintUtils.printTextAndFeedLine(list, "-------------菜品区-------------");
				list.add(PrintUtils.DOUBLE_HEIGHT);
				list.add(PrintUtils.BOLD);
				PrintUtils.printTextAndFeedLine(list,  PrintUtils.printThreeData("★木耳", "x2", "6.0"));
				PrintUtils.printTextAndFeedLine(list,  PrintUtils.printThreeData("宽粉", "x1", "3.0"));
				PrintUtils.printTextAndFeedLine(list,  PrintUtils.printThreeData("墨鱼丸", "x1", "3.0"));
				PrintUtils.printTextAndFeedLine(list,  PrintUtils.printThreeData("金针菇", "x1", "3.0"));
				PrintUtils.printTextAndFeedLine(list,  PrintUtils.printThreeData("香菜", "x1", "3.0"));
				PrintUtils.printTextAndFeedLine(list,  PrintUtils.printThreeData("土豆片", "x1", "3.0"));
				PrintUtils.printTextAndFeedLine(list,  PrintUtils.printTwoData("(0.42)", "(21元)"));
				list.add(PrintUtils.BOLD_CANCEL);
				list.add(PrintUtils.NORMAL);
			}
			PrintUtils.printTextAndFeedLine(list, "------------其他费用------------");
			list.add(PrintUtils.DOUBLE_HEIGHT);
			list.add(PrintUtils.BOLD);
			PrintUtils.printTextAndFeedLine(list, PrintUtils.printTwoData("配送费", "5元"));
			if(box){
				PrintUtils.printTextAndFeedLine(list,  PrintUtils.printTwoData("餐盒费", "2元"));
			}
			list.add(PrintUtils.BOLD_CANCEL);
			list.add(PrintUtils.NORMAL);
			PrintUtils.printTextAndFeedLine(list, "--------------优惠-------------");
			list.add(PrintUtils.DOUBLE_HEIGHT);
			list.add(PrintUtils.BOLD);
			PrintUtils.printTextAndFeedLine(list,  PrintUtils.printTwoData("在线支付立减优惠", "-13元"));
			PrintUtils.printTextAndFeedLine(list, PrintUtils.printTwoData("商家红包", "-3元"));
			list.add(PrintUtils.BOLD_CANCEL);
			list.add(PrintUtils.NORMAL);
			PrintUtils.printTextAndFeedLine(list, "--------------------------------");
			list.add(PrintUtils.DOUBLE_HEIGHT_WIDTH);
			list.add(a_2.c(0));
			PrintUtils.printTextAndFeedLine(list, PrintUtils.printTwoData("已付", "21元",16));
			list.add(a_2.c(1));
			list.add(PrintUtils.NORMAL);
			PrintUtils.printTextAndFeedLine(list, "--------------------------------");
			list.add(a_2.c(0));
			list.add(PrintUtils.DOUBLE_HEIGHT);
			PrintUtils.printTextAndFeedLine(list, "地址：中华人民共和国");
			PrintUtils.printTextAndFeedLine(list, "电话：1234567890#");
			PrintUtils.printTextAndFeedLine(list, "姓名：高先生");
			list.add(a_2.b());
			list.add(a_2.c(1));
			list.add(PrintUtils.NORMAL);
			list.add(PrintUtils.BIG_SIZE);
			PrintUtils.printTextAndFeedLine(list, "#999");
			list.add(a_2.b());
			list.add(a_2.b());
			list.add(a_2.b());
			list.add(a_2.b());
			list.add(PrintUtils.BLUE_CUT);
		}
	}

	/**
	 * 测试页（默认版）
	 */
	public synchronized static void dzzsText(List<byte[]> list, Bitmap bitmap,
										int print_copy, boolean box) {
		// Fixed sample in the dzzsMould order: one basket with dishes first, then taste, drink and
		// staple. Each region's items sit between DOUBLE_HEIGHT/BOLD and BOLD_CANCEL/NORMAL
		// entries.
		for (int j = 0; j < print_copy; j++) {
			if (bitmap != null) {
				list.add(printBitmap(bitmap));
			}
			list.add(PrintUtils.BIG_SIZE);
			PrintUtils.printTextAndFeedLine(list, "#999测试页");
			list.add(a_2.b());
			list.add(PrintUtils.NORMAL);
			PrintUtils.printTextAndFeedLine(list, "测试店铺");
			PrintUtils.printTextAndFeedLine(list, "-已在线支付-");
			PrintUtils.printTextAndFeedLine(list, "--------------------------------");
			list.add(a_2.c(0));
			PrintUtils.printTextAndFeedLine(list, "下单时间：2017-11-1 12:16:28");
			list.add(PrintUtils.DOUBLE_HEIGHT_WIDTH);
			PrintUtils.printTextAndFeedLine(list, "备注：这是好外卖软件默认版，此模板可分区打印，口味区、饮料区、主食区在菜品区的下方");
			list.add(a_2.c(1));
			list.add(PrintUtils.NORMAL);
			PrintUtils.printTextAndFeedLine(list, "------------1号篮子------------");
			list.add(PrintUtils.DOUBLE_HEIGHT);
			list.add(PrintUtils.BOLD);
			PrintUtils.printTextAndFeedLine(list,  PrintUtils.printThreeData("★木耳", "x2", "6.0"));
			PrintUtils.printTextAndFeedLine(list,  PrintUtils.printThreeData("宽粉", "x1", "3.0"));
			PrintUtils.printTextAndFeedLine(list,  PrintUtils.printThreeData("墨鱼丸", "x1", "3.0"));
			PrintUtils.printTextAndFeedLine(list,  PrintUtils.printThreeData("金针菇", "x1", "3.0"));
			PrintUtils.printTextAndFeedLine(list,  PrintUtils.printThreeData("香菜", "x1", "3.0"));
			PrintUtils.printTextAndFeedLine(list,  PrintUtils.printThreeData("土豆片", "x1", "3.0"));
			PrintUtils.printTextAndFeedLine(list,  PrintUtils.printTwoData("(0.42)", "(21元)"));
			list.add(PrintUtils.BOLD_CANCEL);
			list.add(PrintUtils.NORMAL);
			PrintUtils.printTextAndFeedLine(list, "-------------口味区-------------");
			list.add(PrintUtils.DOUBLE_HEIGHT);
			list.add(PrintUtils.BOLD);
			PrintUtils.printTextAndFeedLine(list,  PrintUtils.printThreeData("微辣", "x1", "0"));
			PrintUtils.printTextAndFeedLine(list,  PrintUtils.printThreeData("★加醋", "x2", "0"));
			list.add(PrintUtils.BOLD_CANCEL);
			list.add(PrintUtils.NORMAL);
			PrintUtils.printTextAndFeedLine(list, "-------------饮品区-------------");
			list.add(PrintUtils.DOUBLE_HEIGHT);
			list.add(PrintUtils.BOLD);
			PrintUtils.printTextAndFeedLine(list,  PrintUtils.printThreeData("脉动", "x1", "6"));
			list.add(PrintUtils.BOLD_CANCEL);
			list.add(PrintUtils.NORMAL);
			PrintUtils.printTextAndFeedLine(list, "-------------主食区-------------");
			list.add(PrintUtils.DOUBLE_HEIGHT);
			list.add(PrintUtils.BOLD);
			PrintUtils.printTextAndFeedLine(list,  PrintUtils.printThreeData("米饭", "x1", "3"));
			list.add(PrintUtils.BOLD_CANCEL);
			list.add(PrintUtils.NORMAL);
			PrintUtils.printTextAndFeedLine(list, "------------其他费用------------");
			list.add(PrintUtils.DOUBLE_HEIGHT);
			list.add(PrintUtils.BOLD);
			PrintUtils.printTextAndFeedLine(list, PrintUtils.printTwoData("配送费", "5元"));
			if(box){
				PrintUtils.printTextAndFeedLine(list,  PrintUtils.printTwoData("餐盒费", "2元"));
			}
			list.add(PrintUtils.BOLD_CANCEL);
			list.add(PrintUtils.NORMAL);
			PrintUtils.printTextAndFeedLine(list, "--------------优惠-------------");
			list.add(PrintUtils.DOUBLE_HEIGHT);
			list.add(PrintUtils.BOLD);
			PrintUtils.printTextAndFeedLine(list,  PrintUtils.printTwoData("在线支付立减优惠", "-13元"));
			PrintUtils.printTextAndFeedLine(list, PrintUtils.printTwoData("商家红包", "-3元"));
			list.add(PrintUtils.BOLD_CANCEL);
			list.add(PrintUtils.NORMAL);
			PrintUtils.printTextAndFeedLine(list, "--------------------------------");
			list.add(PrintUtils.DOUBLE_HEIGHT_WIDTH);
			list.add(a_2.c(0));
			PrintUtils.printTextAndFeedLine(list, PrintUtils.printTwoData("已付", "21元",16));
			list.add(a_2.c(1));
			list.add(PrintUtils.NORMAL);
			PrintUtils.printTextAndFeedLine(list, "--------------------------------");
			list.add(a_2.c(0));
			list.add(PrintUtils.DOUBLE_HEIGHT);
			PrintUtils.printTextAndFeedLine(list, "地址：中华人民共和国");
			PrintUtils.printTextAndFeedLine(list, "电话：1234567890#");
			PrintUtils.printTextAndFeedLine(list, "姓名：高先生");
			// The sample closes with #999 after DOUBLE_HEIGHT and only two a_2.b() entries before
			// BLUE_CUT.
			list.add(a_2.b());
			list.add(a_2.c(1));
			list.add(PrintUtils.NORMAL);
			list.add(PrintUtils.DOUBLE_HEIGHT);
			PrintUtils.printTextAndFeedLine(list, "#999");
			list.add(a_2.b());
			list.add(a_2.b());
			list.add(PrintUtils.BLUE_CUT);
		}
	}

	// 打印图片
	public static byte[] printBitmap(Bitmap bitmap) {
		// Compresses the bitmap with PrintUtils.compressPic, then converts the result with
		// draw2PxPoint, returning the whole image as one byte array that callers add as a single
		// entry. Templates call it once per copy, so print_copy 3 converts the same image three
		// times.
		return PrintUtils.draw2PxPoint(PrintUtils.compressPic(bitmap));
	}

	/**
	 * 打印系统通知
	 */
	public static void printSystemMessage(List<byte[]> list, JSONObject jsonObject) {
		// Prints one copy with no loop: heading, fixed greeting, then the announcement_content
		// string indented by two spaces. Next come the create_time value formatted by
		// TimeUtils.timesTwo and a fixed signature after a_2.c(2). fastjson's getString gives null
		// for a missing key, so missing content prints as "  null".
		list.add(a_2.c(1));
		list.add(PrintUtils.DOUBLE_HEIGHT_WIDTH);
		PrintUtils.printTextAndFeedLine(list, "系统通知");
		list.add(a_2.c(0));
		list.add(PrintUtils.DOUBLE_HEIGHT);
		PrintUtils.printTextAndFeedLine(list, "亲爱的商户朋友:");
		list.add(PrintUtils.DOUBLE_HEIGHT);
		PrintUtils.printTextAndFeedLine(list,
				"  " + jsonObject.getString("announcement_content"));
		list.add(PrintUtils.NORMAL);
		PrintUtils.printTextAndFeedLine(list, "更新时间:" + TimeUtils.timesTwo(jsonObject.getString("create_time")));
		list.add(a_2.c(2));
		PrintUtils.printTextAndFeedLine(list, "好外卖软件");
		list.add(a_2.b());
		list.add(a_2.b());
		list.add(a_2.b());
		list.add(PrintUtils.BLUE_CUT);
	}

	/**
	 * 打印更新通知
	 */
	public static void printUpdateMessage(List<byte[]> list, JSONObject jsonObject) {
		// Expects announcement_content to be a nested object, not a string as in
		// printSystemMessage. It must hold three arrays: content lines, description lines listed
		// under a fixed heading, and version.
		list.add(a_2.c(1));
		list.add(PrintUtils.DOUBLE_HEIGHT_WIDTH);
		PrintUtils.printTextAndFeedLine(list, "更新通知");
		list.add(a_2.c(0));
		list.add(PrintUtils.DOUBLE_HEIGHT);
		PrintUtils.printTextAndFeedLine(list, "亲爱的商户朋友:");
		JSONObject content = jsonObject.getJSONObject("announcement_content"); // 内容
		list.add(PrintUtils.DOUBLE_HEIGHT);
		JSONArray array = content.getJSONArray("content");
		// Every content element gets its own line indented by two spaces; an empty array prints no
		// lines.
		for (int i = 0; i < array.size(); i++) {
			PrintUtils.printTextAndFeedLine(list, "  " + array.get(i));
		}
		list.add(PrintUtils.NORMAL);
		PrintUtils.printTextAndFeedLine(list, "修复问题:");
		list.add(PrintUtils.DOUBLE_HEIGHT);
		JSONArray description = content.getJSONArray("description"); // 修复问题
		// Description elements follow the fixed 修复问题 heading the same way; the heading prints even
		// when the array is empty.
		for (int i = 0; i < description.size(); i++) {
			PrintUtils.printTextAndFeedLine(list, "  " + description.get(i));
		}
		list.add(PrintUtils.NORMAL);
		// Only the first version element is printed. The array needs at least one element, because
		// get(0) on an empty array throws.
		JSONArray version = content.getJSONArray("version");
		PrintUtils.printTextAndFeedLine(list, "更新版本:" + version.get(0));
		list.add(PrintUtils.NORMAL);
		PrintUtils.printTextAndFeedLine(list, "更新时间:" + TimeUtils.timesTwo(jsonObject.getString("create_time")));
		list.add(a_2.c(2));
		PrintUtils.printTextAndFeedLine(list, "好外卖软件");
		list.add(a_2.b());
		list.add(a_2.b());
		list.add(a_2.b());
		list.add(PrintUtils.BLUE_CUT);

	}


	/**
	 * Prints the slogan between two a_2.b() entries, then a NORMAL separator. A size of exactly
	 * "1" picks NORMAL and any other value picks DOUBLE_HEIGHT. An empty slogan skips the whole
	 * block, separator included. slogan must be non-null, and size is read only when slogan is
	 * non-empty.
	 */
	public static void printer_slogan(List<byte[]> list, String slogan, String size) {
		if (!slogan.equals("")) {
			if (size.equals("1")) {
				list.add(PrintUtils.NORMAL);
			} else {
				list.add(PrintUtils.DOUBLE_HEIGHT);
			}
			list.add(a_2.b());
			PrintUtils.printTextAndFeedLine(list, slogan);
			list.add(a_2.b());
			list.add(PrintUtils.NORMAL);
			PrintUtils.printTextAndFeedLine(list, "--------------------------------");
		}
	}

	/**
	 * Same rules as printer_slogan, applied to the saying. The templates call it right after the
	 * slogan, so when both are set each is followed by its own separator line.
	 */
	public static void printer_saying(List<byte[]> list, String saying, String size) {
		if (!saying.equals("")) {
			if (size.equals("1")) {
				list.add(PrintUtils.NORMAL);
			} else {
				list.add(PrintUtils.DOUBLE_HEIGHT);
			}
			list.add(a_2.b());
			PrintUtils.printTextAndFeedLine(list, saying);
			list.add(a_2.b());
			list.add(PrintUtils.NORMAL);
			PrintUtils.printTextAndFeedLine(list, "--------------------------------");
		}
	}

	// 打印消息
	public static void printMessage(List<byte[]> list, JSONObject jsonObject) {
		// Prints one copy of a free-form message from the keys shopname, title, message, order_id
		// and Number, with separator lines between the parts.
		list.add(PrintUtils.DOUBLE_HEIGHT_WIDTH);
		PrintUtils.printTextAndFeedLine(list, jsonObject.getString("shopname"));
		list.add(PrintUtils.NORMAL);
		PrintUtils.printTextAndFeedLine(list, "--------------------------------");
		list.add(PrintUtils.DOUBLE_HEIGHT_WIDTH);
		list.add(a_2.c(0));
		PrintUtils.printTextAndFeedLine(list, jsonObject.getString("title"));
		list.add(PrintUtils.NORMAL);
		PrintUtils.printTextAndFeedLine(list, "--------------------------------");
		PrintUtils.printTextAndFeedLine(list, jsonObject.getString("message"));
		PrintUtils.printTextAndFeedLine(list, "--------------------------------");
		PrintUtils.printTextAndFeedLine(list, "订单号：" + jsonObject.getString("order_id"));
		list.add(a_2.c(1));
		list.add(PrintUtils.DOUBLE_HEIGHT_WIDTH);
		// replace removes every backslash from Number, so a stored value A\12 prints as A12.
		PrintUtils.printTextAndFeedLine(list, jsonObject.getString("Number").replace("\\", ""));
		list.add(a_2.b());
		list.add(a_2.b());
		list.add(a_2.b());
		list.add(PrintUtils.BLUE_CUT);

	}
}
