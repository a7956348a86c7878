/*
 * Builds the game's scene2d dialogs: the daily spin wheel, the supply popups (including the
 * nine-card win gift), the end-of-level and exit panels, the strength upgrade panel, daily tasks,
 * service and settings screens, and an item tip. Every member is static. Reusable widgets such as
 * the wheel, the price area, the supply tables and the strength buttons live in fields, so
 * listeners and later calls like spinWheel, applyReward, showCells and showStrengthen can reach
 * and change what a builder made, and clearDialogs empties those slots. Prices, weights and gains
 * come from BubbleGameMain.payInterface, either per call or copied into local tables by the init
 * methods; until those run, the static initializer's defaults apply. Player progress is read and
 * written through PlayerData, and each create method returns a Dialog that the caller shows on a
 * Stage.
 */
package com.evrofen.game.bubble2;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.VerticalGroup;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.IntArray;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.Scaling;
import com.evrofen.game.bubble.BubbleGameMain;
import com.evrofen.game.bubble.game.t.Task;

import java.util.Iterator;
import java.util.Random;

/**
 * All members are static, so each reusable widget field is one shared slot. Building a dialog of a
 * kind takes over the widgets that the previous dialog of that kind used, and clearDialogs empties
 * the slots so the next build starts fresh.
 */
public class DialogFactory {
    /**
     * Supply icon regions indexed by supply id in addSupplyIcons. The 11 entries cover ids 0 to
     * 10, and the default branch there clamps larger ids to entry 10 before indexing.
     */
    private static String[] supplyIconNames =  new String[]{"logingift03","rainbow01","metal01","icon_mm","buygold01","logingift03","icon_mm","icon_mm","liji01","logingift03","bomb01"};
    /**
     * Title region names looked up in supplyAssets by supply id in createDialog. The 15 entries
     * match ids 0 to 14, the same range as the button name tables in createSupplyButton.
     */
    private static String[] supplyTypeNames = {"logingift","rainbow","metal","recover","buygold","liji","othergift","th","wingift","linebox01","bomb","lucky","str","str","str"};
    /**
     * Ball region drawn at the left of each strength row, indexed by the row type 0 to 4.
     */
    private static String[] ballIconNames = {"ball_c","ball_n","ball_z3","ball_n","ball_r"};
    /**
     * Set by addSupplyLabel from the pay interface. A value of 0 lays out the price text, and any
     * other value shows the service icon in its place.
     */
    private static int messageType;
    /**
     * Supply dialog parts shared across openings. supplyOuter holds the frame, the lights and the
     * button. supplyFrame draws the background and holds supplyContent, which buildItemPanel and
     * addSupplyLabel fill.
     */
    private static Table supplyFrame;
    static Table supplyContent;
    private static Table supplyOuter;
    /**
     * One shared supply dialog instance. createDialog clears and rebuilds it, so only one supply
     * dialog is in use at a time.
     */
    static Dialog supplyDialog;
    /**
     * Buy or OK button of the supply dialog, replaced by createSupplyButton. For the win gift,
     * showCell turns its touch back on.
     */
    static ImageButton supplyButton;
    /**
     * Row title regions for strength types 0 to 4.
     */
    private static String[] strengthNames = {"str_c","str_t","str_z","str_g","str_r"};
    /**
     * Region names for the caption image placed beside each strength row title, indexed by type.
     */
    private static String[] strengthPriceTexts = {"+5p","+5p","+1q","+5g","+1h"};
    /**
     * Gold cost per strength type and level, as [type][level]. Each row has three levels, matching
     * the three entries in each gains array. initStrengthCosts replaces these defaults with prices
     * from the pay interface.
     */
    private static int[][] strengthCosts = {{320,480,960},{320,320,320},{320,320,320},{320,320,320},{320,320,320}};
    /**
     * Level dots of the strength panel, three per type at indices type*3 to type*3+2.
     * createStrengthDialog creates them and clearStrengthWidgets sets the field to null, so
     * updateStrengthIcons needs a panel built since the last clear.
     */
    private static Array<Image> strengthDots;
    /**
     * Footer image of the win-gift panel, reused and made visible again by buildWinGiftTable.
     */
    static Image wingiftBottom;
    /**
     * Holds the enlarged prize display that showCells builds after a card is picked.
     * buildWinGiftTable clears it on each build.
     */
    static Group wingiftGroup;
    private static Group descGroup;
    private static Label descLabel;
    /**
     * Price widgets in buyTable. showGoldPriceButton and showPaidPriceButton recreate them, and
     * applyReward relies on priceIcon having been set by one of them just before.
     */
    private static NumberLabel priceNum;
    private static Image priceIcon;
    /**
     * Clickable price area under the wheel, reused across createSpinDialog calls and carrying the
     * SpinPriceListener.
     */
    private static Table buyTable;
    /**
     * Shown in buyTable while the spin count is 0. applyReward removes it and nulls the field
     * after any spin, so a later opening creates a new one.
     */
    private static Image freeImage;
    /**
     * Stage last passed to createSpinDialog or to the supply createDialog.
     */
    public static Stage stage;
    static Label supplyLabel;
    static Image supplyIcon;
    /**
     * Settings toggle buttons, replaced each time createSettingsDialog runs.
     */
    static ImageButton musicOnButton;
    static ImageButton musicOffButton;
    static ImageButton soundOnButton;
    static ImageButton soundOffButton;
    /**
     * Released in clearStrengthWidgets together with the strength panel widgets.
     */
    public static NumberLabel bottomNumber;
    /**
     * Per-level gain for each strength type, indexed by the up-num before it is raised. The array
     * length (3) is also the level count, so an up-num equal to the length counts as maxed.
     * colorGains raises the color rate, thunderGains the thunder rate, bombGains the bomb circle,
     * goldGains the gold value and energyGains the rainbow seconds.
     */
    public static int[] colorGains;
    public static int[] thunderGains;
    public static float[] bombGains;
    public static int[] goldGains;
    public static int[] energyGains;
    /**
     * Win-gift prize per card slot. shuffleWinGift and swapWinGift permute it, and
     * initWinGiftPrizes loads it from the pay interface.
     */
    private static int[] winGiftGold;
    /**
     * Draw weight per slot, swapped together with winGiftGold so each prize keeps its weight. A
     * weight of 0 means rollWinGift never picks that slot.
     */
    private static int[] winGiftPro;
    /**
     * Prize actually revealed on each card, written by showCells for the picked index.
     */
    private static int[] winGiftValues;
    /**
     * Gold not yet won in the current win gift. buildItemPanel sets it to the sum of all nine
     * prizes, and showCells subtracts the prize taken.
     */
    public static int giftGoldLeft;
    /**
     * The rotating wheel. It is kept across openings so its accumulated rotation persists, which
     * the lastDegree bookkeeping in spinWheel depends on.
     */
    public static Image wheelImage;
    /**
     * Color of the user ID label in the service dialog.
     */
    public static Color textColor = Color.WHITE;
    /**
     * Local x and y of each of the nine win-gift cards. buildWinGiftTable rewrites them, and
     * showCells reads them again to reveal the other cards.
     */
    private static float[][] wingiftPositions;
    /**
     * Strength row widgets by type 0 to 4. They are created on first use and kept across openings
     * until clearStrengthWidgets sets them to null.
     */
    public static ImageButton[] strengthButtons;
    public static Image[] strengthIcons;
    public static NumberLabel[] strengthNums;
    /**
     * Degrees the next spin adds to complete the previous turn before heading to the new slot; see
     * spinWheel.
     */
    private static int lastDegree;
    /**
     * Cleared when the spin dialog is built and when a spin's reward is applied.
     */
    public static boolean buyInProgress;
    /**
     * supplyBusy is cleared each time the supply dialog is built, and winGiftBusy each time the
     * win-gift table is built.
     */
    public static boolean supplyBusy;
    static boolean winGiftBusy;
    static boolean winGiftReady;
    /**
     * Gates the buy-gold supply dialog that showStrengthen opens on low gold. The first low-gold
     * attempt clears it, and this class never sets it back to true.
     */
    static boolean hintShown;
    /**
     * Wheel slot whose reward was just applied, or -1. applyReward sets it to the slot and resets
     * it only for slots 0 to 4, so slot 5 stays recorded.
     */
    public static int pendingReward;
    /**
     * Failed-level animation group, filled from JSON by buildLoseAnimation and placed into each
     * failed-level result table.
     */
    public static Group loseAniGroup;
    static int[] supplyIds;

    static { // initializer
        // Defaults for strength gains, win-gift prizes and weights. initStrengthGains and
        // initWinGiftPrizes overwrite them from the pay interface.
        colorGains = new int[]{40, 40, 40};
        thunderGains = new int[]{20, 20, 20};
        bombGains = new float[]{1, 1, 1};
        goldGains = new int[]{5, 5, 5};
        energyGains = new int[]{1, 1, 1};
        // winGiftGold and winGiftValues start with equal contents but are separate arrays.
        // Shuffling and swaps change only winGiftGold, and showCells writes winGiftValues.
        winGiftGold = new int[]{200, 600, 100, 5000, 3000, 1000, 200, 300, 600};
        // The weights sum to 1000. Slots 3, 4 and 5 weigh 0 and are never drawn by rollWinGift,
        // though their prizes still count toward giftGoldLeft.
        winGiftPro = new int[]{200, 100, 200, 0, 0, 0, 200, 200, 100};
        winGiftValues = new int[] {200,600,100,5000,3000,1000,200,300,600};
        // All zero until buildWinGiftTable computes the grid.
        wingiftPositions = new float[][]{{0,0},{0,0},{0,0},{0,0},{0,0},{0,0},{0,0},{0,0},{0,0}};
        giftGoldLeft = 0;
        // Five nulls each, one per strength type, so the builders can tell first creation from
        // reuse.
        strengthButtons = new ImageButton[]{null,null,null,null,null};
        strengthIcons = new Image[]{null,null,null,null,null};
        strengthNums = new NumberLabel[]{null,null,null,null,null};

        lastDegree = 0;
        buyInProgress = false;
        supplyBusy = false;
        winGiftBusy = false;
        winGiftReady = true;
        hintShown = true;
        pendingReward = -1;
        // Created here so the failed-level table can add it even before buildLoseAnimation runs.
        loseAniGroup = new TransformlessGroup();
        supplyIds = new int[]{0, 1, 2, 4, 5, 6, 7, 10};
    }

    /**
     * Delegates to the pay interface. addSupplyLabel passes the supply id as the message type.
     */
    public static String getPriceMessage(int type) {
        return BubbleGameMain.payInterface.getPayPriceMessage(type);
    }

    /**
     * Releases the spin dialog widgets. clear() drops each actor's actions and listeners, and a
     * group's children too. The null makes the next builder create a fresh widget. The actors are
     * not detached from their parents.
     */
    private static void clearSupplyButtons() {
        if(wheelImage != null) {
            wheelImage.clear();
            wheelImage = null;
        }
        if(priceNum != null) {
            priceNum.clear();
            priceNum = null;
        }
        if(priceIcon != null) {
            priceIcon.clear();
            priceIcon = null;
        }
        if(freeImage != null) {
            freeImage.clear();
            freeImage = null;
        }
        if(buyTable != null) {
            buyTable.clear();
            buyTable = null;
        }
    }
    /**
     * Same release pattern for the description label and its group.
     */
    private static void clearTitleLabels() {
        if(descLabel != null) {
            descLabel.clear();
            descLabel = null;
        }
        if(descGroup != null) {
            descGroup.clear();
            descGroup = null;
        }
    }

    /**
     * Fallback contact details, shown until loadServiceInfo finds non-null values.
     */
    private static String servicePhone = "400-000-0000";
    private static String serviceEmail = "service@support.example";
    private static String serviceTime = "24小时";
    /**
     * Each getter is called twice, once to test and once to copy. A null keeps the previous value,
     * so a value loaded once stays until the interface returns another.
     */
    private static void loadServiceInfo() {
        if(BubbleGameMain.payInterface.getServiceEmail()!=null){
            serviceEmail = BubbleGameMain.payInterface.getServiceEmail();
        }
        if(BubbleGameMain.payInterface.getServicePhone()!=null){
            servicePhone = BubbleGameMain.payInterface.getServicePhone();
        }
        if(BubbleGameMain.payInterface.getServiceTime()!=null){
            serviceTime = BubbleGameMain.payInterface.getServiceTime();
        }
    }

    /**
     * Wraps an ActionTouchCallback for card index and its position. showCells plays one on each
     * card that was not picked.
     */
    public static Action touchAction(final int index,final float x,final float y,final WingiftCell cell){
        return ActionFactory.wrap(new ActionTouchCallback(index,x,y,cell));
    }

    /**
     * Wraps an ActorArrayTouchCallback over the card array with the given index and position.
     */
    public static Action buildFlyAction(final int index,final float x,final float y,final Actor[] cells,final Actor target) {
        return ActionFactory.wrap(new ActorArrayTouchCallback(index,cells,x,y));
    }

    /**
     * Wraps a ScaleFadeCallback for the prize display and the linked group. showCells runs it
     * first in the picked card's sequence.
     */
    public static Action scaleFadeAction(final Group group,final Group cellGroup,final Group linkedGroup,final float scaleX,final float scaleY,final float scaleDuration) {
        return ActionFactory.wrap(new ScaleFadeCallback(group,linkedGroup,scaleX,scaleY,scaleDuration));
    }

    /**
     * Builds one actor from a JSON node. When is_group is true the result is a Group filled
     * recursively from children; otherwise it is an unscaled Image of the pic region from the
     * given atlas. Optional name, width and height are applied first, then origin and position,
     * then an optional script action that pre-play can advance.
     */
    private static Actor buildActor(JsonValue data, TextureAtlas eyesAtlas) {
        boolean isGroup = false;
        // A missing is_group key counts as false.
        if(data.has("is_group")) {
            if(data.getBoolean("is_group")) {
                isGroup = true;
            }
        }
        Actor result;
        if(isGroup) {
            result = new Group();
            if(data.has("children")) {
                addActorsFromJson((Group) result,data.get("children"),eyesAtlas);
            }
        } else {
            result = new Image(eyesAtlas.findRegion(data.getString("pic")));
            ((Image) result).setScaling(Scaling.none);
        }
        if(data.has("name")) {
            result.setName(data.getString("name"));
        }
        if(data.has("width")) {
            result.setWidth(data.getFloat("width"));
        }

        if(data.has("height")) {
            result.setHeight(data.getFloat("height"));
        }

        // originTo and pos are read without a has check, so every node must carry both as "x,y"
        // strings. pos names where the origin should sit in the parent, so the lower-left corner
        // is pos minus origin: originTo "10,20" with pos "100,50" puts the actor at (90, 30).
        String[] originStrs = data.getString("originTo").split(",");
        result.setOrigin(Float.valueOf(originStrs[0]),Float.valueOf(originStrs[1]));
        String[] posStrs = data.getString("pos").split(",");

        result.setPosition(Float.valueOf(posStrs[0]) - result.getOriginX(),Float.valueOf(posStrs[1]) - result.getOriginY());
        // The script action is attached before pre-play, so the fast-forward below advances it
        // too.
        if(data.has("script")) {
            result.addAction(ScriptActions.create(data.get("script"),null));
        }

        if(data.has("script_pre_play")) {
            // Advances the actor by script_pre_play seconds at once, in slices of the current
            // frame time plus a final remainder. With 0.05 and a 0.016 frame, the loop acts three
            // times and the last act gets the remaining 0.002.
            float totalTime = data.getFloat("script_pre_play");
            float dt = Gdx.graphics.getDeltaTime();
            while (totalTime > dt) {
                result.act(dt);
                totalTime -= dt;
            }
            result.act(totalTime);
        }
        return result;
    }


    /**
     * Builds the spin wheel dialog: title, the wheel over its background, a spin button, the price
     * area and a back button. It also takes over the shared stage and clears buyInProgress. The
     * price area and the wheel image are the shared static ones, so spinWheel and applyReward act
     * on what this builds.
     */
    public static Dialog createSpinDialog(Stage stage) {
        Dialog dialog = GameAssets.INSTANCE.commonAssets.createDialog();
        // The static stage is replaced so later callbacks reach this dialog's stage.
        DialogFactory.stage = stage;
        buyInProgress = false;
        Table mainTable = new Table();
        Table a1Table = new Table();

        mainTable.center();
        Image titleImage = new Image(GameAssets.INSTANCE.commonAssets.findRegion("lunpan",4));
        mainTable.add(titleImage).pad(0,100,50,100);
        mainTable.row();
        mainTable.add(a1Table).expandX();

        TextureRegion backgroundTex = GameAssets.INSTANCE.commonAssets.findRegion("lunpan",2);
        a1Table.setBackground(new TextureRegionDrawable(backgroundTex));

        // The wheel uses the same region as the table background and sits on top of it. It is
        // reused across openings, so rotation from earlier spins carries over.
        if(wheelImage == null){
            wheelImage = new Image(backgroundTex);
        }
        wheelImage.setOrigin(Align.center);
        wheelImage.setPosition(0,0);
        a1Table.addActor(wheelImage);
        // On reuse, clear() empties the table and also drops its old listeners, which is why
        // SpinPriceListener is added again below on every build.
        if(buyTable == null) {
            buyTable = new Table();
            buyTable.setTouchable(Touchable.enabled);
        } else {
            buyTable.clear();
        }
        if(freeImage == null) {
            freeImage = new Image(GameAssets.INSTANCE.commonAssets.findRegion("free"));
        }
        // Decoration fixed at (56, 200) inside the wheel table.
        Image image3 = new Image(GameAssets.INSTANCE.commonAssets.findRegion("lunpan",1));
        image3.setPosition(56, 200);
        a1Table.addActor(image3);
        ImageButton btn = new ImageButton(new TextureRegionDrawable(GameAssets.INSTANCE.commonAssets.findRegion("lunpan",3)));
        btn.addListener(new SpinButtonListener(stage));
        // The spin button goes in the table's only cell, so it sits centered over the wheel.
        a1Table.add(btn);
        mainTable.row();
        mainTable.add(a1Table);
        Table a2Table = new Table();

        buyTable.setBackground(new TextureRegionDrawable(GameAssets.INSTANCE.commonAssets.findRegion("btn")));
        // Price choice: with day spins left and a spin count of 0 the free image shows; with day
        // spins left otherwise the gold price shows; with no day spins the paid price shows.
        if(PlayerData.getDaySpinTimes()>0){
            if(PlayerData.getSpinTimes()==0){
                buyTable.add(freeImage).padBottom(0);
            } else {
                showGoldPriceButton();
            }
        } else {
            showPaidPriceButton();
        }

        buyTable.addListener(new SpinPriceListener(stage));

        a2Table.add(buyTable).expandX().colspan(3);
        a2Table.row();
        a2Table.row().height(30);
        a2Table.add();
        a2Table.row();
        // The back button hides the dialog through DialogHideListener. It is added last, at the
        // left, pulled 14 below its row.
        ImageButton btnHome = new ImageButton(new TextureRegionDrawable(GameAssets.INSTANCE.selectAssets.findRegion("back")));
        btnHome.addListener(new DialogHideListener(dialog));
        mainTable.row();
        mainTable.add().height(20);
        mainTable.row();
        mainTable.add(a2Table);
        mainTable.row().height(80);
        mainTable.add();
        mainTable.row();
        mainTable.add(btnHome).left().padBottom(-14);

        dialog.add(mainTable);
        return dialog;

    }
    /**
     * Builds the shared supply dialog for supplyId 0 to 14: frame and title, the lights and icon,
     * the item panel from buildItemPanel, the price text or service icon, the buy button and a
     * close button. All of it sits inside supplyOuter, which pops in centered. Id 8 is the
     * win-gift card game, with its own frame and a hidden button. The callback goes to the buy and
     * close listeners.
     */
    public static Dialog createDialog(Stage stage, final int supplyId, final ResultCallback callback) {
        supplyBusy = false;
        if(DialogFactory.stage == null || DialogFactory.stage != stage){
            DialogFactory.stage = stage;
        }

        // The dialog instance is reused. If it is still attached from an earlier opening, it is
        // removed before rebuilding.
        if(supplyDialog == null) {
            supplyDialog = GameAssets.INSTANCE.commonAssets.createDialog();
        } else {
            supplyDialog.clear();
        }
        if(supplyDialog.hasParent()){
            supplyDialog.remove();
        }
        supplyDialog.clear();
        supplyDialog.setOrigin(Align.center);
        Gdx.app.log("drawSupply","show0");
        if(supplyOuter == null) {
            supplyOuter = new Table();
        } else {
            supplyOuter.clear();
        }
        // A new outer table is made on every build, so the actors and actions of the previous
        // opening stay with the old one.
        supplyOuter = new Table();
        supplyOuter.setOrigin(Align.center);

        if(supplyFrame == null) {
            supplyFrame = new Table();
        } else {
            supplyFrame.clear();
        }
        supplyFrame.setOrigin(Align.center);
        // The content table is always recreated, and buildItemPanel and addSupplyLabel fill this
        // new instance.
        if(supplyContent != null){
            supplyContent.clear();
            supplyContent = null;
        }
        supplyContent = new Table();
        supplyContent.setOrigin(Align.center);
        TextureRegion backgroundTex;

        // Id 8 uses the win-gift frame, and every other id shares the level frame. The frame size
        // also drives the title, icon and close button positions.
        if(supplyId != 8){
            backgroundTex = GameAssets.INSTANCE.commonAssets.findRegion("guanka/frame1",-1);
        } else {
            backgroundTex = GameAssets.INSTANCE.commonAssets.findRegion("frame_wingift");
        }
        supplyFrame.setBackground(new TextureRegionDrawable(backgroundTex));
        // Lights and the icon go on supplyOuter, not on the frame, positioned relative to the
        // frame region's top edge.
        addSupplyIcons(supplyId,backgroundTex,supplyOuter);

        // buildItemPanel writes into the static supplyContent, so supplyContent must already be
        // the new table at this point.
        buildItemPanel(supplyId);

        supplyContent.row();
        // The label goes after a row break, so it sits below the item panel.
        addSupplyLabel(supplyId, backgroundTex);

        // padTop(28) keeps the content clear of the title strip.
        supplyFrame.add(supplyContent).padTop(28);

        Image frameTitle = new Image(GameAssets.INSTANCE.commonAssets.findRegion("guanka/frame1", 2));
        frameTitle.setOrigin(Align.center);
        // Centered horizontally on the frame and raised 10 above its top. A 480-wide frame and a
        // 200-wide title give x = 240 - 100 = 140. Integer division halves the region width first.
        frameTitle.setPosition((backgroundTex.getRegionWidth()/2-frameTitle.getWidth()/2),backgroundTex.getRegionHeight()-frameTitle.getHeight() + 10);
        supplyFrame.addActor(frameTitle);

        // The per-id title sits on the strip, its top flush with the frame top.
        Image frameTitle2 = new Image(GameAssets.INSTANCE.supplyAssets.findRegion(supplyTypeNames[supplyId]));
        frameTitle2.setOrigin(Align.center);
        frameTitle2.setPosition((backgroundTex.getRegionWidth() / 2 - frameTitle2.getWidth() / 2), backgroundTex.getRegionHeight() - frameTitle2.getHeight());
        supplyFrame.addActor(frameTitle2);

        supplyOuter.add(supplyFrame);
        supplyOuter.row();
        // The button is read back from the supplyButton field that createSupplyButton sets.
        createSupplyButton(supplyId, backgroundTex, callback);
        if(supplyButton != null) {
            // A negative top pad of half the button background's height pulls the button up, so it
            // overlaps the frame's bottom edge.
            supplyOuter.add(supplyButton).padTop(-GameAssets.INSTANCE.commonAssets.findRegion("btn").getRegionHeight()/2);
        }
        // Ids 7, 8 and 9 get no extra frame row.
        if(supplyId != 8 && supplyId != 7 && supplyId != 9) {
            supplyFrame.row();
        }
        // Empty expanding cells above and below center supplyOuter vertically in the dialog.
        supplyDialog.add().expand();

        // Transform is on so that scale and rotation set by actions take effect when drawing; a
        // Table draws unscaled by default.
        supplyOuter.setTransform(true);
        supplyDialog.row();
        supplyDialog.add(supplyOuter).expand();
        // Sized 540 by 960 with a center origin, so actions that scale or rotate it pivot at the
        // middle of that area. The 270 and 480 used as centers elsewhere in this class are its
        // halves.
        supplyOuter.setSize(540, 960);
        supplyOuter.setOrigin(Align.center);
        supplyOuter.addAction(ActionFactory.popInAction());
        supplyDialog.row();
        supplyDialog.add().expand();

        ImageButton closeButton = new ImageButton(new TextureRegionDrawable(GameAssets.INSTANCE.commonAssets.close));
        // The close button shrinks to 60%, and its position then takes another 0.6 of the new size
        // plus 20 off the frame's top-right corner. For a 480 by 600 frame and a 50 by 50 button,
        // the size becomes 30 and the position is (480 - 18 - 20, 600 - 18 - 20) = (442, 562).
        closeButton.setSize(closeButton.getWidth()*0.6f,closeButton.getHeight()*0.6f);
        closeButton.addListener(new CloseSupplyDialogListener(supplyId, callback));
        closeButton.setPosition(backgroundTex.getRegionWidth() - closeButton.getWidth()*0.6f - 20, backgroundTex.getRegionHeight() - closeButton.getHeight()*0.6f - 20);
        supplyFrame.addActor(closeButton);
        return supplyDialog;
    }

