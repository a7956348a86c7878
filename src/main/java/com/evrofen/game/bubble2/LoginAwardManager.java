/*
 * Drives the daily login award screen. init parses the award JSON into an AwardList and clamps the
 * reward amounts. checkTodayAward compares the claimed-day bits and the stored award date in
 * PlayerData to pick curIndex and to decide whether a reward is due. createLoginAwardDialog runs
 * that check and then builds a 540x960 table of day buttons on a reused dialog. A tap calls
 * addPointButton, and showRewardDialog credits tools and shows the tip. curIndex, hasAwardToday
 * and the current item, point and tip are shared state that the check sets and the UI methods
 * read, so the check must run first.
 */
package com.evrofen.game.bubble2;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.JsonWriter;

import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Calendar;

public class LoginAwardManager {

	/**
	 * Stays null until init runs; isLoaded tests it, and most methods here dereference it without
	 * a check.
	 */
	AwardList awardList = null;
	/**
	 * Created on the first getInstance call; the public constructor still allows separate
	 * instances that share none of this state.
	 */
	private static LoginAwardManager instance = null;
	// 奖励中显示图片的文件名
	private String[] ballImageNames = { "ball_d", "ball_r", "energy", "ball_g",
			"ball_z",  "energy"
			};
			public boolean enabled = false;
	/**
	 * Created by the first createLoginAwardDialog call and cleared on later calls;
	 * CloseDialogListener hides it and showRewardDialog hands it to DialogFactory.
	 */
	Dialog dialog = null;
	/** 背景菜单table */
	private Table table = null;
	
	private float headerOffset = 70;
	
	/**
	 * Set together with AwardList's current entries only when createLoginAwardDialog finds a valid
	 * curIndex; otherwise they keep earlier values or stay null.
	 */
	private AwardItem currentItem = null; //奖励物品配置项
	private AwardPoint currentPoint = null;
	private Tip currentTip = null;
	/**
	 * Result of the latest checkTodayAward run through createLoginAwardDialog or refresh;
	 * addPointButton uses it to decide whether tapping the current day claims it.
	 */
	boolean hasAwardToday = false; //今天是否领奖
	public boolean readFromInternal = false;
	
	public LoginAwardManager() {
	}
	/**
	 * Set by checkTodayAward. It is -1 when days is out of range or day 0 is not due, one below
	 * the first unclaimed day when today's award is already taken, and at most days.
	 */
	int curIndex = 0; //从第几个领取
	
	/**
	 * Returns how many entries of item's nums are positive; index plays no part. Example: nums
	 * {1,0,3} gives 2.
	 */
	private int countRewards(int index, AwardItem item){
		int count = 0;
		for (int i = 0; i < item.getNums().length; i++) {
			if (item.getNums()[i]>0) {
				count++;
			}
		}
		return count;
	}
	
