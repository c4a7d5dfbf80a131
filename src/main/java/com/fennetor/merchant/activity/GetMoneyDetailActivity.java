/*
 * Shows one merchant withdrawal, passed in through the launching Intent, as a three-step timeline
 * (apply, processing, payment) and lets a failed withdrawal be submitted again. onCreate reads the
 * record before calling the parent onCreate. buildView fills the amount and id, then hands the
 * status code and formatted times to three bind methods, one per step, and each sets visibility,
 * backgrounds and colours from that same code. The reapply button opens a confirm dialog whose
 * continue button calls withdrawAgain. onResponse and onError handle API 32, and on success the
 * local status is set to 15, the screen is rebuilt and RESULT_OK is returned so the list screen
 * reloads.
 */
package com.fennetor.merchant.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lib.tiny3rd.xutils.view.annotation.ContentView;
import com.lib.tiny3rd.xutils.view.annotation.Event;
import com.lib.tiny3rd.xutils.view.annotation.ViewInject;
import com.fennetor.merchant2.R;
import com.fennetor.protocol.CsMerchantWithdrawAgainResponse;
import com.fennetor.v2.activity.ParentActivity;
import com.welrotra.datatype.commerce.MerchantWithdraw;

import unnamed.CollectionUtils;
import unnamed.DateFormatter;
import unnamed.DialogFactory;

/**
 * @className:GetMoneyDetailActivity
 * @classDescription:提现详情
 */
@ContentView(R.layout.get_money_detail)
public class GetMoneyDetailActivity extends ParentActivity {

    /**
     * Record shown on this screen. It is read from the "merchantWithdraw" extra in onCreate and
     * used by every bind step and by the reapply request, and its status is overwritten locally
     * after a successful reapply.
     */
    private MerchantWithdraw withdraw;

    @ViewInject(R.id.get_money_detail_reapply_btn)
    Button reapplyBtn;

    @ViewInject(R.id.get_money_detail_money_tv)
    TextView moneyTv;

    @ViewInject(R.id.get_money_detail_reapply_notice_tv)
    TextView reapplyNoticeTv;

