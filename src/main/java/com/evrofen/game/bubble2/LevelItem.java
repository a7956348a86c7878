/*
 * Describes one decorative image taken from level JSON. load reads the picture name, an optional
 * horizontal flip, an "x,y" position and an optional script. createImage then builds a
 * non-touchable scene2d Image centred on that position converted to y-up screen space, runs the
 * script as an action, and keeps this item as the image's user object.
 */
package com.evrofen.game.bubble2;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.JsonValue;

public class LevelItem {
    private String picName = "";
    private Vector2 rawPos = null;//无须翻转原始坐标
    private Vector2 screenPos = null;
    private JsonValue script;
    private boolean flipX = false;
    public int tileHeight;
    public int baseY;

    public LevelItem() {

    }

    public static LevelItem create(JsonValue json, int tHeight, int bY) {
        LevelItem item = new LevelItem();
        item.tileHeight = tHeight;
        item.baseY = bY;
        item.load(json);
        return item;
    }

    public String getPicName() {
        return picName;
    }

    public void load(JsonValue json) {
        picName = json.getString("pic");
        if (json.has("flipx")) {
            flipX = json.getBoolean("flipx");
        }
        parsePos(json.getString("pos"));
        if (json.has("script")) {
            setScript(json.get("script"));
        }
    }

    /**
     * "120,300" gives (120, 300). Input without a comma or with non-integer parts throws.
     */
    public void parsePos(String posStr) {
        String[] items = posStr.split(",");
        int x = Integer.valueOf(items[0]);
        int y = Integer.valueOf(items[1]);
        rawPos = new Vector2(x, y);
    }

    /**
     * Flips y against baseY + tileHeight: with baseY 0 and tileHeight 1280, (100, 200) becomes
     * (100, 1080). The result is cached on first use, so later changes to baseY or tileHeight are
     * not reflected.
     */
    public Vector2 getScreenPos() {
        if (screenPos == null) {
            screenPos = new Vector2(rawPos.x, baseY + tileHeight - rawPos.y);
        }
        return screenPos;
    }

    public void setScript(JsonValue script) {
        this.script = script;
    }

    public boolean isFlipX() {
        return flipX;
    }

    public Image createImage() {
        TextureRegion region = new TextureRegion(GameAssets.INSTANCE.animations.findRegion(getPicName()));
        if (isFlipX()) {
            region.flip(true, false);
        }
        Image img = new Image(region);
        img.setOrigin(img.getWidth() / 2, img.getHeight() / 2);
        img.setTouchable(Touchable.disabled);
        Vector2 pos = getScreenPos();
        // Subtracting the origin centres the image on the screen position instead of placing its
        // corner there.
        img.setPosition(pos.x - img.getOriginX(), pos.y - img.getOriginY());
        img.setUserObject(this);
        if (script != null) {
            img.addAction(ScriptActions.create(script, null));
        }
        return img;
    }
}
