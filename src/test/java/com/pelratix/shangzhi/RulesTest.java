/*
 * Tests the rules below the screens: how Result reads a server answer into beans, and when
 * TextViewMultilineEllipse counts a text as fitting.
 */
package com.pelratix.shangzhi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.reflect.TypeToken;
import com.pelratix.shangzhi.bean.FoodBean;
import com.pelratix.shangzhi.http.Result;
import com.pelratix.shangzhi.widget.TextViewMultilineEllipse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The rules under the jobs: how answers are read, and when a description fits. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

	@Test
	public void resultReadsNumbersAsTheCallersStripThem() {
		Result<Object> result = new Result<>("{\"ret\":1,\"msg\":\"ok\",\"data\":{\"products\":[{\"id\":12,\"sales\":0}]}}");
		List<FoodBean> products = result.getData("products", new TypeToken<List<FoodBean>>() {
		});
		// Numbers are read back as decimal text, 12 as "12.0" and 0 as "0.0", so callers cut at
		// "." to get the plain id.
		assertEquals("12.0", products.get(0).getId());
		assertEquals("0.0", products.get(0).getSales());
		// A key absent from data gives null, not an empty list.
		assertNull(result.getData("seller", new TypeToken<List<FoodBean>>() {
		}));
		// An answer without ret reads as ret 0, while msg is still read.
		Result<Object> failed = new Result<>("{\"msg\":\"busy\"}");
		assertEquals(0, failed.getRet());
		assertEquals("busy", failed.getMsg());
	}

	@Test
	public void isMoreIsTrueExactlyWhenTheTextFits() {
		TextViewMultilineEllipse text = new TextViewMultilineEllipse(RuntimeEnvironment.getApplication());
		text.setMaxLines(3);
		assertTrue(text.isMore("a\nb\nc"));
		// The trailing line break is ignored, so this text still counts as 3 lines, while a fourth
		// line of text does not fit.
		assertTrue(text.isMore("a\nb\nc\n"));
		assertFalse(text.isMore("a\nb\nc\nd"));
	}
}
