package com.evrofen.game.bubble2;

import com.badlogic.gdx.scenes.scene2d.Group;

/** The map screen's layer cache; ParticleManager also tests effect groups for it. */
public class LayerList extends Group {
}
