/*
 * Runs one level of a slingshot physics game. loadLevel builds a scaled level container of
 * platforms, woods and boxes backed by a JBox2D world. Each update steps that world at a fixed
 * rate, turns background drags into slingshot aim, shoots balls, feeds the next ball from the
 * in-hand container, and decides whether the level is won or lost. Layout is recomputed whenever
 * the root is set or resized, so the level fits the screen and the boundary walls and ground match
 * the visible area. Callers poll isLevelFinished, isLevelSucceeded and isPauseTapped, and pause
 * and resume gate both physics and touch.
 */
package com.pelvofen.knockdown.screen;

import android.graphics.PointF;
import android.os.Bundle;
import android.util.Log;

import com.pelvofen.knockdown.BunchTextureLoader;
import com.pelvofen.knockdown.Game;
import com.pelvofen.knockdown.GameActivity;
import com.pelvofen.knockdown.SoundManager;
import com.pelvofen.knockdown.component.playcomponent.B2BodyCustomContactListener;
import com.pelvofen.knockdown.component.playcomponent.B2BodyUserData;
import com.pelvofen.knockdown.component.playcomponent.Ball;
import com.pelvofen.knockdown.component.playcomponent.BallInHand;
import com.pelvofen.knockdown.component.playcomponent.BallInHandContainer;
import com.pelvofen.knockdown.component.playcomponent.BoundryWall;
import com.pelvofen.knockdown.component.playcomponent.Box;
import com.pelvofen.knockdown.component.playcomponent.Ground;
import com.pelvofen.knockdown.component.playcomponent.Platform;
import com.pelvofen.knockdown.component.playcomponent.PlayBackground;
import com.pelvofen.knockdown.component.playcomponent.SlingShot;
import com.pelvofen.knockdown.component.playcomponent.TrajectoryDot;
import com.pelvofen.knockdown.component.playcomponent.Wood;
import com.pelvofen.knockdown.data.BoxData;
import com.pelvofen.knockdown.data.LevelData;
import com.pelvofen.knockdown.data.PlatformData;
import com.pelvofen.knockdown.data.WoodData;
import com.pelvofen.knockdown.utils.Graphic;
import com.pelvofen.knockdown.utils.GraphicButton;
import com.pelvofen.knockdown.utils.GraphicContainer;
import com.pelvofen.knockdown.utils.Rect;
import com.pelvofen.knockdown.utils.Root;
import com.pelvofen.knockdown.utils.Screen;
import com.pelvofen.knockdown.utils.Size;
import com.pelvofen.knockdown.utils.Tween;

import java.util.ArrayList;

import org.jbox2d.common.Vec2;
import org.jbox2d.dynamics.Body;
import org.jbox2d.dynamics.World;

public class PlayScreen extends Screen{

	private static final String TAG = "PlayScreen";

	/**
	 * Pixels per Box2D world unit; trajectory positions are multiplied by it to get
	 * level-container coordinates.
	 */
	public static final int WORLD_SCALE = 100;
	/**
	 * Fixed physics step; update consumes accumulated time in slices of exactly this size.
	 */
	public static final float TIME_STEP = 1.0f / 60.0f;
	private static final int VEL_ITERATION     = 6;
	private static final int POS_ITERATION     = 2;

	public static final int LEVEL_ITEMS_Z = 20;
	public static final int BOARD_ITEM_BASE_Z = 40;

	private PlayBackground background;

	private GraphicContainer levelContainer;

	private BallInHandContainer ballInHandContainer;

	private SlingShot slingShot;

	private Ground ground;
	/**
	 * Ball sitting in the slingshot or tweening toward it; null while none is ready.
	 */
	private Ball ballToShoot;
	/**
	 * Where the current drag began; null when no aim is in progress.
	 */
	private PointF touchStartPosition;
	/**
	 * Most recently shot ball, kept only until it touches something, which blocks taking the next
	 * ball.
	 */
	private Ball ballShooted;

