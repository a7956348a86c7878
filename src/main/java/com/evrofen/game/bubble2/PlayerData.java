/*
 * Holds the player's progress in static fields and moves it to and from a JSON save file in local
 * storage. load() recovers a leftover temp file, then fills the fields from the main file; save()
 * writes them back, together with task and login-award data taken from TaskManager and
 * LoginAwardManager, into a temp file that then replaces the main one. In between, game code reads
 * and changes the state through static getters and adders; the tryAdd, addFreeItem and addGold
 * methods refuse or clamp changes that would take a count below zero. Level scores sit in a lazily
 * created IntMap keyed by level id and linked to LevelInfo.levels, and guide steps come from a
 * separate JSON text given to loadGuides.
 */
package com.evrofen.game.bubble2;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.IntMap;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;

import java.io.StringWriter;
import java.util.Calendar;

public class PlayerData {
    public static final String TAG =  PlayerData.class.getName();
    
    public static int maxRetries = 3;
    
    public static Boolean isTeach = false;
    /**
     * isTeachInt is a bit set in which bit n marks guide step n as done; isTeachIndex reads it and
     * markTeachIndex sets it.
     */
    public static int isTeachInt = 0;
    
    private static int curLevel = 1;
    private static int curMaxLevel = 1;
    private static int energy = 5;
    private static int maxEnergy = 5;
    private static int totalGold = 0;
    private static long totalScore = 0;
    private static int spareCount = 0;
    /**
     * Per-session free uses: load() zeroes A and B, resetToolUses zeroes all three, and save()
     * writes none of them.
     */
    private static int toolUsesA = 0;
    private static int toolUsesB = 0;
    private static int toolUsesC = 0;
    private static int aimingLineLevel = 0;
    private static int rainbowCount = 0;
    private static int metalCount = 0;
    private static int bombCount = 0;
    /**
     * Defaults for the upgradeable item stats; the live fields below start from them, and load()
     * overwrites the live fields from the save file's items section.
     */
    public static int defaultColorRate = 30;
    public static int defaultThunderRate = 0;
    public static float defaultBombCircle = 2.0f;
    public static int defaultRainbowUpSecond = 4;
    public static int defaultGoldValue = 5;
    private static int colorRate = defaultColorRate;
    private static int thunderRate = defaultThunderRate;
    private static float bombCircle = defaultBombCircle;
    private static int rainbowUpSecond = defaultRainbowUpSecond;
    private static int goldValue = defaultGoldValue;
    /**
     * Upgrade counters for each item, saved and loaded under up_num in the items section.
     */
    private static int colorUpNum = 0;
    private static int thunderUpNum = 0;
    private static int bombUpNum = 0;
    private static int rainbowUpNum = 0;
    private static int goldUpNum = 0;
    private static boolean isFirstBuyEnergy = true;
    /**
     * Time of the last energy stamp; save() moves it to now only when energyDateDirty is set, and
     * clears the flag.
     */
    private static GameClock energyDate = new GameClock();
    private static GameClock lastDate = new GameClock();//上次存档更新时间
    private static boolean isBuyChangWan = false;
    private static int spinTimes = 0;
    private static GuideList guides = new GuideList();//新手引导设置
    private static ShopData shop = new ShopData();
    private static Boolean energyDateDirty = false;
    
    private static int daySpinTimes = 3;
    private static int allLoadAward = 0;
    private static boolean loginAwardDirty = false;//活动每日登陆
    /**
     * Stays null until load() finds last_get_login_award_date or setLoginAwardDate is called; when
     * loginAwardDirty is set, save() calls resetToNow on it, so it must be set by then.
     */
    private static GameClock loginAwardDate = null;
    private static boolean isGetTodayLoginAward = true;
    private static Calendar calendar = Calendar.getInstance();
    
    /**
     * Created on first use by getLevels(), which every method here calls before touching the map.
     */
    private static IntMap<LevelScore> levels = null;
    
