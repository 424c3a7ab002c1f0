/*
 * Sends print requests to printer widgets over WebSockets, keeping one socket and one
 * WsPrintHandler per PrintWidgetType key. Callers use the static register methods, which start the
 * service when it is not running and post sticky events. The subscribers consume those events,
 * open or reuse the socket for the URL the handler builds, record the request on the handler and
 * send its JSON. Replies are matched to requests by id or to the handler's last request and
 * dispatched; socket failures post PrintFailedEvent for the outstanding request. A separate 120 s
 * render timer posts a generic failure unless it is stopped first.
 */
package com.valrabex.wms.android.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.valrabex.wms.android.util.StringUtils;
import com.valrabex.wms.android.event.print.PrintFailedEvent;
import com.valrabex.wms.android.event.print.RenderStartTimerEvent;
import com.valrabex.wms.android.event.print.RenderStopTimerEvent;
import com.valrabex.wms.android.event.print.SendPrintEvent;
import com.valrabex.wms.android.model.print.ws.BasePrintRequest;
import com.valrabex.wms.android.model.print.ws.BasePrintResponse;
import com.valrabex.wms.android.model.print.ws.PrintWidgetType;
import com.valrabex.wms.android.module.core.AppManager;
import com.valrabex.wms.android.module.print.ws.handler.WsPrintHandler;
import com.valrabex.wms.android.module.print.ws.handler.WsPrintHandlerFactory;

