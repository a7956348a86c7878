/*
 * Builds the level map from JSON. A root file lists section files, and each section has a
 * background picture, level entries and optional decorations. Levels are numbered in one run
 * across all sections, and sections are stacked upward by adding up their picture heights. Levels,
 * decorations and textures live in static maps that reset clears. Each instance reads its own
 * level file to get star thresholds, box counts, win condition and button type, and it builds a
 * positioned map button with stars and a number label.
 */
package com.evrofen.game.bubble2;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.IntMap;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.OrderedMap;

import java.io.File;
import java.util.Iterator;

/**
 * Level信息
 * 
 */
public class LevelInfo {
	
	/**
	 * Each element of the root config names a section file under "file". That file is resolved
	 * next to the levels file passed to loadLevels.
	 */
	public static JsonValue rootConfig;	//关卡信息配置
	public static int picWidth;
	public static int totalHeight;
	/**
	 * Levels are keyed by a 1-based id that runs across all sections. Decorations are keyed by a
	 * running count that also starts at 1.
	 */
	public static IntMap<LevelInfo> levels = new IntMap<LevelInfo>();
	public static IntMap<LevelItem> decorates = new IntMap<LevelItem>();
	/**
	 * Holds every section picture by its path, so that disposeTextures can free them later.
	 */
	public static OrderedMap<String, Texture> textures = new OrderedMap<String, Texture>();
	public static int levelCount = 0;
	public static int decorateCount = 0;
	
	private static int mapOffset = 960;
	/**
	 * Stores and returns the total height minus 960 plus 150. For example, two 1280-high sections
	 * give 2560 - 960 + 150 = 1750.
	 */
	public static int computeMaxScrollY() {
		mapOffset = totalHeight - 960 + 150;
		return mapOffset;
	}
	
	/**
	 * offsetY is the height of the section picture holding this level, and baseY is the summed
	 * height of all earlier sections; getPosition combines the two.
	 */
	public int offsetY;
	public int baseY;
	
	/**
	 * The offsets are set here and read only later, when getPosition is first called.
	 */
	public static LevelInfo create(JsonValue levelInfo, int _levelId, int _offsetY, int _baseY) {
		LevelInfo levelItem = new LevelInfo();
		levelItem.offsetY = _offsetY;
		levelItem.baseY = _baseY;
		levelItem.init(levelInfo, _levelId);
		return levelItem;
	}
	
	/**
	 * Resets the height and counters, then walks the sections in order. The width of the last
	 * section picture read is the one left in picWidth.
	 */
	public static void loadLevels(FileHandle levelsFile) {
		JsonReader reader = new JsonReader();
		rootConfig = reader.parse(levelsFile);
		LevelInfo.totalHeight = 0;
		LevelInfo.levelCount = 0;
		LevelInfo.decorateCount = 0;
		Iterator<JsonValue> iterator = rootConfig.iterator();
		while (iterator.hasNext()) {
			JsonValue levelFile = iterator.next();
			JsonValue rlevelFile = new JsonReader().parse(Gdx.files.internal(levelsFile.parent() + File.separator + levelFile.getString("file")));
			String picFile = rlevelFile.getString("pic");
			Texture picture = AssetIO.loadTexture(picFile);
			LevelInfo.textures.put(picFile, picture);
			int picHeight = picture.getHeight();
			LevelInfo.picWidth = picture.getWidth();
			int lc = rlevelFile.get("levels").size;
			for (int i = 0; i < lc; i++) {
				JsonValue levelInfo = rlevelFile.get("levels").get(i);
				// Ids continue from the sections already loaded. If the first section has 20
				// levels, the second section's ids start at 21.
				int _levelId = LevelInfo.levelCount + i + 1;
				LevelInfo.levels.put(_levelId, LevelInfo.create(levelInfo, _levelId, picHeight, LevelInfo.totalHeight));
			}
			if (rlevelFile.has("decorates")) {
				JsonValue decArr = rlevelFile.get("decorates");
				for (int i = 0, l = decArr.size; i < l; i++) {
					LevelInfo.decorateCount++;
					LevelInfo.decorates.put(LevelInfo.decorateCount, LevelItem.create(decArr.get(i), picHeight, LevelInfo.totalHeight));
				}
			}
			// Heights and counts are added only after the section's levels and decorations are
			// built. This way every item in a section gets the summed height of the earlier
			// sections as its base.
			LevelInfo.totalHeight += picHeight;
			LevelInfo.levelCount += lc;
		}
	}
	
