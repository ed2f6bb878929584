/*
 * Broadcasts the lines of a text file to the server, one line per scheduled run, and loops back
 * through the file. On enable it writes a default config and a sample messages file if they are
 * absent, then reads the on flag, the interval in seconds and the prefix, and schedules a
 * repeating synchronous task only when the flag is set. Each run reopens the file, skips to the
 * shared cursor, turns & codes into colours, broadcasts the line, then moves the cursor on or back
 * to zero. Commands stop and restart that task through the static tid and running fields.
 */
package me.raltetix.autoinfo;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;

public class AutoInfo extends JavaPlugin {
    public final Logger logger = Logger.getLogger("Minecraft");
    public static AutoInfo plugin;
    /**
     * Zero-based index of the next line to broadcast. Only broadcastMessage changes it, so
     * stopping and restarting resumes at the same line.
     */
    public static int currentLine = 0;
    /**
     * Scheduler id of the current repeating task, which the stop command passes to cancelTask.
     */
    public static int tid = 0;
    /**
     * Tracks whether a task is scheduled, so the commands neither schedule a second task nor
     * cancel twice; onEnable overwrites the initial value from the config.
     */
    public static boolean running = true;
    /**
     * Period in seconds; multiplying by 20 ticks per second gives the scheduler period, so 10
     * becomes 200 ticks.
     */
    public static long interval = 10L;
    public static String prefix = "";

    @Override
    public void onDisable() {
        PluginDescriptionFile pdfFile = this.getDescription();
        this.logger.info(pdfFile.getName() + " versão " + pdfFile.getVersion() + " esta desativado. By: DevExemplo");
    }

    @Override
    public void onEnable() {
        // Copies the bundled config only when it is missing, so edits made on the server survive
        // restarts.
        if (!new File(this.getDataFolder(), "config.yml").exists()) {
            this.saveDefaultConfig();
        }
        File file = new File(this.getDataFolder(), "mensagens.txt");
        if (!file.exists()) {
            // Any IOException while writing the sample is swallowed, and startup goes on without
            // it.
            try {
                file.createNewFile();
                BufferedWriter bw = new BufferedWriter(new FileWriter(file));
                bw.write("Edite suas mensagens no arquivo mensagens.txt");
                bw.newLine();
                // This sample line shows the colour syntax: each &digit pair colours the letter
                // after it.
                bw.write("Suporte a &0c&1o&2r&3e&4s");
                bw.newLine();
                bw.write("Edit your messages in mensagens.txt file");
                bw.flush();
                bw.close();
            } catch (IOException e) {
            }
        }
        // These keys contain a slash, not the dot path separator, so each is read as a single key;
        // a missing on key reads as false and nothing is scheduled.
        running = this.getConfig().getBoolean("on/ligado");
        interval = this.getConfig().getInt("interval/intervalo");
        prefix = this.getConfig().getString("prefix");
        PluginDescriptionFile pdfFile = this.getDescription();
        this.logger.info(pdfFile.getName() + " | versao " + pdfFile.getVersion() + " esta ativo | By: DevExemplo");
        // When disabled, no task is scheduled, but /iniciarAI can still start one later.
        if (!running) {
            return;
        }
        // A delay of 0 sends the first message at once, then repeats every interval * 20 ticks.
        tid = this.getServer().getScheduler().scheduleSyncRepeatingTask(this, new Runnable(){

            @Override
            public void run() {
                try {
                    // This fixed relative path matches the file created above only when the data
                    // folder is plugins/Raltetix-AutoInfo under the working directory.
                    AutoInfo.broadcastMessage("plugins/Raltetix-AutoInfo/mensagens.txt");
                }
                catch (IOException e) {
                    // A missing or unreadable file only logs a warning; the task keeps running and
                    // tries again next period.
                    AutoInfo.this.logger.warning(e.toString());
                }
            }
        }, 0L, interval * 20L);
    }

