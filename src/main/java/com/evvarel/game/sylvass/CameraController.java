/*
 * Turns mouse, touch and keyboard input into third-person camera motion around the own player,
 * popup-menu picking, target selection, skill triggers and UI toggles. Input arrives through
 * GestureDetector callbacks: touchDown records a drag start or shows the popup, touchDragged feeds
 * screen-relative deltas to process, scroll and pinch both end in zoom, and touchUp resolves the
 * popup with a Bullet ray pick. The distance state (upDist, backDist, desiredCamDist,
 * actualCamDist, obstLen) is shared by zoom and handleCameraObstruction. initOwnPlayer must run
 * once the own player has a body, because both ray methods return early while the ray callback is
 * null.
 */
package com.evvarel.game.sylvass;

import com.evvarel.game.sylvass.gameobjects.CharacterObject;
import com.evvarel.game.sylvass.gameobjects.GameObject;
import com.evvarel.game.sylvass.gameobjects.NPCObject;
import com.evvarel.game.sylvass.gameobjects.OwnPlayerObject;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.profiling.GLProfiler;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.math.collision.Ray;
import com.badlogic.gdx.physics.bullet.collision.ClosestRayResultCallback;
import com.badlogic.gdx.physics.bullet.collision.LocalRayResult;
import com.badlogic.gdx.physics.bullet.dynamics.btRigidBody;

public class CameraController extends GestureDetector {
    /**
     * While true, keyDown passes the next key to the settings window instead of handling it.
     */
    public boolean waitingForBind = false;
    /**
     * Sleep amount changed by the increase and decrease keys; decCPUSleep keeps it at 1 or more.
     */
    public long debuggSleep = 1;

    private int glProfileKey = Keys.P;
    private int incCPUSleepKey = Keys.I;
	private int decCPUSleepKey = Keys.U;
	private int useCPUSleepKey = Keys.Y;

    public Vector3 desiredCamPos = new Vector3();
	/**
	 * Straight-line camera-to-player distance, derived from upDist and backDist by
	 * setDesiredDistance.
	 */
	public float desiredCamDist;
	public float actualCamDist;
    /**
     * Signed result of handleCameraObstruction; that method describes how each case fills it.
     */
    public float obstLen = 0;
    public float lastObstLen = 0;

    private Vector3 raySource = new Vector3();
    private Vector3 rayTarget = new Vector3();
	/**
	 * Created by initOwnPlayer and reused for every ray cast.
	 */
	private ClosestNotMe rayCallback;

	/** The button for rotating the camera. */
	public int rotateButton = 0;
	/** The angle to rotate when moved the full width or height of the screen. */
	public float rotateAngle = 360f;
	public int translateButton = 1;
	/** The units to translate the camera when moved the full width or height of the screen. */
	public float translateUnits = 33f;
	public int forwardButton = 2;
    /** Key for activating the rotateButton, set to 0 to always activate. */
    public int activateKey = 129;
	/** Whether scrolling requires activation using the activateKey. */
	public boolean alwaysScroll = true;
	/** The weight for each scrolled unit. */
	public float scrollFactor = -0.1f;
    /** The weight for each pinch zoom unit. */
    public float pinchZoomFactor = 10f;
	/** Whether to update the camera after it has been changed. */
	public boolean autoUpdate = true;
	public Vector3 target = new Vector3();
	public boolean translateTarget = true;
	public boolean forwardTarget = true;
	/** Whether to update the target after it has been changed by scrolling or pinching. */
	public boolean scrollTarget = false;
	/** Buttons On Keyboard */
	public int forwardKey = Keys.W;
	public int backwardKey = Keys.S;
	public int rotateRightKey = Keys.A;
	public int rotateLeftKey = Keys.D;
	private int targetFirendlyKey = Keys.Q;
	public int skill1Key = Keys.A;
	public int skill2Key = Keys.S;
	public int skill3Key = Keys.D;
	public int skill4Key = Keys.W;
	public int targetEnemyKey = Keys.E;
	public int jumpKey = Keys.SPACE;
	private int runKey = Keys.SHIFT_LEFT;
	private int centerKey = Keys.F;
    public int mouseX = 0, mouseY = 0;
    public int warpKey = Keys.V;
	public int inventoryKey = Keys.B;
	public int skillsKey = Keys.K;
	public int interactKey = Keys.F;
	public int characterKey = Keys.C;
	public int menuKey = Keys.ESCAPE;
	
