/*
 * Runs one level's play screen: a world stage and a UI stage, a background with aim line, launcher
 * art and step or time counter, a top HUD (coins, goal, star bar, score, pause) and a bottom HUD
 * (energy bar, level number, berserk and item buttons). renderFrame is the per-frame entry: it
 * advances the guide and clears the screen, then, while the world is entering, positioning or
 * starting, syncs the HUD from host.world and PlayerData, draws the world layers, checks for win
 * or loss and draws the UI stage. The static host must be set and init run first, since most
 * methods read host.world. Listener classes call the public item, revive and navigation methods.
 */
package com.evrofen.game.bubble2;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.FloatArray;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.utils.SnapshotArray;
import com.badlogic.gdx.utils.viewport.FitViewport;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.evrofen.game.bubble.BubbleGameMain;

import java.util.Iterator;

/**
 * 游戏主场景
 */
public class PlayScene implements Disposable {
    // =========================================================================
    // 字段声明
    // =========================================================================

    private static final String TAG = PlayScene.class.getName();

    /**
     * Static so the listener and callback classes, which receive only this scene, can still reach
     * the host through PlayScene.host; the host constructor assigns it before init because init
     * reads host.world and host.cameraController.
     */
    public static GameInputController host;
    /**
     * Assigned by the host constructor only after init has finished; getInstance falls back to a
     * scene built with the no-argument constructor, which builds no stages or HUD.
     */
    public static PlayScene instance = null;

    // --- 游戏核心对象 ---
    public Stage worldStage;
    /**
     * uiStage holds the HUD tables, the overlay art, the ball layer, the target layer and every
     * dialog; it is drawn after the world layers, so it sits on top. worldStage above it holds the
     * aim panel and the aim layer.
     */
    public Stage uiStage;
    /**
     * Only invalidated in checkGameState while the win dialog is visible, so the layout is
     * recomputed after energyLabel changes.
     */
    public Table hudTable;

    /**
     * While the win dialog is visible, checkGameState writes the current level score into this
     * label every frame.
     */
    public NumberLabel energyLabel;

    // --- 相机 ---
    public OrthographicCamera worldCamera;
    /**
     * Fixed 540 by 960 camera shared by uiViewport, so both stages built on that viewport and the
     * worldGroup drawn in renderWorld all shift together when renderWorld translates it.
     */
    private OrthographicCamera uiCamera;
    /**
     * Created in init and released in dispose; renderWorld, renderGameLayer and renderOverlay each
     * begin and end it, and host.world.initStage receives it every frame.
     */
    private Batch batch;
    // --- 视口 ---
    private Viewport worldViewport = null;
    /**
     * Rebuilt on every init and passed to cameraController as the HUD viewport used to unproject
     * touches.
     */
    private Viewport uiViewport = null;
    /**
     * Grows by the frame delta in updateHud and is the time fed to the berserk animation, so the
     * fill animates only while frames keep running.
     */
    private float elapsedTime = 0.0f;

    // --- 常量 ---
    private float topY = 240.0f;

    // --- HUD ---
    private Table scoreTable = null;
    /**
     * Holds the goal icon and the shared gold label; updateHud invalidates it after each coin
     * update so a change in digit count re-lays the row.
     */
    private Table goalTable = null;
    /**
     * Kept at its native size by Scaling.none inside a wrapper group, see buildTopHud.
     */
    private Image goalIcon = null;

    // --- 弹窗 ---
    private Dialog pauseDialog = null;
    /**
     * All four dialogs are created lazily on first show and then reused, so their state carries
     * over between showings within one scene.
     */
    private Dialog winDialog = null;
    private Dialog loseDialog = null;
    private Dialog extraDialog = null;

    // --- 坐标 ---
    private Vector2 ballCenter = new Vector2(270, 160);
    /**
     * Derived from ballCenter (270, 160): x 270 - 143 = 127, y 160 - 12 = 148. checkGameState
     * spawns the shot particle in the ball layer at this point.
     */
    private Vector2 aimOrigin = new Vector2(ballCenter.x - 143.0f, ballCenter.y - 12.0f);

    // --- 分组容器 ---
    private Group worldGroup = new Group();
    /**
     * Rebuilt by buildBackground and parented to the play area inside worldGroup, so it is drawn
     * by renderWorld, not by a stage.
     */
    private Group backgroundGroup = new Group();
    private Group uiGroup = new Group();
    /**
     * Lives on worldStage and contains uiGroup, the aim panel built by buildAimPanel.
     */
    private Group stageGroup = new Group();
    /**
     * First actor added to uiStage, so the header, footer and score mask draw beneath the HUD
     * tables added later.
     */
    private Group overlayGroup = new Group();
    /**
     * Added last to uiStage in init, so anything placed here draws above the HUD and ball layer.
     */
    private Group topGroup = new Group();
    ImageButton launchButton;
    private ImageButton pauseButton;
    private Image aimImage;
    /**
     * A 120 by 120 group centred on ballCenter; checkGameState rotates it to aimAngle - 90 each
     * running frame and refreshStatusEffects keeps the shooter particle in it.
     */
    private Group aimGroup = new Group();
    /**
     * Contains only pooled Images; rebuildTrail casts every child to Image and frees it to
     * host.imagePool, so adding any other actor type here breaks that cast.
     */
    private Group trailGroup = new Group();
    /**
     * Holds the clipped progress bar table and the three star images, all positioned in this
     * group's coordinates.
     */
    private Group starGroup = new Group();
    private Image stepBarImage;
    /**
     * Clips stepBarImage; updateStars sets its width each frame, so only the left part of the bar
     * shows.
     */
    private Table stepBarTable;

    // 能量条
    private Table energyBarTable;
    /**
     * Boss picture or key ball shown near the top-left, only when the board reports a bomb or key;
     * otherwise it stays null.
     */
    private Image bossImage;
    private Image star1Image, star2Image, star3Image;
    /**
     * X centres of the stars inside starGroup, computed in buildTopHud from the level's three star
     * scores over a 216 pixel bar offset by 21.
     */
    private float star1X, star2X, star3X;
    private float starWidth;
    /**
     * Set once a star has switched to its lit region and played its particle, so updateStars does
     * both only once per star; init resets them.
     */
    private boolean star1Lit, star2Lit, star3Lit;

    // 目标相关
    private int goalType;
    /**
     * goalMode 4 takes precedence over goalType both in buildGoalTable and in showTargetLayer's
     * text choice.
     */
    private int goalMode;
    /**
     * Created lazily and reused; refreshKeyLabels does nothing while it is null, so levels without
     * key goals skip key label updates.
     */
    private Table keyTable;

    // --- 道具按钮 ---
    private ImageButton item1Button;
    private ImageButton item2Button;
    private ImageButton item3Button;
    /**
     * Each badge shows free plus bought stock; updateHud caps the shown value at 99.
     */
    private NumberLabel item1Count;
    private NumberLabel item2Count;
    private NumberLabel item3Count;
    /**
     * The berserk button; its child group named group_ball holds the clipped fill table, and
     * updateBallState looks that group up by name.
     */
    private ImageButton ballButton;
    private Image ballImage;
    private Table ballTable;
    /**
     * One pooled zf.p effect, obtained lazily in updateBallState, attached to group_ball only
     * while the berserk gauge is full and returned to the pool in dispose.
     */
    private ParticleActor ballEffect;

    // --- 状态 ---
    private int pendingWinFlags = 0;
    /**
     * These three bitmasks come from the level config in loadFlags. Bit 1 is tested when the level
     * becomes ready, bit 2 when the level is finished, and bit 4 of the win flags on game over;
     * each bit is cleared after its dialog shows so it fires once, and revive reloads all three.
     */
    private int pendingLoseFlags = 0;
    private int pendingBonusFlags = 0;
    /**
     * Five slots, one per key index 0 to 4 matching getKeyIcon; a slot is filled only for keys the
     * level requires.
     */
    public NumberLabel[] keyLabels = {null, null, null, null, null};
    /**
     * Guards showTargetLayer, which renderFrame calls on every positioning frame, so the layer is
     * built once per init.
     */
    private boolean layerShown = false;
    /**
     * Stays null unless buildBackground found step or time mode; updateHud then skips the
     * condition text.
     */
    private NumberLabel stepLabel = null;
    Table layerTable = null;

    public Touchable touchMode = Touchable.enabled;

    // 子弹充能条高度范围
    private float minBarHeight = 10.0f;
    /**
     * lerpBarHeight maps 0 to 100 percent onto this range for the berserk fill, e.g. 0 gives 10,
     * 50 gives 30 and 100 gives 50.
     */
    private float maxBarHeight = 50.0f;
    private float lastAngle = 0.0f;

    // =========================================================================
    // 构造函数
    // =========================================================================

    public PlayScene() {
        // Only resets the guide clock; no stages, cameras or HUD are built here, so this scene
        // cannot render.
        GuideManager.elapsed = 0.0f;
    }

    /**
     * host must be assigned before init, because init and all the HUD builders read host.world;
     * instance is published only after init returns.
     */
    public PlayScene(GameInputController host) {
        PlayScene.host = host;
        init();
        instance = this;
    }

    // =========================================================================
    // 构建背景
    // =========================================================================

    /**
     * 构建游戏背景（背景和位于世界的对象）
     */
    private void buildBackground() {
        // Clearing first lets renderFrame call this again whenever the level becomes ready without
        // duplicating actors; trailGroup is re-added below because the clear detached it.
        backgroundGroup.clear();

        // 背景光晕
        Image backgroundImage = new Image(GameAssets.INSTANCE.playAssets.glowRegion);
        // The origin is placed at half height and the image shifted down by the same amount, so
        // its vertical centre lies on topY.
        float fadeOriginY = backgroundImage.getHeight() / 2.0f;
        backgroundImage.setOriginY(fadeOriginY);
        backgroundImage.setPosition(0, topY - fadeOriginY);
        backgroundGroup.addActor(backgroundImage);

        // Pulses alpha between 0.4 and 1.0, 0.75 s each way, until the group is cleared on the
        // next rebuild.
        backgroundImage.addAction(Actions.forever(
                Actions.sequence(
                        Actions.alpha(0.4f, 0.75f),
                        Actions.alpha(1.0f, 0.75f)
                )
        ));
        // 背景小女孩
        Group girlGroup = new Group();
        // The girl animation is rebuilt from its JSON description on every call, using the
        // animations atlas.
        girlGroup.setSize(160, 300);
        girlGroup.setPosition(-9, 48);
        JsonValue girlAd = new JsonReader().parse(Gdx.files.internal("data/girl_ani.json"));
        DialogFactory.addActorsFromJson(girlGroup, girlAd, GameAssets.INSTANCE.animations.atlas);
        backgroundGroup.addActor(girlGroup);

        // Added after the girl so the trail dots draw over her, but before the aim image and
        // pedestal, which draw over the dots.
        backgroundGroup.addActor(trailGroup);

        float px = uiCamera.viewportWidth / 2.0f;               // 水平中心 = 270
        float centerY = 160;                                    // 瞄准轴心与发射器中心 Y

        // 瞄准线
        float originX = GameAssets.INSTANCE.playHudAssets.aimRegion.getRegionWidth() / 2;
        // The origin sits at half the region width (integer division, so a 41 pixel region gives
        // 20) and 60 up; placing the image at px - originX, centerY - 60 puts that pivot exactly
        // on (270, 160), so rotations turn the line around the launcher centre.
        aimImage = new Image(GameAssets.INSTANCE.playHudAssets.aimRegion);
        aimImage.setOrigin(originX, 60);
        aimImage.setPosition(px - originX, centerY - 60);
        // An aimAngle of 90 gives rotation 0, the region's drawn orientation; updateHud applies
        // the same offset later.
        aimImage.setRotation(host.world.aimAngle - 90.0f);
        backgroundGroup.addActor(aimImage);

        // 瞄准基座
        float pedestalOriginX = GameAssets.INSTANCE.playHudAssets.pedestalRegion.getRegionWidth() / 2;
        // Bottom-centre origin, placed so the pedestal's bottom centre sits at (270, 110).
        Image pedestalImage = new Image(GameAssets.INSTANCE.playHudAssets.pedestalRegion);
        pedestalImage.setOrigin(pedestalOriginX, 0);
        pedestalImage.setPosition(px - pedestalOriginX, centerY - 50);
        backgroundGroup.addActor(pedestalImage);

        // 得分标签
        String scoreStr = null;
        // Step mode shows the remaining shot count, time mode the remaining seconds with an s
        // suffix; in any other mode no counter group is created.
        if (host.world.board.ballGroup.isStepMode()) {
            scoreStr = host.world.board.ballGroup.remainingShots + "";
        } else if (host.world.board.ballGroup.isTimeMode()) {
            scoreStr = host.world.board.ballGroup.getRemainingSeconds() + "s";
        }
        if (scoreStr != null) {
            Group scoreGroup = new Group();
            // The name lets showWinDialog find this group later and move it onto uiStage above the
            // win dialog.
            scoreGroup.setName("step_score");
            backgroundGroup.addActor(scoreGroup);
            addStepLabel(scoreGroup, scoreStr, 112.0f + 2);
        }

        // Bottom-centre origin again, so the foot is centred on x 270 with its base at y -5.
        float footOriginX = GameAssets.INSTANCE.playHudAssets.footRegion.getRegionWidth() / 2;
        Image footImage = new Image(GameAssets.INSTANCE.playHudAssets.footRegion);
        footImage.setOrigin(footOriginX, 0);
        footImage.setPosition(px - footOriginX, -5);
        backgroundGroup.addActor(footImage);
    }

