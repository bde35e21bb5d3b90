/*
 * Tests the plugin end to end by starting the console-driven Server on a JUnit temp folder,
 * feeding it console lines and asserting on the printed text. Each test gets a fresh server from
 * start() and is closed by stop(). run clears the shared buffer before each batch, so an assertion
 * sees only that batch's output. Several tests stop and restart on the same folder to show that
 * the database and config.yml carry over.
 */
package com.cyvatix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.UUID;

import org.bukkit.Server;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CyvaTixTest {
    @TempDir
    File folder;
    /**
     * Kept across restarts within one test, because start() wraps this same buffer in a new
     * PrintStream.
     */
    private final ByteArrayOutputStream output = new ByteArrayOutputStream();
    private Server server;

    @BeforeEach
    void start() throws Exception {
        // Constructing the server enables the plugin, whose files land under
        // folder/plugins/CyvaTix.
        server = new Server(folder, new PrintStream(output, true, StandardCharsets.UTF_8));
    }

    @AfterEach
    void stop() {
        server.stop();
    }

    /**
     * Runs console lines and returns what they printed; a join waits for its bounty to load.
     */
    private String run(String... lines) throws InterruptedException {
        output.reset();
        for (String line : lines) {
            server.handle(line);
            // Polls every 10 ms, at most 500 times, for a "[to <name>] Your" line; substring(5) is
            // the name after "join ". If the greeting never appears, the loop just times out and
            // the assertions decide.
            for (int wait = 0; line.startsWith("join ") && !printed().contains("[to " + line.substring(5) + "] Your") && wait < 500; wait++) {
                Thread.sleep(10);
            }
        }
        return printed();
    }

    private String printed() {
        return output.toString(StandardCharsets.UTF_8);
    }

    @Test
    void bountiesAndNamesOutliveARestart() throws Exception {
        // This has to be the UUID that the later join of Alice maps to, or the stored bounty would
        // not be found.
        UUID alice = UUID.nameUUIDFromBytes("OfflinePlayer:Alice".getBytes(StandardCharsets.UTF_8));
        // Stored under a stale name; the row must read Alice after the join, so the join updates
        // the name.
        CyvaTix.getInstance().getDatabaseManager().setBounty(alice, "OldName", 5000);
        // Stopping closes the database, so the queued write is in the file before the restart.
        server.stop();
        start();
        assertTrue(run("join Alice").contains("[to Alice] Your bounty: 💰 5k"));
        server.stop();
        // Read with plain JDBC only after stop, when the plugin's connection is closed.
        try (ResultSet row = DriverManager.getConnection("jdbc:sqlite:" + folder + "/plugins/CyvaTix/bounties.db")
                .createStatement().executeQuery("SELECT name, bounty FROM bounties")) {
            assertEquals("Alice 5000", row.getString(1) + " " + row.getLong(2));
        }
        // Restarted so that the @AfterEach stop has a running server to shut down.
        start();
    }

    @Test
    void tabListShowsTheNamespacedCommandToOperatorsOnly() throws Exception {
        assertTrue(run("join Bob").contains("[commands to Bob] bounty\n"));
        // op resends the command list, which now also carries the namespaced label.
        assertTrue(run("op Bob").contains("[commands to Bob] bounty, cyvatix:bounty\n"));
    }

    @Test
    void killMovesHalfTheBountyPlusTheBonusAndDeathCostsAFlooredLoss() throws Exception {
        // From 12345, Bob keeps 6173 and Alice gains 6172 (half, rounded down) plus 10000, which
        // makes 16172, shown as +16k in the title.
        String kill = run("join Alice", "join Bob", "/bounty set Bob 12345", "kill Alice Bob");
        assertTrue(kill.contains("[to Alice] You claimed a bounty!\n"));
        assertTrue(kill.contains("[title to Alice] Bounty Claimed / +16k\n"));
        assertTrue(kill.contains("[to Bob] You lost 6k Bounty!\n"));
        assertEquals("16172\n6173\n", run("papi Alice %cyvatix_bounty%", "papi Bob %cyvatix_bounty%"));
        // A death with no killer takes Bob from 500 to 0, and rank 2 places him behind Alice's
        // 16172.
        run("/bounty set Bob 500", "die Bob");
        assertEquals("0 2\n", run("papi Bob %cyvatix_bounty% %cyvatix_rank%"));
    }

    @Test
    void headDisplayFollowsTheBountyAndIsGoneWhileDeadOrAway() throws Exception {
        String look = "look Alice";
        // A count of 1 after each later step shows that updating, respawning and teleporting
        // replace the display rather than add one.
        assertTrue(run("join Alice", look).endsWith("above Alice: 💰 0; text displays in the world: 1\n"));
        assertTrue(run("/bounty set Alice 2500", look).endsWith("above Alice: 💰 3k; text displays in the world: 1\n"));
        assertTrue(run("die Alice", look).endsWith("above Alice: nothing; text displays in the world: 0\n"));
        assertTrue(run("respawn Alice", look).endsWith("above Alice: 💰 2k; text displays in the world: 1\n"));
        assertTrue(run("tp Alice 5 70 5", look).endsWith("above Alice: 💰 2k; text displays in the world: 1\n"));
        // The count stays at 1 after Alice quits, so her display was removed and only Bob's is
        // left.
        assertTrue(run("quit Alice", "join Bob", "look Bob").endsWith("above Bob: 💰 0; text displays in the world: 1\n"));
    }

    @Test
    void menuListsBountiesAndRefusesClicksAndDrags() throws Exception {
        String menu = run("join Alice", "join Bob", "/bounty set Alice 5000", "/bounty set Bob 1000", "Bob /bounty");
        // Own bounty sits in slot 4, entries ranked highest first from slot 9, and the server
        // total in slot 49.
        assertTrue(menu.contains("slot 4: PLAYER_HEAD \"Your Bounty\" [💰 1k] head of Bob\n"
            + "  slot 9: PLAYER_HEAD \"#1 Alice\" [💰 5k] head of Alice\n"
            + "  slot 10: PLAYER_HEAD \"#2 Bob\" [💰 1k] head of Bob\n"
            + "  slot 49: NETHER_STAR \"Total Server Bounty\" [💰 6k]\n"), menu);
        // Slot 60 lies past the menu, in Bob's own inventory, and is refused as well.
        assertEquals("click on slot 9 cancelled\nclick on slot 60 cancelled\ndrag over slot 9 cancelled\n",
            run("click Bob 9", "click Bob 60", "drag Bob 9"));
        // The refused clicks changed nothing: Bob still has 1000 and rank 2.
        assertEquals("1000 1k 2\n", run("papi Bob %cyvatix_bounty% %cyvatix_bounty_formatted% %cyvatix_rank%"));
    }

    @Test
    void commandRefusesWhatItCannotDo() throws Exception {
        run("join Bob", "/bounty set Bob 700");
        // A non-operator is refused before the target or amount is looked at.
        assertEquals("[to Bob] You don't have permission to do that.\n", run("Bob /bounty remove Bob"));
        assertEquals("[to console] x is not a whole number.\n", run("/bounty set Bob x"));
        assertEquals("[to console] Nobody is not online.\n", run("/bounty set Nobody 5"));
        assertEquals("[to console] Only players can open the bounty menu.\n", run("/bounty"));
        // A set with no amount is a usage error, not an invalid amount.
        assertTrue(run("/bounty set Bob").startsWith("[to console] Usage: /bounty"));
        // After remove, the placeholder reads 0.
        assertTrue(run("/bounty remove Bob", "papi Bob %cyvatix_bounty%").endsWith("Bob's bounty was removed.\n0\n"));
    }

    @Test
    void reloadReadsTheConfigAgainAndSpawnsMissingDisplays() throws Exception {
        Path config = folder.toPath().resolve("plugins/CyvaTix/config.yml");
        Files.writeString(config, Files.readString(config).replace("head-display: true", "head-display: false"));
        server.stop();
        start();
        assertTrue(run("join Carol", "look Carol").endsWith("above Carol: nothing; text displays in the world: 0\n"));
        // Swaps every "false" in the file, which here is only the head-display line; no restart
        // follows, so only the reload makes the display appear.
        Files.writeString(config, Files.readString(config).replace("false", "true"));
        assertTrue(run("/bounty reload", "look Carol").endsWith("above Carol: 💰 0; text displays in the world: 1\n"));
    }
}
