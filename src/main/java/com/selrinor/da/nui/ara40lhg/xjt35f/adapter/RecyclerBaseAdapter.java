/*
 * Binds a list of items to RecyclerView rows that all use one layout. onCreateViewHolder hands off
 * to createItemViewHolder, which inflates layoutId into a RecyclerViewHolder for every view type.
 * onBindViewHolder casts the holder back and passes it, with the item at that position, to the
 * subclass's convert.
 */
package com.selrinor.da.nui.ara40lhg.xjt35f.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Raw Adapter type, hence the cast in onBindViewHolder; that cast holds because every holder comes
 * from createItemViewHolder.
 */
public abstract class RecyclerBaseAdapter<T> extends RecyclerView.Adapter {
    protected List<T> items;

    protected int layoutId;

    protected Context context;

    protected LayoutInflater inflater;

    public RecyclerBaseAdapter(Context context, int layoutId, List<T> items) {

        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.layoutId = layoutId;
        // The caller's list is kept by reference, so changes made to it elsewhere show only after
        // a notify call.
        this.items = items;
    }

    public RecyclerViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return RecyclerViewHolder.inflate(context, parent, layoutId);
    }

    public List<T> getItems() {
        return items;
    }

    public void bindViewHolder(RecyclerViewHolder holder, int position) {
        convert(holder, items.get(position));
    }

    abstract public void convert(RecyclerViewHolder holder, T data);

    public void setItems(List<T> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list makes this throw NullPointerException.
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((RecyclerViewHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }


}