    // =========================================================================
    // 构建 HUD
    // =========================================================================

    private Table buildTopHud() {
        // 顶部 HUD：金币 | 目标与星星进度 | 暂停与分数
        Table topHud = new Table();
        // Fills the stage and pins its only row to the top; the row has three cells: goal and
        // coins (141 wide), the expanding middle frame, and pause with score (141 wide).
        topHud.setFillParent(true);
        topHud.top();
        topHud.row();

        goalTable = new Table();
        // Scaling.none keeps the icon at its native size, and the wrapper group sized to it gives
        // the table cell a size without the table stretching the image.
        goalIcon = new Image(GameAssets.INSTANCE.playAssets.goldBig);
        goalIcon.setScaling(Scaling.none);
        Group goalIconGroup = new Group();
        goalIconGroup.addActor(goalIcon);
        goalIconGroup.setSize(goalIcon.getWidth(), goalIcon.getHeight());
        goalTable.add(goalIconGroup);

        // goldLabel is a shared NumberLabel from numberAssets; adding it here makes this table its
        // parent, and playEnergyIntro later adds the same label elsewhere.
        GameAssets.INSTANCE.numberAssets.goldLabel.setValue(host.displayedCoins);
        goalTable.add(GameAssets.INSTANCE.numberAssets.goldLabel).expandX().left().padLeft(-5);
        topHud.add(goalTable).width(141).padLeft(5);

        // The frame table is sized to its region; the inner table fills it and starts with an
        // empty 70 pixel row that pushes the goal and star rows toward the bottom of the frame.
        Table middleHud = new Table();
        TextureRegion frameRegion = GameAssets.INSTANCE.playAssets.region("frame");
        middleHud.background(new TextureRegionDrawable(frameRegion));
        middleHud.setSize(frameRegion.getRegionWidth(), frameRegion.getRegionHeight());
        middleHud.row();
        Table middle = new Table();
        middle.setFillParent(true);
        middle.add().height(70);

        // 过关目标
        middle.row();
        // Both values are kept in fields because showTargetLayer later picks its text from them.
        goalType = host.world.board.ballGroup.getType();
        goalMode = host.world.board.ballGroup.getKind();
        Table goalDesc = buildGoalTable(goalType, goalMode);
        middle.add(goalDesc).height(40);
        middle.row();

        // 星级进度
        Image progressBar = new Image(GameAssets.INSTANCE.playAssets.press1);
        // The bar image sits inside stepBarTable, which clips it; updateStars only changes the
        // table width, never the image.
        stepBarImage = progressBar;
        stepBarImage.setWidth(barMaxWidth() + starWidth);

        star1Image = new Image(GameAssets.INSTANCE.playAssets.region("star1"));
        star2Image = new Image(GameAssets.INSTANCE.playAssets.region("star1"));
        star3Image = new Image(GameAssets.INSTANCE.playAssets.region("star1"));
        // Star X is the star's share of the third star score along the 216 pixel bar, plus 21.
        // With star scores 1000, 2000 and 4000 this gives 1000/4000*216+21 = 75, 2000/4000*216+21
        // = 129, and 237 for the third star.
        star1X = PlayerData.getLevelConfig().getStarScore(0) * 1.0f / (PlayerData.getLevelConfig().getStarScore(2)) * barMaxWidth() + 21;
        star2X = PlayerData.getLevelConfig().getStarScore(1) * 1.0f / (PlayerData.getLevelConfig().getStarScore(2)) * barMaxWidth() + 21;
        star3X = 21 + barMaxWidth();
        starWidth = star1Image.getWidth();
        star1Image.setOrigin(Align.center);
        star2Image.setOrigin(Align.center);
        star3Image.setOrigin(Align.center);
        // With centred origins, subtracting originX centres each star on its X, all at y 6.
        star1Image.setPosition(star1X - star1Image.getOriginX(), 6);
        star2Image.setPosition(star2X - star2Image.getOriginX(), 6);
        star3Image.setPosition(star3X - star3Image.getOriginX(), 6);
        stepBarTable = new Table();
        starGroup.addActor(stepBarTable);
        starGroup.addActor(star1Image);
        starGroup.addActor(star2Image);
        starGroup.addActor(star3Image);
        // Clipping makes the table width the visible length of the bar; it is offset to (16, 9)
        // inside starGroup.
        stepBarTable.setClip(true);
        stepBarTable.addActor(stepBarImage);
        stepBarTable.setHeight(stepBarImage.getHeight());
        stepBarTable.setX(16);
        stepBarTable.setY(9);
        // starGroup is a plain Group, so its width is set by hand to give the table cell a size:
        // 216 + 20 + one star width.
        starGroup.setWidth(barMaxWidth() + 20 + starWidth);
        middle.add(starGroup).center().height(25);

        middleHud.add(middle).bottom();

        // The bottom-centre origin and the shift by minus the origin put the frame's bottom centre
        // on the wrapper group's origin; the wrapper is a plain Group, so the table cell sizes the
        // wrapper and leaves the frame at its own size.
        middleHud.setOrigin(Align.bottom);
        middleHud.setPosition(0 - middleHud.getOriginX(), 0 - middleHud.getOriginY());
        Group aniGroup = new Group();
        aniGroup.addActor(middleHud);
        topHud.add(aniGroup).expandX().fillY();

        // 得分和暂停按钮
        Table scoreItemsTable = new Table();
        // The score table stacks the score icon over the shared scoreLabel, which updateHud
        // refreshes every frame.
        scoreTable = new Table();
        Image scoreIcon = new Image(GameAssets.INSTANCE.playAssets.region("score"));
        scoreTable.add(scoreIcon).pad(3);
        scoreTable.row();
        GameAssets.INSTANCE.numberAssets.scoreLabel.setValue(host.displayedScore);
        scoreTable.add(GameAssets.INSTANCE.numberAssets.scoreLabel).pad(3);
        // Named so other code can find the pause button by name; clicks go through PauseOnClick
        // with this scene.
        pauseButton = new ImageButton(new TextureRegionDrawable(GameAssets.INSTANCE.playAssets.pause));
        pauseButton.setName("btn_pause");
        pauseButton.addListener(new PauseOnClick(this));
        scoreItemsTable.add(pauseButton).pad(3);
        scoreItemsTable.row();
        scoreItemsTable.add(scoreTable);
        topHud.add(scoreItemsTable).width(141);
        return topHud;
    }