	/**
	 * Builds the reward popup for a day: one icon plus an "xN" label for each slot whose type is
	 * positive. Requires currentItem set by createLoginAwardDialog, or getBgImage throws.
	 */
	void addPointButton(int index) {
		// The popup background comes from currentItem, while the icons and counts below come from
		// the tapped day's load.
		TextureRegion region = 
				GameAssets.INSTANCE.loadAwardAssets.getRegion(currentItem.getBgImage());
		ImageButton button = new ImageButton(new TextureRegionDrawable(region));
		button.setOrigin(Align.center);
		button.setTouchable(Touchable.enabled);
		button.setTransform(true);
		// The table is 960 high, so 960 - y turns the configured y into scene2d's bottom-up y.
		// Example: y 200 lands at 760; x is shifted 50 left.
		button.setPosition(awardList.getPoints().get(index).getX() - 50,
				960 - awardList.getPoints().get(index).getY());
		countRewards(index, currentItem);
		
		// Slot i of types picks icon ballImageNames[i], so a types array longer than those six
		// names throws; nums[i] is the count shown as xN.
		for (int i = 0; i < awardList.getLoads().get(index).getTypes().length; i++) {
			if (awardList.getLoads().get(index).getTypes()[i]>0) {
				Image image = new Image(GameAssets.INSTANCE.ballAssets.getDrawable(ballImageNames[i]));
				image.setOrigin(Align.center);
				// Slot 3's icon sits 20 further left than the others, and its label below moves by
				// the same 20.
				if (i == 3) {
					image.setPosition(button.getWidth()/2 - image.getWidth()/2 - 30, region.getRegionHeight()/2 - image.getHeight()/2 + 20);
				}else{
					image.setPosition(button.getWidth()/2 - image.getWidth()/2 - 10, region.getRegionHeight()/2 - image.getHeight()/2 + 20);
				}
				button.addActor(image);
				NumberLabel numberLabel = new NumberLabel(GameAssets.INSTANCE.numberAssets.findRegion("num_supply"), "", "x", 0,0);
				numberLabel.setAlign(0);
				numberLabel.setScale(0.8f);
				numberLabel.setText("x" + awardList.getLoads().get(index).getNums()[i]);
				if (i == 3) {
					numberLabel.setPosition(button.getWidth()/2 - image.getWidth()/2 + image.getWidth() - 40, region.getRegionHeight()/2 - image.getHeight()/2 + 20);
				} else {
					numberLabel.setPosition(button.getWidth()/2 - image.getWidth()/2 + image.getWidth() - 20, region.getRegionHeight()/2 - image.getHeight()/2 + 20);
				}
				button.addActor(numberLabel);
			}
		}
		
		// Only the current day, when its award is due, runs the claim task and then, after half a
		// second, the point task; this button is never removed.
		if (curIndex == index && hasAwardToday) {
			button.addAction(Actions.sequence(
					Actions.run(new MarkDayClaimedTask(this, index)),
					Actions.delay(0.5f), 
					Actions.run(new ShowPointTask(this, button, index))));
		}
		table.addActor(button);
		table.invalidate();
		// Any other day gets a preview: fade in over 0.1 s, hold for 0.5 s, fade out over 0.5 s,
		// then run the remove task. The current day with nothing due gets neither sequence and
		// stays.
		if (index != curIndex) {
			button.addAction(Actions.sequence(
					Actions.fadeIn(0.1f), Actions.delay(0.5f),
					Actions.fadeOut(0.5f), Actions.run(new RemoveButtonTask(this, button))));
		}
	}
	
	/**
	 * Passes each slot with a positive type to PlayerData.updateTool(slot, amount) and then
	 * refreshes the map HUD. It shows the tapped day's tip text using the current tip's duration,
	 * color and scale; 270,480 is the centre of the 540x960 table.
	 */
	final void showRewardDialog(int index, int[] types, int[] nums) {
		float height = 100;
		for (int i = 0; i < types.length; i++) {
			if (types[i]>0) {
				PlayerData.updateTool(i, nums[i]);
				height += 50;
			}
		}
		String text = awardList.getTips().get(index).getText();
		MapScreen.instance.refreshHud();
		
		DialogFactory.showDialog(dialog, 
				text,
				270,
				480,  
				0,250, 
				currentTip.getShowSecond(),currentTip.getColor(), 
				currentTip.getScale());
	}
	
	
	public static LoginAwardManager getInstance() {
		if (instance == null) {
			instance = new LoginAwardManager();
		}
		return instance;
	}
	
	/**
	 * Draws the current point's marker image 30 left of its configured spot and 30 below it in
	 * table coordinates; createLoginAwardDialog sets both sources from the same curIndex.
	 */
	final void addCurrentMarker() {
		Image image = new Image(GameAssets.INSTANCE.loadAwardAssets.getRegion(currentPoint.getImagePath()));
		image.setPosition(awardList.getCurPoint().getX() - 30,
				960 - awardList.getCurPoint().getY() - 30);
		table.addActor(image);
	}
	
	/**
	 * The flag starts 60 above the current day's button and bobs up 30 and back every second; a
	 * repeat count of -1 loops it until the actor is cleared.
	 */
	private void addFlagAnimation() {
		Image image = new Image(GameAssets.INSTANCE.selectAssets.findRegion("flag"));
		image.setOrigin(Align.center);
		image.setPosition(awardList.getCurPoint().getX() - 30,
				960 - awardList.getCurPoint().getY() + 30);
		image.addAction(Actions.repeat(-1, 
				Actions.sequence(
						Actions.moveBy(0, 30, 0.5f),
						Actions.moveBy(0, -30, 0.5f))));
		table.addActor(image);
	}
	
