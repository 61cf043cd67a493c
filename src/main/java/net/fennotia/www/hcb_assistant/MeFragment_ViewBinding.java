/*
 * Connects MeFragment's view fields to views found under a given layout root, and later
 * disconnects them. The constructor looks up each id under source and assigns the view, cast to
 * the field's type, directly into the fragment's fields. unbind reverses this by nulling the same
 * fields. The constructor must run first, and unbind may run only once per instance.
 */
package net.fennotia.www.hcb_assistant;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.fennotia.www.hcb_assistant.view.DragView;

public class MeFragment_ViewBinding implements Unbinder {
  /**
   * The fragment whose fields are filled. It is set in the constructor and cleared by unbind, and
   * a null value marks a binding that has already been released.
   */
  private MeFragment target;

  /**
   * Every lookup is required. If an id is absent under source, or the view is not of the stated
   * class, the library helper throws, and its message names the field through the quoted
   * description. A layout missing any of these views therefore fails here rather than later with a
   * null field.
   */
  @UiThread
  public MeFragment_ViewBinding(MeFragment target, View source) {
    this.target = target;

    target.meImage = Utils.findRequiredViewAsType(source, R.id.me_image, "field 'meImage'", ImageView.class);
    target.nickname = Utils.findRequiredViewAsType(source, R.id.nickname, "field 'nickname'", TextView.class);
    target.profile = Utils.findRequiredViewAsType(source, R.id.profile, "field 'profile'", ImageView.class);
    target.salesService = Utils.findRequiredViewAsType(source, R.id.sales_service, "field 'salesService'", LinearLayout.class);
    target.callMonitor = Utils.findRequiredViewAsType(source, R.id.call_monitor, "field 'callMonitor'", LinearLayout.class);
    target.warning_message = Utils.findRequiredViewAsType(source, R.id.warning_message, "field 'warning_message'", RelativeLayout.class);
    target.pwdAuth = Utils.findRequiredViewAsType(source, R.id.pwd_auth, "field 'pwdAuth'", RelativeLayout.class);
    target.aboutMe = Utils.findRequiredViewAsType(source, R.id.about_me, "field 'aboutMe'", RelativeLayout.class);
    target.version = Utils.findRequiredViewAsType(source, R.id.version, "field 'version'", TextView.class);
    target.versionText = Utils.findRequiredViewAsType(source, R.id.version_text, "field 'versionText'", TextView.class);
    target.versionDownload = Utils.findRequiredViewAsType(source, R.id.version_download, "field 'versionDownload'", RelativeLayout.class);
    target.exit = Utils.findRequiredViewAsType(source, R.id.exit, "field 'exit'", RelativeLayout.class);
    target.logoff = Utils.findRequiredViewAsType(source, R.id.logoff, "field 'logoff'", Button.class);
    target.floatingView = Utils.findRequiredViewAsType(source, R.id.floating_view, "field 'floatingView'", DragView.class);
    target.trafficQuery = Utils.findRequiredViewAsType(source, R.id.traffic_query, "field 'trafficQuery'", LinearLayout.class);
    target.feedbookList = Utils.findRequiredViewAsType(source, R.id.feedbook_list, "field 'feedbookList'", RelativeLayout.class);
    target.privacy_policy_entrance = Utils.findRequiredViewAsType(source, R.id.privacy_policy_entrance, "field 'privacy_policy_entrance'", RelativeLayout.class);
    target.leader_layout = Utils.findRequiredViewAsType(source, R.id.leader_layout, "field 'leader_layout'", RelativeLayout.class);
    // Bound as a plain View with no type check, so a view of any kind with this id is accepted.
    target.leader_line = Utils.findRequiredView(source, R.id.leader_line, "field 'leader_line'");
    target.tv_share = Utils.findRequiredViewAsType(source, R.id.tv_share, "field 'tv_share'", TextView.class);
  }

  /**
   * The target reference is nulled before the fields, so a second call finds it null and throws
   * instead of clearing twice. Afterwards every field set in the constructor reads null, so
   * fragment code that uses them must run before this call.
   */
  @Override
  @CallSuper
  public void unbind() {
    MeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.meImage = null;
    target.nickname = null;
    target.profile = null;
    target.salesService = null;
    target.callMonitor = null;
    target.warning_message = null;
    target.pwdAuth = null;
    target.aboutMe = null;
    target.version = null;
    target.versionText = null;
    target.versionDownload = null;
    target.exit = null;
    target.logoff = null;
    target.floatingView = null;
    target.trafficQuery = null;
    target.feedbookList = null;
    target.privacy_policy_entrance = null;
    target.leader_layout = null;
    target.leader_line = null;
    target.tv_share = null;
  }
}
