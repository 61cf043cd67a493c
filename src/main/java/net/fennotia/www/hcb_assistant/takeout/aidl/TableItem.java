/*
 * Holds one table row for the built-in printer as three parallel arrays (the texts, their relative
 * column widths and their alignment codes), all read by column index.
 */
package net.fennotia.www.hcb_assistant.takeout.aidl;

/** One row of a table printed by the built-in printer: texts, column widths and alignments. */
public class TableItem {
    private String[] text;
    private int[] width;
    private int[] align;

    /**
     * The default row has three empty columns of equal width 1 and alignment 0.
     */
    public TableItem() {
        text = new String[]{"", "", ""};
        width = new int[]{1, 1, 1};
        align = new int[]{0, 0, 0};
    }

    /**
     * The arrays are stored as given, so callers should pass them with one entry per column.
     */
    public TableItem(String[] text, int[] width, int[] align) {
        this.text = text;
        this.width = width;
        this.align = align;
    }

    public String[] getText() { return text; }
    public void setText(String[] text) { this.text = text; }
    public int[] getWidth() { return width; }
    public void setWidth(int[] width) { this.width = width; }
    public int[] getAlign() { return align; }
    public void setAlign(int[] align) { this.align = align; }
}
