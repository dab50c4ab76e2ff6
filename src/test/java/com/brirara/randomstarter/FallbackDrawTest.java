/*
 * Checks that, with no starters.json, the classic mystery starter draws its species from
 * RandomStarter's private FALLBACK_STARTERS list, which is read here by reflection.
 */
package com.brirara.randomstarter;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import net.minecraft.server.Main;
import org.junit.jupiter.api.Test;

class FallbackDrawTest {
    @Test
    void classicDrawsFromTheFallbackWithOnlyTheModCategory() throws Exception {
        // With no starters.json, the start writes the default: the mod's category alone.
        Files.deleteIfExists(Path.of("config", "cobblemon", "starters.json"));
        Main.loadMods();
        Field fallback = RandomStarter.class.getDeclaredField("FALLBACK_STARTERS");
        fallback.setAccessible(true);
        String drawn = MysteryDrawTest.pick("mystery_classic", 1).get(0).getName().toLowerCase();
        // The field is static, so get takes null. The drawn name is lowercased to match the list's
        // entries and also serves as the failure message.
        assertTrue(((List<?>) fallback.get(null)).contains(drawn), drawn);
    }
}
