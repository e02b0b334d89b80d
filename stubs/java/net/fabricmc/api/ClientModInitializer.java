// Stand-in for Fabric Loader's ClientModInitializer: only what Chimera Craft calls.
package net.fabricmc.api;

public interface ClientModInitializer {
    void onInitializeClient();
}
