/*
 * Collects a person's name, ID number and photos of both sides of an ID card, then posts them as
 * one multipart request. Tapping a card area opens PopuWindowDelital with a tip and sample image
 * and records the side in flage. The popup's upload button opens a camera/gallery action sheet.
 * onActivityResult then shows the chosen image in that side's view and stores its path in onePath
 * or twoPath. The submit button validates every field before uploadMessage sends the request; on
 * an "ok" status it waits and then asks activityManager to start ComfirMoneyActivity.
 */
package com.example.he.lookyi.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.he.lookyi.R;
import com.example.he.lookyi.base.BaseActivity;
import com.example.he.lookyi.bean.UserBean;
import com.example.he.lookyi.constant.Constant;
import com.example.he.lookyi.http.XHttpUtils;
import com.example.he.lookyi.interfaces.ResultCallBack;
import com.example.he.lookyi.utils.ActivityManager;
import com.example.he.lookyi.utils.AlertDilogUtils;
import com.example.he.lookyi.utils.ChangeHeadPhotoUtil;
import com.example.he.lookyi.utils.DilogUtils;
import com.example.he.lookyi.utils.ImageHelper;
import com.example.he.lookyi.utils.SharePreferenceUtil;
import com.hyphenate.easeui.utils.ThreadPoolUtils;
import com.example.he.lookyi.weight.ActionSheetDialog;
import com.example.he.lookyi.weight.RoundImageViewByXfermode;
import com.example.he.lookyi.weight.RoundedImageView;
import com.hyphenate.easeui.utils.DisplayUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.car_indentification_layout)
public class CarIdentification extends BaseActivity implements View.OnClickListener {
    /**
     * Guards onResume so the alert dialog is shown only on the first resume of this instance, not
     * after returning from the camera or gallery.
     */
    private boolean isFirst = true;
    private ActivityManager activityManager;
    private InputMethodManager inputMethodManager;
    @ViewInject(R.id.iv_back)
    private ImageView ivBack;
    @ViewInject(R.id.card_zheng)
    private RelativeLayout card_zheng;
    @ViewInject(R.id.card_fan)
    private RelativeLayout card_fan;
    @ViewInject(R.id.btn_card)
    private Button btn_card;
    @ViewInject(R.id.card_img_fan)
    private RoundImageViewByXfermode card_img_fan;
    @ViewInject(R.id.card_img_zheng)
    private RoundImageViewByXfermode card_img_zheng;
    @ViewInject(R.id.card_linear_fan)
    private LinearLayout card_linear_fan;
    @ViewInject(R.id.card_linear_zheng)
    private LinearLayout card_linear_zheng;
    @ViewInject(R.id.card_name)
    private EditText card_name;
    @ViewInject(R.id.card_num)
    private EditText card_num;
    /**
     * A second, detached inflation of the same layout; it is only passed to the dialog helpers and
     * to showUp, and this code never attaches it to the window.
     */
    private View view;
    /**
     * Card frame size in pixels, computed once in init and also read by PopuWindowDelital so its
     * sample image matches the frames on this screen.
     */
    private int card_width;
    private int card_height;
    private PopuWindowDelital popuWindowDelital;
    /**
     * "zheng" means the front side and "fan" the back; onActivityResult routes any value other
     * than "zheng", including the initial empty string, to the back side.
     */
    private String flage = "";
    private Bitmap bitmap = null;
    private Bitmap outmap = null;
    /**
     * Request code for the camera intent; the gallery pick uses 11, and onActivityResult switches
     * on these two values.
     */
    private final static int TAKE_PICTURE = 0;

