// Stand-in for the EaseMob IM SDK's message: a text or a picture (a local file path) to a peer.
package com.easemob.chat;

public class EMMessage {
	public enum Type { TXT, IMAGE }

	private final Type type;
	private final String content;
	private final String to;
	private String from;

	private EMMessage(Type type, String content, String to) {
		this.type = type;
		this.content = content;
		this.to = to;
	}

	public static EMMessage createTxtSendMessage(String text, String to) {
		return new EMMessage(Type.TXT, text, to);
	}

	public static EMMessage createImageSendMessage(String localPath, String to) {
		return new EMMessage(Type.IMAGE, localPath, to);
	}

	public Type getType() {
		return type;
	}

	/** The text, or the picture's local path. */
	public String getContent() {
		return content;
	}

	public String getTo() {
		return to;
	}

	public String getFrom() {
		return from;
	}

	void setFrom(String from) {
		this.from = from;
	}
}
