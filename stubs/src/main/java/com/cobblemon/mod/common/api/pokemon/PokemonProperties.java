// Stand-in for Cobblemon's Pokémon properties: of a properties string, only the species is read.
package com.cobblemon.mod.common.api.pokemon;

import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.mod.common.pokemon.Species;
import java.util.List;
import java.util.Random;

public class PokemonProperties {
    public static final Companion Companion = new Companion();

    private Species species;

    public static class Companion {
        /** A bare token (no "=") that is a known species id names the species. */
        public PokemonProperties parse(String properties) {
            PokemonProperties parsed = new PokemonProperties();
            for (String token : properties.split(" ")) {
                Species named = token.contains("=") ? null : PokemonSpecies.INSTANCE.getByName(token);
                if (named != null) {
                    parsed.species = named;
                }
            }
            return parsed;
        }
    }

    /** A new Pokémon of the species, or of a random implemented one when none was named. */
    public Pokemon create() {
        List<Species> implemented = PokemonSpecies.INSTANCE.getImplemented();
        return new Pokemon(species != null ? species : implemented.get(new Random().nextInt(implemented.size())));
    }
}
