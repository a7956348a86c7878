package com.evrofen.game.bubble2;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

/**
 * Counts down the end-of-level bonus, then shows the stars and reveals the win buttons.
 */
final class PollUntilReadyRunnable implements Runnable {

    final boolean[] flag;
    final Group[] groupsA;
    final Group[] groupsB;
    final ImageButton buttonOne;

    final ImageButton buttonTwo;
    final ImageButton buttonThree;
    final Table table;

    PollUntilReadyRunnable(
            boolean[] flag,
            Group[] groupsA,
            Group[] groupsB,
            ImageButton buttonOne,
            ImageButton buttonTwo,
            ImageButton buttonThree,
            Table table
    ) {
        this.flag = flag;
        this.groupsA = groupsA;
        this.groupsB = groupsB;
        this.buttonOne = buttonOne;
        this.buttonTwo = buttonTwo;
        this.buttonThree = buttonThree;
        this.table = table;
    }

    @Override
    public void run() {
        // After a click the loop runs as many steps as needed, all inside one call, before
        // revealing.
        if (flag[0]) {
            // keep ticking until the bonus count is over
            do {
                // Each tick counts one bonus step; it returns true once none are left.
            } while (!PlayScene.host.world.tickBonusTimer());

            DialogFactory.showResultButtons(
                    groupsA, groupsB,
                    buttonOne, buttonTwo, buttonThree,
                    table
            );
        } else {
            // Without a click only one step runs per call, and the buttons appear on the first
            // call where the bonus count is over.
            if (PlayScene.host.world.tickBonusTimer()) {
                DialogFactory.showResultButtons(
                        groupsA, groupsB,
                        buttonOne, buttonTwo, buttonThree,
                        table
                );
            }
        }
    }
}