    private Uri Path = null;
    private Uri cameraUri;
    private UserBean artistShortDataBean = null;
    /**
     * imgname is the timestamp base name of the latest camera file; onePath and twoPath stay null
     * until a front or back image is chosen, and submission is refused while either is null or
     * empty.
     */
    private String imgname, onePath, twoPath;
    private SharePreferenceUtil sp;
    @Override
    public void init() {
        activityManager = ActivityManager.getInstance();
        sp=SharePreferenceUtil.getInstance();
        activityManager.pushActivity(this);
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        view = LayoutInflater.from(this).inflate(R.layout.car_indentification_layout, null);
        // Width is the screen width minus 60dp, and height is width / 1.7 truncated; e.g. a 1080px
        // screen at density 3 gives 1080 - 180 = 900 wide and (int) 529.4 = 529 high.
        card_width = DisplayUtils.getWidthPx(this) - DisplayUtils.dip2px(this, 60);
        card_height = (int) (card_width / 1.7);
        // These casts assume card_zheng and card_fan sit in a LinearLayout and card_img_zheng in a
        // RelativeLayout; a different parent type in the layout would throw ClassCastException
        // here.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) card_zheng.getLayoutParams();
        layoutParams.height = card_height;
        layoutParams.width = card_width;
        card_zheng.setLayoutParams(layoutParams);
        LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) card_fan.getLayoutParams();
        layoutParams1.height = card_height;
        layoutParams1.width = card_width;
        card_fan.setLayoutParams(layoutParams1);
        RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) card_img_zheng.getLayoutParams();
        layoutParams2.height = card_height;
        layoutParams2.width = card_width;
        card_img_zheng.setLayoutParams(layoutParams2);
        inputMethodManager.hideSoftInputFromWindow(card_name.getWindowToken(), 0);
        inputMethodManager.hideSoftInputFromWindow(card_num.getWindowToken(), 0);

    }

    @Override
    public void initDate() {

    }

    @Override
    public void initListener() {
        ivBack.setOnClickListener(this);
        card_zheng.setOnClickListener(this);
        card_fan.setOnClickListener(this);
        btn_card.setOnClickListener(this);
        card_img_fan.setOnClickListener(this);
        card_img_zheng.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isFirst) {
            isFirst = false;
            // Sleeping 500 ms on a pool thread keeps the UI thread free, then the dialog is posted
            // back to the UI thread because views may only be touched there.
            ThreadPoolUtils.onRunThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(500);
                        ThreadPoolUtils.onRunUIThread(new Runnable() {
                            @Override
                            public void run() {
                                AlertDilogUtils.show(CarIdentification.this, "", 0, 0, R.layout.alert_style_webview, view);
                            }
                        });
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        // The container and image of each side behave the same: hide the keyboard, open a new
        // popup with that side's tip and sample, and set flage before any result can come back
        // through the popup.
        switch (v.getId()) {
            case R.id.iv_back:
                activityManager.popActivity(this);
                inputMethodManager.hideSoftInputFromWindow(card_name.getWindowToken(), 0);
                inputMethodManager.hideSoftInputFromWindow(card_num.getWindowToken(), 0);
                break;
            case R.id.card_zheng:
                inputMethodManager.hideSoftInputFromWindow(card_name.getWindowToken(), 0);
                inputMethodManager.hideSoftInputFromWindow(card_num.getWindowToken(), 0);
                popuWindowDelital = new PopuWindowDelital(this, "请按提示提交身份证（正面）\n照片要四角对齐，如有模糊、太暗、有遮挡，则不予认证", R.mipmap.card_zheng);
                popuWindowDelital.showUp(view);
                flage = "zheng";
                break;
            case R.id.card_img_zheng:
                inputMethodManager.hideSoftInputFromWindow(card_name.getWindowToken(), 0);
                inputMethodManager.hideSoftInputFromWindow(card_num.getWindowToken(), 0);
                popuWindowDelital = new PopuWindowDelital(this, "请按提示提交身份证（正面）\n照片要四角对齐，如有模糊、太暗、有遮挡，则不予认证", R.mipmap.card_zheng);
                popuWindowDelital.showUp(view);
                flage = "zheng";
                break;
            case R.id.card_fan:
                inputMethodManager.hideSoftInputFromWindow(card_name.getWindowToken(), 0);
                inputMethodManager.hideSoftInputFromWindow(card_num.getWindowToken(), 0);
                popuWindowDelital = new PopuWindowDelital(this, "请按提示提交身份证（反面）\n照片要四角对齐，如有模糊、太暗、有遮挡，则不予认证", R.mipmap.card_fan);
                popuWindowDelital.showUp(view);
                flage = "fan";
                break;
            case R.id.card_img_fan:
                inputMethodManager.hideSoftInputFromWindow(card_name.getWindowToken(), 0);
                inputMethodManager.hideSoftInputFromWindow(card_num.getWindowToken(), 0);
                popuWindowDelital = new PopuWindowDelital(this, "请按提示提交身份证（反面）\n照片要四角对齐，如有模糊、太暗、有遮挡，则不予认证", R.mipmap.card_fan);
                popuWindowDelital.showUp(view);
                flage = "fan";
                break;
            case R.id.btn_card:
                // Checks run in order (name, ID number, ID format, both photos), and the first
                // failure shows a toast and returns with the button still enabled.
                if (TextUtils.isEmpty(card_name.getText().toString())) {
                    ShowToast("姓名不能为空");
                    return;
                } else if (TextUtils.isEmpty(card_num.getText().toString())) {
                    ShowToast("身份证号不能为空");
                    return;
                } else if (!personIdValidation(card_num.getText().toString())) {
                    ShowToast("身份证号不合法");
                    return;
                }else if(onePath==null||twoPath==null){
                    ShowToast("上传身份证件照片");
                    return;
                }else if(onePath.equals("")||twoPath.equals("")){
                    ShowToast("上传身份证件照片");
                    return;
                }else {
                    // Disabling the button blocks repeated submissions; only the failure and
                    // parse-error paths of uploadMessage enable it again.
                    btn_card.setEnabled(false);
                    uploadMessage();
                }
                break;
        }
    }

    public void uploadMessage() {
        // Shows a progress dialog that the response handler later changes with alterContent and
        // closes with dissmiss.
        DilogUtils.show(this, "正在提交", R.mipmap.success, R.layout.alert_style_one, view);
        String url = "http://203.0.113.10:8080/api/uploadAuth";
        RequestParams requestParams = new RequestParams(url);
        requestParams.addBodyParameter("name", card_name.getText().toString());
        requestParams.addBodyParameter("idNum", card_num.getText().toString());
        requestParams.addBodyParameter("token",sp.getToken());
        // The front image goes in as part "file1" and the back as "file2", beside the text fields
        // name, idNum and token.
        File[] files = new File[2];
        Log.d("10000", onePath + "  " + twoPath);
        files[0] = new File(onePath);
        files[1] = new File(twoPath);
        requestParams.addBodyParameter("file1", files[0]);
        requestParams.addBodyParameter("file2", files[1]);
        XHttpUtils.doPost(requestParams, new ResultCallBack() {
            @Override
            public void getResult(String result) {

                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // get throws JSONException when "status" is missing, which sends control to
                    // the catch block; any status other than "ok" takes the failure branch.
                    if (jsonObject.get("status").equals("ok")) {
                        DilogUtils.alterContent("提交成功，即将跳转到支付界面", R.mipmap.success);
                        // On success the message stays up for 10 seconds before the dialog closes
                        // and the next screen starts; the button stays disabled.
                        ThreadPoolUtils.onRunThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    Thread.sleep(10000);
                                    ThreadPoolUtils.onRunUIThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            DilogUtils.dissmiss();
                                            activityManager.startNextActivity(ComfirMoneyActivity.class);
                                        }
                                    });
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    } else {
                        DilogUtils.alterContent("提交失败", R.mipmap.falut);
                        // On failure the message shows for 2 seconds, then the button is enabled
                        // again so the user can retry.
                        ThreadPoolUtils.onRunThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    Thread.sleep(2000);
                                    ThreadPoolUtils.onRunUIThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            btn_card.setEnabled(true);
                                            DilogUtils.dissmiss();
                                        }
                                    });
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        });

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    btn_card.setEnabled(true);
                    DilogUtils.dissmiss();
                }
            }
        });
    }

    /**
     * Full-screen popup with a tip, a sample image of one card side and an upload button; the
     * camera or gallery result is handled by the outer activity, which dismisses the popup.
     */
    public class PopuWindowDelital extends PopupWindow implements View.OnClickListener {
        private ImageView iv_back;
        private RoundedImageView car_img;
        private TextView tip_tv;
        private RelativeLayout rel_car_out;
        private Button btn_upload;

        public PopuWindowDelital(Activity context, String content, int img) {
            super(context);
            View view = LayoutInflater.from(context).inflate(R.layout.car_popuwindow_layout, null);
            iv_back = (ImageView) view.findViewById(R.id.iv_back);
            car_img = (RoundedImageView) view.findViewById(R.id.car_photo);
            tip_tv = (TextView) view.findViewById(R.id.content_card);
            rel_car_out = (RelativeLayout) view.findViewById(R.id.rel_car_out);
            btn_upload = (Button) view.findViewById(R.id.btn_upload);
            // Alpha 200 of 255 leaves the popup backdrop about 78% opaque so the screen behind
            // shows through.
            rel_car_out.getBackground().setAlpha(200);
            iv_back.setOnClickListener(this);
            btn_upload.setOnClickListener(this);
            car_img.setScaleType(ImageView.ScaleType.FIT_XY);
            car_img.setImageResource(img);
            // A non-null background is what lets outside touches and the back key dismiss a
            // PopupWindow on older platform versions.
            setBackgroundDrawable(new BitmapDrawable());
            setFocusable(true);
            setTouchable(true);
            setOutsideTouchable(true);
            setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            setAnimationStyle(R.style.mypopwindow_anim_style);
            setContentView(view);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) car_img.getLayoutParams();
            // Uses the outer activity's card_width and card_height, so init must run before any
            // popup is built or the sample image gets zero size.
            layoutParams.width = card_width;
            layoutParams.height = card_height;
            car_img.setLayoutParams(layoutParams);
            car_img.setCornerRadius(10);
            tip_tv.setText(content);
        }

        /**
         * The argument is ignored; the popup is anchored to the decor view at offset 0,0 and fills
         * the window because of its MATCH_PARENT size.
         */
        public void showUp(View v) {
            showAtLocation(CarIdentification.this.getWindow().getDecorView(), Gravity.NO_GRAVITY, 0, 0);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_back:
                    dismiss();
                    break;
                case R.id.btn_upload:
                    // "拍照" calls takePhoto and "相册" calls getPhoto; the popup stays open until
                    // onActivityResult dismisses it.
                    new ActionSheetDialog(CarIdentification.this).builder().setCancelable(true).setCanceledOnTouchOutside(true).addSheetItem("拍照", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            takePhoto();
                        }
                    }).addSheetItem("相册", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            getPhoto();
                        }
                    }).show();
                    break;
            }
        }
    }

    private String path = "";
    /**
     * Absolute path of the file the camera is asked to write, set in takePhoto and read by the
     * TAKE_PICTURE branch; cleared when the capture is cancelled.
     */
    private String imgPath = "";

    public void takePhoto() {
        Intent openCameraIntent = new Intent(
                MediaStore.ACTION_IMAGE_CAPTURE);// 照相
        // Constant.MyAvatarDir is created when missing so the camera has a folder to write into.
        File dir = new File(Constant.MyAvatarDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // 用当前时间给取得的图片命名
        SimpleDateFormat formatter = new SimpleDateFormat("yyMMddHHmmss");
        Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
        // The name is 12 digits, two each for year, month, day, hour, minute and second, so two
        // captures in the same second share a name.
        imgname = formatter.format(curDate);

        File vFile = new File(dir, imgname + ".jpg");
        // A new name only needs its parent folder made; an existing file of the same name is
        // deleted so the camera writes a fresh image.
        if (!vFile.exists()) {
            File vDirPath = vFile.getParentFile();
            vDirPath.mkdirs();
        } else {
            if (vFile.exists()) {
                vFile.delete();
            }
        }
        imgPath = vFile.getAbsolutePath();
        cameraUri = Uri.fromFile(vFile);
        openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
        startActivityForResult(openCameraIntent, TAKE_PICTURE);
    }

    public void getPhoto() {
        // Asks the media scanner to scan the avatar folder so photos saved there can appear in the
        // picker.
        sendBroadcast(new Intent(
                Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                Uri.parse("file://" + Constant.MyAvatarDir)));
        // ACTION_PICK on the external images collection lets the user pick one image; its content
        // URI comes back in the result intent under request code 11.
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                "image/*");
        startActivityForResult(intent, 11);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        switch (requestCode) {
            case TAKE_PICTURE:
                if (resultCode == Activity.RESULT_OK) {
                    String urls = null;
                    try {
                        // urls is the path ImageHelper returns for the processed file; it stays
                        // null if FileNotFoundException is thrown, in which case only a toast
                        // shows and neither side changes.
                        urls = ImageHelper.compressImage(this, imgPath, imgname, 100);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                    bitmap = BitmapFactory.decodeFile(urls);
                    if (urls == null) {
                        ShowToast("图片处理失败");
                    } else if (flage.equals("zheng")) {
                        card_img_zheng.setVisibility(View.VISIBLE);
                        card_linear_zheng.setVisibility(View.GONE);
                        card_img_zheng.setImageBitmap(bitmap);
                        onePath = urls;
                    } else {
                        card_img_fan.setVisibility(View.VISIBLE);
                        card_linear_fan.setVisibility(View.GONE);
                        card_img_fan.setImageBitmap(bitmap);
                        twoPath = urls;
                    }
                } else {
                    // Cancelled or failed capture: no side changes and imgPath is cleared.
                    Log.d("10000", "进入这里");
                    imgPath = "";
                }
                // The popup is dismissed whether or not a photo was taken.
                if(popuWindowDelital!=null){
                    popuWindowDelital.dismiss();
                }
                break;
            case 11:
                // The result intent is null when the user backs out of the picker, so neither side
                // changes.
                if (data == null) {
                    Path = null;
                } else {
                    Path = data.getData();
                    // The resolved path is stored as-is as the upload path; unlike the camera
                    // branch, gallery images skip ImageHelper compression.
                    String olds = ChangeHeadPhotoUtil.getRealFilePath(this, Path);
                    bitmap = BitmapFactory.decodeFile(olds);
                    if (flage.equals("zheng")) {
                        card_img_zheng.setVisibility(View.VISIBLE);
                        card_linear_zheng.setVisibility(View.GONE);
                        card_img_zheng.setImageBitmap(bitmap);
                        onePath = olds;
                    } else {
                        card_img_fan.setVisibility(View.VISIBLE);
                        card_linear_fan.setVisibility(View.GONE);
                        card_img_fan.setImageBitmap(bitmap);
                        twoPath = olds;
                    }
                }
                if(popuWindowDelital!=null){
                    popuWindowDelital.dismiss();
                }
                break;
        }
    }

    /**
     * String.matches must match the whole text, so this accepts exactly 15 digits, exactly 18
     * digits, or 17 digits plus x or X; e.g. 17 digits followed by "x" passes and 16 digits fails,
     * with no checksum or date check.
     */
    public boolean personIdValidation(String text) {
        String regx = "[0-9]{17}[xX]";
        String reg1 = "[0-9]{15}";
        String regex = "[0-9]{18}";
        return text.matches(regx) || text.matches(reg1) || text.matches(regex);
    }
}
