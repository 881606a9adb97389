/*
 * Turns a list of evaluation records into list rows, each showing an order number, a title, an
 * avatar, four rating fields as descriptive text and a comment. A tap on a row opens a detail
 * screen. setActivity must run before the first getView call, because it builds the avatar
 * options, the placeholder bitmap and the manager that getView and its click listeners use. Each
 * getView call inflates a fresh row, reads the record at that position into a shared field and
 * fills every view from it.
 */
package com.example.he.lookyi.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.he.lookyi.R;
import com.example.he.lookyi.activity.EvalateDetailActivity;
import com.example.he.lookyi.base.LookYiBaseAdapter;
import com.example.he.lookyi.bean.EvalateListBean;
import com.example.he.lookyi.utils.ActivityManager;
import com.example.he.lookyi.utils.DisplayUtils;
import com.example.he.lookyi.utils.ImageUtils;
import com.example.he.lookyi.utils.PhotoUtil;

import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class GetEvalateAdapter extends LookYiBaseAdapter {
    /**
     * Image options for loaded avatars: circular cropping, with the in-memory cache turned on.
     */
    private ImageOptions options;
    private Activity activity;
    private EvalateListBean evalateListBean;
    private ActivityManager activityManager;
    /**
     * The placeholder image decoded from resources; it only serves as the source for outmap.
     */
    private Bitmap bitmap = null;
    /**
     * The rounded placeholder, shared by every row whose record has no image URL.
     */
    private Bitmap outmap = null;

    /**
     * Each element of the list is cast to EvalateListBean in getView, so the list must hold only
     * that type.
     */
    public GetEvalateAdapter(List mList){
        super(mList);
    }
    /**
     * Uses the activity's resources to decode the placeholder, and later converts the 40dp avatar
     * size to pixels. Without this call, getView fails on a null activity or a null manager.
     */
    public void setActivity(Activity activity){
        this.activity = activity;
        bitmap = BitmapFactory.decodeResource(activity.getResources(), R.mipmap.picture);
        outmap = PhotoUtil.toRoundBitmap(bitmap);
        options = new ImageOptions.Builder().setCircular(true)
                .setUseMemCache(true)
                .build();
        activityManager = ActivityManager.getInstance();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = new ViewHolder();
        // The row is inflated with a null root, so layout parameters from the parent are not
        // applied at inflation time.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.evaluate_get_layout, null);
        viewHolder.order_id = (TextView) view.findViewById(R.id.detail_orderid);
        viewHolder.activity_name = (TextView) view.findViewById(R.id.detail_name);
        viewHolder.evalate_icon = (ImageView) view.findViewById(R.id.evalate_headicon);
        viewHolder.xingxiang = (TextView)view.findViewById(R.id.xingxiang);
        viewHolder.xingti = (TextView)view.findViewById(R.id.shencai);
        viewHolder.yineng = (TextView)view.findViewById(R.id.yineng);
        viewHolder.xiaoguo = (TextView)view.findViewById(R.id.yanyixiaoguo);
        viewHolder.getcomment = (TextView)view.findViewById(R.id.evalate_content);

        // Stored in a field that is overwritten on each call, so the value here belongs only to
        // the row being built now.
        evalateListBean = (EvalateListBean) mList.get(position);
        // With a URL, the avatar loads asynchronously from the formatted path plus a suffix built
        // from 40dp in pixels for both width and height. Without one, the rounded placeholder
        // shows instead.
        if (evalateListBean.getImgurl()!=null){
            x.image().bind(viewHolder.evalate_icon, ImageUtils.formatPath(evalateListBean.getImgurl()) + ImageUtils.addQINiu(DisplayUtils.dip2px(activity,40), DisplayUtils.dip2px(activity,40)), options);
        }else{
            viewHolder.evalate_icon.setImageBitmap(outmap);
        }
        // A null comment leaves the text view at its layout default. Otherwise the text gets a
        // fixed prefix.
        if (evalateListBean.getContent()!=null){
            // Because getContent is not null here, the concatenation matches only when the content
            // is the literal text "null". That case, like an empty string, shows the no-content
            // message.
            if (("" + evalateListBean.getContent()).equals("null")||evalateListBean.getContent().equals("")){
                viewHolder.getcomment.setText("点评：暂无评价内容");
            }
            else{
                viewHolder.getcomment.setText("点评："+evalateListBean.getContent());
            }
        }
        viewHolder.order_id.setText(evalateListBean.getOrder_no());
        viewHolder.activity_name.setText(evalateListBean.getTitle());
        // Ratings 1-5 are accepted both as "n" and as "n.0"
        if (evalateListBean.getAppearance()!=null){
            // Example: "3.0" matches the third branch. Values such as "3.5", "0" or "6" fall
            // through to the no-rating label. A null value skips the whole chain, so the view
            // keeps its layout text.
            if (evalateListBean.getAppearance().equals("1")||evalateListBean.getAppearance().equals("1.0")){
                viewHolder.xingxiang.setText("特色型（个性型）");
            }
           else if (evalateListBean.getAppearance().equals("2")||evalateListBean.getAppearance().equals("2.0")){
                viewHolder.xingxiang.setText("气质型");
            }
           else if (evalateListBean.getAppearance().equals("3")||evalateListBean.getAppearance().equals("3.0")){
                viewHolder.xingxiang.setText("魅力型");
            }
            else if (evalateListBean.getAppearance().equals("4")||evalateListBean.getAppearance().equals("4.0")){
                viewHolder.xingxiang.setText("偶像型");
            }
            else if (evalateListBean.getAppearance().equals("5")||evalateListBean.getAppearance().equals("5.0")){
                viewHolder.xingxiang.setText("颜值型");
            }
            else {
                viewHolder.xingxiang.setText("暂无评价");
            }
        }
        // Same five-level mapping for shape. Any string other than "1"–"5" or "1.0"–"5.0" shows
        // the no-rating label.
        if (evalateListBean.getShape()!=null){
            if (evalateListBean.getShape().equals("1")||evalateListBean.getShape().equals("1.0")){
                viewHolder.xingti.setText("丰满身材");
            }
            else if (evalateListBean.getShape().equals("2")||evalateListBean.getShape().equals("2.0")){
                viewHolder.xingti.setText("苗条身材");
            }
            else if (evalateListBean.getShape().equals("3")||evalateListBean.getShape().equals("3.0")){
                viewHolder.xingti.setText("标准身材");
            }
            else if (evalateListBean.getShape().equals("4")||evalateListBean.getShape().equals("4.0")){
                viewHolder.xingti.setText("完美身材");
            }
            else if(evalateListBean.getShape().equals("5")||evalateListBean.getShape().equals("5.0")){
                viewHolder.xingti.setText("魔鬼身材");
            }
            else{
                viewHolder.xingti.setText("暂无评价");
            }
        }
        // Maps the art skill rating to a prefixed sentence, from the lowest level at 1 up to the
        // highest at 5.
        if (evalateListBean.getArt_skill()!=null){
            if (evalateListBean.getArt_skill().equals("1")||evalateListBean.getArt_skill().equals("1.0")){
                viewHolder.yineng.setText("艺能：艺术能力水平较差，艺人素质较低，耍大牌，不配合活动方活动安排，严重影响活动的执行。");
            }
            else if (evalateListBean.getArt_skill().equals("2")||evalateListBean.getArt_skill().equals("2.0")){
                viewHolder.yineng.setText("艺能：艺术能力水平一般，具备基本职业素养，有敬业精神，后续仍需努力。");
            }
            else if (evalateListBean.getArt_skill().equals("3")||evalateListBean.getArt_skill().equals("3.0")){
                viewHolder.yineng.setText("艺能：艺术能力水平基本达标，有一定文化内涵和修养，具备基本职业素养。");
            }
            else if (evalateListBean.getArt_skill().equals("4")||evalateListBean.getArt_skill().equals("4.0")){
                viewHolder.yineng.setText("艺能：艺术能力水平较高，有文化内涵和修养，职业素养较高，有敬业精神。");
            }
            else if (evalateListBean.getArt_skill().equals("5")||evalateListBean.getArt_skill().equals("5.0")){
                viewHolder.yineng.setText("艺能：艺术能力水平非常高，有深厚的文化内涵和修养，职业素养高，有非常好的敬业精神。");
            }
            else{
                viewHolder.yineng.setText("艺能：暂无评价");
            }
        }
        // Maps the performance effect rating to a prefixed sentence in the same 1 to 5 order.
        // Unmatched values get the prefixed no-rating text.
        if (evalateListBean.getPerforming_effect()!=null){
            if (evalateListBean.getPerforming_effect().equals("1")||evalateListBean.getPerforming_effect().equals("1.0")){
                viewHolder.xiaoguo.setText("演艺效果：演出效果不满意，没有达到活动方要求，非常失望。");
            }
            else if (evalateListBean.getPerforming_effect().equals("2")||evalateListBean.getPerforming_effect().equals("2.0")){
                viewHolder.xiaoguo.setText("演艺效果：演出效果一般，基本达到活动方要求，还需努力。");
            }
            else if (evalateListBean.getPerforming_effect().equals("3")||evalateListBean.getPerforming_effect().equals("3.0")){
                viewHolder.xiaoguo.setText("演艺效果：演出效果较好，达到活动方要求，满意。");
            }
            else if (evalateListBean.getPerforming_effect().equals("4")||evalateListBean.getPerforming_effect().equals("4.0")){
                viewHolder.xiaoguo.setText("演艺效果：演出现场掌声雷动，超过活动方期望标准，比较满意。");
            }
            else if (evalateListBean.getPerforming_effect().equals("5")||evalateListBean.getPerforming_effect().equals("5.0")){
                viewHolder.xiaoguo.setText("演艺效果：演出效果精彩绝伦，远远超过活动方期望标准，非常满意。");
            }
            else{
                viewHolder.xiaoguo.setText("演艺效果：暂无评价");
            }
        }
        // 点击进入评价详情
        final EvalateListBean bean = evalateListBean;
        // The listener captures the final local copy rather than the field. The field will hold a
        // later row's record by the time of the tap, so using it would open the wrong record.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // The record goes into the bundle as a Serializable under the key
                // "evalateListBean"; the receiving screen must read it with the same key.
                bundle.putSerializable("evalateListBean", bean);
                activityManager.startNextActivitywithBundle(EvalateDetailActivity.class, bundle);
            }
        });
        return view;
    }

    /**
     * Holds the views found in one freshly inflated row. It lives only for a single getView call.
     */
    private class ViewHolder {
        private TextView order_id;
        private TextView activity_name;
        private ImageView evalate_icon;
        private TextView xingxiang;
        private TextView xingti;
        private TextView yineng;
        private TextView xiaoguo;
        private TextView  getcomment;
    }
}
