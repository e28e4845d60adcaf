// Stand-in for the app's web service (not the real service): answers POST /app/webservice/... from
// the seed data (stubs/data/seed.json) and from what the app sent before, all kept in memory.
package backend;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.zip.GZIPOutputStream;

import org.apache.commons.codec.binary.Base64;
import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.node.ArrayNode;
import org.codehaus.jackson.node.ObjectNode;

class WebService {

	static final String VALIDATION_FAILED = "Request Validation failed";
	private static final ZoneId UTC = ZoneId.of("UTC");
	private static final List<String> PATHS = Arrays.asList("webservice/masterData/compressed", "webservice/issues/saveUpdate",
			"webservice/issuesImages/saveUpdate", "webservice/roomAssignmentStatus/update", "webservice/itemScoring/update");

	/** A stored row (issue, room state or score) in response shape, with the clock value of its last change. */
	static class Row {
		final ObjectNode json;
		long changed;

		Row(ObjectNode json) {
			this.json = json;
		}
	}

	private final ObjectMapper mapper = new ObjectMapper();
	private final JsonNode seed;
	private final long loadedAt;
	private final Map<String, String> tokens = new HashMap<String, String>(); // token -> user id
	private final Set<String> loggedIn = new HashSet<String>();
	private final Map<String, Map<String, Row>> issues = new HashMap<String, Map<String, Row>>(); // location -> tempId
	private final Map<String, Map<String, Row>> roomStates = new HashMap<String, Map<String, Row>>(); // location/day -> roomId
	private final Map<String, Map<String, Row>> scores = new HashMap<String, Map<String, Row>>(); // location -> roomId/itemId
	private long clock;
	private long nextId = 1;

	WebService(JsonNode seed) {
		this.seed = seed;
		this.loadedAt = tick();
		for (JsonNode s : seed.path("roomStateToday")) {
			JsonNode loc = find(seed.path("locations"), s.path("locationId").asText());
			Row row = roomState(loc, s.path("roomId").asText());
			ObjectNode j = row.json;
			set(j, "status", text(s, "status"));
			j.put("occupied", s.path("occupied").asBoolean());
			j.put("doNotDisturb", s.path("doNotDisturb").asBoolean());
			set(j, "roomStatusId", number(s.get("roomStatusId")));
			set(j, "staffId", number(s.get("staffId")));
		}
		for (JsonNode s : seed.path("issues")) {
			Row row = issue(s.path("locationId").asText(), s.path("tempId").asText());
			for (String f : new String[] { "roomId", "itemId", "conditionTypeId", "priorityTypeId" })
				set(row.json, f, number(s.get(f)));
			set(row.json, "description", text(s, "description"));
			set(row.json, "issueInspectedBy", text(s, "issueInspectedBy"));
			row.json.put("inspectionDate", loadedAt);
			row.json.put("updatedOn", loadedAt);
		}
	}

	/** Answers one call; null for an unknown path. */
	synchronized ObjectNode call(String path, JsonNode body) throws IOException {
		if (path.equals("webservice/auth"))
			return auth(body);
		if (!PATHS.contains(path))
			return null;
		String userId = text(body, "userId"), token = text(body, "token");
		String[] hash = decodeHash(text(body, "hash"), path);
		if (hash == null || !hash[0].equals(path) || !hash[1].equals(userId) || userId == null
				|| !userId.equals(tokens.get(hash[4])) || !userId.equals(tokens.get(token)))
			return set(answer("0", token), "message", VALIDATION_FAILED);
		JsonNode user = find(seed.path("users"), userId);
		JsonNode loc = find(seed.path("locations"), text(body, "locationId"));
		if (loc == null || !canUse(user, loc))
			return set(answer("0", token), "message", "Location not available for this user");
		if (path.equals("webservice/masterData/compressed"))
			return master(user, loc, token);
		if (path.equals("webservice/issues/saveUpdate") || path.equals("webservice/issuesImages/saveUpdate"))
			return issues(body, loc, token, path.contains("Images"));
		if (path.equals("webservice/roomAssignmentStatus/update"))
			return roomStates(body, loc, token);
		return scores(body, user, loc, token);
	}

