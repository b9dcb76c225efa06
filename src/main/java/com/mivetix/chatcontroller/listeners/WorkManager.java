/*
 * Keeps the blocked-word list in memory, loaded from the config key Block, and after each add or
 * remove writes the whole list back to that key and saves the file.
 */
package com.mivetix.chatcontroller.listeners;

import com.mivetix.chatcontroller.Main;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class WorkManager {
	
	static String NoWork;
	
	public static String BackWork() {return NoWork;}
	
	/**
	 * Loaded once, when the class is first used; CopyOnWriteArrayList lets the async chat thread
	 * iterate while the main thread adds or removes.
	 */
	static List<String> Blocked = new CopyOnWriteArrayList<>(Main.getInstance().getConfig().getStringList("Block"));
	
	public static void AddWork(String work) {
		Blocked.add(work);
		Main.getInstance().getConfig().set("Block", Blocked);
		Main.getInstance().saveConfig();
	}
	
	public static void RemoveWork(String work) {
		// List remove deletes only the first equal entry.
		Blocked.remove(work);
		Main.getInstance().getConfig().set("Block", Blocked);
		Main.getInstance().saveConfig();
	}
	
	public static List<String> Blocked() {return Blocked;}
}
