/*
 * Builds and owns every weapon part drawn over a fixed frame. It places the parts in world
 * coordinates scaled from the frame texture and judges each assembly or disassembly move. The
 * constructor sizes the frame and creates three static overlay sprites, every detail object and
 * six hit zones, then calls postInit on each detail once all of them exist. Details report a
 * proposed step through moveProgress, which compares the states of the details against the table
 * in checkProgress and then advances progress_step, shows the bad or happy end menu, or switches
 * the combined mode to its assembly half. Disassembly counts progress_step up from 0 and assembly
 * counts it down from 0, and setTutorialTips highlights the parts for the current step in the
 * tutorial modes.
 */
package com.bravatro.pkm;

import com.bravatro.gameframework.IScreen;
import com.bravatro.gameframework.math.Rectangle;
import com.bravatro.gameframework.math.Vector2;
import com.bravatro.pkm_game.R;
import com.bravatro.pkm_game.ScreenGL_Game;
import com.bravatro.pkm_game.ScreenObjectGL;
import com.bravatro.pkm_game.SoundManager;
import com.bravatro.pkm_game.TextureManager;

import java.util.ArrayList;

/**
 * узнаем состояние всех деталей и позиционируем на экране
 */
public class RootDetail extends ScreenObjectGL {
    /**
     * Same object as the IScreen given to the constructor, kept under its concrete type for
     * game_mode, the end menus, tutorial text and resources; the cast in the constructor throws
     * ClassCastException for any other screen type.
     */
    ScreenGL_Game screenGame;
    //на каком этапе сборки/разборки находимся
    int progress_step;
    //всего шагов
    int aseembling_steps_num, disaseembling_steps_num;
    /**
     * Coarse summary of all parts, derived from the states of the details by
     * recalcConnectedStatus. It is separate from progress_step, which tracks the ordered steps.
     */
    public enum State{
        all_connected,
        medium,
        all_disconnected
    }
    /**
     * Set to all_connected in the constructor; in this class only recalcConnectedStatus changes it
     * afterwards, and moveProgress neither reads nor writes it.
     */
    public State state;

    //коэффициенты перевода пикселей текстуры в мировые координаты
    public final float PIXEL_TO_WORLD_COEFF_W, PIXEL_TO_WORLD_COEFF_H;


    /**
     * Created in the constructor before any detail object, with this root as its owner, so it
     * already exists when the details are built.
     */
    public ObjHoldMoveDummy obj_hold_move_dummy;

    /**
     * Each detail is constructed with the screen and this root, and is also placed in
     * details_list; their public state fields are what checkProgress and recalcConnectedStatus
     * compare.
     */
    public ObjStvol obj_stvol;
    public ObjPriemnik obj_priemnik;
    public ObjKrishka obj_krishka;
    public ObjStvolFixator obj_stvol_fixator;
    public ObjPenal obj_penal;
    public ObjKryuchok obj_kryuchok;
    public ObjPredohranitel obj_predohranitel;
    public ObjKorob obj_korob;
    public ObjSoshki obj_soshki;
    public ObjSoshkiShompolFixator obj_soshki_shompol_fixator;
    public ObjShompol obj_shompol;
    public ObjRychag obj_rychag;
    public ObjZatvornayaRama obj_zatvornaya_rama;
    public ObjPorshen obj_porshen;
    public ObjZatvor obj_zatvor;
    public ObjPruzina obj_pruzina;
    public ObjPodavatel obj_podavatel;
    public ObjBulletLenta obj_bullet_lenta;
    public ObjBulletBox obj_bullet_box;
    public ObjBulletLentaBack obj_bullet_lenta_back;
    public ObjBullet obj_bullet;
    public ObjFlame obj_flame;
    public ObjBulletShell obj_bullet_shell;

    /**
     * World points set in the constructor as the root centre plus or minus half the visible world
     * width and height, so together they mark the corners of the visible area around (width,
     * height).
     */
    Vector2 DisconnectPositionTopLeft;
    Vector2 DisconnectPositionTopRight;
    Vector2 DisconnectPositionBottomLeft;
    Vector2 DisconnectPositionBottomRight;

    /**
     * Static overlays on the frame that take no touches; objUp gets z-index 2 and the other two
     * get -2, so objUp sorts in front of them, while the dummy at -99 stays behind all three.
     */
    public ScreenObjectGL objDown;
    public ScreenObjectGL objUp;
    public ScreenObjectGL objGazTube;

    /**
     * Insertion order in the constructor fixes the order of the postInit, FullConnectAction and
     * FullDisconnectAction calls, and of the flag resets in startGame and setTutorialTips.
     */
    public ArrayList<IBaseDetail> details_list;

    //ZONES FOR DISASSEMBLING/ASSEMBLING
    Rectangle connectStvolZone;
    /**
     * World-space hit zones built in the constructor from the frame edges and pixel offsets and
     * added to this object's zones; the two rotated carrier zones depend on geometry read from
     * obj_zatvornaya_rama.
     */
    Rectangle connectKorobZone;
    Rectangle connectPenalZone;
    Rectangle detachZatvornayaRamaZone;
    Rectangle disconnectZatvornayaRamaZone;
    Rectangle connectZatvornayaRamaZone;