    /**
     * Builds a result dialog around createResultTable. idx 0 is the panel with sound toggles and
     * three buttons, 1 the exit panel with one OK button, 2 the cleared-level screen with score
     * and stars, and 3 the failed-level screen; other values give an empty dialog.
     */
    public static Dialog createDialog(Stage stage, int idx,PlayScene scene,final ResultCallback callback) {
        Dialog dialog = GameAssets.INSTANCE.commonAssets.createDialog();
        dialog.setOrigin(Align.center);
        Table resultTable = createResultTable(idx,dialog,scene);
        switch (idx) {
            case 0:
                // The toggle panel fills and expands across the whole dialog, while the others
                // keep their preferred size, centered.
                dialog.add(resultTable).fill().expand();

                break;
            // The exit panel tints the dialog's nine-patch background to black at 0.2 alpha. The
            // background is cast, so the common dialog must use a NinePatchDrawable.
            case 1:
                ((NinePatchDrawable) dialog.getBackground()).getPatch().setColor(new Color(0,0,0,0.2f));
                dialog.add(resultTable);
                break;
            case 2:
                // Progress is saved before the cleared-level screen is shown.
                PlayerData.save();
                dialog.add(resultTable);
                break;
            case 3:
                PlayerData.save();
                dialog.add(resultTable);

                // The cloud hangs from the top of the 540 by 960 area, centered at x 270. The rain
                // particle is placed at x 270 and y 480 minus the cloud height.
                Image endCloud = new Image(GameAssets.INSTANCE.endAssets.findRegion("end_cloud"));
                endCloud.setOrigin(Align.center);

                endCloud.setPosition(270 - endCloud.getOriginX(), 960-endCloud.getHeight());
                ParticleManager.addParticleWithFlag("rain.p", dialog, 270, 480 - endCloud.getHeight(), true);
                dialog.addActor(endCloud);
                break;
            default:
                break;
        }
        return dialog;

    }

    /**
     * Builds the upgrade dialog with five rows. It marks the strength dialog open and creates 17 dot
     * images. Rows only use indices 0–14, three per type.
     */
    public static Dialog createStrengthDialog(final Stage stage,final ResultCallback callback) {
        Gdx.app.log("GUTools","drawStrength draw");
        // The shared strength state gets the stage, a type of 5 that lies outside the row types 0
        // to 4 until showStrengthen records a real one, and the open flag. All of this happens
        // before any row is built.
        StrengthDialogState.INSTANCE.setStage(stage);
        StrengthDialogState.INSTANCE.setStrengthType(5);
        StrengthDialogState.INSTANCE.setOpen(true);
        Dialog dialog = GameAssets.INSTANCE.commonAssets.createDialog();
        dialog.setOrigin(Align.center);
        // A new dot array on every opening; addStrengthRow places three of them per row.
        strengthDots = new Array<Image>(16);
        for(int i = 0;i<=16;++i) {
            Image strengthDot = new Image(GameAssets.INSTANCE.strengthAssets.findRegion("xx01"));
            strengthDots.add(strengthDot);
        }
        // Number and icon actors are kept across openings and created only the first time.
        // clearStrengthWidgets nulls them so they are rebuilt.
        for(int i = 0;i<strengthNums.length;++i) {
            if(strengthNums[i] == null)
            strengthNums[i] = GameAssets.INSTANCE.numberAssets.createNumberSmall();
        }
        for(int i = 0;i<5;++i) {
            if(strengthIcons[i] == null)
            strengthIcons[i] = new Image(GameAssets.INSTANCE.strengthAssets.findRegion("gold"));
        }

        // a1Table carries the background and title, a2Table the area below the 56-high title row,
        // and a3Table the five rows.
        Table a1Table = new Table();
        Table a2Table = new Table();
        Table a3Table = new Table();
        TextureRegion textureRegion = GameAssets.INSTANCE.strengthAssets.findRegion("bg_str");
        a1Table.setSize(textureRegion.getRegionWidth(), textureRegion.getRegionHeight());
        a1Table.setBackground(new TextureRegionDrawable(textureRegion));
        Group titleGroup = new TransformlessGroup();
        Image a1img = new Image(GameAssets.INSTANCE.strengthAssets.findRegion("str1"));
        a1img.setOrigin(Align.center);
        // With a center origin, originX - width is -width/2 and originY - height/2 is 0, so the
        // title sits centered on the group's origin, 5 above it. A 200-wide title lands at (-100,
        // 5).
        a1img.setPosition(a1img.getOriginX()-a1img.getWidth(),a1img.getOriginY()-a1img.getHeight()/2+5);
        titleGroup.addActor(a1img);
        a1Table.add(titleGroup).center().height(56);
        a1Table.row();
        a1Table.add(a2Table).height(textureRegion.getRegionHeight()-56);
        a2Table.center();

        // Rows 0 to 4, with a row break after each one except the last, so they stack.
        for(int i = 0;i<5;++i) {
            addStrengthRow(stage, a3Table, i);
            if(i<4) {
                a3Table.row();
            }
        }
        a2Table.row();
        a2Table.add(a3Table).padTop(20);


        ImageButton closeButton = new ImageButton(new TextureRegionDrawable(GameAssets.INSTANCE.commonAssets.findRegion("close3")));
        closeButton.setOrigin(Align.center);
        // Close button 30 from the right edge and 15 from the top of the background.
        closeButton.setPosition(textureRegion.getRegionWidth()-closeButton.getWidth()-30,textureRegion.getRegionHeight()-closeButton.getHeight()-15);
        closeButton.addListener(new CloseStrengthDialogListener(dialog));
        a2Table.addActor(closeButton);

        dialog.add(a1Table);
        return dialog;
    }
    /**
     * Creates supplyButton for a supply id. It uses a background from supplyBgNames with the buy
     * label image, or the OK image once the current time passes the pay interface's des time. Id 8
     * gets a hidden, untouchable button. An id of 15 or more only logs an error and returns null,
     * leaving supplyButton as it was.
     */
    private static ImageButton createSupplyButton(final int supplyId, final TextureRegion backgroundTex, final ResultCallback callback) {
        String[] okNames = {"btn_ok","btn_ok","btn_ok","btn_ok","btn_ok","btn_ok","btn_ok","btn_ok","btn_ok","btn_ok","btn_ok","btn_ok","btn_ok","btn_ok","btn_ok"};
        String[] supplyNames = new String[]{"btn_buy", "btn_buy", "btn_buy", "btn_buy", "btn_buy", "btn_buy", "btn_buy", "btn_buy", "btn_buy", "btn_buy", "btn_buy", "btn_buy", "btn_buy", "btn_buy", "btn_buy"};
        String[] supplyBgNames = new String[]{"btn","btn","btn","btn","btn","guanka/btn_s","btn","guanka/btn_s",
            "btn","guanka/btn_s","btn","guanka/btn_s","guanka/btn_s","guanka/btn_s","guanka/btn_s"};
        // now is in whole seconds, so getDesTime is compared as a seconds value.
        long now = System.currentTimeMillis()/1000;
        if (now > BubbleGameMain.payInterface.getDesTime()) {
            supplyNames = okNames;
        }
        ImageButton newButton = null;
        if (supplyId >= supplyNames.length) {
            Gdx.app.error("GUITools","supplyId out of range");
        } else {
            // The previous button is cleared of actions, listeners and children before the field
            // takes the new one.
            if(supplyButton != null) {
                supplyButton.clear();
                supplyButton = null;
            }
            supplyButton = new ImageButton(new ImageButton.ImageButtonStyle(new TextureRegionDrawable(GameAssets.INSTANCE.commonAssets.findRegion(supplyBgNames[supplyId])), null, null, null, null, null));
            supplyButton.setVisible(true);
            supplyButton.setOrigin(Align.center);
            // The win-gift button starts invisible and untouchable, and showCell turns touch back
            // on after a card is revealed. The label image is named btn_ok, so it can be found
            // with findActor.
            if (supplyId == 8) {
                // win gift
                Image wingiftBtnImage = new Image(GameAssets.INSTANCE.commonAssets.findRegion(supplyNames[supplyId]));
                wingiftBtnImage.setName("btn_ok");
                supplyButton.setTouchable(Touchable.disabled);
                supplyButton.setVisible(false);
                supplyButton.add(wingiftBtnImage).center();
            } else {
                Image btnImage = new Image(GameAssets.INSTANCE.commonAssets.findRegion(supplyNames[supplyId]));
                supplyButton.add(btnImage).center();
            }
            supplyButton.addListener(new BuyGiftListener(supplyId, callback));
            newButton = supplyButton;
        }
        return newButton;
    }

    /**
     * Each call builds its own LabelStyle, so a later change to one label's style, like the
     * background showToast sets, stays with that label.
     */
    public static Label createLabel(String text,Color color,float scaleTo){
        Label.LabelStyle style = new Label.LabelStyle(GameAssets.INSTANCE.fonts.zxFont, color);

        Label label = new Label(text, style);
        label.setAlignment(Align.center);
        label.setWrap(true);
        label.setFontScale(scaleTo);
        label.setOrigin(Align.center);
        return label;
    }



