/*
 * Holds a level's goal and limits and tracks progress toward them during play. load fills a
 * template from JSON; the copy constructor makes the per-board instance, with the timer and shot
 * counter reset to their limits and score, clear and collect progress at zero. The board then
 * feeds progress through addScore, addCleared, addCollected, tickTime and useShot, and polls
 * isScoreReached, isClearReached, isCollectReached, isTimeUp, isOutOfSteps and isGoalMet.
 */
package com.evrofen.game.bubble2;

import com.badlogic.gdx.utils.JsonValue;

/**
 * A level's win condition and limits, read from its "win_condition" object. The level keeps a
 * template; each board plays on a fresh copy.
 * type: tens = map icon set, units = 1 key/boss, 2 time, 3 shots, 4 collect.
 * kind: 2 score, 3 clear, 4 collect, anything else key.
 */
public class BallGroup {
    public int type = 1;
    private int kind = 1;
    public float timeLimit = 0;
    public float remainingTime = 0;
    private int shots = 0;
    public int remainingShots = 0;
    public int scoreGoal = 0;
    private int score = 0;
    private int clearGoal = 0;
    private int cleared = 0;
    /**
     * Target count per collect slot, five slots; a slot left at zero is met from the start.
     */
    public int[] keyCounts = new int[5];
    private int[] collected = new int[5];

    public BallGroup() {
    }

    /**
     * Score, cleared and collected are not copied, so they start at zero; keyCounts is cloned so a
     * board never changes the template's targets.
     */
    public BallGroup(BallGroup t) {
        type = t.type;
        kind = t.kind;
        timeLimit = t.timeLimit;
        remainingTime = t.timeLimit;
        shots = t.shots;
        remainingShots = t.shots;
        scoreGoal = t.scoreGoal;
        clearGoal = t.clearGoal;
        keyCounts = t.keyCounts.clone();
    }

    public void load(JsonValue v) {
        type = v.getInt("type", 1);
        kind = v.getInt("kind", 1);
        timeLimit = v.getFloat("time", 0);
        remainingTime = timeLimit;
        shots = v.getInt("shots", 0);
        remainingShots = shots;
        scoreGoal = v.getInt("score", 0);
        clearGoal = v.getInt("clear", 0);
        if (v.has("collect")) {
            int[] c = v.get("collect").asIntArray();
            // JSON entries past the fifth are dropped, and slots the array does not reach keep
            // their old value.
            for (int i = 0; i < keyCounts.length && i < c.length; i++) keyCounts[i] = c[i];
        }
    }

    public int getType() {
        // Only the units digit counts here; type 32 gives 2, a time level.
        return type % 10;
    }

    public int getKind() {
        return kind;
    }

    public boolean isScoreGoal() {
        return kind == 2;
    }

    public boolean isClearGoal() {
        return kind == 3;
    }

    public boolean isCollectGoal() {
        return kind == 4;
    }

    public boolean isKeyGoal() {
        return !isScoreGoal() && !isClearGoal() && !isCollectGoal();
    }

    public int addScore(int s) {
        score += s;
        return score;
    }

    public boolean isScoreReached() {
        return score >= scoreGoal;
    }

    public void addCleared(int n) {
        cleared += n;
    }

    public boolean isClearReached() {
        return cleared >= clearGoal;
    }

    public void addCollected(int idx, int n) {
        if (idx >= 0 && idx < collected.length) collected[idx] += n;
    }

    public boolean isCollectReached() {
        for (int i = 0; i < keyCounts.length; i++) {
            if (collected[i] < keyCounts[i]) return false;
        }
        return true;
    }

    public String[] getKeyLabels() {
        String[] s = new String[keyCounts.length];
        // Shows progress capped at the target: 7 collected of 5 reads "5/5".
        for (int i = 0; i < s.length; i++) s[i] = Math.min(collected[i], keyCounts[i]) + "/" + keyCounts[i];
        return s;
    }

    public boolean isTimeMode() {
        // A type-2 level with no time limit does not count as a time level.
        return getType() == 2 && timeLimit > 0;
    }

    public float tickTime(float dt) {
        // Clamped at zero so the display never goes negative and isTimeUp holds from then on.
        remainingTime = Math.max(0, remainingTime - dt);
        return remainingTime;
    }

    public int getRemainingSeconds() {
        // Rounds up, so 0.2 seconds left shows as 1 until it reaches zero.
        return (int) Math.ceil(remainingTime);
    }

    public boolean isTimeUp() {
        return remainingTime <= 0;
    }

    /** More time than the limit, as a revive gives. */
    public boolean isTimeExtended() {
        return remainingTime > timeLimit;
    }

    public boolean isStepMode() {
        return (getType() == 3 || getType() == 4) && shots > 0;
    }

    public int useShot() {
        // Not clamped: extra shots drive the count below zero, which isOutOfSteps still treats as
        // out.
        remainingShots--;
        return remainingShots;
    }

    public boolean isOutOfSteps() {
        return remainingShots <= 0;
    }

    /** End of the bonus in time and shot levels: the score goal, and every collect target, reached. */
    public boolean isGoalMet() {
        // Reads the score from the current level data, not the score added through addScore.
        return PlayerData.getCurLevelData().getCurrentScore() >= scoreGoal && isCollectReached();
    }
}
