/*
 * Model of the announcement detail answer, built by JsonResponseParser through the @HttpResponse
 * annotation when a synchronous xUtils request names this class. The outer object holds a status
 * and one data object. The data object carries the place, a remark, two millisecond times, the
 * positions offered and the contact rows. Callers can only read the fields, so the parser fills
 * them by their field names.
 */
package com.example.he.lookyi.bean;

import com.example.he.lookyi.http.JsonResponseParser;

import org.xutils.http.annotation.HttpResponse;

import java.util.List;

/**
 * Answer of the announcement detail service; dates are in milliseconds, price -1 means negotiable.
 */
@HttpResponse(parser = JsonResponseParser.class)
public class SocialInformationActivityBean {

    /**
     * The status is kept as raw text; nothing here interprets it.
     */
    private String status;
    private DataBean data;

    public String getStatus() {
        return status;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String name;
        private String province;
        private String city;
        private String remark;
        private long createDate;
        private long endDate;
        /**
         * This field is matched to its JSON key by its exact name, so renaming the field would
         * leave the list unfilled.
         */
        private List<PositonsBean> positons;
        private List<AnnAnnouncementContactsBean> annAnnouncementContacts;

        public String getName() {
            return name;
        }

        public String getProvince() {
            return province;
        }

        public String getCity() {
            return city;
        }

        public String getRemark() {
            return remark;
        }

        public long getCreateDate() {
            return createDate;
        }

        public long getEndDate() {
            return endDate;
        }

        public List<PositonsBean> getPositons() {
            return positons;
        }

        public List<AnnAnnouncementContactsBean> getAnnAnnouncementContacts() {
            return annAnnouncementContacts;
        }

        /**
         * One offered position, with an int headcount and an int price beside three text values.
         */
        public static class PositonsBean {

            private String name;
            private String sex;
            private String remark;
            private int num;
            /**
             * Test for -1 before showing price as an amount or adding it up. For example, two
             * positions at 200 and -1 would otherwise sum to 199.
             */
            private int price;

            public String getName() {
                return name;
            }

            public String getSex() {
                return sex;
            }

            public String getRemark() {
                return remark;
            }

            public int getNum() {
                return num;
            }

            public int getPrice() {
                return price;
            }
        }

        /**
         * One contact row, made of two text values read through getters; no type or format is
         * enforced on either.
         */
        public static class AnnAnnouncementContactsBean {

            private String showWord;
            private String propertyValue;

            public String getShowWord() {
                return showWord;
            }

            public String getPropertyValue() {
                return propertyValue;
            }
        }
    }
}