	public boolean activatePressed, jumpPressed, runPressed, skillPressed;
	public boolean forwardPressed, backwardPressed, rotateRightPressed, rotateLeftPressed;
	/** The camera. **/
	public Camera camera;
	/**
	 * Mouse button driving the current drag, or -1; touchDragged ignores drags while it is
	 * negative.
	 */
	protected int modifierButton = -1;
	private final Vector3 tmpV1 = new Vector3();
	private final Vector3 tmpV2 = new Vector3();
	int aimingPointer;
	int breakPointer;
	Vector3 drag = new Vector3();
	Vector3 touch = new Vector3();
	Vector3 fingerOne = new Vector3();
	Vector3 fingerTwo = new Vector3();
	int fingerTwoPointer;
	Vector3 tmp = new Vector3();
	private Vector3 intersectPoint = new Vector3();
	public float zoomDistance = 12.0f;
	public float xDistance = 20.0f;
	public float yDistance = 20.0f;
	public float zDistance = 20.0f;
	private float zoomUnits = 8f;
    private float backDist;
	Rectangle touchRect = new Rectangle();
	Vector2 tmpVec2A = new Vector2();
	Vector2 tmpVec2B = new Vector2();
	private float startX;
	private float startY;
    private float upDist;
    private SylvassGame game;
    /**
     * Holds 1 or 2: chosen from settings in the constructor, cycled by toggleControllerMode, and
     * set to 1 by the center key.
     */
    public int cameraMode;

	protected final CameraGestureListener gestureListener;

    /**
     * Links the listener back to this controller; the public constructor supplies a fresh
     * listener.
     */
    protected CameraController (final CameraGestureListener gestureListener, Camera camera) {
		super(gestureListener);
		this.gestureListener = gestureListener;
		// Back-link so gesture callbacks such as pinch zoom can call into this controller.
		this.gestureListener.controller = this;
		this.camera = camera;
	}

    public CameraController (Camera camera, SylvassGame game) {
		this(new CameraGestureListener(), camera);
        this.game = game;
        if(game.settings.cameraFollow){
            cameraMode = 1;
        }else{
            cameraMode = 2;
        }
        // Default offsets of 7 up and 7 back give a desired distance of sqrt(98), about 9.9, and
        // actualCamDist starts at that value.
        backDist = 7.0f;
        upDist = 7.0f;
        setDesiredDistance(upDist, backDist);
		this.actualCamDist = desiredCamDist;
	}

