/*
 * Checks the mod's OP-to-FE scaling through the mixin-patched Draconic Evolution and Brandon's
 * Core classes, and its config handling, by calling ForgeHost.load and the patched classes
 * directly. Settings come from a config file relative to the working directory and from a system
 * property, both shared across the JVM, so restoreDefaults reloads the mod after each test to
 * bring the multiplier back to its default of 16. Most expected numbers follow from that 16: FE
 * requests are first floored to whole OP, and FE answers are those whole OP times 16.
 */
package net.renvomex.draconicmekanismreactorpatch;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import com.brandon3055.brandonscore.api.power.IOPStorage;
import com.brandon3055.brandonscore.api.power.OPStorage;
import com.brandon3055.brandonscore.blocks.TileBCore;
import com.brandon3055.brandonscore.capability.OPIOControl;
import com.brandon3055.brandonscore.capability.OPWrappers;
import com.brandon3055.draconicevolution.api.modules.lib.ModularOPStorage;
import com.brandon3055.draconicevolution.blocks.reactor.tileentity.TileReactorInjector;
import com.brandon3055.draconicevolution.blocks.reactor.tileentity.TileReactorStabilizer;
import com.brandon3055.draconicevolution.blocks.tileentity.TileCreativeOPCapacitor;
import com.brandon3055.draconicevolution.blocks.tileentity.TileEnergyPylon;
import com.brandon3055.draconicevolution.blocks.tileentity.TileGenerator;
import com.brandon3055.draconicevolution.blocks.tileentity.flowgate.TileFluxGate;
import com.brandon3055.draconicevolution.client.gui.GeneratorGui;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraftforge.energy.EnergyStorage;
import net.minecraftforge.fml.loading.ForgeHost;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * Each test goes through the mixins as the host stand-in had Mixin apply them (see MixinSession).
 */
class DraconicMekanismReactorPatchTest {
    /**
     * Class name handed to ForgeHost.load, which constructs the mod and, for a FORGE-bus
     * subscriber, posts the server-start event to it.
     */
    private static final String MOD = DraconicMekanismReactorPatch.class.getName();
    /**
     * A positive number here overrides the config file's multiplier; 0, negatives and non-numbers
     * fall back to 16, as the settings test checks.
     */
    private static final String OP_TO_FE_PROPERTY = DraconicMekanismReactorPatch.MOD_ID + ".opToFeMultiplier";
    /**
     * Relative path, so tests write and delete the real file in the working directory.
     */
    private static final Path CONFIG = Path.of("config", "draconic-mekanism-reactor-patch.properties");
    private static final Path WORLD = Path.of("world");

    /**
     * Without this reload, a multiplier of 8 or 2 set by one test would stay in force for the
     * next, since only loading the mod rereads the settings.
     */
    @AfterEach
    void restoreDefaults() throws Exception {
        System.clearProperty(OP_TO_FE_PROPERTY);
        Files.deleteIfExists(CONFIG);
        ForgeHost.load(MOD, WORLD);
    }

    /**
     * Stores 1000 OP and reads the FE face, so the result is 1000 times the multiplier in force,
     * e.g. 8000 for a multiplier of 8.
     */
    private static int feShownFor1000OP() {
        final OPStorage store = new OPStorage(1_000_000L);
        store.modifyEnergyStored(1000L);
        return store.getEnergyStored();
    }

    @Test
    void constructionLoadsSettingsFromTheConfigFile() throws Exception {
        Files.createDirectories(CONFIG.getParent());
        Files.writeString(CONFIG, "opToFeMultiplier=8\n");
        ForgeHost.load(MOD, WORLD);
        assertEquals(8000, feShownFor1000OP());
    }

    @Test
    void settingsPreferThePropertyFallBackToTheDefaultAndWriteAMissingFile() throws Exception {
        // With the file gone, load writes a default one whose multiplier line reads 16.0.
        Files.deleteIfExists(CONFIG);
        ForgeHost.load(MOD, WORLD);
        assertTrue(Files.readString(CONFIG).contains("opToFeMultiplier=16.0"));

        Files.writeString(CONFIG, "opToFeMultiplier=8\n");
        System.setProperty(OP_TO_FE_PROPERTY, "2");
        // The property's 2 wins over the file's 8, giving 2000.
        ForgeHost.load(MOD, WORLD);
        assertEquals(2000, feShownFor1000OP());

        // Each bad property gives 16000, not the file's 8000, so an invalid property falls back to
        // the built-in default rather than to the file.
        for (final String invalid : List.of("0", "-3", "lots")) {
            System.setProperty(OP_TO_FE_PROPERTY, invalid);
            ForgeHost.load(MOD, WORLD);
            assertEquals(16000, feShownFor1000OP(), invalid);
        }
    }

