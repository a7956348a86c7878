/*
 * Implements the game's PayInterface on Android. Exit, more-games and payment requests go to a
 * Connect object, built in the constructor with this instance, while price, probability, strength,
 * gift and score queries read arrays held by the ConfigParameter singleton. sendSuccess and
 * sendFail hand payment results to GMessage on the libGDX render thread. Several getters flatten
 * two-dimensional config arrays into IntArrays in row-major order, and some answer an out-of-range
 * index with a logged error and a fixed fallback value.
 */
package com.telteren.bubble.android;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.IntArray;
import com.evrofen.game.bubble.game.p.GMessage;
import com.evrofen.game.bubble.game.p.PayInterface;

public class NoticeDialog implements PayInterface {
    final String TAG = "NoticeDialog";
    /**
     * Target of every exit, more-game and payment request; setConnect replaces the one made in the
     * constructor.
     */
    private Connect connect;

    public NoticeDialog() {
        // Passing this gives the Connect a reference back to this dialog.
        connect = new Connect(this);
    }


    public Connect getConnect() {
        return connect;
    }

    public void setConnect(Connect c) {
        this.connect = c;
    }

    public void exit() {
        connect.exit();
    }

    public void moreGame() {
        connect.more();
    }


    @Override
    public void recordLog(String logId) {
    }


    /**
     * payIndex is forwarded as is, with no range check here.
     */
    public void sendMessage(int payIndex) {
        connect.sendMessage(payIndex);
    }

    public void sendSuccess() {
        // postRunnable queues the call to run on the libGDX render thread at its next frame, so
        // this method can be called from any thread.
        Gdx.app.postRunnable(new Runnable() {
            public void run() {
                GMessage.sendSuccess();
            }
        });
    }

    public void sendFail() {
        Gdx.app.postRunnable(new Runnable() {
            public void run() {
                GMessage.sendFail();
            }
        });
    }


    @Override
    public String getPayPriceMessage(int payIndex) {
        // Stays empty when either bounds check fails, after the matching error has been logged.
        String payMessage = "";
        // The index must fit both PAY_PRICE and PAY_PRICE_MSG; the two checks are separate so the
        // log shows which array was too short.
        if (payIndex < ConfigParameter.getInstance().PAY_PRICE.length && payIndex >= 0) {
            if (payIndex < ConfigParameter.getInstance().PAY_PRICE_MSG.length && payIndex >= 0) {
                String priceNum = "";
                // the price at index 9 depends on the operator
                if (ConfigParameter.getInstance().getOperatorId() == 2) {
                    priceNum =  "1.0";
                } else {
                    priceNum =  "0.1";
                }
                // Writes into the shared PAY_PRICE array on every call, so after this runs
                // getPayPrice(9) also returns the operator-based value; PAY_PRICE must have at
                // least ten entries.
                ConfigParameter.getInstance().PAY_PRICE[9] = priceNum;
                // The PAY_PRICE_MSG entry is a format pattern whose argument is the price string;
                // with operator 2 and payIndex 9 the pattern receives "1.0".
                payMessage = String.format(ConfigParameter.getInstance().PAY_PRICE_MSG[payIndex], ConfigParameter.getInstance().PAY_PRICE[payIndex]);
            } else {
                Gdx.app.error(TAG, "getPayPriceMessage payIndex err 2");
            }
        } else {
            Gdx.app.error(TAG, "getPayPriceMessage payIndex err 1");
        }
        return payMessage;
    }

    @Override
    public int getPayMessageType(int payIndex) {
        // -1 is returned when payIndex is outside SHOW_POS.
        int type = -1;
        if (payIndex < ConfigParameter.getInstance().SHOW_POS.length && payIndex >= 0) {
            type = ConfigParameter.getInstance().SHOW_POS[payIndex];
        }
        return type;
    }

    @Override
    public int getSpinProbability(int spinIndex) {
        // spinIndex is used directly, so a value outside SPIN_PROBABILITY throws
        // ArrayIndexOutOfBoundsException.
        return ConfigParameter.getInstance().SPIN_PROBABILITY[spinIndex];
    }

    @Override
    public IntArray getSpinProArray() {
        // A new IntArray is built on each call, so callers get their own copy of the values.
        IntArray probabilityArray = new IntArray();
        for (int i = 0; i < ConfigParameter.getInstance().SPIN_PROBABILITY.length; i++) {
            probabilityArray.add(ConfigParameter.getInstance().SPIN_PROBABILITY[i]);
        }
        return probabilityArray;
    }

    @Override
    public float getMsgStrengthValue(int which, int index) {
        // index is checked against the length of row 0, not of row which; out-of-range input logs
        // and returns -1.
        if (which < ConfigParameter.getInstance().strengthValue.length && index < ConfigParameter.getInstance().strengthValue[0].length) {
            return ConfigParameter.getInstance().strengthValue[which][index];
        } else {
            Gdx.app.error(TAG, "getMsgStrengthValue which or index error which=" + which + "   index=" + index);
            return -1;
        }
    }

    @Override
    public int getMsgStrengthPrice(int which, int index) {
        // Unlike getMsgStrengthValue, index is checked against the selected row; out-of-range
        // input logs and returns 320.
        if (which < ConfigParameter.getInstance().strengthPrice.length && index < ConfigParameter.getInstance().strengthPrice[which].length) {
            return ConfigParameter.getInstance().strengthPrice[which][index];
        } else {
            Gdx.app.error(TAG, "getMsgStrengthPrice which or index error which=" + which + "   index=" + index);
            return 320;
        }
    }

