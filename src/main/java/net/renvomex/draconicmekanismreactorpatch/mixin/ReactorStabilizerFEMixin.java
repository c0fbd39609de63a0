/*
 * Routes Forge-unit extraction from the reactor stabilizer's OPExtractor through
 * extractEnergyAsFE, so that energy drawn from the reactor is converted like other patched
 * storages.
 */
package net.renvomex.draconicmekanismreactorpatch.mixin;

import com.brandon3055.brandonscore.api.power.IOPStorage;

import net.renvomex.draconicmekanismreactorpatch.DraconicMekanismReactorPatch;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Overwrite;

@Mixin(targets = "com.brandon3055.draconicevolution.blocks.reactor.tileentity.TileReactorStabilizer$OPExtractor", remap = false)
public abstract class ReactorStabilizerFEMixin {
    @Overwrite(remap = false)
    public int extractEnergy(int maxExtract, boolean simulate) {
        // The simulate flag is passed through unchanged, so dry runs report the same converted
        // amount as real extractions.
        return DraconicMekanismReactorPatch.extractEnergyAsFE((IOPStorage) (Object) this, maxExtract, simulate);
    }
}