    /**
     * Fills the static fields from the save file and leaves the defaults alone when the text read
     * is null or empty. Keys checked with has() are optional; the others, including each entry of
     * items and levels, must be present, or the JsonValue getters throw, and that throw is not
     * caught here.
     */
    public static void load(){
        // Free uses A and B start at zero on each load, whatever was used before; C is not touched
        // here.
        setToolUsesA(0);//每次都置零
        setToolUsesB(0);
        
        FileHandle tmpFile = Gdx.files.local(".s/fqhx_game_bubble_0_tmp");
        FileHandle file = Gdx.files.local(".s/fqhx_game_bubble_0");

        // Recovers from an interrupted save(): with both files present the main file wins and the
        // temp file is dropped; with only the temp file, as when save() stops between deleting the
        // main file and the move, the temp file becomes the main file.
        if(tmpFile.exists()){
            try{
                if(file.exists()){
                    tmpFile.delete();
                }else{
                    tmpFile.moveTo(file);
                }
            }catch(Exception e){
                Gdx.app.log(TAG, "load error:" + e.getMessage());
                e.printStackTrace();
            }
        }

        String data = SaveFile.load(file);
        if(data != null && data.length() != 0){
            JsonValue json = new JsonReader().parse(data);
            Gdx.app.log(TAG, "data=" + data);
            version = json.getByte("version");
            curMaxLevel = json.getInt("cur_max_evel");
            // Play resumes at the highest unlocked level, not at the level last played.
            curLevel = curMaxLevel;
            maxEnergy = json.getInt("max_energy");
            energy = json.getInt("energy");
            totalGold = json.getInt("total_gold");
            totalScore = json.getLong("total_score");
            if(json.has("is_teach_int")){
                isTeachInt = json.getInt("is_teach_int");
            }
            if(json.has("is_teach")){
                isTeach = json.getBoolean("is_teach");
            }
            isFirstBuyEnergy = json.getBoolean("is_first_buy_energy");
            
            if(json.has("is_buy_chang_wan")){
                isBuyChangWan = json.getBoolean("is_buy_chang_wan");
            }
            if(json.has("is_buy_aiming_line")){
                aimingLineLevel = json.getInt("is_buy_aiming_line");
            }
            if(json.has("spin_times")){
                spinTimes = json.getInt("spin_times");
            }
            if(json.has("last_date")){
                lastDate.parse(json.getString("last_date"));
            }
            if(json.has("last_energy_date")){
                energyDate.parse(json.getString("last_energy_date"));
            }
            if(json.has("day_spin_times")){
                daySpinTimes = json.getInt("day_spin_times");
            }
            if(json.has("is_get_today_login_award")){
                isGetTodayLoginAward = json.getBoolean("is_get_today_login_award");
            }
            if(json.has("last_get_login_award_date")){
                // The date object is made only when the save holds a login-award date.
                if(loginAwardDate == null){
                    loginAwardDate = new GameClock();
                }
                loginAwardDate.parse(json.getString("last_get_login_award_date"));
            }
            if(json.has("get_all_load_award")){
                allLoadAward = json.getInt("get_all_load_award");
            }

            JsonValue items = json.get("items");
            JsonValue metal = items.get("metal");
            metalCount = metal.getInt("count");
            
            JsonValue rainbow = items.get("rainbow");
            rainbowCount = rainbow.getInt("count");
            rainbowUpNum = rainbow.getInt("up_num");
            rainbowUpSecond = rainbow.getInt("up_second");
            
            JsonValue color = items.get("color");
            colorUpNum =  color.getInt("up_num");
            colorRate = color.getInt("rate");
            
            JsonValue thunder = items.get("thunder");
            thunderUpNum = thunder.getInt("up_num");
            thunderRate = thunder.getInt("rate");
            
            JsonValue bomb = items.get("bomb");
            // count is optional in bomb, while up_num and circle must be there.
            if(bomb.has("count")){
                bombCount = bomb.getInt("count");
            }
            bombUpNum =  bomb.getInt("up_num");
            bombCircle = bomb.getFloat("circle");
            
            JsonValue gold = items.get("gold");
            goldUpNum =  gold.getInt("up_num");
            goldValue = gold.getInt("value");

            // This local shadows the field; getLevels() makes sure the field map exists, seeded
            // with level 1 when configured, and each loaded entry then replaces any entry with the
            // same id.
            JsonValue levels = json.get("levels");
            getLevels();
            for(int i = 0; i < levels.size; i++){
                JsonValue levelJson = levels.get(i);
                LevelScore level = new LevelScore();
                level.setLevelId(levelJson.getInt("id"));
                level.setHighScore(levelJson.getInt("high_score"));
                // The "star" value is passed to updateStars, and save() writes getStars()
                // back under "star".
                level.updateStars(levelJson.getInt("star"));
                // The config is looked up by id; the score gets null when LevelInfo.levels has no
                // such id.
                level.setLevel(LevelInfo.levels.get(level.getLevelId()));
                PlayerData.levels.put(level.getLevelId(), level);
            }
            // Both the tasks and load sections are optional, and each sub-value is handed
            // unchanged to its manager.
            if(json.has("tasks")){
            	JsonValue task_data = json.get("tasks");
            	if(task_data.has("data")){
            		TaskManager.getInstance().updateFromJson(task_data.get("data"));
            	}
                if(task_data.has("last_date")){
            		TaskManager.getInstance().setDailyTimeText(task_data.getString("last_date"));
            	}
            }
            if(json.has("load")){
            	JsonValue load_data = json.get("load");
            	if(load_data.has("num")){
            		LoginAwardManager.getInstance().loadNums(load_data.get("num"));
            	}
            	if(load_data.has("type")){
            		LoginAwardManager.getInstance().loadTypes(load_data.get("type"));
            	}
            }
        }        
    }
    public static void setThunderUpNum(int value) {
        thunderUpNum = value;
    }
    /**
     * Builds one JSON object from all state and swaps it in: the text goes to the temp file, then
     * the main file is deleted and the temp file is moved to its name, the order that load() and
     * hasSaveFile() depend on. Any exception is logged at debug level, and the files stay as they
     * are at that moment.
     */
    public static void save(){
        try{
            StringWriter stringWriter = new StringWriter();
            JsonStreamWriter writer = new JsonStreamWriter(stringWriter);

            writer.beginObject();
            // Key names must match what load() reads, including cur_max_evel.
            writer.put("version", version);
            writer.put("cur_max_evel", curMaxLevel);
            writer.put("max_energy", maxEnergy);
            writer.put("energy", energy);
            writer.put("total_gold", totalGold);
            writer.put("total_score", totalScore);
            writer.put("is_teach", isTeach);
            // While the single teach flag is set, the bit set is saved as 0, so the per-step bits
            // are gone after the next load.
            if(isTeach){
                writer.put("is_teach_int", 0); 
            }else{
                writer.put("is_teach_int", isTeachInt); 
            }
            writer.put("is_first_buy_energy", isFirstBuyEnergy);
            writer.put("is_buy_chang_wan", isBuyChangWan);
            writer.put("is_buy_aiming_line", aimingLineLevel);
            writer.put("spin_times", spinTimes);
            // lastDate is stamped with the current time on each save, so it records the last save.
            lastDate.resetToNow();
            writer.put("last_date", lastDate.toString());//上次存档时间
            // Both branches write the date; only the dirty branch first moves it to now and then
            // clears the flag, so later saves keep that stamp.
            if(energyDateDirty){
                energyDate.resetToNow();
                writer.put("last_energy_date", energyDate.toString());
                energyDateDirty = false;
            }else{
                writer.put("last_energy_date", energyDate.toString());
            }
            writer.put("day_spin_times", daySpinTimes);
            writer.put("is_get_today_login_award", isGetTodayLoginAward);
            if(loginAwardDirty){
                loginAwardDate.resetToNow();
                writer.put("last_get_login_award_date", loginAwardDate);
                loginAwardDirty = false;
            }else{
                writer.put("last_get_login_award_date", loginAwardDate);
            }
            writer.put("get_all_load_award", allLoadAward);
            
            // The nested items objects mirror the ones load() reads, one per item with its count,
            // up_num and stat.
            writer.beginObject("items");
            writer.beginObject("metal");
            writer.put("count", metalCount);
            writer.endObject();
            
            writer.beginObject("rainbow");
            writer.put("count", rainbowCount);
            writer.put("up_num", rainbowUpNum);
            writer.put("up_second", rainbowUpSecond);
            writer.endObject();
            
            writer.beginObject("color");
            writer.put("up_num", colorUpNum);
            writer.put("rate", colorRate);
            writer.endObject();
            
            writer.beginObject("thunder");
            writer.put("up_num", thunderUpNum);
            writer.put("rate", thunderRate);
            writer.endObject();

            writer.beginObject("bomb");
            writer.put("count", bombCount);
            writer.put("up_num", bombUpNum);
            writer.put("circle", bombCircle);
            writer.endObject();
            
            writer.beginObject("gold");
            writer.put("up_num", goldUpNum);
            writer.put("value", goldValue);
            writer.endObject();
            
            writer.endObject();
            // Levels are written as an object keyed by the id as text, e.g. level 7 becomes "7":
            // {"id": 7, "high_score": ..., "star": ...}.
            writer.beginObject("levels");
            getLevels();
            IntMap.Keys keys = levels.keys();
            keys.reset();
            while(keys.hasNext){
                int key = keys.next();
                writer.beginObject(key + "");
                LevelScore levelScore = levels.get(key);
                writer.put("id", levelScore.getLevelId());
                writer.put("high_score", levelScore.getHighScore());
                writer.put("star", levelScore.getStars());
                writer.endObject();
            }
            writer.endObject();
            writer.beginObject("tasks");
            // The task data is written as a raw value under data, which load() passes back to
            // TaskManager.updateFromJson.
            writer.key("data");
            writer.value(TaskManager.getInstance().toJson());
            writer.put("last_date", TaskManager.getInstance().getDailyTime().toString());
            writer.endObject();
            writer.beginObject("load");
            // Each day's array becomes an object keyed by slot index, e.g. day 0 with nums {5, 1}
            // is written as "0": {"0": 5, "1": 1}; types use the same shape.
            writer.beginObject("num");
            for(int i=0;i<LoginAwardManager.getInstance().getAwardList().getDays();i++){
                writer.beginObject(i + "");
                for(int j=0;j<LoginAwardManager.getInstance().getAwardList().getLoads().get(i).getNums().length;j++){
                    writer.put(j + "", LoginAwardManager.getInstance().getAwardList().getLoads().get(i).getNums()[j]);
                }
                writer.endObject();
            }
            writer.endObject();
            writer.beginObject("type");
            for(int i=0;i<LoginAwardManager.getInstance().getAwardList().getDays();i++){
                writer.beginObject(i + "");
                for(int j=0;j<LoginAwardManager.getInstance().getAwardList().getLoads().get(i).getTypes().length;j++){
                    writer.put(j + "", LoginAwardManager.getInstance().getAwardList().getLoads().get(i).getTypes()[j]);
                }
                writer.endObject();
            }
            writer.endObject();
            writer.endObject();
            
            writer.close();
            
            String string = stringWriter.toString();
            
            Gdx.app.log(TAG, "save data" + string);
            FileHandle tmpFile = Gdx.files.local(".s/fqhx_game_bubble_0_tmp");
            SaveFile.save(tmpFile, string);
            
            FileHandle file = Gdx.files.local(".s/fqhx_game_bubble_0");
            // If the process stops between these two calls, only the temp file remains, which
            // load() and hasSaveFile() still accept.
            file.delete();
            tmpFile.moveTo(file);
            
        }catch(Exception e){
            Gdx.app.debug(TAG, "save error:" + e.getMessage());
            e.printStackTrace();
        }

    }

