// Stand-in for a ShareSDK platform (WeChat): share() answers as an installed WeChat client would.
package cn.sharesdk.framework;

import java.io.File;
import java.util.HashMap;

public class Platform {

	public static final int ACTION_AUTHORIZING = 1;
	public static final int ACTION_GETTING_FRIEND_LIST = 2;
	public static final int ACTION_FOLLOWING_USER = 3;
	public static final int ACTION_SENDING_DIRECT_MESSAGE = 4;
	public static final int ACTION_TIMELINE = 6;
	public static final int ACTION_USER_INFOR = 7;
	public static final int ACTION_SHARE = 8;

	public static final int SHARE_TEXT = 1;
	public static final int SHARE_IMAGE = 2;

	private String name;
	private PlatformActionListener listener;

	Platform(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	public void share(ShareParams sp) {
		boolean ok = false;
		if (sp.shareType == SHARE_TEXT) {
			ok = sp.text != null && sp.text.length() > 0;
		} else if (sp.shareType == SHARE_IMAGE) {
			ok = sp.imagePath != null && new File(sp.imagePath).exists();
		}
		if (ok) {
			listener.onComplete(this, ACTION_SHARE, new HashMap<String, Object>());
		} else {
			listener.onError(this, ACTION_SHARE, new Throwable("分享内容为空或图片不存在"));
		}
	}

	public static class ShareParams {

		private String text;
		private int shareType;
		private String imagePath;

		/**
		 * The title is dropped in this stub, while ShareSDK's ShareParams keeps it for the share.
		 */
		public void setTitle(String title) {
		}

		public void setText(String text) {
			this.text = text;
		}

		public void setShareType(int shareType) {
			this.shareType = shareType;
		}

		public void setImagePath(String imagePath) {
			this.imagePath = imagePath;
		}
	}
}
