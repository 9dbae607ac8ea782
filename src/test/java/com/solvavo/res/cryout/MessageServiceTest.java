package com.solvavo.res.cryout;

import android.content.Intent;
import android.content.ServiceConnection;
import android.widget.ListView;
import android.widget.TextView;

import com.solvavo.res.AppTest;
import com.solvavo.res.Backend;
import com.solvavo.res.MainActivity;
import com.solvavo.res.R;
import com.solvavo.res.Ui;
import com.solvavo.res.Waits;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MessageServiceTest extends AppTest {

	/** Whether the shout ticker has revealed a row with the text. */
	static boolean revealed(ListView shouts, String text) {
		for (int i = 0; i < shouts.getAdapter().getCount(); i++) {
			if (text.equals(((TextView) shouts.getAdapter().getView(i, null, shouts)).getText().toString())) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void theMainScreensShoutsBindThePollingServiceAndRevealWhatItPolls() {
		Backend.server();
		MainActivity main = Ui.build(MainActivity.class, new Intent());
		MessageService service = Ui.shoutService;
		Waits.until("the service bound and polling", () -> service.threadTask != null);
		Ui.settle();
		// Cancelled and bound again, the service polls again at once. A customer's own fetch hears
		// only the couriers' shouts; the service's poll carries every shout, the customer's own
		// among them.
		service.cancleTask();
		ServiceConnection connection = ReflectionHelpers.getField(
				main.getSupportFragmentManager().findFragmentById(R.id.fragment_cryout), "serviceConnection");
		connection.onServiceConnected(null, service.onBind(null));
		Thread polling = service.threadTask;
		Waits.until("the service polling again", () -> polling.getState() == Thread.State.TIMED_WAITING);
		ListView shouts = main.findViewById(R.id.fragment_cryout).findViewById(R.id.listview);
		Waits.until("a customer's shout revealed", () -> revealed(shouts, "小林：想找人去国贸看看新款手机"));
	}
}