    private Table buildBottomHud() {
        // 底部 HUD：能量条 + 关卡 + 子弹按钮 + Item 按钮
        Table bottomHud = new Table();
        // Fills the stage; the energy bar, boss image and berserk button below are added with
        // addActor, so they keep absolute positions and are not laid out by the table.
        bottomHud.setFillParent(true);

        // tiao1 is the empty bar at (20, 500); tiao2 sits in a clipped table at the same point
        // with height 0, and setEnergyLevel grows that height so the fill is revealed from the
        // bottom up.
        Image tiaoImage = new Image(GameAssets.INSTANCE.playAssets.region("tiao1"));
        tiaoImage.setPosition(20, 500);
        bottomHud.addActor(tiaoImage);
        energyBarTable = new Table();
        energyBarTable.setClip(true);
        Image progressBar = new Image(GameAssets.INSTANCE.playAssets.region("tiao2"));
        energyBarTable.setSize(progressBar.getWidth(), 0);
        energyBarTable.addActor(progressBar);
        energyBarTable.setPosition(20, 500);
        bottomHud.addActor(energyBarTable);
        // 使用 right().bottom() 将表格贴靠在屏幕右下角
        bottomHud.right().bottom();
        // The row below holds the level number cell, an empty expanding cell, and the three item
        // buttons on the right.
        bottomHud.row();

        // detailImage is configured here but never added to any group.
        Image detailImage = new Image(GameAssets.INSTANCE.ballAssets.findRegion("ball_n"));
        detailImage.setPosition(10, 800);
        detailImage.setScale(0.5f);
        // The boss picture name comes from the level JSON's boss.pic entry. The image is scaled to
        // 40 wide keeping its aspect ratio, so 80 by 100 becomes 40 by 50, then centred on (26,
        // 826).
        if (host.world.board.isBombFound()) {
            JsonValue bossdata = PlayerData.getLevelConfig().levelJson.get("boss");
            bossImage = new Image(GameAssets.INSTANCE.bossAssets.getRegion(bossdata.getString("pic")));
            bossImage.setSize(40, 40 * bossImage.getHeight() / bossImage.getWidth());
            bossImage.setOrigin(Align.center);
            bossImage.setPosition(26 - bossImage.getOriginX(), 826 - bossImage.getOriginY());
            bottomHud.addActor(bossImage);
        } else if (Board.isKeyFound()) {
            // Same size and placement as the boss image, using the key ball region when the board
            // reports a key instead of a bomb.
            bossImage = new Image(GameAssets.INSTANCE.ballAssets.findRegion("ball_k"));
            bossImage.setSize(40, 40 * bossImage.getHeight() / bossImage.getWidth());
            bossImage.setOrigin(Align.center);
            bossImage.setPosition(26 - bossImage.getOriginX(), 826 - bossImage.getOriginY());
            bottomHud.addActor(bossImage);
        }
        // 关卡编号
        Table bottomRightTable = new Table();
        // Level label image followed by the current level number with zero decimal digits.
        Image levelLabel = new Image(GameAssets.INSTANCE.playAssets.region("level"));
        bottomRightTable.add(levelLabel).padLeft(20);
        // newStepLabel returns a fresh label here, unlike the shared gold and score labels.
        NumberLabel lvdLabel = GameAssets.INSTANCE.numberAssets.newStepLabel();
        lvdLabel.setValue(PlayerData.getCurLevel());
        lvdLabel.setDigits(0);
        bottomRightTable.add(lvdLabel).padTop(2).padLeft(5);
        bottomHud.add(bottomRightTable).left().expandX().padTop(5);

        // 子弹按钮
        ballButton = new ImageButton(new TextureRegionDrawable(GameAssets.INSTANCE.playAssets.region("bz")));
        // Centre origin lets the background group below be centred on the button's middle.
        ballButton.setOrigin(Align.center);
        // ballTable clips the fill image; updateBallState sets its height through lerpBarHeight,
        // so the 27 set below is only the starting height.
        ballTable = new Table();
        ballTable.setClip(true);
        // group_ball layers, bottom to top: the berserk background image, the clipped fill table
        // and the frame border; the group is scaled 1.2 about its centre.
        Group ballBg = new Group();
        ballBg.setName("group_ball");
        ballBg.setSize(GameAssets.INSTANCE.ballAssets.berserkBgRegion.getRegionWidth(),
                GameAssets.INSTANCE.ballAssets.berserkBgRegion.getRegionHeight());
        ballBg.setScale(1.2f);
        ballBg.setOrigin(Align.center);
        // Nudge of 2 pixels right and 2 down applied when centring group_ball on the button's
        // origin.
        int ofx = 2;
        int ofy = -2;
        ballBg.setPosition(ballButton.getOriginX() - ballBg.getOriginX() + ofx, ballButton.getOriginY() - ballBg.getOriginY() + ofy);
        TextureRegionDrawable drawable0 = new TextureRegionDrawable(GameAssets.INSTANCE.ballAssets.berserkBgRegion);
        Image ballBg0 = new Image(drawable0);
        ballBg.addActor(ballBg0);
        TextureRegionDrawable drawable = new TextureRegionDrawable(GameAssets.INSTANCE.ballAssets.berserkFillRegion);
        ballImage = new Image(drawable);
        ballTable.addActor(ballImage);
        // The fill table takes the button width; its second child, another copy of the background
        // region, is clipped together with the fill.
        ballTable.setWidth(ballButton.getWidth());
        Image size = new Image(GameAssets.INSTANCE.ballAssets.berserkBgRegion);
        ballTable.addActor(size);
        ballTable.setHeight(27);
        ballBg.addActor(ballTable);
        Image border = new Image(new TextureRegionDrawable(GameAssets.INSTANCE.ballAssets.berserkFrameRegion));
        ballBg.addActor(border);

        // Clicks go to UseBerserkOnClick; the button is added to the table's children, not a cell,
        // and is centred on x 270 at y -10.
        ballButton.addListener(new UseBerserkOnClick(this));
        ballButton.addActor(ballBg);
        ballButton.setPosition(270 - ballButton.getOriginX(), -10);
        // This empty cell expands to push the item buttons against the right edge while the level
        // number stays on the left.
        bottomHud.add().bottom().expandX().padBottom(1);
        bottomHud.addActor(ballButton);

        // Item 按钮
        item1Button = new ImageButton(new TextureRegionDrawable(GameAssets.INSTANCE.ballAssets.ballR));
        // Each item button has a badge image and a count label centred on the button's top-right
        // corner, moved 8 pixels inward.
        item1Button.addListener(new UseRainbowOnClick(this));

        bottomHud.add(item1Button).bottom().padRight(8).padBottom(0);
        int addpix = -8;
        // Badge origin at its centre, so subtracting originX and originY centres it on the inset
        // corner point.
        Image badge1 = new Image(GameAssets.INSTANCE.numberAssets.badgeImage);
        badge1.setOrigin(badge1.getWidth() / 2, badge1.getHeight() / 2);
        badge1.setPosition(item1Button.getWidth() - badge1.getOriginX() + addpix, item1Button.getHeight() - badge1.getOriginY() + addpix);

        item1Count = GameAssets.INSTANCE.numberAssets.newBadgeLabel();
        item1Count.setOrigin(item1Count.getWidth() / 2, item1Count.getHeight() / 2);
        item1Count.setPosition(item1Button.getWidth() - item1Count.getOriginX() + addpix, item1Button.getHeight() - item1Count.getOriginY() + addpix);
        // The initial count is free plus bought stock, without the 99 cap that updateHud applies
        // later.
        item1Count.setValue(PlayerData.getItem1Count() + PlayerData.getFreeItem1Count());
        item1Button.addActor(badge1);
        item1Button.addActor(item1Count);

        item2Button = new ImageButton(new TextureRegionDrawable(GameAssets.INSTANCE.ballAssets.ballD));
        item2Button.addListener(new UseMetalOnClick(this));
        bottomHud.add(item2Button).bottom().padRight(8).padBottom(0);
        int addpix2 = -8;
        Image badge2 = new Image(GameAssets.INSTANCE.numberAssets.badgeImage);
        badge2.setOrigin(badge2.getWidth() / 2, badge2.getHeight() / 2);
        // Items 2 and 3 place their badges and counts 2 pixels further right than item 1.
        badge2.setPosition(item2Button.getWidth() - badge2.getOriginX() + addpix2 + 2, item2Button.getHeight() - badge2.getOriginY() + addpix2);

        item2Count = GameAssets.INSTANCE.numberAssets.newBadgeLabel();
        item2Count.setOrigin(item2Count.getWidth() / 2, item2Count.getHeight() / 2);
        item2Count.setPosition(item2Button.getWidth() - item2Count.getOriginX() + addpix2 + 2, item2Button.getHeight() - item2Count.getOriginY() + addpix2);
        item2Count.setValue(PlayerData.getItem2Count() + PlayerData.getFreeItem2Count());
        item2Button.addActor(badge2);
        item2Button.addActor(item2Count);

        item3Button = new ImageButton(new TextureRegionDrawable(GameAssets.INSTANCE.ballAssets.ballZ));
        item3Button.addListener(new UseBombOnClick(this));
        bottomHud.add(item3Button).bottom().padRight(8).padBottom(0);
        int addpix3 = -8;
        Image badge3 = new Image(GameAssets.INSTANCE.numberAssets.badgeImage);
        badge3.setOrigin(badge3.getWidth() / 2, badge3.getHeight() / 2);
        badge3.setPosition(item3Button.getWidth() - badge3.getOriginX() + addpix3 + 2, item3Button.getHeight() - badge3.getOriginY() + addpix3);

        item3Count = GameAssets.INSTANCE.numberAssets.newBadgeLabel();
        item3Count.setOrigin(item3Count.getWidth() / 2, item3Count.getHeight() / 2);
        // Same position as item 2's count; only the order of the terms differs.
        item3Count.setPosition(item3Button.getWidth() - item3Count.getOriginX() + addpix3 + 2, addpix3 + (item3Button.getHeight() - item3Count.getOriginY()));
        item3Count.setValue(PlayerData.getItem3Count() + PlayerData.getFreeItem3Count());
        item3Button.addActor(badge3);
        item3Button.addActor(item3Count);

        return bottomHud;
    }

    // =========================================================================
    // 弹窗
    // =========================================================================

    /**
     * 显示目标对话框
     */
    private void showTargetLayer() {
        // Builds a full-screen layer with a 160 pixel band in the vertical middle showing the
        // level goal, plus an invisible cover that closes it on touch.
        Gdx.app.log(TAG, "target layer");
        Image image2;

        Table items = null;
        Image decorImage = null;
        // With a 540 wide band, dx = (540 - 540) / 2 = 0 and dy = (960 - 160) / 2 = 400, so the
        // band spans y 400 to 560.
        float aniWidth = 540;
        float aniHeight = 160;
        int dx = (int) ((540 - aniWidth) / 2);
        int dy = (int) ((960 - aniHeight) / 2);

        // dialogShowing makes updateTransition return early while the layer is up, and layerShown
        // stops renderFrame from building it again.
        host.dialogShowing = true;
        layerShown = true;
        new Image(GameAssets.INSTANCE.commonAssets.createRegion(540, 960, new FloatRect(
                dx,
                dy + aniHeight, aniWidth, aniHeight)));

        // The layer table is created in init and reused; it is resized to the full 540 by 960
        // screen each time.
        if (layerTable == null) {
            layerTable = new Table();
        }
        layerTable.setSize(540, 960);

        // The letters table stacks a top divider, the goal text row and a bottom divider, with a
        // semi-transparent mask behind.
        Table letters = new Table();
        Image lletter = new Image(GameAssets.INSTANCE.commonAssets.findRegion("tg_heng"));
        letters.add(lletter).top();

        String wordString;
        Label colorLabel = DialogFactory.createLabel("", Color.WHITE, 1.5f);
        // Hint label centred at x 270, 15 up from the band bottom; it is added as a free actor, so
        // the table does not lay it out.
        String mapString = "点击屏幕任意位置继续";
        Label lab = DialogFactory.createLabel(mapString, Color.CYAN, 1.0f);
        lab.setPosition(270 - lab.getWidth() / 2, 15);
        wordString = "";
        // goalMode 4 selects the star text whatever goalType is; goalType 1 to 4 selects boss,
        // time, score and star text, and any other value leaves the text empty.
        if (goalMode == 4) {
            wordString = starGoalText();
        } else switch (goalType) {
            case 1:
                wordString = bossGoalText();
                break;
            case 2:
                wordString = timeGoalText();
                break;
            case 3:
                wordString = scoreGoalText();
                break;
            case 4:
                wordString = starGoalText();
                break;
        }
        colorLabel.setText(wordString);
        letters.row();
        // Padding centres the text in the 160 band while leaving room for the hint. Multi-line
        // text with pref height 40 and hint height 20 gets padTop 80 - 20 - 20 = 40 and padBottom
        // 80 - 20 = 60; single-line text takes half the hint height from both sides instead.
        if (wordString.contains("\n")) {
            colorLabel.setAlignment(Align.left);
            colorLabel.setWrap(false);
            colorLabel.invalidate();
            // Fixing the cell width to the label's pref width keeps the left-aligned lines
            // together as one centred block.
            letters.add(colorLabel).width(colorLabel.getPrefWidth()).padTop(160 / 2 - colorLabel.getPrefHeight() / 2 - lab.getPrefHeight()).padBottom(160 / 2 - colorLabel.getPrefHeight() / 2).expand();
        } else {
            colorLabel.setAlignment(Align.center);
            letters.add(colorLabel).padTop(160 / 2 - colorLabel.getPrefHeight() / 2 - lab.getPrefHeight() / 2).padBottom(160 / 2 - colorLabel.getPrefHeight() / 2 - lab.getPrefHeight() / 2).expand();
        }

        letters.row();

        // 半透明背景
        letters.background(GameAssets.INSTANCE.commonAssets.getMaskDrawable(540, 160, 0.6f));
        // The mask drawable is 540 by 160 at alpha 0.6, matching the band size used for dx and dy.
        letters.addActor(lab);
        Image btLetters = new Image(GameAssets.INSTANCE.commonAssets.findRegion("tg_heng"));
        // The negative bottom padding lets the lower divider overlap the band edge by 10 pixels.
        letters.add(btLetters).padBottom(-10);

        items = letters;
        if (items != null) {
            layerTable.add(items).center();
        }
        layerTable.row();
        layerTable.add();
        // The boss picture from the level JSON replaces the tg decoration when the board has a
        // bomb; either one is centred vertically on the band's top edge at y 560, at x 65 or 30.
        if (PlayScene.host.world.board.isBombFound()) {
            JsonValue bossdata = PlayerData.getLevelConfig().levelJson.get("boss");
            decorImage = new Image(GameAssets.INSTANCE.bossAssets.getRegion(bossdata.getString("pic")));
            decorImage.setPosition(dx + 65, dy + aniHeight - decorImage.getHeight() / 2);
        } else {
            decorImage = new Image(GameAssets.INSTANCE.commonAssets.findRegion("tg"));
            decorImage.setPosition(dx + 30, dy + aniHeight - decorImage.getHeight() / 2);
        }

        // tg2 is added before the decoration, so the decoration draws on top of it.
        image2 = new Image(GameAssets.INSTANCE.commonAssets.findRegion("tg2"));
        image2.setPosition(dx + 15, dy + aniHeight - image2.getHeight() / 2);
        layerTable.addActor(image2);

        layerTable.addActor(decorImage);
        uiStage.addActor(layerTable);

        // The cover is added to uiStage after the layer, so stage hit tests reach it first and a
        // touch anywhere on the screen goes to CloseTargetLayerListener, which also receives the
        // cover actor.
        Actor cover = new Actor();
        cover.setBounds(0, 0, 540, 960);
        uiStage.addActor(cover);
        cover.addListener(new CloseTargetLayerListener(this, cover));
    }

    /**
     * The goal texts use colour tags such as [#EEC900FF] to colour the numbers and [#FFFFFFFF] to
     * switch back to white.
     */
    private String starGoalText() {
        return String.format("使用 [#EEC900FF]%d[#FFFFFFFF]球 集满所需蘑菇", host.world.board.ballGroup.remainingShots);
    }

    private String scoreGoalText() {
        return String.format("1.使用 [#EEC900FF]%d球[#FFFFFFFF]，击落钥匙\n2.分数达到 [#EEC900FF]%d", host.world.board.ballGroup.remainingShots, host.world.board.ballGroup.scoreGoal);
    }

    /**
     * %1.0f rounds the time limit to whole seconds, so 59.6 shows as 60.
     */
    private String timeGoalText() {
        return String.format("1. [#EEC900FF]%1.0f秒[#FFFFFFFF]内，击落钥匙\n2.分数达到 [#EEC900FF]%d", host.world.board.ballGroup.timeLimit, host.world.board.ballGroup.scoreGoal);
    }

