/*
 * Runs an HTTP request through DalleRioUtil.openUrl on a new background thread and reports the
 * outcome to a caller-supplied listener, so the calling thread never waits on the network.
 * asyncRequest parses the body into a DalleRioResponse and passes back its code, message and data.
 * asyncRequestWithoutTicket passes the raw response string on as it is. Both methods guard against
 * an empty URL in the same way and map each exception type to the same listener method.
 */
package com.dallerio.android.asyncRequest;

import android.os.Bundle;

import com.dallerio.android.DalleRio;
import com.dallerio.android.DalleRioResponse;
import com.dallerio.android.DalleRioUtil;
import com.dallerio.android.utils.DalleRioLogUtil;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.concurrent.TimeoutException;

public class DalleRioAsyncRequest {

    private static String TAG = "DalleRioAsyncRequest";


    /**
     * An empty requestUrl is only logged: no thread starts and the listener is never called. A
     * null requestUrl throws NullPointerException here, on the caller's thread, before any thread
     * is created.
     */
    public static void asyncRequest(final String requestUrl, final Bundle parameters,
                                    final String httpMethod, final DalleRio.IcnRequestListener requestListener) {
        if (requestUrl.equals("")) {
            DalleRioUtil.logd(TAG, "Async request url is empty.");
        } else {
            new Thread() {
                // Every listener method below runs on this worker thread, not on the thread that
                // called asyncRequest, so a listener that touches Android views must pass that
                // work to the main thread itself.
                @Override
                public void run() {
                    int code;
                    String message;
                    String data;
                    try {
                        String resp = DalleRioUtil.openUrl(requestUrl, httpMethod,
                                parameters, "");
                        DalleRioResponse tyr = new DalleRioResponse(resp);
                        code = tyr.getCode();
                        message = tyr.getMessage();
                        data = tyr.getData();

                        DalleRioLogUtil.i(TAG,"非 ticket response："+code);
                        DalleRioLogUtil.i(TAG,"非 ticket response："+message);
                        DalleRioLogUtil.i(TAG,"非 ticket response："+data);
                        requestListener.onComplete(code,message,data);
                    } catch (FileNotFoundException e) {
                        DalleRioUtil.logd(TAG, "onFileNotFoundException:"
                                + e.getMessage());
                        requestListener.onFileNotFoundException(e);


                    } catch (MalformedURLException e) {
                        DalleRioUtil.logd(TAG, "MalformedURLException:"
                                + e.getMessage());
                        requestListener.onMalformedURLException(e);

                    } catch (IOException e) {
                        DalleRioUtil
                                .logd(TAG, "IOException:" + e.getMessage());
                        requestListener.onIOException(e);

                    } catch (TimeoutException e) {
                        e.printStackTrace();
                    }
                }
            }.start();
        }

    }

    public static void asyncRequestWithoutTicket(final String requestUrl, final Bundle parameters,
                                    final String httpMethod, final DalleRio.IRequestWithoutTicketListener requestListener) {
        if (requestUrl.equals("")) {
            DalleRioUtil.logd(TAG, "Async request url is empty.");
        } else {
            new Thread() {
                @Override
                public void run() {
                    try {
                        String resp = DalleRioUtil.openUrl(requestUrl, httpMethod,
                                parameters, "");
                        // Unlike asyncRequest, the raw response string goes to the listener
                        // unparsed, so the listener must read code, message and data out of it
                        // itself if it needs them.
                        requestListener.onComplete(resp);

                    } catch (FileNotFoundException e) {
                        DalleRioUtil.logd(TAG, "onFileNotFoundException:"
                                + e.getMessage());
                        requestListener.onFileNotFoundException(e);

                    } catch (MalformedURLException e) {
                        DalleRioUtil.logd(TAG, "MalformedURLException:"
                                + e.getMessage());
                        requestListener.onMalformedURLException(e);

                    } catch (IOException e) {
                        DalleRioUtil
                                .logd(TAG, "IOException:" + e.getMessage());
                        requestListener.onIOException(e);

                    } catch (TimeoutException e) {
                        e.printStackTrace();
                    }
                }
            }.start();
        }

    }
}