	/**
	 * Clears today's claim flag, marks the award data dirty and then calls resetToNow on the
	 * stored award date.
	 */
	final void resetLoginState() {
		PlayerData.setGetTodayLoginAward(false);
		PlayerData.setLoginAwardDirty(true);
		PlayerData.getLoginAwardDate().resetToNow();
	}
	/**
	 * Returns -1 when days is 31 or more. Otherwise it returns the first day whose claimed bit is
	 * missing, or days itself when all are claimed. Example: days 7 with days 0-2 claimed gives 3.
	 */
	private int findCurIndex(){
		int result = -1;
		if (awardList.getDays() >= 31) { //最大31
			Gdx.app.error("Load", "load file days  error");
			
		}else {
			// 全部领取过时返回天数
			result = awardList.getDays();
			for (int i = 0; i < awardList.getDays(); i++) {
				if (!PlayerData.hasAllLoadAwardBit(i)) {
					result = i;
					break;
				}
			}
		}
		return result;
	}
	
	/**
	 * Limits the amounts of slots with a positive type for the first days entries, so loads must
	 * hold at least days items. Slots with type 0 or less keep their amount.
	 */
	private void clampLoadAward(){
		if (awardList != null && awardList.getDays() > 0) {
			for (int i = 0; i < awardList.getDays(); i++) {
				AwardItem ai = awardList.getLoads().get(i);
				int[] types = ai.getTypes(), nums = ai.getNums();
				for (int j = 0; j < types.length; j++) {
					if (types[j] > 0) {
						if (j == 0 || j == 1 || j == 2 || j == 4 || j == 5) {
							// In slots 0-2, 4 and 5, an amount of 5 becomes 1 while 2 stays 2; in
							// slot 3, 150 becomes 99.
							if (nums[j] > 2) {
								nums[j] = 1;
							}
						}
						if (j == 3) {
							if (nums[j] > 99) {
								nums[j] = 99;
							}
						}
					}
				}
				ai.setNums(nums);
			}
		}
	}

	public AwardList getAwardList() {
		return awardList;
	}

	
	
	/**
	 * Reads each child of json by the keys "0", "1" and so on, and replaces that day's types;
	 * loads must already have at least json.size entries.
	 */
	public void loadTypes(JsonValue json) {
		for (int i = 0; i < json.size; i++) {
			JsonValue t = json.get("" + i);
			int[] types = new int[t.size];
			for (int j = 0; j < t.size; j++) {
				types[j] = t.getInt("" + j);
			}
			awardList.loads.get(i).setTypes(types);
		}
	}
	
	/**
	 * Works like loadTypes, but replaces each day's amounts.
	 */
	public void loadNums(JsonValue json) {
		for (int i = 0; i < json.size; i++) {
			JsonValue t = json.get("" + i);
			int[] nums = new int[t.size];
			for (int j = 0; j < t.size; j++) {
				nums[j] = t.getInt("" + j);
			}
			awardList.loads.get(i).setNums(nums);
		}
	}
	
	public boolean isLoaded(){
		return awardList != null;
	}
	
