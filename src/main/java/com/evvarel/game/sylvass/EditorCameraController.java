/*
 * Turns mouse, touch and keyboard input into map editor actions. A left press casts a Bullet ray
 * under the cursor and adds the body it hits to the selection; dragging then moves or rotates the
 * selected bodies, and with no body picked the drag moves the camera. Each drag step is the change
 * between successive hits of the pick ray on the ground bounding box, held in pickedPos, and is
 * applied to both a body's world transform and its model instance so physics and rendering match.
 * The pick in touchDown must come before dragging, and touchUp restores the picked body's flags
 * and gravity. Modifier keys set flags on keyDown that choose the drag mode, while most commands
 * run on keyUp and call into the screen cast to MapEditorScreen, some through text prompts or
 * postRunnable.
 */
package com.evvarel.game.sylvass;

import com.evvarel.game.sylvass.gameobjects.GameObject;
import com.evvarel.game.sylvass.screen.MapEditorScreen;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Buttons;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.Input.TextInputListener;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.profiling.GLProfiler;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.math.collision.BoundingBox;
import com.badlogic.gdx.math.collision.Ray;
import com.badlogic.gdx.physics.bullet.collision.ClosestRayResultCallback;
import com.badlogic.gdx.physics.bullet.collision.Collision;
import com.badlogic.gdx.physics.bullet.collision.LocalRayResult;
import com.badlogic.gdx.physics.bullet.dynamics.btRigidBody;

import java.util.ArrayList;

/**
 * Extends GestureDetector so pinch zoom arrives through CameraGestureListener, while raw touch,
 * drag, scroll and key events are overridden here; the touch overrides hand unhandled events back
 * to the detector.
 */
public class EditorCameraController extends GestureDetector {
	
	
	/**
	 * Step in world units that the up and down keys move each unfrozen selected body.
	 */
	private float translateYAmount = 1f;
	/**
	 * Tint set on a body's entity when it joins the selection; resetColors later restores the
	 * object's own colour, or orange for event exclusive objects.
	 */
	public Color selectedColor = new Color(0.8f, 1f, 0.5f, 0.7f);
	private boolean multiSelectPressed;
	/**
	 * Mouse button driving the camera drag, or -1 for none; set in touchDown only for a single
	 * pointer when no activation key is needed or it is held, and cleared when that button or the
	 * activation key is released.
	 */
	protected int button = -1;
	/**
	 * Scratch vectors for camera moves; tmpV1 also carries the step that is added to target, so it
	 * must keep that value between the translate and the add.
	 */
	private final Vector3 tmpV1 = new Vector3();
	private final Vector3 tmpV2 = new Vector3();
	private boolean rotateModifierPressed;
	protected boolean rotateYPressed;
	protected boolean rotateXPressed;
	protected boolean rotateZPressed;
	private int mouseX;
	private int mouseY;
	public boolean isObjectIgnored = false;
	private boolean multiTouch;
	/**
	 * Bit mask of pointers that are down, one bit per pointer index; pointers 0 and 1 give 0b11 =
	 * 3, which is not a power of two, so multiTouch becomes true.
	 */
	private int touched;
	/**
	 * Screen position of the previous camera drag event; each drag measures from here and then
	 * overwrites it.
	 */
	private float startY;
	private float startX;
	/**
	 * Callback for setTarget, created on first use and reset before each ray test.
	 */
	private ClosestNotMe rayCallback = null;
	/**
	 * Picking callback for touchDown; toggleIgnoreObject sets the body it skips, so this one
	 * instance keeps that setting between clicks.
	 */
	private ClosestNotMe touchRay = new ClosestNotMe();
	/**
	 * Body hit by the last left press, or null; while non-null, touchDragged edits objects instead
	 * of moving the camera, until touchUp.
	 */
	btRigidBody pickedBody = null;
	/**
	 * Bodies acted on by drags, keys and prompts; the first entry is the one used by the
	 * animation, direction and grid commands.
	 */
	public ArrayList<btRigidBody> selectedBodies = new ArrayList<btRigidBody>(); 
	/**
	 * Bodies left in place by height drags, ground-plane drags and the up/down keys.
	 */
	public ArrayList<btRigidBody> frozenBodies = new ArrayList<btRigidBody>();
	/**
	 * Collision flags of the picked body, saved in touchDown and written back in touchUp.
	 */
	int previousCFlag = 0;
	
	/**
	 * Per-event drag delta shared by the rotate and translate branches and the up/down keys.
	 */
	Vector3 tmpV = new Vector3();
	

	Vector3 prevRotPos = new Vector3();
	/**
	 * Set to false whenever a touch pick or the ground key changes the selection.
	 */
	public boolean isGuiUpdated = false;
	private SylvassGame game;
	public int rotateButton = Buttons.LEFT, translateButton = Buttons.RIGHT, forwardButton = Buttons.MIDDLE;
	/**
	 * Degrees of orbit for a drag across the whole screen width or height, since process receives
	 * deltas as screen fractions.
	 */
	public float rotateAngle = 360f;
	public float translateUnits = 10f; 
	/**
	 * Zero means camera drags need no activation key; any other value must be held, as touchDown
	 * and zoom check.
	 */
	public int activateKey = 0;
	protected boolean activatePressed;
	public boolean alwaysScroll = true;
	/**
	 * With translateUnits 10, one scroll notch of amountY 1 gives 1 * -0.1 * 10 = -1, moving the
	 * camera one unit back along its view direction.
	 */
	public float scrollFactor = -0.1f;
	public float pinchZoomFactor = 10f;
	/**
	 * When true, camera.update() follows each camera move so the matrices change at once.
	 */
	public boolean autoUpdate = true;
	public Camera camera;
	/**
	 * Pivot for camera orbits; pans and forward moves can carry it along, and setTarget moves it
	 * to a ray hit.
	 */
	public Vector3 target = new Vector3();
	public boolean translateTarget = true;
	public boolean forwardTarget = true;
	public boolean scrollTarget = false;
	public int moveUpKey = Keys.UP;
	public int moveDownKey = Keys.DOWN;
	public int selectGroundKey = Keys.G;
	public int deSelectKey = Keys.H;
	public int selectAllKey = Keys.A;
	public int freezeKey = Keys.E;
	public int ignoreKey = Keys.I;
	
