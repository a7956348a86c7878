/*
 * Runs the level-select map: show builds a new Stage on a 540x960 FitViewport, and rebuildUi
 * stacks the scrolling map (texture tiles, level buttons, decorations, flag), the top banner, the
 * energy and gold bar and the control panel. render counts recovery time in recoverTicks, and
 * refreshHud turns it into energy and redraws the counters. Clicking a level opens a dialog kept
 * per level whose play button leads on to enterSelectedLevel, and the other buttons open popups
 * through DialogFactory. controlTable, energyTimerLabel, goldLabel and instance are static and
 * outlive the screen, so dispose and clearStaticActors reset them.
 */
package com.evrofen.game.bubble2;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.utils.viewport.FitViewport;
import com.evrofen.game.bubble.BubbleGameMain;

import java.util.Calendar;
import java.util.Iterator;

public class MapScreen extends BaseScreen {
   static final String TAG = MapScreen.class.getName();
   private ImageButton dailyTaskButton;
   private Table levelInfoTable;
   /**
    * Shared by every MapScreen; rebuildUi clears and nulls it so that buildControlPanel fills a
    * fresh table on each rebuild.
    */
   public static Table controlTable;
   /**
    * Created once and kept across rebuilds; only its text and position are set again on each
    * build.
    */
   public static Label energyTimerLabel;
   private String[] levelIcons;
   private String[] levelIconsSelected;
   public static NumberLabel goldLabel;
   Image flagImage;
   Group mapRoot;
   private NumberLabel energyNumLabel;
   LayerList layerCache;
   Stage stage;
   EnterMode enterMode;
   /**
    * refreshHud adds one energy once this reaches 320 (320 / 16 = 20) and then resets it to 0;
    * show also resets it.
    */
   public static long recoverTicks;
   ImageButton lineBoxButton;
   private ButtonListener levelListener;
   private Table energyTable;
   private Table goldTable;
   private OrthographicCamera camera;
   private ImageButton goldAddButton;
   private ImageButton energyAddButton;
   Dialog levelDialog;
   private ImageButton awardButton;
   private ScrollPane mapScroll;
   private float debugTimer;
   private Color redColor;
   /**
    * Set from switch flag 2 in the constructor; when true, onLevelClicked opens levels the player
    * has not reached yet.
    */
   public static boolean unlockAll = false;
   /**
    * Points at the newest MapScreen from its constructor until dispose; clearStaticActors reaches
    * lineBoxButton through it.
    */
   public static MapScreen instance = null;
   /**
    * Static, so turning it off blocks the back button of any map screen, as MapBackListener checks
    * it.
    */
   public static boolean mapEnabled = true;
   private final float padding = 5.0F;
   /**
    * When true, the layout tables draw their debug lines and render counts debugTimer down in
    * 5-second cycles.
    */
   private boolean debugLayout = false;

   public MapScreen(Game game) {
      this(game, EnterMode.NORMAL);
   }

   /**
    * Sets up the fields, records this screen as instance and centres the camera on 270,480 so the
    * world runs from 0 to 540 across and 0 to 960 up; the stage itself is only built in show.
    */
   public MapScreen(Game game, EnterMode enterMode) {
      super(game);
      this.levelIcons = new String[]{"guanka/mode_b", "guanka/mode_c", "guanka/mode_e", "guanka/mode_j", "guanka/mode_t"};
      this.levelIconsSelected = new String[]{"guanka/mode_b2", "guanka/mode_c2", "guanka/mode_e2", "guanka/mode_j2", "guanka/mode_t2"};
      this.mapRoot = new Group();
      this.layerCache = new LayerList();
      this.levelDialog = null;
      this.levelInfoTable = null;
      this.lineBoxButton = null;
      this.redColor = new Color(0.7411765F, 0.06666667F, 0.09803922F, 1.0F);
      this.enterMode = EnterMode.NORMAL;
      this.levelListener = new LevelButtonListener(this);
      instance = this;
      this.enterMode = enterMode;
      this.camera = new OrthographicCamera(540.0F, 960.0F);
      this.camera.position.set(this.camera.viewportWidth / 2.0F, this.camera.viewportHeight / 2.0F, 0.0F);
      this.camera.update();
      // Map data lives in LevelInfo's statics, so it is loaded once and later screens reuse it.
      this.loadMapData();
      unlockAll = BubbleGameMain.getSwitchFlagIndex(2, 2) == 1;
   }

   /**
    * Level 1 always gets a score record, so a new player has a playable level; then each LevelInfo
    * builds its own button, all sharing the same levelListener.
    */
   private void addLevelButtons() {
      if(!PlayerData.getLevels().containsKey(Integer.valueOf(1))) {
         PlayerData.getLevels().put(Integer.valueOf(1), LevelScore.create(PlayerData.getLevelConfig(1)));
      }

      for(LevelInfo lp : LevelInfo.levels.values()) {
         ImageButton ib = lp.createButton(this.levelListener);
         this.mapRoot.addActor(ib);
      }

   }

   /**
    * The decoration images go in before the particle effects, so the effects are drawn on top of
    * them.
    */
   private void addDecorations() {
      for(LevelItem lip : LevelInfo.decorates.values()) {
         this.mapRoot.addActor(lip.createImage());
      }

      this.addFishAndClouds();
   }

   /**
    * Places the effects by the heights of the first three map textures in the map's value order,
    * so at least three textures must be loaded. The fish sits 73 below the top of the first tile.
    * Bottom of the third tile is first plus second height, so the cloud point is the top of the
    * third tile less 1177. The cloud is then sized 540x2100 and shifted by its centre origin so
    * that point becomes its centre.
    */
   private void addFishAndClouds() {
      ParticleManager.addParticle("fish.p", this.mapRoot, 215.0F, LevelInfo.textures.values().toArray().get(0).getHeight() - 73);
      int firstHeight = LevelInfo.textures.values().toArray().get(0).getHeight();
      float secondTop = LevelInfo.textures.values().toArray().get(1).getHeight() + firstHeight;
      ParticleActor cloud = ParticleManager.addParticle("cloud.p", this.mapRoot, 270.0F, LevelInfo.textures.values().toArray().get(2).getHeight() - 1177 + secondTop);
      cloud.setSize(540.0F, 2100.0F);
      cloud.setOrigin(1);
      cloud.setPosition(cloud.getX() - cloud.getOriginX(), cloud.getY() - cloud.getOriginY());
   }

   /**
    * Each tile is placed at the running total of the heights below it: heights 960 and 1200 put
    * tiles at y 0 and y 960. Clearing mapRoot first lets a rebuild start empty; buttons,
    * decorations and the flag are added back later by rebuildUi.
    */
   private Table buildMapTable() {
      Table mapRaw = new Table();
      this.mapRoot.clearChildren();
      this.mapRoot.setSize(LevelInfo.picWidth, LevelInfo.totalHeight);
      int textureBottom = 0;

      Texture back;
      for(Iterator image = LevelInfo.textures.values().iterator(); image.hasNext(); textureBottom += back.getHeight()) {
         back = (Texture)image.next();
         Image tile = new Image(back);
         tile.setY(textureBottom);
         this.mapRoot.addActor(tile);
      }

      // The coming-soon image is shown only once the player has reached the last level, 72 units
      // right of centre near the top of the map.
      if(PlayerData.hasLevel(LevelInfo.getLevelCount())) {
         Image comingSoon = new Image(GameAssets.INSTANCE.selectAssets.findRegion("comingsoon"));
         comingSoon.setOrigin(1);
         comingSoon.setPosition(this.mapRoot.getWidth() / 2.0F - comingSoon.getOriginX() + 72.0F, this.mapRoot.getHeight() - comingSoon.getHeight() - 60.0F - 72.0F);
         this.mapRoot.addActor(comingSoon);
      }

      this.mapScroll = new ScrollPane(this.mapRoot, new ScrollPane.ScrollPaneStyle());
      // Only vertical scrolling; the pane is 40 units shorter than the 960 view, and overscroll is
      // off, so the map stops at its ends.
      this.mapScroll.setScrollingDisabled(true, false);
      this.mapScroll.setPosition(0.0F, 0.0F);
      this.mapScroll.setSize(this.camera.viewportWidth, this.camera.viewportHeight - 0.0F - 40.0F);
      this.mapScroll.setOverscroll(false, false);
      this.mapScroll.setScrollbarsOnTop(true);
      this.mapScroll.setSmoothScrolling(true);
      mapRaw.addActor(this.mapScroll);
      // childrenOnly lets touches reach the scroll pane but not the table itself.
      mapRaw.setTouchable(Touchable.childrenOnly);
      return mapRaw;
   }

