/*
 * Runnable that removes the given actor from its parent and then calls release on it, in that
 * order.
 */
package com.evrofen.game.bubble2;

class RemoveActorTask implements Runnable {
	final BubbleBoard world;
	final AnimationFrameTable actor;

	RemoveActorTask(BubbleBoard world, AnimationFrameTable actor) {
		this.world = world;
		this.actor = actor;
	}

	@Override
	public void run() {
		actor.remove();
		actor.release();
	}
}
