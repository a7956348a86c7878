/*
 * Main menu screen: show() builds a fresh Stage over a 540x960 FitViewport with a background, a
 * bouncing logo, a pulsing play button and music, sound and aiming-line toggles, then fades it in.
 * On show it also credits energy earned while the app was away, measured from the saved energy
 * clock. It starts one shared java.util.Timer with a CountdownTask at a one-second period, and
 * tick() is the per-second step that counts down to the next energy point, 1200 seconds each in
 * normal mode. countdown, timer, instance and showDialog are static, so the countdown survives
 * screen changes and MapScreen's energy label is updated from here.
 */
package com.evrofen.game.bubble2;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.viewport.FitViewport;
import com.evrofen.game.bubble.BubbleGameMain;

import java.util.Calendar;
import java.util.Timer;

public class MenuScreen extends BaseScreen {
    /**
     * Set by the constructor and cleared in dispose(), so it is null while no menu is alive.
     */
    public static MenuScreen instance;
    /**
     * Shared by every menu instance; show() creates it only when null, so a single schedule runs
     * until cancelTimer() clears it.
     */
    private static Timer timer;
    private static final String TAG = MenuScreen.class.getName();
    private static boolean fastMode = false;
    public static boolean showDialog = false;
    /**
     * Seconds left until the next energy point; 1200 is 20 minutes, matching the 20-minute step
     * and the 1200000 ms used in updateFromClock().
     */
    public static int countdown = MenuScreen.fastMode ? 60 : 1200;
    /**
     * Raised by show() and cleared by updateFromClock() after crediting, so the away-time credit
     * is applied at most once per show().
     */
    private boolean needsSync;
    private Stage stage;
    private Image background;
    private Image logo;
    private Button playButton;
    Button soundButton;
    private final float interval = 5.0f;
    private final boolean skipIntro = false;
    /**
     * Built only when the aiming line level is 0; otherwise it stays null, which animateLine()
     * checks.
     */
    ImageButton lineButton = null;
    Table buttonTable = null;
    private OrthographicCamera camera;

    public MenuScreen(Game game) {
        super(game);
        MenuScreen.instance = this;
        // The viewport is half of 1080x1920, i.e. 540x960 world units, the size every layout
        // coordinate below is written against.
        this.camera = new OrthographicCamera(1080.0f / 2.0f, 1920.0f / 2.0f);
        // Centers the camera on the world so (0,0) is the bottom-left corner.
        this.camera.position.set(this.camera.viewportWidth / 2.0f, this.camera.viewportHeight / 2.0f, 0.0f);
        this.camera.update();
    }

    public static void cancelTimer() {
        if (MenuScreen.timer != null) {
            // Nulling the field after cancel lets the next show() create and schedule a new Timer.
            MenuScreen.timer.cancel();
            MenuScreen.timer = null;
        }
    }

    public static void loadSettings() {
        Settings.INSTANCE.load();
    }

    public static void saveSettings() {
        Settings.INSTANCE.save();
    }

    /**
     * Formats countdown as minutes:seconds; 754 gives "12:34" and 65 gives "01:05".
     */
    public static String formatCountdown() {
        // The two branches differ only in the leading zero on minutes; minutes are not capped, so
        // 3600 gives "60:00" before the fixed suffix.
        final int minutes = MenuScreen.countdown / 60;
        final int seconds = MenuScreen.countdown % 60;
        return (minutes < 10) ? new StringBuilder().append('0').append(minutes).append(":").
                append(seconds < 10 ? "0" : "").append(seconds).append("后加1").toString()
            : new StringBuilder().append(minutes).append(":").
                append(seconds < 10 ? "0" : "").append(seconds).append("后加1").toString();
    }

