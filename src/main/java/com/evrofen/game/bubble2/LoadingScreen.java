/*
 * Shows a loading scene while game assets load, then switches to the menu. show() blocks until the
 * loading atlas is in, passes a fresh AssetManager to GameAssets, and builds a 540×960 stage.
 * After 1 s that stage is filled with images described in data/loading.json plus a tip. render()
 * advances the asset manager each frame and, when loading finishes, creates the assets and moves
 * to a MenuScreen. The stage only exists after show(), so getInputProcessor, resize and dispose
 * rely on show() having run first.
 */
package com.evrofen.game.bubble2;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.viewport.FitViewport;
import com.evrofen.game.bubble.BubbleGameMain;

public class LoadingScreen extends BaseScreen {
	private static final String TAG = LoadingScreen.class.getName();
    private final float fadeDelay = 5.0f;
    private final boolean loop = false;
    /**
     * This is parsed from the same file in both loadAssets and createLoadingTable, and each parse
     * replaces the previous value.
     */
    private JsonValue loadingConfig;
    Stage stage;
    /**
     * Seconds since the tip last changed. It is reset to 0 whenever TipManager.updateTip reports a
     * switch.
     */
    private float elapsed = 0;
    private OrthographicCamera camera;
	
	public LoadingScreen(Game game) {
		super(game);
        // The camera is centred at (270, 480), so stage coordinates run from 0 to 540 horizontally
        // and 0 to 960 vertically with the origin at the bottom-left.
        this.camera = new OrthographicCamera(540, 960);
        this.camera.position.set(this.camera.viewportWidth / 2, this.camera.viewportHeight / 2, 0);
        this.camera.update();
    }

    /**
     * Builds one image from a config entry. "pic", "x" and "y" are required. "anchor" is an
     * optional Align value that defaults to center. "script" is optional and is turned into an
     * action by ScriptActions. The x and y values are shifted by the image's origin.
     */
    private Actor createLoadingImage(JsonValue config, TextureAtlas atlas) {
        Image image = new Image(atlas.findRegion(config.getString("pic")));
        if(config.has("anchor"))
            image.setAlign(config.getInt("anchor"));
        else
            image.setAlign(Align.center);
        image.setX(config.getInt("x") - image.getOriginX());
        image.setY(config.getInt("y") - image.getOriginY());
        if(config.has("script"))
        {
            Action action = ScriptActions.create(config.get("script"), null);
            image.addAction(action);
        }
        return image;
    }

    /**
     * Clearing the stage first means the table replaces whatever the stage held, rather than
     * adding to it.
     */
    final void buildLoadingTable()
    {
        Table loadingTable = createLoadingTable();
        stage.clear();
        stage.addActor(loadingTable);
    }

    private Table createLoadingTable()
    {
        Table table = new Table();
        // This needs loading.pack to be loaded already; loadAssets does that during show().
        TextureAtlas atlas = AssetIO.loadAtlas("loading.pack");
        // build interface
        loadingConfig = new JsonReader().parse(Gdx.files.internal("data/loading.json"));
        for(JsonValue config : loadingConfig)
        {
            Actor image = createLoadingImage(config, atlas);
            table.addActor(image);
        }
        return table;
    }

    @Override
    public InputProcessor getInputProcessor() {
        // The screen itself comes before the stage, so keyUp sees key events ahead of the stage
        // actors.
        InputMultiplexer multiplexer = new InputMultiplexer();
        multiplexer.addProcessor(this);
        multiplexer.addProcessor(stage);
        return multiplexer;
    }

    public void loadAssets()
	{
        AssetIO.setManager(new AssetManager());
        AssetIO.enqueue("loading.pack");
        // This blocks until the loading atlas is fully loaded, so the loading images can be built
        // before the rest of the assets finish.
        AssetIO.finishLoading();
        GameAssets.INSTANCE.loadAll(AssetIO.getManager());
        loadingConfig = new JsonReader().parse(Gdx.files.internal("data/loading.json"));
	}

	@Override
	public void dispose() {
        stage.dispose();
		super.dispose();
	}

	@Override
	public void hide() {
        // The fade starts from full alpha and lasts 0.8 s. The atlas is only unloaded if the
        // manager still has it loaded.
        stage.addAction(Actions.sequence(Actions.alpha(1),
                Actions.fadeOut(.8f)));
        if(AssetIO.isLoaded(AssetIO.resolve("loading.pack")))
            AssetIO.unload("loading.pack");
	}

	@Override
    public boolean keyUp(int keycode) {
        // Any key other than BACK is logged. Returning false lets the key pass on to the stage.
        if (keycode != Keys.BACK)
            Gdx.app.debug("Bubble Game", "switch back: down");
        return false;
    }

	@Override
	public void pause() {

	}

	@Override
	public void render(float deltaTime) {
		Gdx.gl.glClearColor(0.f, 0.f, 0.f, 1.0f);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        elapsed += deltaTime;
        final TipManager manager = TipManager.getInstance();
        // A tip switch is only tried while the tip manager reports a change, and it is checked
        // against the seconds that have built up.
        if(manager.isChanged())
            if (manager.updateTip(elapsed))
                elapsed = 0;
        // Initialisation is retried each frame until the award manager reports that it is loaded.
        if(!LoginAwardManager.getInstance().isLoaded())
            LoginAwardManager.getInstance().init();
        boolean done = false;
		// The stage is only advanced and drawn while the manager's progress is below 1. Each frame
		// is split into 20 equal sub-steps, so a frame of 0.016 s becomes twenty acts of 0.0008 s,
		// the same total time.
		if(GameAssets.INSTANCE.getAssetManager().getProgress() < 1.0f) {
            done = GameAssets.INSTANCE.getAssetManager().update();
            int steps = 20;
            deltaTime/=steps;
            for(int i = 0; i < steps; ++i)
                stage.act(deltaTime);
            stage.draw();
        }
        // done is only true on the frame where update() reports that every queued asset has
        // finished. Assets are created before the lose animation, the slice transition and the
        // switch to the menu screen.
        if (done)
        {
            Gdx.app.debug(TAG, "loading progress: ");
            GameAssets.INSTANCE.createAssets();
            Gdx.app.debug(TAG, "enter game: ");
            DialogFactory.buildLoseAnimation();
            SliceTransition.init(2, 3, 5, Interpolation.pow2Out);
            BubbleGameMain.setScreens(SceneId.MENU_ID, SceneId.LOAD_ID);
            screenManager.setScreen(new MenuScreen(screenManager), null);
        }
	}

	@Override
	public void resize(int width, int height) {
        // Passing true re-centres the camera on the 540×960 world after each resize.
        this.stage.getViewport().update(width, height, true);
	}

	@Override
	public void show()
	{
        BubbleGameMain.setScreens(SceneId.INIT_ID, SceneId.INIT_ID);
        loadAssets();
        FitViewport viewport = new FitViewport(540, 960, this.camera);
        this.stage = new Stage(viewport);
        // Two actions run at the same time on the stage: the 0.8 s fade-in from transparent, and
        // the 1 s delay before the loading table and tip are built.
        SequenceAction action = Actions.sequence(Actions.delay(1.f), Actions.run(new LoadingScreenStageRunnable(this)));
        stage.addAction(action);
        stage.addAction(Actions.sequence(Actions.alpha(0), Actions.fadeIn(.8f)));
	}
}
