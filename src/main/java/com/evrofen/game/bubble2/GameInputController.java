/*
 * Turns touches and keys into game actions for a BubbleBoard and drives the per-frame game step.
 * update polls the held touch to set the board's aim angle and rebuild trajectoryPoints, advances
 * physics and the board, runs a camera shake counted by world.shotCount, and eases the shown coin
 * and score toward PlayerData. touchUp fires the loaded ball, and input callbacks raise flags that
 * other code reads and clears through the consume methods and isLevelReady. initialize clears the
 * static layer groups shared by all instances, creates the camera and rebuilds physics and board;
 * the R and N keys rerun it.
 */
package com.evrofen.game.bubble2;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.FloatArray;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.Pools;
import com.evrofen.game.bubble.BubbleGameMain;

public class GameInputController extends InputAdapter implements Updatable {
	private static final String tag = GameInputController.class.getName();
	/**
	 * While true, update returns at once, so physics and the board stop; touchDown and touchUp
	 * ignore input and handleInput skips touches. resetWorld sets it back to false.
	 */
	public static boolean dialogShowing = false;
	/**
	 * touchUp ignores releases while this is false and GuideManager reports guide steps still
	 * undone.
	 */
	public static boolean levelStarted = true;

	private static Group tempGroup = new Group();
	private static ParticleManager tempHelper = new ParticleManager();

	// Shared scene layers, cleared on each reset
	public static Group trajectoryLayer = new Group();
	public static Group bubbleLayer = new Group();
	public static Group effectLayer = new Group();
	public static Group aimLayer = new Group();
	public static Group overlayLayer = new Group();
	public static Group ballLayer = new Group();

	/**
	 * Replaced with a new board on every resetWorld; the old one is cleared first.
	 */
	public BubbleBoard world;
	public CameraFollower cameraController;
	public PhysicsWorld physicsWorld;
	private boolean hasAccelerometer;

	// Flags set by input callbacks and read once by the consume methods
	private boolean shotFired = false;
	private boolean pendingTransition = false;
	private boolean aimLocked = false;
	private boolean backPressed = false;

	// Store trajectory points as a flat array of x, y coordinates
	public FloatArray trajectoryPoints;
	public String trajectoryLineName = "line0";
	// pools
	public Pool<Image> imagePool = Pools.get(Image.class);

	/**
	 * Counters shown to the player; update raises them step by step toward PlayerData's gold and
	 * level score and never lowers them, while resetWorld sets them to the real values.
	 */
	public int displayedCoins;
	public int displayedScore;

	boolean dragging; // true while a touch is held; the trajectory is drawn only then

	public Game screenManager;

	/**
	 * Builds the full game state at once: initialize creates the camera, physics world and board,
	 * so the controller is usable right after construction.
	 */
	public GameInputController(Game screenManager) {
		this.screenManager = screenManager;

		trajectoryPoints = new FloatArray();

		initialize();
	}

	/**
	 * Pans relative to the current focus, e.g. focus (3, 4) with (-0.5, 0) gives (2.5, 4).
	 */
	private void moveCamera(float x, float y) {
		x = cameraController.getFocus().x + x;
		y = cameraController.getFocus().y + y;
		cameraController.setFocus(x, y);
	}

