/*
 * Screen where a merchant tops up an account balance. It shows the current balance and a grid of
 * recharge amounts fetched from the server, with an optional custom-amount entry, and launches
 * payment through Alipay, WeChat or UnionPay. buildData requests the merchant and the recharge
 * items, and onResponse sorts server replies by tag: it refreshes the balance, rebuilds the grid
 * through reInitView, or starts the chosen payment client once a recharge order comes back. The
 * recharge button opens a bottom dialog of pay ways, and the dialog reports back through
 * onSelectionChanged, which places the order. Payment outcomes arrive via mAliPayHandler,
 * onActivityResult for UnionPay, or an event-bus event, and each success path re-requests the
 * merchant and the items so the balance refreshes.
 */
package com.fennetor.deliver.ui.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lib.tiny3rd.xutils.view.annotation.ContentView;
import com.lib.tiny3rd.xutils.view.annotation.Event;
import com.fennetor.deliver.DialogController;
import com.fennetor.deliver.FrescoUtil;
import com.fennetor.deliver.dsinterface.SelectionListener;
import com.fennetor.deliver.entry.Entry;
import com.fennetor.entity.RechargeDiaEntry;
import com.fennetor.merchant2.R;
import com.fennetor.merchant2.wxapi.WXPayEntryActivity;
import com.fennetor.protocol.CsBanner;
import com.fennetor.protocol.CsGetRechargeItemResponse;
import com.fennetor.protocol.CsMerchant;
import com.fennetor.protocol.CsMerchantGetResponse;
import com.fennetor.protocol.CsPayType;
import com.fennetor.protocol.CsRechargeActivity;
import com.fennetor.protocol.CsRechargeItem;
import com.fennetor.protocol.CsRechargeOrderResponse;
import com.fennetor.protocol.CsUnionPayResultQueryRequest;
import com.fennetor.v2.activity.ParentActivity;
import com.fennetor.widget.NoScrollGridView;
import com.welrotra.datatype.commerce.RechargeItem;
import com.welrotra.datatype.converter.CommerceDataConverter;
import com.unionpay.UPPayAssistEx;
import com.unionpay.UPQuerySEPayInfoCallback;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.PayHelper;
import unnamed.DialogUtils;
import unnamed.EventBusUtil;
import unnamed.SchemeUrlHandler;
import unnamed.PayResult;
import unnamed.SessionStore;
import unnamed.WxPayUtils;

/**
 * 流程:
 * 进入自身时需要请求: Merchant信息 && 充值列表
 */
@ContentView(R.layout.ac_ds_recharge)
public class DsRechargeActivity extends ParentActivity implements SelectionListener<Entry> {
    /**
     * Assigned by ButterKnife.bind in onCreate, so any method that touches these views must run
     * after that call.
     */
    @Bind(R.id.ds_recharge_banner_sdv) SimpleDraweeView mBannerSdv;
    @Bind(R.id.ds_recharge_select_nsgv) NoScrollGridView mRechargeNsgv;
    @Bind(R.id.ds_recharge_money_tv) TextView moneyTv;
    @Bind(R.id.ds_recharge_input_money_edt) EditText inputMoneyEdt;
    @Bind(R.id.ds_recharge_input_cover_vw) View inputMoneyCoverVw;
    @Bind(R.id.ds_recharge_activity_tv) TextView activityTv;

    /**
     * Set by the SE pay query callback in onCreate. gotoRecharge offers the device pay option only
     * when this is 1 and both the name and the type are non-empty.
     */
    protected int androidPayStatus = 0; // -1：不可用, 0:默认状态 1：可用
    protected String androidPayName;
    protected String androidPayType;
    protected int androidPayIcon;
    /**
     * Pay-way byte sent to the server for the device pay option. It stays 9 until the callback
     * copies the entry of androidLinquPayWays that matches the detected type.
     */
    protected byte androidLinquPayWay = 9;
    /**
     * androidLinquPayWays, payTypes and payTypeIcons are parallel arrays of four: index i of
     * payTypes selects the icon and the pay-way byte at the same index.
     */
    protected byte [] androidLinquPayWays = {11, 9, 12, 10};

