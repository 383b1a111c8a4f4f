/*
 * Renders text as a QR code bitmap with ZXing. The encoder returns a bit matrix already scaled to
 * the requested size. Each set module becomes one pixel of the given colour, and every other pixel
 * is opaque white.
 */
package com.evrobex.jumai.xixiche.common.util;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.HashMap;
import java.util.Map;

public class QRCodeUtil {

	/**
	 * A width x height QR code of the content, dots in the given colour on white; null for empty
	 * content or when it cannot be encoded.
	 */
	public static Bitmap createQRImage(String content, int width, int height, int color) {
		if (content == null || content.length() == 0) {
			return null;
		}
		Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
		hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
		// A quiet zone of one module, instead of ZXing's default of four, leaves more of the
		// bitmap for the code itself.
		hints.put(EncodeHintType.MARGIN, 1);
		BitMatrix matrix;
		try {
			matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
		} catch (WriterException e) {
			return null;
		}
		int[] pixels = new int[width * height];
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				// The fill is row-major: pixel (x, y) goes to index y * width + x. For example,
				// (3, 2) in an image 100 pixels wide is index 203.
				pixels[y * width + x] = matrix.get(x, y) ? color : 0xffffffff;
			}
		}
		return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
	}
}
