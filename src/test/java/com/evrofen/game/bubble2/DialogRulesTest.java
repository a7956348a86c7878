/*
 * Checks the numbers behind the dialogs on a running game: spin prices, which wheel sector each
 * spin lands on and what it pays, win-gift gold values, and strengthen costs per level. Each test
 * reaches the map through Dialogs.map(), which boots the app afresh. It then opens a popup and
 * drives it with taps or direct DialogFactory calls, reading the outcome from PlayerData and
 * DialogFactory's static fields. A purchase fails while GameInterface's paying flag is false.
 * Tests that need a purchase to succeed set the flag inside try/finally, so later tests start
 * unpaid again.
 */
package com.evrofen.game.bubble2;

import static org.junit.Assert.*;

import cn.cmgame.billing.api.GameInterface;
import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.telteren.bubble.android.ShadowAndroidGraphics;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The rules the dialogs rest on: prices, the spin and win-gift odds, strengthen levels and costs. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidGraphics.class, instrumentedPackages = "com.badlogic.gdx.backends.android")
public class DialogRulesTest {
	/**
	 * Asset singleton used to look up the regions that identify buttons and dialog images.
	 */
	static final GameAssets A = GameAssets.INSTANCE;

	@Test
	public void spinPricesFreeThenGoldThenPaid() throws Exception {
		MapScreen map = Dialogs.map();
		// Expected prices for 0, 1, 2 and 10 spins already taken.
		assertEquals(Arrays.asList(0, 200, 300, 1100), Arrays.asList(DialogFactory.spinCost(0), DialogFactory.spinCost(1), DialogFactory.spinCost(2), DialogFactory.spinCost(10)));
		PlayerData.setDaySpinTimes(0);
		// Snapshot so the end of the test can show that a failed purchase grants no spin.
		int spins = PlayerData.getSpinTimes();
		map.showSpinPopup();
		assertTrue(Dialogs.shows(map.stage.getRoot(), "2"));
		// The region only marks the image; its parent is the actor that takes the tap.
		Dialogs.tap(Dialogs.image(map.stage.getRoot(), A.commonAssets.findRegion("lunpan", 3)).getParent());
		assertNotNull(Dialogs.image(DialogFactory.supplyDialog, A.supplyAssets.findRegion("lucky")));
		// The paying flag is left false here, so this purchase fails.
		Dialogs.tap(DialogFactory.supplyButton);
		Dialogs.host.frames(3);
		assertFalse(DialogFactory.buyInProgress);
		assertEquals(spins, PlayerData.getSpinTimes());
	}

	@Test
	public void spinAndWinGiftOddsFollowTheirTables() throws Exception {
		MapScreen map = Dialogs.map();
		map.showSpinPopup();
		// Prize weights per sector once the popup is open; sector 3 has weight 0 and so is never
		// drawn.
		assertEquals("[200, 200, 200, 0, 200, 200]", DialogFactory.getSpinProArray().toString());
		PlayerData.setDaySpinTimes(1000);
		Image wheel = DialogFactory.wheelImage;
		int[] counts = new int[6];
		for (int i = 0; i < 300; i++) {
			int gold = PlayerData.getGold(), energy = PlayerData.getEnergy(), rainbow = PlayerData.getItem1Count(), metal = PlayerData.getItem2Count();
			// spinWheel is called directly, so the balance checks below see only the prize, never
			// a price.
			DialogFactory.spinWheel(map.stage);
			wheel.act(6);
			// A further act with zero delta lets any step queued behind the finished rotation run
			// before the balances are read.
			wheel.act(0);
			// Maps the final angle to one of six 60-degree sectors, e.g. 1790 → 350 → 5.83 →
			// rounds to 6 → wraps to sector 0.
			int index = Math.round(wheel.getRotation() % 360 / 60) % 6;
			if (i == 0) assertEquals(5, index);
			counts[index]++;
			// Payouts by sector: 0 one rainbow, 1 one metal, 2 500 gold, 4 three energy, 5 100
			// gold, 3 nothing.
			assertEquals(index == 2 ? 500 : index == 5 ? 100 : 0, PlayerData.getGold() - gold);
			assertEquals(index == 4 ? 3 : 0, PlayerData.getEnergy() - energy);
			assertEquals(index == 0 ? 1 : 0, PlayerData.getItem1Count() - rainbow);
			assertEquals(index == 1 ? 1 : 0, PlayerData.getItem2Count() - metal);
		}
		assertEquals(0, counts[3]);
		// Five equal weights give about 60 hits each in 300 spins, so above 20 is a loose bound.
		for (int i : new int[] {0, 1, 2, 4, 5}) assertTrue(Arrays.toString(counts), counts[i] > 20);
		Gdx.app.setLogLevel(Application.LOG_ERROR);
		// MathUtils.random(8) is inclusive, so arguments 0 to 8 are all tried.
		for (int i = 0; i < 20000; i++)
			assertTrue(Arrays.asList(10, 40, 80, 120, 200).contains(DialogFactory.rollWinGift(MathUtils.random(8))));
	}

	@Test
	public void strengthenCostsLevelsAndTheLastPaidLevel() throws Exception {
		MapScreen map = Dialogs.map();
		map.showStrengthenPopup();
		String[] costs = new String[5];
		for (int i = 0; i < 5; i++) costs[i] = DialogFactory.strengthNums[i].getText();
		assertEquals("[1000, 1600, 1200, 880, 800]", Arrays.toString(costs));
		DialogsTest.gold(20000);
		Dialogs.tap(DialogFactory.strengthButtons[0]);
		assertEquals("3500", DialogFactory.strengthNums[0].getText());
		Dialogs.tap(DialogFactory.strengthButtons[0]);
		// 20000 − 1000 − 3500 = 15500 after two paid levels.
		assertEquals(15500, PlayerData.getGold());
		assertEquals(2, PlayerData.getColorUpNum());
		// After two levels the label no longer shows a gold price, and the next tap opens the
		// supply dialog instead of charging gold.
		assertEquals("8", DialogFactory.strengthNums[0].getText());
		Dialogs.tap(DialogFactory.strengthButtons[0]);
		assertNotNull(Dialogs.image(DialogFactory.supplyDialog, A.supplyAssets.findRegion("str")));
		// Reset in finally so a failing tap cannot leave later tests paying.
		GameInterface.setPaying(true);
		try {
			Dialogs.tap(DialogFactory.supplyButton);
			Dialogs.host.frames(30);
		} finally {
			GameInterface.setPaying(false);
		}
		assertEquals(3, PlayerData.getColorUpNum());
		assertEquals(15500, PlayerData.getGold());
		for (int i = 0; i < 4; i++) Dialogs.tap(DialogFactory.strengthButtons[3]);
		assertEquals(3, PlayerData.getGoldUpNum());
		// Charges of 880, 2800 and 5000; the fourth tap adds neither a level nor a charge.
		assertEquals(15500 - 880 - 2800 - 5000, PlayerData.getGold());
	}
}
