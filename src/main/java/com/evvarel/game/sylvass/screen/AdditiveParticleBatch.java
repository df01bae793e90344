/*
 * A billboard particle batch whose renderables blend additively, so overlapping particles brighten
 * instead of covering each other. Only allocRenderable is changed; alignment, GPU use and buffer
 * size go straight to the parent.
 */
package com.evvarel.game.sylvass.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g3d.Material;
import com.badlogic.gdx.graphics.g3d.Renderable;
import com.badlogic.gdx.graphics.g3d.attributes.BlendingAttribute;
import com.badlogic.gdx.graphics.g3d.attributes.DepthTestAttribute;
import com.badlogic.gdx.graphics.g3d.attributes.TextureAttribute;
import com.badlogic.gdx.graphics.g3d.particles.ParticleShader;
import com.badlogic.gdx.graphics.g3d.particles.batches.BillboardParticleBatch;

public class AdditiveParticleBatch extends BillboardParticleBatch {

    public AdditiveParticleBatch(ParticleShader.AlignMode alignMode, boolean useGPU, int bufferSize) {
        super(alignMode, useGPU, bufferSize);
    }

    @Override
    protected Renderable allocRenderable() {
        // Source is scaled by its alpha and destination by one: a particle of colour (0.5, 0.2, 0)
        // with alpha 0.5 over a pixel of (0.2, 0.2, 0.2) gives (0.45, 0.3, 0.2).
        BlendingAttribute ba = new BlendingAttribute(GL20.GL_SRC_ALPHA, GL20.GL_ONE, 1);
        Renderable r = super.allocRenderable();
        // Reads back the depth test the parent put on the renderable so it can be kept.
        DepthTestAttribute dta = (DepthTestAttribute) r.material.get(DepthTestAttribute.Type);
        Gdx.app.log("DBG", "DepthTest, func=" + dta.depthFunc + ", far=" + dta.depthRangeFar + ", near=" + dta.depthRangeNear + ", mask=" + dta.depthMask);
        // Replacing the material discards the other attributes the parent set. The renderable keeps
        // the depth test logged above, this blending and the diffuse texture.
        r.material = new Material(ba, dta, TextureAttribute.createDiffuse(texture));
        return r;
    }
}
