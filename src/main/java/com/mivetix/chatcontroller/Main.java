/*
 * Plugin entry point: on enable it keeps itself in a static field, registers the chat, command and
 * join listeners, writes the config file to disk, and prints a startup banner to standard output.
 */
package com.mivetix.chatcontroller;

import com.mivetix.chatcontroller.events.EventsManager;

import org.bukkit.event.Listener;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin implements Listener {
	
    /**
     * Assigned first in onEnable, because WorkManager reads the config through getInstance when
     * its list is first loaded.
     */
    private static Plugin pl;
 
    @Override
    public void onEnable() {
    	pl = this;
    	EventsManager.registerEvents(this);
		this.saveConfig();
        
		System.out.println("\n[=]---------------------------[=]" +
    	                   "\n-= ChatController =-" +
    	                   "\nDev: ChatDev" +
    	                   "\nStatus: Enabled" +
    	                   "\nLicense: Public" +
    	                   "\nVersion: 1.0" +
    	                   "\nSkype: chatdev.contact" +
    	                   "\nWebsite: " +
    	                   "\n[=]---------------------------[=]");
    }

	public static Plugin getInstance() {
        return pl;
    }
	
}