    // Credits the energy gained while the game was closed (one point per 20 minutes)
    private void updateFromClock() {
        int fastCountdown = 60;
        final Calendar now = Calendar.getInstance();
        final GameClock lastClock = PlayerData.getLastDate();
        Gdx.app.log("GMenuScreen", "lastCal=" + lastClock.toString() + "     curCal=" + now.toString());
        // Nothing is credited when the current year is earlier than the saved one; a later year
        // counts as a new day.
        if (now.get(Calendar.YEAR) >= lastClock.getYear()) {
            // A later year alone marks a new day; within the same year a later month, or the same
            // month and a later day, does, while an earlier month or day does not.
            boolean newDay = now.get(Calendar.YEAR) > lastClock.getYear();
            if (now.get(Calendar.MONTH) > lastClock.getMonth()) {
                newDay = true;
            }
            else if (now.get(Calendar.MONTH) == lastClock.getMonth() && now.get(Calendar.DAY_OF_MONTH) > lastClock.getDayOfMonth()) {
                newDay = true;
            }
            if (newDay) {
                // A new day restores the daily spin allowance to 3 and resets the spin counter.
                PlayerData.setDaySpinTimes(3);
                PlayerData.setSpinTimes(0);
            }
            if (needsSync) {
                if (BubbleGameMain.showSplash) {
                    PlayerData.setEnergyDateDirty(true);
                    PlayerData.save();
                }
                // Elapsed time since the saved energy clock; e.g. 50 minutes is 3000000 ms, giving
                // minutesPassed 50, secondsPassed 3000 and energyToAdd 2.
                final long timeDiff = now.getTime().getTime() - lastClock.getTimeInMillis();
                final long minutesPassed = timeDiff / 60000L;
                final int secondsPassed = (int)(timeDiff / 1000);
                final int energyToAdd = (int)(minutesPassed / 20L);
                // Energy is only credited below max; at or above max the countdown is restarted
                // from the elapsed seconds without any credit.
                if (PlayerData.getEnergy() < PlayerData.getMaxEnergy()) {
                    if (energyToAdd == 0) {
                        // Under 20 minutes away, the countdown resumes where it stood, e.g. 5
                        // minutes away leaves 1200 - 300 = 900.
                        MenuScreen.countdown = (MenuScreen.fastMode ? fastCountdown : (1200 - secondsPassed));
                    }
                    else {
                        int newEnergy;
                        // Capped so energy never exceeds max: at 3 of 5 with energyToAdd 4, energy
                        // becomes 5.
                        if (energyToAdd > PlayerData.getMaxEnergy() - PlayerData.getEnergy()) {
                            newEnergy = PlayerData.getMaxEnergy();
                        }
                        else {
                            newEnergy = PlayerData.getEnergy() + energyToAdd;
                        }
                        PlayerData.setEnergy(newEnergy);
                        PlayerData.setEnergyDateDirty(true);
                        PlayerData.save();
                        // The partial interval after whole points carries over: for 50 minutes,
                        // 3000000 - 2 * 1200000 = 600000 ms, so countdown = 1200 - 600 = 600; the
                        // int cast applies to the difference before the division by 1000.
                        MenuScreen.countdown = (MenuScreen.fastMode ? fastCountdown : (1200 - (int)(timeDiff - 1200000L * energyToAdd) / 1000));
                    }
                }
                else {
                    MenuScreen.countdown = (MenuScreen.fastMode ? fastCountdown : (1200 - secondsPassed));
                }
                needsSync = false;
            }
        }
    }

    private void buildLayout() {
        final Table bgTable = this.buildBackground();
        final Table logoTable = this.buildLogo();
        final Table buttonTable = this.buildButtons();
        // The stage is cleared only after the three tables are built; the root group then stacks
        // them so the background draws first and the buttons last.
        this.stage.clear();
        final Group rootGroup = new TransformlessGroup();
        rootGroup.setSize(1080.0f / 2.0f, 1920.0f / 2.0f);
        rootGroup.addActor(bgTable);
        rootGroup.addActor(logoTable);
        rootGroup.addActor(buttonTable);
        this.stage.addActor(rootGroup);
    }

    private Table buildBackground() {
        final Table bgTable = new Table();
        bgTable.setFillParent(true);
        // Loaded by path through AssetIO; hide() unloads the same path, and show() rebuilds this
        // image through buildLayout().
        this.background = new Image(AssetIO.loadTexture("background/menu.jpg"));
        bgTable.add(this.background).fill().expand();
        return bgTable;
    }

    private Table buildLogo() {
        final Table logoTable = new Table();
        logoTable.setSize(1080.0f / 2.0f, 1920.0f / 2.0f);
        this.logo = new Image(GameAssets.INSTANCE.menuAssets.logo);
        // Origin 1 is Align.center, so originX is half the width and x = 270 - originX centers the
        // logo on the 540-wide screen.
        this.logo.setOrigin(1);
        // Starting at y 960 puts the logo's bottom edge on the top of the screen.
        this.logo.setPosition(270.0f - this.logo.getOriginX(), 960.0f);
        // The y argument 960 - height - 10 places the logo's top 10 units under the top edge of
        // the 960-high screen.
        this.logo.addAction(ActionFactory.bounceAction(
                this.logo.getX(),
                960.0f - this.logo.getHeight() - 10.0f,
                this.logo.getWidth(),
                this.logo.getHeight(),
                0.5f));
        logoTable.addActor(this.logo);
        return logoTable;
    }