import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class PrintService extends BaseService {

    /**
     * Static so it survives between service instances. EventBus keeps only the latest sticky event
     * of a class, so earlier SendPrintEvents waiting here would otherwise be lost when the service
     * registers.
     */
    private static final Queue<SendPrintEvent> pendingRequests = new ConcurrentLinkedQueue<>();

    /**
     * Both maps are created lazily and keyed by widgetType.key; onDestroy nulls them.
     */
    private Map<Integer, WsPrintHandler> printerMap;
    private Map<Integer, WebSocket> socketMap;
    private Handler timeoutHandler;
    /**
     * Checked by the socket callbacks, which run on OkHttp threads, so messages and failures
     * arriving after onDestroy are dropped.
     */
    private boolean destroyed;

    /**
     * Every socket gets 5 s connect, read and write timeouts and no connection retry; an empty uri
     * returns null. The connection opens asynchronously, and OkHttp queues sends made before it is
     * open.
     */
    private WebSocket openSocket(final String uri, final PrintWidgetType widgetType) {
        OkHttpClient.Builder builder = new OkHttpClient().newBuilder();
        builder.retryOnConnectionFailure(false);
        builder.connectTimeout(5000L, TimeUnit.MILLISECONDS);
        builder.readTimeout(5000L, TimeUnit.MILLISECONDS);
        builder.writeTimeout(5000L, TimeUnit.MILLISECONDS);

        OkHttpClient client = builder.build();
        if (StringUtils.isEmpty(uri)) {
            return null;
        }
        Request.Builder rb = new Request.Builder();
        rb.url(uri);

        WebSocket socket = client.newWebSocket(rb.build(), new WebSocketListener() {
            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                super.onOpen(webSocket, response);

                String message = "type: " + widgetType + ", socket onOpen!";
            }

            @Override
            public void onMessage(WebSocket webSocket, String text) {
                super.onMessage(webSocket, text);

                String message = "type: " + widgetType + ", socket onMessage! text: " + text;
                if (destroyed) {
                    return;
                }

                WsPrintHandler handler = widgetType != null ? getPrinter(widgetType) : null;
                if (handler == null) {
                    return;
                }
                // The handler for this widget type turns the text into a response; null means it
                // is not one the handler understands.
                BasePrintResponse r = handler.parseResponse(text);
                if (r == null) {
                    return;
                }

                String id = r.getRequestId();
                String cmd = r.getCmd();
                BasePrintRequest request = null;
                // A reply without an id is tied to the last request sent and takes its id; a reply
                // without a cmd takes the cmd of the matched request.
                if (StringUtils.isEmpty(id)) {
                    request = handler.getLastRequest();
                    if (request != null) {
                        id = request.getRequestId();
                        r.setRequestId(id);
                    }
                } else {
                    request = handler.getRequest(id);
                }
                if (StringUtils.isEmpty(cmd) && request != null) {
                    cmd = request.getCmd();
                    r.setCmd(cmd);
                }

                // Notification replies are dispatched without consuming a request. Other replies
                // are dispatched only while their id is registered, then the request is removed
                // and lastRequest cleared if it was that request, so a second reply for the same
                // id is dropped.
                if (handler.isNotifyResponse(r)) {
                    handler.dispatchResult(cmd, text);
                } else {
                    if (handler.hasRequest(id)) {
                        handler.dispatchResult(cmd, text);
                        handler.removeRequest(id);
                        if (request != null && request == handler.getLastRequest()) {
                            handler.setLastRequest(null);
                        }
                    }
                }
            }

            @Override
            public void onClosed(WebSocket webSocket, int code, String reason) {
                super.onClosed(webSocket, code, reason);

                String message = "type: " + widgetType + ", socket onClosed! code: " + code
                        + ", reason: " + reason;
            }

            @Override
            public void onClosing(WebSocket webSocket, int code, String reason) {
                super.onClosing(webSocket, code, reason);

                String message = "type: " + widgetType + ", socket onClosing! code: " + code + ", reason: " + reason;
            }

            @Override
            public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                super.onFailure(webSocket, t, response);

                String message = "type: " + widgetType + ", socket onFailure！";

                if (widgetType == null || destroyed) {
                    return;
                }

                if (socketMap != null) {
                    WebSocket webSocket1 = socketMap.get(widgetType.key);
                    // A socket already replaced by a newer one is ignored.
                    if (webSocket1 != null && webSocket1 != webSocket) {
                        return;
                    }
                    // Removing and cancelling the current socket makes the next print request open
                    // a new one.
                    socketMap.remove(widgetType.key);
                    if (webSocket1 != null) {
                        webSocket1.cancel();
                    }
                }

                WsPrintHandler printer = getPrinter(widgetType);
                // The outstanding last request is failed with SOCKET_ERROR and dropped; with none
                // outstanding, all registered requests are cleared.
                BasePrintRequest request = printer.getLastRequest();
                if (request != null) {
                    EventBus.getDefault().post(new PrintFailedEvent(request.getCmd(),
                            t.getMessage(), String.valueOf(PrintFailedEvent.ErrorCode.SOCKET_ERROR.code)));
                    printer.setLastRequest(null);
                    printer.removeRequest(request.getRequestId());
                } else {
                    printer.clearRequests();
                }
            }
        });

        return socket;
    }

    /**
     * Creates the map and the handler on first use via the factory; the handler then stays for
     * that key until onDestroy, keeping its requests and device id.
     */
    private WsPrintHandler getPrinter(final PrintWidgetType widgetType) {
        if (printerMap == null) {
            printerMap = new ConcurrentHashMap<>(16);
        }

        WsPrintHandler p = printerMap.get(widgetType.key);
        if (p == null) {
            p = WsPrintHandlerFactory.create(widgetType);
            printerMap.put(widgetType.key, p);
        }

        return p;
    }

    private WebSocket getSocket(PrintWidgetType widgetType) {
        return socketMap != null ? socketMap.get(widgetType.key) : null;
    }

    @Override
    protected String getServiceName() {
        return PrintService.class.getSimpleName();
    }

    @Override
    public void onCreate() {
        // Message 1 posts a generic failure 120 s after a RenderStartTimerEvent, unless a
        // RenderStopTimerEvent cancels it first.
        timeoutHandler = new Handler(message -> {
            if (message.what == 1) {
                EventBus.getDefault().post(new PrintFailedEvent(null, null));
            }
            return false;
        });

        super.onCreate();

        // Registered last, so sticky events posted before the service started are delivered here
        // now.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);

        if (timeoutHandler != null) {
            timeoutHandler.removeCallbacksAndMessages(null);
            timeoutHandler = null;
        }

        // Cancels every open socket; the destroyed flag set below makes their late callbacks
        // return.
        if (socketMap != null && socketMap.size() > 0) {
            for (Map.Entry<Integer, WebSocket> e : socketMap.entrySet()) {
                WebSocket webSocket = e.getValue();
                if (webSocket != null) {
                    webSocket.cancel();
                }
            }

            socketMap = null;
        }

        printerMap = null;

        destroyed = true;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return Service.START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Subscribe(sticky = true)
    public void onRenderStartTimerEvent(RenderStartTimerEvent event) {
        if (event == null) {
            return;
        }

        EventBus.getDefault().removeStickyEvent(event);
        if (timeoutHandler != null) {
            timeoutHandler.removeMessages(1);
            // A second RenderStartTimerEvent restarts the full 120 s count.
            timeoutHandler.sendEmptyMessageDelayed(1, 120000L);
        }
    }

    @Subscribe(sticky = true)
    public void onRenderStopTimerEvent(RenderStopTimerEvent event) {
        if (event == null) {
            return;
        }

        EventBus.getDefault().removeStickyEvent(event);
        if (timeoutHandler != null) {
            timeoutHandler.removeMessages(1);
        }
    }

    @Subscribe(sticky = true)
    public void onSendPrintEvent(SendPrintEvent event) {
        if (event == null) {
            return;
        }
        // Requests registered earlier, whose sticky slot was replaced, are sent first in order.
        if (pendingRequests.contains(event)) {
            SendPrintEvent pending;
            while ((pending = pendingRequests.poll()) != null && pending != event) {
                onSendPrintEvent(pending);
            }
        }
        final PrintWidgetType widgetType = event.getWidgetType();
        String content = event.getContent();
        BasePrintRequest request = event.getRequest();
        String contentType = event.getExtra();

        EventBus.getDefault().removeStickyEvent(event);

        // The handler builds the socket URL from the event content and the request cmd; the
        // event's extra is the text that is sent.
        String uri = getPrinter(widgetType).buildUrl(content, request.getCmd());
        WebSocket socket = resolveSocket(widgetType, uri);
        sendPrintRequest(widgetType, socket, request, contentType);
    }

    /**
     * The handler's device id holds the last URL. A different URL, ignoring case, or no earlier
     * one, cancels any existing socket and opens a new one; the same URL reuses it. If a cancelled
     * socket later reports onFailure, the map already holds its replacement, so the stale check
     * there ignores it.
     */
    private WebSocket resolveSocket(final PrintWidgetType widgetType, String uri) {
        if (StringUtils.isEmpty(uri)) {
            return null;
        }

        WsPrintHandler printer = getPrinter(widgetType);
        String preUri = printer.getDeviceId();
        boolean changed = StringUtils.isEmpty(preUri) || !preUri.equalsIgnoreCase(uri);
        printer.setDeviceId(uri);

        WebSocket socket = getSocket(widgetType);
        if (socket != null && changed) {    // 重连打印机
            socket.cancel();
            socket = null;
        }

        if (socket == null) {
            socket = openSocket(printer.getDeviceId(), widgetType);
            if (socketMap == null) {
                socketMap = new ConcurrentHashMap<>();
            }
            socketMap.put(widgetType.key, socket);
        }

        return socket;
    }

    /**
     * Fails at once with the cmd, or null, when there is no socket, request or JSON. The request
     * is registered by id and as the last request before sending so a quick reply can be matched.
     */
    private void sendPrintRequest(final PrintWidgetType widgetType, WebSocket socket, BasePrintRequest request, String json) {
        String cmd = request != null ? request.getCmd() : null;
        if (socket == null || request == null || StringUtils.isEmpty(json)) {
            EventBus.getDefault().post(new PrintFailedEvent(cmd, null));
            return;
        }

        WsPrintHandler printer = getPrinter(widgetType);
        printer.addRequest(request.getRequestId(), request);
        printer.setLastRequest(request);

        String message = "print request json: " + json;
        // send returns false when the socket cannot take the message; a failure is posted, and the
        // request stays registered.
        if (!socket.send(json)) {
            EventBus.getDefault().post(new PrintFailedEvent(cmd, null));
        }
    }


    /**
     * Asks AppManager whether the service is running, by class name.
     */
    private static boolean isRunning(Context context) {
        return AppManager.getInstance().isServiceRunning(context, PrintService.class.getName());
    }

    public static void registerPrintStatusListener(Context context, SendPrintEvent event) {
        if (!isRunning(context)) {
            start(context);
        }
        // Queued before the sticky post: a running service receives the event during postSticky
        // and must find it in the queue to remove it.
        pendingRequests.add(event);
        EventBus.getDefault().postSticky(event);
    }

    public static void registerPrintTaskListener(Context context, RenderStartTimerEvent event) {
        if (!isRunning(context)) {
            start(context);
        }
        EventBus.getDefault().postSticky(event);
    }

    public static void registerPrintFailureListener(Context context, RenderStopTimerEvent event) {
        if (!isRunning(context)) {
            start(context);
        }
        EventBus.getDefault().postSticky(event);
    }

    /**
     * start and stop return early based on isRunning, so repeated calls do not start or stop the
     * service again.
     */
    public static void start(Context context) {
        if (isRunning(context)) {
            return;
        }

        Intent serviceIntent = new Intent(context, PrintService.class);
        BaseService.startServiceCompat(context, serviceIntent);
    }

    public static void stop(Context context) {
        if (!isRunning(context)) {
            return;
        }

        Intent intent = new Intent(context, PrintService.class);
        context.stopService(intent);
    }
}
