// Stand-in for Google's Drive v2 and Spreadsheets (GData v3 feeds) servers, on 127.0.0.1, data in memory.
package info.lanletec.cloud.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.zip.GZIPInputStream;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Serves the requests DriveHelper and SpreadsheetHelper make. Drive: files insert (metadata, or a
 * resumable media upload), trash, list, get, media download (alt=media) and children list; the
 * queries "trashed=false" only. Sheets: every Drive file of the spreadsheet type is a spreadsheet
 * (key = file id, one worksheet "Sheet1" to start with); the spreadsheets feed, the worksheets feed
 * (get, insert, update, delete), the list feed (get, insert; a row keeps the gsx tags and values the
 * client sends, in its order) and the cells feed (get of a cell, get of the feed with its batch link,
 * batch update). Tokens are not checked. Start it with start(); the
 * app reads the address from the system properties drive.url and sheets.url.
 */
public final class GoogleServer {

	/**
	 * Runs a JDK HttpServer on a free loopback port and keeps all state in memory. Each request
	 * passes through the synchronized answer, which dispatches on the path to drive or feeds.
	 * Drive file metadata sits in files and uploaded bytes sit in contents, both keyed by the same
	 * id. Every file inserted with the spreadsheet type also gets an entry in sheets with one
	 * worksheet. File ids and worksheet ids both come from the single nextId counter. Feed replies
	 * are Atom XML built as strings by the helper methods, and parsed bodies are read with DOM.
	 */
	static final String SPREADSHEET = "application/vnd.google-apps.spreadsheet";
	private static final String ATOM = "http://www.w3.org/2005/Atom";
	private static final String GS = "http://schemas.google.com/spreadsheets/2006";
	private static final String GSX = GS + "/extended";
	private static final String BATCH = "http://schemas.google.com/gdata/batch";
	private static final String NAMESPACES = " xmlns='" + ATOM + "' xmlns:gs='" + GS + "' xmlns:gsx='" + GSX
			+ "' xmlns:batch='" + BATCH + "'";

	private final HttpServer server;
	private final String base;
	private final Map<String, JsonObject> files = new LinkedHashMap<String, JsonObject>();
	private final Map<String, byte[]> contents = new LinkedHashMap<String, byte[]>();
	/** Spreadsheet key → worksheet id → worksheet. */
	private final Map<String, Map<String, Worksheet>> sheets = new LinkedHashMap<String, Map<String, Worksheet>>();
	private int nextId;

	static final class Worksheet {
		String title;
		String rowCount;
		String colCount;
		final List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		final Map<String, String> cells = new LinkedHashMap<String, String>();
	}

