// Local stand-in for the panchayat web API that util/ApiClient calls; it serves stubs/server/data on loopback only.
package panchayat.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Answers the routes of util/ApiClient from data/data.json, which is keyed by application id and
 * holds one section per route group. Every reply is worked out from the request: the application
 * id picks the records, offset picks the page, authid/wardid/subcatid pick the rows or the record,
 * and registerdevice/reportissue keep what they receive in memory. String values that name a path
 * this server serves ("files/..." or "sevanangal") go out as URLs under the base URL the request
 * came to.
 */
public class LocalApiServer {

    /** Rows per reply on the routes that take an offset. */
    public static final int PAGE_SIZE = 5;

    private static final String LIST = "list";
    private static final String PAGE = "page";
    private static final String DETAIL = "detail";
    private static final String OBJECT = "object";
    private static final String FILE = "file";

    private static final String APP_VERSION_ROUTE = "panchayathappversion/applicationid/";

    /** route -> {kind, section in data.json, request field that filters, record key it must equal}. */
    private static final Map<String, String[]> ROUTES = new HashMap<String, String[]>();

    static {
        for (String route : new String[]{"slidercontent", "footercontent", "phonenumbers", "wardlist",
                "memberslist", "stafflist", "anubanthasthapanamcategorylist", "help", "samithikalcategorylist",
                "thadeshamcategorylist", "pathathikalcategorylist"}) {
            route(route, LIST, route, null, null);
        }
        route("helpsubcategory", LIST, "helpsubcategory", "authid", "categoryid");
        route("helpdetails", LIST, "helpdetails", "subcatid", "subcatid");
        route("getpanchayathlist", LIST, "getpanchayathlist", "typeid", "typeid");

        for (String route : new String[]{"noticeboard", "information", "news", "onlineservices", "development",
                "budget", "forms", "allnotification"}) {
            route(route, PAGE, route, null, null);
        }
        for (String route : new String[]{"phonenumberslist", "anubanthasthapanamlist", "samithikallist",
                "thadeshamlist", "pathathikallist"}) {
            route(route, PAGE, route, "authid", "categoryid");
        }
        for (String route : new String[]{"gunaboktham", "gramasabha", "thozhilurappu"}) {
            route(route, PAGE, route, "wardid", "wardid");
        }

        route("noticeboarddetails", DETAIL, "noticeboard", "authid", "authid");
        route("informationdetails", DETAIL, "information", "authid", "authid");
        route("newsdetails", DETAIL, "news", "authid", "authid");
        route("onlineservicesdetails", DETAIL, "onlineservices", "authid", "authid");
        route("developmentdetails", DETAIL, "development", "authid", "authid");
        route("budgetdetails", DETAIL, "budget", "authid", "authid");
        route("gramasabhadetails", DETAIL, "gramasabha", "authid", "authid");
        route("gunabokthamdetails", DETAIL, "gunaboktham", "authid", "authid");
        route("thozhilurappudetails", DETAIL, "thozhilurappu", "authid", "authid");
        route("anubanthasthapanamdetails", DETAIL, "anubanthasthapanamlist", "authid", "authid");
        route("samithikaldetails", DETAIL, "samithikallist", "authid", "authid");
        route("thadeshamdetails", DETAIL, "thadeshamlist", "authid", "authid");
        route("pathathikaldetails", DETAIL, "pathathikallist", "authid", "authid");

        route("panchayathdetails", OBJECT, "panchayathdetails", null, null);
        route("history", OBJECT, "history", null, null);

        route("downloadformfile", FILE, "forms", "authid", "authid");
        route("downloaddevelopmentfile", FILE, "development", "authid", "authid");
        route("downloadbudgetfile", FILE, "budget", "authid", "authid");
        route("downloadgramasabhafile", FILE, "gramasabha", "authid", "authid");
        route("downloadgunabokthamfile", FILE, "gunaboktham", "authid", "authid");
        route("downloadthozhilurappufile", FILE, "thozhilurappu", "authid", "authid");
        route("downloadpathathikaltfile", FILE, "pathathikallist", "authid", "authid");
    }

