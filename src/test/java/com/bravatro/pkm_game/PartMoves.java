package com.bravatro.pkm_game;

import android.view.MotionEvent;

import com.bravatro.gameframework.math.Vector2;
import com.bravatro.pkm.RootDetail;

import java.util.function.BooleanSupplier;

/* A finger on the weapon of the game screen (down, moves with a frame after each, up) and the moves of each step
   of the timed modes, in the order of RootDetail.checkProgress, each taken from where the parts are now */
class PartMoves {
    final GameHost host;
    final ScreenGL_Game game;
    final RootDetail r;
    /**
     * finger is the last world point sent; grip is finger less the held part's pivot, turned along
     * by turn.
     */
    private Vector2 finger, grip;

    PartMoves(GameHost host) {
        this.host = host;
        game = (ScreenGL_Game) host.screen();
        r = game.obj_root;
    }

    // the world point at (x, y) from a part's centre, turned with the part
    static Vector2 at(IInteractiveObject part, float x, float y) {
        // The offset turns with the part's angle before it is added to its position, so the same
        // offset hits the same spot of the part however it lies.
        return new Vector2(x, y).rotate(part.getAngle()).add(part.getPosition());
    }

    // the finger put down on a part, at (x, y) from its centre
    PartMoves down(IInteractiveObject part, float x, float y) {
        finger = at(part, x, y);
        // From the pivot, not the centre: turn moves the finger round the pivot.
        grip = new Vector2(finger).sub(part.getPivot());
        send(MotionEvent.ACTION_DOWN, finger);
        return this;
    }

    PartMoves by(float dx, float dy, int steps) {
        return by(dx, dy, steps, () -> false);
    }

    // stops early once the condition holds (a part that turns once it reaches the end of its guide)
    PartMoves by(float dx, float dy, int steps, BooleanSupplier until) {
        // Each move is reckoned from the start point, not the last one, so the last lands exactly
        // on start plus (dx, dy): by(0.1, 0, 5) sends 0.02, 0.04 ... 0.1 along x.
        Vector2 from = new Vector2(finger);
        // The condition is checked before each move; if it already holds, nothing is sent.
        for (int i = 1; i <= steps && !until.getAsBoolean(); i++) {
            finger = new Vector2(from).add(dx * i / steps, dy * i / steps);
            send(MotionEvent.ACTION_MOVE, finger);
        }
        return this;
    }

    // the finger turns the part it holds (counter-clockwise for degrees > 0): it moves as the point where it was put
    // down turns round the part's pivot, the turn that BaseDetail.FreeRotate reckons from the touch-down point
    PartMoves turn(float degrees, int steps) {
        Vector2 from = new Vector2(finger);
        for (int i = 1; i <= steps; i++) {
            // The finger moves by how far the grip point goes when turned: the rotated grip minus
            // the grip, added to the start.
            finger = new Vector2(grip).rotate(degrees * i / steps).sub(grip).add(from);
            send(MotionEvent.ACTION_MOVE, finger);
        }
        // The grip is turned once at the end, so a following turn starts from the turned point.
        grip.rotate(degrees);
        return this;
    }

    // a second finger put down on a part while the first one holds, moved up by dy and lifted
    PartMoves second(IInteractiveObject part, float x, float y, float dy, int steps) {
        // The first finger stays at these pixels through every event of the second.
        float[] first = pixels(finger);
        Vector2 point = at(part, x, y);
        touches(host, MotionEvent.ACTION_POINTER_DOWN, 1, first, pixels(point));
        for (int i = 1; i <= steps; i++) {
            // The index bits carry nothing for a move; both fingers are sent each time.
            touches(host, MotionEvent.ACTION_MOVE, 0, first, pixels(new Vector2(point).add(0, dy * i / steps)));
        }
        // Only the second finger lifts; the first stays down until up().
        touches(host, MotionEvent.ACTION_POINTER_UP, 1, first, pixels(new Vector2(point).add(0, dy)));
        return this;
    }

    void up() {
        send(MotionEvent.ACTION_UP, finger);
    }

    // device frames for a fifth of a second, so that springs and gravity run
    PartMoves settle() {
        host.frames(13);
        return this;
    }

    private float[] pixels(Vector2 point) {
        return host.weaponPixels(game, point.x, point.y);
    }

    private void send(int action, Vector2 point) {
        float[] pixel = pixels(point);
        host.touch(action, pixel[0], pixel[1]);
        // A frame after each event lets the game act on it before the next.
        host.frames(1);
    }

    // one event of several fingers at the given pixels (pointer ids 0, 1, ...), then a frame
    static void touches(GameHost host, int action, int index, float[]... pixels) {
        // Three floats per finger, id then x and y: two fingers give {0, x0, y0, 1, x1, y1}.
        float[] idXY = new float[pixels.length * 3];
        for (int i = 0; i < pixels.length; i++) {
            idXY[3 * i] = i;
            idXY[3 * i + 1] = pixels[i][0];
            idXY[3 * i + 2] = pixels[i][1];
        }
        host.fingers(action | (index << MotionEvent.ACTION_POINTER_INDEX_SHIFT), idXY);
        host.frames(1);
    }

    static boolean turning(Object state) {
        // Compared by the state's name as text.
        return String.valueOf(state).equals("rotating");
    }

