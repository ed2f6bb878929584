// Stand-in for a Minecraft server running the Bukkit API, not Bukkit.
package org.bukkit;

import org.bukkit.scheduler.BukkitScheduler;

public class Server {
    private final BukkitScheduler scheduler = new BukkitScheduler();

    public Server() {
        Bukkit.server = this;
    }

    public void broadcastMessage(String message) {
        System.out.println("[broadcast] " + message);
    }

    public BukkitScheduler getScheduler() {
        return scheduler;
    }
}