	public int unFreezeKey = Keys.N;
	public int animateSelectKey = Keys.ALT_RIGHT;
	public int animateFwdKey = Keys.RIGHT;
	public int animateBackKey = Keys.LEFT;
	public int cameraFurtherKey = Keys.PLUS;
	public int cameraCloserKey = Keys.MINUS;
	private int glProfileKey = Keys.P;
	public int rotateXKey = Keys.X;
	public int rotateYKey= Keys.Y;
	public int rotateZKey = Keys.Z;
	public int getDirectionKey = Keys.J;
	public int dropKey = Keys.D;
	public int scaleKey = Keys.S;
	public int deleteKey = Keys.R;
	public int loadKey = Keys.F1;
	public int saveKey = Keys.F2;
	public int rotateModifierKey = Keys.CONTROL_LEFT;
	public int exportSelectedKey = Keys.F3;
	public int exportAllKey = Keys.F4;
	private int multiSelectKey = Keys.SHIFT_LEFT;
	private int importKey = Keys.F5;
	private int cloneKey = Keys.F6;
	private int targetKey = Keys.F9;
	private int makeGridKey = Keys.F12;
	private int settingsKey = Keys.F11;
	private int translateKey = Keys.T;
	private int translateYKey = Keys.U;
	private int focusKey = Keys.F10;
	private int freezeAllToggleKey = Keys.F7;
	private int freezeGroundToggleKey = Keys.F8;
	private int legendKey = Keys.L;
	/**
	 * isAllFreeze blocks only the ground-plane drag, which then falls through to camera control;
	 * isGroundFreeze records whether ground bodies were added to frozenBodies.
	 */
	public boolean isAllFreeze = false;
	public boolean isGroundFreeze = false;

	/**
	 * Last ground-box hit of the pick ray; each drag step moves objects by draggedPos minus this,
	 * then makes draggedPos the new base.
	 */
	private Vector3 pickedPos = new Vector3();
	private Vector3 draggedPos = new Vector3();
	protected boolean translateYPressed;
	private Vector3 tmpVec3 = new Vector3();
	
	/**
	 * Points the listener back to this controller so its pinch handler can call pinchZoom; game
	 * stays null with this constructor and is set only by the public one.
	 */
	protected EditorCameraController (CameraGestureListener gestureListener, Camera camera) {
		super(gestureListener);
		this.gestureListener = gestureListener;
		this.gestureListener.controller = this;
		this.camera = camera;

		
	}

	public EditorCameraController (Camera camera, SylvassGame game) {
		this(new CameraGestureListener(), camera);
		this.game = game;
		
	}

	/**
	 * Listener given to the GestureDetector; its controller field must refer to this object before
	 * a pinch arrives.
	 */
	protected final CameraGestureListener gestureListener;
	
	public void update () {
		

}
	
	/**
	 * Left presses try to pick a body; any single-pointer press can also start a camera drag.
	 */
	@Override
	public boolean touchDown (int screenX, int screenY, int pointer, int button) {
		// Mark this pointer as down; with more than one pointer the camera drag button is dropped.
		touched |= (1 << pointer);
		multiTouch = !MathUtils.isPowerOfTwo(touched);
		if (multiTouch)
			this.button = -1;
		else if (this.button < 0 && (activateKey == 0 || activatePressed)) {
			// Start point for the drag deltas computed in touchDragged.
			startX = screenX;
			startY = screenY;
			this.button = button;
		}
		boolean result = false;
		if(button == Buttons.LEFT)
		{
			// The pick ray is stretched to cameraFar + 1000 units so its end lies past the far
			// plane; cameraFar 500 puts the end 1500 units along the direction.
			Ray ray = camera.getPickRay(screenX, screenY);

			tmpVec3.set(ray.direction).scl(game.settings.cameraFar	 + 1000f).add(ray.origin);

			if(touchRay == null)
				touchRay = new ClosestNotMe();

			// The callback is reused, so its hit fraction and hit object are reset before each
			// test; otherwise an earlier hit could be reported again.
			touchRay.setClosestHitFraction(1f);
			touchRay.setCollisionObject(null);
			touchRay.setRayFromWorld(ray.origin);
			touchRay.setRayToWorld(tmpVec3);

			game.gameWorldScreen.world.collisionWorld.rayTest(ray.origin, tmpVec3, touchRay);
			if (touchRay.hasHit()) {
				btRigidBody body = (btRigidBody)touchRay.getCollisionObject();
				if (body != null) {
					
					// Without the multi-select key the previous selection gets its colours back
					// and is cleared first; contains keeps the same body from being listed twice.
					pickedBody = body;
					if(!multiSelectPressed)
					{
						resetColors();
						selectedBodies.clear();
					}
					if(!selectedBodies.contains(body))
					{
						selectedBodies.add(body);
						
					}
					((GameObject)pickedBody.userData).bulletEntity.setColor(selectedColor);
					isGuiUpdated = false;
					// The ground-box hit becomes the base of the first drag step; only then is the
					// press counted as handled, so a miss lets it fall through to the detector.
					Ray r = game.gameWorldScreen.camera.getPickRay(screenX, screenY);
					if(r != null)
					{
						if(Intersector.intersectRayBounds(r, game.gameWorldScreen.groundBoundingBox, pickedPos))
						{
							Gdx.app.log("DBG", "picked" + pickedBody + " Pos:" + pickedPos + " Type:" + ((GameObject)body.userData).objectType );

							// Keeps the body awake while dragged; touchUp sets it active again.
							body.setActivationState(Collision.DISABLE_DEACTIVATION);

							previousCFlag = pickedBody.getCollisionFlags();
							
							result = true;
						}
						
					}
					
				}
				else if(!((GameObject)body.userData).groundObject)
				{
					Gdx.app.log("DBG", "CB has hit");
				}
			
		
			}
		}
		// Unhandled presses go to the GestureDetector; the result is true if it handled them or
		// the activation key is held.
		if (!result)
		{
			if(!super.touchDown(screenX, screenY, pointer, button) && activatePressed == false)
				result = false;
			else
				result = true;
		}
		return result;
	}

	@Override
	public boolean touchUp (int screenX, int screenY, int pointer, int button) {
		// Clear this pointer's bit, since -1 ^ mask has every bit set except this pointer's.
		touched &= -1 ^ (1 << pointer);
		multiTouch = !MathUtils.isPowerOfTwo(touched);
		if (button == this.button) this.button = -1;
		
		boolean result = false;
		if(button == Buttons.LEFT)
		{
			// Ends the drag: wakes the body, restores the saved collision flags, clears
			// accumulated forces and sets gravity to (0, -10, 0), which also replaces the zero
			// gravity set by height drags and the up/down keys.
			if(pickedBody != null)
			{
				pickedBody.forceActivationState(Collision.ACTIVE_TAG);
				pickedBody.setDeactivationTime(0f);
				pickedBody.setCollisionFlags(previousCFlag);
				pickedBody.clearForces();
				pickedBody.setGravity(new Vector3(0, -10f, 0));
				pickedBody = null;
			}
		}
		if (!result)
		{
			if(!super.touchUp(screenX, screenY, pointer, button) && activatePressed == false)
				result = false;
			else
				result = true;
		}
		return result;
	}