    /**
     * width and height act as the centre of the frame: the left edge is width -
     * background_scr_width / 2, and the bottom and top edges are height minus and plus half the
     * frame height. background_scr_width is the frame's width in world units.
     */
    public RootDetail(IScreen screen, float width, float height, float background_scr_width) {
        super(screen);
        screenGame = (ScreenGL_Game)screen;

        progress_step = 0;
        // The step totals are the lengths of the tutorial string arrays, so adding or removing a
        // line in either array changes the step at which moveProgress treats the weapon as fully
        // disassembled or fully assembled.
        aseembling_steps_num = screenGame.game.getResources().getStringArray(R.array.txt_tutorial_assembling_steps).length;
        disaseembling_steps_num = screenGame.game.getResources().getStringArray(R.array.txt_tutorial_disassembling_steps).length;


        state = State.all_connected;

        texture_region = TextureManager.tex_region_pkm_rama;
        // The frame height keeps the texture's aspect ratio; for example, a world width of 8 and
        // width_to_height of 4 give a height of 2. Each coefficient is world units per texture
        // pixel, so with the same width of 8 and a 1600 px wide texture, PIXEL_TO_WORLD_COEFF_W is
        // 0.005, and a 55 px offset becomes 0.275 world units.
        float root_detail_scr_height = background_scr_width / this.texture_region.width_to_height;
        PIXEL_TO_WORLD_COEFF_W = background_scr_width / this.texture_region.w_pixels;
        PIXEL_TO_WORLD_COEFF_H = root_detail_scr_height / this.texture_region.h_pixels;

        // The same centre and size are used below to derive the frame's left, bottom and top edges
        // for every overlay and zone.
        this.init(width, height, background_scr_width, root_detail_scr_height);
        // Both disabling the frame and clearing its touchable bounds keep the frame from catching
        // presses, so touches reach the details and not the frame behind them.
        isEnabled = false; //не обрабатываем нажатия
        getTouchableBounds().clear();

        //фиктивное перетаскиваемое всякий раз при нажатии на дочернюю деталь
        obj_hold_move_dummy = new ObjHoldMoveDummy(screen, this);
        obj_hold_move_dummy.setZindex(-99); //самый дальний, чтобы не было касаний ему

        //штыри автомата, борозды 1
        objDown = new ScreenObjectGL(screen,
                TextureManager.tex_region_pkm_rama_down.w_pixels / 2f * this.PIXEL_TO_WORLD_COEFF_W + (width - background_scr_width / 2 + 55f * this.PIXEL_TO_WORLD_COEFF_W),
                TextureManager.tex_region_pkm_rama_down.h_pixels / 2f * this.PIXEL_TO_WORLD_COEFF_H + (height - root_detail_scr_height / 2 + 446f * this.PIXEL_TO_WORLD_COEFF_H),
                this.PIXEL_TO_WORLD_COEFF_W * TextureManager.tex_region_pkm_rama_down.w_pixels,
                this.PIXEL_TO_WORLD_COEFF_H * TextureManager.tex_region_pkm_rama_down.h_pixels);
        // The centre of objDown is the frame's left edge plus a 55 px offset plus half the texture
        // width, all scaled by the coefficient, so the texture's left side lies 55 px in from the
        // frame's left edge. Its y value uses 446 px from the bottom edge in the same way. Its
        // size is the region's pixel size times the coefficients, so it scales together with the
        // frame.
        objDown.texture_region = TextureManager.tex_region_pkm_rama_down;
        objDown.getTouchableBounds().clear();
        objDown.setZindex(-2);

        //штыри автомата, борозды 2
        objUp = new ScreenObjectGL(screen,
                TextureManager.tex_region_pkm_rama_up.w_pixels / 2f * this.PIXEL_TO_WORLD_COEFF_W + (width - background_scr_width / 2 + 27f * this.PIXEL_TO_WORLD_COEFF_W),
                TextureManager.tex_region_pkm_rama_up.h_pixels / 2f * this.PIXEL_TO_WORLD_COEFF_H + (height - root_detail_scr_height / 2 + 730f * this.PIXEL_TO_WORLD_COEFF_H),
                this.PIXEL_TO_WORLD_COEFF_W * TextureManager.tex_region_pkm_rama_up.w_pixels,
                this.PIXEL_TO_WORLD_COEFF_H * TextureManager.tex_region_pkm_rama_up.h_pixels);
        // Placed by the same rule as objDown, with its texture's left and bottom sides 27 px and
        // 730 px in from the frame's left and bottom edges.
        objUp.texture_region = TextureManager.tex_region_pkm_rama_up;
        objUp.getTouchableBounds().clear();
        objUp.setZindex(2);

        //газоотводная трубка
        objGazTube = new ScreenObjectGL(screen,
                45f * this.PIXEL_TO_WORLD_COEFF_W + (width - background_scr_width / 2 + 58f * this.PIXEL_TO_WORLD_COEFF_W),
                249f * this.PIXEL_TO_WORLD_COEFF_H + (height + root_detail_scr_height / 2 - 205f * this.PIXEL_TO_WORLD_COEFF_H),
                this.PIXEL_TO_WORLD_COEFF_W * 91,
                this.PIXEL_TO_WORLD_COEFF_H * 498);
        // The gas tube uses a fixed 91 by 498 px size instead of the region's pixel size. Its
        // centre y is measured down 205 px from the frame's top edge and then up 249 px, which is
        // half of 498. Its x value adds 45 px to a 58 px offset from the left edge.
        objGazTube.texture_region = TextureManager.tex_region_pkm_gazootvod;
        objGazTube.getTouchableBounds().clear();
        objGazTube.setZindex(-2);


        //4 corner points used as disconnect positions for details
        DisconnectPositionTopLeft = new Vector2(width - screen.getWorldWidth() / 2, screen.getWorldHeight() / 2 + height);
        DisconnectPositionTopRight = new Vector2(screen.getWorldWidth() / 2 + width, height + screen.getWorldHeight() / 2);
        DisconnectPositionBottomLeft = new Vector2(width - screen.getWorldWidth() / 2, height - screen.getWorldHeight() / 2);
        DisconnectPositionBottomRight = new Vector2(screen.getWorldWidth() / 2 + width, height - screen.getWorldHeight() / 2);

        // Every detail is created before details_list and the zones exist, so a detail's
        // constructor would find details_list still null. Work that needs the full set belongs in
        // postInit, which the end of this constructor calls. The zone code below reads
        // connectPoint, rotatePoint, DETACHED_ANGLE and the movable bounds of obj_zatvornaya_rama,
        // so they must be set by the time its constructor returns.
        obj_stvol = new ObjStvol(screen, this);
        obj_priemnik = new ObjPriemnik(screen, this);
        obj_krishka = new ObjKrishka(screen, this);
        obj_stvol_fixator = new ObjStvolFixator(screen, this);
        obj_penal = new ObjPenal(screen, this);
        obj_kryuchok = new ObjKryuchok(screen, this);
        obj_predohranitel = new ObjPredohranitel(screen, this);
        obj_korob = new ObjKorob(screen, this);
        obj_soshki = new ObjSoshki(screen, this);
        obj_soshki_shompol_fixator = new ObjSoshkiShompolFixator(screen, this);
        obj_shompol = new ObjShompol(screen, this);
        obj_rychag = new ObjRychag(screen, this);
        obj_zatvornaya_rama = new ObjZatvornayaRama(screen, this);
        obj_porshen = new ObjPorshen(screen, this);
        obj_zatvor = new ObjZatvor(screen, this);
        obj_pruzina = new ObjPruzina(screen, this);
        obj_podavatel = new ObjPodavatel(screen, this);
        obj_bullet_lenta = new ObjBulletLenta(screen, this);
        obj_bullet_box = new ObjBulletBox(screen, this);
        obj_bullet_lenta_back = new ObjBulletLentaBack(screen, this);
        obj_bullet = new ObjBullet(screen, this);
        obj_flame = new ObjFlame(screen, this);
        obj_bullet_shell = new ObjBulletShell(screen, this);

        // The list holds all 23 details, including the ammunition and effect objects that none of
        // the state checks in this class read.
        details_list = new ArrayList<IBaseDetail>();
        details_list.add(obj_stvol);
        details_list.add(obj_priemnik);
        details_list.add(obj_krishka);
        details_list.add(obj_stvol_fixator);
        details_list.add(obj_penal);
        details_list.add(obj_kryuchok);
        details_list.add(obj_predohranitel);
        details_list.add(obj_korob);
        details_list.add(obj_soshki);
        details_list.add(obj_soshki_shompol_fixator);
        details_list.add(obj_shompol);
        details_list.add(obj_rychag);
        details_list.add(obj_zatvornaya_rama);
        details_list.add(obj_porshen);
        details_list.add(obj_zatvor);
        details_list.add(obj_pruzina);
        details_list.add(obj_podavatel);
        details_list.add(obj_bullet_lenta);
        details_list.add(obj_bullet_box);
        details_list.add(obj_bullet_lenta_back);
        details_list.add(obj_bullet);
        details_list.add(obj_flame);
        details_list.add(obj_bullet_shell);

        // Anchored at the frame's left edge and 113 px below its top edge, 35 by 15 px in size;
        // every pixel value is turned into world units by the coefficient of its own axis.
        connectStvolZone = new Rectangle(width - background_scr_width /2,
                height + root_detail_scr_height/2 - 113f * PIXEL_TO_WORLD_COEFF_H,
                35f * PIXEL_TO_WORLD_COEFF_W, 15f * PIXEL_TO_WORLD_COEFF_H);

        // Anchored 125 px in from the left edge at the frame's bottom edge, 30 by 15 px in size.
        connectPenalZone = new Rectangle(width - background_scr_width /2 + 125f * PIXEL_TO_WORLD_COEFF_W,
        height - root_detail_scr_height/2,
                30f * PIXEL_TO_WORLD_COEFF_W, 15f * PIXEL_TO_WORLD_COEFF_H);

        // Anchored 125 px in from the left edge, the same x offset as the penal zone, and 261 px
        // below the top edge, 11 by 15 px in size.
        connectKorobZone = new Rectangle(width - background_scr_width /2 + 125f * PIXEL_TO_WORLD_COEFF_W,
                height + root_detail_scr_height/2 - 261f * PIXEL_TO_WORLD_COEFF_H,
                11f * PIXEL_TO_WORLD_COEFF_W, 15f * PIXEL_TO_WORLD_COEFF_H);

        // A 10 px square, offset 5 px (half its size) from connectPoint, which places it around
        // connectPoint's x value. On y it sits attachedMovableBounds.height below connectPoint.
        disconnectZatvornayaRamaZone = new Rectangle(obj_zatvornaya_rama.connectPoint.x - 5f * PIXEL_TO_WORLD_COEFF_W,
                obj_zatvornaya_rama.connectPoint.y - obj_zatvornaya_rama.attachedMovableBounds.height - 5f * PIXEL_TO_WORLD_COEFF_H,
                10f * PIXEL_TO_WORLD_COEFF_W, 10f * PIXEL_TO_WORLD_COEFF_H);

        // Built with exactly the same rectangle as the disconnect zone; only the rotation on the
        // next step sets the two apart.
        connectZatvornayaRamaZone = new Rectangle(obj_zatvornaya_rama.connectPoint.x - 5f * PIXEL_TO_WORLD_COEFF_W,
                obj_zatvornaya_rama.connectPoint.y - obj_zatvornaya_rama.attachedMovableBounds.height - 5f * PIXEL_TO_WORLD_COEFF_H,
                10f * PIXEL_TO_WORLD_COEFF_W, 10f * PIXEL_TO_WORLD_COEFF_H);
        // Rotated by DETACHED_ANGLE about rotatePoint shifted 185 px down. The pivot is built in
        // the shared Vector2.tmpVector, which overwrites what it held before, so that value only
        // holds for this call.
        connectZatvornayaRamaZone.rotate_over_pivot(obj_zatvornaya_rama.DETACHED_ANGLE, Vector2.tmpVector.set(obj_zatvornaya_rama.rotatePoint).add(0,-185f * PIXEL_TO_WORLD_COEFF_H));

        // This zone must be built after the rotation above, because it reads the rotated centre of
        // the connect zone. It is a 14 px square centred on that centre on x and lying
        // detachingMovableBounds.height below it on y.
        detachZatvornayaRamaZone = new Rectangle(connectZatvornayaRamaZone.center.x - 7f * PIXEL_TO_WORLD_COEFF_W,
                connectZatvornayaRamaZone.center.y- obj_zatvornaya_rama.detachingMovableBounds.height - 7f * PIXEL_TO_WORLD_COEFF_H,
                14f * PIXEL_TO_WORLD_COEFF_W, 14f * PIXEL_TO_WORLD_COEFF_H);
        // It is then turned by the same DETACHED_ANGLE, but about the connect zone's centre rather
        // than the shifted rotatePoint, so it keeps its offset from that centre along the detached
        // direction.
        detachZatvornayaRamaZone.rotate_over_pivot(obj_zatvornaya_rama.DETACHED_ANGLE, connectZatvornayaRamaZone.center);

        // All six zones are already in world coordinates derived from the root centre, and they
        // are added as absolute zones of this object; connectStvolZone through connectKorobZone
        // come first, then the three carrier zones.
        this.getObjectZones().addAbsolute(connectStvolZone);
        this.getObjectZones().addAbsolute(connectPenalZone);
        this.getObjectZones().addAbsolute(connectKorobZone);
        this.getObjectZones().addAbsolute(disconnectZatvornayaRamaZone);
        this.getObjectZones().addAbsolute(connectZatvornayaRamaZone);
        this.getObjectZones().addAbsolute(detachZatvornayaRamaZone);

        //finish initialization once all details are created
        for (IBaseDetail d: details_list
             ) {
            // Runs only after every detail, details_list and all zones exist, so each detail can
            // use its siblings and the root's zones here; the calls follow details_list order.
            d.postInit();
        }
    }


