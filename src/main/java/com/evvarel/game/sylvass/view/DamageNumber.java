/*
 * Pooled damage label that only tracks where it should be drawn. init stores the amount as text
 * along with the object. Each update copies the object's current translation into position and
 * transform, and returns true once timer reaches duration. reset restores an identity transform
 * and a zero timer for reuse.
 */
package com.evvarel.game.sylvass.view;

import com.evvarel.game.sylvass.gameobjects.GameObject;
import com.badlogic.gdx.graphics.PerspectiveCamera;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Quaternion;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Pool;

public class DamageNumber implements Pool.Poolable {
	public float timer;
	public float duration;

	public String dmg;
	public int type;
	private GameObject go;

	public Matrix4 transform = new Matrix4().idt();
	public Vector3 position = new Vector3();

	private Quaternion quat = new Quaternion();
	
	private PerspectiveCamera cam;

	@Override
	public void reset() {
		transform.idt();
		timer = 0;
	}

	public boolean update(float delta) {
		timer += delta;
		go.bulletEntity.transform.getTranslation(position);
		
		transform.setToTranslation(position);
		return timer >= duration;
	}

	public void init(GameObject go, int amount, int type, float duration, PerspectiveCamera cam) {
		timer = 0;
		this.dmg = "" + amount;
		this.type = type;
		this.duration = duration;
		this.go = go;
		this.cam = cam;
		go.bulletEntity.transform.getTranslation(position);
		transform.setToTranslation(position);
	}
}
