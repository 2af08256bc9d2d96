/*
 * Moves a living mob by random wandering, once per tick. updateMovement may despawn the mob when
 * the camera is far away, then picks new random inputs through randomizeMovement and applies
 * jumping. It then moves the mob with separate drag for water, lava and land, and finally pushes
 * apart nearby pushable entities. The strafe, forward and yawChange fields carry over between
 * ticks and decay each tick, so one random choice keeps steering the mob for a while.
 * randomizeMovement reads the entity field that updateMovement sets, so it relies on
 * updateMovement having run first.
 */
package net.minecraft.entity;

import java.util.List;
import java.util.Random;

import net.minecraft.level.Level;
import util.MathHelper;

public class WanderingController extends EntityController {
   private Random random = new Random();
   public float strafe;
   public float forward;
   /**
    * Degrees added to the mob's yaw on every tick; it is redrawn now and then and shrinks by a
    * factor of 0.9 per tick in between.
    */
   private float yawChange;
   private LivingEntity entity;
   public boolean jumping = false;
   private int cooldown = 0;
   /**
    * Scales the random inputs, so strafe lands in [-0.35, 0.35) and forward in [0, 0.7).
    */
   private float speed = 0.7F;
   /**
    * Counts up every tick and is reset only when a despawn check finds the camera close.
    */
   private int ticksSinceLastCheck = 0;