    /**
     * Delegates to the screen's sort; nothing is sorted in this object.
     */
    public void sortZIndex() {
        screenGame.sortZIndex();
    }


    /**
     * Resets progress to 0 and clears the help, blinking and rectangle flags of every detail. It
     * does not move details or change state or any detail's state field, so the detail positions
     * and states stay as they were.
     */
    public void startGame() {
        progress_step = 0;
        for (IBaseDetail d : details_list) {
            d.setHelpDisassemble(false);
            d.setHelpAssemble(false);
            d.SetBlinking(false);
            d.SetShowRectangles(false);
        }
        // In the two tutorial modes the tips for step 0 are applied at once. setTutorialTips
        // clears the same flags again before highlighting the first step's parts.
        if(screenGame.game_mode== ScreenGL_Game.GameMode.TUTORIAL_ASSEMBLING ||
                screenGame.game_mode== ScreenGL_Game.GameMode.TUTORIAL_DISASSEMBLING){
            setTutorialTips(progress_step);
        }
    }

    //in some steps show some details which should be disassembled/assembled
    private void setTutorialTips(int progress_step) {
        //reset all
        for (IBaseDetail d : details_list) {
            // Every call first clears all four kinds of highlight on every detail, so only the
            // current step's parts remain highlighted. The parameter shadows the field of the same
            // name, and the callers pass the field.
            d.setHelpDisassemble(false);
            d.setHelpAssemble(false);
            d.SetBlinking(false);
            d.SetShowRectangles(false);
        }

        //show some details
        if(screenGame.game_mode == ScreenGL_Game.GameMode.TUTORIAL_DISASSEMBLING) {
            // The tip text is replaced only for 0 <= step < disaseembling_steps_num, which keeps
            // the array index in range. At the final step, which equals the count, the previous
            // text stays on screen.
            if(progress_step>=0 && progress_step<disaseembling_steps_num)
                screenGame.SetTutorialStepTxt(screenGame.game.getResources().getStringArray(R.array.txt_tutorial_disassembling_steps)[progress_step]);
            // for disassembling progress_step>=0
            if (progress_step == 0) { //открываем соошки
                // Each tip highlights the parts of the action that leads to the next row of
                // checkProgress: here soshki blinks, and row 1 requires soshki opened.
                obj_soshki.SetBlinking(true);
                obj_soshki.showRectangles = true;
            }
            if (progress_step == 1) {  //снимаем коробку с патронами
                // The korob highlight matches row 2 of checkProgress, which differs from row 1
                // only by korob being detached.
                obj_korob.SetBlinking(true);
                obj_korob.showRectangles = true;
            }
            if (progress_step == 2) {  //открываем крышку и приемник
                // Row 3 requires both krishka and priemnik opened, so both blink together and the
                // user may open them in either order before the next check.
                obj_krishka.SetBlinking(true);
                obj_krishka.showRectangles = true;
                obj_priemnik.SetBlinking(true);
                obj_priemnik.showRectangles = true;
            }
            if (progress_step == 3) {
                // Only predohranitel also gets disassembly help here; row 4 requires it to be
                // opened.
                obj_predohranitel.setHelpDisassemble(true);
                obj_predohranitel.SetBlinking(true);
                obj_predohranitel.showRectangles = true;
            }
            if (progress_step == 4) {//поднимаем рычаг
                // Row 5 is the only row that requires isOnVzvod to be true, which is the state the
                // user must reach at this step.
                obj_rychag.SetBlinking(true);
                obj_rychag.showRectangles = true;
            }
            if (progress_step == 5) { //отцепляем скобу рычага
                // Row 6 needs isOnVzvod to be false again, so the same rychag is highlighted a
                // second time, together with kryuchok.
                obj_rychag.SetBlinking(true);
                obj_rychag.showRectangles = true;
                obj_kryuchok.SetBlinking(true);
                obj_kryuchok.showRectangles = true;
            }
            if (progress_step == 6) { //снимаем пенал со ствола
                // Row 7 requires penal detached and stops checking predohranitel and isOnVzvod.
                obj_penal.setHelpDisassemble(true);
                obj_penal.showRectangles = true;
                obj_penal.SetBlinking(true);
            }
            if (progress_step == 7) {  //закрываем сошки от ствола и открываем фиксатор сошек
                obj_soshki.SetBlinking(true);
                // Row 8 changes only shompol to detached; soshki blinks without rectangles, and
                // the fixator and shompol get full help.
                obj_soshki_shompol_fixator.setHelpDisassemble(true);
                obj_soshki_shompol_fixator.SetBlinking(true);
                obj_soshki_shompol_fixator.showRectangles = true;
                obj_shompol.setHelpDisassemble(true);
                obj_shompol.SetBlinking(true);
                obj_shompol.showRectangles = true;
            }
            if (progress_step == 8) { //извлекаем пружину
                // Row 9 changes only pruzina to detached.
                obj_pruzina.setHelpDisassemble(true);
                obj_pruzina.SetBlinking(true);
                obj_pruzina.showRectangles = true;
            }
            if (progress_step == 9) {   //снимаем рукоятку заряжания с затворной рамы
                // Row 10 requires the carrier detached while the bolt is still attached; porshen
                // and zatvor blink only as visual context.
                obj_porshen.SetBlinking(true);
                obj_zatvornaya_rama.setHelpDisassemble(true);
                obj_zatvornaya_rama.SetBlinking(true);
                obj_zatvornaya_rama.showRectangles = true;
                obj_zatvor.SetBlinking(true);
            }
            if (progress_step == 10) { //подаем вверх затвор и стаскиваем всю сборку который был открыт из затворой рамы
                // Row 11 requires zatvor detached.
                obj_zatvor.SetBlinking(true);
                obj_zatvor.showRectangles = true;
            }
            if(progress_step == 11) {     //снимаем ствол с ветошью
                // Row 12 requires stvol detached and the fixator opened, so both are shown, and
                // only the fixator gets disassembly help.
                obj_stvol.SetBlinking(true);
                obj_stvol.showRectangles = true;
                obj_stvol_fixator.showRectangles = true;
                obj_stvol_fixator.setHelpDisassemble(true);
            }
        }

        //for assembling progress_step<=0
        if(screenGame.game_mode == ScreenGL_Game.GameMode.TUTORIAL_ASSEMBLING) {
            // Assembly steps are 0 or negative, so the text index is -progress_step; for example,
            // step -3 reads entry 3. The condition progress_step > -aseembling_steps_num keeps the
            // index below the array length.
            if(progress_step<=0 && progress_step>-aseembling_steps_num)
                screenGame.SetTutorialStepTxt(screenGame.game.getResources().getStringArray(R.array.txt_tutorial_assembling_steps)[-progress_step]);

            // Matches row -1 of checkProgress, which requires stvol attached and the fixator
            // closed while everything else is still detached.
            if (progress_step == 0){//вставляем ствол с ветошью, переводим ограничитель
                obj_stvol.SetBlinking(true);
                obj_stvol.showRectangles = true;
                obj_stvol_fixator.showRectangles = true;
                obj_stvol_fixator.setHelpAssemble(true);
            }
            // Here the carrier's objHelpAssemble helper blinks instead of the carrier itself; row
            // -2 requires zatvor attached.
            if(progress_step == -1) { //вставляем затвор в рамку затвора
                obj_zatvornaya_rama.setHelpAssemble(true);
                obj_zatvornaya_rama.objHelpAssemble.SetBlinking(true);
                obj_zatvor.SetBlinking(true);
                obj_zatvor.showRectangles = true;
            }
            if(progress_step == -2) { //вставляем в рамку затвора мартишку рукоятки заряжания
                // Row -3 requires the carrier attached, so the carrier, porshen, zatvor and
                // kryuchok are shown together.
                obj_porshen.SetBlinking(true);
                obj_zatvornaya_rama.SetBlinking(true);
                obj_zatvornaya_rama.showRectangles = true;
                obj_zatvor.SetBlinking(true);
                obj_kryuchok.SetBlinking(true);
                obj_kryuchok.showRectangles = true;
            }
            if(progress_step == -3) { //вставляем пружину
                // Row -4 requires pruzina attached and isOnVzvod false.
                obj_pruzina.SetBlinking(true);
                obj_pruzina.showRectangles = true;
            }
            if(progress_step == -4){
                // Row -5 requires krishka and priemnik both closed.
                obj_krishka.SetBlinking(true);
                obj_krishka.showRectangles = true;
                obj_priemnik.SetBlinking(true);
                obj_priemnik.showRectangles = true;

            }
            if(progress_step == -5){ //соединить шомпол и сошки шомпола, закрываем сошки шомпола
                // Row -6 is the first row that checks obj_soshki_shompol_fixator, which must be
                // closed, with shompol attached; soshki also gets assembly help, and its helper
                // blinks.
                obj_soshki_shompol_fixator.setHelpAssemble(true);
                obj_soshki_shompol_fixator.SetBlinking(true);
                obj_soshki_shompol_fixator.showRectangles = true;
                obj_shompol.SetBlinking(true);
                obj_shompol.showRectangles = true;
                obj_soshki.setHelpAssemble(true);
                obj_soshki.objHelpAssemble.SetBlinking(true);
            }
            if(progress_step == -6){ //вставляем пенал, подкручиваем ограничитель
                // Row -7 requires penal attached.
                obj_penal.setHelpAssemble(true);
                obj_penal.SetBlinking(true);
                obj_penal.showRectangles = true;
            }
            if(progress_step == -7){ //вставляем коробку патронов
                // Row -8 requires korob attached.
                obj_korob.SetBlinking(true);
                obj_korob.showRectangles = true;
            }
            if(progress_step == -8){ // закрываем сошки
                // Row -9, the last assembly row, is the only assembly row that requires soshki
                // closed.
                obj_soshki.SetBlinking(true);
                obj_soshki.showRectangles = true;
            }
        }
    }

