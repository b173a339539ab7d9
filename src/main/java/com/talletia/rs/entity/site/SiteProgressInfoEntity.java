/*
 * Holds one progress row for a site task: the building, task name, equipment type, value and
 * quantity, completion percentage, and last update user and date, each as a String. It declares no
 * constructor, so instances start with every field null and are filled through setters. It is
 * serializable and has no toString of its own.
 */
package com.talletia.rs.entity.site;

import java.io.Serializable;

/**
 * 内网巡检看板
 *
 */
public class SiteProgressInfoEntity implements Serializable{
	
	private String site_id;
	private String task_id;
	private String building_name;
	private String task_name;
	private String equipment_type;
	private String equipment_value;
	/**
	 * Quantity and completion percentage are stored as text; nothing here checks that they are
	 * numeric, so callers parsing them must handle null and malformed values.
	 */
	private String equipment_qty;
	private String complete_pct;
	private String update_date;
	private String update_user;
	
	
	public String getBuilding_name() {
		return building_name;
	}
	public String getComplete_pct() {
		return complete_pct;
	}
	public String getEquipment_qty() {
		return equipment_qty;
	}
	public String getEquipment_type() {
		return equipment_type;
	}
	public String getEquipment_value() {
		return equipment_value;
	}
	public String getSite_id() {
		return site_id;
	}
	public String getTask_id() {
		return task_id;
	}
	public String getTask_name() {
		return task_name;
	}
	public String getUpdate_date() {
		return update_date;
	}
	public String getUpdate_user() {
		return update_user;
	}
	public void setBuilding_name(String building_name) {
		this.building_name = building_name;
	}
	public void setComplete_pct(String complete_pct) {
		this.complete_pct = complete_pct;
	}
	public void setEquipment_qty(String equipment_qty) {
		this.equipment_qty = equipment_qty;
	}
	public void setEquipment_type(String equipment_type) {
		this.equipment_type = equipment_type;
	}
	public void setEquipment_value(String equipment_value) {
		this.equipment_value = equipment_value;
	}
	public void setSite_id(String site_id) {
		this.site_id = site_id;
	}
	public void setTask_id(String task_id) {
		this.task_id = task_id;
	}
	public void setTask_name(String task_name) {
		this.task_name = task_name;
	}
	public void setUpdate_date(String update_date) {
		this.update_date = update_date;
	}
	public void setUpdate_user(String update_user) {
		this.update_user = update_user;
	}
	
}
