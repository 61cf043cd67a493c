/*
 * Holds only the int status and String message of a reply; status stays 0 and message null when
 * their keys are missing.
 */
package net.fennotia.www.hcb_assistant.datas;

/**
 * Reply of User/sendCodeToReg: status and message.
 */
public class SendCodeToRegData {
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
