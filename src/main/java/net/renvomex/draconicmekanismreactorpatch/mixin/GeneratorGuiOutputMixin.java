/*
 * Rebuilds the output label on the generator screen. Both the live production rate and the
 * selected mode's rated output are scaled the same way ModularOPStorageGeneratorMixin scales
 * energy that is added to storage, and the label is shown in OP per tick.
 */
package net.renvomex.draconicmekanismreactorpatch.mixin;

import com.brandon3055.draconicevolution.blocks.tileentity.TileGenerator;

import net.renvomex.draconicmekanismreactorpatch.DraconicMekanismReactorPatch;
import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Overwrite;

@Mixin(targets = "com.brandon3055.draconicevolution.client.gui.GeneratorGui", remap = false)
public abstract class GeneratorGuiOutputMixin {
    // Replaces the synthetic lambda that builds the generator output label; the name must match the target.
    @Overwrite(remap = false)
    private static Component lambda$buildGui$1(TileGenerator generator) {
        // Both numbers pass through scaleGeneratorOutput, so the label agrees with the scaled
        // amounts that actually reach the storage rather than with the unscaled values from the
        // tile.
        double productionRateOP = DraconicMekanismReactorPatch.scaleGeneratorOutput(generator.productionRate.get());
        double modeOutputOP = DraconicMekanismReactorPatch.scaleGeneratorOutput(generator.mode.get().powerOutput);

        // The text reads as current rate / mode rate OP/t and is styled gray. formatGeneratorRate
        // turns each fractional double into its displayed form.
        return Component.m_237113_(DraconicMekanismReactorPatch.formatGeneratorRate(productionRateOP)
                + " / "
                + DraconicMekanismReactorPatch.formatGeneratorRate(modeOutputOP)
                + " OP/t").m_130940_(ChatFormatting.GRAY);
    }
}
