/*
 * A normal post: the header (title, desc, tags, categories) over the post's images, which
 * setImageList sets and addImageList extends by a page. Tag, category and image taps go to the
 * ActionListener method of the same name.
 */
package h0;

import android.content.Context;

import com.evrilin.evrilin.bean.PostBean;

import java.util.List;

public class NormalPostAdapter extends PostContentAdapter {
    public interface ActionListener {
        void onTagClick(PostBean.Term term);

        void onCategoryClick(PostBean.Term term);

        void onImageClick(List list, int index);
    }

    private ActionListener listener;

    public NormalPostAdapter(Context context) {
        super(context);
    }

    public void setActionListener(ActionListener listener) {
        this.listener = listener;
    }

    public void setPost(PostBean post) {
        setHeader(post);
    }

    public void setImageList(List<String> imageList) {
        images = imageList;
    }

    public void addImageList(List<String> imageList) {
        images.addAll(imageList);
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
    }

    @Override
    public void onRegisterClick() {
    }

    @Override
    public void onLoginClick() {
    }

    @Override
    public void onLinkClick(String linkUrl) {
    }
}
