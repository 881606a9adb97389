/*
 * Holds nearby artists, each with coordinates. The xUtils @HttpResponse annotation sends the raw
 * answer through JsonResponseParser to build it.
 */
package com.example.he.lookyi.bean;

import com.example.he.lookyi.http.JsonResponseParser;

import org.xutils.http.annotation.HttpResponse;

import java.util.List;

/**
 * Answer of getNearArtist.
 */
@HttpResponse(parser = JsonResponseParser.class)
public class NearArtistBean {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {

        /**
         * uid is a String here but an int in the other artist beans, so compare it as text or
         * parse it first.
         */
        private String uid;
        private String name;
        private String head_url;
        private String gender;
        private String introduce;
        /**
         * lat and lng read 0.0 when the answer leaves them out, so a missing location looks the
         * same as one at 0,0.
         */
        private double lat;
        private double lng;

        public String getUid() {
            return uid;
        }

        public String getName() {
            return name;
        }

        public String getHead_url() {
            return head_url;
        }

        public String getGender() {
            return gender;
        }

        public String getIntroduce() {
            return introduce;
        }

        public double getLat() {
            return lat;
        }

        public double getLng() {
            return lng;
        }
    }
}