	/**
	 * Shot balls still alive; each is destroyed and dropped once its phase reaches
	 * PHASE_TO_BE_REMOVED.
	 */
	private ArrayList<Ball> ballsShooted = new ArrayList<Ball>();
	private ArrayList<Box> boxes = new ArrayList<Box>();
	private ArrayList<Platform> platforms = new ArrayList<Platform>();
	private ArrayList<Wood> woods = new ArrayList<Wood>();

	private ArrayList<TrajectoryDot> trajectoryDots = new ArrayList<TrajectoryDot>();

	private LevelData level;

	private Game game;

	private GraphicButton pauseButton;

	private World box2Dworld;

	private BoundryWall boundryWall;

	private boolean levelContainerAdjusted = false;

	private Graphic checkGraphic;

	private Tween ballTakeTween;

	private int ballShootedCount = 0;
	private int successStarCount = 0;

	private boolean resumed = false;
	private boolean finished = false;
	private boolean succeeded = false;

	/**
	 * Remembered so a background rebuilt by createAndAdjustBackground keeps the same touch state.
	 */
	private boolean backgroundTouchEnabled = false;
	GraphicContainer testContainerInnerInner;
	private GraphicContainer testContainer;
	/**
	 * Scaled time not yet consumed by physics steps; the leftover also gives the interpolation
	 * factor.
	 */
	private float deltaTimeAccumulator = 0;
	/**
	 * Scaled time spent with no ball left, used as a timeout on moving-platform levels.
	 */
	private float timeElapsedAfterAllBallFinished = 0;

	public PlayScreen(Game game){
		// Touch stays off until resume, which loadLevel calls at its end.
		setTouchEnabled(false);
		this.game = game;

		BunchTextureLoader.loadTextures(BunchTextureLoader.PLAY_SCREEN_TEXTURES_PATH);

		box2Dworld = createABox2DWorld();		
		setBox2DWorldListener(box2Dworld);
		
		pauseButton = new GraphicButton(BOARD_ITEM_BASE_Z,new Rect(-10, -10, 95, 93),new PointF(0, 0),
				new Size(128f,128f),new Rect(0, 0, 75, 73),"img/play_screen/pause_button.png");
		addChild(pauseButton);

		// create background, like ground, sky and other background
		background = new PlayBackground(new Size(800,500));
		addChild(background);
		// This placeholder background is replaced by createAndAdjustBackground once a root is set.
		background.setY(510);

		game.soundManager.loadSounds(SoundManager.SOUND_GROUP_PLAY);
	}
	
	@Override
	public void refreshTexture(){
		// Textures are reloaded before super.refreshTexture so the children's refresh finds them
		// loaded.
		BunchTextureLoader.loadTextures(BunchTextureLoader.PLAY_SCREEN_TEXTURES_PATH);
		super.refreshTexture();
	}

	@Override
	public void setRoot(Root root){
		super.setRoot(root);
		if(root != null){
			Log.d(TAG, "root width: " + root.getWidth() + ", root height: " + root.getHeight());
			adjustAllItems();
		}
	}

	@Override
	public void onRootSizeChanged(Size size){
		super.onRootSizeChanged(size);
		adjustAllItems();
	}

	/**
	 * The level container must be adjusted before the background, because the background takes its
	 * size and scale from the container's scale.
	 */
	private void adjustAllItems(){
		adjustPauseButton();
		adjustBallInHandContainer();
		adjustLevelContainer();
		createAndAdjustBackground();
	}

	private void adjustPauseButton(){
		// Puts the button 15 px from the root's top-right corner; subtracting this screen's own x
		// and y makes the position relative to the root.
		pauseButton.setX(root.getWidth() - x - (pauseButton.getWidth() + 15));
		pauseButton.setY(15 - y);
	}

	private void adjustBallInHandContainer(){
		if(ballInHandContainer != null){
			ballInHandContainer.setX(15 - x);
			ballInHandContainer.setY(15 - y);
		}
	}

