/*
 * Keeps a process-wide stack of open activities behind a lazily created singleton. Callers push an
 * activity when it starts and remove it when it ends, and finishAll later finishes every remaining
 * one from the top down.
 */
package com.talletia.rs.util;

import android.app.Activity;

import java.util.Stack;

public class ActivityStack {
	
	private Stack<Activity> activities = new Stack<Activity>();
	
	/**
	 * Volatile so that the double-checked lock in getInstance hands other threads a fully
	 * constructed object.
	 */
	private static volatile ActivityStack instance;
	
	private ActivityStack(){ }
	
	public static ActivityStack getInstance(){
		if(instance == null){
			synchronized(ActivityStack.class){
				if(instance == null){
					instance = new ActivityStack();
				}
			}
		}
		return instance;
	}
	
	public void push(Activity activity){
		if(activities == null){
			activities = new Stack<Activity>();
		}
		
		activities.push(activity);
	}
	
	public Activity pop(){
		if(!activities.isEmpty())
			return activities.pop();
		return null;
	}
	
	public void remove(Activity activity){
		if(activities != null){
			activities.remove(activity);
		}
	}
	
	public void finishAll(){
		Activity activity = null;
		// pop returns null once the stack is empty, which ends the loop, and each activity is
		// taken off the stack before it is finished.
		while((activity = pop()) != null){
			activity.finish();
		}
	}
	
	public void clear(){
		if(activities != null && !activities.isEmpty()){
			activities.clear();
		}
	}

	public void addActivity(Activity activity) {
		push(activity);
	}

	public void removeActivity(Activity activity) {
		remove(activity);
	}
}
