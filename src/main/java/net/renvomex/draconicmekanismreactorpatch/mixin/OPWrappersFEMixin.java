/*
 * Serves the long OP calls of the FE wrapper from the Forge IEnergyStorage it wraps, through
 * DraconicMekanismReactorPatch helpers. This works in the reverse direction of the other mixins,
 * so that OP amounts requested from a Forge storage pass through the same conversion.
 */
package net.renvomex.draconicmekanismreactorpatch.mixin;

import net.renvomex.draconicmekanismreactorpatch.DraconicMekanismReactorPatch;
import net.minecraftforge.energy.IEnergyStorage;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;

@Mixin(targets = "com.brandon3055.brandonscore.capability.OPWrappers$FE", remap = false)
public abstract class OPWrappersFEMixin {
    @Shadow
    @Final
    private IEnergyStorage storage;

    public long receiveOP(long maxReceive, boolean simulate) {
        return DraconicMekanismReactorPatch.receiveOPFromFEStorage(this.storage, maxReceive, simulate);
    }

    public long extractOP(long maxExtract, boolean simulate) {
        return DraconicMekanismReactorPatch.extractOPFromFEStorage(this.storage, maxExtract, simulate);
    }

    public long getOPStored() {
        return DraconicMekanismReactorPatch.getOPStoredFromFEStorage(this.storage);
    }

    public long getMaxOPStored() {
        return DraconicMekanismReactorPatch.getMaxOPStoredFromFEStorage(this.storage);
    }
}
