/*
 * Carries the store card reply: data wraps a list of WaimaiBean stores, and each store nests three
 * lists of per-platform counts, per-platform logistics types and tableBean cells. Only getters are
 * declared at every level, so Gson fills the private fields reflectively and code outside can read
 * but not replace them. Callers walk from getData to getWaimai and then into each store's nested
 * lists.
 */
package net.fennotia.www.hcb_assistant.datas;

import java.util.List;

/**
 * The home tab's store cards (index_v6_user_shop_list; one card from refreshUserShopInfoV6).
 */
public class IndexData6 {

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
        private List<WaimaiBean> waimai;

        public List<WaimaiBean> getWaimai() {
            return waimai;
        }

        /**
         * One store; ids are Strings while printer_online is an int and jst a boolean, so an
         * absent key reads as 0 or false instead of null.
         */
        public static class WaimaiBean {
            private String id;
            private String user_id;
            private String shop_name;
            private String shop_printer_id;
            private String bt_printer_user_id;
            /**
             * Read as a number; a missing key gives 0, which callers can't tell apart from a 0 the
             * server actually sent.
             */
            private int printer_online;
            /**
             * The monthly total is kept as a String, so any sum or comparison needs parsing first.
             */
            private String month_total;
            private boolean jst;
            /**
             * Each of these lists stays null when its key is absent, so callers that loop must
             * check for null first.
             */
            private List<PlatformBean> platform;
            private List<Logistics_typeBean> logistics_type;
            private List<tableBean> table;

            public String getId() {
                return id;
            }

            public String getUser_id() {
                return user_id;
            }

            public String getShop_name() {
                return shop_name;
            }

            public String getShop_printer_id() {
                return shop_printer_id;
            }

            public String getBt_printer_user_id() {
                return bt_printer_user_id;
            }

            public int getPrinter_online() {
                return printer_online;
            }

            public String getMonth_total() {
                return month_total;
            }

            public boolean getJst() {
                return jst;
            }

            public List<PlatformBean> getPlatform() {
                return platform;
            }

            public List<Logistics_typeBean> getLogistics_type() {
                return logistics_type;
            }

            public List<tableBean> getTable() {
                return table;
            }

            /**
             * Per-platform figures; count and order_count are separate Strings, and no arithmetic
             * is done on them here.
             */
            public static class PlatformBean {
                private String platform;
                private String count;
                private String order_count;

                public String getPlatform() {
                    return platform;
                }

                public String getCount() {
                    return count;
                }

                public String getOrder_count() {
                    return order_count;
                }
            }

            /**
             * Pairs a platform name with a type string; nothing here links it to the matching
             * PlatformBean, so callers must match on the platform text.
             */
            public static class Logistics_typeBean {
                private String platform;
                private String type;

                public String getPlatform() {
                    return platform;
                }

                public String getType() {
                    return type;
                }
            }

            /**
             * One cell; all five fields are Strings, so target and type are raw text for the
             * caller to interpret.
             */
            public static class tableBean {
                private String title;
                private String content;
                private String footer;
                private String target;
                private String type;

                public String getTitle() {
                    return title;
                }

                public String getContent() {
                    return content;
                }

                public String getFooter() {
                    return footer;
                }

                public String getTarget() {
                    return target;
                }

                public String getType() {
                    return type;
                }
            }
        }
    }
}
