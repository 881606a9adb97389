/*
 * Shows a scrolling list of artists, each row with a name, an area, a circular avatar and a follow
 * or unfollow icon, and sends follow changes to the server. maplist, keyed by list position,
 * records whether each row is followed. The constructor, setList and addList put a false entry
 * there for every position, getView picks each row's look from it, and addFollow and cancelFollow
 * rewrite it when a response arrives. setActivity must be called before rows are drawn or tapped,
 * since it supplies resources, the token store and the placeholder avatar.
 */
package com.example.he.lookyi.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.he.lookyi.R;
import com.example.he.lookyi.activity.ArtistHomepageActivity;
import com.example.he.lookyi.base.LookYiBaseAdapter;
import com.example.he.lookyi.bean.ArtistsBean;
import com.example.he.lookyi.http.SecureUtil;
import com.example.he.lookyi.http.XHttpUtils;
import com.example.he.lookyi.interfaces.ResultCallBack;
import com.example.he.lookyi.utils.ActivityManager;
import com.example.he.lookyi.utils.DisplayUtils;
import com.example.he.lookyi.utils.ImageUtils;
import com.example.he.lookyi.utils.PhotoUtil;
import com.example.he.lookyi.utils.SharePreferenceUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.image.ImageOptions;
import org.xutils.x;

public class PalcePeopleAdapter extends LookYiBaseAdapter {
    private Activity activity;
    private ViewHolder viewHolder;
    private ArtistsBean.ListBean listBean = null;
    private ActivityManager activityManager = null;
    private SharePreferenceUtil sp;
    private Bitmap bitmap = null;
    private Bitmap outmap = null;
    // follow state per list position
    private Map<Integer, Boolean> maplist;
    /**
     * Avatars are drawn as circles and kept in the memory cache.
     */
    private ImageOptions options = new ImageOptions.Builder()
            .setCircular(true)
            .setUseMemCache(true)
            .build();

    /**
     * Seeds the follow map with false for every starting position, so each artist is first shown
     * as not followed; an empty list leaves the map empty.
     */
    public PalcePeopleAdapter(List mList) {
        super(mList);
        activityManager = ActivityManager.getInstance();
        maplist = new HashMap<>();
        for (int i = 0; i < mList.size(); i++) {
            maplist.put(i, false);
        }
    }

    /**
     * Needed before getView or any follow request: the activity serves resources and toasts, sp
     * provides the token, and outmap is the round placeholder avatar.
     */
    public void setActivity(Activity activity) {
        this.activity = activity;
        sp = SharePreferenceUtil.getInstance();
        bitmap = BitmapFactory.decodeResource(activity.getResources(), R.mipmap.picture);
        outmap = PhotoUtil.toRoundBitmap(bitmap);
    }

    /**
     * Appends entries and adds map keys only for the new positions, keeping earlier follow states:
     * with 10 entries and 5 added, the loop runs from 10 to 14 and sets each of those keys to
     * false.
     */
    public void addList(List list) {
        mList.addAll(list);
        maplist = new HashMap<>(maplist);
        for (int i = maplist.size(); i < mList.size(); i++) {
            maplist.put(i, false);
        }
        notifyDataSetChanged();
    }

    /**
     * Replaces every entry in the existing list and resets all follow states to false, so a new
     * data set never inherits old follow marks, then redraws.
     */
    public void setList(List<ArtistsBean.ListBean> list) {
        mList.clear();
        mList.addAll(list);
        maplist = new HashMap<>();
        for (int i = 0; i < mList.size(); i++) {
            maplist.put(i, false);
        }
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        viewHolder = null;
        listBean = (ArtistsBean.ListBean) mList.get(position);
        viewHolder = new ViewHolder();
        convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.palacepeople_lv_item, null);
        viewHolder.user_name = (TextView) convertView.findViewById(R.id.fragment_tv_usernmae);
        viewHolder.attention_tv = (TextView) convertView.findViewById(R.id.attention_tv);
        viewHolder.user_address = (TextView) convertView.findViewById(R.id.fragment_tv_fans);
        viewHolder.user_headicon = (ImageView) convertView.findViewById(R.id.user_fragment_head);
        viewHolder.attention = (ImageView) convertView.findViewById(R.id.attention);
        viewHolder.attenttion_nor=(ImageView) convertView.findViewById(R.id.attention_nor);

