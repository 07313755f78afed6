package net.daltevel.smdx;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

import phone.Start;

@RunWith(RobolectricTestRunner.class)
public class MainTest {
	@Before
	public void phone() {
		Start.registerProviders();
	}

	static void inbox(String address, long date, String body) {
		ContentValues sms = new ContentValues();
		sms.put("address", address);
		sms.put("date", date);
		sms.put("body", body);
		RuntimeEnvironment.getApplication().getContentResolver().insert(Uri.parse("content://sms/inbox"), sms);
	}

	static void local(String peeraddr, long timestamp, String body) {
		// Writes through MyDbHelper to info.db, the file the screen reads, with type fixed at 2;
		// rows from here are the ones expected right-aligned.
		SQLiteDatabase db = new MyDbHelper(RuntimeEnvironment.getApplication(), "info.db", null, 3).getWritableDatabase();
		db.execSQL("insert into smses (peeraddr,type,timestamp,body) values (?,2,?,?)",
				new Object[] {peeraddr, timestamp, body});
		db.close();
	}

	/**
	 * Builds the row straight from the adapter, with no recycled view, so rows beyond the visible
	 * area can be read without scrolling.
	 */
	static View row(Activity main, int position) {
		ListView list = main.findViewById(R.id.idsmslist);
		return list.getAdapter().getView(position, null, list);
	}

	static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	static int gravity(View row) {
		// Masks off the vertical bits, so only the LEFT or RIGHT part of the gravity is compared.
		return ((LinearLayout) row.findViewById(R.id.idrowlayout)).getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK;
	}

	@Test
	public void startShowsSendButtonListAndEmptyToast() throws Exception {
		Activity main = Start.launch();
		Button send = main.findViewById(R.id.idbtnsend);
		assertEquals("发送私密短信", send.getText().toString());
		assertEquals(0, ((ListView) main.findViewById(R.id.idsmslist)).getCount());
		assertEquals("没有找到任何私密短信，你可以点击发送私密短信按钮发一条加密的短信", ShadowToast.getTextOfLatestToast());
		send.performClick();
		// The button only has to start SendSMSMS; that activity is not built here.
		assertEquals(SendSMSMS.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void listMergesLocalAndInboxRowsNewestFirstLocalFirstOnTies() throws Exception {
		local("10086", 2000, "@local2@");
		local("10086", 1000, "@local1@");
		inbox("10010", 3000, "@inbox3@");
		inbox("10010", 2000, "@inbox2@");
		inbox("10010", 9000, "not private");
		Activity main = Start.launch();
		// Newest first: inbox 3000, then the two 2000 rows with the local one ahead, then local
		// 1000; the 9000 row lacks the @ marks and is dropped.
		String[] bodies = {"@inbox3@", "@local2@", "@inbox2@", "@local1@"};
		assertEquals(bodies.length, ((ListView) main.findViewById(R.id.idsmslist)).getCount());
		for (int i = 0; i < bodies.length; i++)
			assertEquals(bodies[i], text(row(main, i), R.id.idbody));
		View inboxRow = row(main, 0);
		assertEquals("10010", text(inboxRow, R.id.idNo));
		// The date is formatted in the default time zone with this pattern, so 3000 ms shows as
		// three seconds past the epoch in local time.
		assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(3000)), text(inboxRow, R.id.iddate));
		assertEquals(Gravity.LEFT, gravity(inboxRow));
		assertEquals(Gravity.RIGHT, gravity(row(main, 1)));
	}

	@Test
	public void listStopsAt101Rows() throws Exception {
		// Sixty rows from each source give 120 candidates, yet the list must stop at 101.
		for (int i = 0; i < 60; i++) {
			local("10086", i, "@l@");
			inbox("10010", i, "@i@");
		}
		assertEquals(101, ((ListView) Start.launch().findViewById(R.id.idsmslist)).getCount());
	}

	@Test
	public void tappingARowDecryptsItWithTheTypedPassword() throws Exception {
		// The inbox body is the cipher wrapped in @, as the send screen produces it.
		inbox("10010", 1000, "@" + SimpleCrypto.encrypt("123456", "今晚八点老地方见") + "@");
		Activity main = Start.launch();
		ListView list = main.findViewById(R.id.idsmslist);
		list.performItemClick(row(main, 0), 0, 0);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((TextView) dialog.findViewById(R.id.idpasswd)).setText("123456");
		// No button is pressed after the password is set, so the dialog must decrypt as the text
		// changes.
		assertEquals("今晚八点老地方见", text(dialog.getWindow().getDecorView(), R.id.idsmscnt));
	}
}
