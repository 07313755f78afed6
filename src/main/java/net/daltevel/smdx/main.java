/*
 * Shows a newest-first list of private messages and decrypts a tapped one with a password typed by
 * the user. Rows come from two sources: a local SQLite table and the SMS inbox entries whose body
 * starts and ends with '@'. onCreate wires the send button and builds the list, and onResume
 * rebuilds it. refreshSmsList merges the two date-sorted cursors into maps for the adapter. Each
 * tap opens a dialog whose password field re-runs decryption on every edit.
 */
package net.daltevel.smdx;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class main extends Activity{
	 @Override
     public void onCreate(Bundle savedInstanceState) 
     { 
         super.onCreate(savedInstanceState); 
         setContentView(R.layout.main); 

         // The button only starts SendSMSMS; because onResume rebuilds the list, returning from
         // that screen refreshes it.
         Button send=(Button)findViewById(R.id.idbtnsend);
         send.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent myIntent = new Intent(main.this, SendSMSMS.class);
				main.this.startActivity(myIntent);
			}
		});

         refreshSmsList();
     }
     
     @Override
     public void onResume() {
    	 super.onResume();
    	 refreshSmsList();
     }
     
     private void refreshSmsList()
     {
    	 //inbox & sent
    	 //1.get inbox/sent from our database ordered by timestamp-->cursor1
    	 String sql="select * from smses order by timestamp desc";
    	 // Opens "info.db" at version 3; the database, the helper and both cursors are closed once
    	 // every needed row has been copied into maps.
    	 MyDbHelper m_Helper=new MyDbHelper(this, "info.db",null, 3);
    	 SQLiteDatabase db=m_Helper.getReadableDatabase();
    	 Cursor c1=db.rawQuery(sql, null);
    	 Cursor cursor=null;
    	 // firstdate stays -1 when the table is empty, so any inbox row beats it for the first
    	 // pick; column 3 holds the timestamp and column 4 the body.
    	 boolean c1ready=c1.moveToFirst();
    	 long firstdate=-1;
    	 if(c1ready)
    	 {
    		 firstdate=c1.getLong(3);
    		 cursor=c1;
    	 }

    	 //2.get all bodies started with@ from sms/inbox-->cursor2
    	 ContentResolver contentResolver=getContentResolver();
    	 String[] projection=new String[]{"_id","address","date","body"};
    	 // Both queries sort by date descending, which the merge below relies on to pick the newer
    	 // head each time.
    	 Cursor c2=contentResolver.query(Uri.parse("content://sms/inbox"),projection,"body like '@%@'",null,"date desc");
    	 boolean c2ready=c2.moveToFirst();
    	 if(c2ready && c2.getLong(c2.getColumnIndex("date"))>firstdate)
    		 cursor=c2;
    	 //3.select the latest one from c1,c2,put it into list, then fetch the second from the selected one.
    	 List<Map<String,Object>> list=new ArrayList<Map<String,Object>>();

    	 // Two-way merge: copy the current row, advance that cursor, then choose the newer
    	 // remaining head; e.g. database dates 50, 30 and inbox date 40 give 50, 40, 30.
    	 while(cursor!=null)
    	 {
        	 Map<String,Object> map=new HashMap<String,Object>();
    		 if (cursor==c1)
    		 {
                 map.put("_id", cursor.getInt(0));
    	         map.put("addr", cursor.getString(1));
    	         map.put("date", cursor.getLong(3));
    	         map.put("body",cursor.getString(4));
    	         // type records the source: 1 for database rows here, 2 for inbox rows in the
    	         // other branch.
    	         map.put("type",1);
    	         list.add(map);
    	         c1ready=cursor.moveToNext();
    		 }
    		 else
    		 {
                 map.put("_id", cursor.getInt(cursor.getColumnIndex("_id")));
    	         map.put("addr", cursor.getString(cursor.getColumnIndex("address")));
    	         map.put("date", cursor.getLong(cursor.getColumnIndex("date")));
    	         map.put("body",cursor.getString(cursor.getColumnIndex("body")));
    	         map.put("type",2);
    	         list.add(map);
    	         c2ready=cursor.moveToNext();
    		 }
    		 // The size is checked after adding, so at most 101 rows are kept.
    		 if(list.size()>100)
    			 break;
    		 cursor=null;
 			 if(c1ready && c2ready)
    		 {
    			 // On equal dates the database row goes first, consistent with the strict > used
    			 // for the first pick.
    			 if(c1.getLong(3)>=c2.getLong(c2.getColumnIndex("date")))
        			 cursor=c1;
    			 else
    				 cursor=c2;
    		 }
    		 else if(c1ready)
    			 cursor=c1;
    		 else if(c2ready)
    			 cursor=c2;
   	    	 else
   	    		 break;
    	 }
     
    	 //4.now list is done.
    	 c1.close();c2.close();
    	 db.close();
    	 m_Helper.close();
    	 // Rows are passed as maps with empty from/to arrays, so no column-to-view mapping is set
    	 // here.
    	 SmsListCursorAdapter smsadapter = new SmsListCursorAdapter(
                 this, // Context.
                 list,
                 R.layout.smsrow,
                 new String[] {  },  // data columns to map into custom UI
                 new int[] {  } // view IDs.
         );
	     ListView smslistview = (ListView)findViewById(R.id.idsmslist);
	     smslistview.setAdapter(smsadapter);
	     
	     // Runs when neither source produced a row.
	     if(smsadapter.getCount()<=0)
	    	 Toast.makeText(main.this, "没有找到任何私密短信，你可以点击发送私密短信按钮发一条加密的短信", Toast.LENGTH_SHORT).show();
	     
	     smslistview.setOnItemClickListener( new AdapterView.OnItemClickListener() {
	    	
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Held final so the watcher below can read the tapped row's body text.
				final TextView jiami=((TextView)view.findViewById(R.id.idbody));
				View textEntryView=LayoutInflater.from(main.this).inflate(R.layout.unlock, null);
				final EditText passwd=(EditText)textEntryView.findViewById(R.id.idpasswd);
				final TextView cnt=(TextView)textEntryView.findViewById(R.id.idsmscnt);
				
				passwd.addTextChangedListener(new TextWatcher() {
					
					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count) {}
					
					@Override
					public void beforeTextChanged(CharSequence s, int start, int count,
							int after) {}
					
					@Override
					public void afterTextChanged(Editable s) {
						try {
							// The first and last characters are dropped before decrypting,
							// matching the '@...@' form the inbox query requires; only
							// UnsupportedEncodingException is caught, and then the shown text
							// stays unchanged.
							String jiamit=jiami.getText().toString();
							cnt.setText(SimpleCrypto.decrypt(
								passwd.getText().toString(), 
								jiamit.substring(1, jiamit.length()-1)));
						} catch (UnsupportedEncodingException e) {
							Toast.makeText(main.this, "解密的时候遇到错误，可能无法正常解密", Toast.LENGTH_LONG).show();
						}
					}
				});
				
				// The dialog has no buttons; it only hosts the password field and the decrypted
				// text, which updates as the user types.
				new AlertDialog.Builder(main.this)
				.setIcon(R.drawable.icon)
				.setView(textEntryView)
				.setTitle("输入密码，查看短信：")
				.create().show();
			}
	     });
     }
 }
