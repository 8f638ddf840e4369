package ie.telrelix.backoffice;

import java.io.ByteArrayInputStream;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The SOAP replication service (SOAP 1.1, one URL): GetSchema, GetUpdate, GetFilteredUpdate,
 * UploadData and UploadFile. Answers are in the namespace http://gticket.telrelix.ie/, each the
 * first node inside soap:Body. Rows travel as recordsets: columns (fieldname, fieldtype,
 * fieldlength, IsKey) then rows of positional fields; every replicated table has a TimeStamp
 * column holding the row version, which the handheld sends back to ask for newer rows.
 */
public class Replication {

    static final String NS = "http://gticket.telrelix.ie/";
    static final String SOAP_NS = "http://schemas.xmlsoap.org/soap/envelope/";
    /** Rows sent in one GetUpdate answer. */
    static final int BLOCK_SIZE = 200;
    /** Tables the handheld keeps for itself, created by the schema script only (client.sql). */
    static final String CLIENT_SQL = "client.sql";

    private final Store store;
    private final Path filesDir;

    Replication(BackOfficeServer server, Path filesDir) {
        this.store = server.getStore();
        this.filesDir = filesDir;
    }

    /** Gives each row of a downloaded table that has no row version yet (the seed's) the next one. */
    void stampUnversionedRows() throws Exception {
        store.inTransaction(() -> {
            for (String table : downloadTables()) {
                if (store.tableName(table) == null || !store.columns(table).containsKey("TimeStamp")) {
                    continue;
                }
                for (Map<String, Object> r : store.query("SELECT rowid AS id FROM \"" + table + "\" WHERE TimeStamp IS NULL ORDER BY rowid")) {
                    store.update("UPDATE \"" + table + "\" SET TimeStamp = ? WHERE rowid = ?", store.nextVersion(), r.get("id"));
                }
            }
            return null;
        });
    }

    /** Where UploadFile writes: one folder per handheld. */
    public Path getFilesDir() {
        return filesDir;
    }

