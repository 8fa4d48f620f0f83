/*
 * Runs a draggable part through four states (attached, rotating, detaching, detached), driven by
 * CheckState. CheckState compares the current position, angle and move or rotate deltas with the
 * part's own bounds and with zones held by obj_root, and switches state through the private
 * transition methods. Each transition swaps the movable and touchable bounds, sets the angle and
 * the z-order of this part and its neighbours, re-sorts, and has obj_root recompute connected
 * status. While attached it coordinates the rychag, bullet, predohranitel, kryuchok, krishka and
 * podavatel objects and fires on returning to attachPosition, and update moves it by spring. After
 * every check and every SetPosition it carries obj_porshen along, and obj_zatvor too while that
 * one is attached.
 */
package com.bravatro.pkm;

import com.bravatro.gameframework.IScreen;
import com.bravatro.gameframework.math.ObjectZones;
import com.bravatro.gameframework.math.Rectangle;
import com.bravatro.gameframework.math.Vector2;
import com.bravatro.pkm_game.SoundManager;
import com.bravatro.pkm_game.TextureManager;

public class ObjZatvornayaRama extends BaseDetail {

    /**
     * CheckState moves through these one step at a time: attached to rotating and back, rotating
     * to detaching, detaching back to rotating or on to detached, and detached back to detaching.
     * FullConnectAction and FullDisconnectAction jump straight to attached or detached.
     */
    enum State {
        attached,
        rotating,

        detaching,

        detached,

    }

    Rectangle attachZatvorZone;
    Vector2 bulletKogotkiPoint;
    Vector2 bulletZatvorPoint;
    Rectangle connectedZatvorMovableBounds;
    Rectangle detachZatvorZone;
    Vector2 rychagPoint;

    public State state;
    RootDetail obj_root;

    /**
     * isOnVzvod is set true only by AttachVzvod, and every other transition clears it.
     */
    boolean isOnVzvod;
    boolean isOnStartPosition;
    /**
     * isFire is raised by Fire and makes update drive the part downward. isCanFire becomes true
     * once the part has been pulled below the predohranitel range, so a shot needs a full pull
     * first.
     */
    boolean isFire;
    boolean isCanFire;

    /**
     * Copied from the starting position. It is both the rest point that CheckState snaps to and
     * the point where a shot is taken.
     */
    Vector2 attachPosition;

    /**
     * Angles in degrees. Move also passes DETACHED_ANGLE as one of the FreeRotate limits.
     */
    float DETACHED_ANGLE;
    float ATTACHED_ANGLE;

    /**
     * These points are registered through getObjectPoints in the constructor. CheckState and the
     * sync helpers read them as the part's current reference points, so connectPoint is the point
     * tested against obj_root's connect, disconnect and detach zones.
     */
    Vector2 rotatePoint;
    Vector2 connectPoint;
    Vector2 porshenPoint;
    Vector2 porshenAttachedPosition;
    Vector2 attachZatvorPoint;
    Vector2 pruzinaStopPoint;

    ObjectZones attachedTouchableBounds;
    ObjectZones detachingTouchableBounds;
    ObjectZones detachedTouchableBounds;

    /**
     * All of these except rotating and detached are zero-width vertical strips measured down from
     * the start position. They allow 200, 125 or 15 px of travel for the normal,
     * predohranitel-blocked and vzvod cases, and PalecMoveZone spans 185 px down to 100 px down.
     */
    Rectangle PalecMoveZone;
    Rectangle attachedMovableBounds;
    Rectangle attachedPredohranitelMovableBounds;
    Rectangle attachedVzvodMovableBounds;
    Rectangle rotatingMovableBounds;
    Rectangle detachingMovableBounds;
    Rectangle detachedMovableBounds;

