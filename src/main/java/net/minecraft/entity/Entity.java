/*
 * Base type for every object in a level. It holds position, motion, rotation and an axis-aligned
 * bounding box; setPosition rebuilds the box around the position, and moveEntity moves the box
 * with collision. moveEntity clips motion against the level's colliding boxes one axis at a time
 * (Y, then X, then Z) and can retry a blocked move raised by stepHeight. After the move it takes
 * posX and posZ from the box centre and posY from the box bottom. onUpdate saves the previous
 * position and rotation so they can be compared with the current values. Subclasses hook in
 * through fall, damageEntity and the collide and push flags.
 */
package net.minecraft.entity;

import java.util.List;
import java.util.Random;

import net.minecraft.level.Level;
import net.minecraft.level.block.Block;
import net.minecraft.level.material.Material;
import net.minecraft.game.physics.AABB;
import util.MathHelper;

public abstract class Entity {
   public Level world;
   public float prevPosX;
   public float prevPosY;
   public float prevPosZ;
   public float posX;
   public float posY;
   public float posZ;
   public float motionX;
   public float motionY;
   public float motionZ;
   public float rotationYaw;
   public float rotationPitch;
   public float prevRotationYaw;
   public float prevRotationPitch;
   public AABB boundingBox;
   public boolean onGround = false;
   public boolean collidedHorizontally = false;
   /**
    * When false, any axis that gets clipped cancels the whole rest of the move for that pass.
    */
   private boolean collidesWithWorld = true;
   public boolean isDead = false;
   /**
    * Added to the box bottom to get posY in moveEntity.
    */
   public float yOffset = 0.0F;
   /**
    * A new width takes effect only on the next setPosition call, which rebuilds the box.
    */
   private float width = 0.6F;
   public float height = 1.8F;
   protected float fallDistance = 0.0F;
   public float renderOffsetX = 0.0F;
   public float renderOffsetY;
   public float renderOffsetZ;
   /**
    * Each winning step-up in moveEntity adds 0.5 here. The value is subtracted from posY and
    * multiplied by 0.4 per move, so posY lags 0.5 behind the box, then 0.2, 0.08, 0.032. Further
    * step-ups stay blocked until the value drops below 0.05.
    */
   private float stepAccumulator = 0.0F;
   public float prevDistanceWalked = 0.0F;
   public float distanceWalked = 0.0F;
   public boolean stepEnabled = true;
   private int nextStepDistance = 1;
   public float stepHeight = 0.0F;
   public Random rand = new Random();
   public int ticksExisted = 0;

   public Entity(Level world) {
      this.world = world;
      this.setPosition(0.0F, 0.0F, 0.0F);
   }

   /**
    * Places the entity at the centre of the spawn block and moves it up one unit at a time until
    * its box hits nothing. If spawnY is 0 or below, the loop never runs and the position is left
    * unchanged.
    */
   public void resetPos() {
      if(this.world == null) {
         return;
      }

      float spawnX = this.world.spawnX + 0.5F;
      float spawnY = this.world.spawnY;
      float y;
      float spawnZ = this.world.spawnZ + 0.5F;

      for(y = spawnY; y > 0.0F; ++y) {
         this.setPosition(spawnX, y, spawnZ);
         if(this.world.getCollidingBoxes(this.boundingBox).size() == 0) {
            break;
         }
      }

      this.motionZ = 0.0F;
      this.motionY = 0.0F;
      this.motionX = 0.0F;
      this.rotationYaw = this.world.spawnRotation;
      this.rotationPitch = 0.0F;
   }

   public void setDead() {
      this.isDead = true;
   }

   public final void setSize(float width, float height) {
      this.width = width;
      this.height = height;
   }

   /**
    * The box is centred on the position on all three axes: width 0.6 and height 1.8 at y 10 give a
    * box from 9.1 to 10.9.
    */
   public final void setPosition(float x, float y, float z) {
      this.posX = x;
      this.posY = y;
      this.posZ = z;
      float halfWidth = this.width / 2.0F;
      float halfHeight = this.height / 2.0F;
      this.boundingBox = new AABB(x - halfWidth, y - halfHeight, z - halfWidth, x + halfWidth, y + halfHeight, z + halfWidth);
   }

   public void onUpdate() {
      this.prevDistanceWalked = this.distanceWalked;
      this.prevPosX = this.posX;
      this.prevPosY = this.posY;
      this.prevPosZ = this.posZ;
      this.prevRotationPitch = this.rotationPitch;
      this.prevRotationYaw = this.rotationYaw;
   }