	/**
	 * Reuses the dialog and table across openings by clearing them. The background texture is
	 * loaded once through the asset manager.
	 */
	public Dialog createLoginAwardDialog()
	{
		if (dialog == null) {
			dialog = GameAssets.INSTANCE.commonAssets.createDialog();
		}else {
			dialog.clear();
		}
		
		if (table == null) {
			table = new Table();
		}else {
			table.clear();
		}
		
		Image image = new Image(AssetIO.loadTexture("background/award_bg.jpg"));
		
		table.setBackground(image.getDrawable());
		table.setSize(540, 960);
		Image headerImage = new Image(GameAssets.INSTANCE.loadAwardAssets.getRegion("award"));
		headerImage.setOrigin(Align.center);
		headerImage.setPosition(270 - headerImage.getWidth()/2, 800);
		table.addActor(headerImage);
		
		// Must run before curIndex is read below, because it recomputes curIndex and the due flag
		// from PlayerData.
		hasAwardToday = checkTodayAward();
		
	
		// A due award always leaves curIndex in 0..days-1, so either test alone enters with a
		// valid index.
		if (hasAwardToday || (curIndex >= 0 && curIndex < awardList.getDays()) ) {
			awardList.setCurPoint(awardList.getPoints().get(curIndex));
			awardList.setCurLoad(awardList.getLoads().get(curIndex));
			awardList.setCurTip(awardList.getTips().get(curIndex));
			currentItem = awardList.getLoads().get(curIndex);
			currentPoint = awardList.getPoints().get(curIndex);
			currentTip = awardList.getTips().get(curIndex);
			//////// add flag image
			addFlagAnimation();
		}
		
		// A -1 index returns null after the header has been added, so callers must handle null.
		if (curIndex == -1) {
			Gdx.app.error("Load", "curIndex error");
			return null;
		}
		
		// Adds one button per configured day, 30 left and 30 below its point. Days with their
		// claimed bit become untouchable and get the marker image drawn over them.
		for (int i = 0; i < awardList.getDays(); i++) {
			AwardPoint point = awardList.getPoints().get(i);
			final ImageButton button = new ImageButton(new TextureRegionDrawable(
							GameAssets.INSTANCE.loadAwardAssets.getRegion(point.getImageName())));
			button.setOrigin(Align.center);
			button.setPosition(point.getX() - 30, 960 - point.getY() - 30);
			button.addListener(new AwardClickListener(this, i));
			table.addActor(button);
			if (PlayerData.hasAllLoadAwardBit(i)) {
				button.setTouchable(Touchable.disabled);
				Image mark = new Image(GameAssets.INSTANCE.loadAwardAssets.getRegion(point.getImagePath()));
				mark.setPosition(point.getX() - 30, 960 - point.getY() - 30);
				table.addActor(mark);
			}
		}
		ImageButton closeButton = new ImageButton(new TextureRegionDrawable(
				GameAssets.INSTANCE.loadAwardAssets.getRegion("award_close")));
		closeButton.setOrigin(Align.center);
		// Places the close button in the top-right corner with a 10 px margin.
		closeButton.setPosition(540 - closeButton.getWidth() - 10, 960 - closeButton.getHeight() - 10);
		closeButton.addListener(new CloseDialogListener(this));
		table.addActor(closeButton);
		// The table was cleared above and is added back to the dialog, which was also cleared.
		dialog.add(table);
		return dialog;
	}
	
	/**
	 * Stores the next claimable day in curIndex and reports whether a reward is claimable now.
	 * Example with days 7: first unclaimed day 3 and no award due gives curIndex 2 and false; all
	 * 7 claimed with the stored date today gives curIndex 6.
	 */
	public boolean checkTodayAward() {
		boolean isLoadTodayAward = false;
		Gdx.app.log("Load", "getallAward=" + PlayerData.getAllLoadAward());
		
		int index = findCurIndex(); // 找到当前点
		Gdx.app.log("Load", 
				"1 curIndex=" + curIndex);
		curIndex = index;
		Gdx.app.log("Load", 
				"2 curIndex=" + curIndex);
		// A -1 index leaves curIndex at -1 and returns false.
		if (index == -1 ) {
			// 天数超出范围
		}else if (index == awardList.getDays()) { //如果是最后一或者所有的加载点
			
			// Compares each date field with Calendar directly. isAwardDueToday is not called here,
			// so this branch changes nothing in PlayerData.
			if (PlayerData.getLoginAwardDate().getYear() == Calendar.getInstance().get(Calendar.YEAR) 
					&& 
					PlayerData.getLoginAwardDate().getMonth() == Calendar.getInstance().get(Calendar.MONTH) &&
					PlayerData.getLoginAwardDate().getDayOfMonth()== Calendar.getInstance().get(Calendar.DAY_OF_MONTH)) {
				curIndex = curIndex - 1; //领过了所有的东西
			}
		}else if (index < awardList.getDays()) {
			// isAwardDueToday may write the PlayerData flag and date; when day 0 is not due,
			// curIndex becomes -1.
			if (!isAwardDueToday()) {
				curIndex = index - 1;
				Gdx.app.log("Load", 
						" curIndex=" + curIndex);
			}else {
				isLoadTodayAward = true;
			}
		}
		return isLoadTodayAward;
		
	}
	
