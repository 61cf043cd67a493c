/*
 * Connects each annotated view field of PrintMotivationalActivity to its view, and clears those
 * fields again. The one-argument constructor uses the activity window's decor view as the search
 * root and delegates to the two-argument one. That constructor finds each id under source and
 * assigns the view to the matching field. unbind may be called once and sets every bound field
 * back to null.
 */
package net.fennotia.www.hcb_assistant.marketing;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.fennotia.www.hcb_assistant.R;

public class PrintMotivationalActivity_ViewBinding implements Unbinder {
    /**
     * Holds the activity until unbind; null marks the bindings as already cleared.
     */
    private PrintMotivationalActivity target;

    @UiThread
    public PrintMotivationalActivity_ViewBinding(PrintMotivationalActivity target) {
        // The decor view is the root of the whole window, so every id in the content view can be
        // found. This is why binding runs after setContentView.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PrintMotivationalActivity_ViewBinding(PrintMotivationalActivity target, View source) {
        this.target = target;

        // Utils.findRequiredViewAsType throws if the id is absent or the view has a different
        // type, and the field description string becomes part of the error message.
        target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.userShopName = Utils.findRequiredViewAsType(source, R.id.user_shop_name, "field 'userShopName'", TextView.class);
        target.switchMotivational = Utils.findRequiredViewAsType(source, R.id.switch_motivational, "field 'switchMotivational'", Switch.class);
        target.printerSize = Utils.findRequiredViewAsType(source, R.id.printer_size, "field 'printerSize'", RelativeLayout.class);
        target.create = Utils.findRequiredViewAsType(source, R.id.create, "field 'create'", LinearLayout.class);
        target.textSize = Utils.findRequiredViewAsType(source, R.id.text_size, "field 'textSize'", TextView.class);
        target.payment = Utils.findRequiredViewAsType(source, R.id.payment, "field 'payment'", TextView.class);
        target.exprieTime = Utils.findRequiredViewAsType(source, R.id.exprie_time, "field 'exprieTime'", TextView.class);
        target.linExprieTime = Utils.findRequiredViewAsType(source, R.id.lin_exprie_time, "field 'linExprieTime'", RelativeLayout.class);
        target.description = Utils.findRequiredViewAsType(source, R.id.description, "field 'description'", TextView.class);
        target.abstractText = Utils.findRequiredViewAsType(source, R.id.abstract_text, "field 'abstractText'", TextView.class);
        target.switch_motivational_tips = Utils.findRequiredViewAsType(source, R.id.switch_motivational_tips, "field 'switch_motivational_tips'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PrintMotivationalActivity target = this.target;
        // A second unbind throws instead of running again. The target is cleared before the fields
        // so that this check stays valid.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling each field drops the activity's references to its views.
        target.back = null;
        target.title = null;
        target.userShopName = null;
        target.switchMotivational = null;
        target.printerSize = null;
        target.create = null;
        target.textSize = null;
        target.payment = null;
        target.exprieTime = null;
        target.linExprieTime = null;
        target.description = null;
        target.abstractText = null;
        target.switch_motivational_tips = null;
    }
}
