// Stand-in for Fabric API's data generator, not the real Fabric API. Nothing here generates data.
package net.fabricmc.fabric.api.datagen.v1;

public final class FabricDataGenerator {
}
