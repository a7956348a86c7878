/*
 * Static pay configuration for a fixed list of 21 entries, held in two parallel tables. Single
 * settings for limits, levels, conversion and bonus amounts sit alongside them. getPayType and
 * getPayNum hand out fresh IntArray copies of one row, and initPayType and initPayNum overwrite
 * rows from loaded data of at least 11 rows. The other static fields are plain settings read
 * elsewhere.
 */
package com.evrofen.game.bubble2;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.IntArray;

public class PayConstant {
    // 每项的配置，首个值为 -1 表示该项没有配置
    static int[][] payTypes = new int[][]{
            {0,1,2,3},
            {1},
            {0},
            {-1},
            {5},
            {-1},
            {0,1},
            {3,0},
            {-1},
            {-1},
            {4},
            {-1},
            {-1},
            {-1},
            {-1},
            {-1},
            {-1},
            {-1},
            {-1},
            {-1},
            {-1}
    };

    /**
     * Row i lines up with row i of payTypes; both tables have 21 rows.
     */
    static int[][] payNums = new int[][]{
            {15,15,10,960},
            {10},
            {10},
            {5},
            {960},
            {-1},
            {15,15},
            {1000,1},
            {-1},
            {-1},
            {10},
            {-1},
            {-1},
            {-1},
            {-1},
            {-1},
            {-1},
            {-1},
            {-1},
            {-1},
            {-1}
    };

    /**
     * Same four values as the first row of payNums.
     */
    public static final int [] PAY_DEFAULT_NUMS = new int[]{15,15,10,960};

    /**
     * 计算每个商店项的最大总数
     */
    public static int maxCount=10;

    /**
     * 总关卡数
     */
    public static int maxLevel=10;

    /**
     * 从第几关开始算总关卡数
     */
    public static int baseIndex=0;

    /**
     * 金币转钻石比率
     */
    public static int ratio=345;

    /**
     * 小钱雨
     * 需要的小钱币,需要的大钱币
     */
    public static int[] smallRange = new int[]{5,5};

    /**
     * Uses the same two-value layout as smallRange.
     */
    public static int[] largeRange = new int[]{20,20};
    /**
     * 奖励钻石数量
     */
    public static int[] bonusRange = new int[]{1000,1};
    /**
     * 重置的时间戳,单位秒
     */
    public static int resetSeconds = 3*3600;

    /**
     * 是否启用金币转钻石
     */
    public static boolean enabled=false;

    /**
     * 最大 插件卡 和 体力值
     */
    public static int maxItems=10;

    /**
     * Returns a new IntArray copied from row index of payNums. It returns null when that row
     * starts with -1 or index is past the table's end; a negative index throws
     * ArrayIndexOutOfBoundsException.
     */
    public static IntArray getPayType(int index){
        if(index>=payNums.length){
            Gdx.app.error("PayConstant","getPayType index out of range ");
            return null;
        }
        if (payNums[index][0] == -1) {
            return null;
        } else if (payNums[index][0] >= 0) {
            IntArray payTypes2 = new IntArray(payNums[index].length);
            for (int i = 0; i < payNums[index].length; i++) {
                payTypes2.add(payNums[index][i]);
            }
            return payTypes2;
        }
        return null;
    }
    public static void initPayType(Array<IntArray> payTypes2){

        // Fewer than 11 rows is logged and the tables stay unchanged.
        if(payTypes2.size <11){
            Gdx.app.error("PayConstant","initPayType param array error");
            return;
        }
        for(int i=0;i<payTypes2.size;i++){
            // Each row is replaced by a new array sized to the incoming row, so rows may change
            // length; more than 21 incoming rows run past the table and throw.
            payTypes[i] = new int[payTypes2.get(i).size];
            for(int j=0;j<payTypes2.get(i).size;j++){
                payTypes[i][j] = payTypes2.get(i).get(j);
            }
        }
    }
    /**
     * Returns a new IntArray copied from row index of payTypes. It returns null when that row
     * starts with -1 or index is past the end; an empty row throws on the first-element check.
     */
    public static IntArray getPayNum(int index){
        if(index>=payTypes.length){
            Gdx.app.error("PayConstant","getPayNum index out of range ");
            return null;
        }
        if (payTypes[index][0] == -1) {
            return null;
        } else {
            IntArray payTypes2 = new IntArray(payTypes[index].length);
            for (int i = 0; i < payTypes[index].length; i++) {
                payTypes2.add(payTypes[index][i]);
            }
            return payTypes2;
        }
    }
    public static void initPayNum(Array<IntArray> payTypes2){
        if(payTypes2.size <11){
            Gdx.app.error("PayConstant","initPayNum param array error");
            return;
        }
        for(int i=0;i<payTypes2.size;i++){
            // Same rules as initPayType, applied to payNums.
            payNums[i] = new int[payTypes2.get(i).size];
            for(int j=0;j<payTypes2.get(i).size;j++){
                payNums[i][j] = payTypes2.get(i).get(j);
            }
        }
    }
}
