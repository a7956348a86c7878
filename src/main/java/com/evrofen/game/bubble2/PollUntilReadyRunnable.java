package com.evrofen.game.bubble2;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

/**
 * Steps the play scene until its world camera is ready, then reveals the buttons.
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
            // keep stepping until the camera reports it is ready
            do {
                // This blocks until isReady() returns true; if it never does, the loop never ends.
                PlayScene.step();
            } while (!PlayScene.current.worldCamera.isReady());

            DialogFactory.revealButtons(
                    groupsA, groupsB,
                    buttonOne, buttonTwo, buttonThree,
                    table
            );
        } else {
            // Without a click only one step runs per call, and the buttons appear on the first
            // call where the camera is ready.
            PlayScene.step();
            if (PlayScene.current.worldCamera.isReady()) {
                DialogFactory.revealButtons(
                        groupsA, groupsB,
                        buttonOne, buttonTwo, buttonThree,
                        table
                );
            }
        }
    }
}
