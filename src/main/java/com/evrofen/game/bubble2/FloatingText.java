package com.evrofen.game.bubble2;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.AlphaAction;
import com.badlogic.gdx.scenes.scene2d.actions.DelayAction;
import com.badlogic.gdx.scenes.scene2d.actions.MoveByAction;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.actions.ScaleByAction;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.Pools;

 /**
  * FloatingText is a pooled number label used for short on-screen texts. obtain takes one from a
  * shared pool; popUp or floatUp then starts a timed action sequence whose last step removes the
  * label and frees it back to the pool. The pool calls reset on free, which clears text, position,
  * colour, rotation and actions, so a reused label starts blank.
  */
 public class FloatingText extends NumberLabel implements Pool.Poolable {

	 private static Pool<FloatingText> pool = Pools.get(FloatingText.class);

	 public FloatingText() {

		 super(GameAssets.INSTANCE.numberAssets.scoreRegion, "", "x", -8, 4);

		 // Height follows the bubble radius so the text scales with the board.
		 setHeight(BubbleBoard.radius * 0.9f);
	 }

	 public static FloatingText obtain() {
		 return pool.obtain();
	 }

	 /**
	  * Drops all pooled instances, so the next obtain builds new ones.
	  */
	 public static void clearPool() {
		 if (pool != null) {
			 pool.clear();
		 }
	 }

	 /**
	  * Fade in 0.25 s, hold 0.5 s and fade out 0.25 s, so the text lives 1 s before being
	  * released.
	  */
	 public void popUp() {
		 AlphaAction fadeIn = Actions.fadeIn(0.25f);
		 DelayAction delay = Actions.delay(0.5f);
		 AlphaAction fadeOut = Actions.fadeOut(0.25f);
		 RunnableAction run = Actions.run(new ReleaseAfterFade(this));
		 addAction(Actions.sequence(Actions.parallel(fadeIn), delay, fadeOut,run));
	 }

	 /**
	  * After this the instance belongs to the pool again; the caller must not keep using it.
	  */
	 public void release() {
		 pool.free(this);
	 }

	 @Override
	 public void draw(Batch batch, float parentAlpha) {
		 super.draw(batch, parentAlpha);
	 }

	 /**
	  * Over 0.75 s it rises 6.5 units while scaling up by 0.3 in 0.35 s and back down in 0.4 s,
	  * ending at its first scale. It then fades for 0.25 s and is released.
	  */
	 public void floatUp() {
		 MoveByAction moveUp = Actions.moveBy(0, 6.5f, 0.75f);
		 ScaleByAction grow = Actions.scaleBy(0.3f, 0.3f, 0.35f);
		 ScaleByAction shrink = Actions.scaleBy(-0.3f, -0.3f, 0.4f);
		 AlphaAction fadeOut = Actions.fadeOut(0.25f);
		 RunnableAction release = Actions.run(new ReleaseAfterFloat(this));
		 addAction(Actions.sequence(Actions.parallel(moveUp, Actions.sequence(grow, shrink)),
				 fadeOut,
				 release
		 ));
	 }

	 @Override
	 public void reset() {

		 setText("");
		 setX(0);
		 setY(0);
		 // White also restores full alpha, which the fade-outs had taken to zero.
		 setColor(Color.WHITE);
		 setVisible(true);
		 setRotation(0);
		 clearActions();
		 remove();

	 }
 }
