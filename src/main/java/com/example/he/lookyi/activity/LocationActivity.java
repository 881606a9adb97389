/*
 * Shows a map centred on a single location fix, reports that fix to the server, checks the login
 * state and then draws nearby artists (the "left" tab) or nearby performance releases (the "right"
 * tab) as markers with downloaded avatars. Control runs from activate to one location callback in
 * onLocationChanged, which starts updateLocation and isLogin; a logged-in result calls data, whose
 * result feeds addMarkersToMap and the one-at-a-time bitmap chain in createArtistBitmap.
 * releaseData, addReleaseMarkersToMap and createBitmap form the same chain for releases. The
 * shared fields left_right, releasesShown/artistsShown and the URL-list references decide which
 * handlers act and which unfinished chains stop.
 */
package com.example.he.lookyi.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.view.animation.BounceInterpolator;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.Projection;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.example.he.lookyi.R;
import com.example.he.lookyi.bean.MembersBean;
import com.example.he.lookyi.bean.NearArtistBean;
import com.example.he.lookyi.bean.NearMembersBean;
import com.example.he.lookyi.http.SecureUtil;
import com.example.he.lookyi.http.XHttpUtils;
import com.example.he.lookyi.interfaces.AlertDilogCallBack;
import com.example.he.lookyi.interfaces.AlertDilogDeteMineCall;
import com.example.he.lookyi.interfaces.ResultCallBack;
import com.example.he.lookyi.utils.ActivityManager;
import com.example.he.lookyi.utils.AlertDilogUtils;
import com.example.he.lookyi.utils.ImageUtils;
import com.example.he.lookyi.utils.ScreenInfoUtil;
import com.example.he.lookyi.utils.SharePreferenceUtil;
import com.hyphenate.easeui.utils.ThreadPoolUtils;
import com.example.he.lookyi.utils.ToastUtil;
import com.example.he.lookyi.weight.ActionSheetDialog;
import com.example.he.lookyi.weight.CircularImage;
import com.hyphenate.easeui.utils.BitmapUtils;
import com.readystatesoftware.systembartint.SystemBarTintManager;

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
import org.xutils.image.ImageOptions;
import org.xutils.x;

public class LocationActivity extends Activity implements LocationSource, AMapLocationListener,
        AMap.OnInfoWindowClickListener, AMap.InfoWindowAdapter, AMap.OnMarkerClickListener, AMap.OnMapClickListener,
