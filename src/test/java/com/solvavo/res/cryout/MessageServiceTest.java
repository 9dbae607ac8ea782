package com.solvavo.res.cryout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.solvavo.res.AppTest;
import com.solvavo.res.Backend;
import com.solvavo.res.Waits;
import com.solvavo.res.model.s2c.S2cCryOutInfo;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MessageServiceTest extends AppTest {

	@Test
	public void aBoundServicePollsTheShoutsForItsCaller() {
		Backend.server();
		MessageService.ServiceBinder binder = (MessageService.ServiceBinder) Robolectric.buildService(MessageService.class)
				.create().get().onBind(new Intent());
		MessageService service = binder.getService();
		List<String> events = new ArrayList<String>();
		List<S2cCryOutInfo> shouts = new ArrayList<S2cCryOutInfo>();
		service.setContext(RuntimeEnvironment.getApplication());
		service.setCallBack(new ICallBack() {
			@Override
			public void stateStart() {
				events.add("start");
			}

			@Override
			public void stateEnd(List<S2cCryOutInfo> list) {
				events.add("end");
				shouts.addAll(list);
			}

			@Override
			public void stateException(int reqid, String errorCode) {
				events.add("exception");
			}
		});
		service.startGetData();
		Waits.until("shouts", () -> events.contains("end"));
		service.cancleTask();
		assertEquals("start", events.get(0));
		assertTrue(shouts.size() >= 2);
		assertEquals("阿青", shouts.get(0).getUserName());
	}
}
