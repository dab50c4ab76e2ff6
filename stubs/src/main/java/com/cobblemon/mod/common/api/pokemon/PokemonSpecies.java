// Stand-in for Cobblemon's species registry: loads, once, every data/cobblemon/species/**/*.json on the
// classpath, as Cobblemon loads species from data packs. A species' id is its file name without ".json".
package com.cobblemon.mod.common.api.pokemon;

import com.cobblemon.mod.common.pokemon.Species;
import com.google.gson.Gson;
import java.io.Reader;
import java.net.URI;
import java.net.URL;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class PokemonSpecies {
    public static final PokemonSpecies INSTANCE = new PokemonSpecies();

    private final Map<String, Species> byId = new HashMap<>();

    private PokemonSpecies() {
        try {
            for (URL folder : Collections.list(getClass().getClassLoader().getResources("data/cobblemon/species"))) {
                URI uri = folder.toURI();
                if (uri.getScheme().equals("jar")) {
                    try (FileSystem jar = FileSystems.newFileSystem(uri, Map.of())) {
                        load(jar.provider().getPath(uri));
                    }
                } else {
                    load(Paths.get(uri));
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("Species data could not be read", e);
        }
    }

    private void load(Path folder) throws Exception {
        Gson gson = new Gson();
        try (Stream<Path> files = Files.walk(folder)) {
            for (Path file : files.filter(f -> f.toString().endsWith(".json")).collect(Collectors.toList())) {
                try (Reader reader = Files.newBufferedReader(file)) {
                    byId.put(file.getFileName().toString().replace(".json", ""), gson.fromJson(reader, Species.class));
                }
            }
        }
    }

    public List<Species> getImplemented() {
        return byId.values().stream().filter(Species::getImplemented).collect(Collectors.toList());
    }

    /** The species of that id, ignoring case, or null. */
    public Species getByName(String id) {
        return byId.get(id.toLowerCase());
    }
}
