/*
 * Shows another user's profile: a square main picture, name and introduction from a basic-info
 * request, and a horizontal strip of photo thumbnails from a photo request. init reads the intent
 * extras and computes the sizes that initDate later needs. initDate fills uname, issigned, title
 * and first_img asynchronously, and the click handlers and the share sheet read those fields
 * afterwards, so before the response arrives they are null. onClick dispatches every registered
 * view by id, mostly opening another activity through ActivityManager with a Bundle. A long press
 * on the main picture opens the share sheet instead.
 */
package com.example.he.lookyi.activity;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;

import com.example.he.lookyi.R;
import com.example.he.lookyi.base.BaseActivity;
import com.example.he.lookyi.http.SecureUtil;
import com.example.he.lookyi.http.XHttpUtils;
import com.example.he.lookyi.interfaces.AlertDilogCallBack;
import com.example.he.lookyi.interfaces.AlertDilogDeteMineCall;
import com.example.he.lookyi.interfaces.ResultCallBack;
import com.example.he.lookyi.sharesdk.themes.classic.share.OnekeyShare;
import com.example.he.lookyi.utils.ActivityManager;
import com.example.he.lookyi.utils.AlertDilogUtils;
import com.example.he.lookyi.utils.DisplayUtils;
import com.example.he.lookyi.utils.ImageUtils;
import com.example.he.lookyi.utils.SharePreferenceUtil;
import com.example.he.lookyi.utils.ToastUtil;
import com.dorbetor.IShowcaseListener;
import com.dorbetor.MaterialShowcaseView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.image.ImageOptions;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * xUtils fills the layout and every ViewInject field; implementing OnClickListener lets one
 * onClick switch on the view id for all views registered in initListener.
 */
