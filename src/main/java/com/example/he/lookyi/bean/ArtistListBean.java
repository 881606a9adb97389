/*
 * Serializable data holder for an artist list result: a status and message, current and maximum
 * subscribed-artist counts, and a list of artist entries. Each part has plain getters and setters
 * with no checks. Every ListEntity value except uid is a String, so numeric-looking values such as
 * price, fansCount and popularity must be parsed by callers.
 */
package com.example.he.lookyi.bean;

import java.io.Serializable;
import java.util.List;


public class ArtistListBean implements Serializable{



    /**
     * Both counts are ints that default to 0 when never set; nothing here relates
     * curSubArtistCount to maxSubArtistCount.
     */
    private int curSubArtistCount;
    private String msg;
    /**
     * Status is kept as a String, so callers compare text rather than numbers.
     */
    private String status;
    private int maxSubArtistCount;

    /**
     * Null until setList is called. The setter stores the caller's list itself, so later changes
     * to that list show through getList.
     */
    private List<ListEntity> list;

    public void setCurSubArtistCount(int curSubArtistCount) {
        this.curSubArtistCount = curSubArtistCount;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setMaxSubArtistCount(int maxSubArtistCount) {
        this.maxSubArtistCount = maxSubArtistCount;
    }

    public void setList(List<ListEntity> list) {
        this.list = list;
    }

    public int getCurSubArtistCount() {
        return curSubArtistCount;
    }

    public String getMsg() {
        return msg;
    }

    public String getStatus() {
        return status;
    }

    public int getMaxSubArtistCount() {
        return maxSubArtistCount;
    }

    public List<ListEntity> getList() {
        return list;
    }

    /**
     * Inner (non-static) class, so each ListEntity holds a reference to an enclosing
     * ArtistListBean and needs one in order to be created. Serializing an entry also serializes
     * that outer object, which works because both implement Serializable.
     */
    public class ListEntity implements Serializable{
        /**
         * uid is the only int field and is 0 when never set.
         */
        private int uid;
        private String head_url;
        private String appearance;
        /**
         * is_auth and is_signed are Strings, not booleans, so what the flag means depends on the
         * text stored in them.
         */
        private String is_auth;
        private String introduce;
        private String shape;
        private String type;
        private String last_login;
        private String art_skill;
        private String price;
        private String area;
        /**
         * token is stored as a plain String and travels with the entry wherever it is serialized.
         */
        private String token;
        private String name;
        private String is_signed;
        private String fansCount;
        private String performing_effect;
        private String popularity;

        public void setUid(int uid) {
            this.uid = uid;
        }

        public void setHead_url(String head_url) {
            this.head_url = head_url;
        }

        public void setAppearance(String appearance) {
            this.appearance = appearance;
        }

        public void setIs_auth(String is_auth) {
            this.is_auth = is_auth;
        }

        public void setIntroduce(String introduce) {
            this.introduce = introduce;
        }

        public void setShape(String shape) {
            this.shape = shape;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setLast_login(String last_login) {
            this.last_login = last_login;
        }

        public void setArt_skill(String art_skill) {
            this.art_skill = art_skill;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public void setArea(String area) {
            this.area = area;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setIs_signed(String is_signed) {
            this.is_signed = is_signed;
        }

        public void setFansCount(String fansCount) {
            this.fansCount = fansCount;
        }

        public void setPerforming_effect(String performing_effect) {
            this.performing_effect = performing_effect;
        }

        public void setPopularity(String popularity) {
            this.popularity = popularity;
        }

        public int getUid() {
            return uid;
        }

        public String getHead_url() {
            return head_url;
        }

        public String getAppearance() {
            return appearance;
        }

        public String getIs_auth() {
            return is_auth;
        }

        public String getIntroduce() {
            return introduce;
        }

        public String getShape() {
            return shape;
        }

        public String getType() {
            return type;
        }

        public String getLast_login() {
            return last_login;
        }

        public String getArt_skill() {
            return art_skill;
        }

        public String getPrice() {
            return price;
        }

        public String getArea() {
            return area;
        }

        public String getToken() {
            return token;
        }

        public String getName() {
            return name;
        }

        public String getIs_signed() {
            return is_signed;
        }

        public String getFansCount() {
            return fansCount;
        }

        public String getPerforming_effect() {
            return performing_effect;
        }

        public String getPopularity() {
            return popularity;
        }
    }
}