   /**
    * Energy and gold blocks are each 190 wide and laid out from the top left; the empty expanding
    * cell at the end takes up the rest of the row.
    */
   private Table buildEnergyBar() {
      Table barTable = new Table();
      barTable.setFillParent(true);
      barTable.left().top();
      barTable.row();
      this.energyTable = new Table();
      Image ego = new Image(GameAssets.INSTANCE.selectAssets.selectFrame);
      ego.setX(20.0F);
      ego.setY(4.0F);
      this.energyTable.addActor(ego);
      this.energyTable.row();
      this.energyTable.add(new Image(GameAssets.INSTANCE.ballAssets.findRegion("energy"))).padTop(3.0F).padLeft(5.0F);
      // This label is shared from the number assets, not created here, so the same actor moves
      // into each new energy table.
      this.energyNumLabel = GameAssets.INSTANCE.numberAssets.energyLabel;
      this.energyNumLabel.setText(PlayerData.getEnergy() + "/" + PlayerData.getMaxEnergy());
      this.energyNumLabel.setHeight(22.0F);
      this.energyTable.add(this.energyNumLabel).padRight(45.0F).expandX();
      this.energyAddButton = new ImageButton(new TextureRegionDrawable(GameAssets.INSTANCE.selectAssets.selectAdd));
      this.energyAddButton.addListener(new EnergyAddListener(this));
      this.energyAddButton.setPosition(145.0F, 1.0F);
      this.energyTable.addActor(this.energyAddButton);
      if(this.debugLayout) {
         this.energyTable.debug();
      }

      barTable.add(this.energyTable).width(190.0F);
      // The static label is created only on the first build; later builds just refresh its
      // countdown text and attach it to the new energy table.
      if(energyTimerLabel == null) {
         energyTimerLabel = DialogFactory.createLabel("", this.redColor, 0.8F);
      }

      if(energyTimerLabel != null) {
         energyTimerLabel.setText(MenuScreen.formatCountdown());
      }

      energyTimerLabel.setPosition(80.0F, -5.0F);
      this.energyTable.addActor(energyTimerLabel);
      this.goldTable = new Table();
      ego = new Image(GameAssets.INSTANCE.selectAssets.selectFrame);
      ego.setX(20.0F);
      ego.setY(2.0F);
      this.goldTable.addActor(ego);
      this.goldTable.row();
      this.goldTable.add(new Image(GameAssets.INSTANCE.selectAssets.goldBig)).padTop(3.0F);
      // A new gold label is made on every build and put into the static goldLabel, which
      // refreshHud updates.
      goldLabel = new NumberLabel(GameAssets.INSTANCE.numberAssets.goldRegion, "", "", -8, 0);
      goldLabel.setValue(PlayerData.getGold());
      this.goldTable.add(goldLabel).padRight(45.0F).expandX();
      this.goldAddButton = new ImageButton(new TextureRegionDrawable(GameAssets.INSTANCE.selectAssets.selectAdd));
      this.goldAddButton.addListener(new GoldAddListener(this));
      this.goldAddButton.setPosition(145.0F, 1.0F);
      this.goldTable.addActor(this.goldAddButton);
      if(this.debugLayout) {
         this.goldTable.debug();
      }

      barTable.add(this.goldTable).width(190.0F);
      barTable.add().expandX();
      if(this.debugLayout) {
         barTable.debug();
      }

      return barTable;
   }

   /**
    * Lays the panel out as a four-column grid: the side buttons sit in the fourth column of their
    * rows, behind an expanding empty cell, an empty spacer row takes the middle, and the bottom
    * row holds back, strengthen, call and settings. The daily task and award buttons are free
    * actors placed directly near the top left.
    */
   private Table buildControlPanel() {
      if(controlTable == null) {
         controlTable = new Table();
      }

      Table table1 = controlTable;
      table1.setTouchable(Touchable.childrenOnly);
      ImageButton btnWheel = new ImageButton(new TextureRegionDrawable(GameAssets.INSTANCE.selectAssets.findRegion("lunpan")));
      btnWheel.setTransform(true);
      btnWheel.setScale(0.8F);
      btnWheel.setOrigin(1);
      btnWheel.addListener(new WheelButtonListener(this));
      // A fixed 30-high empty row keeps the wheel button off the top edge.
      table1.row().height(30.0F);
      table1.add();
      table1.row();
      table1.add();
      table1.add().expandX();
      table1.add();
      table1.add(btnWheel).center();
      table1.row();
      ImageButton btnGift = new ImageButton(new TextureRegionDrawable(GameAssets.INSTANCE.selectAssets.gift));
      btnGift.setTransform(true);
      btnGift.setName("btn_gift");
      btnGift.setScale(0.8F);
      btnGift.setOrigin(1);
      btnGift.addAction(ActionFactory.pulsingLoopAction());
      btnGift.addListener(new GiftButtonListener(this));
      table1.add();
      table1.add().expandX();
      table1.add();
      Image giftLight = new Image(GameAssets.INSTANCE.selectAssets.wind);
      giftLight.setOrigin(89.0F, 89.0F);
      giftLight.setName("light");
      giftLight.addAction(Actions.repeat(-1, Actions.rotateBy(360.0F, 5.0F)));
      // The light is a free actor, so it is placed by hand in view coordinates: 540 less half the
      // gift width, the light's 89 origin and 5 across, and below the wheel and the 30-high top
      // row vertically.
      float lightX = 540.0F - btnGift.getWidth() / 2.0F - giftLight.getOriginX() - 5.0F;
      float lightY = 960.0F - btnGift.getHeight() / 2.0F - btnWheel.getHeight() - giftLight.getOriginY() - 30.0F;
      giftLight.setPosition(lightX, lightY);
      giftLight.setTouchable(Touchable.disabled);
      // The gift and its rotating light appear only when isBuyChangWan is false.
      if(!PlayerData.isBuyChangWan()) {
         table1.addActor(giftLight);
         table1.add(btnGift).center();
      }

      // The line-box button appears only while the aiming-line level is 0; an existing button is
      // reused, and hideLineBox later fades it out.
      if(PlayerData.getAimingLineLevel() == 0) {
         if(this.lineBoxButton == null) {
            this.lineBoxButton = new ImageButton(new TextureRegionDrawable(GameAssets.INSTANCE.selectAssets.findRegion("linebox")));
            this.lineBoxButton.addAction(ActionFactory.pulsingLoopAction());
            this.lineBoxButton.addListener(new LineBoxListener(this));
         }

         this.lineBoxButton.setTransform(true);
         this.lineBoxButton.setScale(0.8F);
         this.lineBoxButton.setOrigin(1);
         table1.row();
         table1.add();
         table1.add().expandX();
         table1.add();
         table1.add(this.lineBoxButton).center();
      }

      table1.row();
      table1.add();
      table1.add().expand();
      table1.add();
      table1.row();
      ImageButton btnBack = new ImageButton(new TextureRegionDrawable(GameAssets.INSTANCE.selectAssets.back));
      btnBack.addListener(new MapBackListener(this));
      table1.add(btnBack).padLeft(12.0F).padTop(10.0F).left().center();
      ImageButton btnStrengthen;
      Image redDot;
      btnStrengthen = new ImageButton(new TextureRegionDrawable(GameAssets.INSTANCE.selectAssets.strengthen));
      btnStrengthen.setTouchable(Touchable.enabled);
      btnStrengthen.setScale(0.8F);
      btnStrengthen.setTransform(true);
      btnStrengthen.setOrigin(1);
      redDot = new Image(GameAssets.INSTANCE.selectAssets.findRegion("red"));
      redDot.setOrigin(1);
      redDot.setPosition(btnStrengthen.getWidth() * 0.8F - 28.0F, btnStrengthen.getHeight() * 0.8F - redDot.getHeight() / 2.0F);
      redDot.addAction(ActionFactory.repeatPulseAction(0.3F, 0.3F, 0.5F));
      btnStrengthen.addActor(redDot);
      btnStrengthen.addListener(new StrengthenButtonListener(this));
      table1.add(btnStrengthen).right().padTop(10.0F).padRight(5.0F);
      ImageButton btnCall = new ImageButton(new TextureRegionDrawable(GameAssets.INSTANCE.selectAssets.findRegion("call")));
      btnCall.setTransform(true);
      btnCall.setScale(0.8F);
      btnCall.setOrigin(1);
      btnCall.addListener(new CallButtonListener(this));
      table1.add(btnCall).padTop(10.0F).padRight(0.0F);
      ImageButton btnSettings = new ImageButton(new TextureRegionDrawable(GameAssets.INSTANCE.selectAssets.findRegion("set")));
      btnSettings.setTransform(true);
      btnSettings.setScale(0.8F);
      btnSettings.setOrigin(1);
      btnSettings.addListener(new SettingsButtonListener(this));
      table1.add(btnSettings).padTop(10.0F).padRight(0.0F);
      this.dailyTaskButton = new ImageButton(new TextureRegionDrawable(GameAssets.INSTANCE.selectAssets.findRegion("dailytask")));
      this.dailyTaskButton.setTransform(true);
      this.dailyTaskButton.setScale(0.8F);
      this.dailyTaskButton.setOrigin(1);
      this.dailyTaskButton.addListener(new DailyTaskButtonListener(this));
      // Placed so its top edge sits at y 870 in the panel.
      this.dailyTaskButton.setPosition(5.0F, 870.0F - this.dailyTaskButton.getHeight());
      table1.addActor(this.dailyTaskButton);
      // The award button is reused between builds; clear() removes its old listeners, actions and
      // red dot before new ones are added, and the button's own image and click listener are put
      // back.
      if(this.awardButton == null) {
         this.awardButton = new ImageButton(new TextureRegionDrawable(GameAssets.INSTANCE.selectAssets.findRegion("loadaward")));
      } else {
         ClickListener click = this.awardButton.getClickListener();
         this.awardButton.clear();
         this.awardButton.add(this.awardButton.getImage());
         this.awardButton.addListener(click);
      }

      this.awardButton.setTransform(true);
      this.awardButton.setScale(0.8F);
      this.awardButton.setOrigin(1);
      this.awardButton.addListener(new AwardButtonListener(this));
      Image redDot2 = new Image(GameAssets.INSTANCE.selectAssets.findRegion("red"));
      redDot2.setOrigin(1);
      redDot2.setPosition(0.8F * this.awardButton.getWidth() - redDot2.getWidth() / 2.0F + 5.0F, this.awardButton.getHeight() - redDot2.getHeight() / 2.0F - 5.0F);
      redDot2.addAction(ActionFactory.repeatPulseAction(0.3F, 0.3F, 0.5F));
      redDot2.setName("sign_red");
      // The "sign_red" dot is always attached and shown only while an award is pending;
      // refreshSignBadge looks it up to show or hide it.
      redDot2.setVisible(LoginAwardManager.getInstance().hasPendingAward());
      this.awardButton.addActor(redDot2);

      // Stacked 40 units below the daily task button.
      this.awardButton.setPosition(5.0F, 870.0F - this.dailyTaskButton.getHeight() - this.awardButton.getHeight() - 40.0F);
      table1.addActor(this.awardButton);
      // The count badge is added only when some task reward can be claimed; refreshDailyBadge
      // keeps it current afterwards.
      int drawCount = TaskManager.getInstance().countRewardable();
      if(drawCount > 0) {
         this.showDrawCountBadge(drawCount);
      }

      if(this.debugLayout) {
         table1.debug();
      }

      return table1;
   }

