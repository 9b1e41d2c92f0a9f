/*
 * Wraps one process-wide IWXAPI, which is registered with WX_ID when the singleton is first built,
 * and sends text, web page, image, mini-program and login requests through it. Each request wraps
 * a media object in a WXMediaMessage, maps the int scene (1 session, 0 timeline) onto the request
 * and hands it to sendReq. The web page and image overloads also keep their request in mReq, so
 * reData can send it again. Static helpers share images or text through Android intents, some
 * aimed at a fixed component or package, and turn bitmaps into byte arrays for thumbnails made by
 * decodebitmap.
 */
package com.selnetec.mychat.util;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;
import android.widget.Toast;

import com.selnetec.mychat.R;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

/**
 * Singleton: the instance members need the object from getInstance, while the static share and
 * conversion helpers can be called without it.
 */
public class WXShare
{

    /**
     * App id passed to registerApp in the constructor; it must be set before the first getInstance
     * call, because registration happens only once.
     */
    public static String WX_ID = "YOUR_WX_APP_ID";
    /**
     * Lazily created by getInstance and never cleared; it keeps only the application context, so
     * no Activity stays referenced for the life of the process.
     */
    private static WXShare wxShare;

    /**
     * Application context, used for toasts and for decoding thumbnail resources.
     */
    private Context mContext;
    /**
     * Last request built by a shareWX overload; each call replaces it, and reData resends whatever
     * it holds, so reData needs an earlier shareWX call.
     */
    private SendMessageToWX.Req mReq;


    /**
     * Creates the API without an app id and then registers WX_ID; the version check runs here, so
     * a toast appears at creation when no supported app is found.
     */
    private WXShare(Activity context) {
        this.mContext = context.getApplicationContext();
        api = WXAPIFactory.createWXAPI(mContext, null);
        api.registerApp(WX_ID);
        ChechVersionIsSupport();
    }

    /**
     * Created once in the constructor and used by every instance method; the static helpers never
     * touch it.
     */
    private IWXAPI api;

    /**
     * Only the first call's Activity (its application context) is used; contexts passed on later
     * calls are ignored.
     */
    public static WXShare getInstance(Activity context) {
        if (wxShare == null) {
            wxShare = new WXShare(context);
        }
        return wxShare;
    }


    /**
     * 分享文本
     * scene: 1 -> WXSceneSession, 0 -> WXSceneTimeline
     */
    public void shareText(int scene, String text) {
        // The same text goes into both the text object and the message description.
        WXTextObject textObj = new WXTextObject();
        textObj.text = text;
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = textObj;
        msg.description = text;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("text");
        req.message = msg;
        // Only 1 and 0 are mapped; any other scene value leaves req.scene as the request's own
        // default.
        switch (scene) {
        case 1:
            req.scene = SendMessageToWX.Req.WXSceneSession;
            break;
        case 0:
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
            break;
        }
        api.sendReq(req);
    }


    /**
     * 唤醒系统多功能按钮，分享图片
     */
    public static void shareImages(Context context, ArrayList<Uri> uris) {
        // Builds an ACTION_SEND_MULTIPLE intent with the URIs as EXTRA_STREAM, pins it to one
        // activity by ComponentName and wraps it in a chooser.
        Intent mulIntent = new Intent();
        mulIntent.setAction(Intent.ACTION_SEND_MULTIPLE);//action为ACTION_SEND_MULTIPLE
        mulIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mulIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        mulIntent.setType("image/*");
        //设置分享目标
        mulIntent.setComponent(new ComponentName("com.tencent.mm", "com.tencent.mm.ui" + ".tools" + ".ShareImgUI"));
        context.startActivity(Intent.createChooser(mulIntent, "分享图片"));
    }


