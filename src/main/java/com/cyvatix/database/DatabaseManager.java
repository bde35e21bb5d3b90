/*
 * Stores one bounty and the last known name per player UUID in an SQLite file. After the
 * constructor creates the table, all SQL runs on a single worker thread that shares one
 * connection. setBounty and updatePlayerName queue writes that only log their failures, while
 * getBounty returns a future completed on the same thread, so a read queued after a write sees
 * that write. close belongs last: it stops the queue, waits up to 30 seconds and then closes the
 * connection.
 */
package com.cyvatix.database;

import com.cyvatix.CyvaTix;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;

/**
 * Keeps bounties in an SQLite file in the data folder. All work runs in order on one thread off the
 * server's main thread.
 */
public class DatabaseManager {
    
    private final CyvaTix plugin;
    /**
     * One thread keeps tasks strictly first-in first-out, which lets the single JDBC connection be
     * shared and orders each read after earlier writes.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Connection connection;
    
    public DatabaseManager(CyvaTix plugin) {
        this.plugin = plugin;
        try {
            connection = DriverManager.getConnection("jdbc:sqlite:" + new File(plugin.getDataFolder(), "bounties.db"));
            try (Statement statement = connection.createStatement()) {
                statement.executeUpdate("CREATE TABLE IF NOT EXISTS bounties ("
                    + "uuid TEXT PRIMARY KEY, name TEXT NOT NULL, bounty INTEGER NOT NULL)");
            }
        } catch (SQLException e) {
            // Rethrown unchecked, so the plugin never gets a manager without a usable table.
            throw new IllegalStateException("Could not open the bounty database", e);
        }
    }
    
    public void setBounty(UUID uuid, String playerName, long amount) {
        // Upsert keyed on uuid. setBounty(id, "OldName", 5000) followed by setBounty(id, "Alice",
        // 0) leaves one row: Alice, 0.
        update("INSERT INTO bounties (uuid, name, bounty) VALUES (?, ?, ?) "
            + "ON CONFLICT(uuid) DO UPDATE SET name = excluded.name, bounty = excluded.bounty",
            uuid.toString(), playerName, amount);
    }
    
    public void updatePlayerName(UUID uuid, String playerName) {
        // Touches no row for a player who has never had a bounty set, so no name is stored for
        // that player.
        update("UPDATE bounties SET name = ? WHERE uuid = ?", playerName, uuid.toString());
    }
    
    /**
     * Completes with 0 for a player never stored.
     */
    public CompletableFuture<Long> getBounty(UUID uuid) {
        return CompletableFuture.supplyAsync(() -> {
            try (PreparedStatement statement = connection.prepareStatement("SELECT bounty FROM bounties WHERE uuid = ?")) {
                statement.setString(1, uuid.toString());
                try (ResultSet result = statement.executeQuery()) {
                    // A missing row gives 0L and completes normally, so callers cannot tell an
                    // unknown player from a zero bounty.
                    return result.next() ? result.getLong(1) : 0L;
                }
            } catch (SQLException e) {
                plugin.getLogger().log(Level.SEVERE, "Could not read a bounty", e);
                // Makes the future complete exceptionally; the error has already been logged here.
                throw new CompletionException(e);
            }
        }, executor);
    }
    
    private void update(String sql, Object... values) {
        // The caller returns before the row is written, and an SQL error reaches only the log.
        executor.execute(() -> {
            try (PreparedStatement statement = connection.prepareStatement(sql)) {
                for (int i = 0; i < values.length; i++) {
                    // Values bind in varargs order; JDBC parameter indexes start at 1.
                    statement.setObject(i + 1, values[i]);
                }
                statement.executeUpdate();
            } catch (SQLException e) {
                plugin.getLogger().log(Level.SEVERE, "Could not write a bounty", e);
            }
        });
    }
    
    /**
     * Lets the queued work finish, then closes the connection.
     */
    public void close() {
        // After shutdown, execute rejects new tasks, so a write or read requested after close
        // throws RejectedExecutionException.
        executor.shutdown();
        try {
            executor.awaitTermination(30, TimeUnit.SECONDS);
            connection.close();
        } catch (InterruptedException | SQLException e) {
            plugin.getLogger().log(Level.SEVERE, "Could not close the bounty database", e);
        }
    }
}
