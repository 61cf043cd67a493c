/*
 * Binds DishesSortActivity's ten view fields to layout views and releases them again. The
 * one-argument constructor searches the window's decor view. The two-argument one looks up each id
 * in source and writes it straight into a non-private field of the target. Several fields differ
 * from their ids: back comes from back1, save from text1, title from title1 and sortrecycler from
 * recycler. Renaming a layout id therefore needs the matching change here. unbind nulls every
 * field and throws if it is called twice.
 */
package net.fennotia.www.hcb_assistant.takeout;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import net.fennotia.www.hcb_assistant.R;
import net.fennotia.www.hcb_assistant.view.SearchEditText;

public class DishesSortActivity_ViewBinding implements Unbinder {
    private DishesSortActivity target;

    @UiThread
    public DishesSortActivity_ViewBinding(DishesSortActivity target) {
        // Uses the decor view, so binding must happen after the activity's layout is set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public DishesSortActivity_ViewBinding(DishesSortActivity target, View source) {
        this.target = target;

        target.back = Utils.findRequiredViewAsType(source, R.id.back1, "field 'back'", ImageView.class);
        target.save = Utils.findRequiredViewAsType(source, R.id.text1, "field 'save'", TextView.class);
        target.tvReset = Utils.findRequiredViewAsType(source, R.id.tv_reset, "field 'tvReset'", TextView.class);
        // recyclerView and sortrecycler are both SwipeMenuRecyclerView, bound from different ids.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", SwipeMenuRecyclerView.class);
        target.searchFood = Utils.findRequiredViewAsType(source, R.id.search_food, "field 'searchFood'", SearchEditText.class);
        target.textSearch = Utils.findRequiredViewAsType(source, R.id.text_search, "field 'textSearch'", TextView.class);
        target.sortrecycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'sortrecycler'", SwipeMenuRecyclerView.class);
        target .linSort = Utils.findRequiredViewAsType(source,R.id.lin_sort,"field 'linSort'",LinearLayout.class);
        target.title = Utils.findRequiredViewAsType(source,R.id.title1,"field 'title'",TextView.class);
        target.tvSortService = Utils.findRequiredViewAsType(source,R.id.tv_sortservice,"field 'tvSortService'",TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DishesSortActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields are nulled, so a repeat call fails the check above.
        this.target = null;

        target.back = null;
        target.save = null;
        target.tvReset = null;
        target.recyclerView = null;
        target.searchFood = null;
        target.textSearch = null;
        target.sortrecycler = null;
        target.linSort = null;
        target.title = null;
        target.tvSortService = null;
    }
}
