/*
 * A scene2d group with transform off, so its children draw without the group's rotation or scale.
 */
package com.evrofen.game.bubble2;

import com.badlogic.gdx.scenes.scene2d.Group;

public class TransformlessGroup extends Group {
    public TransformlessGroup(){
        super();
        this.setTransform(false);
    }
}
