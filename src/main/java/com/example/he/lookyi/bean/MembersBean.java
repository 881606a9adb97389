/*
 * Holds a message and a list of releases. Each release carries its poster, title, area, type, time
 * text, an exp_time expiry, three counters and a nested list of joined users. The xUtils
 * @HttpResponse annotation sends the raw answer through JsonResponseParser to build it.
 * NearMembersBean reuses JoinUsersBean for its own join lists, so any change to that type affects
 * both answers.
 */
package com.example.he.lookyi.bean;

import com.example.he.lookyi.http.JsonResponseParser;

import org.xutils.http.annotation.HttpResponse;

import java.io.Serializable;
import java.util.List;

/**
 * Answer of getMemberRelease, release/myRelease and release/myJoin; exp_time is in unix seconds.
 */
@HttpResponse(parser = JsonResponseParser.class)
public class MembersBean {

    private String msg;
    private List<ListBean> list;

    public String getMsg() {
        return msg;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {

        private int id;
        private int uid;
        private String name;
        private String head_url;
        private String title;
        private String area;
        private String type;
        private String time;
        /**
         * exp_time is a long, so exp_time * 1000 stays in long arithmetic when compared with
         * System.currentTimeMillis(). In int, 2000000000 * 1000 would overflow past 2147483647.
         */
        private long exp_time;
        /**
         * joinCount arrives separately from joinUsers, and nothing here keeps the two equal.
         */
        private int joinCount;
        /**
         * like and disLike read 0 when the answer leaves them out.
         */
        private int like;
        private int disLike;
        private List<JoinUsersBean> joinUsers;

        public int getId() {
            return id;
        }

        public int getUid() {
            return uid;
        }

        public String getName() {
            return name;
        }

        public String getHead_url() {
            return head_url;
        }

        public String getTitle() {
            return title;
        }

        public String getArea() {
            return area;
        }

        public String getType() {
            return type;
        }

        public String getTime() {
            return time;
        }

        public long getExp_time() {
            return exp_time;
        }

        public int getJoinCount() {
            return joinCount;
        }

        public int getLike() {
            return like;
        }

        public int getDisLike() {
            return disLike;
        }

        public List<JoinUsersBean> getJoinUsers() {
            return joinUsers;
        }

        /**
         * Only this nested type is Serializable; its enclosing ListBean is not. So a join list can
         * go into an Intent or Bundle, but a whole release row cannot.
         */
        public static class JoinUsersBean implements Serializable {

            private int uid;
            private String name;
            private String head_url;

            public int getUid() {
                return uid;
            }

            public void setUid(int uid) {
                this.uid = uid;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getHead_url() {
                return head_url;
            }

            public void setHead_url(String head_url) {
                this.head_url = head_url;
            }
        }
    }
}
