/*
 * Holds the colour-coded chat prefix and usage line shared by the listeners.
 */
package com.mivetix.chatcontroller.listeners;

public class ChatUtils {

	static String Préfix = "§9[§5ChatController§9]";
	static String Usage = "§eUsage: §7/Mchat help";
	
	public static String PluginPréfix() {return Préfix;}
	public static String Usage() {return Usage;}
}
