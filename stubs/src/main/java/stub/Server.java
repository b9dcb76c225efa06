// Stand-in for a Minecraft server, not a game: it loads the plug-in jars in plugins/, makes players
// join, chat and run commands from console lines, and ticks a scheduler 20 times a second.
package stub;

import java.io.File;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.*;
import java.util.concurrent.*;
import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.*;
import org.bukkit.plugin.*;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

public class Server implements PluginManager, BukkitScheduler {
	public final BlockingQueue<String> console = new LinkedBlockingQueue<>();
	private final File folder;
	private final Map<String, Plugin> plugins = new HashMap<>();
	private final List<Object[]> handlers = new ArrayList<>();
	private final List<Object[]> tasks = new ArrayList<>();
	private final Map<String, Player> players = new LinkedHashMap<>();
	private long tick;
	private int lastTask;

	public Server(File folder) {this.folder = folder;}

	public static void main(String[] args) throws Exception {
		Server server = new Server(new File("."));
		new Thread(() -> {
			Scanner in = new Scanner(System.in);
			while (in.hasNextLine()) server.console.add(in.nextLine());
			server.console.add("stop");
		}).start();
		server.run();
		System.exit(0);
	}

	/** The main thread: loads the plug-ins, then handles console lines and ticks until "stop". */
	public void run() throws Exception {
		Bukkit.server = this;
		File[] jars = new File(folder, "plugins").listFiles((dir, name) -> name.endsWith(".jar"));
		for (File jar : jars == null ? new File[0] : jars) {
			URLClassLoader loader = new URLClassLoader(new URL[] {jar.toURI().toURL()}, getClass().getClassLoader());
			Map<String, String> yml = new Yaml().load(loader.findResource("plugin.yml").openStream());
			JavaPlugin plugin = (JavaPlugin) loader.loadClass(yml.get("main")).getDeclaredConstructor().newInstance();
			plugin.init(new File(folder, "plugins/" + yml.get("name")));
			plugins.put(yml.get("name"), plugin);
			plugin.onEnable();
		}
		long next = System.currentTimeMillis();
		while (true) {
			String line = console.poll(next - System.currentTimeMillis(), TimeUnit.MILLISECONDS);
			try {
				if ("stop".equals(line)) return;
				else if (line != null) handle(line.split(" ", 3));
				else {
					tick++;
					next += 50;
					for (Object[] task : new ArrayList<>(tasks))
						if ((long) task[0] <= tick && tasks.remove(task)) ((Runnable) task[1]).run();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private void handle(String[] words) throws Exception {
		Player player = words.length > 1 ? players.get(words[1]) : null;
		if (words[0].equals("join") && words.length > 1) {
			boolean op = words.length > 2 && words[2].equals("op");
			player = new Player() {
				public String getName() {return words[1];}
				public boolean isOp() {return op;}
				public boolean hasPermission(String permission) {return op;}
				public void sendMessage(String message) {System.out.println("to " + words[1] + ": " + message);}
			};
			players.put(words[1], player);
			fire(new PlayerJoinEvent(player));
		} else if (words[0].equals("chat") && player != null && words.length > 2) {
			if (words[2].startsWith("/")) {
				if (!fire(new PlayerCommandPreprocessEvent(player, words[2])).isCancelled())
					player.sendMessage("Unknown command. Type \"/help\" for help.");
			} else if (!fire(new AsyncPlayerChatEvent(player, words[2])).isCancelled())
				broadcast("<" + words[1] + "> " + words[2]);
		} else System.out.println("Console lines: join NAME | join NAME op | chat NAME TEXT... | stop");
	}

	private <E extends PlayerEvent> E fire(E event) throws Exception {
		// Handlers run in registration order and still get cancelled events, unlike Bukkit, which
		// orders them by priority and can skip cancelled events.
		for (Object[] handler : handlers)
			if (((Method) handler[1]).getParameterTypes()[0].isInstance(event)) ((Method) handler[1]).invoke(handler[0], event);
		return event;
	}

	public int broadcast(String message) {
		for (Player player : players.values()) player.sendMessage(message);
		return players.size();
	}

	/**
	 * The plugin argument is ignored and only public methods are scanned, whereas Bukkit ties each
	 * handler to its plug-in and also finds non-public handlers.
	 */
	@Override
	public void registerEvents(Listener listener, Plugin plugin) {
		for (Method method : listener.getClass().getMethods())
			if (method.isAnnotationPresent(EventHandler.class)) handlers.add(new Object[] {listener, method});
	}

	@Override
	public Plugin getPlugin(String name) {return plugins.get(name);}

	/**
	 * The plugin argument is ignored here; Bukkit records it with the task.
	 */
	@Override
	public int scheduleSyncDelayedTask(Plugin plugin, Runnable task, long delay) {
		tasks.add(new Object[] {tick + delay, task});
		return ++lastTask;
	}
}
