package com.zenrelin.edoor.db.dao;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.field.SqlType;
import com.j256.ormlite.stmt.SelectArg;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * The operations the app runs on one ORMLite table. Errors of listAll, save and query are logged
 * and give an empty list, null or false; update, delete and deleteAll pass their SQLException on.
 */
public class BaseDao<T, ID> {

	protected Dao<T, ID> dao;

	public BaseDao(Dao<T, ID> dao) {
		this.dao = dao;
	}

	/** All rows, in table order. */
	public List<T> listAll() {
		try {
			return dao.queryForAll();
		} catch (SQLException e) {
			e.printStackTrace();
			return new ArrayList<T>();
		}
	}

	/** Inserts t, or updates its row when t already has one. */
	public boolean save(T t) {
		try {
			dao.createOrUpdate(t);
			return true;
		} catch (SQLException e) {
			e.printStackTrace();
			return false;
		}
	}

	/** Saves each item of list; a null list saves nothing. */
	public boolean save(List<T> list) {
		if (list == null) {
			return false;
		}
		boolean ok = true;
		for (T t : list) {
			ok &= save(t);
		}
		return ok;
	}

	/**
	 * Rows whose column equals value. The value is bound as text, so "2" also matches a number
	 * column holding 2.
	 */
	public List<T> query(String column, String value) {
		try {
			return dao.queryBuilder().where()
					.raw(column + " = ?", new SelectArg(SqlType.STRING, value)).query();
		} catch (SQLException e) {
			e.printStackTrace();
			return new ArrayList<T>();
		}
	}

	/** The first row whose column equals value, or null. */
	public T queryByValue(String column, String value) {
		List<T> list = query(column, value);
		return list.isEmpty() ? null : list.get(0);
	}

	/** Writes t over its row; gives the number of rows changed. */
	public int update(T t) throws SQLException {
		return dao.update(t);
	}

	/** Deletes the row of t; gives the number of rows deleted. */
	public int delete(T t) throws SQLException {
		return dao.delete(t);
	}

	/** Empties the table. */
	public void deleteAll() throws SQLException {
		dao.deleteBuilder().delete();
	}
}
