/*
 * Shows and sends one IM conversation. onCreate signs into the IM server when no user is current,
 * opens the peer's conversation and fills the list from it. Typed text, and pictures picked from
 * the gallery and first copied to a cache file, go out through send, whose success callback
 * reloads the list on the UI thread. On each refresh the adapter rereads every message and picks
 * one of four row layouts by type and direction. Pictures are decoded through the shared
 * ImageCache, and a long press on one opens the chat menu with the current order's data.
 */
package com.solvavo.res.chat.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.solvavo.res.R;
import com.solvavo.res.SolvavoApplication;
import com.solvavo.res.chat.ImageCache;
import com.solvavo.res.ui.BaseActivity;
import com.solvavo.res.ui.view.quickpopwindow.ChatPopMenu;
import com.solvavo.res.utils.MyIOUtils;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Chat with the other side of an order: text and pictures go through the IM server and show in
 * the conversation's list.
 */
public class ChatActivity extends BaseActivity {
	public static final String KEY_PEER = "peerImUserName";
	public static final String KEY_NICKNAME = "nickName";
	public static final String KEY_ORDERID = "orderId";
	/**
	 * Request code for the picture picker, matched in onActivityResult.
	 */
	private static final int REQ_PICTURE = 1;

	private EMConversation conversation;
	private String orderId;
	private EditText et_message;
	private MessageAdapter adapter;

	public static void startActivity(Context ctx, String peerImUserName, String nickName, String orderId) {
		Intent intent = new Intent(ctx, ChatActivity.class);
		intent.putExtra(KEY_PEER, peerImUserName);
		intent.putExtra(KEY_NICKNAME, nickName);
		intent.putExtra(KEY_ORDERID, orderId);
		ctx.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chat);
		initPane();
		tv_title_text.setText(getIntent().getStringExtra(KEY_NICKNAME));
		orderId = getIntent().getStringExtra(KEY_ORDERID);
		// Signs in first when no IM user is current; getItemViewType compares each sender with the
		// current user.
		if (EMChatManager.getInstance().getCurrentUser() == null) {
			SolvavoApplication.getInstance().loginIM();
		}
		conversation = EMChatManager.getInstance().getConversation(getIntent().getStringExtra(KEY_PEER));
		et_message = (EditText) findViewById(R.id.et_sendmessage);
		adapter = new MessageAdapter();
		((ListView) findViewById(R.id.list)).setAdapter(adapter);
		findViewById(R.id.btn_send).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String text = et_message.getText().toString();
				// Empty text sends nothing; the box is cleared right after send is called, before
				// the server answers.
				if (!TextUtils.isEmpty(text)) {
					send(EMMessage.createTxtSendMessage(text, conversation.getUserName()));
					et_message.setText("");
				}
			}
		});
		findViewById(R.id.btn_picture).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The chosen picture comes back as a content URI in onActivityResult.
				Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
				pick.setType("image/*");
				startActivityForResult(pick, REQ_PICTURE);
			}
		});
		// Fills the list with the messages the conversation already holds.
		adapter.refresh();
	}

	private void send(EMMessage message) {
		// Both callbacks move onto the UI thread before touching the list or showing a toast; on
		// failure the SDK's message is appended to the send_fail text.
		EMChatManager.getInstance().sendMessage(message, new EMCallBack() {
			@Override
			public void onSuccess() {
				runOnUiThread(new Runnable() {
					public void run() {
						adapter.refresh();
					}
				});
			}

			@Override
			public void onError(int code, final String message) {
				runOnUiThread(new Runnable() {
					public void run() {
						showToast(getString(R.string.send_fail) + message);
					}
				});
			}

			@Override
			public void onProgress(int progress, String status) {
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Acts only on a picked picture; a cancel or an empty result does nothing.
		if (requestCode == REQ_PICTURE && resultCode == RESULT_OK && data != null && data.getData() != null) {
			// The picture is copied under a time-stamped name into the external cache, because the
			// image message is built from a file path, not from a content URI.
			File file = new File(getExternalCacheDir(), "chat_" + System.currentTimeMillis() + ".jpg");
			try {
				InputStream in = getContentResolver().openInputStream(data.getData());
				FileOutputStream out = new FileOutputStream(file);
				byte[] buf = new byte[8192];
				// Copies in 8 KB blocks until read returns no bytes.
				for (int n; (n = in.read(buf)) > 0;) {
					out.write(buf, 0, n);
				}
				in.close();
				out.close();
				send(EMMessage.createImageSendMessage(file.getAbsolutePath(), conversation.getUserName()));
			} catch (Exception e) {
				MyIOUtils.deleteFile(file.getAbsolutePath());
				showToast(getString(R.string.cant_find_pictures));
			}
		}
	}

	private class MessageAdapter extends BaseAdapter {
		private List<EMMessage> messages = new ArrayList<EMMessage>();
		/** The row of each view type: a sent text or picture, then a received one. */
		private final int[] rowLayouts = { R.layout.chat_row_sent_message, R.layout.chat_row_sent_picture,
				R.layout.chat_row_received_message, R.layout.chat_row_received_picture };

		/**
		 * Takes the conversation's whole message list again instead of appending, so after each
		 * send the list matches the conversation.
		 */
		void refresh() {
			messages = conversation.getAllMessages();
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return messages.size();
		}

		@Override
		public EMMessage getItem(int position) {
			return messages.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getViewTypeCount() {
			return rowLayouts.length;
		}

		/** A text or a picture, sent by this user or received from the peer. */
		@Override
		public int getItemViewType(int position) {
			EMMessage message = getItem(position);
			// A message whose sender is not the current IM user counts as received.
			boolean received = !message.getFrom().equals(EMChatManager.getInstance().getCurrentUser());
			// Indexes rowLayouts: a picture adds 1 and a received message adds 2, so a received
			// picture gives 1 + 2 = 3, chat_row_received_picture.
			return (message.getType() == EMMessage.Type.IMAGE ? 1 : 0) + (received ? 2 : 0);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			EMMessage message = getItem(position);
			if (convertView == null) {
				// ListView recycles a view only within its own view type, so only a new row needs
				// inflating with this type's layout.
				convertView = getLayoutInflater().inflate(rowLayouts[getItemViewType(position)], parent, false);
			}
			// A text row shows the content; every other type is handled as a picture whose content
			// is used as a file path.
			if (message.getType() == EMMessage.Type.TXT) {
				((TextView) convertView.findViewById(R.id.tv_chatcontent)).setText(message.getContent());
			} else {
				final String path = message.getContent();
				// Set on every bind, so a recycled row's listener always carries the path of the
				// row it now shows.
				convertView.setOnLongClickListener(new View.OnLongClickListener() {
					@Override
					public boolean onLongClick(View v) {
						SolvavoApplication app = SolvavoApplication.getInstance();
						ChatPopMenu.showPopMenu(v, path, app.getCurPOrderInfo_mallid(), orderId, app.getCurPOrderInfo_shopname());
						return true;
					}
				});
				// A file that fails to decode leaves a null bitmap, which is not cached, so it is
				// decoded again on the next bind.
				Bitmap bitmap = ImageCache.getInstance().get(path);
				if (bitmap == null) {
					bitmap = BitmapFactory.decodeFile(path);
					if (bitmap != null) {
						ImageCache.getInstance().put(path, bitmap);
					}
				}
				((ImageView) convertView.findViewById(R.id.iv_sendPicture)).setImageBitmap(bitmap);
			}
			return convertView;
		}
	}
}