    // the disassembling steps 1..12 (tutorial texts of RootDetail.setTutorialTips)
    void disassemble(int step) {
        switch (step) {
            case 1: // open the bipod
                down(r.obj_soshki, 0, -0.1f).turn(86.5f, 10).up();
                break;
            case 2: // take off the ammo box
                down(r.obj_korob, 0.025f, 0).by(0.1f, 0, 5).up();
                break;
            case 3: // open the cover, then the feed tray
                down(r.obj_krishka, 0, -0.145f).by(-0.01f, 0, 2).up();
                down(r.obj_krishka, 0, -0.09f).turn(-76, 10).up();
                down(r.obj_priemnik, 0, -0.02f).turn(-75, 10).up();
                break;
            case 4: // safety off
                down(r.obj_predohranitel, 0.02f, 0).turn(179, 12).up();
                break;
            case 5: // charging handle back: the bolt carrier is cocked
                down(r.obj_rychag, 0, 0).by(0, -0.17f, 10).up();
                break;
            case 6: // hold the trigger: the spring takes the bolt carrier forward
                // Frames run with the trigger held, so the spring moves the carrier before
                // release.
                down(r.obj_kryuchok, 0.024f, 0.003f).turn(-17, 5).settle();
                up();
                break;
            case 7: // the cleaning-kit case out of the butt
                down(r.obj_penal, 0, 0.004f).by(0, -0.16f, 10).up();
                break;
            case 8: // open the bipod latch and take the cleaning rod
                down(r.obj_soshki_shompol_fixator, 0, 0).by(-0.03f, 0, 4).up();
                down(r.obj_shompol, 0, -0.008f).by(0, 0.035f, 2).up(); // quick: the bipod's spring puts it back each frame
                break;
            case 9: // the return spring: push, lift out, turn and pull down
                down(r.obj_pruzina, -0.018f, -0.134f).by(0, 0.015f, 3).by(-0.01f, 0, 2)
                        .turn(-14, 7).by(0, -0.4f, 20).up();
                break;
            case 10: // the bolt carrier: cocked again, turned out and pulled down
                down(r.obj_rychag, 0, 0).by(0, -0.23f, 10).up();
                down(r.obj_zatvornaya_rama, -0.068f, -0.089f).by(-0.01f, 0, 2)
                        .turn(-12, 6).by(-0.07f, -0.4f, 20).up();
                break;
            case 11: // the bolt out of the carrier
                down(r.obj_zatvor, 0, -0.02f).by(0.01f, 0.12f, 10).up();
                break;
            case 12: // the barrel latch, then the barrel
                down(r.obj_stvol_fixator, 0.0045f, -0.0066f).by(-0.02f, 0, 3).up();
                down(r.obj_stvol, 0.0064f, -0.0975f).by(0, 0.2f, 10).up();
                break;
        }
        // Every step ends settled, so the next step reads where the parts came to rest.
        settle();
    }

    // the assembling steps 1..9 (progress -1..-9)
    void assemble(int step) {
        switch (step) {
            case 1: // the barrel in, then its latch
                down(r.obj_stvol, 0.027f, -0.076f).by(0.16f, 0, 6).by(0, -0.3f, 12).up();
                down(r.obj_stvol_fixator, -0.0155f, -0.0066f).by(0.03f, 0, 3).up();
                break;
            case 2: // the bolt into the bolt carrier
                // The seat on the carrier and the carrier's up direction; the bolt goes 0.025
                // above the seat along it, then 0.05 back down.
                Vector2 seat = at(r.obj_zatvornaya_rama, -0.0076f, -0.0924f), up = new Vector2(0, 1).rotate(r.obj_zatvornaya_rama.getAngle());
                Vector2 from = at(r.obj_zatvor, 0, 0);
                down(r.obj_zatvor, 0, 0).by(seat.x + up.x * 0.025f - from.x, seat.y + up.y * 0.025f - from.y, 8).by(-up.x * 0.05f, -up.y * 0.05f, 5).up();
                break;
            case 3: // the bolt carrier up its guide, turned in, and home while the trigger is held
                // The second leg stops once the carrier starts turning at the end of its guide.
                down(r.obj_zatvornaya_rama, 0.03f, 0.05f).by(0.15f, 0, 6).by(0.1f, 0.55f, 20, () -> turning(r.obj_zatvornaya_rama.state)).up();
                down(r.obj_zatvornaya_rama, -0.01f, -0.08f).turn(12, 6).up();
                // While the trigger is held, a second finger pushes the carrier 0.17 up.
                down(r.obj_kryuchok, 0.024f, 0.003f).turn(-17, 5)
                        .second(r.obj_zatvornaya_rama, -0.068f, -0.07f, 0.17f, 6).up();
                break;
            case 4: // the return spring up its guide and turned in
                down(r.obj_pruzina, 0, 0).by(0.15f, 0, 6).by(0.1f, 0.55f, 20, () -> turning(r.obj_pruzina.state)).turn(14, 7).up();
                break;
            case 5: // the cover (and the feed tray with it) closed
                down(r.obj_krishka, 0.0117f, -0.1325f).turn(95, 19).up();
                break;
            case 6: // the cleaning rod onto the bipod, then the latch
                Vector2 rod = at(r.obj_shompol, 0, 0), place = at(r.obj_soshki, -0.0049f, 0.0265f);
                down(r.obj_shompol, 0, 0).by(place.x - rod.x, place.y - rod.y, 10).up();
                down(r.obj_soshki_shompol_fixator, 0, 0).by(0.03f, 0, 3).up();
                break;
            case 7: // the cleaning-kit case into the butt
                Vector2 kit = at(r.obj_penal, 0, 0);
                // To the world point (0.5061, -0.05) from wherever the case lies, then 0.2 up.
                down(r.obj_penal, 0, 0).by(0.5061f - kit.x, -0.05f - kit.y, 4).by(0, 0.2f, 10).up();
                break;
            case 8: // the ammo box on
                down(r.obj_korob, 0, 0).by(-0.2f, 0, 8).up();
                break;
            case 9: // the bipod closed
                down(r.obj_soshki, 0, -0.1f).turn(-88, 12).up();
                break;
        }
        settle();
    }
}
