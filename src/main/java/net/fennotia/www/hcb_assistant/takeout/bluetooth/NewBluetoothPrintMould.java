/*
 * Builds lists of printer command bytes for receipts and sends them over one of two transports,
 * chosen by the saved printer name. The BLE transport gets the finished list at once. The
 * HomeActivity binder instead gets a DataProcessor that builds the same list when it calls
 * processDataBeforeSend. Each of the four printing entry points reads the saved MAC and name from
 * preferences and starts the list with an initialize and alignment header. A separate method
 * limits how often an alert sound plays by comparing a stored time value with the current one.
 */
package net.fennotia.www.hcb_assistant.takeout.bluetooth;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import printer.sdk.callback.DataProcessor;
import printer.sdk.callback.ExecuteCallback;
import printer.sdk.command.PosCommand;

import java.util.ArrayList;
import java.util.List;

import net.fennotia.www.hcb_assistant.HomeActivity;
import net.fennotia.www.hcb_assistant.ble.BlePrinterManager;
import net.fennotia.www.hcb_assistant.ble.utils.BleHandlerUtil;
import net.fennotia.www.hcb_assistant.common.Logger;
import net.fennotia.www.hcb_assistant.common.SharePreferenceUtil;
import net.fennotia.www.hcb_assistant.service.MusicService;
import net.fennotia.www.hcb_assistant.setting.utils.TimeUtils;
import net.fennotia.www.hcb_assistant.takeout.bluetooth.v2.BTPrint;

import org.xutils.x;

/**
 * Holds no fields; the shared state lives in preferences: print_mac, print_name, print_mould,
 * switch_pic, print_count, lunch_box and print_music_time.
 */
public class NewBluetoothPrintMould {
	/**
	 * 按设置的小票模板追加测试内容
	 *
	 * @param bytes    待发送的打印数据
	 * @param mContext 上下文
	 */
	private static void printBlueTest(List<byte[]> bytes, Context mContext) {
		// The saved template name picks one of three BluetoothMould_Test layouts. A name that
		// matches no case appends nothing, so only the caller's header gets printed.
		String print_mould = SharePreferenceUtil.getData(x.app(), "print_mould", "好外卖软件默认版");
		boolean is = SharePreferenceUtil.getData(x.app(), "lunch_box", true);
		Bitmap mBitmap = null;
		// The picture bitmap is loaded only when a picture path is saved; otherwise null is passed
		// on to the template.
		if (!SharePreferenceUtil.getData(x.app(), "switch_pic", "").equals("")) {
			mBitmap = PrintUtils.picBitmap(mContext, SharePreferenceUtil.getData(x.app(), "switch_pic", ""));
		}

		// print_count defaults to 1 and lunch_box to true when never saved; both go to the
		// template unchanged.
		int print_count = SharePreferenceUtil.getData(x.app(), "print_count", 1);
		switch (print_mould) {
			case "好外卖软件默认版":
				BluetoothMould_Test.dzzsText(bytes, mBitmap, print_count, is);
				break;
			case "好外卖软件精简版":
				BluetoothMould_Test.dzzsTextLite(bytes, mBitmap, print_count, is);

				break;
			case "好外卖软件开发版":
				BluetoothMould_Test.dzzsTextBeat(bytes, mBitmap, print_count, is);
				break;
		}
	}


	/**
	 * 测试小票打印
	 *
	 */
	public static void printMouldTest(Context mContext) {
		{
			String print_mac = SharePreferenceUtil.getData(mContext, "print_mac", "");
			String print_name = SharePreferenceUtil.getData(mContext, "print_name", "");
			// In the BLE branch the list is built and sent on the calling thread. The other branch
			// leaves building to the binder's DataProcessor. Each branch repeats the header by
			// hand, so a change to one list must also be made in the other.
			if (BlePrinterManager.getIsBle(print_name)) {
				List<byte[]> bytes = new ArrayList<>();
				bytes.add(PosCommand.initializePrinter());
				bytes.add(PosCommand.selectAlignment(1));//设置为居中
				bytes.add(StringUtils.strTobytes("样例外卖打印机——专注小票优化"));
				bytes.add(PosCommand.printAndFeedLine());
				printBlueTest(bytes, mContext);
				BlePrinterManager.getInstance().sendRawData(print_name, print_mac, bytes);
			} else {
				// Both callbacks are empty, so a failed send is neither logged nor reported to the
				// caller.
				HomeActivity.binder.sendDataWithCallback(new ExecuteCallback() {

					@Override
					public void OnSucceed() {

					}

					@Override
					public void OnFailed() {

					}

				}, new DataProcessor() {

					@Override
					public List<byte[]> processDataBeforeSend() {
						List<byte[]> bytes = new ArrayList<>();
						bytes.add(PosCommand.initializePrinter());
						bytes.add(PosCommand.selectAlignment(1));//设置为居中
						bytes.add(StringUtils.strTobytes("样例外卖打印机——专注小票优化"));
						bytes.add(PosCommand.printAndFeedLine());
						printBlueTest(bytes, mContext);
						return bytes;
					}
				});
			}
			return;
		}
	}


