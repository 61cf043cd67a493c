package net.fennotia.www.hcb_assistant.datas;

/**
 * EventBus event of the login screen's SMS count-down: cmd "sendCode", code "1" started, "0" finished.
 */
public class ActivityLoginSendCodeData {
    private String cmd;
    private String code;

    public ActivityLoginSendCodeData(String cmd, String code) {
        this.cmd = cmd;
        this.code = code;
    }

    public String getCmd() {
        return cmd;
    }

    public String getCode() {
        return code;
    }
}
