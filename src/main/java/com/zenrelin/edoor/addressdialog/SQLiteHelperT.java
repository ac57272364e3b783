/*
 * Copies a bundled SQLite file of provinces, cities and areas from a raw resource into the app's
 * files directory, opens it, and offers three queries that walk that hierarchy. selectFirst lists
 * all provinces, selectSecond lists the cities of one province id, and selectThird lists the areas
 * of a given list of cities, so the ids returned at one level are the keys for the next. Each
 * result row becomes a CityEntity with a name and an id.
 */
package com.zenrelin.edoor.addressdialog;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zenrelin.edoor.R;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/** 
 * 类描述： 数据库操作类
 */
public class SQLiteHelperT {

	/**
	 * The table names of the three levels; callers pass SECOND_TABLE_NAME and THIRD_TABLE_NAME as
	 * the table argument of the second and third queries.
	 */
	public final String FIRST_TABLE_NAME = "provinces";// 省份的表名
	public final String SECOND_TABLE_NAME = "cities";// 城市的表名
	public final String THIRD_TABLE_NAME = "areas";// 地区的表名
	private SQLiteDatabase db = null;

	/**
	 * onCreate and onUpgrade are empty because the schema and data come with the copied file, not
	 * from SQL run here.
	 */
	private class DBHelper extends SQLiteOpenHelper { // 继承SQLiteOpenHelper抽象类
		private DBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) { // 构造函数
			super(context, name, factory, version); // 调用父类构造函数
		}

		@Override
		public void onCreate(SQLiteDatabase db) { // 实现onCreate()方法
			// 数据库已经存在，不需要再创建。
		}

		@Override
		public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) { // 实现onUpgrade()方法 空实现  
		}
	}

	/**
	 * Every construction rewrites the file in the app's own files from the raw resource and then
	 * opens it. Any exception is only printed, leaving db null, so the select methods then throw
	 * NullPointerException.
	 */
	public SQLiteHelperT(Context context) {
		InputStream openRawResource = null;
		OutputStream outputStream = null;
		try {
			openRawResource = context.getResources().openRawResource(R.raw.address2);// 初始化加载本地数据库，使用了地址管理2的数据库；
			byte[] bytes = new byte[openRawResource.available()];// 获取文件的字节数
			String databaseFilename = context.getFilesDir() + "/JiaLi/";
			File file = new File(databaseFilename + "address2.db");
			// mkdir creates just this one directory level under the app's files directory.
			if (!file.getParentFile().exists()) {// 判断存放数据库所在的目录是否存在
				file.getParentFile().mkdir();// 创建文件夹
			}
			if (!file.exists()) {// 判断数据库的文件是否存在
				file.createNewFile();// 创建此文件
			}
			outputStream = new FileOutputStream(file.toString());// 获取创建的文件，根据获取的文件创建输出流；
			openRawResource.read(bytes);// 此方法将获取到输入流的内容放入byte数组
			outputStream.write(bytes, 0, bytes.length);// 将bytes写入流中。
			// The copied file is opened directly by path, so the version-based onCreate and
			// onUpgrade callbacks of DBHelper play no part.
			db = SQLiteDatabase.openOrCreateDatabase(databaseFilename + "address2.db", null);// 打开数据库得到操作数据库的对象;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeQuietly(outputStream);
			closeQuietly(openRawResource);
		}
	}

	/**
	 * A failing close is printed rather than thrown, so the input stream is still closed when
	 * closing the output stream fails.
	 */
	private static void closeQuietly(Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 获取第一级数据 Method Description: 获取第一级数据
	 */
	@SuppressWarnings("static-access")
	public ArrayList<CityEntity> selectFirst(String table) {
		// Reads the province name and id of every row in cursor order; an empty table gives an
		// empty list, and the cursor is closed before returning.
		Cursor cs = db.query(FIRST_TABLE_NAME, new String[] { "province", "provinceid" }, null, null, null, null, null);// 查询第一级的数据
		ArrayList<CityEntity> listCityEntity = new ArrayList<CityEntity>();
		while (cs.moveToNext()) {
			CityEntity cityEntity = new CityEntity();
			cityEntity.setCityName(cs.getString(cs.getColumnIndex("province")));
			cityEntity.setCityId(cs.getInt(cs.getColumnIndex("provinceid")));
			listCityEntity.add(cityEntity);
		}
		cs.close();
		return listCityEntity;
	}

	/**
	 * 获取第二级数据 Method Description: 获取第二级数据
	 */
	@SuppressWarnings("static-access")
	public ArrayList<CityEntity> selectSecond(String table, int firstCityId) {
		// The id goes into the filter as a quoted literal, so province id 11 becomes
		// provinceid='11'.
		Cursor cs = db.query(table, new String[] { "city", "cityid" }, "provinceid='" + firstCityId + "'", null, null, null, null);
		ArrayList<CityEntity> listCityEntity = new ArrayList<CityEntity>();
		while (cs.moveToNext()) {
			CityEntity cityEntity = new CityEntity();
			cityEntity.setCityName(cs.getString(cs.getColumnIndex("city")));
			cityEntity.setCityId(cs.getInt(cs.getColumnIndex("cityid")));
			listCityEntity.add(cityEntity);
		}
		cs.close();
		return listCityEntity;
	}

	/**
	 * 获取第三级数据 Method Description: 获取第三级数据
	 */
	// 如果是北京等只有两级的直接点击确定
	@SuppressWarnings("static-access")
	public ArrayList<CityEntity> selectThird(String table, ArrayList<CityEntity> cityEntityy) {
		ArrayList<CityEntity> listCityEntity = new ArrayList<CityEntity>();
		Cursor cs = null;
		// Runs one query per city and appends results in the order of the input list: two cities
		// with 3 and 4 areas give 7 entries, the first city's 3 first. An empty input list runs no
		// query and returns an empty list.
		for (int i = 0; i < cityEntityy.size(); i++) {
			cs = db.query(table, new String[] { "area", "areaid" }, "cityid=" + cityEntityy.get(i).getCityId(), null, null, null, null);
			while (cs.moveToNext()) {
				CityEntity cityEntity = new CityEntity();
				cityEntity.setCityName(cs.getString(cs.getColumnIndex("area")));
				cityEntity.setCityId(cs.getInt(cs.getColumnIndex("areaid")));
				listCityEntity.add(cityEntity);
			}
			// Each cursor is closed inside the loop, before the next city's query opens another
			// one.
			cs.close();
		}
		return listCityEntity;
	}
}
