// Stand-in for Fabric Loader's ModInitializer: only what Chimera Craft calls.
package net.fabricmc.api;

public interface ModInitializer {
    void onInitialize();
}
