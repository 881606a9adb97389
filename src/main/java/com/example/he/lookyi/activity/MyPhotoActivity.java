/*
 * Shows one user's photos in a three-column grid, fetched page by page from the server with signed
 * POST requests, and lets the owner add, delete or pin photos. Adding goes through the camera or
 * the gallery picker, and either path hands the chosen images to MyPhotoUploadActivity in a
 * Bundle. Selection state lives in the static MyPhotoBean.map, keyed by grid position. The
 * adapter's checkbox callback checkposition toggles it, and onClick reads it when a delete or pin
 * batch is confirmed. Each batch sends one request per selected photo, counts the responses, and
 * reloads page 1 once the count matches the batch size. The refresh and loadmore fields are
 * requests for the next loadingData call, which snapshots and clears them so its response knows
 * whether to replace or append.
 */
package com.example.he.lookyi.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.he.lookyi.R;
import com.example.he.lookyi.adapter.MyPhotoFragmentAdapter;
import com.example.he.lookyi.base.BaseActivity;
import com.example.he.lookyi.bean.MyPhotoBean;
import com.example.he.lookyi.constant.Constant;
import com.example.he.lookyi.http.SecureUtil;
import com.example.he.lookyi.http.XHttpUtils;
import com.example.he.lookyi.interfaces.ResultCallBack;
import com.example.he.lookyi.utils.ActivityManager;
import com.example.he.lookyi.utils.AlertDilogUtils;
import com.example.he.lookyi.utils.ImageHelper;
import com.example.he.lookyi.utils.PhotoUtil;
import com.example.he.lookyi.utils.SharePreferenceUtil;
import com.hyphenate.easeui.utils.ThreadPoolUtils;
import com.example.he.lookyi.utils.ToastUtil;
import com.example.he.lookyi.weight.ActionItem;
import com.example.he.lookyi.weight.ActionSheetDialog;
import com.example.he.lookyi.weight.TitlePopup;
import com.google.gson.Gson;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.pizidea.imagepicker.AndroidImagePicker;
import com.pizidea.imagepicker.bean.ImageItem;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_myphoto)
public class MyPhotoActivity extends BaseActivity implements View.OnClickListener,MyPhotoFragmentAdapter.onPhotoCheckboxListener,AndroidImagePicker.OnPictureTakeCompleteListener,AndroidImagePicker.OnImageCropCompleteListener,AndroidImagePicker.OnImagePickCompleteListener{
    /**
     * Grid with pull-to-refresh and load-more; its LoadingListener drives page changes and calls
     * to loadingData.
     */
    @ViewInject(R.id.activity_photo_lv_xlistview)
    private XRecyclerView mRecyclerView;
    /**
     * Singleton activity stack: init pushes this screen, the back button pops it, and it starts
     * the upload screen.
     */
    private ActivityManager activityManager = null;
    /**
     * Created on the first successful load, in the same response that sets myPhotoBean, so the
     * popup handler's myPhotoBean null check also guarantees the adapter exists.
     */
    private MyPhotoFragmentAdapter userPhotoFragmentAdapter = null;
    @ViewInject(R.id.fragment_photo_iv_back)
    private ImageView iv_back;
    /**
     * Taken from the "edit" extra; it decides whether the edit button is visible and whether the
     * edit-related buttons get click listeners at all.
     */
    private boolean edit;//是否是自己
    /**
     * Backing list handed to the adapter; its indices are the keys used in MyPhotoBean.map and
     * isTopMap, so selections resolve to ids through it.
     */
    private List<MyPhotoBean.ListBean> urlList = new ArrayList<>();
    @ViewInject(R.id.tv_edit)
    private TextView tv_edit;
    @ViewInject(R.id.hide_edit)
    private TextView hide_edit;
    /**
     * Popup with three actions added in initDate; their order fixes the positions 0 (add), 1
     * (delete) and 2 (pin) handled in initListener.
     */
    private TitlePopup titlePopup;
    private String token;//登录标识
    /**
     * Page number sent with every load; set to 1 for a refresh and raised by one for each
     * load-more.
     */
    private int page = 1;
    /**
     * Stays true until the first response with status ok; that response builds the adapter and
     * isTopMap.
     */
    private boolean fristInit = true;
    /**
     * Request flag read and cleared by loadingData; when set, the response replaces urlList
     * instead of appending.
     */
    private boolean refresh = false;
    /**
     * Request flag read and cleared by loadingData; when set, the response is appended to urlList.
     */
    private boolean loadmore = false;
    /**
     * Set by the popup menu to "add", "delete" or "push"; checkposition branches on it, and only
     * "push" can cancel pins.
     */
    private String type;//哪个功能弹出来
    /**
     * Holds only the most recently fetched page, not the accumulated list.
     */
    private MyPhotoBean myPhotoBean;
    private String uid;//用户id
    /**
     * Maps position to the server's is_top flag and is rebuilt after each load; checkposition uses
     * it to decide whether unchecking must cancel a pin on the server.
     */
    public Map<Integer, Boolean> isTopMap;//用户置顶
    private SharePreferenceUtil sp;
    @ViewInject(R.id.top_edit)
    private TextView top_edit;
    /**
     * Absolute path of the camera output file; set before the camera starts and read back when its
     * result arrives.
     */
    public String imgPath = "";//照片储存路径
    public String filePath = "";
    /**
     * Selection-mode flag passed to the adapter through setflag; toggled by the delete and pin
     * menu items.
     */
    private boolean flage = false;
    /**
     * Ids collected from the checked positions when a delete or pin batch is confirmed; the
     * response handlers compare their counters with these sizes.
     */
    private List<String> pidlist,toplist;
    /**
     * Reset to 0 before each pin batch; with three ids selected, the third response ends pin mode
     * and reloads.
     */
    private int topDone = 0;//已返回的置顶请求数
    private int delDone = 0;//已返回的删除请求数
    /**
     * Request code for the gallery picker; the camera uses request code 1.
     */
    private final int REQ_IMAGE = 1433;
    /**
     * Timestamp-based base name from the last camera launch; reused for compression and passed to
     * the upload screen.
     */
    private String imgname;
    /**
     * Empty-state view, inflated with no parent so it can be attached to photo_ll whenever a load
     * returns no photos.
     */
    private View notingview;
    @ViewInject(R.id.photo_ll)
    private RelativeLayout photo_ll;
    /**
     * Layout params that make the empty-state view fill photo_ll and sit centered.
     */
    private RelativeLayout.LayoutParams relLayoutParams;
    /*
    标题条
     */
    @ViewInject(R.id.title_rl)
    private RelativeLayout title;
    /**
     * 创建广播接收者
     */
    private MyBroadcast broadcastReceiver = null;
    /**
     * Reads uid, edit and token from the launching Intent's extras, so the extras Bundle must be
     * present. It registers the "myphoto" receiver and the picker listeners that onDestroy
     * removes, then prepares the popup, the empty-state view and the edit button's visibility.
     */
    @Override
    public void init() {
        uid = this.getIntent().getExtras().getString("uid");
        edit = this.getIntent().getExtras().getBoolean("edit");
        token = this.getIntent().getExtras().getString("token");
        //创建广播接收者对象
        broadcastReceiver = new MyBroadcast();
        //创建intentFilter 对象
        IntentFilter filter = new IntentFilter("myphoto");
        //注册广播
        this.registerReceiver(broadcastReceiver, filter);
        //注册照片选择完成回调
        AndroidImagePicker.getInstance().setOnPictureTakeCompleteListener(this);
        // The crop listener is added, while the other two are set; onDestroy uses the matching
        // remove or delete call for each.
        AndroidImagePicker.getInstance().addOnImageCropCompleteListener(this);
        AndroidImagePicker.getInstance().setOnImagePickCompleteListener(this);
        titlePopup = new TitlePopup(this, LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        activityManager = ActivityManager.getInstance();
        activityManager.pushActivity(this);
        sp = SharePreferenceUtil.getInstance();
        // Inflated with a null parent, so it has no parent until loadingData attaches it.
        notingview = LayoutInflater.from(this).inflate(R.layout.noting_layout, null);
        TextView showinfo=(TextView) notingview.findViewById(R.id.show);
        showinfo.setText("暂无照片");
        relLayoutParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        relLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        if(edit){
            tv_edit.setVisibility(View.VISIBLE);
        }else{
            tv_edit.setVisibility(View.GONE);
        }
    }

    @Override
    public void initDate() {
        // Three columns per row.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setRefreshProgressStyle(22);
        mRecyclerView.setLoadingMoreProgressStyle(7);
        mRecyclerView.setArrowImageView(R.mipmap.arrow);
        // This order must stay in step with the switch on position in the popup item listener.
        titlePopup.addAction(new ActionItem(this, "添加", R.mipmap.icon_jia));
        titlePopup.addAction(new ActionItem(this, "删除", R.mipmap.icon_jian));
        titlePopup.addAction(new ActionItem(this, "置顶", R.mipmap.btn_settop));
        // The first load has neither flag set, so only the first-init branch of the response
        // handler runs.
        loadingData();
    }

    @Override
    public void initListener() {
        iv_back.setOnClickListener(this);
        // Only the owner gets listeners on the edit, delete-confirm and pin-confirm buttons.
        if(edit) {
            tv_edit.setOnClickListener(this);
            hide_edit.setOnClickListener(this);
            top_edit.setOnClickListener(this);
        }
        // Each gesture sets its flag before calling loadingData, which copies and clears it.
        // setLoadwait then stops the spinners after one second, whether or not the response has
        // arrived.
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {//下拉刷新和加载更多的监听
            public void onRefresh() {
                page = 1;
                refresh = true;
                loadingData();
                setLoadwait();
            }

            public void onLoadMore() {
                // After the initial page 1, the first load-more asks for page 2.
                page = page + 1;
                loadmore = true;
                loadingData();
                setLoadwait();
            }
        });
        titlePopup.setItemOnClickListener(new TitlePopup.OnItemOnClickListener() {
            public void onItemClick(ActionItem item, int position) {
                // Does nothing until a page has loaded. It first clears the selection for
                // positions 0 to n-1, where n is the size of the most recently fetched page.
                if(myPhotoBean != null){
                    for(int j = 0; j < myPhotoBean.getList().size(); j++){
                        MyPhotoBean.map.put(j,false);
                    }
                    switch (position) {
                        case 0:
                            type = "add";
                            addPhoto();
                            break;
                        // Delete mode toggles selection mode and swaps the edit button for the
                        // delete-confirm button.
                        case 1:
                            type = "delete";
                            flage = !flage;
                            userPhotoFragmentAdapter.setflag(flage);
                            userPhotoFragmentAdapter.notifyDataSetChanged();
                            tv_edit.setVisibility(View.GONE);
                            hide_edit.setVisibility(View.VISIBLE);
                            break;
                        // Pin mode pre-checks every photo the server reports as pinned, so pinned
                        // photos show as selected. The adapter is switched into selection mode
                        // unconditionally, while flage still toggles.
                        case 2:
                            type = "push";
                            for(int i = 0; i < myPhotoBean.getList().size(); i++){
                                if(myPhotoBean.getList().get(i).isIs_top()){
                                    MyPhotoBean.map.put(i, true);
                                }
                            }
                            flage = !flage;
                            userPhotoFragmentAdapter.setflag(true);
                            userPhotoFragmentAdapter.notifyDataSetChanged();
                            tv_edit.setVisibility(View.GONE);
                            top_edit.setVisibility(View.VISIBLE);
                            break;
                        default:
                            break;
                    }
                }
            }
        });
    }

