/*
 * Tests training mode on the gun model. It fires the whole belt through touches, refills it from
 * the ammo box, checks how the belt links show at full, last and empty, and checks the muzzle
 * flame's one-pass animation. startTraining opens the mode from the main menu. press and play
 * drive touches and frames, with play turning milliseconds into frame counts. get and set reach
 * private fields by reflection, and the tutorial tests use set as well. The firing test swaps the
 * static fire sound for an ISound whose play calls are counted, so the shot count is the number of
 * fire sounds.
 */
package com.bravatro.pkm_game;

import android.view.MotionEvent;

import com.bravatro.gameframework.ISound;
import com.bravatro.gameframework.math.Vector2;
import com.bravatro.pkm.ObjBulletZveno;
import com.bravatro.pkm.ObjFlame;
import com.bravatro.pkm.RootDetail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TrainingTest {

    @Test
    public void trainingFiresTheWholeBeltAndTheAmmoBoxRefillsIt() {
        GameHost host = new GameHost();
        ScreenGL_Game game = startTraining(host);
        RootDetail gun = game.obj_root;
        int[] shots = {0};
        // Only play is counted. playIfReady does nothing, so shots counts only sounds played
        // directly.
        SoundManager.fire = new ISound() {
            public void play(float volume) { shots[0]++; }
            public void playIfReady(float volume) { }
            public void dispose() { }
            public void setReadyToPlay() { }
        };
        assertEquals(RootDetail.State.all_connected, gun.state);
        assertEquals(100, get(gun.obj_bullet_lenta, "ammo_size"));
        assertEquals("attached", String.valueOf(gun.obj_bullet_lenta.state));
        assertTrue(gun.obj_bullet_box.isVisible);
        assertEquals("opened", String.valueOf(gun.obj_predohranitel.state));
        assertFalse(game.obj_text_timer.isVisible);
        // Copied before any shot, so the later check compares against where the case lay before
        // firing.
        Vector2 parkedCase = new Vector2(gun.obj_bullet_shell.getPosition());

        // the charging handle pulls the bolt carrier back onto the sear
        Vector2 handle = gun.obj_rychag.getPosition();
        // Drags the charging handle down by 220 weapon pixels, turned into world units by
        // PIXEL_TO_WORLD_COEFF_H, in 20 moves.
        host.drag(host.weaponPixels(game, handle.x, handle.y),
                host.weaponPixels(game, handle.x, handle.y - 220 * gun.PIXEL_TO_WORLD_COEFF_H), 20);
        // The carrier is now held cocked, and the charging alone has fired nothing.
        assertEquals(true, get(gun.obj_zatvornaya_rama, "isOnVzvod"));
        assertEquals(0, shots[0]);

        // the trigger lets it go: one shot, then the recoil ejects the case and feeds the next round
        Vector2 trigger = new Vector2(gun.obj_kryuchok.getPosition());
        // The pulled point is the trigger's position turned -25 degrees about the trigger's pivot,
        // taken on a copy.
        Vector2 pulled = new Vector2(trigger).rotate_over_pivot(-25, gun.obj_kryuchok.getPivot());
        float[] from = host.weaponPixels(game, trigger.x, trigger.y), to = host.weaponPixels(game, pulled.x, pulled.y);
        press(host, from, to);
        host.touch(MotionEvent.ACTION_UP, to[0], to[1]);
        // 300 ms is 18 frames, enough for the shot, the recoil and the flame to finish.
        play(host, 300);
        ScreenObjectAnimatedGL flame = (ScreenObjectAnimatedGL) gun.obj_flame.GetSubObjects().get(0);
        assertEquals(1, shots[0]);
        // The flame has stopped on its last frame rather than wrapping round to the first.
        assertEquals(flame.frames_num - 1, flame.current_frame);
        assertFalse(flame.isAnimationOn);
        assertEquals(99, get(gun.obj_bullet_lenta, "ammo_size"));
        assertSame(TextureManager.tex_region_pkm_bullet_shell, gun.obj_bullet_shell.texture_region);
        // The case must have moved more than 0.01 in x from its parked place.
        assertNotEquals(parkedCase.x, gun.obj_bullet_shell.getPosition().x, 0.01f);
        assertEquals("priemnik", String.valueOf(gun.obj_bullet.state));
        assertEquals(true, get(gun.obj_zatvornaya_rama, "isOnVzvod"));

        // the trigger held fires the rest of the belt, and the empty belt falls away
        press(host, from, to);
        // A wall-clock limit of 40 seconds ends the loop if the belt never detaches. Each pass
        // plays one frame while the trigger stays held.
        long end = System.currentTimeMillis() + 40000;
        while (String.valueOf(gun.obj_bullet_lenta.state).equals("attached") && System.currentTimeMillis() < end) {
            play(host, 16);
        }
        host.touch(MotionEvent.ACTION_UP, to[0], to[1]);
        // Taken before the last 300 ms, so the later check shows the empty belt moving on to
        // larger x.
        float beltEnd = gun.obj_bullet_lenta_back.getPosition().x;
        play(host, 300);
        // 100 shots in all: one from the single pull and 99 from the held trigger.
        assertEquals(100, shots[0]);
        assertEquals(0, get(gun.obj_bullet_lenta, "ammo_size"));
        assertEquals("detached", String.valueOf(gun.obj_bullet_lenta.state));
        assertTrue(gun.obj_bullet_lenta_back.getPosition().x > beltEnd);

        // the ammo box dragged onto the detached belt box refills the belt
        Vector2 box = gun.obj_korob.getPosition();
        // Moving the ammo box cover 0.05 to the right opens it.
        host.drag(host.weaponPixels(game, box.x, box.y), host.weaponPixels(game, box.x + 0.05f, box.y), 10);
        assertEquals("detached", String.valueOf(gun.obj_korob.state));
        Vector2 ammo = gun.obj_bullet_box.getPosition();
        // Dropping the ammo box on the opened box refills the belt to 100.
        host.drag(host.weaponPixels(game, ammo.x, ammo.y), host.weaponPixels(game, box.x, box.y), 10);
        assertEquals(100, get(gun.obj_bullet_lenta, "ammo_size"));

        // Training writes no records, so all three stay at -1.
        Settings settings = host.activity.getSettings();
        assertEquals(Arrays.asList(-1f, -1f, -1f), Arrays.asList(settings.record_assembling,
                settings.record_disassembling, settings.record_disassembling_assembling));
    }

    @Test
    public void beltShowsItsRoundsAtFullAndLastAndFallsAwayEmpty() {
        GameHost host = new GameHost();
        RootDetail gun = startTraining(host).obj_root;
        // The belt starts at 100. Adding 100 still reads 100, so the count is held at that limit.
        gun.obj_bullet_lenta.incAmmoSize(100);
        assertEquals(100, get(gun.obj_bullet_lenta, "ammo_size"));
        assertEquals("rrrrrr", belt(gun));

        // One round left: the first link shows empty and the other five are hidden.
        gun.obj_bullet_lenta.incAmmoSize(-99);
        assertEquals("-00000", belt(gun));

        // At zero the belt detaches and every link is hidden.
        gun.obj_bullet_lenta.incAmmoSize(-1);
        assertEquals("detached", String.valueOf(gun.obj_bullet_lenta.state));
        assertEquals("000000", belt(gun));
    }

    @Test
    public void flamePlaysItsFramesOnceAndStartsAgainAtTheNextShot() {
        GameHost host = new GameHost();
        ObjFlame gunFlame = startTraining(host).obj_root.obj_flame;
        ScreenObjectAnimatedGL flame = (ScreenObjectAnimatedGL) gunFlame.GetSubObjects().get(0);
        // Two shots, to show that Fire restarts the animation at frame 0 after it has stopped.
        for (int shot = 0; shot < 2; shot++) {
            gunFlame.Fire();
            for (int frame = 0; frame < flame.frames_num; frame++) {
                assertEquals(frame, flame.current_frame);
                // Each small update here steps exactly one frame, as the frame counter check above
                // shows.
                flame.update(0.001f);
            }
            // After frames_num updates the flame stays on its last frame, with the animation off.
            assertEquals(flame.frames_num - 1, flame.current_frame);
            assertFalse(flame.isAnimationOn);
        }
    }

    /**
     * Training needs one tap from the main menu. The shown screen is cast to the game screen.
     */
    static ScreenGL_Game startTraining(GameHost host) {
        ScreenGL_MainMenu menu = host.startMainMenu();
        host.tap(menu.btn_training, menu.object_holder_controls.camera);
        return (ScreenGL_Game) host.screen();
    }

    // the belt's visible links: r a link shown with its round, - a link shown empty, 0 a hidden link
    static String belt(RootDetail gun) {
        StringBuilder s = new StringBuilder();
        // Sub-objects that are not belt links are skipped. The string has one character per link,
        // in sub-object order.
        for (Object part : gun.obj_bullet_lenta.GetSubObjects()) {
            if (part instanceof ObjBulletZveno) {
                ObjBulletZveno link = (ObjBulletZveno) part;
                // Zero transparency means the link is hidden. Otherwise the round picture gives
                // 'r' and any other picture '-'.
                s.append(link.getTransparent() == 0 ? '0' : link.texture_region == TextureManager.tex_region_pkm_bullet ? 'r' : '-');
            }
        }
        return s.toString();
    }

    // a finger put down and moved in steps, a device frame (16 ms) after each; the test lifts it
    static void press(GameHost host, float[] from, float[] to) {
        host.touch(MotionEvent.ACTION_DOWN, from[0], from[1]);
        play(host, 16);
        // Five moves, each a fifth of the way, so the last reaches to exactly.
        for (int i = 1; i <= 5; i++) {
            host.touch(MotionEvent.ACTION_MOVE, from[0] + (to[0] - from[0]) * i / 5, from[1] + (to[1] - from[1]) * i / 5);
            play(host, 16);
        }
    }

    // device frames (16 ms each; the carrier's recoil needs frames of a few ms) for a time
    static void play(GameHost host, int millis) {
        // Integer division, with at least one frame: 300 ms gives 18 frames, 16 ms gives 1 and 10
        // ms gives 1.
        host.frames(Math.max(1, millis / 16));
    }

    /**
     * Reads a field by name, private ones included. A missing or blocked field fails the test with
     * an AssertionError.
     */
    static Object get(Object object, String name) {
        try {
            return field(object, name).get(object);
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Writes a field by name the same way. The tutorial tests use it to jump the gun's progress
     * step.
     */
    static void set(Object object, String name, Object value) {
        try {
            field(object, name).set(object, value);
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
    }

    private static Field field(Object object, String name) {
        try {
            // getDeclaredField looks only in the runtime class itself, not its superclasses, so
            // the field must be declared there.
            Field field = object.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return field;
        } catch (NoSuchFieldException e) {
            throw new AssertionError(e);
        }
    }
}
