/*
 * Stand-in for the app's PHP web service (Constants.commonurl + page name), which can't be had.
 * A small working server written from the app's calls: DataFetchServices and the activities
 * post a JSON body to /webservice/<page>, ParserClass and the activities read the JSON reply,
 * whose values are strings. Users, machines, works, comments and ratings live in memory;
 * tenders, news and cities per state come from seed.json in this folder, read from the working
 * directory (Maven runs in the project folder). The news images are solid-colour PNGs drawn here.
 */
package webservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WebService {

	private static final String PREFIX = "/webservice/";
	private static final String[] PROFILE = { "first_name", "last_name", "age", "address", "state", "city",
			"zip_code", "mobile_no", "email_id", "purpose", "type_of_work_available", "type_of_machines_available",
			"type_of_machines_driven", "spare_parts_of_machine", "mechanic_detail", "other_detail", "shop_address",
			"working_state", "working_city" };
	private static final String[] EDITABLE = { "first_name", "mobile_no", "working_state", "working_city" };
	private static final String[] MACHINE = { "machine_id", "machine_name", "description", "model",
			"manufacturing_year", "state", "city", "hiring_charges" };
	private static final String[] WORK = { "description", "type_of_work", "location", "state", "city" };

	private static HttpServer server;
	private static JSONObject seed;
	private static final List<JSONObject> users = new ArrayList<>();
	private static final List<JSONObject> comments = new ArrayList<>();
	private static final List<JSONObject> ratings = new ArrayList<>();
	private static final Map<String, List<JSONObject>> records = new HashMap<>();
	private static final Map<String, byte[]> images = new HashMap<>();
	private static int nextId;

	/** Starts the server on 127.0.0.1 (0 picks a free port) once, and returns its port. */
	public static synchronized int start(int port) {
		if (server == null) {
			reset();
			try {
				HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
				s.createContext(PREFIX, WebService::handle);
				s.setExecutor(Executors.newCachedThreadPool());
				s.start();
				server = s;
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
		}
		return server.getAddress().getPort();
	}

	/** Drops users, machines, works, comments and ratings and reads the seed data again. */
	public static synchronized void reset() {
		try {
			seed = new JSONObject(Files.readString(Paths.get("stubs/webservice/seed.json")));
			images.clear();
			JSONArray news = seed.getJSONArray("news");
			for (int i = 0; i < news.length(); i++)
				images.put(news.getJSONObject(i).getString("image"),
						png(Integer.parseInt(news.getJSONObject(i).getString("colour"), 16)));
		} catch (IOException | JSONException e) {
			throw new IllegalStateException(e);
		}
		users.clear();
		comments.clear();
		ratings.clear();
		records.put("machine", new ArrayList<>());
		records.put("work", new ArrayList<>());
		nextId = 1;
	}

	private static void handle(HttpExchange ex) throws IOException {
		String page = ex.getRequestURI().getPath().substring(PREFIX.length());
		String text = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		String host = ex.getRequestHeaders().getFirst("Host");
		if (host == null)
			host = "127.0.0.1:" + server.getAddress().getPort();
		String type = "application/json; charset=utf-8";
		int code = 200;
		byte[] body;
		synchronized (WebService.class) {
			if (page.startsWith("images/") && images.containsKey(page.substring(7))) {
				type = "image/png";
				body = images.get(page.substring(7));
			} else {
				String reply;
				try {
					JSONObject r;
					try {
						r = new JSONObject(text);
					} catch (JSONException e) {
						r = new JSONObject();
					}
					Object o = page(page, r, host);
					if (o == null) {
						code = 404;
						reply = "{\"status\":\"0\",\"msg\":\"No such page\"}";
					} else {
						reply = o.toString();
					}
				} catch (Exception e) {
					code = 500;
					reply = "{\"status\":\"0\",\"msg\":" + JSONObject.quote(e.toString()) + "}";
				}
				body = reply.getBytes(StandardCharsets.UTF_8);
			}
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	private static Object page(String page, JSONObject r, String host) throws JSONException {
		switch (page) {
		case "registration.php": {
			String email = s(r, "email_id");
			boolean social = s(r, "source").equals("fb") || s(r, "source").equals("google");
			if (email.isEmpty())
				return obj("status", "0", "msg", "Please enter an email id");
			if (user(email) != null)
				return social ? obj("status", "1", "msg", "Login Successful")
						: obj("status", "0", "msg", "This email id is already registered");
			JSONObject u = pick(r, PROFILE);
			if (social && u.getString("working_state").isEmpty())
				u.put("working_state", "MAHARASHTRA");
			users.add(u.put("id", nextId()).put("password", s(r, "password")).put("fb_id", s(r, "fb_id"))
					.put("gmail_id", s(r, "gmail_id")).put("source", s(r, "source")).put("GCM_no", ""));
			return obj("status", "1", "msg", "Registration Successful");
		}
		case "login.php": {
			JSONObject u = user(s(r, "email_id"));
			if (u == null || !passwordIs(u, s(r, "password")))
				return obj("status", "0", "msg", "Invalid Credential");
			return obj("status", u.getString("id"), "msg", "Login Successful", "name", u.getString("first_name"),
					"state", u.getString("working_state"));
		}
		case "forgotPassword.php": {
			JSONObject u = user(s(r, "email_id"));
			if (u == null)
				return obj("status", "0", "error", "This email id is not registered");
			String password = newPassword();
			u.put("password", password);
			return obj("status", "1", "newPassword", password);
		}
		case "update_password.php": {
			JSONObject u = user(s(r, "email_id"));
			if (u == null || !passwordIs(u, s(r, "old_password")))
				return obj("status", "0", "msg", "Old password is incorrect");
			u.put("password", s(r, "new_password"));
			return obj("status", "1", "msg", "Password changed successfully");
		}
		case "profile.php": {
			JSONObject u = user(s(r, "email_id"));
			if (u == null)
				return obj("status", "0", "msg", "User not found");
			JSONObject reply = obj("status", "1");
			if (s(r, "action").equals("edit_profile")) {
				for (String key : EDITABLE)
					if (r.has(key))
						u.put(key, s(r, key));
				reply.put("msg", "Profile updated successfully");
			}
			return reply.put("profile", new JSONArray().put(pick(u, PROFILE)));
		}
		case "user_searching.php": {
			JSONArray found = new JSONArray();
			for (JSONObject u : users)
				if (u.getString("purpose").equalsIgnoreCase(s(r, "purpose")))
					found.put(pick(u, "address", "email_id", "first_name", "last_name", "mobile_no", "working_state",
							"working_city", "purpose"));
			return found.length() == 0 ? obj("status", "0", "msg", "No users found")
					: obj("status", "1", "users", found);
		}
		case "update_GCM_no.php": {
			JSONObject u = user(s(r, "email_id"));
			if (u == null)
				return obj("status", "0", "StatusMsg", "User not found");
			u.put("GCM_no", s(r, "GCM_no"));
			return obj("status", "1", "StatusMsg", "GCM id updated", "record_id", u.getString("id"));
		}
		case "dropDownValues.php": {
			JSONArray names = seed.getJSONObject("cities").optJSONArray(s(r, "getCitiesFor").toUpperCase(Locale.ROOT));
			JSONArray cities = new JSONArray();
			for (int i = 0; names != null && i < names.length(); i++)
				cities.put(obj("city_name", names.getString(i)));
			return obj("cities", cities);
		}
		case "tenders.php": {
			JSONArray tenders = seed.getJSONArray("tenders"), data = new JSONArray();
			for (int i = 0; i < tenders.length(); i++)
				if (inState(tenders.getJSONObject(i), s(r, "state")))
					data.put(tenders.getJSONObject(i));
			return obj("data", data, "notificationCount", String.valueOf(unseen(s(r, "email_id"))));
		}
		case "news.php": {
			JSONArray news = seed.getJSONArray("news"), list = new JSONArray();
			for (int i = 0; i < news.length(); i++) {
				JSONObject n = news.getJSONObject(i);
				list.put(pick(n, "title", "description", "date").put("image",
						"http://" + host + PREFIX + "images/" + n.getString("image")));
			}
			return obj("status", "1", "news_data", list);
		}
		case "machine.php":
			return listing("machine", s(r, "state"), MACHINE);
		case "works.php":
			return listing("work", s(r, "state"), "work_id", "description", "type_of_work", "location", "state", "city");
		case "addMachine.php":
		case "addWork.php": {
			String type = page.equals("addMachine.php") ? "machine" : "work";
			JSONObject u = user(s(r, "email_id"));
			if (u == null)
				return obj("status", "0", "msg", "Please login again");
			JSONObject rec = type.equals("machine") ? pick(r, MACHINE).put("manufacturing_year", s(r, "manufactoring_year"))
					: pick(r, WORK);
			records.get(type).add(rec.put(type + "_id", nextId()).put("email_id", u.getString("email_id")));
			return obj("status", "1", "msg", type.equals("machine") ? "Machine added successfully" : "Work added successfully");
		}
		case "userAddedData.php": {
			String type = s(r, "type");
			JSONArray own = new JSONArray();
			for (JSONObject rec : records.getOrDefault(type, List.of()))
				if (rec.getString("email_id").equalsIgnoreCase(s(r, "email_id")))
					own.put(type.equals("machine") ? pick(rec, MACHINE) : pick(rec, WORK).put("id", rec.getString("work_id")));
			return obj(type, own);
		}
		case "deleteUserAddedData.php": {
			String type = s(r, "type"), id = s(r, "record_id");
			JSONObject rec = find(type, id);
			if (rec == null)
				return obj("status", "0", "statusMsg", "Record not found");
			records.get(type).remove(rec);
			comments.removeIf(c -> of(c, type, id));
			ratings.removeIf(x -> of(x, type, id));
			return obj("status", "1", "statusMsg", "Deleted successfully");
		}
		case "addRating.php": {
			String type = s(r, "rate_for"), id = s(r, "record_id"), email = s(r, "email_id");
			if (find(type, id) == null)
				return obj("status", "0", "statusMsg", "Record not found");
			double rate = Double.parseDouble(s(r, "rate"));
			// One rating per user and record: a new one replaces the user's earlier rating.
			ratings.removeIf(x -> of(x, type, id) && x.optString("email_id").equalsIgnoreCase(email));
			ratings.add(obj("type", type, "record_id", id, "email_id", email, "rate", String.valueOf(rate)));
			return obj("status", "1", "statusMsg", "Rating saved");
		}
		case "sendNotification.php": {
			String type = s(r, "type"), id = s(r, type + "_id");
			JSONObject rec = find(type, id);
			if (rec == null)
				return obj("status", "0", "statusMsg", "Record not found");
			comments.add(obj("from", s(r, "from_email_id"), "owner", rec.getString("email_id"), "comment",
					s(r, "comment"), "type", type, "record_id", id, "seen", "0"));
			return obj("status", "1", "statusMsg", "Comment posted");
		}
		case "getNotificationList.php": {
			String email = s(r, "email_id");
			if (s(r, "action").equals("view"))
				return obj("status", "1", "count", String.valueOf(unseen(email)));
			JSONArray list = new JSONArray();
			for (JSONObject c : comments)
				if (c.getString("owner").equalsIgnoreCase(email)) {
					list.put(row(c));
					c.put("seen", "1");
				}
			return list.length() == 0 ? obj("status", "0", "msg", "No notifications")
					: obj("status", "1", "notifications", list);
		}
		default:
			return null;
		}
	}

	/** machine.php / works.php rows: the record, its owner's name and phone, rating and comments. */
	private static JSONArray listing(String type, String state, String... keys) throws JSONException {
		JSONArray list = new JSONArray();
		for (JSONObject rec : records.get(type))
			if (inState(rec, state)) {
				String id = rec.getString(type + "_id");
				JSONObject owner = user(rec.getString("email_id"));
				JSONArray notes = new JSONArray();
				for (JSONObject c : comments)
					if (of(c, type, id))
						notes.put(row(c));
				list.put(pick(rec, keys).put("email_id", rec.getString("email_id"))
						.put("first_name", owner.getString("first_name")).put("mobile_no", owner.getString("mobile_no"))
						.put("avg_rating", average(type, id)).put("notifications", notes));
			}
		return list;
	}

	/** A comment row: the commenter's details, the comment and the commented record's title. */
	private static JSONObject row(JSONObject c) throws JSONException {
		JSONObject from = user(c.getString("from"));
		JSONObject rec = find(c.getString("type"), c.getString("record_id"));
		return pick(from != null ? from : obj("email_id", c.getString("from")), "first_name", "last_name", "email_id",
				"mobile_no").put("comment", c.getString("comment")).put("type", c.getString("type"))
				.put("record_id", c.getString("record_id"))
				.put("title", rec == null ? "" : rec.optString(c.getString("type").equals("machine") ? "machine_name" : "type_of_work"));
	}

	private static String average(String type, String id) {
		double sum = 0;
		int n = 0;
		for (JSONObject x : ratings)
			if (of(x, type, id)) {
				sum += Double.parseDouble(x.optString("rate"));
				n++;
			}
		return n == 0 ? "0" : String.valueOf(Math.round(sum / n * 10) / 10.0);
	}

	private static int unseen(String email) {
		int n = 0;
		for (JSONObject c : comments)
			if (c.optString("owner").equalsIgnoreCase(email) && c.optString("seen").equals("0"))
				n++;
		return n;
	}

	private static boolean inState(JSONObject rec, String state) {
		return state.isEmpty() || state.equalsIgnoreCase("All") || rec.optString("state").equalsIgnoreCase(state);
	}

	private static boolean of(JSONObject x, String type, String id) {
		return x.optString("type").equals(type) && x.optString("record_id").equals(id);
	}

	private static JSONObject find(String type, String id) {
		for (JSONObject rec : records.getOrDefault(type, List.of()))
			if (rec.optString(type + "_id").equals(id))
				return rec;
		return null;
	}

	private static JSONObject user(String email) {
		for (JSONObject u : users)
			if (!email.isEmpty() && u.optString("email_id").equalsIgnoreCase(email))
				return u;
		return null;
	}

	/** fb and google accounts have no password, so none matches them. */
	private static boolean passwordIs(JSONObject u, String password) {
		return !u.optString("password").isEmpty() && u.optString("password").equals(password);
	}

	private static String newPassword() {
		String chars = "abcdefghjkmnpqrstuvwxyzABCDEFGHJKLMNPQRSTUVWXYZ23456789";
		SecureRandom random = new SecureRandom();
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < 8; i++)
			sb.append(chars.charAt(random.nextInt(chars.length())));
		return sb.toString();
	}

	private static String nextId() {
		return String.valueOf(nextId++);
	}

	private static String s(JSONObject o, String key) {
		return o.optString(key, "");
	}

	/** A new object holding the given keys of o, each as a string ("" when absent). */
	private static JSONObject pick(JSONObject o, String... keys) throws JSONException {
		JSONObject p = new JSONObject();
		for (String key : keys)
			p.put(key, s(o, key));
		return p;
	}

	private static JSONObject obj(Object... pairs) throws JSONException {
		JSONObject o = new JSONObject();
		for (int i = 0; i < pairs.length; i += 2)
			o.put((String) pairs[i], pairs[i + 1]);
		return o;
	}

	private static byte[] png(int rgb) throws IOException {
		BufferedImage image = new BufferedImage(320, 180, BufferedImage.TYPE_INT_RGB);
		int[] pixels = new int[320 * 180];
		Arrays.fill(pixels, rgb);
		image.setRGB(0, 0, 320, 180, pixels, 0, 320);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}
}