    private String bossGoalText() {
        String wordString;
        // With a bomb but no boss bubble the text still appears, showing a hit count of 0.
        if (host.world.board.isBombFound()) {
            Bubble bossBubble = host.world.board.bossBubble;
            if (bossBubble != null)
                wordString = String.format("1.警告: 关卡BOSS来袭！\n2.提示:命中 [#EEC900FF]%d球[#FFFFFFFF] 可击退BOSS!", bossBubble.getHp());
            else
                wordString = String.format("1.警告: 关卡BOSS来袭！\n2.提示:命中 [#EEC900FF]%d球[#FFFFFFFF] 可击退BOSS!", 0);
        } else wordString = "泡泡触及警告线前，击落钥匙";
        return wordString;
    }

    final void showPauseDialog() {
        // Pausing is ignored while the guide is running; otherwise dialogShowing is set before the
        // reused type 0 dialog is shown.
        if (GuideManager.isGuiding()) return;
        host.dialogShowing = true;
        if (pauseDialog == null) {
            pauseDialog = DialogFactory.createDialog(uiStage, 0, this, null);
        }
        pauseDialog.show(uiStage);
    }

    /**
     * 显示待弹出的提示对话框
     */
    private void showRewardDialog() {
        // tipPending is cleared right after the dialog is shown, so the tip appears once per
        // request even though this runs every frame.
        if (host.world.tipPending) {
            host.dialogShowing = true;
            DialogFactory.createItemTipDialog(uiStage, new ClearDialogFlag(this)).show(uiStage);
            host.world.tipPending = false;
        }
    }

    /**
     * 检测游戏是否赢或输
     */
    private void checkGameState() {
        // Over and running are handled in exclusive branches: the over branch picks end dialogs,
        // the other only spawns shot particles and turns the aim group.
        if (host.world.state.isOver()) {
            // On levels 1 and 2 the default bomb radius and rainbow time are restored and both
            // award lists are granted. This runs on every frame while the round is over.
            if (PlayerData.getCurLevel() <= 2) {
                // Restores the default bomb radius and adds the first getBombUpNum entries of
                // bombGains; e.g. with two upgrades the radius becomes the default plus
                // bombGains[0] plus bombGains[1]. The rainbow time is rebuilt the same way from
                // energyGains.
                PlayerData.setBombCircle(PlayerData.defaultBombCircle);
                for (int i = 0; i < PlayerData.getBombUpNum(); i++) {
                    PlayerData.addBombCircle(DialogFactory.bombGains[i]);
                }

                PlayerData.setRainbowUpSecond(PlayerData.defaultRainbowUpSecond);
                for (int i = 0; i < PlayerData.getRainbowUpNum(); i++) {
                    PlayerData.addRainbowUpSecond(DialogFactory.energyGains[i]);
                }
            }
            // Dialog priority on finish: bit 2 of the win flags, then of the lose flags, then of
            // the bonus flags, else the plain win dialog. Masking with 5 clears bit 2 and keeps
            // bits 1 and 4, e.g. 7 & 5 = 5, so each flagged dialog is shown once.
            if (host.world.consumeFinished()) {
                SoundManager.playSound("win.mp3");
                if ((pendingWinFlags & 2) > 0) {
                    DialogFactory.createDialog(uiStage, 6, new ShowWinDialogCallback(this)).show(uiStage);
                    pendingWinFlags &= 5;
                } else if ((pendingLoseFlags & 2) > 0) {
                    DialogFactory.createDialog(uiStage, 7, new ShowWinDialogCallback(this)).show(uiStage);
                    pendingLoseFlags &= 5;
                } else if ((pendingBonusFlags & 2) > 0) {
                    DialogFactory.createDialog(uiStage, 8, new ShowWinDialogCallback(this)).show(uiStage);
                    pendingBonusFlags &= 5;
                } else {
                    showWinDialog();
                }
            }
            // Copies the level score into energyLabel every frame while the win dialog is visible,
            // then invalidates hudTable for the new digits.
            if (winDialog != null && winDialog.isVisible()) {
                energyLabel.setValue(PlayerData.getCurLevelData().getCurrentScore());
                hudTable.invalidate();
            }

            // On game over, bit 4 of the win flags shows dialog 6 and routes its close through
            // LoseOrRestartCallback; masking with 3 clears bit 4, e.g. 6 & 3 = 2. Without that bit
            // the revive or lose choice runs directly.
            if (host.world.consumeGameOver()) {
                SoundManager.playSound("lose.mp3");
                if ((pendingWinFlags & 4) > 0) {
                    DialogFactory.createDialog(uiStage, 6, new LoseOrRestartCallback(this)).show(uiStage);
                    pendingWinFlags &= 3;
                } else {
                    showLoseOrRestart();
                }
            }
        } else {
            // consumeShot reports a shot once; the y.p particle goes to the ball layer at
            // aimOrigin and s.p to aimGroup at its origin x, 20 up.
            if (host.consumeShot()) {
                ParticleManager.addParticle("y.p", host.ballLayer, aimOrigin.x, aimOrigin.y);
                ParticleManager.addParticle("s.p", aimGroup, aimGroup.getOriginX(), 20);
            }
            // 更新瞄准角度
            aimGroup.setRotation(host.world.aimAngle - 90.0f);
        }
    }

    // =========================================================================
    // 状态同步
    // =========================================================================

    /**
     * 每帧更新 HUD 和准星状态
     */
    private void updateHud() {
        // 1. 同步能量条
        if (host.world.state.isStarting()) {
            // The energy bar follows the world's move progress only in the starting state;
            // elsewhere it keeps its last height.
            setEnergyLevel(host.world.getMoveProgress());
        }

        // 2. 同步星级进度
        updateStars();

        // 3. 同步分数和金币
        GameAssets.INSTANCE.numberAssets.scoreLabel.setValue(host.displayedScore);
        // Invalidating after setValue lets the table re-measure when the number of digits changes.
        scoreTable.invalidate();

        // goldLabel is the same shared label that playEnergyIntro may have moved, so this updates
        // it wherever it currently sits.
        GameAssets.INSTANCE.numberAssets.goldLabel.setValue(host.displayedCoins);
        goalTable.invalidate();

        // 4. 刷新关卡条件文字
        if (stepLabel != null) {
            // Same text rule as buildBackground; if the mode is neither step nor time the label is
            // cleared to an empty string.
            String conditionText = "";
            if (host.world.board.ballGroup.isStepMode()) {
                conditionText = host.world.board.ballGroup.remainingShots + "";
            } else if (host.world.board.ballGroup.isTimeMode()) {
                conditionText = host.world.board.ballGroup.getRemainingSeconds() + "s";
            }
            stepLabel.setText(conditionText);
        }

        // 5. 刷新钥匙标签
        refreshKeyLabels();

        // Advanced before updateBallState so the berserk animation frame uses this frame's time.
        elapsedTime += Gdx.graphics.getDeltaTime();

        // 6. 更新子弹状态
        float berserkPercent = host.world.getBerserkPercent();
        // The berserk percentage drives both the clipped fill height and the full-gauge effect.
        updateBallState(berserkPercent);

        // 7. 更新道具数量
        if (item1Count != null) {
            int item1Amount = PlayerData.getItem1Count() + PlayerData.getFreeItem1Count();
            // Badge values are capped for display, so a stock of 120 shows as 99 while PlayerData
            // keeps 120.
            item1Count.setValue(item1Amount > 99 ? 99 : item1Amount);
        }
        if (item2Count != null) {
            int item2Amount = PlayerData.getItem2Count() + PlayerData.getFreeItem2Count();
            item2Count.setValue(item2Amount > 99 ? 99 : item2Amount);
        }
        if (item3Count != null) {
            int item3Amount = PlayerData.getItem3Count() + PlayerData.getFreeItem3Count();
            item3Count.setValue(item3Amount > 99 ? 99 : item3Amount);
        }

        // 8. 更新瞄准线角度
        if (lastAngle != host.world.aimAngle) {
            // aimImage rotates by aimAngle - 90 like aimGroup, while trailGroup below uses
            // aimAngle itself.
            if (aimImage != null) {
                aimImage.setRotation(host.world.aimAngle - 90.0f);
            }

            if (trailGroup != null) {
                // trailGroup's origin is never set, so it stays at (0, 0) and this places the
                // group's corner on ballCenter; the trail dots are placed in the group's local
                // space and turn with it.
                trailGroup.setPosition(ballCenter.x - trailGroup.getOriginX(), ballCenter.y - trailGroup.getOriginY());
                trailGroup.setRotation(host.world.aimAngle);
                // The dots are rebuilt from host.trajectoryPoints here, so they change only on
                // frames where this angle check passes.
                rebuildTrail();
            }
        }
    }

    /**
     * 每帧处理新手引导和游戏过渡
     */
    private void updateTransition() {
        // The guide clock advances before the dialog check, so it keeps running while a dialog is
        // up.
        GuideManager.elapsed += Gdx.graphics.getDeltaTime();

        // While any dialog or the target layer is showing, neither the guide nor the level start
        // flag is touched.
        if (host.dialogShowing) return;

        // Levels whose config mode is not 1 start at once. Mode 1 runs the guide each frame and
        // starts only when every guide step is done or the round has ended or failed.
        if (PlayerData.getLevelConfig().getMode() != 1) {
            host.levelStarted = true;
        } else {
            GuideManager.update(uiStage, worldStage, host.world.state);
            if ((!host.levelStarted && GuideManager.allStepsDone())
                    || host.world.state.isOver()
                    || host.world.state.isFailed()) {
                host.levelStarted = true;
            }
        }
    }

    /**
     * 清屏并播放新手引导手势的闪烁动画
     */
    private void blinkHint() {
        // This is where the frame's colour buffer is cleared, before any layer is drawn.
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        // Two-state toggle for the guide hand: from state 0, after 0.5 s it shows frame 0 and
        // moves to state 1; from state 1, after 1.0 s it shows frame 1 and resets both the timer
        // and the state. Each frame is therefore shown for about 0.5 s.
        if (GuideManager.isGuiding()) {
            GuideManager.delay += Gdx.graphics.getDeltaTime();
            if (GuideManager.delay > 1.0f && GuideManager.stepIndex == 1) {
                GuideManager.handImage.setDrawable(new TextureRegionDrawable(GuideManager.freshFrames[1]));
                GuideManager.delay = 0;
                GuideManager.stepIndex = 0;
            } else if (GuideManager.delay > 0.5f && GuideManager.stepIndex == 0) {
                GuideManager.handImage.setDrawable(new TextureRegionDrawable(GuideManager.freshFrames[0]));
                GuideManager.stepIndex = 1;
            }
        }
    }

    // =========================================================================
    // 渲染
    // =========================================================================

    /**
     * 重建瞄准轨迹点
     */
    private void rebuildTrail() {
        // Points are stored as interleaved x, y pairs, so a trail of n dots uses 2n floats and the
        // loop below steps by 2.
        FloatArray pts = host.trajectoryPoints;
        // 1. 回收旧的轨迹点
        SnapshotArray<Actor> trailActors = trailGroup.getChildren();

        // Each child is returned to host.imagePool for reuse by the loop below.
        for (Actor actor : trailActors) {
            actor.remove();
            host.imagePool.free((Image) actor);
        }
        trailGroup.clear();
        // The world may report a line region name for the current music; a null or empty name
        // keeps the previous one.
        String tempFileName = host.world.getLineNameForMusic();
        if (tempFileName != null && tempFileName.length() > 0) {
            host.trajectoryLineName = tempFileName;
        }
        // 2. 重新铺放
        for (int i = 0; i < pts.size; i += 2) {
            // Each dot gets a new drawable from the current line region and is sized to it before
            // scaling.
            Image dot = host.imagePool.obtain();
            dot.setDrawable(new TextureRegionDrawable(GameAssets.INSTANCE.playAssets.region(host.trajectoryLineName)));
            dot.setSize(dot.getPrefWidth(), dot.getPrefHeight());
            dot.setOrigin(Align.center);
            // Scale shrinks by dropSpeed per dot: dot k gets 0.6 - dropSpeed * k, so with
            // dropSpeed 0.02 the fifth dot (i = 8, k = 4) is drawn at 0.52.
            dot.setScale(0.6f - BubbleBoard.dropSpeed * (i / 2));
            // With a centred origin, subtracting it centres the dot on its point.
            dot.setPosition(pts.get(i) - dot.getOriginX(), pts.get(i + 1) - dot.getOriginY());
            trailGroup.addActor(dot);
        }
    }

