/* Stand-in for ShareSDK's OnekeyShare (a share service, no served jar): show() records the share and starts
 * the system chooser with an ACTION_SEND text/plain intent holding the title, text and url. */
package cn.sharesdk.onekeyshare;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class OnekeyShare {
	private static OnekeyShare lastShown;

	private String text;
	private String title;
	private String imageUrl;
	private String url;

	/**
	 * Empty here, while ShareSDK's own method turns off SSO authorization.
	 */
	public void disableSSOWhenAuthorize() {
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void show(Context context) {
		synchronized (OnekeyShare.class) {
			lastShown = this;
		}
		// The image URL is left out of the intent, unlike ShareSDK, which shares the image as
		// well.
		Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
				.putExtra(Intent.EXTRA_SUBJECT, title)
				.putExtra(Intent.EXTRA_TEXT, url == null ? text : text + " " + url);
		Intent chooser = Intent.createChooser(send, title);
		if (!(context instanceof Activity)) {
			chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(chooser);
	}

	/** The share last shown, or null. */
	public static synchronized OnekeyShare getLastShown() {
		return lastShown;
	}

	public String getText() {
		return text;
	}

	public String getTitle() {
		return title;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getUrl() {
		return url;
	}
}