AMap.OnMapLongClickListener, View.OnClickListener {
    private MapView mapView;
    private RelativeLayout location_rl;
    private AMap aMap;
    /**
     * Set by activate and cleared by deactivate; while it is null, onLocationChanged ignores every
     * fix.
     */
    private OnLocationChangedListener mListener;
    private AMapLocationClient mlocationClient;
    private AMapLocationClientOption mLocationOption;
    private SystemBarTintManager tintManager;
    private RelativeLayout fragment_ry_btn1, fragment_ry_btn2;
    private TextView cooise_one, cooise_two;
    private ActivityManager activityManager = null;
    private SharePreferenceUtil sp = null;
    private List<NearArtistBean.ListBean> mList;
    private List<NearMembersBean.ListBean> mReleaseList;
    private ImageOptions imgoptions = null;
    private String img;
    private Marker currentMarker;
    private ImageView right_img;
    private TextView right_txt;
    private LinearLayout location_ll;
    /**
     * Either "left" (artists tab) or "right" (releases tab); the click, marker, info-window and
     * render handlers all branch on this value.
     */
    private String left_right = "left";
    /**
     * Latitude and longitude of the last successful fix, 0 until the first fix arrives; tab
     * switches and the artist filters reload data around this point.
     */
    private double locatio_lats;
    private double locatio_longs;
    /**
     * Only ever cleared, in addReleaseMarkersToMap; markers are added straight to aMap and not
     * stored here.
     */
    private List<Marker> markerList = new ArrayList<Marker>();
    Marker longClickMarker;
    /**
     * Both counters are reset to 0 before a chain starts and advance only after the bitmap at that
     * index has been appended, so they always equal the size of the matching bitmap list.
     */
    private int count,artistCount; //当前处理的是第几个
    private List<Bitmap> arrayBitmap,artistBitmaps;//创建的bitmap缓存集合
    private List<NearArtistBean.ListBean> markerArtists;//当前要显示为marker的艺人
    private List<String> artistMarkerUrls;//当前附近艺人的图片地址
    private List<String> markerUrls;//当前演出机会的图片地址
    private MarkerOptions markerOptions;
    /**
     * Last successful fix, replayed into mListeners after aMap.clear() so the blue location dot is
     * drawn again on the emptied map.
     */
    private AMapLocation amapLocations;
    /**
     * Second copy of the map's location listener that deactivate does not clear, so the replay of
     * amapLocations still works after onPause.
     */
    private OnLocationChangedListener mListeners;
    /**
     * Set by data and releaseData so that exactly one is true; a bitmap chain whose flag has
     * turned false stops at its next step and closes the loading dialog.
     */
    private boolean releasesShown,artistsShown;
    private ImageView iv_back;
    // 自定义定位小蓝点的Marker
    MyLocationStyle myLocationStyle;
    /**
     * Point of the last long press; jumpPoint animates towards it and data re-adds the red pin
     * there.
     */
    LatLng longClickLatLng;
    /**
     * Becomes "长按" after the first long press and is never reset, so each later data() call draws
     * the red pin again at longClickLatLng.
     */
    String longclick = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_location);
        // Circular, centre-cropped options with a memory cache; render uses them to bind the
        // avatar inside an info window.
        imgoptions = new ImageOptions.Builder()
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                .setUseMemCache(true)
                .setCircular(true)
                .setCrop(true)
                .build();
        right_txt = (TextView) findViewById(R.id.fragment_login_tv_resigter);
        right_img = (ImageView) findViewById(R.id.right_add);
        fragment_ry_btn1 = (RelativeLayout) findViewById(R.id.fragment_ry_btn1);
        fragment_ry_btn2 = (RelativeLayout) findViewById(R.id.fragment_ry_btn2);
        cooise_one = (TextView) findViewById(R.id.fragment_tv_basic);
        cooise_two = (TextView) findViewById(R.id.fragment_tv_detailed);
        mapView = (MapView) findViewById(R.id.mapview);
        location_ll = (LinearLayout) findViewById(R.id.location_ll);
        iv_back = (ImageView) findViewById(R.id.fragment_login_iv_back);
        mapView.onCreate(savedInstanceState);// 此方法必须重写
        // Must run after the findViewById calls above, because init attaches click listeners to
        // those views and reads the map from mapView.
        init();
    }


    //判断是否登陆
    public void isLogin(){
        // The request runs on a worker thread; it signs the token, posts it, and on status "ok"
        // loads all nearby artists around the last fix, otherwise it shows a not-logged-in dialog.
        ThreadPoolUtils.onRunThread(new Runnable() {
            @Override
            public void run() {
                Map<String, String> map = new HashMap<>();
                String url = "http://203.0.113.10:8080/api/getMyIndex";
                map.put("token", sp.getToken());
                // The signature is computed over the same key/value pairs that are sent in the
                // body, with "sign" added as an extra parameter.
                String result = SecureUtil.getSign(map);
                RequestParams params = new RequestParams(url);
                params.addBodyParameter("sign", result);
                params.addBodyParameter("token", sp.getToken());
                XHttpUtils.doPost(params, new ResultCallBack() {
                    @Override
                    public void getResult(String result) {
                        try {
                            JSONObject json = new JSONObject(result);
                            // json.get throws JSONException when "status" is absent, and the catch
                            // below only prints the trace, so neither branch runs in that case.
                            if (json.get("status").equals("ok")){
                                data(locatio_lats, locatio_longs, "全部");
                            }else {
                                // The cancel callback does nothing; only the confirm callback
                                // below acts.
                                AlertDilogUtils.setListener(new AlertDilogCallBack() {
                                    @Override
                                    public void getResult() {

                                    }
                                });
                                AlertDilogUtils.setDeteMineCall(new AlertDilogDeteMineCall() {
                                    @Override
                                    public void getResult() {
                                        // Confirming pops every activity above MainActivity, this
                                        // one included, and then opens the login screen.
                                        activityManager.popOtherActivity(MainActivity.class);
                                        activityManager.startNextActivity(LoginActivity.class);
                                    }
                                });
                                AlertDilogUtils.show(LocationActivity.this , "未登录",0,0,R.layout.alert_style_two,location_ll);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }
    /**
     * 初始化AMap对象
     */
    private void init() {
        activityManager = ActivityManager.getInstance();
        // Registers this screen in the shared ActivityManager stack, which the back button relies
        // on through popActivity(this).
        activityManager.pushActivity(this);
        sp = SharePreferenceUtil.getInstance();
        iv_back.setOnClickListener(this);
        fragment_ry_btn1.setOnClickListener(this);
        fragment_ry_btn2.setOnClickListener(this);
        right_txt.setOnClickListener(this);
        right_img.setOnClickListener(this);
        // The null check means setUpMap runs only once, when the map is first fetched from
        // mapView.
        if (aMap == null) {
            aMap = mapView.getMap();
            // Starts at zoom level 16 before any fix, so the camera is already close in when the
            // blue dot first appears.
            aMap.moveCamera(CameraUpdateFactory.zoomTo(16));//缩放级别16
            setUpMap();
        }
    }

    /**
     * 设置一些amap的属性
     */
    private void setUpMap() {
        myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory
                .fromResource(R.mipmap.location_center));// 设置小蓝点的图标
        // An alpha of 1 out of 255 makes the accuracy circle's stroke and fill nearly invisible,
        // leaving only the custom centre icon.
        myLocationStyle.strokeColor(Color.argb(1, 0, 0, 1));// 设置圆形的边框颜色
        myLocationStyle.radiusFillColor(Color.argb(1, 0, 0, 1));// 设置圆形的填充颜色
        myLocationStyle.strokeWidth(1.0f);// 设置圆形的边框粗细
        aMap.setMyLocationStyle(myLocationStyle);
        // Making this activity the location source, together with setMyLocationEnabled(true)
        // below, is what leads the map to call activate and start locating.
        aMap.setLocationSource(this);// 设置定位监听
        aMap.getUiSettings().setMyLocationButtonEnabled(true);// 设置默认定位按钮是否显示
        aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
        // The five listeners below all point at this activity, so each map event is routed to the
        // handler that branches on left_right.
        aMap.setOnInfoWindowClickListener(this);
        aMap.setInfoWindowAdapter(this);
        aMap.setOnMarkerClickListener(this);
        aMap.setOnMapClickListener(this);
        aMap.setOnMapLongClickListener(this);
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
        // Stops and destroys the location client when the screen leaves the foreground; a later
        // activate builds a new client, because it only creates one when the field is null.
        deactivate();
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    /**
     * 定位成功后回调函数
     * 上报当前位置并判断是否登陆
     */
    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
            // Only acts between activate and deactivate; fixes that arrive after deactivate are
            // dropped.
            if (mListener != null && amapLocation != null) {
                // Error code 0 means the fix succeeded; any other code goes to the log branch
                // below without touching the stored coordinates.
                if (amapLocation != null && amapLocation.getErrorCode() == 0) {
                amapLocations = amapLocation;
                mListener.onLocationChanged(amapLocation);// 显示系统小蓝点
                    locatio_lats = amapLocation.getLatitude();// 获取纬度
                    locatio_longs = amapLocation.getLongitude();// 获取经度
                // updateLocation and isLogin both start their own worker tasks, so the location
                // report and the login check run in parallel with no ordering between them.
                updateLocation(locatio_lats, locatio_longs);
                //判断是否登陆
                isLogin();
            } else {
                // Builds the log text from the error code and its message, for example "定位失败,12:
                // <info>" for code 12.
                String errText = "定位失败," + amapLocation.getErrorCode() + ": "
                        + amapLocation.getErrorInfo();
                Log.e("AmapErr", errText);
                }
            }
    }

    /**
     * 激活定位
     */
    @Override
    public void activate(OnLocationChangedListener listener) {
        mListener = listener;
        // Kept even after deactivate clears mListener, so the marker loaders can still redraw the
        // blue dot from amapLocations.
        mListeners = listener;
        // The client is created only when none exists, so repeated activate calls do not start a
        // second client.
        if (mlocationClient == null) {
            mlocationClient = new AMapLocationClient(this);
            mLocationOption = new AMapLocationClientOption();
            mlocationClient.setLocationListener(this);
            // High-accuracy mode, combined with the single-fix setting below, means one callback
            // to onLocationChanged per client.
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);//设置定位模式
            mlocationClient.setLocationOption(mLocationOption);
            // 设置为单次定位
            mLocationOption.setOnceLocation(true);
            mlocationClient.startLocation();
        }
    }

    /**
     * 停止定位
     */
    @Override
    public void deactivate() {
        // Clearing the listener first makes any late callback a no-op; the client is then stopped,
        // destroyed and dropped so the next activate starts fresh.
        mListener = null;
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        mlocationClient = null;
    }


    //附近艺人
    private void addMarkersToMap(List<NearArtistBean.ListBean> alist) {
        // A loading dialog is shown here and dismissed either at once for an empty list or when
        // createArtistBitmap finishes or is cancelled.
        AlertDilogUtils.show(LocationActivity.this, "正在寻找附近艺人", R.mipmap.success,0,R.layout.alert_style_one, location_ll);
        // Resets the chain's counter and bitmap list before the new chain starts, so indices begin
        // at 0 for the new artist list.
        artistCount = 0 ;
        artistBitmaps = new ArrayList<Bitmap>();
        markerArtists = alist;
        // data() has just called aMap.clear(), which also removes the location layer's drawing, so
        // the style is applied again here.
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory
                .fromResource(R.mipmap.location_center));// 设置小蓝点的图标
        myLocationStyle.strokeColor(Color.argb(1, 0, 0, 1));// 设置圆形的边框颜色
        myLocationStyle.radiusFillColor(Color.argb(1, 0, 0, 1));// 设置圆形的填充颜色
        myLocationStyle.strokeWidth(1.0f);// 设置圆形的边框粗细
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.getUiSettings().setMyLocationButtonEnabled(true);// 设置默认定位按钮是否显示
        // Replays the last fix into the map listener to redraw the blue dot; there is nothing to
        // replay before the first successful fix.
        if (amapLocations != null) {
            mListeners.onLocationChanged(amapLocations);
        }
        List<String> urllist = new ArrayList<String>() ;
        // With no artists, the dialog closes now; createArtistBitmap still runs and, with an empty
        // list, goes straight to building zero markers and dismisses again.
        if(alist.size() == 0){
            AlertDilogUtils.dissmiss();
        }
        // Builds one URL per artist at the same index: a head_url containing "http" is used as is,
        // any other is passed through ImageUtils.formatPath, and a missing one becomes null so
        // later indexes still line up.
        for(int i = 0 ; i < alist.size() ; i ++){
            if(alist.get(i).getHead_url() != null){
                if (alist.get(i).getHead_url().contains("http")) {
                    urllist.add(alist.get(i).getHead_url());
                } else {
                    urllist.add(ImageUtils.formatPath(alist.get(i).getHead_url()));
                }
            }else{
                urllist.add(null);
            }
        }
        // Replacing the field's reference marks any older artist chain as stale, because its UI
        // callback compares its own list with this one by identity.
        artistMarkerUrls = urllist;
        createArtistBitmap(urllist);
    }

    /**
     * Called only when mReleaseList has at least one entry; it wipes existing markers and the map
     * drawing, then starts the release avatar chain.
     */
    private void addReleaseMarkersToMap( ) {
        markerList.clear();
        if(aMap != null) {
            aMap.clear();
        }
        // The counter and list are reset so the new chain's indexes match mReleaseList from 0.
        count = 0 ;
        arrayBitmap = new ArrayList<Bitmap>();
        // The dialog stays open until createBitmap builds the markers or finds releasesShown
        // false.
        AlertDilogUtils.show(LocationActivity.this, "正在寻找演出机会", R.mipmap.success,0,R.layout.alert_style_one, location_ll);
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory
                .fromResource(R.mipmap.location_center));// 设置小蓝点的图标
        myLocationStyle.strokeColor(Color.argb(1, 0, 0, 1));// 设置圆形的边框颜色
        myLocationStyle.radiusFillColor(Color.argb(1, 0, 0, 1));// 设置圆形的填充颜色
        myLocationStyle.strokeWidth(1.0f);// 设置圆形的边框粗细
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.getUiSettings().setMyLocationButtonEnabled(true);// 设置默认定位按钮是否显示
        // Redraws the blue dot removed by aMap.clear() above, using the stored fix.
        if (amapLocations != null) {
            mListeners.onLocationChanged(amapLocations);
        }
        List<String> urllist = new ArrayList<String>() ;
        // Same index-aligned URL list as for artists: absolute URLs are kept, others go through
        // ImageUtils.formatPath, and null is kept as a placeholder.
        for(int j = 0 ; j < mReleaseList.size(); j++) {
            if (mReleaseList.get(j).getHead_url() != null) {
                if (mReleaseList.get(j).getHead_url().toString().contains("http")) {
                    urllist.add(mReleaseList.get(j).getHead_url().toString());
                } else {
                    urllist.add(ImageUtils.formatPath(mReleaseList.get(j).getHead_url().toString()));
                }
            }else{
                urllist.add(null);
            }
        }
        // New list reference; callbacks from an older release chain fail the identity check in
        // createBitmap and stop.
        markerUrls = urllist;
        createBitmap(urllist);
    }

    /**
     * Loads release avatars strictly one after another: each step downloads urls[count] on a
     * worker thread, appends the result on the UI thread, advances count and calls itself, so
     * arrayBitmap[i] always belongs to mReleaseList[i]; once count reaches the list size, it
     * builds every marker.
     */
    public void createBitmap(final List<String> urls) {
        // If the user switched to the artists tab (data set releasesShown false), the chain stops
        // here and drops the bitmaps already loaded.
        if(releasesShown){
            if (count < urls.size()) {
                if(urls.get(count)!= null) {
                    // The index is copied because count can change before the worker runs.
                    final int index = count;
                    ThreadPoolUtils.onRunThread(new Runnable() {
                        @Override
                        public void run() {
                            final Bitmap bitmap = BitmapUtils.getBitMBitmap(urls.get(index));
                            // 解析完成，更新主线程的UI
                            ThreadPoolUtils.onRunUIThread(new Runnable() {
                                @Override
                                public void run() {
                                    // A newer addReleaseMarkersToMap call has replaced markerUrls,
                                    // so this result belongs to an abandoned chain and is
                                    // discarded without advancing anything.
                                    if (urls != markerUrls) {
                                        return;
                                    }
                                    arrayBitmap.add(bitmap);
                                    ++count;
                                    createBitmap(urls);
                                }
                            });
                        }
                    });
                }else{
                    // A missing URL adds a null placeholder and recurses immediately on the same
                    // thread, keeping the bitmap list aligned; for example URLs [a, null, b] give
                    // bitmaps [A, null, B].
                    arrayBitmap.add(null);
                    ++count;
                    createBitmap(urls);
                }
            } else { // 最后一个bitmap已经转换，可以创建所有的marker
                // Runs once all bitmaps exist; arrayBitmap is indexed in step with mReleaseList,
                // so entry i's bitmap, title, time and coordinates all come from the same release.
                for(int i = 0; i < arrayBitmap.size(); i++) {
                    View views = View.inflate(getBaseContext(), R.layout.view_marker2, null);
                    LinearLayout layout = (LinearLayout)views.findViewById(R.id.mark_linear);
                    CircularImage badge = (CircularImage) views.findViewById(R.id.badge);
                    CircularImage img = (CircularImage) views.findViewById(R.id.icon);
                    TextView title = (TextView) views.findViewById(R.id.title);
                    TextView snippet = (TextView) views.findViewById(R.id.snippet);
                    // The release marker shows its avatar in the badge view, with the picture
                    // resource as placeholder for a null bitmap, while the icon view is hidden.
                    img.setVisibility(View.GONE);
                    if(arrayBitmap.get(i) == null){
                        badge.setImageResource(R.mipmap.picture);
                    }else{
                        badge.setImageBitmap(arrayBitmap.get(i));
                    }
                    title.setText(mReleaseList.get(i).getTitle());
                    snippet.setText(mReleaseList.get(i).getTime());
                    // 创建marker
                    markerOptions = new MarkerOptions();

                    // fromView renders the inflated layout into the marker icon, and the 0.5/0.5
                    // anchor centres it on the release's coordinates; the title is what
                    // InfowinfowClick later compares to find the release.
                    markerOptions
                                    .icon(BitmapDescriptorFactory.fromView(views))
                                    .anchor(0.5f, 0.5f)
                                            // Specifies the anchor to be at a particular point in the marker image.
                                    .position(new LatLng(mReleaseList.get(i).getLat(), mReleaseList.get(i).getLng()))
                                    .title(mReleaseList.get(i).getTitle())
                                    .snippet(mReleaseList.get(i).getArea()).draggable(false);

                    aMap.addMarker(markerOptions);
                }
                // All release markers are on the map, so the loading dialog from
                // addReleaseMarkersToMap is closed.
                AlertDilogUtils.dissmiss();
            }
        }else{//取消 赶紧释放掉资源
            // Cancelled chain: frees the collected bitmaps and closes the dialog the chain opened.
            arrayBitmap.clear();
            AlertDilogUtils.dissmiss();
        }
    }

    /**
     * Artist counterpart of createBitmap: downloads one avatar per step through artistCount,
     * appends it on the UI thread and recurses, so artistBitmaps[i] matches markerArtists[i];
     * after the last index it adds one marker per artist.
     */
    public void createArtistBitmap(final List<String> urls) {
        // data() sets artistsShown, releaseData clears it; a false flag ends this chain and
        // releases its bitmaps.
        if(artistsShown){
            if (artistCount < urls.size()) {
                if(urls.get(artistCount)!= null) {
                // Captures the current index for the worker, since artistCount moves on when the
                // UI callback runs.
                final int index = artistCount;
                ThreadPoolUtils.onRunThread(new Runnable() {
                    @Override
                    public void run() {
                        final Bitmap bitmap = BitmapUtils.getBitMBitmap(urls.get(index));
                        // 解析完成，更新主线程的UI
                        ThreadPoolUtils.onRunUIThread(new Runnable() {
                            @Override
                            public void run() {
                                // Drops results from a chain whose URL list was replaced by a
                                // later addMarkersToMap call, compared by reference rather than
                                // content.
                                if (urls != artistMarkerUrls) {
                                    return;
                                }
                                artistBitmaps.add(bitmap);
                                ++artistCount;
                                createArtistBitmap(urls);
                            }
                        });
                    }
                });
                }else{
                    // Null URL: null placeholder and an immediate synchronous step to the next
                    // index.
                    artistBitmaps.add(null);
                    ++artistCount;
                    createArtistBitmap(urls);
                }
            } else { // 最后一个bitmap已经转换，可以创建所有的marker
                // Each marker's title is the artist's name, which onMarkerClick, onInfoWindowClick
                // and the info-window listeners match against mList to find the artist again.
                for(int i = 0; i < artistBitmaps.size(); i++) {
                    View views = View.inflate(getBaseContext(), R.layout.view_marker, null);
                    CircularImage img = (CircularImage) views.findViewById(R.id.icon);
                    if(artistBitmaps.get(i) == null){
                        img.setImageResource(R.mipmap.picture);
                    }else{
                        img.setImageBitmap(artistBitmaps.get(i));
                    }
                    // 创建marker
                    markerOptions = new MarkerOptions();
                    // Centred custom icon at the artist's coordinates; the snippet carries the
                    // introduction, which render shows under the name.
                    markerOptions
                            .icon(BitmapDescriptorFactory.fromView(views))
                            .anchor(0.5f, 0.5f)
                                    // Specifies the anchor to be at a particular point in the marker image.
                            .position(new LatLng(markerArtists.get(i).getLat(), markerArtists.get(i).getLng()))
                            .title(markerArtists.get(i).getName())
                            .snippet(markerArtists.get(i).getIntroduce()).draggable(false);
                    aMap.addMarker(markerOptions);
                }
                AlertDilogUtils.dissmiss();
            }
        }else{//取消 赶紧释放掉资源
            artistBitmaps.clear();
            AlertDilogUtils.dissmiss();
        }
    }

    /**
     * Reports the fix to the server on a worker thread with the token, latitude, longitude and a
     * signature over those three values; the response only gets parsed.
     */
    private void updateLocation(final double lats, final double longs) {
        ThreadPoolUtils.onRunThread(new Runnable() {
            @Override
            public void run() {
                Map<String, String> map = new HashMap<>();
                map.put("token", sp.getToken());
                // Concatenation uses Double.toString, so a latitude of 31.25 is sent as "31.25";
                // the body values must match these signed strings.
                map.put("lat", lats + "");
                map.put("lng", longs + "");
                String result = SecureUtil.getSign(map);
                RequestParams params = new RequestParams("http://203.0.113.10:8080/api/updateLocation");
                params.addBodyParameter("token", sp.getToken());
                params.addBodyParameter("lat", lats + "");
                params.addBodyParameter("lng", longs + "");
                params.addBodyParameter("sign", result);
                XHttpUtils.doPost(params, new ResultCallBack() {
                    @Override
                    public void getResult(String result) {
                        try {
                            JSONObject json = new JSONObject(result);
                            // The comparison result is discarded; only a JSONException from a
                            // malformed response is reported.
                            json.get("status").equals("ok");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }

    //获取附近艺人数据
    private void data(final double lats, final double longs,final String type) {
        // Setting these flags before the request means a release chain still running stops at its
        // next step and an artist chain is allowed to run.
        releasesShown = false;
        artistsShown = true;
        ThreadPoolUtils.onRunThread(new Runnable() {
            @Override
            public void run() {
                Map<String, String> map = new HashMap<>();
                map.put("lat", lats + "");
                map.put("lng", longs + "");
                // Nearby-artist requests sign only latitude and longitude; no token is sent.
                String result = SecureUtil.getSign(map);
                RequestParams params = new RequestParams("http://203.0.113.10:8080/api/getNearArtist");
                params.addBodyParameter("lat", lats + "");
                params.addBodyParameter("lng", longs + "");
                params.addBodyParameter("sign", result);
                try {
                    // postSync blocks this worker thread and parses the response straight into
                    // NearArtistBean; any failure, from network to parsing, lands in the Throwable
                    // catch and no markers are drawn.
                    final NearArtistBean bean = x.http().postSync(params, NearArtistBean.class);
                    Log.e("附近艺人",bean.getList().toString());
                    ThreadPoolUtils.onRunUIThread(new Runnable() {
                        @Override
                        public void run() {
                            // Runs on the UI thread; the list is rebuilt from the response so the
                            // click handlers always search the latest artists.
                            mList = new ArrayList<NearArtistBean.ListBean>();
                            mList.addAll(bean.getList());
                            if (aMap != null) {
                                aMap.clear();
                                // Once a long press has happened, each reload puts the red
                                // draggable pin back at the pressed point and plays the drop
                                // animation.
                                if(longclick.equals("长按")) {
                                    MarkerOptions markerOption = new MarkerOptions();
                                    markerOption.position(longClickLatLng);
                                    markerOption.draggable(true);
                                    markerOption.icon(BitmapDescriptorFactory.fromResource(R.mipmap.redmaker));
                                    longClickMarker = aMap.addMarker(markerOption);
                                    jumpPoint(longClickMarker);
                                }
                            }

                            // Every filter leaves out the current user's own uid. For example,
                            // type "女" keeps only entries whose gender equals "1" and whose uid
                            // differs from sp.getUid(); "男" keeps gender "0"; "全部" and "隐身" keep
                            // everyone else. A type matching none of the four adds no markers.
                            List<NearArtistBean.ListBean> shownArtists = new ArrayList<NearArtistBean.ListBean>();
                            if(type.equals("全部")){//全部，女,男,隐身
                                for(int i = 0; i < mList.size();i++){
                                    if(!mList.get(i).getUid().equals(sp.getUid()) ){
                                        shownArtists.add(mList.get(i));
                                    }
                                }
                                addMarkersToMap(shownArtists);
                            }
                            if(type.equals("女")){
                                for(int i = 0; i < mList.size();i++){
                                    if(mList.get(i).getGender().equals("1") && !mList.get(i).getUid().equals(sp.getUid())){
                                        shownArtists.add(mList.get(i));
                                    }
                                }
                                addMarkersToMap(shownArtists);
                            }
                            if(type.equals("男")){
                                for(int i = 0; i < mList.size();i++){
                                    if(mList.get(i).getGender().equals("0") && !mList.get(i).getUid().equals(sp.getUid())){
                                        shownArtists.add(mList.get(i));
                                    }
                                }
                                addMarkersToMap(shownArtists);
                            }
                            if(type.equals("隐身")){
                                for(int i = 0; i < mList.size();i++){
                                    if(!mList.get(i).getUid().equals(sp.getUid())){
                                        shownArtists.add(mList.get(i));
                                    }
                                }
                                addMarkersToMap(shownArtists);
                            }
                        }
                    });
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }
        });
    }

    //获取数据附近演出机会
    private void releaseData(final double lats, final double longs) {
        // Switches the cancellation flags the other way, so a running artist chain stops at its
        // next step.
        releasesShown = true;
        artistsShown = false;
        ThreadPoolUtils.onRunThread(new Runnable() {
            @Override
            public void run() {
                Map<String, String> map = new HashMap<>();
                map.put("lat", lats + "");
                map.put("lng", longs + "");
                // Requests only the first page of nearby releases; "page" is part of the signed
                // values as well as the body.
                map.put("page", "1");
                String result = SecureUtil.getSign(map);
                RequestParams params = new RequestParams("http://203.0.113.10:8080/api/getNearMemberRelease");
                params.addBodyParameter("lat", lats + "");
                params.addBodyParameter("lng", longs + "");
                params.addBodyParameter("page", "1");
                params.addBodyParameter("sign", result);
                // This asynchronous post only logs the raw response; the markers come from the
                // synchronous postSync below, which sends the same parameters again.
                XHttpUtils.doPost(params, new ResultCallBack() {
                    @Override
                    public void getResult(String result) {
                        Log.e("演出机会",result);
                    }
                });
                try {
                    final NearMembersBean bean = x.http().postSync(params, NearMembersBean.class);
                    ThreadPoolUtils.onRunUIThread(new Runnable() {
                        @Override
                        public void run() {
                            // Runs on the UI thread; mReleaseList is replaced with the new
                            // results, which InfowinfowClick later searches by title.
                            mReleaseList = new ArrayList<>();
                            if(aMap != null) {
                                aMap.clear();
                            }
                            mReleaseList.addAll(bean.getList());
                            Log.e("演出机会",bean.getStatus() + "");
                            // With results, the marker chain takes over the loading dialog and the
                            // blue dot; with none, only the location style and blue dot are
                            // restored on the cleared map.
                            if(mReleaseList.size() > 0)
                            {
                                addReleaseMarkersToMap();
                            }else{
                                myLocationStyle.myLocationIcon(BitmapDescriptorFactory
                                        .fromResource(R.mipmap.location_center));// 设置小蓝点的图标
                                myLocationStyle.strokeColor(Color.argb(1, 0, 0, 1));// 设置圆形的边框颜色
                                myLocationStyle.radiusFillColor(Color.argb(1, 0, 0, 1));// 设置圆形的填充颜色
                                myLocationStyle.strokeWidth(1.0f);// 设置圆形的边框粗细
                                aMap.setMyLocationStyle(myLocationStyle);
                                aMap.getUiSettings().setMyLocationButtonEnabled(true);// 设置默认定位按钮是否显示
                                if (amapLocations != null) {
                                    mListeners.onLocationChanged(amapLocations);
                                }
                            }
                        }
                    });
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }
        });
    }

    //点击在infowinds上的点击
    @Override
    public void onInfoWindowClick(Marker marker) {
        // On the artists tab, opens the homepage of every artist whose name equals the marker
        // title, passing the uid and signed "false"; on the releases tab the window is simply
        // hidden.
        Log.e("哈哈","---" + marker.getTitle());
        if (left_right.equals("left")) {
            for (int i = 0; i < mList.size(); i++) {
                if (mList.get(i).getName().equals(marker.getTitle())) {
                    Bundle bundle = new Bundle();
                    bundle.putString("uid", mList.get(i).getUid());
                    bundle.putString("signed", "false");
                    activityManager.startNextActivitywithBundle(ArtistHomepageActivity.class, bundle);
                }
            }
        }else{
            marker.hideInfoWindow();
        }
    }

    @Override
    public void onMapLongClick(LatLng latLng) {
        // Long presses only act on the artists tab: the old pin is removed, the pressed point
        // recorded, and artists are reloaded around that point, after which data() re-adds the pin
        // and animates it.
        if(left_right.equals("left")) {
            if(longClickMarker != null){
                longClickMarker.remove();
            }
            longclick = "长按";
            longClickLatLng = latLng;
            data(latLng.latitude,latLng.longitude,"全部");
        }

    }

    /**
     * 动画
     */
    public void jumpPoint(final Marker marker ) {
        // Drops the marker from one screen height above longClickLatLng to that point with a
        // bounce, over 800 ms, by moving it on each frame posted to this handler.
        final Handler handler = new Handler();
        final long start = SystemClock.uptimeMillis();
        Projection proj = aMap.getProjection();
        // The start point is found in screen space: the target's pixel position is moved up by the
        // screen height and converted back to a LatLng, so the drop always starts just off the top
        // of the visible map.
        Point startPoint = proj.toScreenLocation(longClickLatLng);
        startPoint.offset(0, -ScreenInfoUtil.getScreenHeight(this));
        final LatLng startLatLng = proj.fromScreenLocation(startPoint);
        final long duration = 800;
        final Interpolator interpolator = new BounceInterpolator();
        handler.post(new Runnable() {
            @Override
            public void run() {
                long elapsed = SystemClock.uptimeMillis() - start;
                // Elapsed time is turned into progress by the bounce curve; for example, 400 ms
                // gives an input of 0.5 to the interpolator.
                float t = interpolator.getInterpolation((float) elapsed / duration);
                // Linear blend of the start and target coordinates: t = 0 is the start point, t =
                // 1 is the pressed point, and bounce values in between make the pin rebound.
                double lng = t * longClickLatLng.longitude + (1 - t)
                        * startLatLng.longitude;
                double lat = t * longClickLatLng.latitude + (1 - t)
                        * startLatLng.latitude;
                marker.setPosition(new LatLng(lat, lng));
                aMap.invalidate();// 刷新地图

                //动画未结束则继续下一帧
                if (t < 1.0) {
                    // Posts the next frame 16 ms later, about 60 frames per second, until the
                    // interpolated value reaches 1.0 and the pin rests on the target.
                    handler.postDelayed(this, 16);
                }
            }
        });
    }


    /**
     * 加入黑名单
     */
    private void setblack(final String uid) {
        // Sends the given uid to the blacklist endpoint with the token and a signature over token
        // and id; a toast appears only on status "ok".
        Log.e("拉黑id",uid);
        ThreadPoolUtils.onRunThread(new Runnable() {
            @Override
            public void run() {
                Map<String, String> map = new HashMap<>();
                map.put("token", sp.getToken());
                map.put("id",uid);
                String result = SecureUtil.getSign(map);
                RequestParams params = new RequestParams("http://203.0.113.10:8080/api/member/pullToBlack");
                params.addBodyParameter("token", sp.getToken());
                params.addBodyParameter("id", uid);
                params.addBodyParameter("sign", result);
                XHttpUtils.doPost(params, new ResultCallBack() {
                    @Override
                    public void getResult(String result) {
                        Log.e("数据",result);
                        try {
                            JSONObject json = new JSONObject(result);
                            if (json.get("status").equals("ok")){
                                ToastUtil.showToast(getBaseContext(), "拉黑成功");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }

    //长按
    class  InfowinfowLongClick implements View.OnLongClickListener{
        /**
         * The marker whose info window was long-pressed; its title is matched to artist names in
         * mList.
         */
        Marker marker;
        InfowinfowLongClick(Marker markers){
            marker = markers;
        }
        @Override
        public boolean onLongClick(View v) {
            // On the artists tab, each artist whose name matches the title gets an action sheet
            // with a blacklist entry that calls setblack with that artist's uid.
            if (left_right.equals("left")) {
                for (int i = 0; i < mList.size(); i++) {
                    if (mList.get(i).getName().equals(marker.getTitle())) {
                        final int finalI = i;
                        new ActionSheetDialog(LocationActivity.this).builder()
                                .setCancelable(true)
                                .setCanceledOnTouchOutside(true)
                                .addSheetItem("列入黑名单", ActionSheetDialog.SheetItemColor.Blue,
                                        new ActionSheetDialog.OnSheetItemClickListener() {
                                            @Override
                                            public void onClick(int which) {
                                                setblack(mList.get(finalI).getUid());
                                            }
                                        })
                                .show();
                    }
                }
            }
            // Returning false leaves the long press unconsumed, so the view's click listener can
            // also run when the finger lifts.
            return false;
        }
    }

    /**
     * The tap handler set on every info window; the marker's title is the key used to find the
     * artist or the release it stands for.
     */
    class  InfowinfowClick implements View.OnClickListener {
        Marker marker;
        InfowinfowClick(Marker markers){
            marker = markers;
        }
        @Override
        public void onClick(View v) {
            Log.e("哈哈","---" + marker.getTitle());
            // Artists tab: opens the homepage of each artist whose name matches the marker title.
            if(left_right .equals("left")) {
                for (int i = 0; i < mList.size(); i++) {
                    if (mList.get(i).getName().equals(marker.getTitle())) {
                        Bundle bundle = new Bundle();
                        bundle.putString("uid", mList.get(i).getUid());
                        bundle.putString("signed", "false");
                        activityManager.startNextActivitywithBundle(ArtistHomepageActivity.class, bundle);
                    }
                }
            }else{
                // Releases tab: for the release whose title matches, its join users are copied
                // into MembersBean join-user objects and passed as a Serializable list along with
                // the release id and type "other".
                List<MembersBean.ListBean.JoinUsersBean> joinUsers = new ArrayList<MembersBean.ListBean.JoinUsersBean>();
                for (int i = 0; i < mReleaseList.size(); i++) {
                    if (mReleaseList.get(i).getTitle().equals(marker.getTitle())) {
                        for(int j = 0 ; j < mReleaseList.get(i).getJoinUsers().size(); j ++){
                            MembersBean.ListBean.JoinUsersBean bean = new MembersBean.ListBean.JoinUsersBean();
                            bean.setUid(mReleaseList.get(i).getJoinUsers().get(j).getUid());
                            bean.setName(mReleaseList.get(i).getJoinUsers().get(j).getName());
                            bean.setHead_url(mReleaseList.get(i).getJoinUsers().get(j).getHead_url());
                            joinUsers.add(bean);
                        }
                        Bundle bundle = new Bundle();
                        bundle.putString("id", "" + mReleaseList.get(i).getId());
                        bundle.putString("type", "other");
                        bundle.putSerializable("users",(Serializable)joinUsers);
                        activityManager.startNextActivitywithBundle(MembersActivityInformation.class, bundle);
                    }
                }
            }
        }
    }

    //自定义   弹出在地图上的 view 的显示内容
    @Override
    public View getInfoWindow(Marker marker) {
        // Inflates a fresh info window for each marker and attaches both listeners, so a tap or
        // long press on the window is handled by the classes above.
        View infoWindow = getLayoutInflater().inflate(
                R.layout.custom_info_window, null);
        if(left_right.equals("left")) {
            infoWindow.setOnLongClickListener(new InfowinfowLongClick(marker));
            infoWindow.setOnClickListener(new InfowinfowClick(marker));
            render(marker, infoWindow);
        }else{
            // On the releases tab, performClick runs InfowinfowClick at once, so tapping a release
            // marker opens its members page directly; setting the background alpha to 0 makes the
            // window itself transparent.
            infoWindow.setOnLongClickListener(new InfowinfowLongClick(marker));
            infoWindow.setOnClickListener(new InfowinfowClick(marker));
            render(marker, infoWindow);
            infoWindow.performClick();
            infoWindow.getBackground().setAlpha(0);
        }
        return infoWindow;
    }

    //自定义   弹出在地图上的 view 的显示内容
    @Override
    public View getInfoContents(Marker marker) {
        // Same listeners and rendering as getInfoWindow, applied to the contents layout.
        View infoContent = getLayoutInflater().inflate(
                R.layout.custom_info_contents, null);
        infoContent.setOnLongClickListener(new InfowinfowLongClick(marker));
        infoContent.setOnClickListener(new InfowinfowClick(marker));
        render(marker, infoContent);
        return infoContent;
    }

    /**
     *     xutils3 bind 只能 加载view  不能 加载 mapmark的infowindows
     *     将drawable转bitmap
     */
    public static Bitmap convertDrawable2BitmapByCanvas(Drawable drawable) {
        // The bitmap takes the drawable's intrinsic size and uses ARGB_8888 when the drawable has
        // transparency, otherwise the 2-bytes-per-pixel RGB_565; drawing into a Canvas over the
        // same bounds copies the image.
        Bitmap bitmap = Bitmap.createBitmap(
                drawable.getIntrinsicWidth(),
                drawable.getIntrinsicHeight(),
                drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
                        : Bitmap.Config.RGB_565
        );
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    //标记点内容
    public void render(Marker marker, View view) {
        // Artists tab only: the avatar comes from img, which onMarkerClick set just before the
        // window opened; a value without "http" is loaded with the http scheme added in front, and
        // a null value falls back to the placeholder picture.
        if (left_right.equals("left")) {
            CircularImage imageView = (CircularImage) view.findViewById(R.id.badge);
            if (img != null) {
                if (img.contains("http")) {
                    x.image().bind(imageView, img, imgoptions);
                } else {
                    x.image().bind(imageView, "http://" + img, imgoptions);
                }
            } else {
                Bitmap bd = convertDrawable2BitmapByCanvas(getResources().getDrawable(R.mipmap.picture));
                imageView.setImageBitmap(bd);
            }
            // Title and snippet are shown in white at 15sp through spans; a null title or snippet
            // clears the text so nothing left over from the layout shows.
            String title = marker.getTitle();
            TextView titleUi = ((TextView) view.findViewById(R.id.title));
            if (title != null) {
                SpannableString titleText = new SpannableString(title);
                titleText.setSpan(new ForegroundColorSpan(Color.WHITE), 0,
                        titleText.length(), 0);
                titleUi.setTextSize(15);
                titleUi.setText(titleText);

            } else {
                titleUi.setText("");
            }
            String snippet = marker.getSnippet();
            TextView snippetUi = ((TextView) view.findViewById(R.id.snippet));
            if (snippet != null) {
                SpannableString snippetText = new SpannableString(snippet);
                snippetText.setSpan(new ForegroundColorSpan(Color.WHITE), 0,
                        snippetText.length(), 0);
                snippetUi.setTextSize(15);
                snippetUi.setText(snippetText);

            } else {
                snippetUi.setText("");
            }
        }else{
            // Releases tab: no content is rendered and the window is hidden.
            marker.hideInfoWindow();
        }
    }

    //Marker标记的点击响应事件
    @Override
    public boolean onMarkerClick(Marker marker) {
        // Remembered so onMapClick can close this marker's window later.
        currentMarker = marker;
        if (left_right.equals("left")) {
            // Takes the head_url of the artist whose name matches; with several matches the last
            // one wins, and with none img keeps its previous value.
            for (int i = 0; i < mList.size(); i++) {
                if (mList.get(i).getName().equals(marker.getTitle())) {
                    img = mList.get(i).getHead_url();
                }
            }
        }else{
            marker.hideInfoWindow();
        }
        // Returning false keeps the map's default handling, which opens the marker's info window
        // after img has been set.
        return false;
    }

    //在地图点击时的回调方法，点击时回收infoWindow
    @Override
    public void onMapClick(LatLng latLng) {
        // Tapping empty map closes the last tapped marker's window if it is still open.
        if (currentMarker != null && currentMarker.isInfoWindowShown()) {
            currentMarker.hideInfoWindow();
        }
    }

    /**
     * description 点击操作，根据不同的view状态做对应处理
     */
    @Override
    public void onClick(View v) {
        // Handles the two tab buttons, back, the add-release icon and the artist filter text.
        switch (v.getId()) {
            case R.id.fragment_ry_btn1:
                // Artists tab: shows the filter text, hides the add icon, clears the map, loads
                // all artists at the last fix and swaps the button backgrounds and text colours.
                left_right = "left";
                right_txt.setVisibility(View.VISIBLE);
                right_img.setVisibility(View.GONE);
                if (aMap != null) {
                    aMap.clear();
                }
                data(locatio_lats, locatio_longs, "全部");
                fragment_ry_btn2.setBackgroundDrawable(getResources().getDrawable(R.drawable.switch_button_right));
                fragment_ry_btn1.setBackgroundDrawable(getResources().getDrawable(R.drawable.switch_button_left_checked));
                cooise_one.setTextColor(Color.WHITE);
                cooise_two.setTextColor(Color.BLACK);
                break;
            case R.id.fragment_ry_btn2:
                // Releases tab: shows the add icon instead of the filter text, clears the map,
                // loads releases at the last fix and swaps the highlighted button.
                left_right = "right";
                right_txt.setVisibility(View.GONE);
                right_img.setVisibility(View.VISIBLE);
                if (aMap != null) {
                    aMap.clear();
                }
                releaseData(locatio_lats, locatio_longs);
                fragment_ry_btn1.setBackgroundDrawable(getResources().getDrawable(R.drawable.switch_button_left));
                fragment_ry_btn2.setBackgroundDrawable(getResources().getDrawable(R.drawable.switch_button_right_checked));
                cooise_one.setTextColor(Color.BLACK);
                cooise_two.setTextColor(Color.WHITE);
                break;
            case R.id.fragment_login_iv_back:
                // Removes this activity through the same manager stack it joined in init.
                activityManager.popActivity(this);
                break;
            case R.id.right_add:
                activityManager.startNextActivity(WriteReleaseInfoActivity.class);
                break;
            case R.id.fragment_login_tv_resigter:
                  // Offers four filters; each calls data at the last fix with "全部", "女", "男" or
                  // "隐身", which reloads and refilters the nearby artists.
                  new ActionSheetDialog(LocationActivity.this).builder()
                        .setCancelable(true)
                        .setCanceledOnTouchOutside(true)
                        .addSheetItem("查看全部", ActionSheetDialog.SheetItemColor.Blue,
                                new ActionSheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        data(locatio_lats, locatio_longs, "全部");
                                    }
                                })
                        .addSheetItem("只看女艺人", ActionSheetDialog.SheetItemColor.Blue,
                                new ActionSheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        data(locatio_lats, locatio_longs, "女");
                                    }
                                })
                        .addSheetItem("只看男艺人", ActionSheetDialog.SheetItemColor.Blue,
                                new ActionSheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        data(locatio_lats, locatio_longs, "男");
                                    }
                                })
                        .addSheetItem("隐身", ActionSheetDialog.SheetItemColor.Blue,
                                new ActionSheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        data(locatio_lats, locatio_longs, "隐身");
                                    }
                                }).show();

                break;
            default:
                break;
        }
    }

    /**
     * 加载存在地址的图片
     */
    public static Bitmap returnBitMap(String url) {
        // Opens a connection to the URL, decodes the stream into a bitmap and closes it; the
        // method returns null if decoding fails or an IOException is caught.
        Log.i("returnBitMap", "url=" + url);
        URL myFileUrl = null;
        Bitmap bitmap = null;
        try {
            myFileUrl = new URL(url);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        try {
            HttpURLConnection conn = (HttpURLConnection) myFileUrl.openConnection();
            conn.setDoInput(true);
            conn.connect();
            InputStream is = conn.getInputStream();
            bitmap = BitmapFactory.decodeStream(is);
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }
}