    public ObjZatvornayaRama(IScreen screen, RootDetail obj_root) {
        super(screen, obj_root, TextureManager.tex_region_pkm_zatvornaya_rama, -1, 636, 1);

        this.obj_root = obj_root;
        setZindex(-5);
        setAllowedToInterractOtherObject(true);

        state = State.attached;
        isOnVzvod = false;
        isOnStartPosition = true;
        isFire = false;
        isCanFire = false;

        attachPosition = new Vector2(position.x, position.y);

        DETACHED_ANGLE = 350;
        ATTACHED_ANGLE = 0;

        // Offsets are given in texture pixels and scaled to world units by obj_root's
        // PIXEL_TO_WORLD_COEFF_W/H.
        rotatePoint = new Vector2(position.x + getWidth() /2, position.y + getHeight() /2);
        connectPoint = new Vector2(position.x + getWidth() /2, position.y - getHeight() /2);
        porshenPoint = new Vector2(position.x + getWidth() /2 - 15 * obj_root.PIXEL_TO_WORLD_COEFF_W, position.y + getHeight() /2 - 15 * obj_root.PIXEL_TO_WORLD_COEFF_H);
        // A fixed reference 5 px above the starting porshenPoint. It is not registered as an
        // object point, so setPorshenAngleAndPosition can measure how far porshenPoint has swung
        // away from it.
        porshenAttachedPosition = new Vector2(porshenPoint).add(0,  5 * obj_root.PIXEL_TO_WORLD_COEFF_H);
        attachZatvorPoint = new Vector2(position.x - getWidth() /2 + TextureManager.tex_region_pkm_zatvor.w_pixels /2.0f * obj_root.PIXEL_TO_WORLD_COEFF_W + 21 * obj_root.PIXEL_TO_WORLD_COEFF_W, position.y - getHeight() /2 + TextureManager.tex_region_pkm_zatvor.h_pixels /2.0f * obj_root.PIXEL_TO_WORLD_COEFF_H + 0 * obj_root.PIXEL_TO_WORLD_COEFF_H);
        pruzinaStopPoint = new Vector2(position.x + getWidth() /2 - 18 * obj_root.PIXEL_TO_WORLD_COEFF_W, position.y + getHeight() /2 - 175 * obj_root.PIXEL_TO_WORLD_COEFF_H);

        getObjectPoints().addPoint(rotatePoint);
        getObjectPoints().addPoint(connectPoint);
        getObjectPoints().addPoint(porshenPoint);
        getObjectPoints().addPoint(attachZatvorPoint);

        getObjectPoints().addPoint(pruzinaStopPoint);

        // The part rotates about the corner offset by half its width and half its height from
        // position.
        setPivot(rotatePoint);

        // The attached zone uses the unrotated texture rectangle. The detaching and detached zones
        // are pre-rotated to DETACHED_ANGLE because they are only used at that angle.
        attachedTouchableBounds = new ObjectZones(position, getTextureRect(), 0);
        //bottom
        attachedTouchableBounds.addRelative(new Rectangle(-0.7f, -0.15f, 1.4f, 0.6f));

        detachingTouchableBounds = new ObjectZones(position, getTextureRect(), 0);
        detachingTouchableBounds.addRelative(new Rectangle(-0.2f, -0.1f, 1.9f, 1.2f));
        detachingTouchableBounds.rotate(DETACHED_ANGLE);

        //detached point
        detachedTouchableBounds = new ObjectZones(position, getTextureRect(), 0);
        //top
        detachedTouchableBounds.addRelative(new Rectangle(0.1f, 0.4f, 1.6f, 0.7f));
        detachedTouchableBounds.addRelative(new Rectangle(0.9f, -0.1f, 0.8f, 0.5f));
        detachedTouchableBounds.rotate(DETACHED_ANGLE);

        setTouchableBounds(attachedTouchableBounds);

        // Drives setPodavatelPercent and arms the reload step2 sound whenever the part is at or
        // below its upper edge.
        PalecMoveZone = new Rectangle(position.x, position.y - 185 * obj_root.PIXEL_TO_WORLD_COEFF_H, 0, 85 * obj_root.PIXEL_TO_WORLD_COEFF_H);

        attachedMovableBounds = new Rectangle(position.x, position.y - 200 * obj_root.PIXEL_TO_WORLD_COEFF_H, 0, 200 * obj_root.PIXEL_TO_WORLD_COEFF_H);
        attachedPredohranitelMovableBounds = new Rectangle(position.x, position.y - 125 * obj_root.PIXEL_TO_WORLD_COEFF_H, 0, 125 * obj_root.PIXEL_TO_WORLD_COEFF_H);
        attachedVzvodMovableBounds = new Rectangle(position.x, position.y - 200 * obj_root.PIXEL_TO_WORLD_COEFF_H, 0, 15 * obj_root.PIXEL_TO_WORLD_COEFF_H);
        rotatingMovableBounds = new Rectangle(getMovableBounds());
        detachingMovableBounds = new Rectangle(position.x, position.y - 700 * obj_root.PIXEL_TO_WORLD_COEFF_H, 0, 500 * obj_root.PIXEL_TO_WORLD_COEFF_H);
        // Rotated about a point 185 px below rotatePoint. Vector2.tmpVector is shared scratch, so
        // it is consumed here before any other use overwrites it.
        detachingMovableBounds.rotate_over_pivot(DETACHED_ANGLE, Vector2.tmpVector.set(rotatePoint).add(0, -185 * obj_root.PIXEL_TO_WORLD_COEFF_H));

        // A square of side half the part's height, set below the lower end of the detaching
        // strip's centre and rotated about that strip's centre.
        detachedMovableBounds = new Rectangle(detachingMovableBounds.center.x - getHeight() /2, detachingMovableBounds.center.y - getHeight() /2 - detachingMovableBounds.height /2, getHeight() /2, getHeight() /2);
        detachedMovableBounds.rotate_over_pivot(DETACHED_ANGLE, detachingMovableBounds.center);

        setMovableBounds(attachedMovableBounds);

        initObjDown(
                TextureManager.tex_region_pkm_zatvornaya_rama_down,
                position.x - getWidth() /2 + (31 + TextureManager.tex_region_pkm_zatvornaya_rama_down.w_pixels /2.0f) * obj_root.PIXEL_TO_WORLD_COEFF_W,
                position.y - getHeight() /2 + (1 + TextureManager.tex_region_pkm_zatvornaya_rama_down.h_pixels /2.0f) * obj_root.PIXEL_TO_WORLD_COEFF_H,
                TextureManager.tex_region_pkm_zatvornaya_rama_down.w_pixels * obj_root.PIXEL_TO_WORLD_COEFF_W,
                TextureManager.tex_region_pkm_zatvornaya_rama_down.h_pixels * obj_root.PIXEL_TO_WORLD_COEFF_H);

        // Kept below the part's own -5 so objDown draws behind it while attached.
        objDown.setZindex(-7);

        initobjHelpDisassemble(TextureManager.tex_region_menu_help_arrow,
                position.x - getWidth() /4,
                position.y - getHeight() * 0.35f,
                getWidth() * 1.5f,
                getWidth() * 0.5f,
                230,
                true);
        initobjHelpAssemble(TextureManager.tex_region_menu_help_arrow,
                attachZatvorPoint.x,
                attachZatvorPoint.y + getWidth() * 0.3f,
                getWidth(),
                getWidth() * 0.3f,
                -90,
                true);

    }

