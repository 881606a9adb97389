/*
 * Builds a shareable card for one artist from three serializable arguments, sizes its blocks from
 * the screen, fills in profile fields and writes two QR images on worker threads. onCreateView
 * runs init and then initListener. init binds the views, sets heights from inWidth and
 * remainHeight, starts the contact-info request and writes the profile QR to filePath.
 * onActivityCreated then calls loadingVideo, whose callback may write the video QR to filePathTwo,
 * and initDate, which fills the text and picks a photo layout by photo count. On a button click,
 * onClick draws the zoom layout into a bitmap, sets widthScale and heigthScale for big, saves the
 * scaled image through savePic into savePath, and showShare shares that file.
 */
package com.example.he.lookyi.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;

import com.example.he.lookyi.R;
import com.example.he.lookyi.bean.BasicInfoBean;
import com.example.he.lookyi.bean.Home_VideoBean;
import com.example.he.lookyi.bean.PerformerBean;
import com.example.he.lookyi.bean.UserPhotoBean;
import com.example.he.lookyi.constant.Constant;
import com.example.he.lookyi.http.SecureUtil;
import com.example.he.lookyi.http.XHttpUtils;
import com.example.he.lookyi.interfaces.ResultCallBack;
import com.example.he.lookyi.sharesdk.themes.classic.share.OnekeyShare;
import com.example.he.lookyi.utils.DisplayUtils;
import com.example.he.lookyi.utils.ImageLoaderOptionsUtils;
import com.example.he.lookyi.utils.PhotoUtil;
import com.example.he.lookyi.utils.SharePreferenceUtil;
import com.hyphenate.easeui.utils.ThreadPoolUtils;
import com.example.he.lookyi.utils.ToastUtil;
import com.example.he.lookyi.view.ZoomLayout;
import com.google.gson.Gson;
import com.google.zxing.WriterException;
import com.hyphenate.easeui.utils.ImageUrlUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zbar.lib.mybar.QRCodeUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * The fragment is its own click listener; only the share button is registered, and onClick does
 * not check which view was clicked.
 */
public class ShareOneFragment extends Fragment implements View.OnClickListener{
    /**
     * Artist profile read from the arguments in init. Its uid keys both network requests, both QR
     * texts and the saved file name, so init calls getUid on it right away.
     */
    private PerformerBean performerBean = null;
    /**
     * Header data (name, id, avatar URL) from the arguments; initDate reads it with no null check.
     */
    private BasicInfoBean BaseBean;
    /**
     * Starts as an empty list but init replaces it with the photoList argument; initDate chooses
     * the photo layout from its size.
     */
    private List<UserPhotoBean.ListBean> photolists = new ArrayList<>();
    /**
     * Decoded placeholder drawable. The local named bitmap in onClick and the parameter of big are
     * separate from this field.
     */
    private Bitmap bitmap = null;
    /**
     * Round version of the placeholder. It is shown when there is no avatar URL and is handed to
     * the avatar loader options.
     */
    private Bitmap  outmap = null;
    private ImageOptions options = null;
    /**
     * Slots of the first five-photo layout in binding order: photolists index i goes to
     * imageViews.get(i).
     */
    private List<ImageView> imageViews = new ArrayList<>();
    /**
     * Slots of the second five-photo layout, in the same order as imageViews.
     */
    private List<ImageView> imageViewsTwo = new ArrayList<>();
    /**
     * Card width set in init: screen width minus 90dp.
     */
    private int inWidth = 0;
    /**
     * Card height set in init: screen height minus 165dp.
     */
    private int inHeight = 0;
    /**
     * Height left under the photo strip; init splits it into sevenths for the blocks below.
     */
    private  int remainHeight = 0;
    private Random random;
    /**
     * Index into whic, chosen once in init.
     */
    private int num;
    /**
     * Layout choice per index: initDate shows the first five-photo layout with dots when whic[num]
     * is "one", and the second one otherwise.
     */
    private String[] whic = { "one", "one", "one", "one", "one", "one"};
    private View view;
    private View two_line;
    private LinearLayout img_linear;
    private LinearLayout img_linear2;
    private LinearLayout leixing_linear;
    private LinearLayout introduce_linear;
    private LinearLayout bottom_linear;
    private LinearLayout artist_information;
    private LinearLayout in_one_linear;
    private LinearLayout two_line_linear;
    private LinearLayout three_line_linear;
    private LinearLayout all_linear_out;
    private RelativeLayout top_rel;
    private RelativeLayout out_linearLaout;
    private Button activity_select_btn_artists;
    private LinearLayout dot_linear;
    private View dot_white;
    private View dot_deepred;
    private LinearLayout dot_in_linear;
    private ZoomLayout all_linear;
    private ImageView card_img;
    private ImageView erweima;
    private ImageView shipin;
    private ImageView one_img;
    private ImageView two_img;
    private ImageView three_img;
    private ImageView four_img;
    private ImageView five_img;
    private ImageView one_img2;
    private ImageView two_img2;
    private ImageView three_img2;
    private ImageView four_img2;
    private ImageView five_img2;
    private ImageView only_one_img;
    private ImageView only_two_img_left;
    private ImageView only_two_img_right;
    private ImageView only_three_left_img;
    private ImageView only_three_center_img;
    private ImageView only_three_right_img;
    private ImageView only_fore_img_up_left;
    private ImageView only_fore_img_up_right;
    private ImageView only_fore_img_down_left;
    private ImageView only_fore_img_down_right;
    private LinearLayout only_two_linear;
    private LinearLayout only_three_linear;
    private LinearLayout only_fore_linear;
    private TextView nickName;
    private TextView phoneNum;
    private TextView idNum;
    private TextView emilNum;
    private TextView artistName;
    private TextView dateNum;
    private TextView ageNum;
    private TextView xingzuo_tv;
    private TextView heightNum;
    private TextView sanweiNum;
    private TextView weightNum;
    private TextView artisAgeNum;
    private TextView style_tv;
    private TextView studyLevel;
    private TextView studyPlace;
    private TextView moneyNum;
    private TextView introduce_tv;
    private TextView video_tv;
    private String filePath;//二维码
    private String filePathTwo;//视频二维码
    /**
     * Last parsed video-list response, written inside the loadingVideo callback.
     */
    private Home_VideoBean home_videoBean;
    private float widthScale;//图片宽度缩放比例
    private float heigthScale;//图片高度缩放比例
    /**
     * Path returned by savePic for the latest capture, or null if saving failed; showShare uses it
     * as the image to share.
     */
    private String savePath;
    /**
     * Supplies the token for the contact-info request in init.
     */
    private SharePreferenceUtil sp;


