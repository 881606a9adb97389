/*
 * Holds the user's photo list. Each row is Serializable, so a single photo can be passed in an
 * Intent or Bundle.
 */
package com.example.he.lookyi.bean;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * Answer of v2/getUserPhoto; map holds which grid positions are checked.
 */
public class MyPhotoBean {

    private List<ListBean> list;
    /**
     * The map is public and static, so it is shared by every instance in the process. It stays
     * null until some code assigns it, and a new answer does not reset it, so old checks remain
     * until replaced.
     */
    public static Map<Integer, Boolean> map;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean implements Serializable {

        private int id;
        private String photo_url;
        private String title;
        private boolean is_top;

        public int getId() {
            return id;
        }

        public String getPhoto_url() {
            return photo_url;
        }

        public String getTitle() {
            return title;
        }

        public boolean isIs_top() {
            return is_top;
        }
    }
}
