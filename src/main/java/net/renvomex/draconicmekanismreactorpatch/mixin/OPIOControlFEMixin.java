/*
 * Routes the int energy calls of the OPIOControl capability through the
 * DraconicMekanismReactorPatch helpers, so that Forge-unit transfers through that capability use
 * the shared conversion. All four methods pass the control object as an IOPStorage with the
 * caller's arguments and return the helper's result directly.
 */
package net.renvomex.draconicmekanismreactorpatch.mixin;

import com.brandon3055.brandonscore.api.power.IOPStorage;

import net.renvomex.draconicmekanismreactorpatch.DraconicMekanismReactorPatch;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Overwrite;

@Mixin(targets = "com.brandon3055.brandonscore.capability.OPIOControl", remap = false)
public abstract class OPIOControlFEMixin {
    @Overwrite(remap = false)
    public int receiveEnergy(int maxReceive, boolean simulate) {
        // The cast through Object reflects that the target class implements IOPStorage, even
        // though the mixin class does not.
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