    /**
     * Inflates the card layout, binds and sizes every view in init, then sets up the zoom layout
     * and button; the profile text and photos are filled later, in onActivityCreated.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_sharepic_layout, null);
        // init must run before initListener, because every view field, all_linear included, is
        // assigned there.
        init();
        initListener();
        return view;
    }
    /**
     * Runs after onCreateView, so the view fields are ready. The video request is started first,
     * but initDate does not wait for its result.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadingVideo();
        initDate();
    }

    public void init() {
        // The arguments must hold BaseBean, performerBean and photoList as serializables; the
        // casts assume these types.
        Bundle bundle = getArguments();
        BaseBean = (BasicInfoBean) bundle.getSerializable("BaseBean");
        performerBean = (PerformerBean) bundle.getSerializable("performerBean");
        photolists = (List<UserPhotoBean.ListBean>) bundle.getSerializable("photoList");
        video_tv = (TextView) view.findViewById(R.id.video_tv);
        dot_linear = (LinearLayout) view.findViewById(R.id.dot_linear);
        dot_white = view.findViewById(R.id.dot_white);
        dot_deepred = view.findViewById(R.id.dot_red);
        dot_in_linear = (LinearLayout) view.findViewById(R.id.dot_in_linear);
        all_linear = (ZoomLayout) view.findViewById(R.id.all_linear);
        out_linearLaout = (RelativeLayout) view.findViewById(R.id.out_linearLaout);
        all_linear_out = (LinearLayout) view.findViewById(R.id.all_linear_out);
        card_img = (ImageView) view.findViewById(R.id.card_img);
        nickName = (TextView) view.findViewById(R.id.nickName);
        phoneNum = (TextView) view.findViewById(R.id.phoneNum);
        idNum = (TextView) view.findViewById(R.id.idNum);
        emilNum = (TextView) view.findViewById(R.id.emilNum);
        artistName = (TextView) view.findViewById(R.id.artistName);
        dateNum = (TextView) view.findViewById(R.id.dateNum);
        ageNum = (TextView) view.findViewById(R.id.ageNum);
        xingzuo_tv = (TextView) view.findViewById(R.id.xingzuo_tv);
        heightNum = (TextView) view.findViewById(R.id.heightNum);
        sanweiNum = (TextView) view.findViewById(R.id.sanweiNum);
        weightNum = (TextView) view.findViewById(R.id.weightNum);
        artisAgeNum = (TextView) view.findViewById(R.id.artisAgeNum);
        studyLevel = (TextView) view.findViewById(R.id.studyLevel);
        studyPlace = (TextView) view.findViewById(R.id.studyPlace);
        moneyNum = (TextView) view.findViewById(R.id.moneyNum);
        style_tv = (TextView) view.findViewById(R.id.style_tv);
        introduce_tv = (TextView) view.findViewById(R.id.introduce_tv);
        img_linear=(LinearLayout) view.findViewById(R.id.img_linear);
        one_img = (ImageView) view.findViewById(R.id.one_img);
        two_img = (ImageView) view.findViewById(R.id.two_img);
        three_img = (ImageView) view.findViewById(R.id.three_img);
        four_img = (ImageView) view.findViewById(R.id.four_img);
        five_img = (ImageView) view.findViewById(R.id.five_img);
        img_linear2=(LinearLayout) view.findViewById(R.id.img_linear2);
        one_img2 = (ImageView) view.findViewById(R.id.one_img2);
        two_img2 = (ImageView) view.findViewById(R.id.two_img2);
        three_img2 = (ImageView) view.findViewById(R.id.three_img2);
        four_img2 = (ImageView) view.findViewById(R.id.four_img2);
        five_img2 = (ImageView) view.findViewById(R.id.five_img2);
        only_one_img = (ImageView) view.findViewById(R.id.only_one_img);
        only_two_linear = (LinearLayout) view.findViewById(R.id.only_two_linear);
        only_two_img_left = (ImageView) view.findViewById(R.id.only_two_img_left);
        only_two_img_right = (ImageView) view.findViewById(R.id.only_two_img_right);
        only_three_linear = (LinearLayout) view.findViewById(R.id.only_three_linear);
        only_three_left_img = (ImageView) view.findViewById(R.id.only_three_left_img);
        only_three_center_img = (ImageView) view.findViewById(R.id.only_three_center_img);
        only_three_right_img = (ImageView) view.findViewById(R.id.only_three_right_img);
        only_fore_linear = (LinearLayout) view.findViewById(R.id.only_fore_linear);
        only_fore_img_up_left = (ImageView) view.findViewById(R.id.only_fore_img_up_left);
        only_fore_img_up_right = (ImageView) view.findViewById(R.id.only_fore_img_up_right);
        only_fore_img_down_left = (ImageView) view.findViewById(R.id.only_fore_img_down_left);
        only_fore_img_down_right = (ImageView) view.findViewById(R.id.only_fore_img_down_right);
        erweima = (ImageView) view.findViewById(R.id.erweima);
        shipin = (ImageView) view.findViewById(R.id.shipin);
        top_rel = (RelativeLayout) view.findViewById(R.id.top_rel);
        artist_information = (LinearLayout) view.findViewById(R.id.artist_information);
        leixing_linear = (LinearLayout) view.findViewById(R.id.leixing_linear);
        introduce_linear = (LinearLayout) view.findViewById(R.id.introduce_linear);
        bottom_linear = (LinearLayout) view.findViewById(R.id.bottom_linear);
        in_one_linear = (LinearLayout) view.findViewById(R.id.in_one_linear);
        two_line_linear = (LinearLayout) view.findViewById(R.id.two_line_linear);
        three_line_linear = (LinearLayout) view.findViewById(R.id.three_line_linear);
        two_line = view.findViewById(R.id.two_line);
        activity_select_btn_artists = (Button) view.findViewById(R.id.activity_select_btn_artists);

        inWidth = DisplayUtils.getWidthPx(getActivity()) - DisplayUtils.dip2px(getActivity(), 90);

        inHeight = DisplayUtils.getScreenHeight(getActivity()) - DisplayUtils.dip2px(getActivity(), 165);


        // Photo strip height is two thirds of inWidth. Example: inWidth 810 and inHeight 1425 give
        // 1425 - 540 = 885, and the blocks below use 885 / 7 = 126 (integer division) as their
        // unit.
        remainHeight = inHeight - inWidth * 2 / 3;
        random = new Random();
        // nextInt excludes its bound, so with six entries num is 0 to 4.
        num = random.nextInt(whic.length - 1);
        // The avatar is a square one seventh of remainHeight, 126 by 126 in the example.
        RelativeLayout.LayoutParams layoutParams_img = (RelativeLayout.LayoutParams) card_img.getLayoutParams();//图片
        layoutParams_img.height =  remainHeight / 7;
        layoutParams_img.width =  remainHeight / 7;
        card_img.setLayoutParams(layoutParams_img);

        // Every photo layout gets the same height, two thirds of inWidth (540 when inWidth is
        // 810). Whichever one initDate shows, the blocks below therefore share the same
        // remainHeight.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) img_linear.getLayoutParams();//图片轮播innerwidth * 2 / 3
        layoutParams.height = inWidth * 2 / 3;
        img_linear.setLayoutParams(layoutParams);

        RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) img_linear2.getLayoutParams();//图片轮播innerwidth * 2 / 3
        layoutParams2.height = inWidth * 2 / 3;
        img_linear2.setLayoutParams(layoutParams2);

        RelativeLayout.LayoutParams only_one_layoutParams = (RelativeLayout.LayoutParams) only_one_img.getLayoutParams();//只有一个图片
        only_one_layoutParams.height = inWidth * 2 / 3;
        only_one_img.setLayoutParams(only_one_layoutParams);

        RelativeLayout.LayoutParams only_two_layoutParams = (RelativeLayout.LayoutParams) only_two_linear.getLayoutParams();//只有两个图片
        only_two_layoutParams.height = inWidth * 2 / 3;
        only_two_linear.setLayoutParams(only_two_layoutParams);

        RelativeLayout.LayoutParams only_three_layoutParams = (RelativeLayout.LayoutParams) only_three_linear.getLayoutParams();//只有三个图片
        only_three_layoutParams.height = inWidth * 2 / 3;
        only_three_linear.setLayoutParams(only_three_layoutParams);

        RelativeLayout.LayoutParams only_fore_layoutParams = (RelativeLayout.LayoutParams) only_fore_linear.getLayoutParams();//只有四个图片
        only_fore_layoutParams.height = inWidth * 2 / 3;
        only_fore_linear.setLayoutParams(only_fore_layoutParams);

        RelativeLayout.LayoutParams topLayoutParams = (RelativeLayout.LayoutParams) top_rel.getLayoutParams();//上部分高度
        // Top block is the avatar height plus 5dp, so 126 plus 5dp in the example.
        topLayoutParams.height =  remainHeight / 7 + DisplayUtils.dip2px(getActivity(), 5);
        top_rel.setLayoutParams(topLayoutParams);

        RelativeLayout.LayoutParams artist_informationParams = (RelativeLayout.LayoutParams) artist_information.getLayoutParams();//艺人信息高度
        // Info block is two sevenths of remainHeight minus 15dp: 1770 / 7 = 252, then minus 15dp.
        artist_informationParams.height = (remainHeight ) * 2 / 7  - DisplayUtils.dip2px(getActivity(), 15);
        artist_information.setLayoutParams(artist_informationParams);

        LinearLayout.LayoutParams in_one_linear_params = (LinearLayout.LayoutParams) in_one_linear.getLayoutParams();//三个内部的高度
        // Each of the three info rows gets a third of the info block, using the same formula
        // again. Integer division drops the remainder: if 15dp is 45px, then 207 / 3 = 69.
        in_one_linear_params.height = ((remainHeight ) * 2 / 7  - DisplayUtils.dip2px(getActivity(), 15)) / 3;
        in_one_linear.setLayoutParams(in_one_linear_params);

        LinearLayout.LayoutParams two_line_linear_params = (LinearLayout.LayoutParams) two_line_linear.getLayoutParams();//三个内部的高度
        two_line_linear_params.height = ((remainHeight ) * 2 / 7  - DisplayUtils.dip2px(getActivity(), 15)) / 3;
        two_line_linear.setLayoutParams(two_line_linear_params);

        LinearLayout.LayoutParams three_line_linear_params = (LinearLayout.LayoutParams) three_line_linear.getLayoutParams();//三个内部的高度
        three_line_linear_params.height = ((remainHeight ) * 2 / 7  - DisplayUtils.dip2px(getActivity(), 15)) / 3;
        three_line_linear.setLayoutParams(three_line_linear_params);

        RelativeLayout.LayoutParams leixingParams = (RelativeLayout.LayoutParams) leixing_linear.getLayoutParams();//类型的高度
        // Type row is one seventh, 126 in the example.
        leixingParams.height =  remainHeight / 7;
        leixing_linear.setLayoutParams(leixingParams);

        RelativeLayout.LayoutParams introduceParams = (RelativeLayout.LayoutParams) introduce_linear.getLayoutParams();//简介高度
        // Intro block is one seventh plus 15dp, which gives back the 15dp taken from the info
        // block.
        introduceParams.height =  remainHeight / 7 + DisplayUtils.dip2px(getActivity(), 15) ;
        introduce_linear.setLayoutParams(introduceParams);

        RelativeLayout.LayoutParams bottom_linearParams = (RelativeLayout.LayoutParams) bottom_linear.getLayoutParams();//底部应用、二维码、视频布局的高度
        // Bottom block is two sevenths. Top (1/7), info (2/7), type (1/7), intro (1/7) and bottom
        // (2/7) add up to all of remainHeight, with 5dp over from the top block and a few pixels
        // lost to integer division.
        bottom_linearParams.height = remainHeight * 2 / 7;
        bottom_linear.setLayoutParams(bottom_linearParams);
        // Profile QR file under getFileRoot. It is named once per init, and the millisecond
        // timestamp keeps it apart from earlier files.
        filePath =  getFileRoot(getActivity()) + File.separator
                + "qr_" + System.currentTimeMillis() + ".jpg";

        sp = SharePreferenceUtil.getInstance();
        bitmap = BitmapFactory.decodeResource(getActivity().getResources(), R.mipmap.picture);
        // The round placeholder is made once here and reused by initDate.
        outmap = PhotoUtil.toRoundBitmap(bitmap);
        options = new ImageOptions.Builder().setImageScaleType(ImageView.ScaleType.CENTER_CROP).setUseMemCache(true).setCrop(true).setSize(DisplayUtils.dip2px(getActivity(), 50), DisplayUtils.dip2px(getActivity(), 50)).setCircular(true).build();
        // The order of these adds fixes which photo goes into which slot.
        imageViews.add(one_img);
        imageViews.add(two_img);
        imageViews.add(three_img);
        imageViews.add(four_img);
        imageViews.add(five_img);
        imageViewsTwo.add(one_img2);
        imageViewsTwo.add(two_img2);
        imageViewsTwo.add(three_img2);
        imageViewsTwo.add(four_img2);
        imageViewsTwo.add(five_img2);

        // The sign is computed over uid and token by SecureUtil.getSign, and the same two values
        // are sent in the body next to it.
        Map<String, String> map = new HashMap<>();
        String url = "http://203.0.113.10:8080/api/getArtistSimpleInfo";
        map.put("uid", String.valueOf(performerBean.getUid()));
        map.put("token", sp.getToken());
        String result = SecureUtil.getSign(map);
        RequestParams requestParams = new RequestParams(url);
        requestParams.addBodyParameter("sign", result);
        requestParams.addBodyParameter("uid", String.valueOf(performerBean.getUid()));
        requestParams.addBodyParameter("token", sp.getToken());
        // The callback writes only when status is "ok". On any other status, or on a
        // JSONException, the email and phone views keep their layout text.
        XHttpUtils.doPost(requestParams, new ResultCallBack() {
            @Override
            public void getResult(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.get("status").equals("ok")) {
                        // A JSON null or an empty string shows "--". isNull is tested first, so a
                        // JSON null never reaches the string comparison.
                        if (jsonObject.isNull("email") || jsonObject.getString("email").equals("")) {
                            emilNum.setText("--");
                        } else {
                            emilNum.setText((String) jsonObject.get("email"));
                        }
                        if (jsonObject.isNull("phone") || jsonObject.getString("phone").equals("")) {
                            phoneNum.setText("--");
                        } else {
                            phoneNum.setText((String) jsonObject.get("phone"));
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });


        //生成二维码名片
        ThreadPoolUtils.onRunThread(new Runnable() {
            // QR generation runs on a worker thread, and the image view is set only after
            // switching back to the UI thread.
            @Override
            public void run() {
                try {
                    // Builds an 800 by 800 image whose text ends with the uid and writes it to
                    // filePath. The file is decoded and shown only when createQRImage returns
                    // true; a WriterException leaves erweima unchanged.
                    boolean success = QRCodeUtil.createQRImage("http://www.qr-share.example/u/" + performerBean.getUid(), 800, 800, null, filePath);
                    if (success) {
                        ThreadPoolUtils.onRunUIThread(new Runnable() {
                            @Override
                            public void run() {
                                erweima.setImageBitmap(BitmapFactory.decodeFile(filePath));
                            }
                        });
                    }
                } catch (WriterException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Requests page 1 of the artist's works and turns the id of the first item into a video QR.
     * With no items, or with a "fail" status, it shows the video_nor placeholder instead.
     */
    public void loadingVideo() {
        Log.d("10000", String.valueOf(performerBean.getUid()));
        //视频二维码
        Map<String, String> mapTop = new HashMap<>();
        mapTop.put("uid", String.valueOf(performerBean.getUid()));
        mapTop.put("page", "1");
        // This sign covers only uid and page, and no token is sent with this request.
        String resultTop = SecureUtil.getSign(mapTop);
        RequestParams paramsTop = new RequestParams("http://203.0.113.10:8080/api/visitArtistWork");
        paramsTop.addBodyParameter("uid", String.valueOf(performerBean.getUid()));
        paramsTop.addBodyParameter("page", "1");
        paramsTop.addBodyParameter("sign", resultTop);

        XHttpUtils.doPost(paramsTop, new ResultCallBack() {
            @Override
            public void getResult(String result) {
                // The response can arrive after the fragment is detached; without this return, the
                // getActivity calls below would get null.
                if (getActivity() == null) {
                    return;
                }
                Log.d("1000", result);
                Gson gson = new Gson();
                // The whole response is parsed with Gson, and getStatus is then compared with "ok"
                // and "fail". Any other status leaves the video area as it was.
                home_videoBean = gson.fromJson(result, Home_VideoBean.class);
                if (home_videoBean.getStatus().equals("ok")) {
                    if (home_videoBean.getList() != null) {
                        if (home_videoBean.getList().size() > 0) {
                            // Only the first item is used: its id becomes the last part of the QR
                            // text.
                            final String path = String.valueOf(home_videoBean.getList().get(0).getId());
                            Log.d("1000", "path" + path);

                            // A new timestamped file under the same root as the profile QR; it is
                            // named here on the UI thread before the worker starts.
                            filePathTwo =  getFileRoot(getActivity()) + File.separator
                                    + "qr_" + System.currentTimeMillis() + ".jpg";
                            //生成视频二维码
                            ThreadPoolUtils.onRunThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        // Runs on a worker thread. path is final so the anonymous
                                        // Runnable can capture it.
                                        boolean success = QRCodeUtil.createQRImage("http://www.qr-share.example/mobile/video/" + path, 800, 800, null, filePathTwo);
                                        if (success) {
                                            // video_tv and shipin change together, and only after
                                            // the QR file has been written.
                                            ThreadPoolUtils.onRunUIThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    video_tv.setText("请扫描二维码");
                                                    shipin.setImageBitmap(BitmapFactory.decodeFile(filePathTwo));
                                                }
                                            });
                                        }
                                    } catch (WriterException e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        } else {
                            // Empty list: no QR is made, and the view gets the placeholder icon
                            // and text. A null list in the else below gets the same result.
                            video_tv.setText("暂无视频");
                            shipin.setImageResource(R.mipmap.video_nor);
                        }
                    } else {
                        video_tv.setText("暂无视频");
                        shipin.setImageResource(R.mipmap.video_nor);
                    }
                } else if (home_videoBean.getStatus().equals("fail")) {
                    // A "fail" status also shows a toast before setting the placeholder.
                    ToastUtil.showToast(getActivity(),"获取视频信息失败");
                    shipin.setImageResource(R.mipmap.video_nor);
                    video_tv.setText("暂无视频");
                }
            }
        });


    }

    /**
     * Fills the card from the argument beans: avatar, name and id first, then one photo layout
     * chosen by photo count, then each profile field, with "--" or a bare unit when a value is
     * missing.
     */
    public void initDate() {
        // With no avatar URL the round placeholder is shown directly.
        if (BaseBean.getHead_url() == null) {
            card_img.setImageBitmap(outmap);
        } else {
            // The URL is the formatted path plus a size suffix for a 50dp square from
            // ImageUrlUtils.addQINiu; outmap is passed to the round options helper.
            ImageLoader.getInstance().displayImage(ImageUrlUtils.formatPath(BaseBean.getHead_url()) + ImageUrlUtils.addQINiu(DisplayUtils
                    .dip2px(getActivity(), 50), DisplayUtils.dip2px(getActivity(), 50)), card_img, ImageLoaderOptionsUtils.getAllRoundOptions(outmap
            ));
        }
        nickName.setText(BaseBean.getName());
        idNum.setText(BaseBean.getLookyi_id());

        // Every photo container and the dot row start hidden, so at most one layout is visible
        // after the branches below.
        only_one_img.setVisibility(View.GONE);
        only_two_linear.setVisibility(View.GONE);
        img_linear.setVisibility(View.GONE);
        img_linear2.setVisibility(View.GONE);
        only_fore_linear.setVisibility(View.GONE);
        only_three_linear.setVisibility(View.GONE);
        dot_linear.setVisibility(View.GONE);
        // More than five photos: only the first five are bound, because each five-photo layout has
        // five slots. For example, 8 photos bind indices 0 to 4 and leave 5 to 7 unused.
        if (photolists.size() > 5) {
            if (whic[num].equals("one")) {
                dot_linear.setVisibility(View.VISIBLE);
                // In the first layout the two dot backgrounds are set crosswise: dot_white gets
                // the deep-red drawable and dot_deepred the white one.
                dot_white.setBackgroundResource(R.drawable.dot_deepread);
                dot_deepred.setBackgroundResource(R.drawable.dot_white);
                img_linear.setVisibility(View.VISIBLE);
                for (int i=0;i<5;i++){
                    x.image().bind(imageViews.get(i),ImageUrlUtils.formatPath(photolists.get(i).getPhoto_url()));
                }
            } else {
                img_linear2.setVisibility(View.VISIBLE);
                for (int i=0;i<5;i++){
                    x.image().bind(imageViewsTwo.get(i),ImageUrlUtils.formatPath(photolists.get(i).getPhoto_url()));
                }
            }
        } else if (photolists.size() == 5) {
            if (whic[num].equals("one")) {
                dot_linear.setVisibility(View.VISIBLE);
                dot_white.setBackgroundResource(R.drawable.dot_deepread);
                dot_deepred.setBackgroundResource(R.drawable.dot_white);
                img_linear.setVisibility(View.VISIBLE);
                // Exactly five photos: the loop bound equals the slot count, so the index stays
                // inside imageViews.
                for (int i=0;i<photolists.size();i++){
                    x.image().bind(imageViews.get(i),ImageUrlUtils.formatPath(photolists.get(i).getPhoto_url()));
                }
            } else {
                img_linear2.setVisibility(View.VISIBLE);
                for (int i=0;i<photolists.size();i++){
                    x.image().bind(imageViewsTwo.get(i),ImageUrlUtils.formatPath(photolists.get(i).getPhoto_url()));
                }
            }
        } else if (photolists.size() == 1) {
            only_one_img.setVisibility(View.VISIBLE);
            x.image().bind(only_one_img,ImageUrlUtils.formatPath(photolists.get(0).getPhoto_url()));
        } else if (photolists.size() == 2) {
            only_two_linear.setVisibility(View.VISIBLE);
            x.image().bind(only_two_img_left,ImageUrlUtils.formatPath(photolists.get(0).getPhoto_url()));
            x.image().bind(only_two_img_right,ImageUrlUtils.formatPath(photolists.get(1).getPhoto_url()));
        } else if (photolists.size() == 3) {
            only_three_linear.setVisibility(View.VISIBLE);
            x.image().bind(only_three_left_img,ImageUrlUtils.formatPath(photolists.get(0).getPhoto_url()));
            x.image().bind(only_three_center_img,ImageUrlUtils.formatPath(photolists.get(1).getPhoto_url()));
            x.image().bind(only_three_right_img,ImageUrlUtils.formatPath(photolists.get(2).getPhoto_url()));
        } else if (photolists.size() == 4) {
            // Four photos fill a two-by-two grid in reading order: up-left, up-right, down-left,
            // down-right.
            only_fore_linear.setVisibility(View.VISIBLE);
            x.image().bind(only_fore_img_up_left,ImageUrlUtils.formatPath(photolists.get(0).getPhoto_url()));
            x.image().bind(only_fore_img_up_right,ImageUrlUtils.formatPath(photolists.get(1).getPhoto_url()));
            x.image().bind(only_fore_img_down_left,ImageUrlUtils.formatPath(photolists.get(2).getPhoto_url()));
            x.image().bind(only_fore_img_down_right,ImageUrlUtils.formatPath(photolists.get(3).getPhoto_url()));
        } else {
            // Only an empty list gets here, since every size from 1 upward is handled above. All
            // photo containers stay hidden and the two_line divider is hidden too.
            two_line.setVisibility(View.GONE);
        }
        // Each text field below shows its value only when it is non-null and non-empty; otherwise
        // it shows "--", except where a unit is shown instead.
        if (performerBean.getEng_name() != null&&!performerBean.getEng_name().equals("")&&!(performerBean.getEng_name()+"null").equals("null")) {
            artistName.setText("" + performerBean.getEng_name());
        } else {
            artistName.setText("--");
        }

        if (performerBean.getBirthday() != null&&!performerBean.getBirthday().equals("")&&!(performerBean.getBirthday()+"null").equals("null")) {
            dateNum.setText(performerBean.getBirthday());
        } else {
            dateNum.setText("--");
        }

        if (performerBean.getAge() != null&&!performerBean.getAge().equals("")&&!(performerBean.getAge()+"null").equals("null")) {
            ageNum.setText(performerBean.getAge());
        } else {
            ageNum.setText("--");
        }

        if (performerBean.getXinzuo() != null&&!performerBean.getXinzuo().equals("")&&!(performerBean.getXinzuo()+"null").equals("null")) {
            xingzuo_tv.setText(performerBean.getXinzuo());
        } else {
            xingzuo_tv.setText("--");
        }

        if (performerBean.getStature() != null&&!performerBean.getStature().equals("")&&!(performerBean.getStature()+"null").equals("null")) {
            // A present height gets "cm" appended; a missing height shows just "cm", not "--".
            heightNum.setText(performerBean.getStature() + "cm");
        } else {
            heightNum.setText("cm");
        }

        // Shows "--" only when all three values are null; otherwise each null part becomes "--".
        // Example: bust 86, waist null, hips 90 gives "86" + "-" + "--" + "-" + "90" = "86----90".
        // Only null is tested here, not empty text.
        if (performerBean.getBust() == null && performerBean.getWaist() == null && performerBean.getHips() == null) {
            sanweiNum.setText("--");
        } else {
            sanweiNum.setText((performerBean.getBust() != null ? performerBean.getBust() : "--") + "-" + (performerBean.getWaist() != null ? performerBean.getWaist() : "--") + "-" + (performerBean.getHips() != null ? performerBean.getHips() : "--"));
        }

        // A missing weight shows "kg"; a present value is set as it is.
        if (performerBean.getWeight() != null&&!performerBean.getWeight().equals("")&&!(performerBean.getWeight()+"null").equals("null")) {
            weightNum.setText(performerBean.getWeight());
        } else {
            weightNum.setText("kg");
        }

        if (performerBean.getYear() != null&&!performerBean.getYear().equals("")&&!(performerBean.getYear()+"null").equals("null")) {
            artisAgeNum.setText(performerBean.getYear());
        } else {
            artisAgeNum.setText("--");
        }

        if (performerBean.getSchool_record() != null&&!performerBean.getSchool_record().equals("")&&!(performerBean.getSchool_record()+"null").equals("null")) {
            studyLevel.setText(performerBean.getSchool_record());
        } else {
            studyLevel.setText("--");
        }

        if (performerBean.getSchool_name() != null&&!performerBean.getSchool_name().equals("")&&!(performerBean.getSchool_name()+"null").equals("null")) {
            studyPlace.setText(performerBean.getSchool_name());
        } else {
            studyPlace.setText("--");
        }

        if (performerBean.getPrice() != null&&!performerBean.getPrice().equals("")&&!(performerBean.getPrice()+"null").equals("null")) {
            moneyNum.setText(performerBean.getPrice());
        } else {
            moneyNum.setText("--");
        }

        if (performerBean.getJob() != null&&!performerBean.getJob().equals("")&&!(performerBean.getJob()+"null").equals("null")) {
            style_tv.setText(performerBean.getJob());
        } else {
            style_tv.setText("--");
        }
        if (performerBean.getIntroduction() != null&&!performerBean.getIntroduction().equals("")&&!(performerBean.getIntroduction()+"null").equals("null")) {
            introduce_tv.setText(performerBean.getIntroduction());
        } else {
            introduce_tv.setText("--");
        }
    }

    public void initListener() {
        // all_linear.init gets the activity here, before any click can reach onClick, which calls
        // methods on the same layout.
        all_linear.init(getActivity());
        activity_select_btn_artists.setOnClickListener(this);
    }
    /**
     * Captures the card: calls AndTranslation on the zoom layout, draws it at its laid-out size
     * into a bitmap, scales that to the screen width, saves it as JPEG and opens the share dialog
     * only if saving worked.
     */
    @Override
    public void onClick(View v) {
        all_linear.AndTranslation(getActivity());
        // getWidth and getHeight give the laid-out size; a view with zero width or height would
        // make Bitmap.createBitmap throw.
        Bitmap bitmap = getBitmapByView(all_linear, all_linear.getWidth(), all_linear.getHeight());
        // Both unequal branches compute the same ratio, screen width over layout width. A layout
        // 810 wide on a 1080 screen gives 1.333, and one 1200 wide gives 0.9.
        if (all_linear.getWidth() > DisplayUtils.getWidthPx(getActivity())) {
            widthScale = (float) DisplayUtils.getWidthPx(getActivity()) / (float) all_linear.getWidth();
        } else if (all_linear.getWidth() < DisplayUtils.getWidthPx(getActivity())) {
            widthScale = (float) DisplayUtils.getWidthPx(getActivity()) / (float) all_linear.getWidth();
        } else {
            widthScale = 1.0f;
        }
        // The expression in both tests is the height the capture would have at screen width. In
        // the two non-default branches the result reduces to screen width over layout width, the
        // same as widthScale, so the aspect ratio is kept. Example: 810 by 1425 on a 1080 screen
        // gives a target height of 1900; the first test fails, the second passes, and heigthScale
        // is 1.333.
        if (all_linear.getHeight() > (float) DisplayUtils.getWidthPx(getActivity()) * all_linear.getHeight() / all_linear.getWidth()) {
            heigthScale = (float) DisplayUtils.getWidthPx(getActivity()) * all_linear.getHeight() / all_linear.getWidth() / all_linear.getHeight();

        } else if (all_linear.getWidth() < (float) DisplayUtils.getWidthPx(getActivity()) * all_linear.getHeight() / all_linear.getWidth()) {
            heigthScale = (float) DisplayUtils.getWidthPx(getActivity()) * all_linear.getHeight() / all_linear.getWidth() / all_linear.getHeight();
        } else {
            heigthScale = 1.0f;
        }
        // big returns a new scaled bitmap, and savePic writes it and returns its path or null.
        savePath = savePic(big(bitmap));
        if (savePath != null) {
            showShare();
        }
    }
