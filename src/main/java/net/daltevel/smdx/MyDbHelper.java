/*
 * Creates the smses table on first open and again on every version change; because the statement
 * carries if not exists, an upgrade keeps an existing table and its rows as they are, even when
 * its columns differ from these.
 */
package net.daltevel.smdx;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;

// The app's own database (info.db): table smses holds the private SMS it sent. main reads its
// columns by position: 0 _id, 1 peeraddr, 2 type, 3 timestamp, 4 body.
public class MyDbHelper extends SQLiteOpenHelper {

	public MyDbHelper(Context context, String name, CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table if not exists smses (_id integer primary key autoincrement,"
				+ " peeraddr text, type integer, timestamp integer, body text)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		onCreate(db);
	}
}
