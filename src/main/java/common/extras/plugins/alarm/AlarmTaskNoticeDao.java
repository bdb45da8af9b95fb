/*
 * Keeps alarm tasks in the t_alarmTasks SQLite table, one row per task with an _id and an
 * attributeContent string. insert writes a row, and getListAll reads every row back into entities.
 * query loads that full list and filters it in memory against a sample entity's attribute map.
 * delete removes the matching rows one _id at a time, deleteById removes a single row, and
 * deleteData empties the table.
 */
package common.extras.plugins.alarm;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.tellenia.common.entity.AlarmTaskNoticeEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class AlarmTaskNoticeDao {

	// 数据库操作类
	private SQLiteDatabase db = null;
	private String tabName = "t_alarmTasks";

	public AlarmTaskNoticeDao(SQLiteDatabase db) {
		this.db = db;
	}

	/**
	 * A row matches when its attribute map holds every key of the sample. A sample value of null
	 * only requires the key to exist; any other value must be equal. An empty sample map matches
	 * every row, and a null sample or sample map returns null rather than an empty list.
	 */
	public List<AlarmTaskNoticeEntity> query(
			AlarmTaskNoticeEntity alarmTaskNoticeEntity) {
		if (alarmTaskNoticeEntity == null
				|| alarmTaskNoticeEntity.getAttributeMap() == null) {
			return null;
		}
		List<AlarmTaskNoticeEntity> resultList = new ArrayList<AlarmTaskNoticeEntity>();

		HashMap<String, String> deleteTaskAttributeMap = alarmTaskNoticeEntity
				.getAttributeMap();
		Set<String> keySet = deleteTaskAttributeMap.keySet();
		List<AlarmTaskNoticeEntity> taskList = getListAll();
		for (AlarmTaskNoticeEntity task : taskList) {
			HashMap<String, String> taskAttributeMap = task.getAttributeMap();
			boolean flag = true;
			for (String key : keySet) {
				if (!taskAttributeMap.containsKey(key)) {
					flag = false;
					break;
				}
				String value = taskAttributeMap.get(key);
				String deleteTaskValue = deleteTaskAttributeMap.get(key);
				if (deleteTaskValue != null && !deleteTaskValue.equals(value)) {
					flag = false;
					break;
				}
			}
			if (flag) {
				resultList.add(task);
			}
		}
		return resultList;
	}

	/**
	 * 添加一条数据，成功返回行ID，失败返回-1
	 */
	public long insert(AlarmTaskNoticeEntity alarmTaskNoticeEntity) {
		ContentValues cv = new ContentValues();
		// Only attributeContent is written; the database assigns _id, which callers then use as
		// the task id.
		cv.put("attributeContent", alarmTaskNoticeEntity.attributeContent);
		return db.insert(tabName, null, cv);
	}

	public boolean update(AlarmTaskNoticeEntity alarmTaskNoticeEntity) {

		return false;
	}

	
	/**
	 * 删除一条数据，成功返回true，失败false
	 */
	public boolean deleteById(AlarmTaskNoticeEntity alarmTaskNoticeEntity) {
		return db.delete(tabName, "_id=?",
				new String[] { alarmTaskNoticeEntity.id + "" }) > 0;
	}
	
	/**
	 * 删除一条数据，成功返回true，失败false
	 */
	public boolean delete(AlarmTaskNoticeEntity alarmTaskNoticeEntity) {
		boolean result = false;
		int rows=0;
		// Matching follows query's rules; when nothing matches, rows stays 0 and the result is
		// false.
		List<AlarmTaskNoticeEntity> queryList = query(alarmTaskNoticeEntity);
		if (queryList == null) {
			return false;
		}
		for (AlarmTaskNoticeEntity taskEntity : queryList) {
			rows+=db.delete(tabName, "_id=?",
					new String[] { taskEntity.id + "" });
		}
		if(rows>0){
			result = true;
		}else {
			result = false;
		}
		return result;
	}

	

	public AlarmTaskNoticeEntity getEntity(String sql) {

		return null;
	}

	public List<AlarmTaskNoticeEntity> getListAll() {
		List<AlarmTaskNoticeEntity> taskList=new ArrayList<AlarmTaskNoticeEntity>();
		Cursor returnCursor = db.query(tabName, null, null, null, null, null,
				null, null);
		// The cursor is placed on the first row and then stepped once per row, so getCount bounds
		// the loop.
		if (returnCursor.getCount() != 0) {
			returnCursor.moveToFirst();
			for (int i = 0; i < returnCursor.getCount(); i++) {
				AlarmTaskNoticeEntity alarmTaskNoticeEntity=new AlarmTaskNoticeEntity();
				alarmTaskNoticeEntity.id=returnCursor.getLong(returnCursor
						.getColumnIndexOrThrow("_id"));
				alarmTaskNoticeEntity.attributeContent=returnCursor.getString(returnCursor
						.getColumnIndexOrThrow("attributeContent"));
				taskList.add(alarmTaskNoticeEntity);
				returnCursor.moveToNext();
			}
		}
		// The cursor is closed on both paths, including when the table is empty.
		returnCursor.close();
		return taskList;
	}

	public List<AlarmTaskNoticeEntity> getList(String sql) {
		return null;
	}

	public void deleteData() {
		// A null where clause removes every row.
		db.delete(tabName, null, null);
	}

}
