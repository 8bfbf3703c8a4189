/*
 * Builds, transforms and saves Android bitmaps. View captures draw the view onto a new ARGB_8888
 * canvas and then crop or scale the result. Other helpers rotate, sample, re-compress, watermark,
 * stack and save images. Several helpers pass bitmaps to recycleBitmaps once a new one exists:
 * rotateAndScale recycles its source when it makes a copy, and watermarkBitmap and a successful
 * saveBitmap recycle their inputs, so callers must not reuse those inputs. View captures read
 * getWidth and getHeight, so the view must already be laid out.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.Nullable;

import app.common.base.util.ResourceUtils;

import toast.ScreenUtils;
import toast.StatusBarUtils;

import com.melvetro.list.R;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;

public class BitmapUtils {
    /**
     * Rotates by the given degrees about the image centre and scales uniformly by width divided by
     * the source width; for example, a 2000px-wide source with width 1000 gets scale 0.5. A
     * rotation of 0 returns the source unchanged and unscaled. When createBitmap returns a new
     * bitmap, the source is recycled. If createBitmap throws, the untouched source is returned.
     */
    public static Bitmap rotateAndScale(Bitmap srcBitmap, int rotation, int width) {
        if (rotation == 0 || srcBitmap == null) {
            return srcBitmap;
        }
        float center = srcBitmap.getWidth() / 2f;
        Matrix m = new Matrix();
        m.setRotate(rotation, center, srcBitmap.getHeight() / 2f);
        float scaleSize = width / (float) srcBitmap.getWidth();
        m.postScale(scaleSize, scaleSize);
        try {
            Bitmap tls = Bitmap.createBitmap(srcBitmap, 0, 0,
                    (int) srcBitmap.getWidth(),
                    (int) srcBitmap.getHeight(), m, true);
            if (srcBitmap != tls) {
                recycleBitmaps(srcBitmap);
                srcBitmap = tls;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return srcBitmap;
    }

    /**
     * Finds the largest power-of-two sample factor that still leaves both decoded sides above the
     * request. Example: a 4000x3000 source with a 1000x750 request has halves 2000x1500; at factor
     * 1 both exceed the request, so the factor doubles to 2; at 2, 2000/2=1000 is not above 1000,
     * so 2 is returned. Images already within the request get 1.
     */
    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        if (options == null) return 1;
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;

            while ((halfHeight / inSampleSize) > reqHeight
                    && (halfWidth / inSampleSize) > reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    /**
     * Re-encodes as JPEG, halving the quality until the encoding is at most 100 KB by integer
     * division or the quality is 10 or below, then decodes the last encoding. Quality runs 100,
     * 50, 25, 12, 6, so there are at most four retries and the result can still exceed the limit.
     * The source is not recycled.
     */
    public static Bitmap compressToLimit(Bitmap srcBitmap) {
        if (srcBitmap == null) return null;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        srcBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        int maxLength = 100;
        int options = 100;
        int initSubtractValue = 1;
        while (baos.toByteArray().length / 1024 > maxLength && options > 10) {
            baos.reset();
            options = options * initSubtractValue / 2;
            srcBitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
        }
        ByteArrayInputStream in = new ByteArrayInputStream(baos.toByteArray());
        Bitmap result = BitmapFactory.decodeStream(in, null, null);
        return result;

    }

    /**
     * Captures the whole view, then crops its centre to a 5:4 width-to-height region. A view wider
     * than 5:4 keeps its full height with a centred width; for example, 1000x600 keeps 750x600
     * starting at x=125. Otherwise the full width is kept and the height is cut; for example,
     * 400x600 keeps 400x320 starting at y=140.
     */
    public static Bitmap captureCroppedView(View view) {
        if (view == null) return null;
        view.clearFocus();
        Bitmap bitmap = null;
        int viewWidth = view.getWidth();
        int viewHeight = view.getHeight();

        float f = (viewWidth * 1f) / viewHeight;
        int x = 0, y = 0;
        int width = viewWidth, height = viewHeight;
        if (f > 5 / 4f) {
            viewWidth = (int) (viewHeight / 4f * 5);
            viewHeight = view.getHeight();
            x = (width - viewWidth) / 2;
        } else {
            viewWidth = view.getWidth();
            viewHeight = (int) (view.getWidth() / 5f * 4);
            y = (height - viewHeight) / 2;
        }
        bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(),
                Bitmap.Config.ARGB_8888);
        if (bitmap != null) {
            Canvas canvas = new Canvas(bitmap);
            canvas.drawColor(Color.WHITE);
            /** 如果不设置canvas画布为白色，则生成透明 */
            view.draw(canvas);
            bitmap = Bitmap.createBitmap(bitmap, x, y, viewWidth, viewHeight);
        }
        return bitmap;
    }

    /**
     * Draws the view onto a 5:4 canvas that is 20dp wider than the view, filled with the main
     * background colour and shifted 10dp from the left. The view sits 10dp from the top unless it
     * is shorter than the canvas, in which case it is centred vertically. With 20dp as 60px, a
     * 1000x500 view gives a 1060x848 canvas with top 174. A view taller than the canvas is
     * clipped.
     */
    public static Bitmap captureViewWithPadding(View view) {
        if (view == null) return null;
        view.clearFocus();
        Bitmap bitmap = null;
        int padding = ResourceUtils.dp2px(10);
        int width = view.getWidth() + ResourceUtils.dp2px(20);
        int height = (int) (width / 5f * 4);
        int top = padding;
        if (view.getHeight() < height) {
            top = (height - view.getHeight()) / 2;
        }
        bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        if (bitmap != null) {
            Canvas canvas = new Canvas(bitmap);
            canvas.drawColor(ResourceUtils.getColor(R.color.main_bg_color));
            canvas.translate(padding, top);
            view.draw(canvas);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height);
        }
        return bitmap;
    }

    /**
     * Reads the descriptor twice: the bounds-only pass fills outWidth and outHeight,
     * calculateInSampleSize turns them into a power-of-two factor, and the second pass decodes the
     * pixels at that reduced size.
     */
    public static Bitmap decodeSampledFileDescriptor(FileDescriptor fdv, int reqWidth, int reqHeight) {
        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFileDescriptor(fdv, null, options);

        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFileDescriptor(fdv, null, options);
    }

    /**
     * Drawables without an intrinsic size report -1 and get 1 pixel instead, because createBitmap
     * rejects sizes below 1. setBounds is required because draw paints only within the current
     * bounds.
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable == null) return null;
        int width = Math.max(drawable.getIntrinsicWidth(), 1);   // 取drawable的长宽
        int height = Math.max(drawable.getIntrinsicHeight(), 1);
        Bitmap.Config config = Bitmap.Config.ARGB_8888;
        Bitmap bitmap = Bitmap.createBitmap(width, height, config);    // 建立对应bitmap
        Canvas canvas = new Canvas(bitmap);       // 建立对应bitmap的画布
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);      // 把drawable内容画到画布中
        return bitmap;
    }

    /**
     * Full-size capture with no status-bar crop and no scaling; a null or zero-sized view gives
     * null.
     */
    public static Bitmap captureView(View localView) {
        return captureViewWithOptions(localView, false, false);
    }

    /**
     * Draws the view and drops its top cropY rows. If cropY is not below the view height, the
     * second createBitmap throws and the uncropped capture is returned. A failure in the first
     * step returns null.
     */
    public static Bitmap captureViewCropTop(View view, int cropX, int cropY) {
        if (view == null) return null;
        Bitmap bitmap = null;
        try {
            bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            view.draw(canvas);
            bitmap = Bitmap.createBitmap(bitmap, 0, cropY, view.getWidth(), view.getHeight() - cropY, null, true);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return bitmap;
    }


    /**
     * 上下拼接两个view的截图
     */
    @Nullable
    public static Bitmap concatenateViewsVertically(View viewTop, View viewBottom) {
        // captureView gives null for a null or zero-sized view, and either null aborts the whole
        // result.
        Bitmap topBitmap = captureView(viewTop);
        Bitmap bottomBitmap = captureView(viewBottom);
        if (topBitmap == null || bottomBitmap == null) return null;
        int height = 0;

        height += topBitmap.getHeight();
        height += bottomBitmap.getHeight();

        // The narrower capture is drawn at x=0, and the area to its right stays transparent.
        int width = Math.max(topBitmap.getWidth(), bottomBitmap.getWidth());

        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        int startY = 0;
        canvas.drawBitmap(topBitmap, 0, startY, null);
        startY = topBitmap.getHeight();
        canvas.drawBitmap(bottomBitmap, 0, startY, null);
        // Both captures are intermediates made here, so they are recycled once copied into result.
        recycleBitmaps(topBitmap);
        recycleBitmaps(bottomBitmap);
        return result;
    }

    /**
     * Draws the view, then one createBitmap call removes the top topY rows and, when needScale is
     * set and the view is wider than 720px, scales it to 720px wide; for example, a 1080px-wide
     * view gets scale 0.667. Throwables, including out-of-memory errors, are logged. The result is
     * then null, or the full uncropped capture if only the second step failed.
     */
    public static Bitmap captureViewWithOptions(View view, boolean needCropStatusBar, boolean needScale) {
        int topY = 0;
        if (needCropStatusBar && view != null) {
            // Cropping the status bar needs the view's context to be an Activity.
            topY = StatusBarUtils.getStatusBarHeight((Activity) view.getContext());
        }
        Bitmap bitmap = null;
        // Zero sizes are rejected here because createBitmap throws for them.
        if (view == null || view.getWidth() == 0 || view.getHeight() == 0) return null;
        try {
            bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            view.draw(canvas);
            Matrix matrix = null;
            if (needScale && (view.getWidth() > 720)) {
                float scale = (float) 720 / view.getWidth();
                matrix = new Matrix();
                matrix.postScale(scale, scale);
            }
            bitmap = Bitmap.createBitmap(bitmap, 0, topY, view.getWidth(), view.getHeight() - topY, matrix, true);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Decodes at full resolution with default options; no sampling is applied.
     */
    public static Bitmap loadResourceBitmap(int resId, Context context) {
        return BitmapFactory.decodeResource(context.getResources(), resId);
    }


    public static Bitmap getDrawingCacheBitmap(View view) {
        if (view == null) return null;
        // The drawing cache stays enabled after this call, and the returned bitmap is the view's
        // own cache bitmap.
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        return view.getDrawingCache();
    }


    /**
     * Copies bitmap into a new image of the same size and draws the watermark 20dp above the
     * bottom edge, centred on the screen width rather than the bitmap width. Both inputs are
     * recycled afterwards. A null bitmap returns null and leaves the watermark alone.
     */
    public static Bitmap watermarkBitmap(Bitmap bitmap, Bitmap watermark) {
        if (bitmap == null) return null;
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();

        int left = (ScreenUtils.getScreenWidth() - watermark.getWidth()) / 2;
        int top = h - watermark.getHeight() - ResourceUtils.dp2px(20);


        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(bitmap, 0, 0, null);
        canvas.drawBitmap(watermark, left, top, null);
        canvas.save();
        canvas.restore();
        recycleBitmaps(bitmap, watermark);
        return result;
    }


    /**
     * Stacks the non-null bitmaps top to bottom on a canvas of the given width, each centred
     * horizontally, with space pixels between neighbours. If origin is usable, it is first scaled
     * to the full width and painted from the top as a background. Any throwable returns null,
     * including the non-positive height produced when every entry is null.
     */
    public static Bitmap mergeBitmapsVertically(int width, int space, Bitmap origin, Bitmap... bitmaps) {
        if (width <= 0 || bitmaps == null || bitmaps.length <= 0)
            return null;
        Bitmap result = null;
        try {
            int totalHeight = 0;
            for (Bitmap b : bitmaps) {
                if (b != null) {
                    totalHeight += b.getHeight() + space;
                }
            }
            // Removes the gap counted after the last bitmap; for example, heights 100 and 200 with
            // space 10 give 110+210-10=310.
            totalHeight -= space;
            result = Bitmap.createBitmap(width, totalHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(result);
            int y = 0;
            if (origin != null && !origin.isRecycled() && origin.getWidth() != 0) {
                // The scaled height keeps origin's aspect ratio; for example, 500x250 drawn at
                // width 1000 becomes 1000x500.
                int oh = origin.getHeight() * width / origin.getWidth();
                Rect rect = new Rect(0, 0, origin.getWidth(), origin.getHeight());
                Rect orect = new Rect(0, 0, width, oh);
                canvas.drawBitmap(origin, rect, orect, null);
            }


            for (Bitmap b : bitmaps) {
                if (b != null) {
                    int x = (width - b.getWidth()) / 2;
                    canvas.drawBitmap(b, x, y, null);
                    y += b.getHeight() + space;
                }
            }
        } catch (Throwable e) {
            return null;
        }
        return result;
    }

    /**
     * Skips nulls and already-recycled entries, so repeated calls on the same bitmap do no harm. A
     * throwable is logged and stops the remaining recycles.
     */
    public static void recycleBitmaps(Bitmap... bitmaps) {
        if (bitmaps == null || bitmaps.length <= 0) return;
        try {
            for (Bitmap bitmap : bitmaps) {
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the bitmap as a JPEG at quality 80 into the app's external "images" directory under
     * name, creating the directory if needed; an existing file with that name is overwritten. On
     * success the bitmap is recycled and the absolute path is returned. On failure the bitmap is
     * not recycled, the error is logged and an empty string is returned.
     */
    public static String saveBitmap(Context context, String name, Bitmap bitmap) {
        String dir = context.getExternalFilesDir("images").getAbsolutePath();
        File dirFile = new File(dir);
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }
        File file = new File(dir, name);
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
            fos.flush();
            fos.close();
            recycleBitmaps(bitmap);
            return file.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closes the stream on paths where compress or flush threw before the close in the try
            // block.
            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception ignored) {
                }
            }
        }

        return "";
    }

    /**
     * Draw a View into a bitmap.
     */
    private static Bitmap drawViewToBitmap(View view, int width, int height) {
        // Calling layout first gives the view bounds that match the bitmap, so draw fills it; this
        // also changes the view's current position and size.
        Bitmap bitmap = Bitmap.createBitmap(width, height,
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.layout(0, 0, width, height);
        view.draw(canvas);

        return bitmap;
    }

    private static Bitmap getViewDrawingCache(View view, int width, int height,
                                              boolean usingLayout) {
        // When usingLayout is false, width and height are ignored. The returned bitmap belongs to
        // the view's drawing cache.
        if (usingLayout) {
            view.layout(0, 0, width, height);
        }
        view.buildDrawingCache();
        return view.getDrawingCache();
    }


}
