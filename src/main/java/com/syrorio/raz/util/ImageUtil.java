/*
 * Decodes, crops, scales and saves bitmaps, starts gallery-pick and camera-capture intents, and
 * loads images into ImageViews through Glide. The File-based cutImg and scaleImg first read only
 * the image bounds, cap the target at 2048 with resizeToMaxSize, pick a ratio with getMinScale,
 * decode at RGB_565, and then pass the bitmap to the Bitmap overload of the same name. That
 * overload recycles its input whenever it returns a different bitmap. takePhoto stores its capture
 * target in the shared static capturedImagePath before the camera starts. viewSaveToImage renders
 * a view to a bitmap, can add a watermark, writes a PNG and recycles the bitmap.
 */
package com.syrorio.raz.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.syrorio.raz.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import jp.wasabeef.glide.transformations.BlurTransformation;

public class ImageUtil {
    /**
     * Absolute path of avatar.jpg in FileUtil's image directory. Each takePhoto call sets it
     * before the capture intent starts, so it is process-wide and each call overwrites it.
     */
    public static String capturedImagePath;

    /**
     * Returns a power-of-two sampling factor for a bounds-only decode. The factor keeps doubling
     * while half the source size, divided by the factor, still reaches both requested sizes.
     * Example: 4000x3000 with 1000x750 requested gives halves 2000x1500; at factors 1 and 2 both
     * quotients still reach 1000x750, so the result is 4. An image already within both limits
     * returns 1.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            int halfHeight = height / 2;
            int halfWidth = width / 2;
            // Calculate the largest inSampleSize value that is a power of 2 and keeps both
            // height and width larger than the requested height and width.
            while ((halfHeight / inSampleSize) >= reqHeight
                    && (halfWidth / inSampleSize) >= reqWidth) {
                inSampleSize *= 2;
            }
        }
        Logger.e("size:" + inSampleSize);
        return inSampleSize;
    }

    /**
     * Rejects a null bitmap or one whose width or height is not positive, and passes the reason to
     * Logger before returning false.
     */
    private static boolean checkBitmap(Bitmap source) {
        String msg = "";
        if (source == null) {
            msg = "原图Bitmap为空了";
        } else if (source.getWidth() <= 0 || source.getHeight() <= 0) {
            msg = "原图Bitmap大小为0";
        } else {
            return true;
        }

        Logger.e(msg);
        return false;
    }

    /**
     * Both requested dimensions must be strictly positive; a zero or negative size is refused with
     * false.
     */
    private static boolean checkSize(int width, int height) {
        if (width > 0 && height > 0) {
            return true;
        } else {
            Logger.e("请求Bitmap的宽高参数必须大于0");
            return false;
        }
    }

    /**
     * 选择图片，得到结果应该执行{@link #cutImg(File, int, int)}剪切，{@link #scaleImg(File, int, int)}或者压缩
     * onActivityResult 中执行
     */
    public static void choosePhoto (Activity context, int request) {
        // The picked image arrives in the caller's onActivityResult under the given request code.
        // If no activity handles ACTION_PICK, a toast is shown instead of throwing.
        try {
            Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            context.startActivityForResult(intent, request);
        } catch (ActivityNotFoundException e) {
            MessageToast.showToastNormal(context.getString(R.string.can_not_find_file));
        }
    }

    /**
     * 添加水印
     */
    private static Bitmap createWatermarkBitmap(Bitmap bitmap, String strWaterMark) {
        // Copies the source onto a new ARGB_8888 bitmap of the same size, then draws the text in
        // red at 16 px. The text starts at the horizontal centre with its baseline at the vertical
        // centre. The source bitmap is neither changed nor recycled here.
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();

        Bitmap newBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(newBitmap);

        Paint bitmapPaint = new Paint();

        bitmapPaint.setColor(Color.RED);
        bitmapPaint.setTextSize(16);
        bitmapPaint.setAntiAlias(true);

        canvas.drawBitmap(bitmap, 0, 0, bitmapPaint);
        canvas.drawText(strWaterMark, w / 2, h / 2, bitmapPaint);

        canvas.save(Canvas.ALL_SAVE_FLAG);
        canvas.restore();
        return newBitmap;
    }

