// Stand-in for Draconic Evolution's generator: each tick puts its mode's output into its OP store.
package com.brandon3055.draconicevolution.blocks.tileentity;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import com.brandon3055.brandonscore.blocks.TileBCore;
import com.brandon3055.draconicevolution.api.modules.lib.ModularOPStorage;

public class TileGenerator extends TileBCore {
    public final AtomicInteger productionRate = new AtomicInteger();
    public final AtomicReference<Mode> mode = new AtomicReference<>(Mode.NORMAL);
    public final ModularOPStorage opStorage = new ModularOPStorage(this, 1_000_000L);

    /**
     * Unlike Draconic Evolution's generator, which must burn fuel, this tick produces every time
     * without fuel.
     */
    public void tick() {
        productionRate.set(mode.get().powerOutput);
        opStorage.modifyEnergyStored(productionRate.get());
    }

    public enum Mode {
        NORMAL(40);

        public final int powerOutput;

        Mode(int powerOutput) {
            this.powerOutput = powerOutput;
        }
    }
}
