package ie.telrelix.backoffice;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * The back office's data: one SQLite database (a file, or in memory) built at start from the SQL
 * files under stubs/server/sql. backoffice.sql holds the back office's own tables (organisations,
 * handhelds, users, telemetry), replica.sql the tables the handheld replicates, replication.sql
 * their replication settings, seed.sql the data; dates in the seed are SQLite expressions made
 * relative to now, so every start has a current event. One connection, used under the object's
 * lock.
 */
public class Store implements AutoCloseable {

    /** Files run at start, in this order. */
    static final String[] SQL_FILES = {"backoffice.sql", "replica.sql", "replication.sql", "seed.sql"};

    private final Connection connection;
    private final Path sqlDir;

    public Store(Path sqlDir, String databaseFile) throws IOException, SQLException {
        this.sqlDir = sqlDir;
        String url = databaseFile == null ? "jdbc:sqlite::memory:" : "jdbc:sqlite:" + databaseFile;
        // The driver is made directly: a launcher's class loader may hide it from DriverManager.
        connection = new org.sqlite.JDBC().connect(url, new Properties());
        try (Statement st = connection.createStatement()) {
            st.execute("PRAGMA foreign_keys = OFF");
        }
        boolean fresh = databaseFile == null || !hasTable("Organisation");
        if (fresh) {
            for (String file : SQL_FILES) {
                runScript(file);
            }
        }
    }

    public Path getSqlDir() {
        return sqlDir;
    }

    /** The text of one SQL file of the store (the schema script sent to handhelds reads it). */
    public String readSql(String file) throws IOException {
        return new String(Files.readAllBytes(sqlDir.resolve(file)), StandardCharsets.UTF_8);
    }

    private void runScript(String file) throws IOException, SQLException {
        for (String statement : splitStatements(readSql(file))) {
            try (Statement st = connection.createStatement()) {
                st.execute(statement);
            } catch (SQLException e) {
                throw new SQLException(file + ": " + e.getMessage() + "\n" + statement, e);
            }
        }
    }

    /**
     * Splits a script at the semicolons that end statements: outside quotes, and outside a
     * trigger's BEGIN ... END. Line comments (--) are dropped.
     */
    static List<String> splitStatements(String script) {
        List<String> out = new ArrayList<>();
        StringBuilder sb = new StringBuilder();
        boolean inQuote = false;
        for (String line : script.split("\n")) {
            String trimmed = line.trim();
            if (!inQuote && (trimmed.startsWith("--") || trimmed.isEmpty())) {
                continue;
            }
            for (int i = 0; i < line.length(); i++) {
                char c = line.charAt(i);
                if (c == '\'') {
                    inQuote = !inQuote;
                }
                if (!inQuote && c == '-' && i + 1 < line.length() && line.charAt(i + 1) == '-') {
                    break;
                }
                if (!inQuote && c == ';') {
                    String s = sb.toString().trim();
                    if (!s.isEmpty()) {
                        out.add(s);
                    }
                    sb.setLength(0);
                } else {
                    sb.append(c);
                }
            }
            sb.append('\n');
        }
        String s = sb.toString().trim();
        if (!s.isEmpty()) {
            out.add(s);
        }
        return out;
    }

    public synchronized boolean hasTable(String name) throws SQLException {
        return !query("SELECT name FROM sqlite_master WHERE type = 'table' AND name = ? COLLATE NOCASE", name).isEmpty();
    }

    /** Rows as ordered column maps. */
    public synchronized List<Map<String, Object>> query(String sql, Object... args) throws SQLException {
        try (PreparedStatement ps = prepare(sql, args); ResultSet rs = ps.executeQuery()) {
            ResultSetMetaData md = rs.getMetaData();
            List<Map<String, Object>> rows = new ArrayList<>();
            while (rs.next()) {
                Map<String, Object> row = new LinkedHashMap<>();
                for (int i = 1; i <= md.getColumnCount(); i++) {
                    row.put(md.getColumnLabel(i), rs.getObject(i));
                }
                rows.add(row);
            }
            return rows;
        }
    }

    public synchronized Map<String, Object> queryOne(String sql, Object... args) throws SQLException {
        List<Map<String, Object>> rows = query(sql, args);
        return rows.isEmpty() ? null : rows.get(0);
    }

    public synchronized int update(String sql, Object... args) throws SQLException {
        try (PreparedStatement ps = prepare(sql, args)) {
            return ps.executeUpdate();
        }
    }

    /** Runs the work in one transaction. */
    public synchronized <T> T inTransaction(SqlWork<T> work) throws Exception {
        connection.setAutoCommit(false);
        try {
            T result = work.run();
            connection.commit();
            return result;
        } catch (Exception e) {
            connection.rollback();
            throw e;
        } finally {
            connection.setAutoCommit(true);
        }
    }

    public interface SqlWork<T> {
        T run() throws Exception;
    }

    /** The next row version; every row written to a replicated table takes one. */
    public synchronized long nextVersion() throws SQLException {
        update("UPDATE RowVersion SET Version = Version + 1");
        return ((Number) queryOne("SELECT Version FROM RowVersion").get("Version")).longValue();
    }

    /** Column name to declared type, in table order. */
    public synchronized Map<String, String> columns(String table) throws SQLException {
        Map<String, String> cols = new LinkedHashMap<>();
        for (Map<String, Object> row : query("SELECT name, type FROM pragma_table_info(?)", table)) {
            cols.put((String) row.get("name"), String.valueOf(row.get("type")));
        }
        return cols;
    }

    /** The table's name as the store spells it, or null. */
    public synchronized String tableName(String name) throws SQLException {
        Map<String, Object> row = queryOne("SELECT name FROM sqlite_master WHERE type = 'table' AND name = ? COLLATE NOCASE", name);
        return row == null ? null : (String) row.get("name");
    }

    private PreparedStatement prepare(String sql, Object... args) throws SQLException {
        PreparedStatement ps = connection.prepareStatement(sql);
        for (int i = 0; i < args.length; i++) {
            ps.setObject(i + 1, args[i]);
        }
        return ps;
    }

    @Override
    public synchronized void close() throws SQLException {
        connection.close();
    }
}
