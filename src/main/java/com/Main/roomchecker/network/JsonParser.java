package com.Main.roomchecker.network;

import com.Main.roomchecker.pojo.AppUpdateResponseModel;
import com.Main.roomchecker.pojo.AssingmentMaster;
import com.Main.roomchecker.pojo.InspectedMaster;
import com.Main.roomchecker.pojo.ItemScoringWrapper;
import com.Main.roomchecker.pojo.MasterJson;

import org.codehaus.jackson.map.ObjectMapper;

/**
 * Parses the web-service responses with Jackson. Except for appUpdateResponseJson, which gives
 * null, a body that cannot be parsed (or null) gives an empty object whose success is null,
 * so callers take their failure branch.
 */
public class JsonParser {

	private static final ObjectMapper mapper = new ObjectMapper();

	public static MasterJson masterJson(String json) {
		MasterJson result = parse(json, MasterJson.class);
		return result != null ? result : new MasterJson();
	}

	public static InspectedMaster issueJson(String json) {
		InspectedMaster result = parse(json, InspectedMaster.class);
		return result != null ? result : new InspectedMaster();
	}

	public static AssingmentMaster assignmentJson(String json) {
		AssingmentMaster result = parse(json, AssingmentMaster.class);
		return result != null ? result : new AssingmentMaster();
	}

	public static ItemScoringWrapper getItemScoringJson(String json) {
		ItemScoringWrapper result = parse(json, ItemScoringWrapper.class);
		return result != null ? result : new ItemScoringWrapper();
	}

	public static AppUpdateResponseModel appUpdateResponseJson(String json) {
		return parse(json, AppUpdateResponseModel.class);
	}

	/**
	 * Returns null when json is null, empty, the JSON null literal, or not parsable into type.
	 */
	private static <T> T parse(String json, Class<T> type) {
		if (json == null || json.trim().length() == 0) {
			return null;
		}
		try {
			return mapper.readValue(json, type);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
