package net.renvomex.draconicmekanismreactorpatch;

import net.minecraftforge.fml.loading.ForgeHost;

import org.junit.platform.launcher.LauncherSession;
import org.junit.platform.launcher.LauncherSessionListener;

/**
 * Starts the host's Mixin before JUnit loads a test class, so every target class loads patched.
 */
public class MixinSession implements LauncherSessionListener {
    @Override
    public void launcherSessionOpened(LauncherSession session) {
        ForgeHost.start("draconic_mekanism_reactor_patch.mixins.json");
    }
}
