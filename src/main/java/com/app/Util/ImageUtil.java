/*
 * Sets Fresco images on SimpleDraweeViews, and asks for a decode resize where it can. The
 * overloads turn a url, resource id or file into a Uri and work out a target size from the screen
 * width. They then pass both to setResized, which builds a resized ImageRequest or falls back to a
 * plain setImageURI. A null view makes every call a no-op.
 */
package com.app.Util;

import android.content.Context;
import android.net.Uri;
import android.util.DisplayMetrics;

import com.facebook.common.util.UriUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.io.File;

/**
 * Loads images into SimpleDraweeViews. The int argument of the overloads is the number of images
 * that share the screen width (1 = full width, 2 = half width...): the bitmap is decoded no larger
 * than that share. The float argument is the width / height ratio the view is shown with.
 */
public class ImageUtil {

    /**
     * Width of the screen in pixels.
     */
    public static int getMaxWidth(Context context) {
        // Uses the display metrics of the context's resources, so the value follows the current
        // orientation.
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        return displayMetrics.widthPixels;
    }

    public static void loadImage(String url, SimpleDraweeView view) {
        if (view == null) return;
        // No resize is asked for here, so Fresco decodes at the size it decides itself.
        view.setImageURI(toUri(url));
    }

    public static void loadImage(String url, SimpleDraweeView view, int imagesPerWidth) {
        if (view == null) return;
        // Math.max keeps a zero or negative count from dividing by zero. Example: a 1080 px wide
        // screen with 2 per width asks for 540x540.
        int size = getMaxWidth(view.getContext()) / Math.max(1, imagesPerWidth);
        setResized(view, toUri(url), size, size);
    }

    public static void loadImage(String url, SimpleDraweeView view, float aspectRatio) {
        if (view == null) return;
        // The aspect ratio is also set on the view, so its height follows its width. Example: 1080
        // px wide at ratio 1.5 asks for a 1080x720 decode.
        view.setAspectRatio(aspectRatio);
        int width = getMaxWidth(view.getContext());
        setResized(view, toUri(url), width, (int) (width / aspectRatio));
    }

    public static void loadImageFromResource(int resId, SimpleDraweeView view, int imagesPerWidth) {
        if (view == null) return;
        int size = getMaxWidth(view.getContext()) / Math.max(1, imagesPerWidth);
        setResized(view, UriUtil.getUriForResourceId(resId), size, size);
    }

    public static void loadImageFromFile(File file, SimpleDraweeView view, int imagesPerWidth) {
        if (view == null || file == null) return;
        int size = getMaxWidth(view.getContext()) / Math.max(1, imagesPerWidth);
        setResized(view, Uri.fromFile(file), size, size);
    }

    private static Uri toUri(String url) {
        // Surrounding whitespace is trimmed before parsing. A url that Validation.isRequiredField
        // rejects becomes a null Uri.
        return Validation.isRequiredField(url) ? Uri.parse(url.trim()) : null;
    }

    private static void setResized(SimpleDraweeView view, Uri uri, int width, int height) {
        // A null Uri or a non-positive size skips the resize request, and the Uri is handed
        // straight to setImageURI.
        if (uri == null || width <= 0 || height <= 0) {
            view.setImageURI(uri);
            return;
        }
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri)
                .setResizeOptions(new ResizeOptions(width, height))
                .build();
        view.setImageRequest(request);
    }
}
