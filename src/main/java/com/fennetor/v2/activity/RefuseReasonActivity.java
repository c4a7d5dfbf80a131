/*
 * Lets a merchant pick a reason for refusing an order and submits it. buildView parses the order
 * passed as JSON in the intent and requests the option list for that order's type. The type 15
 * response fills the list and appends one last free-text entry, and choosing that entry shows the
 * text input. Tapping the app bar menu checks the choice and calls rejectOrder. The type 12
 * response closes the screen and posts a MessageEvent with code 4, after first showing any notice
 * in a dialog. The selectedIndex field links list taps to submission.
 */
package com.fennetor.v2.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lib.tiny3rd.xutils.view.annotation.ContentView;
import com.lib.tiny3rd.xutils.view.annotation.Event;
import com.lib.tiny3rd.xutils.view.annotation.ViewInject;
import com.fennetor.merchant2.R;
import com.fennetor.protocol.CsCommerceOrderUpdateResponse;
import com.fennetor.protocol.CsGetCommentOptionsResponse;
import com.welrotra.datatype.commerce.Order;

import java.util.ArrayList;
import java.util.List;

import unnamed.DialogUtils;
import unnamed.MessageEvent;
import unnamed.SessionStore;

@ContentView(R.layout.activity_refuse_reason)
public class RefuseReasonActivity extends ParentActivity {
    @ViewInject(R.id.rv_refuse_reason)
    private RecyclerView recyclerView;

    @ViewInject(R.id.et_other_reason)
    private EditText otherReasonInput;


    private Order order;
    private List<String> reasons;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Row view whose check mark is currently shown, so the next tap can hide it before marking the
     * new row.
     */
    private View chosenView = null;
    /**
     * -1 means no reason chosen yet; otherwise it is an index into reasons, where the last index
     * is the free-text entry.
     */
    private int selectedIndex = -1;


    @Override
    protected void buildView() {
        super.buildView();

        setAppBar("拒绝理由", "提交");
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        // The order arrives as a JSON string in the first intent parameter; its type, narrowed to
        // a byte, selects which option list the server returns, and its id is used on submit.
        String jsonObject = mHelper.getParam1(getIntent());
        order = new Gson().fromJson(jsonObject, Order.class);

        mWebApi.getCommentOptions(order.getType().byteValue());
    }

    @Override
    protected void buildData() {
        super.buildData();
    }

