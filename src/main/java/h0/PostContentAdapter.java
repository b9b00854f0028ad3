/*
 * What the post adapters share: a CHPostDescHeaderView row (title, desc, link, VIP state, tags and
 * categories) over one image row per image. The adapter hears the header's taps as its
 * OnHeaderActionListener and hands each to its own listener; a tap on an image gives
 * onImageClick with the adapter's image list and that image's index in it.
 */
package h0;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evrilin.evrilin.bean.PostBean;
import com.evrilin.evrilin.category.view.CHPostDescHeaderView;

import java.util.ArrayList;
import java.util.List;

import app.evrilin.web.ImageLoader;

import e0.LayoutRes;
import j0.ClickListener;

public abstract class PostContentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements CHPostDescHeaderView.OnHeaderActionListener {
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_IMAGE = 1;

    protected final Context context;
    protected String title;
    protected String desc;
    protected String link;
    protected List<PostBean.Term> tagList;
    protected List<PostBean.Term> categoryList;
    protected int needVip;
    protected boolean userVip;
    protected String vipHint;
    protected boolean loggedIn;
    protected List images = new ArrayList();

    protected PostContentAdapter(Context context) {
        this.context = context;
    }

    protected abstract void onImageClick(List images, int index);

    /**
     * Takes the header's title, desc, tags and categories from the post.
     */
    protected void setHeader(PostBean post) {
        title = post.title;
        desc = post.desc;
        tagList = post.tagList;
        categoryList = post.categoryList;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? TYPE_HEADER : TYPE_IMAGE;
    }

    @Override
    public int getItemCount() {
        return 1 + images.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        if (viewType == TYPE_HEADER) {
            CHPostDescHeaderView header = new CHPostDescHeaderView(context);
            header.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            header.setOnClickListener(this);
            view = header;
        } else {
            view = LayoutInflater.from(context).inflate(LayoutRes.itemImage, parent, false);
        }
        return new RecyclerView.ViewHolder(view) { };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (position == 0) {
            CHPostDescHeaderView header = (CHPostDescHeaderView) holder.itemView;
            header.bindHeader(title, desc, link);
            header.updateVipState(needVip, userVip, vipHint, loggedIn);
            header.setTags(tagList);
            header.setCategories(categoryList);
        } else {
            final int index = position - 1;
            ImageLoader.loadInto(String.valueOf(images.get(index)), (ImageView) holder.itemView);
            holder.itemView.setOnClickListener(new ClickListener() {
                @Override
                public void onViewClick(View v) {
                    onImageClick(images, index);
                }
            });
        }
    }
}
