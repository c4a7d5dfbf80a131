/*
 * Turns a parameter map into a JSON user-service request and maps the JSON reply back into the
 * same kind of map. buildRequestJson reads domain objects under fixed keys, picks the sub-action
 * from USER_ACTION, converts the objects with UserDataConverter and serializes the result with
 * Gson. parseResponse reads STATUS from the data map. On 0 it stores the converted user, deliver
 * user, address, merchant and access token; otherwise it stores the server's error message. One
 * lazily created instance is shared, and its action type is always UserService.
 */
package unnamed;

import com.google.gson.Gson;
import com.fennetor.protocol.CsDeliverUser;
import com.fennetor.protocol.CsMerchant;
import com.fennetor.protocol.CsRequest;
import com.fennetor.protocol.CsUser;
import com.fennetor.protocol.CsUserAddress;
import com.fennetor.protocol.CsUserRequest;
import com.fennetor.protocol.CsUserResponse;
import com.welrotra.datatype.DeliverUser;
import com.welrotra.datatype.Merchant;
import com.welrotra.datatype.User;
import com.welrotra.datatype.UserAddress;
import com.welrotra.datatype.converter.UserDataConverter;

import java.util.Map;

/**
 * 用户接口
 */
public class UserProtocol extends ServerApi {

    private static final CsRequest.ActionType ACTION_TYPE = CsRequest.ActionType.UserService;
    private static UserProtocol instance = null;

    /**
     * These are the values callers put under USER_ACTION. No constant exists for 2 or 3, so those
     * values set no sub-action.
     */
    public static final Integer ACTION_REGISTER = 0;//用户注册
    public static final Integer ACTION_EDIT_USER = 1;//修改用户信息
    public static final Integer ACTION_DELIVER_REGISTER = 4;//配送注册
    public static final Integer ACTION_DELIVER_LOGIN = 5;//配送登录
    public static final Integer ACTION_DELIVER_EDIT = 6;//修改配送信息
    public static final Integer ACTION_VERIFICATION_LOGIN = 7;//验证码登录
    public static final Integer ACTION_MERCHANT_LOGIN= 8;//商家登录
    public static final Integer ACTION_MERCHANT_REGISTER= 9;//商家注册