   @Override
   public final void updateMovement(Level level, LivingEntity mob) {
      ++this.ticksSinceLastCheck;
      Entity camera;
      // Now and then, despawn when too far away from the camera
      if(this.ticksSinceLastCheck > 600 && random.nextInt(800) == 0 && (camera = level.getCamera()) != null) {
         float dx = camera.posX - mob.posX;
         float dy = camera.posY - mob.posY;
         float dz = camera.posZ - mob.posZ;
         // 1024 is 32 squared, so a mob within 32 units of the camera restarts the 600-tick wait
         // instead of being marked dead.
         if(dx * dx + dy * dy + dz * dz < 1024.0F) {
            this.ticksSinceLastCheck = 0;
         } else {
            mob.setDead();
         }
      }

      // randomizeMovement takes the mob from this field rather than from a parameter, so it has to
      // be set before that call.
      this.entity = mob;
      if(this.cooldown > 0) {
         --this.cooldown;
      }

      // A dead mob gets its inputs cleared, but it still moves, falls and is pushed by the code
      // below.
      if(mob.health <= 0) {
         this.jumping = false;
         this.strafe = 0.0F;
         this.forward = 0.0F;
         this.yawChange = 0.0F;
      } else {
         this.randomizeMovement();
      }

      boolean inWater = mob.isInWater();
      boolean inLava = mob.isInLava();
      // While swimming, the jump input adds a small upward push on every tick; on land it sets a
      // fixed launch speed, and only while on the ground.
      if(this.jumping) {
         if(inWater) {
            mob.motionY += 0.04F;
         } else if(inLava) {
            mob.motionY += 0.04F;
         } else if(mob.onGround) {
            this.entity.motionY = 0.42F;
         }
      }

      // The decay is applied before the inputs are used: for example, a strafe of 0.35 moves the
      // mob at 0.343 this tick and keeps shrinking until randomizeMovement replaces it.
      this.strafe *= 0.98F;
      this.forward *= 0.98F;
      this.yawChange *= 0.9F;
      LivingEntity moving = mob;
      // Water and lava run the same steps, but they damp motion by 0.8 and 0.5 per tick
      // respectively; both then add a 0.02 downward pull.
      if(mob.isInWater()) {
         float startY = moving.posY;
         moving.moveRelative(this.strafe, this.forward, 0.02F);
         moving.moveEntity(moving.motionX, moving.motionY, moving.motionZ);
         moving.motionX *= 0.8F;
         moving.motionY *= 0.8F;
         moving.motionZ *= 0.8F;
         moving.motionY -= 0.02D;
         // When blocked sideways, this tests whether the box would fit 0.6 above where this tick
         // started; if it would, an upward speed of 0.3 lets the mob climb out over the edge.
         if(moving.collidedHorizontally && moving.canFit(moving.motionX, moving.motionY + 0.6F - moving.posY + startY, moving.motionZ)) {
            moving.motionY = 0.3F;
         }
      } else if(moving.isInLava()) {
         float startY = moving.posY;
         moving.moveRelative(this.strafe, this.forward, 0.02F);
         moving.moveEntity(moving.motionX, moving.motionY, moving.motionZ);
         moving.motionX *= 0.5F;
         moving.motionY *= 0.5F;
         moving.motionZ *= 0.5F;
         moving.motionY -= 0.02D;
         if(moving.collidedHorizontally && moving.canFit(moving.motionX, moving.motionY + 0.6F - moving.posY + startY, moving.motionZ)) {
            moving.motionY = 0.3F;
         }
      } else {
         // Ground gives five times the acceleration of air (0.1 against 0.02), and gravity of 0.08
         // per tick is applied after drag.
         moving.moveRelative(this.strafe, this.forward, moving.onGround?0.1F:0.02F);
         moving.moveEntity(moving.motionX, moving.motionY, moving.motionZ);
         moving.motionX *= 0.91F;
         moving.motionY *= 0.98F;
         moving.motionZ *= 0.91F;
         moving.motionY -= 0.08D;
         // On the ground, horizontal speed keeps 0.91 × 0.6 ≈ 0.546 of its value per tick.
         if(moving.onGround) {
            float friction = 0.6F;
            moving.motionX *= friction;
            moving.motionZ *= friction;
         }
      }

      // Push apart from nearby pushable entities
      List nearby;
      if((nearby = level.getEntities(mob, mob.boundingBox.expand(0.2F, 0.0F, 0.2F))) != null && nearby.size() > 0) {
         for(int i = 0; i < nearby.size(); ++i) {
            Entity other;
            if((other = (Entity)nearby.get(i)).canBePushed()) {
               Entity self = mob;
               Entity pushed = other;
               float dx = self.posX - pushed.posX;
               float dz = self.posZ - pushed.posZ;
               float distanceSq;
               // Entities closer than 0.1 horizontally are skipped, which also avoids dividing by
               // a distance near zero.
               if((distanceSq = dx * dx + dz * dz) >= 0.01F) {
                  float distance = MathHelper.sqrt(distanceSq);
                  // Dividing twice by the distance makes the push scale as 1/distance: at distance
                  // 0.5 the direction gets length 2, which times 0.05 gives a push of 0.1.
                  dx /= distance;
                  dz /= distance;
                  dx /= distance;
                  dz /= distance;
                  dx *= 0.05F;
                  dz *= 0.05F;
                  // Both entities receive equal and opposite horizontal pushes.
                  pushed.pushHorizontal(-dx, -dz);
                  self.pushHorizontal(dx, dz);
               }
            }
         }
      }

   }

   protected void randomizeMovement() {
      // On about 7% of ticks, new strafe and forward inputs are drawn.
      if(this.random.nextFloat() < 0.07F) {
         this.strafe = (this.random.nextFloat() - 0.5F) * this.speed;
         this.forward = this.random.nextFloat() * this.speed;
      }

      // Jumping is redrawn on every tick at a 1% chance, and is raised to 80% further down when
      // the mob is in liquid.
      this.jumping = this.random.nextFloat() < 0.01F;
      if(this.random.nextFloat() < 0.04F) {
         // A new turn rate is drawn in the range ±30 degrees per tick.
         this.yawChange = (this.random.nextFloat() - 0.5F) * 60.0F;
      }

      this.entity.rotationYaw += this.yawChange;
      this.entity.rotationPitch = 0.0F;
      boolean inWater = this.entity.isInWater();
      boolean inLava = this.entity.isInLava();
      if(inWater || inLava) {
         this.jumping = this.random.nextFloat() < 0.8F;
      }

   }
}
