// Stand-in for a Minecraft server running the Bukkit API, not Bukkit: plugins/*.jar, 20 ticks a second, one player.
package org.bukkit;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.LinkedBlockingQueue;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

public class Server {
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final List<JavaPlugin> plugins = new ArrayList<>();
    private final Player player;
    private final CommandSender console = message -> System.out.println("[console] " + message);

    public Server(Player player) {
        this.player = player;
        Bukkit.server = this;
    }

    /**
     * Bukkit sends this to every user with the broadcast permission and returns how many received
     * it; this stub only prints it and returns nothing.
     */
    public void broadcastMessage(String message) {
        System.out.println("[broadcast] " + message);
    }

    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    // Loads a plug-in from its jar, or from a folder of its classes, and enables it.
    public void load(File file) throws Exception {
        URLClassLoader loader = new URLClassLoader(new URL[] {file.toURI().toURL()}, getClass().getClassLoader());
        PluginDescriptionFile description;
        try (InputStream in = loader.findResource("plugin.yml").openStream()) {
            description = new PluginDescriptionFile(in);
        }
        JavaPlugin plugin = (JavaPlugin) loader.loadClass(description.getMain()).getDeclaredConstructor().newInstance();
        plugin.init(description, new File("plugins", description.getName()));
        plugins.add(plugin);
        plugin.onEnable();
    }

    // Runs a typed line as the command whose name or alias is its first word; without a slash, the console types it.
    public void dispatch(String line) {
        String[] words = line.trim().replaceFirst("^/", "").split("\\s+");
        for (JavaPlugin plugin : plugins) {
            for (Map.Entry<String, Map<String, Object>> command : plugin.getDescription().getCommands().entrySet()) {
                List<Object> names = new ArrayList<>((List<?>) command.getValue().getOrDefault("aliases", new ArrayList<>()));
                names.add(command.getKey());
                for (Object name : names) {
                    if (name.toString().equalsIgnoreCase(words[0])) {
                        // Bukkit sends any usage text from plugin.yml when onCommand returns
                        // false; this stub ignores the result and passes a new, empty Command.
                        plugin.onCommand(line.trim().startsWith("/") ? player : console, new Command(), words[0], Arrays.copyOfRange(words, 1, words.length));
                        return;
                    }
                }
            }
        }
        System.out.println("Comando desconhecido: /" + words[0]);
    }

    public static void main(String[] args) throws Exception {
        Server server = new Server(new Player(Arrays.asList(args).contains("--op")));
        File[] jars = new File("plugins").listFiles((folder, name) -> name.endsWith(".jar"));
        for (File jar : jars == null ? new File[0] : jars) {
            server.load(jar);
        }
        LinkedBlockingQueue<String> typed = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            Scanner in = new Scanner(System.in);
            while (in.hasNextLine()) {
                typed.add(in.nextLine());
            }
        });
        reader.setDaemon(true);
        reader.start();
        for (long next = System.nanoTime(); ; next += 50000000L) {
            for (String line; (line = typed.poll()) != null; ) {
                if (line.trim().equals("stop")) {
                    for (JavaPlugin plugin : server.plugins) {
                        plugin.onDisable();
                    }
                    return;
                }
                server.dispatch(line);
            }
            server.scheduler.tick();
            Thread.sleep(Math.max(0, (next + 50000000L - System.nanoTime()) / 1000000L));
        }
    }
}