	/**
	 * Polls input every frame, so aiming follows a held finger continuously rather than only on
	 * touch events.
	 */
	private void handleInput(float deltaTime) {
		if (Gdx.input.isTouched()) {
			if (GameInputController.dialogShowing || cameraController == null || cameraController.getViewport() == null
					|| cameraController.getHudViewport() == null)
				return;
			Vector3 touch = new Vector3(Gdx.input.getX(), Gdx.input.getY(), 0);
			// Screen coordinates are unprojected with the game camera but with the HUD viewport's
			// screen rectangle.
			Vector3 touchingPoint = cameraController.getViewport().getCamera().unproject(touch,
					cameraController.getHudViewport().getScreenX(),
					cameraController.getHudViewport().getScreenY(),
					cameraController.getHudViewport().getScreenWidth(),
					cameraController.getHudViewport().getScreenHeight()
			);
			// Touches above the board line or below the shooter are ignored, and those between
			// shooter and danger line are lifted to the danger line; these early returns also skip
			// the desktop key handling below for that frame.
			if (touchingPoint.y > this.world.getBoardLineY() || touchingPoint.y < this.world.getShooterY())
				return;
			else if (touchingPoint.y < this.world.getDangerLineY()) {
				touchingPoint.y = this.world.getDangerLineY();
			}
			if (this.world.state == GameState.GS_RUN) {
				// Vector2.angle gives degrees counterclockwise from +x in the range 0 to 360, so a
				// touch straight above the anchor yields 90 and one up and to the right at 45
				// degrees yields 45.
				this.world.aimAngle =
						new Vector2(touchingPoint.x, touchingPoint.y).sub(new Vector2(
								this.world.anchor.getX(),
								this.world.anchor.getY()
						)).angle();
			}
			drawTrajectory();
		}

		if (Gdx.app.getType() == Application.ApplicationType.Desktop) {
			// Keyboard panning works only while the camera has no follow target, which ENTER
			// toggles in keyUp. At deltaTime 0.016 one frame moves 0.08 units, or 0.4 with left
			// shift held.
			if (!cameraController.isFollowing(null)) {
				float moveSpeed = 5 * deltaTime;

				if (Gdx.input.isKeyPressed(Input.Keys.SHIFT_LEFT))
					moveSpeed *= 5;
				if (Gdx.input.isKeyPressed(Input.Keys.LEFT))
					moveCamera(-moveSpeed, 0);
				if (Gdx.input.isKeyPressed(Input.Keys.RIGHT))
					moveCamera(moveSpeed, 0);
				if (Gdx.input.isKeyPressed(Input.Keys.UP))
					moveCamera(0, moveSpeed);
				if (Gdx.input.isKeyPressed(Input.Keys.DOWN))
					moveCamera(0, -moveSpeed);
				if (Gdx.input.isKeyPressed(Input.Keys.BACKSPACE))
					cameraController.setFocus(0, 0);
			}

			// Zoom keys work whether or not the camera follows: comma adds zoomSpeed, period
			// subtracts it, slash sets the zoom back to 1.
			float zoomSpeed = 1f * deltaTime;

			if (Gdx.input.isKeyPressed(Input.Keys.SHIFT_LEFT))
				zoomSpeed *= 5;
			if (Gdx.input.isKeyPressed(Input.Keys.COMMA))
				cameraController.zoomBy(zoomSpeed);
			if (Gdx.input.isKeyPressed(Input.Keys.PERIOD))
				cameraController.zoomBy(-zoomSpeed);
			if (Gdx.input.isKeyPressed(Input.Keys.SLASH))
				cameraController.setZoom(1f);
		}
	}

	/**
	 * The camera must exist before resetWorld, which points it at the new board's anchor. The
	 * level score is set to 0 before resetWorld reads the current score into displayedScore.
	 */
	private void initialize() {
		bubbleLayer.clear();
		aimLayer.clear();
		ballLayer.clear();
		trajectoryLayer.clear();
		effectLayer.clear();
		overlayLayer.clear();

		hasAccelerometer = Gdx.input.isPeripheralAvailable(Input.Peripheral.Accelerometer);
		cameraController = new CameraFollower();

		PlayerData.getCurLevelData().setScore(0);
		resetWorld();
	}

	/**
	 * Physics is rebuilt before the new board is constructed, so the board is created while
	 * physicsWorld already holds the fresh world.
	 */
	private void resetWorld() {
		dialogShowing = false;
		if (this.world != null) {
			this.world.clearBoard();
			this.world = null;
		}
		resetPhysics();
		world = new BubbleBoard(this);
		displayedCoins = PlayerData.getGold();
		displayedScore = PlayerData.getCurLevelData().getCurrentScore();

		this.cameraController.setTarget(world.anchor);
		cameraController.setOffsetY(world.cameraOffset);
		this.cameraController.setFocus(world.boardWidth / 2.0f, world.viewHeight / 2.0f);
		// initial aim angle: straight up
		this.world.aimAngle = 90f;
	}

	/**
	 * An earlier world has its statics reset and is disposed before the replacement is created.
	 */
	private void resetPhysics() {
		if (physicsWorld != null) {
			PhysicsWorld.resetStatics();
			physicsWorld.dispose();
			physicsWorld = null;
		}
		physicsWorld = new PhysicsWorld(
				new Vector2(0, -29.43f),
				true
		);
	}

	/**
	 * Slides to a new MenuScreen over 0.75 s with a bouncing downward move, then records the menu
	 * and scene ids with BubbleGameMain.
	 */
	private void exitToMenu() {
		SlideTransition effectAction = SlideTransition.init(0.75f, SlideTransition.DOWN, false, Interpolation.bounceOut);
		this.screenManager.setScreen(new MenuScreen(this.screenManager), effectAction);
		BubbleGameMain.setScreens(SceneId.MENU_ID, SceneId.SCENE_ID);
	}

