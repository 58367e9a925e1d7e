/*
 * Picks a random word of a given length from the Motus table. It maps the length to an id range,
 * then queries the row whose id is a random value in that range.
 */
package com.dalvimex.trouverlemot.dao;

import android.util.Pair;

import com.dalvimex.trouverlemot.model.Motus;
import com.dalvimex.trouverlemot.utils.StringUtils;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;

public class RepoMotus {
	
	Dao<Motus, String> motusDao;
	
	/**
	 * Lengths 5 to 10 map to id ranges whose ends touch, so 6 gives 5651 to 18321 and 7 starts at
	 * 18321. Any other length returns null.
	 */
	private Pair<Integer, Integer> getMotusInterval(int type) {
		Pair<Integer, Integer> pair = null;
		
		switch (type) {
		case 5:
			pair = new Pair<Integer, Integer>(1, 5651);
			break;
		case 6:
			pair = new Pair<Integer, Integer>(5651, 18321);
			break;
		case 7:
			pair = new Pair<Integer, Integer>(18321, 40375);
			break;
		case 8:
			pair = new Pair<Integer, Integer>(40375, 71820);
			break;
		case 9:
			pair = new Pair<Integer, Integer>(71820, 108876);
			break;
		case 10:
			pair = new Pair<Integer, Integer>(108876, 146132);
			break;

		default:
			break;
		}
		
		return pair;
	}

	public RepoMotus(DatabaseHelper db) {
		try {
			motusDao = db.getMotusDao();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	public Motus getRandomMotusByType(int type) {
		Motus motus = null;
		try {
			
			Pair<Integer, Integer> pair = getMotusInterval(type);
			QueryBuilder<Motus, String> qb = motusDao.queryBuilder();

			// The random id is drawn within the pair for the requested length. If no row has that
			// id, queryForFirst returns null and so does this method.
			qb.where().eq("_id", StringUtils.getRandom(pair.first, pair.second));
			PreparedQuery<Motus> pq = qb.prepare();
			
			motus = motusDao.queryForFirst(pq);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return motus;
	}

}