	/**
	 * Applies a camera drag whose deltas are screen fractions. Orbit needs the rotate button and
	 * the rotate modifier; otherwise the translate button pans and the forward button dollies, and
	 * any other button only updates the camera.
	 */
	protected boolean process (float deltaX, float deltaY, int button) {
		if (button == rotateButton && rotateModifierPressed) {
			// Level right axis: direction cross up with y set to zero, then normalised, so
			// vertical drags tilt around a horizontal axis; deltaY 0.1 tilts 36 degrees.
			tmpV1.set(camera.direction).crs(camera.up).y = 0f;
			camera.rotateAround(target, tmpV1.nor(), rotateAngle * deltaY);
			// Horizontal drags orbit around world Y, with a rightward drag giving a negative
			// angle.
			camera.rotateAround(target, Vector3.Y, -rotateAngle * deltaX);
		} else {
			if (button == translateButton) {
				// Pans opposite to the drag along the right and up vectors; deltaX 0.1 with
				// translateUnits 10 moves the camera one unit left, and the target follows when
				// translateTarget is set so later orbits stay centred.
				camera.translate(tmpV1.set(camera.direction).crs(camera.up).nor().scl(-deltaX * translateUnits));
				camera.translate(tmpV2.set(camera.up).scl(-deltaY * translateUnits));
				if (translateTarget) target.add(tmpV1).add(tmpV2);
			} else if (button == forwardButton) {
				// Dolly along the view direction; an upward drag gives positive deltaY and moves
				// forward.
				camera.translate(tmpV1.set(camera.direction).scl(translateUnits * deltaY));
				if (forwardTarget) target.add(tmpV1);
			}
		}
		if (autoUpdate) camera.update();
		return true;
	}

	@Override
	public boolean mouseMoved (int screenX, int screenY) {
		mouseX = screenX;
		mouseY = screenY;
		return false;
	}

	/**
	 * With a picked body the first matching mode runs: rotate about X, Y or Z, then height drag,
	 * then ground-plane drag, which the rotate modifier or isAllFreeze blocks. Otherwise the
	 * detector gets the drag and, if it declines, the held button drives process.
	 */
	@Override
	public boolean touchDragged (int screenX, int screenY, int pointer) {
		boolean result = false;		
		if(pickedBody != null && rotateXPressed)
		{
			Ray r = game.gameWorldScreen.camera.getPickRay(screenX, screenY);
			if(r != null)
			{
				// Rotation needs the ray to hit the ground box; a miss leaves the objects and
				// pickedPos unchanged.
				if(Intersector.intersectRayBounds(r, game.gameWorldScreen.groundBoundingBox, draggedPos))
				{
					Gdx.app.log("DBG", "New rot X: " + draggedPos);

					
					// Only the sign of the x movement is used: each drag event turns one degree,
					// negative when the hit moves toward +x and zero when x is unchanged, whatever
					// the distance.
					tmpV.set(draggedPos.x - pickedPos.x, 0,0);
		
				
					pickedBody.activate(true);

					// The same rotation goes to the body's world transform and to the model
					// instance transform, as neither is copied from the other here.
					Matrix4 mat4 = new Matrix4();
					pickedBody.getWorldTransform(mat4);
					mat4.rotate(Vector3.X, Math.signum(tmpV.x) * -1);
					pickedBody.setWorldTransform(mat4);
					((GameObject)pickedBody.userData).bulletEntity.modelInstance.transform.rotate(Vector3.X, Math.signum(tmpV.x) * -1);

					// Re-base so the next event measures from this hit.
					pickedPos.set(draggedPos);
					// The other selected bodies turn about their own origins by the same degree;
					// mat4 is refilled from each body before rotating.
					for(int i = 0; i < selectedBodies.size(); i++)
					{
						if(selectedBodies.get(i) != pickedBody)
						{
							Gdx.app.log("DBG", "rot all sel X");
							selectedBodies.get(i).activate(true);

							((GameObject)selectedBodies.get(i).userData).bulletEntity.body.getWorldTransform(mat4);
							mat4.rotate(Vector3.X, Math.signum(tmpV.x) * -1);
							((GameObject)selectedBodies.get(i).userData).bulletEntity.body.setWorldTransform(mat4);
							
							((GameObject)selectedBodies.get(i).userData).bulletEntity.modelInstance.transform.rotate(Vector3.X, Math.signum(tmpV.x) * -1);
							((GameObject)selectedBodies.get(i).userData).bulletEntity.modelInstance.calculateTransforms();
							}
					}
				}
				
			}
			result = true; 

		}
		else if(pickedBody != null && rotateYPressed)
		{
			Ray r = game.gameWorldScreen.camera.getPickRay(screenX, screenY);
			if(r != null)
			{
				if(Intersector.intersectRayBounds(r, game.gameWorldScreen.groundBoundingBox, draggedPos))
				{
					Gdx.app.log("DBG", "New rot Y: " + draggedPos);

					
					tmpV.set(draggedPos.x - pickedPos.x, 0,0);
		
				
					pickedBody.activate(true);

					Matrix4 mat4 = new Matrix4();
					pickedBody.getWorldTransform(mat4);
					mat4.rotate(Vector3.Y, Math.signum(tmpV.x) * -1);
					pickedBody.setWorldTransform(mat4);
					((GameObject)pickedBody.userData).bulletEntity.modelInstance.transform.rotate(Vector3.Y, Math.signum(tmpV.x) * -1);

					pickedPos.set(draggedPos);
					for(int i = 0; i < selectedBodies.size(); i++)
					{
						if(selectedBodies.get(i) != pickedBody)
						{
							Gdx.app.log("DBG", "rot all sel Y");
							selectedBodies.get(i).activate(true);

							((GameObject)selectedBodies.get(i).userData).bulletEntity.body.getWorldTransform(mat4);
							mat4.rotate(Vector3.Y, Math.signum(tmpV.x) * -1);
							((GameObject)selectedBodies.get(i).userData).bulletEntity.body.setWorldTransform(mat4);
							
							((GameObject)selectedBodies.get(i).userData).bulletEntity.modelInstance.transform.rotate(Vector3.Y, Math.signum(tmpV.x) * -1);
							((GameObject)selectedBodies.get(i).userData).bulletEntity.modelInstance.calculateTransforms();
							}
					}
				}
				
			}
			result = true; 

		}
		else if(pickedBody != null && rotateZPressed)
		{
			Ray r = game.gameWorldScreen.camera.getPickRay(screenX, screenY);
			if(r != null)
			{
				if(Intersector.intersectRayBounds(r, game.gameWorldScreen.groundBoundingBox, draggedPos))
				{
					Gdx.app.log("DBG", "New rot Z: " + draggedPos);

					
					tmpV.set(draggedPos.x - pickedPos.x, 0,0);
		
				
					pickedBody.activate(true);

					Matrix4 mat4 = new Matrix4();
					pickedBody.getWorldTransform(mat4);
					mat4.rotate(Vector3.Z, Math.signum(tmpV.x) * -1);
					pickedBody.setWorldTransform(mat4);
					((GameObject)pickedBody.userData).bulletEntity.modelInstance.transform.rotate(Vector3.Z, Math.signum(tmpV.x) * -1);

					pickedPos.set(draggedPos);
					for(int i = 0; i < selectedBodies.size(); i++)
					{
						if(selectedBodies.get(i) != pickedBody)
						{
							Gdx.app.log("DBG", "rot all sel Z");
							selectedBodies.get(i).activate(true);

							((GameObject)selectedBodies.get(i).userData).bulletEntity.body.getWorldTransform(mat4);
							mat4.rotate(Vector3.Z, Math.signum(tmpV.x) * -1);
							((GameObject)selectedBodies.get(i).userData).bulletEntity.body.setWorldTransform(mat4);
							
							((GameObject)selectedBodies.get(i).userData).bulletEntity.modelInstance.transform.rotate(Vector3.Z, Math.signum(tmpV.x) * -1);
							((GameObject)selectedBodies.get(i).userData).bulletEntity.modelInstance.calculateTransforms();
							}
					}
				}
				
			}
			result = true; 

		}
		
		else if(pickedBody != null && translateYPressed)
		{
			Gdx.app.log("DBG", "Trans Y");

			Ray r = game.gameWorldScreen.camera.getPickRay(screenX, screenY);
			if(r != null)
			{
				if(Intersector.intersectRayBounds(r, game.gameWorldScreen.groundBoundingBox, draggedPos))
				{

					// Height follows x movement on the ground box: tmpV.y = pickedPos.x -
					// draggedPos.x, so moving the hit from x 5 to x 7 lowers the bodies by 2.
					tmpV.set(0, pickedPos.x - draggedPos.x, 0);
					
					if(!frozenBodies.contains(pickedBody))
					{
						// Zero gravity keeps the moved body from falling until touchUp restores
						// it.
						pickedBody.setGravity(new Vector3(0,0,0));
					
					
						pickedBody.activate(true);
						pickedBody.translate(tmpV);
	
						Vector3 vec3 = new Vector3();
						// The picked model takes the body's new position, while the other selected
						// models below are shifted by tmpV.
						pickedBody.getWorldTransform().getTranslation(vec3);
	
						((GameObject)pickedBody.userData).bulletEntity.modelInstance.transform.setTranslation(vec3);
					
						((GameObject)pickedBody.userData).bulletEntity.modelInstance.calculateTransforms();
					}

					for(int i = 0; i < selectedBodies.size(); i++)
					{
						if(selectedBodies.get(i) != pickedBody && !frozenBodies.contains(selectedBodies.get(i)))
						{
						
							selectedBodies.get(i).setGravity(new Vector3(0,0,0));
							
							
							selectedBodies.get(i).activate(true);
							selectedBodies.get(i).translate(tmpV);
							
							((GameObject)selectedBodies.get(i).userData).bulletEntity.modelInstance.transform.translate(tmpV);
							((GameObject)selectedBodies.get(i).userData).bulletEntity.modelInstance.calculateTransforms();
						}
					}

					pickedPos.set(draggedPos);
				}
				
			}
			result = true; 

		}
		else if(pickedBody != null && !rotateModifierPressed && !isAllFreeze)
		{
			Ray r = game.gameWorldScreen.camera.getPickRay(screenX, screenY);
			if(r != null)
			{
				if(Intersector.intersectRayBounds(r, game.gameWorldScreen.groundBoundingBox, draggedPos))
				{

					// Ground-plane move by the change in the hit's x and z, leaving height alone;
					// a hit moving from (1,0,1) to (3,0,0) moves the bodies by (2,0,-1).
					tmpV.set(draggedPos.x - pickedPos.x, 0, draggedPos.z - pickedPos.z);
		
				
					
					// A frozen picked body stays in place, though its model is still synced to the
					// body below.
					if(!frozenBodies.contains(pickedBody))
					{
						pickedBody.translate(tmpV);
					}

					Vector3 vec3 = new Vector3();
					pickedBody.getWorldTransform().getTranslation(vec3);
				
					((GameObject)pickedBody.userData).bulletEntity.modelInstance.transform.setTranslation(vec3);
					((GameObject)pickedBody.userData).bulletEntity.modelInstance.calculateTransforms();

					for(int i = 0; i < selectedBodies.size(); i++)
					{
						if(selectedBodies.get(i) != pickedBody && !frozenBodies.contains(selectedBodies.get(i)))
						{
							selectedBodies.get(i).translate(tmpV);
							selectedBodies.get(i).getWorldTransform().getTranslation(vec3);
							((GameObject)selectedBodies.get(i).userData).bulletEntity.modelInstance.transform.setTranslation(vec3);
							((GameObject)selectedBodies.get(i).userData).bulletEntity.modelInstance.calculateTransforms();
						}
					}

					pickedPos.set(draggedPos);
					Gdx.app.log("INF", "Pos: " + draggedPos);
				}
				
			}
		}
		else
		{
		
			// Camera fallback: the detector may take the drag first, and the button tested here is
			// the field set in touchDown, -1 when no camera drag is active.
			result = super.touchDragged(screenX, screenY, pointer);
			if (!result && button >= 0) {
				// Deltas are screen fractions since the previous event; 192 px right on a 1920 px
				// wide screen gives deltaX 0.1. Screen y grows downward, so an upward drag gives
				// positive deltaY.
				final float deltaX = (screenX - startX) / Gdx.graphics.getWidth();
				final float deltaY = (startY - screenY) / Gdx.graphics.getHeight();
				startX = screenX;
				startY = screenY;
				result = process(deltaX, deltaY, button);
			}
	}
		return result;
	}

