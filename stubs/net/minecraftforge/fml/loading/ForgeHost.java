// Stand-in for Forge's mod loader, not a port of it: a Mixin service that lets the real Mixin library
// apply a mixin config to classes as this JVM loads them (on the client side, a single-player game),
// construction of the @Mod class, the ServerStartedEvent for its FORGE-bus @SubscribeEvent methods,
// and a start (main) that runs one short example of each patch of the mod.
package net.minecraftforge.fml.loading;

import java.io.IOException;
import java.io.InputStream;
import java.lang.instrument.ClassFileTransformer;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.nio.file.Path;
import java.security.ProtectionDomain;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import com.brandon3055.brandonscore.api.power.OPStorage;
import com.brandon3055.brandonscore.capability.OPIOControl;
import com.brandon3055.brandonscore.capability.OPWrappers;
import com.brandon3055.draconicevolution.blocks.reactor.tileentity.TileReactorInjector;
import com.brandon3055.draconicevolution.blocks.reactor.tileentity.TileReactorStabilizer;
import com.brandon3055.draconicevolution.blocks.tileentity.TileCreativeOPCapacitor;
import com.brandon3055.draconicevolution.blocks.tileentity.TileEnergyPylon;
import com.brandon3055.draconicevolution.blocks.tileentity.TileGenerator;
import com.brandon3055.draconicevolution.blocks.tileentity.flowgate.TileFluxGate;
import com.brandon3055.draconicevolution.client.gui.GeneratorGui;

import net.bytebuddy.agent.ByteBuddyAgent;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraftforge.energy.EnergyStorage;
import net.minecraftforge.event.server.ServerStartedEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.launch.platform.container.ContainerHandleVirtual;
import org.spongepowered.asm.launch.platform.container.IContainerHandle;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;
import org.spongepowered.asm.mixin.transformer.IMixinTransformerFactory;
import org.spongepowered.asm.service.IClassBytecodeProvider;
import org.spongepowered.asm.service.IClassProvider;
import org.spongepowered.asm.service.IClassTracker;
import org.spongepowered.asm.service.IGlobalPropertyService;
import org.spongepowered.asm.service.IMixinAuditTrail;
import org.spongepowered.asm.service.IPropertyKey;
import org.spongepowered.asm.service.ITransformerProvider;
import org.spongepowered.asm.service.MixinService;
import org.spongepowered.asm.service.MixinServiceAbstract;