    /**
     * Must run after obj_rychag, obj_bullet and obj_zatvor exist, because it reads their positions
     * and sizes. rychagPoint and the two bullet points are registered as object points like the
     * constructor's points.
     */
    @Override
    public void postInit() {

        rychagPoint = new Vector2(obj_root.obj_rychag.attachPosition);
        bulletKogotkiPoint = new Vector2(obj_root.obj_bullet.getPosition());
        bulletZatvorPoint = new Vector2(obj_root.obj_bullet.getPosition()).add(34 * obj_root.PIXEL_TO_WORLD_COEFF_W, 52 * obj_root.PIXEL_TO_WORLD_COEFF_H);

        getObjectPoints().addPoint(rychagPoint);
        getObjectPoints().addPoint(bulletKogotkiPoint);
        getObjectPoints().addPoint(bulletZatvorPoint);

        // A vertical strip as tall as obj_zatvor, starting at attachZatvorPoint. The detach zone
        // is a 30 px band and the attach zone a 20 by 20 px square near the zatvor's lower end.
        connectedZatvorMovableBounds = new Rectangle(attachZatvorPoint.x, attachZatvorPoint.y, 0, obj_root.obj_zatvor.getHeight());

        detachZatvorZone = new Rectangle(
                attachZatvorPoint.x - obj_root.obj_zatvor.getWidth() /2,
                attachZatvorPoint.y - 50 * obj_root.PIXEL_TO_WORLD_COEFF_H,
                obj_root.obj_zatvor.getWidth(), 30 * obj_root.PIXEL_TO_WORLD_COEFF_H);

        attachZatvorZone = new Rectangle(
                attachZatvorPoint.x - 10 * obj_root.PIXEL_TO_WORLD_COEFF_W,
                attachZatvorPoint.y - obj_root.obj_zatvor.getHeight()/2 - 10 * obj_root.PIXEL_TO_WORLD_COEFF_H,
                20 * obj_root.PIXEL_TO_WORLD_COEFF_W, 20 * obj_root.PIXEL_TO_WORLD_COEFF_H);

        getObjectZones().addAbsolute(connectedZatvorMovableBounds);
        getObjectZones().addAbsolute(detachZatvorZone);
        getObjectZones().addAbsolute(attachZatvorZone);

    }

