/*
 * Collects three gallery photos and a typed message for one order, then uploads them together as
 * one signed POST request. Clicking an empty photo slot stores that slot's index in flage and
 * opens the system picker. onActivityResult reads flage back, shrinks large files through
 * ImageHelper, shows a preview and stores the file path in listPaths. In listPaths the string
 * "null" marks an empty slot. Publishing requires all three slots and the message, shows a
 * progress dialog, waits two seconds on a pool thread and then builds the request on the UI
 * thread. The listeners rely on inputManager, listPaths and id, which init sets up.
 */
package com.example.he.lookyi.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.he.lookyi.R;
import com.example.he.lookyi.base.BaseActivity;
import com.example.he.lookyi.http.SecureUtil;
import com.example.he.lookyi.utils.ActivityManager;
import com.example.he.lookyi.utils.DilogUtils;
import com.example.he.lookyi.utils.DisplayUtils;
import com.example.he.lookyi.utils.ImageHelper;
import com.example.he.lookyi.utils.SharePreferenceUtil;
import com.hyphenate.easeui.utils.ThreadPoolUtils;
import com.example.he.lookyi.weight.ActionSheetDialog;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.io.FileNotFoundException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.photo_activity)
public class PublishActivityPhotoActivity extends BaseActivity implements View.OnClickListener{
    /**
     * rel1, rel2 and rel3 are the three photo slots. Each is both the click target that opens the
     * picker and the container whose size init sets.
     */
    @ViewInject(R.id.rel1)
    private RelativeLayout rel1;
    @ViewInject(R.id.rel2)
    private RelativeLayout rel2;
    @ViewInject(R.id.rel3)
    private RelativeLayout rel3;
    /**
     * btn_choice and btn_not_choice form a two-state toggle: onClick keeps exactly one of them
     * visible, and isSelect mirrors which one is showing.
     */
    @ViewInject(R.id.btn_choice)
    private ImageView btn_choice;
    @ViewInject(R.id.btn_not_choice)
    private ImageView btn_not_choice;
    //发表评论
    @ViewInject(R.id.activity_select_btn_photo)
    private Button btn_publish;
    private int mScreenWidth;//屏幕宽度
    /**
     * Shared slot width in pixels, computed once in init and applied to all three slots.
     */
    private int itemWidht;//宽度
    @ViewInject(R.id.onephoto)
    private ImageView onephoto;
    @ViewInject(R.id.onephotodelete)
    private ImageView onephotodelete;
    @ViewInject(R.id.twophoto)
    private ImageView twophoto;
    @ViewInject(R.id.twophotodelete)
    private ImageView twophotodelete;
    @ViewInject(R.id.threephoto)
    private ImageView threephoto;
    @ViewInject(R.id.threephotodelete)
    private ImageView threephotodelete;
    @ViewInject(R.id.num_tv)
    private TextView num_tv;
    private static final int TAKE_PICTURE = 0;
    @ViewInject(R.id.photo_activity_iv_back)
    private ImageView iv_back;
    //评论内容
    @ViewInject(R.id.send_edittext)
    private EditText sendEdittext;
    //控制系统输入法
    private InputMethodManager inputManager;
    //自定义的对话框
    private View view;
    /**
     * Read from the launching Intent's extras under the key "id". It is sent as order_id and is
     * also part of the signed map.
     */
    private String id ="";//订单的id
    private LinearLayout.LayoutParams onelayoutParams;
    private LinearLayout.LayoutParams twolayoutParams;
    private LinearLayout.LayoutParams threelayoutParams;

    private String paths =null;
    /**
     * Path of the most recently picked image. onActivityResult replaces it with each compressed
     * copy, and the final value is what gets stored in the selected slot.
     */
    private String photopaths =null;
    //选中图片路径的集合，未选中的位置为"null"
    private ArrayList<String> listPaths = new ArrayList<>();
    private ArrayList<String> compressList = new ArrayList<>();
    /**
     * Index (0, 1 or 2) of the slot the user last tapped. The picker result arrives
     * asynchronously, so this field is the only link between the tap and the slot that receives
     * the image.
     */
    private int flage = 0;
    private SharePreferenceUtil sp;
    private ActivityManager activityManager;
    /**
     * Timestamp name in yyMMddHHmmss form, passed to ImageHelper as the file name for compressed
     * copies.
     */
    private String imgname;
    private Bitmap bitmap;
    //是否同步到微博
    private boolean isSelect = false;
    private int i=0;


