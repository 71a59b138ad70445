/*
 * Helpers shared by the account tests: reading the code sent to a phone from its file, and tapping
 * list rows.
 */
package cn.com.miroro.mobile.account;

import android.widget.ListView;


import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** Helpers of the account tests. */
public final class AccountTesting {

	private AccountTesting() {
	}

	/** The last SMS code the stand-in sent to the phone (its inbox file, see README). */
	public static String smsCode(String phone) throws Exception {
		// Reads target/sms/<phone>.txt, relative to the working directory, as UTF-8 and trims
		// surrounding whitespace. It throws if no file exists yet for that phone.
		return new String(Files.readAllBytes(new File("target/sms/" + phone + ".txt").toPath()), StandardCharsets.UTF_8).trim();
	}

	/** Taps a list row as the user does. */
	public static void tapRow(ListView list, int position) {
		// The row view comes from the adapter, so the click carries a view and the adapter's item
		// id even when the list has not laid that row out.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getItemIdAtPosition(position));
	}
}
