package com.evrofen.game.bubble2;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;

 /**
  * ClippedImage is an actor that draws a full background and, over it, only the left fraction of a
  * foreground set by fill. The size comes from the background region, or from the foreground when
  * there is no background.
  */
 public class ClippedImage extends Actor {
	 	private TextureRegion background;
	 	private TextureRegion foreground;
		 /**
		  * Fraction of the width to reveal, normally 0 to 1; it starts at 0, which shows no
		  * foreground.
		  */
		 private float fill;

		 public ClippedImage(TextureRegion background, TextureRegion foreground) {
			 this.background=background;
			 if(this.background != null) {
				 setSize(this.background.getRegionWidth(),this.background.getRegionHeight());
			 }
			 this.foreground = foreground;

			 if(this.background == null && this.foreground != null) {
			 setSize(this.foreground.getRegionWidth(),this.foreground.getRegionHeight());
		 }
		 }

		 public void setFill(float fill) {
			 this.fill = fill;
		 }
		 
		 @Override
		 public void draw(Batch batch, float parentAlpha) {
			 if(background !=null) {
				 batch.draw(background, getX() - getOriginX(), getY() - getOriginY(), getOriginX(), getOriginY(), getWidth(), getHeight(), getScaleX(), getScaleY(), getRotation());
			 }
			 // Flushing first keeps already batched sprites, including the background, outside the
			 // scissor area that follows.
			 batch.flush();
			 // only the filled fraction of the foreground is drawn
			 if (clipBegin(getX() - getOriginX(), getY() - getOriginY(), fill * getWidth() * getScaleX(), getHeight() * getScaleY())) {
				 batch.draw(foreground, getX() - getOriginX(), getY() - getOriginY(), getOriginX(), getOriginY(), getWidth(), getHeight(), getScaleX(), getScaleY(), getRotation());
				 // The foreground must reach the GPU before clipEnd pops the scissor, or it would
				 // be drawn unclipped.
				 batch.flush();
				 clipEnd();
			 }
		 }
	 }