    /**
     * Builds the content for createDialog's result dialogs by idx. Case 2 also writes score
     * widgets into the play scene, and either applies the results at once or polls until the bonus
     * count ends. An unknown idx gives an empty table.
     */
    public static Table createResultTable(int idx,final Dialog dialog,final PlayScene playScene){
        Table resultTable = new Table();
        switch (idx) {
            case 0: {
                // Toggle panel: a 100-high gap, the two sound toggles in a row at the right, then
                // the three buttons stacked 60 apart.
                resultTable.row();
                resultTable.add().height(100);

                HorizontalGroup barGroup = new HorizontalGroup();
                barGroup.space(30);
                resultTable.row();
                resultTable.add(barGroup).padRight(30).right();

                VerticalGroup buttonGroup = new VerticalGroup();
                buttonGroup.space(60);
                resultTable.row();
                resultTable.add(buttonGroup).expand();

                Image iconFrameMusic = new Image(GameAssets.INSTANCE.menuAssets.toggleFrame);
                ImageButton musicOnButton = new ImageButton(new TextureRegionDrawable(GameAssets.INSTANCE.menuAssets.musicIcon));
                musicOnButton.setOrigin(Align.center);
                ToggleMusicListener toggleMusicListener = new ToggleMusicListener(musicOnButton, iconFrameMusic);
                musicOnButton.addListener(toggleMusicListener);
                // setToggleState lays the frame over the button when the setting is off and
                // removes it when on. The listener is given the same button and frame.
                setToggleState(musicOnButton, iconFrameMusic, Settings.INSTANCE.musicOn);

                Image iconFrameSound = new Image(GameAssets.INSTANCE.menuAssets.toggleFrame);
                ImageButton soundOnButton = new ImageButton(new TextureRegionDrawable(GameAssets.INSTANCE.menuAssets.soundIcon));
                soundOnButton.setOrigin(Align.center);
                ToggleSoundListener toggleSoundListener = new ToggleSoundListener(soundOnButton, iconFrameSound);
                soundOnButton.addListener(toggleSoundListener);
                setToggleState(soundOnButton, iconFrameSound, Settings.INSTANCE.soundOn);

                // Spacer rows keep room below the toggles: one as tall as the frame, one 100 high.
                resultTable.row();
                resultTable.add().height(iconFrameMusic.getHeight());
                resultTable.row();
                resultTable.add().height(100);
                barGroup.addActor(musicOnButton);
                barGroup.addActor(soundOnButton);


                // Each button uses the common btn background with a label image padded 8 above its
                // bottom.
                ImageButton nextLevelButton = new ImageButton(new ImageButton.ImageButtonStyle(new TextureRegionDrawable(GameAssets.INSTANCE.commonAssets.findRegion("btn")), null, null, null, null, null));
                nextLevelButton.setOrigin(Align.center);
                Image nextLeveImage = new Image(GameAssets.INSTANCE.commonAssets.findRegion("btn_next"));
                nextLeveImage.setOrigin(Align.center);
                nextLevelButton.add(nextLeveImage).padBottom(8).center();
                nextLevelButton.addListener(new HidePauseDialogListener(playScene));


                ImageButton playAgainButton = new ImageButton(new ImageButton.ImageButtonStyle(new TextureRegionDrawable(GameAssets.INSTANCE.commonAssets.findRegion("btn")), null, null, null, null, null));
                playAgainButton.setOrigin(Align.center);
                Image playAgainImage = new Image(GameAssets.INSTANCE.commonAssets.findRegion("btn_restart"));
                playAgainImage.setOrigin(Align.center);
                playAgainButton.add(playAgainImage).padBottom(8).center();
                playAgainButton.addListener(new RestartListener(playScene));

                ImageButton menuButton = new ImageButton(new ImageButton.ImageButtonStyle(new TextureRegionDrawable(GameAssets.INSTANCE.commonAssets.findRegion("btn")), null, null, null, null, null));
                menuButton.setOrigin(Align.center);
                Image exitImage = new Image(GameAssets.INSTANCE.commonAssets.findRegion("btn_exit"));
                exitImage.setOrigin(Align.center);
                menuButton.add(exitImage).padBottom(8).center();
                // The exit button's listener gets both the dialog and the scene.
                menuButton.addListener(new CloseDialogAndRunListener(dialog,playScene));

                buttonGroup.addActor(nextLevelButton);
                buttonGroup.addActor(playAgainButton);
                buttonGroup.addActor(menuButton);
                break;
            }
            // Exit panel: four stars and a spinning light sit loose on resultTable. The frame
            // holds the title image, an exit image and a bottom box, and one OK button overlaps
            // the frame's lower edge.
            case 1: {
                resultTable.setOrigin(Align.center);
                Table a1Table = new Table();
                a1Table.setOrigin(Align.center);
                a1Table.center();
                a1Table.setBackground(new TextureRegionDrawable(GameAssets.INSTANCE.endAssets.findRegion("frame_end")));
                TextureRegion frameRegion = GameAssets.INSTANCE.endAssets.findRegion("frame_end");
                // Per-star scale, alpha, rotation and position; index i of each array belongs to
                // star i.
                float[] starScales = {1, 0.7f, 0.5f, 0.7f};
                float[] starAlphas = {0.9f, 0.6f, 0.8f, 0.7f};
                float[] starRotations = {0, 45, 0, -45};
                float[][] starPositions = {{20, 350}, {100, 395}, {332, 500}, {430, 380}};
                Image[] starImages = new Image[4];
                for(int i = 0;i<4;++i) {
                    starImages[i] = new Image(GameAssets.INSTANCE.endAssets.findRegion("xx"));
                    starImages[i].setOrigin(Align.center);
                    starImages[i].setScale(starScales[i]);
                    starImages[i].setPosition(starPositions[i][0], starPositions[i][1]);
                    starImages[i].setRotation(starRotations[i]);
                    // Actions.alpha with no duration sets the alpha on the next act.
                    starImages[i].addAction(Actions.alpha(starAlphas[i]));
                    resultTable.addActor(starImages[i]);
                }
                Image lightImage = new Image(GameAssets.INSTANCE.endAssets.findRegion("lose_light"));
                lightImage.setOrigin(Align.center);
                lightImage.setScale(0.8f);
                // x is half the light width minus half the frame width minus 100, placing the
                // light left of the table origin. y centers it on the frame's top edge. With a
                // 600-wide light and a 480-wide frame, x is 300 - 240 - 100 = -40.
                lightImage.setPosition(lightImage.getWidth()/2 - frameRegion.getRegionWidth()/2 - 100, frameRegion.getRegionHeight() - lightImage.getHeight()*0.5f);
                // repeat(-1) repeats forever: one full turn every 5 seconds.
                lightImage.addAction(Actions.repeat(-1, Actions.rotateBy(360, 5)));
                resultTable.addActor(lightImage);

                Image a1img = new Image(GameAssets.INSTANCE.endAssets.findRegion("lose01"));
                a1img.setOrigin(Align.center);
                // The title is centered over the frame and raised 20 above the point where its top
                // would meet the frame top.
                a1img.setPosition((frameRegion.getRegionWidth() / 2 - a1img.getWidth() / 2), frameRegion.getRegionHeight() - a1img.getHeight()+20);
                a1Table.addActor(a1img);
                a1Table.add(new Image(GameAssets.INSTANCE.endAssets.findRegion("exit"))).padTop(-15);

                Table bottomTable = new Table();
                bottomTable.center();

                bottomTable.setBackground(new TextureRegionDrawable(GameAssets.INSTANCE.commonAssets.findRegion("kuang2")));
                bottomTable.add(new Image(GameAssets.INSTANCE.endAssets.findRegion("exit01")));
                a1Table.row().expandY();
                a1Table.add(bottomTable);

                resultTable.row();
                resultTable.add(a1Table).colspan(1);
                resultTable.row();
                ImageButton btn = new ImageButton(new ImageButton.ImageButtonStyle(new TextureRegionDrawable(GameAssets.INSTANCE.endAssets.findRegion("btn",1)), null, null, null, null, null));
                btn.setOrigin(Align.center);
                Image buttonImage = new Image(GameAssets.INSTANCE.commonAssets.findRegion("btn_ok"));
                btn.setOrigin(Align.center);
                btn.add(buttonImage).padBottom(8).center();

                // A negative padTop of half the button height makes the button overlap the frame's
                // bottom edge.
                resultTable.add(btn).padTop(-btn.getHeight() / 2);
                // No listener is attached here; the name makes the button reachable through
                // Group.findActor.
                btn.setName("btn_exit_ok");
                break;
            }
            // Cleared-level screen: stars and light as in the exit panel, and a frame with the win
            // title and the score in a HUD table stored on the scene. It adds three big star slots
            // and three buttons that start invisible and untouchable.
            case 2: {
                resultTable.setOrigin(Align.center);
                Table a1Table2 = new Table();
                a1Table2.setOrigin(Align.center);
                a1Table2.center();
                a1Table2.setBackground(new TextureRegionDrawable(GameAssets.INSTANCE.endAssets.findRegion("frame_end")));
                TextureRegion frameRegion = GameAssets.INSTANCE.endAssets.findRegion("frame_end");
                float[] starScales = {1, 1, 0.7f, 0.9f};
                float[] starAlphas = {0.9f, 0.6f, 0.8f, 0.7f};
                float[] starRotations = {0, 45, 0, 45};
                float[][] starPositions = {{20, 490}, {175, 465}, {362, 550}, {460, 460}};
                Image[] starImages = new Image[4];
                for(int i = 0;i<4;++i) {
                    starImages[i] = new Image(GameAssets.INSTANCE.endAssets.findRegion("xx"));
                    starImages[i].setOrigin(Align.center);
                    starImages[i].setScale(starScales[i]);
                    starImages[i].setPosition(starPositions[i][0], starPositions[i][1]);
                    starImages[i].setRotation(starRotations[i]);
                    starImages[i].addAction(Actions.alpha(starAlphas[i]));
                    resultTable.addActor(starImages[i]);
                }
                Image lightImage = new Image(GameAssets.INSTANCE.endAssets.findRegion("ui_light"));
                lightImage.setOrigin(Align.center);
                lightImage.setPosition(lightImage.getWidth()/2 - frameRegion.getRegionWidth()/2 - 60, frameRegion.getRegionHeight() - lightImage.getHeight()/2);
                lightImage.addAction(Actions.repeat(-1, Actions.rotateBy(360, 5)));
                resultTable.addActor(lightImage);

                Image a1img2 = new Image(GameAssets.INSTANCE.commonAssets.findRegion("guanka/frame1",2));
                a1img2.setOrigin(Align.center);
                a1img2.setPosition((frameRegion.getRegionWidth() / 2 - a1img2.getWidth() / 2), frameRegion.getRegionHeight() - a1img2.getHeight()+20);
                a1Table2.addActor(a1img2);
                a1Table2.add(new Image(GameAssets.INSTANCE.endAssets.findRegion("win"))).padTop(-15);

                a1Table2.row();
                a1Table2.add().height(45);

                // The screen writes a new hudTable and energyLabel into the play scene, replacing
                // any it held before.
                playScene.hudTable = new Table();

                playScene.hudTable.center();
                Image headImage = new Image(GameAssets.INSTANCE.endAssets.findRegion("score"));
                headImage.setScaling(Scaling.none);
                playScene.hudTable.add(headImage);
                Table bottomTable2 = new Table();
                bottomTable2.setBackground(new TextureRegionDrawable(GameAssets.INSTANCE.commonAssets.findRegion("kuang2")));
                bottomTable2.center();

                bottomTable2.row();
                playScene.energyLabel = GameAssets.INSTANCE.numberAssets.createNumberLarge();
                // The large number shows the current level's score.
                playScene.energyLabel.setValue(PlayerData.getCurLevelData().getCurrentScore());
                playScene.energyLabel.setHeight(50);
                bottomTable2.add(playScene.energyLabel).colspan(2);

                playScene.hudTable.row();
                playScene.hudTable.add(bottomTable2);

                a1Table2.row();
                a1Table2.add(playScene.hudTable).expandY();
                a1Table2.row();
                Image titleImage = new Image(GameAssets.INSTANCE.endAssets.findRegion("win_w"));
                titleImage.setScaling(Scaling.none);
                a1Table2.add(titleImage).height(90);

                resultTable.row();
                resultTable.add(a1Table2).colspan(1);

                // Each big star is two groups. The outer one is positioned on resultTable, and the
                // inner one holds the image with its own rotation of 30, 0 or -30 degrees. Outer
                // groups go to fillGroups and inner ones to fillImages for addStarEffect.
                Image star1Image = new Image(GameAssets.INSTANCE.endAssets.star);
                Group star1 = new Group();
                Group star2 = new Group();


                star1.setSize(star1Image.getWidth(), star1Image.getHeight());
                star1.setOrigin(Align.center);
                // First star: x is 16 plus half its width, and y is 20 above the frame top plus
                // half its height.
                star1.setPosition(16 + star1Image.getWidth()/2, frameRegion.getRegionHeight()+star1Image.getHeight()/2+20);
                resultTable.addActor(star1);
                star2.setSize(star1Image.getWidth(), star1Image.getHeight());
                star2.setOrigin(Align.center);
                star2.setRotation(30);
                star2.addActor(star1Image);
                star1.addActor(star2);

                Image star2Image = new Image(GameAssets.INSTANCE.endAssets.star);
                Group star3 = new TransformlessGroup();
                Group star3b = new Group();


                star3.setSize(star2Image.getWidth(), star2Image.getHeight());
                star3.setOrigin(Align.center);
                // Middle star: one width plus 10 further right and 52 higher than the side stars.
                star3.setPosition(16 + star2Image.getWidth()+star2Image.getWidth()/2+10, frameRegion.getRegionHeight()+star2Image.getHeight()/2+72);
                resultTable.addActor(star3);
                star3b.setSize(star2Image.getWidth(), star2Image.getHeight());
                star3b.setOrigin(Align.center);
                star3b.addActor(star2Image);
                star3.addActor(star3b);

                Image star3Image = new Image(GameAssets.INSTANCE.endAssets.star);
                Group star4 = new TransformlessGroup();
                Group star5 = new Group();


                star4.setSize(star3Image.getWidth(), star3Image.getHeight());
                star4.setOrigin(Align.center);
                // Third star: two widths plus 20 to the right, at the same height as the first;
                // here 6 replaces the first star's 16.
                star4.setPosition(6 +star3Image.getWidth()*2+20 + star3Image.getWidth()/2, frameRegion.getRegionHeight()+star3Image.getHeight()/2+20);
                resultTable.addActor(star4);
                star5.setSize(star3Image.getWidth(), star3Image.getHeight());
                star5.setOrigin(Align.center);
                star5.setRotation(-30);
                star5.addActor(star3Image);
                star4.addActor(star5);

                Table bottomTable3 = new Table();
                bottomTable3.setOrigin(Align.center);
                resultTable.row();
                resultTable.add(bottomTable3).padTop(10);
                TextureRegion btnReg4 = GameAssets.INSTANCE.endAssets.findRegion("btn",2);
                ImageButton menuButton = new ImageButton(new TextureRegionDrawable(GameAssets.INSTANCE.endAssets.findRegion("btn",2)));
                menuButton.setOrigin(Align.center);
                // Touch is off and alpha is 0 until showResultButtons fades the button in and
                // enables touch at the end of its sequence.
                menuButton.setTouchable(Touchable.disabled);
                menuButton.setColor(1,1,1,0);
                Image menuImage = new Image(GameAssets.INSTANCE.endAssets.findRegion("btn_select"));
                menuImage.setOrigin(Align.center);
                // The label image is centered using the size of the btn,2 region, and the same
                // size centers the other two labels.
                menuImage.setPosition(btnReg4.getRegionWidth()/2-menuImage.getWidth()/2, btnReg4.getRegionHeight()/2-menuImage.getHeight()/2);
                menuButton.addActor(menuImage);
                menuButton.addListener(new ReturnToMenuListener(playScene));

                bottomTable3.add(menuButton).pad(6);

                ImageButton replayButton = new ImageButton(new TextureRegionDrawable(GameAssets.INSTANCE.endAssets.findRegion("btn",1)));
                replayButton.setOrigin(Align.center);
                replayButton.setTouchable(Touchable.disabled);
                replayButton.setColor(1,1,1,0);
                Image replayImage = new Image(GameAssets.INSTANCE.endAssets.findRegion("btn_restart"));
                replayImage.setPosition(btnReg4.getRegionWidth()/2-replayImage.getWidth()/2, btnReg4.getRegionHeight()/2-replayImage.getHeight()/2);
                replayButton.addActor(replayImage);
                replayButton.addListener(new ReplayListener(playScene));
                bottomTable3.add(replayButton).pad(6);

                ImageButton nextButton = new ImageButton(new TextureRegionDrawable(GameAssets.INSTANCE.endAssets.findRegion("btn",2)));
                nextButton.setOrigin(Align.center);
                nextButton.setTouchable(Touchable.disabled);
                nextButton.setColor(1,1,1,0);
                Image nextImage = new Image(GameAssets.INSTANCE.endAssets.findRegion("btn_continue"));
                nextImage.setPosition(btnReg4.getRegionWidth()/2-nextImage.getWidth()/2, btnReg4.getRegionHeight()/2-nextImage.getHeight()/2);
                nextButton.addActor(nextImage);
                nextButton.addListener(new NextListener(playScene));
                bottomTable3.add(nextButton).pad(6);

                // fillGroups and fillImages pair up by index: star i's outer group and its rotated
                // inner group.
                final Group[] fillGroups = new Group[]{star1,star3,star4};
                final Group[] fillImages = new Group[]{star2,star3b,star5};
                // A one-element array lets the listener and the polling runnable share a flag that
                // both can change.
                final boolean[] touchClicked = new boolean[]{false};
                dialog.addListener(new MarkClickedListener(touchClicked));

                // While bonus steps are still counted (one tick here), a repeating action polls until done or
                // the screen is tapped. Otherwise the result is shown at once.
                PlayScene.getInstance();
                if(!PlayScene.host.world.tickBonusTimer()) {
                    resultTable.addAction(Actions.repeat(-1,Actions.run(new PollUntilReadyRunnable(touchClicked,fillGroups,fillImages,menuButton,replayButton,nextButton,resultTable))));
                    break;
                }
                // Bonus already done: stars, unlock, saving and the button fade-ins happen at
                // once.
                showResultButtons(fillGroups,fillImages,menuButton,replayButton,nextButton,resultTable);
                break;
            }
            // Failed-level screen: stars and light, and a frame with the lose title, the shared
            // lose animation and a bottom box. It adds three rotated star images, plus exit, retry
            // and upgrade buttons that fade in one after another and are touchable from the start.
            case 3: {
                resultTable.setOrigin(Align.center);
                Table a1Table43 = new Table();
                a1Table43.setOrigin(Align.center);
                a1Table43.center();
                a1Table43.setBackground(new TextureRegionDrawable(GameAssets.INSTANCE.endAssets.findRegion("frame_end")));
                TextureRegion frameRegion = GameAssets.INSTANCE.endAssets.findRegion("frame_end");
                float[] starScales = {1, 1, 0.7f, 0.9f};
                float[] starAlphas = {0.9f, 0.6f, 0.8f, 0.7f};
                float[] starRotations = {0, 45, 0, 45};
                float[][] starPositions = {{20, 490}, {175, 465}, {362, 550}, {460, 460}};
                Image[] starImages = new Image[4];
                for(int i = 0;i<4;++i) {
                    starImages[i] = new Image(GameAssets.INSTANCE.endAssets.findRegion("xx"));
                    starImages[i].setOrigin(Align.center);
                    starImages[i].setScale(starScales[i]);
                    starImages[i].setPosition(starPositions[i][0], starPositions[i][1]);
                    starImages[i].setRotation(starRotations[i]);
                    starImages[i].addAction(Actions.alpha(starAlphas[i]));
                    resultTable.addActor(starImages[i]);
                }
                Image lightImage = new Image(GameAssets.INSTANCE.endAssets.findRegion("lose_light"));
                lightImage.setOrigin(Align.center);
                lightImage.setPosition(lightImage.getWidth()/2 - frameRegion.getRegionWidth()/2 - 65, frameRegion.getRegionHeight() - lightImage.getHeight()/2);
                lightImage.addAction(Actions.repeat(-1, Actions.rotateBy(360, 5)));
                resultTable.addActor(lightImage);

                // Unlike the cleared screen, these stars are single groups holding the image,
                // collected in starGroup, and they get no effect images.
                Group starGroup = new Group();
                starGroup.setOrigin(Align.center);

                Group star1 = new Group();
                Image star1Image = new Image(GameAssets.INSTANCE.endAssets.star);
                star1.setSize(star1Image.getWidth(), star1Image.getHeight());
                star1.setOrigin(Align.center);
                star1.setRotation(30);
                star1.addActor(star1Image);
                star1.setPosition(16 + star1Image.getWidth()/2, frameRegion.getRegionHeight()+star1Image.getHeight()/2+20);
                starGroup.addActor(star1);

                Group star2 = new Group();
                Image star2Image = new Image(GameAssets.INSTANCE.endAssets.star);
                star2.setSize(star1Image.getWidth(), star2Image.getHeight());
                star2.setOrigin(Align.center);
                star2.addActor(star2Image);
                star2.setPosition(16 + star1Image.getWidth()+star2Image.getWidth()/2+10, star2Image.getHeight()/2+frameRegion.getRegionHeight()+72);
                starGroup.addActor(star2);

                Group star3 = new Group();
                Image star3Image = new Image(GameAssets.INSTANCE.endAssets.star);
                star3.setSize(star1Image.getWidth(), star3Image.getHeight()+20);
                star3.setOrigin(Align.center);
                star3.setRotation(-30);
                star3.addActor(star3Image);
                star3.setPosition(star1Image.getWidth()*2+16+20 + star3Image.getWidth()/2, star3Image.getHeight()/2+frameRegion.getRegionHeight()+20);
                starGroup.addActor(star3);

                Image a1img2 = new Image(GameAssets.INSTANCE.endAssets.findRegion("lose01"));
                a1img2.setOrigin(Align.center);
                a1img2.setPosition((frameRegion.getRegionWidth() / 2 - a1img2.getWidth() / 2), frameRegion.getRegionHeight() - a1img2.getHeight()+20);
                a1Table43.addActor(a1img2);
                a1Table43.add(new Image(GameAssets.INSTANCE.endAssets.findRegion("lose"))).padTop(-15);

                a1Table43.row();
                // loseAniGroup is one shared instance. Adding it here moves it out of any earlier
                // result table, since an actor has only one parent.
                a1Table43.add(loseAniGroup).height(158);

                Table bottomTable43 = new Table();
                bottomTable43.center();

                bottomTable43.setBackground(new TextureRegionDrawable(GameAssets.INSTANCE.commonAssets.findRegion("kuang2")));
                bottomTable43.add(new Image(GameAssets.INSTANCE.endAssets.findRegion("lose02")));
                a1Table43.row().expandY();
                a1Table43.add(bottomTable43);

                resultTable.row();
                resultTable.add(a1Table43).colspan(1);
                resultTable.addActor(starGroup);

                Table bottomTable35 = new Table();
                bottomTable35.setOrigin(Align.center);
                resultTable.row();
                resultTable.add(bottomTable35).padTop(10);

                TextureRegion btnReg4 = GameAssets.INSTANCE.endAssets.findRegion("btn",2);

                ImageButton exitButton = new ImageButton(new TextureRegionDrawable(GameAssets.INSTANCE.endAssets.findRegion("btn",2)));
                exitButton.setOrigin(Align.center);
                exitButton.setTouchable(Touchable.enabled);
                Image exitImage2 = new Image(GameAssets.INSTANCE.endAssets.findRegion("btn_select"));
                exitImage2.setOrigin(Align.center);
                exitImage2.setPosition(btnReg4.getRegionWidth()/2-exitImage2.getWidth()/2, btnReg4.getRegionHeight()/2-exitImage2.getHeight()/2);
                exitButton.addActor(exitImage2);
                // Staggered fade-ins 0.4, 0.6 and 0.8 seconds after the screen appears. Touch is
                // enabled from the start, so a button accepts taps while still transparent.
                exitButton.addAction(Actions.sequence(Actions.alpha(0), Actions.delay(0.4f), Actions.fadeIn(0.2f)));
                exitButton.addListener(new ExitListener(playScene));
                bottomTable35.add(exitButton).pad(6);

                ImageButton retryButton = new ImageButton(new TextureRegionDrawable(GameAssets.INSTANCE.endAssets.findRegion("btn",1)));
                retryButton.setOrigin(Align.center);
                retryButton.setTouchable(Touchable.enabled);
                Image replayImage = new Image(GameAssets.INSTANCE.endAssets.findRegion("btn_restart"));
                replayImage.setPosition(btnReg4.getRegionWidth()/2-replayImage.getWidth()/2, btnReg4.getRegionHeight()/2-replayImage.getHeight()/2);
                retryButton.addActor(replayImage);
                retryButton.addAction(Actions.sequence(Actions.alpha(0), Actions.delay(0.6f), Actions.fadeIn(0.2f)));
                retryButton.addListener(new RetryListener(playScene));
                bottomTable35.add(retryButton).pad(6);

                ImageButton upgradeButton = new ImageButton(new TextureRegionDrawable(GameAssets.INSTANCE.endAssets.findRegion("btn",2)));
                upgradeButton.setOrigin(Align.center);
                upgradeButton.setTouchable(Touchable.enabled);
                Image upgradeImage = new Image(GameAssets.INSTANCE.endAssets.findRegion("btn_upgrade"));
                upgradeImage.setPosition(btnReg4.getRegionWidth()/2-upgradeImage.getWidth()/2, btnReg4.getRegionHeight()/2-upgradeImage.getHeight()/2);
                upgradeButton.addActor(upgradeImage);
                upgradeButton.addAction(Actions.sequence(Actions.alpha(0), Actions.delay(0.8f), Actions.fadeIn(0.2f)));
                upgradeButton.addListener(new UpgradeListener(playScene));
                bottomTable35.add(upgradeButton).pad(6);
                break;
            }
            default:
                break;
        }
        return resultTable;

    }

    /**
     * Detaches the strength widgets and strips their actions and listeners but keeps the
     * references, unlike clearStrengthWidgets.
     */
    public static void detachStrengthWidgets() {
        // remove() detaches each widget from its row before clear() strips actions and listeners,
        // so a later createStrengthDialog can place the same objects into new rows.
        for(int i =0;i<strengthIcons.length;++i){
            if(strengthIcons[i] != null) {
                strengthIcons[i].remove();
                strengthIcons[i].clear();
            }
        }
        for(int i =0;i<strengthNums.length;++i){
            if(strengthNums[i] != null){
                strengthNums[i].remove();
                strengthNums[i].clear();
            }
        }
        for(int i = 0;i<strengthButtons.length;++i){
            if(strengthButtons[i] != null){
                strengthButtons[i].remove();
                strengthButtons[i].clear();
            }
        }
    }

    /**
     * Shows the level of a type as three dots: upNum 0–2 lights that many, and anything from 3 up
     * lights all three. type must be 0–4 in practice, because type*3+2 must be below
     * strengthDots.size (17), which the check type < 5 ensures.
     */
    public static void updateStrengthIcons(int upNum, int type) {
        // Region xx02 marks a reached level and xx01 an open one. upNum 2, for example, sets dots
        // type*3 and type*3+1 to xx02 and the third to xx01, and a new drawable is made for each
        // dot on every call.
        if(type < 5) {
            if (upNum == 0) {
                strengthDots.get(type * 3).setDrawable(new TextureRegionDrawable(GameAssets.INSTANCE.strengthAssets.findRegion("xx01")));
                strengthDots.get(type * 3 + 1).setDrawable(new TextureRegionDrawable(GameAssets.INSTANCE.strengthAssets.findRegion("xx01")));
                strengthDots.get(type * 3 + 2).setDrawable(new TextureRegionDrawable(GameAssets.INSTANCE.strengthAssets.findRegion("xx01")));
            } else if (upNum == 1) {
                strengthDots.get(type * 3).setDrawable(new TextureRegionDrawable(GameAssets.INSTANCE.strengthAssets.findRegion("xx02")));
                strengthDots.get(type * 3 + 1).setDrawable(new TextureRegionDrawable(GameAssets.INSTANCE.strengthAssets.findRegion("xx01")));
                strengthDots.get(type * 3 + 2).setDrawable(new TextureRegionDrawable(GameAssets.INSTANCE.strengthAssets.findRegion("xx01")));
            } else if (upNum == 2) {
                strengthDots.get(type * 3).setDrawable(new TextureRegionDrawable(GameAssets.INSTANCE.strengthAssets.findRegion("xx02")));
                strengthDots.get(type * 3 + 1).setDrawable(new TextureRegionDrawable(GameAssets.INSTANCE.strengthAssets.findRegion("xx02")));
                strengthDots.get(type * 3 + 2).setDrawable(new TextureRegionDrawable(GameAssets.INSTANCE.strengthAssets.findRegion("xx01")));
            } else {
                strengthDots.get(type * 3).setDrawable(new TextureRegionDrawable(GameAssets.INSTANCE.strengthAssets.findRegion("xx02")));
                strengthDots.get(type * 3 + 1).setDrawable(new TextureRegionDrawable(GameAssets.INSTANCE.strengthAssets.findRegion("xx02")));
                strengthDots.get(type * 3 + 2).setDrawable(new TextureRegionDrawable(GameAssets.INSTANCE.strengthAssets.findRegion("xx02")));
            }
        }
    }

    /**
     * Refreshes one strength button after a level is gained; upNum is the new level count. Below
     * the cap, a type that is not at its last level shows the gold cost of the next level. A type
     * at its last level (only types 0 to 2, see isStrengthMax) switches to the paid price with the
     * yuan icon. At the cap, the button takes fullStyle and loses its number and icon.
     */
    public static void applyStrengthLevel(int type, int upNum, int totalNum, ImageButton.ImageButtonStyle fullStyle) {
        if (upNum < totalNum) {
            if(!isStrengthMax(type)){
                // Example: type 0 after its first level has upNum 1 and shows strengthCosts[0][1],
                // which is 480 in the default table.
                strengthNums[type].setValue(strengthCosts[type][upNum]);
            } else {
                // Pay types 12 and up are the per-strength paid prices (type 0 → 12). The integer
                // part is taken before the '.', the same as in showPaidPriceButton.
                String ss = getPayPrice(type+12);
                strengthNums[type].setValue(Integer.valueOf(ss.substring(0, ss.indexOf("."))));
                strengthIcons[type].setDrawable(new TextureRegionDrawable(GameAssets.INSTANCE.commonAssets.findRegion("yuan")));
                strengthIcons[type].setScale(0.7f);
                // The number and icon are added to the button again with the paid-price padding.
                strengthButtons[type].add(strengthNums[type]).padBottom(15).padLeft(20);
                strengthButtons[type].add(strengthIcons[type]).padBottom(20).padLeft(10);
            }
        } else {
            // At the cap, for example upNum 3 of 3, the button gets the full style and its price
            // widgets are removed and cleared.
            strengthButtons[type].setStyle(fullStyle);
            if(strengthNums[type] != null) {
                strengthNums[type].remove();
                strengthNums[type].clear();
            }
            if(strengthIcons[type] != null) {
                strengthIcons[type].remove();
                strengthIcons[type].clear();
            }
        }
        // invalidate makes the button lay out its changed cells on the next layout pass.
        strengthButtons[type].invalidate();
    }

