/*
 * A VIP thumbnail post: the header with its VIP state over the photos, which setPhotoList sets
 * and setPhotos extends by a page. Each header or photo tap goes to the listener method of the
 * same name.
 */
package h0;

import android.content.Context;

import com.evrilin.evrilin.bean.PostBean;

import java.util.List;

import app.evrilin.web.AccountManager;

import e0.StringResources;

public class TermAdapter extends PostContentAdapter {
    public interface OnTermEventListener {
        void onRegisterClick();

        void onLoginClick();

        void onRechargeClick();

        void onTagClick(PostBean.Term item);

        void onCategoryClick(PostBean.Term item);

        void onPhotoClick(List photos, int position);

        void onLinkClick(String link);
    }

    private OnTermEventListener listener;

    public TermAdapter(Context context) {
        super(context);
    }

    public void setOnTermEventListener(OnTermEventListener listener) {
        this.listener = listener;
    }

    /**
     * The header shows the recharge warning to a signed-in user, the login one otherwise.
     */
    public void setPost(PostBean post) {
        setHeader(post);
        needVip = post.needVip;
        userVip = post.userVip;
        vipHint = context.getResources().getString(StringResources.vip_hint);
        loggedIn = AccountManager.isLoggedIn();
    }

    public void setPhotoList(List photoList) {
        images = photoList;
    }

    public void setPhotos(List<String> photos) {
        images.addAll(photos);
    }

    @Override
    protected void onImageClick(List images, int index) {
        if (listener != null) {
            listener.onPhotoClick(images, index);
        }
    }

    @Override
    public void onTagClick(PostBean.Term item) {
        if (listener != null) {
            listener.onTagClick(item);
        }
    }

    @Override
    public void onCategoryClick(PostBean.Term item) {
        if (listener != null) {
            listener.onCategoryClick(item);
        }
    }

    @Override
    public void onRechargeClick() {
        if (listener != null) {
            listener.onRechargeClick();
        }
    }

    @Override
    public void onRegisterClick() {
        if (listener != null) {
            listener.onRegisterClick();
        }
    }

    @Override
    public void onLoginClick() {
        if (listener != null) {
            listener.onLoginClick();
        }
    }

    @Override
    public void onLinkClick(String linkUrl) {
        if (listener != null) {
            listener.onLinkClick(linkUrl);
        }
    }
}
