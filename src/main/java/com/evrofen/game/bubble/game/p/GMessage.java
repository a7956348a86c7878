/*
 * Routes in-app purchase requests to the platform and applies their outcome. send stores the
 * purchase index in payIndex and forwards it to BubbleGameMain.payInterface. sendSuccess and
 * sendFail later read that same payIndex, so each callback acts on the most recent send; a second
 * send before a callback overwrites it. On success the rewards are applied, the affected UI is
 * refreshed, a toast is built from getPayStr and the player data is saved. On failure the busy
 * flags and dialog flags are cleared.
 */
package com.evrofen.game.bubble.game.p;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.evrofen.game.bubble.BubbleGameMain;
import com.evrofen.game.bubble2.DialogFactory;
import com.evrofen.game.bubble2.PlayerData;
import com.evrofen.game.bubble2.StrengthDialogState;
import com.evrofen.game.bubble2.MapScreen;
import com.evrofen.game.bubble2.MenuScreen;
import com.evrofen.game.bubble2.PayConstant;
import com.evrofen.game.bubble2.PlayScene;
import com.evrofen.game.bubble2.SceneId;

public class GMessage {
	/**
	 * Index of the last purchase passed to send; it is the only link between a request and its
	 * later success or failure callback.
	 */
	private static int payIndex;
	private static String getPayStr(int i){
		String result = "";
		// If either table is missing for this index, the text is empty and no reward parts are
		// listed.
		if(PayConstant.getPayType(i)==null || PayConstant.getPayNum(i)==null){
			return result;
		}
		// Every index except 5 gets a leading prefix; for index 5, sendSuccess adds its own revive
		// text in front instead.
		result = i != 5 ? "恭喜获得" : "";
		// Entries from the two parallel tables are turned into labels one by one and joined with
		// commas, with no comma after the last.
		for (int j=0; j<PayConstant.getPayType(i).size; j++) {
			result += getTypeStr(PayConstant.getPayNum(i).get(j), PayConstant.getPayType(i).get(j));
			if (j<PayConstant.getPayType(i).size-1) {
				result += ",";
			}
		}

		return result;
	}

	/**
	 * Maps a code from 0 to 5 to its reward label with the count appended; any other code yields
	 * an empty string, which adds nothing to the joined text.
	 */
	public static String getTypeStr(int type,int count){
		String result;
		switch (type) {
		case 0:
			result = "钢球X"+count;
			break;
		case 1:
			result = "彩虹球X"+count;
			break;
		case 2:
			result = "体力上限提升到"+count;
			break;
		case 3:
			result = "金币X"+count;
			break;
		case 4:
			result = "爆炸球X"+count;
			break;
		case 5:
			result = "体力X"+count;
			break;
		default:
			result = "";
			break;
		}
		return result;
	}
	public static void send(final int i){
		payIndex = i;
		BubbleGameMain.payInterface.sendMessage(i);
	}
	public static void sendFail(){
		// A failed purchase always clears supplyBusy, which sendSuccess sets to true.
		DialogFactory.supplyBusy = false;
		// Only indexes 1, 2, 5, 10 and 11 need undoing: clearing the scene's dialogShowing flag,
		// ending the revive, or clearing buyInProgress.
		switch (payIndex) {
		case 1:
			if (PlayScene.getInstance().host != null) {
				PlayScene.getInstance().host.dialogShowing = false;
			}
			break;
		case 2:
			if (PlayScene.getInstance().host != null) {
				PlayScene.getInstance().host.dialogShowing = false;
			}
			break;
		case 5:
			PlayScene.instance.reviveFailed();
			break;
		case 10:
			if (PlayScene.getInstance().host != null) {
				PlayScene.getInstance().host.dialogShowing = false;
			}
			break;
		case 11:
			DialogFactory.buyInProgress = false;
			break;
		default:
			break;
		}

		// Bits 3..4 of the switch flag select the toasts: 0 shows both, 1 only success, 2 only
		// failure, 3 neither.
		final int flag = BubbleGameMain.getSwitchFlagIndex(3, 4);
		if (flag == 0 || flag == 2) {
			DialogFactory.showToast(DialogFactory.stage, 300,50,270,480, "支付失败");
		}
		// For index 6, unless pendingReward is 5, dialog type 3 is shown after a failure on any
		// screen, but after a success only on the map screen.
		if (payIndex == 6 && DialogFactory.pendingReward != 5) {
			DialogFactory.createDialog(DialogFactory.stage, 3, null).show(DialogFactory.stage);
		}

	}

