/*
 * Share screen for Weibo. onCreate reads the shareData bundle from SocialBindHelper.shareToWeibo,
 * starts ImageLoadThread for the preview, adds a prefix to the text, trims it to fit beside
 * shareSuffix and shows how much room is left; afterTextChanged keeps that count current. Pressing
 * send checks the count, then the stored token. With no token it starts authorization with
 * AuthListener, whose result must come back through onActivityResult, and the user presses send
 * again. With a token and a network it posts the text plus suffix, with or without
 * originBitmapUrl, and finishes.
 */
package com.evrotia.sina.weibo.sdk.utils;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.evrotia.goscreenlock.theme.esee.R;
import com.evrotia.goscreenlock.util.DeviceUtils;
import com.evrotia.weixun.main.CancelReceiver;
import com.evrotia.weixun.main.WeixunMainActivity;
import com.sina.weibo.sdk.a.a_2;

public class WeiboShareActivity extends Activity implements TextWatcher,
        View.OnClickListener {

    /**
     * 分享图片的显示尺寸
     */
    int imageSize;

    /**
     * 用于获取授权信息，授权信息包含access token、open id、expires in
     */
    a_2 authToken;

    /**
     * 授权认证所需要的信息
     */
    private com.sina.weibo.sdk.a.b authInfo;

    /**
     * 该类封装了”SSO授权流程”的实现细节，包括获取authInfo、获取授权、受权回调等
     */
    private com.sina.weibo.sdk.a.a.a authHandler;

    /**
     * 返回按钮
     */
    private ImageView titleImage;
    /**
     * 发送按钮
     */
    private Button sendButton;

    /**
     * 分享的图片
     */
    ImageView shareImage;
    /**
     * 分享标题
     */
    private TextView titleView;
    /**
     * 分享内容输入框
     */
    private EditText contentEdit;
    /**
     * 分享文字限制数目
     */
    private TextView countView;

    /**
     * Gets the prefix and any trimming in onCreate before it fills contentEdit; onClick reads the
     * editor, not this field.
     */
    private String shareContent;
    private String shareTitle;

    /**
     * 纬度
     */
    private String lat;
    /**
     * 经度
     */
    private String lon;
    /**
     * Read by ImageLoadThread for the preview only; a null or empty value hides shareImage.
     * originBitmapUrl is what gets posted.
     */
    String bitmapUrl;
    private String originBitmapUrl;
    private String articleId;
    private String sourceTab;
    private String position;
    private String lineUrl;
    private int type;

    /**
     * Replaced in onCreate by 140 minus the counted length of shareSuffix, so the editor gets only
     * the room the suffix leaves.
     */
    private int maxLength = 140;

    /**
     * 最后输入框剩余字符
     */
    private int remainCount;
    /**
     * 锁屏分享标志
     */
    private boolean fromLocker;

    /**
     * Appended to every post in onClick; onCreate adds lineUrl when it is not null, which lowers
     * maxLength.
     */
    String shareSuffix = "(@示例资讯 客户端) ";

    CharSequence changedSequence;
    CharSequence changedText;
    int changeStart;

    /**
     * 显示加载好的分享图片
     */
    Handler imageHandler = new ShareHandler(this);

    /**
     * 授权成功后获取用户信息的回调
     */
    com.sina.weibo.sdk.net.h statusListener = new ShareStatusListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.weibo_share_layout);
        Intent intent = getIntent();
        // The bundle is used without a null check, so the starting intent must carry shareData, as
        // shareToWeibo's does.
        Bundle bundle = intent.getBundleExtra("shareData");
        shareContent = bundle.getString("shareContent");
        shareTitle = bundle.getString("shareTitle");
        lat = bundle.getString("lat");
        lon = bundle.getString("lon");
        bitmapUrl = bundle.getString("bitmapUrl");
        originBitmapUrl = bundle.getString("originBitmapUrl");
        lineUrl = bundle.getString("lineUrl");
        articleId = bundle.getString("aritcelsId");
        sourceTab = bundle.getString("sourceTab");
        position = bundle.getString("position");
        type = bundle.getInt("type", -1);
        fromLocker = bundle.getBoolean("mIsFromLocker");
        titleImage = (ImageView) findViewById(R.id.title_image);
        sendButton = (Button) findViewById(R.id.send_btn);
        shareImage = (ImageView) findViewById(R.id.share_image);
        titleView = (TextView) findViewById(R.id.weibo_share_title);
        contentEdit = (EditText) findViewById(R.id.weibo_share_content);
        countView = (TextView) findViewById(R.id.weibo_text_count);
        titleView.setText(String.format(getString(R.string.weibo_share_title),
                shareTitle));
        imageSize = getResources().getDimensionPixelSize(
                R.dimen.weibo_share_title_image);
        // The preview is loaded off the main thread; ShareHandler later shows it or hides the
        // view.
        if (bitmapUrl != null && !bitmapUrl.equals("")) {
            Thread loadThread = new ImageLoadThread(this);
            loadThread.start();
        } else {
            shareImage.setVisibility(View.GONE);
        }

        if (lineUrl != null) {
            shareSuffix += lineUrl;
        }
        // The fixed prefix is added before trimming, so it counts against maxLength too.
        shareContent = "分享：" + shareContent;
        // 扣除后缀所占字数后的可用字数
        maxLength = 140 - (int) countChars(shareSuffix);
        // countChars never exceeds the char length, so a count above maxLength means at least
        // maxLength chars, and the substring indices below lie inside the text.
        if ((int) countChars(shareContent) > maxLength) {
            // With maxLength 120 and 200 Chinese chars: chars 118 and 119 count 2, so 118 are
            // kept, and "..." brings the count to round(119.5) = 120, leaving 0. With 300 ASCII
            // chars (count 150) the two chars count round(1.0) = 1, so 117 are kept and the count
            // is 60.
            if (countChars(shareContent.substring(maxLength - 2, maxLength)) >= 2) {
                shareContent = shareContent.substring(0, maxLength - 2);
            } else {
                shareContent = shareContent.substring(0, maxLength - 3);
            }
            shareContent += "...";
        }
        // Zero is drawn in the limit colour, but only a negative count blocks sending in onClick.
        remainCount = maxLength - (int) countChars(shareContent);
        if (remainCount <= 0) {
            countView.setTextColor(getResources().getColor(
                    R.color.weibo_number_limit_color));
        } else {
            countView.setTextColor(getResources().getColor(
                    R.color.weibo_number_color));
        }
        contentEdit.setText(shareContent);
        countView.setText(remainCount + "");
        contentEdit.addTextChangedListener(this);
        titleImage.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        final IntentFilter cancelFilter = new IntentFilter();
        cancelFilter.addAction("com.ejnews.cancel.otherActivity");
        // Paired with unregisterReceiver in onDestroy.
        registerReceiver(cancelReceiver, cancelFilter);
    }

    /**
     * Built when the activity object is constructed, so it exists before onCreate registers it.
     */
    BroadcastReceiver cancelReceiver = new CancelReceiver(this);

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
            Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // authHandler exists only after send was pressed with no stored token; otherwise only
        // super sees the result.
        if (authHandler != null) {
            /**
             * 处理由分享发起的SSO授权流程的回调
             */
            authHandler.a(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        Log.i("ZSR", "WeiboShareActivity destory----------------");
        // unregisterReceiver throws if the receiver was never registered, for example when
        // onCreate stopped early; the throwable is swallowed so super.onDestroy still runs.
        try {
            unregisterReceiver(cancelReceiver);
        } catch (Throwable e) {
        }
        super.onDestroy();
    }

    /**
     * 计算字符个数
     *
     * @param text 输入字符
     * @return 返回字符个数
     */
    private static long countChars(final CharSequence text) {
        // Chars 1 to 126 add 0.5 and all others, 0 and 127 included, add 1; Math.round rounds
        // halves up. Example: "ab中" gives 0.5 + 0.5 + 1 = 2, and "abc" gives 1.5, rounded to 2.
        double count = 0;
        for (int i = 0; i < text.length(); i++) {
            char ch = text.charAt(i);
            if (ch > 0 && ch < 127) { // 英文算半个字符
                count += 0.5;
            } else {
                count += 1;
            }
        }
        return Math.round(count);
    }

    /**
     * 进行图片剪裁
     *
     * @param src 源图片
     * @param dstWidth 需要截取的宽度
     * @param dstHeight 需要截取的高度
     * @return 剪裁后的图片，失败时返回null
     */
    public static Bitmap scaleAndCrop(Bitmap src, int dstWidth, int dstHeight) {
        Bitmap dest = null;
        if (src == null) {
            return null;
        }
        // Example: a 400x200 source cropped to 100x100 gets scale max(0.25, 0.5) = 0.5, a 200x100
        // scaled image, x = 50 and y = 0, so the middle square is kept. The larger factor makes
        // the scaled image cover the target in both directions.
        try {
            // 取较大的缩放比例，使缩放后的图片能覆盖目标尺寸
            final float scale = Math.max((float) dstWidth / src.getWidth(),
                    (float) dstHeight / src.getHeight());
            final Matrix scaleMatrix = new Matrix();
            scaleMatrix.postScale(scale, scale);

            // 按比例缩放原图
            final Bitmap scaledSrc = Bitmap.createBitmap(src, 0, 0,
                    src.getWidth(), src.getHeight(), scaleMatrix, true);

            // createBitmap can return the source itself, so src is recycled only when a new bitmap
            // was made; a caller's bitmap is unusable afterwards.
            if (src != scaledSrc) {
                src.recycle();
            }

            // 从图片中间进行剪裁
            int x = (scaledSrc.getWidth() - dstWidth) >> 1;
            // x is half the surplus width, clamped so the crop never starts left of the image; y
            // follows the same rule.
            x = (x < 0) ? 0 : x;

            int y = (scaledSrc.getHeight() - dstHeight) >> 1;
            y = (y < 0) ? 0 : y;

            dest = Bitmap.createBitmap(scaledSrc, x, y, dstWidth, dstHeight);

            if (dest != scaledSrc) {
                scaledSrc.recycle();
            }
            return dest;

        } catch (final Exception e) {
            // Any exception or OutOfMemoryError ends in null, which ShareHandler treats as no
            // image.
            e.printStackTrace();
        } catch (final OutOfMemoryError e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Recounts the whole editor text on every edit, with the same rules and colour threshold
        // as onCreate.
        remainCount = maxLength - (int) countChars(contentEdit.getText());

        countView.setText(remainCount + "");
        if (remainCount <= 0) {
            countView.setTextColor(getResources().getColor(
                    R.color.weibo_number_limit_color));
        } else {
            countView.setTextColor(getResources().getColor(
                    R.color.weibo_number_color));
        }

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
            int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Keeps the full text, the inserted span and its start in fields; the count itself is
        // worked out in afterTextChanged.
        changeStart = start;
        changedText = s.subSequence(start, start + count);
        changedSequence = s;
    }

    @Override
    public void onBackPressed() {
        // Same path as the title_image button in onClick.
        if (fromLocker) {
            Intent intent = new Intent(this, WeixunMainActivity.class);
            startActivity(intent);
        }
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_image:
                if (fromLocker) {
                    Intent intent = new Intent(this, WeixunMainActivity.class);
                    startActivity(intent);
                }
                finish();
                break;
            case R.id.send_btn:
                // Only a negative count blocks sending; zero remaining still posts.
                if (remainCount < 0) {
                    Toast.makeText(this, "超过字数限制", 300).show();
                    break;
                }

                // A null or empty c() from the stored token starts authorization instead of a
                // post; AuthListener saves the token, and the user must press send again.
                if (AuthStorage.loadAuth(this).c() == null
                        || AuthStorage.loadAuth(this).c().length() == 0) {
                    // 创建微博实例
                    authInfo = new com.sina.weibo.sdk.a.b(this,
                            "YOUR_APP_KEY",
                            "http://www.sina.com",
                            "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
                    /**
                     * 使用SSO授权必须添加如下代码 </br>该authHandler对象在onActivityResult中必须得到回调
                     */
                    authHandler = new com.sina.weibo.sdk.a.a.a(this,
                            authInfo);
                    // Returning keeps the activity open, so onActivityResult can pass the result
                    // to authHandler.
                    authHandler.a(new AuthListener(this));
                    return;
                }
                // Checked after the token, so authorization can start without a network.
                if (!DeviceUtils.isNetworkConnected(this)) {
                    Toast.makeText(this, "网络错误，请检查是否连接网络", 300).show();
                    return;
                }
                // The suffix is added here, outside the editor, which is why maxLength leaves room
                // for it.
                String content = contentEdit.getText().toString() + shareSuffix;
                String latitude = lat;
                String longitude = lon;
                String bitmap = originBitmapUrl;
                String id = articleId;
                String source_tab = sourceTab;
                String pos = position;
                int articlesType = type;

                // The token is read again from storage, so one that AuthListener saved is used.
                final com.sina.weibo.sdk.c.c share = new com.sina.weibo.sdk.c.c(AuthStorage.loadAuth(getApplicationContext()));
                // originBitmapUrl picks between the text-only call with ShareNoRecordListener and
                // the image call with ShareWithRecordListener, which also sends lat and lon.
                if (bitmap == null || bitmap.length() == 0) {
                    share.a(content, "", "", new ShareNoRecordListener(WeiboShareActivity.this, id, source_tab, pos));
                } else {
                    share.a(content, bitmap, "", latitude, longitude, new ShareWithRecordListener(WeiboShareActivity.this, id, source_tab, pos));
                }
                // The activity finishes without waiting; the listeners make their toasts with the
                // application context, which outlives the activity.
                finish();
                break;
        }

    }
}
