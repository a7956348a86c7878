/*
 * Loads five bitmap fonts from two font files and sets each font's scale, markup and texture
 * filtering. Three fonts read the default file and two read the zx file. Each is still a separate
 * BitmapFont with its own data, so scaling one does not affect the others. dispose frees all five,
 * and GameAssets calls it from its own dispose.
 */
package com.evrofen.game.bubble2;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.utils.Disposable;

public class FontAssets implements Disposable{
    final GameAssets owner;

    public final BitmapFont smallFont;
    public final BitmapFont normalFont;
    public final BitmapFont largeFont;

    public final BitmapFont zxFont;
    public final BitmapFont zxLargeFont;

    public FontAssets(GameAssets owner) {
        this.owner = owner;

        smallFont = new BitmapFont(Gdx.files.internal("data/default.fnt"), false);
        normalFont = new BitmapFont(Gdx.files.internal("data/default.fnt"), false);
        largeFont = new BitmapFont(Gdx.files.internal("data/default.fnt"), false);

        zxFont = new BitmapFont(Gdx.files.internal("fonts/zx.fnt"), false);
        zxLargeFont = new BitmapFont(Gdx.files.internal("fonts/zx.fnt"), false);
        // The scale multiplies the glyph size stored in the file: 0.75 for small, 1 for normal and
        // 2 for large. The zx large font uses 1.2 against zx's 1.
        smallFont.getData().setScale(0.75f);
        normalFont.getData().setScale(1f);
        largeFont.getData().setScale(2f);

        zxFont.getData().setScale(1f);
        zxLargeFont.getData().setScale(1.2f);

        // With markup on, color tags in text such as [RED] are parsed rather than drawn, so a
        // literal '[' must be written as "[[".
        smallFont.getData().markupEnabled = true;
        normalFont.getData().markupEnabled = true;
        largeFont.getData().markupEnabled = true;

        zxFont.getData().markupEnabled = true;
        zxLargeFont.getData().markupEnabled = true;

        // Linear filtering smooths the glyphs when a font is drawn scaled, as the 0.75, 2 and 1.2
        // fonts are.
        smallFont.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        normalFont.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        largeFont.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

        zxFont.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        zxLargeFont.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
    }

    @Override
    public void dispose() {
        smallFont.dispose();
        normalFont.dispose();
        largeFont.dispose();

        zxFont.dispose();
        zxLargeFont.dispose();
    }
}
