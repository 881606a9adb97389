/*
 * Shows one evaluation record passed in through the launching Intent: a round avatar, up to three
 * photo thumbnails, mood and review text, order number, title, and four numeric ratings turned
 * into fixed descriptive labels. init sizes the thumbnails, reads the Intent extras and prepares
 * the fallback avatar. initDate fills every view from the stored record and dereferences it, so
 * init must run before it. initListener wires the back button. Tapping a thumbnail opens
 * PhotoviewActivity on the full image list, starting at that thumbnail's index.
 */
package com.example.he.lookyi.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.he.lookyi.R;
import com.example.he.lookyi.base.BaseActivity;
import com.example.he.lookyi.bean.EvalateListBean;
import com.example.he.lookyi.bean.UserPhotoBean;
import com.example.he.lookyi.utils.ActivityManager;
import com.example.he.lookyi.utils.DisplayUtils;
import com.example.he.lookyi.utils.ImageUtils;
import com.example.he.lookyi.utils.PhotoUtil;

import java.util.ArrayList;

import org.xutils.image.ImageOptions;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.evaluate_xiangqing_layout)
public class EvalateDetailActivity extends BaseActivity implements View.OnClickListener {
    @ViewInject(R.id.activity_xiangqing_iv_back)
    private ImageView iv_back;//退出按钮

    @ViewInject(R.id.detail_name)
    private TextView detail_name;
    @ViewInject(R.id.detail_orderid)
    private TextView detail_orderid;

    @ViewInject(R.id.xingxiang)
    private TextView xingxiang;
    @ViewInject(R.id.shencai)
    private TextView shencai;
    @ViewInject(R.id.yineng)
    private TextView yineng;
    @ViewInject(R.id.yanyixiaoguo)
    private TextView yanyixiaoguo;
    @ViewInject(R.id.evalate_content)
    private TextView evalate_content;
    @ViewInject(R.id.evalate_headicon)
    private ImageView evalate_headicon;
    @ViewInject(R.id.onephotoitem)
    private ImageView onephotoitem;
    @ViewInject(R.id.threephotoitem)
    private ImageView threephotoitem;
    @ViewInject(R.id.twophotoitem)
    private ImageView twophotoitem;
    @ViewInject(R.id.textshow)
    private LinearLayout textshow;
    @ViewInject(R.id.tv_content)
    private TextView tv_content;
    private String falge;

