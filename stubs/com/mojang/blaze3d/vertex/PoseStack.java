// Stand-in for Mojang's PoseStack: named only as a parameter type; nothing is drawn here.
package com.mojang.blaze3d.vertex;

public class PoseStack {
}
