/*
 * Copies the bundled database into app storage, opens it read-write, reads one category's stories
 * into StoryItem lists and writes a story's favourite flag back. Calls must run in order:
 * createDatabase, openDatabase, then queries or updates, then close, because each query and update
 * uses the database field that openDatabase sets.
 */
package com.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.model.StoryItem;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * The stories live in a SQLite file bundled in the assets. createDatabase copies it to the app's
 * database path once, so favourites saved in that copy last; openDatabase must follow it.
 */
public class DatabaseHelper {

	static final String DB_NAME = "stories.db";
	/** The story tables, indexed by the table index the screens pass around. */
	static final String[] TABLES = { "stories" };

	Context context;
	SQLiteDatabase database;

	public DatabaseHelper(Context context) {
		this.context = context;
	}

	public void createDatabase() throws IOException {
		File file = context.getDatabasePath(DB_NAME);
		// Returning here also means a later change to the asset never reaches a device that
		// already holds a copy.
		if (file.exists())
			return;
		file.getParentFile().mkdirs();
		InputStream in = context.getAssets().open(DB_NAME);
		OutputStream out = new FileOutputStream(file);
		byte[] buffer = new byte[4096];
		int length;
		// read returns -1 at the end of the asset, which ends the loop, and each pass writes only
		// the bytes that pass read.
		while ((length = in.read(buffer)) > 0) {
			out.write(buffer, 0, length);
		}
		out.close();
		in.close();
	}

	public void openDatabase() {
		database = SQLiteDatabase.openDatabase(context.getDatabasePath(DB_NAME).getPath(), null,
				SQLiteDatabase.OPEN_READWRITE);
	}

	public void close() {
		database.close();
	}

	/**
	 * Always reads the stories table, whatever the table index, keeping rows of the given category
	 * in id order; no match gives an empty list, and the columns map in order to id, title, text,
	 * author and favState.
	 */
	public ArrayList<StoryItem> loadStories(int category) {
		ArrayList<StoryItem> stories = new ArrayList<StoryItem>();
		Cursor cursor = database.rawQuery(
				"SELECT id, title, story, author, fav FROM stories WHERE category = ? ORDER BY id",
				new String[] { String.valueOf(category) });
		while (cursor.moveToNext()) {
			stories.add(new StoryItem(cursor.getInt(0), cursor.getString(1), cursor.getString(2),
					cursor.getString(3), cursor.getString(4)));
		}
		cursor.close();
		return stories;
	}

	public void addFavorite(int id, int table) {
		setFavState(id, table, "1");
	}

	public void removeFavorite(int id, int table) {
		setFavState(id, table, "0");
	}

	private void setFavState(int id, int table, String favState) {
		ContentValues values = new ContentValues();
		values.put("fav", favState);
		// table must be a valid index into TABLES, here only 0; an id with no row updates nothing.
		database.update(TABLES[table], values, "id = ?", new String[] { String.valueOf(id) });
	}
}