	private ObjectNode auth(JsonNode body) {
		String email = text(body, "email"), password = text(body, "password");
		JsonNode user = null;
		for (JsonNode u : seed.path("users"))
			if (u.path("email").asText().equalsIgnoreCase(email))
				user = u;
		if (user == null || !user.path("password").asText().equals(password))
			return set(answer("0", ""), "message", "Invalid email or password");
		if (user.path("expired").asBoolean())
			return set(answer("0", ""), "message", "Your account has expired. Please contact your administrator.");
		if (!user.path("termsAccepted").asBoolean(true))
			return set(answer("0", ""), "message", "Please accept terms and conditions on the portal to use the app.");
		String id = user.path("id").asText(), token = UUID.randomUUID().toString().replace("-", "");
		tokens.put(token, id);
		ObjectNode r = set(answer("1", token), "message", "Login successful");
		r.put("firstLogon", user.path("firstLogon").asBoolean() && !loggedIn.contains(id));
		loggedIn.add(id);
		r.put("helpVideo", seed.path("helpVideo").asText());
		r.put("userPreferredLang", user.path("language").asText());
		r.put("languageFile", user.path("language").asText() + ".properties");
		r.put("user", user(user));
		return r;
	}

	private ObjectNode master(JsonNode user, JsonNode loc, String token) throws IOException {
		String locId = loc.path("id").asText();
		ObjectNode m = mapper.createObjectNode();
		for (String list : new String[] { "roomStatusType", "priorityType", "conditionType", "category" })
			m.put(list, seed.path(list));
		ArrayNode users = m.putArray("user"), rooms = m.putArray("room"), types = m.putArray("roomType"), locs = m.putArray("location");
		for (JsonNode u : seed.path("users"))
			if (!u.path("expired").asBoolean() && canUse(u, loc))
				users.add(set(user(u), "isLogin", String.valueOf(loggedIn.contains(u.path("id").asText()))));
		for (JsonNode r : seed.path("room")) {
			if (!r.path("locationId").asText().equals(locId))
				continue;
			ObjectNode room = rooms.addObject();
			room.put("id", r.path("id").asLong());
			room.put("roomName", r.path("roomName").asText());
			room.put("roomTypeId", r.path("roomTypeId").asLong());
			room.put("sequence", r.path("sequence").asInt());
			room.put("qrCodeUrl", r.path("qrCodeUrl").asText());
			ArrayNode tags = room.putArray("roomTags");
			for (JsonNode t : r.path("tags")) {
				JsonNode tag = find(seed.path("roomTags"), t.asText());
				set(tags.addObject(), "id", tag.path("id").asText(), "roomTag", tag.path("roomTag").asText());
			}
		}
		for (JsonNode t : seed.path("roomType")) {
			if (!t.path("locationId").asText().equals(locId))
				continue;
			ObjectNode type = set(types.addObject(), "id", t.path("id").asLong(), "roomTypeName", t.path("roomTypeName").asText());
			ArrayNode items = type.putArray("items");
			for (JsonNode i : t.path("items")) {
				ObjectNode item = items.addObject();
				item.put("id", i.path("id").asLong());
				item.put("itemName", i.path("itemName").asText());
				item.put("sequence", i.path("sequence").asInt());
				item.put("useForScoring", i.path("useForScoring").asBoolean());
				item.put("useForInspection", i.path("useForInspection").asBoolean());
				item.put("maximumScore", i.path("maximumScore").asInt());
				JsonNode c = find(seed.path("category"), i.path("categoryId").asText());
				set(item.putObject("category"), "id", c.path("id").asLong(), "categoryName", c.path("categoryName").asText());
			}
		}
		for (JsonNode l : seed.path("locations"))
			if (canUse(user, l))
				set(locs.addObject(), "id", l.path("id").asLong(), "name", l.path("name").asText());
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		GZIPOutputStream gzip = new GZIPOutputStream(bytes);
		gzip.write(mapper.writeValueAsBytes(m));
		gzip.close();
		return set(answer("1", token), "masterData", Base64.encodeBase64String(bytes.toByteArray()));
	}

