/*
 * Builds a withdrawal request from a deliver user id and an amount, and returns the server's
 * message under STATUS_MESSAGE. Only one shared instance exists, and its action is always
 * WithdrawMoney. Reply handling matches the merchant withdrawal check.
 */
package unnamed;

import com.google.gson.Gson;
import com.fennetor.protocol.CsRequest;
import com.fennetor.protocol.CsWithdrawMoneyRequest;
import com.fennetor.protocol.CsWithdrawMoneyResponse;

import java.util.Map;

/**
 * 提现接口
 */

public class WithdrawMoneyProtocol extends ServerApi {

    private static final CsRequest.ActionType ACTION_TYPE = CsRequest.ActionType.WithdrawMoney;
    private static WithdrawMoneyProtocol instance = null;

    @Override
    String buildRequestJson(Map<String, Object> paramData) {
        CsWithdrawMoneyRequest request = new CsWithdrawMoneyRequest();
        // Each field is set only when its key is present, so an absent id or amount stays unset
        // and Gson omits it.
        if(paramData.get("DELIVER_USER_ID") != null){
            request.setDeliverId((Integer)paramData.get("DELIVER_USER_ID"));
        }
        if(paramData.get("MONEY") != null){
            // The value must be a boxed Float. For example, a Double 12.5 under MONEY fails the
            // cast with ClassCastException.
            request.setMoney((Float)paramData.get("MONEY"));
        }
        return new Gson().toJson(request, CsWithdrawMoneyRequest.class);
    }

    @Override
    Map<String, Object> parseResponse(String json, Map<String, Object> data) {
        // data must hold an Integer under STATUS. The unboxing sits outside the try, so a missing
        // entry throws to the caller.
        int status = (Integer) data.get("STATUS");
        try {
            CsWithdrawMoneyResponse response = new Gson().fromJson(json, CsWithdrawMoneyResponse.class);
            if (status == 0) {
                // Success and failure both copy the error message, so callers can read
                // STATUS_MESSAGE either way.
                data.put("STATUS_MESSAGE", response.getErrorMessage());
            }else{
                data.put("STATUS_MESSAGE", response.getErrorMessage());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    @Override
    CsRequest.ActionType getActionType() {
        return ACTION_TYPE;
    }

    public static WithdrawMoneyProtocol getInstance() {
        if (instance == null) {
            instance = new WithdrawMoneyProtocol();
        }
        return instance;
    }

    private WithdrawMoneyProtocol() {
    }
}
