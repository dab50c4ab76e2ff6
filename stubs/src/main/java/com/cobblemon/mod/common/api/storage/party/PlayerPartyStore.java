// Stand-in for Cobblemon's party: six slots, each holding a Pokémon or null.
package com.cobblemon.mod.common.api.storage.party;

import com.cobblemon.mod.common.pokemon.Pokemon;
import java.util.Arrays;

public class PlayerPartyStore {
    private final Pokemon[] slots = new Pokemon[6];

    public int size() {
        return slots.length;
    }

    public Pokemon get(int slot) {
        return slots[slot];
    }

    /** Puts the Pokémon into the first empty slot; false when the party is full. */
    public boolean add(Pokemon pokemon) {
        int slot = Arrays.asList(slots).indexOf(null);
        if (slot < 0) {
            return false;
        }
        slots[slot] = pokemon;
        return true;
    }

    public void remove(Pokemon pokemon) {
        int slot = Arrays.asList(slots).indexOf(pokemon);
        if (slot >= 0) {
            slots[slot] = null;
        }
    }
}
