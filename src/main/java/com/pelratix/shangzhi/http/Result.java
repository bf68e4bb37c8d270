package com.pelratix.shangzhi.http;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

/**
 * The server's JSON envelope {"ret": 1, "msg": "...", "data": {...}}. The body is parsed
 * generically, so numbers become doubles (12 reads back as "12.0"); getData re-reads the part
 * under a key into the type asked for.
 */
public class Result<T> {
	private static final Gson GSON = new Gson();
	private final int ret;
	private final String msg;
	private final Object data;

	public Result(String body) {
		Map<?, ?> map = GSON.fromJson(body, Map.class);
		Object retValue = map.get("ret");
		ret = retValue instanceof Number ? ((Number) retValue).intValue() : 0;
		msg = map.get("msg") == null ? "" : map.get("msg").toString();
		data = map.get("data");
	}

	public int getRet() {
		return ret;
	}

	public String getMsg() {
		return msg;
	}

	public <D> D getData(String key, TypeToken<D> type) {
		if (!(data instanceof Map) || ((Map<?, ?>) data).get(key) == null) {
			return null;
		}
		return GSON.fromJson(GSON.toJsonTree(((Map<?, ?>) data).get(key)), type.getType());
	}
}