    @ViewInject(R.id.get_money_detail_id_tv)
    TextView idTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The extra key matches the one the list screen's item click puts into the Intent.
        withdraw = (MerchantWithdraw) getIntent().getSerializableExtra("merchantWithdraw");
        // A missing extra shows a toast and closes the screen.
        if (withdraw == null) {
            showToast("提现详情查看失败");
            finish();
        }
        super.onCreate(savedInstanceState);
        setAppBar("结果详情");
    }

    @Event(R.id.get_money_detail_reapply_btn)
    private void reApplyGetMoney(View view) {
        showReapplyDialog();
    }

    /**
     * Also runs again from onResponse after a successful reapply, with status 15, so it redraws
     * over views that were already set for the old status.
     */
    @Override
    protected void buildView() {
        super.buildView();

        // Money and id are shown through string concatenation, so they appear as the raw values'
        // text; the list screen formats money with AppUtils.formatMoney instead.
        moneyTv.setText(withdraw.getMoney()+"");
        idTv.setText(withdraw.getId()+"");

        // One status byte drives every step below. For example, status 3 shows the reapply button
        // and notice here, marks the action step done and shows the pay step as failed.
        Byte status = withdraw.getStatus();
        // status 3: payment failed, the withdrawal can be re-applied
        reapplyBtn.setVisibility(status.byteValue() == 3 ? View.VISIBLE:View.GONE);
        reapplyNoticeTv.setVisibility(status.byteValue() == 3 ? View.VISIBLE:View.GONE);
        // A null create time becomes an empty string, so the time view is blanked rather than
        // formatted.
        String applyTime = withdraw.getCreateTime()==null?"":DateFormatter.formatDateTime(withdraw.getCreateTime());
        bindApplyStatus(status,applyTime,withdraw.getLinkUrl());
        String actionTime = withdraw.getInitialProcessTime()==null?"":DateFormatter.formatDateTime(withdraw.getInitialProcessTime());
        bindActionStatus(status,actionTime,withdraw.getLinkUrl());
        // An empty payment time makes bindPayStatus hide the tip line for a paid record (status
        // 1).
        String paymentTime = withdraw.getEndTime()==null?"":DateFormatter.formatDateTime(withdraw.getEndTime());
        bindPayStatus(status,paymentTime,withdraw.getFailReason(),withdraw.getFailTip());
    }

    /**
     * Step one of the timeline. For statuses 0 and 15 it shows the in-progress marker and the link
     * text; otherwise it shows the plain marker and hides the link. The time text is set in every
     * case.
     */
    private void bindApplyStatus(Byte status, String time,final String url) {
        // 0: application submitted, 15: corrected information resubmitted
        boolean isFlow = (status.byteValue() == 0 ||
                status.byteValue() == 15);
        findViewById(R.id.get_money_detail_apply_status_vw).setVisibility(isFlow?View.INVISIBLE:View.VISIBLE);
        findViewById(R.id.get_money_detail_apply_ing_status_vw).setVisibility(isFlow?View.VISIBLE:View.INVISIBLE);
        TextView seeTimeTv = (TextView)findViewById(R.id.get_money_detail_apply_see_time_tv);
        seeTimeTv.setVisibility(isFlow?View.VISIBLE:View.GONE);

        // A click opens WebViewActivity, titled with the payment-time label and showing the
        // record's link url. An empty or null url makes the click do nothing.
        seeTimeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!TextUtils.isEmpty(url)) {
                    Intent intent = new Intent(GetMoneyDetailActivity.this,WebViewActivity.class);
                    intent.putExtra("TITLE","打款时间");
                    intent.putExtra("WEB_URL",url);
                    intent.putExtra("FLAG",false);
                    startActivity(intent);
                }
            }
        });

        ((TextView)findViewById(R.id.get_money_detail_apply_status_time_tv)).setText(time);
    }

    /**
     * Step two. Status 0 or 15 greys this step and returns before any time is shown. Statuses 2,
     * 10 and 11 show the in-progress marker with the time, and 1, 3 and 4 show the done marker
     * with the time. Any other status only shows the link text, leaving the other views as the
     * layout or an earlier call left them.
     */
    private void bindActionStatus(Byte status, String time, final String url) {
        View rl = findViewById(R.id.get_money_detail_action_rl);
        View statusVw = findViewById(R.id.get_money_detail_action_status_vw);
        View ingStatusVw = findViewById(R.id.get_money_detail_action_ing_status_vw);
        TextView statusTv = (TextView)findViewById(R.id.get_money_detail_action_status_tv);
        TextView seeTimeTv = (TextView)findViewById(R.id.get_money_detail_action_see_time_tv);
        TextView timeTv = (TextView)findViewById(R.id.get_money_detail_action_time_tv);

        boolean isFlow = (status.byteValue() == 0 ||
                status.byteValue() == 15);

        // Returning here also skips attaching the link listener, since the link text is hidden in
        // this branch.
        if (isFlow) {

            rl.setBackgroundResource(R.drawable.get_money_status_gray_bg);
            statusVw.setBackgroundResource(R.drawable.get_money_status_default);
            statusVw.setVisibility(View.VISIBLE);
            ingStatusVw.setVisibility(View.INVISIBLE);
            timeTv.setVisibility(View.GONE);
            seeTimeTv.setVisibility(View.GONE);
            statusTv.setTextColor(getResources().getColor(R.color.tc_666666));

            return;
        }
        // This is the same url link as the apply step, shown for every status that does not take
        // the grey branch.
        seeTimeTv.setVisibility(View.VISIBLE);
        seeTimeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!TextUtils.isEmpty(url)) {
                    Intent intent = new Intent(GetMoneyDetailActivity.this,WebViewActivity.class);
                    intent.putExtra("TITLE","打款时间");
                    intent.putExtra("WEB_URL",url);
                    intent.putExtra("FLAG",false);
                    startActivity(intent);
                }
            }
        });

        // 2, 10, 11: still being processed
        boolean isDoing = (status.byteValue() == 2 ||
                status.byteValue() == 10 ||
                status.byteValue() == 11);

        if (isDoing) {
            rl.setBackgroundResource(R.drawable.get_money_status_red_bg);
            statusVw.setVisibility(View.INVISIBLE);
            ingStatusVw.setVisibility(View.VISIBLE);
            timeTv.setVisibility(View.VISIBLE);
            timeTv.setText(time);
            statusTv.setTextColor(getResources().getColor(R.color.fontColor));
            return;
        }


        // 1: paid, 3: payment failed, 4: account frozen
        boolean isDone = (status.byteValue() == 1 ||
                status.byteValue() == 3 ||
                status.byteValue() == 4);
        if (isDone) {
            rl.setBackgroundResource(R.drawable.get_money_status_red_bg);
            statusVw.setBackgroundResource(R.drawable.get_money_status_done);
            statusVw.setVisibility(View.VISIBLE);
            ingStatusVw.setVisibility(View.INVISIBLE);
            timeTv.setVisibility(View.VISIBLE);
            timeTv.setText(time);
            statusTv.setTextColor(getResources().getColor(R.color.fontColor));

            return;
        }
    }

    /**
     * Step three. Statuses 1, 3 and 4 are final and get the red background and in-progress marker;
     * every other status gets a grey default state with fixed expected-arrival text. Status 1
     * shows the payment time as the tip when there is one, 3 shows the server's fail reason and
     * tip and wires the reapply button, and 4 shows the frozen-account text.
     */
    private void bindPayStatus(Byte status,String time,String reason,String tip ) {
        View spaceVw = findViewById(R.id.get_money_detail_pay_status_space_vw);
        TextView reasonTv = (TextView)findViewById(R.id.get_money_detail_pay_reason_tv);
        TextView tipTv = (TextView)findViewById(R.id.get_money_detail_pay_tip_tv);
        TextView statusTv = (TextView)findViewById(R.id.get_money_detail_pay_status_tv);

        View statusVw = findViewById(R.id.get_money_detail_pay_status_vw);
        View ingStatusVw = findViewById(R.id.get_money_detail_pay_ing_status_vw);
        // isFlow is true for every status except 1, 3 and 4. For example, 0, 2, 10, 11 and 15 all
        // take the grey branch.
        boolean isFlow = !(status.byteValue() == 1 ||
                status.byteValue() == 3 ||
                status.byteValue() == 4);

        if (isFlow) {
            ingStatusVw.setVisibility(View.INVISIBLE);
            statusVw.setVisibility(View.VISIBLE);
            statusVw.setBackgroundResource(R.drawable.get_money_status_default);
            spaceVw.setBackgroundResource(R.drawable.get_money_status_gray_bg);
            // These fixed texts are written on every call, so a rebuild after reapply (status 15)
            // replaces the earlier failure reason and status text.
            reasonTv.setText("预计24小时到账");
            statusTv.setText("已打款");
            statusTv.setTextColor(getResources().getColor(R.color.tc_666666));
            reasonTv.setTextColor(getResources().getColor(R.color.tc_666666));
            tipTv.setVisibility(View.GONE);
            return;
        }

        spaceVw.setBackgroundResource(R.drawable.get_money_status_red_bg);
        statusVw.setVisibility(View.INVISIBLE);
        ingStatusVw.setVisibility(View.VISIBLE);

        // For status 1 only the reason line's colour is set; its text is not changed here.
        if (status.byteValue() == 1) {
            statusTv.setText("已打款");

            statusTv.setTextColor(getResources().getColor(R.color.fontColor));
            reasonTv.setTextColor(getResources().getColor(R.color.tc_666666));
            tipTv.setTextColor(getResources().getColor(R.color.tc_666666));

            if (TextUtils.isEmpty(time)) {
                tipTv.setVisibility(View.GONE);
            } else {

                tipTv.setVisibility(View.VISIBLE);
                tipTv.setText(time);
            }
            return;
        }

        // Statuses 3 and 4 share the primary colour resource for both the status and the reason
        // lines.
        statusTv.setTextColor(getResources().getColor(com.linqu.bluetooth.R.color.colorPrimary));
        reasonTv.setTextColor(getResources().getColor(com.linqu.bluetooth.R.color.colorPrimary));

        if (status.byteValue() == 3) {
            statusTv.setText("打款失败");
            tipTv.setVisibility(View.VISIBLE);
            tipTv.setText(tip);
            reasonTv.setText(reason);


            // Sets a click listener on the reapply button that also opens showReapplyDialog.
            reapplyBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showReapplyDialog();
                }
            });
            return;
        }

        if (status.byteValue() == 4) {
            statusTv.setText("账户已冻结");
            tipTv.setVisibility(View.GONE);
            reasonTv.setText("请联系客服了解冻结原因");
            return;
        }
    }

    /**
     * Builds the confirm dialog from common_dialog, with btn_1 as cancel and btn_2 as continue.
     * Continue sends withdrawAgain for this record's id and dismisses at once; the outcome arrives
     * later through onResponse or onError with API 32.
     */
    private void showReapplyDialog() {

        final DialogFactory dialog = new DialogFactory.CommonDialogBuilder(GetMoneyDetailActivity.this)
                .build(R.layout.common_dialog, true);

        View dialogView = dialog.getContentView();

        ((TextView)dialogView.findViewById(R.id.tv_info)).setText("请确认信息已修正，再点击重新申请");

        TextView btn = (TextView)dialogView.findViewById(R.id.btn_1);
        btn.setText("取消");
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // The same local variable is reused for the second button; the first button keeps the
        // listener already attached to it.
        btn = (TextView)dialogView.findViewById(R.id.btn_2);
        btn.setText("继续");
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // withdraw is read at click time, so the request uses the record currently held by
                // the activity.
                mWebApi.withdrawAgain(withdraw.getId());

                dialog.dismiss();
            }
        });
    }

    @Override
    public void onResponse(int api, Object response) {
        // The loading indicator is dismissed for every API response, before checking which API
        // replied.
        dismissLoading();
        // 32: re-apply withdrawal request
        if (api == 32) {
            CsMerchantWithdrawAgainResponse rep = (CsMerchantWithdrawAgainResponse)response;
            // A null response skips the error check and counts as success, so it shows the
            // resubmitted toast and updates the status.
            if (rep != null && !CollectionUtils.isEmpty(rep.getErrorMessage())) {
                showToast(rep.getErrorMessage());
                return;
            }else {
                showToast("已重新提交提现申请");
            }

            // The status is set to 15 locally and the screen is rebuilt without refetching, only
            // when no error message came back. Status 15 hides the reapply button and returns the
            // timeline to the first step.
            withdraw.setStatus((byte) 15);
            buildView();
            // RESULT_OK tells the list screen, which started this one for a result, to reload its
            // history from index 0.
            setResult(RESULT_OK);
        }
    }

    /**
     * A failure for API 32 shows the server message when there is one, and a generic retry message
     * otherwise. Nothing else changes, so the screen keeps the old status and the reapply button.
     */
    @Override
    public void onError(int api, Object response) {
        dismissLoading();
        if (api == 32) {
            CsMerchantWithdrawAgainResponse rep = (CsMerchantWithdrawAgainResponse)response;
            if (rep != null && !CollectionUtils.isEmpty(rep.getErrorMessage())) {
                showToast(rep.getErrorMessage());
            }else {
                showToast("重新提现失败,请稍后再试");
            }
        }
    }


}