	private void adjustLevelContainer(){
		if(root != null && levelContainer != null){


			// Fits the level area inside the root with the smaller of the two scales, then centres
			// it horizontally and aligns it to the bottom. Example: root 1600×900 and area 800×500
			// give scales 2 and 1.8, so scale is 1.8, the scaled width is 1440 and x is 80 minus
			// getX().
			float widthScale = root.getWidth()/ levelContainer.getWidthWithoutScale();
			float heightScale = root.getHeight()/ levelContainer.getHeightWithoutScale();

			float scale = widthScale <= heightScale ? widthScale : heightScale;

			levelContainer.setScaleX(scale);
			levelContainer.setScaleY(scale);

			levelContainer.setX((root.getWidth() - levelContainer.getWidth())/2 - getX());
			levelContainer.setY(root.getHeight() - levelContainer.getHeight() - getY());

			// flag to create the area
			levelContainerAdjusted = true;

			if(boundryWall != null) {
				boundryWall.destroy();
			}

			// Converts the root's top-left corner into level-container units, so the walls enclose
			// the whole visible screen rather than only the level area. Example: container x 80
			// with scale 1.8 gives x ≈ -44.4.
			float x = - (levelContainer.getX() + getX())/ levelContainer.getScaleX();
			float y = - (levelContainer.getY() + getY())/ levelContainer.getScaleY();
			Size size = new Size(root.getWidth()/ levelContainer.getScaleX(), root.getHeight()/ levelContainer.getScaleY());
			boundryWall = new BoundryWall(x, y, size,box2Dworld);

			// The ground is rebuilt to span the full visible width at level.groundY; the previous
			// one is removed and destroyed first so only one ground body remains.
			if(ground != null) {
				levelContainer.removeChild(ground);
				ground.destroy();
			}

			x = - (levelContainer.getX() + getX())/ levelContainer.getScaleX();
			float width = root.getWidth()/ levelContainer.getScaleX();
			ground = new Ground(x,level.groundY,width,box2Dworld);
			levelContainer.addChild(ground);

		}
	}

	/**
	 * Rebuilds the background at the root size divided by the level scale and then scales it back
	 * up, so it covers the root in the same units as the level.
	 */
	private void createAndAdjustBackground(){
		if(root != null){
			if(background != null) {
				removeChild(background);
				background.destroy();
			}

			if(levelContainer == null)
				background = new PlayBackground(new Size(root.getWidth(),root.getHeight()));
			else
				background = new PlayBackground(new Size(root.getWidth()/ levelContainer.getScaleX(),
						root.getHeight()/ levelContainer.getScaleX()));

			addChild(background);

			background.setX(-getX());
			background.setY(-getY());

			if(levelContainer != null){
				background.setScaleX(levelContainer.getScaleX());
				background.setScaleY(levelContainer.getScaleX());
			}

			background.setTouchEnabled(backgroundTouchEnabled);
		}
	}

	public boolean isLevelFinished(){
		return finished;
	}

	public boolean isLevelSucceeded(){
		return succeeded;
	}

	public int getSuccessStarCount(){
		return successStarCount;
	}

	/**
	 * Physics in update runs only while resumed is true.
	 */
	public void resume(){
		resumed = true;

		for(int i = 0; i < ballsShooted.size(); ++i){
			ballsShooted.get(i).resume();
		}

		for(int i = 0; i < boxes.size(); ++i){
			boxes.get(i).resume();
		}

		setTouchEnabled(true);
	}

	public void pause(){
		setTouchEnabled(false);

		resumed = false;

		// An aim in progress is let go unshot: its touch-up goes to the popup, not the background.
		touchStartPosition = null;
		pauseButton.setTouchEnabled(true);
		removeAimTrajectory();
		// A stretched slingshot is released without shooting and its ball returns to the rest
		// position.
		if(slingShot.getStretched()){
			slingShot.reset();
			slingShot.updateBallPosition(ballToShoot);
		}

		for(int i = 0; i < ballsShooted.size(); ++i){
			ballsShooted.get(i).pause();
		}

		for(int i = 0; i < boxes.size(); ++i){
			boxes.get(i).pause();
		}
	}

