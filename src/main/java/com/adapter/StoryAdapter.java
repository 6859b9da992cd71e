package com.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrobex.R;
import com.belrobex.SmsDetail;
import com.model.StoryItem;

import java.util.ArrayList;

/**
 * Lists the stories by title, each row with the image imageId unless it is 0. Tapping a row opens
 * SmsDetail on that story, with the whole list and the table index the stories come from.
 */
public class StoryAdapter extends ArrayAdapter<StoryItem> {

	ArrayList<StoryItem> stories;
	int tableIndex;
	int imageId;

	public StoryAdapter(Context context, ArrayList<StoryItem> stories, int tableIndex, int offset,
			String language, int mode, int imageId) {
		super(context, R.layout.storyrow, stories);
		this.stories = stories;
		this.tableIndex = tableIndex;
		this.imageId = imageId;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View row = convertView;
		if (row == null)
			row = LayoutInflater.from(getContext()).inflate(R.layout.storyrow, parent, false);
		((TextView) row.findViewById(R.id.txt_row_title)).setText(stories.get(position).getTitle());
		if (imageId != 0)
			((ImageView) row.findViewById(R.id.img_row)).setImageResource(imageId);
		row.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				Intent intent = new Intent(getContext(), SmsDetail.class);
				intent.putExtra("pos", position);
				intent.putExtra("positiontable", tableIndex);
				intent.putParcelableArrayListExtra("sentitynew", stories);
				getContext().startActivity(intent);
			}
		});
		return row;
	}
}
