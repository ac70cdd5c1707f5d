// Stand-in for Minecraft's SheepModel: named only as a type argument.
package net.minecraft.client.model;

import net.minecraft.client.renderer.entity.state.SheepRenderState;

public class SheepModel extends EntityModel<SheepRenderState> {
}