    /**
     * 唤醒系统多功能按钮，分享图片
     */
    public static void shareImagesQQ(Context context, ArrayList<Uri> uris) {
        // Same steps as shareImages, but the ComponentName points at the JumpActivity of another
        // package.
        Intent mulIntent = new Intent();
        mulIntent.setAction(Intent.ACTION_SEND_MULTIPLE);//action为ACTION_SEND_MULTIPLE
        mulIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mulIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        mulIntent.setType("image/*");
        //设置分享目标
        mulIntent.setComponent(new ComponentName("com.tencent.mobileqq", "com.tencent.mobileqq" + ".activity" +
                ".JumpActivity"));
        context.startActivity(Intent.createChooser(mulIntent, "分享图片"));
    }


    public static void shareFriend(Context context, ArrayList<Uri> uris, String description) {

    }


    /**
     * 唤醒系统多功能按钮，分享图片
     */
    public static void shareImagesWB(Context context, ArrayList<Uri> uris) {
        // Unlike the other image helpers, this one limits the target by package with setPackage
        // instead of naming one activity, so any matching activity in that package can take the
        // intent.
        Intent mulIntent = new Intent();
        mulIntent.setAction(Intent.ACTION_SEND_MULTIPLE);//action为ACTION_SEND_MULTIPLE
        mulIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mulIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        mulIntent.setType("image/*");
        //设置分享目标
        mulIntent.setPackage("com.sina.weibo");
        context.startActivity(Intent.createChooser(mulIntent, "分享图片"));
    }


    /**
     * 唤醒系统多功能按钮，分享图片
     */
    public static void shareImagesH(Context context, ArrayList<Uri> uris, String description) {
        // Same steps as shareImages, but it targets the timeline-sharing activity and also puts
        // the description under the extra key Kdescription.
        Intent mulIntent = new Intent();
        mulIntent.setAction(Intent.ACTION_SEND_MULTIPLE);//action为ACTION_SEND_MULTIPLE
        mulIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mulIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        mulIntent.setType("image/*");
        //设置分享目标
        mulIntent.setComponent(new ComponentName("com.tencent.mm", "com.tencent.mm.ui" + ".tools" + ".ShareToTimeLineUI"));
        mulIntent.putExtra("Kdescription", description);
        context.startActivity(Intent.createChooser(mulIntent, "分享图片"));
    }