	/**
	 * Fills trajectoryPoints with dots spaced stamp apart, in a local frame where the path starts
	 * at (0, 0) and its first leg runs along +x. A ball bouncing between two parallel walls
	 * alternates between two directions, so legs alternate between the reflected direction
	 * bounceAngle and +x; the offset variables carry leftover distance across each bounce so the
	 * spacing stays even. Nothing is drawn unless a touch is held.
	 */
	private void drawTrajectory() {
		if (!this.dragging) return;

		// horizontal distance from the shooter to a side wall
		float aimX = (this.world.boardWidth / 2.0f - this.world.radius) * 27.0f;
		// wallDistance is the path length from the shooter to the first wall, aimX divided by the
		// cosine. Example: aimX 10 at aim 60 gives 20, and aim 120 gives -20, which Math.abs below
		// turns back into 20. Close to 90 the cosine nears 0, so the distance can exceed
		// totalLength and the single straight line at the end is drawn.
		float wallDistance;
		// Angles of exactly 0, 180 and beyond fall through to a wall distance of 0.
		if (this.world.aimAngle > 0 && this.world.aimAngle < 80) {
			wallDistance = aimX / MathUtils.cosDeg(this.world.aimAngle);
		} else if (this.world.aimAngle >= 80 && this.world.aimAngle < 180) {
			wallDistance = aimX / MathUtils.cosDeg(this.world.aimAngle);
		} else {
			wallDistance = 0;
		}

		// Clear trajectory points
		trajectoryPoints.clear();

		// Start point (shooter position)
		trajectoryPoints.add(0);
		trajectoryPoints.add(0);

		// distance to the first wall, afterwards the running x coordinate
		float x = Math.abs(wallDistance);
		// aimX spans half the board width, so a full wall-to-wall leg is twice the first leg.
		float bounceLength = 2 * x;
		// Total drawn length is wallSpan times stepCount, scaled by the same factor of 27 as
		// the other lengths.
		float totalLength = this.world.wallSpan * this.world.stepCount * 27.0f;
		// Spacing between dots, scaled like the other lengths.
		float stamp = this.world.zoomFactor * 27.0f;
		if (x < totalLength) {
			// Direction of the reflected legs relative to the first: aim 60 gives 60 and aim 120
			// gives -60.
			float bounceAngle = 180f - this.world.aimAngle * 2;
			float remaining = totalLength - x;
			float step = 0;
			// first leg up to the wall
			while (step + stamp <= x) {
				step += stamp;
				trajectoryPoints.add(step);
				trajectoryPoints.add(0);
			}
			float straightOffset = 0;
			float y = 0;
			boolean angledLeg = true;
			// Distance into the next leg where the first dot after the wall lands; in the example
			// 6 + 18 - 20 = 4. It is 0 when a dot fell exactly on the wall, and the loop then
			// starts one stamp in.
			float angledOffset = step < x ? step + stamp - x : 0;
			while (remaining >= bounceLength) {
				// angled leg
				if (angledOffset > 0) {
					x += MathUtils.cosDeg(bounceAngle) * angledOffset;
					y += MathUtils.sinDeg(bounceAngle) * angledOffset;
					trajectoryPoints.add(x);
					trajectoryPoints.add(y);
				}
				for (; angledOffset + stamp <= bounceLength; angledOffset += stamp) {
					x += MathUtils.cosDeg(bounceAngle) * stamp;
					y += MathUtils.sinDeg(bounceAngle) * stamp;
					trajectoryPoints.add(x);
					trajectoryPoints.add(y);
				}
				// Moves the pen to the wall without a dot and works out where the first dot of the
				// straight leg falls, by the same rule used at the first wall.
				if (bounceLength - angledOffset > 0) {
					x += (bounceLength - angledOffset) * MathUtils.cosDeg(bounceAngle);
					y += (bounceLength - angledOffset) * MathUtils.sinDeg(bounceAngle);
					straightOffset = angledOffset + stamp - bounceLength;
				} else
					straightOffset = 0;
				remaining -= bounceLength;
				angledLeg = false;
				// Leaves the loop with angledLeg false when no full straight leg remains, so the
				// tail below draws a partial straight leg.
				if (!(remaining >= bounceLength))
					break;
				// straight leg
				if (straightOffset > 0) {
					x += straightOffset;
					trajectoryPoints.add(x);
					trajectoryPoints.add(y);
				}
				for (; straightOffset + stamp <= bounceLength; straightOffset += stamp) {
					x += stamp;
					trajectoryPoints.add(x);
					trajectoryPoints.add(y);
				}
				if (bounceLength - straightOffset > 0) {
					x = bounceLength - straightOffset + x;
					angledOffset = straightOffset + stamp - bounceLength;
				} else
					angledOffset = 0;
				remaining -= bounceLength;
				angledLeg = true;
			}
			// The final partial leg gets dots only up to remaining; whichever direction comes next
			// is chosen by angledLeg.
			if (remaining > 0) {
				if (!angledLeg) {
					// last straight leg
					if (straightOffset > 0) {
						x += straightOffset;
						trajectoryPoints.add(x);
						trajectoryPoints.add(y);
					}
					for (; straightOffset + stamp <= remaining; straightOffset += stamp) {
						x += stamp;
						trajectoryPoints.add(x);
						trajectoryPoints.add(y);
					}
					return;
				}
				// last angled leg
				if (angledOffset > 0) {
					x += MathUtils.cosDeg(bounceAngle) * angledOffset;
					y = MathUtils.sinDeg(bounceAngle) * angledOffset + y;
					trajectoryPoints.add(x);
					trajectoryPoints.add(y);
				}
				for (; angledOffset + stamp <= remaining; angledOffset += stamp) {
					x += MathUtils.cosDeg(bounceAngle) * stamp;
					y += MathUtils.sinDeg(bounceAngle) * stamp;
					trajectoryPoints.add(x);
					trajectoryPoints.add(y);
				}
			}
			return;
		}
		// no wall within reach: one straight line
		float straightX = 0;
		for (float walked = 0; walked + stamp <= totalLength; walked += stamp) {
			straightX += stamp;
			trajectoryPoints.add(straightX);
			trajectoryPoints.add(0);
		}
	}


