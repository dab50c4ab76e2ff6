/*
 * Turns Cobblemon's "mystery" placeholder starters into a randomly drawn Pokémon. On startup it
 * sets exportStarterConfig to true in Cobblemon's main.json when that key is present and false. It
 * then makes sure config/cobblemon/starters.json exists and holds the bundled category, copying or
 * merging in the default resource, and reads each pokemon entry into a name pool and a map of
 * mystery templates. A STARTER_CHOSEN listener picks a winner based on the chosen mascot. On the
 * server thread it removes the mascot from the party and adds the winner, built from the stored
 * template.
 */
package com.brirara.randomstarter;

import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.api.Priority;
import com.cobblemon.mod.common.api.events.CobblemonEvents;
import com.cobblemon.mod.common.api.pokemon.PokemonProperties;
import com.cobblemon.mod.common.api.pokemon.PokemonSpecies;
import com.cobblemon.mod.common.api.storage.party.PlayerPartyStore;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.mod.common.pokemon.Species;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.stream.Collectors;

import kotlin.Unit;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.loader.api.FabricLoader;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RandomStarter implements ModInitializer {
    public static final String MOD_ID = "randomstarter";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);
    /**
     * One shared generator is used for every draw in the listener.
     */
    private static final Random RANDOM = new Random();

    /**
     * Holds the lowercased first word of each non-mystery entry, without duplicates and in file
     * order. Only mystery_classic draws from it.
     */
    private static final List<String> STARTERS_POOLS = new ArrayList<>();

    /**
     * Maps a lowercased mystery_ name to its whole entry string, for example "mystery_classic
     * level=5". A later entry with the same name replaces an earlier one.
     */
    private static final Map<String, String> MYSTERY_PROPS = new HashMap<>();

    /**
     * Copied into the pool only when the config yields no base names; it holds 29 names.
     */
    private static final List<String> FALLBACK_STARTERS = Arrays.asList(
        "bulbasaur", "charmander", "squirtle",
        "chikorita", "cyndaquil", "totodile",
        "treecko", "torchic", "mudkip",
        "turtwig", "chimchar", "piplup",
        "snivy", "tepig", "oshawott",
        "chespin", "fennekin", "froakie",
        "rowlet", "litten", "popplio",
        "grookey", "scorbunny", "sobble",
        "sprigatito", "fuecoco", "quaxly",
        "pikachu", "eevee"
    );

    @Override
    public void onInitialize() {
        LOGGER.info("Initializing Random Starter mod...");

        // Runs first and touches only main.json, which is a separate file from the one handled
        // below.
        forceExportStarterConfig();

        // This path is relative to the working directory, while forceExportStarterConfig resolves
        // main.json through FabricLoader's config directory.
        Path configDir = Paths.get("config", "cobblemon");
        Path configFile = configDir.resolve("starters.json");

        try {
            Files.createDirectories(configDir);

            // There are three cases: a missing file is created from the bundled default, a blank
            // file is overwritten with it, and a file without the bundled category gets that
            // category merged in.
            if (!Files.exists(configFile)) {
                // If the resource cannot be found, the stream is null and nothing is written.
                try (var in = RandomStarter.class.getResourceAsStream("/assets/randomstarter/default_starters.json")) {
                    if (in != null) {
                        Files.copy(in, configFile, StandardCopyOption.REPLACE_EXISTING);
                        LOGGER.info("Default starters.json successfully generated.");
                    }
                }
            } else {
                String content = Files.readString(configFile);
                if (content.trim().isEmpty()) {
                    try (var in = RandomStarter.class.getResourceAsStream("/assets/randomstarter/default_starters.json")) {
                        if (in != null) {
                            Files.copy(in, configFile, StandardCopyOption.REPLACE_EXISTING);
                            LOGGER.info("Empty starters.json detected. Replaced with default template.");
                        }
                    }
                }
                else if (!content.contains("\"displayName\": \"randomstarter.category.name\"")) {
                    // The branch above is chosen by a plain substring test on that exact text,
                    // spacing included.
                    JsonObject existingJson = JsonParser.parseString(content).getAsJsonObject();
                    // If the file has no starters array, this is null, and the add below throws
                    // into the outer catch.
                    JsonArray existingStarters = existingJson.getAsJsonArray("starters");

                    try (var in = RandomStarter.class.getResourceAsStream("/assets/randomstarter/default_starters.json")) {
                        if (in != null) {
                            String defaultContent = new String(in.readAllBytes());
                            JsonObject defaultJson = JsonParser.parseString(defaultContent).getAsJsonObject();

                            // Only the first category of the default file is merged, so the
                            // bundled category must sit at index 0.
                            JsonObject ourCategory = defaultJson.getAsJsonArray("starters").get(0).getAsJsonObject();

                            existingStarters.add(ourCategory);

                            Gson gson = new GsonBuilder().setPrettyPrinting().create();
                            // The whole file is rewritten pretty-printed, so its original layout
                            // is not kept.
                            Files.writeString(configFile, gson.toJson(existingJson));
                            LOGGER.info("Successfully merged Random Starters into existing config!");
                        }
                    }
                }
            }
        } catch (Exception e) {
            LOGGER.error("Failed to handle configuration file: ", e);
        }

        // Runs even when the block above failed, reading whatever file is on disk.
        loadStartersPool(configFile);

        CobblemonEvents.STARTER_CHOSEN.subscribe(Priority.NORMAL, event -> {
            // The name is lowercased, so the mascot checks below and the party match ignore case.
            String mascotChosen = event.getPokemon().getSpecies().getName().toLowerCase();
            // Stays null for any species that is not a known mascot, and then the listener does
            // nothing.
            String winnerName = null;

            if (mascotChosen.equals("mystery_classic")) {
                if (!STARTERS_POOLS.isEmpty()) {
                    // This is a uniform pick; with the 29 fallback names, each has a 1 in 29
                    // chance.
                    winnerName = STARTERS_POOLS.get(RANDOM.nextInt(STARTERS_POOLS.size()));
                } else {
                    winnerName = "eevee";
                }
            }
            else if (mascotChosen.equals("mystery_balanced") || mascotChosen.equals("mystery_chaos")) {

                // Base forms only, meaning species with no pre-evolution. The list is rebuilt from
                // the implemented species on every event.
                List<Species> pool = PokemonSpecies.INSTANCE.getImplemented().stream()
                        .filter(s -> s.getPreEvolution() == null)
                        .collect(Collectors.toList());

                if (mascotChosen.equals("mystery_balanced")) {
                    // Only the balanced mascot drops species with these labels; chaos keeps them.
                    pool = pool.stream()
                            .filter(s -> !s.getLabels().contains("legendary")
                                    && !s.getLabels().contains("mythical")
                                    && !s.getLabels().contains("ultra_beast")
                                    && !s.getLabels().contains("paradox"))
                            .collect(Collectors.toList());
                }

                if (!pool.isEmpty()) {
                    winnerName = pool.get(RANDOM.nextInt(pool.size())).getName();
                } else {
                    winnerName = "eevee";
                }
            }

            if (winnerName != null) {
                final String finalWinner = winnerName;

                // Замена выполняется в потоке сервера
                if (event.getPlayer().method_5682() != null) {
                    // The swap is queued through execute and happens only when method_5682() is
                    // not null.
                    event.getPlayer().method_5682().execute(() -> {
                        try {
                            PlayerPartyStore party = Cobblemon.INSTANCE.getStorage().getParty(event.getPlayer());

                            // Removes just the first party member whose species matches the
                            // mascot. If none matches, nothing is removed, but the winner is still
                            // added.
                            for (int i = 0; i < party.size(); i++) {
                                Pokemon p = party.get(i);
                                if (p != null && p.getSpecies().getName().toLowerCase().equals(mascotChosen)) {
                                    party.remove(p);
                                    break;
                                }
                            }

                            String template = MYSTERY_PROPS.getOrDefault(mascotChosen, mascotChosen);
                            // replaceFirst reads mascotChosen as a case-blind regex and swaps only its first
                            // occurrence, so extra properties survive. For example,
                            // "mystery_classic level=5 shiny" with winner "charmander" becomes
                            // "charmander level=5 shiny". With no stored entry the template is
                            // just the mascot name, so the result is the bare winner name.
                            String finalPropertiesString = template.replaceFirst("(?i)" + mascotChosen, finalWinner);

                            // Because the mascot was removed before this step, a failure in parse
                            // or create leaves the party without the mascot and without a
                            // replacement.
                            Pokemon newPokemon =
                                    PokemonProperties.Companion.parse(finalPropertiesString).create();

                            party.add(newPokemon);

                            LOGGER.info("Random draw complete for " + event.getPlayer().method_5477().getString() + ". Result: " + finalPropertiesString);

                        } catch (Exception e) {
                            LOGGER.error("Error during instant swap: ", e);
                        }
                    });
                }
            }

            // The Kotlin subscriber expects a Unit result.
            return Unit.INSTANCE;
        });
    }

    private void forceExportStarterConfig() {
        File configFile = FabricLoader.getInstance().getConfigDir().resolve("cobblemon/main.json").toFile();

        if (configFile.exists()) {
            try {
                Gson gson = new GsonBuilder().setPrettyPrinting().create();
                JsonObject mainConfig;

                try (FileReader reader = new FileReader(configFile)) {
                    mainConfig = JsonParser.parseReader(reader).getAsJsonObject();
                }

                // The file is changed only when the key exists and is false; a missing key or a
                // true value leaves it alone.
                if (mainConfig.has("exportStarterConfig")) {
                    if (!mainConfig.get("exportStarterConfig").getAsBoolean()) {
                        mainConfig.addProperty("exportStarterConfig", true);

                        // FileWriter truncates and rewrites main.json with the pretty-printed
                        // object.
                        try (FileWriter writer = new FileWriter(configFile)) {
                            gson.toJson(mainConfig, writer);
                        }
                        LOGGER.info("The 'exportStarterConfig' option in Cobblemon's main.json has been automatically enabled!");
                    }
                }
            } catch (Exception e) {
                LOGGER.error("Failed to automatically modify main.json: ", e);
            }
        } else {
            // Nothing is changed on this launch, so the option takes effect only on a later start
            // once the file exists.
            LOGGER.warn("Cobblemon main.json not found yet. It will be generated by Cobblemon shortly.");
        }
    }

    /**
     * Fills STARTERS_POOLS and MYSTERY_PROPS from the starters array of the given file, then falls
     * back to FALLBACK_STARTERS if no base names were found. Entries are appended, never cleared.
     */
    private void loadStartersPool(Path path) {
        try {
            if (Files.exists(path)) {
                String content = Files.readString(path);

                if (!content.trim().isEmpty()) {
                    JsonObject json = JsonParser.parseString(content).getAsJsonObject();

                    if (json.has("starters")) {
                        JsonArray starters = json.getAsJsonArray("starters");

                        for (JsonElement categoryElement : starters) {
                            // Each category needs a pokemon array; without one, the loop throws
                            // and the rest of the file is skipped, but names already read are
                            // kept.
                            JsonArray pokemonArray = categoryElement.getAsJsonObject().getAsJsonArray("pokemon");

                            for (JsonElement pkmElement : pokemonArray) {
                                String fullString = pkmElement.getAsString();
                                // Keeps the first space-separated word, lowercased; for example,
                                // "Charmander shiny" becomes "charmander", and its properties are
                                // dropped for the pool.
                                String name = fullString.split(" ")[0].toLowerCase();

                                // Mystery entries go only into the map and never into the draw
                                // pool.
                                if (name.startsWith("mystery_")) {
                                    MYSTERY_PROPS.put(name, fullString);
                                }
                                else if (!STARTERS_POOLS.contains(name)) {
                                    // The contains check keeps each name once, even when it
                                    // appears in several categories.
                                    STARTERS_POOLS.add(name);
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Only the message is logged, without the stack trace.
            LOGGER.error("Error while loading dynamic starters: " + e.getMessage());
        }

        // Also reached after an exception, so a broken file still leaves a non-empty pool.
        if (STARTERS_POOLS.isEmpty()) {
            LOGGER.info("No base starters found in config. Loading fallback official starters.");
            STARTERS_POOLS.addAll(FALLBACK_STARTERS);
        } else {
            LOGGER.info("Successfully loaded " + STARTERS_POOLS.size() + " official starters for the pool.");
        }
    }
}