    @Override
    public int getMsgEnGameToolPrice(int index) {
        // Only the upper bound is checked; an index at or past the end logs and returns 123.
        if (index >= ConfigParameter.getInstance().enterGameToolPrice.length) {
            Gdx.app.error(TAG, "getMsgEnGameToolsPrice index error=" + index);
            return 123;
        } else {
            return ConfigParameter.getInstance().enterGameToolPrice[index];
        }
    }

    @Override
    public int getMsgEnGameToolNum(int index) {
        // Only the upper bound is checked; an index at or past the end logs and returns 3.
        if (index >= ConfigParameter.getInstance().enterGameToolNum.length) {
            Gdx.app.error(TAG, "getMsgEnGameToolNum index error=" + index);
            return 3;
        } else {
            return ConfigParameter.getInstance().enterGameToolNum[index];
        }
    }

    @Override
    public int getMsgSpinPrice(int time) {
        // A negative time is only logged; the price is still computed.
        if (time < 0) {
            Gdx.app.log("NotichDialog", "getMsgSpinPrice time low zero,time=" + time);
        }
        // Linear in time: with an initial value of 100 and a step of 50, time 2 gives 100 + 50 * 2
        // = 200.
        return ConfigParameter.getInstance().spinInitValue + ConfigParameter.getInstance().spinAddValue * time;
    }

    @Override
    public IntArray getMsgPayConstant() {
        // Rows are joined in order, so {{1,2},{3}} becomes [1,2,3] and row boundaries are lost;
        // getMsgPayNum keeps them.
        IntArray dataArray = new IntArray();
        for (int i = 0; i < ConfigParameter.getInstance().payConstant.length; i++) {
            for (int j = 0; j < ConfigParameter.getInstance().payConstant[i].length; j++) {
                dataArray.add(ConfigParameter.getInstance().payConstant[i][j]);
            }
        }
        return dataArray;
    }

    @Override
    public String getPayPrice(int payIndex) {
        return ConfigParameter.getInstance().PAY_PRICE[payIndex];
    }

    @Override
    public void exitGame() {
        connect.exitGame();
    }

    @Override
    public IntArray getWinGiftGold() {
        IntArray winGiftGoldArray = new IntArray();
        // Column 0 of each winGiftGoldPro row is the gold amount; getWinGiftPro reads column 1, so
        // the two results line up by index.
        for (int i = 0; i < ConfigParameter.getInstance().winGiftGoldPro.length; i++) {
            winGiftGoldArray.add(ConfigParameter.getInstance().winGiftGoldPro[i][0]);
        }
        return winGiftGoldArray;
    }


    @Override
    public IntArray getWinGiftPro() {
        IntArray winGiftProArray = new IntArray();
        for (int i = 0; i < ConfigParameter.getInstance().winGiftGoldPro.length; i++) {
            winGiftProArray.add(ConfigParameter.getInstance().winGiftGoldPro[i][1]);
        }
        return winGiftProArray;
    }


    @Override
    public IntArray getTimeStepScore() {
        // Flattened row by row like getMsgPayConstant.
        IntArray stepArray = new IntArray();
        for (int i = 0; i < ConfigParameter.getInstance().timeStepScore.length; i++) {
            for (int j = 0; j < ConfigParameter.getInstance().timeStepScore[i].length; j++) {
                stepArray.add(ConfigParameter.getInstance().timeStepScore[i][j]);
            }
        }
        return stepArray;
    }


    @Override
    public Array<IntArray> getMsgPayType() {
        // One IntArray per payType row, keeping the row structure.
        Array<IntArray> payType = new Array<IntArray>();
        for (int i = 0; i < ConfigParameter.getInstance().payType.length; i++) {
            IntArray numIntArray = new IntArray();
            for (int j = 0; j < ConfigParameter.getInstance().payType[i].length; j++) {
                numIntArray.add(ConfigParameter.getInstance().payType[i][j]);
            }
            payType.add(numIntArray);
        }
        return payType;
    }


    @Override
    public Array<IntArray> getMsgPayNum() {
        // Same payConstant data as getMsgPayConstant, but grouped into one IntArray per row.
        Array<IntArray> payNum = new Array<IntArray>();
        for (int i = 0; i < ConfigParameter.getInstance().payConstant.length; i++) {
            IntArray numIntArray = new IntArray();
            for (int j = 0; j < ConfigParameter.getInstance().payConstant[i].length; j++) {
                numIntArray.add(ConfigParameter.getInstance().payConstant[i][j]);
            }
            payNum.add(numIntArray);
        }
        return payNum;
    }

    @Override
    public String getServiceEmail() {
        // The getInstance result is not used here.
        ConfigParameter.getInstance();
        String email = "";
        // The local value is empty, so this method returns null.
        if (email != null && !email.equals("")) {
            return email;
        }
        return null;
    }

    @Override
    public String getServicePhone() {
        ConfigParameter.getInstance();
        // The value is a non-empty literal, so the check passes and it is returned.
        String phone = "13000000000";
        if (phone != null && !phone.equals("")) {
            return phone;
        }
        return null;
    }

    @Override
    public String getServiceTime() {
        ConfigParameter.getInstance();
        // A fixed non-empty string, returned by the check below.
        String time = "24\u5c0f\u65f6";
        if (time != null && !time.equals("")) {
            return time;
        }
        return null;
    }

    @Override
    public int getUseItemTipCount() {
        return ConfigParameter.getInstance().useItemTipCount;
    }

    @Override
    public long getDesTime() {
        return ConfigParameter.getInstance().desTime;
    }

    @Override
    public int getSwitchFlag() {
        // Read from ConfigParameter on each call, not cached here.
        return ConfigParameter.getInstance().getSwitchFlag();
    }

    @Override
    public String getUserID() {
        return ConfigParameter.getInstance().getUserID();
    }
}
