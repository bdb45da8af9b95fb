/*
 * Drives the delivery tab of MainTabActivity for user 10001, logged in before each test, across
 * its three lists: home addresses, pickup stores and service centres. The helpers fill EditTexts,
 * choose spinner items by text and tick row check boxes, and reuse click, rows and tab from
 * OrderCentreTest. The home-address test changes the server user's defaults through the screens,
 * so it copies them first and puts the copy back in finally.
 */
package com.tellenia.modules.address;

import static com.tellenia.modules.orderform.OrderCentreTest.click;
import static com.tellenia.modules.orderform.OrderCentreTest.rows;
import static com.tellenia.modules.orderform.OrderCentreTest.tab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import com.google.gson.JsonObject;
import com.tellenia.AppRun;
import com.tellenia.R;
import com.tellenia.modules.main.ui.MainTabActivity;
import com.tellenia.modules.orderform.OrderCentreTest;

/** Delivery addresses of 10001 (MainTabActivity tab_tag_delivery) against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppRun.ShadowSandboxAuthority.class)
public class DeliveryAddressTest {

	@Before
	public void login() throws Exception {
		OrderCentreTest.logIn();
	}

	static void type(MainTabActivity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/**
	 * Selects the first entry whose text contains the name and waits 1000 ms so the choice can
	 * load the next spinner's items. newHomeAddress relies on this by picking province, city, area
	 * and street in that order. Fails with the item count when nothing matches.
	 */
	public static void pick(MainTabActivity a, int id, String name) {
		Spinner s = a.findViewById(id);
		for (int i = 0; i < s.getCount(); i++) {
			if (String.valueOf(s.getItemAtPosition(i)).contains(name)) {
				s.setSelection(i);
				AppRun.settle(1000);
				return;
			}
		}
		throw new AssertionError(name + " not in " + s.getCount());
	}

	/** Ticks the check box of row n (after the header) of a list. */
	static void check(MainTabActivity a, int list, int box, int n) {
		// The row view is built by getView with no convertView, not taken from the visible list. n
		// counts data rows after the header.
		AdapterView<?> lv = a.findViewById(list);
		((CheckBox) lv.getAdapter().getView(n, null, lv).findViewById(box)).setChecked(true);
	}

	/** The home address form of a new address, filled in but for the name. */
	static MainTabActivity newHomeAddress() {
		// Switching to the home list before adding opens the home form. Without the switch the tab
		// adds to the pickup stores, as pickupStoreSearchAddRemove shows.
		MainTabActivity a = tab("tab_tag_delivery");
		click(a, R.id.tv_home_delivery);
		click(a, R.id.address_delivery_add);
		type(a, R.id.home_delivery_mobile_et, "13900001111");
		type(a, R.id.home_delivery_identity_et, "310101198505052345");
		pick(a, R.id.home_delivery_province_spi, "上海");
		pick(a, R.id.home_delivery_city_spi, "上海");
		pick(a, R.id.home_delivery_area_spi, "徐汇");
		pick(a, R.id.home_delivery_address_spi, "天平路");
		type(a, R.id.home_delivery_address_et, "衡山路1号");
		return a;
	}

	@Test
	public void homeAddressAddEditMakeDefaultDelete() {
		JsonObject user = AppRun.server().store.user("10001");
		// The copy is taken before anything runs, because the test marks a new default and that
		// changes this same server object.
		JsonObject kept = user.getAsJsonObject("defaults").deepCopy();
		try {
			makeDefaultThenDelete();
		} finally {
			user.add("defaults", kept); // the seed's default home address, which checkout offers
		}
	}

	static void makeDefaultThenDelete() {
		MainTabActivity a = newHomeAddress();
		type(a, R.id.home_delivery_name_et, "王芳");
		click(a, R.id.home_delivery_btn);
		assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
		String shown = rows(a, R.id.home_delivery_lv);
		assertTrue(shown, shown.contains("[王芳]") && shown.contains("上海市上海市徐汇区天平路街道衡山路1号"));
		// The new address is the last row. rows joins rows with " / ", so the piece count minus
		// one is its index; for example, three pieces put it at row 2.
		int row = shown.split(" / ").length - 1;
		check(a, R.id.home_delivery_lv, R.id.address_cbox, row);
		click(a, R.id.address_delivery_delete); // on this tab: edit the ticked address
		type(a, R.id.home_delivery_name_et, "王芳芳");
		((CheckBox) a.findViewById(R.id.home_delivery_cbox)).setChecked(true);
		click(a, R.id.home_delivery_btn);
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		AdapterView<?> lv = a.findViewById(R.id.home_delivery_lv);
		assertTrue(rows(a, R.id.home_delivery_lv).contains("[王芳芳]"));
		assertEquals(View.VISIBLE, lv.getAdapter().getView(row, null, lv).findViewById(R.id.address_img).getVisibility());
		assertEquals(View.INVISIBLE, lv.getAdapter().getView(0, null, lv).findViewById(R.id.address_img).getVisibility());
		check(a, R.id.home_delivery_lv, R.id.address_cbox, row);
		click(a, R.id.address_delivery_edit); // on this tab: delete the ticked addresses
		// No row may contain the name afterwards, which covers both the first and the edited
		// spelling.
		assertFalse(rows(a, R.id.home_delivery_lv).contains("王芳"));
	}

	@Test
	public void homeAddressNeedsEveryField() {
		MainTabActivity a = newHomeAddress();
		// The name is checked first when the rest of the form is filled. Once the name is typed,
		// an ID number ending in a lowercase x fails the format check.
		click(a, R.id.home_delivery_btn);
		assertEquals("姓名不能为空！", ShadowToast.getTextOfLatestToast());
		type(a, R.id.home_delivery_name_et, "王芳");
		type(a, R.id.home_delivery_identity_et, "31010119850505234x");
		click(a, R.id.home_delivery_btn);
		assertEquals("身份证格式不正确", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void pickupStoreSearchAddRemove() {
		MainTabActivity a = tab("tab_tag_delivery");
		click(a, R.id.address_delivery_add);
		// A query with no condition reports the empty-condition toast. With store code ST003 the
		// search finds that store's address.
		click(a, R.id.store_query_btn);
		assertEquals("查询条件不能为空！", ShadowToast.getTextOfLatestToast());
		type(a, R.id.store_card_num_et, "ST003");
		click(a, R.id.store_query_btn);
		assertTrue(AppRun.screen(a).contains("上海市徐汇区天平路3号"));
		// Setting the found store as default adds it to the pickup list as the last row, where it
		// is ticked and removed like the home address.
		click(a, R.id.store_default_btn);
		String shown = rows(a, R.id.specialty_store_lv);
		assertTrue(shown, shown.contains("徐汇专卖店"));
		check(a, R.id.specialty_store_lv, R.id.specialty_store_cbox, shown.split(" / ").length - 1);
		click(a, R.id.address_delivery_delete);
		assertFalse(rows(a, R.id.specialty_store_lv).contains("徐汇专卖店"));
		// two stores on one page: each column shows its own store's contact phone after its address
		click(a, R.id.address_delivery_add);
		// Filtering by the Beijing province alone returns two stores on one page. The assertion
		// pairs each address with its own phone, so a column that showed the other store's phone
		// fails.
		pick(a, R.id.store_province_spinner, "北京");
		click(a, R.id.store_query_btn);
		shown = AppRun.screen(a);
		assertTrue(shown, shown.contains("[北京市东城区东华门大街1号] [13800000001]") && shown.contains("[北京市朝阳区建国门外大街2号] [13800000002]"));
	}

	@Test
	public void serviceCentreListDetailAddRemove() {
		MainTabActivity a = tab("tab_tag_delivery");
		click(a, R.id.tv_service_center_picking);
		click(a, R.id.address_delivery_add);
		AdapterView<?> lv = a.findViewById(R.id.business_address_service_center_lv);
		// Row 1 is opened through its inner layout, and the detail with the centre's address is
		// expected after the 1500 ms settle.
		lv.getAdapter().getView(1, null, lv).findViewById(R.id.service_center_llayout).performClick();
		AppRun.settle(1500);
		assertTrue(AppRun.screen(a).contains("上海市徐汇区衡山路20号"));
		// This button adds the shown centre to the picking list, which then loses it the same way
		// as the stores.
		click(a, R.id.service_center_set_btn);
		String shown = rows(a, R.id.service_center_picking_lv);
		assertTrue(shown, shown.contains("上海服务中心"));
		check(a, R.id.service_center_picking_lv, R.id.address_service_center_cbox, shown.split(" / ").length - 1);
		click(a, R.id.address_delivery_delete);
		assertFalse(rows(a, R.id.service_center_picking_lv).contains("上海服务中心"));
	}
}
