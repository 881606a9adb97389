/*
 * Lists the users the current user follows, each row showing name, fans count, area and a round
 * avatar. Tapping a row opens that user's ArtistHomepageActivity. When isShow is true a follow
 * button is visible; tapping it asks for confirmation and then posts a signed unfollow request. On
 * an "ok" status the entry is removed, the list redraws and an "updateattention" broadcast is
 * sent. setView must be called before the first row draws, because it supplies the Activity, the
 * SharePreferenceUtil instance that provides the token, and the round placeholder avatar.
 */
package com.example.he.lookyi.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.he.lookyi.R;
import com.example.he.lookyi.activity.ArtistHomepageActivity;
import com.example.he.lookyi.base.LookYiBaseAdapter;
import com.example.he.lookyi.bean.MyAttentionBean;
import com.example.he.lookyi.http.SecureUtil;
import com.example.he.lookyi.http.XHttpUtils;
import com.example.he.lookyi.interfaces.AlertDilogCallBack;
import com.example.he.lookyi.interfaces.ResultCallBack;
import com.example.he.lookyi.utils.ActivityManager;
import com.example.he.lookyi.utils.AlertDilogUtils;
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

public class MyAttentionFragmentAdapter extends LookYiBaseAdapter {
    /**
     * Entry of the row being bound; each getView overwrites it, so the click handlers read mList
     * by position instead.
     */
    private MyAttentionBean.ListBean listBean = null;
    private ActivityManager activityManager = null;
    private Activity activity;
    private SharePreferenceUtil sp;
    private View v;
    private Bitmap bitmap=null;
    private Bitmap outmap=null;
    private ImageOptions options = new ImageOptions.Builder()
            .setCircular(true)//设置圆形图片
            .setUseMemCache(true)
            .build();

    public void setView(View v, Activity activity) {
        this.v = v;
        this.activity = activity;
        sp = SharePreferenceUtil.getInstance();
        bitmap = BitmapFactory.decodeResource(activity.getResources(),R.mipmap.picture);
        outmap = PhotoUtil.toRoundBitmap(bitmap);
    }
    /**
     * Fixed at construction; false leaves the follow button invisible while it still takes its
     * space.
     */
    private boolean isShow=true;
    public MyAttentionFragmentAdapter(List mList,boolean isShow) {
        super(mList);
        this.isShow=isShow;
        activityManager = ActivityManager.getInstance();
    }

    /**
     * Appends another page of entries and redraws.
     */
    public void addList(List mList){
        this.mList.addAll(mList);
        this.notifyDataSetChanged();
    }

    /**
     * Empties the adapter's list, refills it with the given entries and redraws.
     */
    public void setList(List<MyAttentionBean.ListBean> mList){
        this.mList.clear();
        this.mList.addAll(mList);
        this.notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        listBean = (MyAttentionBean.ListBean) mList.get(position);
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_myattention_lv_item, null);
            viewHolder.user_name = (TextView) convertView.findViewById(R.id.fragment_tv_usernmae);
            viewHolder.fans_num = (TextView) convertView.findViewById(R.id.fragment_tv_fansnums);
            viewHolder.user_address = (TextView) convertView.findViewById(R.id.fragment_tv_fans);
            viewHolder.user_headicon =(ImageView) convertView.findViewById(R.id.user_fragment_head);
            viewHolder.rl_attention= (RelativeLayout) convertView.findViewById(R.id.fragment_rl_attention);
            viewHolder.activity_attention_rl= (RelativeLayout) convertView.findViewById(R.id.activity_attention_rl);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // A null area shows an empty line; any other value goes through String.valueOf.
        if(listBean.getArea()==null) {
            viewHolder.user_address.setText("");
        }else {
            viewHolder.user_address.setText(String.valueOf(listBean.getArea()));
        }
        viewHolder.fans_num.setText(String.valueOf(listBean.getFansCount()));
        viewHolder.user_name.setText(listBean.getName());
        // The round placeholder sits behind every avatar as its background.
        viewHolder.user_headicon.setBackgroundDrawable(new BitmapDrawable(outmap));
        // With no head URL, the image ends up as the round placeholder, because setImageBitmap
        // replaces the resource set just before it. Otherwise the avatar is fetched at 60 dp
        // square with the circular options.
        if(listBean.getHead_url()==null){
            viewHolder.user_headicon.setImageResource(R.mipmap.user_headicon);
            viewHolder.user_headicon.setImageBitmap(outmap);
        }else {
            x.image().bind(viewHolder.user_headicon, ImageUtils.formatPath(listBean.getHead_url())+ImageUtils.addQINiu(DisplayUtils.dip2px(activity, 60),DisplayUtils.dip2px(activity, 60)), options);
        }
        // INVISIBLE rather than GONE, so rows keep the same layout whether or not the button
        // shows.
        if (isShow){
            viewHolder.rl_attention.setVisibility(View.VISIBLE);
        }else {
            viewHolder.rl_attention.setVisibility(View.INVISIBLE);
        }

        viewHolder.rl_attention.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the confirmation dialog for the tapped view and registers the callback
                // that carries out the unfollow.
                AlertDilogUtils.show(activity,"确定取消关注",1,0,R.layout.alert_style_two,v);
                AlertDilogUtils.setListener(new AlertDilogCallBack() {
                    @Override
                    public void getResult() {
                        // The entry object is captured before the request, so the reply removes
                        // that same entry rather than whatever then sits at this position.
                        final Object item = mList.get(position);
                        // The signature covers uid and token, and the request body sends both of
                        // them together with it as sign.
                        Map<String,String> map = new HashMap();
                        map.put("uid",String.valueOf(((MyAttentionBean.ListBean) mList.get(position)).getUid()));
                        map.put("token", sp.getToken());
                        String result = SecureUtil.getSign(map);
                        String url = "http://203.0.113.10:8080/api/unFollow";
                        RequestParams requestParams = new RequestParams(url);
                        requestParams.addBodyParameter("uid",String.valueOf(((MyAttentionBean.ListBean) mList.get(position)).getUid()));
                        requestParams.addBodyParameter("token", sp.getToken());
                        requestParams.addBodyParameter("sign", result);
                        XHttpUtils.doPost(requestParams, new ResultCallBack() {
                            @Override
                            public void getResult(String result) {
                                try {
                                    // A reply without a status key throws JSONException. That
                                    // case, unparsable text and any status other than "ok" all
                                    // show the failure toast.
                                    if (new JSONObject(result).get("status").equals("ok")){
                                        mList.remove(item);
                                        notifyDataSetChanged();
                                        activity.sendBroadcast(new Intent("updateattention"));
                                    }else{
                                        Toast.makeText(activity,"取消关注失败",Toast.LENGTH_SHORT).show();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    Toast.makeText(activity,"取消关注失败",Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    }
                });
            }
        });
        // A row tap opens the user's homepage, passing uid and signed "false".
        viewHolder.activity_attention_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("uid", String.valueOf(((MyAttentionBean.ListBean) mList.get(position)).getUid()));
                bundle.putString("signed", "false");
                activityManager.startNextActivitywithBundle(ArtistHomepageActivity.class, bundle);
            }
        });
        return convertView;
    }
    /**
     * Holds one row's child views, kept in the row's tag for reuse.
     */
    private class ViewHolder {
        private TextView user_name, fans_num,user_address;
        private ImageView user_headicon;
        private RelativeLayout rl_attention,activity_attention_rl;
    }
}