	private ObjectNode issues(JsonNode body, JsonNode loc, String token, boolean imagesOnly) {
		String locId = loc.path("id").asText();
		ZoneId zone = ZoneId.of(loc.path("timezone").asText());
		List<Row> received = new ArrayList<Row>();
		for (JsonNode in : body.path("issues")) {
			String tempId = text(in, "tempId");
			if (tempId == null || tempId.isEmpty())
				continue;
			boolean known = issues.containsKey(locId) && issues.get(locId).containsKey(tempId);
			Row row = issue(locId, tempId);
			ObjectNode j = row.json;
			if (!imagesOnly || !known) {
				for (String f : new String[] { "roomId", "itemId", "conditionTypeId", "priorityTypeId" })
					if (in.has(f))
						set(j, f, number(in.get(f)));
				for (String f : new String[] { "description", "issueInspectedBy", "issueFixedDate", "issueFixedBy" })
					if (in.has(f))
						set(j, f, text(in, f));
				// issues/saveUpdate sends inspectionDate in UTC, issuesImages/saveUpdate as stored on the device
				Long inspected = time(in.get("inspectionDate"), imagesOnly ? zone : UTC);
				if (inspected != null || !j.has("inspectionDate"))
					j.put("inspectionDate", inspected != null ? inspected : clock);
				Long updated = time(in.get("lastUpdatedOn"), zone);
				j.put("updatedOn", updated != null ? updated : clock);
			}
			ArrayNode images = (ArrayNode) j.get("images");
			for (JsonNode img : in.path("images")) {
				ObjectNode image = null;
				for (JsonNode old : images)
					if (old.path("tempId").asText().equals(img.path("tempId").asText()))
						image = (ObjectNode) old;
				if (image == null)
					image = set(images.addObject(), "tempId", text(img, "tempId"));
				set(image, "imageName", text(img, "imageName"));
				Long created = time(img.get("createdOn"), zone);
				image.put("createdOn", created != null ? created : clock);
			}
			row.changed = tick();
			received.add(row);
		}
		long since = body.path("lastSyncTimeStamp").asLong();
		List<Row> out = new ArrayList<Row>();
		for (Row row : issues.containsKey(locId) ? issues.get(locId).values() : new ArrayList<Row>()) {
			boolean open = row.json.path("issueFixedDate").isNull() && row.json.path("issueFixedBy").isNull();
			if (received.contains(row) || (since == 0 ? open : row.changed > since))
				out.add(row);
		}
		return answer("1", token, "inspectionIssues", out);
	}

	private ObjectNode roomStates(JsonNode body, JsonNode loc, String token) {
		ZoneId zone = ZoneId.of(loc.path("timezone").asText());
		List<Row> received = new ArrayList<Row>();
		for (JsonNode in : body.path("roomAssignmentStatus")) {
			Long roomId = number(in.get("roomId"));
			if (roomId == null)
				continue;
			Row row = roomState(loc, roomId.toString());
			ObjectNode j = row.json;
			if (in.has("status"))
				set(j, "status", text(in, "status"));
			if (in.has("occupied"))
				j.put("occupied", flag(in.get("occupied")));
			if (in.has("doNotDisturb"))
				j.put("doNotDisturb", flag(in.get("doNotDisturb")));
			if (in.has("roomStatusTypeId"))
				set(j, "roomStatusId", number(in.get("roomStatusTypeId")));
			for (String f : new String[] { "staffId", "elapseTime" })
				if (in.has(f))
					set(j, f, number(in.get(f)));
			for (String f : new String[] { "imageId", "inspectionFlag" })
				if (in.has(f))
					set(j, f, text(in, f));
			for (String f : new String[] { "imageUploadOn", "cleaningStartTime", "cleaningEndTime", "inspectionStartTime", "inspectionEndTime" })
				if (in.has(f))
					set(j, f, time(in.get(f), zone));
			Long updated = time(in.get("lastUpdatedOn"), zone);
			j.put("lastUpdatedOn", updated != null ? updated : clock);
			row.changed = tick();
			received.add(row);
		}
		long since = body.path("lastSyncTimeStamp").asLong();
		List<Row> out = new ArrayList<Row>();
		for (Row row : roomStateTable(loc).values())
			if (received.contains(row) || row.changed > since)
				out.add(row);
		return set(answer("1", token, "roomAssignmentStatus", out), "assignmentDate", startOfToday(zone));
	}

