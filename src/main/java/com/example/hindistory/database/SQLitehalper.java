package com.example.hindistory.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.example.hindistory.Help_title;

import java.util.ArrayList;

/**
 * Helper for HindiStory.db, the file the activities also open with openOrCreateDatabase. The
 * table hindistory holds the favourite stories.
 */
public class SQLitehalper extends SQLiteOpenHelper {

    public SQLitehalper(Context context) {
        super(context, "HindiStory.db", null, 1);
    }

    /**
     * The activities call this by hand on every start, so an existing table is kept.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS hindistory (ser_id TEXT, name TEXT, image TEXT, story TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * The favourites held in a table, as Help_title: ser_id to id, name, image to imagepath, story.
     */
    public ArrayList<Help_title> getAllFavourites(String table) {
        ArrayList<Help_title> list = new ArrayList<>();
        try (Cursor cursor = getReadableDatabase().rawQuery(
                "SELECT ser_id, name, image, story FROM " + table, null)) {
            while (cursor.moveToNext()) {
                Help_title row = new Help_title();
                row.setId(cursor.getString(0));
                row.setName(cursor.getString(1));
                row.setImagepath(cursor.getString(2));
                row.setStory(cursor.getString(3));
                list.add(row);
            }
        }
        return list;
    }
}
