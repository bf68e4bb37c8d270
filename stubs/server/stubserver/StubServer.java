/*
 * Stand-in for the app's server, which can't be had. It loads products, sellers and reviews from
 * the JSON data file that it is given and answers every HttpMain call from that data: form POSTs
 * answered with {"ret": 1 or 0, "msg": ..., "data": {...}}, pages of 10 from iDisplayStart,
 * carts kept in memory per token. GET /img/NAME serves the file img/NAME beside the data file.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class StubServer {
	private static final int PAGE = 10;
	private final Gson gson = new Gson();
	private final Path imgDir;
	private final String base;
	private final List<Map<String, Object>> products;
	private final List<Map<String, Object>> sellers;
	private final List<Map<String, Object>> reviews;
	/** token -> product id -> quantity */
	private final Map<String, Map<String, Integer>> carts = new HashMap<>();
	private final HttpServer server;

	public StubServer(int port, Path dataFile) throws IOException {
		Map<String, List<Map<String, Object>>> data = gson.fromJson(Files.readString(dataFile),
				new TypeToken<Map<String, List<Map<String, Object>>>>() {
				}.getType());
		products = data.get("products");
		sellers = data.get("sellers");
		reviews = data.get("reviews");
		imgDir = dataFile.toAbsolutePath().getParent().resolve("img");
		base = "http://localhost:" + port + "/";
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		if (path.startsWith("/img/")) {
			Path file = imgDir.resolve(path.substring(5)).normalize();
			boolean found = file.startsWith(imgDir) && Files.isRegularFile(file);
			send(exchange, found ? 200 : 404, "image/png", found ? Files.readAllBytes(file) : new byte[0]);
			return;
		}
		Map<String, String> form = parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
		Map<String, Object> answer;
		switch (path) {
		case "/product/list":
			answer = page("products", ofType(products, form.get("typeCode")), form.get("iDisplayStart"));
			break;
		case "/seller/list":
			answer = page("seller", ofType(sellers, form.get("typeCode")), form.get("iDisplayStart"));
			break;
		case "/product/detail":
			Map<String, Object> product = find(products, form.get("productId"));
			answer = product == null ? fail("商品不存在") : ok("product", details(product));
			break;
		case "/seller/detail":
			Map<String, Object> seller = find(sellers, form.get("partyId"));
			answer = seller == null ? fail("商家不存在") : ok("seller", seller);
			break;
		case "/review/list":
			answer = ok("reviews", reviewsOf(form.get("productId")));
			break;
		case "/cart/add":
			answer = addToCart(form.get("token"), form.get("productId"), form.get("num"));
			break;
		case "/cart/list":
			answer = isEmpty(form.get("token")) ? fail("请先登录") : ok("cart", cartOf(form.get("token")));
			break;
		default:
			send(exchange, 404, "text/plain", new byte[0]);
			return;
		}
		send(exchange, 200, "application/json; charset=utf-8", gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
	}

	private Map<String, Object> page(String key, List<Map<String, Object>> items, String start) {
		int from = Math.max(0, start == null ? 0 : Integer.parseInt(start));
		from = Math.min(from, items.size());
		return ok(key, items.subList(from, Math.min(from + PAGE, items.size())));
	}

	private Map<String, Object> details(Map<String, Object> product) {
		Map<String, Object> details = new LinkedHashMap<>(product);
		List<Map<String, Object>> productReviews = reviewsOf(idOf(product));
		details.put("reviews", productReviews);
		details.put("reviewCount", productReviews.size());
		List<String> img = new ArrayList<>();
		for (Object url : (List<?>) product.getOrDefault("img", new ArrayList<>())) {
			img.add(url.toString().startsWith("http") ? url.toString() : base + url);
		}
		details.put("img", img);
		return details;
	}

	private Map<String, Object> addToCart(String token, String productId, String num) {
		if (isEmpty(token)) {
			return fail("请先登录");
		}
		if (find(products, productId) == null) {
			return fail("商品不存在");
		}
		int count = Integer.parseInt(num);
		if (count < 1) {
			return fail("数量不能小于1");
		}
		carts.computeIfAbsent(token, t -> new LinkedHashMap<>()).merge(productId, count, Integer::sum);
		return ok("cart", cartOf(token));
	}

	private List<Map<String, Object>> cartOf(String token) {
		List<Map<String, Object>> cart = new ArrayList<>();
		carts.getOrDefault(token, new LinkedHashMap<>()).forEach((id, count) -> {
			Map<String, Object> product = find(products, id);
			Map<String, Object> entry = new LinkedHashMap<>();
			entry.put("id", product.get("id"));
			entry.put("name", product.get("name"));
			entry.put("price", product.get("price"));
			entry.put("num", count);
			cart.add(entry);
		});
		return cart;
	}

	private List<Map<String, Object>> reviewsOf(String productId) {
		List<Map<String, Object>> found = new ArrayList<>();
		for (Map<String, Object> review : reviews) {
			if (asId(review.get("productId")).equals(productId)) {
				found.add(review);
			}
		}
		return found;
	}

	private static List<Map<String, Object>> ofType(List<Map<String, Object>> items, String typeCode) {
		List<Map<String, Object>> found = new ArrayList<>();
		for (Map<String, Object> item : items) {
			if (String.valueOf(item.get("typeCode")).equals(typeCode)) {
				found.add(item);
			}
		}
		return found;
	}

	private static Map<String, Object> find(List<Map<String, Object>> items, String id) {
		for (Map<String, Object> item : items) {
			if (idOf(item).equals(id)) {
				return item;
			}
		}
		return null;
	}

	private static String idOf(Map<String, Object> item) {
		return asId(item.get("id"));
	}

	/** The data's numbers read as doubles: 12.0 is id "12". */
	private static String asId(Object value) {
		return value instanceof Number ? String.valueOf(((Number) value).longValue()) : String.valueOf(value);
	}

	private static boolean isEmpty(String value) {
		return value == null || value.isEmpty();
	}

	private static Map<String, Object> ok(String key, Object value) {
		Map<String, Object> data = new LinkedHashMap<>();
		data.put(key, value);
		Map<String, Object> answer = new LinkedHashMap<>();
		answer.put("ret", 1);
		answer.put("msg", "ok");
		answer.put("data", data);
		return answer;
	}

	private static Map<String, Object> fail(String msg) {
		Map<String, Object> answer = new LinkedHashMap<>();
		answer.put("ret", 0);
		answer.put("msg", msg);
		return answer;
	}

	private static Map<String, String> parseForm(String body) {
		Map<String, String> form = new HashMap<>();
		for (String pair : body.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		return form;
	}

	private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
