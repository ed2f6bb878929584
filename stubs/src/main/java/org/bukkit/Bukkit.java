// Stand-in for the Bukkit API, not Bukkit: the server that the plug-in runs in.
package org.bukkit;

public final class Bukkit {
    static Server server;

    public static Server getServer() {
        return server;
    }
}