    public static void setBombUpNum(int value) {
        bombUpNum = value;
    }

    private static byte version = 0;

    /**
     * Creates the map on the first call and seeds it with a score for level 1 only when
     * LevelInfo.levels holds level 1; later calls return the same map.
     */
    public static IntMap<LevelScore> getLevels() {
        if(levels == null){
            levels = new IntMap<LevelScore>();
            if(LevelInfo.levels.containsKey(1)){
                levels.put(1, LevelScore.create(LevelInfo.levels.get(1)));
            }
        }
        return levels;
    }

    public static void setRainbowUpNum(int value) {
        rainbowUpNum = value;
    }
    
    /**
     * 总能量
     */
    public static int getEnergy() {
        return energy;
    }
    public static void setGoldUpNum(int value) {
        goldUpNum = value;
    }
    public static int getMaxEnergy() {
        return maxEnergy;
    }
    public static LevelInfo getLevelConfig(int levelId){
        return LevelInfo.levels.get(levelId);
    }
    public static int getColorUpNum() {
        return colorUpNum;
    }
    public static void setCurLevel(int curLevel) {
        PlayerData.curLevel = curLevel;
    }
    public static int getThunderUpNum() {
        return thunderUpNum;
    }
    public static void setToolUsesA(int toolUsesA) {
        PlayerData.toolUsesA = toolUsesA;
    }
    public static int getBombUpNum() {
        return bombUpNum;
    }
    /**
     * Adds uses, or spends them when addUses is negative; a change that would go below zero is
     * refused and returns false with the count unchanged, e.g. 2 uses and -3 gives false and still
     * 2.
     */
    public static boolean addFreeItem1(int addUses) {
        if(toolUsesA + addUses >= 0){
            toolUsesA += addUses;
            return true;
        }else{
            return false;
        }
    }
    public static int getRainbowUpNum() {
        return rainbowUpNum;
    }
    /**
     * Same rule as addFreeItem1, for free uses B.
     */
    public static boolean addFreeItem2(int addUses) {
        if(toolUsesB + addUses >= 0){
            toolUsesB += addUses;
            return true;
        }else{
            return false;
        }
    }
    public static int getGoldUpNum() {
        return goldUpNum;
    }
    public static void setToolUsesB(int toolUsesB) {
        PlayerData.toolUsesB = toolUsesB;
    }
    /**
     * Config of the level in curLevel, or null when LevelInfo.levels has no entry for it.
     */
    public static LevelInfo getLevelConfig(){
        return LevelInfo.levels.get(curLevel);
    }
    /**
     * Same rule as addFreeItem1, for free uses C.
     */
    public static boolean addFreeItem3(int addUses) {
        if(toolUsesC + addUses >= 0){
            toolUsesC += addUses;
            return true;
        }else{
            return false;
        }
    }
    public static int getCurLevel() {
        return curLevel;
    }
    public static void setToolUsesC(int toolUsesC) {
        PlayerData.toolUsesC = toolUsesC;
    }
    public static void resetToolUses(){
        setToolUsesA(0);
        setToolUsesB(0);
        setToolUsesC(0);
    }
    public static void setAimingLineLevel(int aimingLineLevel) {
        PlayerData.aimingLineLevel = aimingLineLevel;
    }
    public static int getFreeItem1Count() {
        return toolUsesA;
    }
    public static int getFreeItem2Count() {
        return toolUsesB;
    }
    public static int getFreeItem3Count() {
        return toolUsesC;
    }
    public static int getAimingLineLevel() {
        return aimingLineLevel;
    }
    public static void setBombCircle(float value) {
        bombCircle = value;
    }
    public static void setEnergyDateDirty(Boolean energyDateDirty) {
        PlayerData.energyDateDirty = energyDateDirty;
    }
    public static boolean isBuyChangWan() {
        return isBuyChangWan;
    }
    ///////////////新手引导配置文件读取////////////////////
    public static void loadGuides(String guideText){
        // Missing or empty text turns guides off through GuideManager.disabled and leaves the
        // current steps unchanged.
        if(guideText == null || guideText.length() == 0){
            GuideManager.disabled = true;
            return;
        }
        Gdx.app.log(TAG, guideText);
        JsonReader reader = new JsonReader();
        JsonValue json = reader.parse(guideText);
        JsonValue guideArray = json.get("guides");
        if(guides == null){
            guides = new GuideList();
        }
        guides.ensureCapacity(guideArray.size);
        // Old steps are removed so a reload replaces the list instead of appending to it.
        guides.clearSteps();
        for(int i=0;i < guideArray.size;i++){
            JsonValue guideJson = guideArray.get(i);
            GuideStep mode = new GuideStep();
            // Each section is optional; inside a present touch, prompt or icon section the
            // position and size keys are required and the rest are optional.
            if(guideJson.has("teach_id")){
                mode.setTeachId(guideJson.getInt("teach_id"));
            }
            if(guideJson.has("touch")) {
                JsonValue touch = guideJson.get("touch");
                mode.getTarget().setX(touch.getFloat("touch_x"));
                mode.getTarget().setY(touch.getFloat("touch_y"));
                mode.getTarget().setWidth(touch.getFloat("touch_width"));
                mode.getTarget().setHeight(touch.getFloat("touch_height"));
                if(touch.has("touch_particle")){
                    mode.getTarget().setText(touch.getString("touch_particle"));
                }
            }
            if(guideJson.has("prompt")) {
                JsonValue prompt = guideJson.get("prompt");
                mode.getHintStyle().setX(prompt.getFloat("prompt_x"));
                mode.getHintStyle().setY(prompt.getFloat("prompt_y"));
                mode.getHintStyle().setWidth(prompt.getFloat("prompt_width"));
                mode.getHintStyle().setHeight(prompt.getFloat("prompt_height"));
                if(prompt.has("prompt_text")){
                    mode.getHintStyle().setText(prompt.getString("prompt_text"));
                }
                if(prompt.has("prompt_line")){
                    mode.getHintStyle().setAlign(prompt.getInt("prompt_line"));
                }
                if(prompt.has("prompt_size")){
                    mode.getHintStyle().setScale(prompt.getFloat("prompt_size"));
                }
                if(prompt.has("prompt_color_r")){
                    mode.getHintStyle().setRed(prompt.getInt("prompt_color_r"));
                }
                if(prompt.has("prompt_color_g")){
                    mode.getHintStyle().setGreen(prompt.getInt("prompt_color_g"));
                }
                if(prompt.has("prompt_color_b")){
                    mode.getHintStyle().setBlue(prompt.getInt("prompt_color_b"));
                }
                if(prompt.has("prompt_color_a")){
                    mode.getHintStyle().setAlpha(prompt.getFloat("prompt_color_a"));
                }
                if(prompt.has("prompt_file")){
                    mode.getHintStyle().setIconName(prompt.getString("prompt_file"));
                }
            }            
            if(guideJson.has("icon")) {
                JsonValue icon = guideJson.get("icon");
                mode.getExtraImage().setX(icon.getFloat("icon_x"));
                mode.getExtraImage().setY(icon.getFloat("icon_y"));
                mode.getExtraImage().setWidth(icon.getFloat("icon_width"));
                mode.getExtraImage().setHeight(icon.getFloat("icon_height"));
                if(icon.has("icon_file")){
                    mode.getExtraImage().setText(icon.getString("icon_file"));
                }
            }  
            guides.addStep(mode);
        }        
    }
    /**
     * Name-keyed form of updateTool's types 0 to 5 with the same tool calls, but energy here does
     * not mark the energy date dirty, and no badge refresh follows. max_energy sets the value
     * rather than adding it; name must be non-null, and unknown names are only logged.
     */
    public static void updateToolByName(String name, int addFreeUses) {
        if(name.equals("metal")){
            tryAddMetal(addFreeUses);
        }else if(name.equals("rainbow")){
            tryAddRainbow(addFreeUses);
        }else if(name.equals("max_energy")){
            setMaxEnergy(addFreeUses);
        }else if(name.equals("gold")){
            addGold(addFreeUses);
        }else if(name.equals("bomb")){
            tryAddBomb(addFreeUses);
        }else if(name.equals("energy")){
            tryAddEnergy(addFreeUses);
        }else{
            Gdx.app.error(TAG, "updateTools type error");
        }
    }
    public static void setBuyChangWan(boolean isBuyChangWan) {
        PlayerData.isBuyChangWan = isBuyChangWan;
    }
    public static void setLoginAwardDate(GameClock loginAwardDate) {
        PlayerData.loginAwardDate = loginAwardDate;
    }
    /**
     * Sets bit index; e.g. index 2 ORs in 4, turning 1 into 5, and setting the same bit again
     * changes nothing.
     */
    public static void addAllLoadAwardBit(int index) {
        allLoadAward = allLoadAward | ((int)Math.pow(2,index));
    }
    /**
     * Maps type 0 to 5 onto metal, rainbow, max energy, gold, bomb and energy; a refused negative
     * change is silently ignored here, since the tryAdd results are not checked.
     */
    public static void updateTool(int type, int num) {
        switch (type) {
        case 0:
            tryAddMetal(num);
            break;
        case 1:
            tryAddRainbow(num);
            break;
        case 2:
            // Type 2 replaces maxEnergy with num instead of adding to it.
            setMaxEnergy(num);
            break;
        case 3:
            addGold(num);
            break;
        case 4:
            tryAddBomb(num);
            break;
        case 5:
            tryAddEnergy(num);
            // Marks the energy date so the next save() stamps it with the current time.
            setEnergyDateDirty(true);
            break;
        default:
            Gdx.app.error(TAG, "updateTools type error");
            break;
        }
        // The badge is refreshed only while a map screen instance exists.
        if(MapScreen.instance != null) {
            MapScreen.instance.refreshDailyBadge();
        }
    }

