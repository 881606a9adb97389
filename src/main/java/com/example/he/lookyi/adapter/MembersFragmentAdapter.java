/*
 * Binds a list of activity entries (MembersBean.ListBean) to list rows, each showing title, area,
 * date, like and dislike counts, join count, a cover image, a status label, up to three colored
 * type tags and a grid of joined users' avatars. setActivity must run before the first row is
 * drawn, because getView and the inner Adapter read the activity, the type and the rounded
 * placeholder bitmap that it sets. Tapping the image opens ArtistHomepageActivity and tapping the
 * row opens MembersActivityInformation, each with values read from the entry. The constructor
 * copies the category arrays into lists, which setContentColor searches to pick one of four tag
 * colors. setclick switches tapping on or off for every row.
 */
package com.example.he.lookyi.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.he.lookyi.R;
import com.example.he.lookyi.activity.ArtistHomepageActivity;
import com.example.he.lookyi.activity.MembersActivityInformation;
import com.example.he.lookyi.base.LookYiBaseAdapter;
import com.example.he.lookyi.bean.MembersBean;
import com.example.he.lookyi.utils.ActivityManager;
import com.example.he.lookyi.utils.DisplayUtils;
import com.example.he.lookyi.utils.ImageUtils;
import com.example.he.lookyi.utils.PhotoUtil;
import com.example.he.lookyi.utils.SharePreferenceUtil;
import com.example.he.lookyi.utils.TimeUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * 活动列表的适配器
 */
public class MembersFragmentAdapter extends LookYiBaseAdapter {

    /**
     * Set only by setActivity; used for resources, dp conversion and inflating avatar cells, so it
     * must be set before any row is bound.
     */
    private Activity activity;
    /**
     * Memory-cached load options for the cover image, with no crop or rounding.
     */
    private ImageOptions options = null;
    /**
     * Entry of the row currently being bound; getView overwrites it for each position, so click
     * listeners must not read it later.
     */
    private MembersBean.ListBean bean = null;
    /**
     * Also set by setActivity: the value "me" switches rows to the view-details layout, and it is
     * passed on as "type" to the detail page; getView calls equals on it, so it must not be null.
     */
    private String type;
    private ActivityManager activityManager = null;
    /**
     * Holder of the row currently being bound; reassigned on every getView call.
     */
    private OneViewHolder oneViewHolder = null;
    /**
     * Placeholder decoded from R.mipmap.picture, kept only so it can be rounded into outmap.
     */
    private Bitmap bitmap = null;
    /**
     * Rounded copy of the placeholder, drawn behind the cover image while it loads and behind
     * avatars that have no URL.
     */
    private Bitmap outmap = null;
    /**
     * Avatar load options: center-cropped, memory-cached and rounded with radius 15.
     */
    private ImageOptions options2 = null;
    /**
     * Supplies the signed-in user's uid for the joined check in getView.
     */
    private SharePreferenceUtil sp;
    /**
     * Category names grouped by kind; initList copies each array into the matching list, and
     * setContentColor maps a tag to a color by which list contains it.
     */
    private String[] geshouArray = {"流行歌手", "摇滚歌手", "美声歌手", "民族歌手", "原生态歌手", "乐队、组合"};
    private String[] liyiArray = {"礼仪"};
    private String[] wudaoArray = {"古典舞", "民族舞、东方舞", "芭蕾舞", "交谊舞", "现代舞、当代舞", "街舞、爵士舞、钢管舞", "歌伴舞"};
    private String[] qiyueArray = {"西洋乐器", "民族乐器"};
    private String[] moteArray = {"T台模特", "平面模特", "淘宝模特"};
    private String[] yingshiArray = {"电影", "微电影", "电视剧", "MV", "广告"};
    private String[] zhuchiArray = {"普通话", "英语", "粤语", "地方方言", "其他语种"};
    private String[] xiquArray = {"小品", "相声", "二人转", "快板", "京剧", "越剧", "黄梅戏", "四川变脸", "评剧", "豫剧", "粤剧", "其他戏曲"};
    private String[] zajiArray = {"杂技"};
    private String[] meshuArray = {"舞台魔术", "宴会魔术", "街头魔术"};
    private String[] mofangxiuArray = {"模仿秀"};
    private String[] tesebiaoyanArray = {"特色表演"};
    private String[] quyiArray = {"戏曲"};
    private String[] shaoermingxingArray = {"少儿影视", "少儿模特", "少儿歌星", "少儿舞蹈", "少儿组合、乐队"};
    private String[] bianjuArray = {"影视", "舞台剧", "舞蹈", "活动策划", "文案策划"};
    /**
     * Lists filled from the arrays above in initList; they exist only for contains lookups in
     * setContentColor.
     */
    private List<String> geshouLists = new ArrayList<>();
    private List<String> liyiLists = new ArrayList<>();
    private List<String> wudaoLists = new ArrayList<>();
    private List<String> qiyueLists = new ArrayList<>();
    private List<String> moteLists = new ArrayList<>();
    private List<String> yingshiLists = new ArrayList<>();
    private List<String> zhuchiLists = new ArrayList<>();
    private List<String> quyiLists = new ArrayList<>();
    private List<String> zajiLists = new ArrayList<>();
    private List<String> mofangxiuLists = new ArrayList<>();
    private List<String> tesebiaoyanLists = new ArrayList<>();
    private List<String> shaoermingxingLists = new ArrayList<>();
    private List<String> bianjuLists = new ArrayList<>();
    private List<String> xiquLists = new ArrayList<>();
    private List<String> meshuLists = new ArrayList<>();
    /**
     * Set by setType and passed as "pagetype" to the detail page; getView reads it nowhere else.
     */
    private String pageType;
    /**
     * Whether the signed-in user is among the current row's joined users; recomputed for every row
     * that has not expired.
     */
    private boolean isJoin = false;
    /**
     * Applied to the row, image and status label on every bind, so recycled rows always follow the
     * latest setclick value.
     */
    private boolean clickEnabled = true;

