// Stand-in for Brandon's Core's OP (long-sized) energy storage; its own FE face is 1 OP = 1 FE.
package com.brandon3055.brandonscore.api.power;

import net.minecraftforge.energy.IEnergyStorage;

public interface IOPStorage extends IEnergyStorage {
    long receiveOP(long maxReceive, boolean simulate);

    long extractOP(long maxExtract, boolean simulate);

    long getOPStored();

    long getMaxOPStored();

    @Override
    default int receiveEnergy(int maxReceive, boolean simulate) {
        return (int) receiveOP(maxReceive, simulate);
    }

    @Override
    default int extractEnergy(int maxExtract, boolean simulate) {
        return (int) extractOP(maxExtract, simulate);
    }

    @Override
    default int getEnergyStored() {
        return (int) Math.min(Integer.MAX_VALUE, getOPStored());
    }

    @Override
    default int getMaxEnergyStored() {
        return (int) Math.min(Integer.MAX_VALUE, getMaxOPStored());
    }
}
