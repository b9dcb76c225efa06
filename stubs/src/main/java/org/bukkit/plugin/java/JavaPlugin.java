// Stand-in for Bukkit's API: a plug-in's config.yml lies in the data folder that the server gives it.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.Plugin;

public abstract class JavaPlugin implements Plugin {
	private File configFile;
	private FileConfiguration config;

	public final void init(File dataFolder) {configFile = new File(dataFolder, "config.yml");}

	public void onEnable() {}

	public FileConfiguration getConfig() {
		if (config == null) {
			config = new FileConfiguration();
			try {config.load(configFile);} catch (IOException e) {throw new UncheckedIOException(e);}
		}
		return config;
	}

	public void saveConfig() {
		try {getConfig().save(configFile);} catch (IOException e) {throw new UncheckedIOException(e);}
	}
}
