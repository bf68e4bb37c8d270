package com.pelratix.shangzhi.http.network;

import com.android.volley.Response;
import com.pelratix.shangzhi.http.Result;

/**
 * Receives a request's answer of type T as a Result; errors arrive through Volley.
 */
public interface ResponseListener<T, R> extends Response.ErrorListener {
	void onResponse(Result<R> result);
}