	@Override
	public boolean scrolled (float amountX, float amountY) {
		return zoom(amountY * scrollFactor * translateUnits);
	}

	/**
	 * Moves the camera along its view direction by amount; refused only when alwaysScroll is
	 * false, an activation key is set and it is not held.
	 */
	public boolean zoom (float amount) {
		if (!alwaysScroll && activateKey != 0 && !activatePressed) return false;
		camera.translate(tmpV1.set(camera.direction).scl(amount));
		if (scrollTarget) target.add(tmpV1);
		if (autoUpdate) camera.update();
		return true;
	}

	/**
	 * Pinch input arrives normalised by CameraGestureListener; factor 10 turns 0.05 into a 0.5
	 * unit move.
	 */
	protected boolean pinchZoom (float amount) {
		return zoom(pinchZoomFactor * amount);
	}

	/**
	 * Modifier keys set flags read by touchDragged and process until keyUp clears them; the
	 * else-if chain matches one key per event. Returns false so other input processors still see
	 * the key.
	 */
	@Override
	public boolean keyDown (int keycode) {
		if (keycode == activateKey) activatePressed = true;
		
		if(keycode == rotateXKey)
			rotateXPressed = true;
		else if(keycode == rotateYKey)
			rotateYPressed = true;
		else if(keycode == rotateZKey)
			rotateZPressed = true;
		else if(keycode == multiSelectKey)
			multiSelectPressed = true;
		else if(keycode == translateYKey)
			translateYPressed = true;
		else if(keycode == rotateModifierKey)
			rotateModifierPressed = true;
		else if (keycode == glProfileKey) 
				toggleGLProfiling();
		else if(keycode == Keys.PAGE_DOWN)
			toggleDebugMode();

		return false;
	}
	/**
	 * Clears modifier flags and runs editor commands on key release; releasing the activation key
	 * also drops the camera drag button.
	 */
	@Override
	public boolean keyUp (int keycode) {
		if (keycode == activateKey) {
			activatePressed = false;
			button = -1;
		}
		if(keycode == rotateXKey)
			rotateXPressed = false;
		else if(keycode == rotateYKey)
			rotateYPressed = false;
		else if(keycode == animateSelectKey )
			selectAnimationForObject();
		else if(keycode == animateFwdKey )
			animateFwd();
		else if(keycode == animateBackKey )
			animateBack();
		else if(keycode == rotateZKey)
			rotateZPressed = false;
		else if(keycode == getDirectionKey )
			getDirection();
		else if(keycode == multiSelectKey)
			multiSelectPressed = false;
		else if(keycode == rotateModifierKey)
			rotateModifierPressed = false;
		else if(keycode == scaleKey)
			scaleSelectedObj();
		else if(keycode == translateYKey)
			translateYPressed = false;
		else if(keycode == dropKey)
			((MapEditorScreen)game.gameWorldScreen).dropToGround();
		else if(keycode == focusKey)
			setCameraFocus();
		else if(keycode == deleteKey)
			deleteSelectedObj();
		else if(keycode == settingsKey)
			((MapEditorScreen)game.gameWorldScreen).toggleSettingsWindow();
		else if(keycode == legendKey)
			((MapEditorScreen)game.gameWorldScreen).toggleLegendWindow();
		else if(keycode == cameraFurtherKey)
			cameraFurther();
		else if(keycode == cameraCloserKey)
			cameraCloser();
		else if(keycode == loadKey)
		{
			// The selection is emptied before loading so it holds no bodies from the replaced
			// world.
			this.selectedBodies.clear();
			((MapEditorScreen)game.gameWorldScreen).loadWorldAs(true);
		}
		else if(keycode == saveKey)
			((MapEditorScreen)game.gameWorldScreen).saveWorldAs();
		else if(keycode == exportSelectedKey)
			((MapEditorScreen)game.gameWorldScreen).exportSelected(selectedBodies);
		else if(keycode == exportAllKey)
			((MapEditorScreen)game.gameWorldScreen).exportAll();
		else if(keycode == importKey)
			askUserInputImportUnit();
		else if(keycode == cloneKey)
			askUserInputClone();
		else if(keycode == makeGridKey)
			askUserInputMakeGrid();
		else if(keycode == translateKey)
			((MapEditorScreen)game.gameWorldScreen).translateSelectedObjects(selectedBodies);
		else if(keycode == moveUpKey)
			moveSelectedObjUp();
		else if(keycode == moveDownKey)
			moveSelectedObjDown();
		else if(keycode == deSelectKey)
			deselectObject();
		else if(keycode == selectAllKey)
			selectAll();
		else if(keycode == freezeKey)
			freezeSelectedObj();
		else if(keycode == ignoreKey)
			toggleIgnoreObject();
		else if(keycode == this.freezeAllToggleKey)
			freezeAllToggle();
		else if(keycode == this.freezeGroundToggleKey)
			freezeGroundToggle();
		else if(keycode == this.targetKey)
			setTarget();
		else if(keycode == unFreezeKey)
			unFreezeSelectedObj();
		else if(keycode == selectGroundKey)
			selectGroundObj();
		return false;
	}

