// Stand-in for Fabric Loader's JUnit support: runs tests on the game class loader, so they see woven classes.
package net.fabricmc.loader.impl.junit;

import java.util.LinkedList;
import net.fabricmc.loader.impl.launch.Launcher;
import org.junit.platform.launcher.LauncherSession;
import org.junit.platform.launcher.LauncherSessionListener;

public class GameSessionListener implements LauncherSessionListener {
    private final LinkedList<ClassLoader> saved = new LinkedList<>();

    @Override
    public void launcherSessionOpened(LauncherSession session) {
        saved.push(Thread.currentThread().getContextClassLoader());
        Thread.currentThread().setContextClassLoader(Launcher.boot());
    }

    @Override
    public void launcherSessionClosed(LauncherSession session) {
        Thread.currentThread().setContextClassLoader(saved.pop());
    }
}
