/*
 * Stand-in for the phone's SMS service behind SmsManager.divideMessage, which Robolectric lacks
 * (it throws "Sms is not supported"): it divides a text into SMS parts with the framework's own
 * SmsMessage.fragmentText. Sending stays with Robolectric's SmsManager shadow, which it extends.
 */
package phone;

import android.telephony.SmsManager;
import android.telephony.SmsMessage;

import java.util.ArrayList;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSmsManager;

@Implements(SmsManager.class)
public class SmsService extends ShadowSmsManager {
	@Implementation
	protected ArrayList<String> divideMessage(String text) {
		return SmsMessage.fragmentText(text);
	}
}
