/*
 * Adds health, damage, air, hurt and death timers, and body-yaw animation, on top of Entity.
 * onUpdate counts down the timers, applies drowning and lava damage through damageEntity, and
 * calls updateAI, which hands the tick to the controller. It then eases bodyYaw toward the
 * direction of movement, keeps it within 75 degrees of the head yaw, and adds to limbSwing.
 * damageEntity treats hurtTime as a window in which a later hit only counts by how much it exceeds
 * the earlier one. fall turns landing distance into damage through that same path.
 */
package net.minecraft.entity;

import net.minecraft.level.Level;
import util.MathHelper;

public class LivingEntity extends Entity {
   /**
    * Length of the hurt window; hits that arrive while hurtTime is above half of it (10) are
    * merged with the earlier hit.
    */
   private int maxHurtTime = 20;
   public float bodyYaw = 0.0F;
   public float prevBodyYaw = 0.0F;
   private float swingAmount;
   private float limbSwing;
   private int maxAir = 300;
   public int health;
   /**
    * Health before the hit that opened the current hurt window; later hits in the window are
    * measured from it.
    */
   public int healthBeforeHit;
   public int hurtTime = 0;
   public int air = 300;
   public int invulnerableTime;
   public int lastAttackTicks;
   public float attackYaw = 0.0F;
   public int deathTime = 0;
   private int idleSoundDelay = 0;
   public float prevRenderYawOffset;
   public float renderYawOffset;
   /**
    * When null, updateAI does nothing and the entity moves only through outside calls.
    */
   public EntityController controller = null;

   public LivingEntity(Level world) {
      super(world);
      Math.random();
      this.health = 20;
      Math.random();
      this.setPosition(this.posX, this.posY, this.posZ);
      Math.random();
      Math.random();
      // A step height of 0.5 lets moveEntity climb ledges up to half a block high.
      this.stepHeight = 0.5F;
   }

   @Override
   public final boolean canBeCollidedWith() {
      return !this.isDead;
   }

   @Override
   public final boolean canBePushed() {
      return !this.isDead;
   }

   @Override
   public final void onUpdate() {
      super.onUpdate();
      this.prevRenderYawOffset = this.renderYawOffset;
      if(this.idleSoundDelay > 0) {
         --this.idleSoundDelay;
      }

      if(this.invulnerableTime > 0) {
         --this.invulnerableTime;
      }

      if(this.hurtTime > 0) {
         --this.hurtTime;
      }

      // Once health is zero or below, the entity is marked dead on the 21st such tick.
      if(this.health <= 0) {
         ++this.deathTime;
         if(this.deathTime > 20) {
            this.setDead();
         }
      }

      // 300 ticks of air run down while submerged, then 2 damage is applied per tick, although the
      // hurt window in damageEntity absorbs most repeats.
      if(this.isSubmergedInWater()) {
         if(this.air > 0) {
            --this.air;
         } else {
            this.damageEntity(null, 2);
         }
      } else {
         this.air = this.maxAir;
      }

      if(this.isInWater()) {
         this.fallDistance = 0.0F;
      }

      if(this.isInLava()) {
         this.damageEntity(null, 10);
      }

      this.prevBodyYaw = this.bodyYaw;
      this.prevRotationYaw = this.rotationYaw;
      this.prevRotationPitch = this.rotationPitch;
      ++this.ticksExisted;
      this.updateAI();
      // The previous position was saved in super.onUpdate before updateAI moved the entity, so
      // this is the distance covered in this tick.
      float dx = this.posX - this.prevPosX;
      float dz = this.posZ - this.prevPosZ;
      float distance = MathHelper.sqrt(dx * dx + dz * dz);
      float targetYaw = this.bodyYaw;
      float walkSpeed = 0.0F;
      float swingTarget = 0.0F;
      // Less than 0.05 per tick counts as standing still: the body keeps its yaw and no limb swing
      // is aimed for.
      if(distance <= 0.05F) {
         swingTarget = 0.0F;
      } else {
         swingTarget = 1.0F;
         walkSpeed = distance * 3.0F;
         targetYaw = -90.0F + (float)Math.atan2((double)dz, (double)dx) * 180.0F / 3.1415927F;
      }

      if(!this.onGround) {
         swingTarget = 0.0F;
      }

      this.swingAmount += (swingTarget - this.swingAmount) * 0.3F;

      float yawDelta;
      // The difference is wrapped into [-180, 180) so the body turns the short way, then it closes
      // 10% of the gap.
      for(yawDelta = targetYaw - this.bodyYaw; yawDelta < -180.0F; yawDelta += 360.0F) {
         ;
      }

      while(yawDelta >= 180.0F) {
         yawDelta -= 360.0F;
      }

      this.bodyYaw += yawDelta * 0.1F;

      for(yawDelta = this.rotationYaw - this.bodyYaw; yawDelta < -180.0F; yawDelta += 360.0F) {
         ;
      }

      while(yawDelta >= 180.0F) {
         yawDelta -= 360.0F;
      }

      // Walking backwards relative to the head turns the limb swing around
      boolean backwards = yawDelta < -90.0F || yawDelta >= 90.0F;

      // The offset between head and body is clamped to ±75 degrees. For example, an offset of 120
      // puts the body at yaw - 75 + 7.5, and because 120 ≥ 90 the walk speed is also flipped.
      if(yawDelta < -75.0F) {
         yawDelta = -75.0F;
      }

      if(yawDelta >= 75.0F) {
         yawDelta = 75.0F;
      }

      this.bodyYaw = this.rotationYaw - yawDelta;
      this.bodyYaw += yawDelta * 0.1F;
      if(backwards) {
         walkSpeed = -walkSpeed;
      }

      // Each previous angle is moved by whole turns to stay within 180 degrees of its current
      // value, so blending between the two never spins the long way round.
      while(this.rotationYaw - this.prevRotationYaw < -180.0F) {
         this.prevRotationYaw -= 360.0F;
      }

      while(this.rotationYaw - this.prevRotationYaw >= 180.0F) {
         this.prevRotationYaw += 360.0F;
      }

      while(this.bodyYaw - this.prevBodyYaw < -180.0F) {
         this.prevBodyYaw -= 360.0F;
      }

      while(this.bodyYaw - this.prevBodyYaw >= 180.0F) {
         this.prevBodyYaw += 360.0F;
      }

      while(this.rotationPitch - this.prevRotationPitch < -180.0F) {
         this.prevRotationPitch -= 360.0F;
      }

      while(this.rotationPitch - this.prevRotationPitch >= 180.0F) {
         this.prevRotationPitch += 360.0F;
      }

      this.limbSwing += walkSpeed;
   }

