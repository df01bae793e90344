/*
 * Points and moves a projectile's model instance. init starts from the effect's world transform,
 * turns the instance about Y toward the horizontal flight direction and rewrites direction in that
 * turned frame. update pushes the instance forward along its local Z. updateRotation, which
 * SkillEffect.update calls while homing, rebuilds the transform from the effect's position, Y
 * offset and direction, then copies it into worldTrans.
 */
package com.evvarel.game.sylvass.skills;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector3;

public class ProjectileMIEffect extends ModelInstanceEffect {
	
	private Vector3 tmpVec3 = new Vector3();
	private Vector3 lastDir = new Vector3();
	
	public ProjectileMIEffect() {
		
	}
	
	@Override
	public ModelInstanceEffect getInstance() {
		ModelInstanceEffect mie = new ProjectileMIEffect();
		
		return mie;
	}
	
	@Override
	public void update(float delta) {
		// Moves along the instance's local +Z, which init turned toward the flight direction.
		se.skillInfo.mi.transform.translate( Vector3.Z.cpy().scl( se.velocity * delta ));
	}
	
	public void updateRotation(float delta) {
		try {

			se.skillInfo.mi.transform.setToTranslation(se.ownPos);
			se.skillInfo.mi.transform.translate(0, se.skillInfo.yOffset, 0);
			se.skillInfo.mi.transform.rotate(Vector3.Z, se.direction);
			se.worldTrans.set(se.skillInfo.mi.transform);

			// rotate(Vector3.Z, direction) has already turned the model's Z onto the flight path,
			// so direction becomes local +Z for SkillEffect's translate of worldTrans.
			se.direction.set(0, 0, 1);

		} catch (Exception e) {
			Gdx.app.log("ERR", e.getStackTrace().toString());
		}
	}
	
	@Override
	public void init(SkillEffect se) {
		super.init(se);
		
		se.skillInfo.mi.transform.set( se.worldTrans ); 
		
		// JUST rotate the instance around Y to see its spine
		tmpVec3.set(se.direction.x, 0, se.direction.z).nor();
		// acos gives 0 to 180 degrees from +Z and the sign of x picks the side: direction (1,0,0)
		// gives +90 and (-1,0,0) gives -90.
		float angle;
		if (se.direction.x >= 0)
			angle = (float)Math.acos(tmpVec3.dot(0, 0, 1));
		else
			angle = -1 * (float)Math.acos(tmpVec3.dot(0, 0, 1));
		se.skillInfo.mi.transform.rotate(Vector3.Y, angle * MathUtils.radiansToDegrees);
		// Turning direction back by the same angle expresses it in the rotated frame, so (1,0,0)
		// becomes (0,0,1).
		se.direction.rotate(Vector3.Y, -angle * MathUtils.radiansToDegrees );
	}
}
