/*
 * Records a click by setting flag[0]. The one-element array is shared by reference, so
 * PollUntilReadyRunnable sees the click and runs the bonus count to its end at once.
 */
package com.evrofen.game.bubble2;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

final class MarkClickedListener extends ClickListener {

    final boolean[] flag;

    MarkClickedListener(boolean[] flag) {
        this.flag = flag;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        flag[0] = true;
        super.clicked(event, x, y);
    }
}