    public static GameClock getLastDate() {
        return lastDate;
    }
    public static void setTeach(Boolean isTeach) {
        PlayerData.isTeach = isTeach;
    }
    public static void setLoginAwardDirty(boolean loginAwardDirty) {
        PlayerData.loginAwardDirty = loginAwardDirty;
    }
    public static void addBombCircle(float value) {
        bombCircle += value;
    }
    /**
     * 1为领取，0未领取
     */
    public static boolean hasAllLoadAwardBit(int index) {
        // Tests bit index; e.g. index 3 gives mask 8, and with allLoadAward 10 (binary 1010), 10 &
        // 8 = 8 and 8 >> 3 = 1, so true.
        int index2 = (int)Math.pow(2,index);
        int value = allLoadAward & index2;
        return value >> index == 1;
    }
    public static int getAllLoadAward() {
        return allLoadAward;
    }
    public static void setGetTodayLoginAward(boolean isGetTodayLoginAward) {
        PlayerData.isGetTodayLoginAward = isGetTodayLoginAward;
    }
    public static void setDaySpinTimes(int daySpinTimes) {
        PlayerData.daySpinTimes = daySpinTimes;
    }
    public static GameClock getLoginAwardDate() {
        return loginAwardDate;
    }
    /**
     * Same bit test as hasAllLoadAwardBit, on isTeachInt; e.g. isTeachInt 5 has steps 0 and 2
     * done, so index 1 gives false.
     */
    public static boolean isTeachIndex(int index) {
        int index2 = (int)Math.pow(2,index);
        int value = isTeachInt & index2;
        return value >> index == 1;
    }
    public static boolean isGetTodayLoginAward() {
        return isGetTodayLoginAward;
    }
    public static void setTeachInt(int value) {
        isTeachInt = value;
    }
    public static int getDaySpinTimes() {
        return daySpinTimes;
    }
    /**
     * Sets the bit for step index; e.g. index 1 on 5 gives 7. Nothing is written to disk until
     * save().
     */
    public static void markTeachIndex(int index) {
        int index2 = (int)Math.pow(2,index);
        isTeachInt = isTeachInt | index2;
        Gdx.app.log(TAG, "index " + index + "  set isTeach=" + isTeachInt);
    }
    public static Boolean isTeach() {
        return isTeach;
    }
    public static void addSpinTimes(int times) {
        spinTimes += times;
    }
    public static GuideList getGuides() {
        return guides;
    }
    public static void setSpinTimes(int spinTimes) {
        PlayerData.spinTimes = spinTimes;
    }
    public static int getSpinTimes() {
        return spinTimes;
    }
    /**
     * A change that would go below zero clamps the total to 0 instead of being refused, e.g. 3 and
     * -5 gives 0; the coin sound plays only for a spend that fits the balance.
     */
    public static void addGold(int gold) {
        if(totalGold + gold >= 0){
            totalGold += gold;
            if(gold < 0) {
                SoundManager.playSound("coin.mp3");
            }
        }else{
            totalGold = 0;
        }
        Gdx.app.debug(TAG, "game add gold: " + gold);
        Gdx.app.debug(TAG, "game total gold: " + getGold());
    }
    public static GameClock getEnergyDate() {
        return energyDate;
    }
    /**
     * The score has no bound and no sign check.
     */
    public static void addScore(int score){
        totalScore += score;
        Gdx.app.debug(TAG, "ball fall add score: " + score);
        Gdx.app.debug(TAG, "game total score: " + getScore());
    }
    public static int getGold(){
        return totalGold;
    }
    /**
     * Adds rainbow items or spends them when negative; a result below zero is refused, returns
     * false and leaves the count unchanged.
     */
    public static boolean tryAddRainbow(int rainbowCountA) {
        if(rainbowCount + rainbowCountA >= 0){
            rainbowCount += rainbowCountA;
            return true;
        }else {
            return false;
        }
    }
    public static long getScore(){
        return totalScore;
    }
    /**
     * Same rule as tryAddRainbow, for metal.
     */
    public static boolean tryAddMetal(int metalCountA) {
        if(metalCount + metalCountA >= 0){
            metalCount += metalCountA;
            return true;
        }else {
            return false;
        }
    }
    /**
     * Item 1 is the rainbow count, item 2 metal and item 3 bomb.
     */
    public static int getItem1Count() {
        return rainbowCount;
    }
    /**
     * Same rule as tryAddRainbow, for bombs.
     */
    public static boolean tryAddBomb(int bombCountA) {
        if(bombCount + bombCountA >= 0){
            bombCount += bombCountA;
            return true;
        }else {
            return false;
        }
    }
    public static int getItem2Count() {
        return metalCount;
    }
    public static void setColorRate(int colorRate) {
        PlayerData.colorRate = colorRate;
    }
    public static int getItem3Count() {
        return bombCount;
    }
    public static void setThunderRate(int thunderRate) {
        PlayerData.thunderRate = thunderRate;
    }

