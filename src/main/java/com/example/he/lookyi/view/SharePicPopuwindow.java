/*
 * Full-screen popup that pages through one or two share fragments in a ViewPager. The constructor
 * stores the beans, photo list and fragment manager, and inflates the layout. It then runs init to
 * build the fragments and initDate to attach them to the pager, and only then sets the window
 * options and content view. Both fragment kinds receive the same three Bundle arguments. showUp
 * displays the popup at the window's top-left corner.
 */
package com.example.he.lookyi.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.example.he.lookyi.R;
import com.example.he.lookyi.bean.BasicInfoBean;
import com.example.he.lookyi.bean.PerformerBean;
import com.example.he.lookyi.bean.UserPhotoBean;
import com.example.he.lookyi.fragment.ShareOneFragment;
import com.example.he.lookyi.fragment.ShareTwoFragment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SharePicPopuwindow extends PopupWindow implements View.OnClickListener {
	private Context context;
	private View view;
	private List<Fragment> fragmentList;
	private ViewPager viewPager;
	private FragmentManager fragmentManager;
	private BasicInfoBean BaseBean;
	private PerformerBean performerBean = null;
	private List<UserPhotoBean.ListBean> photolists = new ArrayList<>();

	public SharePicPopuwindow(Context mcontext, BasicInfoBean bean, PerformerBean ParformerBean, List<UserPhotoBean.ListBean> mlist, FragmentManager fragmentManager) {
		super(mcontext);
		fragmentList = new ArrayList<>();
		this.context = mcontext;
		this.BaseBean = bean;
		this.performerBean = ParformerBean;
		this.photolists = mlist;
		this.fragmentManager = fragmentManager;
		// Inflated with a null parent, so the root's layout params are not applied; the popup's
		// own width and height, set below, decide its size.
		view = LayoutInflater.from(mcontext).inflate(R.layout.sharepic_popuwindow_layout, null);
		viewPager = (ViewPager) view.findViewById(R.id.viewpager);
		// init must run before initDate, because initDate hands fragmentList to the pager adapter.
		init();
		initListener();
		initDate();
		//设置SelectPicPopupWindow弹出窗体的背景
		this.setBackgroundDrawable(new BitmapDrawable());
		//设置SelectPicPopupWindow弹出窗体可点击
		this.setFocusable(true);
		this.setTouchable(true);
		//点击区域外是否可以关闭
		this.setOutsideTouchable(true);
		//              此属性要与setBackgroundDrawable结合使用，实现点击外部区域消失。
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		//设置SelectPicPopupWindow弹出窗体动画效果
		this.setAnimationStyle(R.style.mypopwindow_anim_style);
		this.setContentView(view);

	}

	public void showUp(View v) {
		// NO_GRAVITY with offsets 0,0 puts the popup's top-left corner at the window origin; v
		// only supplies the window to attach to.
		this.showAtLocation(v, Gravity.NO_GRAVITY, 0, 0);

	}

	public void init() {
		// Five or more photos give two pages, ShareOneFragment then ShareTwoFragment. Fewer,
		// including an empty list, give only the first page; for example, four photos make one
		// page.
		if (photolists.size() >= 5) {
			Fragment fragmentOne = new ShareOneFragment();
			Bundle bundle1 = new Bundle();
			bundle1.putSerializable("BaseBean", BaseBean);
			bundle1.putSerializable("performerBean", performerBean);
			// The cast requires the caller's list to be Serializable, as ArrayList is; any other
			// list type fails here with a ClassCastException.
			bundle1.putSerializable("photoList", (Serializable) photolists);
			fragmentOne.setArguments(bundle1);

			Fragment fragmentTwo = new ShareTwoFragment();
			Bundle bundle2 = new Bundle();
			bundle2.putSerializable("BaseBean", BaseBean);
			bundle2.putSerializable("performerBean", performerBean);
			bundle2.putSerializable("photoList", (Serializable) photolists);
			fragmentTwo.setArguments(bundle2);
			fragmentList.add(fragmentOne);
			fragmentList.add(fragmentTwo);
		} else {
			Fragment fragmentOne = new ShareOneFragment();
			Bundle bundle1 = new Bundle();
			bundle1.putSerializable("BaseBean", BaseBean);
			bundle1.putSerializable("performerBean", performerBean);
			bundle1.putSerializable("photoList", (Serializable) photolists);
			fragmentOne.setArguments(bundle1);
			fragmentList.add(fragmentOne);
		}
	}

	private void initListener() {

	}

	private void initDate() {
		// The adapter keeps a reference to fragmentList itself, so the page count and order follow
		// that list.
		viewPager.setAdapter(new MyFragmentPagerAdapter(fragmentManager, fragmentList));
		viewPager.setCurrentItem(0);
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
	}


	@Override
	public void onClick(View v) {

	}

	private class MyFragmentPagerAdapter extends FragmentPagerAdapter {

		List<Fragment> list;

		public MyFragmentPagerAdapter(FragmentManager fm, List<Fragment> list) {
			super(fm);
			this.list = list;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Fragment getItem(int position) {
			// position runs from 0 to getCount() minus 1, so it indexes the list directly.
			return list.get(position);
		}
	}

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int arg0) {

		}
	}
}
