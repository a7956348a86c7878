/*
 * Builds the playfield for one level. loadLevel reads the level JSON into per-board fields and
 * class-wide tuning values, fetches the background through a static texture cache, and sizes the
 * grid. populateBoard then turns the "balls" rows into Bubble actors, placing them in grid cells
 * and in the game's boardBalls group. Several static values, such as chainScore, initLines and
 * maxCols, are written only when their key is present, so a level that omits a key keeps the value
 * from the previous load. clearGrid returns bubbles to their pool, and disposeTextures empties the
 * shared cache.
 */
package com.evrofen.game.bubble2;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.ObjectMap;

public class Board{
    public final static String TAG= Board.class.getName();

    public static float ballSize = 100;
    /**
     * Computed once when the class initialises: 100 * 0.0625 = 6.25. Changing ballSize later does
     * not update it.
     */
    public static float gravity = ballSize * 0.25f*0.25f;
    public static float wallBounce = 0.2f;
    public static float friction = 0.6f;
    public static int chainScore = 10;
    public static float clearDelay = 0.07f;
    public static float fallDelay = 0.07f;
    public static float bubbleSpeed = 0.15f;
    public static float comboRise = 1f;
    public static float fadeInTime = 0.2f;
    public static int fallScoreBase = 100;
    public static int[] comboScores = {1, 2, 5, 2, 1};
    public static int minCluster = 1;
    public static int maxCols = 10;
    public Bubble[][] grid=null;
    public Texture background = null;
    public Array<String> waitBalls = new Array<String>();
    public int lastLine = -1;
    public int levelIndex = 1;
    public BallGroup ballGroup;
    public static int totalRows = 100;
    private BubbleBoard game;
    public Bubble bossBubble = null;
    public int maxBerserk = 30;
    public static int initLines = 5;
    public static int ballRows = 20;
    public LevelInfo levelConfig;
    public static float scaleMin = 0.5f;
    public static float scaleMax = 1.5f;
    public static float downSpeedRatio = 1f;
    public static float maxSpeed = 4f;
    public static int extraRows = 20;
    /**
     * Static, so the flags are shared by every Board. loadLevel clears them and populateBoard sets
     * them from the first layout row.
     */
    private static boolean keyFound = false;
    private static boolean bombFound = false;
    /**
     * Shared by every Board and keyed by background path, so a background used by several levels
     * is loaded only once, until disposeTextures empties the map.
     */
    public static ObjectMap<String, Texture> textureCache = new ObjectMap<String, Texture>();
    public Array<BubbleType> ballTypes;

    /**
     * loadLevel runs before ballTypes is assigned. populateBoard reads ballTypes, so it can only
     * be called after construction.
     */
    public Board(BubbleBoard game, int level) {
        this.game = game;
        loadLevel(level);
        ballTypes = BubbleType.colorTypes();
    }

    private void loadLevel(int level) {
        this.levelIndex = level;
        levelConfig = LevelInfo.levels.get(this.levelIndex);
        keyFound = false;
        bombFound = false;
        // A "background" value of "bg2" gives "background/bg2.jpg". Without the key the path is
        // "background/background_1.jpg".
        String bgPath = "background/" + (levelConfig.getLevelJson().has("background") ? levelConfig.getLevelJson().getString("background") : "background_1") + ".jpg";
        if (textureCache.containsKey(bgPath)) {
            background = textureCache.get(bgPath);
        } else {
            background = AssetIO.loadTexture(bgPath);
            textureCache.put(bgPath, background);
        }
        if (levelConfig.getLevelJson().has("max_berserk")) {
            maxBerserk = levelConfig.getLevelJson().getInt("max_berserk");
        } else maxBerserk = 30;
        if (levelConfig.getLevelJson().has("down_speed_ratio")) {
            downSpeedRatio = levelConfig.getLevelJson().getFloat("down_speed_ratio");
        } else downSpeedRatio = 1.0f;
        if (levelConfig.getLevelJson().has("balls")) {
            // Rows are split only on "\r\n", so a layout using bare "\n" counts as one row.
            // Without "balls", ballRows keeps its previous static value.
            int len = levelConfig.getLevelJson().getString("balls").split("\r\n").length;
            ballRows = len;

        }
        // Read after "down_speed_ratio", so "down_ratio" wins when a level has both keys.
        if (levelConfig.getLevelJson().has("down_ratio")) {
            downSpeedRatio = levelConfig.getLevelJson().getFloat("down_ratio");
        }

        if (levelConfig.getLevelJson().has("clear_score_base")) {
            chainScore = levelConfig.getLevelJson().getInt("clear_score_base");
        }
        if (levelConfig.getLevelJson().has("clear_delay_base")) {
            clearDelay = levelConfig.getLevelJson().getFloat("clear_delay_base");
        }
        if (levelConfig.getLevelJson().has("fall_score_base")) {
            fallScoreBase = levelConfig.getLevelJson().getInt("fall_score_base");
        }
        if (levelConfig.getLevelJson().has("init_lines")) {
            initLines = levelConfig.getLevelJson().getInt("init_lines");
        }
        if (levelConfig.getLevelJson().has("max_cols")) {
            maxCols = levelConfig.getLevelJson().getInt("max_cols");
        }
        int maxRows = 20;
        if (levelConfig.getLevelJson().has("max_rows")) {
            maxRows = levelConfig.getLevelJson().getInt("max_rows");
        }
        // With the defaults this is 20 + (20 + 5 + 20) = 65 rows. The grid is reallocated on every
        // load, and layout row i is stored at grid row i.
        totalRows = maxRows + (ballRows + initLines + extraRows);
        grid =new Bubble[totalRows][maxCols];
        waitBalls.clear();
        if (levelConfig.getLevelJson().has("wait_balls")) {
            // Each character becomes its own one-letter entry, so "123" gives "1", "2", "3".
            for (char s : levelConfig.getLevelJson().getString("wait_balls").toCharArray()) {
                waitBalls.add("" + s);
            }
        }
        ballGroup = new BallGroup(levelConfig.getWinCondition());
    }

