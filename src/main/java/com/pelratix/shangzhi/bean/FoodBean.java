package com.pelratix.shangzhi.bean;

/**
 * A product row of the food and local lists; the cart reuses it with num.
 */
public class FoodBean {
	private String id;
	private String name;
	private String price;
	private String sales;
	private String reviewScore;
	private String num;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getPrice() {
		return price;
	}

	public String getSales() {
		return sales;
	}

	public String getReviewScore() {
		return reviewScore;
	}

	public String getNum() {
		return num;
	}
}
