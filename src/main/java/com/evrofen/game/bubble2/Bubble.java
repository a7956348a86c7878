/*
 * A pooled scene2d actor for one bubble. Its BubbleType chooses the texture, particle effect,
 * overlays and per-frame behaviour. It moves through a physics body when it has one, or otherwise
 * through its own velocity field, which act integrates while in SHOOT state. create takes an
 * instance from a shared Pool and init applies type, size and a fresh id; release hands it back,
 * and the pool's reset clears state, effect, overlays and stage membership. Boss bubbles also
 * carry hp, a countdown timer and two overlay actors that setPosition, setCenter and
 * positionChanged keep placed above the bubble.
 */
package com.evrofen.game.bubble2;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.Pools;

public class Bubble extends BaseActor implements Pool.Poolable {
    BubbleType ballType;
    BubbleType pendingType;

    /**
     * Pools.get builds a reflection pool that creates instances through the no-argument
     * constructor below.
     */
    private static Pool<Bubble> pool = Pools.get(Bubble.class);
    private static ObjectMap<String, JsonValue> jsonCache = null;
    /**
     * The instance may be reused. Its fields were already cleared by reset when it was freed, so
     * init only applies type, size and a new id.
     */
    public static Bubble create(BubbleType type) {
        Bubble b = pool.obtain();
        // 初始化基础状态
        b.init(type);
        return b;
    }
    
    public void initScale() {
        // 缩放为 1.2 倍
        setScale(1.2f);
    }

    private BallState state=BallState.WAIT;
    /**
     * A copy, so changing velocity in place never alters the shared Vector2.Zero constant.
     */
    Vector2 velocity=Vector2.Zero.cpy();
    private int row=-1, col=-1;
    private long lastUpdate = 0;
    /**
     * A static counter: each init call takes the next value as lastUpdate, so every initialised
     * bubble gets a distinct, increasing number.
     */
    public static long nextId = 0;
    public Array<Bubble> connected = new Array<Bubble>();
    private float animTime = 0f;
    private int chainCount=0,dropCount=0;
    private int maxHp=2,hp=0,upBalls=5;
    private boolean timedOut=false;
    private boolean timerActive=false;
    private float timer=5.0f,timerPeriod=5.0f;
    private String bossName="boss01";
    private ParticleActor effect;
    private Vector2 target;
    private ClippedImage hpBar=null;
    private NumberLabel countLabel=null;


    public Bubble() {
        this(BubbleType.None);
    }

    public Bubble(BubbleType type) {
        initScale();
        init(type);
    }
    /**
     * Restores the boss defaults, with hp equal to the default maxHp of 2. It also takes hpBar and
     * countLabel off the stage so a reused bubble carries no overlays.
     */
    private void resetFields(){
        maxHp=2;
        hp=maxHp;
        upBalls=5;
        timedOut=false;
        timerActive=false;
        timer=5f;
        timerPeriod=5f;
        bossName="boss01";
        if(hpBar!=null){
            hpBar.remove();
            hpBar=null;
        }
        if(countLabel!=null) {
            countLabel.remove();
            countLabel=null;
        }
    }
    public void setTimerPeriod(float period){
        timerPeriod=period;
    }
    public void setChainCount(int c){
        chainCount=c;
    }
    public void setCell(int r,int c){
        row=r;col=c;
    }
    public void setLastUpdate(long lastUpdate) {
        this.lastUpdate = lastUpdate;
    }
    /**
     * Without a body the passed vector object itself is kept, so later changes to it, or the wall
     * bounces in act, affect both.
     */
    public void setVelocity(Vector2 v){
        if(body!=null){
            body.setLinearVelocity(v);
        }
        else velocity=v;
    }
    /**
     * "hp" sets both current and maximum hp. "pic" is applied before findTexture so the new boss
     * name picks the region. "up_interval" sets the period and restarts the countdown. Both
     * overlay actors are created on every call, and the label starts at the truncated timer: an
     * interval of 3.7 shows 3. ballType must already be set.
     */
    public void loadFromJson(JsonValue val){
        if(val.has("hp")){
            setHp(val.getInt("hp"));
            setMaxHp(val.getInt("hp"));
        }

        if(val.has("up_balls")){
            setUpBalls(val.getInt("up_balls"));
        }
        if(val.has("pic")) {
            setBossName(val.getString("pic"));
            texture = findTexture(ballType);
        }
        if(val.has("up_interval")){
            setTimerPeriod(val.getFloat("up_interval"));
            timer=val.getFloat("up_interval");
        }
        hpBar=new ClippedImage(GameAssets.INSTANCE.playAssets.region("hp1"), GameAssets.INSTANCE.playAssets.region("hp2"));
        // The bar is one diameter wide and keeps the region's aspect ratio. A 200x40 region with a
        // 100 diameter gives a height of 20.
        hpBar.setWidth(BubbleBoard.diameter);
        hpBar.setHeight(GameAssets.INSTANCE.playAssets.region("hp1").getRegionHeight()*BubbleBoard.diameter/(float)GameAssets.INSTANCE.playAssets.region("hp1").getRegionWidth());
        hpBar.setFill(1f);
        hpBar.setOrigin(hpBar.getWidth()/2,hpBar.getHeight()/2);
        // The bar is placed before the label exists, because updateCountLabelPosition reads
        // hpBar's height.
        updateHpBarPosition();
        countLabel=new NumberLabel(GameAssets.INSTANCE.numberAssets.findRegion("num_boss"),(int)timer,0,(byte)3);
        countLabel.setHeight(GameAssets.INSTANCE.numberAssets.findRegion("num_boss").getRegionHeight()*BubbleBoard.diameter/(float)GameAssets.INSTANCE.playAssets.region("hp1").getRegionWidth());
        updateCountLabelPosition();
    }
    public void setState(BallState s){
        state=s;
    }
    /**
     * A null type keeps the current type. Each call consumes a new id from nextId.
     */
    public void init(BubbleType type) {
        if (type != null) setBallType(type);

        setSize(BubbleBoard.diameter, BubbleBoard.diameter);
        setOrigin(BubbleBoard.radius, BubbleBoard.radius);
        setLastUpdate(nextId++);

    }

