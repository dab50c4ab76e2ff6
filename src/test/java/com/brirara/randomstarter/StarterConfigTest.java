/*
 * Checks how the mod's start rewrites Cobblemon's main.json and starters.json under the working
 * directory. Each test begins with both files deleted, writes what it needs and runs
 * Main.loadMods. It then compares the files, some as exact text and some as parsed JSON.
 */
package com.brirara.randomstarter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import net.minecraft.server.Main;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class StarterConfigTest {
    /** A starters.json as Cobblemon exports it. */
    private static final String KANTO = "{\"starters\": [{\"name\": \"Kanto\", \"displayName\": \"cobblemon.kanto\","
            + " \"pokemon\": [\"Bulbasaur level=10\", \"Charmander level=10\"]}]}";
    private static final Path STARTERS = Path.of("config", "cobblemon", "starters.json");
    private static final Path MAIN = Path.of("config", "cobblemon", "main.json");

    @BeforeEach
    void clearConfig() throws Exception {
        // The folder is created so tests can write into it, and both files are deleted so every
        // test starts with no config.
        Files.createDirectories(MAIN.getParent());
        Files.deleteIfExists(STARTERS);
        Files.deleteIfExists(MAIN);
    }

    private static String bundledDefault() throws Exception {
        try (InputStream in = RandomStarter.class.getResourceAsStream("/assets/randomstarter/default_starters.json")) {
            return new String(in.readAllBytes());
        }
    }

    @Test
    void exportStarterConfigIsTurnedOn() throws Exception {
        Files.writeString(MAIN, "{\"exportStarterConfig\": false, \"other\": 1}");
        Main.loadMods();
        JsonObject main = JsonParser.parseString(Files.readString(MAIN)).getAsJsonObject();
        // A false exportStarterConfig is turned to true, and other keys survive.
        assertTrue(main.get("exportStarterConfig").getAsBoolean());
        assertEquals(1, main.get("other").getAsInt());

        Files.writeString(MAIN, "{\"other\": 1}");
        Main.loadMods();
        // Without the key, the file is not rewritten at all, so even its spacing stays the same.
        assertEquals("{\"other\": 1}", Files.readString(MAIN));
    }

    @Test
    void missingOrBlankStartersBecomeTheDefault() throws Exception {
        Main.loadMods();
        assertEquals(bundledDefault(), Files.readString(STARTERS));
        Files.writeString(STARTERS, " \n");
        Main.loadMods();
        // Whitespace-only content counts as missing and is replaced by the bundled default, text
        // for text.
        assertEquals(bundledDefault(), Files.readString(STARTERS));
    }

    @Test
    void modCategoryIsAppendedOnce() throws Exception {
        Files.writeString(STARTERS, KANTO);
        Main.loadMods();
        String merged = Files.readString(STARTERS);
        JsonObject expected = JsonParser.parseString(KANTO).getAsJsonObject();
        expected.getAsJsonArray("starters").addAll(
                JsonParser.parseString(bundledDefault()).getAsJsonObject().getAsJsonArray("starters"));
        // Compared as JSON: Kanto's categories stay first and the bundled default's categories
        // follow them.
        assertEquals(expected, JsonParser.parseString(merged));
        Main.loadMods();
        // A second start finds the mod's category already present and leaves the file unchanged,
        // so the category is appended only once.
        assertEquals(merged, Files.readString(STARTERS));
    }

    @Test
    void startersThatAreNotAnObjectAreLeftAlone() throws Exception {
        Files.writeString(STARTERS, "[]");
        Main.loadMods();
        // A top-level array is not touched, because the mod merges only into an object.
        assertEquals("[]", Files.readString(STARTERS));
    }
}
