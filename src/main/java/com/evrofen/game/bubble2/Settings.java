/*
 * Stores the sound and music switches and volumes in one shared instance backed by platform
 * preferences. load fills the fields; save writes them back and flushes. Until load runs, the
 * fields keep Java defaults, so sound counts as off and both volumes as 0.
 */
package com.evrofen.game.bubble2;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.math.MathUtils;

/**
 * 设置
 */

public class Settings {

	public static final String TAG = Settings.class.getName();
	
	public static final Settings INSTANCE = new Settings();

	public boolean soundOn;
	public boolean musicOn;
	public float soundVolume;
	public float musicVolume;

	private Preferences prefs;
		
	private Settings() {
		prefs = Gdx.app.getPreferences( "com.evrofen.game.bubble.prefs" );
	}
	
	/**
	 * 加载
	 */
	public void load() {
		soundOn = prefs.getBoolean("sound", true);
		musicOn = prefs.getBoolean("music", true);
		// A stored 1.5 reads back as 1; save writes values without clamping.
		soundVolume = MathUtils.clamp( prefs.getFloat("volSound", 0.5f), 0, 1 );
		musicVolume = MathUtils.clamp( prefs.getFloat("volMusic", 0.5f), 0, 1 );
	}
	
	/**
	 * 保存
	 */
	public void save() {
		prefs.putBoolean("sound", soundOn);
		prefs.putBoolean("music", musicOn);
		prefs.putFloat("volSound", soundVolume );
		prefs.putFloat("volMusic", musicVolume );	
		prefs.flush();
	}
	
}
