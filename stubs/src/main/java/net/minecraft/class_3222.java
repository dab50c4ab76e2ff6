// Stand-in for Minecraft's server player (intermediary name class_3222): its server and its name.
package net.minecraft;

import net.minecraft.server.MinecraftServer;

public class class_3222 {
    private final MinecraftServer server;
    private final String name;

    public class_3222(MinecraftServer server, String name) {
        this.server = server;
        this.name = name;
    }

    /** The server the player is on. */
    public MinecraftServer method_5682() {
        return server;
    }

    /** The player's name. */
    public class_2561 method_5477() {
        return () -> name;
    }
}
