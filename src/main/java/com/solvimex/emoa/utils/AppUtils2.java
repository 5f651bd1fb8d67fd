/*
 * Static helpers for screen units, text width, XMPP-style address strings and image decoding.
 * formatJid splits an address with getLocalPart, getDomain and getResource, fills a missing server
 * or resource from AppConfig, and rebuilds one of three forms. decodeSampledBitmap reads the file
 * twice, first for its size and then downsampled, and then passes the bitmap to ExifRotator.rotate
 * along with the path.
 */
package com.solvimex.emoa.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.Toast;

import com.solvimex.emoa.base.config.AppConfig;
import emoji.ExifRotator;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class AppUtils2 {

    public static int dp2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel: 10 dp at density 2.75 gives
        // 27.5 + 0.5 = 28 px.
        return (int) (dpValue * scale + 0.5f);
    }

    public static void showToast(Context con, String msg) {
        Toast.makeText(con, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Counts each char in the range U+4E00 to U+9FA5 as 1 and any other char as 0.5, then rounds
     * up, so "a中" gives 1.5 and returns 2.0. Chars are UTF-16 units, so a surrogate pair counts as
     * two halves.
     */
    public static double getStringWidth(String orc) {
        double valueLength = 0;
        for (int i = 0; i < orc.length(); i++) {
            // 获取一个字符
            String temp = orc.substring(i, i + 1);
            // 判断是否为中文字符
            if (temp.matches("[\u4E00-\u9FA5]")) {
                valueLength += 1;
            } else {
                valueLength += 0.5;
            }
        }
        return Math.ceil(valueLength);
    }

    public static String formatJid(String aJid, int showType) {

        if (aJid == null) {
            return null;
        }

        String tarJid = null;
        String name = getLocalPart(aJid);
        String server = getDomain(aJid);
        if (server==null || server.equals("")) {
            server = AppConfig.xmppServerName;
        }
        String res = getResource(aJid);
        if (res==null || res.equals("")) {
            res = AppConfig.xmppDomain;
        }

        // showType 1, 2 or 3 picks the form, and any other value returns null. For
        // "alice@host/phone", type 2 gives "alice@host". For "alice", type 3 gives "alice@" plus
        // the configured server name, then "/" plus the configured domain.
        switch (showType) {
            case 1: // "name"
                tarJid = String.format("%s", name);
                break;
            case 2: // "name@server"
                tarJid = String.format("%s@%s", name, server);
                break;
            case 3: // "name@server/resource"
                tarJid = String.format("%s@%s/%s", name,server,res);
                break;
            default:
                break;
        }

        return tarJid;
    }

    public static String getLocalPart(String aJid) {

        if (aJid == null) {
            return null;
        }

        String bareJid;
        // Splits at the last '@'. With no '@', or with one at index 0, the whole string is
        // returned, resource part included.
        int atIndex = aJid.lastIndexOf("@");
        if (atIndex <= 0) {
            return aJid;
        } else {
            bareJid = aJid.substring(0, atIndex);
            return bareJid;
        }
    }

    public static String getResource(String aJid) {
        if (aJid == null) {
            return null;
        }

        // Uses the first '/', so "a@b/c/d" yields "c/d". No slash gives an empty string, and so
        // does a trailing slash.
        int slashIndex = aJid.indexOf("/");
        if (slashIndex + 1 > aJid.length() || slashIndex < 0) {
            return "";
        }
        else {
            return aJid.substring(slashIndex + 1);
        }
    }

    public static String getDomain(String aJid) {
        if (aJid == null) {
            return null;
        }

        String domain = null;
        // Look for the last '@' separating the user name from the server name.
        int atIndex = aJid.lastIndexOf("@");
        if (atIndex <= 0) {
            // atIndex = -1 when there is no '@' char in the string,
            // atIndex = 0 when jid starts with '@'
            return "";

        } else if (atIndex + 1 > aJid.length()) {
            // nothing after the '@'
            return "";
        } else {

            int slashIndex = aJid.indexOf("/");
            // A '/' before the '@' is ignored, so the domain then runs to the end of the string.
            if (slashIndex > 0 && slashIndex > atIndex) {

                // The JID contains a Resource Part so return the server name which is between '@' and '/' like follows:
                // username@server/resourcepart
                domain = aJid.substring(atIndex + 1, slashIndex);

            } else {

                // The JID contains no Resource Part so return the rest of the string behind '@': username@server
                domain = aJid.substring(atIndex + 1);
            }

            return domain;
        }
    }
    public static Bitmap decodeSampledBitmap(String filePath) throws IOException {

        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;

        BufferedInputStream bis = new BufferedInputStream(new FileInputStream(new File(filePath)));
        BitmapFactory.decodeStream(bis, null, options);
        bis.close();

        // Calculate inSampleSize
        int scale = 0;
        // Finds the smallest power-of-two shift that brings both dimensions to 1000 px or less.
        // For example, 4000x3000 needs shift 2 (1000x750), so inSampleSize becomes 4.
        while(true){
            if(options.outWidth >> scale <= 1000 && options.outHeight >> scale <= 1000){
                break;
            }
            scale++;
        }

        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        // The bounds pass consumed the first stream, so the file is opened again for the real
        // decode.
        BufferedInputStream bis2 = new BufferedInputStream(new FileInputStream(new File(filePath)));
        options.inSampleSize = (int) Math.pow(2.0D, scale);
        Bitmap finalBit= BitmapFactory.decodeStream(bis2, null, options);
        bis2.close();
        finalBit = ExifRotator.rotate(filePath, finalBit);
        return finalBit;

    }
}
