package com.example.hindistory;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;

/**
 * The story list of a category: each story's title in a list_raw row, as Category_Adapter shows
 * it. The category name is taken for the caller's sake and not shown.
 */
public class Category_Data_Adapter extends Category_Adapter {

    public Category_Data_Adapter(Activity mMainActivity, Context context, ArrayList<Help_title> arraylist,
                                 ListItemClickListener listner, String name) {
        super(mMainActivity, arraylist, listner);
    }

    public interface ListItemClickListener extends Category_Adapter.ListItemClickListener {
    }
}