    public void setBossName(String name){
        bossName=name;
    }
    public void setTimerActive(boolean active){
        timerActive=active;
    }
    @Override
    public void act(float delta) {
        super.act(delta);
        // Manual motion runs only for bubbles without a physics body. With a body, the physics
        // step moves it.
        if(null==body) {
            switch (getState()) {
                case SHOOT: {
                    // One Euler step: velocity (0, 600) with delta 0.016 moves the bubble 9.6
                    // units up.
                    setPosition(getX() + getVelocity().x * delta, getY() + getVelocity().y * delta);
                    // Small epsilon so a bubble exactly touching the wall does not flip direction
                    // every frame; past a wall it is always sent away from it, and the sound plays
                    // only when still moving toward the wall, avoiding repeats while it moves back.
                    if (getX() + BubbleBoard.radius - BubbleBoard.boardWidth > 0.000001f) {
                        if (velocity.x > 0) {
                            SoundManager.playSound("bubble_peng.mp3");
                        }
                        velocity.x = -Math.abs(velocity.x);
                    } else if (BubbleBoard.radius - getX() > 0.000001f) {
                        if (velocity.x < 0) {
                            SoundManager.playSound("bubble_peng.mp3");
                        }
                        velocity.x = Math.abs(velocity.x);
                    }
                    // At the top edge a non-metal bubble loses all velocity. The metal type is not
                    // stopped here.
                    if (getY() + BubbleBoard.radius - BubbleBoard.boardHeight > 0.000001f) {
                        if (!ballType.isMetal()) {
                            if (velocity.y > 0) {
                                SoundManager.playSound("bubble_peng.mp3");
                            }
                            velocity.y = 0;
                            velocity.x = 0;
                        }
                    }
                    break;
                }
                default: {
                    break;
                }
            }
        }

        // The metal and berserk types advance animTime and show the animation frame for it each
        // step.
        if(ballType.isMetal()){
            animTime+=delta;
            texture=GameAssets.INSTANCE.animations.effectAnimation.getKeyFrame(animTime);
        }
        else if(ballType.isBerserk()){
            animTime+=delta;
            texture=GameAssets.INSTANCE.animations.layeredAnimation.getKeyFrame(animTime);
        }
        else if(ballType.isBoss()){
            if(timerActive) {
                timer -= delta;
                // On expiry the flag is latched for isAttackReady and the timer wraps to a full
                // period rather than carrying the overshoot.
                if (timer <= 0.000001f) {

                    timedOut = true;
                    timer = timerPeriod;
                }
                // The label rounds up, so 2.3 seconds left shows 3.
                if(countLabel!=null) countLabel.setValue(MathUtils.ceil(timer));
            }
            if(hpBar!=null) {
                // hp 1 of maxHp 2 fills the bar to 0.5.
                float ratio=getHp() * 1f / getMaxHp();
                hpBar.setFill(ratio);
                
                // Add to stage lazily
                if (hpBar.getStage() == null) {
                    // Requires this bubble to be on a stage, since getStage() is dereferenced
                    // here.
                    getStage().addActor(hpBar);
                }
            }
        }


        // The effect advances only while the bubble is at or below the board line's y.
        if((ballType.isRowClear()||ballType.isBreakable()||ballType.isMetal())&&null!=effect) {
            if(getY() <= BubbleBoard.instance.getBoardLineY()) {
                effect.act(delta);
                effect.setPosition(getX(), getY());
            }
        }
    }