   /**
    * Does nothing unless a level dialog is open. The level number comes from the dialog's user
    * object, which onLevelClicked sets; it becomes the current level and is saved before the
    * screen changes to play with a 0.75-second fade.
    */
   final void enterSelectedLevel() {
      if(this.levelDialog != null) {
         int levelNum = ((Integer)this.levelDialog.getUserObject()).intValue();
         this.levelDialog.remove();
         this.levelDialog = null;
         PlayerData.setCurLevel(levelNum);
         PlayerData.save();
         FadeTransition.init(0.75F);
         this.screenManager.setScreen(new PlayScreen(this.screenManager), null);
         BubbleGameMain.setScreens(SceneId.SCENE_ID, SceneId.MAP_ID);
      }

   }

   /**
    * Goes back to the menu with a 2-second slice transition and asks the menu to show its dialog.
    */
   final void transitionToMenu() {
      MenuScreen.showDialog = true;
      SliceTransition.init(2.0F, 6, 5, Interpolation.pow2Out);
      BubbleGameMain.setScreens(SceneId.MENU_ID, SceneId.MAP_ID);
      this.screenManager.setScreen(new MenuScreen(this.screenManager), null);
   }

   private Table buildLevelPreview() {
      Table table1 = new Table();
      // The win-condition type packs map and mode as two decimal digits: type 23 gives map 2 and
      // mode 3, and getFrameIndex then picks icon set 4.
      int mapId = PlayerData.getLevelConfig().getWinCondition().type / 10;
      int mode = PlayerData.getLevelConfig().getWinCondition().type % 10;
      Gdx.app.log(TAG, "type=" + PlayerData.getLevelConfig().getWinCondition().type);
      int pic = this.getFrameIndex(mapId, mode);
      table1.setBackground(new TextureRegionDrawable(GameAssets.INSTANCE.commonAssets.findRegion("guanka/frame1", 3)));
      TextureRegion tLeft = GameAssets.INSTANCE.commonAssets.findRegion("guanka/frame1", 3);
      Image iKun = new Image(GameAssets.INSTANCE.commonAssets.findRegion("guanka/frame3", 1));
      iKun.setOrigin(1);
      iKun.setPosition(iKun.getOriginX() - 25.0F, iKun.getOriginY() - iKun.getHeight() / 2.0F);
      // The frame image turns 15 degrees every 0.2 seconds, without end.
      iKun.addAction(Actions.repeat(-1, Actions.rotateBy(15.0F, 0.2F)));
      table1.addActor(iKun);
      Image img1 = new Image(GameAssets.INSTANCE.commonAssets.findRegion(this.levelIcons[pic]));
      img1.setOrigin(1);
      Image img2 = new Image(GameAssets.INSTANCE.commonAssets.findRegion(this.levelIcons[pic]));
      img2.setOrigin(1);
      Image img3 = new Image(GameAssets.INSTANCE.commonAssets.findRegion(this.levelIcons[pic]));
      img3.setOrigin(1);
      Image flow = new Image(GameAssets.INSTANCE.commonAssets.findRegion(this.levelIconsSelected[pic]));
      flow.setOrigin(1);
      Group zoom = new Group();
      zoom.setOriginX(tLeft.getRegionWidth() / 2);
      zoom.setOriginY(tLeft.getRegionHeight() / 2);
      // Each case lays out copies of the chosen icon in zoom around the frame's centre: a
      // full-size icon in the middle, two at 0.6 scale beside it, and the selected icon below.
      // From here on mode holds the 20-unit upward shift, not the level's mode.
      switch(pic) {
      case 0:
         mode = 20;
         float o2 = (float)mode + (float)(tLeft.getRegionHeight() / 2) - img3.getHeight() / 2.0F;
         img3.setPosition((float)(tLeft.getRegionWidth() / 2) - img3.getWidth() / 2.0F, o2);
         zoom.addActor(img3);
         img1.setScale(0.6F);
         img1.setPosition(img3.getX() - img3.getWidth() / 2.0F - img1.getWidth() * img1.getScaleX() / 2.0F, o2);
         zoom.addActor(img1);
         img2.setScale(0.6F);
         img2.setPosition(img3.getWidth() / 2.0F + img3.getX() + img2.getWidth() * img2.getScaleX() / 2.0F, o2);
         zoom.addActor(img2);
         flow.setPosition((float)(tLeft.getRegionWidth() / 2) - flow.getWidth() / 2.0F, o2 - img3.getHeight() / 2.0F - flow.getHeight() / 2.0F + (float)mode);
         zoom.addActor(flow);
         table1.addActor(zoom);
         break;
      case 1:
         mode = 20;
         float size = (float)mode + (float)(tLeft.getRegionHeight() / 2) - img3.getHeight() / 2.0F;
         float pos = (float)(tLeft.getRegionWidth() / 2) - img3.getWidth() / 2.0F;
         img3.setPosition(pos, size);
         zoom.addActor(img3);
         // For this icon set the side icons lean outwards by 45 degrees.
         img1.rotateBy(-45.0F);
         img1.setScale(0.6F);
         img1.setPosition(pos - img3.getWidth() / 2.0F - img1.getWidth() * img1.getScaleX() / 2.0F, size);
         zoom.addActor(img1);
         img2.rotateBy(45.0F);
         img2.setScale(0.6F);
         img2.setPosition(img3.getWidth() / 2.0F + pos + img2.getWidth() * img2.getScaleX() / 2.0F, size);
         zoom.addActor(img2);
         flow.setPosition((float)(tLeft.getRegionWidth() / 2) - flow.getWidth() / 2.0F, size - img3.getHeight() / 2.0F - flow.getHeight() / 2.0F + (float)mode);
         zoom.addActor(flow);
         table1.addActor(zoom);
         break;
      case 2:
         // Five icons at growing scales, 0.3 up to 1.0; the last one, at full size, sets the
         // centre the others are placed around.
         Image[] iconArr = new Image[]{new Image(GameAssets.INSTANCE.commonAssets.findRegion(this.levelIcons[pic])), new Image(GameAssets.INSTANCE.commonAssets.findRegion(this.levelIcons[pic])), new Image(GameAssets.INSTANCE.commonAssets.findRegion(this.levelIcons[pic])), new Image(GameAssets.INSTANCE.commonAssets.findRegion(this.levelIcons[pic])), new Image(GameAssets.INSTANCE.commonAssets.findRegion(this.levelIcons[pic]))};
         float[] scales = new float[]{0.3F, 0.3F, 0.5F, 0.5F, 1.0F};
         float[] scaleParam = new float[]{2.5F, 2.0F, 1.5F, 1.0F, 0.5F};

         for(int w2 = 0; w2 < iconArr.length; ++w2) {
            iconArr[w2].setScale(scales[w2]);
            iconArr[w2].setOrigin(1);
         }

         float centerX = (float)(tLeft.getRegionWidth() / 2) - iconArr[4].getWidth() / 2.0F;
         float centerY = (float)(tLeft.getRegionHeight() / 2) - iconArr[4].getHeight() / 2.0F + 20.0F;
         iconArr[1].setPosition(iconArr[4].getWidth() / 2.0F + centerX - iconArr[1].getHeight() * scales[1] + 10.0F, iconArr[1].getHeight() * scales[1] + centerY + 10.0F);
         zoom.addActor(iconArr[1]);
         iconArr[0].setPosition(centerX - iconArr[4].getWidth() / 2.0F + 5.0F, iconArr[0].getHeight() * scales[0] / 2.0F + centerY + 5.0F);
         zoom.addActor(iconArr[0]);
         iconArr[2].setPosition(centerX - iconArr[4].getWidth() / 2.0F + iconArr[2].getWidth() * scales[2] / 3.0F + 5.0F, centerY - iconArr[2].getHeight() * scales[2] / 2.0F + 5.0F);
         zoom.addActor(iconArr[2]);
         iconArr[4].setPosition(centerX, centerY);
         zoom.addActor(iconArr[4]);
         iconArr[3].setPosition(centerX + iconArr[4].getWidth() / 2.0F - iconArr[3].getWidth() * scales[3] / 3.0F + 5.0F, centerY - iconArr[3].getHeight() * scales[3] / 2.0F + 5.0F);
         zoom.addActor(iconArr[3]);
         flow.setPosition((float)(tLeft.getRegionWidth() / 2) - flow.getWidth() / 2.0F, (float)tLeft.getRegionHeight() - iconArr[4].getHeight() - flow.getHeight());
         zoom.addActor(flow);
         table1.addActor(zoom);
         break;
      case 3:
         mode = 20;
         float h2 = (float)mode + (float)(tLeft.getRegionHeight() / 2) - img3.getHeight() / 2.0F;
         float left = (float)(tLeft.getRegionWidth() / 2) - img3.getWidth() / 2.0F;
         img3.setPosition(left, h2);
         zoom.addActor(img3);
         img1.setScale(0.6F);
         img1.setPosition(left - img3.getWidth() / 2.0F - img1.getWidth() * img1.getScaleX() / 2.0F, h2);
         zoom.addActor(img1);
         // For this icon set both side icons spin without end.
         img1.addAction(Actions.repeat(-1, Actions.rotateBy(15.0F, 0.2F)));
         img2.setScale(0.6F);
         img2.setPosition(left + img3.getWidth() / 2.0F + img2.getWidth() * img2.getScaleX() / 2.0F, h2);
         zoom.addActor(img2);
         img2.addAction(Actions.repeat(-1, Actions.rotateBy(15.0F, 0.2F)));
         flow.setPosition(tLeft.getRegionWidth() / 2 - flow.getWidth() / 2.0F, h2 - img3.getHeight() / 2.0F - flow.getHeight() / 2.0F + mode);
         zoom.addActor(flow);
         table1.addActor(zoom);
         break;
      case 4:
         mode = 20;
         float h1 = (float)mode + (float)(tLeft.getRegionHeight() / 2) - img3.getHeight() / 2.0F;
         float w1 = (float)(tLeft.getRegionWidth() / 2) - img3.getWidth() / 2.0F;
         img3.setPosition(w1, h1);
         zoom.addActor(img3);
         img1.setScale(0.6F);
         img1.setPosition(w1 - img3.getWidth() / 2.0F - img1.getWidth() * img1.getScaleX() / 2.0F, h1);
         zoom.addActor(img1);
         img2.setScale(0.6F);
         img2.setPosition(w1 + img3.getWidth() / 2.0F + img2.getWidth() * img2.getScaleX() / 2.0F, h1);
         zoom.addActor(img2);
         flow.setPosition(tLeft.getRegionWidth() / 2 - flow.getWidth() / 2.0F, h1 - img3.getHeight() / 2.0F - flow.getHeight() / 2.0F + mode);
         zoom.addActor(flow);
         table1.addActor(zoom);
         break;
      default:
         table1.add(img1);
         table1.add(img2);
         table1.add(img3);
      }

      // After half a second the icons jump 100 up at once, fall back over 0.5 seconds, pause for
      // 0.2 and then pulse.
      zoom.addAction(Actions.sequence(Actions.delay(0.5F), Actions.moveBy(0.0F, 100.0F, 0.01F), Actions.moveBy(0.0F, -100.0F, 0.5F), Actions.delay(0.2F), ActionFactory.pulseAction(0.5F, 0.5F, 0.2F)));
      return table1;
   }

