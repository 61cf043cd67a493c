package net.fennotia.www.hcb_assistant.view;

/**
 * Answer of BaseActivity.showPermissionPromptDialog: 1 when the user agreed, 0 otherwise.
 */
public interface onPermissionListener {
    void onPermissionReturn(int id);
}
