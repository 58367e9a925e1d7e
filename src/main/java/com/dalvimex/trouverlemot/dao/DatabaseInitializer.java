package com.dalvimex.trouverlemot.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dalvimex.trouverlemot.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Builds the database from a prebuilt SQLite file split into five raw resources, joined on first
 * run.
 */
public class DatabaseInitializer extends SQLiteOpenHelper {
	/**
	 * The directory the helper opens DB_NAME in, taken from the context in the constructor.
	 */
	private static String DB_PATH;

	private static String DB_NAME = "motus.sqlite";

	private SQLiteDatabase database;
	private final Context context;

	private static final int DATABASE_VERSION = 1;

	/**
	 * Constructor Takes and keeps a reference of the passed context in order to
	 * access to the application assets and resources.
	 * 
	 * @param context
	 */
	public DatabaseInitializer(Context context) {
		super(context, DB_NAME, null, DATABASE_VERSION);
		this.context = context;
		DB_PATH = context.getDatabasePath(DB_NAME).getParent() + "/";
	}

	/**
	 * Creates a empty database on the system and rewrites it with your own
	 * database.
	 * */
	public void createDatabase() throws IOException {
		boolean dbExist = __checkDatabase();
		if (!dbExist) {
			// Opening the database first makes the helper create the databases directory and an
			// empty file, so the FileOutputStream below has a folder to write into.
			this.getReadableDatabase();
			try {
				this.__copyDatabase();
			} catch (IOException e) {
				e.printStackTrace();
				// Rethrown as an Error, so callers that catch IOException never see this failure.
				throw new Error("Error copying database");
			}
		}
	}

	/**
	 * Check if the database already exist to avoid re-copying the file each
	 * time you open the application.
	 * 
	 * @return true if it exists, false if it doesn't
	 */
	private boolean __checkDatabase() {

		String myPath = DB_PATH + DB_NAME;

		File dbfile = new File(myPath);

		// Only existence is checked: a file left half-written by a failed copy counts as present
		// and is never copied again.
		return dbfile.exists();

	}

	/**
	 * Copies your database from the raw resource parts to the just created
	 * empty database in the system folder, from where it can be
	 * accessed and handled. This is done by transferring byte stream.
	 * */
	private void __copyDatabase() throws IOException {

		// Path to the just created empty db
		String outFileName = DB_PATH + DB_NAME;

		// Open the empty db as the output stream
		OutputStream databaseOutputStream = new FileOutputStream(outFileName);

		// Transfer bytes from the input-file to the output-file
		byte[] buffer = new byte[1024];
		// The parts must be appended in order, aa through ae, or the resulting file is not a valid
		// database.
		InputStream databaseInputStream = context.getResources()
				.openRawResource(R.raw.motus_aa);
		int length;
		// read returns -1 at end of stream, which ends the loop.
		while ((length = databaseInputStream.read(buffer)) > 0) {
			databaseOutputStream.write(buffer, 0, length);
		}
		databaseInputStream.close();

		databaseInputStream = context.getResources().openRawResource(
				R.raw.motus_ab);
		while ((length = databaseInputStream.read(buffer)) > 0) {
			databaseOutputStream.write(buffer, 0, length);
		}
		databaseInputStream.close();

		databaseInputStream = context.getResources().openRawResource(
				R.raw.motus_ac);
		while ((length = databaseInputStream.read(buffer)) > 0) {
			databaseOutputStream.write(buffer, 0, length);
		}
		databaseInputStream.close();

		databaseInputStream = context.getResources().openRawResource(
				R.raw.motus_ad);
		while ((length = databaseInputStream.read(buffer)) > 0) {
			databaseOutputStream.write(buffer, 0, length);

		}
		databaseInputStream.close();

		databaseInputStream = context.getResources().openRawResource(
				R.raw.motus_ae);
		while ((length = databaseInputStream.read(buffer)) > 0) {
			databaseOutputStream.write(buffer, 0, length);
		}
		databaseInputStream.close();

		// Close the streams
		databaseOutputStream.flush();
		databaseOutputStream.close();

	}

	@Override
	public synchronized void close() {

		if (database != null)
			database.close();

		super.close();

	}

	/**
	 * Empty because the schema comes from the copied file.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {

	}

	/**
	 * With the version fixed at 1 this is never called. A new version needs handling here, or the
	 * old file is kept.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}
}