	public boolean isPauseTapped(){
		return pauseButton.isTapped();
	}

	private World createABox2DWorld(){
		// Positive y gravity pulls bodies toward the bottom of the screen, where y grows downward.
		Vec2 gravity = new Vec2(0,9.8f);

		return new World(gravity,true);
	}

	private void setBox2DWorldListener(World box2dWorld){
		// register contact listener to notify when a contact happens
		box2dWorld.setContactListener(new B2BodyCustomContactListener());
	}

	/**
	 * Only the user-data counter is reset; the same World object is reused for the next level.
	 */
	private void resetBox2DWorld(){
		B2BodyUserData.resetObjectCount();// reset the object count as the world is being reset
	}

	private void setBackGroundTouchEnabled(boolean enabled){
		backgroundTouchEnabled = enabled;
		background.setTouchEnabled(enabled);
	}

	/**
	 * level is stored first because adjustLevelContainer reads level.groundY. Background touch
	 * stays off here and is turned on when the ball-take tween finishes.
	 */
	public void loadLevel(LevelData level){
		this.level = level;
		// add ball in hand
		ballInHandContainer = new BallInHandContainer(level.balls);
		addChild(ballInHandContainer);
		adjustBallInHandContainer();

		levelContainer = new GraphicContainer(0,0,level.areaSize.width,level.areaSize.height);
		addChild(levelContainer);
		levelContainer.setTouchEnabled(false);

		adjustLevelContainer();
		createAndAdjustBackground();

		slingShot = new SlingShot(level.slingShot,game.soundManager);
		levelContainer.addChild(slingShot);

		for(int i = 0; i < level.platforms.size(); ++i){
			PlatformData platformData = level.platforms.get(i);
			Platform platform = new Platform(platformData,box2Dworld);
			levelContainer.addChild(platform);
			platforms.add(platform);
		}

		for(int i = 0; i < level.woods.size(); ++i){
			WoodData woodData = level.woods.get(i);
			Wood wood = new Wood(woodData,box2Dworld);
			levelContainer.addChild(wood);
			woods.add(wood);
		}

		for(int i = 0; i < level.boxes.size(); ++i){
			BoxData boxData = level.boxes.get(i);
			Box box = new Box(boxData,box2Dworld,game.soundManager);
			levelContainer.addChild(box);
			boxes.add(box);
		}

		resume();
	}

	public void reset(){
		// Clears per-level state and disposes the containers and lists that loadLevel fills, so a
		// later loadLevel starts from empty.
		ballShootedCount = 0;
		successStarCount = 0;
		timeElapsedAfterAllBallFinished = 0;

		succeeded = false;

		ballShooted = null;
		ballToShoot = null;
		ballTakeTween = null;
		touchStartPosition = null;
		setBackGroundTouchEnabled(false);

		pauseButton.setTouchEnabled(true);

		ballsShooted = new ArrayList<Ball>();
		boxes = new ArrayList<Box>();
		platforms = new ArrayList<Platform>();
		woods = new ArrayList<Wood>();

		removeChild(ballInHandContainer);
		ballInHandContainer.destroy();
		ballInHandContainer = null;

		removeAimTrajectory();

		removeChild(levelContainer);
		levelContainer.destroy();
		levelContainer = null;
		// The ground went with levelContainer; loadLevel makes a new one.
		ground = null;

		resetBox2DWorld(); // reset the loaded box2d world
	}