//图片放大
    private Bitmap big(Bitmap bitmap) {
        // Scales with widthScale and heigthScale as set by the latest onClick, with filtering on.
        // An 810 by 1425 capture at 1.333 becomes about 1080 by 1900.
        Matrix matrix = new Matrix();
        matrix.postScale(widthScale,heigthScale); //长和宽放大缩小的比例
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    //截屏
    public  Bitmap getBitmapByView(View scrollView, int width, int height) {
        // ARGB_8888 uses 4 bytes per pixel, so 810 by 1425 takes about 4.6 MB, and big then makes
        // a second copy (1080 by 1900, about 8.2 MB).
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Draws the view and its children as they are right now onto the bitmap-backed canvas.
        scrollView.draw(canvas);
        return bitmap;
    }

    /**
     * Writes the bitmap as JPEG to the uid's .jpg file in Constant.MyAvatarDir and returns that
     * path. A later capture for the same uid overwrites the file. Returns null when the file can't
     * be opened or written.
     */
    public  String savePic(Bitmap b) {
        File outfile = new File(Constant.MyAvatarDir);
        if (!outfile.isDirectory()) {
            try {
                // mkdir creates only the last directory, so the parent of MyAvatarDir must already
                // exist. Its boolean result is not checked, and a directory that is still missing
                // shows up as a FileNotFoundException below.
                outfile.mkdir();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        FileOutputStream fos = null;
        String fname = outfile + "/" + performerBean.getUid() + ".jpg";
        try {
            fos = new FileOutputStream(fname);
            if (null != fos) {
                // Quality 100 is the highest JPEG setting, giving the largest file.
                b.compress(Bitmap.CompressFormat.JPEG, 100, fos);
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


    /**
     * Returns the app's external files directory when storage is mounted and that directory is
     * available; otherwise it falls back to the internal files directory, so the result is never
     * null.
     */
    private  String getFileRoot(Context context) {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File external = context.getExternalFilesDir(null);
            if (external != null) {
                return external.getAbsolutePath();
            }
        }

        return context.getFilesDir().getAbsolutePath();
    }
    //分享
    private void showShare() {
        // ShareSDK is initialised every time sharing starts, before the OnekeyShare dialog is
        // built.
        ShareSDK.initSDK(getActivity());
        // The dialog shares the file at savePath; onClick calls this only after savePic returned a
        // path.
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();
        // imagePath是图片的本地路径
        oks.setImagePath(savePath);
        // site是分享此内容的网站名称
        oks.setSite(getActivity().getString(R.string.app_name));

        // 启动分享GUI
        oks.show(getActivity());
    }
}
