/*
 * Starts and tears down the bubble game. create loads settings and sound state, tasks, login
 * awards, player data, tips, the platform switch flag and the pay dialog tables, then hands
 * control to a LoadingScreen. dispose runs releaseResources, which frees timers, static UI caches,
 * sounds and assets. Static fields hold state shared with screens and with GMessage, such as the
 * current and next scene and the switch flag. setPayInterface has to run before create, because
 * loadSwitchFlag dereferences payInterface without a null check.
 */
package com.evrofen.game.bubble;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.utils.Timer;
import com.evrofen.game.bubble.game.p.PayInterface;
import com.evrofen.game.bubble2.LoginAwardManager;
import com.evrofen.game.bubble2.SliceTransition;
import com.evrofen.game.bubble2.AssetIO;
import com.evrofen.game.bubble2.SoundManager;
import com.evrofen.game.bubble2.Board;
import com.evrofen.game.bubble2.DialogFactory;
import com.evrofen.game.bubble2.FloatingText;
import com.evrofen.game.bubble2.Game;
import com.evrofen.game.bubble2.GameAssets;
import com.evrofen.game.bubble2.GameClock;
import com.evrofen.game.bubble2.PlayerData;
import com.evrofen.game.bubble2.GuideManager;
import com.evrofen.game.bubble2.LevelInfo;
import com.evrofen.game.bubble2.LoadingScreen;
import com.evrofen.game.bubble2.MapScreen;
import com.evrofen.game.bubble2.MenuScreen;
import com.evrofen.game.bubble2.SceneId;
import com.evrofen.game.bubble2.Settings;
import com.evrofen.game.bubble2.TaskManager;
import com.evrofen.game.bubble2.TipManager;

public class BubbleGameMain extends Game {

	public static PayInterface payInterface;
	public static boolean showSplash = true;
	/**
	 * Bit field copied from payInterface by loadSwitchFlag; getSwitchFlagIndex slices ranges of
	 * it, and GMessage reads bits 3..4 to choose which pay toasts appear.
	 */
	public static int switchFlag = 0;
	public static SceneId currentScreen = SceneId.INIT_ID, nextScreen = SceneId.INIT_ID;
	public static boolean isFirst = true;
	public static boolean paused = false;
    public static int loadCounter = 0;
    private int logLevel = Application.LOG_INFO;

	public BubbleGameMain() {}


	// Returns the bits beginIndex..endIndex of the switch flag, shifted down to bit 0.
	public static int getSwitchFlagIndex(int beginIndex, int endIndex) {
		int result = switchFlag;
		if (endIndex < beginIndex || beginIndex < 0) {
			Gdx.app.error("BubbleGameMain", "getSwitchFlagIndex beginIndex <endIndex error");
			result = -1;
		} else {
			// The mask gets one bit for each index from beginIndex to endIndex inclusive. For 3..4
			// it is 8+16=24, so a flag of 26 (binary 11010) gives (26&24)>>3 = 3. A reversed range
			// or a negative start skips this and returns -1.
			int mask = 0;
			for (int i = beginIndex; i <= endIndex; i++) {
				mask += Math.pow(2.0, i);
			}
			result = (result & mask)>>beginIndex;
		}
		return result;
	}

	public static void loadSwitchFlag() {
		switchFlag = payInterface.getSwitchFlag();
	}


	public static void setScreens(SceneId current, SceneId next)
	{
		currentScreen = current;
		nextScreen = next;
	}

	public static void setPayInterface(PayInterface payInterface) {
		BubbleGameMain.payInterface = payInterface;
	}

	public void releaseResources() {
		Timer.instance().clear();
		Timer.instance().stop();
		TipManager.release();
		DialogFactory.clearDialogs();
		MapScreen.clearStaticActors();
		MenuScreen.cancelTimer();
		LevelInfo.reset();
		Board.disposeAll();
		FloatingText.clearPool();
		GuideManager.clearViews();
		SoundManager.releaseAll();
		AssetIO.clear();
		GameAssets.INSTANCE.dispose();
	}

	@Override
	public void create() {
		super.create();
		Gdx.app.setLogLevel(logLevel);
		GameAssets.INSTANCE.createFonts();

		// Static fields keep their values when a new instance is created in the same process, so
		// create forces isFirst and paused back to their starting values.
		if (!isFirst) {
			isFirst = true;
			Gdx.app.log("Application", "isFirtst is False");
		}
		paused = false;

		// Settings are loaded first because the next two calls read its music and sound switches.
		Settings.INSTANCE.load();
		SoundManager.setMusicPaused(!Settings.INSTANCE.musicOn);
		SoundManager.setSoundsMuted(!Settings.INSTANCE.soundOn);

		TaskManager.getInstance().loadTaskConfig();
		TaskManager.getInstance().lockUnopened();
		LoginAwardManager.getInstance().init();

		// Player data is loaded before the daily task refresh and the save-file check below.
		PlayerData.load();

		TaskManager.getInstance().refreshDaily(new GameClock());
		TipManager.loadTips();
		loadSwitchFlag();
		DialogFactory.initPayDialog();
		DialogFactory.initStrengthCosts();
		DialogFactory.initStrengthGains();
		DialogFactory.initWinGiftPrizes();
		getSwitchFlagIndex(5, 7);
		// The splash is shown only when no save file exists yet.
		if(!PlayerData.hasSaveFile()){
			showSplash = true;
		}else{
			showSplash = false;
		}
		SliceTransition.init(2.0f, 3, 5, Interpolation.pow2Out);

		// Current and next scene are both set to the loading scene before the LoadingScreen takes
		// over.
		setScreens(SceneId.LOAD_ID, SceneId.LOAD_ID);
		setScreen(new LoadingScreen(this), null);
	}


	@Override
	public void dispose() {
		// Game-wide static resources are released before the base class disposes the active
		// screen, and a garbage collection is then requested.
		releaseResources();
		super.dispose();
		System.gc();
	}

}
