package server;

import com.dravatec.asset.notification.Notification;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Stand-in for the servers the apps call by name (www.feedback.example, asset-server.example,
 * notify.example): one HTTP server on 127.0.0.1 port 80, which stubs/hosts points those names at.
 * It stores what is posted under its data folder and answers from what it holds:
 * <ul>
 * <li>suggestions/ and exceptions/: the suggestions and crash reports posted to it;</li>
 * <li>notifications/: notification files written with Notification.writeToFile, and
 * feedback.txt, the ids reported as shown; the zip holds those newer than the lastId of the
 * latest getnotification.php request;</li>
 * <li>files/: the files the download URL resolver names and the server serves.</li>
 * </ul>
 */
public final class StubServer implements HttpHandler {

	private static final Pattern RANGE = Pattern.compile("bytes=(\\d+)-(\\d+)");

	private final HttpServer http;
	private final ExecutorService executor;
	private final File data;
	private volatile int lastId = -1;

	private StubServer(File data) throws IOException {
		this.data = data;
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		http.createContext("/", this);
		executor = Executors.newCachedThreadPool();
		http.setExecutor(executor);
	}

	public static StubServer start(File data) throws IOException {
		StubServer server = new StubServer(data);
		server.http.start();
		return server;
	}

	public void stop() {
		http.stop(0);
		executor.shutdownNow();
	}

	public File folder(String name) {
		File folder = new File(data, name);
		folder.mkdirs();
		return folder;
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		try {
			String host = exchange.getRequestHeaders().getFirst("Host").replaceAll(":.*", "");
			String path = exchange.getRequestURI().getPath();
			Map<String, String> query = form(exchange.getRequestURI().getRawQuery());
			byte[] body = read(exchange.getRequestBody());
			if (host.endsWith("feedback.example") && path.equals("/insert_suggestion.php"))
				suggestion(exchange, new String(body, "UTF-8"));
			else if (host.equals("asset-server.example") && path.equals("/insertexception.php"))
				exceptionReport(exchange, form(new String(body, "UTF-8")));
			else if (host.equals("asset-server.example") && path.equals("/url_resolver.php"))
				resolve(exchange, query.get("file"));
			else if (host.equals("asset-server.example") && path.startsWith("/files/"))
				serve(exchange, new File(folder("files"), path.substring("/files/".length())));
			else if (host.equals("notify.example") && path.equals("/notification/getnotification.php"))
				notificationCheck(exchange, Integer.parseInt(query.get("lastId")));
			else if (host.equals("notify.example") && path.equals("/notification/notifications.zip"))
				answer(exchange, 200, zipNotifications());
			else if (host.equals("notify.example") && path.equals("/notification/notificationfeedback.php"))
				feedback(exchange, query);
			else
				answer(exchange, 404, null);
		} catch (Exception e) {
			answer(exchange, 400, null);
		} finally {
			exchange.close();
		}
	}

	private void suggestion(HttpExchange exchange, String body) throws IOException {
		try {
			new JSONObject(body);
		} catch (JSONException e) {
			answer(exchange, 400, null);
			return;
		}
		store(folder("suggestions"), body);
		answer(exchange, 201, null);
	}

	private void exceptionReport(HttpExchange exchange, Map<String, String> fields) throws IOException {
		if (!fields.containsKey("package")) {
			answer(exchange, 400, null);
			return;
		}
		store(folder("exceptions"), new JSONObject(fields).toString());
		answer(exchange, 201, null);
	}

	private void resolve(HttpExchange exchange, String file) throws Exception {
		if (file == null || !new File(folder("files"), file).isFile()) {
			answer(exchange, 404, null);
			return;
		}
		String url = "http://asset-server.example/files/" + file;
		answer(exchange, 200, new JSONObject().put("url", url).toString().getBytes("UTF-8"));
	}

	private void serve(HttpExchange exchange, File file) throws IOException {
		if (!file.isFile()) {
			answer(exchange, 404, null);
			return;
		}
		if (exchange.getRequestMethod().equals("HEAD")) {
			exchange.getResponseHeaders().set("Content-Length", String.valueOf(file.length()));
			exchange.sendResponseHeaders(200, -1);
			return;
		}
		String range = exchange.getRequestHeaders().getFirst("Range");
		Matcher m = range == null ? null : RANGE.matcher(range);
		if (m == null || !m.matches()) {
			answer(exchange, 200, Files.readAllBytes(file.toPath()));
			return;
		}
		long first = Long.parseLong(m.group(1));
		long last = Math.min(Long.parseLong(m.group(2)), file.length() - 1);
		byte[] bytes = new byte[(int) (last - first + 1)];
		RandomAccessFile in = new RandomAccessFile(file, "r");
		in.seek(first);
		in.readFully(bytes);
		in.close();
		exchange.getResponseHeaders().set("Content-Range", "bytes " + first + "-" + last + "/" + file.length());
		answer(exchange, 206, bytes);
	}

	private void notificationCheck(HttpExchange exchange, int lastId) throws Exception {
		this.lastId = lastId;
		answer(exchange, newestNotificationId() > lastId ? 200 : 204, null);
	}

	private int newestNotificationId() throws Exception {
		int newest = -1;
		for (File f : folder("notifications").listFiles())
			newest = Math.max(newest, Notification.readNotificationObject(f).id);
		return newest;
	}

	private byte[] zipNotifications() throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ZipOutputStream zip = new ZipOutputStream(bytes);
		for (File f : folder("notifications").listFiles()) {
			if (Notification.readNotificationObject(f).id <= lastId)
				continue;
			zip.putNextEntry(new ZipEntry(f.getName()));
			zip.write(Files.readAllBytes(f.toPath()));
			zip.closeEntry();
		}
		zip.close();
		return bytes.toByteArray();
	}

	private void feedback(HttpExchange exchange, Map<String, String> query) throws IOException {
		FileWriter shown = new FileWriter(new File(data, "feedback.txt"), true);
		shown.write(Integer.parseInt(query.get("id")) + " " + query.get("pkg") + "\n");
		shown.close();
		answer(exchange, 200, null);
	}

	private static synchronized void store(File folder, String content) throws IOException {
		File file = new File(folder, (folder.list().length + 1) + ".json");
		OutputStream out = new FileOutputStream(file);
		out.write(content.getBytes("UTF-8"));
		out.close();
	}

	private static void answer(HttpExchange exchange, int status, byte[] body) throws IOException {
		exchange.sendResponseHeaders(status, body == null || body.length == 0 ? -1 : body.length);
		if (body != null && body.length > 0)
			exchange.getResponseBody().write(body);
	}

	private static Map<String, String> form(String encoded) throws IOException {
		Map<String, String> fields = new HashMap<String, String>();
		if (encoded == null || encoded.length() == 0)
			return fields;
		for (String pair : encoded.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0)
				fields.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
						URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
		}
		return fields;
	}

	private static byte[] read(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int n;
		while ((n = in.read(buffer)) > 0)
			out.write(buffer, 0, n);
		return out.toByteArray();
	}
}
