/*
 * Robolectric tests of the send screen, reached from main's button. Setup types a message and a
 * password. Each test then sends to a number and plays the radio's reply by firing the sent intent
 * of the last part, so that the screen's result handling runs. The expectations fix that the
 * screen shows the @-wrapped cipher and the count left of 70, and sends that cipher split into
 * parts. It must store and list the message and close only on RESULT_OK, show a radio error in its
 * progress dialog, and refuse a number with letters.
 */
package net.daltevel.smdx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSmsManager.TextMultipartParams;
import org.robolectric.shadows.ShadowToast;

import phone.Start;

@RunWith(RobolectricTestRunner.class)
public class SendSMSMSTest {
	/**
	 * Kept as a controller so that main can be paused while the send screen is open and resumed
	 * afterwards to show whether a row was stored.
	 */
	private ActivityController<main> main;
	private SendSMSMS send;

	/** Opens the send screen from main's button and fills it in as a user types. */
	@Before
	public void openSendScreen() {
		Start.registerProviders();
		// Clearing first lets invalidNumberShowsToastAndSendsNothing prove that nothing was sent.
		shadowOf(SmsManager.getDefault()).clearLastSentMultipartTextMessageParams();
		main = Robolectric.buildActivity(main.class).setup();
		main.get().findViewById(R.id.idbtnsend).performClick();
		// SendSMSMS is built from the intent main actually started, so it gets whatever extras
		// main put there.
		send = Robolectric.buildActivity(SendSMSMS.class, shadowOf(main.get()).getNextStartedActivity()).setup().get();
		main.pause();
		type(R.id.idsmscnt, "今晚八点老地方见");
		type(R.id.idpasswd, "123456");
	}

	private void type(int id, String text) {
		((TextView) send.findViewById(id)).setText(text);
	}

	private String text(int id) {
		return ((TextView) send.findViewById(id)).getText().toString();
	}

	/** Sends to the number and answers as the radio would for its last part, with the given result code. */
	private TextMultipartParams sendAndAnswer(String number, int result) throws Exception {
		type(R.id.idtono, number);
		send.findViewById(R.id.idbtnsend).performClick();
		TextMultipartParams sent = shadowOf(SmsManager.getDefault()).getLastSentMultipartTextMessageParams();
		// Only the last part's sent intent is fired, with the given code as its result; the screen
		// is expected to act on that one.
		sent.getSentIntents().get(sent.getParts().size() - 1).send(send, result, null);
		// Runs the queued work on the main looper, so the screen has handled the result before the
		// assertions.
		shadowOf(Looper.getMainLooper()).idle();
		return sent;
	}

	@Test
	public void typingShowsTheCipherAndTheWordsLeft() throws Exception {
		String cipher = "@" + SimpleCrypto.encrypt("123456", "今晚八点老地方见") + "@";
		assertEquals(cipher, text(R.id.idjiami));
		// The counter is 70 minus the cipher length; a 40-character cipher, for example, leaves
		// 30.
		assertEquals(String.valueOf(70 - cipher.length()), text(R.id.wordleft));
	}

	@Test
	public void sentMessageIsStoredAndListed() throws Exception {
		TextMultipartParams sent = sendAndAnswer("+8613800138000", Activity.RESULT_OK);
		assertEquals("+8613800138000", sent.getDestinationAddress());
		// Joining the parts must give back the whole cipher, so the split loses nothing.
		assertEquals(text(R.id.idjiami), String.join("", sent.getParts()));
		// On RESULT_OK the screen finishes.
		assertTrue(send.isFinishing());
		// After resuming, main must list the stored message, with the cipher as body and the
		// number as typed, plus sign included.
		main.resume();
		ListView list = main.get().findViewById(R.id.idsmslist);
		assertEquals(1, list.getCount());
		View row = MainTest.row(main.get(), 0);
		assertEquals(text(R.id.idjiami), MainTest.text(row, R.id.idbody));
		assertEquals("+8613800138000", MainTest.text(row, R.id.idNo));
	}

	@Test
	public void radioErrorShowsInTheProgressAndStoresNothing() throws Exception {
		sendAndAnswer("10086", SmsManager.RESULT_ERROR_NO_SERVICE);
		// An error leaves the screen open and puts the radio's reason into idprogress; nothing is
		// stored, so the list stays empty.
		assertFalse(send.isFinishing());
		assertEquals("无信号", ((TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.idprogress)).getText().toString());
		main.resume();
		assertEquals(0, ((ListView) main.get().findViewById(R.id.idsmslist)).getCount());
	}

	@Test
	public void sendingBeforeAnyTypingSendsTheEmptyCipher() {
		// A fresh screen with only a number typed sends @@, the marks around an empty cipher.
		SendSMSMS fresh = Robolectric.buildActivity(SendSMSMS.class).setup().get();
		((TextView) fresh.findViewById(R.id.idtono)).setText("10086");
		fresh.findViewById(R.id.idbtnsend).performClick();
		assertEquals(Arrays.asList("@@"), shadowOf(SmsManager.getDefault()).getLastSentMultipartTextMessageParams().getParts());
	}

	@Test
	public void invalidNumberShowsToastAndSendsNothing() {
		// One letter makes the number invalid; the toast quotes it and nothing reaches SmsManager.
		type(R.id.idtono, "10086a");
		send.findViewById(R.id.idbtnsend).performClick();
		assertEquals("10086a 不是一个有效的号码!", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(SmsManager.getDefault()).getLastSentMultipartTextMessageParams());
	}
}