	/**
	 * Builds the ray callback for the current own player, so its rays skip that player's body.
	 * The own player's body must be a btRigidBody.
	 */
	public void initOwnPlayer()
	{
		// The old callback is disposed before it is replaced, so its native Bullet object is
		// released.
		if(rayCallback != null)
			rayCallback.dispose();
		rayCallback = new ClosestNotMe((btRigidBody) game.gameWorldScreen.ownPlayer.bulletEntity.body);

    }
	/**
	 * Stores both offsets and takes their hypotenuse; for example, up 3 and back 4 give a desired
	 * distance of 5.
	 */
	public void setDesiredDistance(float upDist, float backDist)
	{
		this.upDist = upDist;
		this.backDist = backDist;
		desiredCamDist = (float) Math.sqrt(Math.pow(upDist, 2) + Math.pow(backDist, 2));
	}
	private boolean isNPC(Object o)
	{
		return o instanceof NPCObject;
	}
    public boolean handleCameraObstruction() {
        if(rayCallback == null)
            return false;
        rayTarget.set(camera.position);
        // Rays start 1.5 units above the player position.
        raySource.set(game.gameWorldScreen.ownPlayerPos).add(0, 1.5f, 0);
        // The callback is reused, so its closest hit is reset before every rayTest.
        rayCallback.setClosestHitFraction(1f);
        rayCallback.setCollisionObject(null);
        rayCallback.setRayFromWorld(raySource);
        rayCallback.setRayToWorld(rayTarget);
        game.gameWorldScreen.world.collisionWorld.rayTest(raySource, rayTarget, rayCallback);
        // The first ray runs from the player to the current camera, and only hits on non-NPC
        // objects wider than 4 units in x or z count as obstructions.
        if (rayCallback.hasHit() && !isNPC(rayCallback.getCollisionObject().userData) &&
				(((GameObject)rayCallback.getCollisionObject().userData).bulletEntity.dimensions.x > 4.0f ||
						((GameObject)rayCallback.getCollisionObject().userData).bulletEntity.dimensions.z > 4.0f)) {
				// rayTarget.sub turns rayTarget into the ray vector; its length times (1 -
				// fraction) is the stretch behind the hit. For example, length 10 and fraction 0.6
				// give obstLen 4.
				obstLen = rayTarget.sub(raySource).len() * (1.0f - rayCallback.getClosestHitFraction());
				return true;
        } else {
			// The current camera is not blocked, so probe along the reverse view direction out to
			// the desired distance to see how far the camera may move back out.
			rayTarget.set(raySource.cpy().add(this.camera.direction.cpy().scl(-desiredCamDist)));
			rayCallback.setClosestHitFraction(1f);
			rayCallback.setCollisionObject(null);
			rayCallback.setRayFromWorld(raySource);
			rayCallback.setRayToWorld(rayTarget);
			game.gameWorldScreen.world.collisionWorld.rayTest(raySource, rayTarget, rayCallback);
			if (rayCallback.hasHit() && !isNPC(rayCallback.getCollisionObject().userData) &&
					(((GameObject)rayCallback.getCollisionObject().userData).bulletEntity.dimensions.x > 4.0f ||
							((GameObject)rayCallback.getCollisionObject().userData).bulletEntity.dimensions.z > 4.0f)){
				// Example: actualCamDist 6, desired 9.9 and a hit at fraction 0.8 give 6 - 7.92 =
				// -1.92.
				obstLen = actualCamDist - rayTarget.sub(raySource).len() * rayCallback.getClosestHitFraction();
			}
			else
				obstLen = actualCamDist - desiredCamDist;
			// True only when the camera can move out by more than 0.05 units.
			return obstLen < -0.05f;
		}
    }

	/**
	 * Casts a 200-unit view ray on release during play: it sends the player toward the hit point,
	 * interacts with nearby interactable objects, or applies the popup's target option.
	 */
	public void handlePopupMenu(float x, float y) {
		if(rayCallback == null)
            return;
		// The pick ray uses the stored touch point from before this call; the next line overwrites
		// touch with the release position used by the popup checks.
		Ray ray = camera.getPickRay(touch.x, touch.y);
		touch.set(x, y, 0);
		raySource.set(ray.origin);
		rayTarget.set(ray.origin);
		rayTarget.add(ray.direction.cpy().scl(200));
		rayCallback.setClosestHitFraction(1f);
		rayCallback.setCollisionObject(null);
		rayCallback.setRayFromWorld(raySource);
		rayCallback.setRayToWorld(rayTarget);
		game.gameWorldScreen.world.collisionWorld.rayTest(raySource, rayTarget, rayCallback);
		if (rayCallback.hasHit() && game.gameWorldScreen.ownPlayer != null) {
			rayCallback.getHitPointWorld(tmpV1);
			intersectPoint.set(tmpV1);
			((CharacterObject) game.gameWorldScreen.ownPlayer).targetPos.set(intersectPoint);
			// interactable 100 allows a squared distance up to 100, that is within 10 units; other
			// positive values need a squared distance of 42 or less, about 6.5 units.
			if((((GameObject) rayCallback.getCollisionObject().userData).interactable == 100))
			{
				if(((GameObject) rayCallback.getCollisionObject().userData).bulletEntity.body.getWorldTransform().
						getTranslation(tmp).dst2(game.gameWorldScreen.ownPlayerPos) <= (100)) {
                    ((GameObject) rayCallback.getCollisionObject().userData).onInteract();
                    // An interaction ends the release here, so the popup option below is skipped.
                    return;
				}
			}
			else if((((GameObject) rayCallback.getCollisionObject().userData).interactable > 0))
			{
				if(((GameObject) rayCallback.getCollisionObject().userData).bulletEntity.body.getWorldTransform().
						getTranslation(tmp).dst2(game.gameWorldScreen.ownPlayerPos) <= (42)) {
                    ((GameObject) rayCallback.getCollisionObject().userData).onInteract();
                    return;
				}
			}
			// A release within 24 pixels of the popup's position on both axes selects the
			// target-pin option; the menu's Y is stored from the bottom, so touch.y is flipped
			// against the screen height.
			if (Math.abs(touch.x - game.gameWorldScreen.popupMenu.getX()) < 24)
				if (Math.abs(Gdx.graphics.getHeight() - touch.y - game.gameWorldScreen.popupMenu.getY()) < 24) {
					Gdx.app.log("DBG", "Target pin option selected");
					// A character becomes the pin's target object; other hits clear it only when
					// ground targeting is on, and the pin position is always set to the hit point.
					if (((GameObject) rayCallback.getCollisionObject().userData) instanceof CharacterObject) {
						((OwnPlayerObject) game.gameWorldScreen.ownPlayer).targetPin.setTargetObject(((GameObject) rayCallback.getCollisionObject().userData));
					} else if (game.settings.useGroundTargeting) {
						((OwnPlayerObject) game.gameWorldScreen.ownPlayer).targetPin.setTargetObject(null);
					}
					((OwnPlayerObject) game.gameWorldScreen.ownPlayer).targetPin.setTargetPosition(intersectPoint);
				}
		}
	}
	/**
	 * Closest-hit callback that skips the own player's body and objects whose collision flags
	 * equal 4; the zero endpoints here are replaced before each rayTest.
	 */
	public class ClosestNotMe extends ClosestRayResultCallback {
		protected btRigidBody m_me;

