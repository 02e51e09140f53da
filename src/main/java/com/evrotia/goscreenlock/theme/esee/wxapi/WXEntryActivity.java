/*
 * Builds a web-page share message from the launch Intent, hands it to the object from n and
 * finishes at once; the result comes back through a(b) from the f interface. onCreate copies the
 * share type, article id, source tab and position into ShareInfo's static fields. Because those
 * fields outlive this instance, the later callback can read them to report a successful share.
 * When wxApi.a() returns false, only a toast is shown.
 */
package com.evrotia.goscreenlock.theme.esee.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Window;
import android.widget.Toast;

import com.evrotia.share.weixin.info.ShareInfo;
import com.evrotia.goscreenlock.theme.esee.R;
import com.evrotia.weixun.http.request2.StatisticsManager;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.tencent.mm.sdk.openapi.b;
import com.tencent.mm.sdk.openapi.e;
import com.tencent.mm.sdk.openapi.f;
import com.tencent.mm.sdk.openapi.j;
import com.tencent.mm.sdk.openapi.n;

import java.io.ByteArrayOutputStream;

public class WXEntryActivity extends Activity implements f {
	private e wxApi;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature must run before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wx_layout);
		// 通过本方法获取IWXAPI对象,参数为AppId,这里是获取微信SDK的对象
		wxApi = n.a(this, "");
		// 将应用的appId注册到微信
		wxApi.a("");
		// 判断是否安装微信客户端，是否安装成功
		if (!wxApi.a()) {
			Toast.makeText(this, R.string.uninstall_wx, 500).show();
			finish();
		} else {
			// Hands over the launch Intent with this activity as the f handler.
			wxApi.a(getIntent(), this);
			// 从Intent中获取所要分享的网页链接、标题、和描述文字
			Intent intent = getIntent();
			String content = intent.getStringExtra("text");
			String title = intent.getStringExtra("title");
			String url = intent.getStringExtra("linkUrl");
			int type = intent.getIntExtra("type", -1);

			// Without a "type" extra nothing is sent, but the activity still finishes below.
			if (type != -1) {
				ShareInfo.shareType = type;
				ShareInfo.articleId = intent.getStringExtra("aritcelsId");
				ShareInfo.sourceTab = intent.getStringExtra("sourceTab");
				ShareInfo.position = intent.getStringExtra("position");

				// 初始化一个WXWebpageObject
				WXWebpageObject webpage = new WXWebpageObject();
				// 输入微信网页的url
				webpage.webpageUrl = url;
				// 初始化一个WXMediaMessage对象
				WXMediaMessage msg = new WXMediaMessage(webpage);
				// 输入网页标题
				msg.title = title;
				// 输入描述
				msg.description = content;

				// 设置微信的缩略图
				Bitmap thumb = BitmapFactory.decodeResource(this.getResources(), R.drawable.wx_share_icon);
				// bitmapToPngBytes recycles thumb, so thumb must not be used after this call.
				msg.thumbData = bitmapToPngBytes(thumb);
				j req = new j();
				// The prefix plus the current millisecond time, so requests made in different
				// milliseconds get different values.
				req.a = new StringBuilder(String.valueOf("webpage")).append(System.currentTimeMillis()).toString();
				req.b = msg;
				req.c_3 = ShareInfo.shareType; //0：分享到微信好友    1：分享到朋友圈
				// 向微信发送网页请求
				wxApi.a(req);
			}
			finish();
		}

	}

	/**
	 * 将要显示的图片转换成字节流
	 * */
	private static byte[] bitmapToPngBytes(Bitmap bitmap) {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		// PNG is lossless, so the quality value 100 does not change the output.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
		bitmap.recycle();
		byte[] bytes = output.toByteArray();
		try {
			output.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bytes;
	}

	@Override
	public final void a(b resp) {
		int result = 0;

		// Code 0 shows success and reports the share with "2" for shareType 0 or "3" for shareType
		// 1, and any other type is not reported. -2 and -4 get their own messages, and every other
		// code gets the unknown message.
		switch (resp.a) {
		case 0: //发送成功
			result = R.string.errcode_success;
			if (ShareInfo.shareType == 0) {
				StatisticsManager.getInstance(this).reportShare(this, ShareInfo.articleId, "1",
						ShareInfo.sourceTab, ShareInfo.position, "2");
			} else if (ShareInfo.shareType == 1) {
				StatisticsManager.getInstance(this).reportShare(this, ShareInfo.articleId, "1",
						ShareInfo.sourceTab, ShareInfo.position, "3");
			}
			break;
		case -2: //发送取消
			result = R.string.errcode_cancel;
			break;
		case -4: //发送被拒绝
			result = R.string.errcode_deny;
			break;
		default: //未知结果
			result = R.string.errcode_unknown;
			break;
		}
		Toast.makeText(this, result, Toast.LENGTH_LONG).show();
	}
}
