/*
 * Image captcha. createBitmap picks four characters, stores them as the current code and draws
 * them with random colours and heights, adding three random noise lines. getCode returns the code
 * from the latest createBitmap call, or null before the first call.
 */
package com.privoto.sdk.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.Random;

/**
 * 图片验证码，每次createBitmap生成新的验证码
 */
public class Code {
	/**
	 * Characters are drawn from the 34 listed here: 10 digits and 24 letters.
	 */
	private static final String CHARS = "0123456789abcdefghijkmnpqrstuvwxyz";
	private static final int LENGTH = 4;
	private static final int WIDTH = 120;
	private static final int HEIGHT = 48;
	private static Code instance;
	private final Random random = new Random();
	private String code;

	public static synchronized Code getInstance() {
		if (instance == null) {
			instance = new Code();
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
		paint.setTextSize(32);
		for (int i = 0; i < LENGTH; i++) {
			// Keeping each channel below 160 keeps the characters dark against the white
			// background.
			paint.setColor(Color.rgb(random.nextInt(160), random.nextInt(160), random.nextInt(160)));
			// Characters step 26 pixels from x=10, so the fourth starts at x=88; each baseline
			// falls somewhere between 34 and 41.
			canvas.drawText(String.valueOf(code.charAt(i)), 10 + i * 26, 34 + random.nextInt(8), paint);
		}
		for (int i = 0; i < 3; i++) {
			// Noise lines use the full colour range and run between random points inside the 120
			// by 48 image.
			paint.setColor(Color.rgb(random.nextInt(256), random.nextInt(256), random.nextInt(256)));
			canvas.drawLine(random.nextInt(WIDTH), random.nextInt(HEIGHT), random.nextInt(WIDTH), random.nextInt(HEIGHT), paint);
		}
		return bitmap;
	}

	public String getCode() {
		return code;
	}
}