    /**
     * Adds the price message to supplyContent, or the service icon when the message type is not 0.
     * Id 8 blanks the text and positions its widget freely near the bottom, and id 7 uses a
     * smaller top pad. The label and the icon are reused across openings.
     */
    private static void addSupplyLabel(int supplyId,
                                       TextureRegion backgroundTex) {
        // The message type is stored in the static field and also steers the branch below.
        messageType = getPayMessageType(supplyId);
        if(supplyLabel == null) {
            supplyLabel = createLabel(getPriceMessage(supplyId), null, 1);
        } else {
            supplyLabel.setText(getPriceMessage(supplyId));
        }
        supplyLabel.setOrigin(Align.center);
        // The price text carries its own line break; wrapped in a cell without a width it would be laid out 0 wide and pages tall.
        supplyLabel.setWrap(false);
        // Id 8 blanks the text, and the icon, if one exists from an earlier opening, is hidden
        // too.
        if(supplyId == 8) {
            supplyLabel.setText("");
            if(supplyIcon != null){
                supplyIcon.setVisible(false);
            }
        }
        if(messageType == 0) {

            if(supplyId != 8) {
                if (supplyId == 7) {
                    supplyContent.add(supplyLabel).bottom().padTop(10);
                } else {
                    supplyContent.add(supplyLabel).bottom().padTop(30);
                }
                // An empty cell after the label, then a row break, closes the row.
                supplyContent.add();
                supplyContent.row();
            } else {
                // Id 8 places the label 20 above the content bottom. Its x adds the region's x
                // offset inside its texture to the centering term.
                supplyLabel.setPosition(backgroundTex.getRegionX() + backgroundTex.getRegionWidth()/2 - supplyLabel.getWidth()/2,20);
                supplyContent.addActor(supplyLabel);
            }

        } else {

            if(supplyIcon == null){
                supplyIcon = new Image(GameAssets.INSTANCE.supplyAssets.findRegion("kf"));
            }
            // Visibility is reset on every build because the icon is shared with earlier openings,
            // including hidden id 8 ones.
            supplyIcon.setVisible(supplyId != 8);
            if (supplyId != 8) {

                // A spacer row as tall as the icon comes first, then the icon row.
                supplyContent.row().height(supplyIcon.getHeight());
                supplyContent.add();
                supplyContent.row();
                if(supplyId == 7) {
                    supplyContent.add(supplyIcon).bottom().padTop(10);
                } else {
                    supplyContent.add(supplyIcon).bottom().padTop(30).padBottom(10);
                }
                supplyContent.row();
            } else {
                supplyIcon.setPosition(backgroundTex.getRegionX()+backgroundTex.getRegionWidth()/2-supplyIcon.getWidth()/2,20);
                supplyContent.addActor(supplyIcon);
            }
        }

    }

    /**
     * Adds a rotating light, a still caihua image and, for most ids, the supply icon to the given
     * table. All are positioned against the frame region's top edge. Ids 3, 6, 7, 8 and 11 to 14
     * get only the two light images.
     */
    private static void addSupplyIcons(final int supplyId,TextureRegion backgroundTex,Table mainTable) {
        Image image = null;
        Image light = null;Image light2 = null;
        switch (supplyId) {
            case 0:
                image = new Image(GameAssets.INSTANCE.supplyAssets.findRegion(supplyIconNames[supplyId]));
                image.setOrigin(Align.center);
                // For id 0 the icon's bottom sits at the frame top. Ids 1 and 2 raise it 10 and 20
                // by subtracting a negative, and id 4 lowers it 23 and shifts it 5 right.
                image.setPosition((backgroundTex.getRegionWidth() / 2 - image.getWidth() / 2), (backgroundTex.getRegionHeight() - 0));
                light = new Image(GameAssets.INSTANCE.commonAssets.findRegion("supply_light"));
                light2 = new Image(GameAssets.INSTANCE.commonAssets.findRegion("caihua"));
                break;
            case 1:
                image = new Image(GameAssets.INSTANCE.supplyAssets.findRegion(supplyIconNames[supplyId]));
                image.setOrigin(Align.center);
                image.setPosition((backgroundTex.getRegionWidth() / 2 - image.getWidth() / 2), (backgroundTex.getRegionHeight() - -10));
                light = new Image(GameAssets.INSTANCE.commonAssets.findRegion("supply_light"));
                light2 = new Image(GameAssets.INSTANCE.commonAssets.findRegion("caihua"));
                break;
            case 2:
                image = new Image(GameAssets.INSTANCE.supplyAssets.findRegion(supplyIconNames[supplyId]));
                image.setOrigin(Align.center);
                image.setPosition((backgroundTex.getRegionWidth() / 2 - image.getWidth() / 2), (backgroundTex.getRegionHeight() - -20));
                light = new Image(GameAssets.INSTANCE.commonAssets.findRegion("supply_light"));
                light2 = new Image(GameAssets.INSTANCE.commonAssets.findRegion("caihua"));
                break;
            case 3:
                light = new Image(GameAssets.INSTANCE.commonAssets.findRegion("supply_light"));
                light2 = new Image(GameAssets.INSTANCE.commonAssets.findRegion("caihua"));
                break;
            case 4:
                image = new Image(GameAssets.INSTANCE.supplyAssets.findRegion(supplyIconNames[supplyId]));
                image.setOrigin(Align.center);
                image.setPosition((backgroundTex.getRegionWidth() / 2 - image.getWidth() / 2) + 5, (backgroundTex.getRegionHeight() - 23));
                light = new Image(GameAssets.INSTANCE.commonAssets.findRegion("supply_light"));
                light2 = new Image(GameAssets.INSTANCE.commonAssets.findRegion("caihua"));
                break;
            case 5:
                image = new Image(GameAssets.INSTANCE.supplyAssets.findRegion(supplyIconNames[supplyId]));
                image.setOrigin(Align.center);
                image.setPosition((backgroundTex.getRegionWidth() / 2 - image.getWidth() / 2), (backgroundTex.getRegionHeight() - 0));
                light = new Image(GameAssets.INSTANCE.commonAssets.findRegion("supply_light"));
                light2 = new Image(GameAssets.INSTANCE.commonAssets.findRegion("caihua"));
                break;
            case 6:
                light = new Image(GameAssets.INSTANCE.commonAssets.findRegion("supply_light"));
                light2 = new Image(GameAssets.INSTANCE.commonAssets.findRegion("caihua"));
                break;
            case 7:
                light = new Image(GameAssets.INSTANCE.commonAssets.findRegion("supply_light"));
                light2 = new Image(GameAssets.INSTANCE.commonAssets.findRegion("caihua"));

                break;
            case 8:
                light = new Image(GameAssets.INSTANCE.commonAssets.findRegion("supply_light"));
                light2 = new Image(GameAssets.INSTANCE.commonAssets.findRegion("caihua"));

                break;
            case 9:
                image = new Image(GameAssets.INSTANCE.supplyAssets.findRegion(supplyIconNames[supplyId]));
                image.setOrigin(Align.center);
                image.setPosition((backgroundTex.getRegionWidth() / 2 - image.getWidth() / 2), (backgroundTex.getRegionHeight()));
                light = new Image(GameAssets.INSTANCE.commonAssets.findRegion("supply_light"));
                light2 = new Image(GameAssets.INSTANCE.commonAssets.findRegion("caihua"));

                break;
            case 10:
                image = new Image(GameAssets.INSTANCE.supplyAssets.findRegion(supplyIconNames[supplyId]));
                image.setOrigin(Align.center);
                image.setPosition((backgroundTex.getRegionWidth() / 2 - image.getWidth() / 2), (backgroundTex.getRegionHeight() - 0));
                light = new Image(GameAssets.INSTANCE.commonAssets.findRegion("supply_light"));
                light2 = new Image(GameAssets.INSTANCE.commonAssets.findRegion("caihua"));

                break;
            case 11:
            case 12:
            case 13:
            case 14:
                light = new Image(GameAssets.INSTANCE.commonAssets.findRegion("supply_light"));
                light2 = new Image(GameAssets.INSTANCE.commonAssets.findRegion("caihua"));
                break;
            default:
                // Ids above 14 reach this branch and use icon entry 10.
                int realId = supplyId>10?10:supplyId;
                image = new Image(GameAssets.INSTANCE.supplyAssets.findRegion(supplyIconNames[realId]));
                image.setOrigin(Align.center);
                image.setPosition((backgroundTex.getRegionWidth() / 2 - image.getWidth() / 2), (backgroundTex.getRegionHeight()));
                light = new Image(GameAssets.INSTANCE.commonAssets.findRegion("supply_light"));
                light2 = new Image(GameAssets.INSTANCE.commonAssets.findRegion("caihua"));
                break;
        }
        // Both lights are centered horizontally, and vertically on the frame's top edge. A 300 by
        // 300 light on a 480 by 600 frame goes to (90, 450).
        light.setOrigin(Align.center);
        light2.setOrigin(Align.center);
        light.setPosition((backgroundTex.getRegionWidth()-light.getWidth())/2,(backgroundTex.getRegionHeight()-light.getHeight()/2));
        light2.setPosition((backgroundTex.getRegionWidth()-light2.getWidth())/2,(backgroundTex.getRegionHeight()-light2.getHeight()/2));
        mainTable.addActor(light);
        mainTable.addActor(light2);
        // Only the first light turns, one full turn every 5 seconds. The icon is added last, so it
        // draws above both lights.
        light.addAction(Actions.forever(Actions.rotateBy(360,5)));
        if(image != null) {
            mainTable.addActor(image);
        }
    }

    /**
     * Fills buyTable with the gold cost of the next spin and a gold icon. clearChildren removes
     * only the children, so the SpinPriceListener and the background stay.
     */
    private static void showGoldPriceButton() {
        buyTable.clearChildren();
        if(priceNum != null) {
            priceNum.clear();
            priceNum = null;
        }
        priceNum = GameAssets.INSTANCE.numberAssets.createNumberSmall();
        // spinCost of the current spin count: 0 for a count of 0, otherwise the pay interface's
        // price.
        priceNum.setValue(spinCost(PlayerData.getSpinTimes()));
        buyTable.add(priceNum).padRight(10).padBottom(0);
        priceIcon = new Image(GameAssets.INSTANCE.ballAssets.findRegion("icon_gold"));
        buyTable.add(priceIcon).padLeft(5).padBottom(-2);
        // The number and icon are untouchable, so taps fall through to buyTable's listener.
        priceNum.setTouchable(Touchable.disabled);
        priceIcon.setTouchable(Touchable.disabled);
        buyTable.setTouchable(Touchable.enabled);
    }

    /**
     * Fills buyTable with the money price of pay type 11 and the yuan icon, keeping the table's
     * listener as in showGoldPriceButton.
     */
    private static void showPaidPriceButton() {
        buyTable.clearChildren();
        if(priceNum != null) {
            priceNum.clear();
            priceNum = null;
        }
        priceNum = GameAssets.INSTANCE.numberAssets.createNumberSmall();
        // The price string must contain a '.', and only the integer part before it is shown, so
        // "6.00" shows 6.
        String ss = getPayPrice(11);
        priceNum.setValue(Integer.valueOf(ss.substring(0, ss.indexOf("."))));
        priceNum.setScale(1.2f);
        buyTable.add(priceNum).padRight(20).padBottom(30);
        priceIcon = new Image(GameAssets.INSTANCE.commonAssets.findRegion("yuan"));
        buyTable.add(priceIcon).padRight(-20).padBottom(5);
        priceNum.setTouchable(Touchable.disabled);
        priceIcon.setTouchable(Touchable.disabled);
        buyTable.setTouchable(Touchable.enabled);
    }

    /**
     * Adds a star effect to the inner group of star level 0 to 2 when the score reaches that
     * star's threshold. The effect starts transparent and waits 0.2 + level*0.4 seconds, which is
     * 0.2, 0.6 and 1.0 for the three stars. It then plays a sound, runs PlayStarEffectRunnable
     * with the outer group, and pops in.
     */
    public static void addStarEffect(Group outerStar, Group innerStar, int level) {
        new Image(GameAssets.INSTANCE.endAssets.star);
        if(PlayerData.getCurLevelData().getCurrentScore() >= PlayerData.getLevelConfig().getStarScore(level)){

            Image starEffectImage = new Image(GameAssets.INSTANCE.endAssets.starEffect);
            starEffectImage.setOrigin(Align.center);
            starEffectImage.addAction( Actions.sequence(Actions.alpha(0),Actions.delay(0.2f + level*0.4f),
                    ActionFactory.playSoundAction("star1.mp3"),Actions.run(new PlayStarEffectRunnable(outerStar,starEffectImage)),ActionFactory.popInAction()));
            innerStar.addActor(starEffectImage);
        }
    }

    /**
     * Builds an actor for each child of the JSON value, in order, and adds it to the group, so
     * later children draw above earlier ones. Nested groups recurse through buildActor.
     */
    public static void addActorsFromJson(Group dialog, JsonValue jsonObject, TextureAtlas eyesAtlas) {
        Iterator<JsonValue> iterator = jsonObject.iterator();
        while (iterator.hasNext()) {
            JsonValue data = iterator.next();
            Actor actor = buildActor(data, eyesAtlas);
            dialog.addActor(actor);
        }
    }
    /**
     * Adds a framed white label at (x, y) that moves by (moveX, moveY) over duration seconds and
     * then removes itself. A null group adds nothing.
     */
    public static void addFloatingText(final Group dialog, String text, float x, float y, float moveX, float moveY, float duration) {
        if(dialog != null) {
            Label label = createBackgroundLabel(text, Color.WHITE, 1);
            label.setPosition(x-label.getOriginX(), y-label.getOriginY());
            label.setOrigin(Align.center);
            label.setHeight(label.getHeight()+10);
            label.addAction(Actions.sequence(Actions.moveBy(moveX,moveY,duration),Actions.removeActor()));
            dialog.addActor(label);
        }
    }

    /**
     * Shows message in a framed label, toastWidth wide and toastHeight plus 20 high, inside a 500
     * by 60 group centered at (centerX, centerY). The group floats up and then removes itself.
     */
    public static void showToast(final Stage targetStage, final float toastWidth, final float toastHeight, final float centerX, final float centerY, final String message) {
        Group mainTable = new Group();
        mainTable.setSize(500,60);
        mainTable.setOrigin(Align.center);
        mainTable.setPosition(centerX-mainTable.getOriginX(), centerY-mainTable.getOriginY());
        Label toastLabel = createLabel(message, Color.WHITE, 1.2f);
        // The background is set on this label's own style from createLabel, so other labels are
        // not affected.
        toastLabel.getStyle().background = GameAssets.INSTANCE.commonAssets.getFrameDrawable();
        toastLabel.setSize(toastWidth,20+toastHeight);
        toastLabel.setOrigin(Align.center);
        toastLabel.setPosition(mainTable.getOriginX()-toastLabel.getOriginX(), mainTable.getOriginY()-toastLabel.getOriginY());
        mainTable.addActor(toastLabel);
        // floatUpAction(250, 2) runs to its end before the removal action in the sequence.
        mainTable.addAction(Actions.sequence(ActionFactory.floatUpAction(250, 2), ActionFactory.removeAfterAction(mainTable)));
        targetStage.addActor(mainTable);
    }

    /**
     * Tries to upgrade one strength type. When paid is true (the level was bought through the pay
     * interface), the gold check and the charge are both skipped. Without gold, the buy-gold supply
     * dialog (id 4) opens once, gated by hintShown.
     */
    public static void showStrengthen(Stage stage, int strengthType,boolean paid) {
        // 判断能否强化，并完成强化。
        int currentUpNum = 0;

        // Style used once the type reaches its cap; it is passed to applyStrengthLevel.
        ImageButton.ImageButtonStyle fullStyle = new ImageButton.ImageButtonStyle(new TextureRegionDrawable(GameAssets.INSTANCE.strengthAssets.findRegion("056")), null, null, null, null, null);
        StrengthDialogState.INSTANCE.setStrengthType(strengthType);
        switch (strengthType) {
            case 0:

                // The gain and the charge both use the up-num before it is raised. Example: with
                // up-num 0, 500 gold and cost 320, the color rate rises by colorGains[0], gold
                // drops to 180, up-num becomes 1 and the button shows the next cost. With 300 gold
                // and paid false nothing changes, and the buy-gold dialog opens if hintShown is
                // still set.
                if(PlayerData.getColorUpNum()<colorGains.length) {
                    // The extra !paid in the condition means the nested if(!paid) below is always
                    // true.
                    if(PlayerData.getGold()<strengthCosts[strengthType][PlayerData.getColorUpNum()] && !paid){
                        if(!paid){
                            currentUpNum = PlayerData.getColorUpNum();
                            if(hintShown){
                                hintShown = false;
                                // Supply id 4 with a null callback is built and shown on the given
                                // stage.
                                DialogFactory.createDialog(stage,4,null).show(stage);
                            }
                        }
                    } else {
                        PlayerData.setColorRate(PlayerData.getColorRate()+colorGains[PlayerData.getColorUpNum()]);

                        if(!paid) {
                            PlayerData.addGold(-strengthCosts[strengthType][PlayerData.getColorUpNum()]);
                        }
                        PlayerData.setColorUpNum(PlayerData.getColorUpNum()+1);
                        String text = "恭喜彩虹球出现几率的第" + PlayerData.getColorUpNum() + "级强化成功";
                        currentUpNum = PlayerData.getColorUpNum();
                        int totalNum = colorGains.length;
                        // The toast is centered at (270, 580) on the stage stored in
                        // StrengthDialogState.
                        showToast(StrengthDialogState.INSTANCE.getStage(), 250, 50, 270, 580, text);
                        applyStrengthLevel(strengthType, currentUpNum, totalNum, fullStyle);
                        // Each level gained counts once toward the strength daily task.
                        TaskManager.getInstance().updateDailyProgress("strength", 1);
                    }
                } else {
                    // Already at the cap: currentUpNum equals the level count, which lights all
                    // three dots.
                    currentUpNum = colorGains.length;
                }
                break;
            case 1:

                // Thunder: same steps, raising the thunder rate.
                if(PlayerData.getThunderUpNum()<thunderGains.length) {
                    if(PlayerData.getGold()<strengthCosts[strengthType][PlayerData.getThunderUpNum()] && !paid){
                        if(!paid){
                            currentUpNum = PlayerData.getThunderUpNum();
                            if(hintShown){
                                hintShown = false;
                                DialogFactory.createDialog(stage,4,null).show(stage);
                            }
                        }
                    } else {
                        PlayerData.setThunderRate(PlayerData.getThunderRate()+thunderGains[PlayerData.getThunderUpNum()]);
                        if(!paid) {
                            PlayerData.addGold(-strengthCosts[strengthType][PlayerData.getThunderUpNum()]);
                        }
                        PlayerData.setThunderUpNum(PlayerData.getThunderUpNum()+1);
                        String text = "恭喜横向闪电出现几率的第" + PlayerData.getThunderUpNum() + "级强化成功";
                        currentUpNum = PlayerData.getThunderUpNum();
                        int totalNum = thunderGains.length;
                        showToast(StrengthDialogState.INSTANCE.getStage(), 250, 50, 270, 580, text);
                        applyStrengthLevel(strengthType, currentUpNum, totalNum, fullStyle);
                        TaskManager.getInstance().updateDailyProgress("strength", 1);

                    }
                } else {
                    currentUpNum = thunderGains.length;
                }
                break;
            case 2:
                // Bomb: same steps; the gain is a float added to the bomb circle.
                if(PlayerData.getBombUpNum()<bombGains.length) {
                    if(PlayerData.getGold()<strengthCosts[strengthType][PlayerData.getBombUpNum()] && !paid){
                        if(!paid){
                            currentUpNum = PlayerData.getBombUpNum();

                            if(hintShown){
                                hintShown = false;
                                DialogFactory.createDialog(stage,4,null).show(stage);
                            }
                        }
                    } else {
                        PlayerData.addBombCircle(bombGains[PlayerData.getBombUpNum()]);

                        if(!paid) {
                            PlayerData.addGold(-strengthCosts[strengthType][PlayerData.getBombUpNum()]);
                        }
                        PlayerData.setBombUpNum(PlayerData.getBombUpNum()+1);
                        currentUpNum = PlayerData.getBombUpNum();
                        int totalNum = bombGains.length;
                        String text = "恭喜集气电球威力的第" + PlayerData.getBombUpNum() + "级强化成功";
                        showToast(StrengthDialogState.INSTANCE.getStage(), 250, 50, 270, 580, text);
                        applyStrengthLevel(strengthType, currentUpNum, totalNum, fullStyle);
                        TaskManager.getInstance().updateDailyProgress("strength", 1);
                    }
                } else {
                    currentUpNum = bombGains.length;
                }
                break;
            case 3:
                // Gold: same steps, raising the gold value.
                if(PlayerData.getGoldUpNum()<goldGains.length) {
                    if(PlayerData.getGold()<strengthCosts[strengthType][PlayerData.getGoldUpNum()] && !paid){
                        if(!paid){
                            currentUpNum = PlayerData.getGoldUpNum();
                            if(hintShown){
                                hintShown = false;
                                DialogFactory.createDialog(stage,4,null).show(stage);
                            }
                        }
                    } else {
                        PlayerData.setGoldValue(PlayerData.getGoldValue()+goldGains[PlayerData.getGoldUpNum()]);

                        if(!paid) {
                            PlayerData.addGold(-strengthCosts[strengthType][PlayerData.getGoldUpNum()]);
                        }
                        PlayerData.setGoldUpNum(PlayerData.getGoldUpNum()+1);
                        currentUpNum = PlayerData.getGoldUpNum();
                        int totalNum = goldGains.length;
                        String text = "恭喜金币球面值的第" + PlayerData.getGoldUpNum() + "级强化成功";
                        showToast(StrengthDialogState.INSTANCE.getStage(), 250, 50, 270, 580, text);
                        applyStrengthLevel(strengthType, currentUpNum, totalNum, fullStyle);
                        TaskManager.getInstance().updateDailyProgress("strength", 1);
                    }
                } else {
                    currentUpNum = goldGains.length;
                }
                break;
            case 4:
                // Rainbow: same steps using energyGains, adding seconds through
                // addRainbowUpSecond.
                if(PlayerData.getRainbowUpNum()<energyGains.length) {
                    if(PlayerData.getGold()<strengthCosts[strengthType][PlayerData.getRainbowUpNum()] && !paid){
                        if(!paid){
                            currentUpNum = PlayerData.getRainbowUpNum();
                            if(hintShown){
                                hintShown = false;
                                DialogFactory.createDialog(stage,4,null).show(stage);
                            }
                        }
                    }else {
                        PlayerData.addRainbowUpSecond(energyGains[PlayerData.getRainbowUpNum()]);

                        if(!paid) {
                            PlayerData.addGold(-strengthCosts[strengthType][PlayerData.getRainbowUpNum()]);
                        }
                        PlayerData.setRainbowUpNum(PlayerData.getRainbowUpNum()+1);
                        currentUpNum = PlayerData.getRainbowUpNum();
                        int totalNum = energyGains.length;
                        String text = "恭喜彩虹球推动距离的第" + PlayerData.getRainbowUpNum() + "级强化成功";
                        showToast(StrengthDialogState.INSTANCE.getStage(), 250, 50, 270, 580, text);
                        applyStrengthLevel(strengthType, currentUpNum, totalNum, fullStyle);
                        TaskManager.getInstance().updateDailyProgress("strength", 1);
                    }
                } else {
                    currentUpNum = energyGains.length;
                }
                break;
            default:
                // Unknown type: updateStrengthIcons below does nothing for a type of 5 or more.
                currentUpNum = 0;
                break;
        }

        // Runs on every path, so the dots always show the level reached or kept.
        updateStrengthIcons(currentUpNum, strengthType);
    }

