// Stand-in for Brandon's Core's wrappers; FE shows a Forge Energy storage as OP (1 FE = 1 OP).
package com.brandon3055.brandonscore.capability;

import com.brandon3055.brandonscore.api.power.IOPStorage;

import net.minecraftforge.energy.IEnergyStorage;

public final class OPWrappers {
    private OPWrappers() {
    }

    public static class FE implements IOPStorage {
        private final IEnergyStorage storage;

        public FE(IEnergyStorage storage) {
            this.storage = storage;
        }

        @Override
        public long receiveOP(long maxReceive, boolean simulate) {
            return storage.receiveEnergy((int) Math.min(Integer.MAX_VALUE, maxReceive), simulate);
        }

        @Override
        public long extractOP(long maxExtract, boolean simulate) {
            return storage.extractEnergy((int) Math.min(Integer.MAX_VALUE, maxExtract), simulate);
        }

        @Override
        public long getOPStored() {
            return storage.getEnergyStored();
        }

        @Override
        public long getMaxOPStored() {
            return storage.getMaxEnergyStored();
        }
    }
}