    /**
     * Returns true only when mode and progress_step pick a row of the table and every detail named
     * in that row is in exactly the listed state. Details missing from a row are not checked, and
     * any mode other than DISASSEMBLING or ASSEMBLING returns false. The parameter shadows the
     * field; moveProgress passes the proposed step, so each row describes the state after reaching
     * that step. Step 0 has no row and returns false.
     */
    public boolean checkProgress(ScreenGL_Game.GameMode mode, int progress_step) {
        // Disassembly rows 1 to 12 each change one or two states from the row before; for example,
        // row 2 is row 1 with korob detached. Rows 7 to 12 drop the predohranitel and isOnVzvod
        // checks. Assembly rows -1 to -9 rebuild in reverse, and rows -6 to -9 add the closed
        // soshki_shompol_fixator.
        if (mode == ScreenGL_Game.GameMode.DISASSEMBLING && (
               (progress_step == 1 && (obj_soshki.state == ObjSoshki.State.opened
                        && obj_korob.state == ObjKorob.State.attached
                        && obj_krishka.state== ObjKrishka.State.closed
                        && obj_predohranitel.state== ObjPredohranitel.State.blocked
                        && obj_priemnik.state== ObjPriemnik.State.closed
                        && !obj_zatvornaya_rama.isOnVzvod
                        && obj_penal.state== ObjPenal.State.attached
                        && obj_shompol.state== ObjShompol.State.attached
                        && obj_pruzina.state== ObjPruzina.State.attached
                        && obj_zatvornaya_rama.state== ObjZatvornayaRama.State.attached
                        && obj_zatvor.state== ObjZatvor.State.attached
                        && obj_stvol.state== ObjStvol.State.attached
                        && obj_stvol_fixator.state== ObjStvolFixator.State.closed))
            || (progress_step == 2 && (obj_soshki.state == ObjSoshki.State.opened
                        && obj_korob.state == ObjKorob.State.detached
                        && obj_krishka.state== ObjKrishka.State.closed
                        && obj_predohranitel.state== ObjPredohranitel.State.blocked
                        && obj_priemnik.state== ObjPriemnik.State.closed
                        && !obj_zatvornaya_rama.isOnVzvod
                        && obj_penal.state== ObjPenal.State.attached
                        && obj_shompol.state== ObjShompol.State.attached
                        && obj_pruzina.state== ObjPruzina.State.attached
                        && obj_zatvornaya_rama.state== ObjZatvornayaRama.State.attached
                        && obj_zatvor.state== ObjZatvor.State.attached
                        && obj_stvol.state== ObjStvol.State.attached
                        && obj_stvol_fixator.state== ObjStvolFixator.State.closed))
            || (progress_step == 3 && (obj_soshki.state == ObjSoshki.State.opened
                        && obj_korob.state == ObjKorob.State.detached
                        && obj_krishka.state== ObjKrishka.State.opened
                        && obj_predohranitel.state== ObjPredohranitel.State.blocked
                        && obj_priemnik.state== ObjPriemnik.State.opened
                        && !obj_zatvornaya_rama.isOnVzvod
                        && obj_penal.state== ObjPenal.State.attached
                        && obj_shompol.state== ObjShompol.State.attached
                        && obj_pruzina.state== ObjPruzina.State.attached
                        && obj_zatvornaya_rama.state== ObjZatvornayaRama.State.attached
                        && obj_zatvor.state== ObjZatvor.State.attached
                        && obj_stvol.state== ObjStvol.State.attached
                        && obj_stvol_fixator.state== ObjStvolFixator.State.closed))
            || (progress_step == 4 && (obj_soshki.state == ObjSoshki.State.opened
                        && obj_korob.state == ObjKorob.State.detached
                        && obj_krishka.state== ObjKrishka.State.opened
                        && obj_predohranitel.state== ObjPredohranitel.State.opened
                        && obj_priemnik.state== ObjPriemnik.State.opened
                        && !obj_zatvornaya_rama.isOnVzvod
                        && obj_penal.state== ObjPenal.State.attached
                        && obj_shompol.state== ObjShompol.State.attached
                        && obj_pruzina.state== ObjPruzina.State.attached
                        && obj_zatvornaya_rama.state== ObjZatvornayaRama.State.attached
                        && obj_zatvor.state== ObjZatvor.State.attached
                        && obj_stvol.state== ObjStvol.State.attached
                        && obj_stvol_fixator.state== ObjStvolFixator.State.closed))
            || (progress_step == 5 && (obj_soshki.state == ObjSoshki.State.opened
                        && obj_korob.state == ObjKorob.State.detached
                        && obj_krishka.state== ObjKrishka.State.opened
                        && obj_predohranitel.state== ObjPredohranitel.State.opened
                        && obj_priemnik.state== ObjPriemnik.State.opened
                        && obj_zatvornaya_rama.isOnVzvod //скоба вверху
                        && obj_penal.state== ObjPenal.State.attached
                        && obj_shompol.state== ObjShompol.State.attached
                        && obj_pruzina.state== ObjPruzina.State.attached
                        && obj_zatvornaya_rama.state== ObjZatvornayaRama.State.attached
                        && obj_zatvor.state== ObjZatvor.State.attached
                        && obj_stvol.state== ObjStvol.State.attached
                        && obj_stvol_fixator.state== ObjStvolFixator.State.closed))
            || (progress_step == 6 && (obj_soshki.state == ObjSoshki.State.opened
                        && obj_korob.state == ObjKorob.State.detached
                        && obj_krishka.state== ObjKrishka.State.opened
                        && obj_predohranitel.state== ObjPredohranitel.State.opened
                        && obj_priemnik.state== ObjPriemnik.State.opened
                        && !obj_zatvornaya_rama.isOnVzvod
                        && obj_penal.state== ObjPenal.State.attached
                        && obj_shompol.state== ObjShompol.State.attached
                        && obj_pruzina.state== ObjPruzina.State.attached
                        && obj_zatvornaya_rama.state== ObjZatvornayaRama.State.attached
                        && obj_zatvor.state== ObjZatvor.State.attached
                        && obj_stvol.state== ObjStvol.State.attached
                        && obj_stvol_fixator.state== ObjStvolFixator.State.closed))
            || (progress_step == 7 && (obj_soshki.state == ObjSoshki.State.opened
                        && obj_korob.state == ObjKorob.State.detached
                        && obj_krishka.state== ObjKrishka.State.opened
                        && obj_priemnik.state== ObjPriemnik.State.opened
                        && obj_penal.state== ObjPenal.State.detached
                        && obj_shompol.state== ObjShompol.State.attached
                        && obj_pruzina.state== ObjPruzina.State.attached
                        && obj_zatvornaya_rama.state== ObjZatvornayaRama.State.attached
                        && obj_zatvor.state== ObjZatvor.State.attached
                        && obj_stvol.state== ObjStvol.State.attached
                        && obj_stvol_fixator.state== ObjStvolFixator.State.closed))
            || (progress_step == 8 && (obj_soshki.state == ObjSoshki.State.opened
                        && obj_korob.state == ObjKorob.State.detached
                        && obj_krishka.state== ObjKrishka.State.opened
                        && obj_priemnik.state== ObjPriemnik.State.opened
                        && obj_penal.state== ObjPenal.State.detached
                        && obj_shompol.state== ObjShompol.State.detached
                        && obj_pruzina.state== ObjPruzina.State.attached
                        && obj_zatvornaya_rama.state== ObjZatvornayaRama.State.attached
                        && obj_zatvor.state== ObjZatvor.State.attached
                        && obj_stvol.state== ObjStvol.State.attached
                        && obj_stvol_fixator.state== ObjStvolFixator.State.closed))
            || (progress_step == 9 && (obj_soshki.state == ObjSoshki.State.opened
                        && obj_korob.state == ObjKorob.State.detached
                        && obj_krishka.state== ObjKrishka.State.opened
                        && obj_priemnik.state== ObjPriemnik.State.opened
                        && obj_penal.state== ObjPenal.State.detached
                        && obj_shompol.state== ObjShompol.State.detached
                        && obj_pruzina.state== ObjPruzina.State.detached
                        && obj_zatvornaya_rama.state== ObjZatvornayaRama.State.attached
                        && obj_zatvor.state== ObjZatvor.State.attached
                        && obj_stvol.state== ObjStvol.State.attached
                        && obj_stvol_fixator.state== ObjStvolFixator.State.closed))
            || (progress_step == 10 && (obj_soshki.state == ObjSoshki.State.opened
                        && obj_korob.state == ObjKorob.State.detached
                        && obj_krishka.state== ObjKrishka.State.opened
                        && obj_priemnik.state== ObjPriemnik.State.opened
                        && obj_penal.state== ObjPenal.State.detached
                        && obj_shompol.state== ObjShompol.State.detached
                        && obj_pruzina.state== ObjPruzina.State.detached
                        && obj_zatvornaya_rama.state == ObjZatvornayaRama.State.detached
                        && obj_zatvor.state== ObjZatvor.State.attached
                        && obj_stvol.state== ObjStvol.State.attached
                        && obj_stvol_fixator.state== ObjStvolFixator.State.closed))
            || (progress_step == 11 && (obj_soshki.state == ObjSoshki.State.opened
                        && obj_korob.state == ObjKorob.State.detached
                        && obj_krishka.state== ObjKrishka.State.opened
                        && obj_priemnik.state== ObjPriemnik.State.opened
                        && obj_penal.state== ObjPenal.State.detached
                        && obj_shompol.state== ObjShompol.State.detached
                        && obj_pruzina.state== ObjPruzina.State.detached
                        && obj_zatvornaya_rama.state == ObjZatvornayaRama.State.detached
                        && obj_zatvor.state == ObjZatvor.State.detached
                        && obj_stvol.state== ObjStvol.State.attached
                        && obj_stvol_fixator.state== ObjStvolFixator.State.closed))
            || (progress_step == 12 && (obj_soshki.state == ObjSoshki.State.opened
                        && obj_korob.state == ObjKorob.State.detached
                        && obj_krishka.state== ObjKrishka.State.opened
                        && obj_priemnik.state== ObjPriemnik.State.opened
                        && obj_penal.state== ObjPenal.State.detached
                        && obj_shompol.state== ObjShompol.State.detached
                        && obj_pruzina.state== ObjPruzina.State.detached
                        && obj_zatvornaya_rama.state == ObjZatvornayaRama.State.detached
                        && obj_zatvor.state == ObjZatvor.State.detached
                        && obj_stvol.state == ObjStvol.State.detached
                        && obj_stvol_fixator.state== ObjStvolFixator.State.opened))
         )
              || (mode == ScreenGL_Game.GameMode.ASSEMBLING && (
                (progress_step == -1 && (obj_soshki.state == ObjSoshki.State.opened
                            && obj_korob.state == ObjKorob.State.detached
                            && obj_krishka.state== ObjKrishka.State.opened
                            && obj_priemnik.state== ObjPriemnik.State.opened
                            && obj_penal.state== ObjPenal.State.detached
                            && obj_shompol.state== ObjShompol.State.detached
                            && obj_pruzina.state== ObjPruzina.State.detached
                            && obj_zatvornaya_rama.state == ObjZatvornayaRama.State.detached
                            && obj_zatvor.state == ObjZatvor.State.detached
                            && obj_stvol.state == ObjStvol.State.attached
                            && obj_stvol_fixator.state== ObjStvolFixator.State.closed))
                || (progress_step == -2 && (obj_soshki.state == ObjSoshki.State.opened
                            && obj_korob.state == ObjKorob.State.detached
                            && obj_krishka.state== ObjKrishka.State.opened
                            && obj_priemnik.state== ObjPriemnik.State.opened
                            && obj_penal.state== ObjPenal.State.detached
                            && obj_shompol.state== ObjShompol.State.detached
                            && obj_pruzina.state== ObjPruzina.State.detached
                            && obj_zatvornaya_rama.state == ObjZatvornayaRama.State.detached
                            && obj_zatvor.state == ObjZatvor.State.attached
                            && obj_stvol.state == ObjStvol.State.attached
                            && obj_stvol_fixator.state== ObjStvolFixator.State.closed))
                || (progress_step == -3 && (obj_soshki.state == ObjSoshki.State.opened
                            && obj_korob.state == ObjKorob.State.detached
                            && obj_krishka.state== ObjKrishka.State.opened
                            && obj_priemnik.state== ObjPriemnik.State.opened
                            && obj_penal.state== ObjPenal.State.detached
                            && obj_shompol.state== ObjShompol.State.detached
                            && obj_pruzina.state== ObjPruzina.State.detached
                            && obj_zatvornaya_rama.state == ObjZatvornayaRama.State.attached
                            && obj_zatvor.state == ObjZatvor.State.attached
                            && obj_stvol.state == ObjStvol.State.attached
                            && obj_stvol_fixator.state== ObjStvolFixator.State.closed))
                || (progress_step == -4 && (obj_soshki.state == ObjSoshki.State.opened
                            && obj_korob.state == ObjKorob.State.detached
                            && obj_krishka.state== ObjKrishka.State.opened
                            && obj_priemnik.state== ObjPriemnik.State.opened
                            && !obj_zatvornaya_rama.isOnVzvod
                            && obj_penal.state== ObjPenal.State.detached
                            && obj_shompol.state== ObjShompol.State.detached
                            && obj_pruzina.state== ObjPruzina.State.attached
                            && obj_zatvornaya_rama.state == ObjZatvornayaRama.State.attached
                            && obj_zatvor.state == ObjZatvor.State.attached
                            && obj_stvol.state == ObjStvol.State.attached
                            && obj_stvol_fixator.state== ObjStvolFixator.State.closed))
                || (progress_step == -5 && (obj_soshki.state == ObjSoshki.State.opened
                        && obj_korob.state == ObjKorob.State.detached
                        && obj_krishka.state== ObjKrishka.State.closed
                        && obj_priemnik.state== ObjPriemnik.State.closed
                        && !obj_zatvornaya_rama.isOnVzvod
                        && obj_penal.state== ObjPenal.State.detached
                        && obj_shompol.state== ObjShompol.State.detached
                        && obj_pruzina.state== ObjPruzina.State.attached
                        && obj_zatvornaya_rama.state == ObjZatvornayaRama.State.attached
                        && obj_zatvor.state == ObjZatvor.State.attached
                        && obj_stvol.state == ObjStvol.State.attached
                        && obj_stvol_fixator.state== ObjStvolFixator.State.closed))
                || (progress_step == -6 && (obj_soshki.state == ObjSoshki.State.opened
                        && obj_korob.state == ObjKorob.State.detached
                        && obj_krishka.state== ObjKrishka.State.closed
                        && obj_priemnik.state== ObjPriemnik.State.closed
                        && !obj_zatvornaya_rama.isOnVzvod
                        && obj_penal.state== ObjPenal.State.detached
                        && obj_shompol.state== ObjShompol.State.attached
                        && obj_soshki_shompol_fixator.state== ObjSoshkiShompolFixator.State.closed
                        && obj_pruzina.state== ObjPruzina.State.attached
                        && obj_zatvornaya_rama.state == ObjZatvornayaRama.State.attached
                        && obj_zatvor.state == ObjZatvor.State.attached
                        && obj_stvol.state == ObjStvol.State.attached
                        && obj_stvol_fixator.state== ObjStvolFixator.State.closed))
                || (progress_step == -7 && (obj_soshki.state == ObjSoshki.State.opened
                        && obj_korob.state == ObjKorob.State.detached
                        && obj_krishka.state== ObjKrishka.State.closed
                        && obj_priemnik.state== ObjPriemnik.State.closed
                        && !obj_zatvornaya_rama.isOnVzvod
                        && obj_penal.state== ObjPenal.State.attached
                        && obj_shompol.state== ObjShompol.State.attached
                        && obj_soshki_shompol_fixator.state== ObjSoshkiShompolFixator.State.closed
                        && obj_pruzina.state== ObjPruzina.State.attached
                        && obj_zatvornaya_rama.state == ObjZatvornayaRama.State.attached
                        && obj_zatvor.state == ObjZatvor.State.attached
                        && obj_stvol.state == ObjStvol.State.attached
                        && obj_stvol_fixator.state== ObjStvolFixator.State.closed))
                || (progress_step == -8 && (obj_soshki.state == ObjSoshki.State.opened
                        && obj_korob.state == ObjKorob.State.attached
                        && obj_krishka.state== ObjKrishka.State.closed
                        && obj_priemnik.state== ObjPriemnik.State.closed
                        && !obj_zatvornaya_rama.isOnVzvod
                        && obj_penal.state== ObjPenal.State.attached
                        && obj_shompol.state== ObjShompol.State.attached
                        && obj_soshki_shompol_fixator.state== ObjSoshkiShompolFixator.State.closed
                        && obj_pruzina.state== ObjPruzina.State.attached
                        && obj_zatvornaya_rama.state == ObjZatvornayaRama.State.attached
                        && obj_zatvor.state == ObjZatvor.State.attached
                        && obj_stvol.state == ObjStvol.State.attached
                        && obj_stvol_fixator.state== ObjStvolFixator.State.closed))
                || (progress_step == -9 && (obj_soshki.state == ObjSoshki.State.closed
                        && obj_korob.state == ObjKorob.State.attached
                        && obj_krishka.state== ObjKrishka.State.closed
                        && obj_priemnik.state== ObjPriemnik.State.closed
                        && !obj_zatvornaya_rama.isOnVzvod
                        && obj_penal.state== ObjPenal.State.attached
                        && obj_shompol.state== ObjShompol.State.attached
                        && obj_soshki_shompol_fixator.state== ObjSoshkiShompolFixator.State.closed
                        && obj_pruzina.state== ObjPruzina.State.attached
                        && obj_zatvornaya_rama.state == ObjZatvornayaRama.State.attached
                        && obj_zatvor.state == ObjZatvor.State.attached
                        && obj_stvol.state == ObjStvol.State.attached
                        && obj_stvol_fixator.state== ObjStvolFixator.State.closed))
            )))
            return true;
        else
            return false;
    }

