/*
 * Lists the users passed in the "users" extra, each row with an avatar and a name; tapping a row
 * opens ArtistHomepageActivity for that user's uid. A map from row position to Boolean, filled
 * with false when the adapter is built, holds each row's toggle state, and a row's sel button
 * flips it and redraws. The finish handler collects the uids of rows whose value is false and
 * starts NewGroupActivity with them. A RESULT_OK reply sets MainActivity.isReleaseback and pops
 * every other activity except MainActivity. init hides finish, and getView hides sel whatever type
 * holds.
 */
package com.example.he.lookyi.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.he.lookyi.R;
import com.example.he.lookyi.base.BaseActivity;
import com.example.he.lookyi.base.BaseApplication;
import com.example.he.lookyi.base.LookYiBaseAdapter;
import com.example.he.lookyi.bean.MembersBean;
import com.example.he.lookyi.utils.ActivityManager;
import com.example.he.lookyi.utils.DisplayUtils;
import com.example.he.lookyi.utils.ImageUtils;
import com.example.he.lookyi.utils.PhotoUtil;
import com.hyphenate.easeui.ui.NewGroupActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.image.ImageOptions;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 报名人员页
 */
@ContentView(R.layout.activity_releasedetails)
public class ReleaseDetailsActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.back)
    private ImageView back;
    @ViewInject(R.id.finish)
    private TextView finish;
    @ViewInject(R.id.title)
    private TextView title;
    @ViewInject(R.id.listview)
    private ListView listview;

    /**
     * Taken from the "title" extra and shown in the title view.
     */
    private String titles;
    /**
     * Taken from the "type" extra and compared with "me" in getView, so it must be non-null.
     */
    private String type;
    private ActivityManager activityManager = null;
    private BaseApplication baseApplication = null;
    /**
     * Replaced in init by the "users" extra. Row positions index both this list and map.
     */
    private List<MembersBean.ListBean.JoinUsersBean> userslist = new ArrayList<>();
    private Adapter adapter;
    /**
     * xUtils options for avatars: a 90dp square, centre-cropped, corner radius 15, memory cache
     * on.
     */
    private ImageOptions options = null;
    /**
     * Row position to toggle state. Keys 0..n-1 are filled with false by the Adapter constructor;
     * onClick counts on these contiguous keys, and setsel on every key being present.
     */
    private Map<Integer, Boolean> map = new HashMap<>();
    private Bitmap bitmap = null;
    /**
     * Rounded (10dp) copy of the default picture, used as the avatar when a user has no head_url.
     */
    private Bitmap outmap = null;
    private List<MembersBean.ListBean.JoinUsersBean> chatlist;

    @Override
    public void init() {
        activityManager = ActivityManager.getInstance();
        baseApplication = BaseApplication.getInstance();
        activityManager.pushActivity(this);
        bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.picture);
        outmap = PhotoUtil.toRoundCorner(bitmap, DisplayUtils.dip2px(this, 10));


        options = new ImageOptions.Builder().setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                .setUseMemCache(true).setCrop(true).setRadius(15).setSize(DisplayUtils.dip2px(this, 90), DisplayUtils.dip2px(this, 90)).build();
        // The launching intent must carry extras with "users", "type" and "title"; without them
        // bundle is null and init fails here.
        Bundle bundle = getIntent().getExtras();

        userslist = (List<MembersBean.ListBean.JoinUsersBean>) bundle.getSerializable("users");
        type = bundle.getString("type");
        titles = bundle.getString("title");

        finish.setVisibility(View.GONE);
        title.setText(titles);

        // Building the adapter also fills map, so the toggles are ready before any click.
        adapter = new Adapter(userslist);
        listview.setAdapter(adapter);

    }

    @Override
    public void initDate() {

    }

    @Override
    public void initListener() {
        back.setOnClickListener(this);
        finish.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.finish:
                chatlist = new ArrayList<>();
                // Walks keys 0..map.size()-1 and keeps users whose value is false. For example,
                // with three users and map {0:false, 1:true, 2:false}, chatlist holds users 0 and
                // 2, and joinIds holds their uids.
                for (int j = 0; j < map.size(); j++) {
                    if (map.get(j) == false) {
                        chatlist.add(userslist.get(j));
                    }
                }
                List<String> joinIds = new ArrayList();
                for (int i = 0; i < chatlist.size(); i++) {
                    joinIds.add(String.valueOf(chatlist.get(i).getUid()));
                }
                // If no user was collected, a toast asks for members instead of starting the group
                // screen.
                if (joinIds.size() == 0) {
                    ShowToast("请选择要群聊的成员");
                } else {
                    Intent i = new Intent(this, NewGroupActivity.class);
                    // The cast picks the Serializable overload of putExtra for the ArrayList of
                    // uid strings.
                    i.putExtra("list", (Serializable) joinIds);
                    startActivityForResult(i, 0);

                }
                break;
            case R.id.back:
                activityManager.popActivity(this);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result code is checked; the request code 0 is not.
        if (resultCode == RESULT_OK) {
            MainActivity.isReleaseback = true;
            activityManager.popOtherActivity(MainActivity.class);
        }
    }

    class Adapter extends LookYiBaseAdapter<MembersBean.ListBean.JoinUsersBean> {

        public Adapter(List<MembersBean.ListBean.JoinUsersBean> mList) {
            super(mList);
            // Every position starts false, which getView shows as the grey "已加入" label.
            for (int i = 0; i < mList.size(); i++) {
                map.put(i, false);
            }
        }

        private void setsel(int pos) {

            // Flips the stored Boolean. The unboxing needs pos to be a key, which holds for
            // positions 0..n-1.
            map.put(pos, !map.get(pos));
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Inflates a new row on every call without reusing convertView, so listeners and
            // images are bound fresh each time.
            View view = LayoutInflater.from(ReleaseDetailsActivity.this).inflate(R.layout.adapter_releasedetails, null);

            ImageView ico = (ImageView) view.findViewById(R.id.ico);
            TextView name = (TextView) view.findViewById(R.id.name);
            TextView view1 = (TextView) view.findViewById(R.id.city);
            TextView sel = (TextView) view.findViewById(R.id.sel);
            LinearLayout out_linear = (LinearLayout) view.findViewById(R.id.out_linear);

            // A non-null head_url is loaded through xUtils after ImageUtils.formatPath; a null one
            // falls back to the rounded default bitmap.
            if (mList.get(position).getHead_url() != null) {
                x.image().bind(ico, ImageUtils.formatPath(mList.get(position).getHead_url()), options);
            } else {
                ico.setBackgroundDrawable(new BitmapDrawable(outmap));
            }
            name.setText(mList.get(position).getName());

            if (type.equals("me")) {

                sel.setVisibility(View.GONE);
            } else {
                sel.setVisibility(View.GONE);
            }
            // false draws the grey "已加入" style; true draws the deep-red "加入群聊" style.
            if (map.get(position) == false) {
                sel.setBackgroundResource(R.mipmap.icon_addtpe);
                sel.setTextColor(getResources().getColor(R.color.gray));
                sel.setText("已加入");
            } else {
                sel.setBackgroundResource(R.mipmap.zitikuang);
                sel.setTextColor(getResources().getColor(R.color.deepred));
                sel.setText("加入群聊");
            }

            // Each click listener keeps its own row position, so a toggle changes only that row's
            // map entry.
            sel.setOnClickListener(new click(position));
            out_linear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    // Passes the uid as a string, with "signed" set to "false", to the artist
                    // homepage.
                    bundle.putString("uid", String.valueOf(mList.get(position).getUid()));
                    bundle.putString("signed", "false");
                    activityManager.startNextActivitywithBundle(ArtistHomepageActivity.class, bundle);
                }
            });
            return view;
        }

        class click implements View.OnClickListener {

            private int pos;

            click(int pos) {
                this.pos = pos;
            }

            @Override
            public void onClick(View v) {
                // Calls the activity's adapter field and then redraws every row, so the new state
                // shows at once.
                adapter.setsel(pos);
                adapter.notifyDataSetChanged();
            }
        }


    }
}
