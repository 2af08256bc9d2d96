/*
 * Populates the level with wandering living entities. tick rolls a chance scaled to the level's
 * volume and, while the living population is under its cap, calls spawnMobs with the level's
 * camera. spawnMobs picks random dark air cells and random-walks around each one to find a floor
 * with two free cells above. It rejects spots within 16 units of the camera, or of the spawn point
 * when there is no camera, and adds each entity whose box is unobstructed. All randomness comes
 * from the level's shared generator.
 */
package net.minecraft.level;

import net.minecraft.client.ClientContext;
import net.minecraft.entity.Entity;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.WanderingController;
import net.minecraft.level.material.Material;

public final class MobSpawner {

	public MobSpawner(Level level) {
		this.level = level;
	}
	
	public final void tick() {
        // Each 64x64x64 volume allows one spawn attempt. A 256x64x256 level gives 4194304 / 262144
        // = 16, so a 16% chance per tick and a cap of 320 living entities. Smaller levels get 0
        // and never spawn here.
        int maxSpawn = level.width * level.depth * level.height / 64 / 64 / 64;
        if(level.random.nextInt(100) < maxSpawn && level.countEntities(LivingEntity.class) < maxSpawn * 20) {
        	spawnMobs(maxSpawn, level.camera, null);
        }
    }
	
	/**
	 * Returns how many entities were added. One attempt can add several, since every walk step
	 * that lands on a valid spot spawns one.
	 */
	public final int spawnMobs(int maxSpawn, Entity camera, ClientContext unused) {
		int spawned = 0;
		
		for(int selected = 0; selected < maxSpawn; selected++) {
			
			level.random.nextInt(5);
			int baseX = level.random.nextInt(level.width);
			// Taking the smaller of two uniform floats biases the height toward the bottom of the
			// level.
			int baseY = (int)(Math.min(level.random.nextFloat(), level.random.nextFloat()) * level.height);
			int baseZ = level.random.nextInt(level.depth);
			
			if(level.isSolidBlock(baseX, baseY, baseZ)
					|| level.getMaterial(baseX, baseY, baseZ) != Material.air) {
				continue;
			}
			
			// Lit cells pass only one time in five, so most spawns happen in the dark.
			if(level.isBrightAt(baseX, baseY, baseZ) && level.random.nextInt(5) != 0) {
				continue;
			}
			
			// Eight walks of three steps each. Position drifts cumulatively within a walk, so a
			// rejected step still moves the next one.
			for(int currentTry = 0; currentTry < 8; currentTry++) {
				int x = baseX;
				int y = baseY;
				int z = baseZ;
				
				for(int i = 0; i < 3; i++) {
					x += level.random.nextInt(6) - level.random.nextInt(6);
					y += level.random.nextInt(1) - level.random.nextInt(1);
					z += level.random.nextInt(6) - level.random.nextInt(6);
					
					// Keeping y below height - 2 leaves room for the head cell at y + 1.
					if(x < 0 || z < 1 || y < 0 || y >= level.height - 2 || x >= level.width || z >= level.depth) {
						continue;
					}
					
					// Needs a solid floor below, plus non-solid cells for body and head.
					if(!level.isSolidBlock(x, y - 1, z) || level.isSolidBlock(x, y, z) || level.isSolidBlock(x, y + 1, z)) {
						continue;
					}
					
					// The entity goes at the horizontal centre of the cell, one unit above its
					// floor.
					float mobX = (float)x + 0.5F;
		            float mobY = y + 1;
		            float mobZ = (float)z + 0.5F;
					
		            // Skip spots within 16 blocks of the camera, or of the spawn point without a camera
		            if(camera != null) {
		            	float distX = mobX - camera.posX;
			            float distY = mobY - camera.posY;
			            float distZ = mobZ - camera.posZ;
			            float distSq = distX * distX + distY * distY + distZ * distZ;
	
			            // Compares against the squared radius, 256, so no square root is needed.
			            if(distSq < 16F * 16F) {
			                continue;
			            }
		            } else {
		            	float distX = mobX - level.spawnX;
			            float distY = mobY - level.spawnY;
			            float distZ = mobZ - level.spawnZ;
			            float distSq = distX * distX + distY * distY + distZ * distZ;
	
			            if(distSq < 16F * 16F) {
			                continue;
			            }
		            }
		            
		            LivingEntity e = new LivingEntity(level);
		            float yaw = level.random.nextFloat() * 360F;
		            e.posX = mobX;
		            e.prevPosX = mobX;
		            e.posY = mobY;
		            e.prevPosY = mobY;
		            e.posZ = mobZ;
		            e.prevPosZ = mobZ;
		            e.rotationYaw = yaw;
		            e.rotationPitch = 0.0F;
		            e.setPosition(mobX, mobY, mobZ);
		            e.controller = new WanderingController();
					
					// A blocked spot is skipped, and the walk continues from the same position.
					if(!level.isUnobstructed(e.boundingBox)) {
						continue;
					}
					
					spawned++;
					level.addEntity(e);
				}
			}
		}
		
		return spawned;
	}
	
	private Level level;
}
