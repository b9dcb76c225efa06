/*
 * Each test puts the built jar in a temporary server folder, optionally writes a config.yml for
 * it, then runs a Server on a background thread and feeds it console lines. System.out is swapped
 * for an in-memory buffer, so every broadcast and every "to NAME:" message that the server prints
 * can be searched by the assertions. start must come before send, since send uses the server it
 * creates. The After method stops that thread and puts the real console back.
 */
package com.mivetix.chatcontroller;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import stub.Server;

/** Runs the built plug-in jar in the stand-in server, as console lines drive it. */
public class ChatControllerTest {

	/**
	 * JUnit makes a new folder for each test and deletes it afterwards, so tests share no config
	 * or jar.
	 */
	@Rule public TemporaryFolder folder = new TemporaryFolder();
	/**
	 * Kept so that stop can restore the real console after redirecting it.
	 */
	final PrintStream console = System.out;
	/**
	 * Never reset, so after a restart it still holds the earlier run's output, and send can match
	 * text printed by earlier lines.
	 */
	final ByteArrayOutputStream out = new ByteArrayOutputStream();
	File config;
	Server server;
	Thread main;

	void start(String yaml) throws Exception {
		// Creates plugins/ChatController, the data folder that the server gives a plug-in whose
		// plugin.yml names it ChatController.
		File plugins = folder.newFolder("plugins", "ChatController");
		config = new File(plugins, "config.yml");
		// With null no file exists, so the plug-in starts from an empty config.
		if (yaml != null) Files.write(config.toPath(), yaml.getBytes());
		// The "../" puts the jar directly in plugins/, the only place the server looks for jars;
		// the jar must already be built under target.
		Files.copy(new File("target/ChatController-1.0.jar").toPath(), new File(plugins, "../ChatController.jar").toPath());
		restart();
	}

	void restart() throws Exception {
		// Autoflush makes each println reach the buffer at once, so send's polling can see it.
		System.setOut(new PrintStream(out, true, "UTF-8"));
		server = new Server(folder.getRoot());
		// run loops until it reads "stop", so it needs its own thread while the test keeps sending
		// lines.
		main = new Thread(() -> {try {server.run();} catch (Exception e) {e.printStackTrace();}});
		main.start();
	}

	@After
	public void stop() throws Exception {
		// Queued behind any pending lines, so those are handled first; join then waits for run to
		// return.
		server.console.add("stop");
		main.join();
		System.setOut(console);
	}

	/** Gives the server console lines, then waits until what it printed holds the text. */
	String send(String text, String... lines) throws Exception {
		server.console.addAll(Arrays.asList(lines));
		// Up to 500 waits of 10 ms, about five seconds, before giving up.
		for (int i = 0; i < 500 && !out.toString("UTF-8").contains(text); i++) Thread.sleep(10);
		// On failure the message is the whole output, to show what was printed instead.
		assertTrue(out.toString("UTF-8"), out.toString("UTF-8").contains(text));
		return out.toString("UTF-8");
	}

	@Test
	public void enablingWritesConfigAndRegistersHandlers() throws Exception {
		start(null);
		String out = send("§3The plugin is correctly installed", "join Op op");
		assertTrue(out.contains("-= ChatController =-\nDev: ChatDev\nStatus: Enabled"));
		assertTrue(config.exists());
	}

	@Test
	public void chatWithBlockedWordsIsCancelledWithANoticeEach() throws Exception {
		start("Block: [bad, ugly]");
		// The server handles queued lines in order on one thread, so once hello is broadcast, the
		// notices for the earlier line are already printed.
		String out = send("to Bob: <Bob> hello", "join Bob", "chat Bob bad and ugly", "chat Bob hello");
		assertTrue(out.contains("to Bob: §9[§5ChatController§9] §cYour language is not correct §7(bad)"));
		assertTrue(out.contains("§7(ugly)"));
		assertFalse(out.contains("<Bob> bad"));
	}

	@Test
	public void mchatShowsUsageHelpAndUsageForUnknownSubcommands() throws Exception {
		start(null);
		String out = send("<Op> done", "join Op op", "chat Op /mchat", "chat Op /MCHAT help", "chat Op /mchat hi",
				"chat Op /mchat word list", "chat Op /mchat block add", "chat Op /mchat block what x", "chat Op done");
		assertTrue(out.contains("to Op: §eUsage: §7/Mchat help\nto Op: §9-=== §5ChatController §9===-"));
		assertTrue(out.contains("§e/Mchat block list §7Work blocked list"));
		// Splitting on "Usage: " gives one more piece than there are matches, so 6 means five
		// usage lines: /mchat, hi, word list, block add and block what x.
		assertEquals(6, out.split("Usage: ").length);
	}

	@Test
	public void blockListShowsEachWord() throws Exception {
		start("Block: [bad, ugly]");
		assertTrue(send("- §7ugly", "join Op op", "chat Op /mchat block list").contains("§eWork Blocked: §62\nto Op: §e- §7bad\n"));
	}

	@Test
	public void blockAddSavesTheWordOnce() throws Exception {
		start(null);
		assertTrue(send("§cbad is already blocked !", "join Op op", "chat Op /mchat block add bad", "chat Op /mchat block add bad").contains("§2bad is now blocked !"));
		// The second add must not duplicate the word; SnakeYAML writes the one-item list in flow
		// style.
		assertEquals("Block: [bad]\n", new String(Files.readAllBytes(config.toPath())));
	}

	@Test
	public void blockRemoveDropsTheWordOrSaysItIsNotBlocked() throws Exception {
		start("Block: [bad]");
		assertTrue(send("§cbad is not blocked !", "join Op op", "chat Op /mchat block remove bad", "chat Op /mchat block remove bad").contains("§2bad is not longer blocked !"));
		assertEquals("Block: []\n", new String(Files.readAllBytes(config.toPath())));
	}

	@Test
	public void blockCheckTellsWhetherTheWordIsBlocked() throws Exception {
		start("Block: [bad]");
		// Bad is reported as not blocked, so the check is case-sensitive.
		assertTrue(send("§cBad is not blocked !", "join Op op", "chat Op /mchat block check bad", "chat Op /mchat block check Bad").contains("§2bad is blocked !"));
	}

	@Test
	public void playersWithoutThePermissionAreRefusedAndOtherCommandsPass() throws Exception {
		start(null);
		String out = send("to Bob: Unknown command", "join Bob", "chat Bob /mchat block add bad", "chat Bob /spawn");
		assertTrue(out.contains("to Bob: §cNo permission\n"));
		assertFalse(out.contains("Wait"));
	}

	@Test
	public void joinNoticesGoToOperatorsAndChatDevAlone() throws Exception {
		start(null);
		String out = send("<Bob> hi", "join Bob", "join ChatDev", "join Op op", "chat Bob hi");
		// The expected text pins the order of messages across players, not just their presence.
		assertTrue(out.contains("to ChatDev: §eHey§7, This server use your plugin: §5ChatController\nto Bob: \nto ChatDev: \nto Bob: §c§lChatController"));
		assertTrue(out.contains("to Op: §9[§5ChatController§9] §3The plugin"));
		assertFalse(out.contains("to Bob: §9"));
	}

	@Test
	public void theNextRunReadsTheSavedList() throws Exception {
		start(null);
		send("is now blocked", "join Op op", "chat Op /mchat block add bad");
		// The new Server reloads the jar and config.yml from the same folder, so the blocked word
		// can only come from the saved file.
		stop();
		restart();
		send("§7(bad)", "join Bob", "chat Bob so bad");
	}
}
