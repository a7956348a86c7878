/*
 * Badge is an image for one rating badge that pops in at a given spot, plays its sound, bounces
 * and fades out. The constructor fixes the texture and the sound name. showAt sizes and centres
 * the badge, then starts animateIn, whose timed action sequence runs the sound task when the badge
 * appears.
 */
package com.evrofen.game.bubble2;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

 public class Badge extends Image {

	 private TextureRegion region;

	 /**
	  * Sound file name read by BadgeSoundTask; indices 0 to 3 map to the great, nice, perfect and
	  * excellent names, and any other index leaves it null.
	  */
	 String soundName;

	 public Badge(int index, TextureRegion region) {

		 switch (index) {
			 case 0:
				 this.region = region;

				 soundName = GameAssets.INSTANCE.soundBank.greatFileName;

				 break;

			 case 1:
				 this.region = region;

				 soundName = GameAssets.INSTANCE.soundBank.niceFileName;

				 break;

			 case 2:
				 this.region = region;

				 soundName = GameAssets.INSTANCE.soundBank.perfectFileName;

				 break;

			 case 3:
				 this.region = region;

				 soundName = GameAssets.INSTANCE.soundBank.excellentFileName;

				 break;
		 }

		 setDrawable(new TextureRegionDrawable(this.region));

		 // Zero size keeps the badge invisible until showAt gives it real bounds.
		 setBounds(0,0,0,0);

	 }

	 /**
	  * Step lengths are fixed from the frame delta at call time: at 60 fps (delta about 0.0167)
	  * each 8-delta scale step takes about 0.13 s. After the delay, the badge jumps to full alpha,
	  * scales 0 to 0.6, then 1.2, then 1.0, and fades out over 1 s.
	  */
	 private void animateIn(float delay) {

		 addAction(
				 Actions.sequence(
						 Actions.delay(delay),
						 Actions.parallel(
								 Actions.run(new BadgeSoundTask(this)),
								 Actions.fadeIn( 0f)

						 ),

						 Actions.scaleTo(0.6f, 0.6f,Gdx.graphics.getDeltaTime() * 8),

							 Actions.repeat(
									 1,
									 Actions.sequence(
							 Actions.scaleTo(1.2f, 1.2f,Gdx.graphics.getDeltaTime() * 8),
							 Actions.scaleTo(1.f, 1.f,Gdx.graphics.getDeltaTime() * 12)
			 )
								 ),


						 Actions.fadeOut(1)

				 ));

	 }

	 public void showAt(float x, float y, float delay) {
		 	// Dropping running actions lets a badge shown again mid-animation restart from
		 	// scratch.
		 	clearActions();

		 	setScale(0.0f);

		 	// Height is 1.5 units and width keeps the region's aspect: a 200x100 region gives
		 	// 200*1.5/100 = 3, so 3x1.5.
		 	float ratio = region.getRegionWidth() * 1.5f / region.getRegionHeight();

		 	setBounds(x,y, ratio, 1.5f);

		 	setOrigin(getWidth()/2f, getHeight()/2f);

		 	// Shifting by the origin makes (x, y) the badge's centre rather than its corner.
		 	setX(getX() - getOriginX());
		 	setY(getY() - getOriginY());

		 	animateIn(delay);
	 }
 }