	/**
	 * Draws three stars, and star i is filled when stars > i; with stars = 2, only star_2 is
	 * empty. The two side stars are tilted by ±30 degrees and sit lower than the middle one. Any
	 * earlier star with the same name is removed first, so repeat calls replace the stars instead
	 * of stacking them.
	 */
	public static void setStars(ImageButton ib, int stars) {
		Image star = new Image(stars > 0 ? GameAssets.INSTANCE.selectAssets.iconStar : GameAssets.INSTANCE.selectAssets.iconStar2);
		star.setOrigin(Align.center);
		star.setPosition(ib.getWidth() / 2f - star.getOriginX() - 30, ib.getHeight() - star.getOriginY() + 8);
		star.setRotation(30);
		star.setName("star_0");
		Actor ra = ib.findActor("star_0");
		if (ra != null) {
			ra.remove();
		}
		ib.addActor(star);
		
		star = new Image(stars > 1 ? GameAssets.INSTANCE.selectAssets.iconStar : GameAssets.INSTANCE.selectAssets.iconStar2);
		star.setOrigin(Align.center);
		star.setPosition(ib.getWidth() / 2f - star.getOriginX(), ib.getHeight() - star.getOriginY() + 18);
		star.setName("star_1");
		ra = ib.findActor("star_1");
		if (ra != null) {
			ra.remove();
		}
		ib.addActor(star);

		star = new Image(stars > 2 ? GameAssets.INSTANCE.selectAssets.iconStar : GameAssets.INSTANCE.selectAssets.iconStar2);
		star.setOrigin(Align.center);
		star.setPosition(ib.getWidth() / 2f - star.getOriginX() + 31, ib.getHeight() - star.getOriginY() + 10);
		star.setRotation(-30);
		star.setName("star_2");
		ra = ib.findActor("star_2");
		if (ra != null) {
			ra.remove();
		}
		ib.addActor(star);
	}
	
	public static int getLevelCount() {
		return levelCount;
	}
	
	/**
	 * Clears the loaded map state and disposes all section textures.
	 */
	public static void reset() {
		LevelInfo.picWidth = 0;
		LevelInfo.totalHeight = 0;
		LevelInfo.levelCount = 0;
		LevelInfo.rootConfig = null;
		LevelInfo.levels.clear();
		LevelInfo.decorates.clear();
		LevelInfo.disposeTextures();
	}
	
	public static void disposeTextures() {
		ObjectMap.Entries<String, Texture> iterator = LevelInfo.textures.iterator();
		// Null textures are skipped, and each entry is removed while iterating.
		while (iterator.hasNext) {
			Texture pic = iterator.next().value;
			if (pic != null) {
				pic.dispose();
			}
			iterator.remove();
		}
		LevelInfo.textures.clear();
	}
	
	private JsonValue config;
	private int levelId = 0;
	private String fileName = "";
	private Vector2 rawPos = null;
	private Vector2 pos = null;
	/**
	 * These thresholds are kept when the level file has no "star_score" array.
	 */
	private int[] starScores = {5000, 10000, 20000};
	/**
	 * Type 1 falls through to the default button region in getRegion.
	 */
	private int levelType = 1;
	private int mysticBox = 0;
	private int superBox = 0;
	private int finishBox = 0;
	private BallGroup winCondition = new BallGroup();
	Color lockedColor = Color.GRAY;
	
	/**
	 * Valid indices are 0 to 2, matching the three star thresholds.
	 */
	public int getStarScore(int i) {
		return starScores[i];
	}
	/**
	 * Levels found in PlayerData take their star count from saved data. Other levels are tinted
	 * with lockedColor. With MapScreen.unlockAll set, those other levels still get stars, but all
	 * three are empty. The button's origin is at its center, so the button is centered on
	 * getPosition.
	 */
	public ImageButton createButton(ClickListener listener) {
		ImageButton ib = null;
		int stars = 0;
		if (PlayerData.hasLevel(getLevelId())) {
			TextureRegion buttonImage = getRegion();
			ib = new ImageButton(new TextureRegionDrawable(buttonImage), null);
			stars = PlayerData.getLevel(getLevelId()).getStars();
		}
		else {
			TextureRegion buttonImage = getRegion();
			ib = new ImageButton(new TextureRegionDrawable(buttonImage), null);
			// Levels not in PlayerData are drawn greyed out, and their number label gets the same
			// tint below.
			ib.getImage().setColor(lockedColor);
		}
		ib.setOrigin(ib.getWidth() / 2, ib.getHeight() / 2);
		Vector2 pos = getPosition();
		ib.setPosition(pos.x - ib.getOriginX(), pos.y - ib.getOriginY());
		ib.setUserObject(this);
		ib.setName("level_" + getLevelId());
		ib.addListener(listener);
		if (PlayerData.hasLevel(getLevelId()) || MapScreen.unlockAll) {
			setStars(ib, stars);
		}
		NumberLabel levelNum = GameAssets.INSTANCE.numberAssets.newLevelLabel();
		levelNum.setName("level_num");
		levelNum.setValue(getLevelId());
		levelNum.setPosition(ib.getWidth() / 2, 0);
		ib.addActor(levelNum);
		if (!PlayerData.hasLevel(getLevelId())) {
			levelNum.setColor(lockedColor);
		}
		return ib;
	}
	
