package com.solvavo.res;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.solvavo.res.chat.ui.ChatActivity;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChatTest extends AppTest {

	@Test
	public void textAndPictureMessagesShowInTheList() {
		SolvavoApplication app = SolvavoApplication.getInstance();
		app.setIMUserName("im13800000001");
		app.setIMPassword("im123456");
		MainActivity main = Ui.build(MainActivity.class, null);
		ChatActivity.startActivity(main, "im13800000002", "阿青", "7");
		Intent intent = shadowOf(main).getNextStartedActivity();
		ChatActivity chat = Ui.build(ChatActivity.class, intent);
		assertEquals("阿青", ((TextView) chat.findViewById(R.id.include_titlebar_tv_text)).getText().toString());
		ListView list = chat.findViewById(R.id.list);
		int before = list.getAdapter().getCount();

		chat.findViewById(R.id.btn_send).performClick();
		assertEquals("an empty message is not sent", before, list.getAdapter().getCount());

		((EditText) chat.findViewById(R.id.et_sendmessage)).setText("我到商场门口了");
		chat.findViewById(R.id.btn_send).performClick();
		assertEquals(before + 1, list.getAdapter().getCount());
		TextView row = (TextView) list.getAdapter().getView(before, null, list).findViewById(R.id.tv_chatcontent);
		assertEquals("我到商场门口了", row.getText().toString());

		chat.findViewById(R.id.btn_picture).performClick();
		Intent pick = shadowOf(chat).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		Uri picture = Uri.fromFile(new File("stubs/server/static/pics/shop.png").getAbsoluteFile());
		shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture));
		assertEquals(before + 2, list.getAdapter().getCount());
		ImageView shown = (ImageView) list.getAdapter().getView(before + 1, null, list).findViewById(R.id.iv_sendPicture);
		assertNotNull(shown.getDrawable());
	}
}
