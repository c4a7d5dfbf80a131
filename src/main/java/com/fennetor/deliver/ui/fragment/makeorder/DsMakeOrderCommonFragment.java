/*
 * Builds and submits a delivery order from a form whose sender address starts out as the session
 * merchant's address, and fills in goods kind and weight, pick-up time, coupon and tip from the
 * pre-purchase quote. Each edit rebuilds a CsOrder through createOrder and sends it to
 * prePurchaseDaisong; onResponse stores the returned quote, refreshes the coupon label and fee
 * view, and fills defaults. When a row is tapped before the quote holds the data its dialog needs,
 * a flag records the request, a quote is fetched, and onResponse opens the dialog. Dialog results
 * come back through onSelectionChanged, and picker activities return through onActivityResult.
 * Paying reuses the latest quote to compute the delivery fee before calling purchase.
 */
package com.fennetor.deliver.ui.fragment.makeorder;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lib.tiny3rd.xutils.view.annotation.Event;
import com.lib.tiny3rd.xutils.view.annotation.ViewInject;
import com.fennetor.deliver.DialogController;
import com.fennetor.deliver.dsinterface.SelectionListener;
import com.fennetor.deliver.entry.Entry;
import com.fennetor.deliver.entry.WrapperObj;
import com.fennetor.deliver.ui.activity.DsMerchantAddressListActivity;
import com.fennetor.deliver.ui.activity.DsSelectCouponActivity;
import com.fennetor.deliver.ui.activity.DsUpdateMerchantAddressActivity;
import com.fennetor.merchant2.R;
import com.fennetor.protocol.CsCoupon;
import com.fennetor.protocol.CsMerchant;
import com.fennetor.protocol.CsMerchantPrePurchaseDaisongResponse;
import com.fennetor.protocol.CsOrder;
import com.fennetor.protocol.CsUserAddress;
import com.fennetor.widget.item.DsMakeOrderBottomView;
import com.welrotra.FenneTorApp;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import unnamed.SessionStore;

public class DsMakeOrderCommonFragment extends DsBaseMakeOrderFragment implements SelectionListener<Entry> {
    @ViewInject(R.id.ds_make_order_pick_time_ll)
    LinearLayout mPickTimeLl;
    @ViewInject(R.id.ds_make_order_coupon_tip_ll)
    LinearLayout mCouponAndTipLl;

    @ViewInject(R.id.ds_make_order_send_phone_tv)
    TextView mSenderPhoneTv;
    @ViewInject(R.id.ds_make_order_send_address_tv)
    TextView mSenderAddressTv;

    @ViewInject(R.id.ds_make_order_goods_kind_tv)
    TextView mGoodsKindTv;
    @ViewInject(R.id.ds_make_order_goods_weight_tv)
    TextView mGoodsWeightTv;

    @ViewInject(R.id.ds_make_order_pick_time_tv)
    TextView mPickTimeTv;

    @ViewInject(R.id.ds_make_order_coupon_tv)
    TextView mCouponTv;

    @ViewInject(R.id.ds_make_order_tip_tv)
    TextView mTipMoneyTv;

    @ViewInject(R.id.ds_make_order_common_comment_edt)
    EditText mCommentEdt;

    @ViewInject(R.id.ds_make_order_bottom_vw)
    DsMakeOrderBottomView mBottomFeeVw;

    private List<String> mProductList = null;

    private Dialog mGoodsSetDia;
    private boolean isPrePurchaseToGoodsInfo = false;
    private boolean isPrePurchaseToPay = false;
    private int goodsKindsIndex = -1;
    protected int goodsWeight = 1;
    protected String goodsKindsStr;

    private Dialog mTipDia;
    private boolean isPrePurchaseToTip = false;
    protected double tipFee;

    protected List<CsCoupon> mCouponList;
    protected Integer mCouponId;

    protected String[] datePeriods = null, timePeriods = null;
    private boolean isPrePurchaseToSelectTime = false;
    private Dialog mSelectTimeDia;
    protected String mPickTimeStr;

    protected CsUserAddress mSenderAddress;

    protected CsMerchantPrePurchaseDaisongResponse prePurchaseDaisongResponse;

    @Event(R.id.ds_make_order_send_address_ll)
    private void editSenderAddress(View view) {
        CsMerchant merchant = SessionStore.getMerchant();
        if (merchant != null && merchant.getIsMainMerchant() != null && merchant.getIsMainMerchant()) {
            startActivityForResult(new Intent(getContext(), DsMerchantAddressListActivity.class), REQUEST_SELECT_ADDRESS);
        } else {
            startActivityForResult(new Intent(getContext(), DsUpdateMerchantAddressActivity.class), REQUEST_UPDATE_ADDRESS);
        }
    }

