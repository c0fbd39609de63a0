// Stand-in for Draconic Evolution's energy pylon: its first anonymous class is the OP storage it shows
// for the energy core's store, with its own FE face (1 OP = 1 FE).
package com.brandon3055.draconicevolution.blocks.tileentity;

import com.brandon3055.brandonscore.api.power.IOPStorage;

public class TileEnergyPylon {
    private final IOPStorage core;

    public final IOPStorage opStorage = new IOPStorage() {
        @Override
        public long receiveOP(long maxReceive, boolean simulate) {
            return core.receiveOP(maxReceive, simulate);
        }

        @Override
        public long extractOP(long maxExtract, boolean simulate) {
            return core.extractOP(maxExtract, simulate);
        }

        @Override
        public long getOPStored() {
            return core.getOPStored();
        }

        @Override
        public long getMaxOPStored() {
            return core.getMaxOPStored();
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
    };

    public TileEnergyPylon(IOPStorage core) {
        this.core = core;
    }
}