    protected String [] payTypes = {"02", "04", "27", "25"};
    protected int [] payTypeIcons = {R.drawable.icon_payment_samsung, R.drawable.icon_payment_huawei, R.drawable.icon_payment_meizu, R.drawable.icon_payment_mi};

    /**
     * Converted copy of the item being paid for, kept so the Alipay call can use it after the
     * order response returns.
     */
    private RechargeItem mRecharegeItem;
    /**
     * Pay way chosen in the dialog. onSelectionChanged sets it before the order request, and it is
     * read when the order response (tag 49) arrives to pick the payment client.
     */
    private Byte mPayWay;
    private Dialog mRechargeDia;
    private CsGetRechargeItemResponse mRechargeItemResponse;
    List<CsRechargeItem> mRechargeItems;
    private BaseAdapter mAdapter;
    /**
     * Position in mRechargeItems of the highlighted grid cell. -1 means nothing is selected yet,
     * and reInitView then selects position 0.
     */
    private int selectIndex = -1;

    protected final String mMode = "00";
    /**
     * Trade number and package from the order response, kept so onActivityResult can ask the
     * server for the UnionPay result after the payment client returns.
     */
    protected String unionPayTradeNumber;
    protected String unionPayPackage;
    /**
     * Sent with the UnionPay result query in onActivityResult.
     */
    protected CsUnionPayResultQueryRequest.Type unionPayType = CsUnionPayResultQueryRequest.Type.MerchantRecharge;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        setAppBar(getString(R.string.cap_ds_account_recharge));
        // Shows the balance cached in the session at once; the merchant reply in onResponse later
        // overwrites it with the server value. A null amount shows as 0.00.
        final CsMerchant merchant = SessionStore.getMerchant();
        if (merchant != null) {
            moneyTv.setText(merchant.getMoney() == null ? "0.00" : "" + merchant.getMoney());
        }

        // Registering lets onRechargeSuccessEvent receive events on the main thread; onDestroy
        // unregisters.
        EventBusUtil.register2(this);