    String handle(String soapRequest) {
        String method = "Unknown";
        try {
            DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
            f.setNamespaceAware(true);
            Document doc = f.newDocumentBuilder().parse(new ByteArrayInputStream(soapRequest.getBytes(StandardCharsets.UTF_8)));
            Element body = firstChild(doc.getDocumentElement(), "Body");
            Element call = body == null ? null : firstElement(body);
            if (call == null) {
                return fault("soap:Client", "No SOAP body");
            }
            method = call.getLocalName();
            Element info = firstElement(call);
            if (info == null) {
                info = call;
            }
            switch (method) {
                case "GetSchema":
                    return envelope("GetSchemaResponse", getSchema(info));
                case "GetUpdate":
                    return envelope("GetUpdateResponse", getUpdate(info, false));
                case "GetFilteredUpdate":
                    return envelope("GetFilteredUpdateResponse", getUpdate(info, true));
                case "UploadData":
                    return envelope("UploadDataResponse", uploadData(info));
                case "UploadFile":
                    return envelope("UploadFileResponse", uploadFile(info));
                default:
                    return fault("soap:Client", "Unknown method " + method);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return fault("soap:Server", method + " failed: " + e.getMessage());
        }
    }

    // region GetSchema

    private String getSchema(Element info) throws Exception {
        String dbVersion = text(info, "dbVersion");
        String databaseName = text(info, "databaseName");
        String handheldId = text(info, "hhId");
        String current = String.valueOf(store.queryOne("SELECT value FROM bo_setting WHERE name = 'schema_version'").get("value"));
        int deviceDatabaseId = deviceDatabaseId(handheldId, databaseName);
        StringBuilder sb = new StringBuilder();
        sb.append("<status>ok</status><deviceDatabaseID>").append(deviceDatabaseId).append("</deviceDatabaseID><schema>");
        if (!current.equals(dbVersion)) {
            for (String line : schemaScript(databaseName, current, deviceDatabaseId)) {
                sb.append("<String>").append(escapeXml(line)).append("</String>");
            }
        }
        return sb.append("</schema>").toString();
    }

    /** The handheld database's id, given once per handheld and database name. */
    private int deviceDatabaseId(String handheldId, String databaseName) throws Exception {
        return store.inTransaction(() -> {
            store.update("INSERT OR IGNORE INTO bo_device_database (handheld_id, database_name, created) VALUES (?, ?, datetime('now','localtime'))",
                    handheldId, databaseName);
            return ((Number) store.queryOne("SELECT device_database_id FROM bo_device_database WHERE handheld_id = ? AND database_name = ?",
                    handheldId, databaseName).get("device_database_id")).intValue();
        });
    }

    /**
     * The script that makes a handheld database current: every replicated table (replica.sql),
     * the handheld's own control tables (client.sql), its repDatabaseConfig row at the current
     * version and a repLocalTableVersions row for each downloaded table. One statement per batch,
     * batches separated by GO.
     */
    List<String> schemaScript(String databaseName, String version, int deviceDatabaseId) throws Exception {
        List<String> lines = new ArrayList<>();
        List<String> statements = new ArrayList<>(Store.splitStatements(store.readSql("replica.sql")));
        statements.addAll(Store.splitStatements(store.readSql(CLIENT_SQL)));
        statements.add("INSERT OR REPLACE INTO repDatabaseConfig (nv_DatabaseName, nv_Version, int_DeviceDatabaseId) VALUES ("
                + sqlText(databaseName) + ", " + sqlText(version) + ", " + deviceDatabaseId + ")");
        for (String table : downloadTables()) {
            statements.add("INSERT OR IGNORE INTO repLocalTableVersions (TableName, Version, UpdateTimeStamp, DeleteTimeStamp, TimeStampName, FilterID) VALUES ("
                    + sqlText(table) + ", " + sqlText(version) + ", 0, 0, 'TimeStamp', 0)");
        }
        for (String s : statements) {
            lines.add(s.replace('\n', ' ').replaceAll("\\s+", " ").trim());
            lines.add("GO");
        }
        return lines;
    }

    /** Tables the handheld downloads: the control tables and each table with an update sequence row. */
    List<String> downloadTables() throws Exception {
        List<String> tables = new ArrayList<>();
        tables.add("repTableUpdateSequence");
        tables.add("repTableSyncMode");
        tables.add("repServerTableVersions");
        for (Map<String, Object> r : store.query("SELECT DISTINCT nv_TableName FROM repTableUpdateSequence WHERE nv_Operation = 'update' ORDER BY int_Order")) {
            String t = (String) r.get("nv_TableName");
            if (!tables.contains(t)) {
                tables.add(t);
            }
        }
        return tables;
    }

    static String sqlText(String s) {
        return s == null ? "NULL" : "'" + s.replace("'", "''") + "'";
    }

    // endregion

    // region GetUpdate / GetFilteredUpdate

    private String getUpdate(Element info, boolean filtered) throws Exception {
        String requested = text(info, "tableName");
        String operation = text(info, "operation").toLowerCase(Locale.ROOT);
        long since = Long.parseLong(text(info, "timestamp").trim());
        int organisationId = parseInt(text(info, "organisationID"));
        long filterId = filtered ? Long.parseLong(text(info, "filterID").trim()) : 0;

        if (operation.equals("getversions")) {
            return "<status>complete</status>" + serverTableVersions();
        }
        String table = store.tableName(requested);
        if (table == null || !downloadTables().contains(table) || table.equals("repServerTableVersions")) {
            throw new IllegalArgumentException("Table " + requested + " is not replicated");
        }
        if (operation.equals("delete")) {
            // Rows are never deleted here, so there is nothing to send.
            return "<status>complete</status>";
        }
        if (!operation.equals("update") && !operation.equals("filtered_update")) {
            throw new IllegalArgumentException("Unknown operation " + operation);
        }
        Map<String, String> columns = store.columns(table);
        StringBuilder where = new StringBuilder("WHERE TimeStamp > ?");
        List<Object> args = new ArrayList<>();
        args.add(since);
        if (organisationId > 0 && columns.containsKey("OrganisationID")) {
            where.append(" AND (OrganisationID = ? OR OrganisationID IS NULL)");
            args.add(organisationId);
        }
        if (filterId > 0 && columns.containsKey("EventID")) {
            where.append(" AND EventID = ?");
            args.add(filterId);
        }
        args.add(BLOCK_SIZE + 1);
        List<Map<String, Object>> rows = store.query("SELECT * FROM \"" + table + "\" " + where + " ORDER BY TimeStamp LIMIT ?", args.toArray());
        boolean more = rows.size() > BLOCK_SIZE;
        if (more) {
            rows = rows.subList(0, BLOCK_SIZE);
        }
        StringBuilder sb = new StringBuilder("<status>").append(more ? "more" : "complete").append("</status>");
        if (!rows.isEmpty()) {
            sb.append(recordset(columns, keys(table), rows));
        }
        return sb.toString();
    }

    /** repServerTableVersions: each downloaded table's newest row version. */
    private String serverTableVersions() throws Exception {
        Map<String, String> columns = new LinkedHashMap<>();
        columns.put("TableName", "TEXT");
        columns.put("UpdateTimeStamp", "INTEGER");
        columns.put("DeleteTimeStamp", "INTEGER");
        List<Map<String, Object>> rows = new ArrayList<>();
        for (String table : downloadTables()) {
            if (table.equals("repServerTableVersions") || store.tableName(table) == null) {
                continue;
            }
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("TableName", table);
            row.put("UpdateTimeStamp", store.queryOne("SELECT IFNULL(MAX(TimeStamp), 0) AS v FROM \"" + table + "\"").get("v"));
            row.put("DeleteTimeStamp", 0);
            rows.add(row);
        }
        return recordset(columns, List.of("TableName"), rows);
    }

    /** Key columns of a downloaded table: its update row's nv_Keys, else its primary key. */
    List<String> keys(String table) throws Exception {
        Map<String, Object> seq = store.queryOne("SELECT nv_Keys FROM repTableUpdateSequence WHERE nv_TableName = ? AND nv_Operation = 'update'", table);
        List<String> keys = new ArrayList<>();
        if (seq != null && seq.get("nv_Keys") != null && !((String) seq.get("nv_Keys")).isBlank()) {
            for (String k : ((String) seq.get("nv_Keys")).split(",")) {
                keys.add(k.trim());
            }
            return keys;
        }
        for (Map<String, Object> c : store.query("SELECT name FROM pragma_table_info(?) WHERE pk > 0 ORDER BY pk", table)) {
            keys.add((String) c.get("name"));
        }
        if (keys.isEmpty()) {
            keys.add(store.columns(table).keySet().iterator().next());
        }
        return keys;
    }

    /** The recordset field type for a column of the given declared type. */
    static String fieldType(String column, String declared) {
        if (column.equals("TimeStamp")) {
            return "timestamp";
        }
        String t = declared.toUpperCase(Locale.ROOT);
        if (t.contains("BOOL")) {
            return "boolean";
        }
        if (t.contains("DATETIME")) {
            return "datetime";
        }
        if (t.contains("INT")) {
            return "long";
        }
        if (t.contains("REAL") || t.contains("FLOA") || t.contains("DOUB") || t.contains("NUMERIC")) {
            return "double";
        }
        if (t.contains("BLOB")) {
            return "bytearray";
        }
        return "string";
    }

    static String recordset(Map<String, String> columns, List<String> keys, List<Map<String, Object>> rows) {
        StringBuilder sb = new StringBuilder("<recordset><columns>");
        List<String> types = new ArrayList<>();
        for (Map.Entry<String, String> c : columns.entrySet()) {
            String type = fieldType(c.getKey(), c.getValue());
            types.add(type);
            sb.append("<column fieldname=\"").append(escapeXml(c.getKey())).append("\" fieldtype=\"").append(type)
                    .append("\" fieldlength=\"0\" IsKey=\"").append(keys.contains(c.getKey())).append("\" />");
        }
        sb.append("</columns><rows>");
        for (Map<String, Object> row : rows) {
            sb.append("<row><fields>");
            int i = 0;
            for (String column : columns.keySet()) {
                Object v = row.get(column);
                String type = types.get(i++);
                if (v == null) {
                    sb.append("<field IsNull=\"true\" ><Value></Value></field>");
                } else {
                    sb.append("<field IsNull=\"false\" ><Value>").append(escapeXml(fieldValue(type, v))).append("</Value></field>");
                }
            }
            sb.append("</fields></row>");
        }
        return sb.append("</rows></recordset>").toString();
    }

    /** A value as the handheld reads it for the field type (before XML escaping). */
    static String fieldValue(String type, Object v) {
        switch (type) {
            case "timestamp":
            case "long":
                return v instanceof Number ? String.valueOf(((Number) v).longValue()) : String.valueOf(v);
            case "boolean":
                if (v instanceof Number) {
                    return String.valueOf(((Number) v).intValue() > 0);
                }
                return String.valueOf("true".equalsIgnoreCase(String.valueOf(v)) || "1".equals(String.valueOf(v)));
            case "double":
                return v instanceof Number ? String.valueOf(((Number) v).doubleValue()) : String.valueOf(v);
            case "datetime": {
                String s = String.valueOf(v);
                if (s.length() == 10) {
                    s = s + " 00:00:00";
                }
                s = s.replace(' ', 'T');
                return s.length() > 19 ? s.substring(0, 19) : s;
            }
            case "bytearray":
                return Base64.getEncoder().encodeToString(v instanceof byte[] ? (byte[]) v : String.valueOf(v).getBytes(StandardCharsets.UTF_8));
            default:
                // The handheld decodes entities once more, then cuts the CDATA markers off.
                return "<![CDATA[" + escapeXml(String.valueOf(v)) + "]]>";
        }
    }

    // endregion

    // region UploadData

    private String uploadData(Element info) throws Exception {
        String requested = text(info, "tableName");
        String table = store.tableName(requested);
        if (table == null) {
            throw new IllegalArgumentException("No table " + requested + " to upload into");
        }
        Element rs = firstChild(info, "recordset");
        if (rs == null) {
            throw new IllegalArgumentException("No recordset");
        }
        List<String[]> columns = new ArrayList<>(); // name, type, isKey
        Element cols = firstChild(rs, "columns");
        for (Element c : children(cols, "column")) {
            columns.add(new String[]{attr(c, "fieldname"), attr(c, "fieldtype"), String.valueOf(Boolean.parseBoolean(attr(c, "IsKey")))});
        }
        List<List<Object>> rows = new ArrayList<>();
        Element rowsEl = firstChild(rs, "rows");
        if (rowsEl != null) {
            for (Element row : children(rowsEl, "row")) {
                List<Object> values = new ArrayList<>();
                Element fields = firstChild(row, "fields");
                List<Element> fieldList = fields == null ? children(row, "field") : children(fields, "field");
                for (int i = 0; i < fieldList.size() && i < columns.size(); i++) {
                    Element field = fieldList.get(i);
                    boolean isNull = Boolean.parseBoolean(attr(field, "IsNull"));
                    Element value = firstChild(field, "Value");
                    values.add(isNull ? null : uploadedValue(columns.get(i)[1], value == null ? "" : value.getTextContent()));
                }
                rows.add(values);
            }
        }
        Map<String, String> tableColumns = store.columns(table);
        Map<String, String> byLower = new LinkedHashMap<>();
        for (String c : tableColumns.keySet()) {
            byLower.put(c.toLowerCase(Locale.ROOT), c);
        }
        List<Integer> used = new ArrayList<>();
        List<Integer> keyIdx = new ArrayList<>();
        for (int i = 0; i < columns.size(); i++) {
            String actual = byLower.get(columns.get(i)[0].toLowerCase(Locale.ROOT));
            if (actual == null || actual.equals("TimeStamp")) {
                continue;
            }
            columns.get(i)[0] = actual;
            used.add(i);
            if (Boolean.parseBoolean(columns.get(i)[2])) {
                keyIdx.add(i);
            }
        }
        if (keyIdx.isEmpty()) {
            throw new IllegalArgumentException("The recordset for " + table + " has no key column the table holds");
        }
        boolean versioned = tableColumns.containsKey("TimeStamp");
        store.inTransaction(() -> {
            for (List<Object> row : rows) {
                List<Object> args = new ArrayList<>();
                StringBuilder set = new StringBuilder();
                for (int i : used) {
                    set.append(set.length() == 0 ? "" : ", ").append('"').append(columns.get(i)[0]).append("\" = ?");
                    args.add(row.get(i));
                }
                if (versioned) {
                    set.append(", TimeStamp = ?");
                    args.add(store.nextVersion());
                }
                StringBuilder where = new StringBuilder();
                for (int i : keyIdx) {
                    where.append(where.length() == 0 ? "" : " AND ").append('"').append(columns.get(i)[0]).append("\" IS ?");
                    args.add(row.get(i));
                }
                // A row whose key is still null is new: the back office gives it its key.
                boolean newRow = keyIdx.stream().anyMatch(i -> row.get(i) == null);
                int n = newRow ? 0 : store.update("UPDATE \"" + table + "\" SET " + set + " WHERE " + where, args.toArray());
                if (n == 0) {
                    StringBuilder names = new StringBuilder();
                    StringBuilder marks = new StringBuilder();
                    List<Object> insertArgs = new ArrayList<>();
                    for (int i : used) {
                        names.append(names.length() == 0 ? "" : ", ").append('"').append(columns.get(i)[0]).append('"');
                        marks.append(marks.length() == 0 ? "?" : ", ?");
                        insertArgs.add(row.get(i));
                    }
                    if (versioned) {
                        names.append(", TimeStamp");
                        marks.append(", ?");
                        insertArgs.add(store.nextVersion());
                    }
                    store.update("INSERT INTO \"" + table + "\" (" + names + ") VALUES (" + marks + ")", insertArgs.toArray());
                }
            }
            return null;
        });
        return "<ack>ok</ack>";
    }

    /** An uploaded field's text as the value to store. */
    static Object uploadedValue(String type, String text) {
        switch (type == null ? "string" : type.toLowerCase(Locale.ROOT)) {
            case "long":
            case "integer":
            case "smallint":
            case "timestamp":
                return Long.parseLong(text.trim());
            case "double":
            case "float":
            case "money":
            case "decimal":
                return Double.parseDouble(text.trim());
            case "boolean":
                return "true".equalsIgnoreCase(text.trim()) ? 1 : 0;
            case "datetime":
                return text.replace('T', ' ');
            case "bytearray":
                return Base64.getMimeDecoder().decode(text);
            default:
                return uploadedString(text);
        }
    }

    /**
     * The handheld sends a string as &lt;![CDATA[value]]&gt; (as text); each "]]&gt;" inside is
     * sent as "] ]&gt;" and listed in a leading &lt;pad spaces=i,j/&gt;.
     */
    static String uploadedString(String text) {
        String s = text;
        if (s.startsWith("<![CDATA[") && s.endsWith("]]>")) {
            s = s.substring(9, s.length() - 3);
        }
        if (s.startsWith("<pad spaces=")) {
            int end = s.indexOf("/>");
            String[] positions = s.substring(12, end).split(",");
            StringBuilder sb = new StringBuilder(s.substring(end + 2));
            for (int i = positions.length - 1; i >= 0; i--) {
                sb.deleteCharAt(Integer.parseInt(positions[i].trim()) + 1);
            }
            s = sb.toString();
        }
        return s;
    }

    // endregion

    // region UploadFile

    private String uploadFile(Element info) throws Exception {
        String fileName = Path.of(text(info, "fileName")).getFileName().toString();
        String handheldId = text(info, "hhId");
        String status = text(info, "status");
        long offset = Long.parseLong(text(info, "offset").trim());
        byte[] bytes = Base64.getMimeDecoder().decode(text(info, "base64String"));
        Path dir = filesDir.resolve(handheldId.replaceAll("[^A-Za-z0-9._-]", "_"));
        Files.createDirectories(dir);
        Path target = dir.resolve(fileName);
        if (offset == 0) {
            Files.deleteIfExists(target);
        }
        try (RandomAccessFile file = new RandomAccessFile(target.toFile(), "rw")) {
            file.seek(offset);
            file.write(bytes);
        }
        long size = Files.size(target);
        store.update("INSERT INTO bo_uploaded_file (handheld_id, file_name, org_id, path, size, complete, updated) "
                        + "VALUES (?, ?, ?, ?, ?, ?, datetime('now','localtime')) "
                        + "ON CONFLICT(handheld_id, file_name) DO UPDATE SET path = excluded.path, size = excluded.size, "
                        + "complete = excluded.complete, updated = excluded.updated",
                handheldId, fileName, parseInt(text(info, "organisationID")), target.toString(), size,
                "complete".equalsIgnoreCase(status) ? 1 : 0);
        return "<ack>ok</ack><offset>" + (offset + bytes.length) + "</offset>";
    }

    // endregion

    // region XML

    private static String envelope(String responseName, String content) {
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
                + "<soap:Envelope xmlns:soap=\"" + SOAP_NS + "\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" "
                + "xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\"><soap:Body>"
                + "<" + responseName + " xmlns=\"" + NS + "\">" + content + "</" + responseName + ">"
                + "</soap:Body></soap:Envelope>";
    }

    private static String fault(String code, String message) {
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
                + "<soap:Envelope xmlns:soap=\"" + SOAP_NS + "\"><soap:Body><soap:Fault>"
                + "<faultcode>" + code + "</faultcode><faultstring>" + escapeXml(message) + "</faultstring>"
                + "<faultactor>backoffice</faultactor><detail><ExceptionCode>1</ExceptionCode><ExceptionMessage>"
                + escapeXml(message) + "</ExceptionMessage></detail></soap:Fault></soap:Body></soap:Envelope>";
    }

    static String escapeXml(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static int parseInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    private static Element firstElement(Node parent) {
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) {
                return (Element) n;
            }
        }
        return null;
    }