	/**
	 * Order per frame: input and aim, physics, board, camera shake, camera follow, then the shown
	 * counters. Nothing runs, physics included, while a dialog is shown.
	 */
	@Override
	public void update(float deltaTime) {
		if (dialogShowing) return;

		handleInput(deltaTime);

		if (physicsWorld != null) {
			physicsWorld.advance(deltaTime, 3, 3);
		}
		world.update(deltaTime);
		// Camera shake driven by world.shotCount, one step per frame from 1 upward: odd steps set
		// the offsets, even steps subtract from them. Trace: 1 sets 0.25, 2 gives -0.25, 3 sets
		// 0.5, 4 gives 0, up to 19 setting 0.5 and 20 leaving 0.25; at 21 the offsets return to 0
		// and the count becomes -1, which stops the shake.
		if (world.shotCount > 0) {
			if (world.shotCount > 20) {
				world.shotCount = -1;
				cameraController.viewOffsetX = 0;
				cameraController.viewOffsetY = 0;
			} else if (world.shotCount % 2 == 1) {
				if (world.shotCount == 1) {
					cameraController.viewOffsetX = 0.25f;
					cameraController.viewOffsetY = 0.25f;
				} else {
					cameraController.viewOffsetX = 0.5f;
					cameraController.viewOffsetY = 0.5f;
				}
				world.shotCount++;
			} else if (world.shotCount % 2 == 0) {
				if (world.shotCount == 20) {
					cameraController.viewOffsetX -= 0.25f;
					cameraController.viewOffsetY -= 0.25f;
				} else {
					cameraController.viewOffsetX -= 0.5f;
					cameraController.viewOffsetY -= 0.5f;
				}
				world.shotCount++;
			}
		}
		cameraController.follow(deltaTime);

		// Coins rise by ceil(60 * deltaTime) per frame, clamped at the real value: at deltaTime
		// 0.016 that is 1 per frame.
		if (displayedCoins < PlayerData.getGold()) {
			displayedCoins = Math.min(
					PlayerData.getGold(),
					MathUtils.ceil(displayedCoins + MathUtils.ceil(60f * deltaTime))
			);
		}
		// Score rises in units of 10: at deltaTime 0.016, ceil(9.6) = 10, times 10 gives 100 per
		// frame, clamped at the real score.
		if (displayedScore < PlayerData.getCurLevelData().getCurrentScore()) {
			displayedScore = Math.min(
					PlayerData.getCurLevelData().getCurrentScore(),
					MathUtils.ceil(displayedScore + MathUtils.ceil(600f * deltaTime) * 10)
			);
		}
	}

	/**
	 * Returns whether touchUp fired a shot since the last call and clears the flag, so each shot
	 * is reported once.
	 */
	public boolean consumeShot() {
		boolean s = shotFired;
		shotFired = false;
		return s;
	}

	public void requestTransition() {
		pendingTransition = true;
	}

	/**
	 * True once per request; requestTransition and the Android BACK key in keyUp set the flag.
	 */
	public boolean consumeTransition() {
		if (pendingTransition) {
			pendingTransition = false;
			return true;
		}
		return false;
	}

