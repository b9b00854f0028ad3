/*
 * A download post: the header with its VIP state and the post's link. The header's taps go to
 * the ActionListener as CHPostActivity routes them: login to onDownloadClick, recharge to
 * onSearchClick, register to onTagsClick, a tag to onTermSelected, a category to onTermRemoved,
 * the link to onLinkClick.
 */
package h0;

import android.content.Context;

import com.evrilin.evrilin.bean.PostBean;

import java.util.List;

public class DownloadPostAdapter extends PostContentAdapter {
    public interface ActionListener {
        void onTermSelected(PostBean.Term term);

        void onTermRemoved(PostBean.Term term);

        void onSearchClick();

        void onTagsClick();

        void onImageClick(List list, int index);

        void onDownloadClick();

        void onLinkClick(String link);
    }

    private ActionListener listener;

    public DownloadPostAdapter(Context context) {
        super(context);
    }

    public void setActionListener(ActionListener listener) {
        this.listener = listener;
    }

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

    @Override
    protected void onImageClick(List images, int index) {
        if (listener != null) {
            listener.onImageClick(images, index);
        }
    }

    @Override
    public void onTagClick(PostBean.Term item) {
        if (listener != null) {
            listener.onTermSelected(item);
        }
    }

    @Override
    public void onCategoryClick(PostBean.Term item) {
        if (listener != null) {
            listener.onTermRemoved(item);
        }
    }

    @Override
    public void onRechargeClick() {
        if (listener != null) {
            listener.onSearchClick();
        }
    }

    @Override
    public void onRegisterClick() {
        if (listener != null) {
            listener.onTagsClick();
        }
    }

    @Override
    public void onLoginClick() {
        if (listener != null) {
            listener.onDownloadClick();
        }
    }

    @Override
    public void onLinkClick(String linkUrl) {
        if (listener != null) {
            listener.onLinkClick(linkUrl);
        }
    }
}