	private void animateBack() {
		// Acts on the first selected body only; an empty selection is left alone. Each press shifts
		// the current animation offset by 0.032.
		if(selectedBodies.size() > 0 && ((GameObject)selectedBodies.get(0).userData).animationCtrl != null)
		{
			((GameObject)selectedBodies.get(0).userData).animationCtrl.current.offset -= 0.032f;
		}
		
	}

	/**
	 * Adds 0.032 to the current animation offset of the first selected body, if it has an
	 * animation controller.
	 */
	private void animateFwd() {
		if(selectedBodies.size() > 0 && ((GameObject)selectedBodies.get(0).userData).animationCtrl != null)
		{
			((GameObject)selectedBodies.get(0).userData).animationCtrl.current.offset += 0.032f;
		}
		
	}

	/**
	 * Prompts for id;offset;speed, with commas also accepted, and starts that animation on the
	 * first selected body; the text needs three fields with numeric offset and speed, or parsing
	 * throws.
	 */
	private void selectAnimationForObject() {
		
		if(selectedBodies.size() > 0 && ((GameObject)selectedBodies.get(0).userData).animationCtrl != null)
		{
			Gdx.input.getTextInput(new TextInputListener() {
				
				@Override
				public void input(String text) {
					String[] tmp = text.replaceAll(",", ";").split(";");
					startAnimationForObject(tmp[0], Float.parseFloat(tmp[1]), Float.parseFloat(tmp[2]));
					
				}
				
				@Override
				public void canceled() {
					
				}
			}, "<ID>;<offset>;<speed> : ", "a;0;0.1", "");
		}
	}

	
		/**
		 * Duration -1 plays the whole animation and loop count -1 repeats it continuously, with no
		 * listener and no blend time.
		 */
		private void startAnimationForObject(String id, float offset, float speed) {
			((GameObject)selectedBodies.get(0).userData).animationCtrl.animate(id, offset, -1, -1, speed, null, 0);
		
	}

		/**
		 * Logs the unit vector from the first selected body's position, or the origin when nothing
		 * is selected, to the target, after setTarget moves the target to the point under the
		 * mouse.
		 */
		private void getDirection() {
			Vector3 from = new Vector3();
			if(selectedBodies.size() > 0)
				selectedBodies.get(0).getWorldTransform().getTranslation(from);
			else
				from.set(0,0,0);
			setTarget();
			
			Gdx.app.log("DIRECTION:", "" + target.cpy().sub(from).nor());
		
	}

		/**
		 * Toggles which body touchRay skips: turning on skips the first selected body so clicks
		 * reach what lies behind it, and isObjectIgnored becomes true even when nothing was
		 * selected. The setTarget callback keeps its own setting.
		 */
		private void toggleIgnoreObject() {
			if(touchRay.getIgnoreObject() != null)
			{
				touchRay.setIgnoreObject(null);
				isObjectIgnored = false;
			}
			else
			{
				if(selectedBodies.size() > 0)
				touchRay.setIgnoreObject(selectedBodies.get(0));
				else
					touchRay.setIgnoreObject(null);
				isObjectIgnored = true;
			}
		
	}

		/**
		 * Shrinks the screen camera's far distance by 100 units; picking in touchDown uses
		 * settings.cameraFar rather than this value.
		 */
		private void cameraCloser() {
			game.gameWorldScreen.camera.far-=100;
			Gdx.app.log("INF", "Camera Far = " + game.gameWorldScreen.camera.far);
			
		}

		private void cameraFurther() {
			game.gameWorldScreen.camera.far+=100;
			Gdx.app.log("INF", "Camera Far = " + game.gameWorldScreen.camera.far);
			
		}

		/**
		 * Flips isAllFreeze, which touchDragged checks before the ground-plane drag.
		 */
		private void freezeAllToggle() {
			if(isAllFreeze)
				isAllFreeze = false;
			else
				isAllFreeze = true;
		
	}