    /**
     * Reopens the file on every call and discards currentLine lines, so edits between runs take
     * effect. For example, with currentLine 2 it skips two lines and broadcasts the third.
     */
    public static void broadcastMessage(String fileName) throws IOException {
        FileInputStream fs = new FileInputStream(fileName);
        BufferedReader br = new BufferedReader(new InputStreamReader(fs));
        int i = 0;
        while (i < currentLine) {
            br.readLine();
            ++i;
        }
        String message = br.readLine();
        // past the end of a shortened or empty file: start again from its first line next time
        if (message == null) {
            currentLine = 0;
            br.close();
            return;
        }
        // The prefix is joined before the codes are replaced, so codes in the prefix are turned
        // into colours too. For example, prefix "&6[Info]" and message "&cHi" give gold "[Info]"
        // and red "Hi".
        String line = prefix + " " + message;
        // replaceAll takes a regex, but & and these letters are not special in regex, so each
        // pattern matches literally. Only lowercase codes are replaced, so "&C" stays as typed.
        line = line.replaceAll("&0", new StringBuffer().append(ChatColor.BLACK).toString());
        line = line.replaceAll("&1", new StringBuffer().append(ChatColor.DARK_BLUE).toString());
        line = line.replaceAll("&2", new StringBuffer().append(ChatColor.DARK_GREEN).toString());
        line = line.replaceAll("&3", new StringBuffer().append(ChatColor.DARK_AQUA).toString());
        line = line.replaceAll("&4", new StringBuffer().append(ChatColor.DARK_RED).toString());
        line = line.replaceAll("&5", new StringBuffer().append(ChatColor.DARK_PURPLE).toString());
        line = line.replaceAll("&6", new StringBuffer().append(ChatColor.GOLD).toString());
        line = line.replaceAll("&7", new StringBuffer().append(ChatColor.GRAY).toString());
        line = line.replaceAll("&8", new StringBuffer().append(ChatColor.DARK_GRAY).toString());
        line = line.replaceAll("&9", new StringBuffer().append(ChatColor.BLUE).toString());
        line = line.replaceAll("&a", new StringBuffer().append(ChatColor.GREEN).toString());
        line = line.replaceAll("&b", new StringBuffer().append(ChatColor.AQUA).toString());
        line = line.replaceAll("&c", new StringBuffer().append(ChatColor.RED).toString());
        line = line.replaceAll("&d", new StringBuffer().append(ChatColor.LIGHT_PURPLE).toString());
        line = line.replaceAll("&e", new StringBuffer().append(ChatColor.YELLOW).toString());
        line = line.replaceAll("&f", new StringBuffer().append(ChatColor.WHITE).toString());
        line = line.replaceAll("&l", new StringBuffer().append(ChatColor.BOLD).toString());
        line = line.replaceAll("&m", new StringBuffer().append(ChatColor.STRIKETHROUGH).toString());
        line = line.replaceAll("&n", new StringBuffer().append(ChatColor.UNDERLINE).toString());
        line = line.replaceAll("&o", new StringBuffer().append(ChatColor.ITALIC).toString());
        line = line.replaceAll("&r", new StringBuffer().append(ChatColor.RESET).toString());
        Bukkit.getServer().broadcastMessage(line);
        // wrap back to the first message after the last line, whether or not a newline ends it
        if (br.readLine() == null) {
            currentLine = 0;
        } else {
            ++currentLine;
        }
        br.close();
    }

    @Override
    public boolean onCommand(CommandSender player, Command cmd, String commandLabel, String[] args) {
        // Commands are matched on the label that was typed, so each alias handled here needs its
        // own branch; the help text comes from config keys.
        if (commandLabel.equalsIgnoreCase("AIhelp")) {
            player.sendMessage(new StringBuffer().append(ChatColor.RED).append(this.getConfig().getString("helpTxt1")).append(ChatColor.WHITE).append(" Raltetix-AutoInfo:").toString());
            player.sendMessage(new StringBuffer().append(ChatColor.RED).append("/pararAI").append(ChatColor.WHITE).append(" - ").append(this.getConfig().getString("helpTxt2")).toString());
            player.sendMessage(new StringBuffer().append(ChatColor.RED).append("/iniciarAI").append(ChatColor.WHITE).append(" - ").append(this.getConfig().getString("helpTxt3")).toString());
            player.sendMessage(new StringBuffer().append(ChatColor.RED).append("/creditosAI").append(ChatColor.WHITE).append(" - ").append(this.getConfig().getString("helpTxt4")).toString());
        }
        // Credits carry no permission check and are shown to any sender.
        if (commandLabel.equalsIgnoreCase("creditosAutoInfo") || commandLabel.equalsIgnoreCase("creditosAI")) {
            player.sendMessage(String.valueOf(this.getConfig().getString("credTxt")) + ChatColor.RED + " DevExemplo");
        }
        if (commandLabel.equalsIgnoreCase("pararAutoInfo") || commandLabel.equalsIgnoreCase("pararAI")) {
            if (player.hasPermission("autoinfo.parar")) {
                if (running) {
                    // Cancels the task and clears running; currentLine is kept, so a later start
                    // resumes from it.
                    this.getServer().getScheduler().cancelTask(tid);
                    player.sendMessage(this.getConfig().getString("stopTxt"));
                    running = false;
                } else {
                    player.sendMessage(this.getConfig().getString("stopedTxt"));
                }
            } else {
                player.sendMessage(this.getConfig().getString("permissionTxt"));
            }
        } else if (commandLabel.equalsIgnoreCase("iniciarAutoInfo") || commandLabel.equalsIgnoreCase("iniciarAI")) {
            if (player.hasPermission("autoinfo.iniciar")) {
                if (running) {
                    player.sendMessage(this.getConfig().getString("startedTxt"));
                } else {
                    // Schedules the same task as onEnable. A delay of 0 broadcasts the next line
                    // as soon as the command is sent.
                    tid = this.getServer().getScheduler().scheduleSyncRepeatingTask(this, new Runnable(){

                        @Override
                        public void run() {
                            try {
                                AutoInfo.broadcastMessage("plugins/Raltetix-AutoInfo/mensagens.txt");
                            }
                            catch (IOException e) {
                                AutoInfo.this.logger.warning(e.toString());
                            }
                        }
                    }, 0L, interval * 20L);
                    player.sendMessage(this.getConfig().getString("startTxt"));
                    // running is set only after scheduling, which mirrors the stop branch, so the
                    // state matches the scheduler.
                    running = true;
                }
            } else {
                player.sendMessage(this.getConfig().getString("permissionTxt"));
            }
        }
        // Always returns true, so Bukkit never prints the command's usage text, even for labels
        // not matched above.
        return true;
    }

}
