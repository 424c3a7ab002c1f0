/*
 * Calls the WarehouseServer over plain HTTP with Jackson, without the app. Each test starts the
 * server from the sample data and stops it afterwards. login posts the sample operator's
 * credentials and turns the returned user into the session fields (companyId, userId, storageId,
 * token) that later request bodies carry. post sends one JSON POST and parses the answer, in which
 * a code of 0 means success.
 */
package wms.standin;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

/**
 * The warehouse server stand-in with its sample data, called over HTTP as the app calls it.
 */
public class WarehouseServerTest {

    private final ObjectMapper mapper = new ObjectMapper();
    private WarehouseServer server;

    @Before
    public void setUp() {
        server = WarehouseServer.start(Paths.get("stubs/server/data"), 0);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void stockInSubmissionIsSeenByTheNextDetailQuery() throws IOException {
        ObjectNode session = login();

        // deepCopy leaves the session node unchanged so it can seed the query below as well.
        ObjectNode submit = session.deepCopy();
        submit.putArray("billList").addObject().put("applyId", "ap1001");
        submit.putArray("detailList").addObject()
                .put("applyId", "ap1001").put("detailId", "ad1001").put("stockNum", "4").put("locatorCode", "A-01-02");
        // Submits 4 received for detail ad1001 of apply ap1001. The detail query that follows must
        // return 2 details, the first with receivedNum "4" and stockNum "0".
        assertEquals(0, post("stock/v1/in/submitStockInByApply", submit).path("code").asInt());

        ObjectNode query = session.deepCopy();
        query.put("applyId", "ap1001");
        JsonNode details = post("stock/v1/in/getApplyDetailList", query).path("detailList");
        assertEquals(2, details.size());
        assertEquals("4", details.get(0).path("receivedNum").asText());
        assertEquals("0", details.get(0).path("stockNum").asText());
    }

    @Test
    public void wrongPasswordIsAnsweredWithAnErrorCodeAndMessage() throws IOException {
        ObjectNode body = mapper.createObjectNode().put("account", "operator").put("password", "not-the-password");

        JsonNode answer = post("sys/v1/user/loginByAccountAndPassword", body);

        assertNotEquals(0, answer.path("code").asInt());
        assertFalse(answer.path("message").asText().isEmpty());
        // A failed login must carry no user object, so no token is handed out.
        assertFalse(answer.has("user"));
    }

    /** Logs the sample operator in and returns the session keys the app sends with each call. */
    private ObjectNode login() throws IOException {
        ObjectNode body = mapper.createObjectNode().put("account", "operator").put("password", "wms123456");
        JsonNode user = post("sys/v1/user/loginByAccountAndPassword", body).path("user");
        // The apiHost in the answer must equal this server's base URL.
        assertEquals(server.getBaseUrl(), user.path("apiHost").asText());
        return mapper.createObjectNode()
                .put("companyId", user.path("companyId").asText())
                .put("userId", user.path("userId").asText())
                .put("storageId", user.path("workingStorageId").asText())
                .put("token", user.path("token").asText());
    }

    private JsonNode post(String path, ObjectNode body) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(server.getBaseUrl() + path).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(mapper.writeValueAsString(body).getBytes(StandardCharsets.UTF_8));
        }
        // HttpURLConnection's getInputStream throws IOException on an HTTP error status, so post
        // only returns answers sent with a success status. The wrong-password test therefore
        // expects the error as a normal answer with a nonzero code.
        try (InputStream in = connection.getInputStream()) {
            return mapper.readTree(in);
        }
    }
}
