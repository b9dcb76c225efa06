// Stand-in for Bukkit's API: reaches the stand-in server that is running.
package org.bukkit;

import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;
import stub.Server;

public final class Bukkit {
	public static Server server;

	public static PluginManager getPluginManager() {return server;}
	public static BukkitScheduler getScheduler() {return server;}
	public static int broadcastMessage(String message) {return server.broadcast(message);}
}