    /*
     * 页面点击监听
     * */
    @Override
    public void onClick(View v) {
        // Back pops this screen, the edit button opens the popup, and the two confirm buttons
        // collect the checked positions and start a batch.
        switch (v.getId()) {
            case R.id.fragment_photo_iv_back:
                activityManager.popActivity(this);
                break;
            case R.id.tv_edit:
                titlePopup.show(v);
                break;
            case R.id.hide_edit:
                // Walks keys 0 to map.size()-1 and maps each checked position to its photo id
                // through urlList. For example, with positions 0 and 3 checked, two ids are sent.
                pidlist = new ArrayList<>();
                for(int i = 0; i < MyPhotoBean.map.size(); i++){
                    if(MyPhotoBean.map.get(i)){
                        pidlist.add(urlList.get(i).getId() + "");
                    }
                }
                // With nothing checked, the screen just leaves delete mode without contacting the
                // server.
                if(pidlist.size() == 0){
                    tv_edit.setVisibility(View.VISIBLE);
                    hide_edit.setVisibility(View.GONE);
                    flage = false;
                    userPhotoFragmentAdapter.setflag(flage);
                    userPhotoFragmentAdapter.notifyDataSetChanged();
                }else{
                    // One delete request per id; each response raises delDone, and the response
                    // that brings it to pidlist.size() finishes the batch.
                    delDone = 0;
                    for(int i = 0; i < pidlist.size(); i++) {
                        delphoto(pidlist.get(i),i);
                    }
                }
                break;
            case R.id.top_edit:
                // Same collection as for delete, but the ids become pin requests.
                toplist = new ArrayList<>();
                for (int i = 0; i < MyPhotoBean.map.size(); i++) {
                    if (MyPhotoBean.map.get(i)) {
                        toplist.add(urlList.get(i).getId() + "");
                    }
                }
                // With nothing checked, the screen leaves pin mode without contacting the server.
                if (toplist.size() == 0) {
                    tv_edit.setVisibility(View.VISIBLE);
                    top_edit.setVisibility(View.GONE);
                    flage = false;
                    userPhotoFragmentAdapter.setflag(flage);
                    userPhotoFragmentAdapter.notifyDataSetChanged();
                } else {
                    // The counter is reset before any request is sent, so responses from this
                    // batch count from zero.
                    topDone = 0;
                    for (int i = 0; i < toplist.size(); i++) {
                        synchronized (this) {
                            topphoto(toplist.get(i), i);
                        }
                    }
                }
                break;
            default:
                break;
        }
    }
    /**
     * Action sheet with two choices, camera or gallery, both started for a result that
     * onActivityResult handles.
     */
    private void addPhoto() {
        new ActionSheetDialog(this)
                .builder()
                .setCancelable(true)
                .setCanceledOnTouchOutside(true)
                .addSheetItem("拍照", ActionSheetDialog.SheetItemColor.Blue,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                // The camera writes into Constant.MyAvatarDir, so the directory is
                                // created first if it is missing.
                                File dir = new File(Constant.MyAvatarDir);
                                if (!dir.exists()) {
                                    dir.mkdirs();
                                }
                                // 原图
                                imgname = new SimpleDateFormat("yyMMddHHmmss").format(new Date());
                                File file = new File(dir, imgname + ".jpg");
                                imgPath = file.getAbsolutePath();//获取照片储存路径
                                // The file Uri goes in EXTRA_OUTPUT so the camera app writes the
                                // full image to imgPath instead of returning a thumbnail.
                                Uri imageUri = Uri.fromFile(file);
                                //设置Action为拍照
                                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                                //启动拍照并获取返回的图片
                                startActivityForResult(intent, 1);
                            }
                        }).addSheetItem("从手机相册选中", ActionSheetDialog.SheetItemColor.Blue,
                new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        //先重新搜索一下目录
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + Constant.MyAvatarDir)));
                        Intent intent = new Intent();
                        //打开图片选择器
                        AndroidImagePicker.getInstance().setSelectMode(1);
                        AndroidImagePicker.getInstance().setShouldShowCamera(false);
                        intent.setClass(MyPhotoActivity.this, ImagesGridActivity.class);
                        // The picked images come back in the REQ_IMAGE case of onActivityResult.
                        startActivityForResult(intent, REQ_IMAGE);
                    }
                }).show();
    }
    /**
     * Both branches act only on RESULT_OK and end by opening the upload screen with type, token
     * and an "img" list of ImageItem.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Bundle b;
        List<ImageItem> imageList;
        switch (requestCode) {
            // Camera result: needs mounted external storage, records the photo's rotation,
            // compresses the file under imgname and wraps the returned path in a one-item list.
            case 1:
                if (resultCode == RESULT_OK) {
                    //检测sd卡是否存在
                    if (Environment.getExternalStorageState().equals(
                            Environment.MEDIA_MOUNTED)) {
                        isFromCamera = true;
                        File file = new File(imgPath);
                        // 读取照片的旋转角度
                        degree = PhotoUtil.readPictureDegree(file.getAbsolutePath());
                        try {
                            String paths = ImageHelper.compressImage(this, file.getPath(), imgname, 100);
                            List<ImageItem> items = new ArrayList<>();

                            ImageItem bean = new ImageItem(paths, paths, 1L);
                            items.add(bean);
                            b = new Bundle();
                            b.putString("type", "拍照");
                            b.putString("imgname", imgname);
                            b.putString("token", token);
                            // items is an ArrayList, which implements Serializable, so this cast
                            // holds.
                            b.putSerializable("img", (Serializable) items);
                            activityManager.startNextActivitywithBundle(MyPhotoUploadActivity.class, b);
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                            ShowToast("图片处理失败");
                        }
                    } else {
                        ShowToast("SD不可用");
                    }
                }
                break;
            // Gallery result: the selection is read from the picker singleton, not from the
            // returned Intent.
            case REQ_IMAGE:
                if (resultCode == RESULT_OK) { //返回图片数据
                    imageList = AndroidImagePicker.getInstance().getSelectedImages();
                    b = new Bundle();
                    b.putString("type", "相册");
                    b.putString("token", token);
                    b.putSerializable("img", (Serializable) imageList);
                    activityManager.startNextActivitywithBundle(MyPhotoUploadActivity.class, b);
                }
                break;
        }
    }
    /*
 * 置顶照片
 * */
    private void topphoto(String pid,final int i) {
        Map<String, String> mapTop = new HashMap<>();
        mapTop.put("token", token);
        mapTop.put("pid", pid);
        String resultTop = SecureUtil.getSign(mapTop);
        RequestParams paramsTop = new RequestParams("http://203.0.113.10:8080/api/setTopPhoto");
        paramsTop.addBodyParameter("token", token);
        paramsTop.addBodyParameter("pid", pid);
        paramsTop.addBodyParameter("sign", resultTop);
        XHttpUtils.doPost(paramsTop, new ResultCallBack() {
            public void getResult(String result) {
                topDone++;
                try {
                    JSONObject jsonObjectTop = new JSONObject(result);
                    if (jsonObjectTop.get("status").equals("ok")) {
                        if(topDone==toplist.size()) {
                            ShowToast("置顶成功");
                        }
                    } else if(jsonObjectTop.get("status").equals("over")){
                        ShowToast("超出限定的置顶数");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The last response of the batch leaves selection mode, restores the edit button
                // and reloads page 1 as a refresh.
                if(topDone==toplist.size()) {
                    flage = false;
                    userPhotoFragmentAdapter.setflag(flage);
                    userPhotoFragmentAdapter.notifyDataSetChanged();
                    tv_edit.setVisibility(View.VISIBLE);
                    top_edit.setVisibility(View.GONE);
                    // Setting page to 1 and refresh to true makes loadingData replace the list
                    // instead of appending to it.
                    page = 1;
                    refresh = true;
                    loadingData();
                }
            }
        });
    }

    /*
     * 删除照片
     * */
    private void delphoto(String pid,final int i) {
        Map<String, String> mapTop = new HashMap<>();
        mapTop.put("uid", uid);
        mapTop.put("token", token);
        mapTop.put("pid", pid);
        String resultTop = SecureUtil.getSign(mapTop);
        RequestParams paramsTop = new RequestParams("http://203.0.113.10:8080/api/deletePhoto");
        paramsTop.addBodyParameter("uid", uid);
        paramsTop.addBodyParameter("token", token);
        paramsTop.addBodyParameter("pid", pid);
        paramsTop.addBodyParameter("sign", resultTop);
        XHttpUtils.doPost(paramsTop, new ResultCallBack() {
            public void getResult(String result) {
                delDone++;
                try {
                    JSONObject jsonObjectTop = new JSONObject(result);
                    if (jsonObjectTop.get("status").equals("ok")) {
                        if(delDone==pidlist.size()) {
                            ToastUtil.showToast(MyPhotoActivity.this, "删除成功");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Here the adapter's selection mode is not cleared directly; the refresh branch of
                // loadingData clears it once the reload returns ok.
                if(delDone==pidlist.size()) {
                    flage = false;
                    tv_edit.setVisibility(View.VISIBLE);
                    hide_edit.setVisibility(View.GONE);
                    page = 1;
                    refresh = true;
                    loadingData();
                }
            }
        });
    }

    /**
     * Posts token and page with a signature over both and parses the reply into myPhotoBean. Any
     * status other than ok opens the not-logged-in dialog.
     */
    private void loadingData() {
        Map<String, String> mapTop = new HashMap<>();
        mapTop.put("token", token);
        mapTop.put("page", String.valueOf(page));
        String resultTop = SecureUtil.getSign(mapTop);
        RequestParams paramsTop = new RequestParams("http://203.0.113.10:8080/api/v2/getUserPhoto");
        paramsTop.addBodyParameter("token", token);
        paramsTop.addBodyParameter("page", String.valueOf(page));
        paramsTop.addBodyParameter("sign", resultTop);
        // Snapshotting the flags lets a gesture made while this request is pending set them for
        // the next call without changing how this response is handled.
        final boolean isRefresh = refresh;
        final boolean isLoadMore = loadmore;
        refresh = false;
        loadmore = false;
        XHttpUtils.doPost(paramsTop, new ResultCallBack() {
            public void getResult(String result) {
                Log.e("哈哈",result);
                try {
                    JSONObject jsonObjectTop = new JSONObject(result);
                    if (jsonObjectTop.get("status").equals("ok")) {
                        JSONArray jsonAray = jsonObjectTop.getJSONArray("list");
                        Gson mgson = new Gson();
                        // The whole response is parsed into the bean; the raw JSONArray is kept
                        // only for the empty-page check in the load-more branch.
                        myPhotoBean = mgson.fromJson(result, MyPhotoBean.class);
                        // The first ok response shows or removes the empty-state view, fills
                        // urlList, builds the adapter around it and records the pin flags.
                        if (fristInit) {
                            if (myPhotoBean.getList().size() == 0) {
                                photo_ll.addView(notingview, relLayoutParams);
                            } else {
                                ViewParent parent = notingview.getParent();
                                if (parent != null) {
                                    photo_ll.removeView(notingview);
                                }
                            }
                            urlList.addAll(myPhotoBean.getList());
                            userPhotoFragmentAdapter = new MyPhotoFragmentAdapter(urlList,MyPhotoActivity.this);
                            userPhotoFragmentAdapter.setActivity(MyPhotoActivity.this);
                            userPhotoFragmentAdapter.setflag(false);
                            mRecyclerView.setAdapter(userPhotoFragmentAdapter);
                            isTopMap = new HashMap<>();
                            {
                                for(int i = 0; i < myPhotoBean.getList().size(); i++){
                                    isTopMap.put(i, myPhotoBean.getList().get(i).isIs_top());
                                }
                            }
                            fristInit = false;
                        }
                        // If the first ok response arrives with refresh set, for example after an
                        // upload broadcast, both branches run. The clear below keeps the page from
                        // being added twice.
                        if(isRefresh){
                            tv_edit.setVisibility(View.VISIBLE);
                            hide_edit.setVisibility(View.GONE);
                            top_edit.setVisibility(View.GONE);
                            if (myPhotoBean.getList().size() == 0) {
                                // A View that already has a parent cannot be added again, so the
                                // empty-state view is detached from wherever it is before being
                                // attached to photo_ll.
                                ViewParent parent = notingview.getParent();
                                if (parent != null) {
                                    ViewGroup vg = (ViewGroup) parent;
                                    vg.removeView(notingview);
                                }
                                photo_ll.addView(notingview, relLayoutParams);
                            } else {
                                ViewParent parent = notingview.getParent();
                                if (parent != null) {
                                    photo_ll.removeView(notingview);
                                }
                            }
                            urlList.clear();
                            urlList.addAll(myPhotoBean.getList());
                            userPhotoFragmentAdapter.setflag(false);
                            userPhotoFragmentAdapter.setList(urlList);
                            isTopMap = new HashMap<Integer, Boolean>();
                            for(int i = 0; i < myPhotoBean.getList().size(); i++){
                                isTopMap.put(i, myPhotoBean.getList().get(i).isIs_top());
                            }
                            refresh = false;
                        }
                        // Appends the fetched page and rebuilds isTopMap over all of urlList. With
                        // 12 photos shown and 12 more fetched, its keys run from 0 to 23.
                        if(isLoadMore){
                            tv_edit.setVisibility(View.VISIBLE);
                            hide_edit.setVisibility(View.GONE);
                            top_edit.setVisibility(View.GONE);
                            // An empty page still leaves page raised by one; only a toast reports
                            // that there is nothing more.
                            if(jsonAray.length() == 0){
                                ShowToast("暂无更多数据");
                            }
                            urlList.addAll(myPhotoBean.getList());
                            userPhotoFragmentAdapter.setflag(false);
                            userPhotoFragmentAdapter.addList(urlList);
                            isTopMap = new HashMap<Integer, Boolean>();
                            for(int i = 0; i < urlList.size(); i++){
                                isTopMap.put(i, urlList.get(i).isIs_top());
                            }
                            loadmore = false;
                        }
                    }else{
                        AlertDilogUtils.show(MyPhotoActivity.this,"未登录",0,0,R.layout.alert_style_two,photo_ll);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
    /**
     * 刷新和加载更多完成事件
     */
    private void onLoad() {
        mRecyclerView.refreshComplete();
        mRecyclerView.loadMoreComplete();
    }
    /**
     * Shared formatter for month-day hour:minute; getCurrentTime returns "" for a time of 0
     * instead of formatting the epoch.
     */
    public static SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");
    public static String getCurrentTime(long time){
        return 0 == time ? "" : mDateFormat.format(new java.util.Date(time));
    }
    /**
     * Sleeps one second on a pool thread, then posts onLoad to the UI thread, because spinner
     * changes must run there.
     */
    public void setLoadwait(){
        ThreadPoolUtils.onRunThread(new Runnable() {
            public void run() {
                // 只休眠1秒
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // 通知主线程刷新UI
                ThreadPoolUtils.onRunUIThread(new Runnable() {
                    public void run() {
                        onLoad();
                    }
                });
            }
        });
    }

    /*
    置顶照片里边取消置顶的照片
     */
    public void cancelTopPic(String pid){
        Map<String, String> mapTop = new HashMap<>();
        mapTop.put("token", token);
        mapTop.put("pid", pid);
        String resultTop = SecureUtil.getSign(mapTop);
        RequestParams paramsTop = new RequestParams("http://203.0.113.10:8080/api/cancelTopPhoto");
        paramsTop.addBodyParameter("token", token);
        paramsTop.addBodyParameter("pid", pid);
        paramsTop.addBodyParameter("sign", resultTop);
        XHttpUtils.doPost(paramsTop, new ResultCallBack() {
            public void getResult(String result) {
                try {
                    JSONObject jsonObjectTop = new JSONObject(result);
                    if (jsonObjectTop.get("status").equals("ok")) {

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Flips the checked state of one position. In pin mode, unchecking a photo that is still
     * pinned also cancels its pin on the server and clears its isTopMap entry. For example, a
     * pinned photo at position 2 starts checked; one tap unchecks it and sends the cancel, and
     * later taps only toggle the check.
     */
    @Override
    public void checkposition(int position) {
        if(type.equals("push")){
            if(MyPhotoBean.map.get(position)){
                MyPhotoBean.map.put(position, false);
                if(isTopMap.get(position)){
                    cancelTopPic(urlList.get(position).getId() + "");
                    isTopMap.put(position, false);
                }
            }else{
                MyPhotoBean.map.put(position, true);
            }
        }else{
            if(MyPhotoBean.map.get(position)){
                MyPhotoBean.map.put(position, false);
            }else{
                MyPhotoBean.map.put(position, true);
            }
        }
    }


    /**
     * Set when a camera result is processed, together with the rotation read from the photo.
     */
    boolean isFromCamera=false;//照相机s返回
    int degree = 0;//照相的角度

    /**
     * 广播接收者接收广播时要做的处理
     */
    public class MyBroadcast extends BroadcastReceiver {
        /**
         * 接收广播的回调函数
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            // Registered in init for the action "myphoto". An "upload" extra of "success" empties
            // the list and reloads page 1 as a refresh.
            if (intent.getStringExtra("upload").equals("success")) {
                urlList.clear();
                page = 1;
                refresh = true;
                loadingData();
            }
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
    }
    /**
     * Undoes every registration made in init before the activity is torn down.
     */
    @Override
    protected void onDestroy() {
        //注销广播
        unregisterReceiver(broadcastReceiver);
        //取消监听
        AndroidImagePicker.getInstance().deleteOnImagePickCompleteListener(this);
        AndroidImagePicker.getInstance().removeOnImageCropCompleteListener(this);
        AndroidImagePicker.getInstance().deleteOnPictureTakeCompleteListener(this);
        super.onDestroy();
    }
    //打开相机获取原图
    @Override
    public void onPictureTakeComplete(String picturePath) {
    }
    //原图剪切完成，传递剪切结果
    @Override
    public void onImageCropComplete(Bitmap bmp, float ratio) {
    }

    //获取多选图片回调
    @Override
    public void onImagePickComplete(List<ImageItem> items) {
        // Builds the same Bundle as the gallery branch of onActivityResult and opens the upload
        // screen with the picked items.
        Bundle b = new Bundle();
        b.putString("type", "相册");
        b.putString("token", token);
        b.putSerializable("img", (Serializable) items);
        activityManager.startNextActivitywithBundle(MyPhotoUploadActivity.class, b);
    }
}