    private int mScreenWidth;
    /**
     * Thumbnail width in pixels. It is computed once in init and shared by all three slots.
     */
    private int itemWidht;
    private LinearLayout.LayoutParams onelayoutParams;
    private LinearLayout.LayoutParams twolayoutParams;
    private LinearLayout.LayoutParams threelayoutParams;
    private ActivityManager activityManager = null;
    private ImageOptions options;
    private Bitmap bitmap = null;
    private Bitmap outmap = null;
    private EvalateListBean evalateListBean;
    /**
     * Rebuilt from scratch on every thumbnail tap and handed to the photo viewer as a Serializable
     * extra.
     */
    private ArrayList<UserPhotoBean.ListBean> urlList = new ArrayList<>();
    EvalateListBean evalateBean = null;
    @Override
    public void init() {
        // The screen width in pixels is the basis for the three-across thumbnail row.
        mScreenWidth = DisplayUtils.getWidthPx(this);
        // Splits the screen into three columns and takes a third of 40dp off each, so the three
        // items together leave 40dp for spacing. Example: on a 1080px screen where dip2px returns
        // 120, each item is 360 - 40 = 320px wide.
        itemWidht = (mScreenWidth / 3) - (DisplayUtils.dip2px(this, 40) / 3);
        onelayoutParams = (LinearLayout.LayoutParams) onephotoitem.getLayoutParams();
        // Height is the width plus a quarter, a 5:4 portrait box in integer pixels: a 320px width
        // gives 320 + 80 = 400px. The cast only works while the thumbnails sit directly inside a
        // LinearLayout.
        onelayoutParams.height = itemWidht + itemWidht / 4;
        onelayoutParams.width = itemWidht;
        onephotoitem.setLayoutParams(onelayoutParams);

        // Uses the same sizing as the first slot so the three thumbnails line up evenly.
        twolayoutParams = (LinearLayout.LayoutParams) twophotoitem.getLayoutParams();
        twolayoutParams.height = itemWidht + itemWidht / 4;
        twolayoutParams.width = itemWidht;
        twophotoitem.setLayoutParams(twolayoutParams);

        threelayoutParams = (LinearLayout.LayoutParams) threephotoitem.getLayoutParams();
        threelayoutParams.height = itemWidht + itemWidht / 4;
        threelayoutParams.width = itemWidht;
        threephotoitem.setLayoutParams(threelayoutParams);

        activityManager = ActivityManager.getInstance();
        // Registers this screen on the shared ActivityManager stack; the back button later removes
        // it with popActivity.
        activityManager.pushActivity(this);
        // The record arrives serialized under the key evalateListBean. initDate assumes it is
        // present and non-null.
        evalateListBean = (EvalateListBean) getIntent().getSerializableExtra("evalateListBean");
        falge = getIntent().getStringExtra("falge");
        // Circular, memory-cached options are used only for the avatar. The thumbnails load with
        // default options.
        options = new ImageOptions.Builder()
                .setCircular(true)
                .setUseMemCache(true)
                .build();
        // Fallback avatar: the placeholder picture cropped to a circle. It is prepared here so
        // initDate can use it when the record has no avatar URL.
        bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.picture);
        outmap = PhotoUtil.toRoundBitmap(bitmap);
    }

    @Override
    public void initDate() {

        // A null avatar URL shows the rounded placeholder. Any non-null value, even an empty one,
        // goes through formatPath to the loader.
        if (evalateListBean.getImgurl()!=null){
            x.image().bind(evalate_headicon, ImageUtils.formatPath(evalateListBean.getImgurl()), this.options);
        }else {
            evalate_headicon.setImageBitmap(outmap);
        }
        // A non-null image list hides the no-photo text panel and fills the slots by list
        // position.
        if (evalateListBean.getImgs()!=null){
            textshow.setVisibility(View.GONE);
            for (int i=0;i<evalateListBean.getImgs().size();i++){
                // Empty entries are skipped and leave their slot with no image and no click
                // listener. Only positions 0, 1 and 2 map to slots, so a fourth or later entry
                // gets no thumbnail here but still appears in the viewer list built in onClick.
                if (!evalateListBean.getImgs().get(i).equals("")){
                if (i==0){
                    // The placeholder stays visible until the asynchronous load replaces it.
                    onephotoitem.setImageResource(R.mipmap.picture);
                    x.image().bind(onephotoitem, ImageUtils.formatPath(evalateListBean.getImgs().get(i)));
                    onephotoitem.setOnClickListener(this);
                }
                if (i==1){
                    twophotoitem.setImageResource(R.mipmap.picture);
                    x.image().bind(twophotoitem, ImageUtils.formatPath(evalateListBean.getImgs().get(i)));
                    twophotoitem.setOnClickListener(this);
                }
                if (i==2){
                    threephotoitem.setImageResource(R.mipmap.picture);
                    x.image().bind(threephotoitem, ImageUtils.formatPath(evalateListBean.getImgs().get(i)));
                    threephotoitem.setOnClickListener(this);
                }
            }
            }
        }else {
            // With no image list, the text panel is shown and all three slots are cleared. No
            // click listeners are set, so taps on the slots do nothing.
            textshow.setVisibility(View.VISIBLE);
            onephotoitem.setImageResource(0);
            twophotoitem.setImageResource(0);
            threephotoitem.setImageResource(0);
        }
        if (evalateListBean.getPicturecontent()!=null){
            // Both an empty string and the literal text null count as missing and show the
            // no-content message. A real null skips the whole block and leaves the layout's
            // default text.
            if (("" + evalateListBean.getPicturecontent()).equals("null") || evalateListBean.getPicturecontent().equals("")){
                tv_content.setText("活动心情："+"暂无点评内容");
            }else {
                tv_content.setText("活动心情："+evalateListBean.getPicturecontent());
            }
        }
        // The review text follows the same missing-value rule as the mood text.
        if (evalateListBean.getContent()!=null){
            if (("" + evalateListBean.getContent()).equals("null") || evalateListBean.getContent().equals("")){
                evalate_content.setText("点评："+"暂无评价内容");
            }else {
                evalate_content.setText("点评："+evalateListBean.getContent());
            }
        }
        detail_orderid.setText(evalateListBean.getOrder_no());
        detail_name.setText(evalateListBean.getTitle());

        // Ratings may arrive as integer or decimal strings, so each level matches both forms; for
        // example, 3 and 3.0 give the same label. Anything else, such as 3.5 or an empty string,
        // shows the no-rating label, and null leaves the view untouched.
        if (evalateListBean.getAppearance() != null){
            if (evalateListBean.getAppearance().equals("1")||evalateListBean.getAppearance().equals("1.0")){
                xingxiang.setText("特色型（个性型）");
            }else if (evalateListBean.getAppearance().equals("2")||evalateListBean.getAppearance().equals("2.0")){
                xingxiang.setText("气质型");
            }else if (evalateListBean.getAppearance().equals("3")||evalateListBean.getAppearance().equals("3.0")){
                xingxiang.setText("魅力型");
            }else if (evalateListBean.getAppearance().equals("4")||evalateListBean.getAppearance().equals("4.0")){
                xingxiang.setText("偶像型");
            }else if (evalateListBean.getAppearance().equals("5")||evalateListBean.getAppearance().equals("5.0")){
                xingxiang.setText("颜值型");
            }else {
                xingxiang.setText("暂无评价");
            }

        }

        // The body-shape rating uses the same matching rules as appearance.
        if (evalateListBean.getShape()!=null){
            if (evalateListBean.getShape().equals("1")||evalateListBean.getShape().equals("1.0")){
                shencai.setText("丰满身材");
            }else if (evalateListBean.getShape().equals("2")||evalateListBean.getShape().equals("2.0")){
                shencai.setText("苗条身材");
            }else if (evalateListBean.getShape().equals("3")||evalateListBean.getShape().equals("3.0")){
                shencai.setText("标准身材");
            }else if (evalateListBean.getShape().equals("4")||evalateListBean.getShape().equals("4.0")){
                shencai.setText("完美身材");
            }else if (evalateListBean.getShape().equals("5")||evalateListBean.getShape().equals("5.0")){
                shencai.setText("魔鬼身材");
            }else {
                shencai.setText("暂无评价");
            }
        }

        // The skill rating is matched the same way; each label carries its own prefix text.
        if (evalateListBean.getArt_skill()!=null){
            if (evalateListBean.getArt_skill().equals("1")||evalateListBean.getArt_skill().equals("1.0")){
                yineng.setText("艺能：艺术能力水平较差，艺人素质较低，耍大牌，不配合活动方活动安排，严重影响活动的执行。");
            }else if (evalateListBean.getArt_skill().equals("2")||evalateListBean.getArt_skill().equals("2.0")){
                yineng.setText("艺能：艺术能力水平一般，具备基本职业素养，有敬业精神，后续仍需努力。");
            }else if (evalateListBean.getArt_skill().equals("3")||evalateListBean.getArt_skill().equals("3.0")){
                yineng.setText("艺能：艺术能力水平基本达标，有一定文化内涵和修养，具备基本职业素养。");
            }else if (evalateListBean.getArt_skill().equals("4")||evalateListBean.getArt_skill().equals("4.0")){
                yineng.setText("艺能：艺术能力水平较高，有文化内涵和修养，职业素养较高，有敬业精神。");
            }else if (evalateListBean.getArt_skill().equals("5")||evalateListBean.getArt_skill().equals("5.0")){
                yineng.setText("艺能：艺术能力水平非常高，有深厚的文化内涵和修养，职业素养高，有非常好的敬业精神。");
            }else {
                yineng.setText("艺能：暂无评价");
            }

        }

        // The performance rating is matched the same way as the other three ratings.
        if (evalateListBean.getPerforming_effect()!=null){
            if (evalateListBean.getPerforming_effect().equals("1")||evalateListBean.getPerforming_effect().equals("1.0")){
                yanyixiaoguo.setText("演出效果：演出效果不满意，没有达到活动方要求，非常失望。");
            }else if (evalateListBean.getPerforming_effect().equals("2")||evalateListBean.getPerforming_effect().equals("2.0")){
                yanyixiaoguo.setText("演出效果：演出效果一般，基本达到活动方要求，还需努力。");
            }else if (evalateListBean.getPerforming_effect().equals("3")||evalateListBean.getPerforming_effect().equals("3.0")){
                yanyixiaoguo.setText("演出效果：演出效果较好，达到活动方要求，满意。");
            }else if (evalateListBean.getPerforming_effect().equals("4")||evalateListBean.getPerforming_effect().equals("4.0")){
                yanyixiaoguo.setText("演出效果：演出现场掌声雷动，超过活动方期望标准，比较满意。");
            }else if (evalateListBean.getPerforming_effect().equals("5")||evalateListBean.getPerforming_effect().equals("5.0")){
                yanyixiaoguo.setText("演出效果精彩绝伦，远远超过活动方期望标准，非常满意。");
            }else {
                yanyixiaoguo.setText("演出效果：暂无评价");
            }
        }

    }

    @Override
    public void initListener() {
        // Thumbnail listeners are not set here; initDate adds them, and only for slots that
        // received an image.
        iv_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.activity_xiangqing_iv_back:
                activityManager.popActivity(this);
                break;
            case R.id.onephotoitem://第一张产品图
                {
                    // The list is cleared first so repeated taps don't append the same images
                    // again.
                    urlList.clear();
                    // Every entry, including any beyond the third, becomes a viewer item with an
                    // empty title.
                    for (int i = 0; i < evalateListBean.getImgs().size(); i++) {

                        UserPhotoBean.ListBean listBean = new UserPhotoBean.ListBean();
                        listBean.setPhoto_url(evalateListBean.getImgs().get(i));
                        listBean.setTitle("");
                        urlList.add(listBean);
                    }
                    Bundle bundleone = new Bundle();
                    // Index 0 opens the viewer on the first list entry; the other slots pass 1 and
                    // 2. An empty entry skipped in initDate still counts toward this index.
                    bundleone.putInt("currentposition", 0);
                    bundleone.putSerializable("urllist", urlList);
                    // Sends the marker userphoto under the key bean together with the list and
                    // position.
                    bundleone.putString("bean", "userphoto");
                    activityManager.startNextActivitywithBundle(PhotoviewActivity.class, bundleone);
                }
                break;
            case R.id.twophotoitem:
                {
                    // Rebuilds the list exactly as the first slot does; only the start position
                    // differs.
                    urlList.clear();
                    for (int i = 0; i < evalateListBean.getImgs().size(); i++) {

                        UserPhotoBean.ListBean listBean = new UserPhotoBean.ListBean();
                        listBean.setPhoto_url(evalateListBean.getImgs().get(i));
                        listBean.setTitle("");
                        urlList.add(listBean);
                    }
                    Bundle bundletwo = new Bundle();
                    bundletwo.putInt("currentposition", 1);
                    bundletwo.putSerializable("urllist", urlList);
                    bundletwo.putString("bean", "userphoto");
                    activityManager.startNextActivitywithBundle(PhotoviewActivity.class, bundletwo);
                }
                break;
            case R.id.threephotoitem:
                {
                    urlList.clear();
                    for (int i = 0; i < evalateListBean.getImgs().size(); i++) {

                        UserPhotoBean.ListBean listBean = new UserPhotoBean.ListBean();
                        listBean.setPhoto_url(evalateListBean.getImgs().get(i));
                        listBean.setTitle("");
                        urlList.add(listBean);
                    }
                    Bundle bundlethree = new Bundle();
                    // Starts the viewer at list position 2, the entry shown in the third slot.
                    bundlethree.putInt("currentposition", 2);
                    bundlethree.putSerializable("urllist", urlList);
                    bundlethree.putString("bean", "userphoto");
                    activityManager.startNextActivitywithBundle(PhotoviewActivity.class, bundlethree);
                }
                break;
            default:
                break;
        }
    }
}
