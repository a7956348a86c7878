/*
 * Holds the score state for one level: its id, running total, best total and star count. addScore
 * raises the running total and passes each gain on to the daily task progress and the player's
 * overall score.
 */
package com.evrofen.game.bubble2;

import com.badlogic.gdx.Gdx;

public class LevelScore {
    public final static String TAG = LevelScore.class.getName();


    private int levelId = 0;
    private int totalScore = 0;
    private int highScore = 0;
    private int stars = 0;
    private LevelInfo level=null;

    public static LevelScore create(LevelInfo li){
        LevelScore ls = new LevelScore();
        ls.setLevelId(li.getLevelId());
        ls.setLevel(li);
        return ls;
    }
    public int getLevelId() {
        return levelId;
    }

    public void setLevelId(int lvl) {
        levelId = lvl;
    }
    public int getCurrentScore() {
        return totalScore;
    }

    public void setLevel(LevelInfo level) {
        this.level = level;
    }

    public void setScore(int score) {
        totalScore = score;
    }

    public int getStars() {
        return stars;
    }
    /**
     * Each gain also counts toward the "total_score" daily task and PlayerData. The high score
     * follows the total whenever the total passes it.
     */
    public void addScore(int s) {
        totalScore += s;
        // 累计局内总分数任务
        TaskManager.getInstance().updateDailyProgress("total_score", s);
        Gdx.app.debug(TAG, "curLevelData add score: " + s);
        Gdx.app.debug(TAG, "curLevelData total score: " + getCurrentScore());
        if (totalScore > highScore) {
            setHighScore(getCurrentScore());
        }
        PlayerData.addScore(s);
    }

    public int getHighScore() {
        return highScore;
    }

    /**
     * Stars only ever rise: a lower or equal count is ignored.
     */
    public void updateStars(int newStars) {
        if (newStars > stars) {
            stars = newStars;
        }
    }

    public void setHighScore(int score) {
        highScore = score;
    }

}
