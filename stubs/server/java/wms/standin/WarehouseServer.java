package wms.standin;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A stand-in for the warehouse server, for running and testing the app here (the real server can't
 * be had). It serves the paths of the app's WmsApi under {@code http://127.0.0.1:<port>/api/}, on
 * loopback only, from a data folder that the run names:
 * <ul>
 * <li>{@code server.json}: the envelope of a good answer ({@code ok}), the error answers
 * ({@code errors}), the apiHost a login hands out, the password key, and how body keys match
 * records;</li>
 * <li>{@code routes.json}: for each path, what it does (see {@link #run});</li>
 * <li>{@code collections/<Name>.json}: the records, one JSON array per collection.</li>
 * </ul>
 * Logins are checked against the {@code Account} records ({@link Logins}); queries answer from the
 * records filtered by the body's keys; submissions are kept in the collections for the run, so a
 * later query sees them. Every answer comes from the data: nothing is answered from code.
 * <p>
 * Start: {@link #start(Path, int)} in-process (port 0 = any free port), or
 * {@code main <dataDir> [port]}, which runs until killed.
 */
public final class WarehouseServer {

    /** An error answer, named in server.json's {@code errors} or given whole. */
    static final class Failure extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final String name;
        final ObjectNode answer;

        Failure(String name) {
            super(name);
            this.name = name;
            this.answer = null;
        }

        Failure(ObjectNode answer) {
            super("answer");
            this.name = null;
            this.answer = answer;
        }
    }

    private final ObjectMapper mapper = new ObjectMapper();
    private final JsonNode config;
    private final JsonNode routes;
    private final Store store;
    private final Logins logins;
    private final HttpServer http;
    private final ExecutorService executor = Executors.newFixedThreadPool(4);
    private volatile boolean verbose;

    private WarehouseServer(Path dataDir, int port) throws IOException {
        config = mapper.readTree(dataDir.resolve("server.json").toFile());
        routes = mapper.readTree(dataDir.resolve("routes.json").toFile());
        store = new Store(mapper, dataDir.resolve("collections"), config);
        logins = new Logins(store, this, config);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByAddress(new byte[]{127, 0, 0, 1}), port), 0);
        http.createContext("/api/", this::exchange);
        http.setExecutor(executor);
        http.start();
    }

    /**
     * Starts the stand-in on 127.0.0.1.
     *
     * @param dataDir the data folder (server.json, routes.json, collections/)
     * @param port    the port, 0 for any free one
     */
    public static WarehouseServer start(Path dataDir, int port) {
        try {
            return new WarehouseServer(dataDir, port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    /** {@code http://127.0.0.1:<port>/api/} */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort() + "/api/";
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    /** {@code <dataDir> [port]}: serves until killed, printing each call. */
    public static void main(String[] args) throws InterruptedException {
        if (args.length < 1) {
            System.err.println("usage: WarehouseServer <dataDir> [port]");
            System.exit(2);
        }
        WarehouseServer server = start(Paths.get(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 0);
        server.verbose = true;
        System.out.println("Warehouse server stand-in at " + server.getBaseUrl());
        new CountDownLatch(1).await();
    }

    /** The apiHost a login hands out: server.json's {@code apiHost}, {@code {base}} = the base URL. */
    String apiHost() {
        return config.path("apiHost").asText("{base}").replace("{base}", getBaseUrl());
    }

    ArrayNode array() {
        return mapper.createArrayNode();
    }

    ObjectNode ok() {
        return config.path("ok").deepCopy();
    }

    ObjectNode error(String name) {
        JsonNode error = config.path("errors").get(name);
        return error != null ? error.deepCopy() : config.path("errors").path("badRequest").deepCopy();
    }

    private void exchange(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring("/api/".length());
        ObjectNode answer;
        try (InputStream in = exchange.getRequestBody()) {
            byte[] bytes = in.readAllBytes();
            JsonNode body = bytes.length == 0 ? mapper.createObjectNode() : mapper.readTree(bytes);
            if (!body.isObject()) {
                throw new Failure("badRequest");
            }
            answer = answer(path, (ObjectNode) body);
        } catch (Failure f) {
            answer = f.answer != null ? f.answer : error(f.name);
            String messageField = config.path("messageField").asText("message");
            answer.put(messageField, Store.text(answer.get(messageField)).replace("{path}", path));
        } catch (IOException | RuntimeException e) {
            answer = error("badRequest");
            answer.put(config.path("messageField").asText("message"), String.valueOf(e));
        }
        if (verbose) {
            System.out.println(path + " -> " + answer.path(config.path("codeField").asText("code")));
        }
        byte[] out = mapper.writeValueAsBytes(answer);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    /** The answer to one call: the route of the path, run on the body. */
    ObjectNode answer(String path, ObjectNode body) {
        JsonNode route = routes.get(path);
        if (route == null) {
            throw new Failure("noRoute");
        }
        if (route.has("account")) {
            return logins.handle(route.get("account").asText(), body, route.path("as").asText("companyList"));
        }
        return run(route, body);
    }

    /**
     * Runs a route: first {@code keep} (store the body, or the objects of one of its keys, into a
     * collection: {@code into}, {@code take} (plain items as {@code {wrap: item}}), upsert by
     * {@code key} fields, {@code with} body fields copied into each record, {@code id} fields filled
     * when missing: one after {@code idPrefix}, or field -> prefix) and {@code patch} (set fields of
     * the records that match the body: {@code in}, {@code set}, {@code where}, {@code ignore},
     * {@code by}, {@code only}, {@code for}/{@code on}); then {@code reply}: each answer field from a
     * source (see {@link #source}), in order; {@code of} takes fields of the answer so far
     * ({@code a.b}: field b of the answer's object a) into the query as body keys; a field whose name
     * starts with {@code "*"} spreads its object into the answer. A keep also takes {@code from} (a
     * source whose record's fields are set on each record kept; none found and needed: nothing is
     * kept), {@code add} (field -> the record's fields added into it and kept as 0; see
     * {@link Store#upsert}) and {@code set} (the record kept is these fields alone: field -> a field
     * of the body or item, or {@code {"value": x}}).
     */
    private ObjectNode run(JsonNode route, ObjectNode body) {
        List<ObjectNode> kept = new ArrayList<>();
        for (JsonNode keep : each(route.get("keep"))) {
            kept.addAll(keep(keep, body));
        }
        for (JsonNode patch : each(route.get("patch"))) {
            patch(patch, body);
        }
        ObjectNode answer = ok();
        for (Map.Entry<String, JsonNode> field : iterable(route.path("reply").fields())) {
            ObjectNode query = body;
            if (field.getValue().has("of")) {
                query = body.deepCopy();
                for (JsonNode key : each(field.getValue().get("of"))) {
                    String path = key.asText();
                    JsonNode value = answer.at("/" + path.replace('.', '/'));
                    query.set(path.substring(path.lastIndexOf('.') + 1), value.isMissingNode() ? null : value);
                }
            }
            JsonNode value = source(field.getValue(), query, kept);
            if (field.getKey().startsWith("*")) {
                if (value != null && value.isObject()) {
                    answer.setAll((ObjectNode) value);
                }
            } else {
                answer.set(field.getKey(), value);
            }
        }
        return answer;
    }

    /**
     * One answer field. Sources: {@code list} (the matching records, or with {@code pluck} the value
     * of one field of each; with {@code for}, each object of that body list with the fields of the
     * first record whose {@code on} fields are the object's), {@code one} (the first, or null, or
     * with {@code pluck} its field), {@code count}, {@code any} (whether one matches), {@code page}
     * (a page of the matching records: list, total, last-page flag as named in server.json's
     * {@code page}), {@code tally} (for each code of the body list {@code codes}, the count of the
     * collection mapped to that code, or of {@code {"count": C, "only": ...}}), {@code kept} (the
     * named field of each record this call kept; {@code "*"}: the first kept record), {@code body}
     * (a body value), {@code now} (the time in ms). Record sources take {@code where} (body key ->
     * record field(s)), {@code ignore} (body keys to skip), {@code by} (body keys one of which the
     * body must give, else nothing is found; a record they don't apply to doesn't match),
     * {@code only} (record field -> the value it must have: which records the route deals with; a
     * list of values: one of them), {@code unlimited} (body key -> the value with which the app asks
     * for no limit: the key then constrains nothing) and, for list and one, {@code need} (none found
     * is an error: true for notFound, or the error's name).
     * A list takes {@code group} (one record for the records whose group fields hold the same values:
     * the fields they share, each {@code sum} field summed).
     */
    private JsonNode source(JsonNode spec, ObjectNode body, List<ObjectNode> kept) {
        body = unlimited(spec, body);
        JsonNode where = spec.get("where");
        JsonNode ignore = spec.get("ignore");
        JsonNode strict = spec.get("by");
        JsonNode only = spec.get("only");
        if (!given(strict, body)) {
            return spec.has("list") ? mapper.createArrayNode() : spec.has("count")
                    ? mapper.getNodeFactory().numberNode(0) : spec.has("any") ? mapper.getNodeFactory().booleanNode(false)
                    : spec.has("page") ? page(new ArrayList<>(), body) : null;
        }
        if (spec.has("list") && spec.has("for")) {
            ArrayNode items = mapper.createArrayNode();
            for (JsonNode item : each(body.get(spec.get("for").asText()))) {
                if (!item.isObject()) {
                    continue;
                }
                ObjectNode query = mapper.createObjectNode();
                boolean complete = true;
                for (JsonNode key : each(spec.get("on"))) {
                    query.set(key.asText(), item.get(key.asText()));
                    complete &= given(key, query);
                }
                List<ObjectNode> found = complete
                        ? store.find(spec.get("list").asText(), query, where, ignore, spec.get("on"), only) : new ArrayList<>();
                ObjectNode answered = item.deepCopy();
                items.add(found.isEmpty() ? answered : answered.setAll(found.get(0)));
            }
            return items;
        }
        if (spec.has("list")) {
            List<ObjectNode> found = store.find(spec.get("list").asText(), body, where, ignore, strict, only);
            if (spec.has("group")) {
                found = Store.group(found, spec.get("group"), spec.get("sum"));
            }
            need(spec, found);
            if (spec.has("pluck")) {
                ArrayNode values = mapper.createArrayNode();
                for (ObjectNode record : found) {
                    values.add(record.path(spec.get("pluck").asText()).deepCopy());
                }
                return values;
            }
            return store.array(found);
        }
        if (spec.has("one")) {
            List<ObjectNode> found = store.find(spec.get("one").asText(), body, where, ignore, strict, only);
            need(spec, found);
            if (found.isEmpty()) {
                return null;
            }
            return spec.has("pluck") ? found.get(0).get(spec.get("pluck").asText()) : found.get(0);
        }
        if (spec.has("count")) {
            return mapper.getNodeFactory().numberNode(store.find(spec.get("count").asText(), body, where, ignore, strict, only).size());
        }
        if (spec.has("any")) {
            return mapper.getNodeFactory().booleanNode(!store.find(spec.get("any").asText(), body, where, ignore, strict, only).isEmpty());
        }
        if (spec.has("page")) {
            return page(store.find(spec.get("page").asText(), body, where, ignore, strict, only), body);
        }
        if (spec.has("tally")) {
            ArrayNode counts = mapper.createArrayNode();
            ObjectNode rest = body.deepCopy();
            rest.remove(spec.path("codes").asText());
            for (JsonNode code : body.path(spec.path("codes").asText())) {
                JsonNode collection = spec.get("tally").get(code.asText());
                if (collection != null) {
                    counts.addObject().put("code", code.asText())
                            .put("count", store.find(collection.path("count").asText(collection.asText()), rest, where, ignore, strict,
                                    collection.has("only") ? collection.get("only") : only).size());
                }
            }
            return counts;
        }
        if (spec.has("kept")) {
            if ("*".equals(spec.get("kept").asText())) {
                return kept.isEmpty() ? null : kept.get(0).deepCopy();
            }
            ArrayNode values = mapper.createArrayNode();
            for (ObjectNode record : kept) {
                values.add(record.path(spec.get("kept").asText()).deepCopy());
            }
            return values;
        }
        if (spec.has("body")) {
            return body.get(spec.get("body").asText());
        }
        if (spec.has("now")) {
            return mapper.getNodeFactory().numberNode(System.currentTimeMillis());
        }
        throw new IllegalArgumentException("unknown source " + spec);
    }

    /** The body without the keys that hold the value that spec's {@code unlimited} gives them. */
    private static ObjectNode unlimited(JsonNode spec, ObjectNode body) {
        if (!spec.has("unlimited")) {
            return body;
        }
        ObjectNode query = body.deepCopy();
        for (Map.Entry<String, JsonNode> field : iterable(spec.get("unlimited").fields())) {
            if (body.has(field.getKey()) && Store.text(body.get(field.getKey())).equals(field.getValue().asText())) {
                query.remove(field.getKey());
            }
        }
        return query;
    }

    /** Fails when nothing was found and the source needs it: {@code need} true (notFound) or an error's name. */
    private static void need(JsonNode spec, List<ObjectNode> found) {
        if (found.isEmpty() && spec.path("need").asBoolean(spec.path("need").isTextual())) {
            throw new Failure(spec.get("need").isTextual() ? spec.get("need").asText() : "notFound");
        }
    }

    /** Whether the body gives one of the {@code by} keys (or there are none). */
    private static boolean given(JsonNode by, ObjectNode body) {
        if (by == null) {
            return true;
        }
        for (JsonNode key : each(by)) {
            JsonNode value = body.get(key.asText());
            if (value != null && (value.isArray() ? value.size() > 0 : !Store.text(value).isEmpty())) {
                return true;
            }
        }
        return false;
    }

    private ObjectNode page(List<ObjectNode> records, ObjectNode body) {
        JsonNode spec = config.path("page");
        int index = number(body, spec.path("index"), spec.path("first").asInt(1)) - spec.path("first").asInt(1);
        int size = number(body, spec.path("size"), spec.path("defaultSize").asInt(20));
        int from = Math.min(Math.max(index, 0) * Math.max(size, 1), records.size());
        int to = Math.min(from + Math.max(size, 1), records.size());
        ObjectNode page = mapper.createObjectNode();
        page.set(spec.path("list").asText("resultList"), store.array(records.subList(from, to)));
        page.put(spec.path("total").asText("totalCount"), records.size());
        page.put(spec.path("last").asText("lastPage"), to >= records.size());
        return page;
    }

    private static int number(ObjectNode body, JsonNode keys, int fallback) {
        for (JsonNode key : keys) {
            if (body.hasNonNull(key.asText()) && !body.get(key.asText()).asText().isEmpty()) {
                return body.get(key.asText()).asInt(fallback);
            }
        }
        return fallback;
    }

    private List<ObjectNode> keep(JsonNode spec, ObjectNode body) {
        List<ObjectNode> records = new ArrayList<>();
        if (spec.has("take")) {
            for (JsonNode item : each(body.get(spec.get("take").asText()))) {
                if (item.isObject()) {
                    records.add(((ObjectNode) item).deepCopy());
                } else if (spec.has("wrap") && item.isValueNode()) {
                    records.add(mapper.createObjectNode().set(spec.get("wrap").asText(), item));
                }
            }
        } else {
            ObjectNode record = body.deepCopy();
            for (Iterator<String> keys = body.fieldNames(); keys.hasNext(); ) {
                String key = keys.next();
                if (store.isIgnored(key)) {
                    record.remove(key);
                }
            }
            records.add(record);
        }
        List<String> keyFields = new ArrayList<>();
        for (JsonNode key : each(spec.get("key"))) {
            keyFields.add(key.asText());
        }
        if (spec.has("set")) {
            for (int i = 0; i < records.size(); i++) {
                records.set(i, fields(spec.get("set"), records.get(i)));
            }
        }
        JsonNode from = spec.has("from") ? source(spec.get("from"), body, records) : null;
        for (ObjectNode record : records) {
            for (JsonNode field : each(spec.get("with"))) {
                if (!record.has(field.asText()) && body.has(field.asText())) {
                    record.set(field.asText(), body.get(field.asText()));
                }
            }
            if (from != null && from.isObject()) {
                record.setAll(((ObjectNode) from).deepCopy());
            }
            for (String field : keyFields) {
                if (!record.has(field) && body.has(field)) {
                    record.set(field, body.get(field));
                }
            }
            JsonNode ids = spec.path("id");
            if (ids.isTextual()) {
                newId(record, ids.asText(), spec.path("idPrefix").asText(""));
            }
            for (Map.Entry<String, JsonNode> id : iterable(ids.fields())) {
                newId(record, id.getKey(), id.getValue().asText());
            }
            store.upsert(spec.get("into").asText(), record, keyFields, spec.get("add"));
        }
        return records;
    }

    /** A record of the {@code set} fields alone: each a field of the item (its name) or {@code {"value": x}}. */
    private ObjectNode fields(JsonNode set, ObjectNode item) {
        ObjectNode record = mapper.createObjectNode();
        for (Map.Entry<String, JsonNode> field : iterable(set.fields())) {
            JsonNode value = field.getValue().has("value") ? field.getValue().get("value") : item.get(field.getValue().asText());
            if (value != null) {
                record.set(field.getKey(), value.deepCopy());
            }
        }
        return record;
    }

    /** Fills the record's field, when missing, with the prefix and a new id. */
    private void newId(ObjectNode record, String field, String prefix) {
        if (!record.hasNonNull(field)) {
            record.put(field, prefix + store.newId());
        }
    }

    /**
     * Set values: a body key, {@code {"body": key, "wrap": field}} (each item as {field: item}),
     * {@code {"body": key, "map": {bodyValue: value}}} (a body value not in the map sets nothing), or
     * {@code {"value": x}}; {@code add} (field -> a number added to it). With
     * {@code "for": k, "on": [f, ...]} the records patched are those whose fields f are those of an
     * object of the body list k.
     */
    private void patch(JsonNode spec, ObjectNode body) {
        List<ObjectNode> queries = new ArrayList<>();
        if (spec.has("for")) {
            for (JsonNode item : each(body.get(spec.get("for").asText()))) {
                ObjectNode query = mapper.createObjectNode();
                for (JsonNode key : each(spec.get("on"))) {
                    query.set(key.asText(), item.get(key.asText()));
                }
                queries.add(query);
            }
        } else {
            queries.add(body);
        }
        List<ObjectNode> records = new ArrayList<>();
        synchronized (store) {
            for (ObjectNode query : queries) {
                if (given(spec.get("by"), query)) {
                    records.addAll(store.findLive(spec.get("in").asText(), query, spec.get("where"), spec.get("ignore"), spec.get("by"), spec.get("only")));
                }
            }
            for (ObjectNode record : records) {
                for (Map.Entry<String, JsonNode> set : iterable(spec.path("set").fields())) {
                    JsonNode how = set.getValue();
                    JsonNode value;
                    if (how.isTextual()) {
                        value = body.get(how.asText());
                    } else if (how.has("value")) {
                        value = how.get("value").deepCopy();
                    } else if (how.has("map")) {
                        value = how.get("map").get(Store.text(body.get(how.path("body").asText())));
                        if (value == null) {
                            continue;
                        }
                    } else if (how.has("wrap")) {
                        ArrayNode wrapped = mapper.createArrayNode();
                        for (JsonNode item : each(body.get(how.path("body").asText()))) {
                            wrapped.addObject().set(how.get("wrap").asText(), item);
                        }
                        value = wrapped;
                    } else {
                        value = body.get(how.path("body").asText());
                    }
                    record.set(set.getKey(), value == null ? null : value.deepCopy());
                }
                for (Map.Entry<String, JsonNode> add : iterable(spec.path("add").fields())) {
                    record.set(add.getKey(), Store.like(record.get(add.getKey()), Store.number(record.get(add.getKey())).add(Store.number(add.getValue()))));
                }
            }
        }
    }

    /** The items of an array, or the node itself, or nothing for null. */
    private static List<JsonNode> each(JsonNode node) {
        List<JsonNode> items = new ArrayList<>();
        if (node == null || node.isNull() || node.isMissingNode()) {
            return items;
        }
        if (node.isArray()) {
            node.forEach(items::add);
        } else {
            items.add(node);
        }
        return items;
    }

    static <T> Iterable<T> iterable(Iterator<T> iterator) {
        List<T> items = new ArrayList<>();
        iterator.forEachRemaining(items::add);
        return items;
    }
}