	/**
	 * Returns true when the award is due: there is no stored date, or the stored
	 * date is before today, or it is today and the flag is set. A strictly earlier date also sets
	 * the flag.
	 */
	public boolean isAwardDueToday() {
		boolean result = false;
		// With no stored date, a new GameClock is stored, so later calls compare against it.
		if (PlayerData.getLoginAwardDate() == null) {
			result = true;
			PlayerData.setLoginAwardDate(new GameClock());
		}else {
			// A stored date later than today matches no branch and returns false.
			if (PlayerData.getLoginAwardDate().getYear() < Calendar.getInstance().get(Calendar.YEAR)) {
				result = true;
				PlayerData.setGetTodayLoginAward(true);
			}else if(PlayerData.getLoginAwardDate().getYear() == Calendar.getInstance().get(Calendar.YEAR)) {
				if (PlayerData.getLoginAwardDate().getMonth() < Calendar.getInstance().get(Calendar.MONTH)) {
					PlayerData.setGetTodayLoginAward(true);
					result = true;
				}else if (PlayerData.getLoginAwardDate().getMonth() == Calendar.getInstance().get(Calendar.MONTH)) {
					if (PlayerData.getLoginAwardDate().getDayOfMonth() < Calendar.getInstance().get(Calendar.DAY_OF_MONTH)) {
						PlayerData.setGetTodayLoginAward(true);
						result = true;
					}else if(PlayerData.getLoginAwardDate().getDayOfMonth()== Calendar.getInstance().get(Calendar.DAY_OF_MONTH)){
						result =PlayerData.isGetTodayLoginAward();
					}
				}
			}
		}
		
		return result;
	}
	
	/**
	 * Reads loadAward.json from internal files, either as plain UTF-8 or through SaveFile.load,
	 * and adds one point, item and tip for each child of award.points. Null or empty content
	 * returns before parsing. An exception is only logged, and parsing then runs only if content
	 * was already read.
	 */
	public void init() {
		if (awardList == null) {
			awardList = new AwardList();
		}
		String content = null;
		try {
			if (readFromInternal) {
				content = Gdx.files.internal(AssetIO.resolve("loadAward.json")).readString("utf-8"); 
			} else {
				content = 
						SaveFile.load(Gdx.files.internal(AssetIO.resolve("loadAward.json")));
			}
			if (content != null && content.length() != 0){
				Gdx.app.log("Load", "load award file success" + "\n" + content);
			}else {
				Gdx.app.log("Load", "load award file is null");
				return;
			}
			
		} catch (Exception e) {
			Gdx.app.debug("Load", "load error:" + e.getMessage());
			e.printStackTrace();
		}
		if (content != null){
			JsonReader jsonReader = new JsonReader(); 
			JsonValue json = jsonReader.parse(content);  
			StringWriter result = new StringWriter();
			JsonValue award = json.get("award");
			
			awardList.setDays(award.getInt("days"));
			awardList.setClassCount(award.getInt("classess"));  
			
			JsonValue points = award.get("points");
			// The lists are created only when absent, so new entries are appended to whatever they
			// already hold.
			if (awardList.points == null) {
				awardList.points = new ArrayList<AwardPoint>(points.size);
			}
			if (awardList.loads == null) {
				awardList.loads = new ArrayList<AwardItem>(points.size);
			}
			
			if (awardList.tips == null) {
				awardList.tips = new ArrayList<Tip>(points.size);
			}
			
			// points.get(i) takes the i-th child, so points may be an array or an object keyed
			// "1", "2" and so on, as saveAwardFile writes it.
			for (int i = 0; i < points.size; i++) {
				JsonValue item = points.get(i);
				JsonValue pointData = item.get("pointData");
				AwardPoint point = new AwardPoint();
				point.setId(pointData.getInt("id"));
				point.setX(pointData.getFloat("x"));
				point.setY(pointData.getFloat("y"));
				point.setWidth(pointData.getFloat("width"));
				point.setHeight(pointData.getFloat("height"));
				point.setImageName(pointData.getString("imageName"));
				point.setScale(pointData.getFloat("scale"));
				point.setImagePath(pointData.getString("imageAwardPath"));
				awardList.points.add(point);
				
				JsonValue loadaward = item.get("loadAward");
				AwardItem loaditem = new AwardItem();
				loaditem.setGet(loadaward.getBoolean("is_get"));
				// bg_image, the tip id and the tip scale are optional; every other key is read
				// without a check, and a missing one throws.
				if (loadaward.has("bg_image")) {
					loaditem.setBgImage(loadaward.getString("bg_image"));		
				}
				JsonValue value = loadaward.get("num");
				int[] nums = new int[value.size];
				for (int j = 0; j < value.size; j++) {
					// num and type must be objects keyed "0", "1" and so on, because values are
					// looked up by name.
					nums[j] = value.getInt(j + "");
				}
				loaditem.setNums(nums);
				
				value = loadaward.get("type");
				int[] types = new int[value.size];
				for (int j = 0; j < value.size; j++) {
					types[j] = value.getInt(j + "");
				}
				loaditem.setTypes(types);
				awardList.loads.add(loaditem);
				
				JsonValue tip = item.get("tips");
				Tip tipItem = new Tip();
				if (tip.has("id")) {
					tipItem.setId(tip.getInt("id"));		
				}
				
				tipItem.setX(tip.getFloat("x"));
				tipItem.setY(tip.getFloat("y"));
				if (tip.has("scale")) {
					tipItem.setScale(tip.getFloat("scale"));		
				}
				tipItem.setShowSecond(tip.getFloat("show_second"));
				tipItem.setColorHex(tip.getString("color"));
				tipItem.setText(tip.getString("text"));
				awardList.tips.add(tipItem);
			}
			// Clamping runs after every day is parsed and covers days entries, which must not
			// exceed the number of points.
			clampLoadAward();
			Gdx.app.log("Load", "loadAward");
		}
	}
	