    /**
     * Detach runs first so state, angle and bounds are already detached before SetPosition moves
     * the part. SetPosition also re-syncs an attached obj_zatvor before obj_zatvor's own full
     * disconnect.
     */
    @Override
    public void FullDisconnectAction() {
        Detach();
        isFire = false;
        SetPosition(obj_root.DisconnectPositionTopLeft);
        obj_root.obj_zatvor.FullDisconnectAction();
    }

    @Override
    public void FullConnectAction() {
        Attach();
        SoundManager.rama_reload_step2.playIfReady(0);
        isFire = false;
        SetPosition(attachPosition);
        obj_root.obj_zatvor.FullConnectAction();
    }

    /**
     * Raises this part (10) above objDown, obj_porshen (8) and an attached obj_zatvor (9) so the
     * detached assembly draws on top. obj_zatvor keeps its layer if it is not attached.
     */
    private void Detach(){

        state = State.detached;
        isOnVzvod = false;

        setMovableBounds(detachedMovableBounds);

        SetAngle(DETACHED_ANGLE);
        detachedTouchableBounds.set_angle(DETACHED_ANGLE);
        setTouchableBounds(detachedTouchableBounds);

        setZindex(10);
        objDown.setZindex(8);
        obj_root.obj_porshen.setZindex(8);
        if(obj_root.obj_zatvor.state == ObjZatvor.State.attached){
            obj_root.obj_zatvor.setZindex(9);
        }
        obj_root.sortZIndex();
        obj_root.recalcConnectedStatus();
    }

    /**
     * Returns all z-indexes to the attached layering and arms rama_connect, so the sound can play
     * when CheckState later returns to rotating and then to AttachVzvod.
     */
    private void DisconnectMoving(){
        state = State.detaching;
        isOnVzvod = false;

        setMovableBounds(detachingMovableBounds);

        SetAngle(DETACHED_ANGLE);
        setTouchableBounds(detachingTouchableBounds);

        setZindex(-5);
        objDown.setZindex(-7);
        obj_root.obj_porshen.setZindex(-4);
        if(obj_root.obj_zatvor.state == ObjZatvor.State.attached){
            obj_root.obj_zatvor.setZindex(-6);
        }
        obj_root.sortZIndex();

        SoundManager.rama_connect.setReadyToPlay();

        obj_root.recalcConnectedStatus();
    }

    /**
     * The angle is left unchanged, because in this state Move drives it through FreeRotate. The
     * attached touchable zone stays in use.
     */
    private void DisconnectRotating(){
        state = State.rotating;
        isOnVzvod = false;

        setMovableBounds(rotatingMovableBounds);

        setTouchableBounds(attachedTouchableBounds);

        setZindex(-5);
        objDown.setZindex(-7);
        obj_root.obj_porshen.setZindex(-4);
        obj_root.sortZIndex();
        obj_root.recalcConnectedStatus();
    }

