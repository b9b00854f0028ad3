/*
 * The search results: one row per post. A tap on the row's category gives onCategoryClick with the
 * row's post, a tap elsewhere on the row gives onPostClick.
 */
package p0;

import android.view.View;

import androidx.annotation.NonNull;

import com.evrilin.evrilin.bean.FeedItemBean;

import h0.PostRowAdapter;
import j0.ClickListener;

public class SearchAdapter extends PostRowAdapter<FeedItemBean> {
    public interface ItemClickListener {
        void onCategoryClick(FeedItemBean bean);

        void onPostClick(FeedItemBean bean);
    }

    private ItemClickListener listener;

    public void setOnItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        final FeedItemBean bean = data.get(position);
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