    /**
     * cur_progress is the step a detail proposes. A forward move in a disassembly mode must go up
     * by exactly one and match the DISASSEMBLING row; a move in an assembly mode must go down by
     * exactly one and match the ASSEMBLING row. Any other jump, or a mismatch, shows the bad end
     * menu and plays the error sound. A value equal to progress_step, or one moving against the
     * mode's direction, does nothing.
     */
    public void moveProgress(int cur_progress) {
        // The combined mode's first half and the disassembly tutorial share this branch with plain
        // disassembly.
        if (cur_progress > progress_step
            && (screenGame.game_mode == ScreenGL_Game.GameMode.DISASSEMBLING
                || screenGame.game_mode == ScreenGL_Game.GameMode.DISASSEMBLING_ASSEMBLING1
                || screenGame.game_mode == ScreenGL_Game.GameMode.TUTORIAL_DISASSEMBLING)) {
            //разборка шагнула вперед больше, чем на 1 шаг
            if (cur_progress - progress_step > 1) {
                // Example: with progress_step 3 and cur_progress 5 the difference is 2, so the
                // game ends badly without checking any states.
                screenGame.showBadEndMenu();
                SoundManager.error.play(1.0f);
                return;
            }
            // The DISASSEMBLING table is used for all three modes in this branch, because
            // checkProgress only recognises the two plain modes.
            if (checkProgress(ScreenGL_Game.GameMode.DISASSEMBLING, cur_progress)) {
                // The tips are applied only after the step is stored, so they describe the action
                // that comes after the step just completed.
                progress_step = cur_progress;

                if(screenGame.game_mode == ScreenGL_Game.GameMode.TUTORIAL_DISASSEMBLING){ //SHOW MSG IN TUTORIAL
                    setTutorialTips(progress_step);
                }

                // Completion is judged against the length of the disassembly string array.
                if (progress_step == disaseembling_steps_num) { //автомат полностью разобран
                    if (screenGame.game_mode == ScreenGL_Game.GameMode.DISASSEMBLING
                            || screenGame.game_mode == ScreenGL_Game.GameMode.TUTORIAL_DISASSEMBLING ) {
                        screenGame.showHappyEndMenu();
                    }
                    else if (screenGame.game_mode == ScreenGL_Game.GameMode.DISASSEMBLING_ASSEMBLING1) {
                        // Returning to 0 starts the assembly count. The assembly branch below
                        // needs cur_progress < progress_step, and cur_progress here is positive,
                        // so it does not run in this same call.
                        progress_step = 0;
                        //далее идет сборка
                        screenGame.game_mode = ScreenGL_Game.GameMode.DISASSEMBLING_ASSEMBLING2;
                    }
                    // The ding plays on completion in every disassembly mode, including the switch
                    // to the assembly half.
                    SoundManager.ding.play(1.0f);
                }
            } else {
                //состояние деталей не соответствует шагу
                screenGame.showBadEndMenu();
                SoundManager.error.play(1.0f);
            }
        }
        // Assembly counts down, so moving forward means cur_progress is smaller than
        // progress_step.
        if (cur_progress < progress_step
            && (screenGame.game_mode == ScreenGL_Game.GameMode.ASSEMBLING
                    || screenGame.game_mode == ScreenGL_Game.GameMode.DISASSEMBLING_ASSEMBLING2
                    || screenGame.game_mode == ScreenGL_Game.GameMode.TUTORIAL_ASSEMBLING)) {
            // Example: with progress_step -2 and cur_progress -4 the difference is -2, which is
            // below -1, so the game ends badly; cur_progress -3 would go on to the table check.
            if (cur_progress - progress_step < -1) { //сборка шагнула вперед больше, чем на 1 шаг
                screenGame.showBadEndMenu();
                SoundManager.error.play(1.0f);
            } else if (checkProgress(ScreenGL_Game.GameMode.ASSEMBLING, cur_progress)) {
                // The tips are applied only after the step is stored, the same as in the
                // disassembly branch.
                progress_step = cur_progress;

                if(screenGame.game_mode == ScreenGL_Game.GameMode.TUTORIAL_ASSEMBLING) { //SHOW MSG IN TUTORIAL
                    setTutorialTips(progress_step);
                }

                // Full assembly is reached at minus the length of the assembling string array; in
                // the combined mode this ends the game after its assembly half.
                if (progress_step == -aseembling_steps_num) { //автомат полностью собран
                    screenGame.showHappyEndMenu(); //game completed!
                    SoundManager.ding.play(1.0f);
                }
            } else {
                // The step size was right, but the part states did not match the ASSEMBLING row
                // for cur_progress.
                screenGame.showBadEndMenu();
                SoundManager.error.play(1.0f);
            }
        }
    }

