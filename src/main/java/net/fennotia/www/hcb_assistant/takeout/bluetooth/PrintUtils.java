/*
 * Builds ESC/POS byte commands and lays out text for receipts that are 32 GBK bytes wide. In the
 * stream style, every call writes straight to the one static OutputStream and flushes it. In the
 * list style, callers collect byte[] pieces and send them themselves. Column padding counts GBK
 * bytes rather than characters, since a Chinese character takes two bytes and two columns.
 * Pictures are scaled onto white, cut into 24-dot stripes with one bit per dot, and sent like any
 * other command.
 */
package net.fennotia.www.hcb_assistant.takeout.bluetooth;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import net.fennotia.www.hcb_assistant.takeout.aidl.AidlUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * ESC/POS commands and text layout for 58 mm receipt printers (32 columns of GBK bytes).
 * Two ways of use: the stream style (setOutputStream, then selectCommand / printText / printBitmap)
 * and the list style (collect byte[] pieces with printTextAndFeedLine / getByte and send them at once).
 */
public class PrintUtils {

    /**
     * All text turns into bytes through this charset, and the column widths are measured in its
     * bytes.
     */
    private static final Charset GBK = Charset.forName("GBK");
    /** Columns (GBK bytes) of one line of a 58 mm printer. */
    private static final int LINE_BYTE_SIZE = 32;
    /**
     * In printThreeData the name area and the middle text's first half share these 20 columns,
     * while the middle text's second half and the price share the remaining 12 (20 + 12 = 32).
     */
    private static final int LEFT_LENGTH = 20;
    private static final int RIGHT_LENGTH = 12;
    /**
     * This counts characters, not bytes: eight Chinese characters already fill 16 columns before
     * the two dots are added.
     */
    private static final int LEFT_TEXT_MAX_LENGTH = 8;

    /**
     * This stream is shared by all callers and stays null until setOutputStream is called, and
     * write drops data silently while it is null.
     */
    private static OutputStream outputStream;

    /** Width in dots that compressPic scales a picture to. */
    public static int IMAGE_SIZE = 240;

    public static final byte[] RESET = {0x1b, 0x40};
    public static final byte[] ALIGN_LEFT = {0x1b, 0x61, 0x00};
    public static final byte[] ALIGN_CENTER = {0x1b, 0x61, 0x01};
    public static final byte[] ALIGN_RIGHT = {0x1b, 0x61, 0x02};
    public static final byte[] BOLD = {0x1b, 0x45, 0x01};
    public static final byte[] BOLD_CANCEL = {0x1b, 0x45, 0x00};
    public static final byte[] NORMAL = {0x1d, 0x21, 0x00};
    public static final byte[] DOUBLE_HEIGHT = {0x1d, 0x21, 0x01};
    public static final byte[] DOUBLE_HEIGHT_WIDTH = {0x1d, 0x21, 0x11};
    public static final byte[] BIG_SIZE = {0x1d, 0x21, 0x22};
    public static final byte[] NORMAL_TWO = {0x1d, 0x21, 0x11};
    public static final byte[] NORMAL_THREE = {0x1d, 0x21, 0x22};
    public static final byte[] NORMAL_FOUR = {0x1d, 0x21, 0x33};
    public static final byte[] NORMAL_FIVE = {0x1d, 0x21, 0x44};
    public static final byte[] NORMAL_SIX = {0x1d, 0x21, 0x55};
    public static final byte[] NORMAL_SEVEN = {0x1d, 0x21, 0x66};
    /** Feed and full cut at the end of a receipt. */
    public static final byte[] BLUE_CUT = {0x1d, 0x56, 0x42, 0x00};
    /** Partial cut between the parts of a label. */
    public static final byte[] LABEL_CUT = {0x1d, 0x56, 0x01};

    public static void setOutputStream(OutputStream stream) {
        outputStream = stream;
    }

    public static void selectCommand(byte[] command) {
        write(command);
    }

    public static void printText(String text) {
        write(getByte(text));
    }

