/*
 * Binds BaseDao to ServiceBean rows keyed by Integer ids.
 */
package com.zenrelin.edoor.db.dao;

import com.j256.ormlite.dao.Dao;
import com.zenrelin.edoor.bean.ServiceBean;

public class ServiceDao extends BaseDao<ServiceBean,Integer>{
	public ServiceDao(Dao<ServiceBean,Integer> dao) {
		super(dao);
	}
}
