/*
 * A term's posts: one row per post. A tap on the row's category gives onCategoryClick with the
 * row's post, a tap elsewhere on the row gives onPostClick.
 */
package adapter;

import android.view.View;

import androidx.annotation.NonNull;

import com.evrilin.evrilin.bean.PostListItemBean;

import h0.PostRowAdapter;
import j0.ClickListener;

public class PostListAdapter extends PostRowAdapter<PostListItemBean> {
    public interface ItemClickListener {
        void onCategoryClick(PostListItemBean bean);

        void onPostClick(PostListItemBean bean);
    }

    private ItemClickListener listener;

    public void setOnItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        final PostListItemBean bean = data.get(position);
        holder.bind(bean.img, bean.title, bean.category, bean.date);
        holder.itemView.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                if (listener != null) {
                    listener.onPostClick(bean);
                }
            }
        });
        holder.categoryView.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                if (listener != null) {
                    listener.onCategoryClick(bean);
                }
            }
        });
    }
}
