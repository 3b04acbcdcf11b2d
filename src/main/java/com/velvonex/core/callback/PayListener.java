/*
 * ChannelApi.pay calls paySuccess with the channel's order id, or payFail when the channel answers
 * null.
 */
package com.velvonex.core.callback;

public interface PayListener {
    void paySuccess(String channelOrderId);

    void payFail();
}
