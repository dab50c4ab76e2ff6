// Stand-in for Cobblemon's main object: only its storage, which holds one party for each player.
package com.cobblemon.mod.common;

import com.cobblemon.mod.common.api.storage.party.PlayerPartyStore;
import java.util.HashMap;
import java.util.Map;
import net.minecraft.class_3222;

public class Cobblemon {
    public static final Cobblemon INSTANCE = new Cobblemon();

    private final Storage storage = new Storage();

    public Storage getStorage() {
        return storage;
    }

    public static class Storage {
        private final Map<class_3222, PlayerPartyStore> parties = new HashMap<>();

        public PlayerPartyStore getParty(class_3222 player) {
            return parties.computeIfAbsent(player, p -> new PlayerPartyStore());
        }
    }
}
