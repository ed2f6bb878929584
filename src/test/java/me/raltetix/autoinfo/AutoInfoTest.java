package me.raltetix.autoinfo;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.junit.After;
import org.junit.Test;

// AutoInfo as the stand-in server loads it, in Surefire's working folder target/server.
public class AutoInfoTest {
    private static final String SENT = "[broadcast] §6[AutoInfo]§f ";
    private static final String LINE1 = SENT + "Edite suas mensagens no arquivo mensagens.txt";
    private static final String LINE2 = SENT + "Suporte a §0c§1o§2r§3e§4s";
    private static final String DENIED = "[player] Voce nao tem permissao para isso.";
    private static final String DATA = "plugins/Raltetix-AutoInfo/";
    private final PrintStream console = System.out;
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private Server server;

    private void start(boolean op, String config) throws Exception {
        // Deleting both files means each start sees the plug-in write fresh defaults, not what an
        // earlier test left behind.
        new File(DATA + "config.yml").delete();
        new File(DATA + "mensagens.txt").delete();
        if (config != null) {
            new File(DATA).mkdirs();
            Files.write(Paths.get(DATA + "config.yml"), config.getBytes("UTF-8"));
        }
        // The field is static and outlives each Server, so it is reset to make every test begin at
        // the first message.
        AutoInfo.currentLine = 0;
        System.setOut(new PrintStream(out, true, "UTF-8"));
        server = new Server(new Player(op));
        server.load(new File("../classes"));
    }

    // What is printed while a line (if any) is typed and the ticks pass.
    private List<String> after(String typed, int ticks) throws Exception {
        if (typed != null) {
            server.dispatch(typed);
        }
        for (int i = 0; i < ticks; i++) {
            server.getScheduler().tick();
        }
        String printed = out.toString("UTF-8");
        out.reset();
        // An empty capture gives an empty list, because split would yield one empty string; \R
        // also takes the CRLF that println writes on Windows.
        return asList(printed.isEmpty() ? new String[0] : printed.split("\\R"));
    }

    private static String read(String path) throws Exception {
        return new String(Files.readAllBytes(Paths.get(path)), "UTF-8");
    }

    @After
    public void restore() {
        System.setOut(console);
    }

    @Test
    public void enableWritesTheFilesAndBroadcastsEveryInterval() throws Exception {
        start(true, null);
        assertEquals(read("../classes/config.yml"), read(DATA + "config.yml"));
        assertEquals(3, read(DATA + "mensagens.txt").split("\n").length);
        // A broadcast comes at the first tick and then every 200 ticks: LINE1 at once, nothing for
        // the next 199 ticks, then LINE2 on the 200th.
        assertEquals(asList(LINE1), after(null, 1));
        assertEquals(asList(), after(null, 199));
        assertEquals(asList(LINE2), after(null, 1));

        start(true, read("../classes/config.yml").replace("on/ligado: true", "on/ligado: false"));
        assertEquals(asList(), after(null, 400));
        assertEquals(asList("[player] Mensagens automaticas iniciadas.", LINE1), after("/iniciarAI", 1));
        assertEquals(asList(LINE2), after(null, 200));
    }

    @Test
    public void broadcastSendsTheLinesInTurnAndComesRound() throws Exception {
        start(true, null);
        // 801 ticks are ticks 0, 200, 400, 600 and 800, so five broadcasts, coming round to LINE1
        // after the third line.
        assertEquals(asList(LINE1, LINE2, SENT + "Edit your messages in mensagens.txt file", LINE1, LINE2), after(null, 801));
        // The rewritten file shows in the later broadcasts, with &l turned into §l.
        Files.write(Paths.get(DATA + "mensagens.txt"), "um\n&ldois\n".getBytes("UTF-8"));
        assertEquals(asList(SENT + "um", SENT + "§ldois", SENT + "um"), after(null, 800));
    }

    @Test
    public void aiHelpListsTheCommands() throws Exception {
        start(true, null);
        assertEquals(asList("[console] §cComandos do§f Raltetix-AutoInfo:",
                "[console] §c/pararAI§f - Para as mensagens automaticas",
                "[console] §c/iniciarAI§f - Inicia as mensagens automaticas",
                "[console] §c/creditosAI§f - Mostra os creditos do plugin"), after("AIhelp", 0));
    }

    @Test
    public void creditsAnswerUnderBothLabels() throws Exception {
        start(true, null);
        assertEquals(asList("[player] Plugin feito por§c DevExemplo"), after("/creditosAI", 0));
        assertEquals(asList("[console] Plugin feito por§c DevExemplo"), after("creditosAutoInfo", 0));
    }

    @Test
    public void pararStopsTheBroadcasts() throws Exception {
        start(true, null);
        // The stop is typed before any tick runs, so even the tick-0 broadcast never comes.
        assertEquals(asList("[player] Mensagens automaticas paradas."), after("/pararAI", 400));
        assertEquals(asList("[console] As mensagens automaticas ja estao paradas."), after("pararAutoInfo", 0));

        start(false, null);
        // A non-op player lacks the permission, so the stop is refused and the first tick still
        // broadcasts.
        assertEquals(asList(DENIED, LINE1), after("/pararAI", 1));
    }

    @Test
    public void iniciarStartsAgainFromTheNextLine() throws Exception {
        start(true, null);
        after(null, 1);
        after("/pararAI", 0);
        // The resumed run carries on from LINE2, the line after the one broadcast before the stop.
        assertEquals(asList("[player] Mensagens automaticas iniciadas.", LINE2), after("/iniciarAI", 1));
        assertEquals(asList("[console] As mensagens automaticas ja estao iniciadas."), after("iniciarAutoInfo", 0));

        start(false, null);
        assertEquals(asList(DENIED), after("/iniciarAI", 0));
    }
}
