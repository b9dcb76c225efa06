/*
 * Handles the /mchat admin command by reading each raw command line before the server runs it.
 * Arguments are chosen by count: one shows usage, two shows help, three lists the blocked words,
 * and four adds, removes or checks a word through WorkManager. Add, remove and check reply with a
 * wait notice, then do their work 40 ticks later on the main thread through the scheduler. Players
 * without the admin permission have the command cancelled and get a refusal.
 */
package com.mivetix.chatcontroller.events;

import com.mivetix.chatcontroller.listeners.ChatUtils;
import com.mivetix.chatcontroller.listeners.WorkManager;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;

public class Commands implements Listener {

	/**
	 * Id of the last delayed task scheduled; each add, remove or check overwrites it.
	 */
	int task;
	
	@EventHandler
	public void onCommands(PlayerCommandPreprocessEvent e) {
		Player p = e.getPlayer();
		String msg = e.getMessage();
		// Splitting on a single space means repeated spaces make empty arguments, for example
		// "/mchat  help" gives three parts with an empty second one, which falls to usage.
		String args[] = msg.split(" ");
		
		// Case-insensitive, so /MCHAT matches too; every other command passes through untouched.
		if(args[0].equalsIgnoreCase("/mchat"))
		{
			if(p.hasPermission("ChatController.Admin"))
			{
				// Cancelled before any branch, so no /mchat form goes on to normal command
				// handling.
				e.setCancelled(true);
				// A bare /mchat or an unknown subcommand shows usage rather than an error.
				if(args.length == 1) p.sendMessage(ChatUtils.Usage());
				else if(args.length == 2) {
					 if(args[1].equalsIgnoreCase("help")) {
							p.sendMessage("§9-=== §5ChatController §9===-");
							p.sendMessage("§e/Mchat block add <Work> §7Block a work");
							p.sendMessage("§e/Mchat block remove <Work> §7Un-Block a work");
							p.sendMessage("§e/Mchat block check <Work> §7Check if the word is blocked");
							p.sendMessage("§e/Mchat block list §7Work blocked list");
							p.sendMessage("§9-=== §5ChatController §9===-");
					 }
					 else p.sendMessage(ChatUtils.Usage());
				 }
				else if(args.length == 3) {
					// Repeats the outer command check, which has already passed.
					if(args[0].equalsIgnoreCase("/Mchat")) {
							if(args[1].equalsIgnoreCase("block")) {
								if(args[2].equalsIgnoreCase("list")) {
									// Prints the count first, then one line per word in list
									// order.
									p.sendMessage(ChatUtils.PluginPréfix() + " §eWork Blocked: §6" + WorkManager.Blocked().size());  
									for(String works : WorkManager.Blocked()) {
										p.sendMessage("§e- §7"+works);
									}
								}
								else p.sendMessage(ChatUtils.Usage());
							}else p.sendMessage(ChatUtils.Usage());
						}
					}
				else if(args.length == 4)
				{
					if(args[1].equalsIgnoreCase("Block") && args[2].equalsIgnoreCase("add") && args[3] != null) {
						// The word is stored exactly as typed, so "Bad" and "bad" become separate
						// entries.
						final String work = args[3];
						p.sendMessage("§9[§5ChatController§9] §3Wait...");
						   // 40 ticks is two seconds at the normal 20 ticks per second. The plugin
						   // is looked up by the name ChatController, which must match the loaded
						   // plugin's name. Because the task runs on the main thread, two queued
						   // adds of the same word run one after the other, and the second reports
						   // it as already blocked.
						   this.task = Bukkit.getScheduler().scheduleSyncDelayedTask(Bukkit.getPluginManager().getPlugin("ChatController"), new Runnable()
							    {
							      @Override
							      public void run()
							      {
							    	  if(WorkManager.Blocked().contains(work)) {p.sendMessage(ChatUtils.PluginPréfix() + " §c"+work+" is already blocked !");}
							    	  else
										{
										  WorkManager.AddWork(work);
										  p.sendMessage(ChatUtils.PluginPréfix() + " §2"+work+" is now blocked !");
										}
							      }
							    }, 40L);
						}
					else if(args[1].equalsIgnoreCase("Block") && args[2].equalsIgnoreCase("remove") && args[3] != null) {
						final String work = args[3];
						p.sendMessage(ChatUtils.PluginPréfix() + " §3Wait...");
						   this.task = Bukkit.getScheduler().scheduleSyncDelayedTask(Bukkit.getPluginManager().getPlugin("ChatController"), new Runnable()
							    {
							      @Override
							      public void run()
							      {
							    	  // Removes only after a membership test, so an absent word
							    	  // gets an error instead of a silent no-op.
							    	  if(WorkManager.Blocked().contains(work)) {WorkManager.RemoveWork(work); p.sendMessage(ChatUtils.PluginPréfix() + " §2"+work+" is not longer blocked !");}
										else p.sendMessage(ChatUtils.PluginPréfix() + " §c"+work+" is not blocked !");
							      }
							    }, 40L);
						}
					else if(args[1].equalsIgnoreCase("Block") && args[2].equalsIgnoreCase("check") && args[3] != null) {
						final String work = args[3];
						p.sendMessage(ChatUtils.PluginPréfix() + " §3Wait...");
						   this.task = Bukkit.getScheduler().scheduleSyncDelayedTask(Bukkit.getPluginManager().getPlugin("ChatController"), new Runnable()
							    {
							      @Override
							      public void run()
							      {
							    	  // Read-only lookup with the same case-sensitive equality as
							    	  // add and remove.
							    	  if(WorkManager.Blocked().contains(work)) p.sendMessage(ChatUtils.PluginPréfix() + " §2"+work+" is blocked !");
									  else p.sendMessage(ChatUtils.PluginPréfix() + " §c"+work+" is not blocked !");
							      }
							    }, 40L);
					}
					else p.sendMessage(ChatUtils.Usage());
				 }
			}
			else {e.setCancelled(true);p.sendMessage("§cNo permission");}
		}
	}
	
}
