/*
 * Builds a horizontal row of recommended-artist cards in a LinearLayout and binds each card to an
 * artist from a MuilteDateBean. When refreshUI decides to rebuild, initHorizontalScrollView
 * inflates one card per artist, sizes it from the screen width and records its views in a
 * ProposeViewBean. refreshUI then fills in the image, name, area and introduction by index and
 * attaches a click handler. Each card image's id is its position, and the handler uses it to pick
 * the artist whose uid and signed flag go to ArtistHomepageActivity through the shared
 * ActivityManager.
 */
package com.example.he.lookyi.viewholder;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.he.lookyi.R;
import com.example.he.lookyi.activity.ArtistHomepageActivity;
import com.example.he.lookyi.bean.ArtistsBean;
import com.example.he.lookyi.bean.MuilteDateBean;
import com.example.he.lookyi.bean.ProposeViewBean;
import com.example.he.lookyi.utils.ActivityManager;
import com.example.he.lookyi.utils.DisplayUtils;
import com.example.he.lookyi.utils.ImageUtils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.x;

public class TuiJianShowHolder {

    private Activity activity;
    private LinearLayout mRadioGroup_content;

    private List<ArtistsBean.ListBean> artListBeans;
    private int mScreenWidth;
    private int mScreenHeight;
    /**
     * Card and image width in px; refreshUI reads it right after initHorizontalScrollView sets it,
     * to size the image request.
     */
    private int itemWidht;
    private int marginWidth;
    private ProposeViewBean proposeViewBean;
    /**
     * Holds one entry per inflated card, in artist-list order, and is cleared on every rebuild.
     */
    private ArrayList<ProposeViewBean> proposeViewBeanArrayList = new ArrayList<>();

    private boolean isFirst = true;
    private ActivityManager activityManager;
    private ImageView aritisImage;

    public TuiJianShowHolder(Activity activity, View contentView) {

        this.activity = activity;
        activityManager = ActivityManager.getInstance();
        mScreenWidth = DisplayUtils.getWidthPx(activity);

        mScreenHeight = DisplayUtils.getHeightPx(activity);
        if (contentView != null)
        {
            mRadioGroup_content = (LinearLayout) contentView.findViewById(R.id.fragment_mRadioGroup_content);
        }

    }

