/*
 * The latest posts: one row per post. A tap on the row's category gives onTermClick with the
 * category's id and name, a tap elsewhere on the row gives onPostClick.
 */
package h0;

import android.view.View;

import androidx.annotation.NonNull;

import com.evrilin.evrilin.bean.LatestPostListItemBean;

import j0.ClickListener;

public class PostListAdapter extends PostRowAdapter<LatestPostListItemBean> {
    public interface ItemClickListener {
        void onTermClick(String termId, String termName);

        void onPostClick(LatestPostListItemBean bean);
    }

    private ItemClickListener listener;

    public void setOnItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        final LatestPostListItemBean bean = data.get(position);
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
                    listener.onTermClick(bean.categoryId, bean.category);
                }
            }
        });
    }
}
