/*
 * Drives the pay dialogs through their buy button. buy() boots to the map, opens a dialog, taps
 * buy and checks that the dialog has left the stage. GameInterface's paying flag decides the
 * outcome: unset, nothing is granted and a failure message shows; set, the reward is granted and
 * saved.
 */
package com.evrofen.game.bubble2;

import static org.junit.Assert.*;

import cn.cmgame.billing.api.GameInterface;
import com.telteren.bubble.android.ShadowAndroidGraphics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The pay dialog's buy button through GMessage, NoticeDialog, Connect and billing, back to the reward. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidGraphics.class, instrumentedPackages = "com.badlogic.gdx.backends.android")
public class PayFlowTest {

	/** Opens the pay dialog id on the map (0 through the map's gift button) and taps its buy button. */
	static void buy(int id) throws Exception {
		MapScreen map = Dialogs.map();
		// Id 0 opens through the map's reward popup; other ids are built by DialogFactory.
		if (id == 0) map.showRewardPopup();
		else DialogFactory.createDialog(map.stage, id, null).show(map.stage);
		Dialogs.tap(DialogFactory.supplyButton);
		Dialogs.host.frames(30);
		// The dialog closes whether or not the payment succeeded.
		assertFalse(DialogFactory.supplyDialog.hasParent());
	}

	@Test
	public void unpaidGiftPackGrantsNothing() throws Exception {
		int gold = PlayerData.getGold(), energy = PlayerData.getEnergy();
		buy(0);
		assertEquals(gold, PlayerData.getGold());
		assertEquals(energy, PlayerData.getEnergy());
		assertFalse(PlayerData.isBuyChangWan());
		// The failure message is found by its exact label text.
		assertTrue(Dialogs.shows(MapScreen.instance.stage.getRoot(), "支付失败"));
	}

	@Test
	public void paidPurchaseGrantsTheEnergyAndSaves() throws Exception {
		GameInterface.setPaying(true);
		try {
			int energy = PlayerData.getEnergy();
			buy(3);
			// Dialog 3 grants five energy once paid.
			assertEquals(energy + 5, PlayerData.getEnergy());
			assertTrue(Dialogs.shows(MapScreen.instance.stage.getRoot(), "恭喜获得体力X5"));
			PlayerData.setEnergy(0);
			// Reload after zeroing shows the granted energy was saved.
			PlayerData.load();
			assertEquals(energy + 5, PlayerData.getEnergy());
		} finally {
			// Reset so later tests start unpaid.
			GameInterface.setPaying(false);
		}
	}
}
