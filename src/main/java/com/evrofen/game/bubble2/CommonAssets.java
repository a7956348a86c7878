/*
 * Serves shared UI graphics. It caches button, frame and decoration regions from the common atlas
 * and builds a nine-patch for framed panels. On request it makes masks, dialogs and color-filled
 * regions. The dialog styles read owner.fonts, so the owner's fonts must be built before either
 * dialog method is called. Each createRegion call uploads a new Texture.
 */
package com.evrofen.game.bubble2;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.utils.Disposable;

public class CommonAssets implements Disposable {
    final GameAssets owner;

    private TextureAtlas atlas;

    public final TextureRegion btnExit;
    public final TextureRegion btnNext;
    public final TextureRegion btnOk;
    public final TextureRegion btnPlay;
    public final TextureRegion btnRestart;
    public final TextureRegion frame;
    public final TextureRegion frame1;
    public final TextureRegion level;
    public final TextureRegion light;
    public final TextureRegion frame2;
    public final TextureRegion confettiLeft;
    public final TextureRegion confettiRight;
    public final TextureRegion word;
    public final TextureRegion mask;
    public final TextureRegion close;
    public final TextureRegion iconMenu;

    public final NinePatch frameNinePatch;

    public CommonAssets(GameAssets owner, AssetManager assetManager, TextureAtlas atlas) {
        this.owner = owner;

        this.atlas = atlas;

        btnExit = atlas.findRegion("btn_exit");
        btnNext = atlas.findRegion("btn_next");
        btnOk = atlas.findRegion("btn_ok");
        btnPlay = atlas.findRegion("btn_play");
        btnRestart = atlas.findRegion("btn_restart");

        frame = atlas.findRegion("frame");
        frame1 = atlas.findRegion("frame1");

        level = atlas.findRegion("level");
        light = atlas.findRegion("light");
        frame2 = atlas.findRegion("frame2");
        confettiLeft = atlas.findRegion("caidai");
        confettiRight = atlas.findRegion("caihua");
        word = atlas.findRegion("word");

        mask = atlas.findRegion("mask");
        close = atlas.findRegion("close");
        iconMenu = atlas.findRegion("icon_mm");

        // The 12-pixel insets on all four sides keep the corners and edges of "kuang" at a fixed
        // size while the middle stretches.
        frameNinePatch = new NinePatch(atlas.findRegion("kuang"),12,12,12,12);

    }

    // Fills a region with the given color and cuts transparent holes into it
    public TextureRegion createRegion(int w, int h, Color color, FloatRect... holes) {
        Pixmap pixmap = new Pixmap(w, h, Pixmap.Format.RGBA8888);

        pixmap.setColor(color);
        pixmap.fill();

        // Blending is turned off so that the CLEAR color below replaces pixels outright. With
        // blending on, drawing a fully transparent color over the fill would leave the fill
        // unchanged.
        pixmap.setBlending(Pixmap.Blending.None);

        pixmap.setColor(Color.CLEAR);
        for (FloatRect hole : holes) {
            // Pixmap rows run downward from the top, so y is flipped. In a 400-high region, a hole
            // with y 100 starts at row 300 and extends down by its height, so hole.y marks the
            // hole's top edge measured from the bottom. All coordinates are truncated to int.
            pixmap.fillRectangle((int) hole.x, h - (int) hole.y, (int) hole.width, (int) hole.height);
        }

        TextureRegion tr = new TextureRegion(new Texture(pixmap));
        // The pixmap can be freed here because the Texture constructor has already uploaded its
        // pixels.
        pixmap.dispose();

        return tr;
    }

    public TextureRegion createRegion(int w, int h, FloatRect hole) {
        // The default color is black at half alpha, giving a half-transparent black layer with a
        // single clear hole.
        return createRegion(w, h, new Color(0f, 0f, 0f, 0.5f), hole);
    }

    public TextureRegion findRegion(String name){
        return atlas.findRegion(name);
    }
    public TextureRegion findRegion(String name,int index){
        return atlas.findRegion(name,index);
    }

    public Drawable getMaskDrawable(){
        return getMaskDrawable(0.6f);
    }

    public Drawable getMaskDrawable(float alpha){
        // A new nine-patch is made on each call, so setting its color does not tint other masks.
        // The whole mask region becomes the centre, with no fixed edges.
        NinePatch patch = new NinePatch(mask);
        patch.setColor(new Color(0,0,0,alpha));
        return new NinePatchDrawable(patch);
    }

    public Drawable getMaskDrawable(float w, float h,float alpha){
        NinePatch patch = new NinePatch(mask);
        patch.setColor(new Color(0,0,0,alpha));
        // With no edges, the middle size is the drawable's whole size. For example, w 480 and h
        // 800 give a minimum size of 480 by 800.
        patch.setMiddleWidth(w);
        patch.setMiddleHeight(h);
        return new NinePatchDrawable(patch);
    }

    public Drawable getFrameDrawable(){
        // Every drawable returned here wraps the same frameNinePatch, so a change to that patch
        // shows in all of them.
        return new NinePatchDrawable(frameNinePatch);
    }

    public Window.WindowStyle getDialogStyle(){
        return new Window.WindowStyle(owner.fonts.smallFont, Color.WHITE,
                getMaskDrawable());
    }

    public Window.WindowStyle getPlainDialogStyle(){
        return new Window.WindowStyle(owner.fonts.smallFont, Color.WHITE,
                null);
    }

    @Override
    public void dispose() {

    }

    public Dialog createDialog(){
        // The empty title and clear() remove the default title and content children. The result is
        // an empty, full-screen, modal dialog for the caller to fill. Its color starts fully
        // transparent, so it stays invisible until the caller changes its color or alpha.
        Dialog dialog = new Dialog("",getDialogStyle());
        dialog.setFillParent(true);
        dialog.setModal(true);
        dialog.setMovable(false);
        dialog.clear();

        dialog.setColor(Color.CLEAR);
        return dialog;
    }

    public Dialog createPlainDialog(){
        // Same as createDialog, but the null background leaves whatever is behind the dialog
        // undimmed.
        Dialog dialog = new Dialog("",getPlainDialogStyle());
        dialog.setFillParent(true);
        dialog.setModal(true);
        dialog.setMovable(false);
        dialog.clear();

        dialog.setColor(Color.CLEAR);
        return dialog;
    }
}
