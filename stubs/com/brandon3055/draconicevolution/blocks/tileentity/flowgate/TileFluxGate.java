// Stand-in for Draconic Evolution's flux gate: its OPRegulator passes OP on to what the gate feeds, up
// to the gate's flow limit, with its own FE face (1 OP = 1 FE).
package com.brandon3055.draconicevolution.blocks.tileentity.flowgate;

import com.brandon3055.brandonscore.api.power.IOPStorage;

public class TileFluxGate {
    private final IOPStorage output;
    private final long flowLimit;

    public final OPRegulator regulator = new OPRegulator();

    public TileFluxGate(IOPStorage output, long flowLimit) {
        this.output = output;
        this.flowLimit = flowLimit;
    }

    public String getUnits() {
        return "RF/t";
    }

    public class OPRegulator implements IOPStorage {
        @Override
        public long receiveOP(long maxReceive, boolean simulate) {
            return output.receiveOP(Math.min(flowLimit, maxReceive), simulate);
        }

        /** OP only flows through the gate, never back out of it. */
        @Override
        public long extractOP(long maxExtract, boolean simulate) {
            return 0L;
        }

        @Override
        public long getOPStored() {
            return output.getOPStored();
        }

        @Override
        public long getMaxOPStored() {
            return output.getMaxOPStored();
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
