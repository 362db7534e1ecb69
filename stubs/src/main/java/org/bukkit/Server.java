// 替身：Paper 服务器 API 的简易替身（stand-in），不是服务器本身。
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

// 服务器的宿主部分：加载插件、分发命令和事件；main 从标准输入逐行读取玩家的操作
public class Server {

    private static final String USAGE = "usage: /<command> [args] | console /<command> [args] | tab /<command> [args]"
        + " | move X Y Z [WORLD] | left X Y Z | right X Y Z | sneak | op | stop";

    private final File folder;
    private final PrintStream out;
    private final Map<String, World> worlds = new LinkedHashMap<>();
    private final List<PluginCommand> commands = new ArrayList<>();
    private final PluginManager pluginManager = new PluginManager();
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final CommandSender console;
    private JavaPlugin plugin;

    public Server(File folder, PrintStream out) {
        this.folder = folder;
        this.out = out;
        this.console = message -> out.println("[console] " + message);
        for (String name : List.of("world", "world_nether", "world_the_end")) {
            worlds.put(name, new World(name, out));
        }
        Bukkit.setServer(this);
    }

    public World getWorld(String name) {
        return worlds.get(name);
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    // 按名称或别名查找命令
    public PluginCommand getPluginCommand(String label) {
        for (PluginCommand command : commands) {
            if (command.getName().equalsIgnoreCase(label)
                    || command.getAliases().stream().anyMatch(label::equalsIgnoreCase)) {
                return command;
            }
        }
        return null;
    }

    // 像服务器一样按 plugin.yml 加载并启用插件，数据文件夹为 plugins/<name>
    @SuppressWarnings("unchecked")
    public void loadPlugin() throws Exception {
        PluginDescriptionFile description;
        try (InputStream in = Server.class.getClassLoader().getResourceAsStream("plugin.yml")) {
            description = new PluginDescriptionFile(new Yaml().load(new InputStreamReader(in, StandardCharsets.UTF_8)));
        }
        description.getCommands().forEach((name, settings) -> commands.add(new PluginCommand(name,
            settings == null ? List.of() : (List<String>) settings.getOrDefault("aliases", List.of()))));
        plugin = (JavaPlugin) Class.forName(description.getMain()).getDeclaredConstructor().newInstance();
        plugin.init(this, new File(folder, "plugins/" + description.getName()), description);
        pluginManager.enablePlugin(plugin);
    }

    public Player addPlayer(String name) {
        Player player = new Player(name, new Location(getWorld("world"), 0, 64, 0), out);
        // Every player added here starts as an operator, which a real server does not grant on
        // join. With this stub's Player, that makes every permission check pass until the op
        // command turns it off.
        player.setOp(true);
        return player;
    }

    /**
     * Unlike Bukkit's dispatchCommand, which takes the command line without a slash and returns
     * whether a command ran, this drops the first character unchecked and returns nothing, so
     * lines must begin with the slash.
     */
    public void dispatchCommand(CommandSender sender, String line) {
        String[] words = line.substring(1).split(" ");
        PluginCommand command = getPluginCommand(words[0]);
        if (command == null) {
            out.println("unknown command: " + words[0]);
            return;
        }
        command.getExecutor().onCommand(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    // 末尾的空格表示请求下一个参数的补全
    public List<String> tabComplete(CommandSender sender, String line) {
        String[] words = line.substring(1).split(" ", -1);
        PluginCommand command = getPluginCommand(words[0]);
        if (command == null || command.getTabCompleter() == null) {
            return List.of();
        }
        return command.getTabCompleter().onTabComplete(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    // 处理一行输入
    public void handle(Player player, String line) {
        String[] words = line.trim().split("\\s+");
        switch (words[0]) {
            case "console" -> dispatchCommand(console, line.trim().substring(7).trim());
            case "tab" -> out.println(tabComplete(player, line.stripLeading().substring(3).stripLeading()));
            case "move" -> {
                World world = words.length > 4 ? getWorld(words[4]) : player.getLocation().getWorld();
                if (world == null) {
                    out.println("unknown world: " + words[4]);
                    return;
                }
                Location to = at(world, words);
                // The player is teleported after the move event whatever listeners did with it,
                // while a real server keeps the player in place when PlayerMoveEvent is cancelled.
                pluginManager.callEvent(new PlayerMoveEvent(player, player.getLocation(), to));
                player.teleport(to);
            }
            case "left", "right" -> {
                Action action = words[0].equals("left") ? Action.LEFT_CLICK_BLOCK : Action.RIGHT_CLICK_BLOCK;
                PlayerInteractEvent event = new PlayerInteractEvent(player, action,
                    player.getInventory().getItemInMainHand(), new Block(at(player.getLocation().getWorld(), words)));
                pluginManager.callEvent(event);
                if (event.isCancelled()) {
                    out.println("(interaction cancelled)");
                }
            }
            case "sneak" -> {
                player.setSneaking(!player.isSneaking());
                out.println("sneaking: " + player.isSneaking());
            }
            case "op" -> {
                player.setOp(!player.isOp());
                out.println("operator: " + player.isOp());
            }
            default -> {
                if (words[0].startsWith("/")) {
                    dispatchCommand(player, line.trim());
                } else {
                    out.println(USAGE);
                }
            }
        }
    }

    private static Location at(World world, String[] words) {
        return new Location(world, Double.parseDouble(words[1]), Double.parseDouble(words[2]), Double.parseDouble(words[3]));
    }

    public void stop() {
        if (plugin != null) {
            pluginManager.disablePlugin(plugin);
        }
        scheduler.cancelTasks();
    }

    // 启动：当前目录即服务器文件夹；第一个参数为玩家名（默认 Steve，管理员）
    public static void main(String[] args) throws Exception {
        Server server = new Server(new File("."), System.out);
        server.loadPlugin();
        Player player = server.addPlayer(args.length > 0 ? args[0] : "Steve");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line = in.readLine(); line != null && !line.trim().equals("stop"); line = in.readLine()) {
            try {
                server.handle(player, line);
            } catch (RuntimeException e) {
                System.out.println("error: " + e + "\n" + USAGE);
            }
        }
        server.stop();
    }
}
