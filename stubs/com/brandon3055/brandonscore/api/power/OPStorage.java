// Stand-in for Brandon's Core's OP store: holds up to its capacity, takes and gives OP.
package com.brandon3055.brandonscore.api.power;

public class OPStorage implements IOPStorage {
    private final long capacity;
    private long energy;

    public OPStorage(long capacity) {
        this.capacity = capacity;
    }

    @Override
    public long receiveOP(long maxReceive, boolean simulate) {
        final long received = Math.max(0L, Math.min(capacity - energy, maxReceive));
        if (!simulate) {
            energy += received;
        }
        return received;
    }

    @Override
    public long extractOP(long maxExtract, boolean simulate) {
        final long extracted = Math.max(0L, Math.min(energy, maxExtract));
        if (!simulate) {
            energy -= extracted;
        }
        return extracted;
    }

    @Override
    public long getOPStored() {
        return energy;
    }

    @Override
    public long getMaxOPStored() {
        return capacity;
    }

    /** Adds OP (or takes it, when negative) within 0 and the capacity; returns the change made. */
    public long modifyEnergyStored(long amount) {
        final long before = energy;
        energy = Math.max(0L, Math.min(capacity, energy + amount));
        return energy - before;
    }
}