    /**
     * Builds a user request from paramData. "USER_ACTION" must be present because it is compared
     * with equals. A value matching no constant leaves the sub-action unset. AppConfig must be
     * initialised before this runs.
     */
    @Override
    String buildRequestJson(Map<String, Object> paramData) {
        CsUserRequest request = new CsUserRequest();
        request.setDevice(AppConfig.getInstance().getDevice());
        request.setVersion(AppConfig.getInstance().getVersion());
        // Platform is always sent as 1, whatever AppConfig's platform string holds.
        request.setPlatform((byte) 1);
        // MERCHANT reaches the converter without a null check, unlike USER, DELIVER_USER and
        // USER_ADDRESS, which are guarded below.
        request.setMerchant(UserDataConverter.convert((Merchant)paramData.get("MERCHANT")));
        User user = (User)paramData.get("USER");
        DeliverUser deliverUser = (DeliverUser)paramData.get("DELIVER_USER");
        UserAddress userAddress = (UserAddress)paramData.get("USER_ADDRESS");
        // Both codes are read for every call, but only the branches that need them attach them.
        // Deliver register takes both codes, code login takes the verification code, and merchant
        // register takes the invitation code.
        String verificationCode =(String)paramData.get("VERIFICATION_CODE");
        String invitedCode =(String)paramData.get("INVITED_CODE");
        // Firmware is copied for every action, whatever USER_ACTION holds.
        request.setFirmware((String)paramData.get("PARA_FIRMWARE"));
        Integer userAction = (Integer)paramData.get("USER_ACTION");
        // equals matches by value, so an Integer 7 built anywhere still selects
        // VerificationCodeLogin.
        if(userAction.equals(UserProtocol.ACTION_REGISTER)){
           request.setSubAction(CsUserRequest.CsSubAction.Register);
        }else if(userAction.equals(UserProtocol.ACTION_EDIT_USER)){
            request.setSubAction(CsUserRequest.CsSubAction.EditUser);
        }else if(userAction.equals(UserProtocol.ACTION_DELIVER_REGISTER)){
            request.setSubAction(CsUserRequest.CsSubAction.DeliverRegister);//配送注册
            request.setVerificationCode(verificationCode);
            request.setInvitedCode(invitedCode);
        }else if(userAction.equals(UserProtocol.ACTION_DELIVER_LOGIN)){
            request.setSubAction(CsUserRequest.CsSubAction.DeliverLogin);//配送登录
        }else if(userAction.equals(UserProtocol.ACTION_DELIVER_EDIT)){
            request.setSubAction(CsUserRequest.CsSubAction.DeliverEdit);//修改配送信息
        }else if(userAction.equals(UserProtocol.ACTION_VERIFICATION_LOGIN)){
            request.setSubAction(CsUserRequest.CsSubAction.VerificationCodeLogin);//验证码登录
            // ACCOUNT_PHONE is read only for code login.
            request.setAccountPhone((String)paramData.get("ACCOUNT_PHONE"));
            request.setVerificationCode(verificationCode);
        }else if(userAction.equals(UserProtocol.ACTION_MERCHANT_LOGIN)){
            request.setSubAction(CsUserRequest.CsSubAction.MerchantLogin);//商家登录
        }else if(userAction.equals(UserProtocol.ACTION_MERCHANT_REGISTER)){
            request.setSubAction(CsUserRequest.CsSubAction.MerchantRegister);//商家注册
            request.setInvitedCode(invitedCode);

        }
        if (user != null) {
            request.setUser( UserDataConverter.convert(user));
        }
        if(deliverUser != null) {
            request.setDeliverUser(UserDataConverter.convert(deliverUser));
        }
        if(userAddress != null){
            request.setUserAddress(UserDataConverter.convert(userAddress));
        }

        // The default Gson leaves null fields out, so an unset sub-action, code or user is simply
        // absent from the JSON.
        return new Gson().toJson(request, CsUserRequest.class);
    }

    @Override
    Map<String, Object> parseResponse(String json, Map<String, Object> data) {
        // STATUS must be an Integer in data. Its unboxing runs before the try, so a missing entry
        // throws to the caller instead of being caught.
        int status = (Integer) data.get("STATUS");
        try {
            // A parse failure is printed and swallowed. data comes back with only the entries put
            // before the failure.
            CsUserResponse response = new Gson().fromJson(json, CsUserResponse.class);
            if (status == 0) {
                CsUser csUser = response.getUser();
                if (csUser != null) {
                    data.put("USER", UserDataConverter.convert(csUser));
                }
                CsDeliverUser csDeliverUser = response.getDeliverUser();
                if (csDeliverUser != null) {
                    data.put("DELIVER_USER", UserDataConverter.convert(csDeliverUser));
                }
                CsUserAddress csUserAddress = response.getUserAddress();
                if(csUserAddress != null){
                    data.put("USER_ADDRESS", UserDataConverter.convert(csUserAddress));
                }
                CsMerchant csMerchant = response.getMerchant();
                if(csMerchant != null){
                    data.put("MERCHANT", UserDataConverter.convert(csMerchant));
                }
                // The token is stored as the response holds it, null included.
                data.put("ACCESS_TOKEN", response.getAccessToken());
            }else{
                // On a non-zero status, STATUS_MESSAGE is the only entry added.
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

    /**
     * Created on the first call and reused afterwards. The private constructor stops other code
     * from making more.
     */
    public static UserProtocol getInstance() {
        if (instance == null) {
            instance = new UserProtocol();
        }
        return instance;
    }

    private UserProtocol() {
    }
}
