package net.fennotia.www.hcb_assistant.takeout.listener;

/**
 * Receives the zero-based row index of the clicked item.
 */
public interface OnItemClickListener {
    /**
     * Called when an item is clicked. int position 索引
     **/
    void onItemClick(int position);
}
