/*
 * Each test reaches the map or a running level through Dialogs, opens one dialog and checks what
 * it changes. Effects are read from PlayerData balances, static flags such as
 * GameInputController.dialogShowing, and whether the dialog's actors are still on the stage.
 */
package com.evrofen.game.bubble2;

import static org.junit.Assert.*;

import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.evrofen.game.bubble.BubbleGameMain;
import com.telteren.bubble.android.ShadowAndroidGraphics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** One test a job of the dialogs: strengthen, spin, win gift, results, pause, switches, exit, service, tip. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidGraphics.class, instrumentedPackages = "com.badlogic.gdx.backends.android")
public class DialogsTest {
	static final GameAssets A = GameAssets.INSTANCE;

	/**
	 * Sets the balance to an exact value by adding the difference, which may be negative.
	 */
	static void gold(int gold) {
		PlayerData.addGold(gold - PlayerData.getGold());
	}

	@Test
	public void strengthenSpendsGoldOrOffersGold() throws Exception {
		MapScreen map = Dialogs.map();
		map.showStrengthenPopup();
		gold(1500);
		Dialogs.tap(DialogFactory.strengthButtons[0]);
		// 1500 − 1000 = 500 after the first level.
		assertEquals(500, PlayerData.getGold());
		assertEquals(1, PlayerData.getColorUpNum());
		// 500 gold is below the next price, so this tap spends nothing and raises nothing.
		Dialogs.tap(DialogFactory.strengthButtons[0]);
		assertEquals(500, PlayerData.getGold());
		assertEquals(1, PlayerData.getColorUpNum());
		// The gold offer opens on the map's own stage.
		assertSame(map.stage, DialogFactory.supplyDialog.getStage());
		assertNotNull(Dialogs.image(DialogFactory.supplyDialog, A.supplyAssets.findRegion("buygold")));
	}

	@Test
	public void luckySpinGrantsItsPrizeAtTheEndAndChargesTheNext() throws Exception {
		MapScreen map = Dialogs.map();
		map.showSpinPopup();
		gold(1000);
		Dialogs.tap(Dialogs.image(map.stage.getRoot(), A.commonAssets.findRegion("free")).getParent());
		// A free spin charges nothing when tapped.
		assertEquals(1000, PlayerData.getGold());
		Dialogs.host.frames(330);
		// The 100-gold prize lands only once the wheel has stopped, some frames after the tap.
		assertEquals(1100, PlayerData.getGold());
		assertEquals(2, PlayerData.getDaySpinTimes());
		Dialogs.tap(Dialogs.image(map.stage.getRoot(), A.commonAssets.findRegion("lunpan", 3)).getParent());
		// With free spins used, the next spin charges 200 gold (1100 → 900) and starts a purchase.
		assertEquals(900, PlayerData.getGold());
		assertTrue(DialogFactory.buyInProgress);
	}

	@Test
	public void winGiftCardGrantsTheGoldItShows() throws Exception {
		MapScreen map = Dialogs.map();
		DialogFactory.createDialog(map.stage, 8, null).show(map.stage);
		// Gold still in the gift pool before the tap; its drop is the amount won.
		int left = DialogFactory.giftGoldLeft, gold = PlayerData.getGold();
		WingiftCell card = (WingiftCell) Dialogs.image(DialogFactory.supplyDialog, A.supplyAssets.findRegion("wingift02")).getParent();
		// peek() returns the card's last added listener, whose actors[4] is the centre card.
		WingiftCell centre = ((StartSequenceListener) card.getListeners().peek()).actors[4];
		Dialogs.tap(card);
		// Mid-animation the centre card is hidden; after 90 more frames it shows again.
		Dialogs.host.frames(30);
		assertFalse("the centre card is hidden under the pop", centre.isVisible());
		Dialogs.host.frames(90);
		assertTrue(centre.isVisible());
		int won = left - DialogFactory.giftGoldLeft;
		assertTrue(won > 0);
		assertEquals(gold + won, PlayerData.getGold());
		// The buy button takes taps again once the reveal is over.
		assertEquals(Touchable.enabled, DialogFactory.supplyButton.getTouchable());
	}

