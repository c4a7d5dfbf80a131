/*
 * Asks the server for pre-purchase details on one order from a merchant: delivery fee, distance
 * and note, date and time periods, premium, pay ways, money, coupons and fee rate.
 * buildRequestJson wraps the single COMMERCE_ORDER in a one-element order list. When STATUS is 0,
 * parseResponse copies each reply field into the caller's map; otherwise it writes the error code
 * and message. getInstance lazily creates the single handler.
 */
package unnamed;

import com.google.gson.Gson;
import com.fennetor.protocol.CsCoupon;
import com.fennetor.protocol.CsMerchantPrePurchaseDaisongRequest;
import com.fennetor.protocol.CsMerchantPrePurchaseDaisongResponse;
import com.fennetor.protocol.CsOrder;
import com.fennetor.protocol.CsRequest;
import com.welrotra.datatype.commerce.Order;
import com.welrotra.datatype.converter.CommerceDataConverter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MerchantPrePurchaseHandler extends ServerApi {
    private static final CsRequest.ActionType actionType = CsRequest.ActionType.MerchantPrePurchase;
    private static MerchantPrePurchaseHandler instance = null;

    @Override
    String buildRequestJson(Map<String, Object> params) {
        CsMerchantPrePurchaseDaisongRequest csmpp =
                new CsMerchantPrePurchaseDaisongRequest();
        // The request carries a list, but only the one order taken from the map is converted and
        // added to it.
        List<CsOrder> coders = new ArrayList<CsOrder>();
        csmpp.setMerchantId((Long) params.get("MERCHANT_ID"));
        Order order = (Order)params.get("COMMERCE_ORDER");
        CsOrder corder = CommerceDataConverter.convert(order);
        coders.add(corder);
        csmpp.setOrders(coders);
        return new Gson().toJson(csmpp, CsMerchantPrePurchaseDaisongRequest.class);
    }

    @Override
    Map<String, Object> parseResponse(String response, Map<String, Object> params) {
        int code = (Integer) params.get("STATUS");
        try {
            CsMerchantPrePurchaseDaisongResponse csmpp = new Gson().fromJson(
                    response, CsMerchantPrePurchaseDaisongResponse.class);
            if (code == 0) {
                // Values are put as returned, so a field missing from the reply becomes a null
                // entry rather than an absent key.
                params.put("DELIVER_MONEY", csmpp.getDeliverMoney());
                params.put("DELIVER_DISTANCE", csmpp.getDistance());
                params.put("DELIVER_NOTE", csmpp.getDeliverNote());
                params.put("DATE_PERIODS", csmpp.getDatePeriods());
                params.put("TIME_PERIODS", csmpp.getTimePeriods());
                params.put("PARA_PREMIUM", csmpp.getPremium());
                String pw = csmpp.getPayWays();
                // Pay ways arrive as a comma-separated string of small integers; for example "1,3"
                // becomes the byte array {1, 3}. A null or empty string leaves PAY_WAYS unset. A
                // piece that is not a whole number in -128..127, or that has spaces, throws
                // NumberFormatException; the catch below absorbs it, so MONEY, COUPONS and the
                // fee-rate keys are never written.
                if (pw != null && pw.length() > 0) {
                    String[] spw = pw.split(",");
                    byte[] payways = new byte[spw.length];
                    for (int i = 0 ; i < spw.length; i++) {
                        payways[i] = new Byte(spw[i]);
                    }
                    params.put("PAY_WAYS", payways);
                }
                params.put("MONEY", csmpp.getMoney());
                List<CsCoupon> lc = csmpp.getCoupons();
                // COUPONS is put only when at least one coupon came back, so an absent key means
                // none.
                if (lc != null && lc.size() > 0) {
                    List coupons = new ArrayList<>();
                    for (CsCoupon cc : lc) {
                        coupons.add(CommerceDataConverter.convert(cc));
                    }
                    params.put("COUPONS", coupons);
                }
                params.put("DELIVER_FEE_RATE", csmpp.getDeliverFeeRate());
                params.put("DELIVER_FEE_RATE_NOTE",
                        csmpp.getDeliverFeeRateNote());
            } else {
                // The error code is unboxed here, so a failure reply without one ends in the catch
                // before ERROR_MESSAGE is written.
                params.put("ERROR_CODE", csmpp.getErrorCode().intValue());
                params.put("ERROR_MESSAGE", csmpp.getErrorMessage());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return params;
    }

    @Override
    CsRequest.ActionType getActionType() {
        return actionType;
    }

    public static MerchantPrePurchaseHandler getInstance() {
        if (instance == null) {
            instance = new MerchantPrePurchaseHandler();
        }
        return instance;
    }

    private MerchantPrePurchaseHandler() {
        super();
    }
}