    public static int getColorRate() {
        return colorRate;
    }

    public static void setRainbowUpSecond(int value) {
        rainbowUpSecond = value;
    }

    public static int getThunderRate() {
        return thunderRate;
    }
    /**
     * Each step adds four seconds, e.g. value 2 adds 8, taking the default 4 to 12.
     */
    public static void addRainbowUpSecond(int value) {
        rainbowUpSecond += value*4;
    }

    /**
     * With the defaults this is 0 + 30 = 30.
     */
    public static int getTotalRate() {
        return getThunderRate() + getColorRate();
    }
    public static void setGoldValue(int value) {
        goldValue = value;
    }

    public static int getRainbowUpSecond() {
        return rainbowUpSecond;
    }
    
    public static boolean hasLevel(int level){
        return getLevels().containsKey(level);
    }

    public static int getGoldValue() {
        return goldValue;
    }
    /**
     * A missing score is created from the level's config, which is null when LevelInfo.levels has
     * no such id.
     */
    public static LevelScore getOrCreateLevel(int id) {
        if(!hasLevel(id)){
            getLevels().put(id, LevelScore.create(LevelInfo.levels.get(id)));
        }
        return getLevel(id);
    }

    public static float getBombCircle() {
        return bombCircle;
    }
    public static LevelScore getLevel(int id){
        return getLevels().get(id);
    }

