/*
 * Collects a group name and introduction, then creates a chat group on the server with two chained
 * POST requests. The first request creates the group and returns its id in the "msg" field. Only
 * when that succeeds does the second request invite the member ids read from the launching
 * intent's "list" extra. One progress dialog spans both requests and is dismissed on each failure
 * path and at the end. On full success the activity refreshes the shared conversation list if one
 * exists, sets RESULT_OK and finishes.
 */
package com.hyphenate.easeui.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.hyphenate.easeui.R;
import com.hyphenate.easeui.http.XHttpUtils;
import com.hyphenate.easeui.interfaces.ResultCallBack;
import com.hyphenate.easeui.utils.SecureUtil;
import com.hyphenate.easeui.widget.EaseConversationList;
import com.hyphenate.easeui.widget.EaseTitleBar;

import db.PushDB;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;

public class NewGroupActivity extends EaseBaseActivity implements View.OnClickListener {

	protected EaseTitleBar easeTitleBar;
	protected Button select_btn_artists;
	private EditText edit_group_name;
	private InputMethodManager imm;
	private String introduction;
	private String name;
	/**
	 * Read once from PushDB in onCreate, then sent with both requests and included in both
	 * signatures.
	 */
	private String token;
	private List<String> menbers;
	/**
	 * Assigned in onClick just before createGroup, because createGroup's success callback passes
	 * it on to addMembersToGroup.
	 */
	private List<String> joinIds;
	private EditText edit_group_introduction;
	private PushDB pushDB;
	/**
	 * Created in createGroup and dismissed in addMembersToGroup's callbacks, so it stays up across
	 * both requests.
	 */
	private ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.newgroup_layout);
		pushDB = new PushDB(this);
		token = pushDB.getToken();
		initView();
		initListener();
	}

	public void initView() {
		easeTitleBar = (EaseTitleBar) findViewById(R.id.newgroup_titlebar);
		select_btn_artists = (Button) findViewById(R.id.select_btn_artists);
		edit_group_name = (EditText) findViewById(R.id.edit_group_name);
		edit_group_introduction = (EditText) findViewById(R.id.edit_group_introduction);

		easeTitleBar.setLeftImageResource(R.drawable.back_nor);
		easeTitleBar.setBackgroundColor(getResources().getColor(R.color.emojicon_tab_nomal));

		easeTitleBar.setLeftLayoutClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		easeTitleBar.setTitle("新建群聊");


		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		edit_group_introduction.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Enter only hides the keyboard; returning false still lets the EditText handle
				// the key itself.
				if (keyCode == KeyEvent.KEYCODE_ENTER) {
					imm.hideSoftInputFromWindow(edit_group_introduction.getWindowToken(), 0);
				}
				return false;
			}
		});
	}

	private void initListener() {
		select_btn_artists.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		//获取群名称
		name = edit_group_name.getText().toString();
		introduction = edit_group_introduction.getText().toString();
		// The name is checked before it is trimmed, so a name of only spaces passes here and is
		// sent as an empty title; only one toast shows because the name is checked first.
		if (TextUtils.isEmpty(name)) {
			Toast.makeText(this, "群名称不能为空", Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(introduction)) {
			Toast.makeText(this, "群简介不能为空", Toast.LENGTH_SHORT).show();
		} else {
			//获取群成员id 绑定到集合当中
			joinIds = (List<String>) getIntent().getSerializableExtra("list");
			for (int i = 0; i < joinIds.size(); i++) {
				Log.d("1000", joinIds.get(i));
			}
			//开始创建群聊
			createGroup();
		}
	}


	public void createGroup() {
		String creatingText = getResources().getString(R.string.Is_to_create_a_group_chat);
		final String failedText = getResources().getString(R.string.Failed_to_create_groups);
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(creatingText);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();

		// Only the name is trimmed; the introduction is sent exactly as typed.
		final String groupName  = this.name.trim();


		String desc = introduction;


		// The map holds the same fields as the request body except "sign", so the signature covers
		// token, title and desc.
		Map<String, String> map = new HashMap<>();
		map.put("token",token);
		map.put("title",groupName);
		map.put("desc",desc);
		String sign = SecureUtil.getSign(map);

		RequestParams requestParams = new RequestParams("http://203.0.113.10:8080/api/im/createGroup");
		requestParams.addBodyParameter("token",token);
		requestParams.addBodyParameter("title",groupName);
		requestParams.addBodyParameter("desc",desc);
		requestParams.addBodyParameter("sign",sign);
		XHttpUtils.doPost(requestParams, new ResultCallBack() {
			@Override
			public void getResult(String result) {
				try {
					JSONObject jsonObject = new JSONObject(result);
					// A missing "status" key makes get throw JSONException, which lands in the
					// catch below; any value other than "ok" takes the else branch.
					if (jsonObject.get("status").equals("ok")){
						String groupid = jsonObject.getString("msg");
						Log.d("1000","创建的群id"+groupid);
						//创建成功 将群成员添加进群
						addMembersToGroup(joinIds,groupid);
					}else {
						progressDialog.dismiss();
						Toast.makeText(NewGroupActivity.this,failedText,Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					progressDialog.dismiss();
					Toast.makeText(NewGroupActivity.this,failedText,Toast.LENGTH_SHORT).show();
				}
			}
		});
	}


	/**
	 * Sends all selected ids in one comma-joined "uid" field, signed the same way as the create
	 * request.
	 */
	private void addMembersToGroup(List<String> joinIs, String groupid) {
		getResources().getString(R.string.Add_group_members_fail);

		Map<String, String> map = new HashMap<>();
		//将群成员id拼接 各个uid之间添加 , 分开
		StringBuffer uidString = new StringBuffer("");
		for (int i = 0; i < joinIs.size(); i++) {
			uidString.append(joinIs.get(i)+",");
		}
		//去除最后的逗号
		String uids = uidString.length() > 0 ? uidString.toString().substring(0,uidString.length() - 1) : "";
		Log.d("2000",uids);

		map.put("groupId",groupid);
		map.put("uid",uids);
		map.put("token",token);
		String sign = SecureUtil.getSign(map);
		RequestParams requestParams = new RequestParams("http://203.0.113.10:8080/api/im/inviteAddGroup");
		requestParams.addBodyParameter("groupId",groupid);
		requestParams.addBodyParameter("uid",uids);
		requestParams.addBodyParameter("sign",sign);
		requestParams.addBodyParameter("token",token);
		XHttpUtils.doPost(requestParams, new ResultCallBack() {
			@Override
			public void getResult(String result) {
				Log.d("1000",result);
				try {
					JSONObject jsonObject = new JSONObject(result);
					if (jsonObject.get("status").equals("ok")){
						// The list is reached through a static field, so it is refreshed only when
						// an instance has set it.
						if (EaseConversationList.mEaseConversationList != null){
							EaseConversationList.mEaseConversationList.refresh();
						}
						// RESULT_OK is set before finish so the activity that started this one
						// receives it.
						setResult(RESULT_OK, new Intent());
						progressDialog.dismiss();
						finish();
					}else {
						// This failure path shows a fixed message instead of failedText, and the
						// group created by the first request is left as it is.
						progressDialog.dismiss();
						Toast.makeText(NewGroupActivity.this,"创群失败",Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					progressDialog.dismiss();
					Toast.makeText(NewGroupActivity.this,"创群失败",Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
}
