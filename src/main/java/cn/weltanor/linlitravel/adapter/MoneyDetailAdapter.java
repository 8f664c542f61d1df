/*
 * Binds a list of money records to RecyclerView rows, classifying each row by pay type. Income
 * rows match the flag against PayFlagEnum and show a "+" amount with the stored text as title.
 * Expense rows match the raw flags 0, 1 and 2 and show a "-" amount with a title that may come
 * from the decoded memo. Income and expense each use one fixed text color, and every row shows its
 * creation time through TimeFormatter.
 */
package cn.weltanor.linlitravel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.weltanor.linlitravel.R;
import cn.weltanor.linlitravel.utils.TimeFormatter;

import com.easemob.easeui.bean.entity.MoneyDetail;
import com.easemob.easeui.bean.entity.PayFlagEnum;
import com.easemob.easeui.bean.entity.PayTypeEnum;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.List;

public class MoneyDetailAdapter extends RecyclerView.Adapter<MoneyDetailAdapter.MoneyDetailViewHolder> {
     List<MoneyDetail> moneyList;

    /**
     * Keeps the caller's list itself, so later edits to it show after a notify call.
     */
    public MoneyDetailAdapter(Context context, List<MoneyDetail> moneyList) {
        this.moneyList = moneyList;
        LayoutInflater.from(context);
    }

    @Override
    public void onBindViewHolder(MoneyDetailViewHolder holder, int position) {
        // For income, the label comes from the pay flag and the title is always the stored money
        // text.
        if (PayTypeEnum.IN.getPayType() == moneyList.get(position).getPayType()) {//收入
            if (PayFlagEnum.QB_FLAG.getPayFlag() == moneyList.get(position).getPayFlag()) {//QB支付
                holder.typeView.setText("钱包收入");
                holder.moneyView.setText("+" + moneyList.get(position).getRmbMoney());
                holder.moneyView.setTextColor(0xFF2CC9AA);
            } else if(PayFlagEnum.ALI_FLAG.getPayFlag() == moneyList.get(position).getPayFlag()) {//支付宝支付
                holder.typeView.setText("支付宝支付");
                holder.moneyView.setText("+" + moneyList.get(position).getRmbMoney());
                holder.moneyView.setTextColor(0xFF2CC9AA);
            }else if(PayFlagEnum.WX_FLAG.getPayFlag() == moneyList.get(position).getPayFlag()) {//微信支付
                holder.typeView.setText("微信支付");
                holder.moneyView.setText("+" + moneyList.get(position).getRmbMoney());
                holder.moneyView.setTextColor(0xFF2CC9AA);
            }
            holder.titleView.setText(moneyList.get(position).getMoneyText());
        } else {//支出
            String strText = moneyList.get(position).getMoneyText();
            // Group-activity memos are URL-decoded as UTF-8 ("+" and "%20" become spaces) and used
            // as the title; if the charset is unsupported, the stored text stays.
            if (moneyList.get(position).getMemo().contains("群活动")){//如果是群活动支出，从备注显示此次活动的事实标题
                try {
                    strText =  URLDecoder.decode(moneyList.get(position).getMemo().trim(), "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
            // Expense picks its label by the raw flag values 0, 1 and 2, with a "-" sign and the
            // expense color.
            if (moneyList.get(position).getPayFlag() == 0) { //QB支付
                holder.typeView.setText("钱包支出");
                holder.moneyView.setText("-" + moneyList.get(position).getRmbMoney());
                holder.moneyView.setTextColor(0xFFFF3A3A);
            } else if (moneyList.get(position).getPayFlag() == 1) { //支付宝支付
                holder.typeView.setText("支付宝支付");
                holder.moneyView.setText("-" + moneyList.get(position).getRmbMoney());
                holder.moneyView.setTextColor(0xFFFF3A3A);
            }else if (moneyList.get(position).getPayFlag() == 2) { //微信支付
                holder.typeView.setText("微信支付");
                holder.moneyView.setText("-" + moneyList.get(position).getRmbMoney());
                holder.moneyView.setTextColor(0xFFFF3A3A);
            }
            holder.titleView.setText(strText);
        }
        // Applied to both branches; getCreateTime's getTime value is what TimeFormatter receives.
        holder.timeView.setText(TimeFormatter.formatDateTime(moneyList.get(position).getCreateTime().getTime()));
    }

    @Override
    public int getItemCount() {
        return moneyList.size();
    }

    @Override
    public MoneyDetailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent drops the layout's root params, so full-width,
        // content-height params are set by hand below.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_money_cost_detail_item, null);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        itemView.setLayoutParams(layoutParams);
        MoneyDetailViewHolder holder = new MoneyDetailViewHolder(itemView);
        return holder;
    }
    @Override
    public long getItemId(int postion) {
        return 0;
    }

    /**
     * Finds the four text views once per created row; onBindViewHolder only sets their content.
     */
    class MoneyDetailViewHolder extends RecyclerView.ViewHolder {

        public TextView titleView;
        public TextView timeView;
        public TextView moneyView;
        public TextView typeView;

        public MoneyDetailViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.tv_costname);
            timeView = (TextView) itemView.findViewById(R.id.tv_time);
            moneyView = (TextView) itemView.findViewById(R.id.tv_money);
            typeView = (TextView) itemView.findViewById(R.id.tv_type);

        }

    }


}
