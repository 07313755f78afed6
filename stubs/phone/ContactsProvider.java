/*
 * Stand-in for the phone's contacts provider (authority "com.android.contacts"), which
 * Robolectric lacks. It answers the queries of contacts (_id, display_name, sort_key, here the
 * display name, and has_phone_number, worked out from the contact's phone rows), data
 * (contact_id, mimetype, data1) and data/phones (the phone rows: _id, contact_id, data1), and
 * takes inserts of contacts (display_name) and of their data rows (contact_id, mimetype, data1),
 * as a phone's contacts would.
 */
package phone;

import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Phone;

public class ContactsProvider extends SqliteProvider {
	public ContactsProvider() {
		super("create table contacts (_id integer primary key autoincrement, display_name text)",
				"create table data (_id integer primary key autoincrement,"
						+ " contact_id integer, mimetype text, data1 text)",
				"create view phones as select _id, contact_id, data1 from data"
						+ " where mimetype = '" + Phone.CONTENT_ITEM_TYPE + "'",
				"create view contacts_view as select _id, display_name, display_name as sort_key,"
						+ " exists (select 1 from phones where contact_id = contacts._id)"
						+ " as has_phone_number from contacts");
	}

	@Override
	String table(Uri uri, boolean forInsert) {
		switch (uri.getPath()) {
			case "/contacts":
				return forInsert ? "contacts" : "contacts_view";
			case "/data":
				return "data";
			case "/data/phones":
				if (!forInsert)
					return "phones";
				break;
		}
		throw new IllegalArgumentException("unknown uri " + uri);
	}
}
