package com.sqlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.Cursor;
import android.os.Bundle;

import com.dallerio.android.adstrack.DalleRioUnionConfig;

import java.util.HashMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DalleRioDBHelperTest {

	private Application app;
	private DalleRioDBHelper db;

	@Before
	public void openDb() {
		app = RuntimeEnvironment.getApplication();
		// The first assertions of every test here expect no stored rows, so the helper must start
		// on an empty store.
		db = DalleRioDBHelper.getInsatnce(app);
	}

	@Test
	public void unionConfigIsHaveIsTrueUntilARowIsStored() {
		String channel = DalleRioUnionConfig.sina_channel;
		// isHaveColumn answers true while no row exists for the segment and channel, and false
		// once one is stored.
		assertTrue(db.isHaveColumn(DalleRioUnionConfig.segment, channel));
		db.insert_account_unionConfig(DalleRioUnionConfig.segment, channel, "key", "secret", "http://cb");
		assertFalse(db.isHaveColumn(DalleRioUnionConfig.segment, channel));
		// updateData rewrites the existing row: number1 then holds the key and number3 the
		// callback URL.
		db.updateData(DalleRioUnionConfig.segment, channel, "key2", "secret2", "http://cb2");

		HashMap<String, String> map = db.select_defaultunionConfig_allvalue(DalleRioUnionConfig.segment, channel);
		assertEquals("key2", map.get("number1"));
		assertEquals("http://cb2", map.get("number3"));
		// A channel with nothing inserted still reports no row, so rows are kept per channel.
		assertTrue(db.isHaveColumn(DalleRioUnionConfig.segment, DalleRioUnionConfig.twitter_channel));
	}

	@Test
	public void gaeaAccountsByUserIdAndTheOneGuestRow() {
		// Like isHaveColumn, these answer true when nothing matches: isHaveGaeaColumn looks up the
		// user id and the guest check looks up the type.
		assertTrue(db.isHaveGaeaColumn("100"));
		assertTrue(db.isHaveGaeaColumnTypeGuest("guest"));
		db.insert_gaeaaccount_pwd("guest", "Guest100", "guest", "token1", "100");
		assertFalse(db.isHaveGaeaColumn("100"));
		assertFalse(db.isHaveGaeaColumnTypeGuest("guest"));

		// a later guest login replaces the guest row instead of adding one
		db.updateGaeaDataGuest("guest", "Guest101", "guest", "token2", "101");
		// The guest update moved the row to user id 101, so id 100 is free again and there is
		// still exactly one row.
		assertTrue(db.isHaveGaeaColumn("100"));
		assertEquals(1, count(db.select_gaeaaccount()));

		db.insert_gaeaaccount_pwd("gaea", "alice", "alice", "pw", "200");
		// isHaveGaeaColumnName looks up the name, but the row is deleted by user id.
		assertFalse(db.isHaveGaeaColumnName("alice"));
		db.delete_gaeaaccount("200");
		assertTrue(db.isHaveGaeaColumnName("alice"));
	}

	@Test
	public void lastAccountRowIsOverwritten() {
		// With no stored last account the map is empty, not null.
		assertTrue(db.select_gaeaaccountTwiceNick().isEmpty());
		db.insert_gaeaaccount_pwdTwice("gaea", "alice", "alice", "pw", "200");
		db.updateGaeaDataTwice("facebook", "bob", "bob", "tok", "300");
		// updateGaeaDataTwice overwrites the single last-account row instead of adding a second.
		assertEquals(1, count(db.select_gaeaaccountTwice()));
		HashMap<String, String> last = db.select_gaeaaccountTwiceNick();
		assertEquals("facebook", last.get("type"));
		assertEquals("bob", last.get("name"));
	}

	@Test
	public void lostOrderIsFoundAndDeletedByPayload() {
		Bundle order = new Bundle();
		order.putString("pay_load", "payload-1");
		order.putString("server_id", "s1");
		order.putString("pay_ext", "ext-1");
		db.insert_lostOrder_data(order);

		Cursor c = db.select_lostOrdersbyPayload_data("payload-1");
		assertTrue(c.moveToFirst());
		assertEquals("s1", c.getString(c.getColumnIndex("server_id")));
		assertEquals("ext-1", c.getString(c.getColumnIndex("pay_ext")));
		c.close();

		db.delete_lostOrderbypayload_data("payload-1");
		assertEquals(0, count(db.select_lostOrdersbyPayload_data("payload-1")));
	}

	/**
	 * Closes the cursor, so callers can pass a fresh query straight in.
	 */
	private static int count(Cursor c) {
		try {
			return c.getCount();
		} finally {
			c.close();
		}
	}
}
