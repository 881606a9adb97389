/*
 * Shows a list of followed users in one of two modes, chosen by the "code" extra: the current
 * user's own follows (fetched page by page with the token) or another user's follows (fetched by
 * uid, without paging). init reads the extras, sets the title, prepares a separate empty-state
 * view and registers a broadcast receiver. initDate, initListener, onRefresh and onLoadMore all
 * branch on the code that init sets. Each request runs on a pool thread through the blocking
 * xUtils postSync, and its result is applied on the UI thread. The flags fristInit, refresh and
 * loadmore then decide whether that result builds the adapter, replaces the list or appends to it.
 */
package com.example.he.lookyi.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.he.lookyi.R;
import com.example.he.lookyi.adapter.MyAttentionFragmentAdapter;
import com.example.he.lookyi.base.BaseActivity;
import com.example.he.lookyi.bean.MyAttentionBean;
import com.example.he.lookyi.http.SecureUtil;
import com.example.he.lookyi.interfaces.AlertDilogCallBack;
import com.example.he.lookyi.interfaces.AlertDilogDeteMineCall;
import com.example.he.lookyi.utils.ActivityManager;
import com.example.he.lookyi.utils.AlertDilogUtils;
import com.example.he.lookyi.utils.SharePreferenceUtil;
import com.hyphenate.easeui.utils.ThreadPoolUtils;
import com.example.he.lookyi.weight.XListView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.fragment_myattention)
public class MyAttentionActivity extends BaseActivity implements View.OnClickListener,XListView.IXListViewListener{
	@ViewInject( R.id.fragment_myattention_iv_back )
	private ImageView iv_back;
	@ViewInject( R.id.fragment_tv_titile )
	private TextView tv_title;
	@ViewInject( R.id.fragment_myattention_lv_xlistview )
	private XListView lv_myattention;
	@ViewInject( R.id.myattention_toolbar )
	private RelativeLayout myattention_toolbar;
	
	
	
	@ViewInject( R.id.fragment_myattention_ll)
	private RelativeLayout fragment_myattention_ll;
	
	
	
	
	/**
	 * Holds the last response. loadingData assigns it on the UI thread after its staleness check,
	 * while loadingUserData assigns it on the worker thread.
	 */
	private MyAttentionBean myAttentionBean=null;
	
	private MyAttentionFragmentAdapter myAttentionFragmentAdapter=null;
	/**
	 * Page numbers start at 1. onRefresh resets the page to 1 and onLoadMore increments it.
	 * loadingData steps it back after an empty or failed load-more, and only loadingData sends it.
	 */
	private int page=1;
	//请求序号，只处理最新一次请求的结果
	private int requestSeq=0;
	
	/**
	 * fristInit stays true until the first result is applied. refresh and loadmore are set before
	 * a request and cleared once its result is applied.
	 */
	private boolean fristInit=true;
	private boolean refresh=false;
	private boolean loadmore=false;
	
	/**
	 * Formats a month-day hour:minute label for the list's refresh time; this activity uses it
	 * only from onLoad on the UI thread.
	 */
	public static SimpleDateFormat mDateFormat=new SimpleDateFormat("MM-dd HH:mm");
	/**
	 * Any value other than MY_ATTENTION or USER_ATTENTION leaves the title unset and starts no
	 * request.
	 */
	private int code;
	
	private SharePreferenceUtil sp=null;
	private ActivityManager activityManager;
	
	/**
	 * A second, undisplayed inflation of the activity layout, handed to the dialog and to the
	 * adapter through setView.
	 */
	private View view=null;
	
