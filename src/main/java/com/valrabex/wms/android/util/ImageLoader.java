/*
 * Wraps Picasso for showing images in ImageViews, plus a few image file helpers. URL loads funnel
 * through loadUrl, loadUrlWithTransform and loadUrlWithOptions into loadUrlFull, which may rewrite
 * the URL to a sized variant via buildResizedUrl, percent-encodes and parses it, then configures
 * one Picasso request; resource loads take the parallel path through loadImageWithOptions.
 * BorderTransformation can be passed as the transformation to clip an image to a rectangle or
 * rounded rectangle with an optional stroke. Across the loaders, -1 means "none" for drawable,
 * failure image and size.
 */
package com.valrabex.wms.android.util;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.Uri;
import android.widget.ImageView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Transformation;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ImageLoader {
    /**
     * A Picasso Transformation that redraws the source into a same-sized bitmap clipped to a
     * margin-inset shape and optionally outlines it.
     */
    public static class BorderTransformation implements Transformation {
        private int radius;
        private int margin;

        /**
         * -1 in either border field turns the stroke off; both must be set for it to be drawn.
         */
        private int borderColor = -1;

        private int borderWidth = -1;

        public BorderTransformation(int radius, int margin, int borderColor, int borderWidth) {
            this.radius = radius;
            this.margin = margin;
            this.borderColor = borderColor;
            this.borderWidth = borderWidth;
        }

        @Override
        public Bitmap transform(Bitmap source) {
            int width = source.getWidth();
            int height = source.getHeight();

            Paint paint = new Paint();
            paint.setAntiAlias(true);
            // CLAMP tiling lets the shader paint the source pixels inside whatever shape is drawn,
            // leaving the rest of the output transparent.
            BitmapShader shader = new BitmapShader(source, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP);
            paint.setShader(shader);

            // ARGB_8888 keeps the transparent corners and margin; the output is the same size as
            // the source.
            Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(output);

            // With radius 0 the image fills the margin inset; rounded images are inset by
            // borderWidth too, so a 200x200 source with margin 4 and width 2 fills 6..194 inside a
            // stroke drawn on 4..196.
            if (radius == 0) {
                canvas.drawRect(new RectF(margin, margin, width - margin, height - margin), paint);
            } else {
                //边框避免被遮挡
                canvas.drawRoundRect(new RectF(margin + borderWidth, margin + borderWidth, width - margin - borderWidth, height - margin - borderWidth),
                        radius, radius, paint);
            }

            // Picasso expects the source to be recycled when a new bitmap is returned; this runs
            // after drawing because the shader reads the source.
            if (source != output) {
                source.recycle();
            }

            if (borderColor != -1 && borderWidth != -1) {
                Paint border = new Paint();
                border.setColor(borderColor);
                border.setStyle(Paint.Style.STROKE);
                border.setAntiAlias(true);
                // The stroke is centred on the margin rectangle, so half its width falls into the
                // margin.
                border.setStrokeWidth(borderWidth);

                if (radius == 0) {
                    canvas.drawRect(new RectF(margin, margin, width - margin, height - margin), border);
                } else {
                    canvas.drawRoundRect(new RectF(margin, margin, width - margin, height - margin), radius, radius, border);
                }
            }

            return output;
        }

        @Override
        public String key() {
            // Picasso caches transformed results by this key, so all four fields appear in it and
            // instances with equal fields share cached bitmaps.
            return "border(radius=" + radius + ", margin=" + margin + ", " + "borderColor=" + borderColor + ", borderWidth=" + borderWidth + ")";
        }
    }

    private static boolean isResizableUrl(String url, int size) {
        // WebP URLs and non-positive sizes are never rewritten for resizing.
        return StringUtils.isNotEmpty(url) && !url.endsWith(".webp") && size > 0;
    }

    public static String getMimeTypeFromUri(Context context, Uri uri) throws FileNotFoundException {
        // 从URI中得到图片的MIME类型
        ContentResolver resolver = context.getContentResolver();
        // openInputStream throws FileNotFoundException when the URI cannot be opened, which this
        // method passes on.
        InputStream inputStream = resolver.openInputStream(uri);
        return getImageMimeType(inputStream);
    }

    public static String getImageMimeType(InputStream inputStream) {
        BitmapFactory.Options bmpOptions = new BitmapFactory.Options();
        // inJustDecodeBounds reads only the header, so no pixel memory is allocated; outMimeType
        // stays null when the stream can't be decoded.
        bmpOptions.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(inputStream, null, bmpOptions);
        return bmpOptions.outMimeType;
    }

    private static String buildResizedUrl(String url, int size) {
        if (StringUtils.isEmpty(url)) {
            return "";
        }

        // Host checks run in the order below and the first match wins; unknown hosts keep the URL
        // unchanged.
        if (!isResizableUrl(url, size)) {
            return url;
        }

        if (is360buyUrl(url)) {//京东
            // The character after the first "/n" is replaced by "5": ".../n1/a.jpg" becomes
            // ".../n5/a.jpg"; the size value itself is not used.
            return url.substring(0, url.indexOf("/n") + 2) + "5" + url.substring(url.indexOf("/n") + 3);
        } else if (isPaipaiUrl(url)) {//拍拍
            // This host gets a fixed ".2.jpg" suffix regardless of size.
            return url + ".2.jpg";
        } else if (isTaobaoUrl(url)) {//淘宝
            // Size 100 turns "x.jpg" into "x.jpg_100x100.jpg".
            return url + "_" + String.format("%dx%d", size, size) + ".jpg";
        } else if (isAlicdnUrl(url)) {//阿里CDN
            // Same as above with a "q90" marker: "_100x100q90.jpg".
            return url + "_" + String.format("%dx%d", size, size) + "q90.jpg";
        } else if (isYihaodianUrl(url)) {//1号店
            // The last four characters, such as ".jpg", are dropped first: "a/b.jpg" becomes
            // "a/b_100x100.jpg".
            return url.substring(0, url.length() - 4) + "_" + String.format("%dx%d", size, size) + ".jpg";
        } else if (isAlibabaUrl(url)) {//阿里巴巴
            // Only three characters are dropped, keeping the dot: "a/b.jpg" becomes
            // "a/b.100x100.jpg".
            return url.substring(0, url.length() - 3) + String.format("%dx%d", size, size) + ".jpg";
        }
        return url;
    }

    private static boolean isAlicdnUrl(String url) {
        return StringUtils.isNotEmpty(url) && url.contains("alicdn.com");
    }

    private static boolean isAlibabaUrl(String url) {
        return StringUtils.isNotEmpty(url) && (url.contains("alibaba.com") || url.contains("aliimg.com"));
    }

    private static boolean is360buyUrl(String url) {
        return StringUtils.isNotEmpty(url) && (url.contains("360buyimg.com"));
    }

    public static boolean isJpegUrl(String url) {
        // Suffix checks are case-sensitive and ignore query strings, so "x.JPG" or "x.jpg?v=1" do
        // not match; isPngUrl below works the same way.
        return StringUtils.isNotEmpty(url) && (url.endsWith("jpeg") || url.endsWith("jpg"));
    }

    private static boolean isPaipaiUrl(String url) {
        return StringUtils.isNotEmpty(url) && (url.contains("paipaiimg.com"));
    }

    public static boolean isPngUrl(String url) {
        return StringUtils.isNotEmpty(url) && url.endsWith("png");
    }

    private static boolean isTaobaoUrl(String url) {
        return StringUtils.isNotEmpty(url) && url.contains("taobaocdn.com");
    }

    private static boolean isYihaodianUrl(String url) {
        return StringUtils.isNotEmpty(url) && url.contains("yihaodianimg.com");
    }

    public static void loadLocalFile(ImageView imageView, String filePath) {
        if (!StringUtils.isEmpty(filePath)) {
            if (new File(filePath).exists()) {
                // The "file:" scheme makes Picasso read the local path; a missing file loads
                // nothing and, with failure image -1, sets no placeholder either.
                loadUrl(imageView, "file:" + filePath, -1);
            }
        }
    }

    private static Uri parseUri(String url) {
        Uri uri;
        if (StringUtils.isEmpty(url)) {
            uri = null;
        } else {
            try {
                // Parse errors and empty input give null, which loadUrlFull treats like no URL.
                uri = Uri.parse(url);
            } catch (Exception e) {
                e.printStackTrace();
                uri = null;
            }
        }
        return uri;
    }

    public static boolean saveBytesToFile(String filePath, byte[] data) {
        if (data == null) {
            return false;
        }

        // createFile makes parent directories and returns null for an empty path; FileOutputStream
        // then truncates any existing content.
        File targetFile = FileUtils.createFile(filePath);
        if (targetFile == null) {
            return false;
        }

        boolean result = true;
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(targetFile);
            fos.write(data);
        } catch (IOException e) {
            result = false;
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // False on null data, empty path or write error; close errors are only printed.
        return result;
    }

    public static void loadImage(ImageView imageView, int drawableId, int failureImage, Transformation transformation) {
        loadImageWithOptions(imageView, drawableId, failureImage, transformation, null, null);
    }

    /**
     * 加载本地图片资源或URL图片
     *
     * @param imageView      目标
     * @param drawableId     本地图片资源ID
     * @param failureImage   加载失败时的默认图片ID，为-1表示无
     * @param transformation 图片变换器，为空无变换
     * @param tag            Picasso标签，若不需要取消请求可以传空
     * @param callback       Picasso回调，为空无
     */
    public static void loadImageWithOptions(ImageView imageView, int drawableId, int failureImage,
                                            Transformation transformation, Object tag, Callback callback) {
        // Without a drawable, only the failure image, if any, is set directly on the view.
        if (drawableId != -1) {
            RequestCreator ts = Picasso.get().load(drawableId);
            // RGB_565 uses two bytes per pixel instead of four and has no alpha channel.
            ts.config(Bitmap.Config.RGB_565);
            if (failureImage != -1) {
                ts.error(failureImage);
            }
            if (transformation != null) {
                ts.transform(transformation);
            }
            if (tag != null) {
                // A tag lets callers cancel or pause the request later through Picasso's tag
                // calls.
                ts.tag(tag);
            }

            if (callback != null) {
                ts.into(imageView, callback);
            } else {
                ts.into(imageView);
            }
        } else {
            if (failureImage != -1) {
                imageView.setImageResource(failureImage);
            }
        }
    }

    /**
     * 加载URL指定的图片，不对图片做变换
     *
     * @param imageView    目标
     * @param imageUrl     图片URL
     * @param failureImage 加载失败时的默认图片ID，为-1表示无
     */
    public static void loadUrl(ImageView imageView, String imageUrl, int failureImage) {
        loadUrlWithTransform(imageView, imageUrl, failureImage, null, -1);
    }

    /**
     * 加载URL指定的图片并对其进行变换
     *
     * @param imageView      目标
     * @param imageUrl       图片URL
     * @param failureImage   加载失败时的默认图片ID，为-1表示无
     * @param transformation 图片变换器，为空无变换
     * @param imageSize      目标大小，为-1表示无，优化屏显
     */
    public static void loadUrlWithTransform(ImageView imageView, String imageUrl, int failureImage,
                                            Transformation transformation, int imageSize) {
        loadUrlWithOptions(imageView, imageUrl, failureImage, transformation,
                imageSize, null, null);
    }

    /**
     * 加载URL指定的图片并对其进行变换
     *
     * @param imageView      目标
     * @param imageUrl       图片URL
     * @param failureImage   加载失败时的默认图片ID，为-1表示无
     * @param transformation 图片变换器，为空无变换
     * @param imageSize      目标大小，为-1表示无，优化屏显
     * @param tag            标签，用于cancelTag或cancelRequest
     * @param callback       图片加载回调
     */
    public static void loadUrlWithOptions(ImageView imageView, String imageUrl, int failureImage,
                                          Transformation transformation, int imageSize, Object tag, Callback callback) {
        // noShrink is false here, so URL rewriting applies whenever imageSize is positive.
        loadUrlFull(imageView, imageUrl, failureImage, transformation, imageSize, tag, false, callback);
    }

    public static void loadUrlFull(ImageView imageView, String imageUrl, int failureImage,
                                   Transformation transformation, int imageSize, Object tag, boolean noShrink, Callback callback) {
        // The URL is resized first unless noShrink, then passed through StringUtils.percentEncode,
        // then parsed, so the host rules in buildResizedUrl see the raw URL.
        Uri imageUri = parseUri(StringUtils.percentEncode(!noShrink ? buildResizedUrl(imageUrl, imageSize) : imageUrl));
        if (imageUri != null) {
            RequestCreator ts = Picasso.get().load(imageUri);
            if (imageSize != -1) {
                // resize fixes a square target and centerInside scales the image to fit it without
                // cropping, keeping the aspect ratio.
                ts.resize(imageSize, imageSize);
                ts.centerInside();
            }
            ts.config(Bitmap.Config.RGB_565);
            if (failureImage != -1) {
                ts.error(failureImage);
            }
            if (transformation != null) {
                ts.transform(transformation);
            }
            if (tag != null) {
                ts.tag(tag);
            }
            if (callback != null) {
                ts.into(imageView, callback);
            } else {
                ts.into(imageView);
            }
        } else {
            // An empty or unparseable URL falls back to the failure image without starting a
            // Picasso request.
            if (failureImage != -1) {
                imageView.setImageResource(failureImage);
            }
        }
    }
}
