/*
 * Holds one story row; writeToParcel and CREATOR form a pair whose field order must match, or a
 * rebuilt item gets its strings in the wrong fields.
 */
package com.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One story row. favState is "1" for a favourite and "0" otherwise. Parcelable, so that the list
 * can travel to SmsDetail in an intent.
 */
public class StoryItem implements Parcelable {

	int id;
	String title;
	String text;
	String author;
	String favState;

	public StoryItem(int id, String title, String text, String author, String favState) {
		this.id = id;
		this.title = title;
		this.text = text;
		this.author = author;
		this.favState = favState;
	}

	public int getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getText() {
		return text;
	}

	public String getAuthor() {
		return author;
	}

	public String getFavState() {
		return favState;
	}

	/**
	 * Changes only this object; the stored flag is written through DatabaseHelper's favourite
	 * calls.
	 */
	public void setFavState(String favState) {
		this.favState = favState;
	}

	@Override
	public int describeContents() {
		// 0 because no field is a file descriptor.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Written in constructor order, the id and then four strings, because createFromParcel
		// passes its reads straight to the constructor.
		dest.writeInt(id);
		dest.writeString(title);
		dest.writeString(text);
		dest.writeString(author);
		dest.writeString(favState);
	}

	public static final Parcelable.Creator<StoryItem> CREATOR = new Parcelable.Creator<StoryItem>() {

		@Override
		public StoryItem createFromParcel(Parcel in) {
			return new StoryItem(in.readInt(), in.readString(), in.readString(),
					in.readString(), in.readString());
		}

		@Override
		public StoryItem[] newArray(int size) {
			return new StoryItem[size];
		}
	};
}