   /**
    * Returns true only when the shifted box hits no solid box and contains no liquid.
    */
   public final boolean canFit(float dx, float dy, float dz) {
      AABB box = this.boundingBox.copy();
      box.offset(dx, dy, dz);
      if(this.world.getCollidingBoxes(box).size() > 0) {
         return false;
      } else if(this.world.containsLiquid(box)) {
         return false;
      } else {
         return true;
      }
   }

   public final void moveEntity(float dx, float dy, float dz) {
      float oldX = this.posX;
      float oldZ = this.posZ;
      float wantedX = dx;
      float wantedY = dy;
      float wantedZ = dz;
      // The starting box is kept so the step-up retry can begin again from the same place.
      AABB startBox = this.boundingBox.copy();
      // Boxes are gathered once over the whole swept region, so that each axis pass clips against
      // the same list.
      List boxes = this.world.getCollidingBoxes(this.boundingBox.addCoord(dx, dy, dz));

      int i;
      for(i = 0; i < boxes.size(); ++i) {
         // Each box shortens dy so the moving box stops at its face. Y is handled first, so the
         // horizontal passes use the final height.
         dy = ((AABB)boxes.get(i)).clipYOffset(this.boundingBox, dy);
      }

      this.boundingBox.offset(0.0F, dy, 0.0F);
      if(!this.collidesWithWorld && wantedY != dy) {
         dz = 0.0F;
         dx = 0.0F;
         dy = 0.0F;
      }

      // Stepping up is allowed when the entity stood on ground before this move, or when a
      // downward move was just cut short.
      boolean canStep = this.onGround || wantedY != dy && wantedY < 0.0F;

      for(i = 0; i < boxes.size(); ++i) {
         dx = ((AABB)boxes.get(i)).clipXOffset(this.boundingBox, dx);
      }

      this.boundingBox.offset(dx, 0.0F, 0.0F);
      if(!this.collidesWithWorld && wantedX != dx) {
         dz = 0.0F;
         dx = 0.0F;
         dy = 0.0F;
      }

      for(i = 0; i < boxes.size(); ++i) {
         dz = ((AABB)boxes.get(i)).clipZOffset(this.boundingBox, dz);
      }

      this.boundingBox.offset(0.0F, 0.0F, dz);
      if(!this.collidesWithWorld && wantedZ != dz) {
         dz = 0.0F;
         dx = 0.0F;
         dy = 0.0F;
      }

      // Blocked sideways: retry the move lifted by stepHeight and keep whichever goes further
      if(this.stepHeight > 0.0F && canStep && this.stepAccumulator < 0.05F && (wantedX != dx || wantedZ != dz)) {
         float clippedX = dx;
         float clippedY = dy;
         float clippedZ = dz;
         // The retry starts from the start box, with the full horizontal move and an upward move
         // of stepHeight.
         dx = wantedX;
         dy = this.stepHeight;
         dz = wantedZ;
         AABB clippedBox = this.boundingBox.copy();
         this.boundingBox = startBox.copy();
         boxes = this.world.getCollidingBoxes(this.boundingBox.addCoord(dx, dy, dz));

         for(i = 0; i < boxes.size(); ++i) {
            dy = ((AABB)boxes.get(i)).clipYOffset(this.boundingBox, dy);
         }

         this.boundingBox.offset(0.0F, dy, 0.0F);
         if(!this.collidesWithWorld && wantedY != dy) {
            dz = 0.0F;
            dx = 0.0F;
            dy = 0.0F;
         }

         for(i = 0; i < boxes.size(); ++i) {
            dx = ((AABB)boxes.get(i)).clipXOffset(this.boundingBox, dx);
         }

         this.boundingBox.offset(dx, 0.0F, 0.0F);
         if(!this.collidesWithWorld && wantedX != dx) {
            dz = 0.0F;
            dx = 0.0F;
            dy = 0.0F;
         }

         for(i = 0; i < boxes.size(); ++i) {
            dz = ((AABB)boxes.get(i)).clipZOffset(this.boundingBox, dz);
         }

         this.boundingBox.offset(0.0F, 0.0F, dz);
         if(!this.collidesWithWorld && wantedZ != dz) {
            dz = 0.0F;
            dx = 0.0F;
            dy = 0.0F;
         }

         // The plain result is kept if it covers at least as much horizontal distance. For
         // example, a move blocked at 0.0 against a stepped move of 0.1 makes the stepped move win
         // and adds 0.5 to stepAccumulator.
         if(clippedX * clippedX + clippedZ * clippedZ >= dx * dx + dz * dz) {
            dx = clippedX;
            dy = clippedY;
            dz = clippedZ;
            this.boundingBox = clippedBox.copy();
         } else {
            this.stepAccumulator += 0.5F;
         }
      }

      // Any clipped horizontal axis counts as a side collision; onGround is set only when a
      // downward move was shortened.
      this.collidedHorizontally = wantedX != dx || wantedZ != dz;
      this.onGround = wantedY != dy && wantedY < 0.0F;
      if(this.onGround) {
         // On landing, the fall distance built up so far is passed to fall and then reset; while
         // airborne, every downward move adds to it.
         if(this.fallDistance > 0.0F) {
            this.fall(this.fallDistance);
            this.fallDistance = 0.0F;
         }
      } else if(dy < 0.0F) {
         this.fallDistance -= dy;
      }

      // Each axis that was clipped loses its velocity.
      if(wantedX != dx) {
         this.motionX = 0.0F;
      }

      if(wantedY != dy) {
         this.motionY = 0.0F;
      }

      if(wantedZ != dz) {
         this.motionZ = 0.0F;
      }

      this.posX = (this.boundingBox.minX + this.boundingBox.maxX) / 2.0F;
      this.posY = this.boundingBox.minY + this.yOffset - this.stepAccumulator;
      this.posZ = (this.boundingBox.minZ + this.boundingBox.maxZ) / 2.0F;
      float movedX = this.posX - oldX;
      float movedZ = this.posZ - oldZ;
      // distanceWalked grows by 0.6 times the horizontal distance actually moved.
      this.distanceWalked = (float)((double)this.distanceWalked + (double)MathHelper.sqrt(movedX * movedX + movedZ * movedZ) * 0.6D);
      if(this.stepEnabled) {
         // Samples the block 0.2 below the feet; a step is only counted over a non-zero block id.
         int blockId = this.world.getBlockId((int)this.posX, (int)(this.posY - 0.2F - this.yOffset), (int)this.posZ);
         if(this.distanceWalked > (float)this.nextStepDistance && blockId > 0) {
            ++this.nextStepDistance;
         }
      }

      this.stepAccumulator *= 0.4F;
   }

