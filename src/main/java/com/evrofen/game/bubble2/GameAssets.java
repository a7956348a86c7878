/*
 * Owns the game's assets through one static instance. loadAll queues every atlas, music, sound and
 * particle file on a libGDX AssetManager. Once the manager has finished, createAssets takes the
 * atlases from it and builds one holder object per atlas. loadAll must run before createAssets,
 * which fetches by the same paths; inside createAssets, BallAssets is built before
 * AnimationAssets. dispose releases the skin, the audio banks, the manager and the fonts, and load
 * failures are only logged through error.
 */
package com.evrofen.game.bubble2;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetErrorListener;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.ParticleEffectLoader;
import com.badlogic.gdx.assets.loaders.resolvers.InternalFileHandleResolver;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Disposable;

public class GameAssets implements AssetErrorListener, Disposable {
public static final String TAG = GameAssets.class.getName();

    /**
     * Created when the class is first initialized; the private constructor makes this the only
     * instance.
     */
    public static final GameAssets INSTANCE = new GameAssets();
    public FontAssets fonts;

    public AnimationAssets animations;
    public BossAssets bossAssets;
    public BallAssets ballAssets;
    public CommonAssets commonAssets;
    public EndAssets endAssets;
    public NumberLabels numberAssets;
    public GoldRegions strengthAssets;
    public IconRegions supplyAssets;
    public AtlasHolder loadAwardAssets;
    public MenuIcons menuAssets;
    public ButtonIcons selectAssets;
    public ResultFrames playAssets;
    public PlayHudAssets playHudAssets;
    public ParticleBank particleBank;
    public SoundBank soundBank;
    public MusicBank musicBank;
    public GuideLoader guideLoader;
    public AwardAssets dailyAssets;

    public TextureAtlas particleAtlas;


    public Skin skin;
    /**
     * Set by loadAll and read by createAssets and dispose.
     */
    AssetManager assetManager;

    private GameAssets() {
    }

    public AssetManager getAssetManager() {
        return assetManager;
    }

    public void loadAll(AssetManager assetManager) {
        // Only the first non-null manager is kept; later calls reuse it and ignore their argument.
        // If the first call passes null, the field stays null and the next line throws a
        // NullPointerException.
        if (assetManager != null && this.assetManager == null) {
            this.assetManager = assetManager;
        }

        // With this listener registered, a file that fails to load is reported to error(), which
        // logs it, instead of throwing from the manager's update.
        this.assetManager.setErrorListener(this);

        // load only queues a file. Nothing is read until the manager's update or finishLoading
        // runs, and this method calls neither.
        this.assetManager.load("textureAtlas/particleAtlas0.pack", TextureAtlas.class);

        this.assetManager.load("textureAtlas/animation.pack", TextureAtlas.class);
        this.assetManager.load("textureAtlas/boss.pack", TextureAtlas.class);
        this.assetManager.load("textureAtlas/bubble.pack", TextureAtlas.class);
        this.assetManager.load("textureAtlas/common.pack", TextureAtlas.class);
        this.assetManager.load("textureAtlas/end.pack", TextureAtlas.class);
        this.assetManager.load("textureAtlas/menu.pack", TextureAtlas.class);
        this.assetManager.load("textureAtlas/number.pack", TextureAtlas.class);
        this.assetManager.load("textureAtlas/play.pack", TextureAtlas.class);
        this.assetManager.load("textureAtlas/select.pack", TextureAtlas.class);
        this.assetManager.load("textureAtlas/strength.pack", TextureAtlas.class);
        this.assetManager.load("textureAtlas/supply.pack", TextureAtlas.class);
        this.assetManager.load("textureAtlas/loadaward.pack", TextureAtlas.class);
        this.assetManager.load("textureAtlas/daily.pack", TextureAtlas.class);

        // The skin is loaded at once, not through the manager, so dispose() frees it itself.
        skin = new Skin(Gdx.files.internal("data/uiskin.json"));
        // Each line of music.txt names a file under the audio path, which is queued as Music.
        // sound.txt is read the same way to queue Sound files.
        for (String s : AssetIO.readLines(AssetIO.audioPath("music.txt"))) {
            this.assetManager.load(AssetIO.audioPath(s), Music.class);
        }

        for (String s : AssetIO.readLines(AssetIO.audioPath("sound.txt"))) {
            this.assetManager.load(AssetIO.audioPath(s), Sound.class);
        }
        // The particle loader is registered on AssetIO's manager before the particle files are
        // queued, so those files load as ParticleEffect.
        AssetIO.getManager().setLoader(ParticleEffect.class, new ParticleEffectLoader(new InternalFileHandleResolver()));
        AssetIO.loadParticles("",AssetIO.particlePath("list.txt"),"particleAtlas0.pack");
    }