    public static int getCurMaxLevel() {
        return curMaxLevel;
    }

    /**
     * For each index, the element from getPayNum is passed as updateTool's type and the one from
     * getPayType as its amount; both lists must exist, and getPayType needs at least as many
     * entries as getPayNum.
     */
    public static void applyStageRewards(int preLevelId){
        if(PayConstant.getPayNum(preLevelId) != null && PayConstant.getPayType(preLevelId) != null){
            for(int i=0;i < PayConstant.getPayNum(preLevelId).size;i++){
                PlayerData.updateTool(PayConstant.getPayNum(preLevelId).get(i), PayConstant.getPayType(preLevelId).get(i));
            }
        }        
    }
    /**
     * Either file counts, because load() can promote a lone temp file.
     */
    public static boolean hasSaveFile() {
        return Gdx.files.local(".s/fqhx_game_bubble_0").exists()     
                || Gdx.files.local(".s/fqhx_game_bubble_0_tmp").exists();   
    }

    /**
     * curMaxLevel is first raised to curLevel, then grows by one on each call while below the
     * level count, whichever level was played; e.g. with 50 levels, max 10 and current 12, it
     * becomes 12 and then 13, and the daily new_level task gains 1.
     */
    public static void unlockNextLevel(){//解锁下一关
        if(getCurMaxLevel() < getCurLevel()){//新的开通关
            curMaxLevel = getCurLevel();
        }
        if(getCurMaxLevel() < LevelInfo.getLevelCount()){
            curMaxLevel++;
            TaskManager.getInstance().updateDailyProgress("new_level", 1);
        }else{
            curMaxLevel = LevelInfo.getLevelCount();
        }
    }

