/*
 * Shows the user's profile card: avatar, name, signature and a QR code that encodes a profile URL
 * built from the uid, with the avatar passed along as the logo. The avatar is downloaded on
 * background threads through returnBitMap, and the QR image is written to a jpg in app storage and
 * then decoded onto the screen. The save button starts three signed POST requests in a chain, for
 * basic info, user index and top photos. Each request is started from the previous one's callback,
 * and PopuwindowActivity opens with all three results only when both beans are set. The share
 * button opens the one-key share panel with the profile link and a custom copy-link entry.
 */
package com.example.he.lookyi.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.text.ClipboardManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;

import com.example.he.lookyi.R;
import com.example.he.lookyi.base.BaseActivity;
import com.example.he.lookyi.bean.BasicInfoBean;
import com.example.he.lookyi.bean.PerformerBean;
import com.example.he.lookyi.bean.UserPhotoBean;
import com.example.he.lookyi.http.SecureUtil;
import com.example.he.lookyi.http.XHttpUtils;
import com.example.he.lookyi.interfaces.ResultCallBack;
import com.example.he.lookyi.sharesdk.themes.classic.share.OnekeyShare;
import com.example.he.lookyi.utils.ActivityManager;
import com.example.he.lookyi.utils.ImageUtils;
import com.example.he.lookyi.utils.SharePreferenceUtil;
import com.hyphenate.easeui.utils.ThreadPoolUtils;
import com.example.he.lookyi.utils.ToastUtil;
import com.example.he.lookyi.view.PopuwindowActivity;
import com.example.he.lookyi.weight.CircularImage;
import com.google.gson.Gson;
import com.google.zxing.WriterException;
import com.zbar.lib.mybar.QRCodeUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_myzbar)
public class MyZbarActivity extends BaseActivity implements View.OnClickListener {
    @ViewInject(R.id.activity_select_btn_save)
    private Button activity_select_btn_save;

    @ViewInject(R.id.activity_select_btn_share)
    private Button activity_select_btn_share;

    @ViewInject(R.id.mybar)
    private ImageView mybar;

    @ViewInject(R.id.myname)
    private TextView myname;

    @ViewInject(R.id.myimg)
    private CircularImage myimg;

    @ViewInject(R.id.mysingture)
    private TextView mysingture;

    @ViewInject(R.id.fragment_photo_iv_back)
    private ImageView iv_back;


    private ActivityManager activityManager = null;
    /**
     * Set by the getperformData callback and read by getPicData. It is null until that response
     * has been parsed.
     */
    private PerformerBean performerBean = null;
    /**
     * Set by the getBaseDate callback, and checked for null before the popup opens.
     */
    private BasicInfoBean BaseBean;
    /**
     * Top photos from the last successful getPicData response. The list is replaced, not appended,
     * on each tap.
     */
    private List<UserPhotoBean.ListBean> photolists = new ArrayList<>();
    private SharePreferenceUtil sp;

    @Override
    public void init() {
        activityManager = ActivityManager.getInstance();
        activityManager.pushActivity(this);
        sp = SharePreferenceUtil.getInstance();
        // returnBitMap opens a network connection, so it runs on a pool thread. The bitmap is
        // posted to the UI thread, and a failed download sets a null bitmap.
        ThreadPoolUtils.onRunThread(new Runnable() {


            @Override
            public void run() {
                final Bitmap bitimg = returnBitMap(ImageUtils.formatPath(sp.getUrl()));
                ThreadPoolUtils.onRunUIThread(new Runnable() {

                    @Override
                    public void run() {
                        myimg.setImageBitmap(bitimg);
                    }
                });

            }
        });
        myname.setText(sp.getYiName());
        // The stored signature is compared with the literal text null. When the text matches, the
        // view keeps its layout default.
        if (!sp.getSigture().equals("null")) {
            mysingture.setText(sp.getSigture());
        }
    }