	@Override
	public void update(float deltaTime){
		// Cleared every frame, so finished is true only on the frame the level ends.
		finished = false;

		if(resumed){
			// apply fixed time step for updating box2d world
			float scaledDeltaTime = deltaTime * 0.6f;

			deltaTimeAccumulator += scaledDeltaTime;

			while(deltaTimeAccumulator >= TIME_STEP){
				
				// first take the old position of every body
				for(int i = 0; i < ballsShooted.size(); ++i){
					ballsShooted.get(i).copyBodyState();
				}

				if (ballShooted != null){
					ballShooted.copyBodyState();
				}

				for(int i = 0; i < boxes.size(); ++i){
					boxes.get(i).copyBodyState();
				}

				for(int i = 0; i < platforms.size(); ++i){
					platforms.get(i).copyBodyState();
				}

				for(int i = 0; i < woods.size(); ++i){
					woods.get(i).copyBodyState();
				}

				box2Dworld.step(TIME_STEP, VEL_ITERATION, POS_ITERATION);
				box2Dworld.clearForces();
				deltaTimeAccumulator -= TIME_STEP;

				for(int i = 0; i < platforms.size(); ++i){
					platforms.get(i).updatePhysics(TIME_STEP);
				}

				for(int i = 0; i < woods.size(); ++i){
					woods.get(i).updatePhysics(TIME_STEP);
				}

			}

			// Fraction of a step left over, from 0 up to just under 1; a leftover of 0.0033 gives
			// alpha ≈ 0.2.
			float alpha = deltaTimeAccumulator / TIME_STEP ;

			for(int i = 0; i < ballsShooted.size(); ++i){
				ballsShooted.get(i).updateWithPhysics(alpha);
			}

			if (ballShooted != null){
				ballShooted.updateWithPhysics(alpha);
			}

			for(int i = 0; i < boxes.size(); ++i){
				boxes.get(i).updateWithPhysics(alpha);
			}

			for(int i = 0; i < platforms.size(); ++i){
				platforms.get(i).updateWithPhysics(alpha);
			}

			for(int i = 0; i < woods.size(); ++i){
				woods.get(i).updateWithPhysics(alpha);
			}

			// update slingshot



			if((background.isTouchedDown() || background.isTouchMoved()) && touchStartPosition == null){
				Log.d(TAG,"Start move");
				touchStartPosition = new PointF(getTouchX(),getTouchY());
				pauseButton.setTouchEnabled(false);
			}


			if(background.isTouchMoved() && touchStartPosition != null){
				Log.d(TAG,"moving");
				// Power grows with drag length, capped at 50 px. Example: a drag of (30,40) has
				// length 50 and ratio 1, while (15,20) has length 25 and ratio 0.5.
				float angle = (float)Math.atan2(getTouchY()-touchStartPosition.y, getTouchX()-touchStartPosition.x);
				PointF force = new PointF(getTouchX()-touchStartPosition.x,getTouchY()-touchStartPosition.y);
				float forceDistance = force.length();
				float maxLength = 50;
				float powerRatio = ((forceDistance > maxLength)? maxLength : forceDistance)/maxLength;
				slingShot.calculateStretching(angle, powerRatio);
			}


			// The ball position and aim dots are rebuilt only when the slingshot reports a changed
			// force.
			if(slingShot.isForceChanged() && ballToShoot != null){
				slingShot.updateBallPosition(ballToShoot);
				removeAimTrajectory();
				if(slingShot.getStretched()){
					createAimTrajectory();
				}
			}

			// On release, the ball is shot only if the slingshot is stretched. The force is the
			// slingshot force times 80 and the level's forceTimes, and background touch stays off
			// until the next ball arrives.
			if(background.isTouchedUp() || background.isTouchMovedOut()){
				Log.d(TAG,"touch up");
				// release the slingshot and shoot the ball if it is stretched
				touchStartPosition = null;
				pauseButton.setTouchEnabled(true);
				removeAimTrajectory();
				if(slingShot.getStretched()){
					ballToShoot.shoot(box2Dworld,
							new PointF(slingShot.getForce().x * 80 * level.slingShot.forceTimes,
							slingShot.getForce().y * 80 * level.slingShot.forceTimes));
					game.soundManager.playSound(game.soundManager.ballThrowSoundID);
					++ballShootedCount;
					ballShooted = ballToShoot;
					ballsShooted.add(ballShooted);
					ballToShoot = null;
					setBackGroundTouchEnabled(false);
					slingShot.reset();
				}

			}

			for(int i = 0; i < ballsShooted.size(); ++i){
				Ball ball = ballsShooted.get(i);
				if(ball.phase == Ball.PHASE_TO_BE_REMOVED){
					ball.destroy();
					ballsShooted.remove(i);
					// Steps back after a removal so the element shifted into index i is not
					// skipped.
					i--;
				}
			}

			// once the shot ball has touched anything, a new ball can be taken
			if(ballShooted != null && ballShooted.hasBallTouchedAnything()){
				ballShooted = null;
			}

			// take a ball from the ballInHandContainer
			if(ballToShoot == null && ballShooted == null){
				if(ballInHandContainer.hasBall()){
					BallInHand ball = ballInHandContainer.removeFirstBall();

					float startX = (ball.getCenterX() + ballInHandContainer.getX() - levelContainer.getX())
							/ levelContainer.getScaleX();
					float startY = (ball.getCenterY() + ballInHandContainer.getY() - levelContainer.getY())
							/ levelContainer.getScaleY();

					float[] startPosition = new float[]{startX,startY,0};

					PointF endP = slingShot.getBallPlace();
					float endRotation = 1080;
					float[] endPosition = new float[]{endP.x,endP.y,endRotation};

					// destroy ball in hand
					ball.destroy();

					ballTakeTween = new Tween(startPosition,endPosition,1000,Tween.TYPE_EASE_OUT);

					// create a new ball to shoot
					ballToShoot = new Ball(startPosition[0],startPosition[1],box2Dworld,game.soundManager);
					levelContainer.addChild(ballToShoot);

					// After the last ball is taken, the in-hand container is destroyed and removed
					// from the screen.
					if(!ballInHandContainer.hasBall()){
						ballInHandContainer.destroy();
						removeChild(ballInHandContainer);
					}
				}
				else{ // no more ball to shoot
					ballToShoot = null;
				}
			}

			for(int i = 0; i < boxes.size(); ++i){
				Box box = boxes.get(i);
				if(box.phase == Box.PHASE_TO_BE_REMOVED){
					box.destroy();
					boxes.remove(i);
					i--;
				}
			}



			if(ballTakeTween != null){
				// The tween advances by unscaled real time in milliseconds, unlike physics;
				// finishing it enables background touch so the player can aim.
				int milisec = (int)(deltaTime * 1000);
				ballTakeTween.update(milisec);


				if(ballToShoot != null){
					ballToShoot.setX(ballTakeTween.positions[0]);
					ballToShoot.setY(ballTakeTween.positions[1]);
					ballToShoot.setRotation(ballTakeTween.positions[2]);
				}

				if(ballTakeTween.isMotionFinished){
					ballTakeTween = null;
					setBackGroundTouchEnabled(true);
				}
			}

			if(boxes.size() == 0){
				// level success

				pause();

				// Thresholds are checked from i = 0, and the first with shots ≤ successStars[i]
				// gives 3 - i stars. With {2,3,5} and 3 shots, i = 1 matches and gives 2 stars. If
				// none matches, the count stays 0, no analytics event is logged, and the level
				// still succeeds.
				for(int i = 0; i < 3; ++i){
					if(ballShootedCount <= level.successStars[i]){
						successStarCount = 3 - i;

						Bundle params = new Bundle();
						params.putString("level_num_star_count", level.number+" with "+successStarCount+"*");
						((GameActivity) game.renderer.context).logEventInAnalytics("level_completed", params);

						switch(level.number){
							case 10:
								((GameActivity) game.renderer.context).logEventInAnalytics("level_completed_10th", params);
								break;
							case 25:
								((GameActivity) game.renderer.context).logEventInAnalytics("level_completed_25th", params);
								break;
							case 50:
								((GameActivity) game.renderer.context).logEventInAnalytics("level_completed_50th", params);
								break;
							case 70:
								((GameActivity) game.renderer.context).logEventInAnalytics("level_completed_70th", params);
								break;
						}

						break;
					}
				}

				finished = true;
				succeeded = true;
			} else if(ballToShoot == null && ballsShooted.size() == 0){
				timeElapsedAfterAllBallFinished += scaledDeltaTime;
				boolean allBoxSettled = true;
				for(int i = 0; i < boxes.size(); ++i){
					Box box = boxes.get(i);
					// A box counts as settled only while it is in PHASE_ON_MISSION and not moving.
					if(box.phase != Box.PHASE_ON_MISSION || box.isInMotion){
						allBoxSettled = false;
						break;
					}
				}

				// Fails once every remaining box has settled. On the listed moving-platform
				// levels, more than 1 scaled second with no ball also ends the level, regardless
				// of box motion.
				if(allBoxSettled == true || (isThisLevelOfPlatfromMoving(level.number) == true &&
						timeElapsedAfterAllBallFinished > 1.f)){
					// no balls left, level failed
					pause();
					timeElapsedAfterAllBallFinished = 0.f;
					finished = true;
					succeeded = false;

					Bundle params = new Bundle();
					params.putString("level_num", level.number+"");
					((GameActivity) game.renderer.context).logEventInAnalytics("level_failed", params);
				}
			}

		}


		// Children are updated every frame, even while paused.
		super.update(deltaTime);
	}

