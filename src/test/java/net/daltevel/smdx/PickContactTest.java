package net.daltevel.smdx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.Data;
import android.telephony.SmsManager;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import phone.Start;

@RunWith(RobolectricTestRunner.class)
public class PickContactTest {
	private final ContentResolver contacts = RuntimeEnvironment.getApplication().getContentResolver();
	/**
	 * Set by openContacts and used by returnToSend and the assertions; they stay null until
	 * openContacts runs.
	 */
	private SendSMSMS send;
	private Intent pickRequest;
	private PickContact pick;

	@Before
	public void phone() {
		Start.registerProviders();
	}

	private long contact(String name, String... numbers) {
		ContentValues values = new ContentValues();
		values.put(Contacts.DISPLAY_NAME, name);
		long id = ContentUris.parseId(contacts.insert(Contacts.CONTENT_URI, values));
		for (String number : numbers)
			data(id, Phone.CONTENT_ITEM_TYPE, number);
		return id;
	}

	private void data(long contactId, String mimetype, String data1) {
		ContentValues values = new ContentValues();
		values.put(Data.CONTACT_ID, contactId);
		values.put(Data.MIMETYPE, mimetype);
		values.put(Data.DATA1, data1);
		contacts.insert(Data.CONTENT_URI, values);
	}

	/** Taps the send screen's contact button and opens the contact list it asks for. */
	private ListView openContacts() {
		send = Robolectric.buildActivity(SendSMSMS.class).setup().get();
		send.findViewById(R.id.idcontact).performClick();
		// Takes the intent SendSMSMS started for a result, so PickContact gets the same extras and
		// the result can be routed back under it.
		pickRequest = shadowOf(send).getNextStartedActivityForResult().intent;
		pick = Robolectric.buildActivity(PickContact.class, pickRequest).setup().get();
		return pick.findViewById(R.id.idcontact);
	}

	private static void tap(ListView list, int position) {
		// Passing a freshly built row view with its position drives the list's item click listener
		// as a tap would.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
	}

	private void returnToSend() {
		// Delivers the picker's result to the send screen under the original request, as the
		// system does after the picker finishes.
		shadowOf(send).receiveResult(pickRequest, shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());
	}

	@Test
	public void contactWithOneNumberBecomesTheRecipient() {
		contact("Bob", "10086");
		contact("Alice", "13800138000");
		// Carol has no number, so she is not listed and the count is two.
		contact("Carol");
		ListView list = openContacts();
		assertEquals(2, list.getCount());
		// Position 0 is Alice, because the list is ordered by name even though Bob was inserted
		// first.
		tap(list, 0);
		returnToSend();
		// The recipient field shows the name with the number in parentheses, while sending must
		// use the bare number.
		assertEquals("Alice(13800138000)", ((TextView) send.findViewById(R.id.idtono)).getText().toString());
		((TextView) send.findViewById(R.id.idsmscnt)).setText("hi");
		send.findViewById(R.id.idbtnsend).performClick();
		assertEquals("13800138000", shadowOf(SmsManager.getDefault()).getLastSentMultipartTextMessageParams().getDestinationAddress());
	}

	@Test
	public void contactWithSeveralNumbersOpensTheNumberList() {
		contact("张三", "10086", "13800138000");
		// Two numbers lead to a dialog of numbers instead of an immediate result.
		tap(openContacts(), 0);
		ListView numbers = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.idPhoneNoList);
		assertEquals(2, numbers.getCount());
		// Position 1 is the second number inserted, 13800138000.
		tap(numbers, 1);
		// Tapping a number sets the result at once, with the number under tono and the name under
		// topeople.
		assertEquals(Activity.RESULT_OK, shadowOf(pick).getResultCode());
		assertEquals("13800138000", shadowOf(pick).getResultIntent().getStringExtra("tono"));
		assertEquals("张三", shadowOf(pick).getResultIntent().getStringExtra("topeople"));
	}

	@Test
	public void noContactsShowsAToast() {
		assertEquals(0, openContacts().getCount());
		assertEquals("没有找到任何联系人", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void photoUriOnlyForAContactWithAPhotoRow() {
		long withPhoto = contact("Alice", "10086");
		// A photo row with null data1 is enough for getPhotoUri to return the uri.
		data(withPhoto, Photo.CONTENT_ITEM_TYPE, null);
		long without = contact("Bob", "10010");
		ContactListCursorAdapter adapter = (ContactListCursorAdapter) openContacts().getAdapter();
		Uri person = ContentUris.withAppendedId(Contacts.CONTENT_URI, withPhoto);
		assertEquals(Uri.withAppendedPath(person, Contacts.Photo.CONTENT_DIRECTORY), adapter.getPhotoUri(withPhoto));
		assertNull(adapter.getPhotoUri(without));
	}
}
