/*
 * Composes an encrypted SMS and sends it. Whenever the body or the password changes,
 * updateJiaMiText encrypts the body with SimpleCrypto, wraps it in '@' signs and shows it along
 * with a count of characters left. The send button transmits exactly that shown text to curToNo.
 * The recipient is either typed or picked through PickContact, whose result fills the number field
 * and curToNo. A broadcast receiver registered in onCreate waits for the radio's sent report,
 * shows errors in a progress dialog, and on success stores the message with storeToDb and finishes
 * the activity.
 */
package net.daltevel.smdx;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

public class SendSMSMS extends Activity {
	private PendingIntent sentPI;
	private BroadcastReceiver receiver;
	private TextView progress;
	private AlertDialog dialog;
	/**
	 * Number the message goes to. The tono text watcher keeps it in step with the field, and it is
	 * overwritten with the bare number after a contact pick.
	 */
	private String curToNo = "";
	private EditText smscnt;
	private EditText passwd;
	private EditText tono;
	/**
	 * Holds the encrypted text, which is both sent and stored.
	 */
	private TextView jiami;
	private TextView wordleft;

	public void onCreate(Bundle savedInstanceState) {
	       super.onCreate(savedInstanceState);
	       this.setContentView(R.layout.sendsms);
	       smscnt = (EditText)findViewById(R.id.idsmscnt);
	       passwd = (EditText)findViewById(R.id.idpasswd);
	       tono = (EditText)findViewById(R.id.idtono);
	       jiami = (TextView)findViewById(R.id.idjiami);
	       wordleft = (TextView)findViewById(R.id.wordleft);
	       
	                
	       Button contact = (Button)this.findViewById(R.id.idcontact);
	       Button send = (Button)this.findViewById(R.id.idbtnsend);
	       
	       send.setOnClickListener(new View.OnClickListener()
	       {
	    	   public void onClick(View v)
	    	   {
	    		   // Sends the displayed text rather than encrypting again, so the sent and stored
	    		   // bodies match what is on screen.
	    		   sendSMS(curToNo,jiami.getText().toString());   
	    	   }  
	       });
	       

	       contact.setOnClickListener(new View.OnClickListener()
	       {
	    	   public void onClick(View v)
	    	   {
	    		   Intent myIntent = new Intent(SendSMSMS.this, PickContact.class);
	    		   startActivityForResult(myIntent,0);
	    	   }  
	       });
	       
	       // One watcher serves both the body field and the password field, because a change to
	       // either one changes the cipher text.
	       TextWatcher listener = new TextWatcher()
			{

				@Override
				public void afterTextChanged(Editable s) {
					updateJiaMiText();
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {
					
				}

				@Override
				public void onTextChanged(CharSequence s, int start, int before,
						int count) {
					
				}};
			
			
			smscnt.addTextChangedListener(listener);
			passwd.addTextChangedListener(listener);
			updateJiaMiText(); // "@@" before any typing: SmsManager refuses an empty text
			tono.addTextChangedListener(new TextWatcher()
			{

				@Override
				public void afterTextChanged(Editable s) {
					curToNo = tono.getText().toString();
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {
					
				}

				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {
					
				}});
	       
	       String SENT = "SMS_SENT";
			
	       View smsview = LayoutInflater.from(this).inflate(R.layout.progress,null);
			
	       progress = (TextView)smsview.findViewById(R.id.idprogress);
	       dialog = new AlertDialog.Builder(this)
	       .setIcon(R.drawable.icon)
	       .setView(smsview).setTitle("提示：")
	       .create();
			
	       // Request code and flags are both 0. The "SMS_SENT" action must match the filter that
	       // is passed to registerReceiver below.
	       sentPI = PendingIntent.getBroadcast(this, 0,new Intent(SENT), 0);  
	       //---when the SMS has been sent---  
	       receiver = new BroadcastReceiver(){  
	            @Override  
	            public void onReceive(Context context, Intent intent) {  
	                // Result codes not listed here leave the dialog text unchanged. The error
	                // cases keep the dialog open with a message and leave the receiver registered,
	                // so a later send is reported through the same receiver.
	                switch (getResultCode())  
	                {  
	                    case Activity.RESULT_OK:  
	                    	progress.setText("已发送");
	                    	dialog.cancel();
	                		storeToDb();
	                		unregisterReceiver(receiver);
	                		// Cleared so that onDestroy does not unregister the receiver a second
	                		// time.
	                		receiver = null;
	                		SendSMSMS.this.finish();
	                        break;  
	                    case SmsManager.RESULT_ERROR_GENERIC_FAILURE:  
	                        progress.setText("常规错误");
	                        break;  
	                    case SmsManager.RESULT_ERROR_RADIO_OFF:  
	                        progress.setText("发送失败");
	                        break;  
	                    case SmsManager.RESULT_ERROR_NULL_PDU:  
	                        progress.setText("发送失败");
	                        break;  
	                    case SmsManager.RESULT_ERROR_NO_SERVICE:  
	                        progress.setText("无信号");
	                        break;  
	                } 
	            }  
	       };  
	     registerReceiver(receiver, new IntentFilter(SENT));
	}

	protected void onDestroy() {
		// Skipped when the receiver was already removed after a successful send.
		if (receiver != null)
			unregisterReceiver(receiver);
		super.onDestroy();
	}
	
	
	
	private void sendSMS(String phoneNumber,String message)   
    {    
		// Accepts only digits and '+', and needs at least one character. The "name(number)" text
		// shown after a contact pick would fail this check, which is why onActivityResult replaces
		// curToNo after setting the field.
		if (!phoneNumber.matches("[0-9+]+"))
		{
			Toast.makeText(this,curToNo + " 不是一个有效的号码!", Toast.LENGTH_LONG).show();
			return;
		}
		
        //---sends an SMS message to another device---  
        progress.setText("正在发送到 " + curToNo + " ...");
        
        dialog.show();
        
        SmsManager sms = SmsManager.getDefault();  
        // longer than one SMS: send it in parts, and hear the radio's answer for the last
        ArrayList<String> parts = sms.divideMessage(message);
        // One slot per part, all null except the last; for example, three parts give [null, null,
        // sentPI].
        ArrayList<PendingIntent> sentPIs = new ArrayList<PendingIntent>(Collections.nCopies(parts.size(), null));
        sentPIs.set(parts.size() - 1, sentPI);
        sms.sendMultipartTextMessage(phoneNumber, null, parts, sentPIs, null);
    }

	protected void storeToDb() {

		MyDbHelper m_Helper = new MyDbHelper(SendSMSMS.this, 
    			"info.db",null,3);
    	SQLiteDatabase db = m_Helper.getWritableDatabase();
		Object[] objs = {curToNo, jiami.getText().toString()};
		// Type 2 and the current time in epoch milliseconds are written into the SQL text. The
		// number and the encrypted body go in as bound arguments.
		db.execSQL("insert into smses (peeraddr,type,timestamp,body) values (?,2," + new Date().getTime() + ",?)",objs);
		db.close();
		m_Helper.close();
	}
	
	protected void onActivityResult(int requestCode ,int resultCode , Intent data){
		switch(resultCode){
			// Any other result code, including a cancelled pick, leaves the number unchanged.
			case RESULT_OK:
				Bundle bundle = data.getExtras();
				tono.setText(bundle.getString("topeople") + "(" + bundle.getString("tono") + ")");
				// This line must follow setText. setText fires the tono watcher, which sets
				// curToNo to the whole "name(number)" text, and this line then replaces it with
				// the bare number.
				curToNo = bundle.getString("tono");
				break;
			default:
				break;
		}
	}

	protected void updateJiaMiText() {
		try {
			// With an empty password, encrypt returns the body unchanged, so only the two '@'
			// marks are added.
			String txt = "@"+SimpleCrypto.encrypt(passwd.getText().toString(), smscnt.getText().toString())+"@";
			jiami.setText(txt);
			// 70 is the length of one SMS in the 16-bit alphabet, so a 12-character result leaves
			// 58. The count can go negative; sendSMS then splits the text into several parts.
			wordleft.setText(String.format("%d", 70-txt.length()));
		} catch (UnsupportedEncodingException e) {
			Toast.makeText(this, "加密的时候遇到错误，可能无法正常解密", Toast.LENGTH_LONG).show();
		}	
	}
}
