// Stand-in for Brandon's Core's OP capability over another OP storage, with its own FE face (1 OP = 1 FE).
package com.brandon3055.brandonscore.capability;

import com.brandon3055.brandonscore.api.power.IOPStorage;

public class OPIOControl implements IOPStorage {
    private final IOPStorage storage;

    public OPIOControl(IOPStorage storage) {
        this.storage = storage;
    }

    @Override
    public long receiveOP(long maxReceive, boolean simulate) {
        return storage.receiveOP(maxReceive, simulate);
    }

    @Override
    public long extractOP(long maxExtract, boolean simulate) {
        return storage.extractOP(maxExtract, simulate);
    }

    @Override
    public long getOPStored() {
        return storage.getOPStored();
    }

    @Override
    public long getMaxOPStored() {
        return storage.getMaxOPStored();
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