	public final static int MY_ATTENTION=10003;
	public final static int USER_ATTENTION=10004;
	
	
	private Bundle bundle;
	private String name;
	private String uid;
	private View notingview;
	private RelativeLayout.LayoutParams relLayoutParams;
	@Override
	public void init() {
		activityManager=ActivityManager.getInstance();
		activityManager.pushActivity(this);
		sp=SharePreferenceUtil.getInstance();
		
		// The starting Intent must carry extras, because bundle is dereferenced right away. A
		// missing "code" key falls back to MY_ATTENTION.
		bundle=getIntent().getExtras();
		 code=bundle.getInt("code",MY_ATTENTION);
		
		switch (code){
			case MY_ATTENTION:
				tv_title.setText("我的关注");
				break;
			case USER_ATTENTION:
				 // USER_ATTENTION also needs "name" for the title and "uid", the only request
				 // value that loadingUserData sends.
				 name=bundle.getString("name");
				 uid=bundle.getString("uid");
				tv_title.setText(name+"的关注");
				break;
		}
		
		view= LayoutInflater.from(this).inflate(R.layout.fragment_myattention,null);
		// Empty-state view showing "暂无关注". It is attached to fragment_myattention_ll, filling and
		// centred in it, whenever a first or refreshed result is empty.
		notingview=LayoutInflater.from(this).inflate(R.layout.noting_layout,null);
		TextView tv=(TextView)notingview.findViewById(R.id.show);
		tv.setText("暂无关注");
		
		relLayoutParams=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
		relLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		// Any "updateattention" broadcast reloads from page 1 through onRefresh; onDestroy
		// unregisters the receiver.
		IntentFilter filter=new IntentFilter();
		filter.addAction("updateattention");
		registerReceiver(updateReceiver,filter);
		
	}

	@Override
	public void initDate() {
		// Resetting fristInit makes the next result rebuild the adapter instead of updating it.
		fristInit=true;
		switch (code){
			case MY_ATTENTION:
				loadingData();
				break;
			case USER_ATTENTION:
				loadingUserData();
				break;
		}
	}
	
