package com.example.he.lookyi.http;

import com.example.he.lookyi.interfaces.ResultErrorCallBack;
import com.hyphenate.easeui.interfaces.ResultCallBack;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Sends a request the caller has built in full (URL and body) through xUtils and hands the body
 * back on the main thread, whatever thread the call came from. Nothing is added to the request:
 * no host, proxy, token or sign. Callbacks of either ResultCallBack name are taken.
 */
public class XHttpUtils {

    /**
     * Form POST. A failed request never reaches the caller.
     */
    public static void doPost(RequestParams params, ResultCallBack callBack) {
        x.http().post(params, new BodyCallback(callBack, null));
    }

    /**
     * Form POST whose failure hands the error text (never null) to errorCallBack.
     */
    public static void doPostLogin(RequestParams params, ResultCallBack callBack, ResultErrorCallBack errorCallBack) {
        x.http().post(params, new BodyCallback(callBack, errorCallBack));
    }

    /**
     * GET of the URL in params. A failed request never reaches the caller.
     */
    public static void doGet(RequestParams params, ResultCallBack callBack) {
        x.http().get(params, new BodyCallback(callBack, null));
    }

    private static class BodyCallback implements Callback.CommonCallback<String> {
        private final ResultCallBack callBack;
        private final ResultErrorCallBack errorCallBack;

        BodyCallback(ResultCallBack callBack, ResultErrorCallBack errorCallBack) {
            this.callBack = callBack;
            this.errorCallBack = errorCallBack;
        }

        @Override
        public void onSuccess(String result) {
            callBack.getResult(result);
        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
            ex.printStackTrace();
            if (errorCallBack != null) {
                errorCallBack.getResult(String.valueOf(ex.getMessage()));
            }
        }

        @Override
        public void onCancelled(CancelledException cex) {
        }

        @Override
        public void onFinished() {
        }
    }
}
