/*
 * Binds a list of Help_title items to rows inflated from the list_raw layout, showing each item's
 * name and passing a tap on the row's card to the ListItemClickListener given to the constructor.
 * The adapter keeps the caller's list rather than a copy of it, so the item count and the bound
 * text follow whatever that list holds when RecyclerView asks. Category_screen and Favriot both
 * use it and pass themselves as the listener.
 */
package com.example.hindistory;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.kingofstoryapp.hairfallcontroltips.R;

import java.util.ArrayList;

public class Category_Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Activity mActivity;
    private ArrayList<Help_title> data;
    private Context context;
    private View vi;
    private static LayoutInflater inflater = null;
    private ListItemClickListener mOnClickListener;


    public Category_Adapter(Activity mMainActivity, ArrayList<Help_title> arraylist, ListItemClickListener listner) {
        mActivity = mMainActivity;
        inflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.data = arraylist;
        this.context = context;
        mOnClickListener = listner;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false gives the row the parent's layout params,
        // while RecyclerView still attaches the view itself.
        vi = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_raw, parent, false);
        RecyclerView.ViewHolder viewHolder = new PostHolder(vi);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final Category_Adapter.PostHolder postHolder = (Category_Adapter.PostHolder) holder;
        Help_title help_course_detail = data.get(position);
        postHolder.name.setText(help_course_detail.getName());
        postHolder.linier_adapter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The item is fetched at tap time using the position captured when this row was
                // bound, so the listener gets whatever the list holds at that index then.
                mOnClickListener.onItemClick(data.get(position));
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }


    /**
     * Caches the name TextView and the card that receives taps, so binding a recycled row needs no
     * further view lookups.
     */
    private static class PostHolder extends RecyclerView.ViewHolder {
        TextView name;
        CardView linier_adapter;

        PostHolder(View view) {
            super(view);
            name = itemView.findViewById(R.id.textView1);
            linier_adapter = itemView.findViewById(R.id.linier_adapter);

        }

    }

    /**
     * Implemented by the screens that host the list and called with the Help_title of the tapped
     * row.
     */
    public interface ListItemClickListener {
        void onItemClick(Help_title clickedItem);
    }
}