		public ClosestNotMe (btRigidBody me) {
			super(Vector3.Zero, Vector3.Zero);
			m_me = me;
		}

		@Override
		public float addSingleResult (LocalRayResult rayResult, boolean normalInWorldSpace) {
			// Returning 1 without calling super drops this hit, so the closest result stays
			// unchanged.
			if (rayResult.getCollisionObject().getCollisionFlags() == 4) return 1;

			if (rayResult.getCollisionObject() == m_me) return 1;

			return super.addSingleResult(rayResult, normalInWorldSpace);
		}
	}
	/**
	 * Copies nine bindings from settings; keys not assigned here keep their current values.
	 */
	public void updateKeyBinds() {
		targetFirendlyKey = game.settings.targetFirendlyKey;
		skill1Key = game.settings.skill1Key;
		skill2Key = game.settings.skill2Key;
		skill3Key = game.settings.skill3Key;
		skill4Key = game.settings.skill4Key;
		targetEnemyKey = game.settings.targetEnemyKey;
		jumpKey = game.settings.jumpKey;
		runKey = game.settings.runKey;
		centerKey = game.settings.centerKey;
	}
	/**
	 * Restores the same nine bindings to their field defaults.
	 */
	public void setDefaultKeyBinds(){
		targetFirendlyKey = Keys.Q;
		skill1Key = Keys.A;
		skill2Key = Keys.S;
		skill3Key = Keys.D;
		skill4Key = Keys.W;
		targetEnemyKey = Keys.E;
		jumpKey = Keys.SPACE;
		runKey = Keys.SHIFT_LEFT;
		centerKey = Keys.F;
	}
	/**
	 * Popup Y is stored as screen height minus y, turning top-down touch coordinates into
	 * bottom-up ones.
	 */
	public void displayPopupMenu(boolean visible, float x, float y) {
        game.gameWorldScreen.popupMenu.setVisible(visible);
        if (visible) {
            game.gameWorldScreen.popupMenu.setX(x);
            game.gameWorldScreen.popupMenu.setY(Gdx.graphics.getHeight() - y);
        }
    }
    @Override
    public boolean mouseMoved(int screenX, int screenY) {
        mouseX = screenX;
        mouseY = screenY;
        return false;
    }
	@Override
    public boolean touchDown(int x, int y, int pointer, int button) {
		// super runs first so the gesture listener also sees the touch.
		super.touchDown(x, y, pointer, button);
		touch.set(x, y, 0);
        if (button >= 0 && activatePressed) {
            startX = x;
            startY = y;
            modifierButton = button;
        } else if (game.gameState.state == GameState.GAME_PLAY) {
            displayPopupMenu(true, touch.x, touch.y);
        }
        return false;
    }
    @Override
    public boolean touchUp(int x, int y, int pointer, int button) {
        super.touchUp(x, y, pointer, button);
        Gdx.app.log("DBG", "Gamestate=" + game.gameState.state);
        if (game.gameState.state == GameState.GAME_PLAY) {
            handlePopupMenu(x, y);
        }
        displayPopupMenu(false, x, y);
        if (button == modifierButton)
            modifierButton = -1;
        return true;
    }
    
