/*
 * Runs the mod against a starters.json with one category and checks which species each mystery
 * starter puts in a new player's party. All tests share the config written once before them. pick
 * reads each party after Main.pickStarters has posted the starter event.
 */
package com.brirara.randomstarter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.mod.common.pokemon.Species;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import net.minecraft.class_3222;
import net.minecraft.server.Main;
import net.minecraft.server.MinecraftServer;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class MysteryDrawTest {
    @BeforeAll
    static void start() throws Exception {
        Files.createDirectories(Path.of("config", "cobblemon"));
        // This is written before loadMods so the mod finds the category when it starts. Its
        // entries are the classic mystery and Bulbasaur.
        Files.writeString(Path.of("config", "cobblemon", "starters.json"), "{\"starters\": [{\"displayName\": \"randomstarter.category.name\", \"pokemon\": [\"Mystery_Classic\", \"Bulbasaur\"]}]}");
        Main.loadMods();
    }

    private static boolean rare(Species species) {
        // True when the species carries any of the four labels, since disjoint is false as soon as
        // one label is shared.
        return !Collections.disjoint(List.of("legendary", "mythical", "ultra_beast", "paradox"), species.getLabels());
    }

    /** What each of that many new players holds after picking the starter: exactly one Pokémon. */
    static List<Species> pick(String starter, int players) {
        List<Species> drawn = new ArrayList<>();
        // Every player is new and starts with an empty party, so a size of one shows that the pick
        // neither added an extra Pokémon nor lost one.
        for (class_3222 player : Main.pickStarters(new MinecraftServer(), Collections.nCopies(players, starter).toArray(new String[0]))) {
            List<Pokemon> party = Main.party(player);
            assertEquals(1, party.size());
            drawn.add(party.get(0).getSpecies());
        }
        return drawn;
    }

    @Test
    void classicDrawsFromTheConfig() {
        // Bulbasaur is the category's only entry besides the mystery, so the test expects it on
        // every draw.
        assertEquals("Bulbasaur", pick("mystery_classic", 1).get(0).getName());
    }

    @Test
    void balancedAndChaosDrawBaseSpecies() {
        List<Species> balanced = pick("mystery_balanced", 100);
        List<Species> chaos = pick("mystery_chaos", 100);
        assertTrue(balanced.stream().noneMatch(MysteryDrawTest::rare));
        assertTrue(chaos.stream().anyMatch(MysteryDrawTest::rare));
        balanced.addAll(chaos);
        // Both modes must draw implemented species with no pre-evolution, which means first stages
        // only.
        balanced.forEach(species -> assertTrue(species.getImplemented() && species.getPreEvolution() == null, species.getName()));
    }

    @Test
    void otherStarterIsKept() {
        assertEquals("Bulbasaur", pick("bulbasaur", 1).get(0).getName());
    }
}
