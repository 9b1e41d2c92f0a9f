/*
 * Receives data messages through the push SDK's callback service and passes each one unchanged,
 * with its context, to JPush's plugin service for handling.
 */
package com.zendeza.service;

import android.content.Context;

import cn.jpush.android.service.PluginOppoPushService;

import com.heytap.msp.push.mode.DataMessage;
import com.heytap.msp.push.service.CompatibleDataMessageCallbackService;

public class MyOPPOPushService extends CompatibleDataMessageCallbackService {

    /**
     * Created once per service object and reused for every message.
     */
    final PluginOppoPushService service = new PluginOppoPushService();

    @Override
    public void processMessage(Context context, DataMessage dataMessage) {
        service.processMessage(context,dataMessage);
    }
}
