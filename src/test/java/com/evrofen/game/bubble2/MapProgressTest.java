/*
 * Writes a save file into the Robolectric files dir, boots the game on it, and checks what the
 * save drives. It covers loading and saving, level placement and unlocking on the map, energy
 * regained offline, daily tasks, the login award and paid gold. start() clears statics that would
 * otherwise carry over between tests in the same process. Buttons are found by the class of their
 * listener rather than by name.
 */
package com.evrofen.game.bubble2;

import static org.junit.Assert.*;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.evrofen.game.bubble.BubbleGameMain;
import com.evrofen.game.bubble.game.t.Task;
import com.telteren.bubble.android.GameHost;
import com.telteren.bubble.android.ShadowAndroidGraphics;

import java.io.File;
import java.util.Calendar;
import java.util.function.Predicate;

import cn.cmgame.billing.api.GameInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidGraphics.class, instrumentedPackages = "com.badlogic.gdx.backends.android")
public class MapProgressTest {
	/**
	 * File name relative to the app's files dir, which Gdx.files.local also resolves against.
	 */
	static final String SAVE = ".s/fqhx_game_bubble_0";
	GameHost host;

	/**
	 * Builds the save as JSON, writing single quotes and swapping them for double quotes.
	 * last_date lies minutesAgo minutes in the past, and level 1 holds 2 stars.
	 */
	static String save(int maxLevel, int energy, int gold, int minutesAgo) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.MINUTE, -minutesAgo);
		GameClock last = new GameClock();
		last.setCalendar(c);
		return ("{'version':0,'cur_max_evel':" + maxLevel + ",'max_energy':5,'energy':" + energy + ",'total_gold':" + gold
				+ ",'total_score':0,'is_first_buy_energy':true,'last_date':'" + last + "','items':{'metal':{'count':0},"
				+ "'rainbow':{'count':0,'up_num':0,'up_second':4},'color':{'up_num':0,'rate':30},'thunder':{'up_num':0,'rate':0},"
				+ "'bomb':{'up_num':0,'circle':2},'gold':{'up_num':0,'value':5}},'levels':{'1':{'id':1,'high_score':900,'star':2}}}")
				.replace('\'', '"');
	}

	/** Starts the app on a files dir holding the given save (as file name) and runs to the menu. */
	void start(String name, String data) throws Exception {
		File dir = RuntimeEnvironment.getApplication().getFilesDir();
		// Written before the host starts, so the launch loads this file.
		SaveFile.save(new FileHandle(new File(dir, name)), data);
		// Levels and daily task ids live in statics; clearing them makes the boot load them as a
		// new process would.
		if (PlayerData.getLevels() != null) PlayerData.getLevels().clear(); // statics as in a fresh process
		TaskManager.getInstance().dailyTaskIds.clear();
		BubbleGameMain.currentScreen = SceneId.INIT_ID;
		MenuScreen.instance = null;
		host = GameHost.start();
		assertTrue(host.runUntil(() -> BubbleGameMain.currentScreen == SceneId.MENU_ID && MenuScreen.instance != null, 3000));
	}

	MapScreen toMap() throws Exception {
		MenuScreen.instance.startGame();
		host.frames(3);
		assertEquals(SceneId.MAP_ID, BubbleGameMain.currentScreen);
		return MapScreen.instance;
	}

	/**
	 * Depth-first; an actor's own listeners are checked before its children, and the first match
	 * wins.
	 */
	static Actor find(Group group, Predicate<EventListener> which) {
		for (Actor a : group.getChildren()) {
			for (EventListener l : a.getListeners()) if (which.test(l)) return a;
			Actor found = a instanceof Group ? find((Group) a, which) : null;
			if (found != null) return found;
		}
		return null;
	}

	/**
	 * No wait before tapping, unlike Dialogs.tap.
	 */
	void tap(Actor a) {
		Vector2 p = a.getStage().stageToScreenCoordinates(a.localToStageCoordinates(new Vector2(a.getWidth() / 2, a.getHeight() / 2)));
		host.tap(p.x, p.y);
	}

	/**
	 * Waits for the map to settle before searching, and a few frames after for the tap to act.
	 */
	void tap(MapScreen map, Predicate<EventListener> which) {
		host.frames(30);
		tap(find(map.stage.getRoot(), which));
		host.frames(5);
	}

	@Test
	public void saveAndLoadBackPromotingALeftoverTmpFile() throws Exception {
		// Only the _tmp file is written; loading it must leave the main save in place and the tmp
		// file gone.
		start(SAVE + "_tmp", save(2, 5, 777, 0));
		assertEquals(777, PlayerData.getGold());
		assertEquals(2, PlayerData.getCurMaxLevel());
		assertEquals(2, PlayerData.getLevel(1).getStars());
		assertTrue(Gdx.files.local(SAVE).exists());
		assertFalse(Gdx.files.local(SAVE + "_tmp").exists());

		PlayerData.addGold(23);
		PlayerData.getOrCreateLevel(2).updateStars(3);
		PlayerData.save();
		assertFalse(Gdx.files.local(SAVE + "_tmp").exists());
		// 777 + 23 = 800 is on disk; the in-memory change and cleared levels must both be undone
		// by load().
		PlayerData.addGold(-800);
		PlayerData.getLevels().clear();
		PlayerData.load();
		assertEquals(800, PlayerData.getGold());
		assertEquals(3, PlayerData.getLevel(2).getStars());
	}

	/** Level 3 lies under the map's cloud effect, which must let its tap through; locked level 4 takes none. */
	@Test
	public void mapPlacesTheLevelsAndAWinUnlocksTheNext() throws Exception {
		start(SAVE, save(3, 5, 0, 0));
		MapScreen map = toMap();
		assertEquals(6, LevelInfo.getLevelCount());
		for (LevelInfo lp : LevelInfo.levels.values()) {
			Actor b = map.mapRoot.findActor("level_" + lp.getLevelId());
			// Each button's origin sits on its level's configured position.
			assertEquals(lp.getPosition().x, b.getX() + b.getOriginX(), 0.01f);
			assertEquals(lp.getPosition().y, b.getY() + b.getOriginY(), 0.01f);
		}
		ImageButton level4 = map.mapRoot.findActor("level_4");
		// Locked level 4 is tinted and its tap opens no dialog.
		assertNotEquals(Color.WHITE, level4.getImage().getColor());
		host.frames(30);
		tap(level4);
		host.frames(40);
		assertNull(map.levelDialog);
		tap(map.mapRoot.findActor("level_3"));
		host.frames(40);
		// The dialog's user object holds the selected level id.
		assertEquals(3, map.levelDialog.getUserObject());

		map.enterSelectedLevel();
		assertTrue(host.runUntil(() -> BubbleGameMain.currentScreen == SceneId.SCENE_ID, 300));
		host.frames(5);
		// 2500 is above the first threshold only, so level 3 earns one star.
		PlayerData.getCurLevelData().addScore(2500); // stars at 2000, 4000, 6000
		Group[] g = {new Group(), new Group(), new Group()};
		ImageButton b = new ImageButton((Drawable) null);
		// Throwaway groups and buttons let the result be applied without building the real result
		// dialog.
		DialogFactory.showResultButtons(g, g, b, b, b, new Table());
		PlayScene.getInstance().nextLevel();
		// nextLevel returns to a new map with the next level's dialog already open.
		assertTrue(host.runUntil(() -> MapScreen.instance != null && MapScreen.instance.levelDialog != null, 200));
		map = MapScreen.instance;
		assertEquals(4, PlayerData.getCurMaxLevel());
		assertEquals(Color.WHITE, ((ImageButton) map.mapRoot.findActor("level_4")).getImage().getColor());
		assertEquals(4, map.levelDialog.getUserObject());
		Image star = map.mapRoot.<Group>findActor("level_3").findActor("star_0");
		assertEquals(GameAssets.INSTANCE.selectAssets.iconStar, ((TextureRegionDrawable) star.getDrawable()).getRegion());
		PlayerData.getLevels().clear();
		// Reload confirms the single star was saved.
		PlayerData.load();
		assertEquals(1, PlayerData.getLevel(3).getStars());
	}

	/** Starts with the given gold and opens level 1's dialog on the map, as a tap on the level does. */
	MapScreen levelOneDialog(int gold) throws Exception {
		start(SAVE, save(1, 5, gold, 0));
		MapScreen map = toMap();
		host.frames(30);
		tap(map.mapRoot.findActor("level_1"));
		host.frames(40);
		return map;
	}

	@Test
	public void playInTheLevelDialogSpendsOneEnergyAndEntersTheLevel() throws Exception {
		MapScreen map = levelOneDialog(0);
		tap(find(map.levelDialog, l -> l instanceof LevelPlayListener));
		host.frames(5);
		// Play spends one energy at once: 5 → 4.
		assertEquals(4, PlayerData.getEnergy());
		assertTrue(host.runUntil(() -> BubbleGameMain.currentScreen == SceneId.SCENE_ID, 400));
		// Reloading after setting 5 shows the spent energy was saved.
		PlayerData.setEnergy(5);
		PlayerData.load();
		assertEquals(4, PlayerData.getEnergy());
	}

	@Test
	public void aToolBoughtInTheLevelDialogCostsGoldAndIsRefundedWhenUntoggled() throws Exception {
		MapScreen map = levelOneDialog(500);
		int price = DialogFactory.getToolPrice(1), amount = DialogFactory.getToolAmount(1);
		Actor rainbow = find(map.levelDialog, l -> l instanceof ToolSlotListener && ((ToolSlotListener) l).index == 1);
		tap(rainbow);
		// Buying adds the tool's amount and takes its price; untoggling undoes both.
		assertEquals(500 - price, PlayerData.getGold());
		assertEquals(amount, PlayerData.getItem1Count());
		tap(rainbow);
		assertEquals(500, PlayerData.getGold());
		assertEquals(0, PlayerData.getItem1Count());

		// The bomb costs more than the 500 held, so the tap must buy nothing.
		ImageButton bomb = (ImageButton) find(map.levelDialog, l -> l instanceof ToolSlotListener && ((ToolSlotListener) l).index == 3);
		assertTrue(DialogFactory.getToolPrice(3) > 500);
		tap(bomb);
		assertEquals("short of gold: nothing bought, the gold dialog opens", 500, PlayerData.getGold());
		assertFalse(bomb.isChecked());
		assertTrue(DialogFactory.supplyDialog.getStage() != null);
	}

	@Test
	public void offlineTimeGivesOneEnergyPer20MinutesUpToTheMax() throws Exception {
		start(SAVE, save(1, 1, 0, 50));
		// 50 minutes offline at one energy per 20: two energy (1 → 3) with 10 minutes over.
		assertEquals(3, PlayerData.getEnergy());
		// Those 10 minutes count toward the next energy, leaving at most 600 seconds; the bound
		// allows for boot time.
		assertTrue(MenuScreen.countdown > 500 && MenuScreen.countdown <= 600); // the 10 minutes left over count
		PlayerData.setEnergy(4);
		PlayerData.getLastDate().getCalendar().add(Calendar.MINUTE, -50);
		// Cleared so show() treats the call as a fresh launch and credits offline time.
		BubbleGameMain.paused = false; // a later launch
		MenuScreen.instance.show();
		// 4 + 2 would be 6, capped at the save's max of 5.
		assertEquals(5, PlayerData.getEnergy());
		// last played in an earlier year: a new day (free spins back) and the energy is credited
		PlayerData.setEnergy(1);
		PlayerData.setDaySpinTimes(0);
		PlayerData.getLastDate().getCalendar().add(Calendar.YEAR, -1);
		BubbleGameMain.paused = false;
		MenuScreen.instance.show();
		assertEquals(5, PlayerData.getEnergy());
		// A new day restores the spins to 3 and the energy is still capped at 5.
		assertEquals(3, PlayerData.getDaySpinTimes());
	}

	@Test
	public void dailyTaskIsClaimedOnceAndANewDayResetsIt() throws Exception {
		start(SAVE, save(1, 5, 0, 0));
		MapScreen map = toMap();
		Task task = TaskManager.getInstance().tasks.get(1); // daily, "pass_level", gold +100
		TaskManager.getInstance().updateDailyProgress("pass_level", 1);
		// One passed level completes the task, which shows the num_task_draw badge.
		assertTrue(task.canDrawReward());
		assertNotNull(map.stage.getRoot().findActor("num_task_draw"));
		tap(map, l -> l instanceof DailyTaskButtonListener);
		host.frames(30);
		Actor claim = find(map.stage.getRoot(), l -> l instanceof ClaimRewardListener && ((ClaimRewardListener) l).task == task);
		tap(claim);
		// Tapped twice, but the reward is paid once.
		tap(claim);
		assertEquals(100, PlayerData.getGold());
		assertTrue(task.isRewarded());
		assertNull(map.stage.getRoot().findActor("num_task_draw"));
		PlayerData.addGold(-100);
		// Reload restores the claimed gold, so the claim was saved.
		PlayerData.load();
		assertEquals(100, PlayerData.getGold());

		// An old daily date makes the next progress update start a new day; the task resets to
		// state 1 with no progress.
		TaskManager.getInstance().setDailyTimeText("2000-01-01 10:00:00");
		TaskManager.getInstance().updateDailyProgress("use_item", 1);
		assertEquals(1, task.state);
		assertEquals(0, task.progress);
	}

	@Test
	public void loginAwardPaysOnceADay() throws Exception {
		start(SAVE, save(1, 5, 0, 0));
		MapScreen map = toMap();
		Actor dot = map.stage.getRoot().findActor("sign_red");
		// The red dot shows while an award is waiting.
		assertTrue(dot.isVisible());
		tap(map, l -> l instanceof AwardButtonListener);
		Group dialog = LoginAwardManager.getInstance().dialog;
		Actor day1 = find(dialog, l -> l instanceof AwardClickListener && ((AwardClickListener) l).index == 0);
		tap(day1);
		host.frames(70);
		assertEquals(99, PlayerData.getGold()); // day 1: metal x1, gold x99
		assertEquals(1, PlayerData.getItem2Count());
		assertFalse(dot.isVisible());
		// A second tap on the claimed day pays nothing more.
		tap(day1);
		tap(find(dialog, l -> l instanceof CloseDialogListener));
		tap(map, l -> l instanceof AwardButtonListener);
		// Day 2 on the same day grants nothing: gold stays 99 and no rainbow arrives.
		tap(find(dialog, l -> l instanceof AwardClickListener && ((AwardClickListener) l).index == 1));
		host.frames(70);
		assertEquals(99, PlayerData.getGold());
		assertEquals(0, PlayerData.getItem1Count());
		PlayerData.addGold(-99);
		PlayerData.load();
		assertEquals(99, PlayerData.getGold());
		// Reload confirms day 1 was saved as claimed.
		assertTrue(PlayerData.hasAllLoadAwardBit(0));

		// a map built with nothing pending keeps its dot hidden, and a claim on the next day hides it again
		map.keyUp(Input.Keys.BACK);
		host.frames(3);
		map = toMap();
		assertFalse(map.stage.getRoot().findActor("sign_red").isVisible());
		// Moving the award date a day back makes day 2 claimable.
		PlayerData.getLoginAwardDate().getCalendar().add(Calendar.DAY_OF_MONTH, -1);
		tap(map, l -> l instanceof AwardButtonListener);
		tap(find(LoginAwardManager.getInstance().dialog, l -> l instanceof AwardClickListener && ((AwardClickListener) l).index == 1));
		host.frames(70);
		assertTrue(PlayerData.hasAllLoadAwardBit(1));
		assertFalse(map.stage.getRoot().findActor("sign_red").isVisible());
	}

	@Test
	public void paidGoldAppliesTheAndroidPayTableRow() throws Exception {
		start(SAVE, save(1, 5, 0, 0));
		MapScreen map = toMap();
		tap(map, l -> l instanceof GoldAddListener);
		host.frames(30);
		GameInterface.setPaying(true);
		tap(find(map.stage.getRoot(), l -> l instanceof BuyGiftListener));
		// Runs work queued on the Android main looper before the frames, so the purchase result
		// reaches the game.
		host.idleMainLooper();
		host.frames(5);
		// Android row 4: type 3 (gold) x960; the built-in row 4 would give 960 energy
		assertEquals(960, PlayerData.getGold());
		assertEquals(5, PlayerData.getEnergy());
		PlayerData.addGold(-960);
		PlayerData.load();
		assertEquals(960, PlayerData.getGold());
	}
}
