// Stand-in for the Bukkit API, not Bukkit: a command named in a plug-in's plugin.yml.
package org.bukkit.command;

public class Command {
}
