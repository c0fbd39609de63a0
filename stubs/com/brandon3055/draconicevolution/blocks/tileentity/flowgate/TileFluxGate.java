// Stand-in for Draconic Evolution's flux gate: its OPRegulator passes OP on to what the gate feeds, up
// to the gate's flow limit, and declares its own FE face (1 OP = 1 FE).
package com.brandon3055.draconicevolution.blocks.tileentity.flowgate;

import com.brandon3055.brandonscore.api.power.IOPStorage;
import com.brandon3055.brandonscore.capability.OPIOControl;

public class TileFluxGate {
    private final long flowLimit;

    public final OPRegulator regulator;

    public TileFluxGate(IOPStorage output, long flowLimit) {
        this.flowLimit = flowLimit;
        this.regulator = new OPRegulator(output);
    }

    public String getUnits() {
        return "RF/t";
    }

    public class OPRegulator extends OPIOControl {
        OPRegulator(IOPStorage output) {
            super(output);
        }

        @Override
        public long receiveOP(long maxReceive, boolean simulate) {
            return super.receiveOP(Math.min(flowLimit, maxReceive), simulate);
        }

        /** OP only flows through the gate, never back out of it. */
        @Override
        public long extractOP(long maxExtract, boolean simulate) {
            return 0L;
        }

        @Override
        public int receiveEnergy(int maxReceive, boolean simulate) {
            return (int) receiveOP(maxReceive, simulate);
        }

        @Override
        public int extractEnergy(int maxExtract, boolean simulate) {
            return (int) extractOP(maxExtract, simulate);
        }

        @Override
        public int getEnergyStored() {
            return (int) Math.min(Integer.MAX_VALUE, getOPStored());
        }

        @Override
        public int getMaxEnergyStored() {
            return (int) Math.min(Integer.MAX_VALUE, getMaxOPStored());
        }
    }
}