   /**
    * Builds the level dialog: a background table holding the level number, the preview with the
    * row of tool buttons below it, and the play button. The centre table is named group_mid and
    * the play group group_btn_play, and onLevelClicked finds both by those names to restart their
    * animations. The three tool buttons are collected in listBtns and shared by the play and close
    * listeners.
    */
   private Dialog buildLevelDialog() {
      Dialog dialog = GameAssets.INSTANCE.commonAssets.createDialog();
      TextureRegion background = GameAssets.INSTANCE.commonAssets.findRegion("guanka/frame1", -1);
      Table table = new Table();
      table.setBackground(new TextureRegionDrawable(background));
      table.center();
      Table previewFrame = new Table();
      previewFrame.center();
      previewFrame.setOrigin(1);
      previewFrame.setBackground(new TextureRegionDrawable(GameAssets.INSTANCE.commonAssets.findRegion("guanka/frame1", 1)));
      previewFrame.add(this.buildLevelPreview()).center().padTop(5.0F).padBottom(2.0F);
      Table table3 = new Table();
      table3.center();
      table3.setWidth(405.0F);
      table3.row();
      Image iPrice = new Image(GameAssets.INSTANCE.commonAssets.findRegion("guanka/it"));
      Table table6 = new Table();
      table6.setBackground(new TextureRegionDrawable(GameAssets.INSTANCE.commonAssets.findRegion("guanka/frame2", -1)));
      table6.add(iPrice);
      table3.add(table6).padBottom(7.0F);
      String[] icons = new String[]{"ball_r", "ball_d", "ball_z"};
      TextureRegion bRegion = GameAssets.INSTANCE.commonAssets.findRegion("guanka/frame2", 1);
      Array listBtns = new Array();

      // Tools are numbered 1 to 3, matching onBuyTool; each button shows its ball icon, the owned
      // amount and a price group, and the tick image goes to ToolSlotListener rather than being
      // added here.
      for(int i = 1; i <= 3; ++i) {
         ImageButton b = new ImageButton(new TextureRegionDrawable(bRegion));
         listBtns.add(b);
         table3.add(b).padBottom(7.0F).space(0.0F, 15.0F, 0.0F, 15.0F);
         Image img = new Image(GameAssets.INSTANCE.ballAssets.findRegion(icons[i - 1]));
         img.setOrigin(1);
         img.setPosition((float)(bRegion.getRegionWidth() / 2) - img.getWidth() / 2.0F, (float)((bRegion.getRegionHeight() - 24) / 2) - img.getHeight() / 2.0F + 24.0F);
         b.addActor(img);
         NumberLabel nlBuy = new NumberLabel(GameAssets.INSTANCE.numberAssets.supplyRegion, "", "x", -4, 0);
         nlBuy.setText("x" + DialogFactory.getToolAmount(i));
         nlBuy.setAlign(3);
         nlBuy.setPosition(b.getWidth() - 22.0F, img.getY() - 5.0F);
         b.addActor(nlBuy);
         Group priceGroup = new Group();
         priceGroup.setName("group_price");
         Image iHook = new Image(GameAssets.INSTANCE.commonAssets.findRegion("yes"));
         iHook.setName("img_yes");
         iHook.setOrigin(1);
         iHook.setPosition(b.getWidth() - iHook.getWidth() + 10.0F, table3.getOriginY() + iHook.getOriginY() + 38.0F);
         b.addListener(new ToolSlotListener(this, b, i, iHook, priceGroup));
         Image iPrice1 = new Image(GameAssets.INSTANCE.playAssets.goldBig);
         iPrice1.setScale(0.4F);
         iPrice1.setOrigin(1);
         iPrice1.setPosition(0.0F, -iPrice1.getOriginY() + 1.0F);
         NumberLabel nl = GameAssets.INSTANCE.numberAssets.createNumberSmall();
         nl.setScale(0.7F);
         nl.setValue(DialogFactory.getToolPrice(i));
         nl.setAlign(1);
         nl.setPosition(32.0F, 2.0F);
         priceGroup.addActor(iPrice1);
         priceGroup.addActor(nl);
         priceGroup.setWidth(nl.getWidth() + 25.0F);
         priceGroup.setOrigin(1);
         float ox = b.getWidth() / 2.0F - priceGroup.getOriginX();
         float oy = table3.getOriginY() + iPrice1.getHeight() * 0.6F - 20.0F;
         priceGroup.setPosition(ox, oy);
         b.addActor(priceGroup);
      }

      previewFrame.row();
      previewFrame.add(table3).pad(5.0F);
      Image iFrame2 = new Image(GameAssets.INSTANCE.commonAssets.findRegion("guanka/frame1", 2));
      float iFrameHeight = iFrame2.getHeight();
      iFrame2.setPosition((float)(background.getRegionWidth() - iFrame2.getWidth()) / 2.0F, (float)background.getRegionHeight() - iFrameHeight);
      table.addActor(iFrame2);
      this.levelInfoTable = this.buildLevelInfo();
      table.add(this.levelInfoTable).center().pad(10.0F);
      table.row().height(30.0F);
      table.add();
      table.row();
      table.add(previewFrame);
      Group btnGroup = new Group();
      ImageButton btnPlay = new ImageButton(new TextureRegionDrawable(GameAssets.INSTANCE.commonAssets.findRegion("guanka/btn_s")));
      btnPlay.setOrigin(1);
      Image iMid = new Image(GameAssets.INSTANCE.commonAssets.findRegion("guanka/btn_play1"));
      iMid.setOrigin(1);
      iMid.setPosition(btnPlay.getOriginX() - iMid.getOriginX() - 30.0F, btnPlay.getOriginY() - iMid.getOriginY() + 2.0F);
      btnPlay.addActor(iMid);
      btnPlay.setTouchable(Touchable.enabled);
      btnGroup.setName("group_btn_play");
      btnGroup.addActor(btnPlay);
      btnGroup.setSize(btnPlay.getWidth(), btnPlay.getHeight());
      table.row().height(30.0F);
      table.add();
      table.row();
      // The negative bottom pad lets the play button hang 40 units below the table.
      table.add(btnGroup).colspan(2).padLeft(0.0F).padBottom(-40.0F);
      btnGroup.setOrigin(1);
      Image eRules = new Image(GameAssets.INSTANCE.commonAssets.findRegion("guanka/e-1"));
      eRules.setScaling(Scaling.none);
      eRules.setOrigin(1);
      eRules.setPosition(btnPlay.getWidth() - 50.0F - eRules.getOriginX(), btnPlay.getOriginY() - eRules.getOriginY());
      btnPlay.addActor(eRules);
      ImageButton.ImageButtonStyle closeStyle = new ImageButton.ImageButtonStyle(new TextureRegionDrawable(GameAssets.INSTANCE.commonAssets.findRegion("close2")), null, null, null, null, null);
      ImageButton btnClose = new ImageButton(closeStyle);
      btnPlay.addListener(new LevelPlayListener(this, listBtns, btnPlay, btnClose, eRules));
      dialog.row();
      table.setSize((float)background.getRegionWidth(), (float)background.getRegionHeight());
      table.setOrigin(1);
      // Shifting the table by minus its centre origin centres it on group_mid's origin, so scaling
      // group_mid in popInAction grows the panel from its middle.
      table.setPosition(-table.getOriginX(), -table.getOriginY());
      Group grpMid = new Group();
      grpMid.setName("group_mid");
      grpMid.addActor(table);
      dialog.add(grpMid);
      btnClose.getImage().setScaling(Scaling.none);
      btnClose.setSize(GameAssets.INSTANCE.commonAssets.findRegion("close2").getRegionWidth() * 0.7F, GameAssets.INSTANCE.commonAssets.findRegion("close2").getRegionHeight() * 0.7F);
      btnClose.addListener(new LevelDialogCloseListener(this, listBtns, dialog));
      // The close button is drawn at 0.7 size and sits 10 units in from the panel's top right
      // corner.
      btnClose.setPosition((float)background.getRegionWidth() - btnClose.getPrefWidth() * 0.7F - 10.0F, (float)background.getRegionHeight() - btnClose.getPrefHeight() * 0.7F - 10.0F);
      table.addActor(btnClose);
      if(this.debugLayout) {
         table.debug();
      }

      return dialog;
   }