    private static void route(String route, String kind, String section, String field, String recordKey) {
        ROUTES.put(route, new String[]{kind, section, field, recordKey});
    }

    private final File dataDir;
    private final JSONObject data;
    private final List<Map<String, String>> devices = Collections.synchronizedList(new ArrayList<Map<String, String>>());
    private final List<Map<String, Object>> complaints = Collections.synchronizedList(new ArrayList<Map<String, Object>>());
    private HttpServer server;

    public LocalApiServer(File dataDir) throws IOException {
        this.dataDir = dataDir;
        try {
            this.data = new JSONObject(new String(readFile(new File(dataDir, "data.json")), "UTF-8"));
        } catch (JSONException e) {
            throw new IOException("Bad data.json: " + e.getMessage(), e);
        }
    }

    /** Starts on 127.0.0.1; port 0 takes a free port. */
    public void start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                try {
                    dispatch(exchange);
                } catch (Exception e) {
                    send(exchange, 500, "application/json", failed());
                } finally {
                    exchange.close();
                }
            }
        });
        server.start();
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** Each device as {applicationid, deviceid, uniqueid}, in arrival order. */
    public List<Map<String, String>> getDevices() {
        return devices;
    }

    /**
     * Each complaint as its text fields by part name; a file part adds its file name under the part
     * name (e.g. "image") and its bytes (byte[]) under the part name + "bytes" (e.g. "imagebytes").
     */
    public List<Map<String, Object>> getComplaints() {
        return complaints;
    }

    private void dispatch(HttpExchange exchange) throws IOException, JSONException {
        String route = exchange.getRequestURI().getPath().replaceFirst("^/+", "");

        // Loaded by Picasso and the web view, which send no Authorization header.
        if (route.equals("sevanangal")) {
            sendFile(exchange, new File(dataDir, "sevanangal.html"), "text/html; charset=utf-8");
            return;
        }
        if (route.startsWith("files/")) {
            sendFile(exchange, dataFile(route.substring("files/".length())), contentType(route));
            return;
        }

        String auth = System.getProperty("panchayat.auth", "Bearer bharanikkavu-app");
        if (!auth.equals(exchange.getRequestHeaders().getFirst("Authorization"))) {
            send(exchange, 401, "application/json", failed());
            return;
        }

        String base = baseUrl(exchange);
        if (route.startsWith(APP_VERSION_ROUTE)) {
            JSONObject app = app(route.substring(APP_VERSION_ROUTE.length()));
            reply(exchange, base, app == null ? null : app.opt("appversion"));
            return;
        }
        if (route.equals("reportissue")) {
            reportIssue(exchange);
            return;
        }

        Map<String, String> form = readForm(exchange);
        if (route.equals("registerdevice")) {
            if (isEmpty(form.get("deviceid"))) {
                reply(exchange, base, null);
                return;
            }
            Map<String, String> device = new LinkedHashMap<String, String>();
            device.put("applicationid", form.get("applicationid"));
            device.put("deviceid", form.get("deviceid"));
            device.put("uniqueid", form.get("uniqueid"));
            devices.add(device);
            reply(exchange, base, new JSONObject().put("deviceid", form.get("deviceid")));
            return;
        }

        String[] spec = ROUTES.get(route);
        if (spec == null) {
            send(exchange, 404, "application/json", failed());
            return;
        }
        String kind = spec[0];
        JSONObject app = app(form.get(route.equals("getpanchayathlist") ? "district" : "applicationid"));
        Object section = app == null ? null : app.opt(spec[1]);

        if (OBJECT.equals(kind)) {
            reply(exchange, base, section instanceof JSONObject ? section : null);
            return;
        }
        JSONArray rows = section instanceof JSONArray ? (JSONArray) section : new JSONArray();
        JSONArray matches = spec[2] == null ? rows : filter(rows, spec[3], form.get(spec[2]));

        if (LIST.equals(kind)) {
            reply(exchange, base, matches);
        } else if (PAGE.equals(kind)) {
            int offset = parseOffset(form.get("offset"));
            JSONArray page = new JSONArray();
            for (int i = offset; i < matches.length() && page.length() < PAGE_SIZE; i++) {
                page.put(matches.get(i));
            }
            if (page.length() == 0 && matches.length() > 0) {
                // Past the last row of a list that has rows: an empty page, not a failure.
                send(exchange, 200, "application/json", "{\"status\":\"success\",\"dataresult\":[]}".getBytes("UTF-8"));
            } else {
                reply(exchange, base, page);
            }
        } else if (DETAIL.equals(kind)) {
            reply(exchange, base, matches.length() > 0 ? matches.get(0) : null);
        } else {
            File file = matches.length() > 0 ? dataFile(matches.getJSONObject(0).optString("file")) : null;
            sendFile(exchange, file, "application/octet-stream");
        }
    }

    /** Stores the multipart complaint: text parts by name, the file part's name and bytes. */
    private void reportIssue(HttpExchange exchange) throws IOException, JSONException {
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        Matcher boundaryMatch = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(type == null ? "" : type);
        if (!boundaryMatch.find()) {
            send(exchange, 400, "application/json", failed());
            return;
        }
        byte[] body = readAll(exchange.getRequestBody());
        byte[] delimiter = ("--" + boundaryMatch.group(1)).getBytes("ISO-8859-1");
        byte[] headerEnd = "\r\n\r\n".getBytes("ISO-8859-1");
        Pattern namePattern = Pattern.compile("[;\\s]name=\"([^\"]*)\"");
        Pattern fileNamePattern = Pattern.compile("filename=\"([^\"]*)\"");

        Map<String, Object> complaint = new LinkedHashMap<String, Object>();
        int at = indexOf(body, delimiter, 0);
        while (at >= 0) {
            int start = at + delimiter.length + 2;
            int next = indexOf(body, delimiter, start);
            int headersEnd = indexOf(body, headerEnd, start);
            if (next < 0 || headersEnd < 0 || headersEnd > next) {
                break;
            }
            String headers = new String(body, start, headersEnd - start, "UTF-8");
            byte[] content = Arrays.copyOfRange(body, headersEnd + 4, Math.max(headersEnd + 4, next - 2));
            Matcher name = namePattern.matcher(headers);
            if (name.find()) {
                Matcher fileName = fileNamePattern.matcher(headers);
                if (fileName.find()) {
                    complaint.put(name.group(1), fileName.group(1));
                    complaint.put(name.group(1) + "bytes", content);
                } else {
                    complaint.put(name.group(1), new String(content, "UTF-8"));
                }
            }
            at = next;
        }
        if (complaint.isEmpty()) {
            send(exchange, 400, "application/json", failed());
            return;
        }
        complaints.add(complaint);
        reply(exchange, baseUrl(exchange), new JSONObject().put("complaintid", String.valueOf(complaints.size())));
    }

    private JSONObject app(String applicationId) {
        if (applicationId == null || applicationId.startsWith("_")) {
            return null;
        }
        return data.optJSONObject(applicationId);
    }

    private static JSONArray filter(JSONArray rows, String recordKey, String value) throws JSONException {
        JSONArray matches = new JSONArray();
        for (int i = 0; i < rows.length(); i++) {
            JSONObject row = rows.getJSONObject(i);
            if (value != null && value.equals(row.optString(recordKey, null))) {
                matches.put(row);
            }
        }
        return matches;
    }

    private static int parseOffset(String offset) {
        try {
            return Math.max(0, Integer.parseInt(offset.trim()));
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /** Success with dataresult, or {"status":"failed"} when there is nothing to send. */
    private static void reply(HttpExchange exchange, String base, Object dataresult) throws IOException, JSONException {
        if (dataresult == null || (dataresult instanceof JSONArray && ((JSONArray) dataresult).length() == 0)) {
            send(exchange, 200, "application/json", failed());
            return;
        }
        JSONObject reply = new JSONObject();
        reply.put("status", "success");
        reply.put("dataresult", resolve(dataresult, base));
        send(exchange, 200, "application/json", reply.toString().getBytes("UTF-8"));
    }

    /** Copies the value, turning paths this server serves into URLs under base. */
    private static Object resolve(Object value, String base) throws JSONException {
        if (value instanceof JSONObject) {
            JSONObject in = (JSONObject) value;
            JSONObject out = new JSONObject();
            Iterator<String> keys = in.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                out.put(key, resolve(in.get(key), base));
            }
            return out;
        }
        if (value instanceof JSONArray) {
            JSONArray in = (JSONArray) value;
            JSONArray out = new JSONArray();
            for (int i = 0; i < in.length(); i++) {
                out.put(resolve(in.get(i), base));
            }
            return out;
        }
        if (value instanceof String && (((String) value).startsWith("files/") || value.equals("sevanangal"))) {
            return base + value;
        }
        return value;
    }

    /** The base URL the client used (its Host header), so URLs in replies reach this server. */
    private String baseUrl(HttpExchange exchange) {
        String host = exchange.getRequestHeaders().getFirst("Host");
        return isEmpty(host) ? getBaseUrl() : "http://" + host + "/";
    }

    /** A bare name under data/files, or null. "x.png" (or "x.mp4") is also served from the base64 text "x.png.b64". */
    private File dataFile(String name) {
        if (isEmpty(name) || name.contains("/") || name.contains("\\") || name.startsWith(".")) {
            return null;
        }
        File file = new File(new File(dataDir, "files"), name);
        if (!file.isFile()) {
            file = new File(file.getPath() + ".b64");
        }
        return file.isFile() ? file : null;
    }

    private static void sendFile(HttpExchange exchange, File file, String contentType) throws IOException {
        if (file == null || !file.isFile()) {
            send(exchange, 404, "application/json", failed());
            return;
        }
        byte[] bytes = readFile(file);
        if (file.getName().endsWith(".b64")) {
            // The first line is the stand-in comment; the rest is the base64 of the image or video.
            String text = new String(bytes, "ISO-8859-1");
            bytes = Base64.getMimeDecoder().decode(text.substring(text.indexOf('\n') + 1).trim());
        }
        send(exchange, 200, contentType, bytes);
    }

    private static String contentType(String route) {
        if (route.endsWith(".png")) {
            return "image/png";
        }
        if (route.endsWith(".html")) {
            return "text/html; charset=utf-8";
        }
        if (route.endsWith(".mp4")) {
            return "video/mp4";
        }
        return "text/plain; charset=utf-8";
    }

    private static void send(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private static byte[] failed() {
        try {
            return "{\"status\":\"failed\"}".getBytes("UTF-8");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The url-encoded fields of the query and the body. */
    private static Map<String, String> readForm(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<String, String>();
        String query = exchange.getRequestURI().getRawQuery();
        String body = new String(readAll(exchange.getRequestBody()), "UTF-8");
        for (String text : new String[]{query, body}) {
            if (isEmpty(text)) {
                continue;
            }
            for (String pair : text.split("&")) {
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                form.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }

    private static byte[] readFile(File file) throws IOException {
        InputStream in = new FileInputStream(file);
        try {
            return readAll(in);
        } finally {
            in.close();
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int count;
        while ((count = in.read(buffer)) != -1) {
            out.write(buffer, 0, count);
        }
        return out.toByteArray();
    }

    /** Usage: LocalApiServer [port (default 8080)] [data dir (default stubs/server/data)]. */
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        File dataDir = new File(args.length > 1 ? args[1] : "stubs/server/data");
        LocalApiServer server = new LocalApiServer(dataDir);
        server.start(port);
        System.out.println("Panchayat API stand-in at " + server.getBaseUrl() + " (data " + dataDir + ")");
        Thread.currentThread().join();
    }
}