	/**
	 * Linear search of a fixed list of level numbers.
	 */
	private boolean isThisLevelOfPlatfromMoving(int num) {
		int[] movingPlatformLevels = new int[]{
				41, 42, 43, 48, 51, 62
		};

		for(int i = 0; i < movingPlatformLevels.length; ++i){
			if(movingPlatformLevels[i] == num){
				return true;
			}
		}

		return false;
	}

	private void removeAimTrajectory() {
		while (trajectoryDots.size() > 0){
			TrajectoryDot dot = trajectoryDots.get(0);
			levelContainer.removeChild(dot);
			trajectoryDots.remove(0);
		}
	}

	/**
	 * Predicts the path on a throwaway world with the same gravity and only the ball body, so
	 * level objects are ignored. Each step places one dot, fading from density 1.0 at i = 0; with
	 * 10 dots the values run 1.0, 0.92 … 0.28.
	 */
	private void createAimTrajectory() {
		World world = createABox2DWorld();
		Body body = ballToShoot.getBody(world,
				new PointF(slingShot.getForce().x * 80 * level.slingShot.forceTimes,
				slingShot.getForce().y * 80 * level.slingShot.forceTimes));

		int trajectoryDotCount = level.slingShot.trajectoryDotCount;
		float maxDensity = 0.8f;
		float minDensity = 0.2f;

		for (int i = 0; i < trajectoryDotCount; i++){
			world.step(TIME_STEP, VEL_ITERATION, POS_ITERATION);

			float posX = body.getPosition().x * WORLD_SCALE;
			float posY = body.getPosition().y * WORLD_SCALE;

			float density = (trajectoryDotCount - i)*
				maxDensity/trajectoryDotCount + minDensity;

			TrajectoryDot trajectoryDot = new TrajectoryDot(posX, posY, density);

			levelContainer.addChild(trajectoryDot);
			trajectoryDots.add(trajectoryDot);
		}
	}

	@Override
	public void destroy(){
		super.destroy();
		// unload sounds
		game.soundManager.unloadSounds(SoundManager.SOUND_GROUP_PLAY);
		BunchTextureLoader.unloadTextures(BunchTextureLoader.PLAY_SCREEN_TEXTURES_PATH);
	}
}