        try {
            // Asks the UnionPay SDK which device pay service is present, and only a type found in
            // payTypes enables it. For example, a type equal to payTypes[2] sets the icon
            // payTypeIcons[2] and the pay way androidLinquPayWays[2], which is 12. An empty or
            // unmatched type leaves the status at 0, so gotoRecharge does not offer the option.
            UPPayAssistEx.getSEPayInfo(this, new UPQuerySEPayInfoCallback() {
                @Override
                public void onResult(String status, String type, int cardNumber, Bundle info) {
                    if(!TextUtils.isEmpty(type)) {
                        for(int i = 0; i < payTypes.length; i++) {
                            if(payTypes[i].equals(type)) {
                                androidPayStatus = 1;
                                // The status string becomes the option's display title in the pay
                                // dialog.
                                androidPayName = status;
                                androidPayType = type;
                                androidPayIcon = payTypeIcons[i];
                                androidLinquPayWay = androidLinquPayWays[i];
                                break;
                            }
                        }
                    }
                }

                @Override
                public void onError(String tn, String resultCode, String errorCode, String errorDesc) {
                    // Marks the device pay option unavailable; gotoRecharge lists it only when the
                    // status is 1.
                    androidPayStatus = -1;
                }
            });
        } catch (Exception e) {
            // A thrown exception leaves androidPayStatus at 0, so the pay dialog shows only the
            // three fixed options.
            e.printStackTrace();
        };
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtil.unregister2(this);
    }

    @Override
    protected void buildView() {
        super.buildView();
    }

    @Override
    protected void buildData() {
        super.buildData();
        // The progress dialog shown next is hidden when the recharge-item reply (tag 48) or any
        // error reaches onResponse or onError.
        mWebApi.requestMerchant();
        showNewDialogProgress();
        mWebApi.requestRechargeItems();
    }

    @Event(R.id.ds_recharge_btn)
    private void gotoRecharge(View v) {
        // Does nothing until reInitView has filled mRechargeItems and a valid cell is selected.
        if (selectIndex > -1 && mRechargeItems != null && selectIndex < mRechargeItems.size()) {
            // A fixed item supplies its own amount. The custom entry has a null amount, so the
            // typed text is parsed instead: "12.5" gives 12.5, while "" or "abc" throws
            // NumberFormatException, leaves money null and ends in the empty-amount toast.
            Double money = mRechargeItems.get(selectIndex).getRechargeMoney();
            if (money == null) {
                try {
                    money = Double.parseDouble(inputMoneyEdt.getText().toString());
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }

            if (money == null) {
                mHelper.showToast(getString(R.string.err_recharge_null));
                return;
            } else if(money.doubleValue() == 0) {
                mHelper.showToast(getString(R.string.err_recharge_below_one));
                return;
            }

            final RechargeDiaEntry rechargeDiaEntry = new RechargeDiaEntry();
            rechargeDiaEntry.setRechargeMoney(money);
            // payTypes and iconList grow in step so the dialog can pair entry i with icon i. The
            // fixed pay ways are bytes 1, 2 and 7, the same values onResponse tests to pick a
            // payment client.
            final List<CsPayType> payTypes = new ArrayList<>();
            List<Integer> iconList = new ArrayList<>();

            CsPayType payWay1 = new CsPayType();
            payWay1.setPayWay((byte) 1);
            payWay1.setTitle(getString(R.string.cap_ds_alipay));
            payTypes.add(payWay1);
            iconList.add(R.drawable.icon_payment_alipay);

            CsPayType payWay2 = new CsPayType();
            payWay2.setPayWay((byte) 2);
            payWay2.setTitle(getString(R.string.cap_ds_wx_pay));
            payTypes.add(payWay2);
            iconList.add(R.drawable.icon_payment_wechat);

            CsPayType payWay3 = new CsPayType();
            payWay3.setPayWay((byte) 7);
            payWay3.setTitle("云闪付");
            payTypes.add(payWay3);
            iconList.add(R.drawable.icon_payment_union);

            // Adds a fourth, device pay option only when the SE pay query matched a known type.
            // Its icon is added before its entry, but both lists still grow by one, so the indices
            // stay paired.
            if(androidPayStatus == 1 && !TextUtils.isEmpty(androidPayName) && !TextUtils.isEmpty(androidPayType)) {
                iconList.add(androidPayIcon);
                CsPayType payWayAndroidPay = new CsPayType();
                payWayAndroidPay.setTitle(androidPayName);
                payWayAndroidPay.setPayWay(androidLinquPayWay);
                payTypes.add(payWayAndroidPay);
            }

            rechargeDiaEntry.setIconList(iconList);
            rechargeDiaEntry.setPayTypes(payTypes);
            // The dialog reports its close and confirm actions back through onSelectionChanged, so
            // this activity is passed as the listener and the returned dialog is kept for
            // dismissal.
            mRechargeDia = DialogController.showNormalDialogFromBottom(this, rechargeDiaEntry, R.layout.dia_ds_recharge, this);
        }
    }

    @Event(R.id.ds_recharge_agreement_btn)
    private void gotoRechargeAgreement(View v) {
        // Does nothing until the recharge-item reply has arrived, or when that reply has no
        // protocol URL.
        if (mRechargeItemResponse != null) {
            String link = mRechargeItemResponse.getRechargeProtocolUrl();
            if (!TextUtils.isEmpty(link)) {
                SchemeUrlHandler.handleUrl(this, mRechargeItemResponse.getRechargeProtocolUrl());
            }
        }
    }

    @Event(R.id.ds_recharge_input_ll)
    private void inputEditClick(View v) {
        // Tapping the input area selects the last grid item. That item is the custom-amount entry
        // only when reInitView appended one, which happens when the reply has no recharge activity
        // id.
        if (mRechargeItems != null && mRechargeItems.size() > 0) {
            setSelectIndex(mRechargeItems.size() - 1);
        }
    }

    @Override
    public void onSelectionChanged(final Entry entry, boolean confirm) {
        // Actions are read from the Intent carried by the entry; an empty action, or one not
        // listed below, is ignored.
        if (entry != null) {
            Intent intent = entry.getIntent();
            String action = intent.getAction();
            if (TextUtils.isEmpty(action)) {
                return;
            }

            else if ("com.ds.recharge.dia.close".equals(action)) {
                if (mRechargeDia != null && mRechargeDia.isShowing()) {
                    mRechargeDia.dismiss();
                }
            } else if ("com.ds.recharge.select.sure".equals(action)) {
                if (mRechargeDia != null && mRechargeDia.isShowing()) {
                    mRechargeDia.dismiss();
                }

                // This progress dialog is hidden when the order reply (tag 49) or an error
                // arrives.
                showNewDialogProgress();
                CsRechargeActivity activity = mRechargeItemResponse.getRechargeActivity();
                if (mRechargeItemResponse == null || activity == null) {
                    return;
                }
                final Integer activityId = activity.getId();
                // The recharge activity's id and type are sent with the order as the activity id
                // and the pay mode.
                final Byte payMode = activity.getType();
                // The dialog puts the chosen pay way in the "payWayByte" extra; when the extra is
                // missing, Alipay (1) is assumed.
                mPayWay = entry.getIntent().getByteExtra("payWayByte", (byte) 1);
                // selectIndex indexes mRechargeItems here, just as it does elsewhere.
                final CsRechargeItem item = mRechargeItems.get(selectIndex);
                // Sends a fresh copy rather than the grid item, so filling in the typed amount and
                // the -1 id below leaves the list shown in the grid unchanged.
                CsRechargeItem recharge = new CsRechargeItem();
                recharge.setId(item.getId());
                recharge.setRechargeMoney(item.getRechargeMoney());
                recharge.setDescription(getString(R.string.cap_ds_merchant_recharge));
                // The custom entry has no amount, so the typed text is parsed again; text that is
                // not a number leaves the amount null in the request.
                if (recharge.getRechargeMoney() == null) {
                    Double money = null;
                    try {
                        money = Double.parseDouble(inputMoneyEdt.getText().toString());
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    recharge.setRechargeMoney(money);
                }
                // The custom entry has no id, so -1 is sent in its place.
                if (recharge.getId() == null) {
                    recharge.setId(-1);
                }

                // The converted item is kept in mRecharegeItem for the Alipay call after the order
                // reply. For WeChat (2) it also supplies the extra recharge params.
                mRecharegeItem = CommerceDataConverter.convert(recharge);
                String rechargeParams = null;
                if (mPayWay == 2) {
                    rechargeParams = WxPayUtils.buildRechargeParams(mRecharegeItem);
                }
                // The order result comes back to onResponse under tag 49.
                mWebApi.recharge(activityId, payMode, mPayWay, recharge.getId(), recharge.getRechargeMoney(), rechargeParams);
            }
        }
    }

    @Override
    public void onResponse(int tag, Object data) {
        super.onResponse(tag, data);

        // The tag tells which request a reply belongs to, and each branch casts data to the
        // matching response type.
        if (tag == 48) {
            hideNewDialogProgress();
            mRechargeItemResponse = (CsGetRechargeItemResponse)data;
            // The grid is rebuilt only when a response object arrived; a null reply just hides the
            // progress dialog.
            if (mRechargeItemResponse != null) {
                reInitView();
            }
        } else if (tag == 10) {
            CsMerchantGetResponse response = (CsMerchantGetResponse) data;
            if (response != null && response.getMerchant() != null) {
                // Caches the new merchant in the session, so onCreate starts from this balance the
                // next time the screen opens.
                SessionStore.saveMerchant(response.getMerchant());
                moneyTv.setText(response.getMerchant().getMoney() == null ? "0.00" : "" + response.getMerchant().getMoney());
            }
        } else if (tag == 49) {
            hideNewDialogProgress();
            // The order reply carries the fields for whichever client mPayWay picks: WeChat
            // signing fields, an id for Alipay, or a UnionPay trade number and package.
            CsRechargeOrderResponse csResponse = (CsRechargeOrderResponse) data;
            if (csResponse != null) {
                int id = csResponse.getId();
                if (mPayWay == 2) {
                    String noncestr = csResponse.getWxNoncestr();
                    String partnerId = csResponse.getWxPartnerid();
                    String prepayId = csResponse.getWxPrepayid();
                    String timestamp = csResponse.getWxTimestamp();
                    String sign = csResponse.getWxSign();
                    String wxOutTradeNumber = csResponse.getWxOutTradeNumber();

                    // Pay type 0 is a recharge: WXPayEntryActivity then posts DsRechargeSuccessEvent
                    // and queries the recharge result.
                    WXPayEntryActivity.payType = 0;
                    // A false return means the WeChat client could not be started, and the message
                    // dialog reports it as not installed.
                    boolean startPay = WxPayUtils.startWxPay(this, wxOutTradeNumber, partnerId, prepayId, noncestr, timestamp, sign);
                    if (!startPay) {
                        DialogUtils.showMessageDialog(this, "微信未安装,请安装微信或选择其他支付方式支付。", "确定", null);
                    }
                } else if (mPayWay == 1) {
                    // The Alipay outcome is delivered to mAliPayHandler.
                    PayHelper.startAlipay(this, mAliPayHandler, id, mRecharegeItem);
                } else {
                    // Stored for onActivityResult, which uses them to query the server once the
                    // UnionPay client returns.
                    unionPayTradeNumber = csResponse.getUnionPayTradeNumber();
                    unionPayPackage = csResponse.getUnionPayPackage();
                    if (!TextUtils.isEmpty(unionPayTradeNumber)) {
                        // Pay way 7 launches the regular UnionPay client. Any other pay way here
                        // is the device pay option and needs androidPayType from the SE pay query.
                        // Without a trade number or a type, the failure dialog appears at once.
                        if(mPayWay == 7){
                            UPPayAssistEx.startPay(this, null, null, unionPayTradeNumber, mMode);
                        } else if(!TextUtils.isEmpty(androidPayType)){
                            UPPayAssistEx.startSEPay(this, null, null, unionPayTradeNumber, mMode, androidPayType);
                        } else {
                            onUnionPayResult(false);
                        }
                    } else {
                        onUnionPayResult(false);
                    }
                }
            }
        } else if(tag == 68) {
            // Any reply under this tag counts as a successful recharge; the reply data is not
            // inspected.
            hideNewDialogProgress();
            onUnionPayResult(true);
        }
    }

    @Override
    public void onError(int tag, Object error) {
        super.onError(tag, error);
        // Hides the progress dialog when any request fails, whichever step showed it.
        hideNewDialogProgress();
    }

    /**
     * Rebuilds the banner, the grid and the activity text from mRechargeItemResponse. It runs on
     * every recharge-item reply, including those requested after a successful payment.
     */
    private void reInitView() {
        if (mRechargeItemResponse == null) {
            return;
        }

        //Banner图片
        if (mRechargeItemResponse.getBanners() != null && mRechargeItemResponse.getBanners().size() > 0 && !TextUtils.isEmpty(((CsBanner) mRechargeItemResponse.getBanners().get(0)).getImageUrl())) {
            // Only the first banner is shown, and only when its image URL is non-empty.
            FrescoUtil.displayImage(((CsBanner) mRechargeItemResponse.getBanners().get(0)).getImageUrl(), mBannerSdv);
        }

        // A null item list is replaced by an empty one, so the adapter and the appended custom
        // entry work on a real list.
        mRechargeItems = mRechargeItemResponse.getRechargeItems();
        if (mRechargeItems == null) {
            mRechargeItems = new ArrayList<CsRechargeItem>();
        }

        //添加自定义金额
        if (mRechargeItemResponse.getRechargeActivity() == null || mRechargeItemResponse.getRechargeActivity().getId() == null) {
            // The custom-amount entry, marked by a null amount, is appended only when there is no
            // recharge activity or the activity has no id. The grid shows it as "other amount",
            // and gotoRecharge and onSelectionChanged read its amount from the input field.
            CsRechargeItem customData = new CsRechargeItem();
            customData.setRechargeMoney(null);
            mRechargeItems.add(customData);
        }

        if (mRechargeItems != null) {
            mAdapter = new BaseAdapter() {
                @Override
                public int getCount() {
                    return mRechargeItems.size();
                }

                @Override
                public Object getItem(int position) {
                    return mRechargeItems.get(position);
                }

                @Override
                public long getItemId(int position) {
                    // Ids are unused; clicks are handled by position.
                    return 0;
                }

                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    // Reuses a recycled cell when one is given. Every field is reset below,
                    // because a recycled view may still show another item's state.
                    if (convertView == null) {
                        convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ds_recharge, null);
                    }

                    TextView mRechargeMoneyTv = (TextView) convertView.findViewById(R.id.item_ds_recharge_money_tv);
                    TextView mRechargeDescTv = (TextView) convertView.findViewById(R.id.item_ds_recharge_desc_tv);
                    CsRechargeItem item = mRechargeItems.get(position);
                    // The description line is hidden by default and shown for the custom entry or
                    // any item with a description. An item's own description replaces the custom
                    // entry's default text.
                    mRechargeDescTv.setVisibility(View.GONE);
                    if (item != null) {
                        if (item.getRechargeMoney() == null) {
                            mRechargeMoneyTv.setText(getString(R.string.cap_other_money));
                            mRechargeDescTv.setVisibility(View.VISIBLE);
                            mRechargeDescTv.setText(getString(R.string.cap_other_money_no_send));
                        } else {
                            mRechargeMoneyTv.setText(String.format(getString(R.string.cap_order_money), "" + item.getRechargeMoney()));
                        }
                        if (!TextUtils.isEmpty(item.getDescription())) {
                            mRechargeDescTv.setVisibility(View.VISIBLE);
                            mRechargeDescTv.setText(item.getDescription());
                        }
                    }
                    View bgParent = convertView.findViewById(R.id.item_ds_recharge_container_rl);
                    // The selected background follows selectIndex; setSelectIndex calls
                    // notifyDataSetChanged so cells redraw when it changes.
                    if (position == selectIndex) {
                        bgParent.setSelected(true);
                    } else {
                        bgParent.setSelected(false);
                    }
                    return convertView;
                }
            };
            mRechargeNsgv.setAdapter(mAdapter);
            mRechargeNsgv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    setSelectIndex(position);
                }
            });
        }
        // The first load selects item 0; later reloads keep the current index.
        if (selectIndex == -1) {
            setSelectIndex(0);
        }

        //设置活动文字
        if (mRechargeItemResponse.getRechargeActivity() != null) {
            // Non-empty descriptions are joined, each followed by a newline: A, an empty string
            // and B give A and B on two lines. Without an activity, the previous text stays.
            List<String> descriptions = mRechargeItemResponse.getRechargeActivity().getDescriptions();
            StringBuffer desc = new StringBuffer();
            if (descriptions != null && descriptions.size() != 0) {
                for (String dc : descriptions) {
                    if (!TextUtils.isEmpty(dc)) {
                        String tempStr = dc + "\n";
                        desc.append(tempStr);
                    }
                }
            }
            activityTv.setText(desc.toString());
        }
    }

    /**
     * Ignores a null list, an index past the end, a negative index, the index already selected, or
     * a call made before the adapter exists. Selecting the custom entry enables the input field,
     * hides its cover, opens the keyboard and shows a hint toast. Selecting a fixed item disables
     * the field, shows the cover and hides the keyboard.
     */
    private void setSelectIndex(int position) {
        if (mRechargeItems == null || position >= mRechargeItems.size()) {
            return;
        }

        if (selectIndex != position && mAdapter != null && position > -1) {
            selectIndex = position;
            if (mRechargeItems.get(selectIndex).getRechargeMoney() == null) {
                inputMoneyEdt.setEnabled(true);
                inputMoneyCoverVw.setVisibility(View.GONE);
                InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(inputMoneyEdt, 0);
                //弹toast提示
                mHelper.showToast(getString(R.string.cap_other_money) + getString(R.string.cap_other_money_no_send));
            } else {
                inputMoneyEdt.setEnabled(false);
                inputMoneyCoverVw.setVisibility(View.VISIBLE);
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(inputMoneyEdt.getWindowToken(), 0);
            }
            // Redraws the grid so only the new position shows as selected.
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Passed to PayHelper.startAlipay in onResponse; handleMessage casts msg.obj to the result
     * string. What values 1 and 2 are handled the same way, and any other value is ignored.
     */
    Handler mAliPayHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String resultInfo = (String) msg.obj;
            PayResult payResult = new PayResult(resultInfo);
            switch (msg.what) {
                case 1:
                case 2:
                    Toast.makeText(DsRechargeActivity.this, payResult.getResultMessage(), Toast.LENGTH_SHORT).show();
                    // On success, the balance and items are re-requested and a non-cancelable
                    // confirmation dialog is shown; otherwise a failure dialog is shown. Both
                    // dialogs close only through their button.
                    if (PayHelper.isPaySuccess(resultInfo)) {
                        mWebApi.requestMerchant();
                        mWebApi.requestRechargeItems();

                        Dialog dia = new AlertDialog.Builder(DsRechargeActivity.this)
                                .setTitle("充值成功")
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                }).create();
                        dia.show();
                        dia.setCancelable(false);
                        dia.show();
                    } else {
                        Dialog dia = new AlertDialog.Builder(DsRechargeActivity.this)
                                .setTitle("充值未充值成功")
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                }).create();
                        dia.show();
                        dia.setCancelable(false);
                        dia.show();
                    }
                    break;
            }
        }
    };

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRechargeSuccessEvent(com.fennetor.deliver.entry.Event.DsRechargeSuccessEvent event) {
        mWebApi.requestMerchant();
        mWebApi.requestRechargeItems();
    }

    /**
     * Shared end of the UnionPay flow: success shows a non-cancelable dialog and refreshes the
     * balance and items, while failure only shows a dialog.
     */
    protected void onUnionPayResult(boolean success){
        if(success) {
            new AlertDialog.Builder(this).setTitle("充值成功")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                        }
                    }).setCancelable(false).create().show();

            mWebApi.requestMerchant();
            mWebApi.requestRechargeItems();
        } else {
            new AlertDialog.Builder(this).setTitle("充值卡充值失败")
                    .setPositiveButton("确定", null)
                    .setCancelable(false).create().show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A null data intent throws here; the exception is caught and logged, and no dialog is
        // shown.
        try {
            Bundle bundle = data.getExtras();
            if(bundle != null) {
                String result = bundle.getString("pay_result");
                if(!TextUtils.isEmpty(result)) {
                    // "success", in any case, only starts the server query, whose reply under tag
                    // 68 shows the success dialog. "cancel" shows the failure dialog at once, and
                    // other values are ignored.
                    if(result.equalsIgnoreCase("success")) {
                        showNewDialogProgress();
                        mWebApi.queryUnionPayResult(unionPayPackage, unionPayTradeNumber, unionPayType);
                    } else if(result.equalsIgnoreCase("cancel")) {
                        onUnionPayResult(false);
                    }
                }
            }
        }catch(Exception e) {
            e.printStackTrace();
        }
    }
}