   /**
    * Level 1 starts with one use of each tool; every other level starts with none.
    */
   final void toggleBuyTools() {
      if(PlayerData.getLevelConfig().getLevelId() != 1) {
         PlayerData.setToolUsesA(0);
         PlayerData.setToolUsesB(0);
         PlayerData.setToolUsesC(0);
      } else {
         PlayerData.setToolUsesA(1);
         PlayerData.setToolUsesB(1);
         PlayerData.setToolUsesC(1);
      }

   }

   /**
    * The level label is a shared actor from the number assets, set here to the current level's id.
    */
   private Table buildLevelInfo() {
      Table table = new Table();
      table.add(new Image(GameAssets.INSTANCE.commonAssets.findRegion("guanka/level"))).right();
      GameAssets.INSTANCE.numberAssets.levelLabel.setHeight(36.0F);
      GameAssets.INSTANCE.numberAssets.levelLabel.setValue(PlayerData.getLevelConfig().getLevelId());
      table.add(GameAssets.INSTANCE.numberAssets.levelLabel).left().padLeft(5.0F).padBottom(2.0F);
      return table;
   }

   /**
    * Same as transitionToMenu but with a 0.75-second bouncing slide; the back key uses it.
    */
   private void bounceToMenu() {
      MenuScreen.showDialog = true;
      SlideTransition.init(0.75F, 4, false, Interpolation.bounceOut);
      BubbleGameMain.setScreens(SceneId.MENU_ID, SceneId.MAP_ID);
      this.screenManager.setScreen(new MenuScreen(this.screenManager), null);
   }

   /**
    * Mode 4 always picks icon set 1. Otherwise the map decides: map 1 gives 0 for boss levels and
    * 3 for the rest, map 2 gives 4, map 3 gives 2, map 4 gives 1 and any other map 3.
    */
   private int getFrameIndex(int mapId, int mode) {
      int pic1;
      switch(mode) {
      case 4:
         pic1 = 1;
         break;
      default:
         switch(mapId) {
         case 1:
            if(PlayerData.getLevelConfig().isBoss()) {
               pic1 = 0;
            } else {
               pic1 = 3;
            }
            break;
         case 2:
            pic1 = 4;
            break;
         case 3:
            pic1 = 2;
            break;
         case 4:
            pic1 = 1;
            break;
         default:
            pic1 = 3;
         }
      }

      return pic1;
   }

