// Stand-in for the app's web service and its S3 bucket (not the real thing): one local HTTP server
// serving POST /app/webservice/... (WebService) and GET/PUT /<bucket>/<key> (S3Bucket), with data
// kept in memory and loaded from stubs/data (system property backend.data overrides the folder).
package backend;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;
import java.util.Map;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.node.ObjectNode;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

public class BackendServer {

	private static final String API = "/app/";

	private final HttpServer http;
	private final WebService service;
	private final S3Bucket bucket;

	private BackendServer(int port, File dataDir) throws IOException {
		ObjectMapper mapper = new ObjectMapper();
		JsonNode seed = mapper.readTree(new File(dataDir, "seed.json"));
		service = new WebService(seed);
		bucket = new S3Bucket(seed.path("bucket").asText());
		for (Iterator<Map.Entry<String, JsonNode>> it = seed.path("objects").getFields(); it.hasNext();) {
			Map.Entry<String, JsonNode> o = it.next();
			bucket.put(o.getKey(), FileUtils.readFileToByteArray(new File(dataDir, o.getValue().asText())), S3Bucket.typeOf(o.getKey()));
		}
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext(API + "webservice/", new HttpHandler() {
			@Override
			public void handle(HttpExchange ex) throws IOException {
				api(ex);
			}
		});
		http.createContext("/", bucket);
		http.start();
	}

	/** Starts a server on 127.0.0.1:port (0 = any free port) with the data of stubs/data. */
	public static BackendServer start(int port) throws IOException {
		return start(port, new File(System.getProperty("backend.data", "stubs/data")));
	}

	public static BackendServer start(int port, File dataDir) throws IOException {
		return new BackendServer(port, dataDir);
	}

	public int port() {
		return http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
	}

	public static void main(String[] args) throws Exception {
		BackendServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("Stand-in backend on http://127.0.0.1:" + server.port() + "/ (web service " + API
				+ "webservice/..., bucket /" + server.bucket.bucketName() + "/...)");
		Thread.currentThread().join();
	}

	private void api(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath().substring(API.length());
			byte[] body = IOUtils.toByteArray(ex.getRequestBody());
			ObjectNode answer = null;
			if (ex.getRequestMethod().equals("POST")) {
				JsonNode request;
				try {
					request = new ObjectMapper().readTree(new String(body, StandardCharsets.UTF_8));
				} catch (IOException e) {
					request = null;
				}
				answer = service.call(path, request != null ? request : new ObjectMapper().createObjectNode());
			}
			if (answer == null) {
				ex.sendResponseHeaders(404, -1);
				return;
			}
			byte[] out = new ObjectMapper().writeValueAsBytes(answer);
			ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
			ex.sendResponseHeaders(200, out.length);
			ex.getResponseBody().write(out);
		} catch (RuntimeException e) {
			e.printStackTrace();
			ex.sendResponseHeaders(500, -1);
		} finally {
			ex.close();
		}
	}
}
