/*
 * Shows a checkable list of artists and passes on the ones the user ticks, limited to 300 minus
 * the current group size given in the "num" extra. The list is filled with 100 locally generated
 * entries before the adapter is built. Tapping a row toggles its checkbox and records the state in
 * the adapter's selection map, which the confirm button reads back by position. When the "param"
 * extra is "0" the checked beans go to GroupDetaileActivity; otherwise they are returned to the
 * caller through setResult. A search bar switches between collapsed and expanded layouts and shows
 * or hides the soft keyboard.
 */
package com.hyphenate.easeui.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.hyphenate.easeui.R;
import com.hyphenate.easeui.ViewHolder.ViewHolder;
import com.hyphenate.easeui.adapter.SelectArisitsAdapter;
import com.hyphenate.easeui.bean.SelectArisitsBean;
import com.hyphenate.easeui.widget.EaseTitleBar;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SelectArisitActivity extends EaseBaseActivity implements View.OnClickListener {

	protected EaseTitleBar easeTitleBar;
	private TextView edittext;
	protected InputMethodManager inputMethodManager;
	private TextView cancel_btn;
	private LinearLayout noclick_btn;
	private LinearLayout click_btn;
	protected ListView select_listview;
	private SelectArisitsAdapter selectArisitsAdapter;
	private List<SelectArisitsBean> selectArisitsBeans = new ArrayList<SelectArisitsBean>();
	private String param;
	private SelectArisitsBean selectArisitsBean;
	private String content;
	/**
	 * Rebuilt from the adapter's selection map on each confirm tap.
	 */
	private List<SelectArisitsBean> ArisitsCheckedList = new ArrayList<SelectArisitsBean>();
	/**
	 * Defaults to 0 when the extra is absent, which leaves all 300 places free.
	 */
	private int currentNum;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.selectarisit_layout);
		// Chooses where the confirm button sends the selection: "0" opens GroupDetaileActivity,
		// any other value returns a result.
		param = getIntent().getStringExtra("param");
		//获取当前群总人数
		currentNum = getIntent().getIntExtra("num",0);
		initView();
		initListener();
	}

	public void initView() {
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		easeTitleBar = (EaseTitleBar) findViewById(R.id.title_bar_select);
		edittext = (TextView) findViewById(R.id.artists_iv_search_edittext);
		cancel_btn = (TextView) findViewById(R.id.atrists_tv_cancle);
		click_btn = (LinearLayout) findViewById(R.id.artists_searchlinearlayout_selected);
		noclick_btn = (LinearLayout) findViewById(R.id.artists_searchlinearlayout_normal);
		select_listview = (ListView) findViewById(R.id.select_listview);



		easeTitleBar.setLeftImageResource(R.drawable.back_nor);
		easeTitleBar.setTextViewParam(20,this);
		easeTitleBar.setRightTitle("确定");
		//返回键
		easeTitleBar.setLeftLayoutClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		//选中确定按键
		easeTitleBar.setRightLayoutClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Cleared first so that repeated confirm taps do not add duplicate entries.
				ArisitsCheckedList.clear();
				for (int i = 0; i < selectArisitsBeans.size(); i++) {
					// Index i works as a map key because the adapter was built over this same
					// list, so list positions and selection keys match.
					if (selectArisitsAdapter.getIsSelected().get(i)){
						ArisitsCheckedList.add(selectArisitsBeans.get(i));
					}
				}
				//判断是否超出人数
				if (param.equals("0")){
					// Example: with currentNum 295 there are 5 places left; selecting 6 shows the
					// toast and keeps the screen open, and selecting 5 passes.
					if (ArisitsCheckedList.size() > (300 - currentNum)){
						Toast.makeText(SelectArisitActivity.this,"当前选择人数为"+ArisitsCheckedList.size()+",超过剩余人数"+(300-currentNum),Toast.LENGTH_SHORT).show();
					}else {
						Intent intent = new Intent(SelectArisitActivity.this, GroupDetaileActivity.class);
						intent.putExtra("list", (Serializable) ArisitsCheckedList);
						startActivity(intent);
						finish();
					}
				}else {
					if (ArisitsCheckedList.size() > (300 - currentNum)){
						Toast.makeText(SelectArisitActivity.this,"当前选择人数为"+ArisitsCheckedList.size()+",超过剩余人数"+(300-currentNum),Toast.LENGTH_SHORT).show();
					}else {
						Intent intent = new Intent();
						// The checked beans are returned to the caller under the same "list" key
						// used for GroupDetaileActivity.
						intent.putExtra("list", (Serializable) ArisitsCheckedList);
						setResult(RESULT_OK, intent);
						finish();
					}
				}

			}
		});
		easeTitleBar.setTitle("选择艺人");

		edittext.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_ENTER) {
					// An empty query shows a toast; any other query only hides the keyboard.
					if (edittext.getText().toString().equals("")) {
						Toast.makeText(SelectArisitActivity.this, "请输入搜索数据!", Toast.LENGTH_SHORT).show();

					} else {
						hideSoftKeyboard();
					}
				}
				return false;
			}
		});
		// Must run before the adapter is created so the adapter is built over the 100 entries.
		initData();
		selectArisitsAdapter = new SelectArisitsAdapter(selectArisitsBeans);
		select_listview.setAdapter(selectArisitsAdapter);

	}

	private void initData() {
		for (int i = 0; i < 100; i++) {
			selectArisitsBean = new SelectArisitsBean();
			selectArisitsBean.setHeadicon(R.drawable.picture);
			selectArisitsBean.setName("张三" + i);
			selectArisitsBeans.add(selectArisitsBean);
		}
	}

	private void initListener() {
		cancel_btn.setOnClickListener(this);
		noclick_btn.setOnClickListener(this);
		select_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Relies on the adapter storing a ViewHolder as each row's tag.
				ViewHolder holder = (ViewHolder) view.getTag();
				holder.checkBox.toggle();
				// Writes the toggled state back by position into the map the confirm button reads.
				selectArisitsAdapter.getIsSelected().put(position, holder.checkBox.isChecked());
			}
		});
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		// Tapping the collapsed bar swaps in the expanded one, gives the field focus and opens the
		// keyboard.
		if (id == R.id.artists_searchlinearlayout_normal) {
			noclick_btn.setVisibility(View.GONE);
			click_btn.setVisibility(View.VISIBLE);

			edittext.setFocusable(true);
			edittext.setFocusableInTouchMode(true);
			edittext.setCursorVisible(true);
			edittext.requestFocus();

			inputMethodManager.showSoftInput(edittext, 0);
		} else if (id == R.id.atrists_tv_cancle) {
			//清除搜索
			noclick_btn.setVisibility(View.VISIBLE);
			click_btn.setVisibility(View.GONE);
			hideSoftKeyboard();
			edittext.setText("");
		}

	}



	protected void hideSoftKeyboard() {
		// Hides the keyboard only when a view has focus, since its window token is needed, and the
		// window's soft input mode is not SOFT_INPUT_STATE_HIDDEN.
		if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN && getCurrentFocus() != null) {
			inputMethodManager.hideSoftInputFromWindow(SelectArisitActivity.this.getCurrentFocus().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}


}