    /**
     * Cards are built and bound on the first call and again whenever a different list arrives,
     * so artListBeans is always the list the shown cards were built from. artListBeans
     * must be non-null.
     */
    public void refreshUI(MuilteDateBean homeItem) {
        // Compares references only, so a list changed in place under the same object does not
        // trigger a rebuild.
        boolean listChanged = artListBeans != homeItem.getArtListBeans();
        artListBeans=homeItem.getArtListBeans();
            if (isFirst || listChanged) {
                // Starting at 0 makes proposeViewBeanArrayList exactly as long as artListBeans, so
                // index i addresses the same artist in both lists below.
                initHorizontalScrollView(0, artListBeans.size());
                for (int i = 0; i < proposeViewBeanArrayList.size(); i++) {
                    proposeViewBean = proposeViewBeanArrayList.get(i);
                    // The URL is the formatted head path plus a suffix built from itemWidht for
                    // both width and height, matching the square image view.
                    x.image().bind(proposeViewBean.getAritisImage(), ImageUtils.formatPath(artListBeans.get(i).getHead_url()) + ImageUtils.addQINiu(itemWidht, itemWidht));
                    proposeViewBean.getNewpeople_name().setText(artListBeans.get(i).getName());
                    proposeViewBean.getNewpeople_address().setText(artListBeans.get(i).getArea());
                    proposeViewBean.getNewpeople_indruction().setText(artListBeans.get(i).getIntroduce());

                    proposeViewBean.getAritisImage().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            //这里点击图片跳转的页面用id传过去
                            Bundle bundle = new Bundle();
                            // view.getId() is the card position set in initHorizontalScrollView,
                            // so it indexes artListBeans; the field is read at click time, when it
                            // holds the list the cards were last built from.
                            bundle.putString("uid",String.valueOf(artListBeans.get(view.getId()).getUid()));
                            //S单独传一个参数，表示身份
                            bundle.putString("signed","false");
                            if (artListBeans.get(view.getId()).isIs_signed()){
                                bundle.putString("signed","true");
                            }else {
                                bundle.putString("signed","false");
                            }

                            activityManager.startNextActivitywithBundle(ArtistHomepageActivity.class, bundle);
                        }
                    });

                }
                isFirst = false;
            }


        }


    /**
     * Clears the row, then inflates one card for each position from i to length-1 and adds it at
     * that index; addView throws when position exceeds the child count, so after removeAllViews
     * only i = 0 works.
     */
    public void initHorizontalScrollView(int i, int length) {


        // Half the screen, minus half of 15dp, minus 30px; e.g. a 1080px screen where dip2px(15)
        // returns 45 gives 540 - 22 - 30 = 488px, using integer division.
        itemWidht = mScreenWidth/2-DisplayUtils.dip2px(activity, 15f)/2-30;
        marginWidth= DisplayUtils.dip2px(activity, 5f);
        //清空
        proposeViewBeanArrayList.clear();
        // Both lists are emptied so that repeated rebuilds do not stack duplicate cards.
        mRadioGroup_content.removeAllViews();

        for(int position=i;position<length;position++){

            View v = LayoutInflater.from(activity).inflate(R.layout.proposearitis_item, null);
            proposeViewBean=new ProposeViewBean();
            aritisImage = (ImageView) v.findViewById(R.id.sliding_imageview);
            ImageView sign_imageview= (ImageView) v.findViewById(R.id.sign_imageview);
            LinearLayout linear_ll= (LinearLayout) v.findViewById(R.id.linear_ll);
            RelativeLayout root= (RelativeLayout) v.findViewById(R.id.root_rel);
            TextView newpeople_one= (TextView) v.findViewById(R.id.newpeople_one);
            TextView newpeople_name= (TextView) v.findViewById(R.id.newpeople_name);
            TextView newpeople_address= (TextView) v.findViewById(R.id.newpeople_address);
            TextView newpeople_indruction= (TextView) v.findViewById(R.id.newpeople_indruction);

            //这里设置的是linear_ll的参数
            RelativeLayout.LayoutParams relLayoutParams=(RelativeLayout.LayoutParams) linear_ll.getLayoutParams();
            relLayoutParams.width=itemWidht;
            //这里设置的是aritisImage的参数
            RelativeLayout.LayoutParams relImageviewParams=(RelativeLayout.LayoutParams) aritisImage.getLayoutParams();
            //设置图片宽高
            relImageviewParams.width=itemWidht;
            relImageviewParams.height=itemWidht;

            // 获取布局大小 根布局参数集合初始化为相关信息的集合;
            RelativeLayout.LayoutParams relRootParams = (RelativeLayout.LayoutParams) root
                    .getLayoutParams();
            relRootParams.width = itemWidht;
            // With a width of 488px and 10dp as 30px, the height is 488 + 162 + 30 = 680px.
            relRootParams.height =itemWidht + itemWidht/3 + DisplayUtils.dip2px(activity, 10f);
            // Only the first card gets a left margin, so each later card is spaced from its
            // neighbour by that neighbour's right margin alone.
            if (position==0){
                relImageviewParams.setMargins(marginWidth, marginWidth, marginWidth, marginWidth);
                // A top margin of the card width less 18dp makes the text block overlap the lower
                // part of the square image.
                relLayoutParams.setMargins(marginWidth,itemWidht-DisplayUtils.dip2px(activity, 18f), 0, 0);
            }else {
                relImageviewParams.setMargins(0, marginWidth, marginWidth, marginWidth);
                relLayoutParams.setMargins(0, itemWidht - DisplayUtils.dip2px(activity, 18f), 0, 0);
            }

            proposeViewBean.setPosition(position);
            proposeViewBean.setNewpeople_address(newpeople_address);
            proposeViewBean.setNewpeople_indruction(newpeople_indruction);
            proposeViewBean.setNewpeople_name(newpeople_name);
            proposeViewBean.setNewpeople_one(newpeople_one);
            proposeViewBean.setSign_imageview(sign_imageview);
            proposeViewBean.setAritisImage(aritisImage);
            proposeViewBeanArrayList.add(proposeViewBean);

            aritisImage.setBackgroundResource(R.mipmap.picture);
            sign_imageview.setVisibility(View.GONE);
            aritisImage.setLayoutParams(relImageviewParams);
            linear_ll.setLayoutParams(relLayoutParams);
            aritisImage.setId(position);

            mRadioGroup_content.addView(v, position, relRootParams);

        }



    }


}