    /**
     * objDown gets -6 here, while the other attached variants use -7.
     */
    private void Attach(){
        state = State.attached;
        isOnVzvod = false;

        setMovableBounds(attachedMovableBounds);

        SetAngle(ATTACHED_ANGLE);
        attachedTouchableBounds.set_angle(ATTACHED_ANGLE);
        setTouchableBounds(attachedTouchableBounds);

        setZindex(-5);
        objDown.setZindex(-6);
        obj_root.obj_porshen.setZindex(-4);
        obj_root.sortZIndex();
        obj_root.recalcConnectedStatus();
    }

    /**
     * The 125 px strip stops the part short of the vzvod strip while obj_predohranitel is blocked.
     */
    private void AttachPredohranitel(){
        state = State.attached;
        isOnVzvod = false;

        setMovableBounds(attachedPredohranitelMovableBounds);

        SetAngle(ATTACHED_ANGLE);
        setTouchableBounds(attachedTouchableBounds);

        setZindex(-5);
        objDown.setZindex(-7);
        obj_root.obj_porshen.setZindex(-4);
        obj_root.sortZIndex();
        obj_root.recalcConnectedStatus();
    }

    /**
     * This is the only place isOnVzvod becomes true. The 15 px strip pins the part at the bottom
     * of its travel, and rama_remove is armed for a later rotation off.
     */
    private void AttachVzvod(){
        state = State.attached;
        isOnVzvod = true;

        setMovableBounds(attachedVzvodMovableBounds);

        SetAngle(ATTACHED_ANGLE);
        setTouchableBounds(attachedTouchableBounds);

        setZindex(-5);
        objDown.setZindex(-7);
        obj_root.obj_porshen.setZindex(-4);
        obj_root.sortZIndex();
        SoundManager.rama_remove.setReadyToPlay();
        obj_root.recalcConnectedStatus();
    }

    /**
     * The guard allows one shot per return while a pull has armed isCanFire. Only a bullet in
     * zatvor state produces flame, shell and sound, but CaptureToKogotki runs either way.
     */
    private void Fire(){

        if(!isFire && isCanFire){
            if(obj_root.obj_bullet.state == ObjBullet.State.zatvor){
                isFire = true;
                obj_root.obj_flame.Fire();
                obj_root.obj_bullet_shell.setShell(true);
                SoundManager.fire.play(1.0f);
            }
            obj_root.obj_bullet.CaptureToKogotki();

        }

    }