    /**
     * Builds one strength row for index 0 to 4 into strengthTable: frame, ball icon, animated
     * effects for rows 1 and 2, the title, its caption, three level dots and the price button. The
     * button is created only on first use and reused afterwards. Each build adds a
     * StrengthButtonListener with the index and the stage.
     */
    private static void addStrengthRow(final Stage dialog, Table strengthTable, final int index) {
        Table a2Table = new Table();
        a2Table.setBackground(new TextureRegionDrawable(GameAssets.INSTANCE.strengthAssets.findRegion("str_frame1",-1)));
        // An empty 110-wide first cell leaves room for the icon and dots placed freely over it.
        a2Table.add().width(110);
        Image frameImage = new Image(GameAssets.INSTANCE.strengthAssets.findRegion("str_frame1", 1));
        frameImage.setOrigin(Align.center);
        // Frame image at x 12, vertically centered on the row background and raised 3.
        frameImage.setPosition(12,
                GameAssets.INSTANCE.strengthAssets.findRegion("str_frame1",-1).getRegionHeight()/2 - frameImage.getHeight()/2+3);
        a2Table.addActor(frameImage);
        Image a2Image = new Image(GameAssets.INSTANCE.ballAssets.findRegion(ballIconNames[index]));
        a2Image.setOrigin(Align.center);
        a2Image.setPosition(24, GameAssets.INSTANCE.strengthAssets.findRegion("str_frame1", 1).getRegionHeight()/2 - a2Image.getHeight()/2+5);
        a2Table.addActor(a2Image);

        Image bombEffect = null;
        Image bombImage = null;
        Image blockImage;
        // Row 1 gets the thunder animation, row 2 the bomb animation with a ball overlay, and row
        // 3 a gold ball overlay.
        if(index == 1) {
            BubblePuff puff = new BubblePuff(GameAssets.INSTANCE.animations.thunderAnimation);
            puff.setOrigin(Align.center);
            puff.setPosition(58 - puff.getOriginX(), 48 - puff.getOriginY());
            a2Table.addActor(puff);
        } else if(index == 2) {
            BubblePuff puff = new BubblePuff(GameAssets.INSTANCE.animations.bombAnimation);
            puff.setOrigin(Align.center);
            puff.setPosition(55 - puff.getOriginX(), 50 - puff.getOriginY());
            a2Table.addActor(puff);
            bombEffect = new Image(GameAssets.INSTANCE.ballAssets.findRegion("ball_z1"));
            bombEffect.setOrigin(Align.center);
            bombEffect.setPosition(24, 18);
            a2Table.addActor(bombEffect);
        } else if(index == 3) {
            bombImage = new Image(GameAssets.INSTANCE.ballAssets.findRegion("ball_g"));
            bombImage.setOrigin(Align.center);
            bombImage.setPosition(24, 16);
            a2Table.addActor(bombImage);
        }
        blockImage = new Image(GameAssets.INSTANCE.strengthAssets.findRegion("str_frame1",2));
        blockImage.setOrigin(Align.center);
        blockImage.setPosition(14, GameAssets.INSTANCE.strengthAssets.findRegion("str_frame1", 2).getRegionHeight()/2 - blockImage.getHeight()/2+15);
        a2Table.addActor(blockImage);

        // 装饰特效
        if(index == 1) {
            // Particle holders for rows 1 and 2 are sized like the image they decorate, and the
            // emitter is placed at that image's origin.
            Group tt2 = new TransformlessGroup();
            tt2.setSize(a2Image.getWidth(),a2Image.getHeight());
            tt2.setOrigin(Align.center);
            tt2.setPosition(23,17);
            ParticleManager.addParticleWithFlag("tf2.p",tt2,a2Image.getOriginX(),a2Image.getOriginY(),true);
            a2Table.addActor(tt2);
        } else if(index==2) {
            Group tt2 = new TransformlessGroup();
            // bombEffect is non-null here because the index 2 branch above sets it.
            tt2.setSize(bombEffect.getWidth(),bombEffect.getHeight());
            tt2.setOrigin(Align.center);
            tt2.setPosition(25,22);
            ParticleManager.addParticleWithFlag("zf.p",tt2,bombEffect.getOriginX(),bombEffect.getOriginY(),true);
            a2Table.addActor(tt2);
        }
        a2Table.add(new Image(GameAssets.INSTANCE.strengthAssets.findRegion(strengthNames[index]))).expandX().left();
        // Caption image, positioned per row in the switch below.
        Image part2Image = new Image(GameAssets.INSTANCE.strengthAssets.findRegion(strengthPriceTexts[index]));
        ImageButton.ImageButtonStyle fullStyle;
        TextureRegionDrawable maxTex;
        int totalNum = 0;
        int currentUpNum=0;
        switch (index) {
            case 0:
                part2Image.setPosition(215, 20);
                currentUpNum = PlayerData.getColorUpNum();
                totalNum = colorGains.length;
                // Background is str_frame2 while levels remain and 056 at the cap. A color up-num
                // of 3 of 3, for example, picks 056.
                maxTex = currentUpNum<totalNum?new TextureRegionDrawable(GameAssets.INSTANCE.strengthAssets.findRegion("str_frame2")):new TextureRegionDrawable(GameAssets.INSTANCE.strengthAssets.findRegion("056"));
                fullStyle = new ImageButton.ImageButtonStyle(maxTex, null, null, null, null, null);

                break;
            case 1:
                part2Image.setPosition(257, 20);
                currentUpNum = PlayerData.getThunderUpNum();
                totalNum = thunderGains.length;
                maxTex = currentUpNum<totalNum?new TextureRegionDrawable(GameAssets.INSTANCE.strengthAssets.findRegion("str_frame2")):new TextureRegionDrawable(GameAssets.INSTANCE.strengthAssets.findRegion("056"));
                fullStyle = new ImageButton.ImageButtonStyle(maxTex, null, null, null, null, null);

                break;
            case 2:
                part2Image.setPosition(175, 21);
                currentUpNum = PlayerData.getBombUpNum();
                totalNum = bombGains.length;
                maxTex = currentUpNum<totalNum?new TextureRegionDrawable(GameAssets.INSTANCE.strengthAssets.findRegion("str_frame2")):new TextureRegionDrawable(GameAssets.INSTANCE.strengthAssets.findRegion("056"));
                fullStyle = new ImageButton.ImageButtonStyle(maxTex, null, null, null, null, null);

                break;
            case 3:
                part2Image.setPosition(170, 22);
                currentUpNum = PlayerData.getGoldUpNum();
                totalNum = goldGains.length;
                maxTex = currentUpNum<totalNum?new TextureRegionDrawable(GameAssets.INSTANCE.strengthAssets.findRegion("str_frame2")):new TextureRegionDrawable(GameAssets.INSTANCE.strengthAssets.findRegion("056"));
                fullStyle = new ImageButton.ImageButtonStyle(maxTex, null, null, null, null, null);

                break;
            case 4:
                part2Image.setPosition(220, 22);
                currentUpNum = PlayerData.getRainbowUpNum();
                totalNum = energyGains.length;
                maxTex = currentUpNum<totalNum?new TextureRegionDrawable(GameAssets.INSTANCE.strengthAssets.findRegion("str_frame2")):new TextureRegionDrawable(GameAssets.INSTANCE.strengthAssets.findRegion("056"));
                fullStyle = new ImageButton.ImageButtonStyle(maxTex, null, null, null, null, null);
                break;
            default:
                fullStyle = null;
        }
        // The style applies only when the button is first created. A reused button keeps its
        // earlier style until applyStrengthLevel changes it.
        if(strengthButtons[index] == null) {
            strengthButtons[index] = new ImageButton(fullStyle);
        }
        a2Table.addActor(part2Image);

        // Dots are refreshed, then three of them are placed across the top of the row at x 16, 44
        // and 72.
        updateStrengthIcons(currentUpNum, index);
        strengthDots.get(index * 3).setPosition(16, 65);
        strengthDots.get((index * 3) + 1).setPosition(44, 75);
        strengthDots.get((index * 3) + 2).setPosition(72, 65);
        a2Table.addActor(strengthDots.get(index * 3));
        a2Table.addActor(strengthDots.get((index * 3) + 1));
        a2Table.addActor(strengthDots.get((index * 3) + 2));
        // Same price logic as applyStrengthLevel with different padding: the gold cost, or the
        // paid price when isStrengthMax is true. At the cap the button only loses touch.
        if(currentUpNum < totalNum) {
            if(!isStrengthMax(index)){
                strengthNums[index].setValue(strengthCosts[index][currentUpNum]);
                strengthNums[index].setAlign(0);
                strengthButtons[index].add(strengthNums[index]).padBottom(4);
                strengthButtons[index].add(strengthIcons[index]).padBottom(4);
            } else {
                // Pay type index+12, shown as the integer part before the '.'.
                String ss = getPayPrice(index+12);
                strengthNums[index].setValue(Integer.valueOf(ss.substring(0, ss.indexOf("."))));
                strengthNums[index].setAlign(0);
                strengthIcons[index].setDrawable(new TextureRegionDrawable(GameAssets.INSTANCE.commonAssets.findRegion("yuan")));
                strengthIcons[index].setScale(0.7f);
                strengthButtons[index].add(strengthNums[index]).padBottom(2).padLeft(20);
                strengthButtons[index].add(strengthIcons[index]).padBottom(15).padLeft(10);
            }
        }else {
            strengthButtons[index].setTouchable(Touchable.disabled);
        }

        strengthButtons[index].addListener(new StrengthButtonListener(index,dialog));
        // The button takes a 110-wide cell at the row's right.
        a2Table.add(strengthButtons[index]).width(110).pad(5);
        strengthTable.add(a2Table).padLeft(10).padBottom(23).padRight(10);
    }

    /**
     * When conf is false, centers image over the button and adds it as a child to show the off
     * state. When conf is true, removes it from whatever parent holds it.
     */
    public static void setToggleState(final Button dialog, final Image image, final boolean conf) {
        if(!conf){
            image.setOrigin(Align.center);
            image.setPosition(dialog.getOriginX()-image.getOriginX(),dialog.getOriginY()-image.getOriginY());
            dialog.addActor(image);
        } else {
            image.remove();
        }
    }

    /**
     * Adds one daily task row to tasktable: the task icon, its title and reward list, and a status
     * column. The status column is a got mark for rewarded tasks, a claim button for claimable
     * ones, or progress text and a go button for unfinished ones. A completed task that is neither
     * rewarded nor claimable gets no status column.
     */
    private static void addTaskRow(final Dialog dialog, final Stage stage, Table tasktable, final Task task) {
        Table table = new Table();
        TextureRegion backgroundTex = GameAssets.INSTANCE.strengthAssets.findRegion("str_frame1",-1);
        table.setBackground(new TextureRegionDrawable(backgroundTex));

        table.setSize(backgroundTex.getRegionWidth(),backgroundTex.getRegionHeight());
        Image image;
        // ball_z1 tasks show ball_z3 stacked over ball_z1 in an 88-wide group. Other icons come
        // straight from the ball regions by name.
        if(task.icon.equals("ball_z1")){
            Group ballGroup = new TransformlessGroup();
            image = new Image(GameAssets.INSTANCE.ballAssets.regionsByName.get("ball_z1"));
            image.setOrigin(Align.center);
            image.setScaling(Scaling.none);
            ballGroup.setSize(88,image.getHeight());
            ballGroup.setOrigin(Align.center);
            image.setPosition(ballGroup.getOriginX()-image.getOriginX(),ballGroup.getOriginY()-image.getOriginY());
            ballGroup.addActor(image);
            Image image2 = new Image(GameAssets.INSTANCE.ballAssets.regionsByName.get("ball_z3"));
            image2.setOrigin(Align.center);
            image2.setScaling(Scaling.none);
            image2.setPosition(ballGroup.getOriginX()-image2.getOriginX(),ballGroup.getOriginY()-image2.getOriginY());
            ballGroup.addActor(image2);
            table.add(ballGroup).width(88);
        } else {
            image = new Image(GameAssets.INSTANCE.ballAssets.regionsByName.get(task.icon));
            image.setOrigin(Align.center);
            image.setScaling(Scaling.none);
            table.add(image).width(88);
        }


        VerticalGroup mainGroup = new VerticalGroup();
        mainGroup.align(Align.left);
        mainGroup.addActor(new Image(GameAssets.INSTANCE.dailyAssets.findRegion("task0"+task.id)));

        mainGroup.space(10);
        HorizontalGroup rewardGroup = new HorizontalGroup();

        rewardGroup.addActor(new Image(GameAssets.INSTANCE.dailyAssets.findRegion("award")));
        rewardGroup.space(10);
        // task.reward is parsed as JSON. Each child named gold, rainbow or bomb gets a 35 by 35
        // icon, and every child, named or not, gets its value shown as an int. Example: {gold:100,
        // bomb:2} gives gold icon, 100, bomb icon, 2.
        JsonReader reader = new JsonReader();
        JsonValue jsonRoot = reader.parse(task.reward);
        Iterator<JsonValue> jsonIt = jsonRoot.iterator();
        while (jsonIt.hasNext()) {
            JsonValue jsonObject = jsonIt.next();
            if(jsonObject.name.equals("gold")){
                Image ballImage = new Image(GameAssets.INSTANCE.playAssets.region("gold_big"));
                ballImage.setSize(35,35);
                Group ballGroup = new Group();
                ballGroup.addActor(ballImage);
                ballGroup.setSize(35,35);
                rewardGroup.addActor(ballGroup);
            } else if(jsonObject.name.equals("rainbow")){
                Image ballImage = new Image(GameAssets.INSTANCE.ballAssets.regionsByName.get("ball_r"));
                ballImage.setSize(35,35);
                Group ballGroup = new Group();
                ballGroup.addActor(ballImage);
                ballGroup.setSize(35,35);
                rewardGroup.addActor(ballGroup);
            } else if(jsonObject.name.equals("bomb")){
                Image ballImage = new Image(GameAssets.INSTANCE.ballAssets.regionsByName.get("ball_z"));
                ballImage.setSize(35,35);
                Group ballGroup = new Group();
                ballGroup.addActor(ballImage);
                ballGroup.setSize(35,35);
                rewardGroup.addActor(ballGroup);
            }
            NumberLabel labelNum = GameAssets.INSTANCE.dailyAssets.createNumber();
            labelNum.setValue(jsonObject.asInt());
            rewardGroup.addActor(labelNum);
        }
        mainGroup.align(Align.left);
        mainGroup.addActor(rewardGroup);
        table.add(mainGroup).left().expandX();

        if(task.isRewarded()) {
            Image tex = new Image(GameAssets.INSTANCE.dailyAssets.findRegion("got"));
            tex.setScaling(Scaling.none);
            table.add(tex).width(120);
            // Rewarded rows are dimmed to 0.8 alpha.
            table.setColor(1,1,1,0.8f);
        } else if(task.canDrawReward()){
            TextureRegion btnTex = GameAssets.INSTANCE.dailyAssets.findRegion("btn_award");
            Sprite buttonSprite = new Sprite(btnTex);
            // The claim button sprite is stretched by 59/42 and 29/22, so a 42 by 22 region
            // becomes 59 by 29.
            buttonSprite.setSize(buttonSprite.getWidth()*59/42,buttonSprite.getHeight()*29/22);
            ImageButton awardButton = new ImageButton(new SpriteDrawable(buttonSprite));
            awardButton.setOrigin(Align.center);
            Image getImage = new Image(GameAssets.INSTANCE.dailyAssets.findRegion("btn_get"));
            getImage.setOrigin(Align.center);

            // The label image is centered on the button, then nudged 6 left and 2 down.
            getImage.setPosition(awardButton.getOriginX()-getImage.getOriginX()-6,awardButton.getOriginY()-getImage.getOriginY()-2);
            awardButton.addActor(getImage);
            table.add(awardButton).width(88).padRight(10).padBottom(5);
            // The listener gets the task, the button, its label, the row and the stage.
            awardButton.addListener(new ClaimRewardListener(task,awardButton,getImage,table,stage));
        } else if(!task.isCompleted()) {
            VerticalGroup statusGroup = new VerticalGroup();
            NumberLabel taskStatus = GameAssets.INSTANCE.dailyAssets.createLabel();
            taskStatus.setText(task.toShowString());
            statusGroup.addActor(taskStatus);
            statusGroup.space(10);
            ImageButton awardButton = new ImageButton(new TextureRegionDrawable(GameAssets.INSTANCE.dailyAssets.findRegion("btn_award")));
            awardButton.setOrigin(Align.center);
            Image goToImage = new Image(GameAssets.INSTANCE.dailyAssets.findRegion("btn_award2"));
            goToImage.setOrigin(Align.center);
            goToImage.setPosition(awardButton.getOriginX()-goToImage.getOriginX(),awardButton.getOriginY()-goToImage.getOriginY());
            awardButton.addActor(goToImage);
            statusGroup.addActor(awardButton);
            table.add(statusGroup).width(88);
            // The go button's listener gets the dialog, the task and the stage.
            awardButton.addListener(new GoToListener(dialog,task,stage));
        }
        tasktable.row();
        tasktable.add(table).spaceBottom(5);

    }

    /**
     * Like addFloatingText, with a chosen color and font scale. The label is built even when
     * dialog is null, but added only when it is not.
     */
    public static void showDialog(final Dialog dialog, String text, float x, float y, float moveX, float moveY, float duration,Color color,float scale) {
        Label label = createBackgroundLabel(text, color, scale);
        label.setPosition(x-label.getOriginX(), y-label.getOriginY());
        label.setOrigin(Align.center);
        label.setHeight(label.getHeight()+10);
        label.addAction(Actions.sequence(Actions.moveBy(moveX,moveY,duration),Actions.removeActor()));
        if(dialog != null) {
            dialog.addActor(label);
        }
    }

    /**
     * Lays out the nine win-gift cards in a 3 by 3 grid in supplyContent. The first loop fills
     * wingiftPositions, the prizes are shuffled, and then each card gets its back image, a delayed
     * squash action in slot 0 and a StartSequenceListener. The footer and the prize display group
     * are reused.
     */
    private static void buildWinGiftTable(Table supplyContent, final int supplyId) {
        winGiftBusy = false;
        Table[] cellTables = new Table[9];
        WingiftCell[] cellImages = new WingiftCell[9];

        // Positions step 110 across and 120 up from (-160, -145). Cards 0 to 2 sit at x -160, -50
        // and 60 on y -145, cards 3 to 5 on y -25, and cards 6 to 8 on y 95.
        float xpos = -160;
        float ypos = -145;
        for(int i = 0;i<cellTables.length;++i) {
            wingiftPositions[i][0] = xpos;
            wingiftPositions[i][1] = ypos;
            if((i+1)%3 == 0){
                ypos += 120;
                xpos = -160;
            } else {
                xpos += 110;
            }
        }
        // Prizes and weights are shuffled together before any card is shown.
        shuffleWinGift(9);
        supplyContent.setBackground(new TextureRegionDrawable(GameAssets.INSTANCE.commonAssets.findRegion("frame_wingift2")));

        for(int i = 0;i<cellTables.length;++i) {
            float backgroundX = wingiftPositions[i][0];
            float backgroundY = wingiftPositions[i][1];

            cellTables[i] = new Table();
            cellTables[i].setTransform(true);
            Image wingiftImage = new Image(GameAssets.INSTANCE.supplyAssets.findRegion("wingift02"));
            wingiftImage.setPosition(backgroundX,backgroundY);
            cellImages[i] = new WingiftCell();
            cellImages[i].addActor(wingiftImage);
            // The card's x origin is the center of its back image, which sits at the card's grid
            // position inside the cell.
            cellImages[i].setOriginX(backgroundX + wingiftImage.getWidth()/2);
            cellImages[i].setRevealed(false);
            // Slot 0 holds a 0.1 second delay, then a 0.35 second drop of 0.98 in x scale.
            // showCell and showCells later add the 0.98 back.
            cellImages[i].setAction(Actions.sequence(Actions.delay(0.1f),Actions.scaleBy(-0.98f, 0, 0.35f)),0);
            cellImages[i].addListener(new StartSequenceListener(i,backgroundX,backgroundY,cellImages,supplyId));

            cellTables[i].add(cellImages[i]);
            supplyContent.add(cellTables[i]).padLeft(10).padRight(10);
            // A row break after every third card.
            if((i+1)%3 == 0) {
                supplyContent.row();
            }
        }
        supplyContent.row();
        if(wingiftBottom == null){
            wingiftBottom = new Image(GameAssets.INSTANCE.supplyAssets.findRegion("wingift03"));
        } else {
            wingiftBottom.setVisible(true);
        }
        wingiftBottom.setOrigin(Align.center);
        wingiftBottom.setPosition((GameAssets.INSTANCE.commonAssets.findRegion("frame_wingift2").getRegionWidth()/2-wingiftBottom.getWidth()/2),5);

        supplyContent.addActor(wingiftBottom);
        // The previous prize display is cleared before the group is attached again.
        if(wingiftGroup == null) {
            wingiftGroup = new Group();
        }else {
            wingiftGroup.clear();
        }
        supplyContent.addActor(wingiftGroup);
    }
    /**
     * Swaps the prize and weight of two slots together and returns the prize that was in arg1
     * before the swap; equal slots swap nothing. Example: with gold {200, 600, ...},
     * swapWinGift(0, 1) returns 200 and leaves gold {600, 200, ...}.
     */
    public static int swapWinGift(int arg1, int arg2) {
        int tempGold = 0;
        if(arg1 == arg2) {
            tempGold = winGiftGold[arg1];
        } else {
            tempGold = winGiftGold[arg1];
            int tempPro = winGiftPro[arg1];
            winGiftGold[arg1] = winGiftGold[arg2];
            winGiftGold[arg2] = tempGold;
            winGiftPro[arg1] = winGiftPro[arg2];
            winGiftPro[arg2] = tempPro;
        }
        return tempGold;
    }