		/**
		 * Casts a 500-unit ray from the last mouseMoved position and moves the target to the
		 * nearest hit; on a miss the target keeps its old value and an error is logged.
		 */
		private void setTarget() {
			Ray r = camera.getPickRay(mouseX, mouseY);
			Vector3 raySource = new Vector3();
			Vector3 rayTarget = new Vector3();
			
			raySource.set(r.origin);
			rayTarget.set(r.origin);
			rayTarget.add(r.direction.scl(500f));
	
			if(rayCallback == null)
				rayCallback = new ClosestNotMe();
	
			rayCallback.setClosestHitFraction(1f);
			rayCallback.setCollisionObject(null);
			rayCallback.setRayFromWorld(raySource);
			rayCallback.setRayToWorld(rayTarget);
	
			game.gameWorldScreen.world.collisionWorld.rayTest(raySource, rayTarget, rayCallback);
			if (rayCallback.hasHit()) {
				rayCallback.getHitPointWorld(tmpV1);
				target.set(tmpV1);
			} else {
				Gdx.app.log("ERR", "Could not set target");
			}

			Gdx.app.log("DBG", "Target Pos:" + target);
			
		
	}

		/**
		 * Adds each selected body to frozenBodies, so translation drags and the up/down keys pass
		 * over it.
		 */
		private void freezeSelectedObj() {
			for(btRigidBody rigidBody : selectedBodies)
			{
				frozenBodies.add(rigidBody);
			}
		
	}

		/**
		 * Turning on adds the body of every ground object in the screen's map to frozenBodies;
		 * turning off removes every ground body from it, including any frozen with the freeze key.
		 */
		private void freezeGroundToggle() {
			if(isGroundFreeze)
				isGroundFreeze = false;
			else
				isGroundFreeze = true;
			
			if(isGroundFreeze)
			{
				for(int i = 0; i < game.gameWorldScreen.gameObjects.values().size(); i++)
				{
					if(((GameObject)game.gameWorldScreen.gameObjects.values().toArray()[i]).groundObject)
						frozenBodies.add((btRigidBody)((GameObject)game.gameWorldScreen.gameObjects.values().toArray()[i]).bulletEntity.body);
				}
			}
			else
			{
				for(int i = 0; i < frozenBodies.size(); i++)
				{
					if(((GameObject)frozenBodies.get(i).userData).groundObject)
					{
						// Step back after removal so the element shifted into slot i is still
						// checked.
						frozenBodies.remove(i);
						i--;
					}
				}
			}
			
	}
		
		/**
		 * Flips the game's profiling flag and the profiler together, and zeroes the profiler's
		 * counters either way.
		 */
		public void toggleGLProfiling () {
			if (game.useGLProfiler) {
				game.setGLProfiling(false);
				game.useGLProfiler = false;
				game.glProfiler.disable();
			} else {
				game.setGLProfiling(true);
				game.useGLProfiler = true;
				game.glProfiler.enable();
			}
			game.glProfiler.reset();
		}

		/**
		 * List remove drops one matching entry per selected body; bodies that are not frozen are
		 * unaffected.
		 */
		private void unFreezeSelectedObj() {
			for(btRigidBody rigidBody : selectedBodies)
			{
				frozenBodies.remove(rigidBody);
			}
		
	}

		/**
		 * Replaces the selection with every non-ground object in the screen's map and tints each
		 * one.
		 */
		private void selectAll() {
			selectedBodies.clear();
			for(GameObject go : game.gameWorldScreen.gameObjects.values())
			{
				if(!go.groundObject)
				{
					selectedBodies.add((btRigidBody)go.bulletEntity.body);
					go.bulletEntity.setColor(selectedColor);
				}
			}
			
		
		}

		/**
		 * Places the camera 20 units straight above the target, with world Y as up, looking down
		 * at it.
		 */
		private void setCameraFocus() {
			
			camera.position.set(target.cpy().add(0, 20f, 0));
			camera.up.set(Vector3.Y);
			camera.lookAt(target);
	
		}

		/**
		 * Cycles the screen's debug mode: 0 becomes 1 << 14 | 1 (16385), 1 becomes 2 and any other
		 * value becomes 0, so starting from 0 the key alternates between 0 and 16385. Each value
		 * goes to the world with the camera's combined matrix while depth testing is off.
		 */
		private void toggleDebugMode() {
				if(game.gameWorldScreen.debugMode == 0)
				{
					game.gameWorldScreen.debugMode = 1 << 14 | 1;
					Gdx.gl.glDisable(GL20.GL_DEPTH_TEST);
					game.gameWorldScreen.world.setDebugMode(game.gameWorldScreen.debugMode, camera.combined);
					Gdx.gl.glEnable(GL20.GL_DEPTH_TEST);
				}
				else if (game.gameWorldScreen.debugMode == 1)
				{
					game.gameWorldScreen.debugMode = 2;
					Gdx.gl.glDisable(GL20.GL_DEPTH_TEST);
					game.gameWorldScreen.world.setDebugMode(game.gameWorldScreen.debugMode, camera.combined);
					Gdx.gl.glEnable(GL20.GL_DEPTH_TEST);
				}
				else
				{
					game.gameWorldScreen.debugMode = 0;
					Gdx.gl.glDisable(GL20.GL_DEPTH_TEST);
					game.gameWorldScreen.world.setDebugMode(game.gameWorldScreen.debugMode, camera.combined);
					Gdx.gl.glEnable(GL20.GL_DEPTH_TEST);
				}
					
				
					
		}

		/**
		 * Defers cloning of the selection, offset by trans, to the render loop via postRunnable;
		 * the list is read when the runnable runs, not when it is posted.
		 */
		private void cloneSelectedObjects(final Vector3 trans) {
							Gdx.app.postRunnable(new Runnable() {
							@Override
							public void run() {
							
								((MapEditorScreen)game.gameWorldScreen).cloneObjects(true, EditorCameraController.this.selectedBodies, trans);
						
							}
						
						});
			}
		

		/**
		 * resetColors must run before the clear because it walks selectedBodies.
		 */
		public void deselectObject() {
			resetColors();
			selectedBodies.clear();
			
		
	}

		/**
		 * Gives each selected body its resting colour: orange when its id is in the screen's
		 * eventExclusiveObjects, otherwise the object's own colour.
		 */
		private void resetColors() {
			for(int i = 0; i < selectedBodies.size(); i++)
			{
				if(((MapEditorScreen)game.gameWorldScreen).eventExclusiveObjects.contains(new Integer(((GameObject)selectedBodies.get(i).userData).id)))
					((GameObject)selectedBodies.get(i).userData).bulletEntity.setColor(Color.ORANGE);
				else
					((GameObject)selectedBodies.get(i).userData).bulletEntity.setColor(((GameObject)selectedBodies.get(i).userData).color);

			}

		}

		/**
		 * Makes the ground object's body the only selection and tints it.
		 */
		private void selectGroundObj() {
			deselectObject();
			resetColors();
			selectedBodies.add((btRigidBody)game.gameWorldScreen.groundObject.bulletEntity.body);
			game.gameWorldScreen.groundObject.bulletEntity.setColor(selectedColor);
			isGuiUpdated = false;

			
		
	}