	/**
	 * 连接成功打印
	 *
	 */
	public static void printOk(Context mContext) {
		{
			String print_mac = SharePreferenceUtil.getData(mContext, "print_mac", "");
			String print_name = SharePreferenceUtil.getData(mContext, "print_name", "");
			if (BlePrinterManager.getIsBle(print_name)) {
				// The BLE send is posted to the UI thread after 1000 ms. print_name and print_mac
				// were read before the delay, so the values saved at call time are used.
				BleHandlerUtil.postDelayedRunnOnUI(new Runnable() {
					@Override
					public void run() {
						List<byte[]> bytes = new ArrayList<>();
						bytes.add(PosCommand.initializePrinter());
						bytes.add(PosCommand.selectAlignment(1));//设置为居中
						//连接成功
						bytes.add(PrintUtils.BIG_SIZE);
						bytes.add(StringUtils.strTobytes("连接成功!"));
						bytes.add(PosCommand.printAndFeedLine());
						//走纸空行
						bytes.add(PosCommand.printAndFeedLine());
						bytes.add(PosCommand.printAndFeedLine());
						bytes.add(PosCommand.printAndFeedLine());
						bytes.add(PosCommand.printAndFeedLine());
						bytes.add(PosCommand.printAndFeedLine());
						bytes.add(PrintUtils.NORMAL);
						bytes.add(PrintUtils.DOUBLE_HEIGHT);
						bytes.add(PosCommand.printAndFeedLine());
						bytes.add(PosCommand.printAndFeedLine());
						// The BLE printout feeds seven lines and cuts with BLUE_CUT. The binder
						// printout below feeds two lines and cuts with LABEL_CUT, so the two
						// transports end the page differently.
						bytes.add(PrintUtils.BLUE_CUT);//切纸
						BlePrinterManager.getInstance().sendRawData(print_name, print_mac, bytes);
					}
				}, 1000);
			} else {

				HomeActivity.binder.sendDataWithCallback(new ExecuteCallback() {

					@Override
					public void OnSucceed() {

					}

					@Override
					public void OnFailed() {

					}

				}, new DataProcessor() {

					@Override
					public List<byte[]> processDataBeforeSend() {

						List<byte[]> bytes = new ArrayList<>();
						bytes.add(PosCommand.initializePrinter());
						bytes.add(PosCommand.selectAlignment(1));//设置为居中
						//连接成功
						bytes.add(PrintUtils.BIG_SIZE);
						bytes.add(StringUtils.strTobytes("连接成功!"));
						bytes.add(PosCommand.printAndFeedLine());
						bytes.add(PosCommand.printAndFeedLine());
						bytes.add(PrintUtils.NORMAL);
						// The binder path ends with LABEL_CUT rather than BLUE_CUT.
						bytes.add(PrintUtils.LABEL_CUT);//切纸
						return bytes;
					}
				});
			}
		}
	}


	/**
	 * 按小票模板打印数据
	 *
	 * @param orderAllProductsObj 打印数据
	 */
	public synchronized static void printer(Context context, JSONArray orderAllProductsObj) {
		{
			// The method is synchronized on the class, so two order printouts never build or send
			// their BLE lists at once. In the binder branch the lock covers only handing over the
			// processor; the list is built whenever the binder calls processDataBeforeSend.
			String print_mac = SharePreferenceUtil.getData(context, "print_mac", "");
			String print_name = SharePreferenceUtil.getData(context, "print_name", "");
			if (BlePrinterManager.getIsBle(print_name)) {
				List<byte[]> bytes = new ArrayList<>();
				bytes.add(PosCommand.initializePrinter());
				// Order receipts use left alignment (0), while the test, connection and message
				// printouts use centered alignment (1).
				bytes.add(PosCommand.selectAlignment(0));
				bytes.add(PrintUtils.NORMAL);
				bytes.add(StringUtils.strTobytes("--示例软件APP提供技术支持"));
				bytes.add(PosCommand.printAndFeedLine());
				// The order body comes from BTPrint.dzzsMould after the credit line. It ignores
				// print_mould, print_count and lunch_box, which only the test printout reads.
				printerMoudl(bytes, context, orderAllProductsObj);
				BlePrinterManager.getInstance().sendRawData(print_name, print_mac, bytes);
			} else {
				HomeActivity.binder.sendDataWithCallback(new ExecuteCallback() {

					@Override
					public void OnSucceed() {

					}

					@Override
					public void OnFailed() {

					}

				}, new DataProcessor() {

					@Override
					public List<byte[]> processDataBeforeSend() {
						List<byte[]> bytes = new ArrayList<>();
						bytes.add(PosCommand.initializePrinter());
						bytes.add(PosCommand.selectAlignment(0));
						bytes.add(PrintUtils.NORMAL);
						bytes.add(StringUtils.strTobytes("--示例软件APP提供技术支持"));
						bytes.add(PosCommand.printAndFeedLine());
						printerMoudl(bytes, context, orderAllProductsObj);
						return bytes;
					}
				});
			}
		}
	}