    /**
     * Builds both image option sets, takes the shared ActivityManager and SharePreferenceUtil
     * instances, and fills the category lists; the activity is not known yet and must be supplied
     * through setActivity.
     */
    public MembersFragmentAdapter(List mList) {
        super(mList);
        options2 = new ImageOptions.Builder()
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                .setUseMemCache(true)
                .setCrop(true)
                .setRadius(15)
                .build();

        options = new ImageOptions.Builder()
                .setUseMemCache(true)
                .build();
        activityManager = ActivityManager.getInstance();
        sp = SharePreferenceUtil.getInstance();
        initList();
    }

    /**
     * Stores the host activity and row mode, then decodes the placeholder and rounds its corners
     * with a 10dp radius converted to pixels, giving outmap for getView and Adapter.
     */
    public void setActivity(Activity activity, String type) {
        this.activity = activity;
        this.type = type;
        bitmap =
                BitmapFactory.decodeResource(activity.getResources(), R.mipmap.picture);
        outmap = PhotoUtil.toRoundCorner(bitmap, DisplayUtils.dip2px(activity, 10));

    }

    /**
     * Sets pageType, not type; type comes only from setActivity.
     */
    public void setType(String type) {
        this.pageType = type;
    }

    /**
     * Binds one row: reuses or inflates the view, sets the status label by mode and expiry, fills
     * texts and the cover image, attaches click listeners, shows the avatar grid and colors up to
     * three type tags.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        bean = (MembersBean.ListBean) mList.get(position);

        // A fresh row has its child views looked up once and cached in the tag; recycled rows read
        // them back from the tag, so every field below must be reset on each bind.
        if (convertView == null) {
            oneViewHolder = new OneViewHolder();

            convertView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.fragment_members_lv_item, null);
            oneViewHolder.tv_title = (TextView) convertView.findViewById(R.id.fragment_tv_title);
            oneViewHolder.tv_address = (TextView) convertView.findViewById(R.id.fragment_tv_address);
            oneViewHolder.people = (TextView) convertView.findViewById(R.id.people);
            oneViewHolder.tv_date = (TextView) convertView.findViewById(R.id.fragment_tv_date);
            oneViewHolder.tv_favor = (TextView) convertView.findViewById(R.id.fragment_tv_favor);
            oneViewHolder.tv_against = (TextView) convertView.findViewById(R.id.fragment_tv_against);
            oneViewHolder.iv_performance = (ImageView) convertView.findViewById(R.id.fragment_iv_performance);
            oneViewHolder.user_list = (GridView) convertView.findViewById(R.id.user_list);
            oneViewHolder.activity_change_tv = (TextView) convertView.findViewById(R.id.activity_change_tv);
            oneViewHolder.members_fragment_ll = (LinearLayout) convertView.findViewById(R.id.members_fragment_ll);
            oneViewHolder.in_linear = (LinearLayout) convertView.findViewById(R.id.in_linear);
            oneViewHolder.tv_type_one = (TextView) convertView.findViewById(R.id.tv_type_one);
            oneViewHolder.tv_type_two = (TextView) convertView.findViewById(R.id.tv_type_two);
            oneViewHolder.tv_type_three = (TextView) convertView.findViewById(R.id.tv_type_three);
            oneViewHolder.ll_type_one = (LinearLayout) convertView.findViewById(R.id.ll_type_one);
            oneViewHolder.ll_type_two = (LinearLayout) convertView.findViewById(R.id.ll_type_two);
            oneViewHolder.ll_type_three = (LinearLayout) convertView.findViewById(R.id.ll_type_three);

            convertView.setTag(oneViewHolder);
        } else {
            oneViewHolder = (OneViewHolder) convertView.getTag();
        }

        // In "me" mode the cover image is hidden and the label always reads view details;
        // otherwise the label shows joined, open or ended.
        if (type.equals("me")) {
            oneViewHolder.iv_performance.setVisibility(View.GONE);
            oneViewHolder.activity_change_tv.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams paramsv = (RelativeLayout.LayoutParams) oneViewHolder.in_linear.getLayoutParams();
            // The left margin of 30 is in raw pixels, not dp.
            paramsv.setMargins(30, 0, 0, 0);
            oneViewHolder.activity_change_tv.setText("查看详情");
            oneViewHolder.activity_change_tv.setTextColor(activity.getResources().getColor(R.color.deepred));
        } else {
            oneViewHolder.iv_performance.setVisibility(View.VISIBLE);
            oneViewHolder.activity_change_tv.setVisibility(View.VISIBLE);
            // exp_time is in seconds and getTime is in milliseconds, hence the factor 1000: an
            // exp_time of 100 becomes 100000 ms, and the row stays open only while the current
            // time is below that.
            if (getTime() < bean.getExp_time() * 1000L) {
                // Reset first because the field is shared across rows; with no joined users the
                // loop never runs and the row shows the open label.
                isJoin = false;
                for (int i = 0; i < bean.getJoinUsers().size(); i++) {
                    // Both uids go through String.valueOf, so they are compared as text whatever
                    // their numeric or string types are.
                    if (String.valueOf(bean.getJoinUsers().get(i).getUid()).equals(String.valueOf(sp.getUid()))) {
                        isJoin = true;
                        break;
                    } else {
                        isJoin = false;
                    }
                }
                if (isJoin) {
                    oneViewHolder.activity_change_tv.setText("已报名");
                    oneViewHolder.activity_change_tv.setTextColor(activity.getResources().getColor(R.color.five_color));
                } else {
                    oneViewHolder.activity_change_tv.setText("报名中");
                    oneViewHolder.activity_change_tv.setTextColor(activity.getResources().getColor(R.color.one_color));
                }
            } else {
                // Expired entries show the ended label whether or not the user joined.
                oneViewHolder.activity_change_tv.setText("已结束");
                oneViewHolder.activity_change_tv.setTextColor(activity.getResources().getColor(R.color.six_color));
            }
        }

        oneViewHolder.tv_title.setText(bean.getTitle());
        oneViewHolder.tv_address.setText(bean.getArea());
        // The raw time value is formatted by TimeUtils.formatPath before display.
        oneViewHolder.tv_date.setText(TimeUtils.formatPath(bean.getTime()));
        oneViewHolder.tv_favor.setText(String.valueOf(bean.getLike()));
        oneViewHolder.tv_against.setText(String.valueOf(bean.getDisLike()));
        // Join count comes from getJoinCount, not from the size of the joined-users list.
        oneViewHolder.people.setText(bean.getJoinCount() + "人报名");

        // A null URL, an empty URL or the literal text "null" all fall back to the stretched
        // placeholder resource.
        if (bean.getHead_url() == null) {
            oneViewHolder.iv_performance.setImageResource(R.mipmap.picture);
            oneViewHolder.iv_performance.setScaleType(ImageView.ScaleType.FIT_XY);
        } else if (bean.getHead_url().equals("") || ("" + bean.getHead_url()).equals("null")) {
            oneViewHolder.iv_performance.setImageResource(R.mipmap.picture);
            oneViewHolder.iv_performance.setScaleType(ImageView.ScaleType.FIT_XY);
        } else {
            // The rounded placeholder is set as background so it shows behind the image until the
            // load finishes.
            oneViewHolder.iv_performance.setBackgroundDrawable(new BitmapDrawable(outmap));
            oneViewHolder.iv_performance.setScaleType(ImageView.ScaleType.CENTER_CROP);

            StringBuilder path = new StringBuilder();
            String photoPath = bean.getHead_url();
            path.append(ImageUtils.formatPath(photoPath));
            // The suffix from ImageUtils.addQINiu is built from 80dp converted to pixels for both
            // width and height.
            path.append(ImageUtils.addQINiu(DisplayUtils.dip2px(activity, 80), DisplayUtils.dip2px(activity, 80)));

            // Loads asynchronously into the recycled ImageView; the library binds the URL to this
            // view.
            x.image().bind(oneViewHolder.iv_performance, path.toString(), options);
        }
        //点击头像进入艺人主页
        oneViewHolder.iv_performance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                // Only the entry's uid is passed, with signed fixed to "false".
                bundle.putString("uid", String.valueOf(((MembersBean.ListBean) mList.get(position)).getUid()));
                bundle.putString("signed", "false");
                activityManager.startNextActivitywithBundle(ArtistHomepageActivity.class, bundle);
            }
        });

        // Opens the detail page with the entry's id, this adapter's type, the joined-users list
        // (cast to Serializable), pageType, the expiry in milliseconds and the uid.
        oneViewHolder.members_fragment_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putString("id", String.valueOf(((MembersBean.ListBean) mList.get(position)).getId()));
                bundle.putString("type", type);
                bundle.putSerializable("users", (Serializable) ((MembersBean.ListBean) mList.get(position)).getJoinUsers());
                bundle.putString("pagetype", pageType);
                bundle.putLong("stoptime", ((MembersBean.ListBean) mList.get(position)).getExp_time() * 1000L);
                bundle.putString("uid", String.valueOf(((MembersBean.ListBean) mList.get(position)).getUid()));
                activityManager.startNextActivitywithBundle(MembersActivityInformation.class, bundle);
            }
        });
        // Enabled states are set on every bind, so a recycled row never keeps the state from an
        // earlier setclick call.
        oneViewHolder.members_fragment_ll.setEnabled(clickEnabled);
        oneViewHolder.iv_performance.setEnabled(clickEnabled);
        oneViewHolder.activity_change_tv.setEnabled(clickEnabled);
        // The grid appears only when the join count is positive and gets a new Adapter on each
        // bind, built over the entry's joined-users list.
        if (bean.getJoinCount() > 0) {
            oneViewHolder.user_list.setVisibility(View.VISIBLE);
            Adapter userAdapter = new Adapter(bean.getJoinUsers());
            oneViewHolder.user_list.setAdapter(userAdapter);
        } else {

            oneViewHolder.user_list.setVisibility(View.GONE);
        }

        // All three tag slots are hidden first so a recycled row does not keep tags from the entry
        // it showed before.
        oneViewHolder.ll_type_one.setVisibility(View.GONE);
        oneViewHolder.ll_type_two.setVisibility(View.GONE);
        oneViewHolder.ll_type_three.setVisibility(View.GONE);

        // A null or empty type shows no tags at all.
        if (!TextUtils.isEmpty(bean.getType())) {
            if (!bean.getType().contains("-")) {


                oneViewHolder.ll_type_one.setVisibility(View.VISIBLE);
                oneViewHolder.tv_type_one.setText(bean.getType());
                // setContentColor returns 0 to 3, mapped in order to one_color, two_color,
                // three_color and four_color.
                int typeColor = setContentColor(bean.getType());

                if (typeColor == 0) {
                    oneViewHolder.tv_type_one.setTextColor(activity.getResources().getColor(R.color.one_color));
                } else if (typeColor == 1) {
                    oneViewHolder.tv_type_one.setTextColor(activity.getResources().getColor(R.color.two_color));
                } else if (typeColor == 2) {
                    oneViewHolder.tv_type_one.setTextColor(activity.getResources().getColor(R.color.three_color));
                } else {
                    oneViewHolder.tv_type_one.setTextColor(activity.getResources().getColor(R.color.four_color));
                }

            } else {
                // Only two or three parts are shown: "流行歌手-古典舞" gives slot one code 0 (one_color)
                // and slot two code 1 (two_color); four parts show nothing, and "流行歌手-" splits to
                // one part because trailing empty strings are dropped, so it shows nothing either.
                String[] typeStrings = bean.getType().split("-");
                if (typeStrings.length == 2) {
                    oneViewHolder.ll_type_one.setVisibility(View.VISIBLE);
                    oneViewHolder.tv_type_one.setText(typeStrings[0]);

                    oneViewHolder.ll_type_two.setVisibility(View.VISIBLE);
                    oneViewHolder.tv_type_two.setText(typeStrings[1]);

                    int typeColor = setContentColor(typeStrings[0]);
                    int typeColor1 = setContentColor(typeStrings[1]);

                    if (typeColor == 0) {
                        oneViewHolder.tv_type_one.setTextColor(activity.getResources().getColor(R.color.one_color));
                    } else if (typeColor == 1) {
                        oneViewHolder.tv_type_one.setTextColor(activity.getResources().getColor(R.color.two_color));
                    } else if (typeColor == 2) {
                        oneViewHolder.tv_type_one.setTextColor(activity.getResources().getColor(R.color.three_color));
                    } else {
                        oneViewHolder.tv_type_one.setTextColor(activity.getResources().getColor(R.color.four_color));
                    }

                    if (typeColor1 == 0) {
                        oneViewHolder.tv_type_two.setTextColor(activity.getResources().getColor(R.color.one_color));
                    } else if (typeColor1 == 1) {
                        oneViewHolder.tv_type_two.setTextColor(activity.getResources().getColor(R.color.two_color));
                    } else if (typeColor1 == 2) {
                        oneViewHolder.tv_type_two.setTextColor(activity.getResources().getColor(R.color.three_color));
                    } else {
                        oneViewHolder.tv_type_two.setTextColor(activity.getResources().getColor(R.color.four_color));
                    }
                } else if (typeStrings.length == 3) {
                    oneViewHolder.ll_type_one.setVisibility(View.VISIBLE);
                    oneViewHolder.tv_type_one.setText(typeStrings[0]);
                    oneViewHolder.ll_type_two.setVisibility(View.VISIBLE);
                    oneViewHolder.tv_type_two.setText(typeStrings[1]);
                    oneViewHolder.ll_type_three.setVisibility(View.VISIBLE);
                    oneViewHolder.tv_type_three.setText(typeStrings[2]);

                    int typeColor = setContentColor(typeStrings[0]);
                    int typeColor1 = setContentColor(typeStrings[1]);
                    int typeCcolor2 = setContentColor(typeStrings[2]);

                    if (typeColor == 0) {
                        oneViewHolder.tv_type_one.setTextColor(activity.getResources().getColor(R.color.one_color));
                    } else if (typeColor == 1) {
                        oneViewHolder.tv_type_one.setTextColor(activity.getResources().getColor(R.color.two_color));
                    } else if (typeColor == 2) {
                        oneViewHolder.tv_type_one.setTextColor(activity.getResources().getColor(R.color.three_color));
                    } else {
                        oneViewHolder.tv_type_one.setTextColor(activity.getResources().getColor(R.color.four_color));
                    }

                    if (typeColor1 == 0) {
                        oneViewHolder.tv_type_two.setTextColor(activity.getResources().getColor(R.color.one_color));
                    } else if (typeColor1 == 1) {
                        oneViewHolder.tv_type_two.setTextColor(activity.getResources().getColor(R.color.two_color));
                    } else if (typeColor1 == 2) {
                        oneViewHolder.tv_type_two.setTextColor(activity.getResources().getColor(R.color.three_color));
                    } else {
                        oneViewHolder.tv_type_two.setTextColor(activity.getResources().getColor(R.color.four_color));
                    }

                    if (typeCcolor2 == 0) {
                        oneViewHolder.tv_type_three.setTextColor(activity.getResources().getColor(R.color.one_color));
                    } else if (typeCcolor2 == 1) {
                        oneViewHolder.tv_type_three.setTextColor(activity.getResources().getColor(R.color.two_color));
                    } else if (typeCcolor2 == 2) {
                        oneViewHolder.tv_type_three.setTextColor(activity.getResources().getColor(R.color.three_color));
                    } else {
                        oneViewHolder.tv_type_three.setTextColor(activity.getResources().getColor(R.color.four_color));
                    }

                }
            }
        }

        return convertView;
    }

    /**
     * View references looked up once per inflated row and stored as its tag.
     */
    private class OneViewHolder {
        private TextView tv_title;
        private TextView tv_address;
        private TextView people;
        private TextView tv_date;
        private TextView tv_favor;
        private TextView tv_against;
        private ImageView iv_performance;
        private GridView user_list;
        private TextView activity_change_tv;
        private LinearLayout members_fragment_ll, in_linear;
        private TextView tv_type_one;
        private TextView tv_type_two;
        private TextView tv_type_three;
        private LinearLayout ll_type_one, ll_type_two, ll_type_three;
    }