    /**
     * Registers the activity with ActivityManager, sizes the three slots, fills listPaths with
     * three "null" placeholders and reads the order id. The order id must arrive as an extra:
     * getExtras() returns null when the launching Intent has none, so the id lookup would then
     * throw.
     */
    @Override
    public void init() {
        activityManager = ActivityManager.getInstance();
        activityManager.pushActivity(PublishActivityPhotoActivity.this);

        //获取屏幕宽度
        mScreenWidth = DisplayUtils.getWidthPx(PublishActivityPhotoActivity.this);
        // Half the screen width minus half of the pixel value DisplayUtils.dip2px returns for 60.
        // For example, with a width of 1080 and a return of 180, this gives 540 - 90 = 450.
        itemWidht = (mScreenWidth / 2)-DisplayUtils.dip2px(PublishActivityPhotoActivity.this,60)/2;
        //初始化图片的宽高
        onelayoutParams = (LinearLayout.LayoutParams) rel1.getLayoutParams();
        // Integer division makes the height about two thirds of the width. With a width of 450
        // this gives 450 - 150 = 300; with 451 it gives 451 - 150 = 301.
        onelayoutParams.height = itemWidht-(itemWidht/3);
        onelayoutParams.width = itemWidht;
        rel1.setLayoutParams(onelayoutParams);
        rel1.setBackgroundResource(R.mipmap.photo_shape);

        //初始化图片的宽高
        twolayoutParams = (LinearLayout.LayoutParams) rel2.getLayoutParams();
        twolayoutParams.height = itemWidht-(itemWidht/3);
        twolayoutParams.width = itemWidht;
        rel2.setLayoutParams(twolayoutParams);
        rel2.setBackgroundResource(R.mipmap.photo_shape);

        //初始化图片的宽高
        threelayoutParams = (LinearLayout.LayoutParams) rel3.getLayoutParams();
        threelayoutParams.height = itemWidht-(itemWidht/3);
        threelayoutParams.width = itemWidht;
        rel3.setLayoutParams(threelayoutParams);
        rel3.setBackgroundResource(R.mipmap.photo_shape);

        bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.photo_shape);

        //初始化占位路径集合
        for(int i=0;i<3;i++) listPaths.add("null");
        //获取订单id
        id=getIntent().getExtras().getString("id");

