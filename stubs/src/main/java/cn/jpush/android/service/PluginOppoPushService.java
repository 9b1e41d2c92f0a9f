// Stand-in for JPush's OPPO plugin (cn.jpush.android.service), not served by any registry: a message handed on from
// OPPO push is logged under tag "JPush" with all its fields (no JPush servers here to pass it to).
package cn.jpush.android.service;

import android.content.Context;
import android.util.Log;

import com.heytap.msp.push.mode.DataMessage;

public class PluginOppoPushService {
    public void processMessage(Context context, DataMessage message) {
        if (message == null) return;
        Log.i("JPush", "processMessage messageID=" + message.messageID + ", taskID=" + message.taskID
                + ", title=" + message.title + ", content=" + message.content
                + ", description=" + message.description);
    }
}
