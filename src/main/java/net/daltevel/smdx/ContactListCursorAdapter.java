/*
 * Binds contact rows for a list: each row's name view gets the contact's display name, and the row
 * itself is tagged with the contact's _ID so that a click handler can read the id back from the
 * view. It also offers a lookup that returns a contact's photo URI only when the contacts data
 * holds a photo row for that contact.
 */
package net.daltevel.smdx;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

public class ContactListCursorAdapter extends SimpleCursorAdapter {
	private Context mCtx;
	
	public ContactListCursorAdapter(Context context, int layout, Cursor c,String[] from,
			int[] to) {
		super(context, layout, c,from,to);
		mCtx = context;
	}
	
	/**
	 * Returns null when the query fails or finds no photo row for contactId. The cursor only
	 * serves as an existence check and is closed on every path that opens it.
	 */
	public Uri getPhotoUri(long contactId) {

	  Uri person = ContentUris.withAppendedId(
	      ContactsContract.Contacts.CONTENT_URI, contactId);

	  Uri photosLoc = Uri.withAppendedPath(person, ContactsContract.Contacts.Photo.CONTENT_DIRECTORY);
	  
	  Cursor cur = mCtx.getContentResolver().query(ContactsContract.Data.CONTENT_URI, null, 
	            ContactsContract.Data.CONTACT_ID + "=" + contactId + " AND "
	                    + ContactsContract.Data.MIMETYPE + "='" 
	                    + ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE + "'", null, null);
	  
	  
	  if (cur != null) {
	      if (!cur.moveToFirst()) {
	          cur.close();
	          return null;
	      }
	      cur.close();
	  } else {
	      return null;
	  }
	  
	  return photosLoc;

	}
	
	@Override  
    public void bindView(View view , Context context, Cursor cursor){  
        TextView name = (TextView)view.findViewById(R.id.idname);
        
        name.setText(cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME)));
        // The cursor must carry both the DISPLAY_NAME and _ID columns. The tag is stored as an
        // Integer, and PickContact casts it back to one.
        view.setTag(cursor.getInt(cursor.getColumnIndex(ContactsContract.Contacts._ID)));
     
        super.bindView(view, context, cursor);
    }  
}
