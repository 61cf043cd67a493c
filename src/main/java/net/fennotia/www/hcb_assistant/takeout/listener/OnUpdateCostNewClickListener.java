package net.fennotia.www.hcb_assistant.takeout.listener;

/**
 * Receives the zero-based index of the row whose control was tapped.
 */
public interface OnUpdateCostNewClickListener {

    /**
     * Called when an item is clicked. int position 索引
     **/
    void onUpdateCostNewClick(int position);

}