    @Override
    public void CheckState(Vector2 moveDelta, float rotateDelta) {

        // Any position at or below the palec zone's upper edge re-arms step2, which plays when the
        // part next reaches attachPosition.
        if(position.y <= PalecMoveZone.upperRight.y){
            SoundManager.rama_reload_step2.setReadyToPlay();
        }

        if(state == State.attached){

            obj_root.obj_bullet.DontMove(moveDelta);

            // Re-evaluated on each check while the part is in the upper range. This picks the 125
            // px or the 200 px strip depending on obj_predohranitel.
            if(!isOnVzvod && position.y >= attachedPredohranitelMovableBounds.lowerLeft.y){

                if(obj_root.obj_predohranitel.state == ObjPredohranitel.State.blocked){
                    AttachPredohranitel();
                }else{
                    Attach();
                }

            }


            // When the rychag sits below its recorded point, an untouched rychag is snapped back
            // to it. A touched rychag instead pulls this part to the rychag's zatvornayaRamaPoint.
            if(rychagPoint.y > obj_root.obj_rychag.getPosition().y){
                if(!obj_root.obj_rychag.isTouchedDown()){
                   obj_root.obj_rychag.SetPosition(rychagPoint);
                }else{
                    SetPosition(obj_root.obj_rychag.zatvornayaRamaPoint);
                }
            }

            //zahvat vzvoda
            if( position.y < attachedVzvodMovableBounds.upperRight.y  && obj_root.obj_predohranitel.state == ObjPredohranitel.State.opened && !isOnVzvod){

                // Triggered once per pull on entering the vzvod strip with obj_predohranitel
                // opened. A bullet held in kogotki then goes to priemnik if obj_krishka is closed,
                // and is removed from it otherwise.
                AttachVzvod();

                if(obj_root.obj_bullet.state == ObjBullet.State.kogotki_captured ){
                    if(obj_root.obj_krishka.state == ObjKrishka.State.closed){
                        obj_root.obj_bullet.Priemnik();
                    }else{
                        obj_root.obj_bullet.RemoveFromPriemnik();
                    }
                }

                // Step1 is armed only while obj_kryuchok is not toggled. playIfReady then plays it
                // only when armed.
                if(!obj_root.obj_kryuchok.isToggled && isOnVzvod)
                {
                    SoundManager.rama_reload_step1.setReadyToPlay();
                }
                SoundManager.rama_reload_step1.playIfReady(1.0f);

                obj_root.obj_bullet_shell.RemoveShell();

                moveDisAssemblingProgress(5);


            }else if(obj_root.obj_kryuchok.isToggled && obj_root.obj_predohranitel.state == ObjPredohranitel.State.opened && moveDelta.y > 0){
                if(obj_root.obj_bullet.state == ObjBullet.State.priemnik){
                    obj_root.obj_bullet.PriemnikCaptured();
                }
                Attach();

                moveAssemblingProgress(3);
                moveDisAssemblingProgress(6);
            }

            // Turning off requires the vzvod, connectPoint inside the disconnect zone, a leftward
            // drag and a detached obj_pruzina.
            if(isOnVzvod && obj_root.disconnectZatvornayaRamaZone.contains(connectPoint)){
                if(moveDelta.x < 0 && obj_root.obj_pruzina.state == ObjPruzina.State.detached){
                    DisconnectRotating();
                }
                if(isFire){
                    isFire = false;
                }
            }

            //в начальном положении рама фиксируется и производится выстрел
            if(position.y > attachPosition.y - 3 * obj_root.PIXEL_TO_WORLD_COEFF_H){
                SetPosition(attachPosition);
                isOnStartPosition = true;
                Fire();
                SoundManager.rama_reload_step2.playIfReady(1.0f);
            }else{
                isOnStartPosition = false;
            }

            if(position.y < attachedPredohranitelMovableBounds.lowerLeft.y){
                isCanFire = true;
            }

            // Back in the upper range while the part or the rychag is held, firing is disarmed, so
            // only a spring-driven return fires.
            if(position.y >= attachedPredohranitelMovableBounds.lowerLeft.y && ( isTouchedDown() || obj_root.obj_rychag.isTouchedDown()) ){
                isCanFire = false;
            }

            obj_root.obj_bullet.DontMove(moveDelta);
            setPodavatelPercent();

        }
        if(state == State.rotating){

            // Rotating back with connectPoint in the disconnect zone re-seats the part on the
            // vzvod.
            if(rotateDelta > 0 && obj_root.disconnectZatvornayaRamaZone.contains(connectPoint)){
                AttachVzvod();
                SoundManager.rama_connect.playIfReady(1.0f);
            }

            // This is an exact float comparison, so the angle has to land on DETACHED_ANGLE
            // itself.
            if(rotateDelta < 0 && angle == DETACHED_ANGLE){
                DisconnectMoving();
                SoundManager.rama_remove.playIfReady(1.0f);
            }

        }
        if(state == State.detaching){

            // A drag up and to the right into the connect zone goes back to rotating. A drag down
            // and to the left into the detach zone completes detaching.
            if(moveDelta.x > 0 && moveDelta.y > 0 && obj_root.connectZatvornayaRamaZone.contains(connectPoint) ){

                DisconnectRotating();

            }

            if(moveDelta.x < 0 && moveDelta.y < 0 && obj_root.detachZatvornayaRamaZone.contains(connectPoint) ){
                Detach();
                moveDisAssemblingProgress(10);
            }

        }

        if(state == State.detached){

            // Re-entry also needs obj_krishka's angle to be below DETACHED_ANGLE and not exactly
            // ATTACHED_ANGLE.
            if(moveDelta.x > 0 && moveDelta.y > 0 && obj_root.detachZatvornayaRamaZone.contains(connectPoint) && obj_root.obj_krishka.getAngle() < DETACHED_ANGLE && obj_root.obj_krishka.getAngle() != ATTACHED_ANGLE){
                DisconnectMoving();
            }

        }

        setPorshenAngleAndPosition();
        setZatvorAngleAndPosition();

    }

