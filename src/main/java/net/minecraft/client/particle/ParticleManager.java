/*
 * Holds live particles in two lists indexed by each particle's getFXLayer and advances them once
 * per updateParticles call, dropping the ones that died. world and renderer are kept for other
 * code, and the particle constructors here read world from it.
 */
package net.minecraft.client.particle;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import net.minecraft.client.render.RenderEngine;
import net.minecraft.level.Level;

public final class ParticleManager {
    public Level world;
    public List[] particles = new List[2];
    public RenderEngine renderer;
    public Random random = new Random();

    public ParticleManager(Level level, RenderEngine renderer) {
        // With a null level the world field stays null.
        if (level != null) {
            this.world = level;
        }
        this.renderer = renderer;
        for (int i = 0; i < 2; ++i) {
            this.particles[i] = new ArrayList();
        }
    }

    public final void addParticle(Particle particle) {
        // Layers must be 0 or 1; any other value goes outside the two-list array.
        int layer = particle.getFXLayer();
        this.particles[layer].add(particle);
    }

    public final void updateParticles() {
        for (int i = 0; i < 2; ++i) {
            for (int j = 0; j < this.particles[i].size(); ++j) {
                Particle particle = (Particle)this.particles[i].get(j);
                particle.onUpdate();
                if (!particle.isDead) continue;
                // j-- after removal keeps the next particle, which shifts into slot j, from being
                // skipped.
                this.particles[i].remove(j--);
            }
        }
    }
}