	/**
	 * 用设置的图片和数据生成模板内容
	 *
	 * @param orderAllProductsObj 打印数据
	 */

	private static void printerMoudl(List<byte[]> bytes, Context context, JSONArray orderAllProductsObj) {
		Bitmap mBitmap = null;
		// Same picture check as in printBlueTest: no saved path means a null bitmap.
		if (!SharePreferenceUtil.getData(x.app(), "switch_pic", "").equals("")) {
			mBitmap = PrintUtils.picBitmap(context, SharePreferenceUtil.getData(x.app(), "switch_pic", ""));
		}
		BTPrint.dzzsMould(bytes, mBitmap, orderAllProductsObj);
	}


	public static void printmusic(Context context) {
		// A stored value of 0 means no time has been recorded yet.
		int print_music_time = SharePreferenceUtil.getData(x.app(), "print_music_time", 0);
		// The current time value is parsed as an int; if dataOne returns non-digits, parseInt
		// throws NumberFormatException and nothing here catches it.
		int bTime = Integer.parseInt(TimeUtils.dataOne(TimeUtils.getCurrentTime_Today()));//当前时间
		if (print_music_time != 0) {
			int aTime = print_music_time;//上次播放的时间
			int cTime = bTime - aTime;
			Logger.e("PrintDataService", "bTime-aTime=" + cTime);
			// Example: stored 100 and now 111 gives 11 > 10, so the sound plays and 111 is stored.
			// If now is 108 instead, the difference is 8, nothing plays and 100 stays stored, so
			// the gap is counted from the last play, not the last call. A current value below the
			// stored one gives a negative difference, which also stays silent.
			if (cTime > 10) {
				Intent music = new Intent(context, MusicService.class);
				// Extra type 4 is what this call passes to MusicService to pick the sound.
				music.putExtra("type", 4);
				context.startService(music);
				//记录本次播放时间
				SharePreferenceUtil.setData(x.app(), "print_music_time", Integer.parseInt(TimeUtils.dataOne(TimeUtils.getCurrentTime_Today())));
			}
		} else {
			// The first call only records the time and plays nothing.
			SharePreferenceUtil.setData(x.app(), "print_music_time", Integer.parseInt(TimeUtils.dataOne(TimeUtils.getCurrentTime_Today())));
		}
	}

	/**
	 * state picks the message layout: 2 and 3 share printMessage, 4 prints a system message and 5
	 * an update message. Any other value still sends the initialize, center and single feed-line
	 * header with no body.
	 */
	public synchronized static void printer(Context context, JSONObject message, int state) {
		{
			String mac = SharePreferenceUtil.getData(context, "print_mac", "");
			String name = SharePreferenceUtil.getData(context, "print_name", "");
			if (BlePrinterManager.getIsBle(name)) {
				List<byte[]> bytes = new ArrayList<>();
				bytes.add(PosCommand.initializePrinter());
				bytes.add(PosCommand.selectAlignment(1));//设置为居中
				bytes.add(PosCommand.printAndFeedLine());
				switch (state) {
					case 2:
					case 3:
						BluetoothMould_Test.printMessage(bytes, message);
						break;
					case 4://系统消息
						BluetoothMould_Test.printSystemMessage(bytes, message);
						break;
					case 5://更新消息
						BluetoothMould_Test.printUpdateMessage(bytes, message);
						break;
				}
				BlePrinterManager.getInstance().sendRawData(name, mac, bytes);
			} else {
				HomeActivity.binder.sendDataWithCallback(new ExecuteCallback() {

					@Override
					public void OnSucceed() {

					}

					@Override
					public void OnFailed() {

					}

				}, new DataProcessor() {
					@Override
					public List<byte[]> processDataBeforeSend() {
						List<byte[]> bytes = new ArrayList<byte[]>();
						bytes.add(PosCommand.initializePrinter());
						bytes.add(PosCommand.selectAlignment(1));//设置为居中
						bytes.add(PosCommand.printAndFeedLine());
						switch (state) {
							case 2:
							case 3:
								BluetoothMould_Test.printMessage(bytes, message);
								break;
							case 4://系统消息
								BluetoothMould_Test.printSystemMessage(bytes, message);
								break;
							case 5://更新消息
								BluetoothMould_Test.printUpdateMessage(bytes, message);
								break;
						}
						return bytes;
					}
				});
			}
		}
	}
}