	private GoogleServer() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
		server.createContext("/", exchange -> {
			try {
				answer(exchange);
			} catch (Exception e) {
				send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
			}
		});
	}

	/** Starts a server on a free port of 127.0.0.1. */
	public static GoogleServer start() throws IOException {
		GoogleServer stand = new GoogleServer();
		stand.server.start();
		return stand;
	}

	/** The base address, such as http://127.0.0.1:40123/, for drive.url and sheets.url. */
	public String address() {
		return base;
	}

	public void stop() {
		server.stop(0);
	}

	private synchronized void answer(HttpExchange exchange) throws Exception {
		String method = exchange.getRequestMethod();
		String override = exchange.getRequestHeaders().getFirst("X-HTTP-Method-Override");
		if (override != null) {
			method = override;
		}
		String path = exchange.getRequestURI().getPath();
		Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
		byte[] body = body(exchange);
		String[] p = path.substring(1).split("/");
		if (path.startsWith("/drive/v2/files") || path.startsWith("/upload/drive/v2/files")) {
			drive(exchange, method, p, query, body);
		} else if (path.startsWith("/feeds/")) {
			feeds(exchange, method, p, body);
		} else {
			send(exchange, 404, "text/plain", new byte[0]);
		}
	}

	// Drive v2

	private void drive(HttpExchange exchange, String method, String[] p, Map<String, String> query, byte[] body)
			throws IOException {
		if (p[0].equals("upload")) {
			if (method.equals("POST")) {
				// resumable upload: the metadata first, the bytes follow with a PUT to the Location
				JsonObject file = insert(body);
				exchange.getResponseHeaders().set("Location",
						base + "upload/drive/v2/files?uploadType=resumable&upload_id=" + file.get("id").getAsString());
				send(exchange, 200, "application/json", new byte[0]);
			} else {
				String id = query.get("upload_id");
				contents.put(id, body);
				files.get(id).addProperty("fileSize", String.valueOf(body.length));
				files.get(id).addProperty("downloadUrl", base + "drive/v2/files/" + id + "?alt=media");
				json(exchange, files.get(id));
			}
			return;
		}
		// drive/v2/files[/{id}[/trash|/children]]
		String id = p.length > 3 ? p[3] : null;
		String part = p.length > 4 ? p[4] : null;
		// A q other than trashed=false is not applied, so the list holds every file, even trashed
		// ones, where Drive would filter by the query.
		boolean untrashed = "trashed=false".equals(String.valueOf(query.get("q")).replace(" ", ""));
		if (id == null && method.equals("POST")) {
			json(exchange, insert(body));
		} else if (id == null) {
			JsonArray items = new JsonArray();
			for (JsonObject file : files.values()) {
				if (!untrashed || !trashed(file)) {
					items.add(file);
				}
			}
			// Every match comes back in one list with no nextPageToken, where Drive returns large
			// results a page at a time.
			json(exchange, list("drive#fileList", items));
		} else if (!files.containsKey(id)) {
			send(exchange, 404, "application/json",
					"{\"error\":{\"code\":404,\"message\":\"File not found\"}}".getBytes(StandardCharsets.UTF_8));
		} else if ("trash".equals(part)) {
			files.get(id).getAsJsonObject("labels").addProperty("trashed", true);
			json(exchange, files.get(id));
		} else if ("children".equals(part)) {
			JsonArray items = new JsonArray();
			for (JsonObject file : files.values()) {
				if (parentOf(file, id) && (!untrashed || !trashed(file))) {
					JsonObject child = new JsonObject();
					child.addProperty("kind", "drive#childReference");
					child.addProperty("id", file.get("id").getAsString());
					items.add(child);
				}
			}
			json(exchange, list("drive#childList", items));
		} else if ("media".equals(query.get("alt"))) {
			send(exchange, 200, files.get(id).get("mimeType").getAsString(), contents.get(id));
		} else {
			json(exchange, files.get(id));
		}
	}

	private JsonObject insert(byte[] body) {
		JsonObject file = new JsonParser().parse(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
		String id = "f" + (++nextId);
		file.addProperty("kind", "drive#file");
		file.addProperty("id", id);
		JsonObject labels = new JsonObject();
		labels.addProperty("trashed", false);
		file.add("labels", labels);
		if (!file.has("parents")) {
			file.add("parents", new JsonArray());
		}
		files.put(id, file);
		if (SPREADSHEET.equals(file.get("mimeType").getAsString())) {
			Map<String, Worksheet> worksheets = new LinkedHashMap<String, Worksheet>();
			Worksheet first = new Worksheet();
			first.title = "Sheet1";
			first.rowCount = "1000";
			first.colCount = "26";
			worksheets.put("od" + (++nextId), first);
			sheets.put(id, worksheets);
		}
		return file;
	}

	private static boolean trashed(JsonObject file) {
		return file.getAsJsonObject("labels").get("trashed").getAsBoolean();
	}

	private static boolean parentOf(JsonObject file, String id) {
		for (JsonElement parent : file.getAsJsonArray("parents")) {
			if (id.equals(parent.getAsJsonObject().get("id").getAsString())) {
				return true;
			}
		}
		return false;
	}

	private static JsonObject list(String kind, JsonArray items) {
		JsonObject list = new JsonObject();
		list.addProperty("kind", kind);
		list.add("items", items);
		return list;
	}

	// Spreadsheets feeds: feeds/spreadsheets/private/full, feeds/worksheets/{key}/private/full[/{ws}[/version]],
	// feeds/list/{key}/{ws}/private/full, feeds/cells/{key}/{ws}/private/full[/R1C1|/batch]

	private void feeds(HttpExchange exchange, String method, String[] p, byte[] body) throws Exception {
		if (p[1].equals("spreadsheets")) {
			StringBuilder entries = new StringBuilder();
			for (Map.Entry<String, Map<String, Worksheet>> sheet : sheets.entrySet()) {
				JsonObject file = files.get(sheet.getKey());
				if (!trashed(file)) {
					String worksheets = base + "feeds/worksheets/" + sheet.getKey() + "/private/full";
					entries.append("<entry><id>").append(base).append("feeds/spreadsheets/private/full/")
							.append(sheet.getKey()).append("</id><updated>").append(now()).append("</updated>")
							.append(title(file.get("title").getAsString()))
							.append("<content type='application/atom+xml;type=feed' src='").append(worksheets)
							.append("'/>").append(link(GS + "#worksheetsfeed", worksheets)).append("</entry>");
				}
			}
			atom(exchange, 200, feed(base + "feeds/spreadsheets/private/full", "", entries));
			return;
		}
		Map<String, Worksheet> worksheets = sheets.get(p[2]);
		if (worksheets == null) {
			send(exchange, 404, "text/plain", new byte[0]);
			return;
		}
		if (p[1].equals("worksheets")) {
			String feedUrl = base + "feeds/worksheets/" + p[2] + "/private/full";
			if (p.length == 5 && method.equals("GET")) {
				StringBuilder entries = new StringBuilder();
				for (String ws : worksheets.keySet()) {
					entries.append(worksheet(p[2], ws, worksheets.get(ws), false));
				}
				atom(exchange, 200, feed(feedUrl, "", entries));
			} else if (p.length == 5) {
				Element entry = xml(body);
				Worksheet sheet = new Worksheet();
				sheet.title = text(entry, ATOM, "title");
				sheet.rowCount = text(entry, GS, "rowCount");
				sheet.colCount = text(entry, GS, "colCount");
				String ws = "od" + (++nextId);
				worksheets.put(ws, sheet);
				atom(exchange, 201, worksheet(p[2], ws, sheet, true));
			} else if (method.equals("DELETE")) {
				worksheets.remove(p[5]);
				send(exchange, 200, "text/plain", new byte[0]);
			} else {
				Element entry = xml(body);
				Worksheet sheet = worksheets.get(p[5]);
				sheet.title = text(entry, ATOM, "title");
				sheet.rowCount = text(entry, GS, "rowCount");
				sheet.colCount = text(entry, GS, "colCount");
				atom(exchange, 200, worksheet(p[2], p[5], sheet, true));
			}
			return;
		}
		Worksheet sheet = worksheets.get(p[3]);
		String feedUrl = base + "feeds/" + p[1] + "/" + p[2] + "/" + p[3] + "/private/full";
		if (p[1].equals("list")) {
			if (method.equals("POST")) {
				Map<String, String> row = new LinkedHashMap<String, String>();
				NodeList values = xml(body).getElementsByTagNameNS(GSX, "*");
				for (int i = 0; i < values.getLength(); i++) {
					row.put(values.item(i).getLocalName(), values.item(i).getTextContent());
				}
				sheet.rows.add(row);
				atom(exchange, 201, row(feedUrl, sheet.rows.size(), row, true));
			} else {
				StringBuilder entries = new StringBuilder();
				for (int i = 0; i < sheet.rows.size(); i++) {
					entries.append(row(feedUrl, i + 1, sheet.rows.get(i), false));
				}
				atom(exchange, 200, feed(feedUrl, "", entries));
			}
		} else if (p.length == 7 && p[6].equals("batch")) {
			StringBuilder entries = new StringBuilder();
			NodeList updates = xml(body).getElementsByTagNameNS(ATOM, "entry");
			for (int i = 0; i < updates.getLength(); i++) {
				Element update = (Element) updates.item(i);
				Element cell = (Element) update.getElementsByTagNameNS(GS, "cell").item(0);
				String address = "R" + cell.getAttribute("row") + "C" + cell.getAttribute("col");
				sheet.cells.put(address, cell.getAttribute("inputValue"));
				entries.append(cell(feedUrl, address, sheet.cells.get(address), "<batch:id>"
						+ escape(text(update, BATCH, "id")) + "</batch:id><batch:operation type='update'/>"
						+ "<batch:status code='200' reason='Success'/>", false));
			}
			atom(exchange, 200, feed(feedUrl + "/batch", "", entries));
		} else if (p.length == 7) {
			String address = p[6];
			atom(exchange, 200, cell(feedUrl, address, sheet.cells.containsKey(address)
					? sheet.cells.get(address) : "", "", true));
		} else {
			StringBuilder entries = new StringBuilder();
			for (String address : sheet.cells.keySet()) {
				entries.append(cell(feedUrl, address, sheet.cells.get(address), "", false));
			}
			atom(exchange, 200, feed(feedUrl, link("http://schemas.google.com/g/2005#batch", feedUrl + "/batch"),
					entries));
		}
	}

	private String worksheet(String key, String ws, Worksheet sheet, boolean alone) {
		String id = base + "feeds/worksheets/" + key + "/private/full/" + ws;
		String list = base + "feeds/list/" + key + "/" + ws + "/private/full";
		return "<entry" + (alone ? NAMESPACES : "") + "><id>" + id + "</id><updated>" + now() + "</updated>"
				+ title(sheet.title) + "<content type='application/atom+xml;type=feed' src='" + list + "'/>"
				+ link(GS + "#listfeed", list)
				+ link(GS + "#cellsfeed", base + "feeds/cells/" + key + "/" + ws + "/private/full")
				+ link("self", id) + link("edit", id + "/version")
				+ "<gs:rowCount>" + sheet.rowCount + "</gs:rowCount><gs:colCount>" + sheet.colCount
				+ "</gs:colCount></entry>";
	}

	private String row(String feedUrl, int number, Map<String, String> row, boolean alone) {
		StringBuilder entry = new StringBuilder("<entry" + (alone ? NAMESPACES : "") + "><id>" + feedUrl + "/r"
				+ number + "</id><updated>" + now() + "</updated>" + title("Row " + number)
				+ link("edit", feedUrl + "/r" + number + "/version"));
		for (Map.Entry<String, String> value : row.entrySet()) {
			entry.append("<gsx:").append(value.getKey()).append('>').append(escape(value.getValue()))
					.append("</gsx:").append(value.getKey()).append('>');
		}
		return entry.append("</entry>").toString();
	}

	private String cell(String feedUrl, String address, String value, String batch, boolean alone) {
		String[] rc = address.substring(1).split("C");
		return "<entry" + (alone ? NAMESPACES : "") + ">" + batch + "<id>" + feedUrl + "/" + address + "</id><updated>"
				+ now() + "</updated>" + title(address) + "<content type='text'>" + escape(value) + "</content>"
				+ link("self", feedUrl + "/" + address) + link("edit", feedUrl + "/" + address + "/version")
				+ "<gs:cell row='" + rc[0] + "' col='" + rc[1] + "' inputValue='" + escape(value) + "'>"
				+ escape(value) + "</gs:cell></entry>";
	}

	private static String feed(String id, String links, CharSequence entries) {
		return "<?xml version='1.0' encoding='UTF-8'?><feed" + NAMESPACES + "><id>" + id + "</id><updated>" + now()
				+ "</updated>" + title("") + links + entries + "</feed>";
	}

	private static String link(String rel, String href) {
		return "<link rel='" + rel + "' type='application/atom+xml' href='" + href + "'/>";
	}

	private static String title(String text) {
		return "<title type='text'>" + escape(text) + "</title>";
	}

	private static String now() {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
		format.setTimeZone(TimeZone.getTimeZone("UTC"));
		return format.format(new Date());
	}

	private static String escape(String text) {
		return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
				.replace("'", "&apos;").replace("\"", "&quot;");
	}

	private static Element xml(byte[] body) throws Exception {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setNamespaceAware(true);
		Document document = factory.newDocumentBuilder().parse(new ByteArrayInputStream(body));
		return document.getDocumentElement();
	}

	/** The text of the first child element of that name, or null. */
	private static String text(Element parent, String namespace, String name) {
		for (Node child = parent.getFirstChild(); child != null; child = child.getNextSibling()) {
			if (namespace.equals(child.getNamespaceURI()) && name.equals(child.getLocalName())) {
				return child.getTextContent();
			}
		}
		return null;
	}

	// HTTP

	private static Map<String, String> query(String raw) throws IOException {
		Map<String, String> query = new LinkedHashMap<String, String>();
		if (raw != null) {
			for (String pair : raw.split("&")) {
				String[] kv = pair.split("=", 2);
				query.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
			}
		}
		return query;
	}

	private static byte[] body(HttpExchange exchange) throws IOException {
		InputStream in = exchange.getRequestBody();
		if ("gzip".equals(exchange.getRequestHeaders().getFirst("Content-Encoding"))) {
			in = new GZIPInputStream(in);
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) > 0;) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}

	private static void json(HttpExchange exchange, JsonObject json) throws IOException {
		send(exchange, 200, "application/json; charset=UTF-8", json.toString().getBytes(StandardCharsets.UTF_8));
	}

	private static void atom(HttpExchange exchange, int status, String xml) throws IOException {
		send(exchange, status, "application/atom+xml; charset=UTF-8", xml.getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange exchange, int status, String type, byte[] data) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
		OutputStream out = exchange.getResponseBody();
		out.write(data);
		out.close();
	}
}