    private Table buildButtons() {
        this.buttonTable = new Table();
        this.buttonTable.setSize(1080.0f / 2.0f, 1920.0f / 2.0f);
        // The first row is 115 high and empty, keeping a three-column grid; its expandX cell
        // pushes the later columns right.
        this.buttonTable.row().height(230.0f / 2.0f);
        this.buttonTable.add().expandX();
        this.buttonTable.add();
        this.buttonTable.add();
        final SpriteDrawable drawableUp = new SpriteDrawable(new Sprite(GameAssets.INSTANCE.menuAssets.playButtonRegion));
        final Sprite pressedSprite = new Sprite(GameAssets.INSTANCE.menuAssets.playButtonRegion);
        // The pressed state draws the same region at 90% size, so the button shrinks while held.
        pressedSprite.setSize(pressedSprite.getWidth() * 0.9f, pressedSprite.getHeight() * 0.9f);
        final SpriteDrawable drawableDown = new SpriteDrawable(pressedSprite);
        // Wrapping the button in a group of the same size with a centered origin lets the group,
        // not the button, carry the bounce, the pulse and the click listener.
        final Group buttonGroup = new Group();
        this.playButton = new ImageButton(drawableUp, drawableDown);
        buttonGroup.addActor(this.playButton);
        buttonGroup.setSize(this.playButton.getWidth(), this.playButton.getHeight());
        buttonGroup.setOrigin(1);
        buttonGroup.setPosition(270.0f - buttonGroup.getOriginX(), 960.0f);
        // It starts at the top edge (y 960) and bounces to 480 - originY, which centers it on the
        // screen's (270, 480) midpoint; Actions.repeat(-1, ...) then pulses it forever.
        buttonGroup.addAction(Actions.
                sequence(ActionFactory.bounceAction(270.0f - buttonGroup.getOriginX(),
                        480.0f - buttonGroup.getOriginY(), this.playButton.getWidth(), 250.0f * 2.0f, 0.7f),
                        Actions.repeat(-1, ActionFactory.pulseAction(0.2f, 0.2f, 0.7f))));
        buttonGroup.addListener(new PlayButtonListener(this));
        this.buttonTable.row().height(250.0f);
        this.buttonTable.add();
        this.buttonTable.row().expandY();
        this.buttonTable.add().colspan(3);
        // Added with addActor rather than add, so the table never lays it out and the group's own
        // position and actions place it; phoneImage below is added the same way.
        this.buttonTable.addActor(buttonGroup);
        this.buttonTable.row();
        // Settings must be loaded before the toggles read musicOn and soundOn for their initial
        // state.
        loadSettings();
        final HorizontalGroup toggleGroup = new HorizontalGroup();
        toggleGroup.space(30.0f);
        final Image lunpanImage = new Image(GameAssets.INSTANCE.selectAssets.findRegion("lunpan"));
        // The line button exists only while the aiming line level is 0, and its click opens the
        // popup through LineButtonListener.
        if (PlayerData.getAimingLineLevel() == 0) {
            lineButton = new ImageButton(new TextureRegionDrawable(GameAssets.INSTANCE.selectAssets.findRegion("linebox")));
            lineButton.setName("Menu_Line");
            lineButton.setTransform(true);
            lineButton.setTransform(true);
            // Scaled to 0.8 around its center, which is why dropAction gets 0.8 of its width.
            lineButton.setScale(0.8f);
            lineButton.setOrigin(1);
            lineButton.addListener(new LineButtonListener(this));
            toggleGroup.addActor(lineButton);
            lineButton.addAction(Actions.sequence(ActionFactory.dropAction(0.0f, 100.0f, lineButton.getWidth() * 0.8f, lineButton.getHeight(), 1.1f), Actions.repeat(-1, ActionFactory.pulsingLoopAction())));
        }
        else {
            lunpanImage.setVisible(false);
        }
        final Image musicToggleImage = new Image(GameAssets.INSTANCE.menuAssets.toggleFrame);
        final ImageButton musicToggle = new ImageButton(new TextureRegionDrawable(GameAssets.INSTANCE.menuAssets.musicIcon));
        musicToggle.setOrigin(1);
        musicToggle.addListener(new MusicToggleListener(this, musicToggle, musicToggleImage));
        // setToggleState runs here on build and again in each listener after a flip, keeping icon
        // and frame in step with Settings.
        DialogFactory.setToggleState(musicToggle, musicToggleImage, Settings.INSTANCE.musicOn);
        toggleGroup.addActor(musicToggle);
        final Image soundToggleImage = new Image(GameAssets.INSTANCE.menuAssets.toggleFrame);
        this.soundButton = new ImageButton(new TextureRegionDrawable(GameAssets.INSTANCE.menuAssets.soundIcon));
        this.soundButton.setOrigin(1);
        // SoundToggleListener is given no button; it reads this.soundButton, so that field must be
        // set before any click.
        this.soundButton.addListener(new SoundToggleListener(this, soundToggleImage));
        DialogFactory.setToggleState(this.soundButton, soundToggleImage, Settings.INSTANCE.soundOn);
        toggleGroup.addActor(this.soundButton);
        musicToggle.addAction(ActionFactory.dropAction(0.0f, 100.0f, musicToggle.getWidth(), musicToggle.getHeight(), 1.0f));
        this.soundButton.addAction(ActionFactory.dropAction(0.0f, 100.0f, this.soundButton.getWidth(), this.soundButton.getHeight(), 1.2f));
        this.buttonTable.row().height(115.0f);
        this.buttonTable.add().expandX();
        // The toggles sit right-aligned in the second column of a 115-high row, 30 from the right
        // and 15 above the row's bottom.
        this.buttonTable.add(toggleGroup).right().padBottom(15.0f).padRight(30.0f);
        final Image phoneImage = new Image(GameAssets.INSTANCE.menuAssets.findRegion("phone"));
        phoneImage.setOrigin(1);
        // Centered horizontally at x = 270 - width/2 and raised by half its height; the final row
        // reserves that height at the bottom of the table.
        phoneImage.setPosition(270.0f - phoneImage.getWidth() / 2.0f, phoneImage.getHeight() / 2.0f);
        this.buttonTable.addActor(phoneImage);
        this.buttonTable.row().height(phoneImage.getHeight());
        this.buttonTable.add();
        return this.buttonTable;
    }

