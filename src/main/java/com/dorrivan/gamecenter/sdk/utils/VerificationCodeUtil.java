/*
 * Draws a random 4-character code on a 200x80 white bitmap with noise lines and remembers the
 * text, so a later check can compare the user's input with getCode. Each call to createBitmap
 * replaces the code, and getCode returns null before the first call.
 */
package com.dorrivan.gamecenter.sdk.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.Random;

/**
 * 本地图形验证码：4 个字符画在一张图上，getCode 返回最近一次画出的字符
 */
public class VerificationCodeUtil {
    /**
     * 54 characters; 0, 1, i, l, o, I, L and O are left out.
     */
    private static final String CHARS = "23456789abcdefghjkmnpqrstuvwxyzABCDEFGHJKMNPQRSTUVWXYZ";
    private static final int WIDTH = 200, HEIGHT = 80, LENGTH = 4;
    private static VerificationCodeUtil instance;
    private final Random random = new Random();
    private String code;

    public static VerificationCodeUtil getInstance() {
        if (instance == null) {
            instance = new VerificationCodeUtil();
        }
        return instance;
    }

    public Bitmap createBitmap() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < LENGTH; i++) {
            sb.append(CHARS.charAt(random.nextInt(CHARS.length())));
        }
        code = sb.toString();
        Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(HEIGHT * 0.6f);
        for (int i = 0; i < LENGTH; i++) {
            // Keeping each channel below 150 makes the text darker than the white background.
            paint.setColor(Color.rgb(random.nextInt(150), random.nextInt(150), random.nextInt(150)));
            // The text size is 48 px; the four characters start at x 15, 60, 105 and 150, with
            // baselines between 56 and 65.
            canvas.drawText(code.substring(i, i + 1), 15 + i * 45, HEIGHT * 0.7f + random.nextInt(10), paint);
        }
        for (int i = 0; i < 4; i++) {// 干扰线
            paint.setColor(Color.rgb(random.nextInt(256), random.nextInt(256), random.nextInt(256)));
            canvas.drawLine(random.nextInt(WIDTH), random.nextInt(HEIGHT), random.nextInt(WIDTH), random.nextInt(HEIGHT), paint);
        }
        return bitmap;
    }

    public String getCode() {
        return code;
    }
}