    @Event(R.id.ds_make_order_coupon_ll)
    private void selectCoupon(View view) {
        // Tapping does nothing until a quote has returned at least one coupon; the list is passed
        // to the picker as JSON under KEY_PARAM1.
        if (mCouponList != null && mCouponList.size() > 0) {
            Intent intent = new Intent(getContext(), DsSelectCouponActivity.class);
            intent.putExtra("KEY_PARAM1", mCouponList == null ? "" : new Gson().toJson(mCouponList));
            startActivityForResult(intent, REQUEST_SELECT_COUPON);
        }
    }

    @Event(R.id.ds_make_order_tip_ll)
    private void setTipFee(View view) {
        // With tip choices already in the quote, the bottom dialog opens at once; otherwise
        // isPrePurchaseToTip defers it until the next quote arrives in onResponse.
        if (prePurchaseDaisongResponse != null && prePurchaseDaisongResponse.getTipFees() != null && prePurchaseDaisongResponse.getTipFees().size() > 0) {
            mTipDia = DialogController.showNormalDialogFromBottom(getActivity(), new WrapperObj<List<Double>>().setData(prePurchaseDaisongResponse.getTipFees())
                    , R.layout.dia_ds_order_select_tip_fee, this);
            // Clearing FLAG_ALT_FOCUSABLE_IM lets the dialog window take soft-keyboard input.
            mTipDia.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        } else {
            isPrePurchaseToTip = true;
            prePurchase();
        }
    }

    @Event(R.id.ds_make_order_goods_kind_ll)
    private void editGoodsInfo(View view) {
        // The dialog is seeded with the current product index and weight; index -1 means nothing
        // is chosen yet.
        if (mProductList != null) {
            WrapperObj<List<String>> obj = new WrapperObj<List<String>>().setData(mProductList);
            obj.setIndex(goodsKindsIndex);
            obj.setUserIndex(goodsWeight);
            mGoodsSetDia = DialogController.showNormalDialogFromBottom(getActivity(), obj
                    , R.layout.dia_ds_order_goods_info, this);
        } else {
            isPrePurchaseToGoodsInfo = true;
            prePurchase();
        }
    }

    @Event(R.id.ds_make_order_pick_time_ll)
    private void selectPickTime(View view) {
        // Both period arrays must be present; if either is missing, a quote is fetched and the
        // dialog opens in onResponse.
        if (datePeriods != null && timePeriods != null) {
            mSelectTimeDia = DialogController.showNormalDialogFromBottom(getActivity(), new WrapperObj<CsMerchantPrePurchaseDaisongResponse>()
                            .setData(prePurchaseDaisongResponse)
                    , R.layout.dia_ds_order_select_time, this);
        } else {
            isPrePurchaseToSelectTime = true;
            prePurchase();
        }
    }

    /**
     * Pay button found in buildView; payTheOrder uses its enabled state to stop double submission.
     */
    private TextView mPayTv;

    @Event(R.id.make_order_bottom_go_to_pay_tv)
    private void gotoPay(View view) {
        // true marks a user tap, which may wait for a quote instead of failing.
        payTheOrder(true);
    }

    @Override
    protected void buildView() {
        super.buildView();
        // Pay way 8 hides the pick-time row and the coupon and tip rows; setDefaultInfo also skips
        // the default time for this value.
        if (getDestPayWay() == 8) {
            mPickTimeLl.setVisibility(View.GONE);
            mCouponAndTipLl.setVisibility(View.GONE);
        }

        // mPayTv stays null when rootView is null.
        if (rootView != null) {
            mPayTv = (TextView) rootView.findViewById(R.id.make_order_bottom_go_to_pay_tv);
        }
    }

    @Override
    protected void buildData() {
        super.buildData();
        // After buildData, mSenderAddress is never null; reInitSenderAddress and the
        // REQUEST_UPDATE_ADDRESS branch both rely on this.
        mSenderAddress = new CsUserAddress();
        CsMerchant merchant = SessionStore.getMerchant();
        if (merchant != null) {
            mSenderAddress.setCity(merchant.getCity());
            if (merchant.getMerchantProfile() != null) {
                mSenderAddress.setContactName(merchant.getMerchantProfile().getName());
                mSenderAddress.setContactPhone(merchant.getMerchantProfile().getPhoneNumber());
            }
            mSenderAddress.setStreet(merchant.getAddress());
            mSenderAddress.setDoorNumber(merchant.getDetailAddress());
            mSenderAddress.setLatitude(merchant.getLatitude());
            mSenderAddress.setLongitude(merchant.getLongitude());
        }

        // The labels are filled before the first quote is requested, so the form shows the sender
        // straight away.
        reInitSenderAddress();
        prePurchase();
    }

