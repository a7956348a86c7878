/*
 * Plays sound effects through one shared instance. Each volume is scaled by the saved sound
 * setting, and the last sound is remembered so stopSound can stop it later.
 */
package com.evrofen.game.bubble2;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.utils.Disposable;

public class AudioPlayer implements Disposable{

	public static final AudioPlayer INSTANCE = new AudioPlayer();
	
	private Sound sound;
	private Music music;

	private AudioPlayer() {
		
	}

	public void stopSound() {
		if ( sound != null ) {
			sound.stop();	
		}
	}
	
	public void playSound(Sound sound, float volume) {
	    playSound(sound, volume, 1);
	}
	
	public void playSound(Sound sound, float volume, float pitch) {
        playSound(sound, volume, pitch, 0);
    }
    
    /**
     * The sound is remembered even when sound is switched off, so stopSound stops the last
     * requested sound whether or not it played. The volume is a product: a setting of 0.5 times
     * 0.8 gives 0.4.
     */
    public void playSound(Sound sound, float volume, float pitch, float pan) {
        this.sound = sound;
        if ( Settings.INSTANCE.soundOn ) {
            sound.play(Settings.INSTANCE.soundVolume * volume, pitch, pan);
        }
    }

	public void stopMusic() {
		if ( music != null ) {
			music.stop();	
		}
	}

	
	@Override
	public void dispose() {
		// Only stops and drops the references; the Sound and Music objects themselves are not
		// disposed here.
		stopMusic();
		stopSound();
		music = null;
		sound = null;
	}
}
