/*
 * Connects the game to WeChat for login and image sharing. initialize creates and registers the
 * shared api, which login and shareImage then use on the UI thread. Login results come back
 * through onLogin and reach the game as a "wx:login" event, as does the not-installed case.
 * initialize must run first, because the other methods dereference api.
 */
package com.melrovio.sdk;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.bravavik.android.activitytrack.GameActivityHolder;
import com.bravavik.android.log.Logger;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.melrovio.game.GameEvent;

import java.io.ByteArrayOutputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class Wx {
    /**
     * Set by initialize and null until then.
     */
    public static IWXAPI api;

    public static void initialize() {
        Logger.l("initialize - %s", "YOUR_WX_APP_ID");

        api = WXAPIFactory.createWXAPI(GameActivityHolder.INSTANCE.getApplication(), "YOUR_WX_APP_ID");
        api.registerApp("YOUR_WX_APP_ID");
    }

    public static void login(String session) {
        Logger.l("login - session(%s)", session);

        GameActivityHolder.INSTANCE.getActivity().runOnUiThread(() -> {
            if (!api.isWXAppInstalled()) {
                // The game receives the bare number -100 here, not the JSON object that onLogin
                // sends.
                GameEvent.emit("wx:login", -100);
                return;
            }

            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            // The session goes out as the OAuth state, and onLogin reports the echoed state under
            // "session", so the game can pair a response with its request.
            req.state = session;

            api.sendReq(req);
        });
    }

    public static void onLogin(SendAuth.Resp resp) {
        Logger.l("onLogin - code(%s)", resp.errCode);

        try {
            JSONObject json = new JSONObject();

            json.put("code", resp.errCode);
            json.put("errStr", resp.errStr);
            json.put("transaction", resp.transaction);
            json.put("openId", resp.openId);
            // The authorization code is sent under the key "id", not "code", which holds the error
            // code.
            json.put("id", resp.code);
            json.put("session", resp.state);
            json.put("authResult", resp.authResult);
            json.put("url", resp.url);
            json.put("lang", resp.lang);
            json.put("country", resp.country);

            GameEvent.emit("wx:login", json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void shareImage(int scene, String path) {
        Logger.l("shareImage - scene(%d) path(%s)", scene, path);

        GameActivityHolder.INSTANCE.getActivity().runOnUiThread(() -> {
            Bitmap rawBitmap = BitmapFactory.decodeFile(path);
            // A missing or undecodable file gives no bitmap, so there is nothing to share.
            if (rawBitmap == null) {
                return;
            }
            ByteArrayOutputStream rawStream = new ByteArrayOutputStream();

            // The full image is JPEG at quality 50. The thumbnail below is forced to 150 by 150
            // pixels, so non-square images are stretched, and it is encoded as PNG.
            rawBitmap.compress(Bitmap.CompressFormat.JPEG, 50, rawStream);

            ByteArrayOutputStream thumbStream = new ByteArrayOutputStream();
            Bitmap thumbBitmap = Bitmap.createScaledBitmap(rawBitmap, 150, 150, true);

            thumbBitmap.compress(Bitmap.CompressFormat.PNG, 100, thumbStream);

            WXImageObject imageObject = new WXImageObject();

            imageObject.imageData = rawStream.toByteArray();

            WXMediaMessage msg = new WXMediaMessage();

            msg.mediaObject = imageObject;
            msg.thumbData = thumbStream.toByteArray();

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // The current time in milliseconds serves as a time-based transaction id for the share
            // request.
            req.transaction = String.valueOf(System.currentTimeMillis());
            req.message = msg;
            req.scene = scene;

            api.sendReq(req);

            // The bitmaps are recycled only after sendReq, when their encoded bytes are already
            // held in the message.
            try {
                rawBitmap.recycle();
                thumbBitmap.recycle();

                rawStream.close();
                thumbStream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }
}