    /**
     * 放弃原图bitmap，所以原图不需要recycle了
     */
    public static Bitmap cutImg(Bitmap source, int reqWidth, int reqHeight) {
        // Center-crops to at most reqWidth x reqHeight without scaling; a dimension already within
        // its limit is kept whole. Example: 3000x2000 cropped to 1000x1000 starts at x=1000, y=500
        // and keeps a 1000x1000 region.
        if (!checkBitmap(source)) return null;
        if (!checkSize(reqWidth, reqHeight)) return null;
        Bitmap rst = null;
        try {
            int width = source.getWidth();
            int height = source.getHeight();
            int newWidth = width;
            int newHeight = height;
            int cutWidth = 0;
            int cutHeight = 0;
            if (width > reqWidth) {
                newWidth = reqWidth;
                cutWidth = (width - reqWidth) / 2;
            }
            if (height > reqHeight) {
                newHeight = reqHeight;
                cutHeight = (height - reqHeight) / 2;
            }
            rst = Bitmap.createBitmap(source, cutWidth, cutHeight, newWidth, newHeight);
            // When the region covers the whole image, createBitmap hands back the source itself,
            // and the finally block then skips recycling because rst equals source.
            if (rst == source) {
                return rst;// 图片大小一样，直接返回了，并没有生成新的bitmap
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Every other outcome recycles the source, including an exception that leaves rst
            // null. Callers must therefore not use the source bitmap after this call.
            if (source != null && rst != source) {
                source.recycle();
            }
        }
        return rst;
    }

    /**
     * 当原图太大，为避免OOM，目标图尽量压缩bitmap
     *
     * @Title: cutImg
     * @Description: 不考虑PNG图是否有透明, 图片被降低清晰度(选择ARGB_8888 RGB565 RGB565将会导致透明图片的背景成为淡黑色。)
     */
    public static Bitmap cutImg(File source, int reqWidth, int reqHeight) {
        // The first decode only fills outWidth and outHeight. The request is then capped by
        // resizeToMaxSize, and the ratio from getMinScale chooses how coarsely to decode.
        BitmapFactory.Options options = new BitmapFactory.Options();
        // 设置inJustDecodeBounds = true，只解码图片，不获取真实的图片
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(source.getPath(), options);
        // options.outWidth 和options.outHeight就是获取到的图片原始大小
        int width = options.outWidth;
        int height = options.outHeight;
        // 安全处理，避免负值。
        int[] newRst = resizeToMaxSize(width, height, reqWidth, reqHeight);
        reqWidth = newRst[0];
        reqHeight = newRst[1];

        // 缩小的倍率
        float rate = getMinScale(width, height, reqWidth, reqHeight);
        if (rate != 1) {
            width = (int) (width * rate);
            height = (int) (height * rate);
        }
        options.inPreferredConfig = Bitmap.Config.RGB_565;// 是透明求底色，可以换这个
        options.inPurgeable = true;
        options.inInputShareable = true;
        // 设置inSampleSize，
        options.inSampleSize = 1;
        // Example: a 4000x3000 file requested at 800x600 gives a ratio of 0.2, so the image is
        // decoded at inSampleSize 2, which yields 2000x1500.
        if (rate < 0.25d) {
            options.inSampleSize = 2;
        } else if (rate < 0.125d) {
            options.inSampleSize = 4;
        }

        options.outWidth = width;
        options.outHeight = height;
        // 设置inJustDecodeBounds = false获取真实Bitmap
        options.inJustDecodeBounds = false;

        // 按照我们的需求进行压缩，不降噪
        options.inDither = false;
        // A failed decode returns null. Otherwise the decoded bitmap is center-cropped to the
        // capped request, and the Bitmap overload recycles it unless it comes back unchanged.
        Bitmap bitmap = BitmapFactory.decodeFile(source.getPath(), options);
        if (bitmap == null) return null;
        return cutImg(bitmap, reqWidth, reqHeight);// 后退保存原图（最大2048,长宽比不变）
    }

    /**
     * Decodes the file at the factor from calculateInSampleSize and writes it as a JPEG copy
     * through saveCroppedImage1. Returns the copy's path, or null when saving throws.
     */
    public static String decodeSampleBitmapFromFile(String filePath1,
                                                    int reqWidth, int reqHeight) {

        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.outMimeType = "image/jpg";
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath1, options);
        // Calculate inSampleSize
        options.inSampleSize = calculateInSampleSize(options, reqWidth,
                reqHeight);
        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(filePath1, options);
        String path = null;
        try {
            path = saveCroppedImage1(bitmap, filePath1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return path;

    }

    /**
     * Full-resolution decode with default options. The result is null when decoding fails or
     * throws.
     */
    public static Bitmap getBitmap(File source) {
        Bitmap bitmap = null;
        try {
            bitmap = BitmapFactory.decodeFile(source.getPath());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * The image scaled by the result covers the request in both dimensions, so one side may end up
     * larger than requested. Example: 4000x2000 to 1000x1000 gives 0.25 and 0.5 and returns 0.5,
     * which means 2000x1000.
     */
    private static float getMinScale(int width, int height, int reqWidth,
                                     int reqHeight) {
        float scaleW = ((float) reqWidth) / width;
        float scaleH = ((float) reqHeight) / height;
        float rate = 1.0f;
        // 取宽、高两个缩放比例中较大的一个
        if (scaleW > scaleH) {
            rate = scaleW;
        } else {
            rate = scaleH;
        }
        return rate;
    }

    /**
     * Requires a left compound drawable. It is sized to 40x40 and set again together with the
     * right drawable, while the top and bottom drawables are removed.
     */
    public static void initDrawable(TextView textview) {
        Drawable[] drawables = textview.getCompoundDrawables();
        drawables[0].setBounds(0, 0, 40, 40);// 必须设置图片大小，否则不显示
        textview.setCompoundDrawables(drawables[0], null, drawables[2], null);
    }

    /**
     * For a LinearLayout, the height is the sum of its children's heights rather than the layout's
     * own height, so padding, margins and dividers are not counted. Other views use getHeight.
     */
    private static Bitmap loadBitmapFromView(View v) {
        int width = v.getWidth();
        int height = 0;
        if (v instanceof LinearLayout) {
            LinearLayout layout = (LinearLayout) v;
            for (int i = 0; i < layout.getChildCount(); i++) {
                View view = layout.getChildAt(i);
                int h = view.getHeight();
                height = height + h;
            }

        } else {
            height = v.getHeight();
        }

        // The view must already be laid out with a non-zero size, because createBitmap rejects
        // zero dimensions. The canvas is filled white first so that transparent areas come out
        // white.
        Bitmap screenshot = Bitmap.createBitmap(width, height,
                Bitmap.Config.ARGB_8888);

        Canvas c = new Canvas(screenshot);
        c.drawColor(Color.WHITE);
        v.draw(c);

        return screenshot;
    }

    /**
     * 加载模糊图片
     *
     * @Title: loadBlurImage
     */
    public static void loadBlurImage(Context context, String url, ImageView imageView, int loadingRes) {
        // Glide shows loadingRes while the URL loads, then applies a BlurTransformation with
        // radius 25 before the image is displayed.
        Glide.with(context)
                .load(url)
                .apply(new RequestOptions().placeholder(loadingRes)
                        .transform(new BlurTransformation(25)))
                .into(imageView);

    }

    /**
     * description:加载圆形图片
     **/
    public static void loadCircleImage(Context context, String url, ImageView imageView, int loadingRes) {
        // Same loading path as loadBlurImage, but the result is cropped into a circle instead of
        // blurred.
        Glide.with(context)
                .load(url)
                .apply(new RequestOptions().placeholder(loadingRes).transform(new CircleCrop()))
                .into(imageView);

    }

    /**
     * description:加载指定资源id图片
     **/
    public static void loadImage(Context context, int res_id, ImageView imageView) {
        Glide.with(context).load(res_id).into(imageView);
    }

    /**
     * description:加载指定路径图片
     **/
    public static void loadImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }

    /**
     * @Title: loadImage
     * @Description: imageView的src不是string型，只能占位图
     */
    public static void loadImage(Context context, String url, ImageView imageView, int loadingRes, boolean animation) {
        // With animation set, the loaded image cross-fades in over the placeholder; without it,
        // the image replaces the placeholder directly.
        if (animation)
            Glide.with(context).load(url).transition(DrawableTransitionOptions.withCrossFade()).apply(new RequestOptions().placeholder(loadingRes)).into(imageView);
        else
            Glide.with(context).load(url).apply(new RequestOptions().placeholder(loadingRes)).into(imageView);
    }

    /**
     * @Title: resizeToMaxSize
     * @Description: GPU最大缓冲2048
     */
    private static int[] resizeToMaxSize(int width, int height, int reqWidth, int reqHeight) {
        // Order matters. Check for width beyond height first because of the way downscaling is done.
        int newRst[] = new int[2];
        // A requested size of zero or less falls back to the source dimension. Width is capped
        // first, and the height is then multiplied by 2048 divided by the source width, not the
        // requested width.
        int actoalWidth = reqWidth <= 0 ? width : reqWidth;
        int actoalHeight = reqHeight <= 0 ? height : reqHeight;

        // Example: a 4000x3000 source with no request gives a height of 3000*2048/4000 = 1536 and
        // a width of 2048. The height check that follows then changes nothing.
        if (actoalWidth > 2048) {
            actoalHeight = (int) (actoalHeight * (2048 / (float) width));
            actoalWidth = 2048;
        }

        if (actoalHeight > 2048) {
            actoalWidth = (int) (actoalWidth * (2048 / (float) height));
            actoalHeight = 2048;
        }
        newRst[0] = actoalWidth;
        newRst[1] = actoalHeight;
        return newRst;
    }

    /**
     * Writes the bitmap as a JPEG at quality 50 to <title>_upload<suffix> in the imageUpLoad cache
     * directory. Example: /sdcard/DCIM/img.png becomes img_upload.png. The name must have a dot
     * after its last slash, otherwise substring throws. An IOException is only printed, and the
     * path is still returned.
     */
    private static String saveCroppedImage1(Bitmap mBitmap, String name) {
        String filetitle = name.substring(name.lastIndexOf("/") + 1, name.lastIndexOf("."));
        String fileSuffix = name.substring(name.lastIndexOf("."));
        String targetName = SDcardUtils.getCachePath("/imageUpLoad") + "/" + filetitle + "_upload" + fileSuffix;

        File b = new File(SDcardUtils.getCachePath("/imageUpLoad"), filetitle + "_upload" + fileSuffix);
        FileOutputStream fout = null;
        try {
            fout = new FileOutputStream(b);
            mBitmap.compress(Bitmap.CompressFormat.JPEG, 50, fout);
            fout.flush();
            fout.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // 返回图片存储路径
        return targetName;
    }

    /**
     * Scales both dimensions by factor with filtering; a factor of 1 returns the source untouched.
     * As in cutImg, the source is recycled whenever a different bitmap, or null after an
     * exception, is returned.
     */
    public static Bitmap scaleImg(Bitmap source, float factor) {
        if (!checkBitmap(source)) return null;
        if (factor == 1) return source;
        Bitmap rst = null;
        try {
            //得到图片的长，宽；
            int width = source.getWidth();
            int height = source.getHeight();
            Matrix matrix = new Matrix();
            matrix.postScale(factor, factor); //长和宽放大缩小的比例
            rst = Bitmap.createBitmap(source, 0, 0, width, height, matrix, true);
            if (rst == source) {
                return rst;// 图片大小一样，直接返回了，并没有生成新的bitmap
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (source != null && rst != source) {
                source.recycle();
            }
        }
        return rst;
    }

    public static Bitmap scaleImg(File source, int reqWidth, int reqHeight) {
        // Follows the same steps as cutImg(File) up to the full decode, then scales the result
        // instead of cropping it.
        BitmapFactory.Options options = new BitmapFactory.Options();
        // 设置inJustDecodeBounds = true，只解码图片，不获取真实的图片
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(source.getPath(), options);
        // options.outWidth 和options.outHeight就是获取到的图片原始大小
        int width = options.outWidth;
        int height = options.outHeight;
        // 安全处理，避免负值。
        int[] newRst = resizeToMaxSize(width, height, reqWidth, reqHeight);
        reqWidth = newRst[0];
        reqHeight = newRst[1];

        // 缩小的倍率
        float rate = getMinScale(width, height, reqWidth, reqHeight);
        if (rate != 0) {
            width = (int) (width * rate);
            height = (int) (height * rate);
        }
        options.inPreferredConfig = Bitmap.Config.RGB_565;// 是透明求底色，可以换这个
        options.inPurgeable = true;
        options.inInputShareable = true;
        // 设置inSampleSize，
        options.inSampleSize = 1;
        if (rate < 0.25d) {
            options.inSampleSize = 2;
        } else if (rate < 0.125d) {
            options.inSampleSize = 4;
        }

        options.outWidth = width;
        options.outHeight = height;
        // 设置inJustDecodeBounds = false获取真实Bitmap
        options.inJustDecodeBounds = false;

        // 按照我们的需求进行压缩，不降噪
        options.inDither = false;
        Bitmap bitmap = BitmapFactory.decodeFile(source.getPath(), options);
        // The decoded size is the source size divided by inSampleSize, so scaling by
        // rate*inSampleSize reaches the target. Example: 4000x3000 to 800x600 decodes at
        // 2000x1500, then scales by 0.4 to 800x600. A failed decode returns null through
        // checkBitmap.
        return scaleImg(bitmap, rate * options.inSampleSize);// 后退保存原图（最大2048,长宽比不变）
    }

    /**
     * Overwrites the width and height, in pixels, of the view's existing layout params, then sets
     * them again so the view is laid out anew. The view must already have layout params.
     */
    public static void setImageSize(View v, int w, int h) {

        ViewGroup.LayoutParams imageParams = v.getLayoutParams();
        imageParams.width = w;
        imageParams.height = h;
        v.setLayoutParams(imageParams);
    }

    public static void takePhoto(Activity context, int requestCode) {
        // When FileUtil reports no mounted SD card, only a toast is shown and no intent starts.
        if (!FileUtil.isSDCardMounted()) {
            MessageToast.showToastNormal(context.getString(R.string.SDCard_not_found));
        } else {
            try {
                Uri imageUri;
                int currentapiVersion = android.os.Build.VERSION.SDK_INT;
                // With EXTRA_OUTPUT set, the camera app writes the full-size photo to this file,
                // and capturedImagePath keeps the path after the activity returns.
                capturedImagePath = FileUtil.getFile("avatar.jpg", FileUtil.getImageDir()).getAbsolutePath();
                Intent t = new Intent(MediaStore.ACTION_IMAGE_CAPTURE, null);
                if (currentapiVersion < Build.VERSION_CODES.N) {
                    imageUri = Uri.fromFile(new File(capturedImagePath));
                    t.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                } else {
                    File file = new File(capturedImagePath);
                    if (!file.getParentFile().exists()) {
                        file.getParentFile().mkdirs();
                    }
                    imageUri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
                    t.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    t.setAction("android.media.action.IMAGE_CAPTURE");
                    t.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);

                }
                context.startActivityForResult(t, requestCode);
            } catch (Exception e) {
                // Any failure, such as no camera app or a FileProvider setup error, shows the
                // camera-not-found toast instead.
                MessageToast.showToastNormal(context.getString(R.string.not_find_camera));
            }
        }
    }

    /**
     * @Title: viewSaveToImage
     * @Description: 生成图片并保存到sd卡
     */
    public static String viewSaveToImage(View v, String strFilePath, boolean ifShowWater, String strWater) {
        // The drawing-cache settings are applied here and the cache is destroyed at the end, while
        // the bitmap itself is drawn by loadBitmapFromView.
        v.setDrawingCacheEnabled(true);
        v.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        v.setDrawingCacheBackgroundColor(Color.WHITE);

        // 把一个View转换成图片
        Bitmap cachebmp = loadBitmapFromView(v);

        if (ifShowWater) {
            // The watermark is drawn onto a new bitmap, which replaces cachebmp for saving.
            cachebmp = Bitmap.createBitmap(createWatermarkBitmap(cachebmp, strWater));
        }

        FileOutputStream fos = null;
        String path = "";
        try {
            File file = null;
            // For a given path, missing parent directories are created with mkdirs,
            // and then that path is opened for output.
            if (!TextUtils.isEmpty(strFilePath)) {
                file = new File(strFilePath);
                if (file.getParentFile() != null && !file.getParentFile().exists())
                    file.getParentFile().mkdirs();
            } else {
                // With no path given, the image goes to share.png at the root of external storage,
                // replacing any earlier file. If storage is not mounted, the thrown exception
                // leads to an empty-string return.
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    File sd = Environment.getExternalStorageDirectory();
                    String filename = "share.png";
                    file = new File(sd, filename);
                } else {
                    throw new Exception("Failed to create file!");
                }
            }
            fos = new FileOutputStream(file);
            // PNG is lossless, so compress ignores the quality value of 90.
            cachebmp.compress(Bitmap.CompressFormat.PNG, 90, fos);
            fos.flush();

            path = file.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // The bitmap is recycled on every path, so none of the bitmaps produced here can be
            // reused afterwards.
            if (cachebmp != null && !cachebmp.isRecycled()) {
                cachebmp.recycle();
            }
            System.gc();
        }

        // 销毁缓准备再次生成
        v.destroyDrawingCache();
        // Absolute path of the written PNG.
        return path;
    }
}
