/*
 * Scales energy that Draconic generators push into a modular OP storage and leaves every other
 * change to stored energy as it is. A positive amount from a generator tile is scaled and added to
 * a fractional remainder held by each storage. Only the whole part of that remainder goes to
 * OPStorage.modifyEnergyStored, and the fraction carries over to later calls.
 */
package net.renvomex.draconicmekanismreactorpatch.mixin;

import com.brandon3055.brandonscore.api.power.OPStorage;
import com.brandon3055.brandonscore.blocks.TileBCore;

import net.renvomex.draconicmekanismreactorpatch.DraconicMekanismReactorPatch;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;

@Mixin(targets = "com.brandon3055.draconicevolution.api.modules.lib.ModularOPStorage", remap = false)
public abstract class ModularOPStorageGeneratorMixin extends OPStorage {
    /**
     * This is the tile that owns the storage, and it is used only to decide whether the amount
     * comes from a generator.
     */
    @Shadow
    private TileBCore tile;

    @Unique
    private double draconicMekanismReactorPatch$generatorRemainder;

    /**
     * This constructor exists only to satisfy the OPStorage superclass constructor at compile
     * time.
     */
    private ModularOPStorageGeneratorMixin(long capacity) {
        super(capacity);
    }

    @Override
    public long modifyEnergyStored(long amount) {
        // Only a positive amount added by a generator tile is scaled. Extraction, zero and other
        // tiles go straight to the superclass.
        if (amount > 0 && DraconicMekanismReactorPatch.isDraconicGeneratorTile(tile)) {
            // Scaled generator output is fractional; keep the leftover for the next call.
            draconicMekanismReactorPatch$generatorRemainder += DraconicMekanismReactorPatch.scaleGeneratorOutput(amount);
            // For example, if scaling yields 0.4 per call, the remainder goes 0.4, 0.8, 1.2. The
            // third call stores 1 and keeps 0.2, so truncation loses no output.
            long wholeAmount = (long) Math.floor(draconicMekanismReactorPatch$generatorRemainder);
            draconicMekanismReactorPatch$generatorRemainder -= wholeAmount;
            return super.modifyEnergyStored(wholeAmount);
        }

        return super.modifyEnergyStored(amount);
    }
}
