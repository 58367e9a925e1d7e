/*
 * Lazy singleton: init must run once with a Context before getInstance, which otherwise returns
 * null. It builds the database helper and the RepoMotus that uses it.
 */
package com.dalvimex.trouverlemot.dao;

import android.content.Context;

public class Repo {

	private static Repo instance = null;

	
	public static void init(Context ctx) {
		if (instance == null) {
			instance = new Repo(ctx);
		}
	}

	public static Repo getInstance() {
		return instance;
	}

	DatabaseHelper db;

	public RepoMotus motus;

	private Repo(Context context) {
		DatabaseManager<DatabaseHelper> manager = new DatabaseManager<>();
		db = manager.getHelper(context);

		motus = new RepoMotus(db);
	}

}
