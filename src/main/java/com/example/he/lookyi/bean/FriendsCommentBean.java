/*
 * Holds a status and a list of weibo posts. Each post carries author fields, text, a type string,
 * media references, two flags, and nested lists of LikeBean likes and Comment comments. Only
 * is_like and likeList have setters, so a like can be applied to a post already in memory without
 * building a new object.
 */
package com.example.he.lookyi.bean;

import java.util.List;

/**
 * Answer of the weibo lists (getAllWeibo, getMyWeibo, v2/getWeibo, v2/getArtistWeibo, getWeiboById, getActiveArtistWeibo).
 */
public class FriendsCommentBean {

    private String status;
    private List<ListBean> list;

    public String getStatus() {
        return status;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {

        private int weibo_id;
        private int user_id;
        private String name;
        private String head_url;
        private String job;
        private String content;
        /**
         * type, video_id and img_url are independent fields, and nothing here keeps them
         * consistent with each other.
         */
        private String type;
        private String video_id;
        private String release_time;
        private List<String> img_url;
        private boolean is_my_weibo;
        /**
         * Both flags read false when the answer leaves them out.
         */
        private boolean is_like;
        private List<LikeBean> likeList;
        private List<Comment> commentList;

        public int getWeibo_id() {
            return weibo_id;
        }

        public int getUser_id() {
            return user_id;
        }

        public String getName() {
            return name;
        }

        public String getHead_url() {
            return head_url;
        }

        public String getJob() {
            return job;
        }

        public String getContent() {
            return content;
        }

        public String getType() {
            return type;
        }

        public String getVideo_id() {
            return video_id;
        }

        public String getRelease_time() {
            return release_time;
        }

        public List<String> getImg_url() {
            return img_url;
        }

        public boolean isIs_my_weibo() {
            return is_my_weibo;
        }

        public boolean is_like() {
            return is_like;
        }

        /**
         * Changing is_like does not touch likeList. A caller that toggles a like must update both,
         * or the flag and the list will disagree.
         */
        public void setIs_like(boolean is_like) {
            this.is_like = is_like;
        }

        public List<LikeBean> getLikeList() {
            return likeList;
        }

        /**
         * Replaces the list reference as given, so later changes to that list show up in this
         * post.
         */
        public void setLikeList(List<LikeBean> likeList) {
            this.likeList = likeList;
        }

        /**
         * Stays null when the answer has no comment list, so check before iterating.
         */
        public List<Comment> getCommentList() {
            return commentList;
        }
    }
}
