// Stand-in for Minecraft's EntityModelSet: named only as a parameter type; no models are baked here.
package net.minecraft.client.model.geom;

public class EntityModelSet {
}
