/*
 * Lists every bubble kind with the text code that levels use, the name its texture is built from,
 * a group that sets its behaviour and a colour index. Lookups go from code or name to a constant,
 * with None as the fallback, and the is* predicates test the group, some covering several groups
 * at once. The five Color constants also serve as the level palette, in fixed or shuffled order.
 */
package com.evrofen.game.bubble2;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;

import static com.evrofen.game.bubble2.BubbleType.Group.*;

/**
 * Bubble kinds. The code is the character a level's "balls" string uses; the region name is the
 * key of BallAssets.regionsByName.
 */
public enum BubbleType {
    /**
     * The last number is the colour index: 1 to 5 for the coloured, mushroom and row kinds, and 0
     * for the rest.
     */
    None("0", "0", COLOR_NONE, 0),
    Color1("1", "1", COLOR, 1), Color2("2", "2", COLOR, 2), Color3("3", "3", COLOR, 3),
    Color4("4", "4", COLOR, 4), Color5("5", "5", COLOR, 5),
    Color("c", "c", WILDCARD, 0),
    Thunder("n", "n", LIGHTNING, 0),
    Rainbow("r", "r", RAINBOW, 0),
    Metal("t", "t", METAL, 0),
    Bomb("m", "m", BOMB, 0),
    Berserk("z", "z", BERSERK, 0),
    Key("k", "k", KEY, 0),
    Boss("b", "b", BOSS, 0),
    Gold("g", "g", GOLD, 0),
    Mushroom1("6", "6", MUSHROOM, 1), Mushroom2("7", "7", MUSHROOM, 2), Mushroom3("8", "8", MUSHROOM, 3),
    Mushroom4("9", "9", MUSHROOM, 4), Mushroom5("w", "w", MUSHROOM, 5),
    Breakable("d", "d", BREAKABLE, 0),
    Explosive("e", "e", EXPLOSIVE, 0),
    Converter("p", "p", CONVERTER, 0),
    /**
     * Row kinds are the only ones whose name and code differ: "v1" names the texture, while "A"
     * appears in level strings.
     */
    Row1("v1", "A", ROW_CLEAR, 1), Row2("v2", "B", ROW_CLEAR, 2), Row3("v3", "C", ROW_CLEAR, 3),
    Row4("v4", "D", ROW_CLEAR, 4), Row5("v5", "E", ROW_CLEAR, 5);

    /** The five colours, in index order. */
    public static final Array<BubbleType> colors = new Array<BubbleType>(new BubbleType[]{Color1, Color2, Color3, Color4, Color5});

    private final String name;
    private final String code;
    private final int group;
    private final int index;

    BubbleType(String name, String code, int group, int index) {
        this.name = name;
        this.code = code;
        this.group = group;
        this.index = index;
    }

    public static BubbleType randomColor() {
        // random(n) is inclusive, so colors.size - 1 covers all five colours.
        return colors.get(MathUtils.random(colors.size - 1));
    }

    /** This level's colour palette: the colours in a shuffled order. */
    public static Array<BubbleType> colorTypes() {
        // Copies first so the shared colors list keeps its order.
        Array<BubbleType> a = new Array<BubbleType>(colors);
        a.shuffle();
        return a;
    }

    /**
     * Linear scan in declaration order; an unknown code gives None rather than null.
     */
    public static BubbleType fromCode(String code) {
        for (BubbleType t : values()) {
            if (t.code.equals(code)) return t;
        }
        return None;
    }

    public static BubbleType fromName(String name) {
        for (BubbleType t : values()) {
            if (t.name.equals(name)) return t;
        }
        // Falls back to the code, so both "v1" and "A" find Row1.
        return fromCode(name);
    }

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }

    public int getIndex() {
        return index;
    }

    public String getTextureName() {
        // Row3 gives "ball_v3" and Color2 gives "ball_2".
        return "ball_" + name;
    }

    public boolean isSameColor(BubbleType t) {
        // Identity only: a wildcard, or a mushroom with the same index, does not match.
        return this == t;
    }

    public boolean isColor() { return group == COLOR; }
    /**
     * Wildcards count as colliding along with the five plain colours.
     */
    public boolean isCollide() { return group == COLOR || group == WILDCARD; }
    public boolean isWildcard() { return group == WILDCARD; }
    public boolean isLightning() { return group == LIGHTNING; }
    public boolean isRainbow() { return group == RAINBOW; }
    public boolean isMetal() { return group == METAL; }
    public boolean isBomb() { return group == BOMB; }
    public boolean isBerserk() { return group == BERSERK; }
    public boolean isItem() { return group == RAINBOW || group == METAL || group == BOMB || group == BERSERK; }
    public boolean isKey() { return group == KEY; }
    public boolean isBoss() { return group == BOSS; }
    public boolean hasEffect() { return group == KEY || group == BOSS; }
    public boolean isGold() { return group == GOLD; }
    public boolean isMushroom() { return group == MUSHROOM; }
    public boolean isExplode() { return group == GOLD || group == MUSHROOM; }
    public boolean isBreakable() { return group == BREAKABLE; }
    public boolean isExplosive() { return group == EXPLOSIVE; }
    public boolean isConverter() { return group == CONVERTER; }
    public boolean isRowClear() { return group == ROW_CLEAR; }

    static final class Group {
        /**
         * Group numbers only need to be distinct, since they are only compared for equality.
         */
        static final int COLOR_NONE = 0, COLOR = 1, WILDCARD = 2, LIGHTNING = 3, RAINBOW = 4, METAL = 5, BOMB = 6,
                BERSERK = 7, KEY = 8, BOSS = 9, GOLD = 10, MUSHROOM = 11, BREAKABLE = 12, EXPLOSIVE = 13,
                CONVERTER = 14, ROW_CLEAR = 15;
    }
}