    /**
     * Zero or negative values store 0; there is no upper check against maxEnergy.
     */
    public static void setEnergy(int energyValue){
        if(energyValue > 0){
            energy = energyValue;
        }else{
            energy = 0;
        }
    }

    /**
     * Moves to the next level but never past the level count, which it clamps to.
     */
    public static void advanceLevel(){
        if(getCurLevel() < LevelInfo.getLevelCount()){
            curLevel++;
        }else{
            curLevel = LevelInfo.getLevelCount();
        }
    }

    /**
     * Unlike the other tryAdd methods, a refused change also sets energy to 0, e.g. 2 and -3 gives
     * 0 and false.
     */
    public static boolean tryAddEnergy(int energyValue) {
        if(energy + energyValue >= 0){
            energy += energyValue;
            return true;
        }else {
            energy = 0;
            return false;
        }
    }

    /**
     * Creates the current level's score on demand, so callers always get an entry for curLevel.
     */
    public static LevelScore getCurLevelData(){
        if(!hasLevel(curLevel)){
            getLevels().put(curLevel, LevelScore.create(LevelInfo.levels.get(curLevel)));
        }
        return getLevel(curLevel);
    }

    public static void setMaxEnergy(int maxEnergy) {
        PlayerData.maxEnergy = maxEnergy;
    }

    public static void setColorUpNum(int value) {
        colorUpNum = value;
    }

}
