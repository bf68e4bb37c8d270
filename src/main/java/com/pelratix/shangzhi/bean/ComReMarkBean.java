/*
 * Holds one review's author, text and score; Gson fills the fields by name from each entry of the
 * review list.
 */
package com.pelratix.shangzhi.bean;

/**
 * One review of a product.
 */
public class ComReMarkBean {
	private String userName;
	private String content;
	private String score;

	public String getUserName() {
		return userName;
	}

	public String getContent() {
		return content;
	}

	public String getScore() {
		return score;
	}
}
