// Stand-in for a dedicated server with Fabric Loader and Cobblemon's starter screen. The game folder is the
// working directory; each argument is one new player picking that starter.
package net.minecraft.server;

import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.api.events.CobblemonEvents;
import com.cobblemon.mod.common.api.events.starter.StarterChosenEvent;
import com.cobblemon.mod.common.api.pokemon.PokemonProperties;
import com.cobblemon.mod.common.api.storage.party.PlayerPartyStore;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import net.fabricmc.api.ModInitializer;
import net.minecraft.class_3222;

public class Main {
    public static void main(String[] args) throws Exception {
        loadMods();
        List<class_3222> players = pickStarters(new MinecraftServer(), args);
        for (int i = 0; i < args.length; i++) {
            List<String> party = new ArrayList<>();
            party(players.get(i)).forEach(pokemon -> party.add(pokemon.getSpecies().getName()));
            System.out.println(players.get(i).method_5477().getString() + " picked " + args[i] + ", party: " + party);
        }
    }

    /** As Fabric Loader does: runs the main entrypoints of each fabric.mod.json. */
    public static void loadMods() throws Exception {
        // Each call runs every entrypoint again, whereas Fabric Loader initializes each mod once
        // per launch.
        for (URL descriptor : Collections.list(Main.class.getClassLoader().getResources("fabric.mod.json"))) {
            try (Reader reader = new InputStreamReader(descriptor.openStream(), StandardCharsets.UTF_8)) {
                // Only plain class-name strings are read, and a descriptor without entrypoints
                // fails here. Fabric Loader also accepts entrypoint objects with an adapter and a
                // value, and it allows mods with no entrypoints.
                for (JsonElement entrypoint : JsonParser.parseReader(reader).getAsJsonObject()
                        .getAsJsonObject("entrypoints").getAsJsonArray("main")) {
                    ((ModInitializer) Class.forName(entrypoint.getAsString()).getDeclaredConstructor().newInstance())
                            .onInitialize();
                }
            }
        }
    }

    /** Each starter is picked by a new player, as Cobblemon does it. */
    public static List<class_3222> pickStarters(MinecraftServer server, String... starters) {
        List<class_3222> players = new ArrayList<>();
        for (String starter : starters) {
            class_3222 player = new class_3222(server, "Player" + (players.size() + 1));
            players.add(player);
            StarterChosenEvent event = new StarterChosenEvent(player, PokemonProperties.Companion.parse(starter).create());
            CobblemonEvents.STARTER_CHOSEN.post(event);
            Cobblemon.INSTANCE.getStorage().getParty(player).add(event.getPokemon());
            server.runTasks();
        }
        return players;
    }

    /** The Pokémon in the player's party. */
    public static List<Pokemon> party(class_3222 player) {
        PlayerPartyStore store = Cobblemon.INSTANCE.getStorage().getParty(player);
        List<Pokemon> party = new ArrayList<>();
        for (int slot = 0; slot < store.size(); slot++) {
            if (store.get(slot) != null) {
                party.add(store.get(slot));
            }
        }
        return party;
    }
}
