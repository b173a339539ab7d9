/*
 * Records timed usage events for the current user as rows with a random UUID key, a start time in
 * epoch milliseconds and a duration in seconds, both stored as strings. A timed event is opened
 * with startEvent or recordEventWithStart and closed with finishEvent. It can be resumed with
 * updateStartTime and closed again, then may be dropped by discardIfShort.
 */
package com.talletia.rs.db.greendao.dao.impl.statistics;

import android.content.Context;

import com.talletia.rs.db.greendao.BaseDao;
import com.talletia.rs.entity.statistics.StatisticsEntity;
import com.talletia.rs.util.DateUtils;
import com.talletia.rs.util.VersionUtil;

import de.greenrobot.dao.AbstractDao;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class StatisticsQuery extends BaseDao {

	public StatisticsQuery(AbstractDao dao) {
		super(dao);
	}
	
	public String startEvent (Context context,String eventName){
		StatisticsEntity entity = new StatisticsEntity();
		String recordId = UUID.randomUUID().toString();
		entity.setRecordId(recordId);
		entity.setUserId(getCurrentUserId());
		entity.setStartTime(System.currentTimeMillis()+"");
		entity.setEventName(eventName);
		entity.setDurationTime("0");
		entity.setEventContent("");
		entity.setVersion(VersionUtil.getVersionName(context));
		entity.setCreateDate(DateUtils.getCurrentDateTime());
		save(entity);
		return recordId;
	}
	
	public void finishEvent (String recordId){
		StatisticsEntity entity = (StatisticsEntity) load(recordId);
		if(entity != null){
			// Seconds since the stored start are added to the stored duration: a start of
			// 1,000,000 ms, a current time of 1,045,500 ms and a stored "10" give 45 + 10 = "55".
			// A non-numeric string makes parseLong throw.
			long startTime = Long.parseLong(entity.getStartTime());
			long durationTime = (System.currentTimeMillis() - startTime)/1000;
			String duration = durationTime + Long.parseLong(entity.getDurationTime()) +"";
			entity.setDurationTime(duration);
			update(entity);
		}
	}
	
	/**
	 * 当持续时间太短时，删除记录
	 * @param recordId
	 */
	public void discardIfShort (String recordId) {
		StatisticsEntity entity = (StatisticsEntity) load(recordId);
		if(entity != null){
			// A total under three seconds deletes the row: "2" is removed, "3" is kept.
			boolean isShort = Long.parseLong(entity.getDurationTime()) < 3;
			if (isShort) {
				deleteByKey(recordId);
			}
		}
	}
	
	public StatisticsEntity recordEventWithStart(Context context,String eventName,long startTime){
		StatisticsEntity entity = new StatisticsEntity();
		entity.setRecordId(UUID.randomUUID().toString());
		entity.setUserId(getCurrentUserId());
		entity.setStartTime(startTime+"");
		entity.setEventName(eventName);
		entity.setDurationTime("0");
		entity.setEventContent("");
		entity.setVersion(VersionUtil.getVersionName(context));
		entity.setCreateDate(DateUtils.getCurrentDateTime());
		save(entity);
		return entity;
	}
	
	public void updateStartTime(String recordId){
		StatisticsEntity entity = (StatisticsEntity) load(recordId);
		if(entity != null){
			// Resetting the start makes a later finishEvent add only the time since this call to
			// the accumulated duration.
			entity.setStartTime(System.currentTimeMillis() +"");
			update(entity);
		}
	}
	
	/**
	 * Records a one-shot event that carries eventContent; its duration stays "0" and its id is not
	 * returned.
	 */
	public void recordEvent(Context context,String eventName,String eventContent){
		StatisticsEntity entity = new StatisticsEntity();
		entity.setRecordId(UUID.randomUUID().toString());
		entity.setUserId(getCurrentUserId());
		entity.setStartTime(System.currentTimeMillis()+"");
		entity.setEventName(eventName);
		entity.setDurationTime("0");
		entity.setEventContent(eventContent);
		entity.setVersion(VersionUtil.getVersionName(context));
		entity.setCreateDate(DateUtils.getCurrentDateTime());
		save(entity);
	}
	public void saveStatistics(StatisticsEntity record) {
		List<StatisticsEntity> recordList = new ArrayList<>();
		recordList.add(record);
		insertList(recordList);
	}
	
	/**
	 * Inserts go through saveStatistics, which wraps the entity in a one-element list for
	 * insertList.
	 */
	@Override
	public void insert(Object obj) {
		saveStatistics((StatisticsEntity)obj);
	}

	/**
	 * This overload returns the id to pass to finishEvent later, while the three-argument overload
	 * records a one-shot event.
	 */
	public String addRecord(Context context, String eventName) {
		return startEvent(context, eventName);
	}

	public void addRecord(Context context, String eventName, String eventContent) {
		recordEvent(context, eventName, eventContent);
	}
}
