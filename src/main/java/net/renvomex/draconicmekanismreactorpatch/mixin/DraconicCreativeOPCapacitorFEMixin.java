/*
 * Routes the int energy calls on the creative capacitor's anonymous storage class through shared
 * helpers in DraconicMekanismReactorPatch, so that reads and transfers in Forge units all use one
 * conversion path. Each of the four overwritten methods passes the storage itself as an
 * IOPStorage, together with the caller's arguments unchanged, and returns the helper's int result.
 */
package net.renvomex.draconicmekanismreactorpatch.mixin;

import com.brandon3055.brandonscore.api.power.IOPStorage;

import net.renvomex.draconicmekanismreactorpatch.DraconicMekanismReactorPatch;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Overwrite;

@Mixin(targets = "com.brandon3055.draconicevolution.blocks.tileentity.TileCreativeOPCapacitor$1", remap = false)
public abstract class DraconicCreativeOPCapacitorFEMixin {
    @Overwrite(remap = false)
    public int receiveEnergy(int maxReceive, boolean simulate) {
        // The double cast through Object compiles because the mixin class has no static relation
        // to IOPStorage, and at runtime this is the target storage instance.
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