    public void release() {

        pool.free(this);
    }

    public void setDropCount(int c){
        dropCount=c;
    }
    /**
     * Vector2.sub changes the passed target in place, leaving it as the offset. Speed does not
     * depend on distance: an offset of (300, 400) has length 500 and is scaled to (60, 80), or to
     * (72, 96) for metal. A zero offset leaves the velocity unchanged.
     */
    public void launchToward(Vector2 target) {

        Vector2 v = target.sub(getPosition());
        if (v.len() > 0) {
            v.setLength(ballType.isMetal() ? Board.ballSize * 1.2f : Board.ballSize);
            if (body != null) {
                // With a physics body the same vector is applied as an impulse at the body's
                // centre instead of being set as velocity.
                body.applyLinearImpulse(v, body.getWorldCenter(), true);
            }
            else{
                velocity.x=v.x;//set velocity directly
                velocity.y=v.y;
            }
        }
    }

    public BubbleType getBallType() {
        return ballType;
    }
    /**
     * Picks the texture, and for the metal, row-clear and breakable types a particle effect
     * started at the current position. A boss type has hp restored to maxHp.
     */
    public void setBallType(BubbleType type) {
        ballType=type;
        if(ballType.isMetal()){
            texture=GameAssets.INSTANCE.animations.effectAnimation.getKeyFrame(animTime);
            effect=ParticleManager.findParticleData("tf.p").obtain(getX(),getY());
        }
        else if(ballType.isRowClear()){
            texture=findTexture(type);
            effect=ParticleManager.findParticleData("v.p").obtain(getX(),getY());
        }
        else if(ballType.isBreakable()){
            texture=findTexture(type);
            effect=ParticleManager.findParticleData("stone.p").obtain(getX(),getY());
        }
        else if(ballType.isBerserk()) texture=GameAssets.INSTANCE.animations.layeredAnimation.getKeyFrame(animTime);
        else  texture=findTexture(type);
        if(type.isBoss()){
            hp= maxHp;
        }
    }
    public void setHp(int hp){
        this.hp=hp;
    }
    @Override
    public void setCenter(Vector2 p) {
        super.setCenter(p);
        updateHpBarPosition();
        updateCountLabelPosition();
    }
    public void setTarget(Vector2 p){
        target=p;
    }

    public BubbleType getConvertType() {
        return pendingType;
    }

    public void setConvertType(BubbleType type) {
        if (pendingType != type) {
            pendingType = type;
        }
    }
    public void setUpBalls(int num){
        upBalls=num;
    }
    @Override
    public void draw (Batch batch, float parentAlpha) {
        // The berserk type stacks its animated frame with two layer overlays. Other special types
        // get a single overlay, and a boss's countdown is drawn only while its timer runs.
        if(ballType.isBerserk()){
            super.draw(batch,parentAlpha);
            drawOverlay(batch,GameAssets.INSTANCE.ballAssets.innerLayer);
            drawOverlay(batch,GameAssets.INSTANCE.ballAssets.outerLayer);

        }
        else {
            super.draw(batch, parentAlpha);
            if (ballType.isKey() || ballType.isItem() || ballType.isBoss()||ballType.isMetal()||ballType.hasEffect()) {
                drawOverlay(batch,GameAssets.INSTANCE.ballAssets.overlay);
            }
            if (ballType.isBoss()&&timerActive) {
                if(countLabel!=null){
                    countLabel.draw(batch,parentAlpha);
                }
            }
        }

        // At or below the board line the effect is drawn only while the bubble is FIXED. In any
        // other state it is stopped.
        if((ballType.isRowClear()||ballType.isBreakable()||ballType.isMetal())&&null!=effect) {
            if(getY() <= BubbleBoard.instance.getBoardLineY()) {
                if (state == BallState.FIXED) effect.draw(batch, 1.0f);
                else effect.stop();
            }
        }
    }

