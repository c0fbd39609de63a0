/*
 * Bridges Draconic OP storage and Forge Energy storage in both directions by converting amounts
 * through one shared multiplier, and scales Draconic generator output by a second multiplier. Both
 * multipliers are volatile static fields set by reloadConfig, which runs in the constructor and
 * again when the server starts. Each value comes from a system property, then an environment
 * variable, then the properties file under config, then a built-in default. Conversions to OP
 * floor, and FE results are capped to int range, while long FE requests to int-only Forge storages
 * are split into repeated calls. On server start the root config file is also copied into the
 * world's computercraft/computer/config folder, which is located by reflection.
 */
package net.renvomex.draconicmekanismreactorpatch;

import com.brandon3055.brandonscore.api.power.IOPStorage;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Locale;
import java.util.Properties;

import net.minecraftforge.energy.IEnergyStorage;
import net.minecraftforge.event.server.ServerStartedEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Compatibility bridge between Draconic Evolution OP storage and Forge Energy.
 *
 * <p>Draconic power stays in OP; only the FE-facing value is scaled:
 *
 * <pre>FE = OP * opToFeMultiplier</pre>
 *
 * <p>It also scales the output of Draconic's {@code TileGenerator} by
 * {@code generatorOutputMultiplier}.
 */
@Mod(DraconicMekanismReactorPatch.MOD_ID)
@Mod.EventBusSubscriber(modid = DraconicMekanismReactorPatch.MOD_ID, bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class DraconicMekanismReactorPatch {

    /**
     * Also prefixes the system property names, e.g.
     * draconic_mekanism_reactor_patch.opToFeMultiplier.
     */
    public static final String MOD_ID = "draconic_mekanism_reactor_patch";

    private static final String LOG_PREFIX = "[Draconic Reactor x Mekanism Patch] ";
    private static final String OP_TO_FE_KEY = "opToFeMultiplier";
    private static final String OP_TO_FE_ENV = "DRACONIC_MEKANISM_REACTOR_OP_TO_FE_MULTIPLIER";
    private static final double DEFAULT_OP_TO_FE_MULTIPLIER = 16.0D;
    private static final String GENERATOR_OUTPUT_KEY = "generatorOutputMultiplier";
    private static final String GENERATOR_OUTPUT_ENV =
            "DRACONIC_MEKANISM_REACTOR_GENERATOR_OUTPUT_MULTIPLIER";
    /**
     * This is 1/16, so with both defaults 1 generator OP/t is 0.0625 OP/t; the written config
     * gives 40 OP/t becoming 2.5 OP/t.
     */
    private static final double DEFAULT_GENERATOR_OUTPUT_MULTIPLIER = 0.0625D;

    // Upper bound on int-sized transfers per request, since Forge's IEnergyStorage API is int-only.
    private static final int MAX_CHUNKED_FE_TRANSFERS = 128;
    /**
     * Compared against the exact runtime class name, so a subclass of the generator does not
     * match.
     */
    private static final String DRACONIC_GENERATOR_CLASS =
            "com.brandon3055.draconicevolution.blocks.tileentity.TileGenerator";
    private static final String CONFIG_FILE_NAME = "draconic-mekanism-reactor-patch.properties";
    private static final Path CONFIG_PATH = Path.of("config", CONFIG_FILE_NAME);
    /**
     * Resolved against the world folder at server start, not against the game directory like
     * CONFIG_PATH.
     */
    private static final Path COMPUTERCRAFT_WORLD_CONFIG_PATH =
            Path.of("computercraft", "computer", "config", CONFIG_FILE_NAME);
    private static final String LEVEL_RESOURCE_CLASS = "net.minecraft.world.level.storage.LevelResource";

    /**
     * Volatile so conversions on any thread read the latest value stored by reloadConfig.
     */
    private static volatile double opToFeMultiplier = DEFAULT_OP_TO_FE_MULTIPLIER;
    private static volatile double generatorOutputMultiplier = DEFAULT_GENERATOR_OUTPUT_MULTIPLIER;

    /**
     * Reading the config here means conversions use the configured multipliers before any server
     * has started.
     */
    public DraconicMekanismReactorPatch() {
        reloadConfig();
        log("Loaded. Converting Draconic OP to Forge Energy at 1 OP = "
                + format(opToFeMultiplier) + " FE; scaling Draconic Generator output by "
                + format(generatorOutputMultiplier) + "x.");
    }

    @SubscribeEvent
    public static void onServerStarted(ServerStartedEvent event) {
        // Reloading again picks up file, property or environment changes made after construction,
        // before the file is copied to the world.
        reloadConfig();
        syncConfigToComputerCraft(event);
    }

    /**
     * Converts a Forge Energy receive request into the equivalent (floored) OP request.
     */
    public static int receiveEnergyAsFE(IOPStorage storage, int maxReceive, boolean simulate) {
        // With the default 16, a 100 FE request becomes 6 OP (6.25 floored); any request under 16
        // FE gives 0 OP and returns 0 without calling the storage.
        final long opRequest = feToOpFloor(maxReceive);
        if (opRequest <= 0L) {
            return 0;
        }
        // If 6 OP are taken, 96 FE is reported, and the cap keeps the reply at or below the FE
        // amount asked for.
        return opToFeIntCapped(storage.receiveOP(opRequest, simulate), maxReceive);
    }

    /**
     * Converts a Forge Energy extract request into the equivalent (floored) OP request.
     */
    public static int extractEnergyAsFE(IOPStorage storage, int maxExtract, boolean simulate) {
        final long opRequest = feToOpFloor(maxExtract);
        if (opRequest <= 0L) {
            return 0;
        }
        return opToFeIntCapped(storage.extractOP(opRequest, simulate), maxExtract);
    }

    /**
     * Stored amounts above int range are reported as Integer.MAX_VALUE.
     */
    public static int getEnergyStoredAsFE(IOPStorage storage) {
        return opToFeInt(storage.getOPStored());
    }

    public static int getMaxEnergyStoredAsFE(IOPStorage storage) {
        return opToFeInt(storage.getMaxOPStored());
    }

    /**
     * Converts an OP request to FE, pushes it into the FE storage in chunks and returns the floored OP amount.
     */
    public static long receiveOPFromFEStorage(IEnergyStorage storage, long opToReceive, boolean simulate) {
        // Example at 16: asking for 10 OP sends 160 FE in total; if the storage accepts 100 FE,
        // 100/16 floors to 6 OP returned.
        final long feRequest = opToFeLong(opToReceive);
        if (feRequest <= 0L) {
            return 0L;
        }
        return feToOpFloor(receiveFEInChunks(storage, feRequest, simulate));
    }

    /**
     * Converts an OP request to FE, pulls it from the FE storage in chunks and returns the floored OP amount.
     */
    public static long extractOPFromFEStorage(IEnergyStorage storage, long opToExtract, boolean simulate) {
        final long feRequest = opToFeLong(opToExtract);
        if (feRequest <= 0L) {
            return 0L;
        }
        return feToOpFloor(extractFEInChunks(storage, feRequest, simulate));
    }

    /**
     * Floors, so 31 FE reads as 1 OP at the default multiplier.
     */
    public static long getOPStoredFromFEStorage(IEnergyStorage storage) {
        return feToOpFloor(storage.getEnergyStored());
    }

    public static long getMaxOPStoredFromFEStorage(IEnergyStorage storage) {
        return feToOpFloor(storage.getMaxEnergyStored());
    }

    public static double opToFeMultiplier() {
        return opToFeMultiplier;
    }

    /**
     * Zero and negative rates return 0; otherwise, e.g., 40 becomes 2.5 at the default multiplier.
     */
    public static double scaleGeneratorOutput(double opt) {
        if (opt <= 0.0D) return 0.0D;
        return opt * generatorOutputMultiplier;
    }

    public static String formatGeneratorRate(double value) {
        // NaN, infinities and non-positive values all display as "0".
        if (!Double.isFinite(value) || value <= 0.0D) return "0";
        // Values within 0.0001 of a whole number print with no decimals, e.g. 3.00004 gives "3".
        if (Math.abs(value - Math.rint(value)) < 0.0001D) {
            return Long.toString(Math.round(value));
        }
        // Otherwise three decimals with trailing zeros and then a bare dot removed, e.g. 2.5
        // becomes "2.500", then "2.5".
        return String.format(Locale.ROOT, "%.3f", value)
                .replaceAll("0+$", "")
                .replaceAll("\\.$", "");
    }

    public static boolean isDraconicGeneratorTile(Object tile) {
        return tile != null && DRACONIC_GENERATOR_CLASS.equals(tile.getClass().getName());
    }

    /**
     * All I/O, reflection and runtime failures are only logged, so a failed sync never stops the
     * server from starting.
     */
    private static void syncConfigToComputerCraft(ServerStartedEvent event) {
        try {
            // The copy needs a source file; if writing the default fails, Files.copy throws and
            // the catch below logs it.
            ensureRootConfigExists();

            final Path worldConfigPath = resolveWorldPath(event).resolve(COMPUTERCRAFT_WORLD_CONFIG_PATH);
            Files.createDirectories(worldConfigPath.getParent());
            // REPLACE_EXISTING overwrites the world copy on every start, so the root file always
            // wins.
            Files.copy(CONFIG_PATH, worldConfigPath, StandardCopyOption.REPLACE_EXISTING);
            log("Synced config to world ComputerCraft path: " + worldConfigPath + '.');
        } catch (IOException | ReflectiveOperationException | RuntimeException exception) {
            log("Could not sync config to world ComputerCraft path: " + failureMessage(exception));
        }
    }

    private static void ensureRootConfigExists() {
        if (Files.notExists(CONFIG_PATH)) {
            writeDefaultConfig();
        }
    }

    private static Path resolveWorldPath(ServerStartedEvent event) throws ReflectiveOperationException {
        // Called by name through reflection; a null server is turned into an exception that the
        // caller logs.
        final Object server = invokeNoArg(event, "getServer");
        if (server == null) {
            throw new IllegalStateException("ServerStartedEvent#getServer returned null");
        }

        final Class<?> levelResourceClass = Class.forName(LEVEL_RESOURCE_CLASS);
        // Tries ROOT first, then the second listed name; the first one found is used.
        final Object rootResource = getStaticField(levelResourceClass, "ROOT", "f_78182_");
        // Only public methods are found, and the parameter type must be exactly LevelResource.
        final Method getWorldPath = getMethod(server.getClass(), levelResourceClass, "getWorldPath", "m_129843_");
        // Exceptions thrown inside getWorldPath arrive wrapped in InvocationTargetException, which
        // failureMessage unwraps.
        final Object result = getWorldPath.invoke(server, rootResource);
        if (result instanceof Path path) {
            return path;
        }
        throw new IllegalStateException("MinecraftServer#getWorldPath did not return a Path");
    }

    private static Object invokeNoArg(Object target, String name) throws ReflectiveOperationException {
        return target.getClass().getMethod(name).invoke(target);
    }

    /**
     * getField finds only public fields, and get(null) reads them as static; the final exception
     * lists every name tried joined by "|".
     */
    private static Object getStaticField(Class<?> type, String... names) throws ReflectiveOperationException {
        for (final String name : names) {
            try {
                return type.getField(name).get(null);
            } catch (NoSuchFieldException ignored) {
                // Try the next name.
            }
        }
        throw new NoSuchFieldException(type.getName() + '.' + String.join("|", names));
    }

    /**
     * Same fallback order as getStaticField, applied to public one-argument methods.
     */
    private static Method getMethod(Class<?> owner, Class<?> parameter, String... names)
            throws ReflectiveOperationException {
        for (final String name : names) {
            try {
                return owner.getMethod(name, parameter);
            } catch (NoSuchMethodException ignored) {
                // Try the next name.
            }
        }
        throw new NoSuchMethodException(owner.getName() + '.' + String.join("|", names));
    }

    /**
     * Unwraps one level of InvocationTargetException so the log names the real cause, adding ":
     * message" only when the message is not blank.
     */
    private static String failureMessage(Throwable exception) {
        Throwable cause = exception;
        if (exception instanceof InvocationTargetException invocationTargetException
                && invocationTargetException.getCause() != null) {
            cause = invocationTargetException.getCause();
        }

        final String message = cause.getMessage();
        return cause.getClass().getSimpleName() + (hasText(message) ? ": " + message : "");
    }

    /**
     * Synchronized so two reloads cannot interleave their writes to the two multiplier fields.
     */
    private static synchronized void reloadConfig() {
        final Properties properties = loadProperties();
        opToFeMultiplier = readOpToFeMultiplier(properties);
        generatorOutputMultiplier = readPositiveDouble(
                properties,
                GENERATOR_OUTPUT_KEY,
                GENERATOR_OUTPUT_ENV,
                DEFAULT_GENERATOR_OUTPUT_MULTIPLIER);
    }

    private static double readOpToFeMultiplier(Properties properties) {
        return readPositiveDouble(
                properties,
                OP_TO_FE_KEY,
                OP_TO_FE_ENV,
                DEFAULT_OP_TO_FE_MULTIPLIER);
    }

    private static double readPositiveDouble(
            Properties properties,
            String key,
            String envName,
            double fallback) {
        // A system property wins over the environment variable; a blank value counts as missing at
        // every step.
        String raw = firstText(
                System.getProperty(MOD_ID + '.' + key),
                System.getenv(envName));
        if (!hasText(raw)) {
            // loadProperties seeds defaults, so a key missing from the file still yields the
            // default string here.
            raw = properties.getProperty(key);
        }
        if (!hasText(raw)) {
            return fallback;
        }

        try {
            // Trimmed first, so "16 " parses; zero, negative, NaN and infinite values are rejected
            // and fall back with a warning.
            final double parsed = Double.parseDouble(raw.trim());
            if (Double.isFinite(parsed) && parsed > 0.0D) {
                return parsed;
            }
        } catch (NumberFormatException ignored) {
            // Falls through to the shared warning below.
        }

        log("Ignoring invalid " + key + " value '" + raw + "'; using "
                + format(fallback) + '.');
        return fallback;
    }

    private static Properties loadProperties() {
        final Properties properties = new Properties();
        // Defaults are set before load so keys absent from the file keep them; keys in the file
        // override them.
        properties.setProperty(OP_TO_FE_KEY, Double.toString(DEFAULT_OP_TO_FE_MULTIPLIER));
        properties.setProperty(GENERATOR_OUTPUT_KEY, Double.toString(DEFAULT_GENERATOR_OUTPUT_MULTIPLIER));
        try {
            // A missing file is created with defaults, and the seeded defaults are returned
            // without reading it back.
            if (Files.notExists(CONFIG_PATH)) {
                writeDefaultConfig();
                return properties;
            }

            try (InputStream input = Files.newInputStream(CONFIG_PATH)) {
                properties.load(input);
            }
        } catch (IOException exception) {
            // A read failure keeps the seeded defaults plus any keys already loaded.
            log("Could not read " + CONFIG_PATH + ": " + exception.getMessage());
        }
        return properties;
    }

    /**
     * A failed write is only logged; the callers carry on with in-memory defaults.
     */
    private static void writeDefaultConfig() {
        final String defaultConfig = "# Draconic Reactor x Mekanism Patch\n"
                + "# FE/t shown to Forge Energy consumers = OP/t multiplied by this value.\n"
                + "# Keep the Draconic Reactor and flux gates at sane OP/t rates, then scale only at the FE bridge.\n"
                + OP_TO_FE_KEY + '=' + DEFAULT_OP_TO_FE_MULTIPLIER + "\n\n"
                + "# Draconic Generator output multiplier. 0.0625 changes Normal mode from 40 OP/t to 2.5 OP/t.\n"
                + GENERATOR_OUTPUT_KEY + '=' + DEFAULT_GENERATOR_OUTPUT_MULTIPLIER + "\n";
        try {
            Files.createDirectories(CONFIG_PATH.getParent());
            Files.writeString(CONFIG_PATH, defaultConfig);
            log("Created default config at " + CONFIG_PATH + '.');
        } catch (IOException exception) {
            log("Could not create default config at " + CONFIG_PATH + ": " + exception.getMessage());
        }
    }

    private static String firstText(String first, String second) {
        return hasText(first) ? first : second;
    }

    private static boolean hasText(String value) {
        return value != null && !value.isBlank();
    }

    private static long feToOpFloor(long fe) {
        if (fe <= 0L) {
            return 0L;
        }

        // The multiplier is always finite and positive after readPositiveDouble, so this never
        // divides by zero; a very small multiplier can push the quotient past long range, hence
        // the clamp below.
        final double opDouble = fe / opToFeMultiplier;
        if (opDouble >= Long.MAX_VALUE) {
            return Long.MAX_VALUE;
        }

        return Math.max(0L, (long) Math.floor(opDouble));
    }

    private static int opToFeInt(long op) {
        final long fe = opToFeLong(op);
        return fe >= Integer.MAX_VALUE ? Integer.MAX_VALUE : (int) fe;
    }

    private static long opToFeLong(long op) {
        if (op <= 0L) {
            return 0L;
        }

        // Computed in double so large products clamp to Long.MAX_VALUE instead of overflowing;
        // fractions floor, e.g. 3 OP at 0.5 gives 1 FE.
        final double feDouble = op * opToFeMultiplier;
        if (feDouble >= Long.MAX_VALUE) {
            return Long.MAX_VALUE;
        }

        return Math.max(0L, (long) Math.floor(feDouble));
    }

    /**
     * {@link IOPStorage} returns long while Forge's Energy API returns int. Flooring rather than
     * rounding prevents a tiny residual OP amount from being fabricated into more than one FE.
     */
    private static int opToFeIntCapped(long op, int maxFe) {
        // A zero or negative FE limit yields 0 no matter how much OP moved.
        if (maxFe <= 0) {
            return 0;
        }

        return Math.min(opToFeInt(op), maxFe);
    }

    /**
     * Returns the FE actually accepted, never more than totalFE.
     */
    private static long receiveFEInChunks(IEnergyStorage storage, long totalFE, boolean simulate) {
        long received = 0L;
        int chunks = 0;

        // Forge transfers are int-sized, so each pass asks for at most Integer.MAX_VALUE of the
        // remainder. The loop ends after 128 passes or when the storage moves nothing, so a full
        // or empty storage cannot spin it. A simulated pass leaves the storage unchanged, so one
        // that moves less than asked is not repeated and summed.
        while (chunks < MAX_CHUNKED_FE_TRANSFERS && received < totalFE) {
            // Example: 5,000,000,000 FE asks for 2,147,483,647 first, then the same again, then
            // the remaining 705,032,706.
            final int request = (int) Math.min(Integer.MAX_VALUE, totalFE - received);
            final int accepted = storage.receiveEnergy(request, simulate);
            if (accepted <= 0) {
                break;
            }

            received += accepted;
            chunks++;
            // A simulated call changes nothing, so a second pass would count the same space again;
            // stopping here avoids that.
            if (simulate && accepted < request) {
                break;
            }
        }

        return received;
    }

    private static long extractFEInChunks(IEnergyStorage storage, long totalFE, boolean simulate) {
        long extracted = 0L;
        int chunks = 0;

        // Same bounds as receiveFEInChunks: at most 128 int-sized pulls, and it stops on the first
        // pull that yields nothing, or on a simulated pull that yields less than asked.
        while (chunks < MAX_CHUNKED_FE_TRANSFERS && extracted < totalFE) {
            // Same chunk sizing as receiveFEInChunks, applied to the amount still to be pulled.
            final int request = (int) Math.min(Integer.MAX_VALUE, totalFE - extracted);
            final int provided = storage.extractEnergy(request, simulate);
            if (provided <= 0) {
                break;
            }

            extracted += provided;
            chunks++;
            // A simulated partial pull stops here for the same reason as in receiveFEInChunks.
            if (simulate && provided < request) {
                break;
            }
        }

        return extracted;
    }

    /**
     * Always three decimals, e.g. 16 prints as "16.000", unlike formatGeneratorRate.
     */
    private static String format(double value) {
        return String.format(Locale.ROOT, "%.3f", value);
    }

    /**
     * Writes to standard output with the fixed prefix instead of going through a logging library.
     */
    private static void log(String message) {
        System.out.println(LOG_PREFIX + message);
    }
}