	public boolean consumeBackPressed() {
		boolean b = backPressed;
		backPressed = false;
		return b;
	}

	// Set by the board when the round starts (GS_START -> GS_RUN); PlayScene builds the aim panel
	// once when it reads it.
	private boolean levelReady = false;

	public void startGame() {
		levelReady = true;
	}

	/**
	 * Returns true at most once per startGame call, since reading clears the flag.
	 */
	public boolean isLevelReady() {
		boolean r = levelReady;
		levelReady = false;
		return r;
	}

	@Override
	public void dispose() {
		if (physicsWorld != null)
			physicsWorld.dispose();
	}

	/**
	 * Only desktop and Android keys are handled. On Android BACK requests a transition and
	 * consumes the event, so the BACK case further down runs only on desktop. The other keys
	 * return false, so later processors still see them.
	 */
	@Override
	public boolean keyUp(int keycode) {
		if (Gdx.app.getType() != Application.ApplicationType.Desktop
				&& Gdx.app.getType() != Application.ApplicationType.Android)
			return false;

		if (Gdx.app.getType() == Application.ApplicationType.Android && keycode == Input.Keys.BACK) {
			pendingTransition = true; // read by consumeTransition()
			return true;
		}

		// R rebuilds the whole game at the current level and leaves the board in GS_READY, so the
		// next release moves it to GS_SHOWTARGET in touchUp.
		if (keycode == Input.Keys.R) {
			// Reset game world
			System.gc();
			initialize();

			this.world.state = GameState.GS_READY;
			Gdx.app.debug(tag, "Game World Resetted!");
		}
		// N unlocks the next level, then rebuilds the game; unlike R it leaves the board in
		// whatever state its constructor gives it.
		if (keycode == Input.Keys.N) {
			// Next Level
			System.gc();

			PlayerData.unlockNextLevel();
			initialize();

			Gdx.app.debug(tag, "Game World Resetted!");
		} else if (keycode == Input.Keys.ENTER) {
			// Toggle camera follow
			cameraController.setTarget(cameraController.hasTarget() ? null : world.anchor);
			Gdx.app.debug(tag, "Camera follow enabled: " + cameraController.hasTarget());
		} else if (keycode == Input.Keys.ESCAPE || keycode == Input.Keys.BACK) {
			exitToMenu();
		}
		return false;
	}

	/**
	 * A press starts a drag only while the board runs and no dialog is open; handleInput then
	 * draws the trajectory on each frame of the hold.
	 */
	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		if (!dialogShowing && world.isRunning()) {
			dragging = true;
			return super.touchDown(screenX, screenY, pointer, button);
		}
		return false;
	}

	/**
	 * Gates in order: open dialog, unfinished guide before level start, the first release in
	 * GS_READY (which only advances to GS_SHOWTARGET), board not running, active guide. Past them
	 * the trajectory is cleared and the drag ends even when nothing is fired.
	 */
	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) {
		if (dialogShowing) return false;

		// Guide gate: block input until all guide steps are done
		if (!levelStarted && !GuideManager.allStepsDone()) return false;

		if (world.state == GameState.GS_READY) {
			world.state = GameState.GS_SHOWTARGET;
			return true;
		}

		if (!world.isRunning()) return false;

		// Guide system blocks input while guide is active
		if (GuideManager.isGuiding()) return false;

		trajectoryPoints.clear();
		dragging = false;

		// 放開時，發射目前在發射位置上的球
		if (world.loadedBall != null && world.loadedBall.getState() == BallState.READY) {
			if (cameraController == null || cameraController.getViewport() == null || cameraController.getHudViewport() == null)
				return false;
			// 將螢幕點轉換到world座標然後設定aim
			Vector3 touch = new Vector3(screenX, screenY, 0);
			Vector3 touchingPoint = cameraController.getViewport().getCamera().unproject(touch,
					cameraController.getHudViewport().getScreenX(),
					cameraController.getHudViewport().getScreenY(),
					cameraController.getHudViewport().getScreenWidth(),
					cameraController.getHudViewport().getScreenHeight()
			);
			// A release above the board line or below the danger line returns without firing; the
			// drag has already ended.
			if (touchingPoint.y > this.world.getBoardLineY())
				return false;
			else if (touchingPoint.y < this.world.getDangerLineY()) {
				touchingPoint.y = this.world.getDangerLineY();
				return false;
			}

			// The flag is raised before fireBall so a later consumeShot reports this shot.
			shotFired = true; // read by consumeShot()
			this.world.fireBall(touchingPoint);
		}
		return super.touchDown(screenX, screenY, pointer, button);
	}
}