    public int getRow() {
        return row;
    }
    /**
     * A boss looks up its region by bossName. For any other type this returns null when the atlas
     * has no region of that name.
     */
    public TextureRegion findTexture(BubbleType type) {
        if (type.isBoss()) {
            return GameAssets.INSTANCE.bossAssets.getRegion(getBossName());
        }
        if (GameAssets.INSTANCE.ballAssets.regionsByName.containsKey(type.getTextureName())) {
            return GameAssets.INSTANCE.ballAssets.regionsByName.get(type.getTextureName());
        } else return null;
    }
    public void setMaxHp(int hp){
        maxHp=hp;
    }
    public int getCol() {
        return col;
    }

    public Vector2 getVelocity() {

        return body != null ? body.getLinearVelocity() : velocity;
    }

    public BallState getState() {
        return state;
    }

    /**
     * Scores the smallest n with n(n+1)/2 >= chainCount, times chainScore. chainCount 3 gives
     * sqrt(6.25) - 0.5 = 2, so 20 with the default 10. chainCount 4 gives ceil(2.37) = 3, so 30.
     */
    public int getScore() {
        return (int) (Math.ceil(Math.sqrt(chainCount * 2 + 0.25) - 0.5) * Board.chainScore);
    }
    public int getChainCount(){
        return chainCount;
    }
    public int getDropCount(){
        return dropCount;
    }
    public boolean isBoss(){
        return ballType.isBoss();
    }
    public boolean isKey() {
        return ballType.isKey();
    }
    public boolean hasEffect(){
        return ballType.hasEffect();
    }

    public int getHp(){
        return hp;
    }

    /**
     * hp is not clamped and can go below zero. isAlive reports false from zero down.
     */
    public void takeHit(){
        hp--;
        if(hpBar!=null) {
            float ratio=getHp() * 1f / getMaxHp();
            hpBar.setFill(ratio);
        }
    }
    public int getDropLimit(){
        return upBalls;
    }
    public void updateHpBarPosition(){
        if(hpBar!=null) {
            hpBar.setPosition(getX(), getY() + BubbleBoard.radius +  hpBar.getHeight()/2);
        }
    }


    @Override
    public void reset() {
        connected.clear();
        setState(BallState.WAIT);
        removeBody();
        texture = null;
        if (effect != null){
            effect.stop();
            effect.reset();
            effect.free();
            effect=null;
        }
        row = -1;
        col = -1;
        chainCount = 0;
        dropCount = 0;
        lastUpdate = 0;
        animTime = 0f;
        setX(0);
        setY(0);
        setColor(Color.WHITE);
        setVisible(true);
        setRotation(0);
        initScale();  // 确保对象池复用时也应用缩放
        clearActions();
        remove();
        resetFields();
    }

    /**
     * The label sits above the bar, so this may only run while hpBar exists alongside countLabel.
     */
    public void updateCountLabelPosition(){
        if(countLabel!=null) {
            countLabel.setPosition(getX(), getY() + BubbleBoard.radius + hpBar.getHeight());
        }
    }
    /**
     * Moving the bubble also moves its boss overlays.
     */
    @Override
    public void setPosition(float x, float y) {
        super.setPosition(x,y);
        updateHpBarPosition();
        updateCountLabelPosition();
    }

    /**
     * Returns a copy, so callers may change it. Without a target the direction is straight up, (0,
     * 1).
     */
    public Vector2 getNudgeDirection() {
        return target != null ? target.cpy() : new Vector2(0, 1);
    }
    public String getBossName(){
        return bossName;
    }
    public int getMaxHp(){
        return maxHp;
    }
    public boolean isAlive() {
        return hp>0;
    }
    /**
     * Before a bubble pops: its nudges stop and it sits on its cell again.
     */
    public void resetAnimation() {
        clearActions();
        if (HexGrid.isInBounds(row, col)) setPosition(HexGrid.toWorldPosition(row, col));
        animTime = 0f;
    }

    /**
     * The scene2d position hook, so moves made through actions also carry the overlays along.
     */
    @Override
    protected void positionChanged() {
        updateHpBarPosition();
        updateCountLabelPosition();
    }

    public boolean isTimerActive(){
        return timerActive;
    }
    /**
     * Reads and clears the expiry flag in one call, so each timer expiry is reported once.
     */
    public boolean isAttackReady(){
        boolean temp=timedOut;
        timedOut=false;
        return temp;
    }
}
