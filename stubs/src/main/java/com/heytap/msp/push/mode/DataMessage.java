// Stand-in for OPPO push's DataMessage (com.heytap.msp.push.mode), not served by any registry: a plain push data
// message.
package com.heytap.msp.push.mode;

public class DataMessage {
    public String messageID, taskID, title, content, description;
}
