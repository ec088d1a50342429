// Stand-in for Android-PullToRefresh's PullToRefreshWebView (com.handmark.pulltorefresh.library), in
// the modified form the app calls: a WebView that refreshes when pulled down from its top, whose
// public InternalWebViewSDK9 carries the app's JS bridge (com.veltezo.app.jsbridge). The page's queued
// messages go to the handler registered under their name, or to the default handler, and each
// handler's answer goes back to the page under the callback id its message came with.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.WebView;

import com.veltezo.app.jsbridge.BridgeHandler;
import com.veltezo.app.jsbridge.BridgeUtil;
import com.veltezo.app.jsbridge.CallBackFunction;
import com.veltezo.app.jsbridge.Message;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PullToRefreshWebView extends PullToRefreshBase<WebView> {

    public PullToRefreshWebView(Context context) {
        super(context);
    }

    public PullToRefreshWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected WebView createRefreshableView(Context context, AttributeSet attrs) {
        return new InternalWebViewSDK9(context);
    }

    @Override
    protected boolean isReadyForPull() {
        return getRefreshableView().getScrollY() == 0;
    }

    public class InternalWebViewSDK9 extends WebView {
        private final Map<String, BridgeHandler> mMessageHandlers = new HashMap<>();
        private BridgeHandler mDefaultHandler;
        /** Answers made before the page has the bridge script; the page-finished hook sends them. */
        private List<Message> mStartupMessage = new ArrayList<>();

        public InternalWebViewSDK9(Context context) {
            super(context);
        }

        @Override
        protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX,
                                       int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
            overScrolled(deltaY, scrollY, isTouchEvent);
            return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY,
                    maxOverScrollX, maxOverScrollY, isTouchEvent);
        }

        public void registerHandler(String handlerName, BridgeHandler handler) {
            if (handler != null) {
                mMessageHandlers.put(handlerName, handler);
            }
        }

        public void setmDefaultHandler(BridgeHandler handler) {
            mDefaultHandler = handler;
        }

        public List<Message> getmStartupMessage() {
            return mStartupMessage;
        }

        public void setmStartupMessage(List<Message> startupMessage) {
            mStartupMessage = startupMessage;
        }

        /** The page signalled tuniubridge://: ask it for its queue, which comes back to handlerReturnData. */
        public void flushMessageQueue() {
            evaluateJavascript(BridgeUtil.JS_FETCH_QUEUE_FROM_JAVA, null);
        }

        /** A decoded tuniubridge://return/{function}/{data} url from the page. */
        public void handlerReturnData(String url) {
            if (!BridgeUtil.FETCH_QUEUE.equals(BridgeUtil.getFunctionFromReturnUrl(url))) {
                return;
            }
            String data = BridgeUtil.getDataFromReturnUrl(url);
            List<Message> messages;
            try {
                messages = Message.toArrayList(data == null ? "[]" : data);
            } catch (JSONException e) {
                Log.e("JsBridge", "bad message queue: " + data, e);
                return;
            }
            for (Message m : messages) {
                final String callbackId = m.callbackId;
                BridgeHandler handler = m.handlerName == null ? null : mMessageHandlers.get(m.handlerName);
                if (handler == null) {
                    handler = mDefaultHandler;
                }
                if (handler != null) {
                    handler.handler(m.data, new CallBackFunction() {
                        @Override
                        public void onCallBack(Object responseData) {
                            if (callbackId != null) {
                                Message response = new Message();
                                response.responseId = callbackId;
                                response.responseData = responseData;
                                queueMessage(response);
                            }
                        }
                    });
                }
            }
        }

        private void queueMessage(Message m) {
            if (mStartupMessage != null) {
                mStartupMessage.add(m);
            } else {
                dispatchMessage(m);
            }
        }

        /** Hands a message to the page's bridge; from another thread it is posted to the UI thread. */
        public void dispatchMessage(Message m) {
            final String js = String.format(BridgeUtil.JS_HANDLE_MESSAGE_FROM_JAVA, JSONObject.quote(m.toJson()));
            if (Looper.myLooper() == Looper.getMainLooper()) {
                evaluateJavascript(js, null);
            } else {
                post(new Runnable() {
                    @Override
                    public void run() {
                        evaluateJavascript(js, null);
                    }
                });
            }
        }
    }
}
