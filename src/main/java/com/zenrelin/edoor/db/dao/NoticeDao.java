/*
 * Binds BaseDao to NoticeBean rows keyed by Integer ids.
 */
package com.zenrelin.edoor.db.dao;

import com.j256.ormlite.dao.Dao;
import com.zenrelin.edoor.bean.NoticeBean;

public class NoticeDao extends BaseDao<NoticeBean,Integer>{
	
	public NoticeDao(Dao<NoticeBean, Integer> dao) {
		super(dao);
	}
}
