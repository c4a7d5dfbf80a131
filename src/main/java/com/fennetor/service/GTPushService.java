package com.fennetor.service;

import com.igexin.sdk.PushService;

/**
 * The app's own push service, in which the push SDK runs its connection; FenneTorApp hands it to
 * GeTuiHelper.initializePush. Pushed messages arrive in PushMessageService.
 */
public class GTPushService extends PushService {
}