    /**
     * Fills the joined-users grid with avatar cells; it inflates a new cell on every call and does
     * not reuse convertView.
     */
    class Adapter extends LookYiBaseAdapter<MembersBean.ListBean.JoinUsersBean> {

        public Adapter(List mList) {
            super(mList);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = LayoutInflater.from(activity).inflate(R.layout.adapter_memberico, null);
            ImageView ico = (ImageView) view.findViewById(R.id.ico);


            // Width and height use the same formula so each cell is square.
            LinearLayout.LayoutParams paramsv = (LinearLayout.LayoutParams) ico.getLayoutParams();

            int d20p = DisplayUtils.dip2px(activity, 20);
            int d2p = DisplayUtils.dip2px(activity, 2);
            // Size is (screen width − 20dp) / 12 − 2dp, so twelve cells fit across; on a 1080 px
            // screen where dip2px gives 60 and 6, that is 1020 / 12 − 6 = 79 px.
            paramsv.height = (DisplayUtils.getWidthPx(activity) - d20p) / 12 - d2p;
            paramsv.width = (DisplayUtils.getWidthPx(activity) - d20p) / 12 - d2p;
            ico.setLayoutParams(paramsv);
            // A non-null URL is loaded with the rounded options and a size suffix matching the
            // cell; a null one shows the rounded placeholder as background.
            if (mList.get(position).getHead_url() != null) {
                StringBuilder path2 = new StringBuilder();
                String photoPath2 = mList.get(position).getHead_url();
                path2.append(ImageUtils.formatPath(photoPath2));
                path2.append(ImageUtils.addQINiu((DisplayUtils.getWidthPx(activity) - d20p) / 12 - d2p, (DisplayUtils.getWidthPx(activity) - d20p) / 12 - d2p));

                x.image().bind(ico, path2.toString(), options2);
            } else {
                ico.setBackgroundDrawable(new BitmapDrawable(outmap));
            }
            return view;
        }
    }

