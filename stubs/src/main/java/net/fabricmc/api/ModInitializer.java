// Stand-in for Fabric Loader's ModInitializer: the entry point of a mod's common side.
package net.fabricmc.api;

public interface ModInitializer {
    void onInitialize();
}
