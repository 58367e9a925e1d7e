package com.dalvimex.trouverlemot.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A word of the prebuilt database.
 */
@DatabaseTable(tableName = "motus")
public class Motus {

	@DatabaseField(id = true, columnName = "_id")
	private int id;

	/** The word in capitals, without accents: the letters played. */
	@DatabaseField
	private String name;

	/** The word as written, shown when the game is lost. */
	@DatabaseField
	private String real_name;

	Motus() {
		// for ORMLite
	}

	public String getName() {
		return name;
	}

	public String getReal_name() {
		return real_name;
	}
}
