/*
 * Holds one inflated row and caches its child views by id, so repeated binds skip findViewById.
 */
package com.selrinor.da.nui.ara40lhg.xjt35f.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class RecyclerViewHolder extends RecyclerView.ViewHolder {

    private View itemView;
    private SparseArray<View> views;
    private Context context;

    public RecyclerViewHolder(Context context, @NonNull View itemView, ViewGroup parent) {
        super(itemView);
        this.context = context;
        this.itemView = itemView;
        views = new SparseArray<>();

    }

    /**
     * Inflates with attachToRoot false, so the parent supplies layout params while RecyclerView
     * adds the row itself.
     */
    public static RecyclerViewHolder inflate(Context context, ViewGroup parent, int layoutId) {
        View itemView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        return new RecyclerViewHolder(context, itemView, parent);
    }

    public <T extends View> T findView(int id) {
        View view = views.get(id);
        // A missing id is cached as null, which reads back as null, so it is looked up again on
        // each call.
        if (null == view) {
            view = itemView.findViewById(id);
            views.put(id, view);
        }
        // Unchecked cast: a wrong T fails with ClassCastException where the result is assigned.
        return (T) view;
    }

}
