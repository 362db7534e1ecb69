/*
 * Gives each test a new temporary folder, a server that loads the plugin into that folder and one
 * player named Steve. All server output is caught in one UTF-8 buffer, which run reads.
 */
package com.caltevan;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

// 像启动命令一样：替身服务器按 plugin.yml 加载插件，再逐行处理玩家输入
abstract class ServerTestBase {

    /**
     * JUnit makes a new folder for each test, so no files carry over between tests, but restart
     * keeps this folder and the data files in it.
     */
    @TempDir
    File folder;
    final ByteArrayOutputStream output = new ByteArrayOutputStream();
    Server server;
    Player player;

    @BeforeEach
    void start() throws Exception {
        server = new Server(folder, new PrintStream(output, true, StandardCharsets.UTF_8));
        server.loadPlugin();
        player = server.addPlayer("Steve");
    }

    @AfterEach
    void stop() {
        server.stop();
    }

    void restart() throws Exception {
        stop();
        start();
    }

    String run(String... lines) {
        // Clearing the buffer first makes the result hold only the output of these lines.
        output.reset();
        for (String line : lines) {
            server.handle(player, line);
        }
        return output.toString(StandardCharsets.UTF_8);
    }

    File dataFile(String name) {
        return new File(folder, "plugins/BSTitle/" + name);
    }

    void writeDataFile(String name, String text) throws IOException {
        // The plugins/BSTitle folder must already exist, which holds after start because the
        // plugin has written config.yml there.
        Files.writeString(dataFile(name).toPath(), text);
    }

    String readDataFile(String name) throws IOException {
        return Files.readString(dataFile(name).toPath());
    }
}