    private static Element firstChild(Node parent, String localName) {
        for (Element e : children(parent, localName)) {
            return e;
        }
        return null;
    }

    private static List<Element> children(Node parent, String localName) {
        List<Element> out = new ArrayList<>();
        if (parent == null) {
            return out;
        }
        NodeList list = parent.getChildNodes();
        for (int i = 0; i < list.getLength(); i++) {
            Node n = list.item(i);
            if (n instanceof Element && localName.equalsIgnoreCase(n.getLocalName())) {
                out.add((Element) n);
            }
        }
        return out;
    }

    private static String attr(Element e, String name) {
        if (e.hasAttribute(name)) {
            return e.getAttribute(name);
        }
        for (int i = 0; i < e.getAttributes().getLength(); i++) {
            Node a = e.getAttributes().item(i);
            if (name.equalsIgnoreCase(a.getLocalName() != null ? a.getLocalName() : a.getNodeName())) {
                return a.getNodeValue();
            }
        }
        return null;
    }

    /** The text of the first descendant element with this local name (any case), or "". */
    private static String text(Element parent, String localName) {
        NodeList all = parent.getElementsByTagNameNS("*", "*");
        for (int i = 0; i < all.getLength(); i++) {
            Node n = all.item(i);
            if (localName.equalsIgnoreCase(n.getLocalName())) {
                return n.getTextContent();
            }
        }
        return "";
    }

    // endregion
}