    /*
     * Show the lose dialog, or the type 5 dialog, when the player loses
     */
    final void showLoseOrRestart() {
        // Once a revive has been used the lose dialog shows directly; otherwise dialog 5 appears
        // first and ShowLoseDialogOnClose handles what follows.
        if (host.world.isReviveUsed()) {
            showLoseDialog();
        } else {
            DialogFactory.createDialog(uiStage, 5, new ShowLoseDialogOnClose(this)).show(uiStage);
        }
    }

    /**
     * Returns the host scene if one was built; otherwise it creates and keeps a scene from the
     * no-argument constructor, which has no stages.
     */
    public static PlayScene getInstance() {
        if (instance == null) {
            instance = new PlayScene();
        }
        return instance;
    }

    /**
     * Applies a horizontal shake to uiCamera and draws worldGroup through that camera, outside any
     * stage.
     */
    private void renderWorld(Batch batch) {
        // Offsets depend on shotCount's parity. When it takes each value from 20 down to 1 on
        // successive frames, the steps are -2.5, +5, -5, ..., +5 and finally +2.5, so the view
        // swings about 2.5 pixels each way and ends where it began.
        if (host.world.shotCount > 0) {
            if (host.world.shotCount % 2 == 1) {
                // uiStage draws through uiViewport, whose camera is uiCamera, so one translate
                // moves both.
                if (host.world.shotCount == 1) {
                    uiCamera.translate(2.5f, 0, 0);
                } else {
                    uiCamera.translate(5.0f, 0, 0);
                }
            } else if (host.world.shotCount % 2 == 0) {
                if (host.world.shotCount == 20) {
                    uiCamera.translate(-2.5f, 0, 0);
                } else {
                    uiCamera.translate(-5f, 0, 0);
                }
            }
        }
        // Both calls update the same camera, since uiStage draws through uiViewport, whose camera
        // is uiCamera.
        uiStage.getCamera().update();
        uiCamera.update();
        // 1. 渲染 worldGroup（游戏世界对象）
        batch.setProjectionMatrix(uiCamera.combined);
        // worldGroup belongs to no stage, so it must be acted and drawn by hand here between begin
        // and end.
        batch.begin();
        worldGroup.act(Gdx.graphics.getDeltaTime());
        worldGroup.draw(batch, 1);

        batch.end();
    }

    /**
     * Builds the step or time counter panel on the right edge: x = 540 - panel width - 10, y =
     * offset, with a stone image below and the counter label stored in stepLabel for updateHud.
     */
    private void addStepLabel(Group scoreGroup, String title, float offset) {
        TextureRegion bk = GameAssets.INSTANCE.playAssets.region("step");
        Table table = new Table();
        // Not touchable, so the panel does not block touches on the aim area below it.
        table.setTouchable(Touchable.disabled);
        table.setBackground(new TextureRegionDrawable(bk));
        table.setSize(bk.getRegionWidth(), bk.getRegionHeight());
        table.setPosition(540 - table.getWidth() - 10, offset);
        // The stone sits 5 pixels left of the panel centre and 10 below its bottom.
        Image stone = new Image(GameAssets.INSTANCE.playAssets.region("stone"));
        stone.setOrigin(Align.center);
        stone.setPosition(table.getWidth() / 2 - stone.getOriginX() - 5, -10f);
        table.addActor(stone);
        stepLabel = GameAssets.INSTANCE.numberAssets.newStepLabel();
        stepLabel.setText(title);
        // The label starts just right of the panel centre, 31 below its top edge, at a fixed
        // height of 23.
        stepLabel.setPosition(table.getWidth() / 2 + 1, table.getHeight() - 31f);
        stepLabel.setHeight(23);
        table.addActor(stepLabel);
        scoreGroup.addActor(table);
    }

    /**
     * Keeps at most one shooter effect in aimWells: zf.p for a berserk shooter, tf2.p for a metal
     * one, and neither for any other or a null type. The matching effect is added only if absent,
     * so calling this every frame does not stack particles.
     */
    private void refreshStatusEffects(BubbleType shooterType, Group aimWells, float ox, float oy) {
        if (shooterType != null) {
            // Removing the other effect through the iterator, then stopping and freeing it,
            // returns it to its pool while the loop keeps going.
            if (shooterType.isBerserk()) {
                boolean isAdded = false;
                Iterator<Actor> itr = aimWells.getChildren().iterator();
                while (itr.hasNext()) {
                    Actor actor = itr.next();
                    if (actor instanceof ParticleActor) {
                        ParticleActor effect2 = (ParticleActor) actor;
                        if (effect2.getEffectName().equals("zf.p")) {
                            isAdded = true;
                        } else if (effect2.getEffectName().equals("tf2.p")) {
                            itr.remove();
                            effect2.stop();
                            effect2.free();
                        }
                    }
                }
                // The new effect is placed at (ox, oy), the aim group's centre when called from
                // renderFrame.
                if (!isAdded) {
                    ParticleManager.addParticle("zf.p", aimWells, ox, oy);
                }
                return;
            } else if (shooterType.isMetal()) {
                boolean isAdded = false;
                Iterator<Actor> itr = aimWells.getChildren().iterator();
                while (itr.hasNext()) {
                    Actor actor = itr.next();
                    if (actor instanceof ParticleActor) {
                        ParticleActor effect2 = (ParticleActor) actor;
                        if (effect2.getEffectName().equals("tf2.p")) {
                            isAdded = true;
                        } else if (effect2.getEffectName().equals("zf.p")) {
                            itr.remove();
                            effect2.stop();
                            effect2.free();
                        }
                    }
                }
                if (!isAdded) {
                    ParticleManager.addParticle("tf2.p", aimWells, ox, oy);
                }
                return;
            }
        }
        {
            // Reached for a null type or a shooter that is neither berserk nor metal; both effects
            // are cleared.
            Iterator<Actor> itr = aimWells.getChildren().iterator();
            while (itr.hasNext()) {
                Actor actor = itr.next();
                if (actor instanceof ParticleActor) {
                    ParticleActor effect2 = (ParticleActor) actor;
                    if (effect2.getEffectName().equals("zf.p") || effect2.getEffectName().equals("tf2.p")) {
                        itr.remove();
                        effect2.stop();
                        effect2.free();
                    }
                }
            }
        }
    }

    /**
     * Draws the board with the world camera after the cameraController applies the world viewport,
     * so it uses the world view size rather than the 540 by 960 UI view.
     */
    private void renderGameLayer(Batch batch) {
        host.cameraController.applyViewport(worldViewport);
        batch.setProjectionMatrix(worldCamera.combined);
        batch.begin();
        host.world.drawBoard(batch, 1);

        batch.end();
    }

    /**
     * Called after worldStage.draw in renderFrame, so whatever drawRoot draws sits above the world
     * stage actors.
     */
    private void renderOverlay(Batch batch) {
        batch.setProjectionMatrix(worldCamera.combined);
        batch.begin();
        host.world.drawRoot(batch, 1);
        batch.end();
    }

    /**
     * Only applies the viewport and sets the projection; it does not begin the batch, so the batch
     * is left ready for the next frame's world pass.
     */
    private void beginGameBatch(Batch batch) {
        host.cameraController.applyViewport(worldViewport);
        batch.setProjectionMatrix(worldCamera.combined);
    }

    /**
     * Only sets the projection matrix; renderFrame calls beginGameBatch right after, which
     * overrides it.
     */
    private void beginUiBatch(Batch batch) {
        batch.setProjectionMatrix(uiCamera.combined);
    }

    // =========================================================================
    // 场景生命周期
    // =========================================================================

    private void init() {
        // A new batch per init; dispose releases it.
        batch = new SpriteBatch();
        // The guide starts switched off on each init; the per-frame update turns it on for guide
        // levels.
        GuideManager.setGuiding(false);
        // Enable input when entering the scene
        touchMode = Touchable.enabled;
        // Centring on half the view size puts world (0, 0) at the bottom-left corner of the view.
        worldCamera = new OrthographicCamera(BubbleBoard.viewWidth, BubbleBoard.viewHeight);
        worldCamera.position.set(worldCamera.viewportWidth / 2.0f, worldCamera.viewportHeight / 2.0f, 0);
        worldCamera.update();
        // 2. 创建 UI 相机 (独立可动)
        uiCamera = new OrthographicCamera(540, 960);
        // The UI camera is centred on the world camera's centre, which is (270, 480) only when the
        // world view is 540 by 960.
        uiCamera.position.set(worldCamera.viewportWidth / 2.0f, worldCamera.viewportHeight / 2.0f, 0);
        uiCamera.update();
        // Star flags, the target layer flag and the layer table are reset so a fresh init replays
        // star effects and the target layer.
        star1Lit = false;
        star2Lit = false;
        star3Lit = false;
        layerShown = false;
        layerTable = new Table();
        // The world viewport is created once and kept across inits, while the UI viewport is
        // replaced on every init.
        if (worldViewport == null) {
            worldViewport = new FitViewport(BubbleBoard.viewWidth, BubbleBoard.viewHeight, worldCamera);
        }
        uiViewport = new FitViewport(540, 960, uiCamera);
        // Registering the UI viewport lets the camera controller unproject HUD touches before the
        // first frame; renderFrame re-registers it if it is ever cleared.
        host.cameraController.setHudViewport(uiViewport);
        // host.world receives the batch and world camera here; renderFrame repeats this call every
        // frame.
        host.world.initStage(batch, worldCamera);

        // Both stages are built on uiViewport the first time; later inits only clear and reuse
        // them, keeping the viewport they were built with.
        if (worldStage != null) {
            worldStage.clear();
        } else {
            worldStage = new Stage(uiViewport);
        }

        // The play area carries the board background and backgroundGroup; the bubble layer added
        // next draws above it.
        Table playArea = buildPlayArea();
        worldGroup.addActor(playArea);

        // 添加游戏对象
        worldGroup.addActor(host.bubbleLayer);

        // Clearing uiStage removes old HUD tables, dialogs, target layer and cover before the new
        // ones are added.
        if (uiStage != null) {
            uiStage.clear();
        } else {
            uiStage = new Stage(uiViewport);
        }
        // 清空容器
        stageGroup.clear();
        // The three containers are emptied and re-added, so stage order is rebuilt on each init.
        overlayGroup.clear();
        topGroup.clear();

        // 将容器添加到 Stage
        worldStage.addActor(stageGroup);

        // The aim layer is added after stageGroup, so it draws over the aim panel.
        worldStage.addActor(host.aimLayer);

        // The overlay goes in first so the header, footer and mask sit under every HUD element.
        uiStage.addActor(overlayGroup);

        // uiGroup is filled later by buildAimPanel, which renderFrame calls when the level becomes
        // ready.
        stageGroup.addActor(uiGroup);

        // --- 构建 HUD（top/bottom） ---
        Image top = new Image(GameAssets.INSTANCE.playHudAssets.headerRegion);
        // Header centred on x 270 with its bottom at y 864; frame2 is centred on x 270 at the
        // bottom edge.
        top.setOrigin(Align.center);
        top.setPosition(270 - top.getOriginX(), 864);
        overlayGroup.addActor(top);
        Image bottom = new Image(GameAssets.INSTANCE.playAssets.region("frame2"));
        bottom.setOrigin(Align.center);
        bottom.setPosition(270 - bottom.getOriginX(), 0);
        overlayGroup.addActor(bottom);
        // A 540 by 95 mask at alpha 0.2 covers the top strip from y 865 behind the score and
        // coins.
        Image scoreBk = new Image(GameAssets.INSTANCE.commonAssets.getMaskDrawable(0.2f));
        scoreBk.setSize(540, 95);
        scoreBk.setPosition(0, 865);
        overlayGroup.addActor(scoreBk);
        // Draw order on uiStage from here: top HUD, bottom HUD, ball layer, then topGroup, each
        // above the previous.
        Table top_hud = buildTopHud();
        Table bottom_hud = buildBottomHud();
        uiStage.addActor(top_hud);
        uiStage.addActor(bottom_hud);

        uiStage.addActor(host.ballLayer);
        uiStage.addActor(topGroup);

        // Loaded last so every init starts with the level config's flag bits.
        loadFlags();
    }

    /**
     * Copies the three flag masks from the level config, overwriting any bits cleared earlier;
     * revive calls this too.
     */
    private void loadFlags() {
        pendingWinFlags = PlayerData.getLevelConfig().getMysticBox();
        pendingLoseFlags = PlayerData.getLevelConfig().getSuperBox();
        pendingBonusFlags = PlayerData.getLevelConfig().getFinishBox();
    }