   /**
    * check true buys a tool: with enough gold its uses and stock rise by the tool amount and the
    * price is paid; without it the shop dialog (type 4) opens and the button is unchecked again.
    * check false refunds the price only when the free count still equals the bought amount. Tool 1
    * feeds rainbow, 2 metal, 3 bomb; other indexes only log.
    */
   final void onBuyTool(ImageButton ib, int toolIndex, boolean check) {
      if(0 == toolIndex) {
         ;
      } else if(1 == toolIndex) {
         if(check) {
            if(PlayerData.getGold() >= DialogFactory.getToolPrice(toolIndex)) {
               PlayerData.setToolUsesA(DialogFactory.getToolAmount(toolIndex));
               PlayerData.tryAddRainbow(DialogFactory.getToolAmount(toolIndex));
               PlayerData.addGold(-DialogFactory.getToolPrice(toolIndex));
            } else {
               DialogFactory.createDialog(this.stage, 4, null).show(this.stage);
               ib.setChecked(false);
            }
         } else if(PlayerData.getFreeItem1Count() == DialogFactory.getToolAmount(toolIndex)) {
            PlayerData.setToolUsesA(0);
            PlayerData.tryAddRainbow(-DialogFactory.getToolAmount(toolIndex));
            PlayerData.addGold(DialogFactory.getToolPrice(toolIndex));
         }
      } else if(2 == toolIndex) {
         if(check) {
            if(PlayerData.getGold() >= DialogFactory.getToolPrice(toolIndex)) {
               PlayerData.tryAddMetal(DialogFactory.getToolAmount(toolIndex));
               PlayerData.setToolUsesB(DialogFactory.getToolAmount(toolIndex));
               PlayerData.addGold(-DialogFactory.getToolPrice(toolIndex));
            } else {
               DialogFactory.createDialog(this.stage, 4, null).show(this.stage);
               ib.setChecked(false);
            }
         } else if(PlayerData.getFreeItem2Count() == DialogFactory.getToolAmount(toolIndex)) {
            PlayerData.tryAddMetal(-DialogFactory.getToolAmount(toolIndex));
            PlayerData.setToolUsesB(0);
            PlayerData.addGold(DialogFactory.getToolPrice(toolIndex));
         }
      } else if(3 == toolIndex) {
         if(check) {
            if(PlayerData.getGold() >= DialogFactory.getToolPrice(toolIndex)) {
               PlayerData.setToolUsesC(DialogFactory.getToolAmount(toolIndex));
               PlayerData.tryAddBomb(DialogFactory.getToolAmount(toolIndex));
               PlayerData.addGold(-DialogFactory.getToolPrice(toolIndex));
            } else {
               DialogFactory.createDialog(this.stage, 4, null).show(this.stage);
               ib.setChecked(false);
            }
         } else if(PlayerData.getFreeItem3Count() == DialogFactory.getToolAmount(toolIndex)) {
            PlayerData.tryAddBomb(-DialogFactory.getToolAmount(toolIndex));
            PlayerData.setToolUsesC(0);
            PlayerData.addGold(DialogFactory.getToolPrice(toolIndex));
         }
      } else {
         Gdx.app.log("MapScreen", "onCLickedBuyTool  param error");
      }

   }

   /**
    * The marker effect is placed 40 above the level's position.
    */
   void showStageMarker(LevelInfo lp) {
      Gdx.app.log(TAG, "lp.y=" + lp.getPosition().y);
      ParticleManager.addParticle("stage.p", this.mapRoot, lp.getPosition().x, lp.getPosition().y + 40.0F);
   }

   /**
    * The button named level_ plus the number must exist on the map. It is turned white, the level
    * record is created and its stars set to 0.
    */
   void highlightLevel(int levelNum) {
      ImageButton ib = (ImageButton)this.mapRoot.findActor("level_" + levelNum);
      ib.getImage().setColor(Color.WHITE);
      ((NumberLabel)ib.findActor("level_num")).setColor(Color.WHITE);
      PlayerData.getOrCreateLevel(levelNum);
      LevelInfo.setStars(ib, 0);
   }

   private void scrollToLevel(LevelInfo lp) {
      // Laying the pane out first makes the maximum scroll known before the offset is set.
      this.mapScroll.validate();
      float scLevelY = lp.getPosition().y;
      // Converts the level's map y into a scroll offset that puts the level about 100 units below
      // the centre of the 960-high view; the result is clamped to 0..computeMaxScrollY(), so levels
      // near either end stop at the scroll limit.
      float offsetY = MathUtils.clamp(LevelInfo.computeMaxScrollY() - (scLevelY - 480.0F) - 100.0F, 0.0F, LevelInfo.computeMaxScrollY());
      // With a maximum of 3000, level y 1000 gives 3000 - 520 - 100 = 2380; level y 200 gives
      // 3180, which clamps to 3000.
      this.mapScroll.setScrollY(offsetY);
   }

   /**
    * The statics outlive any one screen, so they are released here as well as in dispose so a new
    * MapScreen starts fresh.
    */
   public static void clearStaticActors() {
      if(energyTimerLabel != null) {
         energyTimerLabel.clear();
         energyTimerLabel = null;
      }

      if(controlTable != null) {
         controlTable.clear();
         controlTable = null;
      }

      // lineBoxButton belongs to the screen, so it is reached through instance.
      if(instance != null && instance.lineBoxButton != null) {
         instance.lineBoxButton.clear();
         instance.lineBoxButton = null;
      }

   }

   /**
    * Needs energy above 0, or dialog 3 opens instead. With unlockAll a level not reached yet is
    * first highlighted, which creates its record. The selected level becomes the current one, gets
    * a select effect, and its dialog is shown with pop and pulse animations and a delayed fade-in.
    */
   final void onLevelClicked(int levelIndexOneBased) {
      if(PlayerData.getEnergy() > 0) {
         if(unlockAll && !PlayerData.hasLevel(levelIndexOneBased)) {
            this.highlightLevel(levelIndexOneBased);
         }

         if(PlayerData.hasLevel(levelIndexOneBased)) {
            LevelInfo lp = PlayerData.getLevelConfig(levelIndexOneBased);
            PlayerData.setCurLevel(levelIndexOneBased);
            ParticleManager.addParticle("select.p", this.mapRoot, lp.getPosition().x, lp.getPosition().y);
            // The dialog is built once per level and reused for it; the level number travels in
            // its user object, which enterSelectedLevel reads back.
            if(this.levelDialog == null || !Integer.valueOf(levelIndexOneBased).equals(this.levelDialog.getUserObject())) {
               if(this.levelDialog != null) {
                  this.levelDialog.remove();
               }

               this.levelDialog = this.buildLevelDialog();
            }

            Actor grpMid = this.levelDialog.findActor("group_mid");
            // Old actions are cleared first so repeated opens do not stack animations; the play
            // group is scaled back to 1 before pulsing again.
            grpMid.clearActions();
            grpMid.addAction(ActionFactory.popInAction());
            Actor group = this.levelDialog.findActor("group_btn_play");
            group.clearActions();
            group.addAction(Actions.sequence(Actions.scaleTo(1.0F, 1.0F), ActionFactory.pulsingLoopAction()));
            this.levelDialog.setUserObject(Integer.valueOf(levelIndexOneBased));
            this.levelInfoTable.invalidate();
            this.levelDialog.setVisible(true);
            this.levelDialog.show(this.stage, Actions.sequence(Actions.alpha(0.0F), Actions.delay(0.3F), Actions.fadeIn(0.4F, Interpolation.fade)));
         }
      } else {
         DialogFactory.createDialog(this.stage, 3, null).show(this.stage);
      }

   }

   private void loadMapData() {
      // An empty texture map means nothing has been loaded yet.
      if(LevelInfo.textures.size == 0) {
         LevelInfo.loadLevels(Gdx.files.internal("levels/map.json"));
      }

   }

