/*
 * A download post: the header with its VIP state and the post's link. Each header tap goes to
 * the ActionListener method of the same name.
 */
package h0;

import android.content.Context;

import com.evrilin.evrilin.bean.PostBean;

import java.util.List;

public class DownloadPostAdapter extends PostContentAdapter {
    public interface ActionListener {
        void onTagClick(PostBean.Term term);

        void onCategoryClick(PostBean.Term term);

        void onRechargeClick();

        void onRegisterClick();

        void onImageClick(List list, int index);

        void onLoginClick();

        void onLinkClick(String link);
    }

    /**
     * This stays null until setActionListener is called. Every forward below checks it, so taps
     * made before then are dropped.
     */
    private ActionListener listener;

    public DownloadPostAdapter(Context context) {
        super(context);
    }

    public void setActionListener(ActionListener listener) {
        this.listener = listener;
    }

    /**
     * These setters only store values into fields inherited from PostContentAdapter and make no
     * notify call here.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setTagList(List<PostBean.Term> tagList) {
        this.tagList = tagList;
    }

    public void setCategoryList(List<PostBean.Term> categoryList) {
        this.categoryList = categoryList;
    }

    /**
     * The header shows the recharge warning to a signed-in user, the login one otherwise.
     */
    public void setVipInfo(int needVip, boolean userVip, String hint, boolean loggedIn) {
        this.needVip = needVip;
        this.userVip = userVip;
        this.vipHint = hint;
        this.loggedIn = loggedIn;
    }

    public void setLink(String link) {
        this.link = link;
    }

    /**
     * Unlike the public hooks below, this override is protected. It forwards the raw image list
     * and the tapped index unchanged.
     */
    @Override
    protected void onImageClick(List images, int index) {
        if (listener != null) {
            listener.onImageClick(images, index);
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

    /**
     * The link comes from the tapped header, not from the link field set earlier. The two can
     * differ if setLink is not called again.
     */
    @Override
    public void onLinkClick(String linkUrl) {
        if (listener != null) {
            listener.onLinkClick(linkUrl);
        }
    }
}