	private void loadingData() {
		// Each call takes a new sequence number, and both UI callbacks drop their result unless it
		// is still the latest. For example, if a refresh starts request 4 while request 3 is in
		// flight, the result of 3 is ignored.
		final int seq = ++requestSeq;
		ThreadPoolUtils.onRunThread(new Runnable() {
			@Override
			public void run() {
				// The same page and token values go into the signed map and into the request body,
				// next to the resulting sign.
				Map<String, String> map = new HashMap<String, String>();
				String url = "http://203.0.113.10:8080/api/getMyFollow";
				map.put("page", String.valueOf(page));
				map.put("token", sp.getToken());
				String result = SecureUtil.getSign(map);
				RequestParams requestParams = new RequestParams(url);
				requestParams.addBodyParameter("page", String.valueOf(page));
				requestParams.addBodyParameter("sign", result);
				requestParams.addBodyParameter("token", sp.getToken());
				try {
					// Blocks this pool thread until the response is parsed. Any Throwable,
					// including one thrown while posting to the UI thread, goes to the catch
					// below.
					final MyAttentionBean bean = x.http().postSync(requestParams, MyAttentionBean.class);
					ThreadPoolUtils.onRunUIThread(new Runnable() {
						@Override
						public void run() {
							if (seq != requestSeq) return;
							myAttentionBean = bean;
							// The expired-token message stores that text as the token and shows
							// the "未登录" dialog. Confirming opens LoginActivity and pops all
							// activities except MainActivity; the other callback just closes this
							// screen.
							if (myAttentionBean.getMsg().equals("token超时失效")) {
								sp.setToken("token超时失效");
								AlertDilogUtils.show(MyAttentionActivity.this, "未登录",0,0, R.layout.alert_style_two, view);
								AlertDilogUtils.setDeteMineCall(new AlertDilogDeteMineCall() {
									@Override
									public void getResult() {
										activityManager.startNextActivity(LoginActivity.class);
										activityManager.popOtherActivity(MainActivity.class);
									}
								});
								AlertDilogUtils.setListener(new AlertDilogCallBack() {
									@Override
									public void getResult() {
										activityManager.popActivity(MyAttentionActivity.this);
									}
								});
							} else {
								// The first result shows or removes the empty state and builds the
								// adapter with true (loadingUserData passes false). Clearing all
								// three flags here makes the refresh and load-more blocks below
								// skip this result.
								if (fristInit) {
									if (myAttentionBean.getList().size() == 0) {
										fragment_myattention_ll.addView(notingview,relLayoutParams);
										// later refresh / load-more calls need an adapter to update
										myAttentionFragmentAdapter=new MyAttentionFragmentAdapter(myAttentionBean.getList(),true);
										myAttentionFragmentAdapter.setView(view, MyAttentionActivity.this);
										lv_myattention.setAdapter(myAttentionFragmentAdapter);
									}else{
										fragment_myattention_ll.removeView(notingview);
										myAttentionFragmentAdapter=new MyAttentionFragmentAdapter(myAttentionBean.getList(),true);
										myAttentionFragmentAdapter.setView(view, MyAttentionActivity.this);
										lv_myattention.setAdapter(myAttentionFragmentAdapter);
									}
									fristInit=false;
									refresh=false;
									loadmore=false;
									}
										// notingview is detached from any current parent before it
										// is added again, because addView throws
										// IllegalStateException for a view that already has a
										// parent.
										if (refresh) {
											if (myAttentionBean.getList().size() == 0) {
												ViewParent parent = notingview.getParent();
												if (parent != null) {
													ViewGroup vg = (ViewGroup) parent;
													vg.removeView(notingview);
												}
												fragment_myattention_ll.addView(notingview,relLayoutParams);
											} else {
												ViewParent parent = notingview.getParent();
												if (parent != null) {
													fragment_myattention_ll.removeView(notingview);
												}
											}
											myAttentionFragmentAdapter.setList(myAttentionBean.getList());
											refresh = false;
										}

										// An empty page is appended as nothing, and page is
										// stepped back so the next load-more asks for the same
										// page again. For example, page 2 becomes 3 in onLoadMore,
										// then returns to 2.
										if (loadmore) {
											myAttentionFragmentAdapter.addList(myAttentionBean.getList());
											if (myAttentionBean.getList().size() == 0) {
												if (page > 1) page--;
												ShowToast("暂无更多数据");
											}
											loadmore = false;
										}
									}
								}
							});
						} catch(Throwable throwable){
							throwable.printStackTrace();
							ThreadPoolUtils.onRunUIThread(new Runnable() {
								@Override
								public void run() {
									// On failure, only a pending load-more is rolled back. A
									// pending refresh flag stays set, so the next successful
									// response is applied as a refresh.
									if (seq != requestSeq) return;
									if (loadmore) {
										if (page > 1) page--;
										loadmore = false;
									}
								}
							});
						}
					}

		});
	}
	private void loadingUserData() {

		// Sends only uid and has no sequence check, so the last response to arrive is the one
		// applied.
		ThreadPoolUtils.onRunThread(new Runnable() {
			@Override
			public void run() {
				Map<String, String> map = new HashMap<String, String>();
				String url = "http://203.0.113.10:8080/api/getUserFollows";
				map.put("uid", uid);
				String result = SecureUtil.getSign(map);
				RequestParams requestParams = new RequestParams(url);
				requestParams.addBodyParameter("uid", uid);
				requestParams.addBodyParameter("sign", result);
				try {
					myAttentionBean = x.http().postSync(requestParams, MyAttentionBean.class);
					ThreadPoolUtils.onRunUIThread(new Runnable() {
						@Override
						public void run() {
							if (myAttentionBean.getMsg().equals("token超时失效")) {
								sp.setToken("token超时失效");
								AlertDilogUtils.show(MyAttentionActivity.this, "未登录",0,0, R.layout.alert_style_two, view);
								AlertDilogUtils.setDeteMineCall(new AlertDilogDeteMineCall() {
									@Override
									public void getResult() {
										activityManager.startNextActivity(LoginActivity.class);
										activityManager.popOtherActivity(MainActivity.class);
									}
								});
								AlertDilogUtils.setListener(new AlertDilogCallBack() {
									@Override
									public void getResult() {
										activityManager.popActivity(MyAttentionActivity.this);
									}
								});
							} else {
								if (fristInit) {
									if (myAttentionBean.getList().size() == 0) {
										fragment_myattention_ll.addView(notingview,relLayoutParams);
										// later refresh calls need an adapter to update
										myAttentionFragmentAdapter=new MyAttentionFragmentAdapter(myAttentionBean.getList(),false);
										myAttentionFragmentAdapter.setView(view, MyAttentionActivity.this);
										lv_myattention.setAdapter(myAttentionFragmentAdapter);
									}else{
										fragment_myattention_ll.removeView(notingview);
										myAttentionFragmentAdapter=new MyAttentionFragmentAdapter(myAttentionBean.getList(),false);
										myAttentionFragmentAdapter.setView(view, MyAttentionActivity.this);
										lv_myattention.setAdapter(myAttentionFragmentAdapter);
									}
									fristInit=false;
									refresh=false;
									loadmore=false;
								}
								// The refresh path matches loadingData: the empty state is
								// detached if present and then re-added or removed, and the whole
								// list is replaced.
								if (refresh) {
									if (myAttentionBean.getList().size() == 0) {
										ViewParent parent = notingview.getParent();
										if (parent != null) {
											ViewGroup vg = (ViewGroup) parent;
											vg.removeView(notingview);
										}
										fragment_myattention_ll.addView(notingview,relLayoutParams);
									} else {
										ViewParent parent = notingview.getParent();
										if (parent != null) {
											fragment_myattention_ll.removeView(notingview);
										}
									}
									myAttentionFragmentAdapter.setList(myAttentionBean.getList());
									refresh = false;
								}

								// Appends without adjusting page; page is never sent by this
								// request anyway.
								if (loadmore) {
									myAttentionFragmentAdapter.addList(myAttentionBean.getList());
									if (myAttentionBean.getList().size() == 0) {
										ShowToast("暂无更多数据");
									}
									loadmore = false;
								}
							}
						}
					});
				} catch(Throwable throwable){
					throwable.printStackTrace();
				}
			}

		});

	}
	@Override
	public void initListener() {
		iv_back.setOnClickListener(this);
		lv_myattention.setXListViewListener(this);
		switch (code){
			case MY_ATTENTION:
				// Pull-to-load-more is enabled only in MY_ATTENTION mode, the only mode whose
				// request carries a page.
				lv_myattention.setPullLoadEnable(true);
				break;
			case USER_ATTENTION:
				lv_myattention.setPullLoadEnable(false);
				break;
			
		}
	}

