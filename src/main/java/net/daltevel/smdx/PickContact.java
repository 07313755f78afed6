/*
 * Lets the user choose a contact that has a phone number and returns it to the caller through
 * setResult. The contact list comes from a managed query bound by ContactListCursorAdapter. A tap
 * reads the contact id from the row tag and queries that contact's numbers. One number finishes
 * the activity at once; several open a dialog whose list, filled by refreshPhoneList, finishes on
 * a tap. Both paths put the number under "tono" and the display name under "topeople" into the
 * launching intent.
 */
package net.daltevel.smdx;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;
import android.widget.Toast;

public class PickContact extends Activity{
	private Intent it;
	/**
	 * Display name of the tapped contact, kept so that the phone-list click handler can still
	 * return it after the dialog opens.
	 */
	protected String curname;
	public void onCreate(Bundle savedInstanceState) {
	       super.onCreate(savedInstanceState);
	       this.setContentView(R.layout.contacts);
	       refreshContactList();
	    	
	    	// The launching intent is reused as the result intent. Assigning it after
	    	// refreshContactList is enough, because it is only read inside click handlers, which
	    	// run later.
	    	it = getIntent();
	    } 
	 
	 private void refreshContactList()
	    {
	    	Uri uriContacts = ContactsContract.Contacts.CONTENT_URI; //联系人的Uri
			String[] projection = new String[] {
					ContactsContract.Contacts._ID, 
					ContactsContract.Contacts.DISPLAY_NAME
			};
			// Only contacts flagged as having a phone number are listed.
			String selection = ContactsContract.Contacts.HAS_PHONE_NUMBER + "=1";
			String[] selectionArgs = null;
			String sortOrder = ContactsContract.Contacts.SORT_KEY_PRIMARY;
			//查询联系人数据
			Cursor cur = managedQuery(uriContacts, projection, selection, selectionArgs, sortOrder);		
			ContactListCursorAdapter adapter = 
			new ContactListCursorAdapter(this, 
							R.layout.contactrow, cur, 
								new String[] {}, new int[] {});
			ListView contactlistview = (ListView)findViewById(R.id.idcontact);
			contactlistview.setAdapter(adapter);
			// A toast is shown when the query returned no contacts; the empty list stays attached.
			if (adapter.getCount() <= 0){
				Toast.makeText(this,"没有找到任何联系人", Toast.LENGTH_LONG).show();
			}
			contactlistview.setOnItemClickListener(new AdapterView.OnItemClickListener()
	        {  
	            @Override  
	            public void onItemClick(AdapterView<?> parent, View view, int position,long id)  
	            {  
	            	// This tag is the contact's _ID, set by ContactListCursorAdapter.bindView.
	            	int contactId = (Integer)view.getTag();
	            	TextView name = (TextView)view.findViewById(R.id.idname);
	            	curname = name.getText().toString(); 

	            	Uri uriPhone = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
	            	String[] projection1 = new String[]{
	            			ContactsContract.CommonDataKinds.Phone._ID,
	            			ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
	            			ContactsContract.CommonDataKinds.Phone.NUMBER};
	            	String selection1 = ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + contactId;
	            	String[] selectionArgs1 = null;
	            	String sortOrder1 = null;

	            	Cursor cur1 = managedQuery(uriPhone, projection1, selection1, selectionArgs1, sortOrder1);
	            	// With two or more numbers the user picks one in a dialog. This handler
	            	// returns, and the dialog list's own click handler sets the result.
	            	if (cur1.getCount() > 1)
	            	{
	            		View textEntryView = LayoutInflater.from(PickContact.this).inflate(R.layout.nolist,null);
	            		ListView phonelist =(ListView)textEntryView.findViewById(R.id.idPhoneNoList);

	            		new AlertDialog.Builder(PickContact.this)
	            		.setIcon(R.drawable.icon)
	            		.setView(textEntryView)
	            		.setTitle("请选择电话号码")
	            		.create()
	            		.show();
	            		refreshPhoneList(phonelist,cur1);

	            		return;
	            	}
	            	// With exactly one number, it is returned right away. With zero rows,
	            	// moveToFirst fails and the tap does nothing.
	            	if (cur1.moveToFirst()){
	            		String number = cur1.getString(cur1.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
	            		it.putExtra("tono",number);

	            		it.putExtra("topeople",curname);
	            		PickContact.this.setResult(RESULT_OK,it);
	            		cur1.close();
	            		PickContact.this.finish();
	            	}
	            }  
	        });
	    }
	 
	 /**
	  * Binds the phone cursor's NUMBER column to idphoneno in each row. A tap returns the shown
	  * text as "tono", together with the remembered curname.
	  */
	 protected void refreshPhoneList(ListView phonelist, Cursor cur1) {
		 
		 SimpleCursorAdapter adapter = 
			new SimpleCursorAdapter(this, 
							R.layout.phonenorow, cur1, 
								new String[] {ContactsContract.CommonDataKinds.Phone.NUMBER}, 
									new int[] {R.id.idphoneno});
		phonelist.setAdapter(adapter);
		 
		phonelist.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{  
		  @Override  
		  public void onItemClick(AdapterView<?> parent, View view, int position,long id)  
		  {  
		      TextView phoneno = (TextView)view.findViewById(R.id.idphoneno);  
		      it.putExtra("tono",phoneno.getText().toString());
		      
		      it.putExtra("topeople",curname);
		      PickContact.this.setResult(RESULT_OK,it);
		      PickContact.this.finish();
		      
		  }  
		});  
	}
}