    /**
     * Appends to the current list and redraws; used for loading further pages.
     */
    public void addList(List date) {
        mList.addAll(date);
        notifyDataSetChanged();
    }

    /**
     * Replaces the list with a new ArrayList holding the given items, then redraws.
     */
    public void setList(List date) {
        mList = new ArrayList<>();
        mList.addAll(date);
        notifyDataSetChanged();
    }

    /**
     * Same replacement as setList but without notifyDataSetChanged, so the caller must trigger the
     * redraw.
     */
    public void setList1(List date) {
        mList = new ArrayList<>();
        mList.addAll(date);
    }

    /**
     * Stores the click state and rebinds the rows, so getView applies it to every row.
     */
    public void setclick(boolean enabled) {
        clickEnabled = enabled;
        notifyDataSetChanged();
    }

    /**
     * Current time in milliseconds, compared with exp_time × 1000 in getView.
     */
    public long getTime() {
        Date date = new Date();
        return date.getTime();
    }

    /**
     * Called once from the constructor; a second call would add every name again, which would not
     * change any contains result.
     */
    private void initList() {

        for (String str : geshouArray) {
            geshouLists.add(str);
        }
        for (String str : liyiArray) {
            liyiLists.add(str);
        }
        for (String str : wudaoArray) {
            wudaoLists.add(str);
        }
        for (String str : qiyueArray) {
            qiyueLists.add(str);
        }
        for (String str : moteArray) {
            moteLists.add(str);
        }
        for (String str : yingshiArray) {
            yingshiLists.add(str);
        }
        for (String str : zhuchiArray) {
            zhuchiLists.add(str);
        }
        for (String str : quyiArray) {
            quyiLists.add(str);
        }
        for (String str : zajiArray) {
            zajiLists.add(str);
        }
        for (String str : mofangxiuArray) {
            mofangxiuLists.add(str);
        }
        for (String str : tesebiaoyanArray) {
            tesebiaoyanLists.add(str);
        }
        for (String str : shaoermingxingArray) {
            shaoermingxingLists.add(str);
        }
        for (String str : bianjuArray) {
            bianjuLists.add(str);
        }
        for (String str : xiquArray) {
            xiquLists.add(str);
        }
        for (String str : meshuArray) {
            meshuLists.add(str);
        }
    }

    /**
     * Returns a color code despite its name and changes nothing; the groups are tried in order and
     * the first list holding the exact string decides: 0 for singer, instrument, film or opera
     * names, 1 for dance, hosting, magic or "戏曲", 2 for model, acrobatics or impersonation,
     * otherwise 3. Names in no checked list, such as "礼仪", "特色表演", "少儿影视" or "影视", return 3.
     */
    public int setContentColor(String typeString) {
        int color = 3;
        // 歌手、乐器、影视、戏曲
        if (geshouLists.contains(typeString) || qiyueLists.contains(typeString) || yingshiLists.contains(typeString) || xiquLists.contains(typeString)) {
            color = 0;
        }
        // 舞蹈、主持、魔术、曲艺
        else if (wudaoLists.contains(typeString) || zhuchiLists.contains(typeString) || meshuLists.contains(typeString) || quyiLists.contains(typeString)) {
            color = 1;
        }
        // 模特、杂技、模仿秀
        else if (moteLists.contains(typeString) || zajiLists.contains(typeString) || mofangxiuLists.contains(typeString)) {
            color = 2;
        }
        return color;
    }
}
