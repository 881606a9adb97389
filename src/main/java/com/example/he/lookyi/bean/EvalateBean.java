/*
 * Groups an answer's evaluations into four lists that share one row type, EvalateListBean. The
 * xUtils @HttpResponse annotation sends the raw answer through JsonResponseParser to build it.
 */
package com.example.he.lookyi.bean;

import com.example.he.lookyi.http.JsonResponseParser;

import org.xutils.http.annotation.HttpResponse;

import java.util.List;

/**
 * Answer of user/comment: the user's evaluations, each array always present.
 */
@HttpResponse(parser = JsonResponseParser.class)
public class EvalateBean {

    /**
     * Each getter returns the list it holds, not a copy, so any change a caller makes to that list
     * shows up in this object.
     */
    private List<EvalateListBean> first_comment;
    private List<EvalateListBean> second_comment;
    private List<EvalateListBean> my_first_comment;
    private List<EvalateListBean> my_second_comment;

    public List<EvalateListBean> getFirst_comment() {
        return first_comment;
    }

    public List<EvalateListBean> getSecond_comment() {
        return second_comment;
    }

    public List<EvalateListBean> getMy_first_comment() {
        return my_first_comment;
    }

    public List<EvalateListBean> getMy_second_comment() {
        return my_second_comment;
    }
}
