/*
 * Holds one helper per manager. The first getHelper call asks OpenHelperManager for a
 * DatabaseHelper and casts it to H, and later calls return that same helper.
 */
package com.dalvimex.trouverlemot.dao;

import android.content.Context;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;

/**
 * Hands out the shared database helper.
 */
public class DatabaseManager<H extends OrmLiteSqliteOpenHelper> {

	private H helper;

	@SuppressWarnings("unchecked")
	public H getHelper(Context context) {
		if (helper == null)
			helper = (H) OpenHelperManager.getHelper(context, DatabaseHelper.class);
		return helper;
	}
}