    protected void reInitSenderAddress() {
        // The address label joins street and door number with a space, the same text createOrder
        // sends as the customer address.
        mSenderPhoneTv.setText(mSenderAddress.getContactPhone());
        if (TextUtils.isEmpty(mSenderAddress.getDoorNumber())) {
            mSenderAddressTv.setText(mSenderAddress.getStreet());
        } else {
            mSenderAddressTv.setText(mSenderAddress.getStreet() + " " + mSenderAddress.getDoorNumber());
        }
    }

    protected void prePurchase() {
        // Every change to the form ends here; the result arrives asynchronously in onResponse
        // under code 38.
        mWebApi.prePurchaseDaisong(createOrder());
    }

    @Override
    public void onResponse(int what, Object response) {
        super.onResponse(what, response);
        // Code 38 carries the quote. A failed cast leaves the previous quote in place, and the
        // null check below skips all updates when no quote has arrived yet.
        if (what == 38) {
            try {
                prePurchaseDaisongResponse = (CsMerchantPrePurchaseDaisongResponse) response;
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (prePurchaseDaisongResponse != null) {
                mProductList = prePurchaseDaisongResponse.getProducts();

                datePeriods = prePurchaseDaisongResponse.getDatePeriods();
                timePeriods = prePurchaseDaisongResponse.getTimePeriods();

                mCouponList = prePurchaseDaisongResponse.getCoupons();
                if (mCouponList != null && mCouponList.size() > 0) {
                    // A single coupon is chosen automatically. With several, the label keeps the
                    // earlier choice when mCouponId still matches one of them, and otherwise shows
                    // the select prompt.
                    if (mCouponList.size() == 1) {
                        mCouponTv.setText(mCouponList.get(0).getDescription());
                        mCouponId = mCouponList.get(0).getId();
                    } else {
                        boolean haveSelected = false;
                        if (mCouponId != null) {
                            for (CsCoupon itemCoupon : mCouponList) {
                                if (itemCoupon.getId().intValue() == mCouponId.intValue()) {
                                    haveSelected = true;
                                    break;
                                }
                            }
                        }
                        if (!haveSelected) {
                            mCouponTv.setText(FenneTorApp.getInstance().getString(R.string.cap_ds_select_coupon));
                        }
                    }
                } else {
                    // With no coupons, the "none usable" text appears only once coordinates and
                    // phone are set; before that the label is left blank.
                    if (hasInputBasicInfo()) {
                        mCouponTv.setText(FenneTorApp.getInstance().getString(R.string.cap_ds_no_can_use_coupon));
                    } else {
                        mCouponTv.setText("");
                    }
                }

                mBottomFeeVw.bindData(new WrapperObj<CsMerchantPrePurchaseDaisongResponse>().setData(prePurchaseDaisongResponse));

                // A pay tap that waited for this quote resumes as a non-click call, so a
                // still-missing total now shows an error instead of requesting again.
                if (isPrePurchaseToPay) {
                    isPrePurchaseToPay = false;
                    payTheOrder(false);
                } else {
                    // Example: first quote with products [A, B], datePeriods [d1], timePeriods
                    // ["t1,t2"] sets goods to A, weight 1 and time "d1 t1", then re-quotes. The
                    // second quote finds both already set, so setDefaultInfo returns false and the
                    // loop stops.
                    if (setDefaultInfo()) {
                        //修改了默认值，就再算一次费用
                        prePurchase();
                    }

                    // Deferred dialogs open from this same quote, without waiting for the re-quote
                    // that the defaults may have started.
                    if (isPrePurchaseToGoodsInfo) {
                        isPrePurchaseToGoodsInfo = false;
                        if (mProductList != null) {
                            WrapperObj<List<String>> obj = new WrapperObj<List<String>>().setData(mProductList);
                            obj.setIndex(goodsKindsIndex);
                            obj.setUserIndex(goodsWeight);
                            mGoodsSetDia = DialogController.showNormalDialogFromBottom(getActivity(), obj
                                    , R.layout.dia_ds_order_goods_info, this);
                        }
                    }

                    if (isPrePurchaseToSelectTime && datePeriods != null && timePeriods != null) {
                        isPrePurchaseToSelectTime = false;
                        mSelectTimeDia = DialogController.showNormalDialogFromBottom(getActivity(), new WrapperObj<CsMerchantPrePurchaseDaisongResponse>()
                                        .setData(prePurchaseDaisongResponse)
                                , R.layout.dia_ds_order_select_time, this);
                    }

                    if (isPrePurchaseToTip) {
                        isPrePurchaseToTip = false;
                        if (prePurchaseDaisongResponse != null && prePurchaseDaisongResponse.getTipFees() != null && prePurchaseDaisongResponse.getTipFees().size() > 0) {
                            mTipDia = DialogController.showNormalDialogFromBottom(getActivity(), new WrapperObj<List<Double>>().setData(prePurchaseDaisongResponse.getTipFees())
                                    , R.layout.dia_ds_order_select_tip_fee, DsMakeOrderCommonFragment.this);
                        }
                    }
                }
            }
        } else if (what == 40) {
            // Code 40 hides the progress dialog shown in payTheOrder, shows the success string,
            // posts DsMainPageChangeEvent(0) and closes the host activity.
            hideNewDialogProgress();

            try {
                mHelper.showToast(getString(R.string.err_make_order_success));
            } catch (Exception e) {
                e.printStackTrace();
            }

            EventBus.getDefault().post(new com.fennetor.deliver.entry.Event.DsMainPageChangeEvent(0));

            try {
                getActivity().finish();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onError(int what, Object error) {
        super.onError(what, error);
        // On failure with code 40, only the progress dialog is hidden; the form stays open so the
        // user can try again.
        if (what == 40) {
            hideNewDialogProgress();
        }
    }

    @Override
    public void onSelectionChanged(Entry entry, boolean b) {
        // Dialogs report through intent actions: each close action only dismisses, and each sure
        // action stores its values and requests a new quote.
        if (isCanEvent() && entry != null) {
            String action = entry.getIntent().getAction();
            if (!TextUtils.isEmpty(action)) {
                if ("com.ds.goods.info.dia.close".equals(action)) {
                    if (mGoodsSetDia != null && mGoodsSetDia.isShowing()) {
                        mGoodsSetDia.dismiss();
                    }
                } else if ("com.ds.goods.info.dia.sure".equals(action)) {
                    if (mGoodsSetDia != null && mGoodsSetDia.isShowing()) {
                        mGoodsSetDia.dismiss();
                    }
                    // The dialog returns the weight in userIndex and the product position in
                    // index.
                    goodsWeight = entry.getUserIndex();
                    goodsKindsIndex = entry.getIndex();
                    try {
                        // An index outside mProductList leaves goodsKindsStr at its previous
                        // value.
                        goodsKindsStr = mProductList.get(goodsKindsIndex);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    mGoodsKindTv.setText(goodsKindsStr);
                    mGoodsWeightTv.setText(String.format(getContext().getString(R.string.cap_order_weight), "" + goodsWeight));
                    mGoodsKindTv.setVisibility(View.VISIBLE);
                    mGoodsWeightTv.setVisibility(View.VISIBLE);

                    prePurchase();
                } else if ("com.ds.select.time.dia.close".equals(action)) {
                    if (mSelectTimeDia != null && mSelectTimeDia.isShowing()) {
                        mSelectTimeDia.dismiss();
                    }
                } else if ("com.ds.select.time.dia.sure".equals(action)) {
                    if (mSelectTimeDia != null && mSelectTimeDia.isShowing()) {
                        mSelectTimeDia.dismiss();
                    }
                    // The chosen time string travels in the entry's colorStr.
                    mPickTimeStr = entry.getColorStr();
                    mPickTimeTv.setText(mPickTimeStr);

                    prePurchase();
                } else if ("com.ds.tip.dia.close".equals(action)) {
                    if (mTipDia != null && mTipDia.isShowing()) {
                        mTipDia.dismiss();
                    }
                } else if ("com.ds.tip.sure".equals(action)) {
                    if (mTipDia != null && mTipDia.isShowing()) {
                        mTipDia.dismiss();
                    }

                    try {
                        // A failed cast or unboxing leaves tipFee unchanged; a zero or negative
                        // tip clears the label and is sent as null by createOrder.
                        tipFee = ((WrapperObj<Double>) entry).getData();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (tipFee > 0) {
                        mTipMoneyTv.setText(String.format(getString(R.string.cap_ds_money_with_yuan), "" + tipFee));
                    } else {
                        mTipMoneyTv.setText("");
                    }

                    prePurchase();
                }
            }
        }
    }

    protected CsOrder createOrder() {
        CsOrder order = new CsOrder();

        // Type 2 is fixed here; the pay way comes from getDestPayWay, which subclasses can
        // override.
        order.setType((byte) 2);
        order.setDestPayway(getDestPayWay());

        CsMerchant merchant = SessionStore.getMerchant();
        if (merchant != null) {
            order.setCustomerId(merchant.getId());
        }
        if (mSenderAddress != null) {
            order.setLatitude(mSenderAddress.getLatitude());
            order.setLongitude(mSenderAddress.getLongitude());
            if (TextUtils.isEmpty(mSenderAddress.getDoorNumber())) {
                order.setCustomerAddress(mSenderAddress.getStreet());
            } else {
                order.setCustomerAddress(mSenderAddress.getStreet() + " " + mSenderAddress.getDoorNumber());
            }
            order.setCustomerPhone(mSenderAddress.getContactPhone());
            order.setCustomerName(mSenderAddress.getContactName());
        }

        // mCommentEdt must already be injected, so the first call in buildData can only happen
        // after the views are bound.
        order.setComment(mCommentEdt.getText().toString());

        if (tipFee > 0) {
            order.setTipFee(tipFee);
        } else {
            order.setTipFee(null);
        }

        // The coupon id goes out only when the last quote offered coupons, so a stale id is not
        // sent once the list is empty.
        if (mCouponList != null && mCouponList.size() > 0) {
            order.setAccountCouponId(mCouponId);
        }
        return order;
    }

    protected Byte getDestPayWay() {
        // Default pay way 2; buildView and setDefaultInfo branch on the value 8 returned by
        // overrides.
        return (byte) 2;
    }

    private void payTheOrder(boolean isClick) {
        // A tap is ignored while the button is disabled, which blocks a second submit during a
        // pending quote or request.
        if (!isCanEvent() || (isClick && !mPayTv.isEnabled())) {
            return;
        }
        mPayTv.setEnabled(false);

        CsOrder order = createOrder();

        // Validation failures toast the reason and re-enable the button.
        if (!checkOrder(order)) {
            mPayTv.setEnabled(true);
            return;
        }

        // Without a total in the quote, a tap sets isPrePurchaseToPay and requests one; the
        // non-click call from onResponse gives up with an error instead, so the request cannot
        // repeat forever.
        if (prePurchaseDaisongResponse == null || prePurchaseDaisongResponse.getTotalMoney() == null) {
            if (isClick) {
                // the button stays disabled until the pre-purchase response comes back
                isPrePurchaseToPay = true;
                prePurchase();
            } else {
                mHelper.showToast(getString(R.string.err_make_order));
                mPayTv.setEnabled(true);
            }
            return;
        }
        double tipFeeDouble = 0;
        if (tipFee > 0) {
            tipFeeDouble = tipFee;
        }
        // The delivery fee is the quoted total minus any positive tip; for example, total 25.0
        // with tip 5.0 sends 20.0, and with no tip it sends 25.0.
        order.setDeliverFee(prePurchaseDaisongResponse.getTotalMoney() - tipFeeDouble);

        // The bottom fee view collapses before the progress dialog appears.
        mBottomFeeVw.collapseTop();

        showNewDialogProgress();
        mWebApi.purchase(order);
        addCommonAddress();
        // The button is re-enabled as soon as the request is sent, not when the reply arrives.
        mPayTv.setEnabled(true);
    }

    protected boolean checkOrder(CsOrder order) {
        // The sender fields are checked before the goods, and only the first failing check is
        // toasted.
        boolean bl = false;
        if (order.getLatitude() == null || order.getLongitude() == null || TextUtils.isEmpty(order.getCustomerName())
                || TextUtils.isEmpty(order.getCustomerAddress()) || TextUtils.isEmpty(order.getCustomerPhone())) {
            mHelper.showToast(getString(R.string.err_sender_null));
        } else if (TextUtils.isEmpty(goodsKindsStr)) {
            mHelper.showToast(getString(R.string.err_goods_info_null));
        } else {
            bl = true;
        }
        return bl;
    }

    /**
     * Empty hook, called after the purchase request is sent; subclasses can override it.
     */
    protected void addCommonAddress() {

    }

    /**
     * Request codes that match the startActivityForResult calls to the result branches below.
     */
    private final int REQUEST_SELECT_ADDRESS = 1121;
    private final int REQUEST_UPDATE_ADDRESS = 1122;
    private final int REQUEST_SELECT_COUPON = 1123;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled results are ignored, so the current sender and coupon stay as they were.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_SELECT_ADDRESS:
                    try {
                        // Malformed JSON is logged and the old sender kept; an empty extra also
                        // keeps it. Either way the labels and quote are refreshed.
                        String address = data.getStringExtra("address");
                        if (!TextUtils.isEmpty(address)) {
                            mSenderAddress = new Gson().fromJson(address, CsUserAddress.class);
                        }
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                    }
                    reInitSenderAddress();
                    prePurchase();
                    break;
                case REQUEST_UPDATE_ADDRESS:
                    // The edit screen reports no data back, so the sender is re-read from the
                    // session merchant, field by field as in buildData.
                    CsMerchant merchant = SessionStore.getMerchant();
                    if (merchant != null) {
                        mSenderAddress.setCity(merchant.getCity());
                        if (merchant.getMerchantProfile() != null) {
                            mSenderAddress.setContactName(merchant.getMerchantProfile().getName());
                            mSenderAddress.setContactPhone(merchant.getMerchantProfile().getPhoneNumber());
                        }
                        mSenderAddress.setStreet(merchant.getAddress());
                        mSenderAddress.setDoorNumber(merchant.getDetailAddress());
                        mSenderAddress.setLatitude(merchant.getLatitude());
                        mSenderAddress.setLongitude(merchant.getLongitude());
                    }
                    reInitSenderAddress();
                    prePurchase();
                    break;
                case REQUEST_SELECT_COUPON:
                    // When the returned coupon is non-null and passes the id check, its
                    // description and id replace the current choice and a new quote is requested.
                    String couponS = data.getStringExtra("coupon");
                    CsCoupon checkedCoupon = new Gson().fromJson(couponS, CsCoupon.class);
                    if (checkedCoupon != null && checkedCoupon.getId() != mCouponId) {
                        mCouponTv.setText(checkedCoupon.getDescription());
                        mCouponId = checkedCoupon.getId();

                        prePurchase();
                    }
                    break;
            }
        }
    }

    protected boolean hasInputBasicInfo() {
        // Basic info means coordinates plus a contact phone; only the empty-coupon label uses it.
        return mSenderAddress != null && mSenderAddress.getLongitude() != null && mSenderAddress.getLatitude() != null
                && !TextUtils.isEmpty(mSenderAddress.getContactPhone());
    }

    protected boolean setDefaultInfo() {
        boolean needUpdate = false;
        // The first product with weight 1 is filled in only while nothing is chosen (index below
        // 0) and the quote has products.
        if (goodsKindsIndex < 0 && mProductList != null && mProductList.size() > 0) {
            goodsKindsIndex = 0;
            goodsWeight = 1;
            goodsKindsStr = mProductList.get(goodsKindsIndex);
            mGoodsKindTv.setText(goodsKindsStr);
            mGoodsWeightTv.setText(String.format(getContext().getString(R.string.cap_order_weight), "" + goodsWeight));
            mGoodsKindTv.setVisibility(View.VISIBLE);
            mGoodsWeightTv.setVisibility(View.VISIBLE);

            needUpdate = true;
        }

        // The default time is the first date joined by a space to the first entry of the first
        // comma-separated time period, and it is filled only when no time is set yet.
        if (getDestPayWay() != 8 && TextUtils.isEmpty(mPickTimeStr) &&
                datePeriods != null && datePeriods.length > 0 && timePeriods != null && timePeriods.length > 0) {
            String[] timeAry = getTimeArray(timePeriods, 0);
            if (timeAry != null && timeAry.length > 0) {
                mPickTimeStr = datePeriods[0] + " " + timeAry[0];
                mPickTimeTv.setText(mPickTimeStr);
                needUpdate = true;
            }
        }

        return needUpdate;
    }

    private String[] getTimeArray(String[] timePeriods, int position) {
        // Example: "t1,t2" gives [t1, t2]. A null element or a position out of range gives an
        // empty array, so no default time is set.
        String[] timeAry;
        try {
            timeAry = timePeriods[position].split(",");
        } catch (Exception e) {
            e.printStackTrace();
            timeAry = new String[0];
        }

        return timeAry;
    }
}
