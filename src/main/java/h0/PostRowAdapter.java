/*
 * What the post lists and the search results share: their rows (item_post: the post's image,
 * title, category chip and date) and their data, which setData replaces and addData extends
 * (a null list adds nothing). Each list binds a row and wires its taps in onBindViewHolder.
 */
package h0;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.evrilin.web.ImageLoader;

import e0.IdRes;
import e0.LayoutRes;

public abstract class PostRowAdapter<T> extends RecyclerView.Adapter<PostRowAdapter.Holder> {
    protected final List<T> data = new ArrayList<>();

    public void setData(List<T> list) {
        data.clear();
        addData(list);
    }

    public void addData(List<T> list) {
        if (list != null) {
            data.addAll(list);
        }
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(LayoutRes.itemPost, parent, false));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public static class Holder extends RecyclerView.ViewHolder {
        public final ImageView imageView;
        public final TextView titleView;
        public final TextView categoryView;
        public final TextView dateView;

        Holder(View view) {
            super(view);
            imageView = view.findViewById(IdRes.postImage);
            titleView = view.findViewById(IdRes.postTitle);
            categoryView = view.findViewById(IdRes.postCategory);
            dateView = view.findViewById(IdRes.postDate);
        }

        public void bind(String img, String title, String category, String date) {
            ImageLoader.loadInto(img, imageView);
            titleView.setText(title);
            categoryView.setText(category);
            categoryView.setVisibility(category == null || category.isEmpty() ? View.GONE : View.VISIBLE);
            dateView.setText(date);
        }
    }
}
