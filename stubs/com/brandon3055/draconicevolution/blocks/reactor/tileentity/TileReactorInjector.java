// Stand-in for Draconic Evolution's reactor energy injector: its OPInjector charges the reactor and
// declares its own FE receive (1 FE = 1 OP).
package com.brandon3055.draconicevolution.blocks.reactor.tileentity;

import com.brandon3055.brandonscore.api.power.IOPStorage;

public class TileReactorInjector {
    private final IOPStorage reactor;

    public final OPInjector opInjector = new OPInjector();

    public TileReactorInjector(IOPStorage reactor) {
        this.reactor = reactor;
    }

    public class OPInjector implements IOPStorage {
        @Override
        public long receiveOP(long maxReceive, boolean simulate) {
            return reactor.receiveOP(maxReceive, simulate);
        }

        @Override
        public long extractOP(long maxExtract, boolean simulate) {
            return 0L;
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
        public int receiveEnergy(int maxReceive, boolean simulate) {
            return (int) receiveOP(maxReceive, simulate);
        }
    }
}
