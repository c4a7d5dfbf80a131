/*
 * Row for one money change record: bindData shows its description, its create time as yyyy-MM-dd
 * HH:mm:ss, and its amount with a sign and a color chosen by whether the amount is negative.
 */
package com.fennetor.widget.item;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.fennetor.deliver.DateUtil;
import com.fennetor.deliver.entry.WrapperObj;
import com.fennetor.merchant2.R;
import com.fennetor.protocol.CsMerchantMoneyUpdateLog;

/**
 * 交易流水
 * 
 */
public class ItemDsTransactionView extends ItemLinearLayout<WrapperObj<CsMerchantMoneyUpdateLog>> {

    private TextView                  titleTv;
    private TextView                  timeTv;
    private TextView                  moneyTv;
    private CsMerchantMoneyUpdateLog  log;

    public ItemDsTransactionView(Context context) {
        super(context);
    }

    public ItemDsTransactionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ItemDsTransactionView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void initViews() {

        titleTv = findChildView(R.id.item_ds_transaction_title_tv);
        timeTv = findChildView(R.id.item_ds_transaction_time_tv);
        moneyTv = findChildView(R.id.item_ds_transaction_money_tv);
    }

    @Override
    public void bindData(WrapperObj<CsMerchantMoneyUpdateLog> data) {

        if (data != null) {

            log = data.getData();

            if (log != null) {

                titleTv.setText(log.getDescription());
                timeTv.setText(DateUtil.longToString("yyyy-MM-dd HH:mm:ss", log.getCreateTime()));

                // A null amount is treated as 0, which counts as non-negative and is shown as "+
                // 0.0".
                Float money = (log.getMoney() == null ? 0.0F : log.getMoney().floatValue());
                // Positive amounts and zero get "+ " and fontColor. Negative amounts are flipped
                // to their absolute value with a "- " prefix and ds_transaction_tc, so -3.5 is
                // shown as "- 3.5".
                if (money >= 0) {

                    moneyTv.setText("+ " + money);
                    moneyTv.setTextColor(getResources().getColor(R.color.fontColor));
                } else {

                    moneyTv.setText("- " + (money * -1));
                    moneyTv.setTextColor(getResources().getColor(R.color.ds_transaction_tc));
                }
            }
        }
    }
}
