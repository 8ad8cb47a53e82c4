import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.microemu.app.Headless;
import org.microemu.device.Device;
import org.microemu.device.DeviceFactory;

/**
 * Plays the phone's part for the tests: starts GameMIDlet in MicroEmulator, headless and in this
 * JVM, lets the game loop run the start screens up to the menu, then ends the loop so that each
 * tick is one call, and hands keys and touches to the canvas as the phone does.
 */
final class Phone {
    static GameMidlet app;
    static GameCanvas2 scene;
    /** The colour at the centre of the screen each time it changed while the game started. */
    static final List<Integer> startColours = new ArrayList<Integer>();
    /** Every roll of the play scene's dice gives this number. */
    static int roll;
    static int vibrations;
    private static Image screen;

    static void start() throws Exception {
        System.setProperty("java.awt.headless", "true");
        Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system",
                "--resizableDevice", "640", "360", "GameMIDlet"});
        screen = Image.createImage(640, 360);
        while (GameCanvas2.app == null || GameCanvas2.app.gameThread == null) {
            Thread.sleep(10);
        }
        app = GameCanvas2.app;
        scene = app.gameScene;
        long end = System.currentTimeMillis() + 10000;
        while (state() != 6 && System.currentTimeMillis() < end) {
            try {
                record(pixel(320, 180));
            } catch (RuntimeException e) {
                // painted while the loop was loading the next screen's images
            }
            Thread.sleep(20);
        }
        // Another thread in gameThread ends the loop; paint draws only while it is not null.
        Thread loop = app.gameThread;
        app.gameThread = new Thread();
        loop.join();
        record(pixel(320, 180));
        set(scene, "random", new Random() {
            public int nextInt() {
                return roll;
            }
        });
        final Device device = DeviceFactory.getDevice();
        set(DeviceFactory.class, "device", Proxy.newProxyInstance(Device.class.getClassLoader(),
                new Class[] {Device.class}, new InvocationHandler() {
            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                if (method.getName().equals("vibrate")) {
                    vibrations++;
                }
                return method.invoke(device, args);
            }
        }));
    }

    private static void record(int colour) {
        if (startColours.isEmpty() || startColours.get(startColours.size() - 1) != colour) {
            startColours.add(colour);
        }
    }

    /** The main menu without Continue, first entry highlighted, as after the start screens. */
    static void toMenu() throws Exception {
        app.menuScene.hasSave = false;
        set(app.menuScene, "screen", 6);
        app.setState(6);
        paint();
    }

    /** New game from the menu, then '5' on the touch-to-start screen. */
    static void startPlay() throws Exception {
        toMenu();
        key(53);
        key(53);
    }

    /** One pass of the game loop: the current scene's tick, then the repaint. */
    static void tick() throws Exception {
        if (state() == 6) {
            app.menuScene.processKey();
        } else if (state() == 7) {
            scene.update();
        }
        paint();
    }

    static void key(int code) throws Exception {
        app.keyPressed(code);
        tick();
        app.keyReleased(code);
    }

    /** From the top of the main menu: '8' as many times as the entry's place, then '5'. */
    static void pick(int entry) throws Exception {
        for (int i = 0; i < entry; i++) {
            key(56);
        }
        key(53);
    }

    static void touch(int x, int y) throws Exception {
        app.pointerPressed(x, y);
        app.pointerReleased(x, y);
        tick();
    }

    static void drag(int x, int fromY, int toY) throws Exception {
        app.pointerPressed(x, fromY);
        app.pointerDragged(x, toY);
        app.pointerReleased(x, toY);
        tick();
    }

    /** Touches the side that brings the man back toward the middle of his tilt. */
    static void balance() throws Exception {
        touch(number(scene, "bodyIndex") > 20 ? 100 : 500, 200);
    }

    static void paint() {
        Graphics g = screen.getGraphics();
        g.setColor(0xFFFFFF);
        g.fillRect(0, 0, 640, 360);
        app.paint(g);
    }

    static int pixel(int x, int y) {
        return shot()[y * 640 + x] & 0xFFFFFF;
    }

    /** The screen as painted now, row by row. */
    static int[] shot() {
        paint();
        int[] rgb = new int[640 * 360];
        screen.getRGB(rgb, 0, 640, 0, 0, 640, 360);
        return rgb;
    }

    static int state() throws Exception {
        return number(GameMidlet.class, "state");
    }

    static int number(Object target, String name) throws Exception {
        return ((Number) get(target, name)).intValue();
    }

    static boolean flag(Object target, String name) throws Exception {
        return ((Boolean) get(target, name)).booleanValue();
    }

    /** A field of an object, or a static one of a class, whatever its access. */
    static Object get(Object target, String name) throws Exception {
        return field(target, name).get(target);
    }

    static void set(Object target, String name, Object value) throws Exception {
        field(target, name).set(target, value);
    }

    private static Field field(Object target, String name) throws Exception {
        Field f = (target instanceof Class ? (Class) target : target.getClass()).getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }
}