    @Override
    public void initDate() {
        // A new timestamped file name is built each time the screen loads data, under the
        // directory chosen by getFileRoot.
        final String filePath = getFileRoot(this) + File.separator
                + "qr_" + System.currentTimeMillis() + ".jpg";

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Both the avatar download and the 800x800 encode block, so they run on a
                    // plain thread. If createQRImage returns false, the ImageView stays empty.
                    boolean success = QRCodeUtil.createQRImage("http://www.stagecard.example/u/"+sp.getUid(), 800, 800,
                            returnBitMap(ImageUtils.formatPath(sp.getUrl())),
                            filePath);
                    if (success) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mybar.setImageBitmap(BitmapFactory.decodeFile(filePath));
                            }
                        });
                    }
                } catch (WriterException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    @Override
    public void initListener() {
        iv_back.setOnClickListener(this);
        activity_select_btn_share.setOnClickListener(this);
        activity_select_btn_save.setOnClickListener(this);
    }

    /**
     * Uses the app-specific external files directory when storage is mounted and that directory is
     * available. Otherwise, for example when storage is unmounted, it uses internal app storage.
     */
    private String getFileRoot(Context context) {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File external = context.getExternalFilesDir(null);
            if (external != null) {
                return external.getAbsolutePath();
            }
        }
        return context.getFilesDir().getAbsolutePath();
    }

    /**
     * Blocking download that returns null for a malformed URL, an IO error or an undecodable
     * stream. On Android it must run off the main thread.
     */
    public static Bitmap returnBitMap(String url) {
        Log.i("returnBitMap", "url=" + url);
        URL myFileUrl = null;
        Bitmap bitmap = null;

        try {
            myFileUrl = new URL(url);
        } catch (MalformedURLException e) {
            e.printStackTrace();
            return bitmap;
        }
        HttpURLConnection conn = null;
        InputStream is = null;
        try {
            conn = (HttpURLConnection) myFileUrl.openConnection();
            conn.setDoInput(true);
            conn.connect();
            is = conn.getInputStream();
            bitmap = BitmapFactory.decodeStream(is);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
        }

        return bitmap;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fragment_photo_iv_back:
                activityManager.popActivity(this);
                break;
            case R.id.activity_select_btn_share:
                showShare();
                break;
            case R.id.activity_select_btn_save:
                getBaseDate();
                break;
        }
    }

    /**
     * First link of the save chain. Its callback parses BasicInfoBean and then calls
     * getperformData.
     */
    public void getBaseDate() {

        //拿到签名sign
        Map<String, String> mapTop = new HashMap<String, String>();
        mapTop.put("uid", sp.getUid());
        // The signature is computed over the same uid value that goes into the body.
        String resultTop = SecureUtil.getSign(mapTop);
        RequestParams paramsTop = new RequestParams("http://203.0.113.10:8080/api/getBasicInfo");
        paramsTop.addBodyParameter("uid", sp.getUid());
        paramsTop.addBodyParameter("sign", resultTop);
        XHttpUtils.doPost(paramsTop, new ResultCallBack() {

            @Override
            public void getResult(String result) {
                Log.d("10000", "我的" + result);
                Gson mgson = new Gson();
                // Gson throws on malformed JSON, and then the chain stops here.
                BaseBean = mgson.fromJson(result, BasicInfoBean.class);
                getperformData();
            }
        });
    }

    /**
     * Second link of the chain. Its signature covers both uid and token, and both go into the
     * body.
     */
    private void getperformData() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("uid", sp.getUid());
        map.put("token", sp.getToken());
        String result = SecureUtil.getSign(map);
        String url = "http://203.0.113.10:8080/api/getUserIndex";
        RequestParams requestParams = new RequestParams(url);
        requestParams.addBodyParameter("uid", sp.getUid());
        requestParams.addBodyParameter("token", sp.getToken());
        requestParams.addBodyParameter("sign", result);
        XHttpUtils.doPost(requestParams, new ResultCallBack() {

            @Override
            public void getResult(String result) {
                Log.d("10000", "我的详细信息" + result);
                Gson gson = new Gson();
                performerBean = gson.fromJson(result, PerformerBean.class);
                getPicData();
            }
        });
    }

    /**
     * Last link of the chain. It continues only when the response status is ok.
     */
    public void getPicData() {
        //拿到签名sign
        Map<String, String> mapTop = new HashMap<String, String>();
        mapTop.put("uid", sp.getUid());
        String resultTop = SecureUtil.getSign(mapTop);
        RequestParams paramsTop = new RequestParams("http://203.0.113.10:8080/api/getTopPhoto");
        paramsTop.addBodyParameter("uid", sp.getUid());
        paramsTop.addBodyParameter("sign", resultTop);
        XHttpUtils.doPost(paramsTop, new ResultCallBack() {

            @Override
            public void getResult(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.get("status").equals("ok")) {
                        Log.d("40000", "loadTopic");
                        Gson mgson = new Gson();
                        UserPhotoBean photoBean = mgson.fromJson(result, UserPhotoBean.class);
                        // Clearing before adding keeps repeated taps from piling up photos.
                        photolists.clear();
                        photolists.addAll(photoBean.getList());
                        // If either earlier response left its bean null, the chain ends here and
                        // nothing opens.
                        if (BaseBean == null || performerBean == null) {
                            return;
                        } else {
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("BaseBean", BaseBean);
                            bundle.putSerializable("performerBean", performerBean);
                            // The cast succeeds because photolists is an ArrayList, which is
                            // Serializable.
                            bundle.putSerializable("photoList", (Serializable) photolists);
                            activityManager.startNextActivitywithBundle(PopuwindowActivity.class, bundle);
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * ShareSDK is initialized on every call. The title link, page link and site link all use the
     * same uid-based profile URL.
     */
    private void showShare() {
        ShareSDK.initSDK(this);
        OnekeyShare oks = new OnekeyShare();
        oks.disableSSOWhenAuthorize();
        oks.setTitle(sp.getYiName());
        oks.setTitleUrl("http://www.stagecard.example/u/" + sp.getUid());
        oks.setText("有演出,找我!我是" + sp.getYiName() + ",分享新名片~");
        oks.setImageUrl(ImageUtils.formatPath(sp.getUrl()));
        oks.setUrl("http://www.stagecard.example/u/" + sp.getUid());
        oks.setSite(getString(R.string.app_name));
        oks.setSiteUrl("http://www.stagecard.example/u/" + sp.getUid());
        // The bundled sns_icon image is the logo for the extra copy-link entry added to the share
        // panel.
        Bitmap enableLogo = BitmapFactory.decodeResource(getResources(), R.drawable.sns_icon);
        String label = "复制链接";
        // Copies the profile URL through the older text ClipboardManager and confirms with a
        // toast.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            @SuppressLint("NewApi")
            public void onClick(View v) {
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setText("http://www.stagecard.example/u/" + sp.getUid());
                ToastUtil.showToast(MyZbarActivity.this, "复制成功");
            }

        };
        oks.setCustomerLogo(enableLogo, label, listener);
        // 启动分享GUI
        oks.show(this);
    }
}
