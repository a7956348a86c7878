/*
 * Declares the platform services that the game reaches through BubbleGameMain.payInterface:
 * starting a purchase by index, exiting, the switch flag word, pay and reward tables, prices,
 * probabilities and service contact text.
 */
package com.evrofen.game.bubble.game.p;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.IntArray;

public interface PayInterface {
	/**
	 * GMessage.send records the index in its payIndex before calling this.
	 */
	void sendMessage(final int payIndex);
	void exit();
	void exitGame();
	/**
	 * Its value is stored in BubbleGameMain.switchFlag by loadSwitchFlag during create.
	 */
	int getSwitchFlag();

	Array<IntArray> getMsgPayType();
	Array<IntArray> getMsgPayNum();
	int getMsgSpinPrice(int time);
	int getMsgEnGameToolNum(int useItem);
	int getMsgEnGameToolPrice(int useItem);
	float getMsgStrengthValue(int type, int level);
	int getMsgStrengthPrice(int type, int level);
	IntArray getMsgPayConstant();

	int getPayMessageType(int payIndex);

	String getPayPrice(int payIndex);
	String getPayPriceMessage(int payIndex);
	int getUseItemTipCount();

	String getUserID();

	long getDesTime();
	void recordLog(String what);
	void moreGame();
	IntArray getSpinProArray();
	int getSpinProbability(int spinIndex);
	String getServiceEmail();
	String getServicePhone();
	String getServiceTime();
    IntArray getWinGiftPro();
    IntArray getWinGiftGold();
	IntArray getTimeStepScore();

}
