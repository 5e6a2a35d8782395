// Stand-in for Blaze3D's PoseStack: counts pushed poses (nothing is rendered).
package com.mojang.blaze3d.vertex;

public class PoseStack {
    private int depth;

    public void m_85836_() { depth++; }

    public void m_85849_() {
        if (depth == 0) throw new IllegalStateException("Pose stack empty");
        depth--;
    }

    public int depth() { return depth; }
}
