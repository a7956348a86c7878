/*
 * Connects the game's purchase, exit and more-games requests to the billing SDK. sendMessage turns
 * a purchase index into a billing code from ConfigParameter, starts billing on the UI thread, and
 * routes the SDK's result to the NoticeDialog's sendSuccess or sendFail. The constructor stores
 * itself in the static me, so the latest instance is the one reachable there.
 */
package com.telteren.bubble.android;

import android.app.Activity;
import android.util.Log;

import cn.cmgame.billing.api.GameInterface;

import com.badlogic.gdx.Gdx;
import com.justop.game.GameAgent;
import com.justop.game.GameExitUtil;

public class Connect {
	private NoticeDialog dialog;
	public static Connect me;
	public final String[] BUY_NAME = { "购买畅玩礼包", "购买彩虹", "购买钢球", "回复体力","购买金币", "立即复活", "购买神秘宝箱", "特惠礼包", "通关礼包", "辅助线礼包", "获得炸弹",
        "幸运抽奖", "彩虹球出现几率的第三级强化", "横向闪电出现几率的第三级强化", "集气电球威力的第三级强化", "金币球面值的第三次强化", "彩虹球推动距离的第三次强化" };
	private boolean debug = true;
	public NoticeDialog getDialog() {
		return dialog;
	}

	static final String test = "test"; //---测试Log的名字
	public Connect(NoticeDialog _dialog) {
		this.dialog = _dialog;
		me = this;
	}

	public Activity activity;

	public void init(long z) {

	}

	/**
	 * 购买道具
	 * @param paramInt 计费点索引
	 */
	public void sendMessage(int paramInt) {    
		
		// The work is posted to the UI thread, so sendMessage returns before billing starts.
		activity.runOnUiThread(new Runnable() {
			public void run() {				
				final Activity activity2 = activity;
				// paramInt must be between 0 and 16; indexes 15 and 16 yield an empty billing
				// code.
				String billingIndex = ConfigParameter.getInstance().BUY_COST_POINT[paramInt];
				GameInterface.IPayCallback payCallback = new GameInterface.IPayCallback() {  //--- 支付后的回调
					@Override
					public void onResult(int resultCode, String billingIndex, Object obj) {
						String result = "";
						// Code 1 means success and 2 means failure; any other code is treated as a
						// cancel, and both failure and cancel call sendFail.
						switch (resultCode) {
						case 1:
							result = "购买道具：[" + billingIndex + "] 成功！";
							dialog.sendSuccess();	     //---购买成功后的回调
							break;
						case 2:
							result = "购买道具：[" + billingIndex + "] 失败！";
							dialog.sendFail();	        //---购买失败后的回调
							break;
						default:
							result = "购买道具：[" + billingIndex + "] 取消！";
							dialog.sendFail();	//---购买取消后的回调
							break;
						}
						Log.i(test, result);
					}
				};
				GameAgent.onBillingStart();
				GameInterface.doBilling(activity2, true, true, billingIndex, null, payCallback);
				// Called as soon as doBilling returns, with the same callback object.
				GameAgent.onBillingFinish(billingIndex, payCallback);
			}
		});
	}

	public void exit() {
		
	}

	public void exitGame() {
		GameExitUtil.setCurActivity(activity);
		GameExitUtil.setExitStyle(true);
		GameExitUtil.exitGame();
	}


	public void more() {
		GameInterface.viewMoreGames(activity);
	}


	/**
	 * Gives the same success or fail routing as the billing callback, but driven by a boolean
	 * status.
	 */
	public final AllCallBack allCallBack = new AllCallBack() {		
		public void onInit(boolean status) { }		
		public void onPay(boolean status) {			
			if (debug) Gdx.app.log("Connect", "AllBackBall  status " + status);
			if (status) dialog.sendSuccess();
			else dialog.sendFail();
		}
	};
}