	private ObjectNode scores(JsonNode body, JsonNode user, JsonNode loc, String token) {
		String locId = loc.path("id").asText();
		ZoneId zone = ZoneId.of(loc.path("timezone").asText());
		if (!scores.containsKey(locId))
			scores.put(locId, new LinkedHashMap<String, Row>());
		Map<String, Row> table = scores.get(locId);
		Long day = time(body.get("scoringDate"), zone);
		List<Row> received = new ArrayList<Row>();
		for (JsonNode in : body.path("itemScores")) {
			Long roomId = number(in.get("roomId")), itemId = number(in.get("itemId"));
			if (roomId == null || itemId == null)
				continue;
			Row row = table.get(roomId + "/" + itemId);
			if (row == null) {
				row = new Row(set(mapper.createObjectNode(), "roomId", roomId, "itemId", itemId, "createdBy", user.path("id").asText(),
						"locationId", loc.path("id").asLong(), "companyId", seed.path("company").path("id").asLong()));
				table.put(roomId + "/" + itemId, row);
			}
			Long score = number(in.get("score")), updated = time(in.get("lastUpdatedOn"), zone);
			row.json.put("score", score != null ? score.intValue() : 0);
			row.json.put("scoringDate", day != null ? day : clock);
			row.json.put("lastUpdatedOn", updated != null ? updated : clock);
			row.json.put("lastUpdatedBy", user.path("id").asText());
			row.changed = tick();
			received.add(row);
		}
		long since = body.path("lastSyncTimeStamp").asLong();
		List<Row> out = new ArrayList<Row>();
		for (Row row : table.values())
			if (received.contains(row) || row.changed > since)
				out.add(row);
		return answer("1", token, "itemScorings", out);
	}

	// ---- tables ----

	private Row issue(String locId, String tempId) {
		if (!issues.containsKey(locId))
			issues.put(locId, new LinkedHashMap<String, Row>());
		Row row = issues.get(locId).get(tempId);
		if (row == null) {
			row = new Row(set(mapper.createObjectNode(), "id", nextId++, "tempId", tempId, "issueFixedDate", null, "issueFixedBy", null));
			row.json.putArray("images");
			row.changed = tick();
			issues.get(locId).put(tempId, row);
		}
		return row;
	}

	private Map<String, Row> roomStateTable(JsonNode loc) {
		String key = loc.path("id").asText() + "/" + LocalDate.now(ZoneId.of(loc.path("timezone").asText()));
		if (!roomStates.containsKey(key))
			roomStates.put(key, new LinkedHashMap<String, Row>());
		return roomStates.get(key);
	}

	/** Today's state of a room, created (not occupied, no status) when the room has none yet today. */
	private Row roomState(JsonNode loc, String roomId) {
		Map<String, Row> table = roomStateTable(loc);
		Row row = table.get(roomId);
		if (row == null) {
			ZoneId zone = ZoneId.of(loc.path("timezone").asText());
			row = new Row(set(mapper.createObjectNode(), "id", nextId++, "roomId", Long.parseLong(roomId), "occupied", false,
					"doNotDisturb", false, "lastUpdatedOn", clock, "roomAssignmentStatusDate", startOfToday(zone)));
			row.changed = tick();
			table.put(roomId, row);
		}
		return row;
	}

	// ---- helpers ----

	/** Puts name/value pairs (String, Number, Boolean, JsonNode or null) into o and returns o. */
	private static ObjectNode set(ObjectNode o, Object... nameValues) {
		for (int i = 0; i < nameValues.length; i += 2) {
			String name = (String) nameValues[i];
			Object v = nameValues[i + 1];
			if (v == null)
				o.putNull(name);
			else if (v instanceof Number)
				o.put(name, ((Number) v).longValue());
			else if (v instanceof Boolean)
				o.put(name, (Boolean) v);
			else if (v instanceof JsonNode)
				o.put(name, (JsonNode) v);
			else
				o.put(name, v.toString());
		}
		return o;
	}

