// Stand-in for Draconic Evolution's reactor stabilizer: its OPExtractor only draws the reactor's output
// and declares its own FE extract (1 OP = 1 FE).
package com.brandon3055.draconicevolution.blocks.reactor.tileentity;

import com.brandon3055.brandonscore.api.power.IOPStorage;
import com.brandon3055.brandonscore.capability.OPIOControl;

public class TileReactorStabilizer {
    public final OPExtractor opExtractor;

    public TileReactorStabilizer(IOPStorage reactor) {
        opExtractor = new OPExtractor(reactor);
    }

    public static class OPExtractor extends OPIOControl {
        OPExtractor(IOPStorage reactor) {
            super(reactor);
        }

        @Override
        public long receiveOP(long maxReceive, boolean simulate) {
            return 0L;
        }

        @Override
        public int extractEnergy(int maxExtract, boolean simulate) {
            return (int) extractOP(maxExtract, simulate);
        }
    }
}
