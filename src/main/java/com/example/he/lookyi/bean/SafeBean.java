/*
 * Mutable record of one insured person, all strings: name, ID type and number, sex, date and
 * phone. The setters let a form fill it one field at a time. As a Serializable object it can
 * travel in an Intent or Bundle.
 */
package com.example.he.lookyi.bean;

import java.io.Serializable;

/**
 * One insured person, kept as JSON in the preferences.
 */
public class SafeBean implements Serializable {

    private String name;
    /**
     * num is meant to be read together with numtype, and nothing here checks the number against
     * its type.
     */
    private String numtype;
    private String num;
    private String sex;
    /**
     * date has no format enforced, so any string is stored as given.
     */
    private String date;
    /**
     * phone is stored without any format check.
     */
    private String phone;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNumtype() {
        return numtype;
    }

    public void setNumtype(String numtype) {
        this.numtype = numtype;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
