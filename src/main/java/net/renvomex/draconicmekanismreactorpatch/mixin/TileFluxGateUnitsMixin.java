/*
 * Makes the flux gate always report its unit text as OP/t, the same label the patched generator
 * screen shows.
 */
package net.renvomex.draconicmekanismreactorpatch.mixin;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Overwrite;

@Mixin(targets = "com.brandon3055.draconicevolution.blocks.tileentity.flowgate.TileFluxGate", remap = false)
public abstract class TileFluxGateUnitsMixin {
    @Overwrite(remap = false)
    public String getUnits() {
        return "OP/t";
    }
}
