/*
 * Backs a grid of sub-artist cards in which each entry of mList fills one cell and one extra
 * trailing cell offers adding a new artist. getView inflates a fresh cell for each position and
 * tags every clickable image with that position. A shared OnItemClick listener reads the tag back
 * to pick the screen to open through ActivityManager. setActivity must run before cells are drawn,
 * because it fixes the square avatar size. setMaxArtistCount decides whether the add cell opens
 * the add screen or the purchase screen.
 */
package com.example.he.lookyi.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.example.he.lookyi.R;
import com.example.he.lookyi.activity.AddManagerArtistActivity;
import com.example.he.lookyi.activity.BuySubArtistCountAcitvity;
import com.example.he.lookyi.activity.CurrentUserInformationActivity;
import com.example.he.lookyi.activity.CurrentUserNoticeActivity;
import com.example.he.lookyi.activity.MyFriendsCommentActivity;
import com.example.he.lookyi.activity.MyPhotoActivity;
import com.example.he.lookyi.activity.UserWorksActivity;
import com.example.he.lookyi.base.LookYiBaseAdapter;
import com.example.he.lookyi.bean.ArtistListBean;
import com.example.he.lookyi.utils.ActivityManager;
import com.example.he.lookyi.utils.DisplayUtils;
import com.example.he.lookyi.utils.ImageLoaderOptionsUtils;
import com.example.he.lookyi.utils.ImageUtils;
import com.example.he.lookyi.utils.SharePreferenceUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class SubArtistAdapter extends LookYiBaseAdapter<ArtistListBean.ListEntity> {
    private Activity activity;
    private ViewHolder holder = null;
    private ActivityManager activityManager = null;
    private int mScreenWidth;
    /**
     * Square cell edge in pixels: half the screen width after a 10-dip gap. It is set only in
     * setActivity and stays 0 until then.
     */
    private int itemWidht;
    private Context context;
    private SharePreferenceUtil sp;
    /**
     * Quota pair set by setMaxArtistCount. Both start at 0, so without that call the add cell
     * leads to BuySubArtistCountAcitvity, because 0 < 0 is false.
     */
    private int maxCount,currentCount;

    public SubArtistAdapter(List<ArtistListBean.ListEntity> mList,Context context) {
        super(mList);
        this.context = context;
        activityManager = ActivityManager.getInstance();
        sp = SharePreferenceUtil.getInstance();
    }

    /**
     * Replaces the contents of the existing mList in place rather than swapping the reference. It
     * does not notify observers, so the caller refreshes the view afterwards.
     */
    public void setList(List<ArtistListBean.ListEntity> mList) {
        this.mList.clear();
        this.mList.addAll(mList);
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
        mScreenWidth = DisplayUtils.getWidthPx(this.activity);
        // Example: on a 1080 px wide screen where 10 dip converts to 30 px, each cell is (1080 -
        // 30) / 2 = 525 px.
        itemWidht = (mScreenWidth - DisplayUtils.dip2px(this.activity, 10)) / 2;
    }

    /**
     * Read only by the add cell's click handler, which opens the add screen only while
     * currentCount is strictly below maxCount.
     */
    public void setMaxArtistCount(int maxCount,int currentCount) {
        this.maxCount = maxCount;
        this.currentCount = currentCount;
    }

    @Override
    public int getCount() {
        // One more than the data size. The last position, equal to mList.size(), is the add-artist
        // cell, so an empty list still shows that single cell.
        return super.getCount() + 1;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        // A new cell is inflated on every call and convertView is not used, so each cell gets
        // fresh listeners and no state carries over from an earlier row.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_subartist_layout, null);
        ImageView iv_avatar = (ImageView) view.findViewById(R.id.iv_avatar);
        ImageView iv_noticeicon = (ImageView) view.findViewById(R.id.iv_noticeicon);
        ImageView iv_diplay = (ImageView) view.findViewById(R.id.iv_diplay);
        ImageView iv_photo = (ImageView) view.findViewById(R.id.iv_photo);
        ImageView iv_friends = (ImageView) view.findViewById(R.id.iv_friends);
        LinearLayout bottom_root_ll = (LinearLayout) view.findViewById(R.id.bottom_root_ll);
        // Setting the height to the computed width makes the avatar square at the half-screen
        // width.
        iv_avatar.getLayoutParams().height = itemWidht;
        // OnItemClick reads this position tag back. On the add cell the avatar is the only tagged
        // view, so only its click reaches the add branch.
        iv_avatar.setTag(position);
        iv_avatar.setOnClickListener(new OnItemClick());
        // The add cell hides the bottom action bar with INVISIBLE, which keeps its space. It shows
        // the add_artist image instead of a loaded avatar.
        if (position == mList.size()) {
            bottom_root_ll.setVisibility(View.INVISIBLE);
            iv_avatar.setImageResource(R.mipmap.add_artist);
        } else {
            bottom_root_ll.setVisibility(View.VISIBLE);
            ArtistListBean.ListEntity listEntity = mList.get(position);
            ImageLoader.getInstance().displayImage(ImageUtils.formatPath(listEntity.getHead_url()), iv_avatar, ImageLoaderOptionsUtils.getRoundOptions(10));
            // Only real entries tag and wire the four action icons, since their handlers index
            // mList by the tag.
            iv_noticeicon.setTag(position);
            iv_photo.setTag(position);
            iv_diplay.setTag(position);
            iv_friends.setTag(position);
            iv_noticeicon.setOnClickListener(new OnItemClick());
            iv_photo.setOnClickListener(new OnItemClick());
            iv_diplay.setOnClickListener(new OnItemClick());
            iv_friends.setOnClickListener(new OnItemClick());
        }
        return view;
    }

    /**
     * Shared click handler for every tagged image. A tag equal to mList.size() means the add cell;
     * otherwise the tag indexes mList and the clicked view's id picks the destination screen. Each
     * screen receives the entry's token and, where needed, its uid and name.
     */
    private class OnItemClick implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            // Unboxes the Integer position stored by setTag in getView.
            int position = (int) view.getTag();
            if (position == mList.size()) {
                if (currentCount < maxCount) {
                    Bundle bundle = new Bundle();
                    // The add screen gets the token stored in SharePreferenceUtil, not an entry's
                    // token.
                    bundle.putString("token", sp.getToken());
                    activityManager.startNextActivitywithBundle(AddManagerArtistActivity.class, bundle);
                } else {
                    activityManager.startNextActivity(BuySubArtistCountAcitvity.class);
                }
            } else {
                ArtistListBean.ListEntity listEntity = mList.get(position);
                switch (view.getId()) {
                    case R.id.iv_avatar:
                        Bundle b = new Bundle();
                        // A null introduce is sent as an empty string, so the profile screen
                        // always finds a String under signname.
                        if (listEntity.getIntroduce() != null) {
                            b.putString("signname", listEntity.getIntroduce());
                        } else {
                            b.putString("signname", "");
                        }
                        b.putString("name", listEntity.getName());
                        b.putString("token", listEntity.getToken());
                        activityManager.startNextActivitywithBundle(CurrentUserInformationActivity.class, b);
                        break;
                    case R.id.iv_noticeicon:
                        Bundle bundle1 = new Bundle();
                        // uid is turned into a String by concatenation, so it travels as a String
                        // extra.
                        bundle1.putString("uid", listEntity.getUid() + "");
                        bundle1.putString("token", listEntity.getToken());
                        activityManager.startNextActivitywithBundle(CurrentUserNoticeActivity.class, bundle1);
                        break;
                    case R.id.iv_photo:
                        Bundle bundle = new Bundle();
                        bundle.putString("uid",  listEntity.getUid()+"");
                        bundle.putString("token", listEntity.getToken());
                        // Passes edit as true to the photo screen alongside the entry's uid and
                        // token.
                        bundle.putBoolean("edit", true);
                        activityManager.startNextActivitywithBundle(MyPhotoActivity.class, bundle);
                        break;
                    case R.id.iv_friends:
                        Bundle bundle2 = new Bundle();
                        bundle2.putString("token", listEntity.getToken());
                        bundle2.putString("uid", listEntity.getUid()+"");
                        bundle2.putString("name", listEntity.getName());
                        activityManager.startNextActivitywithBundle(MyFriendsCommentActivity.class, bundle2);
                        break;
                    case R.id.iv_diplay:
                        Bundle bundle3 = new Bundle();
                        bundle3.putString("token", listEntity.getToken());
                        activityManager.startNextActivitywithBundle(UserWorksActivity.class, bundle3);
                        break;
                    default:
                        break;
                }

            }
        }
    }
}
