package com.welmerel.smartclass.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.welmerel.component.util.Logger2;

import java.util.EnumMap;
import java.util.Map;

/**
 * Images the app draws itself rather than loads.
 */
public final class ImageLoader {
    private ImageLoader() {
    }

    /**
     * Draws content as a black-on-white QR code of width by height pixels into target, with logo
     * (when given) in its middle. Content that cannot be encoded leaves target as it was.
     */
    public static void loadQrCode(Context context, String content, int width, int height, ImageView target, Bitmap logo) {
        BitMatrix matrix;
        try {
            Map<EncodeHintType, Object> hints = new EnumMap<EncodeHintType, Object>(EncodeHintType.class);
            // UTF-8 lets non-ASCII content such as Chinese text encode. A margin of 1 keeps a
            // one-module quiet border.
            hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
            hints.put(EncodeHintType.MARGIN, 1);
            matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
        } catch (WriterException e) {
            Logger2.error("ImageLoader", "cannot encode the QR code", e);
            return;
        }
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Pixels are stored row by row: at width 200, point (3, 2) is index 2 * 200 + 3 =
                // 403.
                pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        if (logo != null) {
            // The logo is centred and drawn over the code. A 60-pixel logo on a 300-pixel code
            // starts at 120.
            new Canvas(bitmap).drawBitmap(logo, (width - logo.getWidth()) / 2f, (height - logo.getHeight()) / 2f, null);
        }
        target.setImageBitmap(bitmap);
    }
}