        // This separate inflation of the same layout is only handed to DilogUtils.show when the
        // publish dialog opens. It is not the activity's own content view.
        view = LayoutInflater.from(PublishActivityPhotoActivity.this).inflate(R.layout.photo_activity,null);
        // Shared preference helper; its token is read at publish time for both the signed map and
        // the request parameters.
        sp = SharePreferenceUtil.getInstance();
        //初始化软键盘
        inputManager = (InputMethodManager) getSystemService(PublishActivityPhotoActivity.this.INPUT_METHOD_SERVICE);
        //默认不获取焦点
        sendEdittext.setFocusable(false);
    }

    @Override
    public void initDate() {

    }

    /**
     * Routes all slot, delete, toggle, back and publish clicks to onClick. The message box gets
     * its own click listener and a text watcher.
     */
    @Override
    public void initListener() {
        btn_choice.setOnClickListener(this);
        btn_not_choice.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        rel1.setOnClickListener(this);
        rel2.setOnClickListener(this);
        rel3.setOnClickListener(this);
        onephotodelete.setOnClickListener(this);
        twophotodelete.setOnClickListener(this);
        threephotodelete.setOnClickListener(this);
        btn_publish.setOnClickListener(this);
        //点击评论消息框的事件
        sendEdittext.setOnClickListener(new View.OnClickListener() {
            // The box starts non-focusable, so the keyboard does not open when the screen appears.
            // The first tap turns focus on, requests it and shows the soft keyboard.
            @Override
            public void onClick(View v) {
                //获取焦点
                sendEdittext.setFocusable(true);
                // Touch-mode focus is also needed; without it, requestFocus can fail on touch
                // screens and the keyboard would not attach to the box.
                sendEdittext.setFocusableInTouchMode(true);
                //请求获得焦点
                sendEdittext.requestFocus();
                sendEdittext.findFocus();
                //调用系统输入法
                inputManager.showSoftInput(sendEdittext, 2);
            }
        });
        //输入评论的时候
        sendEdittext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            // Recomputes the remaining count from the full current text rather than from the
            // change arguments. For example, 15 characters display 200 - 15 = 185.
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                String content = sendEdittext.getText().toString();

                num_tv.setText("可输入" + (200 - content.length()) + "字");

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }



    /**
     * Central click dispatcher. The three slot cases differ only in index and views, so a change
     * to one slot's behavior usually has to be repeated for the other two.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            //是否选择同步到微博
            case R.id.btn_not_choice:
                // Tapping the unchecked icon swaps the visible icon and sets isSelect to true.
                // isSelect is later sent as is_weibo, as "true" or "false".
                btn_choice.setVisibility(View.VISIBLE);
                btn_not_choice.setVisibility(View.GONE);
                isSelect = true;
                break;
            // The reverse transition: hides the checked icon, shows the unchecked one and clears
            // isSelect.
            case R.id.btn_choice:
                btn_choice.setVisibility(View.GONE);
                btn_not_choice.setVisibility(View.VISIBLE);
                isSelect = false;
                break;
            //第一张图片点击事件
            case R.id.rel1:
                // flage must be set before the picker opens, because onActivityResult uses it to
                // choose the slot.
                flage = 0;
                // A slot counts as empty only while it holds the literal string "null". equals is
                // safe here because listPaths never contains a real null.
                if(listPaths.get(0).equals("null")){
                    // One-item action sheet. Picking that item starts the gallery picker with
                    // request code 2, the only code onActivityResult handles.
                    new ActionSheetDialog(PublishActivityPhotoActivity.this).builder().setCancelable(true)
                            .setCanceledOnTouchOutside(true)
                            .addSheetItem("从手机相册选择", ActionSheetDialog.SheetItemColor.Blue,
                                    new ActionSheetDialog.OnSheetItemClickListener() {
                                        @Override
                                        public void onClick(int which) {
                                            Intent intent = new Intent(Intent.ACTION_PICK,null);
                                            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,"image/*");
                                            startActivityForResult(intent,2);
                                        }
                                    }).show();
                }else{
                    // On a filled slot, a tap only shows or hides its delete icon. Removing the
                    // image requires a second tap on that icon.
                    if(onephotodelete.getVisibility()==View.GONE){
                        onephotodelete.setVisibility(View.VISIBLE);
                    }else{
                        onephotodelete.setVisibility(View.GONE);
                    }
                }
                break;
            //第二张图片点击事件
            case R.id.rel2:
                // Same flow as the first slot, for index 1 and the second set of views.
                flage = 1;
                if(listPaths.get(1).equals("null")){
                    new ActionSheetDialog(PublishActivityPhotoActivity.this).builder().setCancelable(true)
                            .setCanceledOnTouchOutside(true)
                            .addSheetItem("从手机相册选择", ActionSheetDialog.SheetItemColor.Blue,
                                    new ActionSheetDialog.OnSheetItemClickListener() {
                                        @Override
                                        public void onClick(int which) {
                                            Intent intent = new Intent(Intent.ACTION_PICK,null);
                                            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,"image/*");
                                            startActivityForResult(intent,2);
                                        }
                                    }).show();
                }else{
                    if(twophotodelete.getVisibility()==View.GONE){
                        twophotodelete.setVisibility(View.VISIBLE);
                    }else{
                        twophotodelete.setVisibility(View.GONE);
                    }
                }
                break;
            //第三张图片点击事件
            case R.id.rel3:
                // Same flow as the first slot, for index 2 and the third set of views.
                flage = 2;
                if(listPaths.get(2).equals("null")){
                    new ActionSheetDialog(PublishActivityPhotoActivity.this).builder().setCancelable(true)
                            .setCanceledOnTouchOutside(true)
                            .addSheetItem("从手机相册选择", ActionSheetDialog.SheetItemColor.Blue,
                                    new ActionSheetDialog.OnSheetItemClickListener() {
                                        @Override
                                        public void onClick(int which) {
                                            Intent intent = new Intent(Intent.ACTION_PICK,null);
                                            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,"image/*");
                                            startActivityForResult(intent,2);
                                        }
                                    }).show();
                }else{
                    if(threephotodelete.getVisibility()==View.GONE){
                        threephotodelete.setVisibility(View.VISIBLE);
                    }else{
                        threephotodelete.setVisibility(View.GONE);
                    }
                }
                break;
            //返回
            case R.id.photo_activity_iv_back:
                // Hides the keyboard before leaving so it does not stay on screen over the
                // previous activity.
                inputManager.hideSoftInputFromWindow(sendEdittext.getWindowToken(), 0);
                activityManager.popActivity(PublishActivityPhotoActivity.this);

                break;

            //上传第一张图片的删除
            case R.id.onephotodelete:
                // Restores the empty-slot look and resets the path to "null". After that the next
                // tap on the slot opens the picker again, and publish treats the slot as missing.
                rel1.setBackgroundResource(R.mipmap.photo_shape);
                onephoto.setVisibility(View.GONE);
                onephotodelete.setVisibility(View.GONE);
                listPaths.set(0,"null");
                break;
            //上传第二张图片的删除
            case R.id.twophotodelete:
                rel2.setBackgroundResource(R.mipmap.photo_shape);
                twophoto.setVisibility(View.GONE);
                twophotodelete.setVisibility(View.GONE);
                listPaths.set(1,"null");
                break;

            //上传第三张图片的删除
            case R.id.threephotodelete:
                rel3.setBackgroundResource(R.mipmap.photo_shape);
                threephoto.setVisibility(View.GONE);
                threephotodelete.setVisibility(View.GONE);
                listPaths.set(2,"null");
                break;

            //发表
            case R.id.activity_select_btn_photo:
                // The validation chain below reports only the first missing item: slot one, then
                // slot two, then slot three, then the message.
                compressList.clear();
                i=0;
                //首先判断条件
                if(listPaths.get(0).equals("null")){
                    ShowToast("请上传活动现场照片（一）");
                }else{
                    if(listPaths.get(1).equals("null")){
                        ShowToast("请上传活动现场照片（二）");
                    }else{
                        if(listPaths.get(2).equals("null")){
                            ShowToast("请上传艺人活动现场照片");
                        }else{
                            // The message is tested only for emptiness here; the 200 shown by the
                            // counter is not checked at this point.
                            if(TextUtils.isEmpty(sendEdittext.getText().toString())){
                                ShowToast("请发表活动心情");
                            }else{
                                //直接开始进行发送
                                DilogUtils.show(PublishActivityPhotoActivity.this, "正在评价", R.mipmap.success, R.layout.alert_style_one, view);
                                // The pool thread only waits two seconds so the dialog is visible
                                // before the upload starts. All view reads and the request itself
                                // then run on the UI thread.
                                ThreadPoolUtils.onRunThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            Thread.sleep(2000);
                                            ThreadPoolUtils.onRunUIThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    // Comment upload endpoint; the request is built and
                                                    // sent from the UI thread.
                                                    final String url = "http://203.0.113.10:8080/api/order/addComment";
                                                    // 写入token到Map
                                                    Map<String, String> map = new HashMap<String, String>();
                                                    // The map to be signed holds content, order_id,
                                                    // token and is_weibo. The files and the signature
                                                    // itself are not part of it, so any new signed field
                                                    // must be added both here and to params.
                                                    map.put("content",sendEdittext.getText().toString());
                                                    map.put("order_id",id);
                                                    map.put("token",sp.getToken());
                                                    map.put( "is_weibo",String.valueOf(isSelect));
                                                    // SecureUtil.getSign turns the four-field map into
                                                    // the value sent as "sign". The values in params
                                                    // below must match the map exactly, or they no
                                                    // longer match what was signed.
                                                    String result = SecureUtil.getSign(map);
                                                    // 请求参数
                                                    RequestParams params = new RequestParams();
                                                    // Repeats the signed values into the request, adding
                                                    // sign and, below, the files.
                                                    params.put("content",sendEdittext.getText().toString());
                                                    params.put("token",sp.getToken());
                                                    params.put("sign", result);
                                                    params.put("order_id",id);
                                                    params.put("is_weibo",String.valueOf(isSelect));
                                                    //数组files为本地文件
                                                    File[] files = new File[listPaths.size()];
                                                    // Builds one File per slot in slot order, so the
                                                    // server receives photo one, two and three in the
                                                    // order the user arranged them.
                                                    for(int i = 0;i < listPaths.size();i++){
                                                        files[i] = new File(listPaths.get(i));

                                                    }
                                                    // If a file cannot be opened, the exception is only
                                                    // printed, and the request is still posted with the
                                                    // text fields.
                                                    try {
                                                        params.put("file",files);
                                                    } catch (FileNotFoundException e) {
                                                        e.printStackTrace();

                                                    }
                                                    // 定义AsyncHttpClient对象
                                                    AsyncHttpClient client = new AsyncHttpClient();
                                                    // 发送请求
                                                    client.post(url, params, new AsyncHttpResponseHandler() {
                                                        // On any success status, switches the open dialog to
                                                        // a success message and broadcasts the "get" action
                                                        // so receivers can refresh. The dialog is then
                                                        // dismissed two seconds later.
                                                        @Override
                                                        public void onSuccess(int i, Header[] headers, byte[] bytes) {
                                                            //发布成功
                                                            DilogUtils.alterContent("评论成功",R.mipmap.success);
                                                            //发送广播刷新消息转态
                                                            PublishActivityPhotoActivity.this.sendBroadcast(new Intent("get"));
                                                            //进入子线程延迟关闭
                                                            ThreadPoolUtils.onRunThread(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    try {
                                                                        // The two-second pause runs on a pool thread so the
                                                                        // UI stays responsive. Dismissal goes back to the UI
                                                                        // thread because it touches the dialog.
                                                                        Thread.sleep(2000);
                                                                        ThreadPoolUtils.onRunUIThread(new Runnable() {
                                                                            @Override
                                                                            public void run() {
                                                                                DilogUtils.dissmiss();
                                                                            }
                                                                        });
                                                                    } catch (InterruptedException e) {
                                                                        e.printStackTrace();
                                                                    }
                                                                }
                                                            });

                                                        }

                                                        // On failure the dialog shows an error message and
                                                        // closes after the same two-second delay. No
                                                        // broadcast is sent and the activity stays open, so
                                                        // the user can publish again.
                                                        @Override
                                                        public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                                                            //评论失败
                                                            DilogUtils.alterContent("评论失败",R.mipmap.falut);
                                                            //进入子线程延迟关闭
                                                            ThreadPoolUtils.onRunThread(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    try {
                                                                        Thread.sleep(2000);
                                                                        ThreadPoolUtils.onRunUIThread(new Runnable() {
                                                                            @Override
                                                                            public void run() {
                                                                                DilogUtils.dissmiss();
                                                                            }
                                                                        });
                                                                    } catch (InterruptedException e) {
                                                                        e.printStackTrace();
                                                                    }
                                                                }
                                                            });
                                                        }
                                                    });
                                                }
                                            });
                                        } catch (InterruptedException e) {
                                            // Interruption during the first two-second wait only
                                            // prints the exception. The upload that was scheduled
                                            // after the wait is then never posted.
                                            e.printStackTrace();
                                        }
                                    }
                                });
                            }
                        }
                    }
                }
                break;
            default:break;
        }
    }

    /**
     * Handles the gallery result for request code 2. It requires an OK result, non-null data and
     * mounted external storage before resolving the Uri to a file path.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode == RESULT_OK){
            switch(requestCode){
                case 2:
                    if(data != null){
                        if(resultCode == RESULT_OK){
                            // Any storage state other than MEDIA_MOUNTED takes the toast branch,
                            // and the slot stays unchanged.
                            if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
                                // The Uri is resolved to a file path so the size check and
                                // compression can read the file directly. That path, or its
                                // compressed copy, is what listPaths stores.
                                Uri uri = data.getData();
                                //获取到真实的路径
                                photopaths = ImageHelper.getRealFilePath(PublishActivityPhotoActivity.this,uri);
                                //获得当前照片大小
                                String size = ImageHelper.getAutoFileOrFilesSize(photopaths);
                                //首先判断是否大200KB，如果没有超过则不用
                                if(size.contains("K")){
                                    //如果大于200
                                    if(Double.parseDouble((size.replace("KB", "")))>200){
                                        //以时间作为图片名
                                        imgname = new SimpleDateFormat("yyMMddHHmmss").format(new Date());
                                        // Reached when the size text contains "K" and its number
                                        // exceeds 200. For example, "350.5KB" becomes 350.5 and is
                                        // compressed, while "150KB" skips to the else branch and
                                        // is used as is.
                                        try {
                                            //利用质量压缩技术对现有图片进行压缩
                                            photopaths = ImageHelper.compressImage(PublishActivityPhotoActivity.this, photopaths,imgname,100);
                                        } catch (FileNotFoundException e) {
                                            e.printStackTrace();
                                        }
                                        // The decoded bitmap goes to the view chosen by flage (0,
                                        // 1 or 2). Each size branch repeats the same three checks.
                                        Bitmap bitmap = BitmapFactory.decodeFile(photopaths);
                                        if(flage==0){
                                            onephoto.setVisibility(View.VISIBLE);
                                            onephoto.setImageBitmap(bitmap);
                                        }
                                        if(flage==1){
                                            twophoto.setVisibility(View.VISIBLE);
                                            twophoto.setImageBitmap(bitmap);
                                        }
                                        if(flage==2){
                                            threephoto.setVisibility(View.VISIBLE);
                                            threephoto.setImageBitmap(bitmap);
                                        }
                                    }else{
                                        // At or under 200 KB, the original file is previewed and
                                        // stored without a copy.
                                        Bitmap bitmap = BitmapFactory.decodeFile(photopaths);
                                        if(flage==0){
                                            onephoto.setVisibility(View.VISIBLE);
                                            onephoto.setImageBitmap(bitmap);
                                        }
                                        if(flage==1){
                                            twophoto.setVisibility(View.VISIBLE);
                                            twophoto.setImageBitmap(bitmap);
                                        }
                                        if(flage==2){
                                            threephoto.setVisibility(View.VISIBLE);
                                            threephoto.setImageBitmap(bitmap);
                                        }

                                    }
                                }
                                //如果是M，说明图片太大了
                                if(size.contains("M")){
                                    //以时间作为图片名
                                    imgname = new SimpleDateFormat("yyMMddHHmmss").format(new Date());
                                    // A size text containing "M" is always compressed first with
                                    // 100 as the quality argument, and the result is measured
                                    // again.
                                    try {
                                        //利用质量压缩技术对现有图片进行压缩
                                        photopaths = ImageHelper.compressImage(PublishActivityPhotoActivity.this, photopaths,imgname,100);
                                    } catch (FileNotFoundException e) {
                                        e.printStackTrace();
                                    }
                                    //再次获取现在大小kb
                                    size = ImageHelper.getAutoFileOrFilesSize(photopaths);
                                    // "M" is tested first so that a megabyte string never reaches
                                    // parseDouble. For example, "2.1MB" goes straight to the
                                    // second pass, while "480KB" parses to 480, which also exceeds
                                    // 200.
                                    if(size.contains("M") || Double.parseDouble((size.replace("KB", "")))>200){
                                        // Second pass: the compressed file is decoded and written
                                        // again through ImageHelper.saveCroppedImage with 60 as
                                        // its last argument. The returned path replaces
                                        // photopaths.
                                        photopaths = ImageHelper.saveCroppedImage(BitmapFactory.decodeFile(photopaths),imgname,60);
                                        Bitmap bitmap = BitmapFactory.decodeFile(photopaths);
                                        if(flage==0){
                                            onephoto.setVisibility(View.VISIBLE);
                                            onephoto.setImageBitmap(bitmap);
                                        }
                                        if(flage==1){
                                            twophoto.setVisibility(View.VISIBLE);
                                            twophoto.setImageBitmap(bitmap);
                                        }
                                        if(flage==2){
                                            threephoto.setVisibility(View.VISIBLE);
                                            threephoto.setImageBitmap(bitmap);
                                        }
                                    }else{
                                        // The first compression already brought the file to 200 KB
                                        // or less, so that copy is previewed and stored.
                                        Bitmap bitmap = BitmapFactory.decodeFile(photopaths);
                                        if(flage==0){
                                            onephoto.setVisibility(View.VISIBLE);
                                            onephoto.setImageBitmap(bitmap);
                                        }
                                        if(flage==1){
                                            twophoto.setVisibility(View.VISIBLE);
                                            twophoto.setImageBitmap(bitmap);
                                        }
                                        if(flage==2){
                                            threephoto.setVisibility(View.VISIBLE);
                                            threephoto.setImageBitmap(bitmap);
                                        }
                                    }
                                }
                                //讲添加好的图片添加到集合里面
                                listPaths.set(flage,photopaths);

                            }else{
                                // Shown when external storage is not mounted; no path is stored
                                // and the slot stays empty.
                                ShowToast("SD不可用");
                            }
                        }else{
                            ShowToast("照片获取失败");
                        }
                    }
                    // A size text containing neither "K" nor "M" skips both branches: no preview
                    // is set, but the picked path is still stored in the slot.
                    break;
                default:break;
            }
        }
    }
}
