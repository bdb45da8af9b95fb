/*
 * Checks three foundation helpers in isolation: a request entity turned into JSON by JsonParser
 * and parsed back, the daily store-query allowance kept by TelleniaPreferenceManager, and
 * TextUtil's text check. Each test builds its own input and reads back only what it wrote. The
 * preference test expects that no query day has been stored before it runs.
 */
package com.tellenia.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.iss.ua.common.utils.parser.JsonParser;
import com.tellenia.common.entity.CommonParam;
import com.tellenia.common.entity.GetBeforeLoginInfosParam;
import com.tellenia.common.utils.TelleniaPreferenceManager;
import com.tellenia.common.utils.TextUtil;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class FoundationTest {

	@Test
	public void requestEntityTravelsAsJsonAndBack() {
		GetBeforeLoginInfosParam param = new GetBeforeLoginInfosParam();
		param.version = "0";
		// curPage is never assigned directly here, so the 1 read back after the round trip has to
		// come from initPageParam.
		param.initPageParam();
		CommonParam common = new CommonParam();
		common.os = 1;
		common.netType = "wifi";
		param.commonParam = new CommonParam[] { common };

		String json = JsonParser.object2Json(param);
		// lastUpdateTime was never set, so its key must be absent from the JSON rather than
		// written as null. After parsing, the field is null again.
		assertFalse("nulls are left out", json.contains("lastUpdateTime"));
		GetBeforeLoginInfosParam back = JsonParser.json2Object(json, new TypeToken<GetBeforeLoginInfosParam>() {}.getType());
		assertEquals("0", back.version);
		assertEquals(Integer.valueOf(1), back.curPage);
		assertEquals("wifi", back.commonParam[0].netType);
		assertNull(back.lastUpdateTime);

		// On page 1 the asserts place the boundary at exactly 30 items: 31 leaves a next page and
		// 30 does not.
		back.totalSize = 31;
		assertTrue(back.hasNextPage());
		back.totalSize = 30;
		assertFalse(back.hasNextPage());
	}

	@Test
	public void storeQueryCountResetsOnANewDayOnly() {
		Context context = RuntimeEnvironment.getApplication();
		TelleniaPreferenceManager prefs = TelleniaPreferenceManager.instance();
		// This save happens before any last-query date exists, so the getter returns 5 instead of
		// the saved 2. A saved count survives the read only after saveLastQueryDate has recorded
		// today.
		prefs.saveStoreQueryCountAvailable(context, 2);
		assertEquals("no query day stored yet: reset to 5", 5, prefs.getStoreQueryCountAvailable(context));
		prefs.saveLastQueryDate(context);
		prefs.saveStoreQueryCountAvailable(context, 2);
		assertEquals("same day: the stored count", 2, prefs.getStoreQueryCountAvailable(context));
	}

	@Test
	public void textChecksRejectBlankAndNull() {
		// isValidate accepts ordinary text such as "a". It rejects null, whitespace-only text and
		// the literal word "null".
		assertTrue(TextUtil.isValidate("a"));
		assertFalse(TextUtil.isValidate(null));
		assertFalse(TextUtil.isValidate("  "));
		assertFalse(TextUtil.isValidate("null"));
	}
}
