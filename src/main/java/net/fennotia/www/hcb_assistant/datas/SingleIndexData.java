package net.fennotia.www.hcb_assistant.datas;

/**
 * One store card (IndexAdapter keeps one as singlewaimaiBean): the older single-card form of
 * IndexData6's WaimaiBean.
 */
public class SingleIndexData {

    private int status;
    private String message;
    private DataBean data;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private WaimaiBean waimai;

        public WaimaiBean getWaimai() {
            return waimai;
        }

        public static class WaimaiBean extends IndexData6.DataBean.WaimaiBean {
        }
    }
}
