// Stand-in for Cobblemon's species, read from its species data by PokemonSpecies.
package com.cobblemon.mod.common.pokemon;

import com.cobblemon.mod.common.api.pokemon.PokemonSpecies;
import java.util.Set;

public class Species {
    private String name;
    private boolean implemented;
    private String preEvolution;
    private Set<String> labels = Set.of();

    public String getName() {
        return name;
    }

    public boolean getImplemented() {
        return implemented;
    }

    /** The species this one evolves from, or null when it has none. */
    public Species getPreEvolution() {
        return preEvolution == null ? null : PokemonSpecies.INSTANCE.getByName(preEvolution);
    }

    public Set<String> getLabels() {
        return labels;
    }
}