    public static boolean isKeyFound(){
        return keyFound;
    }

    public static void disposeAll() {
        disposeTextures();
    }
    public static void disposeTextures(){
        // Each entry is disposed if its texture is non-null and then removed through the iterator.
        // The next loadLevel loads any background path again.
        ObjectMap.Entries<String, Texture> i = textureCache.iterator();
        while (i.hasNext) {
            Texture t = i.next().value;
            if (null != t) {
                t.dispose();
            }
            i.remove();
        }
        textureCache.clear();
    }

    public boolean isBombFound() {
        return bombFound;
    }

    /**
     * release hands each bubble to its pool, whose reset detaches it from its parent and frees its
     * effect. The cell is then nulled so the grid holds no pooled object.
     */
    public void clearGrid(){
        bossBubble=null;
        for(int r=0;r<totalRows;r++){
            for(int c=0;c<maxCols;c++) {
                if(grid[r][c]!=null) grid[r][c].release();
                grid[r][c]=null;
            }
        }
    }

    /**
     * Rebuilds the board from the layout. It empties boardBalls and availableTypes first and
     * returns true when the split layout has at least one row, even an empty one.
     */
    public boolean populateBoard() {
        game.boardBalls.clear();
        game.availableTypes.clear();
        bossBubble = null;
        // getString throws when the level JSON has no "balls" key.
        String[] balls = levelConfig.getLevelJson().getString("balls").split("\r\n");
        boolean has = false;

        for (int i = 0; i < balls.length; i++) {

            String row = balls[i];
            // The key and bomb markers are looked for only in the first row.
            if (i == 0) {
                if (row.contains("k")) keyFound = true;
                if (row.contains("b")) bombFound = true;
            }
            has = true;
            if (row == null || row.length() <= 0) continue;
            // Only the first maxCols characters of a row are used, so longer rows are cut off.
            for (int j = 0; j < Math.min(maxCols, row.length()); j++) {
                String color = ("" + row.charAt(j));
                // '0' and space both mean an empty cell.
                if (color.equals("0")||color.equals(" ")) continue;//skip it
                if (color.equals("v")) {
                    color = BubbleType.randomColor().getCode();
                }
                BubbleType bt = BubbleType.fromCode("" + color);
                // Colour codes are treated as 1-based indexes into ballTypes: a type with index 1
                // maps to ballTypes.get(0).
                if (bt.isColor()) {
                    bt = ballTypes.get(bt.getIndex()- 1);
                }
                Bubble b = BubbleBoard.createBallAt(bt, HexGrid.toWorldPosition(i, j));
                // A boss cell becomes bossBubble and gets hp, timer and picture settings from the
                // level's "boss" object when one exists. With several bosses, the last one read is
                // kept.
                if (b.isBoss()) {
                    bossBubble = b;
                    if (levelConfig.getLevelJson().has("boss")) {
                        JsonValue bd = levelConfig.getLevelJson().get("boss");
                        bossBubble.loadFromJson(bd);
                    }

                }
                b.setCell(i, j);
                grid[i][j] = b;
                game.boardBalls.addActor(b);
                // availableTypes collects each colour type present, once.
                if(bt.isColor()){
                    if(!game.availableTypes.contains(bt))    game.availableTypes.add(bt);
                }
            }
        }
        // lastLine is the index of the final layout row and is left unchanged when the layout has
        // no rows.
        if (balls.length > 0) lastLine = balls.length - 1;
        return has;
    }
}
