/*
 * Carries the details of one order as plain mutable state: every method either returns or
 * overwrites exactly one field, and nothing is computed, validated or cross-checked. Fields left
 * unset keep their Java defaults, so int counts and codes read 0, boolean flags read false, double
 * amounts and rates read 0.0, and String and Double fields read null. A caller therefore cannot
 * tell an explicit 0, false or 0.0 from a value that was never set. The two boxed Double rates are
 * the exception, because they stay null until assigned. Accessors may be called in any order and
 * any number of times, and the last setter call wins.
 */
package com.example.he.lookyi.bean;

/**
 * Only the implicit no-argument constructor exists, so an instance starts with every field at its
 * default and is filled one field at a time through the setters.
 */
public class OrderDetailsBean {

    /**
     * id is an int, so it reads 0 until set, and the class keeps no rule that it be positive or
     * unique.
     */
    private int id;
    /**
     * order_no is text held apart from the numeric id, and the two are never compared or kept in
     * step here.
     */
    private String order_no;
    private String status;
    private String msg;
    /**
     * order_status_code and order_status are set independently, so nothing stops the number and
     * the text from disagreeing. Code that branches on one should not assume the other matches.
     */
    private int order_status_code;
    private String order_status;
    private String activity_title;
    private String show_type;
    /**
     * show_count, show_length and artist_count are plain ints with no range check, so zero or
     * negative values are stored exactly as given.
     */
    private int show_count;
    private int show_length;
    private int artist_count;
    /**
     * Both show times, and both arrival times below, are kept as raw Strings. No parsing is done
     * here, and no ordering between the first and second value is enforced.
     */
    private String show_time1;
    private String show_time2;
    private String show_site;
    private String show_address;
    private String artist_arrive_time1;
    private String artist_arrive_time2;
    /**
     * Boolean fields named with an is_ prefix get accessors named isIs_... and setIs_.... Under
     * JavaBeans naming these still describe a property spelled like the field, so renaming either
     * the accessor or the field changes the property name that introspection reports.
     */
    private boolean is_buy_insurance;
    private String insurance_info;
    /**
     * Insurance cost and show payment are doubles with no rounding or sign check. An amount that
     * was never set reads 0.0, the same as a real zero amount.
     */
    private double insurance_cost;
    private double show_payment;
    /**
     * The first-pay and second-pay flags are independent, and setting one never clears or changes
     * the other.
     */
    private boolean is_first_pay;
    private boolean is_second_pay;
    /**
     * first_party_rate and second_party_rate are primitive doubles, so an unset rate reads 0.0 and
     * can never be null, unlike the Double rates further down. Nothing here requires the two to
     * add up to any total.
     */
    private double first_party_rate;
    private double second_party_rate;
    private boolean is_pay_insurance;
    private boolean is_need_pay_insurance;
    /**
     * receipt_type is an int code with no bounds check, and 0 is both its default and a storable
     * value.
     */
    private int receipt_type;
    private String receipt_header;
    private String receipt_content;
    /**
     * The travel, stay and food texts are null until set, so code that displays them must handle
     * null.
     */
    private boolean is_same_city;
    private String traffic_info;
    private String stay_info;
    private String food_info;
    private boolean is_need_check;
    private boolean is_need_rehearsal;
    private String remark;
    private String release_time;
    private String first_name;
    private String second_name;
    /**
     * baozhengjinRate and chengyijinRate are boxed Double, unlike the other rates, so they start
     * as null. For example, double r = getBaozhengjinRate() before any set call unboxes null and
     * throws NullPointerException.
     */
    private Double baozhengjinRate;
    private Double chengyijinRate;

    public Double getBaozhengjinRate() {
        return baozhengjinRate;
    }

    /**
     * Accepts null, which puts the rate back into the unset state.
     */
    public void setBaozhengjinRate(Double baozhengjinRate) {
        this.baozhengjinRate = baozhengjinRate;
    }

    public Double getChengyijinRate() {
        return chengyijinRate;
    }

    public void setChengyijinRate(Double chengyijinRate) {
        this.chengyijinRate = chengyijinRate;
    }

    /**
     * These two ints are declared after the Double accessors, but declaration position has no
     * effect. Like the other int fields, they default to 0.
     */
    private int first_party_perform;
    private int second_party_perform;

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

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getActivity_title() {
        return activity_title;
    }

    public void setActivity_title(String activity_title) {
        this.activity_title = activity_title;
    }

    public String getShow_type() {
        return show_type;
    }

    public void setShow_type(String show_type) {
        this.show_type = show_type;
    }

    public int getShow_count() {
        return show_count;
    }

