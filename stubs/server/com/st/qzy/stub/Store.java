// Stand-in of the school backend: its data, in memory, seeded from stubs/data/<table>.json and stubs/data/files/.
package com.st.qzy.stub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class Store {
	/** Where stored files are served: BASE + "/files/" + name. */
	public static final String BASE = "http://" + BackendServer.HOST + ":" + BackendServer.PORT;
	public static final int DEFAULT_PAGE_SIZE = 20;

	private final Map<String, JSONArray> tables = new HashMap<>();
	private final Map<String, byte[]> uploads = new HashMap<>();
	private File dir;

	/** (Re)reads every stubs/data/*.json into a table and forgets uploads. */
	synchronized void load() {
		dir = dataDir();
		tables.clear();
		uploads.clear();
		File[] jsons = dir.listFiles((d, name) -> name.endsWith(".json"));
		for (File f : jsons == null ? new File[0] : jsons) {
			try {
				String name = f.getName().substring(0, f.getName().length() - ".json".length());
				tables.put(name, JSON.parseArray(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8)));
			} catch (IOException e) {
				throw new IllegalStateException("cannot read " + f, e);
			}
		}
	}

	private static File dataDir() {
		String prop = System.getProperty("qzy.stub.data");
		if (prop != null) {
			return new File(prop);
		}
		for (File d = new File(System.getProperty("user.dir")).getAbsoluteFile(); d != null; d = d.getParentFile()) {
			File candidate = new File(d, "stubs/data");
			if (candidate.isDirectory()) {
				return candidate;
			}
		}
		throw new IllegalStateException("stubs/data not found; set -Dqzy.stub.data");
	}

	/** The live rows of a table (an empty table is created on first use). */
	public JSONArray table(String name) {
		return tables.computeIfAbsent(name, k -> new JSONArray());
	}

	/** The rows of a table as objects. */
	public List<JSONObject> rows(String table) {
		List<JSONObject> rows = new ArrayList<>();
		for (Object o : table(table)) {
			rows.add((JSONObject) o);
		}
		return rows;
	}

	/** First row whose key has the value (compared as text), or null. */
	public JSONObject find(String table, String key, Object value) {
		List<JSONObject> found = where(table, key, value);
		return found.isEmpty() ? null : found.get(0);
	}

	/** The user with the userid; refused when there is none. */
	public JSONObject user(String userId) throws Refusal {
		JSONObject user = find("users", "userid", userId);
		if (user == null) {
			throw new Refusal("用户不存在");
		}
		return user;
	}

	/** The student with the id; refused when there is none. */
	public JSONObject student(String id) throws Refusal {
		JSONObject student = find("students", "id", id);
		if (student == null) {
			throw new Refusal("学生不存在");
		}
		return student;
	}

	/** The teacher with the teacherid; refused when there is none. */
	public JSONObject teacher(String teacherId) throws Refusal {
		JSONObject teacher = find("users", "teacherid", teacherId);
		if (teacher == null) {
			throw new Refusal("教师不存在");
		}
		return teacher;
	}

	/** Rows whose key has the value (compared as text); none for a null value. */
	public List<JSONObject> where(String table, String key, Object value) {
		List<JSONObject> found = new ArrayList<>();
		for (JSONObject row : rows(table)) {
			if (value != null && Objects.equals(row.getString(key), String.valueOf(value))) {
				found.add(row);
			}
		}
		return found;
	}

	/** A fresh numeric "id" for a table: one more than the largest numeric id in it. */
	public String nextId(String table) {
		long max = 0;
		for (JSONObject row : rows(table)) {
			String id = row.getString("id");
			if (id != null && id.matches("\\d{1,18}")) {
				max = Math.max(max, Long.parseLong(id));
			}
		}
		return String.valueOf(max + 1);
	}

	/** Keeps an uploaded file and returns the URL it is served at. */
	public synchronized String saveFile(String ext, byte[] data) {
		String name = "upload" + (uploads.size() + 1) + "." + (ext == null || ext.isEmpty() ? "bin" : ext);
		uploads.put(name, data);
		return BASE + "/files/" + name;
	}

	/** Keeps every file uploaded with a request and lists the URLs they are served at. */
	JSONArray saveFiles(Request r) {
		JSONArray urls = new JSONArray();
		for (Request.Upload upload : r.files().values()) {
			urls.add(saveFile(upload.ext(), upload.data));
		}
		return urls;
	}

	/** An uploaded or seed file by name, or null. */
	synchronized byte[] file(String name) {
		if (uploads.containsKey(name)) {
			return uploads.get(name);
		}
		File f = new File(dir, "files/" + name);
		if (name.contains("/") || name.contains("..") || !f.isFile()) {
			return null;
		}
		try {
			return Files.readAllBytes(f.toPath());
		} catch (IOException e) {
			return null;
		}
	}

	static String contentType(String name) {
		String n = name.toLowerCase();
		if (n.endsWith(".png")) {
			return "image/png";
		} else if (n.endsWith(".jpg") || n.endsWith(".jpeg")) {
			return "image/jpeg";
		} else if (n.endsWith(".gif")) {
			return "image/gif";
		}
		return "application/octet-stream";
	}

	// ---- finders shared by the areas ----

	/** The class ids a user belongs to: a teacher's classes (User.classes), else the user's classid. */
	public static List<String> classIdsOf(JSONObject user) {
		List<String> ids = new ArrayList<>();
		if (user.getIntValue("type") == 1) {
			for (Object c : classesOf(user)) {
				ids.add(((JSONObject) c).getString("classid"));
			}
		} else if (user.getString("classid") != null) {
			ids.add(user.getString("classid"));
		}
		return ids;
	}

	/** User.classes as an array of {classid, gradeclassname, sort} (stored as an array or as its JSON text). */
	public static JSONArray classesOf(JSONObject user) {
		Object c = user.get("classes");
		if (c instanceof JSONArray) {
			return (JSONArray) c;
		}
		JSONArray parsed = c == null || c.toString().isEmpty() ? null : JSON.parseArray(c.toString());
		return parsed == null ? new JSONArray() : parsed;
	}

	/** The ids in a comma-separated list such as "3,7". */
	public static List<String> ids(String commaList) {
		List<String> ids = new ArrayList<>();
		for (String s : (commaList == null ? "" : commaList).split(",")) {
			if (!s.trim().isEmpty()) {
				ids.add(s.trim());
			}
		}
		return ids;
	}

	public static JSONObject copy(JSONObject row) {
		return new JSONObject(new LinkedHashMap<>(row));
	}

	// ---- lists ----

	/** Sorts rows newest first by a date field written as the screens read it ("2016-05-03 07:45:00" / "...T07:45:00"). */
	public static List<JSONObject> newestFirst(List<JSONObject> rows, String dateField) {
		rows.sort((a, b) -> String.valueOf(b.getString(dateField)).compareTo(String.valueOf(a.getString(dateField))));
		return rows;
	}

	/** One page of rows by the request's PageIndex (from 1) and Size. */
	public static JSONArray page(List<JSONObject> rows, Request r) {
		int index = Math.max(1, r.intParam("PageIndex", 1));
		int size = r.intParam("Size", DEFAULT_PAGE_SIZE);
		size = size <= 0 ? DEFAULT_PAGE_SIZE : size;
		JSONArray page = new JSONArray();
		long from = (long) (index - 1) * size;
		for (long i = from; i < rows.size() && i < from + size; i++) {
			page.add(rows.get((int) i));
		}
		return page;
	}

	// ---- dates ----

	/** The day of "2016-05-03", "2016-5-3", "2016-05-03 07:45:00" or "2016-05-03T07:45:00", or null. */
	public static LocalDate day(String text) {
		if (text == null) {
			return null;
		}
		String[] p = text.trim().split("[ T]")[0].split("-");
		try {
			return p.length == 3 ? LocalDate.of(Integer.parseInt(p[0]), Integer.parseInt(p[1]), Integer.parseInt(p[2])) : null;
		} catch (RuntimeException e) {
			return null;
		}
	}

	/** Now as the backend writes creation times: "2016-05-03 07:45:00". */
	public static String now() {
		return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
	}

	/** A day as the backend writes dates: "2016-05-03 00:00:00". */
	public static String dateTime(LocalDate day) {
		return day.atStartOfDay().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
	}
}
