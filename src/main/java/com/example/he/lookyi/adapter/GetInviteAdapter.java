/*
 * Binds a list of received invitation orders to rows that show an avatar, title, fee, both
 * parties, two times, a status line and one action button, and sends taps to the artist page, the
 * order details or the review screen. For each row, getView derives a numeric state and a status
 * text from the order's status code, its payment flags and both parties' performance
 * confirmations, then picks the button label and style from them. The state and label chosen for
 * each position are stored in state_list and btn_list, which the click listeners read later, so a
 * tap acts on what was last drawn for that row. setActivity must be called before any row is
 * drawn, since getView uses the activity for sizing and the rounded placeholder built there.
 */
package com.example.he.lookyi.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.he.lookyi.R;
import com.example.he.lookyi.activity.ArtistHomepageActivity;
import com.example.he.lookyi.activity.OrderDetailsActivity;
import com.example.he.lookyi.activity.PublishActivityPhotoActivity;
import com.example.he.lookyi.base.LookYiBaseAdapter;
import com.example.he.lookyi.bean.SendInviteBean;
import com.example.he.lookyi.utils.ActivityManager;
import com.example.he.lookyi.utils.DisplayUtils;
import com.example.he.lookyi.utils.ImageLoaderOptionsUtils;
import com.example.he.lookyi.utils.ImageUtils;
import com.example.he.lookyi.utils.PhotoUtil;
import com.example.he.lookyi.weight.CircularImage;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GetInviteAdapter extends LookYiBaseAdapter<SendInviteBean.ListBean> {
    private Context context;
    /**
     * Reassigned on every getView call to the holder of the row being bound; it carries nothing
     * from one row to the next.
     */
    private ViewHolder holder = null;
    private ActivityManager activityManager = null;
    private Activity activity;
    private Bitmap bitmap = null;
    private Bitmap outmap = null;
    /**
     * Maps each position to the state code (0 or 20 to 28) last computed in getView; btnclick
     * passes it on to the order details screen.
     */
    private Map<Integer,Integer> state_list = new HashMap<>();     //状态码
    /**
     * Maps each position to the button label last shown; btnclick compares it with 评价 to choose
     * where a tap goes.
     */
    private Map<Integer, String> btn_list = new HashMap<>();//按钮信息
    /**
     * The state block in getView runs only while this is true; it starts true.
     */
    private boolean issecond = true;
    private DecimalFormat decimalFormat;

    class ViewHolder {
        CircularImage imageView;       //用戶头像
        TextView tvTitle;              //活动名称
        TextView tvMoney;              //活动金额
        TextView tvActivityTime;           //活动时间
        TextView tvName;               //甲方姓名
        TextView tvYou;                   //乙方姓名
        TextView tvTime;                  //本条更新时间
        TextView tvState;                  //交易状态
        TextView tvButton;                 //交易按钮
        LinearLayout lin;
    }

    public GetInviteAdapter(List<SendInviteBean.ListBean> mList, Context context) {
        super(mList);
        this.context = context;
        // The shared manager instance is what every click handler uses to start the next screen.
        activityManager = ActivityManager.getInstance();
        // Two-decimal pattern for the fee, so 1500 shows as 1500.00 and 12.5 as 12.50.
        decimalFormat=new DecimalFormat("0.00");
    }

    /**
     * Must run before getView: it stores the activity used to turn 70 dp into pixels for the
     * avatar request, and decodes the picture resource into the rounded bitmap used as the avatar
     * placeholder.
     */
    public void setActivity(Activity activity) {
        this.activity = activity;
        bitmap = BitmapFactory.decodeResource(activity.getResources(), R.mipmap.picture);
        outmap = PhotoUtil.toRoundBitmap(bitmap);        // 这里需要获得圆角图片
    }

    //这是替换list 页面
    public void setList(List list){
        // Both per-position maps are replaced so states and labels from the old list cannot apply
        // to rows of the new one; the items are then copied into a new backing list before the
        // refresh.
        if(state_list!=null){
            state_list=new HashMap<>();
        }
        if(btn_list!=null){
            btn_list=new HashMap<>();
        }
        mList=new ArrayList<>();
        mList.addAll(list);
        notifyDataSetChanged();
    }

    //添加列表
    public void addList(List<SendInviteBean.ListBean> list){
        // Appended items take positions after the existing ones, so the stored states and labels
        // of earlier rows stay valid and the maps are left as they are.
        mList.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new row inflates the layout and caches its views in a ViewHolder tag; a recycled row
        // reuses that tag, so every field below must be set again for this position.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_sendinvite_adapter, parent, false);
            holder = new ViewHolder();
            holder.imageView = convertView.findViewById(R.id.tv_ico);
            holder.tvTitle = convertView.findViewById(R.id.tv_title);
            holder.tvMoney = convertView.findViewById(R.id.tv_money);
            holder.tvName = convertView.findViewById(R.id.tv_name);
            holder.tvActivityTime = convertView.findViewById(R.id.tv_activitytime);
            holder.tvYou = convertView.findViewById(R.id.tv_you);
            holder.tvButton = convertView.findViewById(R.id.tv_btn);
            holder.tvTime = convertView.findViewById(R.id.tv_time);
            holder.tvState = convertView.findViewById(R.id.tv_state);
            holder.lin = convertView.findViewById(R.id.lin);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // 头像数据
        ImageLoader.getInstance().displayImage(ImageUtils.formatPath(mList.get(position).getHead_url()) + ImageUtils.addQINiu(DisplayUtils.dip2px(activity, 70), DisplayUtils.dip2px(activity, 70)), holder.imageView, ImageLoaderOptionsUtils.getAllRoundOptions(outmap));
        //活动名称
        holder.tvTitle.setText(mList.get(position).getActivity_title());
        //演艺薪酬
        holder.tvMoney.setText("演艺薪酬:" + decimalFormat.format(mList.get(position).getShow_payment()) + "元");
        // 甲方姓名
        holder.tvName.setText(mList.get(position).getFirst_name());
        //活动时间
        String atime = mList.get(position).getShow_time1();
        // An empty show time is shown as it is; otherwise only the text before the first space is
        // kept, so "day time" becomes "day". A non-empty value must contain a space.
        if (!atime.equals("")) {
            atime = atime.substring(0, atime.indexOf(" "));
        }
        holder.tvActivityTime.setText("活动时间:" + atime);
        // 乙方姓名
        holder.tvYou.setText("受邀方:" + mList.get(position).getSecond_name());
        //时间
        String ttime = mList.get(position).getRelease_time();
        // Drops the first five characters of the release time, so "abcdefgh" shows as "fgh"; the
        // value must be at least five characters long.
        ttime = ttime.substring(5, ttime.length());
        holder.tvTime.setText(ttime);

        // These defaults stand when no branch below assigns a state: state 0 with the cancelled
        // text.
        int state = 0;
        String str = "交易取消";

        mList.get(position).isIs_second_pay();
        int OrderStatusCode = mList.get(position).getOrder_status_code();//获取订单状态的code
        boolean isFirstPay = mList.get(position).isIs_first_pay(); //是否支付表演费  第一次
        mList.get(position).getFirst_pay_rate(); //第一次支付的比例
        mList.get(position).isIs_need_pay_insurance();//是否需要支付保证金
        mList.get(position).isIs_buy_insurance();//是否已经选择了购买保险
        mList.get(position).isIs_pay_insurance(); //是否支付保证金
        boolean isSecondPay = mList.get(position).isIs_second_pay();//是否支付五五开 第二次
        mList.get(position).getSecond_pay_rate();//第二次支付的比例
        int firstPartyPerform=mList.get(position).getFirst_party_perform();//甲方是否确认演出
        int secondPartyPerform=mList.get(position).getSecond_party_perform();//乙方是否确认演出


        // Status code 0 gives 20. For code 2 the checks run in order: a missing first payment
        // gives 21, otherwise a missing second payment gives 22, and with both paid the two
        // confirmations pick 23 (neither), 24 (first party only), 25 (second party only) or 26
        // (both). Code 3 gives 27, codes 4 to 11 give 28, and any other code gives 0.
        if (issecond) {
                if (OrderStatusCode == 0) {
                state = 20;
                str = "未确认订单";
                state_list.put(position, 20);
            } else if (OrderStatusCode==2&&!isFirstPay) {
                state = 21;
                str = "等待预付款";
                state_list.put(position, 21);
            } else if (OrderStatusCode==2&&!isSecondPay) {
                state = 22;
                str = "支付保证金";
                state_list.put(position, 22);
            } else if(OrderStatusCode==2&&isFirstPay&&isSecondPay){
                // The four checks are separate ifs but cannot overlap; confirmation values other
                // than 0 or 1 match none of them, leaving state 0, the default text and no map
                // entry written for this position.
                if(firstPartyPerform==0&&secondPartyPerform==0){
                    state=23;
                    state_list.put(position, 23);
                    str="确定已参加活动";
                }if(firstPartyPerform==1&&secondPartyPerform==0){
                    state=24;
                    state_list.put(position, 24);
                    str="确定已参加活动";
                }if(firstPartyPerform==0&&secondPartyPerform==1){
                    state=25;
                    state_list.put(position, 25);
                    str="确定已参加活动";
                }if(firstPartyPerform==1&&secondPartyPerform==1){
                    state=26;
                    state_list.put(position, 26);
                    str="交易完成";
                }
            } else if(OrderStatusCode==3) {
                state=27;
                state_list.put(position, 27);
                str="交易完成";
            }else if(OrderStatusCode>=4&&OrderStatusCode<=11) {
                    state=28;
                    state_list.put(position, 28);
                    str="交易取消";
            }else{
                state=0;
                state_list.put(position, 0);
                str="交易取消";
            }
        }
        // A status text equal to 等待甲方确认你的演出 replaces the derived text and always gets a 查看详情
        // button, whatever the state.
        if(mList.get(position).getOrder_status().equals("等待甲方确认你的演出")){
             str="等待甲方确认你的演出";
            holder.tvButton.setText("查看详情");
            btn_list.put(position, "查看详情");
            holder.tvButton.setBackgroundResource(R.mipmap.zitikuang);
            holder.tvButton.setTextColor(context.getResources().getColor(R.color.deepred));
        }else{
            if(str.equals("未确认订单")){
                holder.tvButton.setText("确认");
                btn_list.put(position, "确认");
                holder.tvButton.setBackgroundResource(R.mipmap.zitikuang);
                holder.tvButton.setTextColor(context.getResources().getColor(R.color.deepred));
            }

            // Red framed buttons mark an action: 确认 for 20, 确定 for 23 and 25, 支付 for 22, and for
            // 26 or 27 评价 until a comment exists; every other state, including 21, 24, 28 and 0,
            // gets a grey 查看详情.
            if(state==20) {
                holder.tvButton.setText("确认");
                btn_list.put(position, "确认");
                holder.tvButton.setBackgroundResource(R.mipmap.zitikuang);
                holder.tvButton.setTextColor(context.getResources().getColor(R.color.deepred));
            }else if(state==23||state==25){
                holder.tvButton.setText("确定");
                btn_list.put(position, "确定");
                holder.tvButton.setBackgroundResource(R.mipmap.zitikuang);
                holder.tvButton.setTextColor(context.getResources().getColor(R.color.deepred));
            }else if(state==22) {
                holder.tvButton.setText("支付");
                btn_list.put(position, "支付");
                holder.tvButton.setBackgroundResource(R.mipmap.zitikuang);
                holder.tvButton.setTextColor(context.getResources().getColor(R.color.deepred));
            }else if(state==27||state==26){
                // Once the order has a comment, the row switches to the grey detail button, so the
                // tap no longer leads to the review screen.
                if(mList.get(position).is_comment()){
                    holder.tvButton.setText("查看详情");
                    btn_list.put(position, "查看详情");
                    holder.tvButton.setBackgroundResource(R.mipmap.icon_addtpe);
                    holder.tvButton.setTextColor(context.getResources().getColor(R.color.deepgray));
                }else{
                    holder.tvButton.setText("评价");
                    btn_list.put(position, "评价");
                    holder.tvButton.setBackgroundResource(R.mipmap.zitikuang);
                    holder.tvButton.setTextColor(context.getResources().getColor(R.color.deepred));
                }

            }else{
                holder.tvButton.setText("查看详情");
                btn_list.put(position, "查看详情");
                holder.tvButton.setBackgroundResource(R.mipmap.icon_addtpe);
                holder.tvButton.setTextColor(context.getResources().getColor(R.color.deepgray));
            }
        }

        // Set after the override above, so the status line matches the text that decided the
        // button.
        holder.tvState.setText(str);


        //点击事件
        holder.tvButton.setOnClickListener(new btnclick(position));
        holder.lin.setOnClickListener(new linclick(position));
        // Opens the artist page for this row's uid, marked as not signed.
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bun = new Bundle();
                bun.putString("uid", String.valueOf(mList.get(position).getUid()));
                bun.putString("signed", "false");
                activityManager.startNextActivitywithBundle(ArtistHomepageActivity.class, bun);
            }
        });

        return convertView;
    }

    //栏目点击事件
    class linclick implements View.OnClickListener {
        private int pos;

        linclick(int position) {
            this.pos = position;
        }

        /**
         * Tapping the row body opens order details with the fixed state 100 instead of the stored
         * state, tagged as coming from the received list.
         */
        public void onClick(View v) {
                Bundle bun1 = new Bundle();
                bun1.putString("state","100");//100代表订单
                bun1.putString("id", "" + mList.get(pos).getId());
                bun1.putString("adapter", "get");
                activityManager.startNextActivitywithBundle(OrderDetailsActivity.class, bun1);
        }
    }

    /**
     * Reads btn_list at tap time: 评价 opens the review screen with the order id, and any other
     * label opens order details with the state stored for this position.
     */
    class btnclick implements View.OnClickListener {
        private int pos;

        btnclick(int position) {
            this.pos = position;
        }

        @Override
        public void onClick(View view) {
            // getView writes a label for every row it draws, so an entry exists for any position
            // that has been shown.
            if (btn_list.get(pos).equals("评价")) {
                // 跳转评价步骤
                Bundle bun =new Bundle();
                bun.putString("id", "" + mList.get(pos).getId());
                activityManager.startNextActivitywithBundle(PublishActivityPhotoActivity.class,bun);
            } else {
                Bundle bun1 = new Bundle();
                bun1.putString("state",String.valueOf(state_list.get(pos)));
                bun1.putString("id", "" + mList.get(pos).getId());
                Log.d("1000","id"+mList.get(pos).getId());
                bun1.putString("adapter", "get");
                activityManager.startNextActivitywithBundle(OrderDetailsActivity.class, bun1);
            }
        }
    }
}
