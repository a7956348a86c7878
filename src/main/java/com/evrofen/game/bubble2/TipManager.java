/*
 * Loads tips from tip.json into a static list and shows them on a stage through one shared Label.
 * loadTips must run before showTip or updateTip, which index into that list. showTip creates the
 * label from the first tip, or a random one when the file's is_changed flag is set, and adds it to
 * the stage. updateTip later swaps in a random tip's text and position once the passed time
 * exceeds the current tip's show time. release drops the list and the instance so both are rebuilt
 * on the next use.
 */
package com.evrofen.game.bubble2;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;

/**
 * show some extra tip on stage
 */
public class TipManager {
    private static TipManager instance = null;

    private Label tipLabel;//提示

    /**
     * Set from the is_changed field of tip.json and keeps its value when the field is absent.
     */
    private static boolean changed;
    /**
     * Number of entries in the last loaded tips array, used as the bound for random picks.
     */
    private static int tipCount;
    private static Array<Tip> tips;
    private float elapsed = 0;
    private int currentIndex = 0;

    private TipManager() {
    }

    public static void setChanged(boolean changed) {
        TipManager.changed = changed;
    }

    public static TipManager getInstance() {
        if (instance == null) {
            instance = new TipManager();
        }
        return instance;
    }

    public static void release(){
        if(tips!=null){
            tips.clear();
            tips = null;
        }
        instance =null;
    }
   public static void loadTips(){
        // The list is reused across loads, so calling loadTips twice appends the tips again while
        // tipCount counts only the last file.
        if(tips==null){
            tips = new Array<Tip>();
        }
       // 加载提示配置文件
       FileHandle tipFile = Gdx.files.internal(AssetIO.resolve("tip.json"));
       String str = null;
       try {
           str = tipFile.readString("utf-8");
           // An empty or unreadable file returns early and leaves tipCount unchanged.
           if (str == null || str.length() == 0) {
               Gdx.app.log("ShowTip", "load tip file is null");
               return;
           }
           Gdx.app.debug("ShowTip", "load tip file success\n" + str);
       } catch (Exception e) {
           Gdx.app.debug("ShowTip", "load error:" + e.getMessage());
           e.printStackTrace();
           return;
       }

       JsonReader jsonReader = new JsonReader();
       JsonValue root = jsonReader.parse(str);

       if (root.has("is_changed")) {
           setChanged(root.getBoolean("is_changed"));
       }

       // 解析提示配置
       JsonValue tips_type = root.get("tips");
       tipCount = tips_type.size;
       for (int i=0;i<tips_type.size;i++) {
           JsonValue obj = tips_type.get(i);
           Tip tip = new Tip();
           if (obj.has("id")) {
               tip.setId(obj.getInt("id"));
           }
           // x, y, show_second, color and text are required; id and scale are optional and stay 0
           // when absent.
           tip.setX(obj.getFloat("x"));
           tip.setY(obj.getFloat("y"));
           if (obj.has("scale")) {
               tip.setScale(obj.getFloat("scale"));
           }

           tip.setShowSecond(obj.getFloat("show_second"));
           tip.setColorHex(obj.getString("color"));
           tip.setText(obj.getString("text"));
           tips.add(tip);
       }
       Gdx.app.log("ShowTip", "tips");
   }

    public void showTip(Stage stage){
        int index=0;
        if (isChanged()) {
            // MathUtils.random(n) returns 0 to n inclusive, so with 5 tips this picks any index
            // from 0 to 4.
            index = MathUtils.random(tipCount-1);
        }
        currentIndex=index;
        // The label is built only once; later calls reuse it with its existing text and just add
        // it to the given stage again.
        if (tipLabel == null) {
            // new Color copies the tip's color, so the style does not share the tip's instance.
            Label.LabelStyle labelStyle = new Label.LabelStyle(GameAssets.INSTANCE.fonts.zxFont, new Color(tips.get(index).getColor()));
            tipLabel = new Label(tips.get(index).getText(), labelStyle);
            Gdx.app.log("ShowTip", tips.get(index).getText());
            tipLabel.setAlignment(Align.center);
            tipLabel.setWrap(true);
            tipLabel.setFontScale(1);
            tipLabel.setOrigin(1);
            // A tip at 0,0 is centered horizontally around x 270 at height 400; otherwise its own
            // coordinates are used.
            if(tips.get(index).getX()==0&&tips.get(index).getY()==0){
                tipLabel.setPosition(270-tipLabel.getWidth()/2,400);
            }else {
                tipLabel.setPosition(tips.get(index).getX(), tips.get(index).getY());
            }
        }
        stage.addActor(tipLabel);

    }

    public boolean isChanged() {
        return changed;
    }

    public boolean updateTip(float deltaTime) {
        // deltaTime is compared directly with the current tip's show time, and nothing changes
        // until it exceeds that time.
        if(deltaTime<=tips.get(currentIndex).getShowSecond()) {
            return false;
        }
        if(tipLabel==null){
            return false;
        }
        int index = MathUtils.random(tipCount-1);
        currentIndex=index;
        tipLabel.setText(tips.get(index).getText());
        //xy都为0的时候保持居中
        if(tips.get(index).getX()!=0||tips.get(index).getY()!=0) {
            tipLabel.setPosition(tips.get(index).getX(), tips.get(index).getY());
        }
        // invalidate makes the label lay out again for its new text.
        tipLabel.invalidate();
        return true;
    }
}