public class ForgeHost extends MixinServiceAbstract
        implements IClassProvider, IClassBytecodeProvider, IGlobalPropertyService {

    private static final Map<IPropertyKey, Object> PROPERTIES = new ConcurrentHashMap<>();
    private static boolean started;

    /** Usage: ForgeHost MIXIN_CONFIG MOD_CLASS WORLD_FOLDER */
    public static void main(String[] args) throws ReflectiveOperationException {
        start(args[0]);
        load(args[1], Path.of(args[2]));
        Examples.run();
    }

    /**
     * Applies the mixin config to every class loaded from now on; once per JVM, before any target loads.
     */
    public static synchronized void start(String mixinConfig) {
        if (started) {
            return;
        }
        System.setProperty("mixin.service", ForgeHost.class.getName());
        MixinBootstrap.init();
        MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
        Mixins.addConfiguration(mixinConfig);
        final IMixinTransformer transformer =
                ((ForgeHost) MixinService.getService()).getInternal(IMixinTransformerFactory.class).createTransformer();
        // Unlike Forge, which transforms classes inside its own class loader, this host hooks a
        // Java agent into class loading, and passes over bootstrap-loaded classes and
        // redefinitions.
        ByteBuddyAgent.install().addTransformer(new ClassFileTransformer() {
            @Override
            public byte[] transform(ClassLoader loader, String name, Class<?> redefined, ProtectionDomain domain,
                    byte[] bytes) {
                if (loader == null || name == null || redefined != null) {
                    return null;
                }
                final String className = name.replace('/', '.');
                return transformer.transformClassBytes(className, className, bytes);
            }
        });
        started = true;
    }

    /** Constructs the @Mod class, then posts ServerStartedEvent for a server of that world folder. */
    public static Object load(String modClassName, Path worldFolder) throws ReflectiveOperationException {
        final Class<?> modClass = Class.forName(modClassName);
        final Object mod = modClass.getConstructor().newInstance();
        final Mod.EventBusSubscriber subscriber = modClass.getAnnotation(Mod.EventBusSubscriber.class);
        // Only the @Mod class itself is searched, and only when its subscriber annotation names
        // the FORGE bus, right after construction; Forge registers the static handlers of every
        // @Mod.EventBusSubscriber class and posts ServerStartedEvent once a server has actually
        // started.
        if (subscriber != null && subscriber.bus() == Mod.EventBusSubscriber.Bus.FORGE) {
            final ServerStartedEvent event = new ServerStartedEvent(new MinecraftServer(worldFolder));
            for (final Method method : modClass.getMethods()) {
                if (method.isAnnotationPresent(SubscribeEvent.class) && Modifier.isStatic(method.getModifiers())
                        && method.getParameterCount() == 1 && method.getParameterTypes()[0].isInstance(event)) {
                    method.invoke(null, event);
                }
            }
        }
        return mod;
    }

    // The Mixin service, its class and bytecode providers.

    @Override
    public String getName() {
        return "ForgeHost";
    }

    @Override
    public boolean isValid() {
        return true;
    }

    @Override
    public MixinEnvironment.Phase getInitialPhase() {
        return MixinEnvironment.Phase.DEFAULT;
    }

    @Override
    public IClassProvider getClassProvider() {
        return this;
    }

    @Override
    public IClassBytecodeProvider getBytecodeProvider() {
        return this;
    }

    @Override
    public ITransformerProvider getTransformerProvider() {
        return null;
    }

    @Override
    public IClassTracker getClassTracker() {
        return null;
    }

    @Override
    public IMixinAuditTrail getAuditTrail() {
        return null;
    }

    @Override
    public Collection<String> getPlatformAgents() {
        return List.of();
    }

    @Override
    public IContainerHandle getPrimaryContainer() {
        return new ContainerHandleVirtual(getName());
    }

    @Override
    public InputStream getResourceAsStream(String name) {
        return ForgeHost.class.getClassLoader().getResourceAsStream(name);
    }

    @Override
    public URL[] getClassPath() {
        return new URL[0];
    }

    @Override
    public Class<?> findClass(String name) throws ClassNotFoundException {
        return findClass(name, true);
    }

    @Override
    public Class<?> findClass(String name, boolean initialize) throws ClassNotFoundException {
        return Class.forName(name, initialize, ForgeHost.class.getClassLoader());
    }

    @Override
    public Class<?> findAgentClass(String name, boolean initialize) throws ClassNotFoundException {
        return findClass(name, initialize);
    }

    @Override
    public ClassNode getClassNode(String name) throws ClassNotFoundException, IOException {
        return getClassNode(name, true);
    }

    @Override
    public ClassNode getClassNode(String name, boolean runTransformers) throws ClassNotFoundException, IOException {
        return getClassNode(name, runTransformers, 0);
    }

    @Override
    public ClassNode getClassNode(String name, boolean runTransformers, int readerFlags)
            throws ClassNotFoundException, IOException {
        // runTransformers is ignored and the class file is always read as compiled, where Forge's
        // Mixin service can hand back transformed bytes.
        try (InputStream input = getResourceAsStream(name.replace('.', '/') + ".class")) {
            if (input == null) {
                throw new ClassNotFoundException(name);
            }
            final ClassNode node = new ClassNode();
            new ClassReader(input).accept(node, readerFlags);
            return node;
        }
    }

    // Mixin's global properties, kept in a map.

    private record Key(String name) implements IPropertyKey {
    }

    @Override
    public IPropertyKey resolveKey(String name) {
        return new Key(name);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T getProperty(IPropertyKey key) {
        return (T) PROPERTIES.get(key);
    }

    @Override
    public void setProperty(IPropertyKey key, Object value) {
        PROPERTIES.put(key, value);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T getProperty(IPropertyKey key, T defaultValue) {
        return (T) PROPERTIES.getOrDefault(key, defaultValue);
    }

    @Override
    public String getPropertyString(IPropertyKey key, String defaultValue) {
        final Object value = PROPERTIES.get(key);
        return value != null ? value.toString() : defaultValue;
    }

    /** One short example of each patch, loaded only once the mixins are in place. */
    private static final class Examples {
        static void run() {
            final OPStorage store = new OPStorage(1_000_000L);
            store.modifyEnergyStored(1000L);
            System.out.println("OPStorage holding 1000 OP reads " + store.getEnergyStored() + " FE");

            final OPStorage controlled = new OPStorage(1_000_000L);
            System.out.println("OPIOControl receiving 100 FE answers "
                    + new OPIOControl(controlled).receiveEnergy(100, false) + " FE and stores "
                    + controlled.getOPStored() + " OP");

            System.out.println("Energy pylon receiving 15 FE answers "
                    + new TileEnergyPylon(new OPStorage(1_000_000L)).opStorage.receiveEnergy(15, false) + " FE");

            final TileCreativeOPCapacitor capacitor = new TileCreativeOPCapacitor();
            System.out.println("Creative OP capacitor stores " + capacitor.opStorage.getEnergyStored()
                    + " FE; receiving 100 FE answers " + capacitor.opStorage.receiveEnergy(100, false) + " FE");

            final OPStorage fed = new OPStorage(1_000_000L);
            final TileFluxGate gate = new TileFluxGate(fed, 10L);
            System.out.println("Flux gate at 10 OP receiving 1000 FE answers " + gate.regulator.receiveEnergy(1000, false)
                    + " FE and passes " + fed.getOPStored() + " OP; units " + gate.getUnits());

            final OPStorage reactor = new OPStorage(1_000_000L);
            System.out.println("Reactor injector receiving 1600 FE answers "
                    + new TileReactorInjector(reactor).opInjector.receiveEnergy(1600, false) + " FE; reactor holds "
                    + reactor.getOPStored() + " OP");
            System.out.println("Reactor stabilizer extracting 800 FE gives "
                    + new TileReactorStabilizer(reactor).opExtractor.extractEnergy(800, false) + " FE; reactor holds "
                    + reactor.getOPStored() + " OP");

            final EnergyStorage buffer = new EnergyStorage(16000);
            buffer.receiveEnergy(100, false);
            final OPWrappers.FE wrapper = new OPWrappers.FE(buffer);
            System.out.println("OPWrappers.FE over a buffer of 100 FE reads " + wrapper.getOPStored()
                    + " OP; receiving 10 OP takes " + wrapper.receiveOP(10L, false) + " OP, buffer holds "
                    + buffer.getEnergyStored() + " FE");

            final TileGenerator generator = new TileGenerator();
            for (int tick = 0; tick < 4; tick++) {
                generator.tick();
            }
            System.out.println("Generator after 4 Normal ticks stores " + generator.opStorage.getOPStored() + " OP");

            final Component label = new GeneratorGui().buildGui(generator).get(1);
            System.out.println("Generator screen label reads '" + label.getString() + "' in " + label.getStyle());
        }
    }
}
