/*
 * Replaces the default int energy methods of the IOPStorage interface, so that implementations
 * inheriting those defaults convert through the DraconicMekanismReactorPatch helpers.
 * Implementations that declare their own versions, such as the pylon, capacitor, flux gate and
 * reactor storages, are handled by the class mixins in this package.
 */
package net.renvomex.draconicmekanismreactorpatch.mixin;

import com.brandon3055.brandonscore.api.power.IOPStorage;

import net.renvomex.draconicmekanismreactorpatch.DraconicMekanismReactorPatch;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Overwrite;

@Mixin(targets = "com.brandon3055.brandonscore.api.power.IOPStorage", remap = false)
public interface IOPStorageFEMixin {
    @Overwrite(remap = false)
    default int receiveEnergy(int maxReceive, boolean simulate) {
        // A single cast is enough here because these default methods only ever run on IOPStorage
        // instances.
        return DraconicMekanismReactorPatch.receiveEnergyAsFE((IOPStorage) this, maxReceive, simulate);
    }

    @Overwrite(remap = false)
    default int extractEnergy(int maxExtract, boolean simulate) {
        return DraconicMekanismReactorPatch.extractEnergyAsFE((IOPStorage) this, maxExtract, simulate);
    }

    @Overwrite(remap = false)
    default int getEnergyStored() {
        return DraconicMekanismReactorPatch.getEnergyStoredAsFE((IOPStorage) this);
    }

    @Overwrite(remap = false)
    default int getMaxEnergyStored() {
        return DraconicMekanismReactorPatch.getMaxEnergyStoredAsFE((IOPStorage) this);
    }
}
