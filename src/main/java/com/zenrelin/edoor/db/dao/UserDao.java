/*
 * Binds BaseDao to User rows; LoginModuleHelper replaces them on login.
 */
package com.zenrelin.edoor.db.dao;

import com.j256.ormlite.dao.Dao;
import com.zenrelin.edoor.bean.User;

public class UserDao extends BaseDao<User,Integer>{
	public UserDao(Dao<User,Integer> dao) {
		super(dao);
	}
}
