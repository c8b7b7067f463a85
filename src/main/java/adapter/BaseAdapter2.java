/*
 * RecyclerView calls onCreateViewHolder, onBindViewHolder and getItemCount, and each one only
 * hands its arguments to the matching abstract hook. A subclass therefore supplies views, binding
 * and count without overriding the framework methods, and every holder it creates is typed as
 * BaseViewHolder.
 */
package adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * RecyclerView adapter whose subclasses fill three hooks: createHolder, bindHolder and
 * getDataCount.
 */
public abstract class BaseAdapter2 extends RecyclerView.Adapter<BaseAdapter2.BaseViewHolder> {

    /**
     * A plain holder with no fields of its own, so a subclass can wrap any item view or extend it.
     */
    public static class BaseViewHolder extends RecyclerView.ViewHolder {
        public BaseViewHolder(View itemView) {
            super(itemView);
        }
    }

    public abstract BaseViewHolder createHolder(ViewGroup parent, int viewType);

    public abstract void bindHolder(BaseViewHolder holder, int position);

    public abstract int getDataCount();

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        bindHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        return getDataCount();
    }
}
