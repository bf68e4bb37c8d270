package com.pelratix.shangzhi.bean;

/**
 * A seller (hotel) as the list and its details show it.
 */
public class ComBaseBean {
	private String id;
	private String name;
	private String address;
	private String phone;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getAddress() {
		return address;
	}

	public String getPhone() {
		return phone;
	}
}
