// Stand-in for XUpdate's IUpdateParseCallback (com.xuexiang.xupdate.listener), not served by any registry: receives
// the result of an asynchronous IUpdateParser.
package com.xuexiang.xupdate.listener;

import com.xuexiang.xupdate.entity.UpdateEntity;

public interface IUpdateParseCallback {
    void onParseResult(UpdateEntity updateEntity);
}
