/*
 * Holds the game's tasks by id, plus an index from each task type to the task ids it counts
 * toward, loaded from data/task.json. Progress reports go through updateDailyProgress, which first
 * calls refreshDaily and then applies the progress. refreshDaily resets every opened task on a
 * change of calendar day and records the report's date as the daily time. Saved task state can be
 * merged back with updateFromJson and written out with toJson. One shared instance is created
 * lazily by getInstance.
 */
package com.evrofen.game.bubble2;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.IntArray;
import com.badlogic.gdx.utils.IntMap;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.ObjectMap;
import com.evrofen.game.bubble.game.t.Task;

import java.io.IOException;
import java.io.StringWriter;

public class TaskManager {
    public static final String TAG = TaskManager.class.getName();

    private static TaskManager instance = null;

    /**
     * Maps a task type to the ids of tasks listing it; a task with several types appears under
     * each.
     */
    public ObjectMap<String, IntArray> dailyTaskIds = new ObjectMap<String, IntArray>();
    public IntMap<Task> tasks = new IntMap<Task>();
    private GameClock dailyTime ;

    public TaskManager() {
        dailyTime = new GameClock();
        // Starting at 1970-1-1 makes the first refreshDaily with a present-day clock count as a
        // day change.
        dailyTime.parse("1970-1-1 0:0:0");
    }

    public static TaskManager getInstance() {
        if (instance == null)
            instance = new TaskManager();
        return instance;
    }

    public void updateFromJson(JsonValue tasksJson) {
        if (tasksJson != null) {
            for (JsonValue taskJson : tasksJson) {
                int id = taskJson.getInt("id");
                // Only ids already loaded by loadTaskConfig are updated and other entries are
                // ignored, so the config must be loaded first.
                if (tasks.containsKey(id)) {

                    Task task = tasks.get(id);
                    task.fromJson(taskJson);
                }
            }

        }
    }

    public void setDailyTime(GameClock other) {
        this.dailyTime.setCalendar(other.getCalendar());
    }

    public void setDailyTimeText(String str){
        this.dailyTime.parse(str);
    }

    public void updateDailyProgress(String tasktype, int progress) {
        GameClock now = new GameClock();
        // Refreshing first resets tasks when the day has rolled over, so progress reported on a
        // new day counts toward that day.
        this.refreshDaily(now);

        if (dailyTaskIds.containsKey(tasktype)) {
            for (int id : dailyTaskIds.get(tasktype).toArray()) {
                if (tasks.containsKey(id)) {
                    Task task = tasks.get(id);
                    // Progress only counts for opened tasks.
                    if (task.isOpened()) {
                        if (task.updateProgress(progress)) {

                        }
                    }
                }
            }
        } else {
            Gdx.app.log(TAG, tasktype + " is not in mapTaskDaily");
        }
    }

    public GameClock getDailyTime() {
        return dailyTime;
    }

    public void refreshDaily(GameClock clock) {
        // The day check must come before setDailyTime, since afterwards dailyTime would already
        // match clock and no reset would happen.
        if (isDayChanged(clock)) {
            this.dailyResetAll();
        }
        setDailyTime(clock);
    }

    public void loadTaskConfig() {
        // 加载任务配置文件
        FileHandle taskfile = Gdx.files.internal("data/task.json");

        String str = SaveFile.load(taskfile);
        JsonReader parser = new JsonReader();
        JsonValue tasksJson = parser.parse(str);
        Json json = new Json();
        for (JsonValue task : tasksJson) {
            Task item = json.fromJson(Task.class, task.toString());
            // A tasktype of "a,b" files the id under both a and b. A later task with the same id
            // replaces the earlier one in tasks, while the earlier one's index entries stay.
            for (String type : item.tasktype.split(",")) {
                if (!dailyTaskIds.containsKey(type))
                    dailyTaskIds.put(type, new IntArray());
                dailyTaskIds.get(type).add(item.id);
            }
            tasks.put(item.id, item);
        }
    }

    public boolean isDayChanged(GameClock now) {
        // Only the calendar date is compared, so any two times on the same year, month and day
        // count as the same day.
        return now.getYear() != dailyTime.getYear() || now.getMonth() != dailyTime.getMonth() || now.getDayOfMonth() != dailyTime.getDayOfMonth();
    }

    public int countRewardable() {
        int count = 0;
        for (Task task : tasks.values()) {
            if (task.canDrawReward()) {
                count++;
            }
        }
        return count;
    }

    public void lockUnopened() {
        for (Task task : tasks.values()) {
            if (!task.isOpened()) {
                // Every task that is not opened gets state 1.
                task.state = 1;
            }
        }
    }

    public void dailyResetAll() {
        for (Task task : tasks.values()) {
            if (task.isOpened()) {
                task.dailyReset();
            }
        }
    }

    public String toJson() throws IOException {
        StringWriter strWritter = new StringWriter();
        JsonStreamWriter jw = new JsonStreamWriter(strWritter);

        jw.beginArray();
        for (Task task : tasks.values()) {
            // Each task's own JSON is written as one element of the array, in the map's iteration
            // order.
            jw.value(task.toJson());
        }
        jw.endArray();
        jw.close();
        return strWritter.toString();
    }
}
