// Stand-in for Draconic Evolution's reactor energy injector: its OPInjector only charges the reactor and
// declares its own FE receive (1 FE = 1 OP).
package com.brandon3055.draconicevolution.blocks.reactor.tileentity;

import com.brandon3055.brandonscore.api.power.IOPStorage;
import com.brandon3055.brandonscore.capability.OPIOControl;

public class TileReactorInjector {
    public final OPInjector opInjector;

    public TileReactorInjector(IOPStorage reactor) {
        opInjector = new OPInjector(reactor);
    }

    public static class OPInjector extends OPIOControl {
        OPInjector(IOPStorage reactor) {
            super(reactor);
        }

        @Override
        public long extractOP(long maxExtract, boolean simulate) {
            return 0L;
        }

        @Override
        public int receiveEnergy(int maxReceive, boolean simulate) {
            return (int) receiveOP(maxReceive, simulate);
        }
    }
}