	@Test
	public void winUnlocksTheNextLevelAndContinues() throws Exception {
		PlayScene scene = Dialogs.play();
		scene.showWinDialog();
		Dialogs.host.frames(90);
		// Showing the win dialog already unlocks level 3.
		assertEquals(3, PlayerData.getCurMaxLevel());
		Dialogs.tap(Dialogs.image(scene.uiStage.getRoot(), A.endAssets.findRegion("btn_continue")));
		assertTrue(Dialogs.host.runUntil(() -> BubbleGameMain.currentScreen == SceneId.MAP_ID, 300));
		assertEquals(3, PlayerData.getCurLevel());
	}

	@Test
	public void loseOffersReviveThenTheLoseDialogAndRetries() throws Exception {
		PlayScene scene = Dialogs.play();
		scene.showLoseOrRestart();
		// Closing the revive offer leads to the lose dialog, whose restart button goes back to the
		// map.
		Dialogs.tap(Dialogs.image(DialogFactory.supplyDialog, A.commonAssets.close));
		Dialogs.tap(Dialogs.image(scene.uiStage.getRoot(), A.endAssets.findRegion("btn_restart")));
		assertTrue(Dialogs.host.runUntil(() -> BubbleGameMain.currentScreen == SceneId.MAP_ID, 300));
	}

	@Test
	public void pauseFreezesThePlayAndResumes() throws Exception {
		PlayScene scene = Dialogs.play();
		scene.showPauseDialog();
		// The pause dialog raises the input-blocking flag; resuming must clear it and remove the
		// dialog.
		assertTrue(GameInputController.dialogShowing);
		Dialogs.tap(Dialogs.image(scene.uiStage.getRoot(), A.commonAssets.findRegion("btn_next")));
		Dialogs.host.frames(30);
		assertFalse(GameInputController.dialogShowing);
		assertNull(Dialogs.image(scene.uiStage.getRoot(), A.commonAssets.findRegion("btn_next")));
		assertEquals(SceneId.SCENE_ID, BubbleGameMain.currentScreen);
	}

	@Test
	public void settingsSwitchMusicAndSoundAndSaveThem() throws Exception {
		MapScreen map = Dialogs.map();
		map.showSettingsPopup();
		assertTrue(SoundManager.currentMusic.isPlaying());
		Dialogs.tap(DialogFactory.musicOffButton);
		Dialogs.tap(DialogFactory.soundOffButton);
		// Turning both switches off stops the music currently playing.
		assertFalse(Settings.INSTANCE.musicOn || Settings.INSTANCE.soundOn);
		assertFalse(SoundManager.currentMusic.isPlaying());
		assertEquals(1, SoundManager.playSound("btn_click.mp3"));
		// Setting the field by hand and reloading proves the off state was written to storage.
		Settings.INSTANCE.musicOn = true;
		Settings.INSTANCE.load();
		assertFalse(Settings.INSTANCE.musicOn || Settings.INSTANCE.soundOn);
		Dialogs.tap(DialogFactory.musicOnButton);
		assertTrue(Settings.INSTANCE.musicOn);
		assertTrue(SoundManager.currentMusic.isPlaying());
	}

	@Test
	public void customerServiceDialogShowsTheContactAndCloses() throws Exception {
		MapScreen map = Dialogs.map();
		map.showServicePopup();
		Stage stage = map.stage;
		// The contact label is present while the dialog is open and gone once close3 is tapped.
		assertTrue(Dialogs.shows(stage.getRoot(), "13000000000"));
		Dialogs.tap(Dialogs.image(stage.getRoot(), A.commonAssets.findRegion("close3")));
		Dialogs.host.frames(30);
		assertFalse(Dialogs.shows(stage.getRoot(), "13000000000"));
	}

	@Test
	public void useItemTipOpensAndKnowResumes() throws Exception {
		PlayScene scene = Dialogs.play();
		// Setting the flag by hand is enough; the board opens the tip within two frames.
		BubbleBoard.instance.tipPending = true;
		Dialogs.host.frames(2);
		assertTrue(GameInputController.dialogShowing);
		Dialogs.tap(Dialogs.image(scene.uiStage.getRoot(), A.playAssets.region("tip/btn_know")));
		Dialogs.host.frames(30);
		assertFalse(GameInputController.dialogShowing);
		assertNull(Dialogs.image(scene.uiStage.getRoot(), A.playAssets.region("tip/btn_know")));
	}
}
