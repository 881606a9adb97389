/*
 * Shows a full-screen popup with three cards built from one MemberInformationBean, and shares
 * whichever card the user taps as an image to WeChat chat, WeChat Moments or Sina Weibo. The
 * constructor inflates one of two layouts chosen by the type string, fills every card with the
 * same region, type, title, daily wage and contact text, then init sizes the cards for the screen
 * and initListener wires the taps. A tap stores the card in viewSelect and sendPic renders it to a
 * bitmap, saves it as a file and hands both to showShare. showShare sends through the WeChat api
 * or ShareSDK and dismisses the popup about half a second later.
 */
package com.example.he.lookyi.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;

import com.example.he.lookyi.R;
import com.example.he.lookyi.bean.MemberInformationBean;
import com.example.he.lookyi.constant.Constant;
import com.example.he.lookyi.utils.DisplayUtils;
import com.hyphenate.easeui.utils.ThreadPoolUtils;
import com.example.he.lookyi.utils.Util;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.openapi.IWXAPI;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ShareActivityPopuwindow extends PopupWindow implements View.OnClickListener {
    private Context context;
    private LinearLayout sel_one_linear, sel_two_linear, sel_three_linear;
    private TextView cancle_tv,type_one,address_one,money_one,phone_one,type_two,address_two,money_two,phone_two,type_three,address_three,money_three,phone_three;
    private CustomTextView title_one,title_two,title_three;
    private View viewSelect, view;
    /**
     * height is the card size in pixels and width the usable screen width; heigthScale is the
     * vertical factor that big() applies to Moments snapshots, and it is set only in the Moments
     * branch of init.
     */
    private int width,height;
    private float heigthScale;
    private MemberInformationBean memberInformationBean;
    private String type;
    /**
     * WeChat API handle used by showShare for the chat and Moments targets; the Weibo path goes
     * through ShareSDK and does not use it.
     */
    private IWXAPI api;
    private LinearLayout out_popuwindow_lin, top_linear, bottom_type_one, top_linear_three, bottom_type_three, top_linear_two, bottom_type_two;
    private TwoCustomTextView title_one_1, title_two_2, title_three_3;

    /**
     * type must be "WXSceneSession", "Weibo" or "WXSceneTimeline". Any other value leaves view and
     * the card fields null, so initListener throws NullPointerException.
     */
    public ShareActivityPopuwindow(final Context context, MemberInformationBean memberInformationBean, String type, IWXAPI api) {
        super(context);
        this.context = context;
        this.memberInformationBean=memberInformationBean;
        this.type=type;
        this.api=api;

        // Chat and Weibo share one layout with square cards, whose inner rows (top_linear, title,
        // bottom_type) are looked up here so init can size them.
        if(type.equals("WXSceneSession")||type.equals("Weibo")){
        // 导入布局
        LayoutInflater inflater = LayoutInflater.from(context);
        view = inflater.inflate(R.layout.share_activity_popuwindow, null);
        // =====上边布局
        cancle_tv = (TextView) view.findViewById(R.id.cancle_tv);
        sel_one_linear = (LinearLayout) view.findViewById(R.id.sel_one_linear);
        sel_two_linear = (LinearLayout) view.findViewById(R.id.sel_two_linear);
        sel_three_linear = (LinearLayout) view.findViewById(R.id.sel_three_linear);
        //周围的大灰色
        out_popuwindow_lin = (LinearLayout) view.findViewById(R.id.out_popuwindow_lin);
        top_linear = (LinearLayout) view.findViewById(R.id.top_linear);
        bottom_type_one = (LinearLayout) view.findViewById(R.id.bottom_type_one);
        type_one = (TextView) view.findViewById(R.id.type_one);
        title_one_1 = (TwoCustomTextView) view.findViewById(R.id.title_one);

        top_linear_three = (LinearLayout) view.findViewById(R.id.top_linear_three);
        bottom_type_three = (LinearLayout) view.findViewById(R.id.bottom_type_three);
        type_three = (TextView) view.findViewById(R.id.type_three);
        title_three_3 = (TwoCustomTextView) view.findViewById(R.id.title_three);

        top_linear_two = (LinearLayout) view.findViewById(R.id.top_linear_two);
        bottom_type_two = (LinearLayout) view.findViewById(R.id.bottom_type_two);
        type_two = (TextView) view.findViewById(R.id.type_two);
        title_two_2 = (TwoCustomTextView) view.findViewById(R.id.title_two);


            address_one = (TextView) view.findViewById(R.id.address_one);
            type_one = (TextView) view.findViewById(R.id.type_one);
            title_one_1 = (TwoCustomTextView) view.findViewById(R.id.title_one);
            money_one = (TextView) view.findViewById(R.id.money_one);
            phone_one = (TextView) view.findViewById(R.id.phone_one);

            address_two = (TextView) view.findViewById(R.id.address_two);
            type_two = (TextView) view.findViewById(R.id.type_two);
            title_two_2 = (TwoCustomTextView) view.findViewById(R.id.title_two);
            money_two = (TextView) view.findViewById(R.id.money_two);
            phone_two = (TextView) view.findViewById(R.id.phone_two);

            address_three = (TextView) view.findViewById(R.id.address_three);
            type_three = (TextView) view.findViewById(R.id.type_three);
            title_three_3 = (TwoCustomTextView) view.findViewById(R.id.title_three);
            money_three = (TextView) view.findViewById(R.id.money_three);
            phone_three = (TextView) view.findViewById(R.id.phone_three);
            address_one.setText(memberInformationBean.getRegion());
            type_one.setText(memberInformationBean.getType());
            title_one_1.setText(memberInformationBean.getTitle());
            money_one.setText(memberInformationBean.getDaily_wage() + "");

            // Contact text rule, repeated for each card: a null phone shows the QQ value, a
            // non-empty phone shows the phone, and an empty phone falls back to QQ again.
            if ( memberInformationBean.getPhone()==null) {
                phone_one.setText(memberInformationBean.getQq());
            } else if (!memberInformationBean.getPhone().equals("")) {
                phone_one.setText(String.valueOf(memberInformationBean.getPhone()));
            }else {
                phone_one.setText(memberInformationBean.getQq());
            }

            address_two.setText(memberInformationBean.getRegion());
            type_two.setText(memberInformationBean.getType());
            title_two_2.setText(memberInformationBean.getTitle());
            money_two.setText(memberInformationBean.getDaily_wage() + "");
            phone_two.setText(memberInformationBean.getPhone());

            if ( memberInformationBean.getPhone()==null) {
                phone_two.setText(memberInformationBean.getQq());
            } else if (!memberInformationBean.getPhone().equals("")) {
                phone_two.setText(String.valueOf(memberInformationBean.getPhone()));
            }else {
                phone_two.setText(memberInformationBean.getQq());
            }

            address_three.setText(memberInformationBean.getRegion());
            type_three.setText(memberInformationBean.getType());
            title_three_3.setText(memberInformationBean.getTitle());
            money_three.setText(memberInformationBean.getDaily_wage() + "");
            phone_three.setText(memberInformationBean.getPhone());


            if ( memberInformationBean.getPhone()==null) {
                phone_three.setText(memberInformationBean.getQq());
            } else if (!memberInformationBean.getPhone().equals("")) {
                phone_three.setText(String.valueOf(memberInformationBean.getPhone()));
            }else {
                phone_three.setText(memberInformationBean.getQq());
            }
    } else if(type.equals("WXSceneTimeline")){
            // 导入布局
            LayoutInflater inflater = LayoutInflater.from(context);
            view = inflater.inflate(R.layout.share_pengyouquan_popuwindow, null);
            // =====上边布局
            cancle_tv = (TextView) view.findViewById(R.id.cancle_tv);
            sel_one_linear = (LinearLayout) view.findViewById(R.id.sel_one_linear);
            sel_two_linear = (LinearLayout) view.findViewById(R.id.sel_two_linear);
            sel_three_linear = (LinearLayout) view.findViewById(R.id.sel_three_linear);
            //周围的大灰色
            out_popuwindow_lin = (LinearLayout) view.findViewById(R.id.out_popuwindow_lin);

            address_one = (TextView) view.findViewById(R.id.address_one);
            type_one = (TextView) view.findViewById(R.id.type_one);
            title_one = (CustomTextView) view.findViewById(R.id.title_one);
            money_one = (TextView) view.findViewById(R.id.money_one);
            phone_one = (TextView) view.findViewById(R.id.phone_one);

            address_two = (TextView) view.findViewById(R.id.address_two);
            type_two = (TextView) view.findViewById(R.id.type_two);
            title_two = (CustomTextView) view.findViewById(R.id.title_two);
            money_two = (TextView) view.findViewById(R.id.money_two);
            phone_two = (TextView) view.findViewById(R.id.phone_two);

            address_three = (TextView) view.findViewById(R.id.address_three);
            type_three = (TextView) view.findViewById(R.id.type_three);
            title_three = (CustomTextView) view.findViewById(R.id.title_three);
            money_three = (TextView) view.findViewById(R.id.money_three);
            phone_three = (TextView) view.findViewById(R.id.phone_three);
            address_one.setText(memberInformationBean.getRegion());
            type_one.setText(memberInformationBean.getType());
            title_one.setText(memberInformationBean.getTitle());
            money_one.setText(memberInformationBean.getDaily_wage() + "");

            if ( memberInformationBean.getPhone()==null) {
                phone_one.setText(memberInformationBean.getQq());
            } else if (!memberInformationBean.getPhone().equals("")) {
                phone_one.setText(String.valueOf(memberInformationBean.getPhone()));
            }else {
                phone_one.setText(memberInformationBean.getQq());
            }

            address_two.setText(memberInformationBean.getRegion());
            type_two.setText(memberInformationBean.getType());
            title_two.setText(memberInformationBean.getTitle());
            money_two.setText(memberInformationBean.getDaily_wage() + "");
            phone_two.setText(memberInformationBean.getPhone());

            if ( memberInformationBean.getPhone()==null) {
                phone_two.setText(memberInformationBean.getQq());
            } else if (!memberInformationBean.getPhone().equals("")) {
                phone_two.setText(String.valueOf(memberInformationBean.getPhone()));
            }else {
                phone_two.setText(memberInformationBean.getQq());
            }

            address_three.setText(memberInformationBean.getRegion());
            type_three.setText(memberInformationBean.getType());
            title_three.setText(memberInformationBean.getTitle());
            money_three.setText(memberInformationBean.getDaily_wage() + "");
            phone_three.setText(memberInformationBean.getPhone());


            if ( memberInformationBean.getPhone()==null) {
                phone_three.setText(memberInformationBean.getQq());
            } else if (!memberInformationBean.getPhone().equals("")) {
                phone_three.setText(String.valueOf(memberInformationBean.getPhone()));
            }else {
                phone_three.setText(memberInformationBean.getQq());
            }
        }
        // init and initListener depend on the views found above, so they must run after the layout
        // branch and before setContentView.
        init();
        initListener();
        initDate();

        // 周围背景的透明度
        out_popuwindow_lin.getBackground().mutate().setAlpha(230);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(new BitmapDrawable());
        // 设置弹出窗体可点击
        this.setFocusable(true);
        // 设置popwin可以点击
        this.setTouchable(true);
        //设置outsideTouchable生效的前提
        this.setOutsideTouchable(true);
        // MATCH_PARENT on both axes, with showUp placing the window at 0,0, makes the dimmed
        // out_popuwindow_lin cover the whole screen around the cards.
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体动画效果
        this.setAnimationStyle(R.style.mypopwindow_anim_style);
        // 设置弹出窗体的布局界面
        this.setContentView(view);
    }

    /***
     * 弹出窗口
     *
     * @param parent
     *            根据view作为基准来弹出
     */
    public void showUp(View parent) {
        // NO_GRAVITY with a 0,0 offset anchors the window at the top-left of parent's window;
        // parent only supplies the window token.
        showAtLocation(parent, Gravity.NO_GRAVITY, 0, 0);
    }

    /**
     * Sizes the cards from the screen width. The context must be an Activity because of the casts
     * below, otherwise a ClassCastException is thrown.
     */
    public void init() {
        if(type.equals("WXSceneSession")||type.equals("Weibo")){
        // Square card side = screen width minus 40dp. For example, a 1080px-wide screen where
        // dip2px(40) gives 120 yields a 960px square.
        height = DisplayUtils.getWidthPx((Activity) context)  - DisplayUtils.dip2px(context, 40);
        //        ================= 第一个

        RelativeLayout.LayoutParams oneLayoutParams = (RelativeLayout.LayoutParams) sel_one_linear.getLayoutParams();
        oneLayoutParams.height = height;
        oneLayoutParams.width = height;
        sel_one_linear.setLayoutParams(oneLayoutParams);

        RelativeLayout.LayoutParams twoLayoutParams = (RelativeLayout.LayoutParams) sel_two_linear.getLayoutParams();
        twoLayoutParams.height = height;
        twoLayoutParams.width = height;
        sel_two_linear.setLayoutParams(twoLayoutParams);

        RelativeLayout.LayoutParams threeLayoutParams = (RelativeLayout.LayoutParams) sel_three_linear.getLayoutParams();
        threeLayoutParams.height = height;
        threeLayoutParams.width = height;
        sel_three_linear.setLayoutParams(threeLayoutParams);

//        ============ 第一个内部的布局
        LinearLayout.LayoutParams top_linear_LayoutParams = (LinearLayout.LayoutParams) top_linear.getLayoutParams();
        // Each card is split 2/6 top, 3/6 title and 1/6 bottom, less 15, 10 and 5dp. With a 960px
        // side and 3px per dp this gives 275, 450 and 145px, totalling 870px, 30dp short of the
        // card.
        top_linear_LayoutParams.height = height * 2 / 6 - DisplayUtils.dip2px(context, 15);
        top_linear.setLayoutParams(top_linear_LayoutParams);

        LinearLayout.LayoutParams title_one_1_LayoutParams = (LinearLayout.LayoutParams) title_one_1.getLayoutParams();
        title_one_1_LayoutParams.height = height * 3 / 6- DisplayUtils.dip2px(context, 10);
        title_one_1.setLayoutParams(title_one_1_LayoutParams);

        LinearLayout.LayoutParams tbottom_type_one_LayoutParams = (LinearLayout.LayoutParams) bottom_type_one.getLayoutParams();
        tbottom_type_one_LayoutParams.height =  height / 6- DisplayUtils.dip2px(context, 5);
        bottom_type_one.setLayoutParams(tbottom_type_one_LayoutParams);
//        ============ 第二个内部的布局
        LinearLayout.LayoutParams top_linear_three_LayoutParams = (LinearLayout.LayoutParams) top_linear_three.getLayoutParams();
        top_linear_three_LayoutParams.height = height * 2 / 6 - DisplayUtils.dip2px(context, 15);
        top_linear_three.setLayoutParams(top_linear_three_LayoutParams);

        LinearLayout.LayoutParams title_three_3_LayoutParams = (LinearLayout.LayoutParams) title_three_3.getLayoutParams();
        title_three_3_LayoutParams.height = height * 3 / 6- DisplayUtils.dip2px(context, 10);
        title_three_3.setLayoutParams(title_three_3_LayoutParams);

        LinearLayout.LayoutParams tbottom_type_three_LayoutParams = (LinearLayout.LayoutParams) bottom_type_three.getLayoutParams();
        tbottom_type_three_LayoutParams.height =  height / 6- DisplayUtils.dip2px(context, 5);
        bottom_type_three.setLayoutParams(tbottom_type_three_LayoutParams);
        //        ============ 第三个内部的布局
        LinearLayout.LayoutParams top_linear_two_LayoutParams = (LinearLayout.LayoutParams) top_linear_two.getLayoutParams();
        top_linear_two_LayoutParams.height = height * 2 / 6 - DisplayUtils.dip2px(context, 15);
        top_linear_two.setLayoutParams(top_linear_two_LayoutParams);

        LinearLayout.LayoutParams title_two_2_LayoutParams = (LinearLayout.LayoutParams) title_two_2.getLayoutParams();
        title_two_2_LayoutParams.height = height * 3 / 6- DisplayUtils.dip2px(context, 10);
        title_two_2.setLayoutParams(title_two_2_LayoutParams);

        LinearLayout.LayoutParams tbottom_type_two_LayoutParams = (LinearLayout.LayoutParams) bottom_type_two.getLayoutParams();
        tbottom_type_two_LayoutParams.height =  height / 6- DisplayUtils.dip2px(context, 5);
        bottom_type_two.setLayoutParams(tbottom_type_two_LayoutParams);




        } else if(type.equals("WXSceneTimeline")){
            // Moments cards are a third of the screen width tall and keep their layout width,
            // while width is the screen width minus 40dp.
            height = DisplayUtils.getWidthPx((Activity) context) / 3;
            width=DisplayUtils.getWidthPx((Activity) context) - DisplayUtils.dip2px(context, 40);

            // The target height is width*396/1200, a 1200:396 strip. Both unequal branches compute
            // the same ratio, and equality gives 1. Example: width 960 and height 360 give
            // 316.8/360 = 0.88, so big() shrinks the snapshot vertically.
            if(width*396.0F/1200.0F>height){
                heigthScale=width*396.0F/1200.0F/height;
            } else if(width*396.0F/1200.0F<height) {
                heigthScale=width*396.0F/1200.0F/height;
            }else {
                heigthScale=1;
            }
            LinearLayout.LayoutParams oneLayoutParams = (LinearLayout.LayoutParams) sel_one_linear.getLayoutParams();
            oneLayoutParams.height = height;
            sel_one_linear.setLayoutParams(oneLayoutParams);

            LinearLayout.LayoutParams twoLayoutParams = (LinearLayout.LayoutParams) sel_two_linear.getLayoutParams();
            twoLayoutParams.height = height;
            sel_two_linear.setLayoutParams(twoLayoutParams);

            // The third card's parent is a RelativeLayout while the first two sit in
            // LinearLayouts; the casts must match the Moments layout or a ClassCastException is
            // thrown.
            RelativeLayout.LayoutParams threeLayoutParams = (RelativeLayout.LayoutParams) sel_three_linear.getLayoutParams();
            threeLayoutParams.height = height;
            sel_three_linear.setLayoutParams(threeLayoutParams);
        }
    }

    /**
     * 设置监听器
     */
    private void initListener() {
        // All four targets share this instance's onClick, which dispatches on view id.
        sel_one_linear.setOnClickListener(this);
        sel_two_linear.setOnClickListener(this);
        sel_three_linear.setOnClickListener(this);
        cancle_tv.setOnClickListener(this);
    }

    private void initDate() {
    }


    @Override
    public void onClick(View view) {
        // Tapping any card only records which card was tapped and shares it; only cancle_tv closes
        // the popup without sharing.
        switch (view.getId()) {
            case R.id.cancle_tv:
                dismiss();
                break;
            case R.id.sel_one_linear:
                viewSelect = sel_one_linear;
               sendPic();
                break;
            case R.id.sel_two_linear:
                viewSelect = sel_two_linear;
                sendPic();
                break;
            case R.id.sel_three_linear:
                viewSelect = sel_three_linear;
                sendPic();
                break;
            default:
                break;
        }

    }

    /**
     * bitmap, sendBitmap and savePath carry one share from sendPic to showShare; they are
     * overwritten on every tap.
     */
    private Bitmap bitmap,sendBitmap;
    private String savePath;
    /**
     * The snapshot is taken at the card's current on-screen size, so the card must already be laid
     * out. A zero width or height makes Bitmap.createBitmap throw IllegalArgumentException.
     */
    private void sendPic() {
        bitmap = getBitmapByView(viewSelect, viewSelect.getWidth(), viewSelect.getHeight());
        if(type.equals("WXSceneTimeline")){
            sendBitmap=big(bitmap);
            savePath = savePic(big(sendBitmap));
        }else {
            // For chat and Weibo the image sent and the file saved are the same unscaled bitmap,
            // so sendBitmap and bitmap refer to one object.
            savePath = savePic(bitmap);
            sendBitmap=bitmap;
        }
        showShare(type);
    }

    // 放大缩小图片
    private Bitmap big(Bitmap bitmap) {
        // Only the vertical axis is scaled, so width stays fixed. A 960x360 snapshot with
        // heigthScale 0.88 comes out about 960x317, and filtering smooths the resampling.
        Matrix matrix = new Matrix();
        matrix.postScale(1, heigthScale); //长和宽放大缩小的比例
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * The view draws itself onto a canvas backed by a new RGB_565 bitmap, which has no alpha
     * channel. Any transparent parts of the card are therefore drawn black.
     */
    public Bitmap getBitmapByView(View scrollView, int wi, int hg) {
        Bitmap bitmap = Bitmap.createBitmap(wi, hg, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        scrollView.draw(canvas);
        return bitmap;
    }

    /**
     * Writes the bitmap under Constant.MyAvatarDir, named by the member id. Sharing the same
     * member again overwrites the same file. The method returns the path, or null when compress
     * fails or the file can't be opened or written.
     */
    public String savePic(Bitmap b) {
        File outfile = new File(Constant.MyAvatarDir);
        if (!outfile.isDirectory()) {
            try {
                // mkdir creates only the last path segment. If a parent directory is missing it
                // returns false without throwing, and the FileOutputStream below then fails with
                // FileNotFoundException, so the method returns null.
                outfile.mkdir();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        String fname = outfile + "/" + String.valueOf(memberInformationBean.getId()) + ".jpg";
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(fname);
            if (null != fos) {
                // compress writes PNG data, for which the quality argument of 100 has no effect. A
                // false result closes the stream and returns null without a flush.
                if (!b.compress(Bitmap.CompressFormat.PNG, 100, fos)) {// 把位图输出到指定的文件中
                    fos.close();
                    return null;
                }
                fos.flush();
                fos.close();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return fname;
    }


    private String getFileRoot(Context context) {
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            File external = context.getExternalFilesDir(null);
            if (external != null) {
                return external.getAbsolutePath();
            }
        }
        return context.getFilesDir().getAbsolutePath();
    }


    /**
     * Called once per tap from sendPic after sendBitmap and savePath are set. The two WeChat
     * branches differ only in req.scene. Any other type, including "Weibo", falls through to the
     * ShareSDK path.
     */
    private void showShare(final String type) {

        if (type.equals("WXSceneSession")) {
            WXImageObject imgObj = new WXImageObject(sendBitmap);
            WXMediaMessage msg = new WXMediaMessage();
            msg.mediaObject = imgObj;
            // The 200x200 thumbnail must be made before the recycle calls below, because a
            // recycled bitmap can no longer be read. A wide Moments strip is squashed to a square
            // thumbnail.
            Bitmap thumbBmp = Bitmap.createScaledBitmap(sendBitmap, 200, 200, true);
            sendBitmap.recycle();
            // In the chat case bitmap and sendBitmap are the same object, and Bitmap.recycle on an
            // already recycled bitmap does nothing.
            bitmap.recycle();
            msg.thumbData = Util.bmpToByteArray(thumbBmp, true);
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = buildTransaction("img");
            req.message = msg;
            // WXSceneSession targets a single chat; the Moments branch below differs only in using
            // WXSceneTimeline.
            req.scene = SendMessageToWX.Req.WXSceneSession;
            api.sendReq(req);
        } else if (type.equals("WXSceneTimeline")) {
            WXImageObject imgObj = new WXImageObject(sendBitmap);
            WXMediaMessage msg = new WXMediaMessage();
            msg.mediaObject = imgObj;
            Bitmap thumbBmp = Bitmap.createScaledBitmap(sendBitmap, 200, 200, true);
            sendBitmap.recycle();
            bitmap.recycle();
            msg.thumbData = Util.bmpToByteArray(thumbBmp, true);
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = buildTransaction("img");
            req.message = msg;
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
            api.sendReq(req);
        } else {
            //新浪微博的share实现
            Platform.ShareParams shareParams = new SinaWeibo.ShareParams();

            // Weibo shares the saved file rather than the in-memory bitmap. If savePic returned
            // null, imagePath is null here.
            shareParams.imagePath = savePath;
            Platform weibo = ShareSDK.getPlatform(context, SinaWeibo.NAME);
            weibo.share(shareParams);

        }

        // Runs after any branch: the Runnable given to onRunThread sleeps 500 ms, then passes
        // dismiss to onRunUIThread, because PopupWindow.dismiss touches views and belongs on the
        // UI thread.
        ThreadPoolUtils.onRunThread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(500);
                    ThreadPoolUtils.onRunUIThread(new Runnable() {
                        @Override
                        public void run() {
                            ShareActivityPopuwindow.this.dismiss();
                        }
                    });
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        });

    }





    /**
     * WeChat echoes the transaction string back in its response, so suffixing the current
     * millisecond time ("img" followed by the millis) gives each request a distinct id. A null
     * type yields just the millis.
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }



}
