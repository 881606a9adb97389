/*
 * Binds sent-invitation orders (SendInviteBean.ListBean) to list rows showing avatar, title, pay,
 * dates, inviter, a status text and an action button. For each row, getView works out a status
 * number from the order code, the payment flags and both parties' perform values. That number
 * becomes the text payStr, and payStr then sets the button's label, background and colour. Two
 * maps keyed by position, state_list and btn_list, store the status and the button label, so the
 * btnclick listener can choose between the evaluate screen and order details; setList starts both
 * maps empty. setActivity must be called before any row is bound.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.he.lookyi.R;
import com.example.he.lookyi.activity.ArtistHomepageActivity;
import com.example.he.lookyi.activity.Evaluate_Activity;
import com.example.he.lookyi.activity.OrderDetailsActivity;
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

import org.xutils.image.ImageOptions;

public class SendInviteAdapter extends LookYiBaseAdapter<SendInviteBean.ListBean> {
    private  Activity activity;
    private Context context;
    private ImageOptions imgoptions=null;
    /**
     * Shared across calls: each getView assigns it before use, so it always refers to the row
     * currently being bound.
     */
    private ViewHolder holder=null;
    private DecimalFormat decimalFormat ;
    private ActivityManager activityManager=null;
    /**
     * Maps each position to the status number set by the status chain in getView, and btnclick
     * sends the stored value as "state". Entries are written only while the map holds fewer
     * entries than mList, so once every position has one, later binds leave them unchanged until
     * setList replaces the map.
     */
    private Map<Integer,Integer> state_list=new HashMap<Integer, Integer>();
    /**
     * Maps each position to the button label chosen in getView, and btnclick compares against it
     * to decide where a tap goes. It follows the same fill rule as state_list, except that the
     * trade-complete block writes on every bind.
     */
    private Map<Integer,String> btn_list=new HashMap<Integer, String>();
    private boolean issecond=true;
    private Bitmap bitmap=null;
    private Bitmap outmap=null;
    public SendInviteAdapter(List<SendInviteBean.ListBean> mList, Context context) {
        super(mList);
        this.context=context;
        activityManager=ActivityManager.getInstance();
        imgoptions = new ImageOptions.Builder()
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                .setFailureDrawableId(R.mipmap.picture ).setUseMemCache(true)
                .setRadius(15).setCrop(true).build();
        // Always shows two decimals for the pay figure; for example 1500 formats as "1500.00" and
        // 99.5 as "99.50".
        decimalFormat = new DecimalFormat("0.00");
    }
    /**
     * Must run before the first getView: getView reads activity for the dip-to-pixel conversion
     * and passes outmap to the avatar loader options.
     */
    public void setActivity(Activity activity){
        this.activity=activity;
        // The default picture is decoded once here and passed through PhotoUtil.toRoundBitmap, so
        // every row reuses the same outmap.
        bitmap= BitmapFactory.decodeResource(activity.getResources(), R.mipmap.picture);
        outmap= PhotoUtil.toRoundBitmap(bitmap);
    }
    /**
     * Both maps start empty, so statuses and labels are stored again from the new rows as they are
     * bound.
     */
    public void setList(List list) {
        if (state_list!=null){
            state_list=new HashMap<Integer, Integer>();
        }
        if (btn_list!=null){
            btn_list=new HashMap<Integer, String>();
        }
        // Copies into a new ArrayList, so later changes to the caller's list do not reach the
        // adapter.
        mList = new ArrayList<>();
        mList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Appends without clearing the maps. Because mList grows, the size checks in getView accept
     * entries again: with 10 rows mapped and 10 added, the maps take entries until they hold 20.
     */
    public void addList(List<SendInviteBean.ListBean> list){
        mList.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {


        // A new row is inflated and its views are looked up once and cached in the tag; a recycled
        // row reads the cached holder back.
        if(convertView==null){
            convertView=LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_sendinvite_adapter,parent,false);
            holder=new ViewHolder();
            holder.imageView=(CircularImage)convertView.findViewById(R.id.tv_ico);
            holder.tvTitle=(TextView)convertView.findViewById(R.id.tv_title);
            holder.tvMoney=(TextView)convertView.findViewById(R.id.tv_money);
            holder.tvName=(TextView)convertView.findViewById(R.id.tv_name);
            holder.tvActivityTime=(TextView)convertView.findViewById(R.id.tv_activitytime);
            holder.tvYou=(TextView)convertView.findViewById(R.id.tv_you);
            holder.tvButton=(TextView)convertView.findViewById(R.id.tv_btn);
            holder.tvTime=(TextView)convertView.findViewById(R.id.tv_time);
            holder.tvState=(TextView)convertView.findViewById(R.id.tv_state);
            holder.lin=(LinearLayout)convertView.findViewById(R.id.lin);
            convertView.setTag(holder);
        }else{
            holder=(ViewHolder)convertView.getTag();
        }
        // The avatar URL is the formatted head path plus ImageUtils.addQINiu for a 70 dp square
        // converted to pixels, and outmap is passed to getAllRoundOptions.
        ImageLoader.getInstance().displayImage(
                ImageUtils.formatPath(mList.get(position).getHead_url())
                        + ImageUtils.addQINiu(DisplayUtils.dip2px(activity, 70), DisplayUtils.dip2px(activity, 70)), holder.imageView,
                ImageLoaderOptionsUtils.getAllRoundOptions(outmap));
        holder.tvTitle.setText(mList.get(position).getActivity_title());  //活动标题
        holder.tvMoney.setText("演艺薪酬:"+ decimalFormat.format(mList.get(position).getShow_payment()) +"元");
        holder.tvName.setText(mList.get(position).getSecond_name());   //名字
        // Keeps the part of the show time before the first space, and an empty value is shown as
        // is. A non-empty value must contain a space: otherwise indexOf returns -1 and
        // substring(0, -1) throws.
        String atime=mList.get(position).getShow_time1();
        if (!atime.equals("")) {
            atime = atime.substring(0, atime.indexOf(" "));
        }
        holder.tvActivityTime.setText("活动时间:"+atime);  //活动时间
        holder.tvYou.setText("邀请方:"+mList.get(position).getFirst_name());    //邀请方
        String ttime=mList.get(position).getRelease_time();
        // Drops the first five and the last three characters, so the value needs at least eight; a
        // 19-character string, for example, keeps indices 5 to 15, which is eleven characters.
        ttime=ttime.substring(5,ttime.length()-3);
        holder.tvTime.setText(ttime);     //时间
        String payStr="";//付款情况
        boolean isSecond=mList.get(position).isIs_second_pay();//第二次付款没有(第一次付款后的第二次付款)
        int OrderStatusCode=mList.get(position).getOrder_status_code();
        boolean isFirstPay=mList.get(position).isIs_first_pay();//是否支付预付款(第一次)
        double firstPayRate=mList.get(position).getFirst_pay_rate();//预付款比例
        boolean isNeedPayInsurance=mList.get(position).isIs_need_pay_insurance();//是否需要购买保险
        boolean isBuyInsurance=mList.get(position).isIs_buy_insurance();//是否选择购买保险
        boolean isPayInsurance=mList.get(position).isIs_pay_insurance();//是否支付保险金
        // isSecond and isSecondPay read the same getter, so they always hold the same value.
        boolean isSecondPay=mList.get(position).isIs_second_pay();//是否第二次付款
        double  secondPayRate=mList.get(position).getSecond_pay_rate();//第二次付款比例
        int firstPartyPerform=mList.get(position).getFirst_party_perform();//邀请方履行状态 0:未履约 1:已履约
        int secondPartyPerform=mList.get(position).getSecond_party_perform();//受邀方履行状态
        // Feeds both the switch below and state_list; 0 is also the value left when no branch
        // assigns one.
        int statusNum=0;//根据支付情况判断的状态码
        // Branches are tested in order and the first match wins, so an order with code 2 and no
        // first payment always gets status 2 before any later test on the same condition.
        if (issecond){//受邀方

                //待确认订单
            if (OrderStatusCode == 0) {
                // Every branch stores its number under the same size rule; for a 5-row list, for
                // example, only until 5 positions are stored.
                statusNum = 1;//待邀方确认
                if (state_list.size()< mList.size()){
                    state_list.put(position,1);
                }
            }else if (OrderStatusCode == 2 && !isFirstPay){
                // Code 2 splits by payment. No first payment gives 2. Paid with a zero first-pay
                // rate goes to the nested checks below. Paid with a non-zero rate and no second
                // payment gives 7. Paid twice goes to the perform checks further down.
                statusNum = 2;//未付预付款
                if (state_list.size()< mList.size()){
                    state_list.put(position,2);
                }


                //已支付预付款且预付款比例为0
            }else if (OrderStatusCode == 2 && isFirstPay && firstPayRate==0){

                //受邀方选择购买保险，未支付保险金
                if (isNeedPayInsurance && isBuyInsurance && !isPayInsurance){
                    statusNum=3;//未支付保险金
                    if (state_list.size()< mList.size()){
                        state_list.put(position,3);
                    }


                //已经支付预付款，未进行第二次付款
                }else if (isFirstPay && !isSecondPay){
                    //第二次付款比例不为零且未付款
                    if (secondPayRate!=0 && !isSecondPay){
                        // isSecondPay is already false in this branch, so the choice rests on
                        // secondPayRate alone: non-zero gives 4 and zero gives 5.
                        statusNum=4;//等待保证金(没有付保证金)
                        if (state_list.size()< mList.size()){
                            state_list.put(position,4);
                        }
                    }else {
                        statusNum=5;//确定乙方已参加活动
                        if (state_list.size()< mList.size()){
                            state_list.put(position,5);
                        }
                    }


                //交易履行中
                }else if(firstPartyPerform==0 && secondPartyPerform==0){//双方还没履约
                    // These perform branches are reached only once the second payment is made,
                    // because the branch above takes every case where it is not. A 0/0 pair gives
                    // 9, the one-sided pairs go by isSecond, and 1/1 gives 14.
                    statusNum=9;
                    if (state_list.size()< mList.size()){
                        state_list.put(position,9);
                    }
                }else if (firstPartyPerform==1 && secondPartyPerform==0){//甲方已履行受邀方未履约
                    if (isSecond){//我是受邀方
                        statusNum=10;//等待甲方确认
                        if (state_list.size()< mList.size()){
                            state_list.put(position,10);
                        }
                    }else {//你是邀请方
                        statusNum=11;//受邀方履行合约中
                        if (state_list.size()< mList.size()){
                            state_list.put(position,11);
                        }
                    }

                }else if (firstPartyPerform==0 && secondPartyPerform==1){//乙方已履行邀请方未履约
                    if (isSecond){//我是受邀方
                        statusNum=12;//等待邀请方履行合约
                        if (state_list.size()< mList.size()){
                            state_list.put(position,12);
                        }
                    }else {//你是邀请方
                        statusNum=13;//等待乙方确认
                        if (state_list.size()< mList.size()){
                            state_list.put(position,13);
                        }
                    }
                }else if (firstPartyPerform==1&&secondPartyPerform==1){//双方履行
                    statusNum=14;//交易完成
                    if (state_list.size()< mList.size()){
                        state_list.put(position,14);
                    }
                }else {
                    // Perform pairs other than 0/0, 1/0, 0/1 and 1/1 land here with status 6.
                    statusNum=6;//确定乙方已参加活动
                    if (state_list.size()< mList.size()){
                        state_list.put(position,6);
                    }
                }

                //已付预付款，未进行第二次付款
            }else if (!isSecond && OrderStatusCode == 2 && isFirstPay && !isSecondPay){
                statusNum = 7;//等待保证金
                if (state_list.size()< mList.size()){
                    state_list.put(position,7);
                }

            }else if (OrderStatusCode == 2 && !isFirstPay){
                statusNum=8;
                if (state_list.size()< mList.size()){
                    state_list.put(position,8);
                }

            //第二次支付预付款
            }else if (OrderStatusCode==2 && isFirstPay && isSecondPay){
                // These four checks are separate ifs over exclusive pairs, so at most one of them
                // matches. If none does, for example with a perform value of 2, statusNum stays 0
                // and no state_list entry is written.
                if(firstPartyPerform==0 && secondPartyPerform==0) {//双方还没履约
                    statusNum=9;
                    if (state_list.size()< mList.size()){
                        state_list.put(position,9);
                    }
                }


                if (firstPartyPerform==1 && secondPartyPerform==0){//甲方已履行受邀方未履约
                    if (isSecond){//我是受邀方
                        statusNum=10;//等待甲方确认
                        if (state_list.size()< mList.size()){
                            state_list.put(position,10);
                        }
                    }else {//你是邀请方
                        statusNum=11;//受邀方履行合约中
                        if (state_list.size()< mList.size()){
                            state_list.put(position,11);
                        }
                    }

                }

                if (firstPartyPerform==0 && secondPartyPerform==1){//乙方已履行邀请方未履约
                    if (isSecond){//我是受邀方
                        statusNum=12;//等待邀请方履行合约
                        if (state_list.size()< mList.size()){
                            state_list.put(position,12);
                        }
                    }else {//你是邀请方
                        statusNum=13;//等待乙方确认
                        if (state_list.size()< mList.size()){
                            state_list.put(position,13);
                        }
                    }
                }
                if (firstPartyPerform==1&&secondPartyPerform==1){//双方履行
                    statusNum=14;//交易完成
                    if (state_list.size()< mList.size()){
                        state_list.put(position,14);
                    }
                }
                //交易完成
            }else if (OrderStatusCode==3){
                // Code 3 maps to 15, codes 4 through 11 inclusive map to 16, and any other code,
                // such as 1 or 12, maps to 0.
                statusNum=15;//交易完成
                if (state_list.size()< mList.size()){
                    state_list.put(position,15);
                }
                //交易取消
            }else if (OrderStatusCode>=4 && OrderStatusCode<=11){
                statusNum=16;//交易取消
                if (state_list.size()< mList.size()){
                    state_list.put(position,16);
                }
            }else {
                statusNum=0;
                if (state_list.size()< mList.size()){
                    state_list.put(position,0);
                }
            }
        }
        // Several numbers share a text: 5, 6, 9 and 11 give the same attendance-confirm text,
        // while 0, 1 and 13 share one text and 14 and 15 share another. So the checks below act on
        // the text, not the number. Numbers without a case, such as 8, 10 and 12, show the bean's
        // own order_status string.
        switch (statusNum){
            case 0:
            case 1:
                payStr="等待乙方确认";
                break;
            case 2:
                payStr="未付预付款";
                break;
            case 3:
                payStr="未支付保险金";
                break;
            case 4:
                payStr="等待保证金";
                break;
            case 5:
                payStr="确定乙方已参加活动";
                break;
            case 6:
                payStr="确定乙方已参加活动";
                break;
            case 7:
                payStr="等待保证金";
                break;
            case 9:
                payStr="确定乙方已参加活动";
                break;
            case 11:
                payStr="确定乙方已参加活动";
                break;
            case 13:
                payStr="等待乙方确认";
                break;
            case 14:
                payStr="交易完成";
                break;
            case 15:
                payStr="交易完成";
                break;
            case 16:
                payStr="交易取消";
                break;
            default:
                //其余状态显示订单状态
                Log.d("10000","乙方确认的num"+payStr);
                payStr=mList.get(position).getOrder_status();
                break;

        }
        Log.d("10000",payStr);
        //你还没确认乙方的演出
        if (payStr.equals("你还没确认乙方的演出")){
            holder.tvState.setText("确定乙方已参加活动");
            holder.tvButton.setText("确定");

            // The button text, background and colour are set on every bind, but the map entry is
            // written only while btn_list has fewer entries than the list.
            if (btn_list.size()< mList.size()){
                btn_list.put(position,"确定");
            }
            holder.tvButton.setBackgroundResource(R.mipmap.zitikuang);
            holder.tvButton.setTextColor(context.getResources().getColor(R.color.deepred));

        }else {
            //显示状态
            holder.tvState.setText(payStr);
            holder.tvButton.setText("查看详情");
            holder.tvButton.setBackgroundResource(R.mipmap.icon_addtpe);
            holder.tvButton.setTextColor(context.getResources().getColor(R.color.deepgray));
        }
        Log.d("10000",statusNum+"");
        //确定乙方已参加活动
        if (payStr.equals("确定乙方已参加活动")){
            holder.tvButton.setText("确定");
            if (btn_list.size()< mList.size()){
                btn_list.put(position,"确定");
            }
            holder.tvButton.setBackgroundResource(R.mipmap.zitikuang);
            holder.tvButton.setTextColor(context.getResources().getColor(R.color.deepred));
        }
      //等待乙方确认你
        if (payStr.equals("等待乙方确认你")){
            holder.tvButton.setText("查看详情");
            holder.tvState.setText("等待乙方确认已经参加活动");
            if (btn_list.size()< mList.size()){
                btn_list.put(position,"查看详情");
            }
            holder.tvButton.setBackgroundResource(R.mipmap.zitikuang);
            holder.tvButton.setTextColor(context.getResources().getColor(R.color.deepred));
        }
        //等待乙方确认
        if (payStr.equals("等待乙方确认")){
            holder.tvButton.setText("查看详情");
            holder.tvState.setText("等待乙方确认");
            if (btn_list.size()< mList.size()){
                btn_list.put(position,"查看详情");
            }
            holder.tvButton.setBackgroundResource(R.mipmap.zitikuang);
            holder.tvButton.setTextColor(context.getResources().getColor(R.color.deepred));
        }

        //未支付保险金
        if (payStr.equals("未支付保险金")){
            holder.tvButton.setText("支付");

            if (btn_list.size()< mList.size()){
                btn_list.put(position,"支付");
            }
            holder.tvButton.setBackgroundResource(R.mipmap.zitikuang);
            holder.tvButton.setTextColor(context.getResources().getColor(R.color.deepred));
        }
        //交易完成
        if (payStr.equals("交易完成")){
            // Unlike the other blocks, this one writes btn_list on every bind. Once the order is
            // commented, the stored label changes from evaluate to details, and btnclick follows
            // it.
            if (mList.get(position).is_comment()){
                holder.tvButton.setText("查看详情");
                btn_list.put(position,"查看详情");
                holder.tvButton.setBackgroundResource(R.mipmap.icon_addtpe);
                holder.tvButton.setTextColor(context.getResources().getColor(R.color.deepgray));   
            }else {
                holder.tvButton.setText("评价");
                btn_list.put(position,"评价");
                holder.tvButton.setBackgroundResource(R.mipmap.zitikuang);
                holder.tvButton.setTextColor(context.getResources().getColor(R.color.deepred));
            }
        }
        //交易取消
        if (payStr.equals("交易取消")){
            holder.tvButton.setText("查看详情");
            if (btn_list.size()< mList.size()){
                btn_list.put(position,"查看详情");
            }
            holder.tvButton.setBackgroundResource(R.mipmap.icon_addtpe);
            holder.tvButton.setTextColor(context.getResources().getColor(R.color.deepgray));
        }
        Log.e("沙发沙发上",btn_list.toString());
        Log.e("沙发沙发上",mList.size()+"--"+btn_list.size());

        // Listeners are set again on every bind, so a recycled row's button and body act on the
        // position the row now shows.
        holder.tvButton.setOnClickListener(new btnclick(position));
        //点击跳到详情
        holder.lin.setOnClickListener(new linclick(position));
        // Tapping the avatar opens the artist homepage with the row's uid and signed set to
        // "false".
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle=new Bundle();
                bundle.putString("uid",String.valueOf(mList.get(position).getUid()));
                bundle.putString("signed","false");
                activityManager.startNextActivitywithBundle(ArtistHomepageActivity.class,bundle );
            }
        });
        return convertView;
    }
    class  ViewHolder{
        CircularImage imageView ;//圆角头像
        LinearLayout lin;
        TextView tvTitle;//活动标题
        TextView tvName;//姓名
        TextView tvYou;//邀请方
        TextView tvMoney;//活动薪资
        TextView tvActivityTime;//活动时间
        TextView tvButton;//按钮
        TextView tvState;//状态
        TextView tvTime;//发布时间
    }
    /**
     * Captures the position at bind time and decides at click time from btn_list. The evaluate
     * label opens Evaluate_Activity with the head URL, order number, second name and id. Any other
     * label, or none, opens order details with the stored status as "state".
     */
    class btnclick implements View.OnClickListener {
        private int pos;
        btnclick(int position) {
            pos = position;
        }
        @Override
        public void onClick(View v) {
           if ("评价".equals(btn_list.get(pos))){
                //点击评价
                Bundle bundle = new Bundle();
                bundle.putString("head_url", String.valueOf(mList.get(pos).getHead_url()));
                bundle.putString("order_id", String.valueOf(mList.get(pos).getOrder_no()));
                bundle.putString("name", String.valueOf(mList.get(pos).getSecond_name()));
                bundle.putString("id", String.valueOf(mList.get(pos).getId()));
                activityManager.startNextActivitywithBundle(Evaluate_Activity.class, bundle);
           }else {//跳转到订单详情
                Bundle bun=new Bundle();
                // String.valueOf on a missing map entry gives "null", so a position that was never
                // stored passes "null" as the state.
                bun.putString("state", String.valueOf(state_list.get(pos)));
                bun.putString("id",""+ mList.get(pos).getId());
                bun.putString("adapter","send");
                activityManager.startNextActivitywithBundle(OrderDetailsActivity.class,bun);
            }
        }
    }
    /**
     * Tapping the row body always opens order details with state "100" rather than the stored
     * status, along with the order id and adapter "send".
     */
    class linclick implements View.OnClickListener {
        private  int pos;
        linclick(int position){
            pos=position;
        }
        @Override
        public void onClick(View v) {
            Bundle bun1=new Bundle();
            bun1.putString("state", "100");
            bun1.putString("id",""+ mList.get(pos).getId());
            bun1.putString("adapter","send");
            activityManager.startNextActivitywithBundle(OrderDetailsActivity.class,bun1);
        }
    }
}
