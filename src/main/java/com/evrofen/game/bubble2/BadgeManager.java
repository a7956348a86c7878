/*
 * BadgeManager picks one of the four shared rating badges by a count and shows it at a point. Each
 * frame it advances and draws all of them itself, through one static instance.
 */
package com.evrofen.game.bubble2;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;

 public class BadgeManager {

	 public static BadgeManager instance = new BadgeManager();

	 private BadgeManager() {

	 }

	 public void placeBadge(float x, float y, int count, float delay) {

		 // Counts below 5 show nothing; 5-6 use badge 0, 7-8 badge 1, 9-10 badge 2, and 11 or more
		 // badge 3.
		 if (count >= 5) {

			 if (count < 7) {
				 GameAssets.INSTANCE.playAssets.ratings[0].showAt(x, y, delay);
			 } else {
				 if (count < 9) {
					 GameAssets.INSTANCE.playAssets.ratings[1].showAt(x, y, delay);
				 } else {
					 if (count < 11) {
						 GameAssets.INSTANCE.playAssets.ratings[2].showAt(x, y, delay);
					 } else {
						 GameAssets.INSTANCE.playAssets.ratings[3].showAt(x, y, delay);
					 }
				 }
			 }
		 }


	 }

	 /**
	  * Actions are advanced here with the frame delta, so this must run once per frame; calling it
	  * twice would double animation speed.
	  */
	 public void drawBadges(Batch batch, float parentAlpha) {

		 for(Badge badge: GameAssets.INSTANCE.playAssets.ratings) {

			 badge.act(Gdx.graphics.getDeltaTime());
			 badge.draw(batch, parentAlpha);
		 }

	 }
 }
