// Stand-in for Mojang's VertexConsumer: named only as a parameter type; nothing is drawn here.
package com.mojang.blaze3d.vertex;

public interface VertexConsumer {
}
