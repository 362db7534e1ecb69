// 替身：Paper 服务器 API 的简易替身（stand-in），不是服务器本身。
package org.bukkit;

public final class Bukkit {

    private static Server server;

    /**
     * Overwrites any server already set, whereas Bukkit throws once a server has been set.
     */
    public static void setServer(Server server) {
        Bukkit.server = server;
    }

    public static World getWorld(String name) {
        return server.getWorld(name);
    }
}
