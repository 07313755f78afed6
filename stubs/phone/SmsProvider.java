/*
 * Stand-in for the phone's SMS provider (authority "sms"), which Robolectric lacks: its
 * content://sms/inbox answers queries as a phone's inbox would and takes inserts of inbox
 * messages (address, date, body).
 */
package phone;

import android.net.Uri;

public class SmsProvider extends SqliteProvider {
	public SmsProvider() {
		super("create table inbox (_id integer primary key autoincrement,"
				+ " address text, date integer, body text)");
	}

	@Override
	String table(Uri uri, boolean forInsert) {
		// Serves only inbox; the phone's provider has other boxes too.
		if (!"/inbox".equals(uri.getPath()))
			throw new IllegalArgumentException("unknown uri " + uri);
		return "inbox";
	}
}