		/**
		 * Clones the selection rows × cols times on the render loop, each copy offset by row*width
		 * on x and col*height on z. With width 2, height 3 and 2;2 the offsets are (0,0,0),
		 * (0,0,3), (2,0,0) and (2,0,3), the first copy sitting where the originals were.
		 */
		private void makeModelGrid(final int rows, final int cols) {
			Gdx.app.postRunnable(new Runnable() {
						@Override
						public void run() {
							if(EditorCameraController.this.selectedBodies.size() > 0)
							{
								Vector3 srcPos = new Vector3();
								Vector3 dstPos = new Vector3();
								// Cell size is the first selected body's dimensions times its axis
								// scale. cloneObjects takes an offset, so the grid starts at zero.
								float width = ((GameObject)selectedBodies.get(0).userData).bulletEntity.dimensions.x * ((GameObject)selectedBodies.get(0).userData).axisScale.x;
								float height = ((GameObject)selectedBodies.get(0).userData).bulletEntity.dimensions.z * ((GameObject)selectedBodies.get(0).userData).axisScale.z; 
								Gdx.app.log("DBG", "Grid part dimension=" + width + " x " + height);
								selectedBodies.get(0).getWorldTransform().getTranslation(srcPos);
								for(int row = 0; row < rows; row++)
								{
									for(int col = 0; col < cols; col++)
									{
											dstPos.set(0, 0, 0);
											dstPos.add(row*width, 0, col*height);
											((MapEditorScreen)game.gameWorldScreen).cloneObjects(true, selectedBodies, dstPos);
									}
								
								}
								// The originals are deleted once cloned. With zero rows or columns
								// nothing is cloned and they are kept.
								if(rows > 0 && cols > 0)
									deleteSelectedObj();
							}
							
						}
			});
			
		}

		/**
		 * Empties the selection from index 0 each pass, since i-- then i++ leaves i at 0; each
		 * object is marked not to respawn, queued for destruction by the screen and dropped from
		 * eventExclusiveObjects. Returns whether anything was selected.
		 */
		private boolean deleteSelectedObj() {
			Gdx.app.log("DBG", "in del");
			if(selectedBodies.size() > 0)
			{
				int i = 0;
					while(selectedBodies.size() > 0)
					{
						((GameObject)selectedBodies.get(i).userData).respawn = false;
						game.gameWorldScreen.addGameObjectForDestruction(((GameObject)selectedBodies.get(i).userData));
						if(((MapEditorScreen)game.gameWorldScreen).eventExclusiveObjects.contains(new Integer(((GameObject)selectedBodies.get(i).userData).id)))
							((MapEditorScreen)game.gameWorldScreen).eventExclusiveObjects.remove(new Integer(((GameObject)selectedBodies.get(i).userData).id));
						selectedBodies.remove(i);
						i--;
						i++;
					}
				
				Gdx.app.log("DBG", "added for dest");
				return true;
			}
			return false;
		}
		/**
		 * Multiplies each selected object's axisScale by x, y and z and rebuilds its model and
		 * collision shape to match; two prompts of 1.5 leave axisScale at 1.5 * 1.5 = 2.25.
		 */
		private void scaleSelectedObj(float x, float y, float z)
		{
			if(selectedBodies.size() > 0)
			{
				for(int j = 0; j < selectedBodies.size(); j++)
				{
					((GameObject)selectedBodies.get(j).userData).axisScale.x *= x;
					((GameObject)selectedBodies.get(j).userData).axisScale.y *= y;
					((GameObject)selectedBodies.get(j).userData).axisScale.z *= z;
					int i = 0;
					Gdx.app.log("DBG", "axis scale:" + ((GameObject)selectedBodies.get(j).userData).axisScale);
					
					// Every node gets the accumulated axisScale, not this call's factor, so
					// repeated scaling compounds through axisScale.
					for(i = 0; i < ((GameObject)selectedBodies.get(j).userData).bulletEntity.modelInstance.nodes.size; i++)
					{
						((GameObject)selectedBodies.get(j).userData).bulletEntity.modelInstance.nodes.get(i).scale.set(((GameObject)selectedBodies.get(j).userData).axisScale.x, ((GameObject)selectedBodies.get(j).userData).axisScale.y, ((GameObject)selectedBodies.get(j).userData).axisScale.z);
					}
					
						// objects of type 900 keep their vertical collision scaling
						float collY = y;
						if(((GameObject)selectedBodies.get(j).userData).objectType == 900)
							collY = 1;
						// Collision scaling is multiplied onto the shape's current local scaling.
						Vector3 v3temp = new Vector3();
						v3temp.set(selectedBodies.get(j).getCollisionShape().getLocalScaling().x * x, selectedBodies.get(j).getCollisionShape().getLocalScaling().y * collY, selectedBodies.get(j).getCollisionShape().getLocalScaling().z * z);
						selectedBodies.get(j).getCollisionShape().setLocalScaling(v3temp);
						Gdx.app.log("DBG", "local scale:" + selectedBodies.get(j).getCollisionShape().getLocalScaling());
						((GameObject)selectedBodies.get(j).userData).bulletEntity.modelInstance.calculateTransforms();
						
						// Wakes the body so the physics picks up the changed shape.
						selectedBodies.get(j).activate(true);
					// re-centre the nodes of non-terrain models of type 500 vertically after scaling
					if(((GameObject)selectedBodies.get(j).userData).objectType == 500 && ((GameObject)selectedBodies.get(j).userData).modelName.toLowerCase().indexOf("terrain") < 0)
					{
						// Every node is moved down by half the scaled model's bounding box height;
						// a box 4 units high puts each node at y -2.
						BoundingBox box = new BoundingBox();
						((GameObject)selectedBodies.get(j).userData).bulletEntity.modelInstance.calculateBoundingBox(box);
						for(i = 0; i < ((GameObject)selectedBodies.get(j).userData).bulletEntity.modelInstance.nodes.size; i++)
						{
							((GameObject)selectedBodies.get(j).userData).bulletEntity.modelInstance.nodes.get(i).translation.set(0, -box.getHeight()/2f, 0);
						}
						((GameObject)selectedBodies.get(j).userData).bulletEntity.modelInstance.calculateTransforms();
					
					}
					((GameObject)selectedBodies.get(j).userData).bulletEntity.initDimensions();
				}
			
			}
		}

		/**
		 * Prompts for scale factors; a single value scales all three axes, so "2" gives 2;2;2, and
		 * text that is not a number makes parseFloat throw.
		 */
		private void scaleSelectedObj() {
	
			Gdx.input.getTextInput(new TextInputListener() {
				
				@Override
				public void input(String text) {
					String[] tmp = text.replaceAll(",", ";").split(";");
					if(tmp.length >= 3)
						scaleSelectedObj(Float.parseFloat(tmp[0]), Float.parseFloat(tmp[1]), Float.parseFloat(tmp[2]));
					else
						scaleSelectedObj(Float.parseFloat(tmp[0]), Float.parseFloat(tmp[0]), Float.parseFloat(tmp[0]));
				
					
				}
				
				@Override
				public void canceled() {
					
				}
			}, "Scale X,Y,Z-axis (%)", "1.5;1.5;1.5", "");
		}

