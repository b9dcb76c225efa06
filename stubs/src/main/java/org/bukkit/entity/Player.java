// Stand-in for Bukkit's API.
package org.bukkit.entity;

public interface Player {
	String getName();
	boolean isOp();
	boolean hasPermission(String permission);
	void sendMessage(String message);
}