	/**
	 * Writes the lists back in the layout init reads, with day objects keyed "1".."days" and ids
	 * renumbered from 1. Tip ids are left out. The text is encrypted with SaveFile.encrypt and
	 * overwrites loadAward.json in local storage; errors are logged, not thrown.
	 */
	public void saveAwardFile() {
		String content = null;
		try {
			StringWriter result = new StringWriter();
			JsonWriter jsonWriter = new JsonWriter(result);  
			jsonWriter.object();
			jsonWriter.object("award");
			jsonWriter.set("days", awardList.getDays());
			jsonWriter.set("classess", awardList.getClassCount());
			jsonWriter.object("points");
			for (int i = 0; i < awardList.getDays(); i++) {
				jsonWriter.object("" + (i + 1));
				jsonWriter.object("pointData");
				jsonWriter.set("id", i + 1);
				AwardPoint point = awardList.getPoints().get(i);
				jsonWriter.set("x", point.getX());
				jsonWriter.set("y", point.getY());
				jsonWriter.set("width", point.getWidth());
				jsonWriter.set("height", point.getHeight());
				jsonWriter.set("imageName", point.getImageName());
				jsonWriter.set("scale", point.getScale());
				jsonWriter.set("imageAwardPath", point.getImagePath());
				// Each opened object must be popped in order: first pointData here, then num and
				// type, then loadAward, and finally tips and the day object.
				jsonWriter.pop();
				
				AwardItem loaditem = awardList.getLoads().get(i);
				jsonWriter.object("loadAward");
				jsonWriter.set("is_get", loaditem.isGet());
				jsonWriter.set("bg_image", loaditem.getBgImage());
				
				jsonWriter.object("num");
				for (int j = 0; j < loaditem.getNums().length; j++) {
					jsonWriter.set("" + j, loaditem.getNums()[j]);
				}
				jsonWriter.pop();
				
				jsonWriter.object("type");
				for (int j = 0; j < loaditem.getTypes().length; j++) {
					jsonWriter.set("" + j, loaditem.getTypes()[j]);
				}
				jsonWriter.pop();
				
				jsonWriter.pop();
				
				Tip tip = awardList.getTips().get(i);
				jsonWriter.object("tips");
				jsonWriter.set("x", tip.getX());
				jsonWriter.set("y", tip.getY());
				jsonWriter.set("scale", tip.getScale());
				jsonWriter.set("show_second", tip.getShowSecond());
				jsonWriter.set("color", tip.getColorHex());
				jsonWriter.set("text", tip.getText());
				jsonWriter.pop();
				jsonWriter.pop();
				
			}
			// Closes points, then award, then the root object.
			jsonWriter.pop();
			jsonWriter.pop();
			jsonWriter.pop();
			content = result.toString();
			Gdx.app.log("Load", "loadAward" + content);
			Gdx.files.local(AssetIO.resolve("loadAward.json")).writeString(SaveFile.encrypt(content), false, "utf-8");
		} catch (Exception e) {
			Gdx.app.debug("Load", "save error:" + e.getMessage());
			e.printStackTrace();
		}
		
	}
	
			

	/**
	 * Cleared by refresh; nothing here sets it to true.
	 */
	public boolean pendingRefresh = false;

	public boolean hasPendingAward() {
		// The short-circuit keeps checkTodayAward, which rewrites curIndex and may write
		// PlayerData, from running before init has loaded any days.
		return isLoaded() && awardList.getDays() > 0 && checkTodayAward();
	}

	public void refresh() {
		pendingRefresh = false;
		// Recomputes hasAwardToday, and through it curIndex, without building the dialog.
		hasAwardToday = hasPendingAward();
	}
}
