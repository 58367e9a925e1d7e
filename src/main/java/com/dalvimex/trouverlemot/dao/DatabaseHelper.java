/*
 * Opens the word database through ORMLite. The constructor first has DatabaseInitializer put the
 * prebuilt file in place, then the helper opens it at version 1 and hands out one cached Motus DAO
 * keyed by String. onCreate and onUpgrade do nothing, so the schema and the rows come only from
 * the copied file.
 */
package com.dalvimex.trouverlemot.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.dalvimex.trouverlemot.model.Motus;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;

import java.io.IOException;
import java.sql.SQLException;

/**
 * Opens the prebuilt word database, which DatabaseInitializer puts in place first.
 */
public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

	private static final String DATABASE_NAME = "motus.sqlite";
	private static final int DATABASE_VERSION = 1;

	private Dao<Motus, String> motusDao;

	public DatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		DatabaseInitializer initializer = new DatabaseInitializer(context);
		try {
			// This runs before anything opens the database, so the file is in place when ORMLite
			// first reads it; an IOException is only printed.
			initializer.createDatabase();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			initializer.close();
		}
	}

	/**
	 * Empty: the schema and the words come with the copied file.
	 */
	@Override
	public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource,
			int oldVersion, int newVersion) {
	}

	/**
	 * The DAO is created on the first call and reused after that.
	 */
	public Dao<Motus, String> getMotusDao() throws SQLException {
		if (motusDao == null)
			motusDao = getDao(Motus.class);
		return motusDao;
	}
}
