/*
 * Holds one list response: a status string, a message and a list of ListBean rows, each carrying
 * titles, times, two party names, payment amounts and rates, and several yes/no flags. Every
 * member is a plain field reached through a getter and setter with no checks, so values pass
 * through unchanged in both directions. Unset object fields read as null and unset numeric or
 * boolean fields read as 0 or false, so a caller cannot tell a missing value from a real zero or
 * false.
 */
package com.example.he.lookyi.bean;

import java.util.List;

public class SendInviteBean {

    /**
     * Kept as text, so callers compare it by string content rather than as a number or flag.
     */
    private String status;
    private String msg;
    /**
     * Null until setList is called; the setter stores the given reference, so later changes to
     * that same list object show through getList.
     */
    private List<ListBean> list;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * Static nested class, so rows can be created without an outer SendInviteBean; each instance
     * is one element of the outer list.
     */
    public static class ListBean {

        /**
         * Both ids are primitive ints, so an id that was never set reads as 0, not null.
         */
        private int id;
        private int uid;
        private String activity_title;
        private String release_time;
        private String show_time1;
        /**
         * Money amounts and rates are binary doubles, so a value such as 0.1 is not held exactly;
         * round or format before showing or comparing for equality.
         */
        private double show_payment;
        private String first_name;
        private String second_name;
        private String head_url;
        /**
         * The status text and order_status_code are set separately; nothing here keeps the two in
         * step, so a change to one leaves the other as it was.
         */
        private String order_status;
        private int order_status_code;
        /**
         * The two payment flags are independent booleans; their getters use the isIs_ prefix
         * shared by the other flags here.
         */
        private boolean is_first_pay;
        private boolean is_second_pay;
        private double first_pay_rate;
        private double second_pay_rate;
        private int first_party_perform;
        private int second_party_perform;
        /**
         * Three separate insurance flags with no link between them; any combination of true and
         * false can be stored.
         */
        private boolean is_pay_insurance;
        private boolean is_need_pay_insurance;
        private boolean is_buy_insurance;
        private String order_no;
        private boolean is_comment;

        /**
         * This getter keeps the field's own name, while its setter follows the setIs_ pattern used
         * by the other booleans.
         */
        public boolean is_comment() {
            return is_comment;
        }

        public void setIs_comment(boolean is_comment) {
            this.is_comment = is_comment;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getUid() {
            return uid;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }

        public String getActivity_title() {
            return activity_title;
        }

        public void setActivity_title(String activity_title) {
            this.activity_title = activity_title;
        }

        public String getRelease_time() {
            return release_time;
        }

        public void setRelease_time(String release_time) {
            this.release_time = release_time;
        }

        public String getShow_time1() {
            return show_time1;
        }

        public void setShow_time1(String show_time1) {
            this.show_time1 = show_time1;
        }

        public double getShow_payment() {
            return show_payment;
        }

        public void setShow_payment(double show_payment) {
            this.show_payment = show_payment;
        }

        public String getFirst_name() {
            return first_name;
        }

        public void setFirst_name(String first_name) {
            this.first_name = first_name;
        }

        public String getSecond_name() {
            return second_name;
        }

        public void setSecond_name(String second_name) {
            this.second_name = second_name;
        }

        public String getOrder_status() {
            return order_status;
        }

        public void setOrder_status(String order_status) {
            this.order_status = order_status;
        }

        public String getHead_url() {
            return head_url;
        }

        public void setHead_url(String head_url) {
            this.head_url = head_url;
        }

        public String getOrder_no() {
            return order_no;
        }

        public void setOrder_no(String order_no) {
            this.order_no = order_no;
        }

        /**
         * A primitive int, so an unset code reads as 0; callers that treat 0 as a real status
         * cannot tell it from a missing one.
         */
        public int getOrder_status_code() {
            return order_status_code;
        }

        public void setOrder_status_code(int order_status_code) {
            this.order_status_code = order_status_code;
        }

        public boolean isIs_first_pay() {
            return is_first_pay;
        }

        public void setIs_first_pay(boolean is_first_pay) {
            this.is_first_pay = is_first_pay;
        }

        public boolean isIs_second_pay() {
            return is_second_pay;
        }

        public void setIs_second_pay(boolean is_second_pay) {
            this.is_second_pay = is_second_pay;
        }

        public double getFirst_pay_rate() {
            return first_pay_rate;
        }

        public void setFirst_pay_rate(double first_pay_rate) {
            this.first_pay_rate = first_pay_rate;
        }

        public double getSecond_pay_rate() {
            return second_pay_rate;
        }

        public void setSecond_pay_rate(double second_pay_rate) {
            this.second_pay_rate = second_pay_rate;
        }

        public int getFirst_party_perform() {
            return first_party_perform;
        }

        public void setFirst_party_perform(int first_party_perform) {
            this.first_party_perform = first_party_perform;
        }

        public int getSecond_party_perform() {
            return second_party_perform;
        }

        public void setSecond_party_perform(int second_party_perform) {
            this.second_party_perform = second_party_perform;
        }

        public boolean isIs_pay_insurance() {
            return is_pay_insurance;
        }

        public void setIs_pay_insurance(boolean is_pay_insurance) {
            this.is_pay_insurance = is_pay_insurance;
        }

        public boolean isIs_need_pay_insurance() {
            return is_need_pay_insurance;
        }

        public void setIs_need_pay_insurance(boolean is_need_pay_insurance) {
            this.is_need_pay_insurance = is_need_pay_insurance;
        }

        public boolean isIs_buy_insurance() {
            return is_buy_insurance;
        }

        public void setIs_buy_insurance(boolean is_buy_insurance) {
            this.is_buy_insurance = is_buy_insurance;
        }
    }
}