    /**
     * Wraps the callback run once the wheel stops, with the landed slot index and the stage.
     */
    private static Action createSpinAction(final int index, final Stage stage) {
        return ActionFactory.wrap(new SpinFinishCallback(index,stage));
    }

    /**
     * Builds the daily task dialog: a titled background, a vertically scrolling list of task rows
     * and a close button. Claimable tasks come first, then unfinished and
     * completed-but-unclaimable ones, then rewarded ones last. Within a group the map's iteration
     * order holds.
     */
    public static Dialog createDailyTaskDialog(final Stage stage,final ResultCallback callback) {
        Gdx.app.log("GUTools","drawDailyTask draw");
        Dialog dialog = GameAssets.INSTANCE.commonAssets.createDialog();
        dialog.setOrigin(Align.center);
        Table mainTable = new Table();
        TextureRegion textureRegion = GameAssets.INSTANCE.strengthAssets.findRegion("bg_str");
        mainTable.setSize(textureRegion.getRegionWidth(), textureRegion.getRegionHeight());
        mainTable.setBackground(new TextureRegionDrawable(textureRegion));

        Group titleGroup = new TransformlessGroup();
        Image a1img = new Image(GameAssets.INSTANCE.dailyAssets.findRegion("dailytask"));
        a1img.setOrigin(Align.center);
        a1img.setPosition(a1img.getOriginX()-a1img.getWidth(),a1img.getOriginY()-a1img.getHeight()/2+5);
        titleGroup.addActor(a1img);
        a1img.setPosition(-a1img.getOriginX(),a1img.getOriginY() - 2);

        Image endImage = new Image(GameAssets.INSTANCE.endAssets.findRegion("lose01"));
        endImage.setOrigin(Align.center);
        endImage.setPosition(-endImage.getOriginX(),-endImage.getOriginY() + 5);
        // The first row is an empty cell as tall as half the header image, keeping the list below
        // the header.
        mainTable.add().center().height(endImage.getOriginY());
        Table tasktable = new Table();
        Iterator<Task> values = TaskManager.getInstance().tasks.values().iterator();
        Array<Task> valueList = new Array<Task>();
        Array<Task> valueListLast = new Array<Task>();
        Array<Task> valueListLiquidation = new Array<Task>();
        while (values.hasNext()) {
            Task next = values.next();
            if(next.isRewarded()){
                valueListLiquidation.add(next);
            }else if(next.canDrawReward()) {
                valueList.add(next);
            }else {
                valueListLast.add(next);
            }
        }
        valueList.addAll(valueListLast);
        valueList.addAll(valueListLiquidation);
        for(Task task:valueList){
            addTaskRow(dialog, stage, tasktable, task);
        }
        // Vertical scrolling only, 418 by 600, with vertical overscroll. The transformless group
        // gives the pane a fixed-size holder in the table cell.
        ScrollPane a3Pane = new ScrollPane(tasktable, new ScrollPane.ScrollPaneStyle());
        a3Pane.setScrollingDisabled(true, false);
        a3Pane.setSize(418, 600);
        a3Pane.setOverscroll(false, true);
        a3Pane.setScrollbarsOnTop(true);
        a3Pane.setSmoothScrolling(true);
        Group group = new TransformlessGroup();
        group.setSize(a3Pane.getWidth(),a3Pane.getHeight());
        group.addActor(a3Pane);
        mainTable.row();
        mainTable.add(group).padTop(5).expand();
        titleGroup.addActor(endImage);
        titleGroup.addActor(a1img);
        // The header group sits on the table's top edge, shifted right by half the header width
        // less 9.
        titleGroup.setPosition(endImage.getOriginX()-9,mainTable.getHeight()-endImage.getOriginY() + 5);
        mainTable.addActor(titleGroup);

        ImageButton closeButton = new ImageButton(new TextureRegionDrawable(GameAssets.INSTANCE.commonAssets.findRegion("close3")));
        closeButton.setOrigin(Align.center);
        closeButton.setPosition(textureRegion.getRegionWidth()-closeButton.getWidth()-15,textureRegion.getRegionHeight()-closeButton.getHeight()-10);
        closeButton.addListener(new CloseDialogListener(dialog));
        mainTable.addActor(closeButton);
        dialog.add(mainTable);

        return dialog;

    }

    /**
     * Like createLabel, but in the large font, with the common frame as the background of its own
     * style.
     */
    public static Label createBackgroundLabel(String text, Color color, float scale) {
        Label.LabelStyle style = new Label.LabelStyle(GameAssets.INSTANCE.fonts.zxLargeFont, color);
        style.background = GameAssets.INSTANCE.commonAssets.getFrameDrawable();

        Label label = new Label(text, style);
        label.setAlignment(Align.center);
        label.setWrap(true);
        label.setFontScale(scale);
        label.setOrigin(Align.center);
        return label;
    }

    public static IntArray getSpinProArray() {
        return BubbleGameMain.payInterface.getSpinProArray();
    }

    public static String getPayPrice(int type) {
        return BubbleGameMain.payInterface.getPayPrice(type);

    }
    /**
     * Reveals the picked card at index. It rolls the prize, which also swaps that prize into slot
     * index, and shows the gold icon and amount on the card and again enlarged in wingiftGroup. It
     * then plays the reveal on every other card, credits the gold and lowers giftGoldLeft.
     */
    static void showCells(int index, WingiftCell[] cellArray, float xpos, float ypos) {
        WingiftCell cellImage = cellArray[index];
        // clear() drops the card's back image and its actions before the front is built.
        cellImage.clear();

        Group wingift01Group = new Group();
        Image wingift01Image = new Image(GameAssets.INSTANCE.supplyAssets.findRegion("wingift01"));
        wingift01Image.setPosition(xpos, ypos);
        cellImage.addActor(wingift01Image);

        Image wingiftIcon = new Image(GameAssets.INSTANCE.ballAssets.findRegion("icon_gold"));
        wingiftIcon.setPosition(wingift01Image.getWidth()/2+(xpos)-wingiftIcon.getWidth()/2,45+(ypos));

        // rollWinGift moves the rolled prize into winGiftGold[index], so the other slots keep the
        // rest of the prize set.
        int rollResult = rollWinGift(index);
        NumberLabel labelNum = GameAssets.INSTANCE.numberAssets.createNumberSmall();
        labelNum.setValue(rollResult);
        labelNum.setAlign(0);
        labelNum.setPosition(wingift01Image.getWidth()/2+(xpos)-labelNum.getWidth()/2,20+(ypos));

        wingift01Group.addActor(wingiftIcon);
        wingift01Group.addActor(labelNum);
        wingift01Group.setOriginX(wingift01Image.getWidth()/2+(xpos));
        cellImage.addActor(wingift01Group);
        winGiftValues[index] = rollResult;
        // A rotating burst at (110, 165) in wingiftGroup turns 30 degrees every 0.5 seconds, with
        // the icon and amount centered on it.
        Image a1img = new Image(GameAssets.INSTANCE.selectAssets.findRegion("ani_gift"));
        a1img.setPosition(110, 165);
        a1img.setOrigin(Align.center);
        a1img.addAction(Actions.repeat(-1, Actions.rotateBy(30,0.5f)));
        wingiftGroup.addActor(a1img);

        Image a2Image = new Image(wingiftIcon.getDrawable());
        a2Image.setPosition(a1img.getX() + a1img.getWidth()/2 - a2Image.getWidth()/2 + 5, a1img.getY() + a1img.getHeight()/2 - 30);
        wingiftGroup.addActor(a2Image);
        NumberLabel b1Label = GameAssets.INSTANCE.numberAssets.createNumberSmall();
        b1Label.setValue(rollResult);
        b1Label.setAlign(0);
        b1Label.setPosition(a1img.getX() + a1img.getWidth()/2 - b1Label.getWidth()/2 - 5, a1img.getY() + a1img.getHeight()/2 - 65);
        wingiftGroup.addActor(b1Label);
        wingiftGroup.setOrigin(a1img.getX()+a1img.getWidth()/2, a1img.getHeight()/2+a1img.getY());
        // The scale-fade callback runs first, then the card's x scale gains back the 0.98 taken at
        // build time.
        cellImage.addAction(Actions.sequence(scaleFadeAction(wingiftGroup, wingift01Group, cellArray[4], 1, 1, 0.5f),
                Actions.scaleBy(0.98f,0,0.35f)));

        // Every other card gets a touchAction in slot 1, which is played at once, and the card is
        // marked revealed.
        for(int i = 0;i<cellArray.length;++i) {
            if(index != i) {
                WingiftCell star = cellArray[i];
                star.setAction(touchAction(i, wingiftPositions[i][0], wingiftPositions[i][1], star), 1);
                star.playAction(1);
                star.setRevealed(true);
            }
        }
        // The gold is credited at once, before any animation finishes.
        PlayerData.addGold(rollResult);
        DialogFactory.giftGoldLeft -= rollResult;
    }

    /**
     * Spins the wheel to a slot chosen by weight and schedules the reward callback. The first spin
     * (count 0) always lands on slot 5, and later spins draw from the pay interface's weights.
     * Either way one day spin is used and the spin count rises.
     */
    public static void spinWheel(final Stage stage) {
        int index = 5;
        int degree = 0;
        if(PlayerData.getSpinTimes()!=0){
            new Random().nextInt(5);
            IntArray proArray = DialogFactory.getSpinProArray();
            int maxpro = 0;
            // maxpro is the sum of all weights; it must be at least 1 for the draw range to be
            // valid.
            for(int i =0;i<proArray.size;++i) {
                maxpro += proArray.get(i);
            }
            // The draw stays below maxpro, so it is below one of the running totals and the
            // index stays on a weighted slot.
            int randomValue = MathUtils.random(0, maxpro - 1);

            // Example: weights {10, 20, 30, 20, 10, 10} and a draw of 35. The running total goes
            // 10, 30, 60, and 35 < 60 stops at index 2.
            Integer temp = 0;
            index = 0;
            // items is the backing array of IntArray and can be longer than size. Slots past size
            // are never reached.
            for(int n : proArray.items) {
                temp += n;
                if(randomValue<temp) {
                    break;
                }
                index++;
            }
            // Each slot is 60 degrees. degree first adds lastDegree to finish the previous turn,
            // then a full turn, then index*60, and lastDegree keeps what is left to the next full
            // turn. Example from 0: index 2 turns 480 and stores 240; index 4 next turns 240 + 360
            // + 240 = 840, for a total of 1320, which is 240 = 4*60 past whole turns.
            degree = lastDegree + 360 + index*60;
            lastDegree = 360 - index*60;
            Gdx.app.log("GUITools","degree="+degree+"lastDegree="+lastDegree+"Index="+index);
        } else {
            // The first spin turns 660, which is 300 degrees past whole turns, slot 5, and stores
            // 60 to complete that turn.
            degree = 660;
            lastDegree = 60;
        }
        PlayerData.setDaySpinTimes(PlayerData.getDaySpinTimes()- 1);
        PlayerData.addSpinTimes(1);

        // The five extra full turns are cosmetic. The SpinFinishCallback fires only after the
        // 5-second exp10 ease ends.
        wheelImage.addAction(Actions.sequence(Actions.rotateBy(360*5+degree,5, Interpolation.exp10),
                createSpinAction(index,stage)));
    }

    /**
     * Applies a cleared level: updates stars, unlocks the next level when this one was the
     * furthest reached, advances the daily tasks, saves, starts the scene's energy intro, adds
     * star effects and fades in the three buttons. bottomTable3 is the table whose polling action
     * is cleared at the end.
     */
    static void showResultButtons( Group[] fillGroups,Group[] fillImages, ImageButton menuButton,
                                   ImageButton replayButton, ImageButton nextButton,
                                   Table bottomTable3) {
        // Stars only rise. For each threshold i that the score meets while the stored count is
        // below i+1, the count becomes i+1. Example: 1 star stored with thresholds 0 and 1 met
        // gives 2.
        for(int i = 0;i<3;++i) {
            if(PlayerData.getCurLevelData().getCurrentScore() >= PlayerData.getLevelConfig().getStarScore(i)
                    && i+1>PlayerData.getCurLevelData().getStars()) {
                PlayerData.getCurLevelData().updateStars(i+1);
            }
        }
        // The next level unlocks only when the current level is at or past the highest level
        // reached.
        if(PlayerData.getCurMaxLevel()<=PlayerData.getCurLevel()) {
            PlayerData.unlockNextLevel();
        }
        //更新每日任务
        TaskManager.getInstance().updateDailyProgress("pass_level", 1);
        if(PlayerData.getLevelConfig().isBoss()) {
            TaskManager.getInstance().updateDailyProgress("kill_boss", 1);
        }
        PlayerData.save();
        PlayScene.getInstance().playEnergyIntro();
        for(int i = 0;i<3;++i) {
            addStarEffect(fillGroups[i], fillImages[i],i);
        }

        // Fade-ins start at 0.4, 0.6 and 0.8 seconds, and each sequence ends by enabling touch.
        menuButton.addAction(Actions.sequence(Actions.alpha(0), Actions.delay(0.4f), Actions.fadeIn(0.2f), Actions.touchable(Touchable.enabled)));
        replayButton.addAction(Actions.sequence(Actions.alpha(0), Actions.delay(0.6f), Actions.fadeIn(0.2f), Actions.touchable(Touchable.enabled)));
        nextButton.addAction(Actions.sequence(Actions.alpha(0), Actions.delay(0.8f), Actions.fadeIn(0.2f), Actions.touchable(Touchable.enabled)));
        // Clearing actions stops the repeating poll that the cleared-level screen attaches while
        // the bonus count is still running.
        bottomTable3.clearActions();
    }

    private static float getMsgStrengthValue(int type, int index) {
      return BubbleGameMain.payInterface.getMsgStrengthValue(type, index);
    }

    public static int getPayMessageType(int supplyId) {
        return BubbleGameMain.payInterface.getPayMessageType(supplyId);
    }

    /**
     * Builds a tip dialog for one of two balls picked at random with equal chance. The picked
     * letter selects the ball region and the tip title and text regions by name. The single
     * button's ConfirmDialogListener gets the dialog and the callback.
     */
    public static Dialog createItemTipDialog(final Stage stage, final ResultCallback callback) {
        Gdx.app.log("GUTools","drawUseItemTip draw");
        Dialog dialog = GameAssets.INSTANCE.commonAssets.createPlainDialog();
        dialog.setOrigin(Align.center);
        Table mainTable = new Table();
        mainTable.setOrigin(Align.center);
        String[] ballNames = {"d", "z"};
        // MathUtils.random(0, 1) includes both ends, so either name can be picked.
        int random = MathUtils.random(0, 1);
        TextureRegion frameRegion = GameAssets.INSTANCE.commonAssets.findRegion("kuang3");
        Table frameTable = new Table();
        frameTable.setBackground(new TextureRegionDrawable(frameRegion));
        frameTable.setOrigin(Align.center);
        Table contentTable = new Table();
        frameTable.add(contentTable).fill();
        contentTable.row();
        contentTable.add().height(25);
        contentTable.row();
        contentTable.add().height(50);
        Image lightImage = new Image(GameAssets.INSTANCE.commonAssets.findRegion("guanka/frame3", 1));
        lightImage.setOrigin(Align.center);
        lightImage.addAction(Actions.repeat(-1, Actions.rotateBy(360, 5)));
        // The letter is joined into region names: ball_ plus the letter, tip/tip_ plus the letter,
        // and tip/tip_ plus the letter plus 2.
        Image ballImage = new Image(GameAssets.INSTANCE.ballAssets.findRegion("ball_" + ballNames[random]));
        ballImage.setScale(1.5f);
        ballImage.setOrigin(Align.center);
        Group ballGroup = new TransformlessGroup();
        // The ball group is 175 high. The light and ball are centered 15 above its middle, the
        // name sits at y 35, and the tips image at y 200, above the group's top.
        ballGroup.setSize(ballImage.getWidth(), 175);
        ballGroup.setOrigin(Align.center);
        lightImage.setPosition(ballGroup.getOriginX()-lightImage.getOriginX()-2, ballGroup.getOriginY()-lightImage.getOriginY()+15);
        ballImage.setPosition(ballGroup.getOriginX()-ballImage.getOriginX(), ballGroup.getOriginY()-ballImage.getOriginY()+15);
        ballGroup.addActor(lightImage);
        ballGroup.addActor(ballImage);
        Image nameImage = new Image(GameAssets.INSTANCE.playAssets.region("tip/tip_" + ballNames[random]));
        nameImage.setScaling(Scaling.none);
        nameImage.setOrigin(Align.center);
        nameImage.setPosition(ballGroup.getOriginX()-nameImage.getOriginX(), 35-nameImage.getOriginY());
        ballGroup.addActor(nameImage);
        Image tipsImage = new Image(GameAssets.INSTANCE.playAssets.region("tip/tips"));
        tipsImage.setScaling(Scaling.none);
        tipsImage.setOrigin(Align.center);
        tipsImage.setPosition(ballGroup.getOriginX()-tipsImage.getOriginX()+5, 200-tipsImage.getOriginY());
        ballGroup.addActor(tipsImage);
        contentTable.row();
        contentTable.add(ballGroup).height(175);
        Image descImage = new Image(GameAssets.INSTANCE.playAssets.region("tip/tip_" + ballNames[random] + "2"));
        descImage.setScaling(Scaling.none);
        contentTable.row();
        contentTable.add(descImage).height(30);
        ImageButton knowButton = new ImageButton(new TextureRegionDrawable(GameAssets.INSTANCE.playAssets.region("tip/btn_tip")));
        knowButton.setOrigin(Align.center);
        Image knowImage = new Image(GameAssets.INSTANCE.playAssets.region("tip/btn_know"));
        knowImage.setOrigin(Align.center);
        knowImage.setPosition(knowButton.getOriginX()-knowImage.getOriginX(), knowButton.getOriginY()-knowImage.getOriginY());
        knowButton.addActor(knowImage);
        knowButton.addListener(new ConfirmDialogListener(dialog, callback));
        contentTable.row();
        contentTable.add(knowButton).expand();
        mainTable.add(frameTable).center();
        dialog.add(mainTable).center();
        return dialog;
    }

    /**
     * Loads three gain values per strength type from the pay interface. Every type except the bomb
     * is cast to int, which drops any fraction: 1.5 gives colorGains 1 but bombGains 1.5. The
     * loops assume each gains array has three entries.
     */
    public static void initStrengthGains() {
        for(int i =0;i<3;++i) {
            colorGains[i] = (int)getMsgStrengthValue(0, i);
        }
        for(int i =0;i<3;++i) {
            thunderGains[i] = (int)getMsgStrengthValue(1, i);
        }
        for(int i =0;i<3;++i) {
            bombGains[i] = getMsgStrengthValue(2, i);
        }
        for(int i =0;i<3;++i) {
            goldGains[i] = (int)getMsgStrengthValue(3, i);
        }
        for(int i =0;i<3;++i) {
            energyGains[i] = (int)getMsgStrengthValue(4, i);
        }
    }

    /**
     * Shows the front of card index with its current prize from winGiftGold, restores the 0.98 x
     * scale taken at build time, and enables touch on the supply button, which must exist.
     */
    static void showCell(int index, float xpos, float ypos, WingiftCell cellImage) {
        cellImage.clear();
        Image wingift01Image = new Image(GameAssets.INSTANCE.supplyAssets.findRegion("wingift01"));
        wingift01Image.setPosition(xpos, ypos);
        Image wingiftIcon = new Image(GameAssets.INSTANCE.ballAssets.findRegion("icon_gold"));
        wingiftIcon.setPosition(wingift01Image.getWidth()/2+(xpos)-wingiftIcon.getWidth()/2,45+(ypos));
        cellImage.addActor(wingift01Image);
        cellImage.addActor(wingiftIcon);
        NumberLabel labelNum = GameAssets.INSTANCE.numberAssets.createNumberSmall();
        labelNum.setValue(winGiftGold[index]);
        labelNum.setAlign(0);
        labelNum.setPosition(wingift01Image.getWidth()/2+(xpos)-labelNum.getWidth()/2,20+(ypos));
        cellImage.addActor(labelNum);
        cellImage.addAction(Actions.sequence(Actions.scaleBy(0.98f, 0,0.35f)));
        supplyButton.setTouchable(Touchable.enabled);
    }

    /**
     * Grants the prize for wheel slot i and shows a floating message at (270, 480) that rises 250
     * over 2 seconds. It then resets the price area for the next spin. Slot 3 only logs and grants
     * nothing, and slot 5 gives 100 gold and leaves pendingReward at 5.
     */
    static void applyReward(int i, Stage stage) {
        DialogFactory.pendingReward = i;
        String text = null;
        switch (i) {
            case 0:
                PlayerData.tryAddRainbow(1);
                text = "恭喜获得彩虹球X1";
                DialogFactory.pendingReward = -1;
                break;
            case 1:
                PlayerData.tryAddMetal(1);
                text = "恭喜获得钢球X1";
                DialogFactory.pendingReward = -1;
                break;
            case 2:
                PlayerData.addGold(500);
                text = "恭喜获得金币X500";
                DialogFactory.pendingReward = -1;
                break;
            case 3:
                Gdx.app.log("GUITools","二货，话费10元，别想了");
                DialogFactory.pendingReward = -1;
                break;
            case 4:
                PlayerData.tryAddEnergy(3);
                PlayerData.setEnergyDateDirty(true);
                text = "恭喜获得体力X3";
                DialogFactory.pendingReward = -1;
                break;
            case 5:
                PlayerData.addGold(100);
                text = "恭喜获得金币X100";
                break;
        }
        // Slot 3 sets no text, so it shows no message.
        if(text != null && text.length()>0) {
            addFloatingText(stage.getRoot(), text, 270, 480, 0, 250, 2);
        }
        // The free image leaves after any spin.
        if(freeImage != null) {
            buyTable.removeActor(freeImage);
            freeImage = null;
        }
        // Paid price once the day spins are used up, gold price otherwise.
        if(PlayerData.getDaySpinTimes()<=0){

            showPaidPriceButton();
        } else {
            showGoldPriceButton();
        }
        buyTable.setTouchable(Touchable.enabled);
        // priceIcon was just recreated by showPaidPriceButton/showGoldPriceButton, so it is non-null here.
        priceIcon.setVisible(true);
        // The reward is saved at the end.
        buyInProgress = false;
        PlayerData.save();
    }