    /**
     * While untouched with obj_pruzina attached or rotating, the spring pushes the part up at 30
     * heights per unit of speed. Exact float equality stops it at attachPosition, or at the vzvod
     * strip's top while obj_kryuchok is not toggled. When firing, it moves down at 6 heights
     * instead, touched or not.
     */
    @Override
    public void update(float deltaTime) {
        super.update(deltaTime);

        //пружина возвращает раму, только если она прикреплена
        if(!isTouchedDown() && (obj_root.obj_pruzina.state == ObjPruzina.State.attached || obj_root.obj_pruzina.state == ObjPruzina.State.rotating)){

            if(position.y == attachedVzvodMovableBounds.upperRight.y && !obj_root.obj_kryuchok.isToggled || position.y == attachPosition.y){
                return;
            }

            if(!isFire){
                MovingSpring(deltaTime, Vector2.tmpVector.set(0, 30 * getHeight()));
            }
        }

        if(isFire){
            MovingSpring(deltaTime, Vector2.tmpVector.set(0,  -6 * getHeight()));
        }

    }

    @Override
    public void Move(Vector2 posSpeed ) {
        if(isTouchedDown()) {
            if (state == State.rotating) {
                // FreeRotate limits are the larger of DETACHED_ANGLE and obj_krishka's angle, and
                // ATTACHED_ANGLE.
                FreeRotate(posSpeed, Math.max(DETACHED_ANGLE, obj_root.obj_krishka.getAngle()), ATTACHED_ANGLE);
            } else {
                FreeMove(posSpeed);
            }
        }
    }

    /**
     * Every reposition re-syncs obj_porshen and obj_zatvor, including snaps made from CheckState
     * and from the rychag.
     */
    @Override
    public void SetPosition(Vector2 new_pos) {
        super.SetPosition(new_pos);
        setPorshenAngleAndPosition();
        setZatvorAngleAndPosition();
    }


    /**
     * A preattached obj_zatvor becomes attached on the first sync, and from then on it follows
     * attachZatvorPoint and this part's angle.
     */
    private void setZatvorAngleAndPosition(){
        //сцепляем с затвором, если он предварительно присоединён
        if( obj_root.obj_zatvor.state == ObjZatvor.State.preattached){
            obj_root.obj_zatvor.Attach();
        }

        if( obj_root.obj_zatvor.state == ObjZatvor.State.attached){
            obj_root.obj_zatvor.SetPosition(attachZatvorPoint);
            obj_root.obj_zatvor.SetAngle(this.angle);
        }
    }


    /**
     * At the start, porshenPoint lies 5 px straight below porshenAttachedPosition. If angle()
     * measures degrees from +x, that downward vector gives 270, and the -270 offset turns it into
     * a porshen angle of 0.
     */
    private void setPorshenAngleAndPosition(){
        obj_root.obj_porshen.SetPosition(porshenPoint);

        //угол поршня зависит от рамы
        Vector2.tmpVector.set(porshenPoint).sub(porshenAttachedPosition);
        obj_root.obj_porshen.SetAngle(Vector2.tmpVector.angle() - 270);

        //если угол между направлениями рамы и поршня больше 0.1, то значит поршень отцеплен
        if(getDirectionVector().deltaAngle(obj_root.obj_porshen.getDirectionVector()) > 0.1f){
            obj_root.obj_porshen.SetAngle(DETACHED_ANGLE);
        }
    }

    /**
     * Maps the part's height to the podavatel's 0..1 range, clamped outside PalecMoveZone. For
     * example, a part at 142.5 px below the start gives (-100 + 142.5) / 85 = 0.5.
     */
    private void setPodavatelPercent(){
        if(position.y > PalecMoveZone.upperRight.y){
            obj_root.obj_podavatel.setPositionPercent(0);
        }else if(position.y < PalecMoveZone.lowerLeft.y){
            obj_root.obj_podavatel.setPositionPercent(1.0f);
        }else {
            float percent = (PalecMoveZone.upperRight.y - position.y)/PalecMoveZone.height;
            obj_root.obj_podavatel.setPositionPercent(percent);
        }
    }

}
