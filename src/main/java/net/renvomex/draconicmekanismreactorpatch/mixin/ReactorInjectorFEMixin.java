/*
 * Routes Forge-unit energy that is pushed into the reactor injector's OPInjector through
 * receiveEnergyAsFE, so that the input is converted like other patched storages.
 */
package net.renvomex.draconicmekanismreactorpatch.mixin;

import com.brandon3055.brandonscore.api.power.IOPStorage;

import net.renvomex.draconicmekanismreactorpatch.DraconicMekanismReactorPatch;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Overwrite;

@Mixin(targets = "com.brandon3055.draconicevolution.blocks.reactor.tileentity.TileReactorInjector$OPInjector", remap = false)
public abstract class ReactorInjectorFEMixin {
    @Overwrite(remap = false)
    public int receiveEnergy(int maxReceive, boolean simulate) {
        // The simulate flag is passed through, so simulated and real inserts convert the same way.
        return DraconicMekanismReactorPatch.receiveEnergyAsFE((IOPStorage) (Object) this, maxReceive, simulate);
    }
}
