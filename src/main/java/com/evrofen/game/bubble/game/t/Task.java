/*
 * Task models one player task: a state that moves from 0 (not opened) to 1 (opened), 2 (completed)
 * and 3 (rewarded), a progress counter measured against max, and a reward given as a JSON object.
 * updateProgress advances the counter and marks the task completed once it reaches max. drawReward
 * then grants the reward through PlayerData, saves, and refreshes the map badge. toJson and
 * fromJson persist only the mutable fields: id is written, but only progress and state are read
 * back.
 */
package com.evrofen.game.bubble.game.t;

import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.JsonWriter;
import com.evrofen.game.bubble2.MapScreen;
import com.evrofen.game.bubble2.PlayerData;

import java.io.IOException;
import java.io.StringWriter;
import java.util.Iterator;

public class Task {
	public int id = -1;
    public int type = 0; // 1 : 每天可刷新
    public int state = 0; // 0: 未开启, 1 : 已开启但未完成,　2 : 已完成但未领奖,　3 : 已领奖
    public int progress = 0;
    public int max = -1;
    public String icon;
    public String name;
    public String detail;
    public String reward;
    public String reward_info;
    public String tasktype;
    public int goto_type = 0;
    public String go_to;
    public int fin_bomb_num = 0;
    public int fin_buygift_num = 0;
    public int fin_passlevel_num = 0;
    public int fin_newlevel_num = 0;
    public int fin_killboss_num = 0;
    public int fin_useitem_num = 0;
    public int fin_totalscore_num = 0;
    public int fin_strength_num = 0;
    public boolean show_percent = false;
    
    public void dailyReset(){
    	// Only daily tasks that have been opened are reset, and they go back to state 1 even if
    	// already rewarded, so they can be completed again.
    	if(type==1 && state>0){
    		progress = 0;
    		state = 1;
    	}
    }
    
    public boolean canDrawReward(){
    	return state==2;
    }
    
    public boolean drawReward(){
    	if(canDrawReward()){    		
			JsonReader r = new JsonReader();
			// The reward must be a JSON object whose child names are tool names and whose values
			// are ints, e.g. {"bomb":2} passes ("bomb", 2) to PlayerData.updateToolByName.
			JsonValue v = r.parse(reward);
			
			Iterator<JsonValue> iterator = v.iterator();
			while(iterator.hasNext()){
				JsonValue e = iterator.next();
				PlayerData.updateToolByName(e.name, e.asInt());
			}
			// The state is set to rewarded before saving so the persisted data cannot grant the
			// same reward twice.
			state = 3;
			PlayerData.save();
			if(MapScreen.instance!=null){
				MapScreen.instance.refreshDailyBadge();
			}
		}
    	return canDrawReward();
    }
    
    public boolean isOpened(){
    	return state>=1;
    }
    
    public boolean isCompleted(){
    	return state >= 2;
    }
    
    public boolean isRewarded(){
    	return state > 2;
    }
    
    public boolean updateProgress(int step){
    	// Progress accumulates in every state, but completion is only checked while the task is
    	// opened and not yet completed.
    	progress += step;
    	if(state>0 && state<2 && progress >= max){
    		state = 2;
    		// Clamped so the display never exceeds the goal: max 5, progress 4, step 3 gives 7,
    		// stored as 5 with state 2.
    		progress = max;
    		if(MapScreen.instance!=null){
				MapScreen.instance.refreshDailyBadge();
			}
    	}
    	return canDrawReward();
    }
    
    public String toJson() throws IOException{

        StringWriter writer = new StringWriter();
        JsonWriter json = new JsonWriter(writer);
        json.object();
        json.set("id", id);
        json.set("progress", progress);
        json.set("state", state);
        
        json.pop();        
        json.close();
        
        return writer.toString();
    }

    /**
     * id is not restored here, so it must already be set on this instance; a null map leaves the
     * defaults untouched.
     */
    public void fromJson(JsonValue jsonMap) {
    	if(jsonMap!=null){    		
    		progress = jsonMap.getInt("progress");
    		state = jsonMap.getInt("state");
    	}
        
    }
    
    public String toShowString(){
    	if(show_percent){    		
    		// Truncates toward zero: progress 3 and max 8 give 37.5, shown as "37/100".
    		return (int)(progress*100.0/max) + "/100";
    	}
    	else{
    		return progress + "/" + max;
    	}
    }
}
