/*
 * Sends every server call through Volley and hands each answer back as a Result to the listener
 * given. init must run before any call, as MyApplication does, since it sets the context, server
 * address, request queue and image loader that the static methods share. Each public call names a
 * path and passes its form fields to post, which copies them, builds the POST and queues it; the
 * two cart calls first add the stored user token. The image loader and the city list are shared by
 * every screen that asks for them.
 */
package com.pelratix.shangzhi.http;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.pelratix.shangzhi.R;
import com.pelratix.shangzhi.bean.ComBaseBean;
import com.pelratix.shangzhi.bean.ComReMarkBean;
import com.pelratix.shangzhi.bean.FoodBean;
import com.pelratix.shangzhi.http.network.ResponseListener;
import com.pelratix.shangzhi.utils.SharePreferenceManager;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One static method per server call. Every call is a form POST to the server address that the
 * server_url setting gives.
 */
public class HttpMain {
	private static Context sContext;
	private static RequestQueue sQueue;
	private static ImageLoader sImageLoader;
	private static String sServerUrl;
	/**
	 * The current city; entries 4 and 5 are its longitude and latitude.
	 */
	private static final List<String> CITY_MESSAGE = new ArrayList<>(Arrays.asList("", "", "", "", "", ""));

	public static void init(Context context) {
		// Keeping the application context rather than the caller's lets the statics outlive any
		// one activity.
		sContext = context.getApplicationContext();
		sServerUrl = context.getString(R.string.server_url);
		sQueue = Volley.newRequestQueue(sContext);
		// LruCache counts entries here, as sizeOf is not overridden, so at most 20 bitmaps stay in
		// memory and the least recently used goes first.
		final LruCache<String, Bitmap> cache = new LruCache<>(20);
		sImageLoader = new ImageLoader(sQueue, new ImageLoader.ImageCache() {
			@Override
			public Bitmap getBitmap(String url) {
				return cache.get(url);
			}

			@Override
			public void putBitmap(String url, Bitmap bitmap) {
				cache.put(url, bitmap);
			}
		});
	}

	public static ImageLoader getImageLoader() {
		return sImageLoader;
	}

	/**
	 * Hands out the live list, so a change made by one caller is what every other caller reads.
	 */
	public static List<String> getCityMessage() {
		return CITY_MESSAGE;
	}

	/**
	 * The signed-in user's token, "" when nobody is signed in.
	 */
	public static String getToken() {
		SharePreferenceManager manager = SharePreferenceManager.getInstance();
		// The manager is shared and holds one file at a time, so the file must be chosen again
		// here before the read.
		manager.createFile(sContext, "file_user_info");
		return manager.getValue("user_info_token");
	}

	// 商品列表: typeCode, iDisplayStart
	public static void getLCFDList(Map<String, String> params, Response.Listener<Result<List<FoodBean>>> listener,
			Response.ErrorListener errorListener) {
		post("product/list", params, listener, errorListener);
	}

	// 商家列表: typeCode, iDisplayStart
	public static void getSellerList(Map<String, String> params,
			Response.Listener<Result<List<ComBaseBean>>> listener, Response.ErrorListener errorListener) {
		post("seller/list", params, listener, errorListener);
	}

	// 商家详情: partyId
	public static void getSellerDetails(Map<String, String> params, Response.Listener<Result<Object>> listener,
			Response.ErrorListener errorListener) {
		post("seller/detail", params, listener, errorListener);
	}

	// 商品详情: productId
	public static void getShopGoodsDetails(Map<String, String> params, Response.Listener<Result<Object>> listener,
			Response.ErrorListener errorListener) {
		post("product/detail", params, listener, errorListener);
	}

	// 商品点评: productId
	public static void getReviewList(Map<String, String> params,
			Response.Listener<Result<List<ComReMarkBean>>> listener, Response.ErrorListener errorListener) {
		post("review/list", params, listener, errorListener);
	}

	// 加入购物车
	public static void addProductToCar(String productId, String num, ResponseListener<JSONObject, String> listener) {
		Map<String, String> params = new HashMap<>();
		params.put("productId", productId);
		params.put("num", num);
		params.put("token", getToken());
		// The listener's own onResponse takes the answer, and the listener itself takes failures,
		// since ResponseListener extends Response.ErrorListener.
		post("cart/add", params, listener::onResponse, listener);
	}

	// 购物车
	public static void getCarList(Map<String, String> params, Response.Listener<Result<List<FoodBean>>> listener,
			Response.ErrorListener errorListener) {
		// The token is written into the caller's map before post copies it, so the caller's map
		// keeps it afterwards.
		params.put("token", getToken());
		post("cart/list", params, listener, errorListener);
	}

	private static <T> void post(String path, Map<String, String> params, final Response.Listener<Result<T>> listener,
			Response.ErrorListener errorListener) {
		// The callers reuse their maps, so the request keeps a copy.
		final Map<String, String> form = new HashMap<>(params);
		// The address is server_url followed directly by the path, so server_url has to end where
		// a path may follow, e.g. with a slash.
		StringRequest request = new StringRequest(Request.Method.POST, sServerUrl + path,
				body -> listener.onResponse(new Result<T>(body)), errorListener) {
			@Override
			protected Map<String, String> getParams() {
				return form;
			}
		};
		// Turns off Volley's response cache, so each call reaches the server instead of reusing a
		// stored answer.
		request.setShouldCache(false);
		sQueue.add(request);
	}
}
