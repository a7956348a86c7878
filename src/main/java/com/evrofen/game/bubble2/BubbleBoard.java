/*
 * Runs one level of a hex-grid bubble shooter. Placed balls are kept in board.grid and in scene2d
 * groups that track each ball's stage: fixed on the board, in flight, popping, falling, or spawned
 * by the boss. Box2D static bodies form the side walls, the top edge and the scoring slots at the
 * bottom. The constructor builds everything through resetBoard, and initStage must run before
 * drawing. Each frame, update(dt) advances a GameState machine; while running it sub-steps shots,
 * queues hits in the BallContactListener's lists and flags, then drains them in a fixed order
 * before scoring, checking goals and scrolling.
 */
package com.evrofen.game.bubble2;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.EdgeShape;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.OrderedSet;
import com.badlogic.gdx.utils.SnapshotArray;
import com.badlogic.gdx.utils.viewport.FitViewport;
import com.evrofen.game.bubble.BubbleGameMain;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class BubbleBoard {
    /**
     * Where the ball in the shooter sits. resetBoardLayout creates it, scrollView and shiftUp move
     * it, and fireBall launches each shot from it. Being static, it is shared by every board.
     */
    public static Vector2 shooterPos;
    /**
     * Position of the first queued ball. Queued ball i sits at nextBallPos.x - i * diameter on the
     * same y, so the queue extends to the left.
     */
    public static Vector2 nextBallPos;
    public static final String TAG = BubbleBoard.class.getName();
    /**
     * Board-to-screen factor. It stays zero until resetBoardLayout sets it to 540 / boardWidth.
     */
    public static float scale = 0.0f;

    public static float radius = 1.0f;
    /**
     * Derived once when the class loads, so changing radius later leaves diameter as it was.
     */
    public static float diameter = radius * 2;

    public static float gap = 0.1f;

    /**
     * Squared centre distance below which findCollision treats two balls as touching. With radius
     * 1 and gap 0.1 it is (1.85 * 0.9)^2 = 1.665^2 ≈ 2.772, a contact distance of about 1.665,
     * shorter than a diameter.
     */
    public static float collideDistSq = (float) Math.pow(1.85f * (radius - gap), 2);
    /**
     * Vertical distance between grid rows, about 2 * 0.866 ≈ 1.732 with diameter 2, so rows sit
     * closer than a full diameter apart.
     */
    public static float rowHeight = diameter * MathUtils.sin(1.0471976f);
    /**
     * These starting sizes are recomputed by resetBoardLayout for each level, so they should be
     * read only after a board has been built.
     */
    public static float boardWidth = Board.maxCols * diameter + radius;
    public static float boardHeight = boardWidth * 1.7777778f;
    public static float viewWidth = boardHeight;
    public static float viewHeight = viewWidth * 1.7777778f;
    public static float stageX = 0.0f;
    public static float maxWidth = boardHeight;
    public static float maxHeight = boardWidth;
    public static float scrollOffset = 0;
    /**
     * Height of the shooter above the wall body's origin. resetBoardLayout sets it to
     * shooterRowOffset + 1.35 * diameter, which is 2.25 + 2.7 = 4.95 with diameter 2, and
     * getBoardLineY subtracts it.
     */
    public static float shooterY = 0;
    /**
     * How far above the anchor the danger line sits: 1.53 * 2 = 3.06 units. update ends the game
     * once that line is more than gap above the lowest occupied row.
     */
    public static float limitOffset = 1.53f * diameter;
    public static float cameraOffset = viewHeight / 2 - 1.3f;
    /**
     * Restitution used for the slot-divider pegs and for the falling balls made by makeFalling.
     */
    public static float bounce = .6f;

    public static final float wallSpan = 5.5f * diameter;

    /**
     * zoomFactor, stepCount and dropSpeed are set together by setDifficulty from the aiming-line
     * level.
     */
    public static float zoomFactor = 1.5f;
    public static float dropSpeed = 0.04f;

    public static int stepCount = 10;
    public static float timeLeft = 0;
    /**
     * Bonus conversion settings. Each bonus tick turns timeStepBase seconds or shootStepBase shots
     * into timeStepScore or shootStepScore points per unit. loadTimeStepScores overwrites all
     * four.
     */
    private static int timeStepBase = 1;
    private static int shootStepBase = 1;
    private static int timeStepScore = 50;
    private static int shootStepScore = 100;

    /**
     * A fifth of the board width. createWorldBounds uses a tenth of it as the radius of the
     * slot-divider pegs.
     */
    public static float hitDistance = 0;
    /**
     * Widths of the five bottom scoring slots, laid side by side from x = 0 and totalling 21.0
     * units. processFallingBalls maps a falling ball's x to a slot index, and createWorldBounds
     * places the dividers at their running sums.
     */
    public static float[] rowSpacings = new float[5];
    /**
     * Height of the slot dividers above the wall body, 1.125 * diameter. It is also the base
     * height for the floating score and particle in processFallingBalls.
     */
    public static float shooterRowOffset = 0;

    /**
     * Set by the constructor before the Board is built, because resetBoard passes it to the Board
     * constructor.
     */
    public static BubbleBoard instance = null;

    /**
     * Queue of upcoming balls, Board.minCluster long. Index 0 is loaded next, and shootNext
     * refills the last slot.
     */
    public Bubble[] nextBubbles;
    /**
     * Colour types now on the board. collectTargets rebuilds it after each hit, and it is read
     * when new shooter balls are chosen.
     */
    public Set<BubbleType> availableTypes;
    public Board board;
    /**
     * layerBottom, layerMid, layerTop and ballLayer go into the Stage in initStage. wallLayer and
     * extraLayer are drawn through rootGroup by drawRoot.
     */
    public Group layerBottom, layerMid, layerTop, rootGroup, ballLayer, wallLayer, extraLayer;
    public Group[] layers;
    public Stage stage; //2D Stage to house actors
    private BallContactListener contactHandler;
    private Vector2 anchorPos;

    /**
     * Drives update; each branch there moves it forward.
     */
    public GameState state = GameState.GS_NONE;
    /**
     * Ball sitting in the shooter. It is null from the moment fireBall takes it until shootNext
     * promotes the head of nextBubbles.
     */
    public Bubble loadedBall = null;

    /**
     * Lifecycle groups: boardBalls holds balls fixed in the grid, flyingBalls shots in flight,
     * poppedBalls balls being cleared, fallingBalls detached balls, and dropBalls balls spawned
     * around the boss. isBoardEmpty checks boardBalls, fallingBalls and poppedBalls.
     */
    public Group boardBalls = new TransformlessGroup();
    public Group dropBalls = new TransformlessGroup();
    public Group flyingBalls = new TransformlessGroup();
    public Group poppedBalls = new TransformlessGroup();
    public Group fallingBalls = new TransformlessGroup();

    /**
     * Reused blast effect for bombs and berserk balls. resetBoard sizes it to the base blast area,
     * and popBall scales it for each blast.
     */
    public Group burstGroup = new Group();

    /**
     * Berserk meter, kept at or below board.maxBerserk by addBerserk and fillBerserk.
     */
    private int berserkValue = 0;

    /**
     * Countdown for tickBonusTimer. Starting at 5, it fires on every sixth call and then restarts
     * at 5.
     */
    private int tickCounter = 5;
    /**
     * Remaining time and shots, captured by isBoardEmpty on its first call in the matching mode.
     * The value -2 means nothing has been captured yet.
     */
    private int pendingA = -2, pendingB = -2;
    public int shotCount = 0;

    /**
     * Last value computed by getMoveProgress.
     */
    public float lastPercent = 0;

    GameInputController game = null;

    private Body topBody = null;
    private Body[] pegBodies = null;
    private Body wallBody = null;
    /**
     * Invisible actor whose y is the scroll reference. The danger line, the board line and the
     * fallback shooter height are all measured from it.
     */
    public Actor anchor = new Actor();

    public float aimAngle = 90;
    /**
     * Distance from the board line to the board top, recorded when the wall is positioned.
     * getMoveProgress treats it as 0% progress.
     */
    private float startY = 0;

    /**
     * tipCounter counts collisions that cleared nothing and left no ball beyond the board line.
     * Reaching the configured count sets tipPending and restarts the count.
     */
    public boolean tipPending = false;
    public int tipCounter = 0;
    /**
     * One-shot results, read and reset by consumeFinished and consumeGameOver.
     */
    boolean finished = false;
    boolean gameOver = false;
    private boolean reviveUsed = false;
    /**
     * Number of rainbow rises owed. releaseRainbowShots sets it and showRainbow raises it;
     * stepSimulation spends all of it in one frame.
     */
    private int pendingRows = 0;

    /**
     * Cached actors reused by showBonusEffects and created on first use.
     */
    Image bigIcon = null;
    Group effectGroup = null;
    Image lightImage = null;

    /**
     * Sets instance first, since the Board that resetBoard creates receives it.
     */
    public BubbleBoard(GameInputController g) {
        instance = this;
        this.game = g;
        resetBoard();
    }

    private void resetBoard() {
        // The grid is built from the current level before the layout is computed, and the layout
        // before anything is placed at shooterPos.
        board = new Board(instance, PlayerData.getCurLevel());
        resetBoardLayout();

        this.shotCount = 0;

        // Sized before initPhysics, because createWorldBounds fills this array with one peg body
        // per slot.
        this.pegBodies = new Body[Board.maxCols];
        this.boardBalls.clear();
        this.fallingBalls.clear();
        this.poppedBalls.clear();
        this.flyingBalls.clear();

        burstGroup.clear();
        burstGroup.setScale(1);
        // Width of the default blast area, (2 * defaultBombCircle + 1) cells. With
        // defaultBombCircle 2 that is 5 * 2 = 10 units.
        float w = BubbleBoard.diameter * (2 * PlayerData.defaultBombCircle + 1);
        burstGroup.setSize(w, w);
        burstGroup.setOrigin(Align.center);

        this.nextBubbles = new Bubble[Board.minCluster];
        this.loadedBall = null;

        // Must exist before spawnShooter and refillNextBalls, which read it through
        // createNextBall.
        this.availableTypes = new HashSet<BubbleType>();

        this.layerBottom = new TransformlessGroup();
        this.layerMid = new TransformlessGroup();
        this.layerTop = new TransformlessGroup();
        this.ballLayer = new TransformlessGroup();
        this.wallLayer = new TransformlessGroup();
        this.extraLayer = new TransformlessGroup();
        rootGroup = new TransformlessGroup();

        layers = new Group[]{layerBottom, layerMid, layerTop, ballLayer, wallLayer, extraLayer};

        // The order of addActor sets the draw order within layerTop: board balls first, then
        // falling, popped and dropped balls on top.
        layerTop.addActor(boardBalls);
        layerTop.addActor(fallingBalls);
        layerTop.addActor(poppedBalls);
        layerTop.addActor(dropBalls);

        ballLayer.addActor(GameInputController.trajectoryLayer);
        ballLayer.addActor(GameInputController.effectLayer);
        wallLayer.addActor(GameInputController.overlayLayer);

        // rootGroup is drawn separately by drawRoot, and only these two layers go through it.
        rootGroup.addActor(wallLayer);
        rootGroup.addActor(extraLayer);

        SoundManager.playMusic("bg_music.mp3");
        // initPhysics creates the contact handler that update reads every frame. It runs before
        // the board is populated and the shooter is loaded.
        initPhysics();
        //populate the board balls
        board.populateBoard();
        // The shooter ball and the queue are created transparent; fadeInBalls reveals them.
        spawnShooter();
        refillNextBalls();
        loadTimeStepScores();
        setDifficulty(PlayerData.getAimingLineLevel());
    }


    /**
     * True while the board still has balls. Once the board is empty, it is true only if pendingA
     * holds a negative value other than the -2 marker. Calling isBoardEmpty also captures
     * pendingA. The bonus branch of update finishes only when this and isPendingBClear are both
     * false.
     */
    private boolean isPendingAClear() {
        return !isBoardEmpty() || (pendingA < 0 && pendingA != -2);
    }

    private boolean isPendingBClear() {
        return !isBoardEmpty() || (pendingB < 0 && pendingB != -2);
    }

    /**
     * Turns up to timeStepBase seconds into points. With base 1 and 50 points, 3.4 s becomes 2.4 s
     * and scores +50. With base 5, 3.7 s scores 50 * 3 = 150 and drops to 0. Under one second
     * scores nothing here, and tickBonusTimer then reports the bonus over.
     */
    private void spendTimeBonus() {
        if (board.ballGroup.remainingTime >= timeStepBase) {
            board.ballGroup.remainingTime -= timeStepBase;
            PlayerData.getCurLevelData().addScore(timeStepScore * timeStepBase);
        } else if (board.ballGroup.remainingTime >= 1) {
            PlayerData.getCurLevelData().addScore(timeStepScore * (int) board.ballGroup.remainingTime);
            board.ballGroup.remainingTime = 0;
        }
    }

    /**
     * Same conversion for shots. With base 1 and 100 points, each call spends one shot for 100. A
     * remainder smaller than the base is paid out whole and set to zero.
     */
    private void spendShootBonus() {
        if (board.ballGroup.remainingShots >= shootStepBase) {
            board.ballGroup.remainingShots -= shootStepBase;
            PlayerData.getCurLevelData().addScore(shootStepScore * shootStepBase);
        } else if (board.ballGroup.remainingShots >= 1) {
            PlayerData.getCurLevelData().addScore(shootStepScore * board.ballGroup.remainingShots);
            board.ballGroup.remainingShots = 0;
        }
    }


    /**
     * Only the first goal kind the ball group reports is checked, in the order score, clear,
     * collect, key. Passing by score, clear or collect calls handleBallHit(null), which skips the
     * bonus effect and detaches every board ball and every non-metal flying ball. A key goal
     * instead hits the triggered key balls.
     */
    private boolean checkStageClear() {
        if (board.ballGroup.isScoreGoal()) {
            if (board.ballGroup.isScoreReached()) {
                state = GameState.GS_PASSED;
                handleBallHit(null);
                return true;
            }
        } else if (board.ballGroup.isClearGoal()) {
            if (board.ballGroup.isClearReached()) {
                state = GameState.GS_PASSED;
                handleBallHit(null);
                return true;
            }
        } else if (board.ballGroup.isCollectGoal()) {
            if (board.ballGroup.isCollectReached()) {
                state = GameState.GS_PASSED;
                handleBallHit(null);
                return true;
            }
        } else if (board.ballGroup.isKeyGoal()) {
            if (contactHandler.isTriggerHit()) {
                SoundManager.playSound("key.mp3");
                state = GameState.GS_PASSED;
                hitTriggeredBalls();
                return true;
            }
        }

        return false;
    }

    /**
     * Shots that have climbed more than a radius past the board line are removed and released. The
     * loop walks a copy from toArray because remove() changes the child list. The returned count
     * lets update decide whether a shot that cleared nothing advances the tip counter.
     */
    private int removeOutOfBounds() {
        int c = 0;
        if (flyingBalls.hasChildren()) {
            float border = getBoardLineY();
            for (Actor a : flyingBalls.getChildren().toArray()) {
                Bubble b = (Bubble) a;
                if (b.getY() > border + radius) {
                    b.remove();
                    b.release();
                    c++;
                }
            }
        }
        return c;
    }


    private void startRun() {
        state = GameState.GS_RUN;
        SoundManager.playSound("start_ready.mp3");
        SoundManager.playSoundAfter("start_go.mp3", .8f);
    }

    private void collectTargets() {
        availableTypes.clear();
        for (Actor a : boardBalls.getChildren()) {
            BubbleType t = ((Bubble) a).getBallType();
            if (t.isColor() && !availableTypes.contains(t)) {
                availableTypes.add(t);
            }
        }
    }

    /**
     * Lowers board.lastLine to the highest-index row that still holds a ball. It scans down from
     * the current lastLine and stops at the first occupied row. For example, lastLine 8 with rows
     * 8 and 7 empty and row 6 occupied gives 6. It never raises lastLine.
     */
    private void updateRowIndex() {
        boolean c;
        for (int row = board.lastLine; row >= 0; row--) {
            c = false;
            for (int i = 0; i < Board.maxCols; i++) {
                Bubble b = board.grid[row][i];
                if (b != null) {
                    c = true;
                    board.lastLine = b.getRow();
                }
            }
            if (c) break;
        }
    }

    /**
     * Rainbow shots vanish instead of sticking. Their count becomes pendingRows, which makes
     * stepSimulation lift the board once per rainbow.
     */
    private int releaseRainbowShots() {
        int c = 0;
        for (Bubble b : contactHandler.getShotBalls()) {
            if (b.getBallType().isRainbow()) {
                releaseBall(b);
                fadeRemove(b);
                c++;
            }
        }
        contactHandler.resetShotBalls();
        return c;
    }

    /**
     * Each boss ball in the special list takes one hit. At zero HP its timer stops, its row is
     * cleared like lightning and loose balls drop. Otherwise the first surviving hit starts its
     * attack timer and spawns drop balls at once. Returns whether a boss died, which makes update
     * enter GS_KILLBOSS.
     */
    private boolean processBossAttack() {
        boolean r = false;
        for (Bubble b : contactHandler.getSpecialBalls()) {
            if (b != null) {
                if (b.isBoss() && b.isAlive()) {
                    b.takeHit();
                    if (b.getHp() < 1) {
                        b.setTimerActive(false);
                        clearBossRow(b);
                        processPendingBalls();
                        r = true;
                    } else if (!b.isTimerActive()) {
                        b.setTimerActive(true);
                        spawnDropBalls();
                    }
                }
            }
        }
        contactHandler.resetSpecialBalls();
        return r;
    }

    public static Bubble createBall(BubbleType type) {
        Bubble ball = Bubble.create(type);
        return ball;
    }

    /**
     * Marks the ball FIXED and moves it to the position. It does not enter board.grid or any
     * group.
     */
    public static Bubble createBallAt(BubbleType type, Vector2 position) {
        Bubble ball = createBall(type);
        ball.setState(BallState.FIXED);
        placeBall(ball, position);
        return ball;
    }

    /**
     * Sends a key puff from a board point to the matching key counter in screen space. It doubles
     * in size over 0.3 s, then moves while shrinking to half scale at 360 screen units per second,
     * and fades. Without a PlayScene or label it aims at (266, 918). Move time is measured from
     * v1, the midpoint in x at the start height, so a 540-unit gap from v1 takes 1.5 s.
     */
    private void flyToBadge(float x, float y, int targetId) {
        final BubblePuff p = BubblePuff.obtain();
        p.setAnimation(GameAssets.INSTANCE.animations.keyAnimations[targetId]);
        p.setOrigin(1);
        Vector3 mv = toScreenCoords(x, y);
        p.setPosition(mv.x - p.getOriginX(), mv.y - p.getOriginY());
        Vector2 v = new Vector2(266, 918);
        if (PlayScene.instance != null) {
            NumberLabel l = PlayScene.instance.keyLabels[targetId];
            if (l != null) {
                v = l.localToStageCoordinates(new Vector2(0, 0));
                // Shifts the target from the label's origin by -19 in x and +6 in y, in stage
                // units.
                v.x -= 19;
                v.y += 6;
            }
        }

        Vector2 end = new Vector2(v.x - p.getOriginX(), v.y - p.getOriginY());
        Vector2 v1 = new Vector2((mv.x + end.x) / 2, mv.y);
        float dx = Math.abs(mv.x - v1.x);
        Vector2 c1 = new Vector2((mv.x + v1.x) / 2, mv.y - dx / 2);
        float t1 = 1.414f * dx / 360f;
        float t2 = end.dst(v1) / 360f;
        p.addAction(Actions.sequence(
                Actions.scaleTo(2, 2, 0.3f),
                Actions.parallel(Actions.moveTo(end.x, end.y, t2, Interpolation.linear), Actions.scaleTo(0.5f, 0.5f, t2, Interpolation.linear)),
                Actions.alpha(0),
                Actions.run(new PuffArrivalTask(this, p, end))));
        GameInputController.ballLayer.addActor(p);
    }


    /**
     * Marks row_col visited, then appends the unvisited neighbours from the middle of the
     * neighbour list outward. i walks down from the centre while j = size - 1 - i walks up. With
     * six neighbours the order is 2, 3, 1, 4, 0, 5.
     */
    private void collectNeighbors(int row, int col, Array<GridCell> groups, Array<String> visitedKeys) {
        List<GridCell> neighbors = new LinkedList<GridCell>();
        HexGrid.addNeighbors(row, col, neighbors);
        visitedKeys.add(String.format("%1$d_%2$d", row, col));
        int center = (neighbors.size() - 1) / 2;
        for (int i = center; i >= 0; i--) {
            if (i < neighbors.size() && !visitedKeys.contains(String.format("%1$d_%2$d", neighbors.get(i).row, neighbors.get(i).col), false))
                groups.add(neighbors.get(i));

            int j = neighbors.size() - 1 - i;
            if (j < neighbors.size() && !visitedKeys.contains(String.format("%1$d_%2$d", neighbors.get(j).row, neighbors.get(j).col), false))
                groups.add(neighbors.get(j));
        }
    }


    void flyToBadgeAt(Vector2 position, int targetId) {
        flyToBadge(position.x, position.y, targetId);
    }


    /**
     * Adds a sensor edge across the full board width at the danger-line height on the given body.
     * Sensors report contacts without pushing balls. The filter bits choose which fixtures it
     * meets, and the "overline" user data lets contact code tell it apart from the walls. The
     * shape is disposed once the fixture exists.
     */
    private void createOverlineSensor(final Body physicsBody) {

        EdgeShape edge = new EdgeShape();
        FixtureDef fwall = new FixtureDef();
        fwall.density = 1f;
        fwall.friction = 0f;
        fwall.restitution = 0;
        fwall.shape = edge;
        fwall.filter.categoryBits = 0x0100;
        fwall.filter.maskBits = 0x0020;
        fwall.isSensor = true;

        float y = getDangerLineY();
        edge.set(new Vector2(0, y), new Vector2(boardWidth, y));
        Fixture f = physicsBody.createFixture(fwall);
        f.setUserData("overline");
        edge.dispose();
    }

    /**
     * Staggers detached balls so the highest row index moves first; each waits fallDelay * (top -
     * row). For example, rows 3 to 5 get delays of 2, 1 and 0 fall delays. Each then hops up one
     * unit in 0.2 s before DropBallTask runs.
     */
    private void animateFallDrop(Array<Bubble> fallen) {
        int bottom = 1000;
        int top = 0;
        for (final Bubble b : fallen) {
            if (b.getRow() > top) {
                top = b.getRow();
            }
            bottom = b.getRow() < bottom ? b.getRow() : bottom;
        }

        for (final Bubble b : fallen) {
            b.addAction(Actions.sequence(Actions.delay(Board.fallDelay * (top - b.getRow())), Actions.moveBy(0, 1, .2f), Actions.run(new DropBallTask(this, b))));
        }
    }

    /**
     * Ripples a snapped ball's impact outward. Each occupied neighbour not yet nudged is pushed
     * away from the centre ball by 0.6, 0.4 or 0.2 units at stages 0, 1 and 2, then springs back.
     * getCollidedBalls() doubles as the visited list, so each ball moves once per ripple.
     * Recursion stops after stage 2, and a neighbour that is the centre ball itself uses its nudge
     * direction.
     */
    private void spreadConnected(final Bubble o, int ii, int jj, int stage) {
        o.getNudgeDirection();
        List<GridCell> neighbors = new LinkedList<GridCell>();
        HexGrid.addNeighbors(ii, jj, neighbors);
        Array<Bubble> affectedBubbles = new Array<Bubble>();
        Iterator<GridCell> it = neighbors.iterator();
        while (it.hasNext()) {
            GridCell g = it.next();
            Bubble n = board.grid[g.row][g.col];
            if (n != null && !contactHandler.getCollidedBalls().contains(n, true)) {
                contactHandler.getCollidedBalls().add(n);
                affectedBubbles.add(n);
                Vector2 v = null;
                if (n != o) {
                    v = n.getPosition().sub(o.getPosition());
                } else {
                    v = o.getNudgeDirection();
                }

                // The push shrinks with distance from the impact: (3 - stage) * 0.2.
                v.setLength(0.2F * (3 - stage));
                nudgeBall(n, v, stage);
            }
        }

        ++stage;
        if (affectedBubbles.size > 0 && stage < 3) {
            for (final Bubble b : affectedBubbles) {
                spreadConnected(o, b.getRow(), b.getCol(), stage);
            }
        }
    }


    public static void placeBall(Bubble ball, Vector2 pos) {
        ball.setPosition(pos);
    }


    /**
     * Moves the ball by vec over Board.scaleMin seconds and straight back over the same time, so
     * it ends where it started.
     */
    private void nudgeBall(Bubble ball, Vector2 vec, int offset) {
        ball.addAction(Actions.sequence(Actions.delay(Board.clearDelay * 0.0f), Actions.moveBy(vec.x, vec.y, Board.scaleMin),
                Actions.moveBy(-vec.x, -vec.y, Board.scaleMin)));
    }


    /**
     * Seeds the struck map with the lightning ball under its row_col key. collectRow then adds the
     * rest of its row, staggered after it.
     */
    private void strikeLightning(Bubble ball, Map<String, Bubble> fallen) {
        ball.setChainCount(1);
        ball.setDropCount(1);
        showBannerAt(ball.getPosition());
        ParticleManager.addParticle("tp.p", GameInputController.overlayLayer, ball.getPosition().x, ball.getPosition().y);
        SoundManager.playSound("lightning.mp3");
        fallen.put(ball.getRow() + "_" + ball.getCol(), ball);
        collectRow(ball, ball.getBallType(), fallen, 1);
    }


    /**
     * Projects board coordinates to screen space first, because aimLayer particles are placed in
     * screen units. playEffectXY instead places in board units on effectLayer.
     */
    private void playEffectAt(String particleName, float x, float y) {
        Vector3 v = toScreenCoords(x, y);
        ParticleManager.addParticle(particleName, GameInputController.aimLayer, v.x, v.y);
    }


    private void playEffectAtPoint(String particleName, Vector2 point) {
        playEffectAt(particleName, point.x, point.y);
    }

    /**
     * Grows one ring at a time around the boss. Each pass gathers the next ring's cells, then
     * fills those that are unvisited and empty with new random-colour balls starting at the boss's
     * position. offset rises with each spawn and becomes the ball's drop count, which staggers the
     * landings. It returns once collected reaches the boss's drop limit; a limit of 4 with six
     * empty cells in the first ring spawns four.
     */
    private void fillSpawnCells(Map<String, Bubble> collected, int offset, Array<GridCell> groups, Array<String> visitedKeys) {
        Array<GridCell> neighborGroups = new Array<GridCell>();

        for (GridCell gc : groups) {
            if (!visitedKeys.contains(String.format("%1$d_%2$d", gc.row, gc.col), false)) {
                collectNeighbors(gc.row, gc.col, neighborGroups, visitedKeys);
            }
        }

        for (GridCell gc : neighborGroups) {
            String key = String.format("%1$d_%2$d", gc.row, gc.col);
            if (!visitedKeys.contains(key, false) && board.grid[gc.row][gc.col] == null) {
                if (collected.size() >= board.bossBubble.getDropLimit()) {
                    return;
                }

                if (!collected.containsKey(key)) {
                    Bubble spawn = BubbleBoard.createBall(BubbleType.randomColor());
                    spawn.setPosition(board.bossBubble.getPosition().cpy());
                    spawn.setCell(gc.row, gc.col);
                    spawn.setDropCount(offset);
                    collected.put(key, spawn);
                    dropBalls.addActor(spawn);
                    ++offset;
                }
            }
        }

        // Recurses one ring further while under the limit. Once no new neighbour can be found,
        // visitedKeys covers everything reachable and it stops.
        if (collected.size() < board.bossBubble.getDropLimit() && neighborGroups.size > 0) {
            fillSpawnCells(collected, offset, neighborGroups, visitedKeys);
        }
    }


    /**
     * Does nothing once the boss is dead or the state is not GS_RUN. Fills cells around the boss
     * and animates each new ball from the boss to its cell, in spawn order, since the map keeps
     * insertion order.
     */
    private void spawnDropBalls() {
        if (board.bossBubble.getHp() < 1 || state != GameState.GS_RUN) {
            return;
        }
        int row = board.bossBubble.getRow();
        int col = board.bossBubble.getCol();

        Map<String, Bubble> dropped = new LinkedHashMap<String, Bubble>();
        Array<String> visitedKeys = new Array<String>();
        Array<GridCell> groups = new Array<GridCell>();
        groups.add(new GridCell(row, col));
        fillSpawnCells(dropped, 1, groups, visitedKeys);
        for (final Bubble b : dropped.values()) {
            animateBallLanding(b);
        }
    }


    /**
     * Explodes every queued explosive ball and returns how many explosives there were, not how
     * many balls they destroyed. update passes this count to stepSimulation as collectedFromSlow,
     * which adds scaleMax * maxSpeed to that frame's scroll velocity.
     */
    private int detonateExplosives() {
        Array<Bubble> explosives = contactHandler.getExplosiveBalls();
        int p = explosives.size;
        for (Bubble b : explosives) {
            explodeBall(b);
        }
        contactHandler.resetExplosiveBalls();
        return p;
    }

    /**
     * Balls already detached into fallingBalls are skipped. The others convert their empty
     * neighbours to their stored convert type.
     */
    private void runConverters() {
        for (Bubble b : contactHandler.getMarkedBalls()) {
            if (b.getParent() != fallingBalls) {
                convertNeighbors(b, b.getConvertType());
            }
        }
        contactHandler.resetMarkedBalls();
    }

    /**
     * One map is shared by all struck lightning balls, so a ball reached by two bolts in one row
     * is cleared and counted once.
     */
    private int strikeLightningBalls() {
        Map<String, Bubble> struckBalls = new LinkedHashMap<String, Bubble>();
        for (Bubble b : contactHandler.getLightningBalls()) {
            strikeLightning(b, struckBalls);
        }
        contactHandler.resetLightningBalls();
        if (struckBalls.size() > 0) {
            clearBalls(struckBalls.values());
        }
        return struckBalls.size();
    }

    private void hitTriggeredBalls() {
        for (Bubble b : contactHandler.getTriggeredBalls()) {
            handleBallHit(b);
        }
        contactHandler.resetTriggeredBalls();
    }

    private void runRowClears() {
        for (Bubble b : contactHandler.getSideBalls()) {
            convertRow(b, b.getBallType());
        }
        contactHandler.resetSideBalls();
    }

    /**
     * Copies the queued breakable balls out, emptying the listener's list as it goes, then clears
     * them. Returns how many there were.
     */
    private int clearBreakables() {
        final List<Bubble> popL = new ArrayList<Bubble>();
        Iterator<Bubble> itr = contactHandler.getClearedBalls().iterator();
        while (itr.hasNext()) {
            Bubble b = itr.next();
            b.resetAnimation();
            popL.add(b);
            itr.remove();
        }
        clearBalls(popL);
        contactHandler.resetClearedBalls();
        return popL.size();
    }

    /**
     * Chain and drop counts of 1 make every exploded ball fade at once, since the delay is
     * clearDelay * (1 - 1) = 0.
     */
    private int clearExplodedBalls() {
        final List<Bubble> popL = new ArrayList<Bubble>();
        Iterator<Bubble> itr = contactHandler.getExplodedBalls().iterator();
        while (itr.hasNext()) {
            Bubble b = itr.next();
            b.setChainCount(1);
            b.setDropCount(1);
            b.resetAnimation();
            popL.add(b);
            itr.remove();
        }
        clearBalls(popL);
        contactHandler.resetExplodedBalls();
        return popL.size();
    }


    /**
     * The first call in time mode also captures the remaining seconds into pendingA, and in step
     * mode the remaining shots into pendingB. Shots still in flight do not count as board balls.
     */
    private boolean isBoardEmpty() {
        if (pendingA == -2) {
            if (board.ballGroup.isTimeMode()) {
                pendingA = (int) board.ballGroup.remainingTime;
            }
        }

        if (pendingB == -2) {
            if (board.ballGroup.isStepMode()) {
                pendingB = board.ballGroup.remainingShots;
            }
        }
        return !boardBalls.hasChildren() && !fallingBalls.hasChildren() && !poppedBalls.hasChildren();
    }

    /**
     * Once some colour remains on the board, replaces the loaded ball and any queued ball whose
     * colour no longer appears. Each replacement keeps the same slot, and non-colour balls are
     * kept.
     */
    private void refillShooters() {
        if (availableTypes.size() > 0) {
            if (loadedBall != null) {
                BubbleType t = loadedBall.getBallType();
                if (t.isColor()) {
                    if (!availableTypes.contains(t)) {
                        loadedBall = createNextBall();
                        loadedBall.setPosition(shooterPos);
                        loadedBall.setState(BallState.READY);
                    }
                }
            }
            for (int i = 0; i < Board.minCluster; i++) {
                BubbleType t = nextBubbles[i].getBallType();
                if (t.isColor()) {
                    if (!availableTypes.contains(t)) {
                        nextBubbles[i] = createNextBall();
                        nextBubbles[i].setPosition(nextBallPos.x - i * diameter, nextBallPos.y);
                    }
                }
            }
        }
    }

    /**
     * Height of the starting rows: (initLines - 1) * rowHeight + diameter. For example, 5 lines
     * give 4 * 1.732 + 2 ≈ 8.93.
     */
    private float getBoardBottom() {
        return (Board.initLines - 1) * rowHeight + BubbleBoard.diameter;
    }

    /**
     * Any level above 0 selects 1.2 zoom, 2 steps and 0.02 drop speed; 0 or below selects 1.5, 1
     * and 0.04.
     */
    public static void setDifficulty(int difficulty) {
        zoomFactor = difficulty > 0 ? 1.2f : 1.5f;
        stepCount = difficulty > 0 ? 2 : 1;
        dropSpeed = difficulty > 0 ? 0.02f : 0.04f;
    }

    void createBurst(Vector2 position) {
        spawnBurstAt(position.x, position.y);
    }

    private void playEffectXY(String particle, float x, float y) {
        ParticleManager.addParticle(particle, GameInputController.effectLayer, x, y);
    }

    private void playEffectAtVector(String particle, Vector2 v) {
        playEffectXY(particle, v.x, v.y);
    }

    // projects a board position into the 540x960 screen space
    private Vector3 toScreenCoords(float x, float y) {
        Vector3 v = new Vector3(x, y, 0.0f);
        return stage.getCamera().project(v, 0.0f, 0.0f, 540.0f, 960.0f);
    }

    /**
     * Moves each shot in eight sub-steps of dt / 8, testing contact after each rather than once
     * per frame. A break ends the sub-steps for that ball only. A non-metal ball sticks on a plain
     * ball, or when it slows with nothing near. It queues a breakable and flies on, and it queues
     * gold or mushroom balls as exploded. A metal ball passes through, queuing each key, boss or
     * other ball once via its connected list.
     */
    private void updateActors(float dt) {
        for (Actor a : flyingBalls.getChildren()) {
            if (a != null) {
                float d = dt / 8;
                for (int i = 0; i < 8; i++) {
                    a.act(d);
                    Bubble ball = (Bubble) a;
                    Bubble[] hitBall = new Bubble[1];
                    if (findCollision(ball, hitBall)) {
                        Bubble other = hitBall[0];
                        // No hit ball means findCollision reported a shot slower than
                        // Board.gravity, so it sticks where it is.
                        if (other == null) {
                            SoundManager.playSound("bubble_peng.mp3");
                            contactHandler.markCollided();
                            stickBall(ball);
                            break;
                        }

                        BubbleType t = other.getBallType();
                        if (!ball.getBallType().isMetal()) {
                            if (t.isBreakable()) {
                                if (contactHandler.getClearedBalls().contains(other, true)) {
                                    break;
                                }
                                SoundManager.playSound("bubble_peng.mp3");
                                contactHandler.markCollided();
                                other.setChainCount(1);
                                // No break follows, so the shot keeps moving through the remaining
                                // sub-steps after breaking this ball.
                                contactHandler.getClearedBalls().add(other);
                            } else {
                                if (!t.isGold() && !t.isMushroom()) {
                                    SoundManager.playSound("bubble_peng.mp3");
                                    contactHandler.markCollided();
                                    stickBall(ball);
                                    break;
                                }
                                if (contactHandler.getExplodedBalls().contains(other, true)) {
                                    break;
                                }
                                if (t.isMushroom()) {
                                    SoundManager.playSound("bubble_peng.mp3");
                                }
                                contactHandler.markCollided();
                                contactHandler.getExplodedBalls().add(other);
                            }
                        } else if (t.isKey()) {
                            if (ball.connected.contains(other, true)) {
                                break;
                            }
                            ball.connected.add(other);
                            SoundManager.playSound("bubble_peng.mp3");
                            contactHandler.markCollided();
                            contactHandler.getTriggeredBalls().add(other);
                            contactHandler.markTriggered();
                        } else if (t.isBoss()) {
                            if (ball.connected.contains(other, true)) {
                                break;
                            }
                            ball.connected.add(other);
                            SoundManager.playSound("bubble_peng.mp3");
                            contactHandler.markCollided();
                            contactHandler.getSpecialBalls().add(other);
                            contactHandler.markSpecial();
                        } else {
                            if (ball.connected.contains(other, true)) {
                                break;
                            }
                            ball.connected.add(other);
                            SoundManager.playSound("bubble_peng.mp3");
                            contactHandler.markCollided();
                            other.setChainCount(1);
                            contactHandler.getClearedBalls().add(other);
                        }
                    }
                }
            }
        }
    }

    /**
     * Same flight as flyToBadge, but with the coin animation and a fixed screen target at (32,
     * 915) offset by the puff's origin.
     */
    private void spawnBurstAt(float x, float y) {
        final BubblePuff p = BubblePuff.obtain();
        p.setAnimation(GameAssets.INSTANCE.animations.coinAnimation);
        p.setOrigin(1);
        Vector3 mv = toScreenCoords(x, y);
        p.setPosition(mv.x - p.getOriginX(), mv.y - p.getOriginY());
        Vector2 end = new Vector2(32 - p.getOriginX(), 915 - p.getOriginY());
        Vector2 v1 = new Vector2((mv.x + end.x) / 2, mv.y);
        float dx = Math.abs(mv.x - v1.x);
        Vector2 c1 = new Vector2((mv.x + v1.x) / 2, mv.y - dx / 2);
        float t1 = 1.414f * dx / 360f;
        float t2 = end.dst(v1) / 360f;
        p.addAction(Actions.sequence(
                        Actions.scaleTo(2, 2, 0.3f),
                        Actions.parallel(Actions.moveTo(end.x, end.y, t2, Interpolation.linear), Actions.scaleTo(0.5f, 0.5f, t2, Interpolation.linear)),
                        Actions.alpha(0),
                        Actions.run(new BurstArrivalTask(this, p, end))));
        GameInputController.ballLayer.addActor(p);
    }

    /**
     * Full-screen 540 by 960 mask at 0.4 opacity. It fades in over 0.1 s, holds for delay seconds,
     * fades out over 0.1 s, then FadeImageTask runs.
     */
    private void showDimmer(float delay) {
        Image i = new Image(GameAssets.INSTANCE.commonAssets.getMaskDrawable(0.4f));
        i.setSize(540f, 960f);
        i.addAction(Actions.sequence(Actions.fadeIn(.1f), Actions.delay(delay), Actions.fadeOut(.1f), Actions.run(new FadeImageTask(this, i))));
        GameInputController.aimLayer.addActor(i);
    }

    /**
     * Expects at least four values, in the order time base, time points, shot base, shot points.
     * With fewer it logs and keeps the previous settings.
     */
    public static void loadTimeStepScores() {
        int[] set = BubbleGameMain.payInterface.getTimeStepScore().items;
        if (set.length < 4) {
            Gdx.app.log(TAG, "timeStep length to small");
            return;
        }
        timeStepBase = set[0];
        timeStepScore = set[1];
        shootStepBase = set[2];
        shootStepScore = set[3];
    }

    /**
     * Keeps the incoming velocity as the target before stopping the ball. snapSlowHitBalls
     * snaps only balls slower than Board.gravity.
     */
    private void stickBall(final Bubble ball) {
        ball.setTarget(ball.getVelocity());
        ball.setVelocity(Vector2.Zero.cpy());
        SoundManager.playSound("bubble_peng.mp3");
        // Queued for the next update pass, where snapSlowHitBalls snaps it and collectShotHits
        // clears any group it completed.
        contactHandler.getHitBalls().add(ball);
    }

    /**
     * Reuses the lightning row sweep on the boss's own row and releases everything collected.
     * Returns that count.
     */
    private int clearBossRow(Bubble o) {
        Map<String, Bubble> collected = new LinkedHashMap<String, Bubble>();
        strikeLightning(o, collected);
        if (collected.size() > 0) {
            clearBalls(collected.values());
        }
        return collected.size();
    }

    /**
     * With a null ball only the detach step acts, because showBonusEffects ignores null.
     */
    private void handleBallHit(Bubble ball) {
        showBonusEffects(ball);
        dropDetached(ball);
    }

    /**
     * Bomb or berserk blast centred on the ball. circles is defaultBombCircle rounded up. Berserk
     * adds one ring and scales the effect by (getBombCircle * 2 + 1) / (defaultBombCircle * 2 +
     * 1). A bomb always uses 6 rings and scale 11 / (1 + 2 * defaultBombCircle), which is 2.2 when
     * that value is 2. blastRings starts at level 2 and stops past circles, so 6 clears five
     * rings. Returns cells visited, counting the centre and empty cells.
     */
    private int popBall(Bubble ball) {
        int p = 0;
        if (ball != null) {
            Array<String> allowedKeys = new Array<String>();
            int ii = ball.getRow();
            int jj = ball.getCol();
            // allowedKeys doubles as the visited set for blastRings, so it must start
            // with the centre cell.
            String ky = ii + "_" + jj;

            ball.resetAnimation();
            ball.remove();
            if (board.grid[ii][jj] != null) {
                board.grid[ii][jj] = null;
            }
            ball.setState(BallState.CLEAR);
            ball.setChainCount(1);
            ball.setDropCount(1);
            poppedBalls.addActor(ball);
            allowedKeys.add(ky);
            addScore(ball.getScore());
            ball.setDropCount(1);
            showDimmer(.5f);
            burstGroup.setPosition(ball.getPosition().x - burstGroup.getOriginX(), ball.getPosition().y - burstGroup.getOriginY());
            // Ceiling of the configured radius: 1.5 becomes 2, and 2.0 stays 2.
            int circles = (int) PlayerData.defaultBombCircle;
            if (PlayerData.defaultBombCircle != circles) {
                circles++;
            }
            float circle = 1;
            if (ball.getBallType().isBerserk()) {
                circle = PlayerData.getBombCircle() * 2 + 1;
                float base = PlayerData.defaultBombCircle * 2 + 1;
                float scale = 1f;
                scale *= circle / base;
                circle = scale;
                circles++;
                SoundManager.playSound("boom.mp3");
            } else if (ball.getBallType().isBomb()) {
                circle = 11 / (1 + PlayerData.defaultBombCircle * 2);
                circles = 6;
                SoundManager.playSound("bomb_z.mp3");
            }
            Gdx.app.log("circle", "" + circle);
            burstGroup.setScale(circle);

            if (ball.getBallType().isBerserk()) {
                ParticleManager.addParticle("zh.p", burstGroup, burstGroup.getOriginX(), burstGroup.getOriginY());
            } else if (ball.getBallType().isBomb()) {
                ParticleManager.addParticle("bomb.p", burstGroup, burstGroup.getOriginX(), burstGroup.getOriginY());
            }
            // Added to overlayLayer after being positioned, so the particle plays centred on the
            // popped ball.
            GameInputController.overlayLayer.addActor(burstGroup);
            dropWithEffect(ball);
            blastRings(ball.getRow(), ball.getCol(), 2, allowedKeys, circles);
            p = allowedKeys.size;
        }
        return p;
    }


    /**
     * Picks the clearing path by type. Gold scores and drops as gold. A mushroom scores and adds
     * one to the collect count at index getIndex() - 1. Any other ball scores and fades.
     */
    private void resolveBallType(final Bubble ball) {
        if (ball.getBallType().isGold()) {
            ball.setState(BallState.GOLD);
            addScore(ball.getScore());
            dropGold(ball);
        } else if (ball.getBallType().isMushroom()) {
            ball.setState(BallState.MUSHROOM);
            addScore(ball.getScore());
            board.ballGroup.addCollected(ball.getBallType().getIndex() - 1, 1);
            fadeMushroom(ball);
        } else {
            ball.setState(BallState.CLEAR);
            addScore(ball.getScore());
            fadeOutBall(ball);
        }
    }

    /**
     * Frees the grid cell when the ball's cell is in range. Gold and mushroom balls are scored
     * through releaseBall instead of falling, so the result is true only for balls moved into
     * fallingBalls.
     */
    private boolean detachBall(Bubble ball) {
        if (ball != null) {
            ball.remove();
            if (HexGrid.isInBounds(ball.getRow(), ball.getCol())) {
                board.grid[ball.getRow()][ball.getCol()] = null;
            }
            if (!(ball.getBallType().isGold() || ball.getBallType().isMushroom())) {
                fallingBalls.addActor(ball);
                return true;
            } else {
                ball.setChainCount(1);
                ball.setDropCount(1);
                releaseBall(ball);
            }
        }
        return false;
    }

    /**
     * Waits clearDelay for each drop step beyond the first, fades out over 0.1 s, then runs
     * BurstFadeTask.
     */
    private void dropWithEffect(final Bubble b) {
        b.addAction(Actions.sequence(Actions.delay(Board.clearDelay * (b.getDropCount() - 1)), Actions.fadeOut(.1f), Actions.run(new BurstFadeTask(this, b))));
    }


    /**
     * Finds balls no longer connected from the seed row. Row ii is the board line's cell row minus
     * five, or 0 when that difference is 5 or less. For each occupied column of that row, a row-0
     * cell is queued and marked visited. The flood appends occupied neighbours to the list it
     * indexes, making it a breadth-first queue. Board balls whose key was never reached are
     * returned. The flood runs only on a non-empty board.
     */
    List<GridCell> findUnattachedCells() {
        List<GridCell> currentCells = new LinkedList<GridCell>();
        Set<String> visited = new HashSet<String>();

        GridCell startCell = HexGrid.toCell(0, getBoardLineY());
        int ii = startCell.row;
        if (ii - 5 > 0) {
            ii = ii - 5;
        } else {
            ii = 0;
        }
        for (int j = 0; j < Board.maxCols; j++) {
            if (board.grid[ii][j] != null) {
                currentCells.add(new GridCell(0, j));
                visited.add(0 + "_" + j);
            }
        }

        if (!isBoardEmpty()) {
            for (int k = 0; k < currentCells.size(); k++) {
                GridCell u = currentCells.get(k);
                List<GridCell> neighbors = new LinkedList<GridCell>();
                HexGrid.addNeighbors(u.row, u.col, neighbors);
                for (GridCell n : neighbors) {
                    if (board.grid[n.row][n.col] != null) {
                        String key = n.row + "_" + n.col;
                        if (!visited.contains(key)) {
                            currentCells.add(n);
                            visited.add(key);
                        }
                    }
                }
            }
            currentCells = new LinkedList<GridCell>();
            // balls on the board not reached from the top row
            for (Actor a : boardBalls.getChildren()) {
                Bubble b = (Bubble) a;
                int ix = b.getRow();
                int jx = b.getCol();
                String key = ix + "_" + jx;
                if (!visited.contains(key)) {
                    currentCells.add(new GridCell(ix, jx));
                }
            }
        }
        return currentCells;
    }

    /**
     * Rolls h from 0 to 1000. Below the thunder rate, h gives Thunder when under the colour rate,
     * Color when under colour plus total rate, and nothing otherwise. At or above the thunder
     * rate, it picks a random colour from availableTypes. Anything unresolved falls back to a
     * random colour. With rates 50, 20 and 20, h 10 gives Thunder, 30 gives Color and 45 a random
     * colour.
     */
    public BubbleType pickRandomType() {
        BubbleType t = null;
        float h = MathUtils.random(0.0f, 1000.0f);
        if (h < PlayerData.getThunderRate()) {
            if (h < PlayerData.getColorRate()) {
                t = BubbleType.Thunder;
            } else if (h < PlayerData.getColorRate() + PlayerData.getTotalRate()) {
                t = BubbleType.Color;
            }
        } else if (availableTypes.size() > 0) {
            List<BubbleType> temp = new ArrayList<BubbleType>(availableTypes);
            t = temp.get(MathUtils.random(temp.size() - 1));
        }
        if (t == null) {
            t = BubbleType.randomColor();
        }
        return t;
    }

    /**
     * Scripted balls in board.waitBalls come first, and a colour name is mapped through
     * board.ballTypes at its index minus one. A colour no longer on the board is skipped by
     * recursing to the next waiting ball. When nothing is waiting and some colour remains, it is
     * re-rolled by pickRandomType.
     */
    public Bubble createNextBall() {
        BubbleType bubbleType;
        if (board.waitBalls.size > 0) {
            String name = board.waitBalls.first();
            int type = 0;
            // type is 0, so this removes the first waiting entry, the one just read.
            board.waitBalls.removeIndex(type);
            bubbleType = BubbleType.fromName(name);
            if (bubbleType.isColor()) {
                int cc = bubbleType.getIndex();
                --cc;
                bubbleType = board.ballTypes.get(cc);
            }
        } else {
            bubbleType = pickRandomType();
        }

        if (bubbleType.isColor() && !availableTypes.contains(bubbleType)) {
            if (board.waitBalls.size > 0) {
                return createNextBall();
            } else if (availableTypes.size() > 0) {
                bubbleType = pickRandomType();
            }
        }
        Bubble b = Bubble.create(bubbleType);
        return b;
    }


    /**
     * Remaining distance from the board line to the top of the board; positive while the line is
     * still below it.
     */
    public float getDistanceToLine() {
        return boardHeight - getBoardLineY();
    }


    /**
     * A fixed limitOffset above the scrolling anchor.
     */
    public float getDangerLineY() {
        return anchor.getY() + limitOffset;
    }

    /**
     * Uses the wall body when physics exists, and otherwise 4 units below the anchor.
     */
    public float getShooterY() {
        return wallBody != null ? wallBody.getPosition().y + 1.4f : anchor.getY() - 4.0f;
    }

    /**
     * Top of the visible board relative to the anchor: the anchor height minus the shooter offset,
     * plus the view height less fixed margins of 1.3 and 3.65.
     */
    public float getBoardLineY() {
        return anchor.getY() - shooterY - 1.3f + viewHeight - 3.65f;
    }

    /**
     * Where the bottom of the starting rows would sit below the board line.
     */
    public float getTargetY() {
        return getBoardLineY() - getBoardBottom();
    }

    /**
     * Bottom edge of the lowest occupied row: a radius below its centre, raised by two gaps.
     */
    public float getBottomY() {
        return HexGrid.toWorldPosition(board.lastLine, 0).y - radius + 2 * gap;
    }


    public boolean isRunning() {
        return state == GameState.GS_RUN;
    }


    /**
     * Revive. An exhausted step mode gets 10 shots and an exhausted time mode 20 seconds, and play
     * resumes at once. Otherwise GS_REBORN makes update scroll back until the target is near the
     * bottom row. Either way reviveUsed becomes true.
     */
    public void restartRound() {
        reviveUsed = true;
        if (board.ballGroup.isStepMode() && board.ballGroup.remainingShots <= 0) {
            board.ballGroup.remainingShots = 10;
            startRun();
        } else if (board.ballGroup.isTimeMode() && board.ballGroup.remainingTime <= 0) {
            board.ballGroup.remainingTime = 10 * 2;
            startRun();
        } else {
            state = GameState.GS_REBORN;
        }
    }


    /**
     * Null unless the game is running and the shooter ball is READY. A colour ball gives "line"
     * plus its type name, and any other type gives "line0".
     */
    public String getLineNameForMusic() {
        String lineSFX = null;
        if (state == GameState.GS_RUN) {
            if (loadedBall != null && loadedBall.getState() == BallState.READY) {
                if (loadedBall.getBallType().isColor()) {
                    lineSFX = "line" + loadedBall.getBallType().getName();
                } else {
                    lineSFX = "line0";
                }
            }
        }
        return lineSFX;
    }


    /**
     * True when the board is cleared, the level counts time or shots, and the goal is not yet met,
     * read through game.world's board.
     */
    public boolean canSpawnBonus() {
        return (isBoardEmpty() && (board.ballGroup.isTimeMode() || board.ballGroup.isStepMode()) && !game.world.board.ballGroup.isGoalMet());
    }


    /**
     * Balls created with zero alpha by spawnShooter and refillNextBalls become visible here over
     * one second.
     */
    public void fadeInBalls() {
        if (loadedBall != null) {
            loadedBall.addAction(Actions.sequence(Actions.alpha(0), Actions.fadeIn(1)));
        }
        for (final Bubble b : nextBubbles) {
            if (b != null) {
                b.addAction(Actions.sequence(Actions.alpha(0), Actions.fadeIn(1)));
            }
        }
    }

    public int getBerserk() {
        return berserkValue;
    }

    /**
     * Drains the hit list. Balls whose row and column are both -1 are skipped; bombs and berserk
     * balls blast; others clear their matching group. highestCircle receives the largest chain
     * count in the last cleared group, and spot the last ball's position, for the score badge. A
     * ball that matched nothing extends board.lastLine to its row when that row is past it.
     * Returns the total cleared.
     */
    int collectShotHits(final Vector2 spot, final int[] highestCircle) {
        Iterator<Bubble> itr = contactHandler.getHitBalls().iterator();
        int c = 0;
        while (itr.hasNext()) {
            Bubble b = itr.next();
            if (b == null || (b.getRow() == -1 && b.getCol() == -1)) continue;
            spot.set(b.getPosition());
            if (b.getBallType().isBerserk() || b.getBallType().isBomb()) {
                c += popBall(b);
            } else {
                List<Bubble> collected = clearConnectedBalls(b);
                int size = collected.size();
                if (size > 0) {
                    int h = 1;
                    for (Bubble cb : collected) {
                        h = cb.getChainCount() > h ? cb.getChainCount() : h;
                    }
                    highestCircle[0] = h;
                }
                c += size;
                if (size == 0 || (size == 0 && b.getRow() == 0)) {
                    dropWithoutCheck(b);
                    if (b.getRow() > board.lastLine) {
                        board.lastLine = b.getRow();
                    }
                }

            }

            itr.remove();
        }
        return c;
    }

    /**
     * Detaches the ball in each listed cell and returns those that moved into fallingBalls. Gold
     * and mushroom balls are scored instead and left out.
     */
    Array<Bubble> collectBallsFromCells(final List<GridCell> currentCells) {
        final Array<Bubble> ballsFalled = new Array<Bubble>();
        if (currentCells.size() > 0) {
            for (GridCell h : currentCells) {
                Bubble b = board.grid[h.row][h.col];
                if (detachBall(b)) {
                    ballsFalled.add(b);
                }
            }
            Gdx.app.debug(TAG, "ballsFalled: " + fallingBalls.getChildren().size);
        }
        return ballsFalled;
    }

    /**
     * Dispatches on state; every branch except running and settling returns early. Those two fall
     * through to the shot-resolution pass below, whose steps run in a fixed order because each
     * drains listener lists that earlier steps filled.
     */
    public void update(float dt) {
        if (state.isEntering()) { // gliding into position
            // The anchor glides down at 10 units per second until it reaches the shooter height.
            // GS_READY then moves on to GS_SHOWTARGET.
            if ((anchor.getY() - shooterPos.y) > 0.000001f) {
                anchor.setY(anchor.getY() - 10 * dt);
            } else {
                if (state == GameState.GS_READY) {
                    state = GameState.GS_SHOWTARGET;
                }
            }
            return;
        } else if (state.isPositioning()) { // position wall
            anchor.setY(shooterPos.y);
            // Snapshot that getMoveProgress uses as its starting distance.
            startY = boardHeight - getBoardLineY();
            return;
        } else if (state == GameState.GS_START) { // time to fire
            // Same start sequence as startRun, plus telling the controller the game has begun.
            state = GameState.GS_RUN;
            game.startGame();
            SoundManager.playSound("start_ready.mp3");
            SoundManager.playSoundAfter("start_go.mp3", .8f);
            return;
        } else if (state.isRunning() || state.isSettling()) { // run shooting

        } else if (state.isBonusTime()) {
            // Bonus phase: shots keep flying and falling balls keep scoring, but no new hits are
            // resolved against the board.
            processFallingBalls();

            flyingBalls.act(dt);
            removeOutOfBounds();
            actActors(dt);

            if (board.ballGroup.isKeyGoal() && boardBalls.hasChildren()) {
                handleBallHit(null);
            }

            if (!board.ballGroup.isTimeUp() || board.ballGroup.isTimeExtended()) {
            }

            // The level ends only when the board is empty and both captured counters are settled.
            // Timed or stepped levels then pass or fail on their goal, and others simply finish.
            if (isBoardEmpty()
                    && !isPendingAClear() && !isPendingBClear()) {
                if (board.ballGroup.isTimeMode() || board.ballGroup.isStepMode()) {
                    if (board.ballGroup.isGoalMet()) {
                        finished = true;
                        state = GameState.GS_FINISHED;
                    } else {
                        gameOver = true;
                        state = GameState.GS_GAMEOVER;
                    }
                } else {
                    finished = true;
                    state = GameState.GS_FINISHED;
                }
            }
            return;
        } else if (state.isClearing()) {

            // Clearing phase: same upkeep as the bonus phase, finishing as soon as the board,
            // falling and popped groups are empty.
            processFallingBalls();
            flyingBalls.act(dt);
            removeOutOfBounds();
            actActors(dt);
            if (board.ballGroup.isKeyGoal() && boardBalls.hasChildren()) {
                handleBallHit(null);
            }

            if (isBoardEmpty()) {
                finished = true;
                state = GameState.GS_FINISHED;
            }

            return;
        } else if (state == GameState.GS_REBORN) { // revival

            // Scrolls up at 16 * scaleMax per second until the target comes down to within 0.1 of
            // the bottom row (a step can pass it).
            if (getTargetY() - getBottomY() > 0.1f) {
                shiftUp(-16 * Board.scaleMax * dt);
            } else {
                startRun();
            }
            return;
        } else {
            // Every other state only animates.
            actActors(dt);
            return;
        }

        // count down using game time step
        if (state.isRunning() && board.ballGroup.isTimeMode()) {
            // Advances the level clock; the values read here are only logged.
            float curTime = board.ballGroup.tickTime(dt);
            Gdx.app.debug(TAG, "cur time: " + curTime);
            int s = board.ballGroup.getRemainingSeconds();
            Gdx.app.debug(TAG, "cur second: " + s);
        }

        // collision balls pool
        updateActors(dt);

        boolean resetBubbles = false;

        int collectedFromFalls = 0;
        int collectedFromBursts = 0;
        int collectedFromSlow = 0;
        int collectedLandings = 0;


        // A shot flagged by the listener. Slow hit balls snap, the hit list is emptied, and
        // rainbow shots become pending rises.
        if (contactHandler.consumeShotMarked()) {
            snapSlowHitBalls();
            contactHandler.clearHitBalls();
            pendingRows = releaseRainbowShots();
            resetBubbles = false;
        } else if (contactHandler.consumeCollided() || contactHandler.consumeHitTop()) {
            if (contactHandler.getCollidedBalls().size > 0) {
                Gdx.app.debug(TAG, "bubble beCollide: " + contactHandler.getCollidedBalls().size);
                contactHandler.clearCollidedBalls();
            }

            snapSlowHitBalls();
            if (contactHandler.consumeLightningHit()) {
                collectedFromBursts = strikeLightningBalls();
            }

            final Vector2 spot = new Vector2();
            // Defaults to a chain of 1, so the badge still gets a delay when no group records a
            // higher count.
            int[] highestCircle = new int[]{1};
            collectedFromFalls = collectShotHits(spot, highestCircle);
            final int clearedCount = clearBreakables();
            if (contactHandler.consumeExplosiveHit()) {
                collectedFromSlow = detonateExplosives();
            }
            if (contactHandler.consumeMarked()) {
                runConverters();
            }
            clearExplodedBalls();

            collectedLandings = processPendingBalls();
            final int groups = collectedFromFalls + collectedLandings;
            if (groups > 0) {
                // The badge shows the number of balls matched and dropped, delayed by clearDelay
                // per chain step.
                BadgeManager.instance.placeBadge(spot.x, spot.y, groups, highestCircle[0] * Board.clearDelay);
            }
            clearExplodedBalls();

            if (contactHandler.isSpecialHit()) {
                SoundManager.playSound("attack.mp3");
                boolean killedBoss = processBossAttack();
                if (killedBoss) {
                    state = GameState.GS_KILLBOSS;
                    // Returns before goal counting and scrolling, so the kill-boss state takes
                    // over from the next frame.
                    return;
                }
            }

            collectTargets();
            if (board.ballGroup.isClearGoal()) {
                // Every ball removed by any path this frame counts toward a clear goal.
                board.ballGroup.addCleared(collectedFromFalls + collectedLandings + clearedCount + collectedFromSlow + collectedFromBursts);
            }
            // refillShooters is skipped on an empty board, where collectTargets has left
            // availableTypes empty.
            if (!isBoardEmpty()) {
                refillShooters();
            }

            // Any removal resets the tip count and pulls lastLine back to the lowest remaining
            // row. A collision that removed nothing marks the shot as unproductive.
            if (collectedFromFalls > 0 || collectedLandings > 0 || collectedFromSlow > 0 || clearedCount > 0 || collectedFromBursts > 0) {
                resetBubbles = false;
                tipCounter = 0;
                updateRowIndex();
            } else {
                resetBubbles = true;
            }
        } else {
            contactHandler.clearCollidedBalls();
        }

        // A living boss with its timer running spawns drop balls whenever its attack is ready,
        // independent of this frame's hits.
        if (board.bossBubble != null && board.bossBubble.isAlive() && board.bossBubble.isTimerActive() && board.bossBubble.isAttackReady()) {
            SoundManager.playSound("boss.mp3");
            spawnDropBalls();
        }
        processFallingBalls();
        int removed = removeOutOfBounds();

        // Counts unproductive collisions only when no shot escaped past the board line. A
        // configured tip count of zero or less turns hints off.
        if (resetBubbles) {
            if (removed == 0) {
                tipCounter++;
                if (BubbleGameMain.payInterface.getUseItemTipCount() <= 0) {
                    tipCounter = 0;
                } else if (tipCounter >= BubbleGameMain.payInterface.getUseItemTipCount()) {
                    tipPending = true;
                    tipCounter = 0;
                }
            }
        }

        // Row-clear balls queued by processHitBall convert their rows after the other effects.
        if (contactHandler.consumeAdded()) {
            runRowClears();
        }

        actActors(dt);
        // Checked every frame, so a goal can complete while balls are still settling.
        checkStageClear();

        if (state.isRunning()) {
            if (board.ballGroup.isTimeMode() && board.ballGroup.isTimeUp()) {
                gameOver = true;
                state = GameState.GS_TIMEOVER;
                return;
            }

            // Running out of shots ends the game only after the last shot has landed.
            if (board.ballGroup.isStepMode() && board.ballGroup.isOutOfSteps() && !flyingBalls.hasChildren()) {
                gameOver = true;
                state = GameState.GS_STEPOVER;
                return;
            }
            // simulate descent
            if (getDangerLineY() - getBottomY() > gap) {
                // The danger line has risen more than gap above the lowest row; otherwise the view
                // keeps scrolling this frame.
                gameOver = true;
                state = GameState.GS_GAMEOVER;
            } else {
                stepSimulation(collectedFromFalls, collectedFromSlow, dt);
            }

            // A board emptied during play either passes, fading out any shots still in flight, or
            // fails when no goal was met.
            if (state.isRunning() && isBoardEmpty()) {
                if (checkStageClear()) {
                    state = GameState.GS_PASSED;
                    // The raw double cast lets the child list be iterated as Bubbles.
                    for (final Bubble b : (SnapshotArray<Bubble>) (SnapshotArray) flyingBalls.getChildren()) {
                        if (b != null) {
                            b.resetAnimation();
                            fadeAndRemove(b);
                        }
                    }
                } else {
                    gameOver = true;
                    state = GameState.GS_GAMEOVER;
                }
            }
        }

        if (state.isSettling()) {

        }
    }


    /**
     * Banner one diameter tall, with a width that keeps the frame's aspect ratio: a 300 by 100
     * frame becomes 6 by 2. It is centred across the board at height y, and x is not used. The
     * dimmer and the banner both last 0.8 s.
     */
    public void showBanner(float x, float y) {
        AnimationFrameTable o = AnimationFrameTable.create();
        o.setAnimation(GameAssets.INSTANCE.animations.bannerAnimation, 4);
        float w = o.getFrameWidth() * diameter / o.getFrameHeight();
        o.setHeight(diameter);
        o.setWidth(w);
        o.setOrigin(o.getWidth() / 2, o.getHeight() / 2);
        o.setPosition(boardWidth / 2 - o.getOriginX(), y - o.getOriginY());
        showDimmer(0.8f);
        o.addAction(Actions.sequence(Actions.alpha(1),
                Actions.delay(0.8f), Actions.run(new RemoveActorTask(this, o))));
        GameInputController.overlayLayer.addActor(o);
    }

    /**
     * Clamps at board.maxBerserk: with a cap of 100, 98 + 5 gives 100.
     */
    public void addBerserk(int v) {
        if (berserkValue + v < board.maxBerserk) {
            berserkValue += v;
        } else {
            berserkValue = board.maxBerserk;
        }
        Gdx.app.debug(TAG, "game total berserk: " + getBerserk());
    }

    public void showFloatingScore(int score, float x, float y) {
        FloatingText f = FloatingText.obtain();
        f.setText("" + score);
        f.setPosition(x, y);
        f.floatUp();
        layerTop.addActor(f);
    }

    /**
     * Builds one scroll velocity for this frame. While no metal shot flies and rows still hang
     * below the target, the base is twice the larger of goalDistance * dt and scaleMax * dt, e.g.
     * 2 * max(3 * 0.016, 1 * 0.016) = 0.096. One adjustment follows, by priority. Explosives add
     * scaleMax * maxSpeed, pending rainbows subtract scaleMax * getRainbowUpSecond each, a clear
     * over two balls subtracts scaleMax * comboRise, otherwise scaleMax * downStep is added.
     */
    public void stepSimulation(int collectedFromFalls, int collectedFromSlow, float dt) {
        float downStep = dt * Board.downSpeedRatio;

        boolean hasMetal = false;
        for (Actor a : flyingBalls.getChildren()) {
            Bubble b = (Bubble) a;
            if (b.getBallType().isMetal()) {
                hasMetal = true;
                break;
            }
        }
        float goalDistance = getBottomY() - getTargetY();
        float velocity;
        if (!hasMetal && goalDistance > 0.000001f) {
            velocity = 2f * Math.max(goalDistance * dt, Board.scaleMax * dt);
        } else {
            velocity = 0;
        }
        if (collectedFromSlow > 0) {
            velocity += Board.scaleMax * Board.maxSpeed;
        } else if (pendingRows > 0) {
            velocity += -Board.scaleMax * PlayerData.getRainbowUpSecond() * pendingRows;
            pendingRows = 0;
        } else if (collectedFromFalls > 2) {
            velocity += -Board.scaleMax * Board.comboRise;
        } else {
            velocity += Board.scaleMax * downStep;
        }
        scrollView(velocity, dt);
    }

    /**
     * Recursive blast. It clears each unvisited neighbour, marks it visited, then recurses from
     * every newly visited cell, empty or not, one level higher until maxLevel. Key and boss balls
     * are only queued on the listener, added to its list only while no such hit is flagged.
     * Removed balls get chain and drop counts equal to their level, so outer rings fade later.
     */
    public void blastRings(int row, int col, int level, Array<String> visitedKeys, int maxLevel) {
        if (level <= maxLevel) {
            List<GridCell> nextCells = new LinkedList<GridCell>();
            List<GridCell> neighbors = new LinkedList<GridCell>();
            HexGrid.addNeighbors(row, col, neighbors);
            for (GridCell g : neighbors) {
                int r = g.row;
                int c = g.col;
                Gdx.app.debug(TAG, r + "_" + c);
                Gdx.app.debug(TAG, "level: " + level);
                String key = r + "_" + c;
                if (!visitedKeys.contains(key, false)) {
                    Bubble n = board.grid[r][c];
                    if (n != null) {
                        if (n.isKey()) {
                            if (!contactHandler.isTriggerHit()) {
                                contactHandler.getTriggeredBalls().add(n);
                            }
                            contactHandler.markTriggered();
                        } else if (n.isBoss()) {
                            if (!contactHandler.isSpecialHit()) {
                                contactHandler.getSpecialBalls().add(n);
                            }
                            contactHandler.markSpecial();
                        } else {
                            n.remove();
                            board.grid[r][c] = null;
                            n.resetAnimation();
                            n.setChainCount(level);
                            n.setDropCount(level);
                            poppedBalls.addActor(n);
                            resolveBallType(n);
                        }
                    }
                    nextCells.add(g);
                    visitedKeys.add(key);
                }
            }
            for (GridCell g : nextCells) {
                blastRings(g.row, g.col, level + 1, visitedKeys, maxLevel);
            }
        }
    }

    /**
     * Pops a number at a board position on the overlay layer.
     */
    public void showPointsAt(int points, final Vector2 spot) {
        FloatingText f = FloatingText.obtain();
        f.setText("" + points);
        f.setPosition(spot.x, spot.y);
        f.popUp();
        GameInputController.overlayLayer.addActor(f);
    }

    /**
     * Acts the wall and extra layers with the frame's graphics delta, separately from update, then
     * draws them.
     */
    public void drawRoot(Batch batch, float parentAlpha) {
        rootGroup.act(Gdx.graphics.getDeltaTime());
        rootGroup.draw(batch, parentAlpha);
    }

    /**
     * Builds the Stage only once, on a FitViewport of viewWidth by viewHeight world units sharing
     * the caller's camera and batch. The layers must already exist, which the constructor ensures.
     */
    public void initStage(Batch batch, Camera camera) {
        if (stage == null) {
            FitViewport viewport = new FitViewport(viewWidth, viewHeight);
            viewport.setCamera(camera);
            stage = new Stage(viewport, batch);
            stage.addActor(layerBottom);
            stage.addActor(layerMid);
            stage.addActor(layerTop);
            stage.addActor(ballLayer);
        }
    }

    public void showBannerAt(Vector2 spot) {
        showBanner(spot.x, spot.y);
    }

    /**
     * Ignored unless the game is running; in step mode it also needs a shot left and spends one.
     * loadedBall must be non-null here. The shot joins flyingBalls at shooterPos and is launched
     * toward the target, and shootNext then loads the next ball.
     */
    public void fireBall(Vector3 target) {
        final float tx = target.x;
        final float ty = target.y;
        if (state != GameState.GS_RUN) return;
        if (board.ballGroup.isStepMode()) {
            if (board.ballGroup.remainingShots <= 0) return;
            int shot_num = board.ballGroup.useShot();
            Gdx.app.log(TAG, "cur shoot_num: " + shot_num);
        }

        Bubble b = loadedBall;
        loadedBall = null;
        if (b.getBallType().isMetal()) {
            SoundManager.playSound("metal_shoot.mp3");
        } else {
            SoundManager.playSound("bubble_shoot.mp3");
        }

        flyingBalls.addActor(b);
        b.setPosition(new Vector2(shooterPos.x, shooterPos.y));
        b.setState(BallState.SHOOT);
        b.launchToward(new Vector2(tx, ty));
        shootNext();
    }

    /**
     * Builds one bottom slot. When addPeg is set, it adds a bouncy circle of the given radius at
     * the slot's right end at height slant, plus a vertical divider edge up to slant. A sensor
     * edge along the slot floor, tagged "ground", is always added. The edge shape is reused
     * between fixtures and disposed last.
     */
    void createWall(Body body, Vector2 position, float length, float slant, float radius, boolean addPeg) {
        FixtureDef fwall = new FixtureDef();
        fwall.density = 1f;
        fwall.friction = 0f;
        fwall.restitution = bounce;
        if (addPeg) {
            CircleShape cs = new CircleShape();
            cs.setRadius(radius);
            cs.setPosition(new Vector2(position.x + length, slant));
            fwall.shape = cs;
            fwall.filter.categoryBits = 0x0002;
            fwall.filter.maskBits = 0x0070;
            body.createFixture(fwall);
            cs.dispose();
        }
        EdgeShape edge = new EdgeShape();
        fwall.shape = edge;
        if (addPeg) {
            fwall.restitution = 0;
            fwall.filter.categoryBits = 0x0002;
            fwall.filter.maskBits = 0x0070;
            edge.set(new Vector2(position.x + length, 0), new Vector2(position.x + length, slant));
            body.createFixture(fwall);
        }
        fwall.restitution = 0;
        fwall.filter.categoryBits = 0x0004;
        fwall.filter.maskBits = 0x0070;
        fwall.isSensor = true;
        edge.set(new Vector2(position.x + 0, 0), new Vector2(length + position.x, 0));
        body.createFixture(fwall);
        Fixture f = body.createFixture(fwall);
        f.setUserData("ground");
        edge.dispose();
    }

    /**
     * Keeps the ball invisible while it waits clearDelay * dropCount. It then fades in over 0.2 s
     * while moving to its cell's centre in 0.3 s, and finally runs LandingTask with the cell and
     * position.
     */
    void animateBallLanding(final Bubble b) {
        int ii = b.getRow();
        int jj = b.getCol();
        Vector2 pos = HexGrid.toWorldPosition(ii, jj);
        b.addAction(Actions.sequence(Actions.alpha(0), Actions.delay(Board.clearDelay * b.getDropCount()), Actions.parallel(Actions.fadeIn(.2f), Actions.moveTo(pos.x, pos.y, .3f)), Actions.run(new LandingTask(this, ii, jj, b, pos))));
    }

    /**
     * Reparents o onto effectLayer. After its drop stagger it slides onto h while shrinking to
     * nothing in 0.5 s, then MergeTask runs.
     */
    void animateMerge(final Bubble h, final Bubble o) {
        o.remove();
        GameInputController.effectLayer.addActor(o);
        o.addAction(Actions.sequence(Actions.delay(Board.clearDelay * (o.getDropCount() - 1)), Actions.parallel(Actions.moveTo(h.getX(), h.getY(), .5f), Actions.scaleTo(0, 0, .5f)), Actions.run(new MergeTask(this, o))));
    }


    /**
     * Converts the centre ball to color, then schedules one new ball in each empty neighbour, each
     * clearDelay later than the last. Since c starts at 2, the first waits clearDelay * 1.
     */
    void convertNeighbors(final Bubble center, BubbleType color) {
        if (center == null) {
            return;
        }
        Map<String, Bubble> spawned = new LinkedHashMap<String, Bubble>();
        int ii = center.getRow();
        int jj = center.getCol();
        String ky = ii + "_" + jj;
        center.setDropCount(1);
        animateType(center, color, false);
        playEffectAtVector("p.p", center.getPosition());
        spawned.put(ky, center);
        List<GridCell> newNeighbors = new LinkedList<GridCell>();
        HexGrid.addNeighbors(ii, jj, newNeighbors);
        SoundManager.playSound("produce.mp3");
        int c = 2;
        for (GridCell c1 : newNeighbors) {
            if (board.grid[c1.row][c1.col] == null) {
                animateSpawn(center, c1, color, c);
                c++;
            }
        }
    }


    /**
     * Depth-first flood over neighbours of the same colour or wildcards, keyed by row_col so each
     * ball joins once. Chain and drop counts grow with depth: from c = 1 the direct neighbours get
     * 2 and theirs 3.
     */
    void spreadSameType(final Bubble ball, BubbleType color, Map<String, Bubble> spawned, int c) {
        if (ball == null) {
            return;
        }
        c++;
        String key = "";

        List<GridCell> newNeighbors = new LinkedList<GridCell>();
        HexGrid.addNeighbors(ball.getRow(), ball.getCol(), newNeighbors);
        List<Bubble> zones = new LinkedList<Bubble>();
        for (GridCell c1 : newNeighbors) {
            Bubble n = board.grid[c1.row][c1.col];
            if (n != null) {
                if (n.getBallType().isSameColor(color) || n.getBallType().isWildcard()) {
                    key = c1.row + "_" + c1.col;
                    if (!spawned.containsKey(key)) {
                        n.setChainCount(c);
                        n.setDropCount(c);
                        spawned.put(key, n);
                        zones.add(n);
                    }
                }
            }
        }
        for (final Bubble b : zones) {
            spreadSameType(b, color, spawned, c);
        }
    }


    /**
     * Waits clearDelay for each drop step beyond the first, running ConvertTask alongside when
     * withTrigger is set. It then fades out over 0.1 s while FadeTypeTask runs, runs
     * ConvertDoneTask, and fades back in over 0.2 s.
     */
    void animateType(final Bubble center, BubbleType color, boolean withTrigger) {
        Action convertBallAnimation = Actions.delay(Board.clearDelay * (center.getDropCount() - 1));
        center.addAction(Actions.sequence(withTrigger ? Actions.parallel(Actions.run(new ConvertTask(this, color, center)), convertBallAnimation) : convertBallAnimation, Actions.parallel(Actions.fadeOut(.1f),
                Actions.run(new FadeTypeTask(this, withTrigger, color, center))), Actions.run(new ConvertDoneTask(this, center, color)), Actions.fadeIn(.2f)));
    }


    /**
     * Delays the spawn by clearDelay * (c - 1) on the centre ball's action queue.
     */
    void animateSpawn(final Bubble center, final GridCell g, final BubbleType color, int c) {
        center.addAction(Actions.sequence(Actions.delay(Board.clearDelay * (c - 1)), Actions.run(new PlaceBubbleTask(this, g, color))));
    }


    /**
     * A wildcard joins each neighbouring colour separately. Each colour seen gets a candidate map
     * that starts with everything collected so far and is flooded by spreadSameType. It is kept
     * only at three or more entries, copied wildcards included. With wildcard W beside red R1 and
     * R1 beside R2, the red map becomes {W, R1, R2} and is merged. Neighbouring wildcards recurse
     * into the same collected map.
     */
    void joinWildcardGroups(final Bubble center, Map<String, Bubble> collected, int c) {
        if (center == null) {
            return;
        }
        c += 1;
        String key;
        List<GridCell> newNeighbors = new LinkedList<GridCell>();
        HexGrid.addNeighbors(center.getRow(), center.getCol(), newNeighbors);
        Map<BubbleType, Map<String, Bubble>> targets = new LinkedHashMap<>();
        for (GridCell c1 : newNeighbors) {
            key = c1.row + "_" + c1.col;
            Bubble n = board.grid[c1.row][c1.col];
            if (n != null && (n.getBallType().isColor() || n.getBallType().isWildcard())) {
                if (!collected.containsKey(key)) {
                    n.setChainCount(c);
                    n.setDropCount(c);
                    if (n.getBallType().isWildcard()) {
                        collected.put(n.getRow() + "_" + n.getCol(), n);
                        joinWildcardGroups(n, collected, c);
                    } else {
                        if (!targets.containsKey(n.getBallType())) {
                            Map<String, Bubble> map = new LinkedHashMap<>();
                            for (String tm : collected.keySet()) {
                                if (!map.containsKey(tm)) {
                                    map.put(tm, collected.get(tm));
                                }
                            }
                            targets.put(n.getBallType(), map);
                        }

                        Map<String, Bubble> map = targets.get(n.getBallType());
                        map.put(key, n);
                    }
                }
            }
        }

        // Iterates over copies of the key sets, because spreadSameType adds to the maps being
        // walked.
        for (BubbleType t : targets.keySet().toArray(new BubbleType[targets.size()])) {
            for (String tm : targets.get(t).keySet().toArray(new String[targets.get(t).size()])) {
                Bubble map = targets.get(t).get(tm);
                spreadSameType(map, t, targets.get(t), c);
            }
        }

        // keep only groups of at least three
        Iterator<BubbleType> it = targets.keySet().iterator();
        while (it.hasNext()) {
            BubbleType t = it.next();
            if (targets.get(t).size() < 3) {
                targets.get(t).clear();
                it.remove();
            } else {
                for (String tm : targets.get(t).keySet()) {
                    if (!collected.containsKey(tm)) {
                        collected.put(tm, targets.get(t).get(tm));
                    }
                }
            }
        }
    }

    public void onBallClosed(Bubble ball, boolean idle) {

    }

    /**
     * Releases each ball: its grid cell is freed, it moves into poppedBalls, and it follows its
     * type's clearing path.
     */
    void clearBalls(Collection<Bubble> balls) {
        if (balls.size() > 0) {
            for (final Bubble b : balls) {
                releaseBall(b);
            }
            Gdx.app.debug(TAG, "ballsCleared: " + poppedBalls.getChildren().size);
        }
    }

    /**
     * Checks only the neighbours of the ball's current cell. A neighbour counts when its squared
     * distance is under collideDistSq and it lies within 60 degrees of the velocity; a metal shot
     * also ignores balls it already passed. Shot at (0, 0) moving (0, 5), ball at (1, 1.2):
     * distance² 2.44 < 2.772 at about 40°, so it hits. Failing that, a shot slower than
     * Board.gravity reports a hit with no ball.
     */
    public boolean findCollision(final Bubble ball, final Bubble[] hitBall) {
        List<GridCell> neighbors = new LinkedList<GridCell>();
        GridCell currentCell = HexGrid.toCell(ball.getX(), ball.getY());
        HexGrid.addNeighbors(currentCell.row, currentCell.col, neighbors);
        for (int k = 0; k < neighbors.size(); k++) {
            final GridCell u = neighbors.get(k);
            Bubble n = board.grid[u.row][u.col];
            if (n != null) {
                Vector2 p1 = n.getPosition().sub(ball.getPosition());
                float angle = p1.angle(ball.getVelocity());
                float distSq = n.getPosition().dst2(ball.getPosition());
                boolean proximity = collideDistSq - distSq > 0.000001f;
                if (proximity) {
                    if ((angle > -60 && angle < 60)) {
                        if (!ball.getBallType().isMetal() || !ball.connected.contains(n, true)) {
                            contactHandler.getCollidedBalls().add(n);
                            Gdx.app.debug(TAG, String.format("beCollide: row: %1$d, col:%2$d", n.getRow(), n.getCol()));
                            hitBall[0] = n;
                            return true;
                        }
                    }
                }
            }
        }
        return ball.getVelocity().len() < Board.gravity;
    }

    public void resetBerserk() {
        berserkValue = 0;
    }

    /**
     * Acts the stage, then the shooter and queue balls, which drawBoard draws directly rather than
     * through the stage.
     */
    void actActors(float dt) {
        if (stage != null) {
            stage.act(dt);
        }

        for (Bubble b : nextBubbles) {
            if (b != null) {
                b.act(dt);
            }
        }

        if (loadedBall != null) {
            loadedBall.act(dt);
        }
    }


    /**
     * Shifts the targets by velocity at once, but moves the actors only part of the way toward
     * them each call. The lerp fraction is 32 * scaleMax * dt, about 0.53 at scaleMax 1 and 60
     * fps, so motion eases in. The anchor follows shooterPos itself, and the wall body follows
     * anchorPos.
     */
    public void scrollView(float velocity, float dt) {
        float scrollSpeed = 2 * (16 * Board.scaleMax * dt);
        shooterPos.add(0, velocity);

        if (loadedBall != null) {
            Vector2 p = loadedBall.getPosition();
            p.lerp(shooterPos, scrollSpeed);
            loadedBall.setPosition(p);
        }
        nextBallPos.add(0, velocity);

        for (Bubble b : nextBubbles) {
            if (b != null) {
                Vector2 v = b.getPosition();
                v.lerp(nextBallPos, scrollSpeed);
                b.setPosition(v);
            }
        }

        Vector2 pv = new Vector2(anchor.getX(), anchor.getY());
        pv.lerp(shooterPos, scrollSpeed);
        anchor.setPosition(pv.x, pv.y);

        anchorPos.add(0, velocity);
        if (wallBody != null) {
            Vector2 v = wallBody.getPosition();
            v.lerp(anchorPos, scrollSpeed);
            wallBody.setTransform(v, wallBody.getAngle());
        }
    }

    /**
     * Draws the overline while entering or once the board line is above the board top. The batch
     * is ended around stage.draw() because the Stage begins its own batch. Flying shots, the
     * queue, the shooter and the badges then draw on top in that order, and the batch colour is
     * restored afterwards.
     */
    public void drawBoard(Batch batch, float parentAlpha) {
        if (state.isEntering() || getBoardLineY() > boardHeight) {
            float h = GameAssets.INSTANCE.playAssets.overline.getRegionHeight() * boardWidth / GameAssets.INSTANCE.playAssets.overline.getRegionWidth();
            float y = boardHeight - .1f;
            batch.draw(GameAssets.INSTANCE.playAssets.overline, 0, y, boardWidth, h);
        }

        //draw stage
        if (stage != null) {
            batch.end();
            stage.draw();
            batch.begin();
        }

        flyingBalls.draw(batch, parentAlpha);
        //draw nextBubbles
        for (Bubble b : nextBubbles) {
            if (b != null) {
                b.draw(batch, parentAlpha);
            }
        }
        //draw loaded ball (shooter)
        if (loadedBall != null) {
            loadedBall.draw(batch, parentAlpha);
        }

        Color c = batch.getColor().cpy();
        BadgeManager.instance.drawBadges(batch, parentAlpha);
        batch.setColor(c);
    }

    /**
     * Finds the ball's cell. If that cell is still free, the ball joins the grid and boardBalls,
     * ripples its neighbours and queues their reactions; otherwise the ball is discarded.
     */
    void snapBall(Bubble ball) {
        findSnapCell(ball);
        if (board.grid[ball.getRow()][ball.getCol()] == null) {
            board.grid[ball.getRow()][ball.getCol()] = ball;
            ball.remove();
            boardBalls.addActor(ball);
            ball.setState(BallState.FIXED);
            playEffectAtVector("hit.p", ball.getPosition());
            spreadConnected(ball, ball.getRow(), ball.getCol(), 0);
            processHitBall(ball);
        } else {
            ball.remove();
            ball.release();
        }
    }


    /**
     * Turns the rest of the row into the type named by typeRef's name minus its first character.
     * Left cells are staggered from 2 upward and right cells from 0. Boss, key and mushroom balls
     * are skipped and keep their type.
     */
    void convertRow(Bubble ball, BubbleType typeRef) {
        if (ball == null) {
            return;
        }
        OrderedSet<String> visited = new OrderedSet<String>();
        int ii = ball.getRow();
        int jj = ball.getCol();
        String ky = ii + "_" + jj;
        BubbleType t = BubbleType.fromName(typeRef.getName().substring(1));
        int stage = 2;
        ball.setDropCount(1);
        animateType(ball, t, true);
        SoundManager.playSound("vat.mp3");
        visited.add(ky);
        int c = jj;
        while (HexGrid.isInBounds(ii, --c)) {
            Bubble n = board.grid[ii][c];
            if (n != null) {
                BubbleType vt = n.getBallType();
                if (vt.isBoss() || vt.isKey() || vt.isMushroom()) {
                    continue;
                }
                ky = ii + "_" + c;
                if (!visited.contains(ky)) {
                    n.setDropCount(stage);
                    animateType(n, t, false);
                    visited.add(ky);
                    stage++;
                }
            }
        }
        stage = 0;
        c = ball.getCol();
        while (HexGrid.isInBounds(ii, ++c)) {
            Bubble n = board.grid[ii][c];
            if (n != null) {
                BubbleType vt = n.getBallType();
                if (vt.isBoss() || vt.isKey() || vt.isMushroom()) {
                    continue;
                }
                ky = ii + "_" + c;
                if (!visited.contains(ky)) {
                    n.setDropCount(stage);
                    animateType(n, t, false);
                    visited.add(ky);
                    stage++;
                }
            }
        }
    }


    /**
     * Lightning row sweep. ptr is bumped first, so ptr 1 gives the origin drop count 2. On the
     * left, each occupied cell, keys and bosses included, adds one to the drop step; on the right
     * every column adds one. With left neighbours at jj-1 and jj-2 the drops are 3 and 4 and the
     * chains 2 and 3. Breakables get chain 1, and keys and bosses are only queued on the listener.
     */
    void collectRow(Bubble ball, BubbleType color, Map<String, Bubble> destroyed, int ptr) {
        if (ball == null) {
            return;
        }
        ptr++;
        int ii = ball.getRow();
        int jj = ball.getCol();
        ball.setDropCount(ptr);
        int stageLeft = ptr;
        int stageRight = ptr;
        String ky = "";
        // left
        int c = jj;
        while (HexGrid.isInBounds(ii, --c)) {
            Bubble n = board.grid[ii][c];
            if (n != null) {
                stageLeft++;
                if (n.isKey()) {
                    if (!contactHandler.isTriggerHit()) {
                        contactHandler.getTriggeredBalls().add(n);
                    }
                    contactHandler.markTriggered();
                    continue;
                }
                if (n.isBoss()) {
                    if (!contactHandler.isSpecialHit()) {
                        contactHandler.getSpecialBalls().add(n);
                    }
                    contactHandler.markSpecial();
                    continue;
                }
                ky = ii + "_" + c;
                if (!destroyed.containsKey(ky)) {
                    n.setDropCount(stageLeft);
                    if (n.getBallType().isBreakable()) {
                        n.setChainCount(1);
                    } else {
                        n.setChainCount(stageRight);
                        stageRight++;
                    }
                    destroyed.put(ky, n);
                }
            }
        }
        stageRight = ptr;
        int stageNext = ptr;
        c = ball.getCol();
        // right
        while (HexGrid.isInBounds(ii, ++c)) {
            stageRight++;
            Bubble n = board.grid[ii][c];
            if (n != null) {
                if (n.isKey()) {
                    if (!contactHandler.isTriggerHit()) {
                        contactHandler.getTriggeredBalls().add(n);
                    }
                    contactHandler.markTriggered();
                    continue;
                }
                if (n.isBoss()) {
                    if (!contactHandler.isSpecialHit()) {
                        contactHandler.getSpecialBalls().add(n);
                    }
                    contactHandler.markSpecial();
                    continue;
                }
                ky = ii + "_" + c;
                if (!destroyed.containsKey(ky)) {
                    n.setDropCount(stageRight);
                    if (n.getBallType().isBreakable()) {
                        n.setChainCount(1);
                    } else {
                        n.setChainCount(stageNext);
                        stageNext++;
                    }
                    destroyed.put(ky, n);
                }
            }
        }
    }

    //move everything up
    void shiftUp(float y) {
        // Moves everything by y immediately, unlike scrollView's eased motion; the wall body jumps
        // straight to anchorPos.
        shooterPos.add(0, y);
        if (loadedBall != null) {
            Vector2 p = loadedBall.getPosition();
            p.add(0, y);
            loadedBall.setPosition(p);
        }

        nextBallPos.add(0, y);
        for (Bubble b : nextBubbles) {
            if (b != null) {
                Vector2 v = b.getPosition();
                v.add(0, y);
                b.setPosition(v);
            }
        }

        anchor.setY(anchor.getY() + y);
        anchorPos.add(0, y);
        if (wallBody != null) {
            wallBody.setTransform(anchorPos, wallBody.getAngle());
        }
    }

    /**
     * The level score always grows; the ball group's own score grows only when the level has a
     * score goal.
     */
    public void addScore(int score) {
        PlayerData.getCurLevelData().addScore(score);
        if (board.ballGroup.isScoreGoal()) {
            int current = board.ballGroup.addScore(score);

            Gdx.app.log(TAG, "cur score: " + current);
        }
    }


    public boolean isBerserkFull() {
        return berserkValue >= board.maxBerserk;
    }


    /**
     * Sorts each occupied neighbour of the snapped ball into the listener's queues, once each,
     * raising the matching flag. The categories are keys, bosses, breakables, explosives,
     * converters, lightning, row-clear, and gold or mushroom as exploded. A converter takes the
     * shot's colour, or a random colour for wildcard and non-colour shots. The result is whatever
     * the last neighbour to set it left.
     */
    public boolean processHitBall(Bubble ball) {
        boolean hasThunder = false;
        List<GridCell> neighbors = new LinkedList<GridCell>();
        GridCell currentCell = HexGrid.toCell(ball.getX(), ball.getY());
        HexGrid.addNeighbors(currentCell.row, currentCell.col, neighbors);
        for (int k = 0; k < neighbors.size(); k++) {
            final GridCell u = neighbors.get(k);
            Bubble n = board.grid[u.row][u.col];
            if (n != null) {
                BubbleType t = n.getBallType();
                if (t.isKey()) {
                    if (!contactHandler.getTriggeredBalls().contains(n, true)) {
                        contactHandler.getTriggeredBalls().add(n);
                        contactHandler.markTriggered();
                        hasThunder = true;
                    }
                } else if (t.isBoss()) {
                    if (!contactHandler.getSpecialBalls().contains(n, true)) {
                        contactHandler.getSpecialBalls().add(n);
                        contactHandler.markSpecial();
                        hasThunder = true;
                    }
                } else if (t.isBreakable()) {
                    if (!contactHandler.getClearedBalls().contains(n, true)) {
                        n.setChainCount(1);
                        contactHandler.getClearedBalls().add(n);
                        hasThunder = false;
                    }
                } else if (!t.isGold() && !t.isMushroom()) {
                    if (t.isExplosive()) {
                        if (!contactHandler.getExplosiveBalls().contains(n, true)) {
                            contactHandler.getExplosiveBalls().add(n);
                            contactHandler.markExplosiveHit();
                            hasThunder = true;
                        }
                    } else if (t.isConverter()) {
                        if (!contactHandler.getMarkedBalls().contains(n, true)) {
                            contactHandler.getMarkedBalls().add(n);
                            contactHandler.markMarked();
                            if (ball.getBallType().isColor() || ball.getBallType().isWildcard()) {
                                if (ball.getBallType().isWildcard()) {
                                    n.setConvertType(BubbleType.randomColor());
                                } else {
                                    n.setConvertType(ball.getBallType());
                                }
                            } else {
                                n.setConvertType(BubbleType.randomColor());
                            }
                            hasThunder = true;
                        }
                    } else if (t.isLightning()) {
                        if (!contactHandler.getLightningBalls().contains(n, true)) {
                            contactHandler.getLightningBalls().add(n);
                            contactHandler.markLightningHit();
                            hasThunder = true;
                        }
                    } else if (t.isRowClear()) {
                        if (!contactHandler.getSideBalls().contains(n, true)) {
                            contactHandler.getSideBalls().add(n);
                            contactHandler.markAdded();
                            hasThunder = true;
                        }
                    } else {
                        hasThunder = true;
                    }
                } else if (!contactHandler.getExplodedBalls().contains(n, true)) {
                    contactHandler.getExplodedBalls().add(n);
                    hasThunder = false;
                }
            }
        }
        return hasThunder;
    }

    /**
     * Keeps the cell under the ball if it is free. Otherwise it takes the nearest free neighbour
     * by distance to that cell's centre, with dd = 0 meaning none found yet. If every neighbour is
     * occupied, the occupied cell stays. Either way the ball moves to the chosen cell's centre.
     */
    public GridCell findSnapCell(Bubble ball) {
        Vector2 ballPos = ball.getPosition();
        GridCell currentCell = HexGrid.toCell(ballPos.x, ballPos.y);
        if (board.grid[currentCell.row][currentCell.col] != null) {
            List<GridCell> neighbors = new LinkedList<GridCell>();
            HexGrid.addNeighbors(currentCell.row, currentCell.col, neighbors);
            float dd = 0f;
            for (int i = 0; i < neighbors.size(); i++) {
                final GridCell t = neighbors.get(i);
                if (board.grid[t.row][t.col] == null) {
                    Vector2 cellPos = HexGrid.toWorldPosition(t.row, t.col);
                    float mag = ballPos.dst(cellPos);
                    if (dd == 0f || mag < dd) {
                        dd = mag;
                        currentCell = t;
                    }
                }
            }
        }
        ball.setPosition(HexGrid.toWorldPosition(currentCell.row, currentCell.col));
        ball.setCell(currentCell.row, currentCell.col);
        return currentCell;
    }

    public void fillBerserk() {
        berserkValue = board.maxBerserk;
    }


    /**
     * Computed in integer arithmetic before conversion, so 1 of 3 gives 33 rather than 33.3.
     */
    public float getBerserkPercent() {
        return 100 * berserkValue / board.maxBerserk;
    }


    public void dropWithoutCheck(final Bubble ball) {
        onBallClosed(ball, false);
    }


    /**
     * Share of the starting distance already covered: startY 20 with 5 left gives 75. At or past
     * the line it returns 100 and leaves lastPercent unchanged.
     */
    public float getMoveProgress() {
        float progress = 100;
        if (getDistanceToLine() > 0) {
            lastPercent = 100 * (startY - getDistanceToLine()) / startY;
            progress = lastPercent;
        }
        return progress;
    }

    /**
     * Lightning balls take their whole row, wildcards join neighbouring groups, and any other ball
     * floods its colour. Non-lightning groups under three are dropped, so a plain miss yields an
     * empty list, as does a null ball.
     */
    List<Bubble> findConnectedBalls(Bubble ball) {
        Map<String, Bubble> collected = new LinkedHashMap<String, Bubble>();
        List<Bubble> groups = null;
        if (ball == null) {
            groups = new LinkedList<Bubble>();
        } else {
            if (ball.getBallType().isLightning()) {
                strikeLightning(ball, collected);
            } else {
                ball.setChainCount(1);
                ball.setDropCount(1);
                collected.put(ball.getRow() + "_" + ball.getCol(), ball);

                if (ball.getBallType().isWildcard()) {
                    joinWildcardGroups(ball, collected, 1);
                    if (collected.size() < 3) {
                        collected.clear();
                    }
                } else {
                    spreadSameType(ball, ball.getBallType(), collected, 1);
                    if (collected.size() < 3) {
                        collected.clear();
                    }
                }
            }
            groups = new ArrayList<Bubble>(collected.values());
        }

        return groups;
    }

    /**
     * Removes the ball and every occupied neighbour except keys or bosses that already show an
     * effect, and slides them all into the exploding ball. Neighbours get drop count 2, so they
     * move after the centre.
     */
    void explodeBall(Bubble ball) {
        if (ball != null) {
            Map<String, Bubble> flames = new LinkedHashMap<String, Bubble>();
            int ii = ball.getRow();
            int jj = ball.getCol();
            playEffectAtVector("e.p", ball.getPosition());
            String key = ii + "_" + jj;
            ball.resetAnimation();
            ball.remove();
            if (board.grid[ii][jj] != null) {
                board.grid[ii][jj] = null;
            }
            ball.setState(BallState.CLEAR);
            ball.setDropCount(1);
            poppedBalls.addActor(ball);

            List<GridCell> newNeighbors = new LinkedList<GridCell>();
            HexGrid.addNeighbors(ii, jj, newNeighbors);
            animateMerge(ball, ball);
            flames.put(key, ball);
            for (GridCell c : newNeighbors) {
                Bubble n = board.grid[c.row][c.col];
                if (n != null) {
                    if (n.isBoss() || n.isKey()) {
                        if (n.hasEffect()) {
                            continue;
                        }
                    }
                    key = c.row + "_" + c.col;
                    if (!flames.containsKey(key)) {
                        board.grid[c.row][c.col] = null;
                        n.remove();
                        n.resetAnimation();
                        n.setState(BallState.CLEAR);
                        n.setDropCount(2);
                        poppedBalls.addActor(n);
                        animateMerge(ball, n);
                        flames.put(key, n);
                    }
                }
            }
        }

    }

    /**
     * Finds and releases the group in one step, returning it so the caller can count it.
     */
    List<Bubble> clearConnectedBalls(Bubble ball) {
        List<Bubble> groups = findConnectedBalls(ball);
        int size = groups.size();
        if (size > 0) {
            clearBalls(groups);
        }
        return groups;
    }


    /**
     * Recomputes the layout from Board's constants. It is also where shooterPos and nextBallPos
     * are created, so it must run before anything reads them. With diameter 2, shooterRowOffset is
     * 2.25 and shooterY 4.95, and the queue sits 5.5 units left of centre and 0.5 lower. If
     * boardWidth were 21, scale would be 540 / 21 ≈ 25.7.
     */
    void resetBoardLayout() {
        boardWidth = Board.maxCols * diameter + radius;
        scale = 540.0f / boardWidth;
        boardHeight = (Board.ballRows + Board.extraRows - Board.initLines - 1) * rowHeight + diameter;
        viewWidth = boardWidth;
        viewHeight = viewWidth * 1.7777778f;
        stageX = 0.0f;
        maxWidth = boardWidth;
        maxHeight = boardHeight;
        scrollOffset = 0;
        hitDistance = boardWidth / 5.0f;
        rowSpacings[0] = 3.99f;
        rowSpacings[1] = 4.41f;
        rowSpacings[2] = 4.3575f;
        rowSpacings[3] = 4.3575f;
        rowSpacings[4] = 3.885f;
        shooterRowOffset = 1.125f * diameter;
        shooterY = shooterRowOffset + 1.35f * diameter;
        shooterPos = new Vector2(boardWidth / 2, shooterY);
        nextBallPos = new Vector2(boardWidth / 2 - 2.75f * diameter, shooterY - radius / 2);
        cameraOffset = viewHeight / 2 - shooterY - 1.3f;
        // Starts the anchor at boardHeight - 0.55 * viewHeight; the entering branch of update
        // moves it down to shooterPos.y.
        anchor.setPosition(shooterPos.x, (boardHeight - viewHeight * .55f));
    }


    /**
     * Clears the ball's grid cell, moves it into poppedBalls and starts its type's clearing
     * animation.
     */
    public void releaseBall(Bubble ball) {
        int row = ball.getRow();
        int col = ball.getCol();
        ball.remove();
        if (board.grid[row][col] != null) {
            board.grid[row][col] = null;
        }
        poppedBalls.addActor(ball);
        ball.resetAnimation();
        resolveBallType(ball);
    }

    /**
     * The contact handler exists even without a physics world, since update reads it every frame.
     * Walls and sensors are built only when PhysicsWorld.world is set. Always returns false.
     */
    boolean initPhysics() {
        contactHandler = new BallContactListener();
        anchorPos = new Vector2(0, 0);
        if (PhysicsWorld.world != null) {
            PhysicsWorld.world.setContactListener(contactHandler);
            // Box2D's static velocity threshold, shared by every world. Contacts slower than this
            // are treated as inelastic, so a low value keeps slow bounces elastic.
            World.setVelocityThreshold(0.01f);
            createWorldBounds();
        }
        return false;
    }

    /**
     * Walks both child lists backwards, because detachBall removes each ball from the group being
     * walked. Metal shots and the passed ball stay; everything else falls or is scored.
     */
    void dropDetached(final Bubble ball) {
        Array<Bubble> ballsFalled = new Array<Bubble>();
        Array<Actor> children = boardBalls.getChildren();
        int i = children.size;
        // fallen balls
        for (--i; i >= 0; i--) {
            Bubble u = (Bubble) children.get(i);
            if (u != ball && detachBall(u)) {
                ballsFalled.add(u);
            }
        }
        Array<Actor> eChildren = flyingBalls.getChildren();
        int j = eChildren.size;
        for (--j; j >= 0; j--) {
            Bubble u = (Bubble) eChildren.get(j);
            if (u != ball && !(u.getBallType().isMetal())) {
                if (detachBall(u)) {
                    ballsFalled.add(u);
                }
            }
        }

        if (ballsFalled.size > 0) {
            animateFallDrop(ballsFalled);
        }

        Gdx.app.debug(TAG, "ballsFalled: " + fallingBalls.getChildren().size);
    }

    /**
     * Builds the static frame: a box above the board top tagged "top", bouncing side walls, and a
     * tiny sensor peg at each column centre along the top. It also builds a wall body at
     * anchorPos, moved later by setTransform, carrying side walls, the five bottom slots and the
     * danger-line sensor. Always returns false.
     */
    boolean createWorldBounds() {
        BodyDef bd1 = new BodyDef();
        bd1.position.set(0, 0);
        bd1.type = BodyDef.BodyType.StaticBody;
        topBody = PhysicsWorld.world.createBody(bd1);

        PolygonShape shape = new PolygonShape();
        Vector2 m = new Vector2(boardWidth / 2, boardHeight + 0.2f);
        shape.setAsBox(boardWidth / 2, 0.2f, m, 0);
        FixtureDef rfwall = new FixtureDef();
        rfwall.density = 10f;
        rfwall.friction = 0f;
        rfwall.restitution = 0;
        rfwall.shape = shape;
        rfwall.filter.categoryBits = 0x0008;
        rfwall.filter.maskBits = 0x0070;
        Fixture f = topBody.createFixture(rfwall);
        f.setUserData("top");
        shape.dispose();

        rfwall.restitution = 1.0f;
        EdgeShape edge = new EdgeShape();
        edge.set(0, 0, 0, boardHeight);
        rfwall.shape = edge;
        rfwall.filter.categoryBits = 0x0002;
        rfwall.filter.maskBits = 0x0070;
        f = topBody.createFixture(rfwall);
        f.setUserData("wall");
        edge.set(boardWidth, 0, boardWidth, boardHeight);
        rfwall.shape = edge;
        rfwall.filter.categoryBits = 0x0002;
        rfwall.filter.maskBits = 0x0070;
        f = topBody.createFixture(rfwall);
        f.setUserData("wall");
        edge.dispose();

        // generate pegs along the top edge
        for (int i = 0; i < pegBodies.length; i++) {
            BodyDef bd = new BodyDef();
            // Column centres follow x = i * diameter + radius: 1, 3, 5 and so on with diameter 2.
            float offset = i * diameter + radius;
            bd.position.set(offset, boardHeight);
            bd.type = BodyDef.BodyType.StaticBody;
            Body body = PhysicsWorld.world.createBody(bd);
            FixtureDef def = new FixtureDef();
            def.density = 1f;
            def.friction = 0f;
            def.restitution = 0;
            def.isSensor = true;
            CircleShape poly = new CircleShape();
            poly.setRadius(radius / 20);
            def.shape = poly;
            def.filter.categoryBits = 0x0002;
            def.filter.maskBits = 0x0070;
            body.createFixture(def);
            poly.dispose();
            pegBodies[i] = body;
        }

        BodyDef bd = new BodyDef();
        bd.position.set(anchorPos);
        bd.type = BodyDef.BodyType.StaticBody;
        wallBody = PhysicsWorld.world.createBody(bd);

        EdgeShape edge1 = new EdgeShape();
        FixtureDef fwall = new FixtureDef();
        fwall.density = 1f;
        fwall.friction = 0f;
        fwall.restitution = 1f;
        fwall.shape = edge1;
        fwall.filter.categoryBits = 0x0002;
        fwall.filter.maskBits = 0x0070;
        edge1.set(new Vector2(0, 0), new Vector2(0, boardHeight));
        Fixture f1 = wallBody.createFixture(fwall);
        f1.setUserData("wall");
        edge1.set(new Vector2(boardWidth, 0), new Vector2(boardWidth, boardHeight));
        f1 = wallBody.createFixture(fwall);
        f1.setUserData("wall");
        edge1.dispose();

        // Each slot starts at the sum of the earlier widths, so slot 2 starts at 3.99 + 4.41 =
        // 8.4. The last slot gets no peg or divider on its right.
        for (int i = 0; i < 5; i++) {
            float startX = 0;
            for (int j = 0; j < i; j++) {
                startX += rowSpacings[j];
            }
            float width = rowSpacings[i];
            Vector2 position = new Vector2(startX, 0);
            createWall(wallBody, position, width, shooterRowOffset, hitDistance / 10.0f, i != 4);
        }
        createOverlineSensor(wallBody);
        return false;
    }

    /**
     * Waits clearDelay for each drop step beyond the first, fades out over 0.1 s alongside
     * ClearFadeTask, then runs ClearDoneTask.
     */
    void fadeOutBall(final Bubble ball) {
        ball.addAction(Actions.sequence(Actions.delay(Board.clearDelay * (ball.getDropCount() - 1)), Actions.parallel(Actions.fadeOut(.1f), Actions.run(new ClearFadeTask(this, ball))), Actions.run(new ClearDoneTask(this, ball))));
    }


    /**
     * Loads the ball transparent at shooterPos and marks it READY; fadeInBalls reveals it. Returns
     * false only if createNextBall gave null.
     */
    boolean spawnShooter() {
        boolean b = false;
        loadedBall = createNextBall();
        if (loadedBall != null) {
            loadedBall.setColor(1, 1, 1, 0);
            loadedBall.setPosition(shooterPos);
            loadedBall.setState(BallState.READY);
            b = true;
        }

        return b;
    }


    /**
     * Reuses the cached light and icon images. The light grows 2.5 times and spins forever, and
     * the icon spins twice while growing. The group flies from the ball to the board's centre
     * below the board line in one second, stays 12 s, fades and is removed. Both images are
     * detached from any earlier parent before being re-added.
     */
    void showBonusEffects(Bubble ball) {
        if (ball != null) {
            ball.setChainCount(1);
            fadeOutBall(ball);

            if (lightImage == null) {
                lightImage = new Image(GameAssets.INSTANCE.endAssets.findRegion("ui_light"));
                lightImage.setSize(diameter * 2 * GameAssets.INSTANCE.endAssets.findRegion("ui_light").getRegionWidth() / GameAssets.INSTANCE.endAssets.findRegion("ui_light").getRegionHeight(), diameter * 2);
                lightImage.setOrigin(Align.center);
            }
            lightImage.setPosition(-lightImage.getOriginX(), -lightImage.getOriginY());
            lightImage.setRotation(0);
            lightImage.setScale(1f);
            lightImage.clearActions();
            lightImage.addAction(Actions.sequence(Actions.fadeIn(0), Actions.parallel(Actions.scaleBy(2.5f, 2.5f, 1)), Actions.repeat(-1, Actions.rotateBy(360, 5))));

            if (bigIcon == null) {
                bigIcon = new Image(GameAssets.INSTANCE.ballAssets.findRegion("k_big"));
                bigIcon.setSize(diameter * GameAssets.INSTANCE.ballAssets.findRegion("k_big").getRegionWidth() / GameAssets.INSTANCE.ballAssets.findRegion("k_big").getRegionHeight(), diameter);
                bigIcon.setOrigin(Align.center);

            }
            bigIcon.setPosition(-bigIcon.getOriginX(), -bigIcon.getOriginY());
            bigIcon.setRotation(0);
            bigIcon.setScale(1f);
            bigIcon.clearActions();
            bigIcon.addAction(
                    Actions.sequence(Actions.fadeIn(0),
                            Actions.parallel(Actions.rotateBy(720, 1), Actions.scaleBy(2.5f, 2.5f, 1)),
                            Actions.delay(12),
                            Actions.scaleTo(1f, 1f, 0),
                            Actions.removeActor()));
            if (effectGroup == null) {
                effectGroup = new TransformlessGroup();
            }
            effectGroup.setPosition(ball.getPosition().x, ball.getPosition().y);
            effectGroup.addAction(Actions.sequence(Actions.fadeIn(0), Actions.parallel(Actions.moveTo(boardWidth / 2, getBoardLineY() - viewHeight / 2.4f, 1)), Actions.delay(12), Actions.fadeOut(.1f), Actions.removeActor(), Actions.removeActor(lightImage)));
            lightImage.remove();
            bigIcon.remove();
            effectGroup.remove();
            effectGroup.addActor(lightImage);
            effectGroup.addActor(bigIcon);

            GameInputController.overlayLayer.addActor(effectGroup);
        }
    }


    /**
     * Fills every queue slot with a transparent ball at its position. It stops early and returns
     * false if createNextBall gives null.
     */
    boolean refillNextBalls() {
        boolean b = false;
        for (int i = 0; i < Board.minCluster; i++) {
            Bubble nextBall = createNextBall();
            if (nextBall == null) {
                return b;
            }
            nextBall.setPosition(new Vector2(nextBallPos.x - i * diameter, nextBallPos.y));
            nextBubbles[i] = nextBall;
            nextBall.setColor(1, 1, 1, 0);
        }
        b = true;
        return b;
    }


    /**
     * Releases every ball and the queue. nextBubbles is null afterwards, so a new queue must be
     * made before the shooter is used again.
     */
    void clearBoard() {

        board.clearGrid();
        boardBalls.clear();
        flyingBalls.clear();
        poppedBalls.clear();
        fallingBalls.clear();
        dropBalls.clear();
        availableTypes.clear();
        if (loadedBall != null) {
            loadedBall.release();
            loadedBall = null;
        }
        for (Bubble b : nextBubbles) {
            if (b != null) {
                b.release();
            }
        }
        nextBubbles = null;
    }

    void fadeMushroom(final Bubble ball) {
        ball.addAction(Actions.sequence(Actions.delay(Board.clearDelay * (ball.getDropCount() - 1)), Actions.parallel(Actions.fadeOut(.1f), Actions.run(new MushroomFadeTask(this, ball))), Actions.run(new MushroomDoneTask(this, ball))));
    }

    void fadeRemove(final Bubble ball) {
        ball.addAction(Actions.sequence(Actions.fadeOut(.1f), Actions.run(new RemoveBallTask(this, ball))));
    }


    public boolean isReviveUsed() {
        return reviveUsed;
    }

    /**
     * One-shot latch: returns true once after the level finishes, then false until it finishes
     * again.
     */
    public boolean consumeFinished() {
        boolean t = finished;
        finished = false;
        return t;
    }

    void dropGold(final Bubble ball) {
        ball.addAction(Actions.sequence(Actions.delay(Board.clearDelay * (ball.getDropCount() - 1)), Actions.parallel(Actions.fadeOut(.1f), Actions.run(new GoldDropTask(this, ball))), Actions.run(new GoldDoneTask(this, ball))));
    }

    /**
     * Saves player data when reporting a loss, then resets the latch.
     */
    public boolean consumeGameOver() {
        boolean t = gameOver;
        if (t) {
            PlayerData.save();
        }
        gameOver = false;
        return t;
    }


    void fadeAndRemove(final Bubble b) {
        b.addAction(Actions.sequence(Actions.fadeOut(.1f), Actions.run(new FadeOutTask(this, b))));
    }

    /**
     * Acts on every sixth call. It reports the bonus over when nothing remains, and otherwise
     * spends one time or shot step. Any mode other than time mode is treated as shots.
     */
    public boolean tickBonusTimer() {
        boolean over = false;
        if (tickCounter-- <= 0) {
            tickCounter = 5;
            SoundManager.playSound("num.mp3");
            if (board.ballGroup.isTimeMode()) {
                if (board.ballGroup.remainingTime < 1) {
                    over = true;
                } else {
                    spendTimeBonus();
                }
            } else {
                if (board.ballGroup.remainingShots <= 0) {
                    over = true;
                } else {
                    spendShootBonus();
                }
            }
        }
        return over;
    }


    /**
     * Gives a detached ball a dynamic body sized from radius - gap, with bounce restitution and
     * light damping, tagged "fall". It then kicks the ball with a random impulse of x from -1 to 1
     * and y from -1 to 0, so never upward. Without a physics world the ball is returned unchanged.
     */
    Bubble makeFalling(Bubble b) {
        if (PhysicsWorld.world != null) {
            float w = radius - (gap);
            float h = 0.1f;
            b.body = PhysicsWorld.createBallBody(b.getPosition().x, b.getPosition().y, w, h, (short) 64, (short) 70);
            Fixture f = b.body.getFixtureList().get(0);
            f.setUserData("fall");
            f.setRestitution(bounce);
            b.body.setLinearDamping(.25f);
            b.body.setUserData(b);
            b.initPhysicsBody();
            float vx = MathUtils.random(-1.0f, 1.0f);
            float vy = MathUtils.random(-1.0f, 0.0f);
            Vector2 impulse = new Vector2(vx, vy);
            b.body.applyLinearImpulse(impulse, b.body.getWorldCenter(), true);
        }
        return b;
    }

    /**
     * Handles balls the listener marked as removed. Shots and fixed balls are released, and
     * falling balls score by the slot they landed in. x = 6 lies in slot 1 (3.99 to 8.4), scoring
     * comboScores[1] * fallScoreBase, shown at the slot centre 3.99 + 2.205 = 6.195. An x outside
     * every slot scores as slot 0. Each scored drop also adds one berserk point.
     */
    void processFallingBalls() {
        Iterator<Bubble> itr = contactHandler.getRemovedBalls().iterator();
        while (itr.hasNext()) {
            Bubble b = itr.next();
            if (b.body == null) {
                return;
            }
            Fixture ff = b.body.getFixtureList().get(0);
            if (ff.getUserData().equals("shoot")) {
                b.remove();
                b.release();
            } else if (ff.getUserData().equals("fixed")) {
                b.remove();
                b.release();
            } else if (ff.getUserData().equals("fall")) {
                // find the slot the ball dropped into
                int p = 0;
                float offset = 0;
                for (int i = 0; i < rowSpacings.length; i++) {
                    float ws = offset + rowSpacings[i];
                    if (b.getPosition().x > offset && b.getPosition().x < ws) {
                        p = i;
                        break;
                    }
                    offset = ws;
                }
                int score = Board.fallScoreBase;
                if (p >= 0 && p < Board.comboScores.length) {
                    score = Board.comboScores[p] * Board.fallScoreBase;
                }
                addScore(score);
                float offset2 = 0;
                for (int i = 0; i < p; i++) {
                    offset2 += rowSpacings[i];
                }
                float ws = rowSpacings[p] / 2.0f + offset2;
                showFloatingScore(score, ws, anchorPos.y + shooterRowOffset + radius);
                playEffectXY("j.p", ws, anchorPos.y + shooterRowOffset - 0.5f);
                SoundManager.playSound("drop1.mp3");
                addBerserk(1);
                b.remove();
                b.release();
            }
            itr.remove();
        }
        contactHandler.clearRemovedBalls();
    }

    /**
     * Adds one pending rise on game.world, and plays a particle at screen point (270, 480), the
     * middle of the 540 by 960 space.
     */
    public void showRainbow() {
        game.world.pendingRows++;
        ParticleManager.addParticle("r.p", GameInputController.aimLayer, 270f, 480f);
        SoundManager.playSound("rainbow.mp3");
    }

    /**
     * Each changeTo method swaps the ready shooter ball's type in place. It returns false when
     * there is no ready ball or the ball already has that type.
     */
    public boolean changeToMetal() {
        boolean success = false;
        if (loadedBall != null && loadedBall.getState() == BallState.READY && !loadedBall.getBallType().isMetal()) {
            loadedBall.setBallType(BubbleType.Metal);
            success = true;
        }
        return success;
    }


    public boolean changeToBomb() {
        boolean success = false;
        if (loadedBall != null && loadedBall.getState() == BallState.READY && !loadedBall.getBallType().isBomb()) {
            loadedBall.setBallType(BubbleType.Bomb);
            success = true;
        }
        return success;
    }


    public boolean changeToBerserk() {
        boolean b = false;
        if (loadedBall != null && loadedBall.getState() == BallState.READY && !loadedBall.getBallType().isBerserk()) {
            loadedBall.setBallType(BubbleType.Berserk);
            b = true;
        }
        return b;
    }

    /**
     * Snaps only hit balls that have slowed below Board.gravity; faster ones wait for a later
     * frame.
     */
    void snapSlowHitBalls() {
        for (Bubble b : contactHandler.getHitBalls()) {
            if (b != null && b.getVelocity().len() < Board.gravity) {
                snapBall(b);
            }
        }
    }


    /**
     * Promotes the queue head to the shooter and slides the rest one slot toward it over
     * Board.wallBounce seconds. A new ball is appended at the far end and fades in. Requires a
     * full queue.
     */
    void shootNext() {
        int ptr = 0;
        loadedBall = nextBubbles[ptr];
        loadedBall.addAction(Actions.sequence(Actions.moveTo(shooterPos.x, shooterPos.y, Board.wallBounce), Actions.run(new ShootDoneTask(this))));
        for (int i = 1; i < Board.minCluster; i++) {
            nextBubbles[i - 1] = nextBubbles[i];
            nextBubbles[i - 1].addAction(Actions.moveTo(nextBallPos.x - (i - 1) * diameter, nextBallPos.y, Board.wallBounce));
        }
        int freshPtr = Board.minCluster - 1;
        nextBubbles[freshPtr] = createNextBall();
        nextBubbles[freshPtr].setPosition(nextBallPos.x - freshPtr * diameter, nextBallPos.y);
        Color c = nextBubbles[freshPtr].getColor();
        nextBubbles[freshPtr].setColor(c.r, c.g, c.b, 0);
        nextBubbles[freshPtr].addAction(Actions.fadeIn(Board.fadeInTime));
    }

    /**
     * Null unless the shooter holds a READY ball.
     */
    public BubbleType getShooterType() {
        BubbleType type = null;
        if (loadedBall != null && loadedBall.getState() == BallState.READY) {
            type = loadedBall.getBallType();
        }
        return type;
    }

    /**
     * Rotates the shooter and the queue: with shooter A and queue [B, C], the shooter becomes B
     * and the queue [C, A]. The old shooter is set FIXED while it slides back.
     */
    public void swapShooter() {
        if (loadedBall != null) {
            SoundManager.playSound("bubble_change.mp3");
            int ptr = 0;
            Bubble mainBall = loadedBall;
            mainBall.setState(BallState.FIXED);
            loadedBall = nextBubbles[ptr];
            loadedBall.addAction(Actions.sequence(Actions.moveTo(shooterPos.x, shooterPos.y, Board.wallBounce), Actions.run(new SwapDoneTask(this))));
            for (int i = 1; i < Board.minCluster; i++) {
                nextBubbles[i - 1] = nextBubbles[i];
                nextBubbles[i - 1].addAction(Actions.moveTo(nextBallPos.x - (i - 1) * diameter, nextBallPos.y, Board.wallBounce));
            }
            int freshPtr = Board.minCluster - 1;
            mainBall.addAction(Actions.moveTo(nextBallPos.x - freshPtr * diameter, nextBallPos.y, Board.wallBounce));
            nextBubbles[freshPtr] = mainBall;
        }
    }

    /**
     * Detaches every ball found unattached and animates those that fall. The returned count
     * includes gold and mushroom balls that were scored instead of falling.
     */
    int processPendingBalls() {
        List<GridCell> currentCells = findUnattachedCells();
        int size = currentCells.size();
        Array<Bubble> ballsFalled = collectBallsFromCells(currentCells);
        if (ballsFalled.size > 0) {
            animateFallDrop(ballsFalled);
        }
        return size;
    }

}