    /**
     * Clears the movement, jump and skill flags; the run and activate flags keep their values.
     */
    public void resetState() {
		forwardPressed = false;
		backwardPressed = false;
		rotateRightPressed = false;
		rotateLeftPressed = false;
		jumpPressed = false;
		skillPressed = false;
	}

	/**
	 * Only the rotate button moves the camera. The horizontal delta orbits the camera around the
	 * player about world Y, so deltaX 0.1 turns it by -36 degrees, and the vertical delta moves it
	 * along camera.up.
	 */
	protected boolean process (float deltaX, float deltaY, int button) {
		if (button == rotateButton) {
			tmpV1.set(camera.direction).crs(camera.up).y = 0f;
			camera.rotateAround(game.gameWorldScreen.ownPlayerPos, Vector3.Y, -deltaX * rotateAngle);
			tmpV2.set(camera.up).scl(-deltaY * translateUnits);
			// The vertical move applies only if the camera would stay above player height plus 1,
			// and then only 30 percent of it. For example, deltaY 0.1 gives an offset of -3.3
			// along up, of which about 0.99 is applied.
			if(camera.position.y + tmpV2.y > game.gameWorldScreen.ownPlayerPos.y + 1)
				camera.position.lerp(camera.position.cpy().add(tmpV2),0.3f);
		}
		if (autoUpdate)
			camera.update();
		return true;
	}
	@Override
	public boolean touchDragged (int screenX, int screenY, int pointer) {
		boolean result = super.touchDragged(screenX, screenY, pointer);
		if (result || modifierButton < 0) return result;
		// Deltas are fractions of the screen size, with Y flipped so upward drags are positive;
		// for example, 192 pixels right on a 1920-wide screen gives deltaX 0.1.
		float deltaX = (screenX - startX) / Gdx.graphics.getWidth();
		float deltaY = (startY - screenY) / Gdx.graphics.getHeight();
		// Storing the current point makes the next event yield an incremental delta.
		startX = screenX;
		startY = screenY;
		return process(deltaX, deltaY, modifierButton);
	}
	@Override
	public boolean scrolled (float amountX, float amountY) {
		// Each notch is amountY times -0.8; a positive notch moves the camera back.
		return zoom(amountY * scrollFactor * zoomUnits);
	}
    /**
     * A positive amount moves the camera forward along its view direction, but only while it is
     * more than 5 units from the player. A negative amount moves it back, only while it is under
     * 12 units away. After a move, the up and back offsets are measured again and the desired
     * distance is rebuilt from them.
     */
    public boolean zoom(float amount) {
        float distToTarget = tmp.set(game.gameWorldScreen.ownPlayerPos).sub(camera.position).len();
        Gdx.app.log("DBG", "Before Distance=" + distToTarget + " up=" + getUpDist() + " back=" + backDist + " Amount=" + amount);
        // When alwaysScroll is false, zooming also needs the activate key held.
        if (!alwaysScroll && activateKey != 0 && !activatePressed)
            return false;

        tmpVec2A.set(camera.position.x, camera.position.z);
        tmpVec2B.set(game.gameWorldScreen.ownPlayerPos.x, game.gameWorldScreen.ownPlayerPos.z);


        if (distToTarget > 5 && amount > 0) {
            camera.translate(tmpV1.set(camera.direction).scl(amount));
            upDist = camera.position.y - game.gameWorldScreen.ownPlayerPos.y;
            // Back distance is measured on the XZ plane only.
            backDist = tmpVec2A.set(camera.position.x, camera.position.z).dst(tmpVec2B);
            setDesiredDistance(upDist, backDist);
        } else if (distToTarget < 12 && amount < 0) {
            camera.translate(tmpV1.set(camera.direction).scl(amount));
            upDist = camera.position.y - game.gameWorldScreen.ownPlayerPos.y;
            backDist = tmpVec2A.set(camera.position.x, camera.position.z).dst(tmpVec2B);
            setDesiredDistance(upDist, backDist);
        }
        Gdx.app.log("DBG", "After Distance=" + distToTarget + " up=" + getUpDist() + " back=" + backDist + " Amount=" + amount);
        if (scrollTarget) target.add(tmpV1);
        if (autoUpdate) camera.update();
        return true;
    }
	/**
	 * Pinch amounts arrive normalized to the screen's short side and are scaled by
	 * pinchZoomFactor, so 0.1 becomes a zoom of 1.
	 */
	protected boolean pinchZoom(float amount) {
		return zoom(pinchZoomFactor * amount);
	}
	@Override
	public boolean keyDown(int keycode) {
		// A pending rebind consumes the key and nothing else runs.
		if (waitingForBind) {
			game.gameWorldScreen.uiHUD.uiSettingsWindow.captureComplete(keycode);
			return true;
		}
		if (keycode == activateKey) {
			activatePressed = true;
		}
		if (keycode == jumpKey) {
			jumpPressed = true;
		} else if (keycode == runKey) {
			runPressed = true;
		} else if (keycode == skill1Key) {
			if (game.gameWorldScreen.ownPlayer != null) {
				skillPressed = true;
				((OwnPlayerObject) game.gameWorldScreen.ownPlayer).execSelectedAction(0);
			}
		} else if (keycode == skill2Key) {
			if (game.gameWorldScreen.ownPlayer != null) {
				skillPressed = true;
				((OwnPlayerObject) game.gameWorldScreen.ownPlayer).execSelectedAction(1);
			}
		} else if (keycode == skill3Key) {
			if (game.gameWorldScreen.ownPlayer != null) {
				skillPressed = true;
				((OwnPlayerObject) game.gameWorldScreen.ownPlayer).execSelectedAction(2);
			}
		} else if (keycode == skill4Key) {
			if (game.gameWorldScreen.ownPlayer != null) {
				skillPressed = true;
				((OwnPlayerObject) game.gameWorldScreen.ownPlayer).execSelectedAction(3);
			}
		}
		else if(keycode == 92)
		{
			toggleControllerMode();
		}else if(keycode == 93)
		{
			toggleDebugMode();
		}else if(keycode == inventoryKey)
		{
			toggleInventoryWindow();
		}else if(keycode == skillsKey)
		{
			toggleSkillsWindow();
		}else if(keycode == characterKey)
		{
			toggleCharacterWindow();
		}else if(keycode == menuKey)
		{
			toggleMenuWindow();
		}else if(keycode == interactKey)
		{
			interact();
		}else if(keycode == glProfileKey){
			toggleGLProfiling();
		}else if(keycode == incCPUSleepKey){
			incCPUSleep();
		}else if(keycode == decCPUSleepKey){
			decCPUSleep();
		}
		return false;
	}

