package com.zenrelin.opendoor.dao;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.misc.TransactionManager;
import com.j256.ormlite.stmt.SelectArg;
import com.zenrelin.opendoor.api.Door;

import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The stored doors: those of the user's keys, as the server last gave them.
 */
public class DoorDao {
    private final Dao<Door, Integer> dao;

    public DoorDao(Dao<Door, Integer> dao) {
        this.dao = dao;
    }

    /**
     * The doors of the community, in the order they were stored; empty when none, when no
     * community is set (null), or on error.
     */
    public List<Door> findByCommunity(String communityId) {
        if (communityId == null) {
            return new ArrayList<Door>();
        }
        try {
            return dao.queryBuilder().orderBy("_id", true).where().eq("communityId", new SelectArg(communityId)).query();
        } catch (SQLException e) {
            e.printStackTrace();
            return new ArrayList<Door>();
        }
    }

    /** Replaces every stored door with the given ones, in one transaction. */
    public void replaceAll(final List<Door> doors) throws SQLException {
        TransactionManager.callInTransaction(dao.getConnectionSource(), new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                dao.deleteBuilder().delete();
                for (Door door : doors) {
                    dao.create(door);
                }
                return null;
            }
        });
    }

    /** Closes the iterator the DAO may still hold; the database stays open for the others. */
    public void close() throws IOException {
        dao.closeLastIterator();
    }
}
