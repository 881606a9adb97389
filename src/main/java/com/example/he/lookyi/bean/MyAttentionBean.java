/*
 * Holds a message and a list of user rows with uid, name, avatar, area and fan count. The xUtils
 * @HttpResponse annotation sends the raw answer through JsonResponseParser to fill it.
 */
package com.example.he.lookyi.bean;

import com.example.he.lookyi.http.JsonResponseParser;

import org.xutils.http.annotation.HttpResponse;

import java.util.List;

/**
 * Answer of getMyFans, getUserFans, getMyFollow, getUserFollows and weibo/like/list.
 */
@HttpResponse(parser = JsonResponseParser.class)
public class MyAttentionBean {

    private String msg;
    private List<ListBean> list;

    public String getMsg() {
        return msg;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {

        private int uid;
        private String name;
        private String head_url;
        private String area;
        /**
         * fansCount is an int here but a String in ArtistsBean, so a value that is not a whole
         * number cannot be bound to this field.
         */
        private int fansCount;

        public int getUid() {
            return uid;
        }

        public String getName() {
            return name;
        }

        public String getHead_url() {
            return head_url;
        }

        public String getArea() {
            return area;
        }

        public int getFansCount() {
            return fansCount;
        }
    }
}