   public void updateAI() {
      if(this.controller != null) {
         this.controller.updateMovement(this.world, this);
      }

   }

   @Override
   public final void damageEntity(Entity source, int amount) {
      if(!this.world.lightingEnabled) {
         return;
      } else if(this.health <= 0) {
         return;
      } else {
         // Within the first half of the hurt window, only a bigger hit counts. For example, a hit
         // of 4 at 20 health gives 16; a later hit of 3 is ignored (17 ≥ 16), while a hit of 6
         // sets health to 14.
         if((float)this.hurtTime > (float)this.maxHurtTime / 2.0F) {
            if(this.healthBeforeHit - amount >= this.health) {
               return;
            }

            this.health = this.healthBeforeHit - amount;
         } else {
            this.healthBeforeHit = this.health;
            this.hurtTime = this.maxHurtTime;
            this.health -= amount;
            this.lastAttackTicks = 10;
            this.invulnerableTime = 10;
         }

         this.attackYaw = 0.0F;
         if(source != null) {
            float dx = source.posX - this.posX;
            float dz = source.posZ - this.posZ;
            // attackYaw is the angle toward the source, taken relative to the entity's own yaw.
            this.attackYaw = (float)(Math.atan2((double)dz, (double)dx) * 180.0D / 3.1415927410125732D) - this.rotationYaw;
            // Knockback halves the current motion, pushes 0.4 away from the source horizontally
            // and adds 0.4 upward, capped at 0.4.
            float distance = MathHelper.sqrt(dx * dx + dz * dz);
            float strength = 0.4F;
            this.motionX /= 2.0F;
            this.motionY /= 2.0F;
            this.motionZ /= 2.0F;
            this.motionX -= dx / distance * strength;
            this.motionY += 0.4F;
            this.motionZ -= dz / distance * strength;
            if(this.motionY > 0.4F) {
               this.motionY = 0.4F;
            }
         } else {
            // With no source, the hit direction is picked at random as either 0 or 180 degrees.
            this.attackYaw = (float)((int)(Math.random() * 2.0D) * 180);
         }

         if(this.health <= 0) {
            this.onDeath(source);
         }

      }
   }

   public void onDeath(Entity killer) {
   }

   @Override
   protected final void fall(float distance) {
      int damage;
      // Damage is ceil(distance - 3): a fall of 4.2 gives 2, and falls of 3 or less give none.
      if((damage = (int)Math.ceil((double)(distance - 3.0F))) > 0) {
         this.damageEntity(null, damage);
      }

   }
}
