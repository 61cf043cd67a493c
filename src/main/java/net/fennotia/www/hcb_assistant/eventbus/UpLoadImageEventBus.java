/*
 * Event payload holding one file path string, passed in through the constructor.
 */
package net.fennotia.www.hcb_assistant.eventbus;

/**
 * @describe：上传图片
 */
public class UpLoadImageEventBus {
    public String filePath;

    public UpLoadImageEventBus(String filePath) {
        this.filePath = filePath;
    }


}