    public void setShow_count(int show_count) {
        this.show_count = show_count;
    }

    public int getShow_length() {
        return show_length;
    }

    public void setShow_length(int show_length) {
        this.show_length = show_length;
    }

    public int getArtist_count() {
        return artist_count;
    }

    public void setArtist_count(int artist_count) {
        this.artist_count = artist_count;
    }

    public String getShow_time1() {
        return show_time1;
    }

    public void setShow_time1(String show_time1) {
        this.show_time1 = show_time1;
    }

    public String getShow_time2() {
        return show_time2;
    }

    public void setShow_time2(String show_time2) {
        this.show_time2 = show_time2;
    }

    public String getShow_site() {
        return show_site;
    }

    public void setShow_site(String show_site) {
        this.show_site = show_site;
    }

    public String getShow_address() {
        return show_address;
    }

    public void setShow_address(String show_address) {
        this.show_address = show_address;
    }

    public String getArtist_arrive_time1() {
        return artist_arrive_time1;
    }

    public void setArtist_arrive_time1(String artist_arrive_time1) {
        this.artist_arrive_time1 = artist_arrive_time1;
    }

    public String getArtist_arrive_time2() {
        return artist_arrive_time2;
    }

    public void setArtist_arrive_time2(String artist_arrive_time2) {
        this.artist_arrive_time2 = artist_arrive_time2;
    }

    /**
     * The field defaults to false, so an unset flag and an explicit false look the same through
     * this getter.
     */
    public boolean isIs_buy_insurance() {
        return is_buy_insurance;
    }

    public void setIs_buy_insurance(boolean is_buy_insurance) {
        this.is_buy_insurance = is_buy_insurance;
    }

    public String getInsurance_info() {
        return insurance_info;
    }

    public void setInsurance_info(String insurance_info) {
        this.insurance_info = insurance_info;
    }

    public double getInsurance_cost() {
        return insurance_cost;
    }

    public void setInsurance_cost(double insurance_cost) {
        this.insurance_cost = insurance_cost;
    }

    public double getShow_payment() {
        return show_payment;
    }

    public void setShow_payment(double show_payment) {
        this.show_payment = show_payment;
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

    public double getFirst_party_rate() {
        return first_party_rate;
    }

    public void setFirst_party_rate(double first_party_rate) {
        this.first_party_rate = first_party_rate;
    }

    public double getSecond_party_rate() {
        return second_party_rate;
    }

    public void setSecond_party_rate(double second_party_rate) {
        this.second_party_rate = second_party_rate;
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

    /**
     * is_pay_insurance and is_need_pay_insurance are stored apart from is_buy_insurance, and no
     * combination of the three is enforced. For example, all three can be true, or the need flag
     * can be true while the buy flag is false.
     */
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

    public int getReceipt_type() {
        return receipt_type;
    }

    public void setReceipt_type(int receipt_type) {
        this.receipt_type = receipt_type;
    }

    public String getReceipt_header() {
        return receipt_header;
    }

    public void setReceipt_header(String receipt_header) {
        this.receipt_header = receipt_header;
    }

    public String getReceipt_content() {
        return receipt_content;
    }

    public void setReceipt_content(String receipt_content) {
        this.receipt_content = receipt_content;
    }

    public boolean isIs_same_city() {
        return is_same_city;
    }

    public void setIs_same_city(boolean is_same_city) {
        this.is_same_city = is_same_city;
    }

    public String getTraffic_info() {
        return traffic_info;
    }

    public void setTraffic_info(String traffic_info) {
        this.traffic_info = traffic_info;
    }

    public String getStay_info() {
        return stay_info;
    }

    public void setStay_info(String stay_info) {
        this.stay_info = stay_info;
    }

    public String getFood_info() {
        return food_info;
    }

    public void setFood_info(String food_info) {
        this.food_info = food_info;
    }

    public boolean isIs_need_check() {
        return is_need_check;
    }

    public void setIs_need_check(boolean is_need_check) {
        this.is_need_check = is_need_check;
    }

    public boolean isIs_need_rehearsal() {
        return is_need_rehearsal;
    }

    public void setIs_need_rehearsal(boolean is_need_rehearsal) {
        this.is_need_rehearsal = is_need_rehearsal;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getRelease_time() {
        return release_time;
    }

    public void setRelease_time(String release_time) {
        this.release_time = release_time;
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

    public String getOrder_no() {
        return order_no;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }

    /**
     * Returns 0 when no code was ever set, which cannot be told apart from a stored code of 0.
     */
    public int getOrder_status_code() {
        return order_status_code;
    }

    public void setOrder_status_code(int order_status_code) {
        this.order_status_code = order_status_code;
    }
}
