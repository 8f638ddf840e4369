package ie.telrelix.backoffice;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * The JSON services: phone home and activation, the web API (startup configuration, details,
 * logo, login, password reset SMS, handheld updates) and the monitor's telemetry. Paths are
 * matched without case, with or without the /startup (application start URL) or /Services
 * (monitor base) prefix. Errors are JSON with status, message and errorMessage.
 */
public class WebApi {

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final BackOfficeServer server;
    private final Store store;

    WebApi(BackOfficeServer server) {
        this.server = server;
        this.store = server.getStore();
    }

    /** An HTTP answer: code and JSON body. */
    public static final class Reply {
        public final int code;
        public final String body;

        Reply(int code, String body) {
            this.code = code;
            this.body = body;
        }
    }

    static Reply ok(JsonElement body) {
        return new Reply(200, GSON.toJson(body));
    }

    static Reply error(int code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("status", code);
        o.addProperty("message", message);
        o.addProperty("errorMessage", message);
        return new Reply(code, GSON.toJson(o));
    }

    /** A RetrofitResponse: {status, data}. */
    static Reply data(JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("status", 200);
        o.add("data", data);
        return ok(o);
    }

    private static final Pattern ACTIVATE = Pattern.compile("/activation/([^/]+)/activate/mobile", Pattern.CASE_INSENSITIVE);
    private static final Pattern STARTUP_CONFIG = Pattern.compile("/handhelds/startup/([^/]+)/configuration", Pattern.CASE_INSENSITIVE);
    private static final Pattern DETAILS = Pattern.compile("/handhelds/startup/(-?\\d+)/details", Pattern.CASE_INSENSITIVE);
    private static final Pattern LOGO = Pattern.compile("/organisations/(-?\\d+)/logo/base64", Pattern.CASE_INSENSITIVE);
    private static final Pattern HH_UPDATE = Pattern.compile("/hhupdates/([^/]+)/(hhstart|hhevent|hhevents|location|battery)", Pattern.CASE_INSENSITIVE);
    private static final Pattern MONITOR = Pattern.compile("/hhupdates/(battery|batterybulk|location|locationbulk|gtapps|gtappsbulk)", Pattern.CASE_INSENSITIVE);

    Reply handle(String method, String rawPath, String body) throws Exception {
        String path = rawPath.replaceAll("/+$", "");
        String lower = path.toLowerCase();
        if (lower.startsWith("/startup/")) {
            path = path.substring("/startup".length());
        } else if (lower.startsWith("/services/")) {
            path = path.substring("/services".length());
        }
        lower = path.toLowerCase();
        Matcher m;
        if (method.equals("POST") && lower.equals("/phonehome/startupconfig/activeconnex")) {
            return phoneHome(json(body));
        }
        if (method.equals("POST") && (m = ACTIVATE.matcher(path)).matches()) {
            return activate(m.group(1), json(body));
        }
        if (method.equals("POST") && (m = STARTUP_CONFIG.matcher(path)).matches()) {
            return startupConfiguration(m.group(1), json(body));
        }
        if (method.equals("GET") && (m = DETAILS.matcher(path)).matches()) {
            return details(Integer.parseInt(m.group(1)));
        }
        if (method.equals("GET") && (m = LOGO.matcher(path)).matches()) {
            return logo(Integer.parseInt(m.group(1)));
        }
        if (method.equals("POST") && lower.equals("/users/authenticate/login")) {
            return login(json(body));
        }
        if (method.equals("POST") && lower.equals("/mobileusers/forgotpassword/sendsms")) {
            return sendResetSms(json(body));
        }
        if ((m = HH_UPDATE.matcher(path)).matches()) {
            return handheldUpdate(m.group(1), m.group(2).toLowerCase(), body);
        }
        if (method.equals("POST") && (m = MONITOR.matcher(path)).matches()) {
            return telemetry(m.group(1).toLowerCase(), JsonParser.parseString(body));
        }
        return error(404, "No service at " + method + " " + rawPath);
    }