    @Override
    public void onResponse(int type, Object data) {
        super.onResponse(type, data);

        // Loading is dismissed for every response type before the type is checked.
        dismissLoading();

        //获取评价选项
        if (type == 15) {
            CsGetCommentOptionsResponse response = (CsGetCommentOptionsResponse) data;
            // A null payload closes the screen; a payload with a null reason list leaves the list
            // empty, and a later submit then shows a toast and closes.
            if (response == null) {
                mHelper.finishActivity(RefuseReasonActivity.class);
            } else if (response.getCancelOrderReasons() != null) {
                reasons = response.getCancelOrderReasons();
                // Appending the free-text entry last makes the last index mean a typed reason;
                // e.g. 3 server reasons use indices 0-2, and the free-text entry sits at 3.
                reasons.add("其他");
                RecyclerViewAdapter adapter = new RecyclerViewAdapter(this, R.layout.item_refuse_reason_line);
                recyclerView.setAdapter(adapter);
                adapter.addReasons(reasons);
            }

        } else if (type == 12) {
            CsCommerceOrderUpdateResponse response = (CsCommerceOrderUpdateResponse) data;
            // With a notice, closing and the cancel event wait for the dialog button; without one,
            // they happen at once.
            if (response != null && !TextUtils.isEmpty(response.getNotice())) {
                DialogUtils.showMessageDialog(this, response.getNotice(), "确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mHelper.finishActivity(RefuseReasonActivity.class);
                        sendCancelEvent();
                    }
                });
            } else {
                mHelper.finishActivity(RefuseReasonActivity.class);
                sendCancelEvent();
            }
        }

    }

    /**
     * Posts a MessageEvent with code 4 through mHelper, and is called only once the reject request
     * has answered.
     */
    private void sendCancelEvent() {
        MessageEvent event = new MessageEvent();
        event.setCode(4);//取消订单
        mHelper.postEvent(event);
    }


     @Override
    public void onError(int type, Object data) {
        super.onError(type, data);
        dismissLoading();

        // A failed option fetch leaves nothing to choose, so the screen closes after any error
        // toast; a failed reject (type 12) keeps the screen open so the user can submit again.
        if (type == 15) {
            CsGetCommentOptionsResponse response = (CsGetCommentOptionsResponse) data;
            if (response != null && !TextUtils.isEmpty(response.getErrorMessage())) {
                showToast(response.getErrorMessage());
            }
            mHelper.finishActivity(RefuseReasonActivity.class);
        } else if (type == 12){
            CsCommerceOrderUpdateResponse response = (CsCommerceOrderUpdateResponse) data;
            if (response != null && !TextUtils.isEmpty(response.getErrorMessage())) {
                showToast(response.getErrorMessage());
            }
        }
    }

    /**
     * Shows each reason string in a row; taps write the outer activity's selectedIndex and
     * chosenView, not adapter state.
     */
    public class RecyclerViewAdapter extends RecyclerView.Adapter {
        protected Context context;
        protected int layoutId;
        protected List<String> reasons;

        public RecyclerViewAdapter(Context context, int layoutId) {
            this.context = context;
            this.layoutId = layoutId;
        }

        /**
         * Adopts the first list by reference and appends later ones to it, so after one call the
         * activity's reasons and the adapter's reasons are the same list object.
         */
        public void addReasons(List<String> reasons) {
            if (reasons != null) {
                if (this.reasons == null) {
                    this.reasons = reasons;
                } else {
                    this.reasons.addAll(reasons);
                }

                notifyDataSetChanged();
            }
        }

        public ReasonViewHolder createHolder(ViewGroup viewGroup, int viewType) {
            View view = LayoutInflater.from(context).inflate(layoutId, viewGroup, false);
            return new ReasonViewHolder(view);
        }


        public void bindHolder(ReasonViewHolder reasonViewHolder, final int position) {
            final String reason = reasons.get(position);
            reasonViewHolder.lineText.setText(reason);
            reasonViewHolder.lineLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is captured when the row is bound, so the stored index is the one
                    // this row showed at bind time.
                    selectedIndex = position;

                    // Only the last row, the free-text entry, reveals the input box; any other row
                    // hides it again.
                    if (selectedIndex == (reasons.size() - 1)) {
                        otherReasonInput.setVisibility(View.VISIBLE);
                    } else {
                        otherReasonInput.setVisibility(View.GONE);
                    }

                    if (chosenView != null)
                        chosenView.findViewById(R.id.iv_choosed).setVisibility(View.INVISIBLE);

                    chosenView = v;
                    chosenView.findViewById(R.id.iv_choosed).setVisibility(View.VISIBLE);
                }
            });
        }

        @Override
        public int getItemCount() {
            return reasons == null ? 0 : reasons.size();
        }

        class ReasonViewHolder extends RecyclerView.ViewHolder {
            View lineLayout;
            TextView lineText;

            public ReasonViewHolder(View view) {
                super(view);
                lineLayout = view.findViewById(R.id.ll_line);
                lineText = (TextView) view.findViewById(R.id.tv_line1);
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindHolder((ReasonViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }
    }

    @Event(R.id.ll_app_bar_menu_1)
    private void llAppBarMenu1OnClick(View view) {
        // reasons stays null until a type 15 response with a non-null list arrives.
        if(reasons == null){
            mHelper.showToast("暂时不能取消,请稍后再试");
            mHelper.finishActivity(RefuseReasonActivity.class);
            return;
        }
        if (selectedIndex == -1) {
            mHelper.showToast("请选择原因");
            return;
        } else if (selectedIndex == reasons.size() - 1 && TextUtils.isEmpty(otherReasonInput.getText().toString())) {
            mHelper.showToast("请填写原因");
            return;
        }

        showLoading("正在取消订单");//显示动画

        // rejectOrder takes a list, and here it always holds exactly one reason: the typed text or
        // the chosen string.
        List<String> l = new ArrayList<>();
        if (selectedIndex == reasons.size() - 1) {
            l.add(otherReasonInput.getText().toString());
        } else {
            l.add(reasons.get(selectedIndex));
        }


        mWebApi.rejectOrder(SessionStore.getMerchant().getId(), order.getId(), l);
    }

}
