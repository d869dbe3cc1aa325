package plugin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.pelnolio.module.ModuleManager;
import com.xf.bridge.message.JavaMessage;
import com.xf.bridge.tool.ActivityTool;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

/**
 * The game's side, as the Cocos2d-x bridge plays it: its activity, the plug-ins it loads by name
 * and the Lua calls it receives.
 */
class Host {
    final List<String> lua = new ArrayList<>();
    final Activity activity;

    Host() {
        // The mix SDK's singletons live as long as the process; each run starts a new game.
        ModuleManager.getInstance().getModuleList().clear();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityTool.setCocos2dxActivity(activity);
        JavaMessage.setReceiver((name, arg) -> lua.add(name + " " + arg));
    }

    com.xf.bridge.module.IModule load(String sdkType) throws ReflectiveOperationException {
        return com.xf.bridge.module.IModule.load(sdkType);
    }

    boolean sawLua(String prefix) {
        return lua.stream().anyMatch(s -> s.startsWith(prefix));
    }

    /** Whether the mix SDK has logged a line that starts with prefix. */
    static boolean logged(String prefix) {
        return ShadowLog.getLogsForTag("PelnoLio").stream().anyMatch(l -> l.msg.startsWith(prefix));
    }

    /** Runs the main looper until cond holds; worker threads post their results there. */
    static void idleUntil(BooleanSupplier cond) {
        long deadline = System.nanoTime() + 10_000_000_000L;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (cond.getAsBoolean()) {
                return;
            }
            if (System.nanoTime() - deadline > 0) {
                throw new AssertionError("timeout");
            }
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