@ContentView(R.layout.fragment_user_imfornation)
public class UserInformationActivity extends BaseActivity implements
		View.OnClickListener {

	@ViewInject(R.id.userinformation_toolbar)
	private RelativeLayout toolbar;
	@ViewInject(R.id.fragment_userimfornation_iv_back)
	private ImageView iv_back;

	/**
	 * Injected from the same view id as btn_slect; only this field gets a listener, and its clicks
	 * reach the fragment_register_select_btn_artists case in onClick.
	 */
	@ViewInject(R.id.fragment_register_select_btn_artists)
	private Button inviteshow;

	@ViewInject(R.id.userinformation_fragment_iv_chat)
	private ImageView iv_chat;

	@ViewInject(R.id.fragment_register_select_btn_artists)
	private Button btn_slect;

	@ViewInject(R.id.fragment_iv_big)
	private ImageView iv_big;

	@ViewInject(R.id.fragment_one_rl_btn)
	private RelativeLayout rl_one;

	@ViewInject(R.id.fragment_tv_username)
	private TextView tv_username;

	@ViewInject(R.id.tv_title)
	private TextView tv_title;// 表演名片信息

	@ViewInject(R.id.fragment_two_rl_btn)
	private RelativeLayout rl_two;

	@ViewInject(R.id.fragment_three_rl_btn)
	private RelativeLayout rl_three;

	@ViewInject(R.id.fragment_mRadioGroup_content)
	private LinearLayout mRadioGroup_content;
	@ViewInject(R.id.mColumnHorizontalScrollView)
	private HorizontalScrollView horizontalScrollView;

	/**
	 * Number of cells in the thumbnail strip: shown photos plus one trailing "more" tile, capped
	 * at 8.
	 */
	private int count = 0;

	private ActivityManager activityManager = null;

	private SharePreferenceUtil sp;

	/**
	 * i is a field because the photo callback uses it as its loop index; each thumbnail copies it
	 * into its view id, since the field has changed by the time a click happens.
	 */
	private int mScreenWidth, itemWidht, i;

	private RelativeLayout.LayoutParams layoutParams;

	private int marginWidth;

	private String name;

	/**
	 * uname and issigned come from the basic-info response; the other fields come from the intent
	 * and are forwarded to PerformerActivity.
	 */
	private String appearance, performing_effect, art_skill, shape, popularity,
			uname, issigned; // 传递表演名片中的值

	private String uid, title, signed; // uid 用户id，title用户介绍，signed表演名片

	/**
	 * Options used only when binding the main picture: memory cache on, cropped to an itemWidht
	 * square, stretched with FIT_XY.
	 */
	private ImageOptions imageOptions = null;
	
	@ViewInject(R.id.title_bg)
	private LinearLayout title_bg ;

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.example.he.lookyi.base.BaseActivity#init()
	 */
	@Override
	public void init() {
		// Runs the guided tour first; it targets iv_chat, which is already injected at this point.
		first_yingdao();
		sp = SharePreferenceUtil.getInstance();
		activityManager = ActivityManager.getInstance();
		activityManager.pushActivity(this);
		mScreenWidth = DisplayUtils.getWidthPx(this);
		// Sets the main picture's height to the screen width in pixels, so a full-width picture
		// comes out square.
		layoutParams = (android.widget.RelativeLayout.LayoutParams) iv_big
				.getLayoutParams();
		layoutParams.height = mScreenWidth;

		iv_big.setLayoutParams(layoutParams);

		// Fits four thumbnails and five 5dp gaps across the screen, e.g. 1080 px wide at density
		// 3: 1080/4 = 270, dip2px(25) = 75, 75/4 = 18 by integer division, giving 252 px per tile.
		itemWidht = mScreenWidth / 4 - DisplayUtils.dip2px(this, 25) / 4;
		marginWidth = DisplayUtils.dip2px(this, 5);
		Bundle bundle = getIntent().getExtras();
		// uid and title are cast from plain get(), so a non-String extra would throw
		// ClassCastException here.
		uid = (String) bundle.get("uid"); // 接受前一个Activity传递的值
		name = (String) bundle.get("title");

		performing_effect = bundle.getString("performing_effect"); // 表演效果
		art_skill = bundle.getString("art_skill"); // 艺术水平
		shape = bundle.getString("shape"); // 形象
		popularity = bundle.getString("popularity"); // 人气
		appearance = bundle.getString("appearance"); // 仪表气场
		signed = bundle.getString("signed"); // 表演名片

		imageOptions = new ImageOptions.Builder().setUseMemCache(true)
				.setCrop(true).setSize(itemWidht, itemWidht)
				.setImageScaleType(ImageView.ScaleType.FIT_XY).build();
		
		
		
		// An alpha of 155 out of 255 makes the title bar background about 61% opaque.
		title_bg.getBackground().setAlpha(155);

	}

	private boolean first;

	/**
	 * Two-step guide shown only while the "two" flag in the "guide" preferences is true (default
	 * true): first it highlights iv_chat, then, after that step is dismissed, a marker view. The
	 * flag is cleared only when the second step is dismissed, so leaving earlier shows the tour
	 * again next time.
	 */
	private void first_yingdao() {
		// Inflated with no parent and never added to this screen; it serves only as the second
		// showcase target.
		final View view = LayoutInflater.from(this).inflate(R.layout.showcase_content,
				null).findViewById(R.id.dian);
		SharedPreferences settings = getSharedPreferences("guide", MODE_PRIVATE);
		first = settings.getBoolean("two", true);
		if (first) {

			new MaterialShowcaseView.Builder(
					this).setTarget(iv_chat).setDismissOnTouch(true)
					.setListener(new IShowcaseListener() {
						@Override
						public void onShowcaseDisplayed(
								MaterialShowcaseView showcaseView) {

						}

						@Override
						public void onShowcaseDismissed(
								MaterialShowcaseView showcaseView) {
							new MaterialShowcaseView.Builder(
									UserInformationActivity.this)
									.setTarget(view).setDismissOnTouch(true)
									.setListener(new IShowcaseListener() {
										@Override
										public void onShowcaseDisplayed(
												MaterialShowcaseView showcaseView) {

										}

										@Override
										public void onShowcaseDismissed(
												MaterialShowcaseView showcaseView) {
											SharedPreferences settings = getSharedPreferences(
													"guide", MODE_PRIVATE);
											SharedPreferences.Editor editor = settings.edit();
											// first is always true here, because the tour only
											// starts when the flag read in the outer method was
											// true.
											if (first) {
												editor.putBoolean("two", false);
											}
											// commit writes synchronously, so the flag is saved
											// before the callback returns.
											editor.commit();

										}
									})
									.setMaskColour(
											getResources().getColor(
													R.color.shadow))
									.setDismissText(R.drawable.ic_launcher)
									.setDismissText("2").show();
						}
					})
					.setMaskColour(getResources().getColor(R.color.shadow))
					.setDismissText(R.drawable.ic_launcher).setDismissText("3")
					.show();
		}

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.example.he.lookyi.base.BaseActivity#initDate()
	 */
	@Override
	public void initDate() {

		// Hides the chat button when the profile belongs to the logged-in user.
		if (sp.getUid().equals(uid)) {
			iv_chat.setVisibility(View.GONE);
		} else {
			iv_chat.setVisibility(View.VISIBLE);
		}

		// 获取用户基本信息接口
		Map<String, String> map = new HashMap<String, String>();
		map.put("uid", uid);

		// The sign is built from the same key/value pairs that are then added to the body, so a
		// new body parameter needs a matching map entry.
		String result = SecureUtil.getSign(map);// 请求签名
		RequestParams params = new RequestParams("http://203.0.113.10:8080/api/getBasicInfo");
		params.addBodyParameter("uid", uid);
		params.addBodyParameter("sign", result);
		XHttpUtils.doPost(params, new ResultCallBack() {
			@Override
			public void getResult(String str) {
				JSONObject jsonObject;
				try {
					jsonObject = new JSONObject(str);
					// get throws JSONException if "status" is missing; the catch below then skips
					// every field update.
					if (jsonObject.get("status").equals("ok")) {
						Log.e("数据", str);
						uname = String.valueOf(jsonObject.get("name"));
						tv_username.setText(String.valueOf(jsonObject
								.get("name")));
						issigned = String.valueOf(jsonObject
								.get("is_signed"));

						// For a JSON null, getString returns the text "null", which is shown as an
						// empty introduction. A missing key throws instead, and then the main
						// picture below is never bound.
						if ((jsonObject.getString("introduce") + "").equals("null")) {
							tv_title.setText("");
							title = String.valueOf("");
						} else {
							tv_title.setText(String.valueOf(jsonObject
									.get("introduce")));
							title = String.valueOf(jsonObject.get("introduce"));
						}

						x.image().bind(
								iv_big,
								ImageUtils.formatPath(String.valueOf(jsonObject
										.get("head_url"))), imageOptions);
						
						// Kept so that showShare can use the same picture URL as the share image.
						first_img = ImageUtils.formatPath(String.valueOf(jsonObject
										.get("head_url")));
						
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});

		// 获取用户图片接口
		Map<String, String> mapTop = new HashMap<String, String>();

		mapTop.put("uid", uid);
		mapTop.put("page", String.valueOf(1));

		String resultTop = SecureUtil.getSign(mapTop);// 请求签名
		RequestParams paramsTop = new RequestParams("http://203.0.113.10:8080/api/getUserPhoto");
		paramsTop.addBodyParameter("uid", uid);
		paramsTop.addBodyParameter("page", String.valueOf(1));
		paramsTop.addBodyParameter("sign", resultTop);
		XHttpUtils.doPost(paramsTop, new ResultCallBack() {
			@Override
			public void getResult(String str) {
				try {
					final JSONObject jsonObject = new JSONObject(str);
					final JSONArray jsonAray = jsonObject.getJSONArray("list");
					// Clears earlier thumbnails so that a repeated response does not stack a
					// second set.
					mRadioGroup_content.removeAllViews();

					// Seven or more photos give 7 thumbnails plus the "more" tile; fewer give one
					// cell per photo plus the tile. For example, 3 photos give count 4, with
					// indices 0 to 2 for photos and 3 for the tile. Zero photos give count 1, and
					// the strip is hidden.
					if (jsonAray.length() >= 7) {
						count = 8;
					} else {
						count = jsonAray.length() + 1;
					}

					if (count - 1 > 0) {
						for (i = 0; i < count; i++) {
							// The last cell is always the "more" tile, which opens
							// UserPhotoActivity for this uid; only its inner image has the click
							// listener.
							if (i == count - 1) {
								final View more_view = LayoutInflater.from(
										UserInformationActivity.this).inflate(
										R.layout.view_more_photo, null);
								final ImageView moreImagView = (ImageView) more_view
										.findViewById(R.id.icon_more_photo);
								final RelativeLayout relativeLayout = (RelativeLayout) more_view
										.findViewById(R.id.icon_more_rel);
								LinearLayout.LayoutParams Params = new LinearLayout.LayoutParams(
										itemWidht, itemWidht);
								// The tile has no left margin because the preceding thumbnail
								// already supplies the right-hand gap.
								Params.setMargins(0, marginWidth, marginWidth,
										marginWidth);
								relativeLayout.setLayoutParams(Params);

								RelativeLayout.LayoutParams moreParams = new RelativeLayout.LayoutParams(
										itemWidht, itemWidht);
								moreImagView.setLayoutParams(moreParams);
								moreImagView
										.setOnClickListener(new View.OnClickListener() {
											@Override
											public void onClick(View v) {
												Bundle bundle = new Bundle();
												bundle.putString("uid", uid);
												activityManager
														.startNextActivitywithBundle(
																UserPhotoActivity.class,
																bundle);
											}
										});
								mRadioGroup_content.addView(more_view);
							} else {
								JSONObject photo = jsonAray.getJSONObject(i);

								LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
										itemWidht, itemWidht);
								// Only the first thumbnail gets a left margin, so each gap between
								// tiles stays one marginWidth wide.
								if (i == 0) {
									params.setMargins(marginWidth, marginWidth,
											marginWidth, marginWidth);
								} else {
									params.setMargins(0, marginWidth,
											marginWidth, marginWidth);
								}

								ImageView itemImageView = new ImageView(
										UserInformationActivity.this); // 添加多个图片控件来展示图片
								// The view id equals the photo's index in jsonAray; the click
								// handler reads it back with getId to find which photo to load
								// into the main picture.
								itemImageView.setId(i);
								itemImageView
										.setScaleType(ImageView.ScaleType.CENTER_CROP);
								itemImageView
										.setBackgroundResource(R.mipmap.picture);
								x.image().bind(
										itemImageView,
										ImageUtils.formatPath(String
												.valueOf(photo.get("photo_url"))));
								itemImageView
										.setOnClickListener(new View.OnClickListener() {
											@Override
											public void onClick(View v) {
												try {
													JSONObject itemObj = jsonAray
															.getJSONObject(v
																	.getId());
													x.image()
															.bind(iv_big,
																	ImageUtils.formatPath(String
																			.valueOf(itemObj
																					.get("photo_url"))));
												} catch (JSONException e) {
													e.printStackTrace();
												}
											}
										});
								// Inserted at position i, so the thumbnails keep the order of the
								// JSON array ahead of the "more" tile.
								mRadioGroup_content.addView(itemImageView, i,
										params);

							}

						}
					} else {
						mRadioGroup_content.setVisibility(View.GONE);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.example.he.lookyi.base.BaseActivity#initListener()
	 */
	@Override
	public void initListener() {
		iv_back.setOnClickListener(this);
		rl_one.setOnClickListener(this);
		rl_two.setOnClickListener(this);
		rl_three.setOnClickListener(this);
		iv_big.setOnClickListener(this);
		iv_chat.setOnClickListener(this);
		inviteshow.setOnClickListener(this);
		// Long press opens the share sheet; returning true consumes the event, so the normal click
		// that opens PerformerActivity does not also fire.
		iv_big.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View view) {

				showShare();

				return true;
			}
		});
	}

	/**
	 * 
	 * 一键分享
	 * */

	private void showShare() {

		// Share sheet for this profile: title, link and image come from uname, uid and first_img,
		// which stay null until the basic-info response has arrived. An extra custom button copies
		// the profile link to the clipboard.
		ShareSDK.initSDK(this);
		OnekeyShare oks = new OnekeyShare();

		oks.disableSSOWhenAuthorize();

		oks.setTitle(uname);
		oks.setTitleUrl("http://www.share.example/u/" + uid); // 设置超链接
		// 设置分享内容，修改分享文本

		if(name==null){
			oks.setText("有演出,找我!我是" +uname + ",分享新名片~");
		}else{
			oks.setText("有演出,找我!我是" +name + ",分享新名片~");
		}
		
		
		oks.setImageUrl(first_img);
		oks.setUrl("http://www.share.example/u/" + uid);
		oks.setSite(getString(R.string.app_name));
		oks.setSiteUrl("http://www.share.example/u/" + uid);

		Bitmap enableLogo = BitmapFactory.decodeResource(getResources(),
				R.drawable.sns_icon);
		String label = "复制链接";
		View.OnClickListener listener = new View.OnClickListener() {
			@SuppressLint("NewApi")
			public void onClick(View v) {
				// 获取剪贴板管理服
				ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
				// 将文本内容放到系统剪贴板里
				clipboard.setText("http://www.share.example/u/" + uid);
				// Confirms the copy with a toast after the link text is placed on the clipboard.
				ToastUtil.showToast(UserInformationActivity.this, "复制成功");
			}
		};

		oks.setCustomerLogo(enableLogo, label, listener);

		oks.show(this);// 启动分享   
	}

	private String first_img ;
	

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		// Dispatches clicks by view id; each case builds the Bundle keys that the target activity
		// reads.
		switch (v.getId()) {
		case R.id.fragment_userimfornation_iv_back:
			// 点击关闭Activity;
			activityManager.popActivity(UserInformationActivity.this);
			break;
		case R.id.fragment_register_select_btn_artists:
			// 点击选演员
			Bundle b = new Bundle();
			b.putString("uid", uid);
			// uname is null if the basic-info response has not arrived yet.
			b.putString("name", uname);
			// 传演员id和name
			activityManager.startNextActivitywithBundle(
					InviteShowActivity.class, b);
			break;
		// Chat first checks the login token with getMine. If the status is ok, it refetches the
		// target's basic info and opens ChatActivity; otherwise it shows a dialog whose confirm
		// button goes to LoginActivity and pops every activity except MainActivity.
		case R.id.userinformation_fragment_iv_chat:
			// 点击进入对话界面
			// 未登录时不能进入聊天
			Map<String, String> map = new HashMap<String, String>();
			map.put("token", sp.getToken());
			String result = SecureUtil.getSign(map);// 请求签名

			RequestParams params = new RequestParams("http://203.0.113.10:8080/api/getMine");
			params.addBodyParameter("token", sp.getToken());
			params.addBodyParameter("sign", result);
			XHttpUtils.doPost(params, new ResultCallBack() {
				@Override
				public void getResult(String str) {
					JSONObject jsonObject;
					try {
						jsonObject = new JSONObject(str);
						if (jsonObject.get("status").equals("ok")) {
							Map<String, String> map = new HashMap<String, String>();

							map.put("uid", uid);

							String result = SecureUtil.getSign(map);// 请求签名
							RequestParams params = new RequestParams(
									"http://203.0.113.10:8080/api/getBasicInfo");
							params.addBodyParameter("uid", uid);

							params.addBodyParameter("sign", result);
							XHttpUtils.doPost(params, new ResultCallBack() {
								@Override
								public void getResult(String str) {
									JSONObject jsonObject;
									try {
										jsonObject = new JSONObject(str);
										if (jsonObject.get("status").equals(
												"ok")) {
											Bundle bundle = new Bundle();
											bundle.putInt("chatType", 1);
											// 小秘书特殊处理，其他一样
											if("true".equals(issigned)){
												bundle.putString("userId",
														"helper_account");
												bundle.putString("username", "艺人助理"); // 用户名称
												bundle.putString(
														"url",
														"http://www.share.example/upload/17.png"); // 用户头像

												
											}else{
												bundle.putString("userId",
														uid);
												bundle.putString("username",
														String.valueOf(jsonObject
																.get("name"))); // 用户名称
												// A JSON null head_url is passed on as the literal
												// text "null", the same value the else branch sets
												// explicitly.
												if (!"null".equals(jsonObject
														.getString("head_url")
														+ "")) {
													bundle.putString(
															"url",
															String.valueOf(jsonObject
																	.get("head_url"))); // 用户头像
												} else {
													bundle.putString(
															"url",
															"null"); // 用户头像
												}
												
											}
											
											// myurl carries the logged-in user's own avatar from
											// preferences, alongside the other party's url.
											bundle.putString("myurl",
													sp.getUrl()); // 用户头像

											activityManager
													.startNextActivitywithBundle(
															ChatActivity.class,
															bundle);
										}
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}
							});

						} else {
							View v = LayoutInflater.from(
									UserInformationActivity.this).inflate(
									R.layout.fragment_user_imfornation, null);
							// 弹窗弹出提示框
							AlertDilogUtils.setListener(new AlertDilogCallBack() {
								// The cancel callback does nothing, so dismissing the dialog
								// simply keeps the user on this screen.
								@Override
								public void getResult() {
								}
							});
							AlertDilogUtils.setDeteMineCall(new AlertDilogDeteMineCall() {
								@Override
								public void getResult() {
									activityManager.startNextActivity(LoginActivity.class);
									activityManager.popOtherActivity(MainActivity.class);
								}
							});
							AlertDilogUtils.show(
									UserInformationActivity.this, "请先登录", 0, 0,
									R.layout.alert_style_two, v);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
			break;
		case R.id.fragment_iv_big:
			// 点击进入铭牌界面
			// 传递表演名片中所需要的信息
			Bundle bundle = new Bundle();
			// PerformerActivity receives the user id under the key "id", not "uid" as the other
			// targets do.
			bundle.putString("id", uid);
			// title holds the introduction from the basic-info response, not the intent's "title"
			// extra, and is null until that response arrives.
			bundle.putString("title", title);
			bundle.putString("appearance", appearance);
			bundle.putString("performing_effect", performing_effect);
			bundle.putString("art_skill", art_skill);
			bundle.putString("shape", shape);
			bundle.putString("popularity", popularity);

			activityManager.startNextActivitywithBundle(
					PerformerActivity.class, bundle);
			break;
		case R.id.fragment_one_rl_btn:
			// 点击进入个人作品集
			Bundle onebundle = new Bundle();
			onebundle.putString("uid", uid);
			onebundle.putString("name", uname);
			// WorksActivity receives the uid plus uname, which is null until the basic-info
			// response has arrived.
			activityManager.startNextActivitywithBundle(WorksActivity.class,
					onebundle);

			break;
		case R.id.fragment_two_rl_btn:
			// 点击进入个人主页
			Bundle friendBundle = new Bundle();
			friendBundle.putString("uid", uid);
			friendBundle.putString("title", title);
			activityManager.startNextActivitywithBundle(
					ArtistHomepageActivity.class, friendBundle);
			break;
		case R.id.fragment_three_rl_btn:
			// 点击进入演出告示
			Bundle threeBundle = new Bundle();
			threeBundle.putString("uid", uid);
			threeBundle.putString("title", title);
			activityManager.startNextActivitywithBundle(
					PerformNoticeActivity.class, threeBundle);
			break;
		}
	}

	/**
	 * Uses the default back handling only; unlike the back icon, it does not call
	 * activityManager.popActivity.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

}
