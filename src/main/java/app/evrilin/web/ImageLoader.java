/*
 * Loads images by URL with Glide, either straight into an ImageView or as a Bitmap passed to a
 * callback.
 */
package app.evrilin.web;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.evrilin.evrilin.App;

public abstract class ImageLoader {

    public static void loadInto(String url, ImageView image) {
        Glide.with(image).load(url).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).into(image);
    }
    /**
     * The overridden onResourceReady forwards to onBitmapReady, which calls onLoaded only when a
     * callback was given; the overridden onLoadCleared is empty, so onLoaded is the only signal
     * the caller gets.
     */
    public static void loadBitmap(String url, final BitmapCallback callback) {
        Glide.with(App.getInstance()).asBitmap().load(url).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                onBitmapReady(bitmap, transition);
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {

            }
            public void onBitmapReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                if (callback != null) {
                    callback.onLoaded(bitmap);
                }
            }
        });
    }
    public interface BitmapCallback {
        void onLoaded(Bitmap bitmap);
    }
}
