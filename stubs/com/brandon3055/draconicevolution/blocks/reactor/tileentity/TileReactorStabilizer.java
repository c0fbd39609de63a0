// Stand-in for Draconic Evolution's reactor stabilizer: its OPExtractor draws the reactor's output and
// declares its own FE extract (1 OP = 1 FE).
package com.brandon3055.draconicevolution.blocks.reactor.tileentity;

import com.brandon3055.brandonscore.api.power.IOPStorage;

public class TileReactorStabilizer {
    private final IOPStorage reactor;

    public final OPExtractor opExtractor = new OPExtractor();

    public TileReactorStabilizer(IOPStorage reactor) {
        this.reactor = reactor;
    }

    public class OPExtractor implements IOPStorage {
        @Override
        public long receiveOP(long maxReceive, boolean simulate) {
            return 0L;
        }

        @Override
        public long extractOP(long maxExtract, boolean simulate) {
            return reactor.extractOP(maxExtract, simulate);
        }

        @Override
        public long getOPStored() {
            return reactor.getOPStored();
        }

        @Override
        public long getMaxOPStored() {
            return reactor.getMaxOPStored();
        }

        @Override
        public int extractEnergy(int maxExtract, boolean simulate) {
            return (int) extractOP(maxExtract, simulate);
        }
    }
}
