package net.fennotia.www.hcb_assistant.datas;

/**
 * Reply of Member/profile (a field change) and User/resetPWD: status and message.
 */
public class ProfileData {
    private int status;
    private String message;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
