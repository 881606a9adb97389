/*
 * Renders account entries in a ListView row by row: description, amount, time and running balance.
 * Amounts and balances are formatted to two decimals, and non-negative values get a leading plus
 * sign. setList replaces the backing list with a new copy and addList appends to it; both notify
 * the list to redraw.
 */
package com.example.he.lookyi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.he.lookyi.R;
import com.example.he.lookyi.base.LookYiBaseAdapter;
import com.example.he.lookyi.bean.AccountListBean;
import com.example.he.lookyi.utils.TimeUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 账户
 */
public class AccountListAdapter extends LookYiBaseAdapter<AccountListBean.ListBean> {

    private ViewHolder holder = null;
    private Context context;
    private String money;
    /**
     * Fixed two decimals, e.g. 12.5 becomes "12.50" and -3 becomes "-3.00".
     */
    private DecimalFormat decimalFormat;//格式化

    public AccountListAdapter(List<AccountListBean.ListBean> mList, Context context, String money) {
        super(mList);
        this.context = context;
        this.money = money;
        decimalFormat = new DecimalFormat("0.00");
    }

    /**
     * Copies the given elements into a new ArrayList, so later changes to the caller's list do not
     * show in the adapter.
     */
    public void setList(List list) {
        mList = new ArrayList<>();
        mList.addAll(list);
        notifyDataSetChanged();
    }

    public void addList(List<AccountListBean.ListBean> list) {
        mList.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A row is inflated and its holder created only when no recycled view is offered; recycled
        // rows reuse the holder stored in their tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_accountlist, parent, false);
            holder = new ViewHolder();
            holder.desc = (TextView) convertView.findViewById(R.id.desc);
            holder.price = (TextView) convertView.findViewById(R.id.price);
            holder.time = (TextView) convertView.findViewById(R.id.time);
            holder.allmoney = (TextView) convertView.findViewById(R.id.allmoney);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.desc.setText(mList.get(position).getDesc());
        // The sign is detected on the formatted text: 5 shows as "+5.00", -5 stays "-5.00" and 0
        // shows as "+0.00".
        if (decimalFormat.format(mList.get(position).getPrice()).contains("-")) {
            holder.price.setText(decimalFormat.format(mList.get(position).getPrice()) + "");
        } else {
            holder.price.setText("+" + decimalFormat.format(mList.get(position).getPrice()));
        }
        String s = TimeUtils.getDateFormatTwo(mList.get(position).getTime());
        holder.time.setText(s);
        // The balance uses the same sign rule, placed after the "余额：" label.
        if (decimalFormat.format(mList.get(position).getBalance()).contains("-")) {
            holder.allmoney.setText("余额：" + decimalFormat.format(mList.get(position).getBalance()));
        } else {
            holder.allmoney.setText("余额：" + "+" + decimalFormat.format(mList.get(position).getBalance()));
        }

        return convertView;
    }

    class ViewHolder {
        TextView desc;
        TextView price;
        TextView time;
        TextView allmoney;
    }


}
