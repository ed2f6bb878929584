// Stand-in for the Bukkit API, not Bukkit: the one player who types at the stand-in server's console.
package org.bukkit.entity;

import org.bukkit.command.CommandSender;

public class Player implements CommandSender {
    private final boolean op;

    public Player(boolean op) {
        this.op = op;
    }

    @Override
    public void sendMessage(String message) {
        System.out.println("[player] " + message);
    }

    // As in Bukkit, a permission that nothing sets is granted to ops only.
    @Override
    public boolean hasPermission(String permission) {
        return op;
    }
}
