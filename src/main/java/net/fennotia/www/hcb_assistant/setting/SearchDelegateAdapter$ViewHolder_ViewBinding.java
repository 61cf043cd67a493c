/*
 * Binds the search field and clear button of a SearchDelegateAdapter.ViewHolder by view id when
 * constructed, and nulls them again in unbind. unbind may run only once per binding.
 */
package net.fennotia.www.hcb_assistant.setting;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.fennotia.www.hcb_assistant.R;

public class SearchDelegateAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SearchDelegateAdapter.ViewHolder target;

  @UiThread
  public SearchDelegateAdapter$ViewHolder_ViewBinding(SearchDelegateAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.searchEt = Utils.findRequiredViewAsType(source, R.id.searchEt, "field 'searchEt'", EditText.class);
    target.clearBtn = Utils.findRequiredViewAsType(source, R.id.clear_btn, "field 'clearBtn'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchDelegateAdapter.ViewHolder target = this.target;
    // target is nulled just below, so a second unbind finds null and throws instead of clearing
    // the holder twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchEt = null;
    target.clearBtn = null;
  }
}
