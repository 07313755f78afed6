/*
 * Renders message rows from a list of maps; each map needs the "type", "date", "addr" and "body"
 * keys. Every getView call inflates a fresh row from the given layout, sets its alignment by type,
 * and fills the address, the formatted date and the body views. The inherited from/to binding is
 * never used, because this getView does not call the superclass.
 */
package net.daltevel.smdx;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class SmsListCursorAdapter extends SimpleAdapter {
	private Context mCtx;
	/**
	 * The same list that is passed to the superclass, kept so each row's values can be read by
	 * position.
	 */
	private List<Map<String, Object>> mData;
	private LayoutInflater mInflater;
	private int layout;
	
	public SmsListCursorAdapter(Context context, List<Map<String, Object>> data,int layout,
			String[] from,
			int[] to) {
		super(context,data,layout,from,to);
		mCtx = context;
		mData= data;
		this.layout = layout;
		mInflater = LayoutInflater.from(context);
	}

	public View getView(int position, View convertView, ViewGroup parent) { 
		
        View myview = mInflater.inflate(this.layout, null);
        LinearLayout rowlayout = (LinearLayout)myview.findViewById(R.id.idrowlayout);
        // the app's own sent messages (type 1) are aligned right, inbox ones left
        if (((Integer)mData.get(position).get("type")).intValue() == 1){
        	rowlayout.setGravity(Gravity.RIGHT);
        }else{
        	rowlayout.setGravity(Gravity.LEFT);
        }
        SimpleDateFormat dateformat1=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // "date" must be a Long in milliseconds since the epoch and "type" an Integer, or these
        // casts throw ClassCastException. The date is formatted in the device's default time zone.
        Date date = new Date((Long)mData.get(position).get("date"));
        TextView no = (TextView)myview.findViewById(R.id.idNo);
        TextView datev = (TextView)myview.findViewById(R.id.iddate);

        no.setText(mData.get(position).get("addr").toString());
        datev.setText(dateformat1.format(date));
        TextView body = (TextView)myview.findViewById(R.id.idbody);
        body.setText(mData.get(position).get("body").toString());
        
        return myview;

		
	}
}