    /**
     * 分享网址
     */
    public static void shareImagesWBTxt(Context context) {
        // Shares a fixed URL as plain text through a chooser; no target is set, so any app that
        // accepts text/plain can be picked.
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_TEXT, "https://www.baidu.com/index.php?tn=56060048_4_pg&ch=16");
        intent.setType("text/plain");
        context.startActivity(Intent.createChooser(intent, "分享网址"));
    }


    /**
     * 用系统分享，发送多张图片
     */
    public static void shareImagesSys(Context context, ArrayList<Uri> uris) {
        Intent share_intent = new Intent(Intent.ACTION_SEND_MULTIPLE);//设置分享行为
        share_intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        share_intent.setType("image/*");//设置分享内容的类型
        context.startActivity(Intent.createChooser(share_intent, "多文件分享"));
    }

    /**
     * Resends the stored request unchanged, including its earlier transaction value where one was
     * set.
     */
    public void reData() {
        api.sendReq(mReq);
    }

    /**
     * 分享小程序
     */
    public void shareMiniProgram() {
        // Builds a mini-program message with a fixed id, page path and fallback web page URL,
        // always sent to the session scene.
        final WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
        miniProgramObj.webpageUrl = "http://www.qq.com"; // 兼容低版本的网页链接
        miniProgramObj.miniprogramType = 0;// 正式版:0，测试版:1，体验版:2
        miniProgramObj.userName = "YOUR_MINI_PROGRAM_ID";     // 小程序原始id
        miniProgramObj.path = "/pages/media";            //小程序页面路径
        WXMediaMessage msg = new WXMediaMessage(miniProgramObj);
        msg.title = "小程序消息Title";                    // 小程序消息title
        msg.description = "小程序消息Desc";               // 小程序消息desc
        // The launcher icon is downsampled by decodebitmap, and then bitmap2Bytes tries to bring
        // it under 300 bytes by lowering the quality step by step.
        msg.thumbData = bitmap2Bytes(decodebitmap(mContext, R.mipmap.ic_launcher), 300 );// 小程序消息封面图片
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("miniProgram");
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);
    }

    /**
     * 分享网址
     */
    public void shareWX(int
                                scene, String webpageUrl, String thumb) {
        // Repeats the support check, which shows a toast when getWXAppSupportAPI returns 0.
        ChechVersionIsSupport();
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = webpageUrl;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        // Title and description are fixed text; only the URL comes from the caller.
        msg.title = "#小音智能#";//标题
        msg.description = "明川ChatGPT人工智能AI聊天机器人，您可以问我任何问题，也可以让我写任何文章，比如你可以输入“写一篇下午好的祝福语的文章";
        Bitmap thumb1 = decodebitmap(mContext, R.mipmap.ic_launcher);
        // 设置缩略图
        msg.thumbData = bmpToByteArray(thumb1, true);
        // Kept in mReq so reData can send the same share again.
        mReq = new SendMessageToWX.Req();
        mReq.message = msg;
        switch (scene) {
        case 1:
            mReq.scene = SendMessageToWX.Req.WXSceneSession;
            break;
        case 0:
            mReq.scene = SendMessageToWX.Req.WXSceneTimeline;
            break;
        }
        api.sendReq(mReq);

    }

    /**
     * 分享网址
     */
    public void shareWX(int
                                scene, String title, String webpageUrl, String description, String thumb) {
        ChechVersionIsSupport();

        //创建一个WXMediaMessage对象，并初始化一个网页媒体对象
        WXWebpageObject wxWebpageObject = new WXWebpageObject();
        wxWebpageObject.webpageUrl = webpageUrl;
        WXMediaMessage msg = new WXMediaMessage(wxWebpageObject);
        msg.title = title;//标题
        msg.description = description;
        mReq = new SendMessageToWX.Req();
        mReq.message = msg;
        // The transaction is the prefix img followed by the current time in milliseconds.
        mReq.transaction = buildTransaction("img");
        switch (scene) {
        case 1:
            mReq.scene = SendMessageToWX.Req.WXSceneSession;
            break;
        case 0:
            mReq.scene = SendMessageToWX.Req.WXSceneTimeline;
            break;
        }
        api.sendReq(mReq);

    }

    /**
     * Makes the id from the type and the current time: type text at 12345 ms gives text12345, and
     * a null type gives just 12345. Two calls with the same type in the same millisecond return
     * the same id.
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    public void shareWX(int
                                scene, Bitmap imgBit, int
                                thumb, int posIndex) {
        //进行微信版本判断
        ChechVersionIsSupport();
        //初始化一个 WXImageObject 对象
        WXImageObject imgObj = new WXImageObject(imgBit);

        // The bitmap itself is sent as the image, with no thumbData set, and the request is stored
        // in mReq.
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imgObj;
        mReq = new SendMessageToWX.Req();
        mReq.message = msg;
        switch (scene) {
        case 1:
            mReq.scene = SendMessageToWX.Req.WXSceneSession;
            break;
        case 0:
            mReq.scene = SendMessageToWX.Req.WXSceneTimeline;
            break;
        }
        // Logs the api reference before and after sending.
        L.INSTANCE.d("ddddddddd", "api==" + api);
        api.sendReq(mReq);
        L.INSTANCE.d("ddddddddd", "api222==" + api);
    }

    /**
     * Produces a PNG of the top-left square whose side is the shorter edge; for example, 200x120
     * gives a 120x120 crop starting at (0,0). The square is RGB_565, so any transparency is lost.
     */
    public static byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
        int width;
        int height;
        if (bmp.getHeight() > bmp.getWidth()) {
            width = bmp.getWidth();
            height = bmp.getWidth();
        } else {
            width = bmp.getHeight();
            height = bmp.getHeight();
        }
        Bitmap squareBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(squareBitmap);
        // The loop returns on its first pass when close succeeds; only an exception from close
        // sends it round again with the height as the side.
        while (true) {
            canvas.drawBitmap(bmp, new Rect(0, 0, width, height), new Rect(0, 0, width, height), null);
            // With needRecycle set, the source is recycled right after it is drawn, so callers
            // must not use it afterwards.
            if (needRecycle) {
                bmp.recycle();
            }
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            squareBitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
            // The square is a private copy and is always recycled once it is encoded.
            squareBitmap.recycle();
            byte[] bytes = output.toByteArray();
            try {
                output.close();
                return bytes;
            } catch (Exception e) {
                width = bmp.getHeight();
                height = bmp.getHeight();
            }
        }
    }
    /**
     * Encodes bm as PNG and, while the result is longer than length, re-encodes at quality 100, 90
     * and so on down to 20. When count reaches 10 the loop stops, so at most nine re-encodes run
     * and the returned bytes can still exceed length.
     */
    public static byte[] bitmap2Bytes(Bitmap bm,int length) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
        int count = 100;
        while (baos.toByteArray().length > length) {
            if(count == 10){
                break;
            }
            // Emptying the stream makes each pass hold only the newest encoding.
            baos.reset();// 重置baos即清空baos
            bm.compress(Bitmap.CompressFormat.PNG, count, baos);
            count -= 10;
        }
        return baos.toByteArray();
    }


    /**
     * Encodes the whole bitmap as PNG at quality 100, with no cropping or scaling, and recycles it
     * afterwards if asked to.
     */
    public static byte[] bmpToByteArray2(final Bitmap bmp, final boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            bmp.recycle();
        }

        byte[] result = output.toByteArray();
        // A failure to close is only logged; the bytes were already copied into result.
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Forwards an incoming intent to the SDK, which reports the requests and responses it finds to
     * the given handler.
     */
    public void handleIntent(Intent intent, IWXAPIEventHandler iwxapiEventHandler) {
        api.handleIntent(intent, iwxapiEventHandler);
    }

    public void loginWX() {
        // Requests authorization with the snsapi_userinfo scope and a fixed state string, which
        // comes back unchanged in the auth response.
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "diandi_wx_login";
        L.INSTANCE.e("dddddd", "微信登录");
        api.sendReq(req);
    }

    /**
     * 检测已安装的微信版本是否受支持，未安装时给出提示
     */
    private boolean ChechVersionIsSupport() {
        // A value of 0 means no supported app was found, so a short toast is shown; the method
        // then returns false, since 0 is below the threshold.
        if (api.getWXAppSupportAPI() == 0) {
            Toast.makeText(mContext, "未发现微信", Toast.LENGTH_SHORT).show();
        }
        boolean supportWxAPI = api.getWXAppSupportAPI() >= 0x22000001;
        return supportWxAPI;

    }

    /**
     * Decodes a resource downsampled so that its shorter side lands near 100 pixels; the caller
     * owns the returned bitmap.
     */
    public Bitmap decodebitmap(final Context context, final int resId) {

        final BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the size and allocates no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(context.getResources(), resId, options);
        int height = options.outHeight;
        int width = options.outWidth;
        L.INSTANCE.e("czy", "--------图片真实高度" + height + "宽度" + width);
        // 按短边缩放到约 100 像素
        int sampleSize = height <= width ? height : width;
        sampleSize = sampleSize / 100;
        if (sampleSize <= 0) {
            sampleSize = 1;
        }
        options.inSampleSize = sampleSize;
        // The second pass decodes the pixels with the chosen sample size.
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resId, options);
        // The decoded size is read only for logging.
        width = bitmap.getWidth();
        height = bitmap.getHeight();
        L.INSTANCE.e("czy", "--------图片缩略图高度" + height + "宽度" + width);
        return bitmap;
    }

}
