/*
 * Registers the chat filter, command handler and join greeter with the server's plugin manager
 * under the given plugin.
 */
package com.mivetix.chatcontroller.events;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;

public class EventsManager {
	
	public static void registerEvents(Plugin pl) {
		PluginManager pm = Bukkit.getPluginManager();
		//*LISTENERS*//*
		pm.registerEvents(new Backs(), pl);
		//*COMMANDS*//*
		pm.registerEvents(new Commands(), pl);
		//*JOIN*//*
		pm.registerEvents(new Join(), pl);
	}
	
	
}