   /**
    * The order matters: buildMapTable clears mapRoot before buttons and decorations go in,
    * controlTable is dropped so buildControlPanel makes a new one, and the four layers are stacked
    * map first, so the control panel is drawn and touched on top. The flag is placed after that,
    * and the scroll jumps straight to the current level.
    */
   private void rebuildUi() {
      Table mapTable = this.buildMapTable();
      this.addLevelButtons();
      this.addDecorations();
      Table backTable = this.buildBackgroundTable();
      Table energyBar = this.buildEnergyBar();
      if(controlTable != null) {
         controlTable.clear();
         controlTable = null;
      }

      this.buildControlPanel();
      this.stage.clear();
      Stack stack = new Stack();
      this.stage.addActor(stack);
      stack.setSize(540.0F, 960.0F);
      stack.add(mapTable);
      stack.add(backTable);
      stack.add(energyBar);
      stack.add(controlTable);
      this.updateFlag();
      this.scrollToLevel(PlayerData.getLevelConfig());
      // Applies the scroll at once instead of letting smooth scrolling glide to it.
      this.mapScroll.updateVisualScroll();
      // Entering in upgrade mode opens the strengthen dialog straight away.
      if(EnterMode.UPGRADE == this.enterMode) {
         DialogFactory.createStrengthDialog(this.stage, null).show(this.stage);
      }

   }

   /**
    * The flag is created once, with its origin at bottom centre, and keeps moving between levels.
    * In NEXT_LEVEL, a level already held acts like RESTART; otherwise the flag starts on the
    * previous level, moves there over 1 second, and the level action runs on arrival. Past the
    * last level only the marker is shown, plus the energy dialog when energy is out.
    */
   private void updateFlag() {
      if(this.flagImage == null) {
         this.flagImage = new Image(GameAssets.INSTANCE.selectAssets.findRegion("flag"));
         this.flagImage.setOrigin(this.flagImage.getWidth() / 2.0F, 0.0F);
      }

      // Clearing old actions keeps the bobbing and moves of earlier calls from running together.
      this.flagImage.clearActions();
      switch(this.enterMode) {
      case NEXT_LEVEL:
         int curLvl;
         if(PlayerData.hasLevel(PlayerData.getCurLevel())) {
            this.moveFlagToCurrent();
            this.flagImage.addAction(this.createFlagBobAction());
            this.showStageMarker(PlayerData.getLevelConfig());
            this.onLevelClicked(PlayerData.getCurLevel());
            break;
         }

         LevelInfo pos1 = PlayerData.getLevelConfig(PlayerData.getCurLevel() - 1);
         // The flag stands 10 units below the top of the level's region.
         this.flagImage.setPosition(pos1.getPosition().x - this.flagImage.getOriginX(), pos1.getPosition().y - 10.0F + pos1.getRegionHeight());
         curLvl = PlayerData.getCurLevel();
         if(curLvl <= LevelInfo.levelCount) {
            LevelInfo pos2 = PlayerData.getLevelConfig(curLvl);
            Image img = this.flagImage;
            // the flag keeps the previous level's height offset while moving
            Action[] actions = new Action[]{ActionFactory.clearFlagAction(), Actions.moveTo(pos2.getPosition().x - this.flagImage.getOriginX(), pos2.getPosition().y - 10.0F + pos1.getRegionHeight(), 1.0F), this.createLevelAction(curLvl, pos2)};
            img.addAction(Actions.sequence(actions));
            break;
         }

         this.showStageMarker(PlayerData.getLevelConfig());
         if(PlayerData.getEnergy() <= 0) {
            DialogFactory.createDialog(this.stage, 3, null).show(this.stage);
         }
         break;
      case RESTART:
         this.moveFlagToCurrent();
         this.flagImage.addAction(this.createFlagBobAction());
         this.showStageMarker(PlayerData.getLevelConfig());
         this.onLevelClicked(PlayerData.getCurLevel());
         break;
      default:
         this.moveFlagToCurrent();
         this.flagImage.addAction(this.createFlagBobAction());
         this.showStageMarker(PlayerData.getLevelConfig());
         if(PlayerData.getEnergy() <= 0) {
            ;
         }
      }

      // buildMapTable clears mapRoot, so after a rebuild the flag has to be added back.
      if(this.flagImage.getParent() != this.mapRoot) {
         this.mapRoot.addActor(this.flagImage);
      }

   }

   /**
    * Uses the highest level reached, not the current one, and highlights it first if it is not
    * held yet.
    */
   private void moveFlagToCurrent() {
      int curLevel = PlayerData.getCurMaxLevel();
      if(!PlayerData.hasLevel(curLevel)) {
         this.highlightLevel(curLevel);
      }

      LevelInfo curLevelPos = PlayerData.getLevelConfig(curLevel);
      this.flagImage.setPosition(curLevelPos.getPosition().x - this.flagImage.getOriginX(), curLevelPos.getPosition().y - 10.0F + curLevelPos.getRegionHeight());
   }

   /**
    * Down 10 over 0.5 seconds, up 20 over 1 and down 10 over 0.5: the flag returns to its start
    * every 2 seconds and repeats without end.
    */
   final RepeatAction createFlagBobAction() {
      return Actions.repeat(-1, Actions.sequence(Actions.moveBy(0.0F, -10.0F, 0.5F), Actions.moveBy(0.0F, 20.0F, 1.0F), Actions.moveBy(0.0F, -10.0F, 0.5F)));
   }

   /**
    * A banner across the top over an expanding empty cell; touches fall through both to the layers
    * below.
    */
   private Table buildBackgroundTable() {
      Table table1 = new Table();
      table1.setFillParent(true);
      Image imageBanner = new Image(GameAssets.INSTANCE.selectAssets.selectDownFrame);
      table1.add(imageBanner).expandX().fillX();
      imageBanner.setTouchable(Touchable.disabled);
      table1.row();
      table1.add().expand();
      table1.row();
      table1.add();
      table1.setTouchable(Touchable.childrenOnly);
      return table1;
   }

   @Override
   public InputProcessor getInputProcessor() {
      // The screen comes first so keyUp sees the back key before the stage does.
      InputMultiplexer multiplexer = new InputMultiplexer();
      multiplexer.addProcessor(this);
      multiplexer.addProcessor(this.stage);
      return multiplexer;
   }

   /**
    * Wrapping the handler as an action lets it run at the end of the flag's move sequence.
    */
   public Action createLevelAction(int levelNum, LevelInfo lp) {
      return ActionFactory.wrap(new LevelArrivalHandler(this, levelNum, lp));
   }

   /**
    * Adds a pulsing red badge with the count at the top right of the daily task button, 5 units
    * over its edge; its names group_draw_count and num_task_draw are what refreshDailyBadge looks
    * up.
    */
   public void showDrawCountBadge(int count) {
      Image redDot = new Image(GameAssets.INSTANCE.selectAssets.findRegion("red"));
      redDot.setOrigin(redDot.getWidth() / 2.0F, redDot.getHeight() / 2.0F);
      Group signGroup = new Group();
      signGroup.setName("group_draw_count");
      signGroup.setSize(redDot.getWidth(), redDot.getHeight());
      signGroup.setOrigin(1);
      signGroup.addActor(redDot);
      NumberLabel signNumber = GameAssets.INSTANCE.numberAssets.newBadgeLabel();
      signNumber.setName("num_task_draw");
      redDot.setOrigin(signNumber.getWidth() / 2.0F, signNumber.getHeight() / 2.0F);
      signNumber.setPosition(signGroup.getOriginX() - 1.0F, signGroup.getOriginY());
      signNumber.setValue(count);
      signGroup.addActor(signNumber);
      signGroup.setPosition(this.dailyTaskButton.getWidth() - signGroup.getWidth() + 5.0F, this.dailyTaskButton.getHeight() - signGroup.getHeight() + 5.0F);
      signGroup.addAction(ActionFactory.repeatPulseAction(0.3F, 0.3F, 0.5F));
      this.dailyTaskButton.addActor(signGroup);
   }

   /**
    * Dialog 0 with a save callback, shown only when isBuyChangWan is false.
    */
   public void showStartPopup() {
      if(!PlayerData.isBuyChangWan()) {
         DialogFactory.createDialog(this.stage, 0, new SaveDataCallback(this)).show(this.stage);
      }

   }

   /**
    * Saves first, then shows nothing at full energy; below it, switch flag 8 picks the purchase
    * dialog (type 6) or dialog 3.
    */
   protected void showEnergyPopup() {
      PlayerData.save();
      if(PlayerData.getEnergy() < PlayerData.getMaxEnergy()) {
         if(BubbleGameMain.getSwitchFlagIndex(8, 8) == 1) {
            DialogFactory.createDialog(this.stage, 6, new EnergyPurchaseCallback(this)).show(this.stage);
         } else {
            DialogFactory.createDialog(this.stage, 3, null).show(this.stage);
         }
      }

   }