    @Test
    void serverStartReplacesTheWorldCopyWithTheRootConfig() throws Exception {
        // The copy kept in sync sits under the world's computercraft/computer/config folder, with
        // the root file's name.
        final Path copy = WORLD.resolve(Path.of("computercraft", "computer", "config", CONFIG.getFileName().toString()));
        Files.createDirectories(copy.getParent());
        Files.writeString(copy, "stale");
        Files.createDirectories(CONFIG.getParent());
        Files.writeString(CONFIG, "# edited\nopToFeMultiplier=16\n");
        ForgeHost.load(MOD, WORLD);
        // The stale copy is overwritten with the root file's exact text, comment line included.
        assertEquals("# edited\nopToFeMultiplier=16\n", Files.readString(copy));
    }

    @Test
    void serverStartLogsAWorldThatCannotBeWritten() throws Exception {
        // A plain file where the world folder should be makes creating the copy's folders fail.
        final Path notAFolder = Files.writeString(Path.of("world-file"), "");
        final PrintStream out = System.out;
        final ByteArrayOutputStream log = new ByteArrayOutputStream();
        // Output is captured so the logged message can be checked; the finally block puts
        // System.out back even if load throws.
        System.setOut(new PrintStream(log, true));
        try {
            ForgeHost.load(MOD, notAFolder);
        } finally {
            System.setOut(out);
        }
        // The failure only shows in standard output; load itself must return normally, or the test
        // fails before this check.
        assertTrue(log.toString().contains("Could not sync config"), log.toString());
    }

    @Test
    void draconicOPStoragesAnswerInFE() {
        final OPStorage store = new OPStorage(1_000_000L);
        store.modifyEnergyStored(1000L);
        // 1000 OP times 16 is 16000 FE.
        assertEquals(16000, store.getEnergyStored());

        final OPStorage controlled = new OPStorage(1_000_000L);
        // 100 FE is 6.25 OP, floored to 6; the answer is those 6 OP back in FE, 96, not the 100
        // asked.
        assertEquals(96, new OPIOControl(controlled).receiveEnergy(100, false));
        assertEquals(6, controlled.getOPStored());

        // 1000 FE asks for 62 OP (62.5 floored), and 62 times 16 is 992.
        assertEquals(992, new TileEnergyPylon(store).opStorage.extractEnergy(1000, false));
        assertEquals(96, new TileCreativeOPCapacitor().opStorage.receiveEnergy(100, false));
        // 1000 FE would be 62 OP, but the gate's 10 OP limit caps it, so 160 FE.
        assertEquals(160, new TileFluxGate(new OPStorage(1_000_000L), 10L).regulator.receiveEnergy(1000, false));
    }

    @Test
    void feAnswersRefuseUnderOneOPNeverExceedTheRequestAndSaturate() {
        // This store claims one OP more than asked, to check that the FE answer is capped at the
        // request.
        final IOPStorage overgenerous = new OPStorage(1_000_000L) {
            @Override
            public long receiveOP(long maxReceive, boolean simulate) {
                return maxReceive + 1;
            }
        };
        // 15 FE is under one OP, so nothing is taken and 0 is answered.
        assertEquals(0, overgenerous.receiveEnergy(15, false));
        // 100 FE asks for 6 OP, the store claims 7 (112 FE), and the answer is capped at the 100
        // requested.
        assertEquals(100, overgenerous.receiveEnergy(100, false));
        // Long.MAX_VALUE OP times 16 overflows int and saturates at Integer.MAX_VALUE.
        assertEquals(Integer.MAX_VALUE, new TileCreativeOPCapacitor().opStorage.getEnergyStored());
    }

    @Test
    void reactorInjectorTakesAndStabilizerGivesScaledFE() {
        final OPStorage reactor = new OPStorage(1_000_000L);
        // 1600 FE is exactly 100 OP, so nothing is lost to flooring.
        assertEquals(1600, new TileReactorInjector(reactor).opInjector.receiveEnergy(1600, false));
        assertEquals(100, reactor.getOPStored());
        // 800 FE draws 50 of the 100 OP the injector put in.
        assertEquals(800, new TileReactorStabilizer(reactor).opExtractor.extractEnergy(800, false));
        assertEquals(50, reactor.getOPStored());
    }

