/*
 * Moves a living entity once a tick; LivingEntity.updateAI hands itself to it.
 */
package net.minecraft.entity;

import net.minecraft.level.Level;

public abstract class EntityController {
    public abstract void updateMovement(Level level, LivingEntity entity);
}