   protected void fall(float distance) {
   }

   public final boolean isInWater() {
      return this.world.containsMaterial(this.boundingBox.expand(0.0F, -0.4F, 0.0F), Material.WATER);
   }

   /**
    * Checks only the one block 0.12 above posY; block id 0 counts as not water.
    */
   public final boolean isSubmergedInWater() {
      int blockId;
      return (blockId = this.world.getBlockId((int)this.posX, (int)(this.posY + 0.12F), (int)this.posZ)) != 0?Block.BLOCKS[blockId].getMaterial().equals(Material.WATER):false;
   }

   public final boolean isInLava() {
      return this.world.containsMaterial(this.boundingBox.expand(0.0F, -0.4F, 0.0F), Material.LAVA);
   }

   /**
    * Inputs shorter than 0.01 are ignored. Inputs shorter than 1 are scaled as if their length
    * were 1, while longer ones are normalised to exactly speed; the result is then rotated by yaw.
    * For example, x 0.35 with speed 0.1 adds 0.035.
    */
   public final void moveRelative(float x, float z, float speed) {
      float length;
      if((length = MathHelper.sqrt(x * x + z * z)) < 0.01F) {
         return;
      } else {
         if(length < 1.0F) {
            length = 1.0F;
         }

         length = speed / length;
         x *= length;
         z *= length;
         float sin = MathHelper.sin(this.rotationYaw * 3.1415927F / 180.0F);
         float cos = MathHelper.cos(this.rotationYaw * 3.1415927F / 180.0F);
         this.motionX += x * cos - z * sin;
         this.motionZ += z * cos + x * sin;
      }
   }

   public final float getBrightness() {
      int x = (int)this.posX;
      // Samples light at the block found by raising posY by half of yOffset.
      int y = (int)(this.posY + this.yOffset / 2.0F);
      int z = (int)this.posZ;
      return this.world.getLightBrightness(x, y, z);
   }

   void pushHorizontal(float x, float z) {
      this.motionX += x;
      this.motionZ += z;
   }

   public void damageEntity(Entity source, int amount) {
   }

   public boolean canBeCollidedWith() {
      return false;
   }

   public boolean canBePushed() {
      return false;
   }
}