    private static JsonObject json(String body) {
        if (body == null || body.isBlank()) {
            return new JsonObject();
        }
        return JsonParser.parseString(body).getAsJsonObject();
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static int num(Map<String, Object> row, String key) {
        Object v = row.get(key);
        return v == null ? 0 : ((Number) v).intValue();
    }

    // region Phone home and activation

    /** The handheld's row when it is activated, else null. */
    private Map<String, Object> activatedHandheld(String handheldId) throws Exception {
        return store.queryOne("SELECT * FROM bo_handheld WHERE handheld_id = ? AND activated = 1", handheldId);
    }

    private JsonObject startupAnswer(Map<String, Object> handheld) {
        JsonObject o = new JsonObject();
        o.addProperty("status", "ok");
        o.addProperty("activated", true);
        o.addProperty("organisationId", num(handheld, "org_id"));
        o.addProperty("applicationStartURL", server.getBaseUrl() + "/startup");
        o.addProperty("activeConnexConfigurationId", num(handheld, "config_id"));
        o.addProperty("hhTimestamp", String.valueOf(handheld.get("hh_timestamp")));
        return o;
    }

    private Reply phoneHome(JsonObject request) throws Exception {
        String handheldId = str(request, "handheldID");
        if (handheldId == null || handheldId.isBlank()) {
            return error(500, "The activation check needs a handheld id");
        }
        Map<String, Object> handheld = activatedHandheld(handheldId);
        if (handheld == null) {
            store.update("INSERT INTO bo_handheld (handheld_id, activated, last_seen) VALUES (?, 0, datetime('now','localtime')) "
                    + "ON CONFLICT(handheld_id) DO UPDATE SET last_seen = excluded.last_seen", handheldId);
            JsonObject o = new JsonObject();
            String message = "Handheld " + handheldId + " is not activated";
            o.addProperty("status", "not activated");
            o.addProperty("activated", false);
            o.addProperty("message", message);
            o.addProperty("errorMessage", message);
            return new Reply(404, GSON.toJson(o));
        }
        store.update("UPDATE bo_handheld SET last_seen = datetime('now','localtime'), app_name = ?, app_version = ? WHERE handheld_id = ?",
                str(request, "appName"), str(request, "appVersion"), handheldId);
        return ok(startupAnswer(handheld));
    }

    private Reply activate(String handheldId, JsonObject request) throws Exception {
        String code = str(request, "activationCode");
        if (code == null || code.isBlank()) {
            return error(404, "Enter the activation code");
        }
        Map<String, Object> row = store.queryOne(
                "SELECT * FROM bo_activation_code WHERE code = ? COLLATE NOCASE "
                        + "AND (expires IS NULL OR expires > datetime('now','localtime')) AND used < max_uses",
                code.trim());
        if (row == null) {
            return error(404, "The activation code " + code.trim() + " is not valid");
        }
        long now = System.currentTimeMillis();
        store.inTransaction(() -> {
            store.update("INSERT INTO bo_handheld (handheld_id, org_id, config_id, activated, activated_at, hh_timestamp, activation_code, last_seen) "
                            + "VALUES (?, ?, ?, 1, datetime('now','localtime'), ?, ?, datetime('now','localtime')) "
                            + "ON CONFLICT(handheld_id) DO UPDATE SET org_id = excluded.org_id, config_id = excluded.config_id, activated = 1, "
                            + "activated_at = excluded.activated_at, hh_timestamp = excluded.hh_timestamp, activation_code = excluded.activation_code, "
                            + "last_seen = excluded.last_seen",
                    handheldId, row.get("org_id"), row.get("config_id"), now, row.get("code"));
            store.update("UPDATE bo_activation_code SET used = used + 1 WHERE code = ?", row.get("code"));
            return null;
        });
        return ok(startupAnswer(activatedHandheld(handheldId)));
    }

    // endregion

    // region Startup configuration and details

    private Reply startupConfiguration(String handheldId, JsonObject request) throws Exception {
        Map<String, Object> handheld = activatedHandheld(handheldId);
        if (handheld == null) {
            return error(404, "Handheld " + handheldId + " is not activated");
        }
        // The configuration the request names (the app mode chosen), where the handheld's organisation has it.
        String asked = str(request, "configurationId");
        Map<String, Object> config = store.queryOne("SELECT * FROM bo_handheld_config WHERE config_id = ? AND org_id = ?",
                asked == null || asked.equals("0") ? handheld.get("config_id") : Integer.valueOf(asked), handheld.get("org_id"));
        if (config == null) {
            return error(404, "Handheld " + handheldId + " has no configuration");
        }
        JsonObject o = new JsonObject();
        o.addProperty("status", "ok");
        o.addProperty("appMode", (String) config.get("app_mode"));
        o.addProperty("organisationID", num(config, "org_id"));
        o.addProperty("startupOperation", (String) config.get("startup_operation"));
        o.addProperty("hhTimestamp", ((Number) handheld.get("hh_timestamp")).longValue());
        o.addProperty("configurationVersion", ((Number) config.get("config_version")).longValue());
        o.addProperty("configurationSettings", escapeHtml(settingsXml(num(config, "config_id"))));
        return ok(o);
    }

    /**
     * The configuration settings as XML, from bo_config_setting. Values naming this server are
     * written with {BASE_URL}, {REPLICATION_URL} and {MONITOR_URL} and filled in here.
     * Form: &lt;ConfigurationSettings&gt;&lt;Setting name="" value=""/&gt;...
     * &lt;App name="" package=""/&gt;... &lt;AppDataUsage package="" value=""/&gt;...
     */
    String settingsXml(int configId) throws Exception {
        StringBuilder sb = new StringBuilder("<ConfigurationSettings>");
        for (Map<String, Object> s : store.query("SELECT kind, name, value FROM bo_config_setting WHERE config_id = ? ORDER BY rowid", configId)) {
            String value = String.valueOf(s.get("value"))
                    .replace("{BASE_URL}", server.getBaseUrl())
                    .replace("{REPLICATION_URL}", server.getReplicationUrl())
                    .replace("{MONITOR_URL}", server.getMonitorUrl());
            String name = Replication.escapeXml(String.valueOf(s.get("name")));
            value = Replication.escapeXml(value);
            switch (String.valueOf(s.get("kind"))) {
                case "app":
                    sb.append("<App name=\"").append(name).append("\" package=\"").append(value).append("\"/>");
                    break;
                case "appdatausage":
                    sb.append("<AppDataUsage package=\"").append(name).append("\" value=\"").append(value).append("\"/>");
                    break;
                default:
                    sb.append("<Setting name=\"").append(name).append("\" value=\"").append(value).append("\"/>");
            }
        }
        return sb.append("</ConfigurationSettings>").toString();
    }

    static String escapeHtml(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private Reply details(int configId) throws Exception {
        Map<String, Object> row = store.queryOne("SELECT o.org_id, o.name, o.server_name FROM bo_handheld_config c "
                + "JOIN bo_organisation o ON o.org_id = c.org_id WHERE c.config_id = ?", configId);
        if (row == null) {
            return error(404, "No handheld configuration " + configId);
        }
        JsonObject d = new JsonObject();
        d.addProperty("orgId", num(row, "org_id"));
        d.addProperty("orgName", (String) row.get("name"));
        d.addProperty("server", (String) row.get("server_name"));
        return data(d);
    }

    private Reply logo(int orgId) throws Exception {
        Map<String, Object> row = store.queryOne("SELECT org_id, logo_colour, logo FROM bo_organisation WHERE org_id = ?", orgId);
        if (row == null) {
            return error(404, "No organisation " + orgId);
        }
        byte[] png = (byte[]) row.get("logo");
        if (png == null) {
            png = drawLogo(String.valueOf(row.get("logo_colour")));
            store.update("UPDATE bo_organisation SET logo = ? WHERE org_id = ?", png, orgId);
        }
        return data(GSON.toJsonTree(Base64.getEncoder().encodeToString(png)));
    }

    /** A small PNG: a ring and bar in the organisation's colour (hex RRGGBB) on white. */
    static byte[] drawLogo(String hexColour) throws Exception {
        System.setProperty("java.awt.headless", "true");
        Color colour = new Color(Integer.parseInt(hexColour.replace("#", ""), 16));
        BufferedImage image = new BufferedImage(96, 96, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 96, 96);
        g.setColor(colour);
        g.fillOval(8, 8, 80, 80);
        g.setColor(Color.WHITE);
        g.fillOval(22, 22, 52, 52);
        g.setColor(colour);
        g.fillRect(40, 16, 16, 64);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    // endregion

    // region Users

    private Reply login(JsonObject request) throws Exception {
        boolean useTag = request.has("useTag") && !request.get("useTag").isJsonNull() && request.get("useTag").getAsBoolean();
        Map<String, Object> user;
        if (useTag) {
            String tag = str(request, "tagNumber");
            String pin = str(request, "pinCode");
            user = tag == null ? null : store.queryOne("SELECT * FROM bo_user WHERE tag_number = ? COLLATE NOCASE", tag.trim());
            if (user == null) {
                return error(401, "Login failed: the tag is not registered");
            }
            if (pin == null || !pin.trim().equals(String.valueOf(user.get("pin_code")))) {
                return error(401, "Login failed: PIN code is incorrect");
            }
        } else {
            String login = str(request, "loginName");
            user = login == null ? null : store.queryOne("SELECT * FROM bo_user WHERE login_name = ? COLLATE NOCASE", login.trim());
            if (user == null || !PasswordHash.validatePassword(str(request, "password"), (String) user.get("password_hash"))) {
                return error(401, "Login failed: user name or password is incorrect");
            }
        }
        if (num(user, "is_active") == 0) {
            return error(403, "Login failed: user " + user.get("login_name") + " is not active");
        }
        int personId = num(user, "person_id");
        StringBuilder orgs = new StringBuilder();
        for (Map<String, Object> r : store.query("SELECT org_id FROM bo_user_organisation WHERE person_id = ? ORDER BY org_id", personId)) {
            if (orgs.length() > 0) {
                orgs.append(',');
            }
            orgs.append(num(r, "org_id"));
        }
        JsonArray modes = new JsonArray();
        for (Map<String, Object> r : store.query("SELECT m.config_id, c.app_mode FROM bo_user_mode m "
                + "JOIN bo_handheld_config c ON c.config_id = m.config_id WHERE m.person_id = ? ORDER BY m.config_id", personId)) {
            JsonObject mode = new JsonObject();
            mode.addProperty("configID", num(r, "config_id"));
            mode.addProperty("appMode", (String) r.get("app_mode"));
            modes.add(mode);
        }
        store.update("UPDATE bo_user SET last_login = datetime('now','localtime'), last_device = ? WHERE person_id = ?",
                str(request, "deviceSerial"), personId);
        JsonObject o = new JsonObject();
        o.addProperty("personId", personId);
        o.addProperty("loginName", (String) user.get("login_name"));
        o.addProperty("displayName", (String) user.get("display_name"));
        o.addProperty("isActiveUser", true);
        o.addProperty("organisations", orgs.toString());
        o.addProperty("tagNumber", (String) user.get("tag_number"));
        o.addProperty("pinCode", num(user, "pin_code"));
        o.addProperty("tagType", num(user, "tag_type"));
        o.add("allowedModes", modes);
        return ok(o);
    }

    /** Digits only, without leading zeros: the national number to compare. */
    private static String phoneDigits(String phone) {
        return phone == null ? "" : phone.replaceAll("\\D", "").replaceFirst("^0+", "");
    }

    private Reply sendResetSms(JsonObject request) throws Exception {
        String phone = phoneDigits(str(request, "phoneNumber"));
        boolean pinMode = request.has("pinCodeMode") && request.get("pinCodeMode").getAsBoolean();
        if (phone.isEmpty()) {
            return error(404, "Enter your registered phone number");
        }
        Map<String, Object> user = null;
        for (Map<String, Object> u : store.query("SELECT * FROM bo_user WHERE phone_number IS NOT NULL")) {
            if (!phoneDigits((String) u.get("phone_number")).equals(phone)) {
                continue;
            }
            String who = pinMode ? str(request, "tagNumber") : str(request, "loginName");
            String mine = (String) u.get(pinMode ? "tag_number" : "login_name");
            if (who == null || who.isBlank() || who.trim().equalsIgnoreCase(mine)) {
                user = u;
                break;
            }
        }
        if (user == null) {
            return error(404, "The phone number is not registered");
        }
        String code = String.format("%06d", new SecureRandom().nextInt(1_000_000));
        String country = request.has("countryCode") ? request.get("countryCode").getAsString() : "";
        String to = "+" + country + phone;
        Map<String, Object> found = user;
        Object tokenId = store.inTransaction(() -> {
            store.update("INSERT INTO bo_password_reset_token (person_id, phone_number, code, pin_mode, device_serial, created) "
                            + "VALUES (?, ?, ?, ?, ?, datetime('now','localtime'))",
                    found.get("person_id"), to, code, pinMode ? 1 : 0, str(request, "deviceSerial"));
            Object id = store.queryOne("SELECT last_insert_rowid() AS id").get("id");
            store.update("INSERT INTO bo_sms_outbox (phone_number, text, created) VALUES (?, ?, datetime('now','localtime'))",
                    to, "Your " + (pinMode ? "PIN" : "password") + " reset code is " + code);
            return id;
        });
        JsonObject o = new JsonObject();
        o.addProperty("tokenId", ((Number) tokenId).intValue());
        o.add("errorMessage", JsonNull.INSTANCE);
        o.addProperty("phoneNumber", to);
        o.addProperty("personID", num(user, "person_id"));
        o.addProperty("smsSent", true);
        return ok(o);
    }

    // endregion

    // region Handheld updates and telemetry

    private Reply handheldUpdate(String handheldId, String kind, String body) throws Exception {
        store.update("INSERT INTO bo_hh_update (handheld_id, kind, body, received) VALUES (?, ?, ?, datetime('now','localtime'))",
                handheldId, kind, body);
        return data(GSON.toJsonTree("ok"));
    }

    private Reply telemetry(String kind, JsonElement body) throws Exception {
        List<JsonObject> items = new ArrayList<>();
        if (body.isJsonArray()) {
            for (JsonElement e : body.getAsJsonArray()) {
                items.add(e.getAsJsonObject());
            }
        } else {
            items.add(body.getAsJsonObject());
        }
        String type = kind.replace("bulk", "");
        store.inTransaction(() -> {
            for (JsonObject u : items) {
                switch (type) {
                    case "battery":
                        store.update("INSERT INTO bo_hhu_battery (hhid, battery_level, battery_charging, hh_datetime, received) "
                                        + "VALUES (?, ?, ?, ?, datetime('now','localtime'))",
                                str(u, "hhid"), str(u, "BatteryLevel"), str(u, "BatteryCharging"), str(u, "HHDateTime"));
                        break;
                    case "location":
                        store.update("INSERT INTO bo_hhu_location (hhid, user_id, latitude, longitude, satellites, accuracy, speed, direction, "
                                        + "location_datetime, annotation, altitude, provider, hh_datetime, received) "
                                        + "VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, datetime('now','localtime'))",
                                str(u, "hhid"), str(u, "userID"), str(u, "locationLat"), str(u, "locationLong"),
                                str(u, "LocationNoOfSatellites"), str(u, "locationAccuracy"), str(u, "locationSpeed"),
                                str(u, "locationDirection"), str(u, "locationDateTime"), str(u, "locationAnnotation"),
                                str(u, "locationAltitude"), str(u, "locationProvider"), str(u, "hhDateTime"));
                        break;
                    default:
                        store.update("INSERT INTO bo_hhu_apps (hhid, hh_datetime, apps, received) VALUES (?, ?, ?, datetime('now','localtime'))",
                                str(u, "hhid"), str(u, "hhDateTime"), str(u, "apps"));
                }
            }
            return null;
        });
        JsonObject o = new JsonObject();
        o.addProperty("status", 200);
        o.addProperty("message", "ok");
        o.addProperty("count", items.size());
        return ok(o);
    }

    // endregion
}
