/*
 * Binds BaseDao to BaiDuPushMsgEntity rows keyed by Integer, wrapping the given ORMLite Dao.
 */
package com.zenrelin.edoor.db.dao;

import com.j256.ormlite.dao.Dao;
import com.zenrelin.edoor.bean.scoresshop.BaiDuPushMsgEntity;

public class BaiDuPushMsgDao extends BaseDao<BaiDuPushMsgEntity, Integer> {

	public BaiDuPushMsgDao(Dao<BaiDuPushMsgEntity, Integer> dao) {
		super(dao);
	}

}
