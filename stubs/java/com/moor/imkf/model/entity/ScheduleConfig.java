/*
 * Stand-in for the 7moor customer-service SDK's com.moor.imkf.model.entity.ScheduleConfig (vendor
 * AAR, not served): the chat's schedule (routing) configuration, read from JSON.
 */
package com.moor.imkf.model.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Holds the schedule settings read from JSON: whether scheduling is on, its ids, the entrances a
 * chat may begin at, and the leavemsgNodes entry.
 */
public class ScheduleConfig implements Serializable {
    private boolean scheduleEnable;
    private String scheduleId;
    private String processId;
    private EntranceNodeBean entranceNode;
    private LeavemsgNodesBean leavemsgNodes;

    public boolean isScheduleEnable() {
        return scheduleEnable;
    }

    public String getScheduleId() {
        return scheduleId;
    }

    public String getProcessId() {
        return processId;
    }

    public EntranceNodeBean getEntranceNode() {
        return entranceNode;
    }

    public LeavemsgNodesBean getLeavemsgNodes() {
        return leavemsgNodes;
    }

    public static class EntranceNodeBean implements Serializable {
        private List<EntrancesBean> entrances;

        public List<EntrancesBean> getEntrances() {
            return entrances;
        }

        public static class EntrancesBean implements Serializable {
            private String _id;
            private String name;
            private String processTo;
            private String processType;

            public String get_id() {
                return _id;
            }

            public String getName() {
                return name;
            }

            public String getProcessTo() {
                return processTo;
            }

            public String getProcessType() {
                return processType;
            }
        }
    }

    public static class LeavemsgNodesBean implements Serializable {
        private String _id;
        private String name;

        public String get_id() {
            return _id;
        }

        public String getName() {
            return name;
        }
    }
}