    /**
     * Sets all_connected or all_disconnected only when each of the eleven listed details is in the
     * matching end state, and medium otherwise. Soshki counts as connected when closed and as
     * disconnected when opened. predohranitel, soshki_shompol_fixator and isOnVzvod are not read.
     */
    public void recalcConnectedStatus() {
        if(this.obj_korob.state== ObjKorob.State.attached
                && this.obj_krishka.state== ObjKrishka.State.closed
                && this.obj_penal.state== ObjPenal.State.attached
                && this.obj_priemnik.state== ObjPriemnik.State.closed
                && this.obj_pruzina.state== ObjPruzina.State.attached
                && this.obj_shompol.state== ObjShompol.State.attached
                && this.obj_soshki.state== ObjSoshki.State.closed
                && this.obj_stvol.state== ObjStvol.State.attached
                && this.obj_stvol_fixator.state== ObjStvolFixator.State.closed
                && this.obj_zatvor.state== ObjZatvor.State.attached
                && this.obj_zatvornaya_rama.state== ObjZatvornayaRama.State.attached
        )
            this.state= State.all_connected;
        else if(this.obj_korob.state== ObjKorob.State.detached
                && this.obj_krishka.state== ObjKrishka.State.opened
                && this.obj_penal.state== ObjPenal.State.detached
                && this.obj_priemnik.state== ObjPriemnik.State.opened
                && this.obj_pruzina.state== ObjPruzina.State.detached
                && this.obj_shompol.state== ObjShompol.State.detached
                && this.obj_soshki.state== ObjSoshki.State.opened
                && this.obj_stvol.state== ObjStvol.State.detached
                && this.obj_stvol_fixator.state== ObjStvolFixator.State.opened
                && this.obj_zatvor.state== ObjZatvor.State.detached
                && this.obj_zatvornaya_rama.state== ObjZatvornayaRama.State.detached
        )
            this.state= State.all_disconnected;
        else
            this.state = State.medium;
    }

    /**
     * Calls FullDisconnectAction on every detail in details_list order, then recomputes state;
     * progress_step is left unchanged.
     */
    public void DisconnectAll() {
        for (IBaseDetail d: this.details_list
        ) {
            d.FullDisconnectAction();
        }
        //set new state
        recalcConnectedStatus();
    }

    /**
     * Calls FullConnectAction on every detail in details_list order, then recomputes state;
     * progress_step is left unchanged.
     */
    public void ConnectAll() {
        for (IBaseDetail d: this.details_list
        ) {
            d.FullConnectAction();
        }
        //set new state
        recalcConnectedStatus();
    }

}
