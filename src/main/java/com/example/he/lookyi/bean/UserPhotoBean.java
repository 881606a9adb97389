/*
 * Model of the photo list answer: a single list of entries, each a photo URL and a title.
 */
package com.example.he.lookyi.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Answer of getUserPhoto and getTopPhoto.
 */
public class UserPhotoBean {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    /**
     * Only the entries are Serializable, so a list of them can go into an Intent or a Bundle while
     * the outer answer cannot.
     */
    public static class ListBean implements Serializable {

        private String photo_url;
        private String title;

        public String getPhoto_url() {
            return photo_url;
        }

        public void setPhoto_url(String photo_url) {
            this.photo_url = photo_url;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