    final void startGame() {
        // Transition settings and screen ids are set up first, then a new MapScreen replaces the
        // menu.
        SliceTransition.init(2.0f, 6, 5, Interpolation.pow2Out);
        BubbleGameMain.setScreens(SceneId.MAP_ID, SceneId.MENU_ID);
        this.screenManager.setScreen(new MapScreen(this.screenManager), null);
    }

    /**
     * Runs once a second from the countdown task, posted from the timer thread to the render
     * thread.
     */
    final void tick() {
        int fastCountdown = 60;
        // Decremented on every tick, even at full energy, so countdown keeps falling while the
        // label is hidden.
        --MenuScreen.countdown;
        if (PlayerData.getEnergy() >= PlayerData.getMaxEnergy()) {
            if (MapScreen.energyTimerLabel != null) {
                MapScreen.energyTimerLabel.setVisible(false);
                MapScreen.energyTimerLabel.invalidate();
            }
        }
        else {
            // A hidden label means energy was full until now, so the first tick below max restarts
            // a full 1200-second interval.
            if (MapScreen.energyTimerLabel != null && !MapScreen.energyTimerLabel.isVisible()) {
                MenuScreen.countdown = (MenuScreen.fastMode ? fastCountdown : 1200);
                MapScreen.energyTimerLabel.setVisible(true);
                MapScreen.energyTimerLabel.invalidate();
            }
            // Only an exact 0 credits a point; every other value just refreshes the label text.
            if (MenuScreen.countdown == 0) {
                final Calendar ca = Calendar.getInstance();
                Gdx.app.log(MenuScreen.TAG, "timer:=" + ca.toString());
                // Inside this branch energy is below max, so this check holds; one point is added
                // and saved, the energy date is set to now and a new interval starts.
                if (PlayerData.getEnergy() + 1 <= PlayerData.getMaxEnergy()) {
                    PlayerData.tryAddEnergy(1);
                    PlayerData.setEnergyDateDirty(true);
                    PlayerData.save();
                    PlayerData.getEnergyDate().setCalendar(Calendar.getInstance());
                    MenuScreen.countdown = (MenuScreen.fastMode ? fastCountdown : 1200);
                    if (MapScreen.energyTimerLabel != null) {
                        MapScreen.energyTimerLabel.setText(formatCountdown());
                        MapScreen.energyTimerLabel.invalidate();
                    }
                }
            }
            else if (MapScreen.energyTimerLabel != null) {
                MapScreen.energyTimerLabel.setText(formatCountdown());
                MapScreen.energyTimerLabel.invalidate();
            }
            System.gc();
        }
    }

