/*
 * Fills a grid of count cells, each a button from row_grid, with the word hint. Cell 0 shows the
 * first character, and an optional second cell shows a revealed letter at its given position. The
 * other cells in the first sixth of the grid show dots, and later cells are blank.
 */
package com.dalvimex.trouverlemot.adapter;

import android.content.Context;
import android.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.dalvimex.trouverlemot.R;

/**
 * L'adapteur necessaire a l'affichage du jeu dans la grille
 */
public class RowAdapter extends BaseAdapter {
	private int count;

	private String firstCara;
	private Pair<Integer, String> secondCara;

	/**
	 * This field is static, so the inflater from the most recently built adapter is shared by all
	 * instances.
	 */
	private static LayoutInflater inflater = null;

	public RowAdapter(Context context, int count, String firstCarac,
			Pair<Integer, String> secondCara) {
		this.count = count;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		firstCara = firstCarac;
		this.secondCara = secondCara;
	}

	@Override
	public int getCount() {
		return this.count;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		ViewHolder holder;

		if (vi == null) {
			holder = new ViewHolder();
			vi = inflater.inflate(R.layout.row_grid, parent, false);

			holder.btn = (Button) vi.findViewById(R.id.btn);
			holder.btn.setGravity(Gravity.CENTER);

			vi.setTag(holder);
		} else {
			holder = (ViewHolder) vi.getTag();
		}

		if (position == 0) {
			holder.btn.setText(firstCara + "");
		} else {
			if (secondCara != null) {
				if (position == secondCara.first) {
					holder.btn.setText(secondCara.second + "");
				} else {

					// For example, count 42 gives 42 / 6 = 7, so positions 1 to 6 show a dot
					// unless one is the revealed position, and position 7 onward is blank.
					if (position < count / 6) {
						holder.btn.setText(".");
					} else {
						holder.btn.setText("");
					}
				}
			} else {

				if (position < count / 6) {
					holder.btn.setText(".");
				} else {
					holder.btn.setText("");
				}
			}
		}

		return vi;
	}

	static class ViewHolder {
		Button btn;
	}

}