    private void buildAimPanel() {
        // 1. 初始化与滑竿背景
        uiGroup.clear();

        // Track centred on x 270 with its centre at y -5, under the score previews.
        Image track = new Image(GameAssets.INSTANCE.playHudAssets.trackRegion);
        track.setOrigin(track.getWidth() / 2, track.getHeight() / 2);
        track.setPosition(270 - track.getOriginX(), -5);
        uiGroup.addActor(track);

        // 2. 计算并显示各层级的分数预览
        float unitWidth = 25.71428f;
        // centerX is used only for the aimer width below; the score labels start from x 0.
        float centerX = 270.0f;
        float currentX = 0.0f;
        // Starts at the base fall score, then takes comboScores[i] times the base for each index
        // inside the array; beyond it the last value repeats. With base 10 and comboScores {1, 2},
        // the labels read 10, 20, 20, 20, 20.
        int currentScore = Board.fallScoreBase; // 默认基础分
        // Five sections are laid out, so BubbleBoard.rowSpacings must have at least five entries.
        for (int i = 0; i < 5; i++) {
            // currentX is the left edge of section i, the sum of all earlier section widths, each
            // rowSpacings entry times unitWidth.
            if (i > 0) currentX += BubbleBoard.rowSpacings[i - 1] * unitWidth;
            if (i >= 0 && i < Board.comboScores.length) {
                currentScore = Board.comboScores[i] * Board.fallScoreBase;
            }
            // Section centre is its left edge plus half its width: with spacings 2 and 3, section
            // 0 is centred at 25.7 and section 1 at 51.4 + 38.6 = 90.0, all at y 71.
            float sectionCentre = BubbleBoard.rowSpacings[i] * unitWidth / 2 + currentX;
            NumberLabel number = GameAssets.INSTANCE.numberAssets.newScoreLabel();
            number.setValue(currentScore);
            number.setPosition(sectionCentre, 71);
            number.setHeight(15);
            uiGroup.addActor(number);
        }
        // One listener instance serves both the launch button and the transparent aim area.
        SwapShooterListener swapListener = new SwapShooterListener(this);
        // 3. 创建并添加发射按钮
        launchButton = new ImageButton(new TextureRegionDrawable(GameAssets.INSTANCE.playHudAssets.launchRegion), null);
        launchButton.setOrigin(Align.center);
        int centerOffset = 60;
        // x is the UI camera's current x plus 60, so a shake in progress at this moment shifts the
        // button with it.
        launchButton.setPosition(uiCamera.position.x + centerOffset, 133);
        launchButton.addListener(swapListener);
        launchButton.setScale(1.0f, 1.0f);
        launchButton.setTouchable(Touchable.enabled);
        uiGroup.addActor(launchButton);

        // 4. 创建并添加瞄准透明层
        Actor aimer = new Actor();
        // Invisible touch area from x 0 to 270 plus half the aim image width, y 71 to topY (height
        // 240 - 71 = 169), so touches over the aim region reach the swap listener.
        aimer.addListener(swapListener);
        float top = 71;
        aimer.setSize(centerX + aimImage.getWidth() / 2, topY - top);
        aimer.setY(55 + 16);

        aimer.setTouchable(Touchable.enabled);
        uiGroup.addActor(aimer);
        // 5. 创建并锁定准星圈 (aimGroup & trailGroup)
        aimGroup.setSize(120, 120);
        // aimGroup is centred on ballCenter and ignores touches, so it never blocks the aim area.
        aimGroup.setOrigin(Align.center);
        aimGroup.setPosition(ballCenter.x - aimGroup.getOriginX(), ballCenter.y - aimGroup.getOriginY());
        aimGroup.setTouchable(Touchable.disabled);
        uiGroup.addActor(aimGroup);

        // trailGroup keeps its default (0, 0) origin; its position is set again in updateHud
        // whenever the trail is rebuilt.
        trailGroup.setSize(120, 120);
        trailGroup.setPosition(ballCenter.x, ballCenter.y);
        trailGroup.setTouchable(Touchable.disabled);
    }

    /*
     * Show win dialog and move the step score above it
     */
    final void showWinDialog() {
        // The type 2 dialog is created on first win and reused; visibility is restored since
        // exitToMap hides it.
        if (winDialog == null) {
            winDialog = DialogFactory.createDialog(uiStage, 2, this, null);
        }
        winDialog.setVisible(true);
        winDialog.show(uiStage);
        // Adding the counter group to uiStage after the dialog moves it off backgroundGroup and
        // draws it above the dialog.
        Group scoreGroup = backgroundGroup.findActor("step_score");
        if (scoreGroup != null)
            uiStage.addActor(scoreGroup);
        SoundManager.playSound("win.mp3");
    }

    private Table buildPlayArea() {
        Table playArea = new Table();
        // The board background texture is wrapped in a region and the table takes the texture's
        // full size.
        playArea.setBackground(new TextureRegionDrawable(new TextureRegion(host.world.board.background)));
        playArea.setSize(host.world.board.background.getWidth(), host.world.board.background.getHeight());
        playArea.addActor(backgroundGroup);
        return playArea;
    }

    /**
     * Clamps to 0 to 100, then scales to the tiao2 region height: with a 200 pixel region, 75
     * gives 150 and 130 gives 200.
     */
    public float percentToBarHeight(float percent) {
        return MathUtils.clamp(percent, 0, 100) * getBarMaxHeight() / 100;
    }

    /**
     * starIndex 3 means past the third star and is treated as star 2.
     */
    public float barWidthFor(float maxWidth, int starIndex) {
        if (starIndex == 3) {
            starIndex = 2;
        }
        // Once the score reaches the star's threshold the full 216 pixel bar is returned, whatever
        // maxWidth is.
        if (PlayerData.getCurLevelData().getCurrentScore() >= PlayerData.getLevelConfig().getStarScore(starIndex)) {
            return barMaxWidth();
        }
        // Otherwise the width is score / threshold times maxWidth: with a 2000 threshold, maxWidth
        // 108 and score 1500, 1500/2000*108 = 81.
        return PlayerData.getCurLevelData().getCurrentScore() * 1.0f / (PlayerData.getLevelConfig().getStarScore(starIndex)) * maxWidth;
    }

    public TextureRegion getKeyIcon(int index) {
        TextureRegion icon = null;
        // Indices 0 to 4 map to ball0 to ball4; any other index returns null.
        switch (index) {
            case 0:
                icon = GameAssets.INSTANCE.ballAssets.ball0;
                break;
            case 1:
                icon = GameAssets.INSTANCE.ballAssets.ball1;
                break;
            case 2:
                icon = GameAssets.INSTANCE.ballAssets.ball2;
                break;
            case 3:
                icon = GameAssets.INSTANCE.ballAssets.ball3;
                break;
            case 4:
                icon = GameAssets.INSTANCE.ballAssets.ball4;
                break;
        }
        return icon;
    }

    // =========================================================================
    // 释放 & 生命周期
    // =========================================================================
    public void resize(int width, int height) {
        // Keeps the world view width at viewWidth and derives its height from the screen aspect:
        // viewWidth 540 on a 1080 by 1920 screen gives 540*1920/1080 = 960.
        int h = Math.round(BubbleBoard.viewWidth * height / width);
        worldViewport.update(Math.round(BubbleBoard.viewWidth), h, true);
        // Only the UI stage's viewport gets the real screen size; passing true re-centres its
        // camera, which also resets any shake offset.
        uiStage.getViewport().update(width, height, true);
    }

    public Table buildGoalTable(int goalType, int goalMode) {
        Table goalDesc = new Table();
        // Mode 4 returns keyTable itself as the goal description; type 4 instead nests keyTable in
        // a new table shifted 24 pixels left.
        if (goalMode == 4) {
            int[] keyCount = host.world.board.ballGroup.keyCounts;
            // keyTable is reused across calls, so key groups are appended to whatever it already
            // holds.
            if (keyTable == null) {
                keyTable = new Table();
            }
            for (int i = 0; i < keyCount.length; i++) {
                // Only keys the level requires get a group: icon centred 10 above the group's
                // base, label reading 0/n starting 16 pixels before the icon's right edge.
                if (keyCount[i] > 0) {
                    Group group = new Group();
                    Image icon = new Image(getKeyIcon(i));
                    icon.setOrigin(Align.center);
                    icon.setY(-icon.getOriginY() + 10);
                    keyLabels[i] = GameAssets.INSTANCE.numberAssets.newSmallLabel();
                    keyLabels[i].setText("0" + "/" + keyCount[i]);
                    keyLabels[i].setX(icon.getWidth() - 16);
                    group.addActor(icon);
                    group.addActor(keyLabels[i]);
                    // The group overlaps icon and label, so its width is the icon width minus 30
                    // plus the label width.
                    group.setWidth(icon.getWidth() - 30 + keyLabels[i].getWidth());
                    keyTable.add(group);
                }
            }
            goalDesc = keyTable;
        } else {
            // Type 1 shows the boss or key word image depending on the board, types 2 and 3 the
            // score word plus the shared goal label, and type 4 the key table; other types give an
            // empty table.
            switch (goalType) {
                case 1:
                    if (host.world.board.isBombFound()) {
                        goalDesc.add(new Image(GameAssets.INSTANCE.playAssets.region("word_boss"))).center();
                    } else {
                        goalDesc.add(new Image(GameAssets.INSTANCE.playAssets.region("word_key"))).center();
                    }
                    break;
                case 2:
                case 3:
                    Table scoreLabel = new Table();
                    scoreLabel.add(new Image(GameAssets.INSTANCE.playAssets.region("word_score"))).left();
                    // goalLabel is shared from numberAssets and takes the level's score goal here.
                    GameAssets.INSTANCE.numberAssets.goalLabel.setValue(host.world.board.ballGroup.scoreGoal);
                    scoreLabel.add(GameAssets.INSTANCE.numberAssets.goalLabel).right();
                    goalDesc.add(scoreLabel).center();
                    break;
                case 4:
                    int[] keyCount = host.world.board.ballGroup.keyCounts;
                    if (keyTable == null) {
                        keyTable = new Table();
                    }
                    for (int i = 0; i < keyCount.length; i++) {
                        if (keyCount[i] > 0) {
                            Group group = new Group();
                            Image icon = new Image(getKeyIcon(i));
                            icon.setOrigin(Align.center);
                            icon.setY(-icon.getOriginY() + 10);
                            keyLabels[i] = GameAssets.INSTANCE.numberAssets.newSmallLabel();
                            keyLabels[i].setText("0" + "/" + keyCount[i]);
                            keyLabels[i].setX(icon.getWidth() - 16);
                            group.addActor(icon);
                            group.addActor(keyLabels[i]);
                            group.setWidth(icon.getWidth() - 30 + keyLabels[i].getWidth());
                            keyTable.add(group);
                        }
                    }
                    goalDesc.add(keyTable).center().padLeft(-24);
                    break;
            }
        }
        return goalDesc;
    }