   /**
    * Releases the stage and the same statics as clearStaticActors, then drops instance.
    */
   @Override
   public void dispose() {
      this.stage.dispose();
      if(controlTable != null) {
         controlTable.clear();
         controlTable = null;
      }

      if(this.lineBoxButton != null) {
         this.lineBoxButton.clear();
         this.lineBoxButton = null;
      }

      if(energyTimerLabel != null) {
         energyTimerLabel.clear();
         energyTimerLabel = null;
      }

      instance = null;
      super.dispose();
   }

   protected void showShopPopup() {
      DialogFactory.createDialog(this.stage, 4, null).show(this.stage);
   }

   protected void showRewardPopup() {
      if(!PlayerData.isBuyChangWan()) {
         DialogFactory.createDialog(this.stage, 0, null).show(this.stage);
      }

   }

   protected void showStrengthenPopup() {
      DialogFactory.createStrengthDialog(this.stage, null).show(this.stage);
   }

   protected void showDailyTaskPopup() {
      DialogFactory.createDailyTaskDialog(this.stage, null).show(this.stage);
   }

   @Override
   public void hide() {
      // Fades the whole stage out over 0.8 seconds; show fades a new stage in.
      this.stage.addAction(Actions.sequence(Actions.alpha(1.0F), Actions.fadeOut(0.8F)));
   }

   protected void showServicePopup() {
      DialogFactory.createServiceDialog(this.stage, null).show(this.stage);
   }

   protected void showAwardPopup() {
      LoginAwardManager.getInstance().createLoginAwardDialog().show(this.stage);
   }

   protected void showSettingsPopup() {
      DialogFactory.createSettingsDialog(this.stage, null).show(this.stage);
   }

   @Override
   public boolean keyUp(int keyCode) {
      boolean handled = false;
      switch(keyCode) {
      // The back key returns to the menu.
      case Input.Keys.BACK:
         this.bounceToMenu();
         handled = true;
         break;
      default:
         // Any other key is logged and left unhandled, so it passes on to the stage.
         Gdx.app.debug("Bubble Game", "switch back: down");
      }
      return handled;
   }

   /**
    * Runs every frame from render and also when a level's energy is spent. With recoverTicks at
    * 320 or more and energy below the maximum, one energy is added and the count restarts. The
    * null checks let it run before the energy bar is built.
    */
   public void refreshHud() {
      if(recoverTicks / 16L >= 20L && PlayerData.getEnergy() < PlayerData.getMaxEnergy()) {
         PlayerData.setEnergy(PlayerData.getEnergy() + 1);
         recoverTicks = 0L;
      }

      if(this.energyNumLabel != null) {
         this.energyNumLabel.setText(PlayerData.getEnergy() + "/" + PlayerData.getMaxEnergy());
      }

      if(goldLabel != null) {
         goldLabel.setValue(PlayerData.getGold());
      }

      if(this.energyTable != null) {
         this.energyTable.invalidate();
      }

      if(this.goldTable != null) {
         this.goldTable.invalidate();
      }

   }

   /**
    * Updates the count when the badge exists, removes it at zero, and otherwise builds a new
    * badge when the count is above zero.
    */
   public void refreshDailyBadge() {
      if(this.dailyTaskButton != null) {
         int drawCount = TaskManager.getInstance().countRewardable();
         Actor badgeGroup = this.dailyTaskButton.findActor("group_draw_count");
         if(badgeGroup != null) {
            if(drawCount > 0) {
               NumberLabel numLabel = (NumberLabel)this.dailyTaskButton.findActor("num_task_draw");
               if(numLabel != null) {
                  numLabel.setValue(drawCount);
                  this.dailyTaskButton.invalidate();
               }
            } else {
               badgeGroup.remove();
            }
         } else if(drawCount > 0) {
            this.showDrawCountBadge(drawCount);
         }
      }

   }

   /**
    * The sign_red dot always exists on a built award button, so only its visibility follows the
    * pending-award state.
    */
   public void refreshSignBadge() {
      if(this.awardButton != null) {
         Image redDot = (Image)this.awardButton.findActor("sign_red");
         if(LoginAwardManager.getInstance().hasPendingAward()) {
            redDot.setVisible(true);
         } else {
            redDot.setVisible(false);
         }

         this.awardButton.invalidate();
      }

   }

   protected void showLevelPopup() {
      DialogFactory.createDialog(this.stage, 9, null).show(this.stage);
   }

   protected void showSpinPopup() {
      DialogFactory.createSpinDialog(this.stage).show(this.stage);
   }

   @Override
   public void pause() {
   }

   /**
    * Scrolls to the highest level reached and opens its dialog.
    */
   public void selectCurrentLevel() {
      this.scrollToLevel(PlayerData.getLevelConfig(PlayerData.getCurMaxLevel()));
      this.onLevelClicked(PlayerData.getCurMaxLevel());
   }

   /**
    * Scrolls to the highest level reached, then opens the nearest boss level at or below it,
    * searching down to level 1; if there is no boss level, no dialog opens.
    */
   public void selectLastUnlocked() {
      this.scrollToLevel(PlayerData.getLevelConfig(PlayerData.getCurMaxLevel()));

      for(int lvl = PlayerData.getCurMaxLevel(); lvl > 0; --lvl) {
         if(PlayerData.getLevelConfig(lvl).isBoss()) {
            this.onLevelClicked(lvl);
            break;
         }
      }

   }

   @Override
   public void render(float delta) {
      Gdx.gl.glClearColor(0.0F, 0.0F, 0.0F, 1.0F);
      Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
      if(this.debugLayout) {
         this.debugTimer -= delta;
         if(this.debugTimer <= 0.0F) {
            this.debugTimer = 5.0F;
         }
      }

      // refreshHud, called just below, reads this value to decide on energy recovery.
      recoverTicks = (long)((float)recoverTicks + delta);
      this.refreshHud();
      this.stage.act(delta);
      this.stage.draw();
      SoundManager.updateCooldowns(delta);
   }

   @Override
   public void resize(int width, int height) {
      // true re-centres the camera on the 540x960 world after each resize.
      this.stage.getViewport().update(width, height, true);
   }

   /**
    * Fades the line box to transparent over 0.1 seconds, then runs the two runnables in order.
    */
   public void hideLineBox() {
      if(this.lineBoxButton != null) {
         this.lineBoxButton.addAction(Actions.sequence(Actions.alpha(0.0F, 0.1F), Actions.run(new FadeOutRunnable(this)), Actions.run(new RemoveActorRunnable(this))));
      }

   }

   /**
    * Refreshes login awards if flagged and starts the main music unless it is already playing.
    * Each show replaces the stage with a new one on a FitViewport sharing the camera, resets
    * recoverTicks and rebuilds the UI.
    */
   @Override
   public void show() {
      if(LoginAwardManager.getInstance().pendingRefresh) {
         LoginAwardManager.getInstance().refresh();
      }

      if(!SoundManager.isCurrentMusic(GameAssets.INSTANCE.musicBank.musics.get("main_music.mp3"))) {
         SoundManager.playMusic("main_music.mp3");
      }

      FitViewport viewport = new FitViewport(540.0F, 960.0F, this.camera);
      recoverTicks = 0L;
      PlayerData.getLastDate().getCalendar().get(5);
      Calendar.getInstance().get(5);
      if(this.stage != null) {
         this.stage.dispose();
      }

      this.stage = new Stage(viewport);
      this.rebuildUi();
      // The start popup is tried once, on the first entry without the splash and not on the way to
      // the play scene; switch flag 9 decides whether it shows, and isFirst is cleared either way.
      if(!BubbleGameMain.showSplash && BubbleGameMain.isFirst) {
         if(BubbleGameMain.nextScreen != SceneId.SCENE_ID) {
            if(BubbleGameMain.getSwitchFlagIndex(9, 9) == 1) {
               this.showStartPopup();
            }

            BubbleGameMain.isFirst = false;
         }
      }

      // Starts fully transparent and fades in over 0.8 seconds, matching hide.
      this.stage.addAction(Actions.sequence(Actions.alpha(0.0F), Actions.fadeIn(0.8F)));
   }
}
