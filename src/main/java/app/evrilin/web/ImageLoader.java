/*
 * Loads images by URL with Glide, either straight into an ImageView or as a Bitmap passed to a
 * callback.
 */
package app.evrilin.web;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.b_2;
import com.bumptech.glide.load.engine.h_2;
import com.evrilin.evrilin.App;

public abstract class ImageLoader {

    public static void loadInto(String url, ImageView image) {
        b_2.u(image).s(url).h(h_2.e).s0(image);
    }
    /**
     * The overridden f forwards to onBitmapReady, which calls onLoaded only when a callback was
     * given; the overridden i is empty, so onLoaded is the only signal the caller gets.
     */
    public static void loadBitmap(String url, final BitmapCallback callback) {
        b_2.t(App.getInstance()).m().v0(url).h(h_2.e).p0(new Z.c_2<Bitmap>() {
            @Override
            public void f(Bitmap bitmap, a0.b_2<? super Bitmap> transition) {
                onBitmapReady(bitmap, transition);
            }

            @Override
            public void i(Drawable placeholder) {

            }
            public void onBitmapReady(Bitmap bitmap, a0.b_2<? super Bitmap> transition) {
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