    public void playEnergyIntro() {
        // Runs only when the current score has reached the third star threshold; otherwise nothing
        // is shown or granted.
        if (PlayerData.getCurLevelData().getCurrentScore() >= PlayerData.getLevelConfig().getStarScore(2)) {
            // 能量信息
            Table selectInfoTable = new Table();
            // Energy panel: frame, icon, a count reading energy/max and a plus icon, placed at
            // (10, 890).
            Image selectFrame = new Image(GameAssets.INSTANCE.selectAssets.findRegion("select_frame"));
            selectFrame.setX(10);
            selectFrame.setY(4);
            selectInfoTable.addActor(selectFrame);

            selectInfoTable.row();
            Image energyIcon = new Image(GameAssets.INSTANCE.ballAssets.findRegion("energy"));
            energyIcon.setX(0);
            energyIcon.setY(0.0f);
            selectInfoTable.addActor(energyIcon);

            // energyLabel is shared from numberAssets; its text is set once here and not refreshed
            // by updateHud.
            NumberLabel energyNum = GameAssets.INSTANCE.numberAssets.energyLabel;
            energyNum.setText(PlayerData.getEnergy() + "/" + PlayerData.getMaxEnergy());
            energyNum.setHeight(22);
            energyNum.setY(15);
            selectInfoTable.add(energyNum).padLeft(150).padBottom(57);

            // Add "+" icon
            Image selectAdd = new Image(GameAssets.INSTANCE.selectAssets.findRegion("select_add"));
            // The plus icon sits 50 pixels short of the frame width plus the icon width.
            float energyIconWidth = energyIcon.getWidth();
            selectAdd.setPosition(selectFrame.getWidth() + energyIconWidth - 50.0f, 4);
            selectInfoTable.addActor(selectAdd);
            selectInfoTable.setPosition(10, 890);

            uiStage.addActor(selectInfoTable);

            // 金币信息
            Table selectInfoGoldTable = new Table();
            // Gold panel with the same layout at (200, 890), using the gold frame and plus
            // regions.
            Image goldFrame = new Image(GameAssets.INSTANCE.selectAssets.selectFrame);
            goldFrame.setX(10);
            goldFrame.setY(4);
            selectInfoGoldTable.addActor(goldFrame);

            selectInfoGoldTable.row();
            Image goldIcon = new Image(GameAssets.INSTANCE.ballAssets.findRegion("icon_gold"));
            goldIcon.setX(0);
            goldIcon.setY(0.0f);
            selectInfoGoldTable.addActor(goldIcon);

            // Adding the shared goldLabel to this table takes it out of the top HUD's goal table,
            // since an actor has one parent.
            NumberLabel goldNum = GameAssets.INSTANCE.numberAssets.goldLabel;
            goldNum.setValue(PlayerData.getGold());
            goldNum.setHeight(22);
            selectInfoGoldTable.add(goldNum).padLeft(170).padBottom(57);

            // Add "+" icon
            Image goldAdd = new Image(GameAssets.INSTANCE.selectAssets.selectAdd);
            float goldIconWidth = goldIcon.getWidth();
            goldAdd.setPosition(goldFrame.getWidth() + goldIconWidth - 50.0f, 4);
            selectInfoGoldTable.addActor(goldAdd);
            selectInfoGoldTable.setPosition(200, 890);

            uiStage.addActor(selectInfoGoldTable);

            // The energy point is granted and saved before the animation, so leaving early does
            // not lose it.
            PlayerData.tryAddEnergy(1);
            PlayerData.setEnergyDateDirty(true);
            PlayerData.save();
            // The flying icon starts centred on (270, 430) and ends centred on (28, 911), over the
            // energy panel.
            Image energyGain = new Image(GameAssets.INSTANCE.ballAssets.findRegion("energy"));
            energyGain.setOrigin(Align.center);
            energyGain.setPosition(270 - energyGain.getOriginX(), 430 - energyGain.getOriginY());
            uiStage.addActor(energyGain);
            float tx = 28 - energyGain.getOriginX();
            float ty = (911) - energyGain.getOriginY();
            // Waits 1.5 s, grows to 2x in 0.3 s, then for 1.5 s moves (reaching the target after
            // 1.0 s) while shrinking to 0.5x, hides, runs the two popups, waits 1.2 s and removes
            // itself: about 4.5 s in all.
            energyGain.addAction(Actions.sequence(
                    Actions.delay(1.5f),
                    Actions.scaleTo(2.0f, 2.0f, 0.3f),
                    Actions.parallel(Actions.moveTo(tx, ty, 1.0f, Interpolation.linear),
                            Actions.scaleTo(0.5f, 0.5f, 1.5f, Interpolation.linear)),
                    Actions.alpha(0),
                    Actions.run(new ShowEnergyPopup(this, tx, energyGain, ty)),
                    Actions.run(new ShowPlusOneFloat(this, energyNum)),
                    Actions.delay(1.2f),
                    Actions.run(new RemoveImageTask(this, energyGain))
            ));
        }
    }

    public void setEnergyLevel(float percent) {
        // Safe to call before the bottom HUD exists; the call is simply ignored then.
        if (energyBarTable != null) {
            energyBarTable.setHeight(percentToBarHeight(percent));
        }
    }

    /**
     * Maps a percentage (0 - 100) to a height between minBarHeight and maxBarHeight.
     *
     * @param goalPercent value in range [0, 100]
     * @return interpolated height in pixels
     */
    public float lerpBarHeight(float goalPercent) {
        // The input is clamped to 0 to 100 first, so the result stays between 10 and 50; e.g. 25
        // gives 10 + 25*40/100 = 20.
        float goalProgress = goalPercent;
        goalProgress = MathUtils.clamp(goalProgress, 0f, 100f);
        return this.minBarHeight + goalProgress * (maxBarHeight - minBarHeight) / 100;
    }

    public void refreshKeyLabels() {
        if (keyTable != null) {
            int[] keyCount = host.world.board.ballGroup.keyCounts;
            // getKeyLabels returns one text per key index, read in step with keyCounts.
            String[] keyLabelText = host.world.board.ballGroup.getKeyLabels();
            for (int i = 0; i < keyCount.length; i++) {
                // Only keys that are required and had a label built in buildGoalTable are updated.
                if (keyCount[i] > 0 && keyLabels[i] != null) {
                    keyLabels[i].setText(keyLabelText[i]);
                }
            }
            // Invalidated so the table re-lays when a label's text width changes.
            keyTable.invalidate();
        }
    }

    /**
     * Used by the rainbow item button; unlike useRainbowQuick it is blocked during an unfinished
     * guide and closes its dialog through ClearDialogFlagOnClose.
     */
    public void useRainbow() {
        // Item use is ignored unless the world is running.
        if (!host.world.isRunning()) return;
        // On config mode 1 levels item use is blocked until every guide step is done.
        if (PlayerData.getLevelConfig().getMode() == 1
                && !GuideManager.allStepsDone()) return;
        // The count is checked before the decrement call, so a count of zero is never decremented.
        // Free items are spent before bought ones. The rainbow and the progress update happen only
        // when the decrement reports success. The purchase dialog opens only when both counts are
        // zero.
        if (PlayerData.getFreeItem1Count() > 0 && PlayerData.addFreeItem1(-1)) {
            host.world.showRainbow();
            TaskManager.getInstance().updateDailyProgress("use_item", 1);
        } else if (PlayerData.getItem1Count() > 0 && PlayerData.tryAddRainbow(-1)) {
            host.world.showRainbow();
            TaskManager.getInstance().updateDailyProgress("use_item", 1);
        } else if (PlayerData.getFreeItem1Count() == 0 && PlayerData.getItem1Count() == 0) {
            // dialogShowing pauses guide and level start handling until the dialog's callback
            // clears it.
            host.dialogShowing = true;
            DialogFactory.createDialog(uiStage, 1, new ClearDialogFlagOnClose(this)).show(uiStage);
        }
    }

    /**
     * 更新狂暴子弹按钮的充能条和特效
     */
    public void updateBallState(float berserkPercent) {
        // The fill height follows the berserk percentage through lerpBarHeight, 10 to 50 pixels.
        if (ballTable != null)
            ballTable.setHeight(lerpBarHeight(berserkPercent));
        // The effect is obtained once from EffectPool and placed at group_ball's centre shifted 1
        // left and 1 up.
        if (ballEffect == null) {
            Group ballBg = (Group) ballButton.findActor("group_ball");
            ballEffect = EffectPool.obtain("zf.p").place(ballBg.getWidth() / 2 - 1, ballBg.getHeight() / 2 + 1);
        }
        // Below full, the fill shows the static region and the effect is detached; at full, the
        // fill shows the animation frame for elapsedTime and the effect is added to group_ball,
        // re-added each frame. The cast works because ballImage was built with a
        // TextureRegionDrawable.
        if (!host.world.isBerserkFull()) {
            ((TextureRegionDrawable) ballImage.getDrawable()).setRegion(GameAssets.INSTANCE.ballAssets.berserkFillRegion);
            ballEffect.remove();
        } else {
            ((TextureRegionDrawable) ballImage.getDrawable()).setRegion(GameAssets.INSTANCE.animations.berserkAnimation.getKeyFrame(elapsedTime));
            ((Group) ballButton.findActor("group_ball")).addActor(ballEffect);
        }
    }

    /**
     * Releases the batch and both stages; the effect is removed and returned to its pool, and the
     * field is cleared.
     */
    @Override
    public void dispose() {
        batch.dispose();
        worldStage.dispose();
        uiStage.dispose();
        if (ballEffect != null) {
            ballEffect.remove();
            ballEffect.free();
            ballEffect = null;
        }
    }

    /**
     * Same free-then-bought order as useRainbow, without the guide check, and its dialog callback
     * is ClearDialogFlag.
     */
    public void useRainbowQuick() {
        if (!host.world.isRunning()) return;
        if (PlayerData.getFreeItem1Count() > 0 && PlayerData.addFreeItem1(-1)) {
            host.world.showRainbow();
            TaskManager.getInstance().updateDailyProgress("use_item", 1);
        } else if (PlayerData.getItem1Count() > 0 && PlayerData.tryAddRainbow(-1)) {
            host.world.showRainbow();
            TaskManager.getInstance().updateDailyProgress("use_item", 1);
        } else if (PlayerData.getFreeItem1Count() == 0 && PlayerData.getItem1Count() == 0) {
            host.dialogShowing = true;
            DialogFactory.createDialog(uiStage, 1, new ClearDialogFlag(this)).show(uiStage);
        }
    }

    // =========================================================================
    // 游戏逻辑
    // =========================================================================

    /**
     * 游戏主循环
     *
     * @param delta 帧间隔时间（秒）
     */
    public void renderFrame(float delta) {
        // 1. 新手引导 + 游戏过渡
        updateTransition();

        // 2. 清屏与新手引导闪烁
        blinkHint();

        // The world stage is re-initialised with this batch and camera every frame. The HUD
        // viewport the controller unprojects touches with is the UI viewport.
        host.world.initStage(batch, worldCamera);
        // Re-registers the UI viewport if the controller has none, so HUD touches keep being
        // unprojected.
        if (host.cameraController.getHudViewport() == null) {
            host.cameraController.setHudViewport(uiViewport);
        }
        // HUD updates, drawing and state checks run in the ready and intro states and from the
        // start on (isStarting covers every state after the intro).
        if (host.world.state.isEntering()
                || host.world.state.isPositioning()
                || host.world.state.isStarting()) {
            // 3. 关卡就绪时：重建背景和瞄准面板
            if (host.isLevelReady()) {
                // Each time isLevelReady is true the background and aim panel are rebuilt and
                // faded in from alpha 0 over 1 s, and the balls fade in.
                backgroundGroup.clearActions();
                buildBackground();
                backgroundGroup.addAction(Actions.sequence(
                        Actions.alpha(0.0f),
                        Actions.fadeIn(1.0f)));
                buildAimPanel();
                uiGroup.clearActions();
                uiGroup.addAction(Actions.sequence(
                        Actions.alpha(0.0f),
                        Actions.fadeIn(1.0f)));
                host.world.fadeInBalls();
                // Bit 1 of the win flags shows dialog 6 at level start; masking with 6 clears bit
                // 1, e.g. 7 & 6 = 6.
                if ((pendingWinFlags & 1) > 0) {
                    host.dialogShowing = true;
                    DialogFactory.createDialog(uiStage, 6, new ClearDialogFlag(this)).show(uiStage);
                    pendingWinFlags &= 6;
                }
            }

            // 4. 更新 HUD
            updateHud();

            // 5. 更新状态效果
            if (host.world.state.isRunning() || host.world.state.isStarting()) {
                // Shooter effects are refreshed only while running or starting, using the aim
                // group's centre (60, 60).
                refreshStatusEffects(host.world.getShooterType(), aimGroup,
                        aimGroup.getWidth() / 2, aimGroup.getHeight() / 2);
            }

            // 6. 渲染世界
            renderWorld(batch);

            // 7. 渲染游戏层
            renderGameLayer(batch);

            // 8. 更新和渲染世界舞台
            worldStage.act(Gdx.graphics.getDeltaTime());
            // Layer order: worldGroup through the UI camera, the board through the world camera,
            // worldStage, then the root overlay.
            worldStage.draw();
            // State checks run before uiStage is drawn, so a dialog opened by checkGameState
            // appears in the same frame.
            renderOverlay(batch);

            // 9. 检测游戏状态
            checkGameState();

            uiStage.act(Gdx.graphics.getDeltaTime());
            uiStage.draw();
            // These two calls only leave the world viewport and projection applied; the batch is
            // not begun.
            beginUiBatch(batch);
            beginGameBatch(batch);
            // 10. 显示待弹出的提示
            showRewardDialog();

            // 11. 更新粒子特效
            EffectPool.update();
        }
        // Outside the drawing block, the target layer is built on the first positioning frame and
        // layerShown stops later frames.
        if (host.world.state.isPositioning() && !layerShown) {
            showTargetLayer();
        }

        // 切换暂停对话框
        if (host.consumeTransition()) {
            // The transition signal toggles pause: with any dialog flagged as showing it hides the
            // pause dialog, otherwise it shows it.
            if (host.dialogShowing) hidePauseDialog();
            else showPauseDialog();
        }
    }

