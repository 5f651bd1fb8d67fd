/*
 * Takes one face photo with the system camera and hands it back as a Base64 JPEG string in
 * SolvimexApplication.lastMessage. The activity result tells the caller whether capture worked.
 * onCreate clears the shared string and launches the camera. onActivityResult encodes the returned
 * bitmap, or leaves the string empty and reports a cancel.
 */
package com.solvimex.emoa.widget.face;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;

import com.solvimex.emoa.base.common.application.SolvimexApplication;

import java.io.ByteArrayOutputStream;

/**
 * 人脸采集：用相机拍一张人脸照片，Base64的JPEG放入SolvimexApplication.lastMessage（失败时为空串）后返回
 */
public class HomeActivity extends Activity {
    private static final int REQUEST_CAPTURE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // 重建时相机已启动，等待onActivityResult返回结果
            return;
        }
        // Cleared first, so a failed or cancelled capture never leaves an older photo for the
        // caller to read.
        SolvimexApplication.lastMessage = "";
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (intent.resolveActivity(getPackageManager()) == null) {
            // 没有相机应用，采集失败
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        startActivityForResult(intent, REQUEST_CAPTURE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Bitmap face = null;
        // With no output URI given, the capture intent returns a small thumbnail bitmap in the
        // "data" extra.
        if (resultCode == RESULT_OK && data != null && data.getExtras() != null) {
            face = (Bitmap) data.getExtras().get("data");
        }
        if (face != null) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // JPEG quality 90. NO_WRAP keeps the Base64 string on one line, without newlines.
            face.compress(Bitmap.CompressFormat.JPEG, 90, out);
            SolvimexApplication.lastMessage = Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
            setResult(RESULT_OK);
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
