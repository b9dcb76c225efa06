/*
 * Greets joining players: operators get confirmation that the plugin is installed, and a
 * non-operator with one hard-coded name gets a personal note and a server-wide broadcast.
 */
package com.mivetix.chatcontroller.events;

import com.mivetix.chatcontroller.listeners.ChatUtils;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public class Join implements Listener{
	
	@EventHandler
	public void onJoin(PlayerJoinEvent e) {
		Player p = e.getPlayer();
		
		// The operator test comes first, so a player with that name who is an operator only gets
		// the install message.
		if(p.isOp()) p.sendMessage(ChatUtils.PluginPréfix() + " §3The plugin is correctly installed");
		else 
			if(p.getName().equals("ChatDev")) {
				p.sendMessage("§eHey§7, This server use your plugin: §5ChatController");
				Bukkit.broadcastMessage("");
				Bukkit.broadcastMessage("§c§lChatController §8§l§ §7My creator §c§oChatDev §7just joined the game :)");
				Bukkit.broadcastMessage("");

			}
	}
	
}
