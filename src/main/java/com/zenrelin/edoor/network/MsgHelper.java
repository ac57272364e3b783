/*
 * Counts and clears stored push messages through a BaiDuPushMsgDao, which is built lazily from the
 * app's ORM helper and kept in a static field. Every method goes through getNoticeDao first. If
 * creating the DAO fails, the SQLException is only printed and the count stays 0 or the clear is
 * skipped.
 */
package com.zenrelin.edoor.network;

import com.zenrelin.edoor.AppContext;
import com.zenrelin.edoor.bean.scoresshop.BaiDuPushMsgEntity;
import com.zenrelin.edoor.db.dao.BaiDuPushMsgDao;

import java.sql.SQLException;
import java.util.List;

public class MsgHelper {


    private  static   BaiDuPushMsgDao baiDuPushMsgDao;

    public  static   int getCount(){
        int i=0;
       if(getNoticeDao()!=null) {
           // Only rows whose status column equals "2" are counted; a null or empty result leaves
           // the count at 0.
           List<BaiDuPushMsgEntity> listR = baiDuPushMsgDao.query("status","2");
           if(listR!=null&&listR.size()>0){
               i=listR.size();
           }
       }
      return  i;
    }


    public static BaiDuPushMsgDao getNoticeDao() {
        if (baiDuPushMsgDao==null) {
            try {
           baiDuPushMsgDao= new  BaiDuPushMsgDao( AppContext.getAppContext().getORMDatabaseHelper().getDao(BaiDuPushMsgEntity.class));
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    return  baiDuPushMsgDao;

    }

    public  static   void  ClearNoticeDao() {
        if (getNoticeDao()!=null) {
            try {
                baiDuPushMsgDao.deleteAll();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }
}
