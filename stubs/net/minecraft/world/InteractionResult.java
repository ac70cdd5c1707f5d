// Stand-in for Minecraft's InteractionResult: the outcomes the mod and the interact event use.
package net.minecraft.world;

public enum InteractionResult {
    PASS,
    SUCCESS_SERVER
}
