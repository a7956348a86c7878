package com.evrofen.game.bubble2;

/**
 * Detaches the actor from its parent and then releases it; meant to run deferred.
 */
class RemoveActorTask implements Runnable {
	final BubbleBoard world;
	final FrameTable actor;

	RemoveActorTask(BubbleBoard world, FrameTable actor) {
		this.world = world;
		this.actor = actor;
	}

	@Override
	public void run() {
		actor.remove();
		actor.release();
	}
}
