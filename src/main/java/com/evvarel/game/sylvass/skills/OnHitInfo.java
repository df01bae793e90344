package com.evvarel.game.sylvass.skills;

import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.physics.bullet.collision.btCollisionShape;

public class OnHitInfo {
	
	public String effectName = "data/bluecircle.ef";
	public boolean removeParent = true;
	public int shapeIndex = 0; // 0 = Sphere, 1=Cone, 2=Box, 3=Cylinder
	public btCollisionShape shape = null;
	/**
	 * Indexed by rank. Entry 0 is zero, so rank 0 deals no damage, and ranks 1 to 5 scale up.
	 */
	public float[] damage = new float[]{0, 1.00f, 1.05f, 1.10f, 1.15f, 1.25f};
	public int damageType = 0;
	// For Spheres, width is radius
	// for boxes, cylinders and cones width and depth
	public float width = 1.00f;
	// for boxes, cylinders and cones the height
	public float height = 1.00f;
	public int nrOfTicks = 0;
	public int totalTicks = 1;
	public float visualDuration = 2.0f;
	public float tickTime = 0.01f;
	public float threat = 1;
	public Matrix4 worldTrans = new Matrix4();
	public int secondaryEffect = 0;
	public float[] secondaryEffectSeverity = new float[]{0.0f, 1.10f, 1.15f, 1.20f, 1.25f, 1.30f};
    public float secondaryDuration = 5.0f;
    public int sourceType = 0;
	
	public OnHitInfo() {
		
	}
    
	/**
	 * With the default table, a rank outside 0 to 5 throws an index exception.
	 */
	public float getDamage(int rank) {
		return damage[rank];
	}
}
