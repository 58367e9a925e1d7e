/*
 * Feeds a list of User objects into a ranking list: each row shows rank, full name and score,
 * inflated from row_class and reused through a ViewHolder kept in the view's tag. The current
 * player's row (isMe) gets its own background and white text, and every other row gets a dark blue
 * and grey palette.
 */
package com.dalvimex.trouverlemot.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvimex.trouverlemot.R;
import com.dalvimex.trouverlemot.model.User;

import java.util.ArrayList;

/**
 * L'adapteur necessaire a l'affichage des joueurs dans le classement
 */
public class ClassementAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private ArrayList<User> listUsers;

	public ClassementAdapter(Context mContext, ArrayList<User> listUsers) {
		super();

		this.listUsers = listUsers;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public int getCount() {
		// A null list counts as empty, so the list shows no rows instead of failing; getItem has
		// no such guard.
		return (listUsers != null ? listUsers.size() : 0);
	}

	public User getItem(int position) {
		return listUsers.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;

		// Inflation and the findViewById lookups run only for new rows, and recycled rows take
		// their holder back from the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.row_class, parent, false);

			holder.linClassRow = (LinearLayout) convertView
					.findViewById(R.id.linClassRow);
			holder.tvRank = (TextView) convertView.findViewById(R.id.tvRank);
			holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
			holder.tvScore = (TextView) convertView.findViewById(R.id.tvScore);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.tvRank.setText(""+getItem(position).getRank());
		holder.tvName.setText("" + getItem(position).getCompleteName());
		holder.tvScore.setText("" + getItem(position).getScore());

		// Both branches set the background and all three text colors, because a recycled row may
		// still carry the previous row's styling.
		if (getItem(position).isMe()) {

			holder.linClassRow.setBackgroundResource(R.drawable.cellule_me_hd);

			holder.tvRank.setTextColor(Color.WHITE);
			holder.tvName.setTextColor(Color.WHITE);
			holder.tvScore.setTextColor(Color.WHITE);

		} else {

			holder.linClassRow.setBackgroundResource(R.drawable.cellule_autre_hd);

			holder.tvRank.setTextColor(Color.parseColor("#003566"));
			holder.tvName.setTextColor(Color.parseColor("#003566"));
			holder.tvScore.setTextColor(Color.parseColor("#444444"));
		}

		return convertView;
	}

	static class ViewHolder {
		LinearLayout linClassRow;
		TextView tvRank;
		TextView tvName;
		TextView tvScore;
	}
}
