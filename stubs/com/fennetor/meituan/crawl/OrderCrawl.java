/*
 * Stand-in for the crawler of the third-party delivery platform's merchant web backend, which can't
 * be reached here (no network, and its endpoints are not known). It holds only the members the app
 * calls. Every call answers as that backend being unreachable would: a login or verification-code
 * reply whose status code is non-zero with a message saying the platform can't be reached, or an
 * IOException from the calls whose callers catch one. It never returns orders.
 */
package com.fennetor.meituan.crawl;

import com.fennetor.meituan.crawl.entity.AccessTokenLoginResponseEntity;
import com.fennetor.meituan.crawl.entity.LoginResponseEntity;
import com.fennetor.meituan.crawl.entity.OrderEntity;
import com.fennetor.meituan.crawl.entity.SendPhoneMessageResponseEntity;
import com.fennetor.meituan.crawl.entity.StatusEntity;

import java.io.IOException;

public class OrderCrawl {

    private static final int CODE_UNREACHABLE = -1;
    private static final String MSG_UNREACHABLE = "无法连接外卖平台商家后台";

    public LoginResponseEntity bsidLogin(String login, String password, String loginType) {
        LoginResponseEntity entity = new LoginResponseEntity();
        entity.setStatus(unreachableStatus());
        return entity;
    }

    public SendPhoneMessageResponseEntity sendVerifyCode(String type) {
        SendPhoneMessageResponseEntity entity = new SendPhoneMessageResponseEntity();
        entity.setStatus(unreachableStatus());
        return entity;
    }

    public OrderEntity crawl(String env, String token, String bsid) throws IOException {
        throw new IOException(MSG_UNREACHABLE);
    }

    public OrderEntity crawl(String account, String password, String orderViewId, String uuid) throws IOException {
        throw new IOException(MSG_UNREACHABLE);
    }

    public OrderEntity getOrderDestInfos(OrderEntity orderEntity) throws IOException {
        throw new IOException(MSG_UNREACHABLE);
    }

    public OrderEntity orderPull(String orderViewId, AccessTokenLoginResponseEntity tokenEntity) throws IOException {
        throw new IOException(MSG_UNREACHABLE);
    }

    private StatusEntity unreachableStatus() {
        StatusEntity status = new StatusEntity();
        status.setCode(CODE_UNREACHABLE);
        status.setMessage(MSG_UNREACHABLE);
        return status;
    }
}