    /**
     * Releases the supply dialog widgets the same way clearSupplyButtons does. supplyDialog and
     * supplyOuter are kept.
     */
    private static void clearSupplyGroups() {
        if(supplyLabel != null) {
            supplyLabel.clear();
            supplyLabel = null;
        }
        if(supplyIcon != null) {
            supplyIcon.clear();
            supplyIcon = null;
        }
        if(supplyFrame != null) {
            supplyFrame.clear();
            supplyFrame = null;
        }
        if(supplyContent != null) {
            supplyContent.clear();
            supplyContent = null;
        }
        if(supplyButton != null) {
            supplyButton.clear();
            supplyButton = null;
        }
        if(wingiftBottom != null) {
            wingiftBottom.clear();
            wingiftBottom = null;
        }
        if(wingiftGroup != null) {
            wingiftGroup.clear();
            wingiftGroup = null;
        }
    }
    /**
     * A spin count of 0 costs nothing; any other count is priced by the pay interface.
     */
    public static int spinCost(int spinTimes) {
        return spinTimes==0?0:BubbleGameMain.payInterface.getMsgSpinPrice(spinTimes);
    }

    private static int getStrengthPrice(int type, int index) {
        return BubbleGameMain.payInterface.getMsgStrengthPrice(type, index);
    }

    /**
     * Builds the service dialog. It refreshes the contact details first, then shows email and
     * phone in a framed box with a close button. When switch flag (0, 0) is 1, it also shows the
     * user ID near the bottom.
     */
    public static Dialog createServiceDialog(final Stage stage,final ResultCallback callback) {
        Gdx.app.log("GUTools","drawService draw");
        loadServiceInfo();
        Dialog dialog = GameAssets.INSTANCE.commonAssets.createDialog();
        dialog.setOrigin(Align.center);
        Table mainTable = new Table();
        mainTable.setOrigin(Align.center);
        TextureRegion endTexture = GameAssets.INSTANCE.endAssets.findRegion("frame_end");

        Table frameTable = new Table();
        frameTable.setBackground(new TextureRegionDrawable(endTexture));
        frameTable.setOrigin(Align.center);

        Image a3Image = new Image(GameAssets.INSTANCE.commonAssets.findRegion("icon_mm"));
        a3Image.setOrigin(Align.center);
        a3Image.setPosition(frameTable.getOriginX()+endTexture.getRegionWidth()/2-a3Image.getWidth()/2, frameTable.getOriginY()+endTexture.getRegionHeight()-a3Image.getHeight()/2);
        frameTable.addActor(a3Image);

        // 窗内框
        Table tipTable = new Table();
        tipTable.setBackground(new TextureRegionDrawable(GameAssets.INSTANCE.selectAssets.findRegion("call01")));

        float frameHeight = GameAssets.INSTANCE.selectAssets.findRegion("call01").getRegionHeight();
        float frameWidth = GameAssets.INSTANCE.selectAssets.findRegion("call01").getRegionWidth();
        // Each of the first three rows is a quarter of the box height, and the last, empty row
        // expands into the rest.
        tipTable.row().height(frameHeight/4);
        Label emailLabel = createLabel(serviceEmail, Color.WHITE, 1.2f);
        emailLabel.setWrap(false);
        // The labels do not wrap and get a negative right pad of half their width plus 20 (plus 10
        // for the phone), which offsets them from the cell center.
        tipTable.add(emailLabel).center().padRight(-emailLabel.getPrefWidth() / 2 - 20);
        Label phoneLabel = createLabel(servicePhone, Color.WHITE, 1.2f);
        tipTable.row().height(frameHeight/4);
        phoneLabel.setWrap(false);
        tipTable.add(phoneLabel).center().padRight(-phoneLabel.getPrefWidth() / 2 - 10);
        tipTable.row().height(frameHeight/4);
        tipTable.add();
        tipTable.row();
        tipTable.add().expandY();

        frameTable.add(tipTable).padTop(20);
        // 窗内框结束

        mainTable.row();
        mainTable.add(frameTable).center();
        ImageButton closeButton = new ImageButton(new TextureRegionDrawable(GameAssets.INSTANCE.commonAssets.findRegion("close3")));
        closeButton.setOrigin(Align.center);
        closeButton.setPosition(GameAssets.INSTANCE.endAssets.findRegion("frame_end").getRegionWidth()-closeButton.getWidth() - 10,GameAssets.INSTANCE.endAssets.findRegion("frame_end").getRegionHeight()-closeButton.getHeight() - 10);
        closeButton.addListener(new CloseOnlyDialogListener(dialog));
        mainTable.addActor(closeButton);

        if(BubbleGameMain.getSwitchFlagIndex(0,0) == 1) {
            Label userLabel = createLabel(BubbleGameMain.payInterface.getUserID(), textColor,1);
            userLabel.setAlignment(Align.center);
            userLabel.setPosition(endTexture.getRegionWidth()/2-userLabel.getWidth()/2, 30);
            mainTable.addActor(userLabel);
        }

        dialog.add(mainTable).center();
        return dialog;
    }

    /**
     * Fills every [type][level] cost from the pay interface, keeping the 5 by 3 shape.
     */
    public static void initStrengthCosts() {
        for(int i =0;i<DialogFactory.strengthCosts.length;++i) {
            for(int j =0;j<DialogFactory.strengthCosts[i].length;++j){
                DialogFactory.strengthCosts[i][j] = getStrengthPrice(i, j);
            }
        }
    }

    public static int getToolPrice(int snGameToolIndex) {
        return BubbleGameMain.payInterface.getMsgEnGameToolPrice(snGameToolIndex);
    }

    /**
     * Builds the settings dialog: a music row and a sound row, each with an on and an off button,
     * then a phone row and a footer image. The current setting decides which region each button
     * uses. With music on, the on button gets set_f3 and the off button set_f4; with music off
     * they swap.
     */
    public static Dialog createSettingsDialog(final Stage stage,final ResultCallback callback) {
        Gdx.app.log("GUTools","drawSetting draw");
        loadServiceInfo();
        Dialog dialog = GameAssets.INSTANCE.commonAssets.createDialog();
        dialog.setOrigin(Align.center);
        Table mainTable = new Table();
        mainTable.setOrigin(Align.center);
        mainTable.setBackground(new TextureRegionDrawable(GameAssets.INSTANCE.endAssets.findRegion("frame_end")));

        Image a3Image = new Image(GameAssets.INSTANCE.selectAssets.findRegion("set/set_w1"));
        a3Image.setOrigin(Align.center);

        Table a3Table = new Table();
        a3Table.setOrigin(Align.center);
        a3Table.setTransform(true);
        a3Table.add(a3Image);

        mainTable.row().height(61);
        mainTable.add(a3Table).center();
        Table frameTable = new Table();
        frameTable.setOrigin(Align.center);
        frameTable.setSize(GameAssets.INSTANCE.endAssets.findRegion("frame_end").getRegionWidth(),292);

        // music row
        Table a1Table = new Table();
        a1Table.setBackground(new TextureRegionDrawable(GameAssets.INSTANCE.selectAssets.findRegion("set/set_f1")));

        Table a2Table = new Table();
        a2Table.setOrigin(Align.center);
        a2Table.center();
        a2Table.setWidth(214);

        Table a4Table = new Table();
        a4Table.setOrigin(Align.center);
        a4Table.setBackground(new TextureRegionDrawable(GameAssets.INSTANCE.selectAssets.findRegion("set/set_f2")));
        Image a4Image = new Image(GameAssets.INSTANCE.selectAssets.findRegion("set/music2"));
        a4Image.setOrigin(Align.center);
        a4Table.add(a4Image);

        a2Table.add(a4Table).padLeft(33).padRight(33);
        a2Table.add(new Image(GameAssets.INSTANCE.selectAssets.findRegion("set/music")))
        .padLeft(1).padRight(40);

        Table a7Table = new Table();
        a7Table.setOrigin(Align.center);
        TextureRegion bg_close = GameAssets.INSTANCE.selectAssets.findRegion("set/set_f3");
        TextureRegion bg_open = GameAssets.INSTANCE.selectAssets.findRegion("set/set_f4");
        Image bg_close_2;

        if(Settings.INSTANCE.musicOn) {
            bg_close_2 = new Image(bg_close);
            // The background child is named, so it can be found with findActor.
            musicOnButton = new ImageButton(new TextureRegionDrawable(bg_close));
        }else {
            bg_close_2 = new Image(bg_open);
            musicOnButton = new ImageButton(new TextureRegionDrawable(bg_open));
        }
        bg_close_2.setName("bg_open_1");
        musicOnButton.setOrigin(Align.center);
        bg_close_2.setPosition(0,0);
        musicOnButton.addActor(bg_close_2);
        Image a3Image2 = new Image(GameAssets.INSTANCE.selectAssets.findRegion("set/open"));
        a3Image2.setOrigin(Align.center);
        a3Image2.setPosition(musicOnButton.getWidth()/2-a3Image2.getWidth()/2,musicOnButton.getHeight()/2-a3Image2.getHeight()/2);
        musicOnButton.addActor(a3Image2);

        Image bg_open_p1;

        if(Settings.INSTANCE.musicOn) {
            bg_open_p1 = new Image(bg_open);
            musicOffButton = new ImageButton(new TextureRegionDrawable(bg_open));
        }else {
            bg_open_p1 = new Image(bg_close);
            musicOffButton = new ImageButton(new TextureRegionDrawable(bg_close));
        }
        bg_open_p1.setName("bg_close_1");
        musicOffButton.setOrigin(Align.center);
        bg_open_p1.setPosition(0,0);

        musicOffButton.addActor(bg_open_p1);
        Image a3Image3 = new Image(GameAssets.INSTANCE.selectAssets.findRegion("set/close"));
        a3Image3.setOrigin(Align.center);
        a3Image3.setPosition(musicOffButton.getWidth()/2-a3Image3.getWidth()/2,musicOffButton.getHeight()/2-a3Image3.getHeight()/2);
        musicOffButton.addActor(a3Image3);

        // Both listeners get the two regions, and the off listener also gets the dialog.
        musicOnButton.addListener(new MusicOnListener(bg_close,bg_open));

        musicOffButton.addListener(new MusicOffListener(bg_open,bg_close,dialog));
        a7Table.add(musicOnButton).padRight(5);
        a7Table.add(musicOffButton).padLeft(5);

        a1Table.add(a2Table).left();
        a1Table.add(a7Table).center().expandX();
        // 292/4 is integer division, so each of the first three rows is 73 high.
        frameTable.row().height(292/4);
        frameTable.add(a1Table).pad(5);

        // sound row
        Table a5Table = new Table();
        a5Table.setBackground(new TextureRegionDrawable(GameAssets.INSTANCE.selectAssets.findRegion("set/set_f1")));

        Table a6Table = new Table();
        a6Table.setOrigin(Align.center);
        a6Table.center();
        a6Table.setWidth(214);

        Table a8Table = new Table();
        a8Table.setOrigin(Align.center);
        a8Table.setBackground(new TextureRegionDrawable(GameAssets.INSTANCE.selectAssets.findRegion("set/set_f2")));
        Image a8Image = new Image(GameAssets.INSTANCE.selectAssets.findRegion("set/vioce2"));
        a8Image.setOrigin(Align.center);
        a8Table.add(a8Image);

        a6Table.add(a8Table).padLeft(33).padRight(33);
        a6Table.add(new Image(GameAssets.INSTANCE.selectAssets.findRegion("set/vioce")))
                .padLeft(1).padRight(40);

        Table a10Table = new Table();
        a10Table.setOrigin(Align.center);
        Image soundOnBg;
        if(Settings.INSTANCE.soundOn) {
            soundOnBg = new Image(bg_close);
            soundOnButton = new ImageButton(new TextureRegionDrawable(bg_close));
        }else {
            soundOnBg = new Image(bg_open);
            soundOnButton = new ImageButton(new TextureRegionDrawable(bg_open));
        }
        soundOnBg.setName("bg_open_2");
        soundOnButton.setOrigin(Align.center);
        soundOnBg.setPosition(0,0);
        soundOnButton.addActor(soundOnBg);
        Image soundOpenImage = new Image(GameAssets.INSTANCE.selectAssets.findRegion("set/open"));
        soundOpenImage.setOrigin(Align.center);
        soundOpenImage.setPosition(soundOnButton.getWidth()/2-soundOpenImage.getWidth()/2,soundOnButton.getHeight()/2-soundOpenImage.getHeight()/2);
        soundOnButton.addActor(soundOpenImage);

        Image soundOffBg;
        if(Settings.INSTANCE.soundOn) {
            soundOffBg = new Image(bg_open);
            soundOffButton = new ImageButton(new TextureRegionDrawable(bg_open));
        }else {
            soundOffBg = new Image(bg_close);
            soundOffButton = new ImageButton(new TextureRegionDrawable(bg_close));
        }
        soundOffBg.setName("bg_close_2");
        soundOffButton.setOrigin(Align.center);
        soundOffBg.setPosition(0,0);
        soundOffButton.addActor(soundOffBg);
        Image soundCloseImage = new Image(GameAssets.INSTANCE.selectAssets.findRegion("set/close"));
        soundCloseImage.setOrigin(Align.center);
        soundCloseImage.setPosition(soundOffButton.getWidth()/2-soundCloseImage.getWidth()/2,soundOffButton.getHeight()/2-soundCloseImage.getHeight()/2);
        soundOffButton.addActor(soundCloseImage);

        soundOnButton.addListener(new SoundOnListener(bg_close,bg_open));
        soundOffButton.addListener(new SoundOffListener(bg_open,bg_close));
        a10Table.add(soundOnButton).padRight(5);
        a10Table.add(soundOffButton).padLeft(5);

        a5Table.add(a6Table);
        a5Table.add(a10Table).expandX();
        frameTable.row().height(292/4);
        frameTable.add(a5Table).center().pad(5);

        Table phoneTable = new Table();
        phoneTable.setOrigin(Align.center);
        Image a3Image4 = new Image(GameAssets.INSTANCE.selectAssets.findRegion("set/set_w2"));
        a3Image4.setOrigin(Align.center);
        phoneTable.add(a3Image4).left();
        // callLabel is one shared instance, so adding it here moves it out of any earlier settings
        // dialog.
        NumberLabel titleLabel = GameAssets.INSTANCE.numberAssets.callLabel;
        titleLabel.setAlign(0);
        titleLabel.setText(servicePhone);
        phoneTable.add(titleLabel).right();
        frameTable.row().height(292/4);
        frameTable.add(phoneTable).center();

        Image waxingImage = new Image(GameAssets.INSTANCE.selectAssets.findRegion("set/set_w3"));
        waxingImage.setOrigin(Align.center);
        frameTable.row().expandY();
        frameTable.add(waxingImage).center();
        mainTable.row().height(292);
        mainTable.add(frameTable).padTop(10).padBottom(10);

        ImageButton closeButton = new ImageButton(new TextureRegionDrawable(GameAssets.INSTANCE.commonAssets.findRegion("close3")));
        closeButton.setOrigin(Align.center);
        // Close button at the top-right corner, 10 in from the right edge.
        closeButton.setPosition(GameAssets.INSTANCE.endAssets.findRegion("frame_end").getRegionWidth()-closeButton.getWidth() - 10,GameAssets.INSTANCE.endAssets.findRegion("frame_end").getRegionHeight()-closeButton.getHeight());
        closeButton.addListener(new HideDialogListener(dialog));
        mainTable.addActor(closeButton);


        dialog.add(mainTable);
        return dialog;
    }
    /**
     * Hands the pay interface's type and count data to PayConstant, which buildItemPanel later
     * reads per supply id.
     */
    public static void initPayDialog() {
        PayConstant.initPayType(BubbleGameMain.payInterface.getMsgPayType());
        PayConstant.initPayNum(BubbleGameMain.payInterface.getMsgPayNum());
    }

    public static int getToolAmount(int snGameToolIndex) {
        return BubbleGameMain.payInterface.getMsgEnGameToolNum(snGameToolIndex);

    }
    /**
     * Copies prizes and weights from the pay interface. Each list may have at most nine entries,
     * and slots past a shorter list keep their previous values.
     */
    public static void initWinGiftPrizes() {
        for(int i = 0;i<BubbleGameMain.payInterface.getWinGiftGold().size;++i) {
            winGiftGold[i] = BubbleGameMain.payInterface.getWinGiftGold().get(i);
        }
        for(int i = 0;i<BubbleGameMain.payInterface.getWinGiftPro().size;++i) {
            winGiftPro[i] = BubbleGameMain.payInterface.getWinGiftPro().get(i);
        }
    }
    /**
     * Picks a win-gift slot by weight. It draws from 1 to the sum of winGiftPro inclusive, then
     * walks the cumulative weights until the draw is at or below the running total. With the
     * default weights {200,100,200,0,0,0,200,200,100} (sum 1000), a draw of 250 stops at slot 1,
     * because 200 < 250 ≤ 300.
     */
    public static int rollWinGift(int k) {
        int maxValue = 0;
        for(int i = 0;i<winGiftPro.length;++i) {
            maxValue += winGiftPro[i];
        }
        // Both ends are included, so the draw runs from 1 to the total weight.
        int result = MathUtils.random(1, maxValue);

        int temp = 0;
        int i = 0;
        for(;i<winGiftPro.length;++i) {
            temp += winGiftPro[i];
            // A draw above the previous total and at or below this one picks the slot, so a
            // zero-weight slot is never chosen.
            if(result<=temp) {
                break;
            }
        }
        // Example with k 4 and slot 1 drawn: the result is the prize at slot 1, and the swap then
        // moves it to slot 4 and moves slot 4's prize to slot 1.
        result = winGiftGold[i];
        if(k != i) {
            swapWinGift(i,k);
        }
        Gdx.app.log("GUITools","getFlopResult k="+k+" result="+result);
        // Logs all nine prizes after the swap.
        for(int j =0;j<9;++j){
            Gdx.app.log("GUITools","   winGiftGol2d="+winGiftGold[j]);
        }
        return result;
    }

    public static Action createFinishAction() {
        return ActionFactory.wrap(new WinGiftReadyCallback());
    }