	private void logout(){
		game.logOutToMainScreen();
	}
	/**
	 * Keeps the sleep value at 1 or more.
	 */
	public void decCPUSleep(){
		debuggSleep -= 1;
		if(debuggSleep < 1)
			debuggSleep = 1;
		Gdx.app.log("INF", "Dec debug sleep to:" + debuggSleep);
	}
	/**
	 * Has no upper limit.
	 */
	public void incCPUSleep(){
		debuggSleep += 1;
		Gdx.app.log("INF", "Inc debug sleep to:" + debuggSleep);
	}
	/**
	 * Flips the profiler flag on the game and on the profiler itself, then resets its counters in
	 * either case.
	 */
	public void toggleGLProfiling(){
		if(game.useGLProfiler){
			game.setGLProfiling(false);
			game.useGLProfiler = false;
			game.glProfiler.disable();//disable GLProfiler
		}
		else{
			game.setGLProfiling(true);
			game.useGLProfiler = true;
			game.glProfiler.enable();//enable GLProfiler
		}
		game.glProfiler.reset();
	}
	private void interact()
	{
		
	}
	private void toggleInventoryWindow() {
		game.gameWorldScreen.uiHUD.uiInventoryWindow.window.setVisible(!game.gameWorldScreen.uiHUD.uiInventoryWindow.window.isVisible());
	}
	private void toggleSkillsWindow() {
		game.gameWorldScreen.uiHUD.uiSkillWindow.toggleVisible();
	}
	private void toggleCharacterWindow() {
		Gdx.app.log("DBG", "toggle char win");
		game.gameWorldScreen.uiHUD.uiCharacterWindow.toggleVisible();
	}
	private void toggleMenuWindow() {
		game.gameWorldScreen.uiHUD.uiMenuWindow.toggleVisible();
	}
	/**
	 * Cycles 1 to 2 and back to 1.
	 */
	private void toggleControllerMode() {
		cameraMode++;
		if(cameraMode > 2)
			cameraMode = 1;
	}
	/**
	 * Cycles debug mode 0, 1, 2 and back to 0; any other value also returns to 0. Depth testing is
	 * turned off while the world's debug mode is applied and turned on again afterwards.
	 */
	private void toggleDebugMode()
	{
		if(game.gameWorldScreen.debugMode == 0){
			game.gameWorldScreen.debugMode = 1;
			Gdx.gl.glDisable(GL20.GL_DEPTH_TEST);
			game.gameWorldScreen.world.setDebugMode(game.gameWorldScreen.debugMode, camera.combined);
			Gdx.gl.glEnable(GL20.GL_DEPTH_TEST);
		}
		else if(game.gameWorldScreen.debugMode == 1){
			game.gameWorldScreen.debugMode = 2;
			Gdx.gl.glDisable(GL20.GL_DEPTH_TEST);
			game.gameWorldScreen.world.setDebugMode(game.gameWorldScreen.debugMode, camera.combined);
			Gdx.gl.glEnable(GL20.GL_DEPTH_TEST);
		}
		else{
			game.gameWorldScreen.debugMode = 0;
			Gdx.gl.glDisable(GL20.GL_DEPTH_TEST);
			game.gameWorldScreen.world.setDebugMode(game.gameWorldScreen.debugMode, camera.combined);
			Gdx.gl.glEnable(GL20.GL_DEPTH_TEST);
		}
	}
	@Override
	public boolean keyUp (int keycode) {
		if (keycode == activateKey) {
			activatePressed = false;
			modifierButton = -1;
		}
		if (keycode == jumpKey) {
			jumpPressed = false;
		} else if (keycode == runKey) {
			runPressed = false;
		} else if (keycode == skill1Key) {
			skillPressed = false;
		} else if (keycode == skill2Key) {
			skillPressed = false;
		} else if (keycode == skill3Key) {
			skillPressed = false;
		} else if (keycode == skill4Key) {
			skillPressed = false;
		} else if (keycode == targetEnemyKey) {
			targetClosest();
		} else if (keycode == targetFirendlyKey) {
			targetClosestTeam();
		}else if(keycode == centerKey)
            cameraMode = 1;

    return false;
	}