	@Override
	public void onRefresh() {
		// Sets the flags before the request starts so its UI callback replaces the list.
		page=1;
		refresh=true;
		loadmore=false;
		switch (code){
			case MY_ATTENTION:
				loadingData();
				break;
			case USER_ATTENTION:
				loadingUserData();
				break;
		}
		// Stops the pull indicators after a fixed delay, whether or not the response has arrived.
		setLoadwait();
	}
	@Override
	public void onLoadMore() {
		// page is incremented up front; loadingData undoes this if the page comes back empty or
		// fails.
		page++;
		loadmore=true;
		refresh=false;
		switch (code){
			case MY_ATTENTION:
				loadingData();
				break;
			case USER_ATTENTION:
				loadingUserData();
				break;
		}
		setLoadwait();
	}

	/**
	 * Ends both pull animations and stamps the current time as the last refresh time.
	 */
	private void onLoad() {
		lv_myattention.stopRefresh();
		lv_myattention.stopLoadMore();
		lv_myattention.setRefreshTime(getCurrentTime(System.currentTimeMillis()));
	}
	public static String getCurrentTime(long time) {
		// A time of 0 gives an empty label instead of a formatted date.
		return (0==time)?"":mDateFormat.format(new Date(time));
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.fragment_myattention_iv_back:
				activityManager.popActivity(this);
				break;
		}
		
	}
	public void setLoadwait() {
		ThreadPoolUtils.onRunThread(new Runnable() {
			@Override
			public void run() {
				try {
					// This one-second sleep is the whole wait before onLoad. An interrupt only
					// cuts it short, and onLoad still runs.
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				ThreadPoolUtils.onRunUIThread(new Runnable() {
					@Override
					public void run() {
						onLoad();
					}
				});
			}
		});
	}
	/**
	 * The receiver is created when the activity is constructed, so it already exists when init
	 * registers it.
	 */
	private UpdateReceiver updateReceiver=new UpdateReceiver();
	public class UpdateReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent!=null&& "updateattention".equals(intent.getAction())){
				onRefresh();
			}
			
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registerReceiver call in init.
		unregisterReceiver(updateReceiver);
	}
}
