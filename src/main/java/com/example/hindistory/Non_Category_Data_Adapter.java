package com.example.hindistory;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;

/**
 * The paged story list: each story's title in a list_raw row, as Category_Adapter shows it.
 */
public class Non_Category_Data_Adapter extends Category_Adapter {

    public Non_Category_Data_Adapter(Activity mMainActivity, Context context, ArrayList<Help_title> arraylist,
                                     ListItemClickListener listner) {
        super(mMainActivity, arraylist, listner);
    }

    public interface ListItemClickListener extends Category_Adapter.ListItemClickListener {
    }
}