    /** Prints text broken into lines of at most maxChars characters. */
    public static void printText(String text, int maxChars) {
        // With maxChars 10, a 25-character text becomes lines of 10, 10 and 5 characters, each
        // ending in a newline.
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < text.length(); i += maxChars) {
            sb.append(text, i, Math.min(text.length(), i + maxChars)).append("\n");
        }
        printText(sb.toString());
    }

    /**
     * Each piece is flushed at once, so it reaches the printer in call order. An IOException is
     * printed and swallowed, so callers are never told that a write failed.
     */
    private static void write(byte[] data) {
        if (outputStream == null || data == null) {
            return;
        }
        try {
            outputStream.write(data, 0, data.length);
            outputStream.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static byte[] getByte(String text) {
        return text.getBytes(GBK);
    }

    /**
     * Each call adds two pieces, the text and then a newline, so the list stays ready to be sent
     * in order.
     */
    public static void printTextAndFeedLine(List<byte[]> list, String text) {
        list.add(getByte(text));
        list.add(getByte("\n"));
    }

    /**
     * A null text counts as zero columns.
     */
    private static int getBytesLength(String msg) {
        return msg == null ? 0 : msg.getBytes(GBK).length;
    }

    private static String spaces(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) {
            sb.append(' ');
        }
        return sb.toString();
    }

    /** Left text and right text on one line of 32 columns. */
    public static String printTwoData(String leftText, String rightText) {
        return printTwoData(leftText, rightText, LINE_BYTE_SIZE);
    }

    /** Left text and right text on one line of lineSize columns (16 for double-width text). */
    public static String printTwoData(String leftText, String rightText, int lineSize) {
        String right = rightText == null ? "" : rightText;
        String rightShown = right.endsWith("\n") ? right.substring(0, right.length() - 1) : right;
        // For example, with left text 合计 (4 bytes) and right text 12.00 (5 bytes) the padding is
        // 32 - 4 - 5 = 23 spaces. A trailing newline on the right text is left out of the count
        // but still printed.
        int marginBetween = lineSize - getBytesLength(leftText) - getBytesLength(rightShown);
        // At least one space is kept, so texts wider than the line still stay apart; the line then
        // simply runs over.
        return leftText + spaces(Math.max(1, marginBetween)) + right;
    }

    /** Name (cut to 8 characters), quantity in the middle, price at the right. */
    public static String printThreeData(String leftText, String middleText, String rightText) {
        StringBuilder sb = new StringBuilder();
        String left = leftText == null ? "" : leftText;
        if (left.length() > LEFT_TEXT_MAX_LENGTH) {
            left = left.substring(0, LEFT_TEXT_MAX_LENGTH) + "..";
        }
        String right = rightText == null ? "" : rightText;
        String rightShown = right.endsWith("\n") ? right.substring(0, right.length() - 1) : right;
        int leftLength = getBytesLength(left);
        int middleLength = getBytesLength(middleText);
        int rightLength = getBytesLength(rightShown);
        sb.append(left);
        // For example, with name 宫保鸡丁 (8 bytes), middle x2 (2 bytes) and price 18.00 (5 bytes),
        // the gaps are 20 - 8 - 1 = 11 and 12 - 1 - 5 = 6, which makes 8 + 11 + 2 + 6 + 5 = 32
        // columns.
        int marginBetweenMiddleAndLeft = LEFT_LENGTH - leftLength - middleLength / 2;
        sb.append(spaces(Math.max(1, marginBetweenMiddleAndLeft)));
        sb.append(middleText);
        int marginBetweenMiddleAndRight = RIGHT_LENGTH - middleLength / 2 - rightLength;
        sb.append(spaces(Math.max(1, marginBetweenMiddleAndRight)));
        sb.append(right);
        return sb.toString();
    }

    /** Scales a picture to IMAGE_SIZE dots wide (null stays null). */
    public static Bitmap compressPic(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int newWidth = IMAGE_SIZE;
        // The height keeps the aspect ratio, so a 480x320 picture becomes 240x160. Both max calls
        // keep the integer arithmetic from dividing by zero or producing a zero height.
        int newHeight = Math.max(1, height * newWidth / Math.max(1, width));
        Bitmap target = Bitmap.createBitmap(newWidth, newHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(target);
        // Transparent areas are painted white first, so they print as blank.
        canvas.drawColor(Color.WHITE);
        Matrix matrix = new Matrix();
        matrix.postScale((float) newWidth / width, (float) newHeight / height);
        canvas.drawBitmap(bitmap, matrix, new Paint());
        return target;
    }

    /** The picture as ESC * 24-dot double-density stripes. */
    public static byte[] draw2PxPoint(Bitmap bmp) {
        if (bmp == null) {
            return new byte[0];
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int width = bmp.getWidth();
        int height = bmp.getHeight();
        out.write(0x1b);
        out.write(0x33);
        out.write(0x00);
        // Stripes are counted with a float division, so a part-stripe is kept: a height of 160
        // gives 160 / 24 = 6.67, which is seven stripes, and rows past the bottom are written as
        // zero bits.
        for (int j = 0; j < height / 24f; j++) {
            out.write(0x1b);
            out.write(0x2a);
            out.write(33);
            // The width is sent as two bytes, low then high: 240 dots gives 240 and 0, and 300
            // dots gives 44 and 1.
            out.write(width % 256);
            out.write(width / 256);
            for (int i = 0; i < width; i++) {
                // Each column of a stripe is sent as three bytes of eight rows each, with the top
                // row in the highest bit.
                for (int m = 0; m < 3; m++) {
                    int b = 0;
                    for (int n = 0; n < 8; n++) {
                        int y = j * 24 + m * 8 + n;
                        b = b << 1;
                        if (y < height && isDark(bmp.getPixel(i, y))) {
                            b |= 1;
                        }
                    }
                    out.write(b);
                }
            }
            // A line feed ends each stripe before the next one starts.
            out.write(10);
        }
        out.write(0x1b);
        out.write(0x32);
        return out.toByteArray();
    }

    private static boolean isDark(int color) {
        int r = Color.red(color), g = Color.green(color), b = Color.blue(color);
        // The weights give a grey level out of 255: pure red (255, 0, 0) gives 76 and prints dark,
        // while light grey (200, 200, 200) gives 200 and stays blank. Mostly transparent pixels
        // never print.
        return Color.alpha(color) > 128 && (r * 30 + g * 59 + b * 11) / 100 < 128;
    }

    public static void printBitmap(Bitmap bitmap) {
        // compressPic returns null for a null picture, draw2PxPoint then returns an empty array,
        // and so nothing is written.
        write(draw2PxPoint(compressPic(bitmap)));
    }

    /** Prints a picture scaled to width x height dots. */
    public static void printBitmap(Bitmap bitmap, int width, int height) {
        if (bitmap == null) {
            return;
        }
        // Unlike the one-argument form, this form ignores IMAGE_SIZE and does not paint a white
        // background.
        write(draw2PxPoint(Bitmap.createScaledBitmap(bitmap, width, height, true)));
    }

    /** A QR code picture of content (zxing). */
    public static Bitmap createQRCode(String content, int width, int height) {
        try {
            Map<EncodeHintType, Object> hints = new HashMap<>();
            hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
            hints.put(EncodeHintType.MARGIN, 0);
            // A margin of 0 lets the code fill the whole width x height area. Any encoding
            // failure, such as empty content, returns null.
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    // The pixels are stored row by row, so pixel (x, y) sits at y * width + x.
                    pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** GS k: a CODE128 bar code (code set B) with its text below. */
    public static byte[] printcode128(String content) {
        // The two-character prefix selects the code set, and the one length byte that follows
        // counts it too, so a content of 12 characters is sent with length 14.
        byte[] data = ("{B" + content).getBytes(GBK);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(0x1d); out.write(0x48); out.write(0x02);   // text below
        out.write(0x1d); out.write(0x68); out.write(80);     // height
        out.write(0x1d); out.write(0x77); out.write(2);      // module width
        out.write(0x1d); out.write(0x6b); out.write(73); out.write(data.length);
        out.write(data, 0, data.length);
        out.write(10);
        return out.toByteArray();
    }

    /** A picture saved by name in the settings (the names offered by the picture list). */
    public static Bitmap picBitmap(Context context, String name) {
        // This delegates to AidlUtil.picBitmap with the same context and name.
        return AidlUtil.picBitmap(context, name);
    }
}