    @Override
    public InputProcessor getInputProcessor() {
        // The screen is added before the stage so keyUp sees BACK first; a new multiplexer is
        // built on each call.
        final InputMultiplexer inputMultiplexer = new InputMultiplexer();
        inputMultiplexer.addProcessor(this);
        inputMultiplexer.addProcessor(this.stage);
        return inputMultiplexer;
    }

    protected void showPopup() {
        // Dialog type 9 on this screen's stage; LineButtonListener calls this while the aiming
        // line level is 0.
        final com.badlogic.gdx.scenes.scene2d.ui.Dialog dialog = DialogFactory.createDialog(this.stage, 9, null);
        dialog.show(this.stage);
    }

    @Override
    public void dispose() {
        // Cleared first so static access through instance stops reaching a screen whose stage is
        // being disposed.
        MenuScreen.instance = null;
        this.stage.dispose();
        super.dispose();
    }

    public void animateLine() {
        if (lineButton != null) {
            // Fades the line button out over 0.1 s, then runs the hide and remove runnables in
            // that order; a no-op when lineButton was never built.
            lineButton.addAction(Actions.
                    sequence(Actions.alpha(0.0f, 0.1f), Actions.run(new LineButtonHideRunnable(this)), Actions.run(new LineButtonRemoveRunnable(this))));
        }
    }

    @Override
    public void hide() {
        // alpha(1) resets opacity before the 0.8 s fade-out; the background texture is unloaded
        // only while still loaded, so a second hide() does not unload it again.
        this.stage.addAction(Actions.sequence(Actions.alpha(1.0f), Actions.fadeOut(0.8f)));
        if (AssetIO.isLoaded(AssetIO.resolve("background/menu.jpg"))) {
            AssetIO.unload("background/menu.jpg");
        }
    }

    @Override
    public boolean keyUp(int keycode) {
        // Any other key returns false so the multiplexer passes it on to the stage.
        boolean handled = false;
        // The back key exits the game from the menu.
        if (keycode == Input.Keys.BACK) {
            BubbleGameMain.payInterface.exitGame();
            handled = true;
            Gdx.app.debug("Bubble Game", "switch back: down");
        }
        return handled;
    }

    @Override
    public void pause() {
    }

    @Override
    public void render(final float deltaTime) {
        Gdx.gl.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        // Stage actions such as the fades, bounces and pulses advance by the same delta that
        // drives the SoundManager cooldowns.
        this.stage.act(deltaTime);
        this.stage.draw();
        SoundManager.updateCooldowns(deltaTime);
    }

    @Override
    public void resize(final int width, final int height) {
        // true re-centers the camera on the 540x960 world, the same placement the constructor
        // sets.
        this.stage.getViewport().update(width, height, true);
    }

    @Override
    public void show() {
        AssetIO.preload("background/menu.jpg");
        // Raised before updateFromClock() so the away-time credit is computed on this show.
        this.needsSync = true;
        SoundManager.playMusic("main_music.mp3");
        final FitViewport viewport = new FitViewport(1080.0f / 2.0f, 1920.0f / 2.0f, this.camera);
        // A previous stage is disposed before it is replaced, so calling show() again rebuilds the
        // whole layout.
        if (this.stage != null) this.stage.dispose();
        this.stage = new Stage(viewport);
        this.buildLayout();
        // The clock credit runs only while BubbleGameMain.paused is false and then sets it, so
        // later shows skip it until that flag is cleared.
        if (!BubbleGameMain.paused) {
            this.updateFromClock();
            BubbleGameMain.paused = true;
        }
        // Only one Timer exists across screens; its first run comes after 1 s and then every 1 s.
        if (MenuScreen.timer == null) {
            MenuScreen.timer = new Timer();
            MenuScreen.timer.schedule(new CountdownTask(this), 1000L, 1000L);
        }
        // The stage starts fully transparent and fades in over 0.8 s.
        this.stage.addAction(Actions.sequence(Actions.alpha(0.0f), Actions.fadeIn(0.8f)));
        if (MenuScreen.showDialog && !PlayerData.isBuyChangWan()) {
            final int popupFlag = BubbleGameMain.getSwitchFlagIndex(9, 9);
            if (popupFlag == 1) {
                final com.badlogic.gdx.scenes.scene2d.ui.Dialog dialog = DialogFactory.createDialog(this.stage, 0, null);
                dialog.show(this.stage);
            }
            // Reset even when the switch flag is not 1, so each request for the dialog is
            // considered only once.
            MenuScreen.showDialog = false;
        }
    }
}
