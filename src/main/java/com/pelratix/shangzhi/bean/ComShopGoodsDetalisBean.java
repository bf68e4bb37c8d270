/*
 * Holds a product's details for Gson to fill by field name from the "product" entry of a detail
 * answer; parse is the entry point, and the getters only hand back what Gson set. Every scalar is
 * a String, and because Result reads the body generically, a server number such as 12 arrives here
 * as "12.0".
 */
package com.pelratix.shangzhi.bean;

import com.google.gson.reflect.TypeToken;
import com.pelratix.shangzhi.http.Result;

import java.util.List;

/**
 * A product's details as the server's "product" entry holds them.
 */
public class ComShopGoodsDetalisBean {
	private String id;
	private String name;
	private String price;
	private String priceDisc;
	private String percent;
	private String reviewScore;
	private String sales;
	private String reviewCount;
	private String shopAddress;
	private String description;
	private String latitude;
	private String longitude;
	private List<String> bookinfo;
	private List<String> refundinfo;
	private List<String> useinfo;
	private List<String> labels;
	private List<String> img;
	private List<String> shopMobile;
	private List<ComReMarkBean> reviews;

	/**
	 * Returns null when the answer's data is not an object or has no "product"; any key absent
	 * from that entry leaves its field, list fields included, null.
	 */
	public static ComShopGoodsDetalisBean parse(Result<Object> result) {
		return result.getData("product", new TypeToken<ComShopGoodsDetalisBean>() {
		});
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getPrice() {
		return price;
	}

	public String getPriceDisc() {
		return priceDisc;
	}

	public String getPercent() {
		return percent;
	}

	public String getReviewScore() {
		return reviewScore;
	}

	public String getSales() {
		return sales;
	}

	public String getReviewCount() {
		return reviewCount;
	}

	public String getShopAddress() {
		return shopAddress;
	}

	public String getDescription() {
		return description;
	}

	public String getLatitude() {
		return latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public List<String> getBookinfo() {
		return bookinfo;
	}

	public List<String> getRefundinfo() {
		return refundinfo;
	}

	public List<String> getUseinfo() {
		return useinfo;
	}

	public List<String> getLabels() {
		return labels;
	}

	public List<String> getImg() {
		return img;
	}

	public List<String> getShopMobile() {
		return shopMobile;
	}

	public List<ComReMarkBean> getReviews() {
		return reviews;
	}
}