		/**
		 * Prompts for the clone offset; a single value is used on all three axes, so "5" gives
		 * (5,5,5).
		 */
		private void askUserInputClone() {
			
			Gdx.input.getTextInput(new TextInputListener() {
				
				@Override
				public void input(String text) {
					String[] tmp = text.replaceAll(",", ";").split(";");
					if(tmp.length >= 3)
						cloneSelectedObjects(new Vector3(Float.parseFloat(tmp[0]), Float.parseFloat(tmp[1]), Float.parseFloat(tmp[2])));
					else
						cloneSelectedObjects(new Vector3(Float.parseFloat(tmp[0]), Float.parseFloat(tmp[0]), Float.parseFloat(tmp[0])));
				
					
				}
				
				@Override
				public void canceled() {
					
				}
			}, "Translate clones by:", "0;0;0", "");
			
		}

		/**
		 * Prompts for rows;cols; a single number gives a square grid, so "3" gives 3 × 3.
		 */
		private void askUserInputMakeGrid() {
			
			Gdx.input.getTextInput(new TextInputListener() {
				
				@Override
				public void input(String text) {
					String[] tmp = text.replaceAll(",", ";").split(";");
					if(tmp.length >= 2)
						makeModelGrid(Integer.parseInt(tmp[0]), Integer.parseInt(tmp[1]));
					else
						makeModelGrid(Integer.parseInt(tmp[0]), Integer.parseInt(tmp[0]));
				
					
				}
				
				@Override
				public void canceled() {
					
				}
			}, "Grid dimensions <rows;cols>:", "4;4", "");
			
		}

		/**
		 * Prompts for an import offset; with fewer than three fields nothing is imported.
		 */
		private void askUserInputImportUnit() {
			
			Gdx.input.getTextInput(new TextInputListener() {
				
				@Override
				public void input(String text) {
					String[] tmp = text.replaceAll(",", ";").split(";");
					if(tmp.length >= 3)
						((MapEditorScreen)game.gameWorldScreen).importUnit(true, new Vector3(Float.parseFloat(tmp[0]), Float.parseFloat(tmp[1]), Float.parseFloat(tmp[2])));
				
					
				}
				
				@Override
				public void canceled() {
					
				}
			}, "Translate unit by:", "0;0;0", "");
			
		}

		/**
		 * Moves each unfrozen selected body down by translateYAmount, zeroes its gravity so it
		 * does not fall back, and copies the body's position to its model.
		 */
		private void moveSelectedObjDown() {
			if(selectedBodies.size() > 0)
			{
				
				Gdx.app.log("DBG", "move down");
				tmpV.set(0,-translateYAmount,0);
				Vector3 vec3 = new Vector3();
				for(int i = 0; i < selectedBodies.size(); i++)
				{
					if(!frozenBodies.contains(selectedBodies.get(i)) )
					{
						Gdx.app.log("DBG", "move all sel up");
						selectedBodies.get(i).setGravity(new Vector3(0,0,0));
						
						
						selectedBodies.get(i).activate(true);
						selectedBodies.get(i).translate(tmpV);
						selectedBodies.get(i).getWorldTransform().getTranslation(vec3);
						((GameObject)selectedBodies.get(i).userData).bulletEntity.modelInstance.transform.setTranslation(vec3);
						((GameObject)selectedBodies.get(i).userData).bulletEntity.modelInstance.calculateTransforms();
					}
				}
			}
		
	}

		/**
		 * Mirrors moveSelectedObjDown with a positive step of translateYAmount.
		 */
		private void moveSelectedObjUp() {
			if(selectedBodies.size() > 0)
			{
				Gdx.app.log("DBG", "move up");
				tmpV.set(0,translateYAmount,0);
				Vector3 vec3 = new Vector3();
				for(int i = 0; i < selectedBodies.size(); i++)
				{
					if(!frozenBodies.contains(selectedBodies.get(i)))
					{
						Gdx.app.log("DBG", "move all sel up");
						selectedBodies.get(i).setGravity(new Vector3(0,0,0));
						
						
						selectedBodies.get(i).activate(true);
						selectedBodies.get(i).translate(tmpV);
						selectedBodies.get(i).getWorldTransform().getTranslation(vec3);
						((GameObject)selectedBodies.get(i).userData).bulletEntity.modelInstance.transform.setTranslation(vec3);
						((GameObject)selectedBodies.get(i).userData).bulletEntity.modelInstance.calculateTransforms();
					}
				}
			}
		
	}

		/**
		 * Passes pinch distance changes to the controller as zoom; the other gestures return false
		 * and stay unhandled.
		 */
		protected static class CameraGestureListener extends GestureAdapter {
		public EditorCameraController controller;
		private float previousZoom;

		@Override
		public boolean touchDown (float x, float y, int pointer, int button) {
			// A new touch starts a new pinch, so the stored distance change is reset.
			previousZoom = 0;
			return false;
		}

		@Override
		public boolean tap (float x, float y, int count, int button) {
			return false;
		}

		@Override
		public boolean longPress (float x, float y) {
			return false;
		}

		@Override
		public boolean fling (float velocityX, float velocityY, int button) {
			return false;
		}

		@Override
		public boolean pan (float x, float y, float deltaX, float deltaY) {
			return false;
		}

		@Override
		public boolean zoom (float initialDistance, float distance) {
			// Only the change since the last event is passed on, divided by the smaller screen
			// side; on 1920×1080, fingers going from 200 to 254 px apart give 54/1080 = 0.05.
			float newZoom = distance - initialDistance;
			float amount = newZoom - previousZoom;
			previousZoom = newZoom;
			float w = Gdx.graphics.getWidth(), h = Gdx.graphics.getHeight();
			return controller.pinchZoom(amount / (w > h ? h : w));
		}

		@Override
		public boolean pinch (Vector2 initialFirstPointer, Vector2 initialSecondPointer, Vector2 firstPointer,
			Vector2 secondPointer) {
			return false;
		}
	}
	/**
	 * Closest-hit ray callback that can pass over one chosen body, used for picking and for
	 * setTarget.
	 */
	public class ClosestNotMe extends ClosestRayResultCallback  {
	    protected btRigidBody ignoreObject = null;

	    /**
	     * The ray ends start at zero; callers set them with setRayFromWorld and setRayToWorld
	     * before each test.
	     */
	    public ClosestNotMe () {
	        super(Vector3.Zero, Vector3.Zero);
	    }

	    public btRigidBody getIgnoreObject() {
			return ignoreObject;
		}

		public void setIgnoreObject(btRigidBody ignoreObject) {
			this.ignoreObject = ignoreObject;
		}

		@Override
		public float addSingleResult(LocalRayResult rayResult, boolean normalInWorldSpace) {
			// Returning 1.0 skips the hit without recording it or shortening the ray, so other
			// bodies along the ray can still be reported.
			if (ignoreObject != null && rayResult.getCollisionObject() == ignoreObject)  {
				return 1.0f;
			}

			return super.addSingleResult (rayResult, normalInWorldSpace);
		}
	}
}
