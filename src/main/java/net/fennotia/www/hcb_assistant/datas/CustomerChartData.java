/*
 * Carries two sets of counts for charts: num with four int buckets named first to fourth, and sex
 * with male, female and other. All seven are ints, so a bucket the reply leaves out reads as 0,
 * the same as a real zero.
 */
package net.fennotia.www.hcb_assistant.datas;

import java.util.List;

/** Reply bean read with Gson. */
public class CustomerChartData {
    private int status;
    private String message;
    private DataBean data;
    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
    public String getMessage() { return message; }
    public void setMessage(String message) { this.message = message; }
    public DataBean getData() { return data; }
    public void setData(DataBean data) { this.data = data; }
    public static class DataBean {
        private NumBean num;
        private SexBean sex;
        public NumBean getNum() { return num; }
        public void setNum(NumBean num) { this.num = num; }
        public SexBean getSex() { return sex; }
        public void setSex(SexBean sex) { this.sex = sex; }
        /**
         * The buckets are named by position only; nothing here says what range each covers.
         */
        public static class NumBean {
            private int first;
            private int second;
            private int third;
            private int fourth;
            public int getFirst() { return first; }
            public void setFirst(int first) { this.first = first; }
            public int getSecond() { return second; }
            public void setSecond(int second) { this.second = second; }
            public int getThird() { return third; }
            public void setThird(int third) { this.third = third; }
            public int getFourth() { return fourth; }
            public void setFourth(int fourth) { this.fourth = fourth; }
        }
        /**
         * Shares are not stored; a caller that needs them divides by the sum, so male 3, female 5
         * and other 2 give 30%, 50% and 20% of 10, and a sum of 0 must be guarded.
         */
        public static class SexBean {
            private int male;
            private int female;
            private int other;
            public int getMale() { return male; }
            public void setMale(int male) { this.male = male; }
            public int getFemale() { return female; }
            public void setFemale(int female) { this.female = female; }
            public int getOther() { return other; }
            public void setOther(int other) { this.other = other; }
        }
    }
}
