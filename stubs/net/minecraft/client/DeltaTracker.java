// Stand-in for Minecraft's DeltaTracker; the mod only passes it along.
package net.minecraft.client;

public class DeltaTracker {
}
