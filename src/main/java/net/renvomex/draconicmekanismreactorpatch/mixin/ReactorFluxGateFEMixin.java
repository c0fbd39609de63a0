/*
 * Routes the int energy calls of the flux gate's OPRegulator through the
 * DraconicMekanismReactorPatch helpers, so that energy passed in Forge units through a flux gate
 * uses the shared conversion. Each method passes the regulator as an IOPStorage and returns the
 * helper's result, including simulated transfers.
 */
package net.renvomex.draconicmekanismreactorpatch.mixin;

import com.brandon3055.brandonscore.api.power.IOPStorage;

import net.renvomex.draconicmekanismreactorpatch.DraconicMekanismReactorPatch;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Overwrite;

@Mixin(targets = "com.brandon3055.draconicevolution.blocks.tileentity.flowgate.TileFluxGate$OPRegulator", remap = false)
public abstract class ReactorFluxGateFEMixin {
    @Overwrite(remap = false)
    public int receiveEnergy(int maxReceive, boolean simulate) {
        // The cast through Object is needed because only the target class, not this mixin,
        // implements IOPStorage.
        return DraconicMekanismReactorPatch.receiveEnergyAsFE((IOPStorage) (Object) this, maxReceive, simulate);
    }

    @Overwrite(remap = false)
    public int extractEnergy(int maxExtract, boolean simulate) {
        return DraconicMekanismReactorPatch.extractEnergyAsFE((IOPStorage) (Object) this, maxExtract, simulate);
    }

    @Overwrite(remap = false)
    public int getEnergyStored() {
        return DraconicMekanismReactorPatch.getEnergyStoredAsFE((IOPStorage) (Object) this);
    }

    @Overwrite(remap = false)
    public int getMaxEnergyStored() {
        return DraconicMekanismReactorPatch.getMaxEnergyStoredAsFE((IOPStorage) (Object) this);
    }
}