	private void targetClosest() {
		if (game.gameWorldScreen.ownPlayer != null)
			((OwnPlayerObject)game.gameWorldScreen.ownPlayer).targetPin.setTargetObject(game.gameWorldScreen.getNewEnemyTarget());
	}

	private void targetClosestTeam() {
		if (game.gameWorldScreen.ownPlayer != null)
			((OwnPlayerObject)game.gameWorldScreen.ownPlayer).targetPin.setTargetObject(game.gameWorldScreen.getNearestTeamTarget());
	}

	/** @return the vertical distance between the camera and the player. */
	public float getUpDist () {
		return upDist;
	}
	public float getBackDist () {
		return backDist;
	}

	/**
	 * Each callback that returns false leaves its event unhandled; only zoom acts, passing pinch
	 * changes to the controller.
	 */
	protected static class CameraGestureListener extends GestureAdapter {
		public CameraController controller;
		private float previousZoom;

		@Override
		public boolean touchDown (float x, float y, int pointer, int button) {
			// Resetting on each touch makes every new pinch start from zero.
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
			// distance minus initialDistance is the total spread since the pinch began, and
			// subtracting the previous total gives the change since the last event. On a 1080x1920
			// screen, a 108-pixel increase yields 0.1.
			float newZoom = distance - initialDistance;
			float amount = newZoom - previousZoom;
			previousZoom = newZoom;
			float w = Gdx.graphics.getWidth(), h = Gdx.graphics.getHeight();
			return controller.pinchZoom(amount / (w > h ? h : w));
		}

		@Override
		public boolean pinch (Vector2 initialPointer1, Vector2 initialPointer2, Vector2 pointer1, Vector2 pointer2) {
			return false;
		}
	}
}