	/**
	 * Only the first three array entries are read.
	 */
	public void setStarScores(JsonValue strScores) {
		for (int i = 0; i < 3; i++) {
			this.starScores[i] = strScores.getInt(i);
		}
	}

	/**
	 * The level file name comes from the id, so id 7 reads levels/7.json, and the file is parsed
	 * right away. The type is set in order: first from the win condition's type, then replaced by
	 * 0 if "boss" is present, otherwise replaced by 4 when the win condition's kind is 4.
	 */
	public void init(JsonValue levelInfo, int _levelId) {
		this.config = levelInfo;
		this.levelId = _levelId;
		this.fileName = _levelId + ".json";
		this.parsePosition(this.config.getString("pos"));
		this.levelJson = new JsonReader().parse(Gdx.files.internal(String.format("levels/%1$s", this.getFileName())));
		if (this.levelJson.has("star_score") && this.levelJson.get("star_score").isArray()) {
			this.setStarScores(this.levelJson.get("star_score"));
		}
		if (this.levelJson.has("mystic_box")) {
			this.setMysticBox(this.levelJson.getInt("mystic_box"));
		}
		if (this.levelJson.has("super_box")) {
			this.setSuperBox(this.levelJson.getInt("super_box"));
		}
		if (this.levelJson.has("finish_box")) {
			this.setFinishBox(this.levelJson.getInt("finish_box"));
		}
		if (this.levelJson.has("win_condition")) {
			this.getWinCondition().load(this.levelJson.get("win_condition"));
			this.levelType = this.getWinCondition().getType();
		}
		if (this.levelJson.has("boss")) {
			this.levelType = 0;
		}
		else if (this.getWinCondition().getKind() == 4) {
			this.levelType = 4;
		}
	}
	
	/**
	 * Expects "x,y". On any parse error the exception is swallowed and rawPos keeps its previous
	 * value.
	 */
	public void parsePosition(String posStr) {
		String[] parts = posStr.split(",");
		try {
			int pX = Integer.valueOf(parts[0]);
			int pY = Integer.valueOf(parts[1]);
			this.rawPos = new Vector2(pX, pY);
		}
		catch (Exception e) {
			
		}
	}
	
	public void setFinishBox(int finishBox) {
		this.finishBox = finishBox;
	}
	
	public void setSuperBox(int superBox) {
		this.superBox = superBox;
	}
	
	public void setMysticBox(int mysticBox) {
		this.mysticBox = mysticBox;
	}
	
	public int getLevelId() {
		return levelId;
	}
	
	public String getFileName() {
		return fileName;
	}
	
	/**
	 * Flips y, because rawPos.y is measured down from the top of the section picture. With baseY
	 * 1280, offsetY 1280 and raw y 300, the result is y = 2260. The result is computed once and
	 * then cached.
	 */
	public Vector2 getPosition() {
		if (this.pos == null) {
			this.pos = new Vector2(rawPos.x, this.baseY + this.offsetY - rawPos.y);
		}
		return this.pos;
	}
	
	public JsonValue levelJson;
	/**
	 * Re-reads the level file only when levelJson is null; init normally fills it already.
	 */
	public JsonValue getLevelJson() {
		if (this.levelJson == null) {
			this.levelJson = new JsonReader().parse(Gdx.files.internal(String.format("levels/%1$s", this.getFileName())));
		}
		return this.levelJson;
	}
	
	public int getRegionHeight() {
		return getRegion().getRegionHeight();
	}
	
	/**
	 * Boss levels (type 0) and types 2, 3 and 4 get their own regions, and every other type gets
	 * btnC.
	 */
	public TextureRegion getRegion() {
		TextureRegion region = null;
		switch (this.getLevelType()) {
			case 0:
				region = GameAssets.INSTANCE.selectAssets.btnB;
				break;
			case 2:
				region = GameAssets.INSTANCE.selectAssets.btnE;
				break;
			case 3:
				region = GameAssets.INSTANCE.selectAssets.btnJ;
				break;
			case 4:
				region = GameAssets.INSTANCE.selectAssets.btnT;
				break;
			default:
				region = GameAssets.INSTANCE.selectAssets.btnC;
		}
		return region;
	}
	
	public boolean isBoss() {
		return this.levelType == 0;
	}
	
	public int getLevelType() {
		return this.levelType;
	}
	
	public int getFinishBox() {
		return finishBox;
	}

	public int getSuperBox() {
		return superBox;
	}

	public int getMysticBox() {
		return mysticBox;
	}

	public BallGroup getWinCondition() {
		return winCondition;
	}

	/**
	 * The level file's "mode"; 1 marks a tutorial level.
	 */
	public int getMode() {
		return getLevelJson().getInt("mode", 0);
	}

}