    /**
     * Releases every cached widget group: supply widgets, spin price widgets, strength widgets and
     * the description label. The next builders create fresh ones.
     */
    public static void clearDialogs() {
        clearSupplyGroups();
        clearSupplyButtons();
        clearStrengthWidgets();
        clearTitleLabels();
    }
    /**
     * Fills supplyContent with the item panel for a supply id and returns it. Most ids use the
     * kuang3 background with a spacer row, a 395 by 50 title strip and a table of item icons with
     * counts. Ids 5, 7, 9 and 11 to 14 show a large icon with a boxed text, and id 8 builds the
     * win-gift grid.
     */
    private static Table buildItemPanel(int supplyId) {
        int i = 0;
        // Row heights: top spacer 33, title strip 50, item area 178.
        float[] rowHeights = new float[]{33,50,178,82};
        String[] itemNames = new String[]{ "logingift01","rainbow02","rainbow02","recover01","rainbow02","ball_d","othergift01","th01","rainbow02","linebox02","rainbow02","lucky02","icon_mm","icon_mm","icon_mm"};
        // Item icon regions indexed by the item type values from typeArray, so each type must be 0
        // to 5.
        String[] itemIcons = new String[]{ "ball_d","ball_r","energy","ball_g","ball_z","energy"};
        // getPayNum holds the item types and getPayType the counts, as GMessage.getPayStr reads them.
        IntArray typeArray = PayConstant.getPayNum(supplyId);
        IntArray numArray = PayConstant.getPayType(supplyId);

        Group frameGroup = new TransformlessGroup();

        switch (supplyId) {
            case 0: {
                supplyContent.setBackground(new TextureRegionDrawable(GameAssets.INSTANCE.commonAssets.findRegion("kuang3")));
                supplyContent.row().height(rowHeights[0]);
                supplyContent.add();
                supplyContent.row().height(rowHeights[1]);
                frameGroup.setOrigin(Align.center);
                frameGroup.setSize(395,50);
                Image image33 = new Image(GameAssets.INSTANCE.supplyAssets.findRegion(itemNames[supplyId]));
                image33.setOrigin(Align.center);
                // The title image is centered on x 197, the middle of the 395-wide strip.
                image33.setPosition((197-image33.getWidth()/2), (rowHeights[1]/2-image33.getHeight()/2));
                frameGroup.addActor(image33);
                supplyContent.add(frameGroup);
                Table table2 = new Table();
                table2.setSize(395,178);
                // Id 0: four items in a 2 by 2 grid with "x n" counts. The third item pairs its
                // icon with the logingift02 image and a plain number instead of an "x" text.
                table2.add(new Image(GameAssets.INSTANCE.ballAssets.findRegion(itemIcons[typeArray.get(0)]))).right();
                NumberLabel currday2 = GameAssets.INSTANCE.numberAssets.createNumberTiny();
                currday2.setText("x "+numArray.get(0));
                currday2.setAlign(0);
                table2.add(currday2).left().expandX();
                table2.add(new Image(GameAssets.INSTANCE.ballAssets.findRegion(itemIcons[typeArray.get(1)]))).padRight(5).right();
                NumberLabel currday3 = GameAssets.INSTANCE.numberAssets.createNumberTiny();
                currday3.setText("x "+numArray.get(1));
                currday3.setAlign(0);
                table2.add(currday3).left().expandX();
                table2.row();
                table2.add().height(30);
                table2.row();
                table2.add(new Image(GameAssets.INSTANCE.ballAssets.findRegion(itemIcons[typeArray.get(2)]))).padRight(10).right();
                Table table3 = new Table();
                Image img7 = new Image(GameAssets.INSTANCE.supplyAssets.findRegion("logingift02"));
                table3.add(img7);

                NumberLabel currday7 = GameAssets.INSTANCE.numberAssets.createNumberTiny();
                currday7.setValue(numArray.get(2));
                currday7.setAlign(0);
                table3.add(currday7);
                Gdx.app.log("GUITools","img7 pso="+img7.getOriginX()+","+img7.getOriginY());
                table2.add(table3).left();
                table2.add(new Image(GameAssets.INSTANCE.ballAssets.findRegion(itemIcons[typeArray.get(3)]))).right();
                NumberLabel currday4 = GameAssets.INSTANCE.numberAssets.createNumberTiny();
                currday4.setText("x "+numArray.get(3));
                currday4.setAlign(0);
                table2.add(currday4).expandX().left();
                supplyContent.row().height(rowHeights[2]);
                supplyContent.add(table2);

                break;
            }
            // Ids 1, 2, 4 and 10 share this shape: one item with its count, then two description
            // images with id-specific spacing.
            case 1: {
                supplyContent.setBackground(new TextureRegionDrawable(GameAssets.INSTANCE.commonAssets.findRegion("kuang3")));
                supplyContent.row().height(rowHeights[0]);
                supplyContent.add();
                supplyContent.row().height(rowHeights[1]);
                frameGroup.setOrigin(Align.center);
                frameGroup.setSize(395,50);
                Image image34 = new Image(GameAssets.INSTANCE.supplyAssets.findRegion(itemNames[supplyId]));
                image34.setOrigin(Align.center);
                image34.setPosition((197-image34.getWidth()/2), (rowHeights[1]/2-image34.getHeight()/2));
                frameGroup.addActor(image34);
                supplyContent.add(frameGroup);
                Table table3_ = new Table();
                table3_.setSize(395,180);
                Table tempT = new Table();
                tempT.add(new Image(GameAssets.INSTANCE.ballAssets.findRegion(itemIcons[typeArray.get(0)]))).right();
                NumberLabel currday5_ = GameAssets.INSTANCE.numberAssets.createNumberTiny();
                currday5_.setText("x "+numArray.get(0));
                currday5_.setAlign(0);
                tempT.add(currday5_).left();
                table3_.add(tempT);
                Image img7_ = new Image(GameAssets.INSTANCE.supplyAssets.findRegion("rainbow03"));
                table3_.row();
                table3_.add(img7_).center();

                Image img7_2 = new Image(GameAssets.INSTANCE.supplyAssets.findRegion("rainbow04"));
                table3_.row();
                table3_.add(img7_2).center();
                supplyContent.row();
                supplyContent.add(table3_).expand();
                break;
            }
            case 2: {
                supplyContent.setBackground(new TextureRegionDrawable(GameAssets.INSTANCE.commonAssets.findRegion("kuang3")));
                supplyContent.row().height(rowHeights[0]);
                supplyContent.add();
                supplyContent.row().height(rowHeights[1]);
                frameGroup.setOrigin(Align.center);
                frameGroup.setSize(395,50);
                Image image3411 = new Image(GameAssets.INSTANCE.supplyAssets.findRegion(itemNames[supplyId]));
                image3411.setOrigin(Align.center);
                image3411.setPosition((197-image3411.getWidth()/2), (rowHeights[1]/2-image3411.getHeight()/2));
                frameGroup.addActor(image3411);
                supplyContent.add(frameGroup);
                Table table3_11 = new Table();
                table3_11.setSize(395,180);
                Table tempT11 = new Table();
                tempT11.add(new Image(GameAssets.INSTANCE.ballAssets.findRegion(itemIcons[typeArray.get(0)]))).right();
                NumberLabel currday5_11 = GameAssets.INSTANCE.numberAssets.createNumberTiny();
                currday5_11.setText("x "+numArray.get(0));
                currday5_11.setAlign(0);
                tempT11.add(currday5_11).left();
                table3_11.add(tempT11);

                Image img7_11 = new Image(GameAssets.INSTANCE.supplyAssets.findRegion("metal02"));
                table3_11.row();
                table3_11.add(img7_11).center().padTop(20);

                table3_11.row().height(20);
                table3_11.add();
                Image img7_2_11 = new Image(GameAssets.INSTANCE.supplyAssets.findRegion("metal03"));
                table3_11.row();
                table3_11.add(img7_2_11).center().padBottom(-10);
                supplyContent.row();
                supplyContent.add(table3_11).expand();
                break;
            }
            case 3: {
                supplyContent.setBackground(new TextureRegionDrawable(GameAssets.INSTANCE.commonAssets.findRegion("kuang3")));
                supplyContent.row().height(rowHeights[0]);
                supplyContent.add();
                supplyContent.row().height(rowHeights[1]);
                frameGroup.setOrigin(Align.center);
                frameGroup.setSize(395,50);
                Image image341 = new Image(GameAssets.INSTANCE.supplyAssets.findRegion(itemNames[supplyId]));
                Image img7_r2 = new Image(GameAssets.INSTANCE.ballAssets.findRegion("energy"));
                image341.setOrigin(Align.center);
                img7_r2.setOrigin(Align.center);
                // Id 3 shifts the title left by the energy icon's width. The icon's x works out to
                // the title width plus 20, because the title's center origin is half its width.
                image341.setPosition((197-image341.getWidth()/2-img7_r2.getWidth()), (rowHeights[1]/2-image341.getHeight()/2));
                img7_r2.setPosition((image341.getOriginX()+image341.getWidth()/2 + 20), (rowHeights[1]/2-image341.getHeight()/2 - 10));
                frameGroup.addActor(image341);
                frameGroup.addActor(img7_r2);
                supplyContent.add(frameGroup);
                Table table31 = new Table();
                table31.setSize(395,180);
                Image img7_21 = new Image(GameAssets.INSTANCE.supplyAssets.findRegion("recover02"));
                table31.add(img7_21).center();

                Image img7_22 = new Image(GameAssets.INSTANCE.supplyAssets.findRegion("recover03"));
                table31.row();
                table31.add(img7_22).center();

                Image img7_23 = new Image(GameAssets.INSTANCE.supplyAssets.findRegion("recover04"));
                table31.row();
                table31.add(img7_23).center().padBottom(-60);

                supplyContent.row();
                supplyContent.add(table31).expand();

                break;
            }
            case 4: {
                supplyContent.setBackground(new TextureRegionDrawable(GameAssets.INSTANCE.commonAssets.findRegion("kuang3")));
                supplyContent.row().height(rowHeights[0]);
                supplyContent.add();
                supplyContent.row().height(rowHeights[1]);
                frameGroup.setOrigin(Align.center);
                frameGroup.setSize(395,50);
                Image image34122 = new Image(GameAssets.INSTANCE.supplyAssets.findRegion(itemNames[supplyId]));
                image34122.setOrigin(Align.center);
                image34122.setPosition((197-image34122.getWidth()/2), (rowHeights[1]/2-image34122.getHeight()/2));
                frameGroup.addActor(image34122);
                supplyContent.add(frameGroup);
                Table table3_122 = new Table();
                table3_122.setSize(395,180);
                Table tempT122 = new Table();
                tempT122.add(new Image(GameAssets.INSTANCE.ballAssets.findRegion(itemIcons[typeArray.get(0)]))).right();
                NumberLabel currday5_122 = GameAssets.INSTANCE.numberAssets.createNumberTiny();
                currday5_122.setText("x "+numArray.get(0));
                currday5_122.setAlign(0);
                tempT122.add(currday5_122).left();
                table3_122.add(tempT122);
                Image img7_122 = new Image(GameAssets.INSTANCE.supplyAssets.findRegion("buygold02"));
                table3_122.row();
                table3_122.add(img7_122).center();

                table3_122.row().height(30);
                table3_122.add();

                Image img7_222 = new Image(GameAssets.INSTANCE.supplyAssets.findRegion("buygold03"));
                table3_122.row();
                table3_122.add(img7_222).center().padBottom(-img7_222.getHeight());

                supplyContent.row();
                supplyContent.add(table3_122).expand();
                break;
            }
            case 5: {
                // Id 5: a 160-high empty row under a pulsing ball icon placed at (165, 265), then
                // a kuang2 box with two images.
                supplyContent.row().height(160);

                Image light5 = new Image(GameAssets.INSTANCE.commonAssets.findRegion("supply_light"));
                light5.setOrigin(Align.center);
                light5.setScale(0.8f);
                light5.setPosition(0,105);
                Image image342 = new Image(GameAssets.INSTANCE.ballAssets.findRegion(itemNames[supplyId]));
                image342.setOrigin(Align.center);
                image342.setScale(1.5f);
                image342.setPosition(165,265);
                image342.addAction(ActionFactory.pulseAction(0.3f, 0.3f,0.7f));
                supplyContent.addActor(image342);

                supplyContent.add();
                Table liji = new Table();
                liji.setBackground(new TextureRegionDrawable(GameAssets.INSTANCE.commonAssets.findRegion("kuang2")));
                liji.add(new Image(GameAssets.INSTANCE.supplyAssets.findRegion("liji01"))).center();
                Image img7_53 = new Image(GameAssets.INSTANCE.supplyAssets.findRegion("liji02"));
                liji.row();
                liji.add(img7_53);
                supplyContent.row();
                supplyContent.add(liji).center();
                break;
            }
            case 6: {
                supplyContent.setBackground(new TextureRegionDrawable(GameAssets.INSTANCE.commonAssets.findRegion("kuang3")));
                supplyContent.row().height(rowHeights[0]);
                supplyContent.add();
                supplyContent.row().height(rowHeights[1]);
                frameGroup.setOrigin(Align.center);
                frameGroup.setSize(395,50);
                Image image34211 = new Image(GameAssets.INSTANCE.supplyAssets.findRegion(itemNames[supplyId]));
                image34211.setOrigin(Align.center);
                image34211.setPosition((197-image34211.getWidth()/2), (rowHeights[1]/2-image34211.getHeight()/2));
                frameGroup.addActor(image34211);
                supplyContent.add(frameGroup);
                Table table3_2211 = new Table();
                table3_2211.setSize(395,180);
                Table tempT2211 = new Table();
                tempT2211.add(new Image(GameAssets.INSTANCE.ballAssets.findRegion(itemIcons[typeArray.get(0)]))).right();
                NumberLabel currday5_2211 = GameAssets.INSTANCE.numberAssets.createNumberTiny();
                currday5_2211.setText("x "+numArray.get(0));
                currday5_2211.setAlign(0);
                tempT2211.add(currday5_2211).left().padRight(10);

                tempT2211.add(new Image(GameAssets.INSTANCE.ballAssets.findRegion(itemIcons[typeArray.get(1)]))).right();
                NumberLabel currday5_2221 = GameAssets.INSTANCE.numberAssets.createNumberTiny();
                currday5_2221.setText("x "+numArray.get(1));
                currday5_2221.setAlign(0);
                tempT2211.add(currday5_2221).left().padRight(10);

                tempT2211.add(new Image(GameAssets.INSTANCE.ballAssets.findRegion(itemIcons[typeArray.get(2)]))).right();
                NumberLabel currday5_2231 = GameAssets.INSTANCE.numberAssets.createNumberTiny();
                currday5_2231.setText("x "+numArray.get(2));
                currday5_2231.setAlign(0);
                tempT2211.add(currday5_2231).left().padRight(10);

                table3_2211.add(tempT2211);

                table3_2211.row().height(30);
                table3_2211.add();
                Image img7_2211 = new Image(GameAssets.INSTANCE.supplyAssets.findRegion("othergift02"));
                table3_2211.row();
                table3_2211.add(img7_2211).bottom().padBottom(-35);
                supplyContent.row();
                supplyContent.add(table3_2211).expand();

                break;
            }
            case 7: {
                // Id 7: a pulsing icon in its own table, then a kuang2 box with two items and
                // counts, separated by a 40-wide empty cell.
                Table a0Table = new Table();
                a0Table.setOrigin(Align.center);
                Image light11 = new Image(GameAssets.INSTANCE.commonAssets.findRegion("supply_light"));
                light11.setOrigin(Align.center);
                light11.setScale(0.8f);
                light11.setPosition(10,115);
                light11.addAction(Actions.repeat(-1, Actions.rotateBy(360, 5)));
                Image image34121 = new Image(GameAssets.INSTANCE.supplyAssets.findRegion(itemNames[supplyId]));
                image34121.setOrigin(Align.center);
                a0Table.add(image34121);
                image34121.addAction(ActionFactory.pulsingLoopAction());

                supplyContent.add(a0Table).center();


                Table table1122 = new Table();
                table1122.setBackground(new TextureRegionDrawable(GameAssets.INSTANCE.commonAssets.findRegion("kuang2")));

                Image img1122 = new Image(GameAssets.INSTANCE.ballAssets.findRegion(itemIcons[typeArray.get(0)]));
                NumberLabel currday123 = GameAssets.INSTANCE.numberAssets.createNumberTiny();
                currday123.setText("x "+numArray.get(0));
                currday123.setAlign(0);

                table1122.add(img1122).right();
                table1122.add(currday123).left().padLeft(-10);
                table1122.add().width(40);
                Image img11221 = new Image(GameAssets.INSTANCE.ballAssets.findRegion(itemIcons[typeArray.get(1)]));

                currday123 = GameAssets.INSTANCE.numberAssets.createNumberTiny();
                currday123.setText("x "+numArray.get(1));
                currday123.setAlign(0);
                table1122.add(img11221).left().padLeft(20);
                table1122.add(currday123).right();

                supplyContent.row();
                supplyContent.add(table1122);

                break;
            }
            case 8:
                // Id 8: giftGoldLeft becomes the sum of all nine prizes, and the later shuffle
                // does not change that sum.
                giftGoldLeft = 0;
                for(;i<winGiftGold.length;++i){
                    giftGoldLeft += winGiftGold[i];
                }
                DialogFactory.buildWinGiftTable(supplyContent,supplyId);
                break;
            case 9: {
                // Id 9 is laid out like id 5 with its own icon. Switch flag (5, 7) equal to 2
                // picks linebox05, and any other value picks linebox04.
                supplyContent.row().height(160);

                Image light6 = new Image(GameAssets.INSTANCE.commonAssets.findRegion("supply_light"));
                light6.setOrigin(Align.center);
                light6.setScale(0.8f);
                light6.setPosition(8,115);
                Image image3421 = new Image(GameAssets.INSTANCE.supplyAssets.findRegion(itemNames[supplyId]));
                image3421.setOrigin(Align.center);
                image3421.setPosition(155,245);
                image3421.addAction(ActionFactory.pulseAction(0.3f, 0.3f, 0.5f));
                supplyContent.addActor(image3421);

                supplyContent.add();
                Table linebox = new Table();
                linebox.setBackground(new TextureRegionDrawable(GameAssets.INSTANCE.commonAssets.findRegion("kuang2")));
                linebox.add(new Image(GameAssets.INSTANCE.supplyAssets.findRegion("linebox03"))).center();
                if(BubbleGameMain.getSwitchFlagIndex(5,7) == 2) {
                    Image img7_53 = new Image(GameAssets.INSTANCE.supplyAssets.findRegion("linebox05"));
                    linebox.row();
                    linebox.add(img7_53);
                } else {
                    Image img7_53 = new Image(GameAssets.INSTANCE.supplyAssets.findRegion("linebox04"));
                    linebox.row();
                    linebox.add(img7_53);
                }

                supplyContent.row();
                supplyContent.add(linebox).center();

                break;
            }
            case 10: {
                supplyContent.setBackground(new TextureRegionDrawable(GameAssets.INSTANCE.commonAssets.findRegion("kuang3")));
                supplyContent.row().height(rowHeights[0]);
                supplyContent.add();
                supplyContent.row().height(rowHeights[1]);
                frameGroup.setOrigin(Align.center);
                frameGroup.setSize(395,50);
                Image image342111 = new Image(GameAssets.INSTANCE.supplyAssets.findRegion(itemNames[supplyId]));
                image342111.setOrigin(Align.center);
                image342111.setPosition((197-image342111.getWidth()/2), (rowHeights[1]/2-image342111.getHeight()/2));
                frameGroup.addActor(image342111);
                supplyContent.add(frameGroup);
                Table table3211 = new Table();
                table3211.setSize(395,180);
                Table tempT2111 = new Table();
                tempT2111.add(new Image(GameAssets.INSTANCE.ballAssets.findRegion(itemIcons[typeArray.get(0)]))).right();
                NumberLabel currday5_2111 = GameAssets.INSTANCE.numberAssets.createNumberTiny();
                currday5_2111.setText("x "+numArray.get(0));
                currday5_2111.setAlign(0);
                tempT2111.add(currday5_2111).left();
                table3211.add(tempT2111);
                Image img7_2111 = new Image(GameAssets.INSTANCE.supplyAssets.findRegion("bomb02"));
                table3211.row();
                table3211.add(img7_2111).center().padTop(10);

                table3211.row().height(20);
                table3211.add();
                Image img7_2211 = new Image(GameAssets.INSTANCE.supplyAssets.findRegion("bomb03"));
                table3211.row();
                table3211.add(img7_2211).center().padBottom(-20);
                supplyContent.row();
                supplyContent.add(table3211).expand();

                break;
            }
            case 11: {
                // Id 11: the light and icon are placed freely on the content, then the boxed lucky
                // text is pulled 30 down.
                supplyContent.row().height(160);
                Image light43 = new Image(GameAssets.INSTANCE.commonAssets.findRegion("supply_light"));
                light43.setOrigin(Align.center);
                light43.setScale(0.8f);
                light43.setPosition(8,115);
                supplyContent.addActor(light43);
                Image image01 = new Image(GameAssets.INSTANCE.supplyAssets.findRegion(itemNames[supplyId]));
                image01.setOrigin(Align.center);
                image01.setPosition(100,175);
                supplyContent.addActor(image01);

                supplyContent.add();

                Table luckybox = new Table();
                luckybox.setBackground(new TextureRegionDrawable(GameAssets.INSTANCE.commonAssets.findRegion("kuang2")));
                luckybox.add(new Image(GameAssets.INSTANCE.supplyAssets.findRegion("lucky01"))).center();
                supplyContent.row();
                supplyContent.add(luckybox).center().padBottom(-30);

                break;
            }
            case 12:
            case 13:
            case 14: {
                // Ids 12 to 14 share one layout, with the icon region taken from commonAssets.
                supplyContent.row().height(160);
                Image light47 = new Image(GameAssets.INSTANCE.commonAssets.findRegion("supply_light"));
                light47.setOrigin(Align.center);
                light47.setScale(0.8f);
                light47.setPosition(18,85);
                supplyContent.addActor(light47);
                Image image017 = new Image(GameAssets.INSTANCE.commonAssets.findRegion(itemNames[supplyId]));
                image017.setOrigin(Align.center);
                image017.setPosition(100,155);
                supplyContent.addActor(image017);

                supplyContent.add();
                Table strbox7 = new Table();
                strbox7.setBackground(new TextureRegionDrawable(GameAssets.INSTANCE.commonAssets.findRegion("kuang2")));
                strbox7.add(new Image(GameAssets.INSTANCE.supplyAssets.findRegion("str01"))).center();
                supplyContent.row();
                supplyContent.add(strbox7).center().padBottom(-20);
                break;
            }
            default:
                break;
        }

        return supplyContent;
    }

    /**
     * Sizes loseAniGroup to 180 by 158, the height of its cell in the failed-level screen. It then
     * adds the actors described in data/lose_ani.json from the end atlas, keeping children already
     * in the group.
     */
    public static void buildLoseAnimation() {
        if(loseAniGroup == null){
            loseAniGroup = new Group();
        }
        loseAniGroup.setSize(180,158);
        JsonReader reader = new JsonReader();

        JsonValue jsonObject = reader.parse(Gdx.files.internal("data/lose_ani.json"));
        addActorsFromJson(loseAniGroup, jsonObject,GameAssets.INSTANCE.endAssets.atlas);
    }

    /**
     * Fisher–Yates shuffle of the first size slots. Each step picks a position in [0, size) and
     * swaps it with the last unshuffled slot, so for 9 the first swap pairs a random slot with
     * slot 8. Prizes and weights move together.
     */
    private static void shuffleWinGift(int size) {
        while(size>0) {
            int postion = (int) (Math.random() * size);
            --size;
            swapWinGift(postion,size);
        }
    }

    /**
     * True when a type has exactly one level left, meaning the up-num equals the gains length
     * minus 1, which is 2 for three levels. Only types 0 to 2 can be true; types 3 and 4 always
     * give false, so they keep gold prices up to the cap.
     */
    static boolean isStrengthMax(int index) {
        boolean isMax = false;
        switch (index) {
            case 0:
                isMax = PlayerData.getColorUpNum() == (DialogFactory.colorGains.length-1);
                break;
            case 1:
                isMax = PlayerData.getThunderUpNum() == (DialogFactory.thunderGains.length-1);
                break;
            case 2:
                isMax = PlayerData.getBombUpNum() == (DialogFactory.bombGains.length-1);
                break;
            case 3:
                break;
            case 4:
                 break;
        }
        return isMax;
    }

    /**
     * Clears and nulls the strength widgets and the dot array, so createStrengthDialog rebuilds
     * them. Until it runs again, updateStrengthIcons and addStrengthRow have no dots to use.
     */
    private static void clearStrengthWidgets() {
        for(int i = 0;i<strengthNums.length;++i){
            if(strengthNums[i] != null) {
                strengthNums[i].clear();
                strengthNums[i] = null;
            }
        }
        for(int i = 0;i<strengthIcons.length;++i){
            if(strengthIcons[i] != null) {
                strengthIcons[i].clear();
                strengthIcons[i] = null;
            }
        }
        for(int i = 0;i<strengthButtons.length;++i){
            if(strengthButtons[i] != null) {
                strengthButtons[i].clear();
                strengthButtons[i] = null;
            }
        }
        if(bottomNumber != null) {
            bottomNumber.clear();
            bottomNumber = null;
        }
        if(strengthDots != null) {
            strengthDots.clear();
            strengthDots = null;
        }
    }
}
