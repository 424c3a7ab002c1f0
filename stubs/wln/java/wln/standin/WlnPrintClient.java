package wln.standin;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.IOException;
import java.net.InetAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * A stand-in for the WLN print client, the desktop program that takes print jobs from the app over
 * a WebSocket (ws://&lt;printer address&gt;:30001) and prints them; it can't be had here. It
 * answers the requests the app's WlnPrintHandler sends, in the form that handler reads, and logs
 * each job it is sent instead of printing it:
 * <ul>
 * <li>{@code testPrintPort}: answered as a working client;</li>
 * <li>{@code print} (one task) and {@code batchPrint} (the tasks under {@code logistics}): each task
 * is logged, the request answered, then the result notified ({@code notifyPrintResult} or
 * {@code notifyBatchPrintResult}) first with status 0 (the job is taken) and then with status 1
 * (printed), with one successful result per task;</li>
 * <li>any other command: answered as not done.</li>
 * </ul>
 * The WebSocket serving is okhttp's MockWebServer (the app's own WebSocket library's server side).
 * Start: {@link #start(String, int)}; {@link #getPrinted()}; {@link #stop()}.
 */
public final class WlnPrintClient {

    private static final ObjectMapper JSON = new ObjectMapper();

    private final MockWebServer server = new MockWebServer();

    private final String host;

    private final List<String> printed = new CopyOnWriteArrayList<>();

    private WlnPrintClient(String host) {
        this.host = host;
    }

    /** Listens on host:port (a loopback address, and the port the app prints to). */
    public static WlnPrintClient start(String host, int port) throws IOException {
        WlnPrintClient client = new WlnPrintClient(host);
        client.server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse().withWebSocketUpgrade(new Session(client.printed));
            }
        });
        client.server.start(InetAddress.getByName(host), port);
        return client;
    }

    public String getAddress() {
        return "ws://" + host + ":" + server.getPort();
    }

    /** The tasks it was sent so far (each as JSON), as it logged them. */
    public List<String> getPrinted() {
        return printed;
    }

    public void stop() throws IOException {
        server.shutdown();
    }

    /** One connection from the app. */
    private static final class Session extends WebSocketListener {

        private final List<String> printed;

        Session(List<String> printed) {
            this.printed = printed;
        }

        @Override
        public void onOpen(WebSocket socket, Response response) {
            System.out.println("WLN print stand-in: connected");
        }

        @Override
        public void onMessage(WebSocket socket, String text) {
            JsonNode request;
            try {
                request = JSON.readTree(text);
            } catch (IOException e) {
                System.out.println("WLN print stand-in: not a request: " + text);
                return;
            }
            String cmd = request.path("cmd").asText();
            String state = request.path("state").asText();
            switch (cmd) {
                case "testPrintPort":
                    socket.send(answer(cmd, state, true, "success").put("printPlat", request.path("printPlat").asInt()).toString());
                    break;
                case "print":
                    print(request.path("task"), request.path("configRequest"), state);
                    socket.send(answer(cmd, state, true, "success").toString());
                    notifyResult(socket, "notifyPrintResult", state, 1);
                    break;
                case "batchPrint":
                    for (JsonNode task : request.path("logistics")) {
                        print(task, null, state);
                    }
                    socket.send(answer(cmd, state, true, "success").toString());
                    notifyResult(socket, "notifyBatchPrintResult", state, request.path("logistics").size());
                    break;
                default:
                    socket.send(answer(cmd, state, false, "Unknown command: " + cmd).toString());
            }
        }

        private void print(JsonNode task, JsonNode config, String state) {
            printed.add(task.toString());
            String printer = config == null ? "" : config.path("printerName").asText("");
            System.out.println("WLN print stand-in: printed " + state + (printer.isEmpty() ? "" : " on " + printer) + ": " + task);
        }

        private static ObjectNode answer(String cmd, String state, boolean success, String message) {
            ObjectNode answer = JSON.createObjectNode();
            answer.put("cmd", cmd);
            answer.put("state", state);
            answer.put("isSuccess", success);
            answer.put("code", success ? "0" : "1");
            answer.put("message", message);
            return answer;
        }

        /** The job taken (status 0), then printed (status 1), with one result per task. */
        private static void notifyResult(WebSocket socket, String cmd, String state, int tasks) {
            for (int status = 0; status <= 1; status++) {
                ObjectNode notice = answer(cmd, state, true, null);
                notice.put("status", status);
                for (int i = 0; i < tasks; i++) {
                    notice.withArray("logisticsResults").addObject().put("isSuccess", true).put("status", String.valueOf(status));
                }
                socket.send(notice.toString());
            }
        }
    }
}