    @Test
    void feStorageSeenAsOP() {
        final EnergyStorage buffer = new EnergyStorage(16000);
        buffer.receiveEnergy(100, false);
        final OPWrappers.FE wrapper = new OPWrappers.FE(buffer);
        // 100 FE is 6.25 OP, floored to 6; the next line's 16000 FE capacity reads as 1000 OP.
        assertEquals(6, wrapper.getOPStored());
        assertEquals(1000, wrapper.getMaxOPStored());
        // Receiving 10 OP puts in 160 FE (260 in all), then extracting 5 OP takes 80 FE, leaving
        // 180.
        assertEquals(10, wrapper.receiveOP(10L, false));
        assertEquals(5, wrapper.extractOP(5L, false));
        assertEquals(180, buffer.getEnergyStored());
    }

    @Test
    void opTransfersFloorAndGoInIntSizedChunks() {
        // 10 OP would be 160 FE, but only 100 FE fit, and 100 FE floors to 6 OP.
        assertEquals(6, new OPWrappers.FE(new EnergyStorage(100)).receiveOP(10L, false));
        final EnergyStorage partial = new EnergyStorage(100);
        assertEquals(6, new OPWrappers.FE(partial).receiveOP(10L, true));
        partial.receiveEnergy(100, false);
        // Full at 100 FE, a simulated 10 OP extract (160 FE) can take only 100 FE, again 6 OP.
        assertEquals(6, new OPWrappers.FE(partial).extractOP(10L, true));
        // 300,000,000 OP is 4.8 billion FE, beyond int, so all of it is only moved if the wrapper
        // passes it on in int-sized pieces.
        final OPWrappers.FE unlimited = new OPWrappers.FE(new TileCreativeOPCapacitor().opStorage);
        assertEquals(300_000_000L, unlimited.receiveOP(300_000_000L, false));
    }

    @Test
    void generatorOutputIsScaled() {
        final TileGenerator generator = new TileGenerator();
        for (int tick = 0; tick < 4; tick++) {
            generator.tick();
        }
        // Normal mode's 40 OP a tick scales to 2.5 OP; four ticks give 10, which needs the half OP
        // carried between ticks, since flooring each tick would give 8.
        assertEquals(10, generator.opStorage.getOPStored());
    }

    @Test
    void generatorScalingLeavesOtherTilesAndNegativeAmounts() {
        // A store owned by a plain tile, not a generator, keeps its 40 OP unscaled.
        assertEquals(40, new ModularOPStorage(new TileBCore(), 1000L).modifyEnergyStored(40L));
        final TileGenerator generator = new TileGenerator();
        // 160 OP into the generator's store becomes 10 OP; the next line's -4 is then applied
        // unscaled, leaving 6.
        generator.opStorage.modifyEnergyStored(160L);
        assertEquals(-4, generator.opStorage.modifyEnergyStored(-4L));
        assertEquals(6, generator.opStorage.getOPStored());
    }

    @Test
    void generatorScreenShowsTheScaledRate() {
        final TileGenerator generator = new TileGenerator();
        generator.tick();
        // Index 1 is the output label, after the title.
        final Component label = new GeneratorGui().buildGui(generator).get(1);
        // The 40 rate is shown divided by 16 as 2.5 on both sides, in OP/t rather than RF/t, and
        // styled grey.
        assertEquals("2.5 / 2.5 OP/t", label.getString());
        assertEquals(ChatFormatting.GRAY, label.getStyle());
    }

    @Test
    void rateLabelNumbers() {
        // A value a hair above 40 prints with no fraction.
        assertEquals("40", DraconicMekanismReactorPatch.formatGeneratorRate(40.00001));
        assertEquals("2.5", DraconicMekanismReactorPatch.formatGeneratorRate(2.5));
        // NaN, zero and negative rates all print as 0.
        for (final double nothing : new double[] {Double.NaN, 0.0, -1.0}) {
            assertEquals("0", DraconicMekanismReactorPatch.formatGeneratorRate(nothing));
        }
    }

    @Test
    void fluxGateUnitsAreOP() {
        assertEquals("OP/t", new TileFluxGate(new OPStorage(1L), 1L).getUnits());
    }
}
