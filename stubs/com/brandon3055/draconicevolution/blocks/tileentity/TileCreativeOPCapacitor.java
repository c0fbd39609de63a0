// Stand-in for Draconic Evolution's creative capacitor: its first anonymous class is an unlimited OP
// storage that takes and gives all it is asked for, with its own FE face.
package com.brandon3055.draconicevolution.blocks.tileentity;

import com.brandon3055.brandonscore.api.power.IOPStorage;

public class TileCreativeOPCapacitor {
    public final IOPStorage opStorage = new IOPStorage() {
        @Override
        public long receiveOP(long maxReceive, boolean simulate) {
            return maxReceive;
        }

        @Override
        public long extractOP(long maxExtract, boolean simulate) {
            return maxExtract;
        }

        @Override
        public long getOPStored() {
            return Long.MAX_VALUE;
        }

        @Override
        public long getMaxOPStored() {
            return Long.MAX_VALUE;
        }

        @Override
        public int receiveEnergy(int maxReceive, boolean simulate) {
            return maxReceive;
        }

        @Override
        public int extractEnergy(int maxExtract, boolean simulate) {
            return maxExtract;
        }

        @Override
        public int getEnergyStored() {
            return Integer.MAX_VALUE;
        }

        @Override
        public int getMaxEnergyStored() {
            return Integer.MAX_VALUE;
        }
    };
}