	private static long startOfToday(ZoneId zone) {
		return LocalDate.now(zone).atStartOfDay(zone).toInstant().toEpochMilli();
	}

	/** Monotonic clock (epoch ms) for lastSyncTimeStamp and change marks. */
	private long tick() {
		clock = Math.max(clock + 1, System.currentTimeMillis());
		return clock;
	}

	private ObjectNode answer(String success, String token) {
		ObjectNode r = mapper.createObjectNode();
		r.put("success", success);
		r.put("token", token == null ? "" : token);
		return r;
	}

	private ObjectNode answer(String success, String token, String listName, List<Row> rows) {
		ObjectNode r = answer(success, token);
		r.put("lastSyncTimeStamp", tick());
		ArrayNode list = r.putArray(listName);
		for (Row row : rows)
			list.add(row.json);
		return r;
	}

	private ObjectNode user(JsonNode u) {
		ObjectNode r = mapper.createObjectNode();
		r.put("id", u.path("id").asText());
		for (String f : new String[] { "firstName", "lastName", "email" })
			r.put(f, u.path(f).asText());
		for (String f : new String[] { "isStaffUser", "staffAccessToApp", "allLocation" })
			if (u.has(f))
				r.put(f, u.path(f).asBoolean());
		r.putObject("company").put("id", seed.path("company").path("id").asText());
		JsonNode loc = find(seed.path("locations"), u.path("defaultLocation").asText());
		ObjectNode d = r.putObject("defaultLocation");
		d.put("id", loc.path("id").asText());
		d.put("timezone", loc.path("timezone").asText());
		d.put("inspectionRequired", loc.path("inspectionRequired").asBoolean());
		d.put("debugLocation", loc.path("debugLocation").asBoolean());
		d.put("lastConfigUpdatedOn", loadedAt);
		return r;
	}

	private static boolean canUse(JsonNode user, JsonNode loc) {
		return user.path("allLocation").asBoolean() || user.path("defaultLocation").asText().equals(loc.path("id").asText());
	}

	private static JsonNode find(JsonNode list, String id) {
		for (JsonNode n : list)
			if (n.path("id").asText().equals(id))
				return n;
		return null;
	}

	/** Reverses utils/requestValidation.getEncryptString: method, userId, time, locationId, token. */
	static String[] decodeHash(String hash, String method) {
		if (hash == null || hash.isEmpty())
			return null;
		int sum = 0;
		for (char c : method.toCharArray())
			sum += c;
		int offset = String.valueOf(sum).charAt(0);
		StringBuilder plain = new StringBuilder();
		try {
			for (String part : hash.split(":"))
				plain.append((char) (Integer.parseInt(part.trim()) + offset));
		} catch (NumberFormatException e) {
			return null;
		}
		String[] parts = plain.toString().split(",", 5);
		return parts.length == 5 ? parts : null;
	}

	private static String text(JsonNode n, String field) {
		JsonNode v = n == null ? null : n.get(field);
		return v == null || v.isNull() ? null : v.asText();
	}

	/** An id or number sent as a JSON number or as a string; null when absent or not a number. */
	private static Long number(JsonNode v) {
		if (v == null || v.isNull())
			return null;
		if (v.isNumber())
			return v.asLong();
		try {
			return Long.valueOf(v.asText().trim());
		} catch (NumberFormatException e) {
			return null;
		}
	}

	private static boolean flag(JsonNode v) {
		return v.asText().equals("1") || v.asText().equalsIgnoreCase("true");
	}

	/** A date sent as epoch ms or as "yyyy-MM-dd HH:mm:ss[.S]" in the given zone; null when absent or unreadable. */
	private static Long time(JsonNode v, ZoneId zone) {
		Long ms = number(v);
		if (ms != null || v == null || v.isNull())
			return ms;
		String s = v.asText().trim();
		if (s.length() < 19)
			return null;
		try {
			LocalDateTime t = LocalDateTime.parse(s.substring(0, 19), DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
			return t.atZone(zone).toInstant().toEpochMilli();
		} catch (RuntimeException e) {
			return null;
		}
	}
}
