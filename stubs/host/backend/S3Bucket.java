// Stand-in for the app's S3 bucket (not the real S3): path-style GET/PUT /<bucket>/<key> on an
// in-memory object store, seeded from stubs/data; requests are unsigned (anonymous credentials).
package backend;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.codec.digest.DigestUtils;
import org.apache.commons.io.IOUtils;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

class S3Bucket implements HttpHandler {

	private static final Pattern RANGE = Pattern.compile("bytes=(\\d*)-(\\d*)");

	static class StoredObject {
		final byte[] data;
		final String contentType;
		final long lastModified;
		final String etag;

		StoredObject(byte[] data, String contentType) {
			this.data = data;
			this.contentType = contentType;
			this.lastModified = System.currentTimeMillis();
			this.etag = "\"" + DigestUtils.md5Hex(data) + "\"";
		}
	}

	private final String bucket;
	private final Map<String, StoredObject> objects = new HashMap<String, StoredObject>();

	S3Bucket(String bucket) {
		this.bucket = bucket;
	}

	String bucketName() {
		return bucket;
	}

	synchronized void put(String key, byte[] data, String contentType) {
		objects.put(key, new StoredObject(data, contentType));
	}

	synchronized StoredObject get(String key) {
		return objects.get(key);
	}

	static String typeOf(String key) {
		if (key.endsWith(".jpg") || key.endsWith(".jpeg"))
			return "image/jpeg";
		if (key.endsWith(".txt") || key.endsWith(".properties"))
			return "text/plain";
		return "application/octet-stream";
	}

	@Override
	public void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			int slash = path.indexOf('/', 1);
			String bucketName = slash < 0 ? path.substring(1) : path.substring(1, slash);
			String key = slash < 0 ? "" : path.substring(slash + 1);
			String method = ex.getRequestMethod();
			if (!bucket.equals(bucketName)) {
				error(ex, 404, "NoSuchBucket", "The specified bucket does not exist.", "BucketName", bucketName);
			} else if (key.isEmpty() || ex.getRequestURI().getQuery() != null) {
				error(ex, 501, "NotImplemented", "Only GET and PUT of single objects are implemented.", "Key", key);
			} else if (method.equals("PUT")) {
				byte[] body = IOUtils.toByteArray(ex.getRequestBody());
				String type = ex.getRequestHeaders().getFirst("Content-Type");
				// Only the body and Content-Type are kept; real S3 also stores x-amz-meta-*
				// headers and returns them on GET, which this stub drops.
				put(key, body, type != null ? type : typeOf(key));
				ex.getResponseHeaders().set("ETag", get(key).etag);
				ex.sendResponseHeaders(200, -1);
			} else if (method.equals("GET")) {
				getObject(ex, key);
			} else {
				// HEAD and DELETE land here with 405, while real S3 supports both on objects.
				error(ex, 405, "MethodNotAllowed", "The specified method is not allowed against this resource.", "Key", key);
			}
		} finally {
			ex.close();
		}
	}

	private void getObject(HttpExchange ex, String key) throws IOException {
		StoredObject o = get(key);
		if (o == null) {
			error(ex, 404, "NoSuchKey", "The specified key does not exist.", "Key", key);
			return;
		}
		int from = 0, to = o.data.length - 1, status = 200;
		String range = ex.getRequestHeaders().getFirst("Range");
		Matcher m = range == null ? null : RANGE.matcher(range.trim());
		if (m != null && m.matches() && !(m.group(1).isEmpty() && m.group(2).isEmpty())) {
			if (m.group(1).isEmpty()) {
				from = Math.max(0, o.data.length - Integer.parseInt(m.group(2)));
			} else {
				from = Integer.parseInt(m.group(1));
				if (!m.group(2).isEmpty())
					to = Math.min(to, Integer.parseInt(m.group(2)));
			}
			if (from > to) {
				error(ex, 416, "InvalidRange", "The requested range is not satisfiable", "Key", key);
				return;
			}
			status = 206;
			ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + o.data.length);
		}
		SimpleDateFormat http = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
		http.setTimeZone(TimeZone.getTimeZone("UTC"));
		ex.getResponseHeaders().set("Content-Type", o.contentType);
		ex.getResponseHeaders().set("ETag", o.etag);
		ex.getResponseHeaders().set("Last-Modified", http.format(new Date(o.lastModified)));
		ex.getResponseHeaders().set("Accept-Ranges", "bytes");
		int length = to - from + 1;
		ex.sendResponseHeaders(status, length == 0 ? -1 : length);
		if (length > 0) {
			OutputStream out = ex.getResponseBody();
			out.write(o.data, from, length);
		}
	}

	private static void error(HttpExchange ex, int status, String code, String message, String element, String value) throws IOException {
		IOUtils.toByteArray(ex.getRequestBody());
		String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Error><Code>" + code + "</Code><Message>" + message
				+ "</Message><" + element + ">" + value.replace("&", "&amp;").replace("<", "&lt;") + "</" + element + "><RequestId>"
				+ Long.toHexString(System.nanoTime()) + "</RequestId></Error>";
		byte[] body = xml.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "application/xml");
		ex.sendResponseHeaders(status, body.length);
		ex.getResponseBody().write(body);
	}
}
