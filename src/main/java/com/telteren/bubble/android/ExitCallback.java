/*
 * Handles the SDK's exit prompt: cancel does nothing, while confirm exits the libGDX app and then
 * the process.
 */
package com.telteren.bubble.android;

import cn.cmgame.billing.api.GameInterface;

import com.badlogic.gdx.Gdx;

//---退出确认的回调
class ExitCallback implements GameInterface.GameExitCallback {

	final Connect connect;

	ExitCallback(Connect _connect) {
		this.connect = _connect;
	}

	public void onCancelExit() {
	}

	public void onConfirmExit() {
		Gdx.app.debug("Connect", "exit");
		Gdx.app.exit();
		System.exit(0);
	}

}
