/*
 * The category list: one row per category, showing its name; a tap hands the category to the
 * listener.
 */
package h0;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evrilin.evrilin.bean.CategoryItemBean;

import java.util.ArrayList;
import java.util.List;

import e0.LayoutRes;
import j0.ClickListener;

public class CategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public interface OnItemClickListener {
        void onItemClick(CategoryItemBean bean);
    }

    /**
     * The adapter owns its rows. setData copies the given list, so later changes to the caller's
     * list do not show here.
     */
    private final List<CategoryItemBean> data = new ArrayList<>();
    private OnItemClickListener listener;

    /**
     * setData makes no notify call, so the caller must notify the adapter afterwards for the rows
     * to redraw.
     */
    public void setData(List<CategoryItemBean> list) {
        data.clear();
        // A null list leaves the adapter empty.
        if (list != null) {
            data.addAll(list);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(LayoutRes.itemCategory, parent, false);
        // The holder is an empty anonymous subclass because RecyclerView.ViewHolder is abstract
        // and the row needs no extra fields.
        return new RecyclerView.ViewHolder(view) { };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final CategoryItemBean bean = data.get(position);
        ((TextView) holder.itemView).setText(bean.category);
        // The listener field is read at tap time, so a listener set after binding still receives
        // taps. Each bind captures that position's bean, so a recycled row reports its new
        // category.
        holder.itemView.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                if (listener != null) {
                    listener.onItemClick(bean);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
