package wms.standin;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.DecimalNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.fasterxml.jackson.databind.node.TextNode;

import java.io.IOException;
import java.math.BigDecimal;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The stand-in's records: named collections of JSON objects, read from {@code collections/<Name>.json}
 * (one JSON array each) of the data folder and kept in memory for the run. A collection that has no
 * file starts empty. Every access is synchronized on the store.
 * <p>
 * Records are matched against a request body key by key (see {@link #matches}): a key mapped by the
 * query's {@code where} must match one of the fields it names; a key of server.json's {@code aliases}
 * must match one of its fields that the record has; a keyword key ({@code keywordKeys}) is contained
 * in any field; a key that names a field of the record must match it; a list key matches the field
 * of its singular name; a scan key ({@code codeKeys}) matches any field. A key that names a field of
 * the collection's records (or its list, singular or alias) doesn't match a record that lacks it.
 * Keys in {@code ignoreKeys}, empty values, nested objects, true/false options (unless {@code where}
 * or {@code by} names them) and keys that name no field of the collection constrain nothing.
 */
final class Store {

    private final ObjectMapper mapper;
    private final Map<String, List<ObjectNode>> collections = new LinkedHashMap<>();
    private final Set<String> ignoreKeys;
    private final Set<String> codeKeys;
    private final Set<String> keywordKeys;
    private final JsonNode aliases;
    private final AtomicLong ids = new AtomicLong(900000);

    Store(ObjectMapper mapper, Path dir, JsonNode config) throws IOException {
        this.mapper = mapper;
        this.ignoreKeys = names(config.path("ignoreKeys"));
        this.codeKeys = names(config.path("codeKeys"));
        this.keywordKeys = names(config.path("keywordKeys"));
        this.aliases = config.path("aliases");
        if (Files.isDirectory(dir)) {
            try (DirectoryStream<Path> files = Files.newDirectoryStream(dir, "*.json")) {
                for (Path file : files) {
                    String name = file.getFileName().toString().replaceAll("\\.json$", "");
                    List<ObjectNode> records = new ArrayList<>();
                    for (JsonNode record : mapper.readTree(file.toFile())) {
                        records.add((ObjectNode) record);
                    }
                    collections.put(name, records);
                }
            }
        }
    }

    private static Set<String> names(JsonNode array) {
        Set<String> set = new HashSet<>();
        for (JsonNode name : array) {
            set.add(name.asText());
        }
        return set;
    }

    /** The collection's live list; created empty when the data has none. */
    synchronized List<ObjectNode> all(String collection) {
        return collections.computeIfAbsent(collection, k -> new ArrayList<>());
    }

    /** A new id, unique for the run. */
    String newId() {
        return String.valueOf(ids.incrementAndGet());
    }

    boolean isIgnored(String key) {
        return ignoreKeys.contains(key);
    }

    /**
     * Copies of the records of the collection that match the body.
     *
     * @param where  explicit mappings (body key -> record field name or array of names), may be null
     * @param ignore body keys that constrain nothing for this query, may be null
     * @param strict body keys that must apply to a record for it to match, may be null
     * @param only   record field -> the value it must have, may be null
     */
    synchronized List<ObjectNode> find(String collection, ObjectNode body, JsonNode where, JsonNode ignore, JsonNode strict, JsonNode only) {
        List<ObjectNode> found = new ArrayList<>();
        Set<String> fields = fieldNames(collection);
        for (ObjectNode record : all(collection)) {
            if (has(record, only) && matches(record, fields, body, where, ignore, strict)) {
                found.add(record.deepCopy());
            }
        }
        return found;
    }

    /** The live records (not copies) that match, for updates. */
    synchronized List<ObjectNode> findLive(String collection, ObjectNode body, JsonNode where, JsonNode ignore, JsonNode strict, JsonNode only) {
        List<ObjectNode> found = new ArrayList<>();
        Set<String> fields = fieldNames(collection);
        for (ObjectNode record : all(collection)) {
            if (has(record, only) && matches(record, fields, body, where, ignore, strict)) {
                found.add(record);
            }
        }
        return found;
    }

    /**
     * Adds the record, or merges its non-null fields into the one whose key fields hold the same
     * values.
     *
     * @param add field -> fields of the record whose values are added to what the stored record
     *            (the record itself when new) holds in that field, and are kept as 0; a stored
     *            record takes only these, not the record's other fields; may be null
     */
    synchronized ObjectNode upsert(String collection, ObjectNode record, List<String> keyFields, JsonNode add) {
        List<ObjectNode> records = all(collection);
        if (!keyFields.isEmpty()) {
            for (ObjectNode existing : records) {
                boolean same = true;
                for (String key : keyFields) {
                    if (!text(existing.get(key)).equals(text(record.get(key)))) {
                        same = false;
                        break;
                    }
                }
                if (same) {
                    if (add != null) {
                        add(existing, record, add);
                        return existing;
                    }
                    for (Iterator<Map.Entry<String, JsonNode>> fields = record.fields(); fields.hasNext(); ) {
                        Map.Entry<String, JsonNode> field = fields.next();
                        if (!field.getValue().isNull()) {
                            existing.set(field.getKey(), field.getValue());
                        }
                    }
                    return existing;
                }
            }
        }
        add(record, record, add);
        records.add(record);
        return record;
    }

    /** Adds the record's {@code add} fields into the stored record's sums (see {@link #upsert}). */
    private static void add(ObjectNode stored, ObjectNode record, JsonNode add) {
        if (add == null) {
            return;
        }
        for (Iterator<Map.Entry<String, JsonNode>> sums = add.fields(); sums.hasNext(); ) {
            Map.Entry<String, JsonNode> sum = sums.next();
            BigDecimal total = number(stored.get(sum.getKey()));
            for (JsonNode part : sum.getValue()) {
                if (record.hasNonNull(part.asText())) {
                    total = total.add(number(record.get(part.asText())));
                    stored.set(part.asText(), like(record.get(part.asText()), BigDecimal.ZERO));
                }
            }
            stored.set(sum.getKey(), like(stored.get(sum.getKey()), total));
        }
    }

    /** A number field's value, 0 when it has none. */
    static BigDecimal number(JsonNode field) {
        String text = text(field).trim();
        return text.isEmpty() ? BigDecimal.ZERO : new BigDecimal(text);
    }

    /** The number as the same kind of node as the field (text stays text). */
    static JsonNode like(JsonNode field, BigDecimal value) {
        String text = value.stripTrailingZeros().toPlainString();
        return field != null && field.isNumber() ? new DecimalNode(new BigDecimal(text)) : new TextNode(text);
    }

    /**
     * One record for each set of records whose {@code group} fields hold the same values: the
     * fields they all share, each {@code sum} field the sum of theirs.
     */
    static List<ObjectNode> group(List<ObjectNode> records, JsonNode group, JsonNode sum) {
        Map<String, ObjectNode> groups = new LinkedHashMap<>();
        for (ObjectNode record : records) {
            StringBuilder key = new StringBuilder();
            for (JsonNode field : group) {
                key.append(text(record.get(field.asText()))).append('\n');
            }
            ObjectNode grouped = groups.get(key.toString());
            if (grouped == null) {
                groups.put(key.toString(), record);
                continue;
            }
            for (String field : WarehouseServer.iterable(grouped.fieldNames())) {
                if (contains(sum, field)) {
                    grouped.set(field, like(grouped.get(field), number(grouped.get(field)).add(number(record.get(field)))));
                } else if (!grouped.get(field).equals(record.get(field))) {
                    grouped.remove(field);
                }
            }
        }
        return new ArrayList<>(groups.values());
    }

    /** Whether the record has each field's given value (none given: true). */
    private static boolean has(ObjectNode record, JsonNode only) {
        if (only != null) {
            for (Iterator<Map.Entry<String, JsonNode>> fields = only.fields(); fields.hasNext(); ) {
                Map.Entry<String, JsonNode> field = fields.next();
                if (!same(record.get(field.getKey()), field.getValue())) {
                    return false;
                }
            }
        }
        return true;
    }

    /** The names of the fields that the collection's records have. */
    private Set<String> fieldNames(String collection) {
        Set<String> fields = new HashSet<>();
        for (ObjectNode record : all(collection)) {
            record.fieldNames().forEachRemaining(fields::add);
        }
        return fields;
    }

    /**
     * Whether the record matches every body key that applies to its collection.
     *
     * @param fields the names of the fields of the collection's records
     * @param strict body keys that must apply: a record they don't apply to doesn't match
     */
    boolean matches(ObjectNode record, Set<String> fields, ObjectNode body, JsonNode where, JsonNode ignore, JsonNode strict) {
        Iterator<Map.Entry<String, JsonNode>> entries = body.fields();
        while (entries.hasNext()) {
            Map.Entry<String, JsonNode> entry = entries.next();
            String key = entry.getKey();
            JsonNode value = entry.getValue();
            if (ignoreKeys.contains(key) || contains(ignore, key) || isEmpty(value) || value.isObject()
                    || (value.isBoolean() && !contains(strict, key) && (where == null || !where.has(key)))) {
                continue;
            }
            Boolean match = match(record, key, value, where);
            if (match == null ? contains(strict, key) || names(fields, key, value) : !match) {
                return false;
            }
        }
        return true;
    }

    /** The key's verdict on the record, null when the key doesn't apply to it. */
    private Boolean match(ObjectNode record, String key, JsonNode value, JsonNode where) {
        if (where != null && where.has(key)) {
            return anyField(record, where.get(key), value, keywordKeys.contains(key));
        }
        if (hasAny(record, aliases.get(key))) {
            return anyField(record, aliases.get(key), value, keywordKeys.contains(key));
        }
        if (keywordKeys.contains(key)) {
            return anyText(record, value, true);
        }
        if (record.has(key)) {
            return same(record.get(key), value);
        }
        if (value.isArray()) {
            for (String field : singular(key)) {
                if (record.has(field)) {
                    return same(record.get(field), value);
                }
            }
            return null;
        }
        if (record.path(key + "List").isArray()) {
            return same(record.get(key + "List"), value);
        }
        if (codeKeys.contains(key)) {
            return anyText(record, value, false);
        }
        return null;
    }

    /** Whether the key names a field of the collection (itself, its singular, its list or an alias). */
    private boolean names(Set<String> fields, String key, JsonNode value) {
        if (fields.contains(key) || fields.contains(key + "List")) {
            return true;
        }
        if (value.isArray()) {
            for (String field : singular(key)) {
                if (fields.contains(field)) {
                    return true;
                }
            }
        }
        for (JsonNode alias : aliases.path(key)) {
            if (fields.contains(alias.asText())) {
                return true;
            }
        }
        return false;
    }

    private static boolean hasAny(ObjectNode record, JsonNode fields) {
        if (fields != null) {
            for (JsonNode field : fields) {
                if (record.has(field.asText())) {
                    return true;
                }
            }
        }
        return false;
    }

    private static String[] singular(String key) {
        String base = key.endsWith("List") ? key.substring(0, key.length() - 4) : key;
        String noS = key.endsWith("s") ? key.substring(0, key.length() - 1) : key;
        return new String[]{base, noS};
    }

    private static boolean contains(JsonNode array, String key) {
        if (array != null) {
            for (JsonNode name : array) {
                if (name.asText().equals(key)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static boolean isEmpty(JsonNode value) {
        return value == null || value.isNull() || (value.isTextual() && value.asText().isEmpty())
                || (value.isArray() && value.size() == 0);
    }

    /** Field value against body value: equal as text; either side a list means membership. */
    private static boolean same(JsonNode field, JsonNode value) {
        if (field == null || field.isNull()) {
            return false;
        }
        if (field.isArray()) {
            for (JsonNode item : field) {
                if (same(item, value)) {
                    return true;
                }
            }
            return false;
        }
        if (value.isArray()) {
            for (JsonNode item : value) {
                if (same(field, item)) {
                    return true;
                }
            }
            return false;
        }
        return text(field).equalsIgnoreCase(text(value));
    }

    private boolean anyField(ObjectNode record, JsonNode fields, JsonNode value, boolean partly) {
        if (fields.isArray()) {
            for (JsonNode field : fields) {
                if (fieldMatches(record.get(field.asText()), value, partly)) {
                    return true;
                }
            }
            return false;
        }
        return fieldMatches(record.get(fields.asText()), value, partly);
    }

    private static boolean fieldMatches(JsonNode field, JsonNode value, boolean partly) {
        if (field == null || field.isNull()) {
            return false;
        }
        if (!partly) {
            return same(field, value);
        }
        if (field.isArray()) {
            for (JsonNode item : field) {
                if (fieldMatches(item, value, true)) {
                    return true;
                }
            }
            return false;
        }
        return field.isValueNode()
                && text(field).toLowerCase(Locale.ROOT).contains(text(value).toLowerCase(Locale.ROOT));
    }

    /** Whether any plain field (or item of a plain list) of the record equals or contains the value. */
    private static boolean anyText(ObjectNode record, JsonNode value, boolean partly) {
        Iterator<JsonNode> fields = record.elements();
        while (fields.hasNext()) {
            JsonNode field = fields.next();
            if ((field.isValueNode() || field.isArray()) && fieldMatches(field, value, partly)) {
                return true;
            }
        }
        return false;
    }

    static String text(JsonNode node) {
        return node == null || node.isNull() ? "" : node.asText();
    }

    ArrayNode array(List<ObjectNode> records) {
        ArrayNode array = mapper.createArrayNode();
        array.addAll(records);
        return array;
    }
}