        viewHolder.user_name.setText(listBean.getName());
        // A null area leaves the address line blank.
        if(listBean.getArea()==null){
            viewHolder.user_address.setText("");
        }else {
            viewHolder.user_address.setText(String.valueOf(listBean.getArea()));
        }

        // Without a head URL the round placeholder becomes the image itself; otherwise it sits
        // behind as background while xUtils loads the avatar, requested at 90 by 60 dp.
        if (listBean.getHead_url() == null) {
            viewHolder.user_headicon.setImageBitmap(outmap);
        } else {
            viewHolder.user_headicon.setBackgroundDrawable(new BitmapDrawable(outmap));
            x.image().bind(viewHolder.user_headicon, ImageUtils.formatPath(listBean.getHead_url()) + ImageUtils.addQINiu(DisplayUtils.dip2px(activity, 90), DisplayUtils.dip2px(activity, 60)), options);
        }

        // The listener captures this row's views and position, and the artist uid is read from
        // mList only when the icon is tapped.
        viewHolder.attenttion_nor.setOnClickListener(new CancelFollowClick(viewHolder.attention_tv,viewHolder.attention,viewHolder.attenttion_nor,position));

        // false shows the red "+ 关注" (follow) label with the follow icon, and true shows the gray
        // "已关注" (followed) label with the unfollow icon.
        if (maplist.get(position) == false) {
            viewHolder.attention_tv.setText("+ 关注");
            viewHolder.attention.setVisibility(View.VISIBLE);
            viewHolder.attenttion_nor.setVisibility(View.GONE);
            viewHolder.attention_tv.setTextColor(activity.getResources().getColor(R.color.deepred));
        } else {
            viewHolder.attention_tv.setTextColor(activity.getResources().getColor(R.color.deepgray));
            viewHolder.attention_tv.setText("已关注");
            viewHolder.attention.setVisibility(View.GONE);
            viewHolder.attenttion_nor.setVisibility(View.VISIBLE);
        }
        viewHolder.attention.setOnClickListener(new AddFollowClick(viewHolder.attention_tv, viewHolder.attention,viewHolder.attenttion_nor,position));
        // Tapping the avatar opens the artist homepage, passing the entry's uid and the string
        // "false" as signed.
        viewHolder.user_headicon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("uid", String.valueOf(((ArtistsBean.ListBean) mList.get(position)).getUid()));
                bundle.putString("signed", "false");
                activityManager.startNextActivitywithBundle(ArtistHomepageActivity.class, bundle);
            }
        });
        return convertView;
    }

    private class ViewHolder {
        private TextView user_name;
        private TextView user_address;
        private TextView attention_tv;
        private ImageView user_headicon;
        private ImageView attention;
        private ImageView attenttion_nor;
    }

    /**
     * Ties one row's label, both icons and position together, so a tap on the unfollow icon calls
     * cancelFollow for that row's artist.
     */
    private class CancelFollowClick implements View.OnClickListener {
        private TextView textView;
        private ImageView attention;
        private ImageView attention_nor;
        private int pos;

        public CancelFollowClick(TextView textView, ImageView attention, ImageView attention_nor, int pos) {
            this.textView = textView;
            this.attention = attention;
            this.pos = pos;
            this.attention_nor=attention_nor;
        }

        @Override
        public void onClick(View v) {
            cancelFollow((String.valueOf(((ArtistsBean.ListBean) mList.get(pos)).getUid())), textView, attention,attention_nor,pos);
        }
    }

    /**
     * Same binding as CancelFollowClick, but a tap on the follow icon calls addFollow.
     */
    private class AddFollowClick implements View.OnClickListener {
        private TextView textView;
        private ImageView attention;
        private ImageView attention_nor;
        private int pos;

        public AddFollowClick(TextView textView, ImageView attention, ImageView attention_nor, int pos) {
            this.textView = textView;
            this.attention = attention;
            this.pos = pos;
            this.attention_nor=attention_nor;
        }

        @Override
        public void onClick(View v) {
            addFollow((String.valueOf(((ArtistsBean.ListBean) mList.get(pos)).getUid())), textView, attention,attention_nor,pos);
        }
    }

    /**
     * Holds a label, both follow icons and a uid behind plain getters and setters.
     */
    private class viewClass {
        private TextView view;
        private ImageView attention;
        private ImageView attention_nor;
        private String uid;

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public ImageView getAttention() {
            return attention;
        }

        public void setAttention(ImageView attention) {
            this.attention = attention;
        }

        public TextView getView() {
            return view;
        }

        public void setView(TextView view) {
            this.view = view;
        }

        public ImageView getAttention_nor() {
            return attention_nor;
        }

        public void setAttention_nor(ImageView attention_nor) {
            this.attention_nor = attention_nor;
        }
    }
    /**
     * The sign is computed over exactly uid and token, the same two values posted beside it. On
     * status "ok" the row switches to the followed look and the map records true. Any other status
     * records false and shows the "关注失败" (follow failed) toast. A reply that is not JSON or has no
     * status throws JSONException, which shows the same toast but leaves the map as it was.
     */
    public void addFollow(String uid, final TextView tv, final ImageView attention, final ImageView attention_nor, final int pos) {
        Map<String, String> map = new HashMap<>();
        map.put("uid", uid);
        map.put("token", sp.getToken());
        String result = SecureUtil.getSign(map);
        String url = "http://203.0.113.10:8080/api/addFollow";
        RequestParams requestParams = new RequestParams(url);
        requestParams.addBodyParameter("uid", uid);
        requestParams.addBodyParameter("token", sp.getToken());
        requestParams.addBodyParameter("sign", result);
        XHttpUtils.doPost(requestParams, new ResultCallBack() {
            @Override
            public void getResult(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.get("status").equals("ok")) {
                        tv.setText("已关注");
                        tv.setTextColor(activity.getResources().getColor(R.color.deepgray));
                        attention.setVisibility(View.GONE);
                        attention_nor.setVisibility(View.VISIBLE);
                        // Storing the state lets getView redraw this row correctly later, because
                        // the views changed here are rebuilt on the next getView.
                        maplist.put(pos, true);
                    } else {
                        maplist.put(pos, false);
                        Toast.makeText(activity, "关注失败", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(activity, "关注失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Mirrors addFollow against the unfollow endpoint, with the same signing over uid and token.
     * Success restores the red follow label and records false. A status other than "ok" records
     * true, so the row keeps its followed look, and toasts "取消关注失败" (unfollow failed); a JSON
     * error toasts and leaves the map unchanged.
     */
    public void cancelFollow(String uid, final TextView tv, final ImageView attention, final ImageView attention_nor, final int pos) {
        Map<String, String> map = new HashMap<>();
        map.put("uid", uid);
        map.put("token", sp.getToken());
        String result = SecureUtil.getSign(map);
        String url = "http://203.0.113.10:8080/api/unFollow";
        RequestParams requestParams = new RequestParams(url);
        requestParams.addBodyParameter("uid", uid);
        requestParams.addBodyParameter("token", sp.getToken());
        requestParams.addBodyParameter("sign", result);
        XHttpUtils.doPost(requestParams, new ResultCallBack() {
            @Override
            public void getResult(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.get("status").equals("ok")) {
                        tv.setText("+ 关注");
                        tv.setTextColor(activity.getResources().getColor(R.color.deepred));
                        attention.setVisibility(View.VISIBLE);
                        attention_nor.setVisibility(View.GONE);
                        maplist.put(pos, false);
                    } else {
                        maplist.put(pos, true);
                        Toast.makeText(activity, "取消关注失败", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(activity, "取消关注失败", Toast.LENGTH_SHORT).show();
                }

            }
        });
    }
}
