/*
 * Cancels any chat message that contains a blocked word, and tells the sender which word matched.
 */
package com.mivetix.chatcontroller.events;

import com.mivetix.chatcontroller.listeners.ChatUtils;
import com.mivetix.chatcontroller.listeners.WorkManager;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;

public class Backs implements Listener{
	
	@EventHandler
	public void onBacks(AsyncPlayerChatEvent e) {
		String m = e.getMessage();
		Player p = e.getPlayer();
		
		// Matching is a case-sensitive substring test, so a blocked "bad" also hits "badge". A
		// message with two blocked words gets two warnings.
		for(String all : WorkManager.Blocked())
		{
					if(m.contains(all)) {
						p.sendMessage(ChatUtils.PluginPréfix() + " §cYour language is not correct §7("+all+")"); e.setCancelled(true);
					}
		}
	}
	
}