    /**
     * Builds only the fonts, so they can be used before createAssets runs; createAssets then
     * builds a new FontAssets and replaces this one.
     */
    public void createFonts(){
        fonts = new FontAssets(this);
    }
    public void createAssets() {
        // Logs the number and the names of all loaded assets at debug level.
        Gdx.app.debug(TAG, "# of assets loaded: " + assetManager.getAssetNames().size);
        for(String a : assetManager.getAssetNames()){
            Gdx.app.debug(TAG, "asset: " + a);
        }

        // Each get throws if its path is not fully loaded, so createAssets can run only after
        // loading has finished.
        particleAtlas = assetManager.get("textureAtlas/particleAtlas0.pack");

        fonts = new FontAssets(this);

        soundBank = new SoundBank(this, assetManager);
        musicBank = new MusicBank(this,assetManager);

        guideLoader = new GuideLoader(this,assetManager);

        TextureAtlas atlas = assetManager.get("textureAtlas/bubble.pack");
        // BallAssets must come first, because the AnimationAssets constructor reads
        // owner.ballAssets.regionsByName.
        ballAssets = new BallAssets(this, assetManager, atlas);

        atlas = assetManager.get("textureAtlas/animation.pack");
        animations = new AnimationAssets(this, assetManager, atlas);

        atlas = assetManager.get("textureAtlas/menu.pack");
        menuAssets = new MenuIcons(this, assetManager, atlas);

        atlas = assetManager.get("textureAtlas/select.pack");
        selectAssets = new ButtonIcons(this, assetManager, atlas);

        atlas = assetManager.get("textureAtlas/play.pack");
        // Both play holders read from the same play atlas.
        playAssets = new ResultFrames(this, assetManager, atlas);
        playHudAssets = new PlayHudAssets(this, assetManager, atlas);

        atlas = assetManager.get("textureAtlas/boss.pack");
        bossAssets = new BossAssets(this, assetManager, atlas);

        atlas = assetManager.get("textureAtlas/common.pack");
        commonAssets = new CommonAssets(this, assetManager, atlas);

        atlas = assetManager.get("textureAtlas/end.pack");
        endAssets = new EndAssets(this, assetManager, atlas);

        atlas = assetManager.get("textureAtlas/number.pack");
        numberAssets = new NumberLabels(this, assetManager, atlas);

        atlas = assetManager.get("textureAtlas/strength.pack");
        strengthAssets = new GoldRegions(this, assetManager, atlas);

        atlas = assetManager.get("textureAtlas/supply.pack");
        supplyAssets = new IconRegions(this, assetManager, atlas);

        atlas = assetManager.get("textureAtlas/loadaward.pack");
        loadAwardAssets = new AtlasHolder(this,assetManager,atlas);

        atlas = assetManager.get("textureAtlas/daily.pack");
        dailyAssets = new AwardAssets(this, assetManager, atlas);

        // Uses the same list file and atlas name that loadAll passed to AssetIO.loadParticles,
        // before ParticleBank is built on particleAtlas.
        ParticleManager.loadParticleList("",AssetIO.particlePath("list.txt"),"particleAtlas0.pack");
        particleBank = new ParticleBank(this, assetManager, particleAtlas);
    }

    /**
     * The manager unloads every atlas it loaded, so the region holders are stale after this. The
     * skin, loaded outside the manager, is disposed here as well.
     */
    public void dispose() {
        if (skin != null) {
            skin.dispose();
            skin = null;
        }
        // Each released field is set to null, so a second dispose skips it.
        if (soundBank != null) {
            soundBank.disposeAll();
            soundBank = null;
        }
        if (musicBank != null) {
            musicBank.disposeAll();
            musicBank = null;
        }
        if (assetManager != null) {
            assetManager.dispose();
            assetManager = null;
        }
        if(fonts != null){
            fonts.dispose();
        }
    }

    @Override
    public void error(AssetDescriptor assetDescriptor, Throwable throwable) {
        // Only logs the failure; the asset stays unloaded, and a later get for it in createAssets
        // would throw.
        Gdx.app.error(TAG,"Couldn't load asset '" + assetDescriptor.fileName + "'", throwable);
    }
}