    /**
     * Button handler for the metal item, blocked like useRainbow on unfinished guide levels.
     */
    public void useMetal() {
        if (!host.world.isRunning()) return;
        if (PlayerData.getLevelConfig().getMode() == 1
                && !GuideManager.allStepsDone()) return;
        // changeToMetal is checked before the count is reduced, so a refused use leaves both counts
        // unchanged. Free items are spent first.
        if (PlayerData.getFreeItem2Count() > 0 && host.world.changeToMetal()) {
            // Opening the type 2 dialog needs both counts at zero; if stock exists but
            // changeToMetal refuses, nothing happens.
            PlayerData.addFreeItem2(-1);
            TaskManager.getInstance().updateDailyProgress("use_item", 1);
        } else if (PlayerData.getItem2Count() > 0 && host.world.changeToMetal()) {
            PlayerData.tryAddMetal(-1);
            TaskManager.getInstance().updateDailyProgress("use_item", 1);
        } else if (PlayerData.getFreeItem2Count() == 0 && PlayerData.getItem2Count() == 0) {
            host.dialogShowing = true;
            DialogFactory.createDialog(uiStage, 2, new ClearDialogFlagOnClose(this)).show(uiStage);
        }
    }

    /**
     * Fixed width of the star bar; star positions and full-bar width both use it.
     */
    public float barMaxWidth() {
        return 216.0f;
    }

    /**
     * The energy bar's full height is the tiao2 region's pixel height.
     */
    public float getBarMaxHeight() {
        return GameAssets.INSTANCE.playAssets.region("tiao2").getRegionHeight();
    }

    /**
     * Chooses the band the score is in, lights every star already passed, and sizes the bar toward
     * the next star.
     */
    public void updateStars() {
        // nextStarIndex picks the threshold used by barWidthFor and nextStarX the bar length it is
        // scaled to.
        int nextStarIndex = 0;
        float nextStarX;
        // Up to the first threshold the bar grows toward star 1; reaching the threshold exactly
        // lights star 1 in this band.
        if (PlayerData.getCurLevelData().getCurrentScore() <= PlayerData.getLevelConfig().getStarScore(0)) {
            nextStarX = star1X;
            if (PlayerData.getCurLevelData().getCurrentScore() == PlayerData.getLevelConfig().getStarScore(0) && !star1Lit) {
                star1Image.setDrawable(new TextureRegionDrawable(GameAssets.INSTANCE.playAssets.region("star2")));
                ParticleManager.addParticle("xx.p", starGroup, star1X, -2);
                star1Lit = true;
            }
        } else if (PlayerData.getCurLevelData().getCurrentScore() <= PlayerData.getLevelConfig().getStarScore(1)) {
            // A score that passes a threshold in one jump still lights the skipped star here.
            if (!star1Lit) {
                star1Lit = true;
                star1Image.setDrawable(new TextureRegionDrawable(GameAssets.INSTANCE.playAssets.region("star2")));
                ParticleManager.addParticle("xx.p", starGroup, star1X, -2);
            }
            nextStarIndex = 1;
            nextStarX = star2X;
            // With stars 1000, 2000, 4000 and score 2500 the third band runs: star 2 is lit if not
            // yet, and the bar becomes 2500/4000*216 = 135.
            if (PlayerData.getCurLevelData().getCurrentScore() == PlayerData.getLevelConfig().getStarScore(1) && !star2Lit) {
                star2Lit = true;
                star2Image.setDrawable(new TextureRegionDrawable(GameAssets.INSTANCE.playAssets.region("star2")));
                ParticleManager.addParticle("xx.p", starGroup, star2X, -2);

            }
        } else if (PlayerData.getCurLevelData().getCurrentScore() <= PlayerData.getLevelConfig().getStarScore(2)) {
            if (!star2Lit) {
                star2Lit = true;
                star2Image.setDrawable(new TextureRegionDrawable(GameAssets.INSTANCE.playAssets.region("star2")));
                ParticleManager.addParticle("xx.p", starGroup, star2X, -2);
            }
            nextStarIndex = 2;
            nextStarX = star3X;
            if (PlayerData.getCurLevelData().getCurrentScore() == PlayerData.getLevelConfig().getStarScore(2) && !star3Lit) {
                star3Lit = true;
                star3Image.setDrawable(new TextureRegionDrawable(GameAssets.INSTANCE.playAssets.region("star2")));
                ParticleManager.addParticle("xx.p", starGroup, star3X, -2);
            }
        } else {
            // Past the third threshold, index 3 maps to star 2 in barWidthFor, which returns the
            // full 216.
            nextStarIndex = 3;
            nextStarX = star3X;
            if (!star3Lit) {
                star3Lit = true;
                star3Image.setDrawable(new TextureRegionDrawable(GameAssets.INSTANCE.playAssets.region("star2")));
                ParticleManager.addParticle("xx.p", starGroup, star3X, -2);
            }
        }
        if (stepBarTable != null) {
            // nextStarX - 21 turns the star position back into a length along the bar, e.g. 129 -
            // 21 = 108 for star 2.
            stepBarTable.setWidth(barWidthFor(nextStarX - 21, nextStarIndex));
        }
    }

    /**
     * Same as useMetal without the guide check.
     */
    public void useMetalQuick() {
        if (!host.world.isRunning()) return;
        if (PlayerData.getFreeItem2Count() > 0 && host.world.changeToMetal()) {
            PlayerData.addFreeItem2(-1);
            TaskManager.getInstance().updateDailyProgress("use_item", 1);
        } else if (PlayerData.getItem2Count() > 0 && host.world.changeToMetal()) {
            PlayerData.tryAddMetal(-1);
            TaskManager.getInstance().updateDailyProgress("use_item", 1);
        } else if (PlayerData.getFreeItem2Count() == 0 && PlayerData.getItem2Count() == 0) {
            host.dialogShowing = true;
            DialogFactory.createDialog(uiStage, 2, new ClearDialogFlagOnClose(this)).show(uiStage);
        }
    }

    /**
     * Button handler for the bomb item, blocked like the other items on unfinished guide levels.
     */
    public void useBomb() {
        if (!host.world.isRunning()) return;
        if (PlayerData.getLevelConfig().getMode() == 1
                && !GuideManager.allStepsDone()) return;
        // Item 3 follows the same order: free stock first, then bought stock, each only if
        // changeToBomb allows it. The dialog opens only when both counts are zero.
        if (PlayerData.getFreeItem3Count() > 0 && host.world.changeToBomb()) {
            PlayerData.addFreeItem3(-1);
            TaskManager.getInstance().updateDailyProgress("use_item", 1);
        } else if (PlayerData.getItem3Count() > 0 && host.world.changeToBomb()) {
            PlayerData.tryAddBomb(-1);
            TaskManager.getInstance().updateDailyProgress("use_item", 1);
        } else if (PlayerData.getFreeItem3Count() == 0 && PlayerData.getItem3Count() == 0) {
            // The type 10 dialog opens only when neither free nor bought bombs remain.
            host.dialogShowing = true;
            DialogFactory.createDialog(uiStage, 10, new ClearDialogFlagOnClose(this)).show(uiStage);
        }
    }

    /**
     * Every exit path saves, starts a 0.75 s fade, sets the map and scene screen ids, then opens a
     * MapScreen whose EnterMode tells it how it was reached.
     */
    public void gotoUpgrade() {
        PlayerData.save();
        PlayerData.save();
        FadeTransition.init(0.75f);
        BubbleGameMain.setScreens(SceneId.MAP_ID, SceneId.SCENE_ID);
        // UPGRADE mode is the only difference from exitToMap apart from the win dialog handling.
        host.screenManager.setScreen(new MapScreen(host.screenManager, EnterMode.UPGRADE), null);
    }

    public void hidePauseDialog() {
        if (pauseDialog != null) {
            // Fades out over 0.4 s, clears the dialog flag through ClearDialogFlagTask, then
            // removes the dialog from the stage; the pause dialog object itself is kept for reuse.
            pauseDialog.hide(Actions.sequence(
                    Actions.fadeOut(0.4f, Interpolation.fade),
                    Actions.run(new ClearDialogFlagTask(this)),
                    Actions.removeActor()
            ));
        }
    }

    /**
     * Same as useBomb without the guide check; its dialog callback is ClearDialogFlag.
     */
    public void useBombQuick() {
        if (!host.world.isRunning()) return;
        if (PlayerData.getFreeItem3Count() > 0 && host.world.changeToBomb()) {
            PlayerData.addFreeItem3(-1);
            TaskManager.getInstance().updateDailyProgress("use_item", 1);
        } else if (PlayerData.getItem3Count() > 0 && host.world.changeToBomb()) {
            PlayerData.tryAddBomb(-1);
            TaskManager.getInstance().updateDailyProgress("use_item", 1);
        } else if (PlayerData.getFreeItem3Count() == 0 && PlayerData.getItem3Count() == 0) {
            host.dialogShowing = true;
            DialogFactory.createDialog(uiStage, 10, new ClearDialogFlag(this)).show(uiStage);
        }
    }

    public void exitToMap() {
        if (winDialog != null) {
            // The win dialog is only made invisible here, which is why showWinDialog sets it
            // visible again.
            winDialog.setVisible(false);
        }
        PlayerData.save();
        FadeTransition.init(0.75f);
        BubbleGameMain.setScreens(SceneId.MAP_ID, SceneId.SCENE_ID);
        host.screenManager.setScreen(new MapScreen(host.screenManager, EnterMode.NORMAL), null);
    }

    /**
     * Berserk is used only with a full gauge; the gauge is reset and daily progress counted only
     * when changeToBerserk succeeds, so a refusal keeps the gauge full.
     */
    public void useBerserk() {
        if (!host.world.isRunning()) return;
        if (PlayerData.getLevelConfig().getMode() == 1
                && !GuideManager.allStepsDone()) return;
        if (host.world.isBerserkFull()) {
            if (host.world.changeToBerserk()) {
                TaskManager.getInstance().updateDailyProgress("berserk", 1);
                host.world.resetBerserk();
            }
        }
    }

    /**
     * Same as useBerserk without the guide check.
     */
    public void useBerserkQuick() {
        if (!host.world.isRunning()) return;
        if (host.world.isBerserkFull()) {
            if (host.world.changeToBerserk()) {
                TaskManager.getInstance().updateDailyProgress("berserk", 1);
                host.world.resetBerserk();
            }
        }
    }

    public void restartLevel() {
        if (winDialog != null) {
            // restartLevel and nextLevel hide the win dialog rather than only making it invisible.
            winDialog.hide();
        }
        PlayerData.save();
        FadeTransition.init(0.75f);
        BubbleGameMain.setScreens(SceneId.MAP_ID, SceneId.SCENE_ID);
        host.screenManager.setScreen(new MapScreen(host.screenManager, EnterMode.RESTART), null);
    }

    public void nextLevel() {
        if (winDialog != null) {
            winDialog.hide();
        }
        FadeTransition.init(0.75f);
        PlayerData.save();
        // The level counter is advanced after the save and before the map screen opens in
        // NEXT_LEVEL mode.
        PlayerData.advanceLevel();
        BubbleGameMain.setScreens(SceneId.MAP_ID, SceneId.SCENE_ID);
        host.screenManager.setScreen(new MapScreen(host.screenManager, EnterMode.NEXT_LEVEL), null);
    }

    public void showLoseDialog() {
        if (loseDialog == null) {
            // The type 3 dialog is created once and reused, and the lose sound plays on every
            // showing.
            loseDialog = DialogFactory.createDialog(uiStage, 3, this, null);
        }
        loseDialog.setVisible(true);
        loseDialog.show(uiStage);
        SoundManager.playSound("lose.mp3");
    }

    public void revive() {
        // Flags are reloaded first so the level's flagged dialogs can appear again in the
        // restarted round.
        loadFlags();
        host.world.restartRound();
    }

    /**
     * The revive offer was paid for but not granted: the level is lost.
     */
    public void reviveFailed() {
        showLoseDialog();
    }
}