	public static void sendSuccess(){
		DialogFactory.supplyBusy = true;
		String message = "";
		switch (payIndex) {
		case 0:
			PlayerData.applyStageRewards(payIndex);
			message = getPayStr(payIndex);
			//删除追加礼包控件
			if (BubbleGameMain.currentScreen == SceneId.MAP_ID && MapScreen.controlTable != null) {
				ImageButton giftBtn = (ImageButton) MapScreen.controlTable.findActor("btn_gift");
				giftBtn.remove();
				giftBtn.clear();
				Image light = (Image) MapScreen.controlTable.findActor("light");
				light.remove();
				light.clear();
			}
			PlayerData.setBuyChangWan(true);
			break;
		case 1:
			PlayerData.applyStageRewards(payIndex);
			message = getPayStr(payIndex);
			PlayScene.getInstance().useRainbow();
			if (PlayScene.getInstance().host != null) {
				PlayScene.getInstance().host.dialogShowing = false;
			}
			break;
		case 2:
			PlayerData.applyStageRewards(payIndex);
			message = getPayStr(payIndex);
			PlayScene.getInstance().useMetal();
			if (PlayScene.getInstance().host != null) {
				PlayScene.getInstance().host.dialogShowing = false;
			}
			break;
		case 3:
			PlayerData.applyStageRewards(payIndex);
			message = getPayStr(payIndex);
			break;
		case 4:
			PlayerData.applyStageRewards(payIndex);
			// Gold counters are refreshed only where they exist, and an open strengthen dialog is
			// rebuilt so that it shows the new gold.
			if (DialogFactory.bottomNumber != null) {
				DialogFactory.bottomNumber.setValue(PlayerData.getGold());
			}
			if (MapScreen.goldLabel != null) {
				MapScreen.goldLabel.setValue(PlayerData.getGold());
			}
			if (StrengthDialogState.INSTANCE.isOpen()) {
				DialogFactory.showStrengthen(StrengthDialogState.INSTANCE.getStage(), StrengthDialogState.INSTANCE.getStrengthType(), false);
			}
			message = getPayStr(payIndex);
			break;
		case 5:
			PlayerData.applyStageRewards(payIndex);
			message = "恭喜原地复活" +"," + getPayStr(payIndex);
			PlayScene.instance.revive();
			break;
		case 6:
			PlayerData.applyStageRewards(payIndex);
			message = getPayStr(payIndex);
			break;
		case 7:
			PlayerData.applyStageRewards(payIndex);
			message = getPayStr(payIndex);
			break;
		case 8:
			// Index 8 adds DialogFactory.giftGoldLeft gold directly and does not call
			// applyStageRewards.
			PlayerData.addGold(DialogFactory.giftGoldLeft);
			message = "恭喜获得金币X" +DialogFactory.giftGoldLeft;
			break;
		case 9:
			// Index 9 raises the aiming line level to 1 before applying the stage rewards, and
			// updates the map and menu screens when they exist.
			PlayerData.setAimingLineLevel(1);
			if (MapScreen.instance!=null) {
				MapScreen.instance.hideLineBox();
			}
			if (MenuScreen.instance!=null) {
				MenuScreen.instance.animateLine();
			}
			PlayerData.applyStageRewards(payIndex);
			message = "恭喜成功开启辅助线功能"+getPayStr(payIndex);
			break;
		case 10:
			PlayerData.applyStageRewards(payIndex);
			message = getPayStr(payIndex);
			PlayScene.getInstance().useBomb();
			if (PlayScene.getInstance().host != null) {
				PlayScene.getInstance().host.dialogShowing = false;
			}
			break;
		case 11:
			DialogFactory.spinWheel(DialogFactory.stage);
			message = "恭喜成功购买幸运抽奖机会";
			break;
		case 12:
			// Indexes 12 to 16 rebuild the strengthen dialog for types 0 to 4 with the flag set to
			// true; only index 12 takes its stage from StrengthDialogState.
			DialogFactory.showStrengthen(StrengthDialogState.INSTANCE.getStage(), 0, true);
			message = "恭喜成功购买彩虹球出现几率第三次强化";
			break;
		case 13:
			DialogFactory.showStrengthen(DialogFactory.stage,1,true);
			message = "恭喜成功购买横向闪电出现几率第三次强化";
			break;
		case 14:
			DialogFactory.showStrengthen(DialogFactory.stage,2,true);
			message = "恭喜成功购买集气电球威力第三次强化";
			break;
		case 15:
			DialogFactory.showStrengthen(DialogFactory.stage,3,true);
			message = "恭喜成功购买金币求面值的第三次强化";
			break;
		case 16:
			DialogFactory.showStrengthen(DialogFactory.stage,4,true);
			message = "恭喜成功购买彩虹球推动距离第三次强化";
			break;
		default:
			break;
		}
		final int flag = BubbleGameMain.getSwitchFlagIndex(3, 4);
		if (flag == 0 || flag == 1) {
			DialogFactory.showToast(DialogFactory.stage, 360,50,270,480, message);
		}

		// Data is saved after every success callback, whatever the index, including one that
		// matched no case.
		PlayerData.save();
		if (payIndex == 6 && DialogFactory.pendingReward != 5) {
			if (BubbleGameMain.currentScreen == SceneId.MAP_ID) {
				DialogFactory.createDialog(DialogFactory.stage, 3, null).show(DialogFactory.stage);
			}
		}
		// A pendingReward of 5 holds back the index-6 dialog above and is cleared to -1 once a
		// purchase succeeds.
		if (DialogFactory.pendingReward == 5) {
			DialogFactory.pendingReward = -1;
		}
	}
}
