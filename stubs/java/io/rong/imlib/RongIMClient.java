// Stand-in for the RongCloud IM kit (io.rong.imkit / io.rong.imlib), written for this project from how its code calls it.
package io.rong.imlib;

import io.rong.imlib.model.Message;

/**
 * 连接回调、错误码和收消息监听。
 */
public class RongIMClient {

    public enum ErrorCode {
        UNKNOWN, PARAMETER_ERROR
    }

    public static abstract class ConnectCallback {
        public abstract void onTokenIncorrect();

        public abstract void onSuccess(String userId);

        public abstract void onError(ErrorCode errorCode);
    }

    public interface OnReceiveMessageListener {
        /** left：还没送到的消息数；返回 true 表示已自己处理。 */
        boolean onReceived(Message message, int left);
    }
}
