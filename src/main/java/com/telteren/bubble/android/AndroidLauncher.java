/*
 * Starts the game activity and prepares its settings. onCreate boots the libGDX game with a wake
 * lock, sets a NoticeDialog as the game's payment interface, hands the activity to that dialog's
 * Connect, and initializes the billing, agent and analytics SDKs. It then runs preHandle on a new
 * thread. preHandle stores the operator id, asks a config server (doSet) whether to turn on two
 * prompts, and picks the SHOW_POS array by comparing the clock with detTime, all through the
 * ConfigParameter singleton. Because that thread starts after initialize, the game is already
 * running when these values change.
 */
package com.telteren.bubble.android;

import android.os.Bundle;
import android.util.Log;

import cn.cmgame.billing.api.GameInterface;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.telteren.bubble.android.sdk.HttpUtils;
import com.telteren.bubble.android.sdk.NetUtil;
import com.telteren.bubble.android.sdk.PhoneUtil;
import com.justop.game.GameAgent;
import com.evrofen.game.bubble.BubbleGameMain;
import com.umeng.analytics.game.UMGameAgent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AndroidLauncher extends AndroidApplication {
	/**
	 * The value is compared with System.currentTimeMillis() / 1000, so it is in seconds; doSet may
	 * lower it before preHandle compares it.
	 */
	private long detTime = 2524582861l; // 秒级时间戳，超过后使用 pos1
	private boolean isHuoXing = true;
	String url = "http://config.example/gamecommon/config/controller";
	/**
	 * pos0 holds 15 zeros while pos1 holds 16 ones; the chosen array replaces the static SHOW_POS
	 * reference rather than being copied into it.
	 */
	private int[] pos0 = new int[15];
	private int[] pos1 = new int[] { 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1 };
	public static final String test = "test"; // ---测试Log的名字

	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
		config.useWakelock = true;
		initialize(new BubbleGameMain(), config);        // --- 初始化游戏 
		NoticeDialog dialog = new NoticeDialog();
		BubbleGameMain.setPayInterface(dialog);   // --- 设置费用事物的接口
		// sendMessage, exitGame and more all use this activity, so it must be set before any of
		// them runs.
		dialog.getConnect().activity = this;
		dialog.getConnect().init(0l);
		SFoxRes.init(this);
		/** 初始化计费 SDK */
		GameInterface.initializeApp(this);
		GameAgent.initInstance(this);
		// 友盟统计初始化
		UMGameAgent.init(this);
		Log.i("MainActivity", "[UMGameAgent.init]");
		// preHandle does a blocking HTTP POST, which Android does not allow on the main thread.
		new Thread(new Runnable() {
			public void run() {
				preHandle();   // --- 信息的获取
			}
		}).start();

	}


	/* 信息的获取 */
	private void preHandle() {
		// A non-numeric operator string makes parseInt throw, which ends this thread before the
		// prompts or SHOW_POS are set.
		ConfigParameter.getInstance().setOperatorId(Integer.parseInt(PhoneUtil.getOperator(this)));
		// --- 通过网络发送post请求后根据服务器的返回值做处理	
		if (NetUtil.isConnected(this)) {
			doSet();
		} else {
			// Offline, both prompts are turned off without asking the server.
			ConfigParameter.getInstance().setPopMysterious(false);
			ConfigParameter.getInstance().setPopUnlimited(false);
		}
		// --- 道具位置的设置
		if (isHuoXing) {
			// Example: with isHuoXing true and doSet having lowered detTime to 1433433600, any
			// clock past that value selects pos1.
			if (System.currentTimeMillis() / 1000 > detTime)
				ConfigParameter.getInstance().SHOW_POS = pos1;
			else{
				ConfigParameter.getInstance().SHOW_POS = pos0;
			}
		} else {
			ConfigParameter.getInstance().SHOW_POS = pos0;
		}
		// Copies the possibly lowered detTime into the static ConfigParameter field.
		ConfigParameter.getInstance().desTime = detTime;
	}

	private void doSet() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("key", "isShowBuyButton");
		// org.json's put with a null value removes the key, so channelid is left out of the
		// request.
		map.put("channelid", null);
		map.put("appid", "102");
		// The request body is {"getConfig":{"key":"isShowBuyButton","appid":"102"}}, with key
		// order depending on the HashMap.
		String requestString = genJson(map, "getConfig").toString();
		Log.i(test, requestString);
		try {
			String result = HttpUtils.doPost(url, requestString);
			JSONObject jsonObjectResult = new JSONObject(result);
			// A missing getConfigResponse object or value key throws JSONException, which lands in
			// the catch below.
			JSONObject jsonObject = jsonObjectResult.getJSONObject("getConfigResponse");
			String value = jsonObject.getString("value");
			Log.i(test, "value=" + value);
			// Only the exact string "false" turns both prompts on; any other value returns and
			// leaves the flags unchanged.
			if (value.equals("false")) {
				detTime = 1433433600l;
				ConfigParameter.getInstance().setPopMysterious(true);  // ---设置弹出
				ConfigParameter.getInstance().setPopUnlimited(true);
			}
			return;
		} catch (Exception e) {
			Log.i(test, "set exception");
			e.printStackTrace();
		}
		// Reached only when the request or the parsing threw.
		ConfigParameter.getInstance().setPopMysterious(false);  // ---设置弹出
		ConfigParameter.getInstance().setPopUnlimited(false);
	}


	/**
	 * Wraps every map entry in an inner object stored under keyName; if a put throws, the partly
	 * filled object is still returned.
	 */
	public static JSONObject genJson(Map<String,String> map,String keyName) {
		JSONObject mBj = new JSONObject();
		JSONObject postValues = new JSONObject();
		try {
			for (String key:map.keySet()) {
				postValues.put(key, map.get(key));
			}
			mBj.put(keyName, postValues);
			return mBj;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mBj;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// 友盟统计
		UMGameAgent.onPause(this);

	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// 友盟统计
		UMGameAgent.onResume(this);
	}
	
	
}
