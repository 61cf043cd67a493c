package net.fennotia.www.hcb_assistant.datas;

/**
 * The app's status (API/App/appStatus): feedback_click is the feedback label's click key.
 */
public class AppStatusData {

    private int status;
    private String message;
    private String feedback_click;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getFeedback_click() {
        return feedback_click;
    }
}
